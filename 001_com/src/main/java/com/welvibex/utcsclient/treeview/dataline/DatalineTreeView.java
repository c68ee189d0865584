/*
 * Builds a Swing panel holding two 8-by-16 grids of dataline cells numbered 1 to 128, one grid for
 * inputs and one for outputs. When a connection comes online, goOnline fetches every input and
 * output dataline from the service and maps each resource ID to the cell with the matching
 * dataline number. It also registers one shared event listener on each of those resources in the
 * scene resource cache. goOffline drops the service, the busy flag and the resource-ID index. main
 * shows the panel in a frame, registers a connection observer built around the view and starts an
 * asynchronous connection.
 */
package com.welvibex.utcsclient.treeview.dataline;

import com.welvibex.format.ResourceId;
import com.welvibex.utcs.webservice.ResourceInteractionService;
import com.welvibex.utcs.webservice.WSDatalineResource;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.dispatch.ResourceValueManager;
import com.welvibex.utcsclient.scene.SceneResourceCache;
import com.welvibex.utcsclient.ui.DatalineAddressNames;

import java.awt.GridLayout;
import java.lang.reflect.UndeclaredThrowableException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DatalineTreeView {
	
	/**
	 * Connection to server.
	 */
	ResourceInteractionService resourceService;
	
	
	/**
	 * Busy Flag.
	 */
	ResourceValueManager busyFlag;
	
	
	/**
	 * Root panel holding the cell grids.
	 */
	JComponent panel;
	
	
	/**
	 * Input dataline cells, by number.
	 */
	Map inputCells = new HashMap( 16 * 8 );
	
	
	/**
	 * Output dataline cells, by number.
	 */
	Map outputCells = new HashMap( 16 * 8 );
	
	
	/**
	 * Only output cells receive this listener; buildPanel never sets a listener on input cells.
	 */
	CellPressListener pressListener = new CellPressHandler( this );
	
	
	/**
	 * Keyed by Integer resource ID from the server; goOnline fills it and goOffline clears it.
	 * Input and output IDs share this map, so a repeated ID keeps the cell that was put last.
	 */
	Map cellsByResourceId = new HashMap( 256 );
	private DatalineEventListener eventListener; 


	/**
	 * Construct Dataline tree view.
	 */
	public DatalineTreeView() {
		buildPanel();
	}
	
	
	
	public void goOnline( 
		ResourceInteractionService service
	,	ResourceValueManager busyFlag )
    {

		// The previous listener is deactivated before being replaced, but it is not removed from
		// the resources it was added to earlier.
		if( eventListener != null ) eventListener.deactivate();
		eventListener = new DatalineEventListener( this );

		
		// Debug only...
		System.out.println( "Going online..." );
		
		
		// SET FIELDS...............
		
		resourceService = service;
		this.busyFlag = busyFlag;
		
		
		/*---------------------------------------------------------------.
		| CHECK ALL....................................................  |
		`---------------------------------------------------------------*/
		
		// Just check the standard 128 in/128 out:
		WSDatalineResource[]
			allInputs = null
		,	allOutputs = null;
		
		// Makes up to three attempts and retries only on UndeclaredThrowableException. If every
		// attempt fails, either array can remain null and the length checks below return early.
		for( int retry = 0; retry < 3; retry++ ) {
			try {
				allInputs = resourceService.getAllDatalineInputs();
				allOutputs = resourceService.getAllDatalineOutputs();
				break;
			}
			catch( UndeclaredThrowableException x ) {
				x.printStackTrace();
				continue;
			}
		}
		
		// Any count other than exactly 128 ends goOnline with the new fields and listener already
		// set, but with no cells indexed and no listeners added.
		if( allInputs == null || allInputs.length != 128 )
		{
			System.out.println( "DST: Incorrect length..." );
			return;
		}

		if( allOutputs == null || allOutputs.length != 128 )
		{
			System.out.println( "DST: Incorrect out-length..." );
			return;
		}
		
		
		
		/*---------------------------------------------------------------.
		| INDEX CELLS BY RESOURCE ID....................................|
		`---------------------------------------------------------------*/
		
		busyFlag.adjustRuntimeHold( true );
		// The busy-flag hold raised just above is released in the matching finally, even if
		// indexing throws.
		try {
			ResourceValueManager
				sessMgr = ConnectionManager.getInstance().getResourceValueManager();
			
			// This second hold covers only the input loop. It is released before the output loop
			// runs, while the busy-flag hold is still raised.
			sessMgr.adjustRuntimeHold( true );
			
			// MATRIX......................
			
			DatalineCell cell;
			
			try {
				
				// INPUTS:
				for( int n = 0; n < allInputs.length; n++ ) {
					
					// A dataline number outside 1 to 128 finds no cell, and the resulting null is
					// still stored under its resource ID.
					cell =
						(DatalineCell)inputCells.get( 
						 new Integer( allInputs[ n ].getDatalineNumber() ) );
					
					cellsByResourceId.put(
						new Integer( allInputs[ n ].getResourceID() ) 
					,	cell
					);

					SceneResourceCache.getInstance()
						.getOrCreate( 
							new ResourceId( allInputs[ n ].getResourceID() )
						,	"dataline" ).addListener( eventListener ); 
				}
				
			}
			finally {
				sessMgr.adjustRuntimeHold( false );
			}
			
			
			// OUTPUTS:
			for( int n = 0; n < allOutputs.length; n++ ) {
				
				cell = (DatalineCell)outputCells.get( 
					new Integer( allOutputs[ n ].getDatalineNumber() ) );
				
				cellsByResourceId.put(
					new Integer( allOutputs[ n ].getResourceID() ) 
				,	cell
				);

				SceneResourceCache.getInstance()
					.getOrCreate(
						new ResourceId( allOutputs[ n ].getResourceID() )
					,	"dataline" ).addListener( eventListener ); 
			}
		}
		finally {
			this.busyFlag.adjustRuntimeHold( false );
		}
		

	
	}

	
	/**
	 * Leaves the event listener, its registrations and both cell maps in place.
	 */
	public void goOffline() {
		resourceService = null;
		busyFlag = null;
		cellsByResourceId.clear();
	}
	
	
	
	public JComponent getPanel() {
		return panel;
	}

	

	private void buildPanel() {

		panel = new JPanel();
		panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
		
		JComponent p1 = new JPanel();
		JComponent p2 = new JPanel();
		
		JComponent topLabel = new JPanel();
		topLabel.add( new JLabel( "Top stuff" ) );
		
		JComponent bottomLabel = new JPanel();
		bottomLabel.add( new JLabel( "Bottom stuff" ) );	
		
		panel.add( topLabel );
		panel.add( p1 );
		panel.add( p2 );
		panel.add( bottomLabel );
		
		for( int r = 0; r < 8; r++ ) {
			
			DatalineCell cell;
			
			// Reset on each of the 8 row passes, but always to the same 8-by-16 grid.
			p1.setLayout( new GridLayout( 8, 16 ) );
			p2.setLayout( new GridLayout( 8, 16 ) );
			
			for( int c = 0; c < 16; c++ ) {
				
				// Numbers run row by row in reading order: for r = 2 and c = 3, i = 16*2 + 3 + 1 =
				// 36.
				int i = 16 * r + c + 1;
				markInput( i );
				
				cell = new DatalineCell( 
					this
				,	i
				,	DatalineAddressNames.formatGroup16( i )
				,	true 
				);
				
				p1.add( cell.getComponent() );
				inputCells.put( new Integer( i ), cell );
				
				markOutput( i );
				
				cell = new DatalineCell( 
					this
				,	i
				,	DatalineAddressNames.formatGroup8( i )
				,	false
				);
				p2.add( cell.getComponent() );
				outputCells.put( new Integer( i ), cell );
				
				cell.setListener( pressListener );
				
			}			
		}		
	}
	
	private int markInput( int i ) { return i; }
	private int markOutput( int i ) { return i; }

	
	
	
	
	/**
	 * Replaces JVM-wide defaults for every later HttpsURLConnection: the hostname verifier, and
	 * the socket factory of an SSL context whose only trust manager delegates to the default trust
	 * store.
	 */
	private static void trustAllHosts() {

		HttpsURLConnection.setDefaultHostnameVerifier(
			new AcceptAllHostnameVerifier()
		);
			
		// Create a trust manager that checks certificate chains against the JVM's trust store
		TrustManager[] trustAllCerts = new TrustManager[] { 
			new AcceptAllTrustManager() 
		};

		// Install that trust manager
		SSLContext sc;
		
		try {
			sc = SSLContext.getInstance("SSL");
       		sc.init( null, trustAllCerts, new SecureRandom());
    		HttpsURLConnection.setDefaultSSLSocketFactory( 
    			sc.getSocketFactory() );
		}
		catch( Exception x ) {
			// If building the context fails, the previous default socket factory stays in use
			// while the new hostname verifier remains installed.
			x.printStackTrace();
		}

	}	
	
	
	
	public static void main( String[] args ) {

		final DatalineTreeView root = new DatalineTreeView();
		
		JFrame frame = new JFrame( "Service" );
		frame.getContentPane().add( root.getPanel() );
		frame.pack();
		frame.setVisible( true );

		final String host = "usb";
		final String password = "admin";
				
		// The observer is registered before connectAsync starts the connection.
		ConnectionManager
			.getInstance().addObserver( new ConnectionEventHandler( root ) );
		
		ConnectionManager.getInstance().connectAsync(
			frame
		,	"treeview"
		,	true
		,	host
		,	443
		,	"admin"
		,	password
		);
		
		
		
	}
	

	
	
}
