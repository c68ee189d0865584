/*
 * Builds an editing form for one scene item and wires its controls so that edits write straight
 * into that item. The constructor creates the fields and combos, stores the item, scene and owning
 * dialog, and passes them to a ResourceViewControls helper. That helper supplies the preview, the
 * format and value panels and the shape bar. Listeners in this package read the package-visible
 * fields, write the changed property into resource and call controls.refresh. copyTo later carries
 * the edited properties over to another item.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.format.ResourceId;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.IconCache;
import com.welvibex.utcsclient.ui.ResourceManager;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.model.ActionItem;
import com.welvibex.utcsclient.model.ImageItem;
import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.StyledTextItem;
import com.welvibex.utcsclient.model.TextItem;
import com.welvibex.utcsclient.scene.ElementNames;
import com.welvibex.utcsclient.scenedesign.dragdrop.SceneElementManager;
import com.welvibex.utcsclient.scenedesign.palette.SceneObjectRegistry;
import com.welvibex.utcsclient.scenedesign.palette.SceneObjectType;
import com.welvibex.utcsclient.xml.HtmlText;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ResourcePanel extends JPanel {

  private static final Logger LOG = new Logger(ResourcePanel.class);

  private final JLabel label;

  /**
   * Package-visible so the key listeners can read the typed text.
   */
  final JTextField unitField;
  final JTextField valueField;
  final JTextField labelField, nameField;

  private final JCheckBox invertBox;
  private final JComboBox levelCombo;
  private final JComboBox targetCombo;
  private final JComboBox linkSceneCombo;

  private ResourceViewControls helper;
  /**
   * Assigned only in buildUi; the listeners and refresh need it set before they run.
   */
  RefreshThread controls;

  /**
   * Shared by the main grid cells.
   */
  private final Insets insets = new Insets(5, 10, 5, 10);
  /**
   * Edited in place by every listener.
   */
  final Item resource;
  private final SceneElementManager sceneDesign;
  private final Scene model;
  private final SceneElementDialog parent;

  public ResourcePanel(SceneElementDialog parent, SceneElementManager sceneDesign, Scene model, Item resource) {
    this.label = ComponentFactory.createLabel();
    this.unitField = ComponentFactory.createTextField(15);
    this.valueField = ComponentFactory.createTextField(15);
    this.labelField = ComponentFactory.createTextField(15);
    this.nameField = ComponentFactory.createTextField(15);
    this.invertBox = ComponentFactory.createCheckBox();
    this.levelCombo = ComponentFactory.createComboBox();
    this.targetCombo = ComponentFactory.createComboBox();
    this.linkSceneCombo = ComponentFactory.createComboBox();
    this.resource = resource;
    this.model = model;
    this.parent = parent;
    this.sceneDesign = sceneDesign;
    helper = new ResourceViewControls(parent, sceneDesign, model, resource);
    // A failure while building is caught and printed, so construction still returns, possibly with
    // a partly built form.
    try {
      buildUi();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildUi() {
    setOpaque(false);
    label.setText(resource.getName());
    nameField.setText(resource.getName());
    labelField.setText(resource.getTitle());
    JPanel p = new JPanel(new GridBagLayout());
    FormPanel settingsForm = new FormPanel();
    // The settings form spans both columns of row 0; the model box goes in (0,1), the preview in
    // (1,1), the value panel in (0,2) and the format panel in (1,2).
    p.add(settingsForm, new GridBagConstraints(0, 0, 2, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        insets, 0, 0));
    // The name set into label above is replaced here by the target's name, or by the no-master
    // text when the item has no target.
    if (resource instanceof ActionItem) {
      settingsForm.addLabeledRow("text.resource_view_control.master_resource", label);
      ResourceId id = ((ActionItem) resource).getTarget();
      if (id == null) {
        label.setText(ResourceManager.getInstance().getText("text.scenedesign.no_master_resource"));
      } else {
        label.setText(HtmlText.wrapHtml(ElementNames.getText(id), 70, true));
      }
      // Styled controls appear only when the item is also an ActionItem.
      if (resource instanceof StyledTextItem) {
        StyledTextItem item = (StyledTextItem) resource;
        // valueField holds the font size and unitField the font face, matching ValueKeyListener
        // and UnitKeyListener.
        valueField.setText(item.getFontSize());
        unitField.setText(item.getFontFace());
        settingsForm.addLabeledRow("text.resource_view_control.invert_state", invertBox);
        invertBox.setSelected(item.isItalic());
        invertBox.addItemListener(new InvertListener(this, item));
        // The alarm checkbox, bound to the bold flag, appears only for POPUP scenes.
        if (model.getType() == Scene.POPUP) {
          JCheckBox alarmBox = ComponentFactory.createCheckBox();
          String key = "text.resource_view_control.label_raise_alarm";
          settingsForm.addLabeledRow(key, alarmBox);
          settingsForm.setTooltip(key, "text.resource_view_control.label_tooltip_raise_alarm");
          alarmBox.setSelected(item.isBold());
          alarmBox.addItemListener(new RaiseAlarmListener(this, item));
        }
      }
    } else if (resource instanceof TextItem) {
      helper.fillMeasureBox(linkSceneCombo, (TextItem) resource);
      linkSceneCombo.addItemListener(new LinkSceneItemListener(this));
      settingsForm.addLabeledRow("text.resource_view_control.linktoscene", linkSceneCombo);
    }
    // The preview must exist first, because the format panel, the value panel and the shape bar
    // all receive it.
    controls = helper.createPreview();
    p.add(controls.getTarget(), new GridBagConstraints(1, 1, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH,
        insets, 0, 0));
    JPanel format = helper.createFormatPanel(controls, targetCombo, levelCombo);
    JPanel value = helper.createValuePanel(nameField, labelField, unitField, valueField, controls);

    p.add(format, new GridBagConstraints(1, 2, 1, 1, 1, 1,
        GridBagConstraints.WEST, GridBagConstraints.BOTH,
        insets, 0, 0));
    p.add(value, new GridBagConstraints(0, 2, 1, 1, 1, 1,
        GridBagConstraints.WEST, GridBagConstraints.BOTH,
        insets, 0, 0));
    JPanel model = new JPanel();
    model.setLayout(new GridBagLayout());
    model.setBorder(ComponentFactory.createTitledBorder("text.resource_view_control.model"));
    p.add(model, new GridBagConstraints(0, 1, 1, 1, 1, 1,
        GridBagConstraints.WEST, GridBagConstraints.BOTH,
        insets, 0, 0));
    SceneObjectRegistry registry = SceneObjectRegistry.getInstance();
    // If the item's hint names no registered object, the type stays "lightcontrol" and the bar
    // offers every registered object of that type.
    String type = "lightcontrol";
    SceneObjectType item = registry.findByName(resource.getHint());
    if (item != null) type = item.type;
    SceneObjectType[] items = registry.findByType(type);
    model.add(helper.buildShapeBar(items, controls), new GridBagConstraints(0, 0, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 5, 5, 5), 0, 0));

    nameField.addKeyListener(new NameKeyListener(this));
    labelField.addKeyListener(new LabelKeyListener(this));
    unitField.addKeyListener(new UnitKeyListener(this));
    valueField.addKeyListener(new ValueKeyListener(this));
    // fillPositionBox fills the combo and returns a value that is stored back into the item; the
    // listener is added afterwards, so selection changes made while filling reach no listener.
    resource.setVerticalAlign(helper.fillPositionBox(targetCombo, resource.getVerticalAlign()));
    targetCombo.addItemListener(new SceneItemListener(this));
    if (resource instanceof StyledTextItem) {
      ((StyledTextItem) resource).setAlignment(helper.fillPositionBox(levelCombo, ((StyledTextItem) resource).getAlignment()));
      levelCombo.addItemListener(new LevelItemListener(this));
    }
    add(p, BorderLayout.CENTER);
  }

  /**
   * Stops the preview held in controls; buildUi must have set it.
   */
  public void refresh() {
    controls.stop();
  }

  /**
   * Copies the shared properties and then the type-specific ones for each subtype the target item
   * has; the casts require resource to be of every subtype that item is.
   */
  public void copyTo(Item item) {
    item.setTitle(resource.getTitle());
    item.setName(resource.getName());
    item.setVerticalAlign(resource.getVerticalAlign());
    item.setBorderColor(resource.getBorderColor());
    item.setHeight(resource.getHeight());
    item.setWidth(resource.getWidth());
    item.setHint(resource.getHint());
    item.setVisible(resource.isVisible());
    if (item instanceof StyledTextItem) {
      ((StyledTextItem) item).setFontSize(((StyledTextItem) resource).getFontSize());
      ((StyledTextItem) item).setBackgroundColor(((StyledTextItem) resource).getBackgroundColor());
      ((StyledTextItem) item).setItalic(((StyledTextItem) resource).isItalic());
      ((StyledTextItem) item).setAlignment(((StyledTextItem) resource).getAlignment());
      ((StyledTextItem) item).setFontFace(((StyledTextItem) resource).getFontFace());
      ((StyledTextItem) item).setTextColor(((StyledTextItem) resource).getTextColor());
      ((StyledTextItem) item).setBold(((StyledTextItem) resource).isBold());
    }
    if (item instanceof ImageItem) {
      ((ImageItem) item).setImage(((ImageItem) resource).getImage());
    }
    if (item instanceof TextItem) {
      ((TextItem) item).setText(((TextItem) resource).getText());
    }

    // Uses the hint just copied from resource, loading that object's icons and recording its image
    // set in the current project.
    SceneObjectType obj = SceneObjectRegistry.getInstance().findByName(item.getHint());
    if (obj != null) {
      IconCache.getInstance().loadEntry(obj.resources);
      MainFrame.getInstance().getCurrentProject().putImageSet(obj.name, obj.resources);
    }
  }

}
