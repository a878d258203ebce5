/*
 * Repeats a block of template content once for each group from ResultsWrapper and, optionally, one
 * more time with no group set, producing PDF objects or HTML elements. Children are parsed once
 * into Content. At output time each pass sets the context group in ResultsWrapper, then renders
 * every child against it, flattening nested macros and passing page breaks through unchanged. The
 * context group is cleared to null both after a full run and when rendering throws
 * XMLTemplateException, so later rendering does not see a leftover group.
 */
package template;

import com.lowagie.text.Font;

import java.util.Vector;

import mainform.CommonGroup;

import org.w3c.dom.Node;

/**
 * This class encapsulates iterator across groups.
 * Groups and conditional sub-elements are iterated.
 */
public class DocumentGroups extends DocumentMacro {

    /**
     * Set from the root attribute: "true" in any case keeps it true and any other value turns it
     * false; without the attribute it stays true.
     */
    private boolean Root = true; // if true, blocks of data not related to any group
                                 // will be iterated also
    private Vector Content = new Vector();

    public DocumentGroups(Node node, Font parent_font) throws XMLTemplateException {
        parseGroupsNode(node, parent_font);
    }

    /**
     * Runs groups.size() + 1 passes; the last pass uses a null context group when Root is true and
     * is skipped otherwise. With two groups and Root true, content is emitted for the first group,
     * the second group, then with no group. With no groups and Root false, the result is empty.
     * DocumentElement children are created only if their condition holds.
     */
    public Vector getElements() throws XMLTemplateException {
        Vector result = new Vector();
        Vector groups = ResultsWrapper.getGroups();
        try {
            for (int i = 0; i <= groups.size(); i++) {
                // The index one past the end marks the extra pass for data outside every group.
                if (i == groups.size()) {
                    if (Root) ResultsWrapper.setContextGroup(null);
                    else continue;
                }
                else ResultsWrapper.setContextGroup((CommonGroup)groups.get(i)); //set context to selected group
                for (int j = 0; j < Content.size(); j++)
                    if (Content.get(j) instanceof DocumentElement) {
                        if (((DocumentElement) Content.get(j)).canExpand())
                            result.add(((DocumentElement)Content.get(j)).createObject());
                    } else {
                        if (Content.get(j) instanceof DocumentPageBreak)
                            result.add(Content.get(j));
                        else
                            //assume that macro can return more than one element
                            if (Content.get(j) instanceof DocumentMacro) {
                                // A nested macro may return any number of elements, including
                                // none, and all are appended in its order.
                                Vector elements = ((DocumentMacro) Content.get(j)).getElements();//macros returns vector of elements
                                for (int k = 0; k < elements.size(); k++)
                                    result.add(elements.get(k));
                            }
                    }
            }
            // Needed when Root is false, since the context would otherwise remain on the last
            // group.
            ResultsWrapper.setContextGroup(null);
            return result;
        } catch (XMLTemplateException e) {
            ResultsWrapper.setContextGroup(null);
            throw e;
        }
    }

    /**
     * Same passes as getElements, but checks nested macros before DocumentElement, the reverse
     * order of getElements, and renders elements through createHTMLElement.
     */
    public Vector getHTMLElements() throws XMLTemplateException {
        Vector result = new Vector();
        Vector groups = ResultsWrapper.getGroups();
        try {
            for (int i = 0; i <= groups.size(); i++) {
                if (i == groups.size()) {
                    if (Root) ResultsWrapper.setContextGroup(null);
                    else continue;
                }
                else ResultsWrapper.setContextGroup((CommonGroup)groups.get(i));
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
            ResultsWrapper.setContextGroup(null);
            return result;
        } catch (XMLTemplateException e) {
            ResultsWrapper.setContextGroup(null);
            throw e;
        }
    }

    /**
     * Accepts paragraph, list, table, list_item, cell, text, image, areas, page_break, line_break
     * and optional children, matched case-insensitively. Any other element name throws
     * XMLTemplateException and stops the parse, while non-element nodes are ignored.
     */
    private void parseGroupsNode(Node node, Font parent_font) throws XMLTemplateException {
        //parse root attribute
        if (node.getAttributes() != null) {
            Node root = node.getAttributes().getNamedItem("root");
            if (root != null)
                Root = root.getNodeValue().equalsIgnoreCase("true");
        }
        Content.clear();
        //parse groups sub-elements and populate content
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
                                            if (cn.getNodeName().equalsIgnoreCase("areas"))
                                                Content.add(new DocumentAreas(cn, parent_font));
                                            else
                                                if (cn.getNodeName().equalsIgnoreCase("page_break"))
                                                    Content.add(new DocumentPageBreak(cn));
                                                else
                                                    if (cn.getNodeName().equalsIgnoreCase("line_break"))
                                                        Content.add(new DocumentLineBreak(cn));
                                                    else
                                                        if (cn.getNodeName().equalsIgnoreCase("optional"))
                                                            Content.add(new DocumentOptional(cn, parent_font));
                                                        else throw new XMLTemplateException("Invalid subelement of groups element: " + cn.getNodeName());
            }
        }
    }
}
