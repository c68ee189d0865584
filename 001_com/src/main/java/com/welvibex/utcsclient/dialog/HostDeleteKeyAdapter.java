/*
 * Lets the Delete key, pressed while the host combo has focus, remove the selected saved host from
 * the login dialog's list and stored preferences.
 */
package com.welvibex.utcsclient.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HostDeleteKeyAdapter extends KeyAdapter
{
    final LoginDialog dialog;

    HostDeleteKeyAdapter(LoginDialog parent)
    {
        this.dialog = parent;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_DELETE)
        {
            dialog.removeSelectedHost();
        }
    }
}
