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

public class tabella_cnv520_21ad_tcpsl extends B4AClass.ImplB4AClass implements BA.SubDelegator {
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
        public ResumableSub_Table_Read_Row(de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent,int _rowid) {
            this.parent = parent;
            this._rowid = _rowid;
        }
        de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent;
        int _rowid;
        int _rowoffset = 0;
        byte[] _rcommand = null;
        byte[] _incoming = null;
        short[] _vals = null;
        String _tmplog = "";
        int _w = 0;
        short _indiceriga = (short)0;
        int step;
        int limit;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// Without descriptors there is no register count per row and no offset, so the row read is refused
// and false is returned.
if (parent._table_columns_descriptors == null || parent._table_columns_descriptors.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || parent._table_columns_descriptors.getSize()<1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._logger(parent._loc._alize("[TABLE] Error initializing descriptors"));
Common.ReturnFromResumableSub(this, false);
return;

case 4:
this.state = 5;
// one row spans as many registers as there are column descriptors
_rowoffset = (int) (parent._table_offset_start+_rowid*parent._table_columns_descriptors.getSize());
anywheresoftware.b4a.keywords.Common.LogImpl("037355527","[TABLE "+parent._table_name+"] Read row: "+BA.NumberToString(_rowid)+" offset: "+BA.NumberToString(_rowoffset),0);
_rcommand = parent._modbus._readregisters((short) (_rowoffset),(short) (parent._table_columns_descriptors.getSize()));
parent._statoprog._udptrace_addoffset(_rowoffset);
parent._main._udpmodbus._udp_sendunicast_bytes(_rcommand,parent._statoprog._remote_device_ip);
anywheresoftware.b4a.keywords.Common.LogImpl("037355532","waiting...",0);
anywheresoftware.b4a.keywords.Common.WaitFor("parseincomingdata", ba, this, null);
// The reply is only handled after resume: result[0] of the "parseincomingdata" event is taken as
// the raw response bytes, so that event must raise a single byte array.
this.state = 26;
return;
case 26:
this.state = 5;
_incoming = (byte[]) result[0];
if (true) break;

case 5:
this.state = 8;
// A reply shorter than two bytes has no function code, so it is treated like the end of the table
// and the caller stops reading.
if (_incoming == null || _incoming.length<2) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
Common.ReturnFromResumableSub(this, true);
return;

case 8:
// byte 1 holds the Modbus function code: 3 = read, 16 = write
this.state = 25;
if (_incoming[(int) (1)]==3) { 
this.state = 10;
}else if (_incoming[(int) (1)]==16) { 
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
this.state = 14;
this.step = 1;
this.limit = (int) (_vals.length-1);
_w = 0 ;
this.state = 27;
if (true) break;

case 27:
this.state = 14;
if ((step > 0 && _w <= limit) || (step < 0 && _w >= limit)) this.state = 13;
if (true) break;

case 28:
this.state = 27;
_w = _w + step ;
if (true) break;

case 13:
this.state = 28;
_tmplog = _tmplog+"["+BA.NumberToString(_vals[_w])+"]";
if (true) break;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("037355551",parent._table_name+" received: "+_tmplog,0);
// The first register of a row is its index. This assumes the extracted data holds at least one
// value.
_indiceriga = _vals[(int) (0)];
if (true) break;

case 15:
// a row index of 0 marks the end of the table
this.state = 20;
if (_indiceriga==0) { 
this.state = 17;
}else {
this.state = 19;
}if (true) break;

case 17:
this.state = 20;
Common.ReturnFromResumableSub(this, true);
return;

case 19:
this.state = 20;
// Only rows with a non-zero index are saved, so a table read never stores the terminating row.
parent._row_save(_rowid,_vals);
Common.ReturnFromResumableSub(this, false);
return;

case 20:
this.state = 25;
if (true) break;

case 22:
this.state = 25;
anywheresoftware.b4a.keywords.Common.LogImpl("037355567","[TABLE] WRITE confirmed",0);
Common.ReturnFromResumableSub(this, true);
return;

case 24:
this.state = 25;
// -65536 is opaque red (0xFFFF0000), so this line stands out in the log.
anywheresoftware.b4a.keywords.Common.LogImpl("037355570","[TABLE] Unexpected function code: "+BA.NumberToString(_incoming[(int) (1)]),-65536);
Common.ReturnFromResumableSub(this, true);
return;

case 25:
this.state = -1;
Common.ReturnFromResumableSub(this, true);
return;

default:
if (true) break;
            }
        }
    }
    }
    public static class ResumableSub_Table_Read extends BA.ResumableSub {
        public ResumableSub_Table_Read(de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent) {
            this.parent = parent;
        }
        de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent;
        boolean _donereading = false;
        int _indiceriga = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// The same check as in Table_Read_Row. Here it stops the whole read before UI events are blocked,
// so the flag is never left set by this path.
if (parent._table_columns_descriptors == null || parent._table_columns_descriptors.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || parent._table_columns_descriptors.getSize()<1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogError("Table_Read called with uninitialized descriptors");
Common.ReturnFromResumableSub(this, false);
return;

case 4:
this.state = 5;
// block UI events while the table is being read
parent._statoprog._ignoreuievents = parent.__c.True;
// Sleep(0) yields once so the blocking flag takes effect before the first request goes out.
Common.Sleep(ba,this,0);
this.state = 13;
return;
case 13:
this.state = 5;
anywheresoftware.b4a.keywords.Common.LogImpl("037289993","[TABLE "+parent._table_name+"] Reading...",0);
_donereading = parent.__c.False;
_indiceriga = (int) (0);
if (true) break;

case 5:
this.state = 12;
if (_donereading==parent.__c.False) {
this.state = 7;
}
if (true) break;

case 7:
this.state = 8;
// Table_Read_Row returns false only after a row was saved. True ends the loop: an end-of-table
// row, an empty reply, a write confirmation, an unknown function code or missing descriptors.
Common.WaitFor("complete", ba, this, parent._table_read_row(_indiceriga));
this.state = 14;
return;
case 14:
this.state = 8;
_donereading = (Boolean) result[0];
if (true) break;

case 8:
this.state = 11;
if (_donereading==parent.__c.False) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
// Rows are requested in order from 0. The index only advances after a row was saved, and the loop
// has no upper bound, so it ends only on a true result.
_indiceriga = (int) (_indiceriga+1);
if (true) break;

case 11:
this.state = 5;
Common.CallSubDelayed(ba,(Object)(parent._main.getObject()),"BlickCOM");
// The polling interval spaces the requests so the device is not flooded, and BlickCOM is called
// once per request.
Common.Sleep(ba,this,parent._statoprog._polling_interval);
this.state = 15;
return;
case 15:
this.state = 5;
if (true) break;

case 12:
this.state = -1;
Common.Sleep(ba,this,0);
this.state = 16;
return;
case 16:
this.state = -1;
// UI events are unblocked after a final yield, so events queued during the read are still ignored.
parent._statoprog._ignoreuievents = parent.__c.False;
anywheresoftware.b4a.keywords.Common.LogImpl("037290009","[TABLE "+parent._table_name+"] Table READ complete!",0);
// The row count seen at the end of the read is kept as the highest number of rows.
parent._highestnumberofrows = parent._rows.getSize();
// -1 means no selection. Table_Paint hides the delete button for it.
parent._selected_index = (int) (-1);
parent._cnv520_calculatecounters(parent._rows);
Common.ReturnFromResumableSub(this, true);
return;

default:
if (true) break;
            }
        }
    }
    }
    public static class ResumableSub_Table_Paint extends BA.ResumableSub {
        public ResumableSub_Table_Paint(de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent) {
            this.parent = parent;
        }
        de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent;
        int _i = 0;
        B4XViewWrapper _motherpanel = null;
        int step;
        int limit;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// Painting needs a visible form. If it is not shown, the sub returns without a value because
// nothing awaits it.
if (parent._tableform.IsInitialized()==parent.__c.False || parent._tableform.getShowing()==parent.__c.False) { 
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
this.state = 10;
// A selection past the last list item is cleared to -1 before the loop. This stops the comparison
// with _i from matching a row that no longer exists.
if (parent._selected_index>=parent._clvtablehost._getsize()) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("036765701","ERRORE, ROW SELECTED ["+BA.NumberToString(parent._selected_index)+"] IS OUT OF THE TABLE MAX SIZE"+BA.NumberToString(parent._clvtablehost._getsize()),0);
parent._selected_index = (int) (-1);
if (true) break;

case 10:
this.state = 23;
this.step = 1;
this.limit = (int) (parent._clvtablehost._getsize()-1);
_i = 0 ;
this.state = 29;
if (true) break;

case 29:
this.state = 23;
if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) this.state = 12;
if (true) break;

case 30:
this.state = 29;
_i = _i + step ;
if (true) break;

case 12:
this.state = 13;
_motherpanel = new B4XViewWrapper();
_motherpanel = parent._clvtablehost._getpanel(_i);
if (true) break;

case 13:
// colour: selected with error, selected, error, normal
this.state = 22;
// _tableerrorstatus is indexed by list position, so it must have at least as many entries as the
// list view has items.
if (parent._selected_index==_i && parent._tableerrorstatus[_i]==parent.__c.True) {
this.state = 15;
}else if (parent._selected_index==_i) {
this.state = 17;
}else if (parent._tableerrorstatus[_i]==parent.__c.True) {
this.state = 19;
}else {
this.state = 21;
}
if (true) break;

case 15:
this.state = 22;
_motherpanel.setColor(parent._xui.Color_ARGB((int) (255),(int) (157),(int) (128),(int) (200)));
if (true) break;

case 17:
this.state = 22;
_motherpanel.setColor(parent._xui.Color_ARGB((int) (255),(int) (193),(int) (193),(int) (215)));
if (true) break;

case 19:
this.state = 22;
// -65536 is opaque red and -1 is opaque white.
_motherpanel.setColor(-65536);
if (true) break;

case 21:
this.state = 22;
_motherpanel.setColor(-1);
if (true) break;

case 22:
this.state = 30;
// A 1 ms sleep after each row keeps the UI responsive on long tables.
Common.Sleep(ba,this,1);
this.state = 31;
return;
case 31:
this.state = 30;
if (true) break;

case 23:
this.state = 28;
// The delete button is shown only while a row is selected.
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

default:
if (true) break;
}
}
}
    }
    public static class ResumableSub_Table_Draw extends BA.ResumableSub {
        public ResumableSub_Table_Draw(de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent) {
            this.parent = parent;
        }
        de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent;
        int _i = 0;
        anywheresoftware.b4a.objects.collections.Map _m = null;
        short[] _vals = null;
        int step;
        int limit;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// If the form is not shown, Draw returns false before touching the list or the UI-event flag.
if (parent._tableform.IsInitialized()==parent.__c.False || parent._tableform.getShowing()==parent.__c.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
Common.ReturnFromResumableSub(this, false);
return;

case 6:
this.state = 7;
// block UI events while the rows are rebuilt
parent._statoprog._ignoreuievents = parent.__c.True;
// The list is cleared and refilled from _rows, so the UI rows always match the stored rows in
// order.
parent._clvtablehost._clear();
if (true) break;

case 7:
this.state = 10;
this.step = 1;
this.limit = (int) (parent._rows.getSize()-1);
_i = 0 ;
this.state = 11;
if (true) break;

case 11:
this.state = 10;
if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) this.state = 9;
if (true) break;

case 12:
this.state = 11;
_i = _i + step ;
if (true) break;

case 9:
this.state = 12;
_m = new anywheresoftware.b4a.objects.collections.Map();
// Each entry of _rows is a raw java.util.Map. It is wrapped so that _map2values can turn it into
// the short values of the row.
_m = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(parent._rows.Get(_i)));
_vals = parent._map2values(_m);
parent._row_draw(_i,_vals);
// yield for 1 ms between rows
Common.Sleep(ba,this,1);
this.state = 13;
return;
case 13:
this.state = 12;
if (true) break;

case 10:
this.state = -1;
// Counters are recalculated from the rows just drawn. Painting runs after this so the colours and
// button follow the current selection.
parent._cnv520_calculatecounters(parent._generateuirows());
parent._table_paint();
Common.Sleep(ba,this,0);
this.state = 14;
return;
case 14:
this.state = -1;
// The modified flag is cleared only after a complete redraw. The rebuilt table then counts as in
// sync with _rows.
parent._table_modified = parent.__c.False;
parent._statoprog._ignoreuievents = parent.__c.False;
Common.ReturnFromResumableSub(this, true);
return;

default:
if (true) break;
            }
        }
    }
    }
}
