/*
 * Checks the options dialog against the settings store, and the input verifiers on its number
 * fields. The first test fills the dialog's fields through reflection, presses OK, saves, reloads,
 * and opens a new dialog to see the values come back. The second test calls the verifiers
 * directly.
 */
package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import colorscale.ColorScaleList;
import colorscale.CommonColorScale;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsFormTest {

    /** A home folder of its own: the options written here must not reach the other test classes. */
    @BeforeClass
    public static void ownHome() {
        // Deletes any file from an earlier run and sets HOME before start, so settings are read
        // from and written to this folder only.
        File home = new File("target/home-options");
        new File(home, "3DCaliper.properties").delete();
        System.setProperty("HOME", home.getAbsolutePath());
        TestSetup.start();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /**
     * A new list with the default scale plus one named Warm, so the combo box has Warm to select
     * and the second dialog starts from the same scales.
     */
    private static ColorScaleList scales() throws Exception {
        ColorScaleList scales = new ColorScaleList();
        scales.createDefaultScale();
        scales.addColorScale(new CommonColorScale("Warm"));
        return scales;
    }

    /** OK in the options dialog, the settings saved as at exit, loaded as at the next start. */
    @Test
    public void optionsAreSavedAndReadBackAtTheNextStart() throws Exception {
        SettingsForm dialog = new SettingsForm(null, true, scales());
        this.<JTextField>field(dialog, "mNameEdit").setText("Walls A");
        this.<JTextField>field(dialog, "mLowLimitEdit").setText("0.25");
        this.<JTextField>field(dialog, "mUpLimitEdit").setText("3.5");
        this.<JTextField>field(dialog, "mImpedanceAngleEdit").setText("12.5");
        this.<AbstractButton>field(dialog, "mDragDropCheckBox").setSelected(true);
        this.<AbstractButton>field(dialog, "rbFocus50").setSelected(true);
        this.<JComboBox<String>>field(dialog, "ColorScaleCBox").setSelectedItem("Warm");
        this.<AbstractButton>field(dialog, "mOkButton").doClick();
        // OK with changed settings is expected to report that the results need refreshing.
        assertTrue(dialog.refreshResults());
        // Saves as at exit; the file lands in the home directory set for this class.
        Settings.getHandle().saveSettings();
        assertTrue(new File(Utilities.getHomeDirectory(), "3DCaliper.properties").isFile());

        // Reads the file back as a new start would, replacing the values in memory.
        Settings.getHandle().loadSettings();
        AppSettings as = Settings.getHandle().getAppSettings();
        assertEquals(0.25, as.getDefaultLowerLimit(), 0);
        assertEquals(12.5, as.getFilterImpedanceValue(), 0);
        dialog = new SettingsForm(null, true, scales());
        assertEquals("Walls A", this.<JTextField>field(dialog, "mNameEdit").getText());
        assertEquals("3.5", this.<JTextField>field(dialog, "mUpLimitEdit").getText());
        assertTrue(this.<AbstractButton>field(dialog, "mDragDropCheckBox").isSelected());
        assertTrue(this.<AbstractButton>field(dialog, "rbFocus50").isSelected());
        assertEquals("Warm", this.<JComboBox<String>>field(dialog, "ColorScaleCBox").getSelectedItem());
    }

    /** The number fields keep the focus on a non-number; zero only where the field allows it. */
    @Test
    public void aNonNumberIsRefused() throws Exception {
        // No colour scale list is passed; only the number fields are used here.
        SettingsForm dialog = new SettingsForm(null, true, null);
        JTextField low = field(dialog, "mLowLimitEdit");
        JTextField up = field(dialog, "mUpLimitEdit");
        low.setText("abc");
        // The lower limit refuses text but accepts zero, while the upper limit below refuses zero
        // and negatives and accepts 2.5.
        assertFalse(low.getInputVerifier().verify(low));
        low.setText("0");
        assertTrue(low.getInputVerifier().verify(low));
        up.setText("0");
        assertFalse(up.getInputVerifier().verify(up));
        up.setText("-2");
        assertFalse(up.getInputVerifier().verify(up));
        up.setText("2.5");
        assertTrue(up.getInputVerifier().verify(up));

        // as the report wizard's picture size fields
        JTextField width = new JTextField("1.5");
        // With this argument the verifier refuses 0 as well as fractions and text; only 640
        // passes.
        IntegerInputVerifier verifier = new IntegerInputVerifier(false);
        assertFalse(verifier.verify(width));
        width.setText("x");
        assertFalse(verifier.verify(width));
        width.setText("0");
        assertFalse(verifier.verify(width));
        width.setText("640");
        assertTrue(verifier.verify(width));
    }
}
