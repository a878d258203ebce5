/*
 * A plain stand-in, not a geometry engine: part of the program that plays Creo with the 3DCaliper engine inside it
 * on loopback, for the UI's connection method `exe`. One area of an analysis result as the stand-in keeps it:
 * a simple area, a group of areas made by the analysis (GroupResult) or a user group (CommonGroup).
 */
package cadstandin;

import CalsaTro.SerializableOutputStream;

import java.util.Vector;

import mainform.RelatedFeature;

public class Area {
    public static final int SIMPLE = 0;
    public static final int GROUP = 1;
    public static final int USER_GROUP = 2;

    int Kind;
    int Key;
    String Name;
    int SortIndex;
    double Distance;
    boolean Visible = true;
    boolean NameVisible = false;
    int Status;
    boolean Valid = true;
    int Size;
    double[] Position = new double[3];
    String Note = "";
    String Params;
    Vector<RelatedFeature> Features = new Vector<RelatedFeature>();
    Vector<Area> Members = new Vector<Area>();

    Area(int kind, int key, String name) {
        Kind = kind;
        Key = key;
        Name = name;
    }

    /** Writes the area as SocketCommLayer.loadResult reads it: the two kind bools, the CommonResult fields, the
     *  member count of groups and, for user groups with members, the members themselves. */
    void write(SerializableOutputStream os, String module, boolean with_members) {
        os.writeBool(Kind == USER_GROUP);
        os.writeBool(Kind == GROUP);
        os.writeInt(Key);
        os.writeString(Name);
        os.writeInt(SortIndex);
        os.writeDouble(Distance);
        os.writeBool(Visible);
        os.writeBool(NameVisible);
        os.writeInt(Valid ? Status : Status | 16);
        os.writeInt(Size);
        for (int i = 0; i < 3; i++) os.writeDouble(Position[i]);
        os.writeString(Note);
        os.writeString(module);
        os.writeString(Params);
        os.writeInt(Features.size());
        for (RelatedFeature f : Features) {
            os.writeString(f.getType());
            os.writeString(f.getSubtype());
            os.writeInt(f.getId());
            os.writeString(f.getOwner());
            os.writeString(f.getName());
        }
        if (Kind == SIMPLE) return;
        if (Kind == GROUP || with_members) os.writeInt(Members.size());
        else os.writeInt(0);
        if (Kind == USER_GROUP && with_members) {
            for (Area member : Members) member.write(os, module, true);
        }
    }

    /** Recomputes distance, size, sort index and position of a group from its members. */
    void sumUp() {
        Distance = Members.get(0).Distance;
        SortIndex = Members.get(0).SortIndex;
        Size = 0;
        for (Area member : Members) {
            Distance = Math.min(Distance, member.Distance);
            SortIndex = Math.min(SortIndex, member.SortIndex);
            Size += member.Size;
        }
        Position = Members.get(0).Position.clone();
    }

    /** @return this area or the member (at any depth) with the key, null if none */
    Area find(int key) {
        if (Key == key) return this;
        for (Area member : Members) {
            Area found = member.find(key);
            if (found != null) return found;
        }
        return null;
    }

    public int getKind() {
        return Kind;
    }

    public int getKey() {
        return Key;
    }

    public String getName() {
        return Name;
    }

    public double getDistance() {
        return Distance;
    }

    public boolean isVisible() {
        return Visible;
    }

    public boolean isNameVisible() {
        return NameVisible;
    }

    public int getStatus() {
        return Status;
    }

    public boolean isValid() {
        return Valid;
    }

    public int getSize() {
        return Size;
    }

    public String getNote() {
        return Note;
    }

    public String getParams() {
        return Params;
    }

    public Vector<RelatedFeature> getFeatures() {
        return Features;
    }

    public Vector<Area> getMembers() {
        return Members;
    }
}
