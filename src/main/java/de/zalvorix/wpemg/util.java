/*
 * Static helper module for a JavaFX desktop program that talks to register-based devices. It
 * converts between bit strings, bytes, shorts, ints and hex text, applies bit masks, and computes
 * checksums over memory images and Modbus frames. It also formats numbers, file names and colours,
 * converts temperatures and time units, and holds fixed lookup tables keyed by device head codes
 * or sensor names. Further helpers compare lists, size windows and dialogs, and set tooltips and
 * images on JavaFX controls. Every method is static and shares the module's BA object and the
 * ByteConverter that process_globals creates, so process_globals must run before mergelistarray or
 * shorttobytes are called; several other conversions use main's converter instead.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.util.Arrays;

import javafx.scene.paint.Paint;

public class util {
	public static util mostCurrent = new util();
	/**
	 * ba is the module's event and error context: every catch block records its exception here
	 * with setLastException, and the ImageViews built in setimagetoview and setimagetoview2 are
	 * initialized with it.
	 */
	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.util", null);

	static {
		// Registers this class's subs with the BA; under a ShellBA the SHELL and CREATE events are
		// then raised so the shell can take over the module.
		ba.loadHtSubs(util.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "de.zalvorix.wpemg.util", ba);
		}
	}

	public static Common __c = null;
	public static StringUtils _stu = null;
	/**
	 * Stays null until process_globals runs; mergelistarray and shorttobytes dereference it
	 * directly.
	 */
	public static ByteConverter _bc = null;
	public static B4XViewWrapper.XUI _xui = null;
	public static cssutils _cssutils = null;
	public static dateutils _dateutils = null;
	public static main _main = null;
	public static modbus _modbus = null;
	public static statoprog _statoprog = null;
	public static valueparsing _valueparsing = null;
	public static crypt _crypt = null;
	public static loc _loc = null;
	public static pixsysspecifics _pixsysspecifics = null;
	public static spazza _spazza = null;
	public static b4xcollections _b4xcollections = null;
	public static httputils2service _httputils2service = null;
	public static xuiviewsutils _xuiviewsutils = null;

public static Class<?> getObject() {
return util.class;
}
/**
 * Isolates a bit field: the mask may be a bit string or a decimal number (see parsebitorint), the
 * value is ANDed with it and then shifted right by the mask's trailing zeros. Example: value
 * 0xABCD with mask "3840" (0x0F00) gives 0x0B00, shifted by 8, so 11. An empty or null mask
 * returns the value unchanged.
 */
public static int  _applymask(int _value,String _mask) throws Exception{
int _maskint = 0;
int _masked = 0;
if (_mask==null || _mask.trim().equals("")) {
return _value;
}
_maskint = _parsebitorint(_mask.trim());
_masked = __c.Bit.And(_value,_maskint);
return __c.Bit.ShiftRight(_masked,_getmaskshift(_maskint));
}
/**
 * Byte-by-byte equality of two arrays; a null argument raises inside the try, so it is recorded in
 * ba and reported as false.
 */
public static boolean  _arraybytecompare(byte[] _a1,byte[] _a2) throws Exception{
int _i = 0;
try {
if (_a1.length!=_a2.length) {
return false;
}
final int limit2 = _a1.length-1;
for (_i = 0; _i <= limit2; _i++) {
if (_a1[_i]!=_a2[_i]) {
return false;
}
}
return true;
}
catch (Exception e7) {
ba.setLastException(e7);
return false;
}
}
/**
 * Returns 0 for fewer than 8 characters. Bit i is taken from the character at position 7-i, so the
 * string is read as 8 bits with the most significant bit first.
 */
public static byte  _binarystringtobyte(String _bitstring) throws Exception{
String _bits = _bitstring.trim();
int _i = 0;
if (_bits.length()<8) {
return (byte) 0;
}
short[] _arr = new short[2];
_arr[0] = (short) 0;
final int limit3 = 7;
for (_i = 0; _i <= limit3; _i++) {
// Character 7-i maps to bit i, so "00000101" sets bits 0 and 2 and gives 5; any character other
// than '1' counts as 0.
if (_bits.charAt(7-_i)==BA.ObjectToChar("1")) {
_arr[0] = (short) (int) (_arr[0]+__c.Power(2.0,_i));
}
}
// The value is placed in a two-short array and converted to bytes; element 1 is the low byte of
// the first short when main's converter writes big-endian, which turns values 128 to 255 into
// negative bytes.
return main._bc.ShortsToBytes(_arr)[1];
}
/**
 * Walks the string from the right, doubling the place value each step, so "101" gives 5; every
 * character that is not "1" is treated as 0 and nothing is validated.
 */
public static int  _bintodec(String _bin) throws Exception{
int _ret = 0;
int _pow = 1;
int _i = 0;
for (_i = _bin.length(); _i >= 1; _i--) {
if (_bin.substring(_i-1,_i).equals("1")) {
_ret = _ret+_pow;
}
_pow = _pow*2;
}
return _ret;
}
/**
 * Same right-to-left sum as bintodec, but null, empty or anything other than only 0s and 1s is
 * logged and returns 0.
 */
public static int  _bintodec2(String _bin) throws Exception{
int _ret = 0;
int _pow = 1;
int _i = 0;
if (_bin==null || _bin.length()==0) {
__c.LogError("Error in parsing string as int in BinToDec.return set to 0 :"+_bin);
return 0;
}
if (!__c.Regex.IsMatch("^[01]+$",_bin)) {
__c.LogError("Error in parsing string as int in BinToDec.return set to 0 :"+_bin);
return 0;
}
for (_i = _bin.length(); _i >= 1; _i--) {
if (_bin.charAt(_i-1)==BA.ObjectToChar("1")) {
_ret = _ret+_pow;
}
_pow = _pow*2;
}
return _ret;
}
/**
 * Puts the signed byte in the low position of a big-endian pair with a zero high byte
 * (ByteConverter's default order), so -1 (0xFF) reads back as 255 rather than -1.
 */
public static short  _bytetoushort(byte _b) throws Exception{
ByteConverter _conv = new ByteConverter();
byte[] _arr = new byte[2];
_arr[1] = _b;
_arr[0] = (byte) 0;
return _conv.ShortsFromBytes(_arr)[0];
}
/**
 * Reads one register, or two adjacent registers summed when addnext is set, starting at byte
 * index; inverted is passed to RandomAccessFile as its little-endian flag. Sizes other than 16 or
 * 32 return 0, and two 32-bit reads can overflow and wrap.
 */
public static int  _calcbytesum(byte[] _arr,int _index,int _registersize,boolean _inverted,boolean _addnext) throws Exception{
RandomAccessFile _raf = new RandomAccessFile();
_raf.Initialize3(_arr,_inverted);
if (_registersize==16) {
short _first = _raf.ReadShort(_index);
if (_addnext) {
return _first+_raf.ReadShort(_index+2);
}
return _first;
}
if (_registersize==32) {
int _first = _raf.ReadInt(_index);
if (_addnext) {
return _first+_raf.ReadInt(_index+4);
}
return _first;
}
return 0;
}
/**
 * Accepts any non-empty mix of digits, '-' and '.', so "1-2.3" passes; only the lone "-" or "." is
 * rejected explicitly, and an empty string fails the regex.
 */
public static boolean  _chkonlynumbers(String _value) throws Exception{
String _v = _value.trim();
if (_v.equals("-") || _v.equals(".")) {
return false;
}
return __c.Regex.IsMatch("^[-.\\d]+$",_v);
}
/**
 * Deep copy by serializing to bytes and back, so the object must be made only of types
 * B4XSerializator can handle.
 */
public static Object  _clone(Object _o) throws Exception{
B4XSerializator _s = new B4XSerializator();
byte[] _b = _s.ConvertObjectToBytes(_o);
return _s.ConvertBytesToObject(_b);
}
/**
 * Drops the alpha byte and writes red, green and blue as two uppercase hex digits each: 0xFF336699
 * gives "#336699".
 */
public static String  _colorinttohex(int _i) throws Exception{
int _r = 0;
int _g = 0;
int _b = 0;
_r = __c.Bit.And(__c.Bit.ShiftRight(_i,(int) (16)),0xff);
_g = __c.Bit.And(__c.Bit.ShiftRight(_i,(int) (8)),0xff);
_b = __c.Bit.And((_i),0xff);
return "#"+__c.SmartStringFormatter("",(Object)(_tohex2(_r)))+__c.SmartStringFormatter("",(Object)(_tohex2(_g)))+__c.SmartStringFormatter("",(Object)(_tohex2(_b)));
}
/**
 * Parses "#RRGGBB", "0xAARRGGBB" or the bare hex forms; six digits get full alpha 255. Example
 * "#80FF0000" gives alpha 128, red 255, green 0, blue 0. Wrong length or bad hex returns a wrapper
 * around null Paint instead of throwing.
 */
