package mainform;

import treetable.AbstractTreeTableModel;

/** The tree-table library's model with the main window's MFTreeTableModelListener events of changed rows. */
public abstract class MFAbstractTreeTableModel extends AbstractTreeTableModel implements MFTreeTableModel
{
  public MFAbstractTreeTableModel(Object root)
  { super(root);
  }

  public void addTreeTableModelListener(MFTreeTableModelListener l)
  { listenerList.add(MFTreeTableModelListener.class, l);
  }

  public void removeTreeTableModelListener(MFTreeTableModelListener l)
  { listenerList.remove(MFTreeTableModelListener.class, l);
  }

  /** Tells the listeners that the given rows (null: any) changed in the given columns. */
  protected void fireTreeTableRowsChanged(Object source, int[] rows, int[] columns)
  { MFTreeTableModelEvent event = new MFTreeTableModelEvent(source, rows, columns);
    MFTreeTableModelListener[] listeners = listenerList.getListeners(MFTreeTableModelListener.class);
    for (int i = listeners.length - 1; i >= 0; i--)
      listeners[i].treeTableRowsChanged(event);
  }
}
