package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.collections.JSONParser;
import b4j.example.customlistview;

import javafx.scene.control.CheckBox;

// Manages a table of Modbus rows: reading column descriptors, building and reading row values,
// and reacting to UI events.
public class tabella_cnv520_21ad_tcpsl extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public int _table_offset_start = 0;
    public int _table_lenght = 0;
    public Map _table_extrawords_map = null;
    public String _table_layout_name_row = "";
    public int _table_max_n_rows = 0;
    public int _table_max_memory = 0;
    public List _table_columns_descriptors = null;
    public String _table_name = "";
    public boolean _table_modified = false;
    public String _table_key_parameter = "";
    public List _rows = null;
    public int _selected_index = 0;
    public int _highestnumberofrows = 0;
    public Form _tableform = null;
    public customlistview _clvtablehost = null;
    public LabelWrapper _lbltablestatus = null;
    public PaneWrapper.ConcretePaneWrapper _pnltablestatus = null;
    public boolean[] _tableerrorstatus = null;
    public main _main = null;
    public modbus _modbus = null;
    public statoprog _statoprog = null;
    public loc _loc = null;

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
        // Only the checkbox enabled states and a forced uncheck follow the chosen area. Coil and
        // discrete input areas allow only byte swap, and register areas allow only word swap. Any
        // other text leaves both boxes unchanged.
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
        // The checkbox adjustment above runs even while UI events are being ignored. Only the
        // table-modified flag and the change notification are skipped.
        if (_statoprog._ignoreuievents == Common.True) {
            return "";
        }
        Common.LogImpl("037945399", "calling from valuechanged", -65536);
        _table_modified = Common.True;
        _table_changed();
        return "";
    }

    public String _event_addrow_above_action() throws Exception {
        _table_addrow(_selected_index);
        return "";
    }

    public String _event_addrow_below_action() throws Exception {
        _table_addrow((int) (_selected_index + 1));
        return "";
    }

    public String _event_deleterow_action() throws Exception {
        _btntabledeleterow_click();
        return "";
    }

    public String _field_editablevalue_check(_column_descriptor_cnv520_tcpsl _descriptor, String _value)
            throws Exception {
        // While UI events are ignored, every value is accepted without checking.
        if (_statoprog._ignoreuievents) {
            return "OK";
        }
        // A blank value returns an empty string, which is neither "OK" nor an error message.
        // Callers must treat it as its own case.
        if ((_value.trim()).equals("")) {
            return "";
        }
        if (Common.IsNumber(_value) == Common.False) {
            return _loc._alize("BAD VALUE. Not a number");
        }
        // A limit counts only when it is non-empty and numeric. Any other MINVAL or MAXVAL text is
        // skipped, and that side has no bound.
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
     * Returns an uninitialized view when the ID matches no descriptor or the descriptor has an
     * empty TAG. The ID must be numeric text, because it is parsed as a double.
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
     * Returns the first child whose tag equals tagname. If none matches, it returns a new,
     * uninitialized view, so callers get an empty wrapper rather than null.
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
     * Marks a run of howmany consecutive cells as used and returns its start index, or -1 if no
     * free run is long enough. For example, with cells [T,F,F,T,F,F,F], howmany 3 and start_idx 1,
     * cell 3 is taken, so the first run found is 4..6 and 4 is returned. The array is changed in
     * place.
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
        // The scan starts at index 0 and takes the first run that fits, not the best fit. With
        // howmany 0 no cell matches, and the result is -1 even though a zero-length run was asked
        // for.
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
                // A used cell breaks the run, so only contiguous free cells count toward howmany.
                _freecount = 0;
                _blockstart = -1;
            }
        }
        return -1;
    }

    public int _finddescriptorindex_from_id(String _id) throws Exception {
        final int limit = _table_columns_descriptors.getSize() - 1;
        for (int _i = 0; _i <= limit; _i++) {
            // The ID text is parsed as a double and compared with the int ID, so "3" and "3.0"
            // match the same column. Text that is not a number throws NumberFormatException.
            if (((_column_descriptor_cnv520_tcpsl) _table_columns_descriptors.Get(_i)).ID == Double.parseDouble(_id)) {
                return _i;
            }
        }
        return -1;
    }

    public int _finddescriptorindex_from_tag(String _tag) throws Exception {
        final int limit = _table_columns_descriptors.getSize() - 1;
        for (int _i = 0; _i <= limit; _i++) {
            // The tag match is exact and case-sensitive. When tags repeat, the first descriptor in
            // the list wins.
            if ((((_column_descriptor_cnv520_tcpsl) _table_columns_descriptors.Get(_i)).TAG).equals(_tag)) {
                return _i;
            }
        }
        return -1;
    }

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
                _values = _row_getvalues(_i);
                _rowmap = _values2map(_values);
                _ulist.Add(_rowmap.getObject());
            }
            _savetoulist = Common.False;
        }
        if (_savetoulist == Common.True) {
            return _rows;
        } else {
            return _ulist;
        }
    }

    public String _initialize(BA _ba, String _table_name_in, String _table_keyparameter_in,
            int _table_offset_start_in, int _table_lenght_in, String _table_extrawords, String _table_json_filename,
            String _table_layout_name_row_in, int _table_max_n_rows_in, int _table_max_memory_in) throws Exception {
        // innerInitialize must run first so that ba and the other module references are ready
        // before the fields are used.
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
        // One error flag per possible row. The size is fixed here, so max_n_rows must not be
        // negative.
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
        // If the JSON fails to load, the rows list is never initialized and the counters are never
        // calculated.
        if (_ret == Common.False) {
            // Highlighted in red
            _main._loggerhighlight(_table_name + "  " + _loc._alize("ERROR: table initialization failed"), -65536);
            return "";
        }
        // Resets the shared Modbus address to -1 before the rows are built.
        _modbus._modbusaddress = -1;
        _rows.Initialize();
        _cnv520_calculatecounters(_rows);
        return "";
    }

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
        // The list is cleared before the read, so a failed read leaves it empty rather than
        // holding old descriptors.
        _table_columns_descriptors.Initialize();
        try {
            // The descriptors are a JSON array in the assets folder
            _cs = File.ReadString(File.getDirAssets(), _assetname);
            _parser.Initialize(_cs);
            // The file must hold a JSON array at its top level. Any read or parse error is logged
            // and returns false.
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
            // Missing keys fall back to defaults. ID becomes -1, TAG becomes "NULL", and
            // DESCRIPTION becomes placeholder text.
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
                    // Each pair must contain a ':'. Without one, c[1] does not exist and the array
                    // access throws. When a key repeats, the later value overwrites the earlier
                    // one.
                    _optionsmap.Put((Object) (_c[0]), (Object) (_c[1]));
                }
                _descriptor.OPTIONS = _optionsmap;
            }
            _table_columns_descriptors.Add((Object) (_descriptor));
        }
        return Common.True;
    }

    public String _lblrow_nr_mouseclicked(NodeWrapper.MouseEventWrapper _e) throws Exception {
        B4XViewWrapper _tmpview = null;
        // A left click does not change the selection. Only middle and right clicks select the row.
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
        // The sender is a label inside the row panel, so its parent identifies the row. The
        // selection is shown one-based in the log.
        _selected_index = _clvtablehost._getitemfromview(_tmpview.getParent());
        _logger(_loc._alize("Selected row") + " : " + BA.NumberToString((_selected_index + 1)));
        _table_paint();
        return "";
    }

    public String _logger(String _c) throws Exception {
        B4XViewWrapper _pn = null;
        Common.LogImpl("036569089", _c, 0);
        // The null test comes before IsInitialized, so logging is safe before the form is
        // assigned. The message always reaches the console log.
        if (_tableform == null) {
            return "";
        }
        // The status bar is only updated while the form is showing
        if (_tableform.IsInitialized() == Common.False || _tableform.getShowing() == Common.False) {
            return "";
        }
        _pn = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnltablestatus.getObject());
        // A short flash from gray to white shows that the status text changed.
        _pn.SetColorAnimated((int) (100), _xui.Color_Gray, _xui.Color_White);
        _lbltablestatus.setText(_c);
        return "";
    }

    public short[] _map2values(Map _je) throws Exception {
        short[] _values = null;
        int _arraypointer = 0;
        BA.IterableList _jekeys = null;
        // The array is as long as the larger of the descriptor count and the map size. When the
        // map has fewer keys, the remaining slots stay zero.
        _values = new short[(int) (Common.Max(_table_columns_descriptors.getSize(), _je.getSize()))];
        _arraypointer = 0;
        _jekeys = _je.Keys();
        final int size = _jekeys.getSize();
        // Values are stored in the map's key order, not by descriptor ID. The map must therefore
        // hold its keys in column order.
        for (int _i = 0; _i < size; _i++) {
            // Each number is narrowed to 16 bits. A value of 40000, for example, wraps to -25536.
            _values[_arraypointer] = (short) (int) (BA.ObjectToNumber(_je.Get(BA.ObjectToString(_jekeys.Get(_i)))));
            _arraypointer = _arraypointer + 1;
        }
        return _values;
    }

    public String _row_blink(int _n_row) throws Exception {
        B4XViewWrapper _p = null;
        // The blink is skipped while the form is hidden, so rows can be changed without a visible
        // panel.
        if (_tableform.IsInitialized() == Common.False || _tableform.getShowing() == Common.False) {
            return "";
        }
        _p = _clvtablehost._getpanel(_n_row);
        _p.SetColorAnimated((int) (500), _xui.Color_ARGB((int) (255), (int) (51), (int) (51), (int) (102)), _xui.Color_White);
        return "";
    }

    public boolean _row_delete(int _n_row) throws Exception {
        try {
            // An index outside the list's current size returns false without changing anything.
            if (_n_row < 0 || _n_row >= _clvtablehost._getsize()) {
                return Common.False;
            }
            _clvtablehost._removeat(_n_row);
            // Sets the inner panel height to its own current value after the removal.
            _clvtablehost._sv.getScrollViewInnerPanel().setHeight(_clvtablehost._sv.getScrollViewInnerPanel().getHeight());
            return Common.True;
        } catch (Exception e) {
            ba.setLastException(e);
            _logger(_loc._alize("Error deleting row") + ": " + Common.LastException(ba).getMessage());
            return Common.False;
        }
    }
}
