package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cadstandin.CreoStandIn;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The program itself with its notification thread: MainForm starts the thread before the licence check, so a
 * `shutdown` from the CAD side reaches it while the "no licence" message waits. The program runs in a process
 * of its own, as System.exit ends it.
 */
public class ShutdownTest {

    @Test
    public void shutdownFromTheCadSideSavesTheSettingsDisconnectsAndEndsTheProgram() throws Exception {
        TestSetup.start();
        File home = new File(TestSetup.TMP_DIR, "shutdown-home");
        home.mkdirs();
        // Deleted first, so the final check sees a file written by this run.
        new File(home, "3DCWin.properties").delete();
        CreoStandIn stand_in = new CreoStandIn(new String[] {"--server-port=" + Settings.getHandle().getServerSocketPort(),
                "--stop-port=" + Settings.getHandle().getStopSocketPort(), "--dir=" + TestSetup.TMP_DIR});
        stand_in.start();
        // Uses Surefire's test class path when run by Maven, otherwise this JVM's own, so the
        // child process finds the same classes.
        String class_path = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process program = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-DHOME=" + home.getPath(), "-cp", class_path, "mainform.MainForm", "--connection=exe",
                "--tmpdir=" + TestSetup.TMP_DIR, "-cad_version:Creo4")
                .redirectErrorStream(true).redirectOutput(new File(TestSetup.TMP_DIR, "shutdown-program.txt")).start();
        try {
            List<String> calls = stand_in.getCalls();
            // Polls up to 300 times at 100 ms, about 30 seconds, for the program to reach Wake.
            for (int i = 0; i < 300 && !calls.contains("Wake"); i++) {
                Thread.sleep(100);
            }
            assertTrue(calls.toString(), calls.contains("Wake"));
            stand_in.notify("shutdown");

            assertTrue(program.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, program.exitValue());
            for (int i = 0; i < 20 && !calls.contains("DISCONNECT fast=1"); i++) {
                Thread.sleep(100);
            }
            assertEquals("DISCONNECT fast=1", calls.get(calls.size() - 1));
            assertFalse(calls.contains("Sleep"));
            assertTrue(new File(home, "3DCWin.properties").isFile());
        } finally {
            program.destroyForcibly();
            stand_in.stop();
        }
    }
}
