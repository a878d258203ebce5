/*
 * Table model that lists the related features of every area node selected in a JExtendedTreeTable.
 * Each feature is shown as one row with its type, id and owner. The feature set is rebuilt from
 * the current selection on construction and on every selection event it receives as a listener. A
 * HashSet merges features shared by several selected areas, as RelatedFeature's equality decides.
 */
package mainform;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class AreaFeaturesTableModel extends AbstractTableModel implements ListSelectionListener {
    
    private static final String C_TYPE = "AreaFeaturesTableFeatureColumn";
    private static final String C_ID = "AreaFeaturesTableIdColumn";
    private static final String C_OWNER = "AreaFeaturesTableOwnerColumn";

    private JExtendedTreeTable Selector;
    /**
     * Row order is this set's iteration order, which can change whenever update rebuilds it.
     */
    private Set Features;

    public AreaFeaturesTableModel(JExtendedTreeTable selector) {
        Selector = selector;
        Features = new HashSet();
        update();
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getRowCount() {
        return Features.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Copies the set to an array on every cell read; the row index is valid only while the set
        // is unchanged since the last table event.
        RelatedFeature rf = (RelatedFeature) Features.toArray()[rowIndex];

        switch (columnIndex) {
            case 0:
                return rf.getType();
            case 1:
                // Boxed to match Integer.class from getColumnClass, so the column renders and
                // compares as a number.
                return new Integer(rf.getId());
            case 2:
                return rf.getOwner();
            default:
                return null;
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        if (columnIndex == 1) {
            return Integer.class;
        } else {
            return String.class;
        }
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return getName(C_TYPE);
            case 1:
                return getName(C_ID);
            case 2:
                return getName(C_OWNER);
            default:
                return null;
        }
    }

    private String getName(String name) {
        return Translator.translate(name);
    }

    /**
     * Clears the set and refills it from the selected nodes that are area nodes; other nodes are
     * skipped. An empty selection leaves zero rows.
     */
    public void update() {
        Features.clear();        
        Object[] selected = Selector.getSelectedObjects();                
        for (int i = 0; i < selected.length; i++) {                        
            ResultTreeNode node = (ResultTreeNode) selected[i];
            if (node.isAreaNode()) {
                Iterator f = node.getArea().getRelatedFeatures();
                while (f.hasNext()) {
                    Features.add(f.next());
                }                
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        update();
        // Fires a structure change rather than a data change, so the table rebuilds its columns
        // and row count from scratch.
        fireTableStructureChanged();
    }
}