public static JFX.PaintWrapper  _colortopaint(String _colorstring1) throws Exception{
String _colorstring = "";
int _a = 0;
int _r = 0;
int _g = 0;
int _b = 0;
_colorstring = _colorstring1.trim().toUpperCase(__c.stringLocale);
if (_colorstring.startsWith("0X")) {
_colorstring = _colorstring.substring((int) (2));}
else if(_colorstring.startsWith("#")) {
_colorstring = _colorstring.substring((int) (1));}
if (_colorstring.length()!=6 && _colorstring.length()!=8) {
return (JFX.PaintWrapper) (AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), (Paint) (__c.Null)));
}
try {
if (_colorstring.length()==8) {
_a = __c.Bit.ParseInt(_colorstring.substring((int) (0),(int) (2)),(int) (16));
_r = __c.Bit.ParseInt(_colorstring.substring((int) (2),(int) (4)),(int) (16));
_g = __c.Bit.ParseInt(_colorstring.substring((int) (4),(int) (6)),(int) (16));
_b = __c.Bit.ParseInt(_colorstring.substring((int) (6),(int) (8)),(int) (16));
}else {
_a = (int) (255);
_r = __c.Bit.ParseInt(_colorstring.substring((int) (0),(int) (2)),(int) (16));
_g = __c.Bit.ParseInt(_colorstring.substring((int) (2),(int) (4)),(int) (16));
_b = __c.Bit.ParseInt(_colorstring.substring((int) (4),(int) (6)),(int) (16));
}
return (JFX.PaintWrapper) (AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), JFX.Colors.ARGB(_a,_r,_g,_b)));
}
catch (Exception e22) {
ba.setLastException(e22);
return (JFX.PaintWrapper) (AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), (Paint) (__c.Null)));
}
}
/**
 * Compares dotted versions field by field, treating missing fields as 0, so "1.2" equals "1.2.0"
 * and "1.10" is newer than "1.9"; it returns 1, -1 or 0. Each field goes through
 * Double.parseDouble, so a non-numeric field throws.
 */
public static int  _compareversions(String _v1,String _v2) throws Exception{
String[] _a1 = null;
String[] _a2 = null;
int _n1 = 0;
int _n2 = 0;
int _i = 0;
_a1 = __c.Regex.Split("\\.",_v1);
_a2 = __c.Regex.Split("\\.",_v2);
final int limit4 = (int) (__c.Max(_a1.length,_a2.length))-1;
for (_i = 0; _i <= limit4; _i++) {
if (_i<_a1.length) {
_n1 = (int) (Double.parseDouble(_a1[_i]));
}else {
_n1 = (int) (0);
}
if (_i<_a2.length) {
_n2 = (int) (Double.parseDouble(_a2[_i]));
}else {
_n2 = (int) (0);
}
if (_n1>_n2) {
return (int) (1);
}else if(_n1<_n2) {
return (int) (-1);
}
}
return (int) (0);
}
/**
 * Truncates without rounding after the last dot: ("3.14159", 2) gives "3.14", a digit count of 0
 * drops the dot and fraction, and a count larger than the fraction returns the string unchanged.
 * Negative counts are used as their absolute value.
 */
public static String  _cutdecimals(String _s,int _digits) throws Exception{
int _dot_index = 0;
if (_s.contains(".")==__c.False) {
return _s;}
_dot_index = _s.lastIndexOf(".");
if (_digits==0) {
return _s.substring((int) (0),_dot_index);}
else {
_digits = (int) (__c.Abs(_digits));
if (_digits>_s.substring((int) (_dot_index+1)).length()) {
return _s;}
else {
return _s.substring((int) (0),_dot_index+_digits+1);}}
}
/**
 * Scans back from the end to the dot: "12.500" becomes "12.5" and "12.000" becomes "12". Strings
 * without a dot are returned trimmed, so zeros in an integer such as "100" are kept.
 */
public static String  _cuttrailingzeroes(String _value) throws Exception{
int _i = 0;
int _dot = 0;
_value = _value.trim();
_dot = _value.indexOf(".");
if (_dot==-1) {
return _value;}
for (_i = _value.length()-1; _i >= _dot; _i--) {
if (_value.charAt(_i)==BA.ObjectToChar("0") || _value.charAt(_i)==BA.ObjectToChar(".")) {
if (_value.charAt(_i)==BA.ObjectToChar(".")) {
return _value.substring((int) (0),_i);}
}else {
return _value.substring((int) (0),_i+1);
}
}
return _value;
}
/**
 * Prepends zeros until the length equals howmuch, e.g. ("101", 8) gives "00000101"; the loop only
 * ends on an exact length match.
 */
public static String  _fill0(String _val,short _howmuch) throws Exception{
while (_val.length()!=_howmuch) {
_val = "0"+_val;
}
return _val;
}
/**
 * Appends spaces until the length equals howmuch; like fill0 it stops only on an exact length
 * match.
 */
public static String  _fillspace(String _val,short _howmuch) throws Exception{
while (_val.length()!=_howmuch) {
_val = _val+" ";
}
return _val;
}
/**
 * Lookup table: switchObjectToInt returns the position of the head code in the list, and codes
 * sharing a result fall through to the same return. Unlisted codes return -1, as do four listed
 * ones.
 */
public static int  _findfreeblock(short _head) throws Exception{
switch (BA.switchObjectToInt(_head,(short) (12345),(short) (12346),(short) (12347),(short) (12348),(short) (12349),(short) (500),(short) (501),(short) (502),(short) (-3071),(short) (381),(short) (383),(short) (384),(short) (385),(short) (390),(short) (391),(short) (392),(short) (301),(short) (520),(short) (525),(short) (529),(short) (395))) {
case 0:
case 1:
case 2:
case 3:
case 4:
return (int) (10);
case 5:
case 6:
case 7:
case 8:
return (int) (-1);
case 9:
case 10:
case 11:
case 12:
return (int) (500);
case 13:
case 14:
case 15:
return (int) (1250);
case 16:
return (int) (250);
case 17:
case 18:
case 19:
return (int) (1500);
case 20:
return (int) (768);
default:
return (int) (-1);
}
}
/**
 * Lowercases the name and replaces spaces with underscores, falls back to a random name with a
 * suffix from Rnd(111, 999) when empty, adds the extension if missing, and only then strips
 * characters that file systems reject. Because the stripping comes last, an extension containing
 * one of those characters is altered too.
 */
public static String  _formatfilename(String _filename,String _ext) throws Exception{
_filename = _filename.trim().replace(" ","_").toLowerCase(__c.stringLocale);
if ((_filename).equals("")) {
_filename = "atrceonfig"+BA.NumberToString(__c.Rnd((int) (111),(int) (999)));
}
if (__c.Not(_filename.endsWith(_ext))) {
_filename = _filename+_ext;}
_filename = _filename.replace("?","").replace(":","").replace("\\","").replace("/","").replace("*","").replace("|","").replace("\\\\","").replace("<","").replace(">","");
return _filename;
}
/**
 * Reads the number in front of the first tab after removing the "SP_" or "P_" prefix: "SP_12\t345"
 * gives 12. The line must contain a tab, and a non-numeric prefix returns -1, which splistfillgaps
 * treats as a reason to give up.
 */
public static int  _getbackuppspnumber(String _spstring) throws Exception{
String _spnumberstring = "";
_spstring = _spstring.replace("SP_","").replace("P_","");
_spnumberstring = _spstring.substring((int) (0),_spstring.indexOf("\t"));
_spnumberstring = _spnumberstring.trim();
if (__c.IsNumber(_spnumberstring)==__c.False) {
return (int) (-1);}
else {
return (int)(Double.parseDouble(_spnumberstring));
}
}
/**
 * Calls Locale.getDefault().getLanguage() through reflection and returns its lowercase language
 * code, e.g. "it".
 */
public static String  _getdefaultlanguage() throws Exception{
Reflection _r = null;
_r = new Reflection();
_r.Target = _r.RunStaticMethod("java.util.Locale","getDefault",(Object[])(__c.Null),(String[])(__c.Null));
return BA.ObjectToString(_r.RunMethod("getLanguage"));
}
/**
 * Returns a two-element array of minimum then maximum for the named sensor type; an unknown name
 * leaves both entries at 0. Note that "-10 \\ 70mV" in Java source holds a single backslash.
 */
public static short[]  _gethead15minmaxtemp(String _thermocouple) throws Exception{
short[] _arr = null;
_arr = new short[(int) (2)];
switch (BA.switchObjectToInt(_thermocouple,"PT100","NI100","TcK","TcS","TcR","TcJ","TcT","TcE","TcN","TcB","-10 \\ 70mV")) {
case 0:
_arr[(int) (0)] = (short) (-200);
_arr[(int) (1)] = (short) (600);
break;
case 1:
_arr[(int) (0)] = (short) (-60);
_arr[(int) (1)] = (short) (180);
break;
case 2:
_arr[(int) (0)] = (short) (-260);
_arr[(int) (1)] = (short) (1360);
break;
case 3:
_arr[(int) (0)] = (short) (-40);
_arr[(int) (1)] = (short) (1760);
break;
case 4:
_arr[(int) (0)] = (short) (-40);
_arr[(int) (1)] = (short) (1760);
break;
case 5:
_arr[(int) (0)] = (short) (-200);
_arr[(int) (1)] = (short) (1200);
break;
case 6:
_arr[(int) (0)] = (short) (-260);
_arr[(int) (1)] = (short) (400);
break;
case 7:
_arr[(int) (0)] = (short) (-260);
_arr[(int) (1)] = (short) (940);
break;
case 8:
_arr[(int) (0)] = (short) (-260);
_arr[(int) (1)] = (short) (1280);
break;
case 9:
_arr[(int) (0)] = (short) (40);
_arr[(int) (1)] = (short) (1820);
break;
case 10:
_arr[(int) (0)] = (short) (-100);
_arr[(int) (1)] = (short) (700);
break;
default:
break;
}
return _arr;
}
/**
 * Lookup keyed by the same sensor names as gethead15minmaxtemp; unknown names return 0.
 */
