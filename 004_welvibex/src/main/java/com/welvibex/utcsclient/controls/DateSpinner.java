/*
 * Lets the user pick a month and day with a two-digit day field and a read-only month-name field,
 * each with up and down arrow buttons, bound to a ControllerResource that supplies the first
 * DateValue and receives the committed one. Pressing an arrow sets a volatile held flag, resyncs
 * the day or month counter from the field text and starts a background thread that steps once,
 * waits, then keeps stepping while the button stays down. Each step rewrites the field and
 * notifies registered action listeners. commit reads the fields back into a DateValue, checks the
 * day against the month length and sends and/or stores it.
 */
package com.welvibex.utcsclient.controls;

import com.welvibex.utcsclient.Icons;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resourcevalue.DateValue;

import java.awt.AWTEventMulticaster;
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
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A month/day combination  spinner.
 */

public class DateSpinner extends ResourceControl
{
    /**
     * Set by setResource and cleared once the resource reports its value loaded, so the value is
     * copied into the fields a single time rather than on each later update.
     */
    private boolean                                  pendingLoad;

	private static final Logger						 log                   = new Logger( DateSpinner.class );

	/**
	 * Day bounds for stepping; stepUp and stepDown stop at these without wrapping.
	 */
	private static final short						 MAX_DAY               = 31;

	private static final short						 MIN_DAY               = 1;

	/**
	 * Month bounds are zero-based indexes into monthNames, so month holds the position of the
	 * shown name, not the calendar number.
	 */
	private static final short						 MAX_MONTH             = 11;

	private static final short						 MIN_MONTH             = 0;

	/**
	 * Indexed by calendar month 1..12 with slot 0 as filler; February allows 29 because no year is
	 * taken into account.
	 */
	private static final int[]						 DAYS_IN_MONTH         = new int[] { 0, 31, 29, 31, 30, 31, 30,
	                                                                               31, 31, 30, 31, 30, 31 };

	/**
	 * Localized names, looked up once when the class loads; their order defines the month index.
	 */
	private static final String[]					 MONTH_NAMES           = new String[] {
	        Messages.getInstance().getString( "gtext.january" ),
	        Messages.getInstance().getString( "gtext.february" ),
	        Messages.getInstance().getString( "gtext.march" ),
	        Messages.getInstance().getString( "gtext.april" ),
	        Messages.getInstance().getString( "gtext.may" ),
	        Messages.getInstance().getString( "gtext.june" ),
	        Messages.getInstance().getString( "gtext.july" ),
	        Messages.getInstance().getString( "gtext.august" ),
	        Messages.getInstance().getString( "gtext.september" ),
	        Messages.getInstance().getString( "gtext.october" ),
	        Messages.getInstance().getString( "gtext.november" ),
	        Messages.getInstance().getString( "gtext.december" ) };

	private GridBagLayout							 mainLayout            = new GridBagLayout();

	private GridBagLayout							 spareLayout           = new GridBagLayout();

	private Border									 buttonBorder          = Theme.etchedBorder;

    private Border                                   fieldBorder;

    /**
     * Source of the first value and target of commit; setResource must be called before getText or
     * commit.
     */
    private ControllerResource                         resource;

	private JPanel									 buttonPanel;

	private Icon									 upDayIcon             = Icons.createUpArrowIcon();

	private Icon									 upDayRolloverIcon     = Icons.createUpArrowIcon();

	private Icon									 upDayPressedIcon      = Icons.createUpArrowIcon();

	private Icon									 downDayIcon           = Icons.createDownArrowIcon();

	private Icon									 downDayRolloverIcon   = Icons.createDownArrowIcon();

	private Icon									 downDayPressedIcon    = Icons.createDownArrowIcon();

	private JButton									 upDayButton           = new JButton();

	private JButton									 upMonthButton         = new JButton();

	private JButton									 downDayButton         = new JButton();

	private JButton									 downMonthButton       = new JButton();

	private JLabel									 label                 = new JLabel();

	private JTextField								 dayField              = new JTextField();

	private JTextField								 monthField            = new JTextField();

	private BoundedDocument							 dayDocument;

	private BoundedDocument							 monthDocument;

	private int										 unusedCount;

	/**
	 * Counter that the arrows step; it is resynced from the field by onDayEntered and
	 * onButtonPressed.
	 */
	private int										 day                   = 1;

	/**
	 * Zero-based month index, set by setValue, onButtonPressed and the arrow steps.
	 */
	private int										 month                 = 1;

