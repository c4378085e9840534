/*
 * Keeps an editable table of Modbus mapping rows for a connected device. The columns come from a
 * JSON descriptor asset, the stored rows live in _rows as maps from column TAG to value, and the
 * rows are shown as panels in a customlistview inside their own form. Data goes from the device
 * through Table_Read into _rows, then through Table_Draw into the panels. Edits go back through
 * _generateuirows or _table_collimate, and Table_Write sends every row, then empty rows, then
 * per-area byte counters, one UDP request at a time, each waiting for its reply.
 * _cnv520_calculatecounters flags faulty rows for painting and for refusing writes.
 * statoprog._ignoreuievents keeps code-driven field updates from counting as user edits, and
 * _table_modified drives the revert button and the device's key parameter.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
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
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;

/**
 * Implements BA.SubDelegator so the runtime can call LOGGER by name through callSub. Call
 * _initialize before any other member: it runs _class_globals, which creates the lists, maps and
 * form wrappers that every other member uses.
 */
public class tabella_cnv520_21ad_tcpsl extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    /**
     * One table column as built by _json_devour. TAG is the key the column has in every row map.
     * ID is the slot _row_getvalues fills and the number _field_getfromid searches for.
     */
    public static class _column_descriptor_cnv520_tcpsl {
        public boolean IsInitialized;
        public int ID;
        public String TAG;
        public boolean READONLY;
        /**
         * MINVAL and MAXVAL are kept as text. An empty string means no bound, and a bound in use
         * must parse with Double.parseDouble.
         */
        public String MINVAL;
        public String MAXVAL;
        public int DECIMALS;
        public String VALUETYPE;
        /**
         * UITYPE picks how the field is read and written: LABEL, TEXTFIELD, CHECKBOX or COMBO.
         * Empty, "NULL" and "null" fields always read as 0.
         */
        public String UITYPE;
        public String DESCRIPTION;
        /**
         * Maps an option key (the stored number as text) to the text shown in a COMBO.
         * _json_devour creates descriptors without calling Initialize, so a column with no OPTIONS
         * entry in the JSON keeps null here.
         */
        public Map OPTIONS;

        /**
         * Only this method sets IsInitialized to true and gives every field its empty value.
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
     * Sub lookup table shared by all instances. The first innerInitialize fills it and later
     * instances reuse it.
     */
    public static HashMap<String, Method> htSubs;
    public Common __c = null;
    public JFX _fx = null;
    public B4XViewWrapper.XUI _xui = null;
    public ByteConverter _bc = null;
    public bctoast _tabletoaster = null;
    public int _nullfieldsdefault = 0;
    public int _table_offset_start = 0;
    public int _table_lenght = 0;
    /**
     * Filled by _initialize from the ';' separated extra-words text, with each number stored as
     * both key and value.
     */
    public Map _table_extrawords_map = null;
    public int _field_numbers_default_minimum = 0;
    public int _field_numbers_default_maximum = 0;
    public String _table_layout_name_host = "";
    public String _table_layout_name_row = "";
    /**
     * Row capacity; _table_addrow checks it against both the stored row count and the displayed
     * row count.
     */
    public int _table_max_n_rows = 0;
    public int _table_max_memory = 0;
    public String _table_descriptor_filename = "";
    public List _table_columns_descriptors = null;
    public String _table_name = "";
    /**
     * Values given to a newly drawn row when none are passed. _row_getdefault returns this same
     * array.
     */
    public short[] _defaultrow_omnitable = null;
    /**
     * Row written by Table_Write_EmptyRow over device rows that lie beyond the current table.
     */
    public short[] _emptyrow = null;
    /**
     * Set by the edit handlers, _table_collimate and a reserved-offset entry; cleared by
     * Table_Draw, a revert, a discard on close and a finished Table_Write. _table_changed turns it
     * into the pending-changes display and the key parameter value.
     */
    public boolean _table_modified = false;
    public boolean _table_committed = false;
    public String _table_key_parameter = "";
    /**
     * Stored table: each item is a java.util.Map from column TAG to value. Table_Write sends it
     * and Table_Read_Row fills it.
     */
    public List _rows = null;
    /**
     * Zero-based index into the list view, or -1 when no row is selected.
     */
    public int _selected_index = 0;
    /**
     * Largest row count seen since the last write. Table_Write overwrites device rows from the
     * current count up to this index with empty rows.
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
    public LabelWrapper _lbltablechanged = null;
    public LabelWrapper _lbltablefault = null;
    public ButtonWrapper _btntablefixfaults = null;
    /**
     * Per-area byte counts computed by _cnv520_calculatecounters. They are -1 until computed, and
     * the counter commit writes them to the device.
     */
    public int _cnv520_counter_table_total_bytes = 0;
    public int _cnv520_counter_table_coils_bytes = 0;
    public int _cnv520_counter_table_holding_regs_bytes = 0;
    public int _cnv520_counter_table_read_discrete_input_bytes = 0;
    public int _cnv520_counter_table_read_input_regs_bytes = 0;
    /**
     * One fault flag per row, set by _cnv520_calculatecounters and used by Table_Paint to colour
     * the rows.
     */
    public boolean[] _tableerrorstatus = null;
    public boolean _table_fault = false;
    /**
     * Occupancy map of the coil area, one flag per address. Its length bounds the addresses a coil
     * row may use, and the three maps below do the same for their areas.
     */
    public boolean[] _moa_coils = null;
    public boolean[] _moa_discrete_inputs = null;
    public boolean[] _moa_holding_registers = null;
    public boolean[] _moa_input_registers = null;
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
     * Creates the BA runtime object only once. Both branches run _class_globals: reflection is
     * used in shell mode and the class_globals event otherwise, so every field has its default
     * before _initialize overwrites some of them.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", tabella_cnv520_21ad_tcpsl.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Exports the stored rows as ';' separated numbers, one line per row; _backup_import_listval
     * reads the same format. While the form is showing, _table_collimate first copies the
     * displayed rows into _rows, so unsaved edits are exported, and as a side effect the table is
     * marked modified. Example: a row holding 1, 3 and 0 becomes "1;3;0".
     */
    public List _backup_export_listval() throws Exception {
        if (_tableform.IsInitialized()) {
            if (_tableform.getShowing()) {
                _table_collimate();
            }
        }
        List list = new List();
        list.Initialize();
        int lastRow = _rows.getSize() - 1;
        for (int rowIndex = 0; rowIndex <= lastRow; rowIndex++) {
            Map row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rows.Get(rowIndex));
            String line = "";
            // _map2values makes the array at least as long as the descriptor list, so each line
            // has at least one field per column, with unused trailing slots written as 0.
            short[] values = _map2values(row);
            int lastValue = values.length - 1;
            for (int valueIndex = 0; valueIndex <= lastValue; valueIndex++) {
                if (valueIndex != 0) {
                    line = line + ";";
                }
                line = line + BA.NumberToString(values[valueIndex]);
            }
            list.Add(line);
        }
        return list;
    }

    /**
     * Builds a readable export: a header of the column tags, then one line per row. Checkbox
     * values become [TRUE] or [FALSE] and combo values become their option text. A value that fits
     * neither rule is shown as "? [value]", and columns tagged "NULL" are left out of every line.
     */
    public List _backup_export_pdflist() throws Exception {
        if (_tableform.IsInitialized()) {
            if (_tableform.getShowing()) {
                _table_collimate();
            }
        }
        List list = new List();
        list.Initialize();
        // header line with the tags of all non-NULL columns
        String header = "";
        boolean headerHasField = false;
        int lastColumn = _table_columns_descriptors.getSize() - 1;
        for (int columnIndex = 0; columnIndex <= lastColumn; columnIndex++) {
            _column_descriptor_cnv520_tcpsl descriptor = (_column_descriptor_cnv520_tcpsl) _table_columns_descriptors.Get(columnIndex);
            if (!descriptor.TAG.equals("NULL")) {
                // The separator is added only once a field has been written, so "NULL" columns
                // leave no empty field and the header matches the data lines.
                if (headerHasField) {
                    header = header + ";";
                }
                header = header + descriptor.TAG;
                headerHasField = true;
            }
        }
        list.Add(header);
        int lastRow = _rows.getSize() - 1;
        for (int rowIndex = 0; rowIndex <= lastRow; rowIndex++) {
            Map row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rows.Get(rowIndex));
            String line = "";
            short[] values = _map2values(row);
            int lastValue = values.length - 1;
            for (int valueIndex = 0; valueIndex <= lastValue; valueIndex++) {
                String value = BA.NumberToString(values[valueIndex]);
                // Values are matched to descriptors by position, so value i is formatted with
                // descriptor i.
                _column_descriptor_cnv520_tcpsl descriptor = (_column_descriptor_cnv520_tcpsl) _table_columns_descriptors.Get(valueIndex);
                // Values of "NULL" columns are dropped from the line together with their
                // separator, so data lines hold the same fields as the header.
                if (!descriptor.TAG.equals("NULL")) {
                    switch (BA.switchObjectToInt(descriptor.UITYPE, "CHECKBOX", "COMBO")) {
                        case 0:
                            // Example: "1" becomes "[TRUE]", "0" becomes "[FALSE]" and "2" becomes
                            // "? [2]".
                            if (value.equals("1")) {
                                value = "[TRUE]";
                                break;
                            }
                            if (value.equals("0")) {
                                value = "[FALSE]";
                                break;
                            }
                            value = "? [" + value + "]";
                            break;
                        case 1:
                            // combo values are shown by their option text
                            if (Common.IsNumber(value) && descriptor.OPTIONS.ContainsKey(value)) {
                                value = BA.ObjectToString(descriptor.OPTIONS.Get(value));
                                break;
                            }
                            value = "? [" + value + "]";
                            break;
                        default:
                            break;
                    }
                    if (!line.equals("")) {
                        line = line + ";";
                    }
                    line = line + value;
                }
            }
            list.Add(line);
        }
        return list;
    }

    public void _backup_import_listval(List list) throws Exception {
        // The import runs as a resumable sub, so this call returns as soon as the sub first waits,
        // before the redraw has finished.
        new ResumableSub_Backup_Import_ListVal(this, list).resume(ba, null);
    }

    /**
     * Empty sub with the "complete" event name. Resumable subs WaitFor "complete" on a callee's
     * ResumableSubWrapper and get the callee's return value in result[0].
     */
    public void _complete(boolean success) throws Exception {}

    public String _btnlog_click() throws Exception {
        // Recomputes fault flags and byte counts from the displayed rows. The byte count is logged
        // only while the form is showing.
        _cnv520_calculatecounters(_generateuirows());
        return "";
    }

    public void _btntableaddrow_click() throws Exception {
        new ResumableSub_btnTableAddRow_Click(this).resume(ba, null);
    }

    /**
     * Removes the selected row from the list view only; _rows changes later, through
     * _table_collimate. With no selection (-1), _row_delete returns false and nothing happens.
     */
    public String _btntabledeleterow_click() throws Exception {
        if (!_row_delete(_selected_index)) {
            return "";
        }
        // UI events are suppressed while the rows are renumbered, so the field setters that
        // renumbering calls are not taken as user edits.
        statoprog._ignoreuievents = true;
        _btntabledeleterow.setVisible(false);
        _logger(loc._alize("Row") + " [" + BA.NumberToString(_selected_index + 1) + "] " + loc._alize("deleted"));
        _selected_index = -1;
        _table_orderfixrows();
        // Keeps the larger of the new row count and the earlier maximum. Example: with 5 rows and
        // a maximum of 5, deleting one leaves 4 rows and a maximum of 5, so Table_Write later
        // writes empty rows at indexes 4 and 5.
        _highestnumberofrows = (int) Common.Max(_clvtablehost._getsize(), _highestnumberofrows);
        _table_modified = true;
        _table_changed();
        statoprog._ignoreuievents = false;
        return "";
    }

    public void _btntablefixfaults_click() throws Exception {
        new ResumableSub_btnTableFixFaults_Click(this).resume(ba, null);
    }

    public String _btntableinfo_click() throws Exception {
        // one diagnostic offset per 16 rows, starting at 401
        int diagnosticCount = (int) (_clvtablehost._getsize() / 16.0);
        if (_clvtablehost._getsize() % 16 != 0) {
            diagnosticCount++;
        }
        String diagnosticOffsets = BA.NumberToString(401);
        int lastOffset = 401 + diagnosticCount - 1;
        for (int offset = 402; offset <= lastOffset; offset++) {
            diagnosticOffsets = diagnosticOffsets + "," + BA.NumberToString(offset);
        }
        String reservedText = loc._alize("Reserved offsets:");
        String coilsText = loc._alize("Coils:");
        String discreteInputsText = loc._alize("Discrete Inputs:");
        String inputRegistersText = loc._alize("Input Registers:");
        String holdingRegistersText = loc._alize("Holding Registers:");
        String noLimitationsText = loc._alize("No limitations");
        String diagnosticsText = loc._alize("Diagnostics:");
        String diagnosticBytesText = loc._alize("Diagnostic bytes are at offset");
        String offsetsInfo = reservedText + "\n" + " - " + coilsText + " 0" + "\n" + " - " + discreteInputsText + " 0,1" + "\n" + " - " + inputRegistersText + " 0" + "\n"
                + " - " + holdingRegistersText + " " + noLimitationsText + "\n" + "\n" + diagnosticsText + "\n" + " - " + diagnosticBytesText + " " + diagnosticOffsets + " "
                + loc._alize("in the Input Registers memory");
        String registersTitle = loc._alize("Diagnostic registers:");
        String register501 = loc._alize(" - 501: Active connections: Number of active connections on the device");
        String register502 = loc._alize(" - 502: Valid answers: Number of valid responses received on the serial interface.");
        String register503 = loc._alize(" - 503: CRC errors counter: Number of responses received with CRC errors.");
        String register504 = loc._alize(" - 504: Serial timeout errors counter: Number of responses Not received from the connected ModBus RTU slaves.");
        String register505 = loc._alize(" - 505: Exception errors counter: Number of responses received containing ModBus exceptions.");
        String register506 = loc._alize(" - 506: TCP/IP errors counter: Number of errors detected during the TCP/IP connection.");
        String registersInfo = registersTitle + "\n" + register501 + "\n" + register502 + "\n" + register503 + "\n" + register504 + "\n" + register505 + "\n" + register506 + "\n"
                + loc._alize(" - 507: TCP/IP timeout errors counter: Number of connections closed due To expiration of the configured timeout. See parameters: Enable idle timeout And Server Idle timeout.");
        String message = offsetsInfo + "\n" + "\n" + registersInfo;
        // The message box is asynchronous, and nothing waits for it to close.
        B4XViewWrapper.XUI.MsgboxAsync(this.ba, message, loc._alize("TABLE INFO"));
        return "";
    }

    public void _btntablerevert_click() throws Exception {
        new ResumableSub_btnTableRevert_Click(this).resume(ba, null);
    }

    /**
     * Returns a localized message when the offset is reserved in the given area, or "" when it is
     * allowed. Row maps hold the TYPE option key ("1" to "4") and the TYPE combo shows the area
     * name, so both forms are matched. Holding registers match no case and are never reserved
     * here. Offsets are compared as text, so "00" does not count as 0.
     */
    public String _checkifoffsetisreserved(String offset, String registerType) throws Exception {
        String message = "";
        switch (BA.switchObjectToInt(registerType, "Coils", "1", "Discrete Inputs", "2", "Holding registers", "3",
                "Input registers", "4")) {
            case 0:
            case 1:
                if (offset.equals("0")) {
                    message = loc._alize("Offset 0 is not allowed in 'Coils' rows");
                }
                break;
            case 2:
            case 3:
                if (!offset.equals("0") && !offset.equals("1")) {
                    break;
                }
                message = loc._alize("Offset 0 and 1 are not allowed in 'Discrete Inputs' rows");
                break;
            case 6:
            case 7:
                if (offset.equals("0")) {
                    message = loc._alize("Offset 0 is not allowed on 'Input registers' rows");
                }
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Gives every field its default. It runs from innerInitialize, before _initialize stores the
     * caller's table settings.
     */
    public String _class_globals() throws Exception {
        _fx = new JFX();
        _xui = new B4XViewWrapper.XUI();
        _bc = new ByteConverter();
        _tabletoaster = new bctoast();
        _nullfieldsdefault = 0;
        _table_offset_start = 0;
        _table_lenght = 0;
        _table_extrawords_map = new Map();
        _field_numbers_default_minimum = -2147483647;
        _field_numbers_default_maximum = 2147483646;
        _table_layout_name_host = "Table_Host_CNV520_tcpsl";
        _table_layout_name_row = "";
        _table_max_n_rows = 256;
        _table_max_memory = 1000;
        _table_descriptor_filename = "";
        _table_columns_descriptors = new List();
        _table_name = "";
        _defaultrow_omnitable = new short[]{0, 1, 3, 0, 1, 100, 3, 0, 0, 0, 0, 0};
        _emptyrow = new short[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        _table_modified = false;
        _table_committed = false;
        _table_key_parameter = "";
        _rows = new List();
        _selected_index = -1;
        _highestnumberofrows = -1;
        _tableform = new Form();
        _clvtablehost = new customlistview();
        _pnlheader = new PaneWrapper.ConcretePaneWrapper();
        _btntableaddrow = new ButtonWrapper();
        _btntabledeleterow = new ButtonWrapper();
        _lbltablestatus = new LabelWrapper();
        _pnltablestatus = new PaneWrapper.ConcretePaneWrapper();
        _pnltableaddrow = new PaneWrapper.ConcretePaneWrapper();
        _btntablerevert = new ButtonWrapper();
        _lbltablechanged = new LabelWrapper();
        _lbltablefault = new LabelWrapper();
        _btntablefixfaults = new ButtonWrapper();
        _cnv520_counter_table_total_bytes = -1;
        _cnv520_counter_table_coils_bytes = -1;
        _cnv520_counter_table_holding_regs_bytes = -1;
        _cnv520_counter_table_read_discrete_input_bytes = -1;
        _cnv520_counter_table_read_input_regs_bytes = -1;
        // Sized 256 here; _initialize resizes it to the row capacity, and each
        // _cnv520_calculatecounters run sets it back to 256.
        _tableerrorstatus = new boolean[256];
        _table_fault = false;
        _moa_coils = new boolean[600];
        _moa_discrete_inputs = new boolean[200];
        _moa_holding_registers = new boolean[1000];
        _moa_input_registers = new boolean[400];
        return "";
    }

    /**
     * Empties _rows and resets the selection and the row maximum; the displayed rows are left as
     * they are. Counting an empty list sets every byte counter to 0, and while the form is showing
     * it also clears the fault display.
     */
    public String _clear() throws Exception {
        if (_rows.IsInitialized()) {
            _rows.Clear();
        }
        _selected_index = -1;
        _highestnumberofrows = -1;
        _cnv520_calculatecounters(_rows);
        return "";
    }

    public String _clvtablehost_itemclick(int index, Object value) throws Exception {
        // A list-view click selects the row and repaints, so the highlight and the delete button
        // follow the selection.
        _selected_index = index;
        _logger(loc._alize("Selected row") + " : " + BA.NumberToString(_selected_index + 1));
        _table_paint();
        return "";
    }
/**
 * Checks a list of row maps and recomputes the byte counts per area. The first pass checks each
 * row for reserved offsets, counts its bytes by TYPE, flags addresses that are negative or run
 * past the area, and marks occupied addresses to find overlaps. The second pass runs only while
 * the form is showing and tests each value against MINVAL and MAXVAL. Returns false and sets
 * _table_fault when any row is flagged, true otherwise.
 */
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
// Counters stay -1 during the scan and get the new totals only after the first loop completes.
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
for (;(step87 > 0 && _i <= limit87) || (step87 < 0 && _i >= limit87) ;_i = ((int)(0 + _i + step87))  ) {
_m.Initialize();
_m.setObject((java.util.Map)(_table_rows_i.Get(_i)));
// NPOINT and MBTCPADDRESS must parse as numbers; otherwise Double.parseDouble throws out of this
// method.
_npoint = BA.ObjectToString(_m.Get((Object)("NPOINT")));
_mbtcpaddress = BA.ObjectToString(_m.Get((Object)("MBTCPADDRESS")));
_type = BA.ObjectToString(_m.Get((Object)("TYPE")));
_i2 = 0;
_keys_cnt = 0;
_tableerrorstatus[_i] = __c.False;
// A reserved offset flags the row, but the checks go on, so its bytes are still counted.
if (_checkifoffsetisreserved(_mbtcpaddress,_type).equals("") == false) {
_tableerrorstatus[_i] = __c.True;
 };
// Coils and discrete inputs take one byte per 8 points, registers two bytes per point
switch (BA.switchObjectToInt(_type.trim(),"1","Read Coils","Coils","2","Read Discrete Inputs","Discrete Inputs","3","Read Holding registers","Holding registers","4","Read Input registers","Input registers")) {
case 0: case 1: case 2:
// Example: NPOINT 10 gives 10 / 8 = 1.25, truncated to 1, and 10 % 8 = 2 adds one byte, for 2
// bytes in all. NPOINT 16 gives exactly 2.
_keys_cnt = (int) (Double.parseDouble(_npoint)/(double)8);
if (Double.parseDouble(_npoint) % 8.0 > 0) { 
_keys_cnt = (int) (_keys_cnt+1);};
// Bytes are added before the address checks, so rows that are later flagged still count in the
// totals.
_coils_bytes = (short) (_coils_bytes+_keys_cnt);
if (Double.parseDouble(_mbtcpaddress)<0) { 
_tableerrorstatus[_i] = __c.True;
if (true) continue;
 };
// Example: address 595 with 10 points ends at 605, which is more than 600, so the row is flagged.
// Address 590 with 10 points ends at 599 and fits.
if (Double.parseDouble(_mbtcpaddress)+Double.parseDouble(_npoint)>_moa_coils.length) { 
_tableerrorstatus[_i] = __c.True;
if (true) continue;
 };
// An address already taken by an earlier row flags this row
{
final int step132 = 1;
final int limit132 = (int) (Double.parseDouble(_mbtcpaddress)+Double.parseDouble(_npoint)-1);
_i2 = (int) Double.parseDouble(_mbtcpaddress) ;
for (;(step132 > 0 && _i2 <= limit132) || (step132 < 0 && _i2 >= limit132) ;_i2 = ((int)(0 + _i2 + step132))  ) {
// Example: row 0 at address 10 with 8 points marks 10 to 17. Row 1 at 15 with 4 points finds 15
// already marked and is flagged, while row 0 stays clear.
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
// Registers take two bytes per point: 5 holding registers add 10 bytes.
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
_keys_cnt = (int) (Double.parseDouble(_npoint)*2);
// Input registers are counted the same way: 3 points add 6 bytes.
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
// Example: 2 coil bytes, 1 discrete-input byte, 10 holding-register bytes and 4 input-register
// bytes give a total of 17.
_cnv520_counter_table_total_bytes = (int) (_cnv520_counter_table_coils_bytes+_cnv520_counter_table_holding_regs_bytes+_cnv520_counter_table_read_discrete_input_bytes+_cnv520_counter_table_read_input_regs_bytes);
_i3 = 0;
// The maximum only grows here. Table_Write and the other paths reset it.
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
_n.Initialize();
_n.setObject((java.util.Map)(_table_rows_i.Get(_i3)));
_keys_cnt = 0;
_keys_cnt = _n.getSize();
{
final int step224 = 1;
final int limit224 = (int) (_keys_cnt-1);
_i = (int) (0) ;
for (;(step224 > 0 && _i <= limit224) || (step224 < 0 && _i >= limit224) ;_i = ((int)(0 + _i + step224))  ) {
_keyname = "";
// Each key of the row map is matched to a descriptor by TAG, and keys with no descriptor are
// skipped. The row counter is reused for this key loop because the first pass is done.
_keyname = BA.ObjectToString(_n.Keys().Get(_i));
_keyindex = BA.NumberToString(_finddescriptorindex_from_tag(_keyname));
if (_keyindex.equalsIgnoreCase(BA.NumberToString(-1))==__c.False) { 
_cd = new de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl._column_descriptor_cnv520_tcpsl();
_cd = (de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl._column_descriptor_cnv520_tcpsl)(_table_columns_descriptors.Get((int)(Double.parseDouble(_keyindex))));
_vvalue = BA.ObjectToString(_n.Get((Object)(_keyname)));
_maxval = "";
_maxval = _cd.MAXVAL.trim();
_minval = "";
_minval = _cd.MINVAL.trim();
// Example: MINVAL "1", MAXVAL "247" and value "300" flag the row because 300 > 247. An empty bound
// is not tested, and the value must parse as a number.
if ((_maxval.equals("")==__c.False && (double)(Double.parseDouble(_vvalue))>(double)(Double.parseDouble(_maxval))) || (_minval.equals("")==__c.False && (double)(Double.parseDouble(_vvalue))<(double)(Double.parseDouble(_minval)))) { 
_tableerrorstatus[_i3] = __c.True;
_logger(_loc._alize("Error: Value out of bounds in row")+": "+BA.NumberToString(_i3)+"  @: "+_keyname+"      "+_minval+"< ["+_vvalue+"] <"+_maxval);
// Only the first out-of-range field of a row is logged before moving to the next row.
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
for (;(step246 > 0 && _i2 <= limit246) || (step246 < 0 && _i2 >= limit246) ;_i2 = ((int)(0 + _i2 + step246))  ) {
// The first flagged row shows the fault label and the repair button while the form is showing,
// then the method returns false.
if (_tableerrorstatus[_i2]==__c.True) {
if (_tableform.IsInitialized() && _tableform.getShowing()) { 
_lbltablefault.setVisible(__c.True);
_btntablefixfaults.setVisible(__c.True);
 };
_table_fault = __c.True;
if (true) return __c.False;
 };
 }
};
// The fault is cleared only while the form is showing; otherwise _table_fault keeps its last
// value.
if (_tableform.IsInitialized() && _tableform.getShowing()) { 
_table_fault = __c.False;
_lbltablefault.setVisible(__c.False);
_btntablefixfaults.setVisible(__c.False);
_logger("[BYTECOUNT]   Coils: "+BA.NumberToString(_cnv520_counter_table_coils_bytes)+" + Discrete inputs: "+BA.NumberToString(_cnv520_counter_table_read_discrete_input_bytes)+" + Input registers: "+BA.NumberToString(_cnv520_counter_table_read_input_regs_bytes)+" + Holding registers: "+BA.NumberToString(_cnv520_counter_table_holding_regs_bytes)+"  =  Total bytes: "+BA.NumberToString(_cnv520_counter_table_total_bytes));
 };
return __c.True;
}
/**
 * Starts the counter-writing sub and returns its wrapper, so callers can WaitFor "complete" on it.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _cnv520_tablecounters_commit() throws Exception{
ResumableSub_CNV520_TableCounters_Commit rsub = new ResumableSub_CNV520_TableCounters_Commit(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Empty sub; resumable subs waiting on the "parseincomingdata" event receive the device reply
 * bytes in result[0].
 */
public void  _parseincomingdata(byte[] _data) throws Exception{
}
public String  _cnv520row_action() throws Exception{
_table_paint();
return "";
}
/**
 * Ignores changes made while UI events are suppressed, such as checkboxes set by _row_setvalues
 * during a draw.
 */
public String  _cnv520row_checkedchange(boolean _checked) throws Exception{
if (_statoprog._ignoreuievents) { 
return "";
 };
__c.LogImpl("038076419","calling from checkchanged",_xui.Color_Red);
_table_modified = __c.True;
_table_changed();
return "";
}
/**
 * A primary-button click returns at once, so only middle or secondary clicks change the selection
 * here. The row comes from the parent panel of the control that was clicked.
 */
public String  _cnv520row_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
B4XViewWrapper _sender = null;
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
// The field's tag names its column, and a field whose tag matches no descriptor is ignored.
_descindex = _finddescriptorindex_from_tag(BA.ObjectToString(_field.getTag()));
if (_descindex==-1) { 
return "";
 };
_cd = (de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl._column_descriptor_cnv520_tcpsl)(_table_columns_descriptors.Get(_descindex));
// In this branch the new text is checked as an offset against the area chosen in the same row's
// TYPE combo.
if (_cd.TAG.equals("MBTCPADDRESS") && _new.equals("1") || _new.equals("0")) { 
String _reserved = "";
int _rowindex = _clvtablehost._getitemfromview(_field.getParent());
B4XViewWrapper _rowpanel = new B4XViewWrapper();
_rowpanel = _clvtablehost._getpanel(_rowindex);
// The row's TYPE combo box tells which Modbus area the address belongs to
ComboBoxWrapper _cmbtype = new ComboBoxWrapper();
_cmbtype = (ComboBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new ComboBoxWrapper(), (ComboBox) _field_getfromtag("TYPE",_rowpanel).getObject());
_reserved = _checkifoffsetisreserved(_new,BA.ObjectToString(_cmbtype.getValue()));
// A reserved offset turns the text red, marks the table faulty and modified, and skips the range
// check below.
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
// The check returns "" for blank text, "OK" for a valid value, or a message. Blank text only sets
// a hint, and a message turns the text red.
_result = _field_editablevalue_check(_cd,_new);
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

    /**
     * Reacts to a TYPE change in a row. SWAPBIT is enabled only for coil and discrete-input types
     * and SWAPWORD only for register types, and the checkbox being disabled is unchecked.
     */
    public String _cnv520row_valuechanged(Object _v) throws Exception {
        B4XViewWrapper _tmpview = null;
        B4XViewWrapper _row_panel = null;
        int _idx_row = 0;
        CheckboxWrapper _chkswapbyte = null;
        CheckboxWrapper _chkswapword = null;
        // The sender is a control inside the row panel
        _tmpview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba));
        _idx_row = _clvtablehost._getitemfromview(_tmpview.getParent());
        _row_panel = _clvtablehost._getpanel(_idx_row);
        _chkswapbyte = new CheckboxWrapper();
        _chkswapbyte.setObject((CheckBox) (_field_getfromtag("SWAPBIT", _row_panel).getObject()));
        _chkswapword = new CheckboxWrapper();
        _chkswapword.setObject((CheckBox) (_field_getfromtag("SWAPWORD", _row_panel).getObject()));
        // Matches the area names the combo shows; option keys such as "3" match no case and leave
        // both checkboxes as they are.
        switch (BA.switchObjectToInt(BA.ObjectToString(_v), "Read Coils", "Coils", "Read Discrete Inputs",
                "Discrete Inputs", "Read Holding registers", "Holding registers", "Read Input registers",
                "Input registers")) {
            case 0:
            case 1:
                _chkswapword.setChecked(Common.False);
                _chkswapbyte.setEnabled(Common.True);
                _chkswapword.setEnabled(Common.False);
                break;
            case 2:
            case 3:
                _chkswapword.setChecked(Common.False);
                _chkswapbyte.setEnabled(Common.True);
                _chkswapword.setEnabled(Common.False);
                break;
            case 4:
            case 5:
                _chkswapbyte.setChecked(Common.False);
                _chkswapbyte.setEnabled(Common.False);
                _chkswapword.setEnabled(Common.True);
                break;
            case 6:
            case 7:
                _chkswapbyte.setChecked(Common.False);
                _chkswapbyte.setEnabled(Common.False);
                _chkswapword.setEnabled(Common.True);
                break;
        }
        // The checkbox states above are applied even while UI events are suppressed, so rows
        // filled by _row_setvalues get matching checkboxes; only the change marking is skipped.
        if (_statoprog._ignoreuievents == Common.True) {
            return "";
        }
        Common.LogImpl("037945399", "calling from valuechanged", -65536);
        _table_modified = Common.True;
        _table_changed();
        return "";
    }

    public String _event_addrow_above_action() throws Exception {
        // Inserts at the selected index, which pushes the selected row down. _table_addrow then
        // advances _selected_index by one.
        _table_addrow(_selected_index);
        return "";
    }

    public String _event_addrow_below_action() throws Exception {
        // With no selection (-1), this inserts at index 0.
        _table_addrow((int) (_selected_index + 1));
        return "";
    }

    public String _event_deleterow_action() throws Exception {
        _btntabledeleterow_click();
        return "";
    }

    /**
     * Returns "OK" whenever UI events are suppressed. Example: with MINVAL "1", the value "0" gets
     * the minimum message, while a MINVAL or MAXVAL that is not a number is not checked.
     */
    public String _field_editablevalue_check(_column_descriptor_cnv520_tcpsl _descriptor, String _value)
            throws Exception {
        if (_statoprog._ignoreuievents) {
            return "OK";
        }
        if ((_value.trim()).equals("")) {
            return "";
        }
        if (Common.IsNumber(_value) == Common.False) {
            return _loc._alize("BAD VALUE. Not a number");
        }
        if ((_descriptor.MINVAL).equals("") == false) {
            if (Common.IsNumber(_descriptor.MINVAL)) {
                if (Double.parseDouble(_value) < Double.parseDouble(_descriptor.MINVAL)) {
                    return _loc._alize("BAD VALUE. Minimum for this field is:") + " " + _descriptor.MINVAL;
                }
            }
        }
        if ((_descriptor.MAXVAL).equals("") == false) {
            if (Common.IsNumber(_descriptor.MAXVAL)) {
                if (Double.parseDouble(_value) > Double.parseDouble(_descriptor.MAXVAL)) {
                    return _loc._alize("BAD VALUE. Maximum for this field is:") + " " + _descriptor.MAXVAL;
                }
            }
        }
        return "OK";
    }

    /**
     * Returns an uninitialized wrapper when no descriptor has this ID or the descriptor's TAG is
     * empty, and callers test IsInitialized. _id must parse as a number.
     */
    public B4XViewWrapper _field_getfromid(String _id, B4XViewWrapper _rowpanel) throws Exception {
        int _descriptor_idx = 0;
        String _tagname = "";
        B4XViewWrapper _emptyview = null;
        _emptyview = new B4XViewWrapper();
        _descriptor_idx = _finddescriptorindex_from_id(_id);
        if (_descriptor_idx == -1) {
            return _emptyview;
        }
        _tagname = ((_column_descriptor_cnv520_tcpsl) _table_columns_descriptors.Get(_descriptor_idx)).TAG;
        if ((_tagname).equals("")) {
            return _emptyview;
        }
        return _field_getfromtag(_tagname, _rowpanel);
    }

    /**
     * Searches only the direct children of the row panel, and the first view whose tag equals the
     * name wins. Returns an uninitialized wrapper when none matches.
     */
    public B4XViewWrapper _field_getfromtag(String _tagname, B4XViewWrapper _rowpanel) throws Exception {
        B4XViewWrapper _vw = null;
        final int limit = _rowpanel.getNumberOfViews() - 1;
        for (int _i = 0; _i <= limit; _i++) {
            _vw = _rowpanel.GetView(_i);
            if ((_vw.getTag()).equals((Object) (_tagname))) {
                return _vw;
            }
        }
        return new B4XViewWrapper();
    }

    /**
     * Reserves _howmany consecutive free cells in _arrayinput and returns the index of the first,
     * or -1 when no such run exists. Reserved cells are set to true in the caller's array.
     */
    public int _findallocation(boolean[] _arrayinput, int _howmany, int _start_idx) throws Exception {
        int _j = 0;
        boolean _freespace = false;
        int _k = 0;
        int _freecount = 0;
        int _blockstart = 0;
        int _i = 0;
        // First try the requested position
        if (_start_idx >= 0 && _start_idx + _howmany <= _arrayinput.length) {
            _freespace = Common.True;
            for (_j = _start_idx; _j <= _start_idx + _howmany - 1; _j++) {
                if (_j > _arrayinput.length - 1 || _arrayinput[_j] == Common.True) {
                    _freespace = Common.False;
                    break;
                }
            }
            if (_freespace == Common.True) {
                for (_k = _start_idx; _k <= _start_idx + _howmany - 1; _k++) {
                    _arrayinput[_k] = Common.True;
                }
                // Return the index of the allocation
                return _start_idx;
            }
        }
        // Otherwise take the first run of free cells that is long enough
        _freecount = 0;
        _blockstart = -1;
        // Example: length 10, cells 0 and 1 taken, 3 cells requested at 1. Cell 1 is taken, so the
        // scan, which always starts at 0, finds 2, 3 and 4 free, marks them and returns 2.
        for (_i = 0; _i <= _arrayinput.length - 1; _i++) {
            if (_arrayinput[_i] != Common.True) {
                if (_freecount == 0) {
                    _blockstart = _i;
                }
                _freecount = _freecount + 1;
                if (_freecount == _howmany) {
                    for (_k = _blockstart; _k <= _blockstart + _howmany - 1; _k++) {
                        _arrayinput[_k] = Common.True;
                    }
                    return _blockstart;
                }
            } else {
                // A taken cell resets the run, so only contiguous free cells count.
                _freecount = 0;
                _blockstart = -1;
            }
        }
        return -1;
    }

    /**
     * _id is parsed with Double.parseDouble and compared with each ID. The first match wins, and
     * -1 means none.
     */
    public int _finddescriptorindex_from_id(String _id) throws Exception {
        final int limit = _table_columns_descriptors.getSize() - 1;
        for (int _i = 0; _i <= limit; _i++) {
            if (((_column_descriptor_cnv520_tcpsl) _table_columns_descriptors.Get(_i)).ID == Double.parseDouble(_id)) {
                return _i;
            }
        }
        return -1;
    }

    /**
     * The match is exact and case-sensitive; the first match wins, and -1 means none.
     */
    public int _finddescriptorindex_from_tag(String _tag) throws Exception {
        final int limit = _table_columns_descriptors.getSize() - 1;
        for (int _i = 0; _i <= limit; _i++) {
            if ((((_column_descriptor_cnv520_tcpsl) _table_columns_descriptors.Get(_i)).TAG).equals(_tag)) {
                return _i;
            }
        }
        return -1;
    }

    /**
     * Returns the rows as they should be written: read from the panels while the form is showing,
     * otherwise the stored rows.
     */
    public List _generateuirows() throws Exception {
        boolean _savetoulist = false;
        List _ulist = null;
        short[] _values = null;
        Map _rowmap = null;
        // Without a visible form the stored rows are returned, otherwise the rows are read from the UI
        if (_tableform.IsInitialized() == Common.False || _tableform.getShowing() == Common.False) {
            _savetoulist = Common.True;
        } else {
            _ulist = new List();
            _ulist.Initialize();
            final int limit = _clvtablehost._getsize() - 1;
            for (int _i = 0; _i <= limit; _i++) {
                // Each panel is read with _row_getvalues and turned back into a TAG-to-value map,
                // the same shape as the items of _rows.
                _values = _row_getvalues(_i);
                _rowmap = _values2map(_values);
                _ulist.Add(_rowmap.getObject());
            }
            _savetoulist = Common.False;
        }
        if (_savetoulist == Common.True) {
            // This returns the _rows list itself, so a caller that changes the result changes the
            // stored rows.
            return _rows;
        } else {
            return _ulist;
        }
    }

    /**
     * Stores the table settings, loads the column descriptors from the named asset and computes
     * the counters of an empty table. When loading fails, it logs and returns early, leaving _rows
     * uninitialized.
     */
    public String _initialize(BA _ba, String _table_name_in, String _table_keyparameter_in,
            int _table_offset_start_in, int _table_lenght_in, String _table_extrawords, String _table_json_filename,
            String _table_layout_name_row_in, int _table_max_n_rows_in, int _table_max_memory_in) throws Exception {
        // Runs first so that the defaults from _class_globals are in place before they are
        // overwritten below.
        innerInitialize(_ba);
        boolean _ret = false;
        String[] _extra = null;
        int _m = 0;
        _table_max_n_rows = _table_max_n_rows_in;
        _table_max_memory = _table_max_memory_in;
        _table_name = _table_name_in;
        _table_layout_name_row = _table_layout_name_row_in;
        _table_key_parameter = _table_keyparameter_in;
        _table_offset_start = _table_offset_start_in;
        _table_lenght = _table_lenght_in;
        // One fault flag per possible row.
        _tableerrorstatus = new boolean[_table_max_n_rows];
        _table_extrawords_map.Initialize();
        _selected_index = -1;
        _highestnumberofrows = -1;
        // Extra words come as a ';' separated list of numbers
        _extra = Regex.Split(";", _table_extrawords);
        for (int _i = 0; _i <= _extra.length - 1; _i++) {
            if (Common.IsNumber(_extra[_i])) {
                _m = (int) (Double.parseDouble(_extra[_i]));
                _table_extrawords_map.Put((Object) (_m), (Object) (_m));
            }
        }
        _ret = _json_devour(_table_json_filename);
        if (_ret == Common.False) {
            // Highlighted in red
            _main._loggerhighlight(_table_name + "  " + _loc._alize("ERROR: table initialization failed"), -65536);
            return "";
        }
        _modbus._modbusaddress = -1;
        _rows.Initialize();
        // Counting the empty list sets every byte counter to 0.
        _cnv520_calculatecounters(_rows);
        return "";
    }

    /**
     * Rebuilds the descriptor list from a JSON array in the assets folder. Each object becomes one
     * descriptor, in array order, with defaults for missing keys. Returns false only when reading
     * or parsing the array fails.
     */
    public boolean _json_devour(String _assetname) throws Exception {
        JSONParser _parser = new JSONParser();
        BA.IterableList _jmap = null;
        String _cs = "";
        Map _itemnamemap = null;
        _column_descriptor_cnv520_tcpsl _descriptor = null;
        String _options = "";
        Map _optionsmap = null;
        String[] _split = null;
        String[] _c = null;
        _table_columns_descriptors.Initialize();
        try {
            // The descriptors are a JSON array in the assets folder
            _cs = File.ReadString(File.getDirAssets(), _assetname);
            _parser.Initialize(_cs);
            // The top level must be a JSON array; anything else throws inside the try and gives
            // false.
            _jmap = _parser.NextArray();
        } catch (Exception e) {
            ba.setLastException(e);
            _logger(Common.LastException(ba).getMessage());
            return Common.False;
        }
        final int size = _jmap.getSize();
        for (int _i = 0; _i < size; _i++) {
            _itemnamemap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _jmap.Get(_i));
            _descriptor = new _column_descriptor_cnv520_tcpsl();
            // Missing keys get defaults: ID -1, TAG "NULL", READONLY false, DECIMALS 0 and empty
            // bounds.
            _descriptor.ID = (int) (BA.ObjectToNumber(_itemnamemap.GetDefault((Object) ("ID"), (Object) (-1))));
            _descriptor.TAG = BA.ObjectToString(_itemnamemap.GetDefault((Object) ("TAG"), (Object) ("NULL")));
            _descriptor.READONLY = BA.ObjectToBoolean(_itemnamemap.GetDefault((Object) ("READONLY"), (Object) (Common.False)));
            _descriptor.MINVAL = BA.ObjectToString(_itemnamemap.GetDefault((Object) ("MINVAL"), (Object) ("")));
            _descriptor.MAXVAL = BA.ObjectToString(_itemnamemap.GetDefault((Object) ("MAXVAL"), (Object) ("")));
            _descriptor.DECIMALS = (int) (BA.ObjectToNumber(_itemnamemap.GetDefault((Object) ("DECIMALS"), (Object) (0))));
            _descriptor.VALUETYPE = BA.ObjectToString(_itemnamemap.GetDefault((Object) ("VALUETYPE"), (Object) ("")));
            _descriptor.UITYPE = BA.ObjectToString(_itemnamemap.GetDefault((Object) ("UITYPE"), (Object) ("")));
            _descriptor.DESCRIPTION = BA.ObjectToString(_itemnamemap.GetDefault((Object) ("DESCRIPTION"), (Object) ("No description available")));
            _options = BA.ObjectToString(_itemnamemap.GetDefault((Object) ("OPTIONS"), (Object) ("")));
            if (!_options.equals("")) {
                // Options are "key:value" pairs separated by '|'
                _split = Regex.Split("\\|", _options);
                _optionsmap = new Map();
                _optionsmap.Initialize();
                for (int _x = 0; _x <= _split.length - 1; _x++) {
                    _c = Regex.Split(":", _split[_x]);
                    _optionsmap.Put((Object) (_c[0]), (Object) (_c[1]));
                }
                _descriptor.OPTIONS = _optionsmap;
            }
            _table_columns_descriptors.Add((Object) (_descriptor));
        }
        return Common.True;
    }

    /**
     * Behaves like the row mouse handler: only middle or secondary clicks on the row-number label
     * select the row.
     */
    public String _lblrow_nr_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception {
        B4XViewWrapper _tmpview = null;
        if (_e.getPrimaryButtonPressed() == Common.True) {
            return "";
        }
        if (_e.getMiddleButtonPressed() == Common.True) {
            Common.LogImpl("037486594", "Midlemouse clicked!", 0);
        }
        if (_e.getSecondaryButtonPressed() == Common.True) {
            Common.LogImpl("037486595", "Rightmouse clicked!", 0);
        }
        _tmpview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba));
        _selected_index = _clvtablehost._getitemfromview(_tmpview.getParent());
        _logger(_loc._alize("Selected row") + " : " + BA.NumberToString((_selected_index + 1)));
        _table_paint();
        return "";
    }

    /**
     * Always writes to the B4X log. The status label changes only while the form is showing, with
     * the status panel fading from gray to white in 100 ms.
     */
    public String _logger(String _c) throws Exception {
        B4XViewWrapper _pn = null;
        Common.LogImpl("036569089", _c, 0);
        if (_tableform == null) {
            return "";
        }
        // The status bar is only updated while the form is showing
        if (_tableform.IsInitialized() == Common.False || _tableform.getShowing() == Common.False) {
            return "";
        }
        _pn = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnltablestatus.getObject());
        _pn.SetColorAnimated((int) (100), _xui.Color_Gray, _xui.Color_White);
        _lbltablestatus.setText(_c);
        return "";
    }

    /**
     * Turns a row map into shorts in the order the map's keys are iterated; key names are ignored.
     * The array is as long as the larger of the descriptor count and the key count, and unfilled
     * slots stay 0. Values are cast to int, then to short, so 40000 becomes -25536.
     */
    public short[] _map2values(Map _je) throws Exception {
        short[] _values = null;
        int _arraypointer = 0;
        BA.IterableList _jekeys = null;
        _values = new short[(int) (Common.Max(_table_columns_descriptors.getSize(), _je.getSize()))];
        _arraypointer = 0;
        _jekeys = _je.Keys();
        final int size = _jekeys.getSize();
        for (int _i = 0; _i < size; _i++) {
            _values[_arraypointer] = (short) (int) (BA.ObjectToNumber(_je.Get(BA.ObjectToString(_jekeys.Get(_i)))));
            _arraypointer = _arraypointer + 1;
        }
        return _values;
    }

    /**
     * Fades the row panel to white over 500 ms, and only while the form is showing.
     */
    public String _row_blink(int _n_row) throws Exception {
        B4XViewWrapper _p = null;
        if (_tableform.IsInitialized() == Common.False || _tableform.getShowing() == Common.False) {
            return "";
        }
        _p = _clvtablehost._getpanel(_n_row);
        _p.SetColorAnimated((int) (500), _xui.Color_ARGB((int) (255), (int) (51), (int) (51), (int) (102)), _xui.Color_White);
        return "";
    }

    /**
     * The index is checked against the list view, not _rows. Exceptions are logged and reported as
     * false.
     */
    public boolean _row_delete(int _n_row) throws Exception {
        try {
            if (_n_row < 0 || _n_row >= _clvtablehost._getsize()) {
                return Common.False;
            }
            _clvtablehost._removeat(_n_row);
            _clvtablehost._sv.getScrollViewInnerPanel().setHeight(_clvtablehost._sv.getScrollViewInnerPanel().getHeight());
            return Common.True;
        } catch (Exception e) {
            ba.setLastException(e);
            _logger(_loc._alize("Error deleting row") + ": " + Common.LastException(ba).getMessage());
            return Common.False;
        }
    }

/**
 * Inserts a new row panel at _rowid and fills it, but only while the form is showing.
 */
public String  _row_draw(int _rowid,short[] _defaultvalues) throws Exception{
int _row_target = 0;
B4XViewWrapper _p = null;
// rows are drawn only while the table form is open
if (_tableform.IsInitialized()==Common.False || _tableform.getShowing()==Common.False) { 
return "";
 };
_row_target = _rowid;
_p = _xui.CreatePanel(ba,"");
// The panel is 600 by 36 dip. Its tag and its list value are the row id, which _row_getpanelevo
// looks up.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.DipToCurrent(((int) 600)),Common.DipToCurrent(((int) 36)));
_p.LoadLayout(_table_layout_name_row,ba);
_p.setTag((Object)(_rowid));
_clvtablehost._insertat(_row_target,_p,(Object)(_row_target));
// Null or empty values fall back to _row_getdefault.
if (_defaultvalues!=null && _defaultvalues.length>0) { 
_row_setvalues(_row_target,_defaultvalues);
 }else {
_row_setvalues(_row_target,_row_getdefault());
 };
return "";
}
/**
 * Returns the shared array, not a copy, so a caller that changes it changes every later default
 * row.
 */
public short[]  _row_getdefault() throws Exception{
return _defaultrow_omnitable;
}
/**
 * Finds the panel whose stored list value equals the row id. Each stored value must parse as a
 * number; when nothing matches, it logs and returns an uninitialized wrapper.
 */
public B4XViewWrapper  _row_getpanelevo(int _rowid) throws Exception{
int _n = 0;
String _rd = "";
// the value stored with each list item is the row id
for (_n = 0; _n <= _clvtablehost._getsize()-1; _n++) {
_rd = BA.ObjectToString(_clvtablehost._getvalue(_n));
if (_rowid==(double)(Double.parseDouble(_rd))) { 
return _clvtablehost._getpanel(_n);
 };
 }
Common.LogImpl("036175881","WARNING, ROW "+BA.NumberToString(_rowid)+" NOT FOUND",_xui.Color_Red);
return new B4XViewWrapper();
}
/**
 * Reads one displayed row into an array indexed by descriptor ID. An index outside the list or a
 * missing panel gives an empty array. The array is as long as the panel's view count, so every
 * descriptor ID must be below that count.
 */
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
if (_rowi<0 || _rowi>_clvtablehost._getsize()-1) { 
return _ms;
 };
_p = _clvtablehost._getpanel(_rowi);
if (_p.IsInitialized()==Common.False) { 
return _ms;};
_out = new short[_p.getNumberOfViews()];
_m = new Map();
_m.Initialize();
for (_n = 0; _n <= _table_columns_descriptors.getSize()-1; _n++) {
_d = (_column_descriptor_cnv520_tcpsl) (_table_columns_descriptors.Get(_n));
_f = _field_getfromid(BA.NumberToString(_d.ID),_p);
// A descriptor with no matching field is logged and skipped, so its slot stays 0.
if (_f.IsInitialized()==Common.False) { 
_disp = "Error, table field not initialized during write @"+BA.NumberToString(_n);
Common.LogImpl("036044820",_disp,main._xui.Color_Red);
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
// Label text that is not a number is logged and read as 0.
if (Common.IsNumber(_disp)==Common.False) { 
_disp = "BAD VALUE=["+_d.TAG+"] @"+BA.NumberToString(_n);
Common.LogImpl("036044835",_disp,_xui.Color_Red);
_out[_d.ID] = 0;
break;
 };
// Example: the text "12.7" is stored as 12.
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
// With no selection the index is -1; the field is logged and read as 0.
if (_ix<0) { 
_disp = "BAD VALUE=["+_d.TAG+"] @"+BA.NumberToString(_n);
Common.LogImpl("036044893",_disp,_xui.Color_Red);
_out[_d.ID] = 0;
break;
 };
// The selected text is mapped back to its key. Example: with options {"0":"Off","1":"On"}, the
// text "On" gives key "1", stored as 1. When two keys share a text, the first in key order wins.
_desc = BA.ObjectToString(_cb.getItems().Get(_ix));
_done = Common.False;
// the stored value is the option key whose description is the selected item
final BA.IterableList group86 = _d.OPTIONS.Keys();
final int groupLen86 = group86.getSize();
for (int index86 = 0; index86 < groupLen86; index86++){
_k = BA.ObjectToString(group86.Get(index86));
if ((_desc).equals(BA.ObjectToString(_d.OPTIONS.Get((Object)(_k))))) { 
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
// Fields with no UI type always read as 0.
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
/**
 * Both positions must lie inside the list view. The moved panel's list value becomes "", and
 * _table_orderfixrows later sets it to the row's position.
 */
public boolean  _row_move(int _movefromposition,int _moveatposition) throws Exception{
B4XViewWrapper _p = null;
try {
if (_movefromposition<0 || _movefromposition>=_clvtablehost._getsize() || _moveatposition<0 || _moveatposition>=_clvtablehost._getsize()) { 
return Common.False;
 };
_p = _clvtablehost._getpanel(_movefromposition);
_clvtablehost._removeat(_movefromposition);
_clvtablehost._insertat(_moveatposition,_p,(Object)(""));
_clvtablehost._sv.getScrollViewInnerPanel().setHeight(_clvtablehost._sv.getScrollViewInnerPanel().getHeight());
return Common.True;
 } 
       catch (Exception e16) {
			ba.setLastException(e16);
_logger(_loc._alize("Error moving row")+" : "+Common.LastException(ba).getMessage());
return Common.False;
 }
}
/**
 * Turns the values into a map and stores it at index _aa. A map whose NUMBER equals that of any
 * stored row is dropped, even when it would replace that same row. An index at or beyond the size
 * appends: saving at 5 into 2 rows stores it at index 2.
 */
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
// Both NUMBER values come from _values2map as Short, so equal numbers compare equal.
if ((_m.Get((Object)("NUMBER"))).equals(_m2.Get((Object)("NUMBER")))) { 
Common.LogImpl("035782670","SAME ROW ID ["+BA.ObjectToString(_m.Get((Object)("NUMBER")))+"],DUPLICATE PROTECTION TRIGGERED, PACKET IGNORED",_xui.Color_Red);
return "";
 };
 }
};
if (_rows.getSize()<=_aa) { 
_rows.Add((Object)(_m.getObject()));}
else {
_rows.RemoveAt(_aa);
_rows.InsertAt(_aa,(Object)(_m.getObject()));};
return "";
}
/**
 * Writes values into the displayed row _rowid. Value z goes to the field whose descriptor ID is z
 * and is handled by the UI type of the descriptor at list position z. An index outside the list or
 * a missing panel does nothing.
 */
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
// Any non-zero value checks the box.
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
// The combo items are rebuilt from OPTIONS on every call, in key order, so an earlier selection is
// cleared.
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
_disp = BA.ObjectToString(_d.OPTIONS.GetDefault((Object)(_strvalue),(Object)("")));
_done = Common.False;
for (_n = 0; _n <= _cb.getItems().getSize()-1; _n++) {
if ((_cb.getItems().Get(_n)).equals((Object)(_disp))) { 
_cb.setSelectedIndex(_n);
_done = Common.True;
break;
 };
 }
// When the value has no option text, nothing is selected and the miss is logged.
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
/**
 * Logs every row as key=value lines under a separator with its index. An uninitialized list logs
 * nothing.
 */
public String  _rows_print(anywheresoftware.b4a.objects.collections.List _data) throws Exception{
int _j = 0;
anywheresoftware.b4a.objects.collections.Map _row = null;
String _k = "";
anywheresoftware.b4a.BA.IterableList group2;
int index2;
int groupLen2;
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
// Runs asynchronously; the form may not be drawn yet when this returns.
ResumableSub_Show rsub = new ResumableSub_Show(this);
rsub.resume(ba, null);
}
/**
 * Inserts a default row into the list view at _index when both the stored and the displayed row
 * counts are below _table_max_n_rows, and otherwise shows a toast. The rows are renumbered after
 * the insert, and the table is marked modified.
 */
public String  _table_addrow(int _index) throws Exception{
if (_rows.getSize()<_table_max_n_rows && _clvtablehost._getsize()<_table_max_n_rows) { 
_row_draw(_index,(short[]) __c.Null);
_table_orderfixrows();
// The selection moves down one, so after an insert above it the same row stays selected.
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
/**
 * Returns at once unless the form exists and is showing.
 */
public String  _table_changed() throws Exception{
de.zalvorix.wpemg.parameter _par = null;
if (_tableform.IsInitialized()==__c.False) { 
if (true) return "";};
if (_tableform.getShowing()==__c.False) { 
if (true) return "";};
__c.LogImpl("034865156","TABLE CHANGED: "+BA.ObjectToString(_table_modified),-65536);
// While changes are pending, the revert button is shown, fault flags and colours are refreshed
// from the display, and the device's key parameter is set to "1" so the parameter list reflects
// the change.
if (_table_modified) { 
_btntablerevert.SetAlphaAnimated(1000,1.0);
_lbltablechanged.setText(_loc._alize("Pending changes"));
_lbltablechanged.setVisible(__c.True);
_btntablerevert.setVisible(__c.True);
// recalculate the counters and repaint the table
_cnv520_calculatecounters(_generateuirows());
_table_paint();
_par = _main._connecteddevice._findparameter(_table_key_parameter);
// When the parameter already holds "1", this returns before setting it again and refreshing the
// list.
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
// The parameter is reset, and the list refreshed, only when it holds changes.
if (_par._value_hasbeenmodified) { 
_par._resetchanges();
__c.CallSubDelayed(ba,(Object)(_main.getObject()),"ParList_UpdateValues");
 };
 };
return "";
}
/**
 * Rebuilds _rows from the displayed rows in their order, then marks the table modified so
 * _table_changed refreshes the display. Does nothing unless the form is showing. Through
 * _row_save, a displayed row whose NUMBER repeats an earlier one is dropped.
 */
public String  _table_collimate() throws Exception{
int _j = 0;
if (_tableform.IsInitialized()==__c.False) { 
if (true) return "";};
if (_tableform.getShowing()==__c.False) { 
if (true) return "";};
_j = 0;
// Initialize starts a new empty list, so the previous stored rows are discarded before the copy.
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
/**
 * Renumbers the displayed rows: the first value of row j becomes j + 1, and the panel's tag and
 * list value are set to the same number. Does nothing unless the form is showing.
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
_v = _row_getvalues(_j);
// _row_getvalues always returns an array; an empty one means the panel could not be read and is
// skipped by the length test.
if (_v== null) { 
if (true) continue;};
if (_v.length>0) { 
// the first value of each row is its 1-based position
if (_v[(int) (0)]!=_j+1) { 
_v[(int) (0)] = (short) (_j+1);};
_row_setvalues(_j,_v);
_p = _clvtablehost._getpanel(_j);
// Keeping the tag and the list value equal to the position lets _row_getpanelevo find the panel
// after moves and deletions.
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
/**
 * Resets the selection so a reopened form starts with no row selected.
 */
public String  _tableform_closed() throws Exception{
_selected_index = (int) (-1);
return "";
}
public void  _tableform_closerequest(anywheresoftware.b4j.objects.NodeWrapper.ConcreteEventWrapper _eventdata) throws Exception{
ResumableSub_TableForm_CloseRequest rsub = new ResumableSub_TableForm_CloseRequest(this,_eventdata);
rsub.resume(ba, null);
}
/**
 * Handles the window's close request. The request is consumed so the window stays open; an
 * unmodified table then closes directly, otherwise the user chooses Save, Cancel or Discard.
 */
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
// Consume stops the default close, so each branch below closes the form itself.
_eventdata.Consume();
if (true) break;

case 1:
this.state = 4;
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
// The buttons are positive "Save", cancel "Cancel" and negative "Discard", and the choice arrives
// through the msgbox_result event.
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
// -1 is the positive button (Save) and -2 the negative one (Discard). Any other result is a
// cancel, which leaves the form open with its changes.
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
// Save only copies the display into _rows and marks it modified; nothing is sent to the device
// here.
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
_keypar = parent._main._connecteddevice._findparameter(parent._table_key_parameter);
// Discard resets the key parameter and the modified flag and closes the form; _rows is not
// changed.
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
/**
 * Writes stored row _rowid to the device, waits for the reply, and returns false only when the
 * reply carries function code 16. Table_Write reads the result as a failure flag.
 */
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
// One register per column. Example: offset start 1000 and 12 descriptors put row 2 at 1000 + 2 *
// 12 = 1024.
_rowoffset = (int) (parent._table_offset_start+_rowid*parent._table_columns_descriptors.getSize());
parent.__c.LogImpl("037158914","[TABLE WRITE] row:"+BA.NumberToString(_rowid)+" off:"+BA.NumberToString(_rowoffset),0);
// _rowid must index an existing stored row; Table_Write passes only indexes below the row count.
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
// The shorts become bytes, two per value, which _writebytes wraps into the write request.
_payloadbytes = parent._bc.ShortsToBytes(_s);
_wcommand = parent._modbus._writebytes(_rowoffset,_payloadbytes);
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
// Both a function-3 reply and any other code lead to true, meaning failed; only 16 gives false.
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
/**
 * Empty sub whose name is the event CloseRequest waits on for the dialog result.
 */
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Builds a row map from values by position: value j goes under the TAG of descriptor j. Extra
 * values beyond the descriptor list are logged and dropped. Descriptors that share a TAG, such as
 * several "NULL" columns, end up as one key holding the last of their values.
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
_toret.Put((Object)(((_column_descriptor_cnv520_tcpsl)_table_columns_descriptors.Get(_j)).TAG),(Object)(_vals[_j]));
 }
};
if (true) return _toret;
return null;
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception{
// The sender is stored so that Sender(ba) works inside the called sub.
BA.senderHolder.set(_sender);
if (BA.fastSubCompare(_sub, "LOGGER")) {
return _logger((String) _args[0]);
}
// Only LOGGER is dispatched here; any other name returns SubNotFound.
return BA.SubDelegator.SubNotFound;
}

/**
 * Overwrites one device row with _emptyrow, at the same offset formula as Table_Write_Row, and
 * returns the same failure flag.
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
// Example: offset start 1000 and 12 descriptors put row 4 at 1048.
_rowoffset = (int) (parent._table_offset_start+_rowid*parent._table_columns_descriptors.getSize());
_payloadbytes = parent._bc.ShortsToBytes(parent._emptyrow);
_wcommand = parent._modbus._writebytes(_rowoffset,_payloadbytes);
parent._statoprog._udptrace_addoffset(_rowoffset);
parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand,parent._statoprog._remote_device_ip);
parent.__c.LogImpl("037224458","waiting...",0);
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
 * Checks the displayed rows, copies them into _rows, and writes each row with up to four attempts.
 * It then overwrites leftover device rows with empty rows up to _highestnumberofrows and finally
 * writes the byte counters. Returns false when the check fails or a row fails every attempt.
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
// The check uses the displayed rows while the form is showing and the stored rows otherwise.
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
// The message appears only while the form is showing, and false is returned either way.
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
// The stored rows are rebuilt from the display only after the check has passed.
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
// _currenttry runs from 0 to _retries, so each row gets up to 4 attempts.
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
_writefailed = parent.__c.True;
if (true) break;

case 12:
this.state = 21;
// Loops while the last attempt failed and attempts remain.
while (_writefailed==parent.__c.True && _currenttry<=_retries) {
this.state = 14;
if (true) break;
}
if (true) break;

case 14:
this.state = 15;
// The result of Table_Write_Row is its failure flag.
parent.__c.WaitFor("complete", ba, this, parent._table_write_row(_rowIndex));
this.state = 50;
return;
case 50:
this.state = 15;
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
// After four failures _currenttry is 4, which is more than 3, so the write stops; rows already
// written stay on the device.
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
// Each row is followed by a pause of the polling interval before the next request.
parent.__c.Sleep(ba,this,parent._statoprog._polling_interval);
this.state = 52;
return;
case 52:
this.state = 49;
if (true) break;

case 25:
this.state = 45;
// Example: a maximum of 5 and 4 stored rows give empty rows at indexes 4 and 5, logged as 5 - 4 +
// 1 = 2.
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
// The counters are written only after all rows and empty rows.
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
// -1 lets the next counter run start the maximum from the current row count.
parent._highestnumberofrows = (int) (-1);
parent._logger(parent._loc._alize("Table successfully updated!"));
// Clearing the flag before _table_changed hides the revert button and resets the key parameter's
// changes.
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
 * Redraws the list from _rows, so display edits that were not copied into _rows are lost. Returns
 * false when the form is not showing.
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
// Events are suppressed so the redraw's field setters do not mark the table modified. The short
// sleeps let queued UI events pass before the flag is cleared.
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
_result = (boolean) result[0];
parent._table_modified = parent.__c.False;
parent._table_changed();
parent.__c.Sleep(ba,this,10);
this.state = 9;
return;
case 9:
this.state = -1;
parent._statoprog._ignoreuievents = parent.__c.False;
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
return;}

            }
        }
    }
}

    /**
     * Reads one row from the device into _rows. Returns true when the reading should stop and
     * false after a row has been stored.
     */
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
this.state = 26;
return;
case 26:
this.state = 5;
_incoming = (byte[]) result[0];
if (true) break;

case 5:
this.state = 8;
// No reply, or a reply shorter than two bytes, ends the reading.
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
// The register values of the reply; the first one is the row's index.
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
// The row is stored at _rowid through _row_save, which drops it when its NUMBER repeats a stored
// row.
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
// Any other function code is logged and ends the reading.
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
    /**
     * Reads rows 0, 1, 2 and so on until Table_Read_Row returns true, then recomputes the
     * counters. The first row index is 0.
     */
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
// A zero sleep yields once so the flag is set before the first request goes out.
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
// The index advances only after a row has been stored, so it counts the rows read.
_indiceriga = (int) (_indiceriga+1);
if (true) break;

case 11:
this.state = 5;
// Every read, the last one included, is followed by a BlickCOM call and a pause of the polling
// interval.
Common.CallSubDelayed(ba,(Object)(parent._main.getObject()),"BlickCOM");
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
parent._statoprog._ignoreuievents = parent.__c.False;
anywheresoftware.b4a.keywords.Common.LogImpl("037290009","[TABLE "+parent._table_name+"] Table READ complete!",0);
// Example: after reading 3 rows the maximum is 3, so the next write also writes an empty row at
// index 3; its leading 0 is what Table_Read_Row takes as the end of the table.
parent._highestnumberofrows = parent._rows.getSize();
parent._selected_index = (int) (-1);
// The counters come from the stored rows; the range checks run only while the form is showing.
parent._cnv520_calculatecounters(parent._rows);
Common.ReturnFromResumableSub(this, true);
return;

default:
if (true) break;
            }
        }
    }
    }
    /**
     * Colours each displayed row by selection and fault, and shows the delete button only while a
     * row is selected. Returns at once when the form is not showing.
     */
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
// A selection beyond the last row is logged and cleared.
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
_motherpanel.setColor(-65536);
if (true) break;

case 21:
this.state = 22;
_motherpanel.setColor(-1);
if (true) break;

case 22:
this.state = 30;
// A 1 ms sleep after each row spreads the painting over several UI cycles, so _table_paint returns
// before all rows are coloured.
Common.Sleep(ba,this,1);
this.state = 31;
return;
case 31:
this.state = 30;
if (true) break;

case 23:
this.state = 28;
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
    /**
     * Rebuilds the list view from _rows, then recomputes the counters from the new panels and
     * repaints. Returns false when the form is not showing.
     */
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
// Removes every existing panel before the stored rows are drawn again.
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
// The counters are taken from the panels just drawn, not from _rows.
parent._cnv520_calculatecounters(parent._generateuirows());
parent._table_paint();
Common.Sleep(ba,this,0);
this.state = 14;
return;
case 14:
this.state = -1;
// A fresh draw matches _rows, so the table counts as unmodified.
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

	// Creates the table form on first use, shows it and redraws the table
	// while UI events are suppressed.
	public static class ResumableSub_Show extends BA.ResumableSub {
		tabella_cnv520_21ad_tcpsl parent;
		boolean _result = false;

		public ResumableSub_Show(tabella_cnv520_21ad_tcpsl parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						continue;
					case 1:
						state = 4;
						if (!parent._tableform.IsInitialized()) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						// The form is created once, 1280 by 600 dip, with the host layout loaded
						// and the toaster attached to its root pane.
						parent._tableform.Initialize(ba, "TableForm", Common.DipToCurrent(1280), Common.DipToCurrent(600));
						parent._tableform.SetFormStyle("DECORATED");
						parent._tableform.getRootPane().LoadLayout(ba, parent._table_layout_name_host);
						main._logger(parent._table_name + " " + loc._alize("Created successfully"));
						parent._tableform.setTitle(parent._table_name);
						parent._tabletoaster._initialize(ba,
								(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
								parent._tableform.getRootPane().getObject()));
						continue;
					case 4:
						state = 7;
						// Show is called only when the form is hidden; an already visible form is
						// just redrawn.
						if (!parent._tableform.getShowing()) {
							state = 6;
						}
						continue;
					case 6:
						state = 7;
						parent._tableform.Show();
						continue;
					case 7:
						state = -1;
						// Events stay suppressed until the draw and _table_changed have finished.
						statoprog._ignoreuievents = true;
						Common.Sleep(ba, this, 100);
						state = 8;
						return;
					case 8:
						state = -1;
						Common.WaitFor("complete", ba, this, parent._table_draw());
						state = 9;
						return;
					case 9:
						state = -1;
						_result = (Boolean) result[0];
						parent._table_changed();
						statoprog._ignoreuievents = false;
						continue;
					default:
						continue;
				}
			}
		}
	}

	// Writes the table byte counters to the device, one register per transaction,
	// waiting for the reply and the polling interval after each write.
	public static class ResumableSub_CNV520_TableCounters_Commit extends BA.ResumableSub {
		tabella_cnv520_21ad_tcpsl parent;
		byte[] _wcommand_coils = null;
		byte[] _incoming = null;
		byte[] _wcommand_discrete = null;
		byte[] _wcommand_inputregs = null;
		byte[] _wcommand_holdingregs = null;
		byte[] _wcommand_total = null;
		String _logmsg = "";

		public ResumableSub_CNV520_TableCounters_Commit(tabella_cnv520_21ad_tcpsl parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						state = -1;
						this.parent._logger(loc._alize("[TABLE] Writing counters..."));

						//transaction 1: coils
						_wcommand_coils = modbus._writesingleregisterbyte(2055,
								(short) this.parent._cnv520_counter_table_coils_bytes);
						// Each counter goes to its own register offset, which is also added to the
						// UDP trace. The value is cast to short, so a counter that was never
						// computed is sent as -1.
						statoprog._udptrace_addoffset(2055);
						main._udpmodbus._udp_sendunicast_bytes(_wcommand_coils, statoprog._remote_device_ip);
						// Each write waits for its reply and a pause of the polling interval
						// before the next one is sent.
						Common.WaitFor("parseincomingdata", ba, this, null);
						state = 1;
						return;
					case 1:
						state = -1;
						_incoming = (byte[]) result[0];
						Common.Sleep(ba, this, statoprog._polling_interval);
						state = 2;
						return;
					case 2:
						state = -1;

						//transaction 2: discrete inputs
						_wcommand_discrete = modbus._writesingleregisterbyte(2054,
								(short) this.parent._cnv520_counter_table_read_discrete_input_bytes);
						statoprog._udptrace_addoffset(2054);
						main._udpmodbus._udp_sendunicast_bytes(_wcommand_discrete, statoprog._remote_device_ip);
						Common.WaitFor("parseincomingdata", ba, this, null);
						state = 3;
						return;
					case 3:
						state = -1;
						_incoming = (byte[]) result[0];
						Common.Sleep(ba, this, statoprog._polling_interval);
						state = 4;
						return;
					case 4:
						state = -1;

						//transaction 3: input registers
						_wcommand_inputregs = modbus._writesingleregisterbyte(2053,
								(short) this.parent._cnv520_counter_table_read_input_regs_bytes);
						statoprog._udptrace_addoffset(2053);
						main._udpmodbus._udp_sendunicast_bytes(_wcommand_inputregs, statoprog._remote_device_ip);
						Common.WaitFor("parseincomingdata", ba, this, null);
						state = 5;
						return;
					case 5:
						state = -1;
						_incoming = (byte[]) result[0];
						Common.Sleep(ba, this, statoprog._polling_interval);
						state = 6;
						return;
					case 6:
						state = -1;

						//transaction 4: holding registers
						_wcommand_holdingregs = modbus._writesingleregisterbyte(2052,
								(short) this.parent._cnv520_counter_table_holding_regs_bytes);
						statoprog._udptrace_addoffset(2052);
						main._udpmodbus._udp_sendunicast_bytes(_wcommand_holdingregs, statoprog._remote_device_ip);
						Common.WaitFor("parseincomingdata", ba, this, null);
						state = 7;
						return;
					case 7:
						state = -1;
						_incoming = (byte[]) result[0];
						Common.Sleep(ba, this, statoprog._polling_interval);
						state = 8;
						return;
					case 8:
						state = -1;

						//transaction 5: total bytes
						_wcommand_total = modbus._writesingleregisterbyte(2050,
								(short) this.parent._cnv520_counter_table_total_bytes);
						statoprog._udptrace_addoffset(2050);
						main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, statoprog._remote_device_ip);
						Common.WaitFor("parseincomingdata", ba, this, null);
						state = 9;
						return;
					case 9:
						state = -1;
						_incoming = (byte[]) result[0];
						Common.Sleep(ba, this, statoprog._polling_interval);
						state = 10;
						return;
					case 10:
						state = -1;
						_logmsg = "BYTECOUNT" + "\n" + "Coils: " + BA.NumberToString(this.parent._cnv520_counter_table_coils_bytes) + "\n" +
								"Discrete inputs: " + BA.NumberToString(this.parent._cnv520_counter_table_read_discrete_input_bytes) + "\n" +
								"Input registers: " + BA.NumberToString(this.parent._cnv520_counter_table_read_input_regs_bytes) + "\n" + "Holding registers:" + BA.NumberToString(this.parent._cnv520_counter_table_holding_regs_bytes) + "\n" + "Total bytes: " + BA.NumberToString(this.parent._cnv520_counter_table_total_bytes);
						Common.LogImpl("035258411", _logmsg, 0);
						// Returns true once all five replies have arrived.
						Common.ReturnFromResumableSub(this, true);
						return;
					default:
						continue;
				}
			}
		}
	}

	// Reverts the table to its original values and discards the key parameter's pending changes.
	public static class ResumableSub_btnTableRevert_Click extends BA.ResumableSub {
		tabella_cnv520_21ad_tcpsl parent;
		boolean _esito = false;
		parameter _keypar = null;

		public ResumableSub_btnTableRevert_Click(tabella_cnv520_21ad_tcpsl parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						state = -1;
						// Waits until the list has been redrawn from _rows.
						Common.WaitFor("complete", ba, this, this.parent._table_revert());
						state = 1;
						return;
					case 1:
						state = -1;
						_esito = (Boolean) result[0];
						this.parent._tabletoaster._show(loc._alize("Rollback complete, table reverted to the original values"));
						// Fades the revert button out over one second.
						this.parent._btntablerevert.SetAlphaAnimated(1000, 0.0);
						_keypar = main._connecteddevice._findparameter(this.parent._table_key_parameter);
						_keypar._resetchanges();
						Common.CallSubDelayed(ba, main.getObject(), "ParList_UpdateValues");
						this.parent._logger(loc._alize("Rollback complete, table reverted to the original values"));
						continue;
					default:
						continue;
				}
			}
		}
	}

	/**
	 * Inserts a default row after the selected one, or at the top when nothing is selected. The
	 * add button stays disabled during the insert and a 100 ms pause, so clicks in that time are
	 * not handled.
	 */
	public static class ResumableSub_btnTableAddRow_Click extends BA.ResumableSub {
		public ResumableSub_btnTableAddRow_Click(de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent) {
			this.parent = parent;
		}

		de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent;

		int _indextoaddat = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					// by default the new row goes to the top
					this._indextoaddat = 0;
					break;

				case 1:
					this.state = 4;
					if (parent._selected_index != -1) {
						this.state = 3;
					}
					break;

				case 3:
					this.state = 4;
					// a row is selected, so insert right after it
					this._indextoaddat = parent._selected_index + 1;
					break;

				case 4: {
					this.state = -1;
					// Events are suppressed so the new row's field setters are not taken as edits;
					// _table_addrow marks the table modified itself.
					parent._statoprog._ignoreuievents = Common.True;
					parent._btntableaddrow.setEnabled(Common.False);
					B4XViewWrapper view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
							parent._btntableaddrow.getObject());
					view.SetColorAnimated(200, -7829368, B4XViewWrapper.XUI.Color_ARGB(255, 51, 51, 102));
					parent._table_addrow(this._indextoaddat);
					Common.Sleep(ba, this, 100);
					this.state = 5;
					return;
				}

				case 5:
					this.state = -1;
					parent._btntableaddrow.setEnabled(Common.True);
					parent._statoprog._ignoreuievents = Common.False;
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Replaces _rows with rows parsed from text lines in the _backup_export_listval format,
	 * recomputes the counters and redraws the list.
	 */
	public static class ResumableSub_Backup_Import_ListVal extends BA.ResumableSub {
		public ResumableSub_Backup_Import_ListVal(de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent, List _implist) {
			this.parent = parent;
			this._implist = _implist;
		}

		de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent;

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

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					break;

				case 1:
					this.state = 6;
					if (parent._rows.IsInitialized()) {
						this.state = 3;
					} else {
						this.state = 5;
					}
					break;

				case 3:
					this.state = 6;
					parent._rows.Clear();
					break;

				case 5:
					this.state = 6;
					parent._rows.Initialize();
					break;

				case 6:
					this.state = 7;
					// Events stay suppressed until the draw and _table_changed have finished.
					parent._statoprog._ignoreuievents = Common.True;
					break;

				case 7:
					this.state = 20;
					this.step7 = 1;
					this.limit7 = _implist.getSize() - 1;
					this._i = 0;
					this.state = 21;
					break;

				case 9:
					this.state = 10;
					// each entry is a row of ";" separated values
					_rowstring = BA.ObjectToString(_implist.Get(this._i));
					// Example: "1;3;x" gives the values 1, 3 and 0.
					_stringvals = parent.__c.Regex.Split(";", _rowstring);
					_shortvals = new short[_stringvals.length];
					break;

				case 10:
					this.state = 19;
					this.step11 = 1;
					this.limit11 = _stringvals.length - 1;
					this._k = 0;
					this.state = 23;
					break;

				case 12:
					this.state = 13;
					break;

				case 13:
					this.state = 18;
					if (parent.__c.IsNumber(_stringvals[_k])) {
						this.state = 15;
					} else {
						this.state = 17;
					}
					break;

				case 15:
					this.state = 18;
					_shortvals[_k] = (short) (int) Double.parseDouble(_stringvals[_k]);
					break;

				case 17:
					this.state = 18;
					// non numeric values are imported as 0
					_shortvals[_k] = 0;
					break;

				case 18:
					this.state = 24;
					break;

				case 19:
					this.state = 22;
					// convert the short values to a map representing the row
					_rowmap = new anywheresoftware.b4a.objects.collections.Map();
					_rowmap = parent._values2map(_shortvals);
					// Rows are appended directly, not through _row_save, so repeated NUMBER values
					// are kept.
					parent._rows.Add((Object) (_rowmap.getObject()));
					break;

				case 20:
					this.state = -1;
					// The maximum keeps the larger of the imported count and the previous maximum,
					// so a later write clears device rows beyond a shorter import.
					parent._highestnumberofrows = (int) (parent.__c.Max(parent._rows.getSize(),
							parent._highestnumberofrows));
					parent._selected_index = -1;
					parent._cnv520_calculatecounters(parent._rows);
					// Table_Draw draws nothing when the form is not showing; _rows still holds the
					// imported rows.
					parent.__c.WaitFor("complete", ba, this, parent._table_draw());
					this.state = 25;
					return;

				case 21:
					this.state = 20;
					if (this.step7 > 0 && this._i <= this.limit7 || this.step7 < 0 && this._i >= this.limit7) {
						this.state = 9;
					}
					break;

				case 22:
					this.state = 21;
					this._i = 0 + this._i + this.step7;
					break;

				case 23:
					this.state = 19;
					if (this.step11 > 0 && this._k <= this.limit11 || this.step11 < 0 && this._k >= this.limit11) {
						this.state = 12;
					}
					break;

				case 24:
					this.state = 23;
					this._k = 0 + this._k + this.step11;
					break;

				case 25:
					this.state = -1;
					this._result = (Boolean) result[0];
					parent._table_changed();
					parent._statoprog._ignoreuievents = Common.False;
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Moves rows with overlapping or reserved addresses to free address blocks of their area. Rows
	 * are handled in list order, so earlier rows keep their addresses. An error box ends the run
	 * when no block is found.
	 */
	public static class ResumableSub_btnTableFixFaults_Click extends BA.ResumableSub {
		public ResumableSub_btnTableFixFaults_Click(de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent) {
			this.parent = parent;
		}

		de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl parent;

		List _rowlist = null;

		int _i = 0;

		short[] _rowvalues = null;

		Map _rowmap = null;

		String _rpoints = "";

		String _rposition = "";

		String _rtype = "";

		String _newrposition = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					_rowlist = new List();
					_rowlist = parent._generateuirows();
					break;

				case 1:
					this.state = 6;
					// With no rows there is nothing to reallocate.
					if ((_rowlist.getSize() < 1)) {
						this.state = 3;
					}
					break;

				case 3:
					this.state = 6;
					return;

				case 6:
					this.state = 7;
					// The recount refreshes the fault flags; the occupancy maps are rebuilt empty
					// just below.
					parent._cnv520_calculatecounters(_rowlist);
					// allocation maps of the memory areas: false = free, true = allocated
					parent._moa_coils = new boolean[600];
					parent._moa_discrete_inputs = new boolean[200];
					parent._moa_holding_registers = new boolean[1000];
					parent._moa_input_registers = new boolean[400];
					// the first addresses are treated as already allocated
					parent._moa_coils[0] = Common.True;
					parent._moa_discrete_inputs[0] = Common.True;
					parent._moa_discrete_inputs[1] = Common.True;
					parent._moa_input_registers[0] = Common.True;
					break;

				case 7:
					this.state = 56;
					this.step12 = 1;
					this.limit12 = _rowlist.getSize() - 1;
					this._i = 0;
					this.state = 57;
					break;

				case 9:
					this.state = 10;
					// The row is read from the display by the same index as _rowlist.
					_rowvalues = parent._row_getvalues(_i);
					_rowmap = new anywheresoftware.b4a.objects.collections.Map();
					_rowmap = parent._values2map(_rowvalues);
					// Missing keys give 1 point, address 0 and "Holding registers".
					_rpoints = BA.ObjectToString(_rowmap.GetDefault((Object) ("NPOINT"), (Object) (1)));
					_rposition = BA.ObjectToString(_rowmap.GetDefault((Object) ("MBTCPADDRESS"), (Object) (0)));
					_rtype = BA.ObjectToString(_rowmap.GetDefault((Object) ("TYPE"), (Object) ("Holding registers")));
					break;

				case 10:
					this.state = 15;
					if (parent.__c.IsNumber(_rposition) == parent.__c.False) {
						this.state = 12;
					}
					break;

				case 12:
					this.state = 15;
					_rposition = BA.NumberToString(0);
					break;

				case 15:
					this.state = 16;
					break;

				case 16:
					this.state = 21;
					if (parent.__c.IsNumber(_rpoints) == parent.__c.False) {
						this.state = 18;
					}
					break;

				case 18:
					this.state = 21;
					_rpoints = BA.NumberToString(1);
					break;

				case 21:
					this.state = 22;
					break;

				case 22:
					this.state = 55;
					// Rows of an unknown TYPE are left unchanged.
					switch (BA.switchObjectToInt(_rtype.trim(), "1", "Read Coils", "Coils", "2",
							"Read Discrete Inputs", "Discrete Inputs", "3", "Read Holding registers",
							"Holding registers", "4", "Read Input registers", "Input registers")) {
					case 0:
					case 1:
					case 2:
						this.state = 24;
						break;
					case 3:
					case 4:
					case 5:
						this.state = 32;
						break;
					case 6:
					case 7:
					case 8:
						this.state = 40;
						break;
					case 9:
					case 10:
					case 11:
						this.state = 48;
						break;
					default:
						break;
					}
					break;

				case 24:
					this.state = 25;
					// Example: two holding-register rows both at 10 with 4 points each. The first
					// keeps 10 and marks 10 to 13; for the second, 10 is taken, so it gets the
					// first free run, 0 to 3, and its address becomes 0.
					_newrposition = BA.NumberToString(parent._findallocation(parent._moa_coils,
							(int) (Double.parseDouble(_rpoints)), (int) (Double.parseDouble(_rposition))));
					break;

				case 25:
					this.state = 30;
					if (_newrposition.equals("-1")) {
						this.state = 27;
					} else if (_newrposition.equals(_rposition) == false) {
						this.state = 29;
					}
					break;

				case 27:
					this.state = 30;
					parent._xui.MsgboxAsync(ba,
							parent._loc._alize("Auto repair failed, check the values"),
							parent._loc._alize("Error"));
					// The return ends the sub; rows already moved in this run stay changed on
					// screen but are not copied into _rows.
					return;

				case 29:
					this.state = 30;
					_rowmap.Put((Object) ("MBTCPADDRESS"), (Object) (_newrposition));
					// The new address goes back into the displayed row through a map and value
					// round trip.
					parent._row_setvalues(_i, parent._map2values(_rowmap));
					break;

				case 30:
					this.state = 55;
					break;

				case 32:
					this.state = 33;
					_newrposition = BA.NumberToString(parent._findallocation(parent._moa_discrete_inputs,
							(int) (Double.parseDouble(_rpoints)), (int) (Double.parseDouble(_rposition))));
					break;

				case 33:
					this.state = 38;
					if (_newrposition.equals("-1")) {
						this.state = 35;
					} else if (_newrposition.equals(_rposition) == false) {
						this.state = 37;
					}
					break;

				case 35:
					this.state = 38;
					parent._xui.MsgboxAsync(ba,
							parent._loc._alize("Auto repair failed, check the values"),
							parent._loc._alize("Error"));
					return;

				case 37:
					this.state = 38;
					_rowmap.Put((Object) ("MBTCPADDRESS"), (Object) (_newrposition));
					parent._row_setvalues(_i, parent._map2values(_rowmap));
					break;

				case 38:
					this.state = 55;
					break;

				case 40:
					this.state = 41;
					_newrposition = BA.NumberToString(parent._findallocation(parent._moa_holding_registers,
							(int) (Double.parseDouble(_rpoints)), (int) (Double.parseDouble(_rposition))));
					break;

				case 41:
					this.state = 46;
					if (_newrposition.equals("-1")) {
						this.state = 43;
					} else if (_newrposition.equals(_rposition) == false) {
						this.state = 45;
					}
					break;

				case 43:
					this.state = 46;
					parent._xui.MsgboxAsync(ba,
							parent._loc._alize("Auto repair failed, check the values"),
							parent._loc._alize("Error"));
					return;

				case 45:
					this.state = 46;
					_rowmap.Put((Object) ("MBTCPADDRESS"), (Object) (_newrposition));
					parent._row_setvalues(_i, parent._map2values(_rowmap));
					break;

				case 46:
					this.state = 55;
					break;

				case 48:
					this.state = 49;
					_newrposition = BA.NumberToString(parent._findallocation(parent._moa_input_registers,
							(int) (Double.parseDouble(_rpoints)), (int) (Double.parseDouble(_rposition))));
					break;

				case 49:
					this.state = 54;
					if (_newrposition.equals("-1")) {
						this.state = 51;
					} else if (_newrposition.equals(_rposition) == false) {
						this.state = 53;
					}
					break;

				case 51:
					this.state = 54;
					parent._xui.MsgboxAsync(ba,
							parent._loc._alize("Auto repair failed, check the values"),
							parent._loc._alize("Error"));
					return;

				case 53:
					this.state = 54;
					_rowmap.Put((Object) ("MBTCPADDRESS"), (Object) (_newrposition));
					parent._row_setvalues(_i, parent._map2values(_rowmap));
					break;

				case 54:
					this.state = 55;
					break;

				case 55:
					this.state = 58;
					break;

				case 56:
					this.state = -1;
					// Copies the changed display into _rows and marks the table modified, which
					// also recomputes the counters.
					parent._table_collimate();
					parent.__c.Sleep(ba, this, 100);
					this.state = 59;
					return;

				case 57:
					this.state = 56;
					if (this.step12 > 0 && this._i <= this.limit12 || this.step12 < 0 && this._i >= this.limit12) {
						this.state = 9;
					}
					break;

				case 58:
					this.state = 57;
					this._i = 0 + this._i + this.step12;
					break;

				case 59:
					this.state = -1;
					// Repaints so the colours follow the flags recomputed after the changes.
					parent._table_paint();
					break;

				default:
					break;
				}
			}
		}

		int step12;

		int limit12;
	}
}
