/*
 * Builds a table cell from a cell element of an XML template and renders it as an iText Cell for
 * PDF or as an HTML TD. Parsing happens once, in the constructor. Attributes come first, so the
 * cell font exists before text children are built, then the condition, then the child elements in
 * document order. Each render call rechecks every child's condition, so one parsed cell can give
 * different content per call. Alignment, background and spans are applied after the content.
 */
package template;

import com.lowagie.text.Cell;
import com.lowagie.text.Element;
import com.lowagie.text.Font;

import java.awt.Color;
import java.util.Vector;

import org.apache.ecs.html.TD;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class creates Cell object from cell DOM element.
 * Text, image, line break and paragraph DOM sub-elements of cell are parsed.
 */
public class DocumentCell extends DocumentElement {

    /**
     * Font from the cell's font attributes layered over the parent font; only direct text children
     * use it, while paragraph children are built from the parent font.
     */
    private Font CellFont;
    private int Align = Element.ALIGN_CENTER;
    private int ColSpan = 1;
    private int RowSpan = 1;
    private Color Background = null;

    private Vector Content = new Vector();

    public DocumentCell(Node node, Font parent_font) throws XMLTemplateException {
        parseCellNode(node, parent_font);
    }

    /**
     * Starts from an empty-text Cell centered vertically and appends, in order, each child whose
     * condition holds: a text child's chunk, an image child's image unless it is null, or the
     * object created by a line break or paragraph child. Spans stay 1 unless attributes set them.
     */
    public Cell getCell() throws XMLTemplateException {
        Cell result = new Cell("");
        result.setVerticalAlignment(Element.ALIGN_MIDDLE);
        for (int i = 0; i < Content.size(); i++) {
            if ((!(Content.get(i) instanceof DocumentElement)) ||
                (((DocumentElement) Content.get(i)).canExpand())) {
                if (Content.get(i) instanceof DocumentText) {
                    result.add(((DocumentText) Content.get(i)).getTextChunk());
                }
                if (Content.get(i) instanceof DocumentImage) {
                    Element e = ((DocumentImage) Content.get(i)).getImage();
                    if (e != null) result.add(e);
                }
                if ((Content.get(i) instanceof DocumentLineBreak) ||
                    (Content.get(i) instanceof DocumentParagraph)) {
                    result.add(((DocumentElement) Content.get(i)).createObject());
                }
            }
        }
        if (Background != null) result.setBackgroundColor(Background);
        result.setHorizontalAlignment(Align);
        result.setColspan(ColSpan);
        result.setRowspan(RowSpan);
        return result;
    }

    /**
     * Any child element other than text, image, line_break or paragraph, matched
     * case-insensitively, aborts with XMLTemplateException; whitespace, comments and other
     * non-element nodes are skipped.
     */
    private void parseCellNode(Node node, Font parent_font) throws XMLTemplateException {
        //parse cell attributes
        parseCellAttributes(node, parent_font);
        //parse condition associated with cell
        Condition = new DocumentIf(node);
        //parse cell content
        Content.clear();
        for (Node cn = node.getFirstChild(); cn != null; cn = cn.getNextSibling()) {
            if (cn.getNodeType() == Node.ELEMENT_NODE) {
                if (cn.getNodeName().equalsIgnoreCase("text")) //process text elements
                    Content.add(new DocumentText(cn, CellFont));
                else
                    if (cn.getNodeName().equalsIgnoreCase("image")) //process image elements
                        Content.add(new DocumentImage(cn));
                    else
                        if (cn.getNodeName().equalsIgnoreCase("line_break")) //process line break elements
                            Content.add(new DocumentLineBreak(cn));
                        else
                            if (cn.getNodeName().equalsIgnoreCase("paragraph")) //process paragraph elements
                                Content.add(new DocumentParagraph(cn, parent_font));
                            else
                                throw new XMLTemplateException("Invalid subelement of cell element: " + cn.getNodeName());
            }
        }
    }

    /**
     * Alignment resets to center, and any throwable from the align check or parse is swallowed,
     * leaving center. A bad background color raises XMLTemplateException from DocumentColor. Span
     * text such as "two" also becomes XMLTemplateException, while a col_span of "2" spans two
     * columns.
     */
    private void parseCellAttributes(Node node, Font parent_font) throws XMLTemplateException {
        CellFont = DocumentFont.parseFontNode(node, parent_font);
        Align = Element.ALIGN_CENTER;
        try {
            if (DocumentAlign.hasAlignAttribute(node))
                Align = DocumentAlign.parseAlignNode(node);
        } catch (Throwable e) { }
        NamedNodeMap map = node.getAttributes();
        if (map != null) {
            Node col_span = map.getNamedItem("col_span");
            Node row_span = map.getNamedItem("row_span");
            Node background = map.getNamedItem("background");
            if (background != null) Background = DocumentColor.parseColor(background.getNodeValue());
            try {
                if (col_span != null) ColSpan = Integer.parseInt(col_span.getNodeValue());
                if (row_span != null) RowSpan = Integer.parseInt(row_span.getNodeValue());
            } catch (NumberFormatException e) {
                throw new XMLTemplateException("Invalid cell attributes.");
            }
        }
    }

    public com.lowagie.text.Element createObject() throws XMLTemplateException {
        return getCell();
    }

    /**
     * Renders only children whose conditions hold, each through its own createHTMLElement, then
     * sets the hex background, the HTML alignment mapped from Align, and the spans.
     */
    public org.apache.ecs.Element createHTMLElement() throws XMLTemplateException {
        TD result = new TD(true);
        for (int i = 0; i < Content.size(); i++)
            if (((DocumentElement) Content.get(i)).canExpand())
                        result.addElement(((DocumentElement)Content.get(i)).createHTMLElement());
        if (Background != null) result.setBgColor(DocumentColor.getHTMLColor(Background));
        result.setAlign(DocumentAlign.getHTMLAlign(Align));
        result.setColSpan(ColSpan);
        result.setRowSpan(RowSpan);
        return result;
    }

    public int getColSpan() {
        return ColSpan;
    }

    public int getRowSpan() {
        return RowSpan;
    }
}
