// Stand-in for the B4J jCore class anywheresoftware.b4a.AbsObjectWrapper: base of every library wrapper.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> implements ObjectWrapper<T> {
	private T object;

	public T getObject() {
		if (object == null) throw new RuntimeException("Object should first be initialized (" + getClass().getSimpleName() + ").");
		return object;
	}

	public T getObjectOrNull() { return object; }

	public void setObject(T o) { object = o; }

	public boolean IsInitialized() { return object != null; }

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <W extends ObjectWrapper> W ConvertToWrapper(W w, Object o) {
		w.setObject(o);
		return w;
	}

	@Override public boolean equals(Object o) {
		if (o instanceof ObjectWrapper) {
			Object other = o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).object : ((ObjectWrapper<?>) o).getObject();
			return object == null ? other == null : object.equals(other);
		}
		return object == null ? o == null : object.equals(o);
	}

	@Override public int hashCode() { return object == null ? 0 : object.hashCode(); }

	@Override public String toString() { return object == null ? "(" + getClass().getSimpleName() + ") Not initialized" : object.toString(); }
}
