package mainform;

import java.io.File;

import module.ModuleFactory;

/**
 * What the program does before any job: settings loaded, licences checked (the
 * FlexLM stand-in refuses them all, as MainForm's start sees it).
 */
public class TestSetup {
    private static boolean Done = false;

    public static synchronized void start() {
        if (!Done) {
            new File(Utilities.getHomeDirectory()).mkdirs();
            Settings.getHandle().loadSettings();
            ModuleFactory.getHandle().checkLicenses("Creo 4.0", new StringValue());
            Done = true;
        }
    }
}
