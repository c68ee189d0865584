package com.welvibex.utcsclient.ui;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;

/**
 * This resource manager supports access to i18n language bundles, brand images, sounds
 * and preferences.
 */
public final class ResourceManager {

    // Resource manager, single instance
    private static ResourceManager instance;

    // Currently loaded locale
    private Locale locale;

    /**
     * See setBrand()
     */
    private String brand;

    /**
     * See setBrand()
     */
    private String variant = "LK";

    // Resources are loaded from here
    private ClassLoader classLoader = this.getClass().getClassLoader();

    // Currently loaded bundle
    private ResourceBundle bundle;

    // Not used
    private ResourceBundle fallbackBundle;

    private static final String BRAND_IMAGE_PATH = "images/brand/";

    private static final String NONBRAND_IMAGE_PATH = "images/nonbrand/";

    private static final String BUNDLE_PATH = "bundles/";

    private static final String SOUND_PATH = "sounds/";

    public static ResourceManager getInstance() {
        // Lazy creation is unsynchronized.
        if (null == instance)
            instance = new ResourceManager();
        return instance;
    }

    /**
     * Set the brand to use.
     * 
     * @param brand - the brand name
     * @param variant - the variant, stored in upper case
     */
    public void setBrand(final String brand, final String variant) {
        this.brand = brand;
        // Upper case so image and locale suffixes match, for example "lexel" becomes "LEXEL"; a
        // null variant throws.
        this.variant = variant.toUpperCase();
    }

    public void setLocale(final String language, final String country) {
        // Needs the brand set first, as it names the preferences node.
        getBrandPrefs().put("language", language);
        getBrandPrefs().put("country", country);
        // The variant becomes the locale variant, so bundle lookup can pick a variant-specific
        // file.
        locale = new Locale(language, country, variant);
        bundle = ResourceBundle.getBundle(BUNDLE_PATH + "all", locale);
    }

    public String getText(final String id) {
        return formatText(id, null);
    }

    public String formatText(final String id, final Object[] args) {
        String pattern;

        // With no bundle loaded (setLocale not called), the id itself is returned as text.
        if (id == null || bundle == null)
            return id;

        try {
            pattern = null;
            // "atext." keys are looked up per brand, for example "atext.title" becomes
            // "atext.title.treeview".
            if (id.startsWith("atext."))
                pattern = bundle.getString(id + "." + brand);
            else
                pattern = bundle.getString(id);
        } catch (final MissingResourceException e) {
            // A missing key yields the id, so missing translations show the key.
            return id;
        }

        final MessageFormat format = new MessageFormat(pattern);

        // A null args array leaves the placeholders unformatted.
        return format.format(args);
    }

    public ImageIcon getLocalizedImage(final String id) {
        // For "logo.png" with locale da_DK and variant LK this loads
        // "images/brand/logo_da_DK_LK.png".
        return loadImage(BRAND_IMAGE_PATH + localizedPath(id));
    }

    public ImageIcon getVariantImage(final String id) {
        // For "logo.png" and variant LK this loads "images/brand/logo_LK.png".
        return loadImage(BRAND_IMAGE_PATH + variantPath(id));
    }

    /**
     * A nonbrand image will not be affected by brand / locale / variant.
     */
    public ImageIcon getNonbrandImage(final String id) {
        return loadImage(NONBRAND_IMAGE_PATH + id);
    }

