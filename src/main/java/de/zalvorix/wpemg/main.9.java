package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import b4j.example.cssutils;

import javafx.application.Application;
import javafx.geometry.Side;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

public class main extends Application{

public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
public static JFX _fx;
public static B4XViewWrapper.XUI _xui;
public static boolean _menus_autoconnect;
public static loc _loc;
public static B4XViewWrapper.B4XFont _groupfont;
public static LabelWrapper _lblstatus;
public static ButtonWrapper _btnqueryall;
public static MenuItemWrapper.MenuBarWrapper _menubarmain;
public static LabelWrapper _lblfootconnection;
public static LabelWrapper _lblfoot_connectionled;
public static ButtonWrapper _btnwriteall;
public static LabelWrapper _lblconnecttop;
public static LabelWrapper _lblconnectbot;
public static LabelWrapper _lbldeviceselectioncover;
public static LabelWrapper _lblgroup;
public static LabelWrapper _lblconnecttype;
public static LabelWrapper _lblconnectlink;
public static ButtonWrapper _btnshowremotedevices;
public static ButtonWrapper _btngraphs;
public static LabelWrapper _lbl_remotedevicesform_netinterfaces_title;
public static cssutils _cssutils;
public static util _util;

public static String _setlanguage() throws Exception{
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _filemenu = null;
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _settingsmenu = null;
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _helpmenu = null;
anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper _languagemenu = null;
anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper _mi_cmn = null;
int _i = 0;
String _s = "";
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_save = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_load = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_import = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_manageconfigs = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_exportpdf = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_autoconnect = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_autoselectdevice = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_language = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_preferences = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_productpage = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_download_full_doc = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_supportedproducts = null;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi_about = null;
_mi_cmn = new anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper();
_i = 0;
_s = _loc._currentlangacronym;
_s = _loc._gettextuallang(_s);
_filemenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
// The top-level menus are found by position: 0 is File, 1 is Settings and 2 is Help. Reordering
// the menu bar in the layout without changing these indexes would relabel the wrong menus.
_filemenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu) _menubarmain.getMenus().Get(0));
_settingsmenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
_settingsmenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu) _menubarmain.getMenus().Get(1));
_helpmenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
_helpmenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu) _menubarmain.getMenus().Get(2));
_languagemenu = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper();
// The Language submenu is taken as item 2 of the Settings menu. The same index is relabelled
// "Language" further down, so both must change together.
_languagemenu = (anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.MenuWrapper(), (Menu) _settingsmenu.getMenuItems().Get(2));
// Check only the language entry that matches the current language
{
final int step = 1;
// Language entries are compared by their visible text, so each entry's label must equal what
// _gettextuallang returns for the current acronym. If no entry matches, every entry ends up
// unchecked. An empty menu makes limit -1, so the loop body never runs.
final int limit = (int) (_languagemenu.getMenuItems().getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_mi_cmn = new anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper();
// Every item in the language submenu is cast to CheckMenuItem, so adding a plain item or a
// separator there throws a ClassCastException.
_mi_cmn = (anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.CheckMenuItemWrapper(), (CheckMenuItem) _languagemenu.getMenuItems().Get(_i));
if (_s.equals(_mi_cmn.getText())) { 
_mi_cmn.setSelected(anywheresoftware.b4a.keywords.Common.True);}
else {
_mi_cmn.setSelected(anywheresoftware.b4a.keywords.Common.False);};
 }
};
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbldeviceselectioncover.getObject()),_loc._alize("Select a supported device to load its default configuration. If a connection is active, the device will be detected automatically and this control will be disabled"));
// The tooltip text is built once and shared by the connection type label and the top and bottom
// connect labels, so all three always show the same text.
_s = _loc._alize("Connection button and status indicator.")+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+_loc._alize("In automatic mode, press to scan all ports and connect to the first compatible device found.")+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+_loc._alize("In manual mode, you must specify the device address, baud rate, and port.");
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblconnecttype.getObject()),_s);
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblconnecttop.getObject()),_s);
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblconnectbot.getObject()),_s);
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblgroup.getObject()),_loc._alize("Name of the selected parameter group"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblconnectlink.getObject()),_loc._alize("Connected device indicator.")+anywheresoftware.b4a.keywords.Common.CRLF+_loc._alize("The indicator blinks during communication and disappears when the device is disconnected"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnqueryall.getObject()),_loc._alize("Reads all parameters from the connected device and fills the corresponding fields in the user interface"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btnwriteall.getObject()),_loc._alize("Writes the edited or loaded configuration to the currently connected device"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblfootconnection.getObject()),_loc._alize("Connection status indicator"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblfoot_connectionled.getObject()),_loc._alize("Connection status indicator"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lblstatus.getObject()),_loc._alize("Event logger. Click to expand in another window"));
_util._setstyledtooltip((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btngraphs.getObject()),_loc._alize("Open graphical plotter"));
// The button captions are uppercased after translation, using the locale from Common.stringLocale,
// so the translation tables hold the mixed-case form.
_btnqueryall.setText(_loc._alize("Read").toUpperCase(Common.stringLocale));
_btnwriteall.setText(_loc._alize("Write").toUpperCase(Common.stringLocale));
_btnshowremotedevices.setText(_loc._alize("Display Remote Devices"));
_lblfootconnection.setText(_loc._alize("Not connected"));
_lbl_remotedevicesform_netinterfaces_title.setText(_loc._alize("Network interface in use")+":");
// The connection type label is only relabelled in automatic mode. In manual mode it keeps whatever
// text it already has, and that text is not translated here.
if (_menus_autoconnect) { 
_lblconnecttype.setText(_loc._alize("automatic connection"));};
// The leading underscore marks the first letter of the menu name as its keyboard mnemonic in
// JavaFX, so the translated word supplies the mnemonic letter.
_filemenu.setText("_"+_loc._alize("File"));
_settingsmenu.setText("_"+_loc._alize("Settings"));
_helpmenu.setText("_"+_loc._alize("Help"));
_mi_save = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
// The File menu items are addressed by position 0 to 4 in this order: save, load, import, manage,
// export PDF. Inserting an item shifts the labels onto the wrong entries.
_mi_save = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _filemenu.getMenuItems().Get(0));
_mi_save.setText(_loc._alize("Save configuration"));
_mi_load = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_load = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _filemenu.getMenuItems().Get(1));
_mi_load.setText(_loc._alize("Load configuration"));
_mi_import = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_import = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _filemenu.getMenuItems().Get(2));
_mi_import.setText(_loc._alize("Import configuration"));
_mi_manageconfigs = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_manageconfigs = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _filemenu.getMenuItems().Get(3));
_mi_manageconfigs.setText(_loc._alize("Manage configurations"));
_mi_exportpdf = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_exportpdf = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _filemenu.getMenuItems().Get(4));
_mi_exportpdf.setText(_loc._alize("Export PDF"));
_mi_autoconnect = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
// Settings items 0 to 3 are autoconnect, automatic device selection, language and preferences, in
// that order.
_mi_autoconnect = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _settingsmenu.getMenuItems().Get(0));
_mi_autoconnect.setText(_loc._alize("Autoconnect"));
_mi_autoselectdevice = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_autoselectdevice = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _settingsmenu.getMenuItems().Get(1));
_mi_autoselectdevice.setText(_loc._alize("Automatic device selection"));
_mi_language = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_language = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _settingsmenu.getMenuItems().Get(2));
_mi_language.setText(_loc._alize("Language"));
_mi_preferences = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_preferences = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _settingsmenu.getMenuItems().Get(3));
_mi_preferences.setText(_loc._alize("Preferences"));
_mi_productpage = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
// Help items 0 to 3 are product page, full documentation, supported products and about, in that
// order.
_mi_productpage = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _helpmenu.getMenuItems().Get(0));
_mi_productpage.setText(_loc._alize("Product page"));
_mi_download_full_doc = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_download_full_doc = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _helpmenu.getMenuItems().Get(1));
_mi_download_full_doc.setText(_loc._alize("Download full documentation"));
_mi_supportedproducts = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_supportedproducts = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _helpmenu.getMenuItems().Get(2));
_mi_supportedproducts.setText(_loc._alize("Supported products"));
_mi_about = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
_mi_about = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (MenuItem) _helpmenu.getMenuItems().Get(3));
_mi_about.setText(_loc._alize("About"));
// UI state is synchronised only after all texts have been replaced. InitBBCV is then queued with
// CallSubDelayed, so it runs after this method returns, not inside it.
_syncui();
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,getObject(),"InitBBCV");
return "";
}
/**
 * Creates a Tooltip with a fixed white Verdana 13px style and attaches it to any view, whether or
 * not the node type has its own setTooltip method.
 */
