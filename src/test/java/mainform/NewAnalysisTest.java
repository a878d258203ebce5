package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cadstandin.Area;
import cadstandin.Result;

import colorscale.CommonColorScale;

import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import module.AnalysisPanel;
import module.CAnalysisModule;
import module.IAnalysisParameters;
import module.IFullParamsDlgPanel;
import module.ModuleFactory;

import org.junit.Test;

import profiles.AnalysisProfileList;

/**
 * Job "new analysis" as MainForm.mNewButtonActionPerformed runs it: GetModelInfo, AnalysisForm4 with the panel
 * of each module, the assembly options and the space restriction of the Clearance panel, RunAnalysis with the
 * dialog following the progress, then GetResultsValid and the results loaded into the result tree.
 */
public class NewAnalysisTest {

    private static String lastLine(String prefix) {
        Vector<String> calls = TestSetup.StandIn.getCalls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith(prefix)) return calls.get(i);
        }
        return null;
    }

    @Test
    public void eachModulePanelRunsItsAnalysisAndTheResultsFillTheTree() throws Exception {
        SocketCommLayer comm_layer = TestSetup.connect("bracket.asm");
        TestSetup.StandIn.getModel().getParts().remove(2); // an assembly of two parts: every module can run on it
        // Message dialogs are answered and recorded in UiDriver.Messages, which is checked at the
        // end.
        UiDriver.answerMessages();
        UiDriver.ResultTree tree = new UiDriver.ResultTree(comm_layer);
        // The count check below expects the tree to gain one analysis per module, starting from
        // none.
        UiDriver.edt(() -> tree.load());
        CommonColorScale scale = new CommonColorScale("Default");
        scale.initDefaultColorScale();

        String[] modules = ModuleFactory.getHandle().getModuleNames();
        for (int m = 0; m < modules.length; m++) {
            ModelInfo info = new ModelInfo();
            comm_layer.getModelInfo(info);
            // The override gives the dialog an empty profile list instead of loading one.
            AnalysisForm4 dialog = new AnalysisForm4(new JFrame(), true, info, comm_layer, scale, tree.Results.getNames()) {
                @Override
                protected AnalysisProfileList getAnalysisProfiles() {
                    return new AnalysisProfileList();
                }
            };
            // the licence check stays in force: no module is licensed, so Run stays disabled
            assertFalse(((javax.swing.JButton) UiDriver.field(dialog, "RunButton")).isEnabled());
            // Panel m is taken to belong to modules[m], so ModulePanels must follow the order of
            // getModuleNames.
            AnalysisPanel panel = ((AnalysisPanel[]) UiDriver.field(dialog, "ModulePanels"))[m];
            ((JTextField) UiDriver.field(panel, "NameEdit")).setText(modules[m] + " run");

            if (modules[m].equals("Clearance")) {
                // assembly options: selected components (SelectComponents), each to one with a master model
                CountDownLatch done = UiDriver.pressLater(UiDriver.field(panel, "AsmOptionsButton"));
                AssemblyForm assembly = UiDriver.await(AssemblyForm.class);
                UiDriver.press(UiDriver.field(assembly, "mSelectedButton"));
                UiDriver.press(UiDriver.field(assembly, "mSelectComponentsButton"));
                UiDriver.press(UiDriver.field(assembly, "mEachToOneButton"));
                UiDriver.press(UiDriver.field(assembly, "mMasterModelSelectButton"));
                UiDriver.press(UiDriver.field(assembly, "mOkButton"));
                assertTrue(done.await(10, TimeUnit.SECONDS));

                // space restriction: two planes, a sphere and a half space, intersected, with the preview
                done = UiDriver.pressLater(UiDriver.field(panel, "SpaceRestrictButton"));
                RestrictForm restrict = UiDriver.await(RestrictForm.class);
                UiDriver.press(UiDriver.field(restrict, "mTwoPlanesItem"));
                UiDriver.press(UiDriver.field(restrict, "mSphereItem"));
                UiDriver.press(UiDriver.field(restrict, "mHalfSpaceItem"));
                UiDriver.press(UiDriver.field(restrict, "mIntersectionButton"));
                // The preview is requested when the intersection is chosen, and its latest call
                // must list three restrictions, one per item added.
                assertTrue(lastLine("DisplaySRPreview"), lastLine("DisplaySRPreview").contains("restrictions=3"));
                UiDriver.press(UiDriver.field(restrict, "mOkButton"));
                assertTrue(done.await(10, TimeUnit.SECONDS));
                // Closing the form with OK hides the preview again.
                assertEquals("HideSRPreview", lastLine("HideSRPreview"));
                assertEquals(RestrictInfo.OPERATION_INTERSECTION, ((IFullParamsDlgPanel) panel).getRestriction().getOperation());
            }

            // AnalysisForm4.runAnalysis past its licence check, then the progress into the dialog
            IFullParamsDlgPanel params_panel = (IFullParamsDlgPanel) panel;
            IAnalysisParameters params = params_panel.extractParameters();
            CAnalysisModule module = ModuleFactory.getHandle().getModule(modules[m]);
            module.setAnalysisParams(params);
            // This is the call Run would make; the test makes it directly because Run is disabled.
            comm_layer.runAnalysis4(module.getModuleName(), module.serializeParams(), params_panel.getRestriction(), scale);
            new AnalysisThread(dialog).start();
            // Waits up to 500 times 20 ms, about 10 seconds, for AnalysisThread to mark the
            // analysis as performed.
            for (int i = 0; i < 500 && !dialog.isAnalysisPerformed(); i++) Thread.sleep(20);
            assertTrue(modules[m], dialog.isAnalysisPerformed());
            for (int i = 0; i < 100 && !TestSetup.StandIn.getCalls().lastElement().equals("FINISHED"); i++) Thread.sleep(20);
            assertEquals("FINISHED", TestSetup.StandIn.getCalls().lastElement());
            assertEquals(100, ((JProgressBar) UiDriver.field(dialog, "AnalysisProgressBar")).getValue());

            // back in MainForm: results valid, loaded, the new analysis active in the tree
            assertEquals("", dialog.getStatus());
            assertTrue(comm_layer.getResultsValid());
            UiDriver.edt(() -> tree.load());
            ResultData active = tree.Results.getActiveResult();
            assertEquals(m + 1, tree.Results.getResultCount());
            assertEquals(modules[m] + " run", active.getName());
            assertEquals(modules[m], active.getModuleName());
            Result stored = TestSetup.StandIn.getModel().getActiveResult();
            assertEquals(modules[m], stored.getModule());
            // Flattens the stored areas, each followed by its members, in the order the fully
            // expanded tree is expected to list them.
            Vector<Area> areas = new Vector<Area>();
            for (Area area : stored.getAreas()) {
                areas.add(area);
                areas.addAll(area.getMembers());
            }
            UiDriver.edt(() -> {
                tree.expandAll();
                Vector<ResultTreeNode> rows = tree.rows();
                assertEquals(areas.size(), rows.size());
                for (int i = 0; i < rows.size(); i++) assertEquals(areas.get(i).getName(), rows.get(i).getName());
            });
        }

        // After the loop, the last Clearance run must carry the dialog choices: three
        // restrictions, each-to-one mode with a master model, and both parts of the assembly.
        String clearance = lastLine("RunAnalysis Clearance");
        assertTrue(clearance, clearance.contains("restrictions=3 [Two planes - ASM_RIGHT"));
        assertTrue(clearance, clearance.contains("ClearanceMode=1 MasterModelPath=bracket 1"));
        assertTrue(clearance, clearance.contains("ProSolid=bracket_body.prt bracket 1")
                && clearance.contains("ProSolid=bracket_cover.prt bracket 2"));
        // The SydaNex run must pass its MaxDifference parameter.
        assertTrue(lastLine("RunAnalysis SydaNex"), lastLine("RunAnalysis SydaNex").contains("MaxDifference="));
        // the only messages: the dialog's "no licence" as it opens
        assertEquals(Collections.nCopies(modules.length, "No license is available for Clearance.").toString(),
                UiDriver.Messages.toString());
    }
}
