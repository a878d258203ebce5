package mainform;

import colorscale.CommonColorScale;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeSelectionModel;

import module.CSerializer;
import module.IAnalysisParameters;
import module.ModuleFactory;

/**
 * What the tests of the main window's jobs do as the user and the main window do: run an analysis to its end,
 * show the active result in the result tree table as MainForm sets it up, answer the modal dialogs, and act on
 * the Swing thread.
 */
public class UiDriver {

    /** Runs an analysis of the module on the active model to its end, as AnalysisForm4 and AnalysisThread do. */
    public static void runAnalysis(String module, String params) throws Exception {
        IAnalysisParameters analysis_params = ModuleFactory.getHandle().getModule(module).getAnalysisParams().createInstance();
        CSerializer.deserializeParams(params, analysis_params);
        CommonColorScale scale = new CommonColorScale("Default");
        scale.initDefaultColorScale();
        TestSetup.CommLayer.runAnalysis4(module, CSerializer.serializeParams(analysis_params), new RestrictInfo(), scale);
        while (!TestSetup.CommLayer.getAnalysisProgress().equalsIgnoreCase("ok")) {
        }
        TestSetup.CommLayer.analysisFinished();
    }

    /** The result tree table of MainForm.createResultTable and setupComponents, showing the result. */
    public static JExtendedTreeTable table(final ResultData result, final AreaFilter filter) throws Exception {
        final JExtendedTreeTable[] table = new JExtendedTreeTable[1];
        onSwing(new Runnable() {
            public void run() {
                ResultTreeTableModel model = new ResultTreeTableModel(null, 0, 0, filter, TestSetup.CommLayer);
                table[0] = new JExtendedTreeTable(model);
                table[0].getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
                table[0].getTree().setRootVisible(false);
                table[0].getTree().setShowsRootHandles(true);
                model.setSelector(table[0]);
                model.setResult(result);
            }
        });
        return table[0];
    }

    public static ResultTreeTableModel model(JExtendedTreeTable table) {
        return (ResultTreeTableModel) table.getTree().getModel();
    }

    /** @return the names of the table's rows, each followed by " (hidden)" if the area is hidden */
    public static String rows(JExtendedTreeTable table) {
        Vector<String> rows = new Vector<String>();
        for (int i = 0; i < table.getRowCount(); i++) {
            ResultTreeNode node = (ResultTreeNode) table.getObjectForRow(i);
            rows.add(node.getName() + (node.isAreaNode() && !node.getArea().isVisible() ? " (hidden)" : ""));
        }
        return rows.toString();
    }

    /** Runs the action on the Swing thread once every event queued before it has been handled. */
    public static void onSwing(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        SwingUtilities.invokeAndWait(action);
    }

    /** Once the window shows, runs the answer on the Swing thread (for modal dialogs, before setVisible(true)). */
    public static void whenShown(final Window window, final Runnable answer) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    while (!window.isShowing()) {
                        Thread.sleep(20);
                    }
                    SwingUtilities.invokeLater(answer);
                } catch (InterruptedException e) {
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /** @return the index-th component of the type in the container, depth first */
    public static <T> T component(Container container, Class<T> type, int index) {
        return components(container, type, new Vector<T>()).get(index);
    }

    private static <T> Vector<T> components(Container container, Class<T> type, Vector<T> found) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                components((Container) child, type, found);
            }
        }
        return found;
    }

    /** Presses the dialog's button with the translated text of the key. */
    public static void press(Container dialog, String key) {
        for (JButton button : components(dialog, JButton.class, new Vector<JButton>())) {
            if (button.getText().equals(Translator.translate(key))) {
                button.doClick();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + key);
    }
}
