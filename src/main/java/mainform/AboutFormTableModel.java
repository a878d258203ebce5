package mainform;

import javax.swing.table.DefaultTableModel;

/**
 * Table of the licence features in the About dialog: feature name, licences in total,
 * licences in use and whether this program uses the feature. Rows are read only.
 */
public class AboutFormTableModel extends DefaultTableModel {

    private final static String[] ColumnNames = { "AboutFeatureColumn", "AboutTotalColumn",
                                                  "AboutInUseColumn", "AboutUsedColumn" };

    private final static Class[] ColumnClasses = { String.class, Integer.class,
                                                   Integer.class, Boolean.class };

    public AboutFormTableModel() {
        super(0, ColumnNames.length);
    }

    public String getColumnName(int column) {
        return Translator.translate(ColumnNames[column]);
    }

    public Class getColumnClass(int column) {
        return ColumnClasses[column];
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
