package de.zalvorix.wpemg;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.serial.Serial;

import javafx.application.Application;

public class main extends Application {
	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
	public static Form _mainform;
	public static JFX _fx;
	public static Serial _sp;
	public static keyvaluestore _kvs;
	public static B4XViewWrapper.XUI _xui;
	public static ByteConverter _bc;
	public static bctoast _toaster;
	public static ComboBoxWrapper _cmbbaudrate;
	public static ComboBoxWrapper _cmbports;
	public static ButtonWrapper _btnqueryall;
	public static List _portlist;
	public static device _connecteddevice;
	public static ButtonWrapper _btnwriteall;
	public static b4xdialog _globalsettingsdialog;
	public static b4xdialog _supportedproductsdialog;
	public static udpmb _udpmodbus;
	public static LabelWrapper _lblglobalsettings_appfolder;
	public static Form _backupmanager;
	public static modbus _modbus;
	public static statoprog _statoprog;
	public static loc _loc;

	// Restores the clicked parameter's original value and redraws its field.
	public static class ResumableSub_lblPChanged_MouseClicked extends BA.ResumableSub {
		public ResumableSub_lblPChanged_MouseClicked(main parent,anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) {
			this.parent = parent;
			this._eventdata = _eventdata;
		}
		main parent;
		anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata;
		anywheresoftware.b4j.objects.LabelWrapper _s = null;
		anywheresoftware.b4a.objects.B4XViewWrapper _base = null;
		parameter _param = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
if (true) break;

case 1:
this.state = 6;
// While the UI ignores its own events, a click restores nothing.
if (parent._statoprog._ignoreuievents) { 
this.state = 3;
 }if (true) break;

case 3:
this.state = 6;
if (true) return ;

case 6:
this.state = -1;
_s = new anywheresoftware.b4j.objects.LabelWrapper();
_s = (anywheresoftware.b4j.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.LabelWrapper(), (javafx.scene.control.Label)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_base = new anywheresoftware.b4a.objects.B4XViewWrapper();
_base = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _s.getParent().getObject());
// The parameter is kept as the tag of the first view in the clicked label's parent panel.
_param = (parameter)(_base.GetView((int) (0)).getTag());
anywheresoftware.b4a.keywords.Common.LogImpl("05963781","---------------------------------------------",0);
anywheresoftware.b4a.keywords.Common.LogImpl("05963782","Restoring original value "+_param._pnumber,0);
parent._connecteddevice._resetparameter(_param._pnumber);
// The one-tick pause lets the reset take effect before the field is redrawn from the parameter.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,1);
this.state = 7;
return;
case 7:
this.state = -1;
_field_drawvalue(_base,_param);
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,1);
this.state = 8;
return;
case 8:
this.state = -1;
if (true) return ;

            }
        }
    
    }
}
// Lets the user choose the user data folder, stores it and reindexes the backups.
public static class ResumableSub_lblGlobalSettings_AppFolder_MouseClicked extends BA.ResumableSub {
	public ResumableSub_lblGlobalSettings_AppFolder_MouseClicked(main parent,anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) {
		this.parent = parent;
		this._eventdata = _eventdata;
	}
	main parent;
	anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata;
	anywheresoftware.b4j.objects.DirectoryChooserWrapper _choosy = null;
	String _choosed = "";
	boolean _resbol = false;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
_choosy = new anywheresoftware.b4j.objects.DirectoryChooserWrapper();
_choosed = "";
_choosy.Initialize();
_choosy.setInitialDirectory(parent._statoprog._userdatafolder);
_choosy.setTitle(parent._loc._alize("Select a folder for your saved pdf and atr configurations"));
_choosed = _choosy.Show(parent._mainform);
if (true) break;

case 1:
this.state = 4;
// An empty or blank choice, such as a cancelled chooser, shows an error and leaves the stored
// folder unchanged.
if ((_choosed.trim()).equals("")) { 
this.state = 3;
 }if (true) break;

case 3:
this.state = 4;
parent._toaster._show(parent._loc._alize("Error selecting folder"));
if (true) return ;

case 4:
this.state = 5;
parent._lblglobalsettings_appfolder.setText(_choosed);
// The folder is stored and also set in memory, so the backup reindex below already scans the new
// folder.
parent._kvs._put("FOLDER_USERDATA",(Object)(_choosed));
parent._statoprog._userdatafolder = _choosed;
// The routine waits here until every backup has been indexed again.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, _backup_indexall());
this.state = 9;
return;
case 9:
this.state = 5;
_resbol = (Boolean) result[0];
if (true) break;

case 5:
this.state = 8;
// An open backup manager is reopened so that its list shows the new folder.
if (parent._backupmanager.getShowing()) { 
this.state = 7;
 }if (true) break;

case 7:
this.state = 8;
_backupmanager_open();
 if (true) break;

case 8:
this.state = -1;
if (true) return ;

            }
        }
    
    }
}
// Reads the device's IO ready flag and tells whether I/O may go on.
public static class ResumableSub_IOReady extends BA.ResumableSub {
	public ResumableSub_IOReady(main parent) {
		this.parent = parent;
	}
	main parent;
	int _fwdev = 0;
	int _fwcheck = 0;
	byte[] _rcommand = null;
	byte[] _bdata = null;
	String _err = "";
	byte[] _extracted_bytes = null;
	short[] _valsshort = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
                anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

