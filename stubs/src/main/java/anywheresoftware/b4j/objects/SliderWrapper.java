// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.SliderWrapper: a javafx Slider
// raising ev_valuechange(double).
package anywheresoftware.b4j.objects;

import javafx.scene.control.Slider;

public class SliderWrapper extends NodeWrapper.ControlWrapper<Slider> {
	@Override protected Slider newNode() { return new Slider(); }
	public double getValue() { return getObject().getValue(); }
	public void setValue(double v) { getObject().setValue(v); }
	public double getMinValue() { return getObject().getMin(); }
	public void setMinValue(double v) { getObject().setMin(v); }
	public double getMaxValue() { return getObject().getMax(); }
	public void setMaxValue(double v) { getObject().setMax(v); }
}
