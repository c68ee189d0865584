/*
 * Shows a read-only log area that grows at the top from two sources: a timer polling the user log
 * service, and dataline value listeners writing timestamped lines. A popup menu picks none, extra
 * or all dataline inputs; LogMenuListener then runs subscribeSelected on a background thread,
 * which drops old subscriptions and registers the matching listener on each chosen dataline's
 * resource. start begins polling; stop cancels it, empties the log and clears the cached dataline
 * lists.
 */
package com.welvibex.utcsclient.dataview;

import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSDatalineResource;
import com.welvibex.utcs.webservice.WSFile;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.administrator.form.ToolbarButton;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.connector.ConnectionState;
import com.welvibex.utcsclient.domain.listener.ResourceValueListener;
import com.welvibex.utcsclient.resource.ControllerResource;
import com.welvibex.utcsclient.resource.ResourceManager;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;
import com.welvibex.utcsif.domain.resource.ResourceId;
import com.welvibex.utcsif.domain.resourcevalue.ResourceValue;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextArea;

public final class SystemLogPanel extends DataViewPanel {

	/**
	 * Poll period in milliseconds; the first poll follows start after 1000 ms.
	 */
	private static final int REFRESH_PERIOD = 10000;
	/**
	 * Fetched lazily by subscribeSelected and dropped by clearDatalines; volatile because the
	 * listeners read them on other threads.
	 */
	volatile WSDatalineResource[] extraDatalines = null;
	volatile WSDatalineResource[] allDatalines = null;
	/**
	 * What is currently subscribed, kept so unsubscribe removes exactly this listener from exactly
	 * these resources.
	 */
	private volatile WSDatalineResource[] activeDatalines = null;
	private volatile ResourceValueListener activeListener = null;

	/**
	 * Ignores notifications whose flag is false; otherwise logs the first cached entry whose
	 * resource ID matches and stops searching, so a duplicated ID logs once. Once stop clears the
	 * cache, nothing is logged.
	 */
	private final ResourceValueListener allListener = new ResourceValueListener() {
		public void onResourceValue(ResourceId id, ResourceValue value, boolean processNotifies) {
			if (!processNotifies) return;
			if ( allDatalines != null )
				for ( int i = 0; i < allDatalines.length; i++ )
					if ( allDatalines[ i ] != null )
						if ( allDatalines[ i ].getResourceID() == id.value ) {
							appendChangeLog(
								localizeDatalineText(
									"text.all_dataline_input_activated",
									allDatalines[ i ].getDatalineNumber()
								) +
								" = " +
								ControllerResource.formatValue(value)
							);

							return;
						}
		}
	};

	/**
	 * Same matching as allListener, over the extra list and written with the extra-dataline label.
	 */
	private final ResourceValueListener extraListener = new ResourceValueListener() {
		public void onResourceValue(ResourceId id, ResourceValue value, boolean processNotifies) {
			if (processNotifies) {
				if ( extraDatalines != null )
					for ( int i = 0; i < extraDatalines.length; i++ )
						if ( extraDatalines[ i ] != null )
							if ( extraDatalines[ i ].getResourceID() == id.value ) {
								appendExtraLog(
									localizeDatalineText(
										"text.unmapped_dataline_input_activated",
										extraDatalines[ i ].getDatalineNumber()
									) +
									" = " +
									ControllerResource.formatValue( value )
								);
								return;
							}
			}
		}
	};

	Timer refreshTimer = null;
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( "yyyy.MM.dd HH:mm:ss" );

	private String extraLevelLabel;
	private String changeLevelLabel;
	private JRadioButtonMenuItem allItem;
	private JRadioButtonMenuItem noneItem;
	private JRadioButtonMenuItem extraItem;

	/**
	 * File name from the last poll that returned data, sent with the next getUserLog call; stop
	 * resets it.
	 */
	private String lastLogName = "";

	private final JTextArea logArea = new JTextArea();

