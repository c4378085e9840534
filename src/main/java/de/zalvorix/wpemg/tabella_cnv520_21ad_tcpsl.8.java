package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;

public class tabella_cnv520_21ad_tcpsl extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public Common __c = null;
	public bctoast _tabletoaster = null;
	public String _table_layout_name_host = "";
	public String _table_name = "";
	public String _table_key_parameter = "";
	public Form _tableform = null;
	public ButtonWrapper _btntablerevert = null;
	public int _cnv520_counter_table_total_bytes = 0;
	public int _cnv520_counter_table_coils_bytes = 0;
	public int _cnv520_counter_table_holding_regs_bytes = 0;
	public int _cnv520_counter_table_read_discrete_input_bytes = 0;
	public int _cnv520_counter_table_read_input_regs_bytes = 0;
	public main _main = null;
	public modbus _modbus = null;
	public statoprog _statoprog = null;
	public loc _loc = null;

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
						// The form is built only once; later calls skip straight to showing it, so
						// the layout and toaster are never loaded or initialized twice.
						if (!parent._tableform.IsInitialized()) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						parent._tableform.Initialize(ba, "TableForm", Common.DipToCurrent(1280), Common.DipToCurrent(600));
						parent._tableform.SetFormStyle("DECORATED");
						parent._tableform.getRootPane().LoadLayout(ba, parent._table_layout_name_host);
						main._logger(parent._table_name + " " + loc._alize("Created successfully"));
						parent._tableform.setTitle(parent._table_name);
						// The toaster is attached to the form's root pane, so it can only be
						// initialized after the layout has been loaded above.
						parent._tabletoaster._initialize(ba,
								(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
								parent._tableform.getRootPane().getObject()));
						continue;
					case 4:
						state = 7;
						// Show is called only when the form is hidden; an already visible form is
						// redrawn in place.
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
						// UI events stay suppressed from here until _table_changed has run, so
						// handlers do not react to values that drawing the table writes into its
						// controls.
						statoprog._ignoreuievents = true;
						// Sleep yields for 100 ms after the form is shown and events are muted,
						// before the table is drawn.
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
						// The wait above resolves with a Boolean from _table_draw; it is stored
						// but never consulted before _table_changed runs.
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
						// The register address is recorded for the UDP trace before the request is
						// sent.
						statoprog._udptrace_addoffset(2055);
						main._udpmodbus._udp_sendunicast_bytes(_wcommand_coils, statoprog._remote_device_ip);
						// Execution resumes only when a parseincomingdata event delivers a reply;
						// with no reply this sub stays suspended and the later registers are never
						// written.
						Common.WaitFor("parseincomingdata", ba, this, null);
						state = 1;
						return;
					case 1:
						state = -1;
						_incoming = (byte[]) result[0];
						// The polling interval between transactions spaces out the requests, so
						// only one write is outstanding at a time.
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
						// The summary is logged only after all five writes have completed, and the
						// sub returns true; replies held in _incoming are not checked.
						_logmsg = "BYTECOUNT" + "\n" + "Coils: " + BA.NumberToString(this.parent._cnv520_counter_table_coils_bytes) + "\n" +
								"Discrete inputs: " + BA.NumberToString(this.parent._cnv520_counter_table_read_discrete_input_bytes) + "\n" +
								"Input registers: " + BA.NumberToString(this.parent._cnv520_counter_table_read_input_regs_bytes) + "\n" + "Holding registers:" + BA.NumberToString(this.parent._cnv520_counter_table_holding_regs_bytes) + "\n" + "Total bytes: " + BA.NumberToString(this.parent._cnv520_counter_table_total_bytes);
						Common.LogImpl("035258411", _logmsg, 0);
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
						// The toast, button fade and parameter reset below wait until
						// _table_revert has finished.
						Common.WaitFor("complete", ba, this, this.parent._table_revert());
						state = 1;
						return;
					case 1:
						state = -1;
						_esito = (Boolean) result[0];
						this.parent._tabletoaster._show(loc._alize("Rollback complete, table reverted to the original values"));
						// Fading the revert button to alpha 0 over 1000 ms hides it once nothing
						// is left to roll back.
						this.parent._btntablerevert.SetAlphaAnimated(1000, 0.0);
						_keypar = main._connecteddevice._findparameter(this.parent._table_key_parameter);
						// The key parameter's pending changes are cleared as well, so the device
						// parameter agrees with the reverted table.
						_keypar._resetchanges();
						// The parameter list refresh is queued through CallSubDelayed instead of
						// being called directly.
						Common.CallSubDelayed(ba, main.getObject(), "ParList_UpdateValues");
						this.parent._logger(loc._alize("Rollback complete, table reverted to the original values"));
						continue;
					default:
						continue;
				}
			}
		}
	}
}
