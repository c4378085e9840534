package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import b4j.example.customlistview;

import javafx.application.Application;
import javafx.scene.image.Image;

/**
 * Main JavaFX application class. Its state lives in static fields shared by all event handlers,
 * and its longer handlers run as resumable state machines that suspend at every Sleep or WaitFor.
 */
public class main extends Application {

    /**
     * Processing context for this class. Every Sleep, WaitFor and Sender call in the resumable
     * subs below goes through it.
     */
    public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
    public static Form _mainform;
    public static B4XViewWrapper.XUI _xui;
    public static int _color_pixsysblue;                    // Text colour of the connect link
    public static keyvaluestore _kvs;                       // Key-value store for persistent settings
    public static serialconnection _sc;          // Handler for Serial Port communication
    public static bctoast _toaster;                            // Pop-up message engine
    public static device _connecteddevice;                 // Container for the connected device information
    /**
     * Set on every mouse click on a clvfield, before the button is checked. It holds the field's
     * parent, whose Tag is the parameter that was clicked.
     */
    public static B4XViewWrapper _lastclickedclvfield;          // Parent view of the last clicked clvfield
    /**
     * Updated after every click on a field, whether the panel was expanded or collapsed, so it
     * names the last clicked parameter, not only an open one. An empty _pnumber counts as no
     * previous parameter.
     */
    public static parameter _lastmaximizedparameter;         // Container for last parameter whose panel was maximized
    public static LabelWrapper _lbldeviceselectioncover;
    public static LabelWrapper _lblconnectlink;
    public static udpmb _udpmodbus;                             // Handler for networking stuff
    public static customlistview _clvremotedevices;
    public static PaneWrapper.ConcretePaneWrapper _pnlremotedeviceslisting;
    public static PaneWrapper.ConcretePaneWrapper _pnlstartuphelper;
    public static statoprog _statoprog;             // Program state
    public static loc _loc;              // Localization engine

    // Resumable subs: each state is one step of the sub; returning suspends it until
    // Sleep or WaitFor resumes it with the next state.
    public static class ResumableSub_clvRemoteDevices_ItemClick extends BA.ResumableSub {
        public ResumableSub_clvRemoteDevices_ItemClick(de.zalvorix.wpemg.main parent, int _index, Object _value) {
            this.parent = parent;
            this._index = _index;
            this._value = _value;
        }
        de.zalvorix.wpemg.main parent;
        int _index;
        Object _value;
        B4XViewWrapper _clickedpan = null;
        de.zalvorix.wpemg.udpmb._remotedevice _rd = null;
        boolean _autoread = false;
        Object _sf = null;
        int _result = 0;
        boolean _esito = false;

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
                        this.state = 4;
                        // Connection type 2 with an active status counts as an existing remote
                        // connection. The sub ends here without touching the list or the UI.
                        if (parent._statoprog._connection_status>0 && parent._statoprog._connection_type==2) { 
                            this.state = 3;
                        }if (true) break;

                    case 3:
                        this.state = 4;
                        parent._toaster._show(parent._loc._alize("Already connected"));
                        if (true) return ;

                    case 4:
                        this.state = 5;
                        _clickedpan = new B4XViewWrapper();
                        // The first child of the clicked item panel is flashed yellow to white
                        // over 500 ms as click feedback. The same index is used to pick the entry
                        // from _remotedevices, so the list and the panels must stay in the same
                        // order.
                        _clickedpan = (B4XViewWrapper) (parent._clvremotedevices._getpanel(_index).GetView((int) (0)));
                        _clickedpan.SetColorAnimated((int) (500),parent._xui.Color_Yellow,parent._xui.Color_White);
                        _rd = (de.zalvorix.wpemg.udpmb._remotedevice) (parent._udpmodbus._remotedevices.Get(_index));
                        parent._statoprog._udptrace_reset();
                        if (true) break;

                    case 5:
                        this.state = 8;
                        if (parent._pnlstartuphelper.IsInitialized() && parent._pnlstartuphelper.getVisible()) { 
                            this.state = 7;
                        }if (true) break;

                    case 7:
                        this.state = 8;
                        parent._pnlstartuphelper.RemoveNodeFromParent();
                        if (true) break;

                    case 8:
                        this.state = 9;
                        // The 300 ms pause lets the helper panel removal and the colour animation
                        // render before the connect work starts.
                        Common.Sleep(ba,this,(int) (300));
                        this.state = 52;
                        return;
                    case 52:
                        this.state = 9;
                        if (true) break;

