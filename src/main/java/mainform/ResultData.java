package mainform;

import CalsaTro.SerializableInputStream;
import CalsaTro.SerializableObject;
import CalsaTro.SerializableOutputStream;

import colorscale.CommonColorScale;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import module.CAnalysisModule;
import module.CSerializer;
import module.IAnalysisParameters;
import module.ModuleFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**Holds the result of results calculation.
 * <p>
 * The result is represented by list of CommonResult objects.
 */
public class ResultData implements Comparator, SerializableObject {
    private static Logger logger = LogManager.getLogger(ResultData.class);

    public static final int GEOM_AUTO = 0;
    public static final int GEOM_SOLID = 1;
    public static final int GEOM_SURFACE = 2;
    public static final int GEOM_SURF_BD = 3;

    public static final int TT_WALL_THICKNESS = 0;
    public static final int TT_CLEARANCES = 1;
    public static final int TT_MODEL_COMPARE = 2;

    public static final int CM_EACH_TO_EACH = 0;
    public static final int CM_ONE_TO_EACH = 1;

    public static final int MODEL_PART = 0;
    public static final int MODEL_ASSEMBLY = 1;

    public static final int INTERVAL_INSIDE = 0;
    public static final int INTERVAL_OUTSIDE = 1;
    private String Name = "";
    private int ResultsCount = 0;
    private String ModuleName = "";
    private String BodyName;
    private IAnalysisParameters Params = null;
    private RestrictInfo RInfo;
    private String Time = "";
    private String AnalysisDate = "";
    private String UserName = "";
    private String Comments = "";
    private String CaliperVersion = "";
    private int Version;
    /** Minimum value of the result.
     */
    private double MinValue;
    /** Maximum value of the result.
     */
    private double MaxValue;
    /** Whether the color scale is reversed.
     */
    private boolean ColorScaleReversed;
    /**
     * Color scale for this result.
     */
    private CommonColorScale ColorScale;
    private String LUnit;
    private ModelResults Owner; //non marshalled data
    private boolean UpToDate; //non marshalled data
    private boolean Changed;
    private Vector Results = new Vector(10, 10);

    public ResultData() {
        this.UpToDate = false;
        this.Owner = null;
        this.Changed = false;
        // Version stays -1 until read() fills it from the stream.
        this.Version = -1;
        // Default value range 0 to 1.0, used until read() loads the stored range.
        MinValue = 0;
        MaxValue = 1.0;
        ColorScaleReversed = false;
        ColorScale = null;
        // Length unit defaults to meters.
        ResultData.this.LUnit = "m";
    }

    /**
     * UpToDate is set only after a successful load. On a CommLayerException it stays false, so the
     * next call tries again.
     */
    public void update(CommLayerInterface comm_layer) {
        if (!isUpToDate()) {
            try {
                logger.debug("loading analysis results");
                comm_layer.loadAnalysisResults(this);
                UpToDate = true;
                Changed = true;
            } catch (CommLayerException e) {
                logger.error(e.getMessage());
                Utilities.reportError(e);
            }
        }
    }

