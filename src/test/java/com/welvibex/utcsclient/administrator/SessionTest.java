/*
 * Checks the session flow in the main frame: a refused password, login to the front page, a client
 * version mismatch, the front page values, log-off, the about and language dialogs, and the stored
 * split-pane divider. The program is started once for the class. Each test brings the session into
 * the state it needs with loggedIn or loggedOff and does not rely on the test before it. The
 * mismatch test replaces the client version and the default uncaught-exception handler, and
 * restores both in a finally block.
 */
package com.welvibex.utcsclient.administrator;

import static com.welvibex.utcsclient.administrator.AdminFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvibex.utcs.webservice.WSSdCardData;
import com.welvibex.utcs.webservice.WSSystemInfo;
import com.welvibex.utcsclient.dialog.AboutDialog;
import com.welvibex.utcsclient.dialog.LanguageDialog;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.AppVersion;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JSplitPane;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Log in, front page, log off, about, language and the remembered divider, run in the main frame
 * against the stand-in controller. The about and language dialogs are the programs' shared ones, so
 * they are tested here only.
 */
public class SessionTest {

    /** A job whose dialog blocks the event thread fails instead of hanging the run. */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    @BeforeClass
    public static void startProgram() throws Exception {
        start();
    }

    @Test
    public void wrongPasswordIsRefusedThenLoginOpensFrontPage() throws Exception {
        loggedOff();
        login("wrong");
        // The refusal message is expected to name the user admin, and no connection must remain
        // afterwards.
        assertTrue(answer("gtext.ok_button").contains("admin"));
        assertFalse(ConnectionManager.getInstance().isConnected());

        loggedIn();
        // the version check after login passed: no mismatch box, front page and log-off button shown
        assertEquals(text("text.navigation.system_information"), onEdt(AdminFixture::headerTitle));
        assertNotNull(button(frame, "gtext.logoff"));
    }

    @Test
    public void versionMismatchIsReportedAndEndsTheSession() throws Exception {
        loggedOff();
        String version = AppVersion.getInstance().getVersion();
        // Parsing these properties makes the client report 2.9.0, so its version no longer matches
        // the controller's.
        Properties older = new Properties();
        older.setProperty("application.version.major", "2");
        older.setProperty("application.version.minor", "9");
        older.setProperty("application.version.build", "0");
        AppVersion.getInstance().parse(older);
        List<Throwable> escaped = new CopyOnWriteArrayList<Throwable>();
        // Collects exceptions from any thread, so an error thrown after the session closes fails
        // the test instead of only being printed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> escaped.add(e));
        try {
            login("admin");
            String message = answer("gtext.ok_button");
            // The message must contain both the parsed 2.9.0 and the version read before the
            // change.
            assertTrue(message, message.contains("2.9.0") && message.contains(version));
            waitFor(() -> !ConnectionManager.getInstance().isConnected()
                    && text("gtext.disconnected").equals(headerTitle()));
            // the check ends with the closed session: nothing more is asked of it
            flush();
            // An empty list means no thread threw after the session closed.
            assertTrue(escaped.toString(), escaped.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
            // Splits the saved version on its dots into major, minor and build, then parses it
            // back so later tests see the real version.
            String[] parts = version.split("\\.");
            older.setProperty("application.version.major", parts[0]);
            older.setProperty("application.version.minor", parts[1]);
            older.setProperty("application.version.build", parts[2]);
            AppVersion.getInstance().parse(older);
        }
    }

    @Test
    public void frontPageShowsTheControllersValues() throws Exception {
        loggedIn();
        WSSystemInfo info = ConnectionManager.getInstance().getConfigurationService().getSystemInfo();
        WSSdCardData sd = ConnectionManager.getInstance().getControllerService().getSdCardInfo();
        onEdt(() -> {
            assertEquals(info.serialNumber, field(frame, "gtext.serial_number", JLabel.class).getText());
            assertEquals(info.version, field(frame, "text.systeminfo.sw_version", JLabel.class).getText());
            assertEquals(info.datalineVersion, field(frame, "text.systeminfo.dataline_version", JLabel.class).getText());
            // Sizes are shown in megabytes of 1,000,000 bytes with integer division; for example,
            // 1,999,999 free bytes show as 1.
            assertEquals(sd.getFree() / 1000000 + " / " + sd.getSize() / 1000000 + " MB",
                         field(frame, "text.systeminfo.sdCardInfo", JLabel.class).getText());
            return null;
        });
        // the clock label is filled by the one-second tick from the controller's time
        waitFor(() -> field(frame, "text.systeminfo.real_time_clock", JLabel.class).getText().length() > 0);
    }

    @Test
    public void logoffShowsTheDisconnectedPanel() throws Exception {
        loggedIn();
        click(button(frame, "gtext.logoff"));
        waitFor(() -> !ConnectionManager.getInstance().isConnected()
                && text("gtext.disconnected").equals(headerTitle()));
        assertNotNull(button(frame, "gtext.login"));
    }

    @Test
    public void aboutShowsVersionAndConnection() throws Exception {
        loggedIn();
        click(button(frame, "gtext.about"));
        AboutDialog about = showing(AboutDialog.class);
        assertNotNull(about);
        onEdt(() -> {
            assertNotNull(find(about, JLabel.class, l -> ("Version " + AppVersion.getInstance().getVersion()).equals(l.getText())));
            assertNotNull(find(about, JLabel.class, l -> text("gtext.connected").equals(l.getText())));
            // The link label must carry a mouse listener, which is how it reacts to clicks.
            JLabel link = find(about, JLabel.class, l -> l.getText().contains(text("text.wwwlink")));
            assertTrue(link.getMouseListeners().length > 0);
            // Disposed in the same event-thread task so the dialog does not stay open for later
            // tests.
            about.dispose();
            return null;
        });
    }

    @Test
    public void chosenLanguageIsStored() throws Exception {
        loggedIn();
        // Removing the stored language first means the preference checked below can only come from
        // this OK click.
        ResourceManager.getInstance().getBrandPrefs().remove("language");
        click(button(frame, "gtext.languages"));
        LanguageDialog dialog = showing(LanguageDialog.class);
        assertNotNull(dialog);
        click(button(dialog, "gtext.ok_button"));
        waitFor(() -> !dialog.isShowing());
        // The stored value must be the language code of the locale in use after OK.
        assertEquals(ResourceManager.getInstance().getLocale().getLanguage(),
                     ResourceManager.getInstance().getBrandPrefs().get("language", null));
    }

    @Test
    public void dividerPositionIsStoredForTheNextStart() throws Exception {
        start();
        onEdt(() -> {
            // The divider is moved on the event thread, and the preference is read straight after
            // with no wait, so storing it has to happen during this call.
            find(frame, JSplitPane.class, null).setDividerLocation(250);
            return null;
        });
        // MainFrame.buildUi reads this preference back at the next start
        assertEquals(250, ResourceManager.getInstance().getBrandPrefs().getInt("lastDividerLocation", 0));
    }
}
