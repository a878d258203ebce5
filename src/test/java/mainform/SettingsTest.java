/*
 * Starts the test setup and checks the three socket ports the settings report: 6006 for the
 * server, 6008 for stop and 5007 for the client.
 */
package mainform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void portsComeFromTheIniFileAndMissingOnesFromTheDefaults() {
        TestSetup.start();
        assertEquals(6006, Settings.getHandle().getServerSocketPort());
        assertEquals(6008, Settings.getHandle().getStopSocketPort());
        // set in another section only
        assertEquals(5007, Settings.getHandle().getClientSocketPort());
    }
}
