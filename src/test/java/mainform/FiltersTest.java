package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cadstandin.Area;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Filters: MainForm.updateAreaFilter with the area filter options, the distance result mask and the shape
 *  filters, applied to the result tree (ResultTreeTableModel.setFilter). */
public class FiltersTest {
    /**
     * Shared analysis parameters; each test puts its own ResultsName in front and appends the
     * grouping and end marker.
     */
    private static final String PARAMS = "MeshSize=0.5\tLowerLimit=0.5\tUpperLimit=2.0\t";

    @BeforeClass
    public static void connect() throws Exception {
        TestSetup.connect("bracket.prt");
    }

    /** MainForm.getCurrentFilterSettings with the filter on: the statuses, shapes and option chosen. */
    private static AreaFilter filter(boolean critical, boolean ok, boolean unknown, boolean impedance, boolean contour,
            boolean orientation, boolean recursive) {
        // The sixth argument is always true here. The distance mask values are whatever the shared
        // settings hold at the time of the call.
        AppSettings as = Settings.getHandle().getAppSettings();
        return new AreaFilter(critical, ok, unknown, impedance, contour, true, orientation, recursive,
                as.isDistanceFilterOn(), as.getDistanceFilterMin(), as.getDistanceFilterMax());
    }

    /**
     * The model change runs on the event thread because the table model fires Swing events.
     */
    private static void setFilter(final JExtendedTreeTable table, final AreaFilter filter) throws Exception {
        UiDriver.onSwing(new Runnable() {
            public void run() {
                UiDriver.model(table).setFilter(filter);
            }
        });
    }

    private static JExtendedTreeTable show(String module, String params) throws Exception {
        UiDriver.runAnalysis(module, params);
        ModelResults results = new ModelResults();
        TestSetup.CommLayer.loadModelResults(results);
        return UiDriver.table(results.getActiveResult(), null);
    }

    @Test
    public void statusFilterShowsTheChosenAreasAndHidesTheOthersInCad() throws Exception {
        final JExtendedTreeTable table = show("ThinWalls", "ResultsName=Status\t" + PARAMS + "Grouping=0\t$END$\t");
        UiDriver.onSwing(new Runnable() {
            public void run() {
                // Marks only the first row's area as critical, so a filter that keeps only
                // critical areas must leave exactly Area 1.
                table.getSelectionModel().setSelectionInterval(0, 0);
                UiDriver.model(table).setSelectedAreasStatus(CommonResult.STATUS_CRITICAL);
            }
        });

        // Critical status only, with the impedance, contour and orientation filters on and
        // recursion off.
        setFilter(table, filter(true, false, false, true, true, true, false));
        assertEquals("[Area 1]", UiDriver.rows(table));
        Vector<Area> areas = TestSetup.StandIn.getModel().getActiveResult().getAreas();
        assertTrue(areas.get(0).isVisible());
        assertFalse(areas.get(1).isVisible());

        // A null filter lists every row again, and areas still hidden in CAD are marked
        // "(hidden)".
        setFilter(table, null);
        assertEquals("[Area 1, Area 2 (hidden), Area 3 (hidden)]", UiDriver.rows(table));
    }

    @Test
    public void recursiveOptionFiltersTheMembersOfGroups() throws Exception {
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Grouped\t" + PARAMS + "Grouping=1\t$END$\t");
        // Marks one result as OK, the status the filters below leave out.
        TestSetup.CommLayer.setResultsStatus(new int[] {3}, CommonResult.STATUS_OK);
        ModelResults results = new ModelResults();
        TestSetup.CommLayer.loadModelResults(results);
        final JExtendedTreeTable table = UiDriver.table(results.getActiveResult(), null);

        setFilter(table, filter(true, false, true, true, true, true, false));
        // The group row is expanded after each filter so that its members appear in the row list.
        table.getTree().expandRow(0);
        assertEquals("[Group 1, Area 1, Area 2, Area 3]", UiDriver.rows(table));
        // Only the recursive flag changes. Without it the group's members are all listed whatever
        // their status; with it the OK member, Area 2, drops out.
        setFilter(table, filter(true, false, true, true, true, true, true));
        table.getTree().expandRow(0);
        assertEquals("[Group 1, Area 1, Area 3]", UiDriver.rows(table));
    }

