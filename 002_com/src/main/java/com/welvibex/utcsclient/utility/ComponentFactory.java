/*
 * Builds Swing components preset with fonts and colors from Theme, so screens get a uniform look
 * from one place. Most factories that take a text argument pass it through
 * Messages.getInstance().getText before display, and two label factories override setText so later
 * text changes go through their conversion too. The methods are static and independent, and none
 * keep state between calls. Some components also change default behavior: read-only wrapped text
 * areas styled like labels, and two input fields that filter keystrokes, ignore the clipboard and
 * cap their length. formatDateTime, with formatTwoDigits, turns a WSDate into day/month/year
 * hours:minutes:seconds text.
 */
package com.welvibex.utcsclient.utility;

import com.welvibex.utcs.webservice.WSDate;
import com.welvibex.utcsclient.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;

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
import javax.swing.LookAndFeel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

@SuppressWarnings("deprecation")
public final class ComponentFactory {

	/**
	 * Turns on text antialiasing on the Graphics passed to each paint call, and only when it is a
	 * Graphics2D, before the normal label painting runs.
	 */
	public static JLabel createAntialiasedLabel() {
		return(new JLabel() {
			public void paint(Graphics g) {
				if (g instanceof Graphics2D) {
					((Graphics2D)g).setRenderingHint(
							RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				}
				super.paint(g);
			}
		});
	}
	
	/**
	 * Create a table with the look and feel.
	 */
	public static JTable createTable(TableModel model) {
		JTable table = new JTable(model);
		// Resizing a column takes or gives width to the columns to its right, so the total table
		// width stays the same.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		table.setSelectionBackground(Theme.TABLE_SELECTION_BACKGROUND);
		table.setBackground(Theme.TABLE_BACKGROUND);
		table.setSelectionForeground(Theme.TABLE_SELECTION_FOREGROUND);
		return(table);
	}
	
	/**
	 * Create a translated label with the styled label font.
	 */
	public static JLabel createStyledLabel(String text) {
		// Built on the translated label, so later setText calls are still looked up in Messages;
		// only the font differs.
		JLabel label = createTranslatedLabel(text);
		label.setFont(Theme.STYLED_LABEL_FONT);
		return(label);
	}
	
	public static JLabel createEmptyLabel() {
		return(createTranslatedLabel(" "));
	}
	
	/**
	 * Create a label with translation support for texts in their default
	 * language and the label font.
	 */
	public static JLabel createTranslatedLabel(String text) {
		// Every setText call on this label, including the one just below and any later call from
		// callers, is looked up in Messages before it is shown.
		JLabel label = new JLabel() {
			public void setText(String text) {
				super.setText(Messages.getInstance().getText(text));
			}
		};
		label.setText(text);
		label.setFont(Theme.LABEL_FONT);
		return(label);
	}
	
	/**
	 * Create a label for displaying error messages.
	 */
	public static JLabel createErrorLabel() {
		// The JLabel(String) constructor already calls setText, so even the initial " " goes
		// through this override and every text is shown as HTML, letting the <br> separators built
		// by ExceptionFormatter appear as line breaks.
		JLabel label = new JLabel(" ") {
			public void setText(String text) {
				super.setText("<html>" + text + "</html>");
			}
		};
		label.setForeground(Color.RED);
		label.setFont(Theme.ERROR_LABEL_FONT);
		return(label);
	}
	
	/**
	 * Create a label for displaying secondary information
	 * like field labels.
	 */
	public static JLabel createSecondaryLabel(String text) {
		JLabel label = createTranslatedLabel(text);
		label.setFont(Theme.SECONDARY_LABEL_FONT);
		return(label);
	}
	
	/**
	 * Create a titled border with translation support for texts in their
	 * default language.
	 */
	public static TitledBorder createTitledBorder(String title) {
		// The title is looked up once at creation; a title set later on the border is not
		// translated.
		TitledBorder b = BorderFactory.createTitledBorder(
				Messages.getInstance().getText(title));
		b.setTitleFont(Theme.BORDER_TITLE_FONT);
		return(b);
	}
	
	/**
	 * Create a progress bar with the application font.
	 */
	public static JProgressBar createProgressBar() {
		JProgressBar bar = new JProgressBar();
		bar.setFont(Theme.PROGRESS_BAR_FONT);
		return(bar);
	}
	
	public static JButton createButton(String text) {
		JButton button = new JButton(Messages.getInstance().getText(text));
		button.setFont(Theme.BUTTON_FONT);
		return(button);
	}
	
	public static JRadioButton createRadioButton(
			String text, ButtonGroup grp) {
		JRadioButton button = new JRadioButton(Messages.getInstance().getText(text));
		button.setFont(Theme.BUTTON_FONT);
		// A null group leaves the button ungrouped, so selecting it does not deselect any other
		// button.
		if (grp != null) {
			grp.add(button);
		}
		return(button);
	}

	
	public static JTextField createTextField(int hint) {
		JTextField field = new JTextField(hint);
		field.setFont(Theme.TEXT_FIELD_FONT);
		// The preferred size depends on the column hint and the font, so the font is set first;
		// pinning the minimum stops layouts from shrinking the field below the hinted width.
		field.setMinimumSize(field.getPreferredSize());
		return(field);
	}
	
	public static JFormattedTextField createFormattedTextField(JFormattedTextField.AbstractFormatter fmt) {
		JFormattedTextField field = new JFormattedTextField(fmt);
		field.setFont(Theme.TEXT_FIELD_FONT);
		return(field);
	}
	
	public static JTextArea createTextArea(String text, int rows, int cols) {
		// Made transparent so the parent's background shows through; its font replaces the one set
		// by createWrappedTextArea.
		JTextArea area = createWrappedTextArea(text, rows, cols);
		area.setOpaque(false);
		area.setFont(Theme.SECONDARY_LABEL_FONT);
		return(area);
	}
	
	public static JTextArea createWrappedTextArea(String text, int rows, int cols) {
		JTextArea area = new JTextArea(text, rows, cols) {
			// Runs whenever the UI is installed or reinstalled, for example when a look and feel
			// change updates the component tree, so wrapping by word, read-only state, no
			// selection highlight and the label border and colors are applied again after
			// super.updateUI resets them.
			public void updateUI() {
				super.updateUI();
				setLineWrap(true);
				setWrapStyleWord(true);
				setHighlighter(null);
				setEditable(false);
				LookAndFeel.installBorder(this, "Label.border");
				LookAndFeel.installColorsAndFont(this, "Label.background",
                        				"Label.foreground", "Label.font");				
			}
		};
		area.setFont(Theme.TEXT_AREA_FONT);
		return(area);
	}
	
	public static JPasswordField createPasswordField(int hint) {
		JPasswordField field = new JPasswordField(hint);
		field.setFont(Theme.PASSWORD_FIELD_FONT);
		return(field);
	}
	
	public static ImageIcon loadIcon(String name) {
		return(Messages.getInstance().getIcon(name));
	}
	
	public static JButton createIconButton(String text, String icon) {
	    JButton b = new JButton(Messages.getInstance().getText(text));
	    b.setFont(Theme.ICON_BUTTON_FONT);
	    b.setIcon(Messages.getInstance().getIcon(icon));
	    b.setBorderPainted(false);
	    // The icon button has no painted border and a 3 pixel margin on each side.
	    b.setMargin(new Insets(3, 3, 3, 3));
	    return(b);
	}

	/**
	 * Pads 0 to 9 with a leading zero: 7 gives "07", 12 gives "12", and a negative value such as
	 * -3 stays "-3".
	 */
	private static String formatTwoDigits(int value) {
		if ((value >= 0) && (value <= 9)) {
			return("0" + Integer.toString(value));
		} else {
			return(Integer.toString(value));
		}
	}

	/**
	 * Day 5, month 3 and time 9:04:07 give "05/03/" plus the unpadded year plus " 09:04:07"; the
	 * month comes from getMonthWithJanuaryAsOne, so March is 3.
	 */
	public static String formatDateTime(WSDate wsDate) {
		String day = formatTwoDigits(wsDate.getDay());
		String month = formatTwoDigits(wsDate.getMonthWithJanuaryAsOne());
		String year = Integer.toString(wsDate.getYear());
		String hours = formatTwoDigits(wsDate.getHours());
		String minutes = formatTwoDigits(wsDate.getMinutes());
		String seconds = formatTwoDigits(wsDate.getSeconds());
		return day + "/" + month + "/" + year + " " +
			hours + ":" + minutes + ":" + seconds;
	}

	/**
	 * Created without text; RecipientSelector sets its own numbered text on these boxes.
	 */
	public static JCheckBox createCheckBox() {
		JCheckBox checkBox = new JCheckBox();
		checkBox.setFont(Theme.CHECK_BOX_FONT);
		return (checkBox);
	}
	
	public static JRadioButtonMenuItem createRadioMenuItem(String text) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(Messages.getInstance()
				.getText(text));
		item.setFont(Theme.CHECK_BOX_FONT);
		return (item);
	}
	
