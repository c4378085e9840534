/*
 * Positions the backup manager views from the current width and height. The header and the list
 * span the full width, and the list fills the height below the header. The rescan button sits 10
 * scaled units in from the right edge, and the working-folder button sits 10 scaled units in from
 * the left edge.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_backupmanager_layout {
    public static void LS_general(BA ba, Node node, LayoutValues values, LayoutBuilder.LayoutData data, int width, int height, float oldScale) throws Exception{
		data.get("pnlbackupmanager_header").setLeft((int)((0)*width));
		data.get("pnlbackupmanager_header").setPrefWidth((int)((1)*width-(0)*width));
		data.get("clvbackupmanager").setLeft((int)((0)*width));
		data.get("clvbackupmanager").setPrefWidth((int)((1)*width-(0)*width));
		// The list's top is the header's bottom edge, so the header must be placed before this
		// line runs. For example, a header at 0 with height 50 and an area height of 600 give the
		// list top 50 and height 550.
		data.get("clvbackupmanager").setTop((int)(data.get("pnlbackupmanager_header").getTop()+data.get("pnlbackupmanager_header").getPrefHeight()));
		data.get("clvbackupmanager").setPrefHeight((int)((1)*height-(data.get("pnlbackupmanager_header").getTop()+data.get("pnlbackupmanager_header").getPrefHeight())));
		// This right-aligns the rescan button. With width 800, oldScale 1 and a button width of
		// 100, its left edge is 690.
		data.get("btnbackupmanager_rescan").setLeft((int)((1)*width-10.0*oldScale-data.get("btnbackupmanager_rescan").getPrefWidth()));
		data.get("btnbackupmanager_openworkingfolder").setLeft((int)(10.0*oldScale));
	}
}
