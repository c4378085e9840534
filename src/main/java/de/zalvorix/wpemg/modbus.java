/*
 * Builds Modbus RTU request frames as byte arrays and checks and unpacks the slave's replies.
 * Every request builder puts the shared _modbusaddress in byte 0 and a function code in byte 1,
 * with big-endian fields after them. The last two bytes hold a CRC-16 from _modbus_byte_crc, low
 * byte first. Replies are checked either as bytes by _checkcrc_bytes or as hex text by
 * _checkcompare_crc with _modbus_crc, read for exceptions by _checkifmodbusexception or
 * _decodeerror, and unpacked by the _extractdata_* methods from the payload after the three-byte
 * header. _process_globals must run first, because it creates the shared ByteConverter _bc and
 * sets the exception constants and the default address.
 */
package de.zalvorix.wpemg;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.util.Arrays;

public class modbus extends  Object{
public static modbus mostCurrent = new modbus();
public static BA ba;
public static Common __c;
public static String _lastencodedquery;
/**
 * Slave address copied into byte 0 of every frame built here; _process_globals sets it to -1,
 * which goes out as 0xFF until a caller changes it.
 */
public static byte _modbusaddress;
public static int _writeretries;
public static ByteConverter _bc;
/**
 * Exception codes set in _process_globals and used only as the case values in _decodeerror, so
 * they read as 0 until _process_globals has run.
 */
public static short _excillegalfunction;
public static short _excillegaldataadr;
public static short _excillegaldataval;
public static short _excslavedevicefailure;
public static short _excack;
public static short _excslaveisbusy;
public static short _excnegack;
public static short _excmemoryparityerr;
public static short _excgatepathunavailable;
public static short _excgaterepsonsefailure;
public static short _excextendexceptresponse;
public static cssutils _cssutils;
public static dateutils _dateutils;
public static main _main;
public static util _util;
public static statoprog _statoprog;
public static valueparsing _valueparsing;
public static crypt _crypt;
public static loc _loc;
public static pixsysspecifics _pixsysspecifics;
public static spazza _spazza;
public static b4xcollections _b4xcollections;
public static httputils2service _httputils2service;
public static xuiviewsutils _xuiviewsutils;
static {
		// Registers this module's subs with the B4J runtime; the SHELL and CREATE events are
		// raised only when the runtime object is a shell BA.
		ba = new FxBA("de.zalvorix.wpemg", "de.zalvorix.wpemg.modbus", null);
		ba.loadHtSubs(modbus.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
			   ba.raiseEvent2(null, true, "SHELL", false);
		    ba.raiseEvent2(null, true, "CREATE", true, "de.zalvorix.wpemg.modbus", ba);
        }
		__c = null;
		_lastencodedquery = "";
		_modbusaddress = 0;
		_writeretries = 0;
		_bc = null;
		_excillegalfunction = 0;
		_excillegaldataadr = 0;
		_excillegaldataval = 0;
		_excslavedevicefailure = 0;
		_excack = 0;
		_excslaveisbusy = 0;
		_excnegack = 0;
		_excmemoryparityerr = 0;
		_excgatepathunavailable = 0;
		_excgaterepsonsefailure = 0;
		_excextendexceptresponse = 0;
		_cssutils = null;
		_dateutils = null;
		_main = null;
		_util = null;
		_statoprog = null;
		_valueparsing = null;
		_crypt = null;
		_loc = null;
		_pixsysspecifics = null;
		_spazza = null;
		_b4xcollections = null;
		_httputils2service = null;
		_xuiviewsutils = null;
	}

public static Class<?> getObject() {
return modbus.class;
}

public static  byte[]  _addterminator(byte[] _buffer) throws Exception{
byte[] _newbuffer = null;
byte[] _term = null;
String _terminator = "";
// CR LF
_terminator = BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10));
_term = _terminator.getBytes("UTF8");
// Result is the input followed by the two bytes 13 and 10, so a 6-byte buffer becomes 8 bytes.
_newbuffer = new byte[_buffer.length+_term.length];
_bc.ArrayCopy(_buffer,0,_newbuffer,0,_buffer.length);
_bc.ArrayCopy(_term,0,_newbuffer,_buffer.length,_term.length);
return _newbuffer;
}
/**
 * An int gives 4 bytes, which is 8 hex digits, and substring(4) keeps the last 4; for 0x1234 the
 * result is "1234".
 */