public static short  _gethead15tablevalue(String _thermocouple) throws Exception{
switch (BA.switchObjectToInt(_thermocouple,"PT100","NI100","TcK","TcS","TcR","TcJ","TcT","TcE","TcN","TcB","-10 \\ 70mV")) {
case 0:
return (short) (256);
case 1:
return (short) (440);
case 2:
return (short) (508);
case 3:
return (short) (852);
case 4:
return (short) (1232);
case 5:
return (short) (1612);
case 6:
return (short) (1912);
case 7:
return (short) (2064);
case 8:
return (short) (2324);
case 9:
return (short) (2652);
case 10:
return (short) (3032);
default:
return (short) (0);
}
}
/**
 * Example: mask 0x0F0 shifts three times before bit 0 is set, so the result is 4; a zero mask
 * returns 0 because the loop would never find a set bit.
 */
public static int  _getmaskshift(int _mask) throws Exception{
int _shift = 0;
int _v = 0;
if (_mask==0) {
return 0;
}
_v = _mask;
// counts the trailing zero bits of the mask
while (__c.Bit.And(_v,1)==0) {
_shift = _shift+1;
_v = __c.Bit.ShiftRight(_v,1);
}
return _shift;
}
/**
 * Parses everything after the first underscore: "P_12" gives 12. Without an underscore indexOf is
 * -1, so the whole string is parsed.
 */
public static int  _getparintnumber(String _parstring) throws Exception{
String _index = "";
_index = _parstring.substring((int) (_parstring.indexOf("_")+1));
return (int)(Double.parseDouble(_index));
}
public static String  _getproductpagelocalized(String _language,String _headcode) throws Exception{
// Head codes are compared as decimal strings; only the head code picks the page, and unknown codes
// get the base address.
switch (BA.switchObjectToInt(_headcode,BA.NumberToString(470),BA.NumberToString(471),BA.NumberToString(472),BA.NumberToString(473),BA.NumberToString(301),BA.NumberToString(383),BA.NumberToString(392))) {
case 0:
case 1:
case 2:
case 3:
return "https://www.product-pages.example/UR4848xA";
case 4:
return "https://www.product-pages.example/UA964802";
case 5:
return "https://www.product-pages.example/DMS9648O";
case 6:
return "https://www.product-pages.example/MA964802";
default:
return "https://www.product-pages.example/";
}
}
/**
 * Wraps the live list from javafx.stage.Screen.getScreens so each element is a JavaFX Screen.
 */
public static List  _getscreens() throws Exception{
JavaObject _jo = null;
_jo = new JavaObject();
_jo.InitializeStatic("javafx.stage.Screen");
return (List) (AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_jo.RunMethod("getScreens",(Object[])(__c.Null)))));
}
public static String  _headeventlogdeciphererror(String _val) throws Exception{
String _err = "";
int _intval = 0;
String _bitstring = "";
// The hex text is padded to 16 binary digits, so character 0 is bit 15 and character 15 is bit 0;
// only characters 3 and 7 (bits 12 and 8) add descriptive text, every other set bit adds a single
// space.
_intval = __c.Bit.ParseInt(_val,(int) (16));
_bitstring = _fill0(__c.Bit.ToBinaryString(_intval),(short) (16));
if (_bitstring.charAt((int) (0))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (1))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (2))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (3))==BA.ObjectToChar("1")) {
_err = _err+" Probe Failure";}
if (_bitstring.charAt((int) (4))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (5))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (6))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (7))==BA.ObjectToChar("1")) {
_err = _err+" Threshold break";}
if (_bitstring.charAt((int) (8))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (9))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (10))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (11))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (12))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (13))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (14))==BA.ObjectToChar("1")) {
_err = _err+" ";}
if (_bitstring.charAt((int) (15))==BA.ObjectToChar("1")) {
_err = _err+" ";}
return _err;
}
/**
 * Returns the listed revision number as a string for the five head codes, or "-1" for any other
 * code.
 */
public static String  _headlastrev(String _head) throws Exception{
switch (BA.switchObjectToInt(_head,BA.NumberToString(12345),BA.NumberToString(12346),BA.NumberToString(12347),BA.NumberToString(12348),BA.NumberToString(12349))) {
case 0:
return BA.NumberToString(200);
case 1:
return BA.NumberToString(104);
case 2:
return BA.NumberToString(101);
case 3:
return BA.NumberToString(102);
case 4:
return BA.NumberToString(101);
default:
return "-1";
}
}
/**
 * Both revisions must parse as numbers. For the first two heads the pair is compatible when both
 * are at least 102 or both below it, for the last head the split is at 101, the two middle heads
 * always pass and unknown heads fail. Example: head "12345", local "100", device "101" gives true;
 * local "102", device "101" gives false.
 */
public static boolean  _headrevcompatibilitycheck(String _head,String _localdb_rev,String _device_rev) throws Exception{
if (__c.IsNumber(_localdb_rev.trim())==__c.False || __c.IsNumber(_device_rev.trim())==__c.False) {
return __c.False;}
switch (BA.switchObjectToInt(_head,BA.NumberToString(12345),BA.NumberToString(12346),BA.NumberToString(12347),BA.NumberToString(12348),BA.NumberToString(12349))) {
case 0:
if (Double.parseDouble(_localdb_rev)>=102) {
if (Double.parseDouble(_device_rev)>=102) {
return __c.True;}
else {
return __c.False;}
}else {
if (Double.parseDouble(_device_rev)>=102) {
return __c.False;}
else {
return __c.True;}
}
case 1:
if (Double.parseDouble(_localdb_rev)>=102) {
if (Double.parseDouble(_device_rev)>=102) {
return __c.True;}
else {
return __c.False;}
}else {
if (Double.parseDouble(_device_rev)>=102) {
return __c.False;}
else {
return __c.True;}
}
case 2:
return __c.True;
case 3:
return __c.True;
case 4:
if (Double.parseDouble(_localdb_rev)>=101) {
if (Double.parseDouble(_device_rev)>=101) {
return __c.True;}
else {
return __c.False;}
}else {
if (Double.parseDouble(_device_rev)>=101) {
return __c.False;}
else {
return __c.True;}
}
default:
return __c.False;
}
}
/**
 * Uppercases and removes spaces before parsing base 16, so "1a 2b" gives 0x1A2B = 6699; an empty
 * string returns 0, while text that is not hex makes ParseInt throw.
 */
public static int  _hexstringtoint(String _v) throws Exception{
String _vi = "";
if (_v.length()>0) {
_vi = _v.toUpperCase(__c.stringLocale).replace(" ","");
if (__c.IsNumber(BA.NumberToString(__c.Bit.ParseInt(_vi,(int) (16))))) {
return __c.Bit.ParseInt(_vi,(int) (16));}
}
return (int) (0);
}
/**
 * A bit string here means at least eight characters, all 0 or 1; "101" is too short and is not
 * one.
 */
public static boolean  _isbitstring(String _s) throws Exception{
if (_s==null || _s.length()<8) {
return __c.False;}
return _s.equals(__c.Regex.Replace("[^01]",_s,""));
}
/**
 * True only for the five head codes also listed in headlastrev and headrevcompatibilitycheck.
 */
public static boolean  _ishead(String _num) throws Exception{
switch (BA.switchObjectToInt(_num,BA.NumberToString(12345),BA.NumberToString(12346),BA.NumberToString(12347),BA.NumberToString(12348),BA.NumberToString(12349))) {
case 0:
case 1:
case 2:
case 3:
case 4:
return __c.True;
default:
return __c.False;
}
}
/**
 * Checks the boxed runtime type, so a numeric String such as "12" returns false.
 */
public static boolean  _isnumeric(Object _o) throws Exception{
return ((_o instanceof Integer) || ((_o instanceof Double)) || (_o instanceof Long) || (_o instanceof Short) || (_o instanceof Float) || (_o instanceof Double) || (_o instanceof Byte));
}
/**
 * Builds a window from two day/month strings, the first in the current year and the second in the
 * next year, parsed with whatever DateTime.DateFormat is active, and tests whether now falls
 * inside it, ends included.
 */
