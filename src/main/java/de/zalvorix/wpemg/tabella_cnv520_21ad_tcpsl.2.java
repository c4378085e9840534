package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import javafx.scene.control.ComboBox;

// Handles the CNV520 table: calculates the byte counters and error flags for the table rows,
// and responds to row edits.
public class tabella_cnv520_21ad_tcpsl extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public de.zalvorix.wpemg.bctoast _tabletoaster = null;
    public b4j.example.customlistview _clvtablehost = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbltablefault = null;
    public anywheresoftware.b4j.objects.ButtonWrapper _btntablefixfaults = null;
    public int _cnv520_counter_table_total_bytes = 0;
    public int _cnv520_counter_table_coils_bytes = 0;
    public int _cnv520_counter_table_holding_regs_bytes = 0;
    public int _cnv520_counter_table_read_discrete_input_bytes = 0;
    public int _cnv520_counter_table_read_input_regs_bytes = 0;
    public boolean _table_fault = false;
    public de.zalvorix.wpemg.statoprog _statoprog = null;
    public de.zalvorix.wpemg.loc _loc = null;
    public static class _column_descriptor_cnv520_tcpsl{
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
        }}
    public boolean[] _moa_coils = null;
    public boolean[] _moa_discrete_inputs = null;
    public boolean[] _moa_holding_registers = null;
    public boolean[] _moa_input_registers = null;
    public anywheresoftware.b4a.objects.collections.List _table_columns_descriptors = null;
    public String _table_name = "";
    public boolean _table_modified = false;
    public int _selected_index = 0;
    public int _highestnumberofrows = 0;
    public anywheresoftware.b4j.objects.Form _tableform = null;
    public boolean[] _tableerrorstatus = null;
