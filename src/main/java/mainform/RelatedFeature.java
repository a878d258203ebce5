/*
 * Plain value object for a feature: type, subtype, id, owner and name, with equals and hashCode
 * defined so that instances can act as hash keys.
 */
package mainform;

/**
 * Geometric feature of the model related to an area (key of the feature maps).
 */
public class RelatedFeature {
    private String Type = "";
    private String Subtype = "";
    private int Id;
    private String Owner = "";
    private String Name = "";

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getSubtype() {
        return Subtype;
    }

    public void setSubtype(String Subtype) {
        this.Subtype = Subtype;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String Owner) {
        this.Owner = Owner;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * Name is left out, so two features that differ only in name count as the same key.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RelatedFeature)) {
            return false;
        }
        RelatedFeature rf = (RelatedFeature) obj;
        return Id == rf.Id && Type.equals(rf.Type) && Subtype.equals(rf.Subtype) && Owner.equals(rf.Owner);
    }

    @Override
    public int hashCode() {
        return Id * 31 + Owner.hashCode();
    }
}
