/*
 * Discovers, tracks and addresses remote devices over UDP, and keeps a TCP listen server open. A
 * discovery timer re-syncs a map of local IPv4 interfaces, each with its own bound UDP socket, and
 * broadcasts a fixed probe from each one. Handshake packets delivered through callSub are decoded
 * into _remotedevice records and merged into a list whose changes are reported to main, while a
 * decay timer drops records that are not refreshed in time. Connecting and disconnecting copy a
 * record into shared statoprog state and stop or restart discovery. Outgoing command bytes leave
 * through the interface chosen in main's combo box and are repeated by a resender timer.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public
class   udpmb
     extends  B4AClass.ImplB4AClass
        implements  BA.SubDelegator {
    
    /**
     * Sub lookup table shared by every instance: it is filled from the first instance's class and
     * then reused, so later instances skip the reflection scan.
     */
    public static HashMap<String, Method> htSubs;
    /**
     * Builds the FxBA only once per instance, then runs _class_globals. In shell mode it is called
     * by reflection; otherwise it runs through the event mechanism. Every field default and every
     * collection or timer object exists only after this runs.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.udpmb", this);
            
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			 {getClass().getMethod("_class_globals", udpmb.class).invoke(this, new Object[] {null});}
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public JFX _fx = null;
public ByteConverter _bc = null;
public RandomAccessFile _raf = null;
public B4XViewWrapper.XUI _xui = null;
public byte[] _bytes_command_discover = null;
/**
 * Charset used to turn the name block of a handshake packet into a string.
 */
public String _encodingused = "";
/**
 * Chooses the branch in _udp_sendunicast_bytes. When true, the payload goes to the broadcast
 * address with the target MAC appended instead of to the device IP.
 */
public boolean _use_only_broadcast = false;
/**
 * TCP port for the listen server. ListenForClients raises it by 117 if the first bind fails.
 */
public int _port_listen = 0;
public SocketWrapper.ServerSocketWrapper _server = null;
public SocketWrapper.UDPSocket _udps = null;
/**
 * Destination UDP port for every packet built here. It is also the local port each interface
 * socket is bound to.
 */
public int _port_udpsend = 0;
public int _udp_min_bytes = 0;
public Timer _discovertimer = null;
public long _discovertimerdelay = 0L;
public Timer _remotedevicedecay = null;
public long _remotedevicedecaycheckfrequency = 0L;
public long _remotedevicedecaydelay = 0L;
public Timer _resender = null;
/**
 * Keyed by IPv4 address string, with a _networkinterface as each value. It is kept in step with
 * the host's interfaces by _network_syncinterfacemap.
 */
public Map _networkinterfaces = null;
/**
 * Copy of the last unicast payload and its target IP. _resender_tick replays them until
 * _resender_maxretries is passed.
 */
public byte[] _resender_bytes = null;
public String _resender_ip = "";
public int _resender_retries = 0;
public int _resender_interval = 0;
public int _resender_maxretries = 0;
public List _remotedevices = null;
/**
 * Name of the sub in main that is called delayed whenever a device is added to or removed from
 * _remotedevices.
 */
public String _callback_remotedevicesupdated = "";
public List _listoflisteners = null;
public boolean _log_handshakes = false;
public boolean _log_discovery = false;
public cssutils _cssutils = null;
public dateutils _dateutils = null;
public main _main = null;
public util _util = null;
public modbus _modbus = null;
public statoprog _statoprog = null;
public valueparsing _valueparsing = null;
public crypt _crypt = null;
public loc _loc = null;
public pixsysspecifics _pixsysspecifics = null;
public spazza _spazza = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Local interface record. Initialize creates an unbound UDPSocket, which _network_syncinterfacemap
 * later binds through main before the entry is stored.
 */
public static class _networkinterface{
public boolean IsInitialized;
public String Name;
public String DisplayName;
public String Address;
public SocketWrapper.UDPSocket socket;
public void Initialize() {
IsInitialized = true;
Name = "";
DisplayName = "";
Address = "";
socket = new SocketWrapper.UDPSocket();
}

@Override
 public String toString() {
 return BA.TypeToString(this, false);
}
}
/**
 * Remote device record filled by _remotedevice_decode. MAC starts as six zero bytes and stays so
 * unless a MAC block of exactly six bytes arrives.
 */
public static class _remotedevice{
public boolean IsInitialized;
public String Name;
public int ID;
public int SID;
public String Model;
public String IP;
public int Port;
public String FirmwareRev;
public long LastUpdateTS;
public boolean ConnectedTo;
public byte[] MAC;
public String Partition;
public void Initialize() {
IsInitialized = true;
Name = "";
ID = 0;
SID = 0;
Model = "";
IP = "";
Port = 0;
FirmwareRev = "";
LastUpdateTS = 0L;
ConnectedTo = false;
MAC = new byte[(int) (6)];

Partition = "";
}

@Override
 public String toString() {
 return BA.TypeToString(this, false);
}
}
/**
 * Sets every default. Timers, map and lists are only created here and get initialized afterwards
 * in _initialize.
 */
