/*
 * Turns setting strings that refer to device parameters into text and shifts decimal points in
 * numeric values. _arytparser reads a leading P_, SP_, L_ or fw name and looks up its value on
 * main._connecteddevice, cut down to an int. That number is the result as it stands, or is scaled
 * by a "!div"/"!mul" suffix through _solvestring, or picks an entry from a following
 * [key=value,...] list, with _arythelper narrowing nested lists. _setdecimals resolves values and
 * decimal counts through the same parser before moving the point. All state is static.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4j.objects.FxBA;

public class valueparsing {
public static valueparsing mostCurrent = new valueparsing();
public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.valueparsing", null);
static {
ba.loadHtSubs(valueparsing.class);
if (ba.getClass().getName().endsWith("ShellBA")) {
ba.raiseEvent2(null, true, "SHELL", false);
ba.raiseEvent2(null, true, "CREATE", true, "de.zalvorix.wpemg.valueparsing", ba);
}
}
public static anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4j.objects.JFX _fx = null;
/**
 * When true, a parameter that has been modified and has a non-empty _value_new is read from
 * _value_new instead of _value_decoded.
 */
public static boolean _parse_modified_values = false;
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
public static de.zalvorix.wpemg.main _main = null;
public static de.zalvorix.wpemg.util _util = null;
public static de.zalvorix.wpemg.modbus _modbus = null;
public static de.zalvorix.wpemg.statoprog _statoprog = null;
public static de.zalvorix.wpemg.crypt _crypt = null;
public static de.zalvorix.wpemg.loc _loc = null;
public static de.zalvorix.wpemg.pixsysspecifics _pixsysspecifics = null;
public static de.zalvorix.wpemg.spazza _spazza = null;
public static de.zalvorix.wpemg.b4xcollections _b4xcollections = null;
public static de.zalvorix.wpemg.httputils2service _httputils2service = null;
public static de.zalvorix.wpemg.xuiviewsutils _xuiviewsutils = null;
/**
 * Returns the entry whose key matches the target in a comma-separated list that may hold nested
 * brackets. The key is whatever util._valueparse reads at that "=". If no key matches, the whole
 * text comes back unchanged.
 */
public static String  _arythelper(String _arytstring,String _targetarytid) throws Exception{
int _i = 0;
String _char = "";
String _xparameter = "";
String _offset = "";
int _start = 0;
int _stop = 0;
int _wrapcount = 0;
int _t = 0;
_i = 0;
_t = 0;
_start = 0;
_stop = 0;
_wrapcount = 0;
_xparameter = "";
_offset = "";
_char = "";
_start = (int) (-1);
{
final int step13 = 1;
final int limit13 = (int) (_arytstring.length()-1);
_i = (int) (0) ;
for (;_i <= limit13 ;_i = _i + step13 ) {
_char = BA.ObjectToString(_arytstring.charAt(_i));
if (_char.equals("[")) { 
_wrapcount = (int) (_wrapcount+1);
 }else if(_char.equals("]")) { 
_wrapcount = (int) (_wrapcount-1);
 };
// only "=" outside of nested brackets marks an entry of this level
if (_char.equals("=") && _wrapcount==0) { 
_offset = util._valueparse(_arytstring,_i);
if (_offset.equals(_targetarytid)) { 
_start = _i;
if (true) break;
 };
 };
 }
};
if (_start==-1) { 
if (true) return _arytstring;
 };
// Depth restarts after the matched "=", so commas inside the entry's own brackets do not end it.
// With "=" at 5 and the next depth-zero comma at 12, characters 6 to 11 are returned; with no such
// comma the entry runs to the end.
_stop = (int) (-1);
_wrapcount = (int) (0);
{
final int step44 = 1;
final int limit44 = (int) (_arytstring.length()-1);
_t = (int) (_start+1) ;
for (;_t <= limit44 ;_t = _t + step44 ) {
_char = BA.ObjectToString(_arytstring.charAt(_t));
if (_char.equals("[")) { 
_wrapcount = (int) (_wrapcount+1);
 }else if(_char.equals("]")) { 
_wrapcount = (int) (_wrapcount-1);
 };
if (_char.equals(",") && _wrapcount==0) { 
_stop = _t;
if (true) break;
 };
 }
};
if (_stop==-1) { 
if (true) return _arytstring.substring((int) (_start+1));
 };
_xparameter = _arytstring.substring((int) (_start+1),_stop);
if (true) return _xparameter;
return "";
}
/**
 * Resolves a setting to text. It gives a number when the name resolves to a numeric value, and the
 * name itself when it cannot, so callers may receive either.
 */
