package stage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Timer;

import app.drill.Drill;
import app.graph.StageView;
import app.scale.BoardPanel;

public class MeasureOverlay extends BoardPanel {

  private StageView mapView;

  public Point start=null;
  public Point end=null;

  // With flashing on, the measure line blinks every half second while it is shown.
  private boolean lineShown=true;
  private final Timer flashTimer=new Timer(500, e -> { lineShown=!lineShown; if(start!=null && end!=null) repaint(); });
 
  public MeasureOverlay(){
  }

  public MeasureOverlay(StageView mapView,Drill m){
      // Uses the view's viewport as the board base so the overlay shares its coordinate space.
      super(mapView.viewport,m);
      this.mapView=mapView;
  }

  @Override
  public void paint(Graphics g){
 
     super.paint(g);
 
     // The view paints over the base content, and the measure line is drawn last so it stays on
     // top.
     mapView.paint(g);
    
     drawMeasure(g);
  }

  public void drawMeasure(Graphics w){

    w.setColor(Color.red);

    // Nothing is drawn until both ends are set.
    if(start==null) return;
    if(end==null) return;
    if(!lineShown) return;
    Point s=start;
    Point e=end;

    // Half-length in pixels of the cross marks at each end, so each arm spans 10 pixels.
    int d=5;

    w.drawLine(s.x,s.y,e.x,e.y);
    w.drawLine(s.x-d,s.y,s.x+d,s.y);
    w.drawLine(s.x,s.y-d,s.x,s.y+d);
    w.drawLine(e.x-d,e.y,e.x+d,e.y);
    w.drawLine(e.x,e.y-d,e.x,e.y+d);
  }

  /** Turns blinking of the measure (pace) line on or off. */
  public void setFlashPace(boolean flash){
    lineShown=true;
    if(flash) flashTimer.start(); else flashTimer.stop();
  }

  /** Sets the view's zoom factor (1 shows the whole field). */
  public void setScale(float zoom){
    getPlotter().zoom=zoom;
    getPlotter().zoomBy(0);
  }

  public void clearMeasure(){
     start=null;
     end=null;
     refresh();
  }
}
