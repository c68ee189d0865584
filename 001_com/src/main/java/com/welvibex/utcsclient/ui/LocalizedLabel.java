/*
 * Label that treats every setText argument as a ResourceManager text key.
 */
package com.welvibex.utcsclient.ui;

import javax.swing.JLabel;

final class LocalizedLabel extends JLabel {
    @Override
    public void setText(String s) {
        super.setText(ResourceManager.getInstance().getText(s));
    }
}
