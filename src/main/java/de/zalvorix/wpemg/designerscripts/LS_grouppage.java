/*
 * Lays out a page with a column header panel above a list, plus four header labels placed side by
 * side. The list fills the height below the header panel. The first three columns end at 8%, 20%
 * and 60% of the width, and each column starts where the previous one ends. The last column takes
 * the rest of the width.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_grouppage {
    public static void LS_general(BA ba, Node node, LayoutValues values, LayoutBuilder.LayoutData data, int width, int height, float oldScale) throws Exception{
		String pagegui = "";
		// percentuale holds one percent of the width as text and is parsed back to a number
		// wherever a column boundary is computed. For example, width 500 gives 5.
		String percentuale = BA.NumberToString((1.0*width)/100.0);
		data.get("pnlintestazionecolonne").setLeft((0));
		data.get("pnlintestazionecolonne").setPrefWidth((int)((1)*width-(0)));
		data.get("pnlintestazionecolonne").setTop((0));
		data.get("clvgroup").setLeft((0));
		data.get("clvgroup").setPrefWidth((int)((1)*width-(0)));
		data.get("clvgroup").setTop((int)(data.get("pnlintestazionecolonne").getTop()+data.get("pnlintestazionecolonne").getPrefHeight()));
		data.get("clvgroup").setPrefHeight((int)((1)*height-(data.get("pnlintestazionecolonne").getTop()+data.get("pnlintestazionecolonne").getPrefHeight())));
		data.get("lblpheadernumber").setLeft((0));
		data.get("lblpheadernumber").setPrefWidth((int)((Double.parseDouble(percentuale)*8)-(0)));
		data.get("lblpheaderacronym").setLeft((int)(data.get("lblpheadernumber").getLeft()+data.get("lblpheadernumber").getPrefWidth()));
		// The column's width is its right boundary minus its left edge. For example, with width
		// 500 the number column ends at 40, so this column gets left 40 and width 60.
		data.get("lblpheaderacronym").setPrefWidth((int)((Double.parseDouble(percentuale)*20)-(data.get("lblpheadernumber").getLeft()+data.get("lblpheadernumber").getPrefWidth())));
		data.get("lblpheadername").setLeft((int)(data.get("lblpheaderacronym").getLeft()+data.get("lblpheaderacronym").getPrefWidth()));
		data.get("lblpheadername").setPrefWidth((int)((Double.parseDouble(percentuale)*60)-(data.get("lblpheaderacronym").getLeft()+data.get("lblpheaderacronym").getPrefWidth())));
		data.get("lblheadervalue").setLeft((int)(data.get("lblpheadername").getLeft()+data.get("lblpheadername").getPrefWidth()));
		// The last column fills from the end of the name column to the full width. For example,
		// width 500 gives left 300 and width 200.
		data.get("lblheadervalue").setPrefWidth((int)((1)*width-(data.get("lblpheadername").getLeft()+data.get("lblpheadername").getPrefWidth())));
	}
}
