/*
 * Lays out a parameter row whose value column holds a trigger button. The number, acronym, name
 * and changed labels are chained edge to edge, ending at 8, 20, 60 and 64 percent of the width.
 * Each label's width is its boundary minus the right edge of the label before it. The button panel
 * takes the rest of the width, and the extended-info panel, filler and description fill the space
 * below the row. Each statement reads values written by earlier ones.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_parpanel_button 
{

public static void LS_general(BA _ba, Node _rootpane, LayoutValues _lv, LayoutBuilder.LayoutData ld, int _width, int _height, float _scale) throws Exception{
double _envprozent = 0;
// One percent of the width; width 500 gives 5.0.
_envprozent = (double)(1.0d*_width/100);
// The percentage is turned into text and parsed back before it is multiplied; the number label
// spans 0 to 8 percent, so it is 40 wide at width 500.
ld.get("lblpnumber").setLeft((int) (0));ld.get("lblpnumber").setPrefWidth((int) (Double.parseDouble(BA.NumberToString(_envprozent)) * 8 - 0));
// Subtracting the number label's right edge makes the acronym end exactly at 20 percent: 100 − 40
// = 60 wide at width 500.
ld.get("lblpacronym").setLeft((int) (ld.get("lblpnumber").getLeft() + ld.get("lblpnumber").getPrefWidth()));ld.get("lblpacronym").setPrefWidth((int) (Double.parseDouble(BA.NumberToString(_envprozent)) * 20 - (ld.get("lblpnumber").getLeft() + ld.get("lblpnumber").getPrefWidth())));
// The name ends at 60 percent, which is 300 at width 500.
ld.get("lblpname").setLeft((int) (ld.get("lblpacronym").getLeft() + ld.get("lblpacronym").getPrefWidth()));ld.get("lblpname").setPrefWidth((int) (Double.parseDouble(BA.NumberToString(_envprozent)) * 60 - (ld.get("lblpacronym").getLeft() + ld.get("lblpacronym").getPrefWidth())));
// The changed label ends at 64 percent, so it is 320 − 300 = 20 wide at width 500.
ld.get("lblpchanged").setLeft((int) (ld.get("lblpname").getLeft() + ld.get("lblpname").getPrefWidth()));ld.get("lblpchanged").setPrefWidth((int) (Double.parseDouble(BA.NumberToString(_envprozent)) * 64 - (ld.get("lblpname").getLeft() + ld.get("lblpname").getPrefWidth())));
// The button panel runs from 64 percent to the right edge, which is 180 wide at width 500.
ld.get("pnlbutton").setLeft((int) (ld.get("lblpchanged").getLeft() + ld.get("lblpchanged").getPrefWidth()));ld.get("pnlbutton").setPrefWidth((int) (1 * _width - (ld.get("lblpchanged").getLeft() + ld.get("lblpchanged").getPrefWidth())));
// The button fills the panel's width starting from left 0.
ld.get("btntriggerexecute").setLeft((int) (0));ld.get("btntriggerexecute").setPrefWidth((int) (ld.get("pnlbutton").getPrefWidth() - 0));
// The extended-info panel takes the same column as the button panel and extends to the right edge.
ld.get("pnlextendedinfo").setLeft((int) (ld.get("pnlbutton").getLeft()));ld.get("pnlextendedinfo").setPrefWidth((int) (1 * _width - ld.get("pnlbutton").getLeft()));
// Each value label starts where its caption ends and is sized so that it ends at the panel's
// width; the caption's position comes from the layout itself.
ld.get("lblparmodbusoffset").setLeft((int) (ld.get("lblmodbusoffset").getLeft() + ld.get("lblmodbusoffset").getPrefWidth()));ld.get("lblparmodbusoffset").setPrefWidth((int) (ld.get("pnlextendedinfo").getPrefWidth() - (ld.get("lblmodbusoffset").getLeft() + ld.get("lblmodbusoffset").getPrefWidth())));
ld.get("lblparmodbussize").setLeft((int) (ld.get("lblmodbussize").getLeft() + ld.get("lblmodbussize").getPrefWidth()));ld.get("lblparmodbussize").setPrefWidth((int) (ld.get("pnlextendedinfo").getPrefWidth() - (ld.get("lblmodbussize").getLeft() + ld.get("lblmodbussize").getPrefWidth())));
// The filler starts under the number label and reaches the bottom of the layout.
ld.get("lblfiller").setTop((int) (ld.get("lblpnumber").getTop() + ld.get("lblpnumber").getPrefHeight()));ld.get("lblfiller").setPrefHeight((int) (1 * _height - (ld.get("lblpnumber").getTop() + ld.get("lblpnumber").getPrefHeight())));
// The width expression reduces to the number label's own width, so the filler lines up under it.
ld.get("lblfiller").setLeft((int) (ld.get("lblpnumber").getLeft()));ld.get("lblfiller").setPrefWidth((int) (ld.get("lblpnumber").getLeft() + ld.get("lblpnumber").getPrefWidth() - ld.get("lblpnumber").getLeft()));
// The description spans from the acronym's right edge to the extended-info panel's left: 100 to
// 320 at width 500.
ld.get("lblextendeddescription").setLeft((int) (ld.get("lblpacronym").getLeft() + ld.get("lblpacronym").getPrefWidth()));ld.get("lblextendeddescription").setPrefWidth((int) (ld.get("pnlextendedinfo").getLeft() - (ld.get("lblpacronym").getLeft() + ld.get("lblpacronym").getPrefWidth())));
ld.get("lblextendeddescription").setTop((int) (ld.get("lblpname").getTop() + ld.get("lblpname").getPrefHeight()));ld.get("lblextendeddescription").setPrefHeight((int) (1 * _height - (ld.get("lblpname").getTop() + ld.get("lblpname").getPrefHeight())));
// label1 fills the gap between the filler's right edge and the description's left.
ld.get("label1").setLeft((int) (ld.get("lblfiller").getLeft() + ld.get("lblfiller").getPrefWidth()));ld.get("label1").setPrefWidth((int) (ld.get("lblextendeddescription").getLeft() - (ld.get("lblfiller").getLeft() + ld.get("lblfiller").getPrefWidth())));

}
}
