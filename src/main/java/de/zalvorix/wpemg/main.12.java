package de.zalvorix.wpemg;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;

public class main extends Application {
     
    public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
    public static keyvaluestore _kvs;
    public static B4XViewWrapper.XUI _xui;
    public static bctoast _toaster;
    public static b4xdialog _globalsettingsdialog;
    public static LabelWrapper _lblglobalsettings_appfolderheader;
    public static LabelWrapper _lblglobalsettings_pollingtimeout;
    public static LabelWrapper _lblglobalsettings_pollinginterval;
    public static LabelWrapper _lblglobalsettings_title;
    public static TextInputControlWrapper.TextFieldWrapper _edtglobalsettings_pollingtimeout;
    public static TextInputControlWrapper.TextFieldWrapper _edtglobalsettings_pollinginterval;
    public static LabelWrapper _lblglobalsettings_appfolder;
    public static LabelWrapper _lblglobalsettings_remotediscovery;
    public static b4xswitch _swglobalsettings_remotediscovery;
    public static b4xswitch _swglobalsettings_autoread;
    public static LabelWrapper _lblglobalsettings_autoread;
    public static LabelWrapper _lblglobalsettings_linechartsessionrestore;
    public static LabelWrapper _lblglobalsettings_xaxys;
    public static b4xswitch _swglobalsettings_linechartsessionrestore;
    public static b4xcombobox _xcmbglobalsettings_xaxys;
    public static LabelWrapper _lblglobalsettings_linechartglobalsync;
    public static b4xswitch _swglobalsettings_linechartglobalsync;
    public static LabelWrapper _lblglobalsettings_linechartpollingspeed;
    public static TextInputControlWrapper.TextFieldWrapper _edtglobalsettings_linechartpollingspeed;
    public static LabelWrapper _lblmenutitle_plotter;
    public static LabelWrapper _lblmenutitle_remotedevices;
    public static LabelWrapper _lblmenutitle_communication;
    public static LabelWrapper _lblmenutitle_globals;
    public static statoprog _statoprog;
    public static loc _loc;
/**
 * Coroutine state machine for the settings dialog: state 0 builds and fills the panel, 27 shows
 * the dialog, 28 reads the result, and 1 onward saves only on Ok. The sub always ends through
 * ReturnFromResumableSub, with true on save and false on cancel.
 */
public static class ResumableSub_Settings_OpenMenu extends BA.ResumableSub {
public ResumableSub_Settings_OpenMenu(de.zalvorix.wpemg.main parent) {
this.parent = parent;
}
de.zalvorix.wpemg.main parent;
B4XViewWrapper _p = null;
String _artooltip = "";
String _pitooltip = "";
String _pttooltip = "";
String _aftooltip = "";
List _xplottingstylelist = null;
int _result = 0;
String _tmp_interval = "";
String _tmp_timeout = "";
String _tmp_lc_pollingspeed = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_p = new B4XViewWrapper();
_p = B4XViewWrapper.XUI.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0.0,0.0,Common.DipToCurrent(400),Common.DipToCurrent(600));
_p.LoadLayout("Dialog_GlobalSettings",ba);
main._lblglobalsettings_title.setText(loc._alize("Preferences")+":");
main._lblmenutitle_globals.setText(loc._alize("Globals")+":");
// Missing keys fall back to these defaults: auto read on, interval 20, timeout 3000, style 0,
// session restore off, sync off, chart speed 1000. The tooltip texts quote the same values, so the
// two must be kept in step.
main._swglobalsettings_autoread._setvalue(BA.ObjectToBoolean(main._kvs._getdefault("AUTO_READ",(Object)(true))));
_artooltip = loc._alize("Automatically reads the connected device upon successful identification of a supported product")+"\n"+loc._alize("If enabled, the READ procedure Is performed automatically.")+"\n"+loc._alize("When reconnecting To the same model, a confirmation popup Is displayed To prevent loss of modified configurations.")+"\n"+loc._alize("If you are cloning a device To another, make sure To disable this option Or decline when prompted.")+"\n"+loc._alize("Default: ON");
main._lblglobalsettings_autoread.setTooltipText(_artooltip);
main._lblglobalsettings_autoread.setText(loc._alize("Automatic Read"));
main._lblmenutitle_communication.setText(loc._alize("Communication")+":");
_pitooltip = loc._alize("Minimum time between subsequent interrogations.")+"\n"+loc._alize("Higher values reduce speed but improve reliability.")+"\n"+loc._alize("Lower values increase speed but also the likelihood of errors.\nDefault: 20ms");
main._edtglobalsettings_pollinginterval.setText(BA.ObjectToString(main._kvs._getdefault("POLLING_INTERVAL",(Object)(20))));
main._edtglobalsettings_pollinginterval.setTooltipText(_pitooltip);
main._lblglobalsettings_pollinginterval.setText(loc._alize("Polling frequency")+":");
main._lblglobalsettings_pollinginterval.setTooltipText(_pitooltip);
_pttooltip = loc._alize("Maximum waiting time allowed after a read/write request before the operation is considered failed.")+"\n"+loc._alize("If a device responds slowly, consider increasing this value.\nDefault: 3000ms");
main._edtglobalsettings_pollingtimeout.setText(BA.ObjectToString(main._kvs._getdefault("POLLING_TIMEOUT",(Object)(3000))));
main._edtglobalsettings_pollingtimeout.setTooltipText(_pttooltip);
main._lblglobalsettings_pollingtimeout.setText(loc._alize("Query timeout")+":");
main._lblglobalsettings_pollingtimeout.setTooltipText(_pttooltip);
// Remote discovery is not offered in this build
main._lblglobalsettings_remotediscovery.setVisible(false);
main._swglobalsettings_remotediscovery._mbase.setVisible(false);
main._lblmenutitle_remotedevices.setVisible(false);
main._lblmenutitle_plotter.setText(loc._alize("Line charts")+":");
main._lblglobalsettings_linechartsessionrestore.setText(loc._alize("Session restore")+":");
main._lblglobalsettings_linechartsessionrestore.setTooltipText(loc._alize("Upon opening the line charts window, automatically resume variable plotting exactly as it was in the last session."));
main._lblglobalsettings_linechartglobalsync.setText(loc._alize("Synchronize all charts")+":");
main._lblglobalsettings_linechartglobalsync.setTooltipText(loc._alize("All open line charts will progress based on a unified central timer. This enforces the same global polling frequency across all plotter windows."));
main._lblglobalsettings_linechartpollingspeed.setText(loc._alize("Polling frequency")+":");
main._lblglobalsettings_linechartpollingspeed.setTooltipText(loc._alize("Sets how often the chart reads and plots the selected variables.")+"\n"+loc._alize("If 'Synchronize all charts' is enabled, this setting affects ALL open charts."));
main._lblglobalsettings_xaxys.setText(loc._alize("X Axys")+":");
main._lblglobalsettings_xaxys.setTooltipText(loc._alize("X Axys"));
_aftooltip = loc._alize("Select the folder used to store configuration backups, logs, and PDFs.")+"\n"+loc._alize("Any valid configuration found here will be indexed and available under File \u2192 Load.");
// FOLDER_USERDATA is read with no default, so the label shows whatever the store returns for a
// missing key.
main._lblglobalsettings_appfolder.setText(BA.ObjectToString(main._kvs._get("FOLDER_USERDATA")));
main._lblglobalsettings_appfolder.setTooltipText(_aftooltip);
main._lblglobalsettings_appfolderheader.setText(loc._alize("Application data folder")+":");
main._lblglobalsettings_appfolderheader.setTooltipText(_aftooltip);
_xplottingstylelist = new List();
_xplottingstylelist.Initialize();
// The order of the items defines the stored index: 0 is "Count from 0" and 1 is "Timestamps".
// Reordering them changes what existing saved values mean.
_xplottingstylelist.Add((Object)(loc._alize("Count from 0")));
_xplottingstylelist.Add((Object)(loc._alize("Timestamps")));
main._xcmbglobalsettings_xaxys._setitems(_xplottingstylelist);
main._xcmbglobalsettings_xaxys._setselectedindex((int) (BA.ObjectToNumber(main._kvs._getdefault("LINECHART_XAXYS_STYLE",(Object)(0)))));
main._swglobalsettings_linechartsessionrestore._setvalue(BA.ObjectToBoolean(main._kvs._getdefault("LINECHART_SESSION_RESTORE",(Object)(false))));
main._swglobalsettings_linechartglobalsync._setvalue(BA.ObjectToBoolean(main._kvs._getdefault("LINECHART_GLOBAL_SYNC",(Object)(false))));
main._edtglobalsettings_linechartpollingspeed.setText(BA.ObjectToString(main._kvs._getdefault("LINECHART_POLLING_SPEED",(Object)(1000))));
// A 50 ms sleep gives the freshly loaded layout a layout pass before the dialog is shown;
// execution resumes at state 27.
Common.Sleep(ba,this,50);
this.state = 27;
return;
case 27:
this.state = 1;
// Showing the dialog suspends the sub until its "complete" event fires; the button code then
// arrives in result[0] at state 28.
Common.WaitFor("complete", ba, this, (Object)(main._globalsettingsdialog._showcustom(_p,loc._alize("Ok"),"",loc._alize("Cancel"))));
this.state = 28;
return;
case 28:
this.state = 1;
_result = (Integer) result[0];
// Clearing the base tag happens on both Ok and Cancel, before the branch on the result.
main._globalsettingsdialog._base.setTag(Common.Null);
break;

case 1:
this.state = 26;
// -1 is the positive (Ok) dialog response
if (_result==-1) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// Each setting is stored independently, so an invalid text field skips only its own key while the
// others are still saved.
main._kvs._put("AUTO_READ",(Object)(main._swglobalsettings_autoread._getvalue()));
_tmp_interval = main._edtglobalsettings_pollinginterval.getText();
break;

case 4:
this.state = 9;
// A non-numeric interval is silently dropped and the stored value is kept. IsNumber checks the
// untrimmed text, yet the trimmed text is what gets stored.
if (Common.IsNumber(_tmp_interval)) { 
this.state = 6;
}
break;

case 6:
this.state = 9;
// The value is stored as a string, whereas the default read in state 0 is the integer 20; readers
// of this key must accept both types.
main._kvs._put("POLLING_INTERVAL",(Object)(_tmp_interval.trim()));
break;

case 9:
this.state = 10;
_tmp_timeout = main._edtglobalsettings_pollingtimeout.getText();
break;

case 10:
this.state = 15;
if (Common.IsNumber(_tmp_timeout)) { 
this.state = 12;
}
break;

case 12:
this.state = 15;
main._kvs._put("POLLING_TIMEOUT",(Object)(_tmp_timeout.trim()));
break;

case 15:
this.state = 16;
break;

case 16:
this.state = 19;
// An index of -1 means no selection; it is never stored, so the saved style stays 0 or 1, matching
// the two items added in state 0.
if (main._xcmbglobalsettings_xaxys._getselectedindex()!=-1) { 
this.state = 18;
}
break;

case 18:
this.state = 19;
main._kvs._put("LINECHART_XAXYS_STYLE",(Object)(main._xcmbglobalsettings_xaxys._getselectedindex()));
break;

case 19:
this.state = 20;
main._kvs._put("LINECHART_SESSION_RESTORE",(Object)(main._swglobalsettings_linechartsessionrestore._getvalue()));
// This field is trimmed before validation, unlike the interval and timeout fields, so surrounding
// spaces cannot make a valid number fail.
_tmp_lc_pollingspeed = main._edtglobalsettings_linechartpollingspeed.getText().trim();
break;

case 20:
this.state = 25;
// The chart polling speed has to be strictly greater than 50. For example, "50" is rejected and
// "51" is accepted. An invalid entry keeps the previous value, which defaults to 1000.
if (Common.IsNumber(_tmp_lc_pollingspeed) && Double.parseDouble(_tmp_lc_pollingspeed)>50.0) { 
this.state = 22;
}
break;

case 22:
this.state = 25;
main._kvs._put("LINECHART_POLLING_SPEED",(Object)(_tmp_lc_pollingspeed));
break;

case 25:
this.state = 26;
main._kvs._put("LINECHART_GLOBAL_SYNC",(Object)(main._swglobalsettings_linechartglobalsync._getvalue()));
main._toaster._show(loc._alize("Settings saved"));
_logger(loc._alize("Settings changed"));
// Settings are reloaded only after every key has been written, so the reload sees the complete new
// set.
statoprog._settings_load();
Common.ReturnFromResumableSub(this, true);
return;

case 26:
this.state = -1;
Common.ReturnFromResumableSub(this, false);
return;

default:
break;
            }
        }
    }
}
}
