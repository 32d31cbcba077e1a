/*
 * Lays out a printable receipt for a finished purchase and can send it to a printer. The context
 * constructor takes the purchase state, print job and logo from the dialog's session. buildUi then
 * creates the nested panels with placeholder text, and populate replaces that text with today's
 * date, the item table, the addresses and the invoice number. When a license key exists, populate
 * also adds installation steps that end with its serial number. print hands the whole panel, as
 * laid out, to the session's print job.
 */
package app.purchase;

import com.wildcrest.j2printerworks.J2PanelPrinter;

import printing.PrintJob;
import layout.AlignedFlowLayout;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ReceiptPanel extends JPanel {

    /**
     * Supplies the card data, the shipping address and the order status that populate reads.
     */
    private UpgradeCatalogDialog context;
    /**
     * Fills the item table, says whether anything ships and holds the license key.
     */
    private ActivationManager model;
    private PrintJob printer;
    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
    private ImageIcon logoIcon;

    private final BorderLayout mainLayout = new BorderLayout();

    private final ScaledLabel logoLabel = new ScaledLabel();
    private final ScaledLabel invoiceLabel = new ScaledLabel();
    private final ScaledLabel dateLabel = new ScaledLabel();
    private final JPanel topPanel = new JPanel();
    private final BorderLayout topLayout = new BorderLayout();
    private final JPanel logoPanel = new JPanel();
    private final JPanel addressPanel = new JPanel();
    private final JPanel invoiceInfoPanel = new JPanel();
    private final BorderLayout logoLayout = new BorderLayout();
    private final AlignedFlowLayout invoiceLayout = new AlignedFlowLayout();
    private final GridLayout addressLayout = new GridLayout();
    private final PaddedTextArea billingArea = new PaddedTextArea();
    private final PaddedTextArea shippingArea = new PaddedTextArea();

    private final JPanel centerPanel = new JPanel();
    private final JScrollPane scrollPane = new JScrollPane();
    private final JTable itemTable = new JTable();
    private final BorderLayout centerLayout = new BorderLayout();

    private final JPanel footerPanel = new JPanel();
    private final PaddedTextArea instructionsArea = new PaddedTextArea();
    private final BorderLayout footerLayout = new BorderLayout();

    public ReceiptPanel() {
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ReceiptPanel(UpgradeCatalogDialog context) {
        try {
            this.context = context;
            model = context.getPurchaseState();
            printer = context.getSession().getPrintJob();
            // Loaded before buildUi, which gives it to the logo label; the no-argument constructor
            // leaves it null, so that receipt shows no logo.
            logoIcon = new ImageIcon(context.getSession().getAppPaths()
                    .getResource("pyware.whiteback.smaller.png"));

            // buildUi builds the structure with placeholders, and populate then overwrites them,
            // so swapping the two would leave placeholder text showing.
            buildUi();
            populate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populate() {
        // Stamps the current day, formatted in full style for the default locale.
        dateLabel.setText(dateFormat.format(new Date(System.currentTimeMillis())));
        model.populateTable(itemTable);
        // Asks for nine visible rows; because buildUi turns off both scroll bars, no further rows
        // can be scrolled into view.
        model.setVisibleRows(9);
        billingArea.setText(context.getCreditCardData().toString());

        // Shipping text appears only when the purchase has physical items, and is preceded by
        // three line breaks that push it down within its column; otherwise the column stays empty.
        if (model.hasPhysicalItems())
            shippingArea.setText("\n\n\n" + context.getShipAddress().toString());
        else
            shippingArea.setText("");

        invoiceLabel.setText("Invoice #" + context.getOrderStatus());
        // Cleared first so that the placeholder never remains when there is no license key.
        instructionsArea.setText("");
        LicenseKey license = model.getLicenseKey();
        if (license != null)
            instructionsArea.setText("To install your purchase of 3D:\n" +
                    "(1) Restart 3D.\n" +
                    "(2) If prompted, follow the installation screens and prompts.\n" +
                    "(3) If asked to activate your 3D program, select \"...activate with my Serial Number...\"\n" +
                    "(4) If not automatically filled out, enter the Serial Number: " + license.getSerialNumber());

        // Marks the layout stale because the new texts change component sizes.
        invalidate();
    }

    /**
     * Sets up the look and the nesting: logo and invoice info on top, then the billing and
     * shipping addresses, the item table in the center and the instructions in the footer.
     */
    private void buildUi() {
        // The text areas draw no border and, further down, are made non-opaque, so the panel's
        // white background shows through them.
        billingArea.setBorder(null);
        shippingArea.setBorder(null);
        instructionsArea.setBorder(null);

        this.setLayout(mainLayout);
        logoLabel.setIcon(logoIcon);
        logoLabel.setText("");
        this.setBackground(Color.white);
        invoiceLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        invoiceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        invoiceLabel.setText("<Invoice #>");
        dateLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        dateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dateLabel.setText("<date>");
        topPanel.setLayout(topLayout);
        logoPanel.setLayout(logoLayout);
        topPanel.setOpaque(false);
        logoPanel.setOpaque(false);
        // BorderLayout's north slot uses this preferred height of 100 pixels for the logo strip
        // and stretches it to the full width.
        logoPanel.setPreferredSize(new Dimension(70, 100));
        invoiceInfoPanel.setLayout(invoiceLayout);
        addressPanel.setLayout(addressLayout);
        // Gives two side-by-side columns, with billing on the left and shipping on the right, in
        // the order they are added below.
        addressLayout.setColumns(2);
        billingArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        billingArea.setOpaque(false);
        billingArea.setEditable(false);
        billingArea.setText("<Billing Address>");
        billingArea.setLineWrap(true);
        billingArea.setWrapStyleWord(true);
        shippingArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        shippingArea.setOpaque(false);
        shippingArea.setEditable(false);
        shippingArea.setText("<Shipping Address>");
        shippingArea.setLineWrap(true);
        shippingArea.setWrapStyleWord(true);
        addressPanel.setOpaque(false);
        // topPanel sits north, so this preferred height of 200, added to the logo strip's 100,
        // sets how tall the whole top block is.
        addressPanel.setPreferredSize(new Dimension(478, 200));
        invoiceInfoPanel.setOpaque(false);
        centerPanel.setOpaque(false);
        centerPanel.setLayout(centerLayout);
        // With both bars off, the table shows only what fits in the viewport, and no scroll bars
        // appear in the printout.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setOpaque(false);
        itemTable.setOpaque(false);
        instructionsArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        instructionsArea.setOpaque(false);
        instructionsArea.setEditable(false);
        instructionsArea.setMargin(new java.awt.Insets(20, 5, 10, 5));
        instructionsArea.setText("installation instructions here");
        instructionsArea.setLineWrap(true);
        instructionsArea.setWrapStyleWord(true);
        footerPanel.setLayout(footerLayout);
        footerPanel.setOpaque(false);
        topPanel.add(addressPanel, BorderLayout.CENTER);
        addressPanel.add(billingArea);
        addressPanel.add(shippingArea);
        topPanel.add(logoPanel, BorderLayout.NORTH);
        invoiceInfoPanel.add(invoiceLabel);
        invoiceInfoPanel.add(dateLabel);
        logoPanel.add(logoLabel, BorderLayout.WEST);
        logoPanel.add(invoiceInfoPanel, BorderLayout.CENTER);
        add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(scrollPane, BorderLayout.CENTER);
        scrollPane.getViewport().add(itemTable);
        add(topPanel, BorderLayout.NORTH);
        add(footerPanel, BorderLayout.SOUTH);
        footerPanel.add(instructionsArea, BorderLayout.CENTER);
    }

    public void print() {

        try {
            // Names the job and prints at full size.
            printer.setJobName("Pyware 3D Receipt");
            printer.setScale(1.0);

            // Wraps this panel so that the print job renders the receipt as the panel lays it out.
            J2PanelPrinter jr = new J2PanelPrinter();
            jr.setPanel(this);
            printer.addPrinter(jr);
            printer.setShowDialog(true);
            // Printing happens only when the dialog returns true; any exception is just printed to
            // the error stream.
            if (printer.showPrintDialog(this)) printer.print();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
