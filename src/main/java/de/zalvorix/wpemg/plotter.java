/*
 * Runs one line-chart window that polls device parameters on a timer and plots their values over
 * time, with a side list showing each tracked variable's latest value. _initialize builds the
 * form, chart, timer and toaster. _show displays the form, puts an "add" panel at list item 0,
 * registers the window with statoprog and, unless charts are globally synced, enables the timer.
 * On each Ticker_Tick the current value of every tracked parameter is read from
 * main._connecteddevice and one point is appended, with its YArray in the same order as
 * _trackedparameters. Adding or removing a variable keeps _trackedparameters, the chart lines,
 * every point's YArray and the list items (shifted by one) aligned by index, while statoprog's
 * global flags decide whether speed and play/pause affect only this window or every chart.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.ColorPickerWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.SliderWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;
import b4j.example.customlistview;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import javafx.scene.Node;

/**
 * Implements SubDelegator so that callSub can run, by name, the subs that are raised as strings,
 * such as the delayed RmvTrackedParameter_SAFE call and the timer event.
 */
public class plotter extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Event-sub lookup table shared by every instance. The first instance fills it by reflecting
     * over the class, and later instances reuse it.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Must run before any other member. It creates this instance's FxBA context once and then sets
     * up the globals, calling _class_globals directly through reflection in shell mode or raising
     * the class_globals event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.plotter", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
         if (BA.isShellModeRuntimeCheck(ba)) {
             this.getClass().getMethod("_class_globals", plotter.class).invoke(this, new Object[] {null});
         } else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public JFX _fx = null;
public B4XViewWrapper.XUI _xui = null;
public bctoast _plottertoaster = null;
public Timer _ticker = null;
/**
 * Ordered list of tracked parameter objects. Index i here is chart line i, slot i of each point's
 * YArray and list view item i+1, because item 0 is the add panel.
 */
public List _trackedparameters = null;
public b4xdialog _addvardialog = null;
public b4xdialog _chartsettingsdialog = null;
public ByteConverter _bc = null;
public Form _pform = null;
public xchart _linechart = null;
/**
 * Polling interval in milliseconds, 1000 by default. It also sets the fade lengths in
 * _updatetrackedvariable.
 */
public int _interval = 0;
public int _points_total = 0;
public int _points_toshow = 0;
/**
 * DateTime tick of the first plotted point, used as the zero for elapsed-seconds X labels.
 * Ticker_Tick resets it whenever the chart holds no points.
 */
public long _time_startoffsettick = 0L;
/**
 * Height and width of each list view panel. The height is only known after _show reads the list
 * view's height, and the width is fixed at 100 dip.
 */
public float _headerheight = 0.0F;
public float _headerwidth = 0.0F;
public TextInputControlWrapper.TextFieldWrapper _txtfchartreadingstoshow = null;
public TextInputControlWrapper.TextFieldWrapper _txtfchartpollingspeed = null;
public customlistview _clvcharttrackedvariables = null;
public b4xfloattextfield _edtchartpollingspeed = null;
/**
 * Colour for the next added line. The add dialog resets it to red each time it opens, and the
 * colour picker's change event overwrites it.
 */
public int _selectedcolor = 0;
/**
 * Play/pause state of this window alone. It is consulted only while statoprog's global sync is
 * off, and otherwise statoprog._linechart_global_ticking is used.
 */
public boolean _ticking = false;
public ButtonWrapper _btnlinechartplaypause = null;
public ColorPickerWrapper _addtrackedvariable_pickcolor = null;
public LabelWrapper _lbltrackedvariablepanel_delete = null;
public SliderWrapper _sldchartpollingspeed = null;
public ButtonWrapper _btnchartsnapshot = null;
public ButtonWrapper _btnchartexportcsv = null;
public LabelWrapper _lblchartpollingspeed = null;
public LabelWrapper _lblchartemptyhelper = null;
public ButtonWrapper _btnchartarrangewindows = null;
public PaneWrapper.ConcretePaneWrapper _pnladdtrackedvariable_custom = null;
public LabelWrapper _lbladdtrackedvariable_warning = null;
public b4xcombobox _xcmbaddtrackedvariable_customdecimals = null;
public b4xcombobox _xcmbaddtrackedvariable_varselect = null;
public TextInputControlWrapper.TextFieldWrapper _edtaddtrackedvariable_customname = null;
public TextInputControlWrapper.TextFieldWrapper _edtaddtrackedvariable_customoffset = null;
public ButtonWrapper.RadioButtonWrapper _rdaddtrackedvariable_vartype_custom = null;
public ButtonWrapper.RadioButtonWrapper _rdaddtrackedvariable_vartype_pars = null;
public ButtonWrapper.RadioButtonWrapper _rdaddtrackedvariable_vartype_spproc = null;
public ButtonWrapper _btnchartpollingspeed = null;
public TextInputControlWrapper.TextFieldWrapper _edtgraphsettings_speed = null;
public LabelWrapper _lblgraphsettings_speed = null;
public LabelWrapper _lblgraphsettings_speedtooltip = null;
public PaneWrapper.ConcretePaneWrapper _pnlchartbuttons = null;
public LabelWrapper _lblpnltrackedvariable_plus_add = null;
public LabelWrapper _lblpnltrackedvariable_text_add = null;
public LabelWrapper _lblchartutilities = null;
public LabelWrapper _lbladdtrackedvariable_title = null;
public LabelWrapper _lblrdaddtrackedvariable_vartype_title = null;
public LabelWrapper _lbladdtrackedvariable_varselect = null;
public LabelWrapper _lbladdtrackedvariable_color = null;
public LabelWrapper _lbladdtrackedvariable_customtitle = null;
public LabelWrapper _lbladdtrackedvariable_customname = null;
public LabelWrapper _lbladdtrackedvariable_customoffset = null;
public LabelWrapper _lbladdtrackedvariable_customdecimals = null;
public LabelWrapper _lblgraphsettings_title = null;
public LabelWrapper _lblchartpollingtoohigh = null;
public cssutils _cssutils = null;
public dateutils _dateutils = null;
public main _main = null;
public util _util = null;
public modbus _modbus = null;
public statoprog _statoprog = null;
public valueparsing _valueparsing = null;
public crypt _crypt = null;
public loc _loc = null;
public pixsysspecifics _pixsysspecifics = null;
public spazza _spazza = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

/**
 * The Reflection library attaches a KEY_PRESSED handler to the form's root pane, so key presses
 * reach the Plotter_KeyPressed_Event sub. The root pane must already exist, which is why
 * _initialize calls this last.
 */
public String  _addplotterkeylistener() throws Exception{
Reflection _r = null;
_r = new Reflection();
_r.Target = _pform.getRootPane().getObject();
_r.AddEventHandler(ba,"Plotter_KeyPressed","javafx.scene.input.KeyEvent.KEY_PRESSED");
return "";
}
/**
 * Returns False, changing nothing, when the parameter is null, uninitialized or already tracked
 * under the same _pnumber. Otherwise it appends the parameter to _trackedparameters and adds a
 * matching chart line, so both keep the same index. It then builds a list panel from the
 * TrackedVariablePanel layout and appends it to the list view, and finally asks statoprog to
 * rebuild its queried-parameter mapping.
 */
