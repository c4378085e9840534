package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import b4j.example.customlistview;

/**
 * Table read, paint and draw routines as resumable subs, which walk the rows
 * and update the table view.
 */
public class tabella_cnv520_21ad_pnetrtu extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public int _table_offset_start = 0;
public List _table_columns_descriptors = null;
public String _table_name = "";
public boolean _table_modified = false;
public List _rows = null;
public int _selected_index = 0;
public int _highestnumberofrows = 0;
public Form _tableform = null;
public customlistview _clvtablehost = null;
public ButtonWrapper _btntabledeleterow = null;
public boolean[] _tableerrorstatus = null;
public main _main = null;
public modbus _modbus = null;
public statoprog _statoprog = null;
public loc _loc = null;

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
// Checked before any request is sent: the row offset is computed as rowid times the descriptor
// count, so an empty or uninitialized descriptor list would give a zero-length read and a
// meaningless offset.
if (parent._table_columns_descriptors== null || parent._table_columns_descriptors.IsInitialized()==parent.__c.False || parent._table_columns_descriptors.getSize()<1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._logger(parent._loc._alize("[TABLE] Error initializing descriptors"));
{parent.__c.ReturnFromResumableSub(this,false);return;}

case 4:
this.state = 5;
// Each row takes one register per column, laid out back to back after the table start. Example:
// start 100, 5 columns, row 3 gives offset 115.
_rowoffset = (int) (parent._table_offset_start+_rowid*parent._table_columns_descriptors.getSize());
parent.__c.LogImpl("032964615","[TABLE "+parent._table_name+"] Read row: "+BA.NumberToString(_rowid)+" offset: "+BA.NumberToString(_rowoffset),0);
// Reads exactly one row's worth of registers, one per column descriptor, starting at the row
// offset.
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
// An empty or one-byte reply has no function code to inspect; returning true ends the table read
// instead of retrying the same row.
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
// The first register of a row is its index; a zero index marks the end of the stored rows.
_indiceriga = _vals[(int) (0)];
if (true) break;

case 15:
//if
this.state = 20;
// Returning true stops the read loop in Table_Read; returning false, after the row is saved, asks
// for the next row.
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
// Any other function code also returns true, which ends the whole table read rather than skipping
// the row.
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
 * Reads rows one after another from row 0 until Table_Read_Row reports that reading is done, then
 * records the row count and recalculates the counters.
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
// UI events are ignored for the whole read so that handlers do not react to rows while they are
// being loaded; the flag is cleared only after the final Sleep.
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
// Waits for the row read to complete; its boolean result decides whether the loop continues.
parent.__c.WaitFor("complete", ba, this, parent._table_read_row(_indiceriga));
this.state = 14;
return;
case 14:
this.state = 8;
// The loop has no row limit of its own; it ends only when a row read returns true, for example on
// an empty reply, a zero row index or an unexpected function code.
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
parent.__c.CallSubDelayed(ba,parent._main.getObject(),"BlickCOM");
// Pauses for the polling interval between rows, including after the last one, so requests to the
// device are spaced out.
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
// Taken from the saved rows after the read, so it counts only rows that had a nonzero index.
parent._highestnumberofrows = parent._rows.getSize();
// after a reload no row is selected
parent._selected_index = (int) (-1);
parent._cnv520_calculatecounters(parent._rows);
{parent.__c.ReturnFromResumableSub(this,true);return;}
}
}
}
}
/**
 * Colours every row panel according to selection and error state, then shows the delete button
 * only when a row is selected.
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
// A selection beyond the current list size is reset to -1 before the loop, so no panel is shown as
// selected.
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
// The combined selected-and-error colour is checked first; otherwise an erroneous selected row
// would be painted only as selected or only as red.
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
// Yields for 1 ms after each row, which keeps the UI responsive on long tables.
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
 * Rebuilds the list view from the stored rows, then recalculates the counters and repaints the
 * selection colours.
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
// UI events stay ignored while the list is cleared and refilled, so handlers do not react to the
// rebuild; the flag is cleared only after the final Sleep.
parent._statoprog._ignoreuievents = parent.__c.True;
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
// Each stored row is a map, which is converted to a register array before drawing.
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(parent._rows.Get(_i)));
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
// Counters are calculated here from the drawn UI rows, whereas Table_Read calculates them from the
// stored rows.
parent._cnv520_calculatecounters(parent._generateuirows());
// Painting runs after all rows are drawn, so every panel already exists when it is coloured.
parent._table_paint();
parent.__c.Sleep(ba,this,(int) (0));
this.state = 14;
return;
case 14:
this.state = -1;
// A full redraw reflects the stored rows, so the table is marked unmodified.
parent._table_modified = parent.__c.False;
parent._statoprog._ignoreuievents = parent.__c.False;
{parent.__c.ReturnFromResumableSub(this,true);return;}
}
}
}
}
}
