/*
 * Wizard step holding the production's simulation options: printing and leaderboard checkboxes
 * plus a three-way step-off choice, all kept in the "Wizard" section of the project's script.
 * enableButtons copies the stored values into the controls, with defaults of true, true and
 * "ignore", and refresh writes the controls back, so the two form a load/save pair around the
 * user's edits. The full constructor also loads the logo and hides the step-off panel and its
 * trailing note, while the no-argument constructor only builds the layout.
 */
package app.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastListFile;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import py3d.MainView;

public class SimOptionsPanel extends WizardPanel
{
 private AlignedFlowLayout  layout = new AlignedFlowLayout();
 private AntialiasedCheckBox  printingCheck = new AntialiasedCheckBox();
 /**
  * Gives the whole step 20-pixel margins on the left and right.
  */
 private Border  emptyBorder = BorderFactory.createEmptyBorder(0,20,0,20);
 private PaddedTextArea  leaderBoardNote = new PaddedTextArea();
 private PaddedTextArea  headerText = new PaddedTextArea();
 private ScaledLabel  logoLabel = new ScaledLabel();
 private JPanel  logoPanel = new JPanel();
 private BorderLayout  logoLayout = new BorderLayout();
 private JPanel  headerPanel = new JPanel();
 private AlignedFlowLayout  headerLayout = new AlignedFlowLayout();
 private AntialiasedCheckBox  leaderBoardCheck = new AntialiasedCheckBox();
 private PaddedTextArea  stepNote = new PaddedTextArea();
 private JPanel  stepPanel = new JPanel();
 private ScaledLabel  stepLabel = new ScaledLabel();
 private AntialiasedRadioButton  leftRadio = new AntialiasedRadioButton();
 private AntialiasedRadioButton  rightRadio = new AntialiasedRadioButton();
 private AntialiasedRadioButton  ignoreRadio = new AntialiasedRadioButton();
 private ColumnLayout  stepLayout = new ColumnLayout();
 private PaddedTextArea  hiddenNote = new PaddedTextArea();
 /**
  * Keeps at most one of the three step-off radios selected.
  */
 private ButtonGroup  stepGroup = new ButtonGroup();

 public SimOptionsPanel() { try { buildUi(); } catch(Exception e) { e.printStackTrace(); }}

 public SimOptionsPanel( MainView context, AppWindow frame,
                          AntialiasedButton backBtn, AntialiasedButton nextBtn, WizardProject project )
  {
   super(context,frame,backBtn,nextBtn,project);
   // If buildUi throws, the logo and the hiding below are skipped and only the stack trace is
   // printed.
   try 
   { 
    buildUi();
    // The logo comes from the application's resource path, so only this constructor shows it.
    logoLabel.setIcon(new ImageIcon(frame.getAppPaths().getResourcePath("logo.3d.ppt.100x64.png")));
    // The step-off choice and its extra note stay hidden, though refresh still saves whichever
    // radio is selected.
    stepPanel.setVisible(false);
    hiddenNote.setVisible(false);
   } 
   catch(Exception e) { e.printStackTrace(); }
  }

