package de.zalvorix.wpemg;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.Form;

// Table class: the resumable subroutines that write the table rows, the empty rows and the
// counters to the device, and revert the table.
public class tabella_cnv520_21ad_pnetrtu extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public ByteConverter _bc = null;
    public int _table_offset_start = 0;
    public List _table_columns_descriptors = null;
    public short[] _emptyrow = null;
    public boolean _table_modified = false;
    public List _rows = null;
    public int _highestnumberofrows = 0;
    public Form _tableform = null;
    public main _main = null;
    public modbus _modbus = null;
    public statoprog _statoprog = null;
    public loc _loc = null;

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
                        // The row's first register is the table start plus the row index times the
                        // number of column descriptors, so each column takes one register. For
                        // example, a start of 100 with 5 columns puts row 3 at 100 + 3*5 = 115.
                        _rowoffset = (int) (parent._table_offset_start + _rowid * parent._table_columns_descriptors.getSize());
                        // Every empty row sends the same shared `_emptyrow` shorts, converted to
                        // bytes for the write payload.
                        _payloadbytes = parent._bc.ShortsToBytes(parent._emptyrow);
                        _wcommand = modbus._writebytes(_rowoffset, _payloadbytes);
                        statoprog._udptrace_addoffset(_rowoffset);
                        main._udpmodbus._udp_sendunicast_bytes(_wcommand, statoprog._remote_device_ip);
                        Common.LogImpl("032833546", "waiting...", 0);
                        // This suspends until a `parseincomingdata` event arrives. `result[0]`
                        // then carries the raw response bytes, and the code reads byte 1 of that
                        // response without first checking its length.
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
                        // A read response (function 3), or any code other than 16, also ends in
                        // state 6 and completes with true, so it counts as a failed write.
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
     * Writes the whole table: it calculates the counters, aligns the table, writes every row, pads
     * up to the highest row count with empty rows, and then commits the counters. It completes
     * with false on refusal or on a row that still fails after its retries, and with true
     * otherwise.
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
                        // The counters are calculated from the rows built by `_generateuirows`
                        // before anything is sent. When the calculation fails, nothing is written
                        // to the device.
                        if (!parent._cnv520_calculatecounters(parent._generateuirows())) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        break;
                    case 4:
                        this.state = 7;
                        // The denial message appears only while the table form is shown. The
                        // subroutine completes with false whether or not the form is shown.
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
                        // `_table_collimate` runs before the row count is logged and before the
                        // loop bound is taken. Both therefore use the row list as it stands after
                        // alignment.
                        parent._table_collimate();
                        Common.Sleep(ba, this, (int) (100));
                        this.state = 47;
                        return;
                    case 47:
                        this.state = 9;
                        parent._logger(parent._loc._alize("Writing table") + ", " + parent._loc._alize("total rows") + ":" + BA.NumberToString(parent._rows.getSize()));
                        // Because the loop test is `_currenttry <= _retries`, a row gets up to 4
                        // attempts (tries 0 to 3) before the write gives up.
                        _retries = (int) (3);
                        _currenttry = (int) (0);
                        _writefailed = anywheresoftware.b4a.keywords.Common.False;
                        break;
                    // Writes every table row, retrying each one on failure.
                    case 9:
                        this.state = 25;
                        step14 = 1;
                        // The bound is the row count minus one. With no rows the bound is -1, the
                        // loop body never runs, and control goes straight to the padding step.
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
                        // Starting with `_writefailed` set to true forces at least one attempt for
                        // each row.
                        _writefailed = anywheresoftware.b4a.keywords.Common.True;
                        break;
                    case 12:
                        this.state = 21;
                        if (_writefailed && _currenttry <= _retries) {
                            this.state = 14;
                        }
                        break;
                    case 14:
                        this.state = 15;
                        Common.WaitFor("complete", ba, this, parent._table_write_row(_i));
                        this.state = 50;
                        return;
                    case 50:
                        this.state = 15;
                        // `_table_write_row` completes with true when the write failed, which is
                        // the same convention as the empty-row write.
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
                        // The 100 ms pause before a retry keeps each resend from following a
                        // failed attempt immediately.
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
                        // Once the retries are used up, the whole write completes with false right
                        // away. Any later rows, the padding and the counter commit are not sent,
                        // and `_table_modified` stays set.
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
                        // After each successful row, the row blinks, `BlickCOM` is queued on main,
                        // and the loop waits one polling interval. This paces the writes to the
                        // device's polling rate.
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
                        // Padding runs only when there are fewer rows than `_highestnumberofrows +
                        // 1`. When `_highestnumberofrows` is -1 the test is `size < 0`, which is
                        // never true, so no padding is done.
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
                        // The padding indices run from the current row count up to
                        // `_highestnumberofrows` inclusive. For example, 5 rows with a highest of
                        // 8 writes empty rows 5, 6, 7 and 8, which is 8 - 5 + 1 = 4 rows and
                        // matches the logged count.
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
                        // Each empty row gets the same retry limit and failure handling as a table
                        // row.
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
                        // A padding row that still fails after its retries ends the write with
                        // false, and the counters are not committed.
                        Common.LogImpl("032702525", "ERROR Writing row: " + BA.NumberToString(_i), parent._xui.Color_Red);
                        Common.ReturnFromResumableSub(this, anywheresoftware.b4a.keywords.Common.False);
                        return;
                    case 43:
                        this.state = 54;
                        // The padding writes are paced by the polling interval like the table
                        // rows, but they do not blink a row.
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
                        // The counters are committed only after every row and every padding row
                        // has been written.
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
                        // Repainting and the reset steps happen only on this success path.
                        parent._table_paint();
                        // Resetting `_highestnumberofrows` to -1 turns off padding on the next
                        // write until the value is raised again.
                        parent._highestnumberofrows = (int) (-1);
                        parent._logger(parent._loc._alize("Table successfully updated!"));
                        // `_table_modified` is cleared only after a complete write.
                        // `_table_changed` then runs so that it sees the cleared flag.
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
     * Discards local edits by redrawing the table from `_table_draw`. It completes with false when
     * the form is not shown and with true after the redraw.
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
                        // `_ignoreuievents` stays true for the whole redraw, and it is cleared
                        // only after the modified flag has been reset.
                        statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.True;
                        // The short sleep lets the flag take effect before the redraw starts.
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
                        // The modified flag is cleared after the redraw completes, whatever result
                        // `_table_draw` reports.
                        parent._table_modified = anywheresoftware.b4a.keywords.Common.False;
                        parent._table_changed();
                        // A second short sleep comes before UI events are re-enabled.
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
}
