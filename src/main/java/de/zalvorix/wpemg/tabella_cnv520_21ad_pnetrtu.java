/*
 * Keeps a table of Modbus mapping rows for the CNV520-21AD-PNETRTU tables: it loads the column
 * layout from a JSON asset, shows the rows in a form, checks them, and reads or writes them over
 * UDP Modbus. Rows live in _rows as maps from column TAG to a short value. Table_Read fills _rows
 * row by row from the device, and Table_Draw turns them into list-view panels. _generateuirows and
 * _table_collimate read the panels back, after which Table_Write sends each row, pads with empty
 * rows and commits the byte counters that _cnv520_calculatecounters derives. The resumable subs
 * are state machines that suspend on Sleep or on WaitFor, and each request sub waits for the
 * device's reply before sending its next request. _selected_index, _table_modified,
 * _highestnumberofrows and the shared statoprog._ignoreuievents flag tie the UI handlers together;
 * _initialize must run first, and most UI methods do nothing unless the form created by _show is
 * showing.
 */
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
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.collections.JSONParser;
import b4j.example.cssutils;
import b4j.example.customlistview;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.image.Image;

/**
 * As a SubDelegator it answers callSub by name; only LOGGER is routed there, and every other name
 * is reported as not found.
 */
public class tabella_cnv520_21ad_pnetrtu extends B4AClass.ImplB4AClass implements BA.SubDelegator{

/**
 * Describes one table column as read by _json_devour. ID is the position of the column's value in
 * a row's short array. TAG is both the key in each row map and the tag of the matching view in a
 * row panel. UITYPE decides how _row_getvalues and _row_setvalues handle that view. OPTIONS maps
 * stored numbers, as strings, to the texts shown in a combo.
 */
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

/**
 * Sets every field to an empty default. _json_devour fills new descriptors straight from the JSON
 * map instead of calling this, so there a descriptor with no OPTIONS text leaves OPTIONS unset.
 */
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

/**
 * Sub lookup table shared by all instances: innerInitialize loads it from the first instance's
 * class and hands the same table to every later FxBA.
 */
public static HashMap<String, Method> htSubs;
public Common __c = null;
public JFX _fx = null;
public B4XViewWrapper.XUI _xui = null;
public ByteConverter _bc = null;
public bctoast _tabletoaster = null;
public int _nullfieldsdefault = 0;
/**
 * Register offset of row 0 on the device. Row r lives at this offset plus r times the number of
 * columns, as computed in Table_Write_Row, Table_Write_EmptyRow and Table_Read_Row.
 */
public int _table_offset_start = 0;
public int _table_lenght = 0;
/**
 * Filled by _initialize from the numeric entries of the ';'-separated extra-words text, each
 * number stored as both key and value.
 */
public Map _table_extrawords_map = null;
public int _field_numbers_default_minimum = 0;
public int _field_numbers_default_maximum = 0;
public String _table_layout_name_host = "";
public String _table_layout_name_row = "";
/**
 * _table_max_n_rows caps the rows in _table_addrow. _table_max_memory sizes the byte-claim array
 * of _cnv520_calculatecounters and is its default limit.
 */
public int _table_max_n_rows = 0;
public int _table_max_memory = 0;
public String _table_descriptor_filename = "";
/**
 * Column descriptors in the order of the JSON array; their count is also the number of registers
 * per row on the device.
 */
public List _table_columns_descriptors = null;
public String _table_name = "";
/**
 * Rows a new row starts from, chosen by _row_getdefault from the table name; the all-zero row is
 * also what Table_Write_EmptyRow sends.
 */
public short[] _defaultrow_readtable = null;
public short[] _defaultrow_writetable = null;
public short[] _emptyrow = null;
/**
 * Set while the UI holds edits that are not yet in _rows or on the device; _table_changed reacts
 * to it, and the close request asks before dropping it.
 */
public boolean _table_modified = false;
public boolean _table_committed = false;
/**
 * Name of the device parameter that _table_changed flags with the new value "1" while the table
 * has pending changes.
 */
public String _table_key_parameter = "";
/**
 * Each item is a map from column TAG to a short value, and this list is what the row writes send.
 * Panels in the list view hold the user's edits until _table_collimate copies them back here.
 */
public List _rows = null;
/**
 * Index of the selected list item, or -1 when no row is selected.
 */
public int _selected_index = 0;
/**
 * Largest row count seen since the last write. Table_Write pads the device with empty rows up to
 * this index so that rows which are gone get overwritten; -1 means no count yet.
 */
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
/**
 * Byte counters computed by _cnv520_calculatecounters; they are -1 until the first calculation and
 * are reset to -1 at the start of each one.
 */
public int _cnv520_counter_table_total_bytes = 0;
public int _cnv520_counter_table_coils_bytes = 0;
public int _cnv520_counter_table_holding_regs_bytes = 0;
public int _cnv520_counter_table_read_discrete_input_bytes = 0;
public int _cnv520_counter_table_read_input_regs_bytes = 0;
/**
 * One flag per row, set by _cnv520_calculatecounters when a row's bytes overlap another row or
 * fall outside the memory; _table_paint colors such rows.
 */
public boolean[] _tableerrorstatus = null;
/**
 * Set when the last counter calculation found an overflow or a flagged row, or when the
 * total-bytes field holds no number.
 */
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

