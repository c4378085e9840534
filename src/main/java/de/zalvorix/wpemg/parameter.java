/*
 * Holds one configurable device parameter: its settings read from a map, the last raw bytes
 * received with their decoded text, a pending user edit, and, for spinners, a list of options.
 * _initialize must run before anything else, because it calls innerInitialize, and that call
 * creates the byte converter and the collections the other methods use. Incoming bytes go through
 * _savembvalue or _savebytevalue into _valuedecode, which picks a branch by ptype, word order and
 * string character order; _getdisplayedvalue then scales the decoded text for the UI. A user edit
 * is unscaled by _setnewuivalue into value_new, and _valueencode turns text back into bytes sized
 * to blenght/8. The option helpers convert between list positions, option values and a compressed
 * index in which runs of "reserved" names, or repeated consecutive names, count as one entry.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator, but callSub never dispatches anything, so the methods here are reached
 * only by direct Java calls.
 */
public class parameter extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Static, so it is shared by every instance: the sub table is built from the class for the
	 * first instance and reused by all later ones.
	 */
	public static HashMap<String, Method> htSubs;
	/**
	 * Creates the BA context only while ba is still null, but the class_globals step after that
	 * block runs on every call. Calling _initialize a second time therefore resets every field to
	 * its default before the new map is read.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.parameter", this);
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
			
		}
		// In shell mode class_globals is invoked by reflection with a null argument; otherwise it
		// is raised as an event. Either path reaches _class_globals, which rebuilds the
		// collections and the byte converter.
		if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", parameter.class).invoke(this, new Object[] {null});
		else
			ba.raiseEvent2(null, true, "class_globals", false);
	}

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Byte converter behind every array copy and every conversion between bytes, numbers and strings
 * in the decode and encode paths.
 */
public anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
public anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
public String _pname = "";
public String _pnumber = "";
public String _pgroup = "";
/**
 * Type name that selects the decode, encode and word-size branch. A value containing "_" is first
 * passed through the value parser, and the result must then match one of the listed spellings
 * exactly.
 */
public String _ptype = "";
/**
 * Set from the "offset" key by parsing a number and truncating it, so "3.7" becomes 3; non-numeric
 * text throws during _initialize.
 */
public int _offset = 0;
/**
 * For string types this is the character count used for padding, truncation and the word size; for
 * non-spinners _option_getmax parses it as a number, so it must be numeric there.
 */
public String _maximum = "";
public String _minimum = "";
public String _default = "";
/**
 * Either "x" followed by a multiplier, which scales the value when it is displayed and divides it
 * back when it is set, or a non-empty step handed to _setdecimals.
 */
public String _pdecimals = "";
public String _uidecimals = "";
public String _mask = "";
public String _usedefault = "";
public String _uitype = "";
public String _eng_unit = "";
public String _hide = "";
public String _readonly = "";
public anywheresoftware.b4a.objects.collections.List _referencedby = null;
public String _help = "";
public String _trigger_action = "";
public String _trigger_value = "";
public String _trigger_label = "";
public String _trigger_uponreset = "";
public String _trigger_unique_afterwrite = "";
public String _constraint = "";
public String _visualmods = "";
public String _acronym = "";
public String _bytes4char = "";
public String _terminator = "";
public String _regexpattern = "";
public anywheresoftware.b4a.objects.collections.Map _postprocessing = null;
public String _mbaddress = "";
/**
 * "LSW" reverses the order of 16-bit words before decoding and after encoding Int, UINT, Float,
 * Double and Long values; any other text leaves the bytes as they are.
 */
public String _mbwordsorder = "";
public anywheresoftware.b4a.objects.collections.List _optionlist = null;
public long _value_lastreceivedtimestamp = 0L;
/**
 * Private copy of the last received payload; an empty array makes _valuedecode return "0".
 */
public byte[] _value_bytes = null;
public String _value_decoded = "";
public String _value_new = "";
/**
 * Parameter length in bits, 16 by default. Bytes are blenght/8 and 16-bit words are blenght/16,
 * and it also sets the block size used by _fixstringcharorder.
 */
public int _blenght = 0;
/**
 * "block_reverse" or "reverse" selects a reordering in _fixstringcharorder; any other text keeps
 * the character order.
 */
public String _stringcorder = "";
public boolean _value_hasbeenset = false;
public boolean _value_hasbeenmodified = false;
public boolean _writemeanyway = false;
public int _consecutive_errors_counter = 0;
/**
 * Each successful save adds an entry keyed by the receive time in milliseconds, so two saves in
 * the same millisecond keep only the later decoded text.
 */
public anywheresoftware.b4a.objects.collections.Map _value_hystorymap = null;
public boolean _iscustom = false;
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
public de.zalvorix.wpemg.main _main = null;
public de.zalvorix.wpemg.util _util = null;
public de.zalvorix.wpemg.modbus _modbus = null;
public de.zalvorix.wpemg.statoprog _statoprog = null;
public de.zalvorix.wpemg.valueparsing _valueparsing = null;
public de.zalvorix.wpemg.crypt _crypt = null;
public de.zalvorix.wpemg.loc _loc = null;
public de.zalvorix.wpemg.pixsysspecifics _pixsysspecifics = null;
public de.zalvorix.wpemg.spazza _spazza = null;
public de.zalvorix.wpemg.b4xcollections _b4xcollections = null;
public de.zalvorix.wpemg.httputils2service _httputils2service = null;
public de.zalvorix.wpemg.xuiviewsutils _xuiviewsutils = null;
/**
 * One spinner choice. IsInitialized stays false when the option was built from an uninitialized
 * map, and _initialize uses that to skip it; index is the option's position in the source list.
 */
