package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** Manage analyses: MainForm's open, rename, save, delete and delete all handlers. */
public class ManageAnalysesTest {
    /**
     * Parameters shared by both runs; only the results name is put in front.
     */
    private static final String PARAMS = "MeshSize=0.5\tLowerLimit=0.5\tUpperLimit=2.0\tGrouping=0\t$END$\t";

    @Test
    public void opensRenamesSavesAndDeletesTheAnalyses() throws Exception {
        SocketCommLayer comm_layer = TestSetup.connect("bracket.prt");
        // Of the two runs, the later one, Thin, is left active.
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Walls\t" + PARAMS);
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Thin\t" + PARAMS);
        final ModelResults results = new ModelResults();
        comm_layer.loadModelResults(results);
        final JExtendedTreeTable table = UiDriver.table(results.getActiveResult(), null);
        assertEquals("Thin", TestSetup.StandIn.getModel().getActiveResult().getName());

        // open: the first analysis is chosen in the dialog
        final AnalysisOpenForm open = new AnalysisOpenForm(null, true);
        open.setResults(results);
        UiDriver.whenShown(open, new Runnable() {
            public void run() {
                UiDriver.component(open, JTable.class, 0).getSelectionModel().setSelectionInterval(0, 0);
                UiDriver.press(open, "OpenAnalysisOpenButton");
            }
        });
        open.setVisible(true);
        results.setActiveResultName(results.getResult(open.getSelectedAnalysis()).getName());
        UiDriver.onSwing(new Runnable() {
            public void run() {
                UiDriver.model(table).setResult(results.getActiveResult());
            }
        });
        assertEquals("Walls", TestSetup.StandIn.getModel().getActiveResult().getName());
        assertEquals("Walls", ((ResultTreeNode) UiDriver.model(table).getRoot()).getName());

        // rename the active analysis
        final AnalysisRenameForm rename = new AnalysisRenameForm(null, true);
        rename.setNames(results.getNames(), results.getActiveResultIndex());
        UiDriver.whenShown(rename, new Runnable() {
            public void run() {
                // Text field 1 of the rename form takes the new name.
                UiDriver.component(rename, JTextField.class, 1).setText("Walls 2");
                UiDriver.press(rename, "DialogOkButton");
            }
        });
        rename.setVisible(true);
        // The rename goes to CAD first and then to the local list, so both names match without a
        // reload.
        comm_layer.renameResult(rename.getNewName());
        results.renameActiveResult(rename.getNewName());
        assertEquals("[Walls 2, Thin]", Arrays.toString(results.getNames()));
        assertEquals("Walls 2", TestSetup.StandIn.getModel().getActiveResult().getName());

        // save the model
        assertFalse(TestSetup.StandIn.getModel().isSaved());
        comm_layer.saveModel(results.getOwner(), results.getOwnerType());
        assertTrue(TestSetup.StandIn.getModel().isSaved());

        // delete the active analysis, then all: each followed by the reload of notifyModelChange
        comm_layer.deleteResult(results.getActiveResultName());
        assertEquals(null, comm_layer.getUnattachedResults());
        comm_layer.loadModelResults(results);
        assertEquals("[Thin]", Arrays.toString(results.getNames()));
        comm_layer.deleteAllResults();
        comm_layer.loadModelResults(results);
        assertEquals(0, results.getResultCount());
        assertEquals(0, TestSetup.StandIn.getModel().getResults().size());
    }
}
