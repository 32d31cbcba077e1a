/*
 * Wizard step where the user names a new production: the name is checked against allowed
 * characters and against the .prod files already in the project directory, then handed to
 * wizardProject.openScript. init must run first, since it supplies the frame used for dialogs and
 * the AppWindow whose paths enableButtons and onCreate read. enableButtons reloads the existing
 * productions on each entry and decides between Create and Next. onNameTyped disables Next on each
 * edit, and onCreate re-enables it after a successful create, so Create's enabled flag doubles as
 * the record of whether the current text is still uncreated.
 */
package app.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastListFile;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.FileUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import py3d.MainView;

public class ProductionTitlePanel extends WizardPanel
{
 /**
  * Existing productions, rebuilt by loadProductions; null until enableButtons first runs, and
  * findProduction relies on that having happened.
  */
 private CastListFile[]  productions;
 private Frame  owner;
 private AppWindow  context3;
 private final BorderLayout  rootLayout = new BorderLayout();
 private final JPanel  centerPanel = new JPanel();
 private final AlignedFlowLayout  centerLayout = new AlignedFlowLayout();
 private final Border  panelBorder = BorderFactory.createEmptyBorder(0,20,0,20);
 private final JPanel  inputPanel = new JPanel();
 private final JTextField  nameField = new JTextField();
 private final ScaledLabel  nameLabel = new ScaledLabel();
 private final AntialiasedButton  createButton = new AntialiasedButton();
 private final ColumnLayout  inputLayout = new ColumnLayout();
 private final PaddedTextArea  infoArea = new PaddedTextArea();
 private final ScaledLabel  titleLabel = new ScaledLabel();

 public ProductionTitlePanel() { try { buildUi(); } catch(Exception e) { e.printStackTrace(); }}

 public ProductionTitlePanel( MainView context, AppWindow frame, 
                               AntialiasedButton backBtn, AntialiasedButton nextBtn, WizardProject project )
  {
   super(context,frame,backBtn,nextBtn,project);
   try { buildUi(); } catch(Exception e) { e.printStackTrace(); }
  }

 private void buildUi()
  {
   infoArea.setBorder(null);
   this.setLayout(rootLayout);
   this.centerPanel.setLayout(centerLayout);
   this.centerLayout.setAlignment(FlowLayout.CENTER);
   this.centerLayout.setVgap(20);
   this.setBorder(panelBorder);
   this.nameField.setFont(new Font("Monospaced", Font.BOLD, 12));
   // Height capped at Integer.MAX_VALUE, so only the 200-pixel width is really limited.
   this.nameField.setMaximumSize(new Dimension(200,2147483647));
   this.nameField.setMinimumSize(new Dimension(200,22));
   this.nameField.setPreferredSize(new Dimension(200,22));
   this.nameField.addKeyListener(new KeyReleaseForwarder(this));
   this.nameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
   this.nameLabel.setText(StringResources.getString("productionWizard.PanelTitle.2"));
   this.createButton.setFont(new Font("Dialog", Font.PLAIN, 11));
   this.createButton.setMaximumSize(new Dimension(80,23));
   this.createButton.setMinimumSize(new Dimension(80,23));
   this.createButton.setPreferredSize(new Dimension(80,23));
   this.createButton.setText(StringResources.getString("productionWizard.PanelTitle.4"));
   this.createButton.addActionListener(new ActionForwarder(this));
   this.inputPanel.setLayout(inputLayout);
   this.infoArea.setFont(new Font("Dialog", Font.BOLD, 12));
   this.infoArea.setOpaque(false);
   this.infoArea.setEditable(false);
   this.infoArea.setLineWrap(true);
   this.infoArea.setWrapStyleWord(true);
   this.infoArea.setText(StringResources.getString("productionWizard.PanelTitle.6") + StringResources.getString("productionWizard.PanelTitle.7"));
   this.titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
   this.titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
   this.titleLabel.setText(StringResources.getString("productionWizard.PanelTitle.9"));
   this.centerPanel.setOpaque(false);
   this.inputPanel.setOpaque(false);
   this.add(centerPanel,BorderLayout.CENTER);
    this.centerPanel.add(infoArea,null);
    this.centerPanel.add(inputPanel,null);
    this.centerPanel.add(titleLabel,null);
   this.inputPanel.add(nameLabel,null);
    this.inputPanel.add(nameField,null);
    this.inputPanel.add(createButton,null);
  }

