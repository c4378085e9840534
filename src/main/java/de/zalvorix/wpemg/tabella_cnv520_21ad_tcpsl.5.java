package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import javafx.scene.image.Image;

public class tabella_cnv520_21ad_tcpsl extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    static public class _column_descriptor_cnv520_tcpsl {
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
public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public b4j.example.customlistview _clvtablehost = null;
public de.zalvorix.wpemg.bctoast _tabletoaster = null;
public int _table_offset_start = 0;
public int _table_max_n_rows = 0;
public anywheresoftware.b4a.objects.collections.List _table_columns_descriptors = null;
public anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
public boolean _table_modified = false;
public String _table_key_parameter = "";
public anywheresoftware.b4a.objects.collections.List _rows = null;
public int _selected_index = 0;
public anywheresoftware.b4j.objects.Form _tableform = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btntablerevert = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbltablechanged = null;
public de.zalvorix.wpemg.main _main = null;
public de.zalvorix.wpemg.modbus _modbus = null;
public de.zalvorix.wpemg.statoprog _statoprog = null;
public de.zalvorix.wpemg.loc _loc = null;
public String  _rows_print(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
int _j = 0;
anywheresoftware.b4a.objects.collections.Map _row = null;
String _k = "";
anywheresoftware.b4a.BA.IterableList group2;
int index2;
int groupLen2;
// An uninitialized list logs nothing and returns an empty string.
if (_data.IsInitialized()==__c.False) { 
if (true) return "";};
_j = 0;
{
final int step3 = 1;
final int limit3 = (int) (_data.getSize()-1);
for (_j = (int) (0); (step3 > 0 && _j <= limit3) || (step3 < 0 && _j >= limit3); _j = ((int)(0 + _j + step3)) ) {
__c.LogImpl("036634627","-----------"+BA.NumberToString(_j)+"------------",0);
_row = new anywheresoftware.b4a.objects.collections.Map();
_row.setObject((java.util.Map)(_data.Get(_j)));
group2 = _row.Keys();
index2 = 0;
groupLen2 = group2.getSize();
while (index2 < groupLen2) {
_k = BA.ObjectToString(group2.Get(index2));
index2++;
__c.LogImpl("036634630","\t"+_k+"="+BA.ObjectToString(_row.Get(_k)),0);
}
;
 }
};
if (true) return "";
return "";
}
public void  _show() throws Exception{
ResumableSub_Show rsub = new ResumableSub_Show(this);
rsub.resume(ba, null);
}
public String  _table_addrow(int _index) throws Exception{
// Both the saved rows and the drawn list must be under the maximum; either one at capacity rejects
// the add with a toast.
if (_rows.getSize()<_table_max_n_rows && _clvtablehost._getsize()<_table_max_n_rows) { 
// The new row is drawn with no values; renumbering afterwards fixes its position value and every
// row below it.
_row_draw(_index,(short[]) __c.Null);
_table_orderfixrows();
// The selection moves down one, so it follows the row it pointed at when a row is inserted above
// it.
_selected_index = (int) (_selected_index+1);
_logger(_loc._alize("Selected row")+" : "+BA.NumberToString(_selected_index));
_table_modified = __c.True;
_table_changed();
_logger(_loc._alize("Row added at")+" : ["+BA.NumberToString((_index+1))+"]");
 }else {
_tabletoaster._show(_loc._alize("ERROR: Already at max capacity")+__c.CRLF+_loc._alize("Maximum number of rows allowed in this table:")+" "+BA.NumberToString(_table_max_n_rows));
 };
return "";
}
public String  _table_changed() throws Exception{
de.zalvorix.wpemg.parameter _par = null;
// Does nothing while the table form is not open or not showing.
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
// The key parameter is set to "1" as the marker of pending table changes; if it already holds "1"
// the parameter list is not refreshed again.
_par = _main._connecteddevice._findparameter(_table_key_parameter);
if ((_par._value_new).equals("1")) { 
if (true) return "";};
_par._value_hasbeenset = __c.True;
_par._setnewuivalue("1");
__c.CallSubDelayed(ba,(Object)(_main.getObject()),"ParList_UpdateValues");
 }else {
_btntablerevert.setVisible(__c.False);
_lbltablechanged.setText("");
_lbltablechanged.setVisible(__c.False);
_par = _main._connecteddevice._findparameter(_table_key_parameter);
// Clearing the modified state resets the key parameter only if it had been changed, so the
// parameter list is refreshed only then.
if (_par._value_hasbeenmodified) { 
_par._resetchanges();
__c.CallSubDelayed(ba,(Object)(_main.getObject()),"ParList_UpdateValues");
 };
 };
return "";
}
public String  _table_collimate() throws Exception{
int _j = 0;
if (_tableform.IsInitialized()==__c.False) { 
if (true) return "";};
if (_tableform.getShowing()==__c.False) { 
if (true) return "";};
_j = 0;
// ROWS is emptied and refilled from the drawn list in display order, so ROWS index j always
// matches list item j afterwards.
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
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _table_draw() throws Exception{
ResumableSub_Table_Draw rsub = new ResumableSub_Table_Draw(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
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
// Rows with no values are skipped and keep their old tag and value.
_v = _row_getvalues(_j);
if (_v== null) { 
if (true) continue;};
if (_v.length>0) { 
// the first value of each row is its 1-based position
if (_v[(int) (0)]!=_j+1) { 
// Renumbering writes 1-based positions into value 0, the panel tag and the list item value, so all
// three agree after any insert or remove.
_v[(int) (0)] = (short) (_j+1);};
_row_setvalues(_j,_v);
_p = _clvtablehost._getpanel(_j);
_p.setTag((Object)(_j+1));
_clvtablehost._getrawlistitem(_j).Value = _j+1;
 };
 }
};
return "";
}
public void  _table_paint() throws Exception{
ResumableSub_Table_Paint rsub = new ResumableSub_Table_Paint(this);
rsub.resume(ba, null);
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _table_read() throws Exception{
ResumableSub_Table_Read rsub = new ResumableSub_Table_Read(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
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
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _table_write() throws Exception{
ResumableSub_Table_Write rsub = new ResumableSub_Table_Write(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _table_write_emptyrow(int _rowid) throws Exception{
ResumableSub_Table_Write_EmptyRow rsub = new ResumableSub_Table_Write_EmptyRow(this,_rowid);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _table_write_row(int _rowid) throws Exception{
ResumableSub_Table_Write_Row rsub = new ResumableSub_Table_Write_Row(this,_rowid);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public String  _tableform_closed() throws Exception{
// -1 means no row is selected once the form closes.
_selected_index = (int) (-1);
return "";
}
public void  _tableform_closerequest(anywheresoftware.b4j.objects.NodeWrapper.ConcreteEventWrapper _eventdata) throws Exception{
ResumableSub_TableForm_CloseRequest rsub = new ResumableSub_TableForm_CloseRequest(this,_eventdata);
rsub.resume(ba, null);
}
public static class ResumableSub_TableForm_CloseRequest extends BA.ResumableSub {
public ResumableSub_TableForm_CloseRequest(de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent,anywheresoftware.b4j.objects.NodeWrapper.ConcreteEventWrapper _eventdata) {
this.parent = parent;
this._eventdata = _eventdata;
}
de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent;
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
// The close event is always consumed; the form is closed only by the branches below, so Cancel
// keeps it open.
_eventdata.Consume();
if (true) break;

case 1:
this.state = 4;
// With no pending change the form closes at once and no dialog is shown.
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
// Msgbox2Async results: -1 is the positive button (Save), -2 the negative (Discard), anything else
// (Cancel or closing the dialog) leaves the form open.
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
// Save rebuilds ROWS from the list rows and marks the table modified, so the key parameter is
// flagged for writing before the form closes.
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
// Discard drops the key parameter's pending change and clears the modified flag before closing, so
// the next close request does not ask again.
_keypar = parent._main._connecteddevice._findparameter(parent._table_key_parameter);
_keypar._resetchanges();
parent.__c.CallSubDelayed(ba,(Object)(parent._main.getObject()),"ParList_UpdateValues");
parent._table_modified = parent.__c.False;
parent._tableform.Close();
if (true) {
state = -1;
if (true) return ;};
 if (true) break;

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
public static class ResumableSub_Table_Write_Row extends BA.ResumableSub {
public ResumableSub_Table_Write_Row(de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent,int _rowid) {
this.parent = parent;
this._rowid = _rowid;
}
de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent;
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
// Row rowid starts at TABLE_OFFSET_START plus rowid times the column count, one register per
// column; e.g. offset 100, 5 columns, row 2 gives 110.
_rowoffset = (int) (parent._table_offset_start+_rowid*parent._table_columns_descriptors.getSize());
parent.__c.LogImpl("037158914","[TABLE WRITE] row:"+BA.NumberToString(_rowid)+" off:"+BA.NumberToString(_rowoffset),0);
// The row map is turned back into a short array in column order; the payload length follows the
// number of values, not the column count.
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
// Each short becomes two bytes through the ByteConverter, so the write covers twice as many bytes
// as there are values.
_payloadbytes = parent._bc.ShortsToBytes(_s);
_wcommand = parent._modbus._writebytes(_rowoffset,_payloadbytes);
// The offset is recorded for the UDP trace before the frame is sent, so it is logged even if no
// reply arrives.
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
// Byte 1 of the reply is taken as the function code: 3 and 16 fall through to a true result, any
// other value returns false; a reply shorter than two bytes throws here.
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
// Values past the last column descriptor are dropped, with an error logged; fewer values than
// columns gives a map missing those tags.
if (_table_columns_descriptors.getSize()<=_j) { 
__c.LogError("ERROR: TABLE_COLUMNS_DESCRIPTORS.size["+BA.NumberToString(_table_columns_descriptors.getSize())+"] < vals.size["+BA.NumberToString(_vals.length)+"]");
break;
 };
// Keys are the column TAG strings, so two columns with the same TAG leave only the later value.
_toret.Put((Object)(((_column_descriptor_cnv520_tcpsl)_table_columns_descriptors.Get(_j)).TAG),(Object)(_vals[_j]));
 }
};
if (true) return _toret;
return null;
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception{
BA.senderHolder.set(_sender);
// Only LOGGER can be called by name; any other name returns SubNotFound.
if (BA.fastSubCompare(_sub, "LOGGER")) {
return _logger((String) _args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
