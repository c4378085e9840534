/*
 * Loads a device description from an XML file, decrypting it first when the name ends in .xmlnot,
 * and turns it into memory-map settings, CRC, log, table and logo settings, plus one parameter
 * object per eeprom parameter entry. Those objects hold the live values in _parametri, grouped by
 * trimmed group name in _groupmap. The rest of the code finds them by number through
 * _findparameter, which also searches the custom parameters added at runtime. ATR backups are
 * written as tab-separated rows by _atr_exportbackup and read back by the resumable
 * _atr_importbackup, which can ask the user how to convert older spinner values. _initialize must
 * run before anything else, because it resets every field through class_globals before parsing.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A new instance has no configuration: innerInitialize builds the BA context, then class_globals
 * sets every field to its default, so any value written to a field before _initialize is lost. The
 * fields typed after other modules (_main, _util, _loc, _statoprog and the rest) are read here but
 * never assigned in this class.
 */
public class device extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table for this class. It is built by reflection for the first instance and then
     * shared by every later one through this static field.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Creates the FxBA only when this instance has none yet. It then sets every global to its
     * default: in shell mode it calls _class_globals by reflection, otherwise it goes through
     * raiseEvent2, and both paths end in _class_globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.device", this);
            // Loading the sub table is skipped after the first instance has stored it in the
            // static htSubs.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.zalvorix.wpemg.device.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public de.zalvorix.wpemg.xml2map _x2m = null;
/**
 * Whole XML tree as returned by xml2map._parse; _initialize reads only its nfcvdevice entry.
 */
public anywheresoftware.b4a.objects.collections.Map _parseddata = null;
/**
 * Every parameter defined by the XML, in file order. Export, import, lookup, grouping and both
 * debug passes walk this list.
 */
public anywheresoftware.b4a.objects.collections.List _parametri = null;
/**
 * Parameters created at runtime by _addcustomparameter. Of the methods here, only _findparameter
 * searches them, so export, the group map and _previewmodified never see them.
 */
public anywheresoftware.b4a.objects.collections.List _custompars = null;
/**
 * Maps a trimmed group name to a raw java.util.List of parameter objects; rebuilt from scratch by
 * _generategroupmap.
 */
public anywheresoftware.b4a.objects.collections.Map _groupmap = null;
/**
 * Gates the per-key logging in _initialize. class_globals sets it to False at the start of every
 * _initialize.
 */
public boolean _printinitialization = false;
public String _firmwarerev = "";
public boolean _logger_present = false;
public boolean _logoboot_present = false;
public boolean _table_present = false;
/**
 * Initialized empty by _initialize; no other code in this class reads or fills it.
 */
public anywheresoftware.b4a.objects.collections.Map _trigger_unique_afterwrite_map = null;
/**
 * Together with _sub_id, selects the table layout in export and import (650 with sub 0, or 651)
 * and builds the name of the defaults file.
 */
public int _main_id = 0;
public int _sub_id = 0;
public String _txtname = "";
public String _atrname = "";
/**
 * EEPROM offsets read under several key spellings. Each is set only when the XML value is numeric
 * and otherwise keeps 0.
 */
public int _offset_parameters_1 = 0;
public int _offset_parameters_2 = 0;
public int _offset_setpoints_1 = 0;
public int _offset_setpoints_2 = 0;
public int _offset_parameters_end = 0;
public int _offset_setpoints_end = 0;
/**
 * Read from the optional crc block, whose key names are matched exactly as written, without
 * lowercasing.
 */
public int _offset_crc_parameters_1 = 0;
public int _offset_crc_parameters_2 = 0;
public int _offset_crc_setpoints_1 = 0;
public int _offset_crc_setpoints_2 = 0;
public String _crctype = "";
public int _crcbits = 0;
public String _nfc_lock_pid = "";
/**
 * Starts at 1 in class_globals and keeps that value unless nfclock_val is numeric.
 */
public int _nfc_lock_val = 0;
public String _password_param = "";
public boolean _paramblock_littleendian = false;
/**
 * When non-empty, its numeric value is the highest P_ index written by the export. A non-numeric
 * value makes Double.parseDouble throw there.
 */
public String _last_atr_parname = "";
public String _dummies = "";
public boolean _has_locked_groups = false;
/**
 * Divided by 16 in _getparoffset to get the registers per parameter, and copied into every
 * parameter's map by _parseparameter.
 */
public int _parameters_lenght = 0;
/**
 * Passed into a parameter map only when it is non-empty.
 */
public String _string_char_order = "";
public String _force_defaults = "";
public String _product_page = "";
public String _product_description = "";
public String _manual_download = "";
public String _parname_style = "";
public String _parval_style = "";
public int _fast_read_chunks = 0;
public int _sync_word_address = 0;
public int _sync_word_value = 0;
/**
 * Any readprewrite value other than a case-insensitive "false" turns this on.
 */
public boolean _read_prewrite = false;
/**
 * When above zero, the export writes setpoint rows from SP_0 up to this number.
 */
public int _n_setpoints = 0;
public boolean _log_enabled = false;
public int _log_start = 0;
public int _log_lenght = 0;
public int _log_bytes_per_word = 0;
public int _log_descriptor_lenght = 0;
public String _log_sensor = "";
public String _log_eng_unit = "";
public String _log_linearization_min = "";
public String _log_linearization_max = "";
public String _log_decimals = "";
public String _log_type = "";
public String _log_threshold_min = "";
public String _log_threshold_max = "";
public boolean _log_canbereset = false;
public String _log_step = "";
public String _table_name = "";
public int _table_start = 0;
public String _table_group = "";
public String _table_switch = "";
public String _table_key = "";
public int _logo_h_start = 0;
public int _logo_h_end = 0;
public int _logo_v_start = 0;
public int _logo_v_end = 0;
public int _logo_width = 0;
public int _logo_height = 0;
/**
 * Base registers that _getparoffset uses for P_ and SP_ numbers. They default to 2001 and 1200
 * unless the XML gives numeric overrides.
 */
public int _modbus_offset_parameters = 0;
public int _modbus_offset_setpoints = 0;
public int _modbus_offset_firmwarerev = 0;
public int _modbus_max_consecutive_read = 0;
/**
 * -1 here and in _io_ready_min_fw_version is the class_globals default, kept unless the XML
 * supplies a number.
 */
public int _io_ready_flag_offset = 0;
public int _io_ready_value = 0;
public int _io_ready_min_fw_version = 0;
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
public de.zalvorix.wpemg.main _main = null;
public de.zalvorix.wpemg.util _util = null;
public de.zalvorix.wpemg.modbus _modbus = null;
public de.zalvorix.wpemg.statoprog _statoprog = null;
public de.zalvorix.wpemg.valueparsing _valueparsing = null;
public de.zalvorix.wpemg.crypt _crypt = null;
public de.zalvorix.wpemg.loc _loc = null;
public de.zalvorix.wpemg.pixsysspecifics _pixsysspecifics = null;
public de.zalvorix.wpemg.spazza _spazza = null;
public de.zalvorix.wpemg.b4xcollections _b4xcollections = null;
public de.zalvorix.wpemg.httputils2service _httputils2service = null;
public de.zalvorix.wpemg.xuiviewsutils _xuiviewsutils = null;

/**
 * Creates a 16-bit SHORT parameter in group CustomParameters and appends it to _custompars,
 * initializing that list on first use. Its number is CUSTOM_ plus the list size before the add:
 * the first is CUSTOM_0, and with two already present the next is CUSTOM_2. The value starts as
 * "-1", marked set but not modified. Since it lives outside _parametri, only _findparameter can
 * reach it, and only when no XML parameter has the same number.
 */
public de.zalvorix.wpemg.parameter  _addcustomparameter(String _pname,int _mbaddress,int _decimals) throws Exception{
de.zalvorix.wpemg.parameter _mynewpar = null;
anywheresoftware.b4a.objects.collections.Map _temp = null;
_mynewpar = new de.zalvorix.wpemg.parameter();
if (_custompars.IsInitialized()==__c.False) { 
_custompars.Initialize();};
_temp = new anywheresoftware.b4a.objects.collections.Map();
_temp.Initialize();
_temp.Put((Object)("pname"),(Object)(_pname));
_temp.Put((Object)("pnumber"),(Object)("CUSTOM_"+BA.NumberToString(_custompars.getSize())));
_temp.Put((Object)("pgroup"),(Object)("CustomParameters"));
_temp.Put((Object)("mbaddress"),(Object)(_mbaddress));
_temp.Put((Object)("parameters_lenght"),(Object)(16));
_temp.Put((Object)("pdecimals"),(Object)(_decimals));
_temp.Put((Object)("ptype"),(Object)("SHORT"));
_mynewpar._initialize(ba,_temp);
_mynewpar._iscustom = __c.True;
_mynewpar._value_decoded = BA.NumberToString(-1);
_mynewpar._consecutive_errors_counter = (int) (0);
_mynewpar._value_hasbeenset = __c.True;
_mynewpar._value_hasbeenmodified = __c.False;
_custompars.Add((Object)(_mynewpar));
if (true) return _mynewpar;
return null;
}
/**
 * Builds the ATR backup as a list of text lines, each ending in CR. The order is: a header, P_
 * rows, SP_ rows, L_ rows, an optional block of converted spinner values after a P_9999
 * terminator, and finally the table sections for devices 650/0 and 651. Each parameter row is key,
 * tab, value, where the value is _value_new for modified parameters and _value_decoded otherwise.
 * The header layout is what _atr_import_sourcecheck parses back.
 */
