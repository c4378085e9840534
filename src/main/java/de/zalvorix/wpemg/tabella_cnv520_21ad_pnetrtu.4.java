package de.zalvorix.wpemg;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

/**
 * Table of rows, each row a panel in the list host whose fields are found by column ID and read or
 * written by UI type.
 */
public class tabella_cnv520_21ad_pnetrtu extends B4AClass.ImplB4AClass implements BA.SubDelegator{
 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public bctoast _tabletoaster = null;
public int _table_max_n_rows = 0;
public anywheresoftware.b4a.objects.collections.List _table_columns_descriptors = null;
public boolean _table_modified = false;
public anywheresoftware.b4a.objects.collections.List _rows = null;
public int _selected_index = 0;
public b4j.example.customlistview _clvtablehost = null;
public de.zalvorix.wpemg.main _main = null;
public de.zalvorix.wpemg.loc _loc = null;
/**
 * Reads one row's panel back into an array of shorts indexed by column ID, logging and storing
 * zero for text that is not a number or an unmatched combo choice; an index outside the host or a
 * panel that is not initialized yields an empty array.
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
// The array is sized by the panel's view count, yet every slot is indexed by a column ID, so each
// ID must be below that count or the write throws.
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
// This default lands only in the map, which is never returned, so the array slot for this ID keeps
// its initial zero.
_m.Put((Object)(_map.ID),(Object)(0));
 }else {
switch (BA.switchObjectToInt(_map.UITYPE,"LABEL","TEXTFIELD","CHECKBOX","COMBO","","NULL","null")) {
case 0: {
if (_c.getObjectOrNull() instanceof javafx.scene.control.Label) { 
_lbl.setObject((javafx.scene.control.Label)(_c.getObject()));
_currentrowfieldtext = _lbl.getText();
if (__c.IsNumber(_currentrowfieldtext.trim())) { 
// The value is cast to short after parsing, so a decimal is truncated toward zero and a number
// outside the short range wraps around.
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
// The item text is read at the selected index with no check, so a combo with nothing selected
// fails here.
_combo_item_text = BA.ObjectToString(_combo.getItems().Get(_combo_sel_index));
_found = false;
// the stored value is the option key whose text matches the selected item
{
final anywheresoftware.b4a.BA.IterableList group35 = _map.OPTIONS.Keys();
final int groupLen35 = group35.getSize();
for (int index35 = 0;index35 < groupLen35;index35++){
_combo_test_text = BA.ObjectToString(group35.Get(index35));
// The match compares option text, not key, so if two keys share the same text, the first key in
// the map's iteration order is stored.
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
case 4: 
case 5: 
// Empty, "NULL" and "null" UI types always contribute zero; any other unknown type leaves the slot
// at its initial zero.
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
 * Moves a row panel from one position to another; both positions must be valid in the host before
 * the move, otherwise it returns false and nothing changes.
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
// Setting the inner panel to its own height forces the scroll view to relayout after the remove
// and insert.
_clvtablehost._sv.getScrollViewInnerPanel().setHeight(_clvtablehost._sv.getScrollViewInnerPanel().getHeight());
return __c.True;
} catch (Exception e) {
ba.setLastException(e);
_logger(_loc._alize("Error deleting row")+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
return __c.False;
}
}
/**
 * Stores a row's values as a map; an index at or beyond the current count appends instead, so an
 * index two past the end still lands at the end.
 */
public String  _row_save(int _index,short[] _recs) throws Exception{
anywheresoftware.b4a.objects.collections.Map _recmap = null;
if (_rows.IsInitialized()==__c.False) { 
_rows.Initialize();};
_recmap = _values2map(_recs);
if (_rows.getSize()<=_index) { 
_rows.Add((Object)(_recmap.getObject()));
 }else {
// An existing entry is replaced in place by removing it and inserting at the same index.
_rows.RemoveAt(_index);
_rows.InsertAt(_index,(Object)(_recmap.getObject()));
 };
return "";
}
/**
 * Writes an array of shorts into the row's fields; array position i is matched to both field ID i
 * and the i-th descriptor, so the descriptor list must be ordered by ID and at least as long as
 * the array.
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
// Zero means unchecked and any other value means checked, which is the inverse of how
// row_getvalues reads a checkbox (0 or 1).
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
// The items are rebuilt from the options on every write, so the selection set below must come
// after this rebuild.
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
// A stored value with no matching option key gives an empty text, which matches no item, so the
// previous selection is left unchanged and an error is logged.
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
 * Logs each record map key by key under a numbered header; a list that is not initialized prints
 * nothing.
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
public void  _show() throws Exception{
ResumableSub_Show rsub = new ResumableSub_Show(this);
rsub.resume(ba, null);
}
/**
 * Adds a blank row only while both the stored rows and the host stay below the maximum; otherwise
 * a toast names the limit and nothing is added.
 */
public String  _table_addrow(int _index) throws Exception{
if (_rows.getSize()<_table_max_n_rows && _clvtablehost._getsize()<_table_max_n_rows) { 
_row_draw(_index,(short[]) __c.Null);
_table_orderfixrows();
// The selection moves down by one, following the row inserted at or before it.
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
 * Describes one table column: its ID is both the field lookup key and the index into the value
 * array, and OPTIONS maps key text to display text for combo columns.
 */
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
public anywheresoftware.b4a.objects.collections.Map OPTIONS;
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
OPTIONS = new anywheresoftware.b4a.objects.collections.Map();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
