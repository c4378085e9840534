package de.zalvorix.wpemg;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;

import b4a.flm.archiverplus.ArchiverPlusZip;

import javafx.application.Application;

public class main extends Application {
	 public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null); 
	
		 public static Form _mainform; 
		
		 public static B4XViewWrapper.XUI _xui; 
		
		 public static bctoast _toaster; 
		
		 public static device _connecteddevice; 
		
		 public static tabella_cnv520_21ad_pnetrtu _tabella_input_cnv520_21ad_pnetrtu; 
		
		 public static tabella_cnv520_21ad_pnetrtu _tabella_output_cnv520_21ad_pnetrtu; 
		
		 public static B4XViewWrapper _loaderoverlay; 
		
		 public static statoprog _statoprog; 
		
		 public static loc _loc; 
		
/**
 * Builds a GSDML file from the bundled template, adds the image, zips the folder and saves the zip
 * where the user chooses; each case is one step, and a return parks the routine until the awaited
 * event resumes it.
 */
public static class ResumableSub_RemoteDevice_CNV520_GenerateGSDML extends BA.ResumableSub {
 de.zalvorix.wpemg.main parent;
		
		 int _diabytes = 0; 
		
		 String _gsd_source_filename = ""; 
		
		 String _gsd_file_partial_name = ""; 
		
		 String _gsd_image_filename = ""; 
		
		 String _remote_device_name_old = ""; 
		
		 String _remote_device_name_parameter_id = ""; 
		
		 parameter _remote_device_name_parameter = null; 
		
		 String _remote_device_name_new = ""; 
		
		 int _remote_device_name_rownumber = 0; 
		
		 String _remote_device_input_bytes_old = ""; 
		
		 String _remote_device_input_bytes_new = ""; 
		
		 int _remote_device_input_bytes_rownumber = 0; 
		
		 String _remote_device_output_bytes_old = ""; 
		
		 String _remote_device_output_bytes_new = ""; 
		
		 int _remote_device_output_bytes_rownumber = 0; 
		
		 List _gsdml_list = null; 
		
		 String _tomod_name = ""; 
		
		 String _tomod_input = ""; 
		
		 String _tomod_output = ""; 
		
		 String _year = ""; 
		
		 String _month = ""; 
		
		 String _day = ""; 
		
		 String _newsavename = ""; 
		
		 List _flist = null; 
		int _i = 0;
		
		 boolean _success = false; 
		
		 ArchiverPlusZip _arc = null; 
		
		 int _result = 0; 
		
		 String _errormsg = ""; 
		
		 FileChooserWrapper _choosy = null; 
		
		 String _choosed = ""; 
		
		 int _indx = 0; 
		
		 String _fpath = ""; 
		
		 String _fname = ""; 
		int step57;
		int limit57;
		