public static String  _arytparser(String _settingscolon) throws Exception{
String _valname = BA.ObjectToString(_settingscolon.charAt((int) (0)));
int _iter = 0;
String _datavalue = "";
int _intvalue = 0;
if (_settingscolon.startsWith("x")) { 
if (true) return "0";
 };
// without a parameter prefix the text up to the first control character is returned
if (!_settingscolon.startsWith("P_") && !_settingscolon.startsWith("SP_") && !_settingscolon.startsWith("L_") && !_settingscolon.startsWith("fw")) { 
String _plain = "";
// For example "FLOAT[0=A]" gives "FLOAT".
for (int _t = 0; _t <= _settingscolon.length()-1; _t++) {
if (_iscontrolchar(_settingscolon.charAt(_t))) { 
if (true) return _plain;
 };
_plain = _plain+BA.ObjectToString(_settingscolon.charAt(_t));
}
if (true) return _plain;
 };
// Grows the name up to a control character. Afterwards _iter is the index of its last character,
// so "P_12,..." gives "P_12" with _iter 3.
while (_settingscolon.length()>_iter+1) {
if (_iscontrolchar(_settingscolon.charAt((int) (_iter+1)))) { 
if (true) break;
 };
_valname = _valname+BA.ObjectToString(_settingscolon.charAt((int) (_iter+1)));
_iter = (int) (_iter+1);
 }
;
// "!" separates the parameter name from an operation on its value
if (_valname.contains("!")) { 
int _mark = _valname.indexOf("!");
_datavalue = _valname.substring((int) (_mark+1));
_valname = _valname.substring((int) (0),_mark);
// Cutting the setting to the name's length makes the check below see a bare name, so the suffix
// always goes to _solvestring. "P_5!div10" gives the name "P_5" and the operation "div10".
_settingscolon = _settingscolon.substring((int) (0),_mark);
 };
if (!_valname.toLowerCase(Common.stringLocale).equals("fw") && !_valname.toLowerCase(Common.stringLocale).equals("firmware")) { 
parameter _prm = main._connecteddevice._findparameter(_valname);
// A missing parameter, one never set, or one with a non-numeric value makes the name itself the
// result.
if (!_prm.IsInitialized()) { 
if (true) return _valname;
 };
if (!_prm._value_hasbeenset) { 
if (true) return _valname;
 };
if (_parse_modified_values && _prm._value_hasbeenmodified && !_prm._value_new.equals("")) { 
if ((__c.IsNumber(_prm._value_new)) == false) { 
if (true) return _valname;
 };
// The value passes through double before the int cast, so "12.7" becomes 12 and "-3.9" becomes -3.
_intvalue = (int) (Double.parseDouble(_prm._value_new));
 }else { 
if ((__c.IsNumber(_prm._value_decoded)) == false) { 
if (true) return _valname;
 };
_intvalue = (int) (Double.parseDouble(_prm._value_decoded));
 };
 }else {
_intvalue = (int) (Double.parseDouble(main._connecteddevice._firmwarerev));
 };
if (_valname.length()+1>=_settingscolon.length()) { 
if ((_datavalue.equals("")) == false) { 
if (true) return _solvestring(_intvalue,_datavalue);
 };
if (true) return BA.NumberToString(_intvalue);
 };
// Chooses by the character after the name: a comma (case 0) ends the reference, "[" (case 1) opens
// a value list, and "]" (case 2) returns the plain number.
switch (BA.switchObjectToInt(_settingscolon.charAt((int) (_iter+1)),BA.ObjectToChar(","),BA.ObjectToChar("["),BA.ObjectToChar("]"))) {
case 0: {
if ((_datavalue.equals("")) == false) { 
if (true) return _solvestring(_intvalue,_datavalue);
 };
if (true) return BA.NumberToString(_intvalue);
 break; }
case 1: {
// The scan starts two characters past "[" with one bracket open. It stops once the previous
// character is a "]" that brought the depth to zero, which leaves _innerend one past it.
int _innerend = (int) (_iter+3);
int _arraycount = (int) (1);
// find the "]" that closes the bracket after the name
while (_innerend<_settingscolon.length() && (_settingscolon.charAt((int) (_innerend-1))!=BA.ObjectToChar("]") || _arraycount>0)) {
String _char = BA.ObjectToString(_settingscolon.charAt(_innerend));
if (_char.equals("[")) { 
_arraycount = (int) (_arraycount+1);
 }else if(_char.equals("]")) { 
_arraycount = (int) (_arraycount-1);
 };
_innerend = (int) (_innerend+1);
 }
;
// Without a closing bracket "false" is returned instead of a value.
if (_arraycount>0) { 
if (true) return "false";
 };
// For "P_1[0=A,1=B]" (_iter 2) this is "0=A,1=B".
String _innerprm = _settingscolon.substring((int) (_iter+2),(int) (_innerend-1));
if (_innerprm.contains("[")) { 
// A nested list is first narrowed by _arythelper to the entry for this value, and that entry is
// parsed again.
if (true) return _arytparser(_arythelper(_innerprm,BA.NumberToString(_intvalue)));
 };
// The text after a matching "=" is parsed again, and that parse stops at the next control
// character, so with value 0 "A,1=B" yields "A". If no key matches, the plain number is returned.
for (int _i = 0; _i <= _innerprm.length()-1; _i++) {
if (_innerprm.charAt(_i)==BA.ObjectToChar("=")) { 
if (util._valueparse(_innerprm,_i).equals(BA.NumberToString(_intvalue))) { 
if (true) return _arytparser(_innerprm.substring((int) (_i+1)));
 };
 };
}
 break; }
case 2: {
if (true) return BA.NumberToString(_intvalue);
 break; }
}
;
return BA.NumberToString(_intvalue);
}
/**
 * Behaves like _arytparser but adds an early exit for short strings. Its nested lists are resolved
 * through _arytparser, not through this method.
 */