public anywheresoftware.b4a.objects.collections.List  _atr_exportbackup() throws Exception{
String _deviceos = "";
anywheresoftware.b4j.object.JavaObject _jo = null;
de.zalvorix.wpemg.parameter _par = null;
int _mylastparammax = 0;
int _myi = 0;
int _i = 0;
anywheresoftware.b4a.objects.collections.List _outdata = null;
anywheresoftware.b4a.objects.collections.List _tabellainput = null;
anywheresoftware.b4a.objects.collections.List _tabelloutput = null;
anywheresoftware.b4a.objects.collections.List _tabellaomni = null;
List _rischiose = null;
boolean _terminatoradded = false;
String _risk = "";
int _risk_level = 0;
String _kintsugi = "";
_outdata = new anywheresoftware.b4a.objects.collections.List();
_outdata.Initialize();
_tabellainput = new anywheresoftware.b4a.objects.collections.List();
_tabelloutput = new anywheresoftware.b4a.objects.collections.List();
_tabellaomni = new anywheresoftware.b4a.objects.collections.List();
// GetOSName is found by name at run time through a JavaObject that wraps this instance, so that
// method must stay public under that exact name.
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
_deviceos = BA.ObjectToString(_jo.RunMethod("GetOSName",(Object[]) __c.Null));
// Header example: OS Linux, application Tool 1.2 and ATR name X give "Device [Linux<->Tool<->1.2]
// =\tX" followed by CR. The brackets and the <-> separators are what mark a file as versioned on
// import.
_outdata.Add((Object)("Device ["+_deviceos+"<->"+_main._appname+"<->"+_main._appversion+"] =\t"+_atrname+BA.ObjectToString(__c.Chr((int) (13)))));
if (_last_atr_parname.equalsIgnoreCase("")) { 
// highest numeric P_ parameter, terminators excluded
{
final int limit4 = (int) (_parametri.getSize()-1);
for (_i = 0; _i <= limit4; _i++){
_par = (de.zalvorix.wpemg.parameter)(_parametri.Get(_i));
if (_par._pnumber.startsWith("P_") && _par._pnumber.equals("P_9999")==__c.False && _par._pnumber.equals("P_10000")==__c.False) { 
String _number = _par._pnumber.substring((int) (2));
// Example: P_1, P_3 and P_12 give 12. A suffix that IsNumber rejects, such as P_A, is skipped.
if (__c.IsNumber(_number) && Double.parseDouble(_number)>_mylastparammax) { 
_mylastparammax = (int)(Double.parseDouble(_number));
 };
 };
 }
};
 }else {
// A configured value is used even when it is lower than the highest index actually present, and
// then the higher parameters are not exported.
_mylastparammax = (int)(Double.parseDouble(_last_atr_parname));
 };
{
final int step24 = 1;
final int limit24 = _mylastparammax;
// Writes P_1..P_max under names one lower, so internal P_1 becomes P_0. With a max of 12 the rows
// run from P_0 to P_11. A number with no parameter, say internal P_2, is still written, as P_1
// with value 0, so the sequence has no gaps.
for (_myi = (int) (1) ; (step24 > 0 && _myi <= limit24) || (step24 < 0 && _myi >= limit24); _myi = ((int)(0 + _myi + step24)) ) {
_par = new de.zalvorix.wpemg.parameter();
_par = _findparameter("P_"+BA.NumberToString(_myi));
if (_par.IsInitialized() && _par._pnumber.startsWith("P_")) { 
String _temp = "";
if (_par._value_hasbeenmodified==__c.True) { 
_temp = _par._value_new;
 }else {
_temp = _par._value_decoded;
 };
_outdata.Add((Object)("P_"+BA.NumberToString((_myi-1))+BA.ObjectToString(__c.Chr((int) (9)))+_temp+BA.ObjectToString(__c.Chr((int) (13)))));
 }else {
_outdata.Add((Object)("P_"+BA.NumberToString((_myi-1))+BA.ObjectToString(__c.Chr((int) (9)))+"0"+BA.ObjectToString(__c.Chr((int) (13)))));
 };
 }
};
// Setpoints keep their own numbers, without the shift. The loop runs from SP_0 to SP_n inclusive,
// and numbers that _findparameter cannot resolve produce no row.
if (_n_setpoints>0) { 
_myi = 0;
{
final int step31 = 1;
final int limit31 = _n_setpoints;
for (_myi = (int) (0) ; (step31 > 0 && _myi <= limit31) || (step31 < 0 && _myi >= limit31); _myi = ((int)(0 + _myi + step31)) ) {
_par = new de.zalvorix.wpemg.parameter();
_par = _findparameter("SP_"+BA.NumberToString(_myi));
if (_par.IsInitialized() && _par._pnumber.startsWith("SP_")) { 
String _temp = "";
if (_par._value_hasbeenmodified==__c.True) { 
_temp = _par._value_new;
 }else {
_temp = _par._value_decoded;
 };
_outdata.Add((Object)("SP_"+BA.NumberToString(_myi)+BA.ObjectToString(__c.Chr((int) (9)))+_temp+BA.ObjectToString(__c.Chr((int) (13)))));
 };
 }
};
 };
{
// L_ rows are written in list order under their own names, with no shift and no gap filling.
final int step46 = 1;
final int limit46 = (int) (_parametri.getSize()-1);
for (_i = (int) (0) ; (step46 > 0 && _i <= limit46) || (step46 < 0 && _i >= limit46); _i = ((int)(0 + _i + step46)) ) {
_par = new de.zalvorix.wpemg.parameter();
_par = (de.zalvorix.wpemg.parameter)(_parametri.Get(_i));
if (_par._pnumber.startsWith("L_")) { 
String _temp = "";
if (_par._value_hasbeenmodified==__c.True) { 
_temp = _par._value_new;
 }else {
_temp = _par._value_decoded;
 };
_outdata.Add((Object)(_par._pnumber+BA.ObjectToString(__c.Chr((int) (9)))+_temp+BA.ObjectToString(__c.Chr((int) (13)))));
 };
 }
};
_rischiose = new List();
_rischiose.Initialize();
{
// Second pass over the same P_ range, for spinners only. Values that _option_atrgate_parisrisky
// flags are converted to the alternate encoding and appended after the terminator, so they come
// after the regular row of the same parameter.
final int step66 = 1;
final int limit66 = _mylastparammax;
_i = (int) (1) ;
for (;_i <= limit66 ;_i = _i + step66 ) {
_par = new de.zalvorix.wpemg.parameter();
_par = _findparameter("P_"+BA.NumberToString(_i));
if (_par.IsInitialized() && _par._pnumber.startsWith("P_") && _par._uitype.equals("spinner")) { 
String _temp = "";
if (_par._value_hasbeenmodified==__c.True) { 
_temp = _par._value_new;
 }else {
_temp = _par._value_decoded;
 };
_risk = "";
// A non-numeric value makes parseDouble throw here. The error is logged and _risk stays empty,
// which the check below turns into level -1, so that parameter is skipped.
try {
_risk = BA.NumberToString(_par._option_atrgate_parisrisky((int)(Double.parseDouble(_temp))));
 } 
       catch (Exception e98) {
			ba.setLastException(e98);
__c.LogImpl("011862124",BA.ObjectToString(__c.LastException(ba)),0);
__c.LogError("Errored at "+_par._pnumber+"risky esito: "+_risk);
 };
// Only a numeric risk string yields a level. Empty, null or the text "null" give -1, and any level
// of 0 or below writes nothing.
if (_risk != null && _risk.equals("null")==__c.False && __c.IsNumber(_risk)) { 
_risk_level = (int)(Double.parseDouble(_risk));
 }else {
_risk_level = (int) (-1);
 };
if (_risk_level>0) { 
String _original = _temp;
_kintsugi = "";
// Level 1 maps through _option_atrgate_correctindex_to_buggedone, levels 2 and 3 through
// _option_valuetoordinalindex. For any other level _kintsugi stays empty.
if ((_risk_level)==1) { 
_kintsugi = BA.NumberToString(_par._option_atrgate_correctindex_to_buggedone((int)(Double.parseDouble(_original))));
 }else if(((_risk_level)==2) || ((_risk_level)==3)) { 
_kintsugi = BA.NumberToString(_par._option_valuetoordinalindex((int)(Double.parseDouble(_original))));
 };
// A row is added only when the converted value is non-negative and differs as text from the stored
// one. For example, stored 5 converted to 3 adds the row with value 3, while 5 converted to 5 adds
// nothing.
if ((Double.parseDouble(_kintsugi)>=0) && (_original.equals(_kintsugi)==__c.False)) { 
// P_9999 closes the regular block; the converted risky values follow it
if (_terminatoradded==__c.False) { 
_outdata.Add((Object)("P_9999"+BA.ObjectToString(__c.Chr((int) (9)))+"0"+BA.ObjectToString(__c.Chr((int) (13)))));
_terminatoradded = __c.True;
 };
__c.LogImpl("011862155","Risky parameter ("+BA.NumberToString(_risk_level)+") detected during export: "+_par._pnumber+" = "+_original+" <> "+_kintsugi,-65281);
// Uses the same one-lower name as the regular rows. The importer, however, stops reading parameter
// rows when it meets the terminator key and no parameter carries it, so it does not load these
// rows.
_outdata.Add((Object)("P_"+BA.NumberToString((_i-1))+BA.ObjectToString(__c.Chr((int) (9)))+_kintsugi+BA.ObjectToString(__c.Chr((int) (13)))));
 };
 };
 };
 }
};
// Table sections are written only for main id 650 with sub id 0 (input and output tables) and for
// main id 651 (a single table). [TABLES] comes first only when at least one table has rows, and
// the importer reads tables only when it finds that marker.
if (_main_id==650 && _sub_id==0) { 
_tabellainput = _main._tabella_input_cnv520_21ad_pnetrtu._backup_export_listval();
_tabelloutput = _main._tabella_output_cnv520_21ad_pnetrtu._backup_export_listval();
if ((_tabellainput.IsInitialized() && _tabellainput.getSize()>0) || (_tabelloutput.IsInitialized() && _tabelloutput.getSize()>0)) { 
_outdata.Add((Object)(""));
_outdata.Add((Object)("[TABLES]"));
 };
if ((_tabellainput.IsInitialized() && _tabellainput.getSize()>0)) { 
_outdata.Add((Object)("[TABLE INPUT START]"));
_outdata.AddAll(_tabellainput);
_outdata.Add((Object)("[TABLE INPUT END]"));
_outdata.Add((Object)(""));
 };
if ((_tabelloutput.IsInitialized() && _tabelloutput.getSize()>0)) { 
_outdata.Add((Object)("[TABLE OUTPUT START]"));
_outdata.AddAll(_tabelloutput);
_outdata.Add((Object)("[TABLE OUTPUT END]"));
 };
 }else if(_main_id==651) { 
_tabellaomni = _main._tabella_omni_cnv520_21ad_tcpsl._backup_export_listval();
if ((_tabellaomni.IsInitialized() && _tabellaomni.getSize()>0)) { 
_outdata.Add((Object)(""));
_outdata.Add((Object)("[TABLES]"));
 };
if ((_tabellaomni.IsInitialized() && _tabellaomni.getSize()>0)) { 
_outdata.Add((Object)("[TABLE START]"));
_outdata.AddAll(_tabellaomni);
_outdata.Add((Object)("[TABLE END]"));
_outdata.Add((Object)(""));
 };
 };
if (true) return _outdata;
return null;
}
/**
 * Decides whether an ATR header is versioned and records the result in statoprog. When the text
 * between the first [ and the first ] splits on <-> into at least three parts, _data_source
 * becomes ATR_IMPORT_VERSIONED and the OS, app name and version are stored. Otherwise it becomes
 * ATR_IMPORT_OLDSCHOOL with those fields empty. Returns True only in the versioned case. A first
 * line that does not start with Device returns False and leaves statoprog untouched.
 */
public boolean  _atr_import_sourcecheck(String _firstrow) throws Exception{
String _loptions = "";
String[] _parts = null;
int _parofst = 0;
int _bracketofst = 0;
_loptions = "";
_parofst = 0;
_bracketofst = 0;
if (_firstrow.startsWith("Device")==__c.False) { 
__c.LogImpl("011927554","No 'Device' firstline found in ATR file",0);
if (true) return __c.False;
 };
_parofst = _firstrow.indexOf("[");
_bracketofst = _firstrow.indexOf("]");
if (_parofst==-1 || _bracketofst==-1) { 
__c.LogImpl("011927564","ATR file is OLD - No versioning found",0);
_statoprog._data_source = "ATR_IMPORT_OLDSCHOOL";
_statoprog._atr_source_os = "";
_statoprog._atr_source_appname = "";
_statoprog._atr_source_appversion = "";
if (true) return __c.False;
 }else {
_loptions = _firstrow.substring((int) (_parofst+1),_bracketofst);
_parts = Regex.Split("<->",_loptions);
// Parts beyond the third are ignored. A block with only an OS and a name, for example
// "Linux<->Tool", counts as old format.
if (_parts.length>=3) { 
_statoprog._data_source = "ATR_IMPORT_VERSIONED";
_statoprog._atr_source_os = _parts[(int) (0)];
_statoprog._atr_source_appname = _parts[(int) (1)];
_statoprog._atr_source_appversion = _parts[(int) (2)];
__c.LogImpl("011927592","ATR file is in the new version:",0);
__c.LogImpl("011927593","\t"+" SOURCE:"+_statoprog._data_source,0);
__c.LogImpl("011927594","\t"+" OS:"+_statoprog._atr_source_os,0);
__c.LogImpl("011927595","\t"+" APPNAME:"+_statoprog._atr_source_appname,0);
__c.LogImpl("011927596","\t"+" APPVERSION:"+_statoprog._atr_source_appversion,0);
if (true) return __c.True;
 }else {
_statoprog._data_source = "ATR_IMPORT_OLDSCHOOL";
_statoprog._atr_source_os = "";
_statoprog._atr_source_appname = "";
_statoprog._atr_source_appversion = "";
__c.LogImpl("011927578","ATR file is weird. Some info is there - No complete versioning found",0);
if (true) return __c.False;
 };
 };
return false;
}
/**
 * Starts the import state machine and returns its wrapper. The machine runs synchronously until
 * its first WaitFor, so callers must wait on the wrapper. Its result is True when the import
 * completes, and False when the file cannot be read or has at most one line.
 */