public static class _option{
public boolean IsInitialized;
public String NAME;
public String ACRONYM;
public String DESCRIPTION;
public String VALUE_STR;
public int VALUE_INT;
public String HIDEOPT;
public int index;
public void Initialize() {
IsInitialized = true;
NAME = "";
ACRONYM = "";
DESCRIPTION = "";
VALUE_STR = "";
VALUE_INT = 0;
HIDEOPT = "";
index = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Default values: help text, "MSW" word order, a 16-bit length, and new collection objects. The
 * postprocessing map and the referencedby list remain uninitialized until their keys are read,
 * which is what later IsInitialized checks rely on.
 */
public String  _class_globals() throws Exception{
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_pname = "";
_pnumber = "";
_pgroup = "";
_ptype = "";
_offset = 0;
_maximum = "";
_minimum = "";
_default = "";
_pdecimals = "";
_uidecimals = "";
_mask = "";
_usedefault = "";
_uitype = "";
_eng_unit = "";
_hide = "";
_readonly = "";
_referencedby = new anywheresoftware.b4a.objects.collections.List();
_help = "No description available for this parameter";
_trigger_action = "";
_trigger_value = "";
_trigger_label = "";
_trigger_uponreset = "";
_trigger_unique_afterwrite = "";
_constraint = "";
_visualmods = "";
_acronym = "";
_bytes4char = "";
_terminator = "";
_regexpattern = "";
_postprocessing = new anywheresoftware.b4a.objects.collections.Map();
_mbaddress = "";
_mbwordsorder = "MSW";
_optionlist = new anywheresoftware.b4a.objects.collections.List();
_value_lastreceivedtimestamp = 0L;
_value_bytes = new byte[(int) (0)];
_value_decoded = "";
_value_new = "";
_blenght = 16;
_stringcorder = "";
_value_hasbeenset = anywheresoftware.b4a.keywords.Common.False;
_value_hasbeenmodified = anywheresoftware.b4a.keywords.Common.False;
_writemeanyway = anywheresoftware.b4a.keywords.Common.False;
_consecutive_errors_counter = 0;
_value_hystorymap = new anywheresoftware.b4a.objects.collections.Map();
_iscustom = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Pads the input, then reorders its characters. Example: blenght 32 gives 4 characters per block,
 * so "ABCDEF" is padded with two NULs to 8 characters (2 blocks). "block_reverse" gives "DCBA"
 * then NUL, NUL, "F", "E"; "reverse" gives NUL, NUL, "FEDCBA". blenght must be at least 8, or the
 * block size is zero and the modulo fails.
 */
public String  _fixstringcharorder(String _in) throws Exception{
String _out = "";
int _i = 0;
int _j = 0;
int _blocks = 0;
char[] _chars = null;
int _numberofblocks = 0;
_out = "";
_i = 0;
_j = 0;
_blocks = 0;
_chars = null;
_numberofblocks = 0;
// characters per block
_numberofblocks = (int) ((_blenght/(double)8));
// pad with NUL characters up to a whole number of blocks
while (_in.length()%_numberofblocks!=0) {
_in = _in+BA.ObjectToString(__c.Chr((int) (0)));
 }
;
_chars = _bc.ToChars(_in);
// The loop above guarantees an exact division, so blocks times the block size always equals the
// padded length.
_blocks = (int) (__c.Floor(_in.length()/(double)_numberofblocks));
// Reverses each block in place while keeping the blocks in their order, reading chars[j +
// i*blockSize] with j running down.
if (_stringcorder.equals("block_reverse")) { 
{
final int step36 = 1;
final int limit36 = (int) ((_blocks-1));
_i = (int) (0) ;
for (;(step36 > 0 && _i <= limit36) || (step36 < 0 && _i >= limit36);_i = ((int)(0 + _i + step36))  ) {
{
final int step38 = -1;
final int limit38 = (int) (0);
_j = (int) ((_numberofblocks-1)) ;
for (;(step38 > 0 && _j <= limit38) || (step38 < 0 && _j >= limit38);_j = ((int)(0 + _j + step38))  ) {
_out = _out+BA.ObjectToString(_chars[_j+_i*_numberofblocks]);
 }
}
;
 }
}
;
 }else 
{ if (_stringcorder.equals("reverse")) { 
{
final int step42 = 1;
final int limit42 = (int) ((_chars.length-1));
_i = (int) (0) ;
for (;(step42 > 0 && _i <= limit42) || (step42 < 0 && _i >= limit42);_i = ((int)(0 + _i + step42))  ) {
_out = _out+BA.ObjectToString(_chars[_chars.length-1-_i]);
 }
}
;
 }else {
// For every other order, including "", the padded input is returned, so callers always get a
// length that is a multiple of the block size.
if (true) return _in;
 };};
if (true) return _out;
return "";
}
/**
 * Example: pdecimals "x10" and value_decoded "12" give 120. The multiplier alone is checked with
 * IsNumber, so value_decoded must be numeric on this path or parseDouble throws. Any other
 * non-empty pdecimals goes through _setdecimals, and an empty pdecimals returns the decoded text
 * unchanged.
 */
public String  _getdisplayedvalue() throws Exception{
String _out = "";
String _multip = "";
String _step = "";
_out = _value_decoded;
if (_pdecimals.startsWith("x")) { 
_multip = _pdecimals.substring((int) (1));
if (__c.IsNumber(_multip)) { 
_out = BA.NumberToString(Double.parseDouble(_out)*Double.parseDouble(_multip));};
 }else {
if ((_pdecimals).equals("") == false) { 
_step = _pdecimals;
// Passes False as the last argument; _setnewuivalue passes True on the edit path.
_out = _valueparsing._setdecimals(_out,_step,_ptype,__c.False);
 };
 };
if (true) return _out;
return "";
}
/**
 * Returns "" when there is no pending edit. Otherwise it applies the display scaling to value_new,
 * which undoes the division done in _setnewuivalue: with "x10", typing 120 stores "12", and this
 * method returns 120 again.
 */
public String  _getmodifiedvalue() throws Exception{
String _out = "";
String _multip = "";
String _ptypedvb = "";
String _step = "";
_out = "";
if (_value_hasbeenmodified==__c.True) { 
_ptypedvb = _ptype;
_step = _pdecimals;
_out = _value_new;
if (_pdecimals.startsWith("x")) { 
_multip = _pdecimals.substring((int) (1));
if (__c.IsNumber(_multip)) { 
_out = BA.NumberToString(Double.parseDouble(_out)*Double.parseDouble(_multip));
 };
 }else {
if ((_pdecimals).equals("") == false) { 
_out = _valueparsing._setdecimals(_out,_step,_ptypedvb,__c.False);
 };
 };
if (true) return _out;
 }else {
if (true) return "";
 };
return "";
}
/**
 * Counts the 16-bit words the parameter occupies. Example for a string with Bytes4Char 1 and max
 * 11: 11/2 truncates to 5, and the remainder 11%2 = 1 adds a word, giving 6. Without both
 * settings, a string uses blenght/16 words when blenght is above 16, and 1 otherwise.
 */
public int  _getparwordssize() throws Exception{
String _size = "";
int _numofwords = 0;
_size = _ptype;
if (_ptype.contains("_")) { 
_size = _valueparsing._arytparser(_ptype);
 };
// A uitype of "ip" or "ipstring", compared case-insensitively, overrides ptype, as in
// _valuedecode.
if (_uitype.toLowerCase(__c.stringLocale).equals("ip") || _uitype.toLowerCase(__c.stringLocale).equals("ipstring")) { 
_size = "ip";
 };
// Matching is exact and case-sensitive, so a spelling not in the list, such as "Float32", falls to
// the default branch sized by blenght.
switch (BA.switchObjectToInt(_size,"String","STRING","string","UTF-8","UTF8","UTF 8","utf8","utf-8","utf 8","UTF-16","UTF16","UTF 16","utf16","utf-16","utf 16","Int","INT","int","UINT","Uint","uint","UInt","UINT8","IPSTRING","ipstring","IP","ip","Float","FLOAT","float","Short","SHORT","short","UShort","USHORT","ushort","Long","LONG","long","UByte","UBYTE","Ubyte","ubyte","Byte","BYTE","byte","SBYTE","sbyte","SByte","Hex","HEX","hex","Double","DOUBLE","double")) {
case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8:  {
if ((_bytes4char).equals("") == false && (_maximum).equals("") == false) { 
// The quotient is computed as a double and truncated by the cast; the check below adds a word when
// the byte count is odd.
_numofwords = (int) ((Double.parseDouble(_bytes4char)*Double.parseDouble(_maximum)/(double)2));
// one more word for an odd number of bytes
if ((int) ((Double.parseDouble(_bytes4char)*(Double.parseDouble(_maximum)))%2)>0) { 
_numofwords = (int) (_numofwords+1);
 };
if (true) return _numofwords;
}else if(_blenght>16) { 
if (true) return (int) ((_blenght/(double)16));
 }else {
if (true) return (int) (1);
 };
 break; }
case 9: case 10: case 11: case 12: case 13: case 14: {
if ((_bytes4char).equals("") == false && (_maximum).equals("") == false) { 
_numofwords = (int) ((Double.parseDouble(_bytes4char)*Double.parseDouble(_maximum)/(double)2));
if ((int) ((Double.parseDouble(_bytes4char)*(Double.parseDouble(_maximum)))%2)>0) { 
_numofwords = (int) (_numofwords+1);
 };
if (true) return _numofwords;
}else if(_blenght>16) { 
if (true) return (int) ((_blenght/(double)16));
 }else {
if (true) return (int) (1);
 };
 break; }
case 15: case 16: case 17:  {
if (true) return (int) (2);
 break; }
case 18: case 19: case 20: case 21:  {
if (true) return (int) (2);
 break; }
// UINT8 is listed by itself and sized by blenght, not as a 2-word int.
case 22:  {
if (_blenght>16) { 
if (true) return (int) ((_blenght/(double)16));
 }else {
if (true) return (int) (1);
 };
 break; }
case 23: case 24: case 25: case 26:  {
// IP sizes match the buffer built by _valueencode: suffix "8" gives 4 bytes (2 words), "16" gives
// 8 bytes (4 words), and "32" gives 16 bytes (8 words). Without a suffix, blenght 8 gives 2 words,
// 32 gives 8, and any other value gives 4.
if (_ptype.endsWith("8")) { 
if (true) return (int) (2);
 }else if(_ptype.endsWith("16")) { 
if (true) return (int) (4);
 }else if(_ptype.endsWith("32")) { 
if (true) return (int) (8);
 }else if(_blenght==8) { 
if (true) return (int) (2);
 }else if(_blenght==32) { 
if (true) return (int) (8);
 }else {
if (true) return (int) (4);
 };
 break; }
case 27: case 28: case 29:  {
if (true) return (int) (2);
 break; }
case 30: case 31: case 32:  {
if (true) return (int) (1);
 break; }
case 33: case 34: case 35:  {
if (true) return (int) (1);
 break; }
// Long and Double take 4 words.
case 36: case 37: case 38: case 52: case 53: case 54:  {
if (true) return (int) (4);
 break; }
case 39: case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48:  {
if (_blenght>16) { 
if (true) return (int) ((_blenght/(double)16));
 }else {
if (true) return (int) (1);
 };
 break; }
case 49: case 50: case 51:  {
if (_blenght>16) { 
if (true) return (int) ((_blenght/(double)16));
 }else {
if (true) return (int) (1);
 };
 break; }
default: {
if (_blenght>16) { 
if (true) return (int) ((_blenght/(double)16));
 }else {
if (true) return (int) (1);
 };
 break; }
}
;
return 0;
}
/**
 * Reads the configuration map entry by entry. Keys are trimmed and matched exactly, and unknown
 * keys such as "acronym" are skipped by the default branch. Every value is first turned into text,
 * except for "spinner", whose nested map is read directly from the original map.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.Map _mappa) throws Exception{
innerInitialize(_ba);
String _key = "";
String _value = "";
anywheresoftware.b4a.objects.collections.List _codeopt = null;
int _i = 0;
de.zalvorix.wpemg.parameter._option _curropt = null;
anywheresoftware.b4a.objects.collections.Map _temp = null;
String[] _split = null;
_key = "";
_value = "";
// The history map must be initialized here, because _savebytevalue writes into it.
_value_hystorymap.Initialize();
{
final anywheresoftware.b4a.BA.IterableList group4 = _mappa.Keys();
final int groupLen4 = group4.getSize()
;int index4 = 0;
;
for (; index4 < groupLen4;index4++){
_key = BA.ObjectToString(group4.Get(index4));
_value = BA.ObjectToString(_mappa.Get((Object)(_key)));
switch (BA.switchObjectToInt(_key.trim(),"pname","pnumber","pgroup","ptype","pdecimals","uidecimals","offset","mask","max","min","default","usedef","uitype","eng_unit","Bytes4Char","hide","readonly","referencedby","help","parameters_lenght","string_char_order","constraint","visualmods","terminator","regex","postprocessing","mbaddress","mbwordsorder","trigger_action","triggeraction","trigger","trigger_value","trigger_label","trigger_uponreset","trigger_unique_afterwrite","spinner")) {
case 0: {
// "acronym/digname": split into acronym and name unless an explicit acronym is given
if (_value.contains("/dig") && _mappa.ContainsKey((Object)("acronym"))==__c.False) { 
_split = __c.Regex.Split("/dig",_value);
{
final int step43 = 1;
final int limit43 = (int) (_split.length-1);
_i = (int) (0) ;
for (;(step43 > 0 && _i <= limit43) || (step43 < 0 && _i >= limit43);_i = ((int)(0 + _i + step43))  ) {
_split[_i] = _split[_i].replace("/dig","");
_split[_i] = _split[_i].replace("/n","");
 }
};
_pname = _split[(int) (1)];
_acronym = _split[(int) (0)];
 }else {
_pname = _value;
 };
 break; }
case 1: {
_pnumber = _value;
 break; }
case 2: {
_pgroup = _value;
 break; }
case 3: {
_ptype = _value;
 break; }
case 4: {
_pdecimals = _value;
 break; }
case 5: {
_uidecimals = _value;
 break; }
case 6: {
// Example: "3.7" becomes 3.
_offset = (int) (Double.parseDouble(_value));
 break; }
case 7: {
_mask = _value;
 break; }
case 8: {
_maximum = _value;
 break; }
case 9: {
_minimum = _value;
 break; }
case 10: {
// Keeps only the part before the first slash, so "5/10" stores "5".
if (_value.contains("/")) { 
_split = __c.Regex.Split("/",_value);
if (_split.length>0) { 
_value = _split[(int) (0)];};
 };
_default = _value;
 break; }
case 11: {
_default = _value;
 break; }
case 12: {
_uitype = _value;
 break; }
case 13: {
_eng_unit = _value;
 break; }
case 14: {
_bytes4char = _value;
 break; }
case 15: {
_hide = _value;
 break; }
case 16: {
_readonly = _value;
 break; }
case 17: {
// Raises a warning box when the list already holds entries at the moment this key is applied.
if (_referencedby.IsInitialized() && _referencedby.getSize()>0) { 
_main._xui.MsgboxAsync(ba,"REFERENCE configuration error on par "+_pnumber,"Warning");
 };
// The list is filled from the comma-separated value only when the value contains "_"; otherwise it
// is left untouched.
if (_value.contains("_")) { 
_referencedby.Initialize2(__c.ArrayToList(__c.Regex.Split(",",_value)));
 };
 break; }
case 18: {
// A non-blank value replaces the default help. Each "/n" piece is trimmed and ends with a newline,
// so "Line one/nLine two" becomes "Line one\nLine two\n". A blank value only appends a newline to
// the default text.
if ((_value.trim()).equals("") == false) { 
_help = "";};
_value = _value.replace("/dig","");
for (String _item : __c.Regex.Split("/n",_value)) {
_help = _help+_item.trim()+"\n";
 }
;
 break; }
case 19: {
// The length is in bits; see blenght.
_blenght = (int) (Double.parseDouble(_value));
 break; }
case 20: {
_stringcorder = BA.ObjectToString(_mappa.Get((Object)("string_char_order")));
 break; }
case 21: {
_constraint = _value;
 break; }
case 22: {
_visualmods = _value;
 break; }
case 23: {
_terminator = _value;
 break; }
case 24: {
_regexpattern = _value;
 break; }
case 25: {
// Example: "ALWAYSTRIM, X" stores the keys ALWAYSTRIM and X, each set to True. An empty value
// leaves the map uninitialized, so _postprocessstring then returns its input unchanged.
if (_value.equalsIgnoreCase("")==__c.False) { 
_postprocessing.Initialize();
for (String _str : __c.Regex.Split(",",_value)) {
_postprocessing.Put((Object)(_str.trim()),(Object)(__c.True));
 }
;
 };
 break; }
case 26: {
_mbaddress = _value;
 break; }
case 27: {
_mbwordsorder = _value;
 break; }
// Three spellings of the key all set the same trigger action.
case 28: 
case 29: 
case 30: {
_trigger_action = _value;
 break; }
case 31: {
_trigger_value = _value;
 break; }
case 32: {
_trigger_label = _value;
 break; }
case 33: {
_trigger_uponreset = _value;
 break; }
case 34: {
_trigger_unique_afterwrite = _value;
 break; }
case 35: {
// Clears any earlier options. The spinner value must be a map whose "option" entry is a list of
// maps; each map becomes an _option that remembers its source position in index. Entries that fail
// to parse are logged and skipped, so index values can have gaps relative to list positions.
_optionlist.Initialize();
_temp = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_mappa.Get((Object)("spinner"))));
_codeopt = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_temp.Get((Object)("option"))));
{
final int step81 = 1;
final int limit81 = (int) (_codeopt.getSize()-1);
_i = (int) (0) ;
for (;(step81 > 0 && _i <= limit81) || (step81 < 0 && _i >= limit81);_i = ((int)(0 + _i + step81))  ) {
_temp = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_codeopt.Get(_i)));
_curropt = _splitoptions(_temp);
if (_curropt.IsInitialized) { 
_curropt.index = _i;
_optionlist.Add((Object)(_curropt));
 }else {
__c.LogError("Error parsing OPTION map @"+BA.NumberToString(_i));
 };
 }
};
 break; }
default: {
 break; }
}
;
 }
}
;
return "";
}
/**
 * The check is case-insensitive, and only the string and UTF-8/UTF-16 spellings count; hex and IP
 * types return False.
 */
public boolean  _isstringtype() throws Exception{
if (_ptype.toLowerCase(__c.stringLocale).equals("string") || _ptype.toLowerCase(__c.stringLocale).equals("utf8") || _ptype.toLowerCase(__c.stringLocale).equals("utf-8") || _ptype.toLowerCase(__c.stringLocale).equals("utf 8") || _ptype.toLowerCase(__c.stringLocale).equals("utf16") || _ptype.toLowerCase(__c.stringLocale).equals("utf-16") || _ptype.toLowerCase(__c.stringLocale).equals("utf 16")) { 
if (true) return __c.True;
 }else {
if (true) return __c.False;
 };
return false;
}
/**
 * Maps a compressed index back to a list position. Example names: Off, Reserved 1, Reserved 2, On,
 * On, Auto give the compressed indices 0, 1, 1, 2, 2, 3, so input 2 returns position 3, the first
 * match. Inputs past the end return the last position; negative inputs return 0; non-spinners get
 * their input back unchanged.
 */
public int  _option_atrgate_buggedindex_to_correctone(int _buggedindex) throws Exception{
int _start = 0;
int _currentreservedcounter = 0;
String _lastvol = "";
int _i = 0;
String _currentvolae = "";
if ((_uitype).equals("spinner")==__c.False) { 
if (true) return _buggedindex;};
if (_buggedindex<0) { 
if (true) return (int) (0);};
if (_optionlist.getSize()==0) { 
if (true) return (int) (0);};
_currentreservedcounter = 0;
_lastvol = "";
_start = (int) (-1);
{
final int step9 = 1;
final int limit9 = (int) (_optionlist.getSize()-1);
_i = (int) (0) ;
for (;(step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9);_i = ((int)(0 + _i + step9))  ) {
_currentvolae = ((de.zalvorix.wpemg.parameter._option)_optionlist.Get(_i)).NAME;
_currentvolae = _currentvolae.toLowerCase(__c.stringLocale).trim();
// a run of consecutive "reserved" options counts as a single entry
if (_currentvolae.startsWith("reserved")) { 
if (_currentreservedcounter==0) { 
_start = (int) (_start+1);
_currentreservedcounter = (int) (1);
 };
 }else {
_currentreservedcounter = (int) (0);
if ((_currentvolae).equals(_lastvol)==__c.False) { 
_start = (int) (_start+1);};
 };
if (_start==_buggedindex) { 
if (true) return _i;};
// After a reserved run, lastvol holds a reserved name, so the next non-reserved name always starts
// a new compressed entry.
_lastvol = _currentvolae;
 }
};
if (true) return (int) (_optionlist.getSize()-1);
return 0;
}
/**
 * Inverse of the method above: it walks positions 0 to the clamped correctindex and returns the
 * compressed count reached. With the same example list, position 4 (the second On) gives 2 and
 * position 5 gives 3. An empty list or a negative input gives 0.
 */
public int  _option_atrgate_correctindex_to_buggedone(int _correctindex) throws Exception{
int _start = 0;
int _currentreservedcounter = 0;
String _lastvol = "";
int _i = 0;
String _currentvolae = "";
if ((_uitype).equals("spinner")==__c.False) { 
if (true) return _correctindex;};
if (_correctindex<0) { 
if (true) return (int) (0);};
if (_optionlist.getSize()==0) { 
if (true) return (int) (0);};
if (_correctindex>_optionlist.getSize()-1) { 
_correctindex = (int) (_optionlist.getSize()-1);};
_currentreservedcounter = 0;
_lastvol = "";
_start = (int) (-1);
{
final int step10 = 1;
final int limit10 = _correctindex;
_i = (int) (0) ;
for (;(step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10);_i = ((int)(0 + _i + step10))  ) {
_currentvolae = ((de.zalvorix.wpemg.parameter._option)_optionlist.Get(_i)).NAME;
_currentvolae = _currentvolae.toLowerCase(__c.stringLocale).trim();
// a run of consecutive "reserved" options counts as a single entry
if (_currentvolae.startsWith("reserved")) { 
if (_currentreservedcounter==0) { 
_start = (int) (_start+1);
_currentreservedcounter = (int) (1);
 };
 }else {
_currentreservedcounter = (int) (0);
if ((_currentvolae).equals(_lastvol)==__c.False) { 
_start = (int) (_start+1);};
 };
_lastvol = _currentvolae;
 }
};
if (true) return _start;
return 0;
}
/**
 * Reports how the option list breaks a plain one-to-one numbering: 0 when nothing is found or the
 * parameter is not a spinner, -1 for a negative index or a null option or name, 3 when the first
 * option's value is not 0, 1 when a compressed index stops matching its position, and 2 when a
 * value repeats. The first problem found while walking the list decides the result.
 */
public int  _option_atrgate_parisrisky(int _index) throws Exception{
int _optionlist_highestindex_is = 0;
int _start = 0;
int _currentreservedcounter = 0;
String _lastvol = "";
int _i = 0;
de.zalvorix.wpemg.parameter._option _currentopt = null;
String _currentvolae = "";
anywheresoftware.b4a.objects.collections.Map _valuesseen = null;
int _firsterrorindex = 0;
if ((_uitype).equals("spinner")==__c.False) { 
if (true) return (int) (0);};
if (_optionlist.getSize()==0) { 
if (true) return (int) (0);};
if (_index<0) { 
if (true) return (int) (-1);};
if (_index>(_optionlist.getSize()-1)) { 
_index = (int) ((_optionlist.getSize()-1));};
_optionlist_highestindex_is = (int) (-1);
_currentreservedcounter = 0;
_lastvol = "";
_start = (int) (-1);
_firsterrorindex = (int) (-1);
_valuesseen = new anywheresoftware.b4a.objects.collections.Map();
_valuesseen.Initialize();
{
final int step37 = 1;
final int limit37 = (int) (_optionlist.getSize()-1);
_i = (int) (0) ;
for (;(step37 > 0 && _i <= limit37) || (step37 < 0 && _i >= limit37);_i = ((int)(0 + _i + step37))  ) {
_currentopt = (de.zalvorix.wpemg.parameter._option)(_optionlist.Get(_i));
if (_currentopt== null) { 
if (true) return (int) (-1);};
if (_currentopt.NAME== null) { 
if (true) return (int) (-1);};
_currentvolae = _currentopt.NAME;
_currentvolae = _currentvolae.toLowerCase(__c.stringLocale).trim();
if (_i==0 && _currentopt.VALUE_INT!=0) { 
if (true) return (int) (3);};
// remembers the first option whose value repeats an earlier one
if (_valuesseen.ContainsKey((Object)(_currentopt.VALUE_INT))) { 
if (_firsterrorindex==-1) { 
_firsterrorindex = _i;};
 }else {
_valuesseen.Put((Object)(_currentopt.VALUE_INT),(Object)(_i));
 };
// After the increment this always equals i, so the check below fires at the first reserved run
// longer than one entry or the first consecutive repeat of a name.
_optionlist_highestindex_is = (int) (_optionlist_highestindex_is+1);
if (_currentvolae.startsWith("reserved")) { 
if (_currentreservedcounter==0) { 
_start = (int) (_start+1);
_currentreservedcounter = (int) (1);
 };
 }else {
_currentreservedcounter = (int) (0);
if ((_currentvolae).equals(_lastvol)==__c.False) { 
_start = (int) (_start+1);};
 };
if (_start!=_optionlist_highestindex_is) { 
if (true) return (int) (1);};
if (_firsterrorindex!=-1) { 
if (true) return (int) (2);};
_lastvol = _currentvolae;
 }
};
if (true) return (int) (0);
return 0;
}
/**
 * Returns the option's stored index, not its list position. With an empty devname, each VALUE_INT
 * as text is compared with value_new, when a pending edit was asked for and exists, or otherwise
 * with value_decoded. The comparison is on strings, so "3.0" does not match 3. A non-empty devname
 * is compared with VALUE_STR instead. No match gives -1.
 */
public int  _option_getindex(String _devname,boolean _shouldusenew) throws Exception{
String _shouldbedevname = "";
de.zalvorix.wpemg.parameter._option _o = null;
int _i = 0;
_shouldusenew = _shouldusenew && _value_hasbeenmodified;
_i = 0;
{
final int step4 = 1;
final int limit4 = (int) (_optionlist.getSize()-1);
_i = (int) (0) ;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4);_i = ((int)(0 + _i + step4))  ) {
_o = (de.zalvorix.wpemg.parameter._option)(_optionlist.Get(_i));
if ((_devname).equals("")) { 
_shouldbedevname = BA.NumberToString(_o.VALUE_INT);
if (_shouldusenew && (_shouldbedevname).equals(_value_new)) { 
if (true) return _o.index;};
if (_shouldusenew==__c.False && (_shouldbedevname).equals(_value_decoded)) { 
if (true) return _o.index;};
 }else {
if (_o.VALUE_STR.equals(_devname)) { 
if (true) return _o.index;};
 };
 }
};
if (true) return (int) (-1);
return 0;
}
/**
 * An empty name returns value_decoded as an integer, so it must be numeric then; otherwise the
 * first option whose NAME matches exactly gives its value, and no match gives -1.
 */
public int  _option_getintvaluefromname(String _o) throws Exception{
de.zalvorix.wpemg.parameter._option _chkopt = null;
int _i = 0;
if ((_o).equals("")) { 
if (true) return (int) (Double.parseDouble(_value_decoded));};
_i = 0;
{
final int step4 = 1;
final int limit4 = (int) (_optionlist.getSize()-1);
_i = (int) (0) ;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4);_i = ((int)(0 + _i + step4))  ) {
_chkopt = (de.zalvorix.wpemg.parameter._option)(_optionlist.Get(_i));
if (_chkopt.NAME.equals(_o)) { 
if (true) return _chkopt.VALUE_INT;};
 }
};
if (true) return (int) (-1);
return 0;
}
/**
 * Non-spinners parse maximum, which throws on "". For spinners the maximum starts at 0, so a list
 * of only negative values returns 0. Example values 0, 1 and a hidden 5 give 5 when
 * shouldbehonored is True and 1 when it is False.
 */
