/*
 * Runs the auto-repeat for one button press of an IntSpinnerPanel. It first steps until value
 * differs from the field's reading or hits the bound, waits 200 ms, then steps every 50 ms, plus
 * each step's own 100 ms pause, while a button is held and it is still the owner's newest thread.
 */
package com.welvibex.utcsclient.spinner;

class IntSpinnerRepeatThread extends Thread {

	final IntSpinnerPanel owner;
	double delay = 0.0;

	final double growthFactor = 1.1;

	IntSpinnerRepeatThread(IntSpinnerPanel owner) {
		super();
		this.owner = owner;
		setPriority(Thread.MAX_PRIORITY);
	}

	@Override
	public void run() {
		try {
			if (owner.upPressed) {
				int integerValue = owner.parseFieldOrDefault(owner.textField,
						owner.value);

				while (integerValue == owner.value && owner.value < owner.maxValue)
					owner.incrementBy(0.0);
			}

			if (owner.downPressed) {
				int integerValue = owner.parseFieldOrDefault(owner.textField,
						owner.value);

				while (integerValue == owner.value && owner.value > owner.minValue)
					owner.decrementBy(0.0);
			}
			sleep(200);

			// the step grows while a button is held down, capped at 500
			while ((owner.upPressed || owner.downPressed) && owner.repeatThread == this) {
				// Successive passes use delay 0, 0.011, 0.0231 and so on, since each pass
				// multiplies by 1.1 and then adds 0.01.
				delay = (delay < 500.0) ? growthFactor * delay : 500.0;
				if (owner.upPressed && owner.value < owner.maxValue)
					owner.incrementBy(delay);
				if (owner.downPressed && owner.value > owner.minValue)
					owner.decrementBy(delay);

				delay += .01;
				sleep(50);
			}
		} catch (InterruptedException e) {
			return;
		}
	}

}
