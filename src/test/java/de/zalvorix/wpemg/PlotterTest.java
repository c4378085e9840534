/*
 * Runs the plotter against devicesim over a serial link: socat joins two pseudo-terminals, the
 * program opens a /dev/ttyUSB symlink to one end and devicesim serves the demo descriptor on the
 * other. start connects once by hand for the whole class and stop disconnects and tears the link
 * down, so the tests share one connection and the static statoprog state. Helpers open plotter
 * windows, add tracked variables and drive the speed field and dialog on the JavaFX thread; the
 * tests then read chart points, CSV and PNG exports and the shared polling ticker.
 */
package de.zalvorix.wpemg;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4j.objects.FileChooserWrapper;
import devicesim.DeviceSim;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.event.ActionEvent;
import javafx.scene.control.TextField;
import javafx.stage.WindowEvent;

/**
 * Plotter: connected over serial (devicesim on a socat pty, manual connect), the chart tracks a
 * parameter and a custom offset while devicesim changes both registers.
 */
class PlotterTest extends AppHarness {
    static Process socat;
    static Path link;
    static DeviceSim sim;
    /**
     * Volatile because the ramp thread reads it while the test thread clears it.
     */
    static volatile boolean ramping;

    @BeforeAll
    static void start() throws Exception {
        // The process id in the path keeps concurrent runs from sharing pty links.
        String tag = "/tmp/wpemg-plot-" + ProcessHandle.current().pid();
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + tag + "A", "pty,raw,echo=0,link=" + tag + "B")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        waitUntil(() -> Files.exists(Paths.get(tag + "A")) && Files.exists(Paths.get(tag + "B")), 10000);
        // Candidate numbers start at 40 plus pid mod 50, so pid 1234 starts at /dev/ttyUSB74, and
        // rise until a free name is found; only an existing name is skipped, and any other failure
        // ends start.
        for (int n = 40 + (int) (ProcessHandle.current().pid() % 50); link == null; n++) {
            try { link = Files.createSymbolicLink(Paths.get("/dev/ttyUSB" + n), Paths.get(tag + "A").toRealPath()); }
            catch (java.nio.file.FileAlreadyExistsException e) { }
        }
        sim = DeviceSim.startSerial(tag + "B", "../files/cryptedxmls/pixsysconfig_id12_0_demo.xml");
        startApp();
        // manual connect: the user turns auto-connect off, picks port, baud and address, clicks the panel
        waitUntil(() -> fx(() -> main._cmbports.getItems().IndexOf(link.toString())) >= 0, 10000);
        fxRun(() -> {
            // Auto-connect is turned off so the port, baud rate and address set here are the ones
            // used when the panel is clicked.
            main._menus_autoconnect = false;
            main._cmbports.setValue(link.toString());
            main._cmbbaudrate.setValue(19200);
            main._edtslaveaddress.setText("1");
            click((Node) main._pnlconnect.getObject());
        });
        // Ready means connected (status 2), data loaded, UI events accepted again and no work in
        // progress.
        waitUntil(() -> statoprog._connection_status == 2 && statoprog._data_loaded && !statoprog._ignoreuievents && statoprog._work_status == 0, 30000);
    }

    @AfterAll
    static void stop() throws Exception {
        ramping = false;
        // Only an open connection is closed, through the same panel click that opened it.
        if (statoprog._connection_status == 2) {
            fxRun(() -> click((Node) main._pnlconnect.getObject())); // disconnect
            waitUntil(() -> statoprog._connection_status == 0, 10000);
            Thread.sleep(300); // the port closes after the stream's last write
        }
        if (sim != null) sim.stop();
        if (socat != null) socat.destroy();
        if (link != null) Files.deleteIfExists(link);
    }

    /**
     * Fires a single primary-button click straight at the node, with no pick result and no real
     * mouse.
     */
    static void click(Node n) {
        n.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null));
    }

    /**
     * Only direct children of the dialog base are searched; a missing button fails the test.
     */
    static void pressDialogButton(b4xdialog d, String text) {
        for (Node n : ((Parent) d._base.getObject()).getChildrenUnmodifiable())
            if (n instanceof Button && ((Button) n).getText().equals(text)) { ((Button) n).fire(); return; }
        fail("no dialog button " + text);
    }

    /** Opens the add dialog from the '+' panel and adds a variable: kind 1 = parameter, 2 = custom offset. */
    static void addVariable(plotter pl, int kind, String pick, String customName, String offset, Color color) throws Exception {
        // The combo must list [SP_2] before anything is picked. For kind 1 each item whose text
        // starts with [pick] is selected in turn, so the last match wins and is then checked; any
        // other kind fills the custom name and offset and picks the first decimals entry.
        fxRun(() -> click((Node) pl._lblpnltrackedvariable_plus_add.getObject()));
        waitUntil(() -> fx(() -> pl._addvardialog._getvisible()), 5000);
        fxRun(() -> {
            assertTrue(String.valueOf(pl._xcmbaddtrackedvariable_varselect._cmbbox.getObject().getItems()).contains("[SP_2]"));
            if (kind == 1) {
                pl._rdaddtrackedvariable_vartype_pars.getObject().fire();
                ComboBox<Object> cb = pl._xcmbaddtrackedvariable_varselect._cmbbox.getObject();
                for (Object o : cb.getItems()) if (String.valueOf(o).startsWith("[" + pick + "]")) cb.getSelectionModel().select(o);
                assertTrue(String.valueOf(cb.getValue()).startsWith("[" + pick + "]"), String.valueOf(cb.getItems()));
            } else {
                pl._rdaddtrackedvariable_vartype_custom.getObject().fire();
                pl._edtaddtrackedvariable_customname.setText(customName);
                pl._edtaddtrackedvariable_customoffset.setText(offset);
                pl._xcmbaddtrackedvariable_customdecimals._setselectedindex(0);
            }
            pl._addtrackedvariable_pickcolor.getObject().setValue(color);
            pressDialogButton(pl._addvardialog, "Ok");
        });
    }

    /**
     * Reports 0 while the plotter list is uninitialized.
     */
    static int plotters() { return fx(() -> statoprog._registeredplotters.IsInitialized() ? statoprog._registeredplotters.getSize() : 0); }

    static int points(plotter pl) { return fx(() -> pl._linechart._getnbpoints()); }

    /**
     * Returns a copy of the point's Y values, one per tracked variable in tracking order.
     */
    static double[] point(plotter pl, int i) { return fx(() -> ((xchart._pointdata) pl._linechart._points.Get(i)).YArray.clone()); }

    static void fire(Object button) { ((ButtonBase) button).fire(); }

    /** Graphs button on the main window; returns the new plotter. */
    static plotter openPlotter() throws Exception {
        int n = plotters();
        // The click is ignored while the program suppresses UI events (a read still finishing): click again, as a user would.
        waitUntil(() -> { if (plotters() == n) fxRun(() -> fire(main._btngraphs.getObject())); return plotters() == n + 1; }, 15000);
        // The new plotter is appended, so it sits at the old count's index.
        return fx(() -> (plotter) statoprog._registeredplotters.Get(n));
    }

    /** The window's close button. */
    static void close(plotter p) {
        // Sends the close request a window manager would send, so the plotter's own close handling
        // runs.
        fxRun(() -> p._pform.stage.fireEvent(new WindowEvent(p._pform.stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
    }

    static void setSpeedField(plotter pl, String v) {
        fxRun(() -> {
            // Sets the text and fires an ActionEvent, committing the value as Enter would.
            pl._edtchartpollingspeed._settext(v);
            ((TextField) pl._edtchartpollingspeed._gettextfield().getObject()).fireEvent(new ActionEvent());
        });
    }

    /** Chart settings dialog: type the speed, press Ok (or Escape). */
    static void speedDialog(plotter pl, String v, boolean escape) throws Exception {
        fxRun(() -> fire(pl._btnchartpollingspeed.getObject()));
        waitUntil(() -> fx(() -> pl._chartsettingsdialog._getvisible()), 5000);
        fxRun(() -> {
            pl._edtgraphsettings_speed.setText(v);
            // Escape is sent to the root pane as a key press; either way the dialog must be closed
            // afterwards.
            if (escape) pl._pform.getRootPane().getObject().fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false));
            else pressDialogButton(pl._chartsettingsdialog, "Ok");
        });
        assertFalse(fx(() -> pl._chartsettingsdialog._getvisible()));
    }

    @Test
    void trackTwoVariablesAndExport() throws Exception {
        DeviceSim.Device dev = sim.getDevice(0);
        // The current speed is kept to show that a refused value changes nothing.
        int p3 = dev.paramAddress("P_3"), speed = statoprog._linechart_polling_speed;
        Files.createDirectories(Paths.get(statoprog._userdatafolder));
        int before = plotters();
        plotter pl = openPlotter();
        addVariable(pl, 1, "P_3", null, null, Color.RED);
        addVariable(pl, 2, null, "Flow;in", "", Color.BLUE);   // no offset: refused with a toast
        // The refusal shows as a toast label on the root pane starting with the error text.
        waitUntil(() -> fx(() -> pl._pform.getRootPane().getObject().getChildren().stream().anyMatch(n -> n instanceof javafx.scene.control.Label
                && ((javafx.scene.control.Label) n).getText().startsWith("Error adding variable to the tracked list"))), 5000);
        addVariable(pl, 2, null, "Flow;in", "3000", Color.BLUE);
        // Only the parameter and the offset-3000 variable are tracked; the list shows one panel
        // more than that.
        assertEquals(2, (int) fx(() -> pl._trackedparameters.getSize()));
        assertEquals(3, (int) fx(() -> pl._clvcharttrackedvariables._getsize()));
        // The second item is the custom variable, blue as 0xFF0000FF in ARGB.
        assertEquals(0xFF0000FF, fx(() -> ((xchart._itemdata) pl._linechart._items.Get(1)).Color));

        // the speed field refuses 20000 and takes 200 ms
        setSpeedField(pl, "20000");
        // 20000 is above the 10000 limit, so the shared speed keeps its earlier value.
        assertEquals(speed, statoprog._linechart_polling_speed);
        setSpeedField(pl, "200");
        assertEquals(200, statoprog._linechart_polling_speed);

        // devicesim ramps P_3 (tenths of a degree) up and register 3000 down while the chart runs
        ramping = true;
        // Step k sets P_3 to 10k tenths, k whole degrees, and register 3000 to 500 - 7k, every 150
        // ms until ramping is cleared.
        Thread ramp = new Thread(() -> {
            for (int k = 1; ramping; k++) {
                dev.setRegister(p3, 10 * k);
                dev.setRegister(3000, 500 - 7 * k);
                try { Thread.sleep(150); } catch (InterruptedException e) { return; }
            }
        });
        ramp.setDaemon(true);
        ramp.start();
        fxRun(() -> fire(pl._btnlinechartplaypause.getObject()));
        // Twelve points at 200 ms give the ramp time to move several steps.
        waitUntil(() -> points(pl) >= 12, 20000);
        ramping = false;
        ramp.join();
        double last0 = -1e9;
        int distinct = 0;
        for (int i = 1; i < points(pl); i++) { // point 0 shows the values read before the chart started
            double[] y = point(pl, i);
            assertEquals(2, y.length);
            // Since P_3 holds 10k tenths, a read shows k with no fraction.
            assertEquals(Math.rint(y[0]), y[0], 1e-9, "P_3 follows whole ramp steps");
            // register 3000 is read just after P_3, so it is at the same ramp step or a later one
            assertTrue((500 - y[1]) % 7 == 0 && y[1] <= 500 - 7 * y[0], "custom offset follows the ramp: " + y[0] + "/" + y[1]);
            // Worked case for the check above: y0 = 3 is step 3, so y1 must be 500 - 7j with j at
            // least 3, hence at most 479. P_3 must also never go down from one point to the next.
            assertTrue(y[0] >= last0);
            if (y[0] > last0) distinct++;
            last0 = y[0];
        }
        // At least five rises show the chart followed the ramp rather than repeating one value.
        assertTrue(distinct >= 5, "values change over time");
        dev.setRegister(p3, 1234);
        dev.setRegister(3000, 0xFFD6); // -42 as SHORT
        // 1234 tenths show as 123.4, and 0xFFD6 is 65494, which minus 65536 reads as -42.
        waitUntil(() -> { double[] y = point(pl, points(pl) - 1); return y[0] == 123.4 && y[1] == -42; }, 5000);
        assertEquals("123.4", fx(() -> pl._clvcharttrackedvariables._getpanel(1).GetView(0).GetView(0).getText()));

        // pause: no new points; play again: points come back
        fxRun(() -> fire(pl._btnlinechartplaypause.getObject()));
        // PAUSED in the title marks the pause; the point count must then stay fixed for a second.
        waitUntil(() -> fx(() -> pl._pform.getTitle()).contains("PAUSED"), 5000);
        int paused = points(pl);
        Thread.sleep(1000);
        assertEquals(paused, points(pl));
        fxRun(() -> fire(pl._btnlinechartplaypause.getObject()));
        waitUntil(() -> points(pl) > paused + 2, 5000);

        // speed dialog: 50 refused, Escape cancels, 300 taken by the shared ticker
        speedDialog(pl, "50", false);
        // 50 is below the 100 floor, so it is refused.
        assertEquals(200, statoprog._linechart_polling_speed);
        speedDialog(pl, "300", true);
        assertEquals(200, statoprog._linechart_polling_speed);
        speedDialog(pl, "300", false);
        assertEquals(300, statoprog._linechart_polling_speed);
        // The new speed reaches the ticker shared by all plotters.
        assertEquals(300, statoprog._plottersticker.getInterval());

        // a second plotter, then arrange: both full width, stacked
        plotter pl2 = openPlotter();
        fxRun(() -> fire(pl._btnchartarrangewindows.getObject()));
        javafx.geometry.Rectangle2D vb = fx(() -> javafx.stage.Screen.getPrimary().getVisualBounds());
        // After arranging, each window spans the full visible width, the first at the top and the
        // second at half height.
        assertEquals(vb.getWidth(), fx(() -> pl2._pform.getWindowWidth()), 1);
        assertEquals(vb.getMinY() + vb.getHeight() / 2, fx(() -> pl2._pform.getWindowTop()), 1);
        assertEquals(vb.getMinY(), fx(() -> pl._pform.getWindowTop()), 1);

        // remove P_3 with the cross on its panel
        fxRun(() -> click((Node) pl._clvcharttrackedvariables._getpanel(1).GetView(0).GetView(3).getObject()));
        // The cross is view 3 inside panel 1, the P_3 row.
        waitUntil(() -> fx(() -> pl._trackedparameters.getSize()) == 1, 5000);
        assertEquals("CUSTOM_0", fx(() -> ((parameter) pl._trackedparameters.Get(0))._pnumber));
        // Removal drops P_3's value from every existing point, not only from new ones.
        for (int i = 0; i < points(pl); i++) assertEquals(1, point(pl, i).length);
        assertEquals(-42, point(pl, points(pl) - 1)[0]);

        // pause, export CSV (no extension typed) and PNG into the user data folder
        fxRun(() -> fire(pl._btnlinechartplaypause.getObject()));
        waitUntil(() -> fx(() -> pl._pform.getTitle()).contains("PAUSED"), 5000);
        Path csv = Paths.get(statoprog._userdatafolder, "chart.csv"), png = Paths.get(statoprog._userdatafolder, "chart.png");
        // The queued answer is returned by the next save dialog; it has no extension, yet the
        // export must write chart.csv.
        FileChooserWrapper.answers.push(csv.toString().replace(".csv", ""));
        fxRun(() -> fire(pl._btnchartexportcsv.getObject()));
        java.util.List<String> rows = Files.readAllLines(csv);
        // The semicolon in the custom name becomes a space because semicolons separate the CSV
        // columns.
        assertEquals("X;[CUSTOM_0] Flow in", rows.get(0));
        // A header plus one row per point.
        assertEquals(points(pl) + 1, rows.size());
        assertTrue(rows.get(rows.size() - 1).endsWith(";-42"), rows.get(rows.size() - 1));
        FileChooserWrapper.answers.push(png.toString());
        fxRun(() -> fire(pl._btnchartsnapshot.getObject()));
        // The saved PNG has the width of the chart's snapshot.
        assertEquals((int) (double) fx(() -> pl._linechart._getsnapshot().getWidth()), javax.imageio.ImageIO.read(png.toFile()).getWidth());

        // closing both windows ends the polling
        close(pl);
        close(pl2);
        // With both windows gone the list is back to its starting size and the ticker is off.
        waitUntil(() -> plotters() == before && !statoprog._plottersticker.getEnabled(), 5000);
        String reads = dev.stats();
        Thread.sleep(1000);
        // Unchanged device stats over a second show that polling really stopped.
        assertEquals(reads, dev.stats());
    }

    @Test
    void pollingSpeedOnlyWithin100To10000() throws Exception {
        plotter pl = openPlotter();
        int speed = statoprog._linechart_polling_speed;
        // Each bad value, too low, too high or not a number, is refused in both the field and the
        // dialog, and the field is tinted red.
        for (String v : new String[] {"99", "10001", "abc"}) {
            setSpeedField(pl, v);
            assertEquals(speed, statoprog._linechart_polling_speed, v);
            assertTrue(fx(() -> ((TextField) pl._edtchartpollingspeed._gettextfield().getObject()).getStyle()).contains("rgba(255,0,0,"), "shown red");
            speedDialog(pl, v, false);
            assertEquals(speed, statoprog._linechart_polling_speed, v);
        }
        setSpeedField(pl, "100");
        assertEquals(100, statoprog._linechart_polling_speed);
        // The bounds 100 and 10000 are both accepted, and the button shows the speed followed by
        // ms.
        speedDialog(pl, "10000", false);
        assertEquals(10000, statoprog._linechart_polling_speed);
        assertEquals("10000ms", fx(() -> pl._btnchartpollingspeed.getText()));
        // The original speed is restored because it is shared state that other tests read.
        setSpeedField(pl, String.valueOf(speed));
        close(pl);
    }

    @Test
    void removingAMiddleVariableKeepsTheCsvColumnsAligned() throws Exception {
        plotter pl = openPlotter();
        fxRun(() -> {
            // With global ticking off, only the two points added below reach the chart.
            statoprog._linechart_global_ticking = false; // paused, so only the points below are charted
            for (String n : new String[] {"SP_1", "P_3", "P_4"}) assertTrue(pl._addtrackedparameter(main._connecteddevice._findparameter(n), 0xFF00AA00));
            assertFalse(pl._addtrackedparameter(main._connecteddevice._findparameter("P_3"), 0), "tracked once only");
            // Values follow tracking order: SP_1, P_3, P_4.
            pl._linechart._addlinemultiplepoints("0", new double[] {25, -1.5, 10}, true);
            pl._linechart._addlinemultiplepoints("0.2", new double[] {25.5, -1, 12}, true);
            // Index 1 is P_3; the expected CSV keeps SP_1 and P_4 aligned with their values 25 and
            // 10, then 25.5 and 12.
            pl._rmvtrackedparameter(1);
        });
        Path csv = Paths.get(statoprog._userdatafolder, "three.csv");
        Files.createDirectories(csv.getParent());
        FileChooserWrapper.answers.push(csv.toString());
        fxRun(() -> fire(pl._btnchartexportcsv.getObject()));
        assertEquals("X;[SP_1] Setpoint 1;[P_4] Input filter\n0;25;10\n0.2;25.5;12\n", Files.readString(csv));
        close(pl);
    }
}
