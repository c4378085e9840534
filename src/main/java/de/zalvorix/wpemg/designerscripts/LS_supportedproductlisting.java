/*
 * Stretches lblsupportedproductmanual from the top of the layout down to
 * lblsupportedproductlisting's bottom edge. Its height therefore equals that label's top plus its
 * height.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_supportedproductlisting {
	public static void LS_general(BA ba, Node node,LayoutValues LV, LayoutBuilder.LayoutData LD,int width, int height, float scale) throws Exception {
		LD.get("lblsupportedproductmanual").setTop(0d);
		LD.get("lblsupportedproductmanual").setPrefHeight((int)(LD.get("lblsupportedproductlisting").getTop()+LD.get("lblsupportedproductlisting").getPrefHeight()-0d));
	}
}
