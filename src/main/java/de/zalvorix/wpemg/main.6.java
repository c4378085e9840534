package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.NodeWrapper;
import b4j.example.cssutils;
import b4j.example.dateutils;

import javafx.application.Application;

/**
 * Classe principale dell'applicazione.
 * 
 * <p>La classe estende {@link javafx.application.Application} per utilizzare
 * l'infrastruttura JavaFX di B4J, e utilizza un oggetto {@link anywheresoftware.b4j.objects.FxBA}
 * per fornire l'accesso al contesto B4J.</p>
 * 
 * @see anywheresoftware.b4j.objects.FxBA
 * @see javafx.application.Application
 * @see de.zalvorix.wpemg.statoprog
 */
public class main extends Application {
	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.main", null);
	/**
	 * Main Form
	 */
	public static Form _mainform;
	/**
	 * Nome dell'applicazione
	 */
	public static String _appname;
	/**
	 * Versione dell'applicazione
	 */
	public static String _appversion;
	/**
	 * Path del file icona
	 */
	public static String _iconfilepath;
	/**
	 * Oggetto dispositivo connesso
	 */
	public static device _connecteddevice = null;
	/**
	 * Tabelle esportate nel PDF di backup
	 */
	public static tabella_cnv520_21ad_pnetrtu _tabella_input_cnv520_21ad_pnetrtu = null;
	public static tabella_cnv520_21ad_pnetrtu _tabella_output_cnv520_21ad_pnetrtu = null;
	public static tabella_cnv520_21ad_tcpsl _tabella_omni_cnv520_21ad_tcpsl = null;
	/**
	 * Stato globale del programma
	 */
	public static statoprog _statoprog = null;
	private static boolean processGlobalsRun;

	/**
	 * Genera il PDF di backup della configurazione del dispositivo connesso.
	 * 
	 * <p><b>Processo di generazione:</b></p>
	 * <ol>
	 *   <li>Impostazione del formato date</li>
	 *   <li>Configurazione proprietà, font, colori e dimensioni pagina</li>
	 *   <li>Inserimento header con data, logo, nome e versione firmware del dispositivo</li>
	 *   <li>Scansione della groupmap del dispositivo connesso</li>
	 *   <li>Generazione sezioni per ogni gruppo di parametri</li>
	 *   <li>Inserimento tabelle di configurazione (se presenti)</li>
	 *   <li>Aggiunta di footer con numerazione pagine</li>
	 *   <li>Scelta del file di destinazione, salvataggio e apertura del PDF</li>
	 * </ol>
	 * 
	 * <p><b>Formattazione gruppi:</b></p>
	 * <ul>
	 *   <li>Header gruppo in grassetto tra due linee</li>
	 *   <li>Parametri su quattro colonne: numero, acronimo, nome, valore</li>
	 *   <li>Esclusione dei parametri "UI_"</li>
	 *   <li>Esclusione gruppi "utilities" e "tables"</li>
	 * </ul>
	 * 
	 * @throws Exception Per errori generici durante generazione PDF
	 */
	public static String  _pdf_generate() throws Exception{
		String _nomefilebackup = "";
		double _ypos = 0;
		String _versionestring = "";
		BA.IterableList _groups = null;
		int _groupcount = 0;
		int _g = 0;
		String _gr = "";
		List _t = null;
		int _lastparameter = 0;
		int _i = 0;
		parameter _p1 = null;
		String _value = "";
		String _ora = "";
		String _min = "";
		String _datetime = "";
		cpdf _pdf = null;
		float _mmtopt = 0f;
		double _leftmargin = 0;
		double _textwidth = 0;
		double _xstandardcolumnnumber_number = 0;
		double _xstandardcolumnnumber_acronym = 0;
		double _xstandardcolumnnumber_desc = 0;
		double _xstandardcolumnnumber_value = 0;
		double _xstandardcolumntable = 0;
		List _tabella_input = null;
		List _tabella_output = null;
		List _tabella_omni = null;
		int _pagecount = 0;
		int _numpages = 0;
		FileChooserWrapper _fc = null;
		int _ii = 0;
		String _folder = "";
		String _filename = "";

		// This sets the global date format, which is used by the date in the header line and by
		// any later DateTime.Date call.
		DateTime.setDateFormat("dd.MM.yyyy");
		_ora = BA.NumberToString(DateTime.GetHour(DateTime.getNow()));
		_min = BA.NumberToString(DateTime.GetMinute(DateTime.getNow()));
		_datetime = _ora+":"+_min+"  -  "+DateTime.Date(DateTime.getNow());

		_pdf = new cpdf();
		// fattore di conversione da millimetri a punti
		_mmtopt = 2.84F;
		// With 2.84 pt per mm, the margin is 10 mm = 28.4 pt and the text width is 200 mm = 568
		// pt. The columns therefore start at 36.4, 76.4, 116.4 and 316.4 pt.
		_leftmargin = 10.0F*_mmtopt;
		_textwidth = 200.0F*_mmtopt;
		// posizioni orizzontali delle colonne: numero, acronimo, nome, valore
		_xstandardcolumnnumber_number = _leftmargin+8.0;
		_xstandardcolumnnumber_acronym = _xstandardcolumnnumber_number+40.0;
		_xstandardcolumnnumber_desc = _xstandardcolumnnumber_acronym+40.0;
		_xstandardcolumnnumber_value = _xstandardcolumnnumber_desc+200.0;
		_xstandardcolumntable = _xstandardcolumnnumber_value+100.0;

		_pdf._initialize(ba,"pt");
		_pdf._sproperty(_pdf._propertyauthor,_appname+" v."+_appversion)
				._sproperty(_pdf._propertytitle,_connecteddevice._txtname+" Backup Configuration")
				._sproperty(_pdf._propertykeywords,"PDF,Backup");
		_pdf._pageadd(_pdf._pagesizea4portraitwidth,_pdf._pagesizea4portraitheight);
		_pdf._sx(10.0F*_mmtopt)._sy(287.0F*_mmtopt);
		_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,10,_pdf._colorblack);
		_pdf._outtextflow(_leftmargin,_textwidth,_pdf._alignleft,"Configuration generated by "+_appname+" v."+_appversion+" at "+_datetime+"\n");
		try {
			// If the logo cannot be loaded, the error is logged and the PDF is still generated
			// without it.
			_pdf._outimage(_iconfilepath,"logopdf.png",357,773,228,69);
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("08585256",BA.ObjectToString(Common.LastException(ba)),0);
		}
		Common.LogImpl("08585259","gx="+BA.NumberToString(_pdf._gx())+"gy="+BA.NumberToString(_pdf._gy()),0);

