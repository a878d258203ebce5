/*
 * Shows a ModelInfo hierarchy as a tree table, with each node's sub-models as its children and
 * five columns: the model name in the tree column, a selection flag, solid and surface
 * percentages, and geometry. Structural queries cast the node to ModelInfo, and on failure they
 * log the error and fall back to an empty or leaf result. An edit to the selection or geometry
 * column is written to the node and then pushed recursively to all its descendants, firing a
 * cell-update event for each child. WholeSelected starts true, shows every node as selected and
 * locks the selection column until setWholeSelected clears it.
 */
package mainform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import treetable.AbstractTreeTableModel;
import treetable.TreeTableModel;

public class AssemblyTreeTableModel extends AbstractTreeTableModel
                                 implements TreeTableModel {
    
    //info logger
    private Logger logger = LogManager.getLogger (AssemblyTreeTableModel.class);
	
	public static final int MODEL_COLUMN = 0;
	public static final int SELECTED_COLUMN = 1;
	public static final int SOLID_PERCENTAGE_COLUMN = 2;
	public static final int SURFACE_PERCENTAGE_COLUMN = 3;
	public static final int GEOMETRY_COLUMN = 4;
	
	private static final String MODEL_COLUMN_NAME = "ComponentTableComponentColumn";
	private static final String SELECTED_COLUMN_NAME = "ComponentTableSelectColumn";
	private static final String SOLID_PERCENTAGE_COLUMN_NAME = "ComponentTableSolidColumn";
	private static final String SURFACE_PERCENTAGE_COLUMN_NAME = "ComponentTableSurfaceColumn";
	private static final String GEOMETRY_COLUMN_NAME = "ComponentTableGeometryColumn";
	
	/**
	 * Order must match the index constants above and the cTypes entries below; here the model
	 * column comes first.
	 */
	protected static String[]  cNames = {
		MODEL_COLUMN_NAME,
		SELECTED_COLUMN_NAME,
		SOLID_PERCENTAGE_COLUMN_NAME,					
		SURFACE_PERCENTAGE_COLUMN_NAME,					
		GEOMETRY_COLUMN_NAME};
	
	/**
	 * Indexed by the same column numbers as cNames, so both arrays must keep the same length and
	 * order.
	 */
	protected static Class[]  cTypes = {TreeTableModel.class, Boolean.class, String.class, String.class, String.class};
	
	private boolean WholeSelected;
	
    public AssemblyTreeTableModel( ModelInfo rootNode) {
        super(rootNode);
		WholeSelected = true;
    }
	
	public void setWholeSelected(boolean value) {
		WholeSelected = value;
		fireTableDataChanged( this );
	}
    
    protected Object[]  getChildren(Object node) {
    	try {
    		return ((ModelInfo)node).getSubModels();
    	} catch (Throwable t) {
    		logger.error("getChildren", t);
    		return null;
    	}
    }
	/**
	* получить количество элементов в узле
	*/
    public int getChildCount(Object node) {

        Object[] children = getChildren(node);
		// A null from getChildren after a failed cast counts as zero children instead of throwing.
		return (children == null) ? 0 : children.length;
    }
	/**
	* получить i-ый элемент
	*/
    public Object getChild(Object node,int i) {
    	try {
    		return ((ModelInfo)node).getSubModel(i);
    	} catch (Throwable t) {
    		logger.error("getChild(" + i + ")", t);
    		return null;
    	}
    }

	public boolean isLeaf(Object node) {
		try {
			return ((ModelInfo)node).getSubModelsCount() == 0;
				
		} catch (Throwable t) {
			logger.error("isLeaf", t);
			// On failure the node is reported as a leaf, so the tree does not try to expand it.
			return true;
		}
    }

	// Количество существующих колонок 
	public int getColumnCount() {
		return cNames.length;
    }
    // Получение имени колонки по индексу
	public String getColumnName(int column) { 
    	return Translator.translate(cNames[column]); 
	}
    public Class getColumnClass(int column) {
    	return cTypes[column];
	}

	public boolean isCellEditable(Object node, int column) {
		// The tree column is reported editable, but setValueAt ignores values for it.
		if(column == 0) return true;
		else if(column == 1) return !WholeSelected;
		else if(column == 4) return true;
		else return false;
	}

	public Object getValueAt(Object node, int columnIndex) 
	{
		ModelInfo miNode;
		try {
			miNode = (ModelInfo)node; 
		} catch (Throwable t) {
			logger.error("getValueAt(?," + columnIndex + ") overcast error");
			return null;
		}

		switch(columnIndex) {
			case MODEL_COLUMN:
				return miNode.getModelName();
			case SELECTED_COLUMN:
 				if(WholeSelected)
					return new Boolean(true);
				return new Boolean(miNode.isSelected());	
			case SOLID_PERCENTAGE_COLUMN:
				return miNode.getPercentSolid()+"%";
			case SURFACE_PERCENTAGE_COLUMN:
				return miNode.getPercentQuilt()+"%";
			case GEOMETRY_COLUMN:
				return Translator.geometryToString(miNode.getGeometry());
			default:
				return null;
		}

    }
	
	public void setValueAt(Object aValue, Object node, int columnIndex) 
	{
		// Unlike getValueAt, this cast is not guarded, so a non-ModelInfo node throws
		// ClassCastException.
		ModelInfo miNode = (ModelInfo)node;

		switch(columnIndex) {
			case SELECTED_COLUMN:
				miNode.setSelected(((Boolean)aValue));
			break;
			case GEOMETRY_COLUMN:
				miNode.setGeometry(getGeometryType((String)aValue));
			break;
			// Other columns return here, before propagation, so no child is changed and no events
			// fire.
			default: return;
		}
		
		// propagate the new value down to all children
		ModelInfo[] children = miNode.getSubModels();
		if (children != null && children.length > 0)
  		{
	  		// Each recursive call goes down into that child's own sub-models, so the whole subtree
	  		// changes: a root with two children that each have one child gets five setValueAt
	  		// calls.
	  		for (int i = children.length-1; i>=0; i--)
			{
				setValueAt(aValue, children[i], columnIndex);
		        // Events fire only for the children; this method raises no event for the edited
		        // node itself.
		        fireTreeTableCellUpdated(this, children[i], columnIndex);
			}
	  	}
	}
	

	
	private int getGeometryType(String value) {
		return Translator.stringToGeometry(value);
	}

}
