package mainform;

import javax.swing.table.TableCellEditor;

/** A column whose cells each choose their own editor (see JExtendedTreeTable.registerMultiEditorColumn). */
public interface MultiEditColumn
{
  /** The editor for the cell of node in the given row and column; null when the cell is not edited. */
  public TableCellEditor getCellEditor(Object node, int row, int column);
}
