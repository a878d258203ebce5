/*
 * Reads values from a socket in the format SerializableOutputStream writes: big-endian ints,
 * zero-terminated two-byte char strings, doubles as text and booleans as ints. Read failures are
 * logged and replaced by defaults instead of thrown.
 */
package CalsaTro;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SerializableInputStream {
    private static Logger logger = LogManager.getLogger(SerializableInputStream.class);

    private DataInputStream is_;
    private BufferedReader reader;

    public SerializableInputStream(Socket socket) throws IOException {
        is_ = new DataInputStream(socket.getInputStream());
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
    }

    public void readObject(SerializableObject serializedObj) {
        serializedObj.read(this);
    }

    /**
     * On any failure, including end of stream, this logs and returns 0, so 0 also marks a failed
     * read.
     */
    public int readInt() {
        int data = 0;
        try {
            data = is_.readInt();
        } catch (Exception e) {
            logger.error(e);
        }
        return data;
    }

    /**
     * For the bytes 00 41 00 42 00 00 the loop yields "AB"; an IOException part-way returns an
     * empty string.
     */
    public String readString() {
        String result = new String();
        try {
            StringBuffer buf = new StringBuffer();
            char ch;
            // strings arrive as two-byte chars terminated by a zero char
            while ((ch = is_.readChar()) != 0) {
                buf.append(ch);
            }
            result = buf.toString();

        } catch (IOException e) {
            logger.warn("SerializableInputStream.readString - currently" + result, e);
            result = new String();


        }
        return result;
    }

    public double readDouble() {
        // An empty or non-numeric string makes Double.parseDouble throw NumberFormatException.
        return Double.parseDouble(this.readString());
    }

    public boolean readBool() {
        int value = this.readInt();
        if (value == 0) {
            return false;
        } else {
            return true;
        }
    }

}
