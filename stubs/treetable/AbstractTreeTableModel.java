/*
 * Stand-in for the tree-table library that 3DCaliper imports (package treetable), which no
 * package registry serves. A small working replacement written from its callers; only the
 * members that 3DCaliper uses are here.
 */
package treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/** The tree-model part of a TreeTableModel: root, index of child and tree model events. */
public abstract class AbstractTreeTableModel implements TreeTableModel
{
    protected Object root;
    protected EventListenerList listenerList = new EventListenerList();

    public AbstractTreeTableModel(Object root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child))
                return i;
        }
        return -1;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    /** The values of any nodes have changed; the tree table shows them again. */
    public void fireTableDataChanged(Object source) {
        fireTreeNodesChanged(source, new Object[] { root }, null, null);
    }

    /** The value of node in column has changed; the tree table shows it again. */
    public void fireTreeTableCellUpdated(Object source, Object node, int column) {
        fireTreeNodesChanged(source, new Object[] { root }, null, null);
    }

    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class)
                ((TreeModelListener) listeners[i + 1]).treeNodesChanged(e);
        }
    }

    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class)
                ((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
        }
    }
}
