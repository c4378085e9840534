package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import b4j.example.cssutils;

import javafx.application.Application;
import javafx.scene.Node;

public class main extends Application {
	
    public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
    public static Form _mainform;

public static JFX _fx;
public static B4XViewWrapper.XUI _xui;
public static String  _appversion;
public static int _color_pixsysblue;
public static ButtonWrapper _btnqueryall;
public static LabelWrapper _lblfootconnection;
public static LabelWrapper _lblfoot_connectionled;
public static b4xcombobox _spndeviceselection;
public static ButtonWrapper _btnwriteall;
public static B4XViewWrapper _pnlreadwrite;
public static B4XViewWrapper _pnldeviceselection;
public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pnlconnect;
public static LabelWrapper _lblconnecttop;
public static LabelWrapper _lblconnectbot;
public static LabelWrapper _lbldeviceselectioncover;
public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pnlvisuselector;
public static LabelWrapper _lblconnectlink;
public static ButtonWrapper _btngraphs;
public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pnlstartuphelper;
public static Form  _backupmanager;
public static cssutils  _cssutils;
public static statoprog  _statoprog;
public static loc  _loc;

/**
 * Resumable UI refresh. It restyles the connect panel, footer, device selector and action buttons
 * for the current connection status, then refreshes the backup manager if it is open.
 */
public static class ResumableSub_SyncUI extends BA.ResumableSub {
public ResumableSub_SyncUI(de.zalvorix.wpemg.main parent) {
this.parent = parent;
}
de.zalvorix.wpemg.main parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
Common.LogImpl("02228226","SyncUI",0);
if (true) break;

case 1:
this.state = 4;
// Before the status switch, every status except connected reloads the backup list and redraws,
// then waits 20 ms so those UI changes are drawn before the status styling is applied.
if (parent._statoprog._connection_status!=1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_menubarmain_backuploadpopulate();
_drawmodified();
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (20));
this.state = 23;
return;
case 23:
this.state = 4;
;
 if (true) break;

case 4:
// 0 = disconnected, 1 = connecting, 2 = connected
this.state = 19;
// Status 0, 1 and 2 map to disconnected, connecting and connected; any other value falls to state
// 18, which changes only the three text labels and leaves panels, buttons and colours as they
// were.
switch (BA.switchObjectToInt(parent._statoprog._connection_status,0,1,2)) {
case 0: {
this.state = 6;
if (true) break;
}
case 1: {
this.state = 8;
if (true) break;
}
case 2: {
this.state = 10;
if (true) break;
}
default: {
this.state = 18;
if (true) break;
}
}
;
if (true) break;

case 6:
this.state = 19;
// red
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._pnlconnect.getObject())).setColor((int) (0xffd70a00));
parent._lblconnecttop.setText(parent._loc._alize("Disconnected"));
parent._lblconnectbot.setText("- "+parent._loc._alize("click to connect")+" -");
parent._lblfootconnection.setText(parent._loc._alize("Disconnected"));
parent._pnldeviceselection.setEnabled(anywheresoftware.b4a.keywords.Common.True);
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._lblfoot_connectionled.getObject())).setColor(parent._xui.Color_Red);
parent._pnlreadwrite.setEnabled(anywheresoftware.b4a.keywords.Common.False);
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._btnqueryall.getObject())).setColor(parent._xui.Color_LightGray);
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._btnwriteall.getObject())).setColor(parent._xui.Color_LightGray);
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._btngraphs.getObject())).setColor(parent._xui.Color_LightGray);
parent._pnlvisuselector.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent._pnldeviceselection.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent._lbldeviceselectioncover.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent._lblconnectlink.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

// Connecting leaves the footer LED, the read/write panel and the button colours untouched, so they
// keep whatever the previous state set.
case 8:
this.state = 19;
// orange
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._pnlconnect.getObject())).setColor((int) (0xffffca2e));
parent._lblconnecttop.setText(parent._loc._alize("Connecting")+"...");
parent._lblconnectbot.setText(parent._loc._alize("attempting connection"));
parent._lblfootconnection.setText(parent._loc._alize("Connecting")+"...");
parent._pnldeviceselection.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent._lbldeviceselectioncover.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent._lblconnectlink.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 10:
this.state = 11;
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._pnlconnect.getObject())).setColor(parent._color_pixsysblue);
parent._lblconnecttop.setText(parent._loc._alize("Connected!"));
parent._lblconnectbot.setText("- "+parent._loc._alize("click to disconnect")+" -");
parent._lblfootconnection.setText(parent._loc._alize("Connected!"));
parent._pnldeviceselection.setEnabled(anywheresoftware.b4a.keywords.Common.False);
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._lblfoot_connectionled.getObject())).setColor(parent._xui.Color_Green);
parent._pnlvisuselector.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent._pnldeviceselection.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent._lbldeviceselectioncover.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent._lblconnectlink.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent._pnlreadwrite.setEnabled(anywheresoftware.b4a.keywords.Common.True);
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._btnqueryall.getObject())).setColor(parent._color_pixsysblue);
parent._btnqueryall.setText(parent._loc._alize("READ").toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale));
parent._btnqueryall.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

