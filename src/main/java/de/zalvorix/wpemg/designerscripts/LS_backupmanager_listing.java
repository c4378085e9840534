/*
 * Right-aligns btnbackuplisting_showoptions so that its right edge sits at 99% of the width. For
 * example, width 500 and a button width of 80 give a left edge of 415.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_backupmanager_listing {
    public static void LS_general(BA ba, Node node, LayoutValues values, LayoutBuilder.LayoutData data, int width, int height, float oldScale) throws Exception{
		data.get("btnbackuplisting_showoptions").setLeft((int)((0.99)*width-data.get("btnbackuplisting_showoptions").getPrefWidth()));
	}
}
