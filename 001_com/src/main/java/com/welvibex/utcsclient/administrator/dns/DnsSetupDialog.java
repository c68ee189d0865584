/*
 * Lets the user view and change the two DNS server addresses held by the server, each entered as
 * four octet fields. show() checks the connection, then loadDnsServers asks the configuration
 * service for the current list. When the server has none, it falls back to the DNS servers that
 * ipconfig reports on Windows. The submit button reaches onSubmit through DnsSubmitListener;
 * onSubmit has saveDnsServers parse and range-check every octet and send both addresses, and the
 * dialog closes only on success. configService is set in show() and used by both load and save, so
 * show() must run before a submit.
 */
package com.welvibex.utcsclient.administrator.dns;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSInetAddress;
import com.welvibex.utcsclient.AppTheme;
import com.welvibex.utcsclient.dialog.BaseDialog;
import com.welvibex.utcsclient.dialog.FormPanel;
import com.welvibex.utcsclient.dispatch.ConnectionManager;
import com.welvibex.utcsclient.ui.ComponentFactory;
import com.welvibex.utcsclient.ui.ResourceManager;

import java.awt.Color;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

public class DnsSetupDialog extends BaseDialog
{
    //////////////////////////////////////////////////////////////////////////
    // Private Fields
    //////////////////////////////////////////////////////////////////////////

    private ConfigurationService configService;
    /**
     * Four octet fields for the primary server, most significant octet first.
     */
    private JTextField[] primaryAddressFields;
    private JTextField[] secondaryAddressFields;
    /**
     * Aliases the two arrays above as rows 0 (primary) and 1 (secondary); load, save and enable
     * loops all index through it.
     */
    private JTextField[][] addressFields;
    private JButton submitButton;
    /**
     * One text area shared by error and information messages; each message replaces the previous
     * one.
     */
    private JTextComponent statusField;
    
    //////////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////////
    
