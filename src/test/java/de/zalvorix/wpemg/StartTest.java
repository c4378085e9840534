package de.zalvorix.wpemg;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J1: the program starts, shows the main window with its menus, device list and footer. */
class StartTest extends AppHarness {
    @BeforeAll
    static void start() throws Exception { startApp(); }

    @Test
    void mainWindowIsUp() throws Exception {
        assertEquals(3, fx(() -> main._menubarmain.getMenus().getSize()));
        waitUntil(() -> fx(() -> main._configurationlisten.getSize()) > 0, 5000);
        assertTrue(fx(() -> main._spndeviceselection._cmbbox.getItems().getSize()) > 0);
    }
}
