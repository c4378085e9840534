/*
 * Lays out a parameter row whose value column is an edit field with a unit label. The row uses
 * column boundaries at 8, 20, 60 and 64 percent of the width. The edit field fills the space from
 * 64 percent to the right edge. Below it, the extended-info panel holds five caption-and-value
 * label pairs, and each value runs from its caption's right edge to the panel's width. The filler,
 * the description and label1 fill the space under the first row. Statements read positions set by
 * earlier ones, so they must keep their order.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_parpanel_numbers 
{

public static void LS_general(BA _ba, Node _rootpane, LayoutValues _lv, LayoutBuilder.LayoutData ld, int _width, int _height, float _scale) throws Exception{
double _envprozent = 0;
ld.get("lblpnumber").setLeft((int) (0));
// At width 500 the number label spans 0 to 40.
ld.get("lblpnumber").setPrefWidth((int) (Double.parseDouble(BA.NumberToString(1.0d*_width/100.0d)) * 8 - 0));
ld.get("lblpacronym").setLeft((int) (ld.get("lblpnumber").getLeft() + ld.get("lblpnumber").getPrefWidth()));
// The acronym ends at 20 percent: 100 − 40 = 60 wide at width 500.
ld.get("lblpacronym").setPrefWidth((int) (Double.parseDouble(BA.NumberToString(1.0d*_width/100.0d)) * 20 - (ld.get("lblpnumber").getLeft() + ld.get("lblpnumber").getPrefWidth())));
ld.get("lblpname").setLeft((int) (ld.get("lblpacronym").getLeft() + ld.get("lblpacronym").getPrefWidth()));
// The name ends at 60 percent, which is 300 at width 500.
ld.get("lblpname").setPrefWidth((int) (Double.parseDouble(BA.NumberToString(1.0d*_width/100.0d)) * 60 - (ld.get("lblpacronym").getLeft() + ld.get("lblpacronym").getPrefWidth())));
ld.get("lblpchanged").setLeft((int) (ld.get("lblpname").getLeft() + ld.get("lblpname").getPrefWidth()));
// The changed label ends at 64 percent, 320 at width 500.
ld.get("lblpchanged").setPrefWidth((int) (Double.parseDouble(BA.NumberToString(1.0d*_width/100.0d)) * 64 - (ld.get("lblpname").getLeft() + ld.get("lblpname").getPrefWidth())));
ld.get("edtvalue").setLeft((int) (ld.get("lblpchanged").getLeft() + ld.get("lblpchanged").getPrefWidth()));
// The edit field takes the rest of the width, 180 at width 500.
ld.get("edtvalue").setPrefWidth((int) (1 * _width - (ld.get("lblpchanged").getLeft() + ld.get("lblpchanged").getPrefWidth())));
// The unit label's right edge is placed at 95 percent of the width, inside the edit field's span;
// width 500 and a unit 30 wide give left 445.
ld.get("lblengunit").setLeft((int) (0.95*_width - ld.get("lblengunit").getPrefWidth()));
// The extended-info panel starts under the edit field and reaches the right edge.
ld.get("pnlextendedinfo").setLeft((int) (ld.get("edtvalue").getLeft()));ld.get("pnlextendedinfo").setPrefWidth((int) (1 * _width - ld.get("edtvalue").getLeft()));
// The filler starts under the number label and reaches the bottom of the layout.
ld.get("lblfiller").setTop((int) (ld.get("lblpnumber").getTop() + ld.get("lblpnumber").getPrefHeight()));ld.get("lblfiller").setPrefHeight((int) (1 * _height - (ld.get("lblpnumber").getTop() + ld.get("lblpnumber").getPrefHeight())));
// The width reduces to the number label's own width.
ld.get("lblfiller").setLeft((int) (ld.get("lblpnumber").getLeft()));ld.get("lblfiller").setPrefWidth((int) (ld.get("lblpnumber").getLeft() + ld.get("lblpnumber").getPrefWidth() - ld.get("lblpnumber").getLeft()));
// The description spans from the acronym's right edge to the panel's left, 100 to 320, so it is
// 220 wide at width 500.
ld.get("lblextendeddescription").setLeft((int) (ld.get("lblpacronym").getLeft() + ld.get("lblpacronym").getPrefWidth()));ld.get("lblextendeddescription").setPrefWidth((int) (ld.get("pnlextendedinfo").getLeft() - (ld.get("lblpacronym").getLeft() + ld.get("lblpacronym").getPrefWidth())));
// The description starts under the name label and reaches the bottom.
ld.get("lblextendeddescription").setTop((int) (ld.get("lblpname").getTop() + ld.get("lblpname").getPrefHeight()));ld.get("lblextendeddescription").setPrefHeight((int) (1 * _height - (ld.get("lblpname").getTop() + ld.get("lblpname").getPrefHeight())));
// The value width is the panel width minus the caption's right edge; a caption ending at 60 in a
// 180-wide panel gives 120.
ld.get("lblparinfomin").setLeft((int) (ld.get("lblmin").getLeft() + ld.get("lblmin").getPrefWidth()));ld.get("lblparinfomin").setPrefWidth((int) (ld.get("pnlextendedinfo").getPrefWidth() - (ld.get("lblmin").getLeft() + ld.get("lblmin").getPrefWidth())));
// The caption for the maximum is named lbmax, not lblmax.
ld.get("lblparinfomax").setLeft((int) (ld.get("lbmax").getLeft() + ld.get("lbmax").getPrefWidth()));ld.get("lblparinfomax").setPrefWidth((int) (ld.get("pnlextendedinfo").getPrefWidth() - (ld.get("lbmax").getLeft() + ld.get("lbmax").getPrefWidth())));
// Same pattern for the decimals pair, using the caption's position from the layout.
ld.get("lblparinfodecs").setLeft((int) (ld.get("lbldecs").getLeft() + ld.get("lbldecs").getPrefWidth()));ld.get("lblparinfodecs").setPrefWidth((int) (ld.get("pnlextendedinfo").getPrefWidth() - (ld.get("lbldecs").getLeft() + ld.get("lbldecs").getPrefWidth())));
// Same pattern for the offset pair.
ld.get("lblparmodbusoffset").setLeft((int) (ld.get("lblmodbusoffset").getLeft() + ld.get("lblmodbusoffset").getPrefWidth()));ld.get("lblparmodbusoffset").setPrefWidth((int) (ld.get("pnlextendedinfo").getPrefWidth() - (ld.get("lblmodbusoffset").getLeft() + ld.get("lblmodbusoffset").getPrefWidth())));
// Same pattern for the size pair.
ld.get("lblparmodbussize").setLeft((int) (ld.get("lblmodbussize").getLeft() + ld.get("lblmodbussize").getPrefWidth()));ld.get("lblparmodbussize").setPrefWidth((int) (ld.get("pnlextendedinfo").getPrefWidth() - (ld.get("lblmodbussize").getLeft() + ld.get("lblmodbussize").getPrefWidth())));
// label1 fills from the filler's right edge to the description's left, 40 to 100, so it is 60 wide
// at width 500.
ld.get("label1").setLeft((int) (ld.get("lblfiller").getLeft() + ld.get("lblfiller").getPrefWidth()));ld.get("label1").setPrefWidth((int) (ld.get("lblextendeddescription").getLeft() - (ld.get("lblfiller").getLeft() + ld.get("lblfiller").getPrefWidth())));

}
}
