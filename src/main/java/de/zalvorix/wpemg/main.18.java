package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;

import javafx.application.Application;

//###########Class=main###########
@SuppressWarnings("ungeneric")
public class main extends Application {

	public static ByteConverter _bc = null;
	public static bctoast _toaster = null;
	public static device _connecteddevice = null;
	public static util _util = null;
	public static modbus _modbus = null;
	public static statoprog _statoprog = null;
	public static loc _loc = null;
	/**
	 * Resumable write of every device parameter. It reads the current device values, builds a
	 * write plan, writes plain parameters one at a time, then writes each masked register group as
	 * one merged word. It returns False only when there is no connection, True otherwise, even if
	 * some writes failed.
	 */
	public static class ResumableSub_Field_WriteAllNextGen extends BA.ResumableSub {
		de.zalvorix.wpemg.main parent;
		int _writesuccess_counter = 0;
		int _writeskipped_counter = 0;
		anywheresoftware.b4a.objects.collections.List _writefailed_list = null;
		anywheresoftware.b4a.objects.collections.List _parametrivaluelist = null;
		boolean _result = false;
		anywheresoftware.b4a.objects.collections.List _writeplan_normal = null;
		anywheresoftware.b4a.objects.collections.Map _writeplan_masked = null;
		int _i = 0;
		de.zalvorix.wpemg.parameter _par = null;
		de.zalvorix.wpemg.parameter _mockpar = null;
		boolean _writethis = false;
		byte[] _valuebytes = null;
		String _addrkey = "";
		anywheresoftware.b4a.objects.collections.List _grouplist = null;
		anywheresoftware.b4a.objects.collections.Map _entry = null;
		boolean _writeok = false;
		int _currentretries = 0;
		boolean _esito = false;
		anywheresoftware.b4a.objects.B4XViewWrapper _hostpan = null;
		anywheresoftware.b4a.objects.collections.Map _firstentry = null;
		de.zalvorix.wpemg.parameter _firstpar = null;
		int _currentraw = 0;
		short[] _tmpshorts = null;
		int _compositeint = 0;
		byte[] _compositebytes = null;
		String _parnames = "";
		int _j = 0;
		anywheresoftware.b4a.objects.collections.Map _twmap = null;
		de.zalvorix.wpemg.parameter _twpar = null;
		de.zalvorix.wpemg.parameter _otherpar = null;
		int step20;
		int limit20;
		int step65;
		int limit65;
		BA.IterableList group95;
		int index95;
		int groupLen95;
		int step109;
		int limit109;
		int step129;
		int limit129;
		int step136;
		int limit136;
		int step143;
		int limit143;

		@Override
		public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
					case -1:
						anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
						return;
					case 0:
						this.state = 1;
						anywheresoftware.b4a.keywords.Common.LogImpl("03866625","############################################################",0);
						parent._logger(parent._loc._alize("Preparing to write configuration..."));
						//declare stats
						_writesuccess_counter = 0;
						_writeskipped_counter = 0;
						_writefailed_list = new anywheresoftware.b4a.objects.collections.List();
						_writefailed_list.Initialize();
						_parametrivaluelist = new anywheresoftware.b4a.objects.collections.List();
						_parametrivaluelist = parent._connecteddevice._getparametrilistcheapcopy();
						if (true) break;

					case 1:
						//read the current device values first, depending on the connection type
						this.state = 8;
						// Type 1 reads with a chained read-all and type 2 with a plain read-all.
						// Any other type shows a toast and ends with False before anything is
						// written. The read result is stored but never checked, so the write
						// proceeds even if the read failed.
						if (parent._statoprog._connection_type==1) { 
							this.state = 3;
						}
						else if (parent._statoprog._connection_type==2) { 
							this.state = 5;
						}
						else {
							this.state = 7;
						}
						if (true) break;