public boolean  _addtrackedparameter(parameter _pnew,int _color) throws Exception{
B4XViewWrapper _pnl = null;
int _i = 0;
parameter _p = null;
String _decimalstext = "";
if (_pnew== null || _pnew.IsInitialized()==__c.False) { 
if (true) return __c.False;};
{
final int step3 = 1;
final int limit3 = (int) (_trackedparameters.getSize()-1);
_i = (int) (0) ;
for ( ;_i <= limit3 ;_i = _i + step3 ) {
_p = (parameter)(_trackedparameters.Get(_i));
// Duplicates are detected by parameter number only, so adding the same number twice returns False
// even if the name differs.
if ((_pnew._pnumber).equals(_p._pnumber)) { 
if (true) return __c.False;};
 }
};
// The list append and the chart line must happen together. Ticker_Tick writes value i of each
// point for tracked parameter i, so a missing line would shift every later series.
_trackedparameters.Add((Object)(_pnew));
_linechart._addline2(_pnew._pname,_color,__c.DipToCurrent((int) (2)),"CIRCLE",__c.False,_color);
// Formats the current decoded value with the parameter's decimals and type. This text is shown in
// the panel until the first tick refreshes it.
_decimalstext = _valueparsing._setdecimals(_pnew._value_decoded,_pnew._pdecimals,_pnew._ptype,__c.False);
_pnl = new B4XViewWrapper();
_pnl = _xui.CreatePanel(ba,"");
// The panel is sized to the header dimensions before the layout is loaded into it, so the layout's
// views are placed against that size.
_pnl.SetLayoutAnimated((int) (0),(double) (0),(double) (0),_headerwidth,_headerheight);
_pnl.LoadLayout("TrackedVariablePanel",ba);
_pnl.setHeight(_headerheight);
// Child 0 is the coloured container. Its children 1, 2 and 0 receive the number, the name and the
// value text, and _updatetrackedvariable relies on the same child order.
_pnl.GetView((int) (0)).setColor(_color);
_pnl.GetView((int) (0)).GetView((int) (1)).setText(_pnew._pnumber);
_pnl.GetView((int) (0)).GetView((int) (2)).setText(_pnew._pname);
_pnl.GetView((int) (0)).GetView((int) (0)).setText(_decimalstext);
// Inserting at the current size appends the panel after the add panel and any earlier items. The
// parameter is stored as the item value so _updatetrackedvariable can match it by number later.
_clvcharttrackedvariables._insertat(_clvcharttrackedvariables._getsize(),_pnl,(Object)(_pnew));
_clvcharttrackedvariables._refresh();
// Runs after the list has changed, so statoprog sees the new parameter when it remaps what is
// polled.
_statoprog._plotter_mapallqueriedpars();
if (true) return __c.True;
return false;
}
/**
 * Converts the picked paint to an int colour through util. Only _selectedcolor changes, and an
 * already-open dialog reads it when OK is pressed.
 */
public String  _addtrackedvariable_pickcolor_valuechanged(JFX.PaintWrapper _value) throws Exception{
_selectedcolor = _util._painttocolorint(_value);
return "";
}
/**
 * Radio groups raise this for the button losing selection as well, and those calls return at once
 * so the combo is filled only once per switch. The combo is filled from the device's formatted
 * parameter lists according to the selected type. The category index, 0, 1 or 2, is recorded in
 * statoprog.
 */
public String  _addtrackedvariable_vartype_selectedchange(boolean _selected) throws Exception{
List _m = null;
if (_selected==__c.False) { 
if (true) return "";};
_m = new List();
_m.Initialize();
// SetPoints & Processes combines four prefix lists in this order: PR_, PROC_, PV_, SP_.
if (_rdaddtrackedvariable_vartype_spproc.getSelected()) { 
_m.AddAll(_main._connecteddevice._getformattedparlist("PR_",__c.True));
_m.AddAll(_main._connecteddevice._getformattedparlist("PROC_",__c.True));
_m.AddAll(_main._connecteddevice._getformattedparlist("PV_",__c.True));
_m.AddAll(_main._connecteddevice._getformattedparlist("SP_",__c.True));
_xcmbaddtrackedvariable_varselect._cmbbox.setEnabled(__c.True);
_pnladdtrackedvariable_custom.setVisible(__c.False);
_pnladdtrackedvariable_custom.setEnabled(__c.False);
_lbladdtrackedvariable_warning.setVisible(__c.True);
_statoprog._linechart_addline_lastselected_category = (int) (0);
 }else if(_rdaddtrackedvariable_vartype_pars.getSelected()) { 
_m.AddAll(_main._connecteddevice._getformattedparlist("P_",__c.True));
_xcmbaddtrackedvariable_varselect._cmbbox.setEnabled(__c.True);
_pnladdtrackedvariable_custom.setVisible(__c.False);
_pnladdtrackedvariable_custom.setEnabled(__c.False);
_lbladdtrackedvariable_warning.setVisible(__c.True);
_statoprog._linechart_addline_lastselected_category = (int) (1);
 }else if(_rdaddtrackedvariable_vartype_custom.getSelected()) { 
// Custom mode puts one placeholder entry in the combo and disables it, and the custom panel
// supplies the name, offset and decimals instead.
_m.Add((Object)("CUSTOM VARIABLE TRACKING"));
_xcmbaddtrackedvariable_varselect._cmbbox.setEnabled(__c.False);
_pnladdtrackedvariable_custom.setVisible(__c.True);
_pnladdtrackedvariable_custom.setEnabled(__c.True);
_lbladdtrackedvariable_warning.setVisible(__c.False);
_statoprog._linechart_addline_lastselected_category = (int) (2);
 };
// When the device returns no entries for the chosen type, "- NONE -" is shown. The add dialog
// rejects that exact text as a selection.
if (_m.getSize()==0) { 
_m.Add((Object)("- NONE -"));};
_xcmbaddtrackedvariable_varselect._setitems(_m);
// Selecting index 0 means the first entry is preselected. For an empty type, that entry is the "-
// NONE -" placeholder.
_xcmbaddtrackedvariable_varselect._setselectedindex((int) (0));
return "";
}
public String  _btnchartarrangewindows_click() throws Exception{
_statoprog._plotters_arrange();
return "";
}
/**
 * Does nothing unless the chart has at least one point. It builds one column title per tracked
 * parameter, asks for a save path, adds the .csv extension when it is missing, and writes the text
 * produced by _buildcsvfrompoints.
 */
public String  _btnchartexportcsv_click() throws Exception{
String[] _sectionnames = null;
int _index = 0;
String _s = "";
parameter _p = null;
String _csvstructuredtext = "";
FileChooserWrapper _fdlg = null;
String _fullpath = "";
int _indexlastpath = 0;
String _parentfolder = "";
String _filename = "";
if (_linechart.IsInitialized()==__c.False || _linechart._points.IsInitialized()==__c.False || _linechart._points.getSize()<1) { 
if (true) return "";};
// One title per tracked parameter, in tracked order, so column k lines up with YArray slot k of
// every point.
_sectionnames = new String[_trackedparameters.getSize()];
Arrays.fill(_sectionnames,"");
{
final int step8 = 1;
final int limit8 = (int) (_sectionnames.length-1);
_index = (int) (0) ;
for ( ;_index <= limit8 ;_index = _index + step8 ) {
_p = (parameter)(_trackedparameters.Get(_index));
_s = "["+_p._pnumber+"] "+_p._pname;
// semicolons are the CSV separator
_sectionnames[_index] = _s.replace(";"," ");
 }
};
_csvstructuredtext = _buildcsvfrompoints(_linechart._points,_sectionnames);
_fdlg = new FileChooserWrapper();
_fdlg.Initialize();
_fdlg.setInitialDirectory(_statoprog._userdatafolder);
_fdlg.setInitialFileName("LineChart_PointData.csv");
_fdlg.SetExtensionFilter("Comma separated values format",__c.ArrayToList(new String[]{"*.csv"}));
// ShowSave returns an empty string when the user cancels, and the next check ends the export in
// that case.
_fullpath = _fdlg.ShowSave(_pform);
if (_fullpath.trim().equals("")) { 
if (true) return "";};
if (_fullpath.endsWith(".csv")==__c.False) { 
_fullpath = _fullpath+".csv";};
// The path is split at the last separator, backslash or slash.
_indexlastpath = (int) (__c.Max(_fullpath.lastIndexOf("\\"),_fullpath.lastIndexOf("/")));
// Example: "C:\data\run.csv" has its last separator at index 7, giving folder "C:\data" and file
// "run.csv". A path without any separator gives -1 and would fail in substring.
_parentfolder = _fullpath.substring((int) (0),_indexlastpath);
_filename = _fullpath.substring((int) (_indexlastpath+1));
// A write failure shows an error toast, logs the exception and returns before the success toast
// and log entry.
try {
__c.File.WriteString(_parentfolder,_filename,_csvstructuredtext);
 } 
       catch (Exception e29) {
			ba.setLastException(e29);
_plottertoaster._show(_loc._alize("Error: Line chart point data export failed"));
__c.LogImpl("028966950",BA.ObjectToString(__c.LastException(ba)),0);
if (true) return "";
 };
// The saved location is shown by joining folder and file with a backslash, and it is also written
// to main's logger.
_plottertoaster._show(_loc._alize("Line chart point data successfully saved")+" : "+"\n"+_parentfolder+"\\"+_filename);
_main._logger(_loc._alize("Line chart point data successfully saved")+" : "+_parentfolder+"\\"+_filename);
return "";
}
/**
 * Starts the resumable sub. Control returns to the caller at its first WaitFor, while the dialog
 * stays open.
 */