public static String  _arytparser_light(String _settingscolon) throws Exception{
String _valname = BA.ObjectToString(_settingscolon.charAt((int) (0)));
int _iter = 0;
String _datavalue = "";
int _intvalue = 0;
if (_settingscolon.startsWith("x")) { 
if (true) return "0";
 };
// short names with a number after "_" are returned unchanged
if (_settingscolon.length()<7 && !_settingscolon.contains("[")) { 
String[] _parts = Regex.Split("_",_settingscolon);
if (_parts.length>1 && __c.IsNumber(_parts[1])) { 
if (true) return _settingscolon;
 };
 };
// without a parameter prefix the text up to the first control character is returned
if (!_settingscolon.startsWith("P_") && !_settingscolon.startsWith("SP_") && !_settingscolon.startsWith("L_") && !_settingscolon.startsWith("fw")) { 
String _plain = "";
for (int _t = 0; _t <= _settingscolon.length()-1; _t++) {
if (_iscontrolchar(_settingscolon.charAt(_t))) { 
if (true) return _plain;
 };
_plain = _plain+BA.ObjectToString(_settingscolon.charAt(_t));
}
if (true) return _plain;
 };
while (_settingscolon.length()>_iter+1) {
if (_iscontrolchar(_settingscolon.charAt((int) (_iter+1)))) { 
if (true) break;
 };
_valname = _valname+BA.ObjectToString(_settingscolon.charAt((int) (_iter+1)));
_iter = (int) (_iter+1);
 }
;
// "!" separates the parameter name from an operation on its value
if (_valname.contains("!")) { 
int _mark = _valname.indexOf("!");
_datavalue = _valname.substring((int) (_mark+1));
_valname = _valname.substring((int) (0),_mark);
_settingscolon = _settingscolon.substring((int) (0),_mark);
 };
if (!_valname.toLowerCase(Common.stringLocale).equals("fw") && !_valname.toLowerCase(Common.stringLocale).equals("firmware")) { 
parameter _prm = main._connecteddevice._findparameter(_valname);
if (!_prm.IsInitialized()) { 
if (true) return _valname;
 };
if (!_prm._value_hasbeenset) { 
if (true) return _valname;
 };
if (_parse_modified_values && _prm._value_hasbeenmodified && !_prm._value_new.equals("")) { 
if ((__c.IsNumber(_prm._value_new)) == false) { 
if (true) return _valname;
 };
_intvalue = (int) (Double.parseDouble(_prm._value_new));
 }else { 
if ((__c.IsNumber(_prm._value_decoded)) == false) { 
if (true) return _valname;
 };
_intvalue = (int) (Double.parseDouble(_prm._value_decoded));
 };
 }else {
_intvalue = (int) (Double.parseDouble(main._connecteddevice._firmwarerev));
 };
if (_valname.length()+1>=_settingscolon.length()) { 
if ((_datavalue.equals("")) == false) { 
if (true) return _solvestring(_intvalue,_datavalue);
 };
if (true) return BA.NumberToString(_intvalue);
 };
switch (BA.switchObjectToInt(_settingscolon.charAt((int) (_iter+1)),BA.ObjectToChar(","),BA.ObjectToChar("["),BA.ObjectToChar("]"))) {
case 0: {
if ((_datavalue.equals("")) == false) { 
if (true) return _solvestring(_intvalue,_datavalue);
 };
if (true) return BA.NumberToString(_intvalue);
 break; }
case 1: {
int _innerend = (int) (_iter+3);
int _arraycount = (int) (1);
// find the "]" that closes the bracket after the name
while (_innerend<_settingscolon.length() && (_settingscolon.charAt((int) (_innerend-1))!=BA.ObjectToChar("]") || _arraycount>0)) {
String _char = BA.ObjectToString(_settingscolon.charAt(_innerend));
if (_char.equals("[")) { 
_arraycount = (int) (_arraycount+1);
 }else if(_char.equals("]")) { 
_arraycount = (int) (_arraycount-1);
 };
_innerend = (int) (_innerend+1);
 }
;
if (_arraycount>0) { 
if (true) return "false";
 };
String _innerprm = _settingscolon.substring((int) (_iter+2),(int) (_innerend-1));
if (_innerprm.contains("[")) { 
if (true) return _arytparser(_arythelper(_innerprm,BA.NumberToString(_intvalue)));
 };
for (int _i = 0; _i <= _innerprm.length()-1; _i++) {
if (_innerprm.charAt(_i)==BA.ObjectToChar("=")) { 
if (util._valueparse(_innerprm,_i).equals(BA.NumberToString(_intvalue))) { 
if (true) return _arytparser(_innerprm.substring((int) (_i+1)));
 };
 };
}
 break; }
case 2: {
if (true) return BA.NumberToString(_intvalue);
 break; }
}
;
return BA.NumberToString(_intvalue);
}
/**
 * Labels a decimal count: "2" gives "2 (0.00)", "0" gives "0 (No decimals)", and empty,
 * non-numeric or "null" input gives "0".
 */