 /**
  * Sets fonts, texts and layouts, then assembles the component tree; resource strings are resolved
  * once here, not on each visit.
  */
 private void buildUi()
  {
   stepNote.setBorder(null);
   leaderBoardNote.setBorder(null);
   headerText.setBorder(null);
   this.layout.setAlignment(FlowLayout.CENTER);
   this.printingCheck.setFont(new Font("Dialog", Font.BOLD, 11));
   this.printingCheck.setOpaque(false);
   this.printingCheck.setFocusPainted(false);
   this.setLayout(layout);
   this.printingCheck.setText(StringResources.getString("productionWizard.PanelSimOpts.2"));
   this.setBorder(emptyBorder);
   this.leaderBoardNote.setFont(new Font("Dialog", Font.PLAIN, 11));
   this.leaderBoardNote.setOpaque(false);
   this.leaderBoardNote.setEditable(false);
   this.leaderBoardNote.setMargin(new Insets(0,30,0,0));
   this.leaderBoardNote.setText(StringResources.getString("productionWizard.PanelSimOpts.4") + StringResources.getString("productionWizard.PanelSimOpts.5") + StringResources.getString("productionWizard.PanelSimOpts.6") + StringResources.getString("productionWizard.PanelSimOpts.7"));
   this.leaderBoardNote.setLineWrap(true);
   this.leaderBoardNote.setWrapStyleWord(true);
   // The header font family is itself a resource string, not a fixed name.
   this.headerText.setFont(new Font(StringResources.getString("productionWizard.PanelSimOpts.8"), Font.BOLD, 12));
   this.headerText.setOpaque(false);
   this.headerText.setEditable(false);
   this.headerText.setMargin(new Insets(5,5,5,5));
   // A fixed title sits between two resource strings.
   this.headerText.setText(StringResources.getString("productionWizard.PanelSimOpts.9") + "3D Performer's Practice Tools" + StringResources.getString("productionWizard.PanelSimOpts.10"));
   this.headerText.setLineWrap(true);
   this.headerText.setWrapStyleWord(true);
   this.logoLabel.setBorder(BorderFactory.createLoweredBevelBorder());
   this.logoLabel.setText("");
   this.logoPanel.setLayout(logoLayout);
   this.headerPanel.setLayout(headerLayout);
   this.headerLayout.setAlignment(FlowLayout.CENTER);
   this.leaderBoardCheck.setFont(new Font("Dialog", Font.BOLD, 11));
   this.leaderBoardCheck.setOpaque(false);
   this.leaderBoardCheck.setFocusPainted(false);
   this.leaderBoardCheck.setText(StringResources.getString("productionWizard.PanelSimOpts.13"));
   this.stepNote.setFont(new Font("Dialog", Font.PLAIN, 11));
   this.stepNote.setOpaque(false);
   this.stepNote.setEditable(false);
   this.stepNote.setMargin(new Insets(0,30,0,0));
   this.stepNote.setText(StringResources.getString("productionWizard.PanelSimOpts.15") + StringResources.getString("productionWizard.PanelSimOpts.16"));
   this.stepNote.setLineWrap(true);
   this.stepNote.setWrapStyleWord(true);
   this.stepLabel.setFont(new Font("Dialog", Font.BOLD, 11));
   this.stepLabel.setText(StringResources.getString("productionWizard.PanelSimOpts.18"));
   // Left and right are disabled here and never re-enabled in this class, so only ignore is
   // clickable.
   this.leftRadio.setEnabled(false);
   this.leftRadio.setFont(new Font("Dialog", Font.BOLD, 11));
   this.leftRadio.setOpaque(false);
   // The action commands equal the stored StepOffs values, though refresh checks isSelected rather
   // than the commands.
   this.leftRadio.setActionCommand("left");
   this.leftRadio.setFocusPainted(false);
   this.leftRadio.setText(StringResources.getString("productionWizard.PanelSimOpts.21"));
   this.rightRadio.setEnabled(false);
   this.rightRadio.setFont(new Font("Dialog", Font.BOLD, 11));
   this.rightRadio.setOpaque(false);
   this.rightRadio.setActionCommand("right");
   this.rightRadio.setFocusPainted(false);
   this.rightRadio.setText(StringResources.getString("productionWizard.PanelSimOpts.24"));
   this.ignoreRadio.setFont(new Font("Dialog", Font.BOLD, 11));
   this.ignoreRadio.setOpaque(false);
   this.ignoreRadio.setActionCommand("ignore");
   this.ignoreRadio.setFocusPainted(false);
   this.ignoreRadio.setText(StringResources.getString("productionWizard.PanelSimOpts.27"));
   this.stepPanel.setLayout(stepLayout);
   this.hiddenNote.setFont(new Font("Dialog", Font.PLAIN, 11));
   this.hiddenNote.setOpaque(false);
   this.hiddenNote.setEditable(false);
   this.hiddenNote.setMargin(new Insets(0,30,0,0));
   this.hiddenNote.setText(StringResources.getString("productionWizard.PanelSimOpts.29"));
   this.hiddenNote.setLineWrap(true);
   this.hiddenNote.setWrapStyleWord(true);
   this.logoPanel.setOpaque(false);
   this.stepPanel.setOpaque(false);
   this.headerPanel.setOpaque(false);
   // Adding order sets the display order; headerPanel is not added here but nested inside
   // logoPanel.
   this.add(logoPanel,null);
    this.add(printingCheck,null);
    this.add(leaderBoardNote,null);
    this.add(leaderBoardCheck,null);
    this.add(stepNote,null);
    this.add(stepPanel,null);
    this.add(hiddenNote,null);
   this.stepPanel.add(stepLabel,null);
    this.stepPanel.add(ignoreRadio,null);
    this.stepPanel.add(leftRadio,null);
    this.stepPanel.add(rightRadio,null);
   // The logo sits at the west edge, with the header text filling the center.
   this.logoPanel.add(logoLabel,BorderLayout.WEST);
   this.headerPanel.add(headerText,null);
   this.logoPanel.add(headerPanel,BorderLayout.CENTER);
   this.stepGroup.add(ignoreRadio);
   this.stepGroup.add(leftRadio);
   this.stepGroup.add(rightRadio);
  }

 /**
  * Enables both navigation buttons unconditionally, then fills the controls from the script
  * wizardProject holds, such as the one ProductionTitlePanel.onCreate opens.
  */
 void enableButtons(int stepId)
  {
   backButton.setEnabled(true);
   nextButton.setEnabled(true);
   CastListFile currentProject = wizardProject.getScript();
   // Missing keys fall back to true for both checkboxes.
   printingCheck.setSelected(currentProject.getBoolean("Wizard","Printing",true));
   leaderBoardCheck.setSelected(currentProject.getBoolean("Wizard","LeaderBoard",true));
   // Each test rereads StepOffs and ignores case, so "Left" selects leftRadio; a value matching
   // none of the three leaves the group's earlier selection unchanged, or leaves nothing selected
   // on first load.
   if (currentProject.getString("Wizard","StepOffs","ignore").equalsIgnoreCase("left"))
    leftRadio.setSelected(true);
   if (currentProject.getString("Wizard","StepOffs","ignore").equalsIgnoreCase("right"))
    rightRadio.setSelected(true);
   if (currentProject.getString("Wizard","StepOffs","ignore").equalsIgnoreCase("ignore"))
    ignoreRadio.setSelected(true);
  }

 /**
  * Saves the controls into the script; called before enableButtons, it would store false for both
  * checkboxes, their unselected initial state.
  */
 void refresh()
  {
   CastListFile currentProject = wizardProject.getScript();
   currentProject.setBoolean("Wizard","Printing",printingCheck.isSelected());
   currentProject.setBoolean("Wizard","LeaderBoard",leaderBoardCheck.isSelected());
   // The group allows at most one selection, so at most one write happens here; with none
   // selected, StepOffs keeps its stored value.
   if (leftRadio.isSelected())
    currentProject.setString("Wizard","StepOffs","left");
   if (rightRadio.isSelected())
    currentProject.setString("Wizard","StepOffs","right");
   if (ignoreRadio.isSelected())
    currentProject.setString("Wizard","StepOffs","ignore");
  }
}
