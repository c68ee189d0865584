package com.welvibex.utcsclient.spinner;

/**
 * Calls the owner every 100 ms from this thread while running; schedule() chooses increment or
 * decrement and the page name, and cancel() ends the loop.
 */
class PollingThread extends Thread {
   
   final TimeSpinnerPanel owner;
   private final Object  lock    = new Object();
   private boolean running = true;
   private boolean fullLoad;
   private String pageName;
   
   PollingThread(final TimeSpinnerPanel owner) {
      super();
      this.owner = owner;
   }
   
   /**
    * Resets running to true and wakes the waiting loop so the new direction takes effect at once.
    * Once run() has returned, this does not restart it.
    */
   public void schedule(final boolean fullLoad, final String pageName) {
      synchronized (this.lock) {
         this.running = true;
         this.fullLoad = fullLoad;
         this.pageName = pageName;
         this.lock.notify();
      }
   }
   
   public void cancel() {
      synchronized (this.lock) {
         this.running = false;
         this.lock.notify();
      }
   }
   
   @Override
   public void run() {
      // The lock is held for the whole loop and only released inside wait, so schedule and
      // cancel are seen at the next wake-up.
      synchronized (this.lock) {
         // repeats the scheduled step every 100 ms until stopped
         while (this.running) {
            if (this.fullLoad)
               owner.increment(this.pageName);
            else
               owner.decrement(this.pageName);
            try {
               // Waking early by notify skips the rest of the 100 ms; an interrupt is swallowed
               // and the loop keeps going while running is true.
               this.lock.wait(100);
            } catch (final InterruptedException e) {
               // do nothing
            }
         }
      }
   }
}
