/*
 * Edits a Project's name, description and template file. setResource must be called before show,
 * which copies the resource into the fields and sets the OK button from hasName and hasProject.
 * The import listeners write a template straight into the resource and refresh the label, while
 * submit copies name and description back only on OK. ValidationKeyListener and the import
 * listeners keep the OK button in step as input changes.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcs.webservice.WSProjectInfo;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.PersistentFileChooser;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.ui.ExtensionFileFilter;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for specifying project properties
 */
public class ProjectPropertiesDialog extends BaseDialog {
	/**
	 * Reset to false on each show and set only by submit, so callers read isSubmitted after the
	 * dialog closes to tell OK from cancel.
	 */
	private boolean submitted;
	protected Project resource;
	protected final JButton okButton = ComponentFactory.createButton("gtext.submit");
	protected final JButton cancelButton3 = ComponentFactory.createButton("gtext.cancel");
	protected final JButton importRemoteButton = ComponentFactory.createButton("text.project_properties_dialog.import_remote_ihc");
	private final JButton importLocalButton = ComponentFactory.createButton("text.project_properties_dialog.import_local_ihc");
	private final JTextField nameField = ComponentFactory.createTextField(30);
	private final JTextField descriptionField = ComponentFactory.createTextField(30);
	private final JLabel fileLabel = ComponentFactory.createLabel();
	/**
	 * Shared with ImportLocalListener, which opens it; created in buildLayout with a filter for
	 * .vis files.
	 */
	PersistentFileChooser fileChooser;

	/**
	 * Create a new dialog
	 *
	 * @param frame the owning frame
	 */
	public ProjectPropertiesDialog(Frame frame) {
		super(frame);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			buildLayout();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the resource to edit
	 *
	 * @param value the resource to edit
	 */
	public void setResource(Project value) {
		resource = value;
	}

	/**
	 * Show the dialog
	 *
	 * @see com.welvibex.utcsclient.dialog.BaseDialog#show()
	 */
	@Override
	public void show() {
		submitted = false;

		nameField.setText(resource.getName());
		descriptionField.setText(resource.getDescription());
		// Remote import needs a live connection, so the button follows the connection state at the
		// moment the dialog is shown.
		importRemoteButton.setEnabled(ConnectionManager.getInstance().isConnected());

		updateFileLabel();
		okButton.setEnabled(hasName() && hasProject());

		super.show();
	}

	public static String describeModified(WSProjectInfo projectInfo) {
		if (projectInfo != null) {
			Calendar cal = Calendar.getInstance();
			// The web-service month is 1-based while Calendar's is 0-based, so March arrives as 3
			// and is set as 2.
			cal.set(projectInfo.lastmodified.getYear(), projectInfo.lastmodified.getMonthWithJanuaryAsOne() - 1, projectInfo.lastmodified.getDay(), projectInfo.lastmodified.getHours(), projectInfo.lastmodified.getMinutes(), projectInfo.lastmodified.getSeconds());

			String result = ResourceManager.getInstance().getText("text.project_properties_dialog.modified") + ": " + DateFormat.getDateTimeInstance().format(cal.getTime());
			// The installer name is appended only when non-blank, giving text like "<label>:
			// <date> - <installer>".
			if (projectInfo.installerName != null && !projectInfo.installerName.trim().equals("")) {
				result += " - " + projectInfo.installerName;
			}

			return result;
		} else {
			// Placeholder when the resource has no project info.
			return "--";
		}
	}

	final void updateFileLabel() {
		fileLabel.setText(describeModified(resource.getProjectInfo()));
	}

	/**
	 * Whether or not the submit button has been pressed
	 *
	 * @return if the submit button has been pressed
	 */
	public boolean isSubmitted() {
		return submitted;
	}

	/**
	 * Name and description reach the resource only here; an imported template was already written
	 * to it, so it remains even after cancel.
	 */
	protected void submit() {
		submitted = true;
		resource.setName(nameField.getText());
		resource.setDescription(descriptionField.getText());
		dispose();
	}

	protected void buildLayout() {
		setTitle("text.project_properties_dialog.scene_project_properties");
		setHeader("text.project_properties_dialog.desc", "icon_settings.gif");

		final ExtensionFileFilter FILE_FILTER = new ExtensionFileFilter(ResourceManager.getInstance().getText("text.ihcproject_files"));
		FILE_FILTER.addExtension("vis");
		fileChooser = new PersistentFileChooser("ihcprojectfile");
		fileChooser.setFileFilter(FILE_FILTER);

		FormPanel projectInfo = new FormPanel();
		projectInfo.setTitledBorder("text.project_properties_dialog.settings");
		projectInfo.addLabeledRow("gtext.project_name", nameField);
		projectInfo.addLabeledRow("text.project_properties_dialog.project_description", descriptionField);
		projectInfo.addLabeledRow("text.project_properties_dialog.ihcproject_file", fileLabel);
        
        JPanel importButtonPanel = new JPanel();
        importButtonPanel.setLayout(new BoxLayout(importButtonPanel, BoxLayout.X_AXIS));
        importButtonPanel.add(importLocalButton);
        importButtonPanel.add(importRemoteButton);
		projectInfo.addValueRow(importButtonPanel);

		JPanel contentPanel = new JPanel();
		contentPanel.add(projectInfo);
		addContent(contentPanel);

		addButton(okButton);
		addButton(cancelButton3);

		// Cancel only disposes, leaving submitted false.
		cancelButton3.addActionListener(new DismissListener(this));
		okButton.addActionListener(new ApplyListener(this));
		importLocalButton.addActionListener(new ImportLocalListener(this, this));
		importRemoteButton.addActionListener(new ImportRemoteListener(this));

		// One listener re-evaluates the OK button after each key release in the name field.
		ValidationKeyListener kl = new ValidationKeyListener(this);
		nameField.addKeyListener(kl);
		fileLabel.addKeyListener(kl);
	}

	/**
	 * True once any template is set, either by an import or already present on the resource.
	 */
	final boolean hasProject() {
		return resource.getTemplate() != null;
	}

	/**
	 * Whitespace-only names count as empty, so "  " keeps OK disabled.
	 */
	final boolean hasName() {
		return nameField.getText().trim().length() > 0;
	}
}
