/*
 * Lays out a parameter row whose columns are placed at fixed percentages of the layout width. It
 * also lays out a lower description area, a spinner area and an extended-info panel. The code runs
 * as one straight sequence of reads and writes on the layout data. Many elements take their left
 * edge from the right edge that an earlier line has just set, so the order of the lines matters.
 * Moving a line can leave an element reading a position that has not yet been updated.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_parpanel_options {
    public static void LS_general(BA ba, Node node,LayoutValues LV, LayoutBuilder.LayoutData LD,int width, int height, float scale) throws Exception {
        // UnitLV holds one percent of the width as text, and each use parses it back to a double.
        String UnitLV="";
        // one percent of the layout width
        UnitLV = BA.NumberToString(1d * width / 100d);
        // The header columns are chained left to right, and each one starts where the one before
        // it ends.
        LD.get("lblpnumber").setLeft(0d);
        // Each width is the target right edge minus the current right edge. With width 1000 and a
        // unit of 10, lblpnumber ends at 80, lblpacronym at 200, lblpname at 600 and lblpchanged
        // at 640.
        LD.get("lblpnumber").setPrefWidth((int)(Double.parseDouble(UnitLV) * 8d - 0d));
        LD.get("lblpacronym").setLeft((int)(LD.get("lblpnumber").getLeft() +LD.get("lblpnumber").getPrefWidth()));
        LD.get("lblpacronym").setPrefWidth((int)(Double.parseDouble(UnitLV) * 20d - (LD.get("lblpnumber").getLeft() +LD.get("lblpnumber").getPrefWidth())));
        LD.get("lblpname").setLeft((int)(LD.get("lblpacronym").getLeft() +LD.get("lblpacronym").getPrefWidth()));
        LD.get("lblpname").setPrefWidth((int)(Double.parseDouble(UnitLV) * 60d - (LD.get("lblpacronym").getLeft() +LD.get("lblpacronym").getPrefWidth())));
        LD.get("lblpchanged").setLeft((int)(LD.get("lblpname").getLeft() +LD.get("lblpname").getPrefWidth()));
        LD.get("lblpchanged").setPrefWidth((int)(Double.parseDouble(UnitLV) * 64d - (LD.get("lblpname").getLeft() +LD.get("lblpname").getPrefWidth())));
        LD.get("cmbvalue").setLeft((int)(LD.get("lblpchanged").getLeft() +LD.get("lblpchanged").getPrefWidth()));
        // cmbvalue takes everything from the 64% edge to the full width. With width 1000 that
        // gives a width of 360.
        LD.get("cmbvalue").setPrefWidth((int)(1d * width - (LD.get("lblpchanged").getLeft() +LD.get("lblpchanged").getPrefWidth())));
        // lbloldvalue gets exactly the same left edge and width as cmbvalue, so the two occupy the
        // same slot.
        LD.get("lbloldvalue").setLeft((int)(LD.get("lblpchanged").getLeft() +LD.get("lblpchanged").getPrefWidth()));
        LD.get("lbloldvalue").setPrefWidth((int)(1d * width - (LD.get("lblpchanged").getLeft() +LD.get("lblpchanged").getPrefWidth())));
        // lblfiller sits directly below lblpnumber and stretches down to the bottom of the layout.
        LD.get("lblfiller").setTop((int)(LD.get("lblpnumber").getTop() +LD.get("lblpnumber").getPrefHeight()));
        LD.get("lblfiller").setPrefHeight((int)(1d * height - (LD.get("lblpnumber").getTop() +LD.get("lblpnumber").getPrefHeight())));
        LD.get("lblfiller").setLeft((int)LD.get("lblpnumber").getLeft());
        // This expression works out to lblpnumber's own width, so the filler column matches the
        // number column.
        LD.get("lblfiller").setPrefWidth((int)((LD.get("lblpnumber").getLeft() +LD.get("lblpnumber").getPrefWidth())-LD.get("lblpnumber").getLeft()));
        LD.get("lbldesctitle").setLeft((int)(LD.get("lblfiller").getLeft() +LD.get("lblfiller").getPrefWidth()));
        // lbldesctitle fills the gap between the filler's right edge and lblpacronym's right edge,
        // which is 8% to 20% of the width.
        LD.get("lbldesctitle").setPrefWidth((int)((LD.get("lblpacronym").getLeft() +LD.get("lblpacronym").getPrefWidth())-(LD.get("lblfiller").getLeft() +LD.get("lblfiller").getPrefWidth())));
        LD.get("lblextendeddescription").setLeft((int)(LD.get("lbldesctitle").getLeft() +LD.get("lbldesctitle").getPrefWidth()));
        LD.get("lblextendeddescription").setPrefWidth((int)(LD.get("cmbvalue").getLeft() -(LD.get("lbldesctitle").getLeft() +LD.get("lbldesctitle").getPrefWidth())));
        LD.get("lblspinnertitle").setLeft((int)(LD.get("lblfiller").getLeft() +LD.get("lblfiller").getPrefWidth()));
        LD.get("lblspinnertitle").setPrefWidth((int)((LD.get("lblpacronym").getLeft() +LD.get("lblpacronym").getPrefWidth())-(LD.get("lblfiller").getLeft() +LD.get("lblfiller").getPrefWidth())));
        LD.get("clvinnerspinner").setLeft((int)(LD.get("lblspinnertitle").getLeft() +LD.get("lblspinnertitle").getPrefWidth()));
        LD.get("clvinnerspinner").setPrefWidth((int)(1d * width - (LD.get("lblspinnertitle").getLeft() +LD.get("lblspinnertitle").getPrefWidth())));
        LD.get("lbldesctitle").setTop((int)(LD.get("lblpacronym").getTop() +LD.get("lblpacronym").getPrefHeight()));
        // This reads whatever top clvinnerspinner holds at this point in the sequence, and the
        // height uses that same value.
        LD.get("lblspinnertitle").setTop((int)(LD.get("clvinnerspinner").getTop()));
        LD.get("lblspinnertitle").setPrefHeight((int)(1d * height - (LD.get("clvinnerspinner").getTop())));
        // The spinner starts 80 scaled units down and fills the rest of the height. With scale 1.5
        // its top is 120 and its height is height minus 120.
        LD.get("clvinnerspinner").setTop((int)(80d*scale));
        LD.get("clvinnerspinner").setPrefHeight((int)(1d * height - (80d*scale)));
        // pnlextendedinfo starts at the right edge of lblextendeddescription and extends to the
        // full width.
        LD.get("pnlextendedinfo").setLeft((int)(LD.get("lblextendeddescription").getLeft()+LD.get("lblextendeddescription").getPrefWidth()));
        LD.get("pnlextendedinfo").setPrefWidth((int)(1d * width -(LD.get("lblextendeddescription").getLeft()+LD.get("lblextendeddescription").getPrefWidth())));
        LD.get("lblparmodbusoffset").setLeft((int)(LD.get("lblmodbusoffset").getLeft()+LD.get("lblmodbusoffset").getPrefWidth()));
        LD.get("lblparmodbusoffset").setPrefWidth((int)(LD.get("pnlextendedinfo").getPrefWidth() -(LD.get("lblmodbusoffset").getLeft()+LD.get("lblmodbusoffset").getPrefWidth())));
        LD.get("lblparmodbussize").setLeft((int)(LD.get("lblmodbussize").getLeft()+LD.get("lblmodbussize").getPrefWidth()));
        LD.get("lblparmodbussize").setPrefWidth((int)(LD.get("pnlextendedinfo").getPrefWidth()-(LD.get("lblmodbussize").getLeft()+LD.get("lblmodbussize").getPrefWidth())));
        
    }
}