public static String _setstyledtooltip(anywheresoftware.b4a.objects.B4XViewWrapper _v,String _txt) throws Exception{
anywheresoftware.b4j.object.JavaObject _jv = null;
anywheresoftware.b4j.object.JavaObject _tt = null;
anywheresoftware.b4j.object.JavaObject _ttcls = null;
_jv = new anywheresoftware.b4j.object.JavaObject();
_jv = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_v.getObject()));
_tt = new anywheresoftware.b4j.object.JavaObject();
_tt.InitializeNewInstance("javafx.scene.control.Tooltip",new Object[]{(Object)(_txt)});
_tt.RunMethod("setStyle",new Object[]{(Object)("-fx-font-family: 'Verdana'; -fx-font-size: 13px; -fx-text-fill: white;")});
try {
// setTooltip exists only on Control subclasses. On other nodes the reflective call throws, and
// control passes to the handler below.
_jv.RunMethod("setTooltip",new Object[]{(Object)(_tt.getObject())});
 } 
       catch (Exception e) {
			// The exception is recorded on ba, so callers can still inspect it even though the
			// tooltip is still applied.
			ba.setLastException(e);
// Fall back to the static Tooltip.install when setTooltip fails
_ttcls = new anywheresoftware.b4j.object.JavaObject();
_ttcls.InitializeStatic("javafx.scene.control.Tooltip");
_ttcls.RunMethod("install",new Object[]{(Object)(_jv.getObject()),(Object)(_tt.getObject())});
 };
