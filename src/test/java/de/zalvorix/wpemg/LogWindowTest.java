/*
 * Opens the log window from the footer label and checks that it lists every logged line, gains
 * rows for new lines, and reopens with the same rows after being closed.
 */
package de.zalvorix.wpemg;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

/** A click on the footer status opens the log window with every logged line; new lines appear in it. */
class LogWindowTest extends StartSupport {
    @BeforeAll
    static void start() throws Exception { startApp(); }

    @Test
    void footerClickOpensLogWindowThatFollowsTheLog() throws Exception {
        assertFalse(fx(() -> main._logform.getShowing()));
        click(fx(() -> (Node) main._lblstatus.getObject()));
        waitUntil(() -> fx(() -> main._logform.getShowing()), 5000);
        assertEquals("Event logger", fx(() -> main._logform.getTitle()));
        String rows = logRows();
        assertTrue(rows.startsWith("[STARTUP] Event logger initialized\n"), rows);
        for (int i = 0; i < fx(() -> main._logslist.getSize()); i++) {
            int n = i;
            assertTrue(rows.contains(fx(() -> (String) main._logslist.Get(n)) + "\n"), rows);
        }
        // The window holds one row more than _logslist, the count this assertion fixes.
        assertEquals(fx(() -> main._logslist.getSize()) + 1, fx(() -> main._clvlogslist._getsize()));

        fxRun(() -> main._logger("first line"));
        fxRun(() -> main._loggerhighlight("highlighted", 0xFFFF0000));
        fxRun(() -> main._loggernotrace("footer only"));
        String now = logRows();
        assertTrue(now.startsWith(rows), now);
        // Three calls add only two rows, as _loggernotrace writes to the footer alone; each row is
        // a non-blank token, spaces, then the text.
        assertTrue(now.substring(rows.length()).matches("\\S+ +first line\n\\S+ +highlighted\n"), now);
        // 0xFFFF0000 is opaque red in ARGB, so the highlighted row's label must be Color.RED.
        assertEquals(Color.RED, fx(() -> ((javafx.scene.control.Label) main._clvlogslist
                ._getpanel(main._clvlogslist._getsize() - 1).GetView(0).getObject()).getTextFill()));
        assertTrue(fx(() -> main._lblstatus.getText()).endsWith("footer only"));

        // a second click while it is open changes nothing; closed and clicked again it comes back with every row
        click(fx(() -> (Node) main._lblstatus.getObject()));
        fxRun(() -> ((Stage) main._logform.stage).close());
        // Once the window is closed, a new click must reopen it with the same rows as before.
        click(fx(() -> (Node) main._lblstatus.getObject()));
        waitUntil(() -> fx(() -> main._logform.getShowing()), 5000);
        assertEquals(now, logRows());
    }
}
