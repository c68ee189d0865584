/*
 * Handles a row action from a scene table by opening a nested dimming dialog for that row's
 * resource. The resource is fetched or created through the shared cache. For the lifetime of the
 * dialog it is bound to a fresh SceneResourcePanel and to the owning ResourceEditor as listener,
 * so its updates refresh the owner's editor. After the dialog returns, both bindings are removed
 * and the owner's table is repainted.
 */
package com.welvibex.utcsclient.sceneview.element.action;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.scene.SceneResource;
import com.welvibex.utcsclient.scene.SceneResourceCache;
import com.welvibex.utcsclient.sceneview.mainframe.MainFrame;
import com.welvibex.utcsclient.sceneview.mainframe.ResourceSettingsDialog;
import com.welvibex.utcsclient.spinner.RowActionListener;
import com.welvibex.utcsclient.spinner.SceneResourcePanel;
import com.welvibex.utcsclient.spinner.ValuePanel;

class ResourceSaveListener implements RowActionListener {

    final ResourceEditor owner;

    ResourceSaveListener(ResourceEditor resourceEnumConfigurationListener) {
        owner = resourceEnumConfigurationListener;
    }

    public void onRowAction(boolean execute, ResourceId resourceId, String sceneCaption) {
        ValuePanel sceneDimmingPanel = new SceneResourcePanel();
        ResourceSettingsDialog dialog = new ResourceSettingsDialog(MainFrame.getInstance(), sceneDimmingPanel, sceneCaption);
        // The null argument is passed to getOrCreate as the cache's second parameter. The row's
        // resource id is the key.
        SceneResource resource = SceneResourceCache.getInstance().getOrCreate(resourceId, null);
        sceneDimmingPanel.attach(resource);
        resource.addListener(owner);
        MainFrame.getInstance().showDialog(dialog);
        sceneDimmingPanel.detach(resource);
        resource.removeListener(owner);
        // Repaints only after unbinding, so the table reflects any change made in the nested
        // dialog.
        owner.editor.repaint();
    }
}
