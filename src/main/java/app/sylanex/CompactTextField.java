/*
 * Sets up a combo box as a small, unfocusable control that is 16 pixels high and free to take any
 * width from 1 to 10000 until setFixedWidth pins it.
 */
package app.sylanex;

import java.awt.Dimension;
import java.awt.Font;

import app.widgets.HeavyweightComboBox;

public class CompactTextField extends HeavyweightComboBox
{public CompactTextField()
 {try
   {enableHeavyweightPopup();
   }catch(Exception e)
    {e.printStackTrace();
    }
 }
 
 private void enableHeavyweightPopup()
 {setFont(new Font("Dialog", Font.PLAIN, 10));     
  setFocusable(false);
  setMinimumSize(new Dimension(1,16));
  setMaximumSize(new Dimension(10000,16));
 }
 
 /**
  * Setting all three sizes alike pins the control, e.g. setFixedWidth(60) gives exactly 60x16.
  */
 public void setFixedWidth(int w) 
 {int fixedHeight=16;
  this.setMaximumSize(new Dimension(w,fixedHeight));
  this.setMinimumSize(new Dimension(w,fixedHeight));
  this.setPreferredSize(new Dimension(w,fixedHeight));
 }
 
}
