/*
 * Lets the user view and change the server's primary and secondary DNS addresses, each entered as
 * four octet fields. show() checks the connection, stores the ConfigurationService that
 * loadDnsServers and saveDnsServers later use, and fills the fields from the server. When the
 * server reports no DNS servers, addresses parsed from the local Windows ipconfig /all output are
 * offered instead, with a note. Submit runs applyAndClose, which parses the octets, sends them
 * with setDNSServers and closes only on success. Errors and notes appear in a status text area, in
 * red and blue respectively.
 */
package com.welvibex.utcsclient.administrator.dns;

import com.welvibex.utcs.webservice.ConfigurationService;
import com.welvibex.utcs.webservice.InvokeException;
import com.welvibex.utcs.webservice.WSInetAddress;
import com.welvibex.utcsclient.Theme;
import com.welvibex.utcsclient.connector.ConnectionManager;
import com.welvibex.utcsclient.form.BaseDialog;
import com.welvibex.utcsclient.form.FormPanel;
import com.welvibex.utcsclient.utility.ComponentFactory;
import com.welvibex.utcsclient.utility.Messages;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

public class DnsSetupDialog extends BaseDialog
{
   private JTextField[] primaryAddressFields;
   private JTextField[] secondaryAddressFields;
   /**
    * Two rows, primary then secondary, holding the same field objects as the two arrays above, so
    * code indexes them as addressFields[server][octet].
    */
   private JTextField[][] addressFields;

   private JButton applyButton;
   /**
    * Stays null until show() finds a connection; loadDnsServers and saveDnsServers rely on it
    * being set.
    */
   private ConfigurationService configurationService;
   /**
    * A text area used as a status line; showError and showInfo set its colour and text.
    */
   private JTextComponent statusLabel;

   /**
    * DnsSetupDialog constructor.
    * 
    * @param parent
    */
   public DnsSetupDialog(Frame parent)
   {
      super(parent);
      // The layout is built before pack() so the dialog is sized around its fields.
      buildLayout();
      pack();
   }

   /**
    * Reads DNS servers using ipconfig /all command.
    * 
    * @return array of DNS server InetAdresses. Empty if none were found or not on Windows.
    */
   public static InetAddress[] readIpconfigDnsServers()
   {
      // Addresses are collected in output order, so the first two found become the primary and
      // secondary suggestions in loadDnsServers.
      List<InetAddress> result = new LinkedList<InetAddress>();

      // Check Windows
      if (!System.getProperty("os.name").startsWith("Windows"))
      {
         // Return empty array if not windows
         return new InetAddress[0];
      }

      try
      {
         // Execute and read output
         Process proc = Runtime.getRuntime().exec(new String[]{"ipconfig", "/all"});
         InputStream procOut = proc.getInputStream();
         InputStreamReader procOutReader = new InputStreamReader(procOut);
         BufferedReader reader = new BufferedReader(procOutReader);

         // Scan lines
         boolean nextLineIsIpAddress = false;
         String line = null;
         // Each octet may have zero to three digits, so the pattern checks only the dotted shape,
         // not the octet range.
         Pattern ipPattern = Pattern.compile("^[0-9]{0,3}\\.[0-9]{0,3}\\.[0-9]{0,3}\\.[0-9]{0,3}$");

         String labelEnglish = "DNS Servers";
         while ((line = reader.readLine()) != null)
         {
            // Only the single line right after a label line is checked and the flag is reset
            // either way, so a third listed server is not read.
            if (nextLineIsIpAddress)
            {
               String s = line.trim();
               // Addresses that fail to resolve are skipped rather than ending the scan.
               if (ipPattern.matcher(s).matches())
               {
                  try
                  {
                     result.add(Inet4Address.getByName(s));
                  }
                  catch (UnknownHostException e)
                  {
                  }
               }
               nextLineIsIpAddress = false;
            }
            else
            {
               nextLineIsIpAddress = false;
               if (line.indexOf(labelEnglish) != -1)
               {
                  int colonPos = line.indexOf(':');
                  // The length check demands more than seven characters after the colon, the
                  // length of a minimal dotted address; e.g. a colon at index 36 needs a line
                  // longer than 44, and the substring then starts two characters past the colon.
                  if (colonPos != -1)
                  {
                     // check line
                     if (colonPos + 1 + "1.2.3.4".length() < line.length()) // String length may vary, this is
                     // just an example
                     {
                        // Try "x.x.x.x" string
                        String s = line.substring(colonPos + 2).trim();
                        if (ipPattern.matcher(s).matches())
                        {
                           try
                           {
                              result.add(Inet4Address.getByName(s));
                           }
                           catch (UnknownHostException e)
                           {
                           }
                        }
                        // Also check the following line
                        nextLineIsIpAddress = true;
                     }
                  }
               }
            }
         }
      }
      catch (PatternSyntaxException ex)
      {
         // Just ignore
      }
      catch (IOException ex)
      {
         // Just ignore
      }
      catch (Exception ex)
      {
      }
      // Return matches
      return (InetAddress[])result.toArray(new InetAddress[result.size()]);
   }

