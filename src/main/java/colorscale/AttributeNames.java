/*
 * Holds the XML attribute names that ColorScaleList both reads and writes for each color_scale
 * element and its control_point children, so loading and saving share one set of keys.
 */
package colorscale;

public class AttributeNames
{
	// Spolecne atributy
	public static final String NAME							= "name";
	public static final String TYPE							= "type";
	public static final String SYMETRICAL					= "symetrical";
	public static final String AUTOREVERSE					= "autoreverse";
	public static final String DISPLAY						= "display";
	
	public static final String VALUE						= "value";
	public static final String COLOR						= "color";
	public static final String LINE_COLOR					= "line_color";
	public static final String BOUNDARY_COLOR				= "boundary_color";	
}
