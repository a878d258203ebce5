/*
 * Tests the round trip of analysis results through a results file, and the export of selected
 * areas to Pro/E through ExportForm. Both tests share one connection, which is opened once for the
 * class on bracket.prt. Each test first runs a ThinWalls analysis under its own result name. It
 * then reads the model results back through the comm layer before acting on them.
 */
package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.swing.JCheckBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** Files: MainForm's export and import of a results file, and the export to Pro/E through ExportForm. */
public class ResultFilesTest {
    /**
     * Tab-separated key=value pairs closed by the $END$ marker; each test puts its own ResultsName
     * pair in front of them.
     */
    private static final String PARAMS = "MeshSize=0.5\tLowerLimit=0.5\tUpperLimit=2.0\tGrouping=0\t$END$\t";

    @BeforeClass
    public static void connect() throws Exception {
        TestSetup.connect("bracket.prt");
    }

    @Test
    public void theExportedFileImportsTheAnalysisAgain() throws Exception {
        SocketCommLayer comm_layer = TestSetup.CommLayer;
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Saved\t" + PARAMS);
        ModelResults results = new ModelResults();
        comm_layer.loadModelResults(results);
        // The table's row text is captured before saving, so that the reloaded result can be
        // compared with it.
        String rows = UiDriver.rows(UiDriver.table(results.getActiveResult(), null));
        File file = new File(TestSetup.TMP_DIR, "saved.crf");
        // The file is deleted first so that the isFile check proves the save created it.
        file.delete();

        comm_layer.saveResultsToFile(file.getPath());
        assertTrue(file.isFile());
        // Every result is cleared and the count checked as zero, so the name and rows seen later
        // can only come from the file.
        comm_layer.deleteAllResults();
        comm_layer.loadModelResults(results);
        assertEquals(0, results.getResultCount());

        comm_layer.loadResultsFromFile(file.getPath());
        // A null here means the file left no results that failed to attach to the model.
        assertEquals(null, comm_layer.getUnattachedResults());
        comm_layer.loadModelResults(results);
        assertEquals("[Saved]", Arrays.toString(results.getNames()));
        assertEquals(rows, UiDriver.rows(UiDriver.table(results.getActiveResult(), null)));
    }

    @Test
    public void exportToProESendsTheSelectedAreas() throws Exception {
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Exported\t" + PARAMS);
        ModelResults results = new ModelResults();
        TestSetup.CommLayer.loadModelResults(results);
        final JExtendedTreeTable table = UiDriver.table(results.getActiveResult(), null);
        UiDriver.onSwing(new Runnable() {
            public void run() {
                // Selecting table rows 1 and 2 gives area keys 2 and 3, as asserted below.
                table.getSelectionModel().setSelectionInterval(1, 2);
            }
        });
        // mAnalysisExportProEItemActionPerformed with the selected areas (getSelectedAreaKeys) and no groups
        Object[] selected = table.getSelectedObjects();
        // Collects the key index of each selected node's area.
        int[] keys = new int[selected.length];
        for (int i = 0; i < selected.length; i++) {
            keys[i] = ((ResultTreeNode) selected[i]).getArea().getKeyIndex();
        }
        final ExportForm dialog = new ExportForm(null, true);
        dialog.setCommLayer(TestSetup.CommLayer);
        dialog.setModelResults(results);
        dialog.setSelectedAreas(keys);
        dialog.setSelectedGroups(new CommonGroup[0]);
        // The callback is registered before setVisible because the modal dialog blocks there until
        // OK closes it.
        UiDriver.whenShown(dialog, new Runnable() {
            public void run() {
                UiDriver.press(dialog, "DialogOkButton");
            }
        });
        dialog.setVisible(true);

        assertEquals("[2, 3]", Arrays.toString(keys));
        // The message argument prints every recorded call if the expected export of keys 2 and 3
        // is missing.
        assertTrue(TestSetup.StandIn.getCalls().toString(), TestSetup.StandIn.getCalls().contains("ExportResults 2,3 true"));

        // the areas by status: 2 marked critical, 3 ok, the areas not marked exported
        TestSetup.CommLayer.setResultsStatus(new int[] {2}, CommonResult.STATUS_CRITICAL);
        TestSetup.CommLayer.setResultsStatus(new int[] {3}, CommonResult.STATUS_OK);
        TestSetup.CommLayer.loadModelResults(results);
        final ExportForm by_status = new ExportForm(null, true);
        by_status.setCommLayer(TestSetup.CommLayer);
        by_status.setModelResults(results);
        by_status.setSelectedAreas(keys);
        by_status.setSelectedGroups(new CommonGroup[0]);
        UiDriver.press(UiDriver.field(by_status, "mAreasButton"));
        ((JCheckBox) UiDriver.field(by_status, "mCriticalAreasCheckBox")).setSelected(false);
        ((JCheckBox) UiDriver.field(by_status, "mUnknownAreasCheckBox")).setSelected(true);
        UiDriver.whenShown(by_status, new Runnable() {
            public void run() {
                UiDriver.press(by_status, "DialogOkButton");
            }
        });
        by_status.setVisible(true);
        // Calls build up over the test, so only the last one is checked: just key 1, whose status
        // was not set here.
        assertEquals("ExportResults 1 true", TestSetup.StandIn.getCalls().lastElement());
    }
}
