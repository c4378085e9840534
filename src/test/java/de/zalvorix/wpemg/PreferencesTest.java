/*
 * Drives the Preferences dialog and the About box of the running app, then checks what reaches the
 * in-memory settings in statoprog, the key-value store and the settings file on disk. Menu items
 * are found by a breadth-first search of the menu bar, dialog buttons by a depth-first walk of the
 * dialog's node tree, and message boxes by scanning the open windows. Each test opens the dialog,
 * edits its controls, presses a button and waits for the dialog's resumable sub to complete before
 * asserting. All tests share the one app started in start(), so settings stored by one test are
 * still in place for the next.
 */
package de.zalvorix.wpemg;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.DirectoryChooserWrapper;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

/** Settings→Preferences (stored settings, refused values, Cancel/ESC) and Help→About. */
class PreferencesTest extends AppHarness {
    /**
     * Runs once for the class, so every test works on the same app instance and the same settings
     * file.
     */
    @BeforeAll
    static void start() throws Exception { startApp(); }

    // ---- helpers shared with LanguageTest (all run on the FX thread unless named otherwise) ----
    /** The menu item with this tag (and text, when given) anywhere in the main menu bar. */
    static MenuItem menuItem(String tag, String text) {
        // The queue starts with the top-level menus, and each submenu's items are appended after
        // everything already queued, so the first match in breadth-first order wins; with text
        // null the tag alone decides.
        return fx(() -> {
            List<MenuItem> todo = new ArrayList<>(main._menubarmain.getObject().getMenus());
            while (!todo.isEmpty()) {
                MenuItem i = todo.remove(0);
                if (tag.equals(i.getUserData()) && (text == null || text.equals(i.getText()))) return i;
                if (i instanceof Menu) todo.addAll(((Menu) i).getItems());
            }
            // Reached only once the whole menu tree has been searched; failing with the tag in the
            // message names the item that was missing.
            throw new AssertionError("no menu item " + tag);
        });
    }
    /**
     * The lookup and the fire are two separate harness calls, so a missing item fails before
     * anything is fired.
     */
    static void clickMenu(String tag, String text) { MenuItem i = menuItem(tag, text); fxRun(i::fire); }
    static void click(Node n) {
        // A synthetic primary single click at (1,1) with no modifier keys, primaryButtonDown set
        // and the synthesized flag true. It is fired straight at the node, so no hit test or
        // window position is involved.
        n.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null));
    }
    /**
     * Pre-order walk: the node is added before its children, and non-Parent nodes end the
     * recursion; out is returned so the call can be chained, as press does.
     */
    static List<Node> nodes(Node n, List<Node> out) {
        out.add(n);
        if (n instanceof Parent) for (Node c : ((Parent) n).getChildrenUnmodifiable()) nodes(c, out);
        return out;
    }
    /** Presses the dialog button with this text. */
    static void press(b4xdialog d, String text) {
        // The first Button in the dialog's base view whose text equals text exactly is fired; when
        // there is none, orElseThrow throws NoSuchElementException and the test fails.
        fxRun(() -> nodes((Node) d._base.getObject(), new ArrayList<>()).stream()
                .filter(n -> n instanceof Button && text.equals(((Button) n).getText())).findFirst().map(n -> (Button) n)
                .orElseThrow().fire());
    }
    /** Waits for the open message box and returns its dialog pane (call from the test thread). */
    static DialogPane msgbox() throws InterruptedException {
        // Waits up to 10 s for a dialog window, then looks it up again to return the pane, because
        // the wait only yields a boolean.
        waitUntil(() -> fx(() -> openMsgbox() != null), 10000);
        return fx(PreferencesTest::openMsgbox);
    }
    static DialogPane openMsgbox() {
        // Any showing Stage whose scene root is a DialogPane counts as a message box; the first
        // one in Window.getWindows() order is returned, and null when none is open, which callers
        // use to wait for both opening and closing.
        for (Window w : Window.getWindows())
            if (w instanceof Stage && w.isShowing() && w.getScene().getRoot() instanceof DialogPane) return (DialogPane) w.getScene().getRoot();
        return null;
    }
    /**
     * Fires whichever button type is first in the pane's list.
     */
    static void closeMsgbox(DialogPane p) { fxRun(() -> ((Button) p.lookupButton(p.getButtonTypes().get(0))).fire()); }

    /**
     * The store file sits under the harness home directory in a folder named after the app.
     */
    static Path settingsFile() { return home.resolve(main._appname).resolve("settings.dat"); }
    /**
     * Calls the open sub directly rather than through the menu and returns its resumable handle,
     * so a test can wait for getCompleted once the dialog is closed.
     */
    static Common.ResumableSubWrapper openPrefs() throws InterruptedException {
        Common.ResumableSubWrapper rs = fx(main::_settings_openmenu);
        waitUntil(() -> fx(main._globalsettingsdialog::_getvisible), 10000);
        return rs;
    }

    @Test
    void preferencesOkStoresEverySettingAndTheStoreFileKeepsThem() throws Exception {
        // A real folder holding an .atr file, so that changing the folder gives the backup index
        // something to find; the name contains a space.
        Path folder = Files.createDirectories(home.resolve("my data"));
        Files.copy(Path.of("../files/atr/defaults_12_0.atr"), folder.resolve("mine.atr"));
        clickMenu("GLOBALSETTINGS", null);
        waitUntil(() -> fx(main._globalsettingsdialog::_getvisible), 10000);
        // the folder is chosen by clicking its label; the backups of the new folder are indexed at once
        DirectoryChooserWrapper.answers.push(folder.toString());
        fxRun(() -> click(main._lblglobalsettings_appfolder.getObject()));
        // Appearance of the copied file in the backup map shows that the new folder was scanned
        // without pressing Ok.
        waitUntil(() -> fx(() -> main._backupmap.ContainsKey("mine.atr")), 10000);
        assertEquals(folder.toString(), fx(() -> main._lblglobalsettings_appfolder.getText()));
        fxRun(() -> {
            click((Node) main._swglobalsettings_autoread._mbase.getObject());          // on -> off
            // The two line-chart switches end up true in the asserts below, so these clicks turn
            // them from off to on.
            click((Node) main._swglobalsettings_linechartsessionrestore._mbase.getObject());
            click((Node) main._swglobalsettings_linechartglobalsync._mbase.getObject());
            // The spaces around 35 are stripped: the store later holds "35".
            main._edtglobalsettings_pollinginterval.setText(" 35 ");
            main._edtglobalsettings_pollingtimeout.setText("4000");
            main._edtglobalsettings_linechartpollingspeed.setText("51");
            main._xcmbglobalsettings_xaxys._setselectedindex(1);
        });
        press(main._globalsettingsdialog, "Ok");
        // Waits on one of the values applied by Ok before checking the rest.
        waitUntil(() -> fx(() -> statoprog._linechart_polling_speed) == 51, 10000);
        assertFalse(fx(main._globalsettingsdialog::_getvisible));
        assertEquals(35, statoprog._polling_interval);
        assertEquals(4000, statoprog._serial_timeout);
        assertEquals(folder.toString(), statoprog._userdatafolder);
        assertEquals(1, statoprog._linechart_xaxys_style);
        assertTrue(statoprog._linechart_session_restore && statoprog._linechart_global_sync);

        // what a restart reads: a key-value store opened on the file this run wrote
        keyvaluestore k = new keyvaluestore();
        k._initialize(main.ba, settingsFile().getParent().toString(), "settings.dat");
        // Types differ per setting: the switch is stored as a boolean, the text fields as strings,
        // and the x-axis style as the combo index.
        assertEquals(false, k._get("AUTO_READ"));
        assertEquals("35", k._get("POLLING_INTERVAL"));
        assertEquals("4000", k._get("POLLING_TIMEOUT"));
        assertEquals(folder.toString(), k._get("FOLDER_USERDATA"));
        assertEquals(1, k._get("LINECHART_XAXYS_STYLE"));
        assertEquals(true, k._get("LINECHART_SESSION_RESTORE"));
        assertEquals(true, k._get("LINECHART_GLOBAL_SYNC"));
        assertEquals("51", k._get("LINECHART_POLLING_SPEED"));

        // opened again, the dialog shows the stored values
        Common.ResumableSubWrapper rs = openPrefs();
        // Order: the three switches, the three text fields, the combo index and the folder label.
        assertEquals(List.of(false, true, true, "35", "4000", "51", 1, folder.toString()), fx(() -> List.of(
                main._swglobalsettings_autoread._getvalue(), main._swglobalsettings_linechartsessionrestore._getvalue(),
                main._swglobalsettings_linechartglobalsync._getvalue(), main._edtglobalsettings_pollinginterval.getText(),
                main._edtglobalsettings_pollingtimeout.getText(), main._edtglobalsettings_linechartpollingspeed.getText(),
                main._xcmbglobalsettings_xaxys._getselectedindex(), main._lblglobalsettings_appfolder.getText())));
        press(main._globalsettingsdialog, "Cancel");
        // Waiting for the sub to complete leaves the dialog closed for whichever test runs next.
        waitUntil(rs::getCompleted, 10000);
    }

    @Test
    void refusedValuesStayRefusedAndCancelOrEscChangeNothing() throws Exception {
        Common.ResumableSubWrapper rs = openPrefs();
        fxRun(() -> {
            // A non-numeric interval, an empty timeout and a speed at the boundary, so three
            // fields are refused together.
            main._edtglobalsettings_pollinginterval.setText("fast");
            main._edtglobalsettings_pollingtimeout.setText("");
            main._edtglobalsettings_linechartpollingspeed.setText("50");     // must be > 50
            main._xcmbglobalsettings_xaxys._setselectedindex(0);
        });
        // Stored values snapshotted before Ok, so the asserts below show that the refused fields
        // left them unchanged.
        Object interval = fx(() -> main._kvs._get("POLLING_INTERVAL")), timeout = fx(() -> main._kvs._get("POLLING_TIMEOUT")),
                speed = fx(() -> main._kvs._get("LINECHART_POLLING_SPEED"));
        press(main._globalsettingsdialog, "Ok");
        waitUntil(rs::getCompleted, 10000);
        // The combo is stored although three text fields were refused, so Ok handles each field on
        // its own.
        assertEquals(0, fx(() -> main._kvs._get("LINECHART_XAXYS_STYLE")));   // the valid field is still stored
        assertEquals(interval, fx(() -> main._kvs._get("POLLING_INTERVAL")));
        assertEquals(timeout, fx(() -> main._kvs._get("POLLING_TIMEOUT")));
        assertEquals(speed, fx(() -> main._kvs._get("LINECHART_POLLING_SPEED")));

        // Taken after the Ok above, so each pass of the loop is compared with the state that Ok
        // left behind.
        byte[] before = Files.readAllBytes(settingsFile());
        int polling = statoprog._polling_interval;
        // The same edits are made for both ways of leaving; ESC is sent as a KEY_PRESSED event on
        // the main form's root pane, not on the dialog.
        for (String way : new String[] {"Cancel", "ESC"}) {
            rs = openPrefs();
            fxRun(() -> {
                click((Node) main._swglobalsettings_autoread._mbase.getObject());
                main._edtglobalsettings_pollinginterval.setText("99");
                main._edtglobalsettings_linechartpollingspeed.setText("700");
            });
            if (way.equals("Cancel")) press(main._globalsettingsdialog, "Cancel");
            else fxRun(() -> main._mainform.getRootPane().getObject().fireEvent(
                    new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false)));
            waitUntil(rs::getCompleted, 10000);
            assertFalse(fx(main._globalsettingsdialog::_getvisible), way);
            // way is passed as the failure message, so a failure names the path that changed the
            // file.
            assertArrayEquals(before, Files.readAllBytes(settingsFile()), way);
            assertEquals(polling, statoprog._polling_interval, way);
        }
    }

    @Test
    void aboutShowsNameVersionAndVendor() throws Exception {
        clickMenu("ABOUT", null);
        DialogPane p = msgbox();
        String text = fx(p::getContentText);
        // The content text has to begin with the app name, a single space and the version.
        assertTrue(text.startsWith(main._appname + " " + main._appversion), text);
        assertTrue(text.contains(main._appvendor) && text.contains("All rights reserved"), text);
        assertEquals("About", fx(() -> ((Stage) p.getScene().getWindow()).getTitle()));
        closeMsgbox(p);
        // Waits until no dialog window is showing, so later tests do not find this box.
        waitUntil(() -> fx(() -> openMsgbox() == null), 5000);
    }
}
