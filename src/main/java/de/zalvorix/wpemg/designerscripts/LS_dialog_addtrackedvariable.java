/*
 * Lays out the add-tracked-variable dialog. The title and the custom panel span the full width.
 * The selector, the colour picker and the warning fill the band from 5% to 95% of the width. Each
 * custom input starts at the right edge of the label that shares its name and stretches to 95% of
 * the width. This method only reads the label positions and does not set them, so the labels keep
 * the values they already carry.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_dialog_addtrackedvariable {
    public static void LS_general(BA ba, Node node, LayoutValues values, LayoutBuilder.LayoutData data, int width, int height, float oldScale) throws Exception{
		data.get("lbladdtrackedvariable_title").setLeft((0));
		data.get("lbladdtrackedvariable_title").setPrefWidth((int)((1)*width-(0)));
		// A left edge at 5% and a width of (0.95 - 0.05) * width leave a 5% margin on each side.
		// For example, width 400 gives a left edge of 20 and a width of 360.
		data.get("xcmbaddtrackedvariable_varselect").setLeft((int)((0.05)*width));
		data.get("xcmbaddtrackedvariable_varselect").setPrefWidth((int)((0.95)*width-(0.05)*width));
		data.get("addtrackedvariable_pickcolor").setLeft((int)((0.05)*width));
		data.get("addtrackedvariable_pickcolor").setPrefWidth((int)((0.95)*width-(0.05)*width));
		data.get("lbladdtrackedvariable_warning").setLeft((int)((0.05)*width));
		data.get("lbladdtrackedvariable_warning").setPrefWidth((int)((0.95)*width-(0.05)*width));
		data.get("pnladdtrackedvariable_custom").setLeft((0));
		data.get("pnladdtrackedvariable_custom").setPrefWidth((int)((1)*width-(0)));
		// The field starts right after its label, at the label's left plus the label's width, and
		// its width is whatever remains up to 95% of the width. For example, a label at 20 with
		// width 100 and an area width of 400 give the field left 120 and width 260. If the label
		// reached past 95%, the computed width would be negative.
		data.get("edtaddtrackedvariable_customname").setLeft((int)(data.get("lbladdtrackedvariable_customname").getLeft()+data.get("lbladdtrackedvariable_customname").getPrefWidth()));
		data.get("edtaddtrackedvariable_customname").setPrefWidth((int)((0.95)*width-(data.get("lbladdtrackedvariable_customname").getLeft()+data.get("lbladdtrackedvariable_customname").getPrefWidth())));
		data.get("edtaddtrackedvariable_customoffset").setLeft((int)(data.get("lbladdtrackedvariable_customoffset").getLeft()+data.get("lbladdtrackedvariable_customoffset").getPrefWidth()));
		data.get("edtaddtrackedvariable_customoffset").setPrefWidth((int)((0.95)*width-(data.get("lbladdtrackedvariable_customoffset").getLeft()+data.get("lbladdtrackedvariable_customoffset").getPrefWidth())));
		data.get("xcmbaddtrackedvariable_customdecimals").setLeft((int)(data.get("lbladdtrackedvariable_customdecimals").getLeft()+data.get("lbladdtrackedvariable_customdecimals").getPrefWidth()));
		data.get("xcmbaddtrackedvariable_customdecimals").setPrefWidth((int)((0.95)*width-(data.get("lbladdtrackedvariable_customdecimals").getLeft()+data.get("lbladdtrackedvariable_customdecimals").getPrefWidth())));
	}
}
