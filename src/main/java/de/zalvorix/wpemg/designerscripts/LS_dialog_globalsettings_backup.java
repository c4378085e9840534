/*
 * Lays out the same global settings views as LS_dialog_globalsettings, with two differences: there
 * is no background panel, and every section title sits flush at the left edge and spans the full
 * width. Switches are right-aligned against 95% or 98% of the width, and the folder label follows
 * its header's left edge.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_dialog_globalsettings_backup {
    public static void LS_general(BA ba, Node node, LayoutValues values, LayoutBuilder.LayoutData data, int width, int height, float oldScale) throws Exception{
		data.get("lblglobalsettings_title").setLeft((0));
		data.get("lblglobalsettings_title").setPrefWidth((int)((1)*width-(0)));
		data.get("swglobalsettings_autoread").setLeft((int)((0.95)*width-data.get("swglobalsettings_autoread").getPrefWidth()));
		data.get("lblmenutitle_globals").setLeft((0));
		data.get("lblmenutitle_globals").setPrefWidth((int)((1)*width-(0)));
		data.get("lblmenutitle_communication").setLeft((0));
		data.get("lblmenutitle_communication").setPrefWidth((int)((1)*width-(0)));
		data.get("lblmenutitle_remotedevices").setLeft((0));
		data.get("lblmenutitle_remotedevices").setPrefWidth((int)((1)*width-(0)));
		data.get("swglobalsettings_remotediscovery").setLeft((int)((0.95)*width-data.get("swglobalsettings_remotediscovery").getPrefWidth()));
		data.get("lblmenutitle_plotter").setLeft((0));
		data.get("lblmenutitle_plotter").setPrefWidth((int)((1)*width-(0)));
		// This switch is aligned at 98% rather than 95%, so its right edge sits further out. For
		// example, width 500 puts its right edge at 490 instead of 475.
		data.get("swglobalsettings_linechartsessionrestore").setLeft((int)((0.98)*width-data.get("swglobalsettings_linechartsessionrestore").getPrefWidth()));
		data.get("swglobalsettings_linechartglobalsync").setLeft((int)((0.95)*width-data.get("swglobalsettings_linechartglobalsync").getPrefWidth()));
		data.get("lblmenutitle_files").setLeft((0));
		data.get("lblmenutitle_files").setPrefWidth((int)((1)*width-(0)));
		// The folder label takes its header's current left edge and runs to the full width. For
		// example, a header at 30 and width 500 give the label a width of 470.
		data.get("lblglobalsettings_appfolder").setLeft((int)(data.get("lblglobalsettings_appfolderheader").getLeft()));
		data.get("lblglobalsettings_appfolder").setPrefWidth((int)((1)*width-data.get("lblglobalsettings_appfolderheader").getLeft()));
	}
}
