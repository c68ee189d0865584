/*
 * Builds the settings tab for one scene element and edits that element live. Each field, box and
 * check box listener writes its change straight into element, which SceneElementDialog passes in
 * as a clone. Most of them then call controls.update() so the preview built by ElementFormBuilder
 * redraws. The rows shown depend on the element's kind: containers get the master resource;
 * resource items add invert and, in the lighting level view, raise alarm; control items get a
 * linked scene box. copyTo later moves the collected values onto the original node and registers
 * its model image with the current project.
 */
package com.welvibex.utcsclient.scenedesign.form;

import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.resource.ResourceLabels;
import com.welvibex.utcsclient.scenedesign.scene.SceneController;
import com.welvibex.utcsclient.scenedesign.sceneelement.ElementIconRegistry;
import com.welvibex.utcsclient.sceneproject.ControlItem;
import com.welvibex.utcsclient.sceneproject.ResourceItem;
import com.welvibex.utcsclient.sceneproject.ResourceSceneProject;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneproject.SceneContainer;
import com.welvibex.utcsclient.sceneproject.SceneItem;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.ImageLoader;
import com.welvibex.utcsclient.xml.XmlUtil;
import com.welvibex.utcsif.domain.resource.ResourceId;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This panel holds SceneElementPanel properties of the SceneElementDialog.<br>
 * Construct a SceneElementPanel by specifying the SceneItem the dialog edits.
 * 
 * 
 */
public class SceneElementPanel extends JPanel {
	private static final Logger logger = new Logger(SceneElementPanel.class);
	// Name of the resource:
	private final JLabel masterResourceLabel = ComponentFactory.createLabel();
	private final JTextField firstValueField = ComponentFactory.createTextField(15);
	private final JTextField secondValueField = ComponentFactory.createTextField(15);
	// Description of the element:
	private final JTextField descriptionField = ComponentFactory.createTextField(15);
	// Name of the element:
	private final JTextField nameField = ComponentFactory.createTextField(15);
	private final JCheckBox invertCheckBox = ComponentFactory.createCheckBox();
	// Select type of the element:
	private final JComboBox typeBox = ComponentFactory.createComboBox();
	private final JComboBox valueBox = ComponentFactory.createComboBox();
	private final JComboBox linkedSceneBox = ComponentFactory.createComboBox();
	/**
	 * Supplies the preview, the option lists and the sub-panels; it is built in the constructor
	 * before buildUi needs it.
	 */
	private ElementFormBuilder rowBuilder;
	/**
	 * Preview of the element. Listeners call its update() after changing element, so it must exist
	 * before the user can edit anything.
	 */
	private ElementControls controls;
	/**
	 * Insets shared by the grid cells of the content panel.
	 */
	private final Insets margins = new Insets(5, 10, 5, 10);
	private final SceneItem element;
	private final SceneController scene;
	private final Scene sceneMode;

	private final SceneElementDialog dialog;

