// Stand-in for the B4J jCore class anywheresoftware.b4a.objects.B4AException: the B4X LastException wrapper.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
	public String getMessage() {
		Exception e = getObjectOrNull();
		if (e == null) return "";
		String m = e.getMessage();
		return m == null ? e.toString() : m;
	}

	@Override public String toString() {
		Exception e = getObjectOrNull();
		return e == null ? "(Exception) Not initialized" : "(" + e.getClass().getSimpleName() + ") " + e;
	}
}
