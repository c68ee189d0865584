/*
 * Drives a held spinner arrow. It makes one immediate step, waits 200 ms, and then steps
 * repeatedly with a growing increment. The repeats go on while any pressed flag on the controller
 * is set and this thread is still the controller's newest repeat thread. Interruption ends the
 * thread without any further step.
 */
package com.welvibex.utcsclient.spinner;

class RepeatThread extends Thread {
	final SpinnerController owner;

	/**
	 * Extra amount passed to stepUp or stepDown on top of the base step of 1; those methods
	 * truncate it to int.
	 */
	double step = 0;
	final double growthFactor = 1.1d;

	final String command;

	RepeatThread(SpinnerController owner, String actionCommand) {
		this.owner = owner;
		this.command = actionCommand;
		setPriority(Thread.MAX_PRIORITY);
	}

	@Override
	public void run() {
		try {
			// The first set flag, in this order, picks the branch. Each branch steps until the
			// mirror moves away from the value read from the field, or until the mirror is at its
			// bound. parseField falls back to the mirror, so unparseable text still gives one
			// step.
			if (owner.upHoursPressed) {
				int value = owner.parseField(owner.hoursField, owner.hours);
				while (value == owner.hours) {
					if (owner.hours >= 23) {
						break;
					}
					owner.stepUp(command, 0);
				}
			}
			else if (owner.upMinutesPressed) {
				int value = owner.parseField(owner.minutesField, owner.minutes);
				while (value == owner.minutes) {
					if (owner.minutes >= 59) {
						break;
					}
					owner.stepUp(command, 0);
				}
			}
			else if (owner.upSecondsPressed) {
				int value = owner.parseField(owner.secondsField, owner.seconds);
				while (value == owner.seconds) {
					if (owner.seconds >= 59) {
						break;
					}
					owner.stepUp(command, 0);
				}
			}
			else if (owner.downHoursPressed) {
				int value = owner.parseField(owner.hoursField, owner.hours);
				while (value == owner.hours) {
					if (owner.hours <= 0) {
						break;
					}
					owner.stepDown(command, 0);
				}
			}
			else if (owner.downMinutesPressed) {
				int value = owner.parseField(owner.minutesField, owner.minutes);
				while (value == owner.minutes) {
					if (owner.minutes <= 0) {
						break;
					}
					owner.stepDown(command, 0);
				}
			}
			else if (owner.downSecondsPressed) {
				int value = owner.parseField(owner.secondsField, owner.seconds);
				while (value == owner.seconds) {
					if (owner.seconds <= 0) {
						break;
					}
					owner.stepDown(command, 0);
				}
			}

			sleep(200);
			// Once startRepeat replaces repeatThread with a newer thread, this loop ends even
			// while a flag stays set.
			while ((owner.upHoursPressed  || owner.downHoursPressed ||
					owner.upMinutesPressed  || owner.downMinutesPressed ||
					owner.upSecondsPressed  || owner.downSecondsPressed) && owner.repeatThread == this) {
				// Trace: the value used runs 0, 0.011, 0.0231 and so on, so each repeat moves by
				// one until step passes 1. After that it grows by about a tenth per pass, and from
				// 100 on it holds at 100.
				step = step < 100? growthFactor * step : 100;
				if (owner.upHoursPressed  || owner.upMinutesPressed || owner.upSecondsPressed) {
					owner.stepUp(command, step);
				}
				if (owner.downHoursPressed  || owner.downMinutesPressed || owner.downSecondsPressed) {
					owner.stepDown(command, step);
				}
				step += 0.01d;
				// Together with the 100 ms pause inside stepUp and stepDown, each repeat takes at
				// least about 150 ms.
				sleep(50);
			}
		}
		catch ( InterruptedException ex ) {
		}
	}
}
