/*
 * Covers verify and update against one CAD side (StandIn) connected once for the class, with each
 * test running its own named ThinWalls analysis. The test object stands in for MainForm as the
 * AnalysisPerformer given to AnalysisThread. Its eventAction shows the update statistics dialog
 * and answers it as Accept says, and its analysisFinished wakes update(), which waits on Finished
 * before it reloads the results. The update tests cover two cases: unchanged parameters show
 * statistics (rejected, then accepted), and changed ones recompute without them.
 */
package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cadstandin.Area;

import java.lang.reflect.Field;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import module.CSerializer;
import module.IPartialParamsDlgPanel;
import module.IUpdateParamsChecker;
import module.ModuleFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/** Verify and update analysis: MainForm's pmVerifyItem, mAnalysisVerifyItem and mRunButton (update) handlers. */
public class VerifyUpdateTest implements AnalysisPerformer {
    /**
     * Each test puts its own ResultsName before these parameters, so every test makes a separate
     * result set on the same CAD side.
     */
    private static final String PARAMS = "MeshSize=0.5\tLowerLimit=0.5\tUpperLimit=2.0\tGrouping=0\t$END$\t";
    /**
     * It is set from the update panel's canUpdate and read by eventAction on the analysis thread.
     */
    private boolean UpdatingAnalysis;
    /**
     * This chooses which button eventAction presses in the statistics dialog.
     */
    private boolean Accept;
    /**
     * This holds the dialog's text plus the first deleted and added area names; it stays null when
     * no dialog is shown.
     */
    private String Statistics;
    /**
     * Guarded by this object's monitor: set by analysisFinished and waited on by update().
     */
    private boolean Finished;

    @BeforeClass
    public static void connect() throws Exception {
        TestSetup.connect("bracket.prt");
    }

    public CommLayerInterface getCommLayer() {
        return TestSetup.CommLayer;
    }

    public void updateProgress(int phase, int percent) {
    }

    public void setStatus(String status) {
    }

