package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import javafx.application.Application;
import javafx.scene.control.Label;

public class main extends Application {

	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
	// ****************
	//	Variables Declarations
	// ****************
	static public B4XViewWrapper.XUI _xui;
	public static serialconnection _sc;
	public static ByteConverter _bc;
	public static bctoast _toaster;
	public static int _var_field_min_height;
	public static int _color_pixsysblue;
	public static ButtonWrapper _btnqueryall;
	public static device _connecteddevice;
	public static LabelWrapper _lblconnectlink;
	public static modbus _modbus;
	public static statoprog _statoprog;
	public static loc _loc;

	/**
	 * Reads every parameter of the connected device, one at a time, and returns true when done.
	 * Each read is awaited before the next starts, so only one request is ever outstanding and
	 * each "connection_newdata" reply belongs to the request just sent.
	 */
	public static class ResumableSub_Field_ReadAll extends BA.ResumableSub {
		public ResumableSub_Field_ReadAll(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		long _readtime = 0L;
		int _i = 0;
		de.zalvorix.wpemg.parameter _par = null;
		boolean _esito = false;
		int step6;
		int limit6;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);return;

					case 0:
						this.state = 1;
						_logger(parent._loc._alize("Reading all parameters..."));
						parent._btnqueryall.setEnabled(false);
						((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._btnqueryall.getObject())).setColor(-13778);
						parent._btnqueryall.setText(_loc._alize("Reading...").toUpperCase(Common.stringLocale));
						_readtime = DateTime.getNow();
						if (true) break;

					case 1:
						//for
						this.state = 4;
						step6 = 1;
						// With an empty parameter list the limit is -1, the loop body never runs,
						// and the method still logs a time and returns true.
						limit6 = (int) (parent._connecteddevice._parametri.getSize()-1);
						_i = (int) (0) ;
						this.state = 5;
						if (true) break;

					case 3:
						this.state = 6;
						_par = (de.zalvorix.wpemg.parameter) (parent._connecteddevice._parametri.Get(_i));
						// Pending edits are dropped before reading, so the value from the device
						// replaces any unsaved local change.
						_par._resetchanges();
						Common.WaitFor("complete", ba, this, parent._field_read(_par));
						this.state = 7;
						return;
					case 7:
						this.state = 6;
						_esito = (boolean) result[0];
						if (true) break;

					case 4:
						this.state = -1;
						// Elapsed time in milliseconds. For example, 2500 is logged as "2.5s".
						_readtime = DateTime.getNow()-_readtime;
						_logger(parent._loc._alize("Device read completed in ")+BA.NumberToString((double) (_readtime)/(double) 1000)+"s");
						Common.ReturnFromResumableSub(this,(Object)(true));
						if (true) return ;

					case 5:
						this.state = 4;
						if ((step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6)) {
							this.state = 3;
						}
						if (true) break;