       /**
        * Creates the FxBA on first use and loads the shared sub table only once. It then runs
        * _class_globals, by reflection when the runtime check reports shell mode and otherwise
        * through the class_globals event.
        */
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
/**
 * Exports each row as a ';'-separated line of its values in _map2values order; for example, a row
 * with values 1, 1 and 5 gives "1;1;5". When the form is showing, the panels are first copied into
 * _rows by _table_collimate, which also marks the table as modified.
 */
public List  _backup_export_listval() throws Exception{
List _lst = null;
 if (_tableform.IsInitialized()) {
 if (_tableform.getShowing()) {
_table_collimate();
 }
 };
_lst = new List();
_lst.Initialize();
{
// An empty _rows gives an empty list.
final int limit = (int) (_rows.getSize()-1);
for (int _i = 0; _i <= limit; _i++) {
Map _row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rows.Get(_i));
String _line = "";
short[] _values = _map2values(_row);
for (int _j = 0; _j <= _values.length-1; _j++) {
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
/**
 * Builds a printable list: a header of column tags, then one line per row. In each line, checkbox
 * values read [TRUE] or [FALSE] and combo values read as their option text. Anything unexpected is
 * shown as "? [value]". Like the plain export, it first collimates a showing form.
 */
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
// The separator is added only once a tag has been written, so "NULL" columns leave no empty field.
if (!_header.equals("")) {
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
// Value position j is paired with descriptor j, so the values are expected in descriptor order.
for (int _j = 0; _j <= _values.length-1; _j++) {
String _value = BA.NumberToString(_values[_j]);
_column_descriptor_cnv520_pnetrtu _descriptor = (_column_descriptor_cnv520_pnetrtu) _table_columns_descriptors.Get(_j);
// "NULL" columns are left out of the line together with their separator, so the line holds the
// same fields as the header.
if (!_descriptor.TAG.equals("NULL")) {
switch (BA.switchObjectToInt(_descriptor.UITYPE, "CHECKBOX", "COMBO")) {
case 0: {
// Example: a stored 1 prints [TRUE], 0 prints [FALSE], and 2 prints "? [2]".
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
// Example: the OPTIONS text "0:Off|1:On" yields keys "0" and "1", so a stored 1 prints On and a
// stored 7 prints "? [7]".
_value = BA.ObjectToString(_descriptor.OPTIONS.Get((Object)(_value)));
 }else {
_value = "? ["+_value+"]";
 };
break; }
default:
break;
 }
if (!_line.equals("")) {
_line = _line+";";
 };
_line = _line+_value;
 };
 }
_lst.Add((Object)(_line));
 }
};
return _lst;
}
/**
 * Starts ResumableSub_Backup_Import_ListVal and returns at its first suspension; the rows are
 * replaced and redrawn asynchronously.
 */
public void  _backup_import_listval(List _lst) throws Exception{
new ResumableSub_Backup_Import_ListVal(this, _lst).resume(ba, null);
}
public void  _complete(boolean _success) throws Exception{
}
/**
 * Recalculates the counters from the current UI rows, which also logs the allocated memory and
 * refreshes the fault label.
 */
public String  _btnlog_click() throws Exception{
_cnv520_calculatecounters(_generateuirows());
return "";
}
/**
 * Delegates to ResumableSub_btnTableAddRow_Click, which picks the insert position and ignores UI
 * events while the row is drawn.
 */
public void  _btntableaddrow_click() throws Exception{
ResumableSub_btnTableAddRow_Click rsub = new ResumableSub_btnTableAddRow_Click(this);
rsub.resume(ba, null);
}
/**
 * Removes the selected list item. With no selection (-1), _row_delete returns false and nothing
 * else changes.
 */
public String  _btntabledeleterow_click() throws Exception{
boolean _ret = false;
_ret = _row_delete(_selected_index);
if (_ret==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
// Raised so that the renumbering below, which rewrites field values, does not fire the row change
// handlers.
statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.True;
_btntabledeleterow.setVisible(anywheresoftware.b4a.keywords.Common.False);
_logger(loc._alize("Row")+" ["+BA.NumberToString((_selected_index+1))+"] "+loc._alize("deleted"));
// clears the selection
_selected_index = (int) (-1);
// Renumbers the remaining panels so that their first value, tag and item value are 1-based
// positions again; deleting row 2 of 4 turns rows 3 and 4 into 2 and 3.
_table_orderfixrows();
// Taking the maximum never lowers the recorded count, so a later Table_Write still pads the device
// up to the earlier row count and the removed row's registers receive zeros.
_highestnumberofrows = (int) (anywheresoftware.b4a.keywords.Common.Max(_clvtablehost._getsize(),_highestnumberofrows));
_table_modified = anywheresoftware.b4a.keywords.Common.True;
_table_changed();
statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Shows memory use and, for the two known table names, where the physical I/O sits after the table
 * bytes. Example: for the input table with 20 table bytes, the message reads 20+3 Bytes, with the
 * analog input at 20, the digital input at 22 and the diagnostics at 23.
 */
public String  _btntableinfo_click() throws Exception{
int _extrabytes = 0;
String _message = "";
String _io = "";
_cnv520_calculatecounters(_generateuirows());
// bytes of the physical I/O that follow the table in the profinet frame
_extrabytes = (int) (0);
_io = "";
if (_table_name.equals("[INPUT TABLE] CNV520-21AD-PNETRTU")) { 
_extrabytes = (int) (3);
_io = loc._alize("Position of physical inputs in the profinet frame:")+"\n"+loc._alize("Analog input:")+" "+BA.NumberToString(_cnv520_counter_table_total_bytes)+"\n"+loc._alize("Digital input:")+" "+BA.NumberToString((_cnv520_counter_table_total_bytes)+2)+"\n"+loc._alize("Diagnostics:")+" "+BA.NumberToString((_cnv520_counter_table_total_bytes)+3);
 }else if(_table_name.equals("[OUPUT TABLE] CNV520-21AD-PNETRTU")) { 
// The output table adds one byte, for the digital outputs, placed right at the table total.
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
/**
 * When checked, the limit is the table's maximum memory and the edit field only displays the
 * computed total. When unchecked, the user types the limit, which _cnv520_calculatecounters then
 * uses and reports as the total.
 */
public String  _chktabletotalbytes_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
B4XViewWrapper _edt = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _edttabletotalbytes.getObject());
_edt.setColor(B4XViewWrapper.XUI.Color_RGB((int) (51),(int) (51),(int) (102)));
_edttabletotalbytes.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Skipped while code is setting the checkbox itself, so programmatic changes do not trigger a
// recalculation.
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
/**
 * Resets every field to its start value. It runs once per instance from innerInitialize, before
 * _initialize stores the real settings.
 */
public String  _class_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_xui = new B4XViewWrapper.XUI();
_bc = new ByteConverter();
_tabletoaster = new bctoast();
_nullfieldsdefault = (int) (0);
_table_offset_start = 0;
_table_lenght = 0;
_table_extrawords_map = new anywheresoftware.b4a.objects.collections.Map();
_field_numbers_default_minimum = (int) (-2147483647);
_field_numbers_default_maximum = (int) (2147483646);
_table_layout_name_host = "Table_Host_CNV520_pnetrtu";
_table_layout_name_row = "";
_table_max_n_rows = (int) (256);
_table_max_memory = (int) (1000);
_table_descriptor_filename = "";
_table_columns_descriptors = new anywheresoftware.b4a.objects.collections.List();
_table_name = "";
// Defaults for new rows, twelve values each; _row_setvalues writes value i to the column whose ID
// is i.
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
_cnv520_counter_table_total_bytes = (int) (-1);
_cnv520_counter_table_coils_bytes = (int) (-1);
_cnv520_counter_table_holding_regs_bytes = (int) (-1);
_cnv520_counter_table_read_discrete_input_bytes = (int) (0);
_cnv520_counter_table_read_input_regs_bytes = (int) (0);
// Replaced by _initialize with one flag per allowed row, and again by each counter calculation
// with 256 flags.
_tableerrorstatus = new boolean[(int) (256)];
;
_table_fault = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Empties _rows without touching the list view, clears the selection and the row high-water mark,
 * then recalculates; with no rows, the total comes out as 0.
 */
public String  _clear() throws Exception{
if (_rows.IsInitialized()) { 
_rows.Clear();
 };
_selected_index = (int) (-1);
_highestnumberofrows = (int) (-1);
_cnv520_calculatecounters(_rows);
return "";
}
/**
 * Any click on a list item selects it and repaints, so the selected row gets its highlight color.
 */
public String  _clvtablehost_itemclick(int _index,Object _value) throws Exception{
_selected_index = _index;
_logger(loc._alize("Selected row")+": "+BA.NumberToString((_selected_index+1)));
_table_paint();
return "";
}

    /**
     * Derives the per-area byte counts and the table's memory footprint from the rows, and flags
     * rows whose byte ranges collide. It returns false on overflow or on any flagged row. NPOINT,
     * BYTEPOSITION and TYPE are read from each row map, and the first two must parse as numbers or
     * Double.parseDouble throws. When the form is showing, it also updates the total-bytes field,
     * its label and the fault label.
     */
    public boolean _cnv520_calculatecounters(List rowlist) throws Exception {
        int i = 0;
        int nrows = 0;
        Map row = null;
        int bit64allocation = 0;
        int bit32allocation = 0;
        int bit16allocation = 0;
        int bit8allocation = 0;
        int bit1allocation = 0;
        Object item = null;
        String npoint = "";
        String starting_address = "";
        String type = "";
        int bittotal = 0;
        int bytetotal = 0;
        int words = 0;
        int bofs = 0;
        int eofs = 0;
        // One flag per byte of the device memory; a byte is claimed by the first row that covers
        // it.
        boolean[] stat = new boolean[this._table_max_memory];
        int end;
        this._tableerrorstatus = new boolean[256];
        this._cnv520_counter_table_coils_bytes = -1;
        this._cnv520_counter_table_read_discrete_input_bytes = -1;
        this._cnv520_counter_table_read_input_regs_bytes = -1;
        this._cnv520_counter_table_holding_regs_bytes = -1;
        this._cnv520_counter_table_total_bytes = -1;
        this._cnv520_counter_table_coils_bytes = -1;
        this._cnv520_counter_table_holding_regs_bytes = -1;
        this._cnv520_counter_table_total_bytes = -1;
        short holdingbytes = 0;
        short inputbytes = 0;
        short coilbytes = 0;
        short discretebytes = 0;
        // Index of the last row. It is -1 for an empty list, so the loop body never runs.
        nrows = rowlist.getSize() - 1;
        int rowindex = 0;
        while (rowindex <= nrows) {
            row = new Map();
            row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) rowlist.Get(rowindex));
            // Flags are indexed by row position in rowlist, and the array has 256 entries.
            this._tableerrorstatus[rowindex] = false;
            npoint = BA.ObjectToString(row.Get("NPOINT"));
            starting_address = BA.ObjectToString(row.Get("BYTEPOSITION"));
            type = BA.ObjectToString(row.Get("TYPE"));
            bittotal = 0;
            // TYPE may be either a numeric code or its text, and each code-and-text pair shares
            // the same branch; for example, "3" and "Read Holding registers" are cases 4 and 5.
            switch (BA.switchObjectToInt(type.trim(), "1", "Read Coils", "2", "Read Discrete Inputs", "3", "Read Holding registers", "4", "Read Input registers", "5", "Write Coils", "6", "Write Holding Registers")) {
                case 0:
                case 1:
                    // Bit areas take the number of points divided by 8, rounded up. Example:
                    // NPOINT 10 gives 10/8 = 1.25, truncated to 1, and the remainder 2 adds one
                    // more, so 2 bytes.
                    bittotal = (int) (Double.parseDouble(npoint) / 8.0d);
                    if (Double.parseDouble(npoint) % 8.0d > 0.0d) {
                        bittotal++;
                    }
                    coilbytes = (short) (coilbytes + bittotal);
                    break;
                case 2:
                case 3:
                    bittotal = (int) (Double.parseDouble(npoint) / 8.0d);
                    if (Double.parseDouble(npoint) % 8.0d > 0.0d) {
                        bittotal++;
                    }
                    discretebytes = (short) (discretebytes + bittotal);
                    break;
                case 4:
                case 5:
                    // Register areas take two bytes per point, so NPOINT 4 gives 8 bytes.
                    bittotal = (int) (Double.parseDouble(npoint) * 2.0d);
                    holdingbytes = (short) (holdingbytes + bittotal);
                    break;
                case 6:
                case 7:
                    bittotal = (int) (Double.parseDouble(npoint) * 2.0d);
                    // Also two bytes per point, summed in double arithmetic before the cast back
                    // to short.
                    inputbytes = (short) ((int) (inputbytes + Double.parseDouble(npoint) * 2.0d));
                    break;
                case 8:
                case 9:
                    bittotal = (int) (Double.parseDouble(npoint) / 8.0d);
                    if (Double.parseDouble(npoint) % 8.0d > 0.0d) {
                        bittotal++;
                    }
                    // Write coils count toward the same coil total as read coils.
                    coilbytes = (short) (coilbytes + bittotal);
                    break;
                case 10:
                case 11:
                    bittotal = (int) (Double.parseDouble(npoint) * 2.0d);
                    // Write holding registers share the holding total with read holding registers.
                    holdingbytes = (short) (holdingbytes + bittotal);
                    break;
                // An unknown TYPE leaves bittotal at 0, so the claim loop below covers no byte.
                default:
                    break;
            }
            // claim each byte of the row; a byte already taken or out of range marks the row as faulty
            int lastaddr = (int) ((Double.parseDouble(starting_address) + bittotal) - 1.0d);
            // Example: BYTEPOSITION 4 with 2 bytes claims bytes 4 and 5. A later row starting at 5
            // finds byte 5 taken and is flagged, and so is a row reaching byte _table_max_memory
            // or beyond.
            for (int addr = (int) Double.parseDouble(starting_address); addr <= lastaddr; addr++) {
                if (addr < stat.length) {
                    if (!stat[addr]) {
                        stat[addr] = true;
                        // bofs keeps the highest byte claimed by any row.
                        if (bofs < addr) {
                            bofs = addr;
                        }
                        continue;
                    }
                }
                this._tableerrorstatus[rowindex] = true;
            }
            rowindex++;
        }
        this._cnv520_counter_table_coils_bytes = coilbytes;
        this._cnv520_counter_table_holding_regs_bytes = holdingbytes;
        this._cnv520_counter_table_read_discrete_input_bytes = discretebytes;
        this._cnv520_counter_table_read_input_regs_bytes = inputbytes;
        // The total is the highest claimed byte plus one: rows covering bytes 0..7 and 8..9 give
        // bofs 9 and a total of 10. With no rows, the total stays 0.
        if (rowlist.getSize() > 0) {
            bofs++;
        }
        this._cnv520_counter_table_total_bytes = bofs;
        // Records the largest row count seen, which Table_Write later uses to pad the device with
        // empty rows.
        this._highestnumberofrows = (int) Common.Max(this._highestnumberofrows, rowlist.getSize());
        // The limit comes from the UI only when the form is showing, the checkbox is unchecked and
        // the field holds a number; every other case uses _table_max_memory.
        if (this._tableform.IsInitialized()) {
            if (this._tableform.getShowing()) {
                if (this._chktabletotalbytes.getChecked()) {
                    end = this._table_max_memory;
                } else {
                    if (Common.IsNumber(this._edttabletotalbytes.getText().trim())) {
                        end = (int) Double.parseDouble(this._edttabletotalbytes.getText().trim());
                    } else {
                        end = this._table_max_memory;
                    }
                }
            } else {
                end = this._table_max_memory;
            }
        } else {
            end = this._table_max_memory;
        }
        Common.LogImpl("031064186", this._table_name + " Updating counters.", 0);
        Common.LogImpl("031064187", this._table_name + " NROWS: " + BA.NumberToString(this._rows.getSize()), 0);
        Common.LogImpl("031064192", this._table_name + " Memory allocated:" + BA.NumberToString(this._cnv520_counter_table_total_bytes) + "/" + BA.NumberToString(end), 0);
        // On overflow, the total is kept above the limit, the fault is set and the method returns
        // before the per-row flags are examined.
        if (this._cnv520_counter_table_total_bytes > end) {
            Common.LogError("MEMORY OVERFLOW in " + this._table_name);
            if (this._tableform.IsInitialized() && this._tableform.getShowing()) {
                if (this._chktabletotalbytes.getChecked()) {
                    this._edttabletotalbytes.setText(BA.NumberToString(this._cnv520_counter_table_total_bytes));
                }
                B4XViewWrapper lblview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this._lbltabletotalbytes.getObject());
                lblview.setTextColor(-65536);
                this._lbltabletotalbytes.setText("OVERFLOW");
                B4XViewWrapper edtview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this._edttabletotalbytes.getObject());
                edtview.setTextColor(-65536);
            }
            if (this._tableform.IsInitialized() && this._tableform.getShowing()) {
                this._lbltablefault.setVisible(true);
            }
            this._table_fault = true;
            return false;
        }
        // Within the limit, a checked box shows the computed total in the field. An unchecked box
        // makes the typed limit the reported total, which the counters commit then sends.
        if (this._tableform.IsInitialized() && this._tableform.getShowing()) {
            if (this._chktabletotalbytes.getChecked()) {
                this._edttabletotalbytes.setText(BA.NumberToString(this._cnv520_counter_table_total_bytes));
            } else {
                this._cnv520_counter_table_total_bytes = end;
            }
            B4XViewWrapper lblview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this._lbltabletotalbytes.getObject());
            lblview.setTextColor(-1);
            this._lbltabletotalbytes.setText(loc._alize("Memory allocated(bytes):"));
            B4XViewWrapper edtview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this._edttabletotalbytes.getObject());
            edtview.setTextColor(-1);
        }
        // Any flagged row makes the table faulty even when the memory fits.
        int iEnd2 = this._tableerrorstatus.length - 1;
        for (int i5 = 0; i5 <= iEnd2; i5++) {
            if (this._tableerrorstatus[i5]) {
                if (this._tableform.IsInitialized() && this._tableform.getShowing()) {
                    this._lbltablefault.setVisible(true);
                }
                this._table_fault = true;
                return false;
            }
        }
        // The fault is cleared only when the form is showing; otherwise _table_fault keeps its
        // earlier value while the method still returns true.
        if (this._tableform.IsInitialized() && this._tableform.getShowing()) {
            this._table_fault = false;
            this._lbltablefault.setVisible(false);
        }
        return true;
    }

    /**
     * Starts the counter commit and returns its wrapper, so callers can wait for its completion
     * value: true after the counters were sent, false for an unknown table name.
     */
    public Common.ResumableSubWrapper _cnv520_tablecounters_commit() throws Exception {
        ResumableSub_CNV520_TableCounters_Commit rsub = new ResumableSub_CNV520_TableCounters_Commit(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * The request subs wait for an event of this name and take the reply bytes from its first
     * result value; this body does nothing itself.
     */
    public void _parseincomingdata(byte[] b) throws Exception {
    }

    /**
     * Any action on a row control only repaints the table.
     */
    public String _cnv520row_action() throws Exception {
        _table_paint();
        return "";
    }

    /**
     * Marks the table modified unless code is currently filling the fields.
     */
    public String _cnv520row_checkedchange(boolean checked) throws Exception {
        if (statoprog._ignoreuievents) {
            return "";
        }
        Common.LogImpl("034078723", "calling from CheckedChange", -65536);
        _table_modified = true;
        _table_changed();
        return "";
    }

    /**
     * A primary-button click returns at once. Other buttons select the row whose panel contains
     * the clicked control, then repaint.
     */
    public String _cnv520row_mouseclicked(NodeWrapper.MouseEventWrapper EventData) throws Exception {
        B4XViewWrapper rowpanel = null;
        int idx = 0;
        if (EventData.getPrimaryButtonPressed()) {
            return "";
        }
        if (EventData.getMiddleButtonPressed()) {
            Common.LogImpl("033423362", "Midlemouse clicked!", 0);
        }
        if (EventData.getSecondaryButtonPressed()) {
            Common.LogImpl("033423363", "Rightmouse clicked!", 0);
        }
        rowpanel = new B4XViewWrapper();
        B4XViewWrapper wrapper = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(rowpanel, Common.Sender(ba));
        _selected_index = _clvtablehost._getitemfromview(wrapper.getParent());
        _logger(loc._alize("Selected row") + ": " + BA.NumberToString(_selected_index + 1));
        _table_paint();
        return "";
    }

    /**
     * Validates the edited value against its column's limits, colors the text by the result and
     * marks the table modified; an invalid value still counts as a change.
     */
    public String _cnv520row_textchanged(String oldtext, String newtext) throws Exception {
        String detect = "";
        B4XViewWrapper b = null;
        int index = 0;
        if (statoprog._ignoreuievents) {
            return "";
        }
        b = new B4XViewWrapper();
        B4XViewWrapper wrapper = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(b, Common.Sender(ba));
        // The sender's tag is the column TAG, and a view without a matching descriptor is ignored.
        index = _finddescriptorindex_from_tag(BA.ObjectToString(wrapper.getTag()));
        if (index == -1) {
            return "";
        }
        detect = _field_editablevalue_check((_column_descriptor_cnv520_pnetrtu) _table_columns_descriptors.Get(index), newtext);
        // An empty result means a blank field, shown by the ERROR hint; any text other than "OK"
        // is an error message and turns the text red.
        if (detect.equals("")) {
            wrapper.setEditTextHint("ERROR");
        } else if (!detect.equals("OK")) {
            wrapper.setTextColor(-65536);
        } else {
            wrapper.setTextColor(-16777216);
        }
        Common.LogImpl("034013205", "calling from TextChanged", -65536);
        _table_modified = true;
        _table_changed();
        return "";
    }

    /**
     * Reacts to a row's TYPE choice by enabling the controls that fit it. Bit types (coils,
     * discrete inputs) allow SWAPBIT and BITOFFSET and clear SWAPWORD. Register types allow
     * SWAPWORD and clear SWAPBIT, with BITOFFSET reset to its first item.
     */
    public String _cnv520row_valuechanged(Object data) throws Exception {
        B4XViewWrapper p = null;
        int a = 0;
        B4XViewWrapper p2 = null;
        ComboBoxWrapper combo = null;
        CheckboxWrapper swapbit = null;
        CheckboxWrapper swapword = null;
        String unit = "";
        p = new B4XViewWrapper();
        B4XViewWrapper wrapper = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(p, Common.Sender(ba));
        // The row is found from the sender's parent panel, and its controls are looked up by tag
        // in that panel.
        int index = _clvtablehost._getitemfromview(wrapper.getParent());
        p2 = _clvtablehost._getpanel(index);
        swapbit = (CheckboxWrapper) AbsObjectWrapper.ConvertToWrapper(new CheckboxWrapper(), (CheckBox) _field_getfromtag("SWAPBIT", p2).getObject());
        swapword = (CheckboxWrapper) AbsObjectWrapper.ConvertToWrapper(new CheckboxWrapper(), (CheckBox) _field_getfromtag("SWAPWORD", p2).getObject());
        combo = (ComboBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new ComboBoxWrapper(), (ComboBox) _field_getfromtag("BITOFFSET", p2).getObject());
        switch (BA.switchObjectToInt(BA.ObjectToString(data), "Write Coils", "Write Holding Registers", "Read Coils", "Read Discrete Inputs", "Read Holding registers", "Read Input registers")) {
            case 0:
                swapword.setChecked(false);
                swapbit.setEnabled(true);
                swapword.setEnabled(false);
                combo.setEnabled(true);
                break;
            case 1:
                swapbit.setChecked(false);
                swapbit.setEnabled(false);
                swapword.setEnabled(true);
                combo.setSelectedIndex(0);
                combo.setEnabled(false);
                break;
            case 2:
                swapword.setChecked(false);
                swapbit.setEnabled(true);
                swapword.setEnabled(false);
                combo.setEnabled(true);
                break;
            case 3:
                swapword.setChecked(false);
                swapbit.setEnabled(true);
                swapword.setEnabled(false);
                combo.setEnabled(true);
                break;
            case 4:
                swapbit.setChecked(false);
                swapbit.setEnabled(false);
                swapword.setEnabled(true);
                combo.setSelectedIndex(0);
                combo.setEnabled(false);
                break;
            case 5:
                swapbit.setChecked(false);
                swapbit.setEnabled(false);
                swapword.setEnabled(true);
                combo.setSelectedIndex(0);
                combo.setEnabled(false);
                break;
            default:
                break;
        }
        // The enabling above also runs while rows are being drawn, so redrawn rows get consistent
        // controls; only the modified flag waits for real user input.
        if (statoprog._ignoreuievents) {
            return "";
        }
        Common.LogImpl("033947703", "calling from valuechanged", -65536);
        _table_modified = true;
        _table_changed();
        return "";
    }
/**
 * A non-number in the limit field marks the table faulty and shows the error in the label. A
 * number triggers a recalculation with that limit.
 */
public String  _edttabletotalbytes_textchanged(String _oldtext,String _newtext) throws Exception{
B4XViewWrapper _edt = null;
B4XViewWrapper _lbl = null;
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
/**
 * Inserts a new row at the selected position, so the selected row moves one place down;
 * _table_addrow then shifts the selection to follow it.
 */
public String  _event_addrow_above_action() throws Exception{
_table_addrow(_selected_index);
return "";
}
/**
 * Inserts right after the selected row; with no selection, that is position 0.
 */
public String  _event_addrow_below_action() throws Exception{
_table_addrow((int) (_selected_index+1));
return "";
}
/**
 * Uses the same path as the delete button.
 */
public String  _event_deleterow_action() throws Exception{
_btntabledeleterow_click();
return "";
}
/**
 * Returns "" for a blank value, a localized message for a non-number or for a value outside
 * MINVAL..MAXVAL, and "OK" otherwise. Example: MINVAL "0", MAXVAL "100" and value "150" give the
 * maximum message with 100. A limit that is empty or not a number is not checked.
 */
public String  _field_editablevalue_check(tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu _descriptor,String _value) throws Exception{
if ((_value.trim()).equals("")) { 
if (true) return "";};
if (Common.IsNumber(_value)==Common.False) { 
if (true) return _loc._alize("BAD VALUE. Not a number");};
if (_descriptor.MINVAL.equals("")==Common.False) { 
if (Common.IsNumber(_descriptor.MINVAL)) { 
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
 * Resolves a column ID to its TAG, then to the view with that tag in the row panel. An unknown ID
 * or an empty TAG yields an uninitialized wrapper, which callers test with IsInitialized.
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
/**
 * Scans the panel's direct children in order and returns the first one whose tag equals the text.
 */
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
if (_v.getTag().equals((Object)(_txttag))==Common.True) { 
if (true) return _v;};
 }
};
// no child carries the tag: return an empty view
if (true) return new B4XViewWrapper();
return null;
}
/**
 * Returns the position of the first descriptor with the given ID, or -1. The text must parse as a
 * number, or Double.parseDouble throws.
 */
public int  _finddescriptorindex_from_id(String _find) throws Exception{
int _i = 0;
_i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_table_columns_descriptors.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if (((tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu)(_table_columns_descriptors.Get(_i))).ID ==Double.parseDouble(_find)) { 
if (true) return _i;};
 }
};
if (true) return (int) (-1);
return 0;
}
/**
 * Returns the position of the first descriptor whose TAG equals the text, or -1; with duplicate
 * tags, the first one wins.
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
/**
 * When the form is not showing, returns _rows itself, not a copy. Otherwise it builds a fresh list
 * by reading every panel, so counters can be computed from unsaved edits without touching _rows.
 */
public List  _generateuirows() throws Exception{
List _result = null;
int _i = 0;
short[] _bytes = null;
Map _row = null;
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
// Each row map is keyed by TAG, the same form as the items in _rows.
_bytes = _row_getvalues(_i);
_row = _values2map(_bytes);
_result.Add((Object)(_row.getObject()));
 }
};
if (true) return _result;
return null;
}
/**
 * Stores the table settings, parses the extra words, loads the column descriptors and computes the
 * counters for an empty table. It must run before any other method, since most of them read the
 * descriptors or _rows.
 */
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
// Sized by the row cap here, but the first counter calculation below replaces it with 256 flags.
_tableerrorstatus = new boolean[_table_max_n_rows];
_table_extrawords_map.Initialize();
_selected_index = (int) (-1);
_highestnumberofrows = (int) (-1);
{
// Example: "5;x;9" stores 5 and 9; non-numbers are skipped.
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
// On failure, the error is logged and the method returns before _rows is initialized and before
// any counter calculation.
if (_json_devour(_tablejsonasset)==Common.False) { 
_main._loggerhighlight(_loc._alize("ERROR: table initialization failed"),_xui.Color_Red);
if (true) return "";
 };
_key = (int) (-1);
_modbus._modbusaddress = (byte) _key;
_rows.Initialize();
// With no rows yet, this sets every counter and the total to 0.
_cnv520_calculatecounters(_rows);
return "";
}
/**
 * Reads the asset file, parses it as a JSON array and turns each object into a descriptor, using
 * defaults for absent keys (ID -1, TAG "NULL", no limits, a placeholder description). It returns
 * false if the file cannot be read or parsed; the descriptor list is emptied first either way.
 */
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
// Example: "0:Off|1:On" becomes the map {"0":"Off","1":"On"}. Each piece needs a ':', because a
// piece without one makes _opt[1] throw.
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
_optionsmap.Put((Object)(_opt[(int) (0)]),(Object)(_opt[(int) (1)]));
 }
};
_descriptor.OPTIONS = _optionsmap;
 };