public int  _option_getmax(boolean _shouldbehonored) throws Exception{
int _max = 0;
de.zalvorix.wpemg.parameter._option _o = null;
int _vint = 0;
boolean _hidden = false;
if (_uitype.equals("spinner")==__c.False) { 
if (true) return (int) (Double.parseDouble(_maximum));
 }else {
_max = (int) (0);
{
final anywheresoftware.b4a.BA.IterableList group5 = _optionlist;
final int groupLen5 = group5.getSize()
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_o = (de.zalvorix.wpemg.parameter._option)(group5.Get(index5));
_vint = _o.VALUE_INT;
_hidden = _option_ishidden(_o);
// hidden options only count when shouldbehonored is set
if (_vint>_max && (_shouldbehonored==__c.True || _hidden==__c.False)) { 
_max = _vint;
 };
 }
};
if (true) return _max;
 };
return 0;
}
/**
 * The minimum starts at 9999, so an empty list, or one where every counted option is hidden,
 * returns 9999. Non-spinners parse minimum instead.
 */
public int  _option_getmin(boolean _shouldbehonored) throws Exception{
int _min = 0;
de.zalvorix.wpemg.parameter._option _o = null;
int _vint = 0;
boolean _hidden = false;
if (_uitype.equals("spinner")==__c.False) { 
if (true) return (int) (Double.parseDouble(_minimum));
 }else {
_min = (int) (9999);
{
final anywheresoftware.b4a.BA.IterableList group5 = _optionlist;
final int groupLen5 = group5.getSize()
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_o = (de.zalvorix.wpemg.parameter._option)(group5.Get(index5));
_vint = _o.VALUE_INT;
_hidden = _option_ishidden(_o);
// hidden options only count when shouldbehonored is set
if (_vint<_min && (_shouldbehonored==__c.True || _hidden==__c.False)) { 
_min = _vint;
 };
 }
};
if (true) return _min;
 };
