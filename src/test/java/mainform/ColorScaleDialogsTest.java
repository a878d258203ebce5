/*
 * Exercises the colour scale editor, its add point and export dialogs, the import file chooser and
 * the select dialog by reaching their private Swing fields through reflection. Modal dialogs block
 * the thread that shows them, so clicks are queued onto the event thread with invokeLater. The
 * test thread then polls the open windows until the expected dialog appears, fills it in, and
 * calls settle to wait for the event queue to drain before asserting. The round-trip test adds a
 * point to the Warm scale, exports that scale to a file, imports the file into a fresh list and
 * compares every point.
 */
package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import colorscale.ColorScaleList;
import colorscale.CommonColorScale;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The colour scale dialogs as the editor and the colour scale panel's Select button use them;
 * the modal ones are driven from the test thread while the event thread waits in them.
 */
public class ColorScaleDialogsTest {

    /**
     * Looks only in the owner's own class, since getDeclaredField does not search superclasses,
     * and makes the field accessible first. The cast to the caller's type is unchecked, so a wrong
     * type shows up as a ClassCastException where the value is used. Any reflection failure is
     * rethrown unchecked.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Queues the click rather than running it, so a button that opens a modal dialog blocks the
     * event thread and not the test thread. The test thread can then find and drive that dialog.
     */
    private static void click(Object owner, String button) {
        final AbstractButton b = field(owner, button);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /** Waits until the clicks queued so far have been handled. */
    private static void settle() throws Exception {
        // An empty task run with invokeAndWait returns only after every event queued before it,
        // such as earlier clicks, has been handled.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** @return the showing dialog with the title (null: the file chooser's) */
    private static JDialog dialog(String title) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, before failing. With a null
        // title it matches a dialog whose first content pane child is a JFileChooser, since the
        // chooser's dialog has no title to look for.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()
                        && (title == null ? ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser
                                          : title.equals(((JDialog) w).getTitle()))) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Builds a list with the default scale plus a second scale named Warm, filled by
     * initDefaultColorScale, so the tests can pick a scale other than the default.
     */
    private static ColorScaleList scales() throws Exception {
        ColorScaleList scales = new ColorScaleList();
        scales.createDefaultScale();
        CommonColorScale warm = new CommonColorScale("Warm");
        warm.initDefaultColorScale();
        scales.addColorScale(warm);
        return scales;
    }

    @Test
    public void aPointAddedAndTheScaleExportedImportBackWithTheSamePoints() throws Exception {
        TestSetup.start();
        ColorScaleList scales = scales();
        // The editor is built here but never shown; its buttons and menu items are reached
        // directly through their fields.
        final ColorScaleEditor editor = new ColorScaleEditor(null, true, scales);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Selecting Warm in the name combo box makes it the scale being edited, so the
                // added point is expected in the Warm scale of this list.
                ColorScaleDialogsTest.<JComboBox<?>>field(editor, "ScaleNameCBox").setSelectedItem("Warm");
            }
        });

        click(editor, "AddPointButton");
        // The add point dialog is modal, so the event thread now waits inside it while the test
        // thread fills it in.
        JDialog add = dialog(Translator.translate("ColorScaleAddPointWindowTitle"));
        ColorScaleDialogsTest.<JTextField>field(add, "mValueEdit").setText("5");
        click(add, "mOkButton");
        // outside the scale: refused with a message, the dialog stays
        dialog(Translator.translate("ErrorDialogTitle")).dispose();
        assertTrue(add.isShowing());
        ColorScaleDialogsTest.<JTextField>field(add, "mValueEdit").setText("0.4");
        // The colour is chosen by setting the colour panel's background; the final check expects
        // yellow at point index 1.
        ColorScaleDialogsTest.<JPanel>field(add, "mColorPanel").setBackground(Color.YELLOW);
        click(add, "mOkButton");
        settle();
        CommonColorScale warm = scales.getColorScale("Warm");
        // The added value 0.4 is expected to land between the scale's ends, at index 1, which the
        // yellow check at the end relies on.
        assertEquals(3, warm.getControlPointCount());

        click(editor, "ExportMenuItem");
        JDialog export = dialog(Translator.translate("ColorScaleExportWindowTitle"));
        // Selects the option that exports only the current scale.
        ColorScaleDialogsTest.<AbstractButton>field(export, "mCurrentButton").setSelected(true);
        final File file = new File(TestSetup.TMP_DIR, "warm.csf");
        // Deleting any earlier file means the isFile check proves this run wrote it; mkdirs makes
        // sure the target directory exists.
        file.delete();
        new File(TestSetup.TMP_DIR).mkdirs();
        // The path is entered without its .csf extension, so the check on warm.csf shows the
        // dialog adds the extension itself.
        ColorScaleDialogsTest.<JTextField>field(export, "mFileEdit").setText(file.getPath().replace(".csf", ""));
        click(export, "mOkButton");
        settle();
        assertTrue(file.isFile());

        ColorScaleList other = new ColorScaleList();
        other.createDefaultScale();
        // The second list holds only the default scale, so a Warm scale in it can only come from
        // the imported file.
        ColorScaleEditor importer = new ColorScaleEditor(null, true, other);
        click(importer, "ImportMenuItem");
        // The file chooser belongs to Swing, so selecting and approving the file is done on the
        // event thread.
        final JFileChooser chooser = (JFileChooser) dialog(null).getContentPane().getComponent(0);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        // The import ends with an information message that must be dismissed before the import
        // handler can return.
        dialog(Translator.translate("InfoDialogTitle")).dispose();
        settle();
        CommonColorScale back = other.getColorScale("Warm");
        assertEquals(3, back.getControlPointCount());
        for (int i = 0; i < 3; i++) {
            // Values are compared within 1e-9 because they pass through the file.
            assertEquals(warm.getPointValue(i), back.getPointValue(i), 1e-9);
            assertEquals(warm.getPointColor(i), back.getPointColor(i));
        }
        assertEquals(Color.YELLOW, back.getPointColor(1));
    }

    /** A scale name holding the label's own placeholder is shown as it is. */
    @Test(timeout = 20000)
    public void theExportDialogNamesTheCurrentScaleAsItIs() throws Exception {
        TestSetup.start();
        // The dialog is built but not shown, so no thread handling is needed; the expected label
        // is the literal English text.
        ColorScaleExportDialog export = new ColorScaleExportDialog(null, true, scales(), "Warm %1");
        assertEquals("Current color scale 'Warm %1'",
                ColorScaleDialogsTest.<AbstractButton>field(export, "mCurrentButton").getText());
    }

    @Test
    public void theSelectDialogReturnsTheChosenScale() throws Exception {
        TestSetup.start();
        ColorScaleList scales = scales();
        ColorScaleSelectDialog dlg = new ColorScaleSelectDialog(null, true);
        dlg.setColorScales(scales, scales.getColorScale("Default"));
        // The dialog is never made visible, so the OK click below runs at once on the test thread
        // and the result can be read straight after it.
        dlg.setParams(0.5, 2.0, false, true, false);
        dlg.updateDialog();
        ColorScaleDialogsTest.<JComboBox<?>>field(dlg, "mScaleComboBox").setSelectedItem("Warm");
        ColorScaleDialogsTest.<AbstractButton>field(dlg, "mOkButton").doClick();
        assertTrue(dlg.getResult());
        // assertSame expects the list's own scale instance back, not an equal copy.
        assertSame(scales.getColorScale("Warm"), dlg.getSelectedColorScale());
    }
}
