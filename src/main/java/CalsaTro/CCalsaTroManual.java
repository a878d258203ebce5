/*
 * Relies on the user instead of a live connection: runMakro rewrites a marker file in the
 * temporary directory and waits on a dialog, while connect and disconnect do nothing.
 */
package CalsaTro;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class CCalsaTroManual extends CCalsaTro {
    public CCalsaTroManual(String tmp_dir) {
        super(tmp_dir);

    }

    @Override
    public int runMakro(String macro) {
        try {


            resetComFile();
            JOptionPane pane = new JOptionPane("Please, run Rptflag4"
            );
            pane.setLocation(0, 0);
            JDialog dialog = pane.createDialog(null, "Manual Connection");
            // The dialog from createDialog is modal, so this call blocks until the user closes it,
            // and 0 is returned afterwards.
            dialog.setVisible(true);

        } catch (IOException e) {
            return -1;
        }


        return 0;
    }

    @Override
    public int connect(String textpath) {
        return 0;
    }

    @Override
    public void disconnect(boolean fast) {

    }


    private void resetComFile() throws IOException {
        File com_file = getComFile();
        FileWriter writer = new FileWriter(com_file, false);
        writer.write("a");
        writer.flush();
        writer.close();
    }

    private File getComFile() {
        String file = this.m_TmpDir;
        // Adds a separator only when missing, so both /tmp and /tmp/ give /tmp/com_4.file.
        if (!file.endsWith(System.getProperty("file.separator"))) {
            file += System.getProperty("file.separator");
        }
        file += "com_4.file";
        return new File(file);
    }
}
