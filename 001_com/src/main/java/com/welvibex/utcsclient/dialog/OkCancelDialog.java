/*
 * Modal dialog base with Ok and Cancel buttons below a gap-bordered panel. It overrides
 * getContentPane and setContentPane so subclass content goes into a separate holder. Callers read
 * isConfirmed once the blocking show returns.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class OkCancelDialog extends JDialog
{
  private final static int GAP = 10;

  /**
   * Package-private so other classes of the package can set it; starts true.
   */
  boolean confirmed = true;

  private Container contentHolder;

  public OkCancelDialog()
  {
    buildLayout();
  }

  public OkCancelDialog(Frame owner, String title)
  {
    super(owner, title);
    buildLayout();
  }

  public OkCancelDialog(Dialog owner, String title)
  {
    super(owner, title);
    buildLayout();
  }

  private void buildLayout()
  {
    setModal(true);
    // A title-bar close then only notifies window listeners, such as the one added at the end of
    // this method.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    // Content panel
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(GAP, GAP));
    panel.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));

    // Buttons - assume 'Ok', 'Cancel'
    Action okAction = new OkAction(this, "Ok");
    Action cancelAction = new CancelAction(this, "Cancel");
    JPanel panel2 = new JPanel();
    panel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    panel2.add(new JButton(okAction));
    panel2.add(new JButton(cancelAction));
    panel.add(panel2, BorderLayout.SOUTH);

    // Real content container
    setContentPane(new JPanel(new BorderLayout()));

    // Calls JDialog's own method, so panel becomes the root pane's content pane and later
    // setContentPane calls add their holder at panel's center.
    super.setContentPane(panel);

    // Window
    this.addWindowListener(new OkCancelDialogWindowListener(this));
  }

  public Container getContentPane()
  {
    return this.contentHolder;
  }

  public void setContentPane(Container contentPane)
  {
    this.contentHolder = contentPane;
    super.getContentPane().add(this.contentHolder, BorderLayout.CENTER);
  }

  public boolean isConfirmed()
  {
    return this.confirmed;
  }

  protected boolean canConfirm()
  {
    return true;
  }
}