public static  String  _bittohexstring(int _value) throws Exception{
ByteConverter _converter = null;
_converter = new ByteConverter();
// keep only the lower 2 bytes (4 hex digits) of the int
return _converter.HexFromBytes(_converter.IntsToBytes(new int[]{_value})).substring(4);
}
public static  boolean  _checkcompare_crc(String _hexstring) throws Exception{
String _ricrc = "";
String _res = "";
String _value_fm = "";
// Fewer than four hex digits cannot hold a CRC, so the check fails without computing one.
if (_hexstring.length()<4) { 
return false;}
// last 4 hex digits are the received CRC
_ricrc = _hexstring.substring(_hexstring.length()-4);
_value_fm = _hexstring.substring(0,_hexstring.length()-4);
// _modbus_crc returns its digits in wire order, low byte first, so they line up with the tail of a
// hex dump of the received frame.
_res = _modbus_crc(_value_fm);
return _ricrc.equals(_res);
}
public static boolean  _checkcrc_bytes(byte[] _packet) throws Exception{
short _calculated_crc = 0;
int _received_crc = 0;
byte[] _data_without_crc = null;
// Five bytes is the least a frame can hold: address, function, at least one data byte and the two
// CRC bytes.
if (_packet.length<5) { 
return false;}
_data_without_crc = new byte[_packet.length-2];
_bc.ArrayCopy(_packet,0,_data_without_crc,0,_packet.length-2);
_calculated_crc = _modbus_crc_bytes(_data_without_crc);
// CRC is transmitted low byte first
_received_crc = Bit.And(_packet[_packet.length-1],0xff)*256+Bit.And(_packet[_packet.length-2],0xff);
_received_crc = Bit.And(_received_crc,0xffff);
// _modbus_crc_bytes returns a short, so values from 0x8000 up come back negative; masking both
// sides to 16 bits makes the comparison unsigned.
return Bit.And(_calculated_crc,0xffff)==_received_crc;
}
/**
 * Returns "" for a normal reply and a readable message for an exception reply; the CRC is not
 * checked here.
 */