return 0;
}
/**
 * Looks up the pending value when asked and non-empty, otherwise the decoded value. The comparison
 * is numeric, so "3.0" matches 3. A hidden match is skipped unless shouldbehonored is True, and
 * the loop continues, so a later option with the same value can still be returned. Non-numeric
 * text or no match gives "???".
 */
public String  _option_getname(boolean _shouldusenew,boolean _shouldbehonored) throws Exception{
String _devname = "";
de.zalvorix.wpemg.parameter._option _o = null;
int _i = 0;
_devname = "";
if (_shouldusenew==__c.True) { 
_devname = _value_new;
if ((_devname).equals("") || _devname== null) { 
_devname = _value_decoded;};
 }else {
_devname = _value_decoded;
 };
_i = 0;
{
final int step6 = 1;
final int limit6 = (int) (_optionlist.getSize()-1);
_i = (int) (0) ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6);_i = ((int)(0 + _i + step6))  ) {
_o = (de.zalvorix.wpemg.parameter._option)(_optionlist.Get(_i));
if (__c.IsNumber(_devname) && _o.VALUE_INT==Double.parseDouble(_devname)) { 
if (_shouldbehonored==__c.False && _option_ishidden(_o)==__c.True) { 
continue;
 };
if (true) return _o.NAME;
 };
 }
};
if (true) return "???";
return "";
}
/**
 * Like _option_getname, but for a given value and with guards for empty input or an empty list.
 * The value is parsed without an IsNumber check, so non-numeric text throws instead of returning
 * "???".
 */
