// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.CheckboxWrapper: a javafx CheckBox
// raising ev_checkedchange(boolean).
package anywheresoftware.b4j.objects;

import javafx.scene.control.CheckBox;

public class CheckboxWrapper extends LabeledWrapper<CheckBox> {
	@Override protected CheckBox newNode() { return new CheckBox(); }
	public boolean getChecked() { return getObject().isSelected(); }
	public void setChecked(boolean b) { getObject().setSelected(b); }
}
