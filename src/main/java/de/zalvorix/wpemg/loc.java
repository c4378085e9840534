package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.cssutils;
import b4j.example.dateutils;

/**
 * Localisation module. Texts are looked up by their English wording in the table of the current
 * language; a missing table or entry gives the English key back unchanged.
 */
public class loc {
	public static loc mostCurrent = new loc();
	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.loc", null);

	static {
		ba.loadHtSubs(loc.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "de.zalvorix.wpemg.loc", ba);
		}
	}

	public static Common __c = null;
	public static String _currentlangacronym = "en";
	public static Map _tables = null;
	public static cssutils _cssutils = null;
	public static dateutils _dateutils = null;
	public static main _main = null;
	public static util _util = null;
	public static modbus _modbus = null;
	public static statoprog _statoprog = null;
	public static valueparsing _valueparsing = null;
	public static crypt _crypt = null;
	public static pixsysspecifics _pixsysspecifics = null;
	public static spazza _spazza = null;
	public static b4xcollections _b4xcollections = null;
	public static httputils2service _httputils2service = null;
	public static xuiviewsutils _xuiviewsutils = null;

public static Class<?> getObject() {
return loc.class;
}
/**
 * Returns the text for the current language; the English key itself when no translation exists.
 */
public static String  _alize(String _key) throws Exception{
Map _table = null;
if (_tables==null || _tables.IsInitialized()==__c.False || _tables.ContainsKey((Object)(_currentlangacronym))==__c.False) { 
return _key;};
_table = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_tables.Get((Object)(_currentlangacronym))));
return BA.ObjectToString(_table.GetDefault((Object)(_key),(Object)(_key)));
}
/**
 * Display name of a language acronym, as shown in the Settings > Language menu.
 */
public static String  _gettextuallang(String _acronym) throws Exception{
switch (BA.switchObjectToInt(_acronym,"en","it")) {
case 0: {
return "English";}
case 1: {
return "Italiano";}
}
;
return _acronym;
}
public static String  _process_globals() throws Exception{
Map _en = null;
Map _it = null;
_currentlangacronym = "en";
_tables = new Map();
_tables.Initialize();
// One table per language, keyed by the English text; empty for now, so every text stays English.
_en = new Map();
_en.Initialize();
_tables.Put((Object)("en"),(Object)(_en.getObject()));
_it = new Map();
_it.Initialize();
_tables.Put((Object)("it"),(Object)(_it.getObject()));
return "";
}
/**
 * Selects the language from its display name; an empty or unknown name selects English.
 */
public static String  _setlang(String _displayname) throws Exception{
switch (BA.switchObjectToInt(_displayname,"English","Italiano")) {
case 1: {
_currentlangacronym = "it";
break; }
default: {
_currentlangacronym = "en";
break; }
}
;
return "";
}
}
