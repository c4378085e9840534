package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;

import javafx.application.Application;
import javafx.scene.control.Button;

/**
 * Main application class. Holds the shared state and the resumable subroutines
 * that handle the button actions for triggers, queries, test runs and backup rescans.
 */
public class main extends Application {

	/**
	 * Resumable sub for the test button. It runs as a state machine: each resume call keeps
	 * looping and switching on state until a case returns, and a returning case has already set
	 * the state the next resume enters.
	 */
	public static class ResumableSub_btnTestAryt_Click extends BA.ResumableSub {
		public ResumableSub_btnTestAryt_Click(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		anywheresoftware.b4a.objects.collections.Map _menus = null;
		MenuItemWrapper.ConcreteMenuItemWrapper _mi = null;
		String _k = "";
		int _i = 0;
		parameter _pp = null;
		byte[] _towrite = null;
		byte[] _bytecommand = null;
		byte[] _bdata = null;
		BA.IterableList group10;
		int index10;
		int groupLen10;
		int step16;
		int limit16;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					// Sets the language acronym before the lookup, so the logged string is the
					// "hello" entry resolved for that language.
					loc._currentlangacronym = "it";
					anywheresoftware.b4a.keywords.Common.LogImpl("09699330", loc._alize("hello"), 0);
					// the sub ends here
					return;

				// The states from here on cannot be reached: case 0 sets state to 1 and then
				// returns, and no later resume happens because nothing is waited on.
				case 1:
					// iterate over the keys of the menu map
					this.state = 4;
					// This would throw if reached, because _menus is never assigned here and stays
					// null.
					group10 = _menus.Keys();
					index10 = 0;
					groupLen10 = group10.getSize();
					this.state = 9;
					if (true) break;

				case 3:
					this.state = 10;
					anywheresoftware.b4a.keywords.Common.LogImpl("09699345",_k+"->"+BA.ObjectToString(_menus.Get((Object)(_k))),0);
					 if (true) break;

				case 4:
					this.state = 5;
					_menus.Put((Object)("LANG_IT"),(Object)(anywheresoftware.b4a.keywords.Common.False));
					return;

				case 5:
					// loop over all parameters of the connected device
					this.state = 8;
					step16 = 1;
					limit16 = parent._connecteddevice._parametri.getSize()-1;
					_i = 0 ;
					this.state = 11;
					if (true) break;

				case 7:
					this.state = 12;
					_pp = (parameter)(parent._connecteddevice._parametri.Get(_i));
					anywheresoftware.b4a.keywords.Common.LogImpl("09699371",_pp._pnumber+" = "+_pp._value_decoded,0);
					 if (true) break;

				case 8:
					this.state = -1;
					return;

				case 9:
					this.state = 4;
					// Loop test: while index10 is below groupLen10, the key is read and case 3
					// runs. Otherwise it falls through to case 4, so an empty map skips straight
					// past the loop.
					if (index10 < groupLen10) {
						this.state = 3;
						_k = BA.ObjectToString(group10.Get(index10));}
					if (true) break;

				case 10:
					this.state = 9;
					index10++;
					 if (true) break;

				case 11:
					this.state = 8;
					// Inclusive bound test written for either sign of step. With step 1 and five
					// parameters, limit16 is 4 and _i takes the values 0 to 4. With no parameters,
					// limit16 is -1 and the body never runs.
					if (step16 > 0 && _i <= limit16 || step16 < 0 && _i >= limit16) {
						this.state = 7;
					}
					if (true) break;

				case 12:
					this.state = 11;
					_i = 0 + _i + step16;
					if (true) break;

				case 13:
					this.state = -1;
					_bdata = (byte[]) result[0];
					 if (true) break;
				}
			}
		}
	}
	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);

	public static loc _loc;
	public static B4XViewWrapper.XUI _xui;
	public static bctoast _toaster;
	public static int _color_pixsysblue;
	public static ButtonWrapper _btnqueryall;
	public static device _connecteddevice;
	public static ButtonWrapper _btnwriteall;
	public static statoprog _statoprog;
	public static PaneWrapper.ConcretePaneWrapper _pnlremotedeviceslisting;
	public static ButtonWrapper _btngraphs;

	/**
	 * Handles a click on a trigger button in a parameter row. The row is found through the sender,
	 * the sender's parent, and that parent's parent.
	 */
	public static class ResumableSub_btnTriggerExecute_Click extends BA.ResumableSub {
		public ResumableSub_btnTriggerExecute_Click(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		ButtonWrapper _s = null;
		B4XViewWrapper _basepan = null;
		B4XViewWrapper _base = null;
		parameter _parametrone = null;
		parameter _referredpar = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					_s = new ButtonWrapper();
					// The sender must be a JavaFX Button, otherwise this cast throws.
					_s = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) Common.Sender(ba));
					_basepan = new B4XViewWrapper();
					_basepan = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _s.getParent().getObject());
					_base = new B4XViewWrapper();
					_base = _basepan.getParent();
					// the parameter is stored in the tag of the first view of the row
					_parametrone = (parameter) _base.GetView(0).getTag();
					((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _s.getObject())).SetColorAnimated(500, main._color_pixsysblue, -7829368);
					_s.setEnabled(false);
					if (true) break;

				case 1:
					this.state = 26;
					// The action name is compared in lower case, so the mixed-case spellings
					// "Modbus_Write" and "MODBUS_WRITE" behave the same. An unknown action skips
					// to case 26, so the button is still restored after the pause.
					if (_parametrone._trigger_action.toLowerCase(Common.stringLocale).equals("modbus_write")) {
						this.state = 3;
					} else if (_parametrone._trigger_action.toLowerCase(Common.stringLocale).equals("callsub")) {
						this.state = 9;
					} else if (_parametrone._trigger_action.toLowerCase(Common.stringLocale).equals("macro")) {
						this.state = 11;
					} else if (_parametrone._trigger_action.toLowerCase(Common.stringLocale).equals("openurl")) {
						this.state = 13;
					} else if (_parametrone._trigger_action.toLowerCase(Common.stringLocale).equals("showmessage")) {
						this.state = 25;
					}
					if (true) break;

				case 3:
					this.state = 4;
					if (true) break;

				case 4:
					this.state = 7;
					// A Modbus write is only attempted when the connection status is 2. Any other
					// status shows a toast and restores the button at once, and neither the
					// 3-second pause nor the after-write callback happens.
					if (statoprog._connection_status != 2) {
						this.state = 6;
					}
					if (true) break;

				case 6:
					this.state = 7;
					main._toaster._show(loc._alize("Not connected"));
					((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _s.getObject())).SetColorAnimated(500, -7829368, main._color_pixsysblue);
					_s.setEnabled(true);
					return;

				case 7:
					this.state = 26;
					main._logger(loc._alize("Executing") + " [" + _parametrone._trigger_label + "] " + loc._alize("action trigger for") + " ["
							+ _parametrone._pnumber + "] " + _parametrone._pname);
					main._triggerexecute("modbus_write", _parametrone._trigger_value, _parametrone._mbaddress);
					if (true) break;

				case 9:
					this.state = 26;
					main._logger(loc._alize("Executing") + " [" + _parametrone._trigger_label + "] " + loc._alize("action trigger for") + " ["
							+ _parametrone._pnumber + "] " + _parametrone._pname);
					main._triggerexecute("callsub", _parametrone._trigger_value, "");
					if (true) break;

				case 11:
					this.state = 26;
					main._logger(loc._alize("Executing") + " [" + _parametrone._trigger_label + "] " + loc._alize("action trigger for") + " ["
							+ _parametrone._pnumber + "] " + _parametrone._pname);
					main._triggerexecute("macro", _parametrone._trigger_value, "");
					if (true) break;

				case 13:
					this.state = 14;
					main._logger(loc._alize("Executing") + " [" + _parametrone._trigger_label + "] " + loc._alize("action trigger for") + " ["
							+ _parametrone._pnumber + "] " + _parametrone._pname);
					if (true) break;

				case 14:
					// a value starting with "P_" refers to another parameter holding the address
					this.state = 23;
					if (_parametrone._trigger_value.startsWith("P_")) {
						this.state = 16;
					} else {
						this.state = 22;
					}
					if (true) break;

				case 16:
					this.state = 17;
					// The trimmed trigger value is used as the name of the parameter to look up.
					_referredpar = main._connecteddevice._findparameter(_parametrone._trigger_value.trim());
					if (true) break;

				case 17:
					this.state = 20;
					// If the referenced parameter is not initialized, nothing is opened and no
					// message is shown.
					if (_referredpar.IsInitialized()) {
						this.state = 19;
					}
					if (true) break;

				case 19:
					this.state = 20;
					main._triggerexecute("openurl", "http://" + _referredpar._value_decoded, "");
					if (true) break;

				case 20:
					this.state = 23;
					if (true) break;

				case 22:
					this.state = 23;
					main._triggerexecute("openurl", _parametrone._trigger_value, "");
					if (true) break;

				case 23:
					this.state = 26;
					if (true) break;

				case 25:
					this.state = 26;
					main._triggerexecute("showmessage", _parametrone._trigger_value, _parametrone._trigger_label);
					if (true) break;

				case 26:
					this.state = 27;
					// Waits 3000 ms before re-enabling the button. Sleep returns control and
					// resumes at state 31, which restores the button and then continues at 27.
					Common.Sleep(ba, this, 3000);
					this.state = 31;
					return;

				case 27:
					this.state = 30;
					// An empty string means no after-write sub is configured. Otherwise the named
					// sub is called on main through CallSubDelayed, so it runs after this sub
					// yields rather than inside it.
					if (!_parametrone._trigger_unique_afterwrite.equals("")) {
						this.state = 29;
					}
					if (true) break;

				case 29:
					this.state = 30;
					Common.CallSubDelayed(ba, main.getObject(), _parametrone._trigger_unique_afterwrite);
					Common.LogImpl("05636152", "Trigger [AFTER WRITE] invoke : " + _parametrone._trigger_unique_afterwrite, 0);
					if (true) break;

				case 30:
					this.state = -1;
					if (true) break;

				case 31:
					this.state = 27;
					((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _s.getObject())).SetColorAnimated(500, -7829368, main._color_pixsysblue);
					_s.setEnabled(true);
					if (true) break;
				}
			}
		}
	}

	/**
	 * Reads all parameters from the connected device. While the read runs, UI events are blocked
	 * and the work status is set to 1. Every exit reached after case 11 resets both; the early
	 * returns in case 3 and case 10 do not change _ignoreuievents.
	 */
	public static class ResumableSub_btnQueryAll_Click extends BA.ResumableSub {
		public ResumableSub_btnQueryAll_Click(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		boolean _readytoio = false;
		String _errmsg = "";
		boolean _result = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					if (true) break;

				case 1:
					this.state = 4;
					// Returns immediately while UI events are suppressed or no device is loaded,
					// with nothing changed.
					if (statoprog._ignoreuievents || !statoprog._device_loaded) {
						this.state = 3;
					}
					if (true) break;

				case 3:
					this.state = 4;
					return;

				case 4:
					this.state = 7;
					// If other work is already running, the status is set to 1 and the sub pauses
					// 1000 ms before checking readiness. The check does not loop, so it is made
					// only once.
					if (statoprog._work_status != 0) {
						this.state = 6;
					}
					if (true) break;

				case 6:
					this.state = 7;
					statoprog._work_status = 1;
					Common.LogImpl("03342344", "Work status changed: " + BA.NumberToString(statoprog._work_status), -65281);
					Common.Sleep(ba, this, 1000);
					this.state = 34;
					return;

				case 7:
					this.state = 8;
					Common.WaitFor("complete", ba, this, main._ioready());
					this.state = 35;
					return;

				case 8:
					this.state = 11;
					if (!_readytoio) {
						this.state = 10;
					}
					if (true) break;

				case 10:
					this.state = 11;
					statoprog._work_status = 0;
					_errmsg = loc._alize("Device busy. Please wait a few seconds and retry.");
					main._toaster._show(_errmsg);
					main._logger(_errmsg);
					return;

				case 11:
					this.state = 12;
					((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), main._btngraphs.getObject())).setColor(-3355444);
					((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), main._btnwriteall.getObject())).setColor(-3355444);
					((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), main._btnqueryall.getObject())).setColor(-13778);
					main._btnqueryall.setText(loc._alize("Reading...").toUpperCase(Common.stringLocale));
					statoprog._ignoreuievents = true;
					if (true) break;

				case 12:
					this.state = 23;
					// Connection type 1 uses the chained read and type 2 the plain read. Any other
					// value shows "Not connected" followed by the type number and stops.
					if (statoprog._connection_type == 1) {
						this.state = 14;
					} else if (statoprog._connection_type == 2) {
						this.state = 20;
					} else {
						this.state = 22;
					}
					if (true) break;

				case 14:
					this.state = 15;
					main._progressdialogshow(loc._alize("Reading..."));
					Common.WaitFor("complete", ba, this, main._field_chainreadall());
					this.state = 36;
					return;

				case 15:
					this.state = 18;
					// A failed chained read stops early after hiding the progress dialog. The
					// result of the plain read is stored but never checked.
					if (!_result) {
						this.state = 17;
					}
					if (true) break;

				case 17:
					this.state = 18;
					main._progressdialoghide();
					statoprog._ignoreuievents = false;
					statoprog._work_status = 0;
					Common.LogImpl("03342374", "Work status changed: " + BA.NumberToString(statoprog._work_status), -65281);
					return;

				case 18:
					this.state = 23;
					if (true) break;

				case 20:
					this.state = 23;
					main._progressdialogshow(loc._alize("Reading..."));
					Common.WaitFor("complete", ba, this, main._field_readall());
					this.state = 37;
					return;

				case 22:
					this.state = 23;
					main._toaster._show(loc._alize("Not connected") + BA.NumberToString(statoprog._connection_type));
					statoprog._ignoreuievents = false;
					statoprog._work_status = 0;
					Common.LogImpl("03342386", "Work status changed: " + BA.NumberToString(statoprog._work_status), -65281);
					return;

				case 23:
					this.state = 24;
					Common.WaitFor("complete", ba, this, main._field_readdone());
					this.state = 38;
					return;

				case 24:
					// CNV520 devices also need their tables read
					this.state = 33;
					// Tables are read only for main ID 651, or for main ID 650 with sub ID 0. Here
					// _result is stored and not checked, so a failed table read still continues.
					if ((main._connecteddevice._main_id == 650 && main._connecteddevice._sub_id == 0)
							|| main._connecteddevice._main_id == 651) {
						this.state = 26;
					}
					if (true) break;

				case 26:
					this.state = 27;
					main._remotedevice_cnv520_tables_initialize();
					main._logger(loc._alize("Reading tables..."));
					Common.WaitFor("complete", ba, this, main._remotedevice_cnv520_tables_read());
					this.state = 39;
					return;

				case 27:
					this.state = 32;
					// Refreshes the remote device list only if its panel is already visible, by
					// reusing the show-button handler.
					if (main._pnlremotedeviceslisting.getVisible()) {
						this.state = 29;
					}
					if (true) break;

				case 29:
					this.state = 32;
					main._btnshowremotedevices_click();
					if (true) break;

				case 32:
					this.state = 33;
					if (true) break;

				case 33:
					this.state = -1;
					Common.LogImpl("03342402", "READ DONE", -16711936);
					main._progressdialoghide();
					statoprog._ignoreuievents = false;
					statoprog._work_status = 0;
					Common.LogImpl("03342407", "Work status changed: " + BA.NumberToString(statoprog._work_status), -65281);
					if (true) break;

				case 34:
					this.state = 7;
					if (true) break;

				case 35:
					this.state = 8;
					_readytoio = (Boolean) result[0];
					if (true) break;

				case 36:
					this.state = 15;
					_result = (Boolean) result[0];
					if (true) break;

				case 37:
					this.state = 23;
					_result = (Boolean) result[0];
					if (true) break;

				case 38:
					this.state = 24;
					_result = (Boolean) result[0];
					if (true) break;

				case 39:
					this.state = 27;
					_result = (Boolean) result[0];
					if (true) break;
				}
			}
		}
	}

	public static class ResumableSub_btnBackupManager_Rescan_Click extends BA.ResumableSub {
		public ResumableSub_btnBackupManager_Rescan_Click(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		boolean _resbol = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = -1;
					// The result of the backup indexing is stored but ignored. The menu, the
					// manager and the toast are refreshed either way.
					Common.WaitFor("complete", ba, this, main._backup_indexall());
					this.state = 1;
					return;

				case 1:
					this.state = -1;
					_resbol = (Boolean) result[0];
					main._menubarmain_backuploadpopulate();
					main._backupmanager_open();
					main._toaster._show(loc._alize("Backup list refreshed"));
					if (true) break;
				}
			}
		}
	}
}
