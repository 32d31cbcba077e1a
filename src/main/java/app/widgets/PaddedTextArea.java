package app.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class PaddedTextArea extends JTextArea {
   /**
    * Null until setPadding runs; once set, setBorder reapplies it to compound borders.
    */
   private Border marginBorder = null;
   private float fontScale = 1;

   public PaddedTextArea() {
      super();

      initDefaults();
   }

   public PaddedTextArea(String text) {
      super(text);

      initDefaults();
   }

   /**
    * Shared initialisation for all constructors.
    */
   private void initDefaults() {
      // Wrap long lines at word boundaries.
      setLineWrap(true);
      setWrapStyleWord(true);

      // No border and no keyboard focus.
      setBorder(null);
      setFocusable(false);

      // Transparent background.
      setOpaque(false);
      // Look-and-feel specific key that also asks for a transparent background; setOpaque alone is
      // not enough for that look and feel.
      putClientProperty("Synthetica.opaque", Boolean.FALSE);
   }

   /*
    * Padding is kept as an empty inner border, separate to the configured
    * outer border.
    */
   public void setPadding(int top, int left, int bottom, int right) {
      // The current border may already hold earlier padding as its inner part.
      Border existingBorder = getBorder();

      // Remove any old padding.
      if (existingBorder != null &&
          CompoundBorder.class.isInstance(existingBorder)) {
         // Only the outer part is kept, so repeated calls replace the padding instead of nesting
         // it.
         existingBorder = ((CompoundBorder)existingBorder).getOutsideBorder();
      } else if (existingBorder == marginBorder) {
         // The border is only the earlier padding, so there is no outer border to keep.
         existingBorder = null;
      }

      // Store padding regardless of if there's a border.
      marginBorder = BorderFactory.createEmptyBorder(top, left, bottom, right);

      if (existingBorder != null) {
         // Calls the superclass directly so the override below does not rewrap the border.
         super.setBorder(BorderFactory.createCompoundBorder(existingBorder, marginBorder));
      } else {
         super.setBorder(marginBorder);
      }
   }

   /**
    * Only compound borders get their inner part replaced by the stored padding; a plain border
    * replaces the padding entirely, and null clears it.
    */
   public void setBorder(Border border) {
      // Strip out any old padding and reapply to new border.
      if (marginBorder != null &&
          border != null &&
          CompoundBorder.class.isInstance(border)) {
         Border outside = ((CompoundBorder)border).getOutsideBorder();
         border = BorderFactory.createCompoundBorder(outside, marginBorder);
      }
      super.setBorder(border);
   }

   public void setMargin(Insets insets) {
      if (insets != null) {
         // A null inset leaves the current padding unchanged.
         setPadding(insets.top, insets.left, insets.bottom, insets.right);
      }
   }

   /**
    * Wraps the text painting with antialiasing and fractional metrics, switched off again
    * afterwards.
    */
   public void paint(Graphics g) {
      Graphics2D g2d = (Graphics2D)g;
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      super.paint(g);

      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
   }
}
