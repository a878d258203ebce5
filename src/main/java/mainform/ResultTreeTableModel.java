package mainform;

import java.awt.Frame;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;

import module.ICommonParameters;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A tree table model of the hierarchy of results.
 * 
 */

public class ResultTreeTableModel extends MFAbstractTreeTableModel implements MFTreeTableModel, MultiEditColumn {

    private static Logger logger = LogManager.getLogger(ResultTreeTableModel.class);

    /** Tree tables by area. */
    public static final int TT_AREA_BASED = 0;

    /** Tree tables by feature. */
    public static final int TT_FEATURE_BASED = 1;

    /** Default order of the tree table. */
    public static final int SORT_BY_DEFAULT = 0;

    /** Order tree table by area name. */
    public static final int SORT_BY_NAME = 1;

    /** Order tree table by distance. */
    public static final int SORT_BY_DISTANCE = 2;

    /** Order tree table by area size. */
    public static final int SORT_BY_SIZE = 3;

    /** Order tree table by area note. */
    public static final int SORT_BY_NOTE = 4;

    /** Order tree table by x coordinate. */
    public static final int SORT_BY_X_COORDINATE = 5;

    /** Order tree table by y coordinate. */
    public static final int SORT_BY_Y_COORDINATE = 6;

    /** Order tree table by z coordinate. */
    public static final int SORT_BY_Z_COORDINATE = 7;

    /** The column consiting of area names and area group names. */
    public static final int COLUMN_AREA = 0;

    /** The column of results visibility. */
    public static final int COLUMN_SHOW = 1;

    /** The column of status of an area. */
    public static final int COLUMN_STATUS = 2;

    /** The column of distances. */
    public static final int COLUMN_DISTANCE = 3;

    /** The number of columns. */
    private static final int COLUMN_COUNT = 4;

    // keys of translated column names
    /**
     * The name for COLUMN_AREA
     * 
     * @see #COLUMN_AREA
     */
    private static final String C_AREA = "ResultTreeTableAreaColumn";

    /**
     * The name for COLUMN_SHOW
     * 
     * @see #COLUMN_SHOW
     */
    private static final String C_SHOW = "ResultTreeTableShowColumn";

    /**
     * The name for COLUMN_STATUS
     * 
     * @see #COLUMN_STATUS
     */
    private static final String C_STATUS = "ResultTreeTableFiltersColumn";

    /**
     * The name for COLUMN_DISTANCE
     * 
     * @see #COLUMN_DISTANCE
     */
    private static final String C_DISTANCE = "ResultTreeTableDistanceColumn";

    /** This table selects rows which the user changes in this model. */
    private JExtendedTreeTable Selector;

    /** The connected table, gets updates to keep synchronized. */
    private AreaPropertyTableModel PropertyTable;

    /** The visualized data set of results. */
    private ResultData Result;

    /** The communication layer. */
    private CommLayerInterface CommLayer;

    /**
     * Interpretation of results - each result is {@link #TT_AREA_BASED}
     * or {@link #TT_FEATURE_BASED}.
     */
    private int Mode;

    /**
     * Order tree table by a specific criterion -
     * {@link #SORT_BY_DEFAULT}, {@link #SORT_BY_DISTANCE},
     * {@link #SORT_BY_NAME}, {@link #SORT_BY_SIZE}, {@link #SORT_BY_NOTE},
     * {@link #SORT_BY_X_COORDINATE}, {@link #SORT_BY_Y_COORDINATE},
     * {@link #SORT_BY_Z_COORDINATE}.
     */
    private int SortBy;

    /** A shared object which eliminates undesirable nodes. */
    private AreaFilter Filter;

    /** Whether the user wants to show hiden areas. */
    private boolean m_ShowHidden;

    /**
     * Constructs a new tree table model for data.
     * 
     * @param result new source of results
     * @param mode interpretation of results
     * @param sort_by ordering of results
     * @param filter filter of areas
     * @param comm_layer communication layer
     */
    public ResultTreeTableModel(ResultData result, int mode, int sort_by, AreaFilter filter, CommLayerInterface comm_layer) {
        // The initial root is built with hidden areas not shown, matching m_ShowHidden set below.
        super(new ResultTreeNode(result, mode, sort_by, filter, false, comm_layer));

        Result = result;
        Mode = mode;
        Filter = filter;
        SortBy = sort_by;

        PropertyTable = null;
        Selector = null;

        CommLayer = comm_layer;

        m_ShowHidden = false;
    }

    /**
     * Sets a new communication layer of the tree table model.
     * 
     * @param comm_layer new communication layer
     */
    public void setCommLayer(CommLayerInterface comm_layer) {
        CommLayer = comm_layer;
    }

