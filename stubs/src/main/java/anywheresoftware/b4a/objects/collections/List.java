// Stand-in for the B4J jCore class anywheresoftware.b4a.objects.collections.List: B4X List over a java.util.List.
package anywheresoftware.b4a.objects.collections;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings({"rawtypes", "unchecked"})
public class List extends AbsObjectWrapper<java.util.List> implements BA.IterableList {
	public void Initialize() { setObject(new ArrayList<>()); }

	/** Shares the given list's storage (a list from an array keeps a fixed size, as in B4X). */
	public void Initialize2(List other) { setObject(other.getObject()); }

	public void Add(Object o) { getObject().add(o); }
	public void AddAll(List other) { getObject().addAll(other.getObject()); }
	public void InsertAt(int index, Object o) { getObject().add(index, o); }
	public Object Get(int index) { return getObject().get(index); }
	public int getSize() { return getObject().size(); }
	public void RemoveAt(int index) { getObject().remove(index); }
	public void Clear() { getObject().clear(); }
	public int IndexOf(Object o) { return getObject().indexOf(o); }

	/** Sorts B4X Type objects by the value of their public field {@code field}. */
	public void SortType(String field, boolean ascending) {
		java.util.List l = getObject();
		if (l.isEmpty()) return;
		Comparator c = (a, b) -> compareValues(fieldValue(a, field), fieldValue(b, field), false);
		l.sort(ascending ? c : c.reversed());
	}

	private static Object fieldValue(Object o, String name) {
		try {
			Field f = o.getClass().getField(name);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException("Field " + name + " not found in " + o.getClass().getName(), e);
		}
	}

	private static int compareValues(Object a, Object b, boolean ignoreCase) {
		if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
		if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a instanceof Comparable && a.getClass() == b.getClass() && !(a instanceof String)) return ((Comparable) a).compareTo(b);
		String sa = String.valueOf(a), sb = String.valueOf(b);
		return ignoreCase ? sa.compareToIgnoreCase(sb) : sa.compareTo(sb);
	}

	static List wrap(java.util.List l) {
		List w = new List();
		w.setObject(Collections.unmodifiableList(l));
		return w;
	}
}