public String  _option_getnamefromvalue(String _val,boolean _shouldbehonored) throws Exception{
int _i = 0;
de.zalvorix.wpemg.parameter._option _o = null;
if (_val== null || _val.length()<1) { 
if (true) return "???";};
if (_optionlist.IsInitialized()==__c.False || _optionlist.getSize()<1) { 
if (true) return "???";};
_i = 0;
{
final int step5 = 1;
final int limit5 = (int) (_optionlist.getSize()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5);_i = ((int)(0 + _i + step5))  ) {
_o = (de.zalvorix.wpemg.parameter._option)(_optionlist.Get(_i));
if (_o.VALUE_INT==Double.parseDouble(_val)) { 
if (_shouldbehonored==__c.False && _option_ishidden(_o)==__c.True) { 
 }else {
if (true) return _o.NAME;
 };
 };
 }
};
if (true) return "???";
return "";
}
/**
 * An empty HIDEOPT, or one longer than 500 characters, never hides the option. Otherwise the
 * expression is evaluated, and "TRUE"/"1" and "FALSE"/"0" are normalised. Only a final "false"
 * means visible; any other result, such as "2", hides the option.
 */
public boolean  _option_ishidden(de.zalvorix.wpemg.parameter._option _opt) throws Exception{
String _res = "";
if (_opt.HIDEOPT.trim().equalsIgnoreCase("")) { 
if (true) return __c.False;};
if (_opt.HIDEOPT.length()>500) { 
if (true) return __c.False;};
_res = "";
// HIDEOPT is an expression evaluated by the value parser
_res = _valueparsing._arytparser(_opt.HIDEOPT.trim());
if ((_res).equals("TRUE") || (_res).equals("1")) { 
_res = "true";};
if ((_res).equals("FALSE") || (_res).equals("0")) { 
_res = "false";};
if ((_res).equals("false")) { 
if (true) return __c.False;};
if (true) return __c.True;
return false;
}
/**
 * Finds the option whose stored index equals i and returns its value. No match, or a non-spinner,
 * returns 0, which cannot be told apart from a real 0 value.
 */
public int  _option_ordinalindextovalue(int _i) throws Exception{
de.zalvorix.wpemg.parameter._option _o = null;
if (_uitype.equals("spinner")==__c.False) { 
if (true) return (int) (0);};
{
final anywheresoftware.b4a.BA.IterableList group3 = _optionlist;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_o = (de.zalvorix.wpemg.parameter._option)(group3.Get(index3));
if (_o.index==_i) { 
if (true) return _o.VALUE_INT;
 };
 }
};
if (true) return (int) (0);
return 0;
}
/**
 * Returns the list position of the first visible option with this value. That equals the option's
 * index only when no source option was skipped during parsing. No visible match gives -1, and a
 * non-spinner gives 0.
 */
public int  _option_valuetoordinalindex(int _val) throws Exception{
int _indx = 0;
de.zalvorix.wpemg.parameter._option _o = null;
if (_uitype.equals("spinner")==__c.False) { 
if (true) return (int) (0);};
{
final int step3 = 1;
final int limit3 = (int) (_optionlist.getSize()-1);
_indx = (int) (0) ;
for (;(step3 > 0 && _indx <= limit3) || (step3 < 0 && _indx >= limit3);_indx = ((int)(0 + _indx + step3))  ) {
_o = (de.zalvorix.wpemg.parameter._option)(_optionlist.Get(_indx));
if (_o.VALUE_INT==_val) { 
// hidden options are skipped
if (_option_ishidden(_o)==__c.False) { 
if (true) return _indx;
 };
 };
 }
};
if (true) return (int) (Double.parseDouble("-1"));
return 0;
}
/**
 * ALWAYSTRIM is the only postprocessing key consulted here; other stored keys have no effect.
 */
public String  _postprocessstring(String _in) throws Exception{
if (_postprocessing.IsInitialized()==__c.False) { 
if (true) return _in;};
if (_postprocessing.ContainsKey((Object)("ALWAYSTRIM"))) { 
_in = _in.trim();};
if (true) return _in;
return "";
}
/**
 * Writes the main settings and then each option to the log as "index | NAME : VALUE_STR
 * [VALUE_INT"; the closing bracket is added only together with hide= when HIDEOPT is set.
 */
public String  _printpar() throws Exception{
de.zalvorix.wpemg.parameter._option _o = null;
String _out = "";
int _i = 0;
__c.LogImpl("013893633","------------------------PRINT PAR-------------------------",0);
__c.LogImpl("013893634",__c.TAB+"PNAME= "+_pname,0);
__c.LogImpl("013893635",__c.TAB+"PNUMBER= "+_pnumber,0);
__c.LogImpl("013893636",__c.TAB+"= "+_pgroup,0);
__c.LogImpl("013893637",__c.TAB+"PGROUP= "+_ptype,0);
__c.LogImpl("013893638",__c.TAB+"OFFSET= "+BA.NumberToString(_offset),0);
__c.LogImpl("013893639",__c.TAB+"MAXIMUM= "+_maximum,0);
__c.LogImpl("013893640",__c.TAB+"MINIMUM= "+_minimum,0);
__c.LogImpl("013893641",__c.TAB+"DEFAULT= "+_default,0);
__c.LogImpl("013893642",__c.TAB+"PDECIMALS= "+_pdecimals,0);
__c.LogImpl("013893643",__c.TAB+"MASK= "+_mask,0);
__c.LogImpl("013893644",__c.TAB+"USEDEFAULT= "+_usedefault,0);
__c.LogImpl("013893645",__c.TAB+"UITYPE= "+_uitype,0);
__c.LogImpl("013893646",__c.TAB+"ENG_UNIT= "+_eng_unit,0);
__c.LogImpl("013893647",__c.TAB+"HIDE= "+_hide,0);
__c.LogImpl("013893648",__c.TAB+"READONLY= "+_readonly,0);
__c.LogImpl("013893649",__c.TAB+"REFERENCEDBY= "+BA.ObjectToString(_referencedby),0);
__c.LogImpl("013893650",__c.TAB+"HELP= "+_help,0);
__c.LogImpl("013893651",__c.TAB+"TRIGGER= "+_trigger_action,0);
__c.LogImpl("013893652",__c.TAB+"CONSTRAINT= "+_constraint,0);
__c.LogImpl("013893653",__c.TAB+"VISUALMODS= "+_visualmods,0);
if (_optionlist.IsInitialized() && _optionlist.getSize()>=1) { 
{
final int step24 = 1;
final int limit24 = (int) (_optionlist.getSize()-1);
_i = (int) (0) ;
for (;(step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24);_i = ((int)(0 + _i + step24))  ) {
_o = (de.zalvorix.wpemg.parameter._option)(_optionlist.Get(_i));
_out = BA.NumberToString(_o.index)+" | "+_o.NAME+" : "+_o.VALUE_STR+" ["+BA.NumberToString(_o.VALUE_INT);
if ((_o.HIDEOPT).equals("")==__c.False) { 
_out = _out+"] hide="+_o.HIDEOPT;};
__c.LogImpl("013893659",_out,0);
 }
};
if (true) return "";
 };
return "";
}
/**
 * After this, _getmodifiedvalue returns "", and lookups that prefer the new value fall back to the
 * decoded one.
 */
public String  _resetchanges() throws Exception{
_value_hasbeenmodified = __c.False;
_value_new = "";
return "";
}
/**
 * Reverses the order of 2-byte words while keeping the byte order inside each word. Example: bytes
 * 1..8 become 7, 8, 5, 6, 3, 4, 1, 2.
 */
