package com.welvibex.utcsclient.utility;

import java.awt.Component;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * This singleton remembers the chosen look and feel by class name, starting with the Windows one.
 */
public final class LookAndFeelManager {

	public static final String MAC_LOOK_AND_FEEL = 
    	"com.sun.java.swing.plaf.mac.MacLookAndFeel";

	public static final String METAL_LOOK_AND_FEEL = 
		"javax.swing.plaf.metal.MetalLookAndFeel";

	public static final String MOTIF_LOOK_AND_FEEL = 
		"com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    
	public static final String WINDOWS_LOOK_AND_FEEL = 
    	"com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
			
	public static final String KUNSTSTOFF_LOOK_AND_FEEL =
    	"com.incors.plaf.kunststoff.KunststoffLookAndFeel";


	private static LookAndFeelManager instance;
	
	private String currentLookAndFeel;

	
	
	/**
	 * Access the singleton instance
	 */
	public static LookAndFeelManager getInstance() {
		if(instance == null) {
			instance = new LookAndFeelManager();
		}
		
		return(instance);
	}

	
	/**
	 * Default constructor which creates the initial LAF selection
	 */
	private LookAndFeelManager() {
		super();
		
		// Only the name is stored here. Nothing is installed until reapplyLookAndFeel or a setter
		// runs.
		this.currentLookAndFeel = WINDOWS_LOOK_AND_FEEL;
	}

	
	/**
	 * Reapply the LAF from before
	 */
	public void reapplyLookAndFeel() {
		setLookAndFeelAndUpdate(currentLookAndFeel, null);
	}

	
	/**
	 * Set the new LAF by changing system without updating any components
	 * 
	 * @param newLAF
	 */
	public void setLookAndFeel(String newLAF) {
		setLookAndFeelAndUpdate(newLAF, null);
	}
	
	
	/**
	 * Set a new LAF by changing system and update the given components
	 * (important e.g. for modal dialogs)
	 * 
	 * @param newLAF
	 * @param components
	 */
	public void setLookAndFeelAndUpdate(String newLAF, Component[] components) {
		LookAndFeel oldLaf = UIManager. getLookAndFeel();
		try {
			UIManager.setLookAndFeel(newLAF);
			// The name is recorded only after UIManager accepts the class, so a failed switch
			// keeps the previous name.
			currentLookAndFeel = newLAF;
			
			// A null component array is allowed and refreshes nothing. Windows already shown keep
			// the old UI until they are passed here.
			for(int i = 0; components != null && i < components.length; i++) {
				SwingUtilities.updateComponentTreeUI(components[i]);
			}
		} catch (Exception e) {
			// On any failure, including one while refreshing components, the previously installed
			// look and feel is reinstalled.
			e.printStackTrace();
			System.out.println("Going back to old LAF...");
			try {
				UIManager.setLookAndFeel(oldLaf);
			} catch (UnsupportedLookAndFeelException ne) {
				ne.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Accessor for the current LAF
	 */
	public String getCurrentLookAndFeel() {
		return(currentLookAndFeel);
	}
	
	
	/**
	 * Is the specified LAF the current one?
	 * 
	 * @param laf
	 */
	public boolean isCurrentLookAndFeel(String laf) {
		return(currentLookAndFeel.equals(laf));
	}
	
	
	/**
	 * Is a specified LAF supported at all by the system and JVM?
	 * 
	 * @param laf
	 */
	public boolean isSupported(String laf) {
		try {
			// The class is loaded and instantiated to ask whether it is supported, but it is not
			// installed. Any failure to load or create it counts as unsupported.
			Class lafClass = Class.forName(laf);
			LookAndFeel lafInstance =  (LookAndFeel) lafClass.newInstance();
			return(lafInstance.isSupportedLookAndFeel());
		} catch (Exception e) {
			return(false);
		}
	}
	
}
