package de.zalvorix.wpemg;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import javafx.application.Application;

public class main extends Application {
	public static BA ba;
	
	static {
		ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
    }
    
    /**
     * This holds the catalogue entry for one device family. The product_page, product_description
     * and product_manual maps are keyed by language acronym, and "en" is the fallback.
     */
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

        /**
         * Initialize must run before use, because the three maps start as null until it creates
         * them.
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
    }public static Form _mainform = null;
public static B4XViewWrapper.XUI _xui = null;
public static b4xcombobox _spndeviceselection = null;
public static device _connecteddevice = null;
public static List _configurationlisten = null;
public static List _mbdescriptors = null;
public static LabelWrapper _lbldeviceselectioncover = null;
public static statoprog _statoprog = null;
public static loc _loc = null;
/**
 * Device_Load runs as a state machine driven by the runtime. Every Sleep or WaitFor returns from
 * resume, and the next call re-enters at the stored state.
 */
public static class ResumableSub_Device_Load extends BA.ResumableSub {
public ResumableSub_Device_Load(de.zalvorix.wpemg.main parent,String _atrname) {
this.parent = parent;
this._atrname = _atrname;
}
de.zalvorix.wpemg.main parent;
String _atrname;
String _xmlconfname = "";
String _atrname_fixed = "";
int _i = 0;
String _listname = "";
boolean _esito = false;
de.zalvorix.wpemg.main._mbdescriptor _mbd = null;
String _localizeddesciption = "";
String _localizedproductpage = "";
String _localizedmanuallink = "";
int step4;
int limit4;
int step47;
int limit47;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_xmlconfname = "";
_atrname_fixed = _atrname.toLowerCase(anywheresoftware.b4a.keywords.Common.stringLocale).trim();
_i = 0;
if (true) break;

case 1:
// find the configuration whose name contains the device name
this.state = 8;
step4 = 1;
// With an empty configuration list, limit4 is -1, so the loop is skipped and _xmlconfname stays
// "", which leads to the failure branch.
limit4 = (int) (_configurationlisten.getSize()-1);
this._i = 0 ;
this.state = 54;
if (true) break;

case 3:
this.state = 4;
_listname = BA.ObjectToString(_configurationlisten.Get(_i));
 if (true) break;

case 4:
this.state = 7;
// The match is a substring test against the lowercased, trimmed name, so the first list entry that
// contains it wins. For example, "abc" matches both "abc.xml" and "xabc.xml".
if (_listname.contains(_atrname_fixed)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_xmlconfname = _listname;
// This leaves the loop early, so _i still holds the matched index for the combo box selection
// below.
this.state = 8;
 if (true) break;

case 7:
this.state = 55;
 if (true) break;

case 8:
this.state = 11;
if ((_xmlconfname).equals("")) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
// When no configuration matches, the sub returns False before any UI or device state is touched.
_logger(_loc._alize("Device autoselect failed , "+_loc._alize("no valid configuration found")));
anywheresoftware.b4a.keywords.Common.LogImpl("01900574",_atrname,0);
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
 if (true) break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,

10);

this.state = 56;
return;
case 56:
this.state = 12;
// _data_loaded is cleared before the selection changes and before parsing starts. This way,
// handlers fired by _setselectedindex see the data as not loaded.
_statoprog._data_loaded = anywheresoftware.b4a.keywords.Common.False;
_spndeviceselection._setselectedindex(_i);
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,

10);

this.state = 57;
return;
case 57:
this.state = 12;
// This waits for _parse to finish. result[0] carries its Boolean outcome, and False aborts with a
// message box.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, _parse(_xmlconfname));
this.state = 58;
return;
case 58:
this.state = 12;
_esito = (Boolean) result[0];
if (true) break;

case 12:
this.state = 15;
if ((anywheresoftware.b4a.keywords.Common.Not(_esito))) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(ba,_loc._alize("Missing device XML file"),_loc._alize("Loading failed"));
_logger(_loc._alize("Device autoselect failed"));
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
 if (true) break;

case 15:
this.state = 16;
// Defaults are loaded into memory before the title and cover label read _txtname.
_connecteddevice._atr_loaddefaultsintomemory();
_mainform.setTitle(_connecteddevice._txtname);
_lbldeviceselectioncover.setText(_connecteddevice._txtname);
 if (true) break;

case 16:
this.state = 21;
// For connection type 2, the cover label shows the device name and the remote device name on two
// lines.
if ((_statoprog._connection_type==2)) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
_lbldeviceselectioncover.setText((_connecteddevice._txtname)+"\n"+(_statoprog._remote_device_current.Name));
 if (true) break;

case 20:
this.state = 21;
_lbldeviceselectioncover.setText(_connecteddevice._txtname);
 if (true) break;

case 21:
this.state = 22;
// _device_loaded is set before the menus are populated. The Sleep(0) then yields, so pending UI
// events run first.
_statoprog._device_loaded = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,

0);

