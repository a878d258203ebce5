package mainform;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * What the tests need to drive the program's windows as a user would, behind the licence check: the
 * result tree and the area property table joined as MainForm joins them, the modal dialogs found and
 * their controls pressed, and every message box answered with OK / Yes (its text kept).
 */
public class UiDriver {
    /** Texts of the message boxes answered so far. */
    public static final Vector<String> Messages = new Vector<String>();
    private static Thread Answerer;
    private static final Set<JOptionPane> Answered = Collections.newSetFromMap(new WeakHashMap<JOptionPane, Boolean>());

    /** Answers every message box (JOptionPane) with OK / Yes from now on, keeping its text. */
    public static synchronized void answerMessages() {
        if (Answerer != null) return;
        Answerer = new Thread("message answerer") {
            @Override
            public void run() {
                while (true) {
                    for (Window window : Window.getWindows()) {
                        final JOptionPane pane = window instanceof JDialog && window.isShowing() ? optionPane(window) : null;
                        if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE && Answered.add(pane)) {
                            Messages.add(String.valueOf(pane.getMessage()));
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    pane.setValue(JOptionPane.OK_OPTION);
                                }
                            });
                        }
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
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
        final Exception[] failure = new Exception[1];
        final Error[] error = new Error[1];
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

    /** Runs an analysis on the CAD side to its "ok" and tells it finished, as AnalysisThread does: the results of a test. */
    public static void runAnalysis(CommLayerInterface comm_layer, String module, String params) throws CommLayerException {
        colorscale.CommonColorScale scale = new colorscale.CommonColorScale("Default");
        scale.initDefaultColorScale();
        comm_layer.runAnalysis4(module, params, new RestrictInfo(), scale);
        while (!comm_layer.getAnalysisProgress().equalsIgnoreCase("ok")) {
            // progress
        }
        comm_layer.analysisFinished();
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
            Table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            Properties = new AreaPropertyTableModel(Table);
            Properties.setCommLayer(comm_layer);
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
            for (ResultTreeNode node : rows()) {
                if (node.isAreaNode() && node.getArea().getKeyIndex() == key) return node;
                if (node.isGroupNode() && node.getGroup().getKeyIndex() == key) return node;
            }
            return null;
        }

        /** Selects the rows of the areas and groups with the keys, as a click on them does. */
        public void select(int... keys) {
            Table.getSelectionModel().clearSelection();
            Vector<ResultTreeNode> rows = rows();
            for (int key : keys) {
                int row = rows.indexOf(row(key));
                if (row < 0) throw new AssertionError("no row for key " + key);
                Table.getSelectionModel().addSelectionInterval(row, row);
            }
        }
    }
}