// Descriptors are appended in JSON order, which is the order of the export header and of the loop
// in _row_getvalues.
_table_columns_descriptors.Add((Object)(_descriptor));
 }
;
if (true) return Common.True;
return false;
}
/**
 * Same selection rule as _cnv520row_mouseclicked, for clicks on the row-number label.
 */
public String  _lblrow_nr_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
B4XViewWrapper _lbl = null;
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
_selected_index = _clvtablehost._getitemfromview(_lbl.getParent());
_logger(_loc._alize("Selected row")+": "+BA.NumberToString(_selected_index+1));
_table_paint();
return "";
}
/**
 * Writes the message to the log and, when the form is showing, into the status label, with a short
 * gray-to-white flash of the status panel.
 */
public String  _logger(String _msg) throws Exception{
B4XViewWrapper _pnl = null;
Common.LogImpl("032178177",_msg,0);
if (_tableform!= null) { 
if (_tableform.IsInitialized()==Common.True && _tableform.getShowing()==Common.True) { 
_pnl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(_pnltablestatus.getObject()));
_pnl.SetColorAnimated((int) (100),_xui.Color_Gray,_xui.Color_White);
_lbltablestatus.setText(_msg);
 };
 };
return "";
}
/**
 * Turns a row map into shorts in the order the map yields its keys: the j-th key's value goes to
 * position j. The array length is the larger of the column count and the map size, so unfilled
 * positions stay 0.
 */
