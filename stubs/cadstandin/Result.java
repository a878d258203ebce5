/*
 * A plain stand-in, not a geometry engine: part of the program that plays Creo with the 3DCaliper engine inside it
 * on loopback, for the UI's connection method `exe`. One analysis result stored in a model: its data (as
 * mainform.ResultData reads it), its areas and user groups, and a plain file form for SaveResultsToFile /
 * LoadResultsFromFile.
 */
package cadstandin;

import CalsaTro.SerializableOutputStream;

import colorscale.CommonColorScale;

import java.awt.Color;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;
import java.util.Vector;

import mainform.RelatedFeature;

public class Result {
    String Name;
    String Module;
    String Params;
    String BodyName;
    String Time = "00:00:01";
    String AnalysisDate = "";
    String UserName = "";
    String CaliperVersion = "3DCaliper 4.9";
    int Version = 1;
    String Comments = "";
    double MinValue;
    double MaxValue = 1.0;
    boolean ColorScaleReversed = false;
    CommonColorScale ColorScale;
    /** Top-level areas: areas, analysis groups and user groups (whose members are no longer top-level). */
    Vector<Area> Areas = new Vector<Area>();
    int NextKey = 1;

    Result(String name, String module, String params) {
        Name = name;
        Module = module;
        Params = params;
        ColorScale = new CommonColorScale(CommonColorScale.DEFAULT_NAME);
        ColorScale.initDefaultColorScale();
    }

    /** Writes the result as mainform.ResultData.read reads it (no areas). */
    void write(SerializableOutputStream os) {
        os.writeString(Module);
        os.writeString(BodyName);
        os.writeString(Name);
        os.writeInt(leafCount(Areas));
        os.writeString(Params);
        os.writeString(Time);
        os.writeString(AnalysisDate);
        os.writeString(UserName);
        os.writeString(CaliperVersion);
        os.writeInt(Version);
        os.writeString(Comments);
        os.writeDouble(MinValue);
        os.writeDouble(MaxValue);
        os.writeBool(ColorScaleReversed);
        os.writeObject(ColorScale);
    }

    private int leafCount(Vector<Area> areas) {
        int count = 0;
        for (Area area : areas) count += area.Kind == Area.SIMPLE ? 1 : leafCount(area.Members);
        return count;
    }

    /** @return the area or group with the key at any depth, null if none */
    public Area find(int key) {
        for (Area area : Areas) {
            Area found = area.find(key);
            if (found != null) return found;
        }
        return null;
    }

    /** @return the list (top level or a group's members) that holds the area with the key, null if none */
    Vector<Area> container(int key) {
        return container(Areas, key);
    }

    private Vector<Area> container(Vector<Area> list, int key) {
        for (Area area : list) {
            if (area.Key == key) return list;
            Vector<Area> found = container(area.Members, key);
            if (found != null) return found;
        }
        return null;
    }

    /** @return the user group that holds the area with the key directly, null if none */
    Area userGroupOf(int key) {
        for (Area area : Areas) {
            if (area.Kind == Area.USER_GROUP && area.Members.contains(find(key))) return area;
        }
        return null;
    }

    /** Takes the area out of where it is and puts it into the list. */
    void move(int key, Vector<Area> target) {
        Area area = find(key);
        Vector<Area> from = container(key);
        if (area == null || from == target) return;
        from.remove(area);
        target.add(area);
    }

    Area createUserGroup(String name, int status, boolean visible, boolean name_visible, String note, int[] members) {
        Area group = new Area(Area.USER_GROUP, NextKey++, name);
        group.Status = status;
        group.Visible = visible;
        group.NameVisible = name_visible;
        group.Note = note;
        group.Params = "MeshSize=0.0\t$END$\t";
        for (int key : members) move(key, group.Members);
        Areas.add(group);
        return group;
    }

    void updateUserGroup(int group_key, int[] added, int[] removed) {
        Area group = find(group_key);
        for (int key : added) move(key, group.Members);
        for (int key : removed) move(key, Areas);
    }

