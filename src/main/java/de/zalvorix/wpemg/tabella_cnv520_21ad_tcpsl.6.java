package de.zalvorix.wpemg;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Table page of the device memory. Each row occupies one register per column, starting at
 * _table_offset_start.
 */
public class tabella_cnv520_21ad_tcpsl extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
public int _table_offset_start = 0;
public anywheresoftware.b4a.objects.collections.List _table_columns_descriptors = null;
public short[] _emptyrow = null;
public boolean _table_modified = false;
public anywheresoftware.b4a.objects.collections.List _rows = null;
/**
 * Highest row index ever held by the table. Rows from the current row count up to this index are
 * overwritten with _emptyrow, and it is reset to -1 after a successful write.
 */
public int _highestnumberofrows = 0;
public anywheresoftware.b4j.objects.Form _tableform = null;
public de.zalvorix.wpemg.main _main = null;
public de.zalvorix.wpemg.modbus _modbus = null;
public de.zalvorix.wpemg.statoprog _statoprog = null;
public de.zalvorix.wpemg.loc _loc = null;

/**
 * Overwrites one device row with _emptyrow over Modbus/UDP. Returns False when the device
 * acknowledges the write and True otherwise, so the caller reads the result as "write failed".
 */
public static class ResumableSub_Table_Write_EmptyRow extends BA.ResumableSub {
	public ResumableSub_Table_Write_EmptyRow(de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent,int _rowid) {
		this.parent = parent;
		this._rowid = _rowid;
	}
	de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent;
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
parent.__c.ReturnFromResumableSub(this,null);
return ;
case 0:
this.state = 1;
// Register offset of the row. For example, with start 100, 5 columns and row 2, the offset is 100
// + 2*5 = 110.
_rowoffset = (int) (parent._table_offset_start+_rowid*parent._table_columns_descriptors.getSize());
_payloadbytes = parent._bc.ShortsToBytes(parent._emptyrow);
_wcommand = parent._modbus._writebytes(_rowoffset,_payloadbytes);
parent._statoprog._udptrace_addoffset(_rowoffset);
parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand,parent._statoprog._remote_device_ip);
parent.__c.LogImpl("037224458","waiting...",0);
// Suspends until parseincomingdata delivers the reply bytes. Nothing here bounds the wait if no
// reply ever arrives.
parent.__c.WaitFor("parseincomingdata", ba, this, null);
this.state = 7;
return;
case 7:
this.state = 1;
_incoming = (byte[]) result[0];
parent.__c.LogImpl("037224460","received!",0);
 if (true) break;
case 1:
// Returns False only when the reply is a write acknowledgement (function code 16)
this.state = 6;
// Byte 1 of the reply is the function code. A read reply (3) or any other code falls through to
// True.
if (_incoming[(int) (1)]==0x3) { 
this.state = 3;
}else if(_incoming[(int) (1)]==0x10) { 
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
 if (true) break;

case 5:
this.state = 6;
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;}
 if (true) break;

case 6:
this.state = -1;
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
return;}

            }
        }
    }
}
/**
 * Writes all table rows, clears leftover device rows, then commits the counters. Returns False on
 * a counter fault or when a row exhausts its retries. Returns True only after the whole sequence
 * completes.
 */
public static class ResumableSub_Table_Write extends BA.ResumableSub {
	public ResumableSub_Table_Write(de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent) {
		this.parent = parent;
	}
	de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent;
	int _retries = 0;
	int _currenttry = 0;
	boolean _writefailed = false;
	int _rowIndex = 0;
	boolean _counterwriteesito = false;

