package mainform;

import java.util.EventObject;

/**
 * Reports which rows, and optionally which columns, of a tree table model changed.
 */
public class MFTreeTableModelEvent extends EventObject
{
  /** Which rows have changed */
  protected int[] ChangedRows;
  /** Which columns have changed */
  protected int[] ChangedColumns;

  /** Creates one change event, which based on what are changes that happened
    */
  public MFTreeTableModelEvent(Object source, int[] rows)
  { 
    super(source);
    ChangedRows = rows;
    // A null column array marks an event that carries rows only. Both arrays are stored as given,
    // not copied.
    ChangedColumns = null;
  }

  /** Creates one change event, which based on what are changes that happened
    */
  public MFTreeTableModelEvent(Object source, int[] rows, int[] columns)
  { 
    super(source);
    ChangedRows = rows;
    ChangedColumns = columns;
  }

  public int[] getChangedRows()
  {
    return ChangedRows;
  }
  
  public int[] getChangedColumns()
  {
    return ChangedColumns;
  }
}
