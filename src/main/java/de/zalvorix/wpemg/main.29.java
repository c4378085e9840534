package de.zalvorix.wpemg;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.PaneWrapper;

import javafx.application.Application;

public class main extends Application{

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

	public static BA ba;
	static {
		ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
	}

	public static Form _mainform;
	public static B4XViewWrapper.XUI _xui;
	public static bctoast _toaster;
	public static String _defaultsfilepath;
	public static device _connecteddevice;
	public static Map _backupmap;
	public static Map _defaultsmap;
	public static PaneWrapper.ConcretePaneWrapper _pnlstartuphelper;
	public static statoprog _statoprog;
	public static loc _loc;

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
					// Only backslash paths are seen as full paths; a path with forward slashes
					// that ends in .atr falls into mode 2 and is treated as a file name.
					if (_bname.contains("\\") && _bname.endsWith(".atr")) {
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
					_indx = _bname.lastIndexOf("\\");
					// Splits at the last backslash, e.g. "C:\data\x.atr" gives path "C:\data" and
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
}