public Common.ResumableSubWrapper  _atr_importbackup(String _filetoimport,String _directory) throws Exception{
ResumableSub_ATR_ImportBackup rsub = new ResumableSub_ATR_ImportBackup(this,_filetoimport,_directory);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for the import. Each case is one step and state picks the next one. A return after
 * WaitFor suspends the import until resume is called again, with the awaited event's values in
 * result. Values that would otherwise be locals are fields so they survive those suspensions; the
 * stepN/limitN pairs are the bounds of its for loops.
 */
public static class ResumableSub_ATR_ImportBackup extends BA.ResumableSub {
public ResumableSub_ATR_ImportBackup(de.zalvorix.wpemg.device parent,String _filetoimport,String _directory) {
this.parent = parent;
this._filetoimport = _filetoimport;
this._directory = _directory;
}
de.zalvorix.wpemg.device parent;
String _filetoimport;
String _directory;
anywheresoftware.b4a.objects.collections.List _listtoimport = null;
/**
 * Index of the row containing [TABLES], or -1; only its comparison with -1 is used.
 */
int _tablesstart = 0;
String _stringrisky = "";
/**
 * Set when the file shows signs that it needs converting. Once set, the user is not asked and
 * every collected entry is converted.
 */
boolean _gottafixeverything = false;
/**
 * _mapfixed maps a parameter object to its converted value text; _maprisky maps a parameter object
 * to its risk level.
 */
anywheresoftware.b4a.objects.collections.Map _mapfixed = null;
anywheresoftware.b4a.objects.collections.Map _maprisky = null;
boolean _isnewformat = false;
boolean _stoploadingparameters = false;
int _i = 0;
String _row = "";
String[] _splits = null;
String _par_numb = "";
String _par_val = "";
de.zalvorix.wpemg.parameter _mypar = null;
int _esitorisky = 0;
de.zalvorix.wpemg.parameter _temp_par = null;
int _temp_par_risklevel = 0;
String _temp_par_val_int_loaded = "";
String _temp_par_val_string_loaded = "";
String _temp_par_val_int_bugged = "";
String _temp_par_val_string_bugged = "";
int _maxopt = 0;
int _minopt = 0;
boolean _ignore = false;
Object _sf = null;
int _result = 0;
String _temp_fixed_value_str = "";
int _ordinalval = 0;
anywheresoftware.b4a.objects.collections.List _tableinputvalues = null;
anywheresoftware.b4a.objects.collections.List _tableoutputvalues = null;
anywheresoftware.b4a.objects.collections.List _tableomnivalues = null;
int step21;
int limit21;
int step57;
int limit57;
int step111;
int limit111;
int step127;
int limit127;
int step160;
int limit160;
int step169;
int limit169;
int step180;
int limit180;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs one state. An exception thrown while catchState is nonzero jumps to that
    // state instead of escaping, which is how a file-read failure reaches case 5.
    while (true) {
        try {
        switch (state) {
            case -1:
{
parent.__c.ReturnFromResumableSub(this,null);return;}

            case 0:
this.state = 1;
_listtoimport = new anywheresoftware.b4a.objects.collections.List();
_tablesstart = (int) (-1);
_stringrisky = "";
_gottafixeverything = parent.__c.False;
_mapfixed = new anywheresoftware.b4a.objects.collections.Map();
_maprisky = new anywheresoftware.b4a.objects.collections.Map();
_mapfixed.Initialize();
_maprisky.Initialize();
parent.__c.LogImpl("011993098","####################### [ATR IMPORT] ##############################",0);
if (true) break;

// Arms the handler: any exception in case 3 moves to case 5.
case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
_listtoimport = new anywheresoftware.b4a.objects.collections.List();
// File.ReadList returns one entry per line. A missing or unreadable file throws and ends up in
// case 5.
_listtoimport = File.ReadList(_directory,_filetoimport);
 if (true) break;

// Read failure: logs the exception and ends the import with False.
case 5:
this.state = 6;
this.catchState = 0;
parent.__c.LogImpl("011993104",BA.ObjectToString(parent.__c.LastException(ba)),0);
parent.__c.LogError("[ATR IMPORT]  WARNING Loading FAILED!");
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.False);return;};
 if (true) break;

case 6:
this.state = 11;
this.catchState = 0;
// A file with no rows or only the header row is treated as a failure.
if (_listtoimport.IsInitialized()==parent.__c.False || _listtoimport.getSize()<=1) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 11;
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.False);return;};
 if (true) break;

case 11:
this.state = 12;
// Only old-format files, whose header has no complete version block, go through the spinner risk
// check below.
_isnewformat = parent._atr_import_sourcecheck(BA.ObjectToString(_listtoimport.Get((int) (0))));
_stoploadingparameters = parent.__c.False;
parent.__c.LogImpl("011993116","[ATR IMPORT]  Loading values",0);
 if (true) break;

// Loop over rows 1..size-1, since row 0 is the header.
case 12:
this.state = 40;
step21 = 1;
limit21 = (int) (_listtoimport.getSize()-1);
_i = (int) (1) ;
this.state = 166;
if (true) break;

case 14:
this.state = 15;
_row = BA.ObjectToString(_listtoimport.Get(_i));
 if (true) break;

case 15:
this.state = 18;
// The marker is recorded even after the terminator, so tables are read whether or not parameter
// loading has stopped.
if (_row.contains("[TABLES]")) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
_tablesstart = _i;
 if (true) break;

case 18:
this.state = 39;
if (_stoploadingparameters==parent.__c.False) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
// Rows were written with a trailing CR. It is stripped before the tab split so the value field
// does not carry it.
_row = _row.replace(BA.ObjectToString(parent.__c.Chr((int) (13))),"");
_splits = Regex.Split("\t",_row);
 if (true) break;

case 21:
this.state = 38;
// A row needs a key and a value, and the key must contain _. This excludes the header, blank lines
// and section markers such as [TABLES].
if (_splits.length>1 && _splits[(int) (0)].contains("_")) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
// Keys go through _updateparnumber with 1 before lookup, since the export writes P_ rows one index
// below their internal name. Parameters that the file does not list keep their current values.
_par_numb = parent._util._updateparnumber(_splits[(int) (0)].trim(),(int) (1));
_par_val = _splits[(int) (1)];
_mypar = new de.zalvorix.wpemg.parameter();
_mypar = parent._findparameter(_par_numb);
 if (true) break;

case 24:
this.state = 37;
if (_mypar.IsInitialized()) { 
this.state = 26;
}else if((_par_numb.equals("P_10000") || _par_numb.equals("P_9999"))) { 
this.state = 36;
}if (true) break;

case 26:
this.state = 27;
// The loaded text becomes the decoded value and is re-encoded to bytes; _value_hasbeenmodified is
// left as it was.
_mypar._value_hasbeenset = parent.__c.True;
_mypar._value_decoded = _par_val;
_mypar._value_bytes = _mypar._valueencode(_par_val);
 if (true) break;

case 27:
this.state = 34;
if (_isnewformat==parent.__c.False && _mypar._uitype.equals("spinner")) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
// The risk test parses the value as a number. Here catchState is 0, so a non-numeric spinner value
// throws out of the import.
_esitorisky = _mypar._option_atrgate_parisrisky((int)(Double.parseDouble(_par_val)));
 if (true) break;

case 30:
this.state = 33;
if (_esitorisky>0) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
// Keyed by the parameter object, so a parameter that appears twice in the file is kept once, with
// the later level.
_maprisky.Put((Object)(_mypar),(Object)(_esitorisky));
 if (true) break;

case 33:
this.state = 34;
 if (true) break;

case 34:
this.state = 37;
 if (true) break;

case 36:
this.state = 37;
parent.__c.LogImpl("011993152","[ATR IMPORT] Found Terminator P_9999. Stopping parameters load",0);
_stoploadingparameters = parent.__c.True;
 if (true) break;

case 37:
this.state = 38;
 if (true) break;

case 38:
this.state = 39;
 if (true) break;

case 39:
this.state = 167;
 if (true) break;

case 40:
this.state = 41;
// Risk phase: each flagged value is compared with its alternate reading.
parent.__c.LogImpl("011993160","[ATR IMPORT]  Check RISKY stuff",0);
if (true) break;

case 41:
this.state = 102;
// When nothing was flagged, only old-format files log the no-risk message, and the import goes
// straight to the spinner limit pass.
if (_maprisky.getSize()==0) { 
this.state = 43;
}else {
this.state = 49;
}if (true) break;

case 43:
this.state = 44;
if (true) break;

case 44:
this.state = 47;
if (_isnewformat==parent.__c.False) { 
this.state = 46;
}if (true) break;

case 46:
this.state = 47;
parent.__c.LogImpl("011993165","[ATR IMPORT]  No Risky parameters values found",-16776961);
 if (true) break;

case 47:
this.state = 102;
 if (true) break;

case 49:
this.state = 50;
parent.__c.LogImpl("011993168","[ATR IMPORT]  WARNING RISKY PARAMETER VALUES DETECTED! ["+BA.NumberToString(_maprisky.getSize())+"]",-65281);
if (true) break;

case 50:
this.state = 75;
step57 = 1;
limit57 = (int) (_maprisky.getSize()-1);
_i = (int) (0) ;
this.state = 168;
if (true) break;

case 52:
this.state = 53;
// For each flagged parameter, the loaded number and its option name are set up for comparison with
// the alternate number and its name.
_temp_par = (de.zalvorix.wpemg.parameter)(_maprisky.GetKeyAt(_i));
_temp_par_risklevel = (int) (BA.ObjectToNumber(_maprisky.GetValueAt(_i)));
_temp_par_val_int_loaded = _temp_par._value_decoded;
_temp_par_val_string_loaded = _temp_par._option_getnamefromvalue(_temp_par_val_int_loaded,parent.__c.True);
_temp_par_val_int_bugged = "";
_temp_par_val_string_bugged = "";
if (true) break;

case 53:
this.state = 60;
// Level 1 maps through _option_atrgate_buggedindex_to_correctone, levels 2 and 3 through
// _option_ordinalindextovalue. Any other level leaves both alternates empty.
switch (_temp_par_risklevel) {
case 1:
this.state = 55;
break;
case 2:
this.state = 57;
break;
case 3:
this.state = 59;
break;
}
if (true) break;

case 55:
this.state = 60;
_temp_par_val_int_bugged = BA.NumberToString(_temp_par._option_atrgate_buggedindex_to_correctone((int)(Double.parseDouble(_temp_par_val_int_loaded))));
_temp_par_val_string_bugged = _temp_par._option_getnamefromvalue(_temp_par_val_int_bugged,parent.__c.True);
 if (true) break;

case 57:
this.state = 60;
_temp_par_val_int_bugged = BA.NumberToString(_temp_par._option_ordinalindextovalue((int)(Double.parseDouble(_temp_par_val_int_loaded))));
_temp_par_val_string_bugged = _temp_par._option_getnamefromvalue(_temp_par_val_int_bugged,parent.__c.True);
 if (true) break;

case 59:
this.state = 60;
_temp_par_val_int_bugged = BA.NumberToString(_temp_par._option_ordinalindextovalue((int)(Double.parseDouble(_temp_par_val_int_loaded))));
_temp_par_val_string_bugged = _temp_par._option_getnamefromvalue(_temp_par_val_int_bugged,parent.__c.True);
 if (true) break;

case 60:
this.state = 65;
// Two signs settle the question without asking the user: an option name for the loaded value that
// starts with "reserved", or a loaded 0 at level 3. Either one sets _gottafixeverything.
if (_temp_par_val_string_loaded.toLowerCase(Common.stringLocale).trim().startsWith("reserved")) { 
this.state = 62;
}else if((_temp_par_val_int_loaded.equals(BA.NumberToString(0))) && _temp_par_risklevel==3) { 
this.state = 64;
}if (true) break;

case 62:
this.state = 65;
_gottafixeverything = parent.__c.True;
parent.__c.LogImpl("011993206","[ATR IMPORT] ["+_temp_par._pnumber+"] WARNING Value set to 'reserved' detected:  Assuming old MyPixsys file",-65281);
 if (true) break;

case 64:
this.state = 65;
_gottafixeverything = parent.__c.True;
parent.__c.LogImpl("011993210","[ATR IMPORT] ["+_temp_par._pnumber+"] WARNING Value set to zero, but zero value is missing:  Assuming old MyPixsys file",-65281);
 if (true) break;

case 65:
this.state = 74;
// Only a different option name counts. A different number that resolves to the same name is logged
// and ignored.
if (_temp_par_val_string_bugged.equals(_temp_par_val_string_loaded)==parent.__c.False) { 
this.state = 67;
}else {
this.state = 73;
}if (true) break;

case 67:
this.state = 68;
// Builds the dialog text for one parameter: number and name, then the loaded value under the
// desktop app name and the alternate value under the mobile app name.
_stringrisky = _stringrisky+parent.__c.CRLF+" ● "+_temp_par._pnumber+"   "+_temp_par._pname+" "+parent.__c.CRLF+" • "+parent._main._appname+":       ["+_temp_par_val_int_loaded+"] "+_temp_par_val_string_loaded+parent.__c.CRLF+" • "+parent._main._appname_mobile+": ["+_temp_par_val_int_bugged+"] "+_temp_par_val_string_bugged+parent.__c.CRLF;
parent.__c.LogImpl("011993224","[ATR IMPORT] ["+_temp_par._pnumber+"] RISKY PAR Added:  Val= "+_temp_par_val_int_loaded+"  Risk="+parent._util._option_atrgate_decoderisk(_temp_par_risklevel),-16776961);
_mapfixed.Put((Object)(_temp_par),(Object)(_temp_par_val_int_bugged));
_maxopt = _temp_par._option_getmax(parent.__c.True);
_minopt = _temp_par._option_getmin(parent.__c.True);
if (true) break;

case 68:
this.state = 71;
// A loaded value outside the option range, taken from _option_getmin and _option_getmax with True,
// is another sign. For example, min 0, max 4 and a loaded 7 set _gottafixeverything.
if ((Double.parseDouble(_temp_par_val_int_loaded)<_minopt) || (Double.parseDouble(_temp_par_val_int_loaded)>_maxopt)) { 
this.state = 70;
}if (true) break;

case 70:
this.state = 71;
parent.__c.LogImpl("011993234","[ATR IMPORT] ["+_temp_par._pnumber+"] WARNING Value outside bounds ("+BA.NumberToString(_minopt)+"<"+_temp_par_val_int_loaded+"<"+BA.NumberToString(_maxopt)+"). Assuming old MyPixsys file",-65281);
_gottafixeverything = parent.__c.True;
 if (true) break;

case 71:
this.state = 74;
 if (true) break;

case 73:
this.state = 74;
parent.__c.LogImpl("011993238","[ATR IMPORT] ["+_temp_par._pnumber+"] RISKY PAR Ignored - same value:  Val="+_temp_par_val_int_loaded+"   Risk="+parent._util._option_atrgate_decoderisk(_temp_par_risklevel),-16776961);
 if (true) break;

case 74:
this.state = 169;
 if (true) break;

case 75:
this.state = 101;
// When there are entries to convert, the user is asked, unless one of the signs has already
// decided.
if (_mapfixed.getSize()>0) { 
this.state = 77;
}else {
this.state = 100;
}if (true) break;

case 77:
this.state = 78;
parent.__c.LogImpl("011993245","[ATR IMPORT] Fixing Risk pars ["+BA.NumberToString(_mapfixed.getSize())+"]",-65281);
if (true) break;

case 78:
this.state = 87;
if (_gottafixeverything==parent.__c.False) { 
this.state = 80;
}if (true) break;

case 80:
this.state = 81;
// Brings the window to the front and waits for its complete event before opening the dialog; the
// Boolean that comes back is not used.
parent.__c.WaitFor("complete", ba, this, parent._main._bringactivewindowtofront());
this.state = 170;
return;

case 170:
this.state = 81;
_ignore = (Boolean) result[0];
// The positive button shows the desktop app name, the cancel button is blank and the negative
// button reads Smartphone App. The message lists every entry gathered in _stringrisky.
_sf = parent._main._xui.Msgbox2Async(ba,parent._loc._alize("Configuration generated by an older software version. Depending on the source, a few values might differ.")+parent.__c.CRLF+_stringrisky+parent.__c.CRLF+parent._loc._alize("Please select if it was generated by the Desktop or smartphone app"),parent._loc._alize("Old format"),parent._main._appname,"",parent._loc._alize("Smartphone App"),parent._main._xui.LoadBitmapResize(File.getDirAssets(),"downloadbox.png",(int) (48),(int) (48),parent.__c.True).getObject());
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 171;
return;

case 171:
this.state = 81;
_result = (Integer) result[0];
if (true) break;

case 81:
this.state = 86;
// -1: positive button, labelled with the desktop application name
if (_result==-1) { 
this.state = 83;
}else {
this.state = 85;
}if (true) break;

case 83:
this.state = 86;
parent.__c.LogImpl("011993256","[ATR IMPORT] User declares source is DESKTOP, no changes needed to the values.",-16776961);
 if (true) break;

// Reached for any response other than -1, so dismissing the dialog also leads to conversion.
case 85:
this.state = 86;
parent.__c.LogImpl("011993259","[ATR IMPORT] User declares source is MOBILE, changes needed to the values.",-16776961);
_gottafixeverything = parent.__c.True;
 if (true) break;

case 86:
this.state = 87;
 if (true) break;

case 87:
this.state = 98;
if (_gottafixeverything) { 
this.state = 89;
}if (true) break;

case 89:
this.state = 90;
parent.__c.LogImpl("011993268","[ATR IMPORT] Starting legacy value conversion on ["+BA.NumberToString(_mapfixed.getSize())+"] parameters...",-16776961);
if (true) break;

case 90:
this.state = 97;
step111 = 1;
limit111 = (int) (_mapfixed.getSize()-1);
_i = (int) (0) ;
this.state = 172;
if (true) break;

case 92:
this.state = 93;
// Applies each stored alternate value only when it is numeric. An empty alternate, from an unknown
// risk level, leaves the loaded value in place.
_temp_par = (de.zalvorix.wpemg.parameter)(_mapfixed.GetKeyAt(_i));
_temp_fixed_value_str = BA.ObjectToString(_mapfixed.GetValueAt(_i));
if (true) break;

case 93:
this.state = 96;
if (parent.__c.IsNumber(_temp_fixed_value_str)) { 
this.state = 95;
}if (true) break;

case 95:
this.state = 96;
parent.__c.LogImpl("011993274","[ATR IMPORT] ["+_temp_par._pnumber+"] Fixed! "+_temp_par._value_decoded+" -> "+_temp_fixed_value_str,-16776961);
_temp_par._value_decoded = _temp_fixed_value_str;
// Re-encoding keeps _value_bytes in step with _value_decoded, as in the load step.
_temp_par._value_bytes = _temp_par._valueencode(_temp_fixed_value_str);
_temp_par._value_hasbeenset = parent.__c.True;
 if (true) break;

case 96:
this.state = 173;
 if (true) break;

case 97:
this.state = 98;
 if (true) break;

case 98:
this.state = 101;
 if (true) break;

case 100:
this.state = 101;
parent.__c.LogImpl("011993282","[ATR IMPORT] Nothing to fix,proceeding",-16711936);
 if (true) break;

case 101:
this.state = 102;
 if (true) break;

case 102:
this.state = 103;
// Spinner limit pass over every parameter, including those absent from the file, run after any
// conversion.
parent.__c.LogImpl("011993287","[ATR IMPORT]  Check-set spinner limits",0);
if (true) break;

case 103:
this.state = 132;
step127 = 1;
limit127 = (int) (parent._parametri.getSize()-1);
_i = (int) (0) ;
this.state = 174;
if (true) break;

case 105:
this.state = 106;
_mypar = new de.zalvorix.wpemg.parameter();
_mypar = (de.zalvorix.wpemg.parameter)(parent._parametri.Get(_i));
_par_val = _mypar._value_decoded;
 if (true) break;

case 106:
this.state = 131;
if (_mypar._uitype.equals("spinner")) { 
this.state = 108;
}if (true) break;

case 108:
this.state = 109;
 if (true) break;

case 109:
this.state = 130;
// Non-numeric or negative values are replaced by _default when that is numeric, otherwise by 0.
// For example, an empty value with default 2 becomes 2.
if (parent.__c.IsNumber(_par_val) && !(Double.parseDouble(_par_val)<0)) { 
this.state = 119;
}else {
this.state = 111;
}if (true) break;

case 111:
this.state = 112;
 if (true) break;

case 112:
this.state = 117;
if (parent.__c.IsNumber(_mypar._default)) { 
this.state = 114;
}else {
this.state = 116;
}if (true) break;

case 114:
this.state = 117;
_par_val = _mypar._default;
 if (true) break;

case 116:
this.state = 117;
_par_val = BA.NumberToString(0);
 if (true) break;

case 117:
this.state = 130;
_mypar._value_decoded = _par_val;
_mypar._value_bytes = _mypar._valueencode(_par_val);
_mypar._value_hasbeenset = parent.__c.True;
 if (true) break;

case 119:
this.state = 120;
// Bounds are taken with False here, unlike the risk step, which used True.
_maxopt = _mypar._option_getmax(parent.__c.False);
_minopt = _mypar._option_getmin(parent.__c.False);
 if (true) break;

case 120:
this.state = 129;
// A value inside [min, max] is kept. Outside it, the value is passed to
// _option_ordinalindextovalue and the result replaces it; which bound was crossed only changes the
// log text.
if ((Double.parseDouble(_par_val)<_minopt) || (Double.parseDouble(_par_val)>_maxopt)) { 
this.state = 122;
}if (true) break;

case 122:
this.state = 123;
_ordinalval = _mypar._option_ordinalindextovalue((int)(Double.parseDouble(_par_val)));
 if (true) break;

case 123:
this.state = 128;
if (Double.parseDouble(_par_val)<_minopt) { 
this.state = 125;
}else if(Double.parseDouble(_par_val)>_maxopt) { 
this.state = 127;
}if (true) break;

case 125:
this.state = 128;
parent.__c.LogImpl("011993309","[ATR IMPORT] ["+_mypar._pnumber+"] WARNING! Out of minimum bound ["+BA.NumberToString(_minopt)+"], converting value "+_par_val+"->"+BA.NumberToString(_ordinalval),-65281);
 if (true) break;

case 127:
this.state = 128;
parent.__c.LogImpl("011993311","[ATR IMPORT] ["+_mypar._pnumber+"] WARNING! Out of maximum bound ["+BA.NumberToString(_maxopt)+"], converting value "+_par_val+"->"+BA.NumberToString(_ordinalval),-65281);
 if (true) break;

case 128:
this.state = 129;
_par_val = BA.NumberToString(_ordinalval);
_mypar._value_decoded = _par_val;
_mypar._value_bytes = _mypar._valueencode(_par_val);
_mypar._value_hasbeenset = parent.__c.True;
 if (true) break;

case 129:
this.state = 130;
 if (true) break;

case 130:
this.state = 131;
 if (true) break;

case 131:
this.state = 175;
 if (true) break;

case 132:
this.state = 165;
// Tables are cut from the whole file, not from the position of [TABLES]: _util._listcut_strings
// returns the rows between each start marker and end marker.
if (_tablesstart!=-1) { 
this.state = 134;
}if (true) break;

case 134:
this.state = 135;
parent.__c.LogImpl("011993326","[ATR IMPORT]  [TABLE] detected. Setting  values",0);
if (true) break;

case 135:
this.state = 164;
// Same split as the export: 650 with sub 0 reads the input and output tables, 651 reads one table.
// Any other id reads no table even when the marker is present.
if (parent._main_id==650 && parent._sub_id==0) { 
this.state = 137;
}else if(parent._main_id==651) { 
this.state = 155;
}if (true) break;

case 137:
this.state = 138;
// The table objects are initialized before rows are cut and imported.
parent._main._remotedevice_cnv520_tables_initialize();
_tableinputvalues = new anywheresoftware.b4a.objects.collections.List();
_tableinputvalues = parent._util._listcut_strings(_listtoimport,"[TABLE INPUT START]","[TABLE INPUT END]");
if (true) break;

case 138:
this.state = 145;
if (_tableinputvalues.IsInitialized() && _tableinputvalues.getSize()>0) { 
this.state = 140;
}if (true) break;

case 140:
this.state = 141;
if (true) break;

case 141:
this.state = 144;
step160 = 1;
limit160 = (int) (_tableinputvalues.getSize()-1);
_i = (int) (0) ;
this.state = 176;
if (true) break;

case 143:
this.state = 177;
// Logs every cut row, the section header included.
parent.__c.LogImpl("011993333",BA.ObjectToString(_tableinputvalues.Get(_i)),0);
 if (true) break;

case 144:
this.state = 145;
// first row is the section header
_tableinputvalues.RemoveAt((int) (0));
 if (true) break;

case 145:
this.state = 146;
// Runs whether or not the section was found. The logged row count is taken after the header row
// has been removed.
parent._main._tabella_input_cnv520_21ad_pnetrtu._backup_import_listval(_tableinputvalues);
parent._main._logger(parent._loc._alize("[TABLE] Input table: successfully imported")+" "+BA.NumberToString(_tableinputvalues.getSize())+" "+parent._loc._alize("rows"));
_tableoutputvalues = new anywheresoftware.b4a.objects.collections.List();
_tableoutputvalues = parent._util._listcut_strings(_listtoimport,"[TABLE OUTPUT START]","[TABLE OUTPUT END]");
if (true) break;

case 146:
this.state = 153;
if (_tableoutputvalues.IsInitialized() && _tableoutputvalues.getSize()>0) { 
this.state = 148;
}if (true) break;

case 148:
this.state = 149;
if (true) break;

case 149:
this.state = 152;
step169 = 1;
limit169 = (int) (_tableoutputvalues.getSize()-1);
_i = (int) (0) ;
this.state = 178;
if (true) break;

case 151:
this.state = 179;
parent.__c.LogImpl("011993345",BA.ObjectToString(_tableoutputvalues.Get(_i)),0);
 if (true) break;

case 152:
this.state = 153;
_tableoutputvalues.RemoveAt((int) (0));
 if (true) break;

case 153:
this.state = 164;
parent._main._tabella_output_cnv520_21ad_pnetrtu._backup_import_listval(_tableoutputvalues);
parent._main._logger(parent._loc._alize("[TABLE] Output table: successfully imported")+" "+BA.NumberToString(_tableoutputvalues.getSize())+" "+parent._loc._alize("rows"));
 if (true) break;

case 155:
this.state = 156;
parent._main._remotedevice_cnv520_tables_initialize();
_tableomnivalues = new anywheresoftware.b4a.objects.collections.List();
_tableomnivalues = parent._util._listcut_strings(_listtoimport,"[TABLE START]","[TABLE END]");
if (true) break;

case 156:
this.state = 163;
if (_tableomnivalues.IsInitialized() && _tableomnivalues.getSize()>0) { 
this.state = 158;
}if (true) break;

case 158:
this.state = 159;
if (true) break;

case 159:
this.state = 162;
step180 = 1;
limit180 = (int) (_tableomnivalues.getSize()-1);
_i = (int) (0) ;
this.state = 180;
if (true) break;

case 161:
this.state = 181;
parent.__c.LogImpl("011993359",BA.ObjectToString(_tableomnivalues.Get(_i)),0);
 if (true) break;

case 162:
this.state = 163;
_tableomnivalues.RemoveAt((int) (0));
 if (true) break;

case 163:
this.state = 164;
parent._main._tabella_omni_cnv520_21ad_tcpsl._backup_import_listval(_tableomnivalues);
parent._main._logger(parent._loc._alize("[TABLE] successfully imported")+" "+BA.NumberToString(_tableomnivalues.getSize())+" "+parent._loc._alize("rows"));
 if (true) break;

case 164:
this.state = 165;
 if (true) break;

case 165:
this.state = -1;
// Normal end: returns True even when no parameter row matched.
parent.__c.LogImpl("011993369","####################### [ATR IMPORTED] ##############################",0);
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.True);return;};
if (true) break;

