/*
 * Drives one Modbus-style serial link: it opens and configures a port, identifies the slave
 * device, and then sends request frames and waits for replies or timeouts. Outgoing requests come
 * from Begin, Read, ReadShort and Write, which write through the AsyncStreams object `_astream`.
 * Reply bytes arrive in AStream_NewData, which buffers them until a whole frame with a valid CRC
 * is present. It then raises SlaveDetected during setup or DoneOrTimeout afterwards, which resumes
 * whichever resumable sub is waiting. `_status`, `_ignoretimeout`, `_packetsreceived` and the
 * timeout timer are shared by all of these paths, and KillSerial resets them and replaces the port
 * and stream objects. Results go to the main module through delayed calls: Logger,
 * Connection_NewData, the control callback and caller-named subs.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Requires Initialize to run before any other member, because it creates `ba` and the default
 * objects that every other sub uses.
 */
public class serialconnection extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * A reflection table of this class's subs, shared by all instances; the first instance fills
     * it and the later ones reuse it.
     */
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Creates the runtime context only once per instance, then runs _class_globals to set field
	 * defaults. In shell mode it is called by reflection; otherwise it is raised as an event.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.serialconnection", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.zalvorix.wpemg.serialconnection.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
/**
 * Created empty in _class_globals and only bound to the port's streams by Begin or
 * SetupConnection; KillSerial swaps in a fresh, unbound instance.
 */
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
/**
 * Set to a random value by Read.
 */
public int _tid = 0;
public anywheresoftware.b4j.serial.Serial _sp = null;
public String _port = "";
public String _callbacksub_incomingdata = "";
public String _callbacksub_control = "";
public int _databits = 0;
public int _stopbits = 0;
public int _parity = 0;
public int _baudrate = 0;
public int _slaveaddress = 0;
/**
 * When true, a pending TimeoutTimer tick or WaiterTimeout check does nothing. It is set true once
 * a frame has been handled or the link is killed, and set false when a request starts waiting.
 */
public boolean _ignoretimeout = false;
public int _deviceid = 0;
public int _devicesubid = 0;
/**
 * Holds the raw chunks of the reply frame currently being assembled, in arrival order.
 */
public anywheresoftware.b4a.objects.collections.List _packetsreceived = null;
/**
 * Connection phase: 0 closed, 1 opening, 2 parameters set, 3 stream ready, 4 device identified.
 * Values below 4 send complete frames to SlaveDetected instead of DoneOrTimeout.
 */
public int _status = 0;
/**
 * Acts as a one-shot timeout for Read, ReadShort and Write; its tick disables it first, so it
 * fires at most once per request.
 */
public anywheresoftware.b4a.objects.Timer _timeouttimer = null;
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
 * Stream errors close the link through KillSerial, but unlike AStream_Terminated they send no
 * CONNECTION_CLOSED notice to main.
 */
public String  _astream_error() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("010878977","Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_killserial();
return "";
}
/**
 * Called for each chunk the stream reads. It returns early, keeping the buffered chunks, until the
 * merged bytes reach the frame length worked out from the header. A bad CRC drops everything
 * buffered so far.
 */
