package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import javafx.application.Application;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;

public class main extends Application {

    public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
    public static B4XViewWrapper.XUI _xui;
    public static device _connecteddevice;
    public static valueparsing _valueparsing;

    // Resumable sub that draws the displayed and modified values of a parameter field
    // onto the views found beneath a wrapper.
    public static class ResumableSub_Field_DrawValue extends BA.ResumableSub {
        public ResumableSub_Field_DrawValue(main parent, B4XViewWrapper _p, parameter _par) {
            this.parent = parent;
            this._p = _p;
            this._par = _par;
        }
        main parent;
        B4XViewWrapper _p;
        parameter _par;
        B4XViewWrapper _n = null;
        b4xfloattextfield _tempp = null;
        String _value_red = "";
        String _value_new = "";
        String _myfieldtag = "";
        String[] _splitvals = null;
        LabelWrapper _l = null;
        ComboBoxWrapper _c = null;
        boolean _modified = false;
        int _value2set_int = 0;
        String _value2set_string = "";
        int _value2set_int_mod = 0;
        String _value2set_string_mod = "";
        int _setindx = 0;
        int _i = 0;
        parameter._option _oneoption = null;
        int _value2set_int_def = 0;
        String _value2set_string_def = "";
        String _pmin = "";
        String _pdecs = "";
        parameter _minpar = null;
        String _minval = "";
        String _pmax = "";
        parameter _maxpar = null;
        String _maxval = "";
        String _parsed = "";
        BA.IterableList group2;
        int index2;
        int groupLen2;
        int step56;
        int limit56;
        int step61;
        int limit61;
        int step68;
        int limit68;
        int step77;
        int limit77;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            while (true) {
switch (this.state) {
case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
if (!_par._value_hasbeenset) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// A parameter whose value was never set ends the whole sub here, so no view beneath the wrapper is
// touched.
if (true) return ;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
// iterate over every view beneath the wrapper
this.state = 169;
_n = new B4XViewWrapper();
group2 = _p.GetAllViewsRecursive();
index2 = 0;
groupLen2 = group2.getSize();
this.state = 170;
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 41;
if (_n.getTag() instanceof b4xfloattextfield) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 40;
// The UI type is compared in lower case, so "IP" and "IpString" also take the octet path.
if (!_par._uitype.toLowerCase(Common.stringLocale).equals("ip") && !_par._uitype.toLowerCase(Common.stringLocale).equals("ipstring")) { 
this.state = 15;
}else {
this.state = 23;
}if (true) break;

case 15:
this.state = 16;
_tempp = (b4xfloattextfield) (_n.getTag());
_value_red = _par._getdisplayedvalue();
if (true) break;

case 16:
this.state = 21;
// A modified value is shown as the text, with the value read from the device kept as the hint.
// Otherwise the read value is shown and the hint is cleared.
if (_par._value_hasbeenmodified) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
_value_new = _par._getmodifiedvalue();
_tempp._settext(_value_new);
_tempp._hinttext = _value_red;
 if (true) break;

case 20:
this.state = 21;
_tempp._settext(_value_red);
_tempp._hinttext = "";
 if (true) break;

case 21:
this.state = 40;
_tempp._update();
// This return ends the sub after the first non-IP float field is updated, so any views after it in
// the recursive walk are not drawn.
if (true) return ;
if (true) break;

case 23:
// IP fields each show one octet of the displayed value
this.state = 24;
_tempp = (b4xfloattextfield) (_n.getTag());
_myfieldtag = BA.ObjectToString(_tempp._tag);
_value_red = _par._getdisplayedvalue();
_splitvals = Regex.Split("\\.",_value_red);
if (true) break;

case 24:
this.state = 29;
if (_splitvals.length<4) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 29;
// With fewer than four dot-separated parts the sub ends here, leaving this and all later views
// unchanged; with four or more parts, only parts 0 to 3 are used.
if (true) return ;
 if (true) break;

case 29:
this.state = 30;
if (true) break;

case 30:
this.state = 39;
// The field tag chooses the octet. A tag other than PVAL_IP1 to PVAL_IP4 leaves the field's text
// as it was.
switch (BA.switchObjectToInt(_myfieldtag,"PVAL_IP1","PVAL_IP2","PVAL_IP3","PVAL_IP4")) {
case 0: {
this.state = 32;
if (true) break;
}
case 1: {
this.state = 34;
if (true) break;
}
case 2: {
this.state = 36;
if (true) break;
}
case 3: {
this.state = 38;
if (true) break;
}
}
;
 if (true) break;

case 32:
this.state = 39;
_tempp._settext(_splitvals[(int) (0)]);
 if (true) break;

case 34:
this.state = 39;
_tempp._settext(_splitvals[(int) (1)]);
 if (true) break;

case 36:
this.state = 39;
_tempp._settext(_splitvals[(int) (2)]);
 if (true) break;

case 38:
this.state = 39;
_tempp._settext(_splitvals[(int) (3)]);
 if (true) break;

case 39:
this.state = 40;
 if (true) break;

case 40:
this.state = 41;
if (true) break;

case 41:
this.state = 168;
if (_n.getTag() instanceof String) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
if (true) break;

case 44:
this.state = 167;
// PVAL_NUMBERSINPUT and b4xfloattextfield1 tags are matched but need no drawing here. Unmatched
// string tags are skipped.
switch (BA.switchObjectToInt(_n.getTag(),"PCHANGED","PVAL_NUMBERSINPUT","b4xfloattextfield1","PVAL_OPTIONSELECT","COMBOOLDVALUE","PMIN","PMAX","PDECS")) {
case 0: {
this.state = 46;
if (true) break;
}
case 1: {
this.state = 48;
if (true) break;
}
case 2: {
this.state = 48;
if (true) break;
}
case 3: {
this.state = 50;
if (true) break;
}
case 4: {
this.state = 112;
if (true) break;
}
case 5: {
this.state = 120;
if (true) break;
}
case 6: {
this.state = 138;
if (true) break;
}
case 7: {
this.state = 156;
if (true) break;
}
}
;
 if (true) break;

case 46:
this.state = 167;
_l = new LabelWrapper();
_l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_n.getObject()));
// The changed marker is visible only while the parameter holds an unsaved modification.
_l.setVisible(_par._value_hasbeenmodified);
 if (true) break;

case 48:
this.state = 167;
 if (true) break;

case 50:
this.state = 51;
if (true) break;

case 51:
this.state = 56;
if (_par._maximum.equals("") == false || _par._minimum.equals("") == false) { 
this.state = 53;
}if (true) break;

case 53:
this.state = 56;
// This only logs the parameter number. It does not affect what the combo box shows.
Common.LogImpl("04718653","PAR "+_par._pnumber,-65281);
 if (true) break;

case 56:
this.state = 57;
_c = new ComboBoxWrapper();
_c = (ComboBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new ComboBoxWrapper(), (ComboBox)(_n.getObject()));
_modified = _par._value_hasbeenmodified;
// The decoded value is parsed as a double and truncated toward zero, so "2.7" selects the option
// for 2. A non-numeric value throws here.
_value2set_int = (int) (Double.parseDouble(_par._value_decoded));
_value2set_string = _par._option_getnamefromvalue(BA.NumberToString(_value2set_int),Common.False);
_value2set_int_mod = (int) (0);
_value2set_string_mod = "";
_setindx = (int) (-1);
if (true) break;

case 57:
this.state = 62;
if (_modified) { 
this.state = 59;
}else {
this.state = 61;
}if (true) break;

case 59:
this.state = 62;
_value2set_int_mod = (int) (Double.parseDouble(_par._value_new));
_value2set_string_mod = _par._option_getnamefromvalue(BA.NumberToString(_value2set_int_mod),Common.False);
 if (true) break;

case 61:
this.state = 62;
 if (true) break;

case 62:
this.state = 63;
// The items are rebuilt on every draw. Hidden options are left out, so item indices need not equal
// option list indices, and matching below is done by name.
_c.getItems().Clear();
if (true) break;

case 63:
this.state = 72;
step56 = 1;
// An empty option list gives a limit of -1, so the loop body never runs.
limit56 = (int) (_par._optionlist.getSize()-1);
_i = (int) (0) ;
this.state = 172;
if (true) break;

case 65:
this.state = 66;
_oneoption = (parameter._option)(_par._optionlist.Get(_i));
if (true) break;

case 66:
this.state = 71;
if (!_par._option_ishidden(_oneoption)) { 
this.state = 68;
}if (true) break;

case 68:
this.state = 71;
_c.getItems().Add(_oneoption.NAME);
 if (true) break;

case 71:
this.state = 173;
if (true) break;

case 72:
this.state = 83;
if (_modified) { 
this.state = 74;
}if (true) break;

case 74:
this.state = 75;
if (true) break;

case 75:
this.state = 82;
step61 = 1;
limit61 = (int) (_c.getItems().getSize()-1);
_i = (int) (0) ;
this.state = 174;
if (true) break;

case 77:
this.state = 78;
if (true) break;

case 78:
this.state = 81;
// The modified value's name is tried first. The loop does not stop at a match, so the last equal
// item wins.
if ((_c.getItems().Get(_i)).equals(_value2set_string_mod)) { 
this.state = 80;
}if (true) break;

case 80:
this.state = 81;
_setindx = _i;
 if (true) break;

case 81:
this.state = 175;
if (true) break;

case 82:
this.state = 83;
if (true) break;

case 83:
this.state = 94;
// The decoded value is searched only when the modified value found nothing or the value is
// unmodified.
if (_setindx==-1) { 
this.state = 85;
}if (true) break;

case 85:
this.state = 86;
if (true) break;

case 86:
this.state = 93;
step68 = 1;
limit68 = (int) (_c.getItems().getSize()-1);
_i = (int) (0) ;
this.state = 176;
if (true) break;

case 88:
this.state = 89;
if (true) break;

case 89:
this.state = 92;
if ((_c.getItems().Get(_i)).equals(_value2set_string)) { 
this.state = 91;
}if (true) break;

case 91:
this.state = 92;
_setindx = _i;
 if (true) break;

case 92:
this.state = 177;
if (true) break;

case 93:
this.state = 94;
if (true) break;

case 94:
// no match yet: fall back to the default value
this.state = 105;
// The default is used only when it is non-null, non-empty and numeric. This avoids a parse failure
// on line 469.
if (_setindx==-1 && _par._default!= null && _par._default.equals("") == false && Common.IsNumber(_par._default)) { 
this.state = 96;
}if (true) break;

case 96:
this.state = 97;
_value2set_int_def = (int) (Double.parseDouble(_par._default));
_value2set_string_def = _par._option_getnamefromvalue(BA.NumberToString(_value2set_int_def),Common.False);
if (true) break;

case 97:
this.state = 104;
step77 = 1;
limit77 = (int) (_c.getItems().getSize()-1);
_i = (int) (0) ;
this.state = 178;
if (true) break;

case 99:
this.state = 100;
if (true) break;

case 100:
this.state = 103;
if ((_c.getItems().Get(_i)).equals(_value2set_string_def)) { 
this.state = 102;
}if (true) break;

case 102:
this.state = 103;
_setindx = _i;
 if (true) break;

case 103:
this.state = 179;
if (true) break;

case 104:
this.state = 105;
if (true) break;

case 105:
this.state = 110;
if (_setindx==-1) { 
this.state = 107;
}if (true) break;

case 107:
this.state = 110;
// If no candidate matched, the first item is selected.
_setindx = (int) (0);
if (true) break;

case 110:
this.state = 167;
// Yielding once lets the freshly filled item list be processed before the selection is set. The
// second sleep yields again before the next view is handled.
Common.Sleep(ba,this,(int) (0));
this.state = 180;
return;

case 180:
this.state = 167;
_c.setSelectedIndex(_setindx);
Common.Sleep(ba,this,(int) (0));
this.state = 181;
return;

case 181:
this.state = 167;
 if (true) break;

case 112:
this.state = 113;
_l = new LabelWrapper();
_l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_n.getObject()));
if (true) break;

