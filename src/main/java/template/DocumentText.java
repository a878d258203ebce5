package template;

import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Font;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Class DocumentText corresponds to a lowagie Chunk element. Its content is
 * literal text mixed with var and user_var elements.
 */
public class DocumentText extends DocumentElement{

	// text font
	private Font TextFont;

	// alignment of text (used in header/footer)
	private int Align;

	// content: literal Strings and VarReference objects
	private Vector Content=new Vector();

    /**
     * Constructs a DocumentText.
     *
     * @param node text on XML template document.
     * @param parent_font default font for text. Uses elements font if not specific.
     */
	public DocumentText(Node node, Font parent_font) throws XMLTemplateException{
		parseTextNode(node,parent_font);
	}

	/**
	 * Return text with values of variables.
	 *
	 * @return text.
	 */
	private String getText() throws XMLTemplateException{
		StringBuffer result=new StringBuffer();
		for(int i=0;i<Content.size();i++){
			if(Content.get(i) instanceof VarReference)
				result.append(((VarReference)Content.get(i)).getTextValue());
			else
				result.append((String)Content.get(i));
		}
		return result.toString();
	}

	/**
	 * Return lowagie iText Chunk object.
     *
	 * @return lowagie iText Chunk object.
	 */
	public Chunk getTextChunk() throws XMLTemplateException{
		String text=getText();
		return new Chunk(text,DocumentFont.createJapanIfNeeded(TextFont,text));
	}

	/**
	 * Return alignment of text.
     *
	 * @return alignment of text.
	 */
	public int getAlign(){
		return Align;
	}

	/**
	 * Parse text element on XML template document.
     *
	 * @param node text on XML template document.
	 * @param parent_font default font for text. Uses elements font if not specific.
	 */
	private void parseTextNode(Node node,Font parent_font) throws XMLTemplateException{

		// parse font, alignment and logical condition
		TextFont=DocumentFont.parseFontNode(node,parent_font);
		Align=DocumentAlign.parseAlignNode(node);
		Condition=new DocumentIf(node);

		// parse literal text and variables
		Content.clear();
		for(Node child=node.getFirstChild();child!=null;child=child.getNextSibling()){
			if(child.getNodeType()==Node.TEXT_NODE || child.getNodeType()==Node.CDATA_SECTION_NODE){
				// line breaks at start and end of element are template layout,
				// other whitespace becomes one space
				String text=child.getNodeValue();
				if(child==node.getFirstChild())
					text=text.replaceAll("^\\s*\n\\s*","");
				if(child==node.getLastChild())
					text=text.replaceAll("\\s*\n\\s*$","");
				Content.add(text.replaceAll("\\s+"," "));
			}
			else if(child.getNodeType()==Node.ELEMENT_NODE){
				if(child.getNodeName().equalsIgnoreCase("var") || child.getNodeName().equalsIgnoreCase("user_var"))
					Content.add(new VarReference(child));
				else
					throw new XMLTemplateException("Invalid subelement of text element: "+child.getNodeName());
			}
		}
	}

    @Override
	public Element createObject() throws XMLTemplateException{
		return getTextChunk();
	}

    @Override
	public org.apache.ecs.Element createHTMLElement() throws XMLTemplateException{
		String text=getText().replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\n","<br>");
		return DocumentFont.addHTMLFontAttributes(text,TextFont);
	}
}
