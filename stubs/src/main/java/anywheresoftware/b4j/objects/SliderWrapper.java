// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.SliderWrapper: a javafx Slider
// raising ev_valuechange(double).
package anywheresoftware.b4j.objects;

import javafx.scene.control.Slider;

public class SliderWrapper extends NodeWrapper.ControlWrapper<Slider> {
	@Override protected Slider newNode() { return new Slider(); }
}
