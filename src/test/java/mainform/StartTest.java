package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import module.ModuleFactory;

import org.junit.Test;

public class StartTest {

    /** MainForm's start on the CAD side up to the licence check, and its refusal. */
    @Test
    public void startsUpToTheLicenceCheckThenSleepsAndDisconnects() throws Exception {
        CommLayerInterface comm_layer = TestSetup.connect("bracket.prt");
        // Connecting alone records only CONNECT.
        assertEquals("[CONNECT]", TestSetup.StandIn.getCalls().toString());

        String version = comm_layer.getProEVersion();
        assertTrue(version, version.startsWith("Creo"));
        comm_layer.setDisplayOptions(false, Translator.translate("AreaDistanceLabel"));
        comm_layer.wake();
        File engine_dir = new File(comm_layer.getEngineDirectory());
        assertTrue(engine_dir.isDirectory());

        StringValue errors = new StringValue();
        assertFalse(ModuleFactory.getHandle().checkLicenses(version, ModuleFactory.getHandle().getModuleNames(), errors));
        // refused: MainForm.cleanUp
        comm_layer.hideAllResults();
        comm_layer.sleep();
        comm_layer.disconnect(false);
        Thread.sleep(200);
        assertEquals("[CONNECT, GetProEVersion, SetDisplayOptions false Distance, Wake, Sleep, DISCONNECT fast=0]",
                TestSetup.StandIn.getCalls().toString());
    }
}
