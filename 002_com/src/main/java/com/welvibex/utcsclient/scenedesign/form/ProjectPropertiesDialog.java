/*
 * Edits a scene project's name and comment and sets its IHC project source. The source comes
 * either from a local file, gzip-compressed before storing, or from bytes read from the connected
 * controller. setProject must be called before show, which refills the fields and resets the
 * confirmed flag. submit writes the name and comment back and sets confirmed, while cancel only
 * disposes. Submit is enabled only while the name is non-blank and the project has a source,
 * rechecked after each import and name key release; formatModified is also used by
 * SaveProjectDialog.
 */
package com.welvibex.utcsclient.scenedesign.form;

import com.welvibex.utcs.webservice.WSProjectInfo;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.form.OptionDialog;
import com.welvibex.utcsclient.project.ProjectFileService;
import com.welvibex.utcsclient.sceneproject.SceneProject;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.ExtensionFileFilter;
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
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.zip.GZIPOutputStream;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for editing the name, description and IHC project file of a scene project.
 */
public class ProjectPropertiesDialog extends BaseDialog {
    /**
     * Project read by show, submit, the imports and the checks, so it must be set before show.
     */
    protected SceneProject project;
    protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");
    protected final JButton cancelButton3 = ComponentFactory.createButton("gtext.cancel");
    protected final JButton importRemoteButton = ComponentFactory.createButton("text.project_properties_dialog.import_remote_ihc");
    private final JButton importLocalButton = ComponentFactory.createButton("text.project_properties_dialog.import_local_ihc");
    private final JTextField nameField = ComponentFactory.createTextField(30);
    private final JTextField descriptionField = ComponentFactory.createTextField(30);
    private final JLabel modifiedLabel = ComponentFactory.createLabel();
    /**
     * False until submit; show resets it, so a later cancel reports not confirmed.
     */
    private boolean confirmed;
    private ProjectFileChooser fileChooser;

    /**
     * Creates the dialog.
     * 
     * @param parent owning frame
     */
    public ProjectPropertiesDialog(Frame parent) {
        super(parent);

        // Enables delivery of window events to this dialog's own window event processing.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            initUi();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the project to edit.
     * 
     * @param project the scene project
     */
    public void setProject(SceneProject project) {
        this.project = project;
    }

    /**
     * Fills the fields from the project and shows the dialog.
     */
    public void show() {
        // Reset here so a confirmation from an earlier showing does not carry over.
        confirmed = false;
        nameField.setText(project.getName());
        descriptionField.setText(project.getComment());
        // Remote import needs a live controller connection; the connection is only checked when
        // the dialog is shown.
        importRemoteButton.setEnabled(ConnectionManager.getInstance().isConnected());
        updateModifiedLabel();
        // For a project without a source yet, Submit starts disabled until an import succeeds.
        submitButton.setEnabled(hasProjectName() && hasIhcProject());
        super.show();
    }

    /**
     * Formats the modification date and installer of an IHC project.
     * 
     * @param projectInfo the project info, may be null
     * @return the formatted text, or "--" when no info is given
     */
    public static String formatModified(WSProjectInfo projectInfo) {
        if (projectInfo != null) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at zero, so a month value of 3 (March) is set as 2;
            // milliseconds keep the current time's value because set does not clear them.
            calendar.set(projectInfo.lastmodified.getYear(), projectInfo.lastmodified.getMonthWithJanuaryAsOne() - 1, projectInfo.lastmodified.getDay(), projectInfo.lastmodified.getHours(),
                    projectInfo.lastmodified.getMinutes(), projectInfo.lastmodified.getSeconds());
            String modified = Messages.getInstance().getMessage("text.project_properties_dialog.modified");
            // Formats with the default locale's date-time style after the localized label and a
            // colon.
            modified = modified + ": " + DateFormat.getDateTimeInstance().format(calendar.getTime());
            // The installer name is appended after " - " only when it has non-blank text.
            if (projectInfo.installerName != null && !projectInfo.installerName.trim().equals("")) {
                modified += " - " + projectInfo.installerName;
            }
            return modified;
        } else {
            // A null info, such as for a project with no project file attached, shows as "--".
            return "--";
        }
    }


    private void updateModifiedLabel() {
        // Called after each successful import so the label follows the newly set source.
        modifiedLabel.setText(formatModified(project.getProjectInfo()));
    }

