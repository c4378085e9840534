// Stand-in for the B4J JavaObject library class anywheresoftware.b4j.object.JavaObject: reflective
// access to any Java object; a target that is a Class means static members.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JavaObject extends AbsObjectWrapper<Object> {

	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		setObject(Class.forName(className));
		return this;
	}

	public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
		Class<?> c = Class.forName(className);
		Object[] a = args == null ? new Object[0] : args;
		for (int pass = 0; pass < 2; pass++)
			for (Constructor<?> k : c.getConstructors())
				if (fits(k, a, pass == 0)) { setObject(unwrap(() -> k.newInstance(enums(k, a)))); return this; }
		throw new RuntimeException("No matching constructor: " + className + sig(a));
	}

	public Object RunMethod(String name, Object[] args) throws Exception {
		Object target = getObject();
		boolean stat = target instanceof Class;
		Class<?> c = stat ? (Class<?>) target : target.getClass();
		Object[] a = args == null ? new Object[0] : args;
		for (int pass = 0; pass < 2; pass++)
			for (Method m : c.getMethods())
				if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) == stat && fits(m, a, pass == 0)) {
					Method am = accessible(m);
					Object[] ea = enums(m, a);
					// The library calls Desktop methods like any other method, returning the
					// result and passing on failures. Here, on the JavaFX thread, the call returns
					// null at once and a failure is only printed.
					if (target instanceof java.awt.Desktop && javafx.application.Platform.isFxApplicationThread()) {
						// AWT's GTK calls (Desktop.open...) wait forever for the GDK lock the JavaFX thread
						// holds, so a Desktop action runs beside it and reports its own failure.
						Thread t = new Thread(() -> {
							try { am.invoke(target, ea); } catch (Exception e) { System.out.println("Desktop." + name + " failed: " + (e.getCause() != null ? e.getCause() : e)); }
						}, "awt-desktop");
						t.setDaemon(true);
						t.start();
						return null;
					}
					return unwrap(() -> am.invoke(stat ? null : target, ea));
				}
		if (stat) // methods of the Class object itself (getName, ...)
			for (Method m : Class.class.getMethods())
				if (m.getName().equals(name) && fits(m, a, false)) return unwrap(() -> m.invoke(target, a));
		throw new RuntimeException("Method not found: " + c.getName() + "." + name + sig(a));
	}

	public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
		return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), RunMethod(name, args));
	}

	public Object GetField(String name) throws Exception {
		Object target = getObject();
		Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
		Field f = field(c, name);
		return f.get(Modifier.isStatic(f.getModifiers()) ? null : target);
	}

	public JavaObject GetFieldJO(String name) throws Exception {
		return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), GetField(name));
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		try {
			return c.getField(name);
		} catch (NoSuchFieldException e) {
			for (Class<?> k = c; k != null; k = k.getSuperclass())
				try { Field f = k.getDeclaredField(name); f.setAccessible(true); return f; } catch (NoSuchFieldException | RuntimeException x) { /* up */ }
			throw e;
		}
	}

	interface Call { Object run() throws Exception; }

	static Object unwrap(Call c) throws Exception {
		try {
			return c.run();
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof Exception) throw (Exception) t;
			throw new RuntimeException(t);
		}
	}

	/** A String passed for an enum parameter is converted with Enum.valueOf, as B4J does. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static Object[] enums(Executable e, Object[] a) {
		Class<?>[] p = e.getParameterTypes();
		Object[] r = a.clone();
		for (int i = 0; i < p.length; i++)
			if (p[i].isEnum() && a[i] instanceof String) r[i] = Enum.valueOf((Class) p[i], (String) a[i]);
		return r;
	}

	/** A public method of a non-public (or non-exported) class is invoked through its public declaring supertype. */
	static Method accessible(Method m) {
		Class<?> d = m.getDeclaringClass();
		if (Modifier.isPublic(d.getModifiers()) && d.getModule().isExported(d.getPackageName())) return m;
		for (Class<?> c = m.getDeclaringClass(); c != null; c = c.getSuperclass()) {
			Method r = fromPublic(c, m);
			if (r != null) return r;
		}
		try { m.setAccessible(true); } catch (RuntimeException e) { /* keep */ }
		return m;
	}

	private static Method fromPublic(Class<?> c, Method m) {
		if (Modifier.isPublic(c.getModifiers()) && c.getModule().isExported(c.getPackageName()))
			try { return c.getMethod(m.getName(), m.getParameterTypes()); } catch (NoSuchMethodException e) { /* none */ }
		for (Class<?> i : c.getInterfaces()) {
			Method r = fromPublic(i, m);
			if (r != null) return r;
		}
		return null;
	}

	/** Whether the args fit the parameters: exact (boxed) types first, then primitive widening. */
	static boolean fits(Executable e, Object[] args, boolean exact) {
		Class<?>[] p = e.getParameterTypes();
		if (p.length != args.length) return false;
		for (int i = 0; i < p.length; i++) {
			Object a = args[i];
			if (a == null) { if (p[i].isPrimitive()) return false; continue; }
			if (p[i].isEnum() && a instanceof String) continue;
			if (!p[i].isPrimitive()) { if (!p[i].isInstance(a)) return false; continue; }
			int have = rank(a.getClass()), want = rank(box(p[i]));
			if (p[i] == boolean.class) { if (!(a instanceof Boolean)) return false; continue; }
			if (have < 0 || want < 0) return false;
			if (exact ? have != want : !widens(a.getClass(), box(p[i]))) return false;
		}
		return true;
	}

	private static final Class<?>[] ORDER = { Byte.class, Short.class, Character.class, Integer.class, Long.class, Float.class, Double.class };

	private static int rank(Class<?> c) {
		for (int i = 0; i < ORDER.length; i++) if (ORDER[i] == c) return i;
		return -1;
	}

	private static boolean widens(Class<?> from, Class<?> to) {
		if (from == to) return true;
		if (from == Character.class) return to == Integer.class || to == Long.class || to == Float.class || to == Double.class;
		if (to == Character.class) return false;
		if (from == Byte.class && to == Short.class) return true;
		return rank(from) < rank(to) && rank(from) != rank(Character.class) && (from != Short.class || to != Character.class);
	}

	private static Class<?> box(Class<?> p) {
		if (p == int.class) return Integer.class;
		if (p == long.class) return Long.class;
		if (p == double.class) return Double.class;
		if (p == float.class) return Float.class;
		if (p == short.class) return Short.class;
		if (p == byte.class) return Byte.class;
		if (p == char.class) return Character.class;
		if (p == boolean.class) return Boolean.class;
		return p;
	}

	private static String sig(Object[] a) {
		StringBuilder sb = new StringBuilder("(");
		for (Object o : a) sb.append(sb.length() > 1 ? ", " : "").append(o == null ? "null" : o.getClass().getSimpleName());
		return sb.append(")").toString();
	}
}