public String  _astream_newdata(byte[] _buffer) throws Exception{
byte[] _packetarray = null;
int _expectedpacketsize = 0;
int _res = 0;
_res = 0;
if (_statoprog._log_serial_communications) { 
anywheresoftware.b4a.keywords.Common.LogImpl("010813442","<--- "+_bc.HexFromBytes(_buffer),0);};
// Sent to main on every incoming chunk, even ones that do not complete a frame.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,(Object)(_main.getObject()),"BlickCOM");
// Frames may arrive in pieces; collect them until a complete frame is available
_packetsreceived.Add((Object)(_buffer));
_packetarray = _util._mergelistarray(_packetsreceived);
// Five bytes is the shortest complete frame, an exception reply, so no length decision is made
// before that.
if (_packetarray.length<5) { 
if (true) return "";};
// A return of -1 (unknown function code) never exceeds the buffered length, so such frames go
// straight on to the CRC check.
_expectedpacketsize = _calcexpectedlenght(_packetarray);
if (_packetarray.length<_expectedpacketsize) { 
if (true) return "";};
// The CRC is checked only on the full merged buffer, after the length test has passed.
if (_modbus._checkcrc_bytes(_packetarray)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("010813461","FRAME COMPLETE BUT BAD CRC: "+_bc.HexFromBytes(_packetarray),0);
_packetsreceived.Clear();
if (true) return "";
 };
// The buffer is emptied before the frame is handed on, so the next request starts assembling from
// nothing.
_packetsreceived.Clear();
// Stops a timer tick that is already due from also posting an empty timeout result for this reply.
_ignoretimeout = anywheresoftware.b4a.keywords.Common.True;
// Before the connection is fully set up the reply belongs to the device detection
if (_status<4) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"SlaveDetected",(Object)(_packetarray));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"DoneOrTimeout",(Object)(_packetarray));
 };
return "";
}
/**
 * Called when the stream ends. It closes everything and tells main through the control callback
 * with "CONNECTION_CLOSED".
 */
public String  _astream_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("010944513","Connection is broken.",0);
_killserial();
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(_main.getObject()),_callbacksub_control,(Object)("CONNECTION_CLOSED"));
return "";
}
/**
 * Opens the port, applies the line settings, creates the stream, then reads two registers from
 * address 0 to identify the device. It completes with True when the device answers with a normal
 * reply and with False on an empty port name, an open, setup or write failure, or a timeout. On
 * each False path after the empty-name check, KillSerial has been called.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _begin(String _port_v,int _slaveaddress_v,int _baudrate_v,int _databits_v,int _stopbits_v,int _parity_v) throws Exception{
ResumableSub_Begin rsub = new ResumableSub_Begin(this,_port_v,_slaveaddress_v,_baudrate_v,_databits_v,_stopbits_v,_parity_v);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Holds Begin's arguments and locals across its Sleep and WaitFor pauses.
 */