    /**
     * @return true if the dialog was closed with submit
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Applies the entered values to the project and closes the dialog.
     */
    protected void submit() {
        // Name and comment are stored as typed, untrimmed, although hasProjectName checks the
        // trimmed text.
        confirmed = true;
        project.setName(nameField.getText());
        project.setComment(descriptionField.getText());
        // confirmed stays set after dispose, so callers read isConfirmed once the dialog has
        // closed.
        dispose();
    }

    /**
     * Builds the dialog content.
     * 
     * @throws Exception if the content cannot be built
     */
    protected void initUi() throws Exception {
        setTitle("text.project_properties_dialog.scene_project_properties");
        setHeader("text.project_properties_dialog.desc", "icon_settings.gif");
        // The chooser lists files with the vis extension.
        ExtensionFileFilter ff = new ExtensionFileFilter(Messages.getInstance().getMessage("text.ihcproject_files"));
        ff.addExtension("vis");
        fileChooser = new ProjectFileChooser("ihcprojectfile");
        fileChooser.setFileFilter(ff);
        FormPanel infoTable = new FormPanel();
        infoTable.setBorderTitle("text.project_properties_dialog.settings");
        infoTable.addLabeledRow("gtext.project_name", nameField);
        infoTable.addLabeledRow("text.project_properties_dialog.project_description", descriptionField);
        infoTable.addLabeledRow("text.project_properties_dialog.ihcproject_file", modifiedLabel);
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
        buttonsPanel.add(importLocalButton);
        buttonsPanel.add(importRemoteButton);
        infoTable.addRow(buttonsPanel);

        JPanel content = new JPanel();
        content.add(infoTable);
        setContent(content);

        addButton(submitButton);
        addButton(cancelButton3);
        // Cancel disposes without touching the project and leaves confirmed false.
        cancelButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                ProjectPropertiesDialog.this.dispose();
            }
        });

        submitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                submit();
            }
        });

        importLocalButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (fileChooser.showOpenDialog(ProjectPropertiesDialog.this) == JFileChooser.APPROVE_OPTION) {

                    try {
                        // The project file is stored gzip-compressed
                        ImageResource ihcImage = new ImageResource(fileChooser.getSelectedFile());
                        // Initial capacity is one eighth of the raw size, e.g. 80,000 bytes gives
                        // 10,000; the buffer grows if the compressed data is larger.
                        ByteArrayOutputStream bo = new ByteArrayOutputStream(ihcImage.getBytes().length / 8); // Rough estimate,
                                                                                                                    // if
                                                                                                                    // compressed more
                                                                                                                    // than 8:1, no need
                        // to resize
                        GZIPOutputStream go = new GZIPOutputStream(bo);
                        go.write(ihcImage.getBytes());
                        go.flush();
                        // close finishes the gzip stream and writes its trailer, so toByteArray
                        // must come after it to get a complete stream.
                        go.close();
                        ihcImage = new ImageResource(bo.toByteArray());
                        // The compressed bytes, not the raw file, become the project source.
                        project.setSource(ihcImage);
                        updateModifiedLabel();
                    } catch (IOException e) {
                        // Both failure kinds report the same message key; a failure before
                        // setSource leaves the earlier source in place.
                        OptionDialog.showErrorMessage(MainFrame.getInstance(), "text.projectload.error_loading_ihc_file");
                    } catch (InputException e) {
                        OptionDialog.showError(MainFrame.getInstance(), "text.projectload.error_loading_ihc_file", e);
                    }
                    // Rechecked after success and failure alike, so a failed import on a project
                    // without a source keeps Submit disabled.
                    submitButton.setEnabled(hasProjectName() && hasIhcProject());
                }
            }
        });

        importRemoteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // A null result leaves the source and label unchanged; these bytes are stored as
                // received, without the compression applied to local files.
                byte[] bytes = ProjectFileService.readProjectBytes(ConnectionManager.getInstance().getControllerService());
                if (bytes != null) {
                    project.setSource(new ImageResource(bytes));
                    updateModifiedLabel();
                }
                submitButton.setEnabled(hasProjectName() && hasIhcProject());
            }
        });
        // Recomputes Submit on each key release, so clearing the name disables it at once.
        KeyAdapter enableSubmitListener = new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (hasProjectName() && hasIhcProject()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };
        nameField.addKeyListener(enableSubmitListener);
        modifiedLabel.addKeyListener(enableSubmitListener);
    }

    private boolean hasIhcProject() {
        // Any non-null source counts, whatever its content.
        return project.getSource() != null;
    }

    private boolean hasProjectName() {
        // Trimmed, so a name made only of spaces does not enable Submit.
        return nameField.getText().trim().length() > 0;
    }
}
