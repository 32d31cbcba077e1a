/*
 * Builds the 3D-view options tab from a drill and the info view's render configuration. It lets
 * the user change performer visuals, textures, print mode, venue, sky, ground and surface, and
 * writes those choices back in saveToDrill, which the options dialog calls on OK. The
 * package-private modified flag and previewPanel are shared with small listener classes. Venue and
 * sky selections and the ground and surface pickers set modified, and grid settings are written
 * only when it is set. onSave, reached from the reset button, stores the same choices as
 * application defaults rather than on the drill.
 */
package drill.ui;

import app.texture.DefaultVisualsPanel;
import app.texture.TextureMapPanel;
import app.drill.Drill;
import app.drill.PerformerVisuals;
import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.camera.AppConfig;
import app.camera.SkyInfo;
import app.camera.SkyList;
import app.camera.TextureList;
import app.camera.Venue;
import app.camera.VenueList;
import app.settings2.OptionsDialog;
import app.widgets.HeavyweightComboBox;
import layout.AlignedFlowLayout;
import py3d.MainView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Drill options tab for the 3D view: performer visuals, textures and the
 * venue, sky, ground and surface of the scene.
 */
public class PnlRealView extends JPanel {
   /**
    * Groups the two radio buttons so that selecting one deselects the other.
    */
   private ButtonGroup buttonGroup = new ButtonGroup();
   /**
    * Parent window for the confirmation prompts in confirmDiscard and onSave; it is only set by
    * the data constructor.
    */
   private Frame frame;
   private MainView context;
   private AppWindow session;
   private Drill drill = null;
   /**
    * Set by the venue and sky listeners and by the ground and surface pickers. saveToDrill writes
    * grid settings only when it is true.
    */
   boolean modified = false;
   /**
    * Package-private so the on and off radio listeners can toggle its editability.
    */
   final TextureMapPanel previewPanel = new TextureMapPanel();
   private final DefaultVisualsPanel optionList = new DefaultVisualsPanel();
   private final JButton resetButton = new JButton();
   private final JPanel equipPanel = new JPanel();
   private final AlignedFlowLayout radioLayout = new AlignedFlowLayout();
   private final AlignedFlowLayout innerLayout = new AlignedFlowLayout();
   private final AlignedFlowLayout groupLayout = new AlignedFlowLayout();
   private final JPanel radioPanel = new JPanel();
   private final JRadioButton standardRadio = new JRadioButton();
   private final JRadioButton altRadio = new JRadioButton();
   private final JPanel radioRowPanel = new JPanel();
   private final JLabel valueLabel = new JLabel();
   private final JPanel eastPanel = new JPanel();
   private final JButton browseButton = new JButton();
   private final JPanel borderPanel = new JPanel();
   private final Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(168, 168, 168));
   private final TitledBorder titledBorderA = new TitledBorder(this.etchedBorder, StringResources.getString("drill.PnlRealView.0"));
   private final Border etchedBorderB = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(168, 168, 168));
   private final TitledBorder titledBorderB = new TitledBorder(this.etchedBorderB, StringResources.getString("drill.PnlRealView.1"));
   private final Border etchedBorderC = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(168, 168, 168));
   /**
    * This title alone gets a "**" suffix appended to its localized text.
    */
   private final TitledBorder titledBorderC = new TitledBorder(this.etchedBorderC, new StringBuilder(String.valueOf(StringResources.getString("drill.PnlRealView.2"))).append("**").toString());
   private final JPanel topPanel = new JPanel();
   private final JTextField surfaceField = new JTextField();
   private final JButton surfaceButton = new JButton();
   private final JLabel hintLabel = new JLabel();
   private final JPanel centerPanel = new JPanel();
   private final JPanel southPanel = new JPanel();
   private final JPanel northPanel = new JPanel();
   private final JPanel venueRowPanel = new JPanel();
   private final JLabel venueLabel = new JLabel();
   private final HeavyweightComboBox venueCombo = new HeavyweightComboBox();
   private final JLabel surfaceRowLabel = new JLabel();
   private final JPanel surfaceRowPanel = new JPanel();
   private final JPanel skyRowPanel = new JPanel();
   private final JPanel groundRowPanel = new JPanel();
   private final JLabel skyLabel = new JLabel();
   private final JLabel groundLabel = new JLabel();
   private final HeavyweightComboBox skyCombo = new HeavyweightComboBox();
   private final JTextField groundField = new JTextField();
   private final JButton groundButton = new JButton();

   /**
    * Builds the layout only, without drill data, so the texture preview is never attached.
    */
   public PnlRealView() {
      try {
         this.initComponents();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The view must have an info view, since its render configuration supplies the option model,
    * the preview project and the venue and sky lists.
    */
   public PnlRealView(Drill drill, AppWindow session, MainView view) {
      try {
         this.drill = drill;
         this.session = session;
         this.context = view;
         this.frame = session.getDisplayHelper().getFrame();
         // Runs before any values are loaded, because it creates the controls and registers the
         // listeners that the loading below interacts with.
         this.initComponents();
         AppConfig config = view.getInfoView().getRenderPanel();
         this.optionList.bindModel(view.getInfoView().getRenderPanel());
         this.previewPanel.loadProject(session, drill, config);
         // Added with no constraint, so BorderLayout places the preview in the centre, below the
         // radio row inside the titled border.
         this.borderPanel.add(this.previewPanel);
         this.optionList.applySettings(drill.getVideoSettings());
         // Replaces the warning text set during initComponents with a different message.
         this.optionList.showWarning(StringResources.getString("drill.PnlRealView.3"));
         this.setBackground(session.getDisplayHelper().getBackgroundColor());
         // The two radios mirror printMode, and the preview is editable only in print mode,
         // matching what the radio listeners do later.
         this.standardRadio.setSelected(!drill.printMode);
         this.altRadio.setSelected(drill.printMode);
         this.previewPanel.setEditable(drill.printMode);
         // An empty field stands for no stored surface; saveToDrill turns empty text back into
         // clearSurface.
         if (drill.getGrid().hasSurface()) {
            this.surfaceField.setText(drill.getGrid().getSurface());
         } else {
            this.surfaceField.setText("");
         }

         if (drill.getGrid().hasGround()) {
            this.groundField.setText(drill.getGrid().getGround());
         } else {
            this.groundField.setText("");
         }

         // The venue and sky combos are filled from the render configuration's lists, in iteration
         // order.
         VenueList venues = config.getVenues();
         for (Venue venue : (Iterable<Venue>) venues) {
            this.venueCombo.addItem(venue);
         }

         // The grid stores a venue id, which is looked up in the list so that the matching item is
         // selected.
         if (drill.getGrid().hasVenu()) {
            int venueIndex = drill.getGrid().getVenu();
            this.venueCombo.setSelectedItem(venues.findVenueById(venueIndex));
         } else {
            // A null selection leaves the selected index at -1, which saveToDrill and onSave treat
            // as no venue.
            this.venueCombo.setSelectedItem((Object)null);
         }

         SkyList skies = config.getSkies();
         for (SkyInfo sky : (Iterable<SkyInfo>) skies) {
            this.skyCombo.addItem(sky);
         }

         if (drill.getGrid().hasSky()) {
            int skyIndex = drill.getGrid().getSky();
            // Selects the sky whose id the grid stores, in the same way as the venue.
            this.skyCombo.setSelectedItem(skies.findById(skyIndex));
         } else {
            this.skyCombo.setSelectedItem((Object)null);
         }

         // Any action events fired while the combos were filled and selected would have set
         // modified through their listeners. Clearing it last means only later user changes count.
         this.modified = false;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The border panel sits in the centre, the visuals list panel in the south and the venue, sky,
    * ground and surface group in the north.
    */
   private void initComponents() {
      this.setLayout(new BorderLayout());
      this.borderPanel.setBorder(this.titledBorderA);
      this.borderPanel.setOpaque(false);
      this.topPanel.setLayout(this.innerLayout);
      this.topPanel.setOpaque(false);
      this.innerLayout.setVgap(10);
      this.innerLayout.setHgap(0);
      this.titledBorderA.setTitleFont(new Font("Dialog", Font.BOLD, 11));
      this.titledBorderB.setTitleFont(new Font("Dialog", Font.BOLD, 11));
      this.add(this.borderPanel);
      this.borderPanel.setLayout(new BorderLayout());
      // The radio row holds the standard radio, then the alternate radio with a label and browse
      // button on its east side.
      this.borderPanel.add(this.radioPanel, "North");
      this.radioPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
      this.radioPanel.setOpaque(false);
      this.radioPanel.add(this.standardRadio);
      this.standardRadio.setOpaque(false);
      // Switching to standard makes the preview read-only; the alternate radio below makes it
      // editable.
      this.standardRadio.addActionListener(new RealViewOffListener(this));
      this.buttonGroup.add(this.standardRadio);
      this.standardRadio.setFocusPainted(false);
      this.standardRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
      this.standardRadio.setText(StringResources.getString("drill.PnlRealView.8"));
      this.radioPanel.setLayout(this.radioLayout);
      this.radioLayout.setHgap(0);
      this.radioLayout.setVgap(0);
      this.radioPanel.add(this.radioRowPanel);
      this.radioRowPanel.setOpaque(false);
      this.radioRowPanel.setLayout(new BorderLayout());
      this.radioRowPanel.add(this.altRadio, "West");
      this.altRadio.setOpaque(false);
      this.altRadio.addActionListener(new RealViewOnListener(this));
      this.buttonGroup.add(this.altRadio);
      this.altRadio.setFocusPainted(false);
      this.altRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
      this.altRadio.setText(StringResources.getString("drill.PnlRealView.10"));
      this.radioRowPanel.add(this.eastPanel, "East");
      this.eastPanel.setOpaque(false);
      this.eastPanel.setLayout(new BoxLayout(this.eastPanel, BoxLayout.X_AXIS));
      this.eastPanel.add(this.valueLabel);
      this.valueLabel.setFont(new Font("Dialog", Font.ITALIC, 11));
      this.valueLabel.setText(StringResources.getString("drill.PnlRealView.12"));
      this.eastPanel.add(this.browseButton);
      this.browseButton.setFocusPainted(false);
      // The browse button opens the plugin page of the general options dialog through
      // launchDrillEditor.
      this.browseButton.addActionListener(new RealViewLaunchListener(this));
      this.browseButton.setFont(new Font("Dialog", Font.PLAIN, 10));
      this.browseButton.setText(StringResources.getString("drill.PnlRealView.14"));
      this.add(this.topPanel, "South");
      this.topPanel.add(this.centerPanel);
      this.centerPanel.setOpaque(false);
      this.centerPanel.setLayout(new BorderLayout());
      this.centerPanel.setBorder(this.titledBorderB);
      this.centerPanel.add(this.optionList);
      this.optionList.showWarning(StringResources.getString("drill.PnlRealView.15"));
      this.centerPanel.add(this.southPanel, "South");
      this.southPanel.setOpaque(false);
      this.southPanel.setLayout(new BorderLayout());
      this.resetButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      this.southPanel.add(this.resetButton, "East");
      this.resetButton.setText(StringResources.getString("drill.PnlRealView.17"));
      // Despite its name, this button's listener calls onSave, which stores defaults after
      // confirmation.
      this.resetButton.addActionListener(new RealViewResetListener(this));
      this.add(this.northPanel, "North");
      // The width of 0 is ignored in the north region; only the 180-pixel height fixes the space
      // for the group.
      this.northPanel.setPreferredSize(new Dimension(0, 180));
      this.northPanel.setBorder(new EmptyBorder(5, 0, 10, 0));
      this.northPanel.setLayout(new BorderLayout());
      this.northPanel.setOpaque(false);
      this.titledBorderC.setTitleFont(new Font("Dialog", Font.BOLD, 11));
      this.equipPanel.setLayout(this.groupLayout);
      this.northPanel.add(this.equipPanel);
      this.equipPanel.setBorder(this.titledBorderC);
      this.equipPanel.setOpaque(false);
      this.hintLabel.setFont(new Font("Dialog", Font.ITALIC, 10));
      this.hintLabel.setText(StringResources.getString("drill.PnlRealView.23"));
      this.venueRowPanel.setOpaque(false);
      this.venueRowPanel.setLayout(new BorderLayout());
      this.venueRowPanel.add(this.venueLabel, "West");
      this.venueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      this.venueLabel.setPreferredSize(new Dimension(80, 0));
      this.venueLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
      this.venueLabel.setText(StringResources.getString("drill.PnlRealView.25"));
      this.venueRowPanel.add(this.venueCombo);
      this.venueCombo.addActionListener(new RealViewVenueListener(this));
      this.venueCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
      this.surfaceRowPanel.setLayout(new BoxLayout(this.surfaceRowPanel, BoxLayout.X_AXIS));
      this.surfaceRowPanel.setOpaque(false);
      this.surfaceRowPanel.add(this.surfaceRowLabel);
      this.surfaceRowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      this.surfaceRowLabel.setPreferredSize(new Dimension(80, 0));
      this.surfaceRowLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
      this.surfaceRowLabel.setText(StringResources.getString("drill.PnlRealView.28"));
      this.surfaceRowPanel.add(this.surfaceField);
      this.surfaceField.setFont(new Font("Dialog", Font.PLAIN, 11));
      // The ground and surface fields are read-only; they change only through their picker buttons
      // and the clear prompts.
      this.surfaceField.setEditable(false);
      this.surfaceRowPanel.add(this.surfaceButton);
      this.surfaceButton.addActionListener(new RealViewSurfaceListener(this));
      this.surfaceButton.setFocusPainted(false);
      this.surfaceButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      this.surfaceButton.setText(StringResources.getString("drill.PnlRealView.21"));
      this.skyRowPanel.setLayout(new BoxLayout(this.skyRowPanel, BoxLayout.X_AXIS));
      this.skyRowPanel.setOpaque(false);
      this.skyRowPanel.add(this.skyLabel);
      this.skyLabel.setPreferredSize(new Dimension(80, 0));
      this.skyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      this.skyLabel.setFont(new Font("", Font.PLAIN, 11));
      this.skyLabel.setText(StringResources.getString("drill.PnlRealView.48"));
      this.skyRowPanel.add(this.skyCombo);
      this.skyCombo.setFont(new Font("", Font.PLAIN, 11));
      // Venue and sky changes only mark the panel modified; their values are read when saving.
      this.skyCombo.addActionListener(new RealViewSkyListener(this));
      this.venueCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
      this.groundRowPanel.setLayout(new BoxLayout(this.groundRowPanel, BoxLayout.X_AXIS));
      this.groundRowPanel.setOpaque(false);
      this.groundRowPanel.add(this.groundLabel);
      this.groundLabel.setPreferredSize(new Dimension(80, 0));
      this.groundLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      this.groundLabel.setFont(new Font("", Font.PLAIN, 11));
      this.groundLabel.setText(StringResources.getString("drill.PnlRealView.49"));
      this.groundRowPanel.add(this.groundField);
      this.groundField.setEditable(false);
      this.groundField.setFont(new Font("", Font.PLAIN, 11));
      this.groundRowPanel.add(this.groundButton);
      this.groundButton.addActionListener(new RealViewGroundListener(this));
      this.groundButton.setFont(new Font("", Font.PLAIN, 11));
      this.groundButton.setText(StringResources.getString("drill.PnlRealView.21"));
      // Rows are added in the order venue, sky, ground, surface, then the hint label.
      this.equipPanel.add(this.venueRowPanel, "North");
      this.equipPanel.add(this.skyRowPanel);
      this.equipPanel.add(this.groundRowPanel);
      this.equipPanel.add(this.surfaceRowPanel);
      this.equipPanel.add(this.hintLabel, "South");
   }

   /**
    * Returns true when the drill has no package. Otherwise it asks the user, and on yes it clears
    * the package and returns true; on no it returns false and leaves the package.
    */
   private boolean confirmDiscard() {
      if (!this.drill.hasPackage()) {
         return true;
      } else {
         new JOptionPane();
         int answer = JOptionPane.showConfirmDialog(this.frame, StringResources.getString("drill.PnlRealView.29"), StringResources.getString("drill.PnlRealView.30"), JOptionPane.YES_NO_OPTION);
         if (answer == JOptionPane.YES_OPTION) {
            this.drill.setPackage(null);
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Opens the general options dialog for this drill on its plugin page, passing null as the
    * second argument.
    */
   final void launchDrillEditor(ActionEvent e) {
      new OptionsDialog(this.context, null, this.session, this.drill).showPlugins();
   }

   /**
    * Returns the selected venue's id rather than its list position, or -1 when nothing is
    * selected. For example, selecting the venue with id 7 yields 7.
    */
   private int selectedVenueIndex() {
      return this.venueCombo.getSelectedIndex() == -1 ? -1 : ((Venue)this.venueCombo.getSelectedItem()).getVenueId();
   }

   /**
    * Same mapping for skies: the selected item's id, or -1.
    */
   private int selectedSkyIndex() {
      return this.skyCombo.getSelectedIndex() == -1 ? -1 : ((SkyInfo)this.skyCombo.getSelectedItem()).getId();
   }

   /**
    * Stores the current visuals, textures, venue, sky, ground and surface as application defaults
    * after the user confirms, and also applies the defaults and the venue to the drill.
    */
   final void onSave(ActionEvent evt) {
      // Any answer other than YES, including closing the dialog, leaves everything unchanged.
      if (JOptionPane.showConfirmDialog(this.frame, StringResources.getString("drill.PnlRealView.31"), StringResources.getString("drill.PnlRealView.32"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
         return;
      }

      AppSettings prefs = this.session.getAppSettings();
      // The visuals list is read once and each attribute goes to its own drill preference key,
      // with face angle stored as a float.
      PerformerVisuals visuals = this.optionList.collectSettings();
      prefs.setDrillInt("BodyType", visuals.getBodyTypeId());
      prefs.setDrillInt("HatType", visuals.getHatType());
      prefs.setDrillInt("EquipmentGroup", visuals.getEquipmentGroup());
      prefs.setDrillInt("EquipmentType", visuals.getEquipmentType());
      prefs.setDrillInt("WalkStyle", visuals.getWalkStyle());
      prefs.setDrillInt("StandStyle", visuals.getStandStyle());
      prefs.setDrillInt("FaceStyle", visuals.getFaceStyle());
      prefs.setDrillFloat("FaceAngle", visuals.getFaceAngle());
      prefs.saveRealViewSettings(this.previewPanel.getItems());
      // The drill takes its symbol map from the updated defaults and then notifies all listeners.
      this.drill.setSymbolMap(prefs.getDefaults());
      this.drill.notifyAllChanged();
      // Only the venue is written to the grid here; sky, ground and surface go to preferences
      // alone.
      if (this.venueCombo.getSelectedIndex() == -1) {
         this.drill.getGrid().clearVenu();
      } else {
         this.drill.getGrid().setVenu(((Venue)this.venueCombo.getSelectedItem()).getVenueId());
      }

      prefs.setDrillInt("Venue", this.selectedVenueIndex());
      prefs.setDrillInt("Sky", this.selectedSkyIndex());
      // Empty field text is stored as is, recording no ground or surface.
      prefs.setDrillString("Ground", this.groundField.getText());
      prefs.setDrillString("Surface", this.surfaceField.getText());
      // Preferences are flushed before the texture prompt, so they stay saved whatever the user
      // answers there.
      prefs.flushPrefs();
      if (this.previewPanel.isModified()) {
         // Lists the preview's textures that are unavailable in the application's texture folder;
         // the prompt appears only if there are any.
         TextureList unavailable = this.previewPanel.getItems().filterUnavailable(this.session.getAppPaths().getTextureFolder());
         if (!unavailable.isEmpty()) {
            int result = JOptionPane.showConfirmDialog(this.frame, StringResources.getString("drill.PnlRealView.41") + StringResources.getString("drill.PnlRealView.42") + unavailable.listNames() + "\n\n" + StringResources.getString("drill.PnlRealView.44"), StringResources.getString("drill.PnlRealView.45"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (result == JOptionPane.YES_OPTION) {
               // On yes, the unavailable textures are relocated into the texture folder; on no,
               // nothing is moved.
               unavailable.relocateFiles(this.session.getAppPaths().getTextureFolder());
            }
         }
      }
   }

   /**
    * Opens the surface picker preset with the drill's stored surface and updates the field from
    * the result.
    */
   final void onPickSurface(ActionEvent evt) {
      PickSurfaceDialog dialog = new PickSurfaceDialog(this.session);
      // Captured before the picker opens and read from the drill's grid rather than the field, so
      // the clear prompt depends on what the drill stores.
      boolean hasExisting = this.drill.getGrid().hasSurface();
      dialog.showDialog(this.drill.getGrid().getSurface());
      // A confirmed pick replaces the field text. A cancelled pick asks whether to remove an
      // existing surface, and yes empties the field; both paths set modified.
      if (dialog.isConfirmed()) {
         this.surfaceField.setText(dialog.getSelectedPath());
         this.modified = true;
      } else if (hasExisting && JOptionPane.showConfirmDialog(this.session.getDisplayHelper().getFrame(), StringResources.getString("drill.PnlRealView.46"), StringResources.getString("drill.PnlRealView.47"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
         this.surfaceField.setText("");
         this.modified = true;
      }

   }

   /**
    * Same flow as onPickSurface for the ground texture, with the picker's open method and its own
    * prompt title.
    */
   final void onPickGround(ActionEvent evt) {
      PickGroundDialog dialog = new PickGroundDialog(this.session);
      boolean hasExisting = this.drill.getGrid().hasGround();
      dialog.open(this.drill.getGrid().getGround());
      if (dialog.isConfirmed()) {
         this.groundField.setText(dialog.getSelectedPath());
         this.modified = true;
      } else if (hasExisting && JOptionPane.showConfirmDialog(this.session.getDisplayHelper().getFrame(), StringResources.getString("drill.PnlRealView.46"), StringResources.getString("drill.PnlRealView.50"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
         // An empty field makes saveToDrill call clearGround when modified is set.
         this.groundField.setText("");
         this.modified = true;
      }

   }

   /**
    * Called by the options dialog on OK. Visuals, textures and print mode are handled on every
    * call; grid settings only after a change was recorded.
    */
   void saveToDrill() {
      this.drill.setVideoSettings(this.optionList.collectSettings());
      // The package prompt appears only when the preview was edited, because of short-circuit
      // evaluation. Declining it keeps the old textures.
      if (this.previewPanel.isModified() && this.confirmDiscard()) {
         // The second argument is true when standard is not selected, which with both radios in
         // one group means the alternate radio is on.
         this.drill.setTextures(this.previewPanel.getItems(), !this.standardRadio.isSelected());
      }

      // printMode follows the radio even when modified is false, since toggling the radios never
      // sets modified.
      this.drill.printMode = this.altRadio.isSelected();
      if (this.modified) {
         // Empty text means none: for example, a surface field emptied through the clear prompt
         // leads to clearSurface, while any other text is stored as the surface.
         if (this.surfaceField.getText().length() == 0) {
            this.drill.getGrid().clearSurface();
         } else {
            this.drill.getGrid().setSurface(this.surfaceField.getText());
         }

         if (this.groundField.getText().length() == 0) {
            this.drill.getGrid().clearGround();
         } else {
            this.drill.getGrid().setGround(this.groundField.getText());
         }

         // Index -1 (no selection) clears the venue; otherwise the selected venue's id is stored,
         // as in onSave.
         if (this.venueCombo.getSelectedIndex() == -1) {
            this.drill.getGrid().clearVenu();
         } else {
            this.drill.getGrid().setVenu(((Venue)this.venueCombo.getSelectedItem()).getVenueId());
         }

         if (this.skyCombo.getSelectedIndex() == -1) {
            this.drill.getGrid().clearSky();
         } else {
            this.drill.getGrid().setSky(((SkyInfo)this.skyCombo.getSelectedItem()).getId());
         }

         // Listeners are notified only when grid values were rewritten.
         this.drill.notifyCastChanged();
      }

   }
}