    @Test
    public void distanceMaskShowsTheAreasWithinItsLimits() throws Exception {
        JExtendedTreeTable table = show("ThinWalls", "ResultsName=Masked\t" + PARAMS + "Grouping=0\t$END$\t");
        // pmDistanceResultMaskItemActionPerformed
        final ResultMaskDistForm dialog = new ResultMaskDistForm(null, true);
        // The form is modal and blocks in setVisible, so whenShown queues the inputs to run once
        // it is displayed.
        UiDriver.whenShown(dialog, new Runnable() {
            public void run() {
                // The check box turns the mask on, and the two text fields take the limits 1.0 and
                // 2.0.
                UiDriver.component(dialog, JCheckBox.class, 0).setSelected(true);
                UiDriver.component(dialog, JTextField.class, 0).setText("1.0");
                UiDriver.component(dialog, JTextField.class, 1).setText("2.0");
                UiDriver.press(dialog, "DialogOkButton");
            }
        });
        dialog.setVisible(true);
        assertTrue(dialog.isResult());
        AppSettings as = Settings.getHandle().getAppSettings();
        // Copies the dialog's answers into the application settings, where the filter helper reads
        // the mask.
        as.setDistanceFilterOn(dialog.isMaskEnabled());
        as.setDistanceFilterMin(dialog.getMaskMinDist());
        as.setDistanceFilterMax(dialog.getMaskMaxDist());
        try {
            setFilter(table, filter(true, true, true, true, true, true, false));
            // Area 1 falls outside the 1.0 to 2.0 mask, so it is dropped from the rows and hidden
            // in CAD.
            assertEquals("[Area 2, Area 3]", UiDriver.rows(table));
            assertFalse(TestSetup.StandIn.getModel().getActiveResult().getAreas().get(0).isVisible());
        } finally {
            // Turning the mask off again keeps the shared settings from filtering the other tests
            // in this class.
            as.setDistanceFilterOn(false);
        }
    }

    @Test
    public void shapeFiltersOfEachModuleHideTheShapesLeftOut() throws Exception {
        JExtendedTreeTable table = show("ThinWalls", "ResultsName=Shapes\t" + PARAMS + "Grouping=0\t$END$\t");
        // Rows 1 and 2 are tagged by the angle and boundary shape filters, which the next two
        // filters switch off.
        ResultTreeNode steep = (ResultTreeNode) table.getObjectForRow(1);
        assertEquals(CommonResult.A_ANGLE_FILTER, steep.getFilterIndex());
        assertEquals(CommonResult.A_BOUNDARY_FILTER, ((ResultTreeNode) table.getObjectForRow(2)).getFilterIndex());
        // With the impedance flag off, the angle-tagged row, Area 2, is left out; turning contour
        // off as well drops the boundary-tagged Area 3.
        setFilter(table, filter(true, true, true, false, true, true, false));
        assertEquals("[Area 1, Area 3]", UiDriver.rows(table));
        setFilter(table, filter(true, true, true, false, false, true, false));
        assertEquals("[Area 1]", UiDriver.rows(table));

        // model compare: the impedance and contour filters are off, the orientation filter is on
        table = show("SydaNex", "ResultsName=Compared\tMeshSize=0.5\tMaxDifference=1.0\tGrouping=0\t$END$\t");
        assertEquals(CommonResult.A_ORIENT_FILTER, ((ResultTreeNode) table.getObjectForRow(2)).getFilterIndex());
        // With orientation also off, the row tagged by the orientation filter, Area 3, is left
        // out.
        setFilter(table, filter(true, true, true, false, false, false, false));
        assertEquals("[Area 1, Area 2]", UiDriver.rows(table));
    }
}
