/*
 * Edits one scene entry whose current value is a relay, dimmer or shutter SceneValue. After
 * setResource, updateFromResource copies that value once into local fields: a delay in
 * milliseconds, an on/off flag, a dimmer level with a ramp time in milliseconds, or the shutter
 * value. refreshDisplay then renders those fields as text. Arrow buttons and document listeners
 * change only the local fields, and nothing reaches the resource until applyValue builds a value
 * from them and stores it as the current value. refreshValueField and refreshRampField rewrite a
 * field from its clamped value only when the last edit set the matching flag.
 */
package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.apache.commons.lang.StringUtils;
import com.welvibex.utcsclient.Icons;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.resource.ResourceElement;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.BooleanResourceValue;
import com.welvibex.utcsif.domain.resourcevalue.DimmerValue;
import com.welvibex.utcsif.domain.resourcevalue.RelayValue;
import com.welvibex.utcsif.domain.resourcevalue.SceneValue;
import com.welvibex.utcsif.domain.resourcevalue.ShutterValue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicArrowButton;

public class SceneResourceControl extends ResourceControl {

    /**
     * Set by setResource and cleared on the first sync, so later updateFromResource calls do not
     * overwrite edits made in this control.
     */
    private boolean resourceAttached;

    /**
     * Scene delay in milliseconds, read from getDelay and shown as mm:ss in delayField. The delay
     * arrows step it by a minute or a second and keep it at zero or above.
     */
    private int level;

    private boolean switchOn;

    /**
     * Dimmer level. The buttons and listeners keep it between 0 and 100.
     */
    private int rampValue;

    /**
     * Shutter state. Each arrow click replaces it with a new instance instead of changing it.
     */
    ShutterValue shutterValue;

    /**
     * Dimmer ramp time in milliseconds. The arrows keep it between 0 and 3600000, which shows as
     * 60:00.
     */
    private int rampDelay;

    /**
     * Chosen from the runtime type of the current value. The first true flag, in the order switch,
     * ramp, shutter, decides what is displayed and what the buttons do.
     */
    private boolean isSwitch;

    private boolean isRamp;

    boolean isShutter;

    private GridBagLayout layout = new GridBagLayout();

    private ResourceElement resource;

    private JPanel delayPanel;

    private Icon   arrowIcon  = Icons.getArrowIcon();

    private ButtonGroup buttonGroup = new ButtonGroup();