public String  _class_globals() throws Exception{
_fx = new JFX();
_bc = new ByteConverter();
_raf = new RandomAccessFile();
_xui = new B4XViewWrapper.XUI();
// Discovery probe payload, sent unchanged by both the broadcast and the custom unicast discovery.
_bytes_command_discover = new byte[]{(byte)(0),(byte)(0x30),(byte)(0x4d),(byte)(0x50),(byte)(0x58),(byte)(0x4c),(byte)(0),(byte)(0x64)};
_encodingused = "UTF-8";
_use_only_broadcast = __c.True;
_port_listen = (int) (43210);
_server = new SocketWrapper.ServerSocketWrapper();
_udps = new SocketWrapper.UDPSocket();
_port_udpsend = (int) (12347);
_udp_min_bytes = (int) (7);
_discovertimer = new Timer();
_discovertimerdelay = 3000L;
_remotedevicedecay = new Timer();
_remotedevicedecaycheckfrequency = 1000L;
_remotedevicedecaydelay = 5000L;
_resender = new Timer();
_networkinterfaces = new Map();
_resender_bytes = new byte[(int) (0)];
_resender_ip = "";
_resender_retries = (int) (0);
_resender_interval = (int) (500);
_resender_maxretries = (int) (10);
_remotedevices = new List();
_callback_remotedevicesupdated = "RemoteDevices_PopulateUIList";
_listoflisteners = new List();
_log_handshakes = __c.False;
_log_discovery = __c.False;
return "";
}
public String  _discover_allcustomdevices(SocketWrapper.UDPSocket _csock) throws Exception{
List _dlst = null;
int _diterator = 0;
Map _devmap = null;
String _ip = "";
SocketWrapper.UDPSocket.UDPPacket _packet = null;
// Without the key there is nothing to probe, so the method returns before touching the socket.
if (__c.Not(_main._kvs._containskey("CustomDevices"))) { 
return "";
 };
_dlst = new List();
_dlst.setObject((java.util.List)(_main._kvs._get("CustomDevices")));
_devmap = new Map();
if (_dlst.IsInitialized() && _dlst.getSize()>=1) { 
{
final int step9 = 1;
final int limit9 = (int) (_dlst.getSize()-1);
_diterator = (int) (0) ;
for (;_diterator <= limit9 ;_diterator = _diterator + step9 ) {
// The same Map wrapper is pointed at each list element in turn. Entries that are not initialized
// maps are skipped.
_devmap.setObject((java.util.Map)(_dlst.Get(_diterator)));
if (_devmap.IsInitialized()) { 
_ip = BA.ObjectToString(_devmap.GetDefault("DEVICE_IP",(Object)("")));
if (_ip.equals("127.0.0.1")==__c.False && _ip.equals("")==__c.False) { 
_packet = new SocketWrapper.UDPSocket.UDPPacket();
_packet.Initialize(_bytes_command_discover,_ip,_port_udpsend);
__c.LogImpl("022216720","-> CUSTOM unicast: "+_ip,0);
try {
_csock.Send(_packet);
 } 
       catch (Exception e20) {
			ba.setLastException(e20);
__c.LogImpl("022216724",BA.ObjectToString(__c.LastException(ba)),0);
 };
 };
 };
 };
 };
 };
return "";
}
/**
 * Runs every _discovertimerdelay ms (3000) while enabled. It does nothing while a connection is
 * active, that is, while statoprog's connection status is not 0.
 */
public String  _discovertimer_tick() throws Exception{
BA.IterableList _keylist = null;
int _i = 0;
String _key = "";
_networkinterface _t = null;
SocketWrapper.UDPSocket _s = null;
if (_statoprog._connection_status!=0) { 
return "";};
// Re-syncs first so that interfaces which appeared or vanished since the last tick are probed, or
// dropped, on this round.
_network_syncinterfacemap();
_statoprog._udp_last_parsed_packet_data = "";
_keylist = _networkinterfaces.Keys();
{
final int step6 = 1;
final int limit6 = (int) (_keylist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_key = BA.ObjectToString(_keylist.Get(_i));
_t = (_networkinterface)(_networkinterfaces.Get((Object)(_key)));
if (__c.Not(_t.Address.contains("127.0.0.1"))) { 
_s = _t.socket;
if (_log_discovery) { 
__c.LogImpl("022151181","-->> BROADCAST DISCOVERY: "+_t.Address,(int) (0xff15a315));};
_statoprog._udptrace_reset();
_udp_send(_s,__c.GetSystemProperty("wpemg.broadcast","255.255.255.255"),_bytes_command_discover);
};
 }
};
return "";
}
/**
 * Enabling the timer only schedules ticks; the first probe goes out after one full delay.
 */
