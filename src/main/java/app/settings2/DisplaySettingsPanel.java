/*
 * Shows and edits display preferences in a Swing panel. The constructor builds and wires the
 * controls, and bind stores the window context and scene view and then loads the stored values
 * into the controls. saveSettings writes the values back. The small listener classes in this
 * package forward each control's events to the package-private handlers here, which set the shared
 * modified flag and enable or disable dependent controls. bind must run before the user works with
 * the panel, because loading, saving and most handlers read context. saveSettings writes nothing
 * unless modified was set since the last load or save.
 */
package app.settings2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import app.AppSettings;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.HeavyweightComboBox;
import layout.AlignedFlowLayout;
import py3d.MainView;

public class DisplaySettingsPanel extends JPanel {
  /**
   * Groups the classic and 3D view radios so at most one is selected; onEnableChanged clears it to
   * leave neither selected.
   */
  private ButtonGroup perspectiveGroup = new ButtonGroup();
  /**
   * Dirty flag shared with the package listener classes. loadSettings and a completed saveSettings
   * reset it, and saveSettings skips all writes while it is false.
   */
  boolean modified = false;
  /**
   * Set by bind and null until then; loadSettings, saveSettings, confirmRestart and the notice
   * handlers all read it.
   */
  AppWindow context;
  /**
   * The scene view passed to bind; resetToDefaults relays it out and openExtraOptions takes its
   * render panel from it.
   */
  private MainView sceneView;
  /**
   * True only while loadSettings runs, so onLanguageChanged ignores the item events fired by
   * filling and selecting the language combo.
   */
  private boolean updating = false;
  /** Marks the panel as changed when a checkbox without its own handler is toggled. */
  private final ActionListener markModified = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      modified = true;
    }
  };
