package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;
import b4j.example.customlistview;

import javafx.application.Application;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;

public class main extends Application{
	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
	public static B4XViewWrapper.XUI _xui;
	public static int _var_field_min_height;
	public static int _color_expandedpanelbg;
	public static TabPaneWrapper _tabhost;
	public static LabelWrapper _lblextendeddescription;

	// Coroutine that looks up the list item of a parameter in every tab, resizes it to fit
	// its help text (and, for spinners, its inner option list), recolours it and scrolls to it.
	// Completes with true once the item was found, with false otherwise.
	public static class ResumableSub_Field_ExpandPanel extends BA.ResumableSub {
		public ResumableSub_Field_ExpandPanel(de.zalvorix.wpemg.main parent,parameter _mypar,int _size) {
			this.parent = parent;
			this._mypar = _mypar;
			this._size = _size;
		}
		de.zalvorix.wpemg.main parent;
		parameter _mypar;
		int _size;
		int _i = 0;
		TabPaneWrapper.TabWrapper _tmptab = null;
		customlistview _tempclv = null;
		int _j = 0;
		parameter _tmppar = null;
		int _helpsize = 0;
		B4XViewWrapper _innerpanel = null;
		LabelWrapper _myhelp = null;
		int _calcsize = 0;
		int _innerclvsize = 0;
		customlistview _myclv = null;
		LabelWrapper _mytitlelabel = null;
		int step2;
		int limit2;
		int step5;
		int limit5;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);
						return ;
					case 0:
						state = 1;
						Common.LogImpl("05111809","ExpandPanel: " + _mypar._pnumber+" -> "+BA.NumberToString(_size) ,0);
						if (true) break;
					case 1:
						// loop over all tabs
						state = 52;
						this.step2 = 1;
						// No tabs give a limit of -1, so the coroutine goes straight to returning
						// false.
						this.limit2 = parent._tabhost.getTabs().getSize()-1;
						_i = 0 ;
						state = 53;
						if (true) break;
					case 3:
						state = 4;
						_tmptab = new TabPaneWrapper.TabWrapper();
						TabPaneWrapper.TabWrapper wrapper = new TabPaneWrapper.TabWrapper();
						_tmptab = (TabPaneWrapper.TabWrapper) AbsObjectWrapper.ConvertToWrapper(wrapper, (Tab) (parent._tabhost.getTabs().Get((int) (_i))));
						// each tab keeps its list in its tag
						_tempclv = (customlistview)(_tmptab.getTag());
						if (true) break;
					case 4:
						// loop over the items of the tab's list
						state = 51;
						this.step5 = 1;
						// An empty list gives a limit of -1, so the inner loop does not run.
						this.limit5 = _tempclv._getsize()-1;
						_j = 0 ;
						state = 55;
						if (true) break;
					case 6:
						state = 7;
						_tmppar = (parameter)(_tempclv._getvalue(_j));
						if (true) break;
					case 7:
						state = 50;
						if ((_tmppar._pnumber).equals(_mypar._pnumber)) { 
							state = 9;
						}if (true) break;
					case 9:
						state = 10;
						_helpsize = (int) (0);
						if (true) break;
					case 10:
						state = 15;
						// Help that is only whitespace counts as empty.
						if ((_mypar._help.trim()).equals("")) { 
							state = 12;
						}else {
							state = 14;
						}if (true) break;
					case 12:
						state = 15;
						_helpsize = (int) (0);
						if (true) break;
					case 14:
						state = 15;
						// Help height is the measured wrapped text at the width and font of
						// _lblextendeddescription plus 10 dip of padding; blank help gives 0 so
						// the label takes no room.
						_helpsize = (int) (parent._measuremultilinetextheight(parent._lblextendeddescription.getFont(),parent._lblextendeddescription.getWidth(),_mypar._help)+Common.DipToCurrent((int) (10)));
						if (true) break;
					case 15:
						state = 16;
						_innerpanel = new B4XViewWrapper();
						_innerpanel = _tempclv._getpanel(_j);
						_myhelp = new LabelWrapper();
						_myhelp = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(parent._field_fetchviewinpanel(_innerpanel,"PDESC").getObject()));
						_myhelp.setPrefHeight(_helpsize);
						// Yields so the new preferred height is applied before the item height is
						// computed.
						Common.Sleep(ba, this, (int) (0));
						state = 57;
						return;
					case 16:
						state = 43;
						if (!(_mypar._uitype.trim()).equals("spinner")) { 
							state = 18;
						}else {
							state = 26;
						}if (true) break;
					case 18:
						state = 19;
						if (true) break;
					case 19:
						state = 24;
						// The same rule as for spinners: a collapse request (_size equal to
						// _var_field_min_height) is never overridden, and a larger caller size
						// wins over _calcsize.
						if (_size!=parent._var_field_min_height && _calcsize>_size) { 
							state = 21;
						}if (true) break;
					case 21:
						state = 24;
						// Only grows the item to the measured height, and only when the request is
						// not the collapsed minimum; a collapse request keeps the caller's size
						// even if the content is taller.
						_size = (int) (_calcsize);
						if (true) break;
					case 24:
						state = 43;
						_tempclv._resizeitem(_j,_size);
						Common.Sleep(ba, this, (int) (0));
						state = 58;
						return;
					case 26:
						state = 27;
						_innerclvsize = (int) (0);
						_myclv = (customlistview)(parent._field_fetchviewinpanel(_innerpanel,"POPTIONS_EXPANDED_VALUES_CLV").getObject());
						if (true) break;
					case 27:
						state = 32;
						// When the inner list is missing or not initialized only an error is
						// logged; the steps that follow still call into _myclv.
						if (!(_myclv != null && _myclv.IsInitialized())) { 
							state = 29;
						}if (true) break;
					case 29:
						state = 32;
						Common.LogError("ERROR RETRIEVING CLV UPON PANEL EXPANSION");
						if (true) break;
					case 32:
						state = 33;
						Common.Sleep(ba, this, (int) (0));
						state = 60;
						return;
					case 33:
						state = 36;
						if (_size!=parent._var_field_min_height && _calcsize>_size) { 
							state = 35;
						}if (true) break;
					case 35:
						state = 36;
						_size = (int) (_calcsize);
						if (true) break;
					case 36:
						state = 37;
						_tempclv._resizeitem(_j,_size);
						// Waits one ms between resizing the item and showing the help, so the
						// label is laid out in the resized item.
						Common.Sleep(ba, this, (int) (1));
						state = 62;
						return;
					case 37:
						state = 42;
						if ((_mypar._help.trim()).equals("") == false) { 
							state = 39;
						}else {
							state = 41;
						}if (true) break;
					case 39:
						state = 42;
						_myhelp.setVisible(true);
						((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _myhelp.getObject())).SetLayoutAnimated((int) (1),_myhelp.getLeft(),_myhelp.getTop(),_myhelp.getWidth(),_helpsize);
						Common.Sleep(ba, this, (int) (1));
						state = 63;
						return;
					case 41:
						state = 42;
						_myhelp.setVisible(false);
						if (true) break;
					case 42:
						state = 43;
						// move the inner option list below the help text
						_myclv._asview().SetLayoutAnimated((int) (200),_myclv._asview().getLeft(),_myhelp.getTop()+_helpsize,_myclv._asview().getWidth(),_innerclvsize);
						Common.Sleep(ba, this, (int) (0));
						state = 64;
						return;
					case 43:
						state = 44;
						Common.Sleep(ba, this, (int) (0));
						state = 65;
						return;
					case 44:
						state = 49;
						// Sizes under 51 are treated as collapsed: the row goes white and is
						// neither scrolled to nor refreshed; 51 or more gets the expanded
						// background and is scrolled into view.
						if (_size<51) { 
							state = 46;
						}else {
							state = 48;
						}if (true) break;
					case 46:
						state = 49;
						_innerpanel.getParent().setColor(parent._xui.Color_White);
						if (true) break;
					case 48:
						state = 49;
						_innerpanel.getParent().setColor(parent._color_expandedpanelbg);
						_tempclv._scrolltoitem(_j);
						// Refresh after scrolling so the list shows the new item height.
						_tempclv._refresh();
						if (true) break;
					case 49:
						state = 50;
						Common.Sleep(ba, this, (int) (0));
						state = 67;
						return;
					case 50:
						state = 56;
						;
						if (true) break;
					case 51:
						state = 54;
						;
						if (true) break;
					case 52:
						state = -1;
						// Reached only after every item of every tab was checked without a match.
						Common.LogImpl("05111906","returning false",0);
						if (true) {
							Common.ReturnFromResumableSub(this,BA.ObjectToBoolean(false));
							return;
						}
						;
						if (true) break;
					case 53:
						state = 52;
						if (this.step2 > 0 && _i <= this.limit2 || this.step2 < 0 && _i >= this.limit2) {
							state = 3;
						}
						if (true) break;
					case 54:
						state = 53;
						_i = ((int)(0 + _i + this.step2)) ;
						if (true) break;
					case 55:
						state = 51;
						if (this.step5 > 0 && _j <= this.limit5 || this.step5 < 0 && _j >= this.limit5) {
							state = 6;
						}
						if (true) break;
					case 56:
						state = 55;
						_j = ((int)(0 + _j + this.step5)) ;
						if (true) break;

					case 57:
						state = 16;
						// Base height for the item: help height plus the minimum field height,
						// e.g. 40 of help and a minimum of 50 give 90. It is computed after the
						// yield so the label height is already set.
						_calcsize = (int) (_helpsize+parent._var_field_min_height);
						if (true) break;

					case 58:
						state = 43;
						((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _myhelp.getObject())).SetLayoutAnimated((int) (0),_myhelp.getLeft(),_myhelp.getTop(),_myhelp.getWidth(),_helpsize);
						Common.Sleep(ba, this, (int) (0));
						state = 59;
						return;
					case 59:
						state = 43;
						;
						if (true) break;

					case 60:
						state = 33;
						// The height reported for the refilled inner list is what drives the
						// spinner item's extra size.
						_innerclvsize = (int) (parent._field_updateinnerclv(_mypar));
						Common.Sleep(ba, this, (int) (0));
						state = 61;
						return;
					case 61:
						state = 33;
						;
						// Adds 3 dip of spacing below the inner list before it is added to the
						// item height, e.g. 90 plus an inner list of 120 plus 3 gives 213.
						_innerclvsize = (int) (_innerclvsize+Common.DipToCurrent((int) (3)));
						_calcsize = (int) (_calcsize+_innerclvsize);
						if (true) break;

					case 62:
						state = 37;
						;
						if (true) break;
					case 63:
						state = 42;
						;
						if (true) break;
					case 64:
						state = 43;
						_mytitlelabel = new LabelWrapper();
						_mytitlelabel = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(parent._field_fetchviewinpanel(_innerpanel,"OPTIONSLABEL").getObject()));
						(((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _mytitlelabel.getObject()))).setTop(_myhelp.getTop()+_helpsize);
						if (true) break;
					case 65:
						state = 44;
						// Refreshes the tab's list before the colour is chosen, so the resize is
						// shown.
						_tempclv._refresh();
						Common.Sleep(ba, this, (int) (0));
						state = 66;
						return;
					case 66:
						state = 44;
						;
						if (true) break;

					case 67:
						state = 50;
						if (true) {
							// Returns on the first matching item, so if the same _pnumber sits in
							// several tabs only the first tab in order is expanded.
							Common.ReturnFromResumableSub(this,BA.ObjectToBoolean(true));
							return;
						}
						;
						if (true) break;
				}
			}
		}
	}
    
       
}