public void  _btnchartpollingspeed_click() throws Exception{
ResumableSub_btnChartPollingSpeed_Click rsub = new ResumableSub_btnChartPollingSpeed_Click(this);
rsub.resume(ba, null);
}
/**
 * Resumable version of the polling-speed button click. The state field records where resume
 * continues, so state 22 is the re-entry point after the chart-settings dialog raises "complete",
 * and -1 ends the sub.
 */
public static class ResumableSub_btnChartPollingSpeed_Click extends BA.ResumableSub {
public ResumableSub_btnChartPollingSpeed_Click(plotter parent) {
this.parent = parent;
}
plotter parent;
B4XViewWrapper _p = null;
int _result = 0;
String _speedval = "";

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
// When the form is not initialized or not showing, the sub ends without opening the dialog.
if (parent._pform.IsInitialized()==parent.__c.False || parent._pform.getShowing()==parent.__c.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
if (true) return;
 if (true) break;

case 6:
this.state = 7;
_p = new B4XViewWrapper();
_p = parent._xui.CreatePanel(ba,"");
// The settings panel is 300 by 200 dip, the same size _plotter_resize passes to util for this
// dialog.
_p.SetLayoutAnimated((int) (0),(double) (0),(double) (0),parent.__c.DipToCurrent((int) (300)),parent.__c.DipToCurrent((int) (200)));
_p.LoadLayout("Dialog_ChartSettings",ba);
// The dialog is re-initialized over the root pane on every click before being styled. The styling
// values are fixed colours and dip sizes, with main's colour for the border and body text.
parent._chartsettingsdialog._initialize(ba,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._pform.getRootPane().getObject())));
parent._chartsettingsdialog._backgroundcolor = -1052689;
parent._chartsettingsdialog._buttonstextcolor = parent._xui.Color_Black;
parent._chartsettingsdialog._buttonscolor = -1052689;
parent._chartsettingsdialog._buttonsheight = parent.__c.DipToCurrent((int) (30));
parent._chartsettingsdialog._bordercornersradius = parent.__c.DipToCurrent((int) (4));
parent._chartsettingsdialog._bordercolor = parent._main._color_pixsysblue;
parent._chartsettingsdialog._borderwidth = parent.__c.DipToCurrent((int) (1));
parent._chartsettingsdialog._bodytextcolor = parent._main._color_pixsysblue;
// The tooltip label shows the allowed range as "min~max" taken from statoprog.
parent._lblgraphsettings_speedtooltip.setText(BA.NumberToString(parent._statoprog._linechart_min_speed)+"~"+BA.NumberToString(parent._statoprog._linechart_max_speed));
parent._lblgraphsettings_speed.setText(parent._loc._alize("Polling frequency"));
parent._lblgraphsettings_title.setText(parent._loc._alize("Chart settings"));
// Suspends until the object returned by _showcustom raises "complete". Execution resumes in case
// 22 with the dialog result in result[0].
parent.__c.WaitFor("complete", ba, this, (Object)(parent._chartsettingsdialog._showcustom(_p,parent._loc._alize("Ok"),"",parent._loc._alize("Cancel"))));
this.state = 22;
return;
case 22:
this.state = 7;
_result = (Integer) result[0];
if (true) break;

case 7:
this.state = 21;
// Only a positive response applies a value. Any other result, including ESC closing the dialog
// from the key handler, goes to the logging branch.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 9;
}else {
this.state = 20;
}if (true) break;

case 9:
this.state = 10;
_speedval = parent._edtgraphsettings_speed.getText().trim();
if (true) break;

case 10:
this.state = 13;
// Rejects text that is not a number or that lies outside [min, max], inclusive at both ends. For
// example, with a range of 100~5000, "50" and "abc" are rejected while "100" is accepted.
if (parent.__c.IsNumber(_speedval)==parent.__c.False || (double)(Double.parseDouble(_speedval))<parent._statoprog._linechart_min_speed || (double)(Double.parseDouble(_speedval))>parent._statoprog._linechart_max_speed) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
parent._plottertoaster._show(parent._loc._alize("Invalid value. Polling speed must be set within this numerical range")+" : "+BA.NumberToString(parent._statoprog._linechart_min_speed)+"~"+BA.NumberToString(parent._statoprog._linechart_max_speed));
// An invalid value ends the sub after the toast, and the button text keeps its old speed.
if (true) return;
 if (true) break;

case 13:
this.state = 18;
// With global sync on, statoprog applies the speed to every chart. Otherwise only this window's
// timer changes.
if (parent._statoprog._linechart_global_sync==parent.__c.True) { 
this.state = 15;
}else {
this.state = 17;
}if (true) break;

case 15:
this.state = 18;
// The text is parsed as a double and then truncated to an int, so "250.7" becomes 250 ms.
parent._statoprog._plotter_changespeed((int) (Double.parseDouble(_speedval)));
parent._plottertoaster._show(parent._loc._alize("GLOBAL polling speed set to")+": "+_speedval);
 if (true) break;

case 17:
this.state = 18;
parent._ticker.setInterval((long) (Double.parseDouble(_speedval)));
parent._plottertoaster._show(parent._loc._alize("Polling frequency")+" -> "+_speedval);
 if (true) break;

case 18:
this.state = 21;
// Runs after either branch, so the button shows the raw entered text with "ms" appended, for
// example "250.7ms".
parent._btnchartpollingspeed.setText(_speedval+"ms");
 if (true) break;

case 20:
this.state = 21;
// Logs a fixed message when the dialog was closed without a positive response.
parent.__c.LogImpl("029229098","Utente ha annullato",0);
 if (true) break;

case 21:
this.state = -1;
if (true) break;

            }
        }
    }
}
public void  _complete(int _result) throws Exception{
}
/**
 * Shows an error toast and stops when the chart has no points. Otherwise it takes a bitmap
 * snapshot of the chart, asks for a .png path, and writes the image.
 */
public String  _btnchartsnapshot_click() throws Exception{
B4XViewWrapper.B4XBitmapWrapper _snapshot = null;
FileChooserWrapper _fd = null;
String _fullpath = "";
int _indexlastpath = 0;
String _parentfolder = "";
String _filename = "";
File.OutputStreamWrapper _out = null;
if (_linechart.IsInitialized()==__c.False || _linechart._points.IsInitialized()==__c.False || _linechart._points.getSize()<1) { 
_plottertoaster._show(_loc._alize("Error: No line point data present, export failed"));
if (true) return "";};
_snapshot = new B4XViewWrapper.B4XBitmapWrapper();
_snapshot = _linechart._getsnapshot();
_fd = new FileChooserWrapper();
_fd.Initialize();
_fd.setInitialDirectory(_statoprog._userdatafolder);
_fd.setInitialFileName("LineChart_Snapshot.png");
_fd.SetExtensionFilter("PNG image file",__c.ArrayToList(new String[]{"*.png"}));
_fullpath = _fd.ShowSave(_pform);
if (_fullpath.trim().equals("")) { 
if (true) return "";};
if (_fullpath.endsWith(".png")==__c.False) { 
_fullpath = _fullpath+".png";};
// The path is split at its last backslash or slash, in the same way as the CSV export.
_indexlastpath = (int) (__c.Max(_fullpath.lastIndexOf("\\"),_fullpath.lastIndexOf("/")));
_parentfolder = _fullpath.substring((int) (0),_indexlastpath);
_filename = _fullpath.substring((int) (_indexlastpath+1));
_out = new File.OutputStreamWrapper();
try {
// Append is False, so an existing file with that name is overwritten.
_out = __c.File.OpenOutput(_parentfolder,_filename,__c.False);
// The quality value is 100. The image is written in PNG format.
_snapshot.WriteToStream(_out.getObject(),(int) (100),"PNG");
 } 
       catch (Exception e13) {
			ba.setLastException(e13);
_plottertoaster._show(_loc._alize("Error: Failed to export .PNG snapshot"));
__c.LogImpl("028901410",BA.ObjectToString(__c.LastException(ba)),0);
// On failure it returns right after the toast and the log entry, skipping the success messages.
if (true) return "";
 };
_out.Close();
_plottertoaster._show(_loc._alize("Line chart snapshot successfully saved to: ")+"\n"+_parentfolder+"\\"+_filename);
_main._logger(_loc._alize("Line chart snapshot successfully saved")+" : "+_parentfolder+"\\"+_filename);
return "";
}
/**
 * With no tracked parameters, the click opens the add-variable dialog through its mouse handler,
 * passing an empty event. Otherwise it flashes the button and flips the play state of this window
 * or the global state. The play/pause icon itself is changed by the next Ticker_Tick, not here.
 */
