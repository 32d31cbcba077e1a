// Stand-in for the IBiz E-Payment Integrator exception (payment SDK not on any public registry).
package ibizpay;

public class IBizPayException extends Exception {

    public IBizPayException(String message) {
        super(message);
    }
}
