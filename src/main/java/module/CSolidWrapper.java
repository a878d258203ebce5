package module;

/**
 * Solid of an analysis: its model name and its assembly path
 * ("ASSEMBLY id,id,..." or "null" for a model analysed on its own).<br>
 * The text form is "name path", split at the first space (model names hold no spaces).
 */

public class CSolidWrapper {

    private String Name = "";

    private String Path = "null";

    public CSolidWrapper() {
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public void setSolid(String name, String path) {
        Name = name;
        Path = path;
    }

    /**
     * Reads name and path from the text written by toString().
     * @param value "name path"
     */
    public void parseSolid(String value) {
        String[] tokens = value.split(" ", 2);
        Name = tokens[0];
        Path = (tokens.length > 1) ? tokens[1] : "null";
    }

    public String toString() {
        return Name + " " + Path;
    }

}
