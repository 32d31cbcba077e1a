package app.sylanex;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Slides the control panel in from the nearer side of the main frame over several timer ticks,
 * every 10 ms.
 */
class SlideAnimator implements ActionListener
{  private int totalSteps;
   private Point dst_p; // destination point
   private int dst_dx;  // incrementX
   private int i;       // incrementCount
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
  public void actionPerformed(ActionEvent m)
  {i++;
   // The last tick snaps to the destination so rounding in the step size leaves no gap.
   if(i>=totalSteps)
    {finish();
    }else
    {// Continue.
     window.setLocation(window.getX()+dst_dx,dst_p.y);
    }
  }

  /**
   * Closing hides at once without animation.
   */
  public void slide(boolean append)
  {if(!append)
    {window.setVisible(false);
     return;
    }
    
   // If the animation has already been setup and is running, then don't change the stored destination point.
   if(timer.isRunning())
    {window.setVisible(true);
     window.setLocation(dst_p);
     return;
    }
   
   // With effects off there is a single step, so the first tick lands on the destination.
   if(window.effectsEnabled) totalSteps=8;
   else totalSteps=1;
    
   dst_p=window.getLocation();
   
   int initialPos;
   // Enters from the right when the gap to the right edge is smaller than the left offset.
   if(window.mainWindow.getFrame().getWidth()-dst_p.x-window.getWidth()<dst_p.x)
    {// Offscreen right.
     // Example: frame width 800, x 600, 8 steps gives a step of -25.
     dst_dx=-(window.mainWindow.getFrame().getWidth()-dst_p.x)/totalSteps;
     initialPos=window.mainWindow.getFrame().getWidth();
    }else
    {// Offscreen left.
     // Example: x 50, width 150, 8 steps gives a step of 25, starting at -150.
     dst_dx=(dst_p.x+window.getWidth())/totalSteps;
     initialPos=-window.getWidth();
    }
   window.setLocation(initialPos,dst_p.y);
   i=0;
   window.setVisible(true);
   timer.start();
  }

  public void finish()
  {timer.stop();
   window.setLocation(dst_p);
  }
}
