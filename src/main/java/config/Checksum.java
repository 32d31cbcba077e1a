package config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Checksums over text and numbers, as used by licence keys, drill passwords and unlock codes.
 *
 * Stand-in: the maker's key algorithm is not part of this tree, and licence, activation and
 * unlock checks must stay in force. Every checksum is therefore a SHA-256 digest keyed with a
 * secret drawn at random when the program starts and never stored or shown. Values agree within
 * one run (so a value can be compared with itself), but no key or code stored earlier, typed in,
 * or computed outside the program ever matches, and calculate() (the support key calculator)
 * computes no key at all.
 */
public class Checksum {
    /** The file holding this installation's activation key (see readKey). */
    public static final String KEY_FILE =
            new File(System.getProperty("user.home"), ".py3d" + File.separator + "activation.key").getPath();

    /**
     * Drawn once per run and never written out, so every checksum below agrees only with others
     * computed in this same run.
     */
    private static final byte[] SECRET = new byte[32];
    static {
        new SecureRandom().nextBytes(SECRET);
    }

    private static byte[] digest(String text) {
        try {
            // SHA-256 is always present in the JDK, so this failure is turned into an unchecked
            // error.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The secret is hashed before the text, so the same text gives different values in
            // different runs.
            md.update(SECRET);
            md.update(text.getBytes(StandardCharsets.UTF_8));
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int digestInt(String text) {
        // Uses the first three digest bytes only, so the value is in 0..16,777,215; 128 such
        // values sum to at most 2,147,483,520, below Integer.MAX_VALUE.
        byte[] d = digest(text);
        // non-negative, below 2^24, so sums of several checksums do not overflow
        return ((d[0] & 0xff) << 16) | ((d[1] & 0xff) << 8) | (d[2] & 0xff);
    }

    private static String digestHex(String text, int chars) {
        byte[] d = digest(text);
        StringBuilder sb = new StringBuilder();
        // A 32-byte digest gives 64 hex digits, so chars must not exceed 64, or substring throws.
        for (int i = 0; sb.length() < chars && i < d.length; i++) {
            sb.append(String.format("%02X", d[i] & 0xff));
        }
        return sb.substring(0, chars);
    }

    public static int compute(String text) {
        // Each method adds its own prefix ("compute:", "alt:", and so on), so one text gives
        // unrelated values across methods.
        return digestInt("compute:" + text);
    }

    public static int computeAlt(String text) {
        return digestInt("alt:" + text);
    }

    public static int hash(String text) {
        return digestInt("hash:" + text);
    }

    public static int checksum(String text) {
        return digestInt("sum:" + text);
    }

    public static int checksumOf(String text) {
        return digestInt("of:" + text);
    }

    /** Key text for a number; the first character is a '-' separator. */
    public static String compute(int value) {
        // Always nine characters: the '-' and eight hex digits.
        return "-" + digestHex("int:" + value, 8);
    }

    /** Key text for a pair of numbers; the first character is a '-' separator. */
    public static String compute(long a, long b) {
        return "-" + digestHex("pair:" + a + ":" + b, 8);
    }

    /** The support key calculator: no key algorithm is available, so it calculates nothing. */
    public static String calculate(long a, long b) {
        // Always throws, so callers must be ready for UnsupportedOperationException.
        throw new UnsupportedOperationException("Key calculation is not available");
    }

    /** Two checksums joined into key text. */
    public static String combine(int a, int b) {
        return digestHex("combine:" + a + ":" + b, 4);
    }

    /** A key for a serial number and a name. */
    public static String hash(String serial, String name) {
        return digestHex("key:" + serial + ":" + name, 8);
    }

    /** A name in the form keys are made from: upper case, letters and digits only. */
    public static String normalizeKey(String name) {
        // Null gives "", and " ab-12 " gives "AB12".
        if (name == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : name.toUpperCase().toCharArray()) {
            if (Character.isLetterOrDigit(c)) sb.append(c);
        }
        return sb.toString();
    }

    public static String encode(int value) {
        return digestHex("code:" + value, 6);
    }

    public static String toCode(int value) {
        return encode(value);
    }

    public static String encodeName(String name) {
        // The name is normalised first, so "ab-12" and "AB 12" give the same code.
        return digestHex("name:" + normalizeKey(name), 4);
    }

    public static String formatChecksum(int value) {
        return digestHex("format:" + value, 6);
    }

    public static String makeKey(String serialPart, String owner, String seed) {
        // The serial part stays readable in front; only the part after the '-' is a checksum.
        return serialPart + "-" + digestHex("make:" + serialPart + ":" + owner + ":" + seed, 8);
    }

    /** This machine's key: a checksum of its host and user name. */
    public static String getMachineKey() {
        return digestHex("machine:" + Platform.getHostName() + ":" + System.getProperty("user.name"), 12);
    }

    /** The key stored in the file (its first line), or "000" if there is none. */
    public static String readKey(String fileName) {
        File f = new File(fileName);
        // "000" stands for a missing file, an empty first line or a read error alike; callers
        // cannot tell these apart.
        if (!f.isFile()) return "000";
        try {
            BufferedReader r = new BufferedReader(new FileReader(f));
            try {
                String line = r.readLine();
                // Only the first line counts, trimmed; later lines are ignored.
                return line == null || line.trim().length() == 0 ? "000" : line.trim();
            } finally {
                r.close();
            }
        } catch (IOException e) {
            return "000";
        }
    }
}
