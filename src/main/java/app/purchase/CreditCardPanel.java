/*
 * Shows a payment form between a header and a row of back and continue buttons, and reports the
 * user's choice as a property change. The context constructor builds the form from the session's
 * preferences and then lays everything out. The form's "UserInput" changes reach handleUserInput
 * through a listener, and the continue button is enabled only while the form reports "complete".
 * Button clicks pass through small listener classes to onBack and onContinue, which fire a
 * "UserInput" change on this panel with "btnBack" or "btnContinue" as the new value.
 */
package app.purchase;

import config.CreditCardData;
import layout.AlignedFlowLayout;
import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

//This class provides a form for customers to enter their credit card data and includes
//back and continue buttons.

public class CreditCardPanel extends StatusPanel {

    private boolean autoStart = false;

    /**
     * Created in the context constructor before initLayout runs, because initLayout registers a
     * listener on it and places it in the center.
     */
    private CreditCardData paymentForm;

    private AntialiasedButton continueButton = new AntialiasedButton();
    private JPanel headerPanel = new JPanel();
    private JPanel navPanel = new JPanel();
    private AntialiasedButton backButton = new AntialiasedButton();
    private BorderLayout navLayout = new BorderLayout();
    private ScaledLabel headerLabel = new ScaledLabel();
    private AlignedFlowLayout headerLayout = new AlignedFlowLayout();
    private BorderLayout mainLayout = new BorderLayout();


    /**
     * Lowered bevel with white highlights and grey shadows, plus 5 pixels of inner padding, drawn
     * around the button row.
     */
    private Border panelBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white,
                    Color.white, new Color(117, 117, 117), new Color(168, 168, 168)),
            BorderFactory.createEmptyBorder(5, 5, 5, 5));


    public CreditCardPanel() {
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CreditCardPanel(UpgradeCatalogDialog context) {
        try {
            paymentForm = new CreditCardData(context.getSession().getAppSettings().getPrefs());
            initLayout();
            // These run after initLayout so that the session's darker color replaces the orange
            // that initLayout gives the header and button rows.
            headerPanel.setBackground(context.getSession().getDisplayHelper().getDarkerColor());
            navPanel.setBackground(context.getSession().getDisplayHelper().getDarkerColor());
            if (autoStart) paymentForm.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() {
        this.setLayout(mainLayout);
        continueButton.setEnabled(false); //disable the continue button by default
        continueButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        continueButton.setForeground(Color.red);
        continueButton.setPreferredSize(new Dimension(120, 23));
        continueButton.setFocusPainted(false);
        continueButton.setText("Continue >");
        continueButton.addActionListener(new ContinueButtonListener(this));
        headerPanel.setLayout(headerLayout);
        backButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        backButton.setPreferredSize(new Dimension(120, 23));
        backButton.setFocusPainted(false);
        backButton.setText("< Back");
        backButton.addActionListener(new BackButtonListener(this));
        navPanel.setLayout(navLayout);
        navPanel.setBackground(Color.orange);
        navPanel.setBorder(panelBorder);
        headerPanel.setBackground(Color.orange);
        headerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        headerLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerLabel.setText("Enter your credit card information and click \"Continue.\"");
        // Routes the form's own property changes to handleUserInput; these are separate from the
        // changes this panel fires for its buttons.
        paymentForm.addPropertyChangeListener(new UserInputListener(this));
        paymentForm.setBorder(null);
        this.setBackground(Color.pink);
        this.setOpaque(false);
        navPanel.add(backButton, BorderLayout.WEST);
        navPanel.add(continueButton, BorderLayout.EAST);
        headerPanel.add(headerLabel, null);
        add(headerPanel, BorderLayout.NORTH);
        add(paymentForm, BorderLayout.CENTER);
        add(navPanel, BorderLayout.SOUTH);
    }

    //the following UI event response methods must keep package scope for
    //inner class access to them.
    void handleUserInput(PropertyChangeEvent e) {
        // Only "UserInput" changes count, matched ignoring case. A "complete" value enables
        // continue, "incomplete" disables it, and any other value leaves the button unchanged. The
        // new value is cast to String.
        if (e.getPropertyName().equalsIgnoreCase("UserInput"))
            if (((String) e.getNewValue()).equalsIgnoreCase("complete"))
                continueButton.setEnabled(true);
            else if (((String) e.getNewValue()).equalsIgnoreCase("incomplete"))
                continueButton.setEnabled(false);

    }

    void onContinue(java.awt.event.ActionEvent e) {
        // The old and new values differ, so the change always fires; listeners on this panel tell
        // continue from back by the new value.
        this.firePropertyChange("UserInput", "", "btnContinue");
    }

    void onBack(java.awt.event.ActionEvent e) {
        this.firePropertyChange("UserInput", "", "btnBack");
    }

    public CreditCardData getPaymentForm() {
        return paymentForm;
    }

}