this.state = 59;
return;
case 59:
this.state = 22;
anywheresoftware.b4a.keywords.Common.LogImpl("01900614","Populating menus...",0);
_menubarmain_backuploadpopulate();
_findloadimage(_connecteddevice._atrname);
_menubarmain_toggleconnectedvoices();
 if (true) break;

case 22:
this.state = 27;
// The cnv520 tables are built only for main id 650 with sub id 0, or for any sub id of 651. Every
// other device closes them.
if ((_connecteddevice._main_id==650 && _connecteddevice._sub_id==0) || (_connecteddevice._main_id==651)) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
this.state = 27;
_remotedevice_cnv520_tables_initialize();
 if (true) break;

case 26:
this.state = 27;
_remotedevice_cnv520_tables_close();
 if (true) break;

case 27:
this.state = 28;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,

0);

this.state = 60;
return;
case 60:
this.state = 28;
_statoprog._plotters_destroy();
 if (true) break;

case 28:
// look up the product links of the connected device
this.state = 53;
// _i is reused here and reset to 0, so the configuration index found above is no longer available.
step47 = 1;
limit47 = (int) (_mbdescriptors.getSize()-1);
this._i = 0 ;
this.state = 61;
if (true) break;

case 30:
this.state = 31;
_mbd = (de.zalvorix.wpemg.main._mbdescriptor)(_mbdescriptors.Get(_i));
 if (true) break;

case 31:
this.state = 52;
// Only the first descriptor whose id and subid both match is used, and state 53 then ends the
// loop. If no descriptor matches, the product fields keep their previous values.
if (_mbd.id==_connecteddevice._main_id && _mbd.subid==_connecteddevice._sub_id) { 
this.state = 33;
}
if (true) break;

case 33:
this.state = 34;
_localizeddesciption = "";
 if (true) break;

case 34:
this.state = 39;
// Each link uses the current language if it is present, otherwise "en", otherwise "". The same
// rule is repeated for the page and the manual.
if (_mbd.product_description.ContainsKey((Object)(_loc._currentlangacronym))) { 
this.state = 36;
}else {
this.state = 38;
}if (true) break;

case 36:
this.state = 39;
_localizeddesciption = BA.ObjectToString(_mbd.product_description.Get((Object)(_loc._currentlangacronym)));
 if (true) break;

case 38:
this.state = 39;
_localizeddesciption = BA.ObjectToString(_mbd.product_description.GetDefault((Object)("en"),(Object)("")));
 if (true) break;

case 39:
this.state = 40;
_connecteddevice._product_description = _localizeddesciption;
_localizedproductpage = "";
 if (true) break;

case 40:
this.state = 45;
if (_mbd.product_page.ContainsKey((Object)(_loc._currentlangacronym))) { 
this.state = 42;
}else {
this.state = 44;
}if (true) break;

