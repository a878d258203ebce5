/*
 * Runs a three-analysis batch file through BatchFileRunner twice against TestSetup.StandIn's
 * models, in the way BatchRunnerForm drives it. runBatch starts one model's analysis;
 * analysisFinished, called back when it ends, posts it with postAnalysis and then starts the next
 * model or analysis until none is left. CurrentAnalysis and CurrentModel are a cursor shared by
 * the test thread and that callback under this object's monitor, and Finished with notifyAll wakes
 * the waiting test. Afterwards the test checks the models' final active results, their saved and
 * open states, and each RunAnalysis call in the log.
 */
package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import batchfile.BatchFile;
import batchfile.BatchFileReader;

import cadstandin.Model;
import cadstandin.Result;

import colorscale.CommonColorScale;

import java.io.File;
import java.io.FileWriter;

import lorrevio.CMeshSizeAnalysisParams;

import org.junit.Test;

/** A batch file run by BatchFileRunner against the CAD stand-in, model after model, as BatchRunnerForm drives it. */
public class BatchFileRunnerTest implements AnalysisPerformer {
    private BatchFile Batch;
    private BatchFileRunner Runner;
    private int CurrentAnalysis = 0;
    private int CurrentModel = 0;
    private boolean Finished = false;

    public CommLayerInterface getCommLayer() {
        return TestSetup.CommLayer;
    }

    public void updateProgress(int phase, int percent) {
    }

    public void eventAction(String event) {
    }

    public void setStatus(String status) {
    }

    /** BatchRunnerForm.analysisFinished: tell CAD, save and close as the file says, go on with the next model. */
    public synchronized void analysisFinished() {
        try {
            TestSetup.CommLayer.analysisFinished();
        } catch (CommLayerException e) {
            throw new RuntimeException(e);
        }
        // Each finished run must be posted successfully before the next one starts.
        assertEquals("Ok", Runner.postAnalysis(CurrentAnalysis, CurrentModel, true));
        // Moves to the next model of the same analysis, or to model 0 of the next analysis once
        // the last model is past. For example, analysis 1 has two models: (1,0), then (1,1), then
        // (2,0).
        if (++CurrentModel >= Batch.getAnalysis(CurrentAnalysis).getModelCount()) {
            CurrentModel = 0;
            CurrentAnalysis++;
        }
        // The next run starts from inside this callback; Finished is set only after the last
        // analysis, so with three analyses when CurrentAnalysis reaches 3.
        if (CurrentAnalysis < Batch.getAnalysesCount()) {
            assertEquals("Ok", Runner.runBatch(CurrentAnalysis, CurrentModel, this));
        } else {
            Finished = true;
            notifyAll();
        }
    }

    /**
     * Returns the active result of the model with this name, or null if no model has it.
     */
    private static Result result(String model) {
        for (Model m : TestSetup.StandIn.getModels()) {
            if (m.getName().equals(model)) return m.getActiveResult();
        }
        return null;
    }

