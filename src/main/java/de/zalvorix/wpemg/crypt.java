/*
 * Keeps configuration XML files encrypted with one shared password, and reads them back as text.
 * _process_globals sets the password and the source and target folders, and it has to run before
 * any other method here. _encryptfile turns one plain file into one encrypted file. _decryptfile
 * returns the text of one encrypted file, or an empty string if that fails. EncryptEverything runs
 * as a resumable sub. It first deletes everything in the encrypted folder, then encrypts each
 * matching XML file from the plain folder, and it logs its progress and totals along the way.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4x.object.B4XEncryption;

public class crypt {
    public static crypt mostCurrent = new crypt();
    /**
     * The class-wide BA that WaitFor, setLastException and LastException use in every method of
     * this class.
     */
    public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.crypt", null);
    public static Common __c;
    public static JFX _fx;
    /**
     * The same key is used by _encryptfile and _decryptfile, so a file is only readable if it was
     * encrypted under the current value.
     */
    public static String _pwd = "";
    /**
     * Both folder fields are mutable statics that all methods read, so changing them redirects
     * every later encrypt or decrypt call.
     */
    public static String _plainxmlfolder = "";
    public static String _encryptedxmlfolder = "";
    public static b4j.example.cssutils _cssutils;
    public static b4j.example.dateutils _dateutils;
    public static de.zalvorix.wpemg.main _main;
    public static de.zalvorix.wpemg.util _util;
    public static de.zalvorix.wpemg.modbus _modbus;
    public static de.zalvorix.wpemg.statoprog _statoprog;
    public static de.zalvorix.wpemg.valueparsing _valueparsing;
    public static de.zalvorix.wpemg.loc _loc;
    public static de.zalvorix.wpemg.pixsysspecifics _pixsysspecifics;
    public static de.zalvorix.wpemg.spazza _spazza;
    public static b4xcollections _b4xcollections;
    public static httputils2service _httputils2service;
    public static xuiviewsutils _xuiviewsutils;

    static {
        ba.loadHtSubs(crypt.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "de.zalvorix.wpemg.crypt", ba);
        }
    }

    public static Class<?> getObject() {
        return crypt.class;
    }
/**
 * Returns the decrypted content of _filename in _folder. The _folder argument is used only for
 * reading; the key comes from _pwd.
 */
public static String  _decryptfile(String _filename,String _folder) throws Exception{
B4XEncryption _e = null;
byte[] _barr = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
String _content = "";
try { _e = new B4XEncryption();
_barr = _e.Decrypt(anywheresoftware.b4a.keywords.Common.File.ReadBytes(_folder,_filename),_pwd);
// the decrypted bytes go through a temporary file to be read back as a string
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Append is False, so any leftover copy of the temporary file is overwritten instead of being
// extended with the new bytes.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"mpxlb.tmp",anywheresoftware.b4a.keywords.Common.False);
_out.WriteBytes(_barr,(int) (0),_barr.length);
_out.Close();
// Reading the temporary file back is what turns the decrypted bytes into a String.
_content = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"mpxlb.tmp");
anywheresoftware.b4a.keywords.Common.LogImpl("029753364","[DECRYPT OK]  characters: "+BA.NumberToString(_content.length()),0);
// The temporary file is removed only on the success path, after its content has been read.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"mpxlb.tmp")) {
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"mpxlb.tmp");
}
if (true) return _content;
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
anywheresoftware.b4a.keywords.Common.LogImpl("029753372",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
// Any failure, such as a wrong key, a missing file or an I/O error, gives an empty string. Callers
// therefore cannot tell a failure apart from a file that decrypts to empty text.
if (true) return "";
 };
return "";
}
/**
 * A state machine: each case is a step, and a return after WaitFor suspends the sub until its
 * event arrives. While catchState is not zero, an exception jumps to that state instead of
 * propagating.
 */
public static class ResumableSub_EncryptEverything extends BA.ResumableSub {
    public ResumableSub_EncryptEverything(de.zalvorix.wpemg.crypt parent) {
        this.parent = parent;
    }
    de.zalvorix.wpemg.crypt parent;
    /**
     * The locals are kept as fields so that their values survive each suspension between resume
     * calls.
     */
    int _deleteerrors = 0;
    int _ncrypted = 0;
    boolean _success = false;
    anywheresoftware.b4a.objects.collections.List _filestodelete = null;
    int step7;
    int limit7;
    int _j = 0;
    String _conffile = "";
    anywheresoftware.b4a.objects.collections.List _files = null;
    int step24;
    int limit24;
    int _i = 0;
    boolean _esito = false;