public static boolean  _isperiodonatalizio() throws Exception{
long _now = 0L;
int _year = 0;
long _startatrdate = 0L;
long _endatrdate = 0L;
_now = DateTime.getNow();
_year = DateTime.GetYear(_now);
_startatrdate = DateTime.DateParse("08/12/"+BA.NumberToString(_year));
_endatrdate = DateTime.DateParse("06/01/"+BA.NumberToString(_year+1));
if (_now>=_startatrdate && _now<=_endatrdate) {
return __c.True;
}else {
return __c.False;
}
}
/**
 * Builds the window rectangle and tests it against the bounds of every screen; one overlap is
 * enough. Edges that only touch a screen do not count, since rectsintersect uses strict
 * comparisons.
 */
public static boolean  _isvalidwindowposition(double _l,double _t,double _w,double _h) throws Exception{
JavaObject _s = null;
JavaObject _b = null;
B4XCanvas.B4XRect _r1 = null;
B4XCanvas.B4XRect _r2 = null;
List _screens = null;
int _i = 0;
double _minx = 0;
double _miny = 0;
double _screenw = 0;
double _screenh = 0;
_r1 = new B4XCanvas.B4XRect();
_r1.Initialize((float) (_l),(float) (_t),(float) (_l+_w),(float) (_t+_h));
_screens = _getscreens();
final int limit4 = _screens.getSize();
for (_i = 0; _i < limit4; _i++) {
_s = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _screens.Get(_i)));
_b = _s.RunMethodJO("getBounds",(Object[])(__c.Null));
_minx = BA.ObjectToNumber(_b.RunMethod("getMinX",(Object[])(__c.Null)));
_miny = BA.ObjectToNumber(_b.RunMethod("getMinY",(Object[])(__c.Null)));
_screenw = BA.ObjectToNumber(_b.RunMethod("getWidth",(Object[])(__c.Null)));
_screenh = BA.ObjectToNumber(_b.RunMethod("getHeight",(Object[])(__c.Null)));
_r2 = new B4XCanvas.B4XRect();
_r2.Initialize((float) (_minx),(float) (_miny),(float) (_minx+_screenw),(float) (_miny+_screenh));
if (_rectsintersect(_r1,_r2)) {
return __c.True;}
}
return __c.False;
}
/**
 * Returns a map from each trimmed item to "1" when only in old, "2" when only in new, or "12" when
 * in both. An uninitialized list counts as empty. An item listed twice in new and absent from old
 * also ends as "12", because the second pass finds the key the first one stored.
 */
public static Map  _listcompare(List _old,List _new) throws Exception{
List _nwl = null;
Map _m = null;
int _i = 0;
String _item = "";
_nwl = new List();
_nwl.Initialize();
_m = new Map();
_m.Initialize();
if (_old.IsInitialized()==__c.True) {
final int limit4 = (int) (_old.getSize()-1);
for (_i = 0; _i <= limit4; _i++) {
_m.Put(BA.ObjectToString(_old.Get(_i)).trim(),(Object)("1"));
}
}
if (_new.IsInitialized()==__c.True) {
final int limit9 = (int) (_new.getSize()-1);
for (_i = 0; _i <= limit9; _i++) {
_item = BA.ObjectToString(_new.Get(_i)).trim();
if (_m.ContainsKey((Object)(_item))==__c.True) {
_m.Put((Object)(_item),(Object)("12"));
}else {
_m.Put((Object)(_item),(Object)("2"));
}
}
}
return _m;
}
/**
 * Copies items from startfrom up to endat - 1, so endat is exclusive: (l, 2, 5) takes indexes 2, 3
 * and 4.
 */
public static List  _listcut_indexes(List _l,int _startfrom,int _endat) throws Exception{
List _cutlist = null;
int _i = 0;
_cutlist = new List();
_cutlist.Initialize();
final int limit2 = (int) (_endat-1);
for (_i = _startfrom; _i <= limit2; _i++) {
_cutlist.Add(_l.Get(_i));
}
return _cutlist;
}
/**
 * Starts collecting at the first item containing wait_until, including it, and stops before the
 * next item containing stop_at. If wait_until never appears the result is empty; if stop_at never
 * follows, collection runs to the end.
 */
public static List  _listcut_strings(List _l,String _wait_until,String _stop_at) throws Exception{
List _cutlist = null;
int _i = 0;
String _curval = "";
_cutlist = new List();
_cutlist.Initialize();
final int limit3 = (int) (_l.getSize()-1);
for (_i = 0; _i <= limit3; _i++) {
_curval = BA.ObjectToString(_l.Get(_i));
// The size check keeps a later match of wait_until from restarting the cut once it has begun.
if (_curval.contains(_wait_until) && _cutlist.getSize()==0) {
_cutlist.Add((Object)(_curval));
}else if(_curval.contains(_stop_at) && _cutlist.getSize()>0) {
return _cutlist;
}else if(_cutlist.getSize()>0) {
_cutlist.Add((Object)(_curval));
}
}
return _cutlist;
}
/**
 * Joins items with ", " and no trailing separator; an uninitialized or empty list gives "".
 */
public static String  _listtostring(List _l) throws Exception{
int _i = 0;
String _ret = "";
if (_l.IsInitialized()==__c.False || _l.getSize()==0) {
return _ret;}
final int limit3 = (int) (_l.getSize()-1);
for (_i = 0; _i <= limit3; _i++) {
_ret = _ret+BA.ObjectToString(_l.Get(_i));
if (_i!=_l.getSize()-1) {
_ret = _ret+", ";}
}
return _ret;
}
/**
 * Lists the folder, keeps file names containing the given text, stamps each with its last-modified
 * time in a _backupfile record, and returns only the names in sorted order.
 */
public static List  _loadsortfilelist(String _filefolder,String _fileformatcontains) throws Exception{
List _l = null;
List _l2 = null;
List _sorted = null;
int _i = 0;
String _curfile = "";
_backupfile _item = null;
_l = __c.File.ListFiles(_filefolder);
_l2 = new List();
_l2.Initialize();
final int limit6 = (int) (_l.getSize()-1);
for (_i = 0; _i <= limit6; _i++) {
_curfile = BA.ObjectToString(_l.Get(_i));
if (_curfile.contains(_fileformatcontains)) {
_item = new _backupfile();
_item.Initialize();
_item.FileName = _curfile;
_item.CreationDate = __c.File.LastModified(_filefolder,_curfile);
_item.FilePath = _filefolder;
_l2.Add((Object)(_item));
}
}
// newest files first
_l2.SortType("CreationDate",__c.False);
_sorted = new List();
_sorted.Initialize();
final int limit13 = (int) (_l2.getSize()-1);
for (_i = 0; _i <= limit13; _i++) {
_sorted.Add((Object)(((_backupfile)(_l2.Get(_i))).FileName));
}
return _sorted;
}
/**
 * Logs the memory four bytes per line as hex, labelled by address; the loop reads up to
 * end_address + 3, so the array must reach that far. Returns "" so it can be called as a
 * statement.
 */
public static String  _logprintmemory(byte[] _memory,int _start_address,int _end_address) throws Exception{
ByteConverter _conv = null;
byte[] _chunk = null;
int _i = 0;
__c.LogImpl("018022402","-----------------------Memory from "+BA.NumberToString(_start_address)+" to "+BA.NumberToString(_end_address)+"-----------------------",0);
_conv = new ByteConverter();
_chunk = new byte[(int) (4)];
for (_i = _start_address; _i <= _end_address; _i += 4) {
_chunk[(int) (0)] = _memory[_i];
_chunk[(int) (1)] = _memory[_i+1];
_chunk[(int) (2)] = _memory[_i+2];
_chunk[(int) (3)] = _memory[_i+3];
__c.LogImpl("018022412",BA.NumberToString(_i)+" : "+_conv.HexFromBytes(_chunk),0);
}
__c.LogImpl("018022416","--------------------------------------------------------------------------------",0);
return "";
}
/**
 * Position by position, a '0' in the mask forces '0' and any other mask character keeps the
 * value's character: ("10110011", "11110000") gives "10110000". Both strings must be at least as
 * long as the longer one, in practice equal in length.
 */
public static String  _maskbyte(String _value,String _mask) throws Exception{
int _max = 0;
String _ret = "";
int _i = 0;
_max = (int) (__c.Max(_value.length(),_mask.length()));
final int limit3 = (int) (_max-1);
for (_i = 0; _i <= limit3; _i++) {
if (_mask.charAt(_i)==BA.ObjectToChar("0")) {
_ret = _ret+"0";
}else {
_ret = _ret+BA.ObjectToString(_value.charAt(_i));
}
}
return _ret;
}
/**
 * A bit-string mask counts as 16-bit when it is longer than eight characters; a numeric mask when
 * its value exceeds 255. Empty or null is false.
 */
public static boolean  _maskis16bit(String _mask) throws Exception{
if (_mask==null || _mask.trim().equals("")) {
return __c.False;}
_mask = _mask.trim();
if (_isbitstring(_mask)) {
return _mask.length()>8;
}else {
return _parsebitorint(_mask)>0xff;
}
}
/**
 * Concatenates the byte arrays held in the list in order, first summing lengths to size the
 * result; every element must be a byte[].
 */