// Loop test for the row loop: while _i is within the bound the next state is the loop body (14),
// otherwise the risk phase (40); case 167 advances _i. The pairs 168/169, 172/173, 174/175,
// 176/177, 178/179 and 180/181 follow the same pattern.
case 166:
this.state = 40;
if ((step21 > 0 && _i <= limit21) || (step21 < 0 && _i >= limit21)) this.state = 14;
if (true) break;

case 167:
this.state = 166;
_i = ((int)(0 + _i + step21)) ;
if (true) break;

case 168:
this.state = 75;
if ((step57 > 0 && _i <= limit57) || (step57 < 0 && _i >= limit57)) this.state = 52;
if (true) break;

case 169:
this.state = 168;
_i = ((int)(0 + _i + step57)) ;
if (true) break;

case 172:
this.state = 97;
if ((step111 > 0 && _i <= limit111) || (step111 < 0 && _i >= limit111)) this.state = 92;
if (true) break;

case 173:
this.state = 172;
_i = ((int)(0 + _i + step111)) ;
if (true) break;

case 174:
this.state = 132;
if ((step127 > 0 && _i <= limit127) || (step127 < 0 && _i >= limit127)) this.state = 105;
if (true) break;

case 175:
this.state = 174;
_i = ((int)(0 + _i + step127)) ;
if (true) break;