	@Override
	public void resume(BA ba, Object[] result) throws Exception {

        while (true) {
            switch (state) {
                case -1:
parent.__c.ReturnFromResumableSub(this,null);
return ;
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 8;
// Counters are validated before anything is sent. When they fail, nothing is written to the
// device, and the warning appears only if the table window is open.
if (parent._cnv520_calculatecounters(parent._generateuirows())==parent.__c.False) { 
this.state = 3;
};if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
if (parent._tableform.IsInitialized() && parent._tableform.getShowing()) { 
this.state = 6;
};
if (true) break;

case 6:
this.state = 7;
parent._xui.MsgboxAsync(ba,parent._loc._alize("Fault detected in the table")+"\n"+parent._loc._alize("This may be caused by an incorrect value, overlapping offset or overflowing memory")+"\n"+parent._loc._alize("Please check the table content and try again"),parent._loc._alize("Write denied"));
 if (true) break;

case 7:
this.state = 8;
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;}
if (true) break;

case 8:
this.state = 9;
parent.__c.Sleep(ba,this,100);
this.state = 46;
return;
case 46:
this.state = 9;
// Collimation runs before the row count is logged and before the loop reads _rows, so both see the
// collimated rows.
parent._table_collimate();
parent.__c.Sleep(ba,this,100);
this.state = 47;
return;
case 47:
this.state = 9;
parent._logger(parent._loc._alize("Writing table")+" "+parent._loc._alize("total rows")+": "+BA.NumberToString(parent._rows.getSize()));
_retries = 0;
_currenttry = 0;
_writefailed = parent.__c.False;
// With 3 retries, _currenttry runs from 0 to 3, giving up to 4 attempts per row.
_retries = (int) (3);
if (true) break;

case 9:
this.state = 25;
step11 = 1;
limit11 = (int) (parent._rows.getSize()-1);
_rowIndex = (int) (0) ;
this.state = 48;
if (true) break;

case 48:
this.state = 25;
if (step11 > 0 && _rowIndex <= limit11 || step11 < 0 && _rowIndex >= limit11) {
this.state = 11;
}
if (true) break;

case 49:
this.state = 48;
_rowIndex = 0 + _rowIndex + step11;
if (true) break;

case 11:
this.state = 12;
_currenttry = (int) (0);
// Starts as True so the retry loop runs at least once.
_writefailed = parent.__c.True;
if (true) break;

case 12:
this.state = 21;
while (_writefailed==parent.__c.True && _currenttry<=_retries) {
this.state = 14;
if (true) break;
}
if (true) break;

case 14:
this.state = 15;
parent.__c.WaitFor("complete", ba, this, parent._table_write_row(_rowIndex));
this.state = 50;
return;
case 50:
this.state = 15;
// The row write reports True on failure, so the result goes straight into _writefailed.
_writefailed = (boolean) result[0];
if (true) break;

case 15:
this.state = 20;
if (_writefailed) { 
this.state = 17;
}else {
this.state = 19;
}if (true) break;

case 17:
this.state = 20;
parent.__c.Sleep(ba,this,100);
this.state = 51;
return;
case 51:
this.state = 20;
parent._logger(parent._loc._alize("Write failed, retrying..."));
_currenttry = (int) (_currenttry+1);
 if (true) break;

case 19:
this.state = 20;
parent.__c.LogImpl("037093403","Write OK row: "+BA.NumberToString(_rowIndex),-16776961);
 if (true) break;

case 20:
this.state = 12;
 if (true) break;

case 21:
this.state = 24;
// This is reached only after the last attempt has also failed. The remaining rows and the counter
// commit are then skipped.
if (_currenttry>_retries) { 
this.state = 23;
};
if (true) break;

case 23:
this.state = 24;
parent.__c.LogImpl("037093408","ERROR Writing row: "+BA.NumberToString(_rowIndex),-65536);
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;}
if (true) break;

case 24:
this.state = 49;
parent._row_blink(_rowIndex);
parent.__c.CallSubDelayed(ba,main.getObject(),"BlickCOM");
// Paces row writes by the polling interval so consecutive UDP requests are spaced apart.
parent.__c.Sleep(ba,this,parent._statoprog._polling_interval);
this.state = 52;
return;
case 52:
this.state = 49;
if (true) break;

case 25:
this.state = 45;
// Clears rows the table held before but no longer does. For example, 3 rows with a highest index
// of 5 writes empty rows at 3, 4 and 5, which is 5 - 3 + 1 = 3 rows. When the highest index is -1,
// this is never entered.
if (parent._rows.getSize()<parent._highestnumberofrows+1) { 
this.state = 27;
};
if (true) break;

case 27:
this.state = 28;
parent.__c.LogImpl("037093419","Filling up "+BA.NumberToString(parent._highestnumberofrows-parent._rows.getSize()+1)+" empty rows",-65536);
if (true) break;

case 28:
this.state = 44;
step30 = 1;
limit30 = parent._highestnumberofrows;
// The fill loop starts at the first index past the written rows and includes _highestnumberofrows.
_rowIndex = parent._rows.getSize() ;
this.state = 53;
if (true) break;

case 53:
this.state = 44;
if (step30 > 0 && _rowIndex <= limit30 || step30 < 0 && _rowIndex >= limit30) {
this.state = 30;
}
if (true) break;

case 54:
this.state = 53;
_rowIndex = 0 + _rowIndex + step30;
if (true) break;

case 30:
this.state = 31;
_currenttry = (int) (0);
_writefailed = parent.__c.True;
if (true) break;

case 31:
this.state = 40;
while (_writefailed==parent.__c.True && _currenttry<=_retries) {
this.state = 33;
if (true) break;
}
if (true) break;

case 33:
this.state = 34;
parent.__c.WaitFor("complete", ba, this, parent._table_write_emptyrow(_rowIndex));
this.state = 55;
return;
case 55:
this.state = 34;
_writefailed = (boolean) result[0];
if (true) break;

case 34:
this.state = 39;
if (_writefailed) { 
this.state = 36;
}else {
this.state = 38;
}if (true) break;

case 36:
this.state = 39;
parent.__c.Sleep(ba,this,100);
this.state = 56;
return;
case 56:
this.state = 39;
parent._logger(parent._loc._alize("Write failed, retrying..."));
_currenttry = (int) (_currenttry+1);
 if (true) break;

case 38:
this.state = 39;
parent.__c.LogImpl("037093430","Wrote empty row @ "+BA.NumberToString(_rowIndex),0);
 if (true) break;

case 39:
this.state = 31;
 if (true) break;

case 40:
this.state = 43;
if (_currenttry>_retries) { 
this.state = 42;
};
if (true) break;

case 42:
this.state = 43;
parent.__c.LogImpl("037093435","ERROR Writing row: "+BA.NumberToString(_rowIndex),-65536);
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;}
if (true) break;

case 43:
this.state = 54;
parent.__c.CallSubDelayed(ba,main.getObject(),"BlickCOM");
parent.__c.Sleep(ba,this,parent._statoprog._polling_interval);
this.state = 57;
return;
case 57:
this.state = 54;
if (true) break;

case 44:
this.state = 45;
 if (true) break;

case 45:
this.state = -1;
parent.__c.Sleep(ba,this,100);
this.state = 58;
return;
case 58:
this.state = -1;
// The counter commit result is stored but does not change the outcome. The table is still reported
// as updated.
parent.__c.WaitFor("complete", ba, this, parent._cnv520_tablecounters_commit());
this.state = 59;
return;
case 59:
this.state = -1;
_counterwriteesito = (boolean) result[0];
parent.__c.Sleep(ba,this,100);
this.state = 60;
return;
case 60:
this.state = -1;
parent._table_paint();
// Reset to -1 so the next write fills no empty rows unless the table raises it again.
parent._highestnumberofrows = (int) (-1);
parent._logger(parent._loc._alize("Table successfully updated!"));
parent._table_modified = parent.__c.False;
parent._table_changed();
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
return;}

            }
        }
    }
    int step11;
    int limit11;
    int step30;
    int limit30;
}
/**
 * Redraws the table from its source and discards unsaved edits. Returns False without doing
 * anything when the table window is not initialized or not showing.
 */
