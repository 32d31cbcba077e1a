/*
 * Drives the upgrade catalog dialog against a Session backed by a LocalFtpServer. The first test
 * fills the credit-card form and steps the dialog through its private showPanel from the verify
 * panel to the order panel. It then waits for the declined payment to send the dialog back to the
 * verify panel, and checks that the licence keeps its restrictions and the session is not fully
 * registered. The second test puts a price file into an account folder on the server, opens the
 * catalog as the menu would, and waits for the priced product's button to become enabled.
 */
package app.purchase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import config.SessionConfig;
import session.LocalFtpServer;
import session.Session;

/**
 * Payment of an order: the gateway (the ibizpay stand-in) declines the card, so the catalog goes
 * back to the verify step, and the licence keeps its restrictions.
 */
class DeclinedPurchaseTest {

    /**
     * JUnit gives each test a fresh temporary folder, and each test writes an empty settings.ini
     * into it before building TestApp.
     */
    @TempDir
    File dir;

    @Test
    void declinedCardLeavesTheLicenceRestricted() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            new File(dir, "settings.ini").createNewFile();
            TestApp fixture = new TestApp(dir, new Drill());
            // the session's settings file as the factory ships it into the lib folder
            String cmp = new app.core.AppPaths().getResource("factory/forAppDataLib/ftp.cmp");
            Session session = new Session();
            // The session is opened with the shipped ftp.cmp and the mirror folder; the next
            // assertion makes sure the payment gateway options were read.
            session.open(cmp, new SessionConfig(), ftp.credentials(null), ftp.mirror.getPath(),
                ftp.mirror.getPath());
            assertNotNull(session.getGatewayOptions());
            TestApp.set(fixture.app, "document", session);
            Frame owner = new Frame();
            UpgradeCatalogDialog[] dialog = new UpgradeCatalogDialog[1];
            // The dialog is built on the event thread, and the one-element array carries it out of
            // the lambda.
            SwingUtilities.invokeAndWait(() -> dialog[0] = new UpgradeCatalogDialog(owner, fixture.app));

            // the card form as a customer fills it
            List<JTextField> fields = new ArrayList<>();
            // Text fields are gathered depth-first in component order, and the values are written
            // in that order, so their positions must match the form's field order.
            collect(dialog[0].getCreditCardData(), fields);
            String[] values = { "Ann", "Lee", "4111 1111 1111 1111", "12", "2030", "1 Main St", "Springfield",
                "IL", "62701", "USA", "5550100", "ann@example.com" };
            for (int i = 0; i < values.length; i++)
                fields.get(i).setText(values[i]);
            // the filled form lets the customer go on from the card step
            CreditCardPanel card = (CreditCardPanel) TestApp.get(dialog[0], "creditCardPanel");
            assertTrue(((javax.swing.AbstractButton) TestApp.get(card, "continueButton")).isEnabled());

            // showPanel is private, so it is reached through reflection and then invoked on the
            // event thread.
            Method show = UpgradeCatalogDialog.class.getDeclaredMethod("showPanel", String.class);
            show.setAccessible(true);
            Vector<?> history = (Vector<?>) TestApp.get(dialog[0], "history");
            PurchasePanel2 process = (PurchasePanel2) TestApp.get(dialog[0], "processOrderPanel");
            SwingUtilities.invokeAndWait(() -> {
                try {
                    show.invoke(dialog[0], "verifyPanel");
                    show.invoke(dialog[0], "processOrderPanel");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // If the order panel is not on screen, its shown handler is called by hand so that
                // order processing still starts.
                if (!process.isShowing())
                    process.onComponentShown(null);
            });
            // The return to the verify panel is polled for every 100 ms, for up to 10 seconds.
            long end = System.currentTimeMillis() + 10000;
            while (!"verifyPanel".equals(history.lastElement()) && System.currentTimeMillis() < end)
                Thread.sleep(100);

            assertEquals("verifyPanel", history.lastElement());
            // The default passed to getString equals the expected value, so this holds whether
            // Restrictions is absent or left unchanged.
            assertEquals("11111111", fixture.store.getString("Licensing", "Restrictions", "11111111"));
            assertFalse(fixture.app.getSessionState().isFullyRegistered());
            dialog[0].dispose();
            owner.dispose();
        }
    }

    /** The catalog, opened as the menu opens it, prices its products from the server's order record. */
    @Test
    void catalogOffersTheProductsPricedOnTheServer() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            // The account's Prices section gives product 3DJH the price 299.00, which the catalog
            // must show on that product's label.
            ftp.put("00042.Band/account.ini", "[Prices]\n3DJH=299.00\n");
            new File(dir, "settings.ini").createNewFile();
            TestApp fixture = new TestApp(dir, new Drill());
            Session session = new Session();
            session.open(new app.core.AppPaths().getResource("factory/forAppDataLib/ftp.cmp"), new SessionConfig(),
                ftp.credentials("00042.Band"), ftp.mirror.getPath(), ftp.mirror.getPath());
            TestApp.set(fixture.app, "document", session);
            UpgradeCatalogDialog dialog = new UpgradeCatalogDialog(new Frame(), fixture.app);
            PurchasePanel panel = (PurchasePanel) TestApp.get(dialog, "newPurchasePanel");
            // as Help > Purchase... opens it: the product page shown, then the connect on opening
            SwingUtilities.invokeAndWait(() -> {
                panel.onComponentShown(null);
                dialog.startup(null);
            });
            ActivationManager.Item basic = dialog.getPurchaseState().getProduct("3DJH");
            long end = System.currentTimeMillis() + 10000;
            // The button becomes enabled only after the priced record arrives, so the test polls
            // for up to 10 seconds.
            while (!basic.button.isEnabled() && System.currentTimeMillis() < end)
                Thread.sleep(100);

            assertTrue(basic.button.isEnabled());
            assertEquals("299.00", basic.priceLabel.getText());
            // PLGF, which the price file leaves out, stays disabled.
            assertFalse(dialog.getPurchaseState().getProduct("PLGF").button.isEnabled());
            dialog.dispose();
        }
    }

    /**
     * Recursive depth-first walk that collects every JTextField; it does not look inside a text
     * field's own children.
     */
    private static void collect(Container c, List<JTextField> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField)
                out.add((JTextField) child);
            else if (child instanceof Container)
                collect((Container) child, out);
        }
    }
}