		@Override
		public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_diabytes = (int) (0);
if (true) break;

case 1:
//if
this.state = 4;
if (main._tabella_input_cnv520_21ad_pnetrtu.IsInitialized()) { 
if (main._tabella_input_cnv520_21ad_pnetrtu._rows.IsInitialized()) { 
this.state = 3;
}}if (true) break;

case 3:
this.state = 4;
_diabytes = main._tabella_input_cnv520_21ad_pnetrtu._rows.getSize();
 if (true) break;

case 4:
//if
this.state = 7;
if (main._tabella_output_cnv520_21ad_pnetrtu.IsInitialized()) { 
if (main._tabella_output_cnv520_21ad_pnetrtu._rows.IsInitialized()) { 
this.state = 6;
}}if (true) break;

case 6:
this.state = 7;
// The count of digital bits covers both tables, input rows plus output rows; a table or row list
// that is not initialized adds nothing.
_diabytes = (int) (_diabytes+main._tabella_output_cnv520_21ad_pnetrtu._rows.getSize());
 if (true) break;

case 7:
//if
// one bit per digital row, rounded up to whole bytes
this.state = 12;
if ((_diabytes%8)>0) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
// Integer division plus one rounds up: 13 rows give 13/8+1 = 2.625, cut to 2 bytes; 16 rows go to
// case 11 and give exactly 2.
_diabytes = (int) (_diabytes/(double)8+1);
 if (true) break;

case 11:
this.state = 12;
_diabytes = (int) (_diabytes/(double)8);
 if (true) break;

case 12:
this.state = 13;
_logger(main._loc._alize("[TABLE] GSDML Download requested. Starting generation..."));
_gsd_source_filename = "GSDML-V2.31- Pixsys-CNV520.xml";
_gsd_file_partial_name = "GSDML-V2.31- Pixsys-CNV520-";
_gsd_image_filename = "GSDML-0520-2100-CNV0X.bmp";
// placeholders in the template and the template lines that hold them
_remote_device_name_old = "[REMOTE_DEVICE_NAME]";
_remote_device_name_parameter_id = "P_31";
_remote_device_name_parameter = main._connecteddevice._findparameter(_remote_device_name_parameter_id);
_remote_device_name_new = _remote_device_name_parameter._getdisplayedvalue().trim();
// These are zero-based indices into the template's line list; the placeholder must sit on exactly
// these lines, or the line is left as it is.
_remote_device_name_rownumber = (int) (27);
_remote_device_input_bytes_old = "[REMOTE_DEVICE_INPUT_BYTES]";
// Input size is the counter table total plus 3 plus the digital bytes, e.g. 20 + 3 + 2 gives "25".
_remote_device_input_bytes_new = BA.NumberToString(main._tabella_input_cnv520_21ad_pnetrtu._cnv520_counter_table_total_bytes+3+_diabytes);
_remote_device_input_bytes_rownumber = (int) (88);
_remote_device_output_bytes_old = "[REMOTE_DEVICE_OUTPUT_BYTES]";
// Output size is the output counter table total plus 1, e.g. 20 gives "21".
_remote_device_output_bytes_new = BA.NumberToString(main._tabella_output_cnv520_21ad_pnetrtu._cnv520_counter_table_total_bytes+1);
_remote_device_output_bytes_rownumber = (int) (92);
_gsdml_list = new List();
if (true) break;

case 13:
//try
this.state = 18;
this.catchState = 17;
this.state = 15;
if (true) break;

case 15:
this.state = 18;
this.catchState = 17;
// If the template cannot be read, case 17 reports it and the routine ends before any file is
// touched.
_gsdml_list = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_gsd_source_filename);
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
_toaster._show(main._loc._alize("[TABLE] Failed to export GSDML file"));
_loggerhighlight(main._loc._alize("[TABLE] Failed to export GSDML file")+".  \n"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),main._xui.Color_Red);
if (true) return ;
 if (true) break;

case 18:
this.state = 19;
this.catchState = 0;
// RemoveAt followed by InsertAt at the same index swaps in the edited line, keeping the list
// length and the later row indices unchanged.
_tomod_name = BA.ObjectToString(_gsdml_list.Get(_remote_device_name_rownumber));
_tomod_name = _tomod_name.replace(_remote_device_name_old,_remote_device_name_new);
_gsdml_list.RemoveAt(_remote_device_name_rownumber);
_gsdml_list.InsertAt(_remote_device_name_rownumber,(Object)(_tomod_name));
_tomod_input = BA.ObjectToString(_gsdml_list.Get(_remote_device_input_bytes_rownumber));
_tomod_input = _tomod_input.replace(_remote_device_input_bytes_old,_remote_device_input_bytes_new);
_gsdml_list.RemoveAt(_remote_device_input_bytes_rownumber);
_gsdml_list.InsertAt(_remote_device_input_bytes_rownumber,(Object)(_tomod_input));
_tomod_output = BA.ObjectToString(_gsdml_list.Get(_remote_device_output_bytes_rownumber));
_tomod_output = _tomod_output.replace(_remote_device_output_bytes_old,_remote_device_output_bytes_new);
_gsdml_list.RemoveAt(_remote_device_output_bytes_rownumber);
_gsdml_list.InsertAt(_remote_device_output_bytes_rownumber,(Object)(_tomod_output));
_year = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_month = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_day = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
if (true) break;

case 19:
//if
this.state = 24;
// Pads to two digits so the name always has eight digit characters after the prefix; for example,
// day 7 becomes "07".
if (_day.length()==1) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
_day = "0"+_day;
 if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
//if
this.state = 30;
// Month gets the same padding as the day; for example, month 3 becomes "03".
if (_month.length()==1) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 30;
_month = "0"+_month;
 if (true) break;

case 30:
this.state = 31;
_newsavename = _gsd_file_partial_name+_year+_month+_day+".xml";
if (true) break;

