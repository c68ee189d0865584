/*
 * Drives press-and-hold repetition for the DateSpinnerPanel arrow buttons: it makes one step right
 * after the press, waits 200 ms, then keeps stepping while a hold flag stays set and the panel
 * still names this thread as its repeatThread. It keeps no state of its own beyond the command;
 * the hold flags, counters and fields all belong to the panel.
 */
package com.welvibex.utcsclient.spinner;

/**
 * AutoRepeatThread holds the stepping / incrementing / decrementing mechanism
 */

class AutoRepeatThread extends Thread

{

    final String command;

    final DateSpinnerPanel panel;

    AutoRepeatThread(DateSpinnerPanel panel, String command)

    {

        this.panel = panel;

        this.command = command;

        this.setPriority(Thread.MAX_PRIORITY);

    }

    @Override
    public void run()

    {

        try

        {

            if (panel.dayUpHeld)

            {

                int i = panel.parseDay();

                // i is the day before stepping, so this loop ends as soon as one step changes day,
                // or skips entirely at 31; e.g. day 5 steps once to 6 and stops.
                while (i == panel.day &&

                     panel.day < 31)

                    panel.step(this.command);

            }

            else if (panel.monthUpHeld)

            {

                int i = panel.monthItems.indexOf(panel.monthField.getText());

                while (i == panel.month &&

                     panel.month < 11)

                    panel.step(this.command);

            }

            else if (panel.dayDownHeld)

            {

                int i = panel.parseDay();

                while (i == panel.day &&

                     panel.day > 1)

                    panel.stepDown(this.command);

            }

            else if (panel.monthDownHeld)

            {

                int i = panel.monthItems.indexOf(panel.monthField.getText());

                while (i == panel.month &&

                     panel.month > 0)

                    panel.stepDown(this.command);

            }

            Thread.sleep(200);

            // The repeatThread check makes an older thread quit once a new press replaces it; each
            // pass waits 50 ms here plus step's own 100 ms.
            while ((panel.dayUpHeld || panel.monthDownHeld || panel.monthUpHeld || panel.dayDownHeld)
                    && panel.repeatThread == this)

            {

                if (panel.dayUpHeld || panel.monthUpHeld) panel.step(this.command);

                if (panel.monthDownHeld || panel.dayDownHeld) panel.stepDown(this.command);

                Thread.sleep(50);

            }

        } catch (InterruptedException ex)

        {

        }

    }

}
