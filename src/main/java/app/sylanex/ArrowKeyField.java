/*
 * A compact integer entry field, 10-point Dialog with a fixed 16-pixel height, that hands the four
 * arrow keys up to its parent container instead of handling them itself.
 */
package app.sylanex;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import app.widgets.IntegerTextField;

public class ArrowKeyField extends IntegerTextField {

  public ArrowKeyField() {
    try
    {
      installFocusListener();
    } catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Only styles the field: both minimum and maximum height are 16, so a layout may size the width
   * anywhere from 1 to 10000 pixels but never change the height.
   */
  private void installFocusListener() {
      setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
      setMinimumSize(new Dimension(1, 16));
      setMaximumSize(new Dimension(10000, 16));
  }

  public void setWidth(int width) {
      setFixedSize(new Dimension(width, 16));
  }

  // arrow keys are handed on to the parent container
  @Override
  public void processKeyEvent(KeyEvent e) {
      // The same KeyEvent, still sourced from this field, is re-dispatched to the parent; any
      // other key code falls through to normal text-field handling.
      if (e.getKeyCode() == KeyEvent.VK_LEFT) {
          this.getParent().dispatchEvent(e);
      } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
          this.getParent().dispatchEvent(e);
      } else if (e.getKeyCode() == KeyEvent.VK_UP) {
          this.getParent().dispatchEvent(e);
      } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
          this.getParent().dispatchEvent(e);
      } else {
          super.processKeyEvent(e);
      }
  }
}
