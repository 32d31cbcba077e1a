// Stand-in for the IBiz E-Payment Integrator "Icharge" component (a payment gateway SDK not on
// any public registry): only the members the program calls. No payment service stands behind it:
// every transaction is answered as declined (nothing is charged, nothing is approved). Only a
// test's own call to setTestApproval may make it answer otherwise.
package ibizpay;

import java.util.ArrayList;
import java.util.List;

public class Icharge {

    private static boolean testApproval;

    private final List<IchargeEventListener> listeners = new ArrayList<>();
    private String merchantLogin = "";
    private String merchantPassword = "";
    private int gateway;
    private String gatewayURL = "";
    private String cardNumber = "";
    private String cardExpMonth = "";
    private String cardExpYear = "";
    private String invoiceNumber = "";
    private String transactionAmount = "";
    private String transactionDesc = "";
    private int transactionType;
    private boolean approved;
    private String responseCode = "";
    private String responseText = "";
    private String responseInvoiceNumber = "";

    /** For tests only: makes later transactions of every Icharge approved (true) or declined. */
    public static void setTestApproval(boolean approve) {
        testApproval = approve;
    }

    public Icharge() {
    }

    /**
     * Listeners are kept but never called here, while the real component fires these events as it
     * talks to the gateway.
     */
    public void addIchargeEventListener(IchargeEventListener l) {
        listeners.add(l);
    }

    /**
     * None of these values reaches a gateway here; the real component sends them with each
     * transaction.
     */
    public void setMerchantLogin(String s) { merchantLogin = s; }
    public void setMerchantPassword(String s) { merchantPassword = s; }
    public void setGateway(int g) { gateway = g; }
    public void setGatewayURL(String s) { gatewayURL = s; }
    public void setCardNumber(String s) { cardNumber = s; }
    public void setCardExpMonth(Object s) { cardExpMonth = String.valueOf(s); }
    public void setCardExpYear(Object s) { cardExpYear = String.valueOf(s); }
    public void setCustomerAddress(String s) { }
    public void setCustomerCity(String s) { }
    public void setCustomerCountry(String s) { }
    public void setCustomerFirstName(String s) { }
    public void setCustomerLastName(String s) { }
    public void setCustomerPhone(String s) { }
    public void setCustomerState(String s) { }
    public void setCustomerZip(String s) { }
    public void setInvoiceNumber(String s) { invoiceNumber = s; }
    public String getInvoiceNumber() { return invoiceNumber; }
    public void setTransactionAmount(String s) { transactionAmount = s; }
    public void setTransactionDesc(String s) { transactionDesc = s; }
    public void setTransactionType(int t) { transactionType = t; }

    /** Checks that a card was given; the stand-in holds no funds. */
    public void preAuthorize() throws IBizPayException {
        if (cardNumber == null || cardNumber.trim().length() == 0)
            throw new IBizPayException("No card number");
        answer();
    }

    /** Answers the transaction: declined, unless a test asked otherwise. */
    public void authorize() throws IBizPayException {
        if (cardNumber == null || cardNumber.trim().length() == 0)
            throw new IBizPayException("No card number");
        answer();
    }

    private void answer() {
        approved = testApproval;
        responseCode = approved ? "1" : "2";
        responseText = approved ? "Approved (test)" : "Declined: no payment service is connected";
        responseInvoiceNumber = invoiceNumber;
    }

    public boolean isTransactionApproved() { return approved; }
    public String getResponseApprovalCode() { return approved ? "TEST" : ""; }
    public String getResponseAVS() { return ""; }
    public String getResponseCode() { return responseCode; }
    public String getResponseCVV2() { return ""; }
    public String getResponseInvoiceNumber() { return responseInvoiceNumber; }
    public String getResponseTransactionId() { return ""; }
    public String getResponseText() { return responseText; }
}
