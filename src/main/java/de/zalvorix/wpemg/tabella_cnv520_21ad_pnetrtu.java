package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;
import b4j.example.customlistview;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class tabella_cnv520_21ad_pnetrtu extends B4AClass.ImplB4AClass implements BA.SubDelegator{

public static class _column_descriptor_cnv520_pnetrtu {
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
return BA.TypeToString(this, false);
}
}

public static HashMap<String, Method> htSubs;
public Common __c = null;
public JFX _fx = null;
public B4XViewWrapper.XUI _xui = null;
public ByteConverter _bc = null;
public bctoast _tabletoaster = null;
public int _nullfieldsdefault = 0;
public int _table_offset_start = 0;
public int _table_lenght = 0;
public Map _table_extrawords_map = null;
public int _field_numbers_default_minimum = 0;
public int _field_numbers_default_maximum = 0;
public String _table_layout_name_host = "";
public String _table_layout_name_row = "";
public int _table_max_n_rows = 0;
public int _table_max_memory = 0;
public String _table_descriptor_filename = "";
public List _table_columns_descriptors = null;
public String _table_name = "";
public short[] _defaultrow_readtable = null;
public short[] _defaultrow_writetable = null;
public short[] _emptyrow = null;
public boolean _table_modified = false;
public boolean _table_committed = false;
public String _table_key_parameter = "";
public List _rows = null;
public int _selected_index = 0;
public int _highestnumberofrows = 0;
public Form _tableform = null;
public customlistview _clvtablehost = null;
public PaneWrapper.ConcretePaneWrapper _pnlheader = null;
public ButtonWrapper _btntableaddrow = null;
public ButtonWrapper _btntabledeleterow = null;
public LabelWrapper _lbltablestatus = null;
public PaneWrapper.ConcretePaneWrapper _pnltablestatus = null;
public PaneWrapper.ConcretePaneWrapper _pnltableaddrow = null;
public ButtonWrapper _btntablerevert = null;
public TextInputControlWrapper.TextFieldWrapper _edttabletotalbytes = null;
public LabelWrapper _lbltablechanged = null;
public LabelWrapper _lbltabletotalbytes = null;
public LabelWrapper _lbltabletotalbytesold = null;
public CheckboxWrapper _chktabletotalbytes = null;
public LabelWrapper _lbltablefault = null;
public int _cnv520_counter_table_total_bytes = 0;
public int _cnv520_counter_table_coils_bytes = 0;
public int _cnv520_counter_table_holding_regs_bytes = 0;
public int _cnv520_counter_table_read_discrete_input_bytes = 0;
public int _cnv520_counter_table_read_input_regs_bytes = 0;
public boolean[] _tableerrorstatus = null;
public boolean _table_fault = false;
public cssutils _cssutils = null;
public dateutils _dateutils = null;
public main _main = null;
public util _util = null;
public modbus _modbus = null;
public statoprog _statoprog = null;
public valueparsing _valueparsing = null;
public crypt _crypt = null;
public loc _loc = null;
public pixsysspecifics _pixsysspecifics = null;
public spazza _spazza = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

       private void innerInitialize(BA _ba) throws Exception {
           if (this.ba == null) {
               this.ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu", this);
               if (htSubs == null) {
                   this.ba.loadHtSubs(this.getClass());
                   htSubs = this.ba.htSubs;
               }
               this.ba.htSubs = htSubs;
           }
                   if (BA.isShellModeRuntimeCheck(this.ba)) {
			   this.getClass().getMethod("_class_globals", de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu.class).invoke(this, new Object[] {null});
                   }
            else {this.ba.raiseEvent2(null, true, "class_globals", false);}
       }
