/*
 * Lays out a full-screen loading overlay. The screen panel fills the whole layout and the dialog
 * box is centred inside it. The indicator and label are centred vertically on the dialog, and the
 * cancel button sits just above the dialog's bottom edge. The dialog has to be placed before the
 * indicator, label and button read its top and height, so the order of the statements matters.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_loadingscreen 
{

public static void LS_general(BA _ba, Node _rootpane, LayoutValues _lv, LayoutBuilder.LayoutData ld, int _width, int _height, float _scale) throws Exception{
// The panel must fill the layout first, because the centring below works from its preferred size.
ld.get("pnlloadingscreen").setLeft((int) (0));ld.get("pnlloadingscreen").setPrefWidth((int) (1 * _width - 0));
ld.get("pnlloadingscreen").setTop((int) (0));ld.get("pnlloadingscreen").setPrefHeight((int) (1 * _height - 0));
// Width 800 and a dialog 300 wide give left (800 − 300) / 2 = 250.
ld.get("progressdialoghide").setLeft((int) ((ld.get("pnlloadingscreen").getPrefWidth() - ld.get("progressdialoghide").getPrefWidth()) / 2));
ld.get("progressdialoghide").setTop((int) ((ld.get("pnlloadingscreen").getPrefHeight() - ld.get("progressdialoghide").getPrefHeight()) / 2));
// The label runs from the indicator's right edge to the layout's right edge.
ld.get("lblloading").setLeft((int) (ld.get("b4xloadingindicator1").getLeft() + ld.get("b4xloadingindicator1").getPrefWidth()));ld.get("lblloading").setPrefWidth((int) (1 * _width - (ld.get("b4xloadingindicator1").getLeft() + ld.get("b4xloadingindicator1").getPrefWidth())));
// Centres the indicator on the dialog's vertical midpoint, which was set on the line above.
ld.get("b4xloadingindicator1").setTop((int) (ld.get("progressdialoghide").getTop() + ld.get("progressdialoghide").getPrefHeight() / 2 - ld.get("b4xloadingindicator1").getPrefHeight() / 2));
ld.get("lblloading").setTop((int) (ld.get("progressdialoghide").getTop() + ld.get("progressdialoghide").getPrefHeight() / 2 - ld.get("lblloading").getPrefHeight() / 2));
ld.get("btnloadingcancel").setLeft((int) (0.5 * _width - ld.get("btnloadingcancel").getPrefWidth() / 2));
// The gap here is 2 × _scale: dialog top 100 + height 80 − 2 − button 30 = 148 at scale 1.
ld.get("btnloadingcancel").setTop((int) (ld.get("progressdialoghide").getTop() + ld.get("progressdialoghide").getPrefHeight() - 2d * _scale - ld.get("btnloadingcancel").getPrefHeight()));

}
}
