package com.welvibex.utcsclient.ui;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.AppTheme;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

/**
 * This class encapsulates the decisions about what type of component to use
 * for given purposes, as well as styling them using the ResourceManager.
 */
public final class ComponentFactory {

    /**
     * Creates a default label.
     */
    public static JLabel createLabel() {
        return new DefaultLabel();        
    }

    /**
     * Just creates a styled table with the given model.
     */
    public static JTable createTable(TableModel model) {
        JTable table = new JTable(model);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setSelectionBackground(AppTheme.PRIMARY_COLOR);
        table.setBackground(AppTheme.BACKGROUND_COLOR);
        table.setSelectionForeground(AppTheme.SELECTION_FOREGROUND_COLOR);
        return table;
    }

    /**
     * A bold label that can then be modified.
     */
    public static JLabel createBoldLabel(String s) {
        JLabel label = createPlainLabel(s);
        label.setFont(AppTheme.BOLD_FONT_12);
        return label;
    }

    /**
     * A label containing a space character to pad something out.
     */
    public static JLabel createBlankLabel() {
        // The blank text goes through LocalizedLabel's lookup like any other key.
        return createPlainLabel(" ");
    }

    /**
     * A 'normal' label with the 'regular' font, that can be reapplied as needed.
     */
    public static JLabel createPlainLabel(String s) {
        // LocalizedLabel looks up every text it is given as a resource key, so s must be a key
        // rather than the final text.
        JLabel label = new LocalizedLabel();
        label.setText(s);
        label.setFont(AppTheme.PLAIN_FONT);
        return label;
    }

    /**
     * A label for showing validation errors.
     */
    public static JLabel createErrorLabel() {
        // A single space keeps the label's height when no error is shown.
        JLabel label = new ErrorLabel(" ");
        label.setForeground(Color.RED);
        label.setFont(AppTheme.SMALL_FONT);
        return label;
    }
    
    /**
     * A more 'emphasized' label...
     */
    public static JLabel createStrongLabel(String s) {
        JLabel label = createPlainLabel(s);
        label.setFont(AppTheme.BOLD_FONT);
        return label;
    }

    /**
     * We need to specify our own font for the title text of a TitledBorder.
     */
    public static TitledBorder createTitledBorder(String s) {
        // s is a resource key, not display text.
        TitledBorder tb = BorderFactory.createTitledBorder(ResourceManager.getInstance().getText(s));
        tb.setTitleFont(AppTheme.HEADING_FONT);
        return tb;
    }

    /**
     * So that we can use an appropriatly size progress bar.
     */
    public static JProgressBar createProgressBar() {
        JProgressBar progressBar = new JProgressBar();
        progressBar.setFont(AppTheme.CAPTION_FONT);
        return progressBar;
    }

    /**
     * Creates a button with the bold label font. This font can be changed as
     * needed after creation to reconfigure as desired.
     */
    public static JButton createButton(String key) {
        // The key is resolved once, at creation; a later locale change does not update this
        // button.
        JButton b = new JButton(ResourceManager.getInstance().getText(key));
        b.setFont(AppTheme.BOLD_LABEL_FONT);
        return b;
    }
    
    /**
     * Creates a radio button with the bold label font. This font can be changed as
     * needed after creation to reconfigure as desired.
     */
    public static JRadioButton createRadioButton(String key, ButtonGroup g) {
        JRadioButton r = new JRadioButton(ResourceManager.getInstance().getText(key));
        r.setFont(AppTheme.BOLD_LABEL_FONT);
        // A null group leaves the radio button standalone.
        if (g != null) g.add(r);
        return r;
    }
    
    /**
     * Creates a text field with a fixed width.
     */
    public static JTextField createTextField(int width) {
        JTextField tf = new JTextField(width);
        tf.setFont(AppTheme.MENU_FONT);
        // The minimum size is fixed at the preferred width, so layouts do not shrink the field
        // below its column count.
        tf.setMinimumSize(tf.getPreferredSize());
        return tf;
    }
    
    /**
     * Used for fields that require some kind of I/O formatting.
     */
    public static JFormattedTextField createFormattedField(JFormattedTextField.AbstractFormatter f) {
        JFormattedTextField tf = new JFormattedTextField(f);
        tf.setFont(AppTheme.MENU_FONT);
        return tf;
    }

    /**
     * A transparent text area with the bold font, which can then be reconfigured
     * if necessary after creation.
     */
    public static JTextArea createTextArea(String text, int rows, int cols) {
        JTextArea ta = createPlainTextArea(text, rows, cols);
        ta.setOpaque(false);
        ta.setFont(AppTheme.BOLD_FONT);
        return ta;
    }

    /**
     * A styled text area, which can then be reconfigured
     * if necessary after creation.
     */
    public static JTextArea createPlainTextArea(String text, int rows, int cols) {
        JTextArea ta = new StyledTextArea(text, rows, cols);
        ta.setFont(AppTheme.BUTTON_FONT);
        return ta;
    }

