package de.zalvorix.wpemg;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.FxBA;

import b4a.flm.archiverplus.ArchiverPlusZip;

import javafx.application.Application;

public class main extends Application {
    public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
    public static B4XViewWrapper.XUI _xui;
    public static bctoast _toaster;
    public static device _connecteddevice;
    public static tabella_cnv520_21ad_pnetrtu _tabella_input_cnv520_21ad_pnetrtu;
    public static tabella_cnv520_21ad_pnetrtu _tabella_output_cnv520_21ad_pnetrtu;
    public static tabella_cnv520_21ad_tcpsl _tabella_omni_cnv520_21ad_tcpsl;
    public static statoprog _statoprog;
    public static loc _loc;

/**
 * Resumable sub that writes the CNV520 tables for the connected device. It returns false when not
 * connected or for an unsupported device id, and true once the matching table branch has run.
 */
public static class ResumableSub_RemoteDevice_CNV520_WriteTables extends BA.ResumableSub {
    public ResumableSub_RemoteDevice_CNV520_WriteTables(de.zalvorix.wpemg.main parent, boolean _forcewrite) {
        this.parent = parent;
        this._forcewrite = _forcewrite;
    }
    de.zalvorix.wpemg.main parent;
    boolean _forcewrite;
    /**
     * Holds the result of the most recent table write. It is reused for each table and set only by
     * resume states 60, 61 and 62.
     */
    boolean _writesito = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this, null);
                return;

            case 0:
                state = 1;
                break;

            case 1:
                // go on only while connected to a remote device
                state = 4;
                // All four conditions are required: status 2, type 2, a non-null current remote
                // device and its ConnectedTo flag. The null test comes before ConnectedTo so the
                // && chain stops before dereferencing a missing device.
                if (parent._statoprog._connection_status == 2
                        && parent._statoprog._connection_type == 2
                        && parent._statoprog._remote_device_current != null
                        && parent._statoprog._remote_device_current.ConnectedTo) {
                    break;
                }
                state = 3;
                break;

            case 3:
                state = 4;
                parent._toaster._show(parent._loc._alize("[TABLE] Not connected, Table write aborted"));
                // Returns false to the caller and skips the UDP trace reset and every table write.
                Common.ReturnFromResumableSub(this, false);
                return;

            case 4:
                state = 5;
                // The UDP trace is reset once, before any table is read or written.
                parent._statoprog._udptrace_reset();
                break;

            case 5:
                state = 59;
                // Device 650 needs sub id 0 to use the INPUT/OUTPUT pair; 651 uses the single omni
                // table with any sub id. Every other combination goes to state 58 and returns
                // false without writing.
                if (parent._connecteddevice._main_id == 650 && parent._connecteddevice._sub_id == 0) {
                    state = 7;
                    break;
                }
                if (parent._connecteddevice._main_id == 651) {
                    state = 40;
                    break;
                }
                state = 58;
                break;

            case 7:
                state = 8;
                break;

            case 8:
                state = 23;
                // A faulted table is never written, even with _forcewrite; the user gets a message
                // box instead and the flow still moves on to the OUTPUT table.
                if (!parent._tabella_input_cnv520_21ad_pnetrtu._table_fault) {
                    state = 10;
                    break;
                }
                state = 22;
                break;

            case 10:
                state = 11;
                break;

            case 11:
                state = 20;
                // Writes only a changed table unless _forcewrite is set; an unchanged, unforced
                // table is skipped silently and counts as success.
                if (parent._tabella_input_cnv520_21ad_pnetrtu._table_modified || _forcewrite) {
                    state = 13;
                }
                break;

            case 13:
                state = 14;
                parent._logger(parent._tabella_input_cnv520_21ad_pnetrtu._table_name + " " + parent._loc._alize("Writing table") + "...");
                // Suspends until the INPUT table's write raises "complete"; the resume lands in
                // state 60, which stores the result and continues at 14.
                Common.WaitFor("complete", ba, this, parent._tabella_input_cnv520_21ad_pnetrtu._table_write());
                state = 60;
                return;

            case 14:
                state = 19;
                if (_writesito) {
                    state = 16;
                    break;
                }
                state = 18;
                break;

