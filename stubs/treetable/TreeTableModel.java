/*
 * Stand-in for the tree-table library that 3DCaliper imports (package treetable), which no
 * package registry serves. A small working replacement written from its callers; only the
 * members that 3DCaliper uses are here.
 */
package treetable;

import javax.swing.tree.TreeModel;

/** A tree model whose nodes also have values in columns, shown by JTreeTable. */
public interface TreeTableModel extends TreeModel
{
    public int getColumnCount();
    public String getColumnName(int column);
    /** The tree column returns TreeTableModel.class. */
    public Class getColumnClass(int column);
    public Object getValueAt(Object node, int column);
    public boolean isCellEditable(Object node, int column);
    public void setValueAt(Object aValue, Object node, int column);
}
