package mainform;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderer of the value column of the area property table: the value, and the whole value as
 *  its tool tip, as long values do not fit the narrow column. */
public class AreaPropertyTableRenderer extends DefaultTableCellRenderer
{
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  { super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    setToolTipText(value == null ? null : value.toString());
    return this;
  }
}