public static byte[]  _mergelistarray(List _lst) throws Exception{
int _totallen = 0;
int _i = 0;
byte[] _ret = null;
int _curpos = 0;
byte[] _arr = null;
if (_lst.IsInitialized()==__c.False || _lst.getSize()==0) {
return new byte[0];}
final int limit4 = (int) (_lst.getSize()-1);
for (_i = 0; _i <= limit4; _i++) {
_totallen = (int) (_totallen+((byte[])_lst.Get(_i)).length);
}
_ret = new byte[_totallen];
_curpos = (int) (0);
final int limit12 = (int) (_lst.getSize()-1);
for (_i = 0; _i <= limit12; _i++) {
_arr = (byte[])(_lst.Get(_i));
_bc.ArrayCopy((Object)(_arr),(int) (0),(Object)(_ret),_curpos,_arr.length);
_curpos = (int) (_curpos+_arr.length);
}
return _ret;
}
/**
 * CRC-16 as used by Modbus RTU: start at 0xFFFF, XOR in each byte, then eight shifts with the
 * reflected polynomial 0xA001 when the low bit is set. The input is hex text read two characters
 * at a time, so it needs an even length.
 */
public static String  _modbus_crc(String _str) throws Exception{
int _crc = 0;
int _i = 0;
String _tmp = "";
int _len = 0;
int _swapped = 0;
String _ret = "";
_crc = (int) (0xffff);
final int limit3 = _str.length()-1;
for (_i = 0; _i <= limit3; _i += 2) {
_tmp = _str.substring(_i,_i+2);
_crc = __c.Bit.And(__c.Bit.Xor(_crc,__c.Bit.ParseInt(_tmp,(int) (16))),0xffff);
for (_len = 1; _len <= 8; _len++) {
if (__c.Bit.And(_crc,0x1)==1) {
_crc = __c.Bit.And(__c.Bit.Xor(__c.Bit.UnsignedShiftRight(_crc,(int) (1)),(int) (0xa001)),(int) (0xffff));}
else {
_crc = __c.Bit.And(__c.Bit.UnsignedShiftRight(_crc,(int) (1)),(int) (0xffff));}
}
}
// low byte first, padded to four hex digits
_swapped = __c.Bit.And(_crc,0xff)*256+(int) (__c.Bit.And(_crc,0xff00)/(double)256);
// Example: a CRC of 0x0A00 swaps to 0x000A and is written as "000A", so the result is always four
// uppercase hex digits.
if (_swapped<0x10) {
_ret = "000"+__c.Bit.ToHexString(_swapped);
}else if(_swapped<0x100) {
_ret = "00"+__c.Bit.ToHexString(_swapped);
}else if(_swapped<0x1000) {
_ret = "0"+__c.Bit.ToHexString(_swapped);
}else {
_ret = __c.Bit.ToHexString(_swapped);
}
return _ret.toUpperCase(__c.stringLocale);
}
/**
 * Opens the folder with java.awt.Desktop; when the desktop is not supported it returns silently,
 * and any failure is logged rather than thrown.
 */
public static String  _openfolderinexplorer(String _folderpath) throws Exception{
JavaObject _jo = null;
JavaObject _desktop = null;
JavaObject _f = null;
try {
_jo = new JavaObject();
_jo.InitializeStatic("java.awt.Desktop");
if (_jo.RunMethod("isDesktopSupported",(Object[])(__c.Null)).equals((Object)(__c.False))) {
return "";}
_desktop = _jo.RunMethodJO("getDesktop",(Object[])(__c.Null));
_f = new JavaObject();
_f.InitializeNewInstance("java.io.File",new Object[]{(Object)(_folderpath)});
_desktop.RunMethod("open",new Object[]{_f.getObject()});
}
catch (Exception e19) {
ba.setLastException(e19);
__c.LogImpl("014221323","OpenFolderInExplorer error: "+__c.LastException(ba).getMessage(),0);
}
return "";
}
/**
 * Maps a risk code to a fixed message; codes outside 0 to 3 are echoed in brackets with a generic
 * label.
 */
public static String  _option_atrgate_decoderisk(int _risk) throws Exception{
switch (_risk) {
case 0:
return "[0]All good!";
case 1:
return "[1]Multiple Reserved options listed,unaligned index";
case 2:
return "[2]Repeated alues,ambiguity detected";
case 3:
return "[3]Missing Zero Value";
default:
return "["+BA.NumberToString(_risk)+"] Unknow risk";
}
}
/**
 * Parses "a:1|b:2" into {a: 1, b: 2}. Each entry must contain a colon, otherwise reading the value
 * fails, and text after a second colon is dropped; a repeated key keeps its last value.
 */
public static Map  _options_stringtomap(String _optionsstr) throws Exception{
String[] _opts = null;
Map _m = null;
int _i = 0;
String[] _kv = null;
_opts = __c.Regex.Split("\\|",_optionsstr);
_m = new Map();
_m.Initialize();
final int limit3 = (int) (_opts.length-1);
for (_i = 0; _i <= limit3; _i++) {
_kv = __c.Regex.Split(":",_opts[_i]);
_m.Put((Object)(_kv[(int) (0)]),(Object)(_kv[(int) (1)]));
}
return _m;
}
public static int  _painttocolorint(JFX.PaintWrapper _p2) throws Exception{
double _a = 0;
double _r = 0;
double _g = 0;
double _b = 0;
JavaObject _jo2 = null;
// the paint is expected to be a Color
_jo2 = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _p2.getObject()));
// The JavaFX components are doubles in 0 to 1; each is scaled by 255 and truncated, so 0.5 gives
// 127. Opaque red packs to 0xFFFF0000, a negative int because alpha sits in the top byte.
_r = BA.ObjectToNumber(_jo2.RunMethod("getRed",(Object[])(__c.Null)));
_g = BA.ObjectToNumber(_jo2.RunMethod("getGreen",(Object[])(__c.Null)));
_b = BA.ObjectToNumber(_jo2.RunMethod("getBlue",(Object[])(__c.Null)));
_a = BA.ObjectToNumber(_jo2.RunMethod("getOpacity",(Object[])(__c.Null)));
return __c.Bit.Or(__c.Bit.ShiftLeft((int) (_a*255.0),(int) (24)),__c.Bit.Or(__c.Bit.ShiftLeft((int) (_r*255.0),(int) (16)),__c.Bit.Or(__c.Bit.ShiftLeft((int) (_g*255.0),(int) (8)),(int) (_b*255.0))));
}
/**
 * Bit strings are tried before decimal numbers, so "10000000" gives 128, not ten million, while
 * "15" is shorter than eight characters and gives 15. Anything else is logged and returns 0.
 */
public static int  _parsebitorint(String _v) throws Exception{
if (_v==null || _v.trim().equals("")) {
return (int) (0);}
_v = _v.trim();
if (_isbitstring(_v)) {
return _bintodec2(_v);
}else if(__c.IsNumber(_v)) {
return (int)(Double.parseDouble(_v));
}else {
__c.LogError("ParseBitOrInt: valore non riconoscibile ["+_v+"] - ritorno 0");
return (int) (0);
}
}
/**
 * Splits each of the five text fields into tokens wherever valueparsing reports a control
 * character and returns true when any trimmed token equals parnum. Each field's final token is
 * checked after its loop, and the token buffer is cleared before the next field.
 */
public static boolean  _partalksaboutme(parameter _par,String _parnum) throws Exception{
String _tk = "";
int _i = 0;
String[] _arr = null;
if (_par._minimum.trim().equals("")==__c.False) {
final int limit30 = (int) (_par._minimum.length()-1);
for (_i = 0; _i <= limit30; _i++) {
if (valueparsing._iscontrolchar(_par._minimum.charAt(_i))==__c.False) {
_tk = _tk+BA.ObjectToString(_par._minimum.charAt(_i));
}else {
if (_tk.trim().equals(_parnum)) {
return __c.True;}
_tk = "";
}
}
if (_tk.trim().equals(_parnum)) {
return __c.True;}
_tk = "";
}
if (_par._maximum.trim().equals("")==__c.False) {
final int limit39 = (int) (_par._maximum.length()-1);
for (_i = 0; _i <= limit39; _i++) {
if (valueparsing._iscontrolchar(_par._maximum.charAt(_i))==__c.False) {
_tk = _tk+BA.ObjectToString(_par._maximum.charAt(_i));
}else {
if (_tk.trim().equals(_parnum)) {
return __c.True;}
_tk = "";
}
}
if (_tk.trim().equals(_parnum)) {
return __c.True;}
_tk = "";
}
if (_par._pdecimals.trim().equals("")==__c.False) {
final int limit48 = (int) (_par._pdecimals.length()-1);
for (_i = 0; _i <= limit48; _i++) {
if (valueparsing._iscontrolchar(_par._pdecimals.charAt(_i))==__c.False) {
_tk = _tk+BA.ObjectToString(_par._pdecimals.charAt(_i));
}else {
if (_tk.trim().equals(_parnum)) {
return __c.True;}
_tk = "";
}
}
if (_tk.trim().equals(_parnum)) {
return __c.True;}
_tk = "";
}
if (_par._uidecimals.trim().equals("")==__c.False) {
final int limit57 = (int) (_par._uidecimals.length()-1);
for (_i = 0; _i <= limit57; _i++) {
if (valueparsing._iscontrolchar(_par._uidecimals.charAt(_i))==__c.False) {
_tk = _tk+BA.ObjectToString(_par._uidecimals.charAt(_i));
}else {
if (_tk.trim().equals(_parnum)) {
return __c.True;}
_tk = "";
}
}
if (_tk.trim().equals(_parnum)) {
return __c.True;}
_tk = "";
}
if (_par._hide.trim().equals("")==__c.False) {
final int limit66 = (int) (_par._hide.length()-1);
for (_i = 0; _i <= limit66; _i++) {
if (valueparsing._iscontrolchar(_par._hide.charAt(_i))==__c.False) {
_tk = _tk+BA.ObjectToString(_par._hide.charAt(_i));
}else {
if (_tk.trim().equals(_parnum)) {
return __c.True;}
_tk = "";
}
}
if (_tk.trim().equals(_parnum)) {
return __c.True;}
_tk = "";
}
if (_par._constraint.trim().equals("")==__c.False) {
// Constraint entries are comma separated and compared after their first two characters, so each
// entry must be at least two characters long.
_arr = __c.Regex.Split(",",_par._constraint);
final int limit75 = (int) (_arr.length-1);
for (_i = 0; _i <= limit75; _i++) {
if (_arr[_i].substring((int) (2)).equals(_parnum)) {
return __c.True;}
}
}
return __c.False;
}
/**
 * Sums the range in blocks of registersize/4 bytes: 4 for 16-bit, 8 for 32-bit. Each full block
 * adds two registers via calcbytesum, and a short tail adds only one. Example, 16-bit over a
 * 6-byte range: offset 0 adds the shorts at 0 and 2, and offset 4 adds only the short at 4.
 */
