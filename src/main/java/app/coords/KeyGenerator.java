package app.coords;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Licence key checks of the settings file. The key algorithm is not part of this program, so no
 * key is ever made here: every stored key is refused, a generated key is a fresh random value that
 * matches no stored key, and each hash is unpredictable, so no stored plug-in value matches it.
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

	public static String generate(Object settings) {
		return UUID.randomUUID().toString();
	}

	public static String generateKey(Object settings) {
		return generate(settings);
	}

	public static String generateLegacyKey(Object settings) {
		return generate(settings);
	}

	public static int computeHash(String text) {
		return RANDOM.nextInt();
	}
}
