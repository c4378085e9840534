/*
 * Starts the app once for the class with output captured and a local update server serving four
 * patch-log entries. It then checks the startup sequence and the update prompt. The first test
 * waits for a transparent splash with the version label to appear and vanish. It then checks the
 * title, menus, visible panels, device list, status line, startup log rows and that no uncaught
 * error was printed. The update test has no @Order, so it sorts after @Order(1) and runs second.
 */
package de.zalvorix.wpemg;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/** The start shows the splash, then the main window with menus, tabs area, footer, startup helper and
 *  the startup log lines; the update check finds a newer version on the update server and says so. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest extends StartSupport {
    @BeforeAll
    static void start() throws Exception {
        captureOutput();
        // Only the 2.05 entry should prompt: 1.30 is older, 1.99 must lose to the higher 2.05, and
        // OtherApp's 99.0 must be ignored even though it is the largest. The notes hold the two
        // characters slash and n, which the update test expects to see as a real line break.
        serveUpdate("[" + entry("WPEMG Configurator", "Example Vendor Ltd", "1.30", "Older")
                + "," + entry("WPEMG Configurator", "Example Vendor Ltd", "2.05", "Faster reads/nNew charts")
                + "," + entry("WPEMG Configurator", "Example Vendor Ltd", "1.99", "Skipped")
                + "," + entry("OtherApp", "Someone Else", "99.0", "Ignored") + "]");
        // Called after captureOutput and serveUpdate, so the redirected streams and the update URL
        // are already set when the app starts.
        startApp();
    }

    /**
     * A splash counts only as a showing Stage in TRANSPARENT style whose root directly contains a
     * Label with exactly the version text.
     */
    static boolean splashShowing() {
        return fx(() -> Window.getWindows().stream().anyMatch(w -> w instanceof Stage && w.isShowing()
                && ((Stage) w).getStyle() == StageStyle.TRANSPARENT
                && w.getScene().getRoot().getChildrenUnmodifiable().stream()
                        .anyMatch(n -> n instanceof Label && ((Label) n).getText().equals("V.1.36"))));
    }

    @Test @Order(1)
    void startShowsSplashThenMainWindow() throws Exception {
        // Waiting for the splash to appear first keeps the next wait from passing at once before
        // the splash has shown.
        waitUntil(StartTest::splashShowing, 10000);
        waitUntil(() -> !splashShowing(), 10000);
        assertEquals("WPEMG Configurator v.1.36", fx(() -> main._mainform.getTitle()));
        // Menu texts keep their underscore mnemonic markers and are joined by single spaces. get()
        // throws if the bar has no menus.
        assertEquals("_File _Settings _Help", fx(() -> ((javafx.scene.control.MenuBar) main._menubarmain.getObject()).getMenus()
                .stream().map(m -> m.getText()).reduce((a, b) -> a + " " + b).get()));
        assertTrue(fx(() -> main._tabhost.getVisible()));
        assertTrue(fx(() -> main._pnlstartuphelper.getVisible()));
        assertEquals("Welcome to WPEMG Configurator v.1.36", fx(() -> main._lblstartuphelper.getText()));
        // At least one entry must be loaded into the device selection box.
        assertTrue(fx(() -> main._spndeviceselection._cmbbox.getItems().getSize()) > 0);
        // The status label must show the last entry of the log list.
        assertEquals(fx(() -> main._logslist.Get(main._logslist.getSize() - 1)), fx(() -> main._lblstatus.getText()));
        String log = logRows();
        // The logger line must come first, and the configuration counts are fixed expectations:
        // three device configurations and no .atr files.
        assertTrue(log.startsWith("[STARTUP] Event logger initialized\n"), log);
        assertTrue(log.contains("[STARTUP] Device configurations found: 3\n"), log);
        assertTrue(log.contains("[STARTUP] Total .atr configurations found: 0\n"), log);
        // (?s) lets .* span lines, so any "Uncaught error" text or tab-indented "at" stack line
        // anywhere in the captured output fails the test. BA.reportUncaught prints exactly such
        // lines.
        assertFalse(output.toString().matches("(?s).*(Uncaught error|\\tat ).*"), output.toString());
    }

    @Test
    void updateCheckShowsNewerVersion() throws Exception {
        // The check runs after startup, so this waits up to 20 s for the Alert with this title.
        waitUntil(() -> messageBox("Update Available") != null, 20000);
        DialogPane box = messageBox("Update Available");
        // Exactly one fetch of the patch log is expected.
        assertEquals(1, updateRequests.get());
        String text = fx(box::getContentText);
        // The content starts with the highest matching version, 2.05, chosen over 1.99 and 1.30.
        assertTrue(text.startsWith("A new version of this software is available : 2.05"), text);
        assertTrue(text.contains("Faster reads\nNew charts"), text);
        // Fires the button of the first button type to close the box, then waits until no Alert
        // with this title is showing.
        fxRun(() -> ((javafx.scene.control.Button) box.lookupButton(box.getButtonTypes().get(0))).fire());
        waitUntil(() -> messageBox("Update Available") == null, 5000);
    }
}
