/*
 * Works out which groups and result keys an operation should act on, from four independent mode
 * settings. Callers first pass in the user's selected groups, selected areas and displayed areas.
 * They then call setupSelector with one constant from each mode family and, for the status-based
 * modes, supply status flags through setupSpecifiedGroups and setupSpecifiedAreas. The key getters
 * merge group members, filtered by the group-areas mode, with the ungrouped keys chosen by the
 * areas mode, dropping duplicates. They then strip or expand subareas according to the subareas
 * mode. Group contents, subresults and status queries go through the active result in ModelResults
 * and the comm layer.
 */
package mainform;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AreaSelector {
  private static Logger logger = LogManager.getLogger( AreaSelector.class );

  /**
   * Modes for getSelectedGroups.
   */
  public final static int GROUPS_SELECTED = 0;  // selected by user
  public final static int GROUPS_ALL = 1;
  public final static int GROUPS_SPECIFIED = 2;  // by status

  /**
   * Modes for the ungrouped part of the area selection.
   */
  public final static int AREAS_SELECTED = 0;
  public final static int AREAS_ALL = 1;
  public final static int AREAS_DISPLAYED = 2;
  public final static int AREAS_SPECIFIED = 3;

  /**
   * Modes deciding which members of the selected groups are added to the area keys.
   */
  public final static int GROUP_AREAS_NONE = 0;
  public final static int GROUP_AREAS_SAME_AS_GROUPS = 1;  // specified
  public final static int GROUP_AREAS_SAME_AS_AREAS = 2;
  public final static int GROUP_AREAS_ALL = 3;

  /**
   * Modes for subareas: strip them, keep the list as merged, or add every subresult.
   */
  public final static int SUBAREAS_NONE = 0;
  public final static int SUBAREAS_SPECIFIED = 1;
  public final static int SUBAREAS_ALL = 2;

  // selector setup:
  private int GroupsToSelect;
  private int AreasToSelect;
  private int GroupAreasToSelect;
  private int SubareasToSelect;
  private boolean CriticalGroups;
  private boolean OkGroups;
  private boolean UnknownGroups;
  private boolean CriticalAreas;
  private boolean OkAreas;
  private boolean UnknownAreas;
  // results
  private ModelResults Results = null;
  private CommLayerInterface CommLayer = null;
  private CommonGroup[] SelectedGroups;
  private int[] SelectedAreas;
  private int[] DisplayedAreas;

  public AreaSelector(ModelResults results, CommLayerInterface comm_layer) {
    Results = results;
    CommLayer = comm_layer;
  }

  public void setSelectedGroups(CommonGroup[] selectedGroups) {
    SelectedGroups = selectedGroups;
  }

  public void setSelectedAreas(int[] selectedAreas) {
    SelectedAreas = selectedAreas;
  }

  public void setDisplayedAreas(int[] displayedAreas) {
    DisplayedAreas = displayedAreas;
  }

  public void setupSelector(int groups_to_select, int group_areas,
                            int areas_to_select, int subareas  ) {
    GroupsToSelect = groups_to_select;
    GroupAreasToSelect = group_areas;
    AreasToSelect = areas_to_select;
    SubareasToSelect = subareas;
  }

  public void setupSpecifiedGroups(boolean critical, boolean ok, boolean unknown) {
    CriticalGroups = critical;
    OkGroups = ok;
    UnknownGroups = unknown;
  }

  public void setupSpecifiedAreas(boolean critical, boolean ok, boolean unknown) {
    CriticalAreas = critical;
    OkAreas = ok;
    UnknownAreas = unknown;
  }

  public CommonGroup[] getSelectedGroups() {
    CommonGroup[] result = null;
    switch (GroupsToSelect) {
      case GROUPS_SELECTED: { result = SelectedGroups; break; }
      case GROUPS_ALL: { result = getAllGroups(); break; }
      case GROUPS_SPECIFIED: { result = getStatusGroups(); break; }
    }
    return result;
  }

  public int[] getSelectedAreas() {
    int[] not_grouped = getNotGroupedAreas();
    int[] grouped = getGroupedAreas();
    logger.debug("selected areas (not-grouped = " + not_grouped.length + ", grouped = " + grouped.length + ")");
    // Group members come first, then ungrouped keys; SUBAREAS_SPECIFIED leaves the merged list
    // unchanged.
    int[] result = mergeIntArrays(grouped, not_grouped);
    if (SubareasToSelect == SUBAREAS_NONE) {
      result = removeAllSubareas(result);
    }
    if (SubareasToSelect == SUBAREAS_ALL) {
      result =  addAllSubareas(result);
    }
    return result;
  }

  public int[] getTopLevelSelectedAreas() {
    // like getSelectedAreas, but return only "top-level" areas, i.e. they are part of the defined group,
    // not results within this result
    int[] not_grouped = getNotGroupedAreas();
    int[] grouped = getGroupedAreas();
    // SUBAREAS_ALL gives the same result as SUBAREAS_SPECIFIED here, because this path never
    // expands.
    int[] result = mergeIntArrays(grouped, not_grouped);
    if (SubareasToSelect == SUBAREAS_NONE) {
      result = removeAllSubareas(result);
    }
    return result;
  }

  public int[] getScreenshotSelectedAreas(boolean subareas) {
    // like getSelectedAreas, but subareas are kept or added only when requested
    int[] not_grouped = getNotGroupedAreas();
    int[] grouped = getGroupedAreas();
    int[] result = mergeIntArrays(grouped, not_grouped);
    // Subareas are stripped whenever the caller passes false, whatever the mode; with true,
    // SUBAREAS_SPECIFIED keeps the merged list unchanged. The single & and | act on booleans here,
    // so they give the same result as && and ||.
    if (SubareasToSelect == SUBAREAS_NONE | !subareas) {
      result = removeAllSubareas(result);
    }
    if (SubareasToSelect == SUBAREAS_ALL & subareas) {
      result =  addAllSubareas(result);
    }
    return result;

  }

  private int[] getNotGroupedAreas() {
    int[] result = null;
    switch (AreasToSelect) {
      // The selected and displayed modes return the very arrays passed to the setters, and a mode
      // value outside the four constants returns null.
      case AREAS_SELECTED: { result = SelectedAreas; break; }
      case AREAS_ALL: { result = getAllAreas(); break; }
      case AREAS_DISPLAYED: { result = DisplayedAreas; break; }
      case AREAS_SPECIFIED: { result = getResultsByStatus(); break; }
    }
    return result;
  }

  private int[] getGroupedAreas() {
    if (GroupAreasToSelect == GROUP_AREAS_NONE) {
      return new int[0];
    }
    // The group mode decides which groups are expanded; each group's full subresult list is then
    // filtered by the group-areas mode.
    CommonGroup[] groups = getSelectedGroups();
    Vector result = new Vector();
    for (int i = 0; i < groups.length; i++) {
      CommonResult[] areas = groups[i].getAllSubresults(CommLayer);
      for (int j = 0; j < areas.length; j++) {
        // SAME_AS_GROUPS keeps a member only if it passes the group status test, SAME_AS_AREAS
        // only if it passes the area test, and ALL keeps every member.
        if (((GroupAreasToSelect != GROUP_AREAS_SAME_AS_GROUPS) || isGroupSpecifiedArea(areas[j])) &&
            ((GroupAreasToSelect != GROUP_AREAS_SAME_AS_AREAS) || isAreaSpecifiedArea(areas[j])) ) {
          result.add(areas[j]);
        }
      }
    }
    int res[] = new int[result.size()];
    for (int i = 0; i < result.size(); i++) {
      res[i] = ((CommonResult)result.get(i)).getKeyIndex();
    }
    return res;
  }

  private CommonGroup[] getAllGroups() {
    ResultData res = Results.getActiveResult();
    return res.getCommonGroups();
  }

  private int[] getAllAreas() {
    ResultData res = Results.getActiveResult();
    Vector areas = new Vector();
    for (int i = 0; i < res.getAreaCount(); i++) {
      // Skips entries that are themselves groups, so only plain result keys are returned.
      if (!res.getArea(i).isCommonGroup()) {
        areas.add(res.getArea(i));
      }
    }
    int[] keys = new int[areas.size()];
    for (int i = 0; i < areas.size(); i++) {
      keys[i] = ((CommonResult)areas.get(i)).getKeyIndex();
    }
    return keys;
  }

  private CommonGroup[] getStatusGroups() {
    ResultData res = Results.getActiveResult();
    CommonResult[] results = res.getGroupsByStatus(CommLayer, CriticalGroups, OkGroups, UnknownGroups);
    CommonGroup[] groups = new CommonGroup[results.length];
    for (int i = 0; i < results.length; i++) {
      // Each returned entry is cast to CommonGroup.
      groups[i] = (CommonGroup)results[i];
    }
    return groups;
  }

  private int[] getResultsByStatus() {
    CommonResult[] status_areas = Results.getActiveResult().getResultsByStatus(CommLayer, CriticalAreas, OkAreas, UnknownAreas);
    int[] keys = new int[status_areas.length];
    for (int i = 0; i < status_areas.length; i++) {
      keys[i] = status_areas[i].getKeyIndex();
    }
    return keys;
  }

  // status codes: 2 = critical, 1 = ok, 0 = unknown
  private boolean isGroupSpecifiedArea(CommonResult area) {
    // With GROUPS_SELECTED this returns false, so in that mode SAME_AS_GROUPS adds no group
    // members.
    if (GroupsToSelect == GROUPS_SELECTED) {
      return false;
    }
    else if (GroupsToSelect == GROUPS_ALL) {
      return true;
    }
    else if (GroupsToSelect == GROUPS_SPECIFIED) {
      if ((CriticalGroups && (area.getStatus() == 2)) ||
          (OkGroups && (area.getStatus() == 1)) ||
          (UnknownGroups && (area.getStatus() == 0))) {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }

  private boolean isAreaSpecifiedArea(CommonResult area) {
    // Only AREAS_ALL and AREAS_SPECIFIED can accept a group member; the selected and displayed
    // modes always reject it.
    if (AreasToSelect == AREAS_SELECTED) {
      return false;
    }
    else if (AreasToSelect == AREAS_ALL) {
      return true;
    }
    else if (AreasToSelect == AREAS_DISPLAYED) {
      return false;
    }
    else if (AreasToSelect == AREAS_SPECIFIED) {
      return ((CriticalAreas && (area.getStatus() == 2)) ||
              (OkAreas && (area.getStatus() == 1)) ||
              (UnknownAreas && (area.getStatus() == 0))  );
    }
    else {
      return false;
    }
  }

  /**
   * Keeps the first occurrence of each key, first array before second; for example [3,5] and
   * [5,7,3] give [3,5,7].
   */
  private int[] mergeIntArrays(int[] first, int[] second) {
    Set inserted = new HashSet();
    Vector res = new Vector();
    for (int i = 0; i < first.length; i++) {
      Integer key = new Integer(first[i]);
      if (!inserted.contains(key)) {
        res.add(key);
        inserted.add(key);
      }
    }
    for (int i = 0; i < second.length; i++) {
      Integer key = new Integer(second[i]);
      if (!inserted.contains(key)) {
        res.add(key);
        inserted.add(key);
      }
    }
    int[] result = new int[res.size()];
    Iterator i = res.iterator();
    int j = 0;
    while (i.hasNext()) {
      Integer key = (Integer)i.next();
      result[j++] = key.intValue();
    }
    return result;
  }

  private int[] removeAllSubareas(int[] keys) {
    Vector result = new Vector();
    ResultData res = Results.getActiveResult();
    for (int i = 0; i < keys.length; i++) {
      // Keeps only the keys the active result reports as top-level, preserving their order.
      if (res.isTopLevelResult(keys[i])) {
        result.add(new Integer(keys[i]));
      }
    }
    int[] res_keys = new int[result.size()];
    for (int i = 0; i < result.size(); i++) {
      res_keys[i] = (((Integer)result.get(i)).intValue());
    }
    return res_keys;
  }

  /**
   * Each key is followed by all of its subresults not yet listed. A key missing from the active
   * result is kept but not expanded. For example, [4] where 4 has subresults 8 and 9 gives
   * [4,8,9].
   */
  private int[] addAllSubareas(int[] keys) {
    Set already_added = new HashSet(); // Integer objects
    Vector result = new Vector();
    ResultData res = Results.getActiveResult();
    for (int i = 0; i < keys.length; i++) {
      if (!already_added.contains(new Integer(keys[i]))) {
        result.add(new Integer(keys[i]));
        already_added.add(new Integer(keys[i]));
      }
      // This check runs even for a key already added, so a key that appears twice still has its
      // subresults merged.
      if (res.containsKey(keys[i])) {
        CommonResult area = res.getAreaByKey(keys[i]);
        CommonResult[] subareas = area.getAllSubresults(CommLayer);
        for (int j = 0; j < subareas.length; j++) {
          if (!already_added.contains(new Integer(subareas[j].getKeyIndex()))) {
            result.add(new Integer(subareas[j].getKeyIndex()));
            already_added.add(new Integer(subareas[j].getKeyIndex()));
          }
        }
      }
    }
    int[] res_keys = new int[result.size()];
    for (int i = 0; i < result.size(); i++) {
      res_keys[i] = (((Integer)result.get(i)).intValue());
    }
    return res_keys;
  }

}
