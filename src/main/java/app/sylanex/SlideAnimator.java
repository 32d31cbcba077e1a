/*
 * Slides a control panel in horizontally from the frame edge nearer to it, moving one step every
 * 10 milliseconds through a Swing timer. slide(true) records the current location as the
 * destination, places the panel off-frame and starts the timer. finish snaps the panel to the
 * destination, and slide(false) only hides it.
 */
package app.sylanex;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class SlideAnimator implements ActionListener
{  private int totalSteps;
   private Point destination;
   private int stepX;
   private int tick;
   private Timer timer;

  // A control panel to animate.
  final ControlPanel window;
  
  public SlideAnimator(ControlPanel owner)
  {super();
   this.window=owner;
   totalSteps=8;
   timer=new Timer(10,this);
   timer.setRepeats(true);
  }

  /**
   * Called by the timer.
   */  
  @Override
  public void actionPerformed(ActionEvent e)
  {tick++;
   // The final tick snaps the panel to the destination, which absorbs the rounding lost in the
   // integer stepX; with effects off, totalSteps is 1, so the first tick finishes.
   if(tick>=totalSteps)
    {finish();
    }else
    {// Continue.
     window.setLocation(window.getX()+stepX,destination.y);
    }
  }

  public void slide(boolean open)
  {if(!open)
    {window.setVisible(false);
     return;
    }
    
   // If the animation has already been setup and is running, then don't change the stored destination point.
   if(timer.isRunning())
    {window.setVisible(true);
     window.setLocation(destination);
     return;
    }
   
   if(window.effectsEnabled) totalSteps=8;
   else totalSteps=1;
    
   destination=window.getLocation();
   
   int initialPos;
   // Example: frame 1000, x 700, width 200 gives a right gap of 100, which is less than 700, so
   // the panel starts at 1000 and moves -(300)/8 = -37 pixels per tick.
   if(window.mainWindow.getFrame().getWidth()-destination.x-window.getWidth()<destination.x)
    {// Offscreen right.
     stepX=-(window.mainWindow.getFrame().getWidth()-destination.x)/totalSteps;
     initialPos=window.mainWindow.getFrame().getWidth();
    }else
    {// Offscreen left.
     stepX=(destination.x+window.getWidth())/totalSteps;
     initialPos=-window.getWidth();
    }
   // The panel is moved off-frame before it is shown, so it does not flash at its destination.
   window.setLocation(initialPos,destination.y);
   tick=0;
   window.setVisible(true);
   timer.start();
  }

  public void finish()
  {timer.stop();
   window.setLocation(destination);
  }
}