case 42:
this.state = 45;
_localizedproductpage = BA.ObjectToString(_mbd.product_page.Get((Object)(_loc._currentlangacronym)));
 if (true) break;

case 44:
this.state = 45;
_localizedproductpage = BA.ObjectToString(_mbd.product_page.GetDefault((Object)("en"),(Object)("")));
 if (true) break;

case 45:
this.state = 46;
_connecteddevice._product_page = _localizedproductpage;
_localizedmanuallink = "";
 if (true) break;

case 46:
this.state = 51;
if (_mbd.product_manual.ContainsKey((Object)(_loc._currentlangacronym))) { 
this.state = 48;
}else {
this.state = 50;
}if (true) break;

case 48:
this.state = 51;
_localizedmanuallink = BA.ObjectToString(_mbd.product_manual.Get((Object)(_loc._currentlangacronym)));
 if (true) break;

case 50:
this.state = 51;
_localizedmanuallink = BA.ObjectToString(_mbd.product_manual.GetDefault((Object)("en"),(Object)("")));
 if (true) break;

case 51:
this.state = 52;
_connecteddevice._manual_download = _localizedmanuallink;
this.state = 53;
 if (true) break;

case 52:
this.state = 62;
 if (true) break;

case 53:
// Reaching this point means the device loaded, so the sub returns True. That includes the case
// where no descriptor matched.
this.state = -1;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;};
 if (true) break;

case 54:
this.state = 8;
if ((step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4)) this.state = 3;
if (true) break;

case 55:
this.state = 54;
_i = ((int)(0 + _i + step4)) ;
if (true) break;

case 61:
this.state = 53;
if ((step47 > 0 && _i <= limit47) || (step47 < 0 && _i >= limit47)) this.state = 30;
if (true) break;

case 62:
this.state = 61;
_i = ((int)(0 + _i + step47)) ;
if (true) break;

default:
if (true) break;
}
}
}
}
/**
 * Denied moves the view 20 dip left, right, left and right from its starting left edge, then
 * restores it. Top, width and height are kept.
 */
public static class ResumableSub_Denied extends BA.ResumableSub {
public ResumableSub_Denied(de.zalvorix.wpemg.main parent,B4XViewWrapper _tomove) {
this.parent = parent;
this._tomove = _tomove;
}
de.zalvorix.wpemg.main parent;
B4XViewWrapper _tomove;
int _movetime = 0;
int _moveoffset = 0;
int _left = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// shake the view left and right
this.state = -1;
_movetime = 15;
_moveoffset = anywheresoftware.b4a.keywords.Common.DipToCurrent(20);
_left = (int) _tomove.getLeft();
_tomove.SetLayoutAnimated(_movetime,_left-_moveoffset,_tomove.getTop(),_tomove.getWidth(),_tomove.getHeight());
// Each sleep is one ms longer than the 15 ms animation, so the next move starts only after the
// previous one has finished.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,_movetime+1);
this.state = 1;
return;
case 1:
this.state = -1;
_tomove.SetLayoutAnimated(_movetime,_left+_moveoffset,_tomove.getTop(),_tomove.getWidth(),_tomove.getHeight());
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,_movetime+1);
this.state = 2;
return;
case 2:
this.state = -1;
_tomove.SetLayoutAnimated(_movetime,_left-_moveoffset,_tomove.getTop(),_tomove.getWidth(),_tomove.getHeight());
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,_movetime+1);
this.state = 3;
return;
case 3:
this.state = -1;
_tomove.SetLayoutAnimated(_movetime,_left+_moveoffset,_tomove.getTop(),_tomove.getWidth(),_tomove.getHeight());
// The longer pause before the final move lets the last swing settle.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,_movetime+10);
this.state = 4;
return;
case 4:
// back to the original position
this.state = -1;
_tomove.SetLayoutAnimated(_movetime,_left,_tomove.getTop(),_tomove.getWidth(),_tomove.getHeight());
if (true) break;

default:
if (true) break;
}
}
}
}
}