public static class ResumableSub_Table_Revert extends BA.ResumableSub {
	public ResumableSub_Table_Revert(de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent) {
		this.parent = parent;
	}
	de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent;
	boolean _result = false;

	@Override
	public void resume(BA ba, Object[] result) throws Exception {

        while (true) {
            switch (state) {
                case -1:
parent.__c.ReturnFromResumableSub(this,null);
return ;
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
if (parent._tableform.IsInitialized()==parent.__c.False || parent._tableform.getShowing()==parent.__c.False) { 
this.state = 3;
};
if (true) break;

case 3:
this.state = 6;
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;}
if (true) break;

case 6:
this.state = -1;
// UI events stay ignored while the table is redrawn, so filling the cells is not taken as a user
// edit. The short sleeps let pending events settle before the flag is changed.
parent._statoprog._ignoreuievents = parent.__c.True;
parent.__c.Sleep(ba,this,10);
this.state = 7;
return;
case 7:
this.state = -1;
parent.__c.WaitFor("complete", ba, this, parent._table_draw());
this.state = 8;
return;
case 8:
this.state = -1;
// The draw result is not checked. The modified flag is cleared regardless.
_result = (boolean) result[0];
parent._table_modified = parent.__c.False;
parent._table_changed();
parent.__c.Sleep(ba,this,10);
this.state = 9;
return;
case 9:
this.state = -1;
// Restored only on this path. If _table_draw never completes, events stay ignored.
parent._statoprog._ignoreuievents = parent.__c.False;
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
return;}

            }
        }
    }
}
}
