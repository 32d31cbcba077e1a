package app.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/** The restart starts the program with the JVM options the running program was started with. */
class UpdateCheckerTest {

    @Test
    void restartKeepsTheJvmOptions() throws Exception {
        // a program started as the README starts it, asked for its restart command
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "--add-opens", "java.desktop/javax.swing=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
            PrintRestart.class.getName()).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot stall the child.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        // The option comes back as one --add-opens=value argument, followed by -cp.
        assertTrue(out.contains("--add-opens=java.desktop/javax.swing=ALL-UNNAMED, -cp"), out);
    }

    /**
     * This runs in the child JVM, so restartCommand sees the child's own JVM options.
     */
    public static class PrintRestart {
        public static void main(String[] args) {
            System.out.println(new UpdateChecker(null).restartCommand());
        }
    }
}