public short[]  _map2values(Map _themap) throws Exception{
short[] _s = null;
BA.IterableList _ml = null;
int _i = 0;
String _key = "";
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
 * Animates a row panel back to white over 500 ms; Table_Write uses it to show which row was just
 * sent.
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
/**
 * Removes a list item only; _rows keeps the row until the panels are collimated. Returns false for
 * an index outside the list or when the removal throws.
 */
public boolean  _row_delete(int _rowid) throws Exception{
try {
if (_rowid<0 || _rowid>=_clvtablehost._getsize()) { 
if (true) return Common.False;
 };
_clvtablehost._removeat(_rowid);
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
/**
 * Creates a row panel from the row layout and inserts it at position _id, with _id as both its tag
 * and its item value. Null or empty values are replaced by the table's default row. Nothing
 * happens unless the form is showing.
 */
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
_clvtablehost._insertat(_newindex,_pn,_newindex);
if (_values!= null && _values.length>0) { 
_row_setvalues(_newindex,_values);
 }else {
_row_setvalues(_newindex,_row_getdefault());
 };
return "";
}
/**
 * Returns the field's array itself; names other than the two table names get the all-zero row.
 */
public short[]  _row_getdefault() throws Exception{
if (_table_name.equals("[INPUT TABLE] CNV520-21AD-PNETRTU")) { 
if (true) return _defaultrow_readtable;
 }else if(_table_name.equals("[OUPUT TABLE] CNV520-21AD-PNETRTU")) { 
if (true) return _defaultrow_writetable;
 };
if (true) return _emptyrow;
return null;
}
/**
 * Finds the panel whose list item value equals the 1-based row number set by _table_orderfixrows.
 * It logs a warning and returns an uninitialized wrapper when none matches.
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
if (_rowid==Double.parseDouble(_ss)) { 
if (true) return _clvtablehost._getpanel(_i);
 };
 }
};
Common.LogImpl("032047113","WARNING, ROW "+BA.NumberToString(_rowid)+" NOT FOUND",_xui.Color_Red);
if (true) return new B4XViewWrapper();
return null;
}
/**
 * Reads one panel back into shorts. Each descriptor's control, found through its ID and TAG, is
 * read according to UITYPE and stored at index ID. The array has one slot per view in the panel,
 * so every ID must be below that count. An index outside the list or an uninitialized panel gives
 * an empty array.
 */
public short[]  _row_getvalues(int _index) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _panel = null;
anywheresoftware.b4a.objects.B4XViewWrapper _c = null;
LabelWrapper _lbl = null;
String _currentrowfieldtext = "";
TextInputControlWrapper.TextFieldWrapper _edt = null;
CheckboxWrapper _chk = null;
String _boolcheck = "";
ComboBoxWrapper _combo = null;
int _combo_sel_index = 0;
String _combo_item_text = "";
String _combo_test_text = "";
boolean _found = false;
de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu _map = null;
short[] _rv = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_lbl = new LabelWrapper();
_currentrowfieldtext = "";
_edt = new TextInputControlWrapper.TextFieldWrapper();
_chk = new CheckboxWrapper();
_boolcheck = "";
_combo = new ComboBoxWrapper();
_combo_sel_index = 0;
_combo_item_text = "";
_combo_test_text = "";
_found = false;
if (_index<0 || _index>(_clvtablehost._getsize()-1)) { 
return new short[0];
 };
_panel = _clvtablehost._getpanel(_index);
if (_panel.IsInitialized()==__c.False) { 
return new short[0];};
_rv = new short[_panel.getNumberOfViews()];
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// each value is stored at the position given by its column's ID
{
final anywheresoftware.b4a.BA.IterableList group0 = _table_columns_descriptors;
final int groupLen0 = group0.getSize();
for (int index0 = 0;index0 < groupLen0;index0++){
_map = (de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu)(group0.Get(index0));
_c = _field_getfromid(BA.NumberToString(_map.ID),_panel);
if (_c.IsInitialized()==__c.False) { 
// -65536 is opaque red
anywheresoftware.b4a.keywords.Common.LogImpl("031916052","Error, table field not initialized during write @"+BA.NumberToString(index0),-65536);
// The array slot keeps its 0; the value put here goes only into the local map.
_m.Put((Object)(_map.ID),(Object)(0));
 }else {
switch (BA.switchObjectToInt(_map.UITYPE,"LABEL","TEXTFIELD","CHECKBOX","COMBO","","NULL","null")) {
case 0: {
if (_c.getObjectOrNull() instanceof javafx.scene.control.Label) { 
_lbl.setObject((javafx.scene.control.Label)(_c.getObject()));
_currentrowfieldtext = _lbl.getText();
if (__c.IsNumber(_currentrowfieldtext.trim())) { 
// Truncated to short: "3.7" becomes 3, and "40000" becomes -25536.
_rv[_map.ID] = (short) (Double.parseDouble(_currentrowfieldtext.trim()));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("031916067","BAD VALUE=["+_map.TAG+"] @"+BA.NumberToString(index0),-65536);
_rv[_map.ID] = (short) (0);
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("031916058","Errore nel trovare il field tabella for tag=["+_map.TAG+"] @"+BA.NumberToString(index0),-65536);
 };
 break; }
case 1: {
if (_c.getObjectOrNull() instanceof javafx.scene.control.TextField) { 
_edt.setObject((javafx.scene.control.TextField)(_c.getObject()));
_currentrowfieldtext = _edt.getText();
if (__c.IsNumber(_currentrowfieldtext.trim())) { 
_rv[_map.ID] = (short) (Double.parseDouble(_currentrowfieldtext.trim()));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("031916083","BAD VALUE=["+_map.TAG+"] @"+BA.NumberToString(index0),-65536);
_rv[_map.ID] = (short) (0);
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("031916074","Errore nel trovare il field tabella for tag=["+_map.TAG+"] @"+BA.NumberToString(index0),-65536);
 };
 break; }
case 2: {
if (_c.getObjectOrNull() instanceof javafx.scene.control.CheckBox) { 
_chk.setObject((javafx.scene.control.CheckBox)(_c.getObject()));
_boolcheck = "";
// Checkboxes are stored as 1 or 0.
if (_chk.getChecked()) { 
_boolcheck = BA.NumberToString(1);}
else {
_boolcheck = BA.NumberToString(0);};
_rv[_map.ID] = (short) (Double.parseDouble(_boolcheck));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("031916090","Errore nel trovare il field tabella for tag=["+_map.TAG+"] @"+BA.NumberToString(index0),-65536);
 };
 break; }
case 3: {
if (_c.getObjectOrNull() instanceof javafx.scene.control.ComboBox) { 
_combo.setObject((javafx.scene.control.ComboBox)(_c.getObject()));
_combo_sel_index = _combo.getSelectedIndex();
// A combo with nothing selected is logged and read as 0.
if (_combo_sel_index<0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("031916124","BAD VALUE=["+_map.TAG+"] @"+BA.NumberToString(index0),-65536);
_rv[_map.ID] = (short) (0);
break;
 };
// Example: with OPTIONS {"0":"Off","1":"On"} and "On" selected, the stored value is 1.
_combo_item_text = BA.ObjectToString(_combo.getItems().Get(_combo_sel_index));
_found = false;
// the stored value is the option key whose text matches the selected item
{
final anywheresoftware.b4a.BA.IterableList group35 = _map.OPTIONS.Keys();
final int groupLen35 = group35.getSize();
for (int index35 = 0;index35 < groupLen35;index35++){
_combo_test_text = BA.ObjectToString(group35.Get(index35));
if ((_combo_item_text).equals(BA.ObjectToString(_map.OPTIONS.Get((Object)(_combo_test_text))))) { 
_rv[_map.ID] = (short) (Double.parseDouble(_combo_test_text));
_found = __c.True;
break;
 };
 }
};
if (_found==__c.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("031916124","BAD VALUE=["+_map.TAG+"] @"+BA.NumberToString(index0),-65536);
_rv[_map.ID] = (short) (0);
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("031916105","Errore nel trovare il field tabella for tag=["+_map.TAG+"] @"+BA.NumberToString(index0),-65536);
 };
 break; }
// Empty, NULL and null UITYPEs always store 0.
case 4: 
case 5: 
case 6: {
_rv[_map.ID] = (short) (0);
 break; }
}
;
 };
 }
};
return _rv;
}
/**
 * Moves a panel within the list view; both positions must lie inside the list, and _rows is not
 * changed.
 */
public boolean  _row_move(int _old_pos,int _new_pos) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _panel = null;
try {
if (_old_pos<0 || _old_pos>=_clvtablehost._getsize() || _new_pos<0 || _new_pos>=_clvtablehost._getsize()) { 
return __c.False;
 };
_panel = _clvtablehost._getpanel(_old_pos);
_clvtablehost._removeat(_old_pos);
_clvtablehost._insertat(_new_pos,_panel,"");
_clvtablehost._sv.getScrollViewInnerPanel().setHeight(_clvtablehost._sv.getScrollViewInnerPanel().getHeight());
return __c.True;
} catch (Exception e) {
ba.setLastException(e);
_logger(_loc._alize("Error deleting row")+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
return __c.False;
}
}
/**
 * Replaces the row at the index or, when the index is at or past the end, appends it; so index 7
 * on a list of 3 lands at position 3.
 */
public String  _row_save(int _index,short[] _recs) throws Exception{
anywheresoftware.b4a.objects.collections.Map _recmap = null;
if (_rows.IsInitialized()==__c.False) { 
_rows.Initialize();};
_recmap = _values2map(_recs);
if (_rows.getSize()<=_index) { 
_rows.Add((Object)(_recmap.getObject()));
 }else {
_rows.RemoveAt(_index);
_rows.InsertAt(_index,(Object)(_recmap.getObject()));
 };
return "";
}
/**
 * Writes values into one panel. Value i goes to the view of the column whose ID is i, while UITYPE
 * comes from the descriptor at list position i, so recs must not be longer than the descriptor
 * list. Labels and text fields show the number, checkboxes are checked for any nonzero value, and
 * combos are set to the text for the stored key.
 */
public String  _row_setvalues(int _index,short[] _recs) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _panel = null;
int _i = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _c = null;
de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu _map = null;
LabelWrapper _lbl = null;
TextInputControlWrapper.TextFieldWrapper _edt = null;
CheckboxWrapper _chk = null;
ComboBoxWrapper _combo = null;
String _bool_text = "";
int _oindex = 0;
String _op_id = "";
boolean _found = false;
_i = 0;
_lbl = new LabelWrapper();
_edt = new TextInputControlWrapper.TextFieldWrapper();
_chk = new CheckboxWrapper();
_combo = new ComboBoxWrapper();
_bool_text = "";
_oindex = 0;
_op_id = "";
_found = false;
if (_index<0 || _index>(_clvtablehost._getsize()-1)) { 
return "";
 };
_panel = _clvtablehost._getpanel(_index);
if (_panel.IsInitialized()==__c.False) { 
return "";};
{
final int step2 = 1;
final int limit2 = (int) (_recs.length-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
_c = _field_getfromid(BA.NumberToString(_i),_panel);
_map = (de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu)(_table_columns_descriptors.Get(_i));
switch (BA.switchObjectToInt(_map.UITYPE,"LABEL","TEXTFIELD","CHECKBOX","COMBO","","NULL","null")) {
case 0: {
if (_c.getObjectOrNull() instanceof javafx.scene.control.Label) { 
_lbl.setObject((javafx.scene.control.Label)(_c.getObject()));
_lbl.setText(BA.NumberToString(_recs[_i]));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("031981588","Errore nel trovare il field tabella for tag=["+_map.TAG+"] @"+BA.NumberToString(_i),-65536);
 };
 break; }
case 1: {
if (_c.getObjectOrNull() instanceof javafx.scene.control.TextField) { 
_edt.setObject((javafx.scene.control.TextField)(_c.getObject()));
_edt.setText(BA.NumberToString(_recs[_i]));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("031981597","Errore nel trovare il field tabella for tag=["+_map.TAG+"] @"+BA.NumberToString(_i),-65536);
 };
 break; }
case 2: {
if (_c.getObjectOrNull() instanceof javafx.scene.control.CheckBox) { 
_chk.setObject((javafx.scene.control.CheckBox)(_c.getObject()));
if (_recs[_i]==0) { 
_chk.setChecked(__c.False);}
else {
_chk.setChecked(__c.True);};
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("031981606","Errore nel trovare il field tabella for tag=["+_map.TAG+"] @"+BA.NumberToString(_i),-65536);
 };
 break; }
case 3: {
if (_c.getObjectOrNull() instanceof javafx.scene.control.ComboBox) { 
_combo.setObject((javafx.scene.control.ComboBox)(_c.getObject()));
// Items are rebuilt on each call, in OPTIONS key order, so the search below runs over the fresh
// list.
_combo.getItems().Clear();
{
final anywheresoftware.b4a.BA.IterableList group44 = _map.OPTIONS.Keys();
final int groupLen44 = group44.getSize();
for (int index44 = 0;index44 < groupLen44;index44++){
_op_id = BA.ObjectToString(group44.Get(index44));
_combo.getItems().Add(_map.OPTIONS.Get((Object)(_op_id)));
 }
};
// text of the option whose key is the stored value
_bool_text = BA.ObjectToString(_map.OPTIONS.GetDefault((Object)(BA.NumberToString(_recs[_i])),(Object)("")));
_found = false;
{
final int step71 = 1;
final int limit71 = (int) (_combo.getItems().getSize()-1);
_oindex = (int) (0) ;
for (;(step71 > 0 && _oindex <= limit71) || (step71 < 0 && _oindex >= limit71) ;_oindex = ((int)(0 + _oindex + step71))  ) {
// A value with no matching option is logged, and this code selects no item.
if ((_combo.getItems().Get(_oindex)).equals((Object)(_bool_text))) { 
_combo.setSelectedIndex(_oindex);
_found = __c.True;
break;
 };
 }
};
if (_found==__c.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("031981642","Errore nel trovare il field tabella for tag=["+_map.TAG+"] @"+BA.NumberToString(_i),-65536);
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("031981618","Errore nel trovare il field tabella for tag=["+_map.TAG+"] @"+BA.NumberToString(_i),-65536);
 };
 break; }
default:
 break;
}
;
 }
};
return "";
}
/**
 * Logs each row map key by key, with a separator line for each row index.
 */
public String  _rows_print(anywheresoftware.b4a.objects.collections.List _recs) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _k = "";
if (_recs.IsInitialized()==__c.False) { 
return "";};
{
final int step2 = 1;
final int limit2 = (int) (_recs.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
anywheresoftware.b4a.keywords.Common.LogImpl("032243715","-----------"+BA.NumberToString(_i)+"------------",0);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.setObject((java.util.Map)(_recs.Get(_i)));
{
final anywheresoftware.b4a.BA.IterableList group6 = _m.Keys();
final int groupLen6 = group6.getSize();
for (int index6 = 0;index6 < groupLen6;index6++){
_k = BA.ObjectToString(group6.Get(index6));
anywheresoftware.b4a.keywords.Common.LogImpl("032243718","\t"+_k+"="+BA.ObjectToString(_m.Get((Object)(_k))),0);
 }
};
 }
};
return "";
}
/**
 * Starts ResumableSub_Show; the form may be created and the table drawn after this returns.
 */
public void  _show() throws Exception{
ResumableSub_Show rsub = new ResumableSub_Show(this);
rsub.resume(ba, null);
}
/**
 * Adds a default row at the given list position when both _rows and the list are below the row
 * cap; otherwise it shows a toast with the cap. The selection moves down one: with index 2
 * selected and a row added there, the selection follows the old row to index 3.
 */
public String  _table_addrow(int _index) throws Exception{
if (_rows.getSize()<_table_max_n_rows && _clvtablehost._getsize()<_table_max_n_rows) { 
_row_draw(_index,(short[]) __c.Null);
// Renumbering rewrites the first value of each row, so the new row and every row below it get
// their 1-based positions.
_table_orderfixrows();
_selected_index = (int) (_selected_index+1);
_logger(_loc._alize("Selected row")+": "+BA.NumberToString(_selected_index));
_table_modified = __c.True;
_table_changed();
_logger(_loc._alize("Row added at")+" : ["+BA.NumberToString((_index+1))+"]");
return "";
 }else {
_tabletoaster._show(_loc._alize("ERROR: Already at max capacity")+"\n"+_loc._alize("Maximum number of rows allowed in this table is:")+" "+BA.NumberToString(_table_max_n_rows));
return "";
 }
}
/**
 * Applies the modified flag to the UI and to the key parameter, but only while the form is
 * showing. Pending changes show the revert button, refresh the counters and the paint, and set the
 * key parameter's new value to "1" once. No changes hide the revert button and drop any change on
 * the key parameter.
 */
public String  _table_changed() throws Exception{
de.zalvorix.wpemg.parameter _par = null;
if (_tableform.IsInitialized()==__c.False) { 
if (true) return "";};
if (_tableform.getShowing()==__c.False) { 
if (true) return "";};
__c.LogImpl("034865156","TABLE CHANGED: "+BA.ObjectToString(_table_modified),-65536);
if (_table_modified) { 
_btntablerevert.SetAlphaAnimated(1000,1.0);
_lbltablechanged.setText(_loc._alize("Pending changes"));
_lbltablechanged.setVisible(__c.True);
_btntablerevert.setVisible(__c.True);
// recalculate the counters and repaint the table
_cnv520_calculatecounters(_generateuirows());
_table_paint();
_par = _main._connecteddevice._findparameter(_table_key_parameter);
// If the value is already "1", an earlier change flagged the parameter, so the list refresh is
// skipped.
if ((_par._value_new).equals("1")) { 
if (true) return "";};
_par._value_hasbeenset = __c.True;
_par._setnewuivalue("1");
// Deferred so that the main module refreshes its parameter list after this event returns.
__c.CallSubDelayed(ba,(Object)(_main.getObject()),"ParList_UpdateValues");
 }else {
_btntablerevert.setVisible(__c.False);
_lbltablechanged.setText("");
_lbltablechanged.setVisible(__c.False);
_par = _main._connecteddevice._findparameter(_table_key_parameter);
if (_par._value_hasbeenmodified) { 
_par._resetchanges();
__c.CallSubDelayed(ba,(Object)(_main.getObject()),"ParList_UpdateValues");
 };
 };
return "";
}
/**
 * Rebuilds _rows from the panels in list order, then marks the table modified. This happens only
 * while the form is showing; otherwise _rows is left as it is.
 */
public String  _table_collimate() throws Exception{
int _j = 0;
if (_tableform.IsInitialized()==__c.False) { 
if (true) return "";};
if (_tableform.getShowing()==__c.False) { 
if (true) return "";};
_j = 0;
// Initialize gives an empty list, so _row_save appends each row in order.
_rows.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_clvtablehost._getsize()-1);
for (_j = (int) (0); (step5 > 0 && _j <= limit5) || (step5 < 0 && _j >= limit5); _j = ((int)(0 + _j + step5)) ) {
_row_save(_j,_row_getvalues(_j));
 }
};
_table_modified = __c.True;
_table_changed();
return "";
}
/**
 * Starts ResumableSub_Table_Draw and returns its wrapper. Waiters get false when the form is not
 * showing, and true after drawing.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _table_draw() throws Exception{
ResumableSub_Table_Draw rsub = new ResumableSub_Table_Draw(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Makes every panel's first value, tag and item value its 1-based list position. Row numbers then
 * stay contiguous after inserts and deletes, and Table_Read can stop at the first row whose number
 * is 0.
 */
public String  _table_orderfixrows() throws Exception{
int _j = 0;
short[] _v = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
if (_tableform.IsInitialized()==__c.False) { 
if (true) return "";};
if (_tableform.getShowing()==__c.False) { 
if (true) return "";};
_j = 0;
{
final int step3 = 1;
final int limit3 = (int) (_clvtablehost._getsize()-1);
for (_j = (int) (0); (step3 > 0 && _j <= limit3) || (step3 < 0 && _j >= limit3); _j = ((int)(0 + _j + step3)) ) {
// Panels that cannot be read come back as empty arrays and are skipped.
_v = _row_getvalues(_j);
if (_v== null) { 
if (true) continue;};
if (_v.length>0) { 
// the first value of each row is its 1-based position
if (_v[(int) (0)]!=_j+1) { 
_v[(int) (0)] = (short) (_j+1);};
_row_setvalues(_j,_v);
_p = _clvtablehost._getpanel(_j);
// Tag and item value carry the same number, which _row_getpanelevo matches against.
_p.setTag((Object)(_j+1));
_clvtablehost._getrawlistitem(_j).Value = _j+1;
 };
 }
};
return "";
}
/**
 * Starts ResumableSub_Table_Paint; the coloring continues across short sleeps after this returns.
 */
public void  _table_paint() throws Exception{
ResumableSub_Table_Paint rsub = new ResumableSub_Table_Paint(this);
rsub.resume(ba, null);
}
/**
 * Starts ResumableSub_Table_Read and returns its wrapper. Waiters get false when no descriptors
 * are loaded, and true after the read.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _table_read() throws Exception{
ResumableSub_Table_Read rsub = new ResumableSub_Table_Read(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Reads one row. A completion value of true means stop reading; false means the row was stored and
 * the next one should be read.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _table_read_row(int _rowid) throws Exception{
ResumableSub_Table_Read_Row rsub = new ResumableSub_Table_Read_Row(this,_rowid);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _table_revert() throws Exception{
ResumableSub_Table_Revert rsub = new ResumableSub_Table_Revert(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Starts the full write. Waiters get true on success, and false when the table is faulty or a row
 * could not be written after the retries.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _table_write() throws Exception{
ResumableSub_Table_Write rsub = new ResumableSub_Table_Write(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Writes zeros over one row; completes with true when the reply was not a write confirmation.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _table_write_emptyrow(int _rowid) throws Exception{
ResumableSub_Table_Write_EmptyRow rsub = new ResumableSub_Table_Write_EmptyRow(this,_rowid);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Writes one row from _rows; completes with true when the write failed.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _table_write_row(int _rowid) throws Exception{
ResumableSub_Table_Write_Row rsub = new ResumableSub_Table_Write_Row(this,_rowid);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Closing the form drops the selection.
 */
public String  _tableform_closed() throws Exception{
_selected_index = (int) (-1);
return "";
}
/**
 * The close is consumed inside the resumable sub and decided after the dialog.
 */
public void  _tableform_closerequest(anywheresoftware.b4j.objects.NodeWrapper.ConcreteEventWrapper _eventdata) throws Exception{
ResumableSub_TableForm_CloseRequest rsub = new ResumableSub_TableForm_CloseRequest(this,_eventdata);
rsub.resume(ba, null);
}
/**
 * Handles the close request. It consumes the event so the form stays open, closes at once when
 * nothing is pending, and otherwise asks Save, Cancel or Discard.
 */
public static class ResumableSub_TableForm_CloseRequest extends BA.ResumableSub {
public ResumableSub_TableForm_CloseRequest(de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu parent,anywheresoftware.b4j.objects.NodeWrapper.ConcreteEventWrapper _eventdata) {
this.parent = parent;
this._eventdata = _eventdata;
}
de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu parent;
anywheresoftware.b4j.objects.NodeWrapper.ConcreteEventWrapper _eventdata;
Object _sf = null;
int _result = 0;
de.zalvorix.wpemg.parameter _keypar = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Consuming the event cancels the window's own close, so every close below is done explicitly.
_eventdata.Consume();
if (true) break;

case 1:
this.state = 4;
// Unmodified tables close directly and hide the revert button.
if (parent._table_modified==parent.__c.False) { 
this.state = 3;
;}
if (true) break;

case 3:
this.state = 4;
parent._tableform.Close();
parent._btntablerevert.setVisible(parent.__c.False);
if (true) return;

case 4:
this.state = 5;
// In the XUI dialog, the first button (Save) answers -1, the third (Discard) answers -2 and Cancel
// answers -3; the answer comes back through msgbox_result.
_sf = parent._xui.Msgbox2Async(ba,parent._loc._alize("Unsaved changes detected")+"\n"+parent._loc._alize("Save or discard all changes to this table?"),parent._loc._alize("Uncommitted changes"),parent._loc._alize("Save"),parent._loc._alize("Cancel"),parent._loc._alize("Discard"),(Image)(parent.__c.Null));
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 13;
return;
case 13:
this.state = 5;
_result = (Integer) result[0];
;
if (true) break;

case 5:
this.state = 12;
switch (_result) {
case -1: {
this.state = 7;
;
break; }
case -2: {
this.state = 9;
;
break; }
default: {
this.state = 11;
;
break; }
}
;
 if (true) break;

case 7:
this.state = 12;
// Save keeps the edits in _rows and the key parameter flagged; nothing is sent to the device here.
parent._table_collimate();
parent.__c.LogImpl("034734094","Saved!!!",0);
parent._tableform.Close();
if (true) {
state = -1;
if (true) return ;};
 if (true) break;

case 9:
this.state = 12;
parent.__c.LogImpl("034734097","Aborted, reverting changes!!!",0);
// Discard clears the key parameter's change and closes; _rows is not updated from the panels here.
_keypar = parent._main._connecteddevice._findparameter(parent._table_key_parameter);
_keypar._resetchanges();
parent.__c.CallSubDelayed(ba,(Object)(parent._main.getObject()),"ParList_UpdateValues");
parent._table_modified = parent.__c.False;
parent._tableform.Close();
if (true) {
state = -1;
if (true) return ;};
 if (true) break;

// Cancel, or any other answer, leaves the form open with its pending changes.
case 11:
this.state = 12;
parent.__c.LogImpl("034734105","canceled",0);
 if (true) break;

case 12:
this.state = -1;
;
if (true) return ;
}
    }
}
}
/**
 * Sends one row of _rows to the device and waits for the reply before completing.
 */
