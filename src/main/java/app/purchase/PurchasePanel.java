/*
 * Builds a Swing order form where the user picks at most one of four editions and any of six
 * accessory rows, each shown with a price label, a total label and an information button. The
 * panel computes no prices itself: onComponentShown hands every control and label to the
 * ActivationManager with bindProduct, keyed by product code, and the model fills in prices and
 * totals on each refreshPrices call. Choosing an edition turns the four plug-in codes on or off
 * and selected or cleared in that model. The re-calculate button opens a code entry dialog; a
 * confirmed key first adds update offers for its earlier version and edition, then is activated in
 * the model. Methods that touch owner or model need the one-argument constructor, because only
 * that constructor sets those two fields.
 */
package app.purchase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.AntialiasedRadioButton;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * Extends StatusPanel, which supplies the inherited statusLabel placed in the bottom bar and
 * declares the refresh, setErrorText and setColor hooks overridden at the end of this class.
 */
public class PurchasePanel
  extends StatusPanel
{
  /**
   * Parent dialog; it supplies the purchase state, the session's display colors, the parent frame
   * for dialogs, and is hidden on exit.
   */
  private UpgradeCatalogDialog owner;
  /**
   * Purchase state taken from owner when this panel is built; every price, selection and enabled
   * flag on the form is read from and written to it.
   */
  private ActivationManager model;
  private BorderLayout mainLayout = new BorderLayout();
  private JPanel pricePanel = new JPanel();
  private AlignedFlowLayout pricePanelLayout = new AlignedFlowLayout();
  private JPanel productPanel = new JPanel();
  private AlignedFlowLayout productPanelLayout = new AlignedFlowLayout();
  private AntialiasedRadioButton basicEditionButton = new AntialiasedRadioButton();
  private AntialiasedRadioButton interactiveEditionButton = new AntialiasedRadioButton();
  private AntialiasedRadioButton professionalEditionButton = new AntialiasedRadioButton();
  private ScaledLabel editionsHeader = new ScaledLabel();
  private ScaledLabel priceHeader = new ScaledLabel();
  private ScaledLabel basicPrice = new ScaledLabel();
  private ScaledLabel interactivePrice = new ScaledLabel();
  private ScaledLabel professionalPrice = new ScaledLabel();
  private JPanel eastPanel = new JPanel();
  private ScaledLabel totalHeader = new ScaledLabel();
  private JPanel contentPanel = new JPanel();
  private BorderLayout contentLayout = new BorderLayout();
  private JPanel buttonPanel = new JPanel();
  private BorderLayout buttonPanelLayout = new BorderLayout();
  private JPanel centerPanel = new JPanel();
  private ScaledLabel disabledNotice = new ScaledLabel();
  private JPanel disabledPanel = new JPanel();
  private ScaledLabel alternateOptionsNotice = new ScaledLabel();
  private AlignedFlowLayout disabledLayout = new AlignedFlowLayout();
  private ScaledLabel instructionLabel = new ScaledLabel();
  private JPanel bannerPanel = new JPanel();
  private JPanel totalsPanel = new JPanel();
  private JPanel sidebarPanel = new JPanel();
  private GridLayout eastLayout = new GridLayout();
  private AlignedFlowLayout sidebarLayout = new AlignedFlowLayout();
  private AlignedFlowLayout totalsLayout = new AlignedFlowLayout();
  private ScaledLabel sidebarLabel = new ScaledLabel();
  private AntialiasedButton professionalInfoButton = new AntialiasedButton();
  private AntialiasedButton interactiveInfoButton = new AntialiasedButton();
  private AntialiasedButton basicInfoButton = new AntialiasedButton();
  private AntialiasedButton floorCoversInfoButton = new AntialiasedButton();
  private AntialiasedButton traditionalToolsInfoButton = new AntialiasedButton();
  private AntialiasedButton drillBookInfoButton = new AntialiasedButton();
  private AntialiasedButton spiralToolInfoButton = new AntialiasedButton();
  private AntialiasedButton performerToolsInfoButton = new AntialiasedButton();
  private AntialiasedButton marchPadInfoButton = new AntialiasedButton();
  private ScaledLabel accessoriesHeader = new ScaledLabel();
  private AntialiasedCheckBox floorCoversCheckBox = new AntialiasedCheckBox();
  private AntialiasedCheckBox traditionalToolsCheckBox = new AntialiasedCheckBox();
  private AntialiasedCheckBox spiralToolCheckBox = new AntialiasedCheckBox();
  private AntialiasedCheckBox drillBookCheckBox = new AntialiasedCheckBox();
  private AntialiasedCheckBox marchPadCheckBox = new AntialiasedCheckBox();
  private AntialiasedCheckBox performerToolsCheckBox = new AntialiasedCheckBox();
  private JPanel amountsPanel = new JPanel();
  private GridLayout amountsLayout = new GridLayout();
  private ScaledLabel priceSpacer = new ScaledLabel();
  private ScaledLabel floorCoversPrice = new ScaledLabel();
  private ScaledLabel traditionalToolsPrice = new ScaledLabel();
  private ScaledLabel spiralToolPrice = new ScaledLabel();
  private ScaledLabel drillBookPrice = new ScaledLabel();
  private ScaledLabel marchPadPrice = new ScaledLabel();
  private ScaledLabel performerToolsPrice = new ScaledLabel();
  private ScaledLabel basicTotal = new ScaledLabel();
  private ScaledLabel interactiveTotal = new ScaledLabel();
  private ScaledLabel professionalTotal = new ScaledLabel();
  private ScaledLabel floorCoversTotal = new ScaledLabel();
  private ScaledLabel traditionalToolsTotal = new ScaledLabel();
  private ScaledLabel spiralToolTotal = new ScaledLabel();
  private ScaledLabel drillBookTotal = new ScaledLabel();
  private ScaledLabel marchPadTotal = new ScaledLabel();
  private ScaledLabel performerToolsTotal = new ScaledLabel();
  /**
   * A lowered bevel plus 5 pixels of empty padding on every side, so the product grid does not
   * touch the bevel.
   */
  private Border contentBorder = 
    BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, 
                                                                       Color.white, 
                                                                       Color.white, 
                                                                       new Color(109, 
                                                                                 109, 
                                                                                 110), 
                                                                       new Color(156, 
                                                                                 156, 
                                                                                 158)), 
                                       BorderFactory.createEmptyBorder(5, 5, 
                                                                       5, 5));
  
  private ScaledLabel totalsSpacer = new ScaledLabel();
  private ScaledLabel grandTotal = new ScaledLabel();
  private ScaledLabel recalcNotice = new ScaledLabel();
  private ButtonGroup editionGroup = new ButtonGroup();
  private JPanel marchPadPanel = new JPanel();
  private JSpinner marchPadQuantitySpinner = new JSpinner();
  private ColumnLayout marchPadLayout = new ColumnLayout();
  private AntialiasedButton continueButton = new AntialiasedButton();
  private AntialiasedButton exitButton = new AntialiasedButton();
  private AlignedFlowLayout centerLayout = new AlignedFlowLayout();
  private ScaledLabel recalcLabel = new ScaledLabel();
  private JPanel recalcPanel = new JPanel();
  private AntialiasedButton recalcButton = new AntialiasedButton();
  private JPanel recalcSpacerPanel = new JPanel();
  private Border buttonPanelBorder = 
    BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, 
                                                                       Color.white, 
                                                                       Color.white, 
                                                                       new Color(117, 
                                                                                 117, 
                                                                                 117), 
                                                                       new Color(168, 
                                                                                 168, 
                                                                                 168)), 
                                       BorderFactory.createEmptyBorder(5, 5, 
                                                                       5, 5));
  /**
   * The viewer row's controls are package-private, unlike the other rows, but they are built,
   * bound and laid out the same way.
   */
  AntialiasedRadioButton viewerButton = 
    new AntialiasedRadioButton();
  ScaledLabel viewerPrice = new ScaledLabel();
  ScaledLabel viewerTotal = new ScaledLabel();
  AntialiasedButton viewerInfoButton = new AntialiasedButton();
  /**
   * Becomes true after one confirmed activation code; from then on setColor stops recoloring the
   * re-calculate button.
   */
  private boolean pricingRecalculated = false;

  /**
   * Builds only the widgets; owner and model stay null, so edition clicks, showing the panel or
   * refresh would fail on this instance.
   */
  public PurchasePanel() {
    try {
      // Any exception from building the layout is printed and swallowed, leaving a partly built
      // panel instead of failing the caller.
      initLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public PurchasePanel(UpgradeCatalogDialog owner) {
    try {
      // owner and model must be set before initLayout, since later steps and the registered
      // listeners reach the model through them.
      this.owner = owner;
      model = owner.getPurchaseState();
      initLayout();
      // The red disabled notices stay hidden until setErrorText makes them visible.
      disabledPanel.setVisible(false);
      // These colors are applied after initLayout on purpose; initLayout paints the banner and
      // button bar orange, and running it later would overwrite the session colors.
      bannerPanel.setBackground(owner.getSession().getDisplayHelper().getDarkerColor());
      buttonPanel.setBackground(owner.getSession().getDisplayHelper().getDarkerColor());
      // The re-calculate button starts enabled only when the owner reports an order; refresh may
      // enable it later but never disables it.
      recalcButton.setEnabled(owner.hasOrder());
      setBackground(owner.getSession().getDisplayHelper().getBackgroundColor());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A price cell starts as "---" until the model's bound product writes a real price into it.
   */
  private void initPriceLabel(ScaledLabel label) {
    label.setFont(new Font("Dialog", Font.PLAIN, 11));
    label.setPreferredSize(new Dimension(21, 20));
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setText("---");
  }
  
  /**
   * A total cell starts at "0"; the same helper also sets up the grand total.
   */
  private void initTotalLabel(ScaledLabel label) {
    label.setFont(new Font("Dialog", Font.PLAIN, 11));
    label.setPreferredSize(new Dimension(21, 20));
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setText("0");
  }
  
  /**
   * A fixed 200 by 20 size gives every check box the same width and row height as the edition
   * radio buttons, so rows line up with the 20-pixel-high price and total cells.
   */
  private void initCheckBox(AntialiasedCheckBox checkbox, String txt){
    checkbox.setFont(new Font("Dialog", Font.PLAIN, 11));
    checkbox.setPreferredSize(new Dimension(200, 20));
    checkbox.setSelectedIcon(null);
    checkbox.setText(txt);
    checkbox.setFocusPainted(false);
  }
  
  private void initRadioButton(AntialiasedRadioButton radiobutton, String txt){
    radiobutton.setFont(new Font("Dialog", Font.PLAIN, 11));
    radiobutton.setPreferredSize(new Dimension(200, 20));
    radiobutton.setSelectedIcon(null);
    radiobutton.setText(txt);
    radiobutton.setFocusPainted(false);
  }
  
  /**
   * Every information button is 100 by 20, matching the 20-pixel row height of the other columns.
   */
  private void initInfoButton(AntialiasedButton infoButton){
    infoButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    infoButton.setFocusPainted(false);
    infoButton.setText("Information");
    infoButton.setPreferredSize(new Dimension(100, 20));
    infoButton.setFocusPainted(false);
  }
  
  /**
   * align takes a SwingConstants value; this class passes 0 (CENTER) for the price and total
   * headers and 2 (LEFT) for the product and sidebar headers.
   */
  private void initHeaderLabel(ScaledLabel label, String txt, int align){
    label.setFont(new Font("Dialog", Font.BOLD, 11));
    label.setPreferredSize(new Dimension(21, 20));
    label.setText(txt);
    label.setHorizontalAlignment(align);
    
  }
  /**
   * A single-space bold label keeps a 20-pixel gap row so the columns beside the accessories
   * header stay aligned.
   */
  private void initBlankLabel(ScaledLabel scaledLabel){
    scaledLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    scaledLabel.setPreferredSize(new Dimension(21, 20));
    scaledLabel.setText(" ");
  }
  
  //Component initialization
  private void initLayout() {
    // Each container gets its layout before anything is added to it; the add calls near the end of
    // this method depend on that order.
    setLayout(mainLayout);
    pricePanel.setLayout(pricePanelLayout);
    productPanel.setLayout(productPanelLayout);
    eastPanel.setLayout(eastLayout);
    contentPanel.setLayout(contentLayout);
    buttonPanel.setLayout(buttonPanelLayout);
    centerPanel.setLayout(centerLayout);
    disabledNotice.setFont(new Font("Dialog", Font.BOLD, 11));
    disabledNotice.setForeground(Color.red);
    disabledNotice.setHorizontalAlignment(SwingConstants.CENTER);
    disabledNotice.setText("This window is currently disabled.");
    alternateOptionsNotice.setFont(new Font("Dialog", Font.BOLD, 11));
    alternateOptionsNotice.setForeground(Color.red);
    alternateOptionsNotice.setHorizontalAlignment(SwingConstants.CENTER);
    alternateOptionsNotice.setText("Click \"Information\" for alternate purchasing options.");
    disabledPanel.setLayout(disabledLayout);
    instructionLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    instructionLabel.setHorizontalAlignment(SwingConstants.CENTER);
    instructionLabel.setText("Select Stepwise 3D Products below to purchase and receive instantly.");
    contentPanel.setBorder(contentBorder);
    // The product grid, the price and total columns and the sidebar share this fixed 456 by 270
    // bordered area.
    contentPanel.setPreferredSize(new Dimension(456, 270));
    buttonPanel.setBackground(Color.orange);
    buttonPanel.setBorder(buttonPanelBorder);
    sidebarPanel.setLayout(sidebarLayout);
    totalsPanel.setLayout(totalsLayout);
    sidebarLabel.setText(" ");
    amountsPanel.setLayout(amountsLayout);
    priceSpacer.setText(" ");
    // All flow layouts use zero gaps so that a row in one column sits at the same height as the
    // matching row in the next.
    pricePanelLayout.setHgap(0);
    pricePanelLayout.setVgap(0);
    productPanelLayout.setHgap(0);
    productPanelLayout.setVgap(0);
    sidebarLayout.setHgap(0);
    sidebarLayout.setVgap(0);
    totalsLayout.setHgap(0);
    totalsLayout.setVgap(0);
    disabledLayout.setHgap(0);
    disabledLayout.setVgap(0);
    // Sized to hold the header, the four edition rows, the accessories header and six accessory
    // rows.
    productPanel.setPreferredSize(new Dimension(300, 214));
    // Basic edition: plug-ins are neither available nor selected
    basicEditionButton.addActionListener(new HideAllListener(this));
    // Interactive edition: plug-ins become pickable, and any earlier selection is cleared so the
    // user chooses them one by one.
    interactiveEditionButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setPluginsEnabled(true);
        setPluginsSelected(false);
      }
    });
    // Professional edition already includes the plug-ins
    professionalEditionButton.addActionListener(new ShowAndHideListener(this));
    // Viewer subscription: plug-ins are neither pickable nor selected, which is the same model
    // state as the basic edition.
    viewerButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setPluginsEnabled(false);
        setPluginsSelected(false);
      }
    });
    marchPadPanel.setLayout(marchPadLayout);
    // 32767 is Short.MAX_VALUE, so the spinner may grow in height but never past 40 pixels wide.
    marchPadQuantitySpinner.setMaximumSize(new Dimension(40, 32767));
    marchPadQuantitySpinner.setPreferredSize(new Dimension(40, 18));
    continueButton.setFont(new Font("Dialog", Font.BOLD, 11));
    continueButton.setForeground(Color.red);
    continueButton.setMaximumSize(new Dimension(120, 25));
    continueButton.setMinimumSize(new Dimension(120, 25));
    continueButton.setPreferredSize(new Dimension(120, 23));
    continueButton.setText("Continue >");
    continueButton.addActionListener(new ActionRelayOne(this));
    grandTotal.setFont(new Font("Dialog", Font.BOLD, 12));
    exitButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    exitButton.setMaximumSize(new Dimension(120, 25));
    exitButton.setMinimumSize(new Dimension(120, 25));
    exitButton.setPreferredSize(new Dimension(120, 23));
    exitButton.setText("Exit");
    exitButton.addActionListener(new ActionRelayTwo(this));
    // The component listener is built with this panel, and onComponentShown is the package-private
    // entry point for when the panel is shown.
    addComponentListener(new ComponentShownAdapter(this));
    centerLayout.setAlignment(FlowLayout.CENTER);
    bannerPanel.setBackground(Color.orange);
    bannerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    drillBookCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
    drillBookCheckBox.setFocusPainted(false);
    drillBookCheckBox.setText("Personalized Drill Book Plug-In");
    drillBookPrice.setFont(new Font("Dialog", Font.PLAIN, 11));
    drillBookPrice.setPreferredSize(new Dimension(21, 20));
    drillBookPrice.setHorizontalAlignment(SwingConstants.CENTER);
    drillBookPrice.setText("---");
    drillBookTotal.setFont(new Font("Dialog", Font.PLAIN, 11));
    drillBookTotal.setPreferredSize(new Dimension(21, 20));
    drillBookTotal.setHorizontalAlignment(SwingConstants.CENTER);
    drillBookTotal.setText("0");
    drillBookInfoButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    drillBookInfoButton.setPreferredSize(new Dimension(100, 20));
    drillBookInfoButton.setFocusPainted(false);
    drillBookInfoButton.setText("Information");
    // The sidebar is held at 120 pixels wide, with a minimum height of 231 so all information
    // buttons stay visible.
    sidebarPanel.setMaximumSize(new Dimension(120, 32767));
    sidebarPanel.setMinimumSize(new Dimension(120, 231));
    sidebarPanel.setPreferredSize(new Dimension(120, 220));
    recalcNotice.setFont(new Font("Dialog", Font.BOLD, 13));
    recalcNotice.setText("Click here for special pricing when updating from an earlier version. -> ");
    recalcButton.setFont(new Font("Dialog", Font.BOLD, 13));
    recalcButton.setPreferredSize(new Dimension(125, 57));
    // Swing renders HTML text as three centered lines inside the 125 by 57 button.
    recalcButton.setText("<html><body><center>" +
                         " Re-calculate <br>" + " Pricing <br>" + 
                         " For Updates " + "</center></body></html>");
    recalcButton.addActionListener(new ActionRelayThree(this));
    // Placeholder color; the owner constructor replaces it with the session background, and with
    // opacity off the panel's parent shows through.
    setBackground(Color.pink);
    setOpaque(false);
    centerPanel.setOpaque(false);
    disabledPanel.setOpaque(false);
    recalcPanel.setOpaque(false);
    recalcSpacerPanel.setOpaque(false);
    
    viewerButton.setText("3D Director's Viewer (1 year subscription)");
    viewerPrice.setHorizontalAlignment(SwingConstants.CENTER);
    viewerPrice.setText("---");
    viewerTotal.setHorizontalAlignment(SwingConstants.CENTER);
    viewerTotal.setText("0");
    viewerInfoButton.setText("Information");

