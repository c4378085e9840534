package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.serial.Serial;

import javafx.application.Application;
import javafx.scene.image.Image;

public class main extends Application {

    public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);

    public static Serial _sp;

    /**
     * Describes one detected device model: ids with their offsets, an image name and three maps of
     * product links or texts. Initialize sets every field to an empty or zero value, so a fresh
     * descriptor reports IsInitialized true.
     */
    public static class _mbdescriptor{
        public boolean IsInitialized;
        public String name;
        public int id;
        public int subid;
        public int subid_offset;
        public int id_offset;
        public String image;
        public Map product_page;
        public Map product_description;
        public Map product_manual;
        public void Initialize() {
            IsInitialized = true;
            name = "";
            id = 0;
            subid = 0;
            subid_offset = 0;
            id_offset = 0;
            image = "";
            product_page = new Map();
            product_description = new Map();
            product_manual = new Map();
        }
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }}
    public static keyvaluestore _kvs;
    public static B4XViewWrapper.XUI _xui;
    public static serialconnection _sc;
    public static bctoast _toaster;
    public static int _color_pixsysblue;
    public static ComboBoxWrapper _cmbbaudrate;
    public static ComboBoxWrapper _cmbports;
    public static ButtonWrapper _btnqueryall;
    public static TextInputControlWrapper.TextFieldWrapper _edtslaveaddress;
    public static device _connecteddevice;
    public static B4XViewWrapper _pnlreadwrite;
    public static LabelWrapper _lbldeviceselectioncover;
    public static b4xradiobutton _rdvisuconfiguration;
    public static LabelWrapper _lblconnectlink;
    public static PaneWrapper.ConcretePaneWrapper _pnlstartuphelper;
    public static statoprog _statoprog;
    public static loc _loc;

    public static class ResumableSub_Connection_Control extends BA.ResumableSub {
        public ResumableSub_Connection_Control(de.zalvorix.wpemg.main parent,String _s) {
            this.parent = parent;
            this._s = _s;
        }
        de.zalvorix.wpemg.main parent;
        String _s;
        boolean _devload_esito = false;
        Common.ResumableSubWrapper _ad = null;
        de.zalvorix.wpemg.main._mbdescriptor _mbd_esito = null;
        boolean _autoread = false;
        Object _sf = null;
        int _result = 0;
        boolean _esito = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

// Each resume() call runs states until one returns; Sleep and WaitFor save the next state and
// return, so the callback re-enters here at the saved case (41-45 for Connection_Control).
while (true) {
    switch (state) {
        case -1:
            return;

        case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 40;
// Any status string other than these three matches no case and leaves state 40, so the sub just
// ends with no UI change.
switch (BA.switchObjectToInt(_s,"CONNECTION_CLOSED","CONNECTION_OPEN","CONNECTION_IOTIMEOUT")) {
    case 0:
        this.state = 3;
        break;
    case 1:
        this.state = 5;
        break;
    case 2:
        this.state = 39;
        break;
}
if (true) break;

case 3:
this.state = 40;
_loggerhighlight(loc._alize("DISCONNECTED"),0xFFFF0000);
statoprog._connection_status = 0;
_syncui();
_rdvisuconfiguration._setchecked(true);
_lblconnectlink.setVisible(false);
 if (true) break;

case 5:
this.state = 6;
_devload_esito = true;
statoprog._connection_status = 2;
statoprog._connection_type = 1;
_syncui();
// The 500 ms pause comes before detection starts; the status is already 2 with type 1, and _syncui
// has shown it.
Common.Sleep(ba,this,500);
this.state = 41;
return;
case 41:
this.state = 6;
// Wait for the automatic device detection
_ad = new Common.ResumableSubWrapper();
_ad = _autoselectdevice();
Common.WaitFor("complete", ba, this, _ad);
this.state = 42;
return;
case 42:
this.state = 6;
_mbd_esito = (de.zalvorix.wpemg.main._mbdescriptor) result[0];
;
if (true) break;

case 6:
this.state = 31;
// An uninitialized descriptor from _autoselectdevice means no model was matched; state 30 then
// clears _devload_esito, which leads to the "not recognized" branch that closes the serial port.
if (_mbd_esito.IsInitialized) { 
this.state = 8;
;}
else {
this.state = 30;
}if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
this.state = 14;
// A subid of -1 is turned into 0 before it is compared with _connecteddevice._sub_id and used in
// the config name, so -1 and 0 select the same configuration.
if (_mbd_esito.subid==-1) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 14;
_mbd_esito.subid = 0;
 if (true) break;

case 14:
this.state = 15;
// AUTO_READ defaults to true when the store has no value, so a fresh install reads all values
// right after a new model loads.
_autoread = BA.ObjectToBoolean(_kvs._getdefault("AUTO_READ",(Object)(Common.True)));
 if (true) break;

case 15:
this.state = 28;
// The same main id and sub id as the device already loaded skips _device_load, so the user's
// unsaved configuration survives unless they choose to read again.
if (_connecteddevice.IsInitialized() && _connecteddevice._main_id==_mbd_esito.id && _connecteddevice._sub_id==_mbd_esito.subid) { 
this.state = 17;
}else {
this.state = 23;
}if (true) break;

case 17:
this.state = 18;
Common.LogImpl("02949145","Reconnecting to the same device, skippind Device_load",0);
_lbldeviceselectioncover.setText(_connecteddevice._txtname);
_devload_esito = true;
_sf = B4XViewWrapper.XUI.Msgbox2Async(ba,loc._alize("Reconnected to the same model. Read again and reload the data? (Any unsaved changes to the current configuration will be lost)"),loc._alize("Read from device?"),loc._alize("Yes, read current values"),loc._alize("No, keep this configuration loaded"),"",(Image) Common.Null);
Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 43;
return;
case 43:
this.state = 18;
_result = (Integer) result[0];
;
if (true) break;

case 18:
this.state = 21;
if (_result==B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
_btnqueryall_click();
 if (true) break;

case 21:
this.state = 28;
;
 if (true) break;

case 23:
this.state = 24;
// The config name is built as "pixsysconfig_id<id>_<subid>_<name>", e.g. id 12, subid 0, name
// "ATR" gives "pixsysconfig_id12_0_ATR".
Common.WaitFor("complete", ba, this, _device_load("pixsysconfig_id"+BA.NumberToString(_mbd_esito.id)+"_"+BA.NumberToString(_mbd_esito.subid)+"_"+_mbd_esito.name));
this.state = 44;
return;
case 44:
this.state = 24;
_esito = (Boolean) result[0];
;
_devload_esito = _esito;
if (true) break;

case 24:
this.state = 27;
if (_autoread) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
_btnqueryall_click();
 if (true) break;

case 27:
this.state = 28;
;
 if (true) break;

case 28:
this.state = 31;
;
 if (true) break;

case 30:
this.state = 31;
_devload_esito = false;
 if (true) break;

case 31:
this.state = 32;
;
// The 10 ms sleep yields once to the UI thread before the progress dialog is hidden.
Common.Sleep(ba,this,10);
this.state = 45;
return;
case 45:
this.state = 32;
;
_progressdialoghide();
if (true) break;

case 32:
this.state = 37;
// _devload_esito starts as true in state 5 and is only overwritten by the _device_load result or
// by state 30, so a reconnect to the same model always counts as success.
if (_devload_esito) { 
this.state = 34;
}else {
this.state = 36;
}if (true) break;

case 34:
this.state = 37;
_findloadimage(_mbd_esito.image);
_lblconnectlink.setVisible(true);
 if (true) break;

case 36:
this.state = 37;
_loggerhighlight(loc._alize("[ERROR] Device not recognized"),0xFFFF0000);
_sc._killserial();
B4XViewWrapper.XUI.MsgboxAsync(ba,loc._alize("Connected device not recognized.")+"\n"+loc._alize("Please check that your device is listed under Help->Supported Devices")+"\n\n\n"+loc._alize("If there are multiple device connected to this machine, be sure to disconnect everything else"),loc._alize("Unknown Device"));
_lblconnectlink.setVisible(false);
 if (true) break;

case 37:
this.state = 40;
;
 if (true) break;

case 39:
this.state = 40;
_progressdialoghide();
_logger(loc._alize("I/O Error, procedure aborted"));
_toaster._show(loc._alize("Communication error. Please check the connection and the network interface in use"));
// An I/O timeout restores the read controls (enabled, blue, "READ") and clears _ignoreuievents, so
// UI events are handled again after the aborted procedure.
_pnlreadwrite.setEnabled(true);
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnqueryall.getObject())).setColor(_color_pixsysblue);
_btnqueryall.setText(loc._alize("READ").toUpperCase(Common.stringLocale));
_btnqueryall.setEnabled(true);
statoprog._ignoreuievents = false;
_syncui();
 if (true) break;

case 40:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static class ResumableSub_Connect_Manual extends BA.ResumableSub {
    public ResumableSub_Connect_Manual(de.zalvorix.wpemg.main parent) {
        this.parent = parent;
    }
    de.zalvorix.wpemg.main parent;
    String _man_address = "";
    String _man_port = "";
    String _man_bauds = "";
    serialconnection _conn = null;
    boolean _result = false;

    @Override
    public void resume(BA ba, Object[] result) throws Exception {

        while (true) {
            switch (state) {
                case -1:
                    return;

                case 0:
                    this.state = 1;
                    _man_address = _edtslaveaddress.getText().trim();
                    if (true) break;

                case 1:
                    this.state = 4;
                    // The address must be numeric; a non-numeric entry shows an error and ends the
                    // sub at once, so the progress dialog is not hidden in state 16.
                    if (Common.IsNumber(_man_address) == false) {
                        this.state = 3;
                    }if (true) break;

                case 3:
                    this.state = 4;
                    B4XViewWrapper.XUI.MsgboxAsync(ba, loc._alize("Bad serial address. Allowed range 0-255"), loc._alize("Input error"));
                    if (true) return;
                    if (true) break;

                case 4:
                    this.state = 5;
                    ;
                    _man_port = BA.ObjectToString(_cmbports.getValue());
                    _man_bauds = BA.ObjectToString(_cmbbaudrate.getValue());
                    _conn = new serialconnection();
                    _conn._initialize(ba);
                    _logger(loc._alize("[CONNECT] Manual connection") + ". Port: " + _man_port + "  Slave: " + _man_address + "  Baudrate: " + _man_bauds);
                    statoprog._settings_load();
                    // 8 data bits, 1 stop bit, no parity
                    Common.WaitFor("complete", ba, this, _conn._begin(_man_port, (int)(Double.parseDouble(_man_address)), (int)(Double.parseDouble(_man_bauds)), 8, 1, 0));
                    this.state = 17;
                    return;
                case 17:
                    this.state = 5;
                    _result = (Boolean) result[0];
                    ;
                    if (true) break;

                case 5:
                    this.state = 16;
                    if (_result) {
                        this.state = 7;
                    }
                    else {
                        this.state = 15;
                    }
                    if (true) break;

                case 7:
                    this.state = 8;
                    _sc = new serialconnection();
                    // _sc is set only after _begin reports success, so a failed attempt leaves the
                    // previous connection in _sc unchanged.
                    _sc = _conn;
                    _loggerhighlight(loc._alize("[CONNECT] Device Connected") + ", port: " + _sc._port + " baudrate: " + BA.NumberToString(_sc._baudrate), 0xFF219C00);
                    if (true) break;

                case 8:
                    this.state = 13;
                    // The startup helper panel is removed only on success, and only when it exists
                    // and is visible.
                    if (_pnlstartuphelper.IsInitialized() && _pnlstartuphelper.getVisible()) {
                        this.state = 10;
                    }
                    if (true) break;

                case 10:
                    this.state = 13;
                    _pnlstartuphelper.RemoveNodeFromParent();
                    if (true) break;

                case 13:
                    this.state = 16;
                    ;
                    if (true) break;

                case 15:
                    this.state = 16;
                    _logger(loc._alize("[CONNECT] Manual connection FAILED, check that baudrate, slaveid and com port are correctly set"));
                    // A failed attempt resets the status to 0 (the same value as disconnected) so
                    // _syncui shows the controls as not connected.
                    statoprog._connection_status = 0;
                    _syncui();
                    if (true) break;

                case 16:
                    this.state = -1;
                    ;
                    // Both success and failure reach state 16, so the progress dialog is always
                    // hidden once _begin completes.
                    _progressdialoghide();
                    if (true) return;
                    if (true) break;

            }
        }
    }
}
}
