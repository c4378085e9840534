// Stand-in for the B4J jCore interface anywheresoftware.b4a.ObjectWrapper: a wrapper around one object.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
	T getObject();
	void setObject(T o);
}