            case 16:
                state = 19;
                parent._logger(parent._tabella_input_cnv520_21ad_pnetrtu._table_name + " " + parent._loc._alize("Successfully updated!"));
                break;

            case 18:
                state = 19;
                parent._loggerhighlight(parent._tabella_input_cnv520_21ad_pnetrtu._table_name + " " + parent._loc._alize("Failed To update"), (int) (0xffff0000));
                break;

            case 19:
                state = 20;
                break;

            case 20:
                state = 23;
                break;

            case 22:
                state = 23;
                // Msgbox2Async does not wait here, so the flow reaches the OUTPUT table and
                // returns true while the dialog is still open.
                parent._xui.Msgbox2Async(ba,
                        parent._loc._alize("Errors detected in the INPUT Table data values.") + "\n"
                                + parent._loc._alize("Faulted tables cannot be written; please open the table, correct the errors and try again"),
                        parent._loc._alize("INPUT table write SKIPPED"), parent._loc._alize("Ok"), "", "",
                        parent._xui.LoadBitmap(File.getDirAssets(), "ko.png").getObject());
                break;

            case 23:
                state = 38;
                // The OUTPUT table is checked even when the INPUT write failed or was skipped, so
                // one table's problem does not block the other.
                if (!parent._tabella_output_cnv520_21ad_pnetrtu._table_fault) {
                    state = 25;
                    break;
                }
                state = 37;
                break;

            case 25:
                state = 26;
                break;

            case 26:
                state = 35;
                if (parent._tabella_output_cnv520_21ad_pnetrtu._table_modified || _forcewrite) {
                    state = 28;
                }
                break;

            case 28:
                state = 29;
                parent._logger(parent._tabella_output_cnv520_21ad_pnetrtu._table_name + " " + parent._loc._alize("Writing table") + "...");
                Common.WaitFor("complete", ba, this, parent._tabella_output_cnv520_21ad_pnetrtu._table_write());
                state = 61;
                return;

            case 29:
                state = 34;
                if (_writesito) {
                    state = 31;
                    break;
                }
                state = 33;
                break;

            case 31:
                state = 34;
                parent._logger(parent._tabella_output_cnv520_21ad_pnetrtu._table_name + " " + parent._loc._alize("Successfully updated!"));
                break;

            case 33:
                state = 34;
                parent._loggerhighlight(parent._tabella_output_cnv520_21ad_pnetrtu._table_name + " " + parent._loc._alize("Failed to update"), (int) (0xffff0000));
                break;

            case 34:
                state = 35;
                break;

            case 35:
                state = 38;
                break;

            case 37:
                state = 38;
                parent._xui.Msgbox2Async(ba,
                        parent._loc._alize("Errors detected in the Output Table data values.") + "\n"
                                + parent._loc._alize("Faulted tables cannot be written; please open the table, correct the errors and try again"),
                        parent._loc._alize("Output table write SKIPPED"), parent._loc._alize("Ok"), "", "",
                        parent._xui.LoadBitmap(File.getDirAssets(), "ko.png").getObject());
                break;

            case 38:
                state = 59;
                // True here means the device branch finished, not that every write succeeded.
                // Individual failures are only logged in red, 0xffff0000 being opaque red in ARGB.
                Common.ReturnFromResumableSub(this, true);
                return;

            case 40:
                state = 41;
                break;

            case 41:
                state = 56;
                if (!parent._tabella_omni_cnv520_21ad_tcpsl._table_fault) {
                    state = 43;
                    break;
                }
                state = 55;
                break;

            case 43:
                state = 44;
                break;

            case 44:
                state = 53;
                if (parent._tabella_omni_cnv520_21ad_tcpsl._table_modified || _forcewrite) {
                    state = 46;
                }
                break;

            case 46:
                state = 47;
                parent._logger(parent._loc._alize("[TABLE] Writing table") + "...");
                Common.WaitFor("complete", ba, this, parent._tabella_omni_cnv520_21ad_tcpsl._table_write());
                state = 62;
                return;

            case 47:
                state = 52;
                if (_writesito) {
                    state = 49;
                    break;
                }
                state = 51;
                break;

