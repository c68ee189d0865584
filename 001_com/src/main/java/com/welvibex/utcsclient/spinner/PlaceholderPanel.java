/*
 * Stands in as a ValuePanel that edits nothing: it shows fixed text, ignores attached resources
 * and submit, and its init step is empty.
 */
package com.welvibex.utcsclient.spinner;

import com.welvibex.utcsclient.scene.SceneResource;

/**
 * PlaceholderPanel is just a placeholder widget which should be implemented if it is needed.
 */
public class PlaceholderPanel extends ValuePanel {

    public PlaceholderPanel()

    {
        try
        {
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public String getValueText() {
        // Every state yields the same fixed text from getPlaceholderText.
        return getPlaceholderText();
    }

    public String getPlaceholderText() {
        return "To be implemented...";
    }

    @Override
    public void submit(boolean trace, boolean update)

    {
    }

    @Override
    public void attach(SceneResource resource) {
    }

    @Override
    public void detach(SceneResource resource) {

    }

    @Override
    public void refresh(SceneResource resource) {
    }

    private void init() {
    }

}
