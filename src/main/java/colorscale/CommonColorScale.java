/*
 * Maps numeric values to colors through an ordered list of control points, each a value paired
 * with a color, held in two parallel vectors. The constructor makes an empty scale, which
 * initDefaultColorScale, addControlPoint or read then fill. getColorForValue clamps a value into
 * the range from the first point to the last, then either blends the two colors around it or
 * returns the lower one. The lookup, relativize and the min and max accessors treat the first and
 * last points as the ends of the range, so they rely on ascending values; resortScale restores
 * that order after direct edits through setPointValue. write and read handle the same fields in
 * the same fixed order.
 */
package colorscale;

import CalsaTro.SerializableInputStream;
import CalsaTro.SerializableObject;
import CalsaTro.SerializableOutputStream;

import java.awt.Color;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

//---------------------------------------------------------------------------------------------------//

public class CommonColorScale implements SerializableObject
{
  /**
   * Type codes; the shown methods only store, return and serialize the type, so the color lookup
   * does not depend on it.
   */
  public static final int CS_TYPE_RELATIVE    = 0, CS_TYPE_ABSOLUTE      = 1;
  /**
   * Display codes read by getColorForValue: only CS_DISPLAY_SMOOTH interpolates, and any other
   * stored int, including one read from a stream, behaves as discrete.
   */
  public static final int CS_DISPLAY_SMOOTH   = 0, CS_DISPLAY_DISCRETE   = 1;
                          
  public static final String DEFAULT_NAME     = "Default";

     
  private String Name;                // name of the color scale (used to choose right scale by module)
  private int    Type;                // relative or absolute
  private int    Display;             // smooth (interpolated) or discrete
  /**
   * Colors and Values are parallel: entry i of each describes one control point, and every add,
   * remove and swap below updates both at the same index, with the point count taken from Colors.
   */
  private Vector Colors;              // of Color objects
  private Vector Values;              // of Double objects (equivalent to dimensions)                 
  private Color  LineColor;           // color of lines between Values
  private Color  BoundaryColor;       // color of boundaries of areas
  /**
   * When true, getColorForValue looks up the absolute value and relativize maps points onto 0..1;
   * when false, relativize maps them onto -1..1.
   */
  private boolean Symetrical;         // is symetrical
  private boolean Autoreverse;        // color autoreverse for negative values
//---------------------------------------------------------------------------------------------------//

  private static Logger logger = LogManager.getLogger(CommonColorScale.class);

//---------------------------------------------------------------------------------------------------//

  public CommonColorScale(String name)
  { Name   = name;
    // Type and Display start at 0, meaning relative and smooth, while both line colors stay null
    // until set; write reads their RGB, so they must be set before saving.
    Colors = new Vector();
    Values = new Vector();
     }

//---------------------------------------------------------------------------------------------------//

  public void initDefaultColorScale()
  { setType(CS_TYPE_RELATIVE);
    setDisplay(CS_DISPLAY_SMOOTH);

    setSymetrical(true);
    setAutoreverse(true);

    // basic color scale - one color is drawn in 0.0 and the other in 1.0
    // and all other colors are interpolated  
   
    Colors.clear();
    // Clearing both lists first makes this call replace any existing points instead of appending
    // to them.
    Values.clear();

    Colors.add(Color.RED);
    Values.add(new Double(0.0));
         
    Colors.add(Color.BLUE);
    Values.add(new Double(1.0));

    LineColor     = Color.MAGENTA;
    BoundaryColor = Color.DARK_GRAY;
     }

//---------------------------------------------------------------------------------------------------//

