package mainform;

import java.util.EventListener;

/**
 * Implemented by anything that must react when an MFTreeTableModel reports changed rows.
 */
public interface MFTreeTableModelListener extends EventListener
{
  /** Listener for the MFTreeTable Model changes
    * @param event - MFTreeTableModelEvent and it should contain the indication 
    * about which rows are being updated
    */
  public void treeTableRowsChanged(MFTreeTableModelEvent event);
}
