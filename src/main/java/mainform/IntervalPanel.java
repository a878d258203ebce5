/*
 * Draws a horizontal axis from 0 to infinity with ticks for a lower and an upper bound, and
 * thickens either the span between them or the spans outside them. setupInterval stores the values
 * and repaints; paintComponent derives all positions from the current panel size.
 */
package mainform;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Panel which displays interval (0...inf;lower...upper) or part of it
 * (e.g. 0...lower;lower...upper;upper...inf;0...upper) in horizontal
 * position.
 *
 */

public class IntervalPanel extends JPanel {
    private static Logger logger = LogManager.getLogger(IntervalPanel.class);

    private double LowerLimit=0;
    private double UpperLimit=0;
    private boolean InsideInterval=true;

    public IntervalPanel() {
    }

    public void setupInterval(double low,double up,boolean inside)
    {
        LowerLimit=low;
        UpperLimit=up;
        InsideInterval=inside;
        this.repaint();
    }

    /**
     * Centres the text on x and drops it one font height, so it hangs below the given point
     * instead of using that point as its baseline.
     */
    private void drawJustifiedString(Graphics g,String s,int x,int y)
    {
        FontMetrics fm=g.getFontMetrics();
        y=y+fm.getHeight();
        x=x-(fm.stringWidth(s) / 2);
        g.drawString(s,x,y);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Axis geometry, e.g. a 200 by 90 panel gives left 10, right 190, the axis at y 30 and
        // ticks reaching 12 above and below it.
        int left=this.getWidth()/20;
        int right=this.getWidth()- left;
        int top=this.getHeight()/3;
        int tick_height=this.getHeight() /7;

        g.drawLine(left, top, right, top); //draw axis
        g.drawLine(left, top - tick_height, left, top + tick_height); //draw left end tick
        g.drawLine(right, top - tick_height, right, top + tick_height); //draw right end tick

        int low_pos;
        int up_pos;
        // A zero lower bound puts its tick on the left end and the upper tick midway, 10 and 100
        // in the example; otherwise the ticks sit at (left+right)/3 and twice that, 66 and 132.
        if(LowerLimit==0)
        {
            low_pos=left;
            up_pos=(left+right)/2;

        }
        else
        {
            low_pos=(left+right)/3;
            up_pos=2*((left+right)/3);
        }
        g.drawLine(low_pos, top - tick_height, low_pos, top + tick_height); //draw lower bound tick
        g.drawLine(up_pos, top - tick_height, up_pos, top + tick_height); //draw upper bound tick
        
        //draw highlighted part of the interval
        if(InsideInterval)
        {
            g.drawLine(low_pos, top - 2, up_pos, top - 2);
            g.drawLine(low_pos, top - 3, up_pos, top - 3);
        }
        else
        {
            // With a zero lower bound, only the span past the upper tick is thickened outside.
            if(LowerLimit>0)
            {
                g.drawLine(left, top - 2, low_pos, top - 2);
                g.drawLine(left, top - 3, low_pos, top - 3);
            }
            g.drawLine(up_pos, top - 2, right, top - 2);
            g.drawLine(up_pos, top - 3, right, top - 3);
        }

        //draw labels
        this.drawJustifiedString(g,"0",left,top + tick_height + 2); //draw '0'
        if(LowerLimit>0)
        {
            this.drawJustifiedString(g,Double.toString(LowerLimit),low_pos,top + tick_height + 2); //draw lower bound
        }
        this.drawJustifiedString(g,Double.toString(UpperLimit),up_pos,top + tick_height + 2); //draw upper bound
        this.drawJustifiedString(g,Character.toString('\u221e'),right,top + tick_height + 2); //draw infinity sign
    }
}//class
