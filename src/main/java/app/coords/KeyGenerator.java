package app.coords;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

/**
 * Licence key checks of the settings file. The stored key is a stamp of the [Licensing] values
 * (all but Key), so a value edited by hand no longer matches it; the stamp vouches for the stored
 * values and unlocks nothing. No serial or plug-in key is made here: a key looked for in another
 * install is a fresh random value that matches none, and each hash is unpredictable, so no stored plug-in value matches it.
 */
public class KeyGenerator {

	private static final SecureRandom RANDOM = new SecureRandom();

	private KeyGenerator() {
	}

	/** Whether the stored licence key is the stamp of the store's [Licensing] values. */
	public static boolean isValid(Object settings) {
		return ((app.settings.AppSettings) settings).getString("Licensing", "Key", "").equals(generate(settings));
	}

	/** The key stamped on the settings when the licence is saved: a digest of the [Licensing] values but Key. */
	public static String generate(Object settings) {
		app.settings.AppSettings store = (app.settings.AppSettings) settings;
		String[] keys = store.getKeys("Licensing");
		// Sorting ignores case and names are lowercased, so the digest depends on neither key
		// order nor the case of names.
		Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);
		StringBuilder text = new StringBuilder();
		for (String key : keys) {
			// Each value becomes one line; a key Name with value X gives "name=X\n". Key itself is
			// left out, so storing the key does not change the digest.
			if (!key.equalsIgnoreCase("Key")) text.append(key.toLowerCase()).append('=').append(store.getString("Licensing", key, "")).append('\n');
		}
		try {
			StringBuilder key = new StringBuilder();
			// The 32 digest bytes as two lowercase hex digits each: a 64-character string.
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes("UTF-8"))) key.append(String.format("%02x", b));
			return key.toString();
		} catch (Exception e) {
			// SHA-256 and UTF-8 are always present in Java, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/** The key another install's settings must hold: a fresh random value that matches none. */
	public static String generateKey(Object settings) {
		// The settings are ignored, and each call gives a new value.
		return UUID.randomUUID().toString();
	}

	public static String generateLegacyKey(Object settings) {
		return generateKey(settings);
	}

	public static int computeHash(String text) {
		// The text is ignored, and each call returns a new random int.
		return RANDOM.nextInt();
	}
}
