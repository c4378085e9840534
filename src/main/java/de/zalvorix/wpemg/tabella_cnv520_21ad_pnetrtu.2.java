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
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import b4j.example.customlistview;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;

public class tabella_cnv520_21ad_pnetrtu extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public int _table_max_memory = 0;
    public List _table_columns_descriptors = null;
    public String _table_name = "";
    public boolean _table_modified = false;
    public List _rows = null;
    public int _selected_index = 0;
    public int _highestnumberofrows = 0;
    public Form _tableform = null;
    public customlistview _clvtablehost = null;
    public TextInputControlWrapper.TextFieldWrapper _edttabletotalbytes = null;
    public LabelWrapper _lbltabletotalbytes = null;
    public CheckboxWrapper _chktabletotalbytes = null;
    public LabelWrapper _lbltablefault = null;
    public int _cnv520_counter_table_total_bytes = 0;
    public int _cnv520_counter_table_coils_bytes = 0;
    public int _cnv520_counter_table_holding_regs_bytes = 0;
    public int _cnv520_counter_table_read_discrete_input_bytes = 0;
    public int _cnv520_counter_table_read_input_regs_bytes = 0;
    public boolean[] _tableerrorstatus = null;
    public boolean _table_fault = false;
    public statoprog _statoprog = null;
    public loc _loc = null;

    public static class _column_descriptor_cnv520_pnetrtu {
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
            this.IsInitialized = true;
            this.ID = 0;
            this.TAG = "";
            this.READONLY = false;
            this.MINVAL = "";
            this.MAXVAL = "";
            this.DECIMALS = 0;
            this.VALUETYPE = "";
            this.UITYPE = "";
            this.DESCRIPTION = "";
            this.OPTIONS = new Map();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Recomputes the four per-area byte counters and the highest used byte from the row list, and
     * checks that no two rows share a byte and that the table fits. Returns false and sets the
     * table fault on overlap or overflow, true otherwise.
     */
    public boolean _cnv520_calculatecounters(List rowlist) throws Exception {
        int i = 0;
        int nrows = 0;
        Map row = null;
        int bit64allocation = 0;
        int bit32allocation = 0;
        int bit16allocation = 0;
        int bit8allocation = 0;
        int bit1allocation = 0;
        Object item = null;
        String npoint = "";
        String starting_address = "";
        String type = "";
        int bittotal = 0;
        int bytetotal = 0;
        int words = 0;
        int bofs = 0;
        int eofs = 0;
        // One flag per byte of the table memory; a row claims its bytes here so a second claim on
        // the same byte is seen as an overlap.
        boolean[] stat = new boolean[this._table_max_memory];
        int end;
        // Error flags are indexed by row position and are rebuilt from scratch on every call.
        this._tableerrorstatus = new boolean[256];
        // Counters stay at -1 until the loop below has summed every row.
        this._cnv520_counter_table_coils_bytes = -1;
        this._cnv520_counter_table_read_discrete_input_bytes = -1;
        this._cnv520_counter_table_read_input_regs_bytes = -1;
        this._cnv520_counter_table_holding_regs_bytes = -1;
        this._cnv520_counter_table_total_bytes = -1;
        this._cnv520_counter_table_coils_bytes = -1;
        this._cnv520_counter_table_holding_regs_bytes = -1;
        this._cnv520_counter_table_total_bytes = -1;
        short holdingbytes = 0;
        short inputbytes = 0;
        short coilbytes = 0;
        short discretebytes = 0;
        nrows = rowlist.getSize() - 1;
        int rowindex = 0;
        while (rowindex <= nrows) {
            row = new Map();
            row = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) rowlist.Get(rowindex));
            this._tableerrorstatus[rowindex] = false;
            npoint = BA.ObjectToString(row.Get("NPOINT"));
            starting_address = BA.ObjectToString(row.Get("BYTEPOSITION"));
            type = BA.ObjectToString(row.Get("TYPE"));
            bittotal = 0;
            // TYPE may hold either the numeric code or the text label, so each pair of case
            // indices below covers the same kind: 0/1 coils, 2/3 discrete inputs, 4/5 holding
            // registers, 6/7 input registers, 8/9 write coils, 10/11 write holding registers.
            switch (BA.switchObjectToInt(type.trim(), "1", "Read Coils", "2", "Read Discrete Inputs", "3", "Read Holding registers", "4", "Read Input registers", "5", "Write Coils", "6", "Write Holding Registers")) {
                case 0:
                case 1:
                    // Bit areas round up to whole bytes, e.g. 10 points give 1 byte plus 1 for the
                    // remainder, 2 bytes in all.
                    bittotal = (int) (Double.parseDouble(npoint) / 8.0d);
                    if (Double.parseDouble(npoint) % 8.0d > 0.0d) {
                        bittotal++;
                    }
                    coilbytes = (short) (coilbytes + bittotal);
                    break;
                case 2:
                case 3:
                    bittotal = (int) (Double.parseDouble(npoint) / 8.0d);
                    if (Double.parseDouble(npoint) % 8.0d > 0.0d) {
                        bittotal++;
                    }
                    discretebytes = (short) (discretebytes + bittotal);
                    break;
                case 4:
                case 5:
                    // Register areas use 2 bytes per point, e.g. 4 registers take 8 bytes.
                    bittotal = (int) (Double.parseDouble(npoint) * 2.0d);
                    holdingbytes = (short) (holdingbytes + bittotal);
                    break;
                case 6:
                case 7:
                    bittotal = (int) (Double.parseDouble(npoint) * 2.0d);
                    inputbytes = (short) ((int) (inputbytes + Double.parseDouble(npoint) * 2.0d));
                    break;
                case 8:
                case 9:
                    bittotal = (int) (Double.parseDouble(npoint) / 8.0d);
                    if (Double.parseDouble(npoint) % 8.0d > 0.0d) {
                        bittotal++;
                    }
                    coilbytes = (short) (coilbytes + bittotal);
                    break;
                case 10:
                case 11:
                    bittotal = (int) (Double.parseDouble(npoint) * 2.0d);
                    holdingbytes = (short) (holdingbytes + bittotal);
                    break;
                // An unknown TYPE leaves bittotal at 0, so the row counts for nothing and claims
                // no bytes.
                default:
                    break;
            }
            // claim each byte of the row; a byte already taken or out of range marks the row as faulty
            int lastaddr = (int) ((Double.parseDouble(starting_address) + bittotal) - 1.0d);
            for (int addr = (int) Double.parseDouble(starting_address); addr <= lastaddr; addr++) {
                // An address past the end of the memory is treated like a taken byte and flags the
                // row.
                if (addr < stat.length) {
                    if (!stat[addr]) {
                        stat[addr] = true;
                        // bofs ends as the highest byte address claimed by any row.
                        if (bofs < addr) {
                            bofs = addr;
                        }
                        continue;
                    }
                }
                this._tableerrorstatus[rowindex] = true;
            }
            rowindex++;
        }
        this._cnv520_counter_table_coils_bytes = coilbytes;
        this._cnv520_counter_table_holding_regs_bytes = holdingbytes;
        this._cnv520_counter_table_read_discrete_input_bytes = discretebytes;
        this._cnv520_counter_table_read_input_regs_bytes = inputbytes;
        // Turns the highest address into a byte count, e.g. a last byte at address 10 gives 11. An
        // empty list leaves it at 0.
        if (rowlist.getSize() > 0) {
            bofs++;
        }
        this._cnv520_counter_table_total_bytes = bofs;
        // Keeps the largest row count seen so far across calls.
        this._highestnumberofrows = (int) Common.Max(this._highestnumberofrows, rowlist.getSize());
        if (this._tableform.IsInitialized()) {
            if (this._tableform.getShowing()) {
                // When the box is checked the size follows the rows, so the limit is the whole
                // memory; otherwise the typed size is the limit, falling back to the whole memory
                // if the text is not a number.
                if (this._chktabletotalbytes.getChecked()) {
                    end = this._table_max_memory;
                } else {
                    if (Common.IsNumber(this._edttabletotalbytes.getText().trim())) {
                        end = (int) Double.parseDouble(this._edttabletotalbytes.getText().trim());
                    } else {
                        end = this._table_max_memory;
                    }
                }
            } else {
                end = this._table_max_memory;
            }
        } else {
            end = this._table_max_memory;
        }
        Common.LogImpl("031064186", this._table_name + " Updating counters.", 0);
        Common.LogImpl("031064187", this._table_name + " NROWS: " + BA.NumberToString(this._rows.getSize()), 0);
        Common.LogImpl("031064192", this._table_name + " Memory allocated:" + BA.NumberToString(this._cnv520_counter_table_total_bytes) + "/" + BA.NumberToString(end), 0);
        // Overflow is checked before overlaps, so an oversized table reports OVERFLOW even if rows
        // also collide.
        if (this._cnv520_counter_table_total_bytes > end) {
            Common.LogError("MEMORY OVERFLOW in " + this._table_name);
            if (this._tableform.IsInitialized() && this._tableform.getShowing()) {
                if (this._chktabletotalbytes.getChecked()) {
                    // In automatic mode the field shows the needed size even when it exceeds the
                    // limit.
                    this._edttabletotalbytes.setText(BA.NumberToString(this._cnv520_counter_table_total_bytes));
                }
                B4XViewWrapper lblview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this._lbltabletotalbytes.getObject());
                // -65536 is opaque red in ARGB.
                lblview.setTextColor(-65536);
                this._lbltabletotalbytes.setText("OVERFLOW");
                B4XViewWrapper edtview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this._edttabletotalbytes.getObject());
                edtview.setTextColor(-65536);
            }
            if (this._tableform.IsInitialized() && this._tableform.getShowing()) {
                this._lbltablefault.setVisible(true);
            }
            this._table_fault = true;
            return false;
        }
        if (this._tableform.IsInitialized() && this._tableform.getShowing()) {
            if (this._chktabletotalbytes.getChecked()) {
                this._edttabletotalbytes.setText(BA.NumberToString(this._cnv520_counter_table_total_bytes));
            } else {
                // In manual mode the stored total becomes the size the user typed, not the bytes
                // actually used.
                this._cnv520_counter_table_total_bytes = end;
            }
            B4XViewWrapper lblview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this._lbltabletotalbytes.getObject());
            // -1 is opaque white in ARGB, undoing the red of an earlier overflow.
            lblview.setTextColor(-1);
            this._lbltabletotalbytes.setText(loc._alize("Memory allocated(bytes):"));
            B4XViewWrapper edtview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this._edttabletotalbytes.getObject());
            edtview.setTextColor(-1);
        }
        int iEnd2 = this._tableerrorstatus.length - 1;
        // Any row with an overlapping or out-of-range byte faults the whole table.
        for (int i5 = 0; i5 <= iEnd2; i5++) {
            if (this._tableerrorstatus[i5]) {
                if (this._tableform.IsInitialized() && this._tableform.getShowing()) {
                    this._lbltablefault.setVisible(true);
                }
                this._table_fault = true;
                return false;
            }
        }
        // The fault flag is only cleared while the form is showing; with the form hidden a
        // previous fault stays set.
        if (this._tableform.IsInitialized() && this._tableform.getShowing()) {
            this._table_fault = false;
            this._lbltablefault.setVisible(false);
        }
        return true;
    }

    /**
     * Starts the resumable sub at once and hands back its wrapper so callers can wait for it to
     * finish.
     */
    public Common.ResumableSubWrapper _cnv520_tablecounters_commit() throws Exception {
        ResumableSub_CNV520_TableCounters_Commit rsub = new ResumableSub_CNV520_TableCounters_Commit(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public void _parseincomingdata(byte[] b) throws Exception {
    }

    public String _cnv520row_action() throws Exception {
        _table_paint();
        return "";
    }

    public String _cnv520row_checkedchange(boolean checked) throws Exception {
        // Events raised while the UI is filled in by code are ignored so that loading does not
        // mark the table modified.
        if (statoprog._ignoreuievents) {
            return "";
        }
        Common.LogImpl("034078723", "calling from CheckedChange", -65536);
        _table_modified = true;
        _table_changed();
        return "";
    }

    public String _cnv520row_mouseclicked(NodeWrapper.MouseEventWrapper EventData) throws Exception {
        B4XViewWrapper rowpanel = null;
        int idx = 0;
        // A primary click does nothing here; only middle or right clicks select a row.
        if (EventData.getPrimaryButtonPressed()) {
            return "";
        }
        if (EventData.getMiddleButtonPressed()) {
            Common.LogImpl("033423362", "Midlemouse clicked!", 0);
        }
        if (EventData.getSecondaryButtonPressed()) {
            Common.LogImpl("033423363", "Rightmouse clicked!", 0);
        }
        rowpanel = new B4XViewWrapper();
        B4XViewWrapper wrapper = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(rowpanel, Common.Sender(ba));
        // The sender is a control inside the row panel, so its parent is what the list view maps
        // to an item index.
        _selected_index = _clvtablehost._getitemfromview(wrapper.getParent());
        // The log shows the row number counting from 1.
        _logger(loc._alize("Selected row") + ": " + BA.NumberToString(_selected_index + 1));
        _table_paint();
        return "";
    }

    public String _cnv520row_textchanged(String oldtext, String newtext) throws Exception {
        String detect = "";
        B4XViewWrapper b = null;
        int index = 0;
        if (statoprog._ignoreuievents) {
            return "";
        }
        b = new B4XViewWrapper();
        B4XViewWrapper wrapper = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(b, Common.Sender(ba));
        index = _finddescriptorindex_from_tag(BA.ObjectToString(wrapper.getTag()));
        // Controls whose tag matches no column descriptor are not validated and do not mark the
        // table modified.
        if (index == -1) {
            return "";
        }
        detect = _field_editablevalue_check((_column_descriptor_cnv520_pnetrtu) _table_columns_descriptors.Get(index), newtext);
        // An empty result puts ERROR in the hint; any result other than OK turns the text red
        // (-65536), OK turns it black (-16777216).
        if (detect.equals("")) {
            wrapper.setEditTextHint("ERROR");
        } else if (!detect.equals("OK")) {
            wrapper.setTextColor(-65536);
        } else {
            wrapper.setTextColor(-16777216);
        }
        Common.LogImpl("034013205", "calling from TextChanged", -65536);
        _table_modified = true;
        _table_changed();
        return "";
    }

    public String _cnv520row_valuechanged(Object data) throws Exception {
        B4XViewWrapper p = null;
        int a = 0;
        B4XViewWrapper p2 = null;
        ComboBoxWrapper combo = null;
        CheckboxWrapper swapbit = null;
        CheckboxWrapper swapword = null;
        String unit = "";
        p = new B4XViewWrapper();
        B4XViewWrapper wrapper = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(p, Common.Sender(ba));
        // The row is found from the sender's parent panel, then its other controls are looked up
        // by tag.
        int index = _clvtablehost._getitemfromview(wrapper.getParent());
        p2 = _clvtablehost._getpanel(index);
        swapbit = (CheckboxWrapper) AbsObjectWrapper.ConvertToWrapper(new CheckboxWrapper(), (CheckBox) _field_getfromtag("SWAPBIT", p2).getObject());
        swapword = (CheckboxWrapper) AbsObjectWrapper.ConvertToWrapper(new CheckboxWrapper(), (CheckBox) _field_getfromtag("SWAPWORD", p2).getObject());
        combo = (ComboBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new ComboBoxWrapper(), (ComboBox) _field_getfromtag("BITOFFSET", p2).getObject());
        // Coil and discrete-input kinds work on bits, so bit swap and bit offset are enabled and
        // word swap is cleared and disabled. Register kinds work on words, so word swap is enabled
        // while bit swap is cleared and the offset is reset to the first entry and locked.
        switch (BA.switchObjectToInt(BA.ObjectToString(data), "Write Coils", "Write Holding Registers", "Read Coils", "Read Discrete Inputs", "Read Holding registers", "Read Input registers")) {
            case 0:
                swapword.setChecked(false);
                swapbit.setEnabled(true);
                swapword.setEnabled(false);
                combo.setEnabled(true);
                break;
            case 1:
                swapbit.setChecked(false);
                swapbit.setEnabled(false);
                swapword.setEnabled(true);
                combo.setSelectedIndex(0);
                combo.setEnabled(false);
                break;
            case 2:
                swapword.setChecked(false);
                swapbit.setEnabled(true);
                swapword.setEnabled(false);
                combo.setEnabled(true);
                break;
            case 3:
                swapword.setChecked(false);
                swapbit.setEnabled(true);
                swapword.setEnabled(false);
                combo.setEnabled(true);
                break;
            case 4:
                swapbit.setChecked(false);
                swapbit.setEnabled(false);
                swapword.setEnabled(true);
                combo.setSelectedIndex(0);
                combo.setEnabled(false);
                break;
            case 5:
                swapbit.setChecked(false);
                swapbit.setEnabled(false);
                swapword.setEnabled(true);
                combo.setSelectedIndex(0);
                combo.setEnabled(false);
                break;
            default:
                break;
        }
        // The control states above are applied even during programmatic updates so a loaded row
        // shows the right enabled fields; only the modified flag and change handling are skipped.
        if (statoprog._ignoreuievents) {
            return "";
        }
        Common.LogImpl("033947703", "calling from valuechanged", -65536);
        _table_modified = true;
        _table_changed();
        return "";
    }
}