    private Border raisedBorder  = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,
            new Color(148, 145, 140)), new SoftBevelBorder(SoftBevelBorder.RAISED));

    private Border sunkenBorder  = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,
            new Color(148, 145, 140)), new SoftBevelBorder(SoftBevelBorder.LOWERED));

    private JPanel rampPanel;

    private Color backgroundColor;

    private boolean valueChanged;

    private boolean rampChanged;

    JTextField rampField  = ComponentFactory.createTimeField(6);

    JTextField delayField = ComponentFactory.createTextField(6);

    /**
     * valueField holds a number, a localized on/off text or a shutter text, depending on the scene
     * type.
     */
    JTextField valueField = ComponentFactory.createNumberField(6);

    private final String tooltipText = Messages.getInstance().getString("text.scenelink.tooltip");
    
    /**
     * Set by the value listener when the typed text should be replaced by the parsed number: when
     * it was clamped, failed to parse, or has a leading zero followed by more characters.
     */
    private boolean valueFlag;
    
    /**
     * Set by the ramp-time listener when the typed text should be rewritten from rampDelay in
     * mm:ss form. Read by refreshRampField.
     */
    private boolean rampFlag;

    public SceneResourceControl() {
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the stored current value of the resource, so edits not yet applied in this control
     * do not show here. A resource holding a SceneValue must be attached.
     */
    public String getDisplayValue() {
        return getValueText();
    }

    public boolean isEditable() {
        return true;
    }

    public String getValueText() {
        return ResourceElement.formatValue((SceneValue) resource.getCurrentValue());
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, each with at least two digits.
     * For example, 125000 gives 02:05 and 3600000 gives 60:00. Minutes are not carried into hours,
     * and leftover milliseconds are dropped.
     */
    public static String formatDuration(int duration) {
        NumberFormat f = NumberFormat.getIntegerInstance();
        f.setMinimumIntegerDigits(2);
        return new StringBuffer().append(f.format(duration / 60000)).append(":").append(f.format((duration / 1000) % 60))
                .toString();
    }

    /**
     * Rebuilds the field texts from the local fields, hiding the ramp panel first and showing it
     * again only for a dimmer. Setting text fires the document listeners, which reparse it and
     * reset the flags.
     */
    void refreshDisplay() {
        rampPanel.setVisible(false);
        if (isSwitch) {
            // The message key is the string form of the on/off constant.
            valueField.setText(Messages.getInstance().getString(BooleanResourceValue.of(switchOn).toString()));
        } else if (isRamp) {
        	rampPanel.setVisible(true);
            valueField.setText(Integer.toString(rampValue));
            rampField.setText(formatDuration(rampDelay));
        } else if (isShutter) {
        	String propertyName;
        	if (shutterValue.isUp()) {
        		propertyName = "text.scenelink.shutter_simple.up";
        	} else {
        		propertyName = "text.scenelink.shutter_simple.down";
        	}
            String display = Messages.getInstance().getString(propertyName);
            valueField.setText(display);
        } else {
        	valueField.setText("");
        }
        // Runs for every scene type, so delayField always shows the current level.
        delayField.setText(formatDuration(level));
    }

    /**
     * Centres the fields and arms the one-time sync. The sync runs here if the element already has
     * a current value, and otherwise on a later updateFromResource call.
     */
    public void setResource(ResourceElement element) {
        resource = element;
        delayField.setHorizontalAlignment(SwingConstants.CENTER);
        rampField.setHorizontalAlignment(SwingConstants.CENTER);
        valueField.setHorizontalAlignment(SwingConstants.CENTER);
        resourceAttached = true;
        updateFromResource(resource);
    }

    public void clearResource(ResourceElement element) {

    }

    public void updateFromResource(ResourceElement elem) {
        if (resourceAttached && elem.hasCurrentValue()) {
            resourceAttached = false;
            // Reads from the stored resource, not from elem. The two are the same object when
            // called from setResource.
            SceneValue resVal = (SceneValue) resource.getCurrentValue();
            isSwitch = resVal instanceof RelayValue;
            isRamp = resVal instanceof DimmerValue;
            isShutter = resVal instanceof ShutterValue;
            // Every scene type carries a delay, so it is read before the type-specific fields.
            level = resVal.getDelay();
            if (isSwitch) {
                switchOn = ((RelayValue) resVal).isOn();
            } else if (isRamp) {
                DimmerValue rval = ((DimmerValue) resVal);
                rampValue = rval.getValue();
                rampDelay = rval.getRampTime();
            } else if (isShutter) {
                shutterValue = (ShutterValue) resVal;
            }
            refreshDisplay();
        }
    }

    /**
     * Places the value panel (arrows above and below valueField) and the ramp panel (minute and
     * second arrows around rampField) side by side between glue. The delay panel is built and
     * wired but set invisible.
     */
    private void buildUi() throws Exception {
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        JPanel valuePanel = new JPanel();
        valuePanel.setOpaque(false);
        JPanel rampPanel = this.rampPanel = new JPanel();
        rampPanel.setOpaque(false);
        JPanel delayPanel = new JPanel();
        delayPanel.setOpaque(false);

        TitledBorder valuesBorder = ComponentFactory.createTitledBorder("text.column.value");
        valuesBorder.setTitleFont(Theme.TITLE_FONT);
        TitledBorder rampBorder = ComponentFactory.createTitledBorder("text.column.ramp_time");
        rampBorder.setTitleFont(Theme.TITLE_FONT);
        TitledBorder delayBorder = ComponentFactory.createTitledBorder("text.column.delay");
        delayBorder.setTitleFont(Theme.TITLE_FONT);

        valuePanel.setBorder(valuesBorder);
        rampPanel.setBorder(rampBorder);
        delayPanel.setBorder(delayBorder);

        delayPanel.setVisible(false);
        valuePanel.setLayout(new GridBagLayout());
        rampPanel.setLayout(new GridBagLayout());
        delayPanel.setLayout(new GridBagLayout());

        // Value arrows: up and down both toggle a switch or a shutter, and step a dimmer level by
        // one.
        BasicArrowButton plusbutton = createArrowButton(SwingConstants.NORTH);
        BasicArrowButton minusbutton = createArrowButton(SwingConstants.SOUTH);

        valuePanel.add(plusbutton, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        valuePanel.add(valueField, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 0, 5, 0),0, 0));
        valuePanel.add(minusbutton, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Ramp arrows: the left column (2) steps rampDelay by a minute and the right column (3) by
        // a second.
        BasicArrowButton plusbutton2 = createArrowButton(SwingConstants.NORTH);
        BasicArrowButton minusbutton2 = createArrowButton(SwingConstants.SOUTH);
        BasicArrowButton plusbutton3 = createArrowButton(SwingConstants.NORTH);
        BasicArrowButton minusbutton3 = createArrowButton(SwingConstants.SOUTH);
        rampPanel.add(plusbutton2, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        rampPanel.add(rampField, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 0, 5,  0), 0, 0));
        rampPanel.add(minusbutton2, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        rampPanel.add(plusbutton3, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        rampPanel.add(minusbutton3, new GridBagConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Delay arrows: column 4 steps level by a minute and column 5 by a second. These keep the
        // default button size.
        BasicArrowButton plusbutton4 = new BasicArrowButton(SwingConstants.NORTH);
        BasicArrowButton minusbutton4 = new BasicArrowButton(SwingConstants.SOUTH);
        BasicArrowButton plusbutton5 = new BasicArrowButton(SwingConstants.NORTH);
        BasicArrowButton minusbutton5 = new BasicArrowButton(SwingConstants.SOUTH);
        delayPanel.add(plusbutton4, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        delayPanel.add(delayField, new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        delayPanel.add(minusbutton4, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        delayPanel.add(plusbutton5, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        delayPanel.add(minusbutton5, new GridBagConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Widens each panel to at least its titled border's minimum width plus 5 pixels so the
        // border title fits.
        Dimension minsize = valuesBorder.getMinimumSize(valuePanel);
        Dimension prefsize = valuePanel.getPreferredSize();
        prefsize.width = Math.max(prefsize.width, minsize.width + 5);
        prefsize.height = Math.max(prefsize.height, minsize.height);
        valuePanel.setPreferredSize(prefsize);
        minsize = rampBorder.getMinimumSize(rampPanel);
        prefsize = rampPanel.getPreferredSize();
        prefsize.width = Math.max(prefsize.width, minsize.width + 5);
        prefsize.height = Math.max(prefsize.height, minsize.height);
        rampPanel.setPreferredSize(prefsize);
        add(Box.createHorizontalGlue());
        add(valuePanel);
        add(rampPanel);
        add(Box.createHorizontalGlue());
        if (isRamp) { 
	        valueField.addActionListener(new ActionListener() {
	

				// On Enter, the typed level is clamped to 0–100 and shown again. Text that is not
				// a number is ignored.
				public void actionPerformed(ActionEvent e) {
	                try {
	                	rampValue = Integer.parseInt(valueField.getText());
	                	if (rampValue > 100) {
	                		rampValue = 100;
	                	} else if (rampValue < 0) {
	                		rampValue = 0;
	                	}
	                	
	                    refreshDisplay();
	                } catch (NumberFormatException n) {
	                }
	
	            }
	        });
        }
        // Before stepping a dimmer, the text is reparsed and clamped so a typed value is the base.
        // For example, typed 41 becomes 42, and typed 250 becomes 100 and stays there. Text that
        // fails to parse leaves rampValue unchanged.
        plusbutton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                if (isSwitch) {
                    switchOn = !switchOn;
                } else if (isRamp) {
                	try {
                		rampValue = Integer.parseInt(valueField.getText());
                    	if (rampValue > 100) {
                    		rampValue = 100;
                    	} else if (rampValue < 0) {
                    		rampValue = 0;
                    	}
	                } catch (NumberFormatException n) {
	                }
                	
                	rampValue++;
                	if (rampValue > 100) {
                		rampValue = 100;
                	}
                	
                } else if (isShutter) {
                	// The click inverts the up flag into a new ShutterValue that keeps the same
                	// delay. With no shutter value yet, it starts from delay 0 and a false flag.
                	int shutterLevel = 0;
                	boolean shutterUp = false;
                	if (shutterValue != null) {
                		shutterLevel = shutterValue.getDelay();
                		shutterUp = shutterValue.isUp();
                	}
                	shutterValue = new ShutterValue(shutterLevel, !shutterUp);
                
                } else {
                	System.out.println("Unknown scene-type in scene-resource-control!");
                }
                refreshDisplay();
            }
        });
        // Mirrors the up arrow. For a dimmer, a typed value of 0 or less ends at 0.
        minusbutton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                if (isSwitch) {
                    switchOn = !switchOn;
                } else if (isShutter) {
                	int shutterLevel = 0;
                	boolean shutterUp = false;
                	if (shutterValue != null) {
                		shutterLevel = shutterValue.getDelay();
                		shutterUp = shutterValue.isUp();
                	}
                	shutterValue = new ShutterValue(shutterLevel, !shutterUp);
                	
                } else if (isRamp) {
                	try {
                		rampValue = Integer.parseInt(valueField.getText());
                    	if (rampValue > 100) {
                    		rampValue = 100;
                    	} else if (rampValue < 0) {
                    		rampValue = 0;
                    	}
	                } catch (NumberFormatException n) {
	                }
                 	rampValue--;
                 	if (rampValue < 0) {
                 		rampValue = 0;
                 	}
                } else {
                	System.out.println("Unknown scene-type in scene-resource-control!");
                }
                refreshDisplay();
            }
        });
        // Each edit reparses the whole text into rampValue, whatever the scene type, and only sets
        // valueFlag. The field is not rewritten here because Swing forbids changing a document
        // inside its own notification.
        valueField.getDocument().addDocumentListener(new DocumentListener() {

			public void removeUpdate(DocumentEvent e) {
				onTextChanged(valueField.getText());
				
			}

			public void insertUpdate(DocumentEvent e) {
				onTextChanged(valueField.getText());
				
			}

			public void changedUpdate(DocumentEvent e) {
				onTextChanged(valueField.getText());
				
			}
			
			// The parameter is the new text. When it reaches parsing, 150 gives 100 with the flag
			// set, 07 gives 7 with the flag set, 7 gives 7 without it, and non-numeric text gives
			// 0 with the flag set.
			private void onTextChanged(String oldText) {
				try {
					valueFlag = false;
					if (StringUtils.a(oldText)) {
						rampValue = 0;
						valueFlag = true;
					} else {
						rampValue = Integer.parseInt(oldText);
						if (rampValue > 100) {
							rampValue = 100;
							valueFlag = true;
		               	} else if (rampValue < 0) {
		               		rampValue = 0;
		               		valueFlag = true;
		               	} else if (oldText.startsWith("0")) {
		               		if (oldText.length() > 1) {
		               			valueFlag = true;
		               		}
		               	}
					}
				} catch (NumberFormatException e) {
					rampValue = 0;
					valueFlag = true;
				}
			}
        });

        rampField.getDocument().addDocumentListener(new DocumentListener() {

			public void removeUpdate(DocumentEvent e) {
				onTextChanged(rampField.getText());
				
			}

			public void insertUpdate(DocumentEvent e) {
				onTextChanged(rampField.getText());
				
			}

			public void changedUpdate(DocumentEvent e) {
				onTextChanged(rampField.getText());
				
			}
			
			// accepts "mm:ss" or plain seconds, limited to 60:00
			private void onTextChanged(String oldText) {
				// Minutes and seconds are combined into rampDelay in milliseconds at the end, so
				// every path, including a parse failure, sets rampDelay.
				int minutes = 0;
				int seconds = 0;
				rampFlag = false;
				try {
					if (StringUtils.a(oldText)) {
						rampDelay = 0;
						rampFlag = true;
					} else if (oldText.contains(":")) {
						String[] times = new String[2];
						times[0] = oldText.startsWith(":") ? "" : oldText.substring(0, oldText.indexOf(':'));
						times[1] = oldText.endsWith(":") ? "" : oldText.substring(oldText.indexOf(':') + 1, oldText.length());
						if (StringUtils.a(times[0]) && StringUtils.a(times[1])) {
							minutes = 0;
							seconds = 0;
							rampFlag = true;
						} else if (StringUtils.a(times[0]) && StringUtils.b(times[1])) {
							minutes = 0;
							seconds = Integer.parseInt(times[1]) > 59 ? 59 : Integer.parseInt(times[1]);
							
							rampFlag = true;
						} else if (StringUtils.b(times[0]) && StringUtils.a(times[1])) {
							seconds = 0;
							minutes = Integer.parseInt(times[0]) > 60 ? 60 : Integer.parseInt(times[0]);
							rampFlag = true;
						} else {
							int inputMinutes = Integer.parseInt(times[0]);
							int inputSeconds = Integer.parseInt(times[1]);
							minutes = inputMinutes > 60 ? 60 : inputMinutes;
							seconds = minutes == 60 ? 0 : inputSeconds > 59 ? 59 : inputSeconds;
							// Only out-of-range parts flag a rewrite here, so a valid mm:ss stays
							// as typed.
							rampFlag = (inputMinutes >= 60 || inputSeconds > 59) ? true : false;
						}
					} else {
						// Plain input counts seconds. For example, 125 gives 02:05 and anything
						// above 3600 gives 60:00. This branch always flags a rewrite into mm:ss
						// form.
						int input = Integer.parseInt(oldText);
						minutes = input > 3600 ? 60 : input / 60;
						seconds = minutes == 60 ? 0 : input > 3600 ? 59 : input % 60;
						rampFlag = true;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					minutes = 0;
					seconds = 0;
					rampFlag = true;
				}
				rampDelay = (minutes * 60 + seconds) * 1000;
			}
        });
        // Delay steps have a floor of zero but no upper limit.
        plusbutton4.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                level += 60000;
                refreshDisplay();
            }
        });
        minusbutton4.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent mouseevent) {
                level -= 60000;
                if (level < 0) {
                    level = 0;
                }
                refreshDisplay();
            }
        });
        plusbutton5.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent mouseevent) {
                level += 1000;
                refreshDisplay();
            }
        });
        minusbutton5.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                level -= 1000;
                if (level < 0) {
                    level = 0;
                }
                refreshDisplay();
            }
        });
        // Ramp steps are capped at 3600000 ms, the same 60:00 limit that applies to typed ramp
        // times.
        plusbutton2.addMouseListener(new MouseAdapter() {
        	
            public void mouseClicked(MouseEvent mouseevent) {
                rampDelay += 60000;
                if (rampDelay > 3600000) {
                    rampDelay = 3600000;
                }
                refreshDisplay();
            }
        });
        minusbutton2.addMouseListener(new MouseAdapter() {
			
            public void mouseClicked(MouseEvent mouseevent) {
                rampDelay -= 60000;
                if (rampDelay < 0) {
                    rampDelay = 0;
                }
                refreshDisplay();
            }
        });
        plusbutton3.addMouseListener(new MouseAdapter() {
			
            public void mouseClicked(MouseEvent mouseevent) {
                rampDelay += 1000;
                if (rampDelay > 3600000) {
                    rampDelay = 3600000;
                }
                refreshDisplay();
            }
        });
        minusbutton3.addMouseListener(new MouseAdapter() {
			
            public void mouseClicked(MouseEvent mouseevent) {
                rampDelay -= 1000;
                if (rampDelay < 0) {
                    rampDelay = 0;
                }
                refreshDisplay();
            }
        });
    }

    /**
     * The argument is the arrow direction. Each button gets a fixed 30x30 preferred size.
     */
    private static BasicArrowButton createArrowButton(int north) {
        return new BasicArrowButton(north) {
            public Dimension getPreferredSize() {
                return new Dimension(30, 30);
            }
        };
    }
    
    /**
     * Both parameters are ignored and the result always goes to the current value. Relay and
     * dimmer values are built fresh from the local fields with level as their delay, and the
     * shutter value is stored as edited.
     */
    public void applyValue(boolean updateTarget, boolean updateCurrent) {
        if (isSwitch) {
            resource.updateCurrentValue(new RelayValue(level, switchOn));
        } else if (isRamp) {
            resource.updateCurrentValue(new DimmerValue(level, rampDelay, rampValue));
        } else if (isShutter) {
        	resource.updateCurrentValue(shutterValue);
        } else {
        	System.out.println("Unknown scene-type in submitting value for scene-resource!");
        }
    }
    
    /**
     * Rewrites the text from the clamped level only when the last edit set valueFlag and the scene
     * is a dimmer. It must run outside the document listener, because it changes the document.
     */
    public void refreshValueField() {
    	if (valueFlag && isRamp) {
    		valueField.setText(Integer.toString(rampValue));
    	}
    }
    
    /**
     * Rewrites the ramp field in mm:ss form when rampFlag is set. For example, typed 90 becomes
     * 01:30.
     */
    public void refreshRampField() {
    	if (rampFlag) {
    		rampField.setText(formatDuration(rampDelay));
    	}
    }

}