public static  String  _checkifmodbusexception(byte[] _responsebytes) throws Exception{
int _func = 0;
int _opcode = 0;
int _ecode = 0;
String _opname = "";
String _ecode_desc = "";
if (_responsebytes== null || _responsebytes.length<2) { 
return "Invalid Modbus response (frame too short or missing answer)";}
_func = Bit.And(_responsebytes[1],0xff);
// function codes below 0x80 are not exception responses
if (_func<128) { 
return "";}
if (_responsebytes.length<3) { 
return "Malformed Modbus exception response (missing exception code)";}
_ecode = Bit.And(_responsebytes[2],0xff);
// Strips the exception bit; for 0x83 with code 2 the result reads "Modbus exception during Read
// Holding Registers: Illegal Data Address".
_opcode = Bit.And(_func-128,0xff);
switch (_opcode) {
case 3: 
_opname = "Read Holding Registers";
 break;
case 4: 
_opname = "Read Input Registers";
 break;
case 6: 
_opname = "Write Single Register";
 break;
case 16: 
_opname = "Write Multiple Registers";
 break;
default: 
_opname = "Function Code "+BA.NumberToString(_opcode);
 break;
}
switch (_ecode) {
case 1: 
_ecode_desc = "Illegal Function";
 break;
case 2: 
_ecode_desc = "Illegal Data Address";
 break;
case 3: 
_ecode_desc = "Illegal Data Value";
 break;
case 4: 
_ecode_desc = "Slave Device Failure";
 break;
case 5: 
_ecode_desc = "Acknowledge";
 break;
case 6: 
_ecode_desc = "Slave Device Busy";
 break;
case 8: 
_ecode_desc = "Memory Parity Error";
 break;
case 10: 
_ecode_desc = "Gateway Path Unavailable";
 break;
case 11: 
_ecode_desc = "Gateway Target Device Failed to Respond";
 break;
default: 
_ecode_desc = "Unknown exception code ("+BA.NumberToString(_ecode)+")";
 break;
}
return "Modbus exception during "+_opname+": "+_ecode_desc;
}
public static  String  _decodecommand(byte _b) throws Exception{
// switchObjectToInt returns the index of the matching code, so case 0 means function 1, and case 6
// means function 15; any other byte gives the default text.
switch (BA.switchObjectToInt(_b,(byte) 1,(byte) 2,(byte) 3,(byte) 4,(byte) 5,(byte) 6,(byte) 15,(byte) 16)) {
case 0: 
return " Read Coil Status";
case 1: 
return " Read Input Status";
case 2: 
return " Read Holding Register";
case 3: 
return " Read Input Register";
case 4: 
return " Write Single Coil";
case 5: 
return " Write Single Register";
case 6: 
return " Write Multiple Coils";
case 7: 
return " Write Multiple Registers";
default: 
return " Comando Sconosciuto";
}
}
public static  String  _decodeerror(byte[] _b) throws Exception{
String _basemsg = "";
String _crc = "";
String _device = "";
String _operation = "";
String _errorcode = "";
// The whole frame, CRC included, is turned into hex so that _checkcompare_crc can compare its last
// four digits.
_crc = _bc.HexFromBytes(_b);
if (!_checkcompare_crc(_crc)) { 
return "BAD CRC";}
_device = BA.NumberToString(_b[0]);
// A byte of -1 is 0xFF, which is shown as "Broadcast" instead of a number.
if (Bit.And(_b[0],0xff)==255) { 
_device = "Broadcast";}
// As signed bytes, -125, -122 and -112 are 0x83, 0x86 and 0x90, the exception forms of functions
// 3, 6 and 16; any other value leaves the operation text empty.
switch (BA.switchObjectToInt(_b[1],(byte) -125,(byte) -122,(byte) -112)) {
case 0: 
_operation = " Read";
 break;
case 1: 
_operation = "Write Single";
 break;
case 2: 
_operation = "Write Multiple";
 break;
default:
 break;
}
// The constants are cast to byte, so 0xFF becomes -1 and matches an extended-exception byte; an
// unmatched code leaves _errorcode empty.
switch (BA.switchObjectToInt(_b[2],(byte) _excillegalfunction,(byte) _excillegaldataadr,(byte) _excillegaldataval,(byte) _excslavedevicefailure,(byte) _excack,(byte) _excslaveisbusy,(byte) _excnegack,(byte) _excmemoryparityerr,(byte) _excgatepathunavailable,(byte) _excgaterepsonsefailure,(byte) _excextendexceptresponse)) {
case 0: 
_errorcode = "Illegal function!";
 break;
case 1: 
_errorcode = "Illegal data address!";
 break;
case 2: 
_errorcode = "Illegal data value!";
 break;
case 3: 
_errorcode = "Slave device failure!";
 break;
case 4: 
_errorcode = "Acknowledge!";
 break;
case 5: 
_errorcode = "Slave is busy!";
 break;
case 6: 
_errorcode = "Negative Acknowledge!";
 break;
case 7: 
_errorcode = "Memory parity error!";
 break;
case 8: 
_errorcode = "Gateway path unavailable!";
 break;
case 9: 
_errorcode = "Gateway response failure!";
 break;
case 10: 
_errorcode = "Extended exception response!";
 break;
default:
 break;
}
_basemsg = "Modbus error on slave["+_device+"]"+_operation+" : "+_errorcode;
return _basemsg;
}
/**
 * Takes the payload size from the array length, not from the byte count at index 2, so the frame
 * must hold at least 5 bytes; IntsFromBytes turns each group of four bytes into one int.
 */
