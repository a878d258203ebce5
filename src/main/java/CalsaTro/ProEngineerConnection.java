/*
 * Opens a TCP connection to a local server on the port from the settings and exposes the
 * serializing streams over it, so callers can write requests and read replies. Callers must run
 * PrepareToTransfer before using the getters, which return null until then and afterwards return
 * the streams of the latest connection. close opens one more connection only to send the -1 code.
 */
package CalsaTro;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import mainform.Settings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProEngineerConnection {
    private static Logger logger = LogManager.getLogger(ProEngineerConnection.class);

    protected InetAddress LOCAL_ADDRESS;
    protected SerializableOutputStream outputStream_;
    protected SerializableInputStream inputStream_;
    protected Socket socket_;

    public ProEngineerConnection() {
        try {
            logger.debug("getting local host");
            // LOCAL_ADDRESS stays null when the host cannot be resolved; the error is only logged.
            LOCAL_ADDRESS = InetAddress.getLocalHost();
            logger.debug("got");
        } catch (UnknownHostException e) {
            logger.error(e);
        }
    }

    /**
     * Makes up to 20 attempts; if all fail, about five seconds of sleeps pass and the last
     * IOException is thrown. Success on, say, the third attempt leaves fails at 2 and continues to
     * the streams.
     */
    public void PrepareToTransfer() throws IOException {
        int port = Settings.getHandle().getServerSocketPort();
        logger.debug("preparing to transfer on address " + LOCAL_ADDRESS + " and port " + port);
        int fails = 0;
        boolean ok = false;
        IOException fail_reason = null;
        // retry the connection up to 20 times, 250 ms apart
        do {
            try {
                socket_ = new Socket(LOCAL_ADDRESS, port);
                ok = true;
            } catch (IOException e) {
                logger.debug("failed, trying again - " + e.getMessage());
                fails++;
                fail_reason = e;
                try {
                    // An interrupt during the pause is ignored and the next attempt follows.
                    Thread.currentThread().sleep(250);
                } catch (InterruptedException e1) {
                }
            }


        } while (!ok && fails < 20);
        if (fails >= 20) {
            throw fail_reason;
        }

        if (socket_ == null) logger.debug("creating output stream for null socket");
        else logger.debug("creating output stream for valid socket");
        outputStream_ = new SerializableOutputStream(socket_);
        logger.debug("creating input stream");
        inputStream_ = new SerializableInputStream(socket_);
        logger.debug("prepared");
    }

    public void close() {
        try {
            PrepareToTransfer();
            outputStream_.writeInt(-1);
            socket_.close();
        } catch (IOException except) {
            logger.error(except);
        }
    }

    public SerializableOutputStream getOutputStream() {
        return outputStream_;
    }

    public SerializableInputStream getInputStream() {
        return inputStream_;
    }

}
