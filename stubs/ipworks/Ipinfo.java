// Stand-in for the IP*Works "Ipinfo" component (not on any public registry): only the members
// the program calls. Host look-ups are answered from java.net.InetAddress.
package ipworks;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

public class Ipinfo {

    private final List<IpinfoEventListener> listeners = new ArrayList<>();

    public Ipinfo() {
    }

    public void addIpinfoEventListener(IpinfoEventListener l) throws TooManyListenersException {
        listeners.add(l);
    }

    public void removeIpinfoEventListener(IpinfoEventListener l) {
        listeners.remove(l);
    }

    /** Resolves the host; listeners get requestComplete or error. */
    public String resolveAddress(String host) {
        try {
            String address = InetAddress.getByName(host).getHostAddress();
            for (IpinfoEventListener l : listeners)
                l.requestComplete(new IpinfoRequestCompleteEvent(this, 0, address));
            return address;
        } catch (UnknownHostException e) {
            for (IpinfoEventListener l : listeners)
                l.error(new IpinfoErrorEvent(this, 1, e.getMessage()));
            return null;
        }
    }
}