case 31:
//try
this.state = 49;
this.catchState = 48;
this.state = 33;
if (true) break;

case 33:
this.state = 34;
this.catchState = 48;
if (true) break;

case 34:
//if
// empty the temp GSDML folder, or create it
this.state = 43;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML")) { 
this.state = 36;
}else {
this.state = 42;
}if (true) break;

case 36:
this.state = 37;
_flist = new List();
_flist = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirTemp()+"/GSDML");
if (true) break;

case 37:
//for
this.state = 40;
step57 = 1;
limit57 = (int) (_flist.getSize()-1);
_i = (int) (0);
this.state = 80;
if (true) break;

case 80:
//C
this.state = 40;
// With an empty folder the limit is -1, so the loop body never runs.
if ((step57 > 0 && _i <= limit57) || (step57 < 0 && _i >= limit57)) this.state = 39;
if (true) break;

case 81:
this.state = 80;
_i = ((int)(0 + _i + step57));
if (true) break;

case 39:
this.state = 81;
// Only the files listed at this point are deleted; subfolders are passed to Delete like any other
// name.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp()+"/GSDML",BA.ObjectToString(_flist.Get(_i)));
 if (true) break;

case 40:
this.state = 43;
if (true) break;

case 42:
this.state = 43;
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML");
 if (true) break;

case 43:
//if
this.state = 46;
// An old archive is removed so the new zip starts empty.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML.zip")) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 46;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML.zip");
 if (true) break;

case 46:
this.state = 49;
if (true) break;

case 48:
// a failed cleanup is reported but generation goes on
this.state = 49;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("09568353",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_toaster._show(main._loc._alize("[TABLE] Failed to export GSDML file"));
_loggerhighlight(main._loc._alize("[TABLE] Failed to export GSDML file")+":  \n"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),main._xui.Color_Red);
 if (true) break;

case 49:
//try
this.state = 54;
this.catchState = 0;
// From here a write failure ends the routine, unlike the cleanup step above.
this.catchState = 53;
this.state = 51;
if (true) break;

case 51:
this.state = 54;
this.catchState = 53;
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirTemp()+"\\GSDML",_newsavename,_gsdml_list);
 if (true) break;

case 53:
this.state = 54;
this.catchState = 0;
_toaster._show(main._loc._alize("[TABLE] Failed to export GSDML file"));
_loggerhighlight(main._loc._alize("[TABLE] Failed to export GSDML file")+":  \n"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),main._xui.Color_Red);
if (true) return ;
 if (true) break;

case 54:
this.state = 55;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("09568366","GSDML file saved in"+anywheresoftware.b4a.keywords.Common.File.getDirTemp()+"\\GSDML",0);
// Suspends until the copy's complete event; its first result value is the success flag read in
// case 82.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, anywheresoftware.b4a.keywords.Common.File.CopyAsync(ba,anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_gsd_image_filename,anywheresoftware.b4a.keywords.Common.File.getDirTemp()+"\\GSDML",_gsd_image_filename));
this.state = 82;
// Resumes in case 82 when the event arrives.
return;
case 82:
this.state = 55;
_success = (Boolean) result[0];
;
if (true) break;

case 55:
//if
this.state = 58;
if (_success==false) { 
this.state = 57;
}if (true) break;

case 57:
this.state = 58;
_toaster._show(main._loc._alize("[TABLE] Failed to export GSDML file"));
_loggerhighlight(main._loc._alize("[TABLE] Failed to export GSDML file"),main._xui.Color_Red);
if (true) return ;
 if (true) break;

case 58:
this.state = 59;
anywheresoftware.b4a.keywords.Common.LogImpl("09568375","GSDML bmp image successfully copied.",0);
_arc = new ArchiverPlusZip();
_arc.setZipCompression(anywheresoftware.b4a.keywords.Common.True);
_arc.setZipExecutionMode((byte) 1);
if (true) break;

case 59:
//try
this.state = 64;
this.catchState = 63;
this.state = 61;
if (true) break;

case 61:
this.state = 64;
this.catchState = 63;
// The whole temp GSDML folder, XML and image, goes into GSDML.zip next to it.
_arc.AddFolderToZip(ba,anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML"),anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML.zip"),"ZIP");
 if (true) break;

