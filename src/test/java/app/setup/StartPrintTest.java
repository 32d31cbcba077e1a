/*
 * Builds a session with one saved group, a drill with two cast labels, and a print job aimed at
 * the file printer in the temporary folder. It then clicks Start on the print panel and checks
 * that a nonempty PostScript file appeared. The group passed to the print panel is taken from the
 * group pick panel's combo, so that panel must already list the account's groups.
 */
package app.setup;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.StringResources;
import app.drill.Drill;
import app.drill.Label;
import app.filedialog.TestApp;
import app.ftp.AccountRequest;
import printing.PrintJob;
import session.ConnectMessages;
import session.ConnectTask;
import session.LocalFtpServer;
import session.Session;

/** The help printer's print step: Start prints one setup sheet per named cast member (here to a file). */
class StartPrintTest {

    @TempDir
    File dir;

    @Test
    void startPrintsTheSheetsOfTheNamedCastMembersToTheFilePrinter() throws Exception {
        try (LocalFtpServer ftp = new LocalFtpServer()) {
            ftp.put("00012.band/account.ini", "[:Trumpets]\ntype=1\n\n[GroupNames]\nTrumpets=Brass 2026\n");
            Session session = ftp.open("00012.band");
            ConnectTask load = new ConnectTask(7L, session);
            load.addStep(ConnectMessages.createInitStep(session));
            AccountRequest home = new AccountRequest("00012.band", "home");
            load.addStep(ConnectMessages.createHomeStep(session, home, false, false, ""));
            load.addStep(ConnectMessages.createFinalStep(session));
            LocalFtpServer.await(session, load);
            Drill drill = new Drill();
            drill.getCastList().addLabel(new Label((short) 1, "T1", "Alice"));
            // This label's name is empty, so only the first label counts as a named cast member.
            drill.getCastList().addLabel(new Label((short) 2, "T2", ""));
            TestApp fixture = new TestApp(dir, drill);
            TestApp.set(fixture.app, "document", session);
            PrintJob job = new PrintJob(null);
            job.setPrinter(PrintJob.FILE_PRINTER);
            // setFileDirectory is reached by reflection to send the file printer's output into the
            // temporary folder that the assertion reads.
            Method folder = PrintJob.class.getDeclaredMethod("setFileDirectory", File.class);
            folder.setAccessible(true);
            folder.invoke(job, dir);
            TestApp.set(fixture.app, "printJob", job);

            SetupSelectionItem group = (SetupSelectionItem) ((JComboBox<?>) TestApp.get(new GroupPickPanel(fixture.app), "groupCombo")).getItemAt(0);
            StartPrintPanel panel = new StartPrintPanel(fixture.app, drill, home);
            panel.setPageSetup(group);
            job.setShowDialog(false);   // the preview's Print, without the preview
            // The click runs on the Swing event thread, and invokeAndWait blocks until it has
            // returned, so the click is finished before the file is checked. A checked exception
            // from the field lookup is rethrown unchecked because the Runnable cannot throw it.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    ((AbstractButton) TestApp.get(panel, "startButton")).doClick();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });

            // The output file's name is a resource text plus ".ps".
            File sheet = new File(dir, StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.24") + ".ps");
            assertTrue(sheet.length() > 0, "no sheets printed to " + sheet);
        }
    }
}
