package app.widgets;

import java.awt.Graphics;

import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * A text field that can animate the display of its text with a typing effect,
 * one character at a time. Start and end of the animation are reported as
 * "TypeEffect" property changes.
 */
public class TypeEffectTextField extends JTextField {
   private String text;
   private Timer typeTimer;
   private int  index;

   public TypeEffectTextField() {
      super();
   }

   public void paint(Graphics g) {
      super.paint(g);
   }

   /**
    * Called on each timer tick; shows one more character until the whole text is visible, then
    * reports "Finished" and stops.
    */
   final void advanceCharacter() {
      index++;

      // index starts at 0 and is incremented first, so the first tick shows one character.
      setText(text.substring(0, Math.min(index, text.length())));

      if (index >= text.length()) {
         firePropertyChange("TypeEffect", "Started", "Finished");
         typeTimer.stop();
      }
   }

   /**
    * Each call creates a new timer at 60 ms per character, e.g. 10 characters finish after about
    * 600 ms.
    */
   public void startTyping(String newText) {
      text = newText;
      index = 0;

      firePropertyChange("TypeEffect", "", "Started");

      if (typeTimer != null) {
         typeTimer.stop();
      }
      typeTimer = new Timer(60, new TypeTimerListener(this));
      typeTimer.setRepeats(true);
      typeTimer.start();
   }
}
