package de.zalvorix.wpemg;

import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.serial.Serial;
import b4j.example.customlistview;

import com.ralvevo.dragtome.B4JDragToMePaneView;

import javafx.application.Application;

public class main extends Application{
    public static TextInputControlWrapper.TextFieldWrapper _txtfaryt;
    public static ButtonWrapper _btntestaryt;
    public static Form _mainform;
    public static Form _logform;
    public static Form _tableform;
    public static Form _remotedevicesform;
    public static JFX _fx;
    public static Serial _sp;
    public static keyvaluestore _kvs;
    public static AsyncStreams _astream;
    public static B4XViewWrapper.XUI _xui;
    public static serialconnection _sc;
    public static ByteConverter _bc;
    public static bctoast _toaster;
    public static String _appname;
    public static String _appname_mobile;
    public static String _appversion;
    public static String _appvendor;
    public static double _tabwidth;
    public static double _tabheight;
    public static int _tabfontsize;
    public static double _tabimagesize;
    public static int _var_field_min_height;
    public static String _xmlfilepath;
    public static String _defaultsfilepath;
    public static String _iconfilepath;
    public static String _json_devices_filename;
    public static boolean _menus_autoconnect;
    public static boolean _menus_autoselect;
    public static B4XViewWrapper.B4XFont _digitalfont;
    public static B4XViewWrapper.B4XFont _digitalvaluefont;
    public static B4XViewWrapper.B4XFont _digitalfont_title;
    public static B4XViewWrapper.B4XFont _groupfont;
    public static int _color_pixsysblue;
    public static int _color_expandedpanelbg;
    public static String _tab_style_selected;
    public static String _tab_style_normal;
    public static TabPaneWrapper _tabhost;
    public static List _tabpages;
    public static ComboBoxWrapper _cmbbaudrate;
    public static ComboBoxWrapper _cmbports;
    public static LabelWrapper _lblstatus;
    public static ButtonWrapper _btnqueryall;
    public static ButtonWrapper.ToggleButtonWrapper _tglautoconnect;
    public static LabelWrapper _lblport;
    public static LabelWrapper _lblbaudrate;
    public static LabelWrapper _lbladdress;
    public static MenuItemWrapper.MenuBarWrapper _menubarmain;
    public static PaneWrapper.ConcretePaneWrapper _pnlfoot;
    public static LabelWrapper _lblfootconnection;
    public static TextInputControlWrapper.TextFieldWrapper _edtslaveaddress;
    public static LabelWrapper _lblfoot_connectionled;
    public static b4xcombobox _spndeviceselection;
    public static List _portlist;
    public static device _connecteddevice;
    public static List _configurationlisten;
    public static List _configurationlistit;
    public static List _mbdescriptors;
    public static B4XViewWrapper _lastclickedclvfield;
    public static parameter _lastmaximizedparameter;
    public static TabPaneWrapper.TabWrapper _lasttab;
    public static Timer _eventtimer;
    public static double _lastblink;
    public static Map _backupmap;
    public static Map _defaultsmap;
    public static LabelWrapper _lblsupportedproducts_title;
    public static customlistview _clvsupportedproducts;
    public static LabelWrapper _lblsupportedproductlisting;
    public static ImageViewWrapper _imgsupportedproductlisting;
    public static LabelWrapper _lblsupportedproductdescription;
    public static LabelWrapper _lblsupportedproductmanual;
    public static customlistview _clvgroup;
    public static LabelWrapper _lblpnumber;
    public static b4xfloattextfield _edtvalue;
    public static ComboBoxWrapper _cmbvalue;
    public static LabelWrapper _lblpchanged;
    public static ButtonWrapper _btnwriteall;
    public static B4XViewWrapper _loader;
    public static customlistview _clvlogslist;
    public static LabelWrapper _lbltitleloglist;
    public static List _logslist;
    public static B4XViewWrapper _pnlconnectioncustom;
    public static B4XViewWrapper _pnlreadwrite;
    public static B4XViewWrapper _pnldeviceselection;
    public static PaneWrapper.ConcretePaneWrapper _pnlconnect;
    public static LabelWrapper _lblconnecttop;
    public static LabelWrapper _lblconnectbot;
    public static LabelWrapper _lblparinfopnumber;
    public static LabelWrapper _lblparinfoacronym;
    public static LabelWrapper _lblparinfoname;
    public static LabelWrapper _lblparinfodecs;
    public static LabelWrapper _lblparinfomax;
    public static LabelWrapper _lblparinfomin;
    public static LabelWrapper _lblparinfohelp;
    public static customlistview _clvinnerspinner;
    public static LabelWrapper _lbldeviceselectioncover;
    public static B4XViewWrapper _pnlparinfoheader;
    public static LabelWrapper _lblparinfonumbersengunit;
    public static TextInputControlWrapper.TextFieldWrapper _edtparinfonumbersset;
    public static ImageViewWrapper _imglogodevice;
    public static B4JDragToMePaneView _dragpanel_mainform;
    public static LabelWrapper _lblgroup;
    public static b4xradiobutton _rdvisuconfiguration;
    public static b4xradiobutton _rdvisulivedata;
    public static PaneWrapper.ConcretePaneWrapper _pnllivedata;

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
}