  public void resortScale()
  { int i, j;
    int min_index;

    double first, second;
    Object tmp;      
    
    // Selection sort on the values: for each position the inner scan finds the smallest value from
    // there on, and only then are both vectors swapped so each color stays with its value; values
    // 1.0, 0.0 with colors A, B become 0.0, 1.0 with B, A.
    for (i = 0; i < Values.size(); i++)
      {
        min_index = i;
        first     = ((Double)(Values.get(i))).doubleValue();

        for (j = i + 1; j < Values.size(); j++)
          {
            second = ((Double)(Values.get(j))).doubleValue();

            // The strict comparison keeps the earliest of several equal minima, so equal values
            // are not swapped among themselves.
            if (second < first)
              {
                first     = second;
                min_index = j;
              }
             }

        if (min_index != i)
          {
            // swap i-th and min_index-th item

            tmp  = Values.get(i);
            Values.set(i, Values.get(min_index));
            Values.set(min_index, tmp);
                  
            tmp  = Colors.get(i);
            Colors.set(i, Colors.get(min_index));
            Colors.set(min_index, tmp);
              }
         }        
       
     }

//---------------------------------------------------------------------------------------------------//

  public void relativize()
  { int i;
    double des_min, min, max, value;

    // Target range is 0..1 for a symmetrical scale, whose lookups use magnitudes, and -1..1
    // otherwise.
    des_min = 0.0;
    if (! isSymetrical()) des_min = -1.0;

    // A scale whose end points already match the target range is left untouched.
    if ((getMinValue() == des_min) && (getMaxValue() == 1.0)) return;

    // Both ends are captured before the loop because setPointValue rewrites the first and last
    // points during it; re-reading them on each pass would change the mapping partway through.
    min = getMinValue();
    max = getMaxValue();

    for (i = 0; i < getControlPointCount(); i++)
      {
        value = getPointValue(i);                                                                                
        // Linear rescale onto 0..1: with points 2, 4, 10 the point 4 becomes (4 - 2) / 8 = 0.25.
        value = (value - min) / (max - min);
        // Stretches 0..1 onto -1..1, so the 0.25 above becomes -0.5 on a non-symmetrical scale.
        if (! isSymetrical()) value = value * 2.0 - 1.0;
        setPointValue(i, value);
         } 
     }                        

//---------------------------------------------------------------------------------------------------//

  public String getName()
  { return Name;
     }

//---------------------------------------------------------------------------------------------------//

  public void setName(String Name)
  { this.Name = Name;
     }

//---------------------------------------------------------------------------------------------------//

  public int getType()
  { return Type;
     }

//---------------------------------------------------------------------------------------------------//

  public void setType(int Type)
  { this.Type = Type;
     }

//---------------------------------------------------------------------------------------------------//

  public int getDisplay()
  { return Display;
     }

//---------------------------------------------------------------------------------------------------//

  public void setDisplay(int Display)
  { this.Display = Display;
     }

//---------------------------------------------------------------------------------------------------//

  public boolean isSymetrical()
  { return Symetrical;
     }

//---------------------------------------------------------------------------------------------------//

  public boolean isAutoreverse()
  { return Autoreverse;
     }

//---------------------------------------------------------------------------------------------------//

  public void setSymetrical(boolean Symetrical)
  { this.Symetrical = Symetrical;
     }

//---------------------------------------------------------------------------------------------------//

  public void setAutoreverse(boolean Autoreverse)
  { this.Autoreverse = Autoreverse;
     }

//---------------------------------------------------------------------------------------------------//

  public double getMinValue()
  { return getPointValue(0);
     }

//---------------------------------------------------------------------------------------------------//

  public void setMinValue(double MinValue)
  { setPointValue(0, MinValue);
     }

//---------------------------------------------------------------------------------------------------//

  public boolean canSetMinValue(double MinValue)
  { if (getPointValue(1) > MinValue) return true;
    else return false;
     }

//---------------------------------------------------------------------------------------------------//

  public double getMaxValue()
  { return getPointValue(getControlPointCount() - 1);
     }

//---------------------------------------------------------------------------------------------------//

  public void setMaxValue(double MaxValue)
  { setPointValue(getControlPointCount() - 1, MaxValue);
     }

//---------------------------------------------------------------------------------------------------//

