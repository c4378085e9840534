package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import b4j.example.customlistview;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public class tabella_cnv520_21ad_tcpsl extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public String _table_layout_name_row = "";
    public List _table_columns_descriptors = null;
    public short[] _defaultrow_omnitable = null;
    public List _rows = null;
    public Form _tableform = null;
    public customlistview _clvtablehost = null;
    public main _main = null;
    public loc _loc = null;

    // Describes one column of the table: field id, tag, limits, UI control type and combo options.
    public static class _column_descriptor_cnv520_tcpsl {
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

public String  _row_draw(int _rowid,short[] _defaultvalues) throws Exception{
int _row_target = 0;
B4XViewWrapper _p = null;
// rows are drawn only while the table form is open
if (_tableform.IsInitialized()==Common.False || _tableform.getShowing()==Common.False) { 
return "";
 };
_row_target = _rowid;
_p = _xui.CreatePanel(ba,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.DipToCurrent(((int) 600)),Common.DipToCurrent(((int) 36)));
_p.LoadLayout(_table_layout_name_row,ba);
_p.setTag((Object)(_rowid));
_clvtablehost._insertat(_row_target,_p,(Object)(_row_target));
// A null or empty array falls back to the shared default row from _row_getdefault.
if (_defaultvalues!=null && _defaultvalues.length>0) { 
_row_setvalues(_row_target,_defaultvalues);
 }else {
_row_setvalues(_row_target,_row_getdefault());
 };
return "";
}
public short[]  _row_getdefault() throws Exception{
return _defaultrow_omnitable;
}
public B4XViewWrapper  _row_getpanelevo(int _rowid) throws Exception{
int _n = 0;
String _rd = "";
// the value stored with each list item is the row id
for (_n = 0; _n <= _clvtablehost._getsize()-1; _n++) {
_rd = BA.ObjectToString(_clvtablehost._getvalue(_n));
// Stored values are parsed as numbers, so an item stored with a non-numeric value, such as the
// empty string set by _row_move, makes this parse throw.
if (_rowid==(double)(Double.parseDouble(_rd))) { 
return _clvtablehost._getpanel(_n);
 };
 }
// When no item matches, an uninitialized wrapper is returned rather than null, so callers must
// check IsInitialized.
Common.LogImpl("036175881","WARNING, ROW "+BA.NumberToString(_rowid)+" NOT FOUND",_xui.Color_Red);
return new B4XViewWrapper();
}
public short[]  _row_getvalues(int _rowi) throws Exception{
Map _m = null;
String _disp = "";
B4XViewWrapper _p = null;
int _n = 0;
LabelWrapper _c = null;
B4XViewWrapper _f = null;
TextInputControlWrapper.TextFieldWrapper _tt = null;
CheckboxWrapper _cc = null;
ComboBoxWrapper _cb = null;
int _ix = 0;
String _desc = "";
boolean _done = false;
String _k = "";
_column_descriptor_cnv520_tcpsl _d = null;
short[] _ms = new short[0];
short[] _out = null;
// Out-of-range rows and rows without a panel give an empty array instead of an error.
if (_rowi<0 || _rowi>_clvtablehost._getsize()-1) { 
return _ms;
 };
_p = _clvtablehost._getpanel(_rowi);
if (_p.IsInitialized()==Common.False) { 
return _ms;};
// The output array is sized by the panel's view count and indexed by column ID, so every
// descriptor ID must be below that count or the write throws.
_out = new short[_p.getNumberOfViews()];
_m = new Map();
_m.Initialize();
// Unreadable or mismatched fields are logged and read as 0; a field whose control type differs
// from UITYPE is logged and left at 0, and the loop goes on to the next column.
for (_n = 0; _n <= _table_columns_descriptors.getSize()-1; _n++) {
_d = (_column_descriptor_cnv520_tcpsl) (_table_columns_descriptors.Get(_n));
_f = _field_getfromid(BA.NumberToString(_d.ID),_p);
if (_f.IsInitialized()==Common.False) { 
_disp = "Error, table field not initialized during write @"+BA.NumberToString(_n);
Common.LogImpl("036044820",_disp,main._xui.Color_Red);
// This map is filled only here and never returned, so an uninitialized field still reads as 0 in
// the result.
_m.Put((Object)(_d.ID),(Object)(0));
continue;
 };
switch (BA.switchObjectToInt(_d.UITYPE,"LABEL","TEXTFIELD","CHECKBOX","COMBO","","NULL","null")) {
case 0: {
if (Common.Not(_f.getObjectOrNull() instanceof Label)) { 
_disp = "Errore nel trovare il field tabella for tag=["+_d.TAG+"] @"+BA.NumberToString(_n);
Common.LogImpl("036044826",_disp,_xui.Color_Red);
break;
 };
_c = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_f.getObject()));
_disp = _c.getText().trim();
if (Common.IsNumber(_disp)==Common.False) { 
_disp = "BAD VALUE=["+_d.TAG+"] @"+BA.NumberToString(_n);
Common.LogImpl("036044835",_disp,_xui.Color_Red);
_out[_d.ID] = 0;
break;
 };
// Numeric text is parsed as a double, then truncated to int and narrowed to short, so "3.9"
// becomes 3 and 70000 wraps to 4464.
_out[_d.ID] = (short)(int)(Double.parseDouble(_disp));
break; }
case 1: {
if (Common.Not(_f.getObjectOrNull() instanceof TextField)) { 
_disp = "Errore nel trovare il field tabella for tag=["+_d.TAG+"] @"+BA.NumberToString(_n);
Common.LogImpl("036044842",_disp,_xui.Color_Red);
break;
 };
_tt = (TextInputControlWrapper.TextFieldWrapper) AbsObjectWrapper.ConvertToWrapper(new TextInputControlWrapper.TextFieldWrapper(), (TextField)(_f.getObject()));
_disp = _tt.getText().trim();
if (Common.IsNumber(_disp)==Common.False) { 
_disp = "BAD VALUE=["+_d.TAG+"] @"+BA.NumberToString(_n);
Common.LogImpl("036044852",_disp,_xui.Color_Red);
_out[_d.ID] = 0;
break;
 };
_out[_d.ID] = (short)(int)(Double.parseDouble(_disp));
break; }
case 2: {
if (Common.Not(_f.getObjectOrNull() instanceof CheckBox)) { 
_disp = "Errore nel trovare il field tabella for tag=["+_d.TAG+"] @"+BA.NumberToString(_n);
Common.LogImpl("036044859",_disp,_xui.Color_Red);
break;
 };
_cc = (CheckboxWrapper) AbsObjectWrapper.ConvertToWrapper(new CheckboxWrapper(), (CheckBox)(_f.getObject()));
_disp = "";
// A checkbox reads as 1 when checked and 0 otherwise.
if (_cc.getChecked()==Common.True) { 
_disp = BA.NumberToString(1);}
else {
_disp = BA.NumberToString(0);};
_out[_d.ID] = (short)(int)(Double.parseDouble(_disp));
break; }
case 3: {
if (Common.Not(_f.getObjectOrNull() instanceof ComboBox)) { 
_disp = "Errore nel trovare il field tabella for tag=["+_d.TAG+"] @"+BA.NumberToString(_n);
Common.LogImpl("036044874",_disp,_xui.Color_Red);
break;
 };
_cb = (ComboBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new ComboBoxWrapper(), (ComboBox)(_f.getObject()));
_ix = _cb.getSelectedIndex();
// With no selection the index is -1 and this Get throws; nothing here catches it.
_desc = BA.ObjectToString(_cb.getItems().Get(_ix));
_done = Common.False;
// the stored value is the option key whose description is the selected item
final BA.IterableList group86 = _d.OPTIONS.Keys();
final int groupLen86 = group86.getSize();
for (int index86 = 0; index86 < groupLen86; index86++){
_k = BA.ObjectToString(group86.Get(index86));
if ((_desc).equals(BA.ObjectToString(_d.OPTIONS.Get((Object)(_k))))) { 
// Option keys must be numeric strings, since the matching key is parsed as the stored value.
_out[_d.ID] = (short)(int)(Double.parseDouble(_k));
_done = Common.True;
break;
 };
 }
if (_done==Common.False) { 
_disp = "BAD VALUE=["+_d.TAG+"] @"+BA.NumberToString(_n);
Common.LogImpl("036044893",_disp,_xui.Color_Red);
_out[_d.ID] = 0;
 };
break; }
// Columns with an empty or "NULL"/"null" UI type have no control and always read as 0.
case 4:
case 5:
case 6: {
_out[_d.ID] = 0;
break; }
default:
break;
}
 }
