package de.zalvorix.wpemg;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;

import javafx.application.Application;
import javafx.scene.image.Image;

public class main extends Application{
    public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main",null);
	
	public static B4XViewWrapper.XUI _xui = null;
	public static serialconnection _sc = null;
	public static ByteConverter _bc = null;
	public static bctoast _toaster = null;
	public static device _connecteddevice = null;
	public static Map _backupmap = null;
	public static String _backupmanager_highlightfile;
	public static modbus _modbus = null;
	public static statoprog _statoprog = null;
	public static loc _loc = null;

    /**
     * Record describing one backup file. Initialize sets IsInitialized, and consumers use that
     * flag to tell a built entry from an empty one.
     */
    public static class _backupentrydata {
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
}
