/*
 * Lays out one row of parameter information. The listed label, the acronym and the name are
 * chained edge to edge from the left. A description sits under the name and fills the remaining
 * height, and a set button is pinned to the right edge at full height. Each label's left comes
 * from the previous label's right edge, so the statements must keep this order.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_parinfolayout 
{

public static void LS_general(BA _ba, Node _rootpane, LayoutValues _lv, LayoutBuilder.LayoutData ld, int _width, int _height, float _scale) throws Exception{
ld.get("lbllisted").setLeft((int) (0));
ld.get("lblparinfooptionacronym").setLeft((int) (ld.get("lbllisted").getLeft() + ld.get("lbllisted").getPrefWidth()));
// The name label takes all the width that is left; an acronym ending at 120 on width 500 leaves
// 380.
ld.get("lblparinfooptionname").setLeft((int) (ld.get("lblparinfooptionacronym").getLeft() + ld.get("lblparinfooptionacronym").getPrefWidth()));ld.get("lblparinfooptionname").setPrefWidth((int) (1 * _width - (ld.get("lblparinfooptionacronym").getLeft() + ld.get("lblparinfooptionacronym").getPrefWidth())));
// The description starts under the name and reaches the bottom of the layout.
ld.get("lblparinfodesc").setTop((int) (ld.get("lblparinfooptionname").getTop() + ld.get("lblparinfooptionname").getPrefHeight()));ld.get("lblparinfodesc").setPrefHeight((int) (1 * _height - (ld.get("lblparinfooptionname").getTop() + ld.get("lblparinfooptionname").getPrefHeight())));
ld.get("lblparinfodesc").setLeft((int) (ld.get("lblparinfooptionname").getLeft()));ld.get("lblparinfodesc").setPrefWidth((int) (1 * _width - ld.get("lblparinfooptionname").getLeft()));
// Right-aligns the button: width 500 and a button 60 wide give left 440.
ld.get("btnparinfoset").setLeft((int) (1 * _width - ld.get("btnparinfoset").getPrefWidth()));
ld.get("btnparinfoset").setTop((int) (0));ld.get("btnparinfoset").setPrefHeight((int) (1 * _height - 0));

}
}