public String  _discoverystart() throws Exception{
__c.LogImpl("022020097","Starting remote device discovery",(int) (0xff0000ff));
_discovertimer.setEnabled(__c.True);
return "";
}
public String  _discoverystop() throws Exception{
__c.LogImpl("022085633","Stopping remote device discovery",(int) (0xff0000ff));
_discovertimer.setEnabled(__c.False);
return "";
}
/**
 * Walks java.net.NetworkInterface by reflection and skips loopback interfaces. For each interface
 * address, getBroadcast returns null for IPv6 addresses, so only IPv4 broadcast addresses end up
 * in the returned list.
 */
public List  _getbroadcastaddress() throws Exception{
JavaObject _ni = null;
JavaObject _ee = null;
JavaObject _ifa = null;
List _l = null;
JavaObject _inaddress = null;
List _groupOfAddress = null;
Object _broadcast = null;
_ni = new JavaObject();
_ni.InitializeStatic("java.net.NetworkInterface");
_l = new List();
_l.Initialize();
_ee = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ni.RunMethod("getNetworkInterfaces",(Object[])(__c.Null)));
while (BA.ObjectToBoolean(_ee.RunMethod("hasMoreElements",(Object[])(__c.Null)))) {
_ifa = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ee.RunMethod("nextElement",(Object[])(__c.Null)));
if ((_ifa.RunMethod("isLoopback",(Object[])(__c.Null))).equals((Object)(__c.False))) { 
_groupOfAddress = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _ifa.RunMethod("getInterfaceAddresses",(Object[])(__c.Null)));
_inaddress = new JavaObject();
{
final BA.IterableList group10 = _groupOfAddress;
final int groupLen10 = group10.getSize()
;int index10 = 0;
;
for (; index10 < groupLen10;index10++){
_inaddress.setObject((java.lang.Object)(group10.Get(index10)));
_broadcast = _inaddress.RunMethod("getBroadcast",(Object[])(__c.Null));
if (_broadcast!= null) { 
// the broadcast address prints as "/a.b.c.d"
_l.Add((Object)(BA.ObjectToString(_broadcast).substring((int) (1))));
 };
 }
};
 };
 }
;
return _l;
}
public List  _getnetworkinterfaceswithip4address() throws Exception{
JavaObject _inetadress = null;
List _l = null;
JavaObject _ni = null;
_networkinterface _t = null;
List _l2 = null;
JavaObject _inaddress = null;
JavaObject _k = null;
_inetadress = new JavaObject();
_k = new JavaObject();
_inetadress.InitializeStatic("java.net.NetworkInterface");
_k.InitializeStatic("java.util.Collections");
_l = new List();
_l.Initialize();
_l2 = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _k.RunMethod("list",new Object[]{_inetadress.RunMethod("getNetworkInterfaces",(Object[])(__c.Null))}));
_ni = new JavaObject();
{
final BA.IterableList group7 = _l2;
final int groupLen7 = group7.getSize()
;int index7 = 0;
;
for (; index7 < groupLen7;index7++){
_ni.setObject((java.lang.Object)(group7.Get(index7)));
_t = new _networkinterface();
_t.Initialize();
_t.Name = BA.ObjectToString(_ni.RunMethod("getName",(Object[])(__c.Null)));
_t.DisplayName = BA.ObjectToString(_ni.RunMethod("getDisplayName",(Object[])(__c.Null)));
// _l2 is reused for the address list. The outer loop is not disturbed because it iterates group7,
// the reference taken before the loop started.
_l2 = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _k.RunMethod("list",new Object[]{_ni.RunMethod("getInetAddresses",(Object[])(__c.Null))}));
_inaddress = new JavaObject();
{
final BA.IterableList group16 = _l2;
final int groupLen16 = group16.getSize()
;int index16 = 0;
;
for (; index16 < groupLen16;index16++){
_inaddress.setObject((java.lang.Object)(group16.Get(index16)));
if ((__c.GetType(_inaddress.getObject())).equals("java.net.Inet4Address")) { 
// If an interface has several IPv4 addresses, the last one enumerated wins.
_t.Address = BA.ObjectToString(_inaddress.RunMethod("getHostAddress",(Object[])(__c.Null)));
 };
 }
};
if (_t.Address.equals("")==__c.False) { 
_l.Add((Object)(_t));};
 }
};
return _l;
}
/**
 * The order matters. innerInitialize creates the objects through _class_globals, and only then can
 * the lists, map and timers be initialized. The timer event prefixes bind them to _resender_tick,
 * _discovertimer_tick and _remotedevicedecay_tick. The interface map is filled before the listener
 * starts. Discovery itself stays off until _discoverystart is called.
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_listoflisteners.Initialize();
_remotedevices.Initialize();
_networkinterfaces.Initialize();
_resender.Initialize(ba,"Resender",(long) (_resender_interval));
_discovertimer.Initialize(ba,"DiscoverTimer",_discovertimerdelay);
_remotedevicedecay.Initialize(ba,"RemoteDeviceDecay",_remotedevicedecaycheckfrequency);
_network_syncinterfacemap();
_listenforclients();
return "";
}
/**
 * Starts the resumable listen loop and returns as soon as it first waits, so _initialize does not
 * block.
 */
