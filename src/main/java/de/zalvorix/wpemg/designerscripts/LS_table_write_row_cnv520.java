/*
 * Centres each control of a write-table row vertically within the row height. Compared with the
 * read row, it also centres chkrow_writeonchange.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_table_write_row_cnv520 {
	public static void LS_general(BA ba, Node node,LayoutValues LV, LayoutBuilder.LayoutData LD,int width, int height, float scale) throws Exception {
		// For a row height of 36 and a control height of 20, the top is 18 minus 10, which gives
		// 8.
		LD.get("lblrow_nr").setTop((int)(0.5*height-LD.get("lblrow_nr").getPrefHeight()/2d));
		// Every later control uses the same formula. Odd height differences lose their half pixel
		// to the int truncation.
		LD.get("txtfrow_slaveid").setTop((int)(0.5*height-LD.get("txtfrow_slaveid").getPrefHeight()/2d));
		LD.get("cmbrow_type").setTop((int)(0.5*height-LD.get("cmbrow_type").getPrefHeight()/2d));
		LD.get("txtfrow_address").setTop((int)(0.5*height-LD.get("txtfrow_address").getPrefHeight()/2d));
		LD.get("txtfrow_npoint").setTop((int)(0.5*height-LD.get("txtfrow_npoint").getPrefHeight()/2d));
		LD.get("txtfrow_polltime").setTop((int)(0.5*height-LD.get("txtfrow_polltime").getPrefHeight()/2d));
		LD.get("txtfrow_maxerrors").setTop((int)(0.5*height-LD.get("txtfrow_maxerrors").getPrefHeight()/2d));
		LD.get("chkrow_swapbit").setTop((int)(0.5*height-LD.get("chkrow_swapbit").getPrefHeight()/2d));
		LD.get("chkrow_swapword").setTop((int)(0.5*height-LD.get("chkrow_swapword").getPrefHeight()/2d));
		LD.get("txtfrow_byteposition").setTop((int)(0.5*height-LD.get("txtfrow_byteposition").getPrefHeight()/2d));
		LD.get("cmbrow_bitoffset").setTop((int)(0.5*height-LD.get("cmbrow_bitoffset").getPrefHeight()/2d));
		// chkrow_writeonchange is centred the same way as the other controls.
		LD.get("chkrow_writeonchange").setTop((int)(0.5*height-LD.get("chkrow_writeonchange").getPrefHeight()/2d));
	}
}
