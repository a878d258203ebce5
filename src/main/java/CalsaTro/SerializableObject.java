/*
 * Lets a type write and read itself through the paired streams.
 */
package CalsaTro;

public interface SerializableObject {
    public void write(SerializableOutputStream os);

    public void read(SerializableInputStream is);

}
