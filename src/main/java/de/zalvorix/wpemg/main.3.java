package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.serial.Serial;

import javafx.scene.control.Label;
import javafx.scene.control.Tab;

public class main extends javafx.application.Application {

	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);

	public static boolean _menus_autoconnect;
	public static List _tabpages;

	public static ComboBoxWrapper _cmbbaudrate;
	public static ComboBoxWrapper _cmbports;
	public static List _portlist;

	public static B4XViewWrapper.XUI _xui;

	public static statoprog _statoprog;
	public static bctoast _toaster;
	public static loc _loc;
	public static util _util;

	public static TextInputControlWrapper.TextFieldWrapper _edtslaveaddress;

	public static LabelWrapper _lblconnecttype;
	public static LabelWrapper _lblwritemodifiedcounter;

	public static device _connecteddevice;

	public static Serial _sp;

	// Updates the pending-changes counter, its tooltip and the flags on the tab pages
	public static String _drawmodified() throws Exception {
		// Nothing is redrawn until a device is connected and its parameter list exists.
		if (_connecteddevice.IsInitialized() && _connecteddevice._parametri.IsInitialized()) {
			List _modified = _connecteddevice._previewmodified();
			if (_modified.getSize() != 0) {
				_lblwritemodifiedcounter.setText(BA.NumberToString(_modified.getSize()) + " " + loc._alize("pending"));
				String _tooltip = loc._alize("Modified parameters") + ": \n";
				int limit = _modified.getSize() - 1;
				for (int i = 0; i <= limit; i++) {
					parameter _p = (parameter) _modified.Get(i);
					_tooltip = _tooltip + "[" + _p._pnumber + "]" + _p._pname + "\n";
				}
				_setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
						_lblwritemodifiedcounter.getObject()), _tooltip);
				B4XViewWrapper _lbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
						_lblwritemodifiedcounter.getObject());
				// The counter is grey unless the connection status is 2, and red when it is 2.
				if (statoprog._connection_status != 2) {
					_lbl.setTextColor(-3355444);
				} else {
					_lbl.setTextColor(B4XViewWrapper.XUI.Color_RGB(210, 0, 0));
				}
			} else {
				_lblwritemodifiedcounter.setText("");
				B4XViewWrapper _lbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
						_lblwritemodifiedcounter.getObject());
				_setstyledtooltip(_lbl, loc._alize("No modified parameters"));
			}
			// a tab page is flagged when it holds at least one modified parameter
			int limitTabs = _tabpages.getSize() - 1;
			for (int i = 0; i <= limitTabs; i++) {
				TabPaneWrapper.TabWrapper _tab = (TabPaneWrapper.TabWrapper) AbsObjectWrapper.ConvertToWrapper(new TabPaneWrapper.TabWrapper(),
						(Tab) _tabpages.Get(i));
				boolean _found = false;
				int limitPars = _modified.getSize() - 1;
				for (int j = 0; j <= limitPars; j++) {
					if (((parameter) _modified.Get(j))._pgroup.equals(_tab.getId())) {
						_found = true;
						break;
					}
				}
				if (!_found) {
					_flagpage(i, false);
				} else {
					_flagpage(i, true);
				}
			}
			return "";
		}
		return "";
	}

	// Validates the four octets of an IP address field and stores the new value
	public static String _edtip_enterpressed() throws Exception {
		b4xfloattextfield _caller = (b4xfloattextfield) Common.Sender(ba);
		B4XViewWrapper _row = _caller._mbase.getParent();
		B4XViewWrapper _panel = _row.getParent();
		parameter _p = (parameter) _panel.GetView(0).getTag();
		b4xfloattextfield _field1 = (b4xfloattextfield) _row.GetView(0).getTag();
		b4xfloattextfield _field2 = (b4xfloattextfield) _row.GetView(1).getTag();
		b4xfloattextfield _field3 = (b4xfloattextfield) _row.GetView(2).getTag();
		b4xfloattextfield _field4 = (b4xfloattextfield) _row.GetView(3).getTag();
		String _octet1 = _field1._gettext().trim();
		String _octet2 = _field2._gettext().trim();
		String _octet3 = _field3._gettext().trim();
		String _octet4 = _field4._gettext().trim();
		// An empty octet counts as 0 and is written back into the field, so "192..1." is stored as
		// 192.0.1.0.
		if (_octet1.equals("")) {
			_octet1 = BA.NumberToString(0);
			_field1._settext(BA.NumberToString(0));
			_field1._update();
		} else if (!Common.IsNumber(_octet1) || Double.parseDouble(_octet1) < 0.0 || Double.parseDouble(_octet1) > 255.0) {
			_field1._gettextfield().setTextColor(-65536);
			_denied(_panel);
			return "";
		}
		if (_octet2.equals("")) {
			_octet2 = BA.NumberToString(0);
			_field2._settext(BA.NumberToString(0));
			_field2._update();
		} else if (!Common.IsNumber(_octet2) || Double.parseDouble(_octet2) < 0.0 || Double.parseDouble(_octet2) > 255.0) {
			_field2._gettextfield().setTextColor(-65536);
			_denied(_panel);
			return "";
		}
		if (_octet3.equals("")) {
			_octet3 = BA.NumberToString(0);
			_field3._settext(BA.NumberToString(0));
			_field3._update();
		} else if (!Common.IsNumber(_octet3) || Double.parseDouble(_octet3) < 0.0 || Double.parseDouble(_octet3) > 255.0) {
			_field3._gettextfield().setTextColor(-65536);
			_denied(_panel);
			return "";
		}
		if (_octet4.equals("")) {
			_octet4 = BA.NumberToString(0);
			_field4._settext(BA.NumberToString(0));
			_field4._update();
		} else if (!Common.IsNumber(_octet4) || Double.parseDouble(_octet4) < 0.0 || Double.parseDouble(_octet4) > 255.0) {
			_field4._gettextfield().setTextColor(-65536);
			_denied(_panel);
			return "";
		}
		// All four fields are reset to black only after every octet passed, clearing a red mark
		// left by an earlier rejected attempt.
		_field1._gettextfield().setTextColor(-16777216);
		_field2._gettextfield().setTextColor(-16777216);
		_field3._gettextfield().setTextColor(-16777216);
		_field4._gettextfield().setTextColor(-16777216);
		_p._setnewuivalue(_octet1 + "." + _octet2 + "." + _octet3 + "." + _octet4);
		Common.LogImpl("05832769", "SET  " + _p._pnumber + " = " + _octet1 + "." + _octet2 + "." + _octet3 + "." + _octet4, 0);
		_syncui();
		return "";
	}

	public static String _edtip_textchanged(String _oldt, String _newt) throws Exception {
		if (statoprog._ignoreuievents) {
			return "";
		}
		// Every keystroke runs the full validation, so a partly typed octet is rejected and marked
		// red until it is back in range.
		_edtip_enterpressed();
		return "";
	}

	public static String _edtslaveaddress_textchanged(String _oldt, String _newt) throws Exception {
		B4XViewWrapper _field = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
				_edtslaveaddress.getObject());
		// An address counts as valid when it is numeric and within 0..255. Otherwise the field
		// flashes and a toast is shown, but the connection label keeps its old text.
		if (Common.IsNumber(_newt.trim()) && !(Double.parseDouble(_newt.trim()) < 0.0)
				&& !(Double.parseDouble(_newt.trim()) > 255.0)) {
			_field.setColor(-1);
			// With auto-connect on, the connection label is left unchanged.
			if (!_menus_autoconnect) {
				_lblconnecttype.setText(BA.ObjectToString(_cmbbaudrate.getValue()) + " bd on "
						+ BA.ObjectToString(_cmbports.getValue()) + " slave:" + _edtslaveaddress.getText().trim());
			}
			return "";
		}
		int _errorcolor = B4XViewWrapper.XUI.Color_ARGB(255, 249, 185, 185);
		_field.SetColorAnimated(100, _errorcolor, -1);
		_toaster._show(loc._alize("Not a valid modbus slave address"));
		return "";
	}

	public static String _edtvalue_enterpressed() throws Exception {
		if (statoprog._ignoreuievents) {
			return "";
		}
		b4xfloattextfield _caller = (b4xfloattextfield) Common.Sender(ba);
		parameter _p = (parameter) _caller._mbase.getParent().GetView(0).getTag();
		String _value = _caller._gettext().trim();
		if (!_p._isstringtype()) {
			if (!(Common.IsNumber(_value) && util._chkonlynumbers(_value))) {
				_caller._gettextfield().setTextColor(-65536);
				_caller._nonfocusedhintcolor = -65536;
				_caller._hintcolor = -65536;
				_denied(_caller._mbase.getParent());
				_caller._update();
				return "";
			}
			// A leading dot is completed with a zero, so ".5" is stored and displayed as "0.5".
			if (_value.startsWith(".")) {
				_value = "0" + _value;
				_caller._settext(_value);
			}
		} else if (!_p._regexpattern.equals("")) {
			if (!Regex.IsMatch(_p._regexpattern, _value)) {
				_denied(_caller._mbase.getParent());
				_caller._update();
				_toaster._show(loc._alize("The string is not in an allowed format. Please check parameter description (tap on the parameter name in the title) for more details"));
				return "";
			}
		}
		String _result = _checkvalueinrange(_p, _value);
		if (!_result.equals("true")) {
			// Only a plain "false" is replaced by the generic text; any other result is already a
			// message and is shown as it is.
			if (_result.equals("false")) {
				_result = loc._alize("Value out of range!");
			}
			_caller._hinttext = _result;
			_caller._nonfocusedhintcolor = -65536;
			_caller._hintcolor = -65536;
			_denied(_caller._mbase.getParent());
			_caller._update();
			return "";
		}
		// The hint shows the previously displayed value, read before the new value is set below.
		_caller._hinttext = BA.ObjectToString(Common.Chr(10226)) + "  " + _p._getdisplayedvalue();
		_caller._hintcolor = B4XViewWrapper.XUI.Color_ARGB(255, 29, 113, 184);
		_caller._nonfocusedhintcolor = B4XViewWrapper.XUI.Color_ARGB(255, 29, 113, 184);
		_caller._update();
		_p._setnewuivalue(_value);
		Common.LogImpl("05570618", "SET  " + _p._pnumber + " = " + _caller._gettext(), 0);
		// Lock states are recomputed only when other parameters reference this one.
		if (_p._referencedby.IsInitialized() && _p._referencedby.getSize() > 0) {
			_parlist_updatelocks();
		}
		_syncui();
		return "";
	}

	public static String _edtvalue_textchanged(String _oldt, String _newt) throws Exception {
		if (statoprog._ignoreuievents) {
			return "";
		}
		b4xfloattextfield _caller = (b4xfloattextfield) Common.Sender(ba);
		B4XViewWrapper _row = _caller._mbase.getParent();
		parameter _p = (parameter) _row.GetView(0).getTag();
		LabelWrapper _lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
				(Label) _row.GetView(3).getObject());
		String _value = _newt.trim();
		String _displayedvalue = _p._getdisplayedvalue();
		boolean _valuechanged = false;
		if (!_p._isstringtype()) {
			if (!util._chkonlynumbers(_value)) {
				_caller._gettextfield().setTextColor(-65536);
				return "";
			}
		} else if (!_p._regexpattern.equals("")) {
			if (!Regex.IsMatch(_p._regexpattern, _value.trim())) {
				_caller._gettextfield().setTextColor(-65536);
				_caller._nonfocusedhintcolor = -65536;
				_caller._hintcolor = -65536;
				_denied(_caller._mbase.getParent());
				_caller._update();
				_toaster._show(loc._alize("The string is not in an allowed format. Please check parameter description (tap on the parameter name in the title) for more details"));
				_syncui();
				return "";
			}
		}
		// Any result other than "true" rejects the value. Some results are messages rather than
		// "false", and the enter handler shows them as the hint.
		if (!_checkvalueinrange(_p, _value).equals("true")) {
			_caller._gettextfield().setTextColor(-65536);
			return "";
		}
		_caller._gettextfield().setTextColor(-16777216);
		_caller._update();
		// numeric values are compared as floats, everything else as text
		if (!_p._isstringtype() && util._isnumeric(_oldt)) {
			// Values are compared as floats so that "1.0" typed over a displayed "1" counts as
			// unchanged. This branch only runs when the old text is numeric, because parsing would
			// throw otherwise.
			_valuechanged = (float) Double.parseDouble(_value) != (float) Double.parseDouble(_displayedvalue);
		} else if (_value.compareTo(_displayedvalue) != 0) {
			_valuechanged = true;
		}
		if (_valuechanged) {
			_caller._hinttext = BA.ObjectToString(Common.Chr(10226)) + "  " + _p._getdisplayedvalue();
			_lbl.setVisible(true);
			_p._setnewuivalue(_value);
		} else {
			_caller._hinttext = "";
			_lbl.setVisible(false);
			_p._resetchanges();
		}
		_syncui();
		_caller._update();
		return "";
	}

	// While disconnected, refreshes the port list when the available serial ports change
	public static String _eventtimer_tick() throws Exception {
		// Any connection status above zero means a connection is active or in progress, so the
		// port list must not change under it.
		if (statoprog._connection_status > 0) {
			return "";
		}
		List _ports = _sp.ListPorts();
		// Only the number of ports is compared, so swapping one port for another without changing
		// the count is not detected.
		if (_ports.getSize() != _portlist.getSize()) {
			_logger(loc._alize("Hardware variation detected, updating available COM ports..."));
			_portlist.Initialize();
			_portlist.Clear();
			_portlist.AddAll(_ports);
			int _selected = _cmbports.getSelectedIndex();
			_cmbports.getItems().Clear();
			_cmbports.getItems().AddAll(_ports);
			// The previous selection index is kept while it still fits the new list, otherwise the
			// first port is selected. That index may now refer to a different port name.
			if (_selected != -1 && _ports.getSize() > _selected) {
				_cmbports.setSelectedIndex(_selected);
			} else {
				_cmbports.setSelectedIndex(0);
			}
		}
		return "";
	}

	public static Common.ResumableSubWrapper _field_chainreadall() throws Exception {
		// This starts the resumable sub at once and returns its wrapper, so a caller can wait for
		// it to finish.
		ResumableSub_Field_ChainReadAll _rs = new ResumableSub_Field_ChainReadAll(null);
		_rs.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), _rs);
	}

}
