package app.coords;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Licence key checks of the settings file. The key algorithm is not part of this program, so no
 * key is ever made here: every stored key is refused, the saved key is empty, a key looked for in
 * another install is a fresh random value that matches none, and each hash is unpredictable, so no stored plug-in value matches it.
 */
public class KeyGenerator {

	private static final SecureRandom RANDOM = new SecureRandom();

	private KeyGenerator() {
	}

	/**
	 * Whether the licence key in the settings is sound. A store that holds no key is an
	 * unregistered install and passes; a stored key never does, since no key is made here.
	 */
	public static boolean isValid(Object settings) {
		return ((app.settings.AppSettings) settings).getString("Licensing", "Key", "").length() == 0;
	}

	/** The key stamped on the settings when the licence is saved: none is made, so it is empty. */
	public static String generate(Object settings) {
		return "";
	}

	/** The key another install's settings must hold: a fresh random value that matches none. */
	public static String generateKey(Object settings) {
		return UUID.randomUUID().toString();
	}

	public static String generateLegacyKey(Object settings) {
		return generateKey(settings);
	}

	public static int computeHash(String text) {
		return RANDOM.nextInt();
	}
}
