/*
 * A plain stand-in, not a geometry engine: part of the program that plays Creo with the 3DCaliper engine inside it
 * on loopback, for the UI's connection method `exe`. Makes the areas of an analysis result from the module and
 * the parameter string the UI sent (module.CSerializer format): a few areas per part (per pair of parts for
 * Clearance and Interference) with distances spread between the limits, plain names, sizes, positions, shapes and
 * related features. Nothing here is computed from geometry.
 */
package cadstandin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import mainform.RelatedFeature;

class Analysis {
    /** Related features given to the areas in turn: type, subtype, name. */
    private static final String[][] FEATURES = {
        {"protrusion", "extrude", "Extrude"}, {"cut", "extrude", "Cut"}, {"round", "", "Round"},
        {"hole", "", "Hole"}, {"protrusion", "revolve", "Revolve"}, {"chamfer", "edge", "Chamfer"}};
    private static final String END = "$END$\t";
    /** Shapes given to the areas in turn, for the shape filters: plain, steep (40 degrees), at an edge (20 degrees,
     *  normals 97 degrees apart). */
    private static final String[] SHAPES = {
        "FromEdge=0\tMinAngle=0.0", "FromEdge=0\tMinAngle=0.7", "FromEdge=1\tMinAngle=0.35\tNormalsDifference=1.7"};

    /** @return the tokens of the first parameter block (the analysis parameters) */
    static Map<String, String> firstBlock(String params) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        int end = params.indexOf(END);
        for (String token : (end < 0 ? params : params.substring(0, end)).split("\t")) {
            String[] pair = token.split("=", 2);
            if (pair.length == 2) result.put(pair[0], pair[1]);
        }
        return result;
    }

    /** @return the blocks after the first one (solid related parameters) */
    private static String solidBlocks(String params) {
        int end = params.indexOf(END);
        return end < 0 ? "" : params.substring(end + END.length());
    }

    private static String serialize(Map<String, String> block) {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> token : block.entrySet()) {
            result.append(token.getKey()).append('=').append(token.getValue()).append('\t');
        }
        return result.append(END).toString();
    }

    /** @return the old parameters with the tokens of the update put over them */
    static String merge(String old, String update, String results_name) {
        Map<String, String> block = firstBlock(old);
        block.putAll(firstBlock(update));
        block.put("ResultsName", results_name);
        String solids = solidBlocks(update);
        return serialize(block) + (solids.length() > 0 ? solids : solidBlocks(old));
    }

    /** @return the area parameters with the values of the tokens they have taken from the update */
    static String mergeExisting(String old, String update) {
        Map<String, String> block = firstBlock(old);
        Map<String, String> updated = firstBlock(update);
        for (String name : block.keySet()) {
            if (updated.containsKey(name)) block.put(name, updated.get(name));
        }
        return serialize(block);
    }

    private static double number(Map<String, String> block, String name, double default_value) {
        try {
            return Double.parseDouble(block.get(name).replace(',', '.'));
        } catch (RuntimeException e) {
            return default_value;
        }
    }

    /** @return the first positive MeshSize of any block, 1.0 if none */
    private static double meshSize(String params) {
        for (String token : params.split("\t")) {
            if (token.startsWith("MeshSize=")) {
                double mesh = number(firstBlock(token), "MeshSize", 0);
                if (mesh > 0) return mesh;
            }
        }
        return 1.0;
    }

    /** @return a new result of the model made from the module and the parameters */
    static Result run(Model model, String module, String params) {
        Map<String, String> block = firstBlock(params);
        String name = block.get("ResultsName");
        if (name == null || name.length() == 0) name = module + " " + (model.Results.size() + 1);
        Result result = new Result(name, module, params);
        result.BodyName = model.Name;
        result.AnalysisDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        result.UserName = System.getProperty("user.name");
        if (block.containsKey("CaliperVersion")) result.CaliperVersion = block.get("CaliperVersion");
        build(result, model);
        return result;
    }

    /** Makes the areas of the result anew from its module and parameters. */
    static void build(Result result, Model model) {
        Map<String, String> block = firstBlock(result.Params);
        boolean pairs = result.Module.equals("Clearance") || result.Module.equals("Interference");
        if (result.Module.equals("SydaNex")) {
            result.MinValue = 0;
            result.MaxValue = number(block, "MaxDifference", 1.0);
        } else {
            result.MinValue = number(block, "LowerLimit", 0);
            result.MaxValue = number(block, "UpperLimit", 1.0);
        }
        boolean grouping = "1".equals(block.get("Grouping"));
        String area_name = block.containsKey("DefaultSubresultName") ? block.get("DefaultSubresultName") : "Area";
        String group_name = block.containsKey("DefaultResultName") ? block.get("DefaultResultName") : "Group";
        String area_params = "MeshSize=" + meshSize(result.Params) + "\tFromEdge=0\tMinAngle=0.0\tCorner=0\t" + END;

        // the sets of areas: one per part, or one per pair of neighbouring parts
        Vector<Model> solids = model.solids();
        Vector<Model[]> sets = new Vector<Model[]>();
        if (pairs && solids.size() > 1) {
            for (int i = 0; i + 1 < solids.size(); i++) sets.add(new Model[] {solids.get(i), solids.get(i + 1)});
        } else {
            for (Model solid : solids) sets.add(new Model[] {solid});
        }
        int per_set = pairs ? 2 : 3;
        int count = sets.size() * per_set;

        result.Areas.clear();
        int index = 0;
        for (int s = 0; s < sets.size(); s++) {
            Area group = null;
            if (grouping) {
                group = new Area(Area.GROUP, result.NextKey++, group_name + " " + (s + 1));
                group.Params = area_params;
                result.Areas.add(group);
            }
            for (int j = 0; j < per_set; j++, index++) {
                Area area = new Area(Area.SIMPLE, result.NextKey++, area_name + " " + (index + 1));
                area.SortIndex = index;
                area.Distance = result.MinValue + (result.MaxValue - result.MinValue) * (index + 0.5) / count;
                area.Size = 4 + 3 * index;
                area.Position = new double[] {10.0 * (index + 1), 5.0 * (index % 3), 2.5 * (index % 2)};
                area.Params = area_params.replace(SHAPES[0], SHAPES[index % SHAPES.length]);
                for (Model solid : sets.get(s)) {
                    String[] type = FEATURES[(index + area.Features.size()) % FEATURES.length];
                    RelatedFeature feature = new RelatedFeature();
                    feature.setType(type[0]);
                    feature.setSubtype(type[1]);
                    feature.setId(40 + 2 * index + area.Features.size());
                    feature.setOwner(solid.Name);
                    feature.setName(type[2] + " " + (index + 1));
                    area.Features.add(feature);
                }
                if (group != null) group.Members.add(area);
                else result.Areas.add(area);
            }
            if (group != null) {
                group.sumUp();
                group.Features.addAll(group.Members.get(0).Features);
            }
        }
    }
}
