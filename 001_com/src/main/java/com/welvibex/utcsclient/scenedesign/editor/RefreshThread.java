package com.welvibex.utcsclient.scenedesign.editor;

import com.welvibex.format.ValueFormatter;
import com.welvibex.utcsclient.model.ImageItem;
import com.welvibex.utcsclient.widget.DrawableComponent;
import com.welvibex.utcsclient.widget.ResourceDisplay;
import com.welvibex.utcsclient.widget.ValueDisplay;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Thread used for updating view of value label
 * 
 *
 */
public class RefreshThread implements Runnable {
	private JComponent target;
	private DrawableComponent component;
	boolean blinkOn;
	int tick;
	Runnable task;
	public volatile boolean running;

	final ResourceViewControls owner;

	public RefreshThread(ResourceViewControls owner, DrawableComponent component) {
		this.owner = owner;
		blinkOn = false;
		tick = 0;
		running = true;
		this.component = component;

		task = new BlinkTask(this, owner);

		new Thread(this).start();
	}

	void setTarget(JComponent target) {
		this.target = target;
	}

	public JComponent getTarget() {
		return target;
	}

	public void run() {
		while (this.running) {
			try {
				// Every second a blink is queued on the Swing event thread, because component
				// state must not be changed from this thread.
				Thread.sleep(1000); // Sleep for about a second
				SwingUtilities.invokeLater(task);
			} catch (InterruptedException e) {
			}
		}
	}

	public void stop() {
		// Ends the loop within about one second; running is volatile so the worker thread sees the
		// change.
		running = false;
	}

	/*
	 * Updates the component with the current value
	 */
	public void refresh() {
		// If image display, use received picture
		if (component instanceof ValueDisplay && owner.settings != null && owner.settings instanceof ImageItem) {
			ValueFormatter formatter = ((ImageItem) owner.settings).getImage();
			((ValueDisplay) component).setRuntimeValue(formatter);
		}

		// Refresh
		component.updateFromItem();
		component.repaint();
	}

	/*
	 * Displays blinking effect for resource displays by toggling their active state on each call.
	 */
	final void blink() {
		// Check if should blink
		if (component instanceof ResourceDisplay) {
			((ResourceDisplay) component).setActive(blinkOn);
			component.repaint();
			// Toggles state so that successive calls alternate the display between active and
			// inactive, about once a second.
			blinkOn = !blinkOn;
		}
	}
}