                    case 9:
                        this.state = 18;
                        // A device already marked ConnectedTo is not connected again. The sub
                        // shows a toast and ends.
                        if (_rd.ConnectedTo==false) { 
                            this.state = 11;
                        }
                        else {
                            this.state = 17;
                        }if (true) break;

                    case 11:
                        this.state = 12;
                        parent._progressdialogshow(parent._loc._alize("Reading..."));
                        if (true) break;

                    case 12:
                        this.state = 15;
                        if (parent._sc.IsInitialized()) { 
                            this.state = 14;
                        }if (true) break;

                    case 14:
                        this.state = 15;
                        // Disconnect from the serial device first
                        parent._sc._killserial();
                        Common.Sleep(ba,this,(int) (200));
                        this.state = 53;
                        return;
                    case 53:
                        this.state = 15;
                        if (true) break;

                    case 15:
                        this.state = 18;
                        parent._udpmodbus._remotedevice_connect(_rd);
                        // This must be set before the same-device branch, because that branch
                        // reads the current remote device's Name for the cover label.
                        parent._statoprog._remote_device_current = _rd;
                        parent._logger(parent._loc._alize("Connected to remote device")+" "+_rd.Name+" @: "+_rd.IP+":"+BA.NumberToString(_rd.Port));
                        if (true) break;

                    case 17:
                        this.state = 18;
                        parent._toaster._show(parent._loc._alize("Already connected")+" "+_rd.Name);
                        if (true) return ;

                    case 18:
                        this.state = 19;
                        B4XViewWrapper link = new B4XViewWrapper();
                        link = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._lblconnectlink.getObject());
                        link.setTextColor(parent._color_pixsysblue);
                        parent._remotedevice_cnv520_tables_close();
                        // A 1 ms sleep yields to the UI thread after the tables are closed, so the
                        // closing is processed before the configuration is reloaded. AUTO_READ
                        // defaults to true when the key has never been stored.
                        Common.Sleep(ba,this,(int) (1));
                        this.state = 54;
                        return;
                    case 54:
                        this.state = 19;
                        _autoread = BA.ObjectToBoolean(parent._kvs._getdefault("AUTO_READ",(Object)(Common.True)));
                        if (true) break;

                    case 19:
                        this.state = 45;
                        // The same device means an equal main ID and sub ID on an initialized
                        // device. In that case Device_load is skipped so the current configuration
                        // stays loaded, and the user only decides whether to read it again.
                        if (parent._connecteddevice.IsInitialized() && parent._connecteddevice._main_id==_rd.ID && parent._connecteddevice._sub_id==_rd.SID) { 
                            this.state = 21;
                        }
                        else {
                            this.state = 33;
                        }if (true) break;

                    case 21:
                        this.state = 22;
                        Common.LogImpl("08978480","Reconnecting to the same device, skippind Device_load",0);
                        parent._lbldeviceselectioncover.setText(parent._connecteddevice._txtname+"\n"+parent._statoprog._remote_device_current.Name);
                        if (true) break;

                    case 22:
                        this.state = 31;
                        if (_autoread) { 
                            this.state = 24;
                        }
                        else {
                            this.state = 30;
                        }if (true) break;

                    case 24:
                        this.state = 25;
                        Common.Sleep(ba,this,(int) (200));
                        this.state = 55;
                        return;
                    case 55:
                        this.state = 25;
                        // Reading again overwrites unsaved edits, so the user has to confirm. Only
                        // the positive button triggers the query. Any other response keeps the
                        // loaded configuration.
                        _sf = (Object)(parent._xui.Msgbox2Async(ba,parent._loc._alize("Reconnected to the same model. Read again and reload the data? (Any unsaved changes to the current configuration will be lost)"),parent._loc._alize("Read from device?"),parent._loc._alize("Yes, read current values"),parent._loc._alize("No, keep this configuration loaded"),"",(Image) Common.Null));
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        this.state = 56;
                        return;
                    case 56:
                        this.state = 25;
                        _result = (Integer) result[0];
                        if (true) break;

                    case 25:
                        this.state = 28;
                        if (_result==parent._xui.DialogResponse_POSITIVE) { 
                            this.state = 27;
                        }if (true) break;

                    case 27:
                        this.state = 28;
                        parent._btnqueryall_click();
                        if (true) break;

                    case 28:
                        this.state = 31;
                        if (true) break;

                    case 30:
                        this.state = 31;
                        if (true) break;

                    case 31:
                        this.state = 45;
                        if (true) break;

