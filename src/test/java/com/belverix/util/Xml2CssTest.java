/*
 * Writes a small XML key file to a temporary folder, runs Xml2Css.main on it with the xml.lang
 * property choosing the language, and compares the CSS file it writes with the expected text.
 */
package com.belverix.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Xml2CssTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearLanguage() {
        // The property is JVM-wide, so it is cleared after each test to keep it out of later tests
        // in the same JVM.
        System.clearProperty("xml.lang");
    }

    @Test
    public void keysOfTheChosenLanguageBecomeCssProperties() throws Exception {
        File xml = tmp.newFile("keys.xml");
        // Covers a key with a Danish value, a key with only an English value, a key whose only
        // value is blanks, a non-tag element, and a value that is already quoted.
        Files.write(xml.toPath(), ("<keys>"
            + "<tag name=\"button\">"
            + "<key name=\"label\"><value xml:lang=\"en\">Save</value><value xml:lang=\"da\">Gem nu</value></key>"
            + "<key name=\"hint\"><value xml:lang=\"en\">only english</value></key>"
            + "<key name=\"blank\"><value xml:lang=\"da\">  </value></key>"
            + "</tag>"
            + "<other/>"
            + "<tag name=\"menu\"><key name=\"title\"><value xml:lang=\"da\">\"Filer\"</value></key></tag>"
            + "</keys>").getBytes(StandardCharsets.UTF_8));
        File css = new File(tmp.getRoot(), "keys.css");

        System.setProperty("xml.lang", "da-DK");   // falls back to "da", then to the first value
        Xml2Css.main(new String[] { xml.getPath(), css.getPath() });

        String nl = System.lineSeparator();
        // Expected: "Gem nu" by language fallback, the English-only hint as the first value,
        // "blank: ;" with no quotes, nothing for other, and "Filer" not quoted twice; lines end
        // with the platform separator.
        assertEquals("button {" + nl
            + "  label: \"Gem nu\";" + nl
            + "  hint: \"only english\";" + nl
            + "  blank: ;" + nl
            + "}" + nl
            + "menu {" + nl
            + "  title: \"Filer\";" + nl
            + "}" + nl, new String(Files.readAllBytes(css.toPath()), StandardCharsets.UTF_8));
    }
}