// While connected, Read is always enabled, but Write and Graphs are enabled only once data has
// been loaded, so a write can never start before a read.
case 11:
this.state = 16;
if (parent._statoprog._data_loaded) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._btnwriteall.getObject())).setColor(parent._color_pixsysblue);
parent._btnwriteall.setEnabled(anywheresoftware.b4a.keywords.Common.True);
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._btngraphs.getObject())).setColor(parent._color_pixsysblue);
parent._btngraphs.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 15:
this.state = 16;
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._btnwriteall.getObject())).setColor(parent._xui.Color_LightGray);
parent._btnwriteall.setEnabled(anywheresoftware.b4a.keywords.Common.False);
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._btngraphs.getObject())).setColor(parent._xui.Color_LightGray);
parent._btngraphs.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 16:
this.state = 19;
;
 if (true) break;

case 18:
this.state = 19;
parent._lblfootconnection.setText(parent._loc._alize("Not connected!"));
parent._lblconnectbot.setText("- "+parent._loc._alize("click to connect")+" -");
parent._lblconnecttop.setText(parent._loc._alize("Ready"));
 if (true) break;

case 19:
// reopen the backup manager if it is showing, so it reflects the new state
this.state = 22;
// The initialization check has to come first, because asking an uninitialized form whether it is
// showing would fail.
if (parent._backupmanager.IsInitialized() && parent._backupmanager.getShowing()) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
_backupmanager_open();
 if (true) break;

case 22:
this.state = -1;
;
if (true) break;

            }
        }
    }
}

/**
 * Resumable handler for a new device choice. It shows a progress dialog, hides the startup helper
 * and loads the chosen configuration as a backup.
 */
public static class ResumableSub_spnDeviceSelection_SelectedIndexChanged extends BA.ResumableSub {
public ResumableSub_spnDeviceSelection_SelectedIndexChanged(de.zalvorix.wpemg.main parent,int _index) {
this.parent = parent;
this._index = _index;
}
de.zalvorix.wpemg.main parent;
int _index;
String _cfname = "";
boolean _esito = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
parent._progressdialogshow(parent._loc._alize("Loading configuration..."));
// The 10 ms sleep gives the progress dialog a chance to be drawn before the blocking load begins.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (10));
this.state = 7;
return;
case 7:
this.state = 1;
;
// The selected item is read after that sleep, so it is the value at resume time, not at the moment
// the event fired.
_cfname = parent._spndeviceselection._getselecteditem();
// Sleep(0) gives control back to the event loop once before the helper panel is touched.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 8;
return;
case 8:
this.state = 1;
;
if (true) break;

case 1:
this.state = 6;
// The startup helper is removed from its parent, not just hidden, so this step runs only on the
// first selection while it is still visible.
if (parent._pnlstartuphelper.IsInitialized() && parent._pnlstartuphelper.getVisible()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
parent._pnlstartuphelper.RemoveNodeFromParent();
 if (true) break;

case 6:
this.state = -1;
;
// Execution resumes at state 9 only after backup_load raises "complete"; its Boolean result is
// stored in _esito, which is not used after that.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._backup_load(_cfname));
this.state = 9;
return;
case 9:
this.state = -1;
_esito = (Boolean) result[0];
return;

            }
        }
    }
}

/**
 * Resumable splash screen. It fades a transparent, borderless form in over 500 ms, holds it for 1
 * s, fades it out over 1 s, then closes it.
 */
public static class ResumableSub_ShowSplashScreen extends BA.ResumableSub {
public ResumableSub_ShowSplashScreen(de.zalvorix.wpemg.main parent) {
this.parent = parent;
}
de.zalvorix.wpemg.main parent;
Form _splashform = null;
String _splashscreenfilename = "";
LabelWrapper _l = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = -1;
// The first Sleep(0) defers the splash until the caller's event handling has returned, so the main
// form's size is available.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 1;
return;
case 1:
this.state = -1;
_splashform = new Form();
// The splash uses the main form's width and window height, so the splash image is meant to fill an
// area of that size.
_splashform.Initialize(ba,"splashform",parent._mainform.getWidth(),parent._mainform.getWindowHeight());
_splashform.SetFormStyle("TRANSPARENT");
_splashform.setBackColor(parent._fx.Colors.Transparent);
_splashscreenfilename = "splash.png";
parent._cssutils._setbackgroundimage((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) _splashform.getRootPane().getObject()),anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_splashscreenfilename);
_l = new LabelWrapper();
_l.Initialize(ba,"");
_l.setText("V."+parent._appversion);
_l.setTextSize((double) (20));
_l.setTextColor(parent._fx.Colors.White);
_splashform.getRootPane().AddNode(_l.getObject(),650.0,605.0,-1.0,-1.0);
_splashform.Show();
// Alpha is set to 0 after Show, so the first frame is invisible and the fade-in starts from
// nothing.
_splashform.getRootPane().setAlpha(0);
// fade in
_splashform.getRootPane().SetAlphaAnimated((int) (500),(double) (1));
// Each fade waits on the root pane's AnimationCompleted event under the "splashform" prefix, so
// the hold and the close happen only after the animation ends.
anywheresoftware.b4a.keywords.Common.WaitFor("splashform_animationcompleted", ba, this, _splashform.getRootPane().getObject());
this.state = 2;
return;
case 2:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1000));
this.state = 3;
return;
case 3:
this.state = -1;
// fade out
_splashform.getRootPane().SetAlphaAnimated((int) (1000),(double) (0));
anywheresoftware.b4a.keywords.Common.WaitFor("splashform_animationcompleted", ba, this, _splashform.getRootPane().getObject());
this.state = 4;
return;
case 4:
this.state = -1;
// Closing only after the fade-out completes avoids the form vanishing while it is still partly
// visible.
_splashform.Close();
if (true) break;

            }
        }
    }
}

}