            case 49:
                state = 52;
                parent._logger(parent._tabella_omni_cnv520_21ad_tcpsl._table_name + " " + parent._loc._alize("Successfully updated!"));
                break;

            case 51:
                state = 52;
                parent._loggerhighlight(parent._tabella_omni_cnv520_21ad_tcpsl._table_name + " " + parent._loc._alize("Failed to update"), (int) (0xffff0000));
                break;

            case 52:
                state = 53;
                break;

            case 53:
                state = 56;
                break;

            case 55:
                state = 56;
                // The omni table reuses the "Output table write SKIPPED" title.
                parent._xui.Msgbox2Async(ba,
                        parent._loc._alize("Errors detected in the Table data values.") + "\n"
                                + parent._loc._alize("Faulted tables cannot be written; please open the table, correct the errors and try again"),
                        parent._loc._alize("Output table write SKIPPED"), parent._loc._alize("Ok"), "", "",
                        parent._xui.LoadBitmap(File.getDirAssets(), "ko.png").getObject());
                break;

            case 56:
                state = 59;
                // As with the 650 branch, true is returned whatever the write outcome was.
                Common.ReturnFromResumableSub(this, true);
                return;

            case 58:
                state = 59;
                Common.ReturnFromResumableSub(this, false);
                return;

            case 59:
                state = -1;
                break;

            // resumed after a table write has completed
            case 60:
                state = 14;
                // result[0] is the Boolean that _table_write raised with "complete"; after the
                // cast the flow rejoins state 14, so the INPUT outcome is logged before the OUTPUT
                // table is considered.
                _writesito = (Boolean) result[0];
                break;

            case 61:
                state = 29;
                _writesito = (Boolean) result[0];
                break;

            case 62:
                state = 47;
                _writesito = (Boolean) result[0];
                break;

            default:
                break;
        }
    }
}
}

/**
 * Resumable sub that reads the CNV520 tables of the connected device. It returns false on the
 * first failed read or when not connected, and true otherwise.
 */