public void  _listenforclients() throws Exception{
ResumableSub_ListenForClients rsub = new ResumableSub_ListenForClients(this);
rsub.resume(ba, null);
}
/**
 * State machine for the listen loop. State 3 binds the server with catchState 5. A failure there
 * jumps to state 5, which retries on the next port with catchState 0, so a second failure is
 * thrown out of resume. States 8, 10 and 11 then loop: listen, wait for server_newconnection,
 * sleep 1000 ms, and listen again.
 */
public static class ResumableSub_ListenForClients extends BA.ResumableSub {
public ResumableSub_ListenForClients(udpmb parent) {
this.parent = parent;
}
udpmb parent;
boolean _successful = false;
SocketWrapper _newsocket = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
state = 1;
if (true) break;

case 1:
state = 6;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
state = 6;
this.catchState = 5;
parent._server.Initialize(ba,parent._port_listen,"server");
if (true) break;

case 5:
// the listen port is busy: retry on another one
state = 6;
this.catchState = 0;
// Example: the default 43210 becomes 43327 for the second and only retry.
parent._port_listen = (int) (parent._port_listen+117);
parent._server.Initialize(ba,parent._port_listen,"server");
parent.__c.LogImpl("021954567",BA.ObjectToString(parent.__c.LastException(ba)),0);
if (true) break;

case 6:
state = 9;
this.catchState = 0;
this.state = 8;
if (true) break;

case 8:
state = 6;
parent._server.Listen();
// WaitFor takes the server_newconnection event for this loop. Control comes back in state 10 with
// the success flag and the socket in result[0] and result[1].
parent.__c.WaitFor("server_newconnection", ba, this, null);
this.state = 10;
return;
case 10:
this.state = 6;
// The accepted socket is stored but not used further; the loop waits one second and goes back to
// Listen.
_successful = (Boolean) result[0];
_newsocket = (SocketWrapper) result[1];
;
parent.__c.Sleep(ba,this,(int) (1000));
this.state = 11;
return;
case 11:
this.state = 6;
;
 if (true) break;

case 9:
this.state = -1;
;
 if (true) break;
}
        }
        catch (Exception e0) {
            // Exceptions thrown while catchState is 0 leave the loop. Otherwise the state jumps to
            // the catch state and LastException is set for it to log.
            if (this.catchState == 0)
                throw e0;
            else {
                this.state = this.catchState;
                ba.setLastException(e0);
            }
        }
    }
}
}
public void  _server_newconnection(boolean _successful,SocketWrapper _newsocket) throws Exception{
}
/**
 * Returns a new array with a followed by b. For example, a 3-byte command plus a 6-byte MAC gives
 * 9 bytes, with the MAC at offsets 3 to 8.
 */
public byte[]  _mac_add(byte[] _a,byte[] _b) throws Exception{
byte[] _mac = null;
// concatenation of a and b
_mac = new byte[(int) (_a.length+_b.length)];
_bc.ArrayCopy((Object)(_a),(int) (0),(Object)(_mac),(int) (0),_a.length);
_bc.ArrayCopy((Object)(_b),(int) (0),(Object)(_mac),_a.length,_b.length);
return _mac;
}
/**
 * Closes every initialized interface socket and logs close errors without stopping. The map
 * entries are kept, so a later sync does not rebind sockets for addresses that are still present.
 */
public String  _network_killallsockets() throws Exception{
BA.IterableList _vlist = null;
int _viterator = 0;
_networkinterface _t = null;
String _err = "";
if (_networkinterfaces== null) { 
return "";};
if (_networkinterfaces.IsInitialized()==__c.False || _networkinterfaces.getSize()<1) { 
return "";};
_vlist = _networkinterfaces.Values();
{
final int step7 = 1;
final int limit7 = (int) (_vlist.getSize()-1);
_viterator = (int) (0) ;
for (;_viterator <= limit7 ;_viterator = _viterator + step7 ) {
_t = (_networkinterface)(_vlist.Get(_viterator));
if (_t.socket!= null && _t.socket.IsInitialized()) { 
__c.LogImpl("022937604","Cleanup: closing "+_t.DisplayName,0);
try {
_t.socket.Close();
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
_err = __c.LastException(ba).getMessage();
__c.LogImpl("022937608",_err,0);
 };
 };
 }
};
return "";
}
/**
 * Brings _networkinterfaces in line with the current IPv4 interfaces, keyed by address. Missing
 * addresses are closed and removed first; new ones are then bound and added. Main's interface
 * combo is refreshed after each change.
 */
