/*
 * Starts the app once, and each test opens the supported-products dialog through the menu item
 * whose user data is LISTSUPPORTED. One test sends Escape and expects the dialog hidden while the
 * main window stays shown. The other resizes the window to two sizes and checks the overlay,
 * loader box, footer, tab area, a button and the dialog against each new size.
 */
package de.zalvorix.wpemg;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/** ESC closes an open dialog; resizing the main window keeps its layout. */
class WindowTest extends StartSupport {
    @BeforeAll
    static void start() throws Exception { startApp(); }

    /**
     * Items are matched by user data, not text, and only the direct items of each top-level menu
     * are searched. A miss returns null, which makes the menuItem(...)::fire references below
     * throw a NullPointerException at once.
     */
    static MenuItem menuItem(String tag) {
        return fx(() -> {
            for (Menu m : ((MenuBar) main._menubarmain.getObject()).getMenus())
                for (MenuItem i : m.getItems()) if (tag.equals(i.getUserData())) return i;
            return null;
        });
    }

    static void pressEsc() {
        fxRun(() -> {
            // Goes to the focused node, or to the scene root when nothing has focus, so handlers
            // on that node and its parents see it. No KEY_RELEASED follows.
            Node target = main._mainform.getScene().getFocusOwner();
            Event.fireEvent(target != null ? target : main._mainform.getScene().getRoot(),
                    new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false));
        });
    }

    @Test
    void escClosesTheOpenDialog() throws Exception {
        fxRun(menuItem("LISTSUPPORTED")::fire);
        waitUntil(() -> fx(() -> main._supportedproductsdialog._getvisible()), 5000);
        pressEsc();
        waitUntil(() -> !fx(() -> main._supportedproductsdialog._getvisible()), 5000);
        assertTrue(fx(() -> main._mainform.getShowing()));
    }

    @Test
    void resizeKeepsLayout() throws Exception {
        fxRun(menuItem("LISTSUPPORTED")::fire);
        waitUntil(() -> fx(() -> main._supportedproductsdialog._getvisible()), 5000);
        // The second size is smaller than the first and is applied from the already enlarged
        // window.
        for (double[] size : new double[][] { { 1500, 900 }, { 1000, 640 } }) {
            fxRun(() -> { main._mainform.setWindowWidth(size[0]); main._mainform.setWindowHeight(size[1]); });
            // The window height may differ from the request by up to 40, but the overlay must
            // match the actual height before any check runs.
            waitUntil(() -> fx(() -> Math.abs(main._mainform.getHeight() - size[1]) <= 40
                    && main._loaderoverlay.getHeight() == main._mainform.getHeight()), 5000);
            // The checks use the actual size, not the requested one.
            double w = fx(() -> main._mainform.getWidth()), h = fx(() -> main._mainform.getHeight());
            assertEquals(w, fx(() -> main._loaderoverlay.getWidth()), 0.5);
            assertEquals(h, fx(() -> main._loaderoverlay.getHeight()), 0.5);
            // The loader box is centred and clamped at 0 when it is wider than the window. For
            // example, a 1500 window and a 400 box give left (1500 - 400) / 2 = 550.
            assertEquals(Math.max(0, (w - fx(() -> main._loaderbox.getWidth())) / 2), fx(() -> main._loaderbox.getLeft()), 0.5);
            assertEquals(Math.max(0, (h - fx(() -> main._loaderbox.getHeight())) / 2), fx(() -> main._loaderbox.getTop()), 0.5);
            assertEquals(w, fx(() -> main._pnlfoot.getWidth()), 0.5);
            // The footer ends at the bottom edge, and the tab host ends where the footer starts.
            assertEquals(h, fx(() -> main._pnlfoot.getTop() + main._pnlfoot.getHeight()), 0.5);
            assertEquals(fx(() -> main._pnlfoot.getTop()), fx(() -> main._tabhost.getTop() + main._tabhost.getHeight()), 0.5);
            // The button's right edge sits 80 from the window's right edge, so at width 1000 it
            // ends at 920.
            assertEquals(w - 80, fx(() -> main._btntest.getLeft() + main._btntest.getWidth()), 0.5);
            b4xdialog d = main._supportedproductsdialog;
            // The dialog keeps a fixed 600 by 650 size and is centred horizontally: at width 1000
            // its left is (1000 - 600) / 2 = 200.
            assertEquals("600.0x650.0", fx(() -> d._base.getWidth() + "x" + d._base.getHeight()));
            assertEquals(Math.max(0, (w - 600) / 2), fx(() -> d._base.getLeft()), 0.5);
            assertEquals(650 - d._buttonsheight - 3, fx(() -> d._base.GetView(d._base.getNumberOfViews() - 1).getHeight()), 0.5);
        }
        // Closes the dialog this test left open.
        pressEsc();
    }
}
