package de.zalvorix.wpemg;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import b4j.example.customlistview;

import javafx.application.Application;

public class main extends Application {
    public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
    public static B4XViewWrapper.XUI _xui;
    public static int _var_field_min_height;
    public static String _xmlfilepath;
    public static boolean _menus_autoconnect;
    public static int _color_pixsysblue;
    public static TabPaneWrapper _tabhost;
    public static List _tabpages;
    public static device _connecteddevice;
    public static customlistview _clvgroup;
    public static customlistview _clvinnerspinner;
    public static LabelWrapper _lblconnectlink;
    public static PaneWrapper.ConcretePaneWrapper _pnlremotedeviceslisting;
    public static PaneWrapper.ConcretePaneWrapper _pnlstartuphelper;
    public static statoprog _statoprog;
    public static loc _loc;

    // Writes the current parameter values into every field of every tab, then refreshes locks and UI.
    public static class ResumableSub_ParList_UpdateValues extends BA.ResumableSub {
        public ResumableSub_ParList_UpdateValues(de.zalvorix.wpemg.main parent) {
            this.parent = parent;
        }
        de.zalvorix.wpemg.main parent;
        int _i = 0;
        TabPaneWrapper.TabWrapper _tmptab = null;
        customlistview _tempclv = null;
        int _j = 0;
        B4XViewWrapper _tmppane = null;
        parameter _tmppar = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                // Each resume call runs states until one hands control back through Sleep or
                // WaitFor; state -1 ends the sub and returns null to any waiter, unless a later
                // state already returned a value.
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        Common.LogImpl("04653057", "Setting values...", 0);
                        // UI events are suppressed while values are written, so that drawing a
                        // value into a field does not fire change handlers that would send it back
                        // as a user edit. Every path through the loop reaches state 15, which
                        // clears the flag again.
                        parent._statoprog._ignoreuievents = Common.True;
                        // A one-millisecond sleep yields to the message loop so the flag is in
                        // effect before any field is touched.
                        Common.Sleep(ba, this, (int) (1));
                        this.state = 9;
                        return;
                    case 9:
                        this.state = 1;
                        break;
                    case 1:
                        this.state = 8;
                        step4 = 1;
                        // Inclusive upper bound: with three tabs the limit is 2 and _i runs 0, 1,
                        // 2. With no tabs the limit is -1, state 10 skips straight to state 8, and
                        // only the completion steps run.
                        limit4 = (int) (parent._tabhost.getTabs().getSize() - 1);
                        _i = (int) (0);
                        this.state = 10;
                        if (true) break;

                    case 3:
                        this.state = 4;
                        _tmptab = new anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper();
                        _tmptab = (TabPaneWrapper.TabWrapper) (_tmptab.ConvertToWrapper(new TabPaneWrapper.TabWrapper(), (javafx.scene.control.Tab) (parent._tabhost.getTabs().Get(_i))));
                        // The tab's tag must hold the customlistview built for that tab; Parse
                        // stores it there, and a tab without such a tag would fail this cast or
                        // the calls that follow it.
                        _tempclv = (customlistview) (_tmptab.getTag());
                        if (true) break;

                    case 6:
                        this.state = 13;
                        _tmppane = new anywheresoftware.b4a.objects.B4XViewWrapper();
                        // Panel and value share index _j, so a parameter is always drawn into the
                        // panel it was added with.
                        _tmppane = (B4XViewWrapper) (_tempclv._getpanel(_j));
                        _tmppar = (parameter) (_tempclv._getvalue(_j));
                        main._field_drawvalue(_tmppane, _tmppar);
                        // The parameter is stored again in the panel's tag so that handlers
                        // reading the tag see the same object that was just drawn.
                        _tmppane.setTag((Object) (_tmppar));
                        if (true) break;

