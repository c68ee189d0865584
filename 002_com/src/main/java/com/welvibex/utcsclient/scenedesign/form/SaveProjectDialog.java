/*
 * Asks for a scene project's name before saving and shows the project's local IHC project info
 * next to the info reported by the controller. setProject must be called before show, which
 * refills the fields, resets the saved flag and enables Save only for a non-empty name. When both
 * infos exist but their major or minor revisions differ, Save asks for confirmation first. Once
 * accepted, it writes the name to the project, sets saved and hides the dialog. Callers then read
 * isSaved and getFolder, which takes its path from a directory-only chooser.
 */
package com.welvibex.utcsclient.scenedesign.form;

import com.welvibex.utcs.webservice.WSProjectInfo;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsclient.utility.ProjectFileChooser;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog for naming and describing a scene project before saving it.
 * 
 */
public final class SaveProjectDialog extends BaseDialog {
    private SceneProject project;
    /**
     * Directory-only chooser; getFolder reads its selected path.
     */
    private ProjectFileChooser chooser;
    private JLabel localIhcLabel = ComponentFactory.createLabel();
    private JLabel remoteIhcLabel = ComponentFactory.createLabel();
    private final JTextField nameField = ComponentFactory.createTextField(30);
    private final JTextArea descriptionArea = ComponentFactory.createTextArea("", 2, 30);
    private final JButton saveButton = ComponentFactory.createButton("text.save_project_dialog.save_button");
    /**
     * Set only by the Save handler; show resets it each time.
     */
    private boolean saved = false;
    private Frame owner;

    /**
     * For specifying a project to save
     * 
     * @param owner owning frame
     */
    public SaveProjectDialog(Frame owner) {
        super(owner);
        this.owner = owner;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            initUi();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the project to save.
     * 
     * @param project the scene project
     */
    public void setProject(SceneProject project) {
        this.project = project;
    }

    /**
     * @return true if the dialog was closed with save
     */
    public boolean isSaved() {
        return saved;
    }

    /**
     * @return the folder selected in the chooser
     */
    public File getFolder() {
        // Builds a File for the "." entry inside the selected path.
        return new File(chooser.getSelectedPath(), ".");
    }

    /**
     * Is closable method.
     * 
     * @return <code>true</code>
     */
    public boolean isClosable() {
        return true;
    }


    /**
     * Fills the fields from the project and shows the dialog.
     */
    @Override
    public void show() {
        // Reset so a dialog reused after an earlier save reports false until Save is pressed
        // again.
        saved = false;
        // Enter in the dialog triggers Save.
        getRootPane().setDefaultButton(saveButton);
        nameField.setText(project.getName());
        // Puts the caret at the end so typing appends to the existing name.
        nameField.setCaretPosition(nameField.getText().length());
        nameField.requestFocus();
        descriptionArea.setText(project.getComment());
        localIhcLabel.setText(ProjectPropertiesDialog.formatModified(project.getProjectInfo()));
        // Both labels use the same formatter, so missing info on either side shows "--".
        remoteIhcLabel.setText(ProjectPropertiesDialog.formatModified(ConnectionManager.getInstance().getControllerService().getProjectInfo()));
        // Sets the initial state only; the key listener keeps it current while typing.
        saveButton.setEnabled(applyAndValidateName());
        super.show();
        // pack runs after super.show returns, sizing the dialog for the refilled texts.
        pack();
    }

    /**
     * Builds the dialog content.
     * 
     * @throws Exception if the content cannot be built
     */
    private void initUi() throws Exception {
        setTitle("text.save_project_dialog.title");
        setHeader("text.save_project_dialog.desc_new", "icon_save.gif");

        chooser = new ProjectFileChooser("baseprojectpath");
        // Only folders can be picked, matching how getFolder builds its result.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setApproveButtonText(Messages.getInstance().getMessage("text.select_path"));

        FormPanel basicForm = new FormPanel();
        basicForm.setBorderTitle("text.save_project_dialog.information");
        basicForm.addLabeledRow("gtext.project_name", nameField);
        basicForm.addLabeledRow("text.save_project_dialog.project_desc", descriptionArea);

        FormPanel ihcForm = new FormPanel();
        ihcForm.setBorder(ComponentFactory.createTitledBorder("text.save_project_dialog.ihc_project_info"));
        ihcForm.addLabeledRow("text.save_project_dialog.local_ihc_project_info", localIhcLabel);
        ihcForm.addLabeledRow("text.save_project_dialog.remote_ihc_project_info", remoteIhcLabel);


        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.add(basicForm);
        content.add(ihcForm);
        setContent(content);

        addButtonGlue();
        addButton(saveButton);
        addCancelButton();
        getRootPane().setDefaultButton(saveButton);
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                WSProjectInfo localIhcInfo = project.getProjectInfo();
                WSProjectInfo remoteIhcInfo = ConnectionManager.getInstance().getControllerService().getProjectInfo();
                // Ask before saving when the local and remote IHC project revisions differ
                boolean differentIhc = localIhcInfo != null && remoteIhcInfo != null
                        && (localIhcInfo.projectMajorRevision != remoteIhcInfo.projectMajorRevision || localIhcInfo.projectMinorRevision != remoteIhcInfo.projectMinorRevision);
                if (differentIhc) {
                    int answer = OptionDialog.askYesNo(SaveProjectDialog.this, "text.warning.scene_ihc_project_different", "text.warning.scene_ihc_project_different_detail");
                    // YES or OK continues; any other answer leaves the dialog open and saved
                    // false.
                    if (answer != JOptionPane.YES_OPTION && answer != JOptionPane.OK_OPTION) {
                        return;
                    }
                }
                // Only the name is written back here, and saved is set before the dialog is
                // hidden.
                project.setName(nameField.getText());
                saved = true;
                // Hides rather than disposes the dialog.
                setVisible(false);
            }
        });
        KeyAdapter keyListener = new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
                saveButton.setEnabled(applyAndValidateName());
            }
        };
        nameField.addKeyListener(keyListener);
    }

    /**
     * Checks that the entered name is not empty; it is stored in the project on save.
     * 
     */
    private boolean applyAndValidateName() {
        String name = nameField.getText();
        // Checks length only, without trimming, so a name of spaces enables Save.
        return isNotEmpty(name);
    }

    private boolean isNotEmpty(final String s) {
        return (null != s) && (0 < s.length());
    }

    /**
     * Shows the dialog with a test project.
     * 
     * @param args not used
     */
    public static void main(String[] args) {
        // Standalone run that shows the dialog for a sample project with the given bundle and
        // locale.
        Messages.getInstance().setBundle("scenedesign", "LK");
        Messages.getInstance().setLocale("en", "GB");
        Frame parent = new Frame();
        SaveProjectDialog d = new SaveProjectDialog(parent);
        SceneProject p = new SceneProject("MyProject");
        p.setComment("This is a test dlkfjsdg\u0107k \u0107kdfja\u0107fjk adfkja\u0107fdj kdfa\u0107k");
        d.setProject(p);
        d.show();
    }
}
