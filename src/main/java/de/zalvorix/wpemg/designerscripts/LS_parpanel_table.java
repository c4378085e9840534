/*
 * Lays out a parameter header row at fixed percentages of the width, then places a table under it.
 * The table starts right of a filler column that matches the number column. The header is a chain
 * in which each label starts at the right edge set on the line before it.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_parpanel_table {
    public static void LS_general(BA ba, Node node,LayoutValues LV, LayoutBuilder.LayoutData LD,int width, int height, float scale) throws Exception {
        String UnitLV="";
        // one percent of the layout width
        UnitLV = BA.NumberToString(1d * width / 100d);
        LD.get("lblpnumber").setLeft(0d);
        // Widths are computed as the target edge minus the previous right edge. With width 500 the
        // right edges fall at 40, 100, 300 and 320.
        LD.get("lblpnumber").setPrefWidth((int)(Double.parseDouble(UnitLV) * 8d - 0d));
        LD.get("lblpacronym").setLeft((int)(LD.get("lblpnumber").getLeft() +LD.get("lblpnumber").getPrefWidth()));
        LD.get("lblpacronym").setPrefWidth((int)(Double.parseDouble(UnitLV) * 20d - (LD.get("lblpnumber").getLeft() +LD.get("lblpnumber").getPrefWidth())));
        LD.get("lblpname").setLeft((int)(LD.get("lblpacronym").getLeft() +LD.get("lblpacronym").getPrefWidth()));
        LD.get("lblpname").setPrefWidth((int)(Double.parseDouble(UnitLV) * 60d - (LD.get("lblpacronym").getLeft() +LD.get("lblpacronym").getPrefWidth())));
        LD.get("lblpchanged").setLeft((int)(LD.get("lblpname").getLeft() +LD.get("lblpname").getPrefWidth()));
        LD.get("lblpchanged").setPrefWidth((int)(Double.parseDouble(UnitLV) * 64d - (LD.get("lblpname").getLeft() +LD.get("lblpname").getPrefWidth())));
        LD.get("lblfiller").setTop((int)(LD.get("lblpnumber").getTop() +LD.get("lblpnumber").getPrefHeight()));
        // The filler begins under lblpnumber and reaches the bottom of the layout.
        LD.get("lblfiller").setPrefHeight((int)(1d * height - (LD.get("lblpnumber").getTop() +LD.get("lblpnumber").getPrefHeight())));
        LD.get("lblfiller").setLeft((int)LD.get("lblpnumber").getLeft());
        // This evaluates to lblpnumber's width, so the filler matches the number column exactly.
        LD.get("lblfiller").setPrefWidth((int)((LD.get("lblpnumber").getLeft() +LD.get("lblpnumber").getPrefWidth())-LD.get("lblpnumber").getLeft()));
        // ptable starts right of the filler and fills the remaining width. With width 500 it
        // starts at 40 and is 460 wide.
        LD.get("ptable").setLeft((int)(LD.get("lblfiller").getLeft() +LD.get("lblfiller").getPrefWidth()));
        LD.get("ptable").setPrefWidth((int)(1d * width -(LD.get("lblfiller").getLeft() +LD.get("lblfiller").getPrefWidth())));
        
        // ptable shares the filler's vertical span, from lblpnumber's bottom edge to the layout's
        // bottom.
        LD.get("ptable").setTop((int)(LD.get("lblpnumber").getTop() +LD.get("lblpnumber").getPrefHeight()));
        LD.get("ptable").setPrefHeight((int)(1d * height - (LD.get("lblpnumber").getTop() +LD.get("lblpnumber").getPrefHeight())));
    }
}
