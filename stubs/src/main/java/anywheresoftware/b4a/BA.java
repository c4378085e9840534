// Stand-in for the B4J jCore class anywheresoftware.b4a.BA: per-module/per-instance event dispatcher
// (sub table, Wait For queue, sender, thread posting) plus the static conversion helpers the generated code calls.
package anywheresoftware.b4a;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import anywheresoftware.b4a.objects.B4AException;
import javafx.application.Platform;

public class BA {
	public static String packageName;
	public static BA firstInstance;
	public static final Locale cul = Locale.US;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
	private static final ThreadLocal<int[]> depth = ThreadLocal.withInitial(() -> new int[1]);
	private static boolean inErrorHandler;

	public HashMap<String, Method> htSubs = new HashMap<>();
	public final Object eventsTarget;
	public final String className;
	private Exception lastException;
	private final HashMap<String, ArrayList<Object[]>> waitForEvents = new HashMap<>(); // entries {rs, filter}

	public BA(String packageName, String className, Object eventsTarget) {
		this.className = className;
		this.eventsTarget = eventsTarget;
		synchronized (BA.class) {
			if (firstInstance == null) {
				firstInstance = this;
				BA.packageName = packageName;
			}
		}
	}

	// ---- sub table and dispatch ----
	public void loadHtSubs(Class<?> c) {
		for (Method m : c.getDeclaredMethods()) {
			if (m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
			}
		}
	}

	public boolean subExists(String name) {
		return htSubs != null && htSubs.containsKey(name.toLowerCase(cul));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		String ev = event.toLowerCase(cul);
		senderHolder.set(sender);
		int[] d = depth.get();
		d[0]++;
		try {
			ResumableSub rs = takeWaiter(ev, sender);
			if (rs != null) {
				rs.resume(this, params);
				return null;
			}
			Method m = htSubs == null ? null : htSubs.get(ev);
			if (m == null) {
				if (throwErrorIfMissingSub) throw new RuntimeException("Sub " + ev + " was not found.");
				return null;
			}
			Object target = Modifier.isStatic(m.getModifiers()) ? null : eventsTarget;
			return m.invoke(target, convertArgs(m.getParameterTypes(), params));
		} catch (Throwable t) {
			if (t instanceof InvocationTargetException && t.getCause() != null) t = t.getCause();
			if (d[0] > 1) { // nested call from project code: let the caller's Try/Catch see it
				if (t instanceof RuntimeException) throw (RuntimeException) t;
				if (t instanceof Error) throw (Error) t;
				throw new RuntimeException(t);
			}
			reportUncaught(t);
			return null;
		} finally {
			d[0]--;
		}
	}

	/** Runs a resumable from the runtime (Sleep, posted resumes), reporting what it throws. */
	public void resumeFromRuntime(ResumableSub rs, Object[] result) {
		int[] d = depth.get();
		d[0]++;
		try {
			rs.resume(this, result);
		} catch (Throwable t) {
			if (d[0] > 1) {
				if (t instanceof RuntimeException) throw (RuntimeException) t;
				throw new RuntimeException(t);
			}
			reportUncaught(t);
		} finally {
			d[0]--;
		}
	}

	/** Runs r as runtime code: exceptions that escape are reported like an uncaught sub exception. */
	public static void runReporting(Runnable r) {
		int[] d = depth.get();
		try {
			r.run();
		} catch (Throwable t) {
			if (d[0] > 0) throw t;
			reportUncaught(t instanceof RuntimeException && t.getCause() != null && t.getClass() == RuntimeException.class ? t.getCause() : t);
		}
	}

