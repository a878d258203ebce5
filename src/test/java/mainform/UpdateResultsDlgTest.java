/*
 * Runs a ThinWalls analysis straight through the communication layer and loads its result, which
 * is not yet up to date. It then shows the update dialog. Once the dialog has closed, the test
 * checks that the result is up to date, that it holds as many areas as the CAD side's active
 * result, and that the CAD side was asked for the group results of "Walls".
 */
package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import colorscale.CommonColorScale;

import module.CSerializer;
import module.IAnalysisParameters;
import module.ModuleFactory;

import org.junit.Test;

public class UpdateResultsDlgTest {

    /** As the report wizard opens it: modal, it loads the active result in its worker and closes. */
    @Test(timeout = 30000)
    public void theDialogLoadsTheResultAndCloses() throws Exception {
        SocketCommLayer comm_layer = TestSetup.connect("bracket.prt");
        IAnalysisParameters params = ModuleFactory.getHandle().getModule("ThinWalls").getAnalysisParams().createInstance();
        CSerializer.deserializeParams("ResultsName=Walls\tMeshSize=0.5\tLowerLimit=0.5\tUpperLimit=2.0\t$END$\t", params);
        CommonColorScale scale = new CommonColorScale("Default");
        scale.initDefaultColorScale();
        comm_layer.runAnalysis4("ThinWalls", CSerializer.serializeParams(params), new RestrictInfo(), scale);
        // This is a busy wait until the CAD side reports "ok"; if that never comes, only the
        // test's 30 s timeout ends it.
        while (!comm_layer.getAnalysisProgress().equalsIgnoreCase("ok")) {
        }
        comm_layer.analysisFinished();
        ModelResults results = new ModelResults();
        comm_layer.loadModelResults(results);
        ResultData data = results.getActiveResult();
        assertFalse(data.isUpToDate());

        UpdateResultsDlg dlg = new UpdateResultsDlg(comm_layer, data);
        // Being modal, setVisible(true) returns only once the dialog has hidden itself, so every
        // assert below sees the finished load.
        dlg.setVisible(true);
        assertFalse(dlg.isShowing());
        assertTrue(data.isUpToDate());
        assertEquals(TestSetup.StandIn.getModel().getActiveResult().getAreas().size(), data.getAreaCount());
        assertTrue(TestSetup.StandIn.getCalls().toString(), TestSetup.StandIn.getCalls().contains("GetGroupsResults Walls 1"));
    }
}