                    case 33:
                        this.state = 34;
                        // The config name comes from ID, SID and the lower-cased model. For
                        // example, ID 3, SID 1 and model "ABC" give "pixsysconfig_id3_1_abc".
                        Common.WaitFor("complete", ba, this, parent._device_load("pixsysconfig_id"+BA.NumberToString(_rd.ID)+"_"+BA.NumberToString(_rd.SID)+"_"+_rd.Model.toLowerCase(Common.stringLocale)));
                        this.state = 57;
                        return;
                    case 57:
                        this.state = 34;
                        _esito = (Boolean) result[0];
                        if (true) break;

                    case 34:
                        this.state = 39;
                        if (_esito==Common.False) { 
                            this.state = 36;
                        }
                        else {
                            this.state = 38;
                        }if (true) break;

                    case 36:
                        this.state = 39;
                        parent._loggerhighlight(parent._loc._alize("[ERROR] Device not recognized"),parent._xui.Color_Red);
                        parent._xui.MsgboxAsync(ba,parent._loc._alize("Unknown remote device")+Common.CRLF+parent._loc._alize("Please check that your device is listed under Help->Supported Devices"),parent._loc._alize("Error"));
                        // An unrecognised device resets the connection status to 0 and restarts
                        // discovery so the user can pick another entry.
                        parent._statoprog._connection_status = (int) (0);
                        parent._udpmodbus._discoverystart();
                        if (true) break;

                    case 38:
                        this.state = 39;
                        Common.LogImpl("08978502","Device load successfull!",0);
                        if (true) break;

                    case 39:
                        this.state = 44;
                        // The auto-read step is chosen by the AUTO_READ setting alone, whatever
                        // the load result was.
                        if (_autoread) { 
                            this.state = 41;
                        }
                        else {
                            this.state = 43;
                        }if (true) break;

                    case 41:
                        this.state = 44;
                        Common.Sleep(ba,this,(int) (200));
                        this.state = 58;
                        return;
                    case 58:
                        this.state = 44;
                        parent._btnqueryall_click();
                        if (true) break;

                    case 43:
                        this.state = 44;
                        if (true) break;

                    case 44:
                        this.state = 45;
                        if (true) break;

                    case 45:
                        this.state = 46;
                        // The 200 ms pause lets the connect and the reads settle before the list
                        // is rebuilt to show the new connection state. If the listing panel is
                        // open, its button handler is called afterwards.
                        Common.Sleep(ba,this,(int) (200));
                        this.state = 59;
                        return;
                    case 59:
                        this.state = 46;
                        parent._remotedevices_populateuilist();
                        if (true) break;

                    case 46:
                        this.state = 51;
                        if (parent._pnlremotedeviceslisting.getVisible()) { 
                            this.state = 48;
                        }if (true) break;

                    case 48:
                        this.state = 51;
                        parent._btnshowremotedevices_click();
                        if (true) break;

                    case 51:
                        this.state = -1;
                        parent._progressdialoghide();
                        parent._syncui();
                        if (true) break;

