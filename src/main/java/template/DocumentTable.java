package template;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Table;

import java.util.Vector;

import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class DocumentTable corresponds to a lowagie Table element. Its content are
 * cell elements and iterators (groups, areas, subareas, features, optional)
 * which expand into cells.
 */
public class DocumentTable extends DocumentElement{

	// table default font
	private Font TableFont;

	// number of columns
	private int Columns=0;

	// width of table in percent of page width
	private float Width=100;

	// relative widths of columns (null if all columns are equal)
	private float[] ColumnWidths=null;

	// space between cell border and cell content
	private float CellPadding=2;

	// alignment of table
	private int Align=Element.ALIGN_CENTER;

	// table content: DocumentCell and DocumentMacro objects
	private Vector Content=new Vector();

    /**
     * Constructs a DocumentTable.
     *
     * @param node table on XML template document.
     * @param parent_font default font for table. Uses elements font if not specific.
     */
	public DocumentTable(Node node, Font parent_font) throws XMLTemplateException{
		parseTableNode(node,parent_font);
	}

	/**
	 * Return lowagie iText Table object.
     *
	 * @return lowagie iText Table object.
	 */
	public Table getTable() throws XMLTemplateException{
		try{
			Table result=new Table(Columns);
			result.setWidth(Width);
			if(ColumnWidths!=null)
				result.setWidths(ColumnWidths);
			result.setPadding(CellPadding);
			result.setAlignment(Align);

			for(int i=0;i<Content.size();i++){
				if(Content.get(i) instanceof DocumentCell){
					if(((DocumentCell)Content.get(i)).canExpand())
						result.addCell(((DocumentCell)Content.get(i)).getCell());
				}
				else{
					// cells of inserted object (groups, areas, ...)
					Vector elements=((DocumentMacro)Content.get(i)).getElements();
					for(int j=0;j<elements.size();j++){
						if(!(elements.get(j) instanceof Cell))
							throw new XMLTemplateException("Invalid subelement of table element: only cell elements allowed.");
						result.addCell((Cell)elements.get(j));
					}
				}
			}
			return result;
		}
		catch(BadElementException e){
			throw new XMLTemplateException("Invalid table: "+e.getMessage());
		}
	}

	/**
	 * Parse table element on XML template document.
     *
	 * @param node table on XML template document.
	 * @param parent_font default font for table. Uses elements font if not specific.
	 */
	private void parseTableNode(Node node,Font parent_font) throws XMLTemplateException{

		// parse table attributes
		parseTableAttributes(node,parent_font);

		// parse logical condition
		Condition=new DocumentIf(node);

		// parse table subelements
		Content.clear();
		for(Node child=node.getFirstChild();child!=null;child=child.getNextSibling()){
			if(child.getNodeType()==Node.ELEMENT_NODE){

				if(child.getNodeName().equalsIgnoreCase("cell"))
					Content.add(new DocumentCell(child,TableFont));

				else if(child.getNodeName().equalsIgnoreCase("groups"))
					Content.add(new DocumentGroups(child,TableFont));

				else if(child.getNodeName().equalsIgnoreCase("areas"))
					Content.add(new DocumentAreas(child,TableFont));

				else if(child.getNodeName().equalsIgnoreCase("subareas"))
					Content.add(new DocumentSubareas(child,TableFont));

				else if(child.getNodeName().equalsIgnoreCase("features"))
					Content.add(new DocumentFeatures(child,TableFont));

				else if(child.getNodeName().equalsIgnoreCase("optional"))
					Content.add(new DocumentOptional(child,TableFont));

				else
					throw new XMLTemplateException("Invalid subelement of table element: "+child.getNodeName());
			}
		}
	}