case 176:
this.state = 144;
if ((step160 > 0 && _i <= limit160) || (step160 < 0 && _i >= limit160)) this.state = 143;
if (true) break;

case 177:
this.state = 176;
_i = ((int)(0 + _i + step160)) ;
if (true) break;

case 178:
this.state = 152;
if ((step169 > 0 && _i <= limit169) || (step169 < 0 && _i >= limit169)) this.state = 151;
if (true) break;

case 179:
this.state = 178;
_i = ((int)(0 + _i + step169)) ;
if (true) break;

case 180:
this.state = 162;
if ((step180 > 0 && _i <= limit180) || (step180 < 0 && _i >= limit180)) this.state = 161;
if (true) break;

case 181:
this.state = 180;
_i = ((int)(0 + _i + step180)) ;
if (true) break;
            }
        }
        catch (Exception e0) {
            if (this.catchState == 0)
                throw e0;
            this.state = this.catchState;
            ba.setLastException(e0);
        }
    }
}
}
/**
 * Empty bodies. Their names and parameter types match the complete and msgbox_result events that
 * the import waits for, whose values reach it through result[0].
 */
public void  _complete(boolean _success) throws Exception{
}
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Fills blank _default fields from the defaults file named after the device ids; for example, main
 * id 650 and sub id 0 give defaults_650_0.atr in _main._defaultsfilepath. Rows use the ATR layout,
 * and a default that is already set is never replaced, so a second call changes nothing set by the
 * first. Returns False when the file cannot be read or has at most one line, and True otherwise,
 * even when no row matched.
 */
public boolean  _atr_loaddefaultsintomemory() throws Exception{
anywheresoftware.b4a.objects.collections.List _parlist = null;
String _filename = "";
String _row = "";
String[] _splits = null;
String _par_numb = "";
String _par_val = "";
de.zalvorix.wpemg.parameter _mypar = null;
int _i = 0;
_parlist = new anywheresoftware.b4a.objects.collections.List();
_filename = "";
_filename = "defaults"+"_"+BA.NumberToString(_main_id)+"_"+BA.NumberToString(_sub_id)+".atr";
// A read error is logged and leaves _parlist uninitialized, which the check below reports as
// False.
try {
_parlist = new anywheresoftware.b4a.objects.collections.List();
_parlist = File.ReadList(_main._defaultsfilepath,_filename);
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
__c.LogImpl("011796487",BA.ObjectToString(__c.LastException(ba)),0);
 };
if (_parlist.IsInitialized()==__c.False || _parlist.getSize()<=1) { 
if (true) return __c.False;
 };
// the first row is the ATR header
{
final int step13 = 1;
final int limit13 = (int) (_parlist.getSize()-1);
for (_i = (int) (1) ; (step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13); _i = ((int)(0 + _i + step13)) ) {
_row = BA.ObjectToString(_parlist.Get(_i));
_row = _row.replace(BA.ObjectToString(__c.Chr((int) (13))),"");
_splits = Regex.Split("\t",_row);
if (_splits.length>1) { 
if (_splits[(int) (0)].contains("_")) { 
_par_numb = _splits[(int) (0)].trim();
_par_val = _splits[(int) (1)];
// Uses the same _updateparnumber step with 1 as the import, before lookup.
_par_numb = _util._updateparnumber(_par_numb,(int) (1));
_mypar = new de.zalvorix.wpemg.parameter();
_mypar = _findparameter(_par_numb);
if (_mypar.IsInitialized()) { 
if (_mypar._default.trim().equalsIgnoreCase("")) { 
_mypar._default = _par_val;
 };
 };
 };
 };
 }
};
if (true) return __c.True;
return false;
}
/**
 * Sets every field to its starting value; innerInitialize calls it on each _initialize, so nothing
 * from a previously loaded file remains. Non-zero defaults include _nfc_lock_val 1, Modbus bases
 * 2001, 1200 and 1, a consecutive read limit of 20, and -1 for the io_ready flag offset and
 * minimum firmware version.
 */
public String  _class_globals() throws Exception{
_x2m = new de.zalvorix.wpemg.xml2map();
_parseddata = new anywheresoftware.b4a.objects.collections.Map();
_parametri = new anywheresoftware.b4a.objects.collections.List();
_custompars = new anywheresoftware.b4a.objects.collections.List();
_groupmap = new anywheresoftware.b4a.objects.collections.Map();
_printinitialization = __c.False;
_firmwarerev = BA.NumberToString(0);
_logger_present = __c.False;
_logoboot_present = __c.False;
_table_present = __c.False;
_trigger_unique_afterwrite_map = new anywheresoftware.b4a.objects.collections.Map();
_main_id = (int) (0);
_sub_id = (int) (0);
_txtname = "";
_atrname = "";
_offset_parameters_1 = (int) (0);
_offset_parameters_2 = (int) (0);
_offset_setpoints_1 = (int) (0);
_offset_setpoints_2 = (int) (0);
_offset_parameters_end = (int) (0);
_offset_setpoints_end = (int) (0);
_offset_crc_parameters_1 = (int) (0);
_offset_crc_parameters_2 = (int) (0);
_offset_crc_setpoints_1 = (int) (0);
_offset_crc_setpoints_2 = (int) (0);
_crctype = "";
_crcbits = (int) (0);
_nfc_lock_pid = "";
_nfc_lock_val = (int) (1);
_password_param = "";
_paramblock_littleendian = __c.False;
_last_atr_parname = "";
_dummies = "";
_has_locked_groups = __c.False;
// length in bits
_parameters_lenght = (int) (16);
_string_char_order = "";
_force_defaults = "";
_product_page = "";
_product_description = "";
_manual_download = "";
_parname_style = "";
_parval_style = "";
_fast_read_chunks = (int) (0);
_sync_word_address = (int) (0);
_sync_word_value = (int) (0);
_read_prewrite = __c.False;
_n_setpoints = (int) (0);
_log_enabled = __c.False;
_log_start = (int) (0);
_log_lenght = (int) (0);
_log_bytes_per_word = (int) (0);
_log_descriptor_lenght = (int) (0);
_log_sensor = "";
_log_eng_unit = "";
_log_linearization_min = "";
_log_linearization_max = "";
_log_decimals = "";
_log_type = "";
_log_threshold_min = "";
_log_threshold_max = "";
_log_canbereset = __c.False;
_log_step = "";
_table_name = "";
_table_start = (int) (0);
_table_group = "";
_table_switch = "";
_table_key = "";
_logo_h_start = (int) (0);
_logo_h_end = (int) (0);
_logo_v_start = (int) (0);
_logo_v_end = (int) (0);
_logo_width = (int) (0);
_logo_height = (int) (0);
_modbus_offset_parameters = (int) (2001);
_modbus_offset_setpoints = (int) (1200);
_modbus_offset_firmwarerev = (int) (1);
_modbus_max_consecutive_read = (int) (20);
_io_ready_flag_offset = (int) (-1);
_io_ready_value = (int) (0);
_io_ready_min_fw_version = (int) (-1);
return "";
}
/**
 * Debug pass over spinners that only logs three things: duplicate option values, a missing option
 * with value 0, and the first value between the smallest and largest option that no option uses.
 * Example: options 0, 1 and 3 give min 0, max 3 and a jump at 2; options 1 and 2 log a missing
 * zero but no jump. An empty option list leaves min 9999 and max -1, so only the missing zero is
 * logged.
 */
public String  _debug_checkjumps() throws Exception{
de.zalvorix.wpemg.parameter _par = null;
anywheresoftware.b4a.objects.collections.List _optlist = null;
de.zalvorix.wpemg.b4xorderedmap _mymap = null;
int _min = 0;
int _max = 0;
boolean _isthereazero = false;
int _i = 0;
de.zalvorix.wpemg.parameter._option _opt = null;
__c.LogImpl("012058625","******JUMP CONTROL STARTED******",-65281);
_par = new de.zalvorix.wpemg.parameter();
{
final anywheresoftware.b4a.BA.IterableList group2 = _parametri;
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
_par = (de.zalvorix.wpemg.parameter)(group2.Get(index2));
if (_par._uitype.equals("spinner")) { 
_optlist = new anywheresoftware.b4a.objects.collections.List();
_optlist = _par._optionlist;
_mymap = new de.zalvorix.wpemg.b4xorderedmap();
_mymap._initialize(ba);
_min = (int) (9999);
_max = (int) (-1);
_isthereazero = __c.False;
{
final int step9 = 1;
final int limit9 = (int) (_optlist.getSize()-1);
_i = (int) (0) ;
for (;(step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9) ;_i = ((int)(0 + _i + step9)) ) {
_opt = (de.zalvorix.wpemg.parameter._option)(_optlist.Get(_i));
if (_opt.VALUE_INT==0) { 
_isthereazero = __c.True;};
// Checked before the put, so every repeat use of a value after the first is reported.
if (_mymap._containskey((Object)(_opt.VALUE_INT))==__c.True) { 
__c.LogImpl("012058643","DUPLICATE DETECTED ON "+_par._pnumber+" @ "+BA.NumberToString(_opt.VALUE_INT),-16776961);
 };
_mymap._put((Object)(_opt.VALUE_INT),_opt.VALUE_STR);
if (_opt.VALUE_INT<_min) { 
_min = _opt.VALUE_INT;};
if (_opt.VALUE_INT>_max) { 
_max = _opt.VALUE_INT;};
 }
};
if (_isthereazero==__c.False) { 
__c.LogImpl("012058651","MISSING ZERO VALUE "+_par._pnumber,-16776961);};
{
final int step16 = 1;
final int limit16 = _max;
_i = _min ;
for (;(step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16) ;_i = ((int)(0 + _i + step16)) ) {
if (_mymap._containskey((Object)(_i))==__c.False) { 
__c.LogImpl("012058656","JUMP DETECTED ON "+_par._pnumber+"("+BA.NumberToString(_i)+")",-65281);
// Stops at the first gap, so further gaps in the same parameter are not logged.
if (true) break;
 };
 }
};
 };
 }
};
__c.LogImpl("012058662","******JUMP CONTROL END******",-65281);
return "";
}
/**
 * Debug pass: for each parameter, it gathers every other parameter that refers to it and compares
 * that set with the parameter's _referencedby through _util._listcompare. Keys marked "2" in the
 * result are printed inside a <referencedby> element, keys marked "1" on a separate line, and
 * parameters with neither print nothing. The nested scans grow with the square of the parameter
 * count, times each spinner's option count.
 */
