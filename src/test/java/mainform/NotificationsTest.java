package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cadstandin.Area;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Notifications from the CAD side as MainForm's NotificationThread handles them (notifyModelChange,
 * notifyResultsChange and updateResults), and the exit of MainForm.cleanUp. The thread itself is an inner class
 * of MainForm, which closes at the licence check: ShutdownTest runs it in the program.
 */
public class NotificationsTest {
    /**
     * Analysis parameters shared by the tests, as tab-separated name=value pairs closed by $END$
     * and a final tab. Each test puts its own ResultsName in front so its analysis can be told
     * apart.
     */
    private static final String PARAMS = "MeshSize=0.5\tLowerLimit=0.5\tUpperLimit=2.0\tGrouping=0\t$END$\t";

    @BeforeClass
    public static void connect() throws Exception {
        // Connects once for the whole class. The analyses run on bracket.prt, and the
        // model_changed test switches to housing.prt and back.
        TestSetup.connect("bracket.prt", "housing.prt");
    }

    /** Waits for one notification and handles it as NotificationThread.run does. */
    private static void handle(final ModelResults results, final JExtendedTreeTable table) throws Exception {
        final SocketCommLayer comm_layer = TestSetup.CommLayer;
        // The line is split on spaces into 'reconnect', the kind of change and, for
        // results_changed, three key lists: added, updated, deleted. For example 'reconnect
        // results_changed 3 2 1' gives tokens[2]='3', tokens[3]='2' and tokens[4]='1'.
        final String[] tokens = comm_layer.waitForNotification().split(" ");
        assertEquals("reconnect", tokens[0]);
        // The results and the table model are only changed on the Swing thread.
        UiDriver.onSwing(new Runnable() {
            public void run() {
                try {
                    if (tokens[1].equalsIgnoreCase("model_changed")) {
                        // A model change is handled here only when no results are waiting
                        // unattached; otherwise the assertion fails.
                        assertNull(comm_layer.getUnattachedResults());
                        comm_layer.loadModelResults(results);
                    }
                    if (tokens[1].equalsIgnoreCase("results_changed")) {
                        ResultData active = results.getActiveResult();
                        // The order is adds, then updates, then deletes, each from its own key
                        // list. With '3 2 1', area 3 is added, area 2 is read again and area 1 is
                        // removed.
                        active.addResults(Utilities.parseAreaKeysList(tokens[2]), comm_layer);
                        active.updateResults(Utilities.parseAreaKeysList(tokens[3]), comm_layer);
                        active.deleteResults(Utilities.parseAreaKeysList(tokens[4]));
                    }
                } catch (CommLayerException e) {
                    // Runnable.run cannot throw checked exceptions, so a CAD-side error is
                    // rethrown unchecked and fails the test.
                    throw new RuntimeException(e);
                }
                // Runs for both kinds of change, so the table shows the current active result even
                // after a model change has replaced it.
                UiDriver.model(table).setResult(results.getActiveResult());
            }
        });
    }

    @Test
    public void resultsChangedAddsUpdatesAndDeletesTheAreas() throws Exception {
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Changing\t" + PARAMS);
        Vector<Area> areas = TestSetup.StandIn.getModel().getActiveResult().getAreas();
        Area third = areas.remove(2);
        ModelResults results = new ModelResults();
        TestSetup.CommLayer.loadModelResults(results);
        JExtendedTreeTable table = UiDriver.table(results.getActiveResult(), null);
        assertEquals("[Area 1, Area 2]", UiDriver.rows(table));

        // on the CAD side: area 3 comes, area 2 becomes critical, area 1 goes
        areas.add(third);
        // Marks area 2 critical on the CAD side, so that only reloading the updated key brings the
        // new status to the client.
        TestSetup.CommLayer.setResultsStatus(new int[] {2}, CommonResult.STATUS_CRITICAL);
        areas.remove(0);
        // The keys sent match the three changes just made: 3 added, 2 updated, 1 deleted.
        TestSetup.StandIn.notify("reconnect results_changed 3 2 1");
        handle(results, table);

        assertEquals("[Area 2, Area 3]", UiDriver.rows(table));
        assertEquals(CommonResult.STATUS_CRITICAL, results.getActiveResult().getAreaByKey(2).getStatus());
    }

    @Test
    public void modelChangedLoadsTheResultsOfTheActiveModel() throws Exception {
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Bracket walls\t" + PARAMS);
        ModelResults results = new ModelResults();
        TestSetup.CommLayer.loadModelResults(results);
        JExtendedTreeTable table = UiDriver.table(results.getActiveResult(), null);

        // on the CAD side: the user goes to the window of the other model
        TestSetup.CommLayer.openModel("housing.prt", 0, 1);
        // A model_changed line carries no key lists, only its kind.
        TestSetup.StandIn.notify("reconnect model_changed");
        handle(results, table);

        // No analysis was run on housing.prt, so the load finds no results and the table stays
        // empty.
        assertEquals("housing.prt", results.getOwner());
        assertEquals(0, results.getResultCount());
        assertEquals("[]", UiDriver.rows(table));
        // Makes bracket.prt the active model again so the other tests in the class run against it.
        TestSetup.CommLayer.openModel("bracket.prt", 0, 1);
    }

    @Test
    public void exitSavesTheSettingsHidesTheResultsSleepsAndDisconnects() throws Exception {
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Closing\t" + PARAMS);
        ModelResults results = new ModelResults();
        TestSetup.CommLayer.loadModelResults(results);
        final JExtendedTreeTable table = UiDriver.table(results.getActiveResult(), null);
        // HOME is pointed at a temporary folder only while saving, so the file read back is the
        // one this save writes; the finally block restores it even if the save fails.
        String home = System.getProperty("HOME");
        File exit_home = new File(TestSetup.TMP_DIR, "exit-home");
        exit_home.mkdirs();
        // Removes any file from an earlier run, so the assertions read only what this save wrote.
        new File(exit_home, "3DCaliper.properties").delete();

        // MainForm.cleanUp, without its question
        System.setProperty("HOME", exit_home.getPath());
        try {
            AppSettings as = Settings.getHandle().getAppSettings();
            as.setAreaFilterOn(true);
            as.setAreaFilterSettings(true, true, false, true, true, true, true, false);
            Settings.getHandle().saveSettings();
        } finally {
            System.setProperty("HOME", home);
        }
        UiDriver.onSwing(new Runnable() {
            public void run() {
                UiDriver.model(table).hideAllResults();
            }
        });
        TestSetup.CommLayer.sleep();
        TestSetup.CommLayer.disconnect(false);
        Thread.sleep(200);

        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(new File(exit_home, "3DCaliper.properties"))) {
            saved.load(in);
        }
        assertEquals("true", saved.getProperty("AreaFilter"));
        assertEquals("false", saved.getProperty("AreaFilterNotMarked"));
        assertEquals("[Area 1 (hidden), Area 2 (hidden), Area 3 (hidden)]", UiDriver.rows(table));
        for (Area area : TestSetup.StandIn.getModel().getActiveResult().getAreas()) {
            assertFalse(area.isVisible());
        }
        List<String> calls = TestSetup.StandIn.getCalls();
        // Only the tail is compared, since the calls made for the analysis and the loads come
        // before these three.
        assertEquals("[HideAllResults, Sleep, DISCONNECT fast=0]", calls.subList(calls.size() - 3, calls.size()).toString());
    }
}
