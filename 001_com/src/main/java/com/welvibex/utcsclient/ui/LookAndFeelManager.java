package com.welvibex.utcsclient.ui;

import java.awt.Component;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * A manager for Swing's Look and Feels.
 *
 * A class that manages different L&F's. Sets, gets, installs L&F's.
 */
public final class LookAndFeelManager {

    /**
     * Only some of these classes exist on a given runtime; isSupported checks that.
     */
    public static final String MAC_LAF = "com.sun.java.swing.plaf.mac.MacLookAndFeel";

    public static final String METAL_LAF = "javax.swing.plaf.metal.MetalLookAndFeel";

    public static final String MOTIF_LAF = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";

    public static final String WINDOWS_LAF = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

    public static final String KUNSTSTOFF_LAF = "com.incors.plaf.kunststoff.KunststoffLookAndFeel";

    // One single instance.
    private static LookAndFeelManager instance;

    // The default L&F
    private String lookAndFeelName = WINDOWS_LAF;

    /**
     * Returns one single instance of the LookAndFeelManager class.
     *
     * @return a LookAndFeelManager
     */
    public static LookAndFeelManager getInstance() {
        if (null == instance) {
            instance = new LookAndFeelManager();
        }
        return instance;
    }

    /**
     * Reapply the current L&F.
     */
    public void reapply() {
        // Installs the look and feel again but refreshes no existing components.
        applyLookAndFeel(lookAndFeelName, null);
    }

    /**
     * Set the L&F to the one with the supplied name, without updating any components.
     *
     * @param lookAndFeel the name of the look and feel to switch
     *                    to.
     */
    public void setLookAndFeel(final String lookAndFeel) {
        applyLookAndFeel(lookAndFeel, null);
    }

    /**
     * Current L&F is set the one with the supplied name. The component tree is updated.
     *
     * @param lookAndFeel the name of the look and feel to switch
     *                    to.
     */
    public void applyLookAndFeel(final String lookAndFeel, final Component[] rootComponents) {
        // Kept so a failed switch can restore the previous look and feel.
        final LookAndFeel old = UIManager.getLookAndFeel();
        try {
            // Set the new look and feel.
            UIManager.setLookAndFeel(lookAndFeel);
            // Set only after setLookAndFeel succeeds, so a failed switch keeps the old name.
            this.lookAndFeelName = lookAndFeel;
            // A null array means no component trees are updated.
            for (int i = 0; rootComponents != null && i < rootComponents.length; i++)
                SwingUtilities.updateComponentTreeUI(rootComponents[i]);
        }
        // If fail, set the old one.
        catch (final Exception e) {
            // Any failure, including in a component tree update, lands here; the name may already
            // be changed then.
            e.printStackTrace();
            System.out.println("Going back to old LAF...");
            try {
                // Restores the old instance; a failure to do that is only printed.
                UIManager.setLookAndFeel(old);
            } catch (final UnsupportedLookAndFeelException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns the name of the currently selected L&F.
     *
     * @return the name of the current L&F
     */
    public String getLookAndFeelName() {
        return lookAndFeelName;
    }

    /**
     * Returns true if the current L&F is the specified one.
     *
     * @param lookAndFeelName the name of the L&F to check
     * @return true if the applied L&F equals lookAndFeelName.
     */
    public boolean isCurrent(final String lookAndFeelName) {
        // Compares the recorded name, which can differ from what UIManager actually uses.
        return this.lookAndFeelName.equals(lookAndFeelName);
    }

    /**
     * Returns true if the L&F with the supplied name can be used
     * on the current system.
     *
     * @param lookAndFeelName the Look And Feels name
     * @return true if it can be used
     */
    public boolean isSupported(final String lookAndFeelName) {
        // Instantiates the class just to ask; a missing class or failed construction reports
        // false.
        try {
            final Class laf = Class.forName(lookAndFeelName);
            final LookAndFeel o = (LookAndFeel) laf.newInstance();
            return o.isSupportedLookAndFeel();
        } catch (final Exception e) {
            return false;
        }
    }

    // Private constructor due to singelton pattern
    private LookAndFeelManager() {
    }
}
