/*
 * Spreads the header, tools and status panels over the full width and pins the status panel to the
 * bottom. It then fits the host list between the header and the status bar, and places the change
 * label beside the revert button.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_table_host_cnv520_tcpsl {
    public static void LS_general(BA ba, Node node,LayoutValues LV, LayoutBuilder.LayoutData LD,int width, int height, float scale) throws Exception {
        LD.get("pnlheader").setLeft((int)(0.0*width));
        LD.get("pnlheader").setPrefWidth((int)(1d*width-0.0*width));
        
        LD.get("pnltools").setLeft((int)(0.0*width));
        LD.get("pnltools").setPrefWidth((int)(1d*width-0.0*width));
        
        // This must run before the list sizing, because the list's height is taken from this top
        // value.
        LD.get("pnltablestatus").setTop((int)(1d*height-LD.get("pnltablestatus").getPrefHeight()));
        LD.get("pnltablestatus").setLeft((int)(0.0*width));
        LD.get("pnltablestatus").setPrefWidth((int)(1d*width-0.0*width));
        
        LD.get("clvtablehost").setTop((int)(LD.get("pnlheader").getTop()+LD.get("pnlheader").getPrefHeight()));
        // For a height of 700, a header bottom of 60 and a status bar 40 high, the list top is 60
        // and its height is 600.
        LD.get("clvtablehost").setPrefHeight((int)(LD.get("pnltablestatus").getTop()-(LD.get("pnlheader").getTop()+LD.get("pnlheader").getPrefHeight())));
        
        // The label's right edge ends 2 scaled units before btntablerevert's left edge.
        LD.get("lbltablechanged").setLeft((int)(LD.get("btntablerevert").getLeft()-2d*scale-LD.get("lbltablechanged").getPrefWidth()));
    }
}
