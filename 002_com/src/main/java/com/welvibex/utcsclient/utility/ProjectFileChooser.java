package com.welvibex.utcsclient.utility;

import com.welvibex.utcsclient.Theme;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * A JFileChooser which persists the last chosen file from the user.
 */
public final class ProjectFileChooser extends JFileChooser {
	
	/**
	 * Unique identifier for this user preference.
	 */
	private final String preferenceKey;
	
	/**
	 * Create a ProjectFileChooser which persists the most recently chosen file
	 * under the specified preference identifier.
	 * 
	 * @param preferenceKey
	 */
	public ProjectFileChooser(String preferenceKey) {
		super();
		// The chooser uses the menu item font rather than a look-and-feel default.
		super.setFont(Theme.MENU_ITEM_FONT);
		this.preferenceKey = preferenceKey;
	}
	
	
	
	/**
	 * Retrieve the most recently chosen (remembered) file via this dialog.
	 */
	public File getRememberedFile() {
		// Without a key nothing is remembered, so callers get null and no preference is read.
		if (preferenceKey == null) {
			return(null);
		}
		String path = Messages.getInstance().getPreferences().get(preferenceKey, null);
		return(path != null ? new File(path) : null);
	}
	
	

	/**
	 * Override showOpenDialog to read/store the remember preference for this
	 * file chooser.
	 */
	public int showOpenDialog(Component parent) {
		// The stored path is the last chosen file. JFileChooser uses a non-directory's parent as
		// the current directory, so the dialog opens where that file lies.
		String path = Messages.getInstance().getPreferences().get(preferenceKey, null);
		if (path != null) {
			super.setCurrentDirectory(new File(path));
		}
		int result = super.showOpenDialog(parent);
		// Only an approved choice is stored. Cancelling leaves the previous preference in place.
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = super.getSelectedFile();
			Messages.getInstance().getPreferences().put(preferenceKey, file.getAbsolutePath());
		}
		return(result);
	}
	
	/**
	 * Override setSelectedFile to remember the selected file.
	 */
	public void setSelectedFile(File file) {
		super.setSelectedFile(file);
		// Clearing the selection with null keeps the stored path.
		if (file != null) {
			Messages.getInstance().getPreferences().put(preferenceKey, file.getAbsolutePath());
		}
	}
	
	
	/**
	 * Override showSaveDialog to read/store the remember preference for this
	 * file chooser.
	 */
	public int showSaveDialog(Component parent) {
		// This works the same way as showOpenDialog: the dialog opens at the last choice, and only
		// an approved file is stored.
		String path = Messages.getInstance().getPreferences().get(preferenceKey, null);
		if (path != null) {
			super.setCurrentDirectory(new File(path));
		}
		int result = super.showSaveDialog(parent);
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = super.getSelectedFile();
			Messages.getInstance().getPreferences().put(preferenceKey, file.getAbsolutePath());
		}
		return(result);
	}
	
}