public static String  _formatdecimalzeros(String _value) throws Exception{
String _decpos = "";
String _mystring = "";
if (_value.equals("") || __c.IsNumber(_value)==__c.False || _value.equals("null")) { 
if (true) return "0";
 };
if ((double)(Double.parseDouble(_value))<0) { 
_value = BA.NumberToString((double)(Double.parseDouble(_value))*-1);
 };
_mystring = _value;
// the first character gives the number of decimals
_decpos = _value;
// Only the first digit counts for longer input, so "12" is labelled "12 (0.0)".
if (_value.length()>1) { 
_decpos = _value.substring((int) (0),(int) (1));};
if ((double)(Double.parseDouble(_decpos))>0) { 
_mystring = _mystring+" (0.";
for (int _i = 0; _i <= (int) (Double.parseDouble(_decpos)-1); _i++) {
_mystring = _mystring+"0";
}
_mystring = _mystring+")";
 }else if(_decpos.equals(BA.NumberToString(0))) { 
_mystring = "0 (No decimals)";
 };
if (true) return _mystring;
return "";
}
/**
 * These four characters end a name or an entry in setting strings.
 */
public static boolean  _iscontrolchar(char _char1) throws Exception{
if (_char1==BA.ObjectToChar("=") || _char1==BA.ObjectToChar(",") || _char1==BA.ObjectToChar("[") || _char1==BA.ObjectToChar("]")) { 
if (true) return __c.True;
 }else {
if (true) return __c.False;
 };
return false;
}
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_parse_modified_values = __c.True;
return "";
}
/**
 * The decimal setting may be a literal count, a parameter reference holding the count, or "x<n>".
 * A count moves the point left, or right when _reverse is true. FLOAT types skip the shift and go
 * to util._cutdecimals.
 */
