package app.widgets;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.Timer;

/**
 * A button whose state change is applied by a short one-shot timer after
 * {@link #setBlinking(boolean)} is called.
 */
public class TimedButton extends JButton {
   String caption = null;
   Color tint = null;
   boolean active = false;
   boolean locked = false;

   /**
    * Fires once, 2 ms after setBlinking, through DeferredStateListener.
    */
   private Timer blinkTimer = new Timer(2, new DeferredStateListener(this));

   public TimedButton() {
      super();

      blinkTimer.setRepeats(false);
   }

   public void setBlinking(boolean blinking) {
      active = blinking;

      // Each call restarts the same one-shot timer; rapid calls lead to a single later run.
      blinkTimer.start();
   }
}