public byte[] _reversewords(byte[] _in) throws Exception{
byte[] _out = null;
int _i = 0;
int _lenght = 0;
if (_in.length%2!=0) { 
__c.LogImpl("012779522","Warning: Input length is not multiple of 2. No work done",0);
if (true) return _in;
 };
_i = 0;
_lenght = (int) (_in.length/(double)2);
_out = new byte[_in.length];
;
{
final int step6 = 1;
final int limit6 = (int) ((_lenght-1));
_i = (int) (0) ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6);_i = ((int)(0 + _i + step6))  ) {
_out[(int) ((_lenght-1-_i)*2)] = _in[(int) (_i*2)];
_out[(int) ((_lenght-1-_i)*2+1)] = _in[(int) (_i*2+1)];
 }
};
if (true) return _out;
return null;
}
/**
 * Copies the bytes so later changes to the caller's array do not affect the stored value. It marks
 * the value as set, drops the pending-edit flag without clearing value_new, decodes by ptype,
 * resets the error counter, and records the decoded text in the history under the current time.
 */
public String  _savebytevalue(byte[] _bytes) throws Exception{
_value_hasbeenset = __c.True;
_value_hasbeenmodified = __c.False;
_value_bytes = new byte[_bytes.length];
_bc.ArrayCopy(_bytes,(int) (0),_value_bytes,(int) (0),_bytes.length);
_value_decoded = _valuedecode(_ptype);
_consecutive_errors_counter = (int) (0);
_value_lastreceivedtimestamp = __c.DateTime.getNow();
_value_hystorymap.Put((Object)(_value_lastreceivedtimestamp),(Object)(_value_decoded));
return "";
}
public boolean  _savembvalue(byte[] _bytes) throws Exception{
byte[] _sub = null;
if (_bytes== null) { 
// logged in red
__c.LogImpl("013172739","Null value received in SaveMBValue",-65536);
if (true) return __c.False;
 };
// At least 6 bytes are needed so that at least one payload byte remains after the cut below.
if (_bytes.length<6) { 
if (true) return __c.False;
 };
// drops the 3 leading and the 2 trailing bytes of the response
_sub = new byte[_bytes.length-5];
;
// Example: a 9-byte response gives a 4-byte payload taken from offsets 3 through 6.
_bc.ArrayCopy(_bytes,(int) (3),_sub,(int) (0),_bytes.length-5);
_savebytevalue(_sub);
if (true) return __c.True;
return false;
}
/**
 * Marks the value as modified before any conversion, so even a non-numeric entry counts as an edit
 * and is stored as typed. Example: with "x10", typing "120" stores "12"; a step-style pdecimals
 * goes through _setdecimals with True.
 */
public String  _setnewuivalue(String _setto) throws Exception{
String _decimals = "";
String _ptypedvb = "";
String _step = "";
String _multip = "";
String _value = "";
__c.LogImpl("013434881","SetNewUIValue for "+_pnumber+" = "+_setto,0);
_value_hasbeenmodified = __c.True;
_decimals = _pdecimals;
_ptypedvb = _ptype;
_step = "";
_multip = "";
_value = _setto;
if (_decimals.startsWith("x")) { 
_multip = _decimals.substring((int) (1));
if (__c.IsNumber(_multip) && __c.IsNumber(_value)) { 
_value = BA.NumberToString(Double.parseDouble(_value)/(double)Double.parseDouble(_multip));};
 }else {
_step = _decimals;
if ((_decimals).equals("") == false && __c.IsNumber(_value)) { 
_value = _valueparsing._setdecimals(_value,_step,_ptypedvb,__c.True);
 };
 };
_value_new = _value;
return "";
}
/**
 * Builds one option from a map with name, value and an optional hideopt. The name text is split on
 * "/n": lines containing "/dig" set the acronym, the first non-empty other line becomes the name,
 * and later lines are joined into the description with a separator character. Example:
 * "ON/dig/nSwitch on/nfull power" gives acronym ON, name "Switch on" and description "full power".
 * An uninitialized map returns an option whose IsInitialized is false.
 */
public de.zalvorix.wpemg.parameter._option  _splitoptions(anywheresoftware.b4a.objects.collections.Map _set) throws Exception{
String _name = "";
String _description = "";
de.zalvorix.wpemg.parameter._option _out = null;
String _str = "";
String[] _lines = null;
int _i = 0;
String _line = "";
_out = new de.zalvorix.wpemg.parameter._option();
if (_set.IsInitialized()==__c.False) { 
if (true) return _out;};
_out.Initialize();
_str = BA.ObjectToString(_set.Get((Object)("name")));
_lines = __c.Regex.Split("/n",_str);
_name = "";
_description = "";
{
final int step12 = 1;
final int limit12 = (int) (_lines.length-1);
_i = (int) (0) ;
for (;(step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12);_i = ((int)(0 + _i + step12))  ) {
_line = _lines[_i].trim();
if (_line.contains("/dig")) { 
_out.ACRONYM = _line.replace("/dig","");
 }else if((_name).equals("") && (_line).equals("")==__c.False) { 
_name = _line;
 }else if((_name).equals("") && (_line).equals("")) { 
_name = _out.ACRONYM;
 }else if((_description).equals("") && (_line).equals("")==__c.False) { 
_description = _line;
 }else {
_description = _description+"  "+BA.ObjectToString(__c.Chr((int) (8226)))+"  "+_line;
 };
 }
};
// A name-less entry falls back to its acronym.
if ((_name).equals("")) { 
_name = _out.ACRONYM;
 };
_out.NAME = _name;
_out.DESCRIPTION = _description;
_out.VALUE_STR = BA.ObjectToString(_set.Get((Object)("value")));
// Null or blank value text gives VALUE_INT 0 and an error log; any other text goes through
// _parsebitorint.
if (_out.VALUE_STR== null) { 
_out.VALUE_INT = (int) (0);
__c.LogError("Error in SplitOption - Null value_str: par ["+_pnumber+"] ["+_pname+"]");
 }else if(_out.VALUE_STR.trim().equals("")) { 
_out.VALUE_INT = (int) (0);
__c.LogError("Error in SplitOption - empty value_str: par ["+_pnumber+"] ["+_pname+"]");
 }else {
_out.VALUE_INT = _util._parsebitorint(_out.VALUE_STR.trim());
 };
if (_set.ContainsKey((Object)("hideopt"))) { 
_out.HIDEOPT = BA.ObjectToString(_set.Get((Object)("hideopt")));};
if (true) return _out;
return _out;
}
/**
 * Turns value_bytes into text by type; an unmatched type yields "" and then passes through
 * post-processing. An empty ptype matches "" and is decoded as a signed short. The IP override
 * applies only when uitype is exactly "ip" or "ipstring", ignoring case.
 */
