/*
 * Receives UDP datagrams on one local address and port and hands each packet to the main module.
 * The caller creates the object and calls _initialize. It builds a java.net.DatagramSocket bound
 * to that port and address, then gives it to the UDPSocket wrapper under the event prefix "sock",
 * so each arrival reaches _sock_packetarrived. That handler logs the listener id, size and sender,
 * then posts the packet to main's UDP_PacketArrived sub.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class udplistener extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * The reflected sub table is loaded for the first instance only and shared by every later
     * instance's BA.
     */
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.udplistener", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        // This runs on every call, not only the first, so calling _initialize again replaces
        // _sock, _datagramso and _id with fresh objects.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", de.zalvorix.wpemg.udplistener.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.SocketWrapper.UDPSocket _sock = null;
public anywheresoftware.b4j.object.JavaObject _datagramso = null;
public int _id = 0;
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
 
  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public String  _class_globals() throws Exception{
_sock = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
_datagramso = new anywheresoftware.b4j.object.JavaObject();
_id = 0;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,int _id1,String _address,int _port,int _buffersize) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4j.object.JavaObject _inetaddr = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _bawrapper = null;
_id = _id1;
// InetAddress.getByName accepts a host name or a literal address and throws if it cannot be
// resolved. The socket constructor binds to that local address and port and throws if the port is
// taken.
_inetaddr = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), new JavaObject().InitializeStatic("java.net.InetAddress").RunMethod("getByName",new Object[]{(Object)(_address)}));
_datagramso.InitializeNewInstance("java.net.DatagramSocket",new Object[]{(Object)(_port),_inetaddr.getObject()});
// the BA of this instance is read through its "ba" field
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
_bawrapper = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.GetField("ba"));
// binds the UDP socket wrapper to the DatagramSocket created above
((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _sock)).RunMethod("init",new Object[]{_bawrapper.getObject(),"sock",_buffersize,_datagramso.getObject()});
return "";
}
public String  _sock_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("038469633","Listener #"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id))+" got "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packet.getLength()))+" bytes from "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_packet.getHost())+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_packet.getPort())),0);
// CallSubDelayed2 queues the call with the packet as its only argument, so main handles it after
// this handler has returned.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(main.getObject()),"UDP_PacketArrived",(Object)(_packet));
return "";
}
}
