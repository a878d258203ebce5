package mainform;

import CalsaTro.SerializableInputStream;

import java.util.Set;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class which represents a group of areas.
 * Note that the group can contain only a single area.
 */
public class GroupResult extends CommonResult {

    private static Logger logger = LogManager.getLogger(GroupResult.class);
    /**
     * Holds only the loaded direct children. The Vector starts with capacity 3 and grows by 2.
     */
    protected Vector<CommonResult> Subresults = new Vector<CommonResult>(3, 2);
    /**
     * Count read from the stream by read(), not Subresults.size(). isSimpleResult relies on it, so
     * it holds before the children are loaded.
     */
    protected int SubresultsCount = 0;

    public GroupResult() {
    }

    /**
     * Returns the number of subresults stored directly within this area.
     * @return
     */
    public int getSubResultsCount() {
        return Subresults.size();
    }

    /**
     * Returns subresult stored at given index in this group.
     * @param index
     * @return
     */
    public CommonResult getSubresult(int index) {
        return Subresults.get(index);
    }

    /**
     * Replaces subresult stored at given index in this group. Owner is being changed.
     * @param index
     * @param area
     */
    public void setSubresult(int index, CommonResult area) {
        // The replacing area takes this group's owner, but its parent reference is left as it was.
        area.setOwner(getOwner());
        Subresults.set(index, area);
        if (getOwner() != null) {
            getOwner().setChanged(true);
        }
    }

    /**
     * Adds new subresult into this group. It also sets parent reference for that subresult.
     * If the result with given key is already part of this group the given area replaces the old one.
     * @param area
     */
    public void addSubresult(CommonResult area) {
        // Owner and parent are set before the key check, so they are set for both a replacing and
        // an appended area.
        area.setOwner(getOwner());
        area.setParent(this);

        if (getOwner() != null) {
            getOwner().setChanged(true);
        }
        // At most one child per key index. A match is replaced in place and keeps its position;
        // otherwise the area is appended.
        for (int i = 0; i < getSubResultsCount(); i++) {
            CommonResult a = getSubresult(i);
            if (a.getKeyIndex() == area.getKeyIndex()) {
                Subresults.set(i, area);
                return;
            }
        }
        Subresults.add(area);
    }

    /**
     * Sets owner for this area and for subresults of this area.
     * @param owner
     */
    public void setOwner(ResultData owner) {
        // Goes down the whole tree, because each GroupResult child runs this override in turn.
        super.setOwner(owner);
        for (int i = 0; i < getSubResultsCount(); i++) {
            getSubresult(i).setOwner(owner);
        }
    }

