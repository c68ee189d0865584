/*
 * Closes the shared connection on its own thread, then restores the frame's cursor and menu state.
 */
package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.utcsclient.dispatch.ConnectionManager;

import java.awt.Cursor;

class ExecuteThread extends Thread {
	final ExecuteListener owner;
	
	ExecuteThread(ExecuteListener owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Called when the thread executes
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try {
			ConnectionManager.getInstance().close();
		} finally {
			owner.owner.setCursor(Cursor.getDefaultCursor());
			owner.owner.updateMenuState();
		}
	}
}
