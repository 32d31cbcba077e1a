/*
 * Caption label used across these panels: 10-point Dialog, centered, with its height fixed at 16
 * pixels.
 */
package app.sylanex;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.SwingConstants;

import app.widgets.ScaledLabel;

public class SmallLabel extends ScaledLabel {

  public SmallLabel() {
    try
    {
      initComponents();
    } catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void initComponents() {
      setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
      setHorizontalAlignment(SwingConstants.CENTER);
      setMinimumSize(new Dimension(1, 16));
      setMaximumSize(new Dimension(10000, 16));
  }

  /**
   * Sets minimum, maximum and preferred to the same width so layouts can neither stretch nor
   * shrink it; the height stays 16.
   */
  public void setWidth(int width) {
      this.setMaximumSize(new Dimension(width, 16));
      this.setMinimumSize(new Dimension(width, 16));
      this.setPreferredSize(new Dimension(width, 16));
  }
}
