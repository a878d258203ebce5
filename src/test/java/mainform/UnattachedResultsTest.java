/*
 * Reads the unattached results of a model that has one, shows the modal dialog that lists them and
 * presses its attach-to-current button, then hands the dialog's answer back through the
 * communication layer and reloads the model results. The asserts check the list entry's "name
 * (module)" form, that the result now belongs to the model with its three areas, and that none is
 * left unattached.
 */
package mainform;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JList;

import org.junit.Test;

/** Unattached results: MainForm.checkForUnattachedResults with its dialog, as at the start and on model_changed. */
public class UnattachedResultsTest {

    @Test
    public void attachesTheUnattachedResultsToTheModel() throws Exception {
        SocketCommLayer comm_layer = TestSetup.connect("bracket.prt", "--unattached=Old walls:ThinWalls");
        // MainForm.checkForUnattachedResults, then loadModelResults
        String[] unattached = comm_layer.getUnattachedResults();
        final UnattachedResultsDlg dialog = new UnattachedResultsDlg(null, true);
        dialog.setupUnattachedResults(unattached);
        final String[] listed = new String[1];
        // The answer is queued before setVisible(true), because the modal dialog blocks this
        // thread until it is closed.
        UiDriver.whenShown(dialog, new Runnable() {
            public void run() {
                listed[0] = UiDriver.component(dialog, JList.class, 0).getModel().getElementAt(0).toString();
                UiDriver.press(dialog, "URDialogAttachToCurrentButton");
            }
        });
        dialog.setVisible(true);
        assertEquals("Old walls (ThinWalls)", listed[0]);
        comm_layer.handleUnattachedResults(dialog.getResult());
        ModelResults results = new ModelResults();
        comm_layer.loadModelResults(results);

        assertEquals("[Old walls]", Arrays.toString(results.getNames()));
        assertEquals(null, comm_layer.getUnattachedResults());
        assertEquals("[Area 1, Area 2, Area 3]", UiDriver.rows(UiDriver.table(results.getActiveResult(), null)));
    }
}
