/*
 * Links tree selection to the scene host: when a scene node is newly selected, the host switches
 * to that node's scene.
 */
package com.welvibex.utcsclient.scenenavigation;

import com.welvibex.utcsclient.scene.SceneHost;
import com.welvibex.utcsclient.sceneproject.Scene;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Listener for tree selection.
 */
public class TreeSelectionHandler implements TreeSelectionListener {
    private final SceneHost sceneView;

    //--------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------
    public TreeSelectionHandler(SceneHost sceneView) {
        this.sceneView = sceneView;
    }

    //--------------------------------------------------------------------------
    // Method implementation of TreeSelectionListener
    //--------------------------------------------------------------------------
    public void valueChanged(TreeSelectionEvent e) {
        
        final TreePath treePath = e.getPath();
        final Object lastPathComponent =
            treePath.getLastPathComponent();
        // Group nodes and any other node types are ignored.
        if (lastPathComponent instanceof SceneNode) {
            SceneNode selectedNode = (SceneNode)treePath.getLastPathComponent();
            selectedNode.onSelectionChanged(e);
            
            Scene scene = selectedNode.getScene();
            // isAddedPath skips deselection events. The identity check skips setProject when the
            // host already shows this scene, for example when NavigationPanel.selectScene selected
            // the node because the host changed.
            if(   e.isAddedPath() && scene != null 
               && sceneView.getProject() != scene)
                sceneView.setProject(scene);
        }
        
        // Otherwise it is just a group node, get out.
    }
}