					case 6:
						this.state = 5;
						_i = (int) (0 + _i + step6);
						if (true) break;
				}
			}
		}
	}
	/**
	 * Reads one parameter from the device and stores the raw Modbus reply in it. Returns false if
	 * the parameter has no offset or the device answers with a Modbus exception; otherwise returns
	 * true.
	 */
	public static class ResumableSub_Field_Read extends BA.ResumableSub {
		public ResumableSub_Field_Read(de.zalvorix.wpemg.main parent,de.zalvorix.wpemg.parameter _par) {
			this.parent = parent;
			this._par = _par;
		}
		de.zalvorix.wpemg.main parent;
		de.zalvorix.wpemg.parameter _par;
		int _off = 0;
		int _wordstoread = 0;
		int _extratwenty = 0;
		byte[] _bdata = null;
		String _err = "";
		byte[] _extratwentydata = null;
		byte[] _composite_bytes = null;
		short _crc = 0;
		RandomAccessFile _extratwentyraf = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);return;

					case 0:
						this.state = 1;
						if (true) break;

					case 1:
						//if
						this.state = 4;
						// Parameters starting with "UI" are not read from the device and count as
						// success.
						if (_par._pnumber.startsWith("UI")) {
							this.state = 3;
						}
						if (true) break;

					case 3:
						this.state = 4;
						Common.ReturnFromResumableSub(this,(Object)(true));
						if (true) return ;

					case 4:
						this.state = 5;
						_off = _connecteddevice._getparoffset(_par._pnumber);
						if (true) break;

					case 5:
						//if
						this.state = 10;
						// An offset of -1 means the device has no address for this parameter.
						if (_off==-1) {
							this.state = 7;
						}
						if (true) break;

					case 7:
						this.state = 10;
						Common.ReturnFromResumableSub(this,(Object)(false));
						if (true) return ;

					case 10:
						this.state = 11;
						_wordstoread = _par._getparwordssize();
						if (true) break;

					case 11:
						//if
						this.state = 31;
						// Only connection type 1 sends a request. Any other type skips straight to
						// the optional log line and still returns true.
						if (_statoprog._connection_type==1) {
							this.state = 13;
						}else {
							this.state = 30;
						}
						if (true) break;

					case 13:
						this.state = 14;
						_extratwenty = 0;
						if (true) break;

					case 14:
						//if
						this.state = 17;
						// On this connection a single request reads at most 20 words. The rest is
						// read by a second request starting 20 registers further on.
						if (_wordstoread>20) {
							this.state = 16;
						}
						if (true) break;

					case 16:
						this.state = 17;
						_extratwenty = (int) (_wordstoread-20);
						_wordstoread = (int) (20);
						Common.LogImpl("03604499","READ LIMITED to 20 words, truncated",-12303292);
						if (true) break;

					case 17:
						this.state = 18;
						_sc._read(_off,_wordstoread);
						Common.WaitFor("connection_newdata", ba, this, null);
						this.state = 37;
						return;
					case 37:
						this.state = 18;
						_bdata = (byte[]) result[0];
						_err = _modbus._checkifmodbusexception(_bdata);
						if (true) break;

					case 18:
						//if
						this.state = 21;
						if (_err.equals("")==false) {
							this.state = 20;
						}
						if (true) break;

					case 20:
						this.state = 21;
						_logger(_err);
						// The counter is only increased here, never reset, so it counts failures
						// across calls.
						_par._consecutive_errors_counter = (int) (_par._consecutive_errors_counter+1);
						Common.ReturnFromResumableSub(this,(Object)(false));
						if (true) return ;

					case 21:
						//if
						this.state = 28;
						if (_extratwenty>0) {
							this.state = 23;
						}
						if (true) break;

					case 23:
						this.state = 24;
						_sc._read((int) (_off+20),_extratwenty);
						Common.WaitFor("connection_newdata", ba, this, null);
						this.state = 38;
						return;
					case 38:
						this.state = 24;
						_extratwentydata = (byte[]) result[0];
						_err = _modbus._checkifmodbusexception(_extratwentydata);
						if (true) break;

					case 24:
						//if
						this.state = 27;
						if (_err.equals("")==false) {
							this.state = 26;
						}
						if (true) break;

					case 26:
						this.state = 27;
						_logger(_err);
						_par._consecutive_errors_counter = (int) (_par._consecutive_errors_counter+1);
						Common.ReturnFromResumableSub(this,(Object)(false));
						if (true) return ;

					case 27:
						// merge both replies into one Modbus frame and recompute its CRC
						this.state = 28;
						// Both replies are merged into one frame, as if the whole block had been
						// read at once. For 30 words, the first reply is 3 header bytes + 40 data
						// bytes + 2 CRC bytes = 45 bytes. The second reply holds 20 data bytes in
						// byte 2, so the frame is 45 + 20 = 65 bytes.
						_composite_bytes = new byte[_bdata.length+_extratwentydata[(int) (2)]];
						_composite_bytes[(int) (0)] = _bdata[(int) (0)];
						_composite_bytes[(int) (1)] = (byte) (3);
						// The byte count is rebuilt for all words: (20 + 10) * 2 = 60 in the
						// example. It is cast to a single byte, so it holds the value modulo 256.
						_composite_bytes[(int) (2)] = (byte) ((20+_extratwenty)*2);
						// Exactly 40 data bytes are copied because the first request was capped at
						// 20 words.
						parent._bc.ArrayCopy(_bdata,(int) (3),_composite_bytes,(int) (3),(int) (40));
						// The second reply's data goes right after the first 43 bytes, at offset
						// 20 * 2 + 3.
						parent._bc.ArrayCopy(_extratwentydata,(int) (3),_composite_bytes,(int) (20*2+3),_extratwentydata[(int) (2)]);
						// The CRC covers every byte except the last two, which are still empty at
						// this point.
						_crc = parent._modbus._modbus_byte_crc(_composite_bytes,(short) (_composite_bytes.length-2));
						_extratwentyraf = new RandomAccessFile();
						// The frame is opened as little-endian, so the CRC is written low byte
						// first, as Modbus RTU expects.
						_extratwentyraf.Initialize3(_composite_bytes,true);
						_extratwentyraf.WriteShort(_crc,_composite_bytes.length-2);
						_extratwentyraf.Close();
						// The merged frame replaces the first reply, so the save step below
						// handles single and split reads the same way.
						_bdata = new byte[_composite_bytes.length];
						parent._bc.ArrayCopy(_composite_bytes,(int) (0),_bdata,(int) (0),_composite_bytes.length);
						if (true) break;

					case 28:
						this.state = 31;
						_par._savembvalue(_bdata);
						if (true) break;

					case 30:
						this.state = 31;
						if (true) break;

					case 31:
						//if
						this.state = 36;
						if (_statoprog._log_serial_communications) {
							this.state = 33;
						}
						if (true) break;

					case 33:
						this.state = 36;
						Common.LogImpl("03604573"," <<-- Received "+_par._pnumber+"="+_par._value_decoded,0);
						if (true) break;

					case 36:
						this.state = -1;
						Common.ReturnFromResumableSub(this,(Object)(true));
						if (true) return ;
				}
			}
		}
	}
	/**
	 * Writes a value to one parameter. Returns true on success, or for local-only parameters that
	 * are never sent. Returns false if there is no offset, the device reports an exception, or
	 * there is no connection.
	 */
	public static class ResumableSub_Field_Write extends BA.ResumableSub {
		public ResumableSub_Field_Write(de.zalvorix.wpemg.main parent,de.zalvorix.wpemg.parameter _par,byte[] _valuebytes) {
			this.parent = parent;
			this._par = _par;
			this._valuebytes = _valuebytes;
		}
		de.zalvorix.wpemg.main parent;
		de.zalvorix.wpemg.parameter _par;
		byte[] _valuebytes;
		int _off = 0;
		byte[] _wcommand = null;
		byte[] _bdata = null;
		String _err = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);return;

					case 0:
						this.state = 1;
						if (true) break;

					case 1:
						//if
						this.state = 4;
						// Parameters with these prefixes exist only in the application. They are
						// not sent to the device and are reported as written.
						if (_par._pnumber.startsWith("UI_")==true || _par._pnumber.startsWith("PROC_")==true || _par._pnumber.startsWith("PR_")==true || _par._pnumber.startsWith("PV_")==true || _par._pnumber.startsWith("CSTM_")==true || _par._pnumber.startsWith("CUSTOM_")==true) {
							this.state = 3;
						}
						if (true) break;

					case 3:
						this.state = 4;
						Common.ReturnFromResumableSub(this,(Object)(true));
						if (true) return ;

					case 4:
						this.state = 5;
						_off = _connecteddevice._getparoffset(_par._pnumber);
						if (true) break;

					case 5:
						//if
						this.state = 10;
						if (_off==-1) {
							this.state = 7;
						}
						if (true) break;

					case 7:
						this.state = 10;
						Common.ReturnFromResumableSub(this,(Object)(false));
						if (true) return ;

					case 10:
						this.state = 11;
						// The Modbus write frame is built before the connection type is checked,
						// even when it will not be sent.
						_wcommand = _modbus._writebytes(_off,_valuebytes);
						if (true) break;

					case 11:
						//if
						this.state = 24;
						if (_statoprog._connection_type==1) {
							this.state = 13;
						}else if (_statoprog._connection_type==2) {
							this.state = 21;
						}else {
							this.state = 23;
						}
						if (true) break;

					case 13:
						this.state = 14;
						_sc._write(_wcommand);
						Common.WaitFor("connection_newdata", ba, this, null);
						this.state = 25;
						return;
					case 25:
						this.state = 14;
						_bdata = (byte[]) result[0];
						_err = _modbus._checkifmodbusexception(_bdata);
						if (true) break;

					case 14:
						//if
						this.state = 19;
						if (_err.equals("")==false) {
							this.state = 16;
						}else {
							this.state = 18;
						}
						if (true) break;

					case 16:
						this.state = 19;
						_logger(_err);
						_par._consecutive_errors_counter = (int) (_par._consecutive_errors_counter+1);
						Common.ReturnFromResumableSub(this,(Object)(false));
						if (true) return ;

					case 18:
						this.state = 19;
						// Unlike a read, a successful write clears the error counter.
						_par._consecutive_errors_counter = (int) (0);
						Common.ReturnFromResumableSub(this,(Object)(true));
						if (true) return ;

					case 19:
						this.state = 24;
						if (true) break;

					case 21:
						this.state = 24;
						if (true) break;

					case 23:
						this.state = 24;
						_toaster._show(_loc._alize("Not connected"));
						Common.ReturnFromResumableSub(this,(Object)(false));
						if (true) return ;

					case 24:
						this.state = -1;
						if (true) break;
				}
			}
		}
	}
	/**
	 * Enables or disables the panel of one parameter and restyles its labels. Returns without a
	 * result if no panel matches the id.
	 */
	public static class ResumableSub_Field_Lock extends BA.ResumableSub {
		public ResumableSub_Field_Lock(de.zalvorix.wpemg.main parent,String _pid,boolean _lock) {
			this.parent = parent;
			this._pid = _pid;
			this._lock = _lock;
		}
		de.zalvorix.wpemg.main parent;
		String _pid;
		boolean _lock;
		anywheresoftware.b4a.objects.B4XViewWrapper _myfield = null;
		de.zalvorix.wpemg.parameter _mypar = null;
		boolean _result = false;
		B4XViewWrapper _v = null;
		BA.IterableList group9;
		int index9;
		int groupLen9;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						this.state = 1;
						 _myfield = new B4XViewWrapper();
						_myfield = _field_findhostpanel(_pid);
						if (true) break;

					case 1:
						//if
						this.state = 6;
						if (_myfield.IsInitialized()==false) {
							this.state = 3;
						}
						if (true) break;

					case 3:
						this.state = 6;
						if (true) return ;

					case 6:
						this.state = 7;
						// The panel's tag holds its parameter object, which is needed for
						// expanding the panel and checking for modified values.
						_mypar = (de.zalvorix.wpemg.parameter) (_myfield.getTag());
						_myfield.setEnabled(Common.Not(_lock));
						if (true) break;

					case 7:
						//if
						this.state = 10;
						// A panel that is not at the minimum height is resized to 40 dip before
						// its child views are restyled.
						if (_myfield.getParent().getHeight()!=_var_field_min_height) {
							this.state = 9;
						}
						if (true) break;

					case 9:
						this.state = 10;
						Common.WaitFor("complete", ba, this, _field_expandpanel(_mypar,Common.DipToCurrent((int) (40))));
						this.state = 63;
						return;
					case 63:
						this.state = 10;
						_result = (boolean) result[0];
						if (true) break;

					case 10:
						this.state = 11;
						// Waiting one cycle lets the resize take effect before the views are
						// walked.
						Common.Sleep(ba, this, 0);
						this.state = 64;
						return;
					case 64:
						this.state = 11;
						if (true) break;

					case 11:
						//for
						this.state = 62;
						 _v = new B4XViewWrapper();
						group9 = _myfield.GetAllViewsRecursive();
						index9 = 0;
						groupLen9 = group9.getSize();
						this.state = 65;
						if (true) break;

					case 13:
						this.state = 14;
						if (true) break;

					case 14:
						//if
						this.state = 61;
						if (_v.IsInitialized()) {
							this.state = 16;
						}
						if (true) break;

					case 16:
						this.state = 17;
						if (true) break;

					case 17:
						//if
						this.state = 60;

						// Only labels with a String tag are restyled. The tag selects how each
						// label is styled.
						if (_v.getTag() instanceof String && (_v.getObjectOrNull() instanceof Label)) {
							this.state = 19;
						}
						if (true) break;

					case 19:
						this.state = 20;
						if (true) break;

					case 20:
						//if
						this.state = 59;
						if ((_v.getTag()).equals((Object)("PCHANGED"))) {
							this.state = 22;
						}
						else if ((_v.getTag()).equals((Object)("PNAME"))) {
							this.state = 36;
						}
						else if ((_v.getTag()).equals((Object)("PACRONYM"))) {
							this.state = 44;
						}
						else if ((_v.getTag()).equals((Object)("PNUMBER"))) {
							this.state = 52;
						}
						if (true) break;

					case 22:
						this.state = 23;
						if (true) break;

					case 23:
						//if
						this.state = 34;
						// When locked, the change marker is always shown, disabled, as a lock
						// symbol. When unlocked, it is shown only if the value was modified, and
						// it is enabled so it can be clicked.
						if (_lock) {
							this.state = 25;
						}else {
							this.state = 27;
						}
						if (true) break;

					case 25:
						this.state = 34;
						_v.setEnabled(false);
						_v.setVisible(true);
						_v.setText(BA.ObjectToString(Common.Chr(61475)));
						_v.setTextColor(-9276814);
						if (true) break;

					case 27:
						this.state = 28;
						if (true) break;

					case 28:
						//if
						this.state = 33;
						if (_mypar._value_hasbeenmodified) {
							this.state = 30;
						}else {
							this.state = 32;
						}
						if (true) break;

					case 30:
						this.state = 33;
						_v.setVisible(true);
						if (true) break;

					case 32:
						this.state = 33;
						_v.setVisible(false);
						if (true) break;

					case 33:
						this.state = 34;
						_v.setEnabled(true);
						_v.setTextColor(-65536);
						_v.setText(BA.ObjectToString(Common.Chr(61666)));
						if (true) break;

					case 34:
						this.state = 59;
						if (true) break;

					case 36:
						this.state = 37;
						if (true) break;

					case 37:
						//if
						this.state = 42;
						if (_lock) {
							this.state = 39;
						}else {
							this.state = 41;
						}
						if (true) break;

					case 39:
						this.state = 42;
						_v.setTextColor(-5000269);
						if (true) break;

					case 41:
						this.state = 42;
						_v.setTextColor(-16777216);
						if (true) break;

					case 42:
						this.state = 59;
						if (true) break;

					case 44:
						this.state = 45;
						// Each acronym label waits 20 ms, so the walk takes longer when there are
						// many of these labels.
						Common.Sleep(ba, this, (int) (20));
						this.state = 67;
						return;
					case 67:
						this.state = 45;
						if (true) break;

					case 45:
						//if
						this.state = 50;
						if (_lock) {
							this.state = 47;
						}else {
							this.state = 49;
						}
						if (true) break;

					case 47:
						this.state = 50;
						_v.setTextColor(-5000269);
						if (true) break;

					case 49:
						this.state = 50;
						_v.setTextColor(-16777216);
						if (true) break;

					case 50:
						this.state = 59;
						if (true) break;

					case 52:
						this.state = 53;
						if (true) break;

					case 53:
						//if
						this.state = 58;
						if (_lock) {
							this.state = 55;
						}else {
							this.state = 57;
						}
						if (true) break;

					case 55:
						this.state = 58;
						_v.setTextColor(-5000269);
						if (true) break;

					case 57:
						this.state = 58;
						_v.setTextColor(-16777216);
						if (true) break;

					case 58:
						this.state = 59;
						if (true) break;

					case 59:
						this.state = 60;
						if (true) break;

					case 60:
						this.state = 61;
						if (true) break;

					case 61:
						this.state = 66;
						if (true) break;

					case 62:
						this.state = -1;
						if (true) break;

					case 65:
						this.state = 62;
						if (index9 < groupLen9) {
							this.state = 13;
							 _v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group9.Get(index9));
						}
						if (true) break;

					case 66:
						this.state = 65;
						index9++;
						if (true) break;
				}
			}
		}
	}
	/**
	 * Finishes loading after a read. It refreshes the displayed values, marks the data as live,
	 * and syncs the UI.
	 */
	public static class ResumableSub_Field_ReadDone extends BA.ResumableSub {
		public ResumableSub_Field_ReadDone(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		boolean _esito = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);return;

					case 0:
						this.state = 1;
						// UI events are ignored while values are filled in, so changes made by the
						// program are not treated as user edits.
						_statoprog._ignoreuievents = true;
						// Yielding here and after the update lets events already queued arrive
						// while the flag is still set. The flag is cleared only after that.
						Common.Sleep(ba, this, (int) (0));
						this.state = 5;
						return;
					case 5:
						this.state = 1;
						Common.WaitFor("complete", ba, this, _parlist_updatevalues());
						this.state = 6;
						return;
					case 6:
						this.state = 1;
						_esito = (boolean) result[0];
						((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblconnectlink.getObject())).setTextColor(_color_pixsysblue);
						Common.Sleep(ba, this, (int) (0));
						this.state = 7;
						return;
					case 7:
						this.state = 1;
						_statoprog._ignoreuievents = false;
						_statoprog._data_loaded = true;
						_statoprog._data_source = "LIVE";
						if (true) break;

					case 1:
						//if
						this.state = 4;
						// Any nonzero connection status becomes 2 once the data is loaded. A
						// status of 0 is left unchanged.
						if (_statoprog._connection_status!=0) {
							this.state = 3;
						}
						if (true) break;

					case 3:
						this.state = 4;
						_statoprog._connection_status = 2;
						if (true) break;

					case 4:
						this.state = -1;
						// A short pause before syncing lets the updated state settle before the UI
						// reads it.
						Common.Sleep(ba, this, (int) (1));
						this.state = 8;
						return;
					case 8:
						this.state = -1;
						_syncui();
						Common.ReturnFromResumableSub(this,(Object)(true));
						if (true) return ;
				}
			}
		}
	}
}
