/*
 * Positions the controls of a loading dialog within a layout of the given width and height. The
 * dialog box and the cancel button are centred horizontally, the loading indicator and its label
 * are centred vertically on the dialog box, and the button is placed against the dialog's bottom
 * edge.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_loading 
{

public static void LS_general(BA _ba, Node _rootpane, LayoutValues _lv, LayoutBuilder.LayoutData ld, int _width, int _height, float _scale) throws Exception{
// Centres the dialog horizontally: width 400 and a dialog width of 300 give left 200 − 150 = 50.
ld.get("progressdialoghide").setLeft((int) (0.5 * _width - ld.get("progressdialoghide").getPrefWidth() / 2));
// The label starts at the indicator's right edge and runs to the layout's right edge; an indicator
// at left 20 and 40 wide on width 400 gives left 60 and width 340.
ld.get("lblloading").setLeft((int) (ld.get("b4xloadingindicator1").getLeft() + ld.get("b4xloadingindicator1").getPrefWidth()));ld.get("lblloading").setPrefWidth((int) (1 * _width - (ld.get("b4xloadingindicator1").getLeft() + ld.get("b4xloadingindicator1").getPrefWidth())));
// Top is dialog top + half the dialog height − half its own height: 100 + 40 − 16 = 124 for a
// dialog 80 high and an indicator 32 high.
ld.get("b4xloadingindicator1").setTop((int) (ld.get("progressdialoghide").getTop() + ld.get("progressdialoghide").getPrefHeight() / 2 - ld.get("b4xloadingindicator1").getPrefHeight() / 2));
ld.get("lblloading").setTop((int) (ld.get("progressdialoghide").getTop() + ld.get("progressdialoghide").getPrefHeight() / 2 - ld.get("lblloading").getPrefHeight() / 2));
ld.get("btnloadingcancel").setLeft((int) (0.5 * _width - ld.get("btnloadingcancel").getPrefWidth() / 2));
// The button's bottom sits 3 × _scale above the dialog's bottom edge: 100 + 80 − 3 − 30 = 147 at
// scale 1 with a button 30 high.
ld.get("btnloadingcancel").setTop((int) (ld.get("progressdialoghide").getTop() + ld.get("progressdialoghide").getPrefHeight() - 3d * _scale - ld.get("btnloadingcancel").getPrefHeight()));

}
}