	public SceneElementPanel(SceneElementDialog dialog, SceneController scene, Scene sceneMode, SceneItem element) {
		this.element = element;
		this.sceneMode = sceneMode;
		this.dialog = dialog;
		this.scene = scene;
		rowBuilder = new ElementFormBuilder(dialog, scene, sceneMode, element);

		try {
			buildUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildUi() throws Exception {
		setOpaque(false);

		// Starts as the element name; for containers it is replaced below.
		masterResourceLabel.setText(element.getName());
		nameField.setText(element.getName());
		descriptionField.setText(element.getDescription());

		// Grid layout: row 0 holds the forms across both columns, row 1 the model selector and the
		// preview, and row 2 the name panel and the state selector.
		JPanel content = new JPanel(new GridBagLayout());
		FormPanel forms = new FormPanel();
		content.add(forms, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				margins, 0, 0));

		if (element instanceof SceneContainer) {
			// add field for resource-name
			{
				forms.addLabeledRow("text.resource_view_control.master_resource", masterResourceLabel);
				ResourceId resource = ((SceneContainer) element).getResource();
				// With no resource the label shows the no-master-resource message key; otherwise
				// it shows the resource's label text, shortened with a limit of 70.
				if (resource == null) {
					masterResourceLabel.setText("text.scenedesign.no_master_resource");
				} else {
					masterResourceLabel.setText(XmlUtil.abbreviate(ResourceLabels.getText(resource), 70, true));
				}
			}

			// add if item is an ResourceItem
			if (element instanceof ResourceItem) {
				// These rows appear only for items that are both containers and resource items,
				// because this check sits inside the container branch.
				final ResourceItem linked = (ResourceItem) element;
				{
					secondValueField.setText(linked.getSecondValue());
					firstValueField.setText(linked.getFirstValue());

					// create invert check box
					{
						forms.addLabeledRow("text.resource_view_control.invert_state", invertCheckBox);
						invertCheckBox.setSelected(linked.isInverted());
						invertCheckBox.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								// Writes straight into the clone, but unlike the text fields it
								// does not call controls.update().
								linked.setInverted(e.getStateChange() == ItemEvent.SELECTED);
							}
						});
					}
					// add raise alarm (only in lighting level)
					{
						// Raise alarm is offered only when the scene shows the lighting level
						// view.
						if (sceneMode.getView() == Scene.LIGHTING_LEVEL) {
							JCheckBox raiseAlarmBox = ComponentFactory.createCheckBox();
							String labelName = "text.resource_view_control.label_raise_alarm";

							forms.addLabeledRow(labelName, raiseAlarmBox);
							forms.setTooltip(labelName,
									"text.resource_view_control.label_tooltip_raise_alarm");
							raiseAlarmBox.setSelected(linked.isRaiseAlarm());
							raiseAlarmBox.addItemListener(new ItemListener() {
								public void itemStateChanged(ItemEvent e) {
									linked.setRaiseAlarm(e.getStateChange() == ItemEvent.SELECTED);
								}
							});
						}
					}

				}
			}

		} else if (element instanceof ControlItem) {
			// The box is filled before the listener is attached, so loading it does not change the
			// linked scene.
			rowBuilder.fillLinkedScenes(linkedSceneBox, (ControlItem) element);
			linkedSceneBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						String sceneName = (String) e.getItem();
						((ControlItem) element).setLinkedScene(sceneName);
						// controls is assigned further down, but this only fires when the user
						// picks a scene, after buildUi has finished.
						controls.update();
					}
				}
			});
			forms.addLabeledRow("text.resource_view_control.linktoscene", linkedSceneBox);
		}

		{
			controls = rowBuilder.createControls();
			content.add(controls.getComponent(), new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, margins, 0, 0));
		}

		// add panels for Resource type
		{
			// The state panel and the name panel both take controls so they can refresh the
			// preview.
			JPanel stateSelector = rowBuilder.createStatePanel(controls, valueBox, typeBox);

			// add name and descriptions fields
			JPanel nsPanel = rowBuilder.createNamePanel(nameField, descriptionField, firstValueField, secondValueField,
					controls);

			content.add(stateSelector, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, margins, 0, 0));
			content.add(nsPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, margins, 0, 0));
		}

		// add the model selection to left panel
		{
			JPanel modelSelector = new JPanel();
			modelSelector.setLayout(new GridBagLayout());
			modelSelector.setBorder(ComponentFactory.createTitledBorder("text.resource_view_control.model"));
			content.add(modelSelector, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, margins, 0, 0));

			ElementIconRegistry rgl = ElementIconRegistry.getInstance();
			// Uses the lightcontrol group when the model has no registered icon. Otherwise the
			// selector lists the icons of the model's own group, so a model can only be swapped
			// within its group.
			String groupID = "lightcontrol";
			ElementIcon icon = rgl.getIcon(element.getModel());
			if (icon != null) {
				groupID = icon.groupId;
			}
			ElementIcon[] items = rgl.getIcons(groupID);
			modelSelector.add(rowBuilder.createModelSelector(items, controls), new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		}

		{
			nameField.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent ev) {
					// Each key release copies the whole field text, which keeps element equal to
					// the field.
					element.setName(nameField.getText());
					controls.update();
				}
			});
			descriptionField.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent ev) {
					element.setDescription(descriptionField.getText());
					controls.update();
				}
			});
			firstValueField.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent ev) {
					((ResourceItem) element).setFirstValue(firstValueField.getText());
					controls.update();
				}
			});
			secondValueField.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent ev) {
					((ResourceItem) element).setSecondValue(secondValueField.getText());
					controls.update();
				}
			});
		}

		// add states
		{
			// fillOptions loads the choices into the box, and its return value replaces the state.
			// The listener is added afterwards, so this first fill triggers no update.
			element.setState(rowBuilder.fillOptions(valueBox, element.getState()));
			valueBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Only the SELECTED half of a change is handled; the DESELECTED event for the
					// old item is ignored.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						StateOption state = (StateOption) e.getItem();
						element.setState(state.value);
						controls.update();
					}
				}
			});

			// Type choices are filled and tracked only for resource items, again before the
			// listener is added.
			if (element instanceof ResourceItem) {
				((ResourceItem) element).setType(rowBuilder.fillOptions(typeBox, ((ResourceItem) element).getType()));
				typeBox.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							StateOption type = (StateOption) e.getItem();
							((ResourceItem) element).setType(type.value);
							controls.update();
						}
					}
				});
			}
		}

		add(content, BorderLayout.CENTER);
	}

	/**
	 * refreshes images of this dialog (used when the dialog closes)
	 */
	public void refreshControls() {
		// Called from the dialog's window listener when the dialog closes.
		controls.refreshImages();
	}

	/**
	 * update given node according to this form
	 */
	public void copyTo(SceneItem node) {
		// Values come from the edited clone, not from the widgets, because listeners already
		// pushed every edit into it; position, rotation, size and model are copied as well.
		node.setDescription(element.getDescription());
		node.setName(element.getName());
		node.setState(element.getState());
		node.setRotation(element.getRotation());
		node.setX(element.getX());
		node.setY(element.getY());
		node.setModel(element.getModel());
		node.setSize(element.getSize());
		// Each cast of element assumes it has the same class as node, which holds when element is
		// the clone of node.
		if (node instanceof ResourceItem) {
			((ResourceItem) node).setSecondValue(((ResourceItem) element).getSecondValue());
			((ResourceItem) node).setSecondLabel(((ResourceItem) element).getSecondLabel());
			((ResourceItem) node).setInverted(((ResourceItem) element).isInverted());
			((ResourceItem) node).setType(((ResourceItem) element).getType());
			((ResourceItem) node).setFirstValue(((ResourceItem) element).getFirstValue());
			((ResourceItem) node).setFirstLabel(((ResourceItem) element).getFirstLabel());
			((ResourceItem) node).setRaiseAlarm(((ResourceItem) element).isRaiseAlarm());
		}
		if (node instanceof ResourceSceneProject) {
			((ResourceSceneProject) node).setLinkedResource(((ResourceSceneProject) element).getLinkedResource());
		}
		if (node instanceof ControlItem) {
			((ControlItem) node).setLinkedScene(((ControlItem) element).getLinkedScene());
		}

		// When the new model has a registered icon, its image is loaded and the icon key is mapped
		// to the image name in the current project. A model without an icon registers nothing.
		ElementIconRegistry rgl = ElementIconRegistry.getInstance();
		ElementIcon icon = rgl.getIcon(node.getModel());
		if (icon != null) {
			ImageLoader.getInstance().loadImage(icon.imageName);
			MainFrame.getInstance().getCurrentProject().putResource(icon.key, icon.imageName);

		}
	}
}