    void deleteUserGroup(int group_key) {
        Area group = find(group_key);
        if (group == null || group.Kind != Area.USER_GROUP) return;
        container(group_key).remove(group);
        Areas.addAll(group.Members);
    }

    /** Saves the result (with its areas) to a plain properties file. */
    void save(String file_name) throws IOException {
        Properties p = new Properties();
        p.setProperty("name", Name);
        p.setProperty("module", Module);
        p.setProperty("params", Params);
        p.setProperty("body", BodyName);
        p.setProperty("time", Time);
        p.setProperty("date", AnalysisDate);
        p.setProperty("user", UserName);
        p.setProperty("caliper", CaliperVersion);
        p.setProperty("version", Integer.toString(Version));
        p.setProperty("comments", Comments);
        p.setProperty("min", Double.toString(MinValue));
        p.setProperty("max", Double.toString(MaxValue));
        p.setProperty("reversed", Boolean.toString(ColorScaleReversed));
        p.setProperty("scale.name", ColorScale.getName());
        p.setProperty("scale.type", Integer.toString(ColorScale.getType()));
        p.setProperty("scale.display", Integer.toString(ColorScale.getDisplay()));
        p.setProperty("scale.symmetrical", Boolean.toString(ColorScale.isSymetrical()));
        p.setProperty("scale.autoreverse", Boolean.toString(ColorScale.isAutoreverse()));
        p.setProperty("scale.line", Integer.toString(ColorScale.getLineColor().getRGB()));
        p.setProperty("scale.boundary", Integer.toString(ColorScale.getBoundaryColor().getRGB()));
        p.setProperty("scale.count", Integer.toString(ColorScale.getControlPointCount()));
        for (int i = 0; i < ColorScale.getControlPointCount(); i++) {
            p.setProperty("scale." + i, ColorScale.getPointValue(i) + " " + ColorScale.getPointColor(i).getRGB());
        }
        saveAreas(p, "area", Areas);
        try (Writer w = new FileWriter(file_name)) {
            p.store(w, "3DCaliper results (CAD stand-in)");
        }
    }

    private void saveAreas(Properties p, String prefix, Vector<Area> areas) {
        p.setProperty(prefix + ".count", Integer.toString(areas.size()));
        for (int i = 0; i < areas.size(); i++) {
            Area a = areas.get(i);
            String k = prefix + "." + i + ".";
            p.setProperty(k + "kind", Integer.toString(a.Kind));
            p.setProperty(k + "key", Integer.toString(a.Key));
            p.setProperty(k + "name", a.Name);
            p.setProperty(k + "sort", Integer.toString(a.SortIndex));
            p.setProperty(k + "distance", Double.toString(a.Distance));
            p.setProperty(k + "visible", Boolean.toString(a.Visible));
            p.setProperty(k + "namevisible", Boolean.toString(a.NameVisible));
            p.setProperty(k + "status", Integer.toString(a.Status));
            p.setProperty(k + "valid", Boolean.toString(a.Valid));
            p.setProperty(k + "size", Integer.toString(a.Size));
            p.setProperty(k + "position", a.Position[0] + " " + a.Position[1] + " " + a.Position[2]);
            p.setProperty(k + "note", a.Note);
            p.setProperty(k + "params", a.Params);
            p.setProperty(k + "features", Integer.toString(a.Features.size()));
            for (int j = 0; j < a.Features.size(); j++) {
                RelatedFeature f = a.Features.get(j);
                p.setProperty(k + "feature." + j, f.getType() + "\t" + f.getSubtype() + "\t" + f.getId() + "\t"
                        + f.getOwner() + "\t" + f.getName());
            }
            saveAreas(p, k + "member", a.Members);
        }
    }

