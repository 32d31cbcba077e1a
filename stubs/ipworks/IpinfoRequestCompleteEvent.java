// Stand-in for the IP*Works Ipinfo "request complete" event: status code and the answer text.
package ipworks;

import java.util.EventObject;

public class IpinfoRequestCompleteEvent extends EventObject {

    public int statusCode;
    public String description;

    public IpinfoRequestCompleteEvent(Object source, int statusCode, String description) {
        super(source);
        this.statusCode = statusCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return statusCode + " " + description;
    }
}
