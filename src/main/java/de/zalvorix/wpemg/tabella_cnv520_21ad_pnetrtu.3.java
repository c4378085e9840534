package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.collections.JSONParser;
import b4j.example.customlistview;

public class tabella_cnv520_21ad_pnetrtu extends B4AClass.ImplB4AClass implements BA.SubDelegator  {
public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public int _table_offset_start = 0;
public int _table_lenght = 0;
public Map _table_extrawords_map = null;
public String _table_layout_name_row = "";
public int _table_max_n_rows = 0;
public int _table_max_memory = 0;
public List _table_columns_descriptors = null;
public String _table_name = "";
public short[] _defaultrow_readtable = null;
public short[] _defaultrow_writetable = null;
public short[] _emptyrow = null;
public String _table_key_parameter = "";
public List _rows = null;
public int _selected_index = 0;
public int _highestnumberofrows = 0;
public Form _tableform = null;
public customlistview _clvtablehost = null;
public LabelWrapper _lbltablestatus = null;
public PaneWrapper.ConcretePaneWrapper _pnltablestatus = null;
public TextInputControlWrapper.TextFieldWrapper _edttabletotalbytes = null;
public LabelWrapper _lbltabletotalbytes = null;
public LabelWrapper _lbltablefault = null;
public boolean[] _tableerrorstatus = null;
public boolean _table_fault = false;
public main _main = null;
public modbus _modbus = null;
public loc _loc = null;
public static class _column_descriptor_cnv520_pnetrtu{
public boolean IsInitialized;
public int ID;
public String TAG;
public boolean READONLY;
public String MINVAL;
public String MAXVAL;
public int DECIMALS;
public String VALUETYPE;
public String UITYPE;
public String DESCRIPTION;
public Map OPTIONS;
public void Initialize() {
IsInitialized = true;
ID = 0;
TAG = "";
READONLY = false;
MINVAL = "";
MAXVAL = "";
DECIMALS = 0;
VALUETYPE = "";
UITYPE = "";
DESCRIPTION = "";
OPTIONS = new Map();
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);}
}public String  _edttabletotalbytes_textchanged(String _oldtext,String _newtext) throws Exception{
B4XViewWrapper _edt = null;
B4XViewWrapper _lbl = null;
// A non-numeric total shows the fault label and stays flagged; a numeric one recalculates the
// counters from the current rows.
if (Common.IsNumber(_newtext.trim())==Common.False) { 
_edt = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(_edttabletotalbytes.getObject()));
_edt.setTextColor(_xui.Color_Red);
_lbltablefault.setVisible(Common.True);
_lbltabletotalbytes.setText(_loc._alize("Not a valid value!"));
_lbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(_lbltabletotalbytes.getObject()));
_lbl.setTextColor(_xui.Color_Red);
_table_fault = Common.True;
 }else {
_cnv520_calculatecounters(_generateuirows());
 };
return "";
}
public String  _event_addrow_above_action() throws Exception{
_table_addrow(_selected_index);
return "";
}
public String  _event_addrow_below_action() throws Exception{
_table_addrow((int) (_selected_index+1));
return "";
}
public String  _event_deleterow_action() throws Exception{
_btntabledeleterow_click();
return "";
}
/**
 * Returns "" for a blank value, "OK" when the value passes, or a localized message otherwise. A
 * limit that is empty or not a number is ignored, so MINVAL "abc" checks nothing.
 */
public String  _field_editablevalue_check(tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu _descriptor,String _value) throws Exception{
if ((_value.trim()).equals("")) { 
if (true) return "";};
if (Common.IsNumber(_value)==Common.False) { 
if (true) return _loc._alize("BAD VALUE. Not a number");};
if (_descriptor.MINVAL.equals("")==Common.False) { 
if (Common.IsNumber(_descriptor.MINVAL)) { 
// The limits are inclusive: with MINVAL "0" and MAXVAL "100", both 0 and 100 pass and 100.5 fails.
if ((double)(Double.parseDouble(_value))<Double.parseDouble(_descriptor.MINVAL)) { 
if (true) return _loc._alize("BAD VALUE. Minimum for this field is:")+" "+_descriptor.MINVAL;};
 };};
if (_descriptor.MAXVAL.equals("")==Common.False) { 
if (Common.IsNumber(_descriptor.MAXVAL)) { 
if ((double)(Double.parseDouble(_value))>Double.parseDouble(_descriptor.MAXVAL)) { 
if (true) return _loc._alize("BAD VALUE. Maximum for this field is:")+" "+_descriptor.MAXVAL;};
 };};
if (true) return "OK";
return "";
}
/**
 * Returns an empty view when the ID has no descriptor or the descriptor's tag is empty, so callers
 * get a view rather than null.
 */
