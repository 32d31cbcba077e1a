/*
 * Shows four check boxes, Sky, Ground, Helmet and Blimp, that pick which views are on, and keeps
 * at least one ticked. loadSelections ticks boxes from the view names in AppSettings and
 * saveSelections writes the ticked names back. Each box has a listener that calls
 * selectSkyIfNoneSelected after every click, so clearing the last box re-ticks Sky.
 */
package app.ui.camera;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import java.awt.Font;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import layout.AlignedFlowLayout;

public class ViewOptionsPanel extends JPanel {
   /**
    * Set only by the AppWindow constructor; loadSelections and saveSelections read it, so a panel
    * built with no arguments has it null.
    */
   private AppSettings settings;
   private final AlignedFlowLayout layout = new AlignedFlowLayout();
   private final JCheckBox groundCheckBox = new JCheckBox();
   private final JCheckBox helmetCheckBox = new JCheckBox();
   private final JCheckBox blimpCheckBox = new JCheckBox();
   private final JCheckBox skyCheckBox = new JCheckBox();

   public ViewOptionsPanel() {
      try {
         this.buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   /**
    * settings is assigned before loadSelections runs, since that method reads the view list from
    * it.
    */
   public ViewOptionsPanel(AppWindow appWindow) {
      this.settings = appWindow.getAppSettings();

      try {
         this.buildLayout();
         this.loadSelections();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void buildLayout() {
      this.setLayout (this.layout);
      this.add (this.skyCheckBox, null);
      this.skyCheckBox.addActionListener (new SkyCheckListener (this));
      this.skyCheckBox.setFocusPainted (false);
      this.skyCheckBox.setFont (new Font ("Dialog", 0, 11));
      this.skyCheckBox.setText(StringResources.getString("realView.ViewOptionsPanel.1"));
      this.add (this.groundCheckBox, null);
      this.groundCheckBox.addActionListener (new GroundCheckListener (this));
      this.groundCheckBox.setFocusPainted (false);
      this.groundCheckBox.setFont (new Font ("Dialog", 0, 11));
      this.groundCheckBox.setText(StringResources.getString("realView.ViewOptionsPanel.3"));
      this.add (this.helmetCheckBox, null);
      this.helmetCheckBox.addActionListener (new HelmetCheckListener (this));
      this.helmetCheckBox.setFocusPainted (false);
      this.helmetCheckBox.setFont (new Font ("Dialog", 0, 11));
      this.helmetCheckBox.setText(StringResources.getString("realView.ViewOptionsPanel.5"));
      this.add (this.blimpCheckBox, null);
      this.blimpCheckBox.addActionListener (new BlimpCheckListener (this));
      this.blimpCheckBox.setFocusPainted (false);
      this.blimpCheckBox.setFont (new Font ("Dialog", 0, 11));
      this.blimpCheckBox.setText(StringResources.getString("realView.ViewOptionsPanel.7"));
   }

   /**
    * True only when all four boxes are clear; any single ticked box makes it false.
    */
   private boolean isNoneSelected() {
      if (this.skyCheckBox.isSelected()) {
         return false;
      } else if (this.helmetCheckBox.isSelected()) {
         return false;
      } else if (this.groundCheckBox.isSelected()) {
         return false;
      } else {
         return !this.blimpCheckBox.isSelected();
      }
   }

   /**
    * Example: with only Helmet ticked, unticking Helmet leaves none selected, so Sky is ticked
    * again.
    */
   final void selectSkyIfNoneSelected() {
      if (this.isNoneSelected()) {
         this.skyCheckBox.setSelected (true);
      }
   }

   /**
    * Names match in any case, so "sky" and "SKY" both tick Sky; unknown names are skipped and
    * repeats just tick the same box again.
    */
   void loadSelections() {
      String[] views;
      String[] viewList = views = this.settings.getRealViewViews();
      int count = viewList.length;

      for (int i = 0; i < count; ++i) {
        String view = viewList[i];
         if (view.equalsIgnoreCase("Sky")) {
            this.skyCheckBox.setSelected (true);
         }

         if (view.equalsIgnoreCase("Helmet")) {
            this.helmetCheckBox.setSelected (true);
         }

         if (view.equalsIgnoreCase("Ground")) {
            this.groundCheckBox.setSelected (true);
         }

         if (view.equalsIgnoreCase("Blimp")) {
            this.blimpCheckBox.setSelected (true);
         }
      }

      // Covers an empty or unrecognised list, which would otherwise leave every box clear; Sky
      // becomes the default.
      this.selectSkyIfNoneSelected();
   }

   /**
    * Writes names in a fixed order, Sky, Ground, Blimp, Helmet, and in this exact case, whatever
    * order or case they were loaded in; e.g. Helmet and Sky ticked saves {"Sky", "Helmet"}.
    */
   void saveSelections() {
      Vector selected = new Vector();
      if (this.skyCheckBox.isSelected()) {
         selected.add ("Sky");
      }

      if (this.groundCheckBox.isSelected()) {
         selected.add ("Ground");
      }

      if (this.blimpCheckBox.isSelected()) {
         selected.add ("Blimp");
      }

      if (this.helmetCheckBox.isSelected()) {
         selected.add ("Helmet");
      }

      // The array is sized to the ticked count, from 0 to 4, so copyInto fills it exactly.
      String[] views = new String[selected.size()];
      selected.copyInto (views);
      this.settings.setRealViewViews (views);
   }
}
