/*
 * Talks to a server on the local host over TCP port 5008, opening a new socket for every request.
 * Each request writes an int function code followed by its arguments through the serializing
 * streams. For connect and runMakro it then reads one int reply before closing the socket. The
 * socket and stream fields are overwritten per request, so calls on one instance must not overlap.
 */
package CalsaTro;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class CCalsaTroExe extends CCalsaTro {
    /**
     * Stays null if the local host name cannot be resolved; the failure is only printed.
     */
    protected InetAddress LOCAL_ADDRESS;

    /**
     * Function codes sent as the first int of a request; close sends -1 instead.
     */
    class FunctionType {
        public final static int CONNECT = 1;
        public final static int DISCONNECT = 2;
        public final static int RUNMAKRO = 3;
    }

    protected static int PORT_NUMBER = 5008;
    protected SerializableOutputStream outputStream_;
    protected SerializableInputStream inputStream_;
    protected Socket socket_;

    public CCalsaTroExe(String tmp_dir) {
        super(tmp_dir);
        try {
            LOCAL_ADDRESS = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces socket_ and both streams with fresh ones; a refused connection is printed and
     * rethrown to the caller.
     */
    protected void PrepareToTransfer() throws IOException {
        try {
            socket_ = new Socket(LOCAL_ADDRESS, PORT_NUMBER);


            outputStream_ = new SerializableOutputStream(socket_);
            inputStream_ = new SerializableInputStream(socket_);

        } catch (IOException except) {
            System.out.println("exception:" + except);
            System.out.println("Creo Server is not running");
            throw except;
        }
    }

    /**
     * Opens its own connection just to send the -1 code, with no arguments and no reply.
     */
    protected void close() {
        try {
            PrepareToTransfer();
            outputStream_.writeInt(-1);
            socket_.close();
        } catch (IOException except) {
            System.out.println("exception:" + except);
        }
    }

    /** run a makro being in the m_TmpDir
     * @param macro
     * @return value answered by the server
     */
    @Override
    public int runMakro(String macro) {
        // Remains -1 only when an IOException escapes, such as the socket not opening; a failed
        // read inside readInt yields 0 instead.
        int returned = -1;
        try {

            PrepareToTransfer();
            // run makro
            outputStream_.writeInt(FunctionType.RUNMAKRO);
            outputStream_.writeString(macro);
            outputStream_.writeString(m_TmpDir);

            returned = inputStream_.readInt();
            socket_.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returned;
    }

    @Override
    public int connect(String textpath) {
        int returned = -1;
        System.out.println("connecting with textpath = '" + textpath + "'");
        try {

            System.out.println("preparing transfer");
            PrepareToTransfer();

            System.out.println("writing data");
            outputStream_.writeInt(FunctionType.CONNECT);
            outputStream_.writeString(textpath);
            outputStream_.writeString(createLogfileName());

            System.out.println("reading answer");
            returned = inputStream_.readInt();
            System.out.println("readed = " + returned);

            socket_.close();
            System.out.println("socket closed");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returned;

    }

    @Override
    public void disconnect(boolean fast) {

        try {
            PrepareToTransfer();
            outputStream_.writeInt(FunctionType.DISCONNECT);
            int f = 0;
            if (fast) f = 1;
            // Sends the flag as an int, 1 for fast and 0 otherwise; no reply is read.
            outputStream_.writeInt(f);
            socket_.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


}
