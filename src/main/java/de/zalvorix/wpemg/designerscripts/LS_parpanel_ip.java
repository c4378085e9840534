/*
 * Lays out a parameter row whose value column holds four edit fields separated by three labels
 * inside an IP panel. The row uses the same 8, 20, 60 and 64 percent column boundaries as the
 * other parameter rows. The IP panel's width, minus the separators, is split evenly among the four
 * fields. The fields and separators are then chained left to right from 0. Below the row, the
 * extended-info panel, filler, description and label1 fill the remaining height.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_parpanel_ip 
{

public static void LS_general(BA _ba, Node _rootpane, LayoutValues _lv, LayoutBuilder.LayoutData ld, int _width, int _height, float _scale) throws Exception{
double _envprozent = 0;
String _ipwidth = "";
ld.get("lblpnumber").setLeft((int) (0));
// The percentage is computed inline here; width 500 gives 5.0, so the number label is 40 wide.
ld.get("lblpnumber").setPrefWidth((int) (Double.parseDouble(BA.NumberToString(1.0d*_width/100.0d)) * 8 - 0));
ld.get("lblpacronym").setLeft((int) (ld.get("lblpnumber").getLeft() + ld.get("lblpnumber").getPrefWidth()));
ld.get("lblpacronym").setPrefWidth((int) (Double.parseDouble(BA.NumberToString(1.0d*_width/100.0d)) * 20 - (ld.get("lblpnumber").getLeft() + ld.get("lblpnumber").getPrefWidth())));
ld.get("lblpname").setLeft((int) (ld.get("lblpacronym").getLeft() + ld.get("lblpacronym").getPrefWidth()));
ld.get("lblpname").setPrefWidth((int) (Double.parseDouble(BA.NumberToString(1.0d*_width/100.0d)) * 60 - (ld.get("lblpacronym").getLeft() + ld.get("lblpacronym").getPrefWidth())));
ld.get("lblpchanged").setLeft((int) (ld.get("lblpname").getLeft() + ld.get("lblpname").getPrefWidth()));
// The changed label ends at 64 percent of the width, 320 at width 500.
ld.get("lblpchanged").setPrefWidth((int) (Double.parseDouble(BA.NumberToString(1.0d*_width/100.0d)) * 64 - (ld.get("lblpname").getLeft() + ld.get("lblpname").getPrefWidth())));
ld.get("pnlip").setLeft((int) (ld.get("lblpchanged").getLeft() + ld.get("lblpchanged").getPrefWidth()));
// The IP panel takes everything right of 64 percent, 180 at width 500.
ld.get("pnlip").setPrefWidth((int) (1 * _width - (ld.get("lblpchanged").getLeft() + ld.get("lblpchanged").getPrefWidth())));
// The panel width minus the three separator widths is divided by four; a 180-wide panel with
// 8-wide separators gives (180 − 24) / 4 = 39. The result is held as text and parsed back for each
// field.
_ipwidth = BA.NumberToString((ld.get("pnlip").getPrefWidth() - ld.get("lblip12").getPrefWidth() - ld.get("lblip23").getPrefWidth() - ld.get("lblip34").getPrefWidth()) / 4.0d);
// The cast drops any fraction, so 39.5 becomes 39, and the chained fields can end a few units
// short of the panel width.
ld.get("edtip1").setPrefWidth((int) (Double.parseDouble(_ipwidth)));
ld.get("edtip2").setPrefWidth((int) (Double.parseDouble(_ipwidth)));
ld.get("edtip3").setPrefWidth((int) (Double.parseDouble(_ipwidth)));
ld.get("edtip4").setPrefWidth((int) (Double.parseDouble(_ipwidth)));
// From here each element starts at the right edge of the one before it, so all field widths must
// already be set.
ld.get("edtip1").setLeft((int) (0));
ld.get("lblip12").setLeft((int) (ld.get("edtip1").getLeft() + ld.get("edtip1").getPrefWidth()));
ld.get("edtip2").setLeft((int) (ld.get("lblip12").getLeft() + ld.get("lblip12").getPrefWidth()));
ld.get("lblip23").setLeft((int) (ld.get("edtip2").getLeft() + ld.get("edtip2").getPrefWidth()));
ld.get("edtip3").setLeft((int) (ld.get("lblip23").getLeft() + ld.get("lblip23").getPrefWidth()));
ld.get("lblip34").setLeft((int) (ld.get("edtip3").getLeft() + ld.get("edtip3").getPrefWidth()));
ld.get("edtip4").setLeft((int) (ld.get("lblip34").getLeft() + ld.get("lblip34").getPrefWidth()));
// The extended-info panel sits under the IP panel's column and reaches the right edge.
ld.get("pnlextendedinfo").setLeft((int) (ld.get("pnlip").getLeft()));ld.get("pnlextendedinfo").setPrefWidth((int) (1 * _width - ld.get("pnlip").getLeft()));
// The filler runs from under the number label to the bottom of the layout.
ld.get("lblfiller").setTop((int) (ld.get("lblpnumber").getTop() + ld.get("lblpnumber").getPrefHeight()));ld.get("lblfiller").setPrefHeight((int) (1 * _height - (ld.get("lblpnumber").getTop() + ld.get("lblpnumber").getPrefHeight())));
// The width reduces to the number label's own width.
ld.get("lblfiller").setLeft((int) (ld.get("lblpnumber").getLeft()));ld.get("lblfiller").setPrefWidth((int) (ld.get("lblpnumber").getLeft() + ld.get("lblpnumber").getPrefWidth() - ld.get("lblpnumber").getLeft()));
// The description fills the space between the acronym's right edge and the extended-info panel.
ld.get("lblextendeddescription").setLeft((int) (ld.get("lblpacronym").getLeft() + ld.get("lblpacronym").getPrefWidth()));ld.get("lblextendeddescription").setPrefWidth((int) (ld.get("pnlextendedinfo").getLeft() - (ld.get("lblpacronym").getLeft() + ld.get("lblpacronym").getPrefWidth())));
ld.get("lblextendeddescription").setTop((int) (ld.get("lblpname").getTop() + ld.get("lblpname").getPrefHeight()));ld.get("lblextendeddescription").setPrefHeight((int) (1 * _height - (ld.get("lblpname").getTop() + ld.get("lblpname").getPrefHeight())));
// label1 fills the gap between the filler and the description.
ld.get("label1").setLeft((int) (ld.get("lblfiller").getLeft() + ld.get("lblfiller").getPrefWidth()));ld.get("label1").setPrefWidth((int) (ld.get("lblextendeddescription").getLeft() - (ld.get("lblfiller").getLeft() + ld.get("lblfiller").getPrefWidth())));

}
}
