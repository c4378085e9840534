/*
 * Drives the language menu, the supported-products dialog and two developer buttons through the
 * running program, and checks loc's Italian table against every literal key passed to _alize in
 * the main sources. UI work goes through fx and fxRun so it runs on the JavaFX thread, while the
 * menu, dialog and click helpers come from the static import of PreferencesTest. Every test starts
 * from English, and tests that change shared state put it back in finally blocks.
 */
package de.zalvorix.wpemg;

import static de.zalvorix.wpemg.PreferencesTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.JFX;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

/** Settings→Language, Help→Supported products, the developer buttons, and loc's table. */
class LanguageTest extends AppHarness {
    @BeforeAll
    static void start() throws Exception { startApp(); }

    /**
     * Resetting to English before each test keeps results independent of test order, since all
     * tests share one running program.
     */
    @BeforeEach
    void english() { clickMenu("language_changed", "English"); }

    static boolean checked(String lang) { CheckMenuItem i = (CheckMenuItem) menuItem("language_changed", lang); return fx(i::isSelected); }
    /**
     * Menu indexes 0, 1 and 2 are File, Settings and Help, as the assertions below expect.
     */
    static String menuText(int i) { return fx(() -> main._menubarmain.getObject().getMenus().get(i).getText()); }

    @Test
    void italianRelabelsTheProgramAndEnglishBringsItBack() throws Exception {
        clickMenu("language_changed", "Italiano");
        assertEquals("it", loc._currentlangacronym);
        // Selecting one language must uncheck the other.
        assertTrue(checked("Italiano") && !checked("English"));
        assertEquals(List.of("_File", "_Impostazioni", "_Aiuto"), List.of(menuText(0), menuText(1), menuText(2)));
        assertEquals("Preferenze", menuItem("GLOBALSETTINGS", null).getText());
        assertEquals("Prodotti supportati", menuItem("LISTSUPPORTED", null).getText());
        assertEquals("LEGGI", fx(() -> main._btnqueryall.getText()));
        assertEquals("SCRIVI", fx(() -> main._btnwriteall.getText()));
        assertEquals("Apri il grafico", fx(() -> main._btngraphs.getObject().getTooltip().getText()));
        clickMenu("ABOUT", null);
        DialogPane p = msgbox();
        assertTrue(fx(p::getContentText).endsWith("Tutti i diritti riservati"));
        closeMsgbox(p);

        clickMenu("language_changed", "English");
        assertTrue(checked("English") && !checked("Italiano"));
        assertEquals("_Settings", menuText(1));
        assertEquals("Preferences", menuItem("GLOBALSETTINGS", null).getText());
        assertEquals("READ", fx(() -> main._btnqueryall.getText()));
        assertEquals("Open graphical plotter", fx(() -> main._btngraphs.getObject().getTooltip().getText()));
    }

