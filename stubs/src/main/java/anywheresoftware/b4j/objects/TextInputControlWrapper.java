// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.TextInputControlWrapper (with nested
// TextFieldWrapper): text of a javafx TextInputControl; raises
// ev_textchanged(old, new) and, for text fields, ev_action.
package anywheresoftware.b4j.objects;

import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public class TextInputControlWrapper<T extends TextInputControl> extends NodeWrapper.ControlWrapper<T> {
	public String getText() { return getObject().getText(); }
	public void setText(String s) { getObject().setText(s); }
	public void SelectAll() { getObject().selectAll(); }

	public static class TextFieldWrapper extends TextInputControlWrapper<TextField> {
		@Override protected TextField newNode() { return new TextField(); }
	}
}