public B4XViewWrapper  _field_getfromid(String _id,B4XViewWrapper _rowpanel) throws Exception{
String _s = "";
int _index = 0;
B4XViewWrapper _v = null;
_v = new B4XViewWrapper();
_s = "";
_index = _finddescriptorindex_from_id(_id);
if (_index==-1) { 
if (true) return _v;
 }else {
_s = ((tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu)(_table_columns_descriptors.Get(_index))).TAG;
if (_s.equals("")) { 
if (true) return _v;
 }else {
_v = _field_getfromtag(_s,_rowpanel);
if (true) return _v;
 };
 };
return null;
}
public B4XViewWrapper  _field_getfromtag(String _txttag,B4XViewWrapper _rowpanel) throws Exception{
B4XViewWrapper _v = null;
int _i = 0;
_v = new B4XViewWrapper();
_i = 0;
{
final int step3 = 1;
final int limit3 = (int) (_rowpanel.getNumberOfViews()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_v = _rowpanel.GetView(_i);
// The tag is compared with equals on the stored object, so a child whose tag is not a String never
// matches.
if (_v.getTag().equals((Object)(_txttag))==Common.True) { 
if (true) return _v;};
 }
};
// no child carries the tag: return an empty view
if (true) return new B4XViewWrapper();
return null;
}
/**
 * Returns the descriptor's position in the list, or -1 when no descriptor has that ID.
 */
public int  _finddescriptorindex_from_id(String _find) throws Exception{
int _i = 0;
_i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_table_columns_descriptors.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
// The ID is compared as a number, so "7" and "7.0" both match ID 7; a non-numeric id makes
// parseDouble throw.
if (((tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu)(_table_columns_descriptors.Get(_i))).ID ==Double.parseDouble(_find)) { 
if (true) return _i;};
 }
};
if (true) return (int) (-1);
return 0;
}
/**
 * Returns the position of the first descriptor with this exact tag, or -1.
 */
