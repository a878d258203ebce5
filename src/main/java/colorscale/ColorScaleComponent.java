/*
 * Draws an editable preview of a CommonColorScale: a black-framed gradient strip near the top of
 * the panel, a triangle marker above each control point, a second marker below the selected one,
 * and each point's value printed under the strip. A left click selects the control point nearest
 * in x, if it lies within 8 pixels, and then notifies every registered ActionListener. The scale
 * and the selected index are set from outside, and neither setter repaints. An index outside
 * 0..count-1 simply highlights no marker.
 */
package colorscale;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;

public class ColorScaleComponent extends JPanel
{
	/**
	 * Scale shown and picked from; while null, painting draws only the background and clicks are
	 * ignored.
	 */
	private CommonColorScale ColorScale;
	/**
	 * Index of the selected control point, drawn cyan and given the extra marker below the strip.
	 */
	private int ActualControlPoint;
	/**
	 * Listeners are called in the order they were added, once per accepted press.
	 */
	private Vector ActionListeners;
	
	public ColorScaleComponent()
	{
		super();
		
		setColorScale(null);
		ActualControlPoint = 0;
		
		addMouseListener(new MouseAdapter()
						{
							public void mousePressed(MouseEvent e)
							{
								handleMousePress(e);
							}
						});
		ActionListeners = new Vector();
	}

	public void addActionListener(ActionListener listener)
	{
		ActionListeners.add(listener);
	}	
	
	public void removeActionListener(ActionListener listener)
	{
		ActionListeners.remove(listener);
	}
	
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		if (ColorScale == null) return;
		
		Rectangle extents = getColorScaleExtents();
		// A panel 20 pixels wide or less, or too short, gives a zero-sized strip, so nothing is
		// drawn.
		if ((extents.getWidth() == 0) || (extents.getHeight() == 0)) return;
		
		paintColorScale(g,extents);
		paintControlPoints(g,extents);
	}
	
	/**
	 * The strip starts at (10,20), ends 10 px from the right edge and is at most 20 px tall,
	 * shrinking to keep a 10 px bottom margin; a 300x100 panel gives Rectangle(10,20,280,20), and
	 * negative sizes clamp to 0.
	 */
	private Rectangle getColorScaleExtents()
	{
		int x0 = 10;
		int y0 = 20;
		int x1 = ((int)getSize().getWidth())-10;
		int y1 = Math.min(((int)getSize().getHeight())-10,y0+20);
		return new Rectangle(x0,y0,Math.max(x1-x0,0),Math.max(y1-y0,0));
	}
	
	private int getXForValue(double value, Rectangle extents)
	{
		// Maps the value to 0..1 over the scale's range; with min 0, max 1, value 0.25 and width
		// 280, x = (int)(0.25*280.5)+10 = 80.
		value = (value-ColorScale.getMinValue())/(ColorScale.getMaxValue()-ColorScale.getMinValue());
		// Zarovnani
		int x = ((int)(value*(extents.getWidth()+0.5)))+((int)extents.getX());
		return x;
	}	
	
	private void paintColorScale(Graphics g, Rectangle extents)
	{
		g.setColor(Color.BLACK);
		g.drawRect((int)extents.getX(),(int)extents.getY(),
					(int)extents.getWidth(),(int)extents.getHeight());
		// The gradient sits one pixel inside the frame so the black outline stays visible.
		Rectangle scale_extents = new Rectangle(((int)extents.getX())+1,((int)extents.getY())+1,
												((int)extents.getWidth())-1,((int)extents.getHeight())-2);
		
		// Drawn unreversed over the scale's full min..max range.
		ColorScaleDraw.drawColorScale(g,scale_extents,ColorScale,false,false);
	}
	
	private void paintControlPoints(Graphics g, Rectangle extents)
	{
		for (int i = 0; i < ColorScale.getControlPointCount(); i++)
		{
			int x = getXForValue(ColorScale.getPointValue(i),extents);
			int y0 = (int)extents.getY();
			int y1 = y0+(int)extents.getHeight();
			
			if (i == ActualControlPoint)
			{
				g.setColor(Color.CYAN);
			}
			else
			{
				g.setColor(Color.BLACK);
			}
			// Triangle above the strip with its tip one pixel above the frame; filled, then
			// outlined in black.
			g.fillPolygon(new int[]{x,x+4,x-4},new int[]{y0-1,y0-8,y0-8},3);
			g.setColor(Color.BLACK);
			g.drawPolygon(new int[]{x,x+4,x-4},new int[]{y0-1,y0-8,y0-8},3);
			
			// Only the selected point gets the matching triangle below the strip.
			if (i == ActualControlPoint)
			{
				if (i == ActualControlPoint)
				{
					g.setColor(Color.CYAN);
				}
				else
				{
					g.setColor(Color.BLACK);
				}
				g.fillPolygon(new int[]{x,x+4,x-4},new int[]{y1+1,y1+8,y1+8},3);
				g.setColor(Color.BLACK);
				g.drawPolygon(new int[]{x,x+4,x-4},new int[]{y1+1,y1+8,y1+8},3);
			}
			
			String value_str = formatValue(ColorScale.getPointValue(i));
			int sw = g.getFontMetrics().stringWidth(value_str);
			int sh = g.getFontMetrics().getHeight();
			// The label is centred on the marker's x and placed a line below the lower marker
			// area.
			g.drawString(value_str,x-sw/2,y1+12+sh);
		}	
	}

	/**
	 * US locale keeps a dot as the decimal separator; up to three fraction digits, so 0.12345
	 * becomes "0.123" and 2.0 becomes "2".
	 */
	private String formatValue(double value)
	{
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(0);
		return nf.format(value);
	}
	
	private void handleMousePress(MouseEvent e)
	{
		if (e.getButton() != MouseEvent.BUTTON1) return;
		if (ColorScale == null) return;
		if (!isEnabled()) return;
		
		Rectangle extents = getColorScaleExtents();
		
		// Presses more than 50 px below the strip bottom are ignored (bottom 40 means y > 90),
		// while presses above the strip still count.
		if (e.getY() > (int)(extents.getY()+extents.getHeight()+50)) return;
		
		// Only horizontal distance is compared; the 5000 start caps the search, and strict < keeps
		// the lower index on ties.
		int closest_point = -1;
		int distance = 5000;
		for (int i = 0; i < ColorScale.getControlPointCount(); i++)
		{
			int x = getXForValue(ColorScale.getPointValue(i),extents);
			int d = Math.abs(x-e.getX());
			if (d < distance)
			{
				closest_point = i;
				distance = d;
			}
		}
		// A press farther than 7 px from every marker leaves the selection unchanged.
		if ((closest_point != -1) && (distance < 8))
		{
			ActualControlPoint = closest_point;
			repaint();
		}
		// Listeners fire after every accepted press, even one that selected nothing, with a null
		// action command.
		for (int i = 0; i < ActionListeners.size(); i++)
		{
			ActionListener listener = (ActionListener)ActionListeners.get(i);
			listener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
		}
	}
	public CommonColorScale getColorScale()
	{
		return ColorScale;
	}
	public void setColorScale(CommonColorScale ColorScale)
	{
		this.ColorScale = ColorScale;
	}
	public int getActualControlPoint()
	{
		return ActualControlPoint;
	}
	public void setActualControlPoint(int ActualControlPoint)
	{
		this.ActualControlPoint = ActualControlPoint;
	}
	

}
