/*
 * Adds table columns to a tree model: cell values and editability are addressed by tree node and
 * column index rather than by row, with listeners for row changes.
 */
package mainform;

import javax.swing.tree.TreeModel;

public interface MFTreeTableModel extends TreeModel
{
  public void addTreeTableModelListener(MFTreeTableModelListener l);
  public void removeTreeTableModelListener(MFTreeTableModelListener l);

  public int getColumnCount();
  public String getColumnName(int column);
  public Class getColumnClass(int column);
  public Object getValueAt(Object node, int nodeColumn);
  public boolean isCellEditable(Object node, int nodeColumn);
  public void setValueAt(Object aValue, Object node, int nodeColumn);
}
