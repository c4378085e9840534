/*
 * Shared application state (connection and work status, polling flags, remote-device details,
 * settings) lives here, along with the coordination of the open plotter windows. A plotter joins
 * through _plotter_register, which starts one shared timer; each tick of that timer ends up in
 * _plottersticker_tick. That tick is refused while the work status is 1 or 2 or while a previous
 * poll is still running. Otherwise it can forward the tick to every plotter, collects all tracked
 * parameters into _plotter_queried_pars and awaits _plotter_querypars, which reads them one after
 * another. A separate UDP offset trace pairs requests and replies: _udptrace_addoffset when a
 * request goes out, _udptrace_ispacketexpected when a reply arrives, _udptrace_reset to start
 * over.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import javafx.stage.Screen;

public class statoprog {
	public static statoprog mostCurrent = new statoprog();
	/**
	 * Runtime context of this module; the timer and the resumable subs below raise their events
	 * through it.
	 */
	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.statoprog", null);
	 static {
		 ba.loadHtSubs(statoprog.class);
		 // Under the development shell the SHELL and CREATE events are raised by hand so the
		 // module is initialised there too.
		 if (ba.getClass().getName().endsWith("ShellBA")) {

			 ba.raiseEvent2(null, true, "SHELL", false);
			 ba.raiseEvent2(null, true, "CREATE", true, "de.zalvorix.wpemg.statoprog", ba);
		 }
	}
public static anywheresoftware.b4a.keywords.Common __c = null;
public static boolean _ignoreuievents = false;
public static int _connection_status = 0;
public static int _connection_type = 0;
/**
 * Set to 3 by each accepted tick; the values 1 and 2 make the tick refuse to poll.
 */
public static int _work_status = 0;
/**
 * True from the start of a parameter query until it completes; a tick that finds it set is skipped
 * and sets _polling_skipped instead.
 */
public static boolean _polling_busy = false;
public static boolean _polling_skipped = false;
/**
 * Parameters to read on the next poll, keyed by parameter number, rebuilt by
 * _plotter_mapallqueriedpars on each tick.
 */
public static anywheresoftware.b4a.objects.collections.Map _plotter_queried_pars = null;
public static boolean _device_loaded = false;
public static boolean _data_loaded = false;
public static String _data_source = "";
public static int _polling_interval = 0;
public static int _serial_timeout = 0;
public static boolean _log_serial_communications = false;
public static String _remote_device_ip = "";
public static String _remote_device_port = "";
public static String _remote_device_id = "";
public static String _remote_device_fw = "";
public static String _remote_device_sid = "";
public static String _remote_device_name = "";
/**
 * Offset of the last UDP request; _udptrace_reset puts it at -1.
 */
public static int _remote_device_last_offset = 0;
/**
 * Six bytes, allocated in _process_globals and filled by _cnv520_setmac.
 */
public static byte[] _remote_device_mac = null;
public static de.zalvorix.wpemg.udpmb._remotedevice _remote_device_current = null;
public static String _udp_last_parsed_packet_data = "";
public static long _udp_last_parsed_packet_timestamp = 0L;
public static boolean _remote_discovery_enabled = false;
/**
 * Maps each requested UDP offset to -1 while unanswered, or to the time in milliseconds of the
 * last reply accepted for it.
 */
public static anywheresoftware.b4a.objects.collections.Map _udpoffsettracermap = null;
/**
 * Milliseconds after an accepted reply during which a further reply for the same offset is
 * rejected (2000 by default).
 */
public static long _udpoffsetdecaytimelimit = 0L;
public static String _userdatafolder = "";
/**
 * One timer shared by all plotters; its interval is _linechart_polling_speed.
 */
public static anywheresoftware.b4a.objects.Timer _plottersticker = null;
/**
 * Plotter objects in registration order; their order sets their places in the screen layouts.
 */