    @Override
    public void resume(final BA ba, final Object[] result) throws Exception {
        while (true) {
            try {
                switch (state) {
                    case -1:
                {
                    return; }
                case 0:
                {
                    this.state = 1;
                    _deleteerrors = (int) (0);
_ncrypted = (int) (0);
// These assignments replace the folders set in _process_globals for the rest of the program run,
// so later calls to _encryptfile and _decryptfile also use the Zalvorix folders.
de.zalvorix.wpemg.crypt._plainxmlfolder = "../Zalvorix/source_xml";
de.zalvorix.wpemg.crypt._encryptedxmlfolder = "../Zalvorix/crypted_xml";
anywheresoftware.b4a.keywords.Common.LogImpl("029622287","##################| CLEANUP PROCEDURE STARTED |####################",0);
// The sub suspends here and resumes in state 39 with result[0] as the success flag and result[1]
// as the file list; a failed listing skips the cleanup loop.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(anywheresoftware.b4a.keywords.Common.File.ListFilesAsync(ba,_encryptedxmlfolder)));
this.state = 39;
return;
}
case 39:
//C
this.state = 1;
_success = (boolean) result[0];
_filestodelete = (anywheresoftware.b4a.objects.collections.List) result[1];
// If the listing failed, state 10 is chosen and the delete loop is skipped, so cleanup ends with
// zero errors.
if (!_success) this.state = 10;
;
if (true) break;

case 1:
//for
this.state = 10;
step7 = 1;
// A list of 3 names gives limit7 = 2, so _j runs 0, 1, 2. An empty list gives -1, so the check in
// state 40 falls straight through to state 10.
limit7 = (int) (_filestodelete.getSize()-1);
_j = (int) (0) ;
this.state = 40;
if (true) break;

case 40:
//C
this.state = 10;
// State 40 is the loop test. If it passes, the next state is 3 (the body); otherwise it is 10 (the
// exit). State 41 increments _j and returns here.
if ((step7 > 0 && _j <= limit7) || (step7 < 0 && _j >= limit7)) this.state = 3;
if (true) break;

case 41:
//C
this.state = 40;
_j = ((int)(0 + _j + step7)) ;
if (true) break;
case 3:
//C
this.state = 4;
_conffile = BA.ObjectToString(_filestodelete.Get(_j));
 if (true) break;

case 4:
//try
this.state = 9;
// With catchState at 8, an exception raised while deleting in state 6 goes to state 8 through the
// catch at the bottom. The loop then keeps going with the next file instead of aborting.
this.catchState = 8;
this.state = 6;
if (true) break;

case 6:
//C
this.state = 9;
this.catchState = 8;
anywheresoftware.b4a.keywords.Common.File.Delete(_encryptedxmlfolder,_conffile);
anywheresoftware.b4a.keywords.Common.LogImpl("029622295","[DELETING]"+_conffile+" in "+_encryptedxmlfolder,0);
 if (true) break;

case 8:
//C
this.state = 9;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("029622297",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
anywheresoftware.b4a.keywords.Common.LogImpl("029622298","failed to delete old crypted file "+_conffile,0);
// Each failed delete is counted, and the total is reported once cleanup finishes.
_deleteerrors = (int) (_deleteerrors+1);
 if (true) break;

case 9:
//C
this.state = 41;
// catchState is reset so that exceptions outside the protected delete propagate out of resume.
this.catchState = 0;
;
 if (true) break;

case 10:
//C
this.state = 11;
;
anywheresoftware.b4a.keywords.Common.LogImpl("029622303","##################| CLEANUP COMPLETE |####################",0);
if (true) break;

case 11:
//if
this.state = 16;
// The error count is logged only when at least one delete failed.
if (_deleteerrors>0) { 
this.state = 13;
}if (true) break;

case 13:
//C
this.state = 16;
anywheresoftware.b4a.keywords.Common.LogImpl("029622304","----->  ERRORED"+BA.NumberToString(_deleteerrors),-65536);
 if (true) break;

case 16:
//C
this.state = 17;
;
// Lists the plain folder and suspends again. The sub resumes in state 42 with the success flag and
// the list of names.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, (Object)(anywheresoftware.b4a.keywords.Common.File.ListFilesAsync(ba,_plainxmlfolder)));
this.state = 42;
return;
case 42:
//C
this.state = 17;
_success = (boolean) result[0];
_files = (anywheresoftware.b4a.objects.collections.List) result[1];
;
anywheresoftware.b4a.keywords.Common.LogImpl("029622309","##################| CRYPT PROCEDURE STARTED |####################",0);
anywheresoftware.b4a.keywords.Common.LogImpl("029622310"," SOURCE:  "+_plainxmlfolder,0);
anywheresoftware.b4a.keywords.Common.LogImpl("029622311"," TARGET:  "+_encryptedxmlfolder,0);
if (true) break;

case 17:
//for
this.state = 38;
step24 = 1;
// The second loop uses the same pattern as the delete loop. Its test is state 43, its increment is
// state 44, and the exit at state 38 prints the summary.
limit24 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 43;
if (true) break;

case 43:
//C
this.state = 38;
if ((step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24)) this.state = 19;
if (true) break;

case 44:
//C
this.state = 43;
_i = ((int)(0 + _i + step24)) ;
if (true) break;
case 19:
//C
this.state = 20;
_conffile = BA.ObjectToString(_files.Get(_i));
 if (true) break;

case 20:
//if
this.state = 37;
// A file is encrypted only if its name has this prefix and ends in .xml. Any other name is logged
// as skipped, so a plain a.xml goes to state 36.
if (_conffile.startsWith("pixsysconfig_")) { 
this.state = 22;
}else {
this.state = 36;
}if (true) break;

case 22:
//C
this.state = 23;
if (true) break;

case 23:
//if
this.state = 34;
if (_conffile.endsWith(".xml")) { 
this.state = 25;
}else {
this.state = 33;
}if (true) break;

case 25:
//C
this.state = 26;
// The output name is the input name with the suffix appended, so a file named X.xml is written as
// X.xmlnot into the encrypted folder.
_esito = _encryptfile(_conffile,_conffile+"not");
if (true) break;

case 26:
//if
this.state = 31;
// A failed encryption only leaves the counter unchanged; _encryptfile has already logged the
// failure.
if (_esito) { 
this.state = 28;
}if (true) break;

case 28:
//C
this.state = 31;
_ncrypted = (int) (_ncrypted+1);
 if (true) break;

case 31:
//C
this.state = 34;
;
 if (true) break;

case 33:
//C
this.state = 34;
anywheresoftware.b4a.keywords.Common.LogImpl("029622321","!SKIPPED! "+_conffile,0);
 if (true) break;

case 34:
//C
this.state = 37;
;
 if (true) break;

case 36:
//C
this.state = 37;
anywheresoftware.b4a.keywords.Common.LogImpl("029622324","!SKIPPED! "+_conffile,0);
 if (true) break;

case 37:
//C
this.state = 44;
;
 if (true) break;

case 38:
//C
this.state = -1;
;
// The denominator counts every listed name, skipped ones included. If 5 files are listed and 3
// match and encrypt, the log shows 3/5.
anywheresoftware.b4a.keywords.Common.LogImpl("029622328","----->  CRYPTED "+BA.NumberToString(_ncrypted)+"/"+BA.NumberToString(_files.getSize()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("029622331","############################| ALL DONE |##############################",0);
if (true) break;
            }
        }
        catch (Exception e) {
			// When catchState is 0 the exception propagates to the caller. Otherwise execution
			// resumes at the stored state, with the exception kept as LastException.
			if (catchState == 0) {
                throw e;
            }
            else {
            state = catchState;
				ba.setLastException(e);
}
        }
    }
}
}
/**
 * The call runs synchronously only until the first WaitFor, and then returns. The remaining steps
 * run later, when the listing events arrive.
 */
public static void  _encrypteverything() throws Exception{
ResumableSub_EncryptEverything rsub = new ResumableSub_EncryptEverything(null);
rsub.resume(ba, null);
}
/**
 * This sub has an empty body. Its parameters match the success flag and file list that the WaitFor
 * calls read from result[0] and result[1].
 */
public static void  _complete(boolean _success,anywheresoftware.b4a.objects.collections.List _files) throws Exception{
}
/**
 * Reads _filename from _plainxmlfolder, encrypts it with _pwd, and writes the result as _outfile
 * in _encryptedxmlfolder. It returns True on success. Any exception is logged and gives False.
 */
public static boolean  _encryptfile(String _filename,String _outfile) throws Exception{
B4XEncryption _e = null;
byte[] _barr = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _inn = null;
try { _e = new B4XEncryption();
_barr = anywheresoftware.b4a.keywords.Common.File.ReadBytes(_plainxmlfolder,_filename);
_barr = _e.Encrypt(_barr,_pwd);
_inn = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Append is False, so an existing target file of the same name is replaced.
_inn = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_encryptedxmlfolder,_outfile,anywheresoftware.b4a.keywords.Common.False);
_inn.WriteBytes(_barr,(int) (0),_barr.length);
_inn.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("029687820","[ENCRYPT OK] "+_outfile+" in "+_encryptedxmlfolder,0);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e7) {
			ba.setLastException(e7);
anywheresoftware.b4a.keywords.Common.LogImpl("029687823","[ENCRYPT FAILED]",-65536);
anywheresoftware.b4a.keywords.Common.LogImpl("029687824",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Sets the key and the initial folder pair. EncryptEverything later replaces the folders for the
 * rest of the run.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_pwd = "<ENCRYPTION_PASSWORD>";
_plainxmlfolder = "../Pixsys/source_xml";
_encryptedxmlfolder = "../Pixsys/crypted_xml";
return "";
}
}
