package app.sylanex;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import app.widgets.FloatTextField;

/**
 * A text field that lets arrow keys be caught by the parent container.
 */
public class ArrowForwardTextField extends FloatTextField 
{public ArrowForwardTextField()
 {super();
  try
   {installFocusListener();
   }catch(Exception e)
    {e.printStackTrace();
    }
 }
 
 /**
  * Fixes the height at 16 while the width may range from 1 to 10000.
  */
 private void installFocusListener()
 {this.setFont(new Font("Dialog", Font.PLAIN, 10));  
  this.setMinimumSize(new Dimension(1,16));
  this.setMaximumSize(new Dimension(10000,16));
  // A negative preferred width is passed as is; only the height of 16 is meant to be fixed here.
  this.setPreferredSize(new Dimension(-1,16));
 }

 public void setFixedWidth(int w)
 {setFixedSize(new Dimension(w,16));
 }
 
 /**
  * Catches arrow keys and sends them up the parent chain.
  */
 @Override
 public void processKeyEvent(KeyEvent e)
 {if(e.getKeyCode()==KeyEvent.VK_LEFT)
  {getParent().dispatchEvent(e);
  }else if(e.getKeyCode()==KeyEvent.VK_RIGHT)
  {getParent().dispatchEvent(e);
  }else if(e.getKeyCode()==KeyEvent.VK_UP)
  {getParent().dispatchEvent(e);
  }else if(e.getKeyCode()==KeyEvent.VK_DOWN)
  {getParent().dispatchEvent(e);
  }else
  {super.processKeyEvent(e);
  }
 }
}