public static anywheresoftware.b4a.objects.collections.List _registeredplotters = null;
public static int _linechart_polling_speed = 0;
public static int _linechart_xaxys_style = 0;
public static boolean _linechart_session_restore = false;
public static boolean _linechart_global_sync = false;
public static boolean _linechart_global_ticking = false;
public static int _linechart_min_speed = 0;
public static int _linechart_max_speed = 0;
public static int _linechart_addline_lastselected_category = 0;
public static String _atr_source_os = "";
public static String _atr_source_appname = "";
public static String _atr_source_appversion = "";
public static boolean _skip_modbus_exception_error_msg = false;
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
public static de.zalvorix.wpemg.main _main = null;
public static de.zalvorix.wpemg.util _util = null;
public static de.zalvorix.wpemg.modbus _modbus = null;
public static de.zalvorix.wpemg.valueparsing _valueparsing = null;
public static de.zalvorix.wpemg.crypt _crypt = null;
public static de.zalvorix.wpemg.loc _loc = null;
public static de.zalvorix.wpemg.pixsysspecifics _pixsysspecifics = null;
public static de.zalvorix.wpemg.spazza _spazza = null;
public static de.zalvorix.wpemg.b4xcollections _b4xcollections = null;
public static de.zalvorix.wpemg.httputils2service _httputils2service = null;
public static de.zalvorix.wpemg.xuiviewsutils _xuiviewsutils = null;

public static Class<?> getObject() {
return statoprog.class;
}

/**
 * Tiles every registered plotter window over the screen's bounds, from the screen's minimum
 * corner, and briefly sets each window always-on-top so it comes forward.
 */
public static String  _arrangesmartplottersonscreen(anywheresoftware.b4j.objects.JFX.ScreenWrapper _screenwrap) throws Exception{
int _x = 0;
int _y = 0;
int _w = 0;
int _h = 0;
int _n = 0;
Form _theform = null;
_x = (int) (_screenwrap.getMinX());
_y = (int) (_screenwrap.getMinY());
_w = (int) (_screenwrap.getMaxX()-_screenwrap.getMinX());
_h = (int) (_screenwrap.getMaxY()-_screenwrap.getMinY());
_n = _registeredplotters.getSize();
if (_n==0) { 
return "";}
// With one to three windows each gets the full width and h/n of the height: for h=900 and n=3, the
// tops are y, y+300 and y+600.
if (_n<=3) { 
// up to three windows: full width, stacked vertically
int _hh = (int) (_h/(double)_n);
{
final int step31 = 1;
final int limit31 = (int) (_n-1);
for (int _i = (int) (0) ; (step31 > 0 && _i <= limit31) || (step31 < 0 && _i >= limit31); _i = ((int)(0 + _i + step31)) ) {
_theform = ((de.zalvorix.wpemg.plotter)(_registeredplotters.Get(_i)))._pform;
_theform.setWindowLeft(_x);
_theform.setWindowTop(_y+(_i*_hh));
_theform.setWindowWidth(_w);
_theform.setWindowHeight(_hh);
// toggling AlwaysOnTop brings the window to the front
_theform.setAlwaysOnTop(anywheresoftware.b4a.keywords.Common.True);
_theform.setAlwaysOnTop(anywheresoftware.b4a.keywords.Common.False);
 }
};
 }else {
// more windows: two columns, as many rows as needed
int _cols = 2;
// Ceiling of n/2 by integer division: n=5 gives (5+1)/2 = 3 rows, so with h=900 each row is 300
// high.
int _rows = (int) ((_n+_cols-1)/(double)_cols);
int _ww = (int) (_w/(double)_cols);
int _hh = (int) (_h/(double)_rows);
{
final int step40 = 1;
final int limit40 = (int) (_n-1);
for (int _i = (int) (0) ; (step40 > 0 && _i <= limit40) || (step40 < 0 && _i >= limit40); _i = ((int)(0 + _i + step40)) ) {
int _col = (int) (_i%_cols);
// Row is the integer part of i/2, so with n=5 window 4 goes to column 0, row 2, and the last row
// has one half-width window.
int _row = (int) (_i/(double)_cols);
_theform = ((de.zalvorix.wpemg.plotter)(_registeredplotters.Get(_i)))._pform;
_theform.setWindowLeft(_x+(_col*_ww));
_theform.setWindowTop(_y+(_row*_hh));
_theform.setWindowWidth(_ww);
_theform.setWindowHeight(_hh);
_theform.setAlwaysOnTop(anywheresoftware.b4a.keywords.Common.True);
_theform.setAlwaysOnTop(anywheresoftware.b4a.keywords.Common.False);
 }
};
 };
return "";
}
/**
 * Copies exactly six bytes into _remote_device_mac and returns them as hex text; any other length
 * leaves the stored MAC unchanged and returns an empty string.
 */
