/*
 * Repeats a block of template content once for each feature related to the current context key,
 * producing PDF objects or HTML elements. Children are parsed once into Content. At output time
 * each feature in turn is set as the context feature in ResultsWrapper, and every child is then
 * rendered, so conditions and data read while rendering see that feature. Results are flattened
 * into one list in feature-major order. Nested macros are spliced in element by element, and page
 * breaks are passed through as the same parsed object.
 */
package template;

import com.lowagie.text.Font;

import java.util.Vector;

import mainform.RelatedFeature;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;

/**
 * This class encapsulates iterator across features.
 * Features and all its sub-elements are iterated.
 */
public class DocumentFeatures extends DocumentMacro {

    private static Logger logger = LogManager.getLogger(DocumentFeatures.class);

    /**
     * Parsed children in template order; may hold elements, page breaks and nested macros, each
     * handled differently at output time.
     */
    private Vector Content = new Vector();

    public DocumentFeatures(Node node, Font parent_font) throws XMLTemplateException {
        parseFeaturesNode(node, parent_font);
    }

    /**
     * For two features and children [paragraph, page_break], the result is the paragraph for the
     * first feature, the page break, the paragraph for the second feature, then the same page
     * break object again. A DocumentElement child is created only when its condition holds. Page
     * breaks are added unconverted, and a nested macro contributes every element it returns.
     */
    public Vector getElements() throws XMLTemplateException {
        Vector result = new Vector();
        Vector features = ResultsWrapper.getRelatedFeatures(ResultsWrapper.getContextKey());
        try {
            for (int i = 0; i < features.size(); i++) {
                // Must precede rendering the children, since they are rendered against whichever
                // feature is set here.
                ResultsWrapper.setContextFeature((RelatedFeature)features.get(i)); //set context to selected feature
                for (int j = 0; j < Content.size(); j++)
                    if (Content.get(j) instanceof DocumentElement) {
                        if ((((DocumentElement) Content.get(j)).canExpand()))
                            result.add(((DocumentElement)Content.get(j)).createObject());
                    } else {
                        if (Content.get(j) instanceof DocumentPageBreak)
                            result.add(Content.get(j));
                        else
                            if (Content.get(j) instanceof DocumentMacro) {
                                Vector elements = ((DocumentMacro) Content.get(j)).getElements(); //macros returns vector of elements
                                for (int k = 0; k < elements.size(); k++)
                                    result.add(elements.get(k));
                            }
                    }
            }
            return result;
        } catch (XMLTemplateException e) {
            // On failure the context feature is cleared before the exception propagates, so no
            // feature stays set from a partial run.
            ResultsWrapper.setContextFeature(null);
            throw e;
        }
    }

    /**
     * Accepts paragraph, list, table, list_item, cell, text, image, page_break, line_break and
     * optional children, matched case-insensitively, each built with the parent font where its
     * constructor takes one. Any other element name throws XMLTemplateException, and non-element
     * nodes are ignored.
     */
    private void parseFeaturesNode(Node node, Font parent_font) throws XMLTemplateException {
        //parse features sub-elements and populate related content
        Content.clear();
        for (Node cn = node.getFirstChild(); cn != null; cn = cn.getNextSibling()) {
            if (cn.getNodeType() == Node.ELEMENT_NODE) {
                if (cn.getNodeName().equalsIgnoreCase("paragraph"))
                    Content.add(new DocumentParagraph(cn, parent_font));
                else
                    if (cn.getNodeName().equalsIgnoreCase("list"))
                        Content.add(new DocumentList(cn, parent_font));
                    else
                        if (cn.getNodeName().equalsIgnoreCase("table"))
                            Content.add(new DocumentTable(cn, parent_font));
                        else
                            if (cn.getNodeName().equalsIgnoreCase("list_item"))
                                Content.add(new DocumentListItem(cn, parent_font));
                            else
                                if (cn.getNodeName().equalsIgnoreCase("cell"))
                                    Content.add(new DocumentCell(cn, parent_font));
                                else
                                    if (cn.getNodeName().equalsIgnoreCase("text"))
                                        Content.add(new DocumentText(cn, parent_font));
                                    else
                                        if (cn.getNodeName().equalsIgnoreCase("image"))
                                            Content.add(new DocumentImage(cn));
                                        else
                                            if (cn.getNodeName().equalsIgnoreCase("page_break"))
                                                Content.add(new DocumentPageBreak(cn));
                                            else
                                                if (cn.getNodeName().equalsIgnoreCase("line_break"))
                                                    Content.add(new DocumentLineBreak(cn));
                                                else
                                                    if (cn.getNodeName().equalsIgnoreCase("optional"))
                                                        Content.add(new DocumentOptional(cn, parent_font));
                                                    else throw new XMLTemplateException("Invalid subelement of features element: " + cn.getNodeName());
            }
        }
    }

    /**
     * Mirrors getElements for HTML output, but tests for a nested macro before testing for
     * DocumentElement, the reverse of the order used in getElements, and renders elements through
     * createHTMLElement.
     */
    public Vector getHTMLElements() throws XMLTemplateException {
        Vector result = new Vector();
        Vector features = ResultsWrapper.getRelatedFeatures(ResultsWrapper.getContextKey());
        for (int i = 0; i < features.size(); i++) {
            ResultsWrapper.setContextFeature((RelatedFeature)features.get(i));
            for (int j = 0; j < Content.size(); j++)
                if (Content.get(j) instanceof DocumentMacro) {
                    Vector elements = ((DocumentMacro) Content.get(j)).getHTMLElements();
                    for (int k = 0; k < elements.size(); k++)
                        result.add(elements.get(k));
                }
                else
                    if (Content.get(j) instanceof DocumentElement) {
                        if (((DocumentElement) Content.get(j)).canExpand())
                            result.add(((DocumentElement)Content.get(j)).createHTMLElement());
                    }
                    else
                        if (Content.get(j) instanceof DocumentPageBreak)
                            result.add(Content.get(j));
        }
        return result;
    }
}