 private void loadProductions()
  {
   Vector  dirFiles = new Vector();
   String[]  fileNames = FileUtils.listFiles(context3.getAppPaths().getProjectDir(),".prod");
   for(int i=0;i<fileNames.length;i++)
    dirFiles.add(new CastListFile(context3.getAppPaths().getProjectDir()+fileNames[i],
                                   context3.getAppPaths().getFactorySettingsFile()));
   productions = new CastListFile[dirFiles.size()];
   dirFiles.copyInto(productions);
  }

 /**
  * Returns true only for a name that, after trimming, is non-empty, uses only ASCII digits,
  * letters, dots and spaces, and matches no loaded production; both rejection cases also show a
  * message dialog.
  */
 private boolean validateName( String name )
  {
   name = name.trim();
   if (name.length() == 0) return(false);
   // only digits, letters, dots and spaces are accepted
   boolean  allValid = true;
   // Ends up holding the first bad character because the loop stops there; for "Show 1!" it ends
   // on '!', which the dialog then quotes.
   char  invalid = ' ';
   for(int i=0;i<name.length() && allValid == true;i++)
    {
     invalid = name.charAt(i);
     allValid = (invalid >= '0' && invalid <= '9') || 
                (invalid >= 'A' && invalid <= 'Z') ||
                (invalid >= 'a' && invalid <= 'z') ||
                (invalid == '.') ||
                (invalid == ' ');
    }
   if (allValid == false)
    {
     JOptionPane.showMessageDialog(owner,
                                   StringResources.getString("productionWizard.PanelTitle.10") + invalid + StringResources.getString("productionWizard.PanelTitle.11"));
     return(false); 
    }
   // Checks the trimmed name, and the match ignores case, so "Gala" collides with a production
   // whose name reads "gala".
   if (findProduction(name) != null) 
    {
     JOptionPane.showMessageDialog(owner,
                                   StringResources.getString("productionWizard.PanelTitle.12") + name + StringResources.getString("productionWizard.PanelTitle.13"));
     return(false); 
    }
   return(true);
  }

 private CastListFile findProduction( String name )
  {
   for(int i=0;i<productions.length;i++)
    if (productions[i].getName().equalsIgnoreCase(name))
     return(productions[i]);
   return(null);
  }

 /**
  * Next and the title label always move together; callers handle Create separately.
  */
 private void setControlsEnabled( boolean state )
  {
   titleLabel.setEnabled(state);
   nextButton.setEnabled(state);
  }

 void onNameTyped( KeyEvent e )
  {
   // Any text, even only spaces, enables Create; validateName rejects blank names later.
   createButton.setEnabled(nameField.getText().length() > 0);
   // Each edit locks Next until the new text is created.
   setControlsEnabled(false);
  }

 void onCreate( ActionEvent e )
  {
   // A rejected name leaves every button as it was, so the user can edit the name and retry.
   if (validateName(nameField.getText()) == false) return;
   wizardProject.openScript(context3.getAppPaths().getProjectDir(),nameField.getText());
   setControlsEnabled(true);
   // A disabled Create marks the text as created, and enableButtons reads that flag on the next
   // visit.
   createButton.setEnabled(false);
  }
	
 void init( Frame main, AppWindow frame, int options )
  {
   owner = main;
   context3 = frame; 
   // The explanatory text shows only when options is 1.
   infoArea.setVisible(options == 1);
  }

 void enableButtons( int stepId )
  {
   // Reloaded on every entry, so productions created on earlier visits count as duplicates.
   loadProductions();
   // Create stays enabled for text typed since the last create, and off once the text is created.
   boolean typed = createButton.isEnabled();
   backButton.setEnabled(true);
   setControlsEnabled(false);
   createButton.setEnabled(false);
   // Leftover text from an earlier visit lets the user go on only if it was created; text typed
   // since must be created first.
   if (nameField.getText().length() > 0) {
     if (typed) createButton.setEnabled(true); else nextButton.setEnabled(true);
   }
   // Focus goes to the name field only when the project reports that it is prepared.
   if (wizardProject.isPrepared())
    nameField.requestFocus();
  }

 /**
  * Nothing to write back here, because the name is applied in onCreate.
  */
 void refresh() {}
}