public static String  _setdecimals(String _value,String _dcommascolon,String _valtypecolon,boolean _reverse) throws Exception{
String _numstring1 = "";
String _numstring2 = "";
int _pos = 0;
String _dcommaschar = "";
int _dcomma = 0;
_dcommascolon = _dcommascolon == null ? "" : _dcommascolon.trim();
_value = _value.trim();
if (_value.equals("")) { 
if (true) return "";};
if (_dcommascolon.equals("") || _dcommascolon.equals(" ") || _dcommascolon== null || _dcommascolon.equals("null")) { 
_dcommascolon = "0";
 };
if (_valtypecolon.contains("[") || _valtypecolon.contains("_")) { 
_valtypecolon = _arytparser(_valtypecolon);
 };
if (_valtypecolon.equals("FLOAT")) { 
if (_dcommascolon.contains("_")) { 
_dcommascolon = _arytparser(_dcommascolon);};
if (_value.contains("_")) { 
_value = _arytparser(_value);};
if (true) return util._cutdecimals(_value,(int)(Double.parseDouble(_dcommascolon)));
 };
if (_value.contains("[") || _value.contains("_")) { 
_value = _arytparser(_value);
 };
// "x<n>" multiplies (or, reversed, divides) the value by n
if (_dcommascolon.startsWith("x") && __c.IsNumber(_value)) { 
int _intvalue = (int) (Double.parseDouble(_value));
// The value is cut to an int first, so "7" with "x10" gives "70", or "0.7" when reversed. A
// non-numeric factor falls through to the rules below.
if (__c.IsNumber(_dcommascolon.substring((int) (1)))) { 
int _factor = (int) (Double.parseDouble(_dcommascolon.substring((int) (1))));
if (_reverse==__c.False) { 
if (true) return BA.NumberToString(_intvalue*_factor);
 };
if (true) return BA.NumberToString((double) _intvalue/_factor);
 };
 };
// A literal "2" becomes "-2" here, so the shift code below gets it. "0" and counts that are
// already negative stay unchanged.
if ((_dcommascolon.startsWith("-")) == false && __c.IsNumber(_dcommascolon) && !_dcommascolon.equals("0")) { 
_dcommascolon = BA.NumberToString(0-(double)(Double.parseDouble(_dcommascolon)));
 };
if (_dcommascolon.contains("_")==__c.False && !_dcommascolon.startsWith("fw")) { 
if ((__c.IsNumber(_value)) == false) { 
if (true) return _value;
 };
_dcomma = (int)(Double.parseDouble(_dcommascolon));
// With zero, "12.5" becomes "12" and "12" stays "12". A positive count pads or cuts to that many
// decimals.
if (_dcomma>=0) { 
_pos = _value.lastIndexOf(".");
if (_pos==-1) { 
_pos = _value.length();
if (_dcomma==0) { 
if (true) return _value;
 }else {
_value = _value+".";
while (_dcomma!=0) {
_value = _value+"0";
_dcomma = (int) (_dcomma-1);
 }
;
if (true) return _value;
 };
 }else {
if (_dcomma==0) { 
if (true) return _value.substring((int) (0),_pos);
 }else {
while (_value.length()<_pos+_dcomma+1) {
_value = _value+"0";
 }
;
_value = _value.substring((int) (0),_pos+_dcomma+1);
if (true) return _value;
 };
 };
 };
 };
// A count read from a parameter is made negative the same way, and a non-numeric result means no
// shift.
if (_dcommascolon.contains("_") || _dcommascolon.startsWith("fw")) { 
_dcommaschar = _arytparser(_dcommascolon);
if (__c.IsNumber(_dcommaschar)==__c.False) { 
_dcomma = (int) (0);
 }else {
if ((double)(Double.parseDouble(_dcommaschar))>0) { 
_dcomma = (int) (0-Double.parseDouble(_dcommaschar));
 }else {
_dcomma = (int)(Double.parseDouble(_dcommaschar));
 };
 };
 };
// Reverse shifts the point right by the count: "12" with 2 becomes "1200", and "1.234" with 2
// becomes "123.4".
if (_reverse==__c.True) { 
_pos = _value.lastIndexOf(".");
if (_pos==-1) { 
_numstring1 = _value;
for (int _t = 0; _t <= (int) (__c.Abs(_dcomma))-1; _t++) {
_numstring1 = _numstring1+"0";
}
_value = _numstring1;
 }else {
while (_value.length()<0-_dcomma+1+_pos) {
_value = _value+"0";
 }
;
_numstring1 = _value.substring((int) (0),_pos)+_value.substring((int) (_pos+1),0-_dcomma+1+_pos);
if (_value.length()>_numstring1.length()+1) { 
_value = _numstring1+"."+_value.substring((int) (0-_dcomma+1+_pos));
 }else {
_value = _numstring1;
 };
 };
// Leading zeros are dropped down to one character, and a leading "." gets a "0" back, so "0.05"
// with 1 goes through "00.5" to "0.5".
while (_value.indexOf("0")==0 && _value.length()>1) {
_value = _value.substring((int) (1));
 }
;
if (_value.startsWith(".")) { 
_value = "0"+_value;
 };
 }else {
// Forward shifts the point left by the count. The sign is held apart and put back in front.
_dcomma = (int) (__c.Abs(_dcomma));
_numstring1 = "";
_numstring2 = "";
if (_value.startsWith("-")) { 
_numstring2 = "-";
_value = _value.substring((int) (1));
 };
_pos = _value.lastIndexOf(".");
if (_pos==-1) { 
_pos = _value.length();};
// leading zeros keep at least one digit in front of the decimal point
while (_pos+_numstring1.length()<=_dcomma) {
_numstring1 = "0"+_numstring1;
 }
;
// "1234" with 2 gives shift 2 and "12.34". "5" with 2 is padded to "005" and gives "0.05".
// Trailing zeros stay, so "1200" with 2 gives "12.00".
int _shift = _pos+_numstring1.length()-_dcomma;
_numstring1 = _numstring1+_value.replace(".","");
_numstring2 = _numstring2+_numstring1.substring((int) (0),_shift);
if ((_numstring1.substring(_shift).equals(""))==false) { 
_numstring2 = _numstring2+"."+_numstring1.substring(_shift);
 };
_value = _numstring2;
 };
if (true) return _value;
return "";
}
/**
 * The operand is read from the fourth character on, so the operation name fills the first three. A
 * non-numeric operand, or a name that is neither div nor mul, returns the value unchanged.
 */