public String  _btnlinechartplaypause_click() throws Exception{
NodeWrapper.MouseEventWrapper _e = null;
B4XViewWrapper _p = null;
if (_trackedparameters== null || _trackedparameters.IsInitialized()==__c.False || _trackedparameters.getSize()<1) { 
// nothing tracked yet: open the add-variable dialog instead
_e = new NodeWrapper.MouseEventWrapper();
_lblpnltrackedvariable_plus_add_mouseclicked(_e);
if (true) return "";};
_p = new B4XViewWrapper();
_p = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnlinechartplaypause.getObject()));
// 300 ms colour animation from red to main's blue, giving visual feedback for the click.
_p.SetColorAnimated((int) (300),_xui.Color_Red,_main._color_pixsysblue);
if (_statoprog._linechart_global_sync==__c.False) { 
_ticking = __c.Not(_ticking);
 }else {
_statoprog._linechart_global_ticking = __c.Not(_statoprog._linechart_global_ticking);
 };
return "";
}
/**
 * Builds semicolon-separated text: a header "X;title1;title2..." followed by one row per point,
 * "X;y1;y2...". Example: titles "[P1] T" and "[P2] S" with a point X "1.5" and YArray {20, 30}
 * give "X;[P1] T;[P2] S\n1.5;20;30\n". It returns "" for a null, uninitialized or empty list.
 */
public String  _buildcsvfrompoints(List _pointslist,String[] _sectionnames) throws Exception{
StringBuilderWrapper _sb = null;
xchart._pointdata _p = null;
double _yi = 0;
if (_pointslist== null || _pointslist.IsInitialized()==__c.False || _pointslist.getSize()==0) { 
if (true) return "";};
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("X");
for (String _w : _sectionnames){
_sb.Append(";").Append(_w);
 }
;
_sb.Append("\n");
final BA.IterableList group9 = _pointslist;
final int groupLen9 = group9.getSize();
for (int index9 = 0;index9 < groupLen9 ;index9++){
_p = (xchart._pointdata)(group9.Get(index9));
_sb.Append(_p.X);
// Each row has as many Y columns as that point's YArray. It matches the header only while the
// arrays stay padded by _fillpointgaps and trimmed by _rmvtrackedparameter.
final double[] group11 = _p.YArray;
final int groupLen11 = group11.length;
for (int index11 = 0;index11 < groupLen11 ;index11++){
_yi = group11[index11];
_sb.Append(";").Append(BA.NumberToString(_yi));
 }
;
_sb.Append("\n");
 }
;
if (true) return _sb.ToString();
return "";
}
/**
 * Creates the empty wrappers and default values for this instance. The view fields are bound to
 * real views when layouts with matching view names are loaded.
 */
public String  _class_globals() throws Exception{
_fx = new JFX();
_xui = new B4XViewWrapper.XUI();
_plottertoaster = new bctoast();
_ticker = new Timer();
_trackedparameters = new List();
_addvardialog = new b4xdialog();
_chartsettingsdialog = new b4xdialog();
_bc = new ByteConverter();
_pform = new Form();
_linechart = new xchart();
_interval = (int) (1000);
_points_total = (int) (0);
_points_toshow = (int) (10);
_time_startoffsettick = (long) (0);
_headerheight = (float) (0);
// The list view panels are 100 dip wide. Their height stays 0 until _show measures the list view.
_headerwidth = (float) (__c.DipToCurrent((int) (100)));
_txtfchartreadingstoshow = new TextInputControlWrapper.TextFieldWrapper();
_txtfchartpollingspeed = new TextInputControlWrapper.TextFieldWrapper();
_clvcharttrackedvariables = new customlistview();
_edtchartpollingspeed = new b4xfloattextfield();
_selectedcolor = 0;
_ticking = false;
_btnlinechartplaypause = new ButtonWrapper();
_addtrackedvariable_pickcolor = new ColorPickerWrapper();
_lbltrackedvariablepanel_delete = new LabelWrapper();
_sldchartpollingspeed = new SliderWrapper();
_btnchartsnapshot = new ButtonWrapper();
_btnchartexportcsv = new ButtonWrapper();
_lblchartpollingspeed = new LabelWrapper();
_lblchartemptyhelper = new LabelWrapper();
_btnchartarrangewindows = new ButtonWrapper();
_pnladdtrackedvariable_custom = new PaneWrapper.ConcretePaneWrapper();
_lbladdtrackedvariable_warning = new LabelWrapper();
_xcmbaddtrackedvariable_customdecimals = new b4xcombobox();
_xcmbaddtrackedvariable_varselect = new b4xcombobox();
_edtaddtrackedvariable_customname = new TextInputControlWrapper.TextFieldWrapper();
_edtaddtrackedvariable_customoffset = new TextInputControlWrapper.TextFieldWrapper();
_rdaddtrackedvariable_vartype_custom = new ButtonWrapper.RadioButtonWrapper();
_rdaddtrackedvariable_vartype_pars = new ButtonWrapper.RadioButtonWrapper();
_rdaddtrackedvariable_vartype_spproc = new ButtonWrapper.RadioButtonWrapper();
_btnchartpollingspeed = new ButtonWrapper();
_edtgraphsettings_speed = new TextInputControlWrapper.TextFieldWrapper();
_lblgraphsettings_speed = new LabelWrapper();
_lblgraphsettings_speedtooltip = new LabelWrapper();
_pnlchartbuttons = new PaneWrapper.ConcretePaneWrapper();
_lblpnltrackedvariable_plus_add = new LabelWrapper();
_lblpnltrackedvariable_text_add = new LabelWrapper();
_lblchartutilities = new LabelWrapper();
_lbladdtrackedvariable_title = new LabelWrapper();
_lblrdaddtrackedvariable_vartype_title = new LabelWrapper();
_lbladdtrackedvariable_varselect = new LabelWrapper();
_lbladdtrackedvariable_color = new LabelWrapper();
_lbladdtrackedvariable_customtitle = new LabelWrapper();
_lbladdtrackedvariable_customname = new LabelWrapper();
_lbladdtrackedvariable_customoffset = new LabelWrapper();
_lbladdtrackedvariable_customdecimals = new LabelWrapper();
_lblgraphsettings_title = new LabelWrapper();
_lblchartpollingtoohigh = new LabelWrapper();
return "";
}
public String  _clvcharttrackedvariables_itemclick(int _index,Object _value) throws Exception{
return "";
}
/**
 * Validates the typed speed against statoprog's inclusive range. Invalid text turns red and keeps
 * focus. Valid text turns black, focus moves to the helper label, and the new speed is applied
 * globally or to this timer alone.
 */
public String  _edtchartpollingspeed_enterpressed() throws Exception{
String _txt = "";
_txt = _edtchartpollingspeed._gettext().trim();
if (__c.IsNumber(_txt)==__c.False || (double)(Double.parseDouble(_txt))<_statoprog._linechart_min_speed || (double)(Double.parseDouble(_txt))>_statoprog._linechart_max_speed) { 
_plottertoaster._show(_loc._alize("Invalid value. Polling speed must be set in this numerical range")+": "+BA.NumberToString(_statoprog._linechart_min_speed)+"~"+BA.NumberToString(_statoprog._linechart_max_speed));
_edtchartpollingspeed._gettextfield().setTextColor(_xui.Color_Red);
if (true) return "";
 };
_edtchartpollingspeed._gettextfield().setTextColor(_xui.Color_Black);
// The float field is marked unfocused and focus is moved elsewhere before _update, so the field
// redraws as a committed value instead of an edit in progress.
_edtchartpollingspeed._focused = __c.False;
// move focus away from the text field
_lblchartemptyhelper.RequestFocus();
_edtchartpollingspeed._update();
if (_statoprog._linechart_global_sync==__c.True) { 
_statoprog._plotter_changespeed((int) (Double.parseDouble(_txt)));
 }else {
// In the local branch only the timer interval is changed.
_ticker.setInterval((long) (Double.parseDouble(_txt)));
 };
return "";
}
/**
 * Live feedback while typing in the settings dialog. The text turns red when it is not a number or
 * out of range, and black otherwise, with no value applied here.
 */