public static int[]  _extractdata_int(byte[] _responsebytes) throws Exception{
int _bytecount = 0;
byte[] _payload = null;
// payload sits between the 3-byte header and the 2-byte CRC
_bytecount = _responsebytes.length-5;
_payload = new byte[_bytecount];
_bc.ArrayCopy(_responsebytes,3,_payload,0,_bytecount);
return _bc.IntsFromBytes(_payload);
}
public static short[]  _extractdata_short(byte[] _responsebytes) throws Exception{
int _bytecount = 0;
byte[] _payload = null;
// Seven bytes is the least that holds one register after the header plus CRC; shorter frames give
// an array with a single 0.
if (_responsebytes.length<7) { 
return new short[1];}
// For a 9-byte reply the payload is 4 bytes, which gives 2 shorts.
_bytecount = _responsebytes.length-5;
_payload = new byte[_bytecount];
_bc.ArrayCopy(_responsebytes,3,_payload,0,_bytecount);
return _bc.ShortsFromBytes(_payload);
}
public static String[]  _extractdata_short_asstring(byte[] _responsebytes) throws Exception{
int _bytecount = 0;
String[] _values = null;
byte[] _payload = null;
short[] _data = null;
// Short frames give a single empty string, matching the one-element result of _extractdata_short.
if (_responsebytes.length<7) { 
_values = new String[1];
Arrays.fill(_values,"");
return _values;}
_bytecount = _responsebytes.length-5;
_payload = new byte[_bytecount];
_bc.ArrayCopy(_responsebytes,3,_payload,0,_bytecount);
_data = _bc.ShortsFromBytes(_payload);
_values = new String[_data.length];
Arrays.fill(_values,"");
for (int _i = 0; _i <= _data.length-1; _i++) {
// Shorts are signed, so a register holding 0xFFFF comes out as "-1".
_values[_i] = BA.NumberToString(_data[_i]);
}
return _values;
}
public static String  _extractdata_string(byte[] _responsebytes) throws Exception{
byte[] _payload = null;
int _bytecount = 0;
byte _temp = 0;
int _terminorpos = 0;
if (_responsebytes.length<7) { 
return "";}
_payload = new byte[_responsebytes.length-5];
// The slave's byte count decides how much is copied, capped at the room left between header and
// CRC; any remaining payload bytes stay zero.
_bytecount = Bit.And(_responsebytes[2],0xff);
if (_bytecount>_payload.length) { 
_bytecount = _payload.length;}
_bc.ArrayCopy(_responsebytes,3,_payload,0,_bytecount);
// each register holds two characters in swapped order
for (int _i = 0; _i < _payload.length-1; _i += 2) {
_temp = _payload[_i];
_payload[_i] = _payload[_i+1];
_payload[_i+1] = _temp;
}
// string ends at the first zero byte
for (_terminorpos = 0; _terminorpos <= _payload.length-1 && _payload[_terminorpos] != 0; _terminorpos++) {}
// If no zero byte is found, the whole payload is decoded.
return Common.BytesToString(_payload,0,_terminorpos,"UTF-8");
}
/**
 * Left-pads with zeros up to the given width, so ("7",3) gives "007"; longer strings come back
 * unchanged.
 */
public static  String  _fill0(String _numero,short _digit_usati) throws Exception{
while (_numero.length()<_digit_usati) {
_numero = "0"+_numero;
 }
return _numero;
}
/**
 * Computes the CRC-16 with polynomial 0xA001 and start value 0xFFFF (the short -1) over the first
 * _bytes bytes of the packet.
 */
public static  short  _modbus_byte_crc(byte[] _packet,short _bytes) throws Exception{
short _crc = -1;
for (int _i = 0; _i <= _bytes-1; _i++) {
_crc = (short) Bit.Xor(_crc,Bit.And(_packet[_i],0xff));
for (int _j = 0; _j <= 7; _j++) {
if (Bit.And(_crc,1)>0) { 
// _crc widens to a sign-extended int, so the arithmetic shift drags in a one bit; masking with
// 0x7fff clears it, which makes this a 16-bit logical shift.
_crc = (short) Bit.Xor(Bit.And(Bit.ShiftRight(_crc,1),0x7fff),0xa001);
 }else {
_crc = (short) Bit.And(Bit.ShiftRight(_crc,1),0x7fff);
 }
 }
 }
return _crc;
}
/**
 * Computes the same CRC as _modbus_byte_crc, but its input is hex text and its output is four
 * uppercase hex digits in wire order.
 */