public static String  _cnv520_setmac(byte[] _maca) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
if (_maca.length!=6) { 
return "";}
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_bc.ArrayCopy((Object)(_maca), (int) (0), (Object)(_remote_device_mac), (int) (0), (int) (6));
return _bc.HexFromBytes(_remote_device_mac);
}
/**
 * Sets the shared timer interval, stores it as the new polling speed, then passes the same value
 * to every registered plotter.
 */
public static String  _plotter_changespeed(int _ms) throws Exception{
int _n = 0;
int _i = 0;
de.zalvorix.wpemg.plotter _pl = null;
_plottersticker.setInterval(_ms);
_linechart_polling_speed = _ms;
_n = _registeredplotters.getSize();
if (_n==0) { 
return "";}
{
final int step6 = 1;
final int limit6 = (int) (_n-1);
for (_i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
_pl = (de.zalvorix.wpemg.plotter)(_registeredplotters.Get(_i));
_pl._plotter_changespeed(_ms);
 }
};
return "";
}
/**
 * Collects the tracked parameters of all plotters into one map keyed by parameter number, so a
 * parameter tracked by several plotters is read only once per poll.
 */
public static String  _plotter_mapallqueriedpars() throws Exception{
int _n = 0;
int _i = 0;
de.zalvorix.wpemg.plotter _pl = null;
int _n2 = 0;
int _k = 0;
de.zalvorix.wpemg.parameter _p = null;
// Re-initialising leaves the map empty, so parameters no longer tracked by any plotter drop out.
_plotter_queried_pars.Initialize();
_n = (int) (_registeredplotters.getSize()-1);
{
final int step3 = 1;
final int limit3 = _n;
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3)) ) {
_pl = (de.zalvorix.wpemg.plotter)(_registeredplotters.Get(_i));
// Plotters that are not initialised or track nothing add no keys.
if (_pl.IsInitialized() && _pl._trackedparameters.IsInitialized() && _pl._trackedparameters.getSize()>0) { 
_n2 = (int) (_pl._trackedparameters.getSize()-1);
{
final int step10 = 1;
final int limit10 = _n2;
_k = (int) (0) ;
for (;(step10 > 0 && _k <= limit10) || (step10 < 0 && _k >= limit10) ;_k = ((int)(0 + _k + step10)) ) {
_p = (de.zalvorix.wpemg.parameter)(_pl._trackedparameters.Get(_k));
// For a duplicate number the later plotter's parameter object replaces the earlier one.
_plotter_queried_pars.Put((Object)(_p._pnumber),(Object)(_p));
 }
};
 };
 }
};
return "";
}
/**
 * Starts the query as a resumable sub and returns its wrapper, which _plottersticker_tick awaits
 * through its "complete" event.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _plotter_querypars() throws Exception{
 ResumableSub_Plotter_QueryPars rsub = new ResumableSub_Plotter_QueryPars(null);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine that copies the keys of _plotter_queried_pars into a list, then reads each
 * parameter one at a time, awaiting each read before it starts the next, and finally returns true.
 */
