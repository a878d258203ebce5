package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

/** The error paths of the jobs: a command the CAD side refuses ends in CommLayerException. */
public class SocketCommLayerTest {

    @Test
    public void refusedCommandsEndInCommLayerException() throws Exception {
        SocketCommLayer comm_layer = TestSetup.connect("bracket.prt");
        // Loads the model's results first, as every job does before its commands.
        comm_layer.loadModelResults(new ModelResults());
        // the command ends with an error text in place of "ok"
        String missing = new File(TestSetup.TMP_DIR, "missing.res").getPath();
        try {
            comm_layer.loadResultsFromFile(missing);
            fail();
        } catch (CommLayerException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Cannot load results from " + missing));
        }
        // the model the command names is not open: refused before its parameters are sent
        comm_layer.closeModel("bracket.prt", 0);
        try {
            comm_layer.setResultsVisibility(new int[] {1}, false);
            fail();
        } catch (CommLayerException e) {
            String refusal = "SetResultsVisibility model_error 'bracket.prt'";
            for (int i = 0; i < 100 && !TestSetup.StandIn.getCalls().contains(refusal); i++) Thread.sleep(20);
            assertEquals(refusal, TestSetup.StandIn.getCalls().lastElement());
        }
        // the next command is understood
        assertTrue(comm_layer.getProEVersion().startsWith("Creo"));
        assertEquals("GetProEVersion", TestSetup.StandIn.getCalls().lastElement());
    }
}