return _out;
}
public boolean  _row_move(int _movefromposition,int _moveatposition) throws Exception{
B4XViewWrapper _p = null;
try {
// Both positions must lie within the current list; otherwise nothing moves and false is returned.
if (_movefromposition<0 || _movefromposition>=_clvtablehost._getsize() || _moveatposition<0 || _moveatposition>=_clvtablehost._getsize()) { 
return Common.False;
 };
_p = _clvtablehost._getpanel(_movefromposition);
_clvtablehost._removeat(_movefromposition);
// The moved item is stored with an empty value, so _row_getpanelevo can no longer match it by row
// id.
_clvtablehost._insertat(_moveatposition,_p,(Object)(""));
// Setting the inner panel height to its own value is meant to make the scroll view lay out again
// after the reorder.
_clvtablehost._sv.getScrollViewInnerPanel().setHeight(_clvtablehost._sv.getScrollViewInnerPanel().getHeight());
return Common.True;
 } 
       catch (Exception e16) {
			ba.setLastException(e16);
_logger(_loc._alize("Error moving row")+" : "+Common.LastException(ba).getMessage());
return Common.False;
 }
}
public String  _row_save(int _aa,short[] _ss) throws Exception{
Map _m = null;
Map _m2 = null;
int _z = 0;
if (_rows.IsInitialized()==Common.False) { 
_rows.Initialize();};
_m = _values2map(_ss);
// a row whose NUMBER is already stored is ignored
if (_rows.getSize()>0) { 
for (_z = 0; _z <= _rows.getSize()-1; _z++) {
_m2 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_rows.Get(_z)));
// This compares the NUMBER entries of the two maps with equals, so a row map without NUMBER makes
// this call throw.
if ((_m.Get((Object)("NUMBER"))).equals(_m2.Get((Object)("NUMBER")))) { 
Common.LogImpl("035782670","SAME ROW ID ["+BA.ObjectToString(_m.Get((Object)("NUMBER")))+"],DUPLICATE PROTECTION TRIGGERED, PACKET IGNORED",_xui.Color_Red);
return "";
 };
 }
};
// An index at or past the end appends instead of inserting, so a row saved at 5 into a 2-row list
// lands at position 2.
if (_rows.getSize()<=_aa) { 
_rows.Add((Object)(_m.getObject()));}
else {
// A row already at that index is replaced, not shifted down.
_rows.RemoveAt(_aa);
_rows.InsertAt(_aa,(Object)(_m.getObject()));};
return "";
}
public String  _row_setvalues(int _rowid,short[] _dvalues) throws Exception{
int _z = 0;
B4XViewWrapper _p = null;
B4XViewWrapper _f = null;
LabelWrapper _c = null;
TextInputControlWrapper.TextFieldWrapper _tt = null;
CheckboxWrapper _cc = null;
ComboBoxWrapper _cb = null;
String _strvalue = "";
String _disp = "";
String _k = "";
int _n = 0;
boolean _done = false;
_column_descriptor_cnv520_tcpsl _d = null;
if (_rowid<0 || _rowid>_clvtablehost._getsize()-1) { 
return "";
 };
_p = _clvtablehost._getpanel(_rowid);
if (_p.IsInitialized()==Common.False) { 
return "";};
// Values are matched to columns by array position, so the value array must not be longer than the
// descriptor list, and the field id used is the position rather than the descriptor ID.
for (_z = 0; _z <= _dvalues.length-1; _z++) {
_f = _field_getfromid(BA.NumberToString(_z),_p);
_d = (_column_descriptor_cnv520_tcpsl) (_table_columns_descriptors.Get(_z));
switch (BA.switchObjectToInt(_d.UITYPE,"LABEL","TEXTFIELD","CHECKBOX","COMBO","","NULL","null")) {
case 0: {
if (_f.getObjectOrNull() instanceof Label==Common.False) { 
Common.LogImpl("036110355","Errore nel trovare il field tabella for tag=["+_d.TAG+"] @"+BA.NumberToString(_z),_xui.Color_Red);
break;
 };
_c = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_f.getObject()));
_c.setText(BA.NumberToString(_dvalues[_z]));
break; }
case 1: {
if (_f.getObjectOrNull() instanceof TextField==Common.False) { 
Common.LogImpl("036110364","Errore nel trovare il field tabella for tag=["+_d.TAG+"] @"+BA.NumberToString(_z),_xui.Color_Red);
break;
 };
_tt = (TextInputControlWrapper.TextFieldWrapper) AbsObjectWrapper.ConvertToWrapper(new TextInputControlWrapper.TextFieldWrapper(), (TextField)(_f.getObject()));
_tt.setText(BA.NumberToString(_dvalues[_z]));
break; }
case 2: {
if (_f.getObjectOrNull() instanceof CheckBox==Common.False) { 
Common.LogImpl("036110373","Errore nel trovare il field tabella for tag=["+_d.TAG+"] @"+BA.NumberToString(_z),_xui.Color_Red);
break;
 };
_cc = (CheckboxWrapper) AbsObjectWrapper.ConvertToWrapper(new CheckboxWrapper(), (CheckBox)(_f.getObject()));
// Any nonzero value checks the box.
if (_dvalues[_z]==0) { 
_cc.setChecked(Common.False);}
else {
_cc.setChecked(Common.True);};
break; }
case 3: {
if (_f.getObjectOrNull() instanceof ComboBox==Common.False) { 
Common.LogImpl("036110385","Errore nel trovare il field tabella for tag=["+_d.TAG+"] @"+BA.NumberToString(_z),_xui.Color_Red);
break;
 }else {
_cb = (ComboBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new ComboBoxWrapper(), (ComboBox)(_f.getObject()));
// The combo items are rebuilt from OPTIONS on every write, in the key order of the map.
_cb.getItems().Clear();
final BA.IterableList group44 = _d.OPTIONS.Keys();
final int groupLen44 = group44.getSize();
for (int index44 = 0; index44 < groupLen44; index44++){
_k = BA.ObjectToString(group44.Get(index44));
_cb.getItems().Add(_d.OPTIONS.Get((Object)(_k)));
 }
 };
// select the item showing the description of the stored option key
_strvalue = BA.NumberToString(_dvalues[_z]);
// A value with no option key maps to the empty description, which usually matches no item and is
// logged, leaving the previous selection cleared by the rebuild.
_disp = BA.ObjectToString(_d.OPTIONS.GetDefault((Object)(_strvalue),(Object)("")));
_done = Common.False;
for (_n = 0; _n <= _cb.getItems().getSize()-1; _n++) {
if ((_cb.getItems().Get(_n)).equals((Object)(_disp))) { 
_cb.setSelectedIndex(_n);
_done = Common.True;
break;
 };
 }
if (_done==Common.False) { 
Common.LogImpl("036110409","Errore nel trovare il field tabella for tag=["+_d.TAG+"] @"+BA.NumberToString(_z),_xui.Color_Red);
 };
break; }
default:
break;
}
 }
return "";
}
}
