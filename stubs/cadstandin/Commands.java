/*
 * A plain stand-in, not a geometry engine: part of the program that plays Creo with the 3DCaliper engine inside it
 * on loopback, for the UI's connection method `exe`. Serves one connection of the command port: reads
 * "<model> <command>", answers model_ok, then reads the command's parameters and writes its answers as
 * mainform.SocketCommLayer expects them, acting on the models and results kept in memory.
 */
package cadstandin;

import CalsaTro.SerializableInputStream;
import CalsaTro.SerializableOutputStream;

import colorscale.CommonColorScale;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import javax.imageio.ImageIO;

import mainform.ProEReference;
import mainform.RestrictInfo;
import mainform.Restrictor;

class Commands {
    private CreoStandIn StandIn;
    private Socket Connection;
    private SerializableInputStream In;
    private SerializableOutputStream Out;
    /** The model the command is for: the one named, or the active one for "*". */
    private Model Target;
    /** The command text (after the model name). */
    private String Command;
    /** Notification to send once the connection is closed. */
    private String Notification;

    Commands(CreoStandIn stand_in, Socket socket) throws IOException {
        StandIn = stand_in;
        Connection = socket;
        In = new SerializableInputStream(socket);
        Out = new SerializableOutputStream(socket);
    }

    void run() throws IOException {
        String text = In.readString();
        int space = text.indexOf(' ');
        if (space < 0) return;
        String model = text.substring(0, space);
        String command = Command = text.substring(space + 1);
        Target = model.equals("*") || model.length() == 0 ? StandIn.Current : StandIn.openModel(model);
        if (!model.equals("*") && Target == null) {
            Out.writeBool(false);
            Out.writeString("Model '" + model + "' is not open");
            StandIn.log(command + " model_error '" + model + "'");
            return;
        }
        Out.writeBool(true);
        String word = command.split(" ", 2)[0];
        String details = execute(word, command.substring(word.length()).trim());
        if (details != null) StandIn.log(command + details);
        if (Notification != null) {
            Connection.close();
            StandIn.notify(Notification);
        }
    }

