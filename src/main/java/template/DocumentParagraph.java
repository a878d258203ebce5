package template;

import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;

import java.util.Vector;

import org.apache.ecs.html.Div;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class DocumentParagraph corresponds to a lowagie Paragraph element. Its
 * content are text, image and line_break elements.
 */
public class DocumentParagraph extends DocumentElement{

	// paragraph default font
	private Font ParagraphFont;

	// distance between lines
	protected float Leading;

	// alignment of paragraph
	protected int Align;

	// indentation of paragraph left side
	protected float LeftIndent=0;

	// indentation of paragraph right side
	protected float RightIndent=0;

	// space before and after paragraph
	private float SpacingBefore=0;
	private float SpacingAfter=0;

	// paragraph content: DocumentText, DocumentImage and DocumentLineBreak objects
	protected Vector Content=new Vector();

    /**
     * Constructs a DocumentParagraph.
     *
     * @param node paragraph on XML template document.
     * @param parent_font default font for paragraph. Uses elements font if not specific.
     */
	public DocumentParagraph(Node node, Font parent_font) throws XMLTemplateException{
		parseParagraphNode(node,parent_font);
	}

	/**
	 * Return lowagie iText Paragraph object.
     *
	 * @return lowagie iText Paragraph object.
	 */
	public Paragraph getParagraph() throws XMLTemplateException{

		// create Paragraph object
		Paragraph result=new Paragraph(Leading);
		result.setAlignment(Align);
		result.setIndentationLeft(LeftIndent);
		result.setIndentationRight(RightIndent);
		result.setSpacingBefore(SpacingBefore);
		result.setSpacingAfter(SpacingAfter);

		// add content
		for(int i=0;i<Content.size();i++){
			DocumentElement de=(DocumentElement)Content.get(i);
			if(!de.canExpand())
				continue;
			if(de instanceof DocumentText)
				result.add(((DocumentText)de).getTextChunk());
			if(de instanceof DocumentImage){
				Element e=((DocumentImage)de).getImage();
				if(e!=null)
					result.add(e);
			}
			if(de instanceof DocumentLineBreak)
				result.add(Chunk.NEWLINE);
		}

		return result;
	}

	/**
	 * Parse paragraph element on XML template document.
     *
	 * @param node paragraph on XML template document.
	 * @param parent_font default font for paragraph. Uses elements font if not specific.
	 */
	private void parseParagraphNode(Node node,Font parent_font) throws XMLTemplateException{

		// parse paragraph attributes
		parseParagraphAttributes(node,parent_font);

		// parse logical condition
		Condition=new DocumentIf(node);

		// parse paragraph subelements
		Content.clear();
		for(Node child=node.getFirstChild();child!=null;child=child.getNextSibling()){
			if(child.getNodeType()==Node.ELEMENT_NODE){

				if(child.getNodeName().equalsIgnoreCase("text"))
					Content.add(new DocumentText(child,ParagraphFont));

				else if(child.getNodeName().equalsIgnoreCase("image"))
					Content.add(new DocumentImage(child));

				else if(child.getNodeName().equalsIgnoreCase("line_break"))
					Content.add(new DocumentLineBreak(child));

				else
					throw new XMLTemplateException("Invalid subelement of paragraph element: "+child.getNodeName());
			}
		}
	}

	/**
	 * Parse paragraph attributes.
     *
	 * @param node paragraph on XML template document.
	 * @param parent_font default font for paragraph. Uses elements font if not specific.
	 */
	private void parseParagraphAttributes(Node node,Font parent_font) throws XMLTemplateException{

		// paragraph font and alignment
		ParagraphFont=DocumentFont.parseFontNode(node,parent_font);
		Align=DocumentAlign.parseAlignNode(node);
		Leading=ParagraphFont.getSize()*1.5f;

		NamedNodeMap map=node.getAttributes();
		Node leading=map.getNamedItem(AttributeNames.LEADING);
		Node left_indent=map.getNamedItem(AttributeNames.LEFT_INDENT);
		Node right_indent=map.getNamedItem(AttributeNames.RIGHT_INDENT);
		Node spacing_before=map.getNamedItem(AttributeNames.SPACING_BEFORE);
		Node spacing_after=map.getNamedItem(AttributeNames.SPACING_AFTER);

		try{
			if(leading!=null) Leading=Float.parseFloat(leading.getNodeValue());
			if(left_indent!=null) LeftIndent=Float.parseFloat(left_indent.getNodeValue());
			if(right_indent!=null) RightIndent=Float.parseFloat(right_indent.getNodeValue());
			if(spacing_before!=null) SpacingBefore=Float.parseFloat(spacing_before.getNodeValue());
			if(spacing_after!=null) SpacingAfter=Float.parseFloat(spacing_after.getNodeValue());
		}
		catch(NumberFormatException e){
			throw new XMLTemplateException("Invalid paragraph attribute value.");
		}
	}

    @Override
	public Element createObject() throws XMLTemplateException{
		return getParagraph();
	}

    @Override
	public org.apache.ecs.Element createHTMLElement() throws XMLTemplateException{
		Div result=new Div();
		result.addAttribute("align",DocumentAlign.getHTMLAlign(Align));
		for(int i=0;i<Content.size();i++){
			if(((DocumentElement)Content.get(i)).canExpand())
				result.addElement(((DocumentElement)Content.get(i)).createHTMLElement());
		}
		return result;
	}
}
