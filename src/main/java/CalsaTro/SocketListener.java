package CalsaTro;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**Trida, ktera navazuje spojeni s Creo Parametric a umoznuje posilat makra*/
public class SocketListener {
    private static Logger logger = LogManager.getLogger(SocketListener.class);


    /**aktualni makro ulozene k provedeni*/
    String makro;
    /**objekt, prave provadejici makro*/
    CCalsaTro runMakro;

    /** vytvori listener a nastavi prazdne makro */
    public SocketListener(String connection_method, String tmp_dir) throws java.io.IOException {
        logger.debug("SL connecting");
        // Throws IOException for an unknown method or a nonzero connect result, so no listener is
        // created in either case.
        connect(connection_method, tmp_dir);
        logger.debug("SL setting macro");
        // With the stored macro empty, runMakro() sends "" until setMakro is called.
        this.setMakro("");
        logger.debug("SL finished");
    }

    /**
     * Names are matched exactly and case-sensitively: "dll", "exe" or "manual". Any other name
     * throws before a connection is tried.
     */
    public int connect(String connection_method, String tmp_dir) throws java.io.IOException {
        logger.debug("SL creating CCalsaTro " + connection_method);

        if (connection_method.equals("dll")) {
            runMakro = new CCalsaTroDll(tmp_dir);
        } else if (connection_method.equals("exe")) {
            runMakro = new CCalsaTroExe(tmp_dir);
        } else if (connection_method.equals("manual")) {
            runMakro = new CCalsaTroManual(tmp_dir);
        } else {
            throw new IOException("unknown connection method: " + connection_method);
        }
        logger.debug("SL running macro");
        // Always passes a single space as the text path. Any nonzero result becomes an
        // IOException, so a returned value is always 0.
        int r = runMakro.connect(" ");
        logger.debug("   result = " + r);
        if (r != 0)
            throw new IOException("cannot connect to Creo Parametric");
        return r;
    }


    /**nastavi aktualni makro*/
    public void setMakro(String macro) {
        logger.debug("setting macro " + macro);
        this.makro = macro;
    }

    /** spusti makro ekvivalentni makru dodanemu jako parametr
     * @param macro text makra(i jeho jmeno)
     * @return navratova hodnota makra
     */
    public int runMakro(String macro) {
        logger.debug("running macro " + macro);
        return runMakro.runMakro(macro);

    }

    /**spusti makro nastavene v makro atributu objektu
     * @return navratova hodnota makra
     */
    public int runMakro() {
        logger.debug("running macro() : " + this.makro);
        return runMakro(makro);
    }

    /** ukonci komunikaci s creo parametricem */
    public void disconnect(boolean fast) {

        runMakro.disconnect(fast);

    }


}