public String  _edtgraphsettings_speed_textchanged(String _oldtext,String _newtext) throws Exception{
if (__c.IsNumber(_newtext)==__c.False || (double)(Double.parseDouble(_newtext))<_statoprog._linechart_min_speed || (double)(Double.parseDouble(_newtext))>_statoprog._linechart_max_speed) { 
((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _edtgraphsettings_speed.getObject()))).setTextColor(_xui.Color_Red);
 }else {
((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _edtgraphsettings_speed.getObject()))).setTextColor(_xui.Color_Black);
 };
return "";
}
/**
 * Pads every existing point's YArray up to the current tracked count, filling the new slots with
 * _fillvalue and keeping the old values. Example: 3 tracked and a point holding {1, 2} becomes {1,
 * 2, fillvalue}. It must be called after the new parameter has been added, and it does nothing
 * when the chart has no points.
 */
public String  _fillpointgaps(double _fillvalue) throws Exception{
int _i = 0;
xchart._pointdata _tmppoint = null;
int _j = 0;
double[] _newarr = null;
if (_linechart.IsInitialized()==__c.False) { 
if (true) return "";};
if (_linechart._points.IsInitialized()==__c.False || _linechart._points.getSize()<1) { 
if (true) return "";};
{
final int step3 = 1;
final int limit3 = (int) (_linechart._points.getSize()-1);
_i = (int) (0) ;
for ( ;_i <= limit3 ;_i = _i + step3 ) {
_tmppoint = (xchart._pointdata)(_linechart._points.Get(_i));
if (_tmppoint.YArray.length<_trackedparameters.getSize()) { 
_newarr = new double[_trackedparameters.getSize()];
;
// Copies the existing values into the front of the larger array. The loop below then fills only
// the slots from the old length onward.
_bc.ArrayCopy(_tmppoint.YArray,(int) (0),_newarr,(int) (0),_tmppoint.YArray.length);
{
final int step7 = 1;
final int limit7 = (int) (_newarr.length-1);
_j = (int) (_tmppoint.YArray.length) ;
for ( ;_j <= limit7 ;_j = _j + step7 ) {
_newarr[_j] = _fillvalue;
 }
};
_tmppoint.YArray = _newarr;
 };
 }
};
return "";
}
/**
 * Seconds since _time_startoffsettick, rounded to one decimal. Example: start 10000, tick 12345
 * gives 2.345, which becomes 2.3.
 */
public double  _getelapsedseconds(long _futuretick) throws Exception{
double _delta = 0;
_delta = (_futuretick-_time_startoffsettick)/(double)1000;
if (true) return __c.Round2(_delta,(int) (1));
return 0;
}
/**
 * innerInitialize must run first so ba exists for the form, timer and events. The form is 1280 by
 * 600 dip, and loading LineChartLayout binds its views to this class's fields. The timer is
 * created with _interval but not enabled, since _show starts it.
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_pform.Initialize(ba,"Plotter",(double) (__c.DipToCurrent((int) (1280))),(double) (__c.DipToCurrent((int) (600))));
_pform.SetFormStyle("DECORATED");
_pform.getRootPane().LoadLayout(ba,"LineChartLayout");
// Sets the time format used by DateTime.Time, which Ticker_Tick uses for clock-style X labels. The
// setting is global for DateTime, not only for this window.
DateTime.setTimeFormat("HH:mm:ss");
_trackedparameters.Initialize();
_ticker.Initialize(ba,"Ticker",(long) (_interval));
_linechart._cleardata();
_linechart._setxscaletextorientation("VERTICAL");
_linechart._setchartbackgroundcolor(_xui.Color_White);
_linechart._setgridframecolor(_main._color_pixsysblue);
_linechart._setgridcolor(-3355444);
_linechart._settitletextcolor(_xui.Color_Black);
_linechart._setscaletextcolor(_xui.Color_Black);
_linechart._setdisplayvalues(__c.True);
_linechart._setautomaticscale(__c.True);
// The toaster and the key listener both attach to the root pane, so they are set up after the
// layout has been loaded.
_plottertoaster._initialize(ba,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pform.getRootPane().getObject())));
_addplotterkeylistener();
return "";
}
/**
 * Opens the add-variable dialog through a resumable sub. Control returns to the caller at its
 * WaitFor.
 */
public void  _lblpnltrackedvariable_plus_add_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
ResumableSub_lblpnlTrackedVariable_Plus_ADD_MouseClicked rsub = new ResumableSub_lblpnlTrackedVariable_Plus_ADD_MouseClicked(this,_eventdata);
rsub.resume(ba, null);
}
/**
 * Resumable version of the add-variable click. Case 41 resumes after the dialog completes, and the
 * later cases handle the custom branch and the list-selection branch in turn.
 */
public static class ResumableSub_lblpnlTrackedVariable_Plus_ADD_MouseClicked extends BA.ResumableSub {
public ResumableSub_lblpnlTrackedVariable_Plus_ADD_MouseClicked(plotter parent,NodeWrapper.MouseEventWrapper _eventdata) {
this.parent = parent;
this._eventdata = _eventdata;
}
plotter parent;
NodeWrapper.MouseEventWrapper _eventdata;
B4XViewWrapper _p = null;
List _declist = null;
int _result = 0;
int _pickedcolor = 0;
String _cname = "";
String _coffset = "";
int _cdecs = 0;
parameter _customvar = null;
String _pickedvarstring = "";
int _closebracket = 0;
parameter _pickedvar = null;
String _formattedvalue = "";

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
// The dialog is opened only while the form is initialized and showing.
if (parent._pform.IsInitialized()==parent.__c.False || parent._pform.getShowing()==parent.__c.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
if (true) return ;
 if (true) break;

case 6:
this.state = 7;
_p = new B4XViewWrapper();
_p = parent._xui.CreatePanel(ba,"");
_p.SetLayoutAnimated((int) (0),(double) (0),(double) (0),parent.__c.DipToCurrent((int) (500)),parent.__c.DipToCurrent((int) (400)));
_p.LoadLayout("Dialog_AddTrackedVariable",ba);
parent._addvardialog._initialize(ba,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._pform.getRootPane().getObject())));
parent._addvardialog._backgroundcolor = -1052689;
parent._addvardialog._buttonstextcolor = parent._xui.Color_Black;
parent._addvardialog._buttonscolor = -1052689;
parent._addvardialog._buttonsheight = parent.__c.DipToCurrent((int) (30));
parent._addvardialog._bordercornersradius = parent.__c.DipToCurrent((int) (4));
parent._addvardialog._bordercolor = parent._main._color_pixsysblue;
parent._addvardialog._borderwidth = parent.__c.DipToCurrent((int) (1));
parent._addvardialog._buttonsfont = parent._xui.CreateDefaultFont((float) (12));
// The default colour is reset to red each time the dialog opens, so an earlier pick is not carried
// over.
parent._selectedcolor = parent._xui.Color_Red;
parent._lbladdtrackedvariable_title.setText(parent._loc._alize("Add variable to Chart")+":");
parent._lblrdaddtrackedvariable_vartype_title.setText(parent._loc._alize("Variable Type")+":");
parent._rdaddtrackedvariable_vartype_spproc.setText(parent._loc._alize("SetPoints & Processes"));
parent._rdaddtrackedvariable_vartype_pars.setText(parent._loc._alize("Parameters"));
parent._rdaddtrackedvariable_vartype_custom.setText(parent._loc._alize("Custom"));
parent._lbladdtrackedvariable_varselect.setText(parent._loc._alize("Variable Selection")+":");
parent._lbladdtrackedvariable_color.setText(parent._loc._alize("Color")+":");
parent._lbladdtrackedvariable_warning.setText(parent._loc._alize("Warning: adding variables while the chart is running will use the current value as hystoric data to fill the gaps"));
parent._lbladdtrackedvariable_customtitle.setText(parent._loc._alize("Custom Variable settings")+":");
parent._lbladdtrackedvariable_customname.setText(parent._loc._alize("Name")+":");
parent._lbladdtrackedvariable_customoffset.setText(parent._loc._alize("Modbus Offset")+":");
parent._lbladdtrackedvariable_customdecimals.setText(parent._loc._alize("Decimals")+":");
_declist = new List();
// The index of each format equals its number of decimals, since "0.00" sits at index 2. The custom
// branch passes the selected index on as the decimals count.
_declist = parent.__c.ArrayToList(new Object[]{(Object)("0"),(Object)("0.0"),(Object)("0.00"),(Object)("0.000"),(Object)("0.0000"),(Object)("0.00000")});
parent._xcmbaddtrackedvariable_customdecimals._setitems(_declist);
// Fills the variable combo for whichever type radio is selected before the dialog is shown.
parent._addtrackedvariable_vartype_selectedchange(parent.__c.True);
parent.__c.WaitFor("complete", ba, this, (Object)(parent._addvardialog._showcustom(_p,parent._loc._alize("Ok"),"",parent._loc._alize("Cancel"))));
this.state = 41;
return;
case 41:
this.state = 7;
_result = (Integer) result[0];
if (true) break;