                    case 7:
                        this.state = 11;
                        // Sleep(0) yields once per tab so the UI stays responsive while a long
                        // list is refreshed.
                        anywheresoftware.b4a.keywords.Common.Sleep(ba, this, 0);
                        this.state = 14;
                        return;
                    case 14:
                        this.state = 11;
                        _tempclv._refresh();
                        if (true) break;

                    // Reached once the tab loop ends; the next steps clear the ignore flag, update
                    // locks and sync the UI, each separated by a one-millisecond yield so each
                    // step runs on a fresh message-loop pass.
                    case 8:
                        this.state = -1;
                        Common.LogImpl("04653078", "Setting values completed!", 0);
                        Common.Sleep(ba, this, (int) (1));
                        this.state = 15;
                        return;
                    case 15:
                        this.state = -1;
                        parent._statoprog._ignoreuievents = Common.False;
                        Common.Sleep(ba, this, (int) (1));
                        this.state = 16;
                        return;
                    case 16:
                        this.state = -1;
                        parent._parlist_updatelocks();
                        Common.Sleep(ba, this, (int) (1));
                        this.state = 17;
                        return;
                    case 17:
                        this.state = -1;
                        parent._syncui();
                        // Returns True to a caller waiting on "complete"; this is the only place
                        // this sub returns a value.
                        Common.ReturnFromResumableSub(this, Common.True);
                        return;
                    case 10:
                        this.state = 8;
                        // Generic loop test for either step direction; step4 is always 1 here, so
                        // the test is simply _i <= limit4.
                        if ((step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4)) this.state = 3;
                        if (true) break;

                    case 11:
                        this.state = 10;
                        _i = _i + step4 ;
                        if (true) break;

                    case 12:
                        this.state = 7;
                        // Nothing shown ever sets _j, step7 or limit7, so state 12 is reached from
                        // state 13 only; as written, state 1 goes to state 10 and the loop over
                        // tabs passes from state 3 to state 4, which this switch does not handle.
                        if ((step7 > 0 && _j <= limit7) || (step7 < 0 && _j >= limit7)) this.state = 6;
                        if (true) break;

