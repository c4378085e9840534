package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.ButtonWrapper;

public class tabella_cnv520_21ad_pnetrtu extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public bctoast _tabletoaster = null;
    public String _table_key_parameter = "";
    public List _rows = null;
    public int _selected_index = 0;
    public int _highestnumberofrows = 0;
    public ButtonWrapper _btntableaddrow = null;
    public ButtonWrapper _btntablerevert = null;
    public main _main = null;
    public statoprog _statoprog = null;
    public loc _loc = null;

    // Waits for table_revert, then drops the pending changes of the key parameter and refreshes the parameter list.
    public static class ResumableSub_btnTableRevert_Click extends BA.ResumableSub {
        tabella_cnv520_21ad_pnetrtu parent;
        boolean _esito = false;
        parameter _keypar = null;

        public ResumableSub_btnTableRevert_Click(tabella_cnv520_21ad_pnetrtu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = -1;
                        // Execution resumes in state 1 only once table_revert raises "complete";
                        // its Boolean result is read but not used afterward.
                        Common.WaitFor("complete", ba, this, parent._table_revert());
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        _esito = (Boolean) os[0];
                        parent._tabletoaster._show(loc._alize("Rollback complete, table reverted to the original values"));
                        // Fades the revert button out over one second after a rollback.
                        parent._btntablerevert.SetAlphaAnimated(1000, 0.0);
                        _keypar = main._connecteddevice._findparameter(parent._table_key_parameter);
                        // Pending changes on the key parameter are dropped too, so the device
                        // parameter matches the reverted table.
                        _keypar._resetchanges();
                        // The parameter list is refreshed through a delayed call, so it updates
                        // after this handler finishes rather than inside it.
                        Common.CallSubDelayed(ba, main.getObject(), "ParList_UpdateValues");
                        parent._logger(loc._alize("Rollback complete, table reverted to the original values"));
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    // Inserts a row after the selected one (or at the top when nothing is selected), ignoring UI events meanwhile.
    public static class ResumableSub_btnTableAddRow_Click extends BA.ResumableSub {
        tabella_cnv520_21ad_pnetrtu parent;
        int _indextoaddat = 0;

        public ResumableSub_btnTableAddRow_Click(tabella_cnv520_21ad_pnetrtu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _indextoaddat = 0;
                        continue;
                    case 1:
                        state = 4;
                        // A selected_index of -1 means no row is selected, and the new row then
                        // goes in at index 0; otherwise it is inserted just below the selection,
                        // so selection 2 gives index 3.
                        if (parent._selected_index != -1) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _indextoaddat = parent._selected_index + 1;
                        continue;
                    case 4:
                        {
                            state = -1;
                            // Events are ignored and the button is disabled while the row is
                            // added, so a second click cannot insert again before the short pause
                            // ends.
                            statoprog._ignoreuievents = true;
                            parent._btntableaddrow.setEnabled(false);
                            B4XViewWrapper addRowView = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                    parent._btntableaddrow.getObject());
                            // Animates the button color over 200 ms from -7829368 to an opaque
                            // ARGB color as feedback for the click.
                            addRowView.SetColorAnimated(200, -7829368, B4XViewWrapper.XUI.Color_ARGB(255, 51, 51, 102));
                            parent._table_addrow(_indextoaddat);
                            // The button is enabled again and events are turned back on only after
                            // this 100 ms pause.
                            Common.Sleep(ba, this, 100);
                            state = 5;
                            return;
                        }
                    case 5:
                        state = -1;
                        parent._btntableaddrow.setEnabled(true);
                        statoprog._ignoreuievents = false;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    // Rebuilds the rows from a list of ";"-separated value strings and redraws the table.
    public static class ResumableSub_Backup_Import_ListVal extends BA.ResumableSub {
        tabella_cnv520_21ad_pnetrtu parent;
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

        public ResumableSub_Backup_Import_ListVal(tabella_cnv520_21ad_pnetrtu parent, List implist) {
            this.parent = parent;
            _implist = implist;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 6;
                        // An existing list is cleared rather than replaced, and an uninitialized
                        // one is set up first, so the import always starts from zero rows.
                        if (parent._rows.IsInitialized()) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        parent._rows.Clear();
                        continue;
                    case 5:
                        state = 6;
                        parent._rows.Initialize();
                        continue;
                    case 6:
                        state = 7;
                        // UI events stay ignored from here until the redraw has completed in state
                        // 25, so handlers do not react to the table being refilled.
                        statoprog._ignoreuievents = true;
                        continue;
                    case 7:
                        // for i = 0 to implist.Size - 1
                        state = 20;
                        step7 = 1;
                        // With an empty import list, limit7 is -1 and the loop body never runs;
                        // the rows stay empty and the table is still redrawn.
                        limit7 = _implist.getSize() - 1;
                        _i = 0;
                        state = 21;
                        continue;
                    case 9:
                        state = 10;
                        _rowstring = BA.ObjectToString(_implist.Get(_i));
                        // Regex.Split takes ";" as a pattern, so every field of the row string
                        // becomes one value; each row may have a different field count.
                        _stringvals = Common.Regex.Split(";", _rowstring);
                        _shortvals = new short[_stringvals.length];
                        continue;
                    case 10:
                        // for k = 0 to stringVals.Length - 1
                        state = 19;
                        step11 = 1;
                        limit11 = _stringvals.length - 1;
                        _k = 0;
                        state = 23;
                        continue;
                    case 12:
                        state = 13;
                        continue;
                    case 13:
                        state = 18;
                        if (Common.IsNumber(_stringvals[_k])) {
                            state = 15;
                            continue;
                        }
                        state = 17;
                        continue;
                    case 15:
                        state = 18;
                        // Each numeric field is parsed as a double, truncated toward zero to an
                        // int, then narrowed to 16 bits; "12.7" gives 12, and 70000 wraps to 4464
                        // because only the low 16 bits are kept.
                        _shortvals[_k] = (short) (int) Double.parseDouble(_stringvals[_k]);
                        continue;
                    case 17:
                        state = 18;
                        // A field that is not a number, including an empty field between two ";"
                        // separators, is stored as 0 so the row keeps one value per field.
                        _shortvals[_k] = 0;
                        continue;
                    case 18:
                        state = 24;
                        continue;
                    case 19:
                        state = 22;
                        _rowmap = new Map();
                        _rowmap = parent._values2map(_shortvals);
                        parent._rows.Add(_rowmap.getObject());
                        continue;
                    case 20:
                        state = -1;
                        // The highest row count only grows: importing fewer rows than before
                        // leaves the old maximum in place.
                        parent._highestnumberofrows = (int) Common.Max(parent._rows.getSize(), parent._highestnumberofrows);
                        // The old selection index may point past the new rows, so the selection is
                        // cleared after the rebuild.
                        parent._selected_index = -1;
                        parent._cnv520_calculatecounters(parent._rows);
                        Common.WaitFor("complete", ba, this, parent._table_draw());
                        state = 25;
                        return;
                    case 21:
                        state = 20;
                        // Generic for-loop test: with step 1, the loop runs while i is at most
                        // limit7.
                        if (step7 > 0 && _i <= limit7 || step7 < 0 && _i >= limit7) {
                            state = 9;
                        }
                        continue;
                    case 22:
                        state = 21;
                        _i = 0 + _i + step7;
                        continue;
                    case 23:
                        state = 19;
                        if (step11 > 0 && _k <= limit11 || step11 < 0 && _k >= limit11) {
                            state = 12;
                        }
                        continue;
                    case 24:
                        state = 23;
                        _k = 0 + _k + step11;
                        continue;
                    case 25:
                        state = -1;
                        _result = (Boolean) os[0];
                        parent._table_changed();
                        // Events are turned back on only after table_draw has completed and
                        // table_changed has run.
                        statoprog._ignoreuievents = false;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

/**
 * Describes one table column: its ID, tag, value limits stored as strings, number of decimals,
 * value and UI types, and the options map.
 */
public static class _column_descriptor_cnv520_pnetrtu{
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
public anywheresoftware.b4a.objects.collections.Map OPTIONS;
/**
 * Sets IsInitialized and gives every field its empty default, with a new options map.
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
OPTIONS = new anywheresoftware.b4a.objects.collections.Map();
}
@Override
 public String toString() {
   return BA.TypeToString(this, false);
 }}
}
