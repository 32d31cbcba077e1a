// Stand-in for the IBiz "Icharge" listener interface: only the members the program uses.
package ibizpay;

import java.util.EventListener;

public interface IchargeEventListener extends EventListener {

    void error(IchargeErrorEvent event);

    void SSLServerAuthentication(IchargeSSLServerAuthenticationEvent event);

    void SSLStatus(IchargeSSLStatusEvent event);
}
