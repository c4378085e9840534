package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.serial.Serial;
import b4j.example.cssutils;
import b4j.example.customlistview;
import b4j.example.dateutils;

import com.ralvevo.dragtome.B4JDragToMePaneView;

import javafx.application.Application;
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
 * Intentionally empty; it exists as a named event target, carrying an error code, for waits that
 * end on completion or timeout.
 */
public static void  _doneortimeout(short _errorcode) throws Exception{
return;
}
}