public String  _network_syncinterfacemap() throws Exception{
List _ifl = null;
List _todie = null;
BA.IterableList _klist = null;
int _i = 0;
String _key = "";
int _total = 0;
int _k = 0;
boolean _found = false;
_networkinterface _iface = null;
String _ip = "";
SocketWrapper.UDPSocket _csoc = null;
_ifl = _getnetworkinterfaceswithip4address();
// With no IPv4 interface found, the map is left as it was; nothing is decayed.
if (_ifl.IsInitialized()==__c.False || _ifl.getSize()==0) { 
return "";};
_todie = new List();
_todie.Initialize();
_klist = _networkinterfaces.Keys();
// interfaces that are no longer present
_total = (int) (_klist.getSize()-1);
{
final int step13 = 1;
final int limit13 = _total;
_k = (int) (0) ;
for (;_k <= limit13 ;_k = _k + step13 ) {
_key = BA.ObjectToString(_klist.Get(_k));
_found = __c.False;
{
final int step15 = 1;
final int limit15 = (int) (_ifl.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit15 ;_i = _i + step15 ) {
_iface = (_networkinterface)(_ifl.Get(_i));
if (_iface.Address.equals(_key)) { 
_found = __c.True;};
 }
};
if (_found==__c.False) { 
_todie.Add((Object)(_key));};
 }
};
{
final int step22 = 1;
final int limit22 = (int) (_todie.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit22 ;_i = _i + step22 ) {
_key = BA.ObjectToString(_todie.Get(_i));
_iface = (_networkinterface)(_networkinterfaces.Get((Object)(_key)));
__c.LogImpl("021823513","Network interface decayed: "+_iface.DisplayName+" | "+_iface.Name+" | "+_iface.Address,0);
_iface.socket.Close();
_networkinterfaces.Remove((Object)(_key));
_main._updatenetworkinterfacescomboselector();
 }
};
// newly appeared interfaces get a bound socket
{
final int step31 = 1;
final int limit31 = (int) (_ifl.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit31 ;_i = _i + step31 ) {
_iface = (_networkinterface)(_ifl.Get(_i));
_ip = _iface.Address;
if (_networkinterfaces.ContainsKey((Object)(_ip))==__c.False && _ip.equals("127.0.0.1")==__c.False) { 
_csoc = _iface.socket;
// Binds the interface socket to its address on _port_udpsend. If binding fails, the method returns
// at once, and the remaining new interfaces are not added until a later call.
if (_main._createboundudpsocket(_ip,_port_udpsend,_csoc,"UDP",(int) (8000))==__c.False) { 
__c.LogImpl("021823532","Error, udp send port ("+BA.NumberToString(_port_udpsend)+") is busy",0);
return "";
 };
__c.LogImpl("021823541","New network interface detected: "+_iface.DisplayName+" | "+_iface.Name+" | "+_iface.Address,0);
_networkinterfaces.Put((Object)(_ip),(Object)(_iface));
_main._updatenetworkinterfacescomboselector();
 };
 }
};
return "";
}
/**
 * Merges a decoded record into _remotedevices. A device counts as known only if its Name, MAC
 * bytes and IP all match. In that case its timestamp, Port and FirmwareRev are refreshed in place
 * and 1 is returned. Otherwise the record is appended, main is notified through the callback, and
 * 2 is returned.
 */
public int  _remotedevice_addorupdate(_remotedevice _newdev) throws Exception{
int _iterator = 0;
_remotedevice _dev = null;
{
final int step3 = 1;
final int limit3 = (int) (_remotedevices.getSize()-1);
_iterator = (int) (0) ;
for (;_iterator <= limit3 ;_iterator = _iterator + step3 ) {
_dev = (_remotedevice)(_remotedevices.Get(_iterator));
if (_newdev.Name.equals(_dev.Name) && _util._arraybytecompare(_newdev.MAC,_dev.MAC)==__c.True && _newdev.IP.equals(_dev.IP)) { 
_dev.LastUpdateTS = __c.DateTime.getNow();
_dev.IP = _newdev.IP;
_dev.Port = _newdev.Port;
_dev.FirmwareRev = _newdev.FirmwareRev;
return (int) (1);
 };
 }
};
_remotedevices.Add((Object)(_newdev));
__c.CallSubDelayed(ba,(Object)(_main.getObject()),_callback_remotedevicesupdated);
return (int) (2);
}
/**
 * Publishes the chosen device into statoprog and sets both connection type and status to 2, which
 * pauses the discovery and handshake handlers. It also stops the discovery timer. The ConnectedTo
 * flag ends up true only on list entries that match by ID, SID, IP, Port and Name.
 */
public String  _remotedevice_connect(_remotedevice _rd) throws Exception{
int _iterator = 0;
_remotedevice _r = null;
_statoprog._remote_device_id = BA.NumberToString(_rd.ID);
_statoprog._remote_device_sid = BA.NumberToString(_rd.SID);
_statoprog._remote_device_ip = _rd.IP;
_statoprog._remote_device_port = BA.NumberToString(_rd.Port);
_statoprog._remote_device_fw = _rd.FirmwareRev;
_statoprog._remote_device_name = _rd.Name;
_statoprog._cnv520_setmac(_rd.MAC);
_statoprog._connection_type = (int) (2);
_statoprog._connection_status = (int) (2);
_discoverystop();
{
final int step21 = 1;
final int limit21 = (int) (_remotedevices.getSize()-1);
_iterator = (int) (0) ;
for (;_iterator <= limit21 ;_iterator = _iterator + step21 ) {
_r = (_remotedevice)(_remotedevices.Get(_iterator));
if (_r.ID==_rd.ID && _r.SID==_rd.SID && _r.ID==_rd.ID && _r.IP.equals(_rd.IP) && _r.Port==_rd.Port && _r.Name.equals(_rd.Name)) { 
_r.ConnectedTo = __c.True;
 }else {
_r.ConnectedTo = __c.False;
 };
 }
};
return "";
}
/**
 * Decodes a handshake packet. The 8-byte header holds four shorts, read with the little-endian
 * flag off: an unused first short, then ID, SID and firmware at offsets 2, 4 and 6. The rest is
 * parsed as blocks. The model string is then chosen from ID and SID.
 */
