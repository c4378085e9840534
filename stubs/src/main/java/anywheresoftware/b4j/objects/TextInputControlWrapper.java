// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.TextInputControlWrapper (with nested
// TextFieldWrapper and TextAreaWrapper): text of a javafx TextInputControl; raises
// ev_textchanged(old, new) and, for text fields, ev_action.
package anywheresoftware.b4j.objects;

import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public class TextInputControlWrapper<T extends TextInputControl> extends NodeWrapper.ControlWrapper<T> {
	public String getText() { return getObject().getText(); }
	public void setText(String s) { getObject().setText(s); }
	public boolean getEditable() { return getObject().isEditable(); }
	public void setEditable(boolean b) { getObject().setEditable(b); }
	public String getPromptText() { return getObject().getPromptText(); }
	public void setPromptText(String s) { getObject().setPromptText(s); }
	public void SelectAll() { getObject().selectAll(); }
	public void setTextColor(javafx.scene.paint.Paint p) { JFX.putStyle(getObject(), "-fx-text-fill", JFX.css(p)); }

	public static class TextFieldWrapper extends TextInputControlWrapper<TextField> {
		@Override protected TextField newNode() { return new TextField(); }
	}

	public static class TextAreaWrapper extends TextInputControlWrapper<TextArea> {
		@Override protected TextArea newNode() { return new TextArea(); }
		public boolean getWrapText() { return getObject().isWrapText(); }
		public void setWrapText(boolean b) { getObject().setWrapText(b); }
	}
}