public static class ResumableSub_RemoteDevice_CNV520_Tables_Read extends BA.ResumableSub {
    public ResumableSub_RemoteDevice_CNV520_Tables_Read(de.zalvorix.wpemg.main parent) {
        this.parent = parent;
    }
    de.zalvorix.wpemg.main parent;
    boolean _readesito = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this, null);
                return;

            case 0:
                state = 1;
                break;

            case 1:
                // go on only while connected to a remote device
                state = 4;
                if (parent._statoprog._connection_status == 2
                        && parent._statoprog._connection_type == 2
                        && parent._statoprog._remote_device_current != null
                        && parent._statoprog._remote_device_current.ConnectedTo) {
                    break;
                }
                state = 3;
                break;

            case 3:
                state = 4;
                parent._toaster._show(parent._loc._alize("[TABLE] Not connected, Table read aborted"));
                Common.ReturnFromResumableSub(this, false);
                return;

            case 4:
                state = 5;
                parent._statoprog._udptrace_reset();
                break;

            case 5:
                state = 28;
                // Unlike the write sub, an unsupported id goes straight to state 28 and returns
                // true without reading anything.
                if (parent._connecteddevice._main_id == 650 && parent._connecteddevice._sub_id == 0) {
                    state = 7;
                    break;
                }
                if (parent._connecteddevice._main_id == 651) {
                    state = 21;
                }
                break;

            case 7:
                state = 8;
                Common.WaitFor("complete", ba, this, parent._tabella_input_cnv520_21ad_pnetrtu._table_read());
                state = 29;
                return;

            case 8:
                state = 13;
                // A failed INPUT read returns false at once, so the OUTPUT table is not read at
                // all.
                if (!_readesito) {
                    state = 10;
                    break;
                }
                state = 12;
                break;

            case 10:
                state = 13;
                parent._loggerhighlight(parent._loc._alize("Error reading the INPUT table"), (int) (0xffff0000));
                Common.ReturnFromResumableSub(this, false);
                return;

            case 12:
                state = 13;
                parent._logger(parent._loc._alize("[TABLE] INPUT table successfully red!"));
                // Each table is shown only after its own read succeeded. When the OUTPUT read
                // fails, the INPUT table has already been shown.
                parent._tabella_input_cnv520_21ad_pnetrtu._show();
                break;

            case 13:
                state = 14;
                // Reads run one after another: the OUTPUT read starts only once the INPUT read has
                // completed and succeeded.
                Common.WaitFor("complete", ba, this, parent._tabella_output_cnv520_21ad_pnetrtu._table_read());
                state = 30;
                return;

            case 14:
                state = 19;
                if (!_readesito) {
                    state = 16;
                    break;
                }
                state = 18;
                break;

            case 16:
                state = 19;
                parent._loggerhighlight(parent._loc._alize("Error reading the OUTPUT table"), (int) (0xffff0000));
                Common.ReturnFromResumableSub(this, false);
                return;

            case 18:
                state = 19;
                parent._logger(parent._loc._alize("[TABLE] OUTPUT table successfully red!"));
                parent._tabella_output_cnv520_21ad_pnetrtu._show();
                break;

            case 19:
                state = 28;
                break;

            case 21:
                state = 22;
                Common.WaitFor("complete", ba, this, parent._tabella_omni_cnv520_21ad_tcpsl._table_read());
                state = 31;
                return;

            case 22:
                state = 27;
                if (!_readesito) {
                    state = 24;
                    break;
                }
                state = 26;
                break;

            case 24:
                state = 27;
                parent._loggerhighlight(parent._loc._alize("Error reading the table"), (int) (0xffff0000));
                Common.ReturnFromResumableSub(this, false);
                return;

            case 26:
                state = 27;
                parent._logger(parent._loc._alize("[TABLE] Table successfully red!"));
                parent._tabella_omni_cnv520_21ad_tcpsl._show();
                break;

            case 27:
                state = 28;
                break;

            case 28:
                state = -1;
                Common.ReturnFromResumableSub(this, true);
                return;

            // resumed after a table read has completed
            case 29:
                state = 8;
                // result[0] is the Boolean raised with "complete" by _table_read. States 29, 30
                // and 31 each feed the check that follows their own read.
                _readesito = (Boolean) result[0];
                break;

            case 30:
                state = 14;
                _readesito = (Boolean) result[0];
                break;

            case 31:
                state = 22;
                _readesito = (Boolean) result[0];
                break;

            default:
                break;
        }
    }
}
}

/**
 * Resumable sub holding the local state for generating the GSDML file of the remote device.
 */
public static class ResumableSub_RemoteDevice_CNV520_GenerateGSDML extends BA.ResumableSub {
	public ResumableSub_RemoteDevice_CNV520_GenerateGSDML(de.zalvorix.wpemg.main parent) {
		this.parent = parent;
	}
	de.zalvorix.wpemg.main parent;
	int _diabytes = 0;
	String _gsd_source_filename = "";
	String _gsd_file_partial_name = "";
	String _gsd_image_filename = "";
	String _remote_device_name_old = "";
	String _remote_device_name_parameter_id = "";
	parameter _remote_device_name_parameter = null;
	String _remote_device_name_new = "";
	int _remote_device_name_rownumber = 0;
	String _remote_device_input_bytes_old = "";
	String _remote_device_input_bytes_new = "";
	int _remote_device_input_bytes_rownumber = 0;
	String _remote_device_output_bytes_old = "";
	String _remote_device_output_bytes_new = "";
	int _remote_device_output_bytes_rownumber = 0;
	List _gsdml_list = null;
	String _tomod_name = "";
	String _tomod_input = "";
	String _tomod_output = "";
	String _year = "";
	String _month = "";
	String _day = "";
	String _newsavename = "";
	List _flist = null;
	int _i = 0;
	boolean _success = false;
	ArchiverPlusZip _arc = null;
	int _result = 0;
	String _errormsg = "";
	FileChooserWrapper _choosy = null;
	String _choosed = "";
	int _indx = 0;
	String _fpath = "";
	String _fname = "";
	/**
	 * step57 and limit57 hold the step and end values of a counted loop, paired with _i.
	 */
	int step57;
	int limit57;
}
}
