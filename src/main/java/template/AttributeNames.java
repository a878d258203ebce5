/*
 * Attribute names recognised on template XML elements. Each value is the literal attribute name
 * looked up in a node's attributes, as DocumentAlign does with ALIGN.
 */
package template;

public class AttributeNames
{
  public static final String NAME              = "name";
  public static final String LEFT              = "left";
  public static final String TOP               = "top";
  public static final String RIGHT             = "right";
  public static final String BOTTOM            = "bottom";
  public static final String ORIENTATION       = "orientation";
  public static final String FONT_NAME         = "font_name";
  public static final String FONT_SIZE         = "font_size";
  public static final String FONT_STYLE        = "font_style";
  public static final String FONT_COLOR        = "font_color";
  /**
   * DocumentAlign matches this attribute's values left, right, center and justified ignoring case;
   * when the attribute is absent, the alignment is left.
   */
  public static final String ALIGN             = "align";
  public static final String WIDTH             = "width";
  public static final String HEIGHT            = "height";
  public static final String LEFT_INDENT       = "left_indent";
  public static final String RIGHT_INDENT      = "right_indent";
  public static final String LEADING           = "leading";
  public static final String COL_SPAN          = "col_span";
  public static final String ROW_SPAN          = "row_span";
  public static final String BACKGROUND        = "background";
  public static final String NUMBERED          = "numbered";
  public static final String SYMBOL_INDENT     = "symbol_indent";
  public static final String COLUMNS           = "columns";
  public static final String CELL_PADDING      = "cell_padding";
  public static final String REPORTED_AREAS    = "reported_areas";
  public static final String IF                = "if";
  public static final String ROOT              = "root";
  public static final String COLUMN_WIDTHS     = "column_widths";
  public static final String SCALE             = "scale";
  public static final String SPACING_BEFORE    = "spacing_before";
  public static final String SPACING_AFTER     = "spacing_after";
  public static final String DECIMAL_PLACES    = "decimal_places";
}