// add each panel to its parent panel
    contentPanel.add(productPanel, BorderLayout.WEST);
    eastPanel.add(sidebarPanel, null);
    contentPanel.add(eastPanel, BorderLayout.EAST);
    disabledPanel.add(disabledNotice, null);
    disabledPanel.add(alternateOptionsNotice, null);
    add(bannerPanel, BorderLayout.NORTH);
    bannerPanel.add(instructionLabel, null);
    contentPanel.add(amountsPanel, BorderLayout.CENTER);
    amountsPanel.add(pricePanel, null);
    amountsPanel.add(totalsPanel, null);
    marchPadPanel.add(marchPadCheckBox, null);
    marchPadPanel.add(marchPadQuantitySpinner, null);
    // The march pad quantity starts at 1 rather than the spinner's default of 0.
    marchPadQuantitySpinner.setValue(new Integer(1));
    initHeaderLabel(priceHeader, "Price (US)", 0);
    initPriceLabel(basicPrice);
    initPriceLabel(interactivePrice);
    initPriceLabel(professionalPrice);
    initPriceLabel(viewerPrice);
    initBlankLabel(priceSpacer);
    initPriceLabel(floorCoversPrice);
    initPriceLabel(traditionalToolsPrice);
    initPriceLabel(spiralToolPrice);
    initPriceLabel(marchPadPrice);
    initPriceLabel(performerToolsPrice);
    // The price column takes its rows in the same order as the product column: header, four
    // editions, a spacer for the accessories header, then the six accessories.
    pricePanel.add(priceHeader, null);
    pricePanel.add(basicPrice, null);
    pricePanel.add(interactivePrice, null);
    pricePanel.add(professionalPrice, null);
    pricePanel.add(viewerPrice, null);
    pricePanel.add(priceSpacer, null);
    pricePanel.add(floorCoversPrice, null);
    pricePanel.add(traditionalToolsPrice, null);
    pricePanel.add(spiralToolPrice, null);
    pricePanel.add(drillBookPrice, null);
    pricePanel.add(marchPadPrice, null);
    pricePanel.add(performerToolsPrice, null);
    initHeaderLabel(totalHeader, "Total(US)", 0);
    initTotalLabel(basicTotal);
    initTotalLabel(interactiveTotal);
    initTotalLabel(professionalTotal);
    initTotalLabel(viewerTotal);
    initBlankLabel(totalsSpacer);
    initTotalLabel(floorCoversTotal);
    initTotalLabel(traditionalToolsTotal);
    initTotalLabel(spiralToolTotal);
    initTotalLabel(marchPadTotal);
    initTotalLabel(performerToolsTotal);
    initTotalLabel(grandTotal);
    // The totals column follows the same row order as the price column, plus one extra row at the
    // bottom for the grand total.
    totalsPanel.add(totalHeader, null);
    totalsPanel.add(basicTotal, null);
    totalsPanel.add(interactiveTotal, null);
    totalsPanel.add(professionalTotal, null);
    totalsPanel.add(viewerTotal);
    totalsPanel.add(totalsSpacer, null);
    totalsPanel.add(floorCoversTotal, null);
    totalsPanel.add(traditionalToolsTotal, null);
    totalsPanel.add(spiralToolTotal, null);
    totalsPanel.add(drillBookTotal, null);
    totalsPanel.add(marchPadTotal, null);
    totalsPanel.add(performerToolsTotal, null);
    totalsPanel.add(grandTotal, null);

    initHeaderLabel(editionsHeader, "3D Editions (v.8)", 2);
    initRadioButton(basicEditionButton, "3D Basic Edition");
    initRadioButton(interactiveEditionButton, "3D Interactive Edition");
    initRadioButton(professionalEditionButton, "3D Professional (includes Plug-Ins)");
    initRadioButton(viewerButton, "3D Director's Viewer (1 year subscription)");
    
    initHeaderLabel(accessoriesHeader, "Accessories", 2);
    initCheckBox(floorCoversCheckBox, "Floor Covers Plug-In");
    initCheckBox(traditionalToolsCheckBox, "Traditional Tools Plug-In");
    initCheckBox(spiralToolCheckBox, "Spiral Tool Plug-In");
    initCheckBox(marchPadCheckBox, "Stepwise March Pad     Quantity:");
    initCheckBox(performerToolsCheckBox, "Performer's Practice Tools Group Installs");
    // This product column sets the row order; the price and total columns repeat it, so inserting
    // a product means adding a row at the same position in each column.
    productPanel.add(editionsHeader, null);
    productPanel.add(basicEditionButton, null);
    productPanel.add(interactiveEditionButton, null);
    productPanel.add(professionalEditionButton, null);
    productPanel.add(viewerButton);
    productPanel.add(accessoriesHeader, null);
    productPanel.add(floorCoversCheckBox, null);
    productPanel.add(traditionalToolsCheckBox, null);
    productPanel.add(spiralToolCheckBox, null);
    productPanel.add(drillBookCheckBox, null);
    // The march pad row is a small panel holding both the check box and its quantity spinner, so
    // it takes one row like the other accessories.
    productPanel.add(marchPadPanel, null);
    productPanel.add(performerToolsCheckBox, null);
    initHeaderLabel(sidebarLabel, "", 2);
    
    initInfoButton(basicInfoButton);
    initInfoButton(interactiveInfoButton);
    initInfoButton(professionalInfoButton);
    initInfoButton(viewerInfoButton);
    initBlankLabel(recalcLabel);
    initInfoButton(floorCoversInfoButton);
    initInfoButton(traditionalToolsInfoButton);
    initInfoButton(spiralToolInfoButton);
    initInfoButton(drillBookInfoButton);
    initInfoButton(performerToolsInfoButton);
    initInfoButton(marchPadInfoButton);
    // The sidebar lists one information button per product row, with recalcLabel as the blank row
    // beside the accessories header.
    sidebarPanel.add(sidebarLabel, null);
    sidebarPanel.add(basicInfoButton, null);
    sidebarPanel.add(interactiveInfoButton, null);
    sidebarPanel.add(professionalInfoButton, null);
    sidebarPanel.add(viewerInfoButton, null);
    sidebarPanel.add(recalcLabel);
    sidebarPanel.add(floorCoversInfoButton, null);
    sidebarPanel.add(traditionalToolsInfoButton, null);
    sidebarPanel.add(spiralToolInfoButton, null);
    sidebarPanel.add(drillBookInfoButton, null);
    sidebarPanel.add(performerToolsInfoButton, null);
    sidebarPanel.add(marchPadInfoButton, null);

    add(buttonPanel, BorderLayout.SOUTH);
    add(centerPanel, BorderLayout.CENTER);

    // The group lets at most one of the four editions be selected; none is selected until the user
    // clicks one or a bound model sets one.
    editionGroup.add(basicEditionButton);
    editionGroup.add(interactiveEditionButton);
    editionGroup.add(professionalEditionButton);
    editionGroup.add(viewerButton);
    // The bottom bar puts Exit on the left, the inherited status text in the middle and Continue
    // on the right.
    buttonPanel.add(statusLabel, BorderLayout.CENTER);
    buttonPanel.add(continueButton, BorderLayout.EAST);
    buttonPanel.add(exitButton, BorderLayout.WEST);

    // The center flow stacks the re-calculate offer, the product grid, and the hidden disabled
    // notice in that order.
    centerPanel.add(recalcPanel, null);
    recalcPanel.add(recalcNotice, null);
    recalcPanel.add(recalcButton, null);
    recalcPanel.add(recalcSpacerPanel, null);
    centerPanel.add(contentPanel, null);
    centerPanel.add(disabledPanel, null);
  }

  /**
   * Only the four plug-in codes PLGF, PLGT, PLGL and PLGD are touched; the march pad and
   * group-install rows keep their state. Prices are refreshed once after all four changes.
   */
  private void setPluginsEnabled(boolean flag) {
    model.setPluginEnabled("PLGF", flag);
    model.setPluginEnabled("PLGT", flag);
    model.setPluginEnabled("PLGL", flag);
    model.setPluginEnabled("PLGD", flag);
    model.refreshPrices();
  }

  /**
   * Same four codes as setPluginsEnabled; the refresh updates every bound total after the
   * selection change.
   */
  private void setPluginsSelected(boolean flag) {
    model.setPluginSelected("PLGF", flag);
    model.setPluginSelected("PLGT", flag);
    model.setPluginSelected("PLGL", flag);
    model.setPluginSelected("PLGD", flag);
    model.refreshPrices();
  }

  /**
   * Hides the owner dialog rather than disposing of it, so the owner can show it again; this is
   * what the Exit action reaches through onSecondAction.
   */
  private void onContinue(ActionEvent e) {
    owner.setVisible(false);
  }

  private void onPurchase(ActionEvent e) {
    // showMessageDialog is modal, so the property change below fires only after the user closes
    // this notice.
    JOptionPane.showMessageDialog(owner.getParentFrame(), 
				  "Online purchases of 3D will fully operate with the exception of\n" + 
				  "printing until the program is authorized online.  Authorization\n" + 
				  "process takes less than 24 hours, and can even be expedited by\n" + 
				  "phone during business hours at 800-555-0100.",
				  "Online Purchase Security Notice",
				  JOptionPane.INFORMATION_MESSAGE);
    // The old and new values differ, so property change listeners on "Purchase" always receive the
    // event.
    firePropertyChange("Purchase", "", "newPurchasePanel");
  }

  void onComponentShown(ComponentEvent e) {
    // Each bindProduct call pairs a product code with its selector, price cell, total cell and
    // information button. The march pad binding also passes the quantity spinner.
    model.bindProduct("3DJH", basicEditionButton, basicPrice, basicTotal, basicInfoButton);
    model.bindProduct("3DJIA", interactiveEditionButton, interactivePrice, interactiveTotal, interactiveInfoButton);
    model.bindProduct("3DJPRO", professionalEditionButton, professionalPrice, professionalTotal, professionalInfoButton);
    model.bindProduct("3DJV", viewerButton, viewerPrice, viewerTotal, viewerInfoButton);
    model.bindProduct("PLGF", floorCoversCheckBox, floorCoversPrice, floorCoversTotal, floorCoversInfoButton);
    model.bindProduct("PLGT", traditionalToolsCheckBox, traditionalToolsPrice, traditionalToolsTotal, traditionalToolsInfoButton);
    model.bindProduct("PLGL", spiralToolCheckBox, spiralToolPrice, spiralToolTotal, spiralToolInfoButton);
    model.bindProduct("PLGD", drillBookCheckBox, drillBookPrice, drillBookTotal, drillBookInfoButton);
    model.bindProduct("PPT:GRP", performerToolsCheckBox, performerToolsPrice, performerToolsTotal, performerToolsInfoButton);
    model.bindProduct("MPAD", marchPadCheckBox, marchPadPrice, marchPadTotal, marchPadQuantitySpinner, marchPadInfoButton);
    // The grand total label and the Continue button are bound to the overall order total.
    model.bindTotal(grandTotal, continueButton);
    // The group-install count is read from the model so it shows in the check box text.
    performerToolsCheckBox.setText("Performer's Practice Tools Group Installs (" +
				   model.getInstallCount("PPT:GRP") + ")");
    // The group-install row is disabled in the model before the refresh, so the first repaint of
    // prices already shows it disabled.
    model.setPluginEnabled("PPT:GRP", false);
    model.refreshPrices();
  }

  // Adds the update offers that apply to the given earlier version and edition
  private void applyUpgradePricing (int ver, String prod){
    // Version 0 returns right away, with no offers added and no price refresh; any other version
    // without a branch below adds nothing but still refreshes prices.
    if (ver == 0)return;
    
    // For versions 2 and 3 the edition code is ignored, and both Interactive and Professional
    // update offers are added.
    if (ver == 2) {
      model.getProduct("3DJIA").addUpgrade("3DJH.2:3DJIA",
					   "3D Interactive UPDATE from v2");
      model.getProduct("3DJPRO").addUpgrade("3DJH.2:3DJPRO",
					    "3D Professional UPDATE from v2");
      model.setPluginSelected("3DJH.2:3DJPRO", true);
    }
    if (ver == 3) {
      model.getProduct("3DJIA").addUpgrade("3DJH.3:3DJIA",
					   "3D Interactive UPDATE from v3");
      model.getProduct("3DJPRO").addUpgrade("3DJH.3:3DJPRO",
					    "3D Professional UPDATE form v3");
      model.setPluginSelected("3DJH.3:3DJPRO", true);
    }
    // For versions 4 to 8, prod must be non-null because equals is called on it. Basic (3DJH) adds
    // three offers, Interactive (3DJIA) adds two and Professional (3DJPRO) adds one; for example,
    // ver 5 with "3DJIA" adds 3DJIA.5:3DJIA and 3DJIA.5:3DJPRO.
    if (ver == 4) {
      if (prod.equals("3DJH"))
	model.getProduct("3DJH").addUpgrade("3DJH.4:3DJH",
					    "3D Basic UPDATE from v4 (Basic)");
      if (prod.equals("3DJH"))
	model.getProduct("3DJIA").addUpgrade("3DJH.4:3DJIA",
					     "3D Interactive UPDATE from v4 (Basic)");
      if (prod.equals("3DJH"))
	model.getProduct("3DJPRO").addUpgrade("3DJH.4:3DJPRO",
					      "3D Professional UPDATE from v4 (Basic)");
      if (prod.equals("3DJIA"))
	model.getProduct("3DJIA").addUpgrade("3DJIA.4:3DJIA",
					  "3D Interactive UPDATE from v4 (Interactive)");
      if (prod.equals("3DJIA"))
	model.getProduct("3DJPRO").addUpgrade("3DJIA.4:3DJPRO",
					  "3D Professional UPDATE from v4 (Interactive)");
      if (prod.equals("3DJPRO"))
	model.getProduct("3DJPRO").addUpgrade("3DJPRO.4:3DJPRO",
					   "3D Professional UPDATE from v4 (Professional)");
      // This selection runs for every prod value in the version 4 branch, not just for
      // Professional.
      model.setPluginSelected("3DJPRO.4:3DJPRO", true);
    }
    if (ver == 5) {
      if (prod.equals("3DJH"))
	model.getProduct("3DJH").addUpgrade("3DJH.5:3DJH",
					    "3D Basic UPDATE from v5 (Basic)");
      if (prod.equals("3DJH"))
	model.getProduct("3DJIA").addUpgrade("3DJH.5:3DJIA",
					     "3D Interactive UPDATE from v5 (Basic)");
      if (prod.equals("3DJH"))
	model.getProduct("3DJPRO").addUpgrade("3DJH.5:3DJPRO",
					      "3D Professional UPDATE from v5 (Basic)");
      if (prod.equals("3DJIA"))
	model.getProduct("3DJIA").addUpgrade("3DJIA.5:3DJIA",
					  "3D Interactive UPDATE from v5 (Interactive)");
      if (prod.equals("3DJIA"))
	model.getProduct("3DJPRO").addUpgrade("3DJIA.5:3DJPRO",
					  "3D Professional UPDATE from v5 (Interactive)");
      if (prod.equals("3DJPRO"))
	model.getProduct("3DJPRO").addUpgrade("3DJPRO.5:3DJPRO",
					      "3D Professional UPDATE from v5 (Professional)");
      // As in the version 4 branch, this selection does not depend on prod.
      model.setPluginSelected("3DJPRO.5:3DJPRO", true);
    }
    if (ver == 6) {
      if (prod.equals("3DJH"))
	model.getProduct("3DJH").addUpgrade("3DJH.6:3DJH",
					    "3D Basic UPDATE from v6 (Basic)");
      if (prod.equals("3DJH"))
	model.getProduct("3DJIA").addUpgrade("3DJH.6:3DJIA",
					     "3D Interactive UPDATE from v6 (Basic)");
      if (prod.equals("3DJH"))
	model.getProduct("3DJPRO").addUpgrade("3DJH.6:3DJPRO",
					      "3D Professional UPDATE from v6 (Basic)");
      if (prod.equals("3DJIA"))
	model.getProduct("3DJIA").addUpgrade("3DJIA.6:3DJIA",
					  "3D Interactive UPDATE from v6 (Interactive)");
      if (prod.equals("3DJIA"))
	model.getProduct("3DJPRO").addUpgrade("3DJIA.6:3DJPRO",
					  "3D Professional UPDATE from v6 (Interactive)");
      if (prod.equals("3DJPRO"))
	model.getProduct("3DJPRO").addUpgrade("3DJPRO.6:3DJPRO",
					      "3D Professional UPDATE from v6 (Professional)");
      // As in the earlier branches, this selection does not depend on prod.
      model.setPluginSelected("3DJPRO.6:3DJPRO", true);
    }
    if (ver == 7) {
      if (prod.equals("3DJH"))
	model.getProduct("3DJH").addUpgrade("3DJH.7:3DJH",
					    "3D Basic UPDATE from v7 (Basic)");
      if (prod.equals("3DJH"))
	model.getProduct("3DJIA").addUpgrade("3DJH.7:3DJIA",
					     "3D Interactive UPDATE from v7 (Basic)");
      if (prod.equals("3DJH"))
	model.getProduct("3DJPRO").addUpgrade("3DJH.7:3DJPRO",
					      "3D Professional UPDATE from v7 (Basic)");
      if (prod.equals("3DJIA"))
	model.getProduct("3DJIA").addUpgrade("3DJIA.7:3DJIA",
					  "3D Interactive UPDATE from v7 (Interactive)");
      if (prod.equals("3DJIA"))
	model.getProduct("3DJPRO").addUpgrade("3DJIA.7:3DJPRO",
					  "3D Professional UPDATE from v7 (Interactive)");
      if (prod.equals("3DJPRO"))
	model.getProduct("3DJPRO").addUpgrade("3DJPRO.7:3DJPRO",
					      "3D Professional UPDATE from v7 (Professional)");
      model.setPluginSelected("3DJPRO.7:3DJPRO", true);
    }
    // Version 8 codes have no ".8" suffix, so "3DJH:3DJIA" here is the counterpart of
    // "3DJH.7:3DJIA" for version 7.
    if (ver == 8) {
      if (prod.equals("3DJH"))
	model.getProduct("3DJH").addUpgrade("3DJH:3DJH",
					    "3D Basic UPDATE from v8 (Basic)");
      if (prod.equals("3DJH"))
	model.getProduct("3DJIA").addUpgrade("3DJH:3DJIA",
					     "3D Interactive UPDATE from v8 (Basic)");
      if (prod.equals("3DJH"))
	model.getProduct("3DJPRO").addUpgrade("3DJH:3DJPRO",
					      "3D Professional UPDATE from v8 (Basic)");
      if (prod.equals("3DJIA"))
	model.getProduct("3DJIA").addUpgrade("3DJIA:3DJIA",
					  "3D Interactive UPDATE from v8 (Interactive)");
      if (prod.equals("3DJIA"))
	model.getProduct("3DJPRO").addUpgrade("3DJIA:3DJPRO",
					  "3D Professional UPDATE from v8 (Interactive)");
      if (prod.equals("3DJPRO"))
	model.getProduct("3DJPRO").addUpgrade("3DJPRO:3DJPRO",
					      "3D Professional UPDATE from v8 (Professional)");
      model.setPluginSelected("3DJPRO:3DJPRO", true);
    }
    // A single refresh after all the offers have been added lets the bound price and total cells
    // show the update prices together.
    model.refreshPrices();
  }

  private void onActivate(ActionEvent actionevent) {
    // The dialog gets the parent frame and the session; nothing on this panel changes unless it
    // reports that the entry was confirmed.
    CodeEntryDialog codeentrydialog = new CodeEntryDialog(owner.getParentFrame(), owner.getSession());
    if(!codeentrydialog.isConfirmed()) {
      return;
    } else {
      ActivationKey key = codeentrydialog.getKey();
      // Update offers are added before the key is activated, so the model already holds the offers
      // when it processes the key.
      applyUpgradePricing(key.version, key.productCode);
      model.activate(key);
      // Set only on a confirmed code; it stops setColor from changing the button color from now
      // on.
      pricingRecalculated = true;
    }

  }

  @Override
  public void refresh() {
    // The install count is read again through owner's purchase state, so the label follows any
    // change made since the panel was shown.
    performerToolsCheckBox.setText("Performer's Practice Tools Group Installs (" +
				   owner.getPurchaseState().
				   getInstallCount("PPT:GRP") + ")");
    model.refreshPrices();
    // The button becomes enabled when the session is fully registered or not yet expired; if
    // neither holds, it keeps its current state.
    if (owner.getSession().getSessionState().isFullyRegistered() | 
        !owner.getSession().getSessionState().isExpired())
      recalcButton.setEnabled(true);
  }

  @Override
  public void setErrorText(String s) {
    // The status text is set by the superclass first, and then the red disabled notices are shown
    // under the product grid.
    super.setErrorText(s);
    disabledPanel.setVisible(true);
  }

  @Override
  public void setColor(Color color) {
    // The color is applied only while the re-calculate button is enabled and no code has yet been
    // confirmed; otherwise the call has no effect.
    if (recalcButton.isEnabled() && pricingRecalculated == false) {
      recalcButton.setForeground(color);
    }
  }

  /** Continue: the purchase notice, then on to payment. */
  void onFirstAction(ActionEvent e) {
    // Shows the modal notice, then fires the "Purchase" property change.
    onPurchase(e);
  }

  /** Exit. */
  void onSecondAction(ActionEvent e) {
    // Exit hides the owner dialog through onContinue.
    onContinue(e);
  }

  /** Re-calculate pricing for updates. */
  void onThirdAction(ActionEvent e) {
    // Opens the code entry dialog and applies a confirmed key.
    onActivate(e);
  }

  /** The plug-in rows can be picked (primary) or not. */
  void setPrimaryShown(boolean flag) {
    // Turns all four plug-in codes on or off in the model, then refreshes prices.
    setPluginsEnabled(flag);
  }

  /** The plug-in rows are all picked (secondary) or none. */
  void setSecondaryShown(boolean flag) {
    // Marks all four plug-in codes selected or cleared in the model, then refreshes prices.
    setPluginsSelected(flag);
  }
}
