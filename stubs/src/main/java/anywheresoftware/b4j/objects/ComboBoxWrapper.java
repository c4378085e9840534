// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.ComboBoxWrapper: a javafx ComboBox
// whose Items is the live list; raises ev_valuechanged(Object) and ev_selectedindexchanged(int).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ComboBox;

public class ComboBoxWrapper extends NodeWrapper.ControlWrapper<ComboBox<Object>> {
	@Override protected ComboBox<Object> newNode() { return new ComboBox<Object>(); }
	public List getItems() { return (List) AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getItems()); }
	public int getSelectedIndex() { return getObject().getSelectionModel().getSelectedIndex(); }
	public void setSelectedIndex(int i) {
		if (i < 0) getObject().getSelectionModel().clearSelection();
		else getObject().getSelectionModel().select(i);
	}
	public Object getValue() { return getObject().getValue(); }
	public void setValue(Object v) { getObject().setValue(v); }
}