public static class ResumableSub_Plotter_QueryPars extends BA.ResumableSub {
public ResumableSub_Plotter_QueryPars(de.zalvorix.wpemg.statoprog parent) {
this.parent = parent;
}
de.zalvorix.wpemg.statoprog parent;
anywheresoftware.b4a.objects.collections.List _keyssnapshot = null;
String _k = "";
String _pnum = "";
de.zalvorix.wpemg.parameter _p = null;
boolean _esito = false;
BA.IterableList _keysgroup;
int _keysindex;
int _keyslen;
BA.IterableList _snapshotgroup;
int _snapshotindex;
int _snapshotlen;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
state = 1;
// the keys are copied first, the map may change while the reads are awaited
_keyssnapshot = new anywheresoftware.b4a.objects.collections.List();
_keyssnapshot.Initialize();
break;

case 1:
state = 4;
// Loop over the live map keys (states 12, 3 and 13) only fills the snapshot; the reads run in the
// second loop (states 14, 6, 7, 9 and 15).
_keysgroup = _plotter_queried_pars.Keys();
_keysindex = 0;
_keyslen = _keysgroup.getSize();
state = 12;
break;

case 3:
state = 13;
_keyssnapshot.Add((Object)(_k));
break;

case 4:
state = 11;
_snapshotgroup = _keyssnapshot;
_snapshotindex = 0;
_snapshotlen = _snapshotgroup.getSize();
state = 14;
break;

case 6:
state = 7;
// Looked up again by key, so a parameter removed from the map during an earlier wait gives null
// here and is skipped by the next check.
_p = (de.zalvorix.wpemg.parameter)(_plotter_queried_pars.Get((Object)(_pnum)));
break;

case 7:
state = 10;
if (_p!= null && _p.IsInitialized()) { 
state = 9;
}
break;

case 9:
state = 10;
// Suspends until main._field_read completes; the sub resumes in state 16 with the read's result.
Common.WaitFor("complete", ba, this, main._field_read(_p));
state = 16;
return;

case 10:
state = 15;
break;

case 11:
state = -1;
// Returns true whatever the individual reads returned.
Common.ReturnFromResumableSub(this, true);
return;

case 12:
state = 4;
if (_keysindex < _keyslen) {
state = 3;
_k = BA.ObjectToString(_keysgroup.Get(_keysindex));
}
break;

case 13:
state = 12;
_keysindex++;
break;

case 14:
state = 11;
if (_snapshotindex < _snapshotlen) {
state = 6;
_pnum = BA.ObjectToString(_snapshotgroup.Get(_snapshotindex));
}
break;

case 15:
state = 14;
_snapshotindex++;
break;

case 16:
state = 10;
// Result of the finished read; the loop then moves on to the next key.
_esito = (Boolean) result[0];
break;

default:
break;
            }
        }
    }
}
/**
 * Empty handler for the "complete" event name used by the waits above.
 */
public static void  _complete(boolean _esito) throws Exception{
}
/**
 * Adds a plotter unless it is null or already registered (compared with equals), and makes sure
 * the shared timer exists and is enabled.
 */
public static String  _plotter_register(Object _plt) throws Exception{
int _i = 0;
int _n = 0;
if (_plt== null) { 
return "";}
// The list is created on first use, so registering works even before any other list access.
if (anywheresoftware.b4a.keywords.Common.Not(_registeredplotters.IsInitialized())) { 
_registeredplotters.Initialize();};
_i = (int) (0);
_n = (int) (_registeredplotters.getSize()-1);
{
final int step3 = 1;
final int limit3 = _n;
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3)) ) {
if (_registeredplotters.Get(_i).equals(_plt)) { 
return "";}
 }
};
// The timer is created once, with event name PlottersTicker, which routes its ticks to
// _plottersticker_tick at the current polling speed.
if (_plottersticker.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// Count is size plus one because the plotter is added only further down.
anywheresoftware.b4a.keywords.Common.LogImpl("021168142","Plotters open: "+BA.NumberToString((_registeredplotters.getSize()+1)),0);
_plottersticker.Initialize(ba,"PlottersTicker",_linechart_polling_speed);
 };
// Enabling on every registration restarts a timer that was stopped when the last plotter closed.
_plottersticker.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_registeredplotters.Add(_plt);
return "";
}
/**
 * Removes the first registered entry equal to the given plotter and disables the shared timer once
 * the list is empty; null or an uninitialised list does nothing.
 */
