/*
 * Sets up a small, unfocusable button with a 9-point font and 18-pixel height; it has no margins
 * in compact style and small margins otherwise.
 */
package app.sylanex;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import app.widgets.AntialiasedButton;
import config.WindowUtils;

public class SmallButton extends AntialiasedButton
{private final int height=18;

 public SmallButton() 
 {try
   {configure();
   }catch(Exception e)
    {e.printStackTrace();
    }
 }
 
 private void configure()
 {setFont(new Font("Dialog", Font.PLAIN, 9));
  if(WindowUtils.isCompactStyle())
   {setMargin(new Insets(0, 0, 0, 0));    
   }else
   {setMargin(new Insets(3, 2, 2, 2));
   }
  setFocusPainted(false);
  setFocusable(false);
  // The width may range from 1 to 10000 while the height stays at 18.
  setMinimumSize(new Dimension(1,height));
  setMaximumSize(new Dimension(10000,height));
 }
 
 /**
  * Makes all three sizes equal, so setFixedWidth(50) gives exactly 50x18.
  */
 public void setFixedWidth(int w){setSizes(new Dimension(w,18));}

 public void setSizes(Dimension d)
 {setMaximumSize(d);
  setMinimumSize(d);
  setPreferredSize(d);
 }

}