public static String  _modbus_crc(String _packet) throws Exception{
int _funzruotante = 0;
int _funzresto = 0;
int _crc_hi = 0;
int _crc_lo = 0;
String _str_crc = "";
_funzruotante = 0xffff;
// The input must have an even number of hex digits, because each step reads two characters as one
// byte.
short _limit = (short) (_packet.length()-1);
// the packet is a hex string, two characters per byte
for (short _i = 0; _i <= _limit; _i = (short) (_i+2)) {
_funzresto = Bit.ParseInt(_packet.substring(_i,_i+2),16);
_funzruotante = Bit.And(Bit.Xor(_funzruotante,_funzresto),65535);
for (short _x = 1; _x <= 8; _x = (short) (_x+1)) {
if (Bit.And(_funzruotante,1)==1) { 
_funzruotante = Bit.And(Bit.Xor(Bit.UnsignedShiftRight(_funzruotante,1),0xa001),65535);
 }else {
_funzruotante = Bit.And(Bit.UnsignedShiftRight(_funzruotante,1),65535);
 }
 }
 }
// swap the two bytes so the CRC reads low byte first
_crc_hi = Bit.And(_funzruotante,255)*256;
_crc_lo = (int) (Bit.And(_funzruotante,65280)/256.0);
if (_crc_lo+_crc_hi<16) { 
_str_crc = "000"+_bittohexstring(_crc_lo+_crc_hi);}
else if(_crc_lo+_crc_hi<256) { 
_str_crc = "00"+_bittohexstring(_crc_lo+_crc_hi);}
else if(_crc_lo+_crc_hi<4096) { 
_str_crc = "0"+_bittohexstring(_crc_lo+_crc_hi);}
else {
_str_crc = _bittohexstring(_crc_lo+_crc_hi);}
// Cuts the padded text back to exactly four digits.
if (_str_crc.length()>4) { 
_str_crc = _str_crc.substring(_str_crc.length()-4);}
return _str_crc.toUpperCase(Common.stringLocale);
}
/**
 * Same CRC as _modbus_byte_crc, worked in int with an unsigned shift over the whole array; the
 * final cast to short keeps the 16 bits.
 */
public static short  _modbus_crc_bytes(byte[] _packet) throws Exception{
int _crc = 0xffff;
for (int _i = 0; _i <= _packet.length-1; _i++) {
_crc = Bit.Xor(_crc,Bit.And(_packet[_i],0xff));
for (int _j = 0; _j <= 7; _j++) {
if (Bit.And(_crc,1)==1) { 
_crc = Bit.And(Bit.Xor(Bit.UnsignedShiftRight(_crc,1),0xa001),0xffff);
 }else {
_crc = Bit.And(Bit.UnsignedShiftRight(_crc,1),0xffff);
 }
 }
 }
return (short) _crc;
}
/**
 * Sets the defaults that the rest of the module depends on; _bc stays null until this runs.
 */
