/*
 * Checks that ModelResults reads the data-storer info in the byte layout the CAD side sends. A
 * loopback socket pair stands in for the CAD connection. The test writes the owner, owner type,
 * comm file, active name and two analysis records with a DataOutputStream. SerializableInputStream
 * then reads them into a ModelResults before the assertions. Strings go out as two-byte chars
 * ended by a zero char, and numbers as big-endian ints.
 */
package mainform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import CalsaTro.SerializableInputStream;

public class ModelResultsTest {

    /**
     * writeChars sends each char as two bytes, and the zero char that follows marks the end of the
     * string for the reader.
     */
    private static void string(DataOutputStream out, String s) throws Exception {
        out.writeChars(s);
        out.writeChar(0);
    }

    /**
     * Writes one analysis record: module, owner, name, an int, the parameter string, several text
     * fields, the values 0.1 and 2.5 as text, and a colour scale. The 2.5 is read back as the
     * maximum value.
     */
    private static void result(DataOutputStream out, String module, String name) throws Exception {
        string(out, module);
        string(out, "BRACKET");
        string(out, name);
        out.writeInt(3);
        string(out, "ResultsName=" + name + "\tMeshSize=0.5\t$END$\t");
        string(out, "12 s");
        string(out, "2026-12-10");
        string(out, "tester");
        string(out, "4.9");
        out.writeInt(1);
        string(out, "comment");
        string(out, "0.1");
        string(out, "2.5");
        out.writeInt(0);
        // colour scale: name, type, display, symmetrical, autoreverse, line and boundary colours, points
        string(out, "Default");
        for (int v : new int[] {0, 0, 0, 0, 0, 0, 0, 255, 255, 255, 2}) {
            out.writeInt(v);
        }
        string(out, "0.0");
        out.writeInt(255); out.writeInt(0); out.writeInt(0);
        string(out, "1.0");
        out.writeInt(0); out.writeInt(0); out.writeInt(255);
    }

    @Test
    public void readsTheDataStorerInfoAsTheCadSideSendsIt() throws Exception {
        TestSetup.start();
        // A backlog of one on a free loopback port; the client connects before accept because the
        // connection waits in the backlog.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        Socket peer = server.accept();
        DataOutputStream out = new DataOutputStream(peer.getOutputStream());
        string(out, "BRACKET");
        out.writeInt(1);
        string(out, "c:\\tmp\\bracket.cmf");
        string(out, "Walls");
        out.writeInt(2);
        result(out, "Clearance", "Gaps");
        result(out, "ThinWalls", "Walls");
        // Flushing before reading puts the whole message on the socket, so the reader does not
        // wait for unsent bytes.
        out.flush();

        ModelResults results = new ModelResults();
        new SerializableInputStream(client).readObject(results);
        client.close();
        peer.close();
        server.close();

        assertEquals("BRACKET", results.getOwner());
        assertEquals(1, results.getOwnerType());
        assertEquals("c:\\tmp\\bracket.cmf", results.getCommFile());
        assertEquals(2, results.getResultCount());
        // The active name, Walls, is matched to the second record, index 1.
        assertEquals(1, results.getActiveResultIndex());
        ResultData walls = results.getActiveResult();
        assertEquals("ThinWalls", walls.getModuleName());
        assertEquals(2.5, walls.getMaxValue(), 0);
        // Each result read keeps a reference back to the ModelResults that owns it.
        assertSame(results, walls.getOwner());
        assertEquals("Gaps", results.getNames()[0]);

        results.setActiveResultName("Gaps");
        assertEquals(0, results.getActiveResultIndex());
        try {
            // An unknown name throws ModelResultsException and leaves the active result as it was.
            results.setActiveResultName("Nothing");
            fail("an unknown analysis is refused");
        } catch (ModelResultsException e) {
            assertEquals("Gaps", results.getActiveResultName());
        }
    }
}
