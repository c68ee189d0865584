/*
 * Shows a SceneProjectTable of project infos in a dialog with Load and Cancel buttons. The caller
 * sets the projects, shows the dialog, and then reads hasSelection, getSelectedProject and
 * isImportRemoteSelected. Choosing a row stores the project, enables Load, and enables the import
 * option only for remote projects. Opening a row or pressing Load sets accepted and disposes the
 * dialog. show resets the selection state each time.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoadSceneProjectDialog extends BaseDialog
{
    protected JLabel currentPathLabel = ComponentFactory.createEmptyLabel();

    /**
     * This becomes true only through Load or onProjectOpened, and show clears it again.
     */
    protected boolean accepted;

    /** Option to load remote ihc files */
    private final JCheckBox importRemoteIhcBox = ComponentFactory.createCheckBox("text.project_properties_dialog.import_remote_ihc");
    private final JButton loadButton = ComponentFactory.createButton("text.icwprojectchooser.load_scene_project");

    private SceneProjectTable projectChooser;

    protected WSSceneProjectInfo selectedProject;

    public LoadSceneProjectDialog(Frame parent)
    {
        super(parent);

        try
        {
            buildContent();
            pack();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * buildContent calls this during construction, so an override that reads its own subclass
     * fields sees their default values.
     */
    protected boolean showsLoadOptions()
    {
        return false;
    }

    public void show()
    {
        // Without this reset, a reused dialog would report the previous run's choice until the
        // user picks again.
        accepted = false;
        loadButton.setEnabled(false);
        selectedProject = null;

        super.show();
    }

    public boolean isClosable()
    {
        // Closing through this path drops the selection, so hasSelection then returns false even
        // if a row had been chosen.
        selectedProject = null;

        return super.isClosable();
    }

    public boolean hasSelection()
    {
        // Both conditions are needed: a selected row alone is not acceptance, and accepted stays
        // false after Cancel.
        return (accepted && (selectedProject != null));
    }

    public WSSceneProjectInfo getSelectedProject()
    {
        return selectedProject;
    }

    public void setProjects(WSSceneProjectInfo[] projects)
    {
        projectChooser.setProjectInfos(projects);
    }

    protected void setSelectedProject(WSSceneProjectInfo projectInfo)
    {
        this.selectedProject = projectInfo;
    }

    public boolean isImportRemoteSelected()
    {
        // The box must be both checked and enabled. The listener enables it only for remote
        // projects, so a local project always gives false.
        return ((importRemoteIhcBox.isSelected()) && (importRemoteIhcBox.isEnabled()));
    }

    /**
     * The new text is only visible when showsCurrentPath returns true.
     */
    protected void setCurrentPath(String newPath)
    {
        currentPathLabel.setText(newPath);
    }

    protected boolean showsCurrentPath()
    {
        return false;
    }

    private void buildContent() throws Exception
    {
        setTitle("text.icwprojectchooser.load_scene_project");

        setHeader("text.icwprojectchooser.header_info", "icon_open_project.gif");

        ProjectChooserListener projectChooserListener =
            new ProjectChooserListener() {
                public void onProjectSelected(WSSceneProjectInfo projectInfo)
                {
                    selectedProject = projectInfo;
                    // This assumes the table passes a non-null project. A null would fail on
                    // isRemote.
                    getImportRemoteIhcBox(LoadSceneProjectDialog.this).setEnabled(selectedProject.isRemote());
                    getLoadButton(LoadSceneProjectDialog.this).setEnabled(true);
                }

                public void onProjectOpened(WSSceneProjectInfo projectInfo)
                {
                    selectedProject = projectInfo;
                    getImportRemoteIhcBox(LoadSceneProjectDialog.this).setEnabled(selectedProject.isRemote());
                    accepted = true;
                    // dispose does not go through isClosable, so the selection stored above is
                    // kept for the caller.
                    dispose();
                }

                public void onCancel()
                {
                    // Cancel only disposes the dialog. accepted stays false, so hasSelection
                    // returns false.
                    dispose();
                }
            };

        projectChooser = new SceneProjectTable(this, projectChooserListener);
        projectChooser.setPreferredSize(new Dimension(600, 150));

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

        if (showsCurrentPath())
        {
            JPanel currentPathPanel = new JPanel();
            currentPathPanel.setLayout(new BoxLayout(currentPathPanel, BoxLayout.X_AXIS));

            currentPathPanel.add(ComponentFactory.createLabel("text.loadprojectdialog.currentpath"));
            currentPathPanel.add(Box.createHorizontalStrut(10));
            currentPathPanel.add(currentPathLabel);
            currentPathPanel.add(Box.createHorizontalGlue());

            contentPanel.add(currentPathPanel);
        }

        contentPanel.add(projectChooser);

        if (showsLoadOptions())
        {
            FormPanel transferPanel = new FormPanel();
            transferPanel.setBorderTitle("text.loadprojectdialog.loadoptions");
            // The box starts checked but disabled, so isImportRemoteSelected returns false until a
            // remote project is chosen.
            importRemoteIhcBox.setEnabled(false);
            importRemoteIhcBox.setSelected(true);
            transferPanel.addLabeledRow("", importRemoteIhcBox);

            contentPanel.add(transferPanel);
        }

        setContent(contentPanel);

        addButton(loadButton);
        addCancelButton();

        loadButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    // Load is enabled only after onProjectSelected, so at this point a project has
                    // been stored since the last show.
                    accepted = true;
                    dispose();
                }
            });
    }

    /**
     * This opens the dialog over an empty frame with no projects set. Closing that frame exits the
     * JVM.
     */
    public static void main(String[] args)
    {
        JFrame parent = new JFrame("The Frame");
        parent.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        parent.pack();
        parent.setVisible(true);

        LoadSceneProjectDialog dialog = new LoadSceneProjectDialog(parent);
        dialog.show();
    }

    static JCheckBox getImportRemoteIhcBox(LoadSceneProjectDialog dialog)
    {
        return dialog.importRemoteIhcBox;
    }

    static JButton getLoadButton(LoadSceneProjectDialog dialog)
    {
        return dialog.loadButton;
    }
}
