package com.welvibex.utcsclient.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;

/**
 * Keeps information about the application version.<br><br>
 * The version information is loaded from a properties resource or file using the loadResource/loadFile functions.<br><br>
 *
 */
public final class AppVersion {
    private static final AppVersion INSTANCE = new AppVersion();
    /**
     * This formatter is unused by the code shown. SimpleDateFormat is not thread-safe.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEE MMM d hh:mm:ss z yyyy", Locale.ENGLISH);

    private String version;
    private int    major;
    private int    minor;
    private int    build;

    /**
     *
     * @return the singleton instance
     */
    public static AppVersion getInstance() {
        return INSTANCE;
    }

    /**
     * The defaults "0.0.0" and zeros stay in place until a successful parse.
     */
    public AppVersion() {
        version = "0.0.0";
        major    = 0;
        minor    = 0;
        build    = 0;
    }

    /**
     * Load the version information from a classpath resource.
     *
     * @param resourceName the classpath relative resource name.
     */
    public void loadResource(String resourceName) {
        Properties props = new Properties();

        try {
            // A missing resource is not an error. Empty properties are parsed, which leaves the
            // current values unchanged.
            InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName);

            if (is != null) {
                props.load(is);
            }

            parse(props);
        } catch (IOException ioexc) {
        }
    }

    /**
     * Load the version information from a properties file.
     *
     * @param resourceFile the file to load version from.
     */
    public void loadFile(File resourceFile) {
        FileInputStream  fis = null;

        try {
            try {
                fis = new FileInputStream(resourceFile);

                Properties props = new Properties();
                props.load(fis);

                parse(props);
            } finally {
                // The stream is closed even when loading fails. Any error, including a missing
                // file, is swallowed.
                if (fis != null) {
                    fis.close();
                }
            }
        } catch (Exception exc) {
        }
    }

    /**
     * Parse the version from the supplied Properties object.
     *
     * @param props the properties object
     */
    public void parse(Properties props) {
        String majStr   = props.getProperty("application.version.major");
        String minStr   = props.getProperty("application.version.minor");
        String buildStr = props.getProperty("application.version.build");
        // build.type is appended directly after the build number with no separator, so major 1,
        // minor 2, build 3 and type "b" give "1.2.3b".
        String release  = props.getProperty("build.type", "");

        // A missing or non-numeric part stops the parse. Fields already assigned keep their new
        // values while version keeps its old text, so major, minor and build can disagree with
        // version.
        try {
            major   = Integer.parseInt(majStr);
            minor   = Integer.parseInt(minStr);
            build = Integer.parseInt(buildStr);
            version = majStr + "." + minStr + "." + buildStr + release;
        } catch (Throwable thr) {
        }
    }

    /**
     *
     * @return the build number
     */
    public int getBuild() {
        return build;
    }

    /**
     *
     * @return the major version number
     */
    public int getMajor() {
        return major;
    }

    /**
     *
     * @return the minor version number
     */
    public int getMinor() {
        return minor;
    }

    /**
     *
     * @return the version
     */
    public String getVersion() {
        return version;
    }
}
