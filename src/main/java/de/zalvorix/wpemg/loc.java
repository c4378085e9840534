/*
 * Translates user-facing text at run time: a caller passes the English wording and gets back the
 * wording for the selected language, or the same English text when no translation is found.
 * _process_globals builds the shared state, a map from language acronym to one map per language of
 * English text to translated text, and it resets the selected language to English. For that reason
 * it must run before any translation is returned and before any _setlang call whose choice should
 * stick. _setlang turns a display name into the acronym kept in _currentlangacronym, and
 * _gettextuallang does the reverse. _alize reads both the acronym and the tables on every call.
 * Only English and Italian are wired in, and the Italian entries come from one flat array of
 * alternating English and Italian strings.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.cssutils;
import b4j.example.dateutils;

/**
 * Localisation module. Texts are looked up by their English wording in the table of the current
 * language; a missing table or entry gives the English key back unchanged.
 */
public class loc {
	/**
	 * Single instance created when the class loads. Every field and method shown is static, so
	 * callers reach the module through the class itself and not through this object.
	 */
	public static loc mostCurrent = new loc();
	/**
	 * Runtime context for this module, built from the package name and this class's full name. The
	 * static block below works on this object, both to load the class's subs and to raise the two
	 * events.
	 */
	public static BA ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.loc", null);

	static {
		ba.loadHtSubs(loc.class);
		// The class name is tested, not the type, so the two events are raised only when the
		// runtime's BA class name ends in ShellBA. With any other BA class, the static block ends
		// after loadHtSubs.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			// Raised after SHELL. It passes the module's full class name and its own ba as the
			// event arguments.
			ba.raiseEvent2(null, true, "CREATE", true, "de.zalvorix.wpemg.loc", ba);
		}
	}

	public static Common __c = null;
	/**
	 * Acronym of the selected language, used by _alize as the key into _tables on every lookup.
	 * _setlang writes it and _process_globals resets it to "en". The shown code only ever assigns
	 * "en" or "it", but the field is public, so other code may set any value. _alize then simply
	 * finds no table for it and returns keys untouched.
	 */
	public static String _currentlangacronym = "en";
	/**
	 * Outer map from acronym to table. Each value is the raw java.util.Map of one language, stored
	 * through getObject, whose keys are English texts. It stays null until _process_globals runs,
	 * so lookups made before then return their keys.
	 */
	public static Map _tables = null;
	public static cssutils _cssutils = null;
	public static dateutils _dateutils = null;
	public static main _main = null;
	public static util _util = null;
	public static modbus _modbus = null;
	public static statoprog _statoprog = null;
	public static valueparsing _valueparsing = null;
	public static crypt _crypt = null;
	public static pixsysspecifics _pixsysspecifics = null;
	public static spazza _spazza = null;
	public static b4xcollections _b4xcollections = null;
	public static httputils2service _httputils2service = null;
	public static xuiviewsutils _xuiviewsutils = null;

/**
 * Returns the class literal, not mostCurrent, for code that needs this module as a Class object.
 */
public static Class<?> getObject() {
return loc.class;
}
/**
 * Returns the text for the current language; the English key itself when no translation exists.
 */
public static String  _alize(String _key) throws Exception{
Map _table = null;
// There are three early exits, tested left to right, so that no method is called on a null
// _tables. The first is before _process_globals has run (null). The second is when the map is not
// initialized. The third is when the selected acronym has no table. In each case the key is
// returned as given: if the field held "de", _alize("Save") would return "Save".
if (_tables==null || _tables.IsInitialized()==__c.False || _tables.ContainsKey((Object)(_currentlangacronym))==__c.False) { 
return _key;};
// The stored value is a raw java.util.Map, so it is wrapped again in a Map wrapper to get
// GetDefault and the other wrapper methods back.
_table = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_tables.Get((Object)(_currentlangacronym))));
// Using the key as its own default gives the fallback. With "it" selected, "Save" yields "Salva",
// while an absent text such as "Savings" yields "Savings". Matching is on the exact string, so
// trailing spaces count: "Device read completed in " finds its entry only with the final space.
// "Failed To update" and "Failed to update" are two separate keys. The result goes through
// ObjectToString before it is returned.
return BA.ObjectToString(_table.GetDefault((Object)(_key),(Object)(_key)));
}
/**
 * Display name of a language acronym, as shown in the Settings > Language menu.
 */
