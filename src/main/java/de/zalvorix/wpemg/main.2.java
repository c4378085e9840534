package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import b4j.example.customlistview;

import javafx.application.Application;
import javafx.scene.control.Button;

public class main extends Application{

	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);

	public static JFX _fx;
	public static B4XViewWrapper.XUI _xui;
	public static String _iconfilepath;
	public static device _connecteddevice;
	public static List _mbdescriptors;
	public static Map _backupmap;
	public static Map _defaultsmap;
	public static Form _backupmanager;
	public static LabelWrapper _lblbackupmanager_header_title;
	public static customlistview _clvbackupmanager;
	public static ImageViewWrapper _imgbackuplisting;
	public static LabelWrapper _lblbackuplisting_filename;
	public static LabelWrapper _lblbackuplisting_atrname;
	public static LabelWrapper _lblbackuplisting_date;
	public static LabelWrapper _lblbackuplisting_details;
	public static String _backupmanager_highlightfile;
	public static ButtonWrapper _btnbackuplisting_showoptions;
	public static ButtonWrapper _btnbackupmanager_rescan;
	public static ButtonWrapper _btnbackupmanager_openworkingfolder;
	public static LabelWrapper _lblbackupmanager_header_dirpath;
	public static util _util;
	public static statoprog _statoprog;
	public static crypt _crypt;
	public static loc _loc;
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
	public static void _bbcv_linkclicked(String _url) throws Exception {
		new ResumableSub_BBCV_LinkClicked(null, _url).resume(ba, null);
	}
	public static void _blickcom() throws Exception {
		new ResumableSub_BlickCOM(null).resume(ba, null);
	}
	public static Common.ResumableSubWrapper _bringactivewindowtofront() throws Exception {
		ResumableSub_BringActiveWindowToFront rsub = new ResumableSub_BringActiveWindowToFront(null);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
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
}