   /**
    * show Method.
    */
   public void show()
   {
      // Pressing Enter in the dialog triggers Submit.
      getRootPane().setDefaultButton(applyButton);

      // Without a connection the dialog still opens, but with the fields and Submit disabled and
      // an error in the status area.
      if (!ConnectionManager.getInstance().isConnected())
      {
         showNoConnectionMessage();
         setFieldsEnabled(false);
      }
      else
      {
         try
         {
            // The status is cleared before loading, so a fallback note or error set by
            // loadDnsServers stays visible.
            statusLabel.setText("");
            configurationService = ConnectionManager.getInstance().getConfigurationService();

            loadDnsServers();
            setFieldsEnabled(true);
         }
         catch (InvokeException e)
         {
            // If the service cannot be obtained, the error is shown and the fields keep their
            // current enabled state.
            showNoConnectionMessage();
         }
      }
      super.show();
   }

   /**
    * Show no connection message.
    */
   private void showNoConnectionMessage()
   {
      showError(Messages.getInstance().getString("text.dns_setup_dialog.no_connection_to_server"));
   }

   /**
    * Show an error in this dialog.
    * 
    * @param error The message.
    */
   void showError(String error)
   {
      statusLabel.setForeground(Color.RED);
      statusLabel.setText(error);
   }

   /**
    * showInfo Method.
    * 
    * @param info
    */
   void showInfo(String info)
   {
      statusLabel.setForeground(Color.BLUE.darker());
      statusLabel.setText(info);
   }

   /**
    * This method converts a WS server DNS address to its four octets, or null if the address is null.
    */
   public static int[] toOctets(WSInetAddress wsServerAddress)
   {
      // A null entry yields null, which loadDnsServers shows as empty fields.
      if (wsServerAddress == null)
      {
         return null;
      }

      // Get the IP address as an integer
      int addressInt = wsServerAddress.getIpAddress();

      // Loop through the four octets, picking up one byte at a time
      int[] octets = new int[4];
      // Octets are taken from the most significant byte down; e.g. 0xC0A80001 gives 192, 168, 0,
      // 1.
      for (int index = 0; index < octets.length; index++)
      {
         // Get the address octet
         octets[index] = (addressInt >> (8 * (3 - index))) & 0xFF;

         // Convert the signed negative integer value to a positive value
         if (octets[index] < 0)
         {
            octets[index] += 256;
         }
      }

      return octets;
   }

