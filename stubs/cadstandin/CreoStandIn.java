/*
 * A plain stand-in, not a geometry engine: a program of its own that plays Creo with the 3DCaliper engine inside
 * it on loopback, for the UI's connection method `exe`. It listens for the macro
 * runner and the stop/finished ints (port 5008) and for the commands (port 5006, one connection per command),
 * keeps the models named on its command line and their analysis results in memory, answers every command of
 * mainform.SocketCommLayer from that state, and sends notifications to the UI's port 5007 (which it never binds):
 * each line of its standard input, and what notify(String) is given. It prints one line per call it receives.
 *
 * Arguments: --model=NAME_OR_PATH (repeatable, the first is the active model; default bracket.prt),
 * --parts=a.prt,b.prt (parts of the assemblies named; default three parts), --server-port=5006,
 * --client-port=5007, --macro-port=5008, --stop-port=(the macro port), --dir=DIR (engine folder is
 * DIR/bin/x86e_win64; default the working folder), --pace=MS (time per progress line, default 50),
 * --unattached=NAME:MODULE (repeatable: results in the first model's data storer that belong to no solid).
 */
package cadstandin;

import CalsaTro.SerializableInputStream;
import CalsaTro.SerializableOutputStream;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

public class CreoStandIn {
    private static Logger logger = LogManager.getLogger(CreoStandIn.class);

    int ServerPort = 5006;
    int ClientPort = 5007;
    int MacroPort = 5008;
    int StopPort = -1;
    String Dir = System.getProperty("user.dir");
    int Pace = 50;
    /** The UI's folder for intermediate files, as sent with CONNECT and RUNMAKRO. */
    String TmpDir = System.getProperty("java.io.tmpdir");
    Vector<Model> Models = new Vector<Model>();
    Model Current;
    volatile boolean Stopping = false;
    boolean LastValid = false;
    /** Key list of areas announced as added by the last results_changed notification, until they are loaded. */
    String PendingAdded;
    private Vector<ServerSocket> Listeners = new Vector<ServerSocket>();
    private Vector<String> Calls = new Vector<String>();

    public CreoStandIn(String[] args) {
        String parts = null;
        Vector<String> models = new Vector<String>();
        Vector<String[]> unattached = new Vector<String[]>();
        for (String arg : args) {
            String value = arg.substring(arg.indexOf('=') + 1);
            if (arg.startsWith("--model=")) models.add(value);
            else if (arg.startsWith("--parts=")) parts = value;
            else if (arg.startsWith("--server-port=")) ServerPort = Integer.parseInt(value);
            else if (arg.startsWith("--client-port=")) ClientPort = Integer.parseInt(value);
            else if (arg.startsWith("--macro-port=")) MacroPort = Integer.parseInt(value);
            else if (arg.startsWith("--stop-port=")) StopPort = Integer.parseInt(value);
            else if (arg.startsWith("--dir=")) Dir = value;
            else if (arg.startsWith("--pace=")) Pace = Integer.parseInt(value);
            else if (arg.startsWith("--unattached=")) unattached.add(value.split(":", 2));
            else throw new IllegalArgumentException("unknown argument " + arg);
        }
        if (StopPort < 0) StopPort = MacroPort;
        if (models.isEmpty()) models.add("bracket.prt");
        for (String model : models) Models.add(new Model(model, parts == null ? null : parts.split(",")));
        Current = Models.get(0);
        Current.Unattached.addAll(unattached);
    }

    /** Opens the listening ports on loopback and serves them on daemon threads. */
    public void start() throws IOException {
        listen(ServerPort, true);
        listen(MacroPort, false);
        if (StopPort != MacroPort) listen(StopPort, false);
    }

    private void listen(int port, final boolean commands) throws IOException {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Listeners.add(server);
        Thread thread = new Thread("stand-in port " + port) {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        if (commands) new Commands(CreoStandIn.this, socket).run();
                        else macro(socket);
                    } catch (IOException e) {
                        if (!server.isClosed()) logger.error("port " + server.getLocalPort(), e);
                    } catch (RuntimeException e) {
                        logger.error("port " + server.getLocalPort(), e);
                        log("error " + e);
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /** Closes the listening ports. */
    public void stop() {
        for (ServerSocket server : Listeners) {
            try {
                server.close();
            } catch (IOException e) {
                logger.error(e);
            }
        }
        Listeners.clear();
    }

    /** One call of the macro runner (CCalsaTroExe), or the raw stop (1) / finished (0) int of SocketCommLayer. */
    private void macro(Socket socket) throws IOException {
        DataInputStream raw = new DataInputStream(socket.getInputStream());
        SerializableInputStream is = new SerializableInputStream(socket);
        SerializableOutputStream os = new SerializableOutputStream(socket);
        int code;
        try {
            code = raw.readInt();
        } catch (EOFException e) {
            return;
        }
        switch (code) {
            case 0:
                log("FINISHED");
                break;
            case 1:
                // CONNECT sends its text path (" ") right after the 1; the stop int is followed by nothing
                char first;
                try {
                    first = raw.readChar();
                } catch (EOFException e) {
                    Stopping = true;
                    log("STOP");
                    return;
                }
                if (first != 0) is.readString();
                String log_file = is.readString();
                TmpDir = new File(log_file).getParent();
                os.writeInt(0);
                log("CONNECT");
                break;
            case 2:
                log("DISCONNECT fast=" + is.readInt());
                break;
            case 3:
                is.readString();
                TmpDir = is.readString();
                os.writeInt(0);
                break;
            default:
                log("macro runner call " + code);
        }
    }

    /** Sends one notification string to the UI's port. */
    public void notify(String text) {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), ClientPort)) {
            new SerializableOutputStream(socket).writeString(text);
            String[] tokens = text.split(" ");
            if (tokens.length > 2 && tokens[1].equals("results_changed")) PendingAdded = tokens[2];
            log("NOTIFY " + text);
        } catch (IOException e) {
            log("NOTIFY failed: " + e.getMessage());
        }
    }

    /** Prints one line of the call log, and keeps it. */
    synchronized void log(String line) {
        Calls.add(line);
        System.out.println(line);
        System.out.flush();
    }

    /** @return the open model with the name (or path), null if none */
    Model openModel(String name) {
        Model model = findModel(name);
        return model != null && model.Open ? model : null;
    }

    /** @return the known model with the name (or path, or name without extension as SaveModel and CloseModel
     *  give it beside the type), null if none */
    Model findModel(String name) {
        String file = new File(name.replace('\\', '/')).getName();
        for (Model model : Models) {
            if (model.Name.equalsIgnoreCase(file) || model.Path.equals(name)) return model;
            if (model.Name.toLowerCase().startsWith(file.toLowerCase() + ".") && file.indexOf('.') < 0) return model;
        }
        return null;
    }

    /** @return the active model, null if every model is closed */
    public Model getModel() {
        return Current;
    }

    public Vector<Model> getModels() {
        return Models;
    }

    /** @return the call log, one line per call */
    public Vector<String> getCalls() {
        return Calls;
    }

    public static void main(String[] args) throws IOException {
        // the UI's log configuration writes to the console here: keep stdout for the call log
        Configurator.setRootLevel(Level.WARN);
        CreoStandIn stand_in = new CreoStandIn(args);
        stand_in.start();
        stand_in.log("CreoStandIn ready: model " + stand_in.Current.Name + ", ports " + stand_in.ServerPort + " "
                + stand_in.MacroPort + " " + stand_in.StopPort + ", UI port " + stand_in.ClientPort);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().length() > 0) stand_in.notify(line.trim());
        }
        // standard input closed: serve on until the process is ended
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
