// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.ColorPickerWrapper: a javafx
// ColorPicker raising ev_valuechanged(JFX.PaintWrapper).
package anywheresoftware.b4j.objects;

import javafx.scene.control.ColorPicker;

public class ColorPickerWrapper extends NodeWrapper.ControlWrapper<ColorPicker> {
	@Override protected ColorPicker newNode() { return new ColorPicker(); }
}
