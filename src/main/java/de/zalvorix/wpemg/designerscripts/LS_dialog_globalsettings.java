/*
 * Places the global settings views. The background fills the whole area and the title spans the
 * full width. Section titles start 5 scaled units in and run to the right edge. Switches are
 * right-aligned against 95% or 98% of the width. The app folder label lines up with its header's
 * left edge.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_dialog_globalsettings {
    public static void LS_general(BA ba, Node node, LayoutValues values, LayoutBuilder.LayoutData data, int width, int height, float oldScale) throws Exception{
		data.get("pnlglobalsettingsbackground").setLeft((0));
		data.get("pnlglobalsettingsbackground").setPrefWidth((int)((1)*width-(0)));
		data.get("pnlglobalsettingsbackground").setTop((0));
		data.get("pnlglobalsettingsbackground").setPrefHeight((int)((1)*height-(0)));
		data.get("lblglobalsettings_title").setLeft((0));
		data.get("lblglobalsettings_title").setPrefWidth((int)((1)*width-(0)));
		// This right-aligns the switch at 95% of the width. For example, width 600 and a switch
		// width of 60 give a left edge of 510.
		data.get("swglobalsettings_autoread").setLeft((int)((0.95)*width-data.get("swglobalsettings_autoread").getPrefWidth()));
		// Section titles start at 5 * oldScale, and their width subtracts the same amount, so
		// their right edge stays at the full width. For example, oldScale 1.5 and width 600 give
		// left 7 and width 592.
		data.get("lblmenutitle_globals").setLeft((int)(5.0*oldScale));
		data.get("lblmenutitle_globals").setPrefWidth((int)((1)*width-5.0*oldScale));
		data.get("lblmenutitle_communication").setLeft((int)(5.0*oldScale));
		data.get("lblmenutitle_communication").setPrefWidth((int)((1)*width-5.0*oldScale));
		data.get("lblmenutitle_remotedevices").setLeft((0));
		data.get("lblmenutitle_remotedevices").setPrefWidth((int)((1)*width-(0)));
		data.get("swglobalsettings_remotediscovery").setLeft((int)((0.95)*width-data.get("swglobalsettings_remotediscovery").getPrefWidth()));
		data.get("lblmenutitle_plotter").setLeft((int)(5.0*oldScale));
		data.get("lblmenutitle_plotter").setPrefWidth((int)((1)*width-5.0*oldScale));
		data.get("swglobalsettings_linechartsessionrestore").setLeft((int)((0.98)*width-data.get("swglobalsettings_linechartsessionrestore").getPrefWidth()));
		data.get("swglobalsettings_linechartglobalsync").setLeft((int)((0.95)*width-data.get("swglobalsettings_linechartglobalsync").getPrefWidth()));
		data.get("lblmenutitle_files").setLeft((int)(5.0*oldScale));
		data.get("lblmenutitle_files").setPrefWidth((int)((1)*width-5.0*oldScale));
		// The folder label reads its header's current left edge, which this method does not set,
		// and it extends from there to the full width.
		data.get("lblglobalsettings_appfolder").setLeft((int)(data.get("lblglobalsettings_appfolderheader").getLeft()));
		data.get("lblglobalsettings_appfolder").setPrefWidth((int)((1)*width-data.get("lblglobalsettings_appfolderheader").getLeft()));
		// This is the second assignment to this title in the method. Because it runs later, these
		// values replace the zero-offset ones set for the title above.
		data.get("lblmenutitle_remotedevices").setLeft((int)(5.0*oldScale));
		data.get("lblmenutitle_remotedevices").setPrefWidth((int)((1)*width-5.0*oldScale));
	}
}
