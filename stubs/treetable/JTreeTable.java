/*
 * Stand-in for the tree-table library that 3DCaliper imports (package treetable), which no
 * package registry serves. A small working replacement written from its callers; only the
 * members that 3DCaliper uses are here.
 */
package treetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * A table whose tree column (column class TreeTableModel) shows a JTree: the tree is the cell
 * renderer of that column, painted one row at a time, and its editor passes mouse clicks on to
 * the tree so that nodes expand and collapse. The rows of the table are the visible rows of the tree.
 */
public class JTreeTable extends JTable
{
    /** The tree drawn in the tree column; its visible rows are the rows of the table. */
    protected JTree tree;

    public JTreeTable() {
        TreeTableCellRenderer renderer = new TreeTableCellRenderer();
        tree = renderer;
        tree.setRowHeight(getRowHeight());
        setDefaultRenderer(TreeTableModel.class, renderer);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
        // rows come and go as nodes expand and collapse
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent e) {
                ((AbstractTableModel) getModel()).fireTableDataChanged();
            }
            public void treeCollapsed(TreeExpansionEvent e) {
                ((AbstractTableModel) getModel()).fireTableDataChanged();
            }
        });
        // the tree shows the selected rows of the table as selected
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                tree.setSelectionRows(getSelectedRows());
            }
        });
    }

    public void setModel(TreeTableModel treeTableModel) {
        tree.setModel(treeTableModel);
        super.setModel(new TreeTableModelAdapter(treeTableModel));
    }

    public JTree getTree() {
        return tree;
    }

    /** The node shown in the given row. */
    public Object getRow(int row) {
        return tree.getPathForRow(row).getLastPathComponent();
    }

    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if (tree != null)
            tree.setRowHeight(rowHeight);
    }

    /** The tree as the renderer of the tree column: it paints itself moved up to the row asked for. */
    class TreeTableCellRenderer extends JTree implements TableCellRenderer
    {
        private int visibleRow;

        TreeTableCellRenderer() {
            super((TreeModel) null);
        }

        public void setBounds(int x, int y, int w, int h) {
            super.setBounds(x, 0, w, JTreeTable.this.getHeight());
        }

        public void paint(Graphics g) {
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            visibleRow = row;
            return this;
        }
    }

    /** The editor of the tree column never edits; it passes mouse events on to the tree. */
    class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            return tree;
        }

        public Object getCellEditorValue() {
            return null;
        }

        public boolean isCellEditable(EventObject e) {
            if (e instanceof MouseEvent) {
                MouseEvent me = (MouseEvent) e;
                int x = me.getX() - getCellRect(0, columnAtPoint(me.getPoint()), false).x;
                tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(), x, me.getY(),
                        me.getClickCount(), me.isPopupTrigger(), me.getButton()));
            }
            return false;
        }
    }

    /** The table model over the visible rows of the tree. */
    class TreeTableModelAdapter extends AbstractTableModel implements TreeModelListener
    {
        private TreeTableModel model;

        TreeTableModelAdapter(TreeTableModel model) {
            this.model = model;
            model.addTreeModelListener(this);
        }

        private Object nodeForRow(int row) {
            return tree.getPathForRow(row).getLastPathComponent();
        }

        public int getRowCount() {
            return tree.getRowCount();
        }

        public int getColumnCount() {
            return model.getColumnCount();
        }

        public String getColumnName(int column) {
            return model.getColumnName(column);
        }

        public Class getColumnClass(int column) {
            return model.getColumnClass(column);
        }

        public Object getValueAt(int row, int column) {
            return model.getValueAt(nodeForRow(row), column);
        }

        public boolean isCellEditable(int row, int column) {
            return model.isCellEditable(nodeForRow(row), column);
        }

        public void setValueAt(Object value, int row, int column) {
            model.setValueAt(value, nodeForRow(row), column);
        }

        public void treeNodesChanged(TreeModelEvent e) {
            fireTableRowsUpdated(0, getRowCount() - 1);
        }

        public void treeNodesInserted(TreeModelEvent e) {
            treeStructureChanged(e);
        }

        public void treeNodesRemoved(TreeModelEvent e) {
            treeStructureChanged(e);
        }

        /** Later, once the tree has taken the change in. */
        public void treeStructureChanged(TreeModelEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireTableDataChanged();
                }
            });
        }
    }
}