    /** Reads a result saved by save(). */
    static Result load(String file_name) throws IOException {
        Properties p = new Properties();
        try (Reader r = new FileReader(file_name)) {
            p.load(r);
        }
        Result result = new Result(p.getProperty("name"), p.getProperty("module"), p.getProperty("params"));
        result.BodyName = p.getProperty("body");
        result.Time = p.getProperty("time");
        result.AnalysisDate = p.getProperty("date");
        result.UserName = p.getProperty("user");
        result.CaliperVersion = p.getProperty("caliper");
        result.Version = Integer.parseInt(p.getProperty("version"));
        result.Comments = p.getProperty("comments");
        result.MinValue = Double.parseDouble(p.getProperty("min"));
        result.MaxValue = Double.parseDouble(p.getProperty("max"));
        result.ColorScaleReversed = Boolean.parseBoolean(p.getProperty("reversed"));
        CommonColorScale scale = new CommonColorScale(p.getProperty("scale.name"));
        scale.setType(Integer.parseInt(p.getProperty("scale.type")));
        scale.setDisplay(Integer.parseInt(p.getProperty("scale.display")));
        scale.setSymetrical(Boolean.parseBoolean(p.getProperty("scale.symmetrical")));
        scale.setAutoreverse(Boolean.parseBoolean(p.getProperty("scale.autoreverse")));
        scale.setLineColor(new Color(Integer.parseInt(p.getProperty("scale.line"))));
        scale.setBoundaryColor(new Color(Integer.parseInt(p.getProperty("scale.boundary"))));
        for (int i = 0; i < Integer.parseInt(p.getProperty("scale.count")); i++) {
            String[] point = p.getProperty("scale." + i).split(" ");
            scale.addControlPoint(Double.parseDouble(point[0]), new Color(Integer.parseInt(point[1])));
        }
        result.ColorScale = scale;
        result.Areas = result.loadAreas(p, "area");
        return result;
    }

    private Vector<Area> loadAreas(Properties p, String prefix) {
        Vector<Area> areas = new Vector<Area>();
        for (int i = 0; i < Integer.parseInt(p.getProperty(prefix + ".count")); i++) {
            String k = prefix + "." + i + ".";
            Area a = new Area(Integer.parseInt(p.getProperty(k + "kind")), Integer.parseInt(p.getProperty(k + "key")),
                    p.getProperty(k + "name"));
            NextKey = Math.max(NextKey, a.Key + 1);
            a.SortIndex = Integer.parseInt(p.getProperty(k + "sort"));
            a.Distance = Double.parseDouble(p.getProperty(k + "distance"));
            a.Visible = Boolean.parseBoolean(p.getProperty(k + "visible"));
            a.NameVisible = Boolean.parseBoolean(p.getProperty(k + "namevisible"));
            a.Status = Integer.parseInt(p.getProperty(k + "status"));
            a.Valid = Boolean.parseBoolean(p.getProperty(k + "valid"));
            a.Size = Integer.parseInt(p.getProperty(k + "size"));
            String[] position = p.getProperty(k + "position").split(" ");
            for (int j = 0; j < 3; j++) a.Position[j] = Double.parseDouble(position[j]);
            a.Note = p.getProperty(k + "note");
            a.Params = p.getProperty(k + "params");
            for (int j = 0; j < Integer.parseInt(p.getProperty(k + "features")); j++) {
                String[] f = p.getProperty(k + "feature." + j).split("\t", -1);
                RelatedFeature feature = new RelatedFeature();
                feature.setType(f[0]);
                feature.setSubtype(f[1]);
                feature.setId(Integer.parseInt(f[2]));
                feature.setOwner(f[3]);
                feature.setName(f[4]);
                a.Features.add(feature);
            }
            a.Members = loadAreas(p, k + "member");
            areas.add(a);
        }
        return areas;
    }

    public String getName() {
        return Name;
    }

    public String getModule() {
        return Module;
    }

    public String getParams() {
        return Params;
    }

    public int getVersion() {
        return Version;
    }

    public String getComments() {
        return Comments;
    }

    public CommonColorScale getColorScale() {
        return ColorScale;
    }

    public Vector<Area> getAreas() {
        return Areas;
    }

    /** @return the user groups of the result */
    public Vector<Area> getGroups() {
        Vector<Area> groups = new Vector<Area>();
        for (Area area : Areas) {
            if (area.Kind == Area.USER_GROUP) groups.add(area);
        }
        return groups;
    }
}
