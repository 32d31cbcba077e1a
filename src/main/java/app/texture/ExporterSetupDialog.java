/*
 * Lets the user view, reset and save the software URL kept in the application settings under
 * ChosenSoftwareURL. On construction with an AppWindow it shows the chosen URL, or the
 * RecommendedSoftwareURL value when the chosen one is empty. Reset copies the recommended URL into
 * the field only, Ok writes the field to the chosen key and hides, and Close hides without
 * writing. Button clicks reach the handlers here through one small listener class per button.
 */
package app.texture;

import app.core.AppWindow;
import app.core.StringResources;
import config.WindowUtils;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import layout.AlignedFlowLayout;

public class ExporterSetupDialog extends JDialog {
   /**
    * Settings source for every handler; only the AppWindow constructor sets it, so the other
    * constructors leave it null.
    */
   private AppWindow context;
   private final JPanel contentPanel = new JPanel();
   private final BorderLayout contentLayout = new BorderLayout();
   private final BorderLayout rootLayout = new BorderLayout();
   private final JPanel buttonBar = new JPanel();
   private final JPanel closePanel = new JPanel();
   private final JButton closeButton = new JButton();
   private final BorderLayout buttonBarLayout = new BorderLayout();
   private final AlignedFlowLayout pageLayout = new AlignedFlowLayout();
   private final JPanel page = new JPanel();
   private final JPanel urlPanel = new JPanel();
   private final JButton resetButton = new JButton();
   private final JPanel okPanel = new JPanel();
   private final JButton okButton = new JButton();
   private final JPanel labelRow = new JPanel();
   private final JLabel urlLabel = new JLabel();
   private final JTextField urlField = new JTextField();
   private final JPanel buttonRow = new JPanel();

   /**
    * Exceptions raised while building or centring are printed and swallowed, so a dialog is still
    * returned.
    */
   public ExporterSetupDialog (Frame owner, String title, boolean modal) {
      super (owner, title, modal);

      try {
         this.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
         this.buildUi();
         WindowUtils.centerOnOwner (owner, this);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
   public ExporterSetupDialog() {
      this (new Frame(), "RVExporterSetup", false);
   }
   /**
    * loadUrl must run after context is assigned, since it reads settings through it; the theme
    * colours here replace buildUi's pink and orange.
    */
   public ExporterSetupDialog(AppWindow appWindow) {
      this (appWindow.getDisplayHelper().getFrame(), StringResources.getString ("realView.RVExporterSetup.1"), false);
      this.context = appWindow;
      this.contentPanel.setBackground (appWindow.getDisplayHelper().getBackgroundColor());
      this.buttonBar.setBackground (appWindow.getDisplayHelper().getDarkerColor());
      this.loadUrl();
   }

   /**
    * Lays out a fixed 520x226 dialog: a bevelled bottom bar with Ok west and Close east, above a
    * page holding the label row, the URL field row and a row with the reset button.
    */
   private void buildUi() {
      this.setSize (new Dimension (520, 226));
      this.contentPanel.setLayout (this.contentLayout);
      this.getContentPane().setLayout (this.rootLayout);
      this.closeButton.setMaximumSize (new Dimension (100, 23));
      this.closeButton.setFont (new Font ("Dialog", 0, 11));
      this.closeButton.setMinimumSize (new Dimension (100, 23));
      this.closeButton.setPreferredSize (new Dimension (100, 23));
      this.closeButton.setText(StringResources.getString("realView.RVExporterSetup.3"));
      this.closeButton.addActionListener (new ExporterSetupCloseListener (this));
      this.buttonBar.setLayout (this.buttonBarLayout);
      this.buttonBar.setBackground (Color.orange);
      this.buttonBar.setBorder (BorderFactory.createLoweredBevelBorder());
      this.closePanel.setOpaque (false);
      this.contentPanel.setBackground (Color.pink);
      this.getContentPane().add (this.contentPanel, "Center");
      this.contentPanel.add (this.buttonBar, "South");
      this.closePanel.add (this.closeButton, (Object)null);
      this.buttonBar.add (this.closePanel, "East");
      this.buttonBar.add (this.okPanel, "West");
      this.okPanel.setOpaque (false);
      this.okPanel.add (this.okButton, null);
      this.okButton.setPreferredSize (new Dimension (100, 23));
      this.okButton.setFocusPainted (false);
      this.okButton.addActionListener (new ExporterSetupSaveListener (this));
      // Unlike the other buttons, this font and the label's font take their family name from
      // string resources rather than "Dialog".
      this.okButton.setFont (new Font (StringResources.getString ("realView.RVExporterSetup.4"), 0, 11));
      this.okButton.setText(StringResources.getString("realView.RVExporterSetup.5"));
      this.page.setName ("page1");
      this.contentPanel.add (this.page);
      this.page.setBorder (new EmptyBorder (0, 20, 0, 20));
      this.page.setLayout (this.pageLayout);
      this.pageLayout.setAlignment (1);
      this.labelRow.setLayout (new BoxLayout (this.labelRow, 0));
      this.labelRow.add (this.urlLabel, null);
      this.urlLabel.setFont (new Font (StringResources.getString ("realView.RVExporterSetup.7"), 0, 11));
      this.urlLabel.setText(StringResources.getString("realView.RVExporterSetup.8"));
      this.page.add (this.labelRow, null);
      this.urlPanel.setLayout (new BoxLayout (this.urlPanel, 0));
      this.urlPanel.add (this.urlField, null);
      this.page.add (this.urlPanel, null);
      this.page.add (this.buttonRow, null);
      this.buttonRow.setLayout (new BorderLayout());
      // In a BorderLayout row, the east slot pushes the reset button to the right edge.
      this.buttonRow.add (this.resetButton, "East");
      this.resetButton.setFont (new Font ("Dialog", 0, 11));
      this.resetButton.addActionListener (new ExporterSetupResetListener (this));
      this.resetButton.setFocusPainted (false);
      this.resetButton.setText(StringResources.getString("realView.RVExporterSetup.10"));
   }

   /**
    * getVcapString's result has length() called on it directly, so it must never be null. Example:
    * a chosen value of "" falls back to the recommended URL, while any non-empty chosen URL is
    * shown as stored.
    */
   private void loadUrl() {
      String url = this.context.getAppSettings().getVcapString ("ChosenSoftwareURL");
      if (url.length() == 0) {
         url = this.context.getAppSettings().getVcapString ("RecommendedSoftwareURL");
      }

      this.urlField.setText (url);
   }

   final void onCloseClicked(ActionEvent actionEvent) {
      this.setVisible (false);
   }

   /**
    * An empty recommended URL leaves the field unchanged; a non-empty one replaces the field text
    * but is not saved until Ok is pressed.
    */
   final void onResetClicked(ActionEvent actionEvent) {
      String url = this.context.getAppSettings().getVcapString ("RecommendedSoftwareURL");
      if (url.length() != 0) {
         this.urlField.setText (url);
      }

   }

   /**
    * Stores the field text untrimmed and as is; saving an empty field makes the next loadUrl show
    * the recommended URL again.
    */
   final void onSaveClicked(ActionEvent actionEvent) {
      this.context.getAppSettings().setVcapString ("ChosenSoftwareURL", this.urlField.getText());
      this.setVisible (false);
   }
}
