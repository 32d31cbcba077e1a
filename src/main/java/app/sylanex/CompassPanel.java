/*
 * Draws a compass icon with a yellow needle at a stored angle in radians, and lets the user set
 * that angle by pressing or dragging over one of eight hot spots. The two mouse listeners set the
 * hovered and pressed flags and call selectSector. Which icon is painted depends on the enabled
 * and hovered states. updateAngle sets the angle from two points using computeAngle.
 */
package app.sylanex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import app.core.AppWindow;
import app.coords.Vector2;

public class CompassPanel extends JPanel
{private final int center=16;
 /**
  * The painter uses sin for x and cos for y, so 0 points down the screen, PI/2 (the start value)
  * points right, and PI points up.
  */
 private double angle=Math.PI/2;
 private ImageIcon icon;
 private ImageIcon disabledIcon;
 private ImageIcon rolloverIcon=null;
 boolean hovered=false,pressed=false;
 private boolean showNeedle=true;
 private final CompassSector[] sectors=new CompassSector[8];

 public CompassPanel(AppWindow context)
 {try
   {icon=new ImageIcon(context.getAppPaths().getImageResource("compass.png"));
    disabledIcon=new ImageIcon(context.getAppPaths().getImageResource("compass.disabled.png"));
    rolloverIcon=new ImageIcon(context.getAppPaths().getImageResource("compass.rollover.png"));
    initListeners();
    // Each hot spot holds the angle that aims the needle at it, e.g. sector 2 near x=27, y=13 lies
    // right of centre and holds PI/2.
    sectors[0]=new CompassSector(this,13,27,0);
    sectors[1]=new CompassSector(this,23,23,Math.PI/4);
    sectors[2]=new CompassSector(this,27,13,Math.PI/2);
    sectors[3]=new CompassSector(this,23,3,3*Math.PI/4);
    sectors[4]=new CompassSector(this,13,0,Math.PI);
    sectors[5]=new CompassSector(this,3,3,5*Math.PI/4);
    sectors[6]=new CompassSector(this,0,13,3*Math.PI/2);
    sectors[7]=new CompassSector(this,3,23,7*Math.PI/4);
   }catch(Exception e)
    {e.printStackTrace();
    }
 }
 
 private void initListeners()
 {this.setLayout(null);
  this.setOpaque(false);
  addMouseListener(new CompassMouseListener(this));
  addMouseMotionListener(new CompassMouseMotionListener(this));
 }
 
 public double getAngle(){return angle;}
 
 public void setAngle(double val){if(angle==val) return; angle=val; repaint();}
 
 /**
  * A sector's rectangular bounds were used to determine which part of the icon intersects
  *   the current mouse location.
  */
 public void selectSector(Point mousePoint)
 {for(int i=0;i<8;i++) 
   {if(sectors[i].contains(mousePoint)) {setAngle(sectors[i].getAngle());return;}
   }
 }

 public void updateAngle(Vector2 startPoint,Vector2 dragPoint)
 {if(startPoint.isEqualTo(dragPoint)) return; // Equal points give no direction.
  setAngle(computeAngle(startPoint,dragPoint));
 }

 /**
  * Returns 0 for equal points. Example: start (0,0), drag (10,10) gives atan(10/10)=PI/4; both
  * differences are non-negative, so PI is added, giving 5*PI/4.
  */
 public static double computeAngle(Vector2 startPoint,Vector2 dragPoint)
 {if(startPoint.isEqualTo(dragPoint)) return 0;

  double m=Math.PI/2;
  // When dy is 0, atan is skipped and m stays PI/2; e.g. drag (10,0) then gets PI added, giving
  // 3*PI/2.
  if(dragPoint.y-startPoint.y!=0) m=Math.atan((dragPoint.x-startPoint.x)/(dragPoint.y-startPoint.y));

  // atan yields only -PI/2..PI/2, so these two sign combinations add PI to move the result into
  // the opposite half-turn.
  if(dragPoint.x-startPoint.x>=0 && dragPoint.y-startPoint.y>=0) m=m+Math.PI;
  else if(dragPoint.x-startPoint.x<0 && dragPoint.y-startPoint.y>0) m=m+Math.PI;

  return m;
 }

 @Override
 public void paint(Graphics g)
 {super.paint(g);
  for(int i=0;i<8;i++) sectors[i].paintSector(g);
  // Disabled takes priority over hovered.
  if(isEnabled()==false && disabledIcon!=null) disabledIcon.paintIcon(this,g,0,0);
  else
   {if(hovered && rolloverIcon!=null) rolloverIcon.paintIcon(this,g,0,0);
    else if(icon!=null) icon.paintIcon(this,g,0,0);
   }
  if(showNeedle==false) return;
  // The needle is 12 pixels long and intValue truncates toward zero, e.g. angle PI/4 gives 8.48,
  // which becomes 8 for both offsets, so the tip lands at (24,24).
  Double xRadius=new Double(Math.sin(angle)*12);
  Double yRadius=new Double(Math.cos(angle)*12);
  int x1=center+xRadius.intValue();
  int y1=center+yRadius.intValue();
  g.setColor(Color.yellow);
  // Five lines, one through the centre and four offset one pixel up, left, down and right, make
  // the needle about three pixels thick.
  g.drawLine(center,center-1,x1,y1-1);
  g.drawLine(center,center,x1,y1);
  g.drawLine(center-1,center,x1-1,y1);
  g.drawLine(center,center+1,x1,y1+1);
  g.drawLine(center+1,center,x1+1,y1);
 }
  
 public void setNeedleVisible(boolean state){showNeedle=state;repaint();}
 public boolean isNeedleVisible(){return showNeedle;}
  
 @Override
 public void setEnabled(boolean state) 
 {super.setEnabled(state);
  // Exit events are ignored while disabled, so hovered is cleared here to stop the rollover icon
  // from reappearing after re-enabling.
  if(state==false) this.hovered=false;
 }
}