public static class ResumableSub_Begin extends BA.ResumableSub {
public ResumableSub_Begin(de.zalvorix.wpemg.serialconnection parent,String _port_v,int _slaveaddress_v,int _baudrate_v,int _databits_v,int _stopbits_v,int _parity_v) {
this.parent = parent;
this._port_v = _port_v;
this._slaveaddress_v = _slaveaddress_v;
this._baudrate_v = _baudrate_v;
this._databits_v = _databits_v;
this._stopbits_v = _stopbits_v;
this._parity_v = _parity_v;
}
de.zalvorix.wpemg.serialconnection parent;
String _port_v;
int _slaveaddress_v;
int _baudrate_v;
int _databits_v;
int _stopbits_v;
int _parity_v;
byte[] _query = null;
byte[] _bbuffer = null;
byte[] _pbytes = null;
short[] _shorts = null;

/**
 * Runs as a state machine. Each case is one step, and a Sleep or WaitFor stores the next state and
 * returns, so the runtime can call resume again later. catchState names the handler case for an
 * exception in the current step; 0 means the exception is rethrown.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
try {

        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;
case 0:
state = 1;
if (true) break;

case 1:
state = 6;
// An empty port name ends Begin at once with False, before any field changes.
if ((_port_v).equals("")) { 
state = 3;
}if (true) break;

case 3:
state = 6;
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
 if (true) break;

case 6:
state = 7;
parent._port = _port_v;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("Opening...")));
// The open attempt is marked as phase 1 and the frame buffer is reset before the port is touched.
parent._status = (int) (1);
parent._packetsreceived.Initialize();
// Sets how often the serial reading thread polls, using the shared polling interval from
// statoprog.
parent._sp.ReadingThreadInterval = parent._statoprog._polling_interval;
if (true) break;

case 7:
state = 12;
catchState = 11;
state = 9;
if (true) break;

case 9:
state = 12;
catchState = 11;
// If Open throws, control goes to case 11, which logs the message, kills the link and returns
// False.
parent._sp.Open(_port_v);
if (true) break;

case 11:
state = 12;
catchState = 0;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("Failed to open port")+": "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()));
parent._killserial();
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
 if (true) break;

case 12:
state = 13;
catchState = 0;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("Port successfully opened")));
parent._slaveaddress = _slaveaddress_v;
parent._baudrate = _baudrate_v;
parent._databits = _databits_v;
parent._stopbits = _stopbits_v;
parent._parity = _parity_v;
// The modbus module builds request frames with this address, so it must be set before any query is
// made.
parent._modbus._modbusaddress = (byte) (parent._slaveaddress);
parent._status = (int) (2);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("Connection setup")));
if (true) break;

case 13:
state = 18;
catchState = 17;
state = 15;
if (true) break;

case 15:
state = 18;
catchState = 17;
// On failure, case 17 logs and kills the link, so the stream is never created for a port that
// could not be configured.
parent._sp.SetParams(parent._baudrate,parent._databits,parent._stopbits,parent._parity);
if (true) break;

case 17:
state = 18;
catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("010420260",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("Connection setup")+" "+parent._loc._alize("FAILED")));
parent._killserial();
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
 if (true) break;

case 18:
state = 21;
catchState = 0;
// The stream is created only once. After KillSerial replaces it with a new, uninitialized one, this
// check decides whether it is rebuilt.
if (parent._astream.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
state = 20;
}if (true) break;

case 20:
state = 21;
// Both directions of the open port are bound to one AsyncStreams with the "AStream" prefix, which
// routes its events to AStream_NewData, AStream_Error and AStream_Terminated.
parent._astream.Initialize(ba,parent._sp.GetInputStream(),parent._sp.GetOutputStream(),"AStream");
if (true) break;

case 21:
state = 22;
parent._status = (int) (3);
// Waits one second after binding the stream before the identification query is sent.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,1000);
state = 34;
return;
case 34:
state = 22;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("Connection setup successfull!")));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("Reading connected device identifier...")));
parent._packetsreceived.Clear();
// WaiterTimeout runs its own sleep alongside this sub. If no frame arrives in time it ends the
// wait below with an empty buffer.
parent._waitertimeout();
// Requests two registers starting at address 0. The reply's first data bytes become the device id.
_query = parent._modbus._readregisters((short) (0),(short) (2));
if (true) break;

case 22:
state = 27;
catchState = 26;
state = 24;
if (true) break;

case 24:
state = 27;
catchState = 26;
parent._astream.Write(_query);
if (true) break;

case 26:
state = 27;
catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("010420286",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("Serial write FAILED")));
parent._killserial();
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
 if (true) break;

case 27:
state = 28;
catchState = 0;
// The reply comes from AStream_NewData, or an empty buffer from WaiterTimeout
anywheresoftware.b4a.keywords.Common.WaitFor("slavedetected", ba, this, null);
state = 35;
return;
case 35:
state = 28;
// The buffer is the complete reply frame from AStream_NewData, or empty when WaiterTimeout or
// KillSerial ended the wait.
_bbuffer = (byte[]) result[0];
// Setting phase 4 makes AStream_NewData route later frames to DoneOrTimeout for Read, ReadShort
// and Write.
parent._ignoretimeout = anywheresoftware.b4a.keywords.Common.True;
parent._status = (int) (4);
if (true) break;

case 28:
state = 33;
// Bit 7 of the function code byte marks a Modbus exception reply, so only a normal reply counts as
// a detected device.
if (_bbuffer.length>2 && anywheresoftware.b4a.keywords.Common.Bit.And(_bbuffer[(int) (1)],128)==0) { 
state = 30;
}else {
state = 32;
}if (true) break;

case 30:
state = 33;
_pbytes = new byte[(int) (2)];
// Bytes 3 and 4 follow the address, function code and byte count, so they are the first register's
// two data bytes.
_pbytes[(int) (0)] = _bbuffer[(int) (3)];
_pbytes[(int) (1)] = _bbuffer[(int) (4)];
_shorts = parent._bc.ShortsFromBytes(_pbytes);
parent._deviceid = (int) (_shorts[(int) (0)]);
// Main is told the link is ready only after the device id is stored.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),parent._callbacksub_control,(Object)("CONNECTION_OPEN"));
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;};
 if (true) break;

case 32:
state = 33;
// Reached for an empty buffer (timeout or killed link) and for an exception reply from the device.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] Read TIMEOUT"));
parent._killserial();
if (true) {
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;};
 if (true) break;

case 33:
state = -1;
if (true) break;

            }
        } 
       catch (Exception e) {
			// Any exception in a step that has no handler leaves the sub; otherwise the handler
			// state runs next with the exception saved for LastException.
			if (catchState == 0) 
                throw e;
state = catchState;
ba.setLastException(e);
       	}
        }

}
}
/**
 * Its body is empty on purpose: raising SlaveDetected through CallSubDelayed2 resumes Begin's
 * WaitFor("slavedetected") with the buffer as its result.
 */
public void  _slavedetected(byte[] _bbuffer) throws Exception{
}
/**
 * Works out the full frame length, CRC included, from the first bytes of a reply, or returns -1
 * when it cannot. Example: bytes 01 03 04 … give 4 + 5 = 9, which is address, function code,
 * count, four data bytes and two CRC bytes.
 */
public int  _calcexpectedlenght(byte[] _b) throws Exception{
// With fewer than three bytes the byte count of a read reply is not yet known.
if (_b.length<3) { 
if (true) return (int) (-1);};
// Exception responses have the high bit of the function code set
if (anywheresoftware.b4a.keywords.Common.Bit.And(_b[(int) (1)],128)!=0) { 
if (true) return (int) (5);
 };
switch (_b[(int) (1)]) {
case 1: 
case 2: 
case 3: 
case 4: 
// Masking with 0xff turns the signed Java byte into 0..255, so a count byte of 0xC8, which is -56
// as a Java byte, gives 200 + 5 = 205 rather than a negative length.
if (true) return (int) (anywheresoftware.b4a.keywords.Common.Bit.And(_b[(int) (2)],0xff)+5);
case 5: 
case 6: 
case 15: 
case 16: 
// Single and multiple write replies have a fixed size: address, function code, two 16-bit fields
// and CRC.
if (true) return (int) (8);
default: {
// Unknown function codes are logged and return -1, which AStream_NewData treats as already
// complete.
anywheresoftware.b4a.keywords.Common.LogImpl("011010066","Function code sconosciuto: "+BA.NumberToString(_b[(int) (1)]),0);
return (int) (-1);
 }
}
}
/**
 * Sets defaults that stand until Begin or SetupConnection overwrites them. The callback names are
 * the subs in main that receive data and control messages.
 */
public String  _class_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_tid = 0;
_sp = new anywheresoftware.b4j.serial.Serial();
_port = "";
_callbacksub_incomingdata = "Connection_NewData";
_callbacksub_control = "Connection_Control";
_databits = (int) (8);
_stopbits = (int) (0);
_parity = (int) (1);
_baudrate = (int) (19600);
_slaveaddress = (int) (0xfe);
_ignoretimeout = anywheresoftware.b4a.keywords.Common.False;
_deviceid = (int) (-1);
_devicesubid = (int) (-1);
_packetsreceived = new anywheresoftware.b4a.objects.collections.List();
_status = (int) (0);
_timeouttimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Must be called first. The timer is created with the shared serial timeout and left disabled
 * until a request starts it.
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_packetsreceived.Initialize();
_timeouttimer.Initialize(ba,"TimeoutTimer",_statoprog._serial_timeout);
_timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Opens the named port without configuring it or creating the stream; SetupConnection has to
 * follow before any I/O. It returns False on an empty name or a failed open, and logs the error.
 */
public boolean  _initialize2(String _portname) throws Exception{
if ((_portname).equals("")) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
_port = _portname;
_packetsreceived.Initialize();
// Initializes the serial object before Open.
_sp.Initialize("Serial");
anywheresoftware.b4a.keywords.Common.LogImpl("010223622","Opening port "+_port,0);
try {
_sp.Open(_portname);
 } 
catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("010223626",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
anywheresoftware.b4a.keywords.Common.LogImpl("010223627","Opening port "+_port+" FAILED",0);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
anywheresoftware.b4a.keywords.Common.LogImpl("010223631","Opening port "+_port+" SUCCESS",0);
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Closes the link and resets all shared state. It may be called from error paths, timeouts and
 * inside Begin, and any pending request is released with an empty result.
 */
public void  _killserial() throws Exception{
ResumableSub_KillSerial rsub = new ResumableSub_KillSerial(this);
rsub.resume(ba, null);
}
/**
 * Holds KillSerial's state across its short sleeps before the stream is closed.
 */
public static class ResumableSub_KillSerial extends BA.ResumableSub {
public ResumableSub_KillSerial(de.zalvorix.wpemg.serialconnection parent) {
this.parent = parent;
}
de.zalvorix.wpemg.serialconnection parent;
byte[] _empty = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
try {

        switch (state) {
            case -1:
return;
case 0:
state = 1;
// The flags are reset first, so a timer tick or WaiterTimeout check that fires during shutdown
// does nothing.
parent._ignoretimeout = anywheresoftware.b4a.keywords.Common.True;
parent._status = (int) (0);
parent._packetsreceived.Clear();
parent._timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The empty buffer posted below reads as a timeout to whatever is waiting on DoneOrTimeout.
_empty = new byte[(int) (0)];
// Releases any pending wait for a reply
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent,"DoneOrTimeout",(Object)(_empty));
if (true) break;

case 1:
state = 10;
catchState = 9;
state = 3;
if (true) break;

case 3:
state = 4;
catchState = 9;
if (true) break;

case 4:
state = 7;
// Only a stream that was bound to the port is flushed and closed.
if (parent._astream.IsInitialized()) { 
state = 6;
}if (true) break;

case 6:
state = 7;
// Waits 50 ms before SendAllAndClose.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,50);
state = 25;
return;
case 25:
state = 7;
parent._astream.SendAllAndClose();
if (true) break;

case 7:
state = 10;
if (true) break;

// Errors from closing the stream are swallowed, so the port close below still runs.
case 9:
state = 10;
catchState = 0;
if (true) break;

case 10:
state = 15;
catchState = 0;
catchState = 14;
state = 12;
if (true) break;

case 12:
state = 15;
catchState = 14;
// A failing Close goes to case 14, which does nothing, so shutdown carries on.
parent._sp.Close();
if (true) break;

case 14:
state = 15;
catchState = 0;
if (true) break;

case 15:
state = 24;
catchState = 0;
catchState = 23;
state = 17;
if (true) break;

case 17:
state = 18;
catchState = 23;
if (true) break;

// The same check, sleep and SendAllAndClose run again after the port close, with their own
// handler, so an error there is swallowed too.
case 18:
state = 21;
if (parent._astream.IsInitialized()) { 
state = 20;
}if (true) break;

case 20:
state = 21;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,50);
state = 26;
return;
case 26:
state = 21;
parent._astream.SendAllAndClose();
if (true) break;

case 21:
state = 24;
if (true) break;

case 23:
state = 24;
catchState = 0;
if (true) break;

case 24:
state = -1;
catchState = 0;
// After this, Begin or SetupConnection must be called again before any I/O, and the new
// uninitialized stream fails the IsInitialized check.
parent._astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
parent._sp = new anywheresoftware.b4j.serial.Serial();
if (true) break;

            }
        } 
       catch (Exception e) {
			if (catchState == 0) 
                throw e;
state = catchState;
ba.setLastException(e);
       	}
        }

}
}
/**
 * Sends a read-registers request for nregs registers from start and passes the reply frame to
 * main's Connection_NewData. An empty array is passed when the write fails or no reply comes.
 */
