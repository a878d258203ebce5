/*
 * Holds the six properties of a model reference and carries them through the
 * SerializableInputStream and SerializableOutputStream pair. write emits the fields in a fixed
 * order and read takes them back in that same order, so the two methods must change together.
 * clone gives an independent copy of the whole reference.
 */
package mainform;

import CalsaTro.SerializableInputStream;
import CalsaTro.SerializableObject;
import CalsaTro.SerializableOutputStream;

/**
 * Reference to a geometric item of the Pro/ENGINEER model (plane, point, ...)
 * selected for a space restriction.
 */
public class ProEReference implements SerializableObject, Cloneable {
    private int Type;
    private String Name = "";
    private String Owner = "";
    private int OwnerType;
    private int Id;
    private String AsmPath = "";

    /**
     * Object.clone copies each field; they are ints and immutable Strings, so the copy shares
     * nothing that can change. The catch is only reached if Cloneable is dropped from the class
     * declaration.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Only the name is shown, so references that differ in type, owner or id print alike.
     */
    @Override
    public String toString() {
        return Name;
    }

    @Override
    public void read(SerializableInputStream inputStream) {
        // The order (int Type, String Name, String Owner, int OwnerType, int Id, String AsmPath)
        // must match write exactly; moving or adding a field on one side shifts every later value
        // read.
        Type = inputStream.readInt();
        Name = inputStream.readString();
        Owner = inputStream.readString();
        OwnerType = inputStream.readInt();
        Id = inputStream.readInt();
        AsmPath = inputStream.readString();
    }

    @Override
    public void write(SerializableOutputStream outputStream) {
        outputStream.writeInt(Type);
        outputStream.writeString(Name);
        outputStream.writeString(Owner);
        outputStream.writeInt(OwnerType);
        outputStream.writeInt(Id);
        outputStream.writeString(AsmPath);
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String Owner) {
        this.Owner = Owner;
    }

    public int getOwnerType() {
        return OwnerType;
    }

    public void setOwnerType(int OwnerType) {
        this.OwnerType = OwnerType;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getAsmPath() {
        return AsmPath;
    }

    public void setAsmPath(String AsmPath) {
        this.AsmPath = AsmPath;
    }
}
