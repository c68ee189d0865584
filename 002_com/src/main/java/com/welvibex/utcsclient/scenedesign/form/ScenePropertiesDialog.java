/*
 * Edits a scene's name and description, and for scenes of the existing or mapped type also its
 * image. setProject and setScene must be called before show; setScene fills the fields and decides
 * whether the image can be changed, and show enables the image controls to match. Submit is
 * enabled while the name is non-empty and not used by another scene and the image path is
 * acceptable. submit writes the values, turns a chosen image file into a project resource and
 * closes the dialog. isUseDefaultImage reports whether submit handled the image path.
 */
package com.welvibex.utcsclient.scenedesign.form;

import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.sceneproject.ProjectResource;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.ExtensionFileFilter;
import com.welvibex.utcsclient.utility.ImageLoader;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.utility.ProjectFileChooser;
import com.welvibex.utcsif.domain.ImageResource;
import com.welvibex.common.utility.InputException;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for editing the name, description and image of a scene.
 * 
 */
public class ScenePropertiesDialog extends BaseDialog {

    /**
     * Scene being edited; submit writes to it directly.
     */
    protected Scene scene;
    /**
     * Project used to check name uniqueness and to store image resources.
     */
    protected SceneProject project;
    protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");
    /**
     * True for existing or mapped scenes; only these may change the image, and isImageValid
     * accepts anything otherwise.
     */
    private boolean existingScene;
    private ProjectFileChooser chooser;
    private final JButton browseButton = ComponentFactory.createButton("text.scene_properties_dialog.browse_button");
    private final JTextField nameField = ComponentFactory.createTextField(30);
    private final JTextField descriptionField = ComponentFactory.createTextField(30);
    private final JTextField imagePathField = ComponentFactory.createTextField(30);
    /**
     * Reset by show and set by submit.
     */
    private boolean useDefaultImage;

