/*
 * Shared helpers for the app tests. They copy stdout and stderr into one buffer, serve a patch log
 * from a loopback HTTP server that counts its requests, build patch-log entries, and look up
 * message boxes and log rows in the JavaFX scene. Both static fields are never reset in this code.
 * They therefore keep accumulating across every subclass that runs in the same JVM, and a test
 * that asserts on them sees what earlier classes added.
 */
package de.zalvorix.wpemg;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.DialogPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

/** Helpers for the start/log/window/link tests: output capture, the update server, clicks, message boxes. */
abstract class StartSupport extends AppHarness {
    /**
     * StringBuffer synchronizes each append, so bytes printed from app threads and reads from the
     * test thread don't interleave within one call.
     */
    static final StringBuffer output = new StringBuffer();
    /**
     * Rises by one after each fully sent response, so a test expecting 1 expects exactly one fetch
     * since the class loaded.
     */
    static final AtomicInteger updateRequests = new AtomicInteger();

    /** Copies everything printed to stdout/stderr into {@link #output} (before startApp). */
    static void captureOutput() {
        // Each call wraps whatever stream is current, so a second call would wrap the tee again
        // and append every byte to output twice.
        System.setOut(tee(System.out));
        System.setErr(tee(System.err));
    }

    private static PrintStream tee(PrintStream o) {
        return new PrintStream(new OutputStream() {
            // The single-byte path turns each byte into one char as it stands, while the array
            // path below decodes UTF-8. A multi-byte character written byte by byte therefore
            // shows here as several chars.
            @Override public void write(int b) { o.write(b); output.append((char) b); }
            @Override public void write(byte[] b, int off, int len) {
                o.write(b, off, len); output.append(new String(b, off, len, StandardCharsets.UTF_8));
            }
        }, true);
    }

    /** Serves a patch log (JSON array) on 127.0.0.1 and points wpemg.updateurl at it. */
    static void serveUpdate(String patchlog) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below. Backlog 0 means the
        // system default.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // HttpServer contexts match by path prefix, and any path outside this one gets the
        // server's 404.
        s.createContext("/app/app_patchlog.json", x -> {
            byte[] b = patchlog.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 encoding, not the string length,
            // so non-ASCII notes are sent whole.
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
            updateRequests.incrementAndGet();
        });
        s.start();
        // The URL carries the port chosen above. The server is not stopped here, so it keeps
        // listening until the JVM ends.
        System.setProperty("wpemg.updateurl", "http://127.0.0.1:" + s.getAddress().getPort() + "/app/app_patchlog.json");
    }

    /**
     * Arguments are pasted into the JSON without escaping, so callers pass text that needs none.
     * The release date is the same for every entry.
     */
    static String entry(String name, String vendor, String version, String notes) {
        return "{\"Name\":\"" + name + "\",\"Vendor\":\"" + vendor + "\",\"ReleaseDate\":\"2026-01-15\",\"Version\":\""
                + version + "\",\"Notes\":\"" + notes + "\"}";
    }

    /** A primary-button single click on the node, as the mouse gives it. */
    static void click(Node n) {
        // Event.fireEvent delivers only this MOUSE_CLICKED to the node and its parents. No pressed
        // or released event comes first, so only click handlers react.
        fxRun(() -> Event.fireEvent(n, new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null)));
    }

    /** The showing message box (Alert) with this title, or null. */
    static DialogPane messageBox(String title) {
        return fx(() -> {
            // Takes the first showing Stage whose title matches and whose root is a DialogPane, so
            // a plain window with the same title is skipped. title must not be null, since equals
            // is called on it.
            for (Window w : Window.getWindows())
                if (w instanceof Stage && w.isShowing() && title.equals(((Stage) w).getTitle())
                        && w.getScene().getRoot() instanceof DialogPane) return (DialogPane) w.getScene().getRoot();
            return null;
        });
    }

    /**
     * One line per log-list panel, taken from the text of its first view, each ending in a
     * newline. An empty list gives an empty string.
     */
    static String logRows() {
        return fx(() -> {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < main._clvlogslist._getsize(); i++)
                b.append(main._clvlogslist._getpanel(i).GetView(0).getText()).append('\n');
            return b.toString();
        });
    }
}
