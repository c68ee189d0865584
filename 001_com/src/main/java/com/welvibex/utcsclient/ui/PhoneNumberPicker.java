package com.welvibex.utcsclient.ui;

import com.welvibex.net.Limits;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A grid of numbered check boxes. The check boxes are placed ten to a row in panels
 * that are stacked in a "container" using a BoxLayout.
 */
public class PhoneNumberPicker extends JPanel {
    MouseAdapter listener;
    /**
     * COUNT comes from Limits.maxSmsRecipients, so the number of check boxes, and the lengths
     * accepted by setBits and setToolTips, follow that value.
     */
    static final int COUNT = Limits.maxSmsRecipients;
    private static final int PER_COLUMN = 10;
    /**
     * COLUMN_COUNT is one more than the number of rows needed for COUNT boxes; for example COUNT
     * 25 gives 2 + 1 + 1 = 4. The extra panel is built but never added to the container.
     */
    private static final int COLUMN_COUNT = COUNT / PER_COLUMN + (COUNT % PER_COLUMN > 0 ? 1 : 0) + 1;
    private JPanel container = new JPanel();
    private JPanel[] columns = new JPanel[COLUMN_COUNT];
    JCheckBox[] checkBoxes = new JCheckBox[COUNT];
    boolean singleSelect = false;

    
    public PhoneNumberPicker() {
        buildComponents();
    }

    
    public PhoneNumberPicker(String[] toolTips) {
        buildComponents();
        setToolTips(toolTips);
    }

    
    private void buildComponents() {
        for (int i = 0; i < COLUMN_COUNT; i++)
            columns[i] = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (int i = 0; i < COUNT; i++) {
            // Labels are numbered from 1 and padded to two digits, so box 0 shows "01". Numbers
            // above 99 print in full.
            String s = new DecimalFormat("00").format(i + 1);
            checkBoxes[i] = ComponentFactory.createCheckBox();
            checkBoxes[i].setSelected(false);
            checkBoxes[i].setText(s);
            checkBoxes[i].setFont(checkBoxes[i].getFont().deriveFont(Font.BOLD));
            checkBoxes[i].setVerticalTextPosition(SwingConstants.TOP);
            checkBoxes[i].setHorizontalTextPosition(SwingConstants.CENTER);
            // Integer division puts boxes 0-9 in row 0, 10-19 in row 1, and so on.
            columns[i / PER_COLUMN].add(checkBoxes[i]);
            // Every box gets its own listener, which calls the picker's listener. setListener must
            // therefore be called before any box changes state.
            checkBoxes[i].addItemListener(new SelectionListener(this));
        }
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
        // Only add the filled columns to the container
        for (int i = 0; i < COLUMN_COUNT - 1; i++)
            container.add(columns[i]);
    }
    
    public void setListener(MouseAdapter mouseAdapter) {
        listener = mouseAdapter;
    }
    
    /**
     * If the given String matches the required length, the tooltips are set accordingly.
     * @param s a String of tooltips, one for each required item.
     * @return true if the operation succeeded.
     */
    public boolean setToolTips(String[] s) {
        // A null array throws here. A wrong length leaves every existing tooltip unchanged.
        if(COUNT != s.length)
            return false;
        for(int i = 0; i < COUNT; i++)
            checkBoxes[i].setToolTipText(s[i]);
        return true;
    }

    /**
     * Clears all tool tips.
     */
    public void clearToolTips() {
        for(int i = 0; i < COUNT; i++)
            checkBoxes[i].setToolTipText("");
    }

    /**
     * Sets a mode in which a listener for this widget deselects all items other than the affected
     * one when it is selected.
     * @param b true if we want single selection mode
     */
    public void setSingleSelect(boolean b) {
        singleSelect = b;
    }
    
    
    public JPanel getPanel() {
        return container;
    }
    
    /**
     * Only the container is hidden or shown, not this panel, because the boxes are placed in the
     * container returned by getPanel.
     */
    @Override
    public void setVisible(boolean b) {
        container.setVisible(b);
    }
    
    /**
     * Clears all selected items
     */
    public void clearSelection() {
        for(int i = 0; i < COUNT; i++)
            (checkBoxes[i]).setSelected(false);
    }
    
    /**
     * Determines whether any check box has been selected.
     * @return true if there has been at least one selection since the last clear.
     */
    public boolean hasSelection() {
        // Every box is scanned, with no early exit. The result is the current state, whatever
        // happened since the last clear.
        boolean b = false;
        for(int i = 0; i < COUNT; i++)
            b |= ((checkBoxes[i]).isSelected());
        return b;
    }
    
    
    /**
     * Looks through all of the check boxes and returns a String with a 1 or 0 for each one, depending on its selected state.
     * @return a String of 1s and 0s.
     */
    public String getBits() {
        char[] c = new char[COUNT];
        for(int i = 0; i < COUNT; i++)
            c[i] = (checkBoxes[i].isSelected()) ? '1' : '0';
        return new String(c);
    }
    
    /**
     * Explicitly sets all of the check boxes according to the given String of 1s and 0s.
     * @param s a String of 1s and 0s to set each button with
     */
    public boolean setBits(String s) {
        // The string must have exactly COUNT characters; otherwise nothing changes. Any character
        // other than '1' clears its box.
        if(COUNT != s.length())
            return false;
        char[] c = s.toCharArray();
        // Each setSelected call can fire the selection listener, so in single select mode a string
        // with several '1's keeps only the last one set.
        for(int i = 0; i < COUNT; i++)
            checkBoxes[i].setSelected(c[i] == '1');
        return true;
    }
    
}