	/**
	 * Parse table attributes.
     *
	 * @param node table on XML template document.
	 * @param parent_font default font for table. Uses elements font if not specific.
	 */
	private void parseTableAttributes(Node node,Font parent_font) throws XMLTemplateException{

		// table font and alignment
		TableFont=DocumentFont.parseFontNode(node,parent_font);
		if(DocumentAlign.hasAlignAttribute(node))
			Align=DocumentAlign.parseAlignNode(node);

		NamedNodeMap map=node.getAttributes();
		Node columns=map.getNamedItem(AttributeNames.COLUMNS);
		Node width=map.getNamedItem(AttributeNames.WIDTH);
		Node column_widths=map.getNamedItem(AttributeNames.COLUMN_WIDTHS);
		Node cell_padding=map.getNamedItem(AttributeNames.CELL_PADDING);

		try{
			if(columns!=null) Columns=Integer.parseInt(columns.getNodeValue());
			if(width!=null) Width=Float.parseFloat(width.getNodeValue());
			if(cell_padding!=null) CellPadding=Float.parseFloat(cell_padding.getNodeValue());
			if(column_widths!=null){
				String[] values=column_widths.getNodeValue().trim().split("[,\\s]+");
				ColumnWidths=new float[values.length];
				for(int i=0;i<values.length;i++)
					ColumnWidths[i]=Float.parseFloat(values[i]);
			}
		}
		catch(NumberFormatException e){
			throw new XMLTemplateException("Invalid table attribute value.");
		}

		if(Columns<1)
			throw new XMLTemplateException("Table element needs the number of columns.");
		if(ColumnWidths!=null && ColumnWidths.length!=Columns)
			throw new XMLTemplateException("Number of column widths differs from number of columns.");
	}

    @Override
	public Element createObject() throws XMLTemplateException{
		return getTable();
	}

    @Override
	public org.apache.ecs.Element createHTMLElement() throws XMLTemplateException{

		// collect cells
		Vector cells=new Vector();
		for(int i=0;i<Content.size();i++){
			if(Content.get(i) instanceof DocumentCell){
				if(((DocumentCell)Content.get(i)).canExpand())
					cells.add(((DocumentCell)Content.get(i)).createHTMLElement());
			}
			else{
				Vector elements=((DocumentMacro)Content.get(i)).getHTMLElements();
				for(int j=0;j<elements.size();j++){
					if(!(elements.get(j) instanceof TD))
						throw new XMLTemplateException("Invalid subelement of table element: only cell elements allowed.");
					cells.add(elements.get(j));
				}
			}
		}

		org.apache.ecs.html.Table result=new org.apache.ecs.html.Table();
		result.setBorder(1);
		result.setCellPadding((int)CellPadding);
		result.setWidth(Width+"%");
		result.setAlign(DocumentAlign.getHTMLAlign(Align));

		// distribute cells to rows; busy[c] counts rows still covered in column c
		int[] busy=new int[Columns];
		int column=0;
		TR row=new TR();
		for(int i=0;i<cells.size();i++){
			TD cell=(TD)cells.get(i);
			while(column>=Columns || busy[column]>0){
				if(column>=Columns){
					result.addElement(row);
					row=new TR();
					column=0;
					for(int c=0;c<Columns;c++)
						if(busy[c]>0) busy[c]--;
				}
				else
					column++;
			}
			int col_span=getSpan(cell,"colspan");
			int row_span=getSpan(cell,"rowspan");
			for(int c=column;c<column+col_span && c<Columns;c++)
				busy[c]=row_span;
			row.addElement(cell);
			column+=col_span;
		}
		if(column>0)
			result.addElement(row);

		if(ColumnWidths!=null){
			// relative column widths as percents of the first row
			float sum=0;
			for(int i=0;i<Columns;i++)
				sum+=ColumnWidths[i];
			for(int i=0;i<Columns && i<cells.size();i++){
				if(getSpan((TD)cells.get(i),"colspan")!=1)
					break;
				((TD)cells.get(i)).setWidth((int)(ColumnWidths[i]*100/sum)+"%");
			}
		}

		return result;
	}

	// span of HTML cell (1 if not set)
	private int getSpan(TD cell,String name){
		String value=cell.getAttribute(name);
		return (value==null) ? 1 : Integer.parseInt(value);
	}
}