	public static JCheckBoxMenuItem createCheckBoxMenuItem(String text) {
    	JCheckBoxMenuItem item = new JCheckBoxMenuItem(Messages.getInstance()
        		.getText(text));
        item.setFont(Theme.CHECK_BOX_FONT);
        return (item);
	}

	public static JCheckBox createLabeledCheckBox(String text) {
		JCheckBox checkBox = new JCheckBox(Messages.getInstance().getText(text));
		checkBox.setFont(Theme.CHECK_BOX_FONT);
		return (checkBox);
	}
	
	/**
	 * Create a combo box with the given items and the combo box font.
	 */
	public static JComboBox createComboBox(Object[] items) {
		JComboBox box = new JComboBox(items);
		box.setFont(Theme.COMBO_BOX_FONT);
		return(box);
	}

	public static JComboBox createEmptyComboBox() {
		JComboBox box = new JComboBox();
		box.setFont(Theme.COMBO_BOX_FONT);
		return(box);
	}

	public static JTextArea createSizedTextArea(int rows, int wordSpace) {
		// Unlike createWrappedTextArea, this area stays editable and keeps the default wrapping.
		JTextArea area = new JTextArea(rows, wordSpace);
		area.setFont(Theme.TEXT_AREA_FONT);
		return(area);
	}

