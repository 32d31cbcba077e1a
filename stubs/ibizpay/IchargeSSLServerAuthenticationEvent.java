// Stand-in for the IBiz "Icharge" server certificate event: the listener may set accept.
package ibizpay;

import java.util.EventObject;

public class IchargeSSLServerAuthenticationEvent extends EventObject {

    public boolean accept;
    public String status;
    public String certIssuer;
    public String certSubject;

    public IchargeSSLServerAuthenticationEvent(Object source, boolean accept, String status, String certIssuer, String certSubject) {
        super(source);
        this.accept = accept;
        this.status = status;
        this.certIssuer = certIssuer;
        this.certSubject = certSubject;
    }
}
