// Stand-in for the B4J jCore class anywheresoftware.b4a.keywords.Common: the B4X keywords
// (Log, CallSub*, Sleep, Wait For, conversions...) as static members, reached through null `__c` fields.
package anywheresoftware.b4a.keywords;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import javafx.application.Platform;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static final String TAB = "\t";
	public static Bit Bit = null;
	public static anywheresoftware.b4a.objects.streams.File File = null;
	public static DateTime DateTime = null;
	public static Regex Regex = null;
	public static Locale stringLocale = Locale.US;
	public static float Density = 1f;

	static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "b4x-scheduler");
		t.setDaemon(true);
		return t;
	});

	// ---- logging ----
	public static void LogImpl(String id, String msg, int color) { System.out.println(msg); }
	public static void LogDebug(String msg) { System.out.println(msg); }
	public static void LogError(String msg) { System.err.println(msg); }

	// ---- math / conversions ----
	public static double Abs(double d) { return Math.abs(d); }
	public static int Abs(int i) { return Math.abs(i); }
	public static double Max(double a, double b) { return Math.max(a, b); }
	public static double Min(double a, double b) { return Math.min(a, b); }
	public static double Floor(double d) { return Math.floor(d); }
	public static double Power(double b, double e) { return Math.pow(b, e); }
	public static double Round2(double d, int digits) {
		if (Double.isNaN(d) || Double.isInfinite(d)) return d;
		return new BigDecimal(Double.toString(d)).setScale(digits, RoundingMode.HALF_UP).doubleValue();
	}
	public static int Rnd(int min, int max) { return min >= max ? min : ThreadLocalRandom.current().nextInt(min, max); }
	public static boolean Not(boolean b) { return !b; }
	public static char Chr(int code) { return (char) code; }
	public static boolean IsNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	public static String GetType(Object o) { return o == null ? "null" : o.getClass().getName(); }
	public static String BytesToString(byte[] data, int start, int length, String charset) {
		try {
			return new String(data, start, length, charset);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	public static String SmartStringFormatter(String format, Object value) {
		if (format == null || format.isEmpty()) return BA.ObjectToString(value);
		String f = format.toLowerCase(Locale.US);
		if (f.startsWith("1.") || f.startsWith("0.") || f.matches("\\d+\\.\\d+")) {
			String[] p = f.split("\\.");
			int min = Integer.parseInt(p[0]), dec = Integer.parseInt(p[1]);
			java.text.DecimalFormat df = new java.text.DecimalFormat("", java.text.DecimalFormatSymbols.getInstance(Locale.US));
			df.setMinimumIntegerDigits(min);
			df.setMaximumFractionDigits(dec);
			df.setGroupingUsed(false);
			return df.format(BA.ObjectToNumber(value));
		}
		// Any other format, such as the Date, Time, DateTime or xml formats of B4X smart strings,
		// is printed as the plain value in this stub, unlike jCore, which formats by those names.
		return BA.ObjectToString(value);
	}
	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.setObject(Arrays.asList(array));
		return l;
	}
	public static int DipToCurrent(int dip) { return (int) (dip * Density); }
	public static void setDensity(double dpi) { Density = 1f; } // JavaFX scales HiDPI itself: one dip = one pixel
	public static String GetSystemProperty(String key, String def) { return System.getProperty(key, def); }
	public static void ExitApplication() {
		try {
			Platform.exit();
		} catch (Throwable ignored) {
		}
		System.exit(0);
	}

	// ---- events / sender / errors ----
	public static Object Sender(BA ba) { return BA.senderHolder.get(); }
	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.getLastException());
		return e;
	}

	// ---- CallSub ----
	static Object callSub(BA mine, Object component, String sub, Object... args) throws Exception {
		if (component instanceof ObjectWrapper && !(component instanceof B4AClass)) component = ((ObjectWrapper<?>) component).getObject();
		if (component instanceof String) component = Class.forName(BA.packageName + "." + ((String) component).toLowerCase(BA.cul));
		Object sender = mine == null ? null : mine.eventsTarget;
		if (component instanceof BA.SubDelegator) {
			Object r = ((BA.SubDelegator) component).callSub(sub, sender, args);
			if (r != BA.SubDelegator.SubNotFound) return r;
		}
		BA cba = BA.getComponentBA(component);
		if (cba == null) return null;
		boolean isClass = component instanceof B4AClass;
		return cba.raiseEvent2(sender, isClass, sub.toLowerCase(BA.cul), false, args);
	}

	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception { return callSub(ba, component, sub); }
	public static Object CallSubNew2(BA ba, Object component, String sub, Object a1) throws Exception { return callSub(ba, component, sub, a1); }
	public static Object CallSubNew3(BA ba, Object component, String sub, Object a1, Object a2) throws Exception { return callSub(ba, component, sub, a1, a2); }

	private static void delayed(BA ba, Object component, String sub, Object... args) {
		Runnable r = () -> {
			try {
				callSub(ba, component, sub, args);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		};
		if (ba != null) ba.postRunnable(r);
		else BA.runOnFx(r);
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) { delayed(ba, component, sub); }
	public static void CallSubDelayed2(BA ba, Object component, String sub, Object a1) { delayed(ba, component, sub, a1); }

	// ---- resumable subs ----
	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		if (senderFilter instanceof AbsObjectWrapper) senderFilter = ((AbsObjectWrapper<?>) senderFilter).getObjectOrNull();
		else if (senderFilter instanceof ObjectWrapper && !(senderFilter instanceof B4AClass)) senderFilter = ((ObjectWrapper<?>) senderFilter).getObject();
		if (senderFilter instanceof BA.ResumableSub) ((BA.ResumableSub) senderFilter).waitForBA = ba;
		ba.waitFor(event, rs, senderFilter);
	}

	public static void Sleep(BA ba, BA.ResumableSub rs, int ms) {
		Runnable r = () -> ba.resumeFromRuntime(rs, null);
		if (ms <= 0) Platform.runLater(r);
		else scheduler.schedule(() -> Platform.runLater(r), ms, TimeUnit.MILLISECONDS);
	}

	public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
		BA.runOnFx(() -> {
			rs.completed = true;
			if (rs.waitForBA != null) rs.waitForBA.raiseEvent(rs, "complete", value);
		});
	}

	// Stand-in for the jCore wrapper returned by resumable subs with a return value.
	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
		public boolean getCompleted() { return getObject().completed; }
	}
}