case 63:
this.state = 64;
this.catchState = 0;
_toaster._show(main._loc._alize("[TABLE] Failed to export GSDML file"));
_loggerhighlight(main._loc._alize("[TABLE] Failed to export GSDML file")+": \n"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),main._xui.Color_Red);
if (true) return ;
 if (true) break;

case 64:
this.state = 65;
this.catchState = 0;
// The zip outcome arrives as an event: the first value is a result code and the second an error
// message, both only logged here.
anywheresoftware.b4a.keywords.Common.WaitFor("zip_zipresult", ba, this, null);
this.state = 83;
return;
case 83:
this.state = 65;
_result = (Integer) result[0];
_errormsg = (String) result[1];
;
anywheresoftware.b4a.keywords.Common.LogImpl("09568390","ZipResult #"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_result))+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_errormsg)),0);
// Pause half a second, then the save dialog opens on the main form.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (500));
this.state = 84;
return;
case 84:
this.state = 65;
;
_choosy = new FileChooserWrapper();
_choosy.Initialize();
_choosy.setInitialDirectory(main._statoprog._userdatafolder);
_choosy.setInitialFileName("GSDML.zip");
_choosy.SetExtensionFilter("ZIP file",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"*.zip"}));
_choosed = _choosy.ShowSave(main._mainform);
if (true) break;

case 65:
//if
this.state = 68;
// An empty or blank path from the dialog aborts the save with a message.
if (_choosed.trim().equals("")) { 
this.state = 67;
}if (true) break;

case 67:
this.state = 68;
_toaster._show(main._loc._alize("Invalid name for the GSDML file. Save aborted."));
_loggerhighlight(main._loc._alize("[TABLE] Invalid name for the GSDML file. Save aborted."),main._xui.Color_Red);
if (true) return ;
 if (true) break;

case 68:
//if
this.state = 73;
// The extension is appended when missing, so "plc" becomes "plc.zip".
if (_choosed.endsWith(".zip")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 70;
}if (true) break;

case 70:
this.state = 73;
_choosed = _choosed+".zip";
 if (true) break;

case 73:
this.state = 74;
// The path is split at the last backslash into the folder and the file name used by the copy.
_indx = _choosed.lastIndexOf("\\");
_fpath = _choosed.substring((int) (0),_indx);
_fname = _choosed.substring((int) (_indx+1));
if (true) break;

case 74:
//try
this.state = 79;
this.catchState = 78;
this.state = 76;
if (true) break;

case 76:
// the copy is started but not awaited
this.state = 79;
this.catchState = 78;
anywheresoftware.b4a.keywords.Common.File.CopyAsync(ba,anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"GSDML.zip",_fpath,_fname);
 if (true) break;

case 78:
this.state = 79;
this.catchState = 0;
_toaster._show(main._loc._alize("Save failed. Error generating the GSD file")+" : "+_choosed);
_logger(main._loc._alize("[TABLE] Save failed. Error generating Error generating the GSD file in")+" : "+_choosed+"\n"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 if (true) return ;
 if (true) break;

case 79:
this.state = -1;
this.catchState = 0;
// The success message shows whenever the copy started without throwing.
_toaster._show(main._loc._alize("GSDML file successfully saved")+" : \n"+_choosed);
_logger(main._loc._alize("[TABLE] Success! GSDML archive generated and saved in")+" : "+_choosed);
 if (true) break;
            }
        }
    }
    catch (Exception e) {
        // catchState 0 means no try block is active, so the exception goes to the caller;
        // otherwise control jumps to that handler state, and the exception is stored so
        // LastException can read it there.
        if (catchState == 0)
            throw e;
        state = catchState;
		ba.setLastException(e);
    }
}
}
}
/**
 * Fades the loader overlay out, then hides it.
 */
public static class ResumableSub_ProgressDialogHide extends BA.ResumableSub {
 public ResumableSub_ProgressDialogHide(de.zalvorix.wpemg.main parent) {
 this.parent = parent;
 }
 de.zalvorix.wpemg.main parent;
		
		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// fade the loader overlay out, then hide it
this.state = -1;
// Fade to transparent over 150 ms; the 200 ms sleep lets it finish before the overlay is hidden.
main._loaderoverlay.SetAlphaAnimated((int) (150),(float) (0));
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (200));
this.state = 1;
// Returns to wait out the sleep; the routine continues in case 1.
return;
case 1:
this.state = -1;
main._loaderoverlay.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (true) break;
        }
    }
}
}
}