    /**
     * A password field with the regular font.
     */
    public static JPasswordField createPasswordField(int width) {
        JPasswordField pf = new JPasswordField(width);
        pf.setFont(AppTheme.REGULAR_FONT);
        return pf;
    }
    
    /**
     * Loads an image that is not brand specific.
     */
    public static ImageIcon loadIcon(String key) {
        ResourceManager rm = ResourceManager.getInstance();
        return rm.getNonbrandImage(key);
    }

    /**
     * Creates a borderless button with a label and an icon.
     */
    public static JButton createIconButton(String label, String iconName) {
        JButton b = new JButton(ResourceManager.getInstance().getText(label));
        b.setFont(AppTheme.PLAIN_LABEL_FONT);
        b.setIcon(ResourceManager.getInstance().getNonbrandImage(iconName));
        b.setBorderPainted(false);
        b.setMargin(new Insets(3, 3, 3, 3));
        return b;
    }
    
    /**
     * Local method that pads values from 0 to 9 with a leading zero.
     */
    private static String twoDigits(int i) {
        // Only 0-9 are padded; negative values and values of 10 or more are returned unchanged.
        if (i >= 0 && i <= 9)
            return "0" + Integer.toString(i);
        else
            return Integer.toString(i);
    }
    
    /**
     * Formats a WSDate like this: DD/MM/YYYY HH:MM:SS
     * @param w the web service date to format as a String
     */
    public static String formatDate(WSDate w) {
        String d = twoDigits(w.getDay());
        // The month is taken 1-based, so January prints as "01".
        String m = twoDigits(w.getMonthWithJanuaryAsOne());
        String y = Integer.toString(w.getYear());
        String hh = twoDigits(w.getHours());
        String mm = twoDigits(w.getMinutes());
        String ss = twoDigits(w.getSeconds());
        return d + "/" + m + "/" + y + " " + hh + ":" + mm + ":" + ss;
    }
    
    /**
     * Returns a JCheckBox with the appropriate font.
     */
    public static JCheckBox createCheckBox() {
        JCheckBox cb = new JCheckBox();
        cb.setFont(AppTheme.TREE_FONT);
        return cb;
    }
    
    /**
     * Create a styled radio menu item with the given 'key' text.
     */
    public static JRadioButtonMenuItem createRadioMenuItem(String key) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(ResourceManager.getInstance().getText(key));
        item.setFont(AppTheme.TREE_FONT);
        return item;
    }
    
    /**
     * Create a styled check box menu item with the given 'key' text.
     */
    public static JCheckBoxMenuItem createCheckBoxMenuItem(String key) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(ResourceManager.getInstance().getText(key));
        item.setFont(AppTheme.TREE_FONT);
        return item;
    }
    
    /**
     * Create a styled checkbox with the given 'key' text.
     */
    public static JCheckBox createCheckBox(String key) {
        JCheckBox checkBox = new JCheckBox(ResourceManager.getInstance().getText(key));
        checkBox.setFont(AppTheme.TREE_FONT);
        return checkBox;
    }
    
    public static JComboBox createComboBox(Object[] items) {
        JComboBox cb = new JComboBox(items);
        cb.setFont(AppTheme.TEXT_FONT);
        return cb;
    }
    
    public static JComboBox createComboBox() {
        JComboBox cb = new JComboBox();
        cb.setFont(AppTheme.TEXT_FONT);
        return cb;
    }
    
    public static JTextArea createTextArea(int rows, int cols) {
        JTextArea ta = new JTextArea(rows, cols);
        ta.setFont(AppTheme.BUTTON_FONT);
        return ta;
    }
    
    public static JMenu createMenu(String key) {
        JMenu menu = new JMenu(ResourceManager.getInstance().getText(key));
        menu.setFont(AppTheme.BOLD_DEFAULT_FONT);
        return menu;
    }
    
    public static JMenuItem createMenuItem(String key) {
        JMenuItem item = new JMenuItem(ResourceManager.getInstance().getText(key));
        item.setFont(AppTheme.BASE_FONT);
        return item;
    }
    
    public static JMenuItem createMenuItem(String key, String icon) {
        JMenuItem item = new JMenuItem(ResourceManager.getInstance().getText(key));
        item.setFont(AppTheme.BASE_FONT);
        ImageIcon i = ResourceManager.getInstance().getNonbrandImage(icon);
        item.setIcon(i);
        return item;
    }
    
    /**
     * A NumericTextField limited to three characters by ThreeCharDocument.
     */
    public static JTextField createNumericField(int width) {
        JTextField tf = new NumericTextField(width);
        tf.setFont(AppTheme.MENU_FONT);
        tf.setMinimumSize(tf.getPreferredSize());
        // Replacing the document drops any text already in the field.
        tf.setDocument(new ThreeCharDocument());
        return tf;
    }

    /**
     * A FilteredTextField limited to five characters.
     */
    public static JTextField createCodeField(int width) {
        JTextField tf = new FilteredTextField(width);
        tf.setFont(AppTheme.MENU_FONT);
        tf.setMinimumSize(tf.getPreferredSize());
        tf.setDocument(new FiveCharDocument());
        return tf;
    }

}