public static class ResumableSub_Table_Write_Row extends BA.ResumableSub {
public ResumableSub_Table_Write_Row(de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu parent,int _rowid) {
this.parent = parent;
this._rowid = _rowid;
}
de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu parent;
int _rowid;
int _rowoffset = 0;
short[] _s = null;
String _outstr = "";
int _j = 0;
byte[] _payloadbytes = null;
byte[] _wcommand = null;
byte[] _incoming = null;
int step5;
int limit5;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// Example: offset start 100, 12 columns and row 2 give offset 124.
_rowoffset = (int) (parent._table_offset_start+_rowid*parent._table_columns_descriptors.getSize());
parent.__c.LogImpl("037158914","[TABLE WRITE] row:"+BA.NumberToString(_rowid)+" off:"+BA.NumberToString(_rowoffset),0);
// _rowid must index an existing item of _rows.
_s = parent._map2values((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(parent._rows.Get(_rowid))));
_outstr = "";
if (true) break;

case 1:
this.state = 4;
step5 = 1;
limit5 = (int) (_s.length-1);
_j = (int) (0) ;
this.state = 11;
if (true) break;

case 11:
this.state = 4;
if ((step5 > 0 && _j <= limit5) || (step5 < 0 && _j >= limit5)) this.state = 3;
if (true) break;

case 12:
this.state = 11;
_j = ((int)(0 + _j + step5)) ;
if (true) break;

case 3:
this.state = 12;
_outstr = _outstr+"  "+BA.NumberToString(_s[_j]);
if (true) break;

case 4:
this.state = 5;
parent.__c.LogImpl("037158924","values ["+BA.NumberToString(_rowid)+"] : "+_outstr,0);
// ByteConverter turns the shorts into bytes, two per value.
_payloadbytes = parent._bc.ShortsToBytes(_s);
_wcommand = parent._modbus._writebytes(_rowoffset,_payloadbytes);
// Records the offset with statoprog before the request goes out over UDP to the device address
// held there.
parent._statoprog._udptrace_addoffset(_rowoffset);
parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand,parent._statoprog._remote_device_ip);
parent.__c.LogImpl("037158934","waiting...",0);
// resumed with the device's reply
parent.__c.WaitFor("parseincomingdata", ba, this, null);
this.state = 13;
return;
case 13:
this.state = 5;
_incoming = (byte[]) result[0];
parent.__c.LogImpl("037158936","received!",0);
if (true) break;

case 5:
this.state = 10;
// Only function code 16, the write confirmation, completes with false (success). Code 3 and any
// other code complete with true, which Table_Write reads as a failure.
if (_incoming[(int) (1)]==3) { 
this.state = 7;
}else if (_incoming[(int) (1)]==16) { 
this.state = 9;
}
if (true) break;

case 7:
this.state = 10;
if (true) break;

case 9:
this.state = 10;
parent.__c.ReturnFromResumableSub(this,false);
return;

case 10:
this.state = -1;
parent.__c.ReturnFromResumableSub(this,true);
return;
}
    }
}
}
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Builds a row map from shorts, keyed by the TAG of the descriptor at the same position. Values
 * beyond the descriptor count are dropped after an error log. Columns that share a TAG, such as
 * several defaulting to "NULL", share one key, so the later value replaces the earlier one.
 */
