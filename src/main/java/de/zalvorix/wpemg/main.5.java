package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import anywheresoftware.b4j.objects.collections.JSONParser;
import b4j.example.customlistview;

import javafx.application.Application;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;

public class main extends Application {

    public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);

    public static Form _logform;
    public static JFX _fx;
    public static B4XViewWrapper.XUI _xui;
    public static serialconnection _sc;
    public static bctoast _toaster;
    public static String _appname;
    public static String _appversion;
    public static String _iconfilepath;
    public static List _tabpages;
    public static LabelWrapper _lblstatus;
    public static PaneWrapper.ConcretePaneWrapper _pnlfoot;
    public static List _mbdescriptors;
    public static customlistview _clvlogslist;
    public static List _logslist;
    public static ImageViewWrapper _imglogodevice;
    public static b4xdialog _globalsettingsdialog;
    public static b4xdialog _supportedproductsdialog;
    public static B4XViewWrapper _loaderoverlay;
    public static bctextengine _textengine;
    public static bbcodeview _bbcvstartuphelper;
    public static LabelWrapper _lblstartuphelper;
    public static util _util;
    public static loc _loc;

    /**
     * This type holds one device description loaded from JSON. Initialize must run before use, so
     * the map fields are non-null.
     */
    public static class _mbdescriptor {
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
        }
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
        ResumableSub_Field_WriteAllNextGen_OLD rsub = new ResumableSub_Field_WriteAllNextGen_OLD(null);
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
}
