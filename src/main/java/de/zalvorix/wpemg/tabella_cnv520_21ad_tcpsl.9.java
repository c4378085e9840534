package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.ButtonWrapper;

public class tabella_cnv520_21ad_tcpsl extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	/**
	 * Column metadata for the table; Initialize sets every field to an empty or zero value and
	 * creates an empty OPTIONS map, so fields read before being filled hold "" or 0 rather than
	 * null.
	 */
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
			return (anywheresoftware.b4a.BA.TypeToString(this, false));
		}
	}

	public Common __c = null;

	public B4XViewWrapper.XUI _xui = null;

	public List _rows = null;

	public int _selected_index = 0;

	public int _highestnumberofrows = 0;

	public ButtonWrapper _btntableaddrow = null;

	public boolean[] _moa_coils = null;

	public boolean[] _moa_discrete_inputs = null;

	public boolean[] _moa_holding_registers = null;

	public boolean[] _moa_input_registers = null;

	public statoprog _statoprog = null;

	public loc _loc = null;

	/**
	 * Add-row click handler as a resumable state machine: the row is inserted, then the button
	 * stays disabled and UI events stay ignored until a 100 ms sleep has passed.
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
					// A selected index of -1 means no selection, so the row is inserted at index
					// 0; otherwise it goes right after the selected row, e.g. selection 2 gives
					// index 3.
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
					// UI events are ignored during the insert so handlers do not react to the
					// table changing under them; state 5 restores the flag and the button after
					// the sleep.
					parent._statoprog._ignoreuievents = Common.True;
					parent._btntableaddrow.setEnabled(Common.False);
					B4XViewWrapper view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
							parent._btntableaddrow.getObject());
					view.SetColorAnimated(200, -7829368, B4XViewWrapper.XUI.Color_ARGB(255, 51, 51, 102));
					parent._table_addrow(this._indextoaddat);
					// Execution returns here and resumes in state 5 after the sleep, so the flag
					// and the button are reset only after the pause.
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
	 * Replaces all rows with the imported list. Each entry becomes one row, the highest row count
	 * is updated and the selection is cleared before the table is redrawn.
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
					// An existing list is cleared so that the import fully replaces the rows,
					// rather than appending to them.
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
					parent._statoprog._ignoreuievents = Common.True;
					break;

				case 7:
					this.state = 20;
					this.step7 = 1;
					// With an empty import list the limit is -1, so the loop body never runs and
					// only the redraw step executes.
					this.limit7 = _implist.getSize() - 1;
					this._i = 0;
					this.state = 21;
					break;

				case 9:
					this.state = 10;
					// each entry is a row of ";" separated values
					_rowstring = BA.ObjectToString(_implist.Get(this._i));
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
					// The value is parsed as a double and truncated, then narrowed to 16 bits, so
					// "3.7" becomes 3 and 70000 wraps to 4464.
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
					parent._rows.Add((Object) (_rowmap.getObject()));
					break;

				case 20:
					this.state = -1;
					// The highest row count only ever grows; importing fewer rows does not lower
					// it.
					parent._highestnumberofrows = (int) (parent.__c.Max(parent._rows.getSize(),
							parent._highestnumberofrows));
					parent._selected_index = -1;
					parent._cnv520_calculatecounters(parent._rows);
					// Waits for the table drawing to complete; state 25 resumes with its boolean
					// result, then signals the change and re-enables UI events.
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
	 * Repairs overlapping Modbus TCP addresses by rebuilding one allocation map per memory area
	 * and moving each row to a free position found by _findallocation.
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
					// With no rows there is nothing to repair, and the routine ends without
					// redrawing.
					if ((_rowlist.getSize() < 1)) {
						this.state = 3;
					}
					break;

				case 3:
					this.state = 6;
					return;

				case 6:
					this.state = 7;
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
					// Row values are read through _row_getvalues by the same index used to walk
					// _rowlist, so both are expected to list the rows in the same order.
					_rowvalues = parent._row_getvalues(_i);
					_rowmap = new anywheresoftware.b4a.objects.collections.Map();
					_rowmap = parent._values2map(_rowvalues);
					// Missing fields fall back to 1 point, address 0 and holding registers; non
					// numeric point or address values are later reset to 1 and 0 as well.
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
					// Each area is matched by its numeric code, its "Read ..." label or its plain
					// name. Any other type matches no case and the row is left unchanged.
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
					// The point count and address are truncated to int. A return of -1 means no
					// free block was found.
					_newrposition = BA.NumberToString(parent._findallocation(parent._moa_coils,
							(int) (Double.parseDouble(_rpoints)), (int) (Double.parseDouble(_rposition))));
					break;

				case 25:
					this.state = 30;
					// On failure a message is shown and the routine returns at once, so the
					// remaining rows are not processed and the table is not collimated or
					// repainted.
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
					return;

				case 29:
					this.state = 30;
					_rowmap.Put((Object) ("MBTCPADDRESS"), (Object) (_newrposition));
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
					parent._table_collimate();
					// A short pause lets the collimation settle before the table is repainted in
					// state 59.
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