    /**
     * Order matters. This data is loaded first, then only the top-level groups not yet up to date
     * are fetched in one call, then any IDs that call reports as changed are reloaded, and last
     * each group updates its own members.
     */
    public void updateAll(CommLayerInterface comm_layer) {
        logger.debug("updating all result data");
        update(comm_layer);
        Vector groups = new Vector();
        for (int i = 0; i < this.getAreaCount(); i++) {
            if (getArea(i) instanceof GroupResult) {
                if (!getArea(i).isUpToDate()) {
                    groups.add(getArea(i));
                }
            }
        }
        // With no stale groups there is nothing to fetch, so the comm layer is not called and the
        // group recursion below is skipped too.
        if (groups.size() == 0) {
            return;
        }
        GroupResult[] Results = new GroupResult[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            Results[i] = (GroupResult) groups.get(i);
        }
        try {
            int[] changed;
            changed = comm_layer.loadGroupsResults(Results);
            if (changed.length > 0) {
                updateResults(changed, comm_layer);
            }
        } catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
        }
        for (int i = 0; i < this.getAreaCount(); i++) {
            if (getArea(i) instanceof GroupResult) {
                ((GroupResult) getArea(i)).updateAll(comm_layer);
            }
        }
    }

    /**
     * Taken from the stream and lowered only by top-level removals in deleteResults, so it can
     * differ from getAreaFullCount.
     */
    public int getTotalResultsCount() {
        return ResultsCount;
    }

    /**Returns the total number of the results (group results are counted as one each)
     * @return Count of the results
     */
    public int getAreaCount() {
        return Results.size();
    }

    /**
     * Counts leaf results only. A nested group adds the count of its own leaves and an empty group
     * adds 0. Example: a group holding two leaves and a subgroup of three leaves gives 5, while a
     * plain result gives 1.
     */
    protected int getSubresultsCount(CommonResult result) {
        int i;

        if (result.isCommonGroup()) {
            int cnt = 0;
            CommonGroup group = (CommonGroup) result;
            for (i = 0; i < group.getSubResultsCount(); i++) {
                CommonResult subResult = group.getSubresult(i);
                if (subResult.isCommonGroup()) {
                    cnt += getSubresultsCount(subResult);
                } else {
                    cnt++;
                }
            }
            return cnt;
        } else {
            return 1;
        }
    }

    /**Count of all areas including group members.
     */
    public int getAreaFullCount() {
        int i;
        int cnt = 0;

        for (i = 0; i < Results.size(); i++) {
            cnt += getSubresultsCount((CommonResult) getArea(i));
        }
        return cnt;
    }

    public CommonResult getArea(int index) {
        return (CommonResult) Results.get(index);
    }

    /**
     * Returns result (solid or group) with given key.
     */
    public CommonResult getAreaByKey(int key) {
        int i;

        for (i = 0; i < Results.size(); i++) {
            CommonResult area;
            area = ((CommonResult) Results.get(i)).getResultByKey(key);
            if (area != null) {
                return area;
            }
        }
        return null;
    }

    /**Checks whether given key is contained in results
     * @param key Index of the requested area
     * @return True if area for given key is contained, false otherwise
     */
    public boolean containsKey(int key) {
        int i;
        for (i = 0; i < Results.size(); i++) {
            if (((CommonResult) Results.get(i)).getKeyIndex() == key) return true;
        }
        return false;
    }

    public void setArea(int index, CommonResult area) {
        area.setOwner(this);
        Results.set(index, area);
        Changed = true;
    }

    /**Adds area result to results or updates existing one.
     * Existing result with same key is overwritten.
     */
    public void addArea(CommonResult area) {
        int i;
        CommonResult a;
        logger.debug("about to add result " + area.getName() + " to results");
        area.setOwner(this);
        area.setParent(null);
        Changed = true;
        for (i = 0; i < this.getAreaCount(); i++){
            a = getArea(i);
            if (a.getKeyIndex() == area.getKeyIndex()) {
                Results.set(i, area);
                return;
            }
            else if( a instanceof GroupResult){
                GroupResult group = (GroupResult) a;
                boolean found = group.updateSubresult(area);
                if (found) return;

            }
        }
        logger.debug("adding result " + area.getName() + " to results");
        Results.add(area);
    }

    /**
     * Depth-first search over nested GroupResults only. Non-group members are skipped even if
     * their key matches.
     */
    protected GroupResult findGroupByKeyIndex(GroupResult group, int keyIndex) {
        int i;
        CommonResult area;

        for (i = group.getSubResultsCount() - 1; i >= 0; i--) {
            area = group.getSubresult(i);
            if (area instanceof GroupResult) {
                if (area.getKeyIndex() == keyIndex) {
                    return (GroupResult) area;
                }
                area = findGroupByKeyIndex((GroupResult) area, keyIndex);
                if (area != null) {
                    return (GroupResult) area;
                }
            }
        }
        return null;

    }

    /**
     * Finds result of the group with given keyIndex (group contained on top level of result list)
     */
    protected GroupResult findGroupByKeyIndex(int keyIndex) {
        int i;
        CommonResult area;

        for (i = getAreaCount() - 1; i >= 0; i--) {
            area = getArea(i);
            if (area.getKeyIndex() == keyIndex)
                return (GroupResult) area;
            if (area instanceof GroupResult) {
                area = findGroupByKeyIndex((GroupResult) area, keyIndex );
                if (area != null) {
                    return (GroupResult) area;
                }
            }

        }
        return null;

    }

    /** Adds area to specified group.
     * @param group Group to which member area should be added
     * @param toBeAdded Added subresult (group member)
     */
    public void addAreaToGroup(CommonResult group, CommonResult toBeAdded) {
        toBeAdded.setOwner(this);
        toBeAdded.setParent(null);
        Changed = true;

        GroupResult resGroup = findGroupByKeyIndex(group.getKeyIndex());
        int i;
        for (i = resGroup.getSubResultsCount() - 1; i >= 0 ; i--) {
            if (resGroup.getSubresult(i).getKeyIndex() == toBeAdded.getKeyIndex()) {
                resGroup.setSubresult(i, toBeAdded);
                return;
            }
        }
        resGroup.addSubresult(toBeAdded);
    }

    /**Updates area result with the data from input parameter.
     *
     * @param area Updated area results
     */
    public void updateArea(CommonResult area) {
        area.setOwner(this);
        Changed = true;
        for (int i = 0; i < this.getAreaCount(); i++) {
            var a = getArea(i);
            if (a.getKeyIndex() == area.getKeyIndex()) {
                a.updateData(area);
                return;
            } if (a instanceof GroupResult) {
                GroupResult group = (GroupResult) a;
                boolean found = group.updateSubresult(area);
                if (found) {
                    return;
                }
            }
        }
    }

    /**Removes all area results, leaving the results object empty.
     */
    public void clearResults() {
        Results.clear();
        Changed = true;
    }

    /**Returns array with all displayed result areas.
     * @param comm_layer Communication layer used to update data
     * @return Array of displayed result areas
     */
    public CommonResult[] getDisplayedResults(CommLayerInterface comm_layer) {
        int i, j;

        // Flattens each top-level entry's displayed results in list order.
        Vector displayed = new Vector();
        CommonResult[] Results;
        for (i = 0; i < getAreaCount(); i++) {
            Results = getArea(i).getDisplayedResults(comm_layer);
            for (j = 0; j < Results.length; j++) {
                displayed.add(Results[j]);
            }
        }
        CommonResult[] result;
        result = new CommonResult[displayed.size()];
        for (i = 0; i < displayed.size(); i++) {
            result[i] = (CommonResult) displayed.get(i);
        }
        return result;
    }

    /**Returns array of common results with requested status.
     * @param comm_layer Communication layer to update results
     * @param groups True to add groups, false to add other results
     * @param critical True to add areas in critical condition
     * @param ok True to add areas with acceptable values
     * @param unknown True to add areas where status cannot be determined
     * @return Common results fulfilling requested parameters
     */
    private CommonResult[] getCommonResultsByStatus(
            CommLayerInterface comm_layer,
            boolean groups, boolean critical,
            boolean ok, boolean unknown
    ) {
        int i, j;

        Vector status_results = new Vector();
        for (i = 0; i < getAreaCount(); i++) {
            if (groups && getArea(i).isCommonGroup()) {
                if (getArea(i).isOfStatus(critical, ok, unknown)) {
                    status_results.add(getArea(i));
                }
            }
            else if (!groups && !getArea(i).isCommonGroup()) {
                    CommonResult[] Results = getArea(i).getResultsByStatus(comm_layer, critical, ok, unknown);


                    for (j = 0; j < Results.length; j++) {
                        status_results.add(Results[j]);
                    }
                }
        }
        CommonResult[] result;
        result = new CommonResult[status_results.size()];
        for (i = 0; i < status_results.size(); i++) {
            result[i] = (CommonResult) status_results.get(i);
        }
        return result;
    }

    public CommonResult[] getResultsByStatus(CommLayerInterface comm_layer, boolean critical, boolean ok, boolean unknown) {
        return getCommonResultsByStatus(comm_layer, false, critical, ok, unknown);
    }

    /**Get list of all top-level group results with given status.
     */
    public CommonResult[] getGroupsByStatus(CommLayerInterface comm_layer, boolean critical, boolean ok, boolean unknown) {
        return getCommonResultsByStatus(comm_layer, true, critical, ok, unknown);
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
        Changed = true;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
        Changed = true;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String Comments) {
        this.Comments = Comments;
        Changed = true;
    }

    public int getResultVersion() {
        return Version;
    }

    /**
     * Returns list of features which are related to the result areas and
     * for each feature list of result areas.
     *
     * @param filter Filter to restrict results included in returned collection, null to
     * include all
     * @return Array of features ordered according to feature ID.
     */
    public FeatureWithAreas[] getFeaturesWithResults(AreaFilter filter) {
        Iterator area_it;
        Iterator feature_it;
        RelatedFeature feature;
        CommonResult area;
        FeatureWithAreas fwa;
        Collection values;
        FeatureWithAreas[] result;
        Iterator it;
        int i;
        HashMap feature_map = new HashMap();
        area_it = Results.iterator();
        while (area_it.hasNext()) {
            area = (CommonResult) area_it.next();
            if (filter != null)
                if (!filter.acceptArea(area)) {
                    continue;
                }
            feature_it = area.getRelatedFeatures();
            while (feature_it.hasNext()) {
                feature = (RelatedFeature) feature_it.next();
                if (feature_map.containsKey(feature)) {
                    fwa = (FeatureWithAreas) feature_map.get(feature);
                } else {
                    fwa = new FeatureWithAreas(feature);
                    feature_map.put(feature, fwa);
                }
                fwa.addArea((CommonResult) area);
            }
        }
        values = feature_map.values();
        result = new FeatureWithAreas[values.size()];
        it = values.iterator();
        i = 0;
        while (it.hasNext()) {
            result[i++] = (FeatureWithAreas) it.next();
        }
        // Sorting by feature ID gives a stable order, because HashMap iteration order is
        // unspecified.
        Arrays.sort(result, this);
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        FeatureWithAreas f1, f2;
        f1 = (FeatureWithAreas) o1;
        f2 = (FeatureWithAreas) o2;
        if (f1.getFeature().getId() < f2.getFeature().getId())
            return -1;
        else if (f1.getFeature().getId() == f2.getFeature().getId())
            return 0;
        else
            return 1;
    }

    /**
     * Whether results have been loaded from comm_layer.
     */
    public boolean isUpToDate() {
        return this.UpToDate;
    }

    /**
     * Field order here is the stream layout and must match the writer exactly. The parameter
     * string is read early but parsed only after the module named by ModuleName has been looked
     * up, because that module supplies the parameter instance to fill.
     */
    @Override
    public void read(SerializableInputStream inputStream) {
        logger.debug("--READ--");
        String params;
        ModuleName = inputStream.readString();
        BodyName = inputStream.readString();
        Name = inputStream.readString();
        ResultsCount = inputStream.readInt();
        params = inputStream.readString();
        Time = inputStream.readString();
        AnalysisDate = inputStream.readString();
        UserName = inputStream.readString();
        CaliperVersion = inputStream.readString();
        Version = inputStream.readInt();
        Comments = inputStream.readString();
        // An unknown module name would leave module null, so ModuleName must name a module known
        // to ModuleFactory.
        CAnalysisModule module = ModuleFactory.getHandle().getModule(ModuleName);

        Params = module.getAnalysisParams().createInstance();
        CSerializer.deserializeParams(params, getParams());

        MinValue = inputStream.readDouble();
        MaxValue = inputStream.readDouble();
        ColorScaleReversed = inputStream.readBool();
        // The color scale comes last in the stream, after the range and the reversal flag, and is
        // read into a fresh instance each time.
        ColorScale = new CommonColorScale("");
        inputStream.readObject(ColorScale);
    }

    @Override
    public void write(SerializableOutputStream outputStream) {
    }

    /**
     * Same as updateResults except for the true flag passed to loadSpecifiedResults. Nothing is
     * done unless the data is up to date.
     */
    public void addResults(int[] Results, CommLayerInterface comm_layer) {
        if (isUpToDate()) {
            try {
                comm_layer.loadSpecifiedResults(this, Results, true);
                Changed = true;
            } catch (CommLayerException e) {
                logger.error(e);
                Utilities.reportError(e);
            }
        }
    }

    /**Updates results with given ResultIDs.
     * Nothing is done unless the results are up to date.
     *
     * @param Results Collection of result IDs to update
     * @param comm_layer Communication layer used to load/update data.
     */
    public void updateResults(int[] Results, CommLayerInterface comm_layer) {
        // Null or empty ID lists return before the comm layer is contacted.
        if (Results == null) return;
        if (Results.length == 0) return;
        if (isUpToDate()) {
            try {
                comm_layer.loadSpecifiedResults(this, Results, false);
                Changed = true;
            } catch (CommLayerException e) {
                logger.error(e);
                Utilities.reportError(e);
            }
        }
    }

    /**Removes given result from existing results.
     * If the result is not contained, does nothing.
     *
     * @param res Result to be deleted
     */
    public void deleteResult(CommonResult res) {
        // Top-level only, and this does not set Changed or adjust ResultsCount, unlike
        // deleteResults.
        int i;
        CommonResult r;
        for (i = 0; i < Results.size(); i++) {
            r = (CommonResult) Results.get(i);
            if (r.getKeyIndex() == res.getKeyIndex()) {
                Results.remove(r);
                return;
            }
        }
    }

    /**Removes specified results.
     * @param results Results to be deleted specified by keys
     */
    public void deleteResults(int[] results) {
        logger.debug("deleting " + results.length + " Results");
        if (isUpToDate()) {
            logger.debug("up to date");
            Changed = true;

            int i;
            CommonResult area;
            Set to_delete = new HashSet();

            for (i = 0; i < results.length; i++) {
                to_delete.add(new Integer(results[i]));
            }

            // Walks backwards so that removing by index does not skip the element that shifts into
            // the freed slot.
            for (i = Results.size() - 1; i >= 0; i--) {
                area = (CommonResult) Results.get(i);
                if (to_delete.contains(new Integer(area.getKeyIndex()))) {
                    logger.debug("deleting area " + area.getKeyIndex());
                    Results.remove(i);
                    // Only top-level removals lower ResultsCount. Members removed from inside
                    // groups by deleteSubresults leave the count unchanged.
                    ResultsCount--;
                } else if (area instanceof GroupResult) {
                    GroupResult group = (GroupResult) area;
                    group.deleteSubresults(to_delete);
                }
            }
        } else {
            logger.debug("not up to date");
        }
    }

    /**Returns count of results having given status.
     * Results are taken from given list only, if the list is null, all top-level results are taken into account.
     * @param status Requested status
     * @param keys Keys (CommonResult.KeyIndex) to be taken into account (null for all
     * keys)
     * @return Count of results with given status among given keys
     */
    public int getStatusAreaCount(int status, int[] keys) {
        int i;
        CommonResult area;
        int cnt, result;

        result = 0;

        // With keys, lookup goes through getAreaByKey and therefore also finds nested members.
        // Keys with no match are skipped. Without keys, only top-level entries are counted.
        if (keys != null) cnt = keys.length;
        else cnt = Results.size();

        for (i = 0; i < cnt; i++) {

            if (keys != null)
                area = getAreaByKey((keys[i]));
            else
                area = getArea(i);

            if (area != null) {
                if (area.getStatus() == status) result++;

            }
        }
        return result;
    }

    /**Updates results with IDs verified by <code>CommLayerInterface.verifyActiveResults()</code>.
     *
     * @param comm_layer Communication layer used to verify and load data.
     */
    public void verify(CommLayerInterface comm_layer) {
        int[] changed;
        try {
            // The verified IDs go through updateResults, which ignores null or empty arrays.
            changed = comm_layer.verifyActiveResults();
            updateResults(changed, comm_layer);
        } catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
        }

    }

    /**Owner of the result data.
     * @return Owner of the data
     */
    public ModelResults getOwner() {
        return Owner;
    }

    public void setOwner(ModelResults Owner) {
        this.Owner = Owner;
        Changed = true;
    }

    /**Name of the body using this result.
     */
    public String getBodyName() {
        return BodyName;
    }

    public void setBodyName(String BodyName) {
        this.BodyName = BodyName;
    }

    /**Whether results may have been changed.
     * This is not necessarily true data have been changed.
     *
     * @return True if any data may have been changed, false if data are
     * surely unchanged
     */
    public boolean isChanged() {
        return Changed;
    }

    public void setChanged(boolean Changed) {
        this.Changed = Changed;
    }

    public CommonColorScale getColorScale() {
        return ColorScale;
    }

    public void setColorScale(CommonColorScale ColorScale) {
        this.ColorScale = ColorScale;
    }

    public String getAnalysisDate() {
        return AnalysisDate;
    }

    public void setAnalysisDate(String AnalysisDate) {
        this.AnalysisDate = AnalysisDate;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String ModuleName) {
        this.ModuleName = ModuleName;
    }

    /**
     * Returns version used to generate results.
     */
    public String getCaliperVersion() {
        return CaliperVersion;
    }

    public void setCaliperVersion(String CaliperVersion) {
        this.CaliperVersion = CaliperVersion;
    }

    /**
     * Exact class equality, so subclasses of CommonGroup are not returned.
     */
    CommonGroup[] getCommonGroups() {
        int i, j, cnt;

        cnt = 0;
        for (i = 0; i < Results.size(); i++) {
            if (Results.get(i).getClass().equals(CommonGroup.class))
                cnt++;
        }
        CommonGroup[] result;
        result = new CommonGroup[cnt];
        j = 0;
        for (i = 0; i < Results.size(); i++) {
            if (Results.get(i).getClass().equals(CommonGroup.class))
                result[j++] = (CommonGroup) Results.get(i);
        }
        return result;
    }

    /**
     * Returns all top-level and nested common groups in Results.
     * The groups are ordered from top level to the deepest. I.e. if there is group ABC containing
     * group AB and C, result will contain groups ABC, AB.
     */
    public CommonGroup[] getCommonGroupsRecursively() {
        // Both loops run backwards and add each group after its nested groups. Reversing the
        // vector at the end then puts every group before its nested ones while keeping list order.
        // Example: top level [G1, G2] gives the vector [G2 nested, G2, G1 nested, G1] and the
        // result [G1, G1 nested, G2, G2 nested].
        Vector vector = new Vector();
        int i, j, cnt;
        for (i = Results.size() - 1; i >= 0; i--) {
            if (Results.get(i).getClass().equals(CommonGroup.class)) {
                getCommonGroupsRecursively(vector, (CommonGroup) Results.get(i));
                vector.add(Results.get(i)); //top-level group, added after its nested groups
            }
        }
        cnt = vector.size();
        CommonGroup[] result = new CommonGroup[cnt];
        for (i = 0; i < cnt; i++) result[cnt - i - 1] = (CommonGroup) vector.elementAt(i);
        return result;
    }

    /**
     * Exact class match here as well. Nested subclasses of CommonGroup are neither returned nor
     * descended into.
     */
    private void getCommonGroupsRecursively(Vector vector, CommonGroup group) {
        int i;
        for (i = group.getSubResultsCount() - 1; i >= 0; i--) {
            if (group.getSubresult(i).getClass().equals(CommonGroup.class)) {
                getCommonGroupsRecursively(vector, (CommonGroup) group.getSubresult(i));
                vector.add(group.getSubresult(i));
            }
        }
    }

    public IAnalysisParameters getParams() {
        return Params;
    }

    /**Returns value of module parameter with given name.
     */
    public String getParameterByName(String name, int decimalPlaces) throws Exception {
        String result;

        result = Params.getValueByName(name, decimalPlaces);

        return result;
    }

    public boolean isWithUnit(String name) {
        return Params.isWithUnit(name);
    }

    /**Whether given result is a top-level result with this data.
     * If the result is top-level result, true is returned. If it is member of any top-level group,
     * true is returned too.
     *
     * @param key KeyIndex of the result to check
     * @return Whether the result is top-level result, false if it not.
     */
    boolean isTopLevelResult(int key) {
        int i;
        CommonResult cr;
        for (i = 0; i < Results.size(); i++) {
            cr = (CommonResult) Results.get(i);
            if (cr.getKeyIndex() == key) return true;
            else if (cr.isCommonGroup()) {
                CommonGroup cg = (CommonGroup) cr;
                for (int j = 0; j < cg.getMemberCount(); j++) {
                    if (cg.getMember(j).getKeyIndex() == key) return true;
                }
            }
        }
        return false;
    }

    public double getMinValue() {
        return MinValue;
    }

    public double getMaxValue() {
        return MaxValue;
    }

    public boolean isColorScaleReversed() {
        return ColorScaleReversed;
    }
}