	public static JMenu createMenu(String text) {
    	JMenu menu = new JMenu(Messages.getInstance().getText(text));
    	menu.setFont(Theme.MENU_FONT);
    	return(menu);
	}

	public static JMenuItem createMenuItem(String text) {
    	JMenuItem item = new JMenuItem(Messages.getInstance().getText(text));
    	item.setFont(Theme.MENU_ITEM_FONT);
    	return(item);		
	}

	public static JMenuItem createMenuItemWithIcon(String text, String icon) {
    	JMenuItem item = new JMenuItem(Messages.getInstance().getText(text));
    	item.setFont(Theme.MENU_ITEM_FONT);
    	item.setIcon(Messages.getInstance().getIcon(icon));
    	return(item);		
	}

	/**
	 * Lets the user type at most three characters: letters are refused unless Alt is held, the
	 * listed punctuation and space are refused, and cut, copy and paste do nothing.
	 */
	public static JTextField createThreeCharField(int hint) {
		JTextField field = new JTextField(hint) {
			/**
			 * Serial Version UID
			 */
			private static final long serialVersionUID = 1L;

			// Characters outside this list and not letters, such as digits, pass on to the field.
			private static final String FORBIDDEN_CHARS = "`~!@#$%^&*()_+-=\\|\"':;?/>.<, ";			
			
			// A consumed event returns before super.processKeyEvent, so the field never sees it;
			// letters typed with Alt held still pass so Alt key combinations keep working.
			public void processKeyEvent(KeyEvent ev) {
				char c = ev.getKeyChar();
				if ((Character.isLetter(c) && !ev.isAltDown())
						|| FORBIDDEN_CHARS.indexOf(c) > - 1) {
					ev.consume();
					return;
				}
				super.processKeyEvent(ev);
			}

			// These empty overrides disable the clipboard actions, since pasted text would reach
			// the document without passing through processKeyEvent.
			public void cut() {
			}

			public void copy() {
			}

			public void paste() {
			}
		};
		field.setFont(Theme.TEXT_FIELD_FONT);
		field.setMinimumSize(field.getPreferredSize());
		// Every insertion, typed or set through setText, is checked here; one that would make the
		// text longer than 3 is dropped whole rather than cut, for example 2 characters plus "45"
		// gives 4, so nothing is inserted, and a null string is ignored.
		field.setDocument(new PlainDocument() {
			/**
			 * Serial Version UID
			 */
			private static final long serialVersionUID = 1L;

			public void insertString(int offset, String str, AttributeSet attr)
					throws BadLocationException {
				if (str == null) {
					return;
				}
				if ((getLength() + str.length()) <= 3) {
					super.insertString(offset, str, attr);
				}
			}

		});
		return field;
	}
	
	/**
	 * Same filtering as createThreeCharField, but ':' may be typed and up to five characters are
	 * kept, for example "12:30".
	 */
	public static JTextField createTimeTextField(int hint) {
		JTextField field = new JTextField(hint) {
			/**
			 * Serial Version UID
			 */
			private static final long serialVersionUID = 1L;

			// ':' is missing from this list, so a colon passes this first check and is handled by
			// the colon test below.
			private static final String FORBIDDEN_CHARS = "`~!@#$%^&*()_+-=\\|\"';?/>.<, ";			
			
			public void processKeyEvent(KeyEvent ev) {
				char c = ev.getKeyChar();
				String value = getText();
				if ((Character.isLetter(c) && !ev.isAltDown())
						|| FORBIDDEN_CHARS.indexOf(c) > - 1) {
					ev.consume();
					return;
				}
				// The text is read before the key is handled, so it does not yet hold the colon
				// being typed; the colon is consumed when the call on that text returns more than
				// 1.
				if (c == ':' && com.welvibex.utcsclient.apache.commons.lang.a.a(value, ":") > 1) {
					ev.consume();
					return;
				}
				
				super.processKeyEvent(ev);
			}

			public void cut() {
			}

			public void copy() {
			}

			public void paste() {
			}
		};
		field.setFont(Theme.TEXT_FIELD_FONT);
		field.setMinimumSize(field.getPreferredSize());
		field.setDocument(new PlainDocument() {
			/**
			 * Serial Version UID
			 */
			private static final long serialVersionUID = 1L;

			public void insertString(int offset, String str, AttributeSet attr)
					throws BadLocationException {
				if (str == null) {
					return;
				}
				// Same all-or-nothing rule as the three character field, with 5 as the limit.
				if ((getLength() + str.length()) <= 5) {
					super.insertString(offset, str, attr);
				}
			}

		});
		return field;
	}
	
}
