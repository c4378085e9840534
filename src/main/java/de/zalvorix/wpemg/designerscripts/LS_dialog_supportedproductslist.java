/*
 * Makes the supported-products title and list span the full width, and stretches the list from the
 * bottom of the title to the bottom of the area.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_dialog_supportedproductslist {
    public static void LS_general(BA ba, Node node, LayoutValues values, LayoutBuilder.LayoutData data, int width, int height, float oldScale) throws Exception{
		data.get("lblsupportedproducts_title").setLeft((0));
		data.get("lblsupportedproducts_title").setPrefWidth((int)((1)*width-(0)));
		data.get("clvsupportedproducts").setLeft((0));
		data.get("clvsupportedproducts").setPrefWidth((int)((1)*width-(0)));
		// The list's top is the title's bottom edge, so the title's top and height must be final
		// at this point. For example, a title at 0 with height 40 and an area height of 300 give
		// the list top 40 and height 260.
		data.get("clvsupportedproducts").setTop((int)(data.get("lblsupportedproducts_title").getTop()+data.get("lblsupportedproducts_title").getPrefHeight()));
		data.get("clvsupportedproducts").setPrefHeight((int)((1)*height-(data.get("lblsupportedproducts_title").getTop()+data.get("lblsupportedproducts_title").getPrefHeight())));
	}
}