    /**
     * Creates the dialog.
     * 
     * @param parent owning frame
     */
    public ScenePropertiesDialog(Frame parent) {
        super(parent);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            initUi();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the project the scene belongs to.
     * 
     * @param project the scene project
     */
    public void setProject(SceneProject project) {
        this.project = project;
    }

    /**
     * Sets the scene to edit and fills the fields from it.
     * 
     * @param scene the scene
     */
    public void setScene(Scene scene) {
        this.scene = scene;
        // Computed once per setScene, so show must follow setScene for the image controls to
        // match.
        existingScene = Scene.EXISTING_TYPE == scene.getType() || Scene.MAPPED_TYPE == scene.getType();
        nameField.setText(scene.getName());
        descriptionField.setText(scene.getDescription());
        imagePathField.setText(scene.getImagePath());
    }

    /**
     * @return the edited scene
     */
    public Scene getScene() {
        return scene;
    }

    /**
     * Enables the fields and shows the dialog.
     */
    public void show() {
        // For other scene types the image field and browse button are disabled and the image is
        // kept.
        browseButton.setEnabled(existingScene);
        imagePathField.setEnabled(existingScene);
        useDefaultImage = false;
        // Without a scene isNameValid fails, so Submit starts disabled.
        submitButton.setEnabled(isNameValid() && isImageValid());
        super.show();
    }

    /**
     * Applies the entered values to the scene and closes the dialog.
     */
    protected void submit() {
        // Name and description are applied before the image step, so they stay set even if loading
        // the image fails.
        scene.setName(nameField.getText());
        scene.setDescription(descriptionField.getText());
        String imagePath = imagePathField.getText();
        if (imagePath != null) {
            // The literal "default" only sets the flag and leaves the scene's image path
            // untouched.
            if (imagePath.equals("default")) {
                useDefaultImage = true;
            } else {
                try {
                    File f = new File(imagePath);
                    String p = f.getName();
                    // Only an existing file is imported; an unchanged path naming a resource
                    // rather than a file skips this and still reaches the flag below.
                    if (f.isFile()) {
                        // Add the image as a project resource and point the scene to it
                        ProjectResource projectResource = new ProjectResource(p);
                        // E.g. "/images/bg.png" gives a resource named "bg.png" holding the image
                        // under the "file" key; it is stored in the project under that name and
                        // cached, and the scene then points at "bg.png".
                        projectResource.put("file", new ImageResource(f));
                        project.putResource(projectResource.getName(), projectResource);
                        ImageLoader.getInstance().cache(projectResource);
                        scene.setImagePath(projectResource.getName());
                    }
                    // Set true whether or not a file was imported; only an InputException skips
                    // it.
                    useDefaultImage = true;
                } catch (InputException e) {
                    e.printStackTrace();
                    OptionDialog.showError(MainFrame.getInstance(), "text.scenepropertiesdialog.errorsettingproperties", e);
                }
            }

        }
        // Disposes in every case, including after an error.
        dispose();
    }

    /**
     * Whether the image setting was handled on the last submit.
     * 
     * @return useDefaultImage
     */
    public boolean isUseDefaultImage() {
        return useDefaultImage;
    }

    /**
     * Builds the dialog content.
     * 
     * @throws Exception if the content cannot be built
     */
    protected void initUi() throws Exception {
        setTitle("text.scene_properties_dialog.title");
        setHeader("text.scene_properties_dialog.desc", "icon_settings.gif");
        chooser = new ProjectFileChooser("scenebackgroundpath");
        ExtensionFileFilter filter = new ExtensionFileFilter(Messages.getInstance().getMessage("text.scene_properties_dialog.image_files"));
        // The chooser lists jpg, gif and png files.
        filter.addExtension("jpg");
        filter.addExtension("gif");
        filter.addExtension("png");
        chooser.setFileFilter(filter);

        FormPanel sceneInfo = new FormPanel();
        sceneInfo.setBorderTitle("gtext.settings");
        sceneInfo.addLabeledRow("text.scene_properties_dialog.scene_name", nameField);
        sceneInfo.addLabeledRow("text.scene_properties_dialog.scene_description", descriptionField);
        sceneInfo.addLabeledRow("text.scene_properties_dialog.scene_image", imagePathField);
        sceneInfo.addRow(browseButton);

        JPanel content = new JPanel();
        content.add(sceneInfo);
        setContent(content);

        addButton(submitButton);
        addCancelButton();

        submitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                submit();
            }
        });

        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Browse fills the field with the absolute path and rechecks Submit, because
                // setText does not trigger the key listener.
                if (chooser.showOpenDialog(ScenePropertiesDialog.this) == JFileChooser.APPROVE_OPTION) {
                    String selectedPath = chooser.getSelectedFile().getAbsolutePath();
                    imagePathField.setText(selectedPath);
                    submitButton.setEnabled(isNameValid() && isImageValid());
                }
            }
        });

        // Rechecks Submit on each key release in the name and image path fields.
        KeyAdapter enableSubmitListener = new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (isNameValid() && isImageValid()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };

        nameField.addKeyListener(enableSubmitListener);
        imagePathField.addKeyListener(enableSubmitListener);

    }

    /**
     * The image is valid if it cannot be edited, is unchanged or points to an existing file.
     */
    private boolean isImageValid() {
        if (!existingScene) {
            return true;
        }
        String currentImagePath = scene.getImagePath();
        // An unchanged non-empty path is accepted even though it names a resource rather than a
        // file.
        if (currentImagePath != null && currentImagePath.length() > 0 && currentImagePath.equals(imagePathField.getText())) {
            return true;
        }
        File f = new File(imagePathField.getText());
        // Otherwise the text must name an existing regular file; a relative path resolves against
        // the working directory.
        if (f.isFile() && f.exists()) {
            return true;
        }
        return false;
    }

    /**
     * The name is valid if it is not empty and is unchanged or not used by another scene.
     */
    private boolean isNameValid() {
        // A null scene or an empty name disables Submit.
        if (scene == null || nameField.getText().length() == 0) {
            return false;
        }
        // Keeping the current name is allowed even though findScene would find this scene.
        if (scene.getName().equals(nameField.getText())) {
            return true;
        }
        try {
            // A rename is accepted only if no scene has the new name, so renaming to another
            // scene's name disables Submit.
            if (project.findScene(nameField.getText()) == null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // A failing lookup counts as valid, so it does not block Submit.
            return true;
        }
        
    }
}
