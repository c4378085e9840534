/*
 * Runs the app against simulated devices: scripts bring up devicesim's two converters in a network
 * namespace, and a DEMO controller runs there as a separate process. The tests run in a fixed
 * order because each one uses what the previous one left: the discovery list, the connection to
 * the PNET converter, the edited tables, the backups, then a disconnect and a connection to TCPSL
 * for table and parameter writes. ctl sets and reads device registers over devicesim's control
 * channel, so what the UI wrote can be compared with the device. Everything the app prints is
 * copied into OUT, so tests can wait for log lines and toasts. Tests 7–9 call the decoding and
 * table-rule methods directly with hand-built packets and rows.
 */
package de.zalvorix.wpemg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.ZipFile;

import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.*;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;
import org.junit.jupiter.api.*;

/**
 * Discovery, remote connect, parameters read and written over UDP and the CNV520
 * tables against devicesim's two converters in network namespace wpemg-sim (scripts/sim-up.sh udp),
 * plus a DEMO controller (id 12, a model the UDP side does not know) started in the same namespace.
 * Needs root (ip netns).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RemoteDevicesTest extends AppHarness {
    /**
     * The parent of the working directory; scripts, compiled classes and device files are resolved
     * from it, and sh runs its scripts there.
     */
    static final Path ROOT = Paths.get("..").toAbsolutePath().normalize();
    /**
     * Model strings as discovery reports them; indexOf finds list rows by these.
     */
    static final String PNET = "CNV520-21AD-PNET-RTU", TCPSL = "CNV520-21AD-TCPSL-RTU";
    /**
     * StringBuffer's methods are synchronized, so appends from whichever thread prints and reads
     * by the test thread do not interleave within a call.
     */
    static final StringBuffer OUT = new StringBuffer();
    /**
     * A temporary directory handed to the scripts through WPEMG_SIM_STATE and holding demo.log; it
     * is removed in down().
     */
    static Path state;
    static Process demo;

    @BeforeAll
    static void up() throws Exception {
        // Must exist before sh runs, because sh puts its path into the scripts' environment.
        state = Files.createTempDirectory("wpemg-udp-sim");
        // The namespace has to be up before the ip netns exec below can start the DEMO device
        // inside it.
        sh("scripts/sim-up.sh", "udp");
        // The DEMO device runs the compiled devicesim class inside the namespace with model none;
        // its output and errors go to demo.log.
        demo = new ProcessBuilder("ip", "netns", "exec", "wpemg-sim", "java", "-cp", ROOT + "/target/classes", "devicesim.DeviceSim",
                "--udp", "0.0.0.0", "--model", "none", "--device", ROOT + "/files/cryptedxmls/pixsysconfig_id12_0_demo.xml",
                "--mac", "02:00:00:00:00:12", "--root", ROOT.toString())
                .redirectErrorStream(true).redirectOutput(state.resolve("demo.log").toFile()).start();
        PrintStream sys = System.out;
        // Each byte goes to the original stream and is also appended to OUT as a char; ISO-8859-1
        // maps every char to one byte, so text printed through this stream arrives back in OUT
        // unchanged, and autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) { sys.write(b); OUT.append((char) b); }
        }, true, StandardCharsets.ISO_8859_1));
        // Set before startApp, so the app sees the value from its start.
        System.setProperty("wpemg.broadcast", "10.231.7.255");
        startApp();
    }

    @AfterAll
    static void down() throws Exception {
        System.setProperty("wpemg.broadcast", "127.0.0.1"); // nothing may follow the route out once the namespace is gone
        // demo is null when up() failed before starting it; waitFor makes sure the process has
        // ended before the namespace is removed.
        if (demo != null) { demo.destroy(); demo.waitFor(); }
        sh("scripts/sim-down.sh");
        // Reverse order deletes files before their directories; File.delete reports failure by
        // returning false, which is ignored here.
        try (var files = Files.walk(state)) { files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
    }

    static void sh(String... cmd) throws Exception {
        // java.util.List is spelled out because List in this file is the B4A collection.
        java.util.List<String> c = new ArrayList<>(java.util.List.of("bash")); c.addAll(Arrays.asList(cmd));
        ProcessBuilder pb = new ProcessBuilder(c).directory(ROOT.toFile()).inheritIO();
        pb.environment().put("WPEMG_SIM_STATE", state.toString());
        // A non-zero exit fails the test, with the command line as the message.
        assertEquals(0, pb.start().waitFor(), String.join(" ", cmd));
    }

    /** One command to devicesim's control channel for the device sel ("pnet", "tcpsl"). */
    static String ctl(String sel, String cmd) {
        // A new connection for every command: the first reply, to "use", is read and discarded,
        // and the reply to cmd is returned.
        try (Socket s = new Socket("10.231.7.2", 17002);
             BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter w = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true)) {
            w.println("use " + sel); r.readLine();
            w.println(cmd);
            return r.readLine();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    // ---------------------------------------------------------------- driving the UI
    static int indexOf(String model) {
        // Linear scan of the udp module's device list, returning -1 when the model is absent;
        // callers also use this index as the listview row, so they depend on both having the same
        // order.
        return fx(() -> { for (int i = 0; i < main._udpmodbus._remotedevices.getSize(); i++)
            if (((udpmb._remotedevice) main._udpmodbus._remotedevices.Get(i)).Model.equals(model)) return i; return -1; });
    }

    /** Clicks the listed row of the device with this model (as customlistview raises ItemClick). */
    static void clickDevice(String model) {
        int i = indexOf(model);
        assertTrue(i >= 0, model + " listed");
        // Calls the ItemClick handler directly with that row's value instead of clicking the row.
        fxRun(() -> main._clvremotedevices_itemclick(i, main._clvremotedevices._getvalue(i)));
    }

    static String rowText(int i) {
        return fx(() -> {
            StringBuilder sb = new StringBuilder();
            // The Label texts of the row's first view, each followed by '|', trailing bar
            // included, as in the expected strings of test 1.
            for (Node n : ((Pane) main._clvremotedevices._getpanel(i).GetView(0).getObject()).getChildren())
                if (n instanceof Label) sb.append(((Label) n).getText()).append('|');
            return sb.toString();
        });
    }

    static void mouse(Node n, MouseButton b) {
        // primaryButtonDown or secondaryButtonDown is set to match b, and stillSincePress is true;
        // the secondary click is what selects a row before add and delete.
        fxRun(() -> Event.fireEvent(n, new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, b, 1, false, false, false, false,
                b == MouseButton.PRIMARY, false, b == MouseButton.SECONDARY, false, false, true, null)));
    }

    static Pane row(Object table, int i) {
        // The two table classes share no type here, so the host listview is reached by an
        // instanceof test; any object that is not a tcpsl table is cast to the pnet class.
        return fx(() -> (Pane) (table instanceof tabella_cnv520_21ad_tcpsl ? ((tabella_cnv520_21ad_tcpsl) table)._clvtablehost
                : ((tabella_cnv520_21ad_pnetrtu) table)._clvtablehost)._getpanel(i).getObject());
    }

    static Node cell(Object table, int i, String tag) {
        Pane p = row(table, i);
        // Only the row's direct children are searched, matched on userData.
        return fx(() -> { for (Node n : p.getChildren()) if (tag.equals(n.getUserData())) return n; throw new AssertionError("no " + tag); });
    }

    /** Waits until no code-driven UI update (table draw, parameter refresh, read) is running. */
    static void settled() throws Exception {
        // was[0] carries the previous poll's result, so settled returns only after two idle looks
        // in a row, and sleeps only while not yet settled, for at most 15 s.
        boolean[] was = {false};
        // idle at two looks 250 ms apart: work posted with short Sleeps (200 ms) has started by then
        waitUntil(() -> { boolean idle = fx(() -> !statoprog._ignoreuievents && statoprog._work_status == 0 && !main._loaderoverlay.getVisible());
            boolean ok = idle && was[0]; was[0] = idle; if (!ok) sleep(250); return ok; }, 15000);
    }

    static void sleep(long ms) { try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); } }

    /** Types into a row field, then waits until the program has taken the change in. */
    static void type(Object table, int i, String tag, String v) throws Exception {
        // Settling first keeps earlier work from overwriting the edit; settling afterwards waits
        // for the program's reaction to it.
        settled();
        TextField tf = (TextField) cell(table, i, tag);
        fxRun(() -> tf.setText(v));
        settled();
    }

    static void closeRequest(Stage st) {
        // Fired like a click on the window's close button, so the form's close handler runs and
        // can show its Save or discard box.
        fxRun(() -> st.fireEvent(new WindowEvent(st, WindowEvent.WINDOW_CLOSE_REQUEST)));
    }

    /** Waits for a message box containing part, presses its button named button, returns title + text. */
    static String dialog(String part, String button) throws Exception {
        // text[0] keeps the title and content of the last dialog looked at, matching or not, and
        // returns as "Title: content".
        String[] text = new String[1];
        waitUntil(() -> fx(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane) {
                    DialogPane dp = (DialogPane) w.getScene().getRoot();
                    text[0] = ((Stage) w).getTitle() + ": " + dp.getContentText();
                    // Dialogs whose content does not contain part are skipped, so an unrelated box
                    // does not stop the wait.
                    if (!text[0].contains(part)) continue;
                    for (ButtonType bt : dp.getButtonTypes())
                        if (bt.getText().equals(button)) { ((Button) dp.lookupButton(bt)).fire(); return true; }
                    // A matching dialog without the button fails at once instead of running out
                    // the timeout.
                    throw new AssertionError("no button " + button + " in " + text[0]);
                }
            return false;
        }), 15000);
        return text[0];
    }

    /** Fires the menu item with this tag or text. */
    static void menu(String key) {
        fxRun(() -> {
            // pop takes from the front and addAll appends at the end, so the search is
            // breadth-first; Menus are only expanded, never matched, and any other item matches on
            // userData or text.
            Deque<MenuItem> q = new ArrayDeque<>(((MenuBar) main._menubarmain.getObject()).getMenus());
            while (!q.isEmpty()) {
                MenuItem mi = q.pop();
                if (mi instanceof Menu) q.addAll(((Menu) mi).getItems());
                else if (key.equals(mi.getUserData()) || key.equals(mi.getText())) { mi.fire(); return; }
            }
            throw new AssertionError("no menu item " + key);
        });
    }

    static <T extends Node> T find(Object root, Class<T> c, String tag) {
        // Breadth-first like menu; the root itself can match, and tag null accepts any node of
        // class c.
        Deque<Node> q = new ArrayDeque<>(java.util.List.of((Node) root));
        while (!q.isEmpty()) {
            Node n = q.pop();
            if (c.isInstance(n) && (tag == null || tag.equals(n.getUserData()))) return c.cast(n);
            if (n instanceof Parent) q.addAll(((Parent) n).getChildrenUnmodifiable());
        }
        throw new AssertionError("no " + c.getSimpleName() + " " + tag);
    }

    static void waitDevice(String sel, int reg, String expected) throws Exception {
        // The number of registers read equals the number of words in expected, for example "10"
        // reads one register and "5 2 1 900" reads four; the device is polled for up to 20 s.
        waitUntil(() -> ctl(sel, "get " + reg + " " + expected.split(" ").length).equals(expected), 20000);
    }

    // ---------------------------------------------------------------- jobs
    @Test @Order(1)
    void discoveryListsConvertersAndDropsSilentOnes() throws Exception {
        // Three entries: the two converters and the DEMO device.
        waitUntil(() -> fx(() -> main._udpmodbus._remotedevices.getSize()) == 3, 20000);
        fxRun(main::_btnshowremotedevices_click);
        assertTrue(fx(() -> main._pnlremotedeviceslisting.getVisible()));
        // the link to the converters is chosen in the interface combo (Modbus frames go out only there)
        assertTrue(fx(() -> main._cmbremotedevicesform_netinterfaces.getItems().IndexOf("wpemg-h")) >= 0);
        fxRun(() -> main._cmbremotedevicesform_netinterfaces.setValue("wpemg-h"));
        assertEquals(3, fx(() -> main._clvremotedevices._getsize()));
        assertEquals("CNV520-PNET-SIM|Connect|CNV520-21AD-PNET-RTU|10.231.7.2|12347|MAC 02:00:00:00:06:50|FW 110|Partition A|", rowText(indexOf(PNET)));
        assertEquals("CNV520-TCPSL-SIM|Connect|CNV520-21AD-TCPSL-RTU|10.231.7.2|12347|MAC 02:00:00:00:06:51|FW 110|Partition A|", rowText(indexOf(TCPSL)));
        assertEquals("DEMO 1|Connect|???|10.231.7.2|12347|MAC 02:00:00:00:00:12|FW 110|Partition A|", rowText(indexOf("???")));
        // a converter that stops answering goes after the decay time (5 s), and comes back
        assertEquals("OK", ctl("tcpsl", "mute on"));
        waitUntil(() -> fx(() -> main._clvremotedevices._getsize()) == 2 && indexOf(TCPSL) < 0, 12000);
        assertEquals("OK", ctl("tcpsl", "mute off"));
        waitUntil(() -> fx(() -> main._clvremotedevices._getsize()) == 3 && indexOf(TCPSL) >= 0, 12000);
    }

    @Test @Order(2)
    void connectLoadsAndReadsRefusesSecondAndReportsUnknownModel() throws Exception {
        waitUntil(() -> indexOf("???") >= 0 && indexOf(PNET) >= 0, 20000);
        clickDevice("???");
        // An unknown model ends in an error box; afterwards discovery runs again and no connection
        // is left open.
        assertTrue(dialog("Unknown remote device", "OK").startsWith("Error: Unknown remote device"));
        waitUntil(() -> fx(() -> main._udpmodbus._discovertimer.getEnabled()) && statoprog._connection_status == 0, 5000);

        clickDevice(PNET);
        // Connection counts as done once the output table holds its one row and no work is
        // running.
        waitUntil(() -> fx(() -> main._tabella_output_cnv520_21ad_pnetrtu._rows.IsInitialized()
                && main._tabella_output_cnv520_21ad_pnetrtu._rows.getSize() == 1 && statoprog._work_status == 0), 30000);
        settled();
        assertEquals(2, statoprog._connection_status);
        assertEquals(2, statoprog._connection_type);
        assertEquals(650, main._connecteddevice._main_id);
        assertEquals(PNET, main._connecteddevice._txtname);
        assertFalse(fx(() -> main._pnlremotedeviceslisting.getVisible()), "the listing closes on connect");
        // the rows devicesim holds at 6072 / 3000 were read into the tables
        tabella_cnv520_21ad_pnetrtu in = main._tabella_input_cnv520_21ad_pnetrtu;
        assertEquals(2, fx(() -> in._rows.getSize()));
        // The second input row, keyed by column tag, exactly as read from the device.
        assertEquals("{NUMBER=2, SLAVEID=1, TYPE=1, ADDRESS=10, NPOINT=8, POLLTIME=100, MAXERRORS=3, BYTEPOSITION=8, SWAPBIT=0, SWAPWORD=0, BITOFFSET=0, RESERVED=0}",
                fx(() -> String.valueOf(in._rows.Get(1))));
        // Row 2 is 8 coils at byte 8, which takes 1 byte; the highest byte is 8, and the total is
        // 8 + 1 = 9.
        assertEquals(9, in._cnv520_counter_table_total_bytes);
        assertTrue(rowText(indexOf(PNET)).contains("|Connected|"));

        // split with limit -1 gives one more piece than there are occurrences, so a larger piece
        // count after the click means a new toast even when earlier ones are in OUT.
        int toasts = OUT.toString().split("TOAST: Already connected", -1).length;
        clickDevice(PNET);
        waitUntil(() -> OUT.toString().split("TOAST: Already connected", -1).length > toasts, 5000);
        assertEquals(650, main._connecteddevice._main_id);
    }

    @Test @Order(3)
    void pnetTablesEditFaultRevertCloseAndWrite() throws Exception {
        fxRun(main::_remotedevice_cnv520_opentable_input);
        tabella_cnv520_21ad_pnetrtu in = main._tabella_input_cnv520_21ad_pnetrtu;
        waitUntil(() -> fx(() -> in._tableform.getShowing()), 5000);
        type(in, 0, "NPOINT", "6");                       // 6 holding registers at byte 0 now cover byte 8 of row 2
        assertTrue(in._table_fault);
        assertTrue(fx(() -> in._lbltablefault.getVisible()));
        // With row 1 using 6 registers at bytes 0–11, row 2's coils move to byte 12, so the total
        // is 12 + 1 = 13 and the holding bytes are 12.
        type(in, 1, "BYTEPOSITION", "12");
        assertFalse(in._table_fault);
        assertEquals(13, in._cnv520_counter_table_total_bytes);
        assertEquals(12, in._cnv520_counter_table_holding_regs_bytes);
        // The pending value of UI_110 becomes "1" once the table is edited; after Discard it is
        // empty again (checked further down).
        assertEquals("1", fx(() -> main._connecteddevice._findparameter("UI_110")._value_new));
        // add a row below the selected one, then delete it again
        settled();
        mouse(cell(in, 1, "NUMBER"), MouseButton.SECONDARY);
        settled();
        fxRun(in::_btntableaddrow_click);
        // The new row is a coil row at byte 0, which overlaps row 1 and faults the table.
        waitUntil(() -> fx(() -> in._clvtablehost._getsize()) == 3 && in._table_fault, 5000); // the new coil row sits on byte 0
        mouse(cell(in, 2, "NUMBER"), MouseButton.SECONDARY);
        settled();
        fxRun(in::_btntabledeleterow_click);
        waitUntil(() -> fx(() -> in._clvtablehost._getsize()) == 2 && !in._table_fault, 5000);
        // revert brings back the rows read from the device
        settled();
        fxRun(in::_btntablerevert_click);
        // Revert is done once NPOINT shows the 4 read from the device.
        waitUntil(() -> fx(() -> ((TextField) find(in._clvtablehost._getpanel(0).getObject(), TextField.class, "NPOINT")).getText()).equals("4"), 5000);
        assertFalse(in._table_modified);
        // close: Cancel keeps the form, Discard drops the edits, Save keeps them pending
        type(in, 0, "NPOINT", "6");
        type(in, 1, "BYTEPOSITION", "12");
        closeRequest(in._tableform.stage);
        dialog("Save or discard", "Cancel");
        // Cancel gives no close to wait for, so a fixed pause is taken before checking that the
        // form is still showing.
        Thread.sleep(300);
        assertTrue(fx(() -> in._tableform.getShowing()));
        closeRequest(in._tableform.stage);
        dialog("Save or discard", "Discard");
        waitUntil(() -> !fx(() -> in._tableform.getShowing()), 5000);
        assertEquals("4", fx(() -> String.valueOf(((java.util.Map<?, ?>) in._rows.Get(0)).get("NPOINT"))));
        assertEquals("", fx(() -> main._connecteddevice._findparameter("UI_110")._value_new));
        fxRun(main::_remotedevice_cnv520_opentable_input);
        waitUntil(() -> fx(() -> in._tableform.getShowing()), 5000);
        type(in, 0, "NPOINT", "6");
        type(in, 1, "BYTEPOSITION", "12");
        closeRequest(in._tableform.stage);
        dialog("Save or discard", "Save");
        waitUntil(() -> !fx(() -> in._tableform.getShowing()), 5000);
        // Save closes the form but leaves the table marked modified until it is written below.
        assertTrue(in._table_modified);
        // output table: one more write-holding row of 3 registers at byte 4
        fxRun(main::_remotedevice_cnv520_opentable_output);
        tabella_cnv520_21ad_pnetrtu out = main._tabella_output_cnv520_21ad_pnetrtu;
        waitUntil(() -> fx(() -> out._tableform.getShowing()), 5000);
        settled();
        mouse(cell(out, 0, "NUMBER"), MouseButton.SECONDARY);
        settled();
        fxRun(out::_btntableaddrow_click);
        waitUntil(() -> fx(() -> out._clvtablehost._getsize()) == 2, 5000);
        ComboBox<?> type = (ComboBox<?>) cell(out, 1, "TYPE");
        fxRun(() -> type.getSelectionModel().select(1));                      // 6: Write Holding Registers
        type(out, 1, "NPOINT", "3");
        type(out, 1, "BYTEPOSITION", "4");
        // Three registers starting at byte 4 cover bytes 4–9, so the total is 9 + 1 = 10.
        assertEquals(10, out._cnv520_counter_table_total_bytes);
        assertFalse(out._table_fault);
        closeRequest(out._tableform.stage);
        dialog("Save or discard", "Save");
        // write: the descriptor's button (callsub RemoteDevice_CNV520_WriteTables) sends the rows, then the counters
        fxRun(() -> find(main._field_findhostpanel("UI_3").getObject(), Button.class, "TRIGGER_BUTTON").fire());
        waitDevice("pnet", 2065, "10");                        // the output counters come last
        // 36 registers are three rows of 12 values in column order; the third row is empty.
        assertEquals("1 1 3 0 6 100 3 0 0 0 0 0 2 1 1 10 8 100 3 12 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0", ctl("pnet", "get 6072 36"));
        assertEquals("16 11 12 0 0 1 10 0", ctl("pnet", "get 2050 8"));   // 2050 total+3, 2051 out+1, 2052 holding, 2055 coils, 2056 out holding
        assertEquals("16 15 13 10", ctl("pnet", "get 2062 4"));
        assertTrue(ctl("pnet", "get 3012 12").startsWith("2 1 6 0 3 100 3 4 "));
        // A completed write clears the modified flag of both tables.
        waitUntil(() -> !in._table_modified && !out._table_modified, 5000);
    }

    @Test @Order(4)
    void tablesGoIntoBackupPdfAndGsdml() throws Exception {
        // the factory defaults give the parameters values (P_31 = station name), then READ brings them
        // and the tables back from the device
        menu("[DEFAULTS] " + PNET);
        // Waits for the defaults to apply, then settles, so that READ does not start while they
        // are still being set.
        waitUntil(() -> fx(() -> main._connecteddevice._findparameter("P_31")._value_decoded).equals("CNV520-PNET-SIM"), 15000);
        settled();
        fxRun(() -> main._btnqueryall.getObject().fire());
        waitUntil(() -> fx(() -> main._tabella_output_cnv520_21ad_pnetrtu._rows.getSize() == 2 && main._tabella_input_cnv520_21ad_pnetrtu._rows.getSize() == 2), 20000);
        settled();
        String home = fx(() -> statoprog._userdatafolder);
        Path atr = Paths.get(home, "pnet-tables.atr");
        // The file chooser answer has to be queued before the menu item that opens the chooser.
        FileChooserWrapper.answers.push(atr.toString());
        menu("BACKUP_SAVE");
        waitUntil(() -> Files.exists(atr), 10000);
        // Carriage returns are removed so the checks can match on plain "\n" line ends.
        String saved = Files.readString(atr).replace("\r", "");
        assertTrue(saved.contains("P_30\tCNV520-PNET-SIM\n"), saved);
        // Each table row is written as its 12 column values joined by ';', the same values as in
        // the device dump of test 3.
        assertTrue(saved.contains("[TABLE INPUT START]\n1;1;3;0;6;100;3;0;0;0;0;0\n2;1;1;10;8;100;3;12;0;0;0;0\n[TABLE INPUT END]"), saved);
        assertTrue(saved.contains("[TABLE OUTPUT START]\n1;1;6;100;2;100;3;0;0;0;0;1\n2;1;6;0;3;100;3;4;0;0;0;0\n[TABLE OUTPUT END]"), saved);
        // change the input table, then load the backup back from File -> Load
        fxRun(main::_remotedevice_cnv520_opentable_input);
        waitUntil(() -> fx(() -> main._tabella_input_cnv520_21ad_pnetrtu._tableform.getShowing()), 5000);
        type(main._tabella_input_cnv520_21ad_pnetrtu, 0, "NPOINT", "2");
        closeRequest(main._tabella_input_cnv520_21ad_pnetrtu._tableform.stage);
        dialog("Save or discard", "Save");
        waitUntil(() -> OUT.indexOf("Backup successfully generated") >= 0, 5000);
        // The backup is loaded through the menu item whose text is the file name.
        menu("pnet-tables.atr");
        waitUntil(() -> fx(() -> OUT.indexOf("Input table: successfully imported 2 rows") >= 0 && !statoprog._ignoreuievents
                && main._tabella_input_cnv520_21ad_pnetrtu._rows.getSize() == 2), 15000);
        // Loading the backup overwrites the pending edit of 2 with the saved 6.
        assertEquals("6", fx(() -> String.valueOf(((java.util.Map<?, ?>) main._tabella_input_cnv520_21ad_pnetrtu._rows.Get(0)).get("NPOINT"))));
        assertEquals(2, fx(() -> main._tabella_output_cnv520_21ad_pnetrtu._rows.getSize()));
        // PDF: the tables are printed on their own pages
        Path pdf = Paths.get(home, "pnet.pdf");
        FileChooserWrapper.answers.push(pdf.toString());
        menu("BACKUP_PDF");
        waitUntil(() -> Files.exists(pdf) && OUT.indexOf("[PDF] File saved") >= 0, 15000);
        String text;
        // PDFBox loads the saved file and extracts its text for the checks below.
        try (org.apache.pdfbox.pdmodel.PDDocument d = org.apache.pdfbox.Loader.loadPDF(pdf.toFile())) {
            text = new org.apache.pdfbox.text.PDFTextStripper().getText(d);
        }
        assertTrue(text.contains("[INPUT TABLE] CNV520-21AD-PNETRTU") && text.contains("[OUPUT TABLE] CNV520-21AD-PNETRTU"), text);
        // The function name is cut short in the PDF text, so the check matches the shortened form.
        assertTrue(text.contains("2 1 Read Coils 10 8 100 3 12 0 0") && text.contains("2 1 Write Holding Re... 0 3 100 3 4 0"), text);
        // GSDML: P_31 is the station name; bytes = input total + 3 + diagnostic bytes, output total + 1
        Path zip = Paths.get(home, "gsdml.zip");
        FileChooserWrapper.answers.push(zip.toString());
        // The button of descriptor UI_4 produces the GSDML zip at the queued chooser path.
        fxRun(() -> find(main._field_findhostpanel("UI_4").getObject(), Button.class, "TRIGGER_BUTTON").fire());
        waitUntil(() -> Files.exists(zip) && OUT.indexOf("GSDML archive generated") >= 0, 15000);
        try (ZipFile z = new ZipFile(zip.toFile())) {
            // The first .xml entry of the archive is read as UTF-8.
            String xml = new String(z.getInputStream(z.stream().filter(e -> e.getName().endsWith(".xml")).findFirst().get()).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(xml.contains("DNS_CompatibleName=\"CNV520-PNET-SIM\""), xml);
            assertTrue(xml.contains("Length=\"17\" TextId=\"IDT_DATA_IN\""), xml);   // 13 + 3 + 1 (4 rows -> 1 byte)
            assertTrue(xml.contains("Length=\"11\" TextId=\"IDT_DATA_OUT\""), xml);  // 10 + 1
            assertTrue(z.stream().anyMatch(e -> e.getName().endsWith(".bmp")));
        }
    }

    @Test @Order(5)
    void omniTableFaultFixAndWrite() throws Exception {
        // A primary click on the connect panel while connected disconnects; the wait also requires
        // TCPSL to be listed again.
        mouse(main._pnlconnect.getObject(), MouseButton.PRIMARY);           // disconnect
        waitUntil(() -> statoprog._connection_status == 0 && indexOf(TCPSL) >= 0, 15000);
        assertEquals("OK", ctl("tcpsl", "set 2001 7 2 1 750"));            // P_1...P_4, read by the connect (next test)
        clickDevice(TCPSL);
        // Connecting to TCPSL is done once the omni table holds two rows, its form is showing and
        // no work is running.
        waitUntil(() -> fx(() -> main._tabella_omni_cnv520_21ad_tcpsl._rows.IsInitialized() && main._tabella_omni_cnv520_21ad_tcpsl._rows.getSize() == 2
                && main._tabella_omni_cnv520_21ad_tcpsl._tableform.getShowing() && statoprog._work_status == 0), 30000);
        settled();
        tabella_cnv520_21ad_tcpsl om = main._tabella_omni_cnv520_21ad_tcpsl;
        // The table as read from the device totals 6 bytes.
        assertEquals(6, om._cnv520_counter_table_total_bytes);
        settled();
        mouse(cell(om, 1, "NUMBER"), MouseButton.SECONDARY);
        settled();
        // The previous secondary click selected row 1, so the new row goes below it.
        fxRun(om::_btntableaddrow_click);                                    // a holding register row below the last one
        waitUntil(() -> fx(() -> om._clvtablehost._getsize()) == 3, 5000);
        type(om, 2, "MBTCPADDRESS", "10");                                   // on row 1's registers 10-11
        assertTrue(om._table_fault);
        assertTrue(fx(() -> om._btntablefixfaults.getVisible()));
        settled();
        fxRun(om::_btntablefixfaults_click);
        waitUntil(() -> !om._table_fault, 5000);
        // rows keep their place in list order: the later row moves to the first free registers
        assertEquals("0", fx(() -> ((TextField) find(om._clvtablehost._getpanel(2).getObject(), TextField.class, "MBTCPADDRESS")).getText()));
        // The write button here belongs to descriptor UI_2.
        fxRun(() -> find(main._field_findhostpanel("UI_2").getObject(), Button.class, "TRIGGER_BUTTON").fire());
        // Waits until the total-bytes counter at 2050 reads 8, then checks the row registers.
        waitDevice("tcpsl", 2050, "8");
        assertEquals("1 1 3 0 2 100 3 10 0 0 0 0 2 1 1 0 16 100 3 5 0 0 0 0 3 1 3 0 1 100 3 0 0 0 0 0", ctl("tcpsl", "get 3000 36"));
        assertEquals("8 0 6 0 0 2", ctl("tcpsl", "get 2050 6"));              // total, -, holding, input, discrete, coils
        // a function the table has no option for (9) leaves the combo empty: it is read as 0 and the table is still written
        assertEquals("OK", ctl("tcpsl", "set 3002 9"));
        settled();
        // OUT is cleared so that the READ DONE waited for comes from this read.
        OUT.setLength(0);
        fxRun(() -> main._btnqueryall.getObject().fire());
        waitUntil(() -> OUT.indexOf("READ DONE") >= 0, 20000);
        settled();
        fxRun(main::_remotedevice_cnv520_opentable_omni);
        tabella_cnv520_21ad_tcpsl read = main._tabella_omni_cnv520_21ad_tcpsl;
        waitUntil(() -> fx(() -> read._tableform.getShowing()), 5000);
        settled();
        // Changing the poll time marks the table modified, so the write below sends it.
        type(read, 0, "POLLTIME", "200");
        fxRun(() -> find(main._field_findhostpanel("UI_2").getObject(), Button.class, "TRIGGER_BUTTON").fire());
        waitDevice("tcpsl", 3000, "1 1 0 0 2 200 3 10");
    }

    static String decoded(String... pnumbers) {
        // The decoded values of the given parameters, joined by single spaces in the order given.
        return fx(() -> { StringJoiner j = new StringJoiner(" ");
            for (String p : pnumbers) j.add(main._connecteddevice._findparameter(p)._value_decoded); return j.toString(); });
    }

    @Test @Order(6)
    void parametersAreReadAndWrittenOverUdp() throws Exception {
        // Values set on the device in test 5 and read by that connect.
        assertEquals("7 2 1 750", decoded("P_1", "P_2", "P_3", "P_4"));
        TextField p1 = find(main._field_findhostpanel("P_1").getObject(), TextField.class, null);
        assertEquals("7", fx(p1::getText));
        assertEquals("OK", ctl("tcpsl", "set 2004 900"));
        settled();
        fxRun(() -> main._btnqueryall.getObject().fire());                  // READ
        waitUntil(() -> decoded("P_4").equals("900"), 20000);
        settled();
        // OUT is cleared so that the success line waited for below comes from this write.
        OUT.setLength(0);
        // The ActionEvent acts like pressing Enter in the field, so the new value is committed
        // before WRITE.
        fxRun(() -> { p1.setText("5"); p1.fireEvent(new javafx.event.ActionEvent(p1, p1)); });
        fxRun(() -> main._btnwriteall.getObject().fire());                  // WRITE
        waitDevice("tcpsl", 2001, "5 2 1 900");
        waitUntil(() -> OUT.indexOf("Completed, Successfully updated: 1,") >= 0, 20000);
        settled();
        assertEquals("5", fx(p1::getText));
    }

    // ---------------------------------------------------------------- rules
    static SocketWrapper.UDPSocket.UDPPacket packet(int... b) throws Exception {
        // The casts keep the low 8 bits, so values such as 0xAB fit in a byte.
        byte[] d = new byte[b.length];
        for (int i = 0; i < b.length; i++) d[i] = (byte) b[i];
        SocketWrapper.UDPSocket.UDPPacket p = new SocketWrapper.UDPSocket.UDPPacket();
        // Decoding takes IP and Port from this packet's sender, as the asserts on d.IP and d.Port
        // show.
        p.Initialize(d, "10.231.7.9", 12347);
        return p;
    }

    @Test @Order(7)
    void discoveryReplyDecoding() throws Exception {
        // ID 651 SID 0 FW 1234; name " Kiln 2 " (trimmed); MAC; partition 15 -> F; an unknown block is skipped
        udpmb._remotedevice d = fx(() -> main._udpmodbus._remotedevice_decode(packet(0, 0, 0x02, 0x8B, 0, 0, 0x04, 0xD2,
                0, 1, 0, 8, ' ', 'K', 'i', 'l', 'n', ' ', '2', ' ', 0, 7, 0, 1, 9, 0, 6, 0, 6, 2, 0, 0, 0, 0xAB, 0xCD, 0, 9, 0, 1, 15)));
        assertEquals("CNV520-21AD-TCPSL-RTU", d.Model);
        assertEquals("Kiln 2", d.Name);
        assertEquals("1234", d.FirmwareRev);
        assertArrayEquals(new byte[] {2, 0, 0, 0, (byte) 0xAB, (byte) 0xCD}, d.MAC);
        assertEquals("F", d.Partition);
        assertEquals("10.231.7.9", d.IP);
        assertEquals(12347, d.Port);
        // a MAC block of the wrong length is ignored; a block longer than the packet ends decoding
        d = fx(() -> main._udpmodbus._remotedevice_decode(packet(0, 0, 0x02, 0x8A, 0, 1, 0, 1, 0, 6, 0, 4, 1, 2, 3, 4, 0, 1, 0, 20, 'x')));
        assertEquals("CNV520-21AD", d.Model);
        assertArrayEquals(new byte[6], d.MAC);
        assertEquals("", d.Name);
        assertEquals("MCM280X-30AD", fx(() -> main._udpmodbus._remotedevice_decode(packet(0, 0, 0x02, 0xD0, 0, 2, 0, 1)).Model));
        assertEquals("???", fx(() -> main._udpmodbus._remotedevice_decode(packet(0, 0, 0x02, 0x8B, 0, 1, 0, 1)).Model));
    }

    static tabella_cnv520_21ad_pnetrtu table(String name, String json, String layout) {
        // A standalone pnet table built outside the main form; 1000 is the memory limit that
        // counterComputation overflows.
        return fx(() -> { tabella_cnv520_21ad_pnetrtu t = new tabella_cnv520_21ad_pnetrtu();
            t._initialize(main.ba, name, "UI_110", 6072, 3072, "", json, layout, 256, 1000); return t; });
    }

    static List rows(String... rows) {
        List l = new List(); l.Initialize();
        for (String r : rows) {
            Map m = new Map(); m.Initialize();
            // The third value goes under both BYTEPOSITION and MBTCPADDRESS, so one helper serves
            // both table kinds; TYPE may be a number or an option text.
            String[] v = r.split(",");                      // TYPE,NPOINT,BYTEPOSITION|MBTCPADDRESS
            m.Put("TYPE", v[0]); m.Put("NPOINT", v[1]); m.Put("BYTEPOSITION", v[2]); m.Put("MBTCPADDRESS", v[2]);
            l.Add(m.getObject());
        }
        return l;
    }

    @Test @Order(8)
    void counterComputation() throws Exception {
        tabella_cnv520_21ad_pnetrtu t = table("rules", "CNV520_Table_Read.json", "Table_Read_Row_CNV520");
        // coils round up to whole bytes (10 -> 2), registers take 2 bytes each, the total is the highest byte + 1
        assertTrue(fx(() -> t._cnv520_calculatecounters(rows("1,10,0", "Read Discrete Inputs,9,2", "4,3,10", "3,1,20"))));
        assertEquals(java.util.List.of(2, 2, 6, 2, 22), java.util.List.of(t._cnv520_counter_table_coils_bytes, t._cnv520_counter_table_read_discrete_input_bytes,
                t._cnv520_counter_table_read_input_regs_bytes, t._cnv520_counter_table_holding_regs_bytes, t._cnv520_counter_table_total_bytes));
        // overlapping bytes fault the second row; a table past the memory (1000 bytes) overflows
        assertFalse(fx(() -> t._cnv520_calculatecounters(rows("3,2,0", "1,8,3"))));
        assertTrue(t._tableerrorstatus[1] && !t._tableerrorstatus[0] && t._table_fault);
        // 100 registers are 200 bytes starting at 900, which runs past the 1000-byte memory.
        assertFalse(fx(() -> t._cnv520_calculatecounters(rows("3,100,900"))));
        // omni table: reserved offsets (coils at 0) and overlaps fault; FindAllocation gives the first free run
        tabella_cnv520_21ad_tcpsl o = fx(() -> { tabella_cnv520_21ad_tcpsl x = new tabella_cnv520_21ad_tcpsl();
            x._initialize(main.ba, "rules", "UI_112", 3000, 4800, "", "CNV520_Table_Omni.json", "Table_Row_CNV520_tcpsl", 256, 10000); return x; });
        assertFalse(fx(() -> o._cnv520_calculatecounters(rows("1,16,0"))));
        // Holding rows at 0 and 2 with 2 registers each do not clash, while 0 and 1 do (next
        // check), so omni addresses count registers; coils at 1 beside holding at 0 do not clash
        // either.
        assertTrue(fx(() -> o._cnv520_calculatecounters(rows("1,16,1", "3,2,0", "3,2,2"))));
        assertEquals(10, o._cnv520_counter_table_total_bytes); // coils 2 + holding 4 + 4
        assertFalse(fx(() -> o._cnv520_calculatecounters(rows("3,2,0", "3,2,1"))));
        boolean[] mem = new boolean[8];
        mem[0] = mem[3] = true;
        // Slots 0 and 3 are taken, so the first run of 3 free slots the call returns starts at 4.
        assertEquals(4, fx(() -> o._findallocation(mem, 3, 2)));
        assertEquals(1, fx(() -> o._findallocation(new boolean[] {true, false, false}, 2, 0)));
        // No run of 2 free slots exists, so the result is -1.
        assertEquals(-1, fx(() -> o._findallocation(new boolean[] {true, false, true}, 2, 0)));
    }

    @Test @Order(9)
    void rowValueValidation() {
        tabella_cnv520_21ad_pnetrtu t = table("rules", "CNV520_Table_Read.json", "Table_Read_Row_CNV520");
        tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu npoint = fx(() ->
                (tabella_cnv520_21ad_pnetrtu._column_descriptor_cnv520_pnetrtu) t._table_columns_descriptors.Get(t._finddescriptorindex_from_tag("NPOINT")));
        // NPOINT accepts 1 to 125; each refusal returns its own message text.
        assertEquals("OK", fx(() -> t._field_editablevalue_check(npoint, "125")));
        assertEquals("BAD VALUE. Maximum for this field is: 125", fx(() -> t._field_editablevalue_check(npoint, "126")));
        assertEquals("BAD VALUE. Minimum for this field is: 1", fx(() -> t._field_editablevalue_check(npoint, "0")));
        assertEquals("BAD VALUE. Not a number", fx(() -> t._field_editablevalue_check(npoint, "4a")));
        // Blank input returns an empty string, not an error message.
        assertEquals("", fx(() -> t._field_editablevalue_check(npoint, " ")));
    }
}
