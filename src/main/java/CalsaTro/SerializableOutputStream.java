/*
 * Writes values to a socket as big-endian ints and zero-terminated two-byte char strings, logging
 * write errors instead of throwing them.
 */
package CalsaTro;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SerializableOutputStream {
    private static Logger logger = LogManager.getLogger(SerializableOutputStream.class);

    private DataOutputStream os_;

    public SerializableOutputStream(Socket socket) throws IOException {
        try {
            os_ = new DataOutputStream(socket.getOutputStream());
        } catch (IOException e) {
            throw e;
        }
    }

    public void writeObject(SerializableObject serializedObj) {
        serializedObj.write(this);
    }

    public void writeInt(int value) {
        try {
            os_.writeInt(value);
            logger.debug("writeint: " + value);
        } catch (IOException e) {
            logger.error(e);
        }
    }

    public void writeString(String text) {
        try {


            // Each char becomes two bytes and a zero char ends the string, so text containing a
            // zero char is cut short when read back.
            os_.writeChars(text);
            os_.writeChar(0);
            logger.debug("writestring: " + text);


        } catch (IOException e) {
            logger.error(e);

        }

    }

    public void writeDouble(double value) {
        // Sent as text, so 2.5 goes out as the string "2.5" and readDouble parses it back.
        writeString(Double.toString(value));
    }

    public void writeBool(boolean value) {
        if (value == true) this.writeInt(1);
        else this.writeInt(0);
    }

}