   /**
    * loadDnsServers Method.
    */
   private void loadDnsServers()
   {
      try
      {
         WSInetAddress[] wsInetAddresses = configurationService.getDNSServers();
         int[][] dnsServers;
         // The server result counts as empty when it is null, has no entries or has a null first
         // entry, and only then are the local settings consulted.
         if (wsInetAddresses == null || wsInetAddresses.length == 0 || wsInetAddresses[0] == null)
         {
            // No Dns servers found in WebServer, try to use local Dns settings (via ipconfig /all on
            // windows only)
            InetAddress[] servers = readIpconfigDnsServers();
            if (servers.length > 0)
            {
               // At most two local servers are used, matching the two rows of fields.
               int count = Math.min(2, servers.length);
               dnsServers = new int[count][4];
               for (int j = 0; j < count; j++)
               {
                  byte[] addr = servers[j].getAddress();
                  // An entry that is not four bytes long keeps the zero octets from array creation
                  // and shows as 0.0.0.0.
                  if (addr.length == 4)
                  {
                     for (int k = 0; k < addr.length; k++)
                     {
                        // Java bytes are signed, so negatives are shifted up; e.g. -64 becomes
                        // 192.
                        dnsServers[j][k] = addr[k];
                        if (dnsServers[j][k] < 0)
                           dnsServers[j][k] += 256;
                     }
                  }
               } // for
               // show a note
               showInfo(Messages.getInstance().getString("text.dns_setup_dialog.note_about_local_used"));
            }
            else
            {
               // With no servers anywhere there are zero rows, so the fill loop below blanks both
               // addresses.
               dnsServers = new int[0][4];
            }
         }
         else
         {
            // Populate with server DNS
            dnsServers = new int[wsInetAddresses.length][4];
            for (int i = 0; i < wsInetAddresses.length; i++)
            {
               // Null entries stay null here and are blanked below; entries beyond the two rows of
               // fields are never shown.
               dnsServers[i] = toOctets(wsInetAddresses[i]);
            }
         }

         // Populate fields with IP octets
         for (int j = 0; j < addressFields.length; j++)
         {
            for (int k = 0; k < addressFields[j].length; k++)
            {
               // A row gets text only if there is a server for it; e.g. a single server fills the
               // primary row and blanks the secondary.
               if (j < dnsServers.length && dnsServers[j] != null)
               {
                  addressFields[j][k].setText(Integer.toString(dnsServers[j][k]));
                  // Moving the caret and then selecting all leaves the whole octet selected, so
                  // typing replaces it.
                  addressFields[j][k].setCaretPosition(0);
                  addressFields[j][k].selectAll();
               }
               else
               {
                  addressFields[j][k].setText("");
               }
            }
         }

      }
      catch (InvokeException i)
      {
         // A failed server call is shown as a lost connection and the fields are left unchanged.
         showNoConnectionMessage();
      }
   }

   /**
    * setFieldsEnabled Method.
    * 
    * @param enabled
    */
   private void setFieldsEnabled(boolean enabled)
   {
      // The fixed 2 by 4 bounds match the grid built in buildLayout.
      for (int j = 0; j < 2; j++)
      {
         for (int k = 0; k < 4; k++)
         {
            addressFields[j][k].setEnabled(enabled);
         }
      }
      applyButton.setEnabled(enabled);
   }

   /**
    * clearFields Method.
    */
   private void clearFields()
   {
      for (int j = 0; j < 2; j++)
      {
         for (int k = 0; k < 4; k++)
         {
            addressFields[j][k].setText("");
         }
      }
   }