public static String  _plotter_unregister(Object _plt) throws Exception{
int _i = 0;
int _n = 0;
if (_plt== null) { 
return "";}
if (_registeredplotters== null) { 
return "";}
if (anywheresoftware.b4a.keywords.Common.Not(_registeredplotters.IsInitialized())) { 
return "";}
_i = (int) (0);
_n = (int) (_registeredplotters.getSize()-1);
{
final int step5 = 1;
final int limit5 = _n;
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5)) ) {
if (_registeredplotters.Get(_i).equals(_plt)) { 
_registeredplotters.RemoveAt(_i);
anywheresoftware.b4a.keywords.Common.LogImpl("021233669","Unregistered Plotter",0);
break;
 };
 }
};
if (_plottersticker.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
// The timer is only disabled here, not discarded, so the next _plotter_register re-enables the
// same timer.
if (_registeredplotters.getSize()<=0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("021233676","No plotters open, stopping timer",0);
_plottersticker.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * Lays the plotters out on the second monitor when at least two are found, otherwise on the
 * primary one.
 */
public static String  _plotters_arrange() throws Exception{
anywheresoftware.b4j.objects.JFX.ScreenWrapper _wpr = null;
anywheresoftware.b4a.objects.collections.List _ll = null;
if (_registeredplotters== null || anywheresoftware.b4a.keywords.Common.Not(_registeredplotters.IsInitialized()) || _registeredplotters.getSize()<1) { 
return "";}
_ll = JFX.getScreens();
if (_ll.getSize()<2) { 
anywheresoftware.b4a.keywords.Common.LogImpl("020774919","Only one monitor found. Using primary.",0);
_arrangesmartplottersonscreen(JFX.getPrimaryScreen());
 }else {
// Index 1 of the screen list is the second screen found.
_wpr = (JFX.ScreenWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.ScreenWrapper(), (Screen) _ll.Get((int) (1)));
_arrangesmartplottersonscreen(_wpr);
 };
return "";
}
/**
 * Closes the form of every initialised plotter; the list itself is left unchanged by this loop.
 */
public static String  _plotters_destroy() throws Exception{
int _n = 0;
int _i = 0;
de.zalvorix.wpemg.plotter _pl = null;
if (_registeredplotters== null || anywheresoftware.b4a.keywords.Common.Not(_registeredplotters.IsInitialized())) { 
return "";}
_n = (int) (_registeredplotters.getSize()-1);
{
final int step4 = 1;
final int limit4 = _n;
_i = (int) (0) ;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4) ;_i = ((int)(0 + _i + step4)) ) {
_pl = (de.zalvorix.wpemg.plotter)(_registeredplotters.Get(_i));
if (_pl.IsInitialized() && _pl._pform.IsInitialized()) { 
_pl._pform.Close();
 };
 }
};
return "";
}
/**
 * Runs on each timer tick; the resumable sub lets the tick await the parameter query without
 * blocking the timer.
 */
public static void  _plottersticker_tick() throws Exception{
ResumableSub_PlottersTicker_Tick rsub = new ResumableSub_PlottersTicker_Tick(null);
rsub.resume(ba, null);
}
/**
 * Checks in order the work status, the busy flag and the plotter count, each of which can end the
 * tick early, then optionally ticks each plotter, maps the parameters and awaits the query.
 */