    /**
     * Set new source of results for the tree table model.
     * 
     * @param result new source of results
     */
    public void setResult(ResultData result) {
        // The root is rebuilt with the current mode, sort, filter and hidden setting before the
        // active result is switched. A null result still rebuilds the root and fires the event,
        // but skips the communication layer.
        root = new ResultTreeNode(result, Mode, SortBy, Filter, m_ShowHidden, CommLayer);

        Result = result;
        if (result != null) {
            try {
                // The communication layer returns the keys of results whose state changed, and
                // only those are refreshed in Result.
                int[] changed = CommLayer.setActiveResult(result.getName());
                if (changed.length > 0) {
                    Result.updateResults(changed, CommLayer);
                }
            } catch (CommLayerException e) {
                Utilities.reportError(e);
            }
        }

        this.fireTreeStructureChanged(this, new Object[] { root }, null, null);
    }

    /**
     * Set new result interpretation - {@link #TT_AREA_BASED} or
     * {@link #TT_FEATURE_BASED} for the tree table model.
     * 
     * @param mode new result interpretation
     */
    public void setMode(int mode) {
        // Choosing the current mode again returns without rebuilding or firing an event.
        if (mode == Mode)
            return;

        Mode = mode;
        root = new ResultTreeNode(Result, Mode, SortBy, Filter, m_ShowHidden, CommLayer);

        this.fireTreeStructureChanged(this, new Object[] { root }, null, null);
    }

    /**
     * Order tree table by a specific criterion.
     * 
     * @param sort_by ordering of results
     */
    public void setSortBy(int sort_by) {
        if (SortBy == sort_by)
            return;

        // Unlike setMode, the existing root is re-sorted in place rather than rebuilt, so the node
        // objects are kept.
        SortBy = sort_by;
        ((ResultTreeNode) root).setSortBy(sort_by);

        this.fireTreeStructureChanged(this, new Object[] { root }, null, null);
    }

    /**
     * Returns the current filter of areas for the tree table model.
     * 
     * @return filter associated with the result
     */
    public AreaFilter getFilter() {
        return Filter;
    }

    /**
     * Set whether hidden areas should be visible.
     * 
     * @param show true to show hidden areas, false to hide them
     */
    public void setShowHidden(boolean show) {
        // Only stores the flag. It takes effect at the next rebuild of the root, as in setFilter,
        // setMode, setResult or setSelectedAreasStatus.
        m_ShowHidden = show;
    }

    /**
     * Set a new filter of areas for the tree table model.
     * 
     * @param filter filter for results
     */
    public void setFilter(AreaFilter filter) {
        // Assigned first so that the loop below and the rebuilt root both use the new filter.
        Filter = filter;

        ResultTreeNode root_node = (ResultTreeNode) getRoot();
        if (root_node == null) {
            logger.error("root_node IS NULL");
        }

        // hide rows (areas) that are not accepted by the filter
        Vector to_hide = new Vector();
        // Only first-level area nodes are checked here. Areas inside groups are not hidden by this
        // loop.
        for (int i = 0; i < root_node.getChildCount(); i++) {
            if (root_node.getChild(i).isAreaNode()) {
                CommonResult area = root_node.getChild(i).getArea();

                // A visible area is hidden when the filter rejects it. An area with status 3 is
                // hidden whenever hidden areas are not shown, visible or not. With a null filter
                // only the status test applies.
                if ((area.isVisible() && Filter != null && !(Filter.acceptArea(area))) || (area.getStatus() == 3 && !m_ShowHidden)) {
                    to_hide.add(new Integer(area.getKeyIndex()));
                    root_node.getChild(i).setShow(false);
                }
            }
        }

        if (to_hide.size() > 0) {
            int[] keys_to_hide = new int[to_hide.size()];
            for (int i = 0; i < to_hide.size(); i++) {
                keys_to_hide[i] = ((Integer) to_hide.get(i)).intValue();
            }

            displayByKeys(keys_to_hide, false);
        }

        // fully rebuild after change of filter
        saveExpandedState();

        // saveExpandedState above reads the old root, so it must run before this assignment.
        // reloadExpandedState below needs the new root and the structure event already fired.
        root = new ResultTreeNode(Result, Mode, SortBy, Filter, m_ShowHidden, CommLayer);
        this.fireTreeStructureChanged(this, new Object[] { root }, null, null);

        reloadExpandedState();
    }

    /**
     * Set a table which displays properties of a selected area and its group.
     * 
     * @param property_table table to show properties to
     */
    public void setPropertyTable(AreaPropertyTableModel property_table) {
        PropertyTable = property_table;
    }

    /**
     * Set the tree table whose selection this model acts on.
     * 
     * @param selector table providing the selected nodes
     */
    public void setSelector(JExtendedTreeTable selector) {
        Selector = selector;
    }

    /**
     * Is the given node a leaf?
     * 
     * @param obj the node to check
     * @return true if it is a leaf
     */
    @Override
    public boolean isLeaf(Object obj) {
        ResultTreeNode node = (ResultTreeNode) obj;

        return node.isLeaf();
    }