public static String  _gettextuallang(String _acronym) throws Exception{
// switchObjectToInt gives the position of the matching string in the list that follows, so "en" is
// 0 and "it" is 1. A value that matches neither reaches no case and falls through past the switch.
switch (BA.switchObjectToInt(_acronym,"en","it")) {
case 0: {
// These display names are the exact strings that _setlang matches, so the two methods must be
// changed together.
return "English";}
case 1: {
// Pairs with the "it" acronym that _setlang assigns and with the "it" key under which the Italian
// table is registered.
return "Italiano";}
}
;
// An unknown acronym is shown as it is, e.g. "fr" yields "fr". _setlang("fr") would not give "fr"
// back, however; it selects English. So a round trip through both methods holds only for "en" and
// "it".
return _acronym;
}
public static String  _process_globals() throws Exception{
Map _en = null;
Map _it = null;
String[] _pairs = null;
int _i = 0;
// This reset comes first, so each run of _process_globals drops any language chosen earlier with
// _setlang. The language must be picked after this method has run.
_currentlangacronym = "en";
// A fresh outer map replaces any earlier one. A second run therefore rebuilds every table from
// scratch instead of adding to the old ones.
_tables = new Map();
_tables.Initialize();
// One table per language, keyed by the English text. English is the key itself, so its table stays
// empty and every lookup falls back to the key.
_en = new Map();
// The wrapper is initialized before its raw map is taken with getObject and stored. Lookups later
// read this stored map, not the _en wrapper variable, which is local to this method.
_en.Initialize();
// Registering even the empty English map lets "en" pass the ContainsKey check in _alize. English
// lookups therefore take the same GetDefault path as every other language.
_tables.Put((Object)("en"),(Object)(_en.getObject()));
_it = new Map();
// The Italian wrapper is initialized and filled from _pairs before it is registered in _tables
// below. Until then, "it" has no entry, and _alize would return keys for it.
_it.Initialize();
// English text, Italian text
_pairs = new String[]{
" - 501: Active connections: Number of active connections on the device"," - 501: Connessioni attive: numero di connessioni attive sul dispositivo",
" - 502: Valid answers: Number of valid responses received on the serial interface."," - 502: Risposte valide: numero di risposte valide ricevute sull'interfaccia seriale.",
" - 503: CRC errors counter: Number of responses received with CRC errors."," - 503: Contatore errori CRC: numero di risposte ricevute con errori CRC.",
" - 504: Serial timeout errors counter: Number of responses Not received from the connected ModBus RTU slaves."," - 504: Contatore errori di timeout seriale: numero di risposte non ricevute dagli slave ModBus RTU collegati.",
" - 505: Exception errors counter: Number of responses received containing ModBus exceptions."," - 505: Contatore errori di eccezione: numero di risposte ricevute contenenti eccezioni ModBus.",
" - 506: TCP/IP errors counter: Number of errors detected during the TCP/IP connection."," - 506: Contatore errori TCP/IP: numero di errori rilevati durante la connessione TCP/IP.",
" - 507: TCP/IP timeout errors counter: Number of connections closed due To expiration of the configured timeout. See parameters: Enable idle timeout And Server Idle timeout."," - 507: Contatore errori di timeout TCP/IP: numero di connessioni chiuse per scadenza del timeout configurato. Vedere i parametri: Abilita timeout di inattività e Timeout di inattività del server.",
"!!CONFIGURATION ERROR: MODBUS_OFFSET_PARAMETERS!!","!!ERRORE DI CONFIGURAZIONE: MODBUS_OFFSET_PARAMETERS!!",
"!!CONFIGURATION ERROR: MODBUS_OFFSET_SETPOINTS!!","!!ERRORE DI CONFIGURAZIONE: MODBUS_OFFSET_SETPOINTS!!",
"A file with this name already exists","Esiste già un file con questo nome",
"A file with this name already exists. Overwrite?","Esiste già un file con questo nome. Sovrascrivere?",
"A new version of this software is available","È disponibile una nuova versione di questo software",
"About","Informazioni",
"Add variable to Chart","Aggiungi variabile al grafico",
"Add variables to track using the '+' button in the top-left corner.","Aggiungi le variabili da tracciare con il pulsante '+' in alto a sinistra.",
"Adds a variable to the line chart. Its value will be tracked and plotted over time","Aggiunge una variabile al grafico. Il suo valore verrà letto e tracciato nel tempo",
"All COM ports tested.","Tutte le porte COM sono state provate.",
"All open line charts will progress based on a unified central timer. This enforces the same global polling frequency across all plotter windows.","Tutti i grafici aperti avanzeranno con un unico timer centrale. Questo impone la stessa frequenza di interrogazione a tutte le finestre dei grafici.",
"All rights reserved","Tutti i diritti riservati",
"Already connected","Già connesso",
"Analog input:","Ingresso analogico:",
"Any valid configuration found here will be indexed and available under File \u2192 Load.","Ogni configurazione valida trovata qui verrà indicizzata e resa disponibile in File \u2192 Carica.",
"Application data folder","Cartella dati dell'applicazione",
"Auto repair failed, check the values","Riparazione automatica non riuscita, controllare i valori",
"Autoconnect","Connessione automatica",
"Automatic Read","Lettura automatica",
"Automatic device selection","Selezione automatica del dispositivo",
"Automatically arranges all open line chart windows so they fit on screen.","Dispone automaticamente tutte le finestre dei grafici aperte in modo che entrino nello schermo.",
"Automatically reads the connected device upon successful identification of a supported product","Legge automaticamente il dispositivo connesso quando viene riconosciuto un prodotto supportato",
"BAD VALUE. Maximum for this field is:","VALORE ERRATO. Il massimo per questo campo è:",
"BAD VALUE. Minimum for this field is:","VALORE ERRATO. Il minimo per questo campo è:",
"BAD VALUE. Not a number","VALORE ERRATO. Non è un numero",
"BAD value at","Valore ERRATO in",
"Backup Manager","Gestione backup",
"Backup device","Backup del dispositivo",
"Backup imported","Backup importato",
"Backup list refreshed","Elenco dei backup aggiornato",
"Backup load blocked: the backup belongs to a different device than the connected one","Caricamento del backup bloccato: il backup appartiene a un dispositivo diverso da quello connesso",
"Backup load error","Errore di caricamento del backup",
"Bad serial address. Allowed range 0-255","Indirizzo seriale errato. Intervallo ammesso 0-255",
"Cancel","Annulla",
"Chart settings","Impostazioni del grafico",
"Coils:","Coil:",
"Color","Colore",
"Communication error. Please check the connection and the network interface in use","Errore di comunicazione. Controllare la connessione e l'interfaccia di rete in uso",
"Communication","Comunicazione",
"Completed, Successfully updated","Completato, aggiornato con successo",
"Configuration & Export","Configurazione ed esportazione",
"Configuration generated by an older software version. Depending on the source, a few values might differ.","Configurazione generata da una versione precedente del software. A seconda dell'origine, alcuni valori potrebbero differire.",
"Connect","Connetti",
"Connect a supported device via USB","Collega un dispositivo supportato via USB",
"Connected device indicator.","Indicatore del dispositivo connesso.",
"Connected device not recognized.","Dispositivo connesso non riconosciuto.",
"Connected device","Dispositivo connesso",
"Connected","Connesso",
"Connected to remote device","Connesso al dispositivo remoto",
"Connected!","Connesso!",
"Connecting","Connessione in corso",
"Connection button and status indicator.","Pulsante di connessione e indicatore di stato.",
"Connection setup successfull!","Connessione configurata con successo!",
"Connection setup","Configurazione della connessione",
"Connection status indicator","Indicatore dello stato di connessione",
"Count from 0","Conteggio da 0",
"Create a new configuration","Crea una nuova configurazione",
"Created successfully","Creato con successo",
"Custom Variable settings","Impostazioni variabile personalizzata",
"Custom","Personalizzata",
"DISCONNECTED","DISCONNESSO",
"Decimals","Decimali",
"Default: ON","Predefinito: ATTIVO",
"Delete configuration","Elimina configurazione",
"Delete this configuration file?","Eliminare questo file di configurazione?",
"Delete","Elimina",
"Device FAST read completed in ","Lettura RAPIDA del dispositivo completata in ",
"Device autoselect failed","Selezione automatica del dispositivo non riuscita",
"Device busy. Please wait a few seconds and retry.","Dispositivo occupato. Attendere qualche secondo e riprovare.",
"Device configuration backup","Backup della configurazione del dispositivo",
"Device read completed in ","Lettura del dispositivo completata in ",
"Diagnostic bytes are at offset","I byte diagnostici sono all'offset",
"Diagnostic registers:","Registri diagnostici:",
"Diagnostics:","Diagnostica:",
"Digital input:","Ingresso digitale:",
"Digital output:","Uscita digitale:",
"Discard","Scarta",
"Disconnect first to load a configuration for another device.","Disconnettere prima di caricare una configurazione per un altro dispositivo.",
"Disconnected","Disconnesso",
"Discrete Inputs:","Ingressi discreti:",
"Display Remote Devices","Mostra dispositivi remoti",
"Download full documentation","Scarica la documentazione completa",
"Drag the File into this window or Select File \u2192 Import Configuration.","Trascina il file in questa finestra o seleziona File \u2192 Importa configurazione.",
"Dynamic value. Connect to determine","Valore dinamico. Connettersi per determinarlo",
"ERROR: Already at max capacity","ERRORE: capacità massima già raggiunta",
"ERROR: table initialization failed","ERRORE: inizializzazione della tabella non riuscita",
"Error adding variable to the tracked list","Errore nell'aggiunta della variabile all'elenco tracciato",
"Error deleting file","Errore nell'eliminazione del file",
"Error deleting row","Errore nell'eliminazione della riga",
"Error importing file","Errore nell'importazione del file",
"Error loading device, procedure aborted","Errore nel caricamento del dispositivo, procedura interrotta",
"Error moving row","Errore nello spostamento della riga",
"Error reading the INPUT table","Errore nella lettura della tabella INPUT",
"Error reading the OUTPUT table","Errore nella lettura della tabella OUTPUT",
"Error reading the table","Errore nella lettura della tabella",
"Error renaming file","Errore nella rinomina del file",
"Error selecting folder","Errore nella selezione della cartella",
"Error","Errore",
"Error: Failed to export .PNG snapshot","Errore: esportazione dell'istantanea .PNG non riuscita",
"Error: Failed to import file into ","Errore: importazione del file non riuscita in ",
"Error: Line chart point data export failed","Errore: esportazione dei punti del grafico non riuscita",
"Error: No line point data present, export failed","Errore: nessun punto nel grafico, esportazione non riuscita",
"Error: Value out of bounds in row","Errore: valore fuori dai limiti nella riga",
"Errors detected in the INPUT Table data values.","Errori rilevati nei valori della tabella INPUT.",
"Errors detected in the Output Table data values.","Errori rilevati nei valori della tabella OUTPUT.",
"Errors detected in the Table data values.","Errori rilevati nei valori della tabella.",
"Event logger","Registro eventi",
"Event logger. Click to expand in another window","Registro eventi. Fare clic per aprirlo in un'altra finestra",
"Executing","Esecuzione",
"Export PDF","Esporta PDF",
"Exports all plotted data as a .CSV file.","Esporta tutti i dati tracciati in un file .CSV.",
"Exports the current chart as a .PNG image file.","Esporta il grafico corrente come immagine .PNG.",
"FAILED","NON RIUSCITO",
"Failed To update","Aggiornamento non riuscito",
"Failed to open port","Apertura della porta non riuscita",
"Failed to update","Aggiornamento non riuscito",
"Fault detected in the table","Errore rilevato nella tabella",
"Faulted tables cannot be written; please open the table, correct the errors and try again","Le tabelle con errori non possono essere scritte; aprire la tabella, correggere gli errori e riprovare",
"File deleted","File eliminato",
"File is already in the backup folder","Il file è già nella cartella dei backup",
"File renamed","File rinominato",
"File","File",
"Found","Trovate",
"GLOBAL polling speed set to","Velocità di interrogazione GLOBALE impostata a",
"GSDML file successfully saved","File GSDML salvato con successo",
"Globals","Generali",
"Hardware variation detected, updating available COM ports...","Rilevata una variazione hardware, aggiornamento delle porte COM disponibili...",
"Help","Aiuto",
"Higher values reduce speed but improve reliability.","Valori più alti riducono la velocità ma migliorano l'affidabilità.",
"Holding Registers:","Holding Register:",
"I/O Error, procedure aborted","Errore di I/O, procedura interrotta",
"INPUT table write SKIPPED","Scrittura della tabella INPUT SALTATA",
"If 'Synchronize all charts' is enabled, this setting affects ALL open charts.","Se 'Sincronizza tutti i grafici' è attivo, questa impostazione vale per TUTTI i grafici aperti.",
"If a device responds slowly, consider increasing this value.\nDefault: 3000ms","Se un dispositivo risponde lentamente, aumentare questo valore.\nPredefinito: 3000ms",
"If enabled, the READ procedure Is performed automatically.","Se attivo, la procedura di LETTURA viene eseguita automaticamente.",
"If there are multiple device connected to this machine, be sure to disconnect everything else","Se a questo computer sono collegati più dispositivi, scollegare tutti gli altri",
"If you are cloning a device To another, make sure To disable this option Or decline when prompted.","Se si sta clonando un dispositivo su un altro, disattivare questa opzione o rifiutare quando richiesto.",
"Import a configuration File (.atr)","Importa un file di configurazione (.atr)",
"Import backup","Importa backup",
"Import configuration","Importa configurazione",
"Import failed (BAD FORMAT) for ","Importazione non riuscita (FORMATO ERRATO) per ",
"In automatic mode, press to scan all ports and connect to the first compatible device found.","In modalità automatica, premere per cercare su tutte le porte e connettersi al primo dispositivo compatibile trovato.",
"In manual mode, you must specify the device address, baud rate, and port.","In modalità manuale occorre indicare indirizzo del dispositivo, baud rate e porta.",
"Input Registers:","Input Register:",
"Input error","Errore di inserimento",
"Invalid file name","Nome file non valido",
"Invalid file","File non valido",
"Invalid name for the GSDML file. Save aborted.","Nome non valido per il file GSDML. Salvataggio annullato.",
"Invalid value. Polling speed must be set in this numerical range","Valore non valido. La velocità di interrogazione deve essere in questo intervallo numerico",
"Invalid value. Polling speed must be set within this numerical range","Valore non valido. La velocità di interrogazione deve essere entro questo intervallo numerico",
"Language","Lingua",
"Legacy format","Formato legacy",
"Line Chart [PAUSED] - Points:","Grafico [IN PAUSA] - Punti:",
"Line Chart [RUNNING] - Points:","Grafico [IN CORSO] - Punti:",
"Line chart point data successfully saved","Punti del grafico salvati con successo",
"Line chart snapshot successfully saved to: ","Istantanea del grafico salvata con successo in: ",
"Line chart snapshot successfully saved","Istantanea del grafico salvata con successo",
"Line charts","Grafici",
"Load configuration","Carica configurazione",
"Load configuration?","Caricare la configurazione?",
"Load error","Errore di caricamento",
"Load the imported configuration backup?","Caricare il backup di configurazione importato?",
"Load","Carica",
"Loading complete for ","Caricamento completato per ",
"Loading configuration...","Caricamento della configurazione...",
"Loading device configuration...","Caricamento della configurazione del dispositivo...",
"Loading failed","Caricamento non riuscito",
"Loading","Caricamento",
"Looking for connected local devices...","Ricerca dei dispositivi locali connessi...",
"Lower values increase speed but also the likelihood of errors.\nDefault: 20ms","Valori più bassi aumentano la velocità ma anche la probabilità di errori.\nPredefinito: 20ms",
"Manage configurations","Gestisci configurazioni",
"Manual connection is available in Settings.","La connessione manuale è disponibile in Impostazioni.",
"Max memory:","Memoria massima:",
"Maximum number of rows allowed in this table is:","Il numero massimo di righe ammesso in questa tabella è:",
"Maximum number of rows allowed in this table:","Numero massimo di righe ammesso in questa tabella:",
"Maximum waiting time allowed after a read/write request before the operation is considered failed.","Tempo massimo di attesa dopo una richiesta di lettura/scrittura prima che l'operazione sia considerata fallita.",
"Memory allocated(bytes):","Memoria allocata (byte):",
"Memory in use:","Memoria in uso:",
"Minimum time between subsequent interrogations.","Tempo minimo tra interrogazioni successive.",
"Missing device XML file","File XML del dispositivo mancante",
"Modbus Offset","Offset Modbus",
"Modified parameters","Parametri modificati",
"NB: Imported configurations can be loaded at any time from File->Load Configuration","NB: le configurazioni importate si possono caricare in qualsiasi momento da File->Carica configurazione",
"Name of the selected parameter group","Nome del gruppo di parametri selezionato",
"Name","Nome",
"Network interface in use","Interfaccia di rete in uso",
"New name for","Nuovo nome per",
"No available product description","Nessuna descrizione del prodotto disponibile",
"No description available for this parameter","Nessuna descrizione disponibile per questo parametro",
"No devices","Nessun dispositivo",
"No documentation available for this device","Nessuna documentazione disponibile per questo dispositivo",
"No limitations","Nessuna limitazione",
"No local supported serial devices found","Nessun dispositivo seriale locale supportato trovato",
"No modified parameters","Nessun parametro modificato",
"No product page available for this device","Nessuna pagina prodotto disponibile per questo dispositivo",
"No saved configurations","Nessuna configurazione salvata",
"No values loaded","Nessun valore caricato",
"No, keep this configuration loaded","No, mantieni caricata questa configurazione",
"Not a valid modbus slave address","Indirizzo slave modbus non valido",
"Not a valid value!","Valore non valido!",
"Not connected!","Non connesso!",
"Not connected","Non connesso",
"Offset 0 and 1 are not allowed in 'Discrete Inputs' rows","Gli offset 0 e 1 non sono ammessi nelle righe 'Discrete Inputs'",
"Offset 0 is not allowed in 'Coils' rows","L'offset 0 non è ammesso nelle righe 'Coils'",
"Offset 0 is not allowed on 'Input registers' rows","L'offset 0 non è ammesso nelle righe 'Input registers'",
"Ok","Ok",
"Old format","Formato precedente",
"Only .atr files are accepted","Sono accettati solo file .atr",
"Open download page","Apri la pagina di download",
"Open graphical plotter","Apri il grafico",
"Opening link in default browser","Apertura del link nel browser predefinito",
"Opening...","Apertura...",
"Opens the application data folder in file explorer","Apre la cartella dati dell'applicazione nel file manager",
"Output table write SKIPPED","Scrittura della tabella OUTPUT SALTATA",
"Overwrite","Sovrascrivi",
"PDF file not found","File PDF non trovato",
"Parameters","Parametri",
"Partition","Partizione",
"Pending changes","Modifiche in sospeso",
"Please check that your device is listed under Help->Supported Devices","Verificare che il dispositivo sia elencato in Aiuto->Prodotti supportati",
"Please check the table content and try again","Controllare il contenuto della tabella e riprovare",
"Please select if it was generated by the Desktop or smartphone app","Indicare se è stata generata dall'applicazione desktop o da quella per smartphone",
"Polling frequency","Frequenza di interrogazione",
"Port successfully opened","Porta aperta con successo",
"Position of physical inputs in the profinet frame:","Posizione degli ingressi fisici nel frame profinet:",
"Position of physical outputs in the profinet frame:","Posizione delle uscite fisiche nel frame profinet:",
"Preferences","Preferenze",
"Preparing to write configuration...","Preparazione della scrittura della configurazione...",
"Press the red button above to automatically scan and connect.","Premi il pulsante rosso in alto per cercare e connetterti automaticamente.",
"Product page","Pagina del prodotto",
"Query timeout","Timeout di interrogazione",
"READ Serial answer TIMEOUT","LETTURA: TIMEOUT della risposta seriale",
"READ","LEGGI",
"Read from device?","Leggere dal dispositivo?",
"Read","Leggi",
"Reading all parameters...","Lettura di tutti i parametri...",
"Reading connected device identifier...","Lettura dell'identificativo del dispositivo connesso...",
"Reading tables...","Lettura delle tabelle...",
"Reading...","Lettura...",
"Reads all parameters from the connected device and fills the corresponding fields in the user interface","Legge tutti i parametri dal dispositivo connesso e compila i campi corrispondenti dell'interfaccia",
"Ready","Pronto",
"Reconnected to the same model. Read again and reload the data? (Any unsaved changes to the current configuration will be lost)","Riconnesso allo stesso modello. Rileggere e ricaricare i dati? (Le modifiche non salvate alla configurazione corrente andranno perse)",
"Refresh listed files","Aggiorna l'elenco dei file",
"Rename","Rinomina",
"Reserved offsets:","Offset riservati:",
"Rollback complete, table reverted to the original values","Ripristino completato, la tabella è tornata ai valori originali",
"Row added at","Riga aggiunta in",
"Row","Riga",
"Save configuration","Salva configurazione",
"Save error","Errore di salvataggio",
"Save failed. Error generating the GSD file","Salvataggio non riuscito. Errore nella generazione del file GSD",
"Save failed. Error generating the configuration backup file","Salvataggio non riuscito. Errore nella generazione del file di backup della configurazione",
"Save ok","Salvataggio riuscito",
"Save or discard all changes to this table?","Salvare o scartare tutte le modifiche a questa tabella?",
"Save","Salva",
"Select a default device from the left dropdown menu to load its default values.","Seleziona un dispositivo dal menu a tendina a sinistra per caricarne i valori predefiniti.",
"Select a folder for your saved pdf and atr configurations","Seleziona una cartella per i pdf e le configurazioni atr salvate",
"Select a supported device to load its default configuration. If a connection is active, the device will be detected automatically and this control will be disabled","Seleziona un dispositivo supportato per caricarne la configurazione predefinita. Se una connessione è attiva, il dispositivo verrà rilevato automaticamente e questo controllo sarà disattivato",
"Select the folder used to store configuration backups, logs, and PDFs.","Seleziona la cartella in cui salvare backup delle configurazioni, log e PDF.",
"Selected file does not have an .atr extension","Il file selezionato non ha estensione .atr",
"Selected row","Riga selezionata",
"Serial write FAILED","Scrittura seriale NON RIUSCITA",
"Session restore","Ripristino sessione",
"SetPoints & Processes","Setpoint e processi",
"Sets how often the chart reads and plots the selected variables.","Imposta ogni quanto il grafico legge e traccia le variabili selezionate.",
"Settings changed","Impostazioni modificate",
"Settings saved","Impostazioni salvate",
"Settings","Impostazioni",
"Smartphone App","App per smartphone",
"Start/Pause continuous variable polling and charting of polled values","Avvia/metti in pausa la lettura continua delle variabili e il tracciamento dei valori letti",
"Successfully updated!","Aggiornato con successo!",
"Supported devices","Dispositivi supportati",
"Supported products","Prodotti supportati",
"Synchronize all charts","Sincronizza tutti i grafici",
"TABLE AND PROFINET INFO","INFO TABELLA E PROFINET",
"TABLE INFO","INFO TABELLA",
"Table created successfully","Tabella creata con successo",
"Table name:","Nome tabella:",
"Table successfully updated!","Tabella aggiornata con successo!",
"The chart is empty.","Il grafico è vuoto.",
"The indicator blinks during communication and disappears when the device is disconnected","L'indicatore lampeggia durante la comunicazione e scompare quando il dispositivo è disconnesso",
"The string is not in an allowed format. Please check parameter description (tap on the parameter name in the title) for more details","La stringa non è in un formato ammesso. Per i dettagli vedere la descrizione del parametro (fare clic sul nome del parametro nel titolo)",
"This backup is for a different device than the one currently connected.","Questo backup è per un dispositivo diverso da quello attualmente connesso.",
"This may be caused by an incorrect value, overlapping offset or overflowing memory","La causa può essere un valore errato, offset sovrapposti o memoria esaurita",
"Timestamps","Timestamp",
"To get started, choose one of the following:","Per iniziare, scegli una delle seguenti opzioni:",
"Too many characters","Troppi caratteri",
"Track Variable","Traccia variabile",
"Uncommitted changes","Modifiche non confermate",
"Unknown Device","Dispositivo sconosciuto",
"Unknown remote device","Dispositivo remoto sconosciuto",
"Unsaved changes detected","Rilevate modifiche non salvate",
"Update Available","Aggiornamento disponibile",
"Upon opening the line charts window, automatically resume variable plotting exactly as it was in the last session.","All'apertura della finestra dei grafici, riprende automaticamente il tracciamento delle variabili come nell'ultima sessione.",
"Value out of range!","Valore fuori intervallo!",
"Variable Selection","Selezione variabile",
"Variable Type","Tipo di variabile",
"WRITE Serial answer TIMEOUT","SCRITTURA: TIMEOUT della risposta seriale",
"WRITE","SCRIVI",
"WRITING...","SCRITTURA...",
"Warning: adding variables while the chart is running will use the current value as hystoric data to fill the gaps","Attenzione: aggiungendo variabili a grafico in corso, il valore attuale verrà usato come dato storico per colmare i vuoti",
"Welcome to","Benvenuto in",
"When reconnecting To the same model, a confirmation popup Is displayed To prevent loss of modified configurations.","Quando ci si riconnette allo stesso modello viene chiesta una conferma, per non perdere le configurazioni modificate.",
"Write denied","Scrittura negata",
"Write error. Please Retry","Errore di scrittura. Riprovare",
"Write failed, retrying...","Scrittura non riuscita, nuovo tentativo...",
"Write","Scrivi",
"Writes the edited or loaded configuration to the currently connected device","Scrive la configurazione modificata o caricata nel dispositivo attualmente connesso",
"Writing counters","Scrittura dei contatori",
"Writing table","Scrittura della tabella",
"Writing...","Scrittura...",
"X Axys","Asse X",
"Yes, read current values","Sì, leggi i valori attuali",
"[BACKUP] Error importing backup","[BACKUP] Errore nell'importazione del backup",
"[BACKUP] Error loading device, procedure aborted","[BACKUP] Errore nel caricamento del dispositivo, procedura interrotta",
"[CONNECT] Automatic connection FAILED, no device answered","[CONNECT] Connessione automatica NON RIUSCITA, nessun dispositivo ha risposto",
"[CONNECT] Automatic connection","[CONNECT] Connessione automatica",
"[CONNECT] Device Connected","[CONNECT] Dispositivo connesso",
"[CONNECT] Manual connection FAILED, check that baudrate, slaveid and com port are correctly set","[CONNECT] Connessione manuale NON RIUSCITA, verificare che baudrate, slaveid e porta COM siano impostati correttamente",
"[CONNECT] Manual connection","[CONNECT] Connessione manuale",
"[Dynamic]","[Dinamico]",
"[ERROR] Device not recognized","[ERROR] Dispositivo non riconosciuto",
"[PDF] File saved","[PDF] File salvato",
"[STARTUP] Device configurations found","[STARTUP] Configurazioni di dispositivi trovate",
"[STARTUP] Event logger initialized","[STARTUP] Registro eventi inizializzato",
"[STARTUP] Total .atr configurations found","[STARTUP] Totale configurazioni .atr trovate",
"[TABLE] Error initializing descriptors","[TABLE] Errore nell'inizializzazione dei descrittori",
"[TABLE] Failed to export GSDML file","[TABLE] Esportazione del file GSDML non riuscita",
"[TABLE] GSDML Download requested. Starting generation...","[TABLE] Richiesto il download del GSDML. Avvio della generazione...",
"[TABLE] INPUT table successfully red!","[TABLE] Tabella INPUT letta con successo!",
"[TABLE] Input Table Open","[TABLE] Tabella INPUT aperta",
"[TABLE] Input Table is already open","[TABLE] La tabella INPUT è già aperta",
"[TABLE] Input table: successfully imported","[TABLE] Tabella INPUT: importata con successo",
"[TABLE] Invalid name for the GSDML file. Save aborted.","[TABLE] Nome non valido per il file GSDML. Salvataggio annullato.",
"[TABLE] Not connected, Table read aborted","[TABLE] Non connesso, lettura della tabella annullata",
"[TABLE] Not connected, Table write aborted","[TABLE] Non connesso, scrittura della tabella annullata",
"[TABLE] OUTPUT table successfully red!","[TABLE] Tabella OUTPUT letta con successo!",
"[TABLE] Open","[TABLE] Aperta",
"[TABLE] Output Table Open","[TABLE] Tabella OUTPUT aperta",
"[TABLE] Output Table is already open","[TABLE] La tabella OUTPUT è già aperta",
"[TABLE] Output table: successfully imported","[TABLE] Tabella OUTPUT: importata con successo",
"[TABLE] Save failed. Error generating Error generating the GSD file in","[TABLE] Salvataggio non riuscito. Errore nella generazione del file GSD in",
"[TABLE] Success! GSDML archive generated and saved in","[TABLE] Fatto! Archivio GSDML generato e salvato in",
"[TABLE] Table successfully red!","[TABLE] Tabella letta con successo!",
"[TABLE] Writing counters...","[TABLE] Scrittura dei contatori...",
"[TABLE] Writing table","[TABLE] Scrittura della tabella",
"[TABLE] is already open","[TABLE] è già aperta",
"[TABLE] successfully imported","[TABLE] importata con successo",
"action trigger for","azione per",
"attempting connection","tentativo di connessione",
"automatic connection","connessione automatica",
"click to connect","clicca per connettere",
"click to disconnect","clicca per disconnettere",
"configurations in","configurazioni in",
"defaulting to 0","uso il valore 0",
"deleted","eliminata",
"hello","ciao",
"in the Input Registers memory","nella memoria Input Registers",
"modbus read failed","lettura modbus non riuscita",
"modbus read timeout","timeout di lettura modbus",
"no valid configuration found","nessuna configurazione valida trovata",
"pending","in sospeso",
"rows","righe",
"skipped (same value)","saltato (stesso valore)",
"successfully imported into :","importato con successo in :",
"total rows","righe totali"};
{
// Walks _pairs two strings at a time. The string at each even index is an English key, and the
// string right after it is its Italian text. The array must therefore hold an even number of
// strings, and each new entry needs both of its strings added together. One missing translation
// would shift every later pair, turning Italian texts into keys and English texts into values.
final int step = 2;
// limit is the last valid index. With 6 strings, limit is 5 and _i takes the values 0, 2 and 4,
// storing the pairs (0,1), (2,3) and (4,5). The loop stops when _i reaches 6, which is greater
// than limit.
final int limit = (int) (_pairs.length-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
// Put replaces the value of a key that is already present. If the same English text appeared twice
// in _pairs, the later Italian text would win. Keys that differ only in case, spacing or
// punctuation are kept as separate entries.
_it.Put((Object)(_pairs[_i]),(Object)(_pairs[(int) (_i+1)]));
}
};
// Registered under "it" only after all pairs are stored. This acronym must stay the same as the
// one _setlang assigns for "Italiano" and the one _gettextuallang maps back. Otherwise _alize
// would find no table and return English keys.
_tables.Put((Object)("it"),(Object)(_it.getObject()));
return "";
}
/**
 * Selects the language from its display name; an empty or unknown name selects English.
 */
public static String  _setlang(String _displayname) throws Exception{
// Matches the display names that _gettextuallang returns. Passing that method's output back in
// therefore restores the same acronym for both English and Italian.
switch (BA.switchObjectToInt(_displayname,"English","Italiano")) {
// Only position 1 ("Italiano") has a branch of its own. Position 0 ("English") has no case and
// ends in the default together with every unmatched name.
case 1: {
_currentlangacronym = "it";
break; }
default: {
// The default always picks "en", never leaving the previous value in place. A bad display name
// thus switches the program to English rather than keeping the current language.
_currentlangacronym = "en";
break; }
}
;
return "";
}
}
