/*
 * Read-only Swing table model that shows one row per analysis result held by a ModelResults
 * object. The row count and each cell are fetched from ModelResults at call time, so the table
 * shows the current list whenever it repaints or the model fires a change. Column headers are
 * translation keys resolved through Translator on every call.
 */
package mainform;

import javax.swing.table.AbstractTableModel;

import lorrevio.CMeshSizeAnalysisParams;

public class AnalysisTableModel extends AbstractTableModel {

	private final static String C_NAME = "AnalysisTableNameColumn";
	private final static String C_TEST_TYPE = "AnalysisTableTestTypeColumn";
	private final static String C_MESH_SIZE = "AnalysisTableMeshSizeColumn";
	private final static String C_INTERVAL = "AnalysisTableIntervalColumn";
	private final static String C_AREAS = "AnalysisTableAreasColumn";
	
    /**
     * The order here fixes column indices 0 to 4, which getColumnClass and getValueAt both assume;
     * reordering one requires reordering all three.
     */
    private final static String[] ColumnNames = { C_NAME, C_TEST_TYPE,
    											  C_MESH_SIZE, C_INTERVAL,
    											  C_AREAS };

    private ModelResults Results = null;

    public AnalysisTableModel(ModelResults results) {
        Results = results;
    }

    public int getColumnCount() {
        return ColumnNames.length;
    }

    public String getColumnName(int column) {
    	return Translator.translate(ColumnNames[column]);
    }

    /**
     * These declared types let JTable pick numeric renderers and sorting for mesh size and area
     * count, so they must match the objects returned by getValueAt.
     */
    public Class getColumnClass(int column) {
        switch (column) {
        	case 0: return String.class;
        	case 1: return String.class;
        	case 2: return Double.class;
        	case 3: return String.class;
        	case 4: return Integer.class;
        }
        return Object.class;
    }

    public int getRowCount() {
        return Results.getResultCount();
    }
    
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0: return getAnalysisName(rowIndex);
            case 1: return getAnalysisTestType(rowIndex);
            case 2: return getAnalysisMeshSize(rowIndex);
            case 3: return getAnalysisInterval(rowIndex);
            case 4: return getAnalysisAreas(rowIndex);
            default: return null;
        }
    }

    private String getAnalysisName(int index) {
    	ResultData rd = Results.getResult(index);
        return rd.getName();
    }
    
    private String getAnalysisTestType(int index) {
    	ResultData rd = Results.getResult(index);
        // The module name is used as a translation key, so the cell shows its translated text.
        return Translator.translate(rd.getModuleName());
    }   
   
    private Double getAnalysisMeshSize(int index) {
    	ResultData rd = Results.getResult(index);
        // Casts the parameters of every row to CMeshSizeAnalysisParams, so a row whose parameters
        // are another type throws ClassCastException when this column is rendered.
        return new Double(((CMeshSizeAnalysisParams)rd.getParams()).getMeshSize());
    }    
   
    private String getAnalysisInterval(int index) {
    	ResultData rd = Results.getResult(index);
        return rd.getParams().getIntervalString();
    }
    
    private Integer getAnalysisAreas(int index) {
    	ResultData rd = Results.getResult(index);
        return new Integer(rd.getTotalResultsCount());
    }
}