public static String _process_globals() throws Exception{
_lastencodedquery = "";
_modbusaddress = (byte) -1;
_writeretries = 3;
_bc = new ByteConverter();
_excillegalfunction = (short) (0x01);
_excillegaldataadr = (short) (0x02);
_excillegaldataval = (short) (0x03);
_excslavedevicefailure = (short) (0x04);
_excack = (short) (0x05);
_excslaveisbusy = (short) (0x06);
_excnegack = (short) (0x07);
_excmemoryparityerr = (short) (0x08);
_excgatepathunavailable = (short) (0x0A);
_excgaterepsonsefailure = (short) (0x0B);
_excextendexceptresponse = (short) (0xFF);
return "";
}
public static  byte[]  _readregisters(short _startaddress,short _inputcount) throws Exception{
short _functioncode = 3;
byte[] _request_buffer = null;
RandomAccessFile _request_obj = null;
short _messagechecksum = 0;
// One request can ask for 1 to 125 registers; outside that range the result is null.
if (_inputcount>125 || _inputcount<1 || _startaddress>65535) { 
return (byte[]) Common.Null;}
// address, function code, start address (2), register count (2), checksum (2)
_request_buffer = new byte[8];
// Initialize3 wraps _request_buffer itself, so writes through _request_obj land in the returned
// array; false selects big-endian for address and count.
_request_obj = new RandomAccessFile();
_request_buffer[0] = _modbusaddress;
_request_buffer[1] = (byte) _functioncode;
_request_obj.Initialize3(_request_buffer,false);
// For address 1, start 100 and count 2, bytes 0 to 5 become 01 03 00 64 00 02.
_request_obj.WriteShort(_startaddress,2L);
_request_obj.WriteShort(_inputcount,4L);
_request_obj.Close();
// The CRC covers only the first six bytes, which are already filled in.
_messagechecksum = _modbus_byte_crc(_request_buffer,(short) 6);
// Reopened little-endian so that the CRC is stored low byte first at index 6 and high byte at
// index 7.
_request_obj.Initialize3(_request_buffer,true);
_request_obj.WriteShort(_messagechecksum,6L);
_request_obj.Close();
return _request_buffer;
}
public static  byte[]  _readstring(short _startaddress,short _lunghezzastringa) throws Exception{
// Even within 250, _readregisters still returns null for counts above 125 or below 1.
if (_lunghezzastringa>250 || _startaddress<0) { 
return (byte[]) Common.Null;}
return _readregisters(_startaddress,_lunghezzastringa);
}
/**
 * Each short becomes two bytes, so {1, 2} gives the hex text of four bytes.
 */
public static  String  _shortstohexstring(short[] _values) throws Exception{
byte[] _b = null;
_b = _bc.ShortsToBytes(_values);
return _bc.HexFromBytes(_b);
}
public static  String  _shorttohexstring(short _value) throws Exception{
short[] _vals = null;
byte[] _b = null;
_vals = new short[1];
_vals[0] = _value;
_b = _bc.ShortsToBytes(_vals);
return _bc.HexFromBytes(_b);
}
/**
 * Streams of more than 2 bytes go out as function 16; streams of up to 2 bytes go out as function
 * 6.
 */