    /**
     * Searches for the subresult with the key of given area and updates its data.
     * Returns true if the subresult was found in this group.
     * @param area
     * @return
     */
    public boolean updateSubresult(CommonResult area) {
        // The owner is marked changed even when no key matches and false is returned.
        if (getOwner() != null) {
            getOwner().setChanged(true);
        }
        // Depth first. A direct child's key is checked before descending into it. The first match
        // wins, and its data is copied into the existing object rather than the object being
        // replaced.
        for (int i = 0; i < getSubResultsCount(); i++) {
            CommonResult a = getSubresult(i);
            if (a.getKeyIndex() == area.getKeyIndex()) {
                a.updateData(area);
                return true;
            }
            if (a instanceof GroupResult) {
                GroupResult group = (GroupResult) a;
                boolean found = group.updateSubresult(area);
                if (found) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Initiates valid flag in all subresults based on given set of invalid keys
     * (keys of the results which are not valid).
     * @param invalid_keys
     */
    public void updateValidity(Set invalid_keys) {
        // Every child's flag is reset, so keys missing from invalid_keys become valid again. The
        // set must hold Integer keys. This group's own flag is not touched.
        for (int i = 0; i < getSubResultsCount(); i++) {
            CommonResult a = getSubresult(i);
            if (invalid_keys.contains(new Integer(a.getKeyIndex()))) {
                a.setValid(false);
            } else {
                a.setValid(true);
            }
            if (a instanceof GroupResult) {
                GroupResult group = (GroupResult) a;
                group.updateValidity(invalid_keys);
            }
        }
    }

    /**
     * Removes all subresults which are part of this group.
     */
    public void clearSubResults() {
        Subresults.clear();
        if (getOwner() != null) {
            getOwner().setChanged(true);
        }
    }

    /**
     * Performs update of area's data specific to this class.
     * @param comm_layer
     */
    public void update(CommLayerInterface comm_layer) {
        // Loads only once. UpToDate stays false if loading throws, so the next call tries again.
        // If the group data changed, this group's own record is reloaded by its key.
        if (!isUpToDate()) {
            try {
                boolean changed = comm_layer.loadGroupResults(this);
                if(changed) {
                    comm_layer.loadSpecifiedResults(getOwner(), new int[]{getKeyIndex()}, false);
                }
                UpToDate = true;
                if (getOwner() != null) {
                    getOwner().setChanged(true);
                }
            } catch (CommLayerException e) {
                logger.error(e);
                Utilities.reportError(e);
            }
        }
    }

    /**
     * Performs update of all areas which are part of this group. Uses update
     * of sublevel areas to get multiple data in one step.
     * @param comm_layer
     */
    public void updateAll(CommLayerInterface comm_layer) {
        // This group loads first. Then all stale child groups load in one batched call, and only
        // then does the recursion run, where update() skips children already up to date.
        update(comm_layer);
        Vector groups = new Vector();
        for (int i = 0; i < getSubResultsCount(); i++) {
            if (getSubresult(i) instanceof GroupResult && !getSubresult(i).isUpToDate()) {
                groups.add(getSubresult(i));
            }
        }
        // With no stale child groups this returns without recursing, so descendants of up-to-date
        // children are not visited.
        if (groups.size() == 0) {
            return;
        }
        GroupResult areas[] = new GroupResult[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            areas[i] = (GroupResult) groups.get(i);
        }
        try {
            comm_layer.loadGroupsResults(areas);
        } catch (CommLayerException e) {
            logger.error(e);
            Utilities.reportError(e);
        }
        for (int i = 0; i < getSubResultsCount(); i++) {
            if (getSubresult(i) instanceof GroupResult) {
                ((GroupResult) getSubresult(i)).updateAll(comm_layer);
            }
        }
    }

    /**
     * Deletes the specified subresult.
     * @param res
     */
    public void deleteSubresult(CommonResult res) {
        // Nothing is removed unless this group is up to date. Only the first child with a matching
        // key is removed.
        if (isUpToDate()) {
            if (getOwner() != null) {
                getOwner().setChanged(true);
            }
            for (int i = 0; i < Subresults.size(); i++) {
                CommonResult r = Subresults.get(i);
                if (r.getKeyIndex() == res.getKeyIndex()) {
                    Subresults.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Deletes all areas on all levels whose keys are contained in given set.
     * @param areas
     */
    public void deleteSubresults(Set areas) {
        if (isUpToDate()) {
            if (getOwner() != null) {
                getOwner().setChanged(true);
            }
            // Walks backwards so that removing index i does not shift entries not yet visited. A
            // removed group takes its descendants with it. Surviving groups are searched
            // recursively.
            for (int i = Subresults.size() - 1; i >= 0; i--) {
                CommonResult area = getSubresult(i);
                if (areas.contains(new Integer(area.getKeyIndex()))) {
                    Subresults.remove(i);
                    // Keeps SubresultsCount in step, so a group going from 2 to 1 children counts
                    // as simple.
                    SubresultsCount--;
                } else if (area instanceof GroupResult) {
                    GroupResult group = (GroupResult) area;
                    group.deleteSubresults(areas);
                }
            }
        }
    }

    /**
     * Returns true if this result contains only one subresult.
     * @return
     */
    public boolean isSimpleResult() {
        // Exactly one declared subresult. Zero counts as a group.
        if (SubresultsCount == 1) {
            return true;
        }
        return false;
    }

    public boolean isGroupResult() {
        return !isSimpleResult();
    }

    /**
     * Returns true if this result is common group.
     * @return
     */
    public boolean isCommonGroup() {
        return false;
    }

    public void read(SerializableInputStream inputStream) {
        super.read(inputStream);
        // The count is read right after the fields read by CommonResult, so the stream must supply
        // them in that order.
        SubresultsCount = inputStream.readInt();
    }

    /**
     * Searches recursively through subresults for the one with given key.
     * @param key
     * @return
     */
    public CommonResult getResultByKey(int key) {
        // Pre-order search through loaded children only, with no update. The first match is
        // returned, or null if no key matches.
        if (key == getKeyIndex()) {
            return this;
        }
        for (int i = 0; i < Subresults.size(); i++) {
            CommonResult area = Subresults.get(i).getResultByKey(key);
            if (area != null) {
                return area;
            }
        }
        return null;
    }

    /**
     * Returns true if a direct subresult of this area has this key.
     * @param key
     * @return
     */
    public boolean containsKey(int key) {
        for (int i = 0; i < Subresults.size(); i++) {
            if (Subresults.get(i).getKeyIndex() == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns all results (this and subresults on all levels) which have
     * visualization property set. Uses comm_layer to create request for data.
     * @return
     */
    public CommonResult[] getDisplayedResults(CommLayerInterface comm_layer) {
        // Calls update(), so it may query the communication layer for every group in the tree.
        // Output order is this group, then each child's results in turn.
        update(comm_layer);
        Vector displayed = new Vector();
        if (isVisible()) {
            displayed.add(this);
        }
        for (int i = 0; i < Subresults.size(); i++) {
            CommonResult areas[] = getSubresult(i).getDisplayedResults(comm_layer);
            for (int j = 0; j < areas.length; j++) {
                displayed.add(areas[j]);
            }
        }
        CommonResult result[] = new CommonResult[displayed.size()];
        for (int i = 0; i < displayed.size(); i++) {
            result[i] = (CommonResult) displayed.get(i);
        }
        return result;
    }

    /**
     * Returns all results (this and subresults on all levels) which have
     * given status. Uses comm_layer to create request for data.
     * @param comm_layer
     * @param critical
     * @param ok
     * @param unknown
     * @return
     */
    public CommonResult[] getResultsByStatus(CommLayerInterface comm_layer, boolean critical, boolean ok, boolean unknown) {
        update(comm_layer);
        //first check if this area is of sought status
        boolean take = false;
        if (isOfStatus(critical, ok, unknown)) {
            take = true;
        }

        Vector status_areas = new Vector();
        if (take) {
            status_areas.add(this);
        }

        for (int i = 0; i < Subresults.size(); i++) {
            CommonResult areas[] = getSubresult(i).getResultsByStatus(comm_layer, critical, ok, unknown);
            for (int j = 0; j < areas.length; j++) {
                status_areas.add(areas[j]);
            }
        }

        CommonResult result[] = new CommonResult[status_areas.size()];
        for (int i = 0; i < status_areas.size(); i++) {
            result[i] = (CommonResult) status_areas.get(i);
        }
        return result;
    }

    /**
     * Returns all subresults of this area on all levels recursively.
     * In case this area is simple result empty array is returned.
     * @param comm_layer
     * @return
     */
    public CommonResult[] getAllSubresults(CommLayerInterface comm_layer) {
        // The simple check comes before update(), so a simple group never loads. Each child is
        // listed before its own descendants.
        if (isSimpleResult()) {
            return new CommonResult[0];
        }
        update(comm_layer);
        Vector subareas = new Vector();
        for (int i = 0; i < getSubResultsCount(); i++) {
            subareas.add(getSubresult(i));
            CommonResult areas[] = getSubresult(i).getAllSubresults(comm_layer);
            for (int j = 0; j < areas.length; j++) {
                subareas.add(areas[j]);
            }
        }

        CommonResult result[] = new CommonResult[subareas.size()];
        for (int i = 0; i < subareas.size(); i++) {
            result[i] = (CommonResult) subareas.get(i);
        }

        return result;
    }

    public int getFilterCode()
    {
            // 0 is returned as is. If any direct child's code differs, the code is negated, e.g.
            // own 3 and a child with 2 give -3. A group with no children returns its own code.
            int code= super.getFilterCode();
            if(code==0) return 0;
            
            for(CommonResult subresult : Subresults)
            {
                if(subresult.getFilterCode()!=code)
                    return -code;
            }

            return code;
    }

}//class
