/*
 * Derives iText fonts from template font attributes and renders fonts as HTML markup.
 * parseFontNode starts from a parent font and overrides name, size, style and color from the node.
 * It picks a standard family, or a CJK font for the family names "unknown" and "unicode".
 * createJapanIfNeeded swaps in the same CJK font when text has a character the current font lacks.
 * The two addHTMLFontAttributes overloads wrap an element or plain text in FONT and style tags.
 */
package template;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Color;
import java.io.IOException;

import org.apache.ecs.Element;
import org.apache.ecs.html.B;
import org.apache.ecs.html.I;
import org.apache.ecs.html.S;
import org.apache.ecs.html.U;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class creates Font object from node element.
 * Font can be specified using font name (eg. Times-Roman), font size, style, and color.
 */
public class DocumentFont {

    private static Logger logger = LogManager.getLogger(DocumentFont.class);

    /**
     * Each property is inherited from parent_font unless its attribute is present, so a child can
     * override only the size and keep the parent's style and color. The family name also starts as
     * the parent's, so a parent whose family name reads "unknown" or "unicode" leads to the CJK
     * branch even without a font_name attribute. A font_name outside the standard names throws
     * XMLTemplateException from getFamilyCode.
     */
    public static Font parseFontNode(Node node, Font parent_font) throws XMLTemplateException {
        float parent_size = parent_font.size();
        int parent_style = parent_font.style();
        Color parent_color = parent_font.color();
        String family_name = parent_font.getFamilyname();
        logger.debug("parent_font family name = " + family_name);
        NamedNodeMap map = node.getAttributes();
        if (map != null) {
            Node name = map.getNamedItem("font_name");
            Node size = map.getNamedItem("font_size");
            Node style = map.getNamedItem("font_style");
            Node color = map.getNamedItem("font_color");
            if (size != null) parent_size = parseFontSize(size);
            if (style != null) parent_style = parseFontStyle(style);
            if (color != null) parent_color = parseFontColor(color);
            if (name != null) family_name = parseFontName(name);
        }
        Font DocFont = null;
        if (family_name.equalsIgnoreCase("unknown") ||
            family_name.equalsIgnoreCase("unicode")) {
            logger.debug("  creating unicode font");
            try {
                // Uses a non-embedded CJK base font with a horizontal UCS-2 encoding; if it cannot
                // be created, Courier with the same size, style and color is used instead.
                BaseFont bfJapan=BaseFont.createFont("HeiseiKakuGo-W5","UniJIS-UCS2-H", false);
                DocFont = new Font(bfJapan, parent_size, parent_style, parent_color);
            }
            catch (DocumentException e) {
                logger.error(e);
                DocFont = new Font(Font.COURIER, parent_size, parent_style, parent_color);
            }
            catch (IOException e){
                logger.error(e);
                DocFont = new Font(Font.COURIER, parent_size, parent_style, parent_color);
            }
        }
        else {
            logger.debug("  creating standard font");
            DocFont = new Font(getFamilyCode(family_name), parent_size, parent_style, parent_color);
        }
        logger.debug("  result_font family name = " + DocFont.getFamilyname());
        return DocFont;
    }

    /**
     * Checks characters in order and stops at the first one the font's base font lacks, building a
     * base font from the standard family when none is attached. Only that first missing character
     * decides the swap, and the CJK font is returned only if it has that character. Otherwise, on
     * creation failure or for empty text, the original font is returned. For "A" followed by a
     * kanji in Helvetica, index 1 is the character tested against the CJK font.
     */
    public static Font createJapanIfNeeded(Font old_font, String text) {
        //check whether text contains characters missing from the current font
        boolean need_japan = false;
        BaseFont bf = null;
        if (old_font.getBaseFont() != null) {
            bf = old_font.getBaseFont();
        }
        else {
            bf = old_font.getCalculatedBaseFont(true);
        }
        int unknown_char = 0;
        for (int i = 0; i < text.length(); i++) {
            if (!bf.charExists(text.charAt(i))) {
                need_japan = true;
                unknown_char = i;
                break;
            }
        }
        if (need_japan) {
            //create new font and replace old font
            try {
                BaseFont bfJapan=BaseFont.createFont("HeiseiKakuGo-W5","UniJIS-UCS2-H", false);
                if (bfJapan.charExists(text.charAt(unknown_char))) {
                    return new Font(bfJapan, old_font.size(), old_font.style(), old_font.color());
                }
            }
            catch (DocumentException e) {
                logger.error(e);
                return old_font;
            }
            catch (IOException e) {
                logger.error(e);
                return old_font;
            }
        }
        return old_font;
    }