    public DnsSetupDialog(Frame owner)
    {
        super(owner);
        
        // buildLayout creates the fields, but configService stays null until show() fetches it.
        buildLayout();
        pack();
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Public Methods
    //////////////////////////////////////////////////////////////////////////
    
    public static InetAddress[] getLocalDnsAddresses()
    {
        // Parses the output of "ipconfig /all" and returns the IPv4 addresses listed under DNS
        // Servers, in output order. Any failure ends parsing and returns whatever was collected so
        // far, possibly nothing.
        List dnsAddresses = new LinkedList();
        
        boolean isWindows = System.getProperty("os.name").startsWith("Windows");
        
        // Only Windows is handled; every other system gets an empty array, so loadDnsServers falls
        // back to blank fields there.
        if (!isWindows)
        {
            return new InetAddress[0];
        }
        
        try
        {
            Process process = Runtime.getRuntime().exec(new String[] {"ipconfig", "/all"});
            
            InputStream processOutput = process.getInputStream();
            InputStreamReader processOutReader = new InputStreamReader(processOutput);
            BufferedReader bufferedReader = new BufferedReader(processOutReader);
            
            String line;
            boolean nextLineMayBeIpAddress = false;
            // Accepts four dot-separated groups of zero to three digits; anything getByName then
            // cannot resolve is skipped rather than aborting the scan.
            Pattern ipAddressPattern = Pattern.compile("^[0-9]{0,3}\\.[0-9]{0,3}\\.[0-9]{0,3}\\.[0-9]{0,3}$");
            while (   ( line = bufferedReader.readLine() ) != null)
            {
                // Only the single line right after a DNS Servers line is checked for a second
                // address; the flag is reset either way, so a third listed server is not picked
                // up.
                if (nextLineMayBeIpAddress)
                {
                    // A second row containing an ip address is expected
                    line = line.trim();
                    
                    if (ipAddressPattern.matcher(line).matches())
                    {
                        try
                        {
                            InetAddress inetAddress = Inet4Address.getByName(line);
                            dnsAddresses.add(inetAddress);
                        }
                        catch (UnknownHostException ignored) { }
                    }
                    
                    nextLineMayBeIpAddress = false;
                }
                else
                {
                    // Only lines containing the literal text DNS Servers start a match.
                    nextLineMayBeIpAddress = false;
                    
                    // Look for a line that contains "DNS Servers"
                    if (line.indexOf("DNS Servers") != -1)
                    {
                        int index = line.indexOf(':');
                        
                        // Requires at least seven characters after the character following the
                        // colon, the length of the shortest dotted address. For example, with the
                        // colon at index 40 the line must be longer than 48 characters.
                        if (index != -1 && (index + 1 + "1.2.3.4".length()) < line.length())
                        {
                            // Skips the colon and one following character, then trims the rest.
                            String ip = line.substring(index + 2).trim();
                            
                            if (ipAddressPattern.matcher(ip).matches())
                            {
                                try
                                {
                                    InetAddress inetAddress = Inet4Address.getByName(ip);
                                    dnsAddresses.add(inetAddress);
                                }
                                catch (UnknownHostException ignored) { }
                            }
                            
                            // Set even when the first address fails to parse, so the next line is
                            // still checked.
                            nextLineMayBeIpAddress = true;
                        }
                    }
                }
            }
        }
        catch (PatternSyntaxException ignored) { }
        catch (IOException ignored) { }
        catch (Exception ignored) { }
        
        return (InetAddress[])dnsAddresses.toArray( new InetAddress[dnsAddresses.size()] );
    }
    
    @Override
    public void show()
    {
    	// Enter in any field triggers submit.
    	getRootPane().setDefaultButton(submitButton);
    	
        // Without a connection the dialog still opens, but only to show the error, with fields and
        // submit disabled.
        if (!ConnectionManager.getInstance().isConnected())
        {
            showNoConnection();
            setFieldsEnabled(false);
        }
        else
        {
            try
            {
                statusField.setText("");
                // configService is refetched on every show() and then used by the load here and by
                // later saves.
                configService = ConnectionManager.getInstance().getConfigurationService();
                loadDnsServers();
                setFieldsEnabled(true);
            }
            catch (InvokeException e)
            {
                // If fetching the service fails, the fields are not re-enabled and keep their
                // earlier enabled state.
                showNoConnection();
            }
        }
        
        super.show();
    }
    
    private void showNoConnection()
    {
        // No connection
        showError(ResourceManager.getInstance().getText("text.dns_setup_dialog.no_connection_to_server") );
    }
    
    void showError(final String message)
    {
        // Errors are red and information is dark blue, so the user can tell them apart in the
        // shared status area.
        statusField.setForeground(Color.RED);
        statusField.setText(message);
    }

    void showInfo(final String message)
    {
        statusField.setForeground(Color.BLUE.darker());
        statusField.setText(message);
    }
    
    /**
     * Splits the packed address into four octets, most significant first; for example 0x0A000001
     * gives 10, 0, 0, 1. A null address gives null, which loadDnsServers shows as a blank row.
     */
    public static int[] toOctets(WSInetAddress address) {
    	
    	if (address == null) {
    		return null;
    	}

    	int ip = address.getIpAddress();
    	
        int[] octets = new int[4];
        for (int i = 0; i < octets.length; i++) {
            octets[i] =  (ip >> (8 * (3-i))) & 0xff;
            // Fix unsigned byte problem
            if (octets[i] < 0) {
                octets[i] += 256;
            }
        }
        
        return octets;
    }

    private void loadDnsServers() {
        try
        {
        	int[][] ips;
        	WSInetAddress[] dns = configService.getDNSServers();
        	
        	// The server is treated as having no DNS servers when the array is null or empty, or
        	// when its first entry is null.
        	if (dns == null || dns.length == 0 || dns[0] == null) {

                InetAddress[] localAddresses = getLocalDnsAddresses();

                if (localAddresses.length > 0) {
                    // At most two local addresses are used because the form has only two rows.
                    int si = Math.min(2, localAddresses.length);
                    ips = new int[si][4];

                    for (int i = 0; i < si; i++) {
                        byte[] octets = localAddresses[i].getAddress();

                        // Non-IPv4 addresses are skipped, leaving that row at its default zeros,
                        // so the fields show 0.0.0.0.
                        if (octets.length == 4) {
                            for (int j = 0; j < octets.length; j++) {
                                ips[i][j] = octets[j];

                                // Fix unsigned byte problem
                                if (ips[i][j] < 0) {
                                    // Java bytes are signed, so values above 127 come back
                                    // negative; for example, byte -64 becomes 192.
                                    ips[i][j] += 256;
                                }
                            }
                        }
                    }

                    // The note tells the user the values come from this machine rather than the
                    // server; nothing is saved until submit.
                    showInfo(ResourceManager.getInstance().getText(
                            "text.dns_setup_dialog.note_about_local_used"));

                } else {
                    // An empty array makes the loop below blank every field.
                    ips = new int[0][4];
                }

        	}
        	else {
        		// Every server entry is converted, but only the first two rows are displayed.
        		ips = new int[dns.length][4];
        		for (int i = 0; i < dns.length; i++) {
        			ips[i] = toOctets(dns[i]);
        		}
        	}

            // Rows with no data, or with a null entry, are blanked so that values from an earlier
            // show() are not left behind.
            int rows = 2;
            for (int i = 0; i < rows; i++)
            {
                int columns = 4;
                for (int j = 0; j < columns; j++)
                {
                    if (i < ips.length && ips[i] != null){
                    	addressFields[i][j].setText( Integer.toString(ips[i][j]) );
                        addressFields[i][j].setCaretPosition(0);
                        // Selecting the text lets typing replace the octet at once.
                        addressFields[i][j].selectAll();
                    }
                    else {
                        addressFields[i][j].setText("");
                    }
                }
            }
        }
        catch (InvokeException e)
        {
            showNoConnection();
        }
    }
    
    private void setFieldsEnabled(boolean value)
    {
        int rows = 2;
        for (int i = 0; i < rows; i++)
        {
            int columns = 4;
            for (int j = 0; j < columns; j++)
            {
                addressFields[i][j].setEnabled(value);
            }
        }
        
        // The submit button follows the fields, so no save can start while the fields are
        // disabled.
        submitButton.setEnabled(value);
    }
    
    private void clearFields()
    {
        int rows = 2;
        for (int i = 0; i < rows; i++)
        {
            int columns = 4;
            for (int j = 0; j < columns; j++)
            {
                addressFields[i][j].setText( "" );
            }
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Private Methods
    //////////////////////////////////////////////////////////////////////////

    private void buildLayout()
    {
        setTitle("text.dns_setup_dialog.title");
        setHeader("text.dns_setup_dialog.description", "icon_dns_server_setup.png");
        
        Box contentBox = Box.createVerticalBox();
        addContent(contentBox);
        
        FormPanel mainForm = new FormPanel();
        mainForm.setTitledBorder("text.dns_setup_dialog.server_addresses");
        
        String[] labelKeys = { "text.dns_setup_dialog.primary_server_address",
                               "text.dns_setup_dialog.secondary_server_address" };
        
        primaryAddressFields = new JTextField[4];
        secondaryAddressFields = new JTextField[4];
        // Filling addressFields below also fills the primary and secondary arrays, since the rows
        // are the same array objects.
        addressFields = new JTextField[][] { primaryAddressFields, secondaryAddressFields };
        
        int rows = 2;
        for (int i = 0; i < rows; i++)
        {   
            Box fieldRow = new Box(BoxLayout.X_AXIS);
            
            int columns = 4;
            for (int j = 0; j < columns; j++)
            {
                if (j != 0)
                {
                    JLabel dotLabel = ComponentFactory.createPlainLabel(".");
                    fieldRow.add(dotLabel);
                }
                
                JFormattedTextField addressField = new JFormattedTextField();
                addressField.setColumns(3);
                addressField.setHorizontalAlignment(SwingConstants.RIGHT);
                // COMMIT keeps the typed text when focus leaves, even if it is not a valid
                // integer; saveDnsServers validates it later.
                addressField.setFocusLostBehavior(JFormattedTextField.COMMIT);
                addressField.setValue(new Integer(0));
                addressFields[i][j] = addressField;
                fieldRow.add(addressField);
            }
            
            mainForm.addLabeledRow(labelKeys[i], fieldRow);
        }
        
        contentBox.add(mainForm);
        
        // Three rows leave room for longer localized messages.
        statusField = ComponentFactory.createTextArea("", 3, 20);
        statusField.setFont(AppTheme.SMALL_BASE_FONT);
        mainForm.addValueRow(statusField);
        
        submitButton = ComponentFactory.createButton("gtext.submit");
        submitButton.addActionListener(new DnsSubmitListener(this));
        addButton(submitButton);
        addCancelButton();
    }
    
    /**
     * Returns true only after the server accepted both addresses; on any failure the status area
     * shows why and false is returned.
     */
    private boolean saveDnsServers() {
    	// Tracks the field being parsed, so a parse failure can focus it; it is always set before
    	// any NumberFormatException can be thrown.
    	JTextComponent component = null;
    	
        try
        {
            // Get Inet4Address representations of the addresses
            
            InetAddress primaryInetAddress = null;
            InetAddress secondaryInetAddress = null;
            // Holds nulls to begin with; a row that stays null is sent as no address for that
            // server.
            InetAddress[] inetAddresses = { primaryInetAddress, secondaryInetAddress };
            
            // Check if any fields has been touched
            
            boolean[] isAnyFieldFilled = {false, false};
            for (int i = 0, size = addressFields.length; i < size; i++)
            {
                for (int j = 0, size2 = addressFields[i].length; j < size2; j++)
                {
                    // A row counts as filled if any of its four fields is non-blank; a fully blank
                    // row is sent as null instead of being rejected.
                    isAnyFieldFilled[i] |= !addressFields[i][j].getText().trim().equalsIgnoreCase("");
                }
            }
            
            // For each server to consider
            for (int i = 0, size = addressFields.length; i < size; i++)
            {   
                if (!isAnyFieldFilled[i])
                {
                    continue;
                }
                
                byte[] octets = new byte[4];
                
                // For each octet
                int columns = 4;
                for (int j = 0; j < columns; j++)
                {
                    component = addressFields[i][j];
                    
                    // In a partly filled row, a blank or non-numeric field throws
                    // NumberFormatException here and the whole save is refused.
                    int octet = Integer.parseInt( component.getText() );
                    
                    if (octet > 255 || octet < 0)
                    {
                        // This message is never shown; the catch below displays the localized
                        // faulty address text instead.
                        throw new NumberFormatException("Tooo largeeee or too smaaall!");
                    }
                    else if (octet > 127)
                    {
                        // Fix unsigned byte problem
                        octet = octet - 256;
                    }
                    
                    octets[j] = (byte)octet;
                }
                
                inetAddresses[i] = InetAddress.getByAddress(octets);
            }
            
            // Save IP addresses
            
            WSInetAddress[] wsInetAddresses = new WSInetAddress[2];
            wsInetAddresses[0] = inetAddresses[0] == null ? null : new WSInetAddress(inetAddresses[0]);
            wsInetAddresses[1] = inetAddresses[1] == null ? null : new WSInetAddress(inetAddresses[1]);
            
            // Both addresses go in one call, so a blank primary row sends null as the primary
            // address even if the secondary is filled.
            configService.setDNSServers(wsInetAddresses[0], wsInetAddresses[1]);
            
            return true;
        }
        catch (NumberFormatException e)
        {
            String errorMessage = ResourceManager.getInstance().getText("text.dns_setup_dialog.faulty_ip_address");
            showError(errorMessage);
            // Focuses the offending field and puts the caret at its end so the user can correct it
            // at once.
            component.requestFocusInWindow();
            component.selectAll();
            component.setCaretPosition(component.getText().length());
            return false;
        }
        catch (UnknownHostException e)
        {
            showError( e.getMessage() );
            return false;
        }
        catch (InvokeException e)
        {
            // Fields are re-enabled by onSubmit, so the user can retry after the connection
            // returns.
            showNoConnection();
            // No connection
            return false;
        }
    }

    final void onSubmit()
    {
        // Fields and submit stay disabled while the save runs; they are re-enabled only if it
        // fails, since success closes the dialog.
        setFieldsEnabled(false);

        if (saveDnsServers())
        {
            dispose();
        }
        else
        {
            setFieldsEnabled(true);
        }
    }

}
