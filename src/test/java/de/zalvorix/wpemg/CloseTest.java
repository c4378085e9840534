/*
 * Checks that a window close request ends the program with a normal exit. The test starts a second
 * JVM running this class's main, which launches the program and waits on stdin. Once the child
 * logs that remote device discovery has started, the test writes "close" and expects the child to
 * exit within 30 seconds with status 0 after printing "goodbye mainform".
 */
package de.zalvorix.wpemg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.stage.WindowEvent;

/** Closing the main window ends the program (a separate JVM, started as scripts/run.sh does). */
class CloseTest {
    /** Runs the program; the line "close" on stdin sends its main window the close request a window manager sends. */
    public static void main(String[] args) {
        Thread t = new Thread(() -> {
            try {
                // Only the first stdin line is read; any text other than close leaves the program
                // running.
                if ("close".equals(new BufferedReader(new InputStreamReader(System.in)).readLine()))
                    Platform.runLater(() -> Event.fireEvent(main._mainform.stage,
                            new WindowEvent(main._mainform.stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Daemon, so a thread still blocked on stdin cannot keep the JVM alive once the program
        // ends.
        t.setDaemon(true);
        t.start();
        Application.launch(main.class, args);
    }

    @Test
    void closingTheMainWindowExits() throws Exception {
        List<String> cp = new ArrayList<>();
        // JavaFX jars are left off the class path because the child gets them through
        // --module-path.
        for (String e : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")).split(File.pathSeparator))
            if (!new File(e).getName().startsWith("javafx-")) cp.add(e);
        File home = Files.createTempDirectory("wpemg-close").toFile(), out = new File(home, "out.txt");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--module-path", System.getProperty("jdk.module.path"), "--add-modules", "javafx.controls,javafx.swing",
                "-Duser.home=" + home, "-Dwpemg.broadcast=127.0.0.1", "-Dwpemg.updateurl=http://127.0.0.1:1/app_patchlog.json",
                "-cp", String.join(File.pathSeparator, cp), CloseTest.class.getName())
                .redirectErrorStream(true).redirectOutput(out).start();
        try {
            // The discovery log line is taken as the sign that startup has got far enough to send
            // close.
            AppHarness.waitUntil(() -> read(out).contains("Starting remote device discovery"), 60000);
            assertTrue(p.isAlive());
            p.getOutputStream().write("close\n".getBytes());
            p.getOutputStream().flush();
            assertTrue(p.waitFor(30, TimeUnit.SECONDS), read(out));
            assertEquals(0, p.exitValue(), read(out));
            assertTrue(read(out).contains("goodbye mainform"), read(out));
        } finally {
            // Runs even when an assertion fails, so a child that never exits is killed.
            p.destroyForcibly();
        }
    }

    /**
     * Returns an empty string on any read failure, so polling before the file has content just
     * tries again.
     */
    static String read(File f) {
        try { return new String(Files.readAllBytes(f.toPath())); } catch (Exception e) { return ""; }
    }
}
