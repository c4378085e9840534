package de.zalvorix.wpemg;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Application;
import javafx.application.Platform;

/**
 * Starts the program once per test JVM as main.start does (Application.launch on a Stage, under
 * Xvfb), with a temporary user.home, and lets tests run code on the JavaFX thread.
 * The working directory is Objects/ (set by surefire), so ../files resolves as in a real run.
 */
public abstract class AppHarness {
    static Path home;
    private static boolean started;

    static synchronized void startApp() throws Exception {
        // started is set before any work, so a second call returns at once even if the first
        // failed partway. synchronized keeps test classes from launching twice.
        if (started) return;
        started = true;
        home = Files.createTempDirectory("wpemg-home");
        // Files.walk lists each directory before its contents, so the reverse order deletes files
        // before their directories.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try (var files = Files.walk(home)) {
                files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (Exception ignored) { }
        }));
        // This must be set before the launch below, or the program would use the real home folder.
        System.setProperty("user.home", home.toString());
        // A value given on the command line is kept. Otherwise both broadcasts and the update
        // check stay on loopback.
        System.setProperty("wpemg.broadcast", System.getProperty("wpemg.broadcast", "127.0.0.1"));
        System.setProperty("wpemg.updateurl", System.getProperty("wpemg.updateurl", "http://127.0.0.1:1/app_patchlog.json"));
        // Application.launch blocks until the program exits, so it runs on its own daemon thread,
        // which cannot keep the JVM alive.
        Thread t = new Thread(() -> Application.launch(main.class), "fx-launcher");
        t.setDaemon(true);
        t.start();
        // The form's showing state is JavaFX state, so it is read through fx().
        waitUntil(() -> main._mainform != null && main._mainform.IsInitialized() && fx(() -> main._mainform.getShowing())
                && main._spndeviceselection != null && main._lblstatus != null, 60000);
        Thread.sleep(500);
    }

    /** Runs c on the JavaFX thread and returns its result (exceptions are rethrown). */
    static <T> T fx(Callable<T> c) {
        // This waits at most 30 s. A timeout or a failure in c comes back wrapped in a
        // RuntimeException. Calling it on the JavaFX thread blocks that thread until the timeout,
        // because the queued task can never run.
        CompletableFuture<T> f = new CompletableFuture<>();
        Platform.runLater(() -> {
            try { f.complete(c.call()); } catch (Throwable e) { f.completeExceptionally(e); }
        });
        try { return f.get(30, TimeUnit.SECONDS); } catch (Exception e) { throw new RuntimeException(e); }
    }

    interface FxAction { void run() throws Exception; }

    static void fxRun(FxAction a) { fx(() -> { a.run(); return null; }); }

    /** Polls cond (evaluated on the test thread) until it holds or the time is up. */
    static void waitUntil(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // A RuntimeException counts as "not yet", for example a field that is still null
            // during startup. The condition is checked every 100 ms.
            try { if (cond.getAsBoolean()) return; } catch (RuntimeException ignored) { }
            Thread.sleep(100);
        }
        throw new AssertionError("condition not met within " + ms + " ms");
    }
}
