package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.files.FileException;
import com.welvibex.controller.FileData;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.dialog.MessageDialog;
import com.welvibex.utcsclient.model.ImageSet;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ExtensionFileFilter;
import com.welvibex.utcsclient.ui.IconCache;
import com.welvibex.utcsclient.ui.PersistentFileChooser;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edit scene properties
 * 
 * 
 */

public class ScenePropertiesDialog extends BaseDialog {

    private boolean allowsEdit;
    protected Scene scene;
    protected Project project;
    PersistentFileChooser fileChooser;
    private boolean useDefault;

    protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");
    private final JButton browseButton = ComponentFactory.createButton("text.scene_properties_dialog.browse_button");
    private final JTextField nameField = ComponentFactory.createTextField(30);
    private final JTextField descField = ComponentFactory.createTextField(30);
    final JTextField imageField = ComponentFactory.createTextField(30);

    public ScenePropertiesDialog(Frame parent) {
        super(parent);

        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        try {
            buildContent();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * Sets the scene to modify. This method must be called before show() is called.
     */
    public void setScene(Scene scene) {
        this.scene = scene;

        // Only STANDARD and PANEL scenes may change image; for other types the image checks always
        // pass.
        allowsEdit = Scene.STANDARD == scene.getType() || Scene.PANEL == scene.getType();

        nameField.setText(scene.getName());
        descField.setText(scene.getDescription());
        imageField.setText(scene.getKey());

    }

    public Scene getScene() {
        return scene;
    }

    @Override
    public void show() {
        // Set accessible options on form
        browseButton.setEnabled(allowsEdit);
        imageField.setEnabled(allowsEdit);

        // Cleared on every show so a cancelled dialog never reports an earlier success.
        useDefault = false;

        submitButton.setEnabled(canSubmit() && isImageValid());

        super.show();
    }

    /**
     * Called when the submit button is pressed. Transmits the new setting to the scene
     */
    protected void applyChanges() {
        scene.setName(nameField.getText());
        scene.setDescription(descField.getText());

        // Handle image
        String imagePath = imageField.getText();

        // The literal "default" keeps the default image; any other text is treated as a file path.
        if (imagePath != null) {
            // Check if it the DEFAULT image was given
            if (imagePath.equals("default")) {
                useDefault = true;
            } else {
                try {
                    File file = new File(imagePath);
                    String name = file.getName();
                    // A path that is not a file leaves the image unchanged yet still sets
                    // useDefault, so entered text alone does not block confirmation.
                    if (file.isFile()) {
                        ImageSet s = new ImageSet(name);
                        s.putImage("file", new FileData(file));

                        // Add the new icon to our project resource
                        project.putImageSet(s.getName(), s);

                        // Update icon cache
                        IconCache.getInstance().loadEntry(s);

                        scene.setKey(s.getName());
                    }
                    // Reached only when no FileException is thrown; on error useDefault stays
                    // false but the dialog still closes.
                    useDefault = true;
                } catch (FileException e) {
                    e.printStackTrace();
                    MessageDialog.showError(MainFrame.getInstance(), "text.scenepropertiesdialog.errorsettingproperties", e);
                }
            }
        }

        dispose();
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    /**
     * Build the graphical elements necessary to display the dialog.
     *
     * @see #addContent
     */

    protected void buildContent() {

        setTitle("text.scene_properties_dialog.title");

        setHeader("text.scene_properties_dialog.desc", "icon_settings.gif");

        // Set up file chooser for image selection
        fileChooser = new PersistentFileChooser("scenebackgroundpath");

        // Only jpg, gif and png files are offered; the chooser remembers its folder under its own
        // key.
        ExtensionFileFilter filter = new ExtensionFileFilter(ResourceManager.getInstance().getText("text.scene_properties_dialog.image_files"));
        filter.addExtension("jpg");
        filter.addExtension("gif");
        filter.addExtension("png");
        fileChooser.setFileFilter(filter);

        // Add components to dialog
        FormPanel settingsPanel = new FormPanel();
        settingsPanel.setTitledBorder("gtext.settings");
        settingsPanel.addLabeledRow("text.scene_properties_dialog.scene_name", nameField);
        settingsPanel.addLabeledRow("text.scene_properties_dialog.scene_description", descField);
        settingsPanel.addLabeledRow("text.scene_properties_dialog.scene_image", imageField);
        settingsPanel.addValueRow(browseButton);
        JPanel content = new JPanel();
        content.add(settingsPanel);

        addContent(content);

        addButton(submitButton);
        addCancelButton();

        // Actions
        submitButton.addActionListener(new ScenePropertiesOkListener(this));

        // Browse for image
        browseButton.addActionListener(new BrowseImageListener(this, this));

        // Handles the state of the submit button
        ButtonEnableKeyListener buttonEnableKeyListener = new ButtonEnableKeyListener(this);

        // Both fields affect whether submit is allowed, so both re-check it on each key release.
        nameField.addKeyListener(buttonEnableKeyListener);
        imageField.addKeyListener(buttonEnableKeyListener);
    }

    /**
     * Check whether the selected image is valid to accept: either the scene's current image or an
     * existing file.
     *
     * @return true if the image is accepted, false otherwise
     */
    boolean isImageValid() {
        if (!allowsEdit) {
            // Scene types that cannot be edited need no image check.
            return true;
        }

        // Accept the scene's current image unchanged
        String currentImageName = scene.getKey();
        if (currentImageName != null && currentImageName.length() > 0) {
            // An unchanged image key is accepted although it is not a file path.
            if (currentImageName.equals(imageField.getText()))
                return true;
        }

        // Otherwise the field must name an existing file
        File imageFile = new File(imageField.getText());
        if (imageFile.isFile() && imageFile.exists()) {
            return true;
        }

        return false;
    }

    final boolean canSubmit() {
        // A null scene or an empty name always blocks submit.
        if (scene == null || nameField.getText().length() == 0) {
            return false;
        }

        // Make sure that the scene doesn't already exist if is name is being changed
        if (!scene.getName().equals(nameField.getText())) {
            try {
                Scene aScene = project.getSceneByName(nameField.getText());
                if (aScene != null) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                // Scene not found
                return true;
            }

        }

        return true;
    }

}
