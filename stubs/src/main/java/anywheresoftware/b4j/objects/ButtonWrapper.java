// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.ButtonWrapper (with nested
// RadioButtonWrapper and ToggleButtonWrapper): buttons raise ev_click (if that sub exists) else
// ev_action; radio/toggle buttons also raise ev_selectedchange(boolean).
package anywheresoftware.b4j.objects;

import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleButton;

public class ButtonWrapper extends LabeledWrapper<Button> {
	@Override protected Button newNode() { return new Button(); }

	public static class ToggleButtonWrapper extends LabeledWrapper<ToggleButton> {
		@Override protected ToggleButton newNode() { return new ToggleButton(); }
	}

	public static class RadioButtonWrapper extends LabeledWrapper<RadioButton> {
		@Override protected RadioButton newNode() { return new RadioButton(); }
		public boolean getSelected() { return getObject().isSelected(); }
	}
}