    @Test
    void italianTableCoversEveryKeyOfTheCodeAndMissingTextsStayEnglish() throws Exception {
        Pattern lit = Pattern.compile("_alize\\(\"((?:[^\"\\\\]|\\\\.)*)\"\\)");
        List<String> keys = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of("../src/main/java"))) {
            for (Path f : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
                Matcher m = lit.matcher(Files.readString(f));
                while (m.find()) keys.add(m.group(1).replace("\\n", "\n").replace("\\u2192", "\u2192").replace("\\\\", "\\"));
            }
        }
        // A floor on the count guards the check below, which would pass with no keys at all if the
        // pattern stopped matching.
        assertTrue(keys.size() > 500, "keys found: " + keys.size());
        java.util.Map<?, ?> it = (java.util.Map<?, ?>) loc._tables.Get("it");
        // Lists every distinct code key missing from the Italian table; the empty list means full
        // coverage.
        assertEquals(List.of(), keys.stream().distinct().filter(k -> !it.containsKey(k)).collect(Collectors.toList()));
        // Expected in order: a translated key, an untranslated one that stays English, the acronym
        // after an unusable language name, and English text after that.
        assertEquals(List.of("Impostazioni salvate", "Backup successfully generated : x.atr", "en", "Settings saved"), fx(() -> {
            loc._setlang("Italiano");
            String a = loc._alize("Settings saved"), b = loc._alize("Backup successfully generated : x.atr");
            loc._setlang("");                     // no usable item: English
            return List.of(a, b, loc._currentlangacronym, loc._alize("Settings saved"));
        }));
    }

    /** Rows of the open supported-products dialog: {name, description, manual link, image shown}. */
    static List<Object[]> productRows() {
        // Each row comes from the visible labels of one list panel: the first two give name and
        // description, the manual is the first label whose user data is a String starting with
        // http, and the image flag is true when any ImageView has an image. orElseThrow fails the
        // test for a row with no manual link.
        return fx(() -> {
            List<Object[]> rows = new ArrayList<>();
            for (int i = 0; i < main._clvsupportedproducts._getsize(); i++) {
                List<Node> ns = nodes((Node) main._clvsupportedproducts._getpanel(i).getObject(), new ArrayList<>());
                List<Label> ls = ns.stream().filter(n -> n instanceof Label && n.isVisible()).map(n -> (Label) n).collect(Collectors.toList());
                Label manual = ls.stream().filter(l -> l.getUserData() instanceof String && ((String) l.getUserData()).startsWith("http")).findFirst().orElseThrow();
                rows.add(new Object[] {ls.get(0).getText(), ls.get(1).getText(), manual,
                        ns.stream().anyMatch(n -> n instanceof ImageView && ((ImageView) n).getImage() != null)});
            }
            return rows;
        });
    }

    @Test
    void supportedProductsListEveryDeviceInTheCurrentLanguageAndOpenTheManual() throws Exception {
        String json = new String(getClass().getResourceAsStream("/Files/devices.json").readAllBytes(), StandardCharsets.UTF_8);
        // Names are collected in file order and upper-cased, so the dialog must list every device
        // in that order in capitals.
        Matcher m = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
        List<String> names = new ArrayList<>();
        while (m.find()) names.add(m.group(1).toUpperCase());
        clickMenu("LISTSUPPORTED", null);
        waitUntil(() -> fx(main._supportedproductsdialog::_getvisible), 10000);
        List<Object[]> rows = productRows();
        assertEquals(names, rows.stream().map(r -> r[0]).collect(Collectors.toList()));
        assertEquals("Demo temperature controller with one input, two setpoints and one alarm", rows.get(0)[1]);
        assertTrue(rows.stream().allMatch(r -> (Boolean) r[3]), "every row shows its picture");
        fxRun(() -> click((Label) rows.get(0)[2]));
        // JFX.lastDocument holds the link the click opened, here the English manual.
        assertEquals("https://www.vendor.example/en/demo/manual.pdf", JFX.lastDocument);
        press(main._supportedproductsdialog, "Ok");
        waitUntil(() -> !fx(main._supportedproductsdialog::_getvisible), 5000);

        // Italian texts and links; an entry without an Italian text shows the English one
        Map desc = ((main._mbdescriptor) main._mbdescriptors.Get(1)).product_description;
        // The second descriptor's Italian description is removed so its row must fall back to
        // English; the finally block puts it back because the descriptors are shared by every test
        // in this JVM.
        Object it = fx(() -> desc.Remove("it"));
        try {
            clickMenu("language_changed", "Italiano");
            clickMenu("LISTSUPPORTED", null);
            waitUntil(() -> fx(main._supportedproductsdialog::_getvisible), 10000);
            List<Object[]> itRows = productRows();
            assertEquals("Regolatore di temperatura dimostrativo con un ingresso, due setpoint e un allarme", itRows.get(0)[1]);
            assertEquals(desc.Get("en"), itRows.get(1)[1]);
            fxRun(() -> click((Label) itRows.get(0)[2]));
            assertEquals("https://www.vendor.example/it/demo/manuale.pdf", JFX.lastDocument);
            press(main._supportedproductsdialog, "Ok");
        } finally {
            fxRun(() -> desc.Put("it", it));
        }
    }

    @Test
    void developerButtonsEncryptTheSourceDescriptorsAndSayHello() throws Exception {
        // Paths are relative to the Objects working directory, so the tree is made one level up
        // and removed in the last finally block.
        Path root = Path.of("../Zalvorix"), src = root.resolve("source_xml"), out = root.resolve("crypted_xml");
        Files.createDirectories(src);
        Files.createDirectories(out);
        try {
            byte[] xml = Files.readAllBytes(Path.of("../files/cryptedxmls/pixsysconfig_id12_0_demo.xml"));
            Files.write(src.resolve("pixsysconfig_id12_0_demo.xml"), xml);
            // A non-XML file and a stale encrypted file check that Crypt skips the one and clears
            // the other, leaving exactly one output file.
            Files.writeString(src.resolve("notes.txt"), "not a descriptor");
            Files.writeString(out.resolve("pixsysconfig_old.xmlnot"), "stale");
            // the Crypt button of Layout1 (main keeps no field for it)
            fxRun(() -> nodes(main._mainform.getRootPane().getObject(), new ArrayList<>()).stream()
                    .filter(n -> n instanceof Button && "Crypt".equals(((Button) n).getText())).map(n -> (Button) n).findFirst().orElseThrow().fire());
            Path enc = out.resolve("pixsysconfig_id12_0_demo.xmlnot");
            waitUntil(() -> Files.exists(enc) && !Files.exists(out.resolve("pixsysconfig_old.xmlnot")), 10000);
            try (Stream<Path> l = Files.list(out)) { assertEquals(1, l.count()); }
            byte[] data = Files.readAllBytes(enc);
            // salt + IV + AES blocks of the padded descriptor; none of its text is readable
            assertEquals(32 + (xml.length / 16 + 1) * 16, data.length);
            // ISO-8859-1 maps each byte to one character, so this is a plain byte search for the
            // XML header.
            assertFalse(new String(data, StandardCharsets.ISO_8859_1).contains("<?xml"));
            // reading it back is refused: logged, and "" returned
            assertEquals("", fx(() -> crypt._decryptfile(enc.getFileName().toString(), out.toString())));

            // System.out is swapped for a buffer to catch the button's print and restored in
            // finally even if the click throws.
            PrintStream old = System.out;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setOut(new PrintStream(log, true, StandardCharsets.UTF_8));
            try { fxRun(() -> main._btntestaryt.getObject().fire()); } finally { System.setOut(old); }
            assertTrue(log.toString(StandardCharsets.UTF_8).contains("ciao"), log.toString(StandardCharsets.UTF_8));
            // The button must leave the language at it, though the test began in English.
            assertEquals("it", loc._currentlangacronym);
        } finally {
            // Reverse path order deletes files before the directories that hold them.
            try (Stream<Path> w = Files.walk(root)) { w.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
        }
    }
}