case 113:
this.state = 118;
if (_par._value_hasbeenmodified) { 
this.state = 115;
}else {
this.state = 117;
}if (true) break;

case 115:
this.state = 118;
// The previous-value label shows the current option name only while a modification is pending, and
// is blank otherwise.
_l.setText(_par._option_getname(Common.False,Common.False));
 if (true) break;

case 117:
this.state = 118;
_l.setText("");
 if (true) break;

case 118:
this.state = 167;
if (true) break;

case 120:
this.state = 121;
_l = new LabelWrapper();
_l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_n.getObject()));
_pmin = _par._minimum;
_pdecs = _par._pdecimals;
if (true) break;

case 121:
this.state = 126;
// Empty or blank decimals are treated as "0" before formatting.
if (_pdecs.trim().equals("")) { 
this.state = 123;
}if (true) break;

case 123:
this.state = 126;
_pdecs = BA.NumberToString(0);
 if (true) break;

case 126:
this.state = 127;
if (true) break;

case 127:
// a minimum naming another parameter shows that parameter's value
this.state = 136;
// A minimum that contains "_" but no "[" is taken as the name of another parameter.
if (_par._minimum.contains("_") && _par._minimum.contains("[") == false) { 
this.state = 129;
}if (true) break;

case 129:
this.state = 130;
_minpar = _connecteddevice._findparameter(_pmin);
if (true) break;

