/*
 * Arranges the main window. A footer spans the full width with a centred status label, and
 * pnllivedata and pnlremotedeviceslisting take on the tab host's bounds. pnlconnect is 21% of the
 * width wide, and pnlreadwrite covers the right 34% of the width. Inside pnlreadwrite, three
 * buttons are sized from the panel's width: the first button gets 0.3 of the share each of the
 * other two gets, with a spacing of 4 scaled units between buttons. Many views are placed relative
 * to views set earlier, so the order of the assignments matters.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_layout1 {
    public static void LS_general(BA ba, Node node, LayoutValues values, LayoutBuilder.LayoutData data, int width, int height, float oldScale) throws Exception{
		String splitpercent = "";
		String spacing = "";
		String domenicomenu = "";
		String giratorbutton = "";
		String cangiopanel = "";
		data.get("menubarmain").setTop((0));
		data.get("pnlfoot").setLeft((0));
		data.get("pnlfoot").setPrefWidth((int)((1)*width-(0)));
		// Centres the status label. For example, width 800 and a label width of 200 give a left
		// edge of 300.
		data.get("lblstatus").setLeft((int)(0.5*width-data.get("lblstatus").getPrefWidth()/2));
		data.get("pnllivedata").setLeft((int)(data.get("tabhost").getLeft()));
		// Right edge minus left edge equals the tab host's width, so pnllivedata takes the tab
		// host's exact left, width, top and height.
		data.get("pnllivedata").setPrefWidth((int)((data.get("tabhost").getLeft()+data.get("tabhost").getPrefWidth())-data.get("tabhost").getLeft()));
		data.get("pnllivedata").setTop((int)(data.get("tabhost").getTop()));
		data.get("pnllivedata").setPrefHeight((int)((data.get("tabhost").getTop()+data.get("tabhost").getPrefHeight())-data.get("tabhost").getTop()));
		// Only the width is set here, so pnlconnect keeps its current left edge, which the link
		// label and pnlremotedeviceslisting read further down.
		data.get("pnlconnect").setPrefWidth((int)((0.21)*width));
		data.get("lblconnecttype").setLeft((0));
		data.get("lblconnecttype").setPrefWidth((int)(data.get("pnlconnect").getPrefWidth()-(0)));
		data.get("lblconnecttop").setLeft((0));
		data.get("lblconnecttop").setPrefWidth((int)(data.get("pnlconnect").getPrefWidth()-(0)));
		data.get("lblconnectbot").setLeft((0));
		data.get("lblconnectbot").setPrefWidth((int)(data.get("pnlconnect").getPrefWidth()-(0)));
		// The link label starts 6 scaled units before the connect panel's right edge, and the logo
		// starts 6 scaled units before the link label's right edge, so each overlaps its left
		// neighbour slightly. pnlconnectioncustom later starts at the logo's right edge.
		data.get("lblconnectlink").setLeft((int)(data.get("pnlconnect").getLeft()+data.get("pnlconnect").getPrefWidth()-6.0*oldScale));
		data.get("imglogodevice").setLeft((int)(data.get("lblconnectlink").getLeft()+data.get("lblconnectlink").getPrefWidth()-6.0*oldScale));
		data.get("pnlreadwrite").setLeft((int)((0.66)*width));
		data.get("pnlreadwrite").setPrefWidth((int)((1)*width-(0.66)*width));
		// The panel width, minus two spacings, is split into splitpercent + 2 = 2.3 shares:
		// giratorbutton is one share and cangiopanel is 0.3 of a share.
		splitpercent = "0.3";
		spacing = BA.NumberToString(4.0*oldScale);
		domenicomenu = BA.NumberToString(Double.parseDouble(splitpercent)+2);
		// For example, width 1000 gives pnlreadwrite a width of 340. With oldScale 1 the spacing
		// is 4, so giratorbutton is (340 - 8) / 2.3, about 144.3, and cangiopanel is about 43.3.
		giratorbutton = BA.NumberToString((data.get("pnlreadwrite").getPrefWidth()-(Double.parseDouble(spacing)*2))/Double.parseDouble(domenicomenu));
		cangiopanel = BA.NumberToString(Double.parseDouble(giratorbutton)*Double.parseDouble(splitpercent));
		data.get("btngraphs").setLeft((int)(2.0*oldScale));
		// The 2 * oldScale terms cancel, so the width is just cangiopanel. In the example above,
		// btngraphs gets left 2 and width 43.
		data.get("btngraphs").setPrefWidth((int)((2.0*oldScale+Double.parseDouble(cangiopanel))-2.0*oldScale));
		data.get("btnqueryall").setLeft((int)(data.get("btngraphs").getLeft()+data.get("btngraphs").getPrefWidth()+Double.parseDouble(spacing)));
		// Each following button starts one spacing after the previous button's right edge, and its
		// width expression reduces to giratorbutton. In the example, btnqueryall gets left 49 and
		// width 144, and btnwriteall then starts at 197.
		data.get("btnqueryall").setPrefWidth((int)((data.get("btngraphs").getLeft()+data.get("btngraphs").getPrefWidth()+Double.parseDouble(spacing)+Double.parseDouble(giratorbutton)-(data.get("btngraphs").getLeft()+data.get("btngraphs").getPrefWidth()+Double.parseDouble(spacing))) ));
		data.get("btnwriteall").setLeft((int)(data.get("btnqueryall").getLeft()+data.get("btnqueryall").getPrefWidth()+Double.parseDouble(spacing)));
		data.get("btnwriteall").setPrefWidth((int)((data.get("btnqueryall").getLeft()+data.get("btnqueryall").getPrefWidth()+Double.parseDouble(spacing)+Double.parseDouble(giratorbutton)-(data.get("btnqueryall").getLeft()+data.get("btnqueryall").getPrefWidth()+Double.parseDouble(spacing))) ));
		data.get("pnlconnectioncustom").setLeft((int)(data.get("imglogodevice").getLeft()+data.get("imglogodevice").getPrefWidth()));
		data.get("pnlremotedeviceslisting").setLeft((0));
		// Both remote-device panels run from 0 to the connect panel's left edge, and the listing
		// panel also takes the tab host's top and height.
		data.get("pnlremotedeviceslisting").setPrefWidth((int)(data.get("pnlconnect").getLeft()-(0)));
		data.get("pnlremotedeviceslisting").setTop((int)(data.get("tabhost").getTop()));
		data.get("pnlremotedeviceslisting").setPrefHeight((int)((data.get("tabhost").getTop()+data.get("tabhost").getPrefHeight())-data.get("tabhost").getTop()));
		data.get("pnlremotedevicesavailable").setLeft((0));
		data.get("pnlremotedevicesavailable").setPrefWidth((int)(data.get("pnlconnect").getLeft()-(0)));
	}
}
