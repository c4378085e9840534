package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.TabPaneWrapper;

import javafx.application.Application;

public class main extends Application{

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
				_wcommand = parent._modbus._writesingleregisterbyte((int)(Double.parseDouble(_splits[(int) (1)])),(short) (int)(Double.parseDouble(_splits[(int) (2)])));
				Common.LogImpl("05701667","\twrite : "+_splits[(int) (1)]+" at address: "+_splits[(int) (2)],0);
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
	 * These fields are static and shared by every resumable sub through parent.
	 */
	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
		public static JFX _fx;
		public static B4XViewWrapper.XUI _xui;
		public static modbus _modbus;
		public static bctoast _toaster;
		public static TabPaneWrapper _tabhost;
		public static loc _loc;
		public static List _tabpages;
}