public static String  _pixsys_crc(byte[] _arr,int _startindex,int _endindex,int _pixsysregistersize,boolean _inverted) throws Exception{
int _step = 0;
int _i = 0;
int _checksum = 0;
int _crc = 0;
_step = (int) (_pixsysregistersize/4.0);
_checksum = (int) (0);
for (_i = 0; _i < _endindex-_startindex+1; _i++) {
if (_i%_step==0) {
if (_i+_step<=(_endindex-_startindex+1)) {
_checksum = (int) (_checksum+_calcbytesum(_arr,_i+_startindex,_pixsysregistersize,_inverted,__c.True));
}else {
_checksum = (int) (_checksum+_calcbytesum(_arr,_i+_startindex,_pixsysregistersize,_inverted,__c.False));
}
}
}
// The 16-bit result is cast to short, so it can come back negative; the 32-bit XOR keeps the whole
// int.
if (_pixsysregistersize==16) {
_crc = (short) __c.Bit.Xor(_checksum,0xffffa5a5);
}else {
_crc = __c.Bit.Xor(_checksum,0x5a5a5a5a);
}
return BA.NumberToString(_crc);
}
public static String  _powerconvert(String _power) throws Exception{
int _esign = 0;
int _i = 0;
int _j = 0;
int _val = 0;
int _eval = 0;
String _base = "";
String _decimals = "";
// expands a number written in E notation into plain form
if (_power.contains("E-")) {
// Example "1.5E-3": the integer part is 1, the fraction "5", and the exponent -3 plus 2 gives -1.
// The loop therefore adds two zeros and returns "0.0015". The mantissa must contain a dot.
_j = _power.indexOf(".");
_val = (int) (Double.parseDouble(_power.substring((int) (0),_j)));
_i = _power.lastIndexOf("E");
_decimals = _power.substring((int) (_j+1),_i);
_esign = (int) (Double.parseDouble(_power.substring((int) (_i+1))))+2;
_base = "0.";
for (_eval = _esign; _eval <= 0; _eval++) {
_base = _base+"0";
}
return _base+BA.NumberToString(_val)+_decimals;
}else if(_power.contains("E") && _power.contains("-")==__c.False) {
// Example "2.5E3": removing the dot gives "25", and zeros are appended until the length exceeds
// the exponent, giving "2500". A string with a minus sign anywhere, such as "-2.5E3", skips this
// branch and comes back unchanged.
_base = _power.replace(".","");
_i = _base.lastIndexOf("E");
_esign = (int) (Double.parseDouble(_base.substring((int) (_i+1))));
_base = _base.substring((int) (0),_i);
final int limit38 = _esign;
for (_eval = _base.length(); _eval <= limit38; _eval++) {
_base = _base+"0";
}
return _base;
}
return _power;
}
/**
 * Logs every key with its value between header lines; returns "".
 */
public static String  _printmap(Map _m) throws Exception{
BA.IterableList _l = null;
String _k = "";
int _i = 0;
__c.LogImpl("014811137","-----------printmap-----------",0);
_l = _m.Keys();
final int limit5 = _l.getSize();
for (_i = 0; _i < limit5; _i++) {
_k = BA.ObjectToString(_l.Get(_i));
__c.LogImpl("014811139",_k+"->"+BA.ObjectToString(_m.Get((Object)(_k))),0);
}
return "";
}
/**
 * Creates the shared StringUtils, ByteConverter and XUI instances that the rest of the module
 * reads.
 */
public static String  _process_globals() throws Exception{
_stu = new StringUtils();
_bc = new ByteConverter();
_xui = new B4XViewWrapper.XUI();
return "";
}
/**
 * Overlap test with strict comparisons, so rectangles that only share an edge do not intersect.
 */
public static boolean  _rectsintersect(B4XCanvas.B4XRect _r1,B4XCanvas.B4XRect _r2) throws Exception{
return (_r1.getRight()>_r2.getLeft() && _r1.getLeft()<_r2.getRight() && _r1.getBottom()>_r2.getTop() && _r1.getTop()<_r2.getBottom());
}
/**
 * Works only while the dialog is visible. Every child except the last is moved by the change in
 * size, measured before the base is resized; the base and the dialog are then resized, and the
 * last child is stretched to the new size minus the button area and 3 dip.
 */
public static String  _resizedialog(b4xdialog _dialog,double _width,double _height) throws Exception{
int _deltax = 0;
int _deltay = 0;
int _i = 0;
B4XViewWrapper _v = null;
if (_dialog._getvisible()) {
_deltax = (int) (_width-_dialog._base.getWidth());
_deltay = (int) (_height-_dialog._base.getHeight());
final int limit5 = (int) (_dialog._base.getNumberOfViews()-2);
for (_i = 0; _i <= limit5; _i++) {
_v = _dialog._base.GetView(_i);
_v.setLeft(_v.getLeft()+_deltax);
_v.setTop(_v.getTop()+_deltay);
}
_dialog._base.SetLayoutAnimated((int) (0),0.0,0.0,_width,_height);
_dialog._resize((int) (_width),(int) (_height));
_v = _dialog._base.GetView((int) (_dialog._base.getNumberOfViews()-1));
_v.SetLayoutAnimated((int) (0),0.0,0.0,_width,_height-_dialog._buttonsheight-__c.DipToCurrent((int) (3)));
}
return "";
}
/**
 * style must be a ContentDisplay constant name such as "LEFT" or "GRAPHIC_ONLY", because it goes
 * through valueOf; the view must be a control that has setGraphic.
 */
public static String  _setimagetoview(B4XViewWrapper _v,B4XViewWrapper.B4XBitmapWrapper _b,String _style) throws Exception{
JavaObject _contentdisplay = null;
ImageViewWrapper _imageview = null;
_imageview = new ImageViewWrapper();
_imageview.Initialize(ba,"");
_imageview.SetImage(_b.getObject());
_contentdisplay = new JavaObject();
_contentdisplay.InitializeStatic("javafx.scene.control.ContentDisplay");
((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject())).RunMethod("setGraphic",new Object[]{_imageview.getObject()});
((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject())).RunMethod("setContentDisplay",new Object[]{_contentdisplay.RunMethod("valueOf",new Object[]{(Object)(_style)})});
return "";
}
public static String  _setimagetoview2(B4XViewWrapper _v,B4XViewWrapper.B4XBitmapWrapper _b,String _url_style) throws Exception{
JavaObject _contentdisplay = null;
ImageViewWrapper _imageview = null;
JavaObject _jo = null;
String _old_css = "";
_imageview = new ImageViewWrapper();
_imageview.Initialize(ba,"");
_imageview.SetImage(_b.getObject());
_contentdisplay = new JavaObject();
_contentdisplay.InitializeStatic("javafx.scene.control.ContentDisplay");
((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject())).RunMethod("setGraphic",new Object[]{_imageview.getObject()});
((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject())).RunMethod("setContentDisplay",new Object[]{_contentdisplay.RunMethod("valueOf",new Object[]{(Object)(_url_style)})});
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject());
_old_css = BA.ObjectToString(_jo.RunMethod("getStyle",(Object[])(__c.Null)));
// Appends to the existing inline style, so each call adds the same declarations again.
_jo.RunMethod("setStyle",new Object[]{(Object)(_old_css+"-fx-min-height: 0; -fx-pref-height: 28; -fx-padding: 0;")});
return "";
}
/**
 * The tooltip carries its own inline font and colour style, independent of the node's stylesheet.
 */
