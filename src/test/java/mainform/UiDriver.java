package mainform;

import colorscale.CommonColorScale;

import module.CSerializer;
import module.IAnalysisParameters;
import module.ModuleFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeSelectionModel;

/**
 * What the tests need to drive the program's windows as a user and the main window would, behind the licence
 * check: an analysis run to its end, the result tree and the area property table joined as MainForm joins them,
 * the modal dialogs found and their controls pressed, every message box answered with OK / Yes (its text kept),
 * and code run on the Swing thread.
 */
public class UiDriver {

    /** Runs an analysis of the module on the active model to its end, as AnalysisForm4 and AnalysisThread do. */
    public static void runAnalysis(String module, String params) throws Exception {
        // A fresh parameter object is filled from the tab-separated key=value text, which ends in
        // $END$.
        IAnalysisParameters analysis_params = ModuleFactory.getHandle().getModule(module).getAnalysisParams().createInstance();
        CSerializer.deserializeParams(params, analysis_params);
        CommonColorScale scale = new CommonColorScale("Default");
        scale.initDefaultColorScale();
        TestSetup.CommLayer.runAnalysis4(module, CSerializer.serializeParams(analysis_params), new RestrictInfo(), scale);
        // Polls without pause until the progress text equals "ok", ignoring case.
        while (!TestSetup.CommLayer.getAnalysisProgress().equalsIgnoreCase("ok")) {
        }
        TestSetup.CommLayer.analysisFinished();
    }

