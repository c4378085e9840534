// Stand-in for the agraham jReflection library class anywheresoftware.b4j.agraham.reflection.Reflection:
// runs methods on Target and adds javafx event handlers that raise <name>_event(ConcreteEventWrapper).
package anywheresoftware.b4j.agraham.reflection;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.NodeWrapper;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;

public class Reflection {
	public Object Target;

	public Object RunMethod(String method) throws Exception {
		return ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), Target)).RunMethod(method, null);
	}

	/** Invokes a static method; types are class names ("int", "java.lang.String", ...) or null to match by the args. */
	public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
		Class<?> c = Class.forName(className);
		Object[] a = args == null ? new Object[0] : args;
		if (types == null)
			return ((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), c)).RunMethod(method, a);
		Class<?>[] t = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++) t[i] = type(types[i]);
		try {
			return c.getMethod(method, t).invoke(null, a);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	private static Class<?> type(String n) throws ClassNotFoundException {
		switch (n) {
		case "int": return int.class;
		case "long": return long.class;
		case "double": return double.class;
		case "float": return float.class;
		case "boolean": return boolean.class;
		case "short": return short.class;
		case "byte": return byte.class;
		case "char": return char.class;
		default: return Class.forName(n);
		}
	}

	/**
	 * Adds a handler for the event type named "package.Class.FIELD" (e.g. javafx.scene.input.KeyEvent.KEY_PRESSED)
	 * to Target (a Node, Scene or Window); it raises name_event(ConcreteEventWrapper) with sender = Target.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void AddEventHandler(BA ba, String name, String eventType) throws Exception {
		int dot = eventType.lastIndexOf('.');
		EventType<Event> et = (EventType<Event>) Class.forName(eventType.substring(0, dot)).getField(eventType.substring(dot + 1)).get(null);
		Object target = Target;
		String ev = name.toLowerCase(BA.cul) + "_event";
		EventHandler<Event> h = e -> ba.raiseEvent(target, ev, AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteEventWrapper(), e));
		target.getClass().getMethod("addEventHandler", EventType.class, EventHandler.class).invoke(target, et, h);
	}
}
