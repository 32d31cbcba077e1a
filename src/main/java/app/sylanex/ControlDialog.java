/*
 * A dialog that ignores window-close requests and saves or restores its position under its panel's
 * id, falling back to the main frame's top-right corner.
 */
package app.sylanex;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import app.core.AppWindow;

public class ControlDialog extends JDialog
{private AppWindow context;
 private ControlPanel panel;
  
 @Override
 protected void processWindowEvent(WindowEvent e)
 {if(e.getID()==WindowEvent.WINDOW_CLOSING) return;
  super.processWindowEvent(e);
 }

 public void alignTopRight()
 {Frame frame=context.getDisplayHelper().getFrame();
  // Places the dialog 12 pixels in from the frame's right edge and 68 pixels below the frame's
  // top.
  setLocation(frame.getX()+frame.getWidth()-getSize().width-12,
    frame.getY()+68);
 }
  
 public void saveLocation()
 {context.getAppSettings().setPanelPosition(panel.getPanelId(),getLocation());
 }

 public void restoreLocation(Rectangle defaultBounds)
 {Point savedLoc=context.getAppSettings().getDefaultPanelPosition(panel.getPanelId());
  if(savedLoc!=null) this.setLocation(savedLoc);
  else
   {alignTopRight();
   }
 }
}
