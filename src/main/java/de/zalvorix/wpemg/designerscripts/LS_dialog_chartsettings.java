/*
 * Sizes the chart settings dialog: the title spans the full width, and the speed panel keeps a 5%
 * margin on each side.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_dialog_chartsettings {
    public static void LS_general(BA ba, Node node, LayoutValues values, LayoutBuilder.LayoutData data, int width, int height, float oldScale) throws Exception{
		data.get("lblgraphsettings_title").setLeft((0));
		data.get("lblgraphsettings_title").setPrefWidth((int)((1)*width-(0)));
		data.get("pnlgraphsettings_speed").setLeft((int)((0.05)*width));
		data.get("pnlgraphsettings_speed").setPrefWidth((int)((0.95)*width-(0.05)*width));
		// The speed label and the speed field share a left edge at 5% and both end at 80% of the
		// width. For example, width 400 gives each of them left 20 and width 300.
		data.get("lblgraphsettings_speed").setLeft((int)((0.05)*width));
		data.get("lblgraphsettings_speed").setPrefWidth((int)((0.8)*width-(0.05)*width));
		data.get("edtgraphsettings_speed").setLeft((int)((0.05)*width));
		data.get("edtgraphsettings_speed").setPrefWidth((int)((0.8)*width-(0.05)*width));
	}
}