            case 0:
                this.state = 1;
if (true) break;

case 1:
this.state = 32;
// With no flag offset above zero the device has no ready flag, so the check is skipped and I/O is
// allowed.
if (parent._connecteddevice._io_ready_flag_offset>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 21;
// The firmware comparison only runs when both versions are numeric; otherwise no version gate
// applies and I/O is allowed without reading the flag.
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(parent._connecteddevice._io_ready_min_fw_version)) && anywheresoftware.b4a.keywords.Common.IsNumber(parent._statoprog._remote_device_fw)) { 
this.state = 6;
}else {
this.state = 20;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 18;
this.catchState = 17;
this.state = 9;
if (true) break;

case 9:
this.state = 10;
this.catchState = 17;
// A fractional firmware text is cut to its whole part, so "2.9" compares as 2. A parse failure
// goes to the catch state, which logs it and allows I/O.
_fwdev = (int) (Double.parseDouble(parent._statoprog._remote_device_fw));
_fwcheck = parent._connecteddevice._io_ready_min_fw_version;
if (true) break;

case 10:
this.state = 15;
// Firmware older than the minimum does not support the flag, so I/O is allowed without reading it.
if (_fwdev<_fwcheck) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("03276819","IO READY device fw: ["+BA.NumberToString(_fwdev)+"] min fw: ["+BA.NumberToString(_fwcheck)+"]  ->>MIN FW MISMATCH, CHECK SKIPPED!",0);
if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));return;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("03276822","IO READY device fw: ["+BA.NumberToString(_fwdev)+"] min fw: ["+BA.NumberToString(_fwcheck)+"]  ->> CHECK OK",0);
 if (true) break;

case 15:
this.state = 18;
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("03276826",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));return;

case 18:
this.state = 21;
this.catchState = 0;
 if (true) break;

case 20:
this.state = 21;
if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));return;

case 21:
this.state = 22;
_rcommand = parent._modbus._readregisters((short) (parent._connecteddevice._io_ready_flag_offset),(short) (1));
// The offset is recorded for the trace before sending, so the reply can be matched to this
// register.
parent._statoprog._udptrace_addoffset(parent._connecteddevice._io_ready_flag_offset);
parent._udpmodbus._udp_sendunicast_bytes(_rcommand,parent._statoprog._remote_device_ip);
// The routine resumes when the incoming data parser completes; the first result is the raw
// response bytes.
anywheresoftware.b4a.keywords.Common.WaitFor("parseincomingdata", ba, this, null);
this.state = 33;
return;
case 33:
this.state = 22;
_bdata = (byte[]) result[0];
_err = parent._modbus._checkifmodbusexception(_bdata);
if (true) break;

case 22:
this.state = 25;
// Any non-empty text from the exception check means the device answered with an error, so I/O is
// denied and the flag value is never read.
if ((_err).equals("") == false) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
_logger(_err);
if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.False));return;

case 25:
this.state = 26;
// This check runs before the copy so that a missing or short response never reaches the array copy
// or the index into the shorts.
if (_bdata == null || _bdata.length < 7) {
anywheresoftware.b4a.keywords.Common.LogError("IO READY response too short.  IO DENIED!");
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.False));return;
}
// Payload without the 3 leading and the 2 trailing bytes of the response.
_extracted_bytes = new byte[_bdata.length-5];
parent._bc.ArrayCopy(_bdata,(int) (3),_extracted_bytes,(int) (0),_bdata.length-5);
_valsshort = parent._bc.ShortsFromBytes(_extracted_bytes);
anywheresoftware.b4a.keywords.Common.LogImpl("03276853","IO READY flag red @["+BA.NumberToString(parent._connecteddevice._io_ready_flag_offset)+"]. Value:["+BA.NumberToString(_valsshort[(int) (0)])+"] expecting:["+BA.NumberToString(parent._connecteddevice._io_ready_value)+"]",0);
if (true) break;

case 26:
this.state = 31;
// Only an exact match with the expected ready value allows I/O; any other value denies it.
if (_valsshort[(int) (0)]==parent._connecteddevice._io_ready_value) { 
this.state = 28;
}else {
this.state = 30;
}if (true) break;

case 28:
this.state = 31;
anywheresoftware.b4a.keywords.Common.LogImpl("03276857","IO READY flag match OK",0);
if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));return;

case 30:
this.state = 31;
anywheresoftware.b4a.keywords.Common.LogError("IO READY flag mismatch.  IO DENIED!");
if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.False));return;

