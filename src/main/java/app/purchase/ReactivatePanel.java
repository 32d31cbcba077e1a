/*
 * Builds a Swing panel where a user re-enters plug-in keys, which are checked and activated
 * through the session's AppSettings. The constructor that takes the catalog dialog reads the
 * session and parent frame from it, builds the layout, then shows the serial number beside each
 * key field. Three listener classes route the exit, reactivate and code-entry buttons back to
 * hideDialog, activateProducts and enterCode. A field key is tested as the serial number, a dash
 * and the typed text. A match activates the plug-in, flushes preferences and reports it, and a
 * finished pass fires a "Reactivation" property change.
 */
package app.purchase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

/**
 * Apart from the owning dialog, the session and the parent frame, every field is a widget, layout
 * or border created at construction.
 */
public class ReactivatePanel extends StatusPanel
{
   /**
    * Owning dialog. Only the one-argument constructor sets it, and hideDialog hides it.
    */
   private UpgradeCatalogDialog dialog;

   /**
    * Supplies the serial number, the display background colour and the AppSettings used to match
    * and activate keys.
    */
   private AppWindow session;

   /**
    * Parent for every message and input dialog this panel opens, taken from the owning dialog.
    */
   private Frame parentFrame;   

   private BorderLayout mainLayout = new BorderLayout();

   private JPanel centerPanel = new JPanel();

   private AlignedFlowLayout centerLayout = new AlignedFlowLayout();

   private JPanel westPanel = new JPanel();

   private ScaledLabel line1Label = new ScaledLabel();

   private AlignedFlowLayout westLayout = new AlignedFlowLayout();

   private ScaledLabel line2Label = new ScaledLabel();

   private ScaledLabel line3Label = new ScaledLabel();

   private ScaledLabel headingLabel = new ScaledLabel();

   private ScaledLabel centeredLabel = new ScaledLabel();

   private JPanel leftPanel = new JPanel();

   private BorderLayout leftLayout = new BorderLayout();

   private JPanel southPanel = new JPanel();

   private AntialiasedButton exitButton = new AntialiasedButton();

   private BorderLayout southLayout = new BorderLayout();

   private JPanel contentPanel = new JPanel();

   private AlignedFlowLayout contentLayout = new AlignedFlowLayout();

   /**
    * Key fields hold only the part of a key after the serial-number prefix; activateProducts adds
    * that prefix before matching.
    */
   private JTextField lentineKeyField = new JTextField();

   private JTextField traditionalKeyField = new JTextField();

   private JTextField floorKeyField = new JTextField();

   private AntialiasedButton reactivateButton = new AntialiasedButton();

   private JPanel lentineRow = new JPanel();

   private JPanel traditionalRow = new JPanel();

   private JPanel floorRow = new JPanel();

   /**
    * Status labels sit left of each key field. The one-argument constructor replaces their initial
    * text with the serial number and a dash, showing the prefix the key is matched with.
    */
   private ScaledLabel floorStatusLabel = new ScaledLabel();

   private ScaledLabel traditionalStatusLabel = new ScaledLabel();

   private ScaledLabel lentineStatusLabel = new ScaledLabel();

   private ScaledLabel headerLabel = new ScaledLabel();

   private ScaledLabel subtitleLabel = new ScaledLabel();

   private AntialiasedButton codeEntryButton = new AntialiasedButton();

   private JPanel bottomPanel = new JPanel();

   private BorderLayout bottomLayout = new BorderLayout();

   private ScaledLabel line4Label = new ScaledLabel();

   private JPanel drillRow = new JPanel();

   private ScaledLabel drillStatusLabel = new ScaledLabel();

   private JTextField drillKeyField = new JTextField();