    /**
     * Same as getNonbrandImage but returns a byte array in stead of an image icon.
     */
    public byte[] getNonbrandBytes(final String id) {
        // Wrapping happens before the null check, so a missing resource fails here rather than
        // falling through to the empty array.
        final BufferedInputStream in = new BufferedInputStream(openResource(NONBRAND_IMAGE_PATH
                                                                                                + id));
        if (null != in) {
            try {
                // The stream is read to its end; it is not closed.
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1)
                    out.write(buf, 0, n);
                return out.toByteArray();
            } catch (final IOException e) {
                // Empty catch block - the fallback works ok for us
            }
        }
        // Empty array on an IO failure.
        return new byte[0];
    }

    public Properties loadProperties(final String id) {
        final Properties result = new java.util.Properties();
        try {
            // A missing resource gives empty properties; the stream is not closed.
            final InputStream in = classLoader.getResourceAsStream(id);
            if (in != null)
                result.load(in);
        } catch (final IOException e) {
            // The fallback works ok for us
        }

        return result;
    }

    public InputStream openResource(final String id) {
        return classLoader.getResourceAsStream(id);
    }

    /**
     * Query the classLoader for the specified sound.
     * 
     * @param id the name of the sound.
     * @return an inputStream for the sound
     */
    public InputStream openSound(final String id) {
        return (openResource(SOUND_PATH + id));
    }

    /**
     * User preferences node.
     */
    public Preferences getUserPrefs() {
        // Nodes are created on demand when first written.
        return Preferences.userRoot().node("dk").node("lk").node("icwclient");
    }

    /**
     * Brand specific preferences, below the user preferences.
     */
    public Preferences getBrandPrefs() {
        // With no brand set, the node name is null.
        return getUserPrefs().node(brand);
    }

    /**
     * System-wide preferences node.
     */
    public Preferences getSystemPrefs() {
        // Writing system preferences may need extra rights on some platforms.
        return Preferences.systemRoot().node("dk").node("lk").node("icwclient");
    }

    /**
     * Gets the current locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Gets the current variant
     */
    public String getVariant() {
        return variant;
    }

    /**
     * Gets the current brand
     */
    public String getBrand() {
        return brand;
    }

    public File[] listBundles() {
        final URL resource = classLoader.getResource(BUNDLE_PATH);
        // Works only when the bundles directory is a plain directory on disk, and a missing
        // resource throws here.
        final File pathFile = new File(resource.getPath());
        final File[] bundleFailes = pathFile.listFiles();
        if (bundleFailes != null)
            return bundleFailes;
        // An empty array when the path is not a listable directory.
        return new File[] {};
    }

    /**
     * Returns an icon created from the URL found by classLoader.getResource(id)
     * 
     * @param id - the image id to load
     * @return an ImageIcon, or null if the resource is not found
     */
    public ImageIcon loadImage(final String id) {
        final URL url = classLoader.getResource(id);
        if (url == null)
            return null;
        // Returns null when not found, so callers must check.
        return new ImageIcon(url);
    }

    private String localizedPath(final String id) {
        // Ids must contain a dot; without one substring(0, -1) throws.
        final int dot = id.lastIndexOf('.');
        final StringBuffer result = new StringBuffer(64);
        result.append(id.substring(0, dot));
        result.append("_");
        result.append(locale.getLanguage());
        result.append("_");
        result.append(locale.getCountry());
        result.append("_");
        result.append(variant);
        result.append(id.substring(dot));

        return result.toString();
    }

    private String variantPath(final String id) {
        // Same dot rule as localizedPath.
        final int dot = id.lastIndexOf('.');
        final StringBuffer result = new StringBuffer(64);
        result.append(id.substring(0, dot));
        result.append("_");
        result.append(variant);
        result.append(id.substring(dot));

        return result.toString();
    }

    /**
     * Private constructor due to singleton pattern.
     */
    private ResourceManager() {
        // The user can override this later - the default is the system locale
        locale = Locale.getDefault();
    }

    /**
     * Easy test.
     */
    public static void main(final String[] args) {
        // Set the brand to set the stage for preferences and whatnot.
        getInstance().setBrand("treeview", "LEXEL");

        // Set user prefs
        getInstance().getUserPrefs().put("MyName", "Jane Example");

        // Set brand prefs
        getInstance().getBrandPrefs().put("Scroller", "1000");

        // Set sytem prefs
        getInstance().getSystemPrefs().put("Installation", "OK");
    }
}
