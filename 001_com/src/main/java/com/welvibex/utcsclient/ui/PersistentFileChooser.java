package com.welvibex.utcsclient.ui;

import com.welvibex.utcsclient.AppTheme;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Extended JFileChooser that saves the selected file path in the brand preferences under the supplied key.
 */
public final class PersistentFileChooser extends JFileChooser {
    private final String settingsKey;

    /**
     * Constructor
     * @param key the key to store the selected file path under in the brand preferences.
     */
    public PersistentFileChooser(String key) {
        // A null key turns off storage on some paths only: getLastFile checks for it, but the
        // dialog and setSelectedFile methods pass it straight to the preferences.
        setFont(AppTheme.BASE_FONT);
        this.settingsKey = key;
    }

    /**
     * @return the last file selected, or null if none was stored or the key is null.
     */
    public File getLastFile() {
        // Abort check for default key (null)
        if (settingsKey == null) {
            return null;
        }

        // Get the last saved file as default
        String lastPath = ResourceManager.getInstance().getBrandPrefs().get(settingsKey, null);
        File lfile = null;
        if (lastPath != null) {
            lfile = new File(lastPath);
        }
        return lfile;
    }

    public int showOpenDialog(Component p) {
        // Get the last saved file as default
        String currentDirPath = ResourceManager.getInstance().getBrandPrefs().get(settingsKey, null);
        if (currentDirPath != null) {
            // The stored value is a file path, which is used here as the current directory.
            super.setCurrentDirectory(new File(currentDirPath));
        }
        // Approving the dialog stores the chosen path, so it becomes the start point next time.
        // Cancelling leaves the stored value unchanged.
        int retval = super.showOpenDialog(p);
        
        if (retval == JFileChooser.APPROVE_OPTION) {
            // Save the selected file name
            File selFile = super.getSelectedFile();
            // Store the value
            ResourceManager.getInstance().getBrandPrefs().put(settingsKey, selFile.getAbsolutePath());            
        }        
        
        return retval;
    }

    public void setSelectedFile(File file) {
        // Every non-null selection is stored at once, including ones made in code, so a
        // programmatic selection also changes what the next dialog opens on.
        super.setSelectedFile(file);
        if (file != null) {
            // Store the value
            ResourceManager.getInstance().getBrandPrefs().put(settingsKey, file.getAbsolutePath());
        }
    }

    public int showSaveDialog(Component p) {
        // Get the last saved file as default
        String currentDirPath = ResourceManager.getInstance().getBrandPrefs().get(settingsKey, null);
        if (currentDirPath != null) {
            super.setCurrentDirectory(new File(currentDirPath));
        }
        int retval = super.showSaveDialog(p);
        
        if (retval == JFileChooser.APPROVE_OPTION) {
            // Save the selected file name
            File selFile = super.getSelectedFile();
            // Store the value
            ResourceManager.getInstance().getBrandPrefs().put(settingsKey, selFile.getAbsolutePath());            
        }        
        
        return retval;
    }
}