public void  _read(int _start,int _nregs) throws Exception{
ResumableSub_Read rsub = new ResumableSub_Read(this,_start,_nregs);
rsub.resume(ba, null);
}
/**
 * Holds Read's arguments and locals across its WaitFor pause.
 */
public static class ResumableSub_Read extends BA.ResumableSub {
public ResumableSub_Read(de.zalvorix.wpemg.serialconnection parent,int _start,int _nregs) {
this.parent = parent;
this._start = _start;
this._nregs = _nregs;
}
de.zalvorix.wpemg.serialconnection parent;
int _start;
int _nregs;
byte[] _query = null;
byte[] _empty = null;
byte[] _bbuffer = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
try {

        switch (state) {
            case -1:
return;
case 0:
state = 1;
parent._tid = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (999999));
// Clearing the flag arms both the timer tick and AStream_NewData's handling for this request.
parent._ignoretimeout = anywheresoftware.b4a.keywords.Common.False;
parent._timeouttimer.setInterval(parent._statoprog._serial_timeout);
// Restarts the timeout timer
parent._timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
parent._timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// The query is built with the modbus address set by Begin or SetupConnection.
_query = parent._modbus._readregisters((short) (_start),(short) (_nregs));
if (true) break;

case 1:
state = 6;
catchState = 5;
state = 3;
if (true) break;

case 3:
state = 6;
catchState = 5;
parent._astream.Write(_query);
if (true) break;

// On a write error the timer is stopped and main gets an empty array at once, without waiting.
case 5:
state = 6;
catchState = 0;
parent._timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_empty = new byte[(int) (0)];
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Connection_NewData",(Object)(_empty));
if (true) return ;
 if (true) break;

case 6:
state = 7;
catchState = 0;
// Ended by AStream_NewData with a frame, by TimeoutTimer_Tick or KillSerial with an empty array.
anywheresoftware.b4a.keywords.Common.WaitFor("doneortimeout", ba, this, null);
state = 13;
return;
case 13:
state = 7;
_bbuffer = (byte[]) result[0];
// Stops the timer in case the reply arrived before it fired.
parent._timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
parent._ignoretimeout = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 7:
state = 12;
// A timeout gives an empty array, so the length test below separates replies from timeouts.
if (_bbuffer.length>2) { 
state = 9;
}else {
state = 11;
}if (true) break;

case 9:
state = 12;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Connection_NewData",(Object)(_bbuffer));
if (true) break;

case 11:
state = 12;
anywheresoftware.b4a.keywords.Common.LogImpl("010616856","BAD READ",0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("READ Serial answer TIMEOUT")));
_empty = new byte[(int) (0)];
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Connection_NewData",(Object)(_empty));
if (true) break;

case 12:
state = -1;
if (true) break;

            }
        } 
       catch (Exception e) {
			if (catchState == 0) 
                throw e;
state = catchState;
ba.setLastException(e);
       	}
        }

}
}
/**
 * Empty like SlaveDetected: raising it resumes the Read, ReadShort or Write that is waiting on
 * DoneOrTimeout.
 */