public static String  _setstyledtooltip(B4XViewWrapper _v,String _txt) throws Exception{
JavaObject _jo = null;
JavaObject _tooltip = null;
JavaObject _jot = null;
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject());
_tooltip = new JavaObject();
_tooltip.InitializeNewInstance("javafx.scene.control.Tooltip",new Object[]{(Object)(_txt)});
_tooltip.RunMethod("setStyle",new Object[]{(Object)("-fx-font-family: 'Verdana'; -fx-font-size: 13px; -fx-text-fill: white;")});
try {
_jo.RunMethod("setTooltip",new Object[]{_tooltip.getObject()});
}
catch (Exception e7) {
ba.setLastException(e7);
// nodes without setTooltip get it installed through the Tooltip class
_jot = new JavaObject();
_jot.InitializeStatic("javafx.scene.control.Tooltip");
_jot.RunMethod("install",new Object[]{_jo.getObject(),_tooltip.getObject()});
}
return "";
}
/**
 * Packs the value with a zero short into four bytes using the module's converter; the first two
 * bytes encode the value.
 */
public static byte[]  _shorttobytes(short _i) throws Exception{
short[] _arr = null;
_arr = new short[(int) (2)];
_arr[0] = _i;
return _bc.ShortsToBytes(_arr);
}
/**
 * Swaps the two bytes of the value into the low positions of a four-byte little-endian buffer;
 * when main's converter writes big-endian this yields the unsigned reading, so -1 becomes 65535.
 */
public static int  _shorttoushort(short _i) throws Exception{
byte[] _ret = null;
short[] _arr = null;
RandomAccessFile _raf = null;
byte[] _arr2 = null;
_arr = new short[(int) (2)];
_raf = new RandomAccessFile();
_arr2 = new byte[(int) (4)];
_arr[0] = _i;
_arr[1] = (short) (0);
_ret = main._bc.ShortsToBytes(_arr);
_arr2[(int) (0)] = _ret[(int) (1)];
_arr2[(int) (1)] = _ret[(int) (0)];
_arr2[(int) (2)] = (byte) (0);
_arr2[(int) (3)] = (byte) (0);
_raf.Initialize3(_arr2,__c.True);
return _raf.ReadInt((long) (0));
}
/**
 * The list must hold at least two comma-separated entries; true when any trimmed entry equals the
 * numeric sid.
 */
public static boolean  _sidcompatible(String _sidtodelete,String _otsidompat) throws Exception{
String[] _l = null;
int _i = 0;
if (__c.IsNumber(_sidtodelete)==__c.False) {
return __c.False;}
_l = __c.Regex.Split(",",_otsidompat);
if (_l.length<2) {
return __c.False;}
final int limit4 = (int) (_l.length-1);
for (_i = 0; _i <= limit4; _i++) {
if (_l[_i].trim().equals(_sidtodelete)) {
return __c.True;}
}
return __c.False;
}
/**
 * With invert the gain becomes 32768 - (10000 - gain * 10000), cast to short: 1.5 gives 37768,
 * which wraps to -27768. Without invert that register value is turned back into a gain.
 */
public static String  _specialcase_gain(String _val,boolean _invert) throws Exception{
String _trimmed = "";
int _ival2conv = 0;
double _dv = 0;
short _tmp = 0;
int[] _arr = null;
byte[] _bytes = null;
_trimmed = _val.trim();
_ival2conv = (int) (Double.parseDouble(_trimmed));
_dv = Double.parseDouble(_trimmed);
_tmp = (short) (int) (Double.parseDouble(_trimmed));
if (_invert) {
return BA.NumberToString((short) (int) (32768.0-(10000.0-_dv*10000.0)));}
_arr = new int[(int) (1)];
_arr[0] = (int) (Double.parseDouble(_trimmed));
_bytes = main._bc.IntsToBytes(_arr);
// The last four hex digits of the int are its low 16 bits when main's converter writes big-endian,
// read as unsigned: "-27768" gives 0x9388 = 37768, and (37768 - 22768) / 10000 returns 1.5.
return BA.NumberToString((-22768+_hexstringtoint(main._bc.HexFromBytes(_bytes).substring((int) (4))))/10000.0);
}
/**
 * Places each line at the index given by its SP number and fills empty slots with "SP_n", a tab,
 * "0" and a carriage return. A max length of 0 or less, an unparsable line or a number at or
 * beyond the max makes it return the input list unchanged.
 */
public static List  _splistfillgaps(List _sp,int _max_splen) throws Exception{
String _line = "";
int _spnumber = 0;
int _i = 0;
String[] _tmpl = null;
List _ret = null;
_ret = new List();
if (_max_splen<=0) {
return _sp;}
_tmpl = new String[_max_splen];
Arrays.fill(_tmpl,"");
final int limit17 = (int) (_sp.getSize()-1);
for (_i = 0; _i <= limit17; _i++) {
_line = BA.ObjectToString(_sp.Get(_i));
_spnumber = _getbackuppspnumber(_line);
if (_spnumber==-1 || _spnumber>=_max_splen) {
return _sp;}
_tmpl[_spnumber] = _line;
}
final int limit23 = (int) (_max_splen-1);
for (_i = 0; _i <= limit23; _i++) {
if ((_tmpl[_i]).equals("")) {
_tmpl[_i] = "SP_"+BA.NumberToString(_i)+"\t0"+BA.ObjectToString(__c.Chr((int) (13)));
}
}
_ret.Initialize2(__c.ArrayToList(_tmpl));
return _ret;
}
/**
 * Converts val from time1 units to seconds, splits that into whole ret units and a remainder, then
 * expresses the remainder in time2 units. Example: 90 "minutes" with ret "hours" and time2
 * "minutes" gives [1, 30]. An unknown unit means seconds, but an unknown ret leaves the remainder
 * 0. Only time1 is lowercased first.
 */
public static int[]  _timeconvert(int _val,String _time1,String _time2,String _ret) throws Exception{
int _seconds = 0;
int _ical = 0;
int _tmp = 0;
int[] _arr = null;
_arr = new int[(int) (2)];
switch (BA.switchObjectToInt(_time1.toLowerCase(__c.stringLocale),"minutes","hours","days","weeks")) {
case 0:
_seconds = (int) (_val*60);
break;
case 1:
_seconds = (int) (_val*3600);
break;
case 2:
_seconds = (int) (_val*86400);
break;
case 3:
_seconds = (int) (_val*604800);
break;
default:
_seconds = _val;
break;
}
switch (BA.switchObjectToInt(_ret,"minutes","hours","days","weeks")) {
case 0:
_tmp = (int) (_seconds/(double)60);
_ical = (int) (_seconds%60);
break;
case 1:
_tmp = (int) (_seconds/(double)3600);
_ical = (int) (_seconds%3600);
break;
case 2:
_tmp = (int) (_seconds/(double)86400);
_ical = (int) (_seconds%86400);
break;
case 3:
_tmp = (int) (_seconds/(double)604800);
_ical = (int) (_seconds%604800);
break;
default:
_tmp = _seconds;
break;
}
switch (BA.switchObjectToInt(_time2,"minutes","hours","days","weeks")) {
case 0:
_ical = (int) (_ical/(double)60);
break;
case 1:
_ical = (int) (_ical/(double)3600);
break;
case 2:
_ical = (int) (_ical/(double)86400);
break;
case 3:
_ical = (int) (_ical/(double)604800);
break;
default:
break;
}
// Keeps the sign only on the leading part: -90 minutes splits into -1 hour and -1800 seconds, and
// the remainder is reported as 30, giving [-1, 30].
if (_tmp!=0) {
_ical = (int) (__c.Abs(_ical));}
_arr[(int) (0)] = _tmp;
_arr[(int) (1)] = _ical;
return _arr;
}
/**
 * Inverse of timeconvert: adds val3 in time2 units and val2 in time1 units as seconds, then
 * divides into ret units, truncating. English and Italian unit names are both accepted, and text
 * that is not a number counts as 0. Example: "1" hours plus "30" minutes returned in minutes gives
 * 90.
 */
