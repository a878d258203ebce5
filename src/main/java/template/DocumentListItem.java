package template;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.ListItem;

import org.apache.ecs.html.LI;
import org.w3c.dom.Node;

/**
 * Class DocumentListItem corresponds to a lowagie ListItem element.
 */
public class DocumentListItem extends DocumentParagraph{

    /**
     * Constructs a DocumentListItem.
     *
     * @param node list item on XML template document.
     * @param parent_font default font for list item. Uses elements font if not
     * specific.
     */
    public DocumentListItem(Node node, Font parent_font) throws XMLTemplateException{
		// DocumentParagraph parses the node and fills the inherited Leading, Align, indents and
		// Content fields.
		super(node,parent_font);
	}

	/**
	 * Return lowagie iText ListItem object.
     *
	 * @return lowagie iText ListItem object.
	 */
	public ListItem getListItem() throws XMLTemplateException{

		// create ListItem object
		ListItem result=new ListItem(Leading);

		// set list item alignment and indentations
		result.setAlignment(Align);
		result.setIndentationLeft(LeftIndent);
		result.setIndentationRight(RightIndent);

		// add content to ListItem elements
		for(int i=0;i<Content.size();i++){
			// Only text and image content reaches the PDF item, and other kinds are skipped.
			// Images are added at full size, and missing images are skipped.
			if(Content.get(i) instanceof DocumentText)
				result.add(((DocumentText)Content.get(i)).getTextChunk());
			if(Content.get(i) instanceof DocumentImage){
				Element e=((DocumentImage)Content.get(i)).getImage();
				if(e!=null)
					result.add(e);
			}
		}

		return result;
	}

    @Override
	public Element createObject() throws XMLTemplateException{
        return getListItem();
	}

    @Override
	public org.apache.ecs.Element createHTMLElement() throws XMLTemplateException {
        LI result = new LI();
        for (int i=0; i<Content.size(); i++) {
            // The HTML path renders every content element and does not check canExpand.
            result.addElement(((DocumentElement)Content.get(i)).createHTMLElement());
        }
        return result;
    }
}
