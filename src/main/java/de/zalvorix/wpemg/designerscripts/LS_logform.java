/*
 * Stretches the log list and its title label across the full layout width, both starting at the
 * left edge, and leaves their vertical placement as it is.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_logform 
{

public static void LS_general(BA _ba, Node _rootpane, LayoutValues _lv, LayoutBuilder.LayoutData ld, int _width, int _height, float _scale) throws Exception{
// 1 * _width − 0 * _width is simply the full width.
ld.get("clvlogslist").setLeft((int) (0));ld.get("clvlogslist").setPrefWidth((int) (1 * _width - 0 * _width));
ld.get("lbltitleloglist").setLeft((int) (0));ld.get("lbltitleloglist").setPrefWidth((int) (1 * _width - 0 * _width));

}
}
