// Stand-in for the B4J jCore class anywheresoftware.b4a.objects.collections.Map: B4X Map (insertion-ordered).
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Map extends AbsObjectWrapper<java.util.Map> {
	public void Initialize() { setObject(new LinkedHashMap<>()); }

	public Object Put(Object key, Object value) { return getObject().put(key, value); }
	public Object Get(Object key) { return getObject().get(key); }
	public Object GetDefault(Object key, Object def) {
		java.util.Map m = getObject();
		Object v = m.get(key);
		return v == null && !m.containsKey(key) ? def : v;
	}
	public boolean ContainsKey(Object key) { return getObject().containsKey(key); }
	public Object Remove(Object key) { return getObject().remove(key); }
	public void Clear() { getObject().clear(); }
	public int getSize() { return getObject().size(); }

	public Object GetKeyAt(int index) { return at(getObject().keySet().iterator(), index); }
	public Object GetValueAt(int index) { return at(getObject().values().iterator(), index); }

	private static Object at(Iterator it, int index) {
		for (int i = 0; i < index; i++) it.next();
		return it.next();
	}

	/** Snapshot of the keys, in insertion order. */
	public List Keys() { return List.wrap(new ArrayList<>(getObject().keySet())); }

	/** Snapshot of the values, in insertion order. */
	public List Values() { return List.wrap(new ArrayList<>(getObject().values())); }
}
