/*
 * Runs a ThinWalls analysis with mesh size 1.0, selects areas 1 and 2, and refines them through
 * the refine dialog, whose mesh size field is expected to show 0.5. It then replays the
 * results_changed reply as the notification handler would, keeping the tree's expanded state
 * around setResult. Finally it checks that areas 1 and 2 carry mesh size 0.5 on both the CAD side
 * and the client, while area 3 keeps 1.0.
 */
package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Job "refine": pmRefineItem on the selected areas opens RefineForm with the module's refine panel, which sends
 * RefineResults; CAD answers with a results_changed notification, and NotificationThread and
 * MainForm.updateResults load the refined areas again.
 */
public class RefineTest {

    private static String meshSize(CommonResult area) throws Exception {
        return area.getParameterByName("MeshSize");
    }

    @Test
    public void refinedAreasComeBackThroughTheNotification() throws Exception {
        SocketCommLayer comm_layer = TestSetup.connect("bracket.prt");
        UiDriver.answerMessages();
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Walls\tMeshSize=1.0\tLowerLimit=0.5\tUpperLimit=2.0\tGrouping=0\t$END$\t");
        UiDriver.ResultTree tree = new UiDriver.ResultTree(comm_layer);
        UiDriver.edt(() -> tree.load());
        UiDriver.edt(() -> tree.select(1, 2));

        // pmRefineItemActionPerformed -> ResultTreeTableModel.refineSelectedAreas -> RefineForm
        javax.swing.SwingUtilities.invokeLater(() -> tree.Model.refineSelectedAreas(null, tree.Results.getCommFile()));
        RefineForm form = UiDriver.await(RefineForm.class);
        JTextField mesh_size = (JTextField) UiDriver.field(UiDriver.field(form, "mRefinePanel"), "MeshSizeEdit");
        assertEquals("0.5", mesh_size.getText());
        UiDriver.press(UiDriver.field(form, "mOkButton"));
        UiDriver.awaitClosed(form);
        // The refine job must be finished by the time the dialog has closed.
        assertFalse(comm_layer.isProcessing());

        // NotificationThread.run: the notification, then MainForm.updateResults on the Swing thread
        String[] tokens = comm_layer.waitForNotification().split(" ");
        // x stands for an empty key list: nothing added, areas 1 and 2 updated, nothing deleted.
        assertEquals("reconnect results_changed x 1,2 x", String.join(" ", tokens));
        assertTrue(TestSetup.StandIn.getCalls().contains("RefineResults 1,2"));
        UiDriver.edt(() -> {
            ResultData active = tree.Results.getActiveResult();
            active.addResults(Utilities.parseAreaKeysList(tokens[2]), comm_layer);
            active.updateResults(Utilities.parseAreaKeysList(tokens[3]), comm_layer);
            active.deleteResults(Utilities.parseAreaKeysList(tokens[4]));
            // The expanded state is saved before setResult replaces the rows and restored
            // afterwards, as the form's update does.
            tree.Model.saveExpandedState();
            tree.Model.setResult(active);
            tree.Model.reloadExpandedState();
        });
        // no area added: the empty key list travels as x
        assertTrue(TestSetup.StandIn.getCalls().contains("LoadSpecifiedResults x"));
        // Both updated keys are reloaded from CAD in one call.
        assertTrue(TestSetup.StandIn.getCalls().contains("LoadSpecifiedResults 1,2"));
        cadstandin.Result cad = TestSetup.StandIn.getModel().getActiveResult();
        UiDriver.edt(() -> {
            assertEquals(3, tree.rows().size());
            for (int key = 1; key <= 3; key++) {
                // Areas 1 and 2 were refined to 0.5; area 3 keeps the 1.0 of the analysis.
                String expected = key < 3 ? "0.5" : "1.0";
                assertTrue(cad.find(key).getParams(), cad.find(key).getParams().startsWith("MeshSize=" + expected + "\t"));
                assertEquals(expected, meshSize(tree.row(key).getArea()));
            }
        });
        // No message box came up during the run.
        assertEquals("[]", UiDriver.Messages.toString());
    }
}