public _remotedevice  _remotedevice_decode(SocketWrapper.UDPSocket.UDPPacket _p) throws Exception{
byte[] _pkdata = null;
String _fromip = "";
String _fromport = "";
_remotedevice _dev = null;
short _id = 0;
short _sid = 0;
short _fw = 0;
int _blockcode = 0;
int _blocklength = 0;
String _logmsg = "";
byte[] _namebytes = null;
int _c = 0;
// Copies only getLength bytes, so trailing buffer bytes beyond the packet are not parsed.
_pkdata = new byte[(int) (_p.getLength())];
_bc.ArrayCopy((Object)(_p.getData()),(int) (0),(Object)(_pkdata),(int) (0),_p.getLength());
_fromip = _p.getHostAddress();
_fromport = BA.NumberToString(_p.getPort());
_dev = new _remotedevice();
_dev.Initialize();
_raf.Initialize3(_pkdata,__c.False);
_raf.ReadShort((long) (0));
_id = _raf.ReadShort((long) (2));
_sid = _raf.ReadShort((long) (4));
_fw = _raf.ReadShort((long) (6));
_dev.ID = _id;
_dev.SID = _sid;
_dev.FirmwareRev = BA.NumberToString(_fw);
_dev.LastUpdateTS = __c.DateTime.getNow();
_dev.IP = _fromip;
// The port goes through a decimal string and is parsed back to an int.
_dev.Port = (int)(Double.parseDouble(_fromport));
_logmsg = "ID: "+BA.NumberToString(_id)+"\t"+" SID: "+BA.NumberToString(_sid)+"\t"+" FW: "+BA.NumberToString(_fw)+"\t";
// blocks after the 8-byte header: code (short), length (short), data
_c = (int) (8);
// At least four bytes must remain for a block's code and length. Example: in a 20-byte packet a
// name block at offset 8 with length 5 takes offsets 12 to 16, so c becomes 17; 17 < 17 is false
// and parsing stops.
while (_c<_pkdata.length-3) {
_blockcode = _raf.ReadShort((long) (_c));
_blocklength = _raf.ReadShort((long) (_c+2));
// Lengths are read as signed shorts, so values above 32767 appear negative and are rejected, like
// blocks running past the end. Either case logs the offset and stops parsing, keeping the fields
// read so far.
if (_blocklength>=0 && _c+2+2+_blocklength<=_pkdata.length) { 
switch (_blockcode) {
case 1: {
_namebytes = new byte[(int) (_blocklength)];
_bc.ArrayCopy((Object)(_pkdata),(int) (_c+2+2),(Object)(_namebytes),(int) (0),_blocklength);
_dev.Name = _bc.StringFromBytes(_namebytes,_encodingused).trim();
_logmsg = _logmsg+"Nome: "+_dev.Name+"\t";
 break; }
case 6: {
if (_blocklength==6) { 
_bc.ArrayCopy((Object)(_pkdata),(int) (_c+2+2),(Object)(_dev.MAC),(int) (0),(int) (6));
_logmsg = _logmsg+"MAC: "+_bc.HexFromBytes(_dev.MAC).trim()+"\t";
 }else {
__c.LogImpl("022347826","Blocco MAC con lunghezza errata: "+BA.NumberToString(_blocklength),(int) (0xffff0000));
 };
 break; }
case 9: {
if (_blocklength>=1) { 
// The byte is read unsigned. The values 10, 11 and 15 become the letters A, B and F; any other
// value stays as its decimal string.
_dev.Partition = BA.NumberToString(_raf.ReadUnsignedByte((long) (_c+2+2)));
if (_dev.Partition.equals("10")) { 
_dev.Partition = "A";};
if (_dev.Partition.equals("11")) { 
_dev.Partition = "B";};
if (_dev.Partition.equals("15")) { 
_dev.Partition = "F";};
_logmsg = _logmsg+"Partizione: "+_dev.Partition+"\t";
 }else {
__c.LogImpl("022347848","Blocco Partizione con lunghezza errata: "+BA.NumberToString(_blocklength),(int) (0xffff0000));
 };
 break; }
default: {
__c.LogImpl("022347853","Blocco sconosciuto: code="+BA.NumberToString(_blockcode)+", length="+BA.NumberToString(_blocklength),0);
 break; }
}
;
// Unknown codes are logged and skipped by their declared length, so later known blocks are still
// read.
_c = (int) (_c+2+2+_blocklength);
 }else {
__c.LogImpl("022347813","Blocco malformato alla posizione "+BA.NumberToString(_c),(int) (0xffff0000));
break;
 };
 }
;
if (_log_handshakes) { 
__c.LogImpl("022347860",_logmsg,0);};
// ID 650 needs SID 0 or 1 and ID 651 needs SID 0. Any other SID under these IDs falls through to
// "???". ID 720 takes SID 0 to 3, with a placeholder model for any other SID.
if (_id==650 && _sid==0) { 
_dev.Model = "CNV520-21AD-PNET-RTU";
 }else if (_id==650 && _sid==1) { 
_dev.Model = "CNV520-21AD";
 }else if (_id==651 && _sid==0) { 
_dev.Model = "CNV520-21AD-TCPSL-RTU";
 }else if (_id==720) { 
switch (_sid) {
case (int) (0): {
_dev.Model = "MCM280X-10AD";
 break; }
case (int) (1): {
_dev.Model = "MCM280X-20AD";
 break; }
case (int) (2): {
_dev.Model = "MCM280X-30AD";
 break; }
case (int) (3): {
_dev.Model = "MCM280X-40AD";
 break; }
default: {
_dev.Model = "MCM280X-????";
 break; }
}
;
 }else {
_dev.Model = "???";
__c.LogImpl("022347884","------| ID O SOTTOID NON RICONOSCIUTI: ID="+BA.NumberToString(_id)+", SID="+BA.NumberToString(_sid)+" |-------",(int) (0xffff0000));
 };
return _dev;
}
/**
 * Clears the published device in statoprog and sets connection type and status back to 0, which
 * re-enables the discovery and handshake handlers. It restarts the discovery timer and clears
 * every ConnectedTo flag.
 */