public static  byte[]  _writebytes(int _writeaddress,byte[] _stream) throws Exception{
int _buffer_lenght = 0;
byte[] _request_buffer = null;
RandomAccessFile _request_obj = null;
short _messagechecksum = 0;
_buffer_lenght = _stream.length;
_request_obj = new RandomAccessFile();
// data must fill whole registers
if (_stream.length%2==1) { 
_buffer_lenght = _buffer_lenght+1;
 }
if (_stream.length>2) { 
// function 0x10: address, function, start (2), register count (2), byte count, data, checksum (2)
_request_buffer = new byte[_buffer_lenght+9];
_request_obj.Initialize3(_request_buffer,false);
_request_buffer[0] = _modbusaddress;
_request_buffer[1] = (byte) 16;
// Casting to short keeps the low 16 bits, so addresses up to 65535 still come out as the right two
// bytes.
_request_obj.WriteShort((short) _writeaddress,2L);
_request_obj.WriteShort((short) (int) (_buffer_lenght/2.0),4L);
_request_buffer[6] = (byte) _buffer_lenght;
_bc.ArrayCopy(_stream,0,_request_buffer,7,_stream.length);
 }else {
// function 0x06: address, function, register (2), data, checksum (2)
_request_buffer = new byte[_buffer_lenght+6];
_request_obj.Initialize3(_request_buffer,false);
_request_buffer[0] = _modbusaddress;
_request_buffer[1] = (byte) 6;
_request_obj.WriteShort((short) _writeaddress,2L);
_bc.ArrayCopy(_stream,0,_request_buffer,4,_stream.length);
 }
_request_obj.Close();
// The CRC covers everything but the last two bytes, which then get the CRC low byte first.
_messagechecksum = _modbus_byte_crc(_request_buffer,(short) (_request_buffer.length-2));
_request_obj.Initialize3(_request_buffer,true);
_request_obj.WriteShort(_messagechecksum,_request_buffer.length-2);
_request_obj.Close();
return _request_buffer;
}
public static  byte[]  _writesingleregisterbyte(int _writeaddress,short _dataint) throws Exception{
short _functioncode = 6;
byte[] _request_buffer = null;
RandomAccessFile _request_obj = null;
short _messagechecksum = 0;
// Accepts only registers 1 to 65535; 0 and anything outside that range give null.
if (_writeaddress<1 || _writeaddress>65535) { 
return (byte[]) Common.Null;}
// address, function code, register (2), value (2), checksum (2)
_request_buffer = new byte[8];
_request_obj = new RandomAccessFile();
_request_buffer[0] = _modbusaddress;
_request_buffer[1] = (byte) _functioncode;
_request_obj.Initialize3(_request_buffer,false);
_request_obj.WriteShort((short) _writeaddress,2L);
// Value is written big-endian at index 4, before the CRC is computed over bytes 0 to 5.
_request_obj.WriteShort(_dataint,4L);
_request_obj.Close();
_messagechecksum = _modbus_byte_crc(_request_buffer,(short) 6);
_request_obj.Initialize3(_request_buffer,true);
_request_obj.WriteShort(_messagechecksum,6L);
_request_obj.Close();
return _request_buffer;
}
public static byte[]  _writestring(short _writeaddress,String _stringa) throws Exception{
byte[] _arraybytes = null;
int _buffer_lenght = 0;
byte[] _calculationbuffer = null;
byte _temp = 0;
byte[] _request_buffer = null;
RandomAccessFile _request_obj = null;
short _messagechecksum = 0;
_arraybytes = _bc.StringToBytes(_stringa,"UTF-8");
// pad to whole registers, always leaving at least one terminating zero
if (_arraybytes.length%2==0) { 
_buffer_lenght = _arraybytes.length+2;
 }else {
_buffer_lenght = _arraybytes.length+1;
 }
_calculationbuffer = new byte[_buffer_lenght];
_bc.ArrayCopy(_arraybytes,0,_calculationbuffer,0,_arraybytes.length);
if (_arraybytes.length%2==0) { 
_calculationbuffer[_calculationbuffer.length-2] = (byte) 0;
_calculationbuffer[_calculationbuffer.length-1] = (byte) 0;
 }else {
_calculationbuffer[_calculationbuffer.length-1] = (byte) 0;
 }
// each register holds two characters in swapped order
for (int _i = 0; _i <= _calculationbuffer.length-1; _i += 2) {
_temp = _calculationbuffer[_i];
_calculationbuffer[_i] = _calculationbuffer[_i+1];
_calculationbuffer[_i+1] = _temp;
 }
_request_buffer = new byte[_buffer_lenght+9];
_request_obj = new RandomAccessFile();
_request_obj.Initialize3(_request_buffer,false);
_request_buffer[0] = _modbusaddress;
_request_buffer[1] = (byte) 16;
_request_obj.WriteShort(_writeaddress,2L);
// Register count is half the padded byte length, and byte 6 holds the byte count itself.
_request_obj.WriteShort((short) (int) (_buffer_lenght/2.0),4L);
_request_buffer[6] = (byte) _buffer_lenght;
_bc.ArrayCopy(_calculationbuffer,0,_request_buffer,7,_calculationbuffer.length);
_request_obj.Close();
// The CRC covers the whole frame except the last two bytes, which then receive it low byte first.
_messagechecksum = _modbus_byte_crc(_request_buffer,(short) (_request_buffer.length-2));
_request_obj.Initialize3(_request_buffer,true);
_request_obj.WriteShort(_messagechecksum,_request_buffer.length-2);
_request_obj.Close();
return _request_buffer;
}
}
