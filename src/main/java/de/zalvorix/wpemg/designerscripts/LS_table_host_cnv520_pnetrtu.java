/*
 * Stretches the header, tools and status panels across the full width, with the status panel
 * pinned to the bottom. The host list fills the vertical space between the header and the status
 * panel.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_table_host_cnv520_pnetrtu {
	public static void LS_general(BA ba, Node node,LayoutValues LV, LayoutBuilder.LayoutData LD,int width, int height, float scale) throws Exception {
		LD.get("pnlheader").setLeft((int)(0.0*width));
		LD.get("pnlheader").setPrefWidth((int)(1d*width-0.0*width));
		LD.get("pnltools").setLeft((int)(0.0*width));
		LD.get("pnltools").setPrefWidth((int)(1d*width-0.0*width));
		// The status panel is placed first because the list's height below depends on its top.
		LD.get("pnltablestatus").setTop((int)(1d*height-LD.get("pnltablestatus").getPrefHeight()));
		LD.get("pnltablestatus").setLeft((int)(0.0*width));
		LD.get("pnltablestatus").setPrefWidth((int)(1d*width-0.0*width));
		LD.get("clvtablehost").setTop((int)(LD.get("pnlheader").getTop()+LD.get("pnlheader").getPrefHeight()));
		// For a height of 600, a header ending at 50 and a status panel 40 tall, the list is 510
		// tall.
		LD.get("clvtablehost").setPrefHeight((int)(LD.get("pnltablestatus").getTop()-(LD.get("pnlheader").getTop()+LD.get("pnlheader").getPrefHeight())));
		// lbltablechanged sits just left of btntablerevert, with a gap of 2 scaled units.
		LD.get("lbltablechanged").setLeft((int)(LD.get("btntablerevert").getLeft()-2d*scale-LD.get("lbltablechanged").getPrefWidth()));
		
	}
}
