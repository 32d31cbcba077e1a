// Stand-in for the IP*Works Ipinfo listener interface: only the members the program uses.
package ipworks;

import java.util.EventListener;

public interface IpinfoEventListener extends EventListener {

    void requestComplete(IpinfoRequestCompleteEvent event);

    void error(IpinfoErrorEvent event);
}
