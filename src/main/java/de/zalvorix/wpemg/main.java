package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.collections.JSONParser;
import anywheresoftware.b4j.serial.Serial;
import b4a.flm.archiverplus.ArchiverPlusZip;
import b4j.example.bitmapcreator;
import b4j.example.cssutils;
import b4j.example.customlistview;
import b4j.example.dateutils;

import com.ralvevo.dragtome.B4JDragToMePaneView;

import javafx.application.Application;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.image.Image;
import javafx.scene.text.Font;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class main extends Application {

    /**
     * A single shared instance; all state of this module lives in static fields, so the object
     * itself carries no data.
     */
    public static main mostCurrent = new main();
    public static BA ba;
    private static boolean processGlobalsRun;


    static {
        // The BA instance is built once per class load and owns the event dispatch for this
        // module; every raiseEvent and resumable sub in this class goes through it.
        ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
        // Registers the handler subs of this class by name, so later raiseEvent calls such as
        // "appstart" can find _appstart; it must run before any event is raised.
        ba.loadHtSubs(main.class);
        // Only a BA whose class name ends in ShellBA raises the SHELL and CREATE events here; with
        // the regular FxBA this block is skipped entirely.
        if (ba.getClass().getName().endsWith("ShellBA"))  {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "de.zalvorix.wpemg.main", ba);
        }

    }
    /**
     * Returns the class literal, which the BA runtime uses to look up this module by type.
     */
    public static Class<?> getObject() {
        return main.class;
    }
	public static Common __c = null;
	public static TextInputControlWrapper.TextFieldWrapper _txtfaryt = null;
	public static ButtonWrapper _btntestaryt = null;
	public static Form _mainform = null;
	public static Form _logform = null;
	public static Form _tableform = null;
	public static Form _remotedevicesform = null;
	public static JFX _fx = null;
	public static Serial _sp = null;
	public static keyvaluestore _kvs = null;
	public static AsyncStreams _astream = null;
	public static B4XViewWrapper.XUI _xui = null;
	public static serialconnection _sc = null;
	public static ByteConverter _bc = null;
	public static bctoast _toaster = null;
	public static String _appname = "";
	public static String _appname_mobile = "";
	public static String _appversion = "";
	public static String _appvendor = "";
	public static double _tabwidth = 0.0;
	public static double _tabheight = 0.0;
	public static int _tabfontsize = 0;
	public static double _tabimagesize = 0.0;
	public static int _var_field_min_height = 0;
	public static String _xmlfilepath = "";
	public static String _defaultsfilepath = "";
	public static String _iconfilepath = "";
	public static String _json_devices_filename = "";
	public static boolean _menus_autoconnect = false;
	public static boolean _menus_autoselect = false;
	public static B4XViewWrapper.B4XFont _digitalfont = null;
	public static B4XViewWrapper.B4XFont _digitalvaluefont = null;
	public static B4XViewWrapper.B4XFont _digitalfont_title = null;
	public static B4XViewWrapper.B4XFont _groupfont = null;
	public static int _color_pixsysblue = 0;
	public static int _color_expandedpanelbg = 0;
	public static String _tab_style_selected = "";
	public static String _tab_style_normal = "";
	public static TabPaneWrapper _tabhost = null;
	public static List _tabpages = null;
	public static ComboBoxWrapper _cmbbaudrate = null;
	public static ComboBoxWrapper _cmbports = null;
	public static LabelWrapper _lblstatus = null;
	public static ButtonWrapper _btnqueryall = null;
	public static ButtonWrapper.ToggleButtonWrapper _tglautoconnect = null;
	public static LabelWrapper _lblport = null;
	public static LabelWrapper _lblbaudrate = null;
	public static LabelWrapper _lbladdress = null;
	public static MenuItemWrapper.MenuBarWrapper _menubarmain = null;
	public static PaneWrapper.ConcretePaneWrapper _pnlfoot = null;
	public static LabelWrapper _lblfootconnection = null;
	public static TextInputControlWrapper.TextFieldWrapper _edtslaveaddress = null;
	public static LabelWrapper _lblfoot_connectionled = null;
	public static b4xcombobox _spndeviceselection = null;
	public static List _portlist = null;
	public static device _connecteddevice = null;
	public static List _configurationlisten = null;
	public static List _configurationlistit = null;
	public static List _mbdescriptors = null;
	public static B4XViewWrapper _lastclickedclvfield = null;
	public static parameter _lastmaximizedparameter = null;
	public static TabPaneWrapper.TabWrapper _lasttab = null;

	public static Timer _eventtimer = null;
	public static double _lastblink = 0.0;
	public static Map _backupmap = null;
	public static Map _defaultsmap = null;
	public static LabelWrapper _lblsupportedproducts_title = null;
	public static customlistview _clvsupportedproducts = null;
	public static LabelWrapper _lblsupportedproductlisting = null;
	public static ImageViewWrapper _imgsupportedproductlisting = null;
	public static LabelWrapper _lblsupportedproductdescription = null;
	public static LabelWrapper _lblsupportedproductmanual = null;
	public static customlistview _clvgroup = null;
	public static LabelWrapper _lblpnumber = null;
	public static b4xfloattextfield _edtvalue = null;
	public static ComboBoxWrapper _cmbvalue = null;
	public static LabelWrapper _lblpchanged = null;
	public static ButtonWrapper _btnwriteall = null;
	public static B4XViewWrapper _loader = null;
	public static customlistview _clvlogslist = null;
	public static LabelWrapper _lbltitleloglist = null;
	public static List _logslist = null;
	public static B4XViewWrapper _pnlconnectioncustom = null;
	public static B4XViewWrapper _pnlreadwrite = null;
	public static B4XViewWrapper _pnldeviceselection = null;
	public static PaneWrapper.ConcretePaneWrapper _pnlconnect = null;
	public static LabelWrapper _lblconnecttop = null;
	public static LabelWrapper _lblconnectbot = null;
	public static LabelWrapper _lblparinfopnumber = null;
	public static LabelWrapper _lblparinfoacronym = null;
	public static LabelWrapper _lblparinfoname = null;
	public static LabelWrapper _lblparinfodecs = null;
	public static LabelWrapper _lblparinfomax = null;
	public static LabelWrapper _lblparinfomin = null;
	public static LabelWrapper _lblparinfohelp = null;
	public static customlistview _clvinnerspinner = null;
	public static LabelWrapper _lbldeviceselectioncover = null;
	public static B4XViewWrapper _pnlparinfoheader = null;
	public static LabelWrapper _lblparinfonumbersengunit = null;
	public static TextInputControlWrapper.TextFieldWrapper _edtparinfonumbersset = null;
	public static ImageViewWrapper _imglogodevice = null;
	public static B4JDragToMePaneView _dragpanel_mainform = null;
	public static LabelWrapper _lblgroup = null;
	public static b4xradiobutton _rdvisuconfiguration = null;
	public static b4xradiobutton _rdvisulivedata = null;
	public static PaneWrapper.ConcretePaneWrapper _pnlvisuselector = null;
	public static PaneWrapper.ConcretePaneWrapper _pnllivedata = null;
	public static LabelWrapper _lblconnecttype = null;
	public static LabelWrapper _lblconnectlink = null;
	public static PaneWrapper.ConcretePaneWrapper _pnlextendedinfo = null;
	public static LabelWrapper _lblextendeddescription = null;
	public static LabelWrapper _lblwritemodifiedcounter = null;
	public static b4xdialog _globalsettingsdialog = null;
	public static b4xdialog _supportedproductsdialog = null;
	public static b4xloadingindicator _b4xloadingindicator1 = null;
	public static udpmb _udpmodbus = null;
	public static customlistview _clvtablehost = null;
	public static LabelWrapper _lblglobalsettings_appfolderheader = null;
	public static LabelWrapper _lblglobalsettings_pollingtimeout = null;
	public static LabelWrapper _lblglobalsettings_pollinginterval = null;
	public static LabelWrapper _lblglobalsettings_title = null;
	public static TextInputControlWrapper.TextFieldWrapper _edtglobalsettings_pollingtimeout = null;
	public static TextInputControlWrapper.TextFieldWrapper _edtglobalsettings_pollinginterval = null;
	public static LabelWrapper _lblglobalsettings_appfolder = null;
	public static LabelWrapper _lblglobalsettings_remotediscovery = null;
	public static b4xswitch _swglobalsettings_remotediscovery = null;
	public static b4xswitch _swglobalsettings_autoread = null;
	public static LabelWrapper _lblglobalsettings_autoread = null;
	public static LabelWrapper _lblglobalsettings_linechartsessionrestore = null;
	public static LabelWrapper _lblglobalsettings_xaxys = null;
	public static b4xswitch _swglobalsettings_linechartsessionrestore = null;
	public static b4xcombobox _xcmbglobalsettings_xaxys = null;
	public static LabelWrapper _lblglobalsettings_linechartglobalsync = null;
	public static b4xswitch _swglobalsettings_linechartglobalsync = null;
	public static LabelWrapper _lblglobalsettings_linechartpollingspeed = null;
	public static TextInputControlWrapper.TextFieldWrapper _edtglobalsettings_linechartpollingspeed = null;
	public static customlistview _clvremotedevices = null;
	public static ButtonWrapper _btnshowremotedevices = null;
	public static LabelWrapper _lblremotedevice_port = null;
	public static LabelWrapper _lblremotedevice_model = null;
	public static LabelWrapper _lblremotedevice_fwrev = null;
	public static LabelWrapper _lblremotedevice_name = null;
	public static LabelWrapper _lblremotedevice_ip = null;
	public static LabelWrapper _lblremotedevice_mac = null;
	public static LabelWrapper _lblremotedevice_notes = null;
	public static LabelWrapper _lblremotedevice_connectdisconnect = null;
	public static PaneWrapper.ConcretePaneWrapper _pnlremotedevicesavailable = null;
	public static tabella_cnv520_21ad_pnetrtu _tabella_input_cnv520_21ad_pnetrtu = null;
	public static tabella_cnv520_21ad_pnetrtu _tabella_output_cnv520_21ad_pnetrtu = null;
	public static tabella_cnv520_21ad_tcpsl _tabella_omni_cnv520_21ad_tcpsl = null;
	public static PaneWrapper.ConcretePaneWrapper _pnlremotedeviceslisting = null;
	public static ButtonWrapper _btntest = null;
	public static CheckboxWrapper _chkusebroadcast = null;
	public static ComboBoxWrapper _cmbremotedevicesform_netinterfaces = null;
	public static ImageViewWrapper _imgremotedevice_image = null;
	public static ButtonWrapper _btngraphs = null;
	public static LabelWrapper _lblmenutitle_files = null;
	public static LabelWrapper _lblmenutitle_plotter = null;
	public static LabelWrapper _lblmenutitle_remotedevices = null;
	public static LabelWrapper _lblmenutitle_communication = null;
	public static LabelWrapper _lblmenutitle_globals = null;
	public static LabelWrapper _lblparmodbusoffset = null;
	public static LabelWrapper _lblparmodbussize = null;
	public static LabelWrapper _lbl_remotedevicesform_netinterfaces_title = null;
	public static ButtonWrapper _btnloadingcancel = null;
	public static LabelWrapper _lblloading = null;
	public static B4XViewWrapper _loaderoverlay = null;
	public static B4XViewWrapper _loaderbox = null;
	public static PaneWrapper.ConcretePaneWrapper _pnlstartuphelper = null;
	public static bctextengine _textengine = null;
	public static bbcodeview _bbcvstartuphelper = null;
	public static LabelWrapper _lblstartuphelper = null;
	public static Form _backupmanager = null;
	public static LabelWrapper _lblbackupmanager_header_title = null;
	public static PaneWrapper.ConcretePaneWrapper _pnlbackupmanager_header = null;
	public static customlistview _clvbackupmanager = null;
	public static ImageViewWrapper _imgbackuplisting = null;
	public static LabelWrapper _lblbackuplisting_filename = null;
	public static LabelWrapper _lblbackuplisting_atrname = null;
	public static LabelWrapper _lblbackuplisting_date = null;
	public static LabelWrapper _lblbackuplisting_details = null;
	public static String _pendingdeletefilename = "";
	public static String _backupmanager_highlightfile = "";
	public static String _pendingmenufilename = "";
	public static ButtonWrapper _btnbackuplisting_showoptions = null;
	public static B4JDragToMePaneView _dragpanel_backupmanager = null;
	public static ButtonWrapper _btnbackupmanager_rescan = null;
	public static ButtonWrapper _btnbackupmanager_openworkingfolder = null;
	public static LabelWrapper _lblbackupmanager_header_dirpath = null;
	public static cssutils _cssutils = null;
	public static dateutils _dateutils = null;
	public static util _util = null;
	public static modbus _modbus = null;
	public static statoprog _statoprog = null;
	public static valueparsing _valueparsing = null;
	public static crypt _crypt = null;
	public static loc _loc = null;
	public static pixsysspecifics _pixsysspecifics = null;
	public static spazza _spazza = null;
	public static b4xcollections _b4xcollections = null;
	public static httputils2service _httputils2service = null;
    public static xuiviewsutils _xuiviewsutils = null;

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * JavaFX entry point, called on the application thread after launch. The order matters:
     * density and process globals must be set before the form exists and before appstart runs.
     */
    public void start (final Stage stage) {
    try {
        // Turns off subpixel LCD text rendering; it must be set before any text node is drawn to
        // take effect.
        System.setProperty("prism.lcdtext", "false");
        // Publishes this Application so FxBA code can reach it (for example for host services)
        // once startup has begun.
        FxBA.application = this;
        // Screen density is taken from the primary screen only; on a multi-monitor setup other
        // screens keep this value.
        Common.setDensity(Screen.getPrimary().getDpi());
        Common.LogDebug("Program started.");
        // Must run before the form and appstart, since handlers read the static fields it fills.
        initializeProcessGlobals();
        Form f = new Form();
        // Wraps the stage JavaFX supplied as the main form with an initial size of 1280 by 720.
        f.initWithStage(ba, stage, 1280, 720);
        // Hands the form and the raw command line arguments to the appstart sub; with no arguments
        // the array is empty, never null.
        ba.raiseEvent(null, "appstart", f, (String[])getParameters().getRaw().toArray(new String[0]));
        
        
    } catch (Throwable t) {
		BA.printException(t, true);
		System.exit(1);
    }
    }

/**
 * Attaches a KEY_PRESSED handler to the root pane of the given form through reflection, routing
 * each key press to the Main_KeyPressed sub. Calling it twice on the same form attaches a second
 * handler, so each key press then fires twice.
 */
public static String  _addkeypressedlistener(Form _form) throws Exception{
Reflection _r = null;
Object _e = null;
_r = new Reflection();
// The handler sits on the root pane rather than on a single control, so it sees key presses
// wherever focus is inside the form.
_r.Target = (Object)(_form.getRootPane().getObject());
_r.AddEventHandler(ba,"Main_KeyPressed","javafx.scene.input.KeyEvent.KEY_PRESSED");
return "";
}
/**
 * Called when the application closes; it only writes a log line.
 */
public static String  _application_close() throws Exception{
Common.LogImpl("0851969","goobye app",0);
return "";
}
/**
 * Global error hook. It first tries to release the serial connection so the port is not left held,
 * then returns true.
 */
public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
try {
// Any exception thrown while closing the serial port is caught and logged, so a failing close
// cannot hide the original error.
_sc._killserial();
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("0786437",BA.ObjectToString(Common.LastException(ba)),0);
 };
return true;
}
/**
 * Starts the resumable AppStart sub. Control returns here at its first wait, so code that follows
 * this call can run before startup has finished.
 */
public static void  _appstart(final Form _form,final String[] _args) throws Exception{
new ResumableSub_AppStart(null,_form,_args).resume(ba, null);
}
/**
 * Startup: builds the main window and the secondary forms, loads settings, device descriptors and
 * the backup index, then starts the UDP discovery, the port watcher, the splash and the update
 * check. Everything up to the first Sleep runs inside start(), so a failure there ends the program.
 */
public static class ResumableSub_AppStart extends BA.ResumableSub {
public ResumableSub_AppStart(de.zalvorix.wpemg.main parent,Form _form,String[] _args) {
this.parent = parent;
this._form = _form;
this._args = _args;
}
de.zalvorix.wpemg.main parent;
Form _form;
String[] _args;
anywheresoftware.b4a.objects.collections.List _files = null;
anywheresoftware.b4a.objects.collections.List _devnames = null;
String _fname = "";
String _devname = "";
String[] _parts = null;
int _i = 0;
boolean _result = false;
int step30;
int limit30;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
parent._mainform = _form;
// The application name is also the data folder name (File.DirData), the PDF author and the
// name written into every .atr header.
parent._appname = "WPEMG Configurator";
parent._appname_mobile = parent._appname+" Mobile";
parent._mainform.getRootPane().LoadLayout(ba,"Layout1");
parent._mainform.setTitle(parent._appname+" v."+parent._appversion);
parent._mainform.Show();
parent._kvs._initialize(ba,anywheresoftware.b4a.keywords.Common.File.DirData(parent._appname),"settings.dat");
parent._statoprog._settings_load();
parent._tabpages.Initialize();
parent._backupmap.Initialize();
parent._defaultsmap.Initialize();
// Tabs sit on the left side; the tab graphics set by TabHost_Add are rotated back to horizontal.
parent._settabssettings(parent._tabhost,parent._tabwidth,parent._tabimagesize,"LEFT");
// No font files ship with the program, so the system font is used at the sizes the views expect.
parent._digitalfont = parent._xui.CreateDefaultFont((float) (16));
parent._digitalvaluefont = parent._xui.CreateDefaultFont((float) (18));
parent._digitalfont_title = parent._xui.CreateDefaultFont((float) (22));
parent._groupfont = parent._xui.CreateDefaultFont((float) (parent._tabfontsize));
parent._toaster._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), parent._mainform.getRootPane().getObject()));
parent._textengine._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), parent._mainform.getRootPane().getObject()));
// The log window must exist before the first Logger call, which adds its rows to clvLogsList.
parent._logform.Initialize(ba,"LogForm",600,500);
parent._logform.getRootPane().LoadLayout(ba,"LogForm");
parent._logform.setTitle(parent._loc._alize("Event logger"));
parent._lbltitleloglist.setText(parent._loc._alize("Event logger"));
parent._logform_open();
parent._backupmanager.Initialize(ba,"BackupManager",700,600);
parent._backupmanager.getRootPane().LoadLayout(ba,"BackupManager_Layout");
parent._backupmanager.setTitle(parent._loc._alize("Backup Manager"));
// The remote device list lives in the Layout1 panel that btnShowRemoteDevices shows and hides;
// its network interface combo must exist before udpmb binds the interface sockets.
parent._pnlremotedeviceslisting.LoadLayout(ba,"RemoteDevicesForm");
parent._pnlremotedeviceslisting.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent._dragpanel_mainform.Initialize(ba,(javafx.scene.layout.Pane)(parent._mainform.getRootPane().getObject()),"Drag_Main");
parent._dragpanel_backupmanager.Initialize(ba,(javafx.scene.layout.Pane)(parent._backupmanager.getRootPane().getObject()),"Drag_BackupManager");
parent._createloader();
parent._addkeypressedlistener(parent._mainform);
parent._findloadimage("");
parent._mbdescriptors_load(parent._json_devices_filename);
// The descriptor files are the configurations Device_Load searches; the dropdown shows one device
// name per file, in the same order, since Device_Load selects the dropdown by list index.
parent._configurationlisten.Initialize();
parent._configurationlistit.Initialize();
_devnames = new anywheresoftware.b4a.objects.collections.List();
_devnames.Initialize();
_files = new anywheresoftware.b4a.objects.collections.List();
_files = anywheresoftware.b4a.keywords.Common.File.ListFiles(parent._xmlfilepath);
if (true) break;

case 1:
//for
this.state = 8;
step30 = 1;
limit30 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 10;
if (true) break;

case 10:
//C
this.state = 8;
if ((step30 > 0 && _i <= limit30) || (step30 < 0 && _i >= limit30)) this.state = 3;
if (true) break;

case 11:
//C
this.state = 10;
_i = ((int)(0 + _i + step30)) ;
if (true) break;

case 3:
//C
this.state = 4;
_fname = BA.ObjectToString(_files.Get(_i));
if (true) break;

case 4:
//if
this.state = 7;
if (_fname.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale).startsWith("pixsysconfig_") && (_fname.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale).endsWith(".xml") || _fname.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale).endsWith(".xmlnot"))) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
parent._configurationlisten.Add((Object)(_fname));
// pixsysconfig_id<main>_<sub>_<name>.xml gives the device name <NAME>
_devname = _fname.substring((int) (0),_fname.lastIndexOf("."));
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split("_",_devname);
if (_parts.length>=4) { 
_devname = _devname.substring((int) (_parts[(int) (0)].length()+_parts[(int) (1)].length()+_parts[(int) (2)].length()+3));};
_devnames.Add((Object)(_devname.toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale)));
if (true) break;

case 7:
//C
this.state = 11;
;
if (true) break;

case 8:
//C
this.state = -1;
parent._spndeviceselection._setitems(_devnames);
parent._logger(parent._loc._alize("[STARTUP] Device configurations found")+": "+BA.NumberToString(parent._configurationlisten.getSize()));
parent._sc._initialize(ba);
parent._initgraphics();
parent._setlanguage();
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 12;
return;
case 12:
//C
this.state = -1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._backup_indexall());
this.state = 13;
return;
case 13:
//C
this.state = -1;
_result = (Boolean) result[0];
parent._menubarmain_backuploadpopulate();
parent._udpmodbus._initialize(ba);
if (parent._statoprog._remote_discovery_enabled) { 
parent._udpmodbus._discoverystart();};
// The timer only watches the serial port list while disconnected (EventTimer_Tick).
parent._eventtimer.Initialize(ba,"EventTimer",(long) (1000));
parent._eventtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
parent._showsplashscreen();
parent._checknewversion();
if (true) break;

            }
        }
    }
}
/**
 * Intentionally empty; it only gives a resumable sub a named event to wait for, and the result is
 * passed to that waiter.
 */
public static void  _complete(boolean _result) throws Exception{
return;
}
/**
 * Starts device auto selection and returns a wrapper for it, so the caller can wait for
 * completion; the sub keeps running in the background after each pause.
 */
public static Common.ResumableSubWrapper  _autoselectdevice() throws Exception{
ResumableSub_AutoSelectDevice rsub = new ResumableSub_AutoSelectDevice(null);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Matches the device found by serialconnection.Begin with an entry of devices.json: the id read
 * from register 0 must equal the entry's id plus its id_offset, and when the entry names a sub-id
 * register (subid_mboffset >= 0) that register is read and must equal the entry's subid. Returns
 * the matching descriptor, or an uninitialized one when nothing matched.
 */
public static class ResumableSub_AutoSelectDevice extends BA.ResumableSub {
public ResumableSub_AutoSelectDevice(de.zalvorix.wpemg.main parent) {
this.parent = parent;
}
de.zalvorix.wpemg.main parent;
de.zalvorix.wpemg.main._mbdescriptor _found = null;
de.zalvorix.wpemg.main._mbdescriptor _d = null;
int _deviceid = 0;
int _i = 0;
byte[] _bdata = null;
String _err = "";
short[] _shorts = null;
int step5;
int limit5;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,(Object)(_found));return;

case 0:
this.state = 1;
// An uninitialized descriptor is the "not recognized" answer that Connection_Control checks.
_found = new de.zalvorix.wpemg.main._mbdescriptor();
if (true) break;

case 1:
this.state = 4;
// Only a serial link opened by Begin carries a device id, and devices.json must be loaded.
if (_sc.IsInitialized()==Common.False || statoprog._connection_type!=1 || _mbdescriptors.IsInitialized()==Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = -1;
Common.LogImpl("01310723","AutoSelectDevice: no serial device or no devices.json to match",0);
if (true) break;

case 4:
this.state = 5;
_deviceid = _sc._deviceid;
Common.LogImpl("01310727","AutoSelectDevice: device ID "+BA.NumberToString(_deviceid),0);
if (true) break;

case 5:
//for
this.state = 20;
step5 = 1;
limit5 = (int) (_mbdescriptors.getSize()-1);
_i = (int) (0) ;
this.state = 21;
if (true) break;

case 21:
this.state = 20;
if ((step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5)) this.state = 7;
if (true) break;

case 22:
this.state = 21;
_i = (int) (0 + _i + step5) ;
if (true) break;

case 7:
this.state = 8;
_d = (de.zalvorix.wpemg.main._mbdescriptor)(_mbdescriptors.Get(_i));
if (true) break;

case 8:
this.state = 19;
// Register 0 holds the id shifted by id_offset; a different id skips the entry.
if (_d.id+_d.id_offset!=_deviceid) { 
this.state = 19;
}else if (_d.subid_offset<0) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
// Without a sub-id register the id alone identifies the model.
this.state = 20;
_found = _d;
if (true) break;

case 14:
this.state = 15;
// The sub-id register is read like a parameter; a timeout resumes with an empty reply.
_sc._read(_d.subid_offset,(int) (1));
Common.WaitFor("connection_newdata", ba, this, null);
this.state = 23;
return;
case 23:
this.state = 15;
_bdata = (byte[]) result[0];
_err = modbus._checkifmodbusexception(_bdata);
if (true) break;

case 15:
this.state = 19;
if (_err.equals("")==false) { 
this.state = 17;
}else {
this.state = 18;
}if (true) break;

case 17:
this.state = 19;
_logger(_err);
if (true) break;

case 18:
this.state = 19;
_shorts = modbus._extractdata_short(_bdata);
_sc._devicesubid = (int) (_shorts[(int) (0)]);
Common.LogImpl("01310748","AutoSelectDevice: sub ID "+BA.NumberToString(_sc._devicesubid)+" @"+BA.NumberToString(_d.subid_offset),0);
if (_sc._devicesubid==_d.subid) { 
_found = _d;
this.state = 20;
}if (true) break;

case 19:
this.state = 22;
if (true) break;

case 20:
this.state = -1;
if (_found.IsInitialized) { 
Common.LogImpl("01310756","AutoSelectDevice: "+_found.name,0);
}else {
Common.LogImpl("01310758","AutoSelectDevice: no devices.json entry for ID "+BA.NumberToString(_deviceid),0);
}if (true) break;
}
}
}
}
/**
 * Intentionally empty; it exists as a named event target, carrying an error code, for waits that
 * end on completion or timeout.
 */
public static void  _doneortimeout(short _errorcode) throws Exception{
return;
}
	public static class _backupentrydata{
		public boolean IsInitialized;
		public String FileName;
		public String FilePath;
		public long CreationDate;
		public String ATRNAME;
		public String ImageFile;
		public String SourceOS;
		public String SourceApplication;
		public String SourceAppVersion;
		public int FormatRev;
		public void Initialize() {
			IsInitialized = true;
			FileName = "";
			FilePath = "";
			CreationDate = 0L;
			ATRNAME = "";
			ImageFile = "";
			SourceOS = "";
			SourceApplication = "";
			SourceAppVersion = "";
			FormatRev = 0;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
	/**
	 * This holds the catalogue entry for one device family. The product_page, product_description
	 * and product_manual maps are keyed by language acronym, and "en" is the fallback.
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
	/**
	 * Parses the first line of a backup file into a listing entry. The result is initialized only
	 * when the line has an '=' followed by a non-empty name, so callers must check IsInitialized
	 * before use.
	 */
	public static _backupentrydata _backup_buildentrydata(String _filename, String _directorypath) throws Exception {
		// Stays uninitialized when the file can't be read or has no device name
		_backupentrydata _item = new _backupentrydata();
		if (!File.Exists(_directorypath, _filename)) {
			return _item;
		}
		String _tmpline;
		try {
			List _rawlist = File.ReadList(_directorypath, _filename);
			if (_rawlist.getSize() == 0) {
				return _item;
			}
			_tmpline = BA.ObjectToString(_rawlist.Get(0));
		} catch (Exception e) {
			ba.setLastException(e);
			return _item;
		}
		int _sep = _tmpline.indexOf("=");
		if (_sep == -1) {
			return _item;
		}
		// Everything after the first '=' is taken as the device name, trimmed. For "Device=ABC
		// [Win<->App<->2]" this yields "ABC [Win<->App<->2]", with the bracket block included.
		String _tmpatrname = _tmpline.substring(_sep + 1).trim();
		if (_tmpatrname.length() == 0) {
			return _item;
		}
		String _sourceos = "";
		String _sourceapplication = "";
		String _sourceappversion = "";
		int _fmtrev = 0;
		// Optional metadata block: [SourceOS<->SourceApplication<->SourceAppVersion]
		int _bopen = _tmpline.indexOf("[");
		int _bclose = _tmpline.indexOf("]");
		// The bracket block is used only when both brackets exist and ']' comes after '['. A line
		// like "x=a]b[" therefore stays at format 0.
		if (_bopen != -1 && _bclose != -1 && _bclose > _bopen) {
			String _metapart = _tmpline.substring(_bopen + 1, _bclose);
			String[] _metaparts = Regex.Split("<->", _metapart);
			// With fewer than three "<->" parts the source fields stay empty, but the format
			// revision is still set to 1, so the entry is shown as versioned with empty details.
			if (_metaparts.length >= 3) {
				_sourceos = _metaparts[0];
				_sourceapplication = _metaparts[1];
				_sourceappversion = _metaparts[2];
			}
			_fmtrev = 1;
		}
		String _imagefile = "nodevice.png";
		boolean _found = false;
		// When the descriptor list is empty, _limit is -1 and the loop body never runs, so every
		// entry ends up with format -1 and "nodevice.png".
		final int _limit = _mbdescriptors.getSize() - 1;
		for (int _i = 0; _i <= _limit; _i++) {
			_mbdescriptor _desc = (_mbdescriptor) _mbdescriptors.Get(_i);
			// Names are compared case-insensitively in the app's string locale, and only the first
			// matching descriptor is used.
			if (_desc.name.toLowerCase(Common.stringLocale).equals(_tmpatrname.toLowerCase(Common.stringLocale))) {
				// A matching descriptor whose image file is missing from the icon folder keeps the
				// "nodevice.png" fallback but still counts as found.
				if (File.Exists(_iconfilepath, _desc.image)) {
					_imagefile = _desc.image;
				}
				_found = true;
				break;
			}
		}
		// -1 marks a device name without a known descriptor
		if (!_found) {
			// This overrides a format 1 from the bracket block, so an unknown device is always
			// labelled as unknown rather than by version.
			_fmtrev = -1;
		}
		_item.Initialize();
		_item.FileName = _filename;
		_item.FilePath = _directorypath;
		// The file's modification time stands in for the creation date and drives the newest-first
		// sort in the manager.
		_item.CreationDate = File.LastModified(_directorypath, _filename);
		_item.ATRNAME = _tmpatrname;
		_item.SourceOS = _sourceos;
		_item.SourceApplication = _sourceapplication;
		_item.SourceAppVersion = _sourceappversion;
		_item.ImageFile = _imagefile;
		_item.FormatRev = _fmtrev;
		return _item;
	}
	public static String _backup_getatrnamefromfile(String _directorypath, String _filename) throws Exception {
		List _filetextlines;
		try {
			_filetextlines = File.ReadList(_directorypath, _filename);
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("06815749", BA.ObjectToString(Common.LastException(ba)), 0);
			return "";
		}
		// An initialized, non-empty list is required. An empty file or a read failure returns "".
		if (_filetextlines.IsInitialized() && _filetextlines.getSize() > 0) {
			String _linetext = BA.ObjectToString(_filetextlines.Get(0));
			// Only a first line mentioning "Device" or "device" is treated as a backup header.
			if (!_linetext.contains("Device") && !_linetext.contains("device")) {
				return "";
			}
			// The cut starts at whichever of the last tab or the last '=' comes later, and the
			// separator itself is kept, so the result starts with that character. For "Device=ABC"
			// the result is "=ABC". If neither separator exists, Max gives -1 and substring
			// throws.
			return _linetext.substring((int) Common.Max(_linetext.lastIndexOf("\t"), _linetext.lastIndexOf("="))).trim();
		}
		return "";
	}
	public static Common.ResumableSubWrapper _backup_indexall() throws Exception {
		ResumableSub_Backup_IndexAll rsub = new ResumableSub_Backup_IndexAll(null);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	public static Common.ResumableSubWrapper _backup_load(String _filename) throws Exception {
		ResumableSub_Backup_Load rsub = new ResumableSub_Backup_Load(null, _filename);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	public static void _backup_menuselected_action() throws Exception {
		new ResumableSub_Backup_MenuSelected_Action(null).resume(ba, null);
	}
	public static List _backup_populatelist() throws Exception {
		Common.LogImpl("06946818", "Backup_PopulateList", -16776961);
		List _result = new List();
		_result.Initialize();
		// Status 2 means a live connection. In that case the list is limited to the defaults entry
		// and the backups whose name matches the connected device.
		if (statoprog._connection_status == 2) {
			BA.IterableList _defaultkeys = _defaultsmap.Keys();
			int _defaultcount = _defaultkeys.getSize();
			for (int _i = 0; _i < _defaultcount; _i++) {
				String _key = BA.ObjectToString(_defaultkeys.Get(_i));
				// At most one "[DEFAULTS]" entry is added, no matter how many default keys map to
				// the device name. This comparison is case-sensitive, unlike the backup match
				// below it.
				if (_defaultsmap.Get(_key).equals(_connecteddevice._atrname)) {
					_result.Add("[DEFAULTS] " + _connecteddevice._atrname);
					break;
				}
			}
			BA.IterableList _backupkeys = _backupmap.Keys();
			int _backupcount = _backupkeys.getSize();
			for (int _i = 0; _i < _backupcount; _i++) {
				String _key = BA.ObjectToString(_backupkeys.Get(_i));
				if (((_backupentrydata) _backupmap.Get(_key)).ATRNAME.toLowerCase(Common.stringLocale).trim()
						.equals(_connecteddevice._atrname.toLowerCase(Common.stringLocale).trim())) {
					_result.Add(_key);
				}
			}
			return _result;
		}
		// Without a live connection, a defaults entry is offered only when an initialized device
		// with a non-zero main id is present, and every backup is listed.
		if (_connecteddevice.IsInitialized() && _connecteddevice._main_id != 0) {
			_result.Add("[DEFAULTS] " + _connecteddevice._atrname);
		}
		BA.IterableList _backupkeys = _backupmap.Keys();
		int _backupcount = _backupkeys.getSize();
		for (int _i = 0; _i < _backupcount; _i++) {
			_result.Add(BA.ObjectToString(_backupkeys.Get(_i)));
		}
		return _result;
	}
	public static Common.ResumableSubWrapper _backup_save() throws Exception {
		ResumableSub_Backup_Save rsub = new ResumableSub_Backup_Save(null);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	public static Common.ResumableSubWrapper _backup_selectdeviceandload(String _filepath) throws Exception {
		ResumableSub_Backup_SelectDeviceAndLoad rsub = new ResumableSub_Backup_SelectDeviceAndLoad(null, _filepath);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	public static void _backupmanager_delete_action() throws Exception {
		new ResumableSub_BackupManager_Delete_Action(null).resume(ba, null);
	}
	// Event target for "Wait For MsgBox_Result"
	public static void _msgbox_result(int _result) throws Exception {
	}
	public static String _backupmanager_open() throws Exception {
		int _highlightindex = -1;
		// UI events are suppressed while the list is rebuilt, so the handlers of the loaded
		// listing views do not fire. The flag is cleared before the form is shown.
		statoprog._ignoreuievents = true;
		boolean _deviceconnected = statoprog._connection_status == 2 && _connecteddevice.IsInitialized();
		String _connectedname = "";
		if (_deviceconnected) {
			_connectedname = _connecteddevice._atrname.toLowerCase(Common.stringLocale).trim();
		}
		List _entries = new List();
		_entries.Initialize();
		if (_deviceconnected) {
			// Backups of the connected device first, each group newest first
			List _matching = new List();
			List _others = new List();
			_matching.Initialize();
			_others.Initialize();
			BA.IterableList _keys = _backupmap.Keys();
			int _keycount = _keys.getSize();
			for (int _i = 0; _i < _keycount; _i++) {
				String _key = BA.ObjectToString(_keys.Get(_i));
				_backupentrydata _entry = (_backupentrydata) _backupmap.Get(_key);
				if (_entry.ATRNAME.toLowerCase(Common.stringLocale).trim().equals(_connectedname)) {
					_matching.Add(_entry);
				} else {
					_others.Add(_entry);
				}
			}
			// Sorting is done separately per group, so entries for the connected device always
			// stay above the others regardless of date.
			_matching.SortType("CreationDate", false);
			_others.SortType("CreationDate", false);
			BA.IterableList _matchinglist = _matching;
			int _matchingcount = _matchinglist.getSize();
			for (int _i = 0; _i < _matchingcount; _i++) {
				_entries.Add((_backupentrydata) _matchinglist.Get(_i));
			}
			BA.IterableList _otherslist = _others;
			int _otherscount = _otherslist.getSize();
			for (int _i = 0; _i < _otherscount; _i++) {
				_entries.Add((_backupentrydata) _otherslist.Get(_i));
			}
		} else {
			BA.IterableList _keys = _backupmap.Keys();
			int _keycount = _keys.getSize();
			for (int _i = 0; _i < _keycount; _i++) {
				String _key = BA.ObjectToString(_keys.Get(_i));
				_entries.Add((_backupentrydata) _backupmap.Get(_key));
			}
			_entries.SortType("CreationDate", false);
		}
		_backupmanager.setTitle(loc._alize("Backup Manager"));
		_clvbackupmanager._clear();
		final int _lastindex = _entries.getSize() - 1;
		for (int _i = 0; _i <= _lastindex; _i++) {
			_backupentrydata _entry = (_backupentrydata) _entries.Get(_i);
			B4XViewWrapper _panel = B4XViewWrapper.XUI.CreatePanel(ba, "");
			_panel.SetLayoutAnimated(0, 0.0, 0.0, Common.DipToCurrent(400), Common.DipToCurrent(80));
			// Loading the layout rebinds the shared static view fields (such as
			// _btnbackuplisting_showoptions and the listing labels) to this panel's views. They
			// must be filled before the next iteration loads the layout again.
			_panel.LoadLayout("BackupManager_Listing", ba);
			new JavaObject().InitializeStatic("javafx.scene.control.Button");
			JavaObject _button = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
					_btnbackuplisting_showoptions.getObject());
			JavaObject _contextmenu = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
					_button.RunMethod("getContextMenu", (Object[]) Common.Null));
			((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
					_contextmenu.RunMethod("getProperties", (Object[]) Common.Null)))
					.RunMethod("put", new Object[]{"FILENAME", _entry.FileName});
			JavaObject _menuitems = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
					_contextmenu.RunMethod("getItems", (Object[]) Common.Null));
			int _lastitem = (int) (BA.ObjectToNumber(_menuitems.RunMethod("size", (Object[]) Common.Null)) - 1.0);
			for (int _j = 0; _j <= _lastitem; _j++) {
				JavaObject _menuitem = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
						_menuitems.RunMethod("get", new Object[]{_j}));
				// Menu item text is localized again on every panel because each loaded layout
				// brings fresh, untranslated items.
				_menuitem.RunMethod("setText", new Object[]{
						loc._alize(BA.ObjectToString(_menuitem.RunMethod("getText", (Object[]) Common.Null)))});
			}
			_imgbackuplisting.SetImage(JFX.LoadImage(_iconfilepath, _entry.ImageFile).getObject());
			_lblbackuplisting_atrname.setText(_entry.ATRNAME);
			_lblbackuplisting_filename.setText(_entry.FileName);
			_lblbackuplisting_date.setText(DateTime.Date(_entry.CreationDate));
			String _details = "";
			if (_entry.FormatRev == 1) {
				if (_entry.SourceAppVersion.length() > 0) {
					_details = "v" + _entry.SourceAppVersion;
				}
				if (_entry.SourceOS.length() > 0) {
					_details = _details + " \u00b7 " + _entry.SourceOS;
				}
			} else if (_entry.FormatRev == -1) {
				_details = loc._alize("Unknown Device");
			} else {
				_details = loc._alize("Legacy format");
			}
			_lblbackuplisting_details.setText(_details);
			_btnbackuplisting_showoptions.setTag(_entry.FileName);
			boolean _matchesdevice = true;
			if (_deviceconnected) {
				_matchesdevice = _entry.ATRNAME.toLowerCase(Common.stringLocale).trim().equals(_connectedname);
			}
			// The highlighted file takes priority over row striping. Its index is kept so the list
			// can scroll to it after all panels are added.
			if (_entry.FileName.equals(_backupmanager_highlightfile)) {
				_panel.setColor(B4XViewWrapper.XUI.Color_RGB(210, 245, 210));
				_highlightindex = _i;
			} else if (_matchesdevice && _i % 2 == 0) {
				_panel.setColor(B4XViewWrapper.XUI.Color_RGB(252, 253, 255));
			}
			// Dim backups that belong to another device
			if (!_matchesdevice) {
				// The alpha is set with zero duration, so the panel is dimmed at once.
				_panel.SetAlphaAnimated(0, 0.45F);
			}
			_clvbackupmanager._add(_panel, _entry.FileName);
		}
		if (_highlightindex >= 0) {
			_clvbackupmanager._scrolltoitem(_highlightindex);
		}
		statoprog._ignoreuievents = false;
		// Show is called only when the form is hidden, so a rescan refreshes the window that is
		// already open.
		if (!_backupmanager.getShowing()) {
			_backupmanager.Show();
		}
		String _found = loc._alize("Found");
		// The count includes entries for other devices, not only those of the connected device.
		String _count = BA.NumberToString(_entries.getSize());
		_lblbackupmanager_header_title.setText(_found + " " + _count + " " + loc._alize("configurations in") + ":");
		_lblbackupmanager_header_dirpath.setText(statoprog._userdatafolder);
		_btnbackupmanager_openworkingfolder.setTooltipText(loc._alize("Opens the application data folder in file explorer"));
		_btnbackupmanager_rescan.setTooltipText(loc._alize("Refresh listed files"));
		return "";
	}
	public static void _backupmanager_rename_action() throws Exception {
		new ResumableSub_BackupManager_Rename_Action(null).resume(ba, null);
	}
/**
 * Counterpart of BackupManager_Delete_Action: asks for a new name for the backup chosen in the
 * row's context menu, renames it in the data folder (copy, then delete), re-indexes and reopens
 * the manager with the renamed row highlighted. The ".atr" extension is added when missing.
 */
public static class ResumableSub_BackupManager_Rename_Action extends BA.ResumableSub {
public ResumableSub_BackupManager_Rename_Action(de.zalvorix.wpemg.main parent) {
this.parent = parent;
}
de.zalvorix.wpemg.main parent;
String _fname = "";
String _newname = "";
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
anywheresoftware.b4j.objects.LabelWrapper _lbl = null;
anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _edt = null;
de.zalvorix.wpemg.b4xdialog _dlg = null;
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _rs = null;
int _result = 0;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {

        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
_fname = _getfilenamefrommenuitem((anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (javafx.scene.control.MenuItem)(anywheresoftware.b4a.keywords.Common.Sender(ba))));
anywheresoftware.b4a.keywords.Common.LogImpl("06684674","Rename: "+_fname,0);
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pnl = parent._xui.CreatePanel(ba,"");
_pnl.SetLayoutAnimated((int) (0),(double) (0),(double) (0),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (380))),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90))));
_lbl = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl.Initialize(ba,"");
_lbl.setText(parent._loc._alize("New name for")+" "+_fname+":");
_pnl.AddView((javafx.scene.Node)(_lbl.getObject()),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8))),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (360))),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25))));
_edt = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_edt.Initialize(ba,"");
_edt.setText(_fname.endsWith(".atr") ? _fname.substring((int) (0),(int) (_fname.length()-4)) : _fname);
_pnl.AddView((javafx.scene.Node)(_edt.getObject()),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (360))),(double) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))));
// The dialog covers the Backup Manager window, where the rename was asked for.
_dlg = new de.zalvorix.wpemg.b4xdialog();
_dlg._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), parent._backupmanager.getRootPane().getObject()));
_dlg._backgroundcolor = (int) (0xffefefef);
_dlg._buttonstextcolor = parent._xui.Color_Black;
_dlg._buttonscolor = (int) (0xffefefef);
_dlg._buttonsheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
_dlg._bordercornersradius = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4));
_dlg._borderwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
_rs = _dlg._showcustom(_pnl,(Object)(parent._loc._alize("Rename")),(Object)(""),(Object)(parent._loc._alize("Cancel")));
_edt.RequestFocus();
_edt.SelectAll();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, _rs);
this.state = 20;
return;
case 20:
//C
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
//if
this.state = 4;
// Only the positive button renames; Cancel, ESC or closing leave the file untouched.
if (_result!=parent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
if (true) return ;
 if (true) break;

case 4:
//C
this.state = 5;
_newname = _edt.getText().trim();
if (_newname.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale).endsWith(".atr")==anywheresoftware.b4a.keywords.Common.False) { 
_newname = _newname+".atr";};
if (true) break;

case 5:
//if
this.state = 10;
if ((_newname).equals(".atr") || _newname.contains("/") || _newname.contains("\\") || (_newname).equals(_fname)) { 
this.state = 7;
}else if(anywheresoftware.b4a.keywords.Common.File.Exists(parent._statoprog._userdatafolder,_newname)) { 
this.state = 9;
}if (true) break;

case 7:
//C
this.state = 10;
// An empty name, a path or the unchanged name is ignored.
if ((_newname).equals(_fname)==anywheresoftware.b4a.keywords.Common.False) { 
parent._toaster._show(parent._loc._alize("Invalid file name")+": "+_newname);};
if (true) return ;
 if (true) break;

case 9:
//C
this.state = 10;
parent._toaster._show(parent._loc._alize("A file with this name already exists")+": "+_newname);
if (true) return ;
 if (true) break;

case 10:
//try
this.state = 15;
this.catchState = 14;
this.state = 12;
if (true) break;

case 12:
//C
this.state = 15;
this.catchState = 14;
anywheresoftware.b4a.keywords.Common.File.Copy(parent._statoprog._userdatafolder,_fname,parent._statoprog._userdatafolder,_newname);
anywheresoftware.b4a.keywords.Common.File.Delete(parent._statoprog._userdatafolder,_fname);
if (true) break;

case 14:
//C
this.state = 15;
this.catchState = 0;
parent._toaster._show(parent._loc._alize("Error renaming file")+": "+_fname);
_logger(parent._loc._alize("Error renaming file")+": "+_fname+" - "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
if (true) return ;
 if (true) break;

case 15:
//C
this.state = -1;
this.catchState = 0;
parent._backupmap.Remove((Object)(_fname));
parent._backupmanager_highlightfile = _newname;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, _backup_indexall());
this.state = 21;
return;
case 21:
//C
this.state = -1;
_success = (Boolean) result[0];
_menubarmain_backuploadpopulate();
parent._toaster._show(parent._loc._alize("File renamed")+": "+_newname);
// Reopening the manager rebuilds its rows; the renamed one is highlighted.
_backupmanager_open();
if (true) break;

            }
        }
catch (Exception e) {
			
if (catchState == 0)
    throw e;
else {
    state = catchState;
ba.setLastException(e);}
            }
        }
    }
}
	public static void _bbcv_linkclicked(String _url) throws Exception {
		new ResumableSub_BBCV_LinkClicked(null, _url).resume(ba, null);
	}
/**
 * Links of the startup helper (InitBBCV): USB connects as a click on the connect panel, IMPORT
 * imports a backup file, DEVICESELECT opens the device dropdown. The dropdown opens after a short
 * pause, so the mouse release of the link click does not close it again.
 */
public static class ResumableSub_BBCV_LinkClicked extends BA.ResumableSub {
public ResumableSub_BBCV_LinkClicked(de.zalvorix.wpemg.main parent,String _url) {
this.parent = parent;
this._url = _url;
}
de.zalvorix.wpemg.main parent;
String _url;
anywheresoftware.b4j.object.JavaObject _jo = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("06553601","Startup helper link: "+_url,0);
if (true) break;

case 1:
//select
this.state = 10;
switch (BA.switchObjectToInt(_url.trim().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale),"USB","IMPORT","DEVICESELECT")) {
case 0: {
this.state = 3;
if (true) break;
}
case 1: {
this.state = 5;
if (true) break;
}
case 2: {
this.state = 7;
if (true) break;
}
}
if (true) break;

case 3:
//C
this.state = 10;
_pnlconnect_mouseclicked((anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper(), (javafx.scene.input.MouseEvent)(anywheresoftware.b4a.keywords.Common.Null)));
if (true) break;

case 5:
//C
this.state = 10;
_menubarmain_backupimport();
if (true) break;

case 7:
//C
this.state = 10;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (150));
this.state = 11;
return;
case 11:
//C
this.state = 10;
parent._spndeviceselection._mbase.RequestFocus();
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(parent._spndeviceselection._cmbbox.getObject()));
_jo.RunMethod("show",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
if (true) break;

case 10:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
	public static void _blickcom() throws Exception {
		new ResumableSub_BlickCOM(null).resume(ba, null);
	}
/**
 * Flashes the connected-device indicator once per burst of traffic: green text for 60 ms, then
 * back to the normal colour. Calls closer than 150 ms to the last blink are dropped.
 */
public static class ResumableSub_BlickCOM extends BA.ResumableSub {
public ResumableSub_BlickCOM(de.zalvorix.wpemg.main parent) {
this.parent = parent;
}
de.zalvorix.wpemg.main parent;
B4XViewWrapper _link = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Every serial chunk and table row calls this; one blink covers a whole burst.
if (_lblconnectlink.IsInitialized()==Common.False || DateTime.getNow()-_lastblink<150) { 
this.state = -1;
}if (true) break;

case 1:
this.state = -1;
_lastblink = DateTime.getNow();
_link = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblconnectlink.getObject());
_link.setTextColor(_xui.Color_Green);
Common.Sleep(ba,this,(int) (60));
this.state = 2;
return;
case 2:
this.state = -1;
_link.setTextColor(_color_pixsysblue);
if (true) break;
}
}
}
}
	public static Common.ResumableSubWrapper _bringactivewindowtofront() throws Exception {
		ResumableSub_BringActiveWindowToFront rsub = new ResumableSub_BringActiveWindowToFront(null);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
/**
 * Brings the window the user works in (the focused one of Backup Manager, log window and main
 * form; the main form when none has focus) to the front and focuses it, then waits briefly so a
 * message box opened next appears above it. Always returns True.
 */
public static class ResumableSub_BringActiveWindowToFront extends BA.ResumableSub {
public ResumableSub_BringActiveWindowToFront(de.zalvorix.wpemg.main parent) {
this.parent = parent;
}
de.zalvorix.wpemg.main parent;
Form _active = null;
anywheresoftware.b4j.object.JavaObject _stage = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

case 0:
//C
this.state = -1;
_active = parent._mainform;
if (parent._backupmanager.IsInitialized() && parent._backupmanager.getShowing() && BA.ObjectToBoolean(((anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(parent._backupmanager))).GetFieldJO("stage").RunMethod("isFocused",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))) { 
_active = parent._backupmanager;}
else if(parent._logform.IsInitialized() && parent._logform.getShowing() && BA.ObjectToBoolean(((anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(parent._logform))).GetFieldJO("stage").RunMethod("isFocused",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))) { 
_active = parent._logform;};
_stage = new anywheresoftware.b4j.object.JavaObject();
_stage = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(_active));
_stage = _stage.GetFieldJO("stage");
_stage.RunMethod("toFront",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_stage.RunMethod("requestFocus",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 1;
return;
case 1:
//C
this.state = -1;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));return;};
if (true) break;

            }
        }
    }
}
	public static String _btnbackuplisting_showoptions_action() throws Exception {
		ButtonWrapper _sender = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
				(Button) Common.Sender(ba));
		new JavaObject().InitializeStatic("javafx.scene.control.Button");
		JavaObject _button = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _sender.getObject());
		JavaObject _contextmenu = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
				_button.RunMethod("getContextMenu", (Object[]) Common.Null));
		JavaObject _side = new JavaObject();
		_side.InitializeStatic("javafx.geometry.Side");
		// Open the button's context menu right below it
		Object[] _args = new Object[4];
		_args[0] = _button.getObject();
		_args[1] = _side.GetField("BOTTOM");
		_args[2] = 0.0;
		_args[3] = 0.0;
		_contextmenu.RunMethod("show", _args);
		return "";
	}
	public static String _btnbackupmanager_openworkingfolder_click() throws Exception {
		// A blank data folder path is skipped so that no explorer window opens on an empty path.
		if (!statoprog._userdatafolder.trim().equals("")) {
			util._openfolderinexplorer(statoprog._userdatafolder);
		}
		return "";
	}
	public static void _btnbackupmanager_rescan_click() throws Exception {
		new ResumableSub_btnBackupManager_Rescan_Click(null).resume(ba, null);
	}
	public static String _btncryptregenfiles_click() throws Exception {
		crypt._encrypteverything();
		return "";
	}
	public static String _btngraphs_click() throws Exception {
		// The graphs window opens only when UI events are not suppressed and a device has been
		// loaded. Otherwise the click does nothing.
		if (!statoprog._ignoreuievents) {
			if (statoprog._device_loaded) {
				plotter _plotter = new plotter();
				_plotter._initialize(ba);
				_plotter._show();
				return "";
			}
		}
		return "";
	}
public static void  _btnqueryall_click() throws Exception{
new ResumableSub_btnQueryAll_Click(null).resume(ba, null);
}
/**
 * Shows or hides the remote device listing (layout RemoteDevicesForm inside
 * pnlRemoteDevicesListing, over the tab area). Callers also use it to close an open listing.
 */
public static String  _btnshowremotedevices_click() throws Exception{
if (_pnlremotedeviceslisting.IsInitialized()==Common.False) { 
if (true) return "";};
if (_pnlremotedeviceslisting.getVisible()) { 
_pnlremotedeviceslisting.setVisible(Common.False);
 }else {
// The interface list is refreshed on opening, so the user picks from the current adapters.
_updatenetworkinterfacescomboselector();
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _pnlremotedeviceslisting.getObject())).BringToFront();
_pnlremotedeviceslisting.setVisible(Common.True);
 };
return "";
}
public static void  _btntestaryt_click() throws Exception{
new ResumableSub_btnTestAryt_Click(null).resume(ba, null);
}
public static void  _btntriggerexecute_click() throws Exception{
new ResumableSub_btnTriggerExecute_Click(null).resume(ba, null);
}
public static void  _btnwriteall_click() throws Exception{
new ResumableSub_btnWriteAll_Click(null).resume(ba, null);
}
/**
 * Centres the loader box inside the loader overlay; MainForm_Resize calls it after stretching the
 * overlay to the new window size.
 */
public static String  _centerloader() throws Exception{
if (_loaderbox.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _loaderoverlay.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_loaderbox.SetLayoutAnimated((int) (0),anywheresoftware.b4a.keywords.Common.Max(0,(_loaderoverlay.getWidth()-_loaderbox.getWidth())/(double)2),anywheresoftware.b4a.keywords.Common.Max(0,(_loaderoverlay.getHeight()-_loaderbox.getHeight())/(double)2),_loaderbox.getWidth(),_loaderbox.getHeight());
return "";
}
public static void  _checknewversion() throws Exception{
new ResumableSub_CheckNewVersion(null).resume(ba, null);
}
/**
 * Checks a value typed in a parameter field against the parameter's limits. Returns "true" when it
 * is allowed, "false" when it is not a number, or a message naming the allowed range. Limits are
 * stored in device units (before the decimal shift) and may name another parameter (P_12) or an
 * expression, which is resolved with the values loaded now; a limit that cannot be resolved is
 * not checked. For string parameters the maximum is the number of characters.
 */
public static String  _checkvalueinrange(de.zalvorix.wpemg.parameter _p,String _value) throws Exception{
String _raw = "";
String _min = "";
String _max = "";
double _v = 0;
boolean _isfloat = false;
_value = _value.trim();
if (_p._isstringtype()) { 
if (anywheresoftware.b4a.keywords.Common.IsNumber(_p._maximum.trim()) && _value.length()>(double)(Double.parseDouble(_p._maximum.trim()))) { 
if (true) return loc._alize("Too many characters")+" (max "+_p._maximum.trim()+")";};
if (true) return "true";
 };
if (anywheresoftware.b4a.keywords.Common.IsNumber(_value)==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "false";};
// the typed value is brought back to device units, the units of the limits (a FLOAT is never
// shifted)
_isfloat = (_p._ptype.trim().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale)).equals("FLOAT");
_raw = _isfloat ? _value : valueparsing._setdecimals(_value,_p._pdecimals,_p._ptype,anywheresoftware.b4a.keywords.Common.True);
if (anywheresoftware.b4a.keywords.Common.IsNumber(_raw)==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "false";};
_v = (double)(Double.parseDouble(_raw));
_min = _p._minimum.trim();
_max = _p._maximum.trim();
if (_min.contains("_")) { 
_min = valueparsing._arytparser(_min);};
if (_max.contains("_")) { 
_max = valueparsing._arytparser(_max);};
if ((anywheresoftware.b4a.keywords.Common.IsNumber(_min) && _v<(double)(Double.parseDouble(_min))) || (anywheresoftware.b4a.keywords.Common.IsNumber(_max) && _v>(double)(Double.parseDouble(_max)))) { 
// the range is shown in the units the user types
_min = anywheresoftware.b4a.keywords.Common.IsNumber(_min) ? (_isfloat ? _min : valueparsing._setdecimals(_min,_p._pdecimals,_p._ptype,anywheresoftware.b4a.keywords.Common.False)) : "...";
_max = anywheresoftware.b4a.keywords.Common.IsNumber(_max) ? (_isfloat ? _max : valueparsing._setdecimals(_max,_p._pdecimals,_p._ptype,anywheresoftware.b4a.keywords.Common.False)) : "...";
if (true) return loc._alize("Value out of range!")+" ["+_min+" ; "+_max+"]";
 };
return "true";
}
public static void  _clvbackupmanager_itemclick(int _index,Object _value) throws Exception{
new ResumableSub_clvBackupManager_ItemClick(null,_index,_value).resume(ba, null);
}
public static void  _clvfield_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
new ResumableSub_ClvField_MouseClicked(null,_eventdata).resume(ba, null);
}
public static void  _clvinnerspinner_itemclick(int _index,Object _value) throws Exception{
new ResumableSub_clvInnerSpinner_ItemClick(null,_index,_value).resume(ba, null);
}
public static void  _clvremotedevices_itemclick(int _index,Object _value) throws Exception{
new ResumableSub_clvRemoteDevices_ItemClick(null,_index,_value).resume(ba, null);
}
/**
 * Option list of a spinner parameter (ParPanel_Options, combo tagged PVAL_OPTIONSELECT, also set by
 * clvInnerSpinner_ItemClick): the chosen option's value becomes the pending value, as
 * edtValue_TextChanged does for numbers; choosing the loaded option again drops the change.
 * Refilling the items (no value) or drawing while UI events are ignored changes nothing.
 */
public static String  _cmbvalue_valuechanged(Object _value) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _row = null;
de.zalvorix.wpemg.parameter _p = null;
int _v = 0;
if (statoprog._ignoreuievents || _value== null) { 
if (true) return "";};
_row = ((anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), anywheresoftware.b4a.keywords.Common.Sender(ba))).getParent();
_p = (de.zalvorix.wpemg.parameter)(_row.GetView((int) (0)).getTag());
_v = _p._option_getintvaluefromname(BA.ObjectToString(_value));
if (anywheresoftware.b4a.keywords.Common.IsNumber(_p._value_decoded) && _v==(int)(Double.parseDouble(_p._value_decoded))) { 
_p._resetchanges();
 }else {
_p._setnewuivalue(BA.NumberToString(_v));
 };
_row.GetView((int) (3)).setVisible(_p._value_hasbeenmodified);
anywheresoftware.b4a.keywords.Common.LogImpl("05570619","SET  "+_p._pnumber+" = "+BA.NumberToString(_v),0);
if (_p._referencedby.IsInitialized() && _p._referencedby.getSize()>0) { 
_parlist_updatelocks();};
_syncui();
return "";
}
/**
 * Merges the masked fields of one register into a single word. Each group entry is a Map with
 * "par" (the copy just read from the device, which gives the mask) and "mockpar" (the copy with the
 * value to write: the pending edit if any, else the loaded value). Values are right-aligned, as
 * util.ApplyMask decodes them, and are shifted under their mask; bits outside every mask keep their
 * value from raw. Example: raw 0xA5, "11110000" = 3 and "00001111" = 9 give 0x39.
 */
public static int  _composemaskedword(int _raw,anywheresoftware.b4a.objects.collections.List _group) throws Exception{
int _word = 0;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _entry = null;
de.zalvorix.wpemg.parameter _par = null;
de.zalvorix.wpemg.parameter _mockpar = null;
String _value = "";
int _maskint = 0;
_word = _raw;
_entry = new anywheresoftware.b4a.objects.collections.Map();
{
final int step3 = 1;
final int limit3 = (int) (_group.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_entry = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _group.Get(_i));
_par = (de.zalvorix.wpemg.parameter)(_entry.Get((Object)("par")));
_mockpar = (de.zalvorix.wpemg.parameter)(_entry.Get((Object)("mockpar")));
if (_mockpar._value_hasbeenmodified) { 
_value = _mockpar._value_new;
 }else {
_value = _mockpar._value_decoded;
 };
_maskint = util._parsebitorint(_par._mask);
// An empty mask or a non-numeric value would clobber the other fields, so that entry is left out.
if (_maskint==0 || Common.IsNumber(_value)==Common.False) { 
Common.LogImpl("03932170","ComposeMaskedWord: skipped "+_par._pnumber+" ["+_value+"]",0);
continue;
 };
_word = Common.Bit.Or(Common.Bit.And(_word,Common.Bit.Not(_maskint)),Common.Bit.And(Common.Bit.ShiftLeft((int)(Double.parseDouble(_value)),util._getmaskshift(_maskint)),_maskint));
 }
};
return _word;
}
/**
 * Looks for a device on every listed serial port at every listed baud rate, through the same
 * serialconnection.Begin that the manual connection uses. The selected port and baud rate are tried
 * first, and each baud rate is tried on all ports before the next one. Returns True and sets _sc
 * when a device answered; otherwise resets the status to disconnected and returns False.
 */
public static Common.ResumableSubWrapper  _connect_auto() throws Exception{
ResumableSub_Connect_Auto rsub = new ResumableSub_Connect_Auto(null);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Connect_Auto extends BA.ResumableSub {
public ResumableSub_Connect_Auto(de.zalvorix.wpemg.main parent) {
this.parent = parent;
}
de.zalvorix.wpemg.main parent;
anywheresoftware.b4a.objects.collections.List _ports = null;
anywheresoftware.b4a.objects.collections.List _bauds = null;
Object _selected = null;
int _address = 0;
int _b = 0;
int _p = 0;
int _baud = 0;
String _port = "";
serialconnection _conn = null;
boolean _result = false;
int step1;
int limit1;
int step4;
int limit4;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The slave address field is used when it holds a valid address, else 255.
_address = (int) (255);
if (_edtslaveaddress.IsInitialized() && Common.IsNumber(_edtslaveaddress.getText().trim()) && Double.parseDouble(_edtslaveaddress.getText().trim())>=0 && Double.parseDouble(_edtslaveaddress.getText().trim())<=255) { 
_address = (int)(Double.parseDouble(_edtslaveaddress.getText().trim()));};
_ports = new anywheresoftware.b4a.objects.collections.List();
_ports.Initialize();
_ports.AddAll(_sp.ListPorts());
_bauds = new anywheresoftware.b4a.objects.collections.List();
_bauds.Initialize();
if (_cmbports.IsInitialized()) { 
_selected = _cmbports.getValue();
if (_selected!= null && _ports.IndexOf(_selected)>0) { 
_ports.RemoveAt(_ports.IndexOf(_selected));
_ports.InsertAt((int) (0),_selected);
 };
 };
if (_cmbbaudrate.IsInitialized()) { 
_bauds.AddAll(_cmbbaudrate.getItems());
_selected = _cmbbaudrate.getValue();
if (_selected!= null && _bauds.IndexOf(_selected)>0) { 
_bauds.RemoveAt(_bauds.IndexOf(_selected));
_bauds.InsertAt((int) (0),_selected);
 };
 };
_logger(loc._alize("[CONNECT] Automatic connection")+". Ports: "+BA.NumberToString(_ports.getSize())+"  Baudrates: "+BA.NumberToString(_bauds.getSize())+"  Slave: "+BA.NumberToString(_address));
statoprog._settings_load();
if (true) break;

case 1:
//for each baud rate
this.state = 30;
step1 = 1;
limit1 = (int) (_bauds.getSize()-1);
_b = (int) (0) ;
this.state = 31;
if (true) break;

case 31:
this.state = 30;
if ((step1 > 0 && _b <= limit1) || (step1 < 0 && _b >= limit1)) this.state = 3;
if (true) break;

case 32:
this.state = 31;
_b = (int) (0 + _b + step1) ;
if (true) break;

case 3:
this.state = 4;
_baud = (int) (BA.ObjectToNumber(_bauds.Get(_b)));
if (true) break;

case 4:
//for each port
this.state = 32;
step4 = 1;
limit4 = (int) (_ports.getSize()-1);
_p = (int) (0) ;
this.state = 33;
if (true) break;

case 33:
this.state = 32;
if ((step4 > 0 && _p <= limit4) || (step4 < 0 && _p >= limit4)) this.state = 6;
if (true) break;

case 34:
this.state = 33;
_p = (int) (0 + _p + step4) ;
if (true) break;

case 6:
this.state = 7;
_port = BA.ObjectToString(_ports.Get(_p));
// A fresh connection per attempt: a failed Begin kills its own port and stream.
_conn = new serialconnection();
_conn._initialize(ba);
_loggernotrace("[CONNECT] "+_port+" @ "+BA.NumberToString(_baud)+" bd");
// Each attempt ends by itself, with a reply or with Begin's own timeout.
Common.WaitFor("complete", ba, this, _conn._begin(_port,_address,_baud,(int) (8),(int) (1),(int) (0)));
this.state = 35;
return;
case 35:
this.state = 7;
_result = (Boolean) result[0];
if (true) break;

case 7:
this.state = 8;
if (_result) { 
this.state = 20;
}if (true) break;

case 8:
this.state = 34;
// KillSerial releases the port asynchronously; the pause lets it close before the next open.
Common.Sleep(ba,this,(int) (300));
this.state = 36;
return;
case 36:
this.state = 34;
if (true) break;

case 20:
this.state = -1;
_sc = _conn;
_loggerhighlight(loc._alize("[CONNECT] Device Connected")+", port: "+_sc._port+" baudrate: "+BA.NumberToString(_sc._baudrate),0xFF219C00);
Common.ReturnFromResumableSub(this,(Object)(Common.True));
if (true) return ;

case 30:
this.state = -1;
_logger(loc._alize("[CONNECT] Automatic connection FAILED, no device answered"));
statoprog._connection_status = 0;
_syncui();
_progressdialoghide();
Common.ReturnFromResumableSub(this,(Object)(Common.False));
if (true) return ;
}
}
}
}
public static void  _connect_manual() throws Exception{
new ResumableSub_Connect_Manual(null).resume(ba, null);
}
public static void  _connection_control(String _s) throws Exception{
new ResumableSub_Connection_Control(null,_s).resume(ba, null);
}
/**
 * Binds sock to ip:port (one socket per network interface) with broadcast enabled and starts its
 * receiver, which raises eventname_PacketArrived on this module. Returns False when the address
 * cannot be bound, for example when the port is already taken.
 */
public static boolean  _createboundudpsocket(String _ip,int _port,anywheresoftware.b4a.objects.SocketWrapper.UDPSocket _sock,String _eventname,int _buffersize) throws Exception{
JavaObject _inetaddr = null;
JavaObject _sockaddr = null;
JavaObject _ds = null;
_ds = new JavaObject();
try {
_inetaddr = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), new JavaObject().InitializeStatic("java.net.InetAddress").RunMethod("getByName",new Object[]{(Object)(_ip)}));
_sockaddr = new JavaObject();
_sockaddr.InitializeNewInstance("java.net.InetSocketAddress",new Object[]{_inetaddr.getObject(),(Object)(_port)});
// Bound to the interface address, so sends and replies stay on that interface.
_ds.InitializeNewInstance("java.net.DatagramSocket",new Object[]{_sockaddr.getObject()});
_ds.RunMethod("setBroadcast",new Object[]{(Object)(Common.True)});
((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _sock)).RunMethod("init",new Object[]{(Object)(ba),(Object)(_eventname),(Object)(_buffersize),_ds.getObject()});
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("03145737","UDP bind "+_ip+":"+BA.NumberToString(_port)+" failed: "+BA.ObjectToString(Common.LastException(ba)),0);
// A socket created but not handed over is closed, so the port is free for the next attempt.
if (_ds.IsInitialized()) { 
_ds.RunMethod("close",(Object[])(Common.Null));};
return Common.False;
 };
return Common.True;
}
/**
 * Builds the loading overlay once: a dimmed panel over the whole main window (it also blocks
 * clicks on the views below) holding a box with layout "Loading" (indicator, message label,
 * cancel button). The overlay stays hidden until ProgressDialogShow.
 */
public static String  _createloader() throws Exception{
_loaderoverlay = new anywheresoftware.b4a.objects.B4XViewWrapper();
_loaderoverlay = _xui.CreatePanel(ba,"");
_loaderoverlay.setColor(_xui.Color_ARGB((int) (110),(int) (0),(int) (0),(int) (0)));
_mainform.getRootPane().AddNode((javafx.scene.Node)(_loaderoverlay.getObject()),0,0,_mainform.getWidth(),_mainform.getHeight());
_loaderbox = new anywheresoftware.b4a.objects.B4XViewWrapper();
_loaderbox = _xui.CreatePanel(ba,"");
// Loaded while the box has no size, so the layout keeps its designed size; the box then takes the
// size of the layout's dialog panel (view 0) and CenterLoader centres it.
_loaderbox.LoadLayout("Loading",ba);
_loaderoverlay.AddView((javafx.scene.Node)(_loaderbox.getObject()),(double) (0),(double) (0),_loaderbox.GetView((int) (0)).getWidth(),_loaderbox.GetView((int) (0)).getHeight());
_lblloading.setText("");
// Nothing handles a cancel request, so the button is not offered.
_btnloadingcancel.setVisible(anywheresoftware.b4a.keywords.Common.False);
_loaderoverlay.setAlpha(0);
_loaderoverlay.setVisible(anywheresoftware.b4a.keywords.Common.False);
_centerloader();
return "";
}
public static void  _denied(B4XViewWrapper _tomove) throws Exception{
new ResumableSub_Denied(null,_tomove).resume(ba, null);
}
public static Common.ResumableSubWrapper  _device_load(String _atrname) throws Exception{
ResumableSub_Device_Load rsub = new ResumableSub_Device_Load(null,_atrname);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * User disconnect (click on pnlConnect while connected). A remote device is released through
 * udpmb, which also restarts discovery; a serial line is closed. The UI is then reset as for
 * Connection_Control("CONNECTION_CLOSED").
 */
public static String  _disconnect() throws Exception{
if (statoprog._connection_type==2 && _udpmodbus.IsInitialized()) { 
// A request still being resent is dropped with the connection.
_udpmodbus._resender.setEnabled(Common.False);
_udpmodbus._resender_retries = (int) (0);
_udpmodbus._remotedevice_disconnect();
 }else if (_sc.IsInitialized()) { 
_sc._killserial();
 };
_loggerhighlight(loc._alize("DISCONNECTED"),0xFFFF0000);
statoprog._connection_status = 0;
_syncui();
_rdvisuconfiguration._setchecked(Common.True);
_lblconnectlink.setVisible(Common.False);
return "";
}
public static void  _drag_backupmanager_receivedfilepath(String _filepath) throws Exception{
new ResumableSub_Drag_BackupManager_ReceivedFilePath(null,_filepath).resume(ba, null);
}
public static void  _drag_main_receivedfilepath(String _filepath) throws Exception{
new ResumableSub_Drag_Main_ReceivedFilePath(null,_filepath).resume(ba, null);
}

	// Updates the pending-changes counter, its tooltip and the flags on the tab pages
	public static String _drawmodified() throws Exception {
		// Nothing is redrawn until a device is connected and its parameter list exists.
		if (_connecteddevice.IsInitialized() && _connecteddevice._parametri.IsInitialized()) {
			List _modified = _connecteddevice._previewmodified();
			if (_modified.getSize() != 0) {
				_lblwritemodifiedcounter.setText(BA.NumberToString(_modified.getSize()) + " " + loc._alize("pending"));
				String _tooltip = loc._alize("Modified parameters") + ": \n";
				int limit = _modified.getSize() - 1;
				for (int i = 0; i <= limit; i++) {
					parameter _p = (parameter) _modified.Get(i);
					_tooltip = _tooltip + "[" + _p._pnumber + "]" + _p._pname + "\n";
				}
				_setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
						_lblwritemodifiedcounter.getObject()), _tooltip);
				B4XViewWrapper _lbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
						_lblwritemodifiedcounter.getObject());
				// The counter is grey unless the connection status is 2, and red when it is 2.
				if (statoprog._connection_status != 2) {
					_lbl.setTextColor(-3355444);
				} else {
					_lbl.setTextColor(B4XViewWrapper.XUI.Color_RGB(210, 0, 0));
				}
			} else {
				_lblwritemodifiedcounter.setText("");
				B4XViewWrapper _lbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
						_lblwritemodifiedcounter.getObject());
				_setstyledtooltip(_lbl, loc._alize("No modified parameters"));
			}
			// a tab page is flagged when it holds at least one modified parameter
			int limitTabs = _tabpages.getSize() - 1;
			for (int i = 0; i <= limitTabs; i++) {
				TabPaneWrapper.TabWrapper _tab = (TabPaneWrapper.TabWrapper) AbsObjectWrapper.ConvertToWrapper(new TabPaneWrapper.TabWrapper(),
						(Tab) _tabpages.Get(i));
				boolean _found = false;
				int limitPars = _modified.getSize() - 1;
				for (int j = 0; j <= limitPars; j++) {
					if (((parameter) _modified.Get(j))._pgroup.equals(_tab.getId())) {
						_found = true;
						break;
					}
				}
				if (!_found) {
					_flagpage(i, false);
				} else {
					_flagpage(i, true);
				}
			}
			return "";
		}
		return "";
	}

	// Validates the four octets of an IP address field and stores the new value
	public static String _edtip_enterpressed() throws Exception {
		b4xfloattextfield _caller = (b4xfloattextfield) Common.Sender(ba);
		B4XViewWrapper _row = _caller._mbase.getParent();
		B4XViewWrapper _panel = _row.getParent();
		parameter _p = (parameter) _panel.GetView(0).getTag();
		b4xfloattextfield _field1 = (b4xfloattextfield) _row.GetView(0).getTag();
		b4xfloattextfield _field2 = (b4xfloattextfield) _row.GetView(1).getTag();
		b4xfloattextfield _field3 = (b4xfloattextfield) _row.GetView(2).getTag();
		b4xfloattextfield _field4 = (b4xfloattextfield) _row.GetView(3).getTag();
		String _octet1 = _field1._gettext().trim();
		String _octet2 = _field2._gettext().trim();
		String _octet3 = _field3._gettext().trim();
		String _octet4 = _field4._gettext().trim();
		// An empty octet counts as 0 and is written back into the field, so "192..1." is stored as
		// 192.0.1.0.
		if (_octet1.equals("")) {
			_octet1 = BA.NumberToString(0);
			_field1._settext(BA.NumberToString(0));
			_field1._update();
		} else if (!Common.IsNumber(_octet1) || Double.parseDouble(_octet1) < 0.0 || Double.parseDouble(_octet1) > 255.0) {
			_field1._gettextfield().setTextColor(-65536);
			_denied(_panel);
			return "";
		}
		if (_octet2.equals("")) {
			_octet2 = BA.NumberToString(0);
			_field2._settext(BA.NumberToString(0));
			_field2._update();
		} else if (!Common.IsNumber(_octet2) || Double.parseDouble(_octet2) < 0.0 || Double.parseDouble(_octet2) > 255.0) {
			_field2._gettextfield().setTextColor(-65536);
			_denied(_panel);
			return "";
		}
		if (_octet3.equals("")) {
			_octet3 = BA.NumberToString(0);
			_field3._settext(BA.NumberToString(0));
			_field3._update();
		} else if (!Common.IsNumber(_octet3) || Double.parseDouble(_octet3) < 0.0 || Double.parseDouble(_octet3) > 255.0) {
			_field3._gettextfield().setTextColor(-65536);
			_denied(_panel);
			return "";
		}
		if (_octet4.equals("")) {
			_octet4 = BA.NumberToString(0);
			_field4._settext(BA.NumberToString(0));
			_field4._update();
		} else if (!Common.IsNumber(_octet4) || Double.parseDouble(_octet4) < 0.0 || Double.parseDouble(_octet4) > 255.0) {
			_field4._gettextfield().setTextColor(-65536);
			_denied(_panel);
			return "";
		}
		// All four fields are reset to black only after every octet passed, clearing a red mark
		// left by an earlier rejected attempt.
		_field1._gettextfield().setTextColor(-16777216);
		_field2._gettextfield().setTextColor(-16777216);
		_field3._gettextfield().setTextColor(-16777216);
		_field4._gettextfield().setTextColor(-16777216);
		_p._setnewuivalue(_octet1 + "." + _octet2 + "." + _octet3 + "." + _octet4);
		Common.LogImpl("05832769", "SET  " + _p._pnumber + " = " + _octet1 + "." + _octet2 + "." + _octet3 + "." + _octet4, 0);
		_syncui();
		return "";
	}

	public static String _edtip_textchanged(String _oldt, String _newt) throws Exception {
		if (statoprog._ignoreuievents) {
			return "";
		}
		// Every keystroke runs the full validation, so a partly typed octet is rejected and marked
		// red until it is back in range.
		_edtip_enterpressed();
		return "";
	}

	public static String _edtslaveaddress_textchanged(String _oldt, String _newt) throws Exception {
		B4XViewWrapper _field = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
				_edtslaveaddress.getObject());
		// An address counts as valid when it is numeric and within 0..255. Otherwise the field
		// flashes and a toast is shown, but the connection label keeps its old text.
		if (Common.IsNumber(_newt.trim()) && !(Double.parseDouble(_newt.trim()) < 0.0)
				&& !(Double.parseDouble(_newt.trim()) > 255.0)) {
			_field.setColor(-1);
			// With auto-connect on, the connection label is left unchanged.
			if (!_menus_autoconnect) {
				_lblconnecttype.setText(BA.ObjectToString(_cmbbaudrate.getValue()) + " bd on "
						+ BA.ObjectToString(_cmbports.getValue()) + " slave:" + _edtslaveaddress.getText().trim());
			}
			return "";
		}
		int _errorcolor = B4XViewWrapper.XUI.Color_ARGB(255, 249, 185, 185);
		_field.SetColorAnimated(100, _errorcolor, -1);
		_toaster._show(loc._alize("Not a valid modbus slave address"));
		return "";
	}

	public static String _edtvalue_enterpressed() throws Exception {
		if (statoprog._ignoreuievents) {
			return "";
		}
		b4xfloattextfield _caller = (b4xfloattextfield) Common.Sender(ba);
		parameter _p = (parameter) _caller._mbase.getParent().GetView(0).getTag();
		String _value = _caller._gettext().trim();
		if (!_p._isstringtype()) {
			if (!(Common.IsNumber(_value) && util._chkonlynumbers(_value))) {
				_caller._gettextfield().setTextColor(-65536);
				_caller._nonfocusedhintcolor = -65536;
				_caller._hintcolor = -65536;
				_denied(_caller._mbase.getParent());
				_caller._update();
				return "";
			}
			// A leading dot is completed with a zero, so ".5" is stored and displayed as "0.5".
			if (_value.startsWith(".")) {
				_value = "0" + _value;
				_caller._settext(_value);
			}
		} else if (!_p._regexpattern.equals("")) {
			if (!Regex.IsMatch(_p._regexpattern, _value)) {
				_denied(_caller._mbase.getParent());
				_caller._update();
				_toaster._show(loc._alize("The string is not in an allowed format. Please check parameter description (tap on the parameter name in the title) for more details"));
				return "";
			}
		}
		String _result = _checkvalueinrange(_p, _value);
		if (!_result.equals("true")) {
			// Only a plain "false" is replaced by the generic text; any other result is already a
			// message and is shown as it is.
			if (_result.equals("false")) {
				_result = loc._alize("Value out of range!");
			}
			_caller._hinttext = _result;
			_caller._nonfocusedhintcolor = -65536;
			_caller._hintcolor = -65536;
			_denied(_caller._mbase.getParent());
			_caller._update();
			return "";
		}
		// The hint shows the previously displayed value, read before the new value is set below.
		_caller._hinttext = BA.ObjectToString(Common.Chr(10226)) + "  " + _p._getdisplayedvalue();
		_caller._hintcolor = B4XViewWrapper.XUI.Color_ARGB(255, 29, 113, 184);
		_caller._nonfocusedhintcolor = B4XViewWrapper.XUI.Color_ARGB(255, 29, 113, 184);
		_caller._update();
		_p._setnewuivalue(_value);
		Common.LogImpl("05570618", "SET  " + _p._pnumber + " = " + _caller._gettext(), 0);
		// Lock states are recomputed only when other parameters reference this one.
		if (_p._referencedby.IsInitialized() && _p._referencedby.getSize() > 0) {
			_parlist_updatelocks();
		}
		_syncui();
		return "";
	}

	public static String _edtvalue_textchanged(String _oldt, String _newt) throws Exception {
		if (statoprog._ignoreuievents) {
			return "";
		}
		b4xfloattextfield _caller = (b4xfloattextfield) Common.Sender(ba);
		B4XViewWrapper _row = _caller._mbase.getParent();
		parameter _p = (parameter) _row.GetView(0).getTag();
		LabelWrapper _lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
				(Label) _row.GetView(3).getObject());
		String _value = _newt.trim();
		String _displayedvalue = _p._getdisplayedvalue();
		boolean _valuechanged = false;
		if (!_p._isstringtype()) {
			if (!util._chkonlynumbers(_value)) {
				_caller._gettextfield().setTextColor(-65536);
				return "";
			}
		} else if (!_p._regexpattern.equals("")) {
			if (!Regex.IsMatch(_p._regexpattern, _value.trim())) {
				_caller._gettextfield().setTextColor(-65536);
				_caller._nonfocusedhintcolor = -65536;
				_caller._hintcolor = -65536;
				_denied(_caller._mbase.getParent());
				_caller._update();
				_toaster._show(loc._alize("The string is not in an allowed format. Please check parameter description (tap on the parameter name in the title) for more details"));
				_syncui();
				return "";
			}
		}
		// Any result other than "true" rejects the value. Some results are messages rather than
		// "false", and the enter handler shows them as the hint.
		if (!_checkvalueinrange(_p, _value).equals("true")) {
			_caller._gettextfield().setTextColor(-65536);
			return "";
		}
		_caller._gettextfield().setTextColor(-16777216);
		_caller._update();
		// numeric values are compared as floats, everything else as text
		if (!_p._isstringtype() && util._isnumeric(_oldt)) {
			// Values are compared as floats so that "1.0" typed over a displayed "1" counts as
			// unchanged. This branch only runs when the old text is numeric, because parsing would
			// throw otherwise.
			_valuechanged = (float) Double.parseDouble(_value) != (float) Double.parseDouble(_displayedvalue);
		} else if (_value.compareTo(_displayedvalue) != 0) {
			_valuechanged = true;
		}
		if (_valuechanged) {
			_caller._hinttext = BA.ObjectToString(Common.Chr(10226)) + "  " + _p._getdisplayedvalue();
			_lbl.setVisible(true);
			_p._setnewuivalue(_value);
		} else {
			_caller._hinttext = "";
			_lbl.setVisible(false);
			_p._resetchanges();
		}
		_syncui();
		_caller._update();
		return "";
	}

	// While disconnected, refreshes the port list when the available serial ports change
	public static String _eventtimer_tick() throws Exception {
		// Any connection status above zero means a connection is active or in progress, so the
		// port list must not change under it.
		if (statoprog._connection_status > 0) {
			return "";
		}
		List _ports = _sp.ListPorts();
		// Only the number of ports is compared, so swapping one port for another without changing
		// the count is not detected.
		if (_ports.getSize() != _portlist.getSize()) {
			_logger(loc._alize("Hardware variation detected, updating available COM ports..."));
			_portlist.Initialize();
			_portlist.Clear();
			_portlist.AddAll(_ports);
			int _selected = _cmbports.getSelectedIndex();
			_cmbports.getItems().Clear();
			_cmbports.getItems().AddAll(_ports);
			// The previous selection index is kept while it still fits the new list, otherwise the
			// first port is selected. That index may now refer to a different port name.
			if (_selected != -1 && _ports.getSize() > _selected) {
				_cmbports.setSelectedIndex(_selected);
			} else {
				_cmbports.setSelectedIndex(0);
			}
		}
		return "";
	}

	public static Common.ResumableSubWrapper _field_chainreadall() throws Exception {
		// This starts the resumable sub at once and returns its wrapper, so a caller can wait for
		// it to finish.
		ResumableSub_Field_ChainReadAll _rs = new ResumableSub_Field_ChainReadAll(null);
		_rs.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), _rs);
	}

	// Fills every tagged view of a parameter panel with the data of the given parameter.
	public static String _field_draw(B4XViewWrapper container, parameter par) throws Exception {
		BA.IterableList views = container.GetAllViewsRecursive();
		int viewCount = views.getSize();
		for (int viewIndex = 0; viewIndex < viewCount; viewIndex++) {
			B4XViewWrapper view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
					views.Get(viewIndex));
			switch (BA.switchObjectToInt(view.getTag(), "PARAMETERCONTAINER", "PNUMBER", "PACRONYM", "PNAME",
					"PDESC", "TRIGGER_BUTTON", "PVAL_NUMBERSINPUT", "PVAL_OPTIONSELECT", "ENGUNIT",
					"MODBUS_WORD_OFFSET", "MODBUS_WORD_SIZE", "PMIN", "PMAX", "PDECS")) {
				case 0:
					// The container view's tag is swapped from its marker string to the parameter,
					// so later lookups by that tag no longer match it.
					view.setTag(par);
					break;
				case 1: {
					((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject())).setText(par._pnumber);
					break;
				}
				case 2: {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					label.setFont((JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(),
							(Font) _digitalfont.getObject()));
					label.setText(par._acronym);
					// From32Bit takes ARGB, so -65536 is 0xFFFF0000, opaque red.
					label.setTextColor(JFX.Colors.From32Bit(-65536));
					break;
				}
				case 3: {
					((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject())).setText(par._pname);
					break;
				}
				case 4: {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					// A help text of only whitespace counts as missing and is replaced by the
					// localized fallback.
					if (!par._help.trim().equals("")) {
						label.setText(par._help);
						break;
					}
					label.setText(loc._alize("No description available for this parameter"));
					break;
				}
				case 5: {
					((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
							(Button) view.getObject())).setText(par._trigger_label);
					break;
				}
				case 7: {
					// Tag and control type are checked separately; a mismatch is logged and the
					// view skipped rather than cast.
					if (!(view.getObjectOrNull() instanceof ComboBox)) {
						Common.LogError("PVAL_OPTIONSELECT non \u00e8 ComboBox!" + par._pnumber);
						break;
					}
					ComboBoxWrapper combo = (ComboBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new ComboBoxWrapper(),
							(ComboBox) view.getObject());
					if (!combo.IsInitialized()) {
						Common.LogError("ComboBox NON inizializzata @" + par._pnumber);
						break;
					}
					// Existing items are cleared only when a list exists, so a missing list leaves
					// the combo box as it was; null options are skipped.
					if (par._optionlist != null && par._optionlist.IsInitialized()) {
						combo.getItems().Clear();
						int lastOption = par._optionlist.getSize() - 1;
						for (int optionIndex = 0; optionIndex <= lastOption; optionIndex++) {
							parameter._option option = (parameter._option) par._optionlist.Get(optionIndex);
							if (option != null) {
								combo.getItems().Add(option.NAME);
							}
						}
						break;
					}
					Common.LogImpl("04784196", "OPTIONLIST NULL per " + par._pnumber, 0);
					break;
				}
				case 8: {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					// A unit that refers to another parameter is only known at runtime
					if (par._eng_unit.contains("P_")) {
						label.setText("  " + loc._alize("[Dynamic]"));
						break;
					}
					label.setText(par._eng_unit);
					break;
				}
				case 9: {
					String offset = BA.NumberToString(_connecteddevice._getparoffset(par._pnumber));
					// The device returns -1 when it has no offset for this parameter, shown as
					// "n/a".
					if (offset.equals("-1")) {
						offset = "n/a";
					}
					// These two write to shared labels held in static fields, not to the tagged
					// view, so the last panel drawn fills them.
					_lblparmodbusoffset.setText(offset);
					break;
				}
				case 10:
					_lblparmodbussize.setText(BA.NumberToString(par._getparwordssize()));
					break;
				case 11: {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					String minimum = par._minimum;
					String decimals = par._pdecimals;
					// A blank decimals field counts as zero decimals, so the limit is formatted as
					// a whole number.
					if (decimals.trim().equals("")) {
						decimals = BA.NumberToString(0);
					}
					// An empty limit means the parameter has none; only an exactly empty string
					// counts, so blanks fall through.
					if (minimum.equals("")) {
						label.setText("n/a");
						break;
					}
					// A limit without an underscore is a fixed value and is shown exactly as
					// stored, with no decimal formatting.
					if (!minimum.contains("_")) {
						label.setText(minimum);
						break;
					}
					// The limit depends on other values and can only be resolved while connected
					if (statoprog._connection_status != 0) {
						// Statuses 0 and 1 both end in the "connect to determine" text; only a
						// status other than 0 and 1 resolves the limit.
						if (statoprog._connection_status != 1) {
							// A limit with no bracket is treated as the number of another
							// parameter and shown as that parameter's displayed value.
							if (!minimum.contains("[")) {
								parameter linked = _connecteddevice._findparameter(minimum);
								// When no such parameter is found, the raw limit text is formatted
								// with the panel's decimals instead.
								if (linked.IsInitialized()) {
									String shown = linked._getdisplayedvalue();
									label.setText(shown + "  " + loc._alize("[Dynamic]"));
									break;
								}
								String shown = valueparsing._setdecimals(minimum, decimals, par._ptype, false);
								label.setText(shown + "  " + loc._alize("[Dynamic]"));
								break;
							}
							String shown = valueparsing._setdecimals(minimum, decimals, par._ptype, false);
							label.setText(shown + "  " + loc._alize("[Dynamic]"));
							break;
						}
					}
					label.setText(loc._alize("Dynamic value. Connect to determine"));
					break;
				}
				case 12: {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					String maximum = par._maximum;
					String decimals = par._pdecimals;
					if (decimals.trim().equals("")) {
						decimals = BA.NumberToString(0);
					}
					if (maximum.equals("")) {
						label.setText("n/a");
						break;
					}
					if (!maximum.contains("_")) {
						label.setText(maximum);
						break;
					}
					// The limit depends on other values and can only be resolved while connected
					if (statoprog._connection_status != 0) {
						if (statoprog._connection_status != 1) {
							// Same rules as the minimum; the fallback formats par._maximum, which
							// equals maximum at this point.
							if (!maximum.contains("[")) {
								parameter linked = _connecteddevice._findparameter(maximum);
								if (linked.IsInitialized()) {
									String shown = linked._getdisplayedvalue();
									label.setText(shown + "  " + loc._alize("[Dynamic]"));
									break;
								}
								String shown = valueparsing._setdecimals(par._maximum, decimals, par._ptype, false);
								label.setText(shown + "  " + loc._alize("[Dynamic]"));
								break;
							}
							String shown = valueparsing._setdecimals(par._maximum, decimals, par._ptype, false);
							label.setText(shown + "  " + loc._alize("[Dynamic]"));
							break;
						}
					}
					label.setText(loc._alize("Dynamic value. Connect to determine"));
					break;
				}
				case 13: {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					String decimals = par._pdecimals;
					// "0" is shown as it is, while other fixed values are formatted with zeros and
					// an empty value becomes "n/a".
					if (decimals.equals("")) {
						decimals = "n/a";
					} else if (!decimals.equals("0")) {
						if (!decimals.contains("_")) {
							decimals = valueparsing._formatdecimalzeros(decimals);
						} else {
							// Only status 2 resolves the decimals; any other status except 0 and 1
							// leaves the raw decimals text unchanged.
							if (statoprog._connection_status != 0) {
								if (statoprog._connection_status != 1) {
									if (statoprog._connection_status == 2) {
										String parsed = valueparsing._arytparser(par._pdecimals);
										String formatted = valueparsing._formatdecimalzeros(parsed);
										decimals = formatted + "  " + loc._alize("[Dynamic]");
									}
								} else {
									decimals = loc._alize("Dynamic value. Connect to determine");
								}
							} else {
								decimals = loc._alize("Dynamic value. Connect to determine");
							}
						}
					}
					label.setText(decimals);
					break;
				}
				default:
					break;
			}
		}
		return "";
	}

	public static void _field_drawvalue(B4XViewWrapper container, parameter par) throws Exception {
		new ResumableSub_Field_DrawValue(null, container, par).resume(ba, null);
	}

	public static Common.ResumableSubWrapper _field_expandpanel(parameter par, int selection) throws Exception {
		ResumableSub_Field_ExpandPanel expandPanel = new ResumableSub_Field_ExpandPanel(null, par, selection);
		expandPanel.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
				expandPanel);
	}

	// Returns the first view in the panel whose tag equals the given tag, or an uninitialized view.
	public static B4XViewWrapper _field_fetchviewinpanel(B4XViewWrapper container, String tag) throws Exception {
		BA.IterableList views = container.GetAllViewsRecursive();
		int viewCount = views.getSize();
		for (int viewIndex = 0; viewIndex < viewCount; viewIndex++) {
			B4XViewWrapper view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
					views.Get(viewIndex));
			// The inner option list is found through its base view, whose tag is the list itself
			if (view.getTag() instanceof customlistview && tag.equals("POPTIONS_EXPANDED_VALUES_CLV")) {
				return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), view.getTag());
			}
			// Views without a tag are skipped; the first match in recursive order wins, so
			// duplicate tags hide later views.
			if (view.getTag() != null && view.getTag().equals(tag)) {
				return view;
			}
		}
		Common.LogImpl("05046284", "Nessuna view trovata con tag: " + tag, 0);
		// Callers get an uninitialized wrapper rather than null when nothing matches.
		return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null);
	}

	// Looks through the lists of all tabs for the panel that shows the given parameter number.
	public static B4XViewWrapper _field_findhostpanel(String pnumber) throws Exception {
		// Each tab's tag must hold a customlistview whose values are parameters, or the casts
		// fail.
		int lastTab = _tabhost.getTabs().getSize() - 1;
		for (int tabIndex = 0; tabIndex <= lastTab; tabIndex++) {
			customlistview list = (customlistview) ((TabPaneWrapper.TabWrapper) AbsObjectWrapper.ConvertToWrapper(
					new TabPaneWrapper.TabWrapper(), (Tab) _tabhost.getTabs().Get(tabIndex))).getTag();
			int lastItem = list._getsize() - 1;
			for (int itemIndex = 0; itemIndex <= lastItem; itemIndex++) {
				if (((parameter) list._getvalue(itemIndex))._pnumber.equals(pnumber)) {
					return list._getpanel(itemIndex);
				}
			}
		}
		// Returns an empty wrapper when no tab lists the parameter number.
		return new B4XViewWrapper();
	}

	public static void _field_lock(String pnumber, boolean locked) throws Exception {
		new ResumableSub_Field_Lock(null, pnumber, locked).resume(ba, null);
	}

	public static Common.ResumableSubWrapper _field_read(parameter par) throws Exception {
		ResumableSub_Field_Read read = new ResumableSub_Field_Read(null, par);
		read.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), read);
	}

	public static Common.ResumableSubWrapper _field_readall() throws Exception {
		ResumableSub_Field_ReadAll readAll = new ResumableSub_Field_ReadAll(null);
		readAll.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
				readAll);
	}

	public static Common.ResumableSubWrapper _field_readdone() throws Exception {
		ResumableSub_Field_ReadDone readDone = new ResumableSub_Field_ReadDone(null);
		readDone.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
				readDone);
	}

	// Rebuilds the option list of an expanded parameter panel and returns the total height of its items.
	public static int _field_updateinnerclv(parameter par) throws Exception {
		customlistview clv = (customlistview) _field_fetchviewinpanel(_field_findhostpanel(par._pnumber),
				"POPTIONS_EXPANDED_VALUES_CLV").getObject();
		clv._clear();
		int totalHeight = 0;
		// Names are worked out once before the loop; the modified name is only looked up when a
		// change is pending.
		String currentName = par._option_getnamefromvalue(par._value_decoded, false);
		String modifiedName = "";
		if (par._value_hasbeenmodified) {
			modifiedName = par._option_getnamefromvalue(par._value_new, false);
		}
		// Assumes the option list is initialized; unlike the combo box draw there is no null check
		// here.
		int lastOption = par._optionlist.getSize() - 1;
		for (int optionIndex = 0; optionIndex <= lastOption; optionIndex++) {
			double nameHeight = 0.0;
			double descriptionHeight = 0.0;
			parameter._option option = (parameter._option) par._optionlist.Get(optionIndex);
			B4XViewWrapper item = B4XViewWrapper.XUI.CreatePanel(ba, "");
			// Items start 100 dip high so the layout loads at a usable size; the final height is
			// set after the labels are measured.
			item.SetLayoutAnimated(0, 0.0, 0.0, clv._asview().getWidth(), Common.DipToCurrent(100));
			item.LoadLayout("ParInfoLayout", ba);
			boolean hidden = false;
			// A blank hide rule means the option is always shown without asking the parameter.
			if (!option.HIDEOPT.trim().equals("")) {
				hidden = par._option_ishidden(option);
			}
			BA.IterableList views = item.GetAllViewsRecursive();
			int viewCount = views.getSize();
			for (int viewIndex = 0; viewIndex < viewCount; viewIndex++) {
				B4XViewWrapper view = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
						views.Get(viewIndex));
				if (view.getObjectOrNull() instanceof Label) {
					LabelWrapper label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
							(Label) view.getObject());
					switch (BA.switchObjectToInt(view.getTag(), "PARINFONAME", "PARINFOACRONYM", "PARINFOLISTED",
							"PARINFODESC")) {
						case 0:
							label.setText(option.NAME);
							nameHeight = _measuremultilinetextheight(label.getFont(), label.getWidth(), option.NAME);
							// The name label grows to fit its wrapped text, and that height drives
							// the item height.
							view.setHeight(nameHeight);
							if (hidden) {
								label.setText(label.getText() + " [OPTION DISABLED]");
								// -4802890 is 0xFFB6B6B6, the grey used for every label of a
								// disabled option.
								label.setTextColor(JFX.Colors.From32Bit(-4802890));
							}
							break;
						case 1:
							label.setText(option.ACRONYM);
							label.setFont((JFX.FontWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.FontWrapper(),
									(Font) _digitalfont.getObject()));
							if (hidden) {
								label.setTextColor(JFX.Colors.From32Bit(-4802890));
							}
							break;
						case 2:
							// Icon glyph marking the modified, the current or an unselected option
							if (par._value_hasbeenmodified && option.NAME.equals(modifiedName)) {
								label.setTextColor(JFX.Colors.From32Bit(-2293760));
								label.setText(BA.ObjectToString(Common.Chr(61473)));
							} else if (option.NAME.equals(currentName)) {
								label.setTextColor(JFX.Colors.From32Bit(-2293760));
								label.setText(BA.ObjectToString(Common.Chr(61842)));
							} else {
								label.setText(BA.ObjectToString(Common.Chr(61708)));
								label.setTextColor(JFX.Colors.From32Bit(-16777216));
							}
							// Runs after the marker choice so a disabled option always shows the
							// disabled glyph, even when it is the current or modified one.
							if (hidden) {
								label.setText(BA.ObjectToString(Common.Chr(61552)));
								label.setTextColor(JFX.Colors.From32Bit(-4802890));
							}
							break;
						case 3:
							if (hidden) {
								label.setTextColor(JFX.Colors.From32Bit(-4802890));
							}
							// An empty description takes no space; any other gets a fixed 21-pixel
							// line, however long the text.
							if (option.DESCRIPTION.equals("")) {
								view.setHeight(0.0);
								descriptionHeight = 0.0;
								break;
							}
							view.setHeight(21.0);
							descriptionHeight = 21.0;
							label.setText(option.DESCRIPTION);
							if (hidden) {
								label.setTextColor(JFX.Colors.From32Bit(-4802890));
							}
							break;
						default:
							break;
					}
				}
			}
			if (hidden) {
				item.setEnabled(false);
			} else {
				item.setEnabled(true);
			}
			if (!option.DESCRIPTION.trim().equals("")) {
				_setstyledtooltip(item, option.NAME + " : " + option.DESCRIPTION);
			}
			item.setColor(_color_expandedpanelbg);
			// Item height is name plus description plus one divider, e.g. 18 + 21 + 2 = 41.
			item.setHeight(nameHeight + descriptionHeight + clv._getdividersize());
			clv._add(item, option);
			// The divider is counted again for the total, so each item adds its height plus one
			// divider, e.g. 41 + 2 = 43.
			totalHeight = (int) (totalHeight + item.getHeight() + clv._getdividersize());
		}
		return totalHeight;
	}

    public static Common.ResumableSubWrapper _field_write(parameter _param, byte[] _data) throws Exception {
        ResumableSub_Field_Write rsub = new ResumableSub_Field_Write(null, _param, _data);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static Common.ResumableSubWrapper _field_writeallnextgen() throws Exception {
        ResumableSub_Field_WriteAllNextGen rsub = new ResumableSub_Field_WriteAllNextGen(null);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static Common.ResumableSubWrapper _field_writeallnextgen_old() throws Exception {
        ResumableSub_Field_WriteAllNextGen rsub = new ResumableSub_Field_WriteAllNextGen(null);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static String _findloadimage(String _name) throws Exception {
        // an empty name shows the placeholder image
        if (_name.trim().equals("")) {
            _imglogodevice.SetImage(JFX.LoadImage(_iconfilepath, "nodevice.png").getObject());
            return "";
        }
        // a plain image file name is loaded directly when it exists
        if (_name.trim().toLowerCase(Common.stringLocale).endsWith(".png")
                || _name.trim().toLowerCase(Common.stringLocale).endsWith(".jpg")) {
            // The file is looked up under the trimmed, lower-cased name. A mixed-case name only
            // resolves where file names are matched without regard to case. If no file exists, the
            // name falls through to the descriptor lookup.
            if (File.Exists(_iconfilepath, _name.trim().toLowerCase(Common.stringLocale))) {
                _imglogodevice.SetImage(JFX.LoadImage(_iconfilepath, _name.trim().toLowerCase(Common.stringLocale)).getObject());
                return "";
            }
        }
        // otherwise look the name up among the device descriptors
        int _last = _mbdescriptors.getSize() - 1;
        for (int _i = 0; _i <= _last; _i++) {
            _mbdescriptor _d = (_mbdescriptor) _mbdescriptors.Get(_i);
            // The lookup ignores case but does not trim, unlike the file-name checks above. A name
            // with surrounding spaces only matches a descriptor name with the same spaces.
            if (_d.name.toLowerCase(Common.stringLocale).equals(_name.toLowerCase(Common.stringLocale))) {
                // A descriptor whose image file is missing gets the placeholder. A match still
                // returns here instead of trying later descriptors.
                if (!File.Exists(_iconfilepath, _d.image)) {
                    _imglogodevice.SetImage(JFX.LoadImage(_iconfilepath, "nodevice.png").getObject());
                } else {
                    _imglogodevice.SetImage(JFX.LoadImage(_iconfilepath, _d.image).getObject());
                }
                return "";
            }
        }
        _imglogodevice.SetImage(JFX.LoadImage(_iconfilepath, "nodevice.png").getObject());
        return "";
    }

    public static String _flagpage(int _index, boolean _flagged) throws Exception {
        // The marker is two UTF-16 chars plus a space, so substring(_marker.length()) removes
        // exactly what the flagged branch added. Both branches check for it first, so flagging
        // twice or unflagging an unflagged tab leaves the title unchanged.
        String _marker = "\ud83d\udd01 ";
        // _index is a position in _tabpages, not in the tab pane. An index outside the list throws
        // here.
        TabPaneWrapper.TabWrapper _tab = (TabPaneWrapper.TabWrapper) AbsObjectWrapper.ConvertToWrapper(new TabPaneWrapper.TabWrapper(),
                (Tab) _tabpages.Get(_index));
        JavaObject _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _tab.getObject());
        // the tab title is shown by a label set as the tab graphic
        LabelWrapper _lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (Label) _jo.RunMethod("getGraphic", (Object[]) Common.Null));
        String _text = _lbl.getText();
        if (_flagged) {
            if (!_text.startsWith(_marker)) {
                _lbl.setText(_marker + _text);
            }
        } else if (_text.startsWith(_marker)) {
            _lbl.setText(_text.substring(_marker.length()));
        }
        return "";
    }

    public static String _getfilenamefrommenuitem(MenuItemWrapper.ConcreteMenuItemWrapper _item) throws Exception {
        new JavaObject().InitializeStatic("javafx.scene.control.MenuItem");
        JavaObject _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _item.getObject());
        JavaObject _popup = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _jo.RunMethod("getParentPopup", (Object[]) Common.Null));
        // the file name is stored in the properties of the parent popup
        return BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _popup.RunMethod("getProperties", (Object[]) Common.Null))).RunMethod("get", new Object[]{"FILENAME"}));
    }

    public static B4XViewWrapper _gettaggedcontrol(B4XViewWrapper _parent, String _tag) throws Exception {
        BA.IterableList _views = _parent.GetAllViewsRecursive();
        int _count = _views.getSize();
        for (int _i = 0; _i < _count; _i++) {
            B4XViewWrapper _v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _views.Get(_i));
            // The first view whose tag matches wins, in the order GetAllViewsRecursive returns
            // them. Duplicate tags are never reached.
            if (_v.getTag().equals(_tag)) {
                return _v;
            }
        }
        // When nothing matches, the caller gets a wrapper around null. It should check
        // IsInitialized before use.
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Null);
    }

    public static String _initbbcv() throws Exception {
        _bbcvstartuphelper._settextengine(_textengine);
        // hide both scroll bars of the startup helper view
        JavaObject _sv = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _bbcvstartuphelper._sv.getObject());
        JavaObject _policy = new JavaObject();
        String _policyclass = "javafx.scene.control.ScrollPane$ScrollBarPolicy";
        // Both scroll bars are set to NEVER, so the helper text must fit in the view's own area.
        _sv.RunMethod("setVbarPolicy", new Object[]{_policy.InitializeStatic(_policyclass).GetField("NEVER")});
        _sv.RunMethod("setHbarPolicy", new Object[]{_policy.InitializeStatic(_policyclass).GetField("NEVER")});
        _lblstartuphelper.setText(loc._alize("Welcome to") + " " + _appname + " v." + _appversion);
        String _intro = loc._alize("To get started, choose one of the following:");
        String _usbtitle = loc._alize("Connect a supported device via USB");
        String _usblink = loc._alize("Press the red button above to automatically scan and connect.");
        String _usbnote = loc._alize("Manual connection is available in Settings.");
        String _importtitle = loc._alize("Import a configuration File (.atr)");
        String _importlink = loc._alize("Drag the File into this window or Select File \u2192 Import Configuration.");
        String _newtitle = loc._alize("Create a new configuration");
        // The url tags USB, IMPORT and DEVICESELECT are fixed keys for the link handler. Only the
        // visible text is localized, so these keys must stay untranslated.
        _bbcvstartuphelper._settext(_intro + "\n\n\u2022 [b]" + _usbtitle + "[/b]\n[url=USB]" + _usblink + "[/url]\n" + _usbnote + "\n\n\u2022 [b]"
                + _importtitle + "[/b]\n[url=IMPORT]" + _importlink + "[/url]\n\n\u2022 [b]" + _newtitle + "[/b]\n[url=DEVICESELECT]"
                + loc._alize("Select a default device from the left dropdown menu to load its default values.")
                + "[/url]");
        return "";
    }

    public static void _initgraphics() throws Exception {
        new ResumableSub_InitGraphics(null).resume(ba, null);
    }

    public static Common.ResumableSubWrapper _ioready() throws Exception {
        ResumableSub_IOReady rsub = new ResumableSub_IOReady(null);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static void _parseincomingdata(byte[] _data) throws Exception {}

    public static boolean _ismaskedbyte(parameter _param) throws Exception {
        if (_param._mask != null && !_param._mask.trim().equals("")) {
            // A parameter counts as a masked byte only if it has a non-blank mask and its type is
            // one of the three byte names, in any case.
            String _ptype = _param._ptype.toLowerCase(Common.stringLocale);
            return _ptype.equals("ubyte") || _ptype.equals("byte") || _ptype.equals("sbyte");
        }
        return false;
    }

    public static void _lblglobalsettings_appfolder_mouseclicked(NodeWrapper.MouseEventWrapper _mouseevent) throws Exception {
        new ResumableSub_lblGlobalSettings_AppFolder_MouseClicked(null, _mouseevent).resume(ba, null);
    }

    public static void _lblpchanged_mouseclicked(NodeWrapper.MouseEventWrapper _mouseevent) throws Exception {
        new ResumableSub_lblPChanged_MouseClicked(null, _mouseevent).resume(ba, null);
    }

    public static String _lblstatus_mouseclicked(NodeWrapper.MouseEventWrapper _mouseevent) throws Exception {
        // If the log window is already showing, a click does nothing. Otherwise it is shown, and
        // the list is refreshed only if it exists.
        if (_logform.IsInitialized() && _logform.getShowing()) {
            return "";
        }
        _logform.Show();
        if (!_clvlogslist.IsInitialized()) {
            return "";
        }
        _clvlogslist._refresh();
        return "";
    }

    public static String _lblsupportedproductmanual_mouseclicked(NodeWrapper.MouseEventWrapper _mouseevent) throws Exception {
        LabelWrapper _lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (Label) Common.Sender(ba));
        // the label tag holds the link to open
        if (!_lbl.getTag().equals("")) {
            _toaster._show(loc._alize("Opening link in default browser"));
            _fx.ShowExternalDocument(BA.ObjectToString(_lbl.getTag()));
            _mouseevent.Consume();
        }
        return "";
    }

    public static String _logform_closerequest(NodeWrapper.ConcreteEventWrapper _event) throws Exception {
        return "";
    }

    public static String _logform_open() throws Exception {
        Common.LogImpl("0524289", "aperto logger", 0);
        return "";
    }

    public static String _logger(String _text) throws Exception {
        if (!_logslist.IsInitialized()) {
            _logslist.Initialize();
        }
        // An empty list means no entry has been logged yet, so a startup row with offset "0" goes
        // first. After that, the offset of each real entry is its 1-based count in _logslist.
        if (_logslist.getSize() == 0) {
            _logger_addlog(loc._alize("[STARTUP] Event logger initialized"), BA.NumberToString(0), 0);
        }
        Common.LogImpl("06094851", _text, 0);
        String _s = DateTime.Time(DateTime.getNow()) + "    " + _text;
        _lblstatus.setText(_s);
        B4XViewWrapper _cnv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                _pnlfoot.getObject());
        // flash the footer from light gray back to white
        _cnv.SetColorAnimated(100, -3355444, -1);
        _logslist.Add(_s);
        // The offset is taken after Add, so the first real entry gets "1". Example: two earlier
        // entries give the third one offset "3".
        _logger_addlog(_s, BA.NumberToString(_logslist.getSize()), 0);
        return "";
    }

    public static String _logger_addlog(String _text, String _offset, int _color) throws Exception {
        B4XViewWrapper _mt = B4XViewWrapper.XUI.CreatePanel(ba, "");
        _mt.SetLayoutAnimated(0, 0.0, 0.0, Common.DipToCurrent(600), Common.DipToCurrent(30));
        _mt.LoadLayout("SingleLog", ba);
        B4XViewWrapper _l = _mt.GetView(0);
        _l.setText(_text);
        // A colour of 0 means no highlight. Only such rows take part in the alternate shading,
        // which is based on the row count before the new row is added.
        if (_color != 0) {
            _l.setTextColor(_color);
        } else if (_clvlogslist._getsize() % 2 == 0) {
            // alternate rows get a white background
            _l.setColor(-1);
        }
        _clvlogslist._add(_mt, _offset);
        // The view always scrolls to the newest row, so the latest entry stays visible.
        _clvlogslist._scrolltoitem(_clvlogslist._getsize() - 1);
        return "";
    }

    public static String _loggerhighlight(String _text, int _color) throws Exception {
        if (!_logslist.IsInitialized()) {
            _logslist.Initialize();
        }
        if (_logslist.getSize() == 0) {
            // This matches _logger, but the first row is the fixed, untranslated text "LOG START"
            // instead of the localized startup message.
            _logger_addlog("LOG START", BA.NumberToString(0), 0);
        }
        Common.LogImpl("06225923", _text, 0);
        String _s = DateTime.Time(DateTime.getNow()) + "    " + _text;
        _lblstatus.setText(_s);
        B4XViewWrapper _cnv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                _pnlfoot.getObject());
        _cnv.SetColorAnimated(100, -3355444, -1);
        _logslist.Add(_s);
        // A nonzero _color is passed through, so this entry is drawn in that text colour and skips
        // the row shading.
        _logger_addlog(_s, BA.NumberToString(_logslist.getSize()), _color);
        return "";
    }

    /**
     * The text only goes to the log output and the status bar. It is never added to _logslist or
     * the list view, so it does not change the offsets of later entries.
     */
    public static String _loggernotrace(String _text) throws Exception {
        Common.LogImpl("06160385", _text, 0);
        String _s = DateTime.Time(DateTime.getNow()) + "    " + _text;
        _lblstatus.setText(_s);
        B4XViewWrapper _cnv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                _pnlfoot.getObject());
        _cnv.SetColorAnimated(100, -3355444, -1);
        return "";
    }

    public static String _main_keypressed_event(NodeWrapper.ConcreteEventWrapper _event) throws Exception {
        Reflection _reflect = new Reflection();
        _reflect.Target = _event.getObject();
        // ESCAPE closes any open dialog
        if (BA.ObjectToString(_reflect.RunMethod("getCode")).equals("ESCAPE")) {
            _event.Consume();
            if (_globalsettingsdialog.IsInitialized() && _globalsettingsdialog._getvisible()) {
                _globalsettingsdialog._close(0);
            }
            if (_supportedproductsdialog.IsInitialized() && _supportedproductsdialog._getvisible()) {
                _supportedproductsdialog._close(0);
            }
        }
        return "";
    }

    public static String _mainform_closed() throws Exception {
        Common.LogImpl("0655361", "goodbye mainform", 0);
        if (_sc.IsInitialized()) {
            _sc._killserial();
        }
        // The serial link is shut down before the application exits, so the port is not left held
        // by a running connection.
        Common.ExitApplication();
        return "";
    }

    public static String _mainform_resize(double _width, double _height) throws Exception {
        // The overlay is stretched to the new window size and re-centred. Each visible dialog is
        // resized to its own fixed size, 400 by 600 or 600 by 650.
        if (_loaderoverlay.IsInitialized()) {
            _loaderoverlay.SetLayoutAnimated(0, 0.0, 0.0, _width, _height);
            _centerloader();
        }
        if (_globalsettingsdialog.IsInitialized() && _globalsettingsdialog._getvisible()) {
            util._resizedialog(_globalsettingsdialog, 400.0, 600.0);
        }
        if (_supportedproductsdialog.IsInitialized() && _supportedproductsdialog._getvisible()) {
            util._resizedialog(_supportedproductsdialog, 600.0, 650.0);
        }
        return "";
    }

    public static boolean _mbdescriptors_load(String _filepath) throws Exception {
        JSONParser _jp = new JSONParser();
        // The list is cleared before reading. Any failure below returns false and leaves it empty,
        // so later lookups show only the placeholder image.
        _mbdescriptors.Initialize();
        String _jsonstr;
        try {
            _jsonstr = File.ReadString(File.getDirAssets(), _filepath);
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("01441802", BA.ObjectToString(Common.LastException(ba)), 0);
            return false;
        }
        BA.IterableList _mblist;
        try {
            _jp.Initialize(_jsonstr);
            // The file must hold a top-level JSON array. Any other shape throws and makes the load
            // fail.
            _mblist = _jp.NextArray();
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("01441811", BA.ObjectToString(Common.LastException(ba)), 0);
            return false;
        }
        int _count = _mblist.getSize();
        for (int _i = 0; _i < _count; _i++) {
            // Each array element must be a JSON object. Any other element type fails the cast and
            // aborts the load with an exception, not a false result.
            Map _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _mblist.Get(_i));
            _mbdescriptor _d = new _mbdescriptor();
            _d.Initialize();
            // Missing numeric keys default to -1 for id and subid and to 0 for id_offset, so -1
            // marks an absent id.
            _d.id = (int) BA.ObjectToNumber(_m.GetDefault("id", -1));
            _d.id_offset = (int) BA.ObjectToNumber(_m.GetDefault("id_offset", 0));
            _d.subid = (int) BA.ObjectToNumber(_m.GetDefault("subid", -1));
            // subid_offset is read from the key "subid_mboffset", not "subid_offset". A missing
            // key gives -1.
            _d.subid_offset = (int) BA.ObjectToNumber(_m.GetDefault("subid_mboffset", -1));
            _d.name = BA.ObjectToString(_m.GetDefault("name", "unknown"));
            _d.image = BA.ObjectToString(_m.GetDefault("image", "nodevice.png"));
            // Each localized field is normalized so callers can always read a Map keyed by
            // language code.
            Object _description = _m.Get("product_description");
            _d.product_description = _mbdescriptors_normalizelocalizedfield(_description,
                    loc._alize("No available product description"));
            _d.product_page = _mbdescriptors_normalizelocalizedfield(_m.Get("product_page"), "");
            _d.product_manual = _mbdescriptors_normalizelocalizedfield(_m.Get("product_manual"), "");
            _mbdescriptors.Add(_d);
        }
        return true;
    }

    public static Map _mbdescriptors_normalizelocalizedfield(Object _value, String _fallbackenglish) throws Exception {
        Map _langs = new Map();
        _langs.Initialize();
        // a map is already keyed by language; a plain string counts as English
        if (_value instanceof java.util.Map) {
            return (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _value);
        }
        if (_value instanceof String) {
            _langs.Put("en", _value);
        } else {
            _langs.Put("en", _fallbackenglish);
        }
        return _langs;
    }

    public static double _measuremultilinetextheight(JFX.FontWrapper _font, double _width, String _text) throws Exception {
        return BA.ObjectToNumber(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), getObject()))
                .RunMethod("MeasureMultilineTextHeight", new Object[]{_font.getObject(), _text, _width}));
    }
public static void  _menubarmain_action() throws Exception{
new ResumableSub_MenuBarMain_Action(null).resume(ba, null);
}
public static void  _menubarmain_backupimport() throws Exception{
new ResumableSub_MenuBarMain_BackupImport(null).resume(ba, null);
}
/**
 * Rebuilds File -> Load (item 1 of the File menu, a submenu) from Backup_PopulateList: one item per
 * backup or defaults entry, text and tag = the entry, raising Backup_MenuSelected_Action. Then the
 * enabled state of the device-dependent menu items is refreshed.
 */
public static String  _menubarmain_backuploadpopulate() throws Exception{
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _filemenu = null;
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _loadmenu = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi = null;
anywheresoftware.b4a.objects.collections.List _entries = null;
int _i = 0;
// Before Layout1 and the backup index exist there is nothing to show.
if (_menubarmain.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _backupmap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _defaultsmap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_filemenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
_filemenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu) _menubarmain.getMenus().Get((int) (0)));
_loadmenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
_loadmenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu) _filemenu.getMenuItems().Get((int) (1)));
_loadmenu.getMenuItems().Clear();
_entries = new anywheresoftware.b4a.objects.collections.List();
_entries = _backup_populatelist();
{
final int step9 = 1;
final int limit9 = (int) (_entries.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
_mi = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi.Initialize(ba,BA.ObjectToString(_entries.Get(_i)),"Backup_MenuSelected");
_mi.setTag(_entries.Get(_i));
_loadmenu.getMenuItems().Add((Object)(_mi.getObject()));
 }
};
if (_entries.getSize()==0) { 
_mi = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi.Initialize(ba,"("+loc._alize("No saved configurations")+")","");
_mi.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_loadmenu.getMenuItems().Add((Object)(_mi.getObject()));
 };
_menubarmain_toggleconnectedvoices();
return "";
}
/**
 * Help -> Download full documentation: opens the manual link of the loaded device.
 */
public static String  _menubarmain_downloadmanual() throws Exception{
if ((_connecteddevice._manual_download.trim()).equals("")) { 
_toaster._show(loc._alize("No documentation available for this device"));
if (true) return "";
 };
_toaster._show(loc._alize("Opening link in default browser"));
_fx.ShowExternalDocument(_connecteddevice._manual_download.trim());
return "";
}
/**
 * Help -> Product page: opens the product page of the loaded device.
 */
public static String  _menubarmain_openproductpage() throws Exception{
if ((_connecteddevice._product_page.trim()).equals("")) { 
_toaster._show(loc._alize("No product page available for this device"));
if (true) return "";
 };
_toaster._show(loc._alize("Opening link in default browser"));
_fx.ShowExternalDocument(_connecteddevice._product_page.trim());
return "";
}
/**
 * Enables the menu items that need a loaded device: File -> Save configuration and Export PDF
 * (items 0 and 4), Help -> Product page and Download full documentation (items 0 and 1, only when
 * the device has that link). Menus are addressed by position, as in SetLanguage.
 */
public static String  _menubarmain_toggleconnectedvoices() throws Exception{
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _filemenu = null;
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _helpmenu = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi = null;
boolean _loaded = false;
if (_menubarmain.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
// Device_Load sets device_loaded before calling this; the save itself still refuses without
// loaded values (Backup_Save).
_loaded = _statoprog._device_loaded && _connecteddevice.IsInitialized();
_filemenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
_filemenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu) _menubarmain.getMenus().Get((int) (0)));
_helpmenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
_helpmenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu) _menubarmain.getMenus().Get((int) (2)));
_mi = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _filemenu.getMenuItems().Get((int) (0)));
_mi.setEnabled(_loaded);
_mi = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _filemenu.getMenuItems().Get((int) (4)));
_mi.setEnabled(_loaded);
_mi = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _helpmenu.getMenuItems().Get((int) (0)));
_mi.setEnabled(_loaded && (_connecteddevice._product_page.trim()).equals("")==anywheresoftware.b4a.keywords.Common.False);
_mi = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _helpmenu.getMenuItems().Get((int) (1)));
_mi.setEnabled(_loaded && (_connecteddevice._manual_download.trim()).equals("")==anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Opens a PDF written by PDF_Generate with the system viewer.
 */
public static String  _openpdf(String _file,String _folder) throws Exception{
anywheresoftware.b4j.object.JavaObject _jf = null;
if (anywheresoftware.b4a.keywords.Common.File.Exists(_folder,_file)==anywheresoftware.b4a.keywords.Common.False) { 
_toaster._show(loc._alize("PDF file not found")+": "+_file);
if (true) return "";
 };
_logger(loc._alize("[PDF] File saved")+": "+anywheresoftware.b4a.keywords.Common.File.Combine(_folder,_file));
_jf = new anywheresoftware.b4j.object.JavaObject();
_jf.InitializeNewInstance("java.io.File",new Object[]{(Object)(_folder),(Object)(_file)});
_fx.ShowExternalDocument(BA.ObjectToString(_jf.RunMethodJO("toURI",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("toString",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Recomputes the locks of parameters whose "readonly" or "hide" is set: "1"/"true"/"yes" locks; a
 * value naming other parameters (P_5[0=true,1=false]) is resolved with the current values.
 * Field_Lock runs only when a panel's state changes, since it also collapses an expanded panel.
 */
public static String  _parlist_updatelocks() throws Exception{
de.zalvorix.wpemg.parameter _par = null;
anywheresoftware.b4a.objects.B4XViewWrapper _panel = null;
String _ro = "";
String[] _conds = null;
boolean _locked = false;
int _i = 0;
int _j = 0;
if (_connecteddevice.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _connecteddevice._parametri.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
{
final int step8 = 1;
final int limit8 = (int) (_connecteddevice._parametri.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_par = (de.zalvorix.wpemg.parameter)(_connecteddevice._parametri.Get(_i));
_conds = new String[]{_par._readonly.trim(),_par._hide.trim()};
if ((_conds[(int) (0)]+_conds[(int) (1)]).equals("")) { 
if (true) continue;};
_locked = anywheresoftware.b4a.keywords.Common.False;
for (_j = 0; _j <= (int) (_conds.length-1); _j++) {
_ro = _conds[_j];
if (_ro.contains("_")) { 
_ro = valueparsing._arytparser(_ro);};
_ro = _ro.trim().toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale);
_locked = _locked || (_ro).equals("1") || (_ro).equals("true") || (_ro).equals("yes");
}
_panel = _field_findhostpanel(_par._pnumber);
if (_panel.IsInitialized() && _panel.getEnabled()==_locked) { 
_field_lock(_par._pnumber,_locked);};
 }
};
return "";
}
public static Common.ResumableSubWrapper  _parlist_updatevalues() throws Exception{
ResumableSub_ParList_UpdateValues rsub = new ResumableSub_ParList_UpdateValues(null);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper  _parse(String _filename) throws Exception{
ResumableSub_Parse rsub = new ResumableSub_Parse(null,_filename);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}

	/**
	 * Genera il PDF di backup della configurazione del dispositivo connesso.
	 * 
	 * <p><b>Processo di generazione:</b></p>
	 * <ol>
	 *   <li>Impostazione del formato date</li>
	 *   <li>Configurazione proprietà, font, colori e dimensioni pagina</li>
	 *   <li>Inserimento header con data, logo, nome e versione firmware del dispositivo</li>
	 *   <li>Scansione della groupmap del dispositivo connesso</li>
	 *   <li>Generazione sezioni per ogni gruppo di parametri</li>
	 *   <li>Inserimento tabelle di configurazione (se presenti)</li>
	 *   <li>Aggiunta di footer con numerazione pagine</li>
	 *   <li>Scelta del file di destinazione, salvataggio e apertura del PDF</li>
	 * </ol>
	 * 
	 * <p><b>Formattazione gruppi:</b></p>
	 * <ul>
	 *   <li>Header gruppo in grassetto tra due linee</li>
	 *   <li>Parametri su quattro colonne: numero, acronimo, nome, valore</li>
	 *   <li>Esclusione dei parametri "UI_"</li>
	 *   <li>Esclusione gruppi "utilities" e "tables"</li>
	 * </ul>
	 * 
	 * @throws Exception Per errori generici durante generazione PDF
	 */
	public static String  _pdf_generate() throws Exception{
		String _nomefilebackup = "";
		double _ypos = 0;
		String _versionestring = "";
		BA.IterableList _groups = null;
		int _groupcount = 0;
		int _g = 0;
		String _gr = "";
		List _t = null;
		int _lastparameter = 0;
		int _i = 0;
		parameter _p1 = null;
		String _value = "";
		String _ora = "";
		String _min = "";
		String _datetime = "";
		cpdf _pdf = null;
		float _mmtopt = 0f;
		double _leftmargin = 0;
		double _textwidth = 0;
		double _xstandardcolumnnumber_number = 0;
		double _xstandardcolumnnumber_acronym = 0;
		double _xstandardcolumnnumber_desc = 0;
		double _xstandardcolumnnumber_value = 0;
		double _xstandardcolumntable = 0;
		List _tabella_input = null;
		List _tabella_output = null;
		List _tabella_omni = null;
		int _pagecount = 0;
		int _numpages = 0;
		FileChooserWrapper _fc = null;
		int _ii = 0;
		String _folder = "";
		String _filename = "";

		// This sets the global date format, which is used by the date in the header line and by
		// any later DateTime.Date call.
		DateTime.setDateFormat("dd.MM.yyyy");
		_ora = BA.NumberToString(DateTime.GetHour(DateTime.getNow()));
		_min = BA.NumberToString(DateTime.GetMinute(DateTime.getNow()));
		_datetime = _ora+":"+_min+"  -  "+DateTime.Date(DateTime.getNow());

		_pdf = new cpdf();
		// fattore di conversione da millimetri a punti
		_mmtopt = 2.84F;
		// With 2.84 pt per mm, the margin is 10 mm = 28.4 pt and the text width is 200 mm = 568
		// pt. The columns therefore start at 36.4, 76.4, 116.4 and 316.4 pt.
		_leftmargin = 10.0F*_mmtopt;
		_textwidth = 200.0F*_mmtopt;
		// posizioni orizzontali delle colonne: numero, acronimo, nome, valore
		_xstandardcolumnnumber_number = _leftmargin+8.0;
		_xstandardcolumnnumber_acronym = _xstandardcolumnnumber_number+40.0;
		_xstandardcolumnnumber_desc = _xstandardcolumnnumber_acronym+40.0;
		_xstandardcolumnnumber_value = _xstandardcolumnnumber_desc+200.0;
		_xstandardcolumntable = _xstandardcolumnnumber_value+100.0;

		_pdf._initialize(ba,"pt");
		_pdf._sproperty(_pdf._propertyauthor,_appname+" v."+_appversion)
				._sproperty(_pdf._propertytitle,_connecteddevice._txtname+" Backup Configuration")
				._sproperty(_pdf._propertykeywords,"PDF,Backup");
		_pdf._pageadd(_pdf._pagesizea4portraitwidth,_pdf._pagesizea4portraitheight);
		_pdf._sx(10.0F*_mmtopt)._sy(287.0F*_mmtopt);
		_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,10,_pdf._colorblack);
		_pdf._outtextflow(_leftmargin,_textwidth,_pdf._alignleft,"Configuration generated by "+_appname+" v."+_appversion+" at "+_datetime+"\n");
		try {
			// If the logo cannot be loaded, the error is logged and the PDF is still generated
			// without it.
			_pdf._outimage(_iconfilepath,"logopdf.png",357,773,228,69);
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("08585256",BA.ObjectToString(Common.LastException(ba)),0);
		}
		Common.LogImpl("08585259","gx="+BA.NumberToString(_pdf._gx())+"gy="+BA.NumberToString(_pdf._gy()),0);

		// versione firmware nel formato "x.yy"
		_versionestring = _connecteddevice._firmwarerev;
		// Inserts a dot after the first digit when the revision has more than two characters, for
		// example "123" becomes "1.23". "12" is kept as it is and shown as " v.12", and an empty
		// revision adds nothing to the title.
		if (_versionestring.length()>2) {
			_versionestring = _versionestring.substring(0,1)+"."+_versionestring.substring(1);
		}
		if (_versionestring.length()>0) {
			_versionestring = " v."+_versionestring;
		}
		_pdf._sx(_leftmargin)._sy(750.0);
		_pdf._sfont(_pdf._fonthelvetica,_pdf._fontbold,20,_pdf._colorblack);
		_pdf._outtextflow(_leftmargin,_textwidth,_pdf._aligncenter,_connecteddevice._txtname+_versionestring);

		_ypos = _pdf._gy();
		_groups = _connecteddevice._groupmap.Keys();
		_groupcount = _groups.getSize();
		for (_g = 0; _g < _groupcount; _g++) {
			_gr = BA.ObjectToString(_groups.Get(_g));
			_t = new List();
			_t = (List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) _connecteddevice._groupmap.Get(_gr));
			// A group is printed only if its list is initialized and not empty. The "utilities"
			// and "tables" groups are skipped without regard to letter case.
			if (_t.IsInitialized() && _t.getSize()>0 && _gr.toLowerCase(Common.stringLocale).equals("utilities") == false && _gr.toLowerCase(Common.stringLocale).equals("tables") == false) {
				// A group starts on a new page when its header would fall below 150 pt. Otherwise
				// it leaves a 40 pt gap below the previous content.
				if (_ypos<150) {
					_pdf._pageadd(_pdf._pagesizea4portraitwidth,_pdf._pagesizea4portraitheight);
					_ypos = 800;
				} else {
					_ypos = _ypos-40;
				}
				_pdf._sfont(_pdf._fonthelvetica,_pdf._fontbold,16,_pdf._colorpixsysblue);
				_pdf._outline(_leftmargin,_ypos+13,_textwidth,_ypos+13);
				_pdf._outline(_leftmargin,_ypos-4,_textwidth,_ypos-4);
				_pdf._outtext(_leftmargin,_ypos,_gr);
				_lastparameter = _t.getSize()-1;
				for (_i = 0; _i <= _lastparameter; _i++) {
					_p1 = (parameter)(_t.Get(_i));
					// Parameters whose number starts with "UI_" are not printed. Each printed row
					// moves 16 pt down the page.
					if (_p1._pnumber.startsWith("UI_")==Common.False) {
						_ypos = _ypos-16;
						_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,10,_pdf._colorgray);
						_pdf._outtext(_xstandardcolumnnumber_number,_ypos,_p1._pnumber);
						_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,10,_pdf._colorred);
						_pdf._outtext(_xstandardcolumnnumber_acronym,_ypos,_p1._acronym);
						_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,12,_pdf._colorblack);
						_pdf._outtext(_xstandardcolumnnumber_desc,_ypos,_p1._pname);
						_value = "";
						if (_p1._uitype.equals("spinner")) {
							_value = _p1._option_getname(Common.True,Common.False);
						} else {
							if (_p1._value_hasbeenmodified) {
								// i valori modificati sono marcati con un simbolo davanti
								_value = BA.ObjectToString(Common.Chr((int) (0xf004)))+_p1._getmodifiedvalue();
							} else {
								_value = _p1._getdisplayedvalue();
							}
						}
						_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,12,_pdf._colorred);
						_pdf._outtext(_xstandardcolumnnumber_value,_ypos,_value);
						Common.LogImpl("08585322",_p1._pnumber+" -> "+BA.NumberToString(_ypos),0);
						// The check runs after the row is drawn, so a row can be printed down to
						// just above 43 pt before the next one moves to a new page that starts at
						// 800 pt.
						if (_ypos<43) {
							_pdf._pageadd(_pdf._pagesizea4portraitwidth,_pdf._pagesizea4portraitheight);
							_ypos = 800;
						}
					}
				}
			}
		}

		// Configuration tables are added only for main_id 650 with sub_id 0 (input and output
		// tables) or for main_id 651 (one table). Each one is printed only if its export list is
		// not empty.
		if (_connecteddevice._main_id==650 && _connecteddevice._sub_id==0) {
			_tabella_input = new List();
			_tabella_input = _tabella_input_cnv520_21ad_pnetrtu._backup_export_pdflist();
			_tabella_output = new List();
			_tabella_output = _tabella_output_cnv520_21ad_pnetrtu._backup_export_pdflist();
			if (_tabella_input.IsInitialized() && _tabella_input.getSize()>0) {
				_pdf_printtable(_pdf,_tabella_input,_tabella_input_cnv520_21ad_pnetrtu._table_name);
			}
			if (_tabella_output.IsInitialized() && _tabella_output.getSize()>0) {
				_pdf_printtable(_pdf,_tabella_output,_tabella_output_cnv520_21ad_pnetrtu._table_name);
			}
		} else if (_connecteddevice._main_id==651) {
			_tabella_omni = new List();
			_tabella_omni = _tabella_omni_cnv520_21ad_tcpsl._backup_export_pdflist();
			if (_tabella_omni.IsInitialized() && _tabella_omni.getSize()>0) {
				_pdf_printtable(_pdf,_tabella_omni,_tabella_omni_cnv520_21ad_tcpsl._table_name);
			}
		}

		// numerazione delle pagine nel footer
		_pagecount = _pdf._gpagescount();
		// Pages are numbered only after all content has been added, so the total in "n / total"
		// includes the table pages.
		for (_numpages = 1; _numpages <= _pagecount; _numpages++) {
			_pdf._spage(_numpages);
			_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,8,_pdf._colorblack);
			// The page number goes half the page width across and 15 pt from the bottom.
			_pdf._outtext(Common.Abs(_pdf._pagesizea4portraitwidth)/(double)2,15,BA.NumberToString(_numpages)+" / "+BA.NumberToString(_pdf._gpagescount()));
		}

		_fc = new FileChooserWrapper();
		_fc.Initialize();
		_fc.setInitialDirectory(statoprog._userdatafolder);
		_fc.setInitialFileName(_connecteddevice._txtname+".pdf");
		_fc.SetExtensionFilter("Portable Document Format",Common.ArrayToList(new String[]{"*.pdf"}));
		_nomefilebackup = _fc.ShowSave(_mainform);
		// If the dialog is cancelled, the empty name ends the method here, so nothing is saved or
		// opened.
		if (_nomefilebackup.trim().equals("")) {
			return "";
		}
		// The check is case-sensitive, so a name ending in ".PDF" gets ".pdf" appended as well.
		if (_nomefilebackup.endsWith(".pdf")==Common.False) {
			_nomefilebackup = _nomefilebackup+".pdf";
		}
		// The chosen path is split at its last separator, "\" or "/": the text before it becomes the
		// folder and the text after it the file name passed to _savepdf and _openpdf.
		_ii = (int) Common.Max(_nomefilebackup.lastIndexOf("\\"),_nomefilebackup.lastIndexOf("/"));
		_folder = _nomefilebackup.substring(0,_ii);
		_filename = _nomefilebackup.substring(_ii+1);
		_savepdf(_pdf,_filename,_folder,_pdf._compressalways);
		_openpdf(_filename,_folder);
		return "";
	}

	/**
	 * Stampa una tabella su nuove pagine orizzontali del PDF.
	 * 
	 * <p>La prima riga della lista contiene le intestazioni, le altre i valori;
	 * i campi di ogni riga sono separati da ";". "[TRUE]" viene stampato come "X",
	 * "[FALSE]" come cella vuota e i testi troppo lunghi vengono troncati con "...".</p>
	 */
	public static String  _pdf_printtable(cpdf _pdf,List _tabella,String _titolotabella) throws Exception{
		String[] _intestazioni = null;
		int _numcolonne = 0;
		float _mmtopt = 0f;
		double _leftmargin = 0;
		double _rightmargin = 0;
		double _topmargin = 0;
		double _bottommargin = 0;
		double _rowheight = 0;
		double _headerheight = 0;
		double _fontsize_header = 0;
		double _fontsize_row = 0;
		double _starty = 0;
		double _tablewidth = 0;
		double _columnwidth = 0;
		double _y = 0;
		double _startx = 0;
		double _linex = 0;
		int _i = 0;
		int _j = 0;
		int _lastrow = 0;
		int _lastcolumn = 0;
		String[] _riga = null;
		String _valore = "";
		String _testo_adattato = "";
		cpdf._tpdftextsize _ptextsize = null;

		// The list must hold at least the header row and one data row. Otherwise nothing is
		// printed and no page is added.
		if (_tabella.IsInitialized()==Common.False || _tabella.getSize()<2) {
			Common.LogImpl("08781826","Tabella vuota o non valida",0);
			return "";
		}

		_mmtopt = 2.84F;
		_leftmargin = 10.0F*_mmtopt;
		// The right edge is 287 mm = 815.08 pt, so the table is 786.68 pt wide. With 4 columns,
		// for example, each column is about 196.67 pt.
		_rightmargin = 287.0F*_mmtopt;
		_topmargin = 15.0F*_mmtopt;
		_bottommargin = 15.0F*_mmtopt;
		_rowheight = 16.0;
		_headerheight = 20.0;
		_fontsize_header = 8.0;
		_fontsize_row = 7.0;

		_pdf._pageadd(_pdf._pagesizea4landscapewidth,_pdf._pagesizea4landscapeheight);
		// posizione verticale iniziale della tabella su ogni pagina
		_starty = 580.0;
		// A title moves the table 30 pt down, and every later page starts at the same reduced
		// height.
		if (_titolotabella.equalsIgnoreCase("")==Common.False) {
			_pdf._sfont(_pdf._fonthelvetica,_pdf._fontbold,14,_pdf._colorblack);
			_pdf._outtext(_leftmargin,_starty,_titolotabella);
			_starty = _starty-30;
		}

		_intestazioni = Regex.Split(";",BA.ObjectToString(_tabella.Get(0)));
		_numcolonne = _intestazioni.length;
		_tablewidth = _rightmargin-_leftmargin;
		_columnwidth = _tablewidth/_numcolonne;
		_y = _starty;

		_pdf._sfont(_pdf._fonthelvetica,_pdf._fontbold,_fontsize_header,_pdf._colorblack);
		_pdf._sfillcolor(new double[]{0.9,0.9,0.9});
		_pdf._sdrawcolor(_pdf._colorblack);
		_pdf._sdrawwidth(0.5);
		// Header and row rectangles start 3 pt below the text baseline so the text sits inside
		// them.
		_pdf._outrectangle(_leftmargin,_y-3,_tablewidth,_headerheight,_pdf._rectangleborderandfill);
		for (_i = 0; _i <= _numcolonne-1; _i++) {
			_pdf._outtext(_leftmargin+_i*_columnwidth+2,_y,_intestazioni[_i]);
			if (_i<_numcolonne-1) {
				_linex = _leftmargin+(_i+1)*_columnwidth;
				_pdf._outline(_linex,_y-3,_linex,_y+_headerheight-3);
			}
		}
		_y = _y-_headerheight;

		_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,_fontsize_row,_pdf._colorblack);
		_pdf._sfillcolor(_pdf._colorwhite);

		_lastrow = _tabella.getSize()-1;
		for (_j = 1; _j <= _lastrow; _j++) {
			// A new page begins when the next row would go below 42.6 + 16 = 58.6 pt. The header
			// is then drawn again at the same starting height.
			if (_y<0+_bottommargin+_rowheight) {
				// nuova pagina: si ripete l'intestazione
				_pdf._pageadd(_pdf._pagesizea4landscapewidth,_pdf._pagesizea4landscapeheight);
				_y = _starty;
				_pdf._sfont(_pdf._fonthelvetica,_pdf._fontbold,_fontsize_header,_pdf._colorblack);
				_pdf._sfillcolor(new double[]{0.9,0.9,0.9});
				_pdf._outrectangle(_leftmargin,_y-3,_tablewidth,_headerheight,_pdf._rectangleborderandfill);
				for (_i = 0; _i <= _numcolonne-1; _i++) {
					_pdf._outtext(_leftmargin+_i*_columnwidth+2,_y,_intestazioni[_i]);
					if (_i<_numcolonne-1) {
						_linex = _leftmargin+(_i+1)*_columnwidth;
						_pdf._outline(_linex,_y-3,_linex,_y+_headerheight-3);
					}
				}
				_y = _y-_headerheight;
				_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,_fontsize_row,_pdf._colorblack);
				_pdf._sfillcolor(_pdf._colorwhite);
			}

			// righe alternate con sfondo grigio chiaro
			if (_j%2==0) {
				_pdf._sfillcolor(new double[]{0.95,0.95,0.95});
			} else {
				_pdf._sfillcolor(_pdf._colorwhite);
			}
			_pdf._outrectangle(_leftmargin,_y-3,_tablewidth,_rowheight,_pdf._rectangleborderandfill);

			_riga = Regex.Split(";",BA.ObjectToString(_tabella.Get(_j)));
			_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,_fontsize_row,_pdf._colorblack);
			// A row with fewer fields than there are headers fills only its own cells. Extra
			// fields beyond the header count are ignored.
			_lastcolumn = (int) Common.Min(_numcolonne-1,_riga.length-1);
			for (_i = 0; _i <= _lastcolumn; _i++) {
				_startx = _leftmargin+_i*_columnwidth+2;
				_valore = _riga[_i];
				if (_valore.equals("[TRUE]")) {
					_pdf._sfont(_pdf._fonthelvetica,_pdf._fontbold,10,_pdf._colorblack);
					_pdf._outtext(_startx,_y,"X");
					_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,_fontsize_row,_pdf._colorblack);
				} else if (_valore.equals("[FALSE]")) {
					_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,10,_pdf._colorblack);
					_pdf._outtext(_startx,_y,"");
					_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,_fontsize_row,_pdf._colorblack);
				} else {
					_testo_adattato = _valore;
					_ptextsize = _pdf._gtextsize(_testo_adattato);
					// accorcia il testo finché, con "...", entra nella colonna
					while (_ptextsize.fWidth>_columnwidth-4.0 && _testo_adattato.length()>0) {
						_testo_adattato = _testo_adattato.substring(0,_testo_adattato.length()-1);
						_ptextsize = _pdf._gtextsize(_testo_adattato+"...");
					}
					// "..." is added only if characters were actually removed.
					if (_testo_adattato.length()<_valore.length()) {
						_testo_adattato = _testo_adattato+"...";
					}
					_pdf._outtext(_startx,_y,_testo_adattato);
				}
				if (_i<_numcolonne-1) {
					_linex = _leftmargin+(_i+1)*_columnwidth;
					_pdf._outline(_linex,_y-3,_linex,_y+_rowheight-3);
				}
			}
			_y = _y-_rowheight;
		}
		_pdf._outline(_leftmargin,_y,_rightmargin,_y);
		return "";
	}

	/**
	 * The handler runs as a resumable sub, so it can wait and continue later without blocking the
	 * UI thread.
	 */
	public static void  _pnlconnect_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
		ResumableSub_pnlConnect_MouseClicked rsub = new ResumableSub_pnlConnect_MouseClicked(null,_event);
		rsub.resume(ba, null);
	}

	public static void initializeProcessGlobals() {
		// The flag is set before the calls. If one of them fails, the initializers are not run
		// again, and the error is passed on as a RuntimeException.
		if (!processGlobalsRun) {
			processGlobalsRun = true;
			try {
				cssutils._process_globals();
				dateutils._process_globals();
				_process_globals();
				util._process_globals();
				modbus._process_globals();
				statoprog._process_globals();
				valueparsing._process_globals();
				crypt._process_globals();
				loc._process_globals();
				pixsysspecifics._process_globals();
				spazza._process_globals();
				b4xcollections._process_globals();
				httputils2service._process_globals();
				xuiviewsutils._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

    /**
     * Resets every process-wide global to a fresh instance or a default value. Controls are only
     * created here, not initialized; they stay unusable until a layout or initialize call fills
     * them.
     */
    public static String _process_globals() throws Exception{
_txtfaryt = new TextInputControlWrapper.TextFieldWrapper();
_btntestaryt = new ButtonWrapper();
_mainform = new Form();
_logform = new Form();
_tableform = new Form();
_remotedevicesform = new Form();
_fx = new JFX();
_sp = new Serial();
_kvs = new keyvaluestore();
_astream = new AsyncStreams();
_xui = new B4XViewWrapper.XUI();
_sc = new serialconnection();
_bc = new ByteConverter();
_toaster = new bctoast();
_appname = "";
_appname_mobile = "";
// This version string is fixed here and is not read from any external file.
_appversion = "1.36";
_appvendor = "Example Vendor Ltd";
_tabwidth = 200.0;
_tabheight = 25.0;
_tabfontsize = (int) (14);
_tabimagesize = 48.0;
_var_field_min_height = (int) (40);
// These paths are relative, so they resolve against the process working directory, not the
// location of the jar.
_xmlfilepath = "../files/cryptedxmls";
_defaultsfilepath = "../files/atr";
_iconfilepath = "../files/icons";
_json_devices_filename = "devices.json";
_menus_autoconnect = anywheresoftware.b4a.keywords.Common.True;
_menus_autoselect = anywheresoftware.b4a.keywords.Common.True;
_digitalfont = new B4XViewWrapper.B4XFont();
_digitalvaluefont = new B4XViewWrapper.B4XFont();
_digitalfont_title = new B4XViewWrapper.B4XFont();
_groupfont = new B4XViewWrapper.B4XFont();
// Colors are packed as ARGB ints. The leading ff makes each color fully opaque.
_color_pixsysblue = (int) (0xff333366);
_color_expandedpanelbg = (int) (0xfff5f7fb);
// The selected and normal tab styles differ only in background color. Both keep the same focus
// color, so tabs do not change their focus ring when selected.
_tab_style_selected = "-fx-background-color: lightgray;-fx-focus-color: darkblue";
_tab_style_normal = "-fx-background-color: white;-fx-focus-color: darkblue";
_tabhost = new TabPaneWrapper();
_tabpages = new List();
_cmbbaudrate = new ComboBoxWrapper();
_cmbports = new ComboBoxWrapper();
_lblstatus = new LabelWrapper();
_btnqueryall = new ButtonWrapper();
_tglautoconnect = new ButtonWrapper.ToggleButtonWrapper();
_lblport = new LabelWrapper();
_lblbaudrate = new LabelWrapper();
_lbladdress = new LabelWrapper();
_menubarmain = new MenuItemWrapper.MenuBarWrapper();
_pnlfoot = new PaneWrapper.ConcretePaneWrapper();
_lblfootconnection = new LabelWrapper();
_edtslaveaddress = new TextInputControlWrapper.TextFieldWrapper();
_lblfoot_connectionled = new LabelWrapper();
_spndeviceselection = new b4xcombobox();
_portlist = new List();
// A placeholder device object exists from startup, so code that reads main_id or sub_id before any
// connection sees this object's default values, not null.
_connecteddevice = new device();
_configurationlisten = new List();
_configurationlistit = new List();
_mbdescriptors = new List();
_lastclickedclvfield = new B4XViewWrapper();
_lastmaximizedparameter = new parameter();
_lasttab = new TabPaneWrapper.TabWrapper();
_eventtimer = new Timer();
// Blink timing starts from zero, so the first comparison against the current time always counts as
// elapsed.
_lastblink = 0.0;
_backupmap = new Map();
_defaultsmap = new Map();
_lblsupportedproducts_title = new LabelWrapper();
_clvsupportedproducts = new customlistview();
_lblsupportedproductlisting = new LabelWrapper();
_imgsupportedproductlisting = new ImageViewWrapper();
_lblsupportedproductdescription = new LabelWrapper();
_lblsupportedproductmanual = new LabelWrapper();
_clvgroup = new customlistview();
_lblpnumber = new LabelWrapper();
_edtvalue = new b4xfloattextfield();
_cmbvalue = new ComboBoxWrapper();
_lblpchanged = new LabelWrapper();
_btnwriteall = new ButtonWrapper();
_loader = new B4XViewWrapper();
_clvlogslist = new customlistview();
_lbltitleloglist = new LabelWrapper();
_logslist = new List();
_pnlconnectioncustom = new B4XViewWrapper();
_pnlreadwrite = new B4XViewWrapper();
_pnldeviceselection = new B4XViewWrapper();
_pnlconnect = new PaneWrapper.ConcretePaneWrapper();
_lblconnecttop = new LabelWrapper();
_lblconnectbot = new LabelWrapper();
_lblparinfopnumber = new LabelWrapper();
_lblparinfoacronym = new LabelWrapper();
_lblparinfoname = new LabelWrapper();
_lblparinfodecs = new LabelWrapper();
_lblparinfomax = new LabelWrapper();
_lblparinfomin = new LabelWrapper();
_lblparinfohelp = new LabelWrapper();
_clvinnerspinner = new customlistview();
_lbldeviceselectioncover = new LabelWrapper();
_pnlparinfoheader = new B4XViewWrapper();
_lblparinfonumbersengunit = new LabelWrapper();
_edtparinfonumbersset = new TextInputControlWrapper.TextFieldWrapper();
_imglogodevice = new ImageViewWrapper();
_dragpanel_mainform = new B4JDragToMePaneView();
_lblgroup = new LabelWrapper();
_rdvisuconfiguration = new b4xradiobutton();
_rdvisulivedata = new b4xradiobutton();
_pnlvisuselector = new PaneWrapper.ConcretePaneWrapper();
_pnllivedata = new PaneWrapper.ConcretePaneWrapper();
_lblconnecttype = new LabelWrapper();
_lblconnectlink = new LabelWrapper();
_pnlextendedinfo = new PaneWrapper.ConcretePaneWrapper();
_lblextendeddescription = new LabelWrapper();
_lblwritemodifiedcounter = new LabelWrapper();
_globalsettingsdialog = new b4xdialog();
_supportedproductsdialog = new b4xdialog();
_b4xloadingindicator1 = new b4xloadingindicator();
_udpmodbus = new udpmb();
_clvtablehost = new customlistview();
_lblglobalsettings_appfolderheader = new LabelWrapper();
_lblglobalsettings_pollingtimeout = new LabelWrapper();
_lblglobalsettings_pollinginterval = new LabelWrapper();
_lblglobalsettings_title = new LabelWrapper();
_edtglobalsettings_pollingtimeout = new TextInputControlWrapper.TextFieldWrapper();
_edtglobalsettings_pollinginterval = new TextInputControlWrapper.TextFieldWrapper();
_lblglobalsettings_appfolder = new LabelWrapper();
_lblglobalsettings_remotediscovery = new LabelWrapper();
_swglobalsettings_remotediscovery = new b4xswitch();
_swglobalsettings_autoread = new b4xswitch();
_lblglobalsettings_autoread = new LabelWrapper();
_lblglobalsettings_linechartsessionrestore = new LabelWrapper();
_lblglobalsettings_xaxys = new LabelWrapper();
_swglobalsettings_linechartsessionrestore = new b4xswitch();
_xcmbglobalsettings_xaxys = new b4xcombobox();
_lblglobalsettings_linechartglobalsync = new LabelWrapper();
_swglobalsettings_linechartglobalsync = new b4xswitch();
_lblglobalsettings_linechartpollingspeed = new LabelWrapper();
_edtglobalsettings_linechartpollingspeed = new TextInputControlWrapper.TextFieldWrapper();
_clvremotedevices = new customlistview();
_btnshowremotedevices = new ButtonWrapper();
_lblremotedevice_port = new LabelWrapper();
_lblremotedevice_model = new LabelWrapper();
_lblremotedevice_fwrev = new LabelWrapper();
_lblremotedevice_name = new LabelWrapper();
_lblremotedevice_ip = new LabelWrapper();
_lblremotedevice_mac = new LabelWrapper();
_lblremotedevice_notes = new LabelWrapper();
_lblremotedevice_connectdisconnect = new LabelWrapper();
_pnlremotedevicesavailable = new PaneWrapper.ConcretePaneWrapper();
_tabella_input_cnv520_21ad_pnetrtu = new tabella_cnv520_21ad_pnetrtu();
_tabella_output_cnv520_21ad_pnetrtu = new tabella_cnv520_21ad_pnetrtu();
_tabella_omni_cnv520_21ad_tcpsl = new tabella_cnv520_21ad_tcpsl();
_pnlremotedeviceslisting = new PaneWrapper.ConcretePaneWrapper();
_btntest = new ButtonWrapper();
_chkusebroadcast = new CheckboxWrapper();
_cmbremotedevicesform_netinterfaces = new ComboBoxWrapper();
_imgremotedevice_image = new ImageViewWrapper();
_btngraphs = new ButtonWrapper();
_lblmenutitle_files = new LabelWrapper();
_lblmenutitle_plotter = new LabelWrapper();
_lblmenutitle_remotedevices = new LabelWrapper();
_lblmenutitle_communication = new LabelWrapper();
_lblmenutitle_globals = new LabelWrapper();
_lblparmodbusoffset = new LabelWrapper();
_lblparmodbussize = new LabelWrapper();
_lbl_remotedevicesform_netinterfaces_title = new LabelWrapper();
_btnloadingcancel = new ButtonWrapper();
_lblloading = new LabelWrapper();
_loaderoverlay = new B4XViewWrapper();
_loaderbox = new B4XViewWrapper();
_pnlstartuphelper = new PaneWrapper.ConcretePaneWrapper();
_textengine = new bctextengine();
_bbcvstartuphelper = new bbcodeview();
_lblstartuphelper = new LabelWrapper();
_backupmanager = new Form();
_lblbackupmanager_header_title = new LabelWrapper();
_pnlbackupmanager_header = new PaneWrapper.ConcretePaneWrapper();
_clvbackupmanager = new customlistview();
_imgbackuplisting = new ImageViewWrapper();
_lblbackuplisting_filename = new LabelWrapper();
_lblbackuplisting_atrname = new LabelWrapper();
_lblbackuplisting_date = new LabelWrapper();
_lblbackuplisting_details = new LabelWrapper();
// An empty string marks that no delete or menu action is pending.
_pendingdeletefilename = "";
_backupmanager_highlightfile = "";
_pendingmenufilename = "";
_btnbackuplisting_showoptions = new ButtonWrapper();
_dragpanel_backupmanager = new B4JDragToMePaneView();
_btnbackupmanager_rescan = new ButtonWrapper();
_btnbackupmanager_openworkingfolder = new ButtonWrapper();
// The return value is always an empty string; callers only use this method for its side effects.
_lblbackupmanager_header_dirpath = new LabelWrapper();
return "";
}

    /**
     * Hiding runs as a resumable sub, so it can wait between steps. Code after this call may run
     * before the overlay is actually gone.
     */
    public static void _progressdialoghide() throws Exception {
        new ResumableSub_ProgressDialogHide(null).resume(ba, null);
    }

    /**
     * Shows the modal loading overlay with the given text. Calling it again while the overlay is
     * open only replaces the text. It always returns an empty string.
     */
    public static String _progressdialogshow(String text) throws Exception {
        // The loader views are built lazily on the first call. Every later call reuses the same
        // overlay and only changes the label text.
        if (!_loaderoverlay.IsInitialized()) {
            _createloader();
        }
        _loaderoverlay.setVisible(true);
        // Fade the overlay to full opacity over 150 ms; setVisible above must come first, because
        // a hidden view would animate without ever being shown.
        _loaderoverlay.SetAlphaAnimated(150, 1.0F);
        // Bring the overlay to the front after it becomes visible, so that it covers any views
        // added since the loader was built.
        _loaderoverlay.BringToFront();
        _lblloading.setText(text);
        return "";
    }

    public static void _remotedevice_cnv520_generategsdml() throws Exception {
        new ResumableSub_RemoteDevice_CNV520_GenerateGSDML(null).resume(ba, null);
    }

    /**
     * The zip result callback does nothing; the result code and message are ignored.
     */
    public static void _zip_zipresult(int result, String message) throws Exception {}

    /**
     * Opens the input table for the CNV520 pnetrtu device, or redraws it and raises it if it is
     * already open. It always returns an empty string.
     */
    public static String _remotedevice_cnv520_opentable_input() throws Exception {
        // Both pnetrtu tables are initialized together. If either one is missing, both are set up
        // before either is opened.
        if (!_tabella_input_cnv520_21ad_pnetrtu.IsInitialized() || !_tabella_output_cnv520_21ad_pnetrtu.IsInitialized()) {
            _remotedevice_cnv520_tables_initialize();
        }
        // The table form is checked for initialization before getShowing is read. A table object
        // can exist while its form has not been built yet.
        if (_tabella_input_cnv520_21ad_pnetrtu._tableform.IsInitialized()
                && _tabella_input_cnv520_21ad_pnetrtu._tableform.getShowing()) {
            // An already open window is redrawn, not shown a second time, so repeated menu clicks
            // never open duplicate windows.
            _tabella_input_cnv520_21ad_pnetrtu._table_draw();
            // toggling always-on-top raises the already open window to the front
            _tabella_input_cnv520_21ad_pnetrtu._tableform.setAlwaysOnTop(true);
            _tabella_input_cnv520_21ad_pnetrtu._tableform.setAlwaysOnTop(false);
            // The already open case is logged separately from the first open, so the log shows
            // which branch ran.
            _logger(loc._alize("[TABLE] Input Table is already open"));
        } else {
            _tabella_input_cnv520_21ad_pnetrtu._show();
            _logger(loc._alize("[TABLE] Input Table Open"));
        }
        return "";
    }

    /**
     * Opens the combined tcpsl table. It follows the same open-or-raise rule as the input and
     * output tables, but only needs the single omni table initialized.
     */
    public static String _remotedevice_cnv520_opentable_omni() throws Exception {
        if (!_tabella_omni_cnv520_21ad_tcpsl.IsInitialized()) {
            _remotedevice_cnv520_tables_initialize();
        }
        if (_tabella_omni_cnv520_21ad_tcpsl._tableform.IsInitialized()
                && _tabella_omni_cnv520_21ad_tcpsl._tableform.getShowing()) {
            _tabella_omni_cnv520_21ad_tcpsl._table_draw();
            _logger(loc._alize("[TABLE] is already open"));
            // Turning always-on-top on and then off raises the open window above others without
            // keeping it pinned there.
            _tabella_omni_cnv520_21ad_tcpsl._tableform.setAlwaysOnTop(true);
            _tabella_omni_cnv520_21ad_tcpsl._tableform.setAlwaysOnTop(false);
        } else {
            _tabella_omni_cnv520_21ad_tcpsl._show();
            _logger(loc._alize("[TABLE] Open"));
        }
        return "";
    }

    /**
     * Opens the output table for the pnetrtu device. It initializes both pnetrtu tables when
     * either one is missing, as the input opener does.
     */
    public static String _remotedevice_cnv520_opentable_output() throws Exception {
        if (!_tabella_input_cnv520_21ad_pnetrtu.IsInitialized() || !_tabella_output_cnv520_21ad_pnetrtu.IsInitialized()) {
            _remotedevice_cnv520_tables_initialize();
        }
        if (_tabella_output_cnv520_21ad_pnetrtu._tableform.IsInitialized()
                && _tabella_output_cnv520_21ad_pnetrtu._tableform.getShowing()) {
            _tabella_output_cnv520_21ad_pnetrtu._table_draw();
            _logger(loc._alize("[TABLE] Output Table is already open"));
            // Turning always-on-top on and then off raises the open window above others without
            // keeping it pinned there.
            _tabella_output_cnv520_21ad_pnetrtu._tableform.setAlwaysOnTop(true);
            _tabella_output_cnv520_21ad_pnetrtu._tableform.setAlwaysOnTop(false);
        } else {
            _tabella_output_cnv520_21ad_pnetrtu._show();
            _logger(loc._alize("[TABLE] Output Table Open"));
        }
        return "";
    }

    /**
     * Reverts the table whose key parameter matches changedParameter's pnumber, then refreshes the
     * UI. If no table matches, only the trace reset and the UI refresh take effect.
     */
    public static String _remotedevice_cnv520_resettablechanges(parameter changedParameter) throws Exception {
        // The trace is reset before any branch runs, so it is cleared even when no table matches
        // the parameter.
        statoprog._udptrace_reset();
        // device 650/0 has separate input and output tables, device 651 one combined table
        if (_connecteddevice._main_id == 650 && _connecteddevice._sub_id == 0) {
            // The input table is checked first. If both tables had the same key parameter, only
            // the input table would be reverted.
            if (_tabella_input_cnv520_21ad_pnetrtu._table_key_parameter.equals(changedParameter._pnumber)) {
                _tabella_input_cnv520_21ad_pnetrtu._table_revert();
            } else if (_tabella_output_cnv520_21ad_pnetrtu._table_key_parameter.equals(changedParameter._pnumber)) {
                _tabella_output_cnv520_21ad_pnetrtu._table_revert();
            }
        } else if (_connecteddevice._main_id == 651
                && _tabella_omni_cnv520_21ad_tcpsl._table_key_parameter.equals(changedParameter._pnumber)) {
            _tabella_omni_cnv520_21ad_tcpsl._table_revert();
        }
        // The UI refresh always runs, even when no table was reverted, so the display stays
        // consistent after the reset.
        _syncui();
        return "";
    }

	/**
	 * Each close is wrapped separately, so a failure on one table is logged and the remaining
	 * tables are still closed and reset.
	 */
	public static String _remotedevice_cnv520_tables_close() throws Exception{
		if (_tabella_input_cnv520_21ad_pnetrtu.IsInitialized() && _tabella_input_cnv520_21ad_pnetrtu._tableform.IsInitialized()  && _tabella_input_cnv520_21ad_pnetrtu._tableform.getShowing() ) {
			try {
				_tabella_input_cnv520_21ad_pnetrtu._tableform.Close();
			} catch (Exception e) {
				ba.setLastException(e);
                Common.LogImpl("09175046", BA.ObjectToString(Common.LastException(ba)), 0);
			};
			// Replacing the instance after closing leaves IsInitialized false, so a later close or
			// initialize skips this table until it is set up again.
			_tabella_input_cnv520_21ad_pnetrtu = new tabella_cnv520_21ad_pnetrtu();
		}
		if (_tabella_output_cnv520_21ad_pnetrtu.IsInitialized() && _tabella_output_cnv520_21ad_pnetrtu._tableform.IsInitialized()  && _tabella_output_cnv520_21ad_pnetrtu._tableform.getShowing() ) {
			try {
				_tabella_output_cnv520_21ad_pnetrtu._tableform.Close();
			} catch (Exception e) {
				ba.setLastException(e);
                Common.LogImpl("09175055", BA.ObjectToString(Common.LastException(ba)), 0);
			}
			_tabella_output_cnv520_21ad_pnetrtu = new tabella_cnv520_21ad_pnetrtu();
		}
		if (_tabella_omni_cnv520_21ad_tcpsl.IsInitialized() && _tabella_omni_cnv520_21ad_tcpsl._tableform.IsInitialized()  && _tabella_omni_cnv520_21ad_tcpsl._tableform.getShowing() ) {
			try {
				_tabella_omni_cnv520_21ad_tcpsl._tableform.Close();
			} catch (Exception e) {
				ba.setLastException(e);
                Common.LogImpl("09175065", BA.ObjectToString(Common.LastException(ba)), 0);
			}
			_tabella_omni_cnv520_21ad_tcpsl = new tabella_cnv520_21ad_tcpsl();
		}
		return "";
	}
	/**
	 * Unlike the close routine, a Close failure here is not caught and aborts before the tables
	 * are recreated.
	 */
	public static String _remotedevice_cnv520_tables_initialize() throws Exception{
		if (_tabella_omni_cnv520_21ad_tcpsl.IsInitialized() && _tabella_omni_cnv520_21ad_tcpsl._tableform.IsInitialized()  && _tabella_omni_cnv520_21ad_tcpsl._tableform.getShowing() ) {
			_tabella_omni_cnv520_21ad_tcpsl._tableform.Close();

		}
		if (_tabella_input_cnv520_21ad_pnetrtu.IsInitialized() && _tabella_input_cnv520_21ad_pnetrtu._tableform.IsInitialized()  && _tabella_input_cnv520_21ad_pnetrtu._tableform.getShowing() ) {
			_tabella_input_cnv520_21ad_pnetrtu._tableform.Close();

		}
		if (_tabella_output_cnv520_21ad_pnetrtu.IsInitialized() && _tabella_output_cnv520_21ad_pnetrtu._tableform.IsInitialized()  && _tabella_output_cnv520_21ad_pnetrtu._tableform.getShowing() ) {
			_tabella_output_cnv520_21ad_pnetrtu._tableform.Close();

		}
		// All three tables are always recreated, even when the device matches neither branch
		// below, so no stale table from a previous device survives.
		_tabella_omni_cnv520_21ad_tcpsl = new tabella_cnv520_21ad_tcpsl();
		_tabella_input_cnv520_21ad_pnetrtu = new tabella_cnv520_21ad_pnetrtu();
		_tabella_output_cnv520_21ad_pnetrtu = new tabella_cnv520_21ad_pnetrtu();
		// Only main id 650 with sub id 0 gets the input and output tables; main id 651 gets the
		// single combined table for any sub id.
		if (_connecteddevice._main_id==650 && _connecteddevice._sub_id==0) {

			_tabella_input_cnv520_21ad_pnetrtu._initialize(ba,
					"[INPUT TABLE] CNV520-21AD-PNETRTU",
					"UI_110", 6072,512*6,
					"2055;2054;2053;2052;2050;2062;2063;2064",
					"CNV520_Table_Read.json",
					"Table_Read_Row_CNV520", 256, 1000);


			_tabella_output_cnv520_21ad_pnetrtu._initialize(ba,
					"[OUPUT TABLE] CNV520-21AD-PNETRTU",
					"UI_111", 50*60,512*6,
					"2057;2056;2051;2065",
					"CNV520_Table_Write.json",
					"Table_Write_Row_CNV520", 256, 1000);

		} else if  (_connecteddevice._main_id==651 ) {
			_tabella_omni_cnv520_21ad_tcpsl._initialize(ba,
					"[TABLE] CNV520 21AD TCPSL Table",
					"UI_112", 3000,800*6,
					"2055;2054;2053;2052;2050",
					"CNV520_Table_Omni.json",
					"Table_Row_CNV520_tcpsl", 256, 10000);
		} else {
			// Any other device ends with all tables uninitialized, so later read or write calls
			// see no initialized table.
			Common.LogError("[TABLE] Tables not managed on this device");
		}
		return "";
	}
	/**
	 * Starts the resumable read at once and hands back a wrapper the caller can wait on until it
	 * completes.
	 */
	public static Common.ResumableSubWrapper _remotedevice_cnv520_tables_read() throws Exception{

		ResumableSub_RemoteDevice_CNV520_Tables_Read resumableSub_RemoteDevice_CNV520_Tables_Read = new ResumableSub_RemoteDevice_CNV520_Tables_Read(null);
		resumableSub_RemoteDevice_CNV520_Tables_Read.resume(ba, null);
		return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), resumableSub_RemoteDevice_CNV520_Tables_Read);
	}
	/**
	 * The flag is passed unchanged to the resumable write, which starts immediately like the read.
	 */
	public static Common.ResumableSubWrapper _remotedevice_cnv520_writetables(boolean _auto_rw_mode) throws Exception{

		ResumableSub_RemoteDevice_CNV520_WriteTables resumableSub_RemoteDevice_CNV520_WriteTables = new ResumableSub_RemoteDevice_CNV520_WriteTables(null,_auto_rw_mode);
		resumableSub_RemoteDevice_CNV520_WriteTables.resume(ba, null);
		return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), resumableSub_RemoteDevice_CNV520_WriteTables);
	}
	/**
	 * Rebuilds clvRemoteDevices: one RemoteDeviceListingCompact row per discovered device, in the
	 * order of udpmb's list (clvRemoteDevices_ItemClick takes the device at the clicked index), the
	 * row's value being the device. The picture comes from devices.json by ID/SID.
	 */
	public static String _remotedevices_populateuilist() throws Exception{
		int _i = 0;
		Object _cvs = null;
		B4XViewWrapper _p1 = null;
		udpmb._remotedevice _c = null;
		B4XViewWrapper.B4XBitmapWrapper _bmp = null;

          Common.LogImpl("08912897", "Repopulating remote devices list", _color_pixsysblue);
		_clvremotedevices._clear();
		for (_i = 0; _i <= _udpmodbus._remotedevices.getSize()-1; _i++) {
			_c = (udpmb._remotedevice)(_udpmodbus._remotedevices.Get(_i));
			_bmp = _xui.LoadBitmapResize(_iconfilepath,"nodevice.png",Common.DipToCurrent(70),Common.DipToCurrent(70),Common.True);
			for (int _k = 0; _k <= _mbdescriptors.getSize()-1; _k++) {
				_mbdescriptor _d = (_mbdescriptor)(_mbdescriptors.Get(_k));
				if (_d.id==_c.ID && _d.subid==_c.SID && File.Exists(_iconfilepath,_d.image.trim().toLowerCase(Common.stringLocale))) {
					_bmp = _xui.LoadBitmapResize(_iconfilepath,_d.image.trim().toLowerCase(Common.stringLocale),Common.DipToCurrent(70),Common.DipToCurrent(70),Common.True);
				}
			}
			_p1 = B4XViewWrapper.XUI.CreatePanel(ba,"");
			_p1.SetLayoutAnimated((int) (0),0,0,_clvremotedevices._asview().getWidth(),Common.DipToCurrent(90));
			_p1.LoadLayout("RemoteDeviceListingCompact",ba);
			_imgremotedevice_image.SetImage((javafx.scene.image.Image)(_bmp.getObject()));
			_lblremotedevice_name.setText(_c.Name);
			_lblremotedevice_model.setText(_c.Model);
			_lblremotedevice_ip.setText(_c.IP);
			_lblremotedevice_port.setText(BA.NumberToString(_c.Port));
			_lblremotedevice_mac.setText("MAC "+Common.Regex.Replace("(..)(?!$)",_bc.HexFromBytes(_c.MAC),"$1:"));
			_lblremotedevice_fwrev.setText("FW "+_c.FirmwareRev);
			_lblremotedevice_notes.setText(loc._alize("Partition")+" "+_c.Partition);
			if (_c.ConnectedTo) {
				_lblremotedevice_connectdisconnect.setText(loc._alize("Connected"));
			} else {
				_lblremotedevice_connectdisconnect.setText(loc._alize("Connect"));
			}
			_clvremotedevices._add(_p1,(Object)(_c));
		}
		return "";
	}
	/**
	 * Any exception from saving is logged and swallowed, so the caller always gets an empty
	 * string, whether the file was written or not.
	 */
	public static String _savepdf(cpdf _cpdf1,String _filename,String _path,int _rotation) throws Exception{
		try {

			_cpdf1._savetofile(_path,_filename,_rotation);
		} catch (Exception e) {
			ba.setLastException(e);
            Common.LogImpl("08650756", BA.ObjectToString(Common.LastException(ba)), 0);
		}
		return "";
	}
	public static String _setgradientbackground(B4XViewWrapper _bp1,int[] _colors,String _strorientation) throws Exception{
		bitmapcreator _bc = null;
		Object _bitmap1 = null;
		Object _xbitmap = null;
		ImageViewWrapper _xiv = null;
		B4XViewWrapper _xview = null;
		_bc = new bitmapcreator();
		// The bitmap size is the panel size divided by the UI scale, so a 300-wide panel at scale
		// 1.5 yields a 200-pixel-wide bitmap that is stretched back to fill the panel.
		_bc._initialize(main.ba,(int) (_bp1.getWidth()/_xui.getScale()),(int) (_bp1.getHeight()/_xui.getScale()));
		_bc._fillgradient(_colors,_bc._targetrect,_strorientation);
		_xiv = new ImageViewWrapper();
		_xiv.Initialize(ba,"");
		_xview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _xiv.getObject());
		_bp1.AddView((Node)(_xview.getObject()),0,0,_bp1.getWidth(),_bp1.getHeight());
		// Sent to back so the gradient image sits behind every child the panel already holds.
		_xview.SendToBack();
		_bc._setbitmaptoimageview(_bc._getbitmap(),_xview);
		return "";
	}
	public static String _setimagetoview(B4XViewWrapper _v,B4XViewWrapper.B4XBitmapWrapper _b,String _alignment) throws Exception{
		JavaObject _contentdisplay = null;
		ImageViewWrapper _iv = null;

		_iv = new ImageViewWrapper();
		_iv.Initialize(ba,"");
		_iv.SetImage(_b.getObject());
		_contentdisplay = new JavaObject();
		_contentdisplay.InitializeStatic("javafx.scene.control.ContentDisplay");
		((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject())).RunMethod("setGraphic",new Object[]{_iv.getObject()});
		((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject())).RunMethod("setContentDisplay",new Object[]{_contentdisplay.RunMethod("valueOf",new Object[]{_alignment})});
		return "";
	}

public static String _setlanguage() throws Exception{
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _filemenu = null;
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _settingsmenu = null;
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _helpmenu = null;
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _languagemenu = null;
anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mi_cmn = null;
int _i = 0;
String _s = "";
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_save = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_load = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_import = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_manageconfigs = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_exportpdf = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_autoconnect = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_autoselectdevice = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_language = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_preferences = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_productpage = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_download_full_doc = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_supportedproducts = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_about = null;
_mi_cmn = new anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper();
_i = 0;
_s = _loc._currentlangacronym;
_s = _loc._gettextuallang(_s);
_filemenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
// The top-level menus are found by position: 0 is File, 1 is Settings and 2 is Help. Reordering
// the menu bar in the layout without changing these indexes would relabel the wrong menus.
_filemenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu) _menubarmain.getMenus().Get(0));
_settingsmenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
_settingsmenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu) _menubarmain.getMenus().Get(1));
_helpmenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
_helpmenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu) _menubarmain.getMenus().Get(2));
_languagemenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
// The Language submenu is taken as item 2 of the Settings menu. The same index is relabelled
// "Language" further down, so both must change together.
_languagemenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu) _settingsmenu.getMenuItems().Get(2));
// Check only the language entry that matches the current language
{
final int step = 1;
// Language entries are compared by their visible text, so each entry's label must equal what
// _gettextuallang returns for the current acronym. If no entry matches, every entry ends up
// unchecked. An empty menu makes limit -1, so the loop body never runs.
final int limit = (int) (_languagemenu.getMenuItems().getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_mi_cmn = new anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper();
// Every item in the language submenu is cast to CheckMenuItem, so adding a plain item or a
// separator there throws a ClassCastException.
_mi_cmn = (anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper(), (CheckMenuItem) _languagemenu.getMenuItems().Get(_i));
if (_s.equals(_mi_cmn.getText())) { 
_mi_cmn.setSelected(anywheresoftware.b4a.keywords.Common.True);}
else {
_mi_cmn.setSelected(anywheresoftware.b4a.keywords.Common.False);};
 }
};
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbldeviceselectioncover.getObject()),_loc._alize("Select a supported device to load its default configuration. If a connection is active, the device will be detected automatically and this control will be disabled"));
// The tooltip text is built once and shared by the connection type label and the top and bottom
// connect labels, so all three always show the same text.
_s = _loc._alize("Connection button and status indicator.")+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+_loc._alize("In automatic mode, press to scan all ports and connect to the first compatible device found.")+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+_loc._alize("In manual mode, you must specify the device address, baud rate, and port.");
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblconnecttype.getObject()),_s);
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblconnecttop.getObject()),_s);
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblconnectbot.getObject()),_s);
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblgroup.getObject()),_loc._alize("Name of the selected parameter group"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblconnectlink.getObject()),_loc._alize("Connected device indicator.")+anywheresoftware.b4a.keywords.Common.CRLF+_loc._alize("The indicator blinks during communication and disappears when the device is disconnected"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnqueryall.getObject()),_loc._alize("Reads all parameters from the connected device and fills the corresponding fields in the user interface"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnwriteall.getObject()),_loc._alize("Writes the edited or loaded configuration to the currently connected device"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblfootconnection.getObject()),_loc._alize("Connection status indicator"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblfoot_connectionled.getObject()),_loc._alize("Connection status indicator"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblstatus.getObject()),_loc._alize("Event logger. Click to expand in another window"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btngraphs.getObject()),_loc._alize("Open graphical plotter"));
// The button captions are uppercased after translation, using the locale from Common.stringLocale,
// so the translation tables hold the mixed-case form.
_btnqueryall.setText(_loc._alize("Read").toUpperCase(Common.stringLocale));
_btnwriteall.setText(_loc._alize("Write").toUpperCase(Common.stringLocale));
_btnshowremotedevices.setText(_loc._alize("Display Remote Devices"));
_lblfootconnection.setText(_loc._alize("Not connected"));
_lbl_remotedevicesform_netinterfaces_title.setText(_loc._alize("Network interface in use")+":");
// The connection type label is only relabelled in automatic mode. In manual mode it keeps whatever
// text it already has, and that text is not translated here.
if (_menus_autoconnect) { 
_lblconnecttype.setText(_loc._alize("automatic connection"));};
// The leading underscore marks the first letter of the menu name as its keyboard mnemonic in
// JavaFX, so the translated word supplies the mnemonic letter.
_filemenu.setText("_"+_loc._alize("File"));
_settingsmenu.setText("_"+_loc._alize("Settings"));
_helpmenu.setText("_"+_loc._alize("Help"));
_mi_save = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
// The File menu items are addressed by position 0 to 4 in this order: save, load, import, manage,
// export PDF. Inserting an item shifts the labels onto the wrong entries.
_mi_save = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _filemenu.getMenuItems().Get(0));
_mi_save.setText(_loc._alize("Save configuration"));
_mi_load = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_load = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _filemenu.getMenuItems().Get(1));
_mi_load.setText(_loc._alize("Load configuration"));
_mi_import = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_import = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _filemenu.getMenuItems().Get(2));
_mi_import.setText(_loc._alize("Import configuration"));
_mi_manageconfigs = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_manageconfigs = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _filemenu.getMenuItems().Get(3));
_mi_manageconfigs.setText(_loc._alize("Manage configurations"));
_mi_exportpdf = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_exportpdf = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _filemenu.getMenuItems().Get(4));
_mi_exportpdf.setText(_loc._alize("Export PDF"));
_mi_autoconnect = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
// Settings items 0 to 3 are autoconnect, automatic device selection, language and preferences, in
// that order.
_mi_autoconnect = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _settingsmenu.getMenuItems().Get(0));
_mi_autoconnect.setText(_loc._alize("Autoconnect"));
_mi_autoselectdevice = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_autoselectdevice = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _settingsmenu.getMenuItems().Get(1));
_mi_autoselectdevice.setText(_loc._alize("Automatic device selection"));
_mi_language = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_language = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _settingsmenu.getMenuItems().Get(2));
_mi_language.setText(_loc._alize("Language"));
_mi_preferences = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_preferences = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _settingsmenu.getMenuItems().Get(3));
_mi_preferences.setText(_loc._alize("Preferences"));
_mi_productpage = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
// Help items 0 to 3 are product page, full documentation, supported products and about, in that
// order.
_mi_productpage = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _helpmenu.getMenuItems().Get(0));
_mi_productpage.setText(_loc._alize("Product page"));
_mi_download_full_doc = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_download_full_doc = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _helpmenu.getMenuItems().Get(1));
_mi_download_full_doc.setText(_loc._alize("Download full documentation"));
_mi_supportedproducts = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_supportedproducts = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _helpmenu.getMenuItems().Get(2));
_mi_supportedproducts.setText(_loc._alize("Supported products"));
_mi_about = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_about = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _helpmenu.getMenuItems().Get(3));
_mi_about.setText(_loc._alize("About"));
// UI state is synchronised only after all texts have been replaced. InitBBCV is then queued with
// CallSubDelayed, so it runs after this method returns, not inside it.
_syncui();
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,getObject(),"InitBBCV");
return "";
}
/**
 * Creates a Tooltip with a fixed white Verdana 13px style and attaches it to any view, whether or
 * not the node type has its own setTooltip method.
 */
public static String _setstyledtooltip(anywheresoftware.b4a.objects.B4XViewWrapper _v,String _txt) throws Exception{
anywheresoftware.b4j.object.JavaObject _jv = null;
anywheresoftware.b4j.object.JavaObject _tt = null;
anywheresoftware.b4j.object.JavaObject _ttcls = null;
_jv = new anywheresoftware.b4j.object.JavaObject();
_jv = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_v.getObject()));
_tt = new anywheresoftware.b4j.object.JavaObject();
_tt.InitializeNewInstance("javafx.scene.control.Tooltip",new Object[]{(Object)(_txt)});
_tt.RunMethod("setStyle",new Object[]{(Object)("-fx-font-family: 'Verdana'; -fx-font-size: 13px; -fx-text-fill: white;")});
try {
// setTooltip exists only on Control subclasses. On other nodes the reflective call throws, and
// control passes to the handler below.
_jv.RunMethod("setTooltip",new Object[]{(Object)(_tt.getObject())});
 } 
       catch (Exception e) {
			// The exception is recorded on ba, so callers can still inspect it even though the
			// tooltip is still applied.
			ba.setLastException(e);
// Fall back to the static Tooltip.install when setTooltip fails
_ttcls = new anywheresoftware.b4j.object.JavaObject();
_ttcls.InitializeStatic("javafx.scene.control.Tooltip");
_ttcls.RunMethod("install",new Object[]{(Object)(_jv.getObject()),(Object)(_tt.getObject())});
 };
return "";
}
/**
 * Turns a tab into a vertical tab: the text moves into a label that is rotated by 90 degrees and
 * used as the tab graphic. The _graphic and _paint_fontcolor parameters are not read in this
 * method.
 */
public static String _settabgraphic(anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab,String _title_in,anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper _graphic,double _width,double _height,String _align,anywheresoftware.b4j.objects.JFX.PaintWrapper _paint_fontcolor) throws Exception{
anywheresoftware.b4j.object.JavaObject _javas = null;
anywheresoftware.b4j.object.JavaObject _java = null;
anywheresoftware.b4j.objects.LabelWrapper _lb = new anywheresoftware.b4j.objects.LabelWrapper();
anywheresoftware.b4a.objects.B4XViewWrapper _cssv = null;
_javas = new anywheresoftware.b4j.object.JavaObject();
_java = new anywheresoftware.b4j.object.JavaObject();
_lb = new anywheresoftware.b4j.objects.LabelWrapper();
_cssv = new anywheresoftware.b4a.objects.B4XViewWrapper();
_java = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_tab.getObject()));
// The tab text is replaced by a rotated label used as the tab graphic
_tab.setText("");
_lb.Initialize(ba,"");
_lb.setText(_title_in);
_lb.setWrapText(anywheresoftware.b4a.keywords.Common.True);
_lb.setFont((anywheresoftware.b4j.objects.JFX.FontWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.JFX.FontWrapper(), (javafx.scene.text.Font)(_groupfont.getObject()))));
_lb.setTooltipText(_title_in);
_lb.setAlignment(_align);
_javas = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_lb.getObject()));
// The maximum height and minimum width are applied before the rotation, so after rotating, _width
// spans the tab vertically and _height spans it horizontally.
_javas.RunMethod("setMaxHeight",new Object[]{(Object)(_height)});
_javas.RunMethod("setMinWidth",new Object[]{(Object)(_width)});
_javas.RunMethod("setRotate",new Object[]{(Object)(90.0)});
_javas.RunMethod("setContentDisplay",new Object[]{(Object)("LEFT")});
_java.RunMethod("setGraphic",new Object[]{(Object)(_lb.getObject())});
// Four group titles get a dark background and white text, and every other tab gets white with
// black text. The title is lowercased and trimmed first, so " Tables " also matches. Translated
// titles will not match these English words.
if ((_title_in.toLowerCase(Common.stringLocale).trim().equals("setpoints")) || (_title_in.toLowerCase(Common.stringLocale).trim().equals("utilities")) || (_title_in.toLowerCase(Common.stringLocale).trim().equals("tables")) || (_title_in.toLowerCase(Common.stringLocale).trim().equals("processes"))) { 
_java.RunMethod("setStyle",new Object[]{(Object)("-fx-background-color: #333366; -fx-focus-color: white; -fx-textfill: white")});
_cssv = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_javas.getObject()));
_cssv.setTextColor(_xui.Color_White);
 }else {
_java.RunMethod("setStyle",new Object[]{(Object)("-fx-background-color: white; -fx-focus-color: white")});
_cssv = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_javas.getObject()));
_cssv.setTextColor(_xui.Color_Black);
 };
return "";
}
public static String _settabpagecolor(anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab,anywheresoftware.b4j.objects.JFX.PaintWrapper _paint_fontcolor) throws Exception{
anywheresoftware.b4j.object.JavaObject _java = null;
_java = new anywheresoftware.b4j.object.JavaObject();
_java = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_tab.getObject()));
// setStyle replaces the whole inline style, so the second call below discards this background
// color and only the focus color remains in effect.
_java.RunMethod("setStyle",new Object[]{(Object)("-fx-background-color: "+_cssutils._colortohex(_paint_fontcolor))});
// The focus color is RGB 23,195,75. It is built as a 32-bit colour and converted to a Paint, then
// its string form is put into the CSS.
_java.RunMethod("setStyle",new Object[]{(Object)("-fx-focus-color: "+BA.ObjectToString(_fx.Colors.From32Bit(_xui.Color_RGB((int) (23),(int) (195),(int) (75)))))});
return "";
}
public static String _settabssettings(anywheresoftware.b4j.objects.TabPaneWrapper _tabp,double _tabheight,double _tabwidth,String _side) throws Exception{
anywheresoftware.b4j.object.JavaObject _jt = null;
// _side must be exactly one of the javafx.geometry.Side names: TOP, BOTTOM, LEFT or RIGHT.
_tabp.SetSide(BA.getEnumFromString(Side.class,_side));
_jt = new anywheresoftware.b4j.object.JavaObject();
_jt = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_tabp.getObject()));
// Tab width and height are each pinned by setting min and max to the same value. The width is
// reduced by 10 and the height increased by 40, so for example 120 by 30 becomes 110 by 70.
_jt.RunMethod("setTabMinWidth",new Object[]{(Object)(_tabwidth-10)});
_jt.RunMethod("setTabMaxWidth",new Object[]{(Object)(_tabwidth-10)});
_jt.RunMethod("setTabMinHeight",new Object[]{(Object)(_tabheight+40)});
_jt.RunMethod("setTabMaxHeight",new Object[]{(Object)(_tabheight+40)});
return "";
}
public static String _settabtextcolor(anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab,anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pane) throws Exception{
anywheresoftware.b4j.object.JavaObject _java = null;
_java = new anywheresoftware.b4j.object.JavaObject();
_java = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_tab.getObject()));
// The given pane replaces the tab graphic, including any rotated label that _settabgraphic set
// earlier.
_java.RunMethod("setGraphic",new Object[]{(Object)(_pane.getObject())});
return "";
}
public static Common.ResumableSubWrapper  _settings_openmenu() throws Exception{
ResumableSub_Settings_OpenMenu rsub = new ResumableSub_Settings_OpenMenu(null);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static void  _showsplashscreen() throws Exception{
new ResumableSub_ShowSplashScreen(null).resume(ba, null);
}
/**
 * Intentionally empty; ShowSplashScreen waits for this event after each fade of the splash form.
 */
public static String  _splashform_animationcompleted() throws Exception{
return "";
}
public static void  _spndeviceselection_selectedindexchanged(int _index) throws Exception{
new ResumableSub_spnDeviceSelection_SelectedIndexChanged(null,_index).resume(ba, null);
}
public static void  _syncui() throws Exception{
new ResumableSub_SyncUI(null).resume(ba, null);
}
/**
 * Creates (but does not add) the tab of one parameter group. Its page loads layout "GroupPage",
 * so _clvgroup then refers to this page's list, which Parse fills and stores in the tab's tag.
 * Without an icon the title becomes the rotated tab label of SetTabGraphic; with an icon (a file
 * in the icons folder) the tab shows the icon and the title side by side.
 */
public static anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper  _tabhost_add(String _title,String _icon) throws Exception{
anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab = null;
anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _page = null;
anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pnlgraphic = null;
anywheresoftware.b4j.objects.ImageViewWrapper _img = null;
anywheresoftware.b4j.objects.LabelWrapper _lbl = null;
double _w = 0;
double _h = 0;
_tab = new anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper();
_tab.Initialize(ba,"");
_tab.setText(_title);
// DrawModified finds the tab of a modified parameter by its group name in the tab's Id.
_tab.setId(_title);
// The page gets the size left beside the tab headers, which sit on the left side.
_w = _tabhost.getWidth()-_tabwidth-50;
_h = _tabhost.getHeight();
if (_w<anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (400))) { 
_w = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (900));};
if (_h<anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200))) { 
_h = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (600));};
_page = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_page.Initialize(ba,"");
_page.setPrefWidth(_w);
_page.setPrefHeight(_h);
_tab.setContent((javafx.scene.Node)(_page.getObject()));
_page.LoadLayout(ba,"GroupPage");
if ((_icon.trim()).equals("") || anywheresoftware.b4a.keywords.Common.File.Exists(_iconfilepath,_icon)==anywheresoftware.b4a.keywords.Common.False) { 
_settabgraphic(_tab,_title,(anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper(), (javafx.scene.image.Image)(anywheresoftware.b4a.keywords.Common.Null)),_tabwidth,_tabimagesize-10,"CENTER_LEFT",(anywheresoftware.b4j.objects.JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.JFX.PaintWrapper(), (javafx.scene.paint.Paint)(_fx.Colors.Black)));
 }else {
_pnlgraphic = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_pnlgraphic.Initialize(ba,"");
_img = new anywheresoftware.b4j.objects.ImageViewWrapper();
_img.Initialize(ba,"");
_img.SetImage((javafx.scene.image.Image)(_fx.LoadImage(_iconfilepath,_icon).getObject()));
_img.setPreserveRatio(anywheresoftware.b4a.keywords.Common.True);
_pnlgraphic.AddNode((javafx.scene.Node)(_img.getObject()),0,0,_tabimagesize-10,_tabimagesize-10);
_lbl = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl.Initialize(ba,"");
_lbl.setText(_title);
_lbl.setFont((anywheresoftware.b4j.objects.JFX.FontWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.JFX.FontWrapper(), (javafx.scene.text.Font)(_groupfont.getObject()))));
_pnlgraphic.AddNode((javafx.scene.Node)(_lbl.getObject()),_tabimagesize,0,_tabwidth-_tabimagesize,_tabimagesize-10);
// turned like the SetTabGraphic label, so it reads horizontally on a left-side tab
((anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (Object)(_pnlgraphic.getObject()))).RunMethod("setRotate",new Object[]{(Object)(90.0)});
_tab.setText("");
_settabtextcolor(_tab,_pnlgraphic);
 };
return _tab;
}
public static void  _tabhost_reset() throws Exception{
new ResumableSub_TabHost_Reset(null).resume(ba, null);
}
public static void  _triggerexecute(String _trigger_action,String _trigger_value,String _trigger_address) throws Exception{
new ResumableSub_TriggerExecute(null,_trigger_action,_trigger_value,_trigger_address).resume(ba, null);
}
public static Common.ResumableSubWrapper  _trigger_modbuswrite(byte[] _wcommand) throws Exception{
ResumableSub_Trigger_ModbusWrite rsub = new ResumableSub_Trigger_ModbusWrite(null,_wcommand);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Every datagram of the per-interface sockets (event prefix "UDP") arrives here, as do those that
 * udplistener forwards. A Modbus reply ([addr][fc]...[crc], its length given by the function code,
 * valid CRC) answers the request in flight: it must be expected by the UDP trace for the last
 * requested offset, it stops the resender and is raised as ParseIncomingData to whoever waits for
 * it (IOReady on this module or one of the CNV520 tables). A discovery reply (8-byte header
 * ID/SID/FW followed by whole code/length/data blocks) goes to udpmb as a handshake. Anything else,
 * such as the 8-byte discovery request itself, is ignored.
 */
public static String  _udp_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
byte[] _pkdata = null;
int _fc = 0;
int _expected = 0;
int _c = 0;
int _blocklength = 0;
boolean _isdiscovery = false;
String _hexdata = "";
// Only the received length is copied; the packet buffer can be larger.
_pkdata = new byte[(int) (_packet.getLength())];
_bc.ArrayCopy((Object)(_packet.getData()),(int) (0),(Object)(_pkdata),(int) (0),_packet.getLength());
_expected = (int) (-1);
if (_pkdata.length>=5) { 
_fc = Common.Bit.And(_pkdata[(int) (1)],0xff);
if (_fc>=0x80) { 
_expected = (int) (5);
 }else if (_fc>=1 && _fc<=4) { 
_expected = (int) (Common.Bit.And(_pkdata[(int) (2)],0xff)+5);
 }else if (_fc==5 || _fc==6 || _fc==15 || _fc==16) { 
_expected = (int) (8);
 };
 };
if (_expected==_pkdata.length && modbus._checkcrc_bytes(_pkdata)) { 
_hexdata = _bc.HexFromBytes(_pkdata);
// Only a connected remote device has a request in flight.
if (statoprog._connection_type!=2 || statoprog._connection_status==0) { 
Common.LogImpl("03211277","<<-- UDP ["+_hexdata+"] from "+_packet.getHostAddress()+": not connected, dropped",0);
if (true) return "";};
// Every resent copy of a request is answered; the same reply a second time is dropped.
if ((_hexdata).equals(statoprog._udp_last_parsed_packet_data)) { 
if (true) return "";};
if (statoprog._udptrace_ispacketexpected(statoprog._remote_device_last_offset)==Common.False) { 
if (true) return "";};
Common.LogImpl("03211285","<<-- UDP ["+_hexdata+"] from "+_packet.getHostAddress(),(int) (0xff15a315));
statoprog._udp_last_parsed_packet_data = _hexdata;
statoprog._udp_last_parsed_packet_timestamp = DateTime.getNow();
_udpmodbus._resender.setEnabled(Common.False);
_udpmodbus._resender_retries = (int) (0);
// Each waiter waits on its own module or instance; only the one that waits resumes, the others
// run their empty ParseIncomingData sub.
Common.CallSubDelayed2(ba,main.getObject(),"ParseIncomingData",(Object)(_pkdata));
if (_tabella_input_cnv520_21ad_pnetrtu.IsInitialized()) { 
Common.CallSubDelayed2(ba,(Object)(_tabella_input_cnv520_21ad_pnetrtu),"ParseIncomingData",(Object)(_pkdata));};
if (_tabella_output_cnv520_21ad_pnetrtu.IsInitialized()) { 
Common.CallSubDelayed2(ba,(Object)(_tabella_output_cnv520_21ad_pnetrtu),"ParseIncomingData",(Object)(_pkdata));};
if (_tabella_omni_cnv520_21ad_tcpsl.IsInitialized()) { 
Common.CallSubDelayed2(ba,(Object)(_tabella_omni_cnv520_21ad_tcpsl),"ParseIncomingData",(Object)(_pkdata));};
if (true) return "";
 };
// discovery reply: the blocks after the 8-byte header must fit the packet exactly as
// udpmb.RemoteDevice_Decode walks them (a 1-3 byte tail is ignored there as well)
_isdiscovery = _pkdata.length>=12;
_c = (int) (8);
while (_isdiscovery && _c<_pkdata.length-3) {
_blocklength = (int) (Common.Bit.And(_pkdata[(int) (_c+2)],0xff)*256+Common.Bit.And(_pkdata[(int) (_c+3)],0xff));
if (_c+2+2+_blocklength>_pkdata.length) { 
_isdiscovery = Common.False;
 }else {
_c = (int) (_c+2+2+_blocklength);
 };
 }
;
if (_isdiscovery && _udpmodbus.IsInitialized()) { 
Common.CallSubNew2(ba,(Object)(_udpmodbus),"RemoteDevice_HandshakeRequested",(Object)(_packet));
 };
return "";
}
/**
 * Refills the network interface selector from udpmb's interface map (display names), keeping the
 * current choice while its interface exists, else selecting the first one. Modbus over UDP is sent
 * only on the selected interface.
 */
public static String  _updatenetworkinterfacescomboselector() throws Exception{
Object _selected = null;
BA.IterableList _vlist = null;
int _i = 0;
udpmb._networkinterface _t = null;
// udpmb calls this while it initializes, which can be before the RemoteDevicesForm layout exists.
if (_cmbremotedevicesform_netinterfaces.IsInitialized()==Common.False || _udpmodbus.IsInitialized()==Common.False) { 
if (true) return "";};
_selected = _cmbremotedevicesform_netinterfaces.getValue();
_cmbremotedevicesform_netinterfaces.getItems().Clear();
_vlist = _udpmodbus._networkinterfaces.Values();
{
final int step8 = 1;
final int limit8 = (int) (_vlist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_t = (udpmb._networkinterface)(_vlist.Get(_i));
_cmbremotedevicesform_netinterfaces.getItems().Add((Object)(_t.DisplayName));
 }
};
if (_selected!= null && _cmbremotedevicesform_netinterfaces.getItems().IndexOf(_selected)>-1) { 
_cmbremotedevicesform_netinterfaces.setSelectedIndex(_cmbremotedevicesform_netinterfaces.getItems().IndexOf(_selected));
 }else if (_cmbremotedevicesform_netinterfaces.getItems().getSize()>0) { 
_cmbremotedevicesform_netinterfaces.setSelectedIndex((int) (0));
 };
return "";
}

	// Clears the list view and content of every tab, then removes all tabs.
	public static class ResumableSub_TabHost_Reset extends BA.ResumableSub {
		public ResumableSub_TabHost_Reset(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		int _i = 0;
		TabPaneWrapper.TabWrapper _tmptab = null;
		b4j.example.customlistview _tempclv = null;
		int step3;
		int limit3;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
		switch (state) {
			case -1:
				return;

			case 0:
				//C
				this.state = 1;
				if (true) break;

			case 1:
				//if
				this.state = 6;
				// If the page list was never initialized, the reset returns before touching any
				// tab.
				if (!parent._tabpages.IsInitialized()) { 
					this.state = 3;
				}
				if (true) break;

			case 3:
				//C
				this.state = 6;
				return;

			case 6:
				//C
				this.state = 7;
				parent._tabpages.Clear();
				if (true) break;

			case 7:
				//for
				this.state = 10;
				step3 = 1;
				// With no tabs the limit is -1, so the loop body never runs.
				limit3 = parent._tabhost.getTabs().getSize()-1;
				_i = 0 ;
				this.state = 11;
				if (true) break;

			case 9:
				//C
				this.state = 12;
				_tmptab = new TabPaneWrapper.TabWrapper();
				_tmptab = (TabPaneWrapper.TabWrapper) AbsObjectWrapper.ConvertToWrapper(new TabPaneWrapper.TabWrapper(), (javafx.scene.control.Tab)(parent._tabhost.getTabs().Get(_i)));
				// each tab keeps its list view in the tag
				_tempclv = (b4j.example.customlistview) (_tmptab.getTag());
				// Every tab's tag must hold a customlistview; any other tag makes this cast fail
				// and aborts the reset.
				_tempclv._clear();
				// Contents are emptied before the tabs are removed, so no list view keeps its
				// nodes after the reset.
				_tmptab.getContent().RemoveAllNodes();
				 if (true) break;

			case 10:
				//C
				this.state = -1;
				parent._tabhost.getTabs().Clear();
				// Sleep(0) yields to the message queue after the tabs are cleared. The sub then
				// resumes at state 13 and ends, so a caller that waits for it sees the cleared
				// state.
				Common.Sleep(ba, this, 0);
				this.state = 13;
				return;
			case 11:
				//C
				this.state = 10;
				// This is a for-loop test that works for either step sign. With step 1 it runs
				// while the index is at or below the limit.
				if ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)) this.state = 9;
				if (true) break;
			case 12:
				//C
				this.state = 11;
				_i = ((int)(0 + _i + step3)) ;
				if (true) break;
			case 13:
				//C
				this.state = -1;
 
            }
        }
    }
}
	// Runs a trigger action. A macro is a '|' separated list of "wait:ms" and "write:value:address" steps.
	public static class ResumableSub_TriggerExecute extends BA.ResumableSub {
		public ResumableSub_TriggerExecute(de.zalvorix.wpemg.main parent,String _trigger_action,String _trigger_value,String _trigger_address) {
			this.parent = parent;
			this._trigger_action = _trigger_action;
			this._trigger_value = _trigger_value;
			this._trigger_address = _trigger_address;
		}
		de.zalvorix.wpemg.main parent;
		String _trigger_action;
		String _trigger_value;
		String _trigger_address;
		String[] _components = null;
		int _i = 0;
		String _comp = "";
		String[] _splits = null;
		byte[] _wcommand = null;
		String _outstring = "";
		int step9;
		int limit9;
		int step34;
		int limit34;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
		switch (state) {
			case -1:
				return;

			case 0:
				//C
				this.state = 1;
				if (true) break;

			case 1:
				//select
				this.state = 38;
				// An action that matches none of these names goes straight to state 38 and ends
				// without doing anything.
				switch (BA.switchObjectToInt(_trigger_action,"modbus_write","callsub","macro","openurl","showmessage")) {
					case 0: {
						this.state = 3;
						break;
					}
					case 1: {
						this.state = 5;
						break;
					}
					case 2: {
						this.state = 7;
						break;
					}
					case 3: {
						this.state = 31;
						break;
					}
					case 4: {
						this.state = 33;
						break;
					}
				}
				if (true) break;

			case 3:
				//C
				this.state = 38;
				_wcommand = parent._modbus._writesingleregisterbyte((int)(Double.parseDouble(_trigger_address)),(short) (int)(Double.parseDouble(_trigger_value)));
				Common.WaitFor("complete", ba, this, parent._trigger_modbuswrite(_wcommand));
				this.state = 44;
				return;
			case 44:
				//C
				this.state = 38;
				 if (true) break;

			case 5:
				//C
				this.state = 38;
				// The named sub runs later from the message queue, after this trigger has
				// finished, so its effects are not visible right after this line.
				Common.CallSubDelayed(ba,main.getObject(),_trigger_value);
				Common.LogImpl("05701645","TRIGGER: Call sub: "+_trigger_value,0);
				 if (true) break;

			case 7:
				//C
				this.state = 8;
				// The pipe is escaped because Split takes a regex, so "wait:500|write:10:3" gives
				// two steps, run in order.
				_components = Common.Regex.Split("\\|",_trigger_value);
				Common.LogImpl("05701649","TRIGGER: Macro: "+_trigger_value,0);
				if (true) break;

			case 8:
				//for
				this.state = 29;
				step9 = 1;
				limit9 = _components.length-1;
				_i = (int) (0) ;
				this.state = 39;
				if (true) break;

			case 10:
				//C
				this.state = 11;
				_comp = _components[_i];
				_splits = Common.Regex.Split(":",_comp);
				if (true) break;

			case 11:
				//if
				this.state = 28;
				// Steps with fewer than two colon-separated parts are skipped without a log entry.
				if (_splits.length>=2) { 
					this.state = 13;
				}
				 if (true) break;

			case 13:
				//C
				this.state = 14;
				if (true) break;

			case 14:
				//select
				this.state = 27;
				switch (BA.switchObjectToInt(_splits[(int) (0)],"wait","write")) {
					case 0: {
						this.state = 16;
						break;
					}
					case 1: {
						this.state = 22;
						break;
					}
				}
				if (true) break;

			case 16:
				//C
				this.state = 17;
				if (true) break;

			case 17:
				//if
				this.state = 20;
				// A wait step with a non-numeric duration is skipped rather than parsed.
				if (Common.IsNumber(_splits[(int) (1)])) { 
					this.state = 19;
				}
				 if (true) break;

			case 19:
				//C
				this.state = 20;
				Common.LogImpl("05701659","\tsleep :"+_splits[(int) (1)]+"ms",0);
				// Sleep suspends this sub and returns; it resumes at state 41 and then goes on to
				// the next macro step. The text is parsed as a double and truncated, so
				// "wait:250.7" pauses 250 ms.
				Common.Sleep(ba,this,(int)(Double.parseDouble(_splits[(int) (1)])));
				this.state = 41;
				return;
			case 41:
				//C
				this.state = 20;
				 if (true) break;

			case 20:
				//C
				this.state = 27;
				if (true) break;

			case 22:
				//C
				this.state = 23;
				if (true) break;

			case 23:
				//if
				this.state = 26;
				if (Common.IsNumber(_splits[(int) (1)]) && Common.IsNumber(_splits[(int) (2)])) { 
					this.state = 25;
				}
				 if (true) break;

			case 25:
				//C
				this.state = 26;
				// The step order is value then address, so "write:10:3" builds a single-register
				// write of 10 to address 3. The value is narrowed to a short.
				_wcommand = parent._modbus._writesingleregisterbyte((int)(Double.parseDouble(_splits[(int) (2)])),(short) (int)(Double.parseDouble(_splits[(int) (1)])));
				Common.LogImpl("05701667","\twrite : "+_splits[(int) (1)]+" at address: "+_splits[(int) (2)],0);
				Common.WaitFor("complete", ba, this, parent._trigger_modbuswrite(_wcommand));
				this.state = 45;
				return;
			case 45:
				//C
				this.state = 26;
				 if (true) break;

			case 26:
				//C
				this.state = 27;
				 if (true) break;

			case 27:
				//C
				this.state = 28;
				 if (true) break;

			case 28:
				//C
				this.state = 40;
				 if (true) break;
			case 40:
				//C
				this.state = 39;
				_i = (int) (0+_i+step9);
				if (true) break;

			case 29:
				//C
				this.state = 38;
				if (true) break;

			case 31:
				//C
				this.state = 38;
				parent._toaster._show(parent._loc._alize("Opening link in default browser"));
				Common.LogImpl("05701675","TRIGGER: open url: "+_trigger_value,0);
				// The trigger value is passed unchanged as the document to open.
				parent._fx.ShowExternalDocument(_trigger_value);
				 if (true) break;

			case 33:
				//C
				this.state = 34;
				_outstring = "";
				// This splits on the literal two characters "/n" in the trigger text, so
				// "Hello/nWorld" gives two lines, each localized separately.
				_splits = Common.Regex.Split("/n",_trigger_value);
				if (true) break;

			case 34:
				//for
				this.state = 37;
				step34 = 1;
				limit34 = _splits.length-1;
				_i = (int) (0) ;
				this.state = 42;
				if (true) break;

			case 36:
				//C
				this.state = 43;
				// Every piece is prefixed with a newline, so the message always starts with an
				// empty line.
				_outstring = _outstring+"\n"+parent._loc._alize(_splits[_i]);
				 if (true) break;
			case 43:
				//C
				this.state = 42;
				_i = (int) (0+_i+step34);
				if (true) break;

			case 37:
				//C
				this.state = 38;
				// The trigger address is used as the message box title for this action.
				B4XViewWrapper.XUI.MsgboxAsync(ba,_outstring,_trigger_address);
				 if (true) break;

			case 38:
				//C
				this.state = -1;
				 if (true) break;
			case 39:
				//C
				this.state = 29;
				if ((step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9)) this.state = 10;
				if (true) break;
			case 42:
				//C
				this.state = 37;
				if ((step34 > 0 && _i <= limit34) || (step34 < 0 && _i >= limit34)) this.state = 36;
				if (true) break;
 
            }
        }
    }
}
	/**
	 * Sends a trigger's Modbus write frame over the connection in use and waits for the reply, as
	 * Field_Write does. Returns false when the device answers with a Modbus exception or there is no
	 * connection.
	 */
	public static class ResumableSub_Trigger_ModbusWrite extends BA.ResumableSub {
		public ResumableSub_Trigger_ModbusWrite(de.zalvorix.wpemg.main parent,byte[] _wcommand) {
			this.parent = parent;
			this._wcommand = _wcommand;
		}
		de.zalvorix.wpemg.main parent;
		byte[] _wcommand;
		byte[] _bdata = null;
		String _err = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);return;

					case 0:
						//if
						this.state = 7;
						if (_statoprog._connection_type==1) {
							this.state = 2;
						}else if (_statoprog._connection_type==2) {
							this.state = 4;
						}else {
							this.state = 6;
						}
						if (true) break;

					case 2:
						this.state = 7;
						_sc._write(_wcommand);
						Common.WaitFor("connection_newdata", ba, this, null);
						this.state = 8;
						return;
					case 8:
						this.state = 7;
						_bdata = (byte[]) result[0];
						if (true) break;

					case 4:
						this.state = 7;
						// the register address stands in bytes 2-3 of the frame, high byte first
						_statoprog._udptrace_addoffset(Common.Bit.And(_wcommand[(int) (2)],0xff)*256+Common.Bit.And(_wcommand[(int) (3)],0xff));
						_udpmodbus._udp_sendunicast_bytes(_wcommand,_statoprog._remote_device_ip);
						Common.WaitFor("parseincomingdata", ba, this, null);
						this.state = 9;
						return;
					case 9:
						this.state = 7;
						_bdata = (byte[]) result[0];
						if (true) break;

					case 6:
						this.state = 7;
						_toaster._show(_loc._alize("Not connected"));
						Common.ReturnFromResumableSub(this,(Object)(false));
						if (true) return ;

					case 7:
						//if
						this.state = -1;
						_err = _modbus._checkifmodbusexception(_bdata);
						if (_err.equals("")==false) {
							_logger(_err);
							Common.ReturnFromResumableSub(this,(Object)(false));
							return;
						}
						Common.ReturnFromResumableSub(this,(Object)(true));
						if (true) return ;
				}
			}
		}
	}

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

/**
 * Resumable sub that writes the CNV520 tables for the connected device. It returns false when not
 * connected or for an unsupported device id, and true once the matching table branch has run.
 */
public static class ResumableSub_RemoteDevice_CNV520_WriteTables extends BA.ResumableSub {
    public ResumableSub_RemoteDevice_CNV520_WriteTables(de.zalvorix.wpemg.main parent, boolean _forcewrite) {
        this.parent = parent;
        this._forcewrite = _forcewrite;
    }
    de.zalvorix.wpemg.main parent;
    boolean _forcewrite;
    /**
     * Holds the result of the most recent table write. It is reused for each table and set only by
     * resume states 60, 61 and 62.
     */
    boolean _writesito = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this, null);
                return;

            case 0:
                state = 1;
                break;

            case 1:
                // go on only while connected to a remote device
                state = 4;
                // All four conditions are required: status 2, type 2, a non-null current remote
                // device and its ConnectedTo flag. The null test comes before ConnectedTo so the
                // && chain stops before dereferencing a missing device.
                if (parent._statoprog._connection_status == 2
                        && parent._statoprog._connection_type == 2
                        && parent._statoprog._remote_device_current != null
                        && parent._statoprog._remote_device_current.ConnectedTo) {
                    break;
                }
                state = 3;
                break;

            case 3:
                state = 4;
                parent._toaster._show(parent._loc._alize("[TABLE] Not connected, Table write aborted"));
                // Returns false to the caller and skips the UDP trace reset and every table write.
                Common.ReturnFromResumableSub(this, false);
                return;

            case 4:
                state = 5;
                // The UDP trace is reset once, before any table is read or written.
                parent._statoprog._udptrace_reset();
                break;

            case 5:
                state = 59;
                // Device 650 needs sub id 0 to use the INPUT/OUTPUT pair; 651 uses the single omni
                // table with any sub id. Every other combination goes to state 58 and returns
                // false without writing.
                if (parent._connecteddevice._main_id == 650 && parent._connecteddevice._sub_id == 0) {
                    state = 7;
                    break;
                }
                if (parent._connecteddevice._main_id == 651) {
                    state = 40;
                    break;
                }
                state = 58;
                break;

            case 7:
                state = 8;
                break;

            case 8:
                state = 23;
                // A faulted table is never written, even with _forcewrite; the user gets a message
                // box instead and the flow still moves on to the OUTPUT table.
                if (!parent._tabella_input_cnv520_21ad_pnetrtu._table_fault) {
                    state = 10;
                    break;
                }
                state = 22;
                break;

            case 10:
                state = 11;
                break;

            case 11:
                state = 20;
                // Writes only a changed table unless _forcewrite is set; an unchanged, unforced
                // table is skipped silently and counts as success.
                if (parent._tabella_input_cnv520_21ad_pnetrtu._table_modified || _forcewrite) {
                    state = 13;
                }
                break;

            case 13:
                state = 14;
                parent._logger(parent._tabella_input_cnv520_21ad_pnetrtu._table_name + " " + parent._loc._alize("Writing table") + "...");
                // Suspends until the INPUT table's write raises "complete"; the resume lands in
                // state 60, which stores the result and continues at 14.
                Common.WaitFor("complete", ba, this, parent._tabella_input_cnv520_21ad_pnetrtu._table_write());
                state = 60;
                return;

            case 14:
                state = 19;
                if (_writesito) {
                    state = 16;
                    break;
                }
                state = 18;
                break;

            case 16:
                state = 19;
                parent._logger(parent._tabella_input_cnv520_21ad_pnetrtu._table_name + " " + parent._loc._alize("Successfully updated!"));
                break;

            case 18:
                state = 19;
                parent._loggerhighlight(parent._tabella_input_cnv520_21ad_pnetrtu._table_name + " " + parent._loc._alize("Failed To update"), (int) (0xffff0000));
                break;

            case 19:
                state = 20;
                break;

            case 20:
                state = 23;
                break;

            case 22:
                state = 23;
                // Msgbox2Async does not wait here, so the flow reaches the OUTPUT table and
                // returns true while the dialog is still open.
                parent._xui.Msgbox2Async(ba,
                        parent._loc._alize("Errors detected in the INPUT Table data values.") + "\n"
                                + parent._loc._alize("Faulted tables cannot be written; please open the table, correct the errors and try again"),
                        parent._loc._alize("INPUT table write SKIPPED"), parent._loc._alize("Ok"), "", "",
                        parent._xui.LoadBitmap(File.getDirAssets(), "ko.png").getObject());
                break;

            case 23:
                state = 38;
                // The OUTPUT table is checked even when the INPUT write failed or was skipped, so
                // one table's problem does not block the other.
                if (!parent._tabella_output_cnv520_21ad_pnetrtu._table_fault) {
                    state = 25;
                    break;
                }
                state = 37;
                break;

            case 25:
                state = 26;
                break;

            case 26:
                state = 35;
                if (parent._tabella_output_cnv520_21ad_pnetrtu._table_modified || _forcewrite) {
                    state = 28;
                }
                break;

            case 28:
                state = 29;
                parent._logger(parent._tabella_output_cnv520_21ad_pnetrtu._table_name + " " + parent._loc._alize("Writing table") + "...");
                Common.WaitFor("complete", ba, this, parent._tabella_output_cnv520_21ad_pnetrtu._table_write());
                state = 61;
                return;

            case 29:
                state = 34;
                if (_writesito) {
                    state = 31;
                    break;
                }
                state = 33;
                break;

            case 31:
                state = 34;
                parent._logger(parent._tabella_output_cnv520_21ad_pnetrtu._table_name + " " + parent._loc._alize("Successfully updated!"));
                break;

            case 33:
                state = 34;
                parent._loggerhighlight(parent._tabella_output_cnv520_21ad_pnetrtu._table_name + " " + parent._loc._alize("Failed to update"), (int) (0xffff0000));
                break;

            case 34:
                state = 35;
                break;

            case 35:
                state = 38;
                break;

            case 37:
                state = 38;
                parent._xui.Msgbox2Async(ba,
                        parent._loc._alize("Errors detected in the Output Table data values.") + "\n"
                                + parent._loc._alize("Faulted tables cannot be written; please open the table, correct the errors and try again"),
                        parent._loc._alize("Output table write SKIPPED"), parent._loc._alize("Ok"), "", "",
                        parent._xui.LoadBitmap(File.getDirAssets(), "ko.png").getObject());
                break;

            case 38:
                state = 59;
                // True here means the device branch finished, not that every write succeeded.
                // Individual failures are only logged in red, 0xffff0000 being opaque red in ARGB.
                Common.ReturnFromResumableSub(this, true);
                return;

            case 40:
                state = 41;
                break;

            case 41:
                state = 56;
                if (!parent._tabella_omni_cnv520_21ad_tcpsl._table_fault) {
                    state = 43;
                    break;
                }
                state = 55;
                break;

            case 43:
                state = 44;
                break;

            case 44:
                state = 53;
                if (parent._tabella_omni_cnv520_21ad_tcpsl._table_modified || _forcewrite) {
                    state = 46;
                }
                break;

            case 46:
                state = 47;
                parent._logger(parent._loc._alize("[TABLE] Writing table") + "...");
                Common.WaitFor("complete", ba, this, parent._tabella_omni_cnv520_21ad_tcpsl._table_write());
                state = 62;
                return;

            case 47:
                state = 52;
                if (_writesito) {
                    state = 49;
                    break;
                }
                state = 51;
                break;

            case 49:
                state = 52;
                parent._logger(parent._tabella_omni_cnv520_21ad_tcpsl._table_name + " " + parent._loc._alize("Successfully updated!"));
                break;

            case 51:
                state = 52;
                parent._loggerhighlight(parent._tabella_omni_cnv520_21ad_tcpsl._table_name + " " + parent._loc._alize("Failed to update"), (int) (0xffff0000));
                break;

            case 52:
                state = 53;
                break;

            case 53:
                state = 56;
                break;

            case 55:
                state = 56;
                // The omni table reuses the "Output table write SKIPPED" title.
                parent._xui.Msgbox2Async(ba,
                        parent._loc._alize("Errors detected in the Table data values.") + "\n"
                                + parent._loc._alize("Faulted tables cannot be written; please open the table, correct the errors and try again"),
                        parent._loc._alize("Output table write SKIPPED"), parent._loc._alize("Ok"), "", "",
                        parent._xui.LoadBitmap(File.getDirAssets(), "ko.png").getObject());
                break;

            case 56:
                state = 59;
                // As with the 650 branch, true is returned whatever the write outcome was.
                Common.ReturnFromResumableSub(this, true);
                return;

            case 58:
                state = 59;
                Common.ReturnFromResumableSub(this, false);
                return;

            case 59:
                state = -1;
                break;

            // resumed after a table write has completed
            case 60:
                state = 14;
                // result[0] is the Boolean that _table_write raised with "complete"; after the
                // cast the flow rejoins state 14, so the INPUT outcome is logged before the OUTPUT
                // table is considered.
                _writesito = (Boolean) result[0];
                break;

            case 61:
                state = 29;
                _writesito = (Boolean) result[0];
                break;

            case 62:
                state = 47;
                _writesito = (Boolean) result[0];
                break;

            default:
                break;
        }
    }
}
}

/**
 * Resumable sub that reads the CNV520 tables of the connected device. It returns false on the
 * first failed read or when not connected, and true otherwise.
 */
public static class ResumableSub_RemoteDevice_CNV520_Tables_Read extends BA.ResumableSub {
    public ResumableSub_RemoteDevice_CNV520_Tables_Read(de.zalvorix.wpemg.main parent) {
        this.parent = parent;
    }
    de.zalvorix.wpemg.main parent;
    boolean _readesito = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this, null);
                return;

            case 0:
                state = 1;
                break;

            case 1:
                // go on only while connected to a remote device
                state = 4;
                if (parent._statoprog._connection_status == 2
                        && parent._statoprog._connection_type == 2
                        && parent._statoprog._remote_device_current != null
                        && parent._statoprog._remote_device_current.ConnectedTo) {
                    break;
                }
                state = 3;
                break;

            case 3:
                state = 4;
                parent._toaster._show(parent._loc._alize("[TABLE] Not connected, Table read aborted"));
                Common.ReturnFromResumableSub(this, false);
                return;

            case 4:
                state = 5;
                parent._statoprog._udptrace_reset();
                break;

            case 5:
                state = 28;
                // Unlike the write sub, an unsupported id goes straight to state 28 and returns
                // true without reading anything.
                if (parent._connecteddevice._main_id == 650 && parent._connecteddevice._sub_id == 0) {
                    state = 7;
                    break;
                }
                if (parent._connecteddevice._main_id == 651) {
                    state = 21;
                }
                break;

            case 7:
                state = 8;
                Common.WaitFor("complete", ba, this, parent._tabella_input_cnv520_21ad_pnetrtu._table_read());
                state = 29;
                return;

            case 8:
                state = 13;
                // A failed INPUT read returns false at once, so the OUTPUT table is not read at
                // all.
                if (!_readesito) {
                    state = 10;
                    break;
                }
                state = 12;
                break;

            case 10:
                state = 13;
                parent._loggerhighlight(parent._loc._alize("Error reading the INPUT table"), (int) (0xffff0000));
                Common.ReturnFromResumableSub(this, false);
                return;

            case 12:
                state = 13;
                parent._logger(parent._loc._alize("[TABLE] INPUT table successfully red!"));
                // Each table is shown only after its own read succeeded. When the OUTPUT read
                // fails, the INPUT table has already been shown.
                parent._tabella_input_cnv520_21ad_pnetrtu._show();
                break;

            case 13:
                state = 14;
                // Reads run one after another: the OUTPUT read starts only once the INPUT read has
                // completed and succeeded.
                Common.WaitFor("complete", ba, this, parent._tabella_output_cnv520_21ad_pnetrtu._table_read());
                state = 30;
                return;

            case 14:
                state = 19;
                if (!_readesito) {
                    state = 16;
                    break;
                }
                state = 18;
                break;

            case 16:
                state = 19;
                parent._loggerhighlight(parent._loc._alize("Error reading the OUTPUT table"), (int) (0xffff0000));
                Common.ReturnFromResumableSub(this, false);
                return;

            case 18:
                state = 19;
                parent._logger(parent._loc._alize("[TABLE] OUTPUT table successfully red!"));
                parent._tabella_output_cnv520_21ad_pnetrtu._show();
                break;

            case 19:
                state = 28;
                break;

            case 21:
                state = 22;
                Common.WaitFor("complete", ba, this, parent._tabella_omni_cnv520_21ad_tcpsl._table_read());
                state = 31;
                return;

            case 22:
                state = 27;
                if (!_readesito) {
                    state = 24;
                    break;
                }
                state = 26;
                break;

            case 24:
                state = 27;
                parent._loggerhighlight(parent._loc._alize("Error reading the table"), (int) (0xffff0000));
                Common.ReturnFromResumableSub(this, false);
                return;

            case 26:
                state = 27;
                parent._logger(parent._loc._alize("[TABLE] Table successfully red!"));
                parent._tabella_omni_cnv520_21ad_tcpsl._show();
                break;

            case 27:
                state = 28;
                break;

            case 28:
                state = -1;
                Common.ReturnFromResumableSub(this, true);
                return;

            // resumed after a table read has completed
            case 29:
                state = 8;
                // result[0] is the Boolean raised with "complete" by _table_read. States 29, 30
                // and 31 each feed the check that follows their own read.
                _readesito = (Boolean) result[0];
                break;

            case 30:
                state = 14;
                _readesito = (Boolean) result[0];
                break;

            case 31:
                state = 22;
                _readesito = (Boolean) result[0];
                break;

            default:
                break;
        }
    }
}
}
		
/**
 * Builds a GSDML file from the bundled template, adds the image, zips the folder and saves the zip
 * where the user chooses; each case is one step, and a return parks the routine until the awaited
 * event resumes it.
 */
public static class ResumableSub_RemoteDevice_CNV520_GenerateGSDML extends BA.ResumableSub {
	public ResumableSub_RemoteDevice_CNV520_GenerateGSDML(de.zalvorix.wpemg.main parent) {
		this.parent = parent;
	}
 de.zalvorix.wpemg.main parent;
		
		 int _diabytes = 0; 
		
		 String _gsd_source_filename = ""; 
		
		 String _gsd_file_partial_name = ""; 
		
		 String _gsd_image_filename = ""; 
		
		 String _remote_device_name_old = ""; 
		
		 String _remote_device_name_parameter_id = ""; 
		
		 parameter _remote_device_name_parameter = null; 
		
		 String _remote_device_name_new = ""; 
		
		 int _remote_device_name_rownumber = 0; 
		
		 String _remote_device_input_bytes_old = ""; 
		
		 String _remote_device_input_bytes_new = ""; 
		
		 int _remote_device_input_bytes_rownumber = 0; 
		
		 String _remote_device_output_bytes_old = ""; 
		
		 String _remote_device_output_bytes_new = ""; 
		
		 int _remote_device_output_bytes_rownumber = 0; 
		
		 List _gsdml_list = null; 
		
		 String _tomod_name = ""; 
		
		 String _tomod_input = ""; 
		
		 String _tomod_output = ""; 
		
		 String _year = ""; 
		
		 String _month = ""; 
		
		 String _day = ""; 
		
		 String _newsavename = ""; 
		
		 List _flist = null; 
		int _i = 0;
		
		 boolean _success = false; 
		
		 ArchiverPlusZip _arc = null; 
		
		 int _result = 0; 
		
		 String _errormsg = ""; 
		
		 FileChooserWrapper _choosy = null; 
		
		 String _choosed = ""; 
		
		 int _indx = 0; 
		
		 String _fpath = ""; 
		
		 String _fname = ""; 
		int step57;
		int limit57;
		
		@Override
		public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_diabytes = (int) (0);
if (true) break;

case 1:
//if
this.state = 4;
if (main._tabella_input_cnv520_21ad_pnetrtu.IsInitialized()) { 
if (main._tabella_input_cnv520_21ad_pnetrtu._rows.IsInitialized()) { 
this.state = 3;
}}if (true) break;

case 3:
this.state = 4;
_diabytes = main._tabella_input_cnv520_21ad_pnetrtu._rows.getSize();
 if (true) break;

case 4:
//if
this.state = 7;
if (main._tabella_output_cnv520_21ad_pnetrtu.IsInitialized()) { 
if (main._tabella_output_cnv520_21ad_pnetrtu._rows.IsInitialized()) { 
this.state = 6;
}}if (true) break;

case 6:
this.state = 7;
// The count of digital bits covers both tables, input rows plus output rows; a table or row list
// that is not initialized adds nothing.
_diabytes = (int) (_diabytes+main._tabella_output_cnv520_21ad_pnetrtu._rows.getSize());
 if (true) break;

case 7:
//if
// one bit per digital row, rounded up to whole bytes
this.state = 12;
if ((_diabytes%8)>0) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
// Integer division plus one rounds up: 13 rows give 13/8+1 = 2.625, cut to 2 bytes; 16 rows go to
// case 11 and give exactly 2.
_diabytes = (int) (_diabytes/(double)8+1);
 if (true) break;

case 11:
this.state = 12;
_diabytes = (int) (_diabytes/(double)8);
 if (true) break;

case 12:
this.state = 13;
_logger(main._loc._alize("[TABLE] GSDML Download requested. Starting generation..."));
_gsd_source_filename = "GSDML-V2.31- Pixsys-CNV520.xml";
_gsd_file_partial_name = "GSDML-V2.31- Pixsys-CNV520-";
_gsd_image_filename = "GSDML-0520-2100-CNV0X.bmp";
// placeholders in the template and the template lines that hold them
_remote_device_name_old = "[REMOTE_DEVICE_NAME]";
_remote_device_name_parameter_id = "P_31";
_remote_device_name_parameter = main._connecteddevice._findparameter(_remote_device_name_parameter_id);
_remote_device_name_new = _remote_device_name_parameter._getdisplayedvalue().trim();
// These are zero-based indices into the template's line list; the placeholder must sit on exactly
// these lines, or the line is left as it is.
_remote_device_name_rownumber = (int) (27);
_remote_device_input_bytes_old = "[REMOTE_DEVICE_INPUT_BYTES]";
// Input size is the counter table total plus 3 plus the digital bytes, e.g. 20 + 3 + 2 gives "25".
_remote_device_input_bytes_new = BA.NumberToString(main._tabella_input_cnv520_21ad_pnetrtu._cnv520_counter_table_total_bytes+3+_diabytes);
_remote_device_input_bytes_rownumber = (int) (88);
_remote_device_output_bytes_old = "[REMOTE_DEVICE_OUTPUT_BYTES]";
// Output size is the output counter table total plus 1, e.g. 20 gives "21".
_remote_device_output_bytes_new = BA.NumberToString(main._tabella_output_cnv520_21ad_pnetrtu._cnv520_counter_table_total_bytes+1);
_remote_device_output_bytes_rownumber = (int) (92);
_gsdml_list = new List();
if (true) break;

case 13:
//try
this.state = 18;
this.catchState = 17;
this.state = 15;
if (true) break;

case 15:
this.state = 18;
this.catchState = 17;
// If the template cannot be read, case 17 reports it and the routine ends before any file is
// touched.
_gsdml_list = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_gsd_source_filename);
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
_toaster._show(main._loc._alize("[TABLE] Failed to export GSDML file"));
_loggerhighlight(main._loc._alize("[TABLE] Failed to export GSDML file")+".  \n"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),main._xui.Color_Red);
if (true) return ;
 if (true) break;

case 18:
this.state = 19;
this.catchState = 0;
// RemoveAt followed by InsertAt at the same index swaps in the edited line, keeping the list
// length and the later row indices unchanged.
_tomod_name = BA.ObjectToString(_gsdml_list.Get(_remote_device_name_rownumber));
_tomod_name = _tomod_name.replace(_remote_device_name_old,_remote_device_name_new);
_gsdml_list.RemoveAt(_remote_device_name_rownumber);
_gsdml_list.InsertAt(_remote_device_name_rownumber,(Object)(_tomod_name));
_tomod_input = BA.ObjectToString(_gsdml_list.Get(_remote_device_input_bytes_rownumber));
_tomod_input = _tomod_input.replace(_remote_device_input_bytes_old,_remote_device_input_bytes_new);
_gsdml_list.RemoveAt(_remote_device_input_bytes_rownumber);
_gsdml_list.InsertAt(_remote_device_input_bytes_rownumber,(Object)(_tomod_input));
_tomod_output = BA.ObjectToString(_gsdml_list.Get(_remote_device_output_bytes_rownumber));
_tomod_output = _tomod_output.replace(_remote_device_output_bytes_old,_remote_device_output_bytes_new);
_gsdml_list.RemoveAt(_remote_device_output_bytes_rownumber);
_gsdml_list.InsertAt(_remote_device_output_bytes_rownumber,(Object)(_tomod_output));
_year = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_month = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_day = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
if (true) break;

case 19:
//if
this.state = 24;
// Pads to two digits so the name always has eight digit characters after the prefix; for example,
// day 7 becomes "07".
if (_day.length()==1) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
_day = "0"+_day;
 if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
//if
this.state = 30;
// Month gets the same padding as the day; for example, month 3 becomes "03".
if (_month.length()==1) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 30;
_month = "0"+_month;
 if (true) break;

case 30:
this.state = 31;
_newsavename = _gsd_file_partial_name+_year+_month+_day+".xml";
if (true) break;

case 31:
//try
this.state = 49;
this.catchState = 48;
this.state = 33;
if (true) break;

case 33:
this.state = 34;
this.catchState = 48;
if (true) break;

case 34:
//if
// empty the temp GSDML folder, or create it
this.state = 43;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML")) { 
this.state = 36;
}else {
this.state = 42;
}if (true) break;

case 36:
this.state = 37;
_flist = new List();
_flist = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirTemp()+"/GSDML");
if (true) break;

case 37:
//for
this.state = 40;
step57 = 1;
limit57 = (int) (_flist.getSize()-1);
_i = (int) (0);
this.state = 80;
if (true) break;

case 80:
//C
this.state = 40;
// With an empty folder the limit is -1, so the loop body never runs.
if ((step57 > 0 && _i <= limit57) || (step57 < 0 && _i >= limit57)) this.state = 39;
if (true) break;

case 81:
this.state = 80;
_i = ((int)(0 + _i + step57));
if (true) break;

case 39:
this.state = 81;
// Only the files listed at this point are deleted; subfolders are passed to Delete like any other
// name.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp()+"/GSDML",BA.ObjectToString(_flist.Get(_i)));
 if (true) break;

case 40:
this.state = 43;
if (true) break;

case 42:
this.state = 43;
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML");
 if (true) break;

case 43:
//if
this.state = 46;
// An old archive is removed so the new zip starts empty.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML.zip")) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 46;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML.zip");
 if (true) break;

case 46:
this.state = 49;
if (true) break;

case 48:
// a failed cleanup is reported but generation goes on
this.state = 49;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("09568353",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_toaster._show(main._loc._alize("[TABLE] Failed to export GSDML file"));
_loggerhighlight(main._loc._alize("[TABLE] Failed to export GSDML file")+":  \n"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),main._xui.Color_Red);
 if (true) break;

case 49:
//try
this.state = 54;
this.catchState = 0;
// From here a write failure ends the routine, unlike the cleanup step above.
this.catchState = 53;
this.state = 51;
if (true) break;

case 51:
this.state = 54;
this.catchState = 53;
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirTemp()+"\\GSDML",_newsavename,_gsdml_list);
 if (true) break;

case 53:
this.state = 54;
this.catchState = 0;
_toaster._show(main._loc._alize("[TABLE] Failed to export GSDML file"));
_loggerhighlight(main._loc._alize("[TABLE] Failed to export GSDML file")+":  \n"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),main._xui.Color_Red);
if (true) return ;
 if (true) break;

case 54:
this.state = 55;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("09568366","GSDML file saved in"+anywheresoftware.b4a.keywords.Common.File.getDirTemp()+"\\GSDML",0);
// Suspends until the copy's complete event; its first result value is the success flag read in
// case 82.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, anywheresoftware.b4a.keywords.Common.File.CopyAsync(ba,anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_gsd_image_filename,anywheresoftware.b4a.keywords.Common.File.getDirTemp()+"\\GSDML",_gsd_image_filename));
this.state = 82;
// Resumes in case 82 when the event arrives.
return;
case 82:
this.state = 55;
_success = (Boolean) result[0];
;
if (true) break;

case 55:
//if
this.state = 58;
if (_success==false) { 
this.state = 57;
}if (true) break;

case 57:
this.state = 58;
_toaster._show(main._loc._alize("[TABLE] Failed to export GSDML file"));
_loggerhighlight(main._loc._alize("[TABLE] Failed to export GSDML file"),main._xui.Color_Red);
if (true) return ;
 if (true) break;

case 58:
this.state = 59;
anywheresoftware.b4a.keywords.Common.LogImpl("09568375","GSDML bmp image successfully copied.",0);
_arc = new ArchiverPlusZip();
_arc.setZipCompression(anywheresoftware.b4a.keywords.Common.True);
_arc.setZipExecutionMode((byte) 1);
if (true) break;

case 59:
//try
this.state = 64;
this.catchState = 63;
this.state = 61;
if (true) break;

case 61:
this.state = 64;
this.catchState = 63;
// The whole temp GSDML folder, XML and image, goes into GSDML.zip next to it.
_arc.AddFolderToZip(ba,anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML"),anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML.zip"),"ZIP");
 if (true) break;

case 63:
this.state = 64;
this.catchState = 0;
_toaster._show(main._loc._alize("[TABLE] Failed to export GSDML file"));
_loggerhighlight(main._loc._alize("[TABLE] Failed to export GSDML file")+": \n"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),main._xui.Color_Red);
if (true) return ;
 if (true) break;

case 64:
this.state = 65;
this.catchState = 0;
// The zip outcome arrives as an event: the first value is a result code and the second an error
// message, both only logged here.
anywheresoftware.b4a.keywords.Common.WaitFor("zip_zipresult", ba, this, null);
this.state = 83;
return;
case 83:
this.state = 65;
_result = (Integer) result[0];
_errormsg = (String) result[1];
;
anywheresoftware.b4a.keywords.Common.LogImpl("09568390","ZipResult #"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_result))+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_errormsg)),0);
// Pause half a second, then the save dialog opens on the main form.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (500));
this.state = 84;
return;
case 84:
this.state = 65;
;
_choosy = new FileChooserWrapper();
_choosy.Initialize();
_choosy.setInitialDirectory(main._statoprog._userdatafolder);
_choosy.setInitialFileName("GSDML.zip");
_choosy.SetExtensionFilter("ZIP file",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"*.zip"}));
_choosed = _choosy.ShowSave(main._mainform);
if (true) break;

case 65:
//if
this.state = 68;
// An empty or blank path from the dialog aborts the save with a message.
if (_choosed.trim().equals("")) { 
this.state = 67;
}if (true) break;

case 67:
this.state = 68;
_toaster._show(main._loc._alize("Invalid name for the GSDML file. Save aborted."));
_loggerhighlight(main._loc._alize("[TABLE] Invalid name for the GSDML file. Save aborted."),main._xui.Color_Red);
if (true) return ;
 if (true) break;

case 68:
//if
this.state = 73;
// The extension is appended when missing, so "plc" becomes "plc.zip".
if (_choosed.endsWith(".zip")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 70;
}if (true) break;

case 70:
this.state = 73;
_choosed = _choosed+".zip";
 if (true) break;

case 73:
this.state = 74;
// The path is split at its last separator, "\" or "/", into the folder and the file name used
// by the copy.
_indx = (int) anywheresoftware.b4a.keywords.Common.Max(_choosed.lastIndexOf("\\"),_choosed.lastIndexOf("/"));
_fpath = _choosed.substring((int) (0),_indx);
_fname = _choosed.substring((int) (_indx+1));
if (true) break;

case 74:
//try
this.state = 79;
this.catchState = 78;
this.state = 76;
if (true) break;

case 76:
// the copy is started but not awaited
this.state = 79;
this.catchState = 78;
anywheresoftware.b4a.keywords.Common.File.CopyAsync(ba,anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML.zip",_fpath,_fname);
 if (true) break;

case 78:
this.state = 79;
this.catchState = 0;
_toaster._show(main._loc._alize("Save failed. Error generating the GSD file")+" : "+_choosed);
_logger(main._loc._alize("[TABLE] Save failed. Error generating Error generating the GSD file in")+" : "+_choosed+"\n"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 if (true) return ;
 if (true) break;

case 79:
this.state = -1;
this.catchState = 0;
// The success message shows whenever the copy started without throwing.
_toaster._show(main._loc._alize("GSDML file successfully saved")+" : \n"+_choosed);
_logger(main._loc._alize("[TABLE] Success! GSDML archive generated and saved in")+" : "+_choosed);
 if (true) break;
            }
        }
    }
    catch (Exception e) {
        // catchState 0 means no try block is active, so the exception goes to the caller;
        // otherwise control jumps to that handler state, and the exception is stored so
        // LastException can read it there.
        if (catchState == 0)
            throw e;
        state = catchState;
		ba.setLastException(e);
    }
}
}
}
/**
 * Fades the loader overlay out, then hides it.
 */
public static class ResumableSub_ProgressDialogHide extends BA.ResumableSub {
 public ResumableSub_ProgressDialogHide(de.zalvorix.wpemg.main parent) {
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
// fade the loader overlay out, then hide it
this.state = -1;
// Fade to transparent over 150 ms; the 200 ms sleep lets it finish before the overlay is hidden.
main._loaderoverlay.SetAlphaAnimated((int) (150),(float) (0));
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (200));
this.state = 1;
// Returns to wait out the sleep; the routine continues in case 1.
return;
case 1:
this.state = -1;
main._loaderoverlay.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (true) break;
        }
    }
}
}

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

                    case 4:
                        // one pass over the fields of this tab's list
                        this.state = 7;
                        step7 = 1;
                        limit7 = (int) (_tempclv._getsize() - 1);
                        _j = (int) (0);
                        this.state = 12;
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

    /**
     * Resumable import of a ".atr" configuration backup: asks for a file, copies it into the user
     * data folder under a name that does not collide, reindexes backups and offers to load it.
     * Each case is one state; a return pauses the sub until WaitFor, Sleep or a message box
     * resumes it with results in os.
     */
    public static class ResumableSub_MenuBarMain_BackupImport extends BA.ResumableSub {
        main parent;
        FileChooserWrapper _choosy = null;
        String _choosed = "";
        int _indx = 0;
        String _fpath = "";
        String _fname = "";
        int _collcounter = 0;
        String _fixedname = "";
        boolean _resbool = false;
        Object _sf = null;
        int _resint = 0;

        public ResumableSub_MenuBarMain_BackupImport(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                {
                                    state = 1;
                                    _choosy = new FileChooserWrapper();
                                    _choosy.Initialize();
                                    FileChooserWrapper wrapper = _choosy;
                                    main parent = this.parent;
                                    loc loc1 = main._loc;
                                    wrapper.SetExtensionFilter(loc._alize("Device configuration backup"),
                                            Common.ArrayToList(new String[]{"*.atr"}));
                                    FileChooserWrapper wrapper1 = _choosy;
                                    main parent1 = this.parent;
                                    _choosed = wrapper1.ShowOpen(main._mainform);
                                    continue;
                                }
                            case 1:
                                state = 6;
                                // An empty or blank result means the chooser was cancelled, so the
                                // import ends quietly.
                                if (_choosed.trim().equals("")) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 6;
                                return;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 10;
                                // The extension filter in the chooser does not stop a typed name,
                                // so the check is repeated here; the test is case sensitive, so
                                // ".ATR" is rejected.
                                if (!_choosed.endsWith(".atr")) {
                                    state = 9;
                                }
                                continue;
                            case 9:
                                {
                                    state = 10;
                                    main parent = this.parent;
                                    B4XViewWrapper.XUI xui = main._xui;
                                    main parent1 = this.parent;
                                    loc loc1 = main._loc;
                                    String s = loc._alize("Selected file does not have an .atr extension");
                                    main parent2 = this.parent;
                                    loc loc2 = main._loc;
                                    B4XViewWrapper.XUI.MsgboxAsync(ba, s, loc._alize("Invalid file"));
                                    return;
                                }
                            case 10:
                                state = 11;
                                // Split the chosen path into folder and file name
                                _indx = Math.max(_choosed.lastIndexOf("\\"), _choosed.lastIndexOf("/"));
                                // Taking the larger of the two separator positions handles both
                                // Windows and Unix style paths; for "C:\data\x.atr" the folder is
                                // "C:\data" and the name is "x.atr".
                                _fpath = _choosed.substring(0, _indx);
                                _fname = _choosed.substring(_indx + 1);
                                Common.LogImpl("08126485", "File " + _fname + " from:" + _fpath, 0);
                                _collcounter = 1;
                                _fixedname = _fname;
                                continue;
                            case 11:
                                {
                                    // Prefix "(n)" until the name is free in the user data folder
                                    state = 14;
                                    File file = Common.File;
                                    main parent = this.parent;
                                    statoprog statoprog1 = main._statoprog;
                                    // This check runs again after every rename, so the loop ends
                                    // only when a free name is found; with "x.atr", "(1)x.atr" and
                                    // "(2)x.atr" taken, the result is "(3)x.atr".
                                    if (File.Exists(statoprog._userdatafolder, _fixedname)) {
                                        state = 13;
                                    }
                                    continue;
                                }
                            case 13:
                                state = 11;
                                // The counter is always applied to the original name, never to the
                                // previous candidate, so prefixes do not pile up as "(2)(1)x.atr".
                                _fixedname = "(" + BA.NumberToString(_collcounter) + ")" + _fname;
                                _collcounter++;
                                continue;
                            case 14:
                                state = 19;
                                // From here until state 19 is reached, an exception thrown by the
                                // copy jumps to state 18 instead of leaving the sub, through the
                                // catch block at the end of resume.
                                catchState = 18;
                                state = 16;
                                continue;
                            case 16:
                                {
                                    state = 19;
                                    catchState = 18;
                                    File file = Common.File;
                                    String s = _fpath;
                                    String s1 = _fname;
                                    main parent = this.parent;
                                    statoprog statoprog1 = main._statoprog;
                                    File.Copy(s, s1, statoprog._userdatafolder, _fixedname);
                                    continue;
                                }
                            case 18:
                                {
                                    state = 19;
                                    // The catch target is cleared before the error report, so a
                                    // failure while logging is rethrown to the caller instead of
                                    // looping back here.
                                    catchState = 0;
                                    main parent = this.parent;
                                    loc loc1 = main._loc;
                                    String s = loc._alize("Error: Failed to import file into ");
                                    main parent1 = this.parent;
                                    statoprog statoprog1 = main._statoprog;
                                    // The value -65536 is the signed ARGB int 0xFFFF0000, opaque
                                    // red, used to highlight the error line.
                                    main._loggerhighlight(s + statoprog._userdatafolder, -65536);
                                    Common.LogImpl("08126498", BA.ObjectToString(Common.LastException(ba)), 0);
                                    return;
                                }
                            case 19:
                                {
                                    state = 20;
                                    catchState = 0;
                                    String s = _fixedname;
                                    main parent = this.parent;
                                    loc loc1 = main._loc;
                                    String s1 = loc._alize("successfully imported into :");
                                    main parent1 = this.parent;
                                    statoprog statoprog1 = main._statoprog;
                                    main._logger(s + "  " + s1 + " " + statoprog._userdatafolder);
                                    // The backup index is rebuilt before the load list is
                                    // repopulated, so the newly imported file appears in it;
                                    // execution resumes in state 24 with the Boolean result.
                                    Common.WaitFor("complete", ba, this, main._backup_indexall());
                                    state = 24;
                                    return;
                                }
                            case 20:
                                {
                                    state = 23;
                                    int i = _resint;
                                    main parent = this.parent;
                                    B4XViewWrapper.XUI xui = main._xui;
                                    // Only a result of -1 carries on to loading the imported file;
                                    // any other dialog result ends the sub without loading.
                                    if (i != -1) {
                                        state = 22;
                                    }
                                    continue;
                                }
                            case 22:
                                state = 23;
                                return;
                            case 23:
                                state = -1;
                                main._backup_selectdeviceandload(_fixedname);
                                return;
                            case 24:
                                state = 20;
                                _resbool = (Boolean) os[0];
                                main._menubarmain_backuploadpopulate();
                                // The short sleep lets the UI process the repopulated list before
                                // the modal prompt appears.
                                Common.Sleep(ba, this, 20);
                                state = 25;
                                return;
                            case 25:
                                {
                                    state = 20;
                                    main parent = this.parent;
                                    B4XViewWrapper.XUI xui = main._xui;
                                    main parent1 = this.parent;
                                    loc loc1 = main._loc;
                                    String s = loc._alize("Load the imported configuration backup?");
                                    main parent2 = this.parent;
                                    loc loc2 = main._loc;
                                    String s1 = s + "\n\n"
                                            + loc._alize("NB: Imported configurations can be loaded at any time from File->Load Configuration");
                                    main parent3 = this.parent;
                                    loc loc3 = main._loc;
                                    String s2 = loc._alize("Load configuration?");
                                    main parent4 = this.parent;
                                    loc loc4 = main._loc;
                                    String s3 = loc._alize("Load");
                                    main parent5 = this.parent;
                                    loc loc5 = main._loc;
                                    _sf = B4XViewWrapper.XUI.Msgbox2Async(ba, s1, s2, s3, loc._alize("Cancel"), "",
                                            (Image) (Common.Null));
                                    Common.WaitFor("msgbox_result", ba, this, _sf);
                                    state = 26;
                                    return;
                                }
                            case 26:
                                state = 20;
                                _resint = (Integer) os[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // With no catch target set, the exception leaves the sub; otherwise the loop
                    // restarts at the catch state with the exception stored for LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Handles every menu item click; the item's Tag selects the action, and a tag not in the list
     * ends the sub without doing anything.
     */
    public static class ResumableSub_MenuBarMain_Action extends BA.ResumableSub {
        main parent;
        MenuItemWrapper.ConcreteMenuItemWrapper _mi = null;
        boolean _esito = false;
        boolean _resbool = false;
        B4XViewWrapper _p = null;
        int _i = 0;
        _mbdescriptor _mbd = null;
        B4XViewWrapper _panmdb = null;
        String _localizeddesciption = "";
        String _localizedproductpage = "";
        String _localizedmanuallink = "";
        int _result = 0;
        boolean _boolres = false;
        String _about = "";
        int step21;
        int limit21;

        public ResumableSub_MenuBarMain_Action(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _mi = new MenuItemWrapper.ConcreteMenuItemWrapper();
                        // The sender is wrapped so its Tag and Text can be read; this sub is meant
                        // to run only as a menu item event handler.
                        _mi = (MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) (Common.Sender(ba)));
                        Common.LogImpl("07602178", "Menu action: " + BA.ObjectToString(_mi.getTag()), 0);
                        continue;
                    case 1:
                        state = 76;
                        // The index returned follows the order of the strings listed here, so the
                        // cases below must stay in the same order.
                        switch (BA.switchObjectToInt(_mi.getTag(), "BACKUP_PDF", "BACKUP_SAVE", "PRODUCTPAGE", "DOWNLOADMANUAL", "LISTSUPPORTED", "BACKUP_IMPORT", "BACKUP_MANAGER", "GLOBALSETTINGS", "ABOUT", "language_changed", "AUTOCONNECT")) {
                            case 0:
                                state = 3;
                                continue;
                            case 1:
                                state = 5;
                                continue;
                            case 2:
                                state = 13;
                                continue;
                            case 3:
                                state = 15;
                                continue;
                            case 4:
                                state = 17;
                                continue;
                            case 5:
                                state = 61;
                                continue;
                            case 6:
                                state = 63;
                                continue;
                            case 7:
                                state = 65;
                                continue;
                            case 8:
                                state = 67;
                                continue;
                            case 9:
                                state = 69;
                                continue;
                            case 10:
                                state = 85;
                                continue;
                            default:
                                continue;
                        }
                    case 3:
                        state = 76;
                        main._pdf_generate();
                        continue;
                    case 5:
                        state = 6;
                        Common.WaitFor("complete", ba, this, main._backup_save());
                        state = 77;
                        return;
                    case 6:
                        state = 11;
                        // When saving returns false, the backup index is not rebuilt.
                        if (!_esito) {
                            state = 8;
                        }
                        continue;
                    case 8:
                        state = 11;
                        return;
                    case 11:
                        state = 76;
                        Common.WaitFor("complete", ba, this, main._backup_indexall());
                        state = 78;
                        return;
                    case 13:
                        state = 76;
                        main._menubarmain_openproductpage();
                        continue;
                    case 15:
                        state = 76;
                        main._menubarmain_downloadmanual();
                        continue;
                    case 17:
                        {
                            state = 18;
                            _p = new B4XViewWrapper();
                            _p = (B4XViewWrapper) B4XViewWrapper.XUI.CreatePanel(ba, "");
                            // The dialog panel is sized before the layout is loaded, so the layout
                            // is built against 600 by 650 dip.
                            _p.SetLayoutAnimated(0, ((double) (0d)), ((double) (0d)), Common.DipToCurrent(600), Common.DipToCurrent(650));
                            _p.LoadLayout("Dialog_SupportedProductsList", ba);
                            main parent = this.parent;
                            LabelWrapper wrapper = main._lblsupportedproducts_title;
                            main parent2 = this.parent;
                            loc loc = main._loc;
                            wrapper.setText(loc._alize("Supported devices") + ":");
                            continue;
                        }
                    case 18:
                        {
                            state = 59;
                            step21 = 1;
                            main parent = this.parent;
                            // The loop runs from 0 to size - 1 inclusive; with an empty descriptor
                            // list the limit is -1 and the loop body never runs.
                            limit21 = main._mbdescriptors.getSize() - 1;
                            _i = 0;
                            state = 80;
                            continue;
                        }
                    case 20:
                        {
                            state = 21;
                            main parent = this.parent;
                            _mbd = (_mbdescriptor) main._mbdescriptors.Get(_i);
                            continue;
                        }
                    case 21:
                        state = 58;
                        // Descriptors not marked initialized are skipped and get no row.
                        if (_mbd.IsInitialized) {
                            state = 23;
                        }
                        continue;
                    case 23:
                        {
                            state = 24;
                            _panmdb = new B4XViewWrapper();
                            _panmdb = (B4XViewWrapper) B4XViewWrapper.XUI.CreatePanel(ba, "");
                            _panmdb.SetLayoutAnimated(0, ((double) (10d)), ((double) (0d)), Common.DipToCurrent(600), Common.DipToCurrent(100));
                            _panmdb.LoadLayout("SupportedProductListing", ba);
                            main parent = this.parent;
                            main._lblsupportedproductlisting.setText(_mbd.name.toUpperCase(Common.stringLocale));
                            continue;
                        }
                    case 24:
                        state = 31;
                        // Only names ending in ".png" or ".jpg" are loaded as images, after
                        // trimming and lowercasing; other names leave the image view as the layout
                        // provides it.
                        if (_mbd.image.trim().toLowerCase(Common.stringLocale).endsWith(".png") || _mbd.image.trim().toLowerCase(Common.stringLocale).endsWith(".jpg")) {
                            state = 26;
                        }
                        continue;
                    case 26:
                        state = 27;
                        continue;
                    case 27:
                        {
                            state = 30;
                            File file = Common.File;
                            main parent = this.parent;
                            // The lowercased name is used for both the existence check and the
                            // load, so the file on disk must have a lowercase name where the file
                            // system is case sensitive.
                            if (File.Exists(main._iconfilepath, _mbd.image.trim().toLowerCase(Common.stringLocale))) {
                                state = 29;
                            }
                            continue;
                        }
                    case 29:
                        {
                            state = 30;
                            main parent = this.parent;
                            ImageViewWrapper wrapper = main._imgsupportedproductlisting;
                            main parent2 = this.parent;
                            JFX jfx = main._fx;
                            main parent3 = this.parent;
                            wrapper.SetImage((Image) (JFX.LoadImage(main._iconfilepath, _mbd.image.trim().toLowerCase(Common.stringLocale)).getObject()));
                            continue;
                        }
                    case 30:
                        state = 31;
                        continue;
                    case 31:
                        state = 32;
                        _localizeddesciption = "";
                        continue;
                    case 32:
                        {
                            // Texts and links fall back to English when the current language is missing
                            state = 37;
                            Map product_description = _mbd.product_description;
                            main parent = this.parent;
                            loc loc = main._loc;
                            if (product_description.ContainsKey(loc._currentlangacronym)) {
                                state = 34;
                            } else {
                                state = 36;
                            }
                            continue;
                        }
                    case 34:
                        {
                            state = 37;
                            Map product_description = _mbd.product_description;
                            main parent = this.parent;
                            loc loc = main._loc;
                            _localizeddesciption = BA.ObjectToString(product_description.Get(loc._currentlangacronym));
                            continue;
                        }
                    case 36:
                        state = 37;
                        // A missing English entry gives an empty string, not an error.
                        _localizeddesciption = BA.ObjectToString(_mbd.product_description.GetDefault("en", ""));
                        continue;
                    case 37:
                        {
                            state = 38;
                            main parent = this.parent;
                            main._lblsupportedproductdescription.setText(_localizeddesciption);
                            _localizedproductpage = "";
                            continue;
                        }
                    case 38:
                        {
                            state = 43;
                            Map product_page = _mbd.product_page;
                            main parent = this.parent;
                            loc loc = main._loc;
                            if (product_page.ContainsKey(loc._currentlangacronym)) {
                                state = 40;
                            } else {
                                state = 42;
                            }
                            continue;
                        }
                    case 40:
                        {
                            state = 43;
                            Map product_page = _mbd.product_page;
                            main parent = this.parent;
                            loc loc = main._loc;
                            _localizedproductpage = BA.ObjectToString(product_page.Get(loc._currentlangacronym));
                            continue;
                        }
                    case 42:
                        state = 43;
                        _localizedproductpage = BA.ObjectToString(_mbd.product_page.GetDefault("en", ""));
                        continue;
                    case 43:
                        state = 44;
                        _localizedmanuallink = "";
                        continue;
                    case 44:
                        {
                            state = 49;
                            Map product_manual = _mbd.product_manual;
                            main parent = this.parent;
                            loc loc = main._loc;
                            if (product_manual.ContainsKey(loc._currentlangacronym)) {
                                state = 46;
                            } else {
                                state = 48;
                            }
                            continue;
                        }
                    case 46:
                        {
                            state = 49;
                            Map product_manual = _mbd.product_manual;
                            main parent = this.parent;
                            loc loc = main._loc;
                            _localizedmanuallink = BA.ObjectToString(product_manual.Get(loc._currentlangacronym));
                            continue;
                        }
                    case 48:
                        state = 49;
                        _localizedmanuallink = BA.ObjectToString(_mbd.product_manual.GetDefault("en", ""));
                        continue;
                    case 49:
                        state = 54;
                        // The manual label is shown only when a link exists, and the link is kept
                        // in its Tag for later use.
                        if (!_localizedmanuallink.equals("")) {
                            state = 51;
                        } else {
                            state = 53;
                        }
                        continue;
                    case 51:
                        {
                            state = 54;
                            main parent = this.parent;
                            main._lblsupportedproductmanual.setVisible(true);
                            main parent1 = this.parent;
                            main._lblsupportedproductmanual.setTag((Object) (_localizedmanuallink));
                            continue;
                        }
                    case 53:
                        {
                            state = 54;
                            main parent = this.parent;
                            main._lblsupportedproductmanual.setVisible(false);
                            continue;
                        }
                    case 54:
                        // Alternate row background
                        state = 57;
                        // Even rows, starting with the first at index 0, get the light background;
                        // odd rows keep the panel default.
                        if (_i % 2 == 0) {
                            state = 56;
                        } else {
                            state = 57;
                        }
                        continue;
                    case 56:
                        state = 57;
                        _panmdb.setColor(B4XViewWrapper.XUI.Color_RGB(252, 253, 255));
                        continue;
                    case 57:
                        {
                            state = 58;
                            main parent = this.parent;
                            // The product page link is stored as the row value so a selection can
                            // open it.
                            main._clvsupportedproducts._add(_panmdb, _localizedproductpage);
                            continue;
                        }
                    case 58:
                        state = 81;
                        continue;
                    case 59:
                        {
                            state = 76;
                            main parent = this.parent;
                            b4xdialog b4xdialog1 = main._supportedproductsdialog;
                            B4XViewWrapper wrapper = _p;
                            main parent1 = this.parent;
                            loc loc = main._loc;
                            Common.WaitFor("complete", ba, this,
                                    b4xdialog1._showcustom(wrapper, loc._alize("Ok"), "", ""));
                            state = 82;
                            return;
                        }
                    case 61:
                        state = 76;
                        main._menubarmain_backupimport();
                        continue;
                    case 63:
                        {
                            state = 76;
                            main._backupmanager_open();
                            main parent = this.parent;
                            // The backup manager is kept on top for one message-loop cycle after
                            // opening so it comes to the front, then released in state 83.
                            main._backupmanager.setAlwaysOnTop(true);
                            Common.Sleep(ba, this, 0);
                            state = 83;
                            return;
                        }
                    case 65:
                        state = 76;
                        Common.WaitFor("complete", ba, this, main._settings_openmenu());
                        state = 84;
                        return;
                    case 67:
                        {
                            state = 76;
                            main parent = this.parent;
                            main parent2 = this.parent;
                            main parent3 = this.parent;
                            main parent4 = this.parent;
                            loc loc = main._loc;
                            _about = main._appname + " " + main._appversion + "\n\n\n" + main._appvendor + "\n" + loc._alize("All rights reserved");
                            main parent5 = this.parent;
                            B4XViewWrapper.XUI xui = main._xui;
                            main parent6 = this.parent;
                            loc loc2 = main._loc;
                            B4XViewWrapper.XUI.MsgboxAsync(ba, _about, loc._alize("About"));
                            continue;
                        }
                    case 69:
                        state = 70;
                        Common.LogImpl("07602286", "language switched to: " + _mi.getText(), 0);
                        continue;
                    case 70:
                        state = 75;
                        // Without a usable menu item, an empty language name is passed to the
                        // localizer.
                        if (_mi != null && _mi.IsInitialized()) {
                            state = 72;
                        } else {
                            state = 74;
                        }
                        continue;
                    case 72:
                        {
                            state = 75;
                            main parent = this.parent;
                            loc loc = main._loc;
                            loc._setlang(_mi.getText());
                            continue;
                        }
                    case 74:
                        {
                            state = 75;
                            main parent = this.parent;
                            loc loc = main._loc;
                            loc._setlang("");
                            continue;
                        }
                    case 75:
                        state = 76;
                        // Texts are reapplied after the language is set so the UI shows the new
                        // language.
                        main._setlanguage();
                        continue;
                    case 76:
                        state = -1;
                        continue;
                    case 77:
                        state = 6;
                        _esito = (Boolean) os[0];
                        continue;
                    case 78:
                        state = 76;
                        _resbool = (Boolean) os[0];
                        main._menubarmain_backuploadpopulate();
                        Common.Sleep(ba, this, 20);
                        state = 79;
                        return;
                    case 79:
                        state = 76;
                        continue;
                    case 80:
                        state = 59;
                        // A general for-loop test for either step direction; the step here is
                        // always 1.
                        if (step21 > 0 && _i <= limit21 || step21 < 0 && _i >= limit21)
                            state = 20;
                        continue;
                    case 81:
                        state = 80;
                        _i = 0 + _i + step21;
                        continue;
                    case 82:
                        {
                            state = 76;
                            _result = (Integer) os[0];
                            main parent = this.parent;
                            // The dialog tag is cleared after closing, so the next opening starts
                            // without a stale value.
                            main._supportedproductsdialog._base.setTag(Common.Null);
                            Common.LogImpl("07602264", "CLOSED DIALOG: Dialog_SupportedProductsList ", 0);
                            continue;
                        }
                    case 83:
                        {
                            state = 76;
                            main parent = this.parent;
                            main._backupmanager.setAlwaysOnTop(false);
                            continue;
                        }
                    case 84:
                        state = 76;
                        _boolres = (Boolean) os[0];
                        continue;
                    case 85:
                        state = 76;
                        // Settings->Autoconnect: a click on pnlConnect scans the ports when checked,
                        // else it connects to the chosen port, baud rate and address.
                        main._menus_autoconnect = ((MenuItemWrapper.CheckMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new MenuItemWrapper.CheckMenuItemWrapper(), (javafx.scene.control.CheckMenuItem) _mi.getObject())).getSelected();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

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
	/**
	 * Resumable write of every device parameter. It reads the current device values, builds a
	 * write plan, writes plain parameters one at a time, then writes each masked register group as
	 * one merged word. It returns False only when there is no connection, True otherwise, even if
	 * some writes failed.
	 */
	public static class ResumableSub_Field_WriteAllNextGen extends BA.ResumableSub {
		public ResumableSub_Field_WriteAllNextGen(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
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
						// Connection type 1 reads over the serial port, type 2 over UDP. Without a
						// connection nothing is sent and the read still returns true.
						if (_statoprog._connection_type==1) {
							this.state = 13;
						}else if (_statoprog._connection_type==2) {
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
						this.state = 18;
						// One request reads the whole block; the reply arrives through the
						// parseincomingdata event and is checked and saved as a serial one.
						_statoprog._udptrace_addoffset(_off);
						_udpmodbus._udp_sendunicast_bytes(_modbus._readregisters((short) (_off),(short) (_wordstoread)),_statoprog._remote_device_ip);
						Common.WaitFor("parseincomingdata", ba, this, null);
						this.state = 39;
						return;
					case 39:
						this.state = 18;
						_bdata = (byte[]) result[0];
						_err = _modbus._checkifmodbusexception(_bdata);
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
						this.state = 14;
						_statoprog._udptrace_addoffset(_off);
						_udpmodbus._udp_sendunicast_bytes(_wcommand,_statoprog._remote_device_ip);
						Common.WaitFor("parseincomingdata", ba, this, null);
						this.state = 26;
						return;
					case 26:
						this.state = 14;
						_bdata = (byte[]) result[0];
						_err = _modbus._checkifmodbusexception(_bdata);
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

	// Coroutine that looks up the list item of a parameter in every tab, resizes it to fit
	// its help text (and, for spinners, its inner option list), recolours it and scrolls to it.
	// Completes with true once the item was found, with false otherwise.
	public static class ResumableSub_Field_ExpandPanel extends BA.ResumableSub {
		public ResumableSub_Field_ExpandPanel(de.zalvorix.wpemg.main parent,parameter _mypar,int _size) {
			this.parent = parent;
			this._mypar = _mypar;
			this._size = _size;
		}
		de.zalvorix.wpemg.main parent;
		parameter _mypar;
		int _size;
		int _i = 0;
		TabPaneWrapper.TabWrapper _tmptab = null;
		customlistview _tempclv = null;
		int _j = 0;
		parameter _tmppar = null;
		int _helpsize = 0;
		B4XViewWrapper _innerpanel = null;
		LabelWrapper _myhelp = null;
		int _calcsize = 0;
		int _innerclvsize = 0;
		customlistview _myclv = null;
		LabelWrapper _mytitlelabel = null;
		int step2;
		int limit2;
		int step5;
		int limit5;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);
						return ;
					case 0:
						state = 1;
						Common.LogImpl("05111809","ExpandPanel: " + _mypar._pnumber+" -> "+BA.NumberToString(_size) ,0);
						if (true) break;
					case 1:
						// loop over all tabs
						state = 52;
						this.step2 = 1;
						// No tabs give a limit of -1, so the coroutine goes straight to returning
						// false.
						this.limit2 = parent._tabhost.getTabs().getSize()-1;
						_i = 0 ;
						state = 53;
						if (true) break;
					case 3:
						state = 4;
						_tmptab = new TabPaneWrapper.TabWrapper();
						TabPaneWrapper.TabWrapper wrapper = new TabPaneWrapper.TabWrapper();
						_tmptab = (TabPaneWrapper.TabWrapper) AbsObjectWrapper.ConvertToWrapper(wrapper, (Tab) (parent._tabhost.getTabs().Get((int) (_i))));
						// each tab keeps its list in its tag
						_tempclv = (customlistview)(_tmptab.getTag());
						if (true) break;
					case 4:
						// loop over the items of the tab's list
						state = 51;
						this.step5 = 1;
						// An empty list gives a limit of -1, so the inner loop does not run.
						this.limit5 = _tempclv._getsize()-1;
						_j = 0 ;
						state = 55;
						if (true) break;
					case 6:
						state = 7;
						_tmppar = (parameter)(_tempclv._getvalue(_j));
						if (true) break;
					case 7:
						state = 50;
						if ((_tmppar._pnumber).equals(_mypar._pnumber)) { 
							state = 9;
						}if (true) break;
					case 9:
						state = 10;
						_helpsize = (int) (0);
						if (true) break;
					case 10:
						state = 15;
						// Help that is only whitespace counts as empty.
						if ((_mypar._help.trim()).equals("")) { 
							state = 12;
						}else {
							state = 14;
						}if (true) break;
					case 12:
						state = 15;
						_helpsize = (int) (0);
						if (true) break;
					case 14:
						state = 15;
						// Help height is the measured wrapped text at the width and font of
						// _lblextendeddescription plus 10 dip of padding; blank help gives 0 so
						// the label takes no room.
						_helpsize = (int) (parent._measuremultilinetextheight(parent._lblextendeddescription.getFont(),parent._lblextendeddescription.getWidth(),_mypar._help)+Common.DipToCurrent((int) (10)));
						if (true) break;
					case 15:
						state = 16;
						_innerpanel = new B4XViewWrapper();
						_innerpanel = _tempclv._getpanel(_j);
						_myhelp = new LabelWrapper();
						_myhelp = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(parent._field_fetchviewinpanel(_innerpanel,"PDESC").getObject()));
						_myhelp.setPrefHeight(_helpsize);
						// Yields so the new preferred height is applied before the item height is
						// computed.
						Common.Sleep(ba, this, (int) (0));
						state = 57;
						return;
					case 16:
						state = 43;
						if (!(_mypar._uitype.trim()).equals("spinner")) { 
							state = 18;
						}else {
							state = 26;
						}if (true) break;
					case 18:
						state = 19;
						if (true) break;
					case 19:
						state = 24;
						// The same rule as for spinners: a collapse request (_size equal to
						// _var_field_min_height) is never overridden, and a larger caller size
						// wins over _calcsize.
						if (_size!=parent._var_field_min_height && _calcsize>_size) { 
							state = 21;
						}if (true) break;
					case 21:
						state = 24;
						// Only grows the item to the measured height, and only when the request is
						// not the collapsed minimum; a collapse request keeps the caller's size
						// even if the content is taller.
						_size = (int) (_calcsize);
						if (true) break;
					case 24:
						state = 43;
						_tempclv._resizeitem(_j,_size);
						Common.Sleep(ba, this, (int) (0));
						state = 58;
						return;
					case 26:
						state = 27;
						_innerclvsize = (int) (0);
						_myclv = (customlistview)(parent._field_fetchviewinpanel(_innerpanel,"POPTIONS_EXPANDED_VALUES_CLV").getObject());
						if (true) break;
					case 27:
						state = 32;
						// When the inner list is missing or not initialized only an error is
						// logged; the steps that follow still call into _myclv.
						if (!(_myclv != null && _myclv.IsInitialized())) { 
							state = 29;
						}if (true) break;
					case 29:
						state = 32;
						Common.LogError("ERROR RETRIEVING CLV UPON PANEL EXPANSION");
						if (true) break;
					case 32:
						state = 33;
						Common.Sleep(ba, this, (int) (0));
						state = 60;
						return;
					case 33:
						state = 36;
						if (_size!=parent._var_field_min_height && _calcsize>_size) { 
							state = 35;
						}if (true) break;
					case 35:
						state = 36;
						_size = (int) (_calcsize);
						if (true) break;
					case 36:
						state = 37;
						_tempclv._resizeitem(_j,_size);
						// Waits one ms between resizing the item and showing the help, so the
						// label is laid out in the resized item.
						Common.Sleep(ba, this, (int) (1));
						state = 62;
						return;
					case 37:
						state = 42;
						if ((_mypar._help.trim()).equals("") == false) { 
							state = 39;
						}else {
							state = 41;
						}if (true) break;
					case 39:
						state = 42;
						_myhelp.setVisible(true);
						((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _myhelp.getObject())).SetLayoutAnimated((int) (1),_myhelp.getLeft(),_myhelp.getTop(),_myhelp.getWidth(),_helpsize);
						Common.Sleep(ba, this, (int) (1));
						state = 63;
						return;
					case 41:
						state = 42;
						_myhelp.setVisible(false);
						if (true) break;
					case 42:
						state = 43;
						// move the inner option list below the help text
						_myclv._asview().SetLayoutAnimated((int) (200),_myclv._asview().getLeft(),_myhelp.getTop()+_helpsize,_myclv._asview().getWidth(),_innerclvsize);
						Common.Sleep(ba, this, (int) (0));
						state = 64;
						return;
					case 43:
						state = 44;
						Common.Sleep(ba, this, (int) (0));
						state = 65;
						return;
					case 44:
						state = 49;
						// Sizes under 51 are treated as collapsed: the row goes white and is
						// neither scrolled to nor refreshed; 51 or more gets the expanded
						// background and is scrolled into view.
						if (_size<51) { 
							state = 46;
						}else {
							state = 48;
						}if (true) break;
					case 46:
						state = 49;
						_innerpanel.getParent().setColor(parent._xui.Color_White);
						if (true) break;
					case 48:
						state = 49;
						_innerpanel.getParent().setColor(parent._color_expandedpanelbg);
						_tempclv._scrolltoitem(_j);
						// Refresh after scrolling so the list shows the new item height.
						_tempclv._refresh();
						if (true) break;
					case 49:
						state = 50;
						Common.Sleep(ba, this, (int) (0));
						state = 67;
						return;
					case 50:
						state = 56;
						;
						if (true) break;
					case 51:
						state = 54;
						;
						if (true) break;
					case 52:
						state = -1;
						// Reached only after every item of every tab was checked without a match.
						Common.LogImpl("05111906","returning false",0);
						if (true) {
							Common.ReturnFromResumableSub(this,BA.ObjectToBoolean(false));
							return;
						}
						;
						if (true) break;
					case 53:
						state = 52;
						if (this.step2 > 0 && _i <= this.limit2 || this.step2 < 0 && _i >= this.limit2) {
							state = 3;
						}
						if (true) break;
					case 54:
						state = 53;
						_i = ((int)(0 + _i + this.step2)) ;
						if (true) break;
					case 55:
						state = 51;
						if (this.step5 > 0 && _j <= this.limit5 || this.step5 < 0 && _j >= this.limit5) {
							state = 6;
						}
						if (true) break;
					case 56:
						state = 55;
						_j = ((int)(0 + _j + this.step5)) ;
						if (true) break;

					case 57:
						state = 16;
						// Base height for the item: help height plus the minimum field height,
						// e.g. 40 of help and a minimum of 50 give 90. It is computed after the
						// yield so the label height is already set.
						_calcsize = (int) (_helpsize+parent._var_field_min_height);
						if (true) break;

					case 58:
						state = 43;
						((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _myhelp.getObject())).SetLayoutAnimated((int) (0),_myhelp.getLeft(),_myhelp.getTop(),_myhelp.getWidth(),_helpsize);
						Common.Sleep(ba, this, (int) (0));
						state = 59;
						return;
					case 59:
						state = 43;
						;
						if (true) break;

					case 60:
						state = 33;
						// The height reported for the refilled inner list is what drives the
						// spinner item's extra size.
						_innerclvsize = (int) (parent._field_updateinnerclv(_mypar));
						Common.Sleep(ba, this, (int) (0));
						state = 61;
						return;
					case 61:
						state = 33;
						;
						// Adds 3 dip of spacing below the inner list before it is added to the
						// item height, e.g. 90 plus an inner list of 120 plus 3 gives 213.
						_innerclvsize = (int) (_innerclvsize+Common.DipToCurrent((int) (3)));
						_calcsize = (int) (_calcsize+_innerclvsize);
						if (true) break;

					case 62:
						state = 37;
						;
						if (true) break;
					case 63:
						state = 42;
						;
						if (true) break;
					case 64:
						state = 43;
						_mytitlelabel = new LabelWrapper();
						_mytitlelabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(parent._field_fetchviewinpanel(_innerpanel,"OPTIONSLABEL").getObject()));
						(((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _mytitlelabel.getObject()))).setTop(_myhelp.getTop()+_helpsize);
						if (true) break;
					case 65:
						state = 44;
						// Refreshes the tab's list before the colour is chosen, so the resize is
						// shown.
						_tempclv._refresh();
						Common.Sleep(ba, this, (int) (0));
						state = 66;
						return;
					case 66:
						state = 44;
						;
						if (true) break;

					case 67:
						state = 50;
						if (true) {
							// Returns on the first matching item, so if the same _pnumber sits in
							// several tabs only the first tab in order is expanded.
							Common.ReturnFromResumableSub(this,BA.ObjectToBoolean(true));
							return;
						}
						;
						if (true) break;
				}
			}
		}
	}

    // Resumable sub that draws the displayed and modified values of a parameter field
    // onto the views found beneath a wrapper.
    public static class ResumableSub_Field_DrawValue extends BA.ResumableSub {
        public ResumableSub_Field_DrawValue(main parent, B4XViewWrapper _p, parameter _par) {
            this.parent = parent;
            this._p = _p;
            this._par = _par;
        }
        main parent;
        B4XViewWrapper _p;
        parameter _par;
        B4XViewWrapper _n = null;
        b4xfloattextfield _tempp = null;
        String _value_red = "";
        String _value_new = "";
        String _myfieldtag = "";
        String[] _splitvals = null;
        LabelWrapper _l = null;
        ComboBoxWrapper _c = null;
        boolean _modified = false;
        int _value2set_int = 0;
        String _value2set_string = "";
        int _value2set_int_mod = 0;
        String _value2set_string_mod = "";
        int _setindx = 0;
        int _i = 0;
        parameter._option _oneoption = null;
        int _value2set_int_def = 0;
        String _value2set_string_def = "";
        String _pmin = "";
        String _pdecs = "";
        parameter _minpar = null;
        String _minval = "";
        String _pmax = "";
        parameter _maxpar = null;
        String _maxval = "";
        String _parsed = "";
        BA.IterableList group2;
        int index2;
        int groupLen2;
        int step56;
        int limit56;
        int step61;
        int limit61;
        int step68;
        int limit68;
        int step77;
        int limit77;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
switch (this.state) {
case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
if (!_par._value_hasbeenset) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// A parameter whose value was never set ends the whole sub here, so no view beneath the wrapper is
// touched.
if (true) return ;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
// iterate over every view beneath the wrapper
this.state = 169;
_n = new B4XViewWrapper();
group2 = _p.GetAllViewsRecursive();
index2 = 0;
groupLen2 = group2.getSize();
this.state = 170;
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 41;
if (_n.getTag() instanceof b4xfloattextfield) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 40;
// The UI type is compared in lower case, so "IP" and "IpString" also take the octet path.
if (!_par._uitype.toLowerCase(Common.stringLocale).equals("ip") && !_par._uitype.toLowerCase(Common.stringLocale).equals("ipstring")) { 
this.state = 15;
}else {
this.state = 23;
}if (true) break;

case 15:
this.state = 16;
_tempp = (b4xfloattextfield) (_n.getTag());
_value_red = _par._getdisplayedvalue();
if (true) break;

case 16:
this.state = 21;
// A modified value is shown as the text, with the value read from the device kept as the hint.
// Otherwise the read value is shown and the hint is cleared.
if (_par._value_hasbeenmodified) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
_value_new = _par._getmodifiedvalue();
_tempp._settext(_value_new);
_tempp._hinttext = _value_red;
 if (true) break;

case 20:
this.state = 21;
_tempp._settext(_value_red);
_tempp._hinttext = "";
 if (true) break;

case 21:
this.state = 40;
_tempp._update();
// This return ends the sub after the first non-IP float field is updated, so any views after it in
// the recursive walk are not drawn.
if (true) return ;
if (true) break;

case 23:
// IP fields each show one octet of the displayed value
this.state = 24;
_tempp = (b4xfloattextfield) (_n.getTag());
_myfieldtag = BA.ObjectToString(_tempp._tag);
_value_red = _par._getdisplayedvalue();
_splitvals = Regex.Split("\\.",_value_red);
if (true) break;

case 24:
this.state = 29;
if (_splitvals.length<4) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 29;
// With fewer than four dot-separated parts the sub ends here, leaving this and all later views
// unchanged; with four or more parts, only parts 0 to 3 are used.
if (true) return ;
 if (true) break;

case 29:
this.state = 30;
if (true) break;

case 30:
this.state = 39;
// The field tag chooses the octet. A tag other than PVAL_IP1 to PVAL_IP4 leaves the field's text
// as it was.
switch (BA.switchObjectToInt(_myfieldtag,"PVAL_IP1","PVAL_IP2","PVAL_IP3","PVAL_IP4")) {
case 0: {
this.state = 32;
if (true) break;
}
case 1: {
this.state = 34;
if (true) break;
}
case 2: {
this.state = 36;
if (true) break;
}
case 3: {
this.state = 38;
if (true) break;
}
}
;
 if (true) break;

case 32:
this.state = 39;
_tempp._settext(_splitvals[(int) (0)]);
 if (true) break;

case 34:
this.state = 39;
_tempp._settext(_splitvals[(int) (1)]);
 if (true) break;

case 36:
this.state = 39;
_tempp._settext(_splitvals[(int) (2)]);
 if (true) break;

case 38:
this.state = 39;
_tempp._settext(_splitvals[(int) (3)]);
 if (true) break;

case 39:
this.state = 40;
 if (true) break;

case 40:
this.state = 41;
if (true) break;

case 41:
this.state = 168;
if (_n.getTag() instanceof String) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
if (true) break;

case 44:
this.state = 167;
// PVAL_NUMBERSINPUT and b4xfloattextfield1 tags are matched but need no drawing here. Unmatched
// string tags are skipped.
switch (BA.switchObjectToInt(_n.getTag(),"PCHANGED","PVAL_NUMBERSINPUT","b4xfloattextfield1","PVAL_OPTIONSELECT","COMBOOLDVALUE","PMIN","PMAX","PDECS")) {
case 0: {
this.state = 46;
if (true) break;
}
case 1: {
this.state = 48;
if (true) break;
}
case 2: {
this.state = 48;
if (true) break;
}
case 3: {
this.state = 50;
if (true) break;
}
case 4: {
this.state = 112;
if (true) break;
}
case 5: {
this.state = 120;
if (true) break;
}
case 6: {
this.state = 138;
if (true) break;
}
case 7: {
this.state = 156;
if (true) break;
}
}
;
 if (true) break;

case 46:
this.state = 167;
_l = new LabelWrapper();
_l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_n.getObject()));
// The changed marker is visible only while the parameter holds an unsaved modification.
_l.setVisible(_par._value_hasbeenmodified);
 if (true) break;

case 48:
this.state = 167;
 if (true) break;

case 50:
this.state = 51;
if (true) break;

case 51:
this.state = 56;
if (_par._maximum.equals("") == false || _par._minimum.equals("") == false) { 
this.state = 53;
}if (true) break;

case 53:
this.state = 56;
// This only logs the parameter number. It does not affect what the combo box shows.
Common.LogImpl("04718653","PAR "+_par._pnumber,-65281);
 if (true) break;

case 56:
this.state = 57;
_c = new ComboBoxWrapper();
_c = (ComboBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new ComboBoxWrapper(), (ComboBox)(_n.getObject()));
_modified = _par._value_hasbeenmodified;
// The decoded value is parsed as a double and truncated toward zero, so "2.7" selects the option
// for 2. A non-numeric value throws here.
_value2set_int = (int) (Double.parseDouble(_par._value_decoded));
_value2set_string = _par._option_getnamefromvalue(BA.NumberToString(_value2set_int),Common.False);
_value2set_int_mod = (int) (0);
_value2set_string_mod = "";
_setindx = (int) (-1);
if (true) break;

case 57:
this.state = 62;
if (_modified) { 
this.state = 59;
}else {
this.state = 61;
}if (true) break;

case 59:
this.state = 62;
_value2set_int_mod = (int) (Double.parseDouble(_par._value_new));
_value2set_string_mod = _par._option_getnamefromvalue(BA.NumberToString(_value2set_int_mod),Common.False);
 if (true) break;

case 61:
this.state = 62;
 if (true) break;

case 62:
this.state = 63;
// The items are rebuilt on every draw. Hidden options are left out, so item indices need not equal
// option list indices, and matching below is done by name.
_c.getItems().Clear();
if (true) break;

case 63:
this.state = 72;
step56 = 1;
// An empty option list gives a limit of -1, so the loop body never runs.
limit56 = (int) (_par._optionlist.getSize()-1);
_i = (int) (0) ;
this.state = 172;
if (true) break;

case 65:
this.state = 66;
_oneoption = (parameter._option)(_par._optionlist.Get(_i));
if (true) break;

case 66:
this.state = 71;
if (!_par._option_ishidden(_oneoption)) { 
this.state = 68;
}if (true) break;

case 68:
this.state = 71;
_c.getItems().Add(_oneoption.NAME);
 if (true) break;

case 71:
this.state = 173;
if (true) break;

case 72:
this.state = 83;
if (_modified) { 
this.state = 74;
}if (true) break;

case 74:
this.state = 75;
if (true) break;

case 75:
this.state = 82;
step61 = 1;
limit61 = (int) (_c.getItems().getSize()-1);
_i = (int) (0) ;
this.state = 174;
if (true) break;

case 77:
this.state = 78;
if (true) break;

case 78:
this.state = 81;
// The modified value's name is tried first. The loop does not stop at a match, so the last equal
// item wins.
if ((_c.getItems().Get(_i)).equals(_value2set_string_mod)) { 
this.state = 80;
}if (true) break;

case 80:
this.state = 81;
_setindx = _i;
 if (true) break;

case 81:
this.state = 175;
if (true) break;

case 82:
this.state = 83;
if (true) break;

case 83:
this.state = 94;
// The decoded value is searched only when the modified value found nothing or the value is
// unmodified.
if (_setindx==-1) { 
this.state = 85;
}if (true) break;

case 85:
this.state = 86;
if (true) break;

case 86:
this.state = 93;
step68 = 1;
limit68 = (int) (_c.getItems().getSize()-1);
_i = (int) (0) ;
this.state = 176;
if (true) break;

case 88:
this.state = 89;
if (true) break;

case 89:
this.state = 92;
if ((_c.getItems().Get(_i)).equals(_value2set_string)) { 
this.state = 91;
}if (true) break;

case 91:
this.state = 92;
_setindx = _i;
 if (true) break;

case 92:
this.state = 177;
if (true) break;

case 93:
this.state = 94;
if (true) break;

case 94:
// no match yet: fall back to the default value
this.state = 105;
// The default is used only when it is non-null, non-empty and numeric. This avoids a parse failure
// on line 469.
if (_setindx==-1 && _par._default!= null && _par._default.equals("") == false && Common.IsNumber(_par._default)) { 
this.state = 96;
}if (true) break;

case 96:
this.state = 97;
_value2set_int_def = (int) (Double.parseDouble(_par._default));
_value2set_string_def = _par._option_getnamefromvalue(BA.NumberToString(_value2set_int_def),Common.False);
if (true) break;

case 97:
this.state = 104;
step77 = 1;
limit77 = (int) (_c.getItems().getSize()-1);
_i = (int) (0) ;
this.state = 178;
if (true) break;

case 99:
this.state = 100;
if (true) break;

case 100:
this.state = 103;
if ((_c.getItems().Get(_i)).equals(_value2set_string_def)) { 
this.state = 102;
}if (true) break;

case 102:
this.state = 103;
_setindx = _i;
 if (true) break;

case 103:
this.state = 179;
if (true) break;

case 104:
this.state = 105;
if (true) break;

case 105:
this.state = 110;
if (_setindx==-1) { 
this.state = 107;
}if (true) break;

case 107:
this.state = 110;
// If no candidate matched, the first item is selected.
_setindx = (int) (0);
if (true) break;

case 110:
this.state = 167;
// Yielding once lets the freshly filled item list be processed before the selection is set. The
// second sleep yields again before the next view is handled.
Common.Sleep(ba,this,(int) (0));
this.state = 180;
return;

case 180:
this.state = 167;
_c.setSelectedIndex(_setindx);
Common.Sleep(ba,this,(int) (0));
this.state = 181;
return;

case 181:
this.state = 167;
 if (true) break;

case 112:
this.state = 113;
_l = new LabelWrapper();
_l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_n.getObject()));
if (true) break;

case 113:
this.state = 118;
if (_par._value_hasbeenmodified) { 
this.state = 115;
}else {
this.state = 117;
}if (true) break;

case 115:
this.state = 118;
// The previous-value label shows the current option name only while a modification is pending, and
// is blank otherwise.
_l.setText(_par._option_getname(Common.False,Common.False));
 if (true) break;

case 117:
this.state = 118;
_l.setText("");
 if (true) break;

case 118:
this.state = 167;
if (true) break;

case 120:
this.state = 121;
_l = new LabelWrapper();
_l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_n.getObject()));
_pmin = _par._minimum;
_pdecs = _par._pdecimals;
if (true) break;

case 121:
this.state = 126;
// Empty or blank decimals are treated as "0" before formatting.
if (_pdecs.trim().equals("")) { 
this.state = 123;
}if (true) break;

case 123:
this.state = 126;
_pdecs = BA.NumberToString(0);
 if (true) break;

case 126:
this.state = 127;
if (true) break;

case 127:
// a minimum naming another parameter shows that parameter's value
this.state = 136;
// A minimum that contains "_" but no "[" is taken as the name of another parameter.
if (_par._minimum.contains("_") && _par._minimum.contains("[") == false) { 
this.state = 129;
}if (true) break;

case 129:
this.state = 130;
_minpar = _connecteddevice._findparameter(_pmin);
if (true) break;

case 130:
this.state = 135;
// When that parameter exists, its displayed value is shown and formatting is skipped by jumping to
// state 167. Otherwise the raw minimum text is formatted as a number below.
if (_minpar.IsInitialized()) { 
this.state = 132;
}else {
this.state = 134;
}if (true) break;

case 132:
this.state = 135;
_minval = _minpar._getdisplayedvalue();
_l.setText(_minval);
this.state = 167;
 if (true) break;

case 134:
this.state = 135;
 if (true) break;

case 135:
this.state = 136;
 if (true) break;

case 136:
this.state = 167;
// Formats the minimum with the chosen number of decimals and the parameter's type.
_l.setText(_valueparsing._setdecimals(_par._minimum,_pdecs,_par._ptype,Common.False));
if (true) break;

case 138:
this.state = 139;
_l = new LabelWrapper();
_l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_n.getObject()));
_pmax = _par._maximum;
_pdecs = _par._pdecimals;
if (true) break;

case 139:
this.state = 144;
if (_pdecs.trim().equals("")) { 
this.state = 141;
}if (true) break;

case 141:
this.state = 144;
_pdecs = BA.NumberToString(0);
 if (true) break;

case 144:
this.state = 145;
if (true) break;

case 145:
// a maximum naming another parameter shows that parameter's value
this.state = 154;
// The maximum follows the same rule as the minimum: a name containing "_" but no "[" refers to
// another parameter.
if (_par._maximum.contains("_") && _par._maximum.contains("[") == false) { 
this.state = 147;
}if (true) break;

case 147:
this.state = 148;
_maxpar = _connecteddevice._findparameter(_pmax);
if (true) break;

case 148:
this.state = 153;
// A found parameter's displayed value replaces the formatted maximum. A missing one falls through
// to the formatting below.
if (_maxpar.IsInitialized()) { 
this.state = 150;
}else {
this.state = 152;
}if (true) break;

case 150:
this.state = 153;
_maxval = _maxpar._getdisplayedvalue();
_l.setText(_maxval);
this.state = 167;
 if (true) break;

case 152:
this.state = 153;
 if (true) break;

case 153:
this.state = 154;
 if (true) break;

case 154:
this.state = 167;
_l.setText(_valueparsing._setdecimals(_par._maximum,_pdecs,_par._ptype,Common.False));
if (true) break;

case 156:
this.state = 157;
_l = new LabelWrapper();
_l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_n.getObject()));
_pdecs = _par._pdecimals;
if (true) break;

case 157:
this.state = 166;
// An empty decimals value shows "n/a" and "0" is shown as is. A literal count is formatted
// directly. A value containing "_" is resolved first and marked "[Dynamic]".
if ((_pdecs).equals("")) { 
this.state = 159;
}else if((_pdecs).equals("0")) { 
this.state = 161;
}else if(_pdecs.contains("_")==Common.False) { 
this.state = 163;
}else {
this.state = 165;
}if (true) break;

case 159:
this.state = 166;
_pdecs = "n/a";
 if (true) break;

case 161:
this.state = 166;
 if (true) break;

case 163:
this.state = 166;
_pdecs = _valueparsing._formatdecimalzeros(_pdecs);
 if (true) break;

case 165:
this.state = 166;
_parsed = _valueparsing._arytparser(_par._pdecimals);
_pdecs = _valueparsing._formatdecimalzeros(_parsed)+"  [Dynamic]";
 if (true) break;

case 166:
this.state = 167;
_l.setText(_pdecs);
 if (true) break;

case 167:
this.state = 168;
if (true) break;

case 168:
this.state = 171;
if (true) break;

case 169:
this.state = -1;
if (true) break;

case 170:
this.state = 169;
// Each view beneath the wrapper is wrapped in turn. The loop ends, and the sub finishes, once
// every view has been visited.
if (index2 < groupLen2) {
this.state = 9;
_n = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group2.Get(index2));}
if (true) break;

case 171:
this.state = 170;
index2++;
if (true) break;

case 172:
this.state = 72;
if ((step56 > 0 && _i <= limit56) || (step56 < 0 && _i >= limit56)) { 
this.state = 65;
}if (true) break;

case 173:
this.state = 172;
_i = ((int)(0 + _i + step56)) ;
if (true) break;

case 174:
this.state = 82;
if ((step61 > 0 && _i <= limit61) || (step61 < 0 && _i >= limit61)) { 
this.state = 77;
}if (true) break;

case 175:
this.state = 174;
_i = ((int)(0 + _i + step61)) ;
if (true) break;

case 176:
this.state = 93;
if ((step68 > 0 && _i <= limit68) || (step68 < 0 && _i >= limit68)) { 
this.state = 88;
}if (true) break;

case 177:
this.state = 176;
_i = ((int)(0 + _i + step68)) ;
if (true) break;

case 178:
this.state = 104;
if ((step77 > 0 && _i <= limit77) || (step77 < 0 && _i >= limit77)) { 
this.state = 99;
}if (true) break;

case 179:
this.state = 178;
_i = ((int)(0 + _i + step77)) ;
if (true) break;
}
}
}
    }

    // Reads all device parameters in chained Modbus blocks of at most _maxchain words.
    public static class ResumableSub_Field_ChainReadAll extends BA.ResumableSub {
        main parent;
        int _maxchain = 0;
        long _readtime = 0L;
        byte[] _dummy = null;
        boolean[] _readmap = null;
        int _readmapmax = 0;
        int _readmapmin = 0;
        List _currentchain = null;
        int _i = 0;
        parameter _tmppar = null;
        int _tmppar_wsize = 0;
        int _tmppar_offset = 0;
        int _j = 0;
        boolean _mustread = false;
        int _m = 0;
        byte[] _bdata = null;
        String _err = "";
        int _dest_off = 0;
        int _z = 0;
        byte[] _tmppar_valuebytes = null;
        int step9;
        int limit9;
        int step13;
        int limit13;
        int step19;
        int limit19;
        int step21;
        int limit21;
        int step44;
        int limit44;

        public ResumableSub_Field_ChainReadAll(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _maxchain = main._connecteddevice._modbus_max_consecutive_read;
                        _readtime = DateTime.getNow();
                        // Buffer for the raw register bytes, indexed by word offset times 2. Every
                        // parameter's offset*2 + wsize*2 must stay within 99999 bytes, or the copy
                        // into this buffer or out of it fails.
                        _dummy = new byte[99999];
                        // One flag per word offset, so every offset + wsize - 1 must stay below
                        // 99999.
                        _readmap = new boolean[99999];
                        // Sentinels that the first marked word replaces. With no parameters they
                        // stay -1 and 99999, and the chain loop then starts at 99999 and issues no
                        // read unless _maxchain exceeds 100000.
                        _readmapmax = -1;
                        _readmapmin = 99999;
                        _currentchain = new List();
                        _currentchain.Initialize();
                        continue;
                    case 1:
                        // mark every register word used by a parameter
                        state = 20;
                        step9 = 1;
                        // A loop limit of size - 1 means an empty parameter list runs no pass, and
                        // nothing is marked.
                        limit9 = main._connecteddevice._parametri.getSize() - 1;
                        _i = 0;
                        state = 48;
                        continue;
                    case 3:
                        state = 4;
                        _tmppar = (parameter) main._connecteddevice._parametri.Get(_i);
                        _tmppar_wsize = _tmppar._getparwordssize();
                        _tmppar_offset = main._connecteddevice._getparoffset(_tmppar._pnumber);
                        continue;
                    case 4:
                        state = 19;
                        step13 = 1;
                        // Marks the inclusive word range offset to offset + wsize - 1. For
                        // example, offset 40 with 2 words marks words 40 and 41.
                        limit13 = _tmppar_offset + _tmppar_wsize - 1;
                        _j = _tmppar_offset;
                        state = 50;
                        continue;
                    case 6:
                        state = 7;
                        _readmap[_j] = true;
                        continue;
                    case 7:
                        state = 12;
                        if (_j > _readmapmax) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 12;
                        _readmapmax = _j;
                        continue;
                    case 12:
                        state = 13;
                        continue;
                    case 13:
                        state = 18;
                        if (_j < _readmapmin) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 18;
                        _readmapmin = _j;
                        continue;
                    case 18:
                        state = 51;
                        continue;
                    case 19:
                        state = 49;
                        continue;
                    case 20:
                        // walk the marked range one chain at a time
                        state = 44;
                        step19 = _maxchain;
                        // The limit lies one chain past the highest marked word, so the last
                        // partly used block is always reached. For example, with min 0, max 25 and
                        // _maxchain 10, chains start at 0, 10, 20 and 30. The chain at 30 finds no
                        // marked word and is skipped.
                        limit19 = _readmapmax + _maxchain;
                        _i = _readmapmin;
                        state = 52;
                        continue;
                    case 22:
                        state = 23;
                        _mustread = false;
                        continue;
                    case 23:
                        state = 30;
                        step21 = 1;
                        // The window is inclusive, so it checks _maxchain + 1 words. With _i 0 and
                        // _maxchain 10 it checks words 0 to 10. A block is read if any of those
                        // words is marked, even when that word belongs to the next block.
                        limit21 = _i + _maxchain;
                        _m = _i;
                        state = 54;
                        continue;
                    case 25:
                        state = 26;
                        continue;
                    case 26:
                        state = 29;
                        if (_readmap[_m]) {
                            state = 28;
                        }
                        continue;
                    case 28:
                        state = 29;
                        _mustread = true;
                        // The first marked word is enough to decide. Jumping to state 30 ends the
                        // scan of this window early.
                        state = 30;
                        continue;
                    case 29:
                        state = 55;
                        continue;
                    case 30:
                        state = 43;
                        if (_mustread) {
                            state = 32;
                        }
                        continue;
                    case 32:
                        state = 33;
                        Common.LogImpl("03407908",
                                "CHAIN " + BA.NumberToString(_maxchain) + " from " + BA.NumberToString(_i), 0);
                        // Requests _maxchain words starting at word _i. The reply arrives later as
                        // the first argument of the connection_newdata event, which is stored in
                        // state 56.
                        main._sc._read(_i, _maxchain);
                        Common.WaitFor("connection_newdata", ba, this, null);
                        state = 56;
                        return;
                    case 33:
                        state = 36;
                        // A status of 0 after the wait means the link dropped during the read. The
                        // whole read then returns false, and no parameter is decoded.
                        if (statoprog._connection_status == 0) {
                            state = 35;
                        }
                        continue;
                    case 35:
                        state = 36;
                        Common.LogImpl("03407917", "CHAIN ABORTED: connection lost at offset " + BA.NumberToString(_i),
                                0);
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 36:
                        state = 37;
                        // An empty string means a normal reply. When an error text comes back it
                        // is only logged, the bytes for this block stay zero in _dummy, and the
                        // loop goes on to the next chain.
                        _err = modbus._checkifmodbusexception(_bdata);
                        continue;
                    case 37:
                        state = 42;
                        if (!_err.equals("")) {
                            state = 39;
                            continue;
                        }
                        state = 41;
                        continue;
                    case 39:
                        state = 42;
                        main._logger(_err);
                        continue;
                    case 41:
                        // skip the 3-byte header and the trailing bytes of the response
                        state = 42;
                        _dest_off = _i * 2;
                        // Three bytes are skipped at the front and two more at the end, five in
                        // all. For example, a 25-byte reply for 10 words copies 20 bytes to byte
                        // offset _i*2.
                        main._bc.ArrayCopy(_bdata, 3, _dummy, _dest_off, _bdata.length - 5);
                        continue;
                    case 42:
                        state = 43;
                        continue;
                    case 43:
                        state = 53;
                        continue;
                    case 44:
                        // decode each parameter from the collected words
                        state = 47;
                        step44 = 1;
                        limit44 = main._connecteddevice._parametri.getSize() - 1;
                        _z = 0;
                        state = 57;
                        continue;
                    case 46:
                        state = 58;
                        _tmppar = (parameter) main._connecteddevice._parametri.Get(_z);
                        _tmppar_wsize = _tmppar._getparwordssize();
                        _tmppar_offset = main._connecteddevice._getparoffset(_tmppar._pnumber);
                        _tmppar_valuebytes = new byte[_tmppar_wsize * 2];
                        // Change tracking is cleared before the new value is stored, so a value
                        // that was just read is not counted as a user edit.
                        _tmppar._resetchanges();
                        // Takes the parameter's words from the shared buffer at offset*2. A block
                        // that failed or was never read leaves zero bytes here.
                        main._bc.ArrayCopy(_dummy, _tmppar_offset * 2, _tmppar_valuebytes, 0, _tmppar_wsize * 2);
                        _tmppar._savebytevalue(_tmppar_valuebytes);
                        Common.LogImpl("03407948", "received " + _tmppar._pnumber + "=" + _tmppar._value_decoded, 0);
                        continue;
                    case 47:
                        state = -1;
                        // Turns the start timestamp into elapsed milliseconds. It is divided by
                        // 1000 below to show seconds.
                        _readtime = DateTime.getNow() - _readtime;
                        main._logger(loc._alize("Device FAST read completed in ")
                                + BA.NumberToString(_readtime / 1000.0) + "s");
                        // Returns true even when some blocks reported a Modbus exception. Only a
                        // lost connection returns false.
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 48:
                        state = 20;
                        if (step9 > 0 && _i <= limit9 || step9 < 0 && _i >= limit9) {
                            state = 3;
                        }
                        continue;
                    case 49:
                        state = 48;
                        _i = 0 + _i + step9;
                        continue;
                    case 50:
                        state = 19;
                        if (step13 > 0 && _j <= limit13 || step13 < 0 && _j >= limit13) {
                            state = 6;
                        }
                        continue;
                    case 51:
                        state = 50;
                        _j = 0 + _j + step13;
                        continue;
                    case 52:
                        state = 44;
                        if (step19 > 0 && _i <= limit19 || step19 < 0 && _i >= limit19) {
                            state = 22;
                        }
                        continue;
                    case 53:
                        state = 52;
                        _i = 0 + _i + step19;
                        continue;
                    case 54:
                        state = 30;
                        if (step21 > 0 && _m <= limit21 || step21 < 0 && _m >= limit21) {
                            state = 25;
                        }
                        continue;
                    case 55:
                        state = 54;
                        _m = 0 + _m + step21;
                        continue;
                    case 56:
                        state = 33;
                        _bdata = (byte[]) os[0];
                        continue;
                    case 57:
                        state = 47;
                        if (step44 > 0 && _z <= limit44 || step44 < 0 && _z >= limit44) {
                            state = 46;
                        }
                        continue;
                    case 58:
                        state = 57;
                        _z = 0 + _z + step44;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static class ResumableSub_Drag_Main_ReceivedFilePath extends BA.ResumableSub {
        main parent;
        String _filepath;
        boolean _esito = false;

        public ResumableSub_Drag_Main_ReceivedFilePath(main parent, String filepath) {
            this.parent = parent;
            _filepath = filepath;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        Common.LogImpl("07143425", "Filepath: " + _filepath, 0);
                        continue;
                    case 1:
                        state = 4;
                        // Only the file extension is checked, and the check is case-sensitive, so
                        // ".ATR" is rejected.
                        if (!_filepath.endsWith(".atr")) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        main._logger(loc._alize("Import failed (BAD FORMAT) for ") + _filepath);
                        B4XViewWrapper.XUI.MsgboxAsync(ba, loc._alize("Only .atr files are accepted"),
                                loc._alize("Load error"));
                        return;
                    case 4:
                        state = -1;
                        // Waits for the complete event of _backup_load. Its first argument is a
                        // Boolean result, which is read in state 5.
                        Common.WaitFor("complete", ba, this, main._backup_load(_filepath));
                        state = 5;
                        return;
                    case 5:
                        state = -1;
                        _esito = (Boolean) os[0];
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    // Copies a dropped .atr file into the backup folder and shows it in the backup manager.
    public static class ResumableSub_Drag_BackupManager_ReceivedFilePath extends BA.ResumableSub {
        main parent;
        String _filepath;
        JavaObject _jf = null;
        String _srcname = "";
        String _srcdir = "";
        JavaObject _jfsrcdir = null;
        JavaObject _jfuserdata = null;
        Object _sf = null;
        int _result = 0;
        _backupentrydata _bed = null;

        public ResumableSub_Drag_BackupManager_ReceivedFilePath(main parent, String filepath) {
            this.parent = parent;
            _filepath = filepath;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                Common.LogImpl("07208961", "Filepath: " + _filepath, 0);
                                continue;
                            case 1:
                                state = 4;
                                if (!_filepath.endsWith(".atr")) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                main._logger(loc._alize("Import failed (BAD FORMAT) for ") + _filepath);
                                B4XViewWrapper.XUI.MsgboxAsync(ba, loc._alize("Only .atr files are accepted"),
                                        loc._alize("Load error"));
                                return;
                            case 4:
                                state = 5;
                                _jf = new JavaObject();
                                _jf.InitializeNewInstance("java.io.File", new Object[]{_filepath});
                                _srcname = BA.ObjectToString(_jf.RunMethod("getName", (Object[]) Common.Null));
                                _srcdir = BA.ObjectToString(_jf.RunMethod("getParent", (Object[]) Common.Null));
                                _jfsrcdir = new JavaObject();
                                _jfsrcdir.InitializeNewInstance("java.io.File", new Object[]{_srcdir});
                                _jfuserdata = new JavaObject();
                                _jfuserdata.InitializeNewInstance("java.io.File",
                                        new Object[]{statoprog._userdatafolder});
                                continue;
                            case 5:
                                state = 8;
                                // Compares canonical paths, so a file dropped from the backup
                                // folder itself is not copied onto itself, even when it is reached
                                // through a link or a relative path.
                                if (_jfsrcdir.RunMethod("getCanonicalPath", (Object[]) Common.Null)
                                        .equals(_jfuserdata.RunMethod("getCanonicalPath", (Object[]) Common.Null))) {
                                    state = 7;
                                }
                                continue;
                            case 7:
                                state = 8;
                                main._toaster._show(loc._alize("File is already in the backup folder"));
                                return;
                            case 8:
                                state = 17;
                                // Checks by name only. An existing file of the same name is
                                // replaced only after the user confirms.
                                if (File.Exists(statoprog._userdatafolder, _srcname)) {
                                    state = 10;
                                }
                                continue;
                            case 10:
                                state = 11;
                                _sf = B4XViewWrapper.XUI.Msgbox2Async(ba,
                                        _srcname + "\n"
                                                + loc._alize("A file with this name already exists. Overwrite?"),
                                        loc._alize("Import backup"), loc._alize("Overwrite"),
                                        loc._alize("Cancel"), "", (Image) Common.Null);
                                // The dialog result arrives as the first argument of msgbox_result
                                // and is stored in _result in state 27.
                                Common.WaitFor("msgbox_result", ba, this, _sf);
                                state = 27;
                                return;
                            case 11:
                                state = 16;
                                // -1 is the positive (overwrite) response
                                if (_result != -1) {
                                    state = 13;
                                }
                                continue;
                            case 13:
                                state = 16;
                                return;
                            case 16:
                                state = 17;
                                continue;
                            case 17:
                                state = 22;
                                // While the copy runs, any exception moves to state 21 instead of
                                // leaving the sub.
                                catchState = 21;
                                state = 19;
                                continue;
                            case 19:
                                state = 22;
                                catchState = 21;
                                File.Copy(_srcdir, _srcname, statoprog._userdatafolder, _srcname);
                                continue;
                            case 21:
                                state = 22;
                                catchState = 0;
                                // On a failed copy the sub ends without changing the map or the
                                // menu.
                                main._toaster._show(loc._alize("Error importing file") + ": " + _srcname);
                                return;
                            case 22:
                                state = 23;
                                catchState = 0;
                                // The entry is built from the copied file in the backup folder,
                                // not from the source path.
                                _bed = main._backup_buildentrydata(_srcname, statoprog._userdatafolder);
                                continue;
                            case 23:
                                state = 26;
                                // An entry that was not initialized is left out of the map, but
                                // the menu is still rebuilt and the manager is still opened.
                                if (_bed.IsInitialized) {
                                    state = 25;
                                }
                                continue;
                            case 25:
                                state = 26;
                                main._backupmap.Put(_srcname, _bed);
                                continue;
                            case 26:
                                state = -1;
                                main._menubarmain_backuploadpopulate();
                                // The highlight name is set only while the manager opens and is
                                // cleared right after, so later openings highlight nothing.
                                main._backupmanager_highlightfile = _srcname;
                                main._backupmanager_open();
                                main._backupmanager_highlightfile = "";
                                main._toaster._show(loc._alize("Backup imported") + ": " + _srcname);
                                continue;
                            case 27:
                                state = 11;
                                _result = (Integer) os[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // With catchState 0, no protected step is running, so the exception goes to
                    // the caller. Otherwise the exception is recorded, and the loop resumes at the
                    // handler state.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
/**
 * Device_Load runs as a state machine driven by the runtime. Every Sleep or WaitFor returns from
 * resume, and the next call re-enters at the stored state.
 */
public static class ResumableSub_Device_Load extends BA.ResumableSub {
public ResumableSub_Device_Load(de.zalvorix.wpemg.main parent,String _atrname) {
this.parent = parent;
this._atrname = _atrname;
}
de.zalvorix.wpemg.main parent;
String _atrname;
String _xmlconfname = "";
String _atrname_fixed = "";
int _i = 0;
String _listname = "";
boolean _esito = false;
de.zalvorix.wpemg.main._mbdescriptor _mbd = null;
String _localizeddesciption = "";
String _localizedproductpage = "";
String _localizedmanuallink = "";
int step4;
int limit4;
int step47;
int limit47;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_xmlconfname = "";
_atrname_fixed = _atrname.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale).trim();
_i = 0;
if (true) break;

case 1:
// find the configuration whose name contains the device name
this.state = 8;
step4 = 1;
// With an empty configuration list, limit4 is -1, so the loop is skipped and _xmlconfname stays
// "", which leads to the failure branch.
limit4 = (int) (_configurationlisten.getSize()-1);
this._i = 0 ;
this.state = 54;
if (true) break;

case 3:
this.state = 4;
_listname = BA.ObjectToString(_configurationlisten.Get(_i));
 if (true) break;

case 4:
this.state = 7;
// The match is a substring test against the lowercased, trimmed name, so the first list entry that
// contains it wins. For example, "abc" matches both "abc.xml" and "xabc.xml".
if (_listname.contains(_atrname_fixed)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_xmlconfname = _listname;
// This leaves the loop early, so _i still holds the matched index for the combo box selection
// below.
this.state = 8;
 if (true) break;

case 7:
this.state = 55;
 if (true) break;

case 8:
this.state = 11;
if ((_xmlconfname).equals("")) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
// When no configuration matches, the sub returns False before any UI or device state is touched.
_logger(_loc._alize("Device autoselect failed , "+_loc._alize("no valid configuration found")));
anywheresoftware.b4a.keywords.Common.LogImpl("01900574",_atrname,0);
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
 if (true) break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,

10);

this.state = 56;
return;
case 56:
this.state = 12;
// _data_loaded is cleared before the selection changes and before parsing starts. This way,
// handlers fired by _setselectedindex see the data as not loaded.
_statoprog._data_loaded = anywheresoftware.b4a.keywords.Common.False;
_spndeviceselection._setselectedindex(_i);
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,

10);

this.state = 57;
return;
case 57:
this.state = 12;
// This waits for _parse to finish. result[0] carries its Boolean outcome, and False aborts with a
// message box.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, _parse(_xmlconfname));
this.state = 58;
return;
case 58:
this.state = 12;
_esito = (Boolean) result[0];
if (true) break;

case 12:
this.state = 15;
if ((anywheresoftware.b4a.keywords.Common.Not(_esito))) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(ba,_loc._alize("Missing device XML file"),_loc._alize("Loading failed"));
_logger(_loc._alize("Device autoselect failed"));
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
 if (true) break;

case 15:
this.state = 16;
// Defaults are loaded into memory before the title and cover label read _txtname.
_connecteddevice._atr_loaddefaultsintomemory();
_mainform.setTitle(_connecteddevice._txtname);
_lbldeviceselectioncover.setText(_connecteddevice._txtname);
 if (true) break;

case 16:
this.state = 21;
// For connection type 2, the cover label shows the device name and the remote device name on two
// lines.
if ((_statoprog._connection_type==2)) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
_lbldeviceselectioncover.setText((_connecteddevice._txtname)+"\n"+(_statoprog._remote_device_current.Name));
 if (true) break;

case 20:
this.state = 21;
_lbldeviceselectioncover.setText(_connecteddevice._txtname);
 if (true) break;

case 21:
this.state = 22;
// _device_loaded is set before the menus are populated. The Sleep(0) then yields, so pending UI
// events run first.
_statoprog._device_loaded = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,

0);

this.state = 59;
return;
case 59:
this.state = 22;
anywheresoftware.b4a.keywords.Common.LogImpl("01900614","Populating menus...",0);
_menubarmain_backuploadpopulate();
_findloadimage(_connecteddevice._atrname);
_menubarmain_toggleconnectedvoices();
 if (true) break;

case 22:
this.state = 27;
// The cnv520 tables are built only for main id 650 with sub id 0, or for any sub id of 651. Every
// other device closes them.
if ((_connecteddevice._main_id==650 && _connecteddevice._sub_id==0) || (_connecteddevice._main_id==651)) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
this.state = 27;
_remotedevice_cnv520_tables_initialize();
 if (true) break;

case 26:
this.state = 27;
_remotedevice_cnv520_tables_close();
 if (true) break;

case 27:
this.state = 28;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,

0);

this.state = 60;
return;
case 60:
this.state = 28;
_statoprog._plotters_destroy();
 if (true) break;

case 28:
// look up the product links of the connected device
this.state = 53;
// _i is reused here and reset to 0, so the configuration index found above is no longer available.
step47 = 1;
limit47 = (int) (_mbdescriptors.getSize()-1);
this._i = 0 ;
this.state = 61;
if (true) break;

case 30:
this.state = 31;
_mbd = (de.zalvorix.wpemg.main._mbdescriptor)(_mbdescriptors.Get(_i));
 if (true) break;

case 31:
this.state = 52;
// Only the first descriptor whose id and subid both match is used, and state 53 then ends the
// loop. If no descriptor matches, the product fields keep their previous values.
if (_mbd.id==_connecteddevice._main_id && _mbd.subid==_connecteddevice._sub_id) { 
this.state = 33;
}
if (true) break;

case 33:
this.state = 34;
_localizeddesciption = "";
 if (true) break;

case 34:
this.state = 39;
// Each link uses the current language if it is present, otherwise "en", otherwise "". The same
// rule is repeated for the page and the manual.
if (_mbd.product_description.ContainsKey((Object)(_loc._currentlangacronym))) { 
this.state = 36;
}else {
this.state = 38;
}if (true) break;

case 36:
this.state = 39;
_localizeddesciption = BA.ObjectToString(_mbd.product_description.Get((Object)(_loc._currentlangacronym)));
 if (true) break;

case 38:
this.state = 39;
_localizeddesciption = BA.ObjectToString(_mbd.product_description.GetDefault((Object)("en"),(Object)("")));
 if (true) break;

case 39:
this.state = 40;
_connecteddevice._product_description = _localizeddesciption;
_localizedproductpage = "";
 if (true) break;

case 40:
this.state = 45;
if (_mbd.product_page.ContainsKey((Object)(_loc._currentlangacronym))) { 
this.state = 42;
}else {
this.state = 44;
}if (true) break;

case 42:
this.state = 45;
_localizedproductpage = BA.ObjectToString(_mbd.product_page.Get((Object)(_loc._currentlangacronym)));
 if (true) break;

case 44:
this.state = 45;
_localizedproductpage = BA.ObjectToString(_mbd.product_page.GetDefault((Object)("en"),(Object)("")));
 if (true) break;

case 45:
this.state = 46;
_connecteddevice._product_page = _localizedproductpage;
_localizedmanuallink = "";
 if (true) break;

case 46:
this.state = 51;
if (_mbd.product_manual.ContainsKey((Object)(_loc._currentlangacronym))) { 
this.state = 48;
}else {
this.state = 50;
}if (true) break;

case 48:
this.state = 51;
_localizedmanuallink = BA.ObjectToString(_mbd.product_manual.Get((Object)(_loc._currentlangacronym)));
 if (true) break;

case 50:
this.state = 51;
_localizedmanuallink = BA.ObjectToString(_mbd.product_manual.GetDefault((Object)("en"),(Object)("")));
 if (true) break;

case 51:
this.state = 52;
_connecteddevice._manual_download = _localizedmanuallink;
this.state = 53;
 if (true) break;

case 52:
this.state = 62;
 if (true) break;

case 53:
// Reaching this point means the device loaded, so the sub returns True. That includes the case
// where no descriptor matched.
this.state = -1;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;};
 if (true) break;

case 54:
this.state = 8;
if ((step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4)) this.state = 3;
if (true) break;

case 55:
this.state = 54;
_i = ((int)(0 + _i + step4)) ;
if (true) break;

case 61:
this.state = 53;
if ((step47 > 0 && _i <= limit47) || (step47 < 0 && _i >= limit47)) this.state = 30;
if (true) break;

case 62:
this.state = 61;
_i = ((int)(0 + _i + step47)) ;
if (true) break;

default:
if (true) break;
}
}
}
}
/**
 * Denied moves the view 20 dip left, right, left and right from its starting left edge, then
 * restores it. Top, width and height are kept.
 */
public static class ResumableSub_Denied extends BA.ResumableSub {
public ResumableSub_Denied(de.zalvorix.wpemg.main parent,B4XViewWrapper _tomove) {
this.parent = parent;
this._tomove = _tomove;
}
de.zalvorix.wpemg.main parent;
B4XViewWrapper _tomove;
int _movetime = 0;
int _moveoffset = 0;
int _left = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// shake the view left and right
this.state = -1;
_movetime = 15;
_moveoffset = anywheresoftware.b4a.keywords.Common.DipToCurrent(20);
_left = (int) _tomove.getLeft();
_tomove.SetLayoutAnimated(_movetime,_left-_moveoffset,_tomove.getTop(),_tomove.getWidth(),_tomove.getHeight());
// Each sleep is one ms longer than the 15 ms animation, so the next move starts only after the
// previous one has finished.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,_movetime+1);
this.state = 1;
return;
case 1:
this.state = -1;
_tomove.SetLayoutAnimated(_movetime,_left+_moveoffset,_tomove.getTop(),_tomove.getWidth(),_tomove.getHeight());
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,_movetime+1);
this.state = 2;
return;
case 2:
this.state = -1;
_tomove.SetLayoutAnimated(_movetime,_left-_moveoffset,_tomove.getTop(),_tomove.getWidth(),_tomove.getHeight());
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,_movetime+1);
this.state = 3;
return;
case 3:
this.state = -1;
_tomove.SetLayoutAnimated(_movetime,_left+_moveoffset,_tomove.getTop(),_tomove.getWidth(),_tomove.getHeight());
// The longer pause before the final move lets the last swing settle.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,_movetime+10);
this.state = 4;
return;
case 4:
// back to the original position
this.state = -1;
_tomove.SetLayoutAnimated(_movetime,_left,_tomove.getTop(),_tomove.getWidth(),_tomove.getHeight());
if (true) break;

default:
if (true) break;
}
}
}
}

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
                    // sub at once, leaving the connection disconnected as a failed attempt does.
                    if (Common.IsNumber(_man_address) == false) {
                        this.state = 3;
                    }if (true) break;

                case 3:
                    this.state = 4;
                    B4XViewWrapper.XUI.MsgboxAsync(ba, loc._alize("Bad serial address. Allowed range 0-255"), loc._alize("Input error"));
                    statoprog._connection_status = 0;
                    _syncui();
                    _progressdialoghide();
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

	public static class ResumableSub_CheckNewVersion extends BA.ResumableSub {
		public ResumableSub_CheckNewVersion(main parent) {
			this.parent = parent;
		}
		main parent;
		httpjob _job1t = null;
		String _downloadedjson = "";
		JSONParser _parser = null;
		List _versions = null;
		String _latestversion = "";
		String _updatenotes = "";
		boolean _foundnewer = false;
		httpjob _j = null;
		Map _item = null;
		String _j_name = "";
		String _j_vendor = "";
		String _j_releasedate = "";
		String _j_version = "";
		String _j_notes = "";
		String _dmess = "";
		String _dlink = "";
		Object _sf = null;
		int _resint = 0;
		BA.IterableList versionsIterable;
		int versionIndex;
		int versionCount;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								return;

							case 0:
								this.state = 1;
								//Sleep(2000)
								Common.Sleep(ba, this, 2000);
								this.state = 38;
								// Sleep has scheduled a resume into state 38, so returning here
								// hands control back to the event loop; the state 1 written just
								// above is overwritten before it is ever read.
								return;

							// Per-run fields are reset here rather than at construction, so each
							// run begins from the current app version with no newer build found.
							case 38:
								this.state = 1;
								_job1t = new httpjob();
								_downloadedjson = "";
								_parser = new JSONParser();
								_versions = new List();
								//Current version is the starting point of the comparison
								_latestversion = main._appversion;
								_updatenotes = "";
								_foundnewer = false;
								_job1t._initialize(ba, "job1T", main.getObject());
								_job1t._download(Common.GetSystemProperty("wpemg.updateurl", "https://ota.vendor.example/app/app_patchlog.json"));
								//Wait For (job1t) JobDone(j As HttpJob)
								Common.WaitFor("jobdone", ba, this, null);
								// The JobDone event delivers the finished job as result[0], and
								// state 39 picks it up. Note that _job1t is the job that gets
								// released, while _j is only read.
								this.state = 39;
								return;

							case 39:
								this.state = 1;
								_j = (httpjob) result[0];
								continue;

							case 1:
								this.state = 4;
								// On failure the check ends silently with only a log entry, and no
								// message is shown to the user.
								if (!_j._success) {
									this.state = 3;
								}
								continue;

							case 3:
								this.state = 4;
								Common.LogImpl("09633809", "Download Failed!", 0);
								_job1t._release();
								return;

							case 4:
								this.state = 5;
								Common.LogImpl("09633814", "Download Success!", 0);
								//it's a plain text
								_downloadedjson = _j._getstring();
								_job1t._release();
								continue;

							case 5:
								//Try
								this.state = 10;
								// catchState 9 sends any exception raised while parsing to state 9
								// through the outer catch. Resetting catchState to 0 afterwards
								// makes later exceptions propagate instead.
								this.catchState = 9;
								this.state = 7;
								continue;

							case 7:
								this.state = 10;
								this.catchState = 9;
								_parser.Initialize(_downloadedjson);
								_versions = new List();
								// The payload must be a top-level JSON array of objects. Anything
								// else throws here and ends the check in state 9.
								_versions = _parser.NextArray();
								continue;

							case 9:
								//Catch
								this.state = 10;
								this.catchState = 0;
								Common.LogImpl("09633824", BA.ObjectToString(Common.LastException(ba)), 0);
								return;

							case 10:
								this.state = 21;
								this.catchState = 0;
								// This placeholder Map is replaced by a wrapper around each array
								// element in state 40.
								_item = new Map();
								//For Each item As Map In versions
								versionsIterable = _versions;
								versionIndex = 0;
								versionCount = versionsIterable.getSize();
								this.state = 40;
								continue;

							case 12:
								this.state = 13;
								_j_name = BA.ObjectToString(_item.Get("Name"));
								_j_vendor = BA.ObjectToString(_item.Get("Vendor"));
								_j_releasedate = BA.ObjectToString(_item.Get("ReleaseDate"));
								_j_version = BA.ObjectToString(_item.Get("Version"));
								_j_notes = BA.ObjectToString(_item.Get("Notes"));
								continue;

							case 13:
								this.state = 20;
								// Only entries whose Name and Vendor both match this app are
								// compared. Missing keys become strings that will not match.
								if (_j_name.equals(main._appname) && _j_vendor.equals(main._appvendor)) {
									this.state = 15;
								}
								continue;

							case 15:
								this.state = 16;
								continue;

							case 16:
								this.state = 19;
								// The comparison is against the best version found so far, not the
								// running one. For example, with the app at 1.0 and entries 1.2
								// then 1.1, 1.2 is kept and 1.1 is skipped.
								if (util._compareversions(_j_version, _latestversion) > 0) {
									this.state = 18;
								}
								continue;

							case 18:
								this.state = 19;
								_latestversion = _j_version;
								_updatenotes = _j_notes;
								_foundnewer = true;
								continue;

							case 19:
								this.state = 20;
								continue;

							case 20:
								this.state = 41;
								continue;

							case 21:
								this.state = 22;
								// The notes store line breaks as the literal two characters "/n",
								// which are turned into CRLF here. The result is padded with a
								// CRLF on each side so it stands apart in the dialog.
								_updatenotes = Common.CRLF + _updatenotes.replace("/n", Common.CRLF) + Common.CRLF;
								continue;

							case 22:
								this.state = 37;
								if (_foundnewer) {
									this.state = 24;
								} else {
									this.state = 36;
								}
								continue;

							case 24:
								this.state = 25;
								_dmess = loc._alize("A new version of this software is available") + " : " + _latestversion
										+ Common.CRLF + _updatenotes;
								continue;

							case 25:
								this.state = 34;
								// Only this vendor gets a dialog with a button that opens the
								// download page. Every other vendor gets a plain message box.
								if (main._appvendor.equals("Example Vendor")) {
									this.state = 27;
								} else {
									this.state = 33;
								}
								continue;

							case 27:
								this.state = 28;
								_dlink = "https://www.vendor.example/en/softwares-and-solutions/app";
								_sf = B4XViewWrapper.XUI.Msgbox2Async(ba, _dmess, loc._alize("Update Available"),
										loc._alize("Open download page"), loc._alize("Cancel"), "",
										B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(), "downloadbox.png", 48, 48, true).getObject());
								//Wait For (sf) Msgbox_Result (Result As Int)
								Common.WaitFor("msgbox_result", ba, this, _sf);
								this.state = 42;
								return;

							case 42:
								this.state = 28;
								_resint = (Integer) result[0];
								continue;

							case 28:
								this.state = 31;
								//-1 is xui.DialogResponse_Positive
								if (_resint == -1) {
									this.state = 30;
								}
								continue;

							case 30:
								this.state = 31;
								main._fx.ShowExternalDocument(_dlink);
								continue;

							case 31:
								this.state = 34;
								continue;

							case 33:
								this.state = 34;
								B4XViewWrapper.XUI.MsgboxAsync(ba, _dmess, loc._alize("Update Available"));
								continue;

							case 34:
								this.state = 37;
								continue;

							case 36:
								this.state = 37;
								Common.LogImpl("09633863", "No update available for " + main._appvendor, 0);
								continue;

							case 37:
								this.state = -1;
								continue;

							case 40:
								this.state = 21;
								// Loop head for the version array. When every element has been
								// visited, control falls through to state 21 to format the notes.
								// Each element is expected to be a JSON object, so the cast to
								// java.util.Map fails otherwise.
								if (versionIndex < versionCount) {
									this.state = 12;
									_item = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
											(java.util.Map) versionsIterable.Get(versionIndex));
								}
								continue;

							case 41:
								this.state = 40;
								versionIndex++;
								continue;

							default:
								continue;
						}
					}
				} catch (Exception e) {
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	public static class ResumableSub_btnWriteAll_Click extends BA.ResumableSub {
		public ResumableSub_btnWriteAll_Click(main parent) {
			this.parent = parent;
		}
		main parent;
		boolean _readytoio = false;
		String _errmsg = "";
		boolean _result = false;
		String _k = "";
		BA.IterableList triggerKeys;
		int triggerIndex;
		int triggerCount;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						this.state = 1;
						continue;

					case 1:
						this.state = 6;
						// A click raised while code is updating the UI is dropped without doing
						// anything.
						if (statoprog._ignoreuievents) {
							this.state = 3;
						}
						continue;

					case 3:
						this.state = 6;
						return;

					case 6:
						this.state = 7;
						continue;

					case 7:
						this.state = 10;
						// A nonzero status means other work is running. The status is set to 2 and
						// a 1 s pause follows before asking for IO readiness.
						if (statoprog._work_status != 0) {
							this.state = 9;
						}
						continue;

					case 9:
						this.state = 10;
						statoprog._work_status = 2;
						Common.LogImpl("03735556", "Work status changed: " + BA.NumberToString(statoprog._work_status), -65281);
						Common.Sleep(ba, this, 1000);
						this.state = 29;
						return;

					case 29:
						this.state = 10;
						continue;

					case 10:
						this.state = 11;
						//Wait For (Me.ioready) Complete (readytoio As Boolean)
						Common.WaitFor("complete", ba, this, main._ioready());
						this.state = 30;
						return;

					case 30:
						this.state = 11;
						_readytoio = (Boolean) result[0];
						continue;

					case 11:
						this.state = 14;
						// If the device is not ready, the status goes back to 0 and the method
						// exits before any button or dialog state is touched. This is why no
						// cleanup is needed on this path.
						if (!_readytoio) {
							this.state = 13;
						}
						continue;

					case 13:
						this.state = 14;
						statoprog._work_status = 0;
						_errmsg = loc._alize("Device busy. Please wait a few seconds and retry.");
						main._toaster._show(_errmsg);
						main._logger(_errmsg);
						return;

					case 14:
						this.state = 15;
						//Disable the button while writing
						main._btnwriteall.setEnabled(false);
						((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), main._btnwriteall.getObject())).setColor(-13778);
						main._btnwriteall.setText(loc._alize("WRITING..."));
						((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), main._btnqueryall.getObject())).setColor(-3355444);
						((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), main._btngraphs.getObject())).setColor(-3355444);
						main._progressdialogshow(loc._alize("Writing..."));
						//UI events issued by code must not trigger UI events dispatching
						statoprog._ignoreuievents = true;
						statoprog._udptrace_reset();
						Common.Sleep(ba, this, 100);
						this.state = 31;
						return;

					case 31:
						this.state = 15;
						//Wait For (Me.field_writeallnextgen) Complete (result As Boolean)
						Common.WaitFor("complete", ba, this, main._field_writeallnextgen());
						this.state = 32;
						return;

					case 32:
						this.state = 15;
						_result = (Boolean) result[0];
						Common.Sleep(ba, this, 100);
						this.state = 33;
						return;

					case 33:
						this.state = 15;
						continue;

					case 15:
						this.state = 28;
						if (_result) {
							this.state = 17;
						} else {
							this.state = 27;
						}
						continue;

					case 17:
						this.state = 18;
						continue;

					case 18:
						this.state = 25;
						// The trigger map may be uninitialized or empty. In either case the
						// trigger loop is skipped entirely.
						if (main._connecteddevice._trigger_unique_afterwrite_map.IsInitialized()) {
							if (main._connecteddevice._trigger_unique_afterwrite_map.getSize() > 0) {
								this.state = 20;
							}
						}
						continue;

					case 20:
						this.state = 21;
						Common.LogImpl("03735614", "Afterwrite unique triggers detectected: "
								+ BA.NumberToString(main._connecteddevice._trigger_unique_afterwrite_map.getSize()), 0);
						continue;

					case 21:
						this.state = 24;
						//For Each k As String In connecteddevice.trigger_unique_afterwrite_map.Keys
						triggerKeys = main._connecteddevice._trigger_unique_afterwrite_map.Keys();
						triggerIndex = 0;
						triggerCount = triggerKeys.getSize();
						this.state = 34;
						continue;

					case 34:
						this.state = 24;
						if (triggerIndex < triggerCount) {
							this.state = 23;
							_k = BA.ObjectToString(triggerKeys.Get(triggerIndex));
						}
						continue;

					case 23:
						this.state = 35;
						Common.Sleep(ba, this, 1000);
						this.state = 36;
						return;

					case 36:
						this.state = 35;
						Common.LogImpl("03735617", "Trigger [AFTER WRITE] invoke : " + _k, 0);
						// Each key is taken as the name of a sub on main and called later through
						// the message queue. The 1 s sleeps before and after spread these calls
						// out, so n triggers add about 2n seconds.
						Common.CallSubDelayed(ba, main.getObject(), _k);
						Common.Sleep(ba, this, 1000);
						this.state = 37;
						return;

					case 37:
						this.state = 35;
						continue;

					case 35:
						this.state = 34;
						triggerIndex++;
						continue;

					case 24:
						this.state = 25;
						Common.LogImpl("03735621", "Afterwrite invocations completed", 0);
						continue;

					case 25:
						this.state = 28;
						continue;

					case 27:
						this.state = 28;
						main._toaster._show(loc._alize("Write error. Please Retry"));
						continue;

					// The restore below runs after both success and failure. The 100 ms sleep
					// first lets pending UI work settle.
					case 28:
						this.state = -1;
						Common.Sleep(ba, this, 100);
						this.state = 38;
						return;

					case 38:
						this.state = -1;
						//Re-enable dispatching of UI events
						statoprog._ignoreuievents = false;
						main._btnwriteall.setEnabled(true);
						((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), main._btnwriteall.getObject())).setColor(main._color_pixsysblue);
						main._btnwriteall.setText(loc._alize("WRITE"));
						main._syncui();
						main._progressdialoghide();
						// The status returns to 0 only after the buttons and progress dialog are
						// restored, so a new click cannot find a stale busy status.
						statoprog._work_status = 0;
						Common.LogImpl("03735638", "Work status changed: " + BA.NumberToString(statoprog._work_status), -65281);
						continue;

					default:
						continue;
				}
			}
		}
	}

	/**
	 * Resumable sub for the test button. It runs as a state machine: each resume call keeps
	 * looping and switching on state until a case returns, and a returning case has already set
	 * the state the next resume enters.
	 */
	public static class ResumableSub_btnTestAryt_Click extends BA.ResumableSub {
		public ResumableSub_btnTestAryt_Click(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		anywheresoftware.b4a.objects.collections.Map _menus = null;
		MenuItemWrapper.ConcreteMenuItemWrapper _mi = null;
		String _k = "";
		int _i = 0;
		parameter _pp = null;
		byte[] _towrite = null;
		byte[] _bytecommand = null;
		byte[] _bdata = null;
		BA.IterableList group10;
		int index10;
		int groupLen10;
		int step16;
		int limit16;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					// Sets the language acronym before the lookup, so the logged string is the
					// "hello" entry resolved for that language.
					loc._currentlangacronym = "it";
					anywheresoftware.b4a.keywords.Common.LogImpl("09699330", loc._alize("hello"), 0);
					// the sub ends here
					return;

				// The states from here on cannot be reached: case 0 sets state to 1 and then
				// returns, and no later resume happens because nothing is waited on.
				case 1:
					// iterate over the keys of the menu map
					this.state = 4;
					// This would throw if reached, because _menus is never assigned here and stays
					// null.
					group10 = _menus.Keys();
					index10 = 0;
					groupLen10 = group10.getSize();
					this.state = 9;
					if (true) break;

				case 3:
					this.state = 10;
					anywheresoftware.b4a.keywords.Common.LogImpl("09699345",_k+"->"+BA.ObjectToString(_menus.Get((Object)(_k))),0);
					 if (true) break;

				case 4:
					this.state = 5;
					_menus.Put((Object)("LANG_IT"),(Object)(anywheresoftware.b4a.keywords.Common.False));
					return;

				case 5:
					// loop over all parameters of the connected device
					this.state = 8;
					step16 = 1;
					limit16 = parent._connecteddevice._parametri.getSize()-1;
					_i = 0 ;
					this.state = 11;
					if (true) break;

				case 7:
					this.state = 12;
					_pp = (parameter)(parent._connecteddevice._parametri.Get(_i));
					anywheresoftware.b4a.keywords.Common.LogImpl("09699371",_pp._pnumber+" = "+_pp._value_decoded,0);
					 if (true) break;

				case 8:
					this.state = -1;
					return;

				case 9:
					this.state = 4;
					// Loop test: while index10 is below groupLen10, the key is read and case 3
					// runs. Otherwise it falls through to case 4, so an empty map skips straight
					// past the loop.
					if (index10 < groupLen10) {
						this.state = 3;
						_k = BA.ObjectToString(group10.Get(index10));}
					if (true) break;

				case 10:
					this.state = 9;
					index10++;
					 if (true) break;

				case 11:
					this.state = 8;
					// Inclusive bound test written for either sign of step. With step 1 and five
					// parameters, limit16 is 4 and _i takes the values 0 to 4. With no parameters,
					// limit16 is -1 and the body never runs.
					if (step16 > 0 && _i <= limit16 || step16 < 0 && _i >= limit16) {
						this.state = 7;
					}
					if (true) break;

				case 12:
					this.state = 11;
					_i = 0 + _i + step16;
					if (true) break;

				case 13:
					this.state = -1;
					_bdata = (byte[]) result[0];
					 if (true) break;
				}
			}
		}
	}

	/**
	 * Handles a click on a trigger button in a parameter row. The row is found through the sender,
	 * the sender's parent, and that parent's parent.
	 */
	public static class ResumableSub_btnTriggerExecute_Click extends BA.ResumableSub {
		public ResumableSub_btnTriggerExecute_Click(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		ButtonWrapper _s = null;
		B4XViewWrapper _basepan = null;
		B4XViewWrapper _base = null;
		parameter _parametrone = null;
		parameter _referredpar = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					_s = new ButtonWrapper();
					// The sender must be a JavaFX Button, otherwise this cast throws.
					_s = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) Common.Sender(ba));
					_basepan = new B4XViewWrapper();
					_basepan = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _s.getParent().getObject());
					_base = new B4XViewWrapper();
					_base = _basepan.getParent();
					// the parameter is stored in the tag of the first view of the row
					_parametrone = (parameter) _base.GetView(0).getTag();
					((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _s.getObject())).SetColorAnimated(500, main._color_pixsysblue, -7829368);
					_s.setEnabled(false);
					if (true) break;

				case 1:
					this.state = 26;
					// The action name is compared in lower case, so the mixed-case spellings
					// "Modbus_Write" and "MODBUS_WRITE" behave the same. An unknown action skips
					// to case 26, so the button is still restored after the pause.
					if (_parametrone._trigger_action.toLowerCase(Common.stringLocale).equals("modbus_write")) {
						this.state = 3;
					} else if (_parametrone._trigger_action.toLowerCase(Common.stringLocale).equals("callsub")) {
						this.state = 9;
					} else if (_parametrone._trigger_action.toLowerCase(Common.stringLocale).equals("macro")) {
						this.state = 11;
					} else if (_parametrone._trigger_action.toLowerCase(Common.stringLocale).equals("openurl")) {
						this.state = 13;
					} else if (_parametrone._trigger_action.toLowerCase(Common.stringLocale).equals("showmessage")) {
						this.state = 25;
					}
					if (true) break;

				case 3:
					this.state = 4;
					if (true) break;

				case 4:
					this.state = 7;
					// A Modbus write is only attempted when the connection status is 2. Any other
					// status shows a toast and restores the button at once, and neither the
					// 3-second pause nor the after-write callback happens.
					if (statoprog._connection_status != 2) {
						this.state = 6;
					}
					if (true) break;

				case 6:
					this.state = 7;
					main._toaster._show(loc._alize("Not connected"));
					((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _s.getObject())).SetColorAnimated(500, -7829368, main._color_pixsysblue);
					_s.setEnabled(true);
					return;

				case 7:
					this.state = 26;
					main._logger(loc._alize("Executing") + " [" + _parametrone._trigger_label + "] " + loc._alize("action trigger for") + " ["
							+ _parametrone._pnumber + "] " + _parametrone._pname);
					main._triggerexecute("modbus_write", _parametrone._trigger_value, _parametrone._mbaddress);
					if (true) break;

				case 9:
					this.state = 26;
					main._logger(loc._alize("Executing") + " [" + _parametrone._trigger_label + "] " + loc._alize("action trigger for") + " ["
							+ _parametrone._pnumber + "] " + _parametrone._pname);
					main._triggerexecute("callsub", _parametrone._trigger_value, "");
					if (true) break;

				case 11:
					this.state = 26;
					main._logger(loc._alize("Executing") + " [" + _parametrone._trigger_label + "] " + loc._alize("action trigger for") + " ["
							+ _parametrone._pnumber + "] " + _parametrone._pname);
					main._triggerexecute("macro", _parametrone._trigger_value, "");
					if (true) break;

				case 13:
					this.state = 14;
					main._logger(loc._alize("Executing") + " [" + _parametrone._trigger_label + "] " + loc._alize("action trigger for") + " ["
							+ _parametrone._pnumber + "] " + _parametrone._pname);
					if (true) break;

				case 14:
					// a value starting with "P_" refers to another parameter holding the address
					this.state = 23;
					if (_parametrone._trigger_value.startsWith("P_")) {
						this.state = 16;
					} else {
						this.state = 22;
					}
					if (true) break;

				case 16:
					this.state = 17;
					// The trimmed trigger value is used as the name of the parameter to look up.
					_referredpar = main._connecteddevice._findparameter(_parametrone._trigger_value.trim());
					if (true) break;

				case 17:
					this.state = 20;
					// If the referenced parameter is not initialized, nothing is opened and no
					// message is shown.
					if (_referredpar.IsInitialized()) {
						this.state = 19;
					}
					if (true) break;

				case 19:
					this.state = 20;
					main._triggerexecute("openurl", "http://" + _referredpar._value_decoded, "");
					if (true) break;

				case 20:
					this.state = 23;
					if (true) break;

				case 22:
					this.state = 23;
					main._triggerexecute("openurl", _parametrone._trigger_value, "");
					if (true) break;

				case 23:
					this.state = 26;
					if (true) break;

				case 25:
					this.state = 26;
					main._triggerexecute("showmessage", _parametrone._trigger_value, _parametrone._trigger_label);
					if (true) break;

				case 26:
					this.state = 27;
					// Waits 3000 ms before re-enabling the button. Sleep returns control and
					// resumes at state 31, which restores the button and then continues at 27.
					Common.Sleep(ba, this, 3000);
					this.state = 31;
					return;

				case 27:
					this.state = 30;
					// An empty string means no after-write sub is configured. Otherwise the named
					// sub is called on main through CallSubDelayed, so it runs after this sub
					// yields rather than inside it.
					if (!_parametrone._trigger_unique_afterwrite.equals("")) {
						this.state = 29;
					}
					if (true) break;

				case 29:
					this.state = 30;
					Common.CallSubDelayed(ba, main.getObject(), _parametrone._trigger_unique_afterwrite);
					Common.LogImpl("05636152", "Trigger [AFTER WRITE] invoke : " + _parametrone._trigger_unique_afterwrite, 0);
					if (true) break;

				case 30:
					this.state = -1;
					if (true) break;

				case 31:
					this.state = 27;
					((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _s.getObject())).SetColorAnimated(500, -7829368, main._color_pixsysblue);
					_s.setEnabled(true);
					if (true) break;
				}
			}
		}
	}

	/**
	 * Reads all parameters from the connected device. While the read runs, UI events are blocked
	 * and the work status is set to 1. Every exit reached after case 11 resets both; the early
	 * returns in case 3 and case 10 do not change _ignoreuievents.
	 */
	public static class ResumableSub_btnQueryAll_Click extends BA.ResumableSub {
		public ResumableSub_btnQueryAll_Click(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		boolean _readytoio = false;
		String _errmsg = "";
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
					this.state = 4;
					// Returns immediately while UI events are suppressed or no device is loaded,
					// with nothing changed.
					if (statoprog._ignoreuievents || !statoprog._device_loaded) {
						this.state = 3;
					}
					if (true) break;

				case 3:
					this.state = 4;
					return;

				case 4:
					this.state = 7;
					// If other work is already running, the status is set to 1 and the sub pauses
					// 1000 ms before checking readiness. The check does not loop, so it is made
					// only once.
					if (statoprog._work_status != 0) {
						this.state = 6;
					}
					if (true) break;

				case 6:
					this.state = 7;
					statoprog._work_status = 1;
					Common.LogImpl("03342344", "Work status changed: " + BA.NumberToString(statoprog._work_status), -65281);
					Common.Sleep(ba, this, 1000);
					this.state = 34;
					return;

				case 7:
					this.state = 8;
					Common.WaitFor("complete", ba, this, main._ioready());
					this.state = 35;
					return;

				case 8:
					this.state = 11;
					if (!_readytoio) {
						this.state = 10;
					}
					if (true) break;

				case 10:
					this.state = 11;
					statoprog._work_status = 0;
					_errmsg = loc._alize("Device busy. Please wait a few seconds and retry.");
					main._toaster._show(_errmsg);
					main._logger(_errmsg);
					return;

				case 11:
					this.state = 12;
					((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), main._btngraphs.getObject())).setColor(-3355444);
					((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), main._btnwriteall.getObject())).setColor(-3355444);
					((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), main._btnqueryall.getObject())).setColor(-13778);
					main._btnqueryall.setText(loc._alize("Reading...").toUpperCase(Common.stringLocale));
					statoprog._ignoreuievents = true;
					if (true) break;

				case 12:
					this.state = 23;
					// Connection type 1 uses the chained read and type 2 the plain read. Any other
					// value shows "Not connected" followed by the type number and stops.
					if (statoprog._connection_type == 1) {
						this.state = 14;
					} else if (statoprog._connection_type == 2) {
						this.state = 20;
					} else {
						this.state = 22;
					}
					if (true) break;

				case 14:
					this.state = 15;
					main._progressdialogshow(loc._alize("Reading..."));
					Common.WaitFor("complete", ba, this, main._field_chainreadall());
					this.state = 36;
					return;

				case 15:
					this.state = 18;
					// A failed chained read stops early after hiding the progress dialog. The
					// result of the plain read is stored but never checked.
					if (!_result) {
						this.state = 17;
					}
					if (true) break;

				case 17:
					this.state = 18;
					main._progressdialoghide();
					statoprog._ignoreuievents = false;
					statoprog._work_status = 0;
					Common.LogImpl("03342374", "Work status changed: " + BA.NumberToString(statoprog._work_status), -65281);
					return;

				case 18:
					this.state = 23;
					if (true) break;

				case 20:
					this.state = 23;
					main._progressdialogshow(loc._alize("Reading..."));
					Common.WaitFor("complete", ba, this, main._field_readall());
					this.state = 37;
					return;

				case 22:
					this.state = 23;
					main._toaster._show(loc._alize("Not connected") + BA.NumberToString(statoprog._connection_type));
					statoprog._ignoreuievents = false;
					statoprog._work_status = 0;
					Common.LogImpl("03342386", "Work status changed: " + BA.NumberToString(statoprog._work_status), -65281);
					return;

				case 23:
					this.state = 24;
					Common.WaitFor("complete", ba, this, main._field_readdone());
					this.state = 38;
					return;

				case 24:
					// CNV520 devices also need their tables read
					this.state = 33;
					// Tables are read only for main ID 651, or for main ID 650 with sub ID 0. Here
					// _result is stored and not checked, so a failed table read still continues.
					if ((main._connecteddevice._main_id == 650 && main._connecteddevice._sub_id == 0)
							|| main._connecteddevice._main_id == 651) {
						this.state = 26;
					}
					if (true) break;

				case 26:
					this.state = 27;
					main._remotedevice_cnv520_tables_initialize();
					main._logger(loc._alize("Reading tables..."));
					Common.WaitFor("complete", ba, this, main._remotedevice_cnv520_tables_read());
					this.state = 39;
					return;

				case 27:
					this.state = 32;
					// Refreshes the remote device list only if its panel is already visible, by
					// reusing the show-button handler.
					if (main._pnlremotedeviceslisting.getVisible()) {
						this.state = 29;
					}
					if (true) break;

				case 29:
					this.state = 32;
					main._btnshowremotedevices_click();
					if (true) break;

				case 32:
					this.state = 33;
					if (true) break;

				case 33:
					this.state = -1;
					Common.LogImpl("03342402", "READ DONE", -16711936);
					main._progressdialoghide();
					statoprog._ignoreuievents = false;
					statoprog._work_status = 0;
					Common.LogImpl("03342407", "Work status changed: " + BA.NumberToString(statoprog._work_status), -65281);
					if (true) break;

				case 34:
					this.state = 7;
					if (true) break;

				case 35:
					this.state = 8;
					_readytoio = (Boolean) result[0];
					if (true) break;

				case 36:
					this.state = 15;
					_result = (Boolean) result[0];
					if (true) break;

				case 37:
					this.state = 23;
					_result = (Boolean) result[0];
					if (true) break;

				case 38:
					this.state = 24;
					_result = (Boolean) result[0];
					if (true) break;

				case 39:
					this.state = 27;
					_result = (Boolean) result[0];
					if (true) break;
				}
			}
		}
	}

	public static class ResumableSub_btnBackupManager_Rescan_Click extends BA.ResumableSub {
		public ResumableSub_btnBackupManager_Rescan_Click(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		boolean _resbol = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = -1;
					// The result of the backup indexing is stored but ignored. The menu, the
					// manager and the toast are refreshed either way.
					Common.WaitFor("complete", ba, this, main._backup_indexall());
					this.state = 1;
					return;

				case 1:
					this.state = -1;
					_resbol = (Boolean) result[0];
					main._menubarmain_backuploadpopulate();
					main._backupmanager_open();
					main._toaster._show(loc._alize("Backup list refreshed"));
					if (true) break;
				}
			}
		}
	}

	public static class ResumableSub_BackupManager_Delete_Action extends BA.ResumableSub {
		public ResumableSub_BackupManager_Delete_Action(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		String _fname = "";
		Object _sf = null;
		int _result = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				try {
					switch (state) {
						case -1:
							return;
						case 0:
						this.state = 1;
						_fname = _getfilenamefrommenuitem((anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (javafx.scene.control.MenuItem)(anywheresoftware.b4a.keywords.Common.Sender(ba)))));
						anywheresoftware.b4a.keywords.Common.LogImpl("06619138","Delete: "+_fname,0);
						parent._pendingdeletefilename = _fname;
						// ask for confirmation before deleting
						_sf = (Object)(_xui.Msgbox2Async(ba, _loc._alize("Delete this configuration file?")+"\n"+_fname, _loc._alize("Delete configuration"), _loc._alize("Delete"), _loc._alize("Cancel"), "", (javafx.scene.image.Image)(anywheresoftware.b4a.keywords.Common.Null)));
						// The dialog result arrives later through resume; state 12 unpacks it into
						// _result before the branch in state 1 runs.
						anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _sf);
						this.state = 12;
						return;
						case 1:
						//if
						this.state = 6;
						// Only -1 (the positive "Delete" button) continues; Cancel, closing the
						// dialog or any other result leaves without touching the file, the map or
						// the menu.
						if (_result!= -1) { 
						this.state = 3;
						}else {
						this.state = 5;
						}if (true) break;
						case 3:
						this.state = 6;
						anywheresoftware.b4a.keywords.Common.LogImpl("06619144","returning",0);
						if (true) return ;
						case 5:
						this.state = 6;
						anywheresoftware.b4a.keywords.Common.LogImpl("06619147","proceeding",0);
						if (true) break;

						case 6:
						//try
						this.state = 11;
						this.catchState = 10;
						this.state = 8;
						if (true) break;

						case 8:
						this.state = 11;
						this.catchState = 10;
						anywheresoftware.b4a.keywords.Common.File.Delete(_statoprog._userdatafolder,_fname);
						if (true) break;
						case 10:
						this.state = 11;
						this.catchState = 0;
						// A failed delete returns here, leaving the map, the menu and the manager
						// unchanged.
						_toaster._show(_loc._alize("Error deleting file")+": "+_fname);
						if (true) return ;
						case 11:
						this.state = -1;
						this.catchState = 0;
						// Reached only after File.Delete returned without throwing, so the map
						// entry and menu are kept until the file is actually gone.
						_backupmap.Remove((Object)(_fname));
						_menubarmain_backuploadpopulate();
						_toaster._show(_loc._alize("File deleted")+": "+_fname);
						// Reopening the manager rebuilds its list, so the deleted entry disappears
						// from view.
						_backupmanager_open();
						if (true) break;

						case 12:
						this.state = 1;
						_result = (Integer) result[0];
						if (true) break;

			}
		} catch (Exception e) {
			// With catchState 0 no handler is active for the current step, so the exception
			// propagates to the caller instead of being swallowed.
			if (catchState == 0) 
				throw e;
			
			// Jumps to the handler state recorded for the failing step and keeps the exception so
			// LastException can report it there.
			state = catchState;
			ba.setLastException(e);
		}
	}
}
}
public static class ResumableSub_Backup_MenuSelected_Action extends BA.ResumableSub {
		public ResumableSub_Backup_MenuSelected_Action(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi = null;
		boolean _result = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
					this.state = -1;
					_mi = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
					_mi = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (javafx.scene.control.MenuItem)(anywheresoftware.b4a.keywords.Common.Sender(ba))));
					anywheresoftware.b4a.keywords.Common.LogImpl("08323074","Selected backup to load:"+BA.ObjectToString(_mi.getTag()),0);
					_progressdialogshow(_loc._alize("Loading")+": "+BA.ObjectToString(_mi.getTag()));
					// The menu item's tag carries the file name handed to the loader; the progress
					// dialog stays up until the load signals completion.
					anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, _backup_selectdeviceandload(BA.ObjectToString(_mi.getTag())));
					this.state = 1;
					return;
					case 1:
					this.state = -1;
					_result = (Boolean) result[0];
					// The dialog is hidden whether the load succeeded or not; _result is read but
					// not otherwise acted on.
					_progressdialoghide();
					if (true) break;

			}
		}
	}
}
public static class ResumableSub_Backup_Save extends BA.ResumableSub {
		public ResumableSub_Backup_Save(de.zalvorix.wpemg.main parent) {
			this.parent = parent;
		}
		de.zalvorix.wpemg.main parent;
		anywheresoftware.b4a.objects.collections.List _l = null;
		anywheresoftware.b4j.objects.FileChooserWrapper _choosy = null;
		String _choosed = "";
		int _indx = 0;
		String _fpath = "";
		String _fname = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				try {
					switch (state) {
						case -1:
							anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;
						case 0:
						this.state = 1;
						if (true) break;

						case 1:
						//if
						this.state = 4;
						// Nothing is exported unless device values have been loaded first; the
						// caller receives False.
						if (_statoprog._data_loaded==anywheresoftware.b4a.keywords.Common.False) { 
						this.state = 3;
						}if (true) break;

						case 3:
						this.state = 4;
						_toaster._show(_loc._alize("Save error")+" - "+_loc._alize("No values loaded"));
						if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;

						case 4:
						this.state = 5;
						_l = new anywheresoftware.b4a.objects.collections.List();
						_l = _connecteddevice._atr_exportbackup();
						if (true) break;

						case 5:
						//if
						this.state = 8;
						// An export of fewer than three lines counts as a failed backup, as does
						// an uninitialized list.
						if (_l.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _l.getSize()<3) { 
						this.state = 7;
						}if (true) break;

						case 7:
						this.state = 8;
						_xui.MsgboxAsync(ba, _loc._alize("Save failed. Error generating the configuration backup file"), _loc._alize("Save error"));
						_logger(_loc._alize("Save failed. Error generating the configuration backup file"));
						if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;

						case 8:
						this.state = 9;
						_choosy = new anywheresoftware.b4j.objects.FileChooserWrapper();
						_choosy.Initialize();
						_choosy.setInitialDirectory(_statoprog._userdatafolder);
						_choosy.setInitialFileName(_connecteddevice._txtname+".atr");
						_choosy.SetExtensionFilter(_loc._alize("Device configuration backup"),anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"*.atr"}));
						_choosed = _choosy.ShowSave(_mainform);
						if (true) break;

						case 9:
						//if
						this.state = 14;
						// ShowSave yields an empty string when the chooser is cancelled, which
						// ends the save with False and no message.
						if (_choosed.trim().equals("")) { 
						this.state = 11;
						}if (true) break;

						case 11:
						this.state = 14;
						// no file selected
						if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;

						case 14:
						this.state = 15;
						;
						if (true) break;

						case 15:
						//if
						this.state = 20;
						// The extension is appended when missing, e.g. "pump1" becomes
						// "pump1.atr", so saved files always match the chooser filter.
						if (_choosed.endsWith(".atr")==anywheresoftware.b4a.keywords.Common.False) { 
						this.state = 17;
						}if (true) break;

						case 17:
						this.state = 20;
						_choosed = _choosed+".atr";
						if (true) break;

						case 20:
						this.state = 21;
						;
						// split the chosen path into folder and file name; either separator form may appear
						_indx = Math.max(_choosed.lastIndexOf("\\"), _choosed.lastIndexOf("/"));
						_fpath = _choosed.substring((int) (0),_indx);
						_fname = _choosed.substring((int) (_indx+1));
						if (true) break;

						case 21:
						//try
						this.state = 26;
						this.catchState = 25;
						this.state = 23;
						if (true) break;

						case 23:
						this.state = 26;
						this.catchState = 25;
						// Only this write is covered by the handler in state 25; earlier steps
						// raise straight to the caller.
						anywheresoftware.b4a.keywords.Common.File.WriteList(_fpath,_fname,_l);
						if (true) break;

						case 25:
						this.state = 26;
						this.catchState = 0;
						_xui.MsgboxAsync(ba, _loc._alize("Save failed. Error generating the configuration backup file"), _loc._alize("Save error"));
						// The path is appended inside the text sent for localization, so this log
						// line is looked up with the file name included.
						_logger(_loc._alize("Save failed. Error generating the configuration backup file : "+_choosed));
						anywheresoftware.b4a.keywords.Common.LogImpl("07340072",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
						// error on file saving
						if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;
						case 26:
						this.state = -1;
						this.catchState = 0;
						;
						_toaster._show(_loc._alize("Save ok")+anywheresoftware.b4a.keywords.Common.CRLF+_choosed);
						_logger(_loc._alize("Backup successfully generated : "+_choosed));
						// True is returned only after the write completes without error.
						if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;

			}
		} catch (Exception e) {
			if (catchState == 0) 
				throw e;
			
			state = catchState;
			ba.setLastException(e);
		}
	}
}
}
public static class ResumableSub_Backup_SelectDeviceAndLoad extends BA.ResumableSub {
		public ResumableSub_Backup_SelectDeviceAndLoad(de.zalvorix.wpemg.main parent,String _fname) {
			this.parent = parent;
			this._fname = _fname;
		}
		de.zalvorix.wpemg.main parent;
		String _fname;
		boolean _esito = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				switch (state) {
					case -1:
						anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;
					case 0:
					this.state = 1;
					if (true) break;

					case 1:
					//if
					this.state = 6;
					// While UI events are being ignored, a load request is refused with False and
					// the file is not read.
					if (_statoprog._ignoreuievents==anywheresoftware.b4a.keywords.Common.True) { 
					this.state = 3;
					}if (true) break;

					case 3:
					this.state = 6;
					if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;

					case 6:
					this.state = -1;
					;
					anywheresoftware.b4a.keywords.Common.LogImpl("07274503","Filepath: "+_fname,0);
					anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, _backup_load(_fname));
					this.state = 7;
					return;
					case 7:
					this.state = -1;
					_esito = (Boolean) result[0];
;
					// True is returned regardless of the loader's result in _esito, so callers
					// cannot tell a failed load from a successful one here.
					if (true) anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;

			}
		}
	}
}

	/**
	 * Indexes .atr backups in the user data folder into the backup map, and defaults files into
	 * the defaults map (file name to device name). Returns True when done.
	 */
	public static class ResumableSub_Backup_IndexAll extends BA.ResumableSub {
		public ResumableSub_Backup_IndexAll(main parent) {
			this.parent = parent;
		}

		main parent;
		boolean _success = false;
		anywheresoftware.b4a.objects.collections.List _files = null;
		int _i = 0;
		String _fname = "";
		_backupentrydata _bed = null;
		anywheresoftware.b4a.objects.collections.List _templist = null;
		String _firstrow = "";
		double _cutindex = 0;
		String _atrname = "";
		int step6;
		int limit6;
		int step14;
		int limit14;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
					return;

				case 0:
					this.state = 1;
					if (true)
						break;

				case 1:
					// if
					this.state = 6;
					if (parent._backupmap.IsInitialized() == anywheresoftware.b4a.keywords.Common.False) {
						this.state = 3;
					}
					if (true)
						break;

				case 3:
					this.state = 6;
					parent._backupmap.Initialize();
					if (true)
						break;

				case 6:
					this.state = 7;
					if (true)
						break;

				case 7:
					// if
					this.state = 12;
					if (parent._defaultsmap.IsInitialized() == anywheresoftware.b4a.keywords.Common.False) {
						this.state = 9;
					}
					if (true)
						break;

				case 9:
					this.state = 12;
					parent._defaultsmap.Initialize();
					if (true)
						break;

				case 12:
					this.state = 13;
					parent._backupmap.Clear();
					parent._defaultsmap.Clear();
					// Both maps are emptied before listing, so a re-index drops entries for files
					// deleted since the last run; a caller that reads the maps mid-index sees them
					// empty.
					anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this,
							anywheresoftware.b4a.keywords.Common.File.ListFilesAsync(ba, parent._statoprog._userdatafolder));
					// Resumes in state 39 with result[0] = success and result[1] = the file list;
					// the success flag is stored but never checked, so the loop below runs on
					// whatever list came back.
					this.state = 39;
					return;
				case 39:
					this.state = 13;
					_success = (Boolean) result[0];
					_files = (anywheresoftware.b4a.objects.collections.List) result[1];
					if (true)
						break;

				case 13:
					// for
					this.state = 26;
					step6 = 1;
					// With an empty folder the limit is -1 and the loop body never runs, e.g. 0
					// files gives limit -1, so 0 <= -1 is false.
					limit6 = _files.getSize() - 1;
					_i = (int) (0);
					this.state = 40;
					if (true)
						break;

				case 40:
					this.state = 26;
					if ((step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6)) {
						this.state = 15;
					}
					if (true)
						break;

				case 41:
					this.state = 40;
					_i = 0 + _i + step6;
					if (true)
						break;

				case 15:
					this.state = 16;
					_fname = BA.ObjectToString(_files.Get(_i));
					if (true)
						break;

				case 16:
					// if
					this.state = 25;
					if (_fname.endsWith(".atr")) {
						this.state = 18;
					}
					if (true)
						break;

				case 18:
					this.state = 19;
					// Only entries whose IsInitialized flag is set are indexed; any other entry
					// returned here is skipped, so the map holds only usable entries.
					_bed = _backup_buildentrydata(_fname, parent._statoprog._userdatafolder);
					if (true)
						break;

				case 19:
					// if
					this.state = 24;
					if (_bed.IsInitialized) {
						this.state = 21;
					}
					if (true)
						break;

				case 21:
					this.state = 24;
					// Keyed by bare file name, so two files with the same name can't both be
					// indexed; a later Put replaces the earlier one.
					parent._backupmap.Put((Object) (_fname), (Object) (_bed));
					if (true)
						break;

				case 24:
					this.state = 25;
					if (true)
						break;

				case 25:
					this.state = 41;
					if (true)
						break;

				case 26:
					this.state = 27;
					anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this,
							anywheresoftware.b4a.keywords.Common.File.ListFilesAsync(ba, parent._defaultsfilepath));
					this.state = 42;
					return;
				case 42:
					this.state = 27;
					_success = (Boolean) result[0];
					_files = (anywheresoftware.b4a.objects.collections.List) result[1];
					if (true)
						break;

				case 27:
					// for
					this.state = 38;
					step14 = 1;
					limit14 = _files.getSize() - 1;
					_i = (int) (0);
					this.state = 43;
					if (true)
						break;

				case 43:
					this.state = 38;
					if ((step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14)) {
						this.state = 29;
					}
					if (true)
						break;

				case 44:
					this.state = 43;
					_i = 0 + _i + step14;
					if (true)
						break;

				case 29:
					this.state = 30;
					_fname = BA.ObjectToString(_files.Get(_i));
					if (true)
						break;

				case 30:
					// if
					this.state = 37;
					// Only files named like "defaults_<main>_<sub>.atr" count as defaults, the
					// same pattern Backup_Load builds from the connected device's ids.
					if (_fname.startsWith("defaults_") && _fname.endsWith(".atr")) {
						this.state = 32;
					}
					if (true)
						break;

				case 32:
					this.state = 33;
					_templist = new anywheresoftware.b4a.objects.collections.List();
					_templist = anywheresoftware.b4a.keywords.Common.File.ReadList(parent._defaultsfilepath,
							BA.ObjectToString(_files.Get(_i)));
					// Reads the first row without a size check, so an empty defaults file makes
					// Get(0) fail and stops the whole index.
					_firstrow = BA.ObjectToString(_templist.Get((int) (0)));
					if (true)
						break;

				case 33:
					// if
					this.state = 36;
					// Rows without the word "Device" or "device" are skipped silently and the file
					// gets no entry in the defaults map.
					if (_firstrow.contains("Device") || _firstrow.contains("device")) {
						this.state = 35;
					}
					if (true)
						break;

				case 35:
					this.state = 36;
					// the device name follows the last tab or '=' of the first row
					_cutindex = anywheresoftware.b4a.keywords.Common.Max(_firstrow.lastIndexOf("\t"),
							_firstrow.lastIndexOf("="));
					// The substring starts at the separator itself, so it stays in the name: for
					// "Device=\tXY", the last tab is at 7, so the result is "XY" after trim of the
					// leading tab. If neither separator occurs, Max gives -1 and substring(-1)
					// throws.
					_atrname = _firstrow.substring((int) (_cutindex)).trim();
					parent._defaultsmap.Put((Object) (_fname), (Object) (_atrname));
					if (true)
						break;

				case 36:
					this.state = 37;
					if (true)
						break;

				case 37:
					this.state = 44;
					if (true)
						break;

				case 38:
					this.state = -1;
					// The total counts only the backup map; defaults found in the second pass are
					// not included.
					_logger(parent._loc._alize("[STARTUP] Total .atr configurations found") + ": "
							+ BA.NumberToString(parent._backupmap.getSize()));
					anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,
							anywheresoftware.b4a.keywords.Common.True);
					return;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Loads a backup given as a full path with backslashes, a bare file name, or a device name,
	 * optionally prefixed "[DEFAULTS]". Returns False on any abort, and every abort path clears
	 * the ignoreuievents flag so the UI is usable again.
	 */
	public static class ResumableSub_Backup_Load extends BA.ResumableSub {
		public ResumableSub_Backup_Load(main parent, String _bname) {
			this.parent = parent;
			this._bname = _bname;
		}

		main parent;
		String _bname;
		String _atrname = "";
		String _fname = "";
		String _fpath = "";
		boolean _isdefault = false;
		int _loadmode = 0;
		int _indx = 0;
		_backupentrydata _bed = null;
		boolean _esito = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
					return;

				case 0:
					this.state = 1;
					if (true)
						break;

				case 1:
					// if
					this.state = 6;
					if (parent._pnlstartuphelper.IsInitialized() != anywheresoftware.b4a.keywords.Common.False
							&& parent._pnlstartuphelper.getVisible() == anywheresoftware.b4a.keywords.Common.True) {
						this.state = 3;
					}
					if (true)
						break;

				case 3:
					this.state = 6;
					parent._pnlstartuphelper.RemoveNodeFromParent();
					if (true)
						break;

				case 6:
					this.state = 7;
					if (true)
						break;

				case 7:
					// if
					this.state = 10;
					// Acts as a re-entrancy guard: while another load or UI update holds the flag,
					// this call returns False without touching the flag it doesn't own.
					if (parent._statoprog._ignoreuievents) {
						this.state = 9;
					}
					if (true)
						break;

				case 9:
					this.state = 10;
					anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,
							anywheresoftware.b4a.keywords.Common.False);
					return;
				case 10:
					this.state = 11;
					parent._statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.True;
					_progressdialogshow(parent._loc._alize("Loading configuration..."));
					// Short sleep lets the progress dialog paint before the blocking work below.
					anywheresoftware.b4a.keywords.Common.Sleep(ba, this, 10);
					this.state = 67;
					return;
				case 67:
					this.state = 11;
					_atrname = "";
					_fname = "";
					_fpath = "";
					_isdefault = false;
					_loadmode = -1;
					anywheresoftware.b4a.keywords.Common.LogImpl("07012370",
							"[BACKUP] Backup_Load called with: " + _bname, 0);
					if (true)
						break;

				case 11:
					// if: full file path (mode 1), file name only (mode 2) or device name (mode 3)
					this.state = 46;
					// A path with "\" or "/" that ends in .atr is a full path.
					if ((_bname.contains("\\") || _bname.contains("/")) && _bname.endsWith(".atr")) {
						this.state = 13;
					} else if (_bname.endsWith(".atr")) {
						this.state = 19;
					} else {
						this.state = 39;
					}
					if (true)
						break;

				case 13:
					this.state = 14;
					anywheresoftware.b4a.keywords.Common.LogImpl("07012376", "[BACKUP][MODE] Full filepath detected", 0);
					_loadmode = (int) (1);
					_indx = (int) anywheresoftware.b4a.keywords.Common.Max(_bname.lastIndexOf("\\"), _bname.lastIndexOf("/"));
					// Splits at the last separator, e.g. "C:\data\x.atr" gives path "C:\data" and
					// name "x.atr".
					_fpath = _bname.substring((int) (0), (int) (_indx));
					_fname = _bname.substring((int) (_indx + 1));
					_atrname = _backup_getatrnamefromfile(_fpath, _fname);
					if (true)
						break;

				case 14:
					// if
					this.state = 17;
					if (_atrname.equals("")) {
						this.state = 16;
					}
					if (true)
						break;

				case 16:
					this.state = 17;
					_logger(parent._loc._alize("Error loading device, procedure aborted"));
					parent._xui.MsgboxAsync(ba,
							parent._loc._alize("Error loading device, procedure aborted"),
							parent._loc._alize("Backup load error"));
					_progressdialoghide();
					_findloadimage("");
					parent._statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.False;
					anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,
							anywheresoftware.b4a.keywords.Common.False);
					return;
				case 17:
					this.state = 46;
					if (true)
						break;

				case 19:
					this.state = 20;
					anywheresoftware.b4a.keywords.Common.LogImpl("07012397", "[BACKUP][MODE] Filename only detected", 0);
					_loadmode = (int) (2);
					_fname = _bname;
					if (true)
						break;

				case 20:
					// if
					this.state = 37;
					if (_fname.startsWith("[DEFAULTS]")) {
						this.state = 22;
					} else {
						this.state = 30;
					}
					if (true)
						break;

				case 22:
					this.state = 23;
					if (true)
						break;

				case 23:
					// if
					this.state = 28;
					// A main id of 0 is taken as "no device connected": defaults can't be named
					// without the device ids, so the load aborts.
					if (parent._connecteddevice._main_id != 0) {
						this.state = 25;
					} else {
						this.state = 27;
					}
					if (true)
						break;

				case 25:
					this.state = 28;
					_atrname = parent._connecteddevice._atrname;
					_fname = "defaults_" + BA.NumberToString(parent._connecteddevice._main_id) + "_"
							+ BA.NumberToString(parent._connecteddevice._sub_id) + ".atr";
					_fpath = parent._defaultsfilepath;
					_isdefault = anywheresoftware.b4a.keywords.Common.True;
					anywheresoftware.b4a.keywords.Common.LogImpl("07012408", "[BACKUP]Loading default values...", 0);
					if (true)
						break;

				case 27:
					this.state = 28;
					_logger(parent._loc._alize("[BACKUP] Error loading device, procedure aborted"));
					_progressdialoghide();
					parent._statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.False;
					anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,
							anywheresoftware.b4a.keywords.Common.False);
					return;
				case 28:
					this.state = 37;
					if (true)
						break;

				case 30:
					this.state = 31;
					if (true)
						break;

				case 31:
					// if
					this.state = 36;
					if (parent._backupmap.ContainsKey((Object) (_fname)) == anywheresoftware.b4a.keywords.Common.True) {
						this.state = 33;
					} else {
						this.state = 35;
					}
					if (true)
						break;

				case 33:
					this.state = 36;
					_bed = (_backupentrydata) (parent._backupmap.Get((Object) (_fname)));
					_atrname = _bed.ATRNAME;
					if (true)
						break;

				case 35:
					this.state = 36;
					// A file name not in the index is loaded under the name "defaults", which then
					// has to pass the device check below.
					_atrname = "defaults";
					if (true)
						break;

				case 36:
					this.state = 37;
					_fpath = parent._statoprog._userdatafolder;
					if (true)
						break;

				case 37:
					this.state = 46;
					if (true)
						break;

				case 39:
					this.state = 40;
					anywheresoftware.b4a.keywords.Common.LogImpl("07012434", "[BACKUP][MODE] ATRNAME detected " + _bname, 0);
					_loadmode = (int) (3);
					if (true)
						break;

				case 40:
					// if
					this.state = 45;
					if (_bname.startsWith("[DEFAULTS]")) {
						this.state = 42;
					} else {
						this.state = 44;
					}
					if (true)
						break;

				case 42:
					this.state = 45;
					// Only the prefix is stripped; mode 3 always reads from the defaults folder,
					// with or without the prefix.
					_atrname = _bname.replace("[DEFAULTS]", "");
					if (true)
						break;

				case 44:
					this.state = 45;
					_atrname = _bname;
					if (true)
						break;

				case 45:
					this.state = 46;
					_fpath = parent._defaultsfilepath;
					_isdefault = anywheresoftware.b4a.keywords.Common.True;
					if (true)
						break;

				case 46:
					// if: a connected device only accepts backups made for the same device
					this.state = 49;
					// Names are compared lower-cased and trimmed, so case and surrounding blanks
					// don't block a match; with status other than 2 any backup may load.
					if ((parent._statoprog._connection_status == 2
							&& parent._connecteddevice.IsInitialized() == anywheresoftware.b4a.keywords.Common.True)
							&& (!_atrname.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale).trim()
									.equals(parent._connecteddevice._atrname
											.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale).trim()))) {
						this.state = 48;
					}
					if (true)
						break;

				case 48:
					this.state = 49;
					_logger(parent._loc._alize("Backup load blocked: the backup belongs to a different device than the connected one"));
					String _msg = parent._loc._alize("This backup is for a different device than the one currently connected.")
							+ "\n\n" + parent._loc._alize("Connected device") + ": " + parent._connecteddevice._atrname
							+ "\n" + parent._loc._alize("Backup device") + ": " + _atrname + "\n\n"
							+ parent._loc._alize("Disconnect first to load a configuration for another device.");
					parent._xui.MsgboxAsync(ba,
							_msg,
							parent._loc._alize("Backup load error"));
					_progressdialoghide();
					parent._statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.False;
					anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,
							anywheresoftware.b4a.keywords.Common.False);
					return;
				case 49:
					this.state = 50;
					anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this,
							_device_load(_atrname));
					this.state = 68;
					return;
				case 68:
					this.state = 50;
					_esito = (Boolean) result[0];
					if (true)
						break;

				case 50:
					// if
					this.state = 53;
					if (_esito == anywheresoftware.b4a.keywords.Common.False) {
						this.state = 52;
					}
					if (true)
						break;

				case 52:
					this.state = 53;
					_logger(parent._loc._alize("[BACKUP] Error loading device, procedure aborted"));
					parent._xui.MsgboxAsync(ba,
							parent._loc._alize("Error loading device, procedure aborted"),
							parent._loc._alize("Backup load error"));
					_findloadimage("");
					_progressdialoghide();
					parent._statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.False;
					anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,
							anywheresoftware.b4a.keywords.Common.False);
					return;
				case 53:
					// if
					this.state = 56;
					if (_loadmode == 3) {
						this.state = 55;
					}
					if (true)
						break;

				case 55:
					this.state = 56;
					// In mode 3 the file name is known only after the device load sets main_id and
					// sub_id.
					_fname = "defaults_" + BA.NumberToString(parent._connecteddevice._main_id)
							+ "_"
							+ BA.NumberToString(parent._connecteddevice._sub_id)
							+ ".atr";
					if (true)
						break;

				case 56:
					this.state = 57;
					anywheresoftware.b4a.keywords.Common.LogImpl("07012493",
							"[BACKUP] ATRNAME: " + _atrname + ", File: " + _fname + ", Path: " + _fpath, 0);
					anywheresoftware.b4a.keywords.Common.LogImpl("07012496", "[BACKUP] Reading ATR....", 0);
					anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this,
							parent._connecteddevice
									._atr_importbackup(_fname, _fpath));
					this.state = 69;
					return;
				case 69:
					this.state = 57;
					_esito = (Boolean) result[0];
					if (true)
						break;

				case 57:
					// if
					this.state = 60;
					if (_esito == anywheresoftware.b4a.keywords.Common.False) {
						this.state = 59;
					}
					if (true)
						break;

				case 59:
					this.state = 60;
					_logger(parent._loc._alize("[BACKUP] Error importing backup"));
					_progressdialoghide();
					parent._statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.False;
					anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,
							anywheresoftware.b4a.keywords.Common.False);
					return;
				case 60:
					this.state = 61;
					anywheresoftware.b4a.keywords.Common.LogImpl("07012506", "[BACKUP] Read ATR complete!", 0);
					// Set again because the import may run UI events; it stays set across the
					// parameter refresh so value changes aren't taken as user edits.
					parent._statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.True;
					anywheresoftware.b4a.keywords.Common.Sleep(ba, this, 10);
					this.state = 70;
					return;
				case 70:
					this.state = 61;
					anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this,
							_parlist_updatevalues());
					this.state = 71;
					return;
				case 71:
					this.state = 61;
					// The refresh result is read but not acted on; data_loaded is set even if it
					// returned False.
					_esito = (Boolean) result[0];
					anywheresoftware.b4a.keywords.Common.Sleep(ba, this, 10);
					this.state = 72;
					return;
				case 72:
					this.state = 61;
					parent._statoprog._ignoreuievents = anywheresoftware.b4a.keywords.Common.False;
					parent._statoprog._data_loaded = anywheresoftware.b4a.keywords.Common.True;
					if (true)
						break;

				case 61:
					// if
					this.state = 66;
					if (_isdefault) {
						this.state = 63;
					} else {
						this.state = 65;
					}
					if (true)
						break;

				case 63:
					this.state = 66;
					parent._statoprog._data_source = "ATR_DEFAULTS";
					parent._mainform.setTitle(
							"DEFAULTS: " + parent._connecteddevice._txtname);
					if (true)
						break;

				case 65:
					this.state = 66;
					// Mode 1 shows only the file name, not the folder it was loaded from.
					parent._mainform.setTitle(_fname);
					if (true)
						break;

				case 66:
					this.state = -1;
					anywheresoftware.b4a.keywords.Common.Sleep(ba, this, 10);
					this.state = 73;
					return;
				case 73:
					this.state = -1;
					_progressdialoghide();
					anywheresoftware.b4a.keywords.Common.LogImpl("07012530", "[BACKUP] Load completed successfully", 0);
					anywheresoftware.b4a.keywords.Common.Sleep(ba, this, 10);
					this.state = 74;
					return;
				case 74:
					this.state = -1;
					parent._toaster._show(parent._loc._alize("Loading complete for ")
							+ parent._connecteddevice._txtname);
					anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,
							anywheresoftware.b4a.keywords.Common.True);
					return;

				default:
					break;
				}
			}
		}
	}

// Inline Java called through JavaObject by _measuremultilinetextheight.
/**
 * Height that text takes when laid out in the given font and wrapped at the given width.
 */
public static double MeasureMultilineTextHeight(javafx.scene.text.Font f, String text, double width) {
	javafx.scene.text.Text t = new javafx.scene.text.Text(text);
	t.setFont(f);
	t.setWrappingWidth(width);
	return t.getLayoutBounds().getHeight();
}
}