	private DateValue                                value;

	/**
	 * These four flags are set on the Swing thread and read by the repeat thread; they are
	 * volatile, so the repeat thread sees a release.
	 */
	private volatile boolean						 upDayPressed          = false;

	private volatile boolean						 downDayPressed        = false;

	private volatile boolean						 upMonthPressed        = false;

	private volatile boolean						 downMonthPressed      = false;

	/**
	 * Latest repeat thread; an older thread leaves its loop once it is no longer this value.
	 */
	private volatile Thread							 repeatThread;

	/**
	 * Result of the last commit check; getValue also clears it when the day text is unusable.
	 */
	private boolean									 valid                 = false;

	private JLabel									 titleLabel            = new JLabel();

	//	 Adapts months to String format
	private Vector									 monthNames            = new Vector();

	private Color									 background            = Theme.panelColor;

	/**
	 * Given two minimum integer digits in initComponents, so day 5 shows as 05.
	 */
	private NumberFormat							 numberFormat          = NumberFormat.getNumberInstance();

	/**
	 * Chain of listeners built by AWTEventMulticaster; null while none are registered.
	 */
	protected ActionListener						 actionListener;

	/**
	 * Sent as the command of every event from fireAction; defaults to spin.
	 */
	private String									 command               = "spin";

	private String									 language;

	// Constructors ------------------------------------------------------------

	public boolean isReady()
	{
	    // Always reports ready; nothing here waits on other state.
	    return true;
	}
	
	/**
	 * Constructs the day/month spinner
	 */

	public DateSpinner()
	{
		// A null background leaves the panel's own default, since buildPanel sets it only when
		// non-null.
		this( null );
	}

	public DateSpinner( Color background )
	{
		try
		{
			// This replaces the field default, so passing null discards the theme panel color.
			this.background = background;

			initLayout();
		}
		catch( Exception e )
		{
			// Layout failures are printed and swallowed, so construction still succeeds with a
			// possibly incomplete component.
			e.printStackTrace();
		}
	}

	public void resourceCleared( ControllerResource resource )
	{
	}

	public void setResource( ControllerResource resource )
	{
		this.resource = resource;
		// Arms the one-time load; calling resourceUpdated right away covers a resource whose value
		// is already loaded.
		pendingLoad = true;
		resourceUpdated( this.resource );
	}

	public void resourceUpdated( ControllerResource resource )
	{
		// Only the first update after setResource with a loaded value is applied, so later updates
		// do not overwrite user edits; this.resource is read, not the argument.
		if( ( pendingLoad ) && ( this.resource.isValueLoaded() ) )
		{
			pendingLoad = false;
			setValue( ( DateValue )this.resource.getValue() );
		}
	}

	public String getText()
	{
        // Falls back to an empty string when the resource has no text.
        if( this.resource.hasText() )
        {
    	    return this.resource.getText();
        }
        else
        {
            return "";
        }
	}
    
