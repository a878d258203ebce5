/*
 * Builds a line_break element with no attributes or content: PDF output is an empty Phrase and
 * HTML output is a BR tag.
 */
package template;

import com.lowagie.text.Element;
import com.lowagie.text.Phrase;

import org.apache.ecs.html.BR;
import org.w3c.dom.Node;

public class DocumentLineBreak extends DocumentElement {

    public DocumentLineBreak(Node node){
		// no need to parse, it's an empty element
	}

    @Override
	public Element createObject() throws XMLTemplateException{
		return new Phrase();
	}

    @Override
	public org.apache.ecs.Element createHTMLElement() throws XMLTemplateException{
        return new BR();
    }
}