					case 3:
						this.state = 8;
						anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._field_chainreadall());
						this.state = 123;
						return;
					case 123:
						this.state = 8;
						_result = (Boolean) result[0];
						if (true) break;
					case 5:
						this.state = 8;
						anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._field_readall());
						this.state = 124;
						return;
					case 124:
						this.state = 8;
						_result = (Boolean) result[0];
						if (true) break;
					case 7:
						this.state = 8;
						parent._toaster._show(parent._loc._alize("Not connected"));
						anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
						return;
					case 8:
						this.state = 9;
						_writeplan_normal = new anywheresoftware.b4a.objects.collections.List();
						_writeplan_normal.Initialize();
						_writeplan_masked = new anywheresoftware.b4a.objects.collections.Map();
						_writeplan_masked.Initialize();
						if (true) break;

					case 9:
						//for: build the write plan
						this.state = 40;
						this.step20 = 1;
						// With no parameters the limit is -1 and the loop body never runs. The
						// summary then reports zero updates.
						this.limit20 = (int) ((parent._connecteddevice._parametri.getSize()-1));
						_i = (int) (0) ;
						this.state = 125;
						if (true) break;

					case 125:
						this.state = 40;
						if ((step20 > 0 && _i <= limit20) || (step20 < 0 && _i >= limit20)) this.state = 11;
						if (true) break;

					case 126:
						this.state = 125;
						_i = (int) ((0 + _i) + step20 );
						if (true) break;

					case 11:
						this.state = 12;
						_par = (de.zalvorix.wpemg.parameter)(parent._connecteddevice._parametri.Get(_i));
						// The cheap copy is indexed with the same i as _parametri. Both lists must
						// keep the same order and length, or the wrong value is paired with a
						// parameter.
						_mockpar = (de.zalvorix.wpemg.parameter)(_parametrivaluelist.Get(_i));
						_writethis = anywheresoftware.b4a.keywords.Common.False;
						_valuebytes = new byte[(int) (0)];
						if (true) break;

					case 12:
						this.state = 25;
						this.state = 14;
						// An explicit user edit wins over a difference check. The new value is
						// encoded and written even if it equals what the device already holds.
						if (_mockpar._value_hasbeenmodified) { 
							this.state = 14;
						}
						else {
							this.state = 16;
						}
						if (true) break;

					case 14:
						this.state = 25;
						_valuebytes = _par._valueencode(_mockpar._value_new);
						_writethis = anywheresoftware.b4a.keywords.Common.True;
						if (true) break;

					case 16:
						this.state = 17;
						if (true) break;

					case 17:
						//UI, process and custom parameters are only written when explicitly modified
						this.state = 24;
						// These prefixes are never written on the difference path, even when the
						// cached copy differs from the live value. They reach the device only
						// through the explicit-modification branch above.
						if (_par._pnumber.startsWith("UI_")==anywheresoftware.b4a.keywords.Common.True || _par._pnumber.startsWith("PROC_")==anywheresoftware.b4a.keywords.Common.True || _par._pnumber.startsWith("PR_")==anywheresoftware.b4a.keywords.Common.True || _par._pnumber.startsWith("PV_")==anywheresoftware.b4a.keywords.Common.True || _par._pnumber.startsWith("CSTM_")==anywheresoftware.b4a.keywords.Common.True || _par._pnumber.startsWith("CUSTOM_")==anywheresoftware.b4a.keywords.Common.True) { 
							this.state = 19;
						}
						else if (_mockpar._value_decoded.equals(_par._value_decoded)==anywheresoftware.b4a.keywords.Common.False) { 
							this.state = 21;
						}
						else {
							this.state = 23;
						}
						if (true) break;

					case 19:
						this.state = 24;
						_writethis = anywheresoftware.b4a.keywords.Common.False;
						if (true) break;

					case 21:
						this.state = 24;
						_valuebytes = _par._valueencode(_mockpar._value_decoded);
						_writethis = anywheresoftware.b4a.keywords.Common.True;
						if (true) break;

					case 23:
						this.state = 24;
						_writethis = anywheresoftware.b4a.keywords.Common.False;
						if (true) break;
					case 24:
						this.state = 25;
						if (true) break;
					case 25:
						this.state = 28;
						if (_writethis==anywheresoftware.b4a.keywords.Common.False) { 
							this.state = 27;
						}
						if (true) break;

					case 27:
						this.state = 28;
						_writeskipped_counter = (int) (_writeskipped_counter+1);
						if (true) this.state = 126;
						if (true) break;

					case 28:
						//masked parameters sharing one register are grouped by their offset
						this.state = 39;
						this.state = 30;
						// Masked parameters go to a group and do not store valuebytes. Their value
						// is merged later from mockpar in composemaskedword.
						if (parent._ismaskedbyte(_par)) { 
							this.state = 30;
						}
						else {
							this.state = 38;
						}
						if (true) break;

					case 30:
						this.state = 31;
						// The register offset, as a string, is the grouping key. Every masked
						// parameter at the same offset ends up in one list, so the register is
						// written once.
						_addrkey = BA.NumberToString(parent._connecteddevice._getparoffset(_par._pnumber));
						_grouplist = new anywheresoftware.b4a.objects.collections.List();
						if (true) break;

					case 31:
						this.state = 36;
						this.state = 33;
						if (_writeplan_masked.ContainsKey((Object)(_addrkey))) { 
							this.state = 33;
						}
						else {
							this.state = 35;
						}
						if (true) break;

					case 33:
						this.state = 36;
						// The map holds the raw java list. Wrapping it again shares the same
						// backing list, so adding to _grouplist also updates the plan.
						_grouplist = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) _writeplan_masked.Get((Object)(_addrkey)));
						if (true) break;

					case 35:
						this.state = 36;
						_grouplist.Initialize();
						_writeplan_masked.Put((Object)(_addrkey),(Object)(_grouplist.getObject()));
						if (true) break;

					case 36:
						this.state = 39;
						_entry = new anywheresoftware.b4a.objects.collections.Map();
						_entry.Initialize();
						_entry.Put((Object)("par"),(Object)(_par));
						_entry.Put((Object)("mockpar"),(Object)(_mockpar));
						_grouplist.Add((Object)(_entry.getObject()));
						if (true) break;

					case 38:
						this.state = 39;
						_entry = new anywheresoftware.b4a.objects.collections.Map();
						_entry.Initialize();
						_entry.Put((Object)("par"),(Object)(_par));
						_entry.Put((Object)("mockpar"),(Object)(_mockpar));
						_entry.Put((Object)("valuebytes"),(Object)(_valuebytes));
						_writeplan_normal.Add((Object)(_entry.getObject()));
						if (true) break;

					case 39:
						this.state = 126;
						if (true) break;

					case 40:
						//for: write the normal parameters
						this.state = 65;
						this.step65 = 1;
						this.limit65 = (int) ((_writeplan_normal.getSize()-1));
						_i = (int) (0) ;
						this.state = 127;
						if (true) break;

					case 127:
						this.state = 65;
						if ((step65 > 0 && _i <= limit65) || (step65 < 0 && _i >= limit65)) this.state = 42;
						if (true) break;

					case 128:
						this.state = 127;
						_i = (int) ((0 + _i) + step65 );
						if (true) break;

					case 42:
						this.state = 43;
						_entry = new anywheresoftware.b4a.objects.collections.Map();
						_entry = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _writeplan_normal.Get(_i));
						_par = (de.zalvorix.wpemg.parameter)(_entry.Get((Object)("par")));
						_valuebytes = (byte[])(_entry.Get((Object)("valuebytes")));
						_writeok = anywheresoftware.b4a.keywords.Common.False;
						_currentretries = (int) (0);
						parent._loggernotrace("Writing "+_par._pnumber);
						if (true) break;
					case 129:
						this.state = 46;
						_esito = (Boolean) result[0];
						_writeok = _esito;
						if (true) break;
					case 43:
						//do while: retry the write
						this.state = 50;
						// The condition uses "<=", so a write is attempted up to writeretries + 1
						// times. With writeretries = 2 that is three attempts, with a 100 ms pause
						// after each failed one.
						if (_writeok==anywheresoftware.b4a.keywords.Common.False && _currentretries<=parent._modbus._writeretries) {
							this.state = 45;
						}
						if (true) break;

					case 45:
						this.state = 46;
						anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._field_write(_par,_valuebytes));
						this.state = 129;
						return;
					case 46:
						this.state = 49;
						if (_esito==anywheresoftware.b4a.keywords.Common.False) { 
							this.state = 48;
						}
						if (true) break;

					case 48:
						this.state = 49;
						anywheresoftware.b4a.keywords.Common.LogImpl("03866716","\t\tretrying.. "+BA.NumberToString(_currentretries),0);
						anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
						this.state = 130;
						return;
					case 130:
						this.state = 49;
						if (true) break;
					case 49:
						this.state = 43;
						_currentretries = (int) (_currentretries+1);
						if (true) break;

					case 50:
						this.state = 55;
						this.state = 52;
						if (_writeok) { 
							this.state = 52;
						}
						else {
							this.state = 54;
						}
						if (true) break;

					case 52:
						this.state = 55;
						// After a successful write the parameter is read back, so its stored bytes
						// show the device's actual state. The read result is not checked before
						// counting the success.
						anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._field_read(_par));
						this.state = 131;
						return;
					case 131:
						this.state = 55;
						_esito = (Boolean) result[0];
						_writesuccess_counter = (int) (_writesuccess_counter+1);
						if (true) break;

					case 54:
						this.state = 55;
						_writefailed_list.Add((Object)(_par._pnumber));
						if (true) break;

					case 55:
						this.state = 60;
						if (_writeok==anywheresoftware.b4a.keywords.Common.False) { 
							this.state = 57;
						}
						if (true) break;

					case 57:
						this.state = 60;
						parent._loggernotrace(" !!! Writing FAILED on "+_par._pnumber+" !!!");
						if (true) break;

					case 60:
						this.state = 61;
						// The parameter is reset and redrawn whether or not the write succeeded. A
						// failed parameter therefore loses its pending change markers and shows
						// its last read value.
						_par._resetchanges();
						_hostpan = new anywheresoftware.b4a.objects.B4XViewWrapper();
						_hostpan = parent._field_findhostpanel(_par._pnumber);
						parent._field_drawvalue(_hostpan,_par);
						if (true) break;

					case 61:
						this.state = 64;
						if (_par._trigger_unique_afterwrite.equals("") == false) { 
							this.state = 63;
						}
						if (true) break;

					case 63:
						this.state = 64;
						// Follow-up triggers are only flagged by name here; repeats of the same
						// name collapse into one map key. As with the redraw, this is done even
						// after a failed write.
						parent._connecteddevice._trigger_unique_afterwrite_map.Put((Object)(_par._trigger_unique_afterwrite),(Object)(anywheresoftware.b4a.keywords.Common.True));
						if (true) break;

					case 64:
						this.state = 128;
						if (true) break;

					case 65:
						//for each: write the masked groups
						this.state = 112;
						group95 = _writeplan_masked.Keys();
						index95 = 0;
						groupLen95 = group95.getSize();
						this.state = 132;
						if (true) break;

					case 132:
						this.state = 112;
						if (index95 < groupLen95) {
							this.state = 67;
							_addrkey = BA.ObjectToString(group95.Get(index95));
						}
						if (true) break;

					case 133:
						this.state = 132;
						index95++;
						if (true) break;

					case 67:
						this.state = 68;
						_grouplist = new anywheresoftware.b4a.objects.collections.List();
						_grouplist = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) _writeplan_masked.Get((Object)(_addrkey)));
						_firstentry = new anywheresoftware.b4a.objects.collections.Map();
						// The first group entry supplies the register encoding and the current raw
						// value. Groups are created with at least one entry, so index 0 exists.
						_firstentry = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _grouplist.Get((int) (0)));
						_firstpar = (de.zalvorix.wpemg.parameter)(_firstentry.Get((Object)("par")));
						_currentraw = (int) (0);
						if (true) break;

					case 68:
						//current register value: 16-bit word or last byte
						this.state = 73;
						this.state = 70;
						// With a 16-bit mask and at least two bytes, the first short is read as
						// unsigned, for example bytes 0x12 0x34 give 0x1234. Otherwise only the
						// last byte is used, masked to 0..255.
						if (parent._util._maskis16bit(_firstpar._mask) && _firstpar._value_bytes.length>=2) { 
							this.state = 70;
						}
						else {
							this.state = 72;
						}
						if (true) break;

					case 70:
						this.state = 73;
						_tmpshorts = parent._bc.ShortsFromBytes(_firstpar._value_bytes);
						_currentraw = parent._util._shorttoushort(_tmpshorts[(int) (0)]);
						if (true) break;

					case 72:
						this.state = 73;
						_currentraw = anywheresoftware.b4a.keywords.Common.Bit.And(_firstpar._value_bytes[(int) (_firstpar._value_bytes.length-1)],(int) (0xff));
						if (true) break;

					case 73:
						//merge all masked values of the group into one register word
						this.state = 74;
						// The current register value is the base, so bits outside every member's
						// mask keep their device value while each member's masked bits are
						// replaced.
						_compositeint = parent._composemaskedword(_currentraw,_grouplist);
						_compositebytes = _firstpar._valueencode(BA.NumberToString(_compositeint));
						_parnames = "";
						if (true) break;

					case 74:
						//for
						this.state = 77;
						this.step109 = 1;
						this.limit109 = (int) ((_grouplist.getSize()-1));
						_j = (int) (0) ;
						this.state = 134;
						if (true) break;

					case 134:
						this.state = 77;
						if ((step109 > 0 && _j <= limit109) || (step109 < 0 && _j >= limit109)) this.state = 76;
						if (true) break;

					case 135:
						this.state = 134;
						_j = (int) ((0 + _j) + step109 );
						if (true) break;

					case 76:
						this.state = 135;
						_twmap = new anywheresoftware.b4a.objects.collections.Map();
						_twmap = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _grouplist.Get(_j));
						_twpar = (de.zalvorix.wpemg.parameter)(_twmap.Get((Object)("par")));
						_parnames = _parnames+_twpar._pnumber+" ";
						if (true) break;
					case 77:
						this.state = 78;
						parent._loggernotrace("Writing [masked composite] {"+_parnames.trim()+"} @ "+_addrkey+" -> "+BA.NumberToString(_compositeint));
						_writeok = anywheresoftware.b4a.keywords.Common.False;
						_currentretries = (int) (0);
						if (true) break;
					case 78:
						//do while: retry the write
						this.state = 85;
						if (_writeok==anywheresoftware.b4a.keywords.Common.False && _currentretries<=parent._modbus._writeretries) {
							this.state = 80;
						}
						if (true) break;

					case 80:
						this.state = 81;
						// The whole composite word is written through the first member's parameter
						// definition, which stands for the shared register.
						anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._field_write(_firstpar,_compositebytes));
						this.state = 136;
						return;
					case 136:
						this.state = 81;
						_esito = (Boolean) result[0];
						_writeok = _esito;
						if (true) break;
					case 81:
						this.state = 84;
						if (_esito==anywheresoftware.b4a.keywords.Common.False) { 
							this.state = 83;
						}
						if (true) break;

					case 83:
						this.state = 84;
						anywheresoftware.b4a.keywords.Common.LogImpl("03866777","\t\tretrying.. "+BA.NumberToString(_currentretries),0);
						anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
						this.state = 137;
						return;
					case 137:
						this.state = 84;
						if (true) break;
					case 84:
						this.state = 78;
						_currentretries = (int) (_currentretries+1);
						if (true) break;

					case 85:
						this.state = 98;
						this.state = 87;
						if (_writeok) { 
							this.state = 87;
						}
						else {
							this.state = 93;
						}
						if (true) break;

					case 87:
						this.state = 88;
						anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._field_read(_firstpar));
						this.state = 138;
						return;
					case 138:
						this.state = 88;
						_esito = (Boolean) result[0];
						_writesuccess_counter = (int) (_writesuccess_counter+1);
						if (true) break;

					case 88:
						//for: the other group members take over the read-back bytes
						this.state = 91;
						this.step129 = 1;
						this.limit129 = (int) ((_grouplist.getSize()-1));
						// The loop starts at 1: the first member already got fresh bytes from the
						// read-back. The others copy those same bytes because they share the
						// register. Each copied member adds one to the success counter.
						_j = (int) (1) ;
						this.state = 139;
						if (true) break;

					case 139:
						this.state = 91;
						if ((step129 > 0 && _j <= limit129) || (step129 < 0 && _j >= limit129)) this.state = 90;
						if (true) break;

					case 140:
						this.state = 139;
						_j = (int) ((0 + _j) + step129 );
						if (true) break;

					case 90:
						this.state = 140;
						_twmap = new anywheresoftware.b4a.objects.collections.Map();
						_twmap = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _grouplist.Get(_j));
						_otherpar = (de.zalvorix.wpemg.parameter)(_twmap.Get((Object)("par")));
						_otherpar._savebytevalue(_firstpar._value_bytes);
						_writesuccess_counter = (int) (_writesuccess_counter+1);
						if (true) break;
					case 91:
						this.state = 98;
						if (true) break;

					case 93:
						this.state = 94;
						if (true) break;

					// On failure every member of the group is listed as failed, since they shared
					// the single register write.
					case 94:
						//for: the whole group failed
						this.state = 97;
						this.step136 = 1;
						this.limit136 = (int) ((_grouplist.getSize()-1));
						_j = (int) (0) ;
						this.state = 141;
						if (true) break;

					case 141:
						this.state = 97;
						if ((step136 > 0 && _j <= limit136) || (step136 < 0 && _j >= limit136)) this.state = 96;
						if (true) break;

					case 142:
						this.state = 141;
						_j = (int) ((0 + _j) + step136 );
						if (true) break;

					case 96:
						this.state = 142;
						_twmap = new anywheresoftware.b4a.objects.collections.Map();
						_twmap = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _grouplist.Get(_j));
						_twpar = (de.zalvorix.wpemg.parameter)(_twmap.Get((Object)("par")));
						_writefailed_list.Add((Object)(_twpar._pnumber));
						if (true) break;
					case 97:
						this.state = 98;
						if (true) break;

					case 98:
						this.state = 103;
						if (_writeok==anywheresoftware.b4a.keywords.Common.False) { 
							this.state = 100;
						}
						if (true) break;

					case 100:
						this.state = 103;
						parent._loggernotrace(" !!! Writing FAILED on masked group @ "+_addrkey+" !!!");
						if (true) break;

					case 103:
						this.state = 104;
						if (true) break;

					case 104:
						//for: refresh every member of the group
						this.state = 111;
						this.step143 = 1;
						this.limit143 = (int) ((_grouplist.getSize()-1));
						_j = (int) (0) ;
						this.state = 143;
						if (true) break;

					case 143:
						this.state = 111;
						if ((step143 > 0 && _j <= limit143) || (step143 < 0 && _j >= limit143)) this.state = 106;
						if (true) break;

					case 144:
						this.state = 143;
						_j = (int) ((0 + _j) + step143 );
						if (true) break;

					case 106:
						this.state = 107;
						_twmap = new anywheresoftware.b4a.objects.collections.Map();
						_twmap = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _grouplist.Get(_j));
						_par = (de.zalvorix.wpemg.parameter)(_twmap.Get((Object)("par")));
						_par._resetchanges();
						_hostpan = new anywheresoftware.b4a.objects.B4XViewWrapper();
						_hostpan = parent._field_findhostpanel(_par._pnumber);
						parent._field_drawvalue(_hostpan,_par);
						if (true) break;

					case 107:
						this.state = 110;
						if (_par._trigger_unique_afterwrite.equals("") == false) { 
							this.state = 109;
						}
						if (true) break;

					case 109:
						this.state = 110;
						parent._connecteddevice._trigger_unique_afterwrite_map.Put((Object)(_par._trigger_unique_afterwrite),(Object)(anywheresoftware.b4a.keywords.Common.True));
						if (true) break;

					case 110:
						this.state = 144;
						if (true) break;

					case 111:
						this.state = 133;
						if (true) break;

					case 112:
						this.state = 113;
						parent._logger(parent._loc._alize("Completed, Successfully updated")+": "+BA.NumberToString(_writesuccess_counter)+", "+parent._loc._alize("skipped (same value)")+": "+BA.NumberToString(_writeskipped_counter));
						if (true) break;

					case 113:
						this.state = 122;
						if (_writefailed_list.getSize()>0) { 
							this.state = 115;
						}
						if (true) break;

					case 115:
						this.state = 116;
						if (true) break;

					case 116:
						//only short failure lists are logged in full
						this.state = 121;
						this.state = 118;
						// Fewer than 30 failures are listed by name; 30 or more log only the count
						// to keep the log line short.
						if (_writefailed_list.getSize()<30) { 
							this.state = 118;
						}
						else {
							this.state = 120;
						}
						if (true) break;

					case 118:
						this.state = 121;
						parent._logger(parent._loc._alize("Failed to update")+" "+BA.NumberToString(_writefailed_list.getSize())+" "+parent._loc._alize("Parameters")+" : "+parent._util._listtostring(_writefailed_list));
						if (true) break;

					case 120:
						this.state = 121;
						parent._logger(parent._loc._alize("Failed to update")+" "+BA.NumberToString(_writefailed_list.getSize())+" "+parent._loc._alize("Parameters"));
						if (true) break;
					case 121:
						this.state = 122;
						if (true) break;
					case 122:
						this.state = -1;
						anywheresoftware.b4a.keywords.Common.LogImpl("03866832","############################################################",0);
						anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
						return;
					default:
						break;
				}
			}
		}
	}
}
