package template;

import com.lowagie.text.Font;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Class DocumentOptional corresponds to a optional content element on XML
 * template document. It expands into a list of lowagie objects, depending on
 * logical condition. Then these objects are inserted into document at the place
 * the DocumentOptional exists.
 */
public class DocumentOptional extends DocumentMacro{

	// content elements of optional element
	private Vector Content;

	// logical condition of whole optional object
	private DocumentIf Condition=null;
	
	/**
	 * Constructs a DocumentOptional.
     *
	 * @param node [optional] element on XML template document.
	 * @param parent_font default font for optional element. Uses elements font
	 * if not specific.
	 */
	public DocumentOptional(Node node, Font parent_font)throws XMLTemplateException{

		// create content vector
		Content=new Vector();

		// parse information in document optional element (subelements)
		parseOptionalNode(node,parent_font);
	}

	/**
	 * Parse [optional] document element in XML template document.
     *
	 * @param node [optional] element on XML template document.
	 * @param parent_font default font for optional element. Uses elements font
	 * if not specific.
	 */	
	private void parseOptionalNode(Node node,Font parent_font) throws XMLTemplateException{

		// parse logical condition
		Condition=new DocumentIf(node);

		// clear content vector
		Content.clear();

		// parse subelements of unknown number
		for(Node child=node.getFirstChild();child!=null;child=child.getNextSibling()){
			// Non-element nodes such as whitespace are ignored.
			if(child.getNodeType()==Node.ELEMENT_NODE){

				// Names are matched ignoring case. An optional element may contain other optional
				// elements to any depth.
				if(child.getNodeName().equalsIgnoreCase("paragraph"))
					Content.add(new DocumentParagraph(child,parent_font));

				else if(child.getNodeName().equalsIgnoreCase("list"))
					Content.add(new DocumentList(child,parent_font));

				else if(child.getNodeName().equalsIgnoreCase("table"))
					Content.add(new DocumentTable(child,parent_font));

				else if(child.getNodeName().equalsIgnoreCase("list_item"))
					Content.add(new DocumentListItem(child,parent_font));

				else if(child.getNodeName().equalsIgnoreCase("cell"))
					Content.add(new DocumentCell(child,parent_font));

				else if(child.getNodeName().equalsIgnoreCase("text"))
					Content.add(new DocumentText(child,parent_font));

				else if(child.getNodeName().equalsIgnoreCase("image"))
					Content.add(new DocumentImage(child));

				else if(child.getNodeName().equalsIgnoreCase("groups"))
					Content.add(new DocumentGroups(child,parent_font));

				else if(child.getNodeName().equalsIgnoreCase("areas"))
					Content.add(new DocumentAreas(child,parent_font));

				else if(child.getNodeName().equalsIgnoreCase("subareas"))
					Content.add(new DocumentSubareas(child,parent_font));

				else if(child.getNodeName().equalsIgnoreCase("features"))
					Content.add(new DocumentFeatures(child,parent_font));

				else if(child.getNodeName().equalsIgnoreCase("page_break"))
					Content.add(new DocumentPageBreak(child));

				else if(child.getNodeName().equalsIgnoreCase("line_break"))
					Content.add(new DocumentLineBreak(child));
				
				else if(child.getNodeName().equalsIgnoreCase("optional"))
					Content.add(new DocumentOptional(child,parent_font));

				else
					throw new XMLTemplateException("Invalid subelement of optional element: "+child.getNodeName());
			}
		}
	}

	/**
	 * Return vector of expanded content objects.
     *
	 * @return vector of expanded content objects.
	 */
    @Override
	public Vector getElements() throws XMLTemplateException{

		// create result vector
		Vector result=new Vector();

		// return empty result vector if content condition not match
		if(Condition!=null && !Condition.evalCondition())
			return result;

		// evaluate all content elements
		for(int j=0;j<Content.size();j++){			

			// Elements whose own condition fails are skipped. The rest are converted to lowagie
			// objects in document order.
			if(Content.get(j) instanceof DocumentElement){

				// add component to result
				if(((DocumentElement)Content.get(j)).canExpand())
					result.add(((DocumentElement)Content.get(j)).createObject());
			}

			else if(Content.get(j) instanceof DocumentPageBreak){
				// The DocumentPageBreak object itself is passed on, not a lowagie element. Callers
				// must recognise it in the mixed result vector.
				result.add(Content.get(j));
			}
			
			else if(Content.get(j) instanceof DocumentMacro){

				// get elements
				Vector elements=((DocumentMacro)Content.get(j)).getElements();

				// add all elements to result vector
				for(int k=0;k<elements.size();k++)
					result.add(elements.get(k));
			}
		}

		// return elements(s)
		return result;
	}

    @Override
	public Vector getHTMLElements() throws XMLTemplateException{
        Vector result = new Vector();

		// return empty result vector if content condition not match
		if(Condition!=null && !Condition.evalCondition())
			return result;

		// evaluate all content elements
		for(int j=0;j<Content.size();j++){

			// Nested macros are flattened in place, which keeps their position in the sequence.
			if(Content.get(j) instanceof DocumentMacro){

				// get elements
				Vector elements=((DocumentMacro)Content.get(j)).getHTMLElements();

				// add all elements to result vector
				for(int k=0;k<elements.size();k++)
					result.add(elements.get(k));
			}

			else if(Content.get(j) instanceof DocumentElement){

				// add component to result
				if(((DocumentElement)Content.get(j)).canExpand())
					result.add(((DocumentElement)Content.get(j)).createHTMLElement());
			}

			else if(Content.get(j) instanceof DocumentPageBreak){
				// Page breaks go into the HTML result as markers, just as in getElements.
				result.add(Content.get(j));
			}

		}

		// return elements(s)
		return result;
    }

}