    /** As MainForm.eventAction: while updating, the statistics come, are shown, and the user's answer goes back. */
    public void eventAction(String event) {
        // Events that come while nothing is being updated are ignored.
        if (UpdatingAnalysis) {
            try {
                UpdateStatistics us = TestSetup.CommLayer.getUpdateStatistics();
                final UpdateInfoDialog dialog = new UpdateInfoDialog(null, true);
                dialog.setUpdateStatistics(us);
                UiDriver.whenShown(dialog, new Runnable() {
                    public void run() {
                        // This builds, for example, "Areas added: 1\nAreas merged: 0\nAreas
                        // deleted: 1\ndeleted Edge\nadded Area 1" in the update test.
                        Statistics = UiDriver.component(dialog, JTextArea.class, 0).getText()
                                + "\ndeleted " + UiDriver.component(dialog, JList.class, 0).getModel().getElementAt(0)
                                + "\nadded " + UiDriver.component(dialog, JList.class, 1).getModel().getElementAt(0);
                        UiDriver.press(dialog, Accept ? "DialogOkButton" : "DialogCancelButton");
                    }
                });
                dialog.setVisible(true);
                // The pressed button decides the answer sent back. After a reject the version
                // stays 1, and after an accept it becomes 2, as the tests assert.
                TestSetup.CommLayer.writeAcceptAnswer(dialog.acceptUpdate());
            } catch (CommLayerException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public synchronized void analysisFinished() {
        try {
            TestSetup.CommLayer.analysisFinished();
        } catch (CommLayerException e) {
            throw new RuntimeException(e);
        }
        // Finished is set and waiters are woken under the monitor that update() waits on.
        Finished = true;
        notifyAll();
    }

    /** mRunButtonActionPerformed with the module's update panel, to the reload of MainForm.analysisFinished. */
    private ResultData update(ModelResults results, JPanel panel) throws Exception {
        // An update needs an existing results version; runAnalysis has made version 1.
        assertTrue(TestSetup.CommLayer.getResultsVersion() >= 1);
        // If canUpdate is true, the analysis is updated and statistics are shown; if false, it is
        // recomputed and eventAction shows nothing.
        UpdatingAnalysis = ((IUpdateParamsChecker) panel).canUpdate();
        Finished = false;
        Statistics = null;
        TestSetup.CommLayer.recomputeAnalysis(UpdatingAnalysis,
                CSerializer.serializeParams(((IPartialParamsDlgPanel) panel).extractParameters()));
        new AnalysisThread(this).start();
        synchronized (this) {
            while (!Finished) {
                // The flag is checked again after each wake, with a wake at least every 10 s,
                // until analysisFinished has run.
                wait(10000);
            }
        }
        // The results are reloaded into the same ModelResults, so the active result returned is
        // the updated or recomputed one.
        TestSetup.CommLayer.loadModelResults(results);
        return results.getActiveResult();
    }

    @Test
    public void verifyMakesTheSelectedAreasThenTheWholeAnalysisValid() throws Exception {
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Verified\t" + PARAMS);
        // the CAD side's areas once the model has changed (the stand-in has no geometry to change)
        Field valid = Area.class.getDeclaredField("Valid");
        valid.setAccessible(true);
        for (Area area : TestSetup.StandIn.getModel().getActiveResult().getAreas()) {
            valid.setBoolean(area, false);
        }
        ModelResults results = new ModelResults();
        TestSetup.CommLayer.loadModelResults(results);
        final ResultData verified = results.getActiveResult();
        final JExtendedTreeTable table = UiDriver.table(verified, null);
        assertFalse(verified.getArea(0).isValid());

        UiDriver.onSwing(new Runnable() {
            public void run() {
                // Row 0 holds area key 1. Verifying just that row logs "VerifyResults 1" and makes
                // only the first area valid.
                table.getSelectionModel().setSelectionInterval(0, 0);
                UiDriver.model(table).verifySelectedAreas();
            }
        });
        assertTrue(verified.getArea(0).isValid());
        assertFalse(verified.getArea(1).isValid());
        assertTrue(TestSetup.StandIn.getCalls().contains("VerifyResults 1"));

        // Verifying the whole result loads the two areas still invalid, logged as
        // "LoadSpecifiedResults 2,3", and then all three are valid on both sides.
        verified.verify(TestSetup.CommLayer);
        for (int i = 0; i < 3; i++) {
            assertTrue(verified.getArea(i).getName(), verified.getArea(i).isValid());
            assertTrue(TestSetup.StandIn.getModel().getActiveResult().getAreas().get(i).isValid());
        }
        assertTrue(TestSetup.StandIn.getCalls().contains("LoadSpecifiedResults 2,3"));
    }

    @Test
    public void updateWithTheSameParametersShowsTheStatisticsAndFollowsTheAnswer() throws Exception {
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Updated\t" + PARAMS);
        ModelResults results = new ModelResults();
        TestSetup.CommLayer.loadModelResults(results);
        ResultData updated = results.getActiveResult();
        assertEquals(1, updated.getResultVersion());
        // an area renamed by the user is new to the update, which compares the areas by name
        TestSetup.CommLayer.renameResult(1, "Edge");

        // On a reject, the statistics count one area added and one deleted, and the version stays
        // 1 in the UI and on the CAD side.
        Accept = false;
        updated = update(results, ModuleFactory.getHandle().createUpdateParamsPanel("ThinWalls", updated, TestSetup.CommLayer));
        assertTrue(UpdatingAnalysis);
        assertEquals("Areas added: 1\nAreas merged: 0\nAreas deleted: 1\ndeleted Edge\nadded Area 1", Statistics);
        assertEquals(1, updated.getResultVersion());
        assertEquals(1, TestSetup.StandIn.getModel().getActiveResult().getVersion());

        // After the accept, the version is 2 and the tree again lists Area 1 to Area 3, without
        // the renamed "Edge".
        Accept = true;
        updated = update(results, ModuleFactory.getHandle().createUpdateParamsPanel("ThinWalls", updated, TestSetup.CommLayer));
        assertEquals(2, updated.getResultVersion());
        assertEquals("[Area 1, Area 2, Area 3]", UiDriver.rows(UiDriver.table(updated, null)));
    }

    @Test
    public void updateWithOtherParametersRecomputesWithoutStatistics() throws Exception {
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Recomputed\t" + PARAMS);
        ModelResults results = new ModelResults();
        TestSetup.CommLayer.loadModelResults(results);
        JPanel panel = ModuleFactory.getHandle().createUpdateParamsPanel("ThinWalls", results.getActiveResult(),
                TestSetup.CommLayer);
        // Changing the panel's third text field to 3.0 makes the parameters differ, so canUpdate
        // is false, as asserted below.
        UiDriver.component(panel, JTextField.class, 2).setText("3.0");

        ResultData recomputed = update(results, panel);
        assertFalse(UpdatingAnalysis);
        assertNull(Statistics);
        assertEquals(3.0, recomputed.getMaxValue(), 0);
        JExtendedTreeTable table = UiDriver.table(recomputed, null);
        assertEquals("[Area 1, Area 2, Area 3]", UiDriver.rows(table));
        // Area 2's distance now goes above 2.0, the UpperLimit given in PARAMS.
        assertTrue(recomputed.getArea(2).getDistance() > 2.0);
    }
}