                    case 13:
                        this.state = 12;
                        _j = _j + step7 ;
                        if (true) break;
                    }
            }
        }
        int step4;
        int limit4;
        int step7;
        int limit7;

    }

    // Loads a device configuration file and builds one tab with a field panel per parameter group.
    public static class ResumableSub_Parse extends BA.ResumableSub {
        public ResumableSub_Parse(de.zalvorix.wpemg.main parent,String _filename) {
            this.parent = parent;
            this._filename = _filename;
        }
        de.zalvorix.wpemg.main parent;
        String _filename;
        String _k = "";
        List _tmplist = null;
        TabPaneWrapper.TabWrapper _tmptab = null;
        int _z = 0;
        parameter _tmppar = null;
        B4XViewWrapper _panpar = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        if (true) break;

                    case 1:
                        this.state = 4;
                        // A missing file returns False straight away, before any existing device
                        // or tab is replaced.
                        if (anywheresoftware.b4a.objects.streams.File.Exists(parent._xmlfilepath,_filename)==Common.False) { 
                        this.state = 3;
                        }if (true) break;

                    case 3:
                        this.state = 4;
                        Common.ReturnFromResumableSub(this,Common.False);
                        return;

                    case 4:
                        this.state = 5;
                        parent._logger(parent._loc._alize("Loading device configuration..."));
                        // The connected device is replaced and the tabs are reset before the new
                        // groups are added, so tabs from an earlier file never mix with the new
                        // ones.
                        parent._connecteddevice = new device();
                        parent._connecteddevice._initialize(ba,parent._xmlfilepath,_filename);
                        parent._tabhost_reset();
                        // Yields ten milliseconds so the tab reset is applied before new tabs are
                        // created.
                        Common.Sleep(ba, this, (int) (10));
                        this.state = 38;
                        return;
                    case 38:
                        this.state = 5;
                        if (true) break;

                    case 5:
                        this.state = 37;
                        // One tab is created per key of the group map, in the order in which the
                        // keys are returned.
                        group9 = parent._connecteddevice._groupmap.Keys();
                        index9 = 0;
                        groupLen9 = group9.getSize();
                        this.state = 39;
                        if (true) break;

                    case 7:
                        this.state = 8;
                        _tmplist = new anywheresoftware.b4a.objects.collections.List();
                        // The group's list of parameters is wrapped, not copied; each element must
                        // be a parameter, or the cast in state 10 fails.
                        _tmplist = (List) (_tmplist.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) (parent._connecteddevice._groupmap.Get(_k))));
                        _tmptab = new anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper();
                        _tmptab = parent._tabhost_add(_k,"");
                        // Each new tab is added both to the tab pane and to _tabpages, so the two
                        // stay in step.
                        parent._tabhost.getTabs().Add(_tmptab.getObject());
                        parent._tabpages.Add(_tmptab.getObject());
                        if (true) break;

                    case 8:
                        this.state = 36;
                        step14 = 1;
                        // An empty group gives a limit of -1, so the tab is still created, just
                        // without fields.
                        limit14 = (int) (_tmplist.getSize()-1);
                        _z = (int) (0);
                        this.state = 41;
                        if (true) break;

                    case 10:
                        this.state = 11;
                        _tmppar = (parameter) (_tmplist.Get(_z));
                        _panpar = new anywheresoftware.b4a.objects.B4XViewWrapper();
                        _panpar = parent._xui.CreatePanel(ba,"");
                        // Every field starts 900 dip wide and _var_field_min_height high; the
                        // layout loaded next fills this panel.
                        _panpar.SetLayoutAnimated((int) (0),(double) (0),(double) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (900)),_var_field_min_height);
                        if (true) break;

                    case 11:
                        this.state = 26;
                        // The match is on the lower-cased type, so "IP" and "IPSTRING" can never
                        // match and only their lower-case forms pick the IP layout; a type that
                        // matches nothing gets the Unknown layout.
                        switch (BA.switchObjectToInt(_tmppar._uitype.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale),BA.ObjectToString("editfield"),BA.ObjectToString("spinner"),BA.ObjectToString("ip"),BA.ObjectToString("IP"),BA.ObjectToString("IPSTRING"),BA.ObjectToString("ipstring"),BA.ObjectToString("button"))) {
                            case 0: {
                                this.state = 13;
                                if (true) continue;
                            }
                            case 1: {
                                this.state = 15;
                                if (true) continue;
                            }
                            case 2: {
                                this.state = 21;
                                if (true) continue;
                            }
                            case 3: {
                                this.state = 21;
                                if (true) continue;
                            }
                            case 4: {
                                this.state = 21;
                                if (true) continue;
                            }
                            case 5: {
                                this.state = 21;
                                if (true) continue;
                            }
                            case 6: {
                                this.state = 23;
                                if (true) continue;
                            }
                            default: {
                                this.state = 25;
                                if (true) continue;
                            }
                        }
                        if (true) break;

                    case 13:
                        this.state = 26;
                        _panpar.LoadLayout("ParPanel_Numbers",ba);
                        if (true) break;

                    case 15:
                        this.state = 16;
                        _panpar.LoadLayout("ParPanel_Options",ba);
                        if (true) break;

                    case 16:
                        this.state = 19;
                        // This test is case-sensitive, unlike the switch, so a type like "Spinner"
                        // loads the options layout but skips this setup.
                        if (_tmppar._uitype.equals("spinner")) {
                        this.state = 18;
                        }if (true) break;

                    case 18:
                        this.state = 19;
                        // The inner spinner list stores itself as its view's tag so it can be
                        // found from the view.
                        parent._clvinnerspinner._asview().setTag((Object)(parent._clvinnerspinner));
                        // -1 is opaque white
                        parent._clvinnerspinner._sv.SetColorAndBorder(-1,(double) (0),-1,(double) (0));
                        if (true) break;

                    case 19:
                        this.state = 26;
                        if (true) break;

                    case 21:
                        this.state = 26;
                        _panpar.LoadLayout("ParPanel_IP",ba);
                        if (true) break;

                    case 23:
                        this.state = 26;
                        _panpar.LoadLayout("ParPanel_Button",ba);
                        if (true) break;

                    case 25:
                        this.state = 26;
                        _panpar.LoadLayout("ParPanel_Unknown",ba);
                        if (true) break;

                    case 26:
                        this.state = 29;
                        // A tooltip is set only when the help text has something other than
                        // whitespace.
                        if (!_tmppar._help.trim().equals("")) {
                        this.state = 28;
                        }if (true) break;

                    case 28:
                        this.state = 29;
                        parent._setstyledtooltip(_panpar,_tmppar._help);
                        if (true) break;

                    case 29:
                        this.state = 30;
                        parent._field_draw(_panpar,_tmppar);
                        if (true) break;

                    case 30:
                        // alternate row colours
                        this.state = 35;
                        if (_z%2==0) { 
                        this.state = 32;
                        }else {
                        this.state = 34;
                        }if (true) break;

                    case 32:
                        this.state = 35;
                        // Even rows are white and odd rows are a very light blue: row 0 is white,
                        // row 1 is RGB 252, 253, 255.
                        _panpar.setColor(-1);
                        if (true) break;

                    case 34:
                        this.state = 35;
                        _panpar.setColor(parent._xui.Color_RGB((int) (252),(int) (253),(int) (255)));
                        if (true) break;

                    case 35:
                        this.state = 42;
                        _panpar.setTag((Object)(_tmppar));
                        // Every field goes into the same _clvgroup for every tab, and each tab's
                        // tag is set to that same list.
                        parent._clvgroup._add(_panpar,_tmppar);
                        if (true) break;

                    case 36:
                        this.state = 40;
                        // Stored after all fields are added; ParList_UpdateValues reads it back
                        // from the tag.
                        _tmptab.setTag((Object)(parent._clvgroup));
                        if (true) break;

                    case 37:
                        this.state = -1;
                        // A single refresh after all tabs are built, not one per field.
                        parent._clvgroup._refresh();
                        parent._logger(parent._loc._alize("Loading complete for ")+parent._connecteddevice._txtname);
                        Common.LogImpl("01769540","ID: "+BA.NumberToString(parent._connecteddevice._main_id)+"    SUBID: "+BA.NumberToString(parent._connecteddevice._sub_id),0);
                        (new anywheresoftware.b4a.objects.B4XViewWrapper().ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (javafx.scene.control.Label)(parent._lblconnectlink.getObject()))).setTextColor(parent._color_pixsysblue);
                        Common.ReturnFromResumableSub(this,Common.True);
                        return;

                    case 39:
                        this.state = 37;
                        if (index9 < groupLen9) {
                            this.state = 7;
                            // The key is read before jumping to state 7, so _k is always the
                            // current group when the tab is created.
                            _k = BA.ObjectToString(group9.Get(index9));}
                        if (true) break;

                    case 40:
                        this.state = 39;
                        index9++;
                        if (true) break;

                    case 41:
                        this.state = 36;
                        if ((step14 > 0 && _z <= limit14) || (step14 < 0 && _z >= limit14)) this.state = 10;
                        if (true) break;

                    case 42:
                        this.state = 41;
                        // Step and limit are set again each time a group starts, so _z restarts at
                        // 0 for every tab.
                        _z = ((int)(0 + _z + step14)) ;
                        if (true) break;
                    }
            }
        }
        BA.IterableList group9;
        int index9;
        int groupLen9;
        int step14;
        int limit14;

    }

    // Connects, searches for devices or disconnects depending on the current connection status.
    public static class ResumableSub_pnlConnect_MouseClicked extends BA.ResumableSub {
        public ResumableSub_pnlConnect_MouseClicked(de.zalvorix.wpemg.main parent,NodeWrapper.MouseEventWrapper _eventdata) {
            this.parent = parent;
            this._eventdata = _eventdata;
        }
        de.zalvorix.wpemg.main parent;
        NodeWrapper.MouseEventWrapper _eventdata;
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
                        this.state = 6;
                        // An open remote-device listing is closed first, before the connection
                        // status is checked.
                        if (parent._pnlremotedeviceslisting.getVisible()==Common.True) { 
                        this.state = 3;
                        }if (true) break;

                    case 3:
                        this.state = 6;
                        main._btnshowremotedevices_click();
                        if (true) break;

                    case 6:
                        this.state = 7;
                        if (true) break;

                    case 7:
                        this.state = 32;
                        // Status 0 starts a search, 1 does nothing, so repeated clicks during a
                        // search are ignored, and 2 disconnects. Any other value also does
                        // nothing.
                        switch (BA.switchObjectToInt(parent._statoprog._connection_status,(int) (0),(int) (1),(int) (2))) {
                            case 0: {
                                this.state = 9;
                                break;
                            }
                            case 1: {
                                this.state = 29;
                                break;
                            }
                            case 2: {
                                this.state = 31;
                                break;
                            }
                            default: {
                            }
                        }
                        if (true) break;

                    case 9:
                        this.state = 10;
                        // The status is set to 1 before anything is awaited, so a second click
                        // during the search lands in the no-op branch.
                        parent._statoprog._connection_status = 1;
                        _syncui();
                        _progressdialogshow(parent._loc._alize("Looking for connected local devices..."));
                        if (true) break;

                    case 10:
                        this.state = 27;
                        if (parent._menus_autoconnect) { 
                        this.state = 12;
                        }else {
                        this.state = 26;
                        }if (true) break;

                    case 12:
                        this.state = 13;
                        // Waits until _connect_auto raises "complete"; its first result is a
                        // Boolean saying whether a device was found.
                        Common.WaitFor("complete", ba, this, _connect_auto());
                        this.state = 33;
                        return;
                    case 33:
                        this.state = 13;
                        _result = (boolean) result[0];
                        // A short pause before the result is acted on.
                        Common.Sleep(ba, this, (int) (100));
                        this.state = 34;
                        return;
                    case 34:
                        this.state = 13;
                        if (true) break;

                    case 13:
                        this.state = 24;
                        if (_result==Common.False) { 
                        this.state = 15;
                        }else {
                        this.state = 17;
                        }if (true) break;

                    case 15:
                        this.state = 24;
                        parent._xui.MsgboxAsync(ba,parent._loc._alize("All COM ports tested.")+Common.CRLF+Common.CRLF+parent._loc._alize("No local supported serial devices found"),parent._loc._alize("No devices"));
                        if (true) break;

                    case 17:
                        this.state = 18;
                        if (true) break;

                    case 18:
                        this.state = 23;
                        // IsInitialized is checked first so the visibility test is never run on a
                        // helper panel that was never created.
                        if (parent._pnlstartuphelper.IsInitialized()==Common.True && parent._pnlstartuphelper.getVisible()==Common.True) { 
                        this.state = 20;
                        }if (true) break;

                    case 20:
                        this.state = 23;
                        parent._pnlstartuphelper.RemoveNodeFromParent();
                        if (true) break;

                    case 23:
                        this.state = 24;
                        if (true) break;

                    case 24:
                        this.state = 27;
                        if (true) break;

                    case 26:
                        this.state = 27;
                        // Manual connect is started without waiting for it to finish.
                        _connect_manual();
                        if (true) break;

                    case 27:
                        this.state = 32;
                        if (true) break;

                    case 29:
                        this.state = 32;
                        if (true) break;

                    case 31:
                        this.state = 32;
                        _disconnect();
                        if (true) break;

                    case 32:
                        this.state = -1;
                        if (true) break;
                    }
            }
        }

    }
}
