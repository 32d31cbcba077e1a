// Stand-in for the IBiz "Icharge" error event.
package ibizpay;

import java.util.EventObject;

public class IchargeErrorEvent extends EventObject {

    public int errorCode;
    public String description;

    public IchargeErrorEvent(Object source, int errorCode, String description) {
        super(source);
        this.errorCode = errorCode;
        this.description = description;
    }
}