   /**
    * buildLayout Method.
    */
   private void buildLayout()
   {
      // Main panel
      setTitle("text.dns_setup_dialog.title");
      setHeader("text.dns_setup_dialog.description", "icon_dns_server_setup.png");

      Box mainPanel = Box.createVerticalBox();
      setContent(mainPanel);

      FormPanel panel = new FormPanel();
      panel.setBorderTitle("text.dns_setup_dialog.server_addresses");

      String[] labels = new String[]{"text.dns_setup_dialog.primary_server_address",
         "text.dns_setup_dialog.secondary_server_address"};

      primaryAddressFields = new JTextField[4];
      secondaryAddressFields = new JTextField[4];
      // addressFields aliases the two arrays, so filling it below also fills primaryAddressFields
      // and secondaryAddressFields.
      addressFields = new JTextField[][]{primaryAddressFields, secondaryAddressFields};
      for (int j = 0; j < 2; j++)
      {
         Box ipAddressBox = new Box(BoxLayout.X_AXIS);
         for (int i = 0; i < 4; i++)
         {
            // Add a period between fields
            if (i != 0)
            {
               ipAddressBox.add(ComponentFactory.createTextLabel("."));
            }

            // Create and set cosmetics of the field
            JFormattedTextField textField = new JFormattedTextField();
            textField.setColumns(3);
            textField.setHorizontalAlignment(SwingConstants.RIGHT);
            // COMMIT keeps the typed text as the value when focus leaves; saveDnsServers reads
            // getText(), so the text is what gets saved.
            textField.setFocusLostBehavior(JFormattedTextField.COMMIT);

            // Each field starts at 0 until loadDnsServers replaces or blanks its text.
            textField.setValue(new Integer(0));
            addressFields[j][i] = textField;
            ipAddressBox.add(textField);
         }
         // labels[j] gives row 0 the primary label and row 1 the secondary label.
         panel.addLabeledRow(labels[j], ipAddressBox);
      }

      mainPanel.add(panel);

      // The status area sits in the same form panel below the address rows, three lines high.
      statusLabel = ComponentFactory.createTextArea("", 3, 20);
      statusLabel.setFont(Theme.statusFont);
      panel.addRow(statusLabel);

      // Create and add buttons
      applyButton = ComponentFactory.createButton("gtext.submit");
      applyButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            applyAndClose();
         }
      });
      addButton(applyButton);

      addCancelButton();
   } // buildLayout()

   /**
    * saveDnsServers Method.
    */
   private boolean saveDnsServers()
   {
      // Holds the field being parsed so the NumberFormatException handler can focus it; it is
      // assigned before every parse that can throw that exception.
      JTextComponent field = null;

      try
      {
         // Prepare fields for IP addresses
         InetAddress[] inetAddresses = new InetAddress[]{null, null};
         boolean[] filled = new boolean[]{false, false};
         // See what fields got something in them
         for (int j = 0; j < addressFields.length; j++)
         {
            for (int i = 0; i < addressFields[j].length; i++)
            {
               // A row counts as filled when any of its four fields has non-blank text; an
               // entirely blank row is sent as null.
               filled[j] |= !(addressFields[j][i].getText().trim().equalsIgnoreCase(""));
            }
         }

         // Iterate all server addresses
         for (int j = 0; j < addressFields.length; j++)
         {
            // A filled row needs all four octets valid, so a blank or non-numeric octet in it
            // makes parseInt throw NumberFormatException.
            if (filled[j])
            {
               byte[] ipAddress = new byte[4];

               // Iterate each server address octet from String field to bytes
               for (int i = 0; i < 4; i++)
               {
                  field = addressFields[j][i];
                  int bitValue = Integer.parseInt(field.getText());

                  // Out-of-range values reuse NumberFormatException so they reach the same handler
                  // as text that is not a number.
                  if (bitValue > 255 || bitValue < 0)
                  {
                     throw new NumberFormatException("Tooo largeeee or too smaaall!");
                  }

                  if (bitValue > 127)
                  {
                     // Let the bit value be a signed byte without readjusting the bit pattern
                     bitValue -= 256;
                  }
                  // E.g. 192 becomes -64, whose byte pattern is 0xC0, so the address bytes match
                  // the typed octets.
                  ipAddress[i] = (byte)bitValue;
               }

               // Put resulting bytes into an InetAddress
               inetAddresses[j] = InetAddress.getByAddress(ipAddress);
            }
         }

         WSInetAddress[] ipAddressesAtDnsServer = new WSInetAddress[2];
         // Convert to a WSInetAddress to send back to server
         ipAddressesAtDnsServer[0] = (inetAddresses[0] == null) ? null : new WSInetAddress(inetAddresses[0]);
         ipAddressesAtDnsServer[1] = (inetAddresses[1] == null) ? null : new WSInetAddress(inetAddresses[1]);

         // Store to UTCS
         configurationService.setDNSServers(ipAddressesAtDnsServer[0], ipAddressesAtDnsServer[1]);
         // Returning true tells applyAndClose that the server accepted the addresses and the
         // dialog may close.
         return true;
      }
      catch (NumberFormatException n)
      {
         showError(Messages.getInstance().getString("text.dns_setup_dialog.faulty_ip_address"));
         // The cursor is moved into the faulty octet and placed at the end of its text.
         field.requestFocusInWindow();

         field.selectAll();
         field.setCaretPosition(field.getText().length());
         return false;
      }
      catch (UnknownHostException u)
      {
         // An address that cannot be built is reported with the exception's own message.
         showError(u.getMessage());
         return false;
      }
      catch (InvokeException ie)
      {
         showNoConnectionMessage();
         return false;
      }
   }

   /**
    * applyAndClose Method.
    */
   private void applyAndClose()
   {
      // The fields and Submit are disabled while the save runs and re-enabled only if it fails, so
      // the user can correct the input; on success the dialog is disposed.
      setFieldsEnabled(false);
      if (saveDnsServers())
      {
         // Close dialog
         dispose();
      }
      else
      {
         setFieldsEnabled(true);
      }
   }
}
