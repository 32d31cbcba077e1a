/*
 * Sets up a checkbox as a small, unfocusable control with a 10-point font, no margin and a
 * 16-pixel height; setFixedWidth also pins its width.
 */
package app.sylanex;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import app.widgets.AntialiasedCheckBox;

public class TinyButton  extends AntialiasedCheckBox
{public TinyButton()
 {super();
  try
   {init();
   }catch(Exception e) 
    {e.printStackTrace();
    }
 }

 private void init()
 {setFont(new Font("Dialog", Font.PLAIN, 10));
  setFocusable(false);
  setMargin(new Insets(0, 0, 0, 0));
  setMinimumSize(new Dimension(1,16));
  setMaximumSize(new Dimension(10000,16));
 }

 /**
  * Equal minimum, maximum and preferred sizes fix the box, e.g. setFixedWidth(40) gives exactly
  * 40x16.
  */
 public void setFixedWidth(int w)
 {int fixedHeight=16;
  this.setMaximumSize(new Dimension(w,fixedHeight));
  this.setMinimumSize(new Dimension(w,fixedHeight));
  this.setPreferredSize(new Dimension(w,fixedHeight));
 }

}