public anywheresoftware.b4a.objects.collections.Map  _values2map(short[] _vals) throws Exception{
int _j = 0;
anywheresoftware.b4a.objects.collections.Map _toret = null;
_j = 0;
_toret = new anywheresoftware.b4a.objects.collections.Map();
_toret.Initialize();
{
final int step3 = 1;
final int limit3 = (int) (_vals.length-1);
for (_j = (int) (0); (step3 > 0 && _j <= limit3) || (step3 < 0 && _j >= limit3); _j = ((int)(0 + _j + step3)) ) {
if (_table_columns_descriptors.getSize()<=_j) { 
__c.LogError("ERROR: TABLE_COLUMNS_DESCRIPTORS.size["+BA.NumberToString(_table_columns_descriptors.getSize())+"] < vals.size["+BA.NumberToString(_vals.length)+"]");
break;
 };
_toret.Put((Object)(((_column_descriptor_cnv520_pnetrtu)_table_columns_descriptors.Get(_j)).TAG),(Object)(_vals[_j]));
 }
};
if (true) return _toret;
return null;
}
/**
 * Name-based entry used by the framework; only LOGGER is dispatched here.
 */
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception{
BA.senderHolder.set(_sender);
if (BA.fastSubCompare(_sub, "LOGGER")) {
return _logger((String) _args[0]);
}
return BA.SubDelegator.SubNotFound;
}

    // Writes an empty row at the given row index; completes with true when the write failed.
    public static class ResumableSub_Table_Write_EmptyRow extends BA.ResumableSub {
        public ResumableSub_Table_Write_EmptyRow(tabella_cnv520_21ad_pnetrtu parent, int _rowid) {
            this.parent = parent;
            this._rowid = _rowid;
        }

        tabella_cnv520_21ad_pnetrtu parent;
        int _rowid;
        int _rowoffset = 0;
        byte[] _payloadbytes = null;
        byte[] _wcommand = null;
        byte[] _incoming = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        // Same offset formula as Table_Write_Row, with the all-zero row as the
                        // payload, so the device then holds a row whose first value is 0.
                        _rowoffset = (int) (parent._table_offset_start + _rowid * parent._table_columns_descriptors.getSize());
                        _payloadbytes = parent._bc.ShortsToBytes(parent._emptyrow);
                        _wcommand = modbus._writebytes(_rowoffset, _payloadbytes);
                        statoprog._udptrace_addoffset(_rowoffset);
                        main._udpmodbus._udp_sendunicast_bytes(_wcommand, statoprog._remote_device_ip);
                        Common.LogImpl("032833546", "waiting...", 0);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 7;
                        return;
                    case 7:
                        this.state = 1;
                        _incoming = (byte[]) result[0];
                        Common.LogImpl("032833548", "received!", 0);
                        break;
                    case 1:
                        // Only a write-multiple response (function 16) counts as a successful write.
                        this.state = 6;
                        if (_incoming[(int) (1)] == 3) {
                            this.state = 3;
                        } else if (_incoming[(int) (1)] == 16) {
                            this.state = 5;
                        }
                        break;
                    case 3:
                        this.state = 6;
                        break;
                    case 5:
                        this.state = 6;
                        Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.False);
                        return;
                    case 6:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.True);
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Writes the whole table. It refuses when the counters report a fault, collimates the UI, and
     * writes each row with up to four attempts. It then pads with empty rows up to
     * _highestnumberofrows, commits the counters and clears the modified state.
     */
    public static class ResumableSub_Table_Write extends BA.ResumableSub {
        public ResumableSub_Table_Write(tabella_cnv520_21ad_pnetrtu parent) {
            this.parent = parent;
        }

        tabella_cnv520_21ad_pnetrtu parent;
        int _retries = 0;
        int _currenttry = 0;
        boolean _writefailed = false;
        int _i = 0;
        boolean _counterwriteesito = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        break;
                    case 1:
                        // The write is refused when the counters cannot be calculated.
                        this.state = 8;
                        // Counters are computed from the UI rows, so a fault in unsaved edits also
                        // blocks the write.
                        if (!parent._cnv520_calculatecounters(parent._generateuirows())) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        break;
                    case 4:
                        this.state = 7;
                        // The dialog appears only when the form is showing; the result is false
                        // either way.
                        if (parent._tableform.IsInitialized() && parent._tableform.getShowing()) {
                            this.state = 6;
                        }
                        break;
                    case 6:
                        this.state = 7;
                        parent._xui.MsgboxAsync(ba, parent._loc._alize("Fault detected in the table") + "\n" + parent._loc._alize("This may be caused by an incorrect value, overlapping offset or overflowing memory") + "\n" + parent._loc._alize("Please check the table content and try again"), parent._loc._alize("Write denied"));
                        break;
                    case 7:
                        this.state = 8;
                        Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.False);
                        return;
                    case 8:
                        this.state = 9;
                        Common.Sleep(ba, this, (int) (100));
                        this.state = 46;
                        return;
                    case 46:
                        this.state = 9;
                        // Copies the panels into _rows, which is what the row writes send.
                        parent._table_collimate();
                        Common.Sleep(ba, this, (int) (100));
                        this.state = 47;
                        return;
                    case 47:
                        this.state = 9;
                        parent._logger(parent._loc._alize("Writing table") + ", " + parent._loc._alize("total rows") + ":" + BA.NumberToString(parent._rows.getSize()));
                        // Three retries after the first attempt: currenttry 0 to 3 gives four
                        // attempts per row.
                        _retries = (int) (3);
                        _currenttry = (int) (0);
                        _writefailed = anywheresoftware.b4a.keywords.Common.False;
                        break;
                    // Writes every table row, retrying each one on failure.
                    case 9:
                        this.state = 25;
                        step14 = 1;
                        limit14 = (int) (parent._rows.getSize() - 1);
                        _i = (int) (0);
                        this.state = 48;
                        break;
                    case 48:
                        this.state = 25;
                        if ((step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14)) this.state = 11;
                        break;
                    case 49:
                        this.state = 48;
                        _i = ((int) (0 + _i + step14));
                        break;
                    case 11:
                        this.state = 12;
                        _currenttry = (int) (0);
                        _writefailed = anywheresoftware.b4a.keywords.Common.True;
                        break;
                    case 12:
                        this.state = 21;
                        // _writefailed starts true, so the first attempt always runs, and a
                        // success ends the loop at once.
                        if (_writefailed && _currenttry <= _retries) {
                            this.state = 14;
                        }
                        break;
                    case 14:
                        this.state = 15;
                        // Waits for the row write to complete; a value of true means it failed.
                        Common.WaitFor("complete", ba, this, parent._table_write_row(_i));
                        this.state = 50;
                        return;
                    case 50:
                        this.state = 15;
                        _writefailed = (Boolean) result[0];
                        break;
                    case 15:
                        this.state = 20;
                        if (_writefailed) {
                            this.state = 17;
                        } else {
                            this.state = 19;
                        }
                        break;
                    case 17:
                        this.state = 20;
                        Common.Sleep(ba, this, (int) (100));
                        this.state = 51;
                        return;
                    case 51:
                        this.state = 20;
                        parent._logger(parent._loc._alize("Write failed, retrying..."));
                        _currenttry = (int) (_currenttry + 1);
                        break;
                    case 19:
                        this.state = 20;
                        Common.LogImpl("032702492", "Write OK row: " + BA.NumberToString(_i), parent._xui.Color_Blue);
                        break;
                    case 20:
                        this.state = 12;
                        break;
                    case 21:
                        this.state = 24;
                        // Reached only after four failed attempts: the whole write stops with
                        // false, and later rows are not sent.
                        if (_currenttry > _retries) {
                            this.state = 23;
                        }
                        break;
                    case 23:
                        this.state = 24;
                        Common.LogImpl("032702497", "ERROR Writing row: " + BA.NumberToString(_i), parent._xui.Color_Red);
                        Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.False);
                        return;
                    case 24:
                        this.state = 49;
                        // Blinks the row and the COM indicator, then pauses for the polling
                        // interval before the next row.
                        parent._row_blink(_i);
                        Common.CallSubDelayed(ba, main.getObject(), "BlickCOM");
                        Common.Sleep(ba, this, statoprog._polling_interval);
                        this.state = 52;
                        return;
                    case 52:
                        this.state = 49;
                        break;
                    // Fills the table up to the highest number of rows with empty rows.
                    case 25:
                        this.state = 45;
                        // Example: _highestnumberofrows 5 and 3 rows give rows 3, 4 and 5 as empty
                        // rows, 5-3+1 = 3 as logged. After a read of 4 rows the mark is 4, so one
                        // empty row at index 4 follows the table.
                        if (parent._rows.getSize() < parent._highestnumberofrows + 1) {
                            this.state = 27;
                        }
                        break;
                    case 27:
                        this.state = 28;
                        Common.LogImpl("032702509", "Filling up " + BA.NumberToString((parent._highestnumberofrows - parent._rows.getSize() + 1)) + " empty rows", parent._xui.Color_Red);
                        break;
                    case 28:
                        this.state = 44;
                        step37 = 1;
                        limit37 = (int) (parent._highestnumberofrows);
                        _i = (int) (parent._rows.getSize());
                        this.state = 53;
                        break;
                    case 53:
                        this.state = 44;
                        if ((step37 > 0 && _i <= limit37) || (step37 < 0 && _i >= limit37)) this.state = 30;
                        break;
                    case 54:
                        this.state = 53;
                        _i = ((int) (0 + _i + step37));
                        break;
                    case 30:
                        this.state = 31;
                        _currenttry = (int) (0);
                        _writefailed = anywheresoftware.b4a.keywords.Common.True;
                        break;
                    case 31:
                        this.state = 40;
                        if (_writefailed && _currenttry <= _retries) {
                            this.state = 33;
                        }
                        break;
                    case 33:
                        this.state = 34;
                        Common.WaitFor("complete", ba, this, parent._table_write_emptyrow(_i));
                        this.state = 55;
                        return;
                    case 55:
                        this.state = 34;
                        _writefailed = (Boolean) result[0];
                        break;
                    case 34:
                        this.state = 39;
                        if (_writefailed) {
                            this.state = 36;
                        } else {
                            this.state = 38;
                        }
                        break;
                    case 36:
                        this.state = 39;
                        Common.Sleep(ba, this, (int) (100));
                        this.state = 56;
                        return;
                    case 56:
                        this.state = 39;
                        parent._logger(parent._loc._alize("Write failed, retrying..."));
                        _currenttry = (int) (_currenttry + 1);
                        break;
                    case 38:
                        this.state = 39;
                        Common.LogImpl("032702520", "Wrote empty row @ " + BA.NumberToString(_i), 0);
                        break;
                    case 39:
                        this.state = 31;
                        break;
                    case 40:
                        this.state = 43;
                        if (_currenttry > _retries) {
                            this.state = 42;
                        }
                        break;
                    case 42:
                        this.state = 43;
                        Common.LogImpl("032702525", "ERROR Writing row: " + BA.NumberToString(_i), parent._xui.Color_Red);
                        Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.False);
                        return;
                    case 43:
                        this.state = 54;
                        Common.CallSubDelayed(ba, main.getObject(), "BlickCOM");
                        Common.Sleep(ba, this, statoprog._polling_interval);
                        this.state = 57;
                        return;
                    case 57:
                        this.state = 54;
                        break;
                    case 44:
                        this.state = 45;
                        break;
                    case 45:
                        this.state = -1;
                        Common.Sleep(ba, this, (int) (100));
                        this.state = 58;
                        return;
                    case 58:
                        this.state = -1;
                        // The counters are committed after the rows; their result is taken but
                        // does not change the outcome.
                        Common.WaitFor("complete", ba, this, parent._cnv520_tablecounters_commit());
                        this.state = 59;
                        return;
                    case 59:
                        this.state = -1;
                        _counterwriteesito = (Boolean) result[0];
                        Common.Sleep(ba, this, (int) (100));
                        this.state = 60;
                        return;
                    case 60:
                        this.state = -1;
                        parent._table_paint();
                        // Reset so that the next write pads only up to the counts recorded from
                        // then on.
                        parent._highestnumberofrows = (int) (-1);
                        parent._logger(parent._loc._alize("Table successfully updated!"));
                        parent._table_modified = anywheresoftware.b4a.keywords.Common.False;
                        parent._table_changed();
                        Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.True);
                        return;
                    default:
                        break;
                }
            }
        }

        int step14;
        int limit14;
        int step37;
        int limit37;
    }

    /**
     * Restores the UI from _rows, which holds the last read, imported or collimated values, and
     * clears the modified state; completes with false when the form is not showing.
     */
    public static class ResumableSub_Table_Revert extends BA.ResumableSub {
        public ResumableSub_Table_Revert(tabella_cnv520_21ad_pnetrtu parent) {
            this.parent = parent;
        }

        tabella_cnv520_21ad_pnetrtu parent;
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        break;
                    case 1:
                        // Reverting is only possible while the table form is shown.
                        this.state = 4;
                        if (!(parent._tableform.IsInitialized() && parent._tableform.getShowing())) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.False);
                        return;
                    case 4:
                        this.state = -1;
                        // Raised so that redrawing the fields does not fire the change handlers
                        // and mark the table modified again.
                        statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.True;
                        Common.Sleep(ba, this, (int) (10));
                        this.state = 5;
                        return;
                    case 5:
                        this.state = -1;
                        Common.WaitFor("complete", ba, this, parent._table_draw());
                        this.state = 6;
                        return;
                    case 6:
                        this.state = -1;
                        _result = (Boolean) result[0];
                        // Cleared after the draw; _table_changed then hides the revert button and
                        // resets the key parameter.
                        parent._table_modified = anywheresoftware.b4a.keywords.Common.False;
                        parent._table_changed();
                        Common.Sleep(ba, this, (int) (10));
                        this.state = 7;
                        return;
                    case 7:
                        this.state = -1;
                        statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.False;
                        Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.True);
                        return;
                    default:
                        break;
                }
            }
        }
    }

/**
 * Reads one row of registers at the row's offset, stores the row when its first value is nonzero,
 * and tells Table_Read whether to stop.
 */
