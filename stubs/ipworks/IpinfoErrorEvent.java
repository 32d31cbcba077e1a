// Stand-in for the IP*Works Ipinfo error event: error code and description.
package ipworks;

import java.util.EventObject;

public class IpinfoErrorEvent extends EventObject {

    public int errorCode;
    public String description;

    public IpinfoErrorEvent(Object source, int errorCode, String description) {
        super(source);
        this.errorCode = errorCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return errorCode + " " + description;
    }
}