public static class ResumableSub_PlottersTicker_Tick extends BA.ResumableSub {
public ResumableSub_PlottersTicker_Tick(de.zalvorix.wpemg.statoprog parent) {
this.parent = parent;
}
de.zalvorix.wpemg.statoprog parent;
int _i = 0;
int _step;
int _limit;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
break;

case 1:
state = 4;
// no polling while the work status is 1 or 2
if (_work_status==1 || _work_status==2) { 
state = 3;
}
break;

case 3:
state = 4;
Common.LogImpl("020971523","POLLING DENIED, work status="+BA.NumberToString(_work_status),0);
return;

case 4:
state = 7;
// A tick arriving while the previous query is still awaited is dropped rather than queued.
if (_polling_busy) { 
state = 6;
}
break;

case 6:
state = 7;
Common.LogImpl("020971528","POLLING BUSY, ITERATION SKIPPED",-65281);
_polling_skipped = Common.True;
return;

case 7:
state = 10;
// With no plotters left, the tick also disables the timer.
if (_registeredplotters.IsInitialized()==Common.False || _registeredplotters.getSize()<1) { 
state = 9;
}
break;

case 9:
state = 10;
_plottersticker.setEnabled(Common.False);
Common.LogImpl("020971535","No plotters open, stopping timer",0);
return;

case 10:
state = 17;
// With global sync on, each plotter is ticked from here by calling its Ticker_tick, so all of them
// advance on the shared timer.
if (_linechart_global_sync) { 
state = 12;
}
break;

case 12:
state = 13;
break;

case 13:
state = 16;
_step = 1;
_limit = _registeredplotters.getSize()-1;
_i = 0;
state = 22;
break;

case 15:
state = 23;
// Calls Ticker_tick on the plotter at index i; the loop runs from 0 to the last index.
Common.CallSubNew(ba,(Object)(_registeredplotters.Get(_i)),"Ticker_tick");
break;

case 16:
state = 17;
break;

case 17:
state = 18;
// The parameter map is rebuilt on every tick, so additions and removals in any plotter take effect
// on the next poll.
_plotter_mapallqueriedpars();
break;

case 18:
state = 21;
// Status 3 is written and logged only when it changes, so the log gets one line per change, not
// one per tick.
if (_work_status!=3) { 
state = 20;
}
break;

case 20:
state = 21;
_work_status = 3;
Common.LogImpl("020971552","Work status changed: "+BA.NumberToString(_work_status),-65281);
break;

case 21:
state = -1;
_polling_skipped = Common.False;
// Set just before the wait and cleared in state 24, so the busy window spans the whole query.
_polling_busy = Common.True;
Common.WaitFor("complete", ba, this, _plotter_querypars());
state = 24;
return;

case 22:
state = 16;
if (_step > 0 && _i <= _limit || _step < 0 && _i >= _limit) {
state = 15;
}
break;

case 23:
state = 22;
_i = 0 + _i + _step;
break;

case 24:
state = -1;
// Reached only when the query completes; the tick then ends.
_polling_busy = Common.False;
break;

default:
break;
            }
        }
    }
}
/**
 * Defaults for every shared field; _settings_load then overrides several of them from stored
 * settings using the same default values.
 */
public static String  _process_globals() throws Exception{
_ignoreuievents = anywheresoftware.b4a.keywords.Common.False;
_connection_status = 0;
_connection_type = 0;
_work_status = 0;
_polling_busy = anywheresoftware.b4a.keywords.Common.False;
_polling_skipped = anywheresoftware.b4a.keywords.Common.False;
_plotter_queried_pars = new anywheresoftware.b4a.objects.collections.Map();
_device_loaded = anywheresoftware.b4a.keywords.Common.False;
_data_loaded = anywheresoftware.b4a.keywords.Common.False;
_data_source = "";
_polling_interval = (int) (20);
_serial_timeout = (int) (3000);
_log_serial_communications = anywheresoftware.b4a.keywords.Common.False;
_remote_device_ip = "";
_remote_device_port = "";
_remote_device_id = "";
_remote_device_fw = "";
_remote_device_sid = "";
_remote_device_name = "";
_remote_device_last_offset = (int) (0);
// Allocated with the six bytes that _cnv520_setmac copies into it.
_remote_device_mac = new byte[(int) (6)];
_remote_device_current = new de.zalvorix.wpemg.udpmb._remotedevice();
_udp_last_parsed_packet_data = "";
_udp_last_parsed_packet_timestamp = (long) (0);
_remote_discovery_enabled = anywheresoftware.b4a.keywords.Common.True;
_udpoffsettracermap = new anywheresoftware.b4a.objects.collections.Map();
_udpoffsetdecaytimelimit = (long) (2000);
_userdatafolder = "";
_plottersticker = new anywheresoftware.b4a.objects.Timer();
_registeredplotters = new anywheresoftware.b4a.objects.collections.List();
_linechart_polling_speed = (int) (1000);
_linechart_xaxys_style = (int) (0);
_linechart_session_restore = anywheresoftware.b4a.keywords.Common.False;
_linechart_global_sync = anywheresoftware.b4a.keywords.Common.True;
_linechart_global_ticking = anywheresoftware.b4a.keywords.Common.False;
_linechart_min_speed = (int) (100);
_linechart_max_speed = (int) (10000);
_linechart_addline_lastselected_category = (int) (-1);
_atr_source_os = "";
_atr_source_appname = "";
_atr_source_appversion = "";
_skip_modbus_exception_error_msg = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Reads settings from main's key-value store; any missing key falls back to the same default as in
 * _process_globals.
 */
public static String  _settings_load() throws Exception{
_polling_interval = (int) (BA.ObjectToNumber(_main._kvs._getdefault("POLLING_INTERVAL",(Object)(20))));
_serial_timeout = (int) (BA.ObjectToNumber(_main._kvs._getdefault("POLLING_TIMEOUT",(Object)(3000))));
_remote_discovery_enabled = BA.ObjectToBoolean(_main._kvs._getdefault("REMOTE_DISCOVERY_ENABLED",(Object)(anywheresoftware.b4a.keywords.Common.True)));
// On first run the per-user data folder is computed from the app name and written back, so later
// runs read the stored path.
if (_main._kvs._containskey("FOLDER_USERDATA")==anywheresoftware.b4a.keywords.Common.False) { 
_main._kvs._put("FOLDER_USERDATA",(Object)(anywheresoftware.b4a.keywords.Common.File.DirData(_main._appname)));
_userdatafolder = anywheresoftware.b4a.keywords.Common.File.DirData(_main._appname);
 }else {
_userdatafolder = BA.ObjectToString(_main._kvs._get("FOLDER_USERDATA"));
 };
_linechart_polling_speed = (int) (BA.ObjectToNumber(_main._kvs._getdefault("LINECHART_POLLING_SPEED",(Object)(1000))));
_linechart_xaxys_style = (int) (BA.ObjectToNumber(_main._kvs._getdefault("LINECHART_XAXYS_STYLE",(Object)(0))));
_linechart_session_restore = BA.ObjectToBoolean(_main._kvs._getdefault("LINECHART_SESSION_RESTORE",(Object)(anywheresoftware.b4a.keywords.Common.False)));
_linechart_global_sync = BA.ObjectToBoolean(_main._kvs._getdefault("LINECHART_GLOBAL_SYNC",(Object)(anywheresoftware.b4a.keywords.Common.True)));
return "";
}
/**
 * Records an offset as requested, with value -1, and makes it the last offset; a duplicate request
 * logs a warning but still re-arms the offset to -1.
 */
public static String  _udptrace_addoffset(int _offset) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_udpoffsettracermap.IsInitialized())) { 
_udpoffsettracermap.Initialize();
 };
