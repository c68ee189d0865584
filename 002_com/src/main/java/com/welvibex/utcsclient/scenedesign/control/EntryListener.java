/*
 * Callbacks reporting a control setting removed or added, or a cancelled edit.
 */
package com.welvibex.utcsclient.scenedesign.control;

import com.welvibex.utcsif.domain.control.ControlSetting;

interface EntryListener {
    void entryRemoved(ControlSetting entry);
    void entryAdded(ControlSetting entry);
    void cancelled();
}
