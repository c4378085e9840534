package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;

import b4j.example.cssutils;
import b4j.example.customlistview;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class tabella_cnv520_21ad_tcpsl extends B4AClass.ImplB4AClass implements BA.SubDelegator {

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

    public static HashMap<String, Method> htSubs;
    public Common __c = null;
    public JFX _fx = null;
    public B4XViewWrapper.XUI _xui = null;
    public ByteConverter _bc = null;
    public bctoast _tabletoaster = null;
    public int _nullfieldsdefault = 0;
    public int _table_offset_start = 0;
    public int _table_lenght = 0;
    public Map _table_extrawords_map = null;
    public int _field_numbers_default_minimum = 0;
    public int _field_numbers_default_maximum = 0;
    public String _table_layout_name_host = "";
    public String _table_layout_name_row = "";
    public int _table_max_n_rows = 0;
    public int _table_max_memory = 0;
    public String _table_descriptor_filename = "";
    public List _table_columns_descriptors = null;
    public String _table_name = "";
    public short[] _defaultrow_omnitable = null;
    public short[] _emptyrow = null;
    public boolean _table_modified = false;
    public boolean _table_committed = false;
    public String _table_key_parameter = "";
    public List _rows = null;
    public int _selected_index = 0;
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
    public int _cnv520_counter_table_total_bytes = 0;
    public int _cnv520_counter_table_coils_bytes = 0;
    public int _cnv520_counter_table_holding_regs_bytes = 0;
    public int _cnv520_counter_table_read_discrete_input_bytes = 0;
    public int _cnv520_counter_table_read_input_regs_bytes = 0;
    public boolean[] _tableerrorstatus = null;
    public boolean _table_fault = false;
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

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.tabella_cnv520_21ad_tcpsl", this);
            // The sub table is loaded once and shared by all instances through the static htSubs.
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            // In shell mode the globals sub is called through reflection. Otherwise it runs as the
            // class_globals event, so the fields are always set before use.
            getClass().getMethod("_class_globals", tabella_cnv520_21ad_tcpsl.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public List _backup_export_listval() throws Exception {
        // Pending edits in an open table window are collimated into _rows first, so the export
        // reflects what is on screen. A closed form is exported from _rows as they are.
        if (_tableform.IsInitialized()) {
            if (_tableform.getShowing()) {
                _table_collimate();
            }
        }
        List list = new List();
        list.Initialize();
        // With no rows, lastRow is -1 and the export is an empty list.
        int lastRow = _rows.getSize() - 1;
        for (int rowIndex = 0; rowIndex <= lastRow; rowIndex++) {
            // Each stored row is a plain java.util.Map and is wrapped here without copying.
            Map row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rows.Get(rowIndex));
            String line = "";
            short[] values = _map2values(row);
            int lastValue = values.length - 1;
            for (int valueIndex = 0; valueIndex <= lastValue; valueIndex++) {
                if (valueIndex != 0) {
                    line = line + ";";
                }
                // One line per row: all values joined by ";" in the order _map2values returns
                // them, with no header and no "NULL" filtering. Import has to read this same
                // layout.
                line = line + BA.NumberToString(values[valueIndex]);
            }
            list.Add(line);
        }
        return list;
    }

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
        // With no descriptors the header is an empty string, but it is still added as the first
        // line.
        int lastColumn = _table_columns_descriptors.getSize() - 1;
        for (int columnIndex = 0; columnIndex <= lastColumn; columnIndex++) {
            _column_descriptor_cnv520_tcpsl descriptor = (_column_descriptor_cnv520_tcpsl) _table_columns_descriptors.Get(columnIndex);
            if (!descriptor.TAG.equals("NULL")) {
                // The separator depends on the column index rather than on whether anything was
                // written yet. If column 0 is "NULL", the header starts with ";", and later
                // columns still get a separator. The header can therefore hold a different number
                // of fields than a data line.
                if (columnIndex != 0) {
                    header = header + ";";
                }
                header = header + descriptor.TAG;
            }
        }
        list.Add(header);
        int lastRow = _rows.getSize() - 1;
        for (int rowIndex = 0; rowIndex <= lastRow; rowIndex++) {
            Map row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _rows.Get(rowIndex));
            String line = "";
            short[] values = _map2values(row);
            int lastValue = values.length - 1;
            // Each value is matched to a descriptor by position. _map2values must return no more
            // values than there are descriptors, or the Get below goes out of range.
            for (int valueIndex = 0; valueIndex <= lastValue; valueIndex++) {
                if (valueIndex != 0) {
                    line = line + ";";
                }
                String value = BA.NumberToString(values[valueIndex]);
                _column_descriptor_cnv520_tcpsl descriptor = (_column_descriptor_cnv520_tcpsl) _table_columns_descriptors.Get(valueIndex);
                // Values of "NULL" columns are dropped from the line, but their separator has
                // already been added. Data lines therefore keep an empty field where the header
                // has none.
                if (!descriptor.TAG.equals("NULL")) {
                    switch (BA.switchObjectToInt(descriptor.UITYPE, "CHECKBOX", "COMBO")) {
                        case 0:
                            // Checkbox values other than 0 or 1 are still exported, but are marked
                            // with "? [...]" so they are not shown as true or false.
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
                    line = line + value;
                }
            }
            list.Add(line);
        }
        return list;
    }

    public void _backup_import_listval(List list) throws Exception {
        new ResumableSub_Backup_Import_ListVal(this, list).resume(ba, null);
    }

    public void _complete(boolean success) throws Exception {}

    public String _btnlog_click() throws Exception {
        // Recalculates the byte counters from the rows as they are currently shown in the UI.
        _cnv520_calculatecounters(_generateuirows());
        return "";
    }

    public void _btntableaddrow_click() throws Exception {
        new ResumableSub_btnTableAddRow_Click(this).resume(ba, null);
    }

    public String _btntabledeleterow_click() throws Exception {
        // If the delete fails, nothing else changes: the selection, the buttons and the modified
        // flag stay as they were.
        if (!_row_delete(_selected_index)) {
            return "";
        }
        // UI events are suppressed while the list is rebuilt, so the re-ordering does not fire
        // item handlers. The flag has to be reset at the end, otherwise all table events stay
        // ignored.
        statoprog._ignoreuievents = true;
        _btntabledeleterow.setVisible(false);
        // The log shows the row number 1-based, so it must be built before _selected_index is
        // reset to -1.
        _logger(loc._alize("Row") + " [" + BA.NumberToString(_selected_index + 1) + "] " + loc._alize("deleted"));
        _selected_index = -1;
        _table_orderfixrows();
        // _highestnumberofrows only ever grows here. It keeps the largest row count the host list
        // has had.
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
        // 401 is always listed, even with zero rows. In that case diagnosticCount is 0, lastOffset
        // is 400 and the loop adds nothing.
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
        B4XViewWrapper.XUI.MsgboxAsync(this.ba, message, loc._alize("TABLE INFO"));
        return "";
    }

    public void _btntablerevert_click() throws Exception {
        new ResumableSub_btnTableRevert_Click(this).resume(ba, null);
    }

    public String _checkifoffsetisreserved(String offset, String registerType) throws Exception {
        String message = "";
        // Each register kind matches either its name or its numeric code. Cases 0/1 are Coils, 2/3
        // are Discrete Inputs and 6/7 are Input registers. Holding registers (4/5) fall to the
        // default and are never reserved.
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
                // Offsets are compared as exact strings, so "00" or " 0" are not treated as
                // reserved.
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
        // An empty string means the offset is allowed. Any other result is a localized error text.
        return message;
    }

    public String _class_globals() throws Exception {
        _fx = new JFX();
        _xui = new B4XViewWrapper.XUI();
        _bc = new ByteConverter();
        _tabletoaster = new bctoast();
        _nullfieldsdefault = 0;
        _table_offset_start = 0;
        _table_lenght = 0;
        _table_extrawords_map = new Map();
        // The default limits are one inside the int range on both sides: -2147483647 and
        // 2147483646.
        _field_numbers_default_minimum = -2147483647;
        _field_numbers_default_maximum = 2147483646;
        _table_layout_name_host = "Table_Host_CNV520_tcpsl";
        _table_layout_name_row = "";
        // 256 rows is the cap, matching the size of _tableerrorstatus below, which holds one flag
        // per row.
        _table_max_n_rows = 256;
        _table_max_memory = 1000;
        _table_descriptor_filename = "";
        _table_columns_descriptors = new List();
        _table_name = "";
        // The default row and the empty row both have 12 entries. They must match the number of
        // column descriptors used by _map2values.
        _defaultrow_omnitable = new short[]{0, 1, 3, 0, 1, 100, 3, 0, 0, 0, 0, 0};
        _emptyrow = new short[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        _table_modified = false;
        _table_committed = false;
        _table_key_parameter = "";
        _rows = new List();
        // -1 means no row is selected. Handlers that read _selected_index must check for it.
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
        // -1 marks the counters as not yet calculated.
        _cnv520_counter_table_total_bytes = -1;
        _cnv520_counter_table_coils_bytes = -1;
        _cnv520_counter_table_holding_regs_bytes = -1;
        _cnv520_counter_table_read_discrete_input_bytes = -1;
        _cnv520_counter_table_read_input_regs_bytes = -1;
        _tableerrorstatus = new boolean[256];
        _table_fault = false;
        // These arrays are indexed by register offset, so their sizes set the highest offset
        // tracked for each memory kind.
        _moa_coils = new boolean[600];
        _moa_discrete_inputs = new boolean[200];
        _moa_holding_registers = new boolean[1000];
        _moa_input_registers = new boolean[400];
        return "";
    }

    public String _clear() throws Exception {
        if (_rows.IsInitialized()) {
            _rows.Clear();
        }
        _selected_index = -1;
        _highestnumberofrows = -1;
        // Recalculating on the now empty list resets the counters to match zero rows.
        _cnv520_calculatecounters(_rows);
        return "";
    }

    public String _clvtablehost_itemclick(int index, Object value) throws Exception {
        // The index is 0-based and comes from the list view. It is logged 1-based.
        _selected_index = index;
        _logger(loc._alize("Selected row") + " : " + BA.NumberToString(_selected_index + 1));
        _table_paint();
        return "";
    }
}
