/*
 * Saves a list holding the default scale and a user scale with CS_SAVE_ALL_BUT_DEFAULT, then loads
 * the file into a fresh list. It checks that Default was left out and that Warm's type, display,
 * line color and control points come back.
 */
package colorscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.io.File;

import mainform.TestSetup;

import org.junit.Test;

public class ColorScaleListTest {

    @Test
    public void savedScalesLoadBackWithTheirPoints() throws Exception {
        TestSetup.start();
        ColorScaleList list = new ColorScaleList();
        list.createDefaultScale();
        CommonColorScale warm = new CommonColorScale("Warm");
        warm.setType(CommonColorScale.CS_TYPE_ABSOLUTE);
        warm.setDisplay(CommonColorScale.CS_DISPLAY_DISCRETE);
        warm.addControlPoint(2.5, Color.YELLOW);
        // Points go in out of value order (2.5, -1, 0.5), and the assertions expect them back
        // sorted by value: -1 at index 0, 0.5 at 1 and 2.5 at 2.
        warm.addControlPoint(-1, Color.RED);
        warm.addControlPoint(0.5, new Color(10, 20, 30));
        warm.setLineColor(Color.GREEN);
        warm.setBoundaryColor(Color.GRAY);
        list.addColorScale(warm);
        File file = File.createTempFile("scales", ".csf");
        list.saveToFile(file.getPath(), ColorScaleList.CS_SAVE_ALL_BUT_DEFAULT, "Warm");

        ColorScaleList loaded = new ColorScaleList();
        loaded.loadFromFile(file.getPath());
        file.delete();
        // The list is a new one, so Default can only be missing because the save mode skipped it.
        assertFalse(loaded.containsColorScale("Default"));
        CommonColorScale back = loaded.getColorScale("Warm");
        assertEquals(CommonColorScale.CS_TYPE_ABSOLUTE, back.getType());
        assertEquals(CommonColorScale.CS_DISPLAY_DISCRETE, back.getDisplay());
        assertEquals(Color.GREEN, back.getLineColor());
        assertEquals(3, back.getControlPointCount());
        assertEquals(-1, back.getPointValue(0), 1e-9);
        assertEquals(Color.RED, back.getPointColor(0));
        assertEquals(0.5, back.getPointValue(1), 1e-9);
        assertEquals(new Color(10, 20, 30), back.getPointColor(1));
        assertEquals(2.5, back.getPointValue(2), 1e-9);
    }
}
