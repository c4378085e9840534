// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.LabelWrapper: wraps a javafx Label.
package anywheresoftware.b4j.objects;

import javafx.scene.control.Label;

public class LabelWrapper extends LabeledWrapper<Label> {
	@Override protected Label newNode() { return new Label(); }
}
