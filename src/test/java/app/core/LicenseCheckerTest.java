/*
 * Tests the licence engine over a temporary settings.ini: the stored serial prefix picks the
 * product flags, and the Licensing keys written through putLicensing decide whether the install is
 * restricted or waits for activation. The checker helper writes a file holding only a Licensing
 * section header, stores the prefix through AppSettings and builds a LicenseChecker from that
 * store. The last test copies the factory settings file, extends its expiry, reopens it and checks
 * that KeyGenerator accepts the stamped file but rejects a hand-edited Restrictions value.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.KeyGenerator;
import app.settings.AppSettings;

/** The licence engine: product tier from the serial prefix, restrictions and activation state. */
class LicenseCheckerTest {

    @TempDir
    Path dir;

    private LicenseChecker checker(String prefix) throws Exception {
        Path file = dir.resolve("settings.ini");
        // Only the section header is written, so SNPrefix becomes the sole licensing value and
        // Encryptor, InstallDate and Restrictions start absent.
        Files.writeString(file, "[Licensing]\n");
        AppSettings store = new AppSettings(file.toString());
        store.setString("Licensing", "SNPrefix", prefix);
        return new LicenseChecker(null, null, store);
    }

    @Test
    void prefixSelectsOneProductTier() throws Exception {
        LicenseChecker interactive = checker("3DJIA");
        assertTrue(interactive.hasProductFlag(LicenseChecker.productInteractive));
        assertFalse(interactive.hasProductFlag(LicenseChecker.productBasic));
        assertFalse(interactive.hasProductFlag(LicenseChecker.productProfessional));
        assertEquals("Stageline", interactive.getProductName());
    }

    @Test
    void unknownPrefixUnlocksNothing() throws Exception {
        // A prefix matching no tier leaves the flags at zero, so even the combined productMask
        // test fails.
        LicenseChecker unknown = checker("XYZ9");
        assertEquals(0, unknown.getProductFlags());
        assertFalse(unknown.hasProductFlag(LicenseChecker.productProfessional));
        assertFalse(unknown.hasProductFlag(LicenseChecker.productMask));
    }

    @Test
    void freshInstallIsRestrictedAndWaitsForActivation() throws Exception {
        LicenseChecker fresh = checker("3DJH");
        assertTrue(fresh.isRestricted());
        // Activation is awaited only once an Encryptor value exists, and an InstallDate value ends
        // the wait.
        assertFalse(fresh.needsActivation());
        fresh.putLicensing("Encryptor", "2");
        assertTrue(fresh.needsActivation());
        fresh.putLicensing("InstallDate", "1");
        assertFalse(fresh.needsActivation());
        // The eight-character zero value lifts the restriction, but the four-character value that
        // follows restores it, so the length of the value counts as well as its digits.
        fresh.putLicensing("Restrictions", "00000000");
        assertFalse(fresh.isRestricted());
        fresh.putLicensing("Restrictions", "0000");
        assertTrue(fresh.isRestricted());
    }

    @Test
    void factoryStampPassesAndHandEditIsCaught() throws Exception {
        Path file = dir.resolve("settings.ini");
        Files.copy(Path.of(getClass().getResource("/factory/settings.ini").toURI()), file);
        new LicenseChecker(null, null, new AppSettings(file.toString())).extendExpiry(150);
        // A fresh AppSettings on the same file makes the check read what extendExpiry left on
        // disk.
        AppSettings store = new AppSettings(file.toString());
        assertTrue(KeyGenerator.isValid(store));
        store.setString("Licensing", "Restrictions", "00000000");
        assertFalse(KeyGenerator.isValid(store));
    }
}
