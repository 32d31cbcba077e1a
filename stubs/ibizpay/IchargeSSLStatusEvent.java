// Stand-in for the IBiz "Icharge" SSL status event.
package ibizpay;

import java.util.EventObject;

public class IchargeSSLStatusEvent extends EventObject {

    public String message;

    public IchargeSSLStatusEvent(Object source, String message) {
        super(source);
        this.message = message;
    }
}
