/*
 * Wraps a fixed 32-pixel compass widget with a caption and turns mouse clicks and drags on it into
 * sector selections, each followed by resetInt("Compass") on the owning control panel. Angle
 * values coming from outside arrive through setVectors and setAngle, which are ignored while a
 * mouse-driven update is running.
 */
package app.sylanex;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import app.core.StringResources;
import app.coords.Vector2;
import layout.AlignedFlowLayout;

public class CompassPanel2 extends JPanel {
    private ControlPanel owner;
    private CompassPanel compass;
    private SmallLabel label = new SmallLabel();
    private AlignedFlowLayout layout = new AlignedFlowLayout();
    /**
     * True only while handleClick or handleDrag runs, including for the whole owner.resetInt call.
     */
    private boolean updating = false;

    public CompassPanel2() {
    try
    {
      initComponents();
    } catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

    public CompassPanel2(ControlPanel owner) {
    try
    {
        this.owner = owner;
        compass = new CompassPanel(this.owner.getApp());
        initComponents();
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void initComponents() {
      label.setText(StringResources.getString("tools.toolPanel.1"));
      setLayout(layout);
      compass.addMouseListener(new CompassClickListener(this));
      compass.addMouseMotionListener(new CompassDragListener(this));
      compass.setMaximumSize(new Dimension(32, 32));
      compass.setMinimumSize(new Dimension(32, 32));
      compass.setPreferredSize(new Dimension(32, 32));

      layout.setHgap(0);
      layout.setVgap(0);
      layout.setAligned(false);

      add(compass);
      add(label);
  }

  public void handleClick(MouseEvent e) {
      // The flag goes up before the owner is notified, so any setVectors or setAngle call made
      // while resetInt runs returns early and cannot overwrite the sector just picked from the
      // mouse point.
      updating = true;
      compass.selectSector(e.getPoint());
      owner.resetInt("Compass");
      updating = false;
  }

  public void handleDrag(MouseEvent e) {
      updating = true;
      compass.selectSector(e.getPoint());
      owner.resetInt("Compass");
      updating = false;
  }

  public void setVectors(Vector2 v0, Vector2 v1) {
      if (updating) return;
      compass.updateAngle(v0, v1);
  }

  public double getAngle() {
      return compass.getAngle();
  }

  public void setAngle(double angle) {
      if (updating) return;
      compass.setAngle(angle);
  }

  /**
   * Passes the state on to the inner compass too; the mouse listeners themselves check this
   * panel's isEnabled.
   */
  @Override public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      compass.setEnabled(enabled);
  }
}
