/*
 * Provides the common frame for the client's dialogs: a header panel with message and icon at the
 * top, a button row at the bottom that is right-aligned by default, and a center area that
 * subclasses fill. Titles and header text are given as resource keys and resolved through
 * ResourceManager. Escape, the window close box and the stock Cancel and Close buttons are each
 * wired to listener objects given this dialog. The show methods pack before showing, so content
 * added late still sizes the window.
 */
package com.welvibex.utcsclient.dialog;

import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class BaseDialog extends JDialog {

  public final JButton cancelButton = ComponentFactory.createButton("gtext.cancel");
  protected final JButton closeButton = ComponentFactory.createButton("gtext.close");

  protected final Container contentPane;
  private final JPanel buttonPanel;
  /**
   * Built during field initialisation; the size constants it reads are compile-time constants, so
   * they already hold 50 at this point.
   */
  private final ImageTextPanel messagePanel = new ImageTextPanel(panelWidth, panelHeight);
  private static final int panelWidth = 50;
  private static final int panelHeight = 50;
  private static final int buttonSpacing = 5;
  private static final int outlineWidth = 2;
  /**
   * True while index 0 of the button panel is the leading glue that pushes buttons to the right;
   * resetButtonGlue and insertButtonFirst depend on it.
   */
  private boolean glueAtStart;

  public BaseDialog(Frame owner) {
    super(owner);

    enableEvents(AWTEvent.WINDOW_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    // The window does not close by itself; closing goes through the WindowCloseListener added
    // below.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    getRootPane().registerKeyboardAction(
        new EscapeCloseListener(this),
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    addWindowListener(new WindowCloseListener(this));
    this.contentPane = getContentPane();
    setResizable(false);
    
    contentPane.add(messagePanel, BorderLayout.NORTH);

    buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, buttonSpacing, buttonSpacing, buttonSpacing));
    buttonPanel.add(Box.createHorizontalGlue());
    glueAtStart = true;

    contentPane.add(buttonPanel, BorderLayout.SOUTH);

    ButtonCloseListener close = new ButtonCloseListener(this);
    cancelButton.addActionListener(close);
    closeButton.addActionListener(close);
  }

  /**
   * Tells whether the dialog may be closed; subclasses may override this.
   * @return true if the dialog may be disposed
   */
  public boolean canClose() {
    return true;
  }

  @Override
  public void show() {
    // Packing on every show resizes the dialog to fit whatever content and buttons were added
    // since the last showing.
    pack();
    super.show();
  }

  public void centerAndShow() {
    // Shift by half the difference between current and preferred size, then show modally
    Dimension size = getPreferredSize();
    Dimension frameSize = getSize();
    Point location = getLocation();
    // Example: size 400x300 at (100,100) with preferred size 200x100 moves the dialog to
    // (200,200). A dialog that was never sized reports 0x0, so it moves up and left by half its
    // preferred size.
    setLocation((frameSize.width - size.width) / 2 + location.x, (frameSize.height - size.height) / 2 + location.y);
    setModal(true);
    show();
  }

  public void setHeader(String messageKey, String iconName) {
    messagePanel.setMessage(ResourceManager.getInstance().getText(messageKey));
    messagePanel.setIcon(ResourceManager.getInstance().getNonbrandImage(iconName));
  }

  @Override
  public void setTitle(String textKey) {
    super.setTitle(ResourceManager.getInstance().getText(textKey));
  }

  public void resetButtonGlue() {
    // Move the glue from the start of the button panel to its end
    if (glueAtStart) {
      buttonPanel.remove(0);
      glueAtStart = false;
    }
    // Each call appends another glue; once the leading glue is removed, the extra space goes after
    // the buttons, so they sit at the left.
    buttonPanel.add(Box.createHorizontalGlue());
  }

  public void addCloseButton() {
    addButton(closeButton);
  }

  public void addCancelButton() {
    addButton(cancelButton);
  }

  public void addButton(JButton button) {
    // Add the buttons and spacers to the right side
    if (buttonPanel.getComponentCount() > 0)
      buttonPanel.add(Box.createHorizontalStrut(buttonSpacing));
    buttonPanel.add(button);
  }

  public void insertButtonFirst(JButton button) {
    // After the insert, index 0 is the button, so the flag is cleared to keep resetButtonGlue from
    // removing the button instead of the glue.
    glueAtStart = false;
    // Put the button at the start of the button panel
    buttonPanel.add(button, 0);
  }

  public void addContent(JComponent content) {
    JPanel spacerPanel = new JPanel();
    spacerPanel.setLayout(new BoxLayout(spacerPanel, BoxLayout.Y_AXIS));
    spacerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    JPanel outline = new JPanel();
    outline.setLayout(new BoxLayout(outline, BoxLayout.Y_AXIS));
    outline.setBorder(BorderFactory.createRaisedBevelBorder());
    spacerPanel.add(outline);
    // This replaces any border the content already had with a 2-pixel empty one inside the raised
    // bevel.
    content.setBorder(BorderFactory.createEmptyBorder(outlineWidth, outlineWidth, outlineWidth, outlineWidth));
    outline.add(content);
    // BorderLayout keeps one component per region, so a second call replaces the earlier content
    // rather than adding to it.
    contentPane.add(spacerPanel, BorderLayout.CENTER);
  }

  public void showCentered(JDialog dialog) {
    // Position the given dialog relative to this one, then show it modally
    Dimension size = dialog.getPreferredSize();
    Dimension frameSize = getSize();
    Point location = getLocation();
    dialog.setLocation((frameSize.width - size.width) / 2 + location.x, (frameSize.height - size.height) / 2 + location.y);
    dialog.setModal(true);
    dialog.show();
  }
}
