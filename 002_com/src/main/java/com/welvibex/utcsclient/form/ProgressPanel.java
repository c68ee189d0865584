/*
 * Shows a single horizontal line with a message and an indeterminate progress bar. setMessage
 * resolves the message key with its arguments and shows or hides the bar, so the same panel can
 * report ongoing or finished work.
 */
package com.welvibex.utcsclient.form;

import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public final class ProgressPanel extends JPanel
{
    private static final Logger logger = new Logger(ProgressPanel.class);

    private final JProgressBar progressBar = ComponentFactory.createProgressBar();

    private final JLabel messageLabel = ComponentFactory.createEmptyLabel();

    public ProgressPanel()
    {
        try
        {
            initLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setMessage(String messageKey, Object[] messageArguments, boolean waitingVisible)
    {
        String message = Messages.getInstance().getMessage(messageKey, messageArguments);

        // Hiding the bar leaves only the message, which suits a status that is not waiting on
        // anything.
        progressBar.setVisible(waitingVisible);
        messageLabel.setText(message);
    }

    private void initLayout() throws Exception
    {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // The bar is indeterminate because no progress value is ever set, so it only animates.
        progressBar.setIndeterminate(true);

        add(Box.createHorizontalStrut(10));
        add(messageLabel);
        // In this horizontal box the vertical strut adds no width but keeps the row at least 20
        // pixels tall.
        add(Box.createVerticalStrut(20));
        // The glues take all spare width between the label and the bar, which pushes the bar
        // against the right edge.
        add(Box.createHorizontalGlue());
        add(Box.createHorizontalGlue());
        add(Box.createHorizontalGlue());
        add(progressBar);
        add(Box.createHorizontalStrut(10));
    }
}
