/*
 * While the button is held on an enabled compass panel, each drag reselects the sector under the
 * pointer, so the needle follows the drag.
 */
package app.sylanex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CompassMouseMotionListener extends MouseMotionAdapter
{final CompassPanel panel;
 CompassMouseMotionListener(CompassPanel parent)
 {super();
  panel=parent;
 }

 @Override
 public void mouseDragged(MouseEvent e)
 {if(panel.isEnabled()==false) return;
  if(panel.pressed==true) panel.selectSector(e.getPoint());
 }
}