		// versione firmware nel formato "x.yy"
		_versionestring = _connecteddevice._firmwarerev;
		// Inserts a dot after the first digit when the revision has more than two characters, for
		// example "123" becomes "1.23". "12" is kept as it is and shown as " v.12", and an empty
		// revision adds nothing to the title.
		if (_versionestring.length()>2) {
			_versionestring = _versionestring.substring(0,1)+"."+_versionestring.substring(1);
		}
		if (_versionestring.length()>0) {
			_versionestring = " v."+_versionestring;
		}
		_pdf._sx(_leftmargin)._sy(750.0);
		_pdf._sfont(_pdf._fonthelvetica,_pdf._fontbold,20,_pdf._colorblack);
		_pdf._outtextflow(_leftmargin,_textwidth,_pdf._aligncenter,_connecteddevice._txtname+_versionestring);

		_ypos = _pdf._gy();
		_groups = _connecteddevice._groupmap.Keys();
		_groupcount = _groups.getSize();
		for (_g = 0; _g < _groupcount; _g++) {
			_gr = BA.ObjectToString(_groups.Get(_g));
			_t = new List();
			_t = (List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) _connecteddevice._groupmap.Get(_gr));
			// A group is printed only if its list is initialized and not empty. The "utilities"
			// and "tables" groups are skipped without regard to letter case.
			if (_t.IsInitialized() && _t.getSize()>0 && _gr.toLowerCase(Common.stringLocale).equals("utilities") == false && _gr.toLowerCase(Common.stringLocale).equals("tables") == false) {
				// A group starts on a new page when its header would fall below 150 pt. Otherwise
				// it leaves a 40 pt gap below the previous content.
				if (_ypos<150) {
					_pdf._pageadd(_pdf._pagesizea4portraitwidth,_pdf._pagesizea4portraitheight);
					_ypos = 800;
				} else {
					_ypos = _ypos-40;
				}
				_pdf._sfont(_pdf._fonthelvetica,_pdf._fontbold,16,_pdf._colorpixsysblue);
				_pdf._outline(_leftmargin,_ypos+13,_textwidth,_ypos+13);
				_pdf._outline(_leftmargin,_ypos-4,_textwidth,_ypos-4);
				_pdf._outtext(_leftmargin,_ypos,_gr);
				_lastparameter = _t.getSize()-1;
				for (_i = 0; _i <= _lastparameter; _i++) {
					_p1 = (parameter)(_t.Get(_i));
					// Parameters whose number starts with "UI_" are not printed. Each printed row
					// moves 16 pt down the page.
					if (_p1._pnumber.startsWith("UI_")==Common.False) {
						_ypos = _ypos-16;
						_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,10,_pdf._colorgray);
						_pdf._outtext(_xstandardcolumnnumber_number,_ypos,_p1._pnumber);
						_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,10,_pdf._colorred);
						_pdf._outtext(_xstandardcolumnnumber_acronym,_ypos,_p1._acronym);
						_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,12,_pdf._colorblack);
						_pdf._outtext(_xstandardcolumnnumber_desc,_ypos,_p1._pname);
						_value = "";
						if (_p1._uitype.equals("spinner")) {
							_value = _p1._option_getname(Common.True,Common.False);
						} else {
							if (_p1._value_hasbeenmodified) {
								// i valori modificati sono marcati con un simbolo davanti
								_value = BA.ObjectToString(Common.Chr((int) (0xf004)))+_p1._getmodifiedvalue();
							} else {
								_value = _p1._getdisplayedvalue();
							}
						}
						_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,12,_pdf._colorred);
						_pdf._outtext(_xstandardcolumnnumber_value,_ypos,_value);
						Common.LogImpl("08585322",_p1._pnumber+" -> "+BA.NumberToString(_ypos),0);
						// The check runs after the row is drawn, so a row can be printed down to
						// just above 43 pt before the next one moves to a new page that starts at
						// 800 pt.
						if (_ypos<43) {
							_pdf._pageadd(_pdf._pagesizea4portraitwidth,_pdf._pagesizea4portraitheight);
							_ypos = 800;
						}
					}
				}
			}
		}

		// Configuration tables are added only for main_id 650 with sub_id 0 (input and output
		// tables) or for main_id 651 (one table). Each one is printed only if its export list is
		// not empty.
		if (_connecteddevice._main_id==650 && _connecteddevice._sub_id==0) {
			_tabella_input = new List();
			_tabella_input = _tabella_input_cnv520_21ad_pnetrtu._backup_export_pdflist();
			_tabella_output = new List();
			_tabella_output = _tabella_output_cnv520_21ad_pnetrtu._backup_export_pdflist();
			if (_tabella_input.IsInitialized() && _tabella_input.getSize()>0) {
				_pdf_printtable(_pdf,_tabella_input,_tabella_input_cnv520_21ad_pnetrtu._table_name);
			}
			if (_tabella_output.IsInitialized() && _tabella_output.getSize()>0) {
				_pdf_printtable(_pdf,_tabella_output,_tabella_output_cnv520_21ad_pnetrtu._table_name);
			}
		} else if (_connecteddevice._main_id==651) {
			_tabella_omni = new List();
			_tabella_omni = _tabella_omni_cnv520_21ad_tcpsl._backup_export_pdflist();
			if (_tabella_omni.IsInitialized() && _tabella_omni.getSize()>0) {
				_pdf_printtable(_pdf,_tabella_omni,_tabella_omni_cnv520_21ad_tcpsl._table_name);
			}
		}

		// numerazione delle pagine nel footer
		_pagecount = _pdf._gpagescount();
		// Pages are numbered only after all content has been added, so the total in "n / total"
		// includes the table pages.
		for (_numpages = 1; _numpages <= _pagecount; _numpages++) {
			_pdf._spage(_numpages);
			_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,8,_pdf._colorblack);
			// The page number goes half the page width across and 15 pt from the bottom.
			_pdf._outtext(Common.Abs(_pdf._pagesizea4portraitwidth)/(double)2,15,BA.NumberToString(_numpages)+" / "+BA.NumberToString(_pdf._gpagescount()));
		}

		_fc = new FileChooserWrapper();
		_fc.Initialize();
		_fc.setInitialDirectory(statoprog._userdatafolder);
		_fc.setInitialFileName(_connecteddevice._txtname+".pdf");
		_fc.SetExtensionFilter("Portable Document Format",Common.ArrayToList(new String[]{"*.pdf"}));
		_nomefilebackup = _fc.ShowSave(_mainform);
		// If the dialog is cancelled, the empty name ends the method here, so nothing is saved or
		// opened.
		if (_nomefilebackup.trim().equals("")) {
			return "";
		}
		// The check is case-sensitive, so a name ending in ".PDF" gets ".pdf" appended as well.
		if (_nomefilebackup.endsWith(".pdf")==Common.False) {
			_nomefilebackup = _nomefilebackup+".pdf";
		}
		// The chosen path is split at the last backslash: the text before it becomes the folder
		// and the text after it the file name passed to _savepdf and _openpdf.
		_ii = _nomefilebackup.lastIndexOf("\\");
		_folder = _nomefilebackup.substring(0,_ii);
		_filename = _nomefilebackup.substring(_ii+1);
		_savepdf(_pdf,_filename,_folder,_pdf._compressalways);
		_openpdf(_filename,_folder);
		return "";
	}

	/**
	 * Stampa una tabella su nuove pagine orizzontali del PDF.
	 * 
	 * <p>La prima riga della lista contiene le intestazioni, le altre i valori;
	 * i campi di ogni riga sono separati da ";". "[TRUE]" viene stampato come "X",
	 * "[FALSE]" come cella vuota e i testi troppo lunghi vengono troncati con "...".</p>
	 */
	public static String  _pdf_printtable(cpdf _pdf,List _tabella,String _titolotabella) throws Exception{
		String[] _intestazioni = null;
		int _numcolonne = 0;
		float _mmtopt = 0f;
		double _leftmargin = 0;
		double _rightmargin = 0;
		double _topmargin = 0;
		double _bottommargin = 0;
		double _rowheight = 0;
		double _headerheight = 0;
		double _fontsize_header = 0;
		double _fontsize_row = 0;
		double _starty = 0;
		double _tablewidth = 0;
		double _columnwidth = 0;
		double _y = 0;
		double _startx = 0;
		double _linex = 0;
		int _i = 0;
		int _j = 0;
		int _lastrow = 0;
		int _lastcolumn = 0;
		String[] _riga = null;
		String _valore = "";
		String _testo_adattato = "";
		cpdf._tpdftextsize _ptextsize = null;

		// The list must hold at least the header row and one data row. Otherwise nothing is
		// printed and no page is added.
		if (_tabella.IsInitialized()==Common.False || _tabella.getSize()<2) {
			Common.LogImpl("08781826","Tabella vuota o non valida",0);
			return "";
		}

		_mmtopt = 2.84F;
		_leftmargin = 10.0F*_mmtopt;
		// The right edge is 287 mm = 815.08 pt, so the table is 786.68 pt wide. With 4 columns,
		// for example, each column is about 196.67 pt.
		_rightmargin = 287.0F*_mmtopt;
		_topmargin = 15.0F*_mmtopt;
		_bottommargin = 15.0F*_mmtopt;
		_rowheight = 16.0;
		_headerheight = 20.0;
		_fontsize_header = 8.0;
		_fontsize_row = 7.0;

		_pdf._pageadd(_pdf._pagesizea4landscapewidth,_pdf._pagesizea4landscapeheight);
		// posizione verticale iniziale della tabella su ogni pagina
		_starty = 580.0;
		// A title moves the table 30 pt down, and every later page starts at the same reduced
		// height.
		if (_titolotabella.equalsIgnoreCase("")==Common.False) {
			_pdf._sfont(_pdf._fonthelvetica,_pdf._fontbold,14,_pdf._colorblack);
			_pdf._outtext(_leftmargin,_starty,_titolotabella);
			_starty = _starty-30;
		}

		_intestazioni = Regex.Split(";",BA.ObjectToString(_tabella.Get(0)));
		_numcolonne = _intestazioni.length;
		_tablewidth = _rightmargin-_leftmargin;
		_columnwidth = _tablewidth/_numcolonne;
		_y = _starty;

		_pdf._sfont(_pdf._fonthelvetica,_pdf._fontbold,_fontsize_header,_pdf._colorblack);
		_pdf._sfillcolor(new double[]{0.9,0.9,0.9});
		_pdf._sdrawcolor(_pdf._colorblack);
		_pdf._sdrawwidth(0.5);
		// Header and row rectangles start 3 pt below the text baseline so the text sits inside
		// them.
		_pdf._outrectangle(_leftmargin,_y-3,_tablewidth,_headerheight,_pdf._rectangleborderandfill);
		for (_i = 0; _i <= _numcolonne-1; _i++) {
			_pdf._outtext(_leftmargin+_i*_columnwidth+2,_y,_intestazioni[_i]);
			if (_i<_numcolonne-1) {
				_linex = _leftmargin+(_i+1)*_columnwidth;
				_pdf._outline(_linex,_y-3,_linex,_y+_headerheight-3);
			}
		}
		_y = _y-_headerheight;

		_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,_fontsize_row,_pdf._colorblack);
		_pdf._sfillcolor(_pdf._colorwhite);

		_lastrow = _tabella.getSize()-1;
		for (_j = 1; _j <= _lastrow; _j++) {
			// A new page begins when the next row would go below 42.6 + 16 = 58.6 pt. The header
			// is then drawn again at the same starting height.
			if (_y<0+_bottommargin+_rowheight) {
				// nuova pagina: si ripete l'intestazione
				_pdf._pageadd(_pdf._pagesizea4landscapewidth,_pdf._pagesizea4landscapeheight);
				_y = _starty;
				_pdf._sfont(_pdf._fonthelvetica,_pdf._fontbold,_fontsize_header,_pdf._colorblack);
				_pdf._sfillcolor(new double[]{0.9,0.9,0.9});
				_pdf._outrectangle(_leftmargin,_y-3,_tablewidth,_headerheight,_pdf._rectangleborderandfill);
				for (_i = 0; _i <= _numcolonne-1; _i++) {
					_pdf._outtext(_leftmargin+_i*_columnwidth+2,_y,_intestazioni[_i]);
					if (_i<_numcolonne-1) {
						_linex = _leftmargin+(_i+1)*_columnwidth;
						_pdf._outline(_linex,_y-3,_linex,_y+_headerheight-3);
					}
				}
				_y = _y-_headerheight;
				_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,_fontsize_row,_pdf._colorblack);
				_pdf._sfillcolor(_pdf._colorwhite);
			}

			// righe alternate con sfondo grigio chiaro
			if (_j%2==0) {
				_pdf._sfillcolor(new double[]{0.95,0.95,0.95});
			} else {
				_pdf._sfillcolor(_pdf._colorwhite);
			}
			_pdf._outrectangle(_leftmargin,_y-3,_tablewidth,_rowheight,_pdf._rectangleborderandfill);

			_riga = Regex.Split(";",BA.ObjectToString(_tabella.Get(_j)));
			_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,_fontsize_row,_pdf._colorblack);
			// A row with fewer fields than there are headers fills only its own cells. Extra
			// fields beyond the header count are ignored.
			_lastcolumn = (int) Common.Min(_numcolonne-1,_riga.length-1);
			for (_i = 0; _i <= _lastcolumn; _i++) {
				_startx = _leftmargin+_i*_columnwidth+2;
				_valore = _riga[_i];
				if (_valore.equals("[TRUE]")) {
					_pdf._sfont(_pdf._fonthelvetica,_pdf._fontbold,10,_pdf._colorblack);
					_pdf._outtext(_startx,_y,"X");
					_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,_fontsize_row,_pdf._colorblack);
				} else if (_valore.equals("[FALSE]")) {
					_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,10,_pdf._colorblack);
					_pdf._outtext(_startx,_y,"");
					_pdf._sfont(_pdf._fonthelvetica,_pdf._fontnormal,_fontsize_row,_pdf._colorblack);
				} else {
					_testo_adattato = _valore;
					_ptextsize = _pdf._gtextsize(_testo_adattato);
					// accorcia il testo finché, con "...", entra nella colonna
					while (_ptextsize.fWidth>_columnwidth-4.0 && _testo_adattato.length()>0) {
						_testo_adattato = _testo_adattato.substring(0,_testo_adattato.length()-1);
						_ptextsize = _pdf._gtextsize(_testo_adattato+"...");
					}
					// "..." is added only if characters were actually removed.
					if (_testo_adattato.length()<_valore.length()) {
						_testo_adattato = _testo_adattato+"...";
					}
					_pdf._outtext(_startx,_y,_testo_adattato);
				}
				if (_i<_numcolonne-1) {
					_linex = _leftmargin+(_i+1)*_columnwidth;
					_pdf._outline(_linex,_y-3,_linex,_y+_rowheight-3);
				}
			}
			_y = _y-_rowheight;
		}
		_pdf._outline(_leftmargin,_y,_rightmargin,_y);
		return "";
	}

	/**
	 * The handler runs as a resumable sub, so it can wait and continue later without blocking the
	 * UI thread.
	 */
	public static void  _pnlconnect_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
		ResumableSub_pnlConnect_MouseClicked rsub = new ResumableSub_pnlConnect_MouseClicked(null,_event);
		rsub.resume(ba, null);
	}

	public static void initializeProcessGlobals() {
		// The flag is set before the calls. If one of them fails, the initializers are not run
		// again, and the error is passed on as a RuntimeException.
		if (!processGlobalsRun) {
			processGlobalsRun = true;
			try {
				cssutils._process_globals();
				dateutils._process_globals();
				_process_globals();
				util._process_globals();
				modbus._process_globals();
				statoprog._process_globals();
				valueparsing._process_globals();
				crypt._process_globals();
				loc._process_globals();
				pixsysspecifics._process_globals();
				spazza._process_globals();
				b4xcollections._process_globals();
				httputils2service._process_globals();
				xuiviewsutils._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