public void  _doneortimeout(byte[] _bbuffer) throws Exception{
}
/**
 * Reads one register at start and calls the main sub named by callback with its value as a short.
 * A failure or timeout is only logged, and the callback is not called.
 */
public void  _readshort(int _start,String _callback) throws Exception{
ResumableSub_ReadShort rsub = new ResumableSub_ReadShort(this,_start,_callback);
rsub.resume(ba, null);
}
public static class ResumableSub_ReadShort extends BA.ResumableSub {
public ResumableSub_ReadShort(de.zalvorix.wpemg.serialconnection parent,int _start,String _callback) {
this.parent = parent;
this._start = _start;
this._callback = _callback;
}
de.zalvorix.wpemg.serialconnection parent;
int _start;
String _callback;
byte[] _query = null;
byte[] _bbuffer = null;
short[] _shorts = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
try {

        switch (state) {
            case -1:
return;
case 0:
state = 1;
// Drops stale fragments so the reply is assembled from scratch.
parent._packetsreceived.Clear();
parent._ignoretimeout = anywheresoftware.b4a.keywords.Common.False;
parent._timeouttimer.setInterval(parent._statoprog._serial_timeout);
parent._timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// A count of 1 means exactly one value is expected in the reply.
_query = parent._modbus._readregisters((short) (_start),(short) (1));
if (true) break;

case 1:
state = 6;
catchState = 5;
state = 3;
if (true) break;

case 3:
state = 6;
catchState = 5;
parent._astream.Write(_query);
if (true) break;

// The write error is logged and the sub ends; the caller is not notified.
case 5:
state = 6;
catchState = 0;
parent._timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("010682379",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("modbus read failed")));
if (true) return ;
 if (true) break;

case 6:
state = 7;
catchState = 0;
anywheresoftware.b4a.keywords.Common.WaitFor("doneortimeout", ba, this, null);
state = 13;
return;
case 13:
state = 7;
_bbuffer = (byte[]) result[0];
parent._timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 7:
state = 12;
if (_bbuffer.length>2) { 
state = 9;
}else {
state = 11;
}if (true) break;

case 9:
state = 12;
// Only the first extracted value is passed on, matching the single register requested.
_shorts = parent._modbus._extractdata_short(_bbuffer);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),_callback,(Object)(_shorts[(int) (0)]));
if (true) break;