_remote_device_last_offset = _offset;
if (_udpoffsettracermap.ContainsKey((Object)(_offset))) { 
anywheresoftware.b4a.keywords.Common.LogError("WARNING: Offset already in the trace. Duplicate request?");
 };
// -1 marks an offset that was requested but not answered yet
_udpoffsettracermap.Put((Object)(_offset),(Object)(-1));
return "";
}
/**
 * Decides whether a reply for an offset is accepted. An unknown offset is rejected; a pending one
 * (-1) is accepted and stamped with the current time.
 */
public static boolean  _udptrace_ispacketexpected(int _offset) throws Exception{
long _last = 0L;
_last = (long) (0);
if (anywheresoftware.b4a.keywords.Common.Not(_udpoffsettracermap.IsInitialized())) { 
_udpoffsettracermap.Initialize();
return anywheresoftware.b4a.keywords.Common.False;
 };
if (_udpoffsettracermap.ContainsKey((Object)(_offset))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogError("Warning, received UNREQUESTED packet, offset:"+BA.NumberToString(_offset));
return anywheresoftware.b4a.keywords.Common.False;
 };
_last = BA.ObjectToLongNumber(_udpoffsettracermap.GetDefault((Object)(_offset),(Object)(-1)));
// Example with the 2000 ms limit: a reply stamped at 10000 makes a repeat at 11500 fail (11500 is
// not above 12000), while one at 12500 is accepted and re-stamped.
if (_last==-1) { 
_udpoffsettracermap.Put((Object)(_offset),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
return anywheresoftware.b4a.keywords.Common.True;
 }else 
// an answered offset is accepted again once the decay time has passed
if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()>_last+_udpoffsetdecaytimelimit) { 
_udpoffsettracermap.Put((Object)(_offset),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Empties the trace, so every later reply counts as unrequested until _udptrace_addoffset is
 * called again.
 */
public static String  _udptrace_reset() throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_udpoffsettracermap.IsInitialized())) { 
_udpoffsettracermap.Initialize();
 };
_udpoffsettracermap.Clear();
_remote_device_last_offset = (int) (-1);
return "";
}
}
