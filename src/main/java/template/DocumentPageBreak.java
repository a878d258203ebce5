/*
 * Marks a page_break element; it holds no data and parsing reads nothing.
 */
package template;

import org.w3c.dom.Node;

public class DocumentPageBreak {

    public DocumentPageBreak(Node node) {
        parsePageBreakNode(node);
    }

    private void parsePageBreakNode(Node node) {
    }
}
