package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.collections.JSONParser;

import javafx.application.Application;

public class main extends Application {

	public static BA ba;
	public static JFX _fx;
	public static B4XViewWrapper.XUI _xui;
	public static bctoast _toaster;
	static{
		ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
	}
	public static String _appname;
	public static String _appversion;
	public static String _appvendor;
	public static int _color_pixsysblue;
	public static ButtonWrapper _btnqueryall;
	public static device _connecteddevice;
	public static ButtonWrapper _btnwriteall;
	public static ButtonWrapper _btngraphs;
	public static util _util;
	public static statoprog _statoprog;
	public static loc _loc;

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
								_job1t._download("https://ota.vendor.example/app/app_patchlog.json");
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
}