case 130:
this.state = 135;
// When that parameter exists, its displayed value is shown and formatting is skipped by jumping to
// state 167. Otherwise the raw minimum text is formatted as a number below.
if (_minpar.IsInitialized()) { 
this.state = 132;
}else {
this.state = 134;
}if (true) break;

case 132:
this.state = 135;
_minval = _minpar._getdisplayedvalue();
_l.setText(_minval);
this.state = 167;
 if (true) break;

case 134:
this.state = 135;
 if (true) break;

case 135:
this.state = 136;
 if (true) break;

case 136:
this.state = 167;
// Formats the minimum with the chosen number of decimals and the parameter's type.
_l.setText(_valueparsing._setdecimals(_par._minimum,_pdecs,_par._ptype,Common.False));
if (true) break;

case 138:
this.state = 139;
_l = new LabelWrapper();
_l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_n.getObject()));
_pmax = _par._maximum;
_pdecs = _par._pdecimals;
if (true) break;

case 139:
this.state = 144;
if (_pdecs.trim().equals("")) { 
this.state = 141;
}if (true) break;

case 141:
this.state = 144;
_pdecs = BA.NumberToString(0);
 if (true) break;

case 144:
this.state = 145;
if (true) break;

case 145:
// a maximum naming another parameter shows that parameter's value
this.state = 154;
// The maximum follows the same rule as the minimum: a name containing "_" but no "[" refers to
// another parameter.
if (_par._maximum.contains("_") && _par._maximum.contains("[") == false) { 
this.state = 147;
}if (true) break;