    /**
     * Get the child at the index i of the given node.
     * 
     * @param obj the parent node
     * @param index the index of child
     * @return the child
     */
    @Override
    public Object getChild(Object obj, int index) {
        ResultTreeNode node = (ResultTreeNode) obj;

        return node.getChild(index);
    }

    /**
     * Get the number of children of the given node.
     * 
     * @param obj the parent node
     * @return the number of children
     */
    @Override
    public int getChildCount(Object obj) {
        ResultTreeNode node = (ResultTreeNode) obj;

        return node.getChildCount();
    }

    /**
     * Get the number of columns in tree table.
     * 
     * @return the column count
     */
    @Override
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    /**
     * Returns a name of the column (translated).
     * 
     * @param column the column index
     * @return the name of the column
     */
    @Override
    public String getColumnName(int column) {
        switch (column) {
            case COLUMN_AREA:
                return getColumnNameValue(C_AREA);

            case COLUMN_SHOW:
                return getColumnNameValue(C_SHOW);

            case COLUMN_STATUS:
                return getColumnNameValue(C_STATUS);

            case COLUMN_DISTANCE:
                return getColumnNameValue(C_DISTANCE);

            // Unknown column indices get an empty name rather than an exception.
            default:
                return "";
        }
    }

    /**
     * Get the class of objects in a column.
     * 
     * @param column the column index
     * @return the class of objects
     */
    @Override
    public Class getColumnClass(int column) {
        switch (column) {
            case COLUMN_AREA:
                return MFTreeTableModel.class;

            case COLUMN_SHOW:
                return Boolean.class;

            case COLUMN_STATUS:
                return ImageIcon.class;

            case COLUMN_DISTANCE:
                return Double.class;

            default:
                return Object.class;
        }
    }

    /**
     * Get the value of the cell from the given column and row.
     * 
     * @param obj the node which represents a row
     * @param column the column index
     * @return the value of the cell
     */
    @Override
    public Object getValueAt(Object obj, int column) {
        ResultTreeNode node = (ResultTreeNode) obj;

        switch (column) {
            // Column -1 is not a displayed column; it returns the row's node itself.
            case -1:
                return node;

            case COLUMN_AREA:
                return node.getName();

            case COLUMN_SHOW:
                return node.getShow();

            case COLUMN_STATUS:
                return node.getStatus();

            case COLUMN_DISTANCE:
                return node.getDistance();

            default:
                return null;
        }
    }

    /**
     * Set the value into the cell at given column and row.
     * 
     * @param aValue the new value
     * @param obj the node which represents a row
     * @param column the column index
     */
    @Override
    public void setValueAt(Object aValue, Object obj, int column) {
        ResultTreeNode node = (ResultTreeNode) obj;

        switch (column) {
            case COLUMN_SHOW:
                // An edit of the show cell applies to every selected node through
                // setSelectedAreasVisibility, not only to the edited row.
                setSelectedAreasVisibility(((Boolean) aValue).booleanValue());
                break;

            default:
                break;
        }

        // The property table is refreshed after any edit, including columns that change nothing
        // here.
        if (PropertyTable != null) {
            PropertyTable.update();
        }
    }