    /** Reads the parameters of the command, acts and answers.
     *  @return what to log after the command text, null if already logged */
    private String execute(String word, String inline) throws IOException {
        Result active = Target == null ? null : Target.getActiveResult();
        String s, keys;
        int i;
        Vector<Integer> changed;
        switch (word) {
            // Here these commands are only logged and acknowledged with "ok". No restriction,
            // sleep state or appearance is kept, whereas the CAD side acts on them.
            case "SetRestriction":
            case "Sleep":
            case "RestoreAppearance":
            case "HideSRPreview":
                return ok("");
            case "ApplyTransparency":
            case "SetDisplayDensity":
            case "SetGroupLevelFiltering":
                s = " " + In.readInt();
                return ok(s);
            case "Wake":
                File engine = new File(StandIn.Dir, "bin" + File.separator + "x86e_win64");
                engine.mkdirs();
                // The version text and engine folder are fixed values here. A real installation
                // answers with its own version and location.
                Out.writeString("3DCaliper 4.9");
                Out.writeString(engine.getAbsolutePath() + File.separator);
                return ok("");
            case "GetProEVersion":
                Out.writeString("Creo 7.0");
                return ok("");
            case "SetDisplayOptions":
                s = " " + In.readBool();
                s += " " + In.readString();
                return ok(s);
            case "GetDataStorerInfo":
                Out.writeString(Target == null ? "" : Target.Name);
                Out.writeInt(Target != null && Target.Assembly ? 1 : 0);
                Out.writeString(commFile());
                Out.writeString(Target == null ? "" : Target.ActiveResultName);
                Out.writeInt(Target == null ? 0 : Target.Results.size());
                for (i = 0; Target != null && i < Target.Results.size(); i++) Target.Results.get(i).write(Out);
                return ok(Target == null ? " (no model)" : " " + Target.Name + " " + Target.Results.size());
            case "GetCommFile":
                Out.writeString(commFile());
                return ok("");
            case "GetModelName":
                Out.writeString(Target == null ? "" : Target.Name);
                return ok("");
            case "GetModelInfo":
                if (Target != null) Target.writeInfo(Out, "");
                else {
                    Out.writeString("none");
                    for (i = 0; i < 6; i++) Out.writeDouble(0);
                }
                return ok("");
            case "GetModelsUnit":
                // Always millimetres here, whatever the model, whereas a CAD model carries its own
                // unit.
                Out.writeString("mm");
                return ok("");
            case "GetSystemVariable":
                s = In.readString();
                Out.writeString(System.getenv(s) == null ? "" : System.getenv(s));
                return ok(" " + s);
            case "GetNumberOfSurfaces":
                Out.writeInt(Target == null ? 0 : Target.surfaceCount());
                return ok("");
            case "GetInfo":
                Out.writeObject(active != null ? active.ColorScale : new Result("", "", "").ColorScale);
                return ok("");
            case "SelectComponents":
                i = In.readInt();
                s = In.readString();
                Vector<Model> solids = Target == null ? new Vector<Model>() : Target.solids();
                Out.writeInt(Math.min(i, solids.size()));
                for (int j = 0; j < Math.min(i, solids.size()); j++) {
                    String asm = Target.Name.substring(0, Target.Name.length() - 4);
                    solids.get(j).writeInfo(Out, Target.Assembly ? asm + " " + (j + 1) : "");
                }
                return ok(" " + i);
            case "GetTwoPlanes":
                In.readString();
                In.readString();
                Out.writeBool(true);
                Out.writeObject(Target.datum(0));
                Out.writeObject(Target.datum(3));
                return ok("");
            case "GetSphereCenter":
            case "GetHalfSpacePlane":
                In.readString();
                Out.writeBool(true);
                Out.writeObject(Target.datum(word.equals("GetSphereCenter") ? 4 : 1));
                return ok("");
            case "DisplaySRPreview":
                i = In.readInt();
                s = " " + i + " " + restrictions();
                return ok(s);
            case "OpenFile":
                s = "*canceled*";
                // the filter is one or more patterns joined by commas, e.g. "*.prt,*.asm"
                String[] extensions = inline.split(";", 2)[0].replace("*", "").split(",");
                for (Model model : StandIn.Models) {
                    for (String extension : extensions) {
                        if (model != Target && s.equals("*canceled*") && model.Name.toLowerCase().endsWith(extension.toLowerCase())) {
                            s = model.Path;
                        }
                    }
                }
                Out.writeString(s);
                return ok(" -> " + s);
            case "OpenModel":
                return openModel();
            case "CloseModel":
                s = In.readString();
                i = In.readInt();
                Model closed = StandIn.openModel(s);
                if (closed != null) {
                    closed.Open = false;
                    if (StandIn.Current == closed) {
                        StandIn.Current = null;
                        for (Model model : StandIn.Models) {
                            if (model.Open) {
                                StandIn.Current = model;
                                break;
                            }
                        }
                    }
                }
                return ok(" " + s + " " + i);
            case "SaveModel":
                s = In.readString();
                i = In.readInt();
                Model saved = StandIn.openModel(s);
                if (saved != null) saved.Saved = true;
                return ok(" " + s + " " + i);
            case "GetUnattachedResults":
                Out.writeInt(Target == null ? 0 : Target.Unattached.size());
                for (i = 0; Target != null && i < Target.Unattached.size(); i++) {
                    Out.writeString(Target.Unattached.get(i)[0]);
                    Out.writeString(Target.Unattached.get(i)[1]);
                }
                return ok(Target == null ? "" : " " + Target.Unattached.size());
            case "HandleUnattachedResults":
                i = In.readInt();
                if (Target != null && (i == 1 || i == 2)) {
                    for (String[] result : Target.Unattached) {
                        if (i == 1) Target.addResult(Analysis.run(Target, result[1], "ResultsName=" + result[0] + "\t$END$\t"));
                    }
                    Target.Unattached.clear();
                    Target.Saved = false;
                }
                return ok(" " + i);
            case "GetResultsValid":
                Out.writeBool(StandIn.LastValid);
                return ok("");
            case "GetResultsVersion":
                Out.writeInt(active == null ? 0 : active.Version);
                return ok("");
            case "RunAnalysis":
                return runAnalysis();
            case "RecomputeAnalysis":
                return recompute(active);
            case "RefineResults":
                keys = In.readString();
                s = In.readString();
                changed = new Vector<Integer>();
                for (int key : keys(keys)) {
                    Area area = active == null ? null : active.find(key);
                    if (area == null) continue;
                    area.Params = Analysis.mergeExisting(area.Params, s);
                    changed.add(key);
                }
                Target.Saved = false;
                if (active != null) Notification = "reconnect results_changed x " + keyList(changed) + " x";
                return " " + keys;
            case "SetActiveResults":
                s = In.readString();
                if (Target.getResult(s) != null) Target.ActiveResultName = s;
                Out.writeString("x");
                return ok(" " + s);
            case "LoadAnalysisResults":
                s = In.readString();
                Result result = Target.getResult(s);
                Vector<Area> areas = result == null ? new Vector<Area>() : result.Areas;
                Out.writeInt(areas.size());
                for (Area area : areas) area.write(Out, result.Module, true);
                return ok(" " + s + " " + areas.size());
            case "GetGroupResults":
                s = In.readString();
                i = In.readInt();
                writeMembers(Target.getResult(s), i);
                return ok(" " + s + " " + i);
            case "GetGroupsResults":
                s = In.readString();
                keys = In.readString();
                for (int key : keys(keys)) writeMembers(Target.getResult(s), key);
                Out.writeString("x");
                return ok(" " + s + " " + keys);
            case "LoadSpecifiedResults":
                keys = In.readString();
                loadSpecified(active, keys);
                return ok(" " + keys);
            case "SetResultsVisibility":
            case "SetNamesVisibility":
                i = In.readInt();
                keys = In.readString();
                changed = new Vector<Integer>();
                for (int key : keys(keys)) show(active, key, i != 0, word.equals("SetNamesVisibility"), changed);
                Out.writeString(keyList(changed));
                return ok(" " + i + " " + keys);
            case "FocusResults":
                keys = In.readString();
                i = In.readInt();
                changed = new Vector<Integer>();
                for (int key : keys(keys)) show(active, key, true, false, changed);
                Out.writeString(keyList(changed));
                return ok(" " + keys + " " + i);
            case "DisplayOnlyResults":
                keys = In.readString();
                changed = new Vector<Integer>();
                for (Area area : active == null ? new Vector<Area>() : active.Areas) {
                    show(active, area.Key, false, false, changed);
                }
                for (int key : keys(keys)) show(active, key, true, false, changed);
                Out.writeString(keyList(changed));
                return ok(" " + keys);
            case "HideAllResults":
                for (Area area : active == null ? new Vector<Area>() : active.Areas) {
                    show(active, area.Key, false, false, new Vector<Integer>());
                }
                return ok("");
            case "SetResultsStatus":
                i = In.readInt();
                keys = In.readString();
                for (int key : keys(keys)) {
                    if (area(active, key) != null) area(active, key).Status = i & 3;
                }
                Target.Saved = false;
                return ok(" " + i + " " + keys);
            case "ShowRelatedFeatures":
            case "ShowRelatedSurfaces":
            case "RememberAppearance":
                keys = In.readString();
                Out.writeString("x");
                return ok(" " + keys);
            case "ApplyAppearance":
                keys = In.readString();
                s = " " + keys + " " + In.readInt() + " " + In.readInt() + "," + In.readInt() + "," + In.readInt();
                Out.writeString("x");
                return ok(s);
            case "ShowAreaFeature":
                s = " " + In.readInt() + " " + In.readInt() + " " + In.readString();
                return ok(s);
            case "ExportResults":
                keys = In.readString();
                s = " " + keys + " " + In.readBool();
                Target.Saved = false;
                Out.writeString("x");
                return ok(s);
            case "VerifyResults":
            case "VerifyActiveResult":
                keys = word.equals("VerifyResults") ? In.readString() : null;
                changed = new Vector<Integer>();
                if (active != null) verify(keys == null ? active.Areas : areas(active, keys(keys)), changed);
                Out.writeString(keyList(changed));
                return ok(keys == null ? "" : " " + keys);
            case "SetResultNote":
            case "RenameResult":
            case "RenameGroup":
            case "SetGroupNote":
                i = In.readInt();
                s = In.readString();
                Area area = area(active, i);
                if (area != null && word.endsWith("Note")) area.Note = s;
                else if (area != null) area.Name = s;
                Target.Saved = false;
                return ok(" " + i + " " + s);
            case "SetResultsComments":
                s = In.readString();
                if (active != null) active.Comments = s;
                Target.Saved = false;
                return ok(" " + s);
            case "RenameResults":
                s = In.readString();
                if (active != null) {
                    active.Name = s;
                    active.Params = Analysis.merge(active.Params, "", s);
                    Target.ActiveResultName = s;
                }
                Target.Saved = false;
                return ok(" " + s);
            case "DeleteResults":
                s = In.readString();
                Target.Results.remove(Target.getResult(s));
                if (Target.getActiveResult() == null) Target.ActiveResultName = "";
                Target.Saved = false;
                return ok(" " + s);
            case "DeleteAllResults":
                Target.Results.clear();
                Target.ActiveResultName = "";
                Target.Saved = false;
                return ok("");
            case "SaveResultsToFile":
                s = In.readString();
                if (active != null) {
                    active.save(s);
                    return ok(" " + s);
                }
                Out.writeString("No active analysis to save");
                return " " + s + " (no active analysis)";
            case "LoadResultsFromFile":
                s = In.readString();
                try {
                    Result loaded = Result.load(s);
                    loaded.BodyName = Target.Name;
                    Target.addResult(loaded);
                    return ok(" " + s);
                } catch (IOException | RuntimeException e) {
                    Out.writeString("Cannot load results from " + s + ": " + e);
                    return " " + s + " (" + e + ")";
                }
            case "CreateUserGroup":
                s = In.readString();
                i = In.readInt();
                boolean visible = In.readBool();
                boolean name_visible = In.readBool();
                String note = In.readString();
                int[] members = new int[In.readInt()];
                for (int j = 0; j < members.length; j++) members[j] = In.readInt();
                Area group = active == null ? null : active.createUserGroup(s, i, visible, name_visible, note, members);
                Out.writeInt(group == null ? -1 : group.Key);
                Target.Saved = false;
                return ok(" " + s + " " + keyList(toVector(members)) + " -> " + (group == null ? -1 : group.Key));
            case "UpdateUserGroup":
                i = In.readInt();
                keys = In.readString();
                s = In.readString();
                if (area(active, i) != null) active.updateUserGroup(i, keys(keys), keys(s));
                Target.Saved = false;
                return ok(" " + i + " " + keys + " " + s);
            case "DeleteUserGroups":
                keys = In.readString();
                for (int key : keys(keys)) {
                    if (active != null) active.deleteUserGroup(key);
                }
                Target.Saved = false;
                return ok(" " + keys);
            case "SelectResult":
            case "SelectSurface":
                Area first = active == null || active.Areas.isEmpty() ? null : active.Areas.get(0);
                while (first != null && first.Kind != Area.SIMPLE) first = first.Members.isEmpty() ? null : first.Members.get(0);
                Out.writeBool(first != null);
                if (first != null && word.equals("SelectResult")) Out.writeInt(first.Key);
                if (first != null && word.equals("SelectSurface")) Out.writeString(Integer.toString(first.Key));
                return ok(first == null ? " -> none" : " -> " + first.Key);
            case "Capture":
                capture(inline, active);
                return ok("");
            case "SetColorScale":
                CommonColorScale scale = new CommonColorScale("");
                In.readObject(scale);
                if (active != null) active.ColorScale = scale;
                return ok(" " + scale.getName());
            default:
                Out.writeString("Unknown command " + word);
                return " (unknown)";
        }
    }