  public boolean canSetMaxValue(double MaxValue)
  { if (getPointValue(getControlPointCount() - 2) < MaxValue) return true;
    else return false;
     }

//---------------------------------------------------------------------------------------------------//

  public int getControlPointCount()
  { return Colors.size();
     }

//---------------------------------------------------------------------------------------------------//

  public Color getPointColor(int index)
  { return (Color)(Colors.get(index));      
     }

//---------------------------------------------------------------------------------------------------//

  public void setPointColor(int index, Color color)
  { Colors.set(index, color);
     }

//---------------------------------------------------------------------------------------------------//

  public double getPointValue(int index)
  { return ((Double)(Values.get(index))).doubleValue();
     }

//---------------------------------------------------------------------------------------------------//

  public void setPointValue(int index, double value)
  { Values.set(index, new Double(value));
     }

//---------------------------------------------------------------------------------------------------//

  public int addControlPoint(double value, Color color)
  { int index = 0;

    // insert the new point so that the values stay sorted

    while ((index < getControlPointCount()) && (getPointValue(index) < value)) index++;

    // The scan above stops at the first point whose value is not below the new one, so a new point
    // goes before any equal value: adding 0.5 to 0.0, 0.5, 1.0 inserts at index 1. The result
    // stays sorted only if the list was sorted before.
    Values.insertElementAt(new Double(value), index);
    Colors.insertElementAt(color, index);

    // Returns the slot the point landed in; points that were at or after it have moved up by one.
    return index;
     }

//---------------------------------------------------------------------------------------------------//

  public void deleteControlPoint(int index)
  { Colors.remove(index);
    // Removing the same index from both vectors keeps them parallel; later points shift down by
    // one.
    Values.remove(index);
     }

//---------------------------------------------------------------------------------------------------//

  private Color interpolateColor(Color c1, Color c2, double factor)
  { // interpolates color between two base colors
    double r, g, b;

    // Each channel is a weighted average: from red (255, 0, 0) to blue (0, 0, 255) with factor
    // 0.6, red is 0.4 * 255 = 102 and blue is 0.6 * 255 = 153.
    r = (1.0 - factor) * ((double)(c1.getRed())) + factor * ((double)(c2.getRed()));

    g = (1.0 - factor) * ((double)(c1.getGreen())) + factor * ((double)(c2.getGreen()));

    b = (1.0 - factor) * ((double)(c1.getBlue())) + factor * ((double)(c2.getBlue()));

    // Adding 0.5 before truncating rounds each non-negative channel to the nearest int; the result
    // is opaque because alpha is not carried over.
    return new java.awt.Color((int)(r + 0.5), (int)(g + 0.5), (int)(b + 0.5));
     }

//---------------------------------------------------------------------------------------------------//

  public Color getColorForValue(double value)
  { int    index;
    double factor;  

    // Symmetrical scales look up the magnitude, so -0.3 and 0.3 get the same color.
    if (isSymetrical()) value = Math.abs(value);

    // Values outside the range take the end colors, which also keeps the factor below within 0..1.
    if (value < getMinValue()) value = getMinValue();
    if (value > getMaxValue()) value = getMaxValue();

    // find between what points we should interpolate

    index = getControlPointCount() - 2;

    while ((index > 0) && (value < getPointValue(index))) index--;

    // Reached when the scale holds a single point, since the search then starts at -1; that
    // point's color is returned.
    if (index < 0) { logger.debug("Wrong index: " + index); return getPointColor(0); }

    // The loop above walks down from the last segment until the value is not below the segment's
    // start. With points 0, 0.5, 1 and value 0.3, index ends at 0; 0.5 itself stays at index 1.
    if (getDisplay() == CS_DISPLAY_SMOOTH)
      { // interpolate color
        // Position inside the segment: 0.3 between 0 and 0.5 gives 0.6, and the value exactly at
        // the maximum gives 1.0, which is the last point's color.
        factor = (value - getPointValue(index)) / (getPointValue(index + 1) - getPointValue(index));

        // The discrete branch returns the color of the segment's lower point, so in discrete mode
        // even the maximum value gets the second-to-last color.
        return interpolateColor(getPointColor(index), getPointColor(index + 1), factor);
        }
    else return getPointColor(index);
     }

//---------------------------------------------------------------------------------------------------//

