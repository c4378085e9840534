// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.MenuItemWrapper (with nested
// ConcreteMenuItemWrapper, MenuWrapper, MenuBarWrapper, CheckMenuItemWrapper): menu items raise
// ev_action (sender = the javafx MenuItem); Tag = the item's user data.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;

public class MenuItemWrapper<T extends MenuItem> extends AbsObjectWrapper<T> {
	protected T newItem() { throw new RuntimeException("Initialize is not supported by " + getClass().getSimpleName()); }

	public void Initialize(BA ba, String text, String eventName) { innerInitialize(ba, eventName, text); }

	void innerInitialize(BA ba, String eventName, String text) {
		setObject(newItem());
		getObject().setText(text);
		if (ba != null) wire(getObject(), ba, eventName);
	}

	/** Records ba/event on the item and attaches the action handler once. */
	public static void wire(MenuItem mi, BA ba, String ev) {
		mi.getProperties().put(NodeWrapper.KBA, ba);
		mi.getProperties().put(NodeWrapper.KEV, ev == null ? "" : ev.toLowerCase(BA.cul));
		if (mi.getProperties().put(NodeWrapper.KWIRED, Boolean.TRUE) != null || mi instanceof Menu) return;
		mi.setOnAction(e -> {
			BA b = (BA) mi.getProperties().get(NodeWrapper.KBA);
			String n = (String) mi.getProperties().get(NodeWrapper.KEV);
			if (b != null && n != null && n.length() > 0) b.raiseEvent(mi, n + "_action");
		});
	}

	public String getText() { return getObject().getText(); }
	public void setText(String s) { getObject().setText(s); }
	public Object getTag() { return getObject().getUserData(); }
	public void setTag(Object o) { getObject().setUserData(o); }
	public void setEnabled(boolean b) { getObject().setDisable(!b); }

	public static class ConcreteMenuItemWrapper extends MenuItemWrapper<MenuItem> {
		@Override protected MenuItem newItem() { return new MenuItem(); }
	}

	public static class MenuWrapper extends MenuItemWrapper<Menu> {
		@Override protected Menu newItem() { return new Menu(); }
		public List getMenuItems() { return (List) AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getItems()); }
	}

	public static class CheckMenuItemWrapper extends MenuItemWrapper<CheckMenuItem> {
		@Override protected CheckMenuItem newItem() { return new CheckMenuItem(); }
		public boolean getSelected() { return getObject().isSelected(); }
		public void setSelected(boolean b) { getObject().setSelected(b); }
	}

	public static class MenuBarWrapper extends NodeWrapper.ControlWrapper<MenuBar> {
		@Override protected MenuBar newNode() { return new MenuBar(); }
		public List getMenus() { return (List) AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getMenus()); }
	}
}