return "";
}
/**
 * Turns a tab into a vertical tab: the text moves into a label that is rotated by 90 degrees and
 * used as the tab graphic. The _graphic and _paint_fontcolor parameters are not read in this
 * method.
 */
public static String _settabgraphic(anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab,String _title_in,anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper _graphic,double _width,double _height,String _align,anywheresoftware.b4j.objects.JFX.PaintWrapper _paint_fontcolor) throws Exception{
anywheresoftware.b4j.object.JavaObject _javas = null;
anywheresoftware.b4j.object.JavaObject _java = null;
anywheresoftware.b4j.objects.LabelWrapper _lb = new anywheresoftware.b4j.objects.LabelWrapper();
anywheresoftware.b4a.objects.B4XViewWrapper _cssv = null;
_javas = new anywheresoftware.b4j.object.JavaObject();
_java = new anywheresoftware.b4j.object.JavaObject();
_lb = new anywheresoftware.b4j.objects.LabelWrapper();
_cssv = new anywheresoftware.b4a.objects.B4XViewWrapper();
_java = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_tab.getObject()));
// The tab text is replaced by a rotated label used as the tab graphic
_tab.setText("");
_lb.Initialize(ba,"");
_lb.setText(_title_in);
_lb.setWrapText(anywheresoftware.b4a.keywords.Common.True);
_lb.setFont((anywheresoftware.b4j.objects.JFX.FontWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.JFX.FontWrapper(), (javafx.scene.text.Font)(_groupfont.getObject()))));
_lb.setTooltipText(_title_in);
_lb.setAlignment(_align);
_javas = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_lb.getObject()));
// The maximum height and minimum width are applied before the rotation, so after rotating, _width
// spans the tab vertically and _height spans it horizontally.
_javas.RunMethod("setMaxHeight",new Object[]{(Object)(_height)});
_javas.RunMethod("setMinWidth",new Object[]{(Object)(_width)});
_javas.RunMethod("setRotate",new Object[]{(Object)(90.0)});
_javas.RunMethod("setContentDisplay",new Object[]{(Object)("LEFT")});
_java.RunMethod("setGraphic",new Object[]{(Object)(_lb.getObject())});
// Four group titles get a dark background and white text, and every other tab gets white with
// black text. The title is lowercased and trimmed first, so " Tables " also matches. Translated
// titles will not match these English words.
if ((_title_in.toLowerCase(Common.stringLocale).trim().equals("setpoints")) || (_title_in.toLowerCase(Common.stringLocale).trim().equals("utilities")) || (_title_in.toLowerCase(Common.stringLocale).trim().equals("tables")) || (_title_in.toLowerCase(Common.stringLocale).trim().equals("processes"))) { 
_java.RunMethod("setStyle",new Object[]{(Object)("-fx-background-color: #333366; -fx-focus-color: white; -fx-textfill: white")});
_cssv = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_javas.getObject()));
_cssv.setTextColor(_xui.Color_White);
 }else {
_java.RunMethod("setStyle",new Object[]{(Object)("-fx-background-color: white; -fx-focus-color: white")});
_cssv = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_javas.getObject()));
_cssv.setTextColor(_xui.Color_Black);
 };