	public SystemLogPanel() {
		this.setBackground( Theme.panelColor );
		this.logArea.setFont( Theme.baseFont );
		try {
			jbInit();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public ToolbarButton[] getButtons() {
		return null;
	}

	/**
	 * stop runs first so repeated starts never leave two timers polling; subscribeSelected then
	 * runs on the caller's thread.
	 */
	public void start() {
		stop();
		this.refreshTimer = new Timer();
		this.refreshTimer.schedule( new TimerTask() {
			public void run() {
				refresh();
			}
		}, 1000, REFRESH_PERIOD );
		subscribeSelected();
	}

	/**
	 * Shows a wait cursor while it unsubscribes the old set and, for All or Extra, fetches the
	 * list if not cached and subscribes to it; with None only the unsubscribe happens.
	 */
	protected void subscribeSelected() {
		this.logArea.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

		this.unsubscribe();

		if ( this.allItem.isSelected() ) {
			// Fetched only when not cached, so switching choices reuses the list until stop drops
			// it.
			if ( this.allDatalines == null ) this.allDatalines = ConnectionManager.getInstance().getDatalineService().getAllDatalineInputs();
			subscribeDatalines( this.allDatalines, this.allListener );
		} else if ( this.extraItem.isSelected() ) {
			if ( this.extraDatalines == null ) this.extraDatalines = ConnectionManager.getInstance().getDatalineService().getExtraDatalineInputs();
			subscribeDatalines( this.extraDatalines, this.extraListener );
		}

		this.logArea.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
	}

	/**
	 * Records the array and listener before the loop so a later unsubscribe covers every resource
	 * touched; the finally block clears the busy flag even if a lookup throws. Null entries are
	 * skipped; the array itself must be non-null.
	 */
	private void subscribeDatalines( final WSDatalineResource[] datalineResource, final ResourceValueListener rvl ) {
		unsubscribe();

		final ConnectionState cs = ConnectionManager.getInstance().getConnectionState();

		cs.setBusy( true );
		try {
			this.activeDatalines = datalineResource;
			this.activeListener = rvl;
			for ( int i = 0; i < datalineResource.length; i++ ) {
				if ( datalineResource[ i ] == null ) continue;
				final int resId = datalineResource[ i ].getResourceID();
				ResourceManager.getInstance().getResource( new ResourceId( resId ), "resource_input" )
				.addListener( rvl );
			}
		} finally {
			cs.setBusy( false );
		}
	}

	/**
	 * Builds a group:position label from a 1-based number: 16 numbers per group, positions 9-16
	 * shifted to 11-18, padded to two digits. Example: 9 gives 1:11, 17 gives 2:01.
	 */
	String localizeDatalineText( final String key, final int datalineNum ) {
		String index = ( ( ( datalineNum - 1 ) / 16 ) + 1 ) + ":";

		int zb = ( ( datalineNum - 1 ) % 16 ) + 1;
		if ( zb >= 9 ) zb += 2;

		if ( zb < 10 ) index += "0";
		index += zb;

		return Messages.getInstance().format( key, new Object[] { index } );
	}

	/**
	 * Does nothing when no set is active; nulling activeDatalines afterwards makes a repeat call a
	 * no-op.
	 */
	private void unsubscribe() {
		if ( this.activeDatalines != null ) {
			final ConnectionState cs = ConnectionManager.getInstance().getConnectionState();

			cs.setBusy( true );
			try {
				for ( int i = 0; i < this.activeDatalines.length; i++ ) {
					if ( this.activeDatalines[ i ] == null ) continue;
					final int resId = this.activeDatalines[ i ].getResourceID();
					ResourceManager.getInstance().getResource( new ResourceId( resId ),
						"resource_input" ).removeListener( this.activeListener );
				}
			} finally {
				cs.setBusy( false );
			}

			this.activeDatalines = null;
		}
	}

	protected void clearDatalines() {
		this.allDatalines = null;
		this.extraDatalines = null;
	}

	/**
	 * Subscriptions stay registered until the next subscribeSelected; only the cached lists, timer
	 * and shown text are dropped.
	 */
	public void stop() {
		this.logArea.setText( "" );

		this.lastLogName = "";
		try {
			if ( this.refreshTimer != null )
				this.refreshTimer.cancel();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		this.refreshTimer = null;
		this.clearDatalines();
	}

	/**
	 * Runs on the timer thread. When connected, passes the remembered file name, 0 and the UI
	 * language code; if data returns, stores the name and inserts the text, read as UTF-8, at the
	 * top. Exceptions are swallowed, so a failed poll simply waits for the next period.
	 */
	public void refresh() {
		try {
			if ( ConnectionManager.getInstance().isConnected() ) {
				WSFile f = ConnectionManager.getInstance().getUserLogService().getUserLog(
					this.lastLogName,
					0,
					Messages.getInstance().getLocale().getLanguage() //use current language
				);
				if ( f != null ) {
					if ( ( f.getData() != null ) ) {
						this.lastLogName = f.getFilename();
						this.logArea.insert( new String( f.getData().getBytes(), "UTF-8" ), 0 );
					}
				}
			}
		} catch ( Exception e ) {
		}
	}

	/**
	 * Each line is timestamp, tab, level label, tab, message, inserted at offset 0 so the newest
	 * shows first.
	 */
	void appendExtraLog( final String message ) {
		this.logArea.insert( SystemLogPanel.DATE_FORMAT.format( new Date() ) + "\t" + this.extraLevelLabel + "\t" + message +
							 "\n", 0 );
	}

	public void appendChangeLog( final String message ) {
		this.logArea.insert( SystemLogPanel.DATE_FORMAT.format( new Date() ) + "\t" + this.changeLevelLabel + "\t" + message +
							 "\n", 0 );
	}

	private void jbInit() throws Exception {
		title = Messages.getInstance().getString("text.navigationpanel.system_logs");
		this.extraLevelLabel = Messages.getInstance().getString("text.userlog.levelDescription.extradataline");
		this.changeLevelLabel = Messages.getInstance().getString("text.userlog.levelDescription.localvaluechange");

		this.setLayout( new BorderLayout() );
		this.setBackground( Theme.panelColor );

		this.logArea.setBackground( Theme.panelColor );
		this.logArea.setLineWrap( false );
		this.logArea.setEditable( false );
		this.logArea.setTabSize( 5 );

		//popup menu
		JPopupMenu m = new JPopupMenu();
			JMenuItem clear = ComponentFactory.createMenuItem("text.userlog.clear_log");
			JMenuItem cleanClear = ComponentFactory.createMenuItem("text.userlog.clear_server_log");
			this.allItem = ComponentFactory.createRadioButtonMenuItem("text.userlog.log_all_datalines");
			this.noneItem = ComponentFactory.createRadioButtonMenuItem("text.userlog.log_no_datalines");
			this.extraItem = ComponentFactory.createRadioButtonMenuItem("text.userlog.log_extra_datalines");

			ButtonGroup g = new ButtonGroup();
			// None is preselected, so nothing is watched until the user picks another item.
			this.noneItem.setSelected(true);
			g.add(this.noneItem);
			g.add(this.extraItem);
			g.add(this.allItem);
			m.add(this.noneItem);
			m.add(this.extraItem);
			m.add(this.allItem);
			m.addSeparator();

			// One listener object serves all three items, so clicks on any of them share its
			// single chain of refresh threads.
			final LogMenuListener listener = new LogMenuListener( this );
			this.allItem.addActionListener(listener);
			this.noneItem.addActionListener(listener);
			this.extraItem.addActionListener(listener);

			m.add(clear);
			m.addSeparator();
			m.add(cleanClear);

			cleanClear.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						clearServerLog();
					}
			});
			clear.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						clearLocalLog();
					}
			});

		//mouse listener (to show popup menu)
		this.logArea.addMouseListener(new MouseAdapter() {
			// Popup triggers come on press on some platforms and on release on others, so both
			// events are checked.
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
			private void showPopup(MouseEvent e) {
				if (e.isPopupTrigger()) {
					m.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});

		this.add( this.logArea, BorderLayout.CENTER );

	}

	/**
	 * Clears the shown text, then, only when connected, asks the service to clear the stored log;
	 * an InvokeException from that call is ignored.
	 */
	void clearServerLog() {
		this.clearLocalLog();
		if ( ConnectionManager.getInstance().isConnected() ) {
			this.logArea.setText("");

			try {
				ConnectionManager.getInstance().getUserLogService().clearUserLog();
			} catch ( InvokeException e ) {
			}
		}
	}

	void clearLocalLog() {
		this.logArea.setText("");
	}
}
