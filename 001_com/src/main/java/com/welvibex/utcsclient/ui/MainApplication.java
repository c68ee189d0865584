/*
 * Boots the client and owns its single main frame. On the launching thread, the constructor checks
 * the JVM version, loads the setup and version properties, configures logging, sets the brand and
 * the locale, records a pending login host and prints a banner. It then runs run() on the Swing
 * event thread and waits for it; run applies the look and feel and calls the abstract init.
 * initFrame takes a frame, sizes and places it from brand preferences, and binds F11 to
 * fullscreen. saveWindowState writes the size, position, maximized and fullscreen flags back to
 * those preferences.
 */
package com.welvibex.utcsclient.ui;

import com.welvibex.utcsclient.dialog.LoginDialog;
import com.welvibex.utcsclient.logging.LogManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public abstract class MainApplication implements Runnable {

    private static final String VERSION_PROPERTIES = "version.properties";
    private static final String SETUP_PROPERTIES = "config/setup.properties";
    /**
     * Set in the constructor before init runs, so code inside init can already reach the
     * application through getInstance; it holds the most recently constructed instance.
     */
    private static MainApplication instance;
    /**
     * Created by a field initializer, before the constructor body runs; it reads frame only when
     * it is toggled.
     */
    private final FullscreenToggle fullscreenToggle = new FullscreenToggle(this);
    private final Properties properties;
    /**
     * Package-private so FullscreenToggle can reach it. It stays null until initFrame runs, so
     * exit and saveWindowState depend on initFrame having been called.
     */
    JFrame frame;
    
    
    public static MainApplication getInstance() {
        return instance;
    }
    
    public Properties getProperties() {
        return properties;
    }
    
    public String getVersionString() {
        return AppVersion.getInstance().getVersion();
    }

    /**
     * Saves the window state and terminates the application.
     */
    public void exit() {
        // State is saved while the frame is still showing, because saveWindowState reads the
        // frame's location on screen.
        saveWindowState();
        frame.setVisible(false);
        frame.dispose();
        System.exit(0);
    }
    
    /**
     * Save the state of the window so we can restore it at the same position and size at
     * startup.
     */
    void saveWindowState() {
        ResourceManager res = ResourceManager.getInstance();
        // In fullscreen only the two flags are written. The stored width, height, x and y keep
        // describing the windowed frame, which initFrame restores before switching to fullscreen
        // again.
        if (!fullscreenToggle.isFullscreen()) {
            res.getBrandPrefs().putBoolean("fullscreen", false);
            // While maximized, size and position are not overwritten, so the normal bounds from an
            // earlier save are used on the next unmaximized start.
            if ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) > 0) {
                res.getBrandPrefs().putBoolean("maximized", true);
            }
            else {
                res.getBrandPrefs().putBoolean("maximized", false);
                Dimension size = frame.getSize();
                res.getBrandPrefs().putInt("height", size.height);
                res.getBrandPrefs().putInt("width", size.width);

                Point loc = frame.getLocationOnScreen();
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                Dimension screen = toolkit.getScreenSize();
                // A location outside the primary screen size, such as x = -1200 on a monitor to
                // its left, is not stored. The previous x and y are used on the next start, or the
                // frame is centered if none were ever stored.
                if ((loc.x >= 0 && loc.x <= screen.width) && (loc.y >= 0 && loc.y <= screen.height)) {
                    res.getBrandPrefs().putInt("x", loc.x);
                    res.getBrandPrefs().putInt("y", loc.y);
                }
            }
        }
        else {
            res.getBrandPrefs().putBoolean("fullscreen", true);
            res.getBrandPrefs().putBoolean("maximized", false);
        }
    }
    
    protected MainApplication(String appName, String iconName, String defaultLanguage,
                              String defaultCountry, String connectToHost) {
        // Do not start the application for versions of Java older than 1.5
        checkJavaVersion();
        
        // Assigned first, before any step that might call getInstance.
        instance = this;
        
        // Load setup properties
        properties = ResourceManager.getInstance().loadProperties(SETUP_PROPERTIES);

        // Load version.properties
        AppVersion.getInstance().loadResource(VERSION_PROPERTIES);
        
        // Configure logging
        LogManager.getInstance().configure(properties);
        
        // Set the brand
        ResourceManager.getInstance().setBrand(appName, iconName);

        // Get the locale from the Preferences, falling back to the defaults
        String language, country;
        // Preferences are read per brand, so setBrand has to come first. A saved language and
        // country override the defaults passed in.
        language = ResourceManager.getInstance().getBrandPrefs().get("language", defaultLanguage);
        country = ResourceManager.getInstance().getBrandPrefs().get("country", defaultCountry);
        try {
            ResourceManager.getInstance().setLocale(language, country);
        } catch (MissingResourceException e) {
            // If the saved locale has no resources, the defaults are used instead. A
            // MissingResourceException raised by the defaults themselves leaves the constructor.
            ResourceManager.getInstance().setLocale(defaultLanguage, defaultCountry);
        }

        // Cleared first, so a pending host remains only when connectToHost is a well-formed URL.
        LoginDialog.clearPendingHost();
        if (connectToHost != null && !connectToHost.trim().equals(""))
        {
            try {
                URL url = new URL(connectToHost);
                int port = url.getPort();
                if (port == -1)
                    port = 443;
                LoginDialog.setPendingHost(url.getHost(), port);
            } catch (MalformedURLException e) {
                // An invalid host URL is ignored
            }
        }
        
        // Show startup message
        String appname = ResourceManager.getInstance().getText("atext.appname");
        String copyright = ResourceManager.getInstance().getText("text.copyright");
        String message = "------------------------------------------------------------------------------\n"
                + "  " + appname + "          Version " + getVersionString() + "\n"
                + "  " + copyright + "\n"
                + "  Locale: " + ResourceManager.getInstance().getLocale() + "  Host: " + connectToHost + "\n"
                + "------------------------------------------------------------------------------\n";
        System.out.println(message);
        
        // Build the UI form on the EDT thread
        try {
            // A failure in init, or an interrupt while waiting, is thrown on out of the constructor.
            SwingUtilities.invokeAndWait(this);
        } catch (InvocationTargetException e) {
            // The init failure is unwrapped, so callers see the original RuntimeException or
            // Error; a checked cause is wrapped in a RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is restored
            // before construction is aborted.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    private void checkJavaVersion()
    {
        // Check Java Virtual Machine version meets minimum requirements
        String javaVersion = System.getProperty("java.version");
        // Parses the first two dot-separated numbers. "1.4.2_19" gives 1 and 4, which is rejected;
        // "1.8.0_292" gives 1 and 8, which is accepted; "17.0.2" gives 17, which is accepted. A
        // version string with fewer than two dots skips the check entirely.
        if (javaVersion != null) {
            int dotPos = javaVersion.indexOf('.');   
            if (dotPos > 0) {
                int secondDotPos = javaVersion.indexOf('.', dotPos + 1);   
                if (secondDotPos > 0) {
                    Integer majorVersion = Integer.parseInt(javaVersion.substring(0, dotPos));
                    Integer minorVersion = Integer.parseInt(javaVersion.substring(dotPos + 1, secondDotPos));
                    
                    boolean supported = false;
                    if (majorVersion > 1) supported = true;
                    if (majorVersion == 1 && minorVersion >= 5) supported = true;

                    if (!supported) {
                        JLabel label = new JLabel("<html>Incompatible Java Virtual Machine version:<br><br>"
                                                + "Should be at least <b>1.5</b> (5.0).<br>"
                                                + "Check <a href=\"http://java.sun.com\">http://java.sun.com/</a> for new version.</html>");
                        label.setFont(new Font("SansSerif", Font.PLAIN, 12));
                        
                        JOptionPane.showMessageDialog(null, label, "Unsupported Java VM version",
                                                      JOptionPane.ERROR_MESSAGE);
                         // Exits before the instance, properties or brand are set.
                         System.exit(1);
                    }
                }
            }
        }
    }
    
    public void run() {
        // Runs on the event thread through invokeAndWait in the constructor. The look and feel is
        // applied before init builds any components, so they pick it up.
        LookAndFeelManager.getInstance().reapply();
        init(properties);
    }
    
    protected abstract void init(Properties props);
    
    /**
     * Size is set before location because getWindowLocation centers the frame using its current
     * size.
     */
    protected void initFrame(JFrame frame) {
        this.frame = frame;

        // Register the fullscreen keyboard action
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0);
        this.frame.getRootPane().registerKeyboardAction(fullscreenToggle, key, JComponent.WHEN_IN_FOCUSED_WINDOW);

        this.frame.setSize(getWindowSize());
        this.frame.setLocation(getWindowLocation());
        if (readMaximizedPref()) {
            this.frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
        // The frame is shown before the fullscreen switch, because setFullscreen reads the frame's
        // location on screen.
        this.frame.setVisible(true);

        // Go to fullscreen if last state saved
        if (readFullscreenPref()) {
            // setFullscreen records the restored windowed bounds as the ones to return to, then
            // saves the window state again.
            fullscreenToggle.setFullscreen(true);
        }
    }

    private boolean readFullscreenPref() {
        ResourceManager res = ResourceManager.getInstance();
        return res.getBrandPrefs().getBoolean("fullscreen", false);
    }
    
    private boolean readMaximizedPref() {
        ResourceManager res = ResourceManager.getInstance();
        return res.getBrandPrefs().getBoolean("maximized", false);
    }
    
    /**
     * The part of the screen the application has: the size initFrame gives its window (the stored
     * size, or the screen's size divided by 1.1). Frames call it while they are built, before
     * initFrame.
     */
    public Dimension getScreenSize() {
        return getWindowSize();
    }

    public Dimension getWindowSize() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screen = toolkit.getScreenSize();
        // Stored values win. Without them the screen is divided by 1.1 and truncated, so a
        // 1920x1080 screen gives 1745x981.
        int width = ResourceManager.getInstance().getBrandPrefs().getInt("width", (int) (screen.getWidth() / 1.1));
        int height = ResourceManager.getInstance().getBrandPrefs().getInt("height", (int) (screen.getHeight() / 1.1));
        return new Dimension(width, height);
    }

    private Point getWindowLocation() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screen = toolkit.getScreenSize();
        
        int xPos, yPos;
        xPos = ResourceManager.getInstance().getBrandPrefs().getInt("x", -1);
        yPos = ResourceManager.getInstance().getBrandPrefs().getInt("y", -1);
        // The frame is centered only when either coordinate was never stored. getSize returns a
        // new Dimension, so clamping it to the screen keeps the offsets non-negative without
        // resizing the frame; a 1745x981 frame on a 1920x1080 screen goes to (87, 49).
        if (xPos == -1 || yPos == -1) {
            // Center
            Dimension size = frame.getSize();
            if (size.height > screen.height) size.height = screen.height;
            if (size.width > screen.width) size.width = screen.width;
            xPos = (screen.width - size.width) / 2;
            yPos = (screen.height - size.height) / 2;
        }
        
        return new Point(xPos, yPos);
    }
    
}