public String  _remotedevice_disconnect() throws Exception{
int _iterator = 0;
_remotedevice _r = null;
_statoprog._remote_device_id = "";
_statoprog._remote_device_sid = "";
_statoprog._remote_device_ip = "";
_statoprog._remote_device_port = "";
_statoprog._remote_device_fw = "";
_statoprog._remote_device_name = "";
_statoprog._connection_type = (int) (0);
_statoprog._connection_status = (int) (0);
_discoverystart();
_statoprog._remote_device_current = (_remotedevice)(__c.Null);
{
final int step15 = 1;
final int limit15 = (int) (_remotedevices.getSize()-1);
_iterator = (int) (0) ;
for (;_iterator <= limit15 ;_iterator = _iterator + step15 ) {
_r = (_remotedevice)(_remotedevices.Get(_iterator));
_r.ConnectedTo = __c.False;
 }
};
return "";
}
/**
 * Entry point for handshake packets. Packets are dropped while remote discovery is disabled or a
 * connection is active. Otherwise the decay timer is switched on so the new or refreshed record
 * can expire later, and the decoded record is merged.
 */
public String  _remotedevice_handshakerequested(SocketWrapper.UDPSocket.UDPPacket _udppacket) throws Exception{
int _insertion_status = 0;
if (_statoprog._remote_discovery_enabled==__c.False) { 
return "";};
if (_statoprog._connection_status!=0) { 
return "";};
if (_log_handshakes) { 
__c.LogImpl("022282244","-----| HANDSHAKE REQUEST from "+_udppacket.getHostAddress()+" : "+BA.NumberToString(_udppacket.getPort()),(int) (0xff0000ff));};
_remotedevicedecay.setEnabled(__c.True);
_insertion_status = _remotedevice_addorupdate(_remotedevice_decode(_udppacket));
switch (_insertion_status) {
default: {
 break; }
}
;
return "";
}
/**
 * Runs every 1000 ms. A record expires once LastUpdateTS + 5000 is earlier than now; for example,
 * a record last seen at 10000 is removed at 15001. The first expired record found ends the scan,
 * so at most one record is removed per tick. If that record is the connected device, the scan
 * stops and nothing is removed.
 */
public String  _remotedevicedecay_tick() throws Exception{
int _iterator = 0;
_remotedevice _r = null;
{
final int step3 = 1;
final int limit3 = (int) (_remotedevices.getSize()-1);
_iterator = (int) (0) ;
for (;_iterator <= limit3 ;_iterator = _iterator + step3 ) {
_r = (_remotedevice)(_remotedevices.Get(_iterator));
if (_r.LastUpdateTS+_remotedevicedecaydelay<__c.DateTime.getNow()) { 
// the currently connected device is never removed
if (_statoprog._connection_status!=0 && _statoprog._connection_type==2 && _r.ID==_main._connecteddevice._main_id && _r.SID==_main._connecteddevice._sub_id && _r.IP.equals(_statoprog._remote_device_ip) && _r.Name.equals(_statoprog._remote_device_name)) { 
break;
 };
_remotedevices.RemoveAt(_iterator);
__c.CallSubDelayed(ba,(Object)(_main.getObject()),_callback_remotedevicesupdated);
break;
 };
 }
};
// When the list is empty the timer stops; the next handshake switches it on again.
if (_remotedevices.getSize()==0) { 
_remotedevicedecay.setEnabled(__c.False);};
return "";
}
/**
 * Fires every 500 ms while enabled and replays the stored payload. On each tick the counter goes
 * up and is then tested. With a maximum of 10, the eleventh replay raises the counter to 11, which
 * stops the timer, resets the counter and sends CONNECTION_IOTIMEOUT to main.
 */
