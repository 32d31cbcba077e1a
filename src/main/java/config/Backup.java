package config;

import java.net.NetworkInterface;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * This machine's hardware (network) addresses, against which a licence's stored addresses are
 * compared, and the current time for expiry checks.
 */
public class Backup {

    /** The hardware addresses of this machine's network interfaces, as hex text ("00:1A:2B:..."). */
    public static String[] getDefaultPrefix() {
        // Order follows the interfaces as listed; duplicates are dropped below.
        List<String> out = new ArrayList<String>();
        try {
            Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when there are no interfaces, so that case
            // gives an empty array.
            while (e != null && e.hasMoreElements()) {
                NetworkInterface ni = e.nextElement();
                byte[] mac = ni.getHardwareAddress();
                // Loopback devices and those without a hardware address are skipped, so only real
                // adapters count.
                if (mac == null || mac.length == 0 || ni.isLoopback()) continue;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    if (i > 0) sb.append(':');
                    // The mask stops sign extension, so byte -1 prints as "FF" and not as
                    // "FFFFFFFF".
                    sb.append(String.format("%02X", mac[i] & 0xff));
                }
                // Two interfaces sharing one address give a single entry.
                if (!out.contains(sb.toString())) out.add(sb.toString());
            }
        } catch (Exception ex) {
            // no interfaces readable: no addresses
        }
        return out.toArray(new String[out.size()]);
    }

    /** True if one of the given addresses is a hardware address of this machine. */
    public static boolean isAuthorized(String[] addresses) {
        // With null, or when this machine shows no address, nothing matches.
        if (addresses == null) return false;
        String[] mine = getDefaultPrefix();
        for (String a : addresses) {
            for (String m : mine) {
                // Stored addresses are trimmed and compared without regard to case; null entries
                // are skipped.
                if (a != null && a.trim().equalsIgnoreCase(m)) return true;
            }
        }
        return false;
    }

    /** The current time. */
    public static Timestamp getTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }
}
