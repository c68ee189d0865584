/*
 * Edits the name and direct flag of a SceneFunction in place. show() reloads both values from the
 * function each time. It locks the direct box off for the default function and enables submit only
 * while the name field has text; key releases in the name field keep the button in sync. Submit
 * writes both values back into the same function object and closes the dialog. buildUi adds only a
 * submit button.
 */
package com.welvibex.utcsclient.scenedesign.form;

import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.sceneproject.Scene;
import com.welvibex.utcsclient.sceneproject.SceneFunction;
import com.welvibex.utcsclient.utility.ComponentFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A function where the name and the 'direct' setting can be edited.<br>
 * Requires the function to edit when constructing the dialog. Then call show()
 * 
 */
public class ResourceFunctionEditDialog extends BaseDialog {
    private Scene mode;
    private SceneFunction function;
    protected final JButton submitButton = ComponentFactory.createButton("gtext.submit");
    private final JLabel nameLabel = ComponentFactory.createLabel();
    private final JTextField nameField = ComponentFactory.createTextField(20);
    private final JCheckBox directCheckBox = ComponentFactory.createCheckBox("");

    public ResourceFunctionEditDialog(Frame parent, Scene mode, SceneFunction function) {
        super(parent);
        this.mode = mode;
        this.function = function;
        try {
            buildUi();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void show() {
        nameField.setText(function.getName());

        // The function is matched by id; the default function gets an unchecked, disabled box, so
        // save() always stores false for it.
        if (SceneFunction.DEFAULT_ID.equals(function.getId())) {
            // The default function can not be run direct:
            directCheckBox.setEnabled(false);
            directCheckBox.setSelected(false);
        } else {
            directCheckBox.setEnabled(true);
            directCheckBox.setSelected(function.isDirect());
        }
        submitButton.setEnabled(hasName());
        super.show();
    }

    /**
     * Writes the direct flag and the name straight into the function passed to the constructor.
     * Nothing is copied, so callers see the change as soon as this returns.
     */
    protected void save() {
        function.setDirect(directCheckBox.isSelected());
        function.setName(nameField.getText());
        dispose();
    }

    /**
     * Any character counts, so a single space is enough to enable submit.
     */
    private boolean hasName() {
        return nameField.getText().length() != 0;
    }

    private void buildUi() throws Exception {
        setTitle("text.resource_function_edit_dialog.edit_element_function");
        setHeader("text.resource_function_edit_dialog.desc", "icon_settings.gif");

        FormPanel forms = new FormPanel();
        forms.setBorderTitle("text.resource_function_edit_dialog.settings");
        forms.addLabeledRow("text.resource.name", nameField);
        forms.addLabeledRow("text.resource.direct", directCheckBox);

        JPanel panel = new JPanel();
        panel.add(forms);
        setContent(panel);
        addButton(submitButton);

        submitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                save();
            }
        });

        {
            // Checked on key release, after the field text has already changed.
            KeyAdapter keyListener = new KeyAdapter() {
                public void keyReleased(KeyEvent ev) {
                    submitButton.setEnabled(hasName());
                }
            };
            nameField.addKeyListener(keyListener);
        }
    }
}