// A timeout is only logged, so a caller waiting for the callback gets nothing.
case 11:
state = 12;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("modbus read timeout")));
if (true) break;

case 12:
state = -1;
if (true) break;

            }
        } 
       catch (Exception e) {
			if (catchState == 0) 
                throw e;
state = catchState;
ba.setLastException(e);
       	}
        }

}
}
/**
 * Stores the line settings and slave address and applies them to an already opened port, then
 * binds the stream if needed. It is meant to follow Initialize2.
 */
public String  _setupconnection(int _slaveaddress_v,int _baudrate_b,int _databits_b,int _stopbits_b,int _parity_b) throws Exception{
_slaveaddress = _slaveaddress_v;
_baudrate = _baudrate_b;
_databits = _databits_b;
_stopbits = _stopbits_b;
_parity = _parity_b;
_modbus._modbusaddress = (byte) (_slaveaddress);
anywheresoftware.b4a.keywords.Common.LogImpl("010354696","SERIAL SETUP| slave:"+BA.NumberToString(_slaveaddress_v)+"  baudrate:"+BA.NumberToString(_baudrate),0);
try {
// A SetParams failure is logged but does not stop the stream from being set up.
_sp.SetParams(_baudrate,_databits,_stopbits,_parity);
 } 
catch (Exception e7) {
			ba.setLastException(e7);
anywheresoftware.b4a.keywords.Common.LogImpl("010354700",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
// Reusing an already bound stream avoids binding a second reader to the same port.
if (_astream.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_astream.Initialize(ba,_sp.GetInputStream(),_sp.GetOutputStream(),"AStream");
 };
return "";
}
/**
 * Fires once per armed request.
 */
public String  _timeouttimer_tick() throws Exception{
byte[] _empty = null;
// Disabling first makes the tick one-shot until the next request enables the timer again.
_timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// A reply already handled, or a killed link, has set the flag, so no timeout result is posted.
if (_ignoretimeout) { 
if (true) return "";};
anywheresoftware.b4a.keywords.Common.LogImpl("010551299","TIMEOUT",-16711681);
_empty = new byte[(int) (0)];
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,this,"DoneOrTimeout",(Object)(_empty));
return "";
}
/**
 * Setup watchdog started by Begin. After the serial timeout it ends Begin's wait with an empty
 * result if no frame has arrived.
 */
public void  _waitertimeout() throws Exception{
ResumableSub_WaiterTimeout rsub = new ResumableSub_WaiterTimeout(this);
rsub.resume(ba, null);
}
public static class ResumableSub_WaiterTimeout extends BA.ResumableSub {
public ResumableSub_WaiterTimeout(de.zalvorix.wpemg.serialconnection parent) {
this.parent = parent;
}
de.zalvorix.wpemg.serialconnection parent;
byte[] _emptybytes = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {

        switch (state) {
            case -1:
return;
case 0:
state = 1;
// Clears partial bytes before the wait starts.
parent._packetsreceived.Clear();
// Sleeps for the same serial timeout that Read, ReadShort and Write use.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,parent._statoprog._serial_timeout);
state = 7;
return;
case 7:
state = 1;
if (true) break;

case 1:
state = 6;
// No answer while the connection was still being set up
if (parent._ignoretimeout==anywheresoftware.b4a.keywords.Common.False && parent._status<4) { 
state = 5;
}else {
state = 3;
}if (true) break;

case 3:
state = 6;
if (true) break;

case 5:
state = 6;
// KillSerial runs before SlaveDetected is raised, so Begin resumes with the port already closed.
parent._killserial();
_emptybytes = new byte[(int) (0)];
// The empty buffer makes Begin take its timeout branch.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent,"SlaveDetected",(Object)(_emptybytes));
if (true) break;

case 6:
state = -1;
if (true) break;

            }
        }

}
}
/**
 * Sends a caller-built frame and passes the reply frame to main's Connection_NewData. A write
 * failure or timeout is only logged.
 */