    /** Logs the command with the details, then answers "ok". @return null: the command is logged */
    private String ok(String details) {
        StandIn.log(Command + details);
        Out.writeString("ok");
        return null;
    }

    private String commFile() {
        return StandIn.TmpDir + File.separator + "3DC4_Comm.txt";
    }

    private static int[] keys(String list) {
        if (list.equalsIgnoreCase("x")) return new int[0];
        String[] tokens = list.split(",");
        int[] result = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) result[i] = Integer.parseInt(tokens[i]);
        return result;
    }

    private static String keyList(Vector<Integer> keys) {
        if (keys.isEmpty()) return "x";
        StringBuilder result = new StringBuilder();
        for (int key : keys) result.append(result.length() > 0 ? "," : "").append(key);
        return result.toString();
    }

    private static Vector<Integer> toVector(int[] keys) {
        Vector<Integer> result = new Vector<Integer>();
        for (int key : keys) result.add(key);
        return result;
    }

    private static Area area(Result result, int key) {
        return result == null ? null : result.find(key);
    }

    private static Vector<Area> areas(Result result, int[] keys) {
        Vector<Area> areas = new Vector<Area>();
        for (int key : keys) {
            if (result.find(key) != null) areas.add(result.find(key));
        }
        return areas;
    }

    /** Sets the visibility (or name visibility) of the area and its members, collecting the keys that changed. */
    private void show(Result result, int key, boolean visible, boolean names, Vector<Integer> changed) {
        Area area = area(result, key);
        if (area == null) return;
        if ((names ? area.NameVisible : area.Visible) != visible && !changed.contains(key)) changed.add(key);
        if (names) area.NameVisible = visible;
        else area.Visible = visible;
        for (Area member : area.Members) show(result, member.Key, visible, names, changed);
    }

    /** Makes invalid areas valid again, collecting their keys. */
    private void verify(Vector<Area> areas, Vector<Integer> changed) {
        for (Area area : areas) {
            if (!area.Valid) changed.add(area.Key);
            area.Valid = true;
            verify(area.Members, changed);
        }
    }

    private void writeMembers(Result result, int group_key) {
        Area group = area(result, group_key);
        Out.writeInt(group == null ? 0 : group.Members.size());
        for (int i = 0; group != null && i < group.Members.size(); i++) group.Members.get(i).write(Out, result.Module, true);
    }

    /** LoadSpecifiedResults. The UI reads a user group followed by the area itself only when it loads new areas,
     *  which it does for the keys announced as added by a results_changed notification; so the keys of the last
     *  such notification are answered that way, any other keys with just the areas. */
    private void loadSpecified(Result result, String keys) {
        boolean new_areas = keys.equals(StandIn.PendingAdded);
        StandIn.PendingAdded = null;
        Vector<Area> areas = result == null ? new Vector<Area>() : areas(result, keys(keys));
        if (new_areas) {
            for (int i = areas.size() - 1; i >= 0; i--) {
                if (areas.get(i).Kind == Area.USER_GROUP) areas.remove(i);
            }
        }
        Out.writeInt(areas.size());
        for (Area area : areas) {
            Area group = new_areas ? result.userGroupOf(area.Key) : null;
            if (group != null) group.write(Out, result.Module, false);
            area.write(Out, result.Module, true);
        }
    }

    /** Reads a RestrictInfo as mainform.RestrictInfo.write writes it. @return its description for the log */
    private String restrictions() {
        RestrictInfo info = new RestrictInfo();
        info.setOperation(In.readInt());
        int count = In.readInt();
        for (int i = 0; i < count; i++) {
            Restrictor r = new Restrictor(In.readInt());
            if (r.getType() == Restrictor.RESTRICTOR_TWO_PLANES) {
                r.setTPFirstPlane(reference());
                r.setTPSecondPlane(reference());
            } else if (r.getType() == Restrictor.RESTRICTOR_SPHERE) {
                r.setSCenter(reference());
                r.setSRadius(In.readDouble());
            } else if (r.getType() == Restrictor.RESTRICTOR_HALF_SPACE) {
                r.setHSPlane(reference());
                r.setHSFlipNormal(In.readBool());
            }
            info.addRestrictor(r);
        }
        String result = "restrictions=" + info.getRestrictorCount();
        for (int i = 0; i < info.getRestrictorCount(); i++) result += " [" + info.getRestrictor(i) + "]";
        return result;
    }

    private ProEReference reference() {
        ProEReference reference = new ProEReference();
        In.readObject(reference);
        return reference;
    }

    /** Streams the progress lines "<phase> <percent>". @return false if the stop int came meanwhile */
    private boolean progress() {
        for (int phase = 1; phase <= 4; phase++) {
            for (int percent = 0; percent <= 100; percent += 50) {
                if (StandIn.Stopping) return false;
                Out.writeString(phase + " " + percent);
                try {
                    Thread.sleep(StandIn.Pace);
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        return !StandIn.Stopping;
    }

    private String runAnalysis() {
        String module = In.readString();
        String params = In.readString();
        String restrictions = restrictions();
        CommonColorScale scale = new CommonColorScale("");
        In.readObject(scale);
        StandIn.Stopping = false;
        StandIn.log("RunAnalysis " + module + " " + restrictions + " " + params.replace('\t', ' '));
        boolean finished = progress();
        StandIn.LastValid = finished;
        if (finished) {
            Result result = Analysis.run(Target, module, params);
            result.ColorScale = scale;
            Target.addResult(result);
            StandIn.log("RunAnalysis done: " + result.Name);
        } else {
            StandIn.log("RunAnalysis stopped");
        }
        Out.writeString("ok");
        return null;
    }

    private String recompute(Result active) {
        boolean update = In.readBool();
        String params = In.readString();
        StandIn.Stopping = false;
        StandIn.log("RecomputeAnalysis " + update + " " + params.replace('\t', ' '));
        boolean finished = progress() && active != null;
        StandIn.LastValid = finished;
        if (finished) {
            Result fresh = new Result(active.Name, active.Module, Analysis.merge(active.Params, params, active.Name));
            fresh.NextKey = active.NextKey;
            Analysis.build(fresh, Target);
            boolean accept = true;
            if (update) {
                Vector<String> old_names = leafNames(active.Areas, new Vector<String>());
                Vector<String> new_names = leafNames(fresh.Areas, new Vector<String>());
                Vector<String> added = new Vector<String>(new_names);
                added.removeAll(old_names);
                Vector<String> deleted = new Vector<String>(old_names);
                deleted.removeAll(new_names);
                Out.writeString("event update_statistics");
                Out.writeInt(added.size());
                Out.writeInt(deleted.size());
                Out.writeInt(0);
                for (String name : added) Out.writeString(name);
                for (String name : deleted) Out.writeString(name);
                accept = In.readBool();
            }
            if (accept) {
                active.Params = fresh.Params;
                active.Areas = fresh.Areas;
                active.NextKey = fresh.NextKey;
                active.MinValue = fresh.MinValue;
                active.MaxValue = fresh.MaxValue;
                active.Version++;
                Target.Saved = false;
            }
            StandIn.log("RecomputeAnalysis done: " + active.Name + (accept ? " version " + active.Version : " rejected"));
        } else {
            StandIn.log("RecomputeAnalysis stopped");
        }
        Out.writeString("ok");
        return null;
    }

    private static Vector<String> leafNames(Vector<Area> areas, Vector<String> names) {
        for (Area area : areas) {
            if (area.Kind == Area.SIMPLE) names.add(area.Name);
            else leafNames(area.Members, names);
        }
        return names;
    }

    private String openModel() {
        String path = In.readString();
        int type = In.readInt();
        int show = In.readInt();
        Model model = StandIn.findModel(path);
        if (model == null && new File(path).isFile()) {
            model = new Model(path, null);
            StandIn.Models.add(model);
        }
        if (model == null) Out.writeString("open_error");
        else {
            model.Open = true;
            if (show == 1) StandIn.Current = model;
            Out.writeString("open_ok");
            Out.writeString(model.Assembly ? "asm" : "prt");
            Out.writeString(model.Name);
            Out.writeString(StandIn.Current == null ? "" : StandIn.Current.Name);
        }
        return ok(" " + path + " " + type + " " + show + (model == null ? " -> open_error" : " -> open_ok"));
    }

    /** Writes a plain PNG picture of the asked size: the model's box and a dot per visible area. */
    private void capture(String params, Result active) throws IOException {
        String[] tokens = params.split(";");
        int width = Integer.parseInt(tokens[tokens.length - 2]);
        int height = Integer.parseInt(tokens[tokens.length - 1]);
        String file = params.substring(0, params.lastIndexOf(';', params.lastIndexOf(';') - 1));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(width / 8, height / 4, width * 3 / 4, height / 2);
        g.setColor(Color.BLACK);
        g.drawString(Target.Name, 4, 14);
        g.setColor(Color.RED);
        for (Area area : active == null ? new Vector<Area>() : active.Areas) {
            if (!area.Visible) continue;
            int x = width / 8 + (int) (area.Position[0] * width * 3 / 4 / 200) % (width * 3 / 4);
            int y = height / 4 + (int) (area.Position[1] * height / 2 / 20) % (height / 2);
            g.fillOval(x - 3, y - 3, 7, 7);
        }
        g.dispose();
        ImageIO.write(image, "png", new File(file));
    }
}