case 7:
this.state = 40;
// Any response other than positive goes straight to the final state, and nothing is added.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
// Shows the chart buttons and animates the play button as soon as the dialog is confirmed, before
// the selection is validated.
parent._pnlchartbuttons.setVisible(parent.__c.True);
((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent._btnlinechartplaypause.getObject()))).SetColorAnimated((int) (300),-3355444,parent._main._color_pixsysblue);
 if (true) break;

case 10:
this.state = 13;
// The empty-chart hint is removed only when the list is still empty, checked before the new
// variable is appended.
if (parent._trackedparameters.getSize()==0 && parent._lblchartemptyhelper!=null && parent._lblchartemptyhelper.IsInitialized()==parent.__c.True && parent._lblchartemptyhelper.getVisible()==parent.__c.True) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
parent._lblchartemptyhelper.RemoveNodeFromParent();
 if (true) break;

case 13:
this.state = 14;
_pickedcolor = parent._selectedcolor;
if (true) break;

case 14:
this.state = 39;
if (parent._rdaddtrackedvariable_vartype_custom.getSelected()==parent.__c.True) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
this.state = 39;
_cname = parent._edtaddtrackedvariable_customname.getText().trim();
_coffset = parent._edtaddtrackedvariable_customoffset.getText().trim();
_cdecs = parent._xcmbaddtrackedvariable_customdecimals._getselectedindex();
// The offset must be numeric. A blank or non-numeric offset shows a toast, and the sub stops
// here.
if (parent.__c.IsNumber(_coffset)==parent.__c.False) { 
parent._plottertoaster._show(parent._loc._alize("Error adding variable to the tracked list")+" : "+_coffset);
if (true) return ;};
// The offset is parsed as a double and truncated, so "12.9" becomes 12. Existing points receive 0
// for the new variable.
_customvar = parent._main._connecteddevice._addcustomparameter(_cname,(int) (Double.parseDouble(_coffset)),_cdecs);
parent._addtrackedparameter(_customvar,_pickedcolor);
parent._fillpointgaps(0);
 if (true) break;

case 18:
this.state = 19;
_pickedvarstring = parent._xcmbaddtrackedvariable_varselect._getselecteditem();
 if (true) break;

case 19:
this.state = 22;
// A missing, empty or "- NONE -" selection shows an error toast and ends the sub.
if (_pickedvarstring==null || _pickedvarstring.equals("- NONE -") || _pickedvarstring.length()<1) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
parent._plottertoaster._show(parent._loc._alize("Error adding variable to the tracked list")+" : "+_pickedvarstring);
if (true) return ;
 if (true) break;

case 22:
this.state = 23;
// entries look like "[number] name": take the text between the brackets
_pickedvarstring = _pickedvarstring.substring((int) (1));
// Example: "[P12] Setpoint" becomes "P12] Setpoint", the close bracket is found at 3, and "P12" is
// looked up. Text without "]" ends the sub without a message.
_closebracket = _pickedvarstring.indexOf("]");
 if (true) break;

case 23:
this.state = 28;
if (_closebracket<0) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 28;
if (true) return ;
 if (true) break;

case 28:
this.state = 29;
_pickedvarstring = _pickedvarstring.substring((int) (0),_closebracket);
// Looks up the selected number on the connected device. A null or uninitialized result shows an
// error toast and ends the sub.
_pickedvar = parent._main._connecteddevice._findparameter(_pickedvarstring);
 if (true) break;

case 29:
this.state = 32;
if (_pickedvar==null || _pickedvar.IsInitialized()==parent.__c.False) { 
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
parent._plottertoaster._show(parent._loc._alize("Error adding variable to the tracked list")+" : "+_pickedvarstring);
if (true) return ;
 if (true) break;

case 32:
this.state = 33;
// The current value is formatted before adding, so older points can be back-filled with it.
_formattedvalue = parent._valueparsing._setdecimals(_pickedvar._value_decoded,_pickedvar._pdecimals,_pickedvar._ptype,parent.__c.False);
parent._addtrackedparameter(_pickedvar,_pickedcolor);
 if (true) break;

case 33:
this.state = 38;
// A numeric current value fills the earlier points, as the dialog's warning text says. A
// non-numeric value uses -1 instead, the same marker Ticker_Tick uses for unreadable values.
if (parent.__c.IsNumber(_formattedvalue)) { 
this.state = 35;
}else {
this.state = 37;
}if (true) break;

case 35:
this.state = 38;
parent._fillpointgaps((double)(Double.parseDouble(_formattedvalue)));
 if (true) break;

case 37:
this.state = 38;
parent._fillpointgaps(-1);
 if (true) break;

case 38:
this.state = 39;
 if (true) break;

case 39:
this.state = 40;
 if (true) break;

case 40:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * The sender is the delete label inside an item panel, and its parent identifies the list item.
 * Index 0 or below is ignored. If the lookup throws, _pindex stays 0 and index -1 is queued, which
 * _rmvtrackedparameter rejects without removing anything.
 */
public String  _lbltrackedvariablepanel_delete_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
B4XViewWrapper _s = null;
B4XViewWrapper _v = null;
int _pindex = 0;
_s = new B4XViewWrapper();
_s = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), __c.Sender(ba)));
_v = new B4XViewWrapper();
_v = _s.getParent();
_pindex = (int) (0);
try {
_pindex = _clvcharttrackedvariables._getitemfromview(_v);
// item 0 is the add panel
if (_pindex<=0) { 
if (true) return "";};
__c.LogImpl("028639240","REMOVING PLOTTED INDEX "+BA.NumberToString(_pindex),0);
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
__c.LogImpl("028639243",BA.ObjectToString(__c.LastException(ba)),0);
 };
// Removal is queued with CallSubDelayed2, so it runs after this click event has finished and not
// while the clicked view is handling it. Subtracting 1 converts the list index into a
// tracked-parameter index.
__c.CallSubDelayed2(ba,this,"RmvTrackedParameter_SAFE",(Object)(_pindex-1));
return "";
}
public String  _pform_resize(double _width,double _height) throws Exception{
return "";
}
/**
 * Applies a new interval in milliseconds to this window, updating the timer, _interval, both speed
 * displays and a toast.
 */
public String  _plotter_changespeed(int _newspeed) throws Exception{
_ticker.setInterval((long) (_newspeed));
_interval = _newspeed;
_edtchartpollingspeed._settext(BA.NumberToString(_newspeed));
_btnchartpollingspeed.setText(BA.NumberToString(_newspeed));
_plottertoaster._show(_loc._alize("Polling frequency")+" : "+BA.NumberToString(_newspeed));
return "";
}
/**
 * Unregisters from statoprog, then has it remap the queried parameters without this window's, and
 * stops the timer.
 */
public String  _plotter_closed() throws Exception{
__c.LogImpl("027590657","Closed",0);
_statoprog._plotter_unregister(this);
_statoprog._plotter_mapallqueriedpars();
_ticker.setEnabled(__c.False);
return "";
}
/**
 * The close request is consumed and the form is closed explicitly, which leads to Plotter_Closed.
 */
public String  _plotter_closerequest(NodeWrapper.ConcreteEventWrapper _event) throws Exception{
__c.LogImpl("027525121","Closerequest",0);
_event.Consume();
_pform.Close();
return "";
}
/**
 * The key code name is read through reflection with getCode. Only ESCAPE is handled: the event is
 * consumed and any visible dialog is closed with result 0.
 */
