/*
 * Serves a patch log in which every entry is either no newer than 1.36 or belongs to another
 * vendor or product, then starts the app. It waits up to 20 s for the check's "No update
 * available" line in captured output. It then expects one fetch, no Update Available box and no
 * "Msgbox:" text anywhere in the output.
 */
package de.zalvorix.wpemg;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Update check: entries no newer than 1.36, or of another product or vendor, show no message. */
class UpdateCheckOlderTest extends StartSupport {
    @BeforeAll
    static void start() throws Exception {
        captureOutput();
        // The 9.0 entry differs from the product only in vendor and the 99.0 entry only in name,
        // so each must be rejected on that one field.
        serveUpdate("[" + entry("WPEMG Configurator", "Example Vendor Ltd", "1.30", "Older")
                + "," + entry("WPEMG Configurator", "Example Vendor Ltd", "1.36", "Same")
                + "," + entry("WPEMG Configurator", "Example Vendor", "9.0", "Other vendor")
                + "," + entry("OtherApp", "Example Vendor Ltd", "99.0", "Other product") + "]");
        startApp();
    }

    @Test
    void olderVersionsShowNothing() throws Exception {
        waitUntil(() -> output.indexOf("No update available for Example Vendor Ltd") >= 0, 20000);
        assertEquals(1, updateRequests.get());
        assertNull(messageBox("Update Available"));
        assertEquals(-1, output.indexOf("Msgbox:"));
    }
}
