/*
 * Receives payment gateway events. Only SSL server authentication is acted on: it is handed to the
 * purchase panel so the user can accept the certificate. Error and status events are ignored.
 */
package app.purchase;

import ibizpay.IchargeErrorEvent;
import ibizpay.IchargeEventListener;
import ibizpay.IchargeSSLServerAuthenticationEvent;
import ibizpay.IchargeSSLStatusEvent;

class GatewayEventListener implements IchargeEventListener {
  final PurchasePanel2 owner;

  GatewayEventListener(PurchasePanel2 panel) {
    owner = panel;
  }

  public void error(IchargeErrorEvent event) {}

  public void SSLServerAuthentication(IchargeSSLServerAuthenticationEvent sslse) {
    owner.confirmServerCertificate(sslse);
  }

  public void SSLStatus(IchargeSSLStatusEvent event) {}
}
