/*
 * Drives the running program end to end over pseudo-terminal serial links, with a DeviceSim Modbus
 * device answering on the far end, and checks connecting, reading, writing, action buttons, port
 * discovery and line failures, then checks the framing, CRC, addressing and masked-word rules
 * those jobs rest on. One program instance, one simulator and one pty pair are created once in
 * up() and shared by all tests. The ordered tests build on each other, for example by expecting a
 * configuration loaded or a register write enabled by an earlier test. UI state is read and
 * changed only inside fx and fxRun calls and awaited with waitUntil. Program output is teed into
 * out, so a test clears it and then asserts on the log and toast lines that follow.
 */
package de.zalvorix.wpemg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import devicesim.DeviceSim;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Window;

/**
 * Serial connect, disconnect, port list, read, write and action buttons over socat pty pairs (program side linked as /dev/ttyUSB<n>) with devicesim
 * playing the DEMO controller on the far side. The tests run in order on one program instance.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SerialTest extends AppHarness {
    /**
     * Descriptor file used by the simulator in up() and again by loadDevice in the unknown-device
     * test, so both simulators answer with the same register map.
     */
    static final String DEMO = "../files/cryptedxmls/pixsysconfig_id12_0_demo.xml";
    /**
     * The process id keeps the /tmp link names of concurrent runs apart.
     */
    static final String TAG = "/tmp/wpemg-serialtest-" + ProcessHandle.current().pid();
    /**
     * A synchronized buffer, because the tee in up() may append from threads other than the one
     * running the test that reads it.
     */
    static final StringBuffer out = new StringBuffer();

    /** A socat pty pair: program side linked as /dev/ttyUSB<n>, the far side at {@link #far}. */
    static final class Pty implements AutoCloseable {
        /**
         * socat is kept so close() and the lost-line test can end the process and hang up the
         * line.
         */
        final Process socat; final Path link; final String far;
        /**
         * Starts socat, waits up to 10 s for both link files, then links the program side under
         * the first free /dev/ttyUSB number from 40 up.
         */
        Pty(String name) throws Exception {
            Path a = Paths.get(TAG + name + "A"), b = Paths.get(TAG + name + "B");
            // raw and echo=0 pass bytes through unchanged and stop requests from echoing back to
            // the sender. socat's output is discarded so it never piles up in an unread pipe.
            socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + a, "pty,raw,echo=0,link=" + b)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            waitUntil(() -> Files.exists(a) && Files.exists(b), 10000);
            Path l = null;
            // An existing name throws FileAlreadyExistsException and the next number is tried. For
            // example, if /dev/ttyUSB40 exists, the link becomes /dev/ttyUSB41. Any other failure
            // leaves the constructor.
            for (int n = 40; l == null; n++)
                try { l = Files.createSymbolicLink(Paths.get("/dev/ttyUSB" + n), a.toRealPath()); } catch (java.nio.file.FileAlreadyExistsException e) { }
            link = l; far = b.toString();
        }
        String port() { return link.toString(); }
        /**
         * Waiting for socat to exit before deleting the link means the port is gone once close
         * returns. Calling this after the lost-line test has already destroyed socat still works.
         */
        @Override public void close() throws Exception {
            socat.destroy(); socat.waitFor();
            Files.deleteIfExists(link);
        }
    }

    /**
     * pty2 and sim2 stay null until the port-discovery and unknown-device tests create them, so
     * down() skips null entries.
     */
    static Pty pty, pty2;
    static DeviceSim sim, sim2;

    @BeforeAll
    static void up() throws Exception {
        // Replaces System.out with a tee: every byte still reaches the original stream and is also
        // appended to out. Autoflush is on.
        PrintStream orig = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override public void write(int b) { orig.write(b); out.append((char) b); }
            @Override public void write(byte[] b, int o, int l) { orig.write(b, o, l); out.append(new String(b, o, l)); }
        }, true));
        pty = new Pty("main");
        // The simulator is listening on the far side before the program starts and scans ports.
        sim = DeviceSim.startSerial(pty.far, DEMO);
        startApp();
        fxRun(() -> main._kvs._put("POLLING_TIMEOUT", 800));
        // Up to 10 s for the program's port list to show the new /dev link, so every test can
        // select it.
        waitUntil(() -> fx(() -> main._cmbports.getItems().IndexOf(pty.port())) >= 0, 10000);
    }

    @AfterAll
    static void down() throws Exception {
        // Simulators stop before their ptys close.
        for (DeviceSim s : new DeviceSim[] {sim, sim2}) if (s != null) s.stop();
        for (Pty p : new Pty[] {pty, pty2}) if (p != null) p.close();
    }

    /**
     * Fires a synthetic primary-button single click at (5,5) directly at the node, so the node
     * does not have to be on screen. Callers pass the result of getObject(), hence the Object
     * parameter and the cast.
     */
    static void click(Object node) {
        fxRun(() -> Event.fireEvent((Node) node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
            false, false, false, false, true, false, false, true, false, false, null)));
    }

    /** Waits for a message box, presses its button with the given text (null: the first) and returns its text. */
    static String answer(String button) throws Exception {
        // One-element array, so the lambda can hand the dialog text back out.
        String[] text = new String[1];
        // Each poll, for up to 20 s, scans the showing windows for a DialogPane root and presses
        // the first button whose text matches. Returning true ends the wait. The returned text is
        // "title: content", such as "Input error: Bad serial address. Allowed range 0-255".
        waitUntil(() -> fx(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane) {
                    DialogPane d = (DialogPane) w.getScene().getRoot();
                    for (ButtonType t : d.getButtonTypes())
                        if (button == null || t.getText().equals(button)) {
                            text[0] = ((javafx.stage.Stage) w).getTitle() + ": " + d.getContentText();
                            ((Button) d.lookupButton(t)).fire();
                            return true;
                        }
                }
            return false;
        }), 20000);
        return text[0];
    }

    /**
     * Depth-first: the root is checked first, then children in order, and the first match wins.
     * Returns null when nothing matches. Only Parents are descended into.
     */
    static <T> T find(Object root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof Parent) for (Node n : ((Parent) root).getChildrenUnmodifiable()) { T t = find(n, type); if (t != null) return t; }
        return null;
    }

    /** The text field of a parameter's panel. */
    static TextField field(String pnumber) { return fx(() -> find(main._field_findhostpanel(pnumber).getObject(), TextField.class)); }

    /** Types a value into a parameter's field and presses Enter. */
    static void edit(String pnumber, String value) {
        TextField tf = field(pnumber);
        // setText followed by an ActionEvent is what pressing Enter in the field does, so the
        // program's edit handler runs.
        fxRun(() -> { tf.setText(value); tf.fireEvent(new ActionEvent(tf, tf)); });
    }

    /**
     * Texts of all text fields in the parameter's panel, in tree order. A multi-field value such
     * as the four IP16 parts comes back as four entries.
     */
    static java.util.List<String> texts(String pnumber) {
        return fx(() -> {
            java.util.List<String> l = new java.util.ArrayList<>();
            collect(main._field_findhostpanel(pnumber).getObject(), l);
            return l;
        });
    }

    /**
     * A TextField is itself a Parent. The else stops the search from going into its skin children,
     * so each field is counted once.
     */
    static void collect(Object n, java.util.List<String> l) {
        if (n instanceof TextField) l.add(((TextField) n).getText());
        else if (n instanceof Parent) for (Node c : ((Parent) n).getChildrenUnmodifiable()) collect(c, l);
    }

    static String text(String pnumber) { TextField tf = field(pnumber); return fx(tf::getText); }

    /** Sets Settings->Autoconnect as a click on the menu item does. */
    static void autoconnect(boolean on) {
        // Looks in the second menu of the menu bar for the item whose user data is AUTOCONNECT. It
        // sets the check state and then fires the item, so the program's handler sees the new
        // state.
        fxRun(() -> {
            for (javafx.scene.control.MenuItem mi : ((javafx.scene.control.Menu) main._menubarmain.getMenus().Get(1)).getItems())
                if ("AUTOCONNECT".equals(mi.getUserData())) { ((javafx.scene.control.CheckMenuItem) mi).setSelected(on); mi.fire(); }
        });
        assertEquals(on, main._menus_autoconnect);
    }

    /**
     * Always turns autoconnect off and uses 9600 baud. The address goes in as raw text and is not
     * checked here, so "abc" can be passed to test the program's own validation.
     */
    static void connectManual(String port, String address) throws Exception {
        autoconnect(false);
        fxRun(() -> { main._cmbports.setValue(port); main._cmbbaudrate.setValue(9600);
            main._edtslaveaddress.setText(address); });
        click(main._pnlconnect.getObject());
    }

    /**
     * Both conditions are needed: no job is running, and UI events are being handled again.
     */
    static boolean idle() { return statoprog._work_status == 0 && !statoprog._ignoreuievents; }

    /**
     * Register 1200 set to 251 must appear as "25.1", which proves the value was read from the
     * device and not taken from defaults. The program has to find the DEMO device at 19200 baud on
     * the selected port and load its descriptor before idle() holds.
     */
    @Test @Order(1)
    void autoConnectFindsLoadsAndReads() throws Exception {
        sim.setRegister(1200, 251);          // SP_1 differs from the factory default 25.0
        autoconnect(true);
        fxRun(() -> { main._cmbports.setValue(pty.port()); main._cmbbaudrate.setValue(19200); });
        click(main._pnlconnect.getObject());
        waitUntil(() -> statoprog._connection_status == 2 && main._connecteddevice.IsInitialized() && statoprog._data_loaded && idle(), 30000);
        assertEquals("DEMO 1", main._connecteddevice._txtname);
        assertEquals(pty.port(), main._sc._port);
        assertEquals("25.1", text("SP_1"));
        assertEquals("DEMO-01", text("P_13"));
    }

    @Test @Order(2)
    void clickWhenConnectedDisconnects() throws Exception {
        // With a connection open, the same panel click disconnects. The test waits for the status
        // to drop and the serial stream to close.
        click(main._pnlconnect.getObject());
        waitUntil(() -> statoprog._connection_status == 0, 5000);
        waitUntil(() -> !main._sc._astream.IsInitialized(), 5000);
        assertFalse(fx(() -> main._lblconnectlink.getVisible()));
    }

    @Test @Order(3)
    void manualConnectAndAddressRange() throws Exception {
        out.setLength(0);
        // An address of 300 is refused as soon as it is typed, with a toast, before any connect is
        // tried.
        fxRun(() -> main._edtslaveaddress.setText("300"));
        assertTrue(out.toString().contains("TOAST: Not a valid modbus slave address"));
        // "abc" gets past the text field but is refused at connect. The test waits for the overlay
        // to hide before connecting again.
        connectManual(pty.port(), "abc");
        assertEquals("Input error: Bad serial address. Allowed range 0-255", answer("OK"));
        waitUntil(() -> statoprog._connection_status == 0 && !fx(() -> main._loaderoverlay.getVisible()), 5000);
        sim.setRegister(1201, 77);           // SP_2 7.7
        connectManual(pty.port(), "7");
        // the DEMO is still loaded from the first connection: the program asks before reading again
        assertTrue(answer("Yes, read current values").contains("Reconnected to the same model"));
        // SP_2 showing "7.7" proves the values were read again after choosing to reload.
        waitUntil(() -> statoprog._connection_status == 2 && idle() && "7.7".equals(text("SP_2")), 30000);
        assertTrue(out.toString().contains("[CONNECT] Manual connection. Port: " + pty.port() + "  Slave: 7  Baudrate: 9600"));
        assertEquals(7, modbus._modbusaddress);
        assertEquals(9600, main._sc._baudrate);
    }

    @Test @Order(4)
    void readShowsDeviceRegisters() throws Exception {
        // Each encoding is placed in the simulator and then read back through the UI. For P_11,
        // the low word 0x1170 (4464) plus the high word 1 times 65536 gives 70000. For P_13,
        // 0x4142 holds "A" in its high byte and "B" in its low byte, and the zero words after it
        // add no characters.
        sim.setRegister(1200, 333);                             // SP_1 SHORT, 1 decimal
        sim.setRegister(2014, 9);                               // P_14 USHORT
        sim.setRegister(2100, 0x4070); sim.setRegister(2101, 0); // P_10 FLOAT 3.75
        sim.setRegister(2102, 0x1170); sim.setRegister(2103, 1); // P_11 INT 70000, low word first (LSW)
        for (int i = 0; i < 4; i++) sim.setRegister(2110 + i, new int[] {10, 0, 0, 7}[i]); // P_12 IP16
        for (int i = 0; i < 4; i++) sim.setRegister(2120 + i, i == 0 ? 0x4142 : 0); // P_13 STRING "AB"
        // The blink time taken before the read must grow, which shows the traffic reached the link
        // label.
        double blink = main._lastblink;
        fxRun(() -> main._btnqueryall.getObject().fire());
        waitUntil(() -> idle() && "33.3".equals(text("SP_1")), 20000);
        assertTrue(main._lastblink > blink);                    // the link label blinked with the traffic
        assertEquals("9", text("P_14"));
        assertEquals("3.75", text("P_10"));
        assertEquals("70000", text("P_11"));
        assertEquals("10.0.0.7", String.join(".", texts("P_12")));
        assertEquals("AB", text("P_13"));
    }

    /**
     * Takes the digits after "key=" in a stats string. For example, "fc6=12 fc16=3" with key fc6
     * gives 12. If the key is missing, the string comes back unchanged and parseInt throws.
     */
    static int count(String stats, String key) { return Integer.parseInt(stats.replaceAll(".*\\b" + key + "=(\\d+).*", "$1")); }

    static String pending() { return fx(() -> main._lblwritemodifiedcounter.getText()); }

    @Test @Order(5)
    void writeModifiedIncludingMaskedField() throws Exception {
        // P_8 and P_9 share register 2008: 0x35 loads P_9=3 and P_8=5. After the edits to 9 and 6,
        // a single write of 0x69 is expected.
        sim.setRegister(2008, 0x35);         // P_9 (high nibble) 3, P_8 (low nibble) 5
        fxRun(() -> main._btnqueryall.getObject().fire());
        waitUntil(() -> idle() && "5".equals(text("P_8")), 20000);
        edit("SP_2", "12.5");
        edit("P_3", "-2.0");
        edit("P_8", "9");
        edit("P_9", "6");
        edit("P_10", "33.5");
        // Five edited parameters are pending, but they go out as four writes: three FC06 writes
        // (SP_2, P_3 and the shared register 2008) and one FC16 write for the two-register FLOAT
        // P_10.
        waitUntil(() -> "5 pending".equals(pending()), 5000);
        String before = sim.getDevice(0).stats();
        out.setLength(0);
        fxRun(() -> main._btnwriteall.getObject().fire());
        // The write button coming back enabled marks the end of the write job, along with an empty
        // pending counter.
        waitUntil(() -> idle() && "".equals(pending()) && !fx(() -> main._btnwriteall.getObject().isDisabled()), 30000);
        assertEquals(125, sim.getRegister(1201));
        // -2.0 with one decimal is -20, seen as a 16-bit two's complement register.
        assertEquals(-20 & 0xFFFF, sim.getRegister(2003));
        assertEquals(0x69, sim.getRegister(2008));  // P_9 high nibble, P_8 low nibble, one write
        assertEquals(0x4206, sim.getRegister(2100)); // FLOAT 33.5 by FC16
        assertEquals(0, sim.getRegister(2101));
        assertEquals(count(before, "fc6") + 3, count(sim.getDevice(0).stats(), "fc6"));
        assertEquals(count(before, "fc16") + 1, count(sim.getDevice(0).stats(), "fc16"));
        assertEquals("12.5", text("SP_2"));
        assertEquals("-2.0", text("P_3"));
        assertEquals("9", text("P_8"));
        assertEquals("6", text("P_9"));
        assertEquals("33.5", text("P_10"));
    }

    @Test @Order(6)
    void rejectedWriteIsRetriedAndReported() throws Exception {
        // Every write to 2004 is refused. The counter for exception replies must rise by one per
        // attempt. The field must then show the device's unchanged value, and the log must report
        // the failure.
        sim.rejectWrites(2004);              // P_4: the device answers exception 04
        String before = sim.getDevice(0).stats();
        edit("P_4", "15");
        waitUntil(() -> "1 pending".equals(pending()), 5000);
        out.setLength(0);
        fxRun(() -> main._btnwriteall.getObject().fire());
        waitUntil(() -> idle() && "".equals(pending()) && !fx(() -> main._btnwriteall.getObject().isDisabled()), 30000);
        // Writes are accepted again, which the macro in actionButtons relies on when it writes
        // 2004.
        sim.acceptWrites(2004);
        assertEquals(10, sim.getRegister(2004));
        assertEquals("10", text("P_4"));     // redrawn with the device's value
        assertEquals(count(before, "exc") + 4, count(sim.getDevice(0).stats(), "exc")); // writeretries 3: four attempts
        String log = out.toString();
        assertTrue(log.contains(" !!! Writing FAILED on P_4 !!!"), log);
        assertTrue(log.contains("Failed to update 1 Parameters"), log);
    }

    /** Presses the action button of a Utilities parameter. */
    static void trigger(String pnumber) {
        // Presses the first Button found in the parameter's panel.
        fxRun(() -> find(main._field_findhostpanel(pnumber).getObject(), Button.class).fire());
    }

    @Test @Order(7)
    void actionButtons() throws Exception {
        // Clearing 2050 first means the later wait can only pass because of UI_5's write.
        sim.setRegister(2050, 0);
        out.setLength(0);
        trigger("UI_1");                     // callsub BackupManager_Open
        waitUntil(() -> fx(() -> main._backupmanager.getShowing()), 5000);
        fxRun(() -> main._backupmanager.Close());
        trigger("UI_2");                     // showmessage Hello/nWorld, titled by the label
        assertEquals("Show: \nHello\nWorld", answer("OK"));
        trigger("UI_3");                     // openurl
        // The platform records the last document it was asked to open. Waiting for that value
        // shows the link was handed on without opening a real browser.
        waitUntil(() -> "https://www.vendor.example/demo".equals(anywheresoftware.b4j.objects.JFX.lastDocument), 5000);
        trigger("UI_4");                     // macro wait:200|write:1:2004 (value, then address)
        waitUntil(() -> sim.getRegister(2004) == 1, 5000);
        trigger("UI_5");                     // modbus_write 1 at mbaddress 2050
        waitUntil(() -> sim.getRegister(2050) == 1, 5000);
        assertTrue(out.toString().contains("TOAST: Opening link in default browser"));
    }

    @Test @Order(8)
    void newPortShowsUpWhileDisconnected() throws Exception {
        // Disconnects first. Calling the timer handler directly, around the creation of the new
        // port, makes the check independent of the real timer's timing.
        click(main._pnlconnect.getObject());
        waitUntil(() -> statoprog._connection_status == 0, 5000);
        fxRun(main::_eventtimer_tick);       // the 1 s EventTimer started by AppStart: one tick before,
        pty2 = new Pty("second");
        fxRun(main::_eventtimer_tick);       // one after the new port appeared
        assertTrue(fx(() -> main._cmbports.getItems().IndexOf(pty2.port())) >= 0);
    }

    @Test @Order(9)
    void unknownDeviceAndSilentPort() throws Exception {
        // A second simulator on the new port with a device id the descriptors don't match. The
        // program must report an unknown device and close the stream.
        sim2 = DeviceSim.startSerial(pty2.far, DeviceSim.loadDevice(DEMO, null, null, 100, null)); // answers id 112
        connectManual(pty2.port(), "1");
        assertTrue(answer("OK").startsWith("Unknown Device: Connected device not recognized."));
        waitUntil(() -> !main._sc._astream.IsInitialized(), 5000);
        click(main._pnlconnect.getObject());  // still shown as connected: a click resets it
        waitUntil(() -> statoprog._connection_status == 0, 5000);
        // With sim2 stopped the port stays silent. The connect must fail with a read timeout
        // within 5 s of starting.
        sim2.stop();
        out.setLength(0);
        long t0 = System.currentTimeMillis();
        connectManual(pty2.port(), "1");
        waitUntil(() -> out.toString().contains("[CONNECT] Manual connection FAILED"), 10000);
        assertTrue(System.currentTimeMillis() - t0 < 5000);
        assertTrue(out.toString().contains("Read TIMEOUT"));
        waitUntil(() -> statoprog._connection_status == 0 && !fx(() -> main._loaderoverlay.getVisible()), 5000);
    }

    @Test @Order(10)
    void lostLineIsNoticed() throws Exception {
        // The DEMO descriptor is still loaded, so the program asks again. This time it keeps the
        // configuration.
        connectManual(pty.port(), "1");
        answer("No, keep this configuration loaded");
        waitUntil(() -> statoprog._connection_status == 2 && main._sc._status == 4 && idle(), 20000);
        sim.stop();                          // devicesim gone: the next request times out
        out.setLength(0);
        fxRun(() -> main._btnqueryall.getObject().fire());
        // A device that stops answering only makes the read time out. The connection stays at
        // status 2 until the pty itself hangs up.
        waitUntil(() -> out.toString().contains("READ Serial answer TIMEOUT") && idle(), 20000);
        assertEquals(2, statoprog._connection_status);
        pty.socat.destroy();                 // the cable: the pty hangs up
        waitUntil(() -> statoprog._connection_status == 0, 10000);
        assertTrue(out.toString().contains("Connection is broken."));
        assertFalse(fx(() -> main._lblconnectlink.getVisible()));
    }

    // ------------------------------------------------------------------ the rules the jobs rest on

    @Test @Order(20)
    void crcOfRequestsAndReplies() throws Exception {
        // The frame builders use the shared slave address. It is set to 1 for the fixed frames and
        // restored afterwards for the tests that follow.
        byte old = modbus._modbusaddress;
        modbus._modbusaddress = 1;
        assertArrayEquals(hex("01030000000AC5CD"), modbus._readregisters((short) 0, (short) 10)); // CRC low byte first
        assertArrayEquals(hex("010600010003980B"), modbus._writebytes(1, new byte[] {0, 3}));      // FC06 up to 2 bytes
        byte[] fc16 = modbus._writebytes(2100, new byte[] {0x42, 0x06, 0, 0});                      // FC16 above
        assertArrayEquals(DeviceSim.withCrc(hex("0110083400020442060000")), fc16);
        modbus._modbusaddress = old;
        // n runs 1, 32, 63, 94, 125: replies from 1 up to 125 registers of filler data. Each must
        // pass the CRC as framed and fail once a single bit of the first data byte is flipped.
        for (int n = 1; n <= 125; n += 31) {
            byte[] reply = new byte[3 + 2 * n];
            reply[0] = 1; reply[1] = 3; reply[2] = (byte) (2 * n);
            for (int i = 3; i < reply.length; i++) reply[i] = (byte) (i * 37 + n);
            byte[] framed = DeviceSim.withCrc(reply);
            assertTrue(modbus._checkcrc_bytes(framed));
            framed[3] ^= 0x10;
            assertFalse(modbus._checkcrc_bytes(framed));
        }
    }

    @Test @Order(21)
    void replyFramesAreAssembledFromChunksAndBadCrcIsDropped() throws Exception {
        fxRun(() -> {
            // A stand-alone serialconnection receives the bytes directly, so no port is involved.
            serialconnection c = new serialconnection();
            c._initialize(main.ba);
            c._status = 4;
            // Address, function, byte count and four data bytes make seven bytes. With two CRC
            // bytes that is nine, so a four-byte first chunk is incomplete and stays buffered.
            byte[] reply = DeviceSim.withCrc(hex("010304000C0000"));
            c._astream_newdata(java.util.Arrays.copyOf(reply, 4));        // first chunk: wait for more
            assertFalse(c._ignoretimeout);
            assertEquals(1, c._packetsreceived.getSize());
            c._astream_newdata(java.util.Arrays.copyOfRange(reply, 4, reply.length));
            assertTrue(c._ignoretimeout);                                 // complete: delivered
            assertEquals(0, c._packetsreceived.getSize());
            c._ignoretimeout = false;
            // The corrupted frame is discarded and the buffer emptied. ignoretimeout stays false,
            // so the request's timeout runs.
            reply[4] ^= 1;
            c._astream_newdata(reply);                                    // bad CRC: dropped, the request times out
            assertFalse(c._ignoretimeout);
            assertEquals(0, c._packetsreceived.getSize());
            // An exception reply is shorter than a data reply and must still be seen as complete.
            c._astream_newdata(DeviceSim.withCrc(hex("018604")));          // exception reply: 5 bytes
            assertTrue(c._ignoretimeout);
        });
    }

    @Test @Order(22)
    void registerAddressingOfTheDemoDescriptor() throws Exception {
        // Needs the DEMO descriptor loaded by the earlier tests. Each entry reads as name@register
        // x register count.
        StringBuilder got = new StringBuilder();
        for (String p : new String[] {"SP_1", "SP_2", "P_1", "P_3", "P_8", "P_9", "P_10", "P_11", "P_12", "P_13", "P_14"})
            got.append(p).append('@').append(main._connecteddevice._getparoffset(p)).append('x')
               .append(main._connecteddevice._findparameter(p)._getparwordssize()).append(' ');
        assertEquals("SP_1@1200x1 SP_2@1201x1 P_1@2001x1 P_3@2003x1 P_8@2008x1 P_9@2008x1 P_10@2100x2 P_11@2102x2 "
            + "P_12@2110x4 P_13@2120x4 P_14@2014x1 ", got.toString());
        int len = main._connecteddevice._parameters_lenght;
        // With 32-bit parameters P_3 moves from 2003 to 2005. The width is restored afterwards
        // because the descriptor object is shared.
        main._connecteddevice._parameters_lenght = 32;                     // 32-bit parameters take two registers each
        assertEquals(2005, main._connecteddevice._getparoffset("P_3"));
        main._connecteddevice._parameters_lenght = len;
        assertEquals(-1, main._connecteddevice._getparoffset("L_1"));
    }

    /**
     * The loaded value is always set. An edit is set, and flagged as modified, only when one is
     * given.
     */
    static parameter masked(String mask, String loaded, String edited) {
        parameter p = new parameter();
        p._pnumber = "P_x"; p._mask = mask; p._value_decoded = loaded;
        if (edited != null) { p._value_new = edited; p._value_hasbeenmodified = true; }
        return p;
    }

    /**
     * Each parameter goes in under both the "par" and "mockpar" keys of its own map, in a list.
     * composemaskedword then merges them all into the raw register value.
     */
    static int compose(int raw, parameter... ps) throws Exception {
        anywheresoftware.b4a.objects.collections.List g = new anywheresoftware.b4a.objects.collections.List();
        g.Initialize();
        for (parameter p : ps) {
            anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
            m.Initialize(); m.Put("par", p); m.Put("mockpar", p);
            g.Add(m.getObject());
        }
        return main._composemaskedword(raw, g);
    }

    /**
     * Worked examples: 0xA5 with the edit 3 under 11110000 gives 0x30, and the loaded 9 under
     * 00001111 gives 0x09, so 0x39. Under 0000111100000000 on 0xFFFF, 5 gives 0xF5FF. The mask
     * "240" is 0xF0, so 2 gives 0x20. 31 under four bits is cut to 0x0F. A non-numeric value or an
     * empty mask leaves 0x5A untouched.
     */
    @Test @Order(23)
    void maskedWordComposition() throws Exception {
        // the pending edit wins over the loaded value; values are right-aligned under their mask
        assertEquals(0x39, compose(0xA5, masked("11110000", "7", "3"), masked("00001111", "9", null)));
        assertEquals(0xF5FF, compose(0xFFFF, masked("0000111100000000", "0", "5")));  // bits outside every mask kept
        assertEquals(0x20, compose(0, masked("240", "2", null)));                     // mask given as a number
        assertEquals(0x0F, compose(0, masked("00001111", "31", null)));               // clipped to the mask
        assertEquals(0x5A, compose(0x5A, masked("00001111", "abc", null), masked("", "3", null))); // skipped entries
    }

    /**
     * Two hex digits per byte. An odd trailing digit is dropped by the integer division. The cast
     * keeps the low 8 bits, so "FF" becomes -1.
     */
    static byte[] hex(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
