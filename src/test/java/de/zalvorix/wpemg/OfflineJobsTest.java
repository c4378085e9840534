/*
 * Drives the running configurator through its JavaFX controls with no device attached, then checks
 * titles, field values, pending counts, written files and dialog texts. Test code reaches the UI
 * through fxRun and fx2, and it waits with waitUntil because loads and saves finish later on the
 * FX thread. Every test starts from the DEMO defaults set by chooseDevice, and the static main and
 * statoprog state is shared across tests. Each test deletes the files it writes to the user data
 * folder, and two tests put back a global they change inside a finally block, so later tests see
 * the defaults again.
 */
package de.zalvorix.wpemg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.JFX;
import b4j.example.customlistview;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.stage.Window;

/**
 * Jobs that need no device: choose a device offline, edit parameters, save,
 * load, import and manage backups, export a PDF, drop a backup on the main window
 * and the Help links; then the rules they rest on (range check, ATR round trip, a backup
 * of another device refused while connected).
 */
class OfflineJobsTest extends AppHarness {
    /**
     * Path of the application's user data folder, read once after startup; saves, imports and the
     * backup manager all work in this folder.
     */
    static String data;

    @BeforeAll
    static void start() throws Exception {
        // The app must be running before statoprog can be read, so startApp comes first.
        startApp();
        data = statoprog._userdatafolder;
    }

    /** Every test starts from the DEMO factory defaults, as chosen in the device combo. */
    @BeforeEach
    void chooseDemo() throws Exception {
        chooseDevice("DEMO");
    }

    // ---------------------------------------------------------------- helpers

    static void chooseDevice(String name) throws Exception {
        waitUntil(() -> !statoprog._ignoreuievents, 30000); // a load still running would refuse this one
        // Clears the title so the wait below needs a freshly set "DEFAULTS: " title; an old title
        // with the same prefix would otherwise end the wait at once.
        fxRun(() -> main._mainform.setTitle(""));
        // Looks up the combo index of the device name in the combo's item list.
        int i = fx2(() -> main._spndeviceselection._cmbbox.getItems().IndexOf(name));
        fxRun(() -> {
            // Selecting the index that is already selected fires no change, so in that case the
            // change handler is called directly to reload the defaults.
            if (main._spndeviceselection._getselectedindex() == i) main._spndeviceselection_selectedindexchanged(i);
            else ((ComboBox<?>) main._spndeviceselection._cmbbox.getObject()).getSelectionModel().select(i); // as the user picks it
        });
        waitUntil(() -> fx2(() -> main._mainform.getTitle()).startsWith("DEFAULTS: ") && !statoprog._ignoreuievents, 30000);
    }

    /**
     * Waits up to 30 s until the window title equals the loaded file name and no load is still
     * marked as running.
     */
    static void waitLoaded(String title) throws Exception {
        waitUntil(() -> fx2(() -> main._mainform.getTitle()).equals(title) && !statoprog._ignoreuievents, 30000);
    }

