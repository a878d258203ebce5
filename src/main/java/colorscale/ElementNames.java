/*
 * Defines three string constants naming a root element, a color-scale element and a control-point
 * element, for use as shared element tags.
 */
package colorscale;

//---------------------------------------------------------------------------------------------------//

public class ElementNames
{
  public static final String ROOT = "caliper_color_scales";
                      
  public static final String COLOR_SCALE = "color_scale";
    
  public static final String CONTROL_POINT = "control_point";

}

//---------------------------------------------------------------------------------------------------//