public List  _backup_export_listval() throws Exception{
List _lst = null;
 // Table_Collimate runs only while the form is open and showing, so edits still on screen reach
 // _rows before export; with the form closed, _rows is exported as it stands.
 if (_tableform.IsInitialized()) {
 if (_tableform.getShowing()) {
_table_collimate();
 }
 };
_lst = new List();
_lst.Initialize();
{
// Runs zero times when the table has no rows, so an empty table gives an empty list; _rows must
// already be initialized.
final int limit = (int) (_rows.getSize()-1);
for (int _i = 0; _i <= limit; _i++) {
Map _row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rows.Get(_i));
String _line = "";
short[] _values = _map2values(_row);
for (int _j = 0; _j <= _values.length-1; _j++) {
// Values are joined by ";" with no trailing separator, so a row of 12 values 0,1,1,... becomes
// "0;1;1;..." with 11 separators.
if (_j != 0) {
_line = _line+";";
 };
_line = _line+BA.NumberToString(_values[_j]);
 }
_lst.Add((Object)(_line));
 }
};
return _lst;
}
public List  _backup_export_pdflist() throws Exception{
List _lst = null;
String _header = "";
 if (_tableform.IsInitialized()) {
 if (_tableform.getShowing()) {
_table_collimate();
 }
 };
_lst = new List();
_lst.Initialize();
// header line: the tags of all columns except the "NULL" ones
_header = "";
{
final int limit = (int) (_table_columns_descriptors.getSize()-1);
for (int _i = 0; _i <= limit; _i++) {
_column_descriptor_cnv520_pnetrtu _descriptor = (_column_descriptor_cnv520_pnetrtu) _table_columns_descriptors.Get(_i);
if (!_descriptor.TAG.equals("NULL")) {
// The separator test uses the column index, not the count of columns written, so if column 0 is
// "NULL" the header starts with ";".
if (_i != 0) {
_header = _header+";";
 };
_header = _header+_descriptor.TAG;
 };
 }
};
_lst.Add((Object)(_header));
{
final int limit = (int) (_rows.getSize()-1);
for (int _i = 0; _i <= limit; _i++) {
Map _row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rows.Get(_i));
String _line = "";
short[] _values = _map2values(_row);
for (int _j = 0; _j <= _values.length-1; _j++) {
if (_j != 0) {
_line = _line+";";
 };
String _value = BA.NumberToString(_values[_j]);
// Columns are taken by the value's index, so Map2Values must return values in the same order as
// _table_columns_descriptors and never more of them than there are descriptors.
_column_descriptor_cnv520_pnetrtu _descriptor = (_column_descriptor_cnv520_pnetrtu) _table_columns_descriptors.Get(_j);
// "NULL" columns are left out of the line, but their separator has already been added, so each of
// them leaves an empty field and the line keeps one field per value.
if (!_descriptor.TAG.equals("NULL")) {
switch (BA.switchObjectToInt(_descriptor.UITYPE, "CHECKBOX", "COMBO")) {
case 0: {
// Any checkbox value other than 0 or 1 is kept in the text as "? [value]" instead of being
// dropped.
if (_value.equals("1")) {
_value = "[TRUE]";
 }else if (_value.equals("0")) {
_value = "[FALSE]";
 }else {
_value = "? ["+_value+"]";
 };
break; }
case 1: {
// combo values are shown with their option text
if (Common.IsNumber(_value) && _descriptor.OPTIONS.ContainsKey((Object)(_value))) {
_value = BA.ObjectToString(_descriptor.OPTIONS.Get((Object)(_value)));
 }else {
_value = "? ["+_value+"]";
 };
break; }
default:
break;
 }
_line = _line+_value;
 };
 }
_lst.Add((Object)(_line));
 }
};
return _lst;
}
public void  _backup_import_listval(List _lst) throws Exception{
// The import runs as a resumable sub and returns at its first wait, so the rows are not yet loaded
// when this call returns.
new ResumableSub_Backup_Import_ListVal(this, _lst).resume(ba, null);
}
public void  _complete(boolean _success) throws Exception{
}
public String  _btnlog_click() throws Exception{
_cnv520_calculatecounters(_generateuirows());
return "";
}
public void  _btntableaddrow_click() throws Exception{
ResumableSub_btnTableAddRow_Click rsub = new ResumableSub_btnTableAddRow_Click(this);
rsub.resume(ba, null);
}
public String  _btntabledeleterow_click() throws Exception{
boolean _ret = false;
// Row_Delete is given the selection as it stands, which is -1 when nothing is selected; nothing
// else changes when it returns False.
_ret = _row_delete(_selected_index);
if (_ret==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
// UI events are muted while the rows are reordered and repainted, so the list does not fire
// handlers for its own rebuild; the flag is cleared again at the end, but an exception before that
// leaves it set.
statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.True;
_btntabledeleterow.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Rows are shown counting from 1, so index 0 is logged as row [1].
_logger(loc._alize("Row")+" ["+BA.NumberToString((_selected_index+1))+"] "+loc._alize("deleted"));
// clears the selection
_selected_index = (int) (-1);
_table_orderfixrows();
// Keeps the largest row count seen so far; the table size is read after the reorder.
_highestnumberofrows = (int) (anywheresoftware.b4a.keywords.Common.Max(_clvtablehost._getsize(),_highestnumberofrows));
_table_modified = anywheresoftware.b4a.keywords.Common.True;
_table_changed();
statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _btntableinfo_click() throws Exception{
int _extrabytes = 0;
String _message = "";
String _io = "";
_cnv520_calculatecounters(_generateuirows());
// bytes of the physical I/O that follow the table in the profinet frame
_extrabytes = (int) (0);
_io = "";
// The name is compared with the exact string, including the "OUPUT" spelling, so any change to the
// table name must be made in both places.
if (_table_name.equals("[INPUT TABLE] CNV520-21AD-PNETRTU")) { 
// For the input table, 3 extra bytes follow the table: analog input at total, digital input at
// total+2, diagnostics at total+3. With a total of 40 this gives 40, 42 and 43, and the memory
// line shows "40+3 Bytes".
_extrabytes = (int) (3);
_io = loc._alize("Position of physical inputs in the profinet frame:")+"\n"+loc._alize("Analog input:")+" "+BA.NumberToString(_cnv520_counter_table_total_bytes)+"\n"+loc._alize("Digital input:")+" "+BA.NumberToString((_cnv520_counter_table_total_bytes)+2)+"\n"+loc._alize("Diagnostics:")+" "+BA.NumberToString((_cnv520_counter_table_total_bytes)+3);
 }else if(_table_name.equals("[OUPUT TABLE] CNV520-21AD-PNETRTU")) { 
// For the output table, 1 extra byte follows, and the digital output sits at the first byte after
// the table.
_extrabytes = (int) (1);
_io = loc._alize("Position of physical outputs in the profinet frame:")+"\n"+loc._alize("Digital output:")+" "+BA.NumberToString(_cnv520_counter_table_total_bytes);
 };
_message = loc._alize("TABLE AND PROFINET INFO")+"\n"+"\n"+loc._alize("Table name:")+" "+_table_name+"\n"+loc._alize("Memory in use:")+" "+BA.NumberToString(_cnv520_counter_table_total_bytes)+"+"+BA.NumberToString(_extrabytes)+" Bytes"+"\n"+loc._alize("Max memory:")+" "+BA.NumberToString(_table_max_memory)+" Bytes"+"\n"+"\n"+_io;
B4XViewWrapper.XUI.MsgboxAsync(this.ba,(java.lang.Object)(_message),(java.lang.Object)(loc._alize("TABLE INFO")));
return "";
}
public void  _btntablerevert_click() throws java.lang.Exception{
ResumableSub_btnTableRevert_Click rsub = new ResumableSub_btnTableRevert_Click(this);
rsub.resume(ba, null);
}
public String  _chktabletotalbytes_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
B4XViewWrapper _edt = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _edttabletotalbytes.getObject());
_edt.setColor(B4XViewWrapper.XUI.Color_RGB((int) (51),(int) (51),(int) (102)));
_edttabletotalbytes.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Counters are recalculated on checking only when the change comes from the user, not while events
// are muted during a programmatic update.
if (statoprog._ignoreuievents==anywheresoftware.b4a.keywords.Common.False) { 
_cnv520_calculatecounters(_generateuirows());
 };
 }else {
B4XViewWrapper _edt = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _edttabletotalbytes.getObject());
_edt.setColor(B4XViewWrapper.XUI.Color_RGB((int) (82),(int) (82),(int) (119)));
_edttabletotalbytes.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public String  _class_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_xui = new B4XViewWrapper.XUI();
_bc = new ByteConverter();
_tabletoaster = new bctoast();
_nullfieldsdefault = (int) (0);
_table_offset_start = 0;
_table_lenght = 0;
_table_extrawords_map = new anywheresoftware.b4a.objects.collections.Map();
// The default field range is kept one step inside the int limits, at -2147483647 and 2147483646.
_field_numbers_default_minimum = (int) (-2147483647);
_field_numbers_default_maximum = (int) (2147483646);
_table_layout_name_host = "Table_Host_CNV520_pnetrtu";
_table_layout_name_row = "";
_table_max_n_rows = (int) (256);
_table_max_memory = (int) (1000);
_table_descriptor_filename = "";
_table_columns_descriptors = new anywheresoftware.b4a.objects.collections.List();
_table_name = "";
// Default rows for the read and write tables have 12 values and differ only in the third one (1
// for read, 5 for write); _emptyrow has the same length.
_defaultrow_readtable = new short[]{(short) (0),(short) (1),(short) (1),(short) (0),(short) (1),(short) (100),(short) (3),(short) (0),(short) (0),(short) (0),(short) (0),(short) (0)};
_defaultrow_writetable = new short[]{(short) (0),(short) (1),(short) (5),(short) (0),(short) (1),(short) (100),(short) (3),(short) (0),(short) (0),(short) (0),(short) (0),(short) (0)};
_emptyrow = new short[]{(short) (0),(short) (0),(short) (0),(short) (0),(short) (0),(short) (0),(short) (0),(short) (0),(short) (0),(short) (0),(short) (0),(short) (0)};
_table_modified = anywheresoftware.b4a.keywords.Common.False;
_table_committed = anywheresoftware.b4a.keywords.Common.False;
_table_key_parameter = "";
_rows = new anywheresoftware.b4a.objects.collections.List();
_selected_index = (int) (-1);
_highestnumberofrows = (int) (-1);
_tableform = new anywheresoftware.b4j.objects.Form();
_clvtablehost = new b4j.example.customlistview();
_pnlheader = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_btntableaddrow = new anywheresoftware.b4j.objects.ButtonWrapper();
_btntabledeleterow = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbltablestatus = new anywheresoftware.b4j.objects.LabelWrapper();
_pnltablestatus = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_pnltableaddrow = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_btntablerevert = new anywheresoftware.b4j.objects.ButtonWrapper();
_edttabletotalbytes = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbltablechanged = new anywheresoftware.b4j.objects.LabelWrapper();
_lbltabletotalbytes = new anywheresoftware.b4j.objects.LabelWrapper();
_lbltabletotalbytesold = new anywheresoftware.b4j.objects.LabelWrapper();
_chktabletotalbytes = new anywheresoftware.b4j.objects.CheckboxWrapper();
_lbltablefault = new anywheresoftware.b4j.objects.LabelWrapper();
// Total, coil and holding register counters start at -1 until CalculateCounters runs, while the
// two read counters start at 0.
_cnv520_counter_table_total_bytes = (int) (-1);
_cnv520_counter_table_coils_bytes = (int) (-1);
_cnv520_counter_table_holding_regs_bytes = (int) (-1);
_cnv520_counter_table_read_discrete_input_bytes = (int) (0);
_cnv520_counter_table_read_input_regs_bytes = (int) (0);
// One error flag per row, sized to match _table_max_n_rows of 256.
_tableerrorstatus = new boolean[(int) (256)];
;
_table_fault = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _clear() throws Exception{
// Guards against Clear being called before _rows is initialized; the counters are still
// recalculated on the empty or uninitialized list.
if (_rows.IsInitialized()) { 
_rows.Clear();
 };
_selected_index = (int) (-1);
_highestnumberofrows = (int) (-1);
_cnv520_calculatecounters(_rows);
return "";
}
public String  _clvtablehost_itemclick(int _index,Object _value) throws Exception{
_selected_index = _index;
_logger(loc._alize("Selected row")+": "+BA.NumberToString((_selected_index+1)));
_table_paint();
return "";
}
}