public String  _debug_generatereferencelist() throws Exception{
int _i = 0;
de.zalvorix.wpemg.parameter _par = null;
anywheresoftware.b4a.objects.collections.Map _temp = null;
int _ii = 0;
de.zalvorix.wpemg.parameter _parb = null;
anywheresoftware.b4a.objects.collections.List _tolist = null;
int _j = 0;
int _t = 0;
anywheresoftware.b4a.objects.collections.Map _shouldremove = null;
String _okstring = "";
String _midstring = "";
String _k = "";
String _v = "";
__c.LogImpl("012124163","******Starting ref list generation for"+" "+_atrname+"******",0);
{
final int step4 = 1;
final int limit4 = (int) (_parametri.getSize()-1);
_i = (int) (0) ;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4) ;_i = ((int)(0 + _i + step4)) ) {
_par = new de.zalvorix.wpemg.parameter();
_par = (de.zalvorix.wpemg.parameter)(_parametri.Get(_i));
// every other parameter that refers to this one
_temp = new anywheresoftware.b4a.objects.collections.Map();
_temp.Initialize();
{
final int step7 = 1;
final int limit7 = (int) (_parametri.getSize()-1);
_ii = (int) (0) ;
for (;(step7 > 0 && _ii <= limit7) || (step7 < 0 && _ii >= limit7) ;_ii = ((int)(0 + _ii + step7)) ) {
if (_ii!=_i) { 
_parb = new de.zalvorix.wpemg.parameter();
_parb = (de.zalvorix.wpemg.parameter)(_parametri.Get(_ii));
// A hit from _util._partalksaboutme and a hit from the spinner checks below add parb only once,
// since its number is the map key.
if (_util._partalksaboutme(_parb,_par._pnumber)) { 
_temp.Put((Object)(_parb._pnumber),(Object)(""));
 };
if (_parb._uitype.equals("spinner")) { 
{
final int step14 = 1;
final int limit14 = (int) (_parb._optionlist.getSize()-1);
_j = (int) (0) ;
for (;(step14 > 0 && _j <= limit14) || (step14 < 0 && _j >= limit14) ;_j = ((int)(0 + _j + step14)) ) {
// The number is tested with a trailing [, ] or , so that P_1 does not match P_10. The two _hide
// tests do not depend on j, so a match there ends the loop on its first pass.
if (((de.zalvorix.wpemg.parameter._option)(_parb._optionlist.Get(_j))).HIDEOPT.contains(_par._pnumber+"[") || _parb._hide.contains(_par._pnumber+"]") || _parb._hide.contains(_par._pnumber+",")) { 
_temp.Put((Object)(_parb._pnumber),(Object)(""));
if (true) break;
 };
 }
};
 };
 };
 }
};
_tolist = new anywheresoftware.b4a.objects.collections.List();
_tolist.Initialize();
{
final int step25 = 1;
final int limit25 = (int) (_temp.getSize()-1);
_t = (int) (0) ;
for (;(step25 > 0 && _t <= limit25) || (step25 < 0 && _t >= limit25) ;_t = ((int)(0 + _t + step25)) ) {
_tolist.Add((Object)(BA.ObjectToString(_temp.GetKeyAt(_t))));
 }
};
_shouldremove = new anywheresoftware.b4a.objects.collections.Map();
_shouldremove = _util._listcompare(_par._referencedby,_tolist);
_okstring = "";
_midstring = "";
if (_shouldremove.IsInitialized()) { 
{
final int step36 = 1;
final int limit36 = (int) (_shouldremove.getSize()-1);
_t = (int) (0) ;
for (;(step36 > 0 && _t <= limit36) || (step36 < 0 && _t >= limit36) ;_t = ((int)(0 + _t + step36)) ) {
_k = BA.ObjectToString(_shouldremove.GetKeyAt(_t));
_v = BA.ObjectToString(_shouldremove.Get((Object)(_k)));
if (_v.equals("1")) { 
_midstring = _midstring+_k+",";
 }else if(_v.equals("2")) { 
_okstring = _okstring+_k+",";
 };
 }
};
 };
// Trims the trailing comma left by the append loop: "P_3,P_7," becomes "P_3,P_7".
if (_okstring.endsWith(",")) { 
_okstring = _okstring.substring((int) (0),_okstring.length()-1);
 };
if (_midstring.endsWith(",")) { 
_midstring = _midstring.substring((int) (0),_midstring.length()-1);
 };
if (_okstring.equals("") == false || _midstring.equals("") == false) { 
__c.LogImpl("012124224","-----------"+_par._pnumber+":",0);};
if (_okstring.equals("") == false) { 
__c.LogImpl("012124227","<referencedby>"+_okstring+"</referencedby>",-16414464);};
if (_midstring.equals("") == false) { 
__c.LogImpl("012124228",_midstring,-3670007);};
 }
};
__c.LogImpl("012124260","************DONE************",0);
return "";
}
/**
 * Linear lookup by exact, case-sensitive number, in _parametri first and then in _custompars. An
 * XML parameter therefore hides a custom one with the same number, and the first of any duplicates
 * wins; callers must test IsInitialized on the result.
 */
public de.zalvorix.wpemg.parameter  _findparameter(String _parameternumber) throws Exception{
int _i = 0;
de.zalvorix.wpemg.parameter _temppar = null;
{
final int step1 = 1;
final int limit1 = (int) (_parametri.getSize()-1);
_i = (int) (0) ;
for (;(step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1) ;_i = ((int)(0 + _i + step1)) ) {
_temppar = new de.zalvorix.wpemg.parameter();
_temppar = (de.zalvorix.wpemg.parameter)(_parametri.Get(_i));
if ((_temppar._pnumber).equals(_parameternumber)) { 
if (true) return _temppar;};
 }
};
// not found: an uninitialized parameter is returned
if (_custompars.IsInitialized()==__c.False || _custompars.getSize()<=0) { 
if (true) return new de.zalvorix.wpemg.parameter();
 };
{
final int step9 = 1;
final int limit9 = (int) (_custompars.getSize()-1);
_i = (int) (0) ;
for (;(step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9) ;_i = ((int)(0 + _i + step9)) ) {
_temppar = new de.zalvorix.wpemg.parameter();
_temppar = (de.zalvorix.wpemg.parameter)(_custompars.Get(_i));
if ((_temppar._pnumber).equals(_parameternumber)) { 
if (true) return _temppar;};
 }
};
if (true) return new de.zalvorix.wpemg.parameter();
return null;
}
/**
 * Rebuilds _groupmap from scratch. Each parameter in _parametri is appended, in list order, to the
 * list stored under its trimmed _pgroup, so " Main" and "Main" share one entry. Values are raw
 * java.util.List objects, so readers must wrap them again, and custom parameters are not included.
 */
public String  _generategroupmap() throws Exception{
de.zalvorix.wpemg.parameter _par = null;
anywheresoftware.b4a.objects.collections.List _objectlist = null;
String _themap = "";
_groupmap.Initialize();
_par = new de.zalvorix.wpemg.parameter();
{
final anywheresoftware.b4a.BA.IterableList group3 = _parametri;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_par = (de.zalvorix.wpemg.parameter)(group3.Get(index3));
_themap = _par._pgroup.trim();
if (_groupmap.ContainsKey((Object)(_themap))) { 
_objectlist = new anywheresoftware.b4a.objects.collections.List();
// The stored raw list is wrapped and appended to; the put then stores the same list object again.
_objectlist = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) _groupmap.Get((Object)(_themap)));
_objectlist.Add((Object)(_par));
_groupmap.Put((Object)(_themap),(Object)(_objectlist.getObject()));
 }else {
_objectlist = new anywheresoftware.b4a.objects.collections.List();
_objectlist.Initialize();
_objectlist.Add((Object)(_par));
_groupmap.Put((Object)(_themap),(Object)(_objectlist.getObject()));
 };
 }
};
return "";
}
/**
 * Lists the parameters whose number starts with the prefix as "[number] name", in list order, for
 * example "[P_3] Level". In variable mode spinners, ip fields and string types are left out. A
 * prefix of "P_" does not match SP_ entries, since startsWith tests from the first character.
 */
public anywheresoftware.b4a.objects.collections.List  _getformattedparlist(String _parprefix,boolean _isvariablemode) throws Exception{
de.zalvorix.wpemg.parameter _par = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.List _outlist = null;
_par = new de.zalvorix.wpemg.parameter();
_i = 0;
_outlist = new anywheresoftware.b4a.objects.collections.List();
_outlist.Initialize();
{
final int step4 = 1;
final int limit4 = (int) (_parametri.getSize()-1);
_i = (int) (0) ;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4) ;_i = ((int)(0 + _i + step4)) ) {
_par = new de.zalvorix.wpemg.parameter();
_par = (de.zalvorix.wpemg.parameter)(_parametri.Get(_i));
if (_par!= null && _par.IsInitialized()) { 
if (_par._pnumber.startsWith(_parprefix)) { 
if (_isvariablemode==__c.True) { 
if (_par._uitype.equals("spinner")==__c.False && _par._uitype.equals("ip")==__c.False && _par._isstringtype()==__c.False) { 
_outlist.Add((Object)("["+_par._pnumber+"]"+" "+_par._pname));
 };
 }else {
_outlist.Add((Object)("["+_par._pnumber+"]"+" "+_par._pname));
 };
 };
 };
 }
};
if (true) return _outlist;
return null;
}
/**
 * Returns new parameter objects, in the order of _parametri, that carry only the five value
 * fields; every other field keeps the parameter class's starting value. The fields are assigned
 * directly, so any mutable object among them is shared with the original, while assigning a new
 * value to a field of the copy leaves the original untouched.
 */
public anywheresoftware.b4a.objects.collections.List  _getparametrilistcheapcopy() throws Exception{
anywheresoftware.b4a.objects.collections.List _outlist = null;
de.zalvorix.wpemg.parameter _par = null;
de.zalvorix.wpemg.parameter _mynewpar = null;
_outlist = new anywheresoftware.b4a.objects.collections.List();
_outlist.Initialize();
_par = new de.zalvorix.wpemg.parameter();
{
final anywheresoftware.b4a.BA.IterableList group3 = _parametri;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_par = (de.zalvorix.wpemg.parameter)(group3.Get(index3));
_mynewpar = new de.zalvorix.wpemg.parameter();
_mynewpar._value_bytes = _par._value_bytes;
_mynewpar._value_decoded = _par._value_decoded;
_mynewpar._value_hasbeenset = _par._value_hasbeenset;
_mynewpar._value_hasbeenmodified = _par._value_hasbeenmodified;
_mynewpar._value_new = _par._value_new;
_outlist.Add((Object)(_mynewpar));
 }
};
if (true) return _outlist;
return null;
}
/**
 * Register address of a parameter. An initialized parameter with a non-empty _mbaddress returns
 * that number. Otherwise L_ numbers return -1, and other numbers are computed from their index,
 * the registers per parameter and a base: _modbus_offset_setpoints for SP_,
 * _modbus_offset_parameters for P_, and 0 for any other prefix.
 */