public static String  _solvestring(int _value,String _solvestring) throws Exception{
int _int_operand = 0;
if ((__c.IsNumber(_solvestring.substring((int) (3)))) == false) { 
if (true) return BA.NumberToString(_value);
 };
_int_operand = (int)(Double.parseDouble(_solvestring.substring((int) (3))));
// Division is done in double and truncated toward zero, so 7 div 2 gives 3 and -7 div 2 gives -3.
if (_solvestring.contains("div")) { 
// 16-bit devices wrap the result to a signed short
if (main._connecteddevice._parameters_lenght==16) { 
if (true) return BA.NumberToString((short) (int) ((double)(_value)/(double)(_int_operand)));
 }else {
if (true) return BA.NumberToString((int) ((double)(_value)/(double)(_int_operand)));
 };
 }else if(_solvestring.contains("mul")) { 
if (main._connecteddevice._parameters_lenght==16) { 
// 300 mul 200 is 60000, which becomes -5536 as a short. Other lengths keep the 32-bit product.
if (true) return BA.NumberToString((short) (_value*_int_operand));
 }else {
if (true) return BA.NumberToString(_value*_int_operand);
 };
 }else {
if (true) return BA.NumberToString(_value);
 };
return "";
}
public static Class<?> getObject() {
		return valueparsing.class;
	}

}