public String  _valuedecode(String _type) throws Exception{
String _out = "";
String _s = "";
int _maskedval = 0;
String _epicd = "";
int[] _ints = null;
float[] _fs = null;
short[] _ss = null;
double[] _ds = null;
long[] _ls = null;
int _multi = 0;
int[] _ipint = null;
short[] _ipshort = null;
_out = "";
if (_value_bytes.length==0) { 
if (true) return "0";};
_s = _type;
if (_type.contains("_")) { 
_s = _valueparsing._arytparser(_type);
 };
if (_uitype.toLowerCase(__c.stringLocale).equals("ip") || _uitype.toLowerCase(__c.stringLocale).equals("ipstring")) { 
_s = "IPSTRING";
 };
switch (BA.switchObjectToInt(_s,"String","STRING","string","UTF-8","UTF8","UTF 8","utf8","utf-8","utf 8","UTF-16","UTF16","UTF 16","utf16","utf-16","utf 16","Int","INT","int","UINT","Uint","uint","UInt","UINT8","IPSTRING","Float","FLOAT","float","Short","SHORT","short","","UShort","USHORT","ushort","Double","DOUBLE","double","Long","LONG","long","UByte","UBYTE","Ubyte","ubyte","Byte","BYTE","byte","SBYTE","sbyte","SByte","Hex","HEX","hex")) {
case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8:  {
// ISO-8859-1 maps each byte to exactly one character, so the character reorder that follows works
// byte by byte.
_epicd = _bc.StringFromBytes(_value_bytes,"ISO-8859-1");
_out = _fixstringcharorder(_epicd);
 break; }
case 9: case 10: case 11: case 12: case 13: case 14:  {
// Java's UTF-16 decoder honours a leading byte order mark and otherwise reads big-endian.
_out = _bc.StringFromBytes(_value_bytes,"UTF-16");
_out = _fixstringcharorder(_out);
 break; }
case 15: case 16: case 17:  {
_ints = new int[(int) (0)];
java.util.Arrays.fill(_ints,0);
// With LSW the 16-bit words are reversed first, so bytes A B C D are read as C D A B; only the
// first int is kept.
if ((_mbwordsorder).equals("LSW")) { 
_ints = _bc.IntsFromBytes(_reversewords(_value_bytes));
 }else {
_ints = _bc.IntsFromBytes(_value_bytes);
 };
if (_ints.length>0) { 
_out = BA.NumberToString(_ints[(int) (0)]);}
else {
_out = "";};
 break; }
case 18: case 19: case 20: case 21:  {
_ints = new int[(int) (0)];
java.util.Arrays.fill(_ints,0);
if ((_mbwordsorder).equals("LSW")) { 
_ints = _bc.IntsFromBytes(_reversewords(_value_bytes));
 }else {
_ints = _bc.IntsFromBytes(_value_bytes);
 };
if (_ints.length>0) { 
_out = BA.NumberToString(_ints[(int) (0)]);}
else {
_out = "";};
 break; }
// UINT8 reads just the first byte, as an unsigned value from 0 to 255.
case 22:  {
if (_value_bytes.length>0) { 
_out = BA.NumberToString(__c.Bit.And((int) (_value_bytes[(int) (0)]),255))+"";
 }else {
_out = "";
 };
 break; }
case 23:  {
// bits per octet: from the type suffix, otherwise from the parameter length
if (_ptype.endsWith("8")) {
_multi = (int) (8);
}else if(_ptype.endsWith("16")) {
_multi = (int) (16);
}else if(_ptype.endsWith("32")) {
_multi = (int) (32);
}else {
_multi = _blenght;};
// With 8-bit octets, each of the first 4 bytes is printed as an unsigned byte, so 200 prints as 200.
// Wider octets read 4 shorts or 4 ints. Too few bytes give "".
if (_multi==8) { 
if (_value_bytes.length<4) { 
if (true) return "";};
_out = BA.NumberToString(__c.Bit.And((int) (_value_bytes[(int) (0)]),255))+"."+BA.NumberToString(__c.Bit.And((int) (_value_bytes[(int) (1)]),255))+"."+BA.NumberToString(__c.Bit.And((int) (_value_bytes[(int) (2)]),255))+"."+BA.NumberToString(__c.Bit.And((int) (_value_bytes[(int) (3)]),255));
 }else if(_multi==32) { 
if (_value_bytes.length<16) { 
if (true) return "";};
// A 32-bit octet needs 16 bytes, 4 ints; a 16-bit one needs 8 bytes, 4 shorts. Both print the
// signed numbers as they are read.
_ipint = _bc.IntsFromBytes(_value_bytes);
_out = BA.NumberToString(_ipint[(int) (0)])+"."+BA.NumberToString(_ipint[(int) (1)])+"."+BA.NumberToString(_ipint[(int) (2)])+"."+BA.NumberToString(_ipint[(int) (3)]);
 }else {
if (_value_bytes.length<8) { 
if (true) return "";};
_ipshort = _bc.ShortsFromBytes(_value_bytes);
_out = BA.NumberToString(_ipshort[(int) (0)])+"."+BA.NumberToString(_ipshort[(int) (1)])+"."+BA.NumberToString(_ipshort[(int) (2)])+"."+BA.NumberToString(_ipshort[(int) (3)]);
 };
 break; }
case 24: case 25: case 26:  {
_fs = new float[(int) (0)];
java.util.Arrays.fill(_fs,0f);
if ((_mbwordsorder).equals("LSW")) { 
_fs = _bc.FloatsFromBytes(_reversewords(_value_bytes));
 }else {
_fs = _bc.FloatsFromBytes(_value_bytes);
 };
if (_fs.length>0) { 
_out = BA.NumberToString(_fs[(int) (0)]);}
else {
_out = "";};
 break; }
case 27: case 28: case 29: case 30:  {
_ss = new short[(int) (0)];
java.util.Arrays.fill(_ss,(short)(0));
// Only the first 2 bytes matter; the word order setting does not apply to single-word types.
_ss = _bc.ShortsFromBytes(_value_bytes);
if (_ss.length>0) { 
_out = BA.NumberToString(_ss[(int) (0)]);}
else {
_out = "";};
 break; }
case 31: case 32: case 33:  {
_ss = new short[(int) (0)];
java.util.Arrays.fill(_ss,(short)(0));
_ss = _bc.ShortsFromBytes(_value_bytes);
_s = BA.NumberToString(_ss[(int) (0)]);
if (_ss.length>0) { 
// The signed short is converted to its unsigned form by the utility before printing.
_out = BA.NumberToString(_util._shorttoushort((short) (int) Double.parseDouble(_s)));}
else {
_out = "";};
 break; }
case 34: case 35: case 36:  {
_ds = new double[(int) (0)];
java.util.Arrays.fill(_ds,0);
if ((_mbwordsorder).equals("LSW")) { 
_ds = _bc.DoublesFromBytes(_reversewords(_value_bytes));
 }else {
_ds = _bc.DoublesFromBytes(_value_bytes);
 };
if (_ds.length>0) { 
_out = BA.NumberToString(_ds[(int) (0)]);}
else {
_out = "";};
 break; }
case 37: case 38: case 39:  {
_ls = new long[(int) (0)];
java.util.Arrays.fill(_ls,0L);
if ((_mbwordsorder).equals("LSW")) { 
_ls = _bc.LongsFromBytes(_reversewords(_value_bytes));
 }else {
_ls = _bc.LongsFromBytes(_value_bytes);
 };
if (_ls.length>0) { 
_out = BA.NumberToString(_ls[(int) (0)]);}
else {
_out = "";};
 break; }
case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48: case 49:  {
if (_value_bytes.length>0) { 
_maskedval = 0;
// A mask that the utility reports as 16-bit uses the first two bytes as an unsigned short;
// otherwise only the last byte is read, so a trailing 0xF0 gives 240 before the mask is applied.
if (_util._maskis16bit(_mask) && _value_bytes.length>=2) { 
_ss = _bc.ShortsFromBytes(_value_bytes);
_maskedval = _util._shorttoushort(_ss[(int) (0)]);
 }else {
// last byte read as unsigned
_maskedval = __c.Bit.And((int) (_value_bytes[(int) (_value_bytes.length-1)]),255);
 };
_s = BA.NumberToString(_util._applymask(_maskedval,_mask));
_out = _s;
 }else {
_out = "";
 };
 break; }
case 50: case 51: case 52:  {
_out = _bc.HexFromBytes(_value_bytes);
 break; }
}
;
// Post-processing runs for every type, so ALWAYSTRIM also trims decoded strings.
_out = _postprocessstring(_out);
if (true) return _out;
return "";
}
/**
 * Turns UI text back into bytes by type, then pads the result to blenght/8 bytes. Numeric types
 * that get blank or non-numeric text log a warning and encode 0. The IP branch applies to any
 * uitype starting with "ip", ignoring case, which is broader than the decode side.
 */