case 31:
this.state = 32;
 if (true) break;

case 32:
this.state = -1;
if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));return;

            }
        }
    
} 
       catch (Exception e) {
			// A catch state of zero means no try block is active, so the exception goes to the
			// caller. Otherwise the routine resumes in the catch state with the exception
			// recorded.
			if (this.catchState == 0)
				throw e;

			this.state = this.catchState;
			ba.setLastException(e);
		}
}
    }
}
// Fills the baud rate and port lists, sets the button icons, the window width limits and the dialogs.
public static class ResumableSub_InitGraphics extends BA.ResumableSub {
	public ResumableSub_InitGraphics(main parent) {
		this.parent = parent;
	}
	main parent;
	anywheresoftware.b4a.objects.collections.List _l = null;
	anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp = null;
	anywheresoftware.b4j.object.JavaObject _stage = null;
	anywheresoftware.b4j.objects.JFX.ScreenWrapper _ps = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = -1;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_l.Add((Object)(110));
_l.Add((Object)(300));
_l.Add((Object)(600));
_l.Add((Object)(1200));
_l.Add((Object)(2400));
_l.Add((Object)(4800));
_l.Add((Object)(9600));
_l.Add((Object)(14400));
_l.Add((Object)(19200));
_l.Add((Object)(38400));
_l.Add((Object)(57600));
_l.Add((Object)(115200));
_l.Add((Object)(128000));
_l.Add((Object)(256000));
parent._cmbbaudrate.getItems().Clear();
parent._cmbbaudrate.getItems().AddAll(_l);
// The first entry, 110 baud, is selected by default.
parent._cmbbaudrate.setSelectedIndex((int) (0));
parent._portlist.Initialize();
// The port list is kept apart from the combo box items so it can be used without reading the
// control.
parent._portlist.AddAll(parent._sp.ListPorts());
parent._cmbports.getItems().Clear();
parent._cmbports.getItems().AddAll(parent._sp.ListPorts());
parent._cmbports.setSelectedIndex((int) (0));
// A zero sleep gives the UI a turn after filling the lists and before the images are loaded.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,0);
this.state = 1;
return;
case 1:
this.state = -1;
_bmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_bmp = parent._xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"download.png",(int) (40),(int) (40),anywheresoftware.b4a.keywords.Common.True);
_setimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), parent._btnqueryall.getObject()),_bmp,"TOP");
_bmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_bmp = parent._xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"writeall.png",(int) (40),(int) (40),anywheresoftware.b4a.keywords.Common.True);
_setimagetoview((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), parent._btnwriteall.getObject()),_bmp,"TOP");
// This bitmap is loaded but is not given to any view here.
_bmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_bmp = parent._xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"writemodified.png",(int) (40),(int) (40),anywheresoftware.b4a.keywords.Common.True);
_stage = new anywheresoftware.b4j.object.JavaObject();
_stage = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), parent._mainform);
// The window limits are set on the underlying JavaFX stage, which the form exposes only through
// its field.
_stage = _stage.GetFieldJO("stage");
_stage.RunMethod("setMinWidth",new Object[]{(Object)(900.00)});
_ps = new anywheresoftware.b4j.objects.JFX.ScreenWrapper();
_ps = parent._fx.getPrimaryScreen();
// The maximum width is the right edge of the primary screen, so the window cannot grow wider than
// that screen.
_stage.RunMethod("setMaxWidth",new Object[]{(Object)(_ps.getMaxX())});
// Both dialogs attach to the main form's root pane, so each one shows over the whole window.
parent._globalsettingsdialog._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), parent._mainform.getRootPane().getObject()));
parent._globalsettingsdialog._backgroundcolor = (int) (0xffefefef);
parent._globalsettingsdialog._blurbackground = anywheresoftware.b4a.keywords.Common.True;
parent._globalsettingsdialog._buttonstextcolor = parent._xui.Color_Black;
parent._globalsettingsdialog._buttonscolor = (int) (0xffefefef);
// Sizes are given in dips, so they scale with the screen density.
parent._globalsettingsdialog._buttonsheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
parent._globalsettingsdialog._bordercornersradius = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4));
parent._globalsettingsdialog._borderwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
parent._globalsettingsdialog._buttonsfont = parent._xui.CreateDefaultFont((float) (12));
parent._supportedproductsdialog._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), parent._mainform.getRootPane().getObject()));
parent._supportedproductsdialog._backgroundcolor = (int) (0xffefefef);
parent._supportedproductsdialog._blurbackground = anywheresoftware.b4a.keywords.Common.True;
parent._supportedproductsdialog._buttonstextcolor = parent._xui.Color_Black;
parent._supportedproductsdialog._buttonscolor = (int) (0xffefefef);
parent._supportedproductsdialog._buttonsheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
parent._supportedproductsdialog._bordercornersradius = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4));
parent._supportedproductsdialog._borderwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
if (true) return ;

            }
        }
    
    }
}
}