   /**
    * Lowered bevel with white highlights and grey shadows, plus 5-pixel padding, framing the
    * button strip at the bottom.
    */
   private Border panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(117,117,117),new Color(168,168,168)), BorderFactory.createEmptyBorder(5,5,5,5));

   /**
    * Builds the layout only. dialog, session and parentFrame stay null, and the status labels keep
    * their initial text.
    */
   public ReactivatePanel()
   {
      try
      {
         // Any exception during layout is printed and swallowed, so the object is still created,
         // possibly only partly laid out.
         initLayout();
      }

      catch( Exception e )
      {
         e.printStackTrace();
      }
   }

   public ReactivatePanel( UpgradeCatalogDialog activationDialog )
   {

      try
      {
         // The dialog is stored first because the session and parent frame are both read from it.
         this.dialog = activationDialog;

         session = dialog.getSession();

         parentFrame = dialog.getParentFrame();

         // Layout must run before the status labels are set, because initLayout writes their
         // initial text and would overwrite the serial number.
         initLayout();

         floorStatusLabel.setText( session.getSessionState().getSerialNumber() + " -" );
         traditionalStatusLabel.setText( session.getSessionState().getSerialNumber() + " -" );
         lentineStatusLabel.setText( session.getSessionState().getSerialNumber() + " -" );
         drillStatusLabel.setText( session.getSessionState().getSerialNumber() + " -" );

         // Gives the button strip the session's display background, since this panel and the
         // content panel are left non-opaque.
         southPanel.setBackground( dialog.getSession().getDisplayHelper().getBackgroundColor() );
      }

      catch( Exception e )
      {
         // As in the no-argument constructor, failures are only printed. If one happens before
         // initLayout finishes, the panel may be missing children.
         e.printStackTrace();
      }
   }

   /**
    * Builds the widget tree. The bottom strip holds the exit and reactivate buttons. The centre
    * stacks a header, a subtitle, an area with instructions beside the four key rows, and a row
    * with the code-entry button. Each button gets its own listener that calls back into this
    * panel.
    */
   private void initLayout()
   {
      setLayout( mainLayout );
      centerPanel.setLayout( centerLayout );
      line1Label.setFont( new java.awt.Font( "Dialog", Font.PLAIN, 11 ) );
      line1Label.setPreferredSize( new java.awt.Dimension( 253, 30 ) );
      line1Label.setText( StringResources.getString("catalog.PluginReactivatePanel.1"));
      westPanel.setLayout( westLayout );
      line2Label.setFont( new java.awt.Font( "Dialog", Font.PLAIN, 11 ) );
      line2Label.setPreferredSize( new java.awt.Dimension( 253, 30 ) );
      line2Label.setText( StringResources.getString("catalog.PluginReactivatePanel.2"));
      line3Label.setFont( new java.awt.Font( "Dialog", Font.PLAIN, 11 ) );
      line3Label.setPreferredSize( new java.awt.Dimension( 253, 30 ) );
      line3Label.setText( StringResources.getString("catalog.PluginReactivatePanel.3"));
      headingLabel.setFont( new java.awt.Font( "Dialog", Font.BOLD, 11 ) );
      headingLabel.setText( StringResources.getString("catalog.PluginReactivatePanel.4"));
      centeredLabel.setFont( new java.awt.Font( "Dialog", Font.BOLD, 11 ) );
      centeredLabel.setHorizontalAlignment( SwingConstants.CENTER );
      centeredLabel.setText( StringResources.getString("catalog.PluginReactivatePanel.5"));
      leftPanel.setLayout( leftLayout );
      exitButton.setFont( new java.awt.Font( "Dialog", Font.PLAIN, 11 ) );
      exitButton.setPreferredSize( new java.awt.Dimension( 100, 23 ) );
      exitButton.setText( "Exit"  );
      exitButton.addActionListener(new CloseListener(this));
      southPanel.setLayout( southLayout );
      contentPanel.setLayout( contentLayout );
      // Centre alignment with 10-pixel vertical gaps spaces out the stacked header, subtitle, key
      // area and code-entry row.
      contentLayout.setAlignment( FlowLayout.CENTER );
      contentLayout.setVgap( 10 );
      
      leftPanel.setBorder( BorderFactory.createLoweredBevelBorder() );

      southPanel.setBorder( panelBorder );

      // A monospaced font gives every character the same width in the key fields and status
      // labels.
      lentineKeyField.setFont( new java.awt.Font( "Monospaced", Font.PLAIN, 12 ) );
      lentineKeyField.setPreferredSize( new java.awt.Dimension( 40, 20 ) );
      lentineKeyField.setText( "" );
      traditionalKeyField.setFont( new java.awt.Font( "Monospaced", Font.PLAIN, 12 ) );
      traditionalKeyField.setPreferredSize( new java.awt.Dimension( 40, 20 ) );
      traditionalKeyField.setText( "" );
      floorKeyField.setFont( new java.awt.Font( "Monospaced", Font.PLAIN, 12 ) );
      floorKeyField.setPreferredSize( new java.awt.Dimension( 40, 20 ) );
      floorKeyField.setText( "" );
      reactivateButton.setFont( new java.awt.Font( "Dialog", Font.BOLD, 11 ) );
      reactivateButton.setForeground( Color.red );
      reactivateButton.setText( StringResources.getString("catalog.PluginReactivatePanel.6"));
      reactivateButton.addActionListener(new ReactivateListener(this));
      floorStatusLabel.setFont(new java.awt.Font( "Monospaced", Font.PLAIN, 12 ));
      floorStatusLabel.setText("00000 -");
      traditionalStatusLabel.setFont(new java.awt.Font( "Monospaced", Font.PLAIN, 12 ));
      traditionalStatusLabel.setText("00000 -");
      lentineStatusLabel.setFont(new java.awt.Font( "Monospaced", Font.PLAIN, 12 ));
      lentineStatusLabel.setText("00000 -");
      headerLabel.setFont(new java.awt.Font( "Dialog", Font.BOLD, 14 ));
      headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
      headerLabel.setText(StringResources.getString("catalog.PluginReactivatePanel.7"));
      subtitleLabel.setFont(new java.awt.Font( "Dialog", Font.BOLD, 12 ));
      subtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
      subtitleLabel.setText(StringResources.getString("catalog.PluginReactivatePanel.8"));
      codeEntryButton.setText(StringResources.getString("catalog.PluginReactivatePanel.9"));
      codeEntryButton.addActionListener(new CodeEntryListener(this));
      bottomPanel.setLayout(bottomLayout);
      line4Label.setFont( new java.awt.Font( "Dialog", Font.PLAIN, 11 ) );
      line4Label.setPreferredSize(new java.awt.Dimension(10, 30));
      line4Label.setText(StringResources.getString("catalog.PluginReactivatePanel.10"));
      drillStatusLabel.setFont(new java.awt.Font( "Monospaced", Font.PLAIN, 12 ));
      drillStatusLabel.setText("00000 -");
      drillKeyField.setFont( new java.awt.Font( "Monospaced", Font.PLAIN, 12 ) );
      drillKeyField.setPreferredSize( new java.awt.Dimension( 40, 20 ) );
      // The panel, content panel and bottom row are not opaque, so what lies behind them shows
      // through; only the button strip gets an explicit background.
      setOpaque(false);
      contentPanel.setOpaque(false);
      bottomPanel.setOpaque(false);
      // Key rows go into centerPanel in the order floor, traditional, lentine, drill, which is the
      // same order activateProducts checks them in.
      drillRow.add(drillStatusLabel);
      drillRow.add(drillKeyField);      
      centerPanel.add(centeredLabel);
      centerPanel.add(floorRow);
      floorRow.add(floorStatusLabel);
      floorRow.add(floorKeyField);
      centerPanel.add(traditionalRow);
      traditionalRow.add(traditionalStatusLabel);
      traditionalRow.add(traditionalKeyField);
      centerPanel.add(lentineRow);
      lentineRow.add(lentineStatusLabel);
      lentineRow.add(lentineKeyField);      
      centerPanel.add(drillRow);
      // Instruction labels go in the west of leftPanel and the key rows in its centre.
      leftPanel.add(westPanel, BorderLayout.WEST);
      westPanel.add(headingLabel);
      westPanel.add(line1Label);
      westPanel.add(line2Label);
      westPanel.add(line3Label);
      westPanel.add(line4Label);
      leftPanel.add(centerPanel, BorderLayout.CENTER);
      contentPanel.add(headerLabel);
      contentPanel.add(subtitleLabel);
      contentPanel.add(leftPanel);
      contentPanel.add(bottomPanel);
      // The button strip goes to the south of this panel and everything else to the centre.
      add( southPanel, BorderLayout.SOUTH );
      add(contentPanel, BorderLayout.CENTER);
      southPanel.add( exitButton, BorderLayout.WEST );
      southPanel.add( reactivateButton, BorderLayout.EAST );
      bottomPanel.add(codeEntryButton,BorderLayout.WEST);
   }

   /**
    * Hides the owning dialog with setVisible(false), which does not dispose it.
    */
   void hideDialog( ActionEvent e )
   {
      
      dialog.setVisible( false );
   }

   /**
    * Checks the four key fields in row order and skips any field that is empty. A match activates
    * the plug-in, flushes preferences and shows a success message. A mismatch shows an error and
    * ends the program, so later fields are never checked. If every filled field matches, or none
    * is filled, a completed property change is fired.
    */
   void activateProducts( ActionEvent e )
   {
      String keyPrefix;

      AppSettings projFiles = session.getAppSettings();

      // Example: serial 12345 with ABCD typed in a field gives the key 12345-ABCD.
      keyPrefix = String.valueOf( session.getSessionState().getSerialNumber() ) + '-';

      if( floorKeyField.getText().length() > 0 )
      {

         // The key is matched under a longer name than the one passed to activatePlugIn and shown
         // in the message.
         if( projFiles.isPlugInKeyMatch( "3D Floor Cover Plug-In", keyPrefix + floorKeyField.getText() ) )
         {

            projFiles.activatePlugIn( "Floor Covers" );

            // flushPrefs for this field runs before any later field can reach System.exit.
            projFiles.flushPrefs();

            JOptionPane.showMessageDialog( parentFrame, "Floor Covers" + StringResources.getString("catalog.PluginReactivatePanel.11"), StringResources.getString("catalog.PluginReactivatePanel.12"), JOptionPane.INFORMATION_MESSAGE );
         }
      
         else
         {

            JOptionPane.showMessageDialog( parentFrame, StringResources.getString("catalog.PluginReactivatePanel.13") + "Floor Covers" + StringResources.getString("catalog.PluginReactivatePanel.14"), StringResources.getString("catalog.PluginReactivatePanel.12"), JOptionPane.INFORMATION_MESSAGE );

            // Exiting stops the JVM at once. No property change is fired and the remaining fields
            // are not checked.
            System.exit( 0 );
         }
      }

      // Same match, activate, flush and report pattern, for the traditional key field.
      if( traditionalKeyField.getText().length() > 0 )
      {

         if( projFiles.isPlugInKeyMatch( "Traditional Tool Set", keyPrefix + traditionalKeyField.getText() ) )
         {
        
            projFiles.activatePlugIn( "Traditional Tool Set" );

            projFiles.flushPrefs();

            JOptionPane.showMessageDialog( parentFrame, "Traditional Tool Set" + StringResources.getString("catalog.PluginReactivatePanel.11"), StringResources.getString("catalog.PluginReactivatePanel.12"), JOptionPane.INFORMATION_MESSAGE );
         }
         
         else
         {

            JOptionPane.showMessageDialog( parentFrame, StringResources.getString("catalog.PluginReactivatePanel.13")+ "Traditional Tool Set" + StringResources.getString("catalog.PluginReactivatePanel.14"), StringResources.getString("catalog.PluginReactivatePanel.12"), JOptionPane.INFORMATION_MESSAGE);

            System.exit( 0 );
         }
      }

      // Same pattern for the lentine key field, which is checked and activated under one identical
      // name.
      if( lentineKeyField.getText().length() > 0 )
      {

         if( projFiles.isPlugInKeyMatch( "Lentine Spiral Drawing Tool", keyPrefix + lentineKeyField.getText() ) )
         {

            projFiles.activatePlugIn( "Lentine Spiral Drawing Tool" );

            projFiles.flushPrefs();

            JOptionPane.showMessageDialog( parentFrame, "Lentine Spiral Drawing Tool" + StringResources.getString("catalog.PluginReactivatePanel.11"), StringResources.getString("catalog.PluginReactivatePanel.12"), JOptionPane.INFORMATION_MESSAGE );
         }
        
         else
         {

            JOptionPane.showMessageDialog( parentFrame,StringResources.getString("catalog.PluginReactivatePanel.13") + "Lentine Spiral Drawing Tool" + StringResources.getString("catalog.PluginReactivatePanel.14"), StringResources.getString("catalog.PluginReactivatePanel.12"), JOptionPane.INFORMATION_MESSAGE ); 

            System.exit( 0 );
         }
      }
       // Last field. Getting past it means every non-empty field matched.
       if( drillKeyField.getText().length() > 0 )
      {

         if( projFiles.isPlugInKeyMatch( "Personalized Drill Books", keyPrefix + drillKeyField.getText() ) )
         {
        
            projFiles.activatePlugIn( "Personalized Drill Books");

            projFiles.flushPrefs();

            JOptionPane.showMessageDialog( parentFrame, "Personalized Drill Books" + StringResources.getString("catalog.PluginReactivatePanel.11"), StringResources.getString("catalog.PluginReactivatePanel.12"), JOptionPane.INFORMATION_MESSAGE );
         }
         
         else
         {

            JOptionPane.showMessageDialog( parentFrame, StringResources.getString("catalog.PluginReactivatePanel.13")+ "Personalized Drill Books" + StringResources.getString("catalog.PluginReactivatePanel.14"), StringResources.getString("catalog.PluginReactivatePanel.12"), JOptionPane.INFORMATION_MESSAGE);

        System.exit( 0 );
         }
      }

      // The old value "" differs from "completed", so the change reaches listeners. It fires even
      // when no field had text.
      firePropertyChange( "Reactivation", "", "completed" );
   }

   /**
    * Prompts for one name=key entry. The text before the first equals sign is the plug-in name and
    * the text after it is the key, with no serial prefix added.
    */
   final void enterCode(ActionEvent e)
   {
      String pluginKey;
      String pluginName;
      String tempStr = JOptionPane.showInputDialog( parentFrame, StringResources.getString("catalog.PluginReactivatePanel.15"));
      String pluginKeySet[];

      // Cancel returns null, and an empty entry is ignored. Both return without any message or
      // property change.
      if ( tempStr == null ) return;
      if ( tempStr.length() == 0 ) return;

      // Example: "Tools=AB-12" gives name Tools and key AB-12. "Tools=AB=12" gives key AB, since
      // parts after the second equals sign are ignored. "Tools=" yields one part because split
      // drops trailing empty strings.
      pluginKeySet = tempStr.split("=");
      
      if ( pluginKeySet == null ) return;

      // Entries with no equals sign, or nothing after it, get the format message and no property
      // change.
      if ( pluginKeySet.length < 2 )
      {
         JOptionPane.showMessageDialog( parentFrame, StringResources.getString("catalog.PluginReactivatePanel.16"), StringResources.getString("catalog.PluginReactivatePanel.12"), JOptionPane.INFORMATION_MESSAGE );
         return;
      }

      // The name is used as typed, including any spaces, both for matching and for activation.
      pluginName = pluginKeySet[0];
      pluginKey = pluginKeySet[1];

      AppSettings projFiles = session.getAppSettings();
      if (projFiles.isPlugInKeyMatch( pluginName, pluginKey ))
      {
         
         // After a successful match, this one name typed in any letter case is rewritten to a
         // fixed spelling before activation and the message.
         if (pluginName.equalsIgnoreCase("EASports"))
            pluginName = "EASports";
         
         // Activate Plugin
         projFiles.activatePlugIn( pluginName );
         
         // Preferences are flushed before the modal message dialog blocks this thread.
         projFiles.flushPrefs();
         
         JOptionPane.showMessageDialog( parentFrame, pluginName + StringResources.getString("catalog.PluginReactivatePanel.17"), StringResources.getString("catalog.PluginReactivatePanel.12"), JOptionPane.INFORMATION_MESSAGE );
         // On a match the result is reported as completed, so listeners learn the outcome.
         firePropertyChange( "Reactivation", "", "completed" );
      }
      else
      {
         // A mismatch here does not end the program. It shows a message and fires a failed
         // property change instead.
         JOptionPane.showMessageDialog( parentFrame, pluginName + StringResources.getString("catalog.PluginReactivatePanel.17"), StringResources.getString("catalog.PluginReactivatePanel.12"), JOptionPane.INFORMATION_MESSAGE );         
         firePropertyChange( "Reactivation", "", "failed" );
      }
   }
}
