package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import b4j.example.customlistview;

import javafx.application.Application;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;

public class main extends Application {
    public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
    public static Form _mainform;
    public static JFX _fx;
    public static B4XViewWrapper.XUI _xui;
    public static String _appname;
    public static String _appversion;
    public static String _appvendor;
    public static String _iconfilepath;
    public static List _mbdescriptors;
    public static LabelWrapper _lblsupportedproducts_title;
    public static customlistview _clvsupportedproducts;
    public static LabelWrapper _lblsupportedproductlisting;
    public static ImageViewWrapper _imgsupportedproductlisting;
    public static LabelWrapper _lblsupportedproductdescription;
    public static LabelWrapper _lblsupportedproductmanual;
    public static b4xdialog _supportedproductsdialog;
    public static Form _backupmanager;
    public static statoprog _statoprog;
    public static loc _loc;


    /**
     * Describes one supported device as shown in the supported products list. The three maps are
     * keyed by language code, with "en" as the fallback.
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

        /**
         * Gives every field a non-null default so lookups on an unfilled descriptor return empty
         * results instead of failing.
         */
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
                        switch (BA.switchObjectToInt(_mi.getTag(), "BACKUP_PDF", "BACKUP_SAVE", "PRODUCTPAGE", "DOWNLOADMANUAL", "LISTSUPPORTED", "BACKUP_IMPORT", "BACKUP_MANAGER", "GLOBALSETTINGS", "ABOUT", "language_changed")) {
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
                    default:
                        continue;
                }
            }
        }
    }
}