public int  _finddescriptorindex_from_tag(String _find) throws Exception{
int _i = 0;
_i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_table_columns_descriptors.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if (((tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu)(_table_columns_descriptors.Get(_i))).TAG.equals(_find)) { 
if (true) return _i;};
 }
};
if (true) return (int) (-1);
return 0;
}
public List  _generateuirows() throws Exception{
List _result = null;
int _i = 0;
short[] _bytes = null;
Map _row = null;
// While the form is closed or hidden, the stored rows are returned as they are, because there are
// no UI rows to read from.
if (_tableform.IsInitialized()==Common.False || _tableform.getShowing()==Common.False) { 
if (true) return _rows;
 };
_result = new List();
_result.Initialize();
_i = 0;
{
final int step5 = 1;
final int limit5 = (int) (_clvtablehost._getsize()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_bytes = _row_getvalues(_i);
_row = _values2map(_bytes);
_result.Add((Object)(_row.getObject()));
 }
};
if (true) return _result;
return null;
}
public String  _initialize(BA _ba,String _table_name,String _key_parameter,int _offset,int _lenght,String _tableextrawords,String _tablejsonasset,String _tablelayoutname,int _max_n_rows,int _max_memory) throws Exception{
innerInitialize(_ba);
String _cdx = "";
int _i = 0;
int _key = 0;
_table_max_n_rows = _max_n_rows;
_table_max_memory = _max_memory;
this._table_name = _table_name;
_table_layout_name_row = _tablelayoutname;
_table_key_parameter = _key_parameter;
_table_offset_start = _offset;
_table_lenght = _lenght;
// One error flag per allowed row; a row index at or above the maximum row count falls outside this
// array.
_tableerrorstatus = new boolean[_table_max_n_rows];
_table_extrawords_map.Initialize();
_selected_index = (int) (-1);
_highestnumberofrows = (int) (-1);
{
// Extra words are separated by ";"; non-numeric parts are skipped and fractions are cut, so
// "3;x;4.7" stores keys 3 and 4.
final String[] group8 = Common.Regex.Split(";",_tableextrawords);
final int groupLen8 = group8.length
;int index8 = 0;
;
for (; index8 < groupLen8;index8++){
_cdx = group8[index8];
if (Common.IsNumber(_cdx)==Common.True) { 
_i = (int) (Double.parseDouble(_cdx));
_table_extrawords_map.Put((Object)(_i),(Object)(_i));
 };
 }
};
// If the JSON asset cannot be read or parsed, initialization stops here, so the rows list is never
// initialized and the counters are not computed.
if (_json_devour(_tablejsonasset)==Common.False) { 
_main._loggerhighlight(_loc._alize("ERROR: table initialization failed"),_xui.Color_Red);
if (true) return "";
 };
// The Modbus address is set to -1 after the descriptors load and before the rows are counted.
_key = (int) (-1);
_modbus._modbusaddress = _key;
_rows.Initialize();
_cnv520_calculatecounters(_rows);
return "";
}
public boolean  _json_devour(String _filename) throws Exception{
JSONParser _parser = null;
List _temp = null;
String _jsonstring = "";
Map _descriptor_mapA = null;
tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu _descriptor = null;
String _optionstext = "";
String[] _options = null;
String _s = "";
String[] _opt = null;
Map _optionsmap = null;
BA.IterableList group18;
int index18;
int groupLen18;
_parser = new JSONParser();
_temp = new List();
_jsonstring = "";
_table_columns_descriptors.Initialize();
try {
_jsonstring = Common.File.ReadString(Common.File.getDirAssets(),_filename);
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
_logger(Common.LastException(ba).getMessage());
if (true) return Common.False;
 };
try {
_parser.Initialize(_jsonstring);
_temp = _parser.NextArray();
 } 
       catch (Exception e16) {
			ba.setLastException(e16);
_logger(Common.LastException(ba).getMessage());
if (true) return Common.False;
 };
_descriptor_mapA = new Map();
group18 = _temp;
index18 = 0;
groupLen18 = group18.getSize();
for (; index18 < groupLen18;index18++){
_descriptor_mapA = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group18.Get(index18)));
_descriptor = new tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu();
// Missing keys fall back to defaults: ID -1, TAG "NULL", READONLY false, DECIMALS 0, an empty
// MINVAL and MAXVAL.
_descriptor.ID = (int) (BA.ObjectToNumber(_descriptor_mapA.GetDefault((Object)("ID"),(Object)(-1))));
_descriptor.TAG = BA.ObjectToString(_descriptor_mapA.GetDefault((Object)("TAG"),(Object)("NULL")));
_descriptor.READONLY = BA.ObjectToBoolean(_descriptor_mapA.GetDefault((Object)("READONLY"),(Object)(Common.False)));
_descriptor.MINVAL = BA.ObjectToString(_descriptor_mapA.GetDefault((Object)("MINVAL"),(Object)("")));
_descriptor.MAXVAL = BA.ObjectToString(_descriptor_mapA.GetDefault((Object)("MAXVAL"),(Object)("")));
_descriptor.DECIMALS = (int) (BA.ObjectToNumber(_descriptor_mapA.GetDefault((Object)("DECIMALS"),(Object)(0))));
_descriptor.VALUETYPE = BA.ObjectToString(_descriptor_mapA.GetDefault((Object)("VALUETYPE"),(Object)("")));
_descriptor.UITYPE = BA.ObjectToString(_descriptor_mapA.GetDefault((Object)("UITYPE"),(Object)("")));
_descriptor.DESCRIPTION = BA.ObjectToString(_descriptor_mapA.GetDefault((Object)("DESCRIPTION"),(Object)("No description available")));
// OPTIONS are written as "key:value|key:value|..."
_optionstext = BA.ObjectToString(_descriptor_mapA.GetDefault((Object)("OPTIONS"),(Object)("")));
// OPTIONS keeps the empty map from Initialize only when Initialize was called; otherwise it stays
// null when no options are given.
if (_optionstext.equals("") == false) { 
_options = Common.Regex.Split("\\|",_optionstext);
_optionsmap = new Map();
_optionsmap.Initialize();
{
final String[] group32 = _options;
final int groupLen32 = group32.length
;int index32 = 0;
;
for (; index32 < groupLen32;index32++){
_s = group32[index32];
_opt = Common.Regex.Split(":",_s);
// An option without a colon has no second part and makes this index fail; an option with more than
// one colon keeps only the text before the second colon.
_optionsmap.Put((Object)(_opt[(int) (0)]),(Object)(_opt[(int) (1)]));
 }
};
_descriptor.OPTIONS = _optionsmap;
 };
_table_columns_descriptors.Add((Object)(_descriptor));
 }
;
if (true) return Common.True;
return false;
}
public String  _lblrow_nr_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
B4XViewWrapper _lbl = null;
// A primary click is ignored; only middle and secondary clicks select the row.
if (_eventdata.getPrimaryButtonPressed()) { 
if (true) return "";
 };
if (_eventdata.getMiddleButtonPressed()==Common.True) { 
Common.LogImpl("033357826","Midlemouse clicked!",0);
 };
if (_eventdata.getSecondaryButtonPressed()==Common.True) { 
Common.LogImpl("033357827","Rightmouse clicked!",0);
 };
_lbl = new B4XViewWrapper();
_lbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(Common.Sender(ba)));
// The sender is the row-number label, and its parent panel identifies the list item.
_selected_index = _clvtablehost._getitemfromview(_lbl.getParent());
_logger(_loc._alize("Selected row")+": "+BA.NumberToString(_selected_index+1));
_table_paint();
return "";
}
public String  _logger(String _msg) throws Exception{
B4XViewWrapper _pnl = null;
Common.LogImpl("032178177",_msg,0);
// Status text is shown only while the form is up; the message is always written to the log.
if (_tableform!= null) { 
if (_tableform.IsInitialized()==Common.True && _tableform.getShowing()==Common.True) { 
_pnl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(_pnltablestatus.getObject()));
_pnl.SetColorAnimated((int) (100),_xui.Color_Gray,_xui.Color_White);
_lbltablestatus.setText(_msg);
 };
 };
