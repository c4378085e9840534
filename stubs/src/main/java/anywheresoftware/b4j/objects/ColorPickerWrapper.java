// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.ColorPickerWrapper: a javafx
// ColorPicker raising ev_valuechanged(JFX.PaintWrapper).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.control.ColorPicker;
import javafx.scene.paint.Color;

public class ColorPickerWrapper extends NodeWrapper.ControlWrapper<ColorPicker> {
	@Override protected ColorPicker newNode() { return new ColorPicker(); }
	public JFX.PaintWrapper getSelectedColor() { return (JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), getObject().getValue()); }
	public void setSelectedColor(javafx.scene.paint.Paint p) { if (p instanceof Color) getObject().setValue((Color) p); }
}
