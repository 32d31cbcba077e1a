/*
 * Feeds mouse events to a compass panel. Entering and leaving toggle its hover flag and repaint
 * it, pressing selects the sector under the pointer and starts a drag, and releasing ends the
 * drag. A disabled panel ignores all four events.
 */
package app.sylanex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CompassMouseListener extends MouseAdapter
{final CompassPanel panel;
 CompassMouseListener(CompassPanel parent)
 {super();
  panel=parent;
 }

 @Override
 public void mouseExited(MouseEvent e)
 {if(panel.isEnabled()==false) return;
  panel.hovered=false;
  panel.repaint();
 }

 @Override
 public void mouseEntered(MouseEvent e)
 {if(panel.isEnabled()==false) return;
  panel.hovered=true;
  panel.repaint();
 }

 @Override
 public void mousePressed(MouseEvent e)
 {if(panel.isEnabled()==false) return;
  // pressed is set here so that CompassMouseMotionListener follows only drags that began with a
  // press on the panel.
  panel.selectSector(e.getPoint());
  panel.pressed=true;
 }
  
 @Override
 public void mouseReleased(MouseEvent e)
 {if(panel.isEnabled()==false) return;
  panel.pressed=false;
 }
}