public String  _plotter_keypressed_event(NodeWrapper.ConcreteEventWrapper _event) throws Exception{
Reflection _r = null;
String _keycode = "";
_r = new Reflection();
_r.Target = _event.getObject();
_keycode = BA.ObjectToString(_r.RunMethod("getCode"));
if ((_keycode).equals("ESCAPE")) { 
_event.Consume();
if (_addvardialog.IsInitialized() && _addvardialog._getvisible()) { 
_addvardialog._close((int) (0));
 };
if (_chartsettingsdialog.IsInitialized() && _chartsettingsdialog._getvisible()) { 
_chartsettingsdialog._close((int) (0));
 };
 };
return "";
}
/**
 * Each visible dialog is passed to util._resizedialog with its fixed size: 500 by 450 for adding
 * variables and 300 by 200 for settings.
 */
public String  _plotter_resize(double _width,double _height) throws Exception{
if (_addvardialog.IsInitialized() && _addvardialog._getvisible()) { 
_util._resizedialog(_addvardialog,(double) (500),(double) (450));
 };
if (_chartsettingsdialog.IsInitialized() && _chartsettingsdialog._getvisible()) { 
_util._resizedialog(_chartsettingsdialog,(double) (300),(double) (200));
 };
return "";
}
/**
 * Removes tracked index _pindex from every point's YArray first, then from _trackedparameters, the
 * chart lines and the list view. Example: YArray {a, b, c} with _pindex 1 copies {a} and then {c},
 * giving {a, c}. It returns False when the chart or its points are uninitialized, or when the
 * index is outside the tracked list.
 */
public boolean  _rmvtrackedparameter(int _pindex) throws Exception{
int _i = 0;
xchart._pointdata _tmppoint = null;
int _cursz = 0;
double[] _newarr = null;
if (_linechart.IsInitialized()==__c.False) { 
if (true) return __c.False;};
if (_linechart._points.IsInitialized()==__c.False) { 
if (true) return __c.False;};
{
final int step3 = 1;
final int limit3 = (int) (_linechart._points.getSize()-1);
_i = (int) (0) ;
for ( ;_i <= limit3 ;_i = _i + step3 ) {
_tmppoint = (xchart._pointdata)(_linechart._points.Get(_i));
_cursz = _tmppoint.YArray.length;
// A point whose array is too short for the index is logged and left unchanged, and the other
// points are still trimmed.
if (_pindex<0 || _pindex>=_cursz) { 
__c.LogImpl("028770314","RmvTrackedParameter: pindex="+__c.SmartStringFormatter("",(Object)(_pindex))+", len="+__c.SmartStringFormatter("",(Object)(_cursz)),0);
 }else {
_newarr = new double[(int) (_cursz-1)];
;
// The leading copy is skipped when removing index 0, and the trailing copy is skipped when
// removing the last slot.
if (_pindex>0) { 
_bc.ArrayCopy(_tmppoint.YArray,(int) (0),_newarr,(int) (0),_pindex);};
if (_pindex<_cursz-1) { 
_bc.ArrayCopy(_tmppoint.YArray,(int) (_pindex+1),_newarr,(int) (_pindex),(int) (_cursz-_pindex-1));};
_tmppoint.YArray = _newarr;
 };
 }
};
if (_pindex<0 || _pindex>=_trackedparameters.getSize()) { 
if (true) return __c.False;};
_trackedparameters.RemoveAt(_pindex);
// Chart lines are stored in the same order as _trackedparameters, so the same index removes the
// matching line.
_linechart._items.RemoveAt(_pindex);
// list item 0 is the add panel, so tracked items are shifted by one
if (_pindex+1<_clvcharttrackedvariables._getsize()) { 
_clvcharttrackedvariables._removeat(_pindex+1);
_clvcharttrackedvariables._refresh();
 };
if (true) return __c.True;
return false;
}
/**
 * Target of the delayed call from the delete label. When the last variable is removed, it clears
 * the chart, draws the empty chart, hides the buttons and stops ticking, locally or globally
 * depending on sync. It always asks statoprog to remap the queried parameters.
 */
public String  _rmvtrackedparameter_safe(int _index) throws Exception{
_rmvtrackedparameter(_index);
if (_trackedparameters.getSize()==0) { 
_linechart._cleardata();
_linechart._drawemptychart();
_pnlchartbuttons.setVisible(__c.False);
if (_statoprog._linechart_global_sync==__c.False) { 
_ticking = __c.False;
 }else {
_statoprog._linechart_global_ticking = __c.False;
 };
 };
_statoprog._plotter_mapallqueriedpars();
return "";
}
/**
 * Shows the form first, so the list view has a real height to copy into _headerheight. It then
 * inserts the add panel as item 0, which is why every other method offsets list indices by one. It
 * registers with statoprog and, unless charts are globally synced, starts this window's timer and
 * shows the local interval. In sync mode it shows statoprog's polling speed. Finally it sets the
 * icons and tooltips.
 */
public String  _show() throws Exception{
B4XViewWrapper _tmp = null;
B4XViewWrapper.B4XBitmapWrapper _arrangeicon = null;
B4XViewWrapper.B4XBitmapWrapper _exporticon = null;
B4XViewWrapper.B4XBitmapWrapper _snapshot = null;
B4XViewWrapper.B4XBitmapWrapper _speediconleft = null;
_pform.Show();
_main._logger("Line Chart - "+_loc._alize("Created successfully"));
_headerheight = (float) (_clvcharttrackedvariables._asview().getHeight());
_tmp = new B4XViewWrapper();
_tmp = _xui.CreatePanel(ba,"");
_tmp.SetLayoutAnimated((int) (0),(double) (0),(double) (0),_headerwidth,_headerheight);
_tmp.LoadLayout("TrackedAddPanel",ba);
_tmp.setHeight(_headerheight);
_main._setstyledtooltip((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblpnltrackedvariable_plus_add.getObject())),_loc._alize("Adds a variable to the line chart. Its value will be tracked and plotted over time"));
_main._setstyledtooltip((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblpnltrackedvariable_text_add.getObject())),_loc._alize("Adds a variable to the line chart. Its value will be tracked and plotted over time"));
_lblpnltrackedvariable_text_add.setText(_loc._alize("Track Variable"));
// The add panel's item value is 0, not a parameter. _updatetrackedvariable skips item 0 for this
// reason.
_clvcharttrackedvariables._add(_tmp,(Object)(0));
_clvcharttrackedvariables._refresh();
_util._setstyledtooltip((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnlinechartplaypause.getObject())),_loc._alize("Start/Pause continuous variable polling and charting of polled values"));
_cssutils._setbackgroundimage((NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_btnlinechartplaypause.getObject()))),__c.File.getDirAssets(),"play_white.png");
// From this point statoprog knows about the window. Plotter_Closed undoes this with
// _plotter_unregister.
_statoprog._plotter_register(this);
if (_statoprog._linechart_global_sync==__c.False) { 
_ticker.setEnabled(__c.True);
_edtchartpollingspeed._settext(BA.NumberToString(_interval));
_btnchartpollingspeed.setText(BA.NumberToString(_interval));
 }else {
_btnchartpollingspeed.setText(BA.NumberToString(_statoprog._linechart_polling_speed)+"ms");
_edtchartpollingspeed._settext(BA.NumberToString(_statoprog._linechart_polling_speed));
 };
