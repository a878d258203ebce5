/*
 * Lets chosen columns supply a cell editor per tree node, maps table rows back to their tree nodes
 * through the tree's row paths, and scrolls the view while a drag nears an edge. Editor choosers
 * are looked up by column index before falling back to the inherited editor. selectResults expects
 * every row to hold a ResultTreeNode.
 */
package mainform;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.util.HashMap;

import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JExtendedTreeTable extends MFJTreeTable implements Autoscroll
{ private static Logger logger = LogManager.getLogger(JExtendedTreeTable.class);
  /* Map of column index to the cell editor chooser for that column */
  private HashMap MultiEditColumns;
    
  public JExtendedTreeTable(MFTreeTableModel model)
  { super(model);
    MultiEditColumns = new HashMap();
    // One recognizer is added as both listener kinds so that it receives presses as well as drag
    // motion.
    MFTreeTableDragGestureRecognizer dgl = new MFTreeTableDragGestureRecognizer();
    addMouseListener(dgl);
    addMouseMotionListener(dgl);
  }
  
  public void registerMultiEditorColumn(int column, MultiEditColumn mec)
  { MultiEditColumns.put(new Integer(column), mec);
  }
  
  public TableCellEditor getCellEditor(int row, int column)
  { Integer c = new Integer(column);
    // The chooser is given the row's tree node, so one column can edit different nodes
    // differently; registering a column a second time replaces the earlier chooser.
    if (MultiEditColumns.containsKey(c))
    { TreePath path = tree.getPathForRow(row);
      MultiEditColumn mec = (MultiEditColumn) MultiEditColumns.get(c);
      return mec.getCellEditor(path.getLastPathComponent(), row, column);
    }
    return super.getCellEditor(row, column);
  }

  public Object[] getSelectedObjects()
  { int[] rows = getSelectedRows();
    Object[] result = new Object[rows.length];
    for (int i = 0; i < rows.length; i++)
    { TreePath path = tree.getPathForRow(rows[i]);
      result[i] = path.getLastPathComponent();
    }
    return result;
  }

  public Object getObjectForRow(int i)
  { TreePath path = tree.getPathForRow(i);
    return path.getLastPathComponent();
  }

  static int autoscrollMargin = 20;
  Insets autoscrollInsets = new Insets(0,0,0,0);

  /**
   * Shifts the visible rectangle by the margin toward any edge the pointer is within 20 pixels of,
   * but only if content lies beyond that edge. For example, visible y=100 and pointer y=110 give
   * top=20, so rect.y becomes 80.
   */
  public void autoscroll(Point location)
  {
    int top = 0, left = 0, bottom = 0, right = 0;
    Dimension size = this.getSize();
    Rectangle rect = getVisibleRect();
    int bottomEdge = rect.y + rect.height;
    int rightEdge = rect.x + rect.width;
    if (( location.y - rect.y <= autoscrollMargin) &&
        ( rect.y > 0))
      top = autoscrollMargin;

    if (( location.x - rect.x <= autoscrollMargin) &&
        ( rect.x > 0))
      left = autoscrollMargin;

    if (( bottomEdge - location.y <= autoscrollMargin) &&
        ( bottomEdge < size.height))
      bottom = autoscrollMargin;

    if (( rightEdge - location.x <= autoscrollMargin) &&
        ( rightEdge < size.width ))
      right = autoscrollMargin;
    rect.x += right - left;
    rect.y += bottom - top;
    this.scrollRectToVisible(rect);
  }

  public Insets getAutoscrollInsets()
  {
    Dimension size = this.getSize();
    Rectangle rect = this.getVisibleRect();
    // Insets count from the component bounds, so the scroll zone is a margin-wide band inside the
    // visible area. Height 1000 with visible y=100 and height 300 gives top 120 and bottom 620;
    // the same Insets object is reused on every call.
    autoscrollInsets.top = rect.y + autoscrollMargin;
    autoscrollInsets.left = rect.x + autoscrollMargin;
    autoscrollInsets.bottom = size.height - (rect.y + rect.height) + autoscrollMargin;
    autoscrollInsets.right = size.width - (rect.x + rect.width) + autoscrollMargin;
    return autoscrollInsets;
  }

  /** select rows that belong to given areas via their keyindex
   * @param results int array of areaKeyIndexes.
   */
  void selectResults(int[] results)
  { getSelectionModel().clearSelection();
    boolean scrolled = false;
    // The break stops at the first matching key, and only the first selected row is scrolled into
    // view.
    for (int i=0; i < getRowCount(); i++)
    { ResultTreeNode node=(ResultTreeNode)getObjectForRow(i);
      if (node.isAreaNode())
      { for (int j=0; j < results.length; j++)
          if (node.getArea().getKeyIndex() == results[j])
          { getSelectionModel().addSelectionInterval(i,i);
            if (!scrolled)
            { scrollRectToVisible(this.getCellRect(i, 0, true));
              scrolled = true;
            }
            break;
          }
      }
    }
  }
}
