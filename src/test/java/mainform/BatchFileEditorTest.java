/*
 * Drives BatchFileEditorForm through its buttons, combo box, text fields and modal dialogs on the
 * Swing event thread. It builds a batch of two analyses, saves it, and reads the file back with
 * BatchFileReader to check what was entered. Components are found by polling the showing windows,
 * since dialogs appear asynchronously, and buttons are matched by their Translator text, so every
 * key used here must translate to a visible label. Clicks that open a modal dialog are posted with
 * invokeLater, and typing ends with a key-release event because the panels read their fields on
 * key release.
 */
package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import batchfile.BatchFile;
import batchfile.BatchFileAnalysis;
import batchfile.BatchFileReader;
import batchfile.BatchFileRestrictor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import sydanex.CSydaNexBatchModelParams;

import org.junit.Test;

/** The batch file editor driven through its own controls and the module panels, against the CAD stand-in. */
public class BatchFileEditorTest {
    /**
     * A field, not a local, because it is assigned inside an event-thread lambda, and lambdas
     * cannot assign captured locals.
     */
    private BatchFileEditorForm Editor;

    /** @return the first showing component of the class with the text (any text if null) in the windows shown */
    private static <T extends Component> T find(Class<T> cls, String text) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about 5 seconds in all, and then fails with an
        // AssertionError naming the class and the text.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                // With null text, a showing window of the class itself matches; this is how
                // clickToDialog gets a dialog window such as RestrictForm.
                if (window.isShowing() && text == null && cls.isInstance(window)) return cls.cast(window);
                if (window.isShowing() && window instanceof RootPaneContainer) {
                    T found = find(((RootPaneContainer)window).getRootPane(), cls, text);
                    if (found != null) return found;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " " + text);
    }

    private static <T extends Component> T find(Container container, Class<T> cls, String text) {
        for (Component c : all(container, cls)) {
            // A non-null text matches only AbstractButtons by their exact text; with null text,
            // the first showing component of the class wins, in the depth-first order of all.
            if (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText()))) {
                return cls.cast(c);
            }
        }
        return null;
    }

    private static List<Component> all(Container container, Class<?> cls) {
        List<Component> result = new ArrayList<Component>();
        // Depth-first in container order, each component before its children, keeping only showing
        // ones, so components on hidden panels never match.
        for (Component c : container.getComponents()) {
            if (cls.isInstance(c) && c.isShowing()) result.add(c);
            if (c instanceof Container) result.addAll(all((Container)c, cls));
        }
        return result;
    }

    private static void onEdt(Runnable r) throws Exception {
        // invokeAndWait returns only after the runnable has run on the event thread, so the next
        // step sees its effect; it throws an Error if called from the event thread itself.
        SwingUtilities.invokeAndWait(r);
    }

    private static void click(String key) throws Exception {
        final AbstractButton button = find(AbstractButton.class, Translator.translate(key));
        onEdt(() -> button.doClick());
    }

    /** Clicks the button that opens a modal dialog, and waits for the dialog's component. */
    private static <T extends Component> T clickToDialog(String key, Class<T> cls) throws Exception {
        final AbstractButton button = find(AbstractButton.class, Translator.translate(key));
        // invokeLater, because doClick on a modal dialog's button does not return until the dialog
        // closes; the test thread then polls for the dialog's component instead.
        SwingUtilities.invokeLater(() -> button.doClick());
        return find(cls, null);
    }

    /** Types the text as the user does, into a field that takes input: the panels take it on key release. */
    private static void type(final JTextField field, final String text) throws Exception {
        // Fails at once if the field takes no input, instead of setting text a user could not have
        // typed.
        assertTrue(field.isEnabled() && field.isEditable());
        onEdt(() -> {
            field.setText(text);
            // The text is set first; the release of a plain 'a' is what makes the panel read it.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                                             KeyEvent.VK_A, 'a'));
        });
    }

    /** Adds an analysis of the module and names it in the module's panel. */
    private void addAnalysis(final String module, String name) throws Exception {
        // The module chooser is taken as the first showing JComboBox; selecting the translated
        // module name decides what Add Analysis creates.
        final JComboBox modules = find(JComboBox.class, null);
        onEdt(() -> modules.setSelectedItem(Translator.translate(module)));
        click("BatchFileEditorAddAnalysisLabel");
        // the analysis name field is the first text field of the analysis panel
        type(find(JTextField.class, null), name);
    }

    @Test
    public void fileMadeInTheEditorReadsBackAsEntered() throws Exception {
        SocketCommLayer comm_layer = TestSetup.connect("bracket.prt", "housing.prt");
        onEdt(() -> {
            Editor = new BatchFileEditorForm(null, false, comm_layer);
            Editor.setVisible(true);
        });

        addAnalysis("ThinWalls", "Walls");
        // the CAD's file dialog gives the model; Load opens it in CAD, so it can be restricted
        click("BatchFileEditorAddModelLabel");
        click("BatchFileEditorLoadLabel");
        // RestrictForm is modal, so it is opened with clickToDialog; its buttons are then searched
        // in its own root pane so that a same-labelled button in the editor cannot match.
        RestrictForm restrict = clickToDialog("BatchFileEditorSpaceRestrictionLabel", RestrictForm.class);
        final AbstractButton add = find(restrict.getRootPane(), AbstractButton.class, Translator.translate("SpaceAreaAddButton"));
        onEdt(() -> add.doClick());
        // No radius is typed for the sphere; the read-back below expects 5.0.
        click("RestrictorSphere");
        final AbstractButton ok = find(restrict.getRootPane(), AbstractButton.class, Translator.translate("DialogOkButton"));
        onEdt(() -> ok.doClick());
        // The dialog must be gone right after OK, since invokeAndWait waited for the click to
        // finish.
        assertFalse(restrict.isShowing());

        addAnalysis("SydaNex", "Compare");
        // Keep Open is clicked only for the second analysis, so the read-back expects false for
        // Walls and true for Compare.
        click("BatchFileEditorKeepOpenLabel");
        click("BatchFileEditorAddModelLabel");
        click("BatchFileEditorLoadLabel");
        // text fields: analysis name, mesh size, maximum difference, model, part to compare, assembly name
        List<JTextField> fields = new ArrayList<JTextField>();
        // Field indexes follow all's depth-first order listed in the comment above: 4 is the part
        // to compare and 5 the assembly name.
        for (Component c : all(Editor.getContentPane(), JTextField.class)) fields.add((JTextField)c);
        type(fields.get(4), "housing.prt");
        type(fields.get(5), "compared");

        File file = new File(TestSetup.TMP_DIR, "editor.xml");
        // Deleted first, so the read below can only succeed on a file the editor has just written.
        file.delete();
        final JFileChooser chooser = clickToDialog("BatchFileEditorSaveAsLabel", JFileChooser.class);
        onEdt(() -> {
            // Given as "editor", while the read below opens editor.xml, so the save is expected to
            // add the extension.
            chooser.setSelectedFile(new File(TestSetup.TMP_DIR, "editor"));
            chooser.approveSelection();
        });
        onEdt(() -> Editor.dispose());

        BatchFile batch = BatchFileReader.readBatchFile(file.getPath());
        assertEquals(2, batch.getAnalysesCount());
        BatchFileAnalysis walls = batch.getAnalysis(0);
        assertEquals("ThinWalls", walls.getModuleName());
        assertEquals("Walls", walls.getParameters().getResultsName());
        assertFalse(walls.isKeepOpen());
        assertTrue(walls.isSave());
        assertEquals(1, walls.getModelCount());
        assertEquals("housing.prt", walls.getModel(0).getParameters().getSolidFilePath());
        BatchFileRestrictor sphere = walls.getModel(0).getSpaceRestriction().getRestrictor(0);
        assertEquals(1, sphere.getType());
        // 5.0 is the radius of the new sphere, as no value was entered for it.
        assertEquals(5.0, sphere.getRadius(), 1e-9);
        assertEquals("housing.prt", sphere.getReference1().getOwnerName());

        BatchFileAnalysis compare = batch.getAnalysis(1);
        assertEquals("SydaNex", compare.getModuleName());
        assertEquals("Compare", compare.getParameters().getResultsName());
        assertTrue(compare.isKeepOpen());
        CSydaNexBatchModelParams model = (CSydaNexBatchModelParams)compare.getModel(0).getParameters();
        // The same Add Model and Load steps gave housing.prt to the first analysis but bracket.prt
        // here; the test expects exactly this order.
        assertEquals("bracket.prt", model.getSolidFilePath());
        assertEquals("housing.prt", model.getPartToCompare());
        assertEquals("compared", model.getAssemblyName());
        // No restriction dialog was opened for the second analysis, so its model has none.
        assertNull(compare.getModel(0).getSpaceRestriction());
        // GetSphereCenter in TestSetup.StandIn's call log shows that the sphere restriction
        // queried the CAD side.
        assertTrue(TestSetup.StandIn.getCalls().toString(), TestSetup.StandIn.getCalls().contains("GetSphereCenter"));
    }
}
