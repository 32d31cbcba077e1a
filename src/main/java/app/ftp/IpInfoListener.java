/*
 * Listener that the config panel's worker thread registers on its IP-info component. Completed
 * requests are ignored, and errors are printed to standard output.
 */
package app.ftp;

import ipworks.IpinfoErrorEvent;
import ipworks.IpinfoEventListener;
import ipworks.IpinfoRequestCompleteEvent;

class IpInfoListener implements IpinfoEventListener {
  final ConfigPanelBase owner;

  IpInfoListener(ConfigPanelBase panel) {
    owner = panel;
  }

  public void requestComplete(IpinfoRequestCompleteEvent event) {
  }

  public void error(IpinfoErrorEvent ipinfoErrorEvent) {
    System.out.println("ipInfo error:" + ipinfoErrorEvent);
  }
}
