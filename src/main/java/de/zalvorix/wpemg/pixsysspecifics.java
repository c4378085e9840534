/*
 * Gives the pixsysspecifics name a static FxBA context and a static slot for each other module,
 * every slot starting null. getObject returns the class and _process_globals returns an empty
 * string, and the class holds no other state or behaviour.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.cssutils;
import b4j.example.dateutils;

/**
 * Code module with no members of its own beyond the process globals.
 */
public class pixsysspecifics {
	public static pixsysspecifics mostCurrent = new pixsysspecifics();
	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.pixsysspecifics", null);

	static {
		ba.loadHtSubs(pixsysspecifics.class);
		// Only when the context's class name ends in ShellBA are two events raised, SHELL and then
		// CREATE with the full module name and the context; otherwise the static block just loads
		// the subs.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "de.zalvorix.wpemg.pixsysspecifics", ba);
		}
	}

	public static Common __c = null;
	public static cssutils _cssutils = null;
	public static dateutils _dateutils = null;
	public static main _main = null;
	public static util _util = null;
	public static modbus _modbus = null;
	public static statoprog _statoprog = null;
	public static valueparsing _valueparsing = null;
	public static crypt _crypt = null;
	public static loc _loc = null;
	public static spazza _spazza = null;
	public static b4xcollections _b4xcollections = null;
	public static httputils2service _httputils2service = null;
	public static xuiviewsutils _xuiviewsutils = null;

public static Class<?> getObject() {
return pixsysspecifics.class;
}
public static String  _process_globals() throws Exception{
return "";
}
}
