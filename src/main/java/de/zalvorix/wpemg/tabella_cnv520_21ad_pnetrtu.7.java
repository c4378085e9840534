package de.zalvorix.wpemg;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

public class tabella_cnv520_21ad_pnetrtu extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	public Common __c = null;
	
	//XUI
	public B4XViewWrapper.XUI _xui = null;
	//end XUI
	
	//OTHERS
	public bctoast _tabletoaster = null;
	
	//layout
	public String _table_layout_name_host = "";
	public String _table_name = "";
	public Form _tableform = null;
	//end layout
	
	public TextInputControlWrapper.TextFieldWrapper _edttabletotalbytes = null;
	public LabelWrapper _lbltabletotalbytesold = null;
	
	//COUNTER VARIABLES
	public int _cnv520_counter_table_total_bytes = 0;
	public int _cnv520_counter_table_coils_bytes = 0;
	public int _cnv520_counter_table_holding_regs_bytes = 0;
	public int _cnv520_counter_table_read_discrete_input_bytes = 0;
	public int _cnv520_counter_table_read_input_regs_bytes = 0;
	
	public main _main = null;
	public modbus _modbus = null;
	public statoprog _statoprog = null;
	public loc _loc = null;

    /**
     * Writes the table byte counters to the remote device as a chain of single-register Modbus
     * writes over UDP. Each write waits for the next "parseincomingdata" event before the
     * following write is sent, so only one request is outstanding at a time. The sub returns true
     * once the chain finishes and false for an unknown table name.
     */
    public static class ResumableSub_CNV520_TableCounters_Commit extends BA.ResumableSub {
        public ResumableSub_CNV520_TableCounters_Commit(tabella_cnv520_21ad_pnetrtu parent) {
            this.parent = parent;
        }

        tabella_cnv520_21ad_pnetrtu parent;

        byte[] _wcommand_coils = null,
                _incoming = null,
                _wcommand_regs = null,
                _wcommand_total = null;

        String _logmsg = "";

        byte[] _wcommand_discrete = null,
                _wcommand_inputregs = null,
                _wcommand_holdingregs = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {

                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        state = 1;

                        break;

                    case 1:
                        state = 8;

                        // The output-table name is matched exactly as spelled here, "OUPUT"
                        // included; any other spelling falls through to the undefined-table
                        // branch, which returns false.
                        if (parent._table_name.equals("[OUPUT TABLE] CNV520-21AD-PNETRTU")) {
                            state = 3;
                        } else if (parent._table_name.equals("[INPUT TABLE] CNV520-21AD-PNETRTU")) {
                            state = 5;
                        } else {
                            state = 7;
                        }

                        break;

                    case 3:
                        state = 8;

                        parent._logger(parent._table_name + parent._loc._alize("Writing counters"));

                        // Each counter is cast to short before it is encoded, so a counter above
                        // 32767 wraps to a negative value.
                        _wcommand_coils = parent._modbus._writesingleregisterbyte(2057, (short) parent._cnv520_counter_table_coils_bytes);
                        // The offset is registered for the UDP trace before the packet is sent, so
                        // the reply can be matched to this register.
                        parent._statoprog._udptrace_addoffset(2057);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_coils, parent._statoprog._remote_device_ip);

                        // The reply is not validated; the next write is sent whenever the event
                        // fires, whatever it carries.
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 9;
                        return;

                    case 5:
                        state = 8;

                        parent._logger(parent._table_name + parent._loc._alize("Writing counters"));

                        // The input table starts its chain at register 2055 with the coils count.
                        // The output table starts at 2057 with the same counter.
                        _wcommand_coils = parent._modbus._writesingleregisterbyte(2055, (short) parent._cnv520_counter_table_coils_bytes);
                        parent._statoprog._udptrace_addoffset(2055);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_coils, parent._statoprog._remote_device_ip);

                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 13;
                        return;

                    case 7:
                        state = 8;

                        // The log text names CNV520_TableCounters_MBWrite, not this class's Commit
                        // name; searching logs needs that string.
                        Common.LogError("Undefined Table in [CNV520_TableCounters_MBWrite]");
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    case 8:
                        state = -1;

                        Common.ReturnFromResumableSub(this, true);
                        return;

                    case 9:
                        state = 8;

                        // The reply is stored but never inspected; it is kept only as the current
                        // value of the last response.
                        _incoming = (byte[]) result[0];

                        // The holding-register byte count goes to register 2056 on the output
                        // table. On the input table the same counter goes to register 2052.
                        _wcommand_regs = parent._modbus._writesingleregisterbyte(2056, (short) parent._cnv520_counter_table_holding_regs_bytes);
                        parent._statoprog._udptrace_addoffset(2056);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_regs, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 10;
                        return;

                    case 10:
                        state = 8;

                        _incoming = (byte[]) result[0];

                        // The total-bytes register written here gets the stored total plus 1. With
                        // a total of 10, register 2051 receives 11, while register 2065 receives
                        // 10 in the next step.
                        _wcommand_total = parent._modbus._writesingleregisterbyte(2051, (short) (parent._cnv520_counter_table_total_bytes + 1));
                        parent._statoprog._udptrace_addoffset(2051);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 11;
                        return;

                    case 11:
                        state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_total = parent._modbus._writesingleregisterbyte(2065, (short) parent._cnv520_counter_table_total_bytes);
                        parent._statoprog._udptrace_addoffset(2065);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 12;
                        return;

                    case 12:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        // The summary header is spelled "BTECOUNT" here and "BYTECOUNT" in the
                        // input branch; log filters must match both.
                        _logmsg = "BTECOUNT"
                                + "\n"
                                + "Write Coils: " + BA.NumberToString(parent._cnv520_counter_table_coils_bytes)
                                + "\n"
                                + "Write Holding Registers: " + BA.NumberToString(parent._cnv520_counter_table_holding_regs_bytes)
                                + "\n"
                                + "Total Write bytes: " + BA.NumberToString(parent._cnv520_counter_table_total_bytes);
                        // After logging, break leaves state at 8, so the loop returns true on the
                        // next pass.
                        Common.LogImpl("031129635", _logmsg, 0);

                        break;

                    case 13:
                        state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_discrete = parent._modbus._writesingleregisterbyte(2054, (short) parent._cnv520_counter_table_read_discrete_input_bytes);
                        parent._statoprog._udptrace_addoffset(2054);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_discrete, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 14;
                        return;

                    case 14:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_inputregs = parent._modbus._writesingleregisterbyte(2053, (short) parent._cnv520_counter_table_read_input_regs_bytes);
                        parent._statoprog._udptrace_addoffset(2053);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_inputregs, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 15;
                        return;

                    case 15:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_holdingregs = parent._modbus._writesingleregisterbyte(2052, (short) parent._cnv520_counter_table_holding_regs_bytes);
                        parent._statoprog._udptrace_addoffset(2052);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_holdingregs, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 16;
                        return;

                    case 16:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        // The input branch writes several derived totals: register 2050 gets total
                        // + 3, 2063 gets total + 2, 2062 gets total + 3, and 2064 gets the plain
                        // total. With a total of 10 that is 13, 12, 13 and 10.
                        _wcommand_total = parent._modbus._writesingleregisterbyte(2050, (short) (parent._cnv520_counter_table_total_bytes + 3));
                        parent._statoprog._udptrace_addoffset(2050);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 17;
                        return;

                    case 17:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_total = parent._modbus._writesingleregisterbyte(2064, (short) parent._cnv520_counter_table_total_bytes);
                        parent._statoprog._udptrace_addoffset(2064);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 18;
                        return;

                    case 18:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_total = parent._modbus._writesingleregisterbyte(2063, (short) (parent._cnv520_counter_table_total_bytes + 2));
                        parent._statoprog._udptrace_addoffset(2063);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 19;
                        return;

                    case 19:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _wcommand_total = parent._modbus._writesingleregisterbyte(2062, (short) (parent._cnv520_counter_table_total_bytes + 3));
                        parent._statoprog._udptrace_addoffset(2062);
                        parent._main._udpmodbus._udp_sendunicast_bytes(_wcommand_total, parent._statoprog._remote_device_ip);
                        Common.WaitFor("parseincomingdata", ba, this, null);
                        this.state = 20;
                        return;

                    case 20:
                        this.state = 8;

                        _incoming = (byte[]) result[0];

                        _logmsg = "BYTECOUNT"
                                + "\n"
                                + "Read Coils: " + BA.NumberToString(parent._cnv520_counter_table_coils_bytes)
                                + "\n"
                                + "Read Discrete inputs: " + BA.NumberToString(parent._cnv520_counter_table_read_discrete_input_bytes)
                                + "\n"
                                + "Read Input registers: " + BA.NumberToString(parent._cnv520_counter_table_read_input_regs_bytes)
                                + "\n"
                                + "Read Holding registers:" + BA.NumberToString(parent._cnv520_counter_table_holding_regs_bytes)
                                + "\n"
                                + "Total Write bytes: " + BA.NumberToString(parent._cnv520_counter_table_total_bytes);
                        Common.LogImpl("031129701", _logmsg, 0);

                        break;
                }
            }
        }
    }

