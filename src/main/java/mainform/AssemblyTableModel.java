/*
 * Shows the sub-models of a ModelInfo as a five-column Swing table: a select checkbox, the
 * component name, solid and surface percentages as text with a percent sign, and an editable
 * geometry string. Reads go through getValueAt to per-column helpers that look up Info's sub-model
 * by row index. Writes from the select and geometry columns go back into the same sub-model
 * objects. WholeSelected starts true, makes every select cell show true and locks that column;
 * setWholeSelected changes it and asks listeners to redraw every row.
 */
package mainform;

import javax.swing.table.AbstractTableModel;

public class AssemblyTableModel extends AbstractTableModel {

	private static final String C_SELECT = "ComponentTableSelectColumn";
	private static final String C_COMPONENT = "ComponentTableComponentColumn";
	private static final String C_SOLID = "ComponentTableSolidColumn";
	private static final String C_SURFACE = "ComponentTableSurfaceColumn";
	private static final String C_GEOMETRY = "ComponentTableGeometryColumn";

	private ModelInfo Info;
	private boolean WholeSelected;

	public AssemblyTableModel(ModelInfo info) {
		Info = info;
		WholeSelected = true;
	}
	
	public void setWholeSelected(boolean value) {
		WholeSelected = value;
		fireTableDataChanged();
	}
	
	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public int getRowCount() {
		// With no ModelInfo the table has no rows, so getValueAt's null guard is the only other
		// place that checks Info.
		if(Info == null) return 0;
		else return Info.getSubModelsCount();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(Info == null) return null;
			
		switch(columnIndex) {
			case 0: return getModelSelected(rowIndex);
			case 1: return getModelName(rowIndex);
			case 2: return getModelSldPercentage(rowIndex);
			case 3: return getModelQltPercentage(rowIndex);
			case 4: return getModelGeometry(rowIndex);
			default: return null;
		}
	}
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		switch(columnIndex) {
			// The cast expects a Boolean, matching the Boolean class that getColumnClass reports
			// for column 0; columns other than 0 and 4 ignore the value.
			case 0: setModelSelected(rowIndex,((Boolean)aValue).booleanValue()); return;
			case 4: setModelGeometry(rowIndex,(String)aValue); return;
			default: return;
		}
	}
	@Override
	public Class getColumnClass(int columnIndex) {
		switch(columnIndex) {
			case 0: return Boolean.class;
			case 1: return Object.class;
			case 2: return Object.class;
			case 3: return Object.class;
			case 4: return Object.class;
			default: return Object.class;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch(columnIndex) {
			// Selection can be edited only while WholeSelected is off; while it is on,
			// getModelSelected reports true whatever the stored flag says.
			case 0: return !WholeSelected;
			case 1: return false;
			case 2: return false;
			case 3: return false;
			case 4: return true;
			default: return false;
		}
	}

	@Override
	public String getColumnName(int columnIndex) {
		switch(columnIndex) {
			case 0: return Translator.translate(C_SELECT);
			case 1: return Translator.translate(C_COMPONENT);
			case 2: return Translator.translate(C_SOLID);
			case 3: return Translator.translate(C_SURFACE);
			case 4: return Translator.translate(C_GEOMETRY);
			default: return null;
		}
	}
	
	private Object getModelSelected(int index) {
		// While WholeSelected is on, the per-sub-model flag is not read but stays untouched, so it
		// shows again once the flag is cleared.
		if(WholeSelected)
			return new Boolean(true);
		else
			return new Boolean(Info.getSubModel(index).isSelected());	
	}
	private Object getModelName(int index) {
		return Info.getSubModel(index).getModelName();
	}
	private Object getModelSldPercentage(int index) {
		// A percent solid of 42 gives the text "42%"; the value is text, so the column sorts and
		// displays as a string.
		String result = Integer.toString(Info.getSubModel(index).getPercentSolid()) + "%";
		return result;
	}
	private Object getModelQltPercentage(int index) {
		String result = Integer.toString(Info.getSubModel(index).getPercentQuilt()) + "%";
		return result;
	}
	private Object getModelGeometry(int index) {
		return Translator.geometryToString(Info.getSubModel(index).getGeometry());
	}
	
	private void setModelSelected(int index, boolean value) {
		Info.getSubModel(index).setSelected(value);
	}

	private void setModelGeometry(int index, String value) {
		// The edited display text is turned back into a geometry code through Translator, which is
		// the reverse of getModelGeometry.
		Info.getSubModel(index).setGeometry(getGeometryType(value));
	}
	private int getGeometryType(String value) {
		return Translator.stringToGeometry(value);
	}
}
