package template;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.List;
import com.lowagie.text.ListItem;

import java.util.Vector;

import org.apache.ecs.html.LI;
import org.apache.ecs.html.OL;
import org.apache.ecs.html.UL;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class DocumentList corresponds to a lowagie List element.
 */
public class DocumentList extends DocumentElement{

	// list default font
	private Font ListFont;

	// flag indicates if list is numbered or unnumbered
	private boolean Numbered=false;
	
	// indentation of list symbols
	private int SymbolIndent=0;
	
	// indentation of list left side
	private float LeftIndent=0;

	// indentation of list right side
	private float RightIndent=0;

	// list elements in XML file. Can be DocumentListItem or DocumentMacro
	// objects.
	private Vector Content = new Vector();

    /**
     * Constructs a DocumentList.
     *
     * @param node list on XML template document.
     * @param parent_font default font for list. Uses elements font if not specific.
     */
    public DocumentList(Node node, Font parent_font) throws XMLTemplateException{
		parseListNode(node,parent_font);
	}

	/**
	 * Return lowagie iText List object.
     *
	 * @return lowagie iText List object.
	 */
	public List getList() throws XMLTemplateException{

		// create new List object
		List result=new List(Numbered,SymbolIndent);
		// The indents come from the left_indent and right_indent attributes and default to 0.
		result.setIndentationLeft(LeftIndent);
		result.setIndentationRight(RightIndent);

		// expand content and add list items to List object
		for(int i=0;i<Content.size();i++){

			// List items whose condition fails are left out. Entries that are neither list items
			// nor macros are skipped here, while createHTMLElement rejects them.
			if(Content.get(i) instanceof DocumentListItem){

				// add list item to list
				if(((DocumentElement)Content.get(i)).canExpand())
					result.add(((DocumentListItem)Content.get(i)).getListItem());
			}

			else if(Content.get(i) instanceof DocumentMacro){

				// add all list items of inserted object to list (optional and groups)

				// get elements in inserted object - ListItem elements expected
				Vector elements=((DocumentMacro)Content.get(i)).getElements();
				
				// Every expanded element must be a ListItem. A single other element fails the
				// whole list.
				for(int j=0;j<elements.size();j++){

					// check if element is really ListItem element
					if(!(elements.get(j) instanceof ListItem))
						throw new XMLTemplateException("Invalid subelement of list element: only list_item elements allowed.");

					// add ListItem element to list
					result.add((ListItem)elements.get(j));
				}
			}
		}

		return result;
	}

	/**
	 * Parse list element on XML template document.
     *
	 * @param node list on XML template document.
	 * @param parent_font default font for list. Uses elements font if not specific.
	 */
	private void parseListNode(Node node, Font parent_font) throws XMLTemplateException{
		
		// parse list attributes
		parseListAttributes(node,parent_font);

        // parse logical condition
		Condition=new DocumentIf(node);

		// parse list subelements
		for(Node child=node.getFirstChild();child!=null;child=child.getNextSibling()){
			if(child.getNodeType()==Node.ELEMENT_NODE){

				// list_item, areas, subareas and features get the list's font. groups and optional
				// get parent_font instead.
				if(child.getNodeName().equalsIgnoreCase("list_item"))
					Content.add(new DocumentListItem(child,ListFont));

				else if(child.getNodeName().equalsIgnoreCase("groups"))
					Content.add(new DocumentGroups(child,parent_font));

				else if(child.getNodeName().equalsIgnoreCase("areas"))
					Content.add(new DocumentAreas(child,ListFont));

				else if(child.getNodeName().equalsIgnoreCase("subareas"))
					Content.add(new DocumentSubareas(child,ListFont));

				else if(child.getNodeName().equalsIgnoreCase("features"))
					Content.add(new DocumentFeatures(child,ListFont));

				else if(child.getNodeName().equalsIgnoreCase("optional"))
					Content.add(new DocumentOptional(child,parent_font));			

				else
					throw new XMLTemplateException("Invalid subelement of list element: "+child.getNodeName());
			}
		}
	}

	/**
	 * Parse list attributes.
     *
	 * @param node list on XML template document.
	 * @param parent_font default font for list. Uses elements font if not specific.
	 */
	private void parseListAttributes(Node node,Font parent_font) throws XMLTemplateException{

		// list font
		ListFont=DocumentFont.parseFontNode(node,parent_font);
		
		// The font is parsed before the attribute map is checked, so it is set even when the node
		// has no attributes.
		NamedNodeMap map=node.getAttributes();

		if(map!=null){
			
			// get individual attributes
			Node numbered=map.getNamedItem("numbered");
			Node symbol_indent=map.getNamedItem("symbol_indent");
			Node left_indent=map.getNamedItem("left_indent");
			Node right_indent=map.getNamedItem("right_indent");
			
			try{
				
				// set individual attributes
				if(numbered!=null){
					// Any value other than "true" (in any case) leaves the list unnumbered.
					Numbered=numbered.getNodeValue().equalsIgnoreCase("true");
				}
				
				if(symbol_indent!=null){
					// symbol_indent must be an integer, and the left and right indents may be
					// floats. A bad value stops parsing, but values already assigned in this block
					// remain.
					SymbolIndent=Integer.parseInt(symbol_indent.getNodeValue());				
				}
				
				if(left_indent!=null){
					LeftIndent=Float.parseFloat(left_indent.getNodeValue());
				}
	
				if(right_indent!=null){
					RightIndent=Float.parseFloat(right_indent.getNodeValue());
				}			
			} 
			catch(NumberFormatException e){
				// The message does not name which attribute was invalid.
				throw new XMLTemplateException("Invalid list attribute value.");
			}
		}
	}

    @Override
	public Element createObject() throws XMLTemplateException{
        return getList();
	}

    @Override
	public org.apache.ecs.Element createHTMLElement() throws XMLTemplateException{
        Vector list_items = new Vector();

        for(int i=0; i<Content.size(); i++) {

			if(Content.get(i) instanceof DocumentListItem){

				// add list item to list
				if(((DocumentElement)Content.get(i)).canExpand())
					list_items.add(((DocumentListItem)Content.get(i)).createHTMLElement());
			}

			else{

				// The PDF path skips such entries. Here they fail the whole list.
				if(!(Content.get(i) instanceof DocumentMacro))
					throw new XMLTemplateException("Invalid subelement of list element: only list_item elements allowed.");

				// add all list items of inserted object to list (optional and groups)

				// get elements in inserted object - LI elements expected
				Vector elements=((DocumentMacro)Content.get(i)).getHTMLElements();

				for(int j=0;j<elements.size();j++){

					// check if element is really LI element
					if(!(elements.get(j) instanceof LI)) {
                        throw new XMLTemplateException("Invalid subelement of list element: only list_item elements allowed.");
                    }

					// add LI element to list
					list_items.add(elements.get(j));
				}
			}
		}

        // The items are copied into an array for the OL and UL constructors. The cast fails if a
        // non-LI entry reaches this point.
        LI[] items = new LI[list_items.size()];
        for (int i=0; i<list_items.size(); i++) {
            items[i] = (LI) list_items.get(i);
        }

        // A numbered list becomes an ordered list, and otherwise an unordered one.
        if (Numbered) {
            return new OL(items);
        }
        else{
            return new UL(items);
        }
    }

    @Override
	public boolean canExpand() throws XMLTemplateException{
		return true;
	}
}