public byte[] _valueencode(String _s) throws Exception{
byte[] _out = null;
String _type = "";
String _temp = "";
int _i = 0;
int _lettere = 0;
int[] _ints = null;
float[] _floats = null;
short[] _shorts = null;
double[] _ds = null;
long[] _ls = null;
byte[] _outtemp = null;
byte[] _fixedout = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _inputb = null;
String[] _ip = null;
int _multi = 0;
_out = new byte[(int) (0)];
java.util.Arrays.fill(_out,(byte)(0));
_type = _ptype;
if (_type.contains("_")) { 
_type = _valueparsing._arytparser(_type);
 };
if (_uitype.toLowerCase(__c.stringLocale).startsWith("ip")) { 
_type = "IPSTRING";
 };
switch (BA.switchObjectToInt(_type,"IPSTRING","String","STRING","string","UTF-8","UTF8","UTF 8","utf8","utf-8","utf 8","UTF-16","UTF16","UTF 16","utf16","utf-16","utf 16","Int","INT","int","UINT","Uint","uint","UInt","Float","FLOAT","float","Short","SHORT","short","UShort","USHORT","ushort","Double","DOUBLE","double","Long","LONG","long","UByte","UBYTE","Ubyte","ubyte","Byte","BYTE","byte","SBYTE","sbyte","SByte","Hex","HEX","hex")) {
case 0: {
_ip = __c.Regex.Split("\\.",_s);
// bytes per octet: from the type suffix, otherwise from the parameter length
if (_ptype.endsWith("8")) {
_multi = (int) (1);
}else if(_ptype.endsWith("16")) {
_multi = (int) (2);
}else if(_ptype.endsWith("32")) {
_multi = (int) (4);
}else {
_multi = (int) (_blenght/(double)8);};
if (_ip.length<4) { 
// logged in red
__c.LogImpl("013041696","TIPO IP NON FORMATTATO IN "+_pnumber,-65536);
// Fewer than four dotted parts encode as an all-zero buffer of the expected size.
_out = new byte[(int) (_multi*4)];
;
if (true) return _out;
 };
_inputb = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_out = new byte[(int) (_multi*4)];
;
_inputb.Initialize3(_out,__c.False);
// each octet goes into the last byte of its slot
_inputb.WriteByte((byte) (int) Double.parseDouble(_ip[(int) (0)]),(long) (0*_multi+_multi-1));
_inputb.WriteByte((byte) (int) Double.parseDouble(_ip[(int) (1)]),(long) (1*_multi+_multi-1));
_inputb.WriteByte((byte) (int) Double.parseDouble(_ip[(int) (2)]),(long) (2*_multi+_multi-1));
_inputb.WriteByte((byte) (int) Double.parseDouble(_ip[(int) (3)]),(long) (3*_multi+_multi-1));
_inputb.Close();
 break; }
case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: {
_temp = _postprocessstring(_s);
// The loop adds lettere+1 NULs, which is max minus the raw input length. Example: max 8 and "ABC"
// give 5 NULs, for 8 characters. Input longer than max adds none, and the substring below cuts the
// text down to max characters after the reorder.
_lettere = (int) (Double.parseDouble(_maximum)-_s.length()-1);
{
final int step42 = 1;
final int limit42 = _lettere;
_i = (int) (0) ;
for (;(step42 > 0 && _i <= limit42) || (step42 < 0 && _i >= limit42);_i = ((int)(0 + _i + step42))  ) {
_temp = _temp+BA.ObjectToString(__c.Chr((int) (0)));
 }
};
_temp = _fixstringcharorder(_temp);
if (_temp.length()>Double.parseDouble(_maximum)) { 
_temp = _temp.substring((int) (0),(int) Double.parseDouble(_maximum));
 };
_out = _bc.StringToBytes(_temp,"ISO-8859-1");
 break; }
case 10: case 11: case 12: case 13: case 14: case 15: {
_temp = _postprocessstring(_s);
_lettere = (int) (Double.parseDouble(_maximum)-_s.length()-1);
{
final int step54 = 1;
final int limit54 = _lettere;
_i = (int) (0) ;
for (;(step54 > 0 && _i <= limit54) || (step54 < 0 && _i >= limit54);_i = ((int)(0 + _i + step54))  ) {
_temp = _temp+BA.ObjectToString(__c.Chr((int) (0)));
 }
};
_temp = _fixstringcharorder(_temp);
if (_temp.length()>Double.parseDouble(_maximum)) { 
_temp = _temp.substring((int) (0),(int) Double.parseDouble(_maximum));
 };
// Java's UTF-16 encoder writes a big-endian byte order mark, FE FF, which shows up as -2 and -1 in
// signed bytes; it is removed so only character bytes are sent.
_outtemp = _bc.StringToBytes(_temp,"UTF-16");
// strip the byte order mark
if (_outtemp[(int) (0)]==-2 && (_outtemp[(int) (1)])==-1) { 
_out = new byte[(int) (_outtemp.length-2)];
;
_bc.ArrayCopy(_outtemp,(int) (2),_out,(int) (0),_out.length);
 }else {
_out = new byte[(int) (_outtemp.length)];
;
_bc.ArrayCopy(_outtemp,(int) (0),_out,(int) (0),_outtemp.length);
 };
 break; }
case 16: case 17: case 18: {
if (_s.trim().equalsIgnoreCase("") || __c.IsNumber(_s)==__c.False) { 
_main._logger(_loc._alize("BAD value at")+" : "+_pnumber+", "+_loc._alize("defaulting to 0"));
_s = BA.NumberToString(0);
 };
_ints = new int[(int) (1)];
java.util.Arrays.fill(_ints,0);
// The cast truncates, so "3.9" encodes as 3.
_ints[(int) (0)] = (int) (Double.parseDouble(_s));
_out = _bc.IntsToBytes(_ints);
if ((_mbwordsorder).equals("LSW")) { 
_out = _reversewords(_out);
 };
 break; }
case 19: case 20: case 21: case 22: {
if (_s.trim().equalsIgnoreCase("") || __c.IsNumber(_s)==__c.False) { 
_main._logger(_loc._alize("BAD value at")+" : "+_pnumber+", "+_loc._alize("defaulting to 0"));
_s = BA.NumberToString(0);
 };
_ints = new int[(int) (1)];
java.util.Arrays.fill(_ints,0);
_ints[(int) (0)] = (int) (Double.parseDouble(_s));
_out = _bc.IntsToBytes(_ints);
if ((_mbwordsorder).equals("LSW")) { 
_out = _reversewords(_out);
 };
 break; }
case 23: case 24: case 25: {
if (_s.trim().equalsIgnoreCase("") || __c.IsNumber(_s)==__c.False) { 
_main._logger(_loc._alize("BAD value at")+" : "+_pnumber+", "+_loc._alize("defaulting to 0"));
_s = BA.NumberToString(0);
 };
_floats = new float[(int) (1)];
java.util.Arrays.fill(_floats,0f);
// The value is narrowed to float precision before it is encoded into 4 bytes.
_floats[(int) (0)] = (float) (Double.parseDouble(_s));
_out = _bc.FloatsToBytes(_floats);
if ((_mbwordsorder).equals("LSW")) { 
_out = _reversewords(_out);
 };
 break; }
case 26: case 27: case 28: {
if (_s.trim().equalsIgnoreCase("") || __c.IsNumber(_s)==__c.False) { 
_main._logger(_loc._alize("BAD value at")+" : "+_pnumber+", "+_loc._alize("defaulting to 0"));
_s = BA.NumberToString(0);
 };
_shorts = new short[(int) (1)];
java.util.Arrays.fill(_shorts,(short)(0));
// Narrowing wraps, so 40000 encodes as -25536; the bit pattern is the same as unsigned 40000.
_shorts[(int) (0)] = (short) (int) (Double.parseDouble(_s));
_out = _bc.ShortsToBytes(_shorts);
 break; }
case 29: case 30: case 31: {
if (_s.trim().equalsIgnoreCase("") || __c.IsNumber(_s)==__c.False) { 
_main._logger(_loc._alize("BAD value at")+" : "+_pnumber+", "+_loc._alize("defaulting to 0"));
_s = BA.NumberToString(0);
 };
_shorts = new short[(int) (1)];
java.util.Arrays.fill(_shorts,(short)(0));
_shorts[(int) (0)] = _util._ushorttoshort((int) (Double.parseDouble(_s)));
_out = _bc.ShortsToBytes(_shorts);
 break; }
case 32: case 33: case 34: {
if (_s.trim().equalsIgnoreCase("") || __c.IsNumber(_s)==__c.False) { 
_main._logger(_loc._alize("BAD value at")+" : "+_pnumber+", "+_loc._alize("defaulting to 0"));
_s = BA.NumberToString(0);
 };
_ds = new double[(int) (1)];
java.util.Arrays.fill(_ds,0);
_ds[(int) (0)] = Double.parseDouble(_s);
_out = _bc.DoublesToBytes(_ds);
if ((_mbwordsorder).equals("LSW")) { 
_out = _reversewords(_out);
 };
 break; }
case 35: case 36: case 37: {
if (_s.trim().equalsIgnoreCase("") || __c.IsNumber(_s)==__c.False) { 
_main._logger(_loc._alize("BAD value at")+" : "+_pnumber+", "+_loc._alize("defaulting to 0"));
_s = BA.NumberToString(0);
 };
_ls = new long[(int) (1)];
java.util.Arrays.fill(_ls,0L);
// Parsing goes through a double, so integers above 2^53 lose precision before the cast to long.
_ls[(int) (0)] = (long) (Double.parseDouble(_s));
_out = _bc.LongsToBytes(_ls);
if ((_mbwordsorder).equals("LSW")) { 
_out = _reversewords(_out);
 };
 break; }
case 38: case 39: case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: {
if (_s.trim().equalsIgnoreCase("") || __c.IsNumber(_s)==__c.False) { 
_main._logger(_loc._alize("BAD value at")+" : "+_pnumber+", "+_loc._alize("defaulting to 0"));
_s = BA.NumberToString(0);
 };
if (_util._maskis16bit(_mask)) { 
_shorts = new short[(int) (1)];
java.util.Arrays.fill(_shorts,(short)(0));
_shorts[(int) (0)] = _util._ushorttoshort((int) (Double.parseDouble(_s)));
_out = _bc.ShortsToBytes(_shorts);
 }else {
// Without a 16-bit mask a single byte is written; 255 wraps to -1, which has the same bit pattern
// 0xFF.
_out = new byte[(int) (1)];
java.util.Arrays.fill(_out,(byte)(0));
_out[(int) (0)] = (byte) (int) (Double.parseDouble(_s));
 };
 break; }
case 48: case 49: case 50: {
// Only blank text is replaced by "0"; other text goes to HexToBytes as it is.
if (_s.trim().equalsIgnoreCase("")) { 
_main._logger(_loc._alize("BAD value at")+" : "+_pnumber+", "+_loc._alize("defaulting to 0"));
_s = BA.NumberToString(0);
 };
_out = _bc.HexToBytes(_s);
 break; }
}
;
// Output longer than the parameter length is returned unchanged. The comparison uses a fractional
// byte count, so blenght 12 (1.5 bytes) lets 2 bytes through here.
if (_blenght/(double)8<_out.length) { 
if (true) return _out;};
// left-pad with zeros up to the parameter's byte length
if ((int) (_blenght/(double)8)>_out.length) { 
_fixedout = new byte[(int) (_blenght/(double)8)];
;
// Example: a 2-byte Short with blenght 32 becomes 0,0 followed by the two value bytes.
_bc.ArrayCopy(_out,(int) (0),_fixedout,(int) (_fixedout.length-_out.length),_out.length);
if (true) return _fixedout;
 };
if (true) return _out;
return null;
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
