package mainform;

import cadstandin.CreoStandIn;

import java.io.File;

import module.ModuleFactory;

/**
 * What the program does before any job: settings loaded, licences checked (the
 * FlexLM stand-in refuses them all, as MainForm's start sees it); and, for the jobs
 * that talk to the CAD side, the CAD stand-in on the test ports with the UI's
 * communication layer connected to it, as MainForm.connectToEngine makes it.
 */
public class TestSetup {
    public static final String TMP_DIR = new File("target/tmp").getAbsolutePath();
    public static CreoStandIn StandIn;
    public static SocketCommLayer CommLayer;
    /**
     * Settings and licences are set up only once per class loader, however often connect calls
     * start.
     */
    private static boolean Done = false;

    public static synchronized void start() {
        if (!Done) {
            // The home folder has to exist before the settings are loaded.
            new File(Utilities.getHomeDirectory()).mkdirs();
            Settings.getHandle().loadSettings();
            ModuleFactory.getHandle().checkLicenses("Creo 4.0", new StringValue());
            Done = true;
        }
    }

    /**
     * Starts the stand-in with the models given (its first one active) and connects to it;
     * arguments starting with "--" (e.g. --unattached=NAME:MODULE) are passed on as they are.
     */
    public static SocketCommLayer connect(String... models) throws Exception {
        start();
        new File(TMP_DIR).mkdirs();
        // Four fixed arguments come first, then one for each model. For example, connect("a.prt",
        // "b.prt") gives 6 arguments.
        String[] args = new String[models.length + 4];
        args[0] = "--server-port=" + Settings.getHandle().getServerSocketPort();
        args[1] = "--stop-port=" + Settings.getHandle().getStopSocketPort();
        args[2] = "--dir=" + TMP_DIR;
        args[3] = "--pace=1";
        for (int i = 0; i < models.length; i++) {
            // Arguments starting with "--" pass through unchanged; any other one becomes --model=.
            args[i + 4] = models[i].startsWith("--") ? models[i] : "--model=" + models[i];
        }
        // Each call replaces StandIn and CommLayer, so these statics always refer to the latest
        // connection.
        StandIn = new CreoStandIn(args);
        StandIn.start();
        CommLayer = new SocketCommLayer("exe", TMP_DIR, "Creo 4.0");
        // The settings and the Imager are pointed at the new layer, as MainForm.connectToEngine
        // does.
        Settings.getHandle().setCommLayer(CommLayer);
        Imager.setCommLayer(CommLayer);
        return CommLayer;
    }
}
