/*
 * Stretches pnltrackedvariable_add across the full width and centres the plus label horizontally
 * within that panel's new width.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_trackedaddpanel {
	public static void LS_general(BA ba, Node node,LayoutValues LV, LayoutBuilder.LayoutData LD,int width, int height, float scale) throws Exception {
		LD.get("pnltrackedvariable_add").setLeft((int)(0.0*width));
		LD.get("pnltrackedvariable_add").setPrefWidth((int)(1d*width-0.0*width));
		
		// This relies on the panel width set just above. With a panel width of 300 and a label
		// width of 40, the left edge is 130.
		LD.get("lblpnltrackedvariable_plus_add").setLeft((int)((LD.get("pnltrackedvariable_add").getPrefWidth()-LD.get("lblpnltrackedvariable_plus_add").getPrefWidth())/2d));
		
	}
}
