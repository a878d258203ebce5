/*
 * Base for the ways of reaching the external program: each subclass implements connect, runMakro
 * and disconnect, sharing the temporary directory and a per-user log file path.
 */
package CalsaTro;

public abstract class CCalsaTro {
    protected String m_TmpDir;

    public CCalsaTro(String tmp_dir) {
        this.m_TmpDir = tmp_dir;

    }

    protected String createLogfileName() {
        String log_file
                = m_TmpDir
                + System.getProperty("file.separator")
                + "3DC4_Connection_"
                + System.getProperty("user.name")
                + ".log";
        return log_file;
    }

    public abstract int runMakro(String macro);

    public abstract int connect(String textpath);

    public abstract void disconnect(boolean fast);


}