public static class ResumableSub_Table_Read_Row extends BA.ResumableSub {
public ResumableSub_Table_Read_Row(de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu parent,int _rowid) {
this.parent = parent;
this._rowid = _rowid;
}
de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu parent;
int _rowid;
int _rowoffset = 0;
byte[] _rcommand = null;
byte[] _incoming = null;
short[] _vals = null;
String _tmplog = "";
int _w = 0;
short _indiceriga = (short)0;
int step38;
int limit38;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
parent.__c.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
// Without descriptors there is no register count per row, so the read completes with false.
if (parent._table_columns_descriptors== null || parent._table_columns_descriptors.IsInitialized()==parent.__c.False || parent._table_columns_descriptors.getSize()<1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._logger(parent._loc._alize("[TABLE] Error initializing descriptors"));
{parent.__c.ReturnFromResumableSub(this,false);return;}

case 4:
this.state = 5;
_rowoffset = (int) (parent._table_offset_start+_rowid*parent._table_columns_descriptors.getSize());
parent.__c.LogImpl("032964615","[TABLE "+parent._table_name+"] Read row: "+BA.NumberToString(_rowid)+" offset: "+BA.NumberToString(_rowoffset),0);
// Requests as many registers as there are columns, one register per column value.
_rcommand = parent._modbus._readregisters((short)(_rowoffset),(short)(parent._table_columns_descriptors.getSize()));
parent._statoprog._udptrace_addoffset(_rowoffset);
parent._main._udpmodbus._udp_sendunicast_bytes(_rcommand,parent._statoprog._remote_device_ip);
parent.__c.LogImpl("032964620","waiting...",0);
// the reply arrives through the parseincomingdata event
parent.__c.WaitFor("parseincomingdata", ba, this, null);
this.state = 26;
return;
case 26:
this.state = 5;
_incoming = (byte[]) result[0];
if (true) break;

case 5:
//if
this.state = 8;
// No usable reply ends the read.
if (_incoming== null || _incoming.length<2) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
{parent.__c.ReturnFromResumableSub(this,true);return;}

case 8:
//if
this.state = 25;
// Modbus function code: 3 = read holding registers, 16 = write multiple registers
if (_incoming[1]==3) {
this.state = 10;
}else if (_incoming[1]==16) {
this.state = 22;
}else {
this.state = 24;
}if (true) break;

case 10:
this.state = 11;
_vals = parent._modbus._extractdata_short(_incoming);
_tmplog = "";
if (true) break;

case 11:
//for
this.state = 14;
step38 = 1;
limit38 = (int) (_vals.length-1);
_w = (int) (0) ;
this.state = 27;
if (true) break;

case 27:
this.state = 14;
if ((step38 > 0 && _w <= limit38) || (step38 < 0 && _w >= limit38)) this.state = 13;
if (true) break;

case 28:
this.state = 27;
_w = ((int)(0 + _w + step38)) ;
if (true) break;

case 13:
this.state = 28;
_tmplog = _tmplog+"["+BA.NumberToString(_vals[_w])+"]";
if (true) break;

case 14:
this.state = 15;
parent.__c.LogImpl("032964639","received: "+_tmplog,0);
// The first value is the row number written by _table_orderfixrows; 0 marks the end of the table,
// as left by Table_Write_EmptyRow.
_indiceriga = _vals[(int) (0)];
if (true) break;

case 15:
//if
this.state = 20;
if (_indiceriga==0) { 
this.state = 17;
}else {
this.state = 19;
}if (true) break;

case 17:
this.state = 20;
{parent.__c.ReturnFromResumableSub(this,true);return;}

case 19:
this.state = 20;
// Stored at position _rowid, replacing an existing row or appending; rows already in _rows past
// the last one read stay in place.
parent._row_save((int)(_rowid),_vals);
{parent.__c.ReturnFromResumableSub(this,false);return;}

case 20:
this.state = 25;
if (true) break;

case 22:
this.state = 25;
parent.__c.LogImpl("032964656","[TABLE] WRITE confirmed",0);
{parent.__c.ReturnFromResumableSub(this,true);return;}

case 24:
this.state = 25;
parent.__c.LogImpl("032964659","[TABLE] Unexpected function code: "+BA.NumberToString(_incoming[(int) (1)]),parent._xui.Color_Red);
// a reply was received, even if not the expected one
{parent.__c.ReturnFromResumableSub(this,true);return;}

case 25:
this.state = -1;
{parent.__c.ReturnFromResumableSub(this,true);return;}
}
}
}
}
/**
 * Reads rows 0, 1, 2 and onward until Table_Read_Row reports the end, pausing for the polling
 * interval between requests, with UI events ignored during the read.
 */
public static class ResumableSub_Table_Read extends BA.ResumableSub {
public ResumableSub_Table_Read(de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu parent) {
this.parent = parent;
}
de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu parent;
boolean _donereading = false;
int _indiceriga = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
parent.__c.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
if (parent._table_columns_descriptors== null || parent._table_columns_descriptors.IsInitialized()==parent.__c.False || parent._table_columns_descriptors.getSize()<1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.__c.LogError("Table_Read called with uninitialized descriptors");
{parent.__c.ReturnFromResumableSub(this,false);return;}

case 4:
this.state = 5;
// UI events are ignored while reading and are enabled again after the loop ends.
parent._statoprog._ignoreuievents = parent.__c.True;
parent.__c.Sleep(ba,this,(int) (0));
this.state = 13;
return;
case 13:
this.state = 5;
parent.__c.LogImpl("032899081","[TABLE "+parent._table_name+"] Reading...",0);
_donereading = parent.__c.False;
_indiceriga = (int) (0);
if (true) break;

case 5:
//do while
this.state = 12;
while (!(_donereading)) {
this.state = 7;
if (true) break;
}
if (true) break;

case 7:
this.state = 8;
parent.__c.WaitFor("complete", ba, this, parent._table_read_row(_indiceriga));
this.state = 14;
return;
case 14:
this.state = 8;
_donereading = (Boolean) result[0];
if (true) break;

case 8:
//if
this.state = 11;
// false means: keep reading the next row
if (_donereading==parent.__c.False) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
_indiceriga = (int) (_indiceriga+1);
if (true) break;

case 11:
this.state = 5;
// BlickCOM runs in main after this event; then the polling interval passes before the next
// request.
parent.__c.CallSubDelayed(ba,parent._main.getObject(),"BlickCOM");
parent.__c.Sleep(ba,this,parent._statoprog._polling_interval);
this.state = 15;
return;
case 15:
this.state = 5;
if (true) break;

case 12:
this.state = -1;
parent.__c.Sleep(ba,this,(int) (0));
this.state = 16;
return;
case 16:
this.state = -1;
parent._statoprog._ignoreuievents = parent.__c.False;
parent.__c.LogImpl("032899097","[TABLE "+parent._table_name+"] Table READ complete!",0);
// The device's row count becomes the high-water mark, so a later write with fewer rows overwrites
// the surplus ones.
parent._highestnumberofrows = parent._rows.getSize();
// after a reload no row is selected
parent._selected_index = (int) (-1);
// Counters come from _rows, since the panels are not redrawn here.
parent._cnv520_calculatecounters(parent._rows);
{parent.__c.ReturnFromResumableSub(this,true);return;}
}
}
}
}
/**
 * Colors each list row by its selection and error flag, and shows the delete button only when a
 * row is selected. It works only while the form is showing.
 */
public static class ResumableSub_Table_Paint extends BA.ResumableSub {
public ResumableSub_Table_Paint(de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu parent) {
this.parent = parent;
}
de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu parent;
int _i = 0;
B4XViewWrapper _motherpanel = null;
int step19;
int limit19;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
return;}
case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 6;
// only paint while the table form is showing
if (!(parent._tableform.IsInitialized() && parent._tableform.getShowing()==parent.__c.True)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
if (true) return ;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
//if
this.state = 10;
// A selection past the end of the list is logged and cleared before painting.
if (parent._selected_index>=parent._clvtablehost._getsize()) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent.__c.LogImpl("032374788","ERRORE, ROW SELECTED ["+BA.NumberToString(parent._selected_index)+"] IS OUT OF THE TABLE MAX SIZE"+BA.NumberToString(parent._clvtablehost._getsize()),0);
parent._selected_index = (int) (-1);
if (true) break;

case 10:
//for
this.state = 23;
step19 = 1;
limit19 = (int) (parent._clvtablehost._getsize()-1);
_i = (int) (0) ;
this.state = 29;
if (true) break;

case 29:
this.state = 23;
if ((step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19)) this.state = 12;
if (true) break;

case 30:
this.state = 29;
_i = ((int)(0 + _i + step19)) ;
if (true) break;

case 12:
this.state = 13;
_motherpanel = new B4XViewWrapper();
_motherpanel = parent._clvtablehost._getpanel(_i);
if (true) break;

case 13:
//if
this.state = 22;
// Selected-and-faulty, selected, faulty and plain rows each get their own color, and faulty rows
// that are not selected are red.
if ((parent._selected_index==_i && parent._tableerrorstatus[_i]==parent.__c.True)) { 
this.state = 15;
}else if(parent._selected_index==_i) { 
this.state = 17;
}else if(parent._tableerrorstatus[_i]==parent.__c.True) { 
this.state = 19;
}else {
this.state = 21;
}if (true) break;

case 15:
this.state = 22;
_motherpanel.setColor(parent._xui.Color_ARGB(255,157,128,200));
if (true) break;

case 17:
this.state = 22;
_motherpanel.setColor(parent._xui.Color_ARGB(255,193,193,215));
if (true) break;

case 19:
this.state = 22;
_motherpanel.setColor(parent._xui.Color_Red);
if (true) break;

case 21:
this.state = 22;
_motherpanel.setColor(parent._xui.Color_White);
if (true) break;

case 22:
this.state = 30;
// A 1 ms sleep per row returns to the message loop between rows.
parent.__c.Sleep(ba,this,(int) (1));
this.state = 31;
return;
case 31:
this.state = 30;
if (true) break;

case 23:
//if
this.state = 28;
// -1 means that no row is selected
if (parent._selected_index==-1) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

case 25:
this.state = 28;
parent._btntabledeleterow.setVisible(parent.__c.False);
if (true) break;

case 27:
this.state = 28;
parent._btntabledeleterow.setVisible(parent.__c.True);
if (true) break;

case 28:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * Rebuilds the list view from _rows with events ignored, recalculates the counters from the new
 * panels and paints, then clears the modified flag.
 */
public static class ResumableSub_Table_Draw extends BA.ResumableSub {
public ResumableSub_Table_Draw(de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu parent) {
this.parent = parent;
}
de.zalvorix.wpemg.tabella_cnv520_21ad_pnetrtu parent;
int _i = 0;
Map _m = null;
short[] _vals = null;
int step31;
int limit31;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
parent.__c.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 6;
// only draw while the table form is showing
if (!(parent._tableform.IsInitialized() && parent._tableform.getShowing()==parent.__c.True)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
{parent.__c.ReturnFromResumableSub(this,false);return;}

case 6:
this.state = 7;
parent._statoprog._ignoreuievents = parent.__c.True;
// Clearing the list first means every panel comes from _rows, and edits on the old panels are
// discarded.
parent._clvtablehost._clear();
if (true) break;

case 7:
//for
this.state = 10;
step31 = 1;
limit31 = (int) (parent._rows.getSize()-1);
_i = (int) (0) ;
this.state = 11;
if (true) break;

case 11:
this.state = 10;
if ((step31 > 0 && _i <= limit31) || (step31 < 0 && _i >= limit31)) this.state = 9;
if (true) break;

case 12:
this.state = 11;
_i = ((int)(0 + _i + step31)) ;
if (true) break;

case 9:
this.state = 12;
_m = new Map();
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(parent._rows.Get(_i)));
// Row maps are converted in their key order, as the exports also do through _map2values.
_vals = parent._map2values(_m);
// adds the row to the list view
parent._row_draw(_i,_vals);
parent.__c.Sleep(ba,this,(int) (1));
this.state = 13;
return;
case 13:
this.state = 12;
if (true) break;

case 10:
this.state = -1;
// Counters come from the freshly drawn panels, which now match _rows.
parent._cnv520_calculatecounters(parent._generateuirows());
parent._table_paint();
parent.__c.Sleep(ba,this,(int) (0));
this.state = 14;
return;
case 14:
this.state = -1;
parent._table_modified = parent.__c.False;
parent._statoprog._ignoreuievents = parent.__c.False;
{parent.__c.ReturnFromResumableSub(this,true);return;}
}
}
}
}

    /**
     * Writes the byte counters into fixed registers, one request per register, each after the
     * previous reply. The output table writes 4 registers and the input table 8; any other table
     * name completes with false.
     */
    public static class ResumableSub_CNV520_TableCounters_Commit extends BA.ResumableSub {
        public ResumableSub_CNV520_TableCounters_Commit(tabella_cnv520_21ad_pnetrtu parent) {
            this.parent = parent;
        }

        tabella_cnv520_21ad_pnetrtu parent;

        byte[] _wcommand_coils = null,
                _incoming = null,
                _wcommand_regs = null,
                _wcommand_total = null;

        String _logmsg = "";

        byte[] _wcommand_discrete = null,
                _wcommand_inputregs = null,
                _wcommand_holdingregs = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {

                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        state = 1;

                        break;

                    case 1:
                        state = 8;

                        if (parent._table_name.equals("[OUPUT TABLE] CNV520-21AD-PNETRTU")) {
                            state = 3;
                        } else if (parent._table_name.equals("[INPUT TABLE] CNV520-21AD-PNETRTU")) {
                            state = 5;
                        } else {
                            state = 7;
                        }

                        break;

                    case 3:
                        state = 8;

                        parent._logger(parent._table_name + parent._loc._alize("Writing counters"));

                        // Output table: coil bytes first, then holding bytes, then the total plus
                        // one, and finally the total.
                        _wcommand_coils = parent._modbus._writesingleregisterbyte(2057, (short) parent._cnv520_counter_table_coils_bytes);
                        parent._statoprog._udptrace_addoffset(2057);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_coils, parent._statoprog._remote_device_ip);

                        // The reply arrives through the parseincomingdata event; it is stored but
                        // not inspected before the next register is written.
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 9;
                        return;

                    case 5:
                        state = 8;

                        parent._logger(parent._table_name + parent._loc._alize("Writing counters"));

                        // Input table: coil, discrete, input-register and holding bytes, then the
                        // total plus 3, the total, the total plus 2, and the total plus 3 again.
                        _wcommand_coils = parent._modbus._writesingleregisterbyte(2055, (short) parent._cnv520_counter_table_coils_bytes);
                        parent._statoprog._udptrace_addoffset(2055);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_coils, parent._statoprog._remote_device_ip);

                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 13;
                        return;

                    case 7:
                        state = 8;

                        Common.LogError("Undefined Table in [CNV520_TableCounters_MBWrite]");
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    // Common exit: both branches come back here after their log message and
                    // complete with true.
                    case 8:
                        state = -1;

                        Common.ReturnFromResumableSub(this, true);
                        return;

                    case 9:
                        state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_regs = parent._modbus._writesingleregisterbyte(2056, (short) parent._cnv520_counter_table_holding_regs_bytes);
                        parent._statoprog._udptrace_addoffset(2056);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_regs, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 10;
                        return;

                    case 10:
                        state = 8;

                        _incoming = (byte[]) result[0];

                        // Total plus 1, the same byte that _btntableinfo_click adds for the
                        // digital outputs.
                        _wcommand_total = parent._modbus._writesingleregisterbyte(2051, (short) (parent._cnv520_counter_table_total_bytes + 1));
                        parent._statoprog._udptrace_addoffset(2051);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 11;
                        return;

                    case 11:
                        state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_total = parent._modbus._writesingleregisterbyte(2065, (short) parent._cnv520_counter_table_total_bytes);
                        parent._statoprog._udptrace_addoffset(2065);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 12;
                        return;

                    case 12:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _logmsg = "BTECOUNT"
                                + "\n"
                                + "Write Coils: " + BA.NumberToString(parent._cnv520_counter_table_coils_bytes)
                                + "\n"
                                + "Write Holding Registers: " + BA.NumberToString(parent._cnv520_counter_table_holding_regs_bytes)
                                + "\n"
                                + "Total Write bytes: " + BA.NumberToString(parent._cnv520_counter_table_total_bytes);
                        Common.LogImpl("031129635", _logmsg, 0);

                        break;

                    case 13:
                        state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_discrete = parent._modbus._writesingleregisterbyte(2054, (short) parent._cnv520_counter_table_read_discrete_input_bytes);
                        parent._statoprog._udptrace_addoffset(2054);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_discrete, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 14;
                        return;

                    case 14:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_inputregs = parent._modbus._writesingleregisterbyte(2053, (short) parent._cnv520_counter_table_read_input_regs_bytes);
                        parent._statoprog._udptrace_addoffset(2053);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_inputregs, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 15;
                        return;

                    case 15:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_holdingregs = parent._modbus._writesingleregisterbyte(2052, (short) parent._cnv520_counter_table_holding_regs_bytes);
                        parent._statoprog._udptrace_addoffset(2052);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_holdingregs, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 16;
                        return;

                    case 16:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        // Total plus 3, matching the three physical input bytes that
                        // _btntableinfo_click adds.
                        _wcommand_total = parent._modbus._writesingleregisterbyte(2050, (short) (parent._cnv520_counter_table_total_bytes + 3));
                        parent._statoprog._udptrace_addoffset(2050);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 17;
                        return;

                    case 17:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_total = parent._modbus._writesingleregisterbyte(2064, (short) parent._cnv520_counter_table_total_bytes);
                        parent._statoprog._udptrace_addoffset(2064);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 18;
                        return;

                    case 18:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_total = parent._modbus._writesingleregisterbyte(2063, (short) (parent._cnv520_counter_table_total_bytes + 2));
                        parent._statoprog._udptrace_addoffset(2063);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 19;
                        return;

                    case 19:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_total = parent._modbus._writesingleregisterbyte(2062, (short) (parent._cnv520_counter_table_total_bytes + 3));
                        parent._statoprog._udptrace_addoffset(2062);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 20;
                        return;

                    case 20:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _logmsg = "BYTECOUNT"
                                + "\n"
                                + "Read Coils: " + BA.NumberToString(parent._cnv520_counter_table_coils_bytes)
                                + "\n"
                                + "Read Discrete inputs: " + BA.NumberToString(parent._cnv520_counter_table_read_discrete_input_bytes)
                                + "\n"
                                + "Read Input registers: " + BA.NumberToString(parent._cnv520_counter_table_read_input_regs_bytes)
                                + "\n"
                                + "Read Holding registers:" + BA.NumberToString(parent._cnv520_counter_table_holding_regs_bytes)
                                + "\n"
                                + "Total Write bytes: " + BA.NumberToString(parent._cnv520_counter_table_total_bytes);
                        Common.LogImpl("031129701", _logmsg, 0);

                        break;
                }
            }
        }
    }