return "";
}
public short[]  _map2values(Map _themap) throws Exception{
short[] _s = null;
BA.IterableList _ml = null;
int _i = 0;
String _key = "";
// The array is sized by whichever is larger, descriptor count or map size, so slots past the map's
// entries stay zero; values go in key iteration order, not by descriptor ID.
_s = new short[(int) (Common.Max(_table_columns_descriptors.getSize(),_themap.getSize()))];
_i = (int) (0);
_ml = _themap.Keys();
{
final int step4 = 1;
final int limit4 = (int) (_ml.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_key = BA.ObjectToString(_ml.Get(_i));
_s[_i] = (short) (BA.ObjectToNumber(_themap.Get((Object)(_key))));
 }
};
if (true) return _s;
return null;
}
/**
 * Flashes the row's panel from dark blue to white over 500 ms, and only while the form is showing.
 */
public String  _row_blink(int _rowid) throws Exception{
B4XViewWrapper _pa = null;
if (_tableform.IsInitialized()==Common.False || _tableform.getShowing()==Common.False) { 
if (true) return "";
 };
_pa = _clvtablehost._getpanel(_rowid);
_pa.SetColorAnimated((int) (500),_xui.Color_ARGB((int) (255),(int) (51),(int) (51),(int) (102)),_xui.Color_White);
return "";
}
public boolean  _row_delete(int _rowid) throws Exception{
try {
// Out-of-range ids are refused up front, so no exception is raised for them.
if (_rowid<0 || _rowid>=_clvtablehost._getsize()) { 
if (true) return Common.False;
 };
_clvtablehost._removeat(_rowid);
// Setting the inner panel height to its own value makes the scroll view lay out again after the
// removal.
_clvtablehost._sv.getScrollViewInnerPanel().setHeight(_clvtablehost._sv.getScrollViewInnerPanel().getHeight());
if (true) return Common.True;
 } 
       catch (Exception e19) {
			ba.setLastException(e19);
_logger(_loc._alize("Error deleting row")+" : "+Common.LastException(ba).getMessage());
if (true) return Common.False;
 };
return false;
}
public String  _row_draw(int _id,short[] _values) throws Exception{
B4XViewWrapper _pn = null;
int _newindex = 0;
if (_tableform.IsInitialized()==Common.False || _tableform.getShowing()==Common.False) { 
if (true) return "";
 };
_newindex = _id;
_pn = _xui.CreatePanel(ba,"");
_pn.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.DipToCurrent((int) (600)),Common.DipToCurrent((int) (36)));
_pn.LoadLayout(_table_layout_name_row,ba);
_pn.setTag((Object)(_id));
// The row id is used both as the insert position and as the item value that the panel lookup
// matches on.
_clvtablehost._insertat(_newindex,_pn,_newindex);
// A null or empty values array makes the row use the default for this table's name.
if (_values!= null && _values.length>0) { 
_row_setvalues(_newindex,_values);
 }else {
_row_setvalues(_newindex,_row_getdefault());
 };
return "";
}
public short[]  _row_getdefault() throws Exception{
// Only these exact table names select the read or write default; any other name gets the empty
// row.
if (_table_name.equals("[INPUT TABLE] CNV520-21AD-PNETRTU")) { 
if (true) return _defaultrow_readtable;
 }else if(_table_name.equals("[OUPUT TABLE] CNV520-21AD-PNETRTU")) { 
if (true) return _defaultrow_writetable;
 };
if (true) return _emptyrow;
return null;
}
/**
 * Finds a row by its stored id rather than its position, and logs a warning and returns an empty
 * view when no item matches.
 */
public B4XViewWrapper  _row_getpanelevo(int _rowid) throws Exception{
int _i = 0;
String _ss = "";
_i = (int) (0);
_ss = "";
{
final int step4 = 1;
final int limit4 = (int) (_clvtablehost._getsize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
// each list item carries its row id as value
_ss = BA.ObjectToString(_clvtablehost._getvalue(_i));
// Each item's value must parse as a number, otherwise parseDouble throws instead of moving on to
// the next item.
if (_rowid==Double.parseDouble(_ss)) { 
if (true) return _clvtablehost._getpanel(_i);
 };
 }
};
Common.LogImpl("032047113","WARNING, ROW "+BA.NumberToString(_rowid)+" NOT FOUND",_xui.Color_Red);
if (true) return new B4XViewWrapper();
return null;
}
}
