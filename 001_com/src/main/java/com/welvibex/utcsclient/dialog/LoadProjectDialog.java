/*
 * Lets the user pick a scene project from a ProjectChooserPanel and reports the choice after the
 * dialog closes. show resets the state; the chooser listener stores the selection and enables the
 * load button; the load button or a project change sets projectLoaded and disposes. Close paths
 * that call canClose clear the selection, so isProjectLoaded then returns false. Subclasses can
 * add a current-path row and a remote-import option by overriding the two hook methods, which
 * buildUi reads during construction.
 */
package com.welvibex.utcsclient.dialog;

import com.welvibex.utcs.webservice.WSSceneProjectInfo;
import com.welvibex.utcsclient.ui.ComponentFactory;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoadProjectDialog extends BaseDialog {

  protected JLabel pathLabel = ComponentFactory.createLabel();
  protected boolean projectLoaded;
  final JCheckBox importRemoteCheckBox = ComponentFactory.createCheckBox("text.project_properties_dialog.import_remote_ihc");
  final JButton loadButton = ComponentFactory.createButton("text.icwprojectchooser.load_scene_project");
  private ProjectChooserPanel sceneChooser;
  protected WSSceneProjectInfo selectedProject;

  public LoadProjectDialog(Frame owner) {
    super(owner);
    try {
      buildUi();
      pack();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected boolean hasLoadOptions() {
    return false;
  }

  @Override
  public void show() {
    // Reset on every show so a previous choice cannot carry over; the load button stays off until
    // the chooser reports a project.
    projectLoaded = false;
    loadButton.setEnabled(false);
    selectedProject = null;
    super.show();
  }

  @Override
  public boolean canClose() {
    // Clearing here makes isProjectLoaded false after any close that consults canClose, even if
    // projectLoaded was already set.
    selectedProject = null;
    return super.canClose();
  }

  /**
   * True only when a loading path set the flag and a project is still selected.
   */
  public boolean isProjectLoaded() {
    return projectLoaded && selectedProject != null;
  }

  public WSSceneProjectInfo getSelectedProject() {
    return selectedProject;
  }

  public void setProjects(WSSceneProjectInfo[] projects) {
    sceneChooser.showProjects(projects);
  }

  protected void setSelectedProject(WSSceneProjectInfo project) {
    selectedProject = project;
  }

  /**
   * The box counts only while enabled; the chooser listener enables it just for remote projects,
   * so its pre-ticked state is ignored for local ones.
   */
  public boolean isRemoteImportSelected() {
    return importRemoteCheckBox.isSelected() && importRemoteCheckBox.isEnabled();
  }

  protected void setHeaderText(String path) {
    pathLabel.setText(path);
  }

  protected boolean showCurrentPath() {
    return false;
  }

  private void buildUi() {
    // Title text
    setTitle("text.icwprojectchooser.load_scene_project");
    setHeader("text.icwprojectchooser.header_info", "icon_open_project.gif");

    // Content
    ProjectChooserListener sceneChooserListener = new ProjectChooserListener(this);
    sceneChooser = new ProjectChooserPanel(this, sceneChooserListener);
    sceneChooser.setPreferredSize(new Dimension(600, 150));
    JPanel infoPanel = new JPanel();
    infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
    // Hooks are called here, inside the constructor, so a subclass override must not rely on its
    // own instance fields, which are not yet initialized.
    if (showCurrentPath()) {
      JPanel folderInfo = new JPanel();
      folderInfo.setLayout(new BoxLayout(folderInfo, BoxLayout.X_AXIS));
      folderInfo.add(ComponentFactory.createPlainLabel("text.loadprojectdialog.currentpath"));
      folderInfo.add(Box.createHorizontalStrut(10));
      folderInfo.add(pathLabel);
      folderInfo.add(Box.createHorizontalGlue());
      infoPanel.add(folderInfo);
    }
    infoPanel.add(sceneChooser);
    if (hasLoadOptions()) {
      FormPanel optionsPanel = new FormPanel();
      optionsPanel.setTitledBorder("text.loadprojectdialog.loadoptions");
      // Starts disabled but ticked, so choosing a remote project turns import on by default.
      importRemoteCheckBox.setEnabled(false);
      importRemoteCheckBox.setSelected(true);
      optionsPanel.addLabeledRow("", importRemoteCheckBox);
      infoPanel.add(optionsPanel);
    }
    addContent(infoPanel);

    // Buttons
    addButton(loadButton);
    addCancelButton();

    // Set up actions
    loadButton.addActionListener(new LoadButtonListener(this));
  }

  /**
   * Standalone preview: shows the dialog over an empty frame without calling setProjects.
   */
  public static void main(String[] args) {
    JFrame frame = new JFrame("The Frame");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);

    LoadProjectDialog dialog = new LoadProjectDialog(frame);
    dialog.show();
  }
}