	private void initLayout() throws Exception
	{
		// The saved language decides the field order in buildPanel; a missing entry gives the
		// empty string and the non-English order.
		language = Messages.getInstance().getPreferences().get( "language", "" );
		this.setLayout( mainLayout );
		initComponents();
		buttonPanel.setOpaque( false );
		this.add( buttonPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 2, 2, 2, 2 ), 0,
				0 ) );
	}

	// Instance methods --------------------------------------------------------

	private void initComponents()
	{
		buttonPanel = buildPanel();
		numberFormat.setMinimumIntegerDigits( 2 );
		titleLabel.setHorizontalTextPosition( SwingConstants.LEFT );
		titleLabel.setText( new StringBuffer().append( Messages.getInstance().getString( "gtext.set_value" ) ).append(
				":" ).toString() );
		titleLabel.setFont( Theme.emphasisFont );
	}

	private JPanel buildPanel()
	{
		JPanel result = new JPanel();

		result.setLayout( new GridBagLayout() );
		fieldBorder = Theme.bevelBorder;

		if( background != null )
		{
			result.setBackground( background );
		}

		// Day edits go through a BoundedDocument, so an edit the document rejects beeps and shows
		// an illegal-value dialog.
		dayDocument = new BoundedDocument( MAX_DAY, MIN_DAY, true );
		// Style 1 gives up-arrow icons and style 2 down-arrow icons; the action command names the
		// button for onButtonPressed, onButtonReleased, stepUp and stepDown.
		upDayButton = configureButton( 1, upDayButton );
		upDayButton.setToolTipText( Messages.getInstance().getString( "gtext.increment_days" ) );
		upDayButton.setActionCommand( "UpDay" );
		upMonthButton = configureButton( 1, upMonthButton );
		upMonthButton.setToolTipText( Messages.getInstance().getString( "gtext.increment_months" ) );
		upMonthButton.setActionCommand( "UpMonth" );
		downDayButton = configureButton( 2, downDayButton );
		downDayButton.setToolTipText( Messages.getInstance().getString( "gtext.decrement_days" ) );
		downDayButton.setActionCommand( "DownDay" );
		downMonthButton = configureButton( 2, downMonthButton );
		downMonthButton.setToolTipText( Messages.getInstance().getString( "gtext.decrement_months" ) );
		downMonthButton.setActionCommand( "DownMonth" );
		dayField.setDocument( dayDocument );
		dayField.setFont( Theme.emphasisFont );
		dayField.setBorder( fieldBorder );
		dayField.setMaximumSize( new Dimension( 50, 26 ) );
		dayField.setMinimumSize( new Dimension( 50, 26 ) );
		dayField.setPreferredSize( new Dimension( 50, 26 ) );
		dayField.setToolTipText( Messages.getInstance().getString( "gtext.days" ) );
		dayField.setMargin( new Insets( 2, 2, 2, 2 ) );
		dayField.setHorizontalAlignment( SwingConstants.CENTER );
		// Enter in the day field, or postActionEvent, copies the typed number into day.
		dayField.addActionListener( new java.awt.event.ActionListener()
		{

			// ActionListener ------------------------------------------------------

			public void actionPerformed( ActionEvent e )
			{
				onDayEntered( e );
			}
		} );
		// The month is never typed; only the arrows and setValue change it, and they write one of
		// monthNames.
		monthField.setEditable( false );
		monthField.setMargin( new Insets( 2, 2, 2, 2 ) );
		monthField.setHorizontalAlignment( SwingConstants.CENTER );
		monthField.setFont( Theme.emphasisFont );
		monthField.setBackground( Color.WHITE );
		monthField.setBorder( fieldBorder );
		monthField.setMaximumSize( new Dimension( 90, 26 ) );
		monthField.setMinimumSize( new Dimension( 90, 26 ) );
		monthField.setPreferredSize( new Dimension( 90, 26 ) );
		monthField.setToolTipText( Messages.getInstance().getString( "gtext.months" ) );
		monthField.addActionListener( new java.awt.event.ActionListener()
		{

			// event handlers ------------------------------------------------------

			public void actionPerformed( ActionEvent e )
			{
				onMonthEntered( e );
			}
		} );

		// English puts the month on the left and the day on the right, other languages the
		// reverse; column 1 stays empty as a gap, row 0 holds the up buttons and row 2 the down
		// buttons.
		if( language.equals( "en" ) )
		{
			result.add( monthField, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 2, 2, 2, 8 ), 5,
					0 ) );
			result.add( dayField, new GridBagConstraints( 2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 2, 8, 2, 2 ), 5,
					0 ) );
			result.add( upMonthButton, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 10, 4, 2, 2 ),
					0, 0 ) );
			result.add( upDayButton, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 10, 4, 2, 2 ),
					0, 0 ) );
			result.add( downMonthButton, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 2, 4, 10, 2 ),
					0, 0 ) );
			result.add( downDayButton, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 2, 4, 10, 2 ),
					0, 0 ) );
		}
		else
		{
			result.add( dayField, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 2, 2, 2, 8 ), 5,
					0 ) );
			result.add( monthField, new GridBagConstraints( 2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 2, 8, 2, 2 ), 5,
					0 ) );
			result.add( upDayButton, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 10, 4, 2, 2 ),
					0, 0 ) );
			result.add( upMonthButton, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 10, 4, 2, 2 ),
					0, 0 ) );
			result.add( downDayButton, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 2, 4, 10, 2 ),
					0, 0 ) );
			result.add( downMonthButton, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 2, 4, 10, 2 ),
					0, 0 ) );
		}

		// Fill monthNames with the months as Strings
		fillMonthNames();

		return result;
	}

	private void fillMonthNames()
	{
		for( int i = 0; i < MONTH_NAMES.length; i++ )
		{
			// Position i matches MONTH_NAMES index i, so indexOf on the shown text gives the
			// zero-based month, or -1 if the text is not a name.
			monthNames.insertElementAt( MONTH_NAMES[ i ], i );
		}
	}

	private JButton configureButton( int style, JButton button )
	{
		JButton result = button;

		// Any other style leaves icon and size alone but still applies the shared styling and
		// mouse listener below.
		switch( style )
		{
			case 1:
				result.setIcon( upDayIcon );
				result.setRolloverIcon( upDayRolloverIcon );
				result.setPressedIcon( upDayPressedIcon );
				// Sized to the icon plus 5 pixels in each direction.
				result.setMinimumSize( new Dimension( upDayIcon.getIconWidth() + 5, upDayIcon
						.getIconHeight() + 5 ) );
				result.setMaximumSize( new Dimension( upDayIcon.getIconWidth() + 5, upDayIcon
						.getIconHeight() + 5 ) );
				result.setPreferredSize( new Dimension( upDayIcon.getIconWidth() + 5, upDayIcon
						.getIconHeight() + 5 ) );

				break;

			case 2:
				result.setIcon( downDayIcon );
				result.setRolloverIcon( downDayRolloverIcon );
				result.setPressedIcon( downDayPressedIcon );
				result.setMinimumSize( new Dimension( downDayIcon.getIconWidth() + 5, downDayIcon
						.getIconHeight() + 5 ) );
				result.setMaximumSize( new Dimension( downDayIcon.getIconWidth() + 5, downDayIcon
						.getIconHeight() + 5 ) );
				result.setPreferredSize( new Dimension( downDayIcon.getIconWidth() + 5,
						downDayIcon.getIconHeight() + 5 ) );

				break;
		}

		result.setRolloverEnabled( true );
		result.setBorder( buttonBorder );
		result.setMargin( new Insets( 0, 0, 0, 0 ) );
		result.setVerifyInputWhenFocusTarget( true );
		result.setContentAreaFilled( false );
		result.setFocusPainted( false );
		// Stepping is driven by mouse press and release rather than action events, which is what
		// lets a held button repeat.
		result.addMouseListener( new MouseAdapter()
		{
			public void mousePressed( final MouseEvent e )
			{
				onButtonPressed( result, e );
			}

			public void mouseReleased( final MouseEvent e )
			{
				onButtonReleased( result, e );
			}
		} );

		return result;
	}

	/**
	 * Sets the value of this spinner.
	 * 
	 * @param value Specifies the new value.
	 */

	public void setValue( DateValue value )
	{
		// Set new values
		this.value = value;
        // DateValue months are 1-based; subtracting 1 gives the monthNames index, so month 3 shows
        // the name at index 2.
        month = this.value.getMonth() - 1;
        
        // Shown with two digits; posting the action runs onDayEntered, which copies the value into
        // day.
        dayField.setText( String.valueOf( numberFormat.format( this.value.getDay() ) ) );
        dayField.postActionEvent();

		monthField.setText( ( String )monthNames.get( month ) );
        monthField.postActionEvent();
    }

    /**
     * Returns the value of this spinner.
     */
    
    public DateValue getValue()
    {   
        // Update fields
        dayField.postActionEvent();
        // Posting the actions first resyncs the counters from whatever the user typed before the
        // fields are read.
        monthField.postActionEvent();
        
        // Empty text or a lone minus sign means no usable day; the last set value, if any, is
        // restored into the field and null is returned.
        if ( dayField.getText().equals( "" ) ||
             dayField.getText().equals( null ) ||
             dayField.getText().equals( "-" ) )
        {            
            valid = false;

            // Replace the illegal value in the dayField
            if( value != null ) {
                dayField.setText( String.valueOf( numberFormat.format( value.getDay() ) ) );
                dayField.postActionEvent();
            }
            
            return null;
        }
        else
        {
            // Year is 0 and the month is the shown name's index plus 1, so the fifth name gives 5;
            // non-numeric day text makes parseInt throw.
            DateValue newValue =
                new DateValue( 0, ( monthNames.indexOf( monthField.getText() ) + 1 ),
                               Integer.parseInt( dayField.getText() ) );
                               
            dayField.postActionEvent();
               
            return newValue;
        }
    }

	/**
	 * Increments the month or day field by one increment value.
	 *
	 * @param command Identifies the field to increment by step. 
	 */

	void stepUp( String command )
	{
		// At the bound (day 31 or month index 11) nothing changes and no action fires, but the 100
		// ms pause still runs, which paces the repeat thread.
		boolean step = false;

		if( command.equals( "UpDay" ) )
		{
			if( day < MAX_DAY )
			{
				day++;
				dayField.setText( numberFormat.format( day ) );
                dayField.postActionEvent();
				step = true;
			}
		}
		else if( command.equals( "UpMonth" ) )
		{
			if( month < MAX_MONTH )
			{
				month++;
				monthField.setText( ( String )monthNames.get( month ) );
                monthField.postActionEvent();
                step = true;
			}
		}

		// Runs on the calling thread, usually the repeat thread, so each step takes at least 100
		// ms.
		pause( 100 );

		if( step )
		{
			// Listeners are told only when a value actually changed.
			fireAction();
		}
	}

	/**
	 *  Decrements the month or day field by one decrement value.
	 * 
	 * @param command Identifies the field to decrement by step. 
	 */

	void stepDown( String command )
	{
		// Mirror of stepUp with lower bounds day 1 and month index 0; the month branch repaints
		// instead of posting an action.
		boolean step = false;

		if( command.equals( "DownDay" ) )
		{
			if( day > MIN_DAY )
			{
				day--;
				dayField.setText( numberFormat.format( day ) );
                dayField.postActionEvent();
                step = true;
			}
		}
		else if( command.equals( "DownMonth" ) )
		{
			if( month > MIN_MONTH )
			{
				month--;
				monthField.setText( ( String )monthNames.get( month ) );
				monthField.repaint();
				step = true;
			}
		}
		pause( 100 );

		if( step )
		{
			fireAction();
		}
	}

	private void pause( int duration )
	{
		try
		{
			// An interrupt is printed and simply ends the sleep early.
			Thread.sleep( duration );
		}
		catch( InterruptedException e )
		{
			e.printStackTrace();
		}
	}

	private void fireAction()
	{
		if( actionListener != null )
		{
			// The source is this spinner and the command is the one set by setActionCommand, not
			// the button's command.
			actionListener.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED,
					getActionCommand() ) );
		}
	}

	// ActionListener management  ----------------------------------------------    

	public void addActionListener( ActionListener listener )
	{
		// AWTEventMulticaster returns the lone listener when the chain is empty and null once the
		// last one is removed.
		actionListener = AWTEventMulticaster.add( actionListener, listener );
	}

	public void removeActionListener( ActionListener listener )
	{
		actionListener = AWTEventMulticaster.remove( actionListener, listener );
	}

	public void setActionCommand( String command )
	{
		this.command = command;
	}

	public String getActionCommand()
	{
		return command;
	}

	// Event listeners ---------------------------------------------------------

	void onButtonPressed( JButton button, MouseEvent e )
	{
		// Sets the held flag and resyncs the counter from the field, so stepping starts from a
		// typed value; typing 12 and pressing up steps to 13.
		String command = button.getActionCommand();

		if( command.equals( "UpDay" ) )
		{
			upDayPressed = true;

			if( ( !( dayField.getText().equals( "-" ) ) ) && ( dayField.getText().length() > 0 ) )
			{
				day = Integer.parseInt( dayField.getText() );
			}
		}
		else if( command.equals( "DownDay" ) )
		{
			downDayPressed = true;

			if( ( !( dayField.getText().equals( "-" ) ) ) && ( dayField.getText().length() > 0 ) )
			{
				day = Integer.parseInt( dayField.getText() );
			}
		}
		else if( command.equals( "UpMonth" ) )
		{
			upMonthPressed = true;

			if( monthField.getText().length() > 0 )
			{
				month = monthNames.indexOf( monthField.getText() );
			}
		}
		else if( command.equals( "DownMonth" ) )
		{
			downMonthPressed = true;

			if( monthField.getText().length() > 0 )
			{
				month = monthNames.indexOf( monthField.getText() );
			}
		}

		// Runs on the Swing thread, so this pause and the thread start happen before the release
		// event can be handled.
		pause( 100 );
		startRepeat( command );
	}

	void onButtonReleased( JButton button, MouseEvent e )
	{
		// Clearing the flag is what ends the auto-repeat loop in startRepeat.
		String command = button.getActionCommand();

		if( command.equals( "UpDay" ) )
		{
			upDayPressed = false;
		}
		else if( command.equals( "DownDay" ) )
		{
			downDayPressed = false;
		}
		else if( command.equals( "UpMonth" ) )
		{
			upMonthPressed = false;
		}
		else if( command.equals( "DownMonth" ) )
		{
			downMonthPressed = false;
		}

		pause( 100 );
	}

	public void startRepeat( final String command )
	{
		// Each press starts a new thread at maximum priority and makes it the current
		// repeatThread.
		repeatThread = new Thread()
		{
			{
				setPriority( Thread.MAX_PRIORITY );
			}

			public void run()
			{
				try
				{
					// First step: the loop runs while the counter still equals the value read at
					// the start, so it makes exactly one step, or none at a bound; with the field
					// at 05, one stepUp makes day 6 and the loop ends.
					if( upDayPressed )
					{
						int currentDay = parseDayField();

						while( ( ( currentDay == day ) && ( day < MAX_DAY ) ) )
						{
							stepUp( command );
						}
					}
					else if( upMonthPressed )
					{
						int currentMonth = monthNames.indexOf( monthField.getText() );

						while( ( ( currentMonth == month ) && ( month < MAX_MONTH ) ) )
						{
							stepUp( command );
						}
					}
					else if( downDayPressed )
					{
						int currentDay = parseDayField();

						while( ( ( ( currentDay == day ) && ( day > MIN_DAY ) ) ) )
						{
							stepDown( command );
						}
					}
					else if( downMonthPressed )
					{
						int currentMonth = monthNames.indexOf( monthField.getText() );

						while( ( ( currentMonth == month ) && ( month > MIN_MONTH ) ) )
						{
							stepDown( command );
						}
					}

					// The 200 ms wait separates a single click from a hold before auto-repeat
					// begins.
					Thread.sleep( 200 );

					// Auto-repeat: each pass steps, then waits 50 ms on top of the step's own 100
					// ms, about 150 ms per change, until release or until a newer press replaces
					// this thread.
					while( ( ( upDayPressed ) || ( downMonthPressed ) || ( upMonthPressed )
						|| ( downDayPressed ) ) && ( this == repeatThread ) )
					{
						if( ( upDayPressed ) || ( upMonthPressed ) )
						{
							{
								stepUp( command );
							}
						}

						if( ( downMonthPressed ) || ( downDayPressed ) )
						{
							{
								stepDown( command );
							}
						}

						Thread.sleep( 50 );
					}
				}
				catch( InterruptedException e )
				{
				}
			}
		};
		repeatThread.start();
	}

	private int parseDayField()
	{
		int result;

		try
		{
			// Falls back to the counter and rewrites the field when the text is not a number, so
			// the first-step comparison still has a value.
			result = Integer.parseInt( dayField.getText() );
		}
		catch( NumberFormatException e )
		{
			result = day;
			dayField.setText( numberFormat.format( day ) );
		}

		return result;
	}

	void onDayEntered( ActionEvent e )
	{
        String content = dayField.getText();
        
		// Only texts of one or two characters other than a lone minus are parsed; anything else
		// leaves day unchanged.
		if( ( !( content.equals( "-" ) ) ) && ( content.length() > 0 ) && ( content.length() <= 2 ) )
		{
			day = Integer.parseInt( content );
		}
	}

	void onMonthEntered( ActionEvent e )
	{
		String content = monthField.getText();
        
		// Same test as onDayEntered on the month text; other texts leave month unchanged.
		if( ( !( content.equals( "-" ) ) ) && ( content.length() > 0 ) && ( content.length() <= 2 ) )
		{
			month = Integer.parseInt( content );
		}
	}

    public void commit( boolean remote, boolean local )
    {
        // Cleared first so that a null read leaves the spinner marked invalid.
        valid = false;
        
        DateValue value = getValue();
        
        // The day must be in 1..month length; month 4 with day 31 fails because DAYS_IN_MONTH[4]
        // is 30, and month 0 from an unmatched name gives limit 0, so every day fails.
        valid = ( ( value != null ) && ( value.getDay() > 0 ) && ( value.getDay() <= DAYS_IN_MONTH[ value.getMonth() ] ) );
        
        if( valid )
        {
            // remote sends the value through the resource and local stores it there; both, either
            // or neither may be requested.
            if( remote )
            {
                resource.sendValue( value );
            }
            if( local )
            {
                resource.setValue( value );
            }
        }
        else
        {
            // An invalid date shows a modal error and changes nothing in the resource.
            JOptionPane.showMessageDialog( null, new StringBuffer().append(
                Messages.getInstance().getString( "gtext.illegal_date" ) ).append( "!" ).toString(),
                "Message", JOptionPane.ERROR_MESSAGE );
        }
    }
}
