/*
 * Starts the app once and clicks, in a fixed order, three links found by their opening words in
 * the startup helper's scrolling text flow. The first must open the device dropdown. The second
 * answers the file request with a temp copy of a sample .atr, checks the copy lands byte for byte
 * in the user data folder, and accepts the load prompt. The third depends on that order: it waits
 * for the loader overlay to hide, expects connection status 0, and checks that the click starts
 * the automatic connection.
 */
package de.zalvorix.wpemg;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import anywheresoftware.b4j.objects.FileChooserWrapper;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ScrollPane;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

/** The three links of the startup helper select a device, import a backup and start the USB connection. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartupLinksTest extends StartSupport {
    @BeforeAll
    static void start() throws Exception { startApp(); }

    /** The link text of the startup helper that starts with these words. */
    static Node link(String start) {
        // Every child of the flow is cast to Text, so a non-Text child throws. Only a Text with a
        // click handler counts, and get() throws when no link starts with these words.
        return fx(() -> ((TextFlow) ((ScrollPane) main._bbcvstartuphelper._sv.getObject()).getContent()).getChildren().stream()
                .filter(n -> ((Text) n).getText().startsWith(start) && n.getOnMouseClicked() != null).findFirst().get());
    }

    @Test @Order(1)
    void deviceSelectOpensTheDeviceDropdown() throws Exception {
        ComboBox<?> combo = fx(() -> (ComboBox<?>) main._spndeviceselection._cmbbox.getObject());
        click(link("Select a default device"));
        // The click must open the combo's popup, and hide closes it again before the next test.
        waitUntil(() -> fx(combo::isShowing), 5000);
        fxRun(combo::hide);
    }

    @Test @Order(2)
    void importCopiesTheBackupAndOffersToLoadIt() throws Exception {
        // The name contains a space, and the imported copy is looked up below under that same
        // name.
        Path atr = Files.createTempDirectory("wpemg-import").resolve("startup demo.atr");
        // Resolved against the working directory, one level up.
        Files.copy(Paths.get("../files/atr/defaults_12_0.atr"), atr);
        // The path is pushed before the click that asks for a file.
        FileChooserWrapper.answers.push(atr.toString());
        click(link("Drag the File into this window"));
        waitUntil(() -> messageBox("Load configuration?") != null, 10000);
        Path imported = Paths.get(fx(() -> main._statoprog._userdatafolder), "startup demo.atr");
        // The user data folder must now hold a byte-identical copy with the same name.
        assertArrayEquals(Files.readAllBytes(atr), Files.readAllBytes(imported));
        DialogPane box = messageBox("Load configuration?");
        // The first button accepts the load, then the test allows up to 20 s for the device to be
        // marked loaded.
        fxRun(() -> ((Button) box.lookupButton(box.getButtonTypes().get(0))).fire());
        waitUntil(() -> fx(() -> main._statoprog._device_loaded), 20000);
    }

    @Test @Order(3)
    void usbStartsTheAutomaticConnection() throws Exception {
        // The overlay shown during loading must be gone before the connection is started.
        waitUntil(() -> fx(() -> !main._loaderoverlay.getVisible()), 10000);
        assertEquals(0, fx(() -> main._statoprog._connection_status));
        click(link("Press the red button above"));
        // Status 1, the visible overlay and the loading text are asserted right after the click
        // with no wait, so they must be set while the click is handled.
        assertEquals(1, fx(() -> main._statoprog._connection_status));
        assertTrue(fx(() -> main._loaderoverlay.getVisible()));
        assertEquals("Looking for connected local devices...", fx(() -> main._lblloading.getText()));
        // The connection log line arrives later, so it is polled.
        waitUntil(() -> logRows().contains("[CONNECT] Automatic connection. Ports: "), 10000);
    }
}