case 147:
this.state = 148;
_maxpar = _connecteddevice._findparameter(_pmax);
if (true) break;

case 148:
this.state = 153;
// A found parameter's displayed value replaces the formatted maximum. A missing one falls through
// to the formatting below.
if (_maxpar.IsInitialized()) { 
this.state = 150;
}else {
this.state = 152;
}if (true) break;

case 150:
this.state = 153;
_maxval = _maxpar._getdisplayedvalue();
_l.setText(_maxval);
this.state = 167;
 if (true) break;

case 152:
this.state = 153;
 if (true) break;

case 153:
this.state = 154;
 if (true) break;

case 154:
this.state = 167;
_l.setText(_valueparsing._setdecimals(_par._maximum,_pdecs,_par._ptype,Common.False));
if (true) break;

case 156:
this.state = 157;
_l = new LabelWrapper();
_l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_n.getObject()));
_pdecs = _par._pdecimals;
if (true) break;

case 157:
this.state = 166;
// An empty decimals value shows "n/a" and "0" is shown as is. A literal count is formatted
// directly. A value containing "_" is resolved first and marked "[Dynamic]".
if ((_pdecs).equals("")) { 
this.state = 159;
}else if((_pdecs).equals("0")) { 
this.state = 161;
}else if(_pdecs.contains("_")==Common.False) { 
this.state = 163;
}else {
this.state = 165;
}if (true) break;

case 159:
this.state = 166;
_pdecs = "n/a";
 if (true) break;

case 161:
this.state = 166;
 if (true) break;

case 163:
this.state = 166;
_pdecs = _valueparsing._formatdecimalzeros(_pdecs);
 if (true) break;

case 165:
this.state = 166;
_parsed = _valueparsing._arytparser(_par._pdecimals);
_pdecs = _valueparsing._formatdecimalzeros(_parsed)+"  [Dynamic]";
 if (true) break;

case 166:
this.state = 167;
_l.setText(_pdecs);
 if (true) break;

case 167:
this.state = 168;
if (true) break;

case 168:
this.state = 171;
if (true) break;

case 169:
this.state = -1;
if (true) break;

case 170:
this.state = 169;
// Each view beneath the wrapper is wrapped in turn. The loop ends, and the sub finishes, once
// every view has been visited.
if (index2 < groupLen2) {
this.state = 9;
_n = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), group2.Get(index2));}
if (true) break;

case 171:
this.state = 170;
index2++;
if (true) break;

case 172:
this.state = 72;
if ((step56 > 0 && _i <= limit56) || (step56 < 0 && _i >= limit56)) { 
this.state = 65;
}if (true) break;

case 173:
this.state = 172;
_i = ((int)(0 + _i + step56)) ;
if (true) break;

case 174:
this.state = 82;
if ((step61 > 0 && _i <= limit61) || (step61 < 0 && _i >= limit61)) { 
this.state = 77;
}if (true) break;

case 175:
this.state = 174;
_i = ((int)(0 + _i + step61)) ;
if (true) break;

case 176:
this.state = 93;
if ((step68 > 0 && _i <= limit68) || (step68 < 0 && _i >= limit68)) { 
this.state = 88;
}if (true) break;

case 177:
this.state = 176;
_i = ((int)(0 + _i + step68)) ;
if (true) break;

case 178:
this.state = 104;
if ((step77 > 0 && _i <= limit77) || (step77 < 0 && _i >= limit77)) { 
this.state = 99;
}if (true) break;

case 179:
this.state = 178;
_i = ((int)(0 + _i + step77)) ;
if (true) break;
}
}
}
    }
}
