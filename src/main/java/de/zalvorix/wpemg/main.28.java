package de.zalvorix.wpemg;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import javafx.application.Application;

public class main extends Application {

	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
	public static anywheresoftware.b4j.objects.Form _mainform = null;
	public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
	public static de.zalvorix.wpemg.bctoast _toaster = null;
	public static de.zalvorix.wpemg.device _connecteddevice = null;
	public static anywheresoftware.b4a.objects.collections.Map _backupmap = null;
	public static String _pendingdeletefilename;
	public static de.zalvorix.wpemg.statoprog _statoprog = null;
	public static de.zalvorix.wpemg.loc _loc = null;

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
}