    /** The result tree table of MainForm.createResultTable and setupComponents, showing the result. */
    public static JExtendedTreeTable table(final ResultData result, final AreaFilter filter) throws Exception {
        // A one-element array, because the Runnable cannot assign to a local variable.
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
            // Only area rows can be marked hidden; group rows have no area.
            rows.add(node.getName() + (node.isAreaNode() && !node.getArea().isVisible() ? " (hidden)" : ""));
        }
        return rows.toString();
    }

    /** Runs the action on the Swing thread once every event queued before it has been handled. */
    public static void onSwing(Runnable action) throws Exception {
        // The empty call first lets every event queued earlier be handled, so the action sees
        // their effects.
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
                    // Polls every 20 ms with no limit; the thread is a daemon, so it never keeps
                    // the JVM alive.
                    while (!window.isShowing()) {
                        Thread.sleep(20);
                    }
                    Thread.sleep(100); // a modal dialog's loop has started (see Seen)
                    // invokeLater, so the answer runs from the event pumping of the modal dialog.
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
        // Vector.get throws ArrayIndexOutOfBoundsException if there are fewer matches than index +
        // 1.
        return components(container, type, new Vector<T>()).get(index);
    }

    private static <T> Vector<T> components(Container container, Class<T> type, Vector<T> found) {
        for (Component child : container.getComponents()) {
            // A matching container is still searched, so nested matches follow it in depth-first
            // order.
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
            // The first button whose text matches wins.
            if (button.getText().equals(Translator.translate(key))) {
                button.doClick();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + key);
    }

    /** Texts of the message boxes answered so far. */
    public static final Vector<String> Messages = new Vector<String>();
    private static Thread Answerer;
    /**
     * The sets are weak, so the panes of closed dialogs can still be collected.
     */
    private static final Set<JOptionPane> Answered = Collections.newSetFromMap(new WeakHashMap<JOptionPane, Boolean>());
    /** Message boxes seen showing once: answered when seen again, as a modal dialog shown off the Swing thread
     *  that is hidden before its modal loop has started leaves its caller waiting. */
    private static final Set<JOptionPane> Seen = Collections.newSetFromMap(new WeakHashMap<JOptionPane, Boolean>());

    /** Answers every message box (JOptionPane) with OK / Yes from now on, keeping its text. */
    public static synchronized void answerMessages() {
        // Only one answerer runs per JVM; later calls leave it as it is.
        if (Answerer != null) return;
        Answerer = new Thread("message answerer") {
            @Override
            public void run() {
                while (true) {
                    for (Window window : Window.getWindows()) {
                        final JOptionPane pane = window instanceof JDialog && window.isShowing() ? optionPane(window) : null;
                        // A pane counts only while it has no value. The first sighting only marks
                        // it as seen, so it is answered on a later pass at least 20 ms afterwards,
                        // and only once.
                        if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE && !Seen.add(pane)
                                && Answered.add(pane)) {
                            // The text is kept before the answer closes the dialog.
                            Messages.add(String.valueOf(pane.getMessage()));
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // OK_OPTION and YES_OPTION share the same value, so this
                                    // answers OK and Yes dialogs alike. Setting the value closes
                                    // the dialog that JOptionPane created.
                                    pane.setValue(JOptionPane.OK_OPTION);
                                }
                            });
                        }
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        // An interrupt ends the answerer.
                        return;
                    }
                }
            }
        };
        Answerer.setDaemon(true);
        Answerer.start();
    }

    private static JOptionPane optionPane(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JOptionPane) return (JOptionPane) c;
            // Returns the first pane found depth first; its subtree is searched a second time to
            // return it.
            if (c instanceof Container && optionPane((Container) c) != null) return optionPane((Container) c);
        }
        return null;
    }

    /** Code run on the Swing thread. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs the code on the Swing thread and waits for it; what it throws is thrown here. */
    public static void edt(final Step code) throws Exception {
        // Arrays carry what the Runnable throws back to the calling thread, so a failed assertion
        // fails the test rather than the Swing thread.
        final Exception[] failure = new Exception[1];
        final Error[] error = new Error[1];
        // invokeAndWait throws an Error when called on the Swing thread itself, so edt must be
        // called from outside it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    code.run();
                } catch (Exception e) {
                    failure[0] = e;
                } catch (Error e) {
                    error[0] = e;
                }
            }
        });
        if (failure[0] != null) throw failure[0];
        if (error[0] != null) throw error[0];
    }

    /** Presses the button (or menu item) on the Swing thread without waiting: for those that open a modal dialog.
     *  @return counted down once the button's action, the modal dialog included, is over */
    public static CountDownLatch pressLater(final Object button) {
        final CountDownLatch done = new CountDownLatch(1);
        // doClick only returns once a modal dialog it opens is closed, so the caller is not made
        // to wait.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((javax.swing.AbstractButton) button).doClick();
                done.countDown();
            }
        });
        return done;
    }

    /** Presses the button (or menu item) on the Swing thread and waits. */
    public static void press(final Object button) throws Exception {
        edt(new Step() {
            public void run() {
                ((javax.swing.AbstractButton) button).doClick();
            }
        });
    }

    /** @return the shown window of the class, waiting up to 10 s for it */
    public static <T extends Window> T await(Class<T> type) throws InterruptedException {
        // Checks up to 500 × 20 ms = 10 s.
        for (int i = 0; i < 500; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) return type.cast(window);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits up to 10 s until the window is closed. */
    public static void awaitClosed(Window window) throws InterruptedException {
        for (int i = 0; i < 500 && window.isShowing(); i++) Thread.sleep(20);
        if (window.isShowing()) throw new AssertionError(window.getClass().getSimpleName() + " still shown");
    }

    /** @return the value of the (private) field of the object: the controls the dialogs keep */
    public static Object field(Object object, String name) throws Exception {
        // Walks up the superclasses, so fields declared in a parent class are found too.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The result tree table with its area property table, as MainForm.createResultTable and setupComponents join them. */
    public static class ResultTree {
        public final ResultTreeTableModel Model;
        public final JExtendedTreeTable Table;
        public final AreaPropertyTableModel Properties;
        public final ModelResults Results = new ModelResults();
        private final CommLayerInterface CommLayer;

        public ResultTree(CommLayerInterface comm_layer) {
            CommLayer = comm_layer;
            Model = new ResultTreeTableModel(null, 0, 0, null, comm_layer);
            Table = new JExtendedTreeTable(Model);
            Table.getTree().setRootVisible(false);
            Table.getTree().setShowsRootHandles(true);
            // Multiple intervals let select add rows that are not next to each other.
            Table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            Properties = new AreaPropertyTableModel(Table);
            Properties.setCommLayer(comm_layer);
            // The property table follows the selection, as it does in the main window.
            Table.getSelectionModel().addListSelectionListener(Properties);
            Model.setPropertyTable(Properties);
            Model.setSelector(Table);
        }

        /** MainForm.loadModelResults: the data storer read, its active result set into the tree. */
        public ResultData load() throws CommLayerException {
            CommLayer.loadModelResults(Results);
            Model.setResult(Results.getActiveResult());
            return Results.getActiveResult();
        }

        /** Expands every row of the tree (groups load their members). */
        public void expandAll() {
            // The row count is read again on each pass, so rows added by an expansion are expanded
            // too.
            for (int i = 0; i < Table.getTree().getRowCount(); i++) Table.getTree().expandRow(i);
        }

        /** @return the node of every row, top to bottom */
        public Vector<ResultTreeNode> rows() {
            Vector<ResultTreeNode> rows = new Vector<ResultTreeNode>();
            for (int i = 0; i < Table.getRowCount(); i++) rows.add((ResultTreeNode) Table.getObjectForRow(i));
            return rows;
        }

        /** @return the node of the area or group with the key, null if no row shows it */
        public ResultTreeNode row(int key) {
            // The first matching row wins. Area and group keys are compared alike.
            for (ResultTreeNode node : rows()) {
                if (node.isAreaNode() && node.getArea().getKeyIndex() == key) return node;
                if (node.isGroupNode() && node.getGroup().getKeyIndex() == key) return node;
            }
            return null;
        }

        /** Selects the rows of the areas and groups with the keys, as a click on them does. */
        public void select(int... keys) {
            // Clears first, so select replaces the selection rather than adding to it.
            Table.getSelectionModel().clearSelection();
            Vector<ResultTreeNode> rows = rows();
            for (int key : keys) {
                int row = rows.indexOf(row(key));
                // A key that has no row fails at once, rather than leaving the selection short.
                if (row < 0) throw new AssertionError("no row for key " + key);
                Table.getSelectionModel().addSelectionInterval(row, row);
            }
        }
    }
}
