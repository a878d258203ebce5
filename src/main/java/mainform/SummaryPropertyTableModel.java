/*
 * A read-only, two-column table model that lists a result's summary. It shows eight fixed
 * properties, then one row for each public parameter name of the result's parameters, with names
 * translated. When the result has an empty body name, the body row is hidden by shifting every row
 * index above 0 up by one before lookup. setResult swaps the shown result and tells listeners to
 * refresh.
 */
package mainform;

import javax.swing.table.AbstractTableModel;

/**
 * Implements table model for properties table
 *
 */

public class SummaryPropertyTableModel extends AbstractTableModel {

    private static final String C_PROPERTY = "SummaryTablePropertyColumn";
    private static final String C_VALUE = "SummaryTableValueColumn";
    private static final String P_MODEL = "SummaryTableModelRow";
    private static final String P_BODY = "SummaryTableBodyRow";
    private static final String P_MODULE = "SummaryTableModuleRow";
    private static final String P_TOTAL_AREAS = "SummaryTableTotalAreasRow";
    private static final String P_CALCULATION_TIME = "SummaryTableTimeRow";
    private static final String P_CALCULATION_DATE = "SummaryTableDateRow";
    private static final String P_USER_NAME = "SummaryTableUserName";
    private static final String P_CALIPER_VERSION = "SummaryTableCaliperVersion";
    private ResultData Result;
    /**
     * The order here defines the fixed rows and must match the switch cases in getPropertyValue.
     */
    private String PropertyNames[] = {P_MODEL, P_BODY, P_MODULE, P_TOTAL_AREAS, P_CALCULATION_TIME, P_CALCULATION_DATE, P_USER_NAME, P_CALIPER_VERSION};
    
    private boolean IsBodyNotSet(){
        return Result.getBodyName().isEmpty();
    }
    
    public SummaryPropertyTableModel(ResultData result) {
        Result = result;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getRowCount() {
        // For example, 8 fixed rows plus 3 public parameters give 11 rows, or 10 when the body
        // name is empty.
        if (Result == null) {
            return 0;
        } else {
            int rowsCount = (PropertyNames.length + Result.getParams().getPublicParameterNames().length);
            if(IsBodyNotSet())
                rowsCount--;
            return rowsCount;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (Result == null) {
            return null;
        }
        switch (columnIndex) {
            case 0:
                return getPropertyName(rowIndex);
            case 1:
                return getPropertyValue(rowIndex);
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return Translator.translate(C_PROPERTY);
            case 1:
                return Translator.translate(C_VALUE);
        }
        return null;
    }

    /** Update visible result */
    public void setResult(ResultData result) {
        Result = result;
        fireTableDataChanged();
    }

    /** Get property name for specified row **/
    private String getPropertyName(int index) {
        // Hides row 1, the body row. With an empty body name, displayed row 1 maps to index 2
        // (module), and displayed row 9 of ten maps to index 10, which is parameter 2.
        if(IsBodyNotSet() && index > 0)
            index++;
        if (index < PropertyNames.length) {
            return Translator.translate(PropertyNames[index]);
        } else {
            // Indices past the fixed rows select public parameters by their offset from
            // PropertyNames.length.
            return Translator.translate(Result.getParams().getPublicParameterNames()[index - PropertyNames.length]);
        }

    }

    /** Get property value for specified row **/
    private Object getPropertyValue(int index) {
        if(IsBodyNotSet() && index > 0)
            index++;
        if (index < PropertyNames.length) {
            switch (index) {
                case 0:
                    // The model row shows the owner of the result's owner.
                    return Result.getOwner().getOwner();
                case 1:
                    return Result.getBodyName();
                case 2:
                    return Translator.translate(Result.getModuleName());
                case 3:
                    return new Integer(Result.getAreaFullCount());
                case 4:
                    return Result.getTime();
                case 5:
                    return Result.getAnalysisDate();
                case 6:
                    return Result.getUserName();
                case 7:
                    return Result.getCaliperVersion();
            }
            return "$TODO$";
        } else {
            try {
                // Any exception during the parameter lookup shows the text $ERROR$ in the cell
                // instead of failing the table.
                return Result.getParameterByName(Result.getParams().getPublicParameterNames()[index - PropertyNames.length], -1);
            } catch (Exception e) {
                return "$ERROR$";
            }
        }
    }
}
