package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.PersistentFileChooser;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Project properties dialog
 *
 */

public final class SaveProjectDialog extends BaseDialog {

	private Frame owner;
	private PersistentFileChooser fileChooser;
	private JLabel localInfoLabel = ComponentFactory.createLabel();
	private JLabel remoteInfoLabel = ComponentFactory.createLabel();
	final JTextField nameField = ComponentFactory.createTextField(30);
	private final JTextArea descArea = ComponentFactory.createTextArea("", 2, 30);
	final JButton saveButton = ComponentFactory.createButton("text.save_project_dialog.save_button");
	Project project;
	boolean confirmed = false;

	public SaveProjectDialog(Frame parent) {
		super(parent);

		this.owner = parent;

		// Window events are enabled so the dialog still gets close events without a registered
		// listener.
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

	public boolean isConfirmed() {
		return confirmed;
	}

	public File getBaseDirectory() {
		// Appending "." gives a path inside the last chosen directory rather than the directory
		// entry itself.
		return new File(fileChooser.getLastFile(), ".");
	}

	@Override
	public boolean canClose() {
		return true;
	}

	@Override
	public void show() {
		confirmed = false;

		getRootPane().setDefaultButton(saveButton);

		// setProject must be called before show(), because the fields are filled from project
		// here.
		nameField.setText(project.getName());
		nameField.setCaretPosition(nameField.getText().length());
		nameField.requestFocus();

		descArea.setText(project.getDescription());

		localInfoLabel.setText(ProjectPropertiesDialog.describeModified(project.getProjectInfo()));
		remoteInfoLabel.setText(ProjectPropertiesDialog.describeModified(ConnectionManager.getInstance().getControllerService()
				.getProjectInfo()));

		saveButton.setEnabled(isInputValid());

		super.show();
		// Packing again after super.show() resizes the dialog to the info labels and text filled
		// in above.
		pack();
	}

	/**
	 * Build the graphical elements necessary to display the dialog.
	 *
	 * @see #addContent
	 */
	private void buildContent() {
		setTitle("text.save_project_dialog.title");

		setHeader("text.save_project_dialog.desc_new", "icon_save.gif");

		// Set up file chooser for new path selection
		fileChooser = new PersistentFileChooser("baseprojectpath");
		// Only directories can be picked; the chooser remembers its last location under the key
		// given here.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setApproveButtonText(ResourceManager.getInstance().getText("text.select_path"));

		// Add components to dialog
		FormPanel infoPanel = new FormPanel();
		infoPanel.setTitledBorder("text.save_project_dialog.information");
		infoPanel.addLabeledRow("gtext.project_name", nameField);
		infoPanel.addLabeledRow("text.save_project_dialog.project_desc", descArea);

		FormPanel ihcInfoPanel = new FormPanel();
		ihcInfoPanel.setBorder(ComponentFactory.createTitledBorder("text.save_project_dialog.ihc_project_info"));
		ihcInfoPanel.addLabeledRow("text.save_project_dialog.local_ihc_project_info", localInfoLabel);
		ihcInfoPanel.addLabeledRow("text.save_project_dialog.remote_ihc_project_info", remoteInfoLabel);

		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.add(infoPanel);
		content.add(ihcInfoPanel);

		addContent(content);

		resetButtonGlue();
		addButton(saveButton);
		addCancelButton();
		getRootPane().setDefaultButton(saveButton);

		// Actions
		saveButton.addActionListener(new SaveProjectOkListener(this));

		// Re-validates the name after each keystroke; the name is written into the project only on
		// save.
		SaveProjectKeyListener saveProjectKeyListener = new SaveProjectKeyListener(this);
		nameField.addKeyListener(saveProjectKeyListener);
	}

	/**
	 * Check whether all user input required to confirm and save the project is valid.
	 *
	 * name must be non-empty.
	 *
	 * @returns true if input is valid, false otherwise
	 */
	final boolean isInputValid() {
		String nameText = nameField.getText();

		return isValidName(nameText);
	}

	/**
	 * Check whether a string is a valid project name. The name must at least be one character long.
	 *
	 * @param nameText
	 * the string to test
	 * @return true if string is a valid project file name, false otherwise
	 */
	private boolean isValidName(String nameText) {
		// Any non-empty string passes, including one made only of spaces.
		return nameText != null && nameText.length() > 0;
	}

	// Debug
	public static void main(String[] args) {
		ResourceManager.getInstance().setBrand("scenedesign", "LK");
		ResourceManager.getInstance().setLocale("en", "GB");

		Frame mainframe = new Frame();
		SaveProjectDialog psd = new SaveProjectDialog(mainframe);
		Project sp = new Project("MyProject");
		sp.setDescription("This is a test dlkfjsdg\u0107k \u0107kdfja\u0107fjk adfkja\u0107fdj kdfa\u0107k");
		psd.setProject(sp);
		psd.show();
	}
}