public String  _resender_tick() throws Exception{
__c.LogImpl("022675457","Retrying...",0);
_udp_sendunicast_bytes(_resender_bytes,_resender_ip);
_resender_retries = (int) (_resender_retries+1);
if (_resender_retries>_resender_maxretries) { 
_resender_retries = (int) (0);
_resender.setEnabled(__c.False);
__c.CallSubDelayed2(ba,(Object)(_main.getObject()),"Connection_Control","CONNECTION_IOTIMEOUT");
 };
return "";
}
/**
 * Sends one datagram to ip on _port_udpsend. Returns false, after logging, if Send throws;
 * otherwise it returns true.
 */
public boolean  _udp_send(SocketWrapper.UDPSocket _s,String _ip,byte[] _b) throws Exception{
SocketWrapper.UDPSocket.UDPPacket _packet = null;
_packet = new SocketWrapper.UDPSocket.UDPPacket();
_packet.Initialize(_b,_ip,_port_udpsend);
try {
_s.Send(_packet);
 } 
       catch (Exception e5) {
			ba.setLastException(e5);
__c.LogImpl("022740998",BA.ObjectToString(__c.LastException(ba)),0);
return __c.False;
 };
return __c.True;
}
/**
 * Sends only through interfaces whose DisplayName equals the value selected in main's combo box.
 * With nothing selected, the target name is the empty string. Loopback and uninitialized entries
 * are skipped. A send error is logged, but the method still returns true and still arms the
 * resender with a copy of the original bytes.
 */
public boolean  _udp_sendunicast_bytes(byte[] _b,String _ip) throws Exception{
String _buffer = "";
String _udpiftosend = "";
BA.IterableList _vlist = null;
int _viterator = 0;
String _key = "";
_networkinterface _vvalue = null;
boolean _rc = false;
_buffer = _bc.HexFromBytes(_b);
_statoprog._udp_last_parsed_packet_data = "";
// Guarding both the item list and the selected index prevents a read of the combo value when it
// has no items or no selection.
if (_main._cmbremotedevicesform_netinterfaces.getItems().IsInitialized()==__c.False || _main._cmbremotedevicesform_netinterfaces.getItems().getSize()==0 || _main._cmbremotedevicesform_netinterfaces.getSelectedIndex()==-1) { 
_udpiftosend = "";
 }else {
_udpiftosend = BA.ObjectToString(_main._cmbremotedevicesform_netinterfaces.getValue());
 };
_vlist = _networkinterfaces.Keys();
{
final int step11 = 1;
final int limit11 = (int) (_vlist.getSize()-1);
_viterator = (int) (0) ;
for (;_viterator <= limit11 ;_viterator = _viterator + step11 ) {
_key = BA.ObjectToString(_vlist.Get(_viterator));
_vvalue = (_networkinterface)(_networkinterfaces.Get((Object)(_key)));
if (__c.Not(_vvalue.IsInitialized)) { 
continue;};
if (_vvalue.Address.equals("127.0.0.1")) { 
continue;};
if (__c.Not(_udpiftosend.equals(_vvalue.DisplayName))) { 
continue;};
if (_use_only_broadcast==__c.False) { 
__c.LogImpl("022806548","-->>SEND ["+_buffer+"] UNICAST : "+_vvalue.Address+":"+_vvalue.Name,(int) (0xff15a315));
_rc = _udp_send(_vvalue.socket,_ip,_b);
 }else {
__c.LogImpl("022806551","-->>SEND ["+_buffer+"] BROADCAST : "+_vvalue.Address+":"+_vvalue.Name,(int) (0xff15a315));
// broadcast: the target device MAC is appended to the payload
_rc = _udp_send(_vvalue.socket,__c.GetSystemProperty("wpemg.broadcast","255.255.255.255"),_mac_add(_b,_statoprog._remote_device_mac));
 };
if (__c.Not(_rc)) { 
__c.LogError("SEND ERROR");};
 }
};
// keep a copy for the resender timer
_resender_bytes = new byte[(int) (_b.length)];
_bc.ArrayCopy((Object)(_b),(int) (0),(Object)(_resender_bytes),(int) (0),_b.length);
_resender_ip = _ip;
_resender.setEnabled(__c.True);
return __c.True;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only the handshake sub is dispatched here; every other name returns SubNotFound.
if (BA.fastSubCompare(sub, "REMOTEDEVICE_HANDSHAKEREQUESTED"))
	return _remotedevice_handshakerequested((SocketWrapper.UDPSocket.UDPPacket) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