    private static String parseFontName(Node name) throws XMLTemplateException {
        return name.getNodeValue();
    }

    /**
     * Maps the five standard family names, case-insensitively, to iText family constants.
     */
    private static int getFamilyCode(String name) throws XMLTemplateException {
        if (name.equalsIgnoreCase("helvetica"))
            return Font.HELVETICA;
        if (name.equalsIgnoreCase("courier"))
            return Font.COURIER;
        if (name.equalsIgnoreCase("times-roman"))
            return Font.TIMES_ROMAN;
        if (name.equalsIgnoreCase("symbol"))
            return Font.SYMBOL;
        if (name.equalsIgnoreCase("zapfdingbats"))
            return Font.ZAPFDINGBATS;
        throw new XMLTemplateException("Invalid font name: " + name);
    }

    /**
     * Accepts any text Float.parseFloat reads, such as "12" or "10.5"; anything else becomes
     * XMLTemplateException.
     */
    private static float parseFontSize(Node size) throws XMLTemplateException {
        String value = size.getNodeValue();
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            throw new XMLTemplateException("Invalid font size format.");
        }
    }

    /**
     * The value is split on commas with no trimming, so "bold,italic" gives BOLD|ITALIC, which is
     * 3, while "bold, italic" fails on " italic". Flags are OR-ed, so repeats are harmless and
     * "normal" adds nothing to other styles.
     */
    private static int parseFontStyle(Node style) throws XMLTemplateException {
        String value = style.getNodeValue();
        String [] values = value.split(",");
        int result = Font.NORMAL;
        for (int i = 0; i < values.length; i++)
            if (values[i].equalsIgnoreCase("normal"))
                result |= Font.NORMAL;
            else
                if (values[i].equalsIgnoreCase("bold"))
                    result |= Font.BOLD;
                else
                    if (values[i].equalsIgnoreCase("italic"))
                        result |= Font.ITALIC;
                    else
                        if (values[i].equalsIgnoreCase("underline"))
                            result |= Font.UNDERLINE;
                        else
                            if (values[i].equalsIgnoreCase("strike"))
                                result |= Font.STRIKETHRU;
                            else throw new XMLTemplateException("Invalid font style: " + values[i]);
        return result;
    }

    private static Color parseFontColor(Node color) throws XMLTemplateException {
        String value = color.getNodeValue();
        return DocumentColor.parseColor(value);
    }

    //wraps element in HTML font and style tags matching the given font
    public static org.apache.ecs.Element addHTMLFontAttributes(org.apache.ecs.Element element, com.lowagie.text.Font font) {
        // HTML font size is the point size divided by 4 and truncated, so 12 points gives 3 and 10
        // points gives 2; the face is the iText family name.
        org.apache.ecs.html.Font html_font = new org.apache.ecs.html.Font((int)(font.size() / 4), font.getFamilyname());
        if (font.color() != null)
            html_font.setColor(DocumentColor.getHTMLColor(font.color()));
        html_font.addElement(element);
        org.apache.ecs.Element o = html_font;
        if ((font.style() & com.lowagie.text.Font.BOLD) != 0) o = new B(o);
        if ((font.style() & com.lowagie.text.Font.ITALIC) != 0) o = new I(o);
        if ((font.style() & com.lowagie.text.Font.UNDERLINE) != 0) o = new U(o);
        if ((font.style() & com.lowagie.text.Font.STRIKETHRU) != 0) o = new S(o);
        return o;
    }

    //wraps text in HTML font and style tags matching the given font
    public static org.apache.ecs.Element addHTMLFontAttributes(String text, com.lowagie.text.Font font) {
        // Same mapping as the element overload, applied to plain text.
        org.apache.ecs.html.Font html_font = new org.apache.ecs.html.Font((int)(font.size() / 4), font.getFamilyname());
        if (font.color() != null)
            html_font.setColor(DocumentColor.getHTMLColor(font.color()));
        html_font.addElement(text);
        org.apache.ecs.Element o = html_font;
        if ((font.style() & com.lowagie.text.Font.BOLD) != 0) o = new B(o);
        if ((font.style() & com.lowagie.text.Font.ITALIC) != 0) o = new I(o);
        if ((font.style() & com.lowagie.text.Font.UNDERLINE) != 0) o = new U(o);
        if ((font.style() & com.lowagie.text.Font.STRIKETHRU) != 0) o = new S(o);
        return o;
    }
}