_arrangeicon = new B4XViewWrapper.B4XBitmapWrapper();
// Each button icon is loaded from the assets at 25 by 25 with the aspect ratio kept, and placed
// above the button text.
_arrangeicon = (B4XViewWrapper.B4XBitmapWrapper)(_xui.LoadBitmapResize(__c.File.getDirAssets(),"cascadewindow.png",(int) (25),(int) (25),__c.True));
_exporticon = new B4XViewWrapper.B4XBitmapWrapper();
_exporticon = (B4XViewWrapper.B4XBitmapWrapper)(_xui.LoadBitmapResize(__c.File.getDirAssets(),"csvicon_white.png",(int) (25),(int) (25),__c.True));
_snapshot = new B4XViewWrapper.B4XBitmapWrapper();
_snapshot = (B4XViewWrapper.B4XBitmapWrapper)(_xui.LoadBitmapResize(__c.File.getDirAssets(),"bitmapicon_white.png",(int) (25),(int) (25),__c.True));
_speediconleft = new B4XViewWrapper.B4XBitmapWrapper();
_speediconleft = (B4XViewWrapper.B4XBitmapWrapper)(_xui.LoadBitmapResize(__c.File.getDirAssets(),"speed_white.png",(int) (25),(int) (25),__c.True));
_util._setimagetoview((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnchartexportcsv.getObject())),_exporticon,"TOP");
_util._setimagetoview((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnchartsnapshot.getObject())),_snapshot,"TOP");
_util._setimagetoview((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnchartpollingspeed.getObject())),_speediconleft,"TOP");
_util._setimagetoview((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnchartarrangewindows.getObject())),_arrangeicon,"TOP");
_lblchartemptyhelper.setText(_loc._alize("The chart is empty.")+"\n"+_loc._alize("Add variables to track using the '+' button in the top-left corner."));
_util._setstyledtooltip((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnchartarrangewindows.getObject())),_loc._alize("Automatically arranges all open line chart windows so they fit on screen."));
_util._setstyledtooltip((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnchartpollingspeed.getObject())),_loc._alize("Sets how often the chart reads and plots the selected variables.")+"\n"+_loc._alize("If 'Synchronize all charts' is enabled, this setting affects ALL open charts."));
_util._setstyledtooltip((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnchartexportcsv.getObject())),_loc._alize("Exports all plotted data as a .CSV file."));
_util._setstyledtooltip((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnchartsnapshot.getObject())),_loc._alize("Exports the current chart as a .PNG image file."));
_lblchartutilities.setText(_loc._alize("Configuration & Export"));
return "";
}
/**
 * On each timer tick it first updates the play/pause icon. When paused, it shows the point count
 * in the title and stops. Otherwise it reads every tracked parameter from the device, appends one
 * point with a value per parameter and redraws the chart. Drawing errors are logged and do not
 * stop later ticks.
 */
public String  _ticker_tick() throws Exception{
String _xlabel = "";
double[] _values = null;
int _i = 0;
parameter _tmpp = null;
parameter _pp = null;
String _formattedvalue = "";
// Running means global sync with global ticking, or no sync with local ticking, since && binds
// tighter than ||.
if (_statoprog._linechart_global_sync==__c.True && _statoprog._linechart_global_ticking==__c.True || _statoprog._linechart_global_sync==__c.False && _ticking==__c.True) { 
_cssutils._setbackgroundimage((NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_btnlinechartplaypause.getObject()))),__c.File.getDirAssets(),"pause_white.png");
 }else {
_cssutils._setbackgroundimage((NodeWrapper.ConcreteNodeWrapper)(AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_btnlinechartplaypause.getObject()))),__c.File.getDirAssets(),"play_white.png");
_pform.setTitle(" "+_loc._alize("Line Chart [PAUSED] - Points:")+" "+BA.NumberToString(_linechart._getnbpoints()));
if (true) return "";
 };
if (_main._connecteddevice== null || _main._connecteddevice.IsInitialized()==__c.False) { 
if (true) return "";};
if (_trackedparameters.getSize()<1) { 
if (true) return "";};
// The time base is reset whenever the chart is empty, so the first point after a clear gets an
// elapsed time near 0.
if (_linechart._getnbpoints()==0) { 
_time_startoffsettick = DateTime.getNow();};
if (_statoprog._polling_skipped) { 
// When statoprog reports skipped polls, the warning label is shown and then faded out over 500 ms.
_lblchartpollingtoohigh.setVisible(__c.True);
((B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblchartpollingtoohigh.getObject()))).SetVisibleAnimated(ba,(int) (500),__c.False);
 };
_xlabel = "";
// Style 0 labels points with elapsed seconds, and any other style uses the clock time in the
// HH:mm:ss format set in _initialize.
if (_statoprog._linechart_xaxys_style==0) { 
_xlabel = BA.NumberToString(_getelapsedseconds(DateTime.getNow()));
 }else {
_xlabel = DateTime.Time(DateTime.getNow());
 };
// One value per tracked parameter, in tracked order. This keeps the new point's YArray aligned
// with the chart lines and the CSV columns.
_values = new double[_trackedparameters.getSize()];
;
{
final int step21 = 1;
final int limit21 = (int) (_trackedparameters.getSize()-1);
_i = (int) (0) ;
for ( ;_i <= limit21 ;_i = _i + step21 ) {
_tmpp = (parameter)(_trackedparameters.Get(_i));
_pp = _main._connecteddevice._findparameter(_tmpp._pnumber);
if (_pp.IsInitialized()==__c.False) { 
// -1 marks a value that could not be read
_values[_i] = -1;
 }else {
_formattedvalue = _valueparsing._setdecimals(_pp._value_decoded,_pp._pdecimals,_pp._ptype,__c.False);
if (__c.IsNumber(_formattedvalue)==__c.False) { 
_values[_i] = -1;}
else {
// The value is the formatted text parsed back to a number, so it carries the parameter's rounding.
// For example, a value shown as "12.30" is stored as 12.3.
_values[_i] = (double)(Double.parseDouble(_formattedvalue));};
// Runs only for parameters found on the device, refreshing that variable's list panel.
_updatetrackedvariable(_pp);
 };
 }
};
_linechart._addlinemultiplepoints(_xlabel,_values,__c.True);
try {
_linechart._drawchart();
 } 
       catch (Exception e37) {
			ba.setLastException(e37);
__c.LogImpl("028049492",__c.LastException(ba).getMessage(),0);
 };
_pform.setTitle(" "+_loc._alize("Line Chart [RUNNING] - Points:")+" "+BA.NumberToString(_linechart._getnbpoints()));
return "";
}
/**
 * Finds the first list item, skipping item 0, whose parameter number matches and refreshes its
 * panel. Child 4 of the slot flashes and fades, and child 0 shows the value. With no errors the
 * white flash fades over _interval. With errors the red flash fades over half of it, so 500 ms at
 * the default 1000, and the text shows "Errors: n". It returns after the first match.
 */
public String  _updatetrackedvariable(parameter _tocheckparameter) throws Exception{
int _i = 0;
parameter _tmpp = null;
B4XViewWrapper _slot = null;
B4XViewWrapper _err = null;
B4XViewWrapper _val = null;
// item 0 is the add panel
{
final int step2 = 1;
final int limit2 = (int) (_clvcharttrackedvariables._getsize()-1);
_i = (int) (1) ;
for ( ;_i <= limit2 ;_i = _i + step2 ) {
_tmpp = (parameter)(_clvcharttrackedvariables._getvalue(_i));
if (_tmpp._pnumber.equals(_tocheckparameter._pnumber)==__c.False) { 
if (true) continue;};
_slot = new B4XViewWrapper();
_slot = (B4XViewWrapper)(_clvcharttrackedvariables._getpanel(_i).GetView((int) (0)));
_err = new B4XViewWrapper();
_err = (B4XViewWrapper)(_slot.GetView((int) (4)));
_val = new B4XViewWrapper();
_val = (B4XViewWrapper)(_slot.GetView((int) (0)));
if (_tmpp._consecutive_errors_counter==0) { 
_err.setColor(_xui.Color_White);
_err.SetColorAnimated(_interval,_xui.Color_White,_xui.Color_Transparent);
_err.setText(BA.ObjectToString(__c.Chr((int) (0xf111))));
_val.setText(_valueparsing._setdecimals(_tocheckparameter._value_decoded,_tocheckparameter._pdecimals,_tocheckparameter._ptype,__c.False));
 }else {
_err.setColor(_xui.Color_Red);
_err.SetColorAnimated((int) (_interval/(double)2),_xui.Color_Red,_xui.Color_Transparent);
_err.setText(BA.ObjectToString(__c.Chr((int) (0xf071))));
_val.setText("Errors: "+BA.NumberToString(_tmpp._consecutive_errors_counter));
 };
if (true) return "";
 }
};
return "";
}
public String  _xcmbaddtrackedvariable_customdecimals_selectedindexchanged(int _index) throws Exception{
return "";
}
public String  _xcmbaddtrackedvariable_varselect_selectedindexchanged(int _index) throws Exception{
return "";
}
/**
 * Name-based dispatch for the subs invoked by name: the delayed removal, Show and the timer tick.
 * The sender is stored first so Sender inside these subs returns the original caller. Any other
 * name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// The queued index arrives as a boxed Number and is converted with intValue before the call.
if (BA.fastSubCompare(sub, "RMVTRACKEDPARAMETER_SAFE"))
	return _rmvtrackedparameter_safe(((Number)args[0]).intValue());
if (BA.fastSubCompare(sub, "SHOW"))
	return _show();
if (BA.fastSubCompare(sub, "TICKER_TICK"))
	return _ticker_tick();
return BA.SubDelegator.SubNotFound;
}
}