    /** fx2() that may also be called on the JavaFX thread. */
    static <T> T fx2(java.util.concurrent.Callable<T> c) {
        // Off the FX thread the call goes through fx. On it, the callable runs in place, with
        // checked exceptions wrapped in RuntimeException, so helpers such as red or par also work
        // inside fxRun blocks.
        if (!javafx.application.Platform.isFxApplicationThread()) return fx(c);
        try { return c.call(); } catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * Looks up the parameter object by name in the current device model; tests read its
     * _value_new, _value_decoded and _value_hasbeenmodified.
     */
    static parameter par(String pn) { return fx2(() -> main._connecteddevice._findparameter(pn)); }

    /**
     * Returns the JavaFX node of the panel that hosts the named parameter's row.
     */
    static Node row(String pn) { return fx2(() -> (Node) main._field_findhostpanel(pn).getObject()); }

    static boolean red(b4xfloattextfield f) {
        // A field counts as rejected when its inline style holds a text fill that starts with full
        // red; the alpha part is left open.
        return fx2(() -> ((TextField) f._gettextfield().getObject()).getStyle().contains("-fx-text-fill: rgba(255,0,0,"));
    }

    /**
     * Depth-first, pre-order search that tests the node itself first and returns the first match,
     * or null when no node in the subtree matches.
     */
    static Object find(Node n, java.util.function.Predicate<Node> p) {
        if (p.test(n)) return n;
        if (n instanceof Parent)
            for (Node k : ((Parent) n).getChildrenUnmodifiable()) { Object o = find(k, p); if (o != null) return o; }
        return null;
    }

    /**
     * Finds the first node under n whose userData equals the tag string; null when none has it.
     */
    static Node tagged(Node n, String tag) { return fx2(() -> (Node) find(n, k -> tag.equals(k.getUserData()))); }

    static b4xfloattextfield field(Node row) {
        // The float text field object is kept as userData on one of its nodes, so the row is
        // searched for that node. If no node matches, find returns null and the cast chain throws.
        return fx2(() -> (b4xfloattextfield) ((Node) find(row, k -> k.getUserData() instanceof b4xfloattextfield)).getUserData());
    }

    /** Types into a float text field and presses Enter. */
    static void type(b4xfloattextfield f, String s) throws Exception {
        // Setting the text and firing an ActionEvent does what pressing Enter in the field does,
        // so the field's commit handler runs.
        fxRun(() -> {
            TextField tf = (TextField) f._gettextfield().getObject();
            tf.setText(s);
            tf.fireEvent(new javafx.event.ActionEvent());
        });
        // Gives the FX thread a short moment, since some assertions right after type read the
        // field's hint without waiting.
        Thread.sleep(100);
    }

    static void click(Node n) {
        // Synthetic single primary click at local (5,5), marked as still since the press, fired
        // straight at the node.
        fxRun(() -> n.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
                false, false, false, false, false, false, false, false, false, true, null)));
    }

    static void menu(String tag) {
        fxRun(() -> {
            // Searches only the direct items of each top-level menu, matching by userData tag;
            // nested submenu items are not reached.
            for (Menu m : ((MenuBar) main._menubarmain.getObject()).getMenus())
                for (MenuItem mi : m.getItems()) if (tag.equals(mi.getUserData())) { mi.fire(); return; }
            fail("no menu item " + tag);
        });
    }

    /**
     * Text of the pending-changes counter: "" with nothing changed, "1 pending" after one edit.
     */
    static String pending() { return fx2(() -> main._lblwritemodifiedcounter.getText()); }

    /** Waits for a message box, presses the button with that text (null: the first) and returns its message. */
    static String answer(String button) throws Exception {
        // Waits up to 10 s for any showing window whose scene root is a DialogPane.
        waitUntil(() -> fx2(() -> Window.getWindows().stream().anyMatch(w -> w.isShowing() && w.getScene().getRoot() instanceof DialogPane)), 10000);
        return fx2(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane) {
                    DialogPane p = (DialogPane) w.getScene().getRoot();
                    for (ButtonType bt : p.getButtonTypes())
                        if (button == null || bt.getText().equals(button)) { ((Button) p.lookupButton(bt)).fire(); return p.getContentText(); }
                }
            throw new AssertionError("no button " + button);
        });
    }

    static Path write(Path p, String... lines) throws Exception {
        // Lines are joined with CRLF, a CRLF is added at the end, and the text is written as
        // UTF-8. The save test expects this same line ending in files the app writes.
        return Files.write(p, String.join("\r\n", lines).concat("\r\n").getBytes(StandardCharsets.UTF_8));
    }

    static Path demoBackup(Path p, String sp1) throws Exception {
        // A full DEMO backup: a header line naming the device, then one tab-separated name and
        // value per line. Values are stored scaled, so sp1 "77" shows as 7.7 and "-12" as -1.2.
        return write(p, "Device [Linux<->WPEMG Configurator<->1.36] =\tDEMO", "P_0\t2", "P_1\t0", "P_2\t5", "P_3\t12",
                "P_4\t0", "P_5\t-20", "P_6\t900", "P_7\t1", "P_8\t2", "P_9\t3.5", "P_10\t42", "P_11\t10.0.0.7",
                "P_12\tOVEN", "P_13\t9", "P_14\t4", "SP_1\t" + sp1, "SP_2\t0");
    }

    static customlistview managerList() { return fx2(() -> main._clvbackupmanager); }

    static List<String> managerRows() {
        return fx2(() -> {
            java.util.ArrayList<String> l = new java.util.ArrayList<>();
            // String.valueOf turns each row value into text, so a null value shows up as "null".
            for (int i = 0; i < main._clvbackupmanager._getsize(); i++) l.add(String.valueOf(main._clvbackupmanager._getvalue(i)));
            return l;
        });
    }

    /** Opens the options menu of a manager row and fires the item with that text. */
    static void rowOption(String file, String item) {
        fxRun(() -> {
            customlistview clv = main._clvbackupmanager;
            for (int i = 0; i < clv._getsize(); i++)
                if (file.equals(clv._getvalue(i))) {
                    // The first Button in the row panel opens the row's options; its context menu
                    // is read only after it has been fired.
                    Button b = (Button) find((Node) clv._getpanel(i).getObject(), k -> k instanceof Button);
                    b.fire();
                    // If the row matches but the item text does not, the loop goes on and the
                    // method ends in fail.
                    for (MenuItem mi : b.getContextMenu().getItems()) if (mi.getText().equals(item)) { mi.fire(); return; }
                }
            fail("no row option " + file + " " + item);
        });
    }

    // ---------------------------------------------------------------- jobs

    @Test
    void deviceChosenOfflineShowsItsFactoryDefaults() {
        // A device chosen offline shows "DEFAULTS: " plus the device label in the title, and the
        // data source reads as factory defaults.
        assertEquals("DEFAULTS: DEMO 1", fx2(() -> main._mainform.getTitle()));
        assertEquals("ATR_DEFAULTS", statoprog._data_source);
        assertEquals(List.of("Setpoints", "Inputs", "Alarms", "Control", "Network", "Utilities"),
                fx2(() -> main._tabhost.getObject().getTabs().stream().map(t -> t.getId()).toList()));
        // SP_1 is stored as 250 and shown with one decimal as 25.0.
        assertEquals("25.0", field(row("SP_1"))._gettext());
        assertEquals("On", fx2(() -> ((ComboBox<?>) tagged(row("P_5"), "PVAL_OPTIONSELECT")).getValue()));
        assertEquals("", pending());
    }

    @Test
    void numericFieldTakesValidValuesAndRefusesOthers() throws Exception {
        b4xfloattextfield sp1 = field(row("SP_1"));
        type(sp1, "30.5");
        // One edited parameter makes the counter read "1 pending".
        waitUntil(() -> pending().equals("1 pending"), 5000);
        // The value is stored as an integer scaled by ten: 30.5 becomes "305".
        assertEquals("305", par("SP_1")._value_new);
        // The first tab's label gains a marker prefix while it holds a change.
        assertTrue(fx2(() -> ((javafx.scene.control.Label) main._tabhost.getObject().getTabs().get(0).getGraphic()).getText()).startsWith("\ud83d\udd01"));
        double[] moved = { 0 };
        // Counts layoutX changes of the field's parent panel, so the shake on a rejected value can
        // be seen.
        fxRun(() -> ((Node) sp1._mbase.getParent().getObject()).layoutXProperty().addListener((o, a, b) -> moved[0]++));
        type(sp1, "1000");
        // 1000 lies above the 999.9 maximum, so the hint names the inclusive range and the stored
        // value stays as it was.
        assertEquals("Value out of range! [-199.9 ; 999.9]", sp1._hinttext);
        waitUntil(() -> moved[0] > 0, 2000); // the panel shakes
        type(sp1, "abc");
        // Text that is not a number is rejected: the stored value keeps 305 and the field turns
        // red.
        assertEquals("305", par("SP_1")._value_new);
        assertTrue(red(sp1));
        // clicking the changed marker reverts the value
        Node marker = tagged(row("SP_1"), "PCHANGED");
        assertTrue(fx2(marker::isVisible));
        click(marker);
        waitUntil(() -> pending().isEmpty() && sp1._gettext().equals("25.0"), 5000);
        // Reverting clears the modified flag as well as the counter, and the display returns to
        // the default 25.0.
        assertFalse(par("SP_1")._value_hasbeenmodified);
    }

    @Test
    void optionListInnerListHelpPanelAndLocks() throws Exception {
        Node p5 = row("P_5");
        @SuppressWarnings("unchecked")
        ComboBox<Object> cmb = (ComboBox<Object>) tagged(p5, "PVAL_OPTIONSELECT");
        assertFalse(fx2(() -> row("P_6").isDisabled()));
        fxRun(() -> cmb.getSelectionModel().select("Off"));
        // P_5 set to Off disables the P_6 and P_7 rows; value "0" is stored for Off.
        waitUntil(() -> fx2(() -> row("P_6").isDisabled() && row("P_7").isDisabled()), 5000); // locked by P_5 = Off
        assertEquals("0", par("P_5")._value_new);
        waitUntil(() -> pending().equals("1 pending"), 5000);
        // a click on the row opens the help panel with the option list
        click(tagged(p5, "PNAME"));
        // The opened help panel makes the row's parent taller than 100 px; the test checks this
        // height rather than a visibility flag.
        waitUntil(() -> fx2(() -> ((Region) p5.getParent()).getHeight()) > 100, 5000);
        // The inner option list is found through the customlistview object kept as userData in the
        // row.
        customlistview inner = fx2(() -> (customlistview) ((Node) find(p5, k -> k.getUserData() instanceof customlistview)).getUserData());
        assertEquals(2, fx2(inner::_getsize));
        // Clicking the second of the two inner items picks "On", which also enables P_6 again.
        fxRun(() -> ((Node) inner._getrawlistitem(1).Panel.getObject()).fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED,
                5, 5, 5, 5, MouseButton.PRIMARY, 1, false, false, false, false, false, false, false, false, false, true, null)));
        waitUntil(() -> "On".equals(fx2(cmb::getValue)) && !fx2(() -> row("P_6").isDisabled()), 5000);
        // On is the loaded value, so picking it again removes the pending change.
        waitUntil(() -> pending().isEmpty(), 5000); // back to the loaded option
        click(tagged(p5, "PNAME"));
        // A second click on the name closes the panel, and the height falls back below 100 px.
        waitUntil(() -> fx2(() -> ((Region) p5.getParent()).getHeight()) < 100, 5000);
    }

    @Test
    void ipFieldChecksEachOctet() throws Exception {
        // The first octet field of the IP row, tagged PVAL_IP1, edits only its own part of the
        // dotted address.
        b4xfloattextfield ip1 = field(row("P_12"));
        assertEquals("PVAL_IP1", ip1._tag);
        type(ip1, "10");
        // Typing 10 replaces the first octet and leaves the other three as they were.
        assertEquals("10.168.1.10", par("P_12")._value_new);
        type(ip1, "300");
        // 300 lies outside an octet's range, so the stored address stays unchanged and the field
        // turns red.
        assertEquals("10.168.1.10", par("P_12")._value_new);
        assertTrue(red(ip1));
    }

    @Test
    void saveWritesTheBackupFile() throws Exception {
        type(field(row("SP_2")), "-7.5");
        // The chooser answer has no extension; the test expects the file to be written as
        // saved.atr.
        FileChooserWrapper.answers.push(data + "/saved");
        menu("BACKUP_SAVE");
        Path f = Path.of(data, "saved.atr");
        // Waits for both the file and its entry in _backupmap, since the list is updated after the
        // write.
        waitUntil(() -> Files.exists(f) && fx2(() -> main._backupmap.ContainsKey("saved.atr")), 10000);
        String text = Files.readString(f);
        // The header carries the running OS name, and lines end in CRLF.
        assertTrue(text.startsWith("Device [" + System.getProperty("os.name") + "<->WPEMG Configurator<->1.36] =\tDEMO\r\n"), text);
        assertTrue(text.contains("\r\nP_0\t1\r\nP_1\t1\r\nP_2\t-15\r\n"), text);
        assertTrue(text.contains("\r\nP_11\t192.168.1.10\r\nP_12\tDEMO-01\r\n"), text);
        // SP_1 keeps its default 250, and the edited SP_2 of -7.5 is written scaled as -75.
        assertTrue(text.contains("\r\nSP_1\t250\r\nSP_2\t-75\r\n"), text);
        Files.delete(f);
    }

    @Test
    void loadFromTheMenuAndFromTheManager() throws Exception {
        type(field(row("SP_1")), "12.3");
        FileChooserWrapper.answers.push(data + "/oven.atr");
        menu("BACKUP_SAVE");
        // Finds the recent-backup entry by file name, held as userData in the submenu that is the
        // second item of the first menu.
        java.util.function.Supplier<MenuItem> item = () -> fx2(() -> ((Menu) ((MenuBar) main._menubarmain.getObject()).getMenus().get(0)
                .getItems().get(1)).getItems().stream().filter(m -> "oven.atr".equals(m.getUserData())).findFirst().orElse(null));
        waitUntil(() -> item.get() != null, 10000);
        // Going back to defaults before the load means the later check can only pass if the file
        // was really read.
        chooseDevice("DEMO");
        fxRun(() -> item.get().fire());
        waitLoaded("oven.atr");
        assertEquals("12.3", field(row("SP_1"))._gettext());
        assertEquals("", pending()); // loaded values are not pending
        chooseDevice("DEMO");
        menu("BACKUP_MANAGER");
        waitUntil(() -> managerRows().contains("oven.atr"), 10000);
        int i = managerRows().indexOf("oven.atr");
        // A click on the manager row loads that backup, as the menu entry did.
        click((Node) fx2(() -> managerList()._getrawlistitem(i).Panel.getObject()));
        waitLoaded("oven.atr");
        assertEquals("12.3", field(row("SP_1"))._gettext());
        fxRun(() -> main._backupmanager.Close());
        Files.delete(Path.of(data, "oven.atr"));
    }

    @Test
    void importCopiesIntoTheDataFolderAndLoads() throws Exception {
        Path src = demoBackup(Files.createTempDirectory("elsewhere").resolve("kiln.atr"), "77");
        // A file with the same name already sits in the data folder, so the import must pick a new
        // name.
        Files.copy(src, Path.of(data, "kiln.atr"));
        FileChooserWrapper.answers.push(src.toString());
        menu("BACKUP_IMPORT");
        // answer(null) presses the dialog's first button.
        assertTrue(answer(null).startsWith("Load the imported configuration backup?")); // -> yes
        waitLoaded("(1)kiln.atr"); // the name was taken: the copy gets a number
        String copy = "(1)kiln.atr";
        // The imported copy is byte-for-byte equal to the source file.
        assertEquals(Files.readString(src), Files.readString(Path.of(data, copy)));
        // SP_1 "77" from the file shows as 7.7.
        assertEquals("7.7", field(row("SP_1"))._gettext());
        Files.delete(Path.of(data, copy));
        Files.delete(Path.of(data, "kiln.atr"));
    }

    @Test
    void managerListsRescansRenamesDeletesAndTakesDroppedFiles() throws Exception {
        demoBackup(Path.of(data, "a.atr"), "1");
        menu("BACKUP_MANAGER");
        waitUntil(() -> fx2(() -> main._backupmanager.getShowing()), 10000);
        // Rescanning reads the data folder again, so the a.atr written just before shows up in the
        // list.
        fxRun(() -> main._btnbackupmanager_rescan_click());
        waitUntil(() -> managerRows().contains("a.atr"), 10000);
        assertTrue(fx2(() -> main._lblbackupmanager_header_title.getText()).startsWith("Found "));
        fxRun(() -> main._btnbackupmanager_openworkingfolder_click()); // returns at once (no desktop here to show it)
        // rename through the row's options and the name dialog
        rowOption("a.atr", "Rename");
        Parent root = fx2(() -> main._backupmanager.getScene().getRoot());
        Button rename = fx2(() -> (Button) find(root, k -> k instanceof Button && "Rename".equals(((Button) k).getText())));
        // The name dialog offers the name without ".atr"; the test sets it to "b", and ".atr" is
        // added again on rename.
        fxRun(() -> ((TextField) find(root, k -> k instanceof TextField && "a".equals(((TextField) k).getText()))).setText("b"));
        fxRun(rename::fire);
        waitUntil(() -> managerRows().contains("b.atr") && !managerRows().contains("a.atr"), 10000);
        assertTrue(Files.exists(Path.of(data, "b.atr")) && !Files.exists(Path.of(data, "a.atr")));
        // delete, confirmed
        rowOption("b.atr", "Delete");
        // The confirmation text names the file on a second line, and the test presses its "Delete"
        // button.
        assertEquals("Delete this configuration file?\nb.atr", answer("Delete"));
        waitUntil(() -> !managerRows().contains("b.atr"), 10000);
        assertFalse(Files.exists(Path.of(data, "b.atr")));
        // a file dropped on the manager is copied in and listed
        Path src = demoBackup(Files.createTempDirectory("drop").resolve("c.atr"), "3");
        // Dropping calls the manager's drop handler with the path, the same way a real drag would.
        fxRun(() -> main._drag_backupmanager_receivedfilepath(src.toString()));
        waitUntil(() -> managerRows().contains("c.atr"), 10000);
        assertTrue(Files.exists(Path.of(data, "c.atr")));
        fxRun(() -> main._backupmanager.Close());
        Files.delete(Path.of(data, "c.atr"));
    }

    @Test
    void exportPdfHoldsGroupsAndValues() throws Exception {
        // The P_3 edit of 4.5 must appear in the PDF, which shows that the PDF holds current
        // values and not only the saved ones.
        type(field(row("P_3")), "4.5");
        FileChooserWrapper.answers.push(data + "/demo");
        menu("BACKUP_PDF");
        Path f = Path.of(data, "demo.pdf");
        // JFX.lastDocument is set when the app opens the finished document, so this wait also
        // shows the PDF was written.
        waitUntil(() -> JFX.lastDocument != null && JFX.lastDocument.endsWith("/demo.pdf"), 20000);
        String text;
        // PDFBox loads the file and pulls its plain text, and the test then checks that text for
        // group, parameter and value strings.
        try (org.apache.pdfbox.pdmodel.PDDocument d = org.apache.pdfbox.Loader.loadPDF(f.toFile())) {
            text = new org.apache.pdfbox.text.PDFTextStripper().getText(d);
        }
        for (String s : new String[] { "DEMO 1", "Setpoints", "SP_1", "Setpoint 1", "25.0", "Inputs", "Sensor type", "tc J",
                "Alarms", "Network", "192.168.1.10", "DEMO-01", "4.5" })
            assertTrue(text.contains(s), s + " missing in\n" + text);
        // The Utilities tab exists in the UI (see the first test) but is left out of the PDF.
        assertFalse(text.contains("Utilities"));
        Files.delete(f);
    }

    @Test
    void droppedBackupLoadsAndOtherFilesAreRefused() throws Exception {
        Path src = demoBackup(Files.createTempDirectory("drop").resolve("press.atr"), "-12");
        fxRun(() -> main._drag_main_receivedfilepath(src.toString()));
        waitLoaded("press.atr");
        // "-12" in the file shows as -1.2.
        assertEquals("-1.2", field(row("SP_1"))._gettext());
        // The .txt file is never created: the refusal is decided by the extension alone.
        fxRun(() -> main._drag_main_receivedfilepath(src.resolveSibling("press.txt").toString()));
        assertEquals("Only .atr files are accepted", answer(null));
    }

    @Test
    void helpLinksOpenTheDevicePages() throws Exception {
        // the links of the devices.json entry, as Device_Load stores them
        menu("PRODUCTPAGE");
        // Each Help item passes the device's stored page link on to be opened, and the test reads
        // back the link that was opened.
        waitUntil(() -> "https://www.vendor.example/en/demo".equals(JFX.lastDocument), 5000);
        menu("DOWNLOADMANUAL");
        waitUntil(() -> "https://www.vendor.example/en/demo/manual.pdf".equals(JFX.lastDocument), 5000);
    }

    // ---------------------------------------------------------------- rules

    @Test
    void rangeCheckUsesDeviceUnitsReferencesAndStringLengths() throws Exception {
        // Both bounds are inclusive; the result is the text "true", not a boolean.
        assertEquals("true", fx2(() -> main._checkvalueinrange(par("SP_1"), "999.9")));
        assertEquals("true", fx2(() -> main._checkvalueinrange(par("SP_1"), "-199.9")));
        assertEquals("Value out of range! [-199.9 ; 999.9]", fx2(() -> main._checkvalueinrange(par("SP_1"), "-200")));
        // Text that cannot be read as a number returns "false" rather than the range message.
        assertEquals("false", fx2(() -> main._checkvalueinrange(par("SP_1"), "1e")));
        // P_7's minimum is P_6 (100 by default)
        assertEquals("Value out of range! [100 ; 9999]", fx2(() -> main._checkvalueinrange(par("P_7"), "99")));
        // The minimum is read from another parameter's current value, so 100 passes and 99 fails.
        assertEquals("true", fx2(() -> main._checkvalueinrange(par("P_7"), "100")));
        assertEquals("true", fx2(() -> main._checkvalueinrange(par("P_13"), "ABCDEFGH")));
        // P_13 takes up to eight characters; a ninth gives the length message.
        assertTrue(fx2(() -> main._checkvalueinrange(par("P_13"), "ABCDEFGHI")).startsWith("Too many characters"));
    }

    @Test
    void atrRoundTripRestoresEveryValue() throws Exception {
        // -1999 is SP_1 at its scaled minimum of -199.9, so the edge of the range also survives
        // the round trip.
        Path src = demoBackup(Files.createTempDirectory("rt").resolve("rt.atr"), "-1999");
        fxRun(() -> main._drag_main_receivedfilepath(src.toString()));
        waitLoaded("rt.atr");
        List<String> exported = fx2(() -> {
            anywheresoftware.b4a.objects.collections.List l = main._connecteddevice._atr_exportbackup();
            java.util.ArrayList<String> r = new java.util.ArrayList<>();
            // Each exported line is trimmed, because the file lines are compared without their
            // line endings.
            for (int i = 0; i < l.getSize(); i++) r.add(String.valueOf(l.Get(i)).trim());
            return r;
        });
        List<String> original = Files.readAllLines(src).stream().map(String::trim).toList();
        // The header is skipped on both sides, since the export writes the running OS name where
        // the file says Linux. All other lines must match in order and count.
        assertEquals(original.subList(1, original.size()), exported.subList(1, exported.size()));
    }

    @Test
    void importStoresConvertedAndReplacedSpinnerValues() throws Exception {
        // P_0 -> P_1 (options 0..2): 7 is past the maximum, read as an ordinal index without an option;
        // P_4 -> P_5: a negative value takes the factory default (1)
        Path src = write(Files.createTempDirectory("spin").resolve("spin.atr"),
                "Device [Linux<->WPEMG Configurator<->1.36] =\tDEMO", "P_0\t7", "P_4\t-3");
        fxRun(() -> main._drag_main_receivedfilepath(src.toString()));
        waitLoaded("spin.atr");
        // Only P_0 and P_4 are in the file; the checks read the decoded values of P_1 and P_5.
        assertEquals("0", par("P_1")._value_decoded);
        assertEquals("1", par("P_5")._value_decoded);
    }

    @Test
    void descriptorWithSeveralIdsTakesTheFirst() throws Exception {
        Path dir = Files.createTempDirectory("xml");
        String name = "pixsysconfig_id12_0_demo.xml";
        // A copy of the DEMO descriptor whose main and sub id tags list two ids each.
        Files.writeString(dir.resolve(name), Files.readString(Path.of(main._xmlfilepath, name))
                .replace("<mainid>12</mainid>", "<mainid>12,13</mainid>").replace("<subid>0</subid>", "<subid>0,1</subid>"));
        String was = main._xmlfilepath;
        // The descriptor path is changed only for this chooseDevice call and put back in finally,
        // so later tests read the real descriptors.
        main._xmlfilepath = dir.toString();
        try {
            chooseDevice("DEMO");
        } finally {
            main._xmlfilepath = was;
        }
        assertEquals(12, fx2(() -> main._connecteddevice._main_id));
        assertEquals(0, fx2(() -> main._connecteddevice._sub_id));
        // Value "250" shows that the defaults loaded were the ones found with the first ids, 12
        // and 0.
        assertEquals("250", par("SP_1")._value_decoded); // the defaults file found by those ids
    }

    @Test
    void backupOfAnotherDeviceIsRefusedWhileConnected() throws Exception {
        Path src = write(Files.createTempDirectory("foreign").resolve("cnv.atr"),
                "Device [Linux<->WPEMG Configurator<->1.36] =\tCNV520-21AD-PNET-RTU", "P_0\t1");
        int status = statoprog._connection_status;
        // The refusal needs a connected state; the old status is put back in finally so the next
        // chooseDevice works offline.
        statoprog._connection_status = 2; // as if the DEMO controller were connected
        try {
            fxRun(() -> main._drag_main_receivedfilepath(src.toString()));
            assertTrue(answer(null).startsWith("This backup is for a different device than the one currently connected."));
        } finally {
            statoprog._connection_status = status;
        }
        // After the refusal the title and the loaded device name are still those of the DEMO
        // defaults.
        assertEquals("DEFAULTS: DEMO 1", fx2(() -> main._mainform.getTitle()));
        assertEquals("DEMO", fx2(() -> main._connecteddevice._atrname));
    }
}