public void  _write(byte[] _query) throws Exception{
ResumableSub_Write rsub = new ResumableSub_Write(this,_query);
rsub.resume(ba, null);
}
/**
 * Holds Write's frame and reply across its WaitFor pause.
 */
public static class ResumableSub_Write extends BA.ResumableSub {
public ResumableSub_Write(de.zalvorix.wpemg.serialconnection parent,byte[] _query) {
this.parent = parent;
this._query = _query;
}
de.zalvorix.wpemg.serialconnection parent;
byte[] _query;
byte[] _bbuffer = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
try {

        switch (state) {
            case -1:
return;
case 0:
state = 1;
// Clears leftover fragments so only the reply to this frame is assembled.
parent._packetsreceived.Clear();
parent._ignoretimeout = anywheresoftware.b4a.keywords.Common.False;
parent._timeouttimer.setInterval(parent._statoprog._serial_timeout);
parent._timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Outgoing frames are always logged as hex, while incoming ones are logged only when statoprog's
// flag is set.
anywheresoftware.b4a.keywords.Common.LogImpl("010747910","--->"+parent._bc.HexFromBytes(_query),0);
if (true) break;

case 1:
state = 6;
catchState = 5;
state = 3;
if (true) break;

case 3:
state = 6;
catchState = 5;
// Any exception here goes to case 5, which stops the timer and ends the sub without notifying
// main.
parent._astream.Write(_query);
if (true) break;

case 5:
state = 6;
catchState = 0;
parent._timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("Serial write FAILED")));
if (true) return ;
 if (true) break;

case 6:
state = 7;
catchState = 0;
anywheresoftware.b4a.keywords.Common.WaitFor("doneortimeout", ba, this, null);
state = 13;
return;
case 13:
state = 7;
_bbuffer = (byte[]) result[0];
parent._timeouttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 7:
state = 12;
// On timeout main gets no data call at all, unlike Read, which sends it an empty array.
if (_bbuffer.length>2) { 
state = 9;
}else {
state = 11;
}if (true) break;

case 9:
state = 12;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Connection_NewData",(Object)(_bbuffer));
if (true) break;

case 11:
state = 12;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"Logger",(Object)("["+parent._port+"] "+parent._loc._alize("WRITE Serial answer TIMEOUT")));
if (true) break;

case 12:
state = -1;
if (true) break;

            }
        } 
       catch (Exception e) {
			if (catchState == 0) 
                throw e;
state = catchState;
ba.setLastException(e);
       	}
        }

}
}
/**
 * Stores the sender and answers SubNotFound for every name.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;        }
}