public boolean  _cnv520_calculatecounters(anywheresoftware.b4a.objects.collections.List _table_rows_i) throws Exception{
de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl._column_descriptor_cnv520_tcpsl _cd = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.Map _n = null;
String _npoint = "";
String _mbtcpaddress = "";
String _type = "";
int _keys_cnt = 0;
short _coils_bytes = 0;
short _discrete_input_bytes = 0;
short _holding_regs_bytes = 0;
short _input_regs_bytes = 0;
int _i = 0;
int _i2 = 0;
int _i3 = 0;
String _keyname = "";
String _keyindex = "";
String _vvalue = "";
String _maxval = "";
String _minval = "";
// One flag per address of each Modbus area, used to detect overlapping rows
_moa_coils = new boolean[600];
_moa_discrete_inputs = new boolean[200];
_moa_holding_registers = new boolean[1000];
_moa_input_registers = new boolean[400];
_tableerrorstatus = new boolean[256];
_cnv520_counter_table_coils_bytes = (int) (-1);
_cnv520_counter_table_read_discrete_input_bytes = (int) (-1);
_cnv520_counter_table_read_input_regs_bytes = (int) (-1);
_cnv520_counter_table_holding_regs_bytes = (int) (-1);
_cnv520_counter_table_total_bytes = (int) (-1);
_coils_bytes = (short) (0);
_discrete_input_bytes = (short) (0);
_holding_regs_bytes = (short) (0);
_input_regs_bytes = (short) (0);
_m = new anywheresoftware.b4a.objects.collections.Map();
{
final int step87 = 1;
final int limit87 = (int) (_table_rows_i.getSize()-1);
_i = (int) (0) ;
// Reused across rows: each pass re-points _m at the next row map, so row i's fields never survive
// into row i+1. Its _tableerrorstatus slot is cleared first and then set by any failing check.
for (;(step87 > 0 && _i <= limit87) || (step87 < 0 && _i >= limit87) ;_i = ((int)(0 + _i + step87))  ) {
_m.Initialize();
_m.setObject((java.util.Map)(_table_rows_i.Get(_i)));
_npoint = BA.ObjectToString(_m.Get((Object)("NPOINT")));
_mbtcpaddress = BA.ObjectToString(_m.Get((Object)("MBTCPADDRESS")));
_type = BA.ObjectToString(_m.Get((Object)("TYPE")));
_i2 = 0;
_keys_cnt = 0;
_tableerrorstatus[_i] = __c.False;
// A row whose start address falls in a reserved offset is flagged here, but it still goes on to
// add its bytes and mark its addresses below.
if (_checkifoffsetisreserved(_mbtcpaddress,_type).equals("") == false) {
_tableerrorstatus[_i] = __c.True;
 };
// Coils and discrete inputs take one byte per 8 points, registers two bytes per point
switch (BA.switchObjectToInt(_type.trim(),"1","Read Coils","Coils","2","Read Discrete Inputs","Discrete Inputs","3","Read Holding registers","Holding registers","4","Read Input registers","Input registers")) {
case 0: case 1: case 2:
// Byte count rounds up to whole bytes: NPOINT 10 gives 10/8 = 1 plus 1 for the remainder, so 2
// bytes; NPOINT 16 gives exactly 2.
_keys_cnt = (int) (Double.parseDouble(_npoint)/(double)8);
if (Double.parseDouble(_npoint) % 8.0 > 0) { 
_keys_cnt = (int) (_keys_cnt+1);};
// Bytes are added before the address checks, so a row skipped by "continue" still counts toward
// the totals.
_coils_bytes = (short) (_coils_bytes+_keys_cnt);
if (Double.parseDouble(_mbtcpaddress)<0) { 
_tableerrorstatus[_i] = __c.True;
if (true) continue;
 };
// Address plus point count may equal the array length but not exceed it; with 600 coil flags,
// address 590 with 10 points is allowed, 11 points is flagged.
if (Double.parseDouble(_mbtcpaddress)+Double.parseDouble(_npoint)>_moa_coils.length) { 
_tableerrorstatus[_i] = __c.True;
if (true) continue;
 };
// An address already taken by an earlier row flags this row
{
final int step132 = 1;
final int limit132 = (int) (Double.parseDouble(_mbtcpaddress)+Double.parseDouble(_npoint)-1);
_i2 = (int) Double.parseDouble(_mbtcpaddress) ;
// Every address in the row's range is marked even after an overlap is found, so any later row
// reusing these addresses is flagged too.
for (;(step132 > 0 && _i2 <= limit132) || (step132 < 0 && _i2 >= limit132) ;_i2 = ((int)(0 + _i2 + step132))  ) {
if (_moa_coils[_i2]) { 
_tableerrorstatus[_i] = __c.True;
 };
_moa_coils[_i2] = __c.True;
 }
};
 break;
case 3: case 4: case 5:
_keys_cnt = (int) (Double.parseDouble(_npoint)/(double)8);
if (Double.parseDouble(_npoint) % 8.0 > 0) { 
_keys_cnt = (int) (_keys_cnt+1);};
_discrete_input_bytes = (short) (_discrete_input_bytes+_keys_cnt);
if (Double.parseDouble(_mbtcpaddress)<0) { 
_tableerrorstatus[_i] = __c.True;
if (true) continue;
 };
if (Double.parseDouble(_mbtcpaddress)+Double.parseDouble(_npoint)>_moa_discrete_inputs.length) { 
_tableerrorstatus[_i] = __c.True;
if (true) continue;
 };
{
final int step153 = 1;
final int limit153 = (int) (Double.parseDouble(_mbtcpaddress)+Double.parseDouble(_npoint)-1);
_i2 = (int) Double.parseDouble(_mbtcpaddress) ;
for (;(step153 > 0 && _i2 <= limit153) || (step153 < 0 && _i2 >= limit153) ;_i2 = ((int)(0 + _i2 + step153))  ) {
if (_moa_discrete_inputs[_i2]) { 
_tableerrorstatus[_i] = __c.True;
 };
_moa_discrete_inputs[_i2] = __c.True;
 }
};
 break;
case 6: case 7: case 8:
// Each register is two bytes, so NPOINT 5 adds 10 bytes; there is no rounding, unlike the bit
// areas.
_holding_regs_bytes = (short) (_holding_regs_bytes+(int) (Double.parseDouble(_npoint)*2));
if (Double.parseDouble(_mbtcpaddress)<0) { 
_tableerrorstatus[_i] = __c.True;
if (true) continue;
 };
if (Double.parseDouble(_mbtcpaddress)+Double.parseDouble(_npoint)>_moa_holding_registers.length) { 
_tableerrorstatus[_i] = __c.True;
if (true) continue;
 };
{
final int step172 = 1;
final int limit172 = (int) (Double.parseDouble(_mbtcpaddress)+Double.parseDouble(_npoint)-1);
_i2 = (int) Double.parseDouble(_mbtcpaddress) ;
for (;(step172 > 0 && _i2 <= limit172) || (step172 < 0 && _i2 >= limit172) ;_i2 = ((int)(0 + _i2 + step172))  ) {
if (_moa_holding_registers[_i2]) { 
_tableerrorstatus[_i] = __c.True;
 };
_moa_holding_registers[_i2] = __c.True;
 }
};
 break;
case 9: case 10: case 11:
// Only the register total matters here; this _keys_cnt value is overwritten before it is read
// again.
_keys_cnt = (int) (Double.parseDouble(_npoint)*2);
// The sums are kept as shorts, so they wrap above 32767 bytes before being widened into the int
// counters.
_input_regs_bytes = (short) (_input_regs_bytes+Double.parseDouble(_npoint)*2);
if (Double.parseDouble(_mbtcpaddress)<0) { 
_tableerrorstatus[_i] = __c.True;
if (true) continue;
 };
if (Double.parseDouble(_mbtcpaddress)+Double.parseDouble(_npoint)>_moa_input_registers.length) { 
_tableerrorstatus[_i] = __c.True;
if (true) continue;
 };
{
final int step191 = 1;
final int limit191 = (int) (Double.parseDouble(_mbtcpaddress)+Double.parseDouble(_npoint)-1);
_i2 = (int) Double.parseDouble(_mbtcpaddress) ;
for (;(step191 > 0 && _i2 <= limit191) || (step191 < 0 && _i2 >= limit191) ;_i2 = ((int)(0 + _i2 + step191))  ) {
if (_moa_input_registers[_i2]) { 
_tableerrorstatus[_i] = __c.True;
 };
_moa_input_registers[_i2] = __c.True;
 }
};
 break;
}
;
 }
};
_cnv520_counter_table_coils_bytes = _coils_bytes;
_cnv520_counter_table_holding_regs_bytes = _holding_regs_bytes;
_cnv520_counter_table_read_discrete_input_bytes = _discrete_input_bytes;
_cnv520_counter_table_read_input_regs_bytes = _input_regs_bytes;
// The total is the plain sum of the four area byte counts, e.g. 2 + 1 + 10 + 4 = 17.
_cnv520_counter_table_total_bytes = (int) (_cnv520_counter_table_coils_bytes+_cnv520_counter_table_holding_regs_bytes+_cnv520_counter_table_read_discrete_input_bytes+_cnv520_counter_table_read_input_regs_bytes);
_i3 = 0;
// Keeps the largest row count seen so far across calls; it never shrinks when rows are removed.
_highestnumberofrows = (int) (__c.Max(_highestnumberofrows,_table_rows_i.getSize()));
__c.LogImpl("035061906",BA.ObjectToString(_table_name)+" Updating counters.",0);
// Value range checks only run while the table window is shown
if (_tableform.IsInitialized() && _tableform.getShowing()) { 
{
final int step215 = 1;
final int limit215 = (int) (_table_rows_i.getSize()-1);
_i3 = (int) (0) ;
for (;(step215 > 0 && _i3 <= limit215) || (step215 < 0 && _i3 >= limit215) ;_i3 = ((int)(0 + _i3 + step215))  ) {
_n = new anywheresoftware.b4a.objects.collections.Map();
// Each row is wrapped in a fresh Map here, unlike the first pass, which reuses one wrapper.
_n.Initialize();
_n.setObject((java.util.Map)(_table_rows_i.Get(_i3)));
_keys_cnt = 0;
_keys_cnt = _n.getSize();
{
final int step224 = 1;
final int limit224 = (int) (_keys_cnt-1);
_i = (int) (0) ;
// This reuses _i as the column index; the first pass no longer needs it as a row index.
for (;(step224 > 0 && _i <= limit224) || (step224 < 0 && _i >= limit224) ;_i = ((int)(0 + _i + step224))  ) {
_keyname = "";
_keyname = BA.ObjectToString(_n.Keys().Get(_i));
_keyindex = BA.NumberToString(_finddescriptorindex_from_tag(_keyname));
// Keys with no matching column descriptor are skipped and have no bounds.
if (_keyindex.equalsIgnoreCase(BA.NumberToString(-1))==__c.False) { 
_cd = new de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl._column_descriptor_cnv520_tcpsl();
_cd = (de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl._column_descriptor_cnv520_tcpsl)(_table_columns_descriptors.Get((int)(Double.parseDouble(_keyindex))));
_vvalue = BA.ObjectToString(_n.Get((Object)(_keyname)));
_maxval = "";
_maxval = _cd.MAXVAL.trim();
_minval = "";
_minval = _cd.MINVAL.trim();
// An empty MINVAL or MAXVAL disables that side of the check. Non-empty bounds and the cell value
// are parsed as doubles, so a non-numeric value raises an exception here.
if ((_maxval.equals("")==__c.False && (double)(Double.parseDouble(_vvalue))>(double)(Double.parseDouble(_maxval))) || (_minval.equals("")==__c.False && (double)(Double.parseDouble(_vvalue))<(double)(Double.parseDouble(_minval)))) { 
_tableerrorstatus[_i3] = __c.True;
_logger(_loc._alize("Error: Value out of bounds in row")+": "+BA.NumberToString(_i3)+"  @: "+_keyname+"      "+_minval+"< ["+_vvalue+"] <"+_maxval);
// Only the first out-of-range column per row is logged; the rest of that row is not checked.
if (true) break;
 };
 };
 }
};
 }
};
 }
{
final int step246 = 1;
final int limit246 = (int) (_tableerrorstatus.length-1);
_i2 = (int) (0) ;
// This scans all 256 status slots, not only the current rows, so flags from rows beyond the
// current row count are reset only when the next call reallocates the array.
for (;(step246 > 0 && _i2 <= limit246) || (step246 < 0 && _i2 >= limit246) ;_i2 = ((int)(0 + _i2 + step246))  ) {
if (_tableerrorstatus[_i2]==__c.True) {
if (_tableform.IsInitialized() && _tableform.getShowing()) { 
_lbltablefault.setVisible(__c.True);
_btntablefixfaults.setVisible(__c.True);
 };
// On a fault, the method returns false early, so the label and button are not hidden and the byte
// summary is not logged.
_table_fault = __c.True;
if (true) return __c.False;
 };
 }
};
// The fault flag is cleared only while the window is showing; with a hidden window, an earlier
// fault stays set even though the method returns true.
if (_tableform.IsInitialized() && _tableform.getShowing()) { 
_table_fault = __c.False;
_lbltablefault.setVisible(__c.False);
_btntablefixfaults.setVisible(__c.False);
_logger("[BYTECOUNT]   Coils: "+BA.NumberToString(_cnv520_counter_table_coils_bytes)+" + Discrete inputs: "+BA.NumberToString(_cnv520_counter_table_read_discrete_input_bytes)+" + Input registers: "+BA.NumberToString(_cnv520_counter_table_read_input_regs_bytes)+" + Holding registers: "+BA.NumberToString(_cnv520_counter_table_holding_regs_bytes)+"  =  Total bytes: "+BA.NumberToString(_cnv520_counter_table_total_bytes));
 };
return __c.True;
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _cnv520_tablecounters_commit() throws Exception{
// Starts the resumable sub right away; the caller gets the wrapper to wait on its completion.
ResumableSub_CNV520_TableCounters_Commit rsub = new ResumableSub_CNV520_TableCounters_Commit(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public void  _parseincomingdata(byte[] _data) throws Exception{
}
public String  _cnv520row_action() throws Exception{
_table_paint();
return "";
}
public String  _cnv520row_checkedchange(boolean _checked) throws Exception{
// Programmatic changes made while UI events are suppressed must not mark the table as modified.
if (_statoprog._ignoreuievents) { 
return "";
 };
__c.LogImpl("038076419","calling from checkchanged",_xui.Color_Red);
_table_modified = __c.True;
_table_changed();
return "";
}
public String  _cnv520row_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
B4XViewWrapper _sender = null;
// Primary clicks are ignored; only middle and right clicks select a row.
if (_eventdata.getPrimaryButtonPressed()) { 
return "";
 };
if (_eventdata.getMiddleButtonPressed()) { 
__c.LogImpl("037552130","Midlemouse clicked!",0);
 };
if (_eventdata.getSecondaryButtonPressed()) { 
__c.LogImpl("037552131","Rightmouse clicked!",0);
 };
_sender = new B4XViewWrapper();
_sender = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), __c.Sender(ba));
// The row is found through the sender's parent, so the clicked node must sit directly in the list
// item panel.
_selected_index = _clvtablehost._getitemfromview(_sender.getParent());
_logger(_loc._alize("Selected row")+" : "+BA.NumberToString(_selected_index+1));
_table_paint();
return "";
}
public String  _cnv520row_textchanged(String _old, String _new) throws Exception{
B4XViewWrapper _field = null;
int _descindex = 0;
de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl._column_descriptor_cnv520_tcpsl _cd = null;
String _result = "";
if (_statoprog._ignoreuievents) { 
return "";
 };
_field = new B4XViewWrapper();
_field = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), __c.Sender(ba));
_descindex = _finddescriptorindex_from_tag(BA.ObjectToString(_field.getTag()));
// Fields whose tag matches no column descriptor are not validated.
if (_descindex==-1) { 
return "";
 };
