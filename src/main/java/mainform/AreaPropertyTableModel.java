/*
 * Drives a two-column Swing table that shows the properties of the areas and groups selected in a
 * tree table, and keeps a note editor in step with that selection. Each selection change rebuilds
 * a SelectedWrapper snapshot and fires a table refresh, and the cell getters read only from that
 * snapshot. The first five rows are fixed properties, and any further rows list the public
 * parameters of the first selected result. Editing the name cell, or typing in the note editor,
 * writes back to the first selected object. The changingNote flag stops the model's own writes
 * into the editor from echoing back as note edits.
 */
package mainform;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import module.ICommonParameters;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AreaPropertyTableModel extends AbstractTableModel implements ListSelectionListener, DocumentListener {
  private static Logger logger = LogManager.getLogger( AreaPropertyTableModel.class);

  private static final String C_PROPERTY = "AreaInfoTablePropertyColumn";
  private static final String C_VALUE = "AreaInfoTableValueColumn";
  private static final String P_NAME = "AreaInfoTableNameRow";
  private static final String P_DISTANCE = "AreaInfoTableDistanceRow";
  private static final String P_STATUS = "AreaInfoTableStatusRow";
  private static final String P_FILTERS = "AreaInfoTableFiltersRow";
  private static final String P_SIZE = "AreaInfoTableSizeRow";

  /**
   * Tree table whose selected nodes are the source of every row, the rename and the note edits.
   */
  JExtendedTreeTable Selector;
  /**
   * Snapshot built by update(); the constructor calls update() so that isCellEditable and the
   * getters never see this field unset.
   */
  SelectedWrapper Selected;
  JTextArea NoteEditor;
  CommLayerInterface CommLayer;
  /**
   * Remembers the object whose note was last edited, until clearLastNoteChange() resets it;
   * callers poll it with getLastNoteChange().
   */
  SortedObject LastNoteChange = null;
  /**
   * True only while valueChanged fills the editor, so the document events that setText raises are
   * ignored by updateNote.
   */
  private boolean changingNote = false;

  //constructor
  public AreaPropertyTableModel(JExtendedTreeTable selector) {
    Selector = selector;
    NoteEditor = null;
    update();
  }

  //other functions
  void setCommLayer(CommLayerInterface comm_layer) {
    CommLayer = comm_layer;
  }

  public int getColumnCount() {return 2;}

  public int getRowCount() {
    // An empty selection or a non-result first item shows only the five fixed rows.
    if ((getSelectedAreas() == null) || (getSelectedAreas().length == 0)) {
      return 5;
    }

    if (!(getSelectedAreas()[0] instanceof CommonResult)) {
      return 5;
    }

    CommonResult area = (CommonResult)getSelectedAreas()[0];
    ICommonParameters crparams = area.getResultParams();

    if (crparams == null)
      return 5;

    // Adds one row per public parameter of the first selected result; with 3 parameters the table
    // has 8 rows, and row 6 shows parameter index 1.
    return 5 + crparams.getPublicParameterNames().length;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    switch (columnIndex) {
      case 0: return getRowName(rowIndex);
      case 1: return getRowValue(rowIndex);
      default: return null;
    }
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    // Only the value cell of the name row is editable; an empty name is ignored and leaves
    // everything unchanged.
    if ((columnIndex == 1) && (rowIndex == 0)) {
      String name = (String)aValue;
      if (name.equals(""))
        return;

      SortedObject area = getSelectedAreas()[0];
      // The name is set locally before the comm layer rename; if the comm layer throws, the
      // exception is logged and reported, and update() still runs.
      area.setName(name);
      try {
        if (area instanceof CommonResult)
          CommLayer.renameResult(((CommonResult)area).getKeyIndex(), name);
        if (area instanceof CommonGroup)
          CommLayer.renameGroup((CommonGroup)area, name);
      }
      catch (CommLayerException e) {
        logger.error(e);
        Utilities.reportError(e);
      }
      update();
    }
  }

  public String getColumnName(int column) {
    switch (column) {
      case 0: return Translator.translate(C_PROPERTY);
      case 1: return Translator.translate(C_VALUE);
      default: return null;
    }
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    // The snapshot name is non-empty only when exactly one object is selected, so a multiple
    // selection cannot be renamed here.
    if ((columnIndex == 1) && (rowIndex == 0) && (!Selected.getName().equals(""))) {
      return true;
    }
    else {
      return false;
    }
  }

  public void update() {
    Selected = new SelectedWrapper(getSelectedAreas());
    fireTableDataChanged();
  }

  public void setNoteEditor(JTextArea ta) {
    NoteEditor = ta;
  }

  public void updateSelector() {
    ResultTreeTableModel model = (ResultTreeTableModel)Selector.getModel();
    // Asks the tree table's own model to refresh, so that a rename made here also shows in the
    // selector.
    model.notifyDataChange(null, 0);
  }

  public boolean isSelectionEmpty() {return Selected.isEmpty();}

  public boolean getSomeVisible() {return Selected.getSomeVisible();}

  public boolean getSomeInvisible() {return Selected.getSomeInvisible();}

  public boolean getSomeWithNames() {return Selected.getSomeWithNames();}

  public boolean getSomeWithoutNames() {return Selected.getSomeWithoutNames();}

  /**
   * Both of these report true whatever the selection holds; they do not consult the snapshot.
   */
  public boolean getSomeGrouped() {return true;}

  public boolean getSomeUngrouped() {return true;}

  public boolean getSomeGroup() {return Selected.getSomeGroup();}

  public boolean getSomeNonGroup() {return Selected.getSomeNonGroup();}

  private Object getRowName(int row) {
    if (row < 5) {
      switch (row) {
        case 0: return getPropertyName(P_NAME);
        case 1: return getPropertyName(P_DISTANCE);
        case 2: return getPropertyName(P_STATUS);
        case 3: return getPropertyName(P_FILTERS);
        case 4: return getPropertyName(P_SIZE);
        default: return null;
      }
    }
    else {
      // Rows past the fixed five map to parameter index row - 5; an out-of-range index yields an
      // empty, translated name.
      return Translator.translate(Selected.getPropertyName(row - 5));
    }
  }

  private String getPropertyName(String name) {
    return Translator.translate(name);
  }

  private String getRowValue(int row) {
    if (row < 5) {
      switch (row) {
        case 0: return Selected.getName();
        case 1: return Selected.getDistance();
        case 2: return Selected.getStatus();
        case 3: return Selected.getFilters();
        case 4: return Selected.getSize();
        default: return null;
      }
    }
    else {
      return Selected.getPropertyValue(row - 5);
    }
  }

  public SortedObject[] getSelectedAreas() {
    int count = 0;
    // Two passes over the selection: the first counts the area and group nodes to size the array,
    // and the second fills it in selection order, skipping all other node kinds.
    Object[] selected = Selector.getSelectedObjects();
    if (selected != null) {
      for (int i = 0; i < selected.length; i++) {
        ResultTreeNode node = (ResultTreeNode)selected[i];
        if (node.isAreaNode() || node.isGroupNode()) {
          count++;
        }
      }
    }

    SortedObject[] result = new SortedObject[count];

    int j=0;
    if (selected != null) {
      for (int i = 0; i < selected.length; i++) {
        ResultTreeNode node = (ResultTreeNode)selected[i];
        if (node.isAreaNode()) {
          result[j++] = node.getArea();
        }
        if (node.isGroupNode()) {
          result[j++] = node.getGroup();
        }
      }
    }

    return result;
  }

  public void valueChanged(ListSelectionEvent e) {
    // Refreshes the snapshot first, so that the note and editability read below belong to the new
    // selection.
    update();
    if (NoteEditor != null) {
      changingNote = true;
      NoteEditor.setText(Selected.getNote());
      // Multiple selection defaults to true and becomes false only for exactly one object, so the
      // editor is read-only for an empty selection as well.
      NoteEditor.setEditable(!Selected.isMultipleSelection());
      changingNote = false;
    }
  }

  /**
   * All three document events funnel into updateNote, so any edit to the text copies the whole
   * text.
   */
  public void changedUpdate(DocumentEvent e) {
    updateNote();
  }

  public void insertUpdate(DocumentEvent e) {
    updateNote();
  }

  public void removeUpdate(DocumentEvent e) {
    updateNote();
  }

  private void updateNote() {
    if (changingNote) {
      return;
    }

    // The editor's full text goes to the first selected object, which is the only one when the
    // editor is editable.
    SortedObject area = getSelectedAreas()[0];
    area.setNote(NoteEditor.getText());
    LastNoteChange = area;
  }

  public void clearLastNoteChange() {
    LastNoteChange = null;
  }

  public SortedObject getLastNoteChange() {
    return LastNoteChange;
  }

  //helpers
  class SelectedWrapper {
    /**
     * Cached display strings and flags computed once per selection; each getter returns these
     * cached values without going back to the objects.
     */
    private String Name = "";
    private String Distance = "";
    private String Status = Translator.translate("AreaStatusUnknown");
    private String Filters = "";
    private String Size = "";
    private String Note = "";
    private boolean Empty = false;
    /**
     * Starts as true, so an empty selection behaves like a multiple one.
     */
    private boolean MultipleSelection = true;
    private boolean SomeVisible = false;
    private boolean SomeInvisible = false;
    private boolean SomeWithNames = false;
    private boolean SomeWithoutNames = false;
    private boolean SomeGrouped = false;
    private boolean SomeUngrouped = false;
    private boolean SomeGroup = false;
    private boolean SomeNonGroup = false;
    /**
     * These two lists are kept aligned by index: each parameter name has the value at the same
     * position.
     */
    private Vector PropertyNames = new Vector();
    private Vector PropertyValues = new Vector();

    //constructor
    public SelectedWrapper(SortedObject[] selected) {
      if ((selected == null) || (selected.length == 0)) {
        Empty = true;
      }
      double min_dist = 1e300;
      double max_dist = -1e300;
      HashSet filters = new HashSet();
      int size = 0;

      if (!Empty && selected[0] instanceof CommonResult) {
        CommonResult cr = (CommonResult)selected[0];
        ICommonParameters crparams = cr.getResultParams();
        if (crparams != null) {
          String[] params = crparams.getPublicParameterNames();
          for (int i = 0; i < params.length; i++) {
            PropertyNames.add(params[i]);
            try {
              PropertyValues.add(cr.getResultParams().getValueByName(params[i], -1));
            }
            catch (Exception e) {
              // A failed lookup still adds a placeholder, which keeps the names and values
              // aligned.
              PropertyValues.add("#ERROR#");
            }
          }
        }
      }

      // The name and note come only from a single selection; otherwise both stay empty.
      if (selected.length == 1) {
        Name = selected[0].getName();
        Note = selected[0].getNote();
        MultipleSelection = false;
      }
      for (int i = 0; i < selected.length; i++) {
        if (selected[i].getDistance() < min_dist)
          min_dist = selected[i].getDistance();
        if (selected[i].getDistance() > max_dist)
          max_dist = selected[i].getDistance();
        String current_status = Translator.areaStatusToString(selected[i].getStatus());
        // While Status still holds the translated unknown text, it takes the current item's
        // status; after that, any differing status blanks it for good. For example, two items
        // mapping to the same text keep that text, and two different texts give an empty string.
        if (Status.equals(Translator.translate("AreaStatusUnknown")))
          Status = current_status;
        else if (!Status.equals(current_status))
          Status = "";
        if (selected[i] instanceof CommonResult) {
          int filter_code = ((CommonResult)selected[i]).getFilterCode();
          // Code 3 adds both the impedance and contour filters; codes 4, 5 and 6 each add one
          // filter. The HashSet drops repeats across items.
          if (filter_code == 1 || filter_code == 3) {
            filters.add(Translator.translate("ImpedanceFilter"));
          }
          if (filter_code == 2 || filter_code == 3) {
            filters.add(Translator.translate("ContourFilter"));
          }
          if (filter_code == 5) {
            filters.add(Translator.translate("CornerFilter"));
          }
          if (filter_code == 6) {
            filters.add(Translator.translate("ContactFilter"));
          }
          if (filter_code == 4) {
            filters.add(Translator.translate("OrientationFilter"));
          }
        }
        size += selected[i].getSize();
        if (selected[i].isVisible()) {
          SomeVisible = true;
        }
        else {
          SomeInvisible = true;
        }
        // The name-visibility flags count only visible items, so hidden items never set either
        // flag.
        if (selected[i].isVisible()) {
          if (selected[i].isNameVisible()) {
            SomeWithNames = true;
          }
          if (selected[i].isNameInvisible()) {
            SomeWithoutNames = true;
          }
        }
        if (selected[i] instanceof CommonGroup) {
          SomeGroup = true;
        }
        else {
          SomeNonGroup = true;
        }
      }
      if (selected.length > 0) {
        // Equal extremes print one number, for example 2.0; otherwise they print a range, so 1.5
        // and 3.0 become "1.5-3.0". An empty selection leaves the distance empty.
        if (min_dist == max_dist)
          Distance = Double.toString(min_dist);
        else
          Distance = Double.toString(min_dist) + "-" + Double.toString(max_dist);
      }
      // Joins the distinct filter labels with ", " in HashSet iteration order, which does not
      // follow the selection order.
      Iterator f = filters.iterator();
      if (f.hasNext()) {
        Filters = (String)f.next();
      }
      while (f.hasNext()) {
        Filters += ", " + (String)f.next();
      }
      Size = Integer.toString(size);
    }

    //access
    public String getName() {return Name;}

    public String getDistance() {return Distance;}

    public String getStatus() {return Status;}

    public String getFilters() {return Filters;}

    public String getSize() {return Size;}

    public String getNote() {return Note;}

    public boolean isEmpty() {return Empty;}

    public boolean isMultipleSelection() {return MultipleSelection;}

    public boolean getSomeVisible() {return SomeVisible;}

    public boolean getSomeInvisible() {return SomeInvisible;}

    public boolean getSomeWithNames() {return SomeWithNames;}

    public boolean getSomeWithoutNames() {return SomeWithoutNames;}

    public boolean getSomeGroup() {return SomeGroup;}

    public boolean getSomeNonGroup() {return SomeNonGroup;}

    private String getPropertyName(int i) {
      // An index past the list returns an empty string instead of throwing.
      if (i >= PropertyNames.size()) {
        return "";
      }
      return (String)PropertyNames.get(i);
    }

    private String getPropertyValue(int i) {
      if (i >= PropertyValues.size()) {
        return "";
      }
      return (String)PropertyValues.get(i);
    }
  }
}
