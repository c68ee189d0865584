package com.welvibex.utcsclient.scenedesign.controllist;

import com.welvibex.controller.control.ControlEvent;

/**
 * Available Callbacks.
 */
interface ControlListCallback {
    /**
     * Control List Callback Edit.
     * @param selected Control to be edited.
     */
    void edit(final ControlEvent selected);

    /**
     * Control List Callback Select.
     * @param selected Control that has been selected.
     */
    void select(final ControlEvent selected);

    /**
     * Control List Callback Close.
     */
    void close();
}

// End
