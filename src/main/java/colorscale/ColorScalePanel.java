/*
 * Draws a thin horizontal color bar with three value labels (first, middle, last) under it, either
 * as a Swing panel or through drawComponent onto any Graphics at a given rectangle. The bar comes
 * from ColorScaleDraw, optionally reversed and limited to 0..max unless DisplaySymetrical is set.
 * The labels use MinValue and MaxValue for type 0 scales and the scale's own range otherwise.
 */
package colorscale;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ColorScalePanel extends JPanel
{
	public static final int HJ_LEFT 					= 0;
	public static final int HJ_CENTER					= 1;
	public static final int HJ_RIGHT					= 2;
	public static final int VJ_TOP	 					= 0;
	public static final int VJ_CENTER					= 1;
	public static final int VJ_BOTTOM					= 2;
	
	private CommonColorScale ColorScale;
	/**
	 * Label range, read only when the scale's type is 0.
	 */
	private double MinValue			= 0.0;
	private double MaxValue			= 0.0;
	private boolean Reverse			= false;
	/**
	 * Turns off the 0..max limit in drawing and, for a scale that is not symmetrical, makes the
	 * first label the negative of the last.
	 */
	private boolean DisplaySymetrical	= false;

	private static Logger logger = LogManager.getLogger(ColorScalePanel.class);


	
	public CommonColorScale getColorScale()
	{
		return ColorScale;
	}
	public void setColorScale(CommonColorScale ColorScale)
	{
		this.ColorScale = ColorScale;
	}

	public double getMaxValue()
	{
		return MaxValue;
	}
	public void setMaxValue(double MaxValue)
	{
		this.MaxValue = MaxValue;
	}

	/**
	 * HJ_LEFT keeps x and VJ_BOTTOM keeps y as the baseline; VJ_TOP moves the baseline down one
	 * font height so the text hangs below y.
	 */
	private void drawJustifiedString(Graphics g, String s, int x, int y,
									int HorizontalJustify, int VerticalJustify)
	{
		FontMetrics fm = g.getFontMetrics();
		
		switch (HorizontalJustify)
		{
			case HJ_CENTER:
				x-=fm.stringWidth(s)/2;
				break;
			case HJ_RIGHT:
				x-=fm.stringWidth(s);
				break;
		}
		switch (VerticalJustify)
		{
			case VJ_TOP:
				y+=fm.getHeight();
				break;
			case VJ_CENTER:
				y+=fm.getHeight()/2;
				break;
		}
		g.drawString(s,x,y);
	}	
	
	private String formatDouble(double d)
	{
		// At most two decimals without trailing zeros: 3.14159 gives "3.14" and 2.0 gives "2".
		DecimalFormat df = new DecimalFormat("0.##");
		return df.format(d);
	}
	
	
	private void drawIntervals(Graphics g, int left, int top, int right, int bottom)
	{
		g.setColor(Color.BLACK);
		
		double first;
		double last;
		
		if (getColorScale().getType() == 0)
		{
			first = MinValue;
			last = MaxValue;
		}
		else
		{
			first = getColorScale().getMinValue();
			last = getColorScale().getMaxValue();
		}
		
		// With last 5 the labels become -5, 0 and 5.
		if (!getColorScale().isSymetrical() && DisplaySymetrical)
		{
			first = -last;
		}

		drawJustifiedString(g,formatDouble(first),left,bottom+2,HJ_LEFT,VJ_TOP);
		drawJustifiedString(g,formatDouble((first+last)/2),(left+right)/2,bottom+2,HJ_CENTER,VJ_TOP);
		drawJustifiedString(g,formatDouble(last),right,bottom+2,HJ_RIGHT,VJ_TOP);
	}
	
	public void drawComponent(Graphics g, int left, int top, int width, int height)
	{
		int scale_height = 10;
		
		// With left 0 and width 200 the bar spans 10..190; scale_right subtracts scale_left, which
		// already includes left, so it works out to width - width/20.
		int scale_left = left+width/20;
		int scale_right = left+width-scale_left;
		// The 10 px bar is centred vertically; height 100 puts its top at 45.
		int scale_top = top+height/2-scale_height/2;

		
		if (getColorScale() != null)
		{
			// The bar is limited to 0..max whenever DisplaySymetrical is off.
			ColorScaleDraw.drawColorScale(g,
					new Rectangle(scale_left,scale_top,scale_right-scale_left,scale_height),
					getColorScale(),
					isReverse(),
					!DisplaySymetrical);
			
			drawIntervals(g,scale_left,scale_top,scale_right,scale_top+scale_height);
			
		}
		else
		{
			// paintComponent returns early on a null scale, so only direct callers reach this
			// clearing branch.
			g.clearRect(scale_left,scale_top,scale_right-scale_left,scale_height);
		}
	}
	
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		if (ColorScale == null) return;
		
		drawComponent(g,0,0,getWidth(),getHeight());
	}
	public double getMinValue()
	{
		return MinValue;
	}
	public void setMinValue(double MinValue)
	{
		this.MinValue = MinValue;
	}
	public boolean isReverse()
	{
		return Reverse;
	}
	public void setReverse(boolean Reverse)
	{
		this.Reverse = Reverse;
	}

	public void setDisplaySymetrical(boolean Symetrical)
	{
		DisplaySymetrical = Symetrical;
	}

	public boolean isDisplaySymetrical()
	{
		return DisplaySymetrical;
	}

}
