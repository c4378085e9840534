/*
 * Places the chart controls in one row: btnlinechartplaypause at the left, pnlchartbuttons flush
 * right, and the tracked-variables list stretched between them. Two helper labels are centred
 * horizontally using their current widths.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_linechartlayout {
    public static void LS_general(BA ba, Node node, LayoutValues values, LayoutBuilder.LayoutData data, int width, int height, float oldScale) throws Exception{
		data.get("lblchartemptyhelper").setLeft((int)(0.5*width-data.get("lblchartemptyhelper").getPrefWidth()/2));
		data.get("btnlinechartplaypause").setLeft((0));
		data.get("pnlchartbuttons").setLeft((int)((1)*width-data.get("pnlchartbuttons").getPrefWidth()));
		data.get("clvcharttrackedvariables").setLeft((int)(data.get("btnlinechartplaypause").getLeft()+data.get("btnlinechartplaypause").getPrefWidth()));
		// The list fills the gap between the button's right edge and the panel's left edge, so
		// both must be placed before this line runs. For example, width 800, a button width of 40
		// and a panel width of 200 give the list left 40 and width 560.
		data.get("clvcharttrackedvariables").setPrefWidth((int)((data.get("pnlchartbuttons").getLeft())-(data.get("btnlinechartplaypause").getLeft()+data.get("btnlinechartplaypause").getPrefWidth())));
		data.get("lblchartpollingtoohigh").setLeft((int)(0.5*width-data.get("lblchartpollingtoohigh").getPrefWidth()/2));
	}
}