    /**
     * Can a cell at the column and row be modified?
     * <br>Boolean indicating whether the cell in column idx (the name
     * cell) is editable or not.
     * 
     * @param node the node which represents a row
     * @param column the column index
     * @return true if the cell can be changed
     */
    @Override
    public boolean isCellEditable(Object node, int column) {
        // COLUMN_AREA and COLUMN_SHOW are editable
        if (column < COLUMN_STATUS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Translates a column name.
     * 
     * @param name the column name to translate
     * @return the translated string
     */
    private String getColumnNameValue(String name) {
        return Translator.translate(name);
    }

    /**
     * Returns an editor for a particular cell.
     * <br><CODE>getCellEditor</CODE> is used to find the
     * <CODE>TableCellEditor</CODE> for a particular cell.
     * 
     * @param obj the node which represents a row
     * @param row the index of the row
     * @param column the column index
     * @return the proposed cell editor
     */
    @Override
    public TableCellEditor getCellEditor(Object obj, int row, int column) {
        // Only the status column gets a per-node editor; null leaves the choice to the table.
        if (column == COLUMN_STATUS) {
            ResultTreeNode node = (ResultTreeNode) obj;
            return node.getStatusEditor();
        } else {
            return null;
        }
    }

    /**
     * Fire one event for all relevant table rows to updates this model.
     * 
     * @param selected the selected nodes in the tree table
     * @param column the column index
     */
    public void notifyDataChange(ResultTreeNode[] selected, int column) {
        int[] rows;

        // fire update for the rows relevant to the selected nodes
        if (selected != null) {
            // With a null selection, null rows are passed on to the event.
            rows = getRelevantRowsToUpdate(selected);
        } else
            rows = null;

        fireTreeTableRowsChanged(this, rows, new int[] { column });
        if (PropertyTable != null) {
            PropertyTable.update();
        }
    }

    /**
     * Does nothing; the cells are updated by JExtendedTreeTable instead.
     * 
     * @param selected the selected nodes in the tree table
     * @param column the indices of the columns
     */
    public void notifyDataChange(ResultTreeNode[] selected, int[] column) {
    }

    /**
     * Get selected nodes.
     * 
     * @return the array of selected area, feature and group nodes
     */
    private ResultTreeNode[] getSelectedNodes() {
        // Requires setSelector to have been called. Two passes, count then fill, keep the
        // selection order and drop rows that are not area, feature or group nodes.
        Object[] selected = Selector.getSelectedObjects();

        int cnt = 0;
        int i;
        for (i = 0; i < selected.length; i++) {
            ResultTreeNode node = (ResultTreeNode) selected[i];
            if (node.isAreaNode() || node.isFeatureNode() || node.isGroupNode())
                cnt++;
        }

        ResultTreeNode[] result = new ResultTreeNode[cnt];

        int j = 0;
        for (i = 0; i < selected.length; i++) {
            ResultTreeNode node = (ResultTreeNode) selected[i];
            if (node.isAreaNode() || node.isFeatureNode() || node.isGroupNode())
                result[j++] = node;
        }

        return result;
    }

    /**
     * Get unselected first level areas.
     * 
     * @return the array of unselected nodes
     */
    private ResultTreeNode[] getUnSelectedNodes() {
        Object[] selected = Selector.getSelectedObjects();

        // Membership relies on the nodes' equals and hashCode. Only first-level area nodes can be
        // returned; groups and areas nested in groups are never included.
        HashSet set = new HashSet();
        for (int i = 0; i < selected.length; i++) {
            set.add(selected[i]);
        }

        ResultTreeNode troot = (ResultTreeNode) getRoot();

        Vector results = new Vector();
        for (int i = 0; i < troot.getChildCount(); i++) {
            if (troot.getChild(i).isAreaNode() && (!set.contains(troot.getChild(i)))) {
                results.add(troot.getChild(i));
            }
        }

        ResultTreeNode[] res = new ResultTreeNode[results.size()];
        for (int i = 0; i < results.size(); i++) {
            res[i] = (ResultTreeNode) results.get(i);
        }

        return res;
    }

    /**
     * Add area nodes of a subtree recursively.
     * 
     * @param results output array of all relevant areas
     * @param node root of subtree to find the areas
     */
    private void addNodesRecursively(Vector results, ResultTreeNode node) {
        if (node == null)
            return;

        // Children are visited from the last index down and come before their parent, and only
        // area nodes are kept. Unlike getAreaNodesRecursively, this descends into every node type
        // and uses the Directly accessors.
        for (int i = node.getChildCountDirectly() - 1; i >= 0; i--) {
            addNodesRecursively(results, node.getChildDirectly(i));
        }

        if (node.isAreaNode()) {
            results.add(node);
        }
    }

    /**
     * Count area nodes of a subtree recursively.
     * 
     * @param node root of subtree to find the areas
     * @return the number of area nodes
     */
    private int countAreaNodesRecursively(ResultTreeNode node) {
        int cnt = 0;
        if (node == null)
            return 0;

        // An area node counts as one, and its children are not visited.
        if (node.isAreaNode())
            return 1;

        for (int i = node.getChildCountDirectly() - 1; i >= 0; i--) {
            cnt += countAreaNodesRecursively(node.getChildDirectly(i));
        }

        return cnt;
    }

    /**
     * Get all area nodes recursively.
     * 
     * @return the array of all relevant areas
     */
    private ResultTreeNode[] getAllNodesRecursively() {
        ResultTreeNode troot = (ResultTreeNode) getRoot();

        Vector results = new Vector();

        for (int i = troot.getChildCountDirectly() - 1; i >= 0; i--) {
            addNodesRecursively(results, troot.getChildDirectly(i));
        }

        ResultTreeNode[] res = new ResultTreeNode[results.size()];
        for (int i = 0; i < results.size(); i++) {
            res[i] = (ResultTreeNode) results.get(i);
        }

        return res;
    }

    /**
     * Get area nodes of a group subtree recursively.
     * 
     * @param node root of subtree to find the areas
     * @return the vector of all relevant areas
     */
    private Vector getAreaNodesRecursively(ResultTreeNode node) {
        Vector results = new Vector();

        // Descends only into group nodes and uses getChildCount, not the Directly accessors.
        for (int i = 0; i < node.getChildCount(); i++) {
            ResultTreeNode child = node.getChild(i);

            if (child.isAreaNode()) {
                results.add(child);
            }

            if (child.isGroupNode()) {
                results.addAll(getAreaNodesRecursively(child));
            }
        }

        return results;
    }

    /**
     * Get all first level area nodes.
     * 
     * @return the array of all relevant areas
     */
    private ResultTreeNode[] getAllNodes() {
        ResultTreeNode troot = (ResultTreeNode) getRoot();

        Vector results = new Vector();
        for (int i = 0; i < troot.getChildCount(); i++) {
            if (troot.getChild(i).isAreaNode()) {
                results.add(troot.getChild(i));
            }
        }

        ResultTreeNode[] res = new ResultTreeNode[results.size()];
        for (int i = 0; i < results.size(); i++) {
            res[i] = (ResultTreeNode) results.get(i);
        }

        return res;
    }

    /**
     * Get keys of selected areas (not groups).
     * 
     * @param selected the array of selected nodes
     * @return the array of keys
     */
    private int[] getSelectedAreas(ResultTreeNode[] selected) {
        int cnt = 0;
        for (int i = 0; i < selected.length; i++) {
            if (selected[i].isAreaNode())
                cnt++;
        }

        int[] result = new int[cnt];

        int j = 0;
        for (int i = 0; i < selected.length; i++) {
            if (selected[i].isAreaNode()) {
                result[j++] = selected[i].getArea().getKeyIndex();
            }
        }

        return result;
    }

    /**
     * Get keys of selected areas and all areas from selected groups.
     * 
     * @param selected the array of selected nodes
     * @return the array of keys
     */
    private int[] getSelectedAreasRecursivelly(ResultTreeNode[] selected) {
        // Counts first to size the array. For example, one selected area plus a group holding two
        // areas gives three keys, and feature nodes add none.
        int cnt = 0;
        for (int i = 0; i < selected.length; i++) {
            if (selected[i].isAreaNode())
                cnt++;

            if (selected[i].isGroupNode()) {
                cnt += countAreaNodesRecursively(selected[i]);
            }
        }

        int[] result = new int[cnt];

        int j = 0;
        for (int i = 0; i < selected.length; i++) {
            if (selected[i].isAreaNode()) {
                result[j++] = selected[i].getArea().getKeyIndex();
            } else {
                if (selected[i].isGroupNode()) {
                    Vector subNodes = getAreaNodesRecursively(selected[i]);

                    for (int sni = 0; sni < subNodes.size(); sni++) {
                        result[j++] = ((ResultTreeNode) subNodes.get(sni)).getArea().getKeyIndex();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Get key of an area or a group.
     * 
     * @param node the selected node
     * @return the key of an area or a group or -1 if node is any other node
     */
    private int getNodeKey(ResultTreeNode node) {
        if (node.isAreaNode()) {
            return node.getArea().getKeyIndex();
        }

        if (node.isGroupNode()) {
            return node.getGroup().getKeyIndex();
        }

        // -1 marks nodes that are neither area nor group. Callers treat any negative key as no
        // key.
        return -1;
    }

    /**
     * Get keys of selected areas and groups.
     * 
     * @param selected the array of selected nodes
     * @return the array of keys
     */
    private int[] getSelectedAreasAndGroups(ResultTreeNode[] selected) {
        int cnt = 0;
        for (int i = 0; i < selected.length; i++) {
            if (selected[i].isAreaNode() || selected[i].isGroupNode())
                cnt++;
        }

        int[] result = new int[cnt];

        int j = 0;
        for (int i = 0; i < selected.length; i++) {
            int key = getNodeKey(selected[i]);

            // Areas and groups are counted above and filled here by key >= 0, so their keys must
            // be non-negative for every slot to be filled.
            if (key >= 0) {
                result[j++] = key;
            }
        }

        return result;
    }

    /**
     * Get parameters of results.
     * 
     * @param selected the array of selected nodes
     * @return the array of parameters
     */
    private ICommonParameters[] getParameters(ResultTreeNode[] selected) {
        int cnt = selected.length;
        ICommonParameters[] params = new ICommonParameters[cnt];

        for (int i = 0; i < cnt; i++) {
            // Each node must return an area from getArea. The array has one entry per node, so its
            // length is selected.length.
            params[i] = selected[i].getArea().getResultParams();
        }

        return params;
    }

    /**
     * Is a node relevant in the node table model array?
     * <br>A parent of a node that needs an update is also.
     * 
     * @param node the node of a row
     * @param selected the array of selected nodes
     * @return true if the node is relevant
     */
    private boolean nodeRelevant(ResultTreeNode node, ResultTreeNode[] selected) {
        for (int i = 0; i < selected.length; i++) {
            // A row also counts when it is the parent of a selected node, so a group row is
            // repainted when a member changes.
            if (node.isSameNode(selected[i]))
                return true;

            if (node.isParent(selected[i]))
                return true;
        }

        return false;
    }

    /**
     * Get relevant rows to update from the selected nodes.
     * <br>A parent of a node that needs an update is also.
     * 
     * @param selected the array of selected nodes
     * @return the array of relevant row indices
     */
    private int[] getRelevantRowsToUpdate(ResultTreeNode[] selected) {
        // No selection or no selector gives an empty row set, not null.
        if (selected == null)
            return new int[0];

        if (Selector == null)
            return new int[0];

        Vector rows = new Vector();

        int i;
        // Every displayed row of Selector is tested against every selected node, so the cost is
        // rows times selection size. The row indices come out in ascending order.
        for (i = 0; i < Selector.getRowCount(); i++) {
            ResultTreeNode node = (ResultTreeNode) Selector.getObjectForRow(i);

            if (nodeRelevant(node, selected)) {
                rows.add(new Integer(i));
            }
        }

        int[] result = new int[rows.size()];
        for (i = 0; i < rows.size(); i++) {
            try {
                result[i] = ((Integer) rows.get(i)).intValue();
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Set visibility of results by their keys.
     * 
     * @param keys keys of results
     * @param visibility true to display results, false to hide them
     */
    public void displayByKeys(int[] keys, boolean visibility) {
        // call comunication layer
        try {
            // Only Result is updated here; callers set the nodes' show flags themselves.
            int[] changed = CommLayer.setResultsVisibility(keys, visibility);

            if (changed.length > 0) {
                Result.updateResults(changed, CommLayer);
            }
        } catch (CommLayerException e) {
            Utilities.reportError(e);
        }
    }

    /**
     * Set display status of selected results, or feature reference areas.
     * 
     * @param visibility true to display results, false to hide them
     */
    public void setSelectedAreasVisibility(boolean visibility) {
        int i = 0;
        ResultTreeNode[] selected = getSelectedNodes();

        int[] keys = getSelectedAreasAndGroups(selected);

        // Area and group keys take precedence. A feature node is handled only when none are
        // selected.
        if ((keys != null) && (keys.length > 0)) {
            displayByKeys(keys, visibility);

            // Show flags are set on every selected node, feature nodes included, after the
            // communication call returns, whether it failed or not.
            for (i = 0; i < selected.length; i++) {
                selected[i].setShow(visibility);

                // After its children change, a parent's show value is read again and sent to the
                // communication layer, so a group's visibility follows its members.
                // Boolean.TRUE.equals treats a null show value as false. Failures here are
                // ignored, unlike the main call above.
                ResultTreeNode parent = selected[i].getParent();
                if (parent != null) {
                    int key = getNodeKey(parent);
                    if (key >= 0) {
                        try {
                            CommLayer.setResultsVisibility(new int[] { key }, Boolean.TRUE.equals((Boolean) parent.getShow()));
                        } catch (CommLayerException e) {
                        }
                    }
                }

            }

            notifyDataChange(selected, COLUMN_SHOW);
        } else {
            // Only a selection of exactly one feature node shows its feature; other selections do
            // nothing.
            if ((selected.length == 1) && selected[0].isFeatureNode()) {
                try {
                    CommLayer.showAreaFeature(selected[0].getFeature());
                } catch (CommLayerException e) {
                    Utilities.reportError(e);
                }
            }
        }
    }

    /**
     * Set display status of area names of selected results.
     * 
     * @param visibility if names of results should be displayed
     */
    public void setSelectedAreasNamesVisibility(boolean visibility) {
        ResultTreeNode[] selected = getSelectedNodes();

        int[] keys = getSelectedAreasAndGroups(selected);

        // call comunication layer
        try {
            // The local name flags below are set even when this call fails, and feature nodes are
            // skipped.
            int[] changed = CommLayer.setNamesVisibility(keys, visibility);

            if (changed.length > 0) {
                Result.updateResults(changed, CommLayer);
            }
        } catch (CommLayerException e) {
            Utilities.reportError(e);
        }

        for (int i = 0; i < selected.length; i++) {
            if (selected[i].isAreaNode()) {
                selected[i].getArea().setNameVisible(visibility);
            } else {
                if (selected[i].isGroupNode()) {
                    selected[i].getGroup().setNameVisible(visibility);
                }
            }
        }

        // Names have no column of their own, so the show column is refreshed.
        notifyDataChange(selected, COLUMN_SHOW);
    }

    /**
     * Focus selected results.
     */
    public void focusSelectedAreas() {
        ResultTreeNode[] selected = getSelectedNodes();

        int[] keys = getSelectedAreasAndGroups(selected);

        try {
            int zoom = 100;
            zoom = Settings.getHandle().getAppSettings().getFocusLevel();

            int[] changed = CommLayer.focusResults(keys, zoom);
            // Rows are refreshed only when the communication layer reports changed keys.
            if (changed.length > 0) {
                Result.updateResults(changed, CommLayer);
                notifyDataChange(selected, COLUMN_SHOW);
            }
        } catch (CommLayerException e) {
            Utilities.reportError(e);
        }
    }

    /**
     * Set status of selected results.
     * 
     * @param status the new status
     */
    public void setSelectedAreasStatus(int status) {
        ResultTreeNode[] selected = getSelectedNodes();

        int[] keys = getSelectedAreasAndGroups(selected);

        try {
            // If this call fails, the error is reported, but the local statuses are still changed
            // below.
            CommLayer.setResultsStatus(keys, status);
        } catch (CommLayerException e) {
            Utilities.reportError(e);
        }

        // hide rows (areas & groups) that are not accepted by the filter
        Vector to_hide = new Vector();

        boolean refresh = false;

        for (int i = 0; i < selected.length; i++) {
            if (selected[i].isAreaNode()) {
                CommonResult area = selected[i].getArea();

                // The status is set locally before the filter test, so the filter sees the new
                // status.
                area.setStatus(status);

                // refresh is set for any rejected area, even one already invisible. The tree is
                // then rebuilt to drop its row although no key is hidden.
                if ((Filter != null) && !(Filter.acceptArea(area))) {
                    refresh = true;
                }

                if ((area.isVisible() && Filter != null && !(Filter.acceptArea(area))) || (area.getStatus() == 3 && !m_ShowHidden)) {
                    to_hide.add(new Integer(area.getKeyIndex()));
                    selected[i].setShow(false);
                }

            }

            if (selected[i].isGroupNode()) {
                CommonGroup group = selected[i].getGroup();

                group.setStatus(status);

                if ((Filter != null) && !(Filter.acceptGroup(group))) {
                    refresh = true;
                }

                // Groups follow the same hide rule as areas, using acceptGroup.
                if ((group.isVisible() && Filter != null && !(Filter.acceptGroup(group))) || (group.getStatus() == 3 && !m_ShowHidden)) {
                    to_hide.add(new Integer(group.getKeyIndex()));
                    selected[i].setShow(false);
                }

            }
        }

        if (to_hide.size() > 0 || refresh) {
            if (to_hide.size() > 0) {
                int[] keys_to_hide = new int[to_hide.size()];
                for (int i = 0; i < to_hide.size(); i++) {
                    keys_to_hide[i] = ((Integer) to_hide.get(i)).intValue();
                }

                displayByKeys(keys_to_hide, false);
            }

            // Expanded state is saved from the old root before the next line replaces it. It is
            // reloaded only after the structure event, in the same order as setFilter.
            saveExpandedState();

            root = new ResultTreeNode(Result, Mode, SortBy, Filter, m_ShowHidden, CommLayer);
            this.fireTreeStructureChanged(this, new Object[] { root }, null, null);
            reloadExpandedState();

        } else {
            // With nothing hidden or filtered out, the tree is kept and only the status column is
            // repainted.
            notifyDataChange(selected, COLUMN_STATUS);
        }
    }

    /**
     * Show all features referenced from selected results.
     */
    public void showSelectedAreasFeatures() {
        ResultTreeNode[] selected = getSelectedNodes();

        int[] keys = getSelectedAreasAndGroups(selected);

        try {
            int[] changed = CommLayer.showRelatedFeatures(keys);
            if (changed.length > 0) {
                Result.updateResults(changed, CommLayer);
                notifyDataChange(selected, COLUMN_SHOW);
            }
        } catch (CommLayerException e) {
            Utilities.reportError(e);
        }
    }

    /**
     * Show all surfaces referenced from selected results.
     * 
     * @param parent parent form of appearance dialog if needed
     */
    public void showSelectedAreasSurfaces(Frame parent) {
        AppSettings as = Settings.getHandle().getAppSettings();
        ResultTreeNode[] selected = getSelectedNodes();

        int[] keys = getSelectedAreasAndGroups(selected);

        try {
            // surfaces are not highlighted and the owner is of type 0 - open the appearance dialog
            if (!"Highlight".equals(as.getRelatedSurfacesMode()) && Result.getOwner().getOwnerType() == 0) {

                // In this branch the keys are passed to the dialog, and neither Result nor the
                // rows are refreshed here.
                AppearanceForm appearanceForm = new AppearanceForm(parent, true);
                appearanceForm.setCommLayer(CommLayer);
                appearanceForm.setRelatedSurfaces(keys);
                appearanceForm.setVisible(true);
            }
            // otherwise show the related surfaces directly
            else {
                int[] changed = CommLayer.showRelatedSurfaces(keys);
                if (changed.length > 0) {
                    Result.updateResults(changed, CommLayer);
                    notifyDataChange(selected, COLUMN_SHOW);
                }
            }
        } catch (CommLayerException e) {
            Utilities.reportError(e);
        }

    }

    /**
     * Verify selected results.
     */
    public void verifySelectedAreas() {
        // selected area
        ResultTreeNode[] selected = getSelectedNodes();

        int[] keys = getSelectedAreasAndGroups(selected);

        try {
            int[] changed = CommLayer.verifyResults(keys);
            if (changed.length > 0) {
                Result.updateResults(changed, CommLayer);
                notifyDataChange(selected, COLUMN_SHOW);
            }
        } catch (CommLayerException e) {
            Utilities.reportError(e);
        }
    }

    /**
     * Process refinement of a set of results.
     * 
     * @param parent parent form of refinement dialog if needed
     * @param comfile the communication file
     */
    public void refineSelectedAreas(Frame parent, String comfile) {

        // a negative results version means the results cannot be refined
        try {
            int version = CommLayer.getResultsVersion();
            if (version < 0) {
                JOptionPane.showMessageDialog(parent, Translator.translate("UnableToRefineResultsMessage"), Translator.translate("RefineAreasWindowTitle"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        } catch (CommLayerException e) {
        }

        // Also reached when reading the version failed; only a negative version stops before this
        // point.
        ResultTreeNode[] selected = getSelectedNodes();

        // The keys include all areas of selected groups, while the parameters come from the
        // selected nodes themselves, so the two arrays can differ in length.
        int[] keys = getSelectedAreasRecursivelly(selected);

        RefineForm dialog = new RefineForm(parent, true, Result);
        dialog.setLocation(Settings.getHandle().getWindowSettings().getRefineWindowLocation());
        dialog.setCommLayer(CommLayer);
        dialog.setCommFile(comfile);
        dialog.setResults(keys);
        dialog.setParameters(getParameters(selected));
        dialog.setVisible(true);
        // The location is stored after setVisible returns.
        Settings.getHandle().getWindowSettings().setRefineWindowLocation(dialog.getLocation());

    }

    /**
     * Saves expanded state of tree table nodes.
     */
    public void saveExpandedState() {
        ResultTreeNode root_node = (ResultTreeNode) getRoot();

        // Needs Selector, and must be called while root is still the tree whose state is to be
        // kept.
        root_node.saveExpandedState(null, Selector.getTree());
    }

    /**
     * Restores expanded state of tree table nodes.
     */
    public void reloadExpandedState() {
        ResultTreeNode root_node = (ResultTreeNode) getRoot();

        // Call after the new root's structure event has fired, so the tree has rows to expand.
        root_node.reloadExpandedState(null, Selector.getTree());
    }

    /**
     * Hide all results.
     */
    public void hideAllResults() {
        // Collects area nodes at every depth, including those inside groups, unlike getAllNodes.
        ResultTreeNode[] all = getAllNodesRecursively();

        for (int i = all.length - 1; i >= 0; i--) {
            // Names are reset to visible while the areas are hidden. Local state changes before
            // the communication call, and a failure of that call is ignored.
            all[i].getArea().setNameVisible(true);
            all[i].setShow(false);
        }

        try {
            CommLayer.hideAllResults();
        } catch (CommLayerException e) {
        }

        notifyDataChange(all, COLUMN_SHOW);
    }

    /**
     * Hide or display all first level areas.
     * 
     * @param visibility true to display results, false to hide them
     * @param show_names true to display names of results, false to hide them
     */
    public void setAllAreasVisibility(boolean visibility, boolean show_names) {
        // Only first-level area nodes are affected; areas inside groups are not.
        setAllAreasVisibility(getAllNodes(), visibility, show_names);
    }

    /**
     * Set visibility of all areas in tree table model.
     * 
     * @param all all tree nodes
     * @param visibility if results should be displayed
     * @param show_names if names of results should be displayed
     */
    protected void setAllAreasVisibility(ResultTreeNode[] all, boolean visibility, boolean show_names) {
        // An empty array returns without any communication call or change event.
        if (all.length == 0)
            return;

        int[] keys = getSelectedAreas(all);

        try {
            CommLayer.setNamesVisibility(keys, show_names);

            // Result is refreshed only from the keys returned by this visibility call.
            int[] changed = CommLayer.setResultsVisibility(keys, visibility);

            if (changed.length > 0) {
                Result.updateResults(changed, CommLayer);
            }
        } catch (CommLayerException e) {
            Utilities.reportError(e);
        }

        // Local flags are set even if the communication layer failed.
        for (int i = 0; i < all.length; i++) {
            all[i].getArea().setNameVisible(show_names);
        }

        for (int i = 0; i < all.length; i++) {
            all[i].setShow(visibility);
        }

        notifyDataChange(all, COLUMN_SHOW);
    }

    /**
     * Set display status of the results that not selected.
     * 
     * @param visibility true to display results, false to hide them
     */
    void setUnSelectedAreasVisibility(boolean visibility) {
        // Only unselected first-level areas are included. With none, an empty key array is still
        // sent to the communication layer.
        ResultTreeNode[] selected = getUnSelectedNodes();

        int[] keys = getSelectedAreas(selected);

        // call comunication layer
        try {
            int[] changed = CommLayer.setResultsVisibility(keys, visibility);

            if (changed.length > 0) {
                Result.updateResults(changed, CommLayer);
            }
        } catch (CommLayerException e) {
            Utilities.reportError(e);
        }

        for (int i = 0; i < selected.length; i++) {
            selected[i].setShow(visibility);
        }

        notifyDataChange(selected, COLUMN_SHOW);
    }
}
