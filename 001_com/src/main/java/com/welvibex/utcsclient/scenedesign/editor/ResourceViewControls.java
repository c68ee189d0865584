/*
 * Builds the Swing controls that edit one Item, held in settings, for a Scene. createPreview makes
 * the RefreshThread wrapping the preview; the panel builders take that thread and hand it to the
 * listeners they install, and each listener writes into the shared settings field and then calls
 * refresh. Controls that change the item are enabled only for standard and panel scenes. Color
 * buttons go through chooseColor, which shows a modal swatch dialog and hands the result to a
 * StringCallback before the calling listener refreshes.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.format.TimeFormatter;
import com.welvibex.format.ValueFormatter;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.widget.DrawableComponent;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.model.ImageItem;
import com.welvibex.utcsclient.model.Item;
import com.welvibex.utcsclient.model.Project;
import com.welvibex.utcsclient.model.Scene;
import com.welvibex.utcsclient.model.SceneType;
import com.welvibex.utcsclient.model.StyledTextItem;
import com.welvibex.utcsclient.model.TextItem;
import com.welvibex.utcsclient.scenedesign.dragdrop.SceneElementManager;
import com.welvibex.utcsclient.scenedesign.palette.SceneObjectType;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public class ResourceViewControls
{
    private final static Logger LOG = new Logger(ResourcePanel.class);
    /**
     * Item being edited; package-private because every listener in this package writes to it
     * through its owner reference.
     */
    final Item settings;
    private final SceneElementManager previewFactory;
    private final SceneType resourceType;
    private final Scene resource;
    private final SceneElementDialog owner;
    public ResourceViewControls(SceneElementDialog owner, SceneElementManager previewFactory,
        Scene resource, Item settings)
    {
        this.settings = settings;
        this.resource = resource;
        this.owner = owner;
        this.previewFactory = previewFactory;
        resourceType = resource.getType();
    }
    /**
     * True only when the scene type is Scene.STANDARD or Scene.PANEL, compared by identity; any
     * other type gets disabled controls.
     */
    private boolean isEditable()
    {
        return Scene.STANDARD == resourceType || Scene.PANEL == resourceType;
    }
    /**
     * Builds the labels form: a label row with a border color button, a description row, then
     * either true and false text color rows for a StyledTextItem or a format box for timer image
     * items, and a visibility checkbox last. The text fields come from the caller; only layout and
     * listeners are added here.
     */
    public JPanel createValuePanel(JTextField labelField, JTextField descriptionField,
            JTextField trueTextField, JTextField falseTextField, RefreshThread view)
    {
        boolean editable = isEditable();
        JButton button;
        {
            Dimension dimension = new Dimension(20, 20);
            button = new JButton(ResourceManager.getInstance().getNonbrandImage("icon_color.png"));
            button.setPreferredSize(dimension);
            button.setEnabled(editable);
        }

        FormPanel form = new FormPanel();
        form.setTitledBorder("text.resource_view_control.labels");
        form.addThreeColumnRow("text.resource_view_control.label", labelField, button);
        form.addLabeledRow("text.resource_view_control.description", descriptionField);
            // The label button edits the item's border color through PreviewClickListener.
            button.addActionListener(new PreviewClickListener(this, view));

        // The true button edits the item's text color and the false button its background color.
        if (settings instanceof StyledTextItem)
        {
            JButton trueColorButton;
            JButton falseColorButton;
            Dimension dimension = new Dimension(20, 20);
            {
                trueColorButton = new JButton(ResourceManager.getInstance()
                                .getNonbrandImage("icon_color.png"));
                falseColorButton = new JButton(ResourceManager.getInstance()
                                .getNonbrandImage("icon_color.png"));
                trueColorButton.setPreferredSize(dimension);
                falseColorButton.setPreferredSize(dimension);
                trueColorButton.setEnabled(editable);
                falseColorButton.setEnabled(editable);
            }
            form.addThreeColumnRow("text.resource_view_control.truetext", trueTextField,
                    trueColorButton);
            form.addThreeColumnRow("text.resource_view_control.falsetext", falseTextField,
                    falseColorButton);

            trueColorButton.addActionListener(new TrueTextClickListener(this, view));
            falseColorButton.addActionListener(new FalseTextClickListener(this, view));
        }
        else if (settings instanceof ImageItem)
        {
            // Only the style names resource_timer and resource_timertime get a format box.
            String effect = ((ImageItem) settings).getStyleName();
            if ("resource_timer".equals(effect) || "resource_timertime".equals(effect))
            {
                // Thirteen patterns, from hours with milliseconds down to milliseconds alone;
                // display texts are built from localized abbreviations, and each dropped leading
                // field is replaced by three spaces, so MM:SS entries get three spaces, SS entries
                // six and mmm nine.
                List list = new ArrayList(20);
                String hourText = ResourceManager.getInstance().getText(
                        "text.resourcevaluefilter.timer.two_letter_abbreviation_for_hour");
                String minuteText = ResourceManager.getInstance().getText(
                        "text.resourcevaluefilter.timer.two_letter_abbreviation_for_minute");
                String secondText = ResourceManager.getInstance().getText(
                        "text.resourcevaluefilter.timer.two_letter_abbreviation_for_second");
                String millisecondText = ResourceManager.getInstance().getText(
                        "text.resourcevaluefilter.timer.one_letter_abbreviation_for_millisecond");
                list.add(new TimeFormatItem("HH:MM:SS,mmm",
                        hourText + ":" + minuteText + ":" + secondText + "," + millisecondText + millisecondText + millisecondText));
                list.add(new TimeFormatItem("HH:MM:SS,mm",
                        hourText + ":" + minuteText + ":" + secondText + "," + millisecondText + millisecondText));
                list.add(new TimeFormatItem("HH:MM:SS,m",
                        hourText + ":" + minuteText + ":" + secondText + "," + millisecondText));
                list.add(new TimeFormatItem("HH:MM:SS", 
                        hourText + ":" + minuteText + ":" + secondText));
                list.add(new TimeFormatItem("MM:SS,mmm",
     "   " + minuteText + ":" + secondText + "," + millisecondText + millisecondText + millisecondText));
                     list.add(new TimeFormatItem("MM:SS,mm",
     "   " + minuteText + ":" + secondText + "," + millisecondText + millisecondText));
                         list.add(new TimeFormatItem("MM:SS,m",
        "   " + minuteText + ":" + secondText + "," + millisecondText));
                            list.add(new TimeFormatItem("MM:SS", "   " + minuteText + ":" + secondText));
                list.add(new TimeFormatItem("SS,mmm",
            "      " + secondText + "," + millisecondText + millisecondText + millisecondText));
                     list.add(new TimeFormatItem("SS,mm",
     "      " + secondText + "," + millisecondText + millisecondText));
                     list.add(new TimeFormatItem("SS,m",
        "      " + secondText + "," + millisecondText));
        list.add(new TimeFormatItem("SS", "      " + secondText));
        list.add(new TimeFormatItem("mmm", "         " + millisecondText + millisecondText + millisecondText));

                JComboBox timerFormatBox = ComponentFactory.createComboBox(list.toArray(
                            new Object[list.size()]));
                Font font = timerFormatBox.getFont();
                
                // Monospaced keeps the space-padded entries aligned; style and size come from the
                // box's default font.
                timerFormatBox.setFont(new Font("Monospaced", font.getStyle(),
                                font.getSize()));
                // The cast expects a timer item's image to be a TimeFormatter; a null image falls
                // back to a default pattern that is stored in the item only once the user picks a
                // format.
                TimeFormatter timeFormat = (TimeFormatter)((ImageItem) settings)
                        .getImage();
                if (timeFormat == null)
                {
                    timeFormat = new TimeFormatter("HH:MM:SS,mmm");
                }

                final TimeFormatter finalTimeFormat = timeFormat;
                // Selects the entry whose pattern equals the formatter's; the probe has an empty
                // display text, so it is found only if TimeFormatItem equality ignores that text.
                // With no match indexOf gives -1 and the box is left with no selection.
                timerFormatBox.setSelectedIndex(list.indexOf(new TimeFormatItem(
                            finalTimeFormat.getPattern(), "")));

                form.addLabeledRow(ResourceManager.getInstance().getText(
                        "text.resourcevaluefilter.format_label"), timerFormatBox);

                // Added after the initial selection so building the panel does not fire it; the
                // listener keeps changing the pattern of this same formatter object.
                timerFormatBox.addItemListener(new FormatItemListener(this, finalTimeFormat, view));
            }
            else
            {
                ((ImageItem) settings).setImage((ValueFormatter) null);
                // Redrawn right away because a non-timer image item has just had its formatter
                // cleared while this panel is built.
                view.refresh();
            }
        }

        // Starts from the item's current visibility; CheckBoxListener writes it back on each
        // click.
        JCheckBox visible = ComponentFactory.createCheckBox();
        visible.setSelected(settings.isVisible());
        visible.addActionListener(new CheckBoxListener(this, visible, view));
        form.addLabeledRow("text.resource_view_control.visible", visible);

        return form;
    }


    /**
     * Builds the formatting form. The image size row uses buildHeightBar, which edits the item's
     * width, and the font size row uses buildWidthBar, which edits its height. The text position
     * box is enabled or disabled for every item but added only for a StyledTextItem.
     */
    public JPanel createFormatPanel(RefreshThread view, JComboBox jLabelPositions,
        JComboBox jTextPositions)
    {
        boolean editable = isEditable();
        jLabelPositions.setEnabled(editable);
        jTextPositions.setEnabled(editable);
        FormPanel form = new FormPanel();
        form.setTitledBorder("text.resource_view_control.formatting");
        form.addLabeledRow("text.resource_view_control.imagesize", buildHeightBar(view));
        form.addLabeledRow("text.resource_view_control.fontsize", buildWidthBar(view));
        form.addLabeledRow("text.resource_view_control.labelposition", jLabelPositions);
        if (settings instanceof StyledTextItem)
        {
                form.addLabeledRow("text.resource_view_control.textposition",
                    jTextPositions);
        }
        return form;
    }
     /**
      * Shows a modal dialog holding only the swatch panel, starting at baseColor, and passes the
      * result to callback once it closes. OK saves the recent colors; cancel puts the chooser back
      * to the starting color, so after a cancel the callback gets that color through toHex, whose
      * text may differ in form from baseColor. The raw baseColor is passed on only when the
      * chooser reports null.
      */
     void chooseColor(String baseColor, StringCallback callback)
    {
        Color color = DrawableComponent.parseColor(baseColor);

        SwatchesColorChooserPanel panel = new SwatchesColorChooserPanel();
        JColorChooser chooser = new JColorChooser();
        // An empty panel replaces the chooser's default preview.
        chooser.setPreviewPanel(new JPanel());
        chooser.setColor(color);
        // The default chooser panels are removed so the swatch panel is the only one shown.
        AbstractColorChooserPanel[] panels = chooser.getChooserPanels();

        for (int i = 0; i < panels.length; i++)
        {
            chooser.removeChooserPanel(panels[i]);
        }


        chooser.addChooserPanel(panel);

        ColorResetListener cancelListener = new ColorResetListener(this, chooser, color);
        ActionListener okListener = new SwatchRefreshListener(this, panel);
        JDialog dialog = JColorChooser.createDialog(owner,
                ResourceManager.getInstance().getText("text.resource_view_control.choosecolor"),
                true, chooser, okListener, cancelListener);

        // Blocks until the dialog closes because it was created modal, so the color read below is
        // final.
        dialog.show();



        Color newColor = chooser.getColor();

        if (newColor == null)
        {
            callback.accept(baseColor);
        }
        else
        {
            callback.accept(DrawableComponent.toHex(newColor));
        }

    }
    /**
     * Call this before the panel builders: the RefreshThread it returns is what they and their
     * listeners take to redraw the preview after each change. The preview is made by the
     * SceneElementManager from the scene and the edited item.
     */
    public RefreshThread createPreview()
    {
        JPanel previewPanel = new JPanel();
        DrawableComponent preview = previewFactory.createView(resource, settings);
        preview.setToolTipText(null);
        previewPanel.add(preview);
        previewPanel.setBorder(ComponentFactory.createTitledBorder(
                "text.resource_view_control.preview"));
        
        RefreshThread view = new RefreshThread(this, preview);
        view.setTarget(previewPanel);
        return view;
    }

    /**
     * Creates one size button whose action command carries the size as decimal text, which the
     * listeners parse back. ButtonGroup.setSelected with false changes nothing, so only a button
     * passed true becomes selected, and the listener is attached after that so the initial
     * selection does not write to the item.
     */
    private JToggleButton createSizeToggle(String text, int size, boolean selected, ButtonGroup g,
        ItemListener listener)
    {
        JToggleButton jToggleButton2 = new LabeledToggleButton(this, text);
        g.add(jToggleButton2);
        jToggleButton2.setActionCommand(Integer.toString(size));
        jToggleButton2.setFont(AppTheme.PLAIN_LABEL_FONT);
        g.setSelected(jToggleButton2.getModel(), selected);
        jToggleButton2.addItemListener(listener);
        jToggleButton2.setMargin(new Insets(0, 0, 0, 0));
        return jToggleButton2;
    }

    /**
     * S, M and L buttons writing 50, 70 or 100 as the item's width. The starting button is chosen
     * by range: a width below 60 is S, 60 to 85 is M and above 85 is L, so 85 selects M and 86
     * selects L.
     */
    private JToolBar buildHeightBar(RefreshThread labelType)
    {
        boolean editable = isEditable();
        JToolBar selectionLabel = new JToolBar(JToolBar.HORIZONTAL);
        selectionLabel.setMargin(new Insets(0, 0, 0, 0));
        ButtonGroup g = new ButtonGroup();
        HeightToggleListener listener = new HeightToggleListener(this, labelType);
        JToggleButton jToggleButton2 = createSizeToggle("S", 50, settings.getWidth() < 60, g,
                listener);
        JToggleButton jToggleButton3 = createSizeToggle("M", 70,
                settings.getWidth() >= 60 && settings.getWidth() <= 85, g, listener);
        JToggleButton jToggleButton4 = createSizeToggle("L", 100, settings.getWidth() > 85, g,
                listener);
        selectionLabel.add(jToggleButton2);
        selectionLabel.add(jToggleButton3);
        selectionLabel.add(jToggleButton4);
        jToggleButton2.setEnabled(editable);
        jToggleButton3.setEnabled(editable);
        jToggleButton4.setEnabled(editable);
        selectionLabel.setFloatable(false);

        return selectionLabel;
    }
    /**
     * The same S, M and L buttons and ranges, but reading and writing the item's height through
     * SizeToggleListener; for example a height of 59 selects S.
     */
    public JToolBar buildWidthBar(RefreshThread labelType)
    {
        boolean editable = isEditable();
        JToolBar selectionLabel = new JToolBar(JToolBar.HORIZONTAL);
        ButtonGroup g = new ButtonGroup();
        SizeToggleListener listener = new SizeToggleListener(this, labelType);
        JToggleButton jToggleButton2 = createSizeToggle("S", 50, settings.getHeight() < 60, g,
                listener);
        JToggleButton jToggleButton3 = createSizeToggle("M", 70,
                settings.getHeight() >= 60 && settings.getHeight() <= 85, g, listener);
        JToggleButton jToggleButton4 = createSizeToggle("L", 100, settings.getHeight() > 85, g,
                listener);
        selectionLabel.add(jToggleButton2);
        selectionLabel.add(jToggleButton3);
        selectionLabel.add(jToggleButton4);
        jToggleButton2.setEnabled(editable);
        jToggleButton3.setEnabled(editable);
        jToggleButton4.setEnabled(editable);
        selectionLabel.setFloatable(false);
        return selectionLabel;
    }
    /**
     * Grid of shape buttons, one per SceneObjectType, each carrying the type's name as its action
     * command; the button whose name equals the item's hint starts selected.
     */
    public JToolBar buildShapeBar(SceneObjectType[] types, RefreshThread labelType)
    {
        JToolBar selectionLabel = new JToolBar();
        GridLayout g = new GridLayout();

        {
            g.setColumns(8);
            // Rows are rounded up: 17 types give 16/8+1 = 3 rows and 8 give 1; an empty array also
            // gives 1, since -1/8 truncates to 0.
            g.setRows((types.length - 1) / 8 + 1);
        }

        selectionLabel.setLayout(g);

        {
            ButtonGroup grouping = new ButtonGroup();
            ShapeToggleListener listener = new ShapeToggleListener(this, labelType);

            {
                selectionLabel.setBorder(BorderFactory.createEmptyBorder());
            }

            for (int i = 0; i < types.length; i++)
            {
                JToggleButton jToggleButton1 = new JToggleButton(types[i].createLabel().getIcon());
                {
                    grouping.add(jToggleButton1);
                }

                {
                    jToggleButton1.setToolTipText(ResourceManager.getInstance().getText(
                            types[i].titleKey));
                    jToggleButton1.setBorder(BorderFactory.createEmptyBorder());
                    jToggleButton1.setPreferredSize(new Dimension(44, 44));
                }

                {
                    jToggleButton1.setActionCommand(types[i].name);
                    selectionLabel.add(jToggleButton1);

                        // Selection is set before this button's listener is added, so building the
                        // bar does not rewrite the hint.
                        if (types[i].name.equals(settings.getHint()))
                        {
                            grouping.setSelected(jToggleButton1.getModel(), true);
                        }

                    jToggleButton1.addItemListener(listener);
                }
            }
        }
        selectionLabel.setFloatable(false);

        return selectionLabel;
    }
    /**
     * Adds five position entries, selects the one whose value matches position ignoring case and
     * returns that value in its stored lowercase form; for example LEFT selects index 2 and
     * returns left. With no match it returns the first entry's value, top, without selecting an
     * index itself. Position must not be null, and the entries are added again on every call.
     */
    public String fillPositionBox(JComboBox jTextPositions, String position)
    {
        jTextPositions.addItem(new SceneListItem(this, ResourceManager.getInstance().getText(
                    "text.resource_view_control.position.top"), "top"));
        jTextPositions.addItem(new SceneListItem(this, ResourceManager.getInstance().getText(
                    "text.resource_view_control.position.bottom"), "bottom"));
        jTextPositions.addItem(new SceneListItem(this, ResourceManager.getInstance().getText(
                    "text.resource_view_control.position.left"), "left"));
        jTextPositions.addItem(new SceneListItem(this, ResourceManager.getInstance().getText(
                    "text.resource_view_control.position.right"), "right"));
        jTextPositions.addItem(new SceneListItem(this, ResourceManager.getInstance().getText(
                    "text.resource_view_control.position.center"), "center"));

        for (int i = 0; i < jTextPositions.getItemCount(); i++)
        {
            if (position.equalsIgnoreCase(((SceneListItem) jTextPositions.getItemAt(i)).value))
            {
                jTextPositions.setSelectedIndex(i);

                return ((SceneListItem) jTextPositions.getItemAt(i)).value;
            }
        }

        return ((SceneListItem) jTextPositions.getItemAt(0)).value;
    }
    /**
     * Lists the project's scenes of the same type and selects the one named by the element's text.
     * If none match, the text is set to the name of the first scene of the same type, if any.
     */
    public void fillMeasureBox(JComboBox jBox, TextItem labelElement)
    {
        // Scenes come from the project MainFrame currently holds.
        final Project project = MainFrame.getInstance().getCurrentProject();
        boolean reset = false;
        int index = 0;
        // Combo position of the last added scene, since only same-type scenes are added; starting
        // at -1 makes the first added one 0.
        int index2 = -1;
        Scene[] resources = null;
        resources = project.getScenes();

        for (int i = 0; i < resources.length; i++)
        {
            if (resource.getType() == resources[i].getType())
        {
                // only scenes of the same type as this one are offered
                index2++;
                jBox.addItem(resources[i].getName());

                // If several same-type scenes share the name, the last one stays selected.
                if (resources[i].getName().equals(labelElement.getText()))
        {
                    jBox.setSelectedIndex(index2);
                    reset = true;
                }
            }
        }

        // reset records whether any name matched.
        if (!reset && (jBox.getItemCount() > 0))
        {
            labelElement.setText((String) jBox.getItemAt(0));
        }
    }

}
