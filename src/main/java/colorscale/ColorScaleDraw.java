/*
 * Fills a rectangle with a scale's gradient by drawing one vertical line per pixel column, colored
 * by the scale at a value interpolated across the width.
 */
package colorscale;

import java.awt.Graphics;
import java.awt.Rectangle;

public class ColorScaleDraw 
{
	public static void drawColorScale(Graphics g, Rectangle extents, CommonColorScale scale, boolean reverse,
										boolean positiveOnly)
	{
		if (extents.getWidth() <= 0) return;
		
		double min = scale.getMinValue();
		double min2 = min;
		
		// With positiveOnly both branches below span 0..max: min2 becomes 0 for a non-negative
		// min, and a negative min takes the first branch.
		if (positiveOnly) min2 = Math.min(min,0);
		
		for (int x = 0; x < (int)extents.getWidth(); x++)
		{
			double t = x/extents.getWidth();
			
			if (reverse) t=1-t;
			
			if (positiveOnly && (min < 0))
			{
				t = t*scale.getMaxValue();
			}
			else
			{
				t = t*(scale.getMaxValue()-min2)+min2;	
			}
			g.setColor(scale.getColorForValue(t));
			g.drawLine(((int)extents.getX())+x,((int)extents.getY()),
						((int)extents.getX())+x,((int)(extents.getY()+extents.getHeight())));
		}		
	}
}
