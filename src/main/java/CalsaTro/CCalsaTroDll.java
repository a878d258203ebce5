/*
 * Routes connect, runMakro and disconnect straight to native methods from a library loaded in the
 * constructor, passing along the temporary directory and the per-user log file path.
 */
package CalsaTro;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CCalsaTroDll extends CCalsaTro {
    private static Logger logger = LogManager.getLogger(CCalsaTroDll.class);

    public CCalsaTroDll(String tmp_dir) {
        super(tmp_dir);
        // A security or link failure while loading is only logged, so the object is still created.
        try {
            System.out.println("loading CalsaTroJava library");
            logger.debug("loading CalsaTroJava library");
            System.loadLibrary("ProEConnectionJava4");
            System.out.println("library loaded");
            logger.debug("library loaded");
        } catch (SecurityException s) {
            logger.debug("security exception " + s.getMessage());

        } catch (UnsatisfiedLinkError u) {
            logger.debug("unsatifiedLinkError " + u.getMessage());

        } catch (Exception ex) {
            logger.debug("exception " + ex.getMessage());
        }

    }

    @Override
    public int runMakro(String macro) {
        return RunMakro(macro, m_TmpDir);
    }

    @Override
    public int connect(String textpath) {
        // The native side receives the log path built from the temporary directory and the user
        // name.
        return Connect(textpath, createLogfileName());
    }

    @Override
    public void disconnect(boolean fast) {
        Disconnect(fast);
    }

    private native int RunMakro(String makroname, String tmp_dir);

    private native int Connect(String argument, String logfile);

    private native void Disconnect(boolean bFast);

}