return "";
}
public static String _settabpagecolor(anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab,anywheresoftware.b4j.objects.JFX.PaintWrapper _paint_fontcolor) throws Exception{
anywheresoftware.b4j.object.JavaObject _java = null;
_java = new anywheresoftware.b4j.object.JavaObject();
_java = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_tab.getObject()));
// setStyle replaces the whole inline style, so the second call below discards this background
// color and only the focus color remains in effect.
_java.RunMethod("setStyle",new Object[]{(Object)("-fx-background-color: "+_cssutils._colortohex(_paint_fontcolor))});
// The focus color is RGB 23,195,75. It is built as a 32-bit colour and converted to a Paint, then
// its string form is put into the CSS.
_java.RunMethod("setStyle",new Object[]{(Object)("-fx-focus-color: "+BA.ObjectToString(_fx.Colors.From32Bit(_xui.Color_RGB((int) (23),(int) (195),(int) (75)))))});
return "";
}
public static String _settabssettings(anywheresoftware.b4j.objects.TabPaneWrapper _tabp,double _tabheight,double _tabwidth,String _side) throws Exception{
anywheresoftware.b4j.object.JavaObject _jt = null;
// _side must be exactly one of the javafx.geometry.Side names: TOP, BOTTOM, LEFT or RIGHT.
_tabp.SetSide(BA.getEnumFromString(Side.class,_side));
_jt = new anywheresoftware.b4j.object.JavaObject();
_jt = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_tabp.getObject()));
// Tab width and height are each pinned by setting min and max to the same value. The width is
// reduced by 10 and the height increased by 40, so for example 120 by 30 becomes 110 by 70.
_jt.RunMethod("setTabMinWidth",new Object[]{(Object)(_tabwidth-10)});
_jt.RunMethod("setTabMaxWidth",new Object[]{(Object)(_tabwidth-10)});
_jt.RunMethod("setTabMinHeight",new Object[]{(Object)(_tabheight+40)});
_jt.RunMethod("setTabMaxHeight",new Object[]{(Object)(_tabheight+40)});
return "";
}
public static String _settabtextcolor(anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab,anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pane) throws Exception{
anywheresoftware.b4j.object.JavaObject _java = null;
_java = new anywheresoftware.b4j.object.JavaObject();
_java = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (_tab.getObject()));
// The given pane replaces the tab graphic, including any rotated label that _settabgraphic set
// earlier.
_java.RunMethod("setGraphic",new Object[]{(Object)(_pane.getObject())});
return "";
}
}
