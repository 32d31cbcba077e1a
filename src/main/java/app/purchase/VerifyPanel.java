/*
 * Wizard page that shows the order table and a billing and shipping summary, rebuilt from the
 * wizard's state each time the page becomes visible. Back and Continue report a click as a
 * "UserInput" property change named after the button, and placing the order is left to whoever
 * listens.
 */
package app.purchase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;

/**
 * Step of the purchasing wizard that shows the order, the card holder and the shipping address
 * for a last check before the payment is processed.
 */
public class VerifyPanel extends StatusPanel {

  private UpgradeCatalogDialog wizard = null;
  private JPanel headerPanel = new JPanel();
  private JPanel navPanel = new JPanel(new BorderLayout());
  private JPanel centerPanel = new JPanel(new BorderLayout(8, 8));
  private ScaledLabel instructionLabel = new ScaledLabel();
  private JTable orderTable = new JTable();
  private JTextArea addressArea = new JTextArea(6, 40);
  private AntialiasedButton continueButton = new AntialiasedButton();
  private AntialiasedButton backButton = new AntialiasedButton();

  public VerifyPanel(UpgradeCatalogDialog wizard) {
    try {
      this.wizard = wizard;
      initLayout();
      headerPanel.setBackground(wizard.getSession().getDisplayHelper().getBackgroundColor());
      navPanel.setBackground(wizard.getSession().getDisplayHelper().getBackgroundColor());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initLayout() {
    instructionLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    instructionLabel.setText("Check your order and click \"Continue\" to place it.");
    // The summary is read-only text drawn without its own background.
    addressArea.setEditable(false);
    addressArea.setOpaque(false);
    centerPanel.setOpaque(false);
    centerPanel.add(new JScrollPane(orderTable), BorderLayout.CENTER);
    centerPanel.add(addressArea, BorderLayout.SOUTH);
    continueButton.setFont(new Font("Dialog", Font.BOLD, 11));
    continueButton.setForeground(Color.red);
    continueButton.setPreferredSize(new Dimension(120, 23));
    continueButton.setText("Continue >");
    continueButton.addActionListener(e -> onContinueClicked(e));
    backButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    backButton.setPreferredSize(new Dimension(100, 23));
    backButton.setText("< Back");
    backButton.addActionListener(e -> onBackClicked(e));
    navPanel.add(backButton, BorderLayout.WEST);
    navPanel.add(statusLabel, BorderLayout.CENTER);
    navPanel.add(continueButton, BorderLayout.EAST);
    headerPanel.add(instructionLabel);
    // Refreshing on componentShown means that changes made on earlier pages, such as items, card
    // or address, show up each time this page is shown, not just the first time.
    this.addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        refresh();
      }
    });
    this.setOpaque(false);
    this.add(headerPanel, BorderLayout.NORTH);
    this.add(centerPanel, BorderLayout.CENTER);
    this.add(navPanel, BorderLayout.SOUTH);
  }

  /** Shows the order as it stands. */
  @Override
  public void refresh() {
    // Without a wizard or a purchase state there is nothing to show, so the table and the text
    // keep whatever they held.
    if (wizard == null || wizard.getPurchaseState() == null)
      return;
    // The purchase state fills the table from the items chosen so far.
    wizard.getPurchaseState().fillTable(orderTable);
    StringBuffer text = new StringBuffer("Bill to:\n");
    if (wizard.getCreditCardData() != null)
      text.append(wizard.getCreditCardData().toString());
    // The ship-to block appears only when the order needs shipping and an address exists. setText
    // below replaces the whole text, so nothing piles up across refreshes.
    if (wizard.getPurchaseState().needsShipping() && wizard.getShipAddress() != null)
      text.append("\n\nShip to:\n").append(wizard.getShipAddress().toString());
    addressArea.setText(text.toString());
  }

  private void onBackClicked(ActionEvent e) {
    // The empty old value differs from "btnBack", so every click fires a change.
    firePropertyChange("UserInput", "", "btnBack");
  }

  private void onContinueClicked(ActionEvent e) {
    firePropertyChange("UserInput", "", "btnContinue");
  }
}