/**
 * Opens the table window, creating it on first use, then redraws its contents while UI events are
 * suppressed.
 */
public static class ResumableSub_Show extends BA.ResumableSub
{

	public ResumableSub_Show(tabella_cnv520_21ad_pnetrtu parent)
	{
		this.parent = parent;
	}

	tabella_cnv520_21ad_pnetrtu parent;

	boolean _result = false;

	@Override
	public void resume(final anywheresoftware.b4a.BA ba, final Object[] result)
			throws Exception
	{

		while (true)
		{

			switch (this.state)
			{

				case -1:
					return;

				case 0:
					this.state = 1;

					break;

				case 1:
					this.state = 4;
					// The form is initialised only once and reused on later calls; layout and
					// toaster setup happen only on this first pass.
					if (!parent._tableform.IsInitialized())
					{
						this.state = 3;
					}

					break;

				case 3:
					this.state = 4;
					parent._tableform
							.Initialize(ba, "TableForm",
									anywheresoftware.b4a.keywords.Common.DipToCurrent(1280),
									anywheresoftware.b4a.keywords.Common.DipToCurrent(600));
					parent._tableform.SetFormStyle("DECORATED");
					// The layout named by _table_layout_name_host must be set before the first
					// Show, or the root pane has nothing to load.
					parent._tableform.getRootPane().LoadLayout(ba, parent._table_layout_name_host);
					parent._main
							._logger("[" + parent._table_name + "] "
									+ parent._loc._alize("Table created successfully"));
					parent._tableform.setTitle(parent._table_name);
					parent._tabletoaster._initialize(ba,
							(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper
									.ConvertToWrapper(
											new anywheresoftware.b4a.objects.B4XViewWrapper(),
											parent._tableform.getRootPane().getObject()));
				// Case 3 has no break and falls straight into this visibility check.
				case 4:
					this.state = 7;
					if (!parent._tableform.getShowing())
					{
						this.state = 6;
					}

					break;

				case 6:
					this.state = 7;
					parent._tableform.Show();

					break;

				case 7:
					this.state = -1;

					// UI events stay suppressed from here until the table has been drawn and
					// _table_changed has run, so a programmatic redraw does not fire change
					// handlers. If _table_draw never completes, the flag stays true.
					parent._statoprog._ignoreuievents = true;
					// The 100 ms sleep gives the newly shown form a chance to lay out before
					// drawing starts.
					anywheresoftware.b4a.keywords.Common.Sleep(ba, this, 100);
					this.state = 8;
					return;

				case 8:
					this.state = -1;
					// Waits for the "complete" event of the resumable sub returned by _table_draw.
					// Its Boolean result is read in the next state.
					anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this,
							parent._table_draw());
					this.state = 9;
					return;

				case 9:
					this.state = -1;
					// The draw result is kept, but the code that follows does not use it.
					_result = (Boolean) result[0];
					;
					parent._table_changed();
					parent._statoprog._ignoreuievents = false;

					//Set BTE COUNT colors
					((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper
							.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),
									parent._edttabletotalbytes.getObject()))
							.setTextColor(parent._xui.Color_White);

					// The label shows the counter value as it was when the table opened, for
					// comparison with the edit field.
					parent._lbltabletotalbytesold
							.setText(BA.NumberToString(parent._cnv520_counter_table_total_bytes));
					((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper
							.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),
									parent._edttabletotalbytes.getObject()))
							.setColor(parent._xui.Color_RGB(51, 51, 102));
					//end: Set BTE COUNT colors

					break;
			}
		}
	}
}
}
