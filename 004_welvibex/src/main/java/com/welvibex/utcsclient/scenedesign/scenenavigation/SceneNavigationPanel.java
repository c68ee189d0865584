/*
 * Builds the scene tree of the design view from a project and gives its nodes context menus.
 * loadProject clears the tree and points the two shared models at the project. It then creates the
 * group nodes, each with an add-scene menu, adds one node per scene with remove and properties
 * items, and rebuilds the tree. The menu actions change the project through the shared models,
 * then call loadProject or rebuildTree so the tree shows the change. The models are reused by
 * every action, so each action sets the scene it edits before handing the model to the app
 * controller.
 */
package com.welvibex.utcsclient.scenedesign.scenenavigation;

import com.welvibex.utcsclient.form.Dialogs;
import com.welvibex.utcsclient.scene.SceneKind;
import com.welvibex.utcsclient.scenedesign.form.AppController;
import com.welvibex.utcsclient.scenedesign.form.SceneFormModel;
import com.welvibex.utcsclient.scenedesign.form.SceneModel;
import com.welvibex.utcsclient.scenedesign.scene.SceneController;
import com.welvibex.utcsclient.scenenavigation.GroupNode;
import com.welvibex.utcsclient.scenenavigation.NavigationPanel;
import com.welvibex.utcsclient.sceneproject.ContentElement;
import com.welvibex.utcsclient.sceneproject.ImageCollection;
import com.welvibex.utcsclient.sceneproject.Project;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneproject.SceneElement;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.utility.PictureLoader;
import com.welvibex.utcsif.domain.FileContent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class SceneNavigationPanel extends NavigationPanel
{
    private static final boolean DEBUG_ENABLED = false;
	
	/**
	 * Model for editing the properties of an existing scene; every properties item shares it.
	 */
	private SceneModel sceneModel;
	/**
	 * Model for the form that creates a new scene; every add item shares it.
	 */
	private SceneFormModel sceneFormModel;

	public SceneNavigationPanel(SceneController sceneController)
	{
		super(sceneController);
		
		this.sceneModel = new SceneModel(AppController.getInstance());
		this.sceneFormModel = new SceneFormModel(AppController.getInstance());
	}
	
	
	/**
	 * Each call returns a separate menu whose add action creates a scene of the given kind in the
	 * given project.
	 */
	private JPopupMenu createScenePopupMenu(final Project project, final SceneKind sceneKind)
	{
		// Menu contextuel
		JPopupMenu sceneNavigationNodeContextMenu = new JPopupMenu();
		
		// Option 1 : ajouter une scene
		JMenuItem addSceneMenuItem = new JMenuItem(Messages.getInstance().getText("text.scene_design_navigation_panel.popup_menu.add_scene"));
		addSceneMenuItem.setIcon(Messages.getInstance().getIcon("icon_reboot.gif"));
		sceneNavigationNodeContextMenu.add(addSceneMenuItem);
		
		addSceneMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
       			// The scene takes its name from the image collection below, not from this empty
       			// string.
       			Scene scene = new Scene("");
       			
	       		// Creer un nouveau jeu d'images et ajouter l'image par defaut
       			ImageCollection imageCollection = new ImageCollection("default");
       			// The new collection holds one default picture under the key file, so the scene
       			// has an image before the user picks one.
       			imageCollection.putImage("file", new FileContent(Messages.getInstance().getBytes("default_scene.gif"), "default_scene.gif"));
       			
	       		// Ajout du jeu d'images au projet en cours et au PictureLoader
       			project.putImageCollection(imageCollection.getName(), imageCollection);
	       		// The collection is registered in both the project and the picture loader.
	       		PictureLoader.getInstance().addImageCollection(imageCollection);
	       		
	       		scene.setName(imageCollection.getName());
	       		scene.setKind(sceneKind);
	       		
	       		// Editer la nouvelle scene
       			sceneFormModel.setScene(scene);
       			AppController.getInstance().setSceneFormModel(sceneFormModel);

       			// Only a confirmed form adds the scene; the kind is set on whatever scene the form
       			// now holds.
       			if (sceneFormModel.isConfirmed())
       			{
       				sceneFormModel.getScene().setKind(sceneKind);
       				// After adding, the whole tree is reloaded and the new scene is selected in
       				// the scene view.
       				project.addScene(sceneFormModel.getScene());
       	       		
       	       		// Reconstruire l'arbre
       				loadProject(project);
       				
       				// Selectionner automatiquement la scene qui vient d'etre creee
       				sceneView.setProject(sceneFormModel.getScene());
        		}
			}
		});		
		
		return sceneNavigationNodeContextMenu;
	}
	
	protected void initViews(JPopupMenu sceneViewContextMenu, JPopupMenu mobileViewContextMenu, JPopupMenu offlineContextMenu)
	{
		// Two group nodes are created, for the scene view and the mobile view, each with its own
		// add-scene menu and kind.
		sceneViewNode = new GroupNode("text.scenetree.sceneview", "text.scenetree.sceneviewtip", "icon_treeview_scenes.png", sceneViewContextMenu, Scene.SCENE_VIEW);
		firstGroupNode = new GroupNode("text.scenetree.mobileview", "text.scenetree.mobileviewtip", "icon_treeview_scenes.png", mobileViewContextMenu, Scene.MOBILE_VIEW);
	}
	
	
	/**
	 * Charger le projet
	 */
	public void loadProject(final Project project)
	{
		// The tree is emptied first, so reloading after an edit doesn't duplicate nodes.
		clearTree();
		
		// Donnees du projet
		sceneModel.setProject(project);
		// Both shared models are pointed at the project before any menu can use them.
		sceneFormModel.setProject(project);
		
		initViews(
			createScenePopupMenu(project, Scene.SCENE_VIEW),
			createScenePopupMenu(project, Scene.MOBILE_VIEW),
			createScenePopupMenu(project, Scene.OFFLINE)
		);
		
		// Each scene gets its own menu, and the listeners capture this load's scene and scenes
		// array, which is why every change reloads or rebuilds.
		final Scene[] scenes = project.getScenes();
		for (int i = 0; i < scenes.length; i++)
		{
			final Scene scene = scenes[i];
			
			// Menu contextuel
	        final JPopupMenu sceneNavigationNodeContextMenu = new JPopupMenu();
	        
			// Option 1: retirer une scene
	        JMenuItem removeSceneMenuItem = new JMenuItem(Messages.getInstance().getText("text.scene_design_navigation_panel.popup_menu.remove_scene"));
			removeSceneMenuItem.setIcon(Messages.getInstance().getIcon("icon_reboot.gif"));
	                
			sceneNavigationNodeContextMenu.add(removeSceneMenuItem);
	        
	        removeSceneMenuItem.addActionListener(new ActionListener()
	        {
	            public void actionPerformed(ActionEvent e)
	            {
	            	// Confirmer la suppression de la scene
	            	int confirmation = Dialogs.showDialog(AppController.getInstance(),
	            		"text.scene_design_navigation_panel.remove_scene_dialog.title",
	            		"text.scene_design_navigation_panel.remove_scene_dialog.message",
	            		new String[]
	            		{
	            			scene.getName()
	            		});
	            	
	            	// Only a dialog result of 0 removes the scene; any other answer leaves the
	            	// project as it is.
	            	if (confirmation == 0)
	            	{
	                	// Retirer la scene
	            		Project project = AppController.getInstance().getProject();
	            		// The scene is removed from the controller's current project, and the tree
	            		// is then reloaded from it so the node and its menu disappear.
	            		project.removeScene(scene);
	       	                
	                    // Charger le projet
	                    loadProject(project);
	            	}
	            }
	        });
	        
			// Option 2: proprietes de la scene
	        sceneNavigationNodeContextMenu.addSeparator();
	        
			JMenuItem propertiesMenuItem = new JMenuItem(Messages.getInstance().getText("text.scene_design_navigation_panel.popup_menu.properties"));
			propertiesMenuItem.setIcon(Messages.getInstance().getIcon("icon_settings.gif"));
	        
			sceneNavigationNodeContextMenu.add(propertiesMenuItem);

	        propertiesMenuItem.addActionListener(new ActionListener()
	        {
	            public void actionPerformed(ActionEvent e)
	            {
	            	// The name is saved before editing so a rename can be detected.
	            	String oldSceneName = scene.getName();
	            	
	            	sceneModel.setScene(scene);
		            AppController.getInstance().setSceneModel(sceneModel);
		            // Nothing changes unless the edit is confirmed.
		            if (sceneModel.isConfirmed())
		            {
		            	String newSceneName = scene.getName();
		            	
		            	// Si le nom de la scene a ete change
		            	if (!oldSceneName.equals(newSceneName))
		            	{
		            		// Corriger les actions
		            		for (Scene scene : scenes)
		            		{
		            			// After a rename, every content element whose content equals the
		            			// old name is pointed at the new one. For example, content Hall
		            			// becomes Kitchen when Hall is renamed Kitchen. Only scenes in the
		            			// array from the last load are scanned.
		            			for (SceneElement sceneElement : scene.getElements())
		            			{
		               				if (sceneElement instanceof ContentElement)
		            				{
		            					ContentElement contentElement = (ContentElement) sceneElement;
		            					if (contentElement.getContent().equals(oldSceneName))
		            					{
		            						contentElement.setContent(newSceneName);
		            					}
		            				}
		            			}
		            		}
		            	}
		            	
		            	// Reconstruire l'arbre
		            	rebuildTree();
		            	
		            	// Mettre a jour la scene
		            	((SceneController) sceneView).updateScene(scene);
		            }
	            }
	        });
	        
	        addScene(scene, sceneNavigationNodeContextMenu);
		}
		
		// A single rebuild after all scenes are added displays the new nodes.
		rebuildTree();
	}
}