public static int  _timerestore(String _val2restore,String _time1,String _val3restore,String _time2,String _ret) throws Exception{
int _seconds = 0;
int _ival2restore = 0;
int _ival3restore = 0;
int _tmp = 0;
boolean _valid = false;
_valid = __c.True;
_val2restore = _val2restore.trim();
_val3restore = _val3restore.trim();
if (__c.IsNumber(_val2restore)==__c.False) {
_ival2restore = (int) (0);}
else {
_ival2restore = (int)(Double.parseDouble(_val2restore));}
if (__c.IsNumber(_val3restore)==__c.False) {
_ival3restore = (int) (0);}
else {
_ival3restore = (int)(Double.parseDouble(_val3restore));}
// Negative inputs are computed as their absolute values and only flagged here.
if (_ival2restore<0 || _ival3restore<0) {
_valid = __c.False;}
_ival2restore = (int) (__c.Abs(_ival2restore));
_ival3restore = (int) (__c.Abs(_ival3restore));
switch (BA.switchObjectToInt(_time2,"minutes","minuti","hours","ore","days","giorni","weeks","settimane")) {
case 0:
case 1:
_seconds = (int) (_ival3restore*60);
break;
case 2:
case 3:
_seconds = (int) (_ival3restore*3600);
break;
case 4:
case 5:
_seconds = (int) (_ival3restore*86400);
break;
case 6:
case 7:
_seconds = (int) (_ival3restore*604800);
break;
default:
_seconds = _ival3restore;
break;
}
switch (BA.switchObjectToInt(_time1,"minutes","minuti","hours","ore","days","giorni","weeks","settimane")) {
case 0:
case 1:
_seconds = (int) (_seconds+(_ival2restore*60));
break;
case 2:
case 3:
_seconds = (int) (_seconds+(_ival2restore*3600));
break;
case 4:
case 5:
_seconds = (int) (_seconds+(_ival2restore*86400));
break;
case 6:
case 7:
_seconds = (int) (_seconds+(_ival2restore*604800));
break;
default:
_seconds = (int) (_seconds+_ival2restore);
break;
}
switch (BA.switchObjectToInt(_ret,"minutes","minuti","hours","ore","days","giorni","weeks","settimane")) {
case 0:
case 1:
_tmp = (int) (_seconds/(double)60);
break;
case 2:
case 3:
_tmp = (int) (_seconds/(double)3600);
break;
case 4:
case 5:
_tmp = (int) (_seconds/(double)86400);
break;
case 6:
case 7:
_tmp = (int) (_seconds/(double)604800);
break;
default:
_tmp = _seconds;
break;
}
// a negative input yields a negative result
if (_valid==__c.False) {
_tmp = (int) (0-_tmp);
}
return _tmp;
}
/**
 * Only the low eight bits are written, most significant first: 5 gives "00000101" and 256 gives
 * "00000000".
 */
public static String  _tobinarystring(int _val) throws Exception{
StringBuilderWrapper _sb = null;
int _i = 0;
int _j = 0;
_sb = new StringBuilderWrapper();
_sb.Initialize();
_j = __c.Bit.ShiftLeft(0x1,(int) (7));
for (_i = 0; _i <= 7; _i++) {
if (__c.Bit.And(_val,_j)!=0) {
_sb.Append("1");}
else {
_sb.Append("0");}
_j = __c.Bit.UnsignedShiftRight(_j,(int) (1));
}
return _sb.ToString();
}
/**
 * With delta set the value is treated as a temperature difference, so the 32-degree offset is left
 * out and only the 1.8 scale applies.
 */
public static String  _tocelsius(String _valuef,boolean _delta) throws Exception{
double _cl = 0;
if (_delta==__c.False) {
_cl = (Double.parseDouble(_valuef)-32.0)/(double)1.8;
}else {
_cl = Double.parseDouble(_valuef)/(double)1.8;
}
return BA.NumberToString(_cl);
}
/**
 * The delta flag works as in tocelsius: only the 1.8 scale, no 32-degree offset.
 */
public static String  _tofahrenheit(String _valuec,boolean _delta) throws Exception{
double _fa = 0;
int _g = 0;
String _tmp = "";
if (_delta==__c.False) {
_fa = (Double.parseDouble(_valuec)*1.8)+32.0;
}else {
_fa = (Double.parseDouble(_valuec)*1.8);
}
// keeps at most three decimals
_tmp = BA.NumberToString(_fa);
_g = _tmp.lastIndexOf(".");
// Digits beyond three decimals are cut, not rounded.
if (_g!=-1 && _g+4<_tmp.length()) {
return _tmp.substring(0,_g+4);
}
return BA.NumberToString(_fa);
}
/**
 * Pads a single hex digit with a leading zero: 10 gives "0A". Values above 255 give more than two
 * digits.
 */
public static String  _tohex2(int _a) throws Exception{
String _ret = "";
_ret = __c.Bit.ToHexString(_a);
if (_ret.length()==1) {
_ret = "0"+_ret;}
return _ret.toUpperCase(__c.stringLocale);
}
/**
 * Splits on the two characters "/n", not a newline, and returns the text before the first
 * occurrence, or the whole string when none is found.
 */
public static String  _trimn(String _s) throws Exception{
String[] _tmp = null;
_tmp = __c.Regex.Split("/n",_s);
return _tmp[(int) (0)];
}
/**
 * Both strings are split with an empty pattern and the first eight pieces are combined: a mask
 * piece of "0" gives "0", otherwise the value's piece is kept.
 */
public static String  _unmaskbyte(String _s,String _mask) throws Exception{
String[] _b = null;
String[] _val = null;
String _bstring = "";
int _i = 0;
_val = __c.Regex.Split("",_s);
_b = __c.Regex.Split("",_mask);
_bstring = "";
for (_i = 0; _i <= 7; _i++) {
if ((_b[_i]).equals("0")) {
_bstring = _bstring+"0";
}else {
_bstring = _bstring+_val[_i];
}
}
return _bstring;
}
/**
 * Keeps the digits after "P_" and adds howmuch: ("P_12abc", 3) gives "P_15", dropping the suffix.
 * The character right after "P_" is taken even if it is a minus sign, and a negative number such
 * as "P_-3" is returned without the shift. The name needs at least three characters.
 */
public static String  _updateparnumber(String _parname,int _howmuch) throws Exception{
String _parnum = "";
int _i = 0;
char _a = ' ';
int _num = 0;
_parname = _parname.trim();
if (_parname.startsWith("P_")==__c.False) {
return _parname;}
_parnum = BA.ObjectToString(_parname.charAt((int) (2)));
final int limit5 = (int) (_parname.length()-1);
for (_i = 3; _i <= limit5; _i++) {
_a = _parname.charAt(_i);
if (_a==BA.ObjectToChar("0") || _a==BA.ObjectToChar("1") || _a==BA.ObjectToChar("2") || _a==BA.ObjectToChar("3") || _a==BA.ObjectToChar("4") || _a==BA.ObjectToChar("5") || _a==BA.ObjectToChar("6") || _a==BA.ObjectToChar("7") || _a==BA.ObjectToChar("8") || _a==BA.ObjectToChar("9")) {
_parnum = _parnum+BA.ObjectToString(_a);
}else {
break;
}
}
if (__c.IsNumber(_parnum)==__c.False) {
return _parname;}
_num = (int)(Double.parseDouble(_parnum));
if (_num>=0) {
_num = (int) (_num+_howmuch);}
return "P_"+BA.NumberToString(_num);
}
/**
 * The cast keeps the low eight bits, so 200 becomes -56.
 */
public static byte  _ushorttobyte(short _i) throws Exception{
return (byte) (_i);
}
/**
 * Writes [i, 0] as eight bytes and reads a big-endian short at byte 2, which is the low 16 bits of
 * i when main's converter writes big-endian: 65535 gives -1.
 */
public static short  _ushorttoshort(int _i) throws Exception{
byte[] _b = null;
RandomAccessFile _raf = null;
int[] _arr = null;
_arr = new int[]{_i,(int) (0)};
_b = main._bc.IntsToBytes(_arr);
_raf = new RandomAccessFile();
_raf.Initialize3(_b,__c.False);
return _raf.ReadShort((long) (2));
}
/**
 * Walks backward from limit - 1 and returns the trailing run of digits, '.' and '-' that ends at
 * limit: ("Temp-12.5", 9) gives "-12.5". A non-numeric character at limit - 1 gives "", and "NULL"
 * comes back only when limit is 0 or less.
 */
public static String  _valueparse(String _str1,int _limit) throws Exception{
int _j = 0;
for (_j = _limit-1; _j >= 0; _j--) {
if (_str1.charAt(_j)==BA.ObjectToChar("0") || _str1.charAt(_j)==BA.ObjectToChar("1") || _str1.charAt(_j)==BA.ObjectToChar("2") || _str1.charAt(_j)==BA.ObjectToChar("3") || _str1.charAt(_j)==BA.ObjectToChar("4") || _str1.charAt(_j)==BA.ObjectToChar("5") || _str1.charAt(_j)==BA.ObjectToChar("6") || _str1.charAt(_j)==BA.ObjectToChar("7") || _str1.charAt(_j)==BA.ObjectToChar("8") || _str1.charAt(_j)==BA.ObjectToChar("9") || _str1.charAt(_j)==BA.ObjectToChar(".") || _str1.charAt(_j)==BA.ObjectToChar("-")) {
if (_j==0) {
return _str1.substring(_j,_limit);}
}else {
return _str1.substring((int) (_j+1),_limit);
}
}
return "NULL";
}
/**
 * One entry of loadsortfilelist: the file name, its folder, and the last-modified time in
 * milliseconds, which is the sort key.
 */
public static class _backupfile{
public boolean IsInitialized;
public String FileName;
public String FilePath;
public long CreationDate;

public void Initialize() {
IsInitialized = true;
FileName = "";
FilePath = "";
CreationDate = 0L;
}
@Override
 public String toString() {
  // Delegates to BA.TypeToString, which prints the record's fields.
  return BA.TypeToString(this, false);
}}
}
