// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.TabPaneWrapper (with nested
// TabWrapper): a javafx TabPane whose Tabs is the live list; a tab's content is an AnchorPane.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.geometry.Side;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;

public class TabPaneWrapper extends NodeWrapper.ControlWrapper<TabPane> {
	@Override protected TabPane newNode() { return new TabPane(); }
	public List getTabs() { return (List) AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getTabs()); }
	public void SetSide(Side side) { getObject().setSide(side); }

	public static class TabWrapper extends AbsObjectWrapper<Tab> {
		public void Initialize(BA ba, String eventName) {
			Tab t = new Tab();
			t.setContent(new AnchorPane());
			t.setClosable(false);
			setObject(t);
		}
		public void setText(String s) { getObject().setText(s); }
		public Object getTag() { return getObject().getUserData(); }
		public void setTag(Object o) { getObject().setUserData(o); }
		public String getId() { return getObject().getId(); }
		public void setId(String s) { getObject().setId(s); }
		/** The tab's content pane (created as an AnchorPane when missing). */
		public PaneWrapper.ConcretePaneWrapper getContent() {
			if (!(getObject().getContent() instanceof Pane)) getObject().setContent(new AnchorPane());
			return (PaneWrapper.ConcretePaneWrapper) AbsObjectWrapper.ConvertToWrapper(new PaneWrapper.ConcretePaneWrapper(), getObject().getContent());
		}
		public void setContent(javafx.scene.Node n) { getObject().setContent(n); }
	}
}