public int  _getparoffset(String _parnumber) throws Exception{
de.zalvorix.wpemg.parameter _tempparameter = null;
int _offsetbase = 0;
int _param_lenght_ben = 0;
_tempparameter = new de.zalvorix.wpemg.parameter();
_tempparameter = _findparameter(_parnumber);
if (_tempparameter!= null && _tempparameter.IsInitialized() && _tempparameter._mbaddress.equals("")==__c.False) { 
if (true) return (int)(Double.parseDouble(_tempparameter._mbaddress));
 };
if (_parnumber.startsWith("L_")) { 
if (_tempparameter._mbaddress.equals("")==__c.False) { 
if (true) return (int)(Double.parseDouble(_tempparameter._mbaddress));
 }else {
if (true) return (int) (-1);
 };
 };
_offsetbase = (int) (0);
if (_parnumber.startsWith("SP_")) { 
_offsetbase = _modbus_offset_setpoints;
 }else if(_parnumber.startsWith("P_")) { 
_offsetbase = _modbus_offset_parameters;
 };
// registers per parameter (length is in bits, 16 per register)
_param_lenght_ben = (int) ((_parameters_lenght/(double)16));
// Example: with length 16 and base 2001, if _getparintnumber gives 5 for P_5, the result is
// (5-1)*1+2001 = 2005; a length of 32 gives 2 registers per parameter and 2009. The division
// result is truncated by the int cast, so a length of 24 still counts as one register.
if (true) return (int) (((_util._getparintnumber(_parnumber)-1)*_param_lenght_ben)+_offsetbase);
return 0;
}
/**
 * Loads the device description in order. It resets all fields, reads the file (through
 * _crypt._decryptfile for .xmlnot), parses it with xml2map and reads the nfcvdevice map. It then
 * reads the eeprom map and the optional crc, datalog, table and logo maps, and finally builds the
 * parameters and the group map. Unknown keys are skipped, and numeric settings are stored only
 * when IsNumber accepts them, so a bad value keeps its default.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _directory,String _filename) throws Exception{
// Must come first: the reset inside it would otherwise wipe the values parsed below.
innerInitialize(_ba);
String _filecontent = "";
anywheresoftware.b4a.objects.collections.Map _nfcdevice = null;
anywheresoftware.b4a.objects.collections.Map _eeprom = null;
String _thiskey = "";
String _thestring = "";
String _thekey = "";
anywheresoftware.b4a.objects.collections.Map _thecrc = null;
anywheresoftware.b4a.objects.collections.Map _thelog = null;
anywheresoftware.b4a.objects.collections.Map _thetable = null;
anywheresoftware.b4a.objects.collections.Map _thelogo = null;
anywheresoftware.b4a.objects.collections.List _parlist = null;
int _i = 0;
_x2m._initialize(ba);
_filecontent = "";
if (_filename.endsWith(".xmlnot")) { 
_filecontent = _crypt._decryptfile(_filename,_directory);
 }else {
_filecontent = File.ReadString(_directory,_filename);
 };
_parseddata = _x2m._parse(_filecontent);
if (_printinitialization) { 
__c.LogImpl("011141133","================NFCDEVICE===============",0);};
_nfcdevice = new anywheresoftware.b4a.objects.collections.Map();
_nfcdevice = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _parseddata.Get((Object)("nfcvdevice")));
_thiskey = "";
{
final anywheresoftware.b4a.BA.IterableList group8 = _nfcdevice.Keys();
final int groupLen8 = group8.getSize()
;int index8 = 0;
;
for (; index8 < groupLen8;index8++){
_thiskey = BA.ObjectToString(group8.Get(index8));
if (_printinitialization) { 
__c.LogImpl("011141136","\t"+_thiskey+"\t"+"\t"+"="+BA.ObjectToString(_nfcdevice.Get((Object)(_thiskey))),0);};
// mainid and subid may be plain numbers or comma lists; for a list the first item is used, so
// "651,652" gives 651.
switch (BA.switchObjectToInt(_thiskey,"txtname","mainid","subid","atrdevice")) {
case 0: {
_txtname = BA.ObjectToString(_nfcdevice.Get((Object)(_thiskey)));
 break; }
case 1: {
if (__c.IsNumber(BA.ObjectToString(_nfcdevice.Get((Object)(_thiskey))))) { 
_main_id = (int) (BA.ObjectToNumber(_nfcdevice.Get((Object)(_thiskey))));
 }else {
_thestring = BA.ObjectToString(_nfcdevice.Get((Object)(_thiskey)));
_main_id = (int)(Double.parseDouble(Regex.Split(",",_thestring)[(int) (0)]));
 };
 break; }
case 2: {
if (__c.IsNumber(BA.ObjectToString(_nfcdevice.Get((Object)(_thiskey))))) { 
_sub_id = (int) (BA.ObjectToNumber(_nfcdevice.Get((Object)(_thiskey))));
 }else {
_thestring = BA.ObjectToString(_nfcdevice.Get((Object)(_thiskey)));
_sub_id = (int)(Double.parseDouble(Regex.Split(",",_thestring)[(int) (0)]));
 };
 break; }
case 3: {
_atrname = BA.ObjectToString(_nfcdevice.Get((Object)(_thiskey)));
 break; }
}
;
 }
};
if (_printinitialization) { 
__c.LogImpl("011141160","================EEPROM===============",0);};
_eeprom = new anywheresoftware.b4a.objects.collections.Map();
_eeprom = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _nfcdevice.Get((Object)("eeprom")));
_thiskey = "";
{
final anywheresoftware.b4a.BA.IterableList group17 = _eeprom.Keys();
final int groupLen17 = group17.getSize()
;int index17 = 0;
;
for (; index17 < groupLen17;index17++){
_thiskey = BA.ObjectToString(group17.Get(index17));
if (_printinitialization) { 
__c.LogImpl("011141163","\t"+_thiskey+"\t"+"\t"+"="+BA.ObjectToString(_eeprom.Get((Object)(_thiskey))),0);};
// EEPROM keys are lowercased before matching, and most settings accept several spellings. For
// example, parameters_start, offset_parameters_1, offset_start_parameters and
// offset_parameters_start all set _offset_parameters_1. lenght, nblocks and idmethod are matched
// but have no case, so they change nothing.
switch (BA.switchObjectToInt(_thiskey.toLowerCase(Common.stringLocale),"lenght","nblocks","idmethod","parameters_start","offset_parameters_1","offset_start_parameters","offset_parameters_start","parameters_end","offset_end_parameters","offset_parameters_end","offset_backup","offset_parameters_2","offset_parameters_backup","setp_start","offset_setpoints_1","offset_setpoints_start","setp_end","offset_end_setpoints","offset_setpoints_end","offset_setp_backup","offset_setpoints_2","offset_setpoints_backup","nfclock","nfclock_pid","nfclock_val","passwordparam","paramblocklittleendian","lastatrparname","dummies","haslockedgroups","parameters_lenght","string_char_order","force_defaults","productpage","manual","io_ready_flag_offset","io_ready_value","io_ready_min_fw_version","parname_style","parval_style","fastreadchunks","syncwordaddress","synckey","readprewrite","modbus_offset_parameters","modbus_offset_setpoints","number_of_setpoints")) {
case 3: 
case 4: 
case 5: 
case 6: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_offset_parameters_1 = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 7: 
case 8: 
case 9: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_offset_parameters_end = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 10: 
case 11: 
case 12: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_offset_parameters_2 = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 13: 
case 14: 
case 15: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_offset_setpoints_1 = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 16: 
case 17: 
case 18: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_offset_setpoints_end = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 19: 
case 20: 
case 21: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_offset_setpoints_2 = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 22: 
case 23: {
_nfc_lock_pid = BA.ObjectToString(_eeprom.Get((Object)(_thiskey)));
 break; }
case 24: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_nfc_lock_val = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 25: {
_password_param = BA.ObjectToString(_eeprom.Get((Object)(_thiskey)));
 break; }
case 26: {
if (BA.ObjectToString(_eeprom.Get((Object)(_thiskey))).toLowerCase(Common.stringLocale).equals("true")) { 
_paramblock_littleendian = __c.True;}
else {
_paramblock_littleendian = __c.False;};
 break; }
case 27: {
_last_atr_parname = BA.ObjectToString(_eeprom.Get((Object)(_thiskey)));
 break; }
case 28: {
_dummies = BA.ObjectToString(_eeprom.Get((Object)(_thiskey)));
 break; }
case 29: {
if (BA.ObjectToString(_eeprom.Get((Object)(_thiskey))).toLowerCase(Common.stringLocale).equals("true")) { 
_has_locked_groups = __c.True;}
else {
_has_locked_groups = __c.False;};
 break; }
case 30: {
// Unlike the other numbers, a non-numeric length sets 16 instead of keeping the current value.
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_parameters_lenght = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));}
else {
_parameters_lenght = (int) (16);};
 break; }
case 31: {
_string_char_order = BA.ObjectToString(_eeprom.Get((Object)(_thiskey)));
 break; }
case 32: {
_force_defaults = BA.ObjectToString(_eeprom.Get((Object)(_thiskey)));
 break; }
case 33: {
_product_page = BA.ObjectToString(_eeprom.Get((Object)(_thiskey)));
 break; }
case 34: {
_manual_download = BA.ObjectToString(_eeprom.Get((Object)(_thiskey)));
 break; }
case 35: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_io_ready_flag_offset = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 36: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_io_ready_value = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 37: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_io_ready_min_fw_version = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 38: {
_parname_style = BA.ObjectToString(_eeprom.Get((Object)(_thiskey)));
 break; }
case 39: {
_parval_style = BA.ObjectToString(_eeprom.Get((Object)(_thiskey)));
 break; }
case 40: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_fast_read_chunks = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 41: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_sync_word_address = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 42: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_sync_word_value = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
case 43: {
// Only the text false, in any case, turns this off; an empty value or any other text turns it on.
if (BA.ObjectToString(_eeprom.Get((Object)(_thiskey))).toLowerCase(Common.stringLocale).equals("false")) { 
_read_prewrite = __c.False;}
else {
_read_prewrite = __c.True;};
 break; }
case 44: {
// A non-numeric Modbus base is reported through _main._logger, and the current base is kept.
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_modbus_offset_parameters = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));}
else {
_main._logger(_loc._alize("!!CONFIGURATION ERROR: MODBUS_OFFSET_PARAMETERS!!"));};
 break; }
case 45: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_modbus_offset_setpoints = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));}
else {
_main._logger(_loc._alize("!!CONFIGURATION ERROR: MODBUS_OFFSET_SETPOINTS!!"));};
 break; }
case 46: {
if (__c.IsNumber(BA.ObjectToString(_eeprom.Get((Object)(_thiskey))))) { 
_n_setpoints = (int) (BA.ObjectToNumber(_eeprom.Get((Object)(_thiskey))));};
 break; }
}
;
 }
};
if (_printinitialization) { 
__c.LogImpl("011141279","================CRC===============",0);};
// crc keys are matched as written, without the lowercasing applied to eeprom keys.
if (_eeprom.ContainsKey((Object)("crc"))) { 
_thecrc = new anywheresoftware.b4a.objects.collections.Map();
_thecrc = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _eeprom.Get((Object)("crc")));
_thekey = "";
{
final anywheresoftware.b4a.BA.IterableList group68 = _thecrc.Keys();
final int groupLen68 = group68.getSize()
;int index68 = 0;
;
for (; index68 < groupLen68;index68++){
_thekey = BA.ObjectToString(group68.Get(index68));
if (_printinitialization) { 
__c.LogImpl("011141283","\t"+_thekey+"\t"+"\t"+"="+BA.ObjectToString(_thecrc.Get((Object)(_thekey))),0);};
switch (BA.switchObjectToInt(_thekey,"crcstart","par_crc","offset_crc_parameters_1","offset_parameters_crc","crcbackup","par_backup_crc","offset_crc_parameters_2","offset_parameters_crc_backup","setp_crc","offset_crc_setpoints_1","offset_setpoints_crc","setp_backup_crc","offset_crc_setpoints_2","offset_setpoints_crc_backup","crctype","crcbits")) {
case 0: 
case 1: 
case 2: 
case 3: {
if (__c.IsNumber(BA.ObjectToString(_thecrc.Get((Object)(_thekey))))) { 
_offset_crc_parameters_1 = (int) (BA.ObjectToNumber(_thecrc.Get((Object)(_thekey))));};
 break; }
case 4: 
case 5: 
case 6: 
case 7: {
if (__c.IsNumber(BA.ObjectToString(_thecrc.Get((Object)(_thekey))))) { 
_offset_crc_parameters_2 = (int) (BA.ObjectToNumber(_thecrc.Get((Object)(_thekey))));};
 break; }
case 8: 
case 9: 
case 10: {
if (__c.IsNumber(BA.ObjectToString(_thecrc.Get((Object)(_thekey))))) { 
_offset_crc_setpoints_1 = (int) (BA.ObjectToNumber(_thecrc.Get((Object)(_thekey))));};
 break; }
case 11: 
case 12: 
case 13: {
if (__c.IsNumber(BA.ObjectToString(_thecrc.Get((Object)(_thekey))))) { 
_offset_crc_setpoints_2 = (int) (BA.ObjectToNumber(_thecrc.Get((Object)(_thekey))));};
 break; }
case 14: {
_crctype = BA.ObjectToString(_thecrc.Get((Object)(_thekey)));
 break; }
case 15: {
if (__c.IsNumber(BA.ObjectToString(_thecrc.Get((Object)(_thekey))))) { 
_crcbits = (int) (BA.ObjectToNumber(_thecrc.Get((Object)(_thekey))));};
 break; }
}
;
 }
};
 };
// A datalog, table or logo block sets its presence flag even when it holds no known key.
if (_eeprom.ContainsKey((Object)("datalog"))) { 
_logger_present = __c.True;
_thelog = new anywheresoftware.b4a.objects.collections.Map();
_thelog = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _eeprom.Get((Object)("datalog")));
_thekey = "";
{
final anywheresoftware.b4a.BA.IterableList group83 = _thelog.Keys();
final int groupLen83 = group83.getSize()
;int index83 = 0;
;
for (; index83 < groupLen83;index83++){
_thekey = BA.ObjectToString(group83.Get(index83));
if (_printinitialization) { 
__c.LogImpl("011141306","\t"+_thekey+"\t"+"\t"+"="+BA.ObjectToString(_thelog.Get((Object)(_thekey))),0);};
switch (BA.switchObjectToInt(_thekey,"logenabled","logstart","loglenght","bytesperword","logdescriptor_lenght","logsensor","logengunit","loglinearizationmin","loglinearizationmax","logdecimals","logtype","min_threshold","max_threshold","logcanbereset","logstep")) {
case 0: {
if (BA.ObjectToString(_thelog.Get((Object)(_thekey))).toLowerCase(Common.stringLocale).equals("true")) { 
_log_enabled = __c.True;}
else {
_log_enabled = __c.False;};
 break; }
case 1: {
if (__c.IsNumber(BA.ObjectToString(_thelog.Get((Object)(_thekey))))) { 
_log_start = (int) (BA.ObjectToNumber(_thelog.Get((Object)(_thekey))));};
 break; }
case 2: {
if (__c.IsNumber(BA.ObjectToString(_thelog.Get((Object)(_thekey))))) { 
_log_lenght = (int) (BA.ObjectToNumber(_thelog.Get((Object)(_thekey))));};
 break; }
case 3: {
if (__c.IsNumber(BA.ObjectToString(_thelog.Get((Object)(_thekey))))) { 
_log_bytes_per_word = (int) (BA.ObjectToNumber(_thelog.Get((Object)(_thekey))));};
 break; }
case 4: {
if (__c.IsNumber(BA.ObjectToString(_thelog.Get((Object)(_thekey))))) { 
_log_descriptor_lenght = (int) (BA.ObjectToNumber(_thelog.Get((Object)(_thekey))));};
 break; }
case 5: {
_log_sensor = BA.ObjectToString(_thelog.Get((Object)(_thekey)));
 break; }
case 6: {
_log_eng_unit = BA.ObjectToString(_thelog.Get((Object)(_thekey)));
 break; }
case 7: {
_log_linearization_min = BA.ObjectToString(_thelog.Get((Object)(_thekey)));
 break; }
case 8: {
_log_linearization_max = BA.ObjectToString(_thelog.Get((Object)(_thekey)));
 break; }
case 9: {
_log_decimals = BA.ObjectToString(_thelog.Get((Object)(_thekey)));
 break; }
case 10: {
_log_type = BA.ObjectToString(_thelog.Get((Object)(_thekey)));
 break; }
case 11: {
_log_threshold_min = BA.ObjectToString(_thelog.Get((Object)(_thekey)));
 break; }
case 12: {
_log_threshold_max = BA.ObjectToString(_thelog.Get((Object)(_thekey)));
 break; }
case 13: {
if (BA.ObjectToString(_thelog.Get((Object)(_thekey))).toLowerCase(Common.stringLocale).equals("true")) { 
_log_canbereset = __c.True;}
else {
_log_canbereset = __c.False;};
 break; }
case 14: {
_log_step = BA.ObjectToString(_thelog.Get((Object)(_thekey)));
 break; }
}
;
 }
};
 };
if (_eeprom.ContainsKey((Object)("table"))) { 
_table_present = __c.True;
_thetable = new anywheresoftware.b4a.objects.collections.Map();
_thetable = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _eeprom.Get((Object)("table")));
_thekey = "";
{
final anywheresoftware.b4a.BA.IterableList group95 = _thetable.Keys();
final int groupLen95 = group95.getSize()
;int index95 = 0;
;
for (; index95 < groupLen95;index95++){
_thekey = BA.ObjectToString(group95.Get(index95));
if (_printinitialization) { 
__c.LogImpl("011141357","\t"+_thekey+"\t"+"\t"+"="+BA.ObjectToString(_thetable.Get((Object)(_thekey))),0);};
switch (BA.switchObjectToInt(_thekey,"table_name","table_group","table_switch","table_key","table_start")) {
case 0: {
_table_name = BA.ObjectToString(_thetable.Get((Object)(_thekey)));
 break; }
case 1: {
_table_group = BA.ObjectToString(_thetable.Get((Object)(_thekey)));
 break; }
case 2: {
_table_switch = BA.ObjectToString(_thetable.Get((Object)(_thekey)));
 break; }
case 3: {
_table_key = BA.ObjectToString(_thetable.Get((Object)(_thekey)));
 break; }
case 4: {
if (__c.IsNumber(BA.ObjectToString(_thetable.Get((Object)(_thekey))))) { 
_table_start = (int) (BA.ObjectToNumber(_thetable.Get((Object)(_thekey))));};
 break; }
}
;
 }
};
 };
if (_eeprom.ContainsKey((Object)("logo"))) { 
_logoboot_present = __c.True;
_thelogo = new anywheresoftware.b4a.objects.collections.Map();
_thelogo = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _eeprom.Get((Object)("logo")));
_thekey = "";
{
final anywheresoftware.b4a.BA.IterableList group108 = _thelogo.Keys();
final int groupLen108 = group108.getSize()
;int index108 = 0;
;
for (; index108 < groupLen108;index108++){
_thekey = BA.ObjectToString(group108.Get(index108));
if (_printinitialization) { 
__c.LogImpl("011141378","\t"+_thekey+"\t"+"\t"+"="+BA.ObjectToString(_thelogo.Get((Object)(_thekey))),0);};
switch (BA.switchObjectToInt(_thekey,"logo_h_start","logo_h_end","logo_v_start","logo_v_end","logo_width","logo_height")) {
case 0: {
if (__c.IsNumber(BA.ObjectToString(_thelogo.Get((Object)(_thekey))))) { 
_logo_h_start = (int) (BA.ObjectToNumber(_thelogo.Get((Object)(_thekey))));};
 break; }
case 1: {
if (__c.IsNumber(BA.ObjectToString(_thelogo.Get((Object)(_thekey))))) { 
_logo_h_end = (int) (BA.ObjectToNumber(_thelogo.Get((Object)(_thekey))));};
 break; }
case 2: {
if (__c.IsNumber(BA.ObjectToString(_thelogo.Get((Object)(_thekey))))) { 
_logo_v_start = (int) (BA.ObjectToNumber(_thelogo.Get((Object)(_thekey))));};
 break; }
case 3: {
if (__c.IsNumber(BA.ObjectToString(_thelogo.Get((Object)(_thekey))))) { 
_logo_v_end = (int) (BA.ObjectToNumber(_thelogo.Get((Object)(_thekey))));};
 break; }
case 4: {
if (__c.IsNumber(BA.ObjectToString(_thelogo.Get((Object)(_thekey))))) { 
_logo_width = (int) (BA.ObjectToNumber(_thelogo.Get((Object)(_thekey))));};
 break; }
case 5: {
if (__c.IsNumber(BA.ObjectToString(_thelogo.Get((Object)(_thekey))))) { 
_logo_height = (int) (BA.ObjectToNumber(_thelogo.Get((Object)(_thekey))));};
 break; }
}
;
 }
};
 };
_trigger_unique_afterwrite_map.Initialize();
_parametri.Initialize();
_parlist = new anywheresoftware.b4a.objects.collections.List();
_parlist = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) _eeprom.Get((Object)("parameter")));
if (_printinitialization) { 
__c.LogImpl("011141403",BA.NumberToString(_parlist.getSize())+"parametri totali",0);};
{
// All eeprom settings are read before the first parameter is built, because _parseparameter copies
// _parameters_lenght and _string_char_order into each parameter.
final int step144 = 1;
final int limit144 = (int) (_parlist.getSize()-1);
for (_i = (int) (0) ; (step144 > 0 && _i <= limit144) || (step144 < 0 && _i >= limit144); _i = ((int)(0 + _i + step144)) ) {
_parseparameter((anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _parlist.Get(_i)));
 }
};
_generategroupmap();
return "";
}
/**
 * Adds the device-wide length, and the character order when it is set, to the parameter's own map
 * before initializing it; the caller's map is changed in place. The new parameter goes to the end
 * of _parametri, which fixes its position for lookup, export and grouping.
 */