                    default:
                        if (true) break;
                }
            }
        }
    }

    /**
     * Handles a click on an option inside a parameter's inner list. It selects the matching entry
     * in the combo box tagged PVAL_OPTIONSELECT under the same parameter panel, then refreshes the
     * inner list.
     */
    public static class ResumableSub_clvInnerSpinner_ItemClick extends BA.ResumableSub {
        public ResumableSub_clvInnerSpinner_ItemClick(de.zalvorix.wpemg.main parent, int _index, Object _value) {
            this.parent = parent;
            this._index = _index;
            this._value = _value;
        }
        de.zalvorix.wpemg.main parent;
        int _index;
        Object _value;
        parameter._option _selectedoption = null;
        B4XViewWrapper _senderview = null;
        customlistview _senderclv = null;
        B4XViewWrapper _selectedoptionpanel = null;
        B4XViewWrapper _selectedparameterbasepanel = null;
        B4XViewWrapper _v = null;
        ComboBoxWrapper _selectedcombo = null;
        List _selectedcomboitems = null;
        int _i = 0;
        BA.IterableList views;
        int viewIndex;
        int viewCount;
        int step;
        int limit;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        _selectedoption = (parameter._option) (_value);
                        _senderview = new B4XViewWrapper();
                        _senderview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba));
                        _senderclv = (customlistview) (_senderview.getObject());
                        _selectedoptionpanel = new B4XViewWrapper();
                        _selectedoptionpanel = _senderclv._getpanel(_index);
                        if (true) break;

                    case 1:
                        this.state = 6;
                        // Disabled option panels ignore clicks.
                        if (_selectedoptionpanel.getEnabled()==Common.False) { 
                            this.state = 3;
                        }if (true) break;

                    case 3:
                        this.state = 6;
                        if (true) return ;

                    case 6:
                        this.state = 7;
                        _selectedparameterbasepanel = new B4XViewWrapper();
                        // The search starts from the parent of the list's base, so it covers every
                        // view of the parameter panel, including the combo box.
                        _selectedparameterbasepanel = _senderclv._getbase().getParent();
                        if (true) break;

                    case 7:
                        this.state = 22;
                        _v = new B4XViewWrapper();
                        views = _selectedparameterbasepanel.GetAllViewsRecursive();
                        viewIndex = 0;
                        viewCount = views.getSize();
                        this.state = 23;
                        if (true) break;

                    case 9:
                        this.state = 10;
                        if (true) break;

                    case 10:
                        this.state = 21;
                        if (_v.getTag() instanceof String && (_v.getTag()).equals((Object)("PVAL_OPTIONSELECT"))) { 
                            this.state = 12;
                        }if (true) break;

                    case 12:
                        this.state = 13;
                        _selectedcombo = new ComboBoxWrapper();
                        _selectedcombo = (ComboBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new ComboBoxWrapper(), (javafx.scene.control.ComboBox)(_v.getObject()));
                        _selectedcomboitems = new List();
                        _selectedcomboitems = _selectedcombo.getItems();
                        if (true) break;

                    case 13:
                        this.state = 20;
                        step = 1;
                        // With an empty combo box the limit is -1, so the loop body never runs and
                        // nothing is selected.
                        limit = (int) (_selectedcomboitems.getSize()-1);
                        _i = (int) (0) ;
                        this.state = 25;
                        if (true) break;

                    case 15:
                        this.state = 16;
                        if (true) break;

                    case 16:
                        this.state = 19;
                        // Items are compared with the option NAME through equals, so the combo
                        // items must be the same names as the option values.
                        if ((_selectedcomboitems.Get(_i)).equals((Object)(_selectedoption.NAME))) { 
                            this.state = 18;
                        }if (true) break;

                    case 18:
                        this.state = 19;
                        _selectedcombo.setSelectedIndex(_i);
                        // After the first match the sub waits 10 ms, refreshes the inner list for
                        // the last maximized parameter, and ends. Later matches and later combo
                        // boxes are never visited.
                        Common.Sleep(ba,this,(int) (10));
                        this.state = 27;
                        return;

                    case 19:
                        this.state = 26;
                        if (true) break;

                    case 20:
                        this.state = 21;
                        if (true) break;

                    case 21:
                        this.state = 24;
                        if (true) break;

                    case 22:
                        this.state = -1;
                        if (true) break;

                    case 23:
                        this.state = 22;
                        if (viewIndex < viewCount) {
                            this.state = 9;
                            _v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), views.Get(viewIndex));
                        }
                        if (true) break;

                    case 24:
                        this.state = 23;
                        viewIndex++;
                        if (true) break;

                    case 25:
                        this.state = 20;
                        if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) this.state = 15;
                        if (true) break;

                    case 26:
                        this.state = 25;
                        _i = ((0 + _i) + step);
                        if (true) break;

                    case 27:
                        this.state = 19;
                        parent._field_updateinnerclv(parent._lastmaximizedparameter);
                        if (true) return ;

                    default:
                        if (true) break;
                }
            }
        }
    }

    /**
     * Handles a mouse click on a parameter field and toggles the height of its panel. Only the
     * primary button changes the layout.
     */
    public static class ResumableSub_ClvField_MouseClicked extends BA.ResumableSub {
        public ResumableSub_ClvField_MouseClicked(de.zalvorix.wpemg.main parent, NodeWrapper.MouseEventWrapper _eventdata) {
            this.parent = parent;
            this._eventdata = _eventdata;
        }
        de.zalvorix.wpemg.main parent;
        NodeWrapper.MouseEventWrapper _eventdata;
        B4XViewWrapper _tmpsend = null;
        parameter _clickedparameter = null;
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        _tmpsend = new B4XViewWrapper();
                        _tmpsend = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba));
                        parent._lastclickedclvfield = new B4XViewWrapper();
                        parent._lastclickedclvfield = _tmpsend.getParent();
                        _clickedparameter = (parameter) (parent._lastclickedclvfield.getTag());
                        if (true) break;

                    case 1:
                        this.state = 14;
                        if (_eventdata.getPrimaryButtonPressed()) { 
                            this.state = 3;
                        }if (true) break;

                    case 3:
                        this.state = 4;

                    case 4:
                        // An expanded panel is collapsed, a collapsed one is expanded
                        this.state = 13;
                        // A height above 100 counts as expanded, which sits between the collapsed
                        // 40 dip and the expanded 150 dip used below.
                        if (parent._lastclickedclvfield.getParent().getHeight()>100.0) { 
                            this.state = 6;
                        }
                        else {
                            this.state = 8;
                        }if (true) break;

                    case 6:
                        this.state = 13;
                        Common.WaitFor("complete", ba, this, parent._field_expandpanel(_clickedparameter,(int) (Common.DipToCurrent((int) (40)))));
                        this.state = 15;
                        return;
                    case 15:
                        this.state = 13;
                        _result = (Boolean) result[0];
                        if (true) break;

                    case 8:
                        this.state = 9;

                    case 9:
                        this.state = 12;
                        // Before a different parameter is expanded, the one maximized previously
                        // is collapsed to 40 dip, so that only one panel is open at a time.
                        // Clicking the same parameter again skips this step.
                        if (parent._lastmaximizedparameter.IsInitialized() && parent._lastmaximizedparameter._pnumber.equals("")==false && (_clickedparameter._pnumber).equals(parent._lastmaximizedparameter._pnumber)==false) { 
                            this.state = 11;
                        }
                        else {
                            this.state = 12;
                        }if (true) break;

                    case 11:
                        this.state = 12;
                        Common.WaitFor("complete", ba, this, parent._field_expandpanel(parent._lastmaximizedparameter,(int) (Common.DipToCurrent((int) (40)))));
                        this.state = 16;
                        return;
                    case 16:
                        this.state = 12;
                        _result = (Boolean) result[0];
                        // The 10 ms sleep lets the collapse finish its layout before the next
                        // panel expands.
                        Common.Sleep(ba,this,(int) (10));
                        this.state = 17;
                        return;
                    case 17:
                        this.state = 12;
                        if (true) break;

                    case 12:
                        this.state = 13;
                        Common.WaitFor("complete", ba, this, parent._field_expandpanel(_clickedparameter,(int) (Common.DipToCurrent((int) (150)))));
                        this.state = 18;
                        return;
                    case 18:
                        this.state = 13;
                        _result = (Boolean) result[0];
                        if (true) break;

                    case 13:
                        this.state = 14;
                        if (true) break;

                    case 14:
                        this.state = -1;
                        parent._lastmaximizedparameter = _clickedparameter;
                        if (true) return ;

                    default:
                        if (true) break;
                }
            }
        }
    }

    /**
     * Loads the backup whose file name is the clicked item's value. Clicks are ignored while
     * _ignoreuievents is set.
     */
    public static class ResumableSub_clvBackupManager_ItemClick extends BA.ResumableSub {
        public ResumableSub_clvBackupManager_ItemClick(de.zalvorix.wpemg.main parent, int _index, Object _value) {
            this.parent = parent;
            this._index = _index;
            this._value = _value;
        }
        de.zalvorix.wpemg.main parent;
        int _index;
        Object _value;
        String _fname = "";
        boolean _esito = false;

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
                        if (parent._statoprog._ignoreuievents) { 
                            this.state = 3;
                        }if (true) break;

                    case 3:
                        this.state = 6;
                        if (true) return ;

                    case 6:
                        this.state = 7;
                        _fname = BA.ObjectToString(_value);
                        Common.WaitFor("complete", ba, this, parent._backup_load(_fname));
                        this.state = 11;
                        return;
                    case 11:
                        this.state = 7;
                        _esito = (Boolean) result[0];
                        // A zero-length sleep gives one pass of the message loop so the load
                        // result is processed before the form is raised.
                        Common.Sleep(ba,this,(int) (0));
                        this.state = 12;
                        return;
                    case 12:
                        this.state = 7;
                        if (true) break;

                    case 7:
                        this.state = 10;
                        if (_esito) { 
                            this.state = 9;
                        }if (true) break;

                    case 9:
                        // Briefly bring the main form to the front
                        this.state = 10;
                        // Turning always-on-top on and then off after one yield raises the main
                        // form without keeping it pinned. This happens only when the load
                        // succeeded.
                        parent._mainform.setAlwaysOnTop(Common.True);
                        Common.Sleep(ba,this,(int) (0));
                        this.state = 13;
                        return;
                    case 13:
                        this.state = 10;
                        parent._mainform.setAlwaysOnTop(Common.False);
                        if (true) break;

                    case 10:
                        this.state = -1;
                        if (true) break;

                    default:
                        if (true) break;
                }
            }
        }
    }
}