private final AntialiasedRadioButton classicViewRadio = new AntialiasedRadioButton();
private final AntialiasedButton resetButton = new AntialiasedButton();
private final JPanel resetPanel = new JPanel();
private final AlignedFlowLayout mainLayout = new AlignedFlowLayout();
private final AntialiasedCheckBox bridgesBox = new AntialiasedCheckBox();
private final AntialiasedCheckBox v4Box = new AntialiasedCheckBox();
private final AntialiasedCheckBox flashPaceBox = new AntialiasedCheckBox();
private final JPanel perspectivePanel = new JPanel();
private final Border lineBorder = BorderFactory.createLineBorder(SystemColor.controlText,1);
private final TitledBorder perspectiveBorder = new TitledBorder(lineBorder, StringResources.getString("settings.PnlDisplay.0"));
private final AlignedFlowLayout perspectiveLayout = new AlignedFlowLayout();
private final JPanel productionPanel = new JPanel();
private final Border productionLineBorder = BorderFactory.createLineBorder(SystemColor.controlText,1);
private final TitledBorder productionBorder = new TitledBorder(productionLineBorder, StringResources.getString("settings.PnlDisplay.1"));
private final AntialiasedCheckBox mideTorBox = new AntialiasedCheckBox();
private final AlignedFlowLayout productionLayout = new AlignedFlowLayout();
private final AntialiasedRadioButton popupRadio = new AntialiasedRadioButton();
private final AntialiasedRadioButton windowRadio = new AntialiasedRadioButton();
private final ButtonGroup sheetTypeGroup = new ButtonGroup();
private final Border blackLineBorder = BorderFactory.createLineBorder(Color.black,1);
private final TitledBorder blackTitledBorder = new TitledBorder(blackLineBorder, StringResources.getString("settings.PnlDisplay.2"));
private final JPanel effectsPanel = new JPanel();
private final JPanel extrasPanel = new JPanel();
private final Border extrasLineBorder = BorderFactory.createLineBorder(SystemColor.controlText,1);
private final TitledBorder effectsBorder = new TitledBorder(extrasLineBorder, StringResources.getString("settings.PnlDisplay.3"));
private final TitledBorder extrasBorder = new TitledBorder(extrasLineBorder, StringResources.getString("settings.PnlDisplay.11"));
private final AntialiasedCheckBox effectsBox = new AntialiasedCheckBox();
private final AlignedFlowLayout extrasLayout = new AlignedFlowLayout();
private final AntialiasedRadioButton perspectiveViewRadio = new AntialiasedRadioButton();
private final JCheckBox enablePerspectiveBox = new JCheckBox();
private final JCheckBox shadowsBox = new JCheckBox();
private final JCheckBox multisamplingBox = new JCheckBox();
private final JPanel perspectiveViewPanel = new JPanel();
private final JButton restartButton = new JButton();
private final AntialiasedCheckBox hudBox = new AntialiasedCheckBox();
private final JPanel hudPanel = new JPanel();
private final AntialiasedButton extraOptionsButton = new AntialiasedButton();
private final HeavyweightComboBox languageCombo = new HeavyweightComboBox();
private final JPanel languagePanel = new JPanel();
private final JCheckBox fpsBox = new JCheckBox();
private final JCheckBox statsBox = new JCheckBox();

   /**
    * Builds the controls only; stored values appear once bind calls loadSettings. An exception
    * from buildLayout is printed, and the constructor still returns with whatever was added before
    * the failure.
    */
   public DisplaySettingsPanel () {
      super();
      try {
         buildLayout();
      }
      catch (Exception e ) {
         e.printStackTrace();
      }
   }

   /**
    * Styles and wires the controls and nests them in their group panels. Within each flow-layout
    * panel, the order of the add calls sets the on-screen order.
    */
   private void buildLayout() {
      // The five titled borders share a bold 11-point Dialog title font.
      perspectiveBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
      productionBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
      blackTitledBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
      effectsBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
      extrasBorder.setTitleFont(new Font("Dialog", Font.BOLD, 11));
      this.setLayout(mainLayout);
      perspectivePanel.add(enablePerspectiveBox);
      enablePerspectiveBox.addActionListener(new PerspectiveToggleListener(this));
      enablePerspectiveBox.setOpaque(false);
      enablePerspectiveBox.setFocusPainted(false);
      enablePerspectiveBox.setFont(new Font("Dialog", Font.PLAIN, 11));
      enablePerspectiveBox.setText(StringResources.getString("settings.PnlDisplay.9"));
      perspectivePanel.add(perspectiveViewPanel);
      perspectiveViewPanel.setOpaque(false);
      perspectiveViewPanel.setLayout(new BorderLayout());
      perspectiveViewPanel.add(perspectiveViewRadio);
      perspectiveViewRadio.addActionListener(new PerspectiveViewListener(this));
      perspectiveGroup.add(perspectiveViewRadio);
      // The 20-pixel left inset indents the radio under the enable checkbox; the classic view
      // radio gets the same inset below.
      perspectiveViewRadio.setBorder(new EmptyBorder(0, 20, 4, 0));
      perspectiveViewRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
      perspectiveViewRadio.setFocusPainted(false);
      // Unlike the action listener above, a change listener also runs when the selection changes
      // in code, such as setSelected in loadSettings or clearSelection in onEnableChanged.
      perspectiveViewRadio.addChangeListener(new PerspectiveViewChangeListener(this));
      perspectiveViewRadio.setOpaque(false);
      perspectiveViewRadio.setText(StringResources.getString("settings.PnlDisplay.12"));
      perspectiveViewPanel.add(restartButton, BorderLayout.EAST);
      restartButton.setFocusPainted(false);
      restartButton.addActionListener(new RestartButtonListener(this));
      restartButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      restartButton.setText(StringResources.getString("settings.PnlDisplay.14"));
      hudPanel.setOpaque(false);
      // The HUD checkbox and its options button sit side by side.
      hudPanel.setLayout(new BoxLayout(hudPanel, BoxLayout.X_AXIS));
      hudPanel.add(hudBox);
      hudBox.setFocusPainted(false);
      hudBox.addActionListener(new HudListener(this));
      hudBox.setOpaque(false);
      // The 40-pixel left margin indents the 3D-only options one step further than the 20-pixel
      // view radios.
      hudBox.setMargin(new Insets(2, 40, 2, 10));
      hudBox.setFont(new Font("", Font.PLAIN, 11));
      hudBox.setText(StringResources.getString("settings.PnlDisplay.13"));
      hudPanel.add(extraOptionsButton);
      extraOptionsButton.addActionListener(new ExtraOptionsListener(this));
      extraOptionsButton.setFont(new Font("", Font.PLAIN, 11));
      extraOptionsButton.setText(StringResources.getString("settings.PnlDisplay.15"));
      perspectivePanel.add(hudPanel);
      perspectivePanel.add(shadowsBox);
      shadowsBox.addActionListener(new ShadowsListener(this));
      shadowsBox.setOpaque(false);
      shadowsBox.setFocusPainted(false);
      shadowsBox.setMargin(new Insets(2, 40, 2, 2));
      shadowsBox.setFont(new Font("Dialog", Font.PLAIN, 11));
      shadowsBox.setText(StringResources.getString("settings.PnlDisplay.16"));
      perspectivePanel.add(multisamplingBox);
      multisamplingBox.addActionListener(new MultisamplingListener(this));
      multisamplingBox.setOpaque(false);
      multisamplingBox.setFocusPainted(false);
      multisamplingBox.setMargin(new Insets(2, 40, 2, 2));
      multisamplingBox.setFont(new Font("Dialog", Font.PLAIN, 11));
      multisamplingBox.setText(StringResources.getString("settings.PnlDisplay.19"));
      perspectivePanel.add(fpsBox);
      fpsBox.addActionListener(markModified);
      fpsBox.setFont(new Font("", Font.PLAIN, 11));
      fpsBox.setOpaque(false);
      fpsBox.setText(StringResources.getString("settings.PnlDisplay.21"));
      fpsBox.setMargin(new Insets(2, 40, 2, 2));
      perspectivePanel.add(statsBox);
      statsBox.addActionListener(markModified);
      statsBox.setFont(new Font("", Font.PLAIN, 11));
      statsBox.setOpaque(false);
      statsBox.setText(StringResources.getString("settings.PnlDisplay.22"));
      statsBox.setMargin(new Insets(2, 40, 2, 2));
      classicViewRadio.setText(StringResources.getString("settings.PnlDisplay.20"));
      perspectiveGroup.add(classicViewRadio);
      classicViewRadio.setBorder(new EmptyBorder(0, 20, 4, 0));
      classicViewRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
      classicViewRadio.setOpaque(false);
      classicViewRadio.setFocusPainted(false);
      // Through this listener, onClassicViewChanged keeps the v4 option enabled only while classic
      // view is selected.
      classicViewRadio.addChangeListener(new ClassicViewChangeListener(this));
      resetButton.setMaximumSize(new Dimension(200, 23));
      resetButton.setFont(new Font("Dialog", Font.BOLD, 11));
      resetButton.setMinimumSize(new Dimension(200, 23));
      // resetPanel keeps JPanel's default FlowLayout, which sizes the button from its preferred
      // size of 200 by 44, so the 200 by 23 minimum and maximum do not apply there.
      resetButton.setPreferredSize(new Dimension(200, 44));
      resetButton.setFocusPainted(false);
      resetButton.setText(StringResources.getString("settings.PnlDisplay.23"));
      resetButton.addActionListener(new ResetButtonListener(this));
      mainLayout.setAlignment(FlowLayout.CENTER);
      mainLayout.setVgap(10);
      bridgesBox.setOpaque(false);
      bridgesBox.addActionListener(markModified);
      bridgesBox.setFont(new Font("Dialog", Font.PLAIN, 11));
      bridgesBox.setFocusPainted(false);
      bridgesBox.setText(StringResources.getString("settings.PnlDisplay.25"));
      v4Box.setOpaque(false);
      v4Box.setBorder(new EmptyBorder(0, 40, 4, 0));
      v4Box.setFont(new Font("Dialog", Font.PLAIN, 11));
      v4Box.setFocusPainted(false);
      v4Box.setMargin(new Insets(2, 20, 2, 2));
      v4Box.setText(StringResources.getString("settings.PnlDisplay.27"));
      v4Box.addActionListener(new ViewStyleListener(this));
      flashPaceBox.setOpaque(false);
      flashPaceBox.addActionListener(markModified);
      flashPaceBox.setFont(new Font("Dialog", Font.PLAIN, 11));
      flashPaceBox.setFocusPainted(false);
      flashPaceBox.setText(StringResources.getString("settings.PnlDisplay.29"));
      resetPanel.setOpaque(false);
      perspectivePanel.setBorder(perspectiveBorder);
      perspectivePanel.setOpaque(false);
      perspectivePanel.setLayout(perspectiveLayout);
      perspectiveLayout.setHgap(0);
      perspectiveLayout.setVgap(0);
      productionPanel.setBorder(productionBorder);
      productionPanel.setOpaque(false);
      productionPanel.setLayout(productionLayout);
      mideTorBox.setOpaque(false);
      mideTorBox.setFont(new Font("Dialog", Font.PLAIN, 11));
      mideTorBox.setFocusPainted(false);
      mideTorBox.setText(StringResources.getString("settings.PnlDisplay.31"));
      mideTorBox.addActionListener(new MideTorListener(this));
      popupRadio.setOpaque(false);
      popupRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
      popupRadio.setFocusPainted(false);
      popupRadio.setMargin(new Insets(2, 20, 2, 2));
      popupRadio.setText(StringResources.getString("settings.PnlDisplay.33"));
      popupRadio.addActionListener(new PopupRadioListener(this));
      windowRadio.setOpaque(false);
      windowRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
      windowRadio.setFocusPainted(false);
      windowRadio.setMargin(new Insets(2, 20, 2, 2));
      windowRadio.setText(StringResources.getString("settings.PnlDisplay.35"));
      windowRadio.addActionListener(new WindowRadioListener(this));
      productionLayout.setHgap(0);
      productionLayout.setVgap(0);
      this.setBackground(Color.orange);
      extrasPanel.setBorder(extrasBorder);
      extrasPanel.setFont(new Font("", Font.PLAIN, 11));
      extrasPanel.setLayout(new BorderLayout());
      extrasPanel.setOpaque(false);
      extrasPanel.setLayout(extrasLayout);
      effectsPanel.setBorder(effectsBorder);
      effectsPanel.setOpaque(false);
      // The effects and extras panels share one layout instance, so the vertical gap set next
      // applies to both.
      effectsPanel.setLayout(extrasLayout);
      extrasLayout.setVgap(0);
      effectsBox.setOpaque(false);
      effectsBox.setFont(new Font("Dialog", Font.PLAIN, 11));
      effectsBox.setText(StringResources.getString("settings.PnlDisplay.37"));
      effectsBox.addActionListener(new EffectsListener(this));
      resetPanel.add(resetButton);
      productionPanel.add(mideTorBox);
      productionPanel.add(windowRadio);

      productionPanel.add(popupRadio);
      effectsPanel.add(effectsBox);
      // These four are added after the 3D options, so they appear below them in the perspective
      // group.
      perspectivePanel.add(classicViewRadio);
      perspectivePanel.add(v4Box);
      perspectivePanel.add(flashPaceBox);
      perspectivePanel.add(bridgesBox);
    // Top-level order is language, perspective, production, effects, then reset. The language
    // panel is added here but is only filled in loadSettings.
    this.add(extrasPanel);
    extrasPanel.add(languagePanel);
    languageCombo.setFont(new Font("",Font.PLAIN,11));
    this.add(perspectivePanel);
      this.add(productionPanel);
      this.add(effectsPanel);
      this.add(resetPanel);
      // Makes popup and window mutually exclusive; loadSettings always selects one of them.
      sheetTypeGroup.add(popupRadio);
      sheetTypeGroup.add(windowRadio);
   }

   /**
    * Copies the stored display values into the controls, then derives each dependent control's
    * enabled or visible state from them. Only bind calls it, so context is already set.
    */
   private void loadSettings() {
     updating = true;
      AppSettings settings = context.getAppSettings();
      modified = false;
      // When a stored value changes a radio's selection, its change listener runs
      // onClassicViewChanged or onPerspectiveViewChanged, which also set the dependent checkboxes'
      // enabled state.
      this.classicViewRadio.setSelected(settings.getDisplayBool("PerspectiveClassicView", false));
      perspectiveViewRadio.setSelected(settings.getDisplayBool("PerspectiveView", true));
      v4Box.setSelected(settings.getDisplayBool("PerspectiveV4", false));
      bridgesBox.setSelected(settings.getDisplayBool("PreviewBridges", true));
      // The v4 box is usable only with classic view, the same rule onClassicViewChanged applies.
      v4Box.setEnabled(classicViewRadio.isSelected());
      flashPaceBox.setSelected(settings.getDisplayBool("FlashPace", true));
      mideTorBox.setSelected(settings.getDisplayBool("MideTor", true));
      // Any stored type other than Popup, ignoring case, selects the window radio; for example,
      // both Window and an unknown word do.
      if (settings.getDisplayString("MideTorType", "Popup").equalsIgnoreCase("Popup")) {
         popupRadio.setSelected(true);
      }
      else {
         windowRadio.setSelected(true);
      }
      // Both delivery radios follow the MideTor checkbox, as onMideTorToggled does on later
      // clicks.
      popupRadio.setEnabled(mideTorBox.isSelected());
      windowRadio.setEnabled(mideTorBox.isSelected());
      // Sessions with the basic product flag get the production group hidden; saveSettings still
      // writes its values.
      productionPanel.setVisible(!context.getSessionState().hasProductFlag(LicenseChecker.productBasic));
      effectsBox.setSelected(settings.getDisplayBool("Effects", true));
      // On Mac Leopard the 3D view radio and its options are hidden, but their stored values are
      // still loaded below and written back by saveSettings.
      if (settings.isMacLeopard()) {
         perspectiveViewRadio.setVisible(false);
         hudBox.setVisible(false);
         shadowsBox.setVisible(false);
         multisamplingBox.setVisible(false);
      }
      shadowsBox.setSelected(settings.getDisplayBool("PerspectiveUseShadows", true));
      hudBox.setSelected(settings.getDisplayBool("PerspectiveHUD", true));
      // Any positive stored sample count checks the box: the default 2 does, 0 does not.
      // saveSettings writes back only 2 or 0, so a stored 4 becomes 2 once the panel saves.
      multisamplingBox.setSelected(settings.getDisplayInt("PerspectiveUseMultiSampling", 2)>0);
      fpsBox.setSelected(settings.getDisplayBool("ShowFPS", false));
      statsBox.setSelected(settings.getDisplayBool("ShowStats", false));
      // The enable checkbox mirrors whether either view is chosen. With both stored as false, it
      // starts unchecked and both radios stay disabled until the user checks it.
      boolean anyPerspective = this.classicViewRadio.isSelected() || this.perspectiveViewRadio.isSelected();
      this.enablePerspectiveBox.setSelected(anyPerspective);
      if (!anyPerspective) {
         this.perspectiveViewRadio.setEnabled(false);
         this.classicViewRadio.setEnabled(false);
      }
    languagePanel.setOpaque(false);
    languagePanel.setBorder(new EmptyBorder(8,8,8,8));
    languagePanel.setLayout(new BorderLayout());
    // The listener is attached before the items are added, so the addItem and setSelectedIndex
    // calls fire item events; updating is still true, so onLanguageChanged ignores them.
    languageCombo.addItemListener(new LanguageItemListener(this));
    languagePanel.add(languageCombo);
    // The order of these five items must stay in step with the index mapping below and in
    // saveSettings: 0 default, 1 en, 2 es, 3 ja, 4 zh.
    languageCombo.addItem(StringResources.getString("settings.PnlDisplay.39"));
    languageCombo.addItem(StringResources.getString("settings.PnlDisplay.40"));
    languageCombo.addItem(StringResources.getString("settings.PnlDisplay.41"));
    languageCombo.addItem(StringResources.getString("settings.PnlDisplay.42"));
    languageCombo.addItem(StringResources.getString("settings.PnlDisplay.43"));
    // A stored code that matches none of the five leaves the combo on the item it already shows,
    // and saveSettings would then store that item's code.
    String language = settings.getDisplayString("Language", "default");
    if (language.equalsIgnoreCase("default")) {
       languageCombo.setSelectedIndex(0);
    }
    if (language.equalsIgnoreCase("en")) {
       languageCombo.setSelectedIndex(1);
    }
    if (language.equalsIgnoreCase("es")) {
       languageCombo.setSelectedIndex(2);
    }
    if (language.equalsIgnoreCase("ja")) {
       languageCombo.setSelectedIndex(3);
    }
    if (language.equalsIgnoreCase("zh")) {
       languageCombo.setSelectedIndex(4);
    }
    // Cleared last, after every programmatic selection, so only user choices in the combo reach
    // onLanguageChanged.
    updating = false;
   }

   /**
    * Turning the checkbox on enables both radios, selects the 3D view rather than classic, and
    * shows notice 8 over the main frame. Turning it off clears the group so neither radio is
    * selected. saveSettings then stores both view keys as false, and the next loadSettings leaves
    * the checkbox unchecked.
    */
   void onEnableChanged(ActionEvent e) {
      boolean on = this.enablePerspectiveBox.isSelected();
      this.classicViewRadio.setEnabled(on);
      this.perspectiveViewRadio.setEnabled(on);
      if (on) {
          perspectiveViewRadio.setSelected(true);
          JOptionPane.showMessageDialog(context.getDisplayHelper().getFrame(), StringResources.getString("settings.PnlDisplay.8"));
      } else {
          perspectiveGroup.clearSelection();
      }
      modified = true;
   }
   
   /**
    * Reached through the change listener, so it also runs for selection changes made in code.
    */
   void onClassicViewChanged(ChangeEvent e) {
      modified = true;
      v4Box.setEnabled(classicViewRadio.isSelected());
   }
   
   /**
    * Enables the five 3D-only checkboxes exactly when the 3D view radio is selected, so clearing
    * the group in onEnableChanged disables all five.
    */
   void onPerspectiveViewChanged(ChangeEvent e) {
      modified = true;
      shadowsBox.setEnabled(perspectiveViewRadio.isSelected());
      hudBox.setEnabled(perspectiveViewRadio.isSelected());
      multisamplingBox.setEnabled(perspectiveViewRadio.isSelected());

      fpsBox.setEnabled(perspectiveViewRadio.isSelected());
      statsBox.setEnabled(perspectiveViewRadio.isSelected());
   }

   /**
    * Calls clearPanels on the stored settings and relays out the scene view. It leaves this
    * panel's controls and modified flag unchanged, and it needs bind to have set sceneView.
    */
   void resetToDefaults(ActionEvent e) {
      context.getAppSettings().clearPanels();
      sceneView.relayout(true);
   }
         
   /**
    * View style help appears only when the v4 box becomes checked, not when it is cleared.
    */
   final void onViewStyleAction(ActionEvent e) {
       modified = true;
       if (v4Box.isSelected()) {
         context.getHelpTracker().showHelp("PerspectiveViewStyle");
       }
   }

   final void onMideTorToggled(ActionEvent ae) {
      modified = true;
      popupRadio.setEnabled(mideTorBox.isSelected());
      windowRadio.setEnabled(mideTorBox.isSelected());
   }

   /**
    * Sets the context and view that the handlers use, replaces the orange background from
    * buildLayout, and loads the stored values; call it before the panel is shown or saved.
    */
   public void bind(MainView view, AppWindow context) {
     this.context = context;
     this.sceneView = view;
     this.setBackground(context.getDisplayHelper().getBackgroundColor());
     loadSettings();
   }

   /**
    * Writes every control's value, not only the changed ones, then flushes the preferences and
    * clears the flag so that a second call writes nothing until another edit.
    */
   public void saveSettings() {
      if (!modified) return;
      AppSettings settings = context.getAppSettings();
      settings.setDisplayBool("PerspectiveView", perspectiveViewRadio.isSelected());
      settings.setDisplayBool("PerspectiveClassicView", this.classicViewRadio.isSelected());
      settings.setDisplayBool("PerspectiveV4", v4Box.isSelected());
      settings.setDisplayBool("PerspectiveUseShadows", shadowsBox.isSelected());
      settings.setDisplayBool("PerspectiveHUD", hudBox.isSelected());
      // Multisampling is stored as a sample count; 0 turns it off
      int multi = 0;
      if (multisamplingBox.isSelected()) {
          multi = 2;
      }
      settings.setDisplayBool("ShowFPS", fpsBox.isSelected());
      settings.setDisplayBool("ShowStats", statsBox.isSelected());
      settings.setDisplayInt("PerspectiveUseMultiSampling", multi);
      settings.setDisplayBool("PreviewBridges", bridgesBox.isSelected());
      settings.setDisplayBool("FlashPace", flashPaceBox.isSelected());
      settings.setDisplayBool("MideTor", mideTorBox.isSelected());
      // Window is written whenever popup is not selected, including when neither radio is
      // selected.
      if (popupRadio.isSelected()) {
         settings.setDisplayString("MideTorType", "Popup");
      }
      else {
         settings.setDisplayString("MideTorType", "Window");
      }
      settings.setDisplayBool("Effects", effectsBox.isSelected());
      // Index 0 saves as "default". Index 1 saves as "en", which loadSettings maps back to
      // index 1.
      String lang = "default";
      // Any index outside 1 to 4, including -1 when nothing is selected, keeps the default code.
      if (languageCombo.getSelectedIndex()==1) {
         lang = "en";
      }
      if (languageCombo.getSelectedIndex()==2) {
         lang = "es";
      }
      if (languageCombo.getSelectedIndex()==3) {
         lang = "ja";
      }
      if (languageCombo.getSelectedIndex()==4) {
         lang = "zh";
      }
      settings.setDisplayString("Language", lang);
      
      settings.flushPrefs();
      modified = false;
   }

   /**
    * Builds the question from three concatenated strings, with string 67 as the title. Only a Yes
    * answer asks the update checker to restart; No or closing the dialog does nothing.
    */
   final void confirmRestart(ActionEvent e) {
       int result = JOptionPane.showConfirmDialog(this, StringResources.getString("settings.PnlDisplay.64") + 
               StringResources.getString("settings.PnlDisplay.65") +
               StringResources.getString("settings.PnlDisplay.66") ,
               StringResources.getString("settings.PnlDisplay.67"),
               JOptionPane.YES_NO_OPTION);
       if( result == JOptionPane.YES_OPTION ) {
           context.getUpdateChecker().restartApplication();
       }
   }
   final void openExtraOptions(ActionEvent e) {
      // The dialog receives the context and the render panel of the scene view's info view; only a
      // true result from showDialog marks the panel modified.
      HudSetupDialog dlg = new HudSetupDialog(context, sceneView.getInfoView().getRenderPanel());
      if (dlg.showDialog()) {
         modified = true;
      }
  }

  void onLanguageChanged(ItemEvent e) {
     if (updating) {
        return;
     }
     // A combo change fires DESELECTED for the old item and SELECTED for the new one; only the
     // second passes, so notice 8 shows once per user pick.
     if (e.getStateChange()!=ItemEvent.SELECTED) return;
     modified = true;
     JOptionPane.showMessageDialog(context.getDisplayHelper().getFrame(), StringResources.getString("settings.PnlDisplay.8"));
  }

}