public String  _parseparameter(anywheresoftware.b4a.objects.collections.Map _theparameter) throws Exception{
de.zalvorix.wpemg.parameter _mynewpar = null;
_mynewpar = new de.zalvorix.wpemg.parameter();
_theparameter.Put((Object)("parameters_lenght"),(Object)(_parameters_lenght));
if (_string_char_order.equals("") == false) { 
_theparameter.Put((Object)("string_char_order"),(Object)(_string_char_order));};
_mynewpar._initialize(ba,_theparameter);
_parametri.Add((Object)(_mynewpar));
return "";
}
/**
 * Returns the parameter objects themselves, not copies, from _parametri whose
 * _value_hasbeenmodified is set, in list order; custom parameters are not scanned.
 */
public anywheresoftware.b4a.objects.collections.List  _previewmodified() throws Exception{
de.zalvorix.wpemg.parameter _par = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.List _outlist = null;
_par = new de.zalvorix.wpemg.parameter();
_i = 0;
_outlist = new anywheresoftware.b4a.objects.collections.List();
_outlist.Initialize();
{
final int step3 = 1;
final int limit3 = (int) (_parametri.getSize()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3)) ) {
_par = new de.zalvorix.wpemg.parameter();
_par = (de.zalvorix.wpemg.parameter)(_parametri.Get(_i));
if (_par._value_hasbeenmodified) { 
_outlist.Add((Object)(_par));
 };
 }
};
if (true) return _outlist;
return null;
}
/**
 * Reverts a parameter through _resetchanges. Then, when _trigger_uponreset names a sub, main is
 * asked to run that sub with the parameter as argument.
 */
public String  _resetparameter(String _parametrinumber) throws Exception{
de.zalvorix.wpemg.parameter _par = null;
_par = new de.zalvorix.wpemg.parameter();
_par = _findparameter(_parametrinumber);
_par._resetchanges();
if (_par._trigger_uponreset.equals("")==__c.False) { 
// CallSubDelayed2 queues the call, so the trigger runs after the current event finishes, not
// inside this method.
__c.CallSubDelayed2(ba,(Object)(_main.getObject()),_par._trigger_uponreset,(Object)(_par));};
return "";
}
/**
 * Returns the numbers of parameters whose minimum, maximum, decimals, hide or readonly text
 * contains the given number. It is a plain substring test: P_1 also matches text that mentions
 * P_12, and the parameter itself is included if its own fields name it.
 */
public anywheresoftware.b4a.objects.collections.List  _whotalksaboutme(String _pnumber) throws Exception{
de.zalvorix.wpemg.parameter _par = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.List _outlist = null;
_par = new de.zalvorix.wpemg.parameter();
_i = 0;
_outlist = new anywheresoftware.b4a.objects.collections.List();
_outlist.Initialize();
{
final int step4 = 1;
final int limit4 = (int) (_parametri.getSize()-1);
_i = (int) (0) ;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4) ;_i = ((int)(0 + _i + step4)) ) {
_par = new de.zalvorix.wpemg.parameter();
_par = (de.zalvorix.wpemg.parameter)(_parametri.Get(_i));
if (_par._minimum.contains(_pnumber) || _par._maximum.contains(_pnumber) || _par._pdecimals.contains(_pnumber) || _par._hide.contains(_pnumber) || _par._readonly.contains(_pnumber)) { 
_outlist.Add((Object)(_par._pnumber));
 };
 }
};
if (true) return _outlist;
return null;
}
/**
 * Records the sender and reports every name as not found, so no method here is run through this
 * delegator.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}

/**
 * Returns os.name, except on Windows, where it runs cmd /c ver and looks for a 10.0.<build>
 * number. A build of 22000 or more gives "Windows 11": output containing 10.0.22631 yields that
 * name, while 10.0.19045 keeps os.name. Any failure while starting or reading the process is
 * swallowed and os.name is returned. _atr_exportbackup calls it by name for the header.
 */
public String GetOSName() {
        String osName = System.getProperty("os.name", "");

        try {
            if (osName.toLowerCase().contains("windows")) {
                // Ottieni la versione di Windows usando il comando CMD
                Process process = new ProcessBuilder("cmd", "/c", "ver").start();
                java.io.BufferedReader reader = new java.io.BufferedReader(
                    new java.io.InputStreamReader(process.getInputStream()));
                
                StringBuilder output = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line);
                }
                // Waits for the process only after its output has been read to the end, so a full
                // output buffer cannot block the process while this method waits.
                process.waitFor();

                // Cerca il numero di build dai risultati del comando
                java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("10\\.0\\.(\\d+)").matcher(output.toString());
                if (matcher.find()) {
                    int buildNumber = Integer.parseInt(matcher.group(1));
                    if (buildNumber >= 22000) {
                        return "Windows 11";
                    } else {
                        return osName;
                    }
                } else {
                    return osName; // Ritorna il nome di Windows standard se non riesce a rilevare la build
                }
            }
        } catch (Exception ignored) {
        }

        return osName;
    }
}