	private static Object[] convertArgs(Class<?>[] types, Object[] params) {
		if (params == null) params = new Object[0];
		// A sub called by name with fewer arguments (CallSub of a descriptor's callsub trigger) gets default values for the rest.
		if (types.length > params.length) params = java.util.Arrays.copyOf(params, types.length);
		if (types.length != params.length) return params;
		Object[] out = null;
		for (int i = 0; i < types.length; i++) {
			Object a = params[i];
			Object c = convertArg(types[i], a);
			if (c != a) {
				if (out == null) out = params.clone();
				out[i] = c;
			}
		}
		return out == null ? params : out;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object convertArg(Class<?> t, Object a) {
		if (a == null) {
			if (t.isPrimitive()) {
				if (t == boolean.class) return false;
				if (t == char.class) return (char) 0;
				return convertNumber(t, 0);
			}
			return null;
		}
		if (t.isPrimitive()) {
			if (t == boolean.class) return a instanceof Boolean ? a : ObjectToBoolean(a);
			if (t == char.class) return a instanceof Character ? a : ObjectToChar(a);
			Class<?> box = boxOf(t);
			if (box.isInstance(a)) return a;
			if (a instanceof Number) return convertNumber(t, (Number) a);
			if (a instanceof String) return convertNumber(t, ObjectToNumber(a));
			return a;
		}
		if (t.isInstance(a)) return a;
		if (Number.class.isAssignableFrom(t) && a instanceof Number) {
			Class<?> prim = primOf(t);
			return prim == null ? a : convertNumber(prim, (Number) a);
		}
		if (t == String.class) return ObjectToString(a);
		if (ObjectWrapper.class.isAssignableFrom(t) && !(a instanceof ObjectWrapper)) {
			try {
				ObjectWrapper w = (ObjectWrapper) t.getDeclaredConstructor().newInstance();
				w.setObject(a);
				return w;
			} catch (Exception e) {
				return a;
			}
		}
		if (a instanceof ObjectWrapper && !ObjectWrapper.class.isAssignableFrom(t)) {
			Object inner = a instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) a).getObjectOrNull() : ((ObjectWrapper<?>) a).getObject();
			if (inner == null || t.isInstance(inner)) return inner;
		}
		return a;
	}

	private static Object convertNumber(Class<?> prim, Number n) {
		if (prim == int.class) return n.intValue();
		if (prim == double.class) return n.doubleValue();
		if (prim == long.class) return n.longValue();
		if (prim == float.class) return n.floatValue();
		if (prim == short.class) return n.shortValue();
		if (prim == byte.class) return n.byteValue();
		return n;
	}

	private static Class<?> boxOf(Class<?> p) {
		if (p == int.class) return Integer.class;
		if (p == double.class) return Double.class;
		if (p == long.class) return Long.class;
		if (p == float.class) return Float.class;
		if (p == short.class) return Short.class;
		if (p == byte.class) return Byte.class;
		if (p == boolean.class) return Boolean.class;
		return Character.class;
	}

	private static Class<?> primOf(Class<?> b) {
		if (b == Integer.class) return int.class;
		if (b == Double.class) return double.class;
		if (b == Long.class) return long.class;
		if (b == Float.class) return float.class;
		if (b == Short.class) return short.class;
		if (b == Byte.class) return byte.class;
		return null;
	}

	// ---- Wait For ----
	/** Queues rs for event ev (lower-cased) with an optional sender filter; filtered entries come first, one per filter. */
	public synchronized void waitFor(String ev, ResumableSub rs, Object filter) {
		ArrayList<Object[]> l = waitForEvents.computeIfAbsent(ev.toLowerCase(cul), k -> new ArrayList<>());
		for (Iterator<Object[]> it = l.iterator(); it.hasNext();) if (it.next()[1] == filter) it.remove();
		if (filter != null) l.add(0, new Object[] {rs, filter});
		else l.add(new Object[] {rs, null});
	}

	private synchronized ResumableSub takeWaiter(String ev, Object sender) {
		ArrayList<Object[]> l = waitForEvents.get(ev);
		if (l == null) return null;
		for (Iterator<Object[]> it = l.iterator(); it.hasNext();) {
			Object[] e = it.next();
			if (e[1] == null || e[1] == sender) {
				it.remove();
				return (ResumableSub) e[0];
			}
		}
		return null;
	}

	// ---- threads ----
	public void raiseEventFromDifferentThread(Object sender, String event, Object... params) {
		Platform.runLater(() -> raiseEvent(sender, event, params));
	}

	public void postRunnable(Runnable r) {
		Platform.runLater(() -> runReporting(r));
	}

	public static void runOnFx(Runnable r) {
		Platform.runLater(() -> runReporting(r));
	}

	// ---- errors ----
	public void setLastException(Exception e) { lastException = e; }
	public Exception getLastException() { return lastException; }

	static void reportUncaught(Throwable t) {
		Exception e = t instanceof Exception ? (Exception) t : new RuntimeException(t);
		String stack = printException(t, false);
		if (inErrorHandler) {
			System.err.println("Uncaught error in Application_Error: " + stack);
			return;
		}
		try {
			Class<?> main = Class.forName(packageName + ".main");
			BA mba = (BA) main.getField("ba").get(null);
			mba.setLastException(e);
			Method m = mba.htSubs.get("application_error");
			if (m != null) {
				inErrorHandler = true;
				B4AException be = new B4AException();
				be.setObject(e);
				m.invoke(null, be, stack);
			}
		} catch (Throwable ignored) {
			if (!(ignored instanceof ClassNotFoundException)) ignored.printStackTrace();
		} finally {
			inErrorHandler = false;
		}
		System.err.println("Uncaught error: " + stack);
	}

	public static String printException(Throwable t, boolean print) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		if (print) System.err.print(sw);
		return sw.toString();
	}

	public static BA getComponentBA(Object component) {
		try {
			if (component == null) return null;
			if (component instanceof BA) return (BA) component;
			if (component instanceof B4AClass) return ((B4AClass) component).getBA();
			if (component instanceof String) component = Class.forName(packageName + "." + ((String) component).toLowerCase(cul));
			if (component instanceof Class) return (BA) ((Class<?>) component).getField("ba").get(null);
		} catch (Exception e) {
			throw new RuntimeException("Component not found: " + component, e);
		}
		return null;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) { return false; }

	public static boolean fastSubCompare(String s1, String s2) {
		return s1 == s2 || s1.equalsIgnoreCase(s2);
	}

	// ---- conversions ----
	public static String NumberToString(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d)) return Double.toString(d);
		double a = Math.abs(d);
		if (d == Math.rint(d) && a < 1e15) return Long.toString((long) d);
		if (a >= 1e-4 && a < 1e15) return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
		return Double.toString(d);
	}

	public static String NumberToString(float f) {
		if (Float.isNaN(f) || Float.isInfinite(f)) return Float.toString(f);
		return NumberToString(Double.parseDouble(Float.toString(f)));
	}

	public static String NumberToString(int i) { return Integer.toString(i); }
	public static String NumberToString(long l) { return Long.toString(l); }

	public static String ObjectToString(Object o) {
		if (o == null) return "null";
		if (o instanceof Float) return NumberToString(((Float) o).floatValue());
		if (o instanceof Double) return NumberToString(((Double) o).doubleValue());
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number) return ((Number) o).doubleValue();
		if (o instanceof Character) return (Character) o;
		if (o instanceof Boolean) throw new NumberFormatException("Cannot convert boolean to number");
		if (o instanceof ObjectWrapper) return ObjectToNumber(((ObjectWrapper<?>) o).getObject());
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static long ObjectToLongNumber(Object o) {
		if (o instanceof Number) return ((Number) o).longValue();
		String s = String.valueOf(o).trim();
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return (long) Double.parseDouble(s);
		}
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean) return (Boolean) o;
		String s = String.valueOf(o).trim();
		if (s.equalsIgnoreCase("true")) return true;
		if (s.equalsIgnoreCase("false")) return false;
		throw new RuntimeException("Cannot parse: " + s + " as boolean");
	}

	public static char ObjectToChar(Object o) {
		if (o instanceof Character) return (Character) o;
		if (o instanceof Number) return (char) ((Number) o).intValue();
		return String.valueOf(o).charAt(0);
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (test == v) return i;
			if (test == null || v == null) continue;
			if (test instanceof Number && v instanceof Number) {
				if (((Number) test).doubleValue() == ((Number) v).doubleValue()) return i;
			} else if (test instanceof Number && v instanceof String || test instanceof String && v instanceof Number) {
				if (ObjectToString(test).equals(ObjectToString(v))) return i;
			} else if (test.equals(v)) return i;
		}
		return -1;
	}

	public static String TypeToString(Object o, boolean isClass) {
		StringBuilder sb = new StringBuilder("[");
		boolean first = true;
		for (Field f : o.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
			try {
				f.setAccessible(true);
				Object v = f.get(o);
				if (!first) sb.append(", ");
				first = false;
				sb.append(f.getName()).append('=').append(v == o ? "(this)" : ObjectToString(v));
			} catch (Exception ignored) {
			}
		}
		return sb.append(']').toString();
	}

	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
		return Enum.valueOf(cls, name);
	}

	// ---- nested types ----
	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		public BA waitForBA;
		public boolean completed;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();
		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public interface IterableList {
		int getSize();
		Object Get(int index);
	}

	@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
	public @interface ShortName { String value(); }

	@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
	public @interface Version { float value(); }

	@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
	public @interface Author { String value(); }
}
