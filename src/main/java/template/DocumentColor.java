/*
 * Converts template color text to AWT colors, and AWT colors back to HTML hex notation. parseColor
 * accepts one of thirteen color names, matched case-insensitively, or three space-separated
 * integers. getHTMLColor turns a color into the #RRGGBB form used for HTML output.
 */
package template;

import java.awt.Color;

/**
 * This class provides helper methods for parsing and manipulating color values.
 */
public class DocumentColor {

    /**
     * Names are tried first, so "Red" yields Color.red. Any other value is split on single spaces
     * and must give exactly three integers, so "255 128 0" yields Color(255,128,0). Values such as
     * "255,128,0", or ones with a doubled space, give the wrong count and an XMLTemplateException.
     * A null value fails at the first comparison with NullPointerException.
     */
    public static Color parseColor(String value) throws XMLTemplateException {
        Color result;
        if (value.equalsIgnoreCase("black")) result = Color.black;
        else
            if (value.equalsIgnoreCase("blue")) result = Color.blue;
            else
                if (value.equalsIgnoreCase("cyan")) result = Color.cyan;
                else
                    if (value.equalsIgnoreCase("darkgray")) result = Color.darkGray;
                    else
                        if (value.equalsIgnoreCase("gray")) result = Color.gray;
                        else
                            if (value.equalsIgnoreCase("green")) result = Color.green;
                            else
                                if (value.equalsIgnoreCase("lightgray")) result = Color.lightGray;
                                else
                                    if (value.equalsIgnoreCase("magenta")) result = Color.magenta;
                                    else
                                        if (value.equalsIgnoreCase("orange")) result = Color.orange;
                                        else
                                            if (value.equalsIgnoreCase("pink")) result = Color.pink;
                                            else
                                                if (value.equalsIgnoreCase("red")) result = Color.red;
                                                else
                                                    if (value.equalsIgnoreCase("white")) result = Color.white;
                                                    else
                                                        if (value.equalsIgnoreCase("yellow")) result = Color.yellow;
                                                        else {
                                                            String [] rgb = value.split(" ");
                                                            try {
                                                                // Integers outside 0 to 255 reach the Color
                                                                // constructor, which throws IllegalArgumentException
                                                                // rather than XMLTemplateException.
                                                                if (rgb.length == 3)
                                                                    result = new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
                                                                else
                                                                    throw new XMLTemplateException("Invalid color specification: " + value);
                                                            } catch (NumberFormatException e) { 
                                                                throw new XMLTemplateException("Invalid color value: " + value);
                                                            }
                                                        }
        return result;
    }

    /**
     * Pads single-digit hex values to two digits so each channel takes exactly two characters: 10
     * gives "0A", 255 gives "FF".
     */
    private static String intToHex(int i) {
        String res = Integer.toHexString(i).toUpperCase();
        if (res.length() == 1) res = "0" + res;
        return res;
    }

    /**
     * Alpha is dropped; Color.orange, whose channels are 255, 200 and 0, becomes "#FFC800".
     */
    public static String getHTMLColor(Color color) {
        return "#" + intToHex(color.getRed()) + intToHex(color.getGreen()) + intToHex(color.getBlue());
    }
}
