// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.LabeledWrapper: text, font,
// text colour, alignment and wrapping of a javafx Labeled (Label, Button, CheckBox, ...).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.geometry.Pos;
import javafx.scene.control.Labeled;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;

/**
 * TextSize, WrapText, Alignment and TextColor can only be set here; jFX also lets them be read.
 */
public class LabeledWrapper<T extends Labeled> extends NodeWrapper.ControlWrapper<T> {
	public String getText() { return getObject().getText(); }
	public void setText(String s) { getObject().setText(s); }
	public JFX.FontWrapper getFont() { return (JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(), getObject().getFont()); }
	public void setFont(JFX.FontWrapper f) { getObject().setFont(f.getObject()); }
	public void setTextSize(double size) { Font f = getObject().getFont(); getObject().setFont(Font.font(f.getFamily(), size)); }
	public void setWrapText(boolean b) { getObject().setWrapText(b); }
	public void setAlignment(String pos) { getObject().setAlignment(Pos.valueOf(pos)); }
	public void setTextColor(Paint p) { getObject().setTextFill(p); }
}