_cd = (de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl._column_descriptor_cnv520_tcpsl)(_table_columns_descriptors.Get(_descindex));
// Because && binds tighter than ||, this runs for the MBTCPADDRESS column with the value "1", or
// for any column whose new text is "0".
if (_cd.TAG.equals("MBTCPADDRESS") && _new.equals("1") || _new.equals("0")) { 
String _reserved = "";
int _rowindex = _clvtablehost._getitemfromview(_field.getParent());
B4XViewWrapper _rowpanel = new B4XViewWrapper();
_rowpanel = _clvtablehost._getpanel(_rowindex);
// The row's TYPE combo box tells which Modbus area the address belongs to
ComboBoxWrapper _cmbtype = new ComboBoxWrapper();
// The TYPE field is looked up in the same row panel as the edited field, so the check uses that
// row's own area type.
_cmbtype = (ComboBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new ComboBoxWrapper(), (ComboBox) _field_getfromtag("TYPE",_rowpanel).getObject());
_reserved = _checkifoffsetisreserved(_new,BA.ObjectToString(_cmbtype.getValue()));
// A reserved offset shows a toast, marks the table faulty and returns before the normal value
// check, so the red colour is not overwritten.
if (_reserved.equals("")==__c.False) { 
_tabletoaster._show(_reserved);
_logger(_reserved);
_field.setTextColor(_xui.Color_Red);
_table_modified = __c.True;
_table_fault = __c.True;
_table_changed();
return "";
 };
 };
_result = _field_editablevalue_check(_cd,_new);
// An empty result from the value check is treated differently from a failure message: only the
// hint is changed and the text colour stays as it was.
if (_result.equals("")) { 
_field.setEditTextHint("ERROR");
 }else if (_result.equals("OK")==__c.False) { 
_field.setTextColor(_xui.Color_Red);
 }else { 
_field.setTextColor(_xui.Color_Black);
 };
__c.LogImpl("038010946","calling from textchanged",_xui.Color_Red);
_table_modified = __c.True;
_table_changed();
return "";
}
}
