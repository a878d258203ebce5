/*
 * A plain stand-in, not a geometry engine: part of the program that plays Creo with the 3DCaliper engine inside it
 * on loopback, for the UI's connection method `exe`. A model of the session (a part, or an assembly of parts)
 * with its analysis results, its datum references and its sizes, all fixed and plain.
 */
package cadstandin;

import CalsaTro.SerializableOutputStream;

import java.io.File;
import java.util.Vector;

import mainform.ProEReference;

public class Model {
    /** Reference types of the datums, as Translator.proTypeToString names them (Surface, Point). */
    static final int DATUM_PLANE = 1;
    static final int DATUM_POINT = 2;
    /** Datums of every model: name prefix is ASM_ in assemblies. */
    private static final String[] DATUMS = {"RIGHT", "TOP", "FRONT", "DTM1", "PNT0"};

    String Name;
    String Path;
    boolean Assembly;
    Vector<Model> Parts = new Vector<Model>();
    Vector<Result> Results = new Vector<Result>();
    String ActiveResultName = "";
    boolean Saved = true;
    boolean Open = true;
    /** Results in the model's data storer that belong to no solid: {name, module} pairs. */
    Vector<String[]> Unattached = new Vector<String[]>();

    Model(String path, String[] part_names) {
        Path = path;
        Name = new File(path.replace('\\', '/')).getName();
        Assembly = Name.toLowerCase().endsWith(".asm");
        if (!Assembly) return;
        String base = Name.substring(0, Name.length() - 4);
        if (part_names == null) part_names = new String[] {base + "_body.prt", base + "_cover.prt", base + "_shaft.prt"};
        for (String part : part_names) Parts.add(new Model(part, null));
    }

    /** @return the parts of an assembly, or the part itself */
    Vector<Model> solids() {
        if (Assembly) return Parts;
        Vector<Model> solids = new Vector<Model>();
        solids.add(this);
        return solids;
    }

    public Result getResult(String name) {
        for (Result result : Results) {
            if (result.Name.equals(name)) return result;
        }
        return null;
    }

    /** Stores the result, replacing one of the same name, and makes it the active one. */
    void addResult(Result result) {
        Result old = getResult(result.Name);
        if (old != null) Results.set(Results.indexOf(old), result);
        else Results.add(result);
        ActiveResultName = result.Name;
        Saved = false;
    }

    /** Writes the model as mainform.ModelInfo.read reads it. */
    void writeInfo(SerializableOutputStream os, String asm_path) {
        os.writeString(Assembly ? "asm" : "prt");
        os.writeString(Name);
        os.writeInt(Assembly ? 0 : 1);
        os.writeInt(0);
        os.writeDouble(1.0);
        os.writeString(asm_path);
        if (Assembly) {
            os.writeInt(Parts.size() == 2 ? 1 : 0);
            os.writeInt(Parts.size());
            String asm = Name.substring(0, Name.length() - 4);
            for (int i = 0; i < Parts.size(); i++) Parts.get(i).writeInfo(os, asm + " " + (i + 1));
        }
        double scale = Assembly ? 2.0 : 1.0;
        os.writeDouble(100.0 * scale);
        os.writeDouble(60.0 * scale);
        os.writeDouble(40.0 * scale);
        for (int i = 0; i < 3; i++) os.writeDouble(2.0);
    }

    /** @return the datum with the index in DATUMS (0 RIGHT, 1 TOP, 2 FRONT, 3 DTM1 parallel to RIGHT, 4 PNT0) */
    ProEReference datum(int index) {
        ProEReference reference = new ProEReference();
        reference.setType(index == 4 ? DATUM_POINT : DATUM_PLANE);
        reference.setName((Assembly ? "ASM_" : "") + DATUMS[index]);
        reference.setOwner(Name);
        reference.setOwnerType(Assembly ? 1 : 2); // as Translator.modelTypeToString
        reference.setId(2 * index + 1);
        reference.setAsmPath("");
        return reference;
    }

    int surfaceCount() {
        return 48 * solids().size();
    }

    public String getName() {
        return Name;
    }

    public boolean isAssembly() {
        return Assembly;
    }

    public Vector<Model> getParts() {
        return Parts;
    }

    public Vector<Result> getResults() {
        return Results;
    }

    /** @return the active result, null if none */
    public Result getActiveResult() {
        return getResult(ActiveResultName);
    }

    public boolean isSaved() {
        return Saved;
    }

    public boolean isOpen() {
        return Open;
    }
}
