package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;

import b4j.example.bitmapcreator;

import javafx.application.Application;
import javafx.scene.Node;

/**
 * Holds the remote CNV520 table windows as static state; at most one of each kind is kept, and
 * closing or re-initializing replaces it with a fresh uninitialized instance.
 */
public class main extends Application {
	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
	public static B4XViewWrapper.XUI _xui;
	public static int _color_pixsysblue;
	public static device _connecteddevice;
	public static tabella_cnv520_21ad_pnetrtu _tabella_input_cnv520_21ad_pnetrtu;
	public static tabella_cnv520_21ad_pnetrtu _tabella_output_cnv520_21ad_pnetrtu;
	public static tabella_cnv520_21ad_tcpsl _tabella_omni_cnv520_21ad_tcpsl;

	/**
	 * Each close is wrapped separately, so a failure on one table is logged and the remaining
	 * tables are still closed and reset.
	 */
	public static String _remotedevice_cnv520_tables_close() throws Exception{
		if (_tabella_input_cnv520_21ad_pnetrtu.IsInitialized() && _tabella_input_cnv520_21ad_pnetrtu._tableform.IsInitialized()  && _tabella_input_cnv520_21ad_pnetrtu._tableform.getShowing() ) {
			try {
				_tabella_input_cnv520_21ad_pnetrtu._tableform.Close();
			} catch (Exception e) {
				ba.setLastException(e);
                Common.LogImpl("09175046", BA.ObjectToString(Common.LastException(ba)), 0);
			};
			// Replacing the instance after closing leaves IsInitialized false, so a later close or
			// initialize skips this table until it is set up again.
			_tabella_input_cnv520_21ad_pnetrtu = new tabella_cnv520_21ad_pnetrtu();
		}
		if (_tabella_output_cnv520_21ad_pnetrtu.IsInitialized() && _tabella_output_cnv520_21ad_pnetrtu._tableform.IsInitialized()  && _tabella_output_cnv520_21ad_pnetrtu._tableform.getShowing() ) {
			try {
				_tabella_output_cnv520_21ad_pnetrtu._tableform.Close();
			} catch (Exception e) {
				ba.setLastException(e);
                Common.LogImpl("09175055", BA.ObjectToString(Common.LastException(ba)), 0);
			}
			_tabella_output_cnv520_21ad_pnetrtu = new tabella_cnv520_21ad_pnetrtu();
		}
		if (_tabella_omni_cnv520_21ad_tcpsl.IsInitialized() && _tabella_omni_cnv520_21ad_tcpsl._tableform.IsInitialized()  && _tabella_omni_cnv520_21ad_tcpsl._tableform.getShowing() ) {
			try {
				_tabella_omni_cnv520_21ad_tcpsl._tableform.Close();
			} catch (Exception e) {
				ba.setLastException(e);
                Common.LogImpl("09175065", BA.ObjectToString(Common.LastException(ba)), 0);
			}
			_tabella_omni_cnv520_21ad_tcpsl = new tabella_cnv520_21ad_tcpsl();
		}
		return "";
	}
	/**
	 * Unlike the close routine, a Close failure here is not caught and aborts before the tables
	 * are recreated.
	 */
	public static String _remotedevice_cnv520_tables_initialize() throws Exception{
		if (_tabella_omni_cnv520_21ad_tcpsl.IsInitialized() && _tabella_omni_cnv520_21ad_tcpsl._tableform.IsInitialized()  && _tabella_omni_cnv520_21ad_tcpsl._tableform.getShowing() ) {
			_tabella_omni_cnv520_21ad_tcpsl._tableform.Close();

		}
		if (_tabella_input_cnv520_21ad_pnetrtu.IsInitialized() && _tabella_input_cnv520_21ad_pnetrtu._tableform.IsInitialized()  && _tabella_input_cnv520_21ad_pnetrtu._tableform.getShowing() ) {
			_tabella_input_cnv520_21ad_pnetrtu._tableform.Close();

		}
		if (_tabella_output_cnv520_21ad_pnetrtu.IsInitialized() && _tabella_output_cnv520_21ad_pnetrtu._tableform.IsInitialized()  && _tabella_output_cnv520_21ad_pnetrtu._tableform.getShowing() ) {
			_tabella_output_cnv520_21ad_pnetrtu._tableform.Close();

		}
		// All three tables are always recreated, even when the device matches neither branch
		// below, so no stale table from a previous device survives.
		_tabella_omni_cnv520_21ad_tcpsl = new tabella_cnv520_21ad_tcpsl();
		_tabella_input_cnv520_21ad_pnetrtu = new tabella_cnv520_21ad_pnetrtu();
		_tabella_output_cnv520_21ad_pnetrtu = new tabella_cnv520_21ad_pnetrtu();
		// Only main id 650 with sub id 0 gets the input and output tables; main id 651 gets the
		// single combined table for any sub id.
		if (_connecteddevice._main_id==650 && _connecteddevice._sub_id==0) {

			_tabella_input_cnv520_21ad_pnetrtu._initialize(ba,
					"[INPUT TABLE] CNV520-21AD-PNETRTU",
					"UI_110", 6072,512*6,
					"2055;2054;2053;2052;2050;2062;2063;2064",
					"CNV520_Table_Read.json",
					"Table_Read_Row_CNV520", 256, 1000);


			_tabella_output_cnv520_21ad_pnetrtu._initialize(ba,
					"[OUPUT TABLE] CNV520-21AD-PNETRTU",
					"UI_111", 50*60,512*6,
					"2057;2056;2051;2065",
					"CNV520_Table_Write.json",
					"Table_Write_Row_CNV520", 256, 1000);

		} else if  (_connecteddevice._main_id==651 ) {
			_tabella_omni_cnv520_21ad_tcpsl._initialize(ba,
					"[TABLE] CNV520 21AD TCPSL Table",
					"UI_112", 3000,800*6,
					"2055;2054;2053;2052;2050",
					"CNV520_Table_Omni.json",
					"Table_Row_CNV520_tcpsl", 256, 10000);
		} else {
			// Any other device ends with all tables uninitialized, so later read or write calls
			// see no initialized table.
			Common.LogError("[TABLE] Tables not managed on this device");
		}
		return "";
	}
	/**
	 * Starts the resumable read at once and hands back a wrapper the caller can wait on until it
	 * completes.
	 */
	public static Common.ResumableSubWrapper _remotedevice_cnv520_tables_read() throws Exception{

		ResumableSub_RemoteDevice_CNV520_Tables_Read resumableSub_RemoteDevice_CNV520_Tables_Read = new ResumableSub_RemoteDevice_CNV520_Tables_Read(null);
		resumableSub_RemoteDevice_CNV520_Tables_Read.resume(ba, null);
		return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), resumableSub_RemoteDevice_CNV520_Tables_Read);
	}
	/**
	 * The flag is passed unchanged to the resumable write, which starts immediately like the read.
	 */
	public static Common.ResumableSubWrapper _remotedevice_cnv520_writetables(boolean _auto_rw_mode) throws Exception{

		ResumableSub_RemoteDevice_CNV520_WriteTables resumableSub_RemoteDevice_CNV520_WriteTables = new ResumableSub_RemoteDevice_CNV520_WriteTables(null,_auto_rw_mode);
		resumableSub_RemoteDevice_CNV520_WriteTables.resume(ba, null);
		return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), resumableSub_RemoteDevice_CNV520_WriteTables);
	}
	/**
	 * Only logs the repopulation; the declared locals are never assigned and no list is changed.
	 */
	public static String _remotedevices_populateuilist() throws Exception{
		int _i = 0;
		Object _cvs = null;
		Object _p1 = null;
		Object _c = null;
		Object _bmp = null;

          Common.LogImpl("08912897", "Repopulating remote devices list", _color_pixsysblue);


		return "";
	}
	/**
	 * Any exception from saving is logged and swallowed, so the caller always gets an empty
	 * string, whether the file was written or not.
	 */
	public static String _savepdf(cpdf _cpdf1,String _filename,String _path,int _rotation) throws Exception{
		try {

			_cpdf1._savetofile(_path,_filename,_rotation);
		} catch (Exception e) {
			ba.setLastException(e);
            Common.LogImpl("08650756", BA.ObjectToString(Common.LastException(ba)), 0);
		}
		return "";
	}
	public static String _setgradientbackground(B4XViewWrapper _bp1,int[] _colors,String _strorientation) throws Exception{
		bitmapcreator _bc = null;
		Object _bitmap1 = null;
		Object _xbitmap = null;
		ImageViewWrapper _xiv = null;
		B4XViewWrapper _xview = null;
		_bc = new bitmapcreator();
		// The bitmap size is the panel size divided by the UI scale, so a 300-wide panel at scale
		// 1.5 yields a 200-pixel-wide bitmap that is stretched back to fill the panel.
		_bc._initialize(main.ba,(int) (_bp1.getWidth()/_xui.getScale()),(int) (_bp1.getHeight()/_xui.getScale()));
		_bc._fillgradient(_colors,_bc._targetrect,_strorientation);
		_xiv = new ImageViewWrapper();
		_xiv.Initialize(ba,"");
		_xview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _xiv.getObject());
		_bp1.AddView((Node)(_xview.getObject()),0,0,_bp1.getWidth(),_bp1.getHeight());
		// Sent to back so the gradient image sits behind every child the panel already holds.
		_xview.SendToBack();
		_bc._setbitmaptoimageview(_bc._getbitmap(),_xview);
		return "";
	}
	public static String _setimagetoview(B4XViewWrapper _v,B4XViewWrapper.B4XBitmapWrapper _b,String _alignment) throws Exception{
		JavaObject _contentdisplay = null;
		ImageViewWrapper _iv = null;

		_iv = new ImageViewWrapper();
		_iv.Initialize(ba,"");
		_iv.SetImage(_b.getObject());
		_contentdisplay = new JavaObject();
		_contentdisplay.InitializeStatic("javafx.scene.control.ContentDisplay");
		((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject())).RunMethod("setGraphic",new Object[]{_iv.getObject()});
		((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _v.getObject())).RunMethod("setContentDisplay",new Object[]{_contentdisplay.RunMethod("valueOf",new Object[]{_alignment})});
		return "";
	}
}