/**
 * Creates the form on the first call, shows it, then draws the table with UI events ignored and
 * sets the colors of the total-bytes field.
 */
public static class ResumableSub_Show extends BA.ResumableSub
{

	public ResumableSub_Show(tabella_cnv520_21ad_pnetrtu parent)
	{
		this.parent = parent;
	}

	tabella_cnv520_21ad_pnetrtu parent;

	boolean _result = false;

	@Override
	public void resume(final anywheresoftware.b4a.BA ba, final Object[] result)
			throws Exception
	{

		while (true)
		{

			switch (this.state)
			{

				case -1:
					return;

				case 0:
					this.state = 1;

					break;

				case 1:
					this.state = 4;
					// The form, its layout and the toaster are created once, and later calls reuse
					// them.
					if (!parent._tableform.IsInitialized())
					{
						this.state = 3;
					}

					break;

				case 3:
					this.state = 4;
					parent._tableform
							.Initialize(ba, "TableForm",
									anywheresoftware.b4a.keywords.Common.DipToCurrent(1280),
									anywheresoftware.b4a.keywords.Common.DipToCurrent(600));
					parent._tableform.SetFormStyle("DECORATED");
					parent._tableform.getRootPane().LoadLayout(ba, parent._table_layout_name_host);
					parent._main
							._logger("[" + parent._table_name + "] "
									+ parent._loc._alize("Table created successfully"));
					parent._tableform.setTitle(parent._table_name);
					parent._tabletoaster._initialize(ba,
							(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper
									.ConvertToWrapper(
											new anywheresoftware.b4a.objects.B4XViewWrapper(),
											parent._tableform.getRootPane().getObject()));
				// The form creation above falls through to here, so both paths continue with
				// showing the form.
				case 4:
					this.state = 7;
					if (!parent._tableform.getShowing())
					{
						this.state = 6;
					}

					break;

				case 6:
					this.state = 7;
					parent._tableform.Show();

					break;

				case 7:
					this.state = -1;

					// Events are ignored from here until the draw and the change update are done.
					parent._statoprog._ignoreuievents = true;
					anywheresoftware.b4a.keywords.Common.Sleep(ba, this, 100);
					this.state = 8;
					return;

				case 8:
					this.state = -1;
					anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this,
							parent._table_draw());
					this.state = 9;
					return;

				case 9:
					this.state = -1;
					_result = (Boolean) result[0];
					;
					// After the draw the modified flag is false, so this hides the revert button
					// and drops any change on the key parameter.
					parent._table_changed();
					parent._statoprog._ignoreuievents = false;

					//Set BTE COUNT colors
					((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper
							.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),
									parent._edttabletotalbytes.getObject()))
							.setTextColor(parent._xui.Color_White);

					// Shows the total computed during the draw in a separate label, which later
					// recalculations do not update.
					parent._lbltabletotalbytesold
							.setText(BA.NumberToString(parent._cnv520_counter_table_total_bytes));
					((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper
							.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),
									parent._edttabletotalbytes.getObject()))
							.setColor(parent._xui.Color_RGB(51, 51, 102));
					//end: Set BTE COUNT colors

					break;
			}
		}
	}
}

    // Waits for table_revert, then drops the pending changes of the key parameter and refreshes the parameter list.
    public static class ResumableSub_btnTableRevert_Click extends BA.ResumableSub {
        tabella_cnv520_21ad_pnetrtu parent;
        boolean _esito = false;
        parameter _keypar = null;

        public ResumableSub_btnTableRevert_Click(tabella_cnv520_21ad_pnetrtu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = -1;
                        // Table_Revert redraws from _rows. Its result is not checked, so the toast
                        // and the parameter reset follow even when the form was not showing.
                        Common.WaitFor("complete", ba, this, parent._table_revert());
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        _esito = (Boolean) os[0];
                        parent._tabletoaster._show(loc._alize("Rollback complete, table reverted to the original values"));
                        parent._btntablerevert.SetAlphaAnimated(1000, 0.0);
                        _keypar = main._connecteddevice._findparameter(parent._table_key_parameter);
                        // Drops the pending change on the key parameter that _table_changed set.
                        _keypar._resetchanges();
                        Common.CallSubDelayed(ba, main.getObject(), "ParList_UpdateValues");
                        parent._logger(loc._alize("Rollback complete, table reverted to the original values"));
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    // Inserts a row after the selected one (or at the top when nothing is selected), ignoring UI events meanwhile.
    public static class ResumableSub_btnTableAddRow_Click extends BA.ResumableSub {
        tabella_cnv520_21ad_pnetrtu parent;
        int _indextoaddat = 0;

        public ResumableSub_btnTableAddRow_Click(tabella_cnv520_21ad_pnetrtu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _indextoaddat = 0;
                        continue;
                    case 1:
                        state = 4;
                        // With a selection, the row is inserted after the selected row; with no
                        // selection, it goes to position 0.
                        if (parent._selected_index != -1) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _indextoaddat = parent._selected_index + 1;
                        continue;
                    case 4:
                        {
                            state = -1;
                            // Events are ignored and the button is disabled during the insert and
                            // for 100 ms after it, so drawing the new row does not fire the change
                            // handlers and the button cannot be clicked again until the sleep
                            // ends.
                            statoprog._ignoreuievents = true;
                            parent._btntableaddrow.setEnabled(false);
                            B4XViewWrapper addRowView = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                    parent._btntableaddrow.getObject());
                            addRowView.SetColorAnimated(200, -7829368, B4XViewWrapper.XUI.Color_ARGB(255, 51, 51, 102));
                            parent._table_addrow(_indextoaddat);
                            Common.Sleep(ba, this, 100);
                            state = 5;
                            return;
                        }
                    case 5:
                        state = -1;
                        parent._btntableaddrow.setEnabled(true);
                        statoprog._ignoreuievents = false;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    // Rebuilds the rows from a list of ";"-separated value strings and redraws the table.
    public static class ResumableSub_Backup_Import_ListVal extends BA.ResumableSub {
        tabella_cnv520_21ad_pnetrtu parent;
        List _implist;
        int _i = 0;
        String _rowstring = "";
        String[] _stringvals = null;
        short[] _shortvals = null;
        int _k = 0;
        Map _rowmap = null;
        boolean _result = false;
        int step7;
        int limit7;
        int step11;
        int limit11;

        public ResumableSub_Backup_Import_ListVal(tabella_cnv520_21ad_pnetrtu parent, List implist) {
            this.parent = parent;
            _implist = implist;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 6;
                        // An existing _rows is emptied, and an uninitialized one is created.
                        if (parent._rows.IsInitialized()) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        parent._rows.Clear();
                        continue;
                    case 5:
                        state = 6;
                        parent._rows.Initialize();
                        continue;
                    case 6:
                        state = 7;
                        statoprog._ignoreuievents = true;
                        continue;
                    case 7:
                        // for i = 0 to implist.Size - 1
                        state = 20;
                        step7 = 1;
                        limit7 = _implist.getSize() - 1;
                        _i = 0;
                        state = 21;
                        continue;
                    case 9:
                        state = 10;
                        _rowstring = BA.ObjectToString(_implist.Get(_i));
                        _stringvals = Common.Regex.Split(";", _rowstring);
                        // Each line becomes one short per ';' field.
                        _shortvals = new short[_stringvals.length];
                        continue;
                    case 10:
                        // for k = 0 to stringVals.Length - 1
                        state = 19;
                        step11 = 1;
                        limit11 = _stringvals.length - 1;
                        _k = 0;
                        state = 23;
                        continue;
                    case 12:
                        state = 13;
                        continue;
                    case 13:
                        state = 18;
                        if (Common.IsNumber(_stringvals[_k])) {
                            state = 15;
                            continue;
                        }
                        state = 17;
                        continue;
                    case 15:
                        state = 18;
                        // Numbers are truncated to int and then to short, so "70000" is stored as
                        // 4464; a field that is not a number becomes 0 below.
                        _shortvals[_k] = (short) (int) Double.parseDouble(_stringvals[_k]);
                        continue;
                    case 17:
                        state = 18;
                        _shortvals[_k] = 0;
                        continue;
                    case 18:
                        state = 24;
                        continue;
                    case 19:
                        state = 22;
                        _rowmap = new Map();
                        // Fields beyond the descriptor count are dropped by _values2map with an
                        // error log.
                        _rowmap = parent._values2map(_shortvals);
                        parent._rows.Add(_rowmap.getObject());
                        continue;
                    case 20:
                        state = -1;
                        // The high-water mark keeps the larger of its old value and the imported
                        // count, so a later write still overwrites surplus device rows.
                        parent._highestnumberofrows = (int) Common.Max(parent._rows.getSize(), parent._highestnumberofrows);
                        parent._selected_index = -1;
                        parent._cnv520_calculatecounters(parent._rows);
                        // Counters come from _rows before the draw, and the draw then recomputes
                        // them from the new panels.
                        Common.WaitFor("complete", ba, this, parent._table_draw());
                        state = 25;
                        return;
                    case 21:
                        state = 20;
                        if (step7 > 0 && _i <= limit7 || step7 < 0 && _i >= limit7) {
                            state = 9;
                        }
                        continue;
                    case 22:
                        state = 21;
                        _i = 0 + _i + step7;
                        continue;
                    case 23:
                        state = 19;
                        if (step11 > 0 && _k <= limit11 || step11 < 0 && _k >= limit11) {
                            state = 12;
                        }
                        continue;
                    case 24:
                        state = 23;
                        _k = 0 + _k + step11;
                        continue;
                    case 25:
                        state = -1;
                        _result = (Boolean) os[0];
                        // Table_Draw has cleared the modified flag, so this call shows the table
                        // as unchanged and drops any change on the key parameter.
                        parent._table_changed();
                        statoprog._ignoreuievents = false;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
