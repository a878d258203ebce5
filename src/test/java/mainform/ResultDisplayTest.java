package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cadstandin.Area;

import java.util.Vector;

import javax.swing.JSlider;

import org.junit.Test;

/**
 * Job "display": the display commands of the result tree's popup menu and the Display menu as MainForm's handlers
 * call them on ResultTreeTableModel, with the rows selected: show, hide, focus, names, show all, hide all, hide
 * others, related features and surfaces (AppearanceForm), area status and show hidden.
 */
public class ResultDisplayTest {

    private static Area cad(int key) {
        return TestSetup.StandIn.getModel().getActiveResult().find(key);
    }

    /**
     * getShow returns an Object; this cast expects a Boolean, which holds for area rows.
     */
    private static boolean shown(UiDriver.ResultTree tree, int key) {
        return (Boolean) tree.row(key).getShow();
    }

    private static boolean called(String line) {
        return TestSetup.StandIn.getCalls().contains(line);
    }

    @Test
    public void displayCommandsChangeTheCadSideAndTheRows() throws Exception {
        SocketCommLayer comm_layer = TestSetup.connect("bracket.prt");
        // From here on every message box is answered and its text kept; the last assertion of the
        // test expects that none was shown.
        UiDriver.answerMessages();
        UiDriver.runAnalysis("ThinWalls", "ResultsName=Walls\tMeshSize=1.0\tLowerLimit=0.5\tUpperLimit=2.0\tGrouping=0\t$END$\t");
        UiDriver.ResultTree tree = new UiDriver.ResultTree(comm_layer);
        ResultTreeTableModel model = tree.Model;
        UiDriver.edt(() -> tree.load());
        UiDriver.edt(() -> {
            // The rest of the test takes these three rows to be the areas with keys 1 to 3.
            assertEquals(3, tree.rows().size());

            // hide, show (pmHideItem, pmShowItem)
            tree.select(1, 2);
            model.setSelectedAreasVisibility(false);
            assertFalse(cad(1).isVisible() || cad(2).isVisible() || shown(tree, 1) || shown(tree, 2));
            tree.select(1);
            model.setSelectedAreasVisibility(true);
            assertTrue(cad(1).isVisible() && shown(tree, 1));

            // focus a hidden area: CAD shows it and names it changed, the area is loaded again
            tree.select(2);
            // Area 2 is still hidden from the first step, so the focus has to show it again and
            // load it.
            model.focusSelectedAreas();
            assertTrue(called("FocusResults 2 100") && called("LoadSpecifiedResults 2"));
            assertTrue(cad(2).isVisible() && shown(tree, 2));

            // names (pmShowNameItem, pmHideNameItem)
            tree.select(1, 2);
            model.setSelectedAreasNamesVisibility(true);
            tree.select(2);
            model.setSelectedAreasNamesVisibility(false);
            assertTrue(cad(1).isNameVisible() && tree.row(1).getArea().isNameVisible());
            assertFalse(cad(2).isNameVisible() || tree.row(2).getArea().isNameVisible());

            // hide others, show all with names, hide all
            tree.select(1);
            // Acts on the rows not selected, so only area 1 stays visible.
            model.setUnSelectedAreasVisibility(false);
            assertTrue(cad(1).isVisible() && shown(tree, 1));
            assertFalse(cad(2).isVisible() || cad(3).isVisible() || shown(tree, 2) || shown(tree, 3));
            model.setAllAreasVisibility(true, true);
            for (int key = 1; key <= 3; key++) assertTrue(cad(key).isVisible() && cad(key).isNameVisible() && shown(tree, key));
            model.hideAllResults();
            for (int key = 1; key <= 3; key++) assertFalse(cad(key).isVisible() || shown(tree, key));

            // related features, related surfaces highlighted
            tree.select(2, 3);
            model.showSelectedAreasFeatures();
            model.showSelectedAreasSurfaces(null);
            assertTrue(called("ShowRelatedFeatures 2,3") && called("ShowRelatedSurfaces 2,3"));
        });

        // related surfaces in the appearance dialog (a part's results, mode DialogTransparency)
        Settings.getHandle().getAppSettings().setRelatedSurfacesMode("DialogTransparency");
        javax.swing.SwingUtilities.invokeLater(() -> model.showSelectedAreasSurfaces(null));
        AppearanceForm appearance = UiDriver.await(AppearanceForm.class);
        // The first apply can arrive after the dialog shows, so this polls for up to 100 × 20 ms =
        // 2 s.
        for (int i = 0; i < 100 && !called("ApplyAppearance 2,3 50 255,0,0"); i++) Thread.sleep(20);
        assertTrue(called("RememberAppearance 2,3") && called("ApplyAppearance 2,3 50 255,0,0"));
        UiDriver.edt(() -> ((JSlider) UiDriver.field(appearance, "sTransparency")).setValue(30));
        UiDriver.press(UiDriver.field(appearance, "SaveExitButton"));
        UiDriver.awaitClosed(appearance);
        assertTrue(called("ApplyAppearance 2,3 30 255,0,0") && called("RestoreAppearance"));
        // The slider value is kept as the model transparency once the dialog is left with Save and
        // Exit.
        assertEquals(30, Settings.getHandle().getAppSettings().getModelTransparency());

        UiDriver.edt(() -> {
            // status: ok, critical, not specified, hidden (the hidden row leaves the tree and CAD hides it)
            tree.select(1);
            model.setSelectedAreasStatus(1);
            tree.select(2);
            model.setSelectedAreasStatus(2);
            assertEquals(2, cad(2).getStatus());
            model.setSelectedAreasStatus(0);
            assertEquals(1, cad(1).getStatus());
            assertEquals(0, cad(2).getStatus());
            assertEquals(1, tree.row(1).getArea().getStatus());
            tree.select(3);
            // Area 3 is made visible first, so the hide asserted below comes from status 3 alone.
            model.setSelectedAreasVisibility(true);
            model.setSelectedAreasStatus(3);
            assertEquals(3, cad(3).getStatus());
            assertFalse(cad(3).isVisible());
            assertNull(tree.row(3));
            assertEquals(2, tree.rows().size());

            // show hidden (MainForm.ShowHiddenActionPerformed -> updateAreaFilter)
            model.setShowHidden(true);
            // The filter is applied again so that the show-hidden flag takes effect and the
            // status-3 row comes back.
            model.setFilter(null);
            assertEquals(3, tree.row(3).getArea().getStatus());
            assertEquals(3, tree.rows().size());
        });
        // No message box was shown anywhere in the test.
        assertEquals("[]", UiDriver.Messages.toString());
    }
}
