/*
 * Runs a ThinWalls analysis through the socket comm layer from TestSetup.connect. It checks that
 * progress was reported, that the results are valid, and that each returned area matches
 * TestSetup.StandIn's areas and lies within the limits. The test class is its own
 * AnalysisPerformer: AnalysisThread reports to it, and analysisFinished sets Finished and wakes
 * the test thread waiting on this object's monitor.
 */
package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cadstandin.Area;

import colorscale.CommonColorScale;

import java.util.Vector;

import module.CSerializer;
import module.IAnalysisParameters;
import module.ModuleFactory;

import org.junit.Test;

public class AnalysisRunTest implements AnalysisPerformer {
    /**
     * Each progress call is recorded as "phase percent"; the test needs more than two of them.
     */
    private Vector<String> Progress = new Vector<String>();
    private boolean Finished = false;

    public CommLayerInterface getCommLayer() {
        return TestSetup.CommLayer;
    }

    public void updateProgress(int phase, int percent) {
        Progress.add(phase + " " + percent);
    }

    /**
     * Synchronized so that setting Finished and calling notifyAll happen under the monitor the
     * test waits on. A CommLayerException is rethrown unchecked because this method declares no
     * checked exceptions.
     */
    public synchronized void analysisFinished() {
        try {
            TestSetup.CommLayer.analysisFinished();
        } catch (CommLayerException e) {
            throw new RuntimeException(e);
        }
        Finished = true;
        notifyAll();
    }

    public void eventAction(String event) {
    }

    public void setStatus(String status) {
    }

    @Test
    public void analysisRunsToOkAndItsResultsLoad() throws Exception {
        SocketCommLayer comm_layer = TestSetup.connect("bracket.prt");
        ModelResults results = new ModelResults();
        comm_layer.loadModelResults(results);
        // Before any analysis the model has no results.
        assertEquals(0, results.getResultCount());

        IAnalysisParameters params = ModuleFactory.getHandle().getModule("ThinWalls").getAnalysisParams().createInstance();
        CSerializer.deserializeParams("ResultsName=Walls\tMeshSize=0.5\tLowerLimit=0.5\tUpperLimit=2.0\t$END$\t", params);
        CommonColorScale scale = new CommonColorScale("Default");
        scale.initDefaultColorScale();
        // The analysis is started on the comm layer first, and only then is AnalysisThread started
        // with this object as its performer.
        comm_layer.runAnalysis4("ThinWalls", CSerializer.serializeParams(params), new RestrictInfo(), scale);
        new AnalysisThread(this).start();
        synchronized (this) {
            // Each wait is bounded to 10 seconds, but the loop keeps waiting until Finished, which
            // also covers spurious wakeups. A run that never finishes keeps the test waiting.
            while (!Finished) {
                wait(10000);
            }
        }
        assertTrue(Progress.toString(), Progress.size() > 2);
        assertTrue(comm_layer.getResultsValid());

        comm_layer.loadModelResults(results);
        assertEquals("bracket.prt", results.getOwner());
        ResultData walls = results.getActiveResult();
        assertEquals("Walls", walls.getName());
        assertEquals("ThinWalls", walls.getModuleName());
        comm_layer.setActiveResult(walls.getName());
        walls.update(comm_layer);
        Vector<Area> areas = TestSetup.StandIn.getModel().getActiveResult().getAreas();
        // Each area must lie within the LowerLimit 0.5 and UpperLimit 2.0 passed in the parameters
        // above.
        assertEquals(areas.size(), walls.getAreaCount());
        for (int i = 0; i < areas.size(); i++) {
            CommonResult area = walls.getArea(i);
            assertEquals(areas.get(i).getName(), area.getName());
            assertTrue(area.getName() + " " + area.getDistance(), area.getDistance() >= 0.5 && area.getDistance() <= 2.0);
        }
        assertTrue(TestSetup.StandIn.getCalls().contains("FINISHED"));
    }
}