  public boolean containsPoint(double value)
  { int i;
    double diff;

    for (i = 0; i < getControlPointCount(); i++)
      {
        diff = Math.abs(value - getPointValue(i));
        // A point matches when closer than a thousandth of the full range: with ends 0 and 1 the
        // tolerance is 0.001, so 0.4995 matches 0.5. If every point has the same value the
        // tolerance is 0 and nothing matches.
        if (diff < (getMaxValue() - getMinValue()) / 1000.0) return true;
         }

    return false;
     }

//---------------------------------------------------------------------------------------------------//

  public Color getLineColor()
  { return LineColor;
     }

//---------------------------------------------------------------------------------------------------//

  public void setLineColor(Color LineColor)
  { this.LineColor = LineColor;
     }

//---------------------------------------------------------------------------------------------------//

  public Color getBoundaryColor()
  { return BoundaryColor;
     }

//---------------------------------------------------------------------------------------------------//

  public void setBoundaryColor(Color BoundaryColor)
  { this.BoundaryColor = BoundaryColor;
     }

//---------------------------------------------------------------------------------------------------//

  private void writeColor(SerializableOutputStream outputStream, Color color)
  { outputStream.writeInt(color.getRed());
    // Only RGB is written, three ints per color, so alpha is lost in a round trip.
    outputStream.writeInt(color.getGreen());
    outputStream.writeInt(color.getBlue());
     }

//---------------------------------------------------------------------------------------------------//

  private Color readColor(SerializableInputStream inputStream)
  { int r, g, b;

    r = inputStream.readInt();
    g = inputStream.readInt();
    b = inputStream.readInt();
    // Color rejects components outside 0..255 with IllegalArgumentException, so a stream that is
    // out of step with write fails here.
    return new Color(r, g, b);
     }

//---------------------------------------------------------------------------------------------------//

  public void write(SerializableOutputStream outputStream)
  { int i;
    
    // Stream layout: name, type, display, the two flags, line color, boundary color, point count,
    // then one value and color per point; read consumes exactly this sequence.
    outputStream.writeString(getName());
    outputStream.writeInt(getType());
    outputStream.writeInt(getDisplay());
    
    outputStream.writeBool(isSymetrical());
    outputStream.writeBool(isAutoreverse());

    writeColor(outputStream, getLineColor());
    writeColor(outputStream, getBoundaryColor());

    // The count comes before the pairs so read knows how many to consume.
    outputStream.writeInt(getControlPointCount());

    for (i = 0; i < getControlPointCount(); i++)
      {
        outputStream.writeDouble(getPointValue(i));
        writeColor(outputStream, getPointColor(i));
         }
     }

//---------------------------------------------------------------------------------------------------//

  public void read(SerializableInputStream inputStream)
  { int i, count;

    double value;
    Color  color;  

    // Each read must match the type and position of the corresponding write, since the fields are
    // taken one after another.
    setName(inputStream.readString());
    setType(inputStream.readInt());
    setDisplay(inputStream.readInt());

    setSymetrical(inputStream.readBool());
    setAutoreverse(inputStream.readBool());
    
    setLineColor(readColor(inputStream));
    setBoundaryColor(readColor(inputStream));
    
    count = inputStream.readInt();

    for (i = 0; i < count; i++)
      {
        value = inputStream.readDouble();
        color = readColor(inputStream);
        // Points go through addControlPoint, so stored points come back in ascending order, and
        // any points the scale already held are kept alongside them.
        addControlPoint(value, color);
         }
     }

//---------------------------------------------------------------------------------------------------//
     
}

//---------------------------------------------------------------------------------------------------//
