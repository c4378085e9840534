/*
 * Stretches label1 across the full width, starting at the left edge.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_singlelog {
	public static void LS_general(BA ba, Node node,LayoutValues LV, LayoutBuilder.LayoutData LD,int width, int height, float scale) throws Exception {
		LD.get("label1").setLeft(0d);
		LD.get("label1").setPrefWidth((int)(1d*width-0d));
	}
}
