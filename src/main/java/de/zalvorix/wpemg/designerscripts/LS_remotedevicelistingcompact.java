/*
 * Centres pnlremotedevicelisting horizontally and pins imgconnected to the left edge. With width
 * 400 and a panel width of 300, the panel's left edge becomes 50.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_remotedevicelistingcompact {
	public static void LS_general(BA ba, Node node,LayoutValues LV, LayoutBuilder.LayoutData LD,int width, int height, float scale) throws Exception {
		LD.get("pnlremotedevicelisting").setLeft((int)(0.5*width-LD.get("pnlremotedevicelisting").getPrefWidth()/2d));
		LD.get("imgconnected").setLeft(0d);
	}
}