    @Test
    public void twoAnalysesOfTwoModelsRunThroughAndLeaveTheirResults() throws Exception {
        SocketCommLayer comm_layer = TestSetup.connect("bracket.prt", "housing.prt");
        File file = new File(TestSetup.TMP_DIR, "runner.xml");
        FileWriter out = new FileWriter(file);
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<caliper_batch>\n"
            + "<analysis module=\"SydaNex\" ResultsName=\"Compare\" MaxDifference=\"3\" keep_open=\"false\" save=\"true\">\n"
            + "  <model SolidFilePath=\"housing.prt\" SolidName=\"housing\" AssemblyName=\"N/A\" ModelToCompare=\"N/A\"/>\n</analysis>\n"
            + "<analysis module=\"ThinWalls\" ResultsName=\"Walls\" UpperLimit=\"2.0\" keep_open=\"false\" save=\"true\">\n"
            + "  <model SolidFilePath=\"housing.prt\" SolidName=\"housing\"><space_restriction operation=\"Union\">\n"
            + "    <sphere><reference id=\"9\" type=\"Point\" owner_name=\"housing.prt\" owner_type=\"Part\"/><radius value=\"5.0\"/></sphere>\n"
            + "  </space_restriction></model>\n  <model SolidFilePath=\"bracket.prt\" SolidName=\"bracket\"/>\n</analysis>\n"
            + "<analysis module=\"NorlaVex\" ResultsName=\"Thick\" keep_open=\"true\" save=\"false\">\n"
            + "  <model SolidFilePath=\"bracket.prt\" SolidName=\"bracket\"/>\n</analysis>\n</caliper_batch>\n");
        out.close();
        Batch = BatchFileReader.readBatchFile(file.getPath());
        CommonColorScale scale = new CommonColorScale("Default");
        scale.initDefaultColorScale();
        Runner = new BatchFileRunner(comm_layer, Batch, scale);
        // The same runner runs the batch twice. CurrentModel needs no reset, since passing the
        // last analysis's only model leaves it at 0.
        for (int run = 0; run < 2; run++) {
            // runBatch is called inside the monitor, so the synchronized callback cannot set
            // Finished and notify before the test starts waiting.
            synchronized (this) {
                Finished = false;
                CurrentAnalysis = 0;
                assertEquals("Ok", Runner.runBatch(0, 0, this));
                // Up to 20 one-second waits; each wait releases the monitor so the callback can
                // run.
                for (int i = 0; i < 20 && !Finished; i++) {
                    wait(1000);
                }
            }
            assertTrue(TestSetup.StandIn.getCalls().toString(), Finished);
        }

        // housing.prt ends with Walls because ThinWalls ran on it after SydaNex, and bracket.prt
        // ends with Thick from the last analysis, NorlaVex.
        assertEquals("Walls", result("housing.prt").getName());
        assertEquals("ThinWalls", result("housing.prt").getModule());
        assertEquals("Thick", result("bracket.prt").getName());
        assertEquals("NorlaVex", result("bracket.prt").getModule());
        Model housing = TestSetup.StandIn.getModels().get(1);
        Model bracket = TestSetup.StandIn.getModels().get(0);
        // Housing is saved and closed, as the first two analyses ask (save true, keep_open false);
        // bracket is left open and unsaved by NorlaVex (keep_open true, save false).
        assertTrue(housing.isSaved());
        assertFalse(housing.isOpen());
        assertFalse(bracket.isSaved());
        assertTrue(bracket.isOpen());
        String calls = TestSetup.StandIn.getCalls().toString();
        assertTrue(calls, calls.contains("RunAnalysis ThinWalls restrictions=1 [Sphere"));
        assertTrue(calls, calls.contains("RunAnalysis NorlaVex restrictions=0"));
        // each run's parameters hold its own model's solid only, run after run
        String[] solids = {"housing", "housing", "bracket", "bracket", "housing", "housing", "bracket", "bracket"};
        int runs = 0;
        for (String call : TestSetup.StandIn.getCalls().toArray(new String[0])) {
            // "RunAnalysis done" lines report completions, not starts, so they are skipped.
            if (call.startsWith("RunAnalysis ") && !call.startsWith("RunAnalysis done")) {
                // Splitting on "ProSolid=" yields one piece more than there are occurrences, so
                // this demands exactly one solid per call.
                assertEquals(call, 1, call.split("ProSolid=").length - 1);
                // The trailing space keeps a solid's name from matching a longer name with the
                // same start.
                assertTrue(call, call.contains("ProSolid=" + solids[runs++] + " "));
            }
        }
        // Exactly eight shows that no run was skipped or repeated.
        assertEquals(8, runs);
        // the part of a comparison with no assembly is saved and closed as a part
        assertFalse(calls, calls.contains("Model housing 1"));
        // and the suggested mesh size of the first model is not kept for the next ones
        assertEquals(0, ((CMeshSizeAnalysisParams) Batch.getAnalysis(1).getParameters()).getMeshSize(), 0);
    }
}
