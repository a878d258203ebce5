/*
 * Each node wraps one piece of result data for a tree view: a root ResultData, a CommonResult (a
 * simple area or a group result), a CommonGroup, or a FeatureWithAreas, with NodeType telling
 * which. Children are built lazily by updateNode, which calls the update method for that kind of
 * node. That method drops entries rejected by the filter or with hidden status and sorts the rest
 * with AreaComparator; after that, UpToDate stops any rebuild. Only the root keeps the sort key,
 * filter and result; descendants look them up by walking Parent, while the show-hidden flag is
 * copied from the parent when a node is created. The getters give column values for display, and
 * the two expanded-state methods copy JTree expansion to and from the wrapped data.
 */
package mainform;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResultTreeNode {
  /**
   * Node kind codes held in NodeType; the kind decides which of Result, Area, Feature and Group is
   * set.
   */
  private static final  int N_ROOT_NODE=0;
  private static final  int N_GROUP_NODE=1;
  private static final  int N_AREA_NODE=2;
  private static final  int N_FEATURE_NODE=3;
  private static final  int N_COMMON_GROUP_NODE=4;

  static Logger logger = LogManager.getLogger(ResultTreeNode.class); 

  private int             NodeType;
  private ResultData      Result=null;
  private CommonResult    Area=null;
  private FeatureWithAreas Feature=null;
  private CommonGroup     Group=null;
  /**
   * Once true, updateNode does nothing more, so each node's Children list is built once; no method
   * in this class sets it back to false.
   */
  private boolean         UpToDate=false;
  private ResultTreeNode  Parent=null;
  /**
   * Raw Vector holding only ResultTreeNode objects, cast on each read.
   */
  private Vector          Children=new Vector(5,5);
  private CommLayerInterface    CommLayer;
  private static FilterTableIcons FilterIcons=new FilterTableIcons();
  /**
   * Root-only settings: Mode 0 lists areas and Mode 1 lists features; descendants read SortBy and
   * Filter through getSortBy and getFilter, not their own fields.
   */
  private int      Mode;
  private int      SortBy;
  private AreaFilter Filter;
  private boolean   m_ShowHidden;

  /** Creates a root node */
  public ResultTreeNode(ResultData result, int mode, int sort_by, AreaFilter filter,
      boolean show_hidden, CommLayerInterface comm_layer) {
    CommLayer=comm_layer;
    NodeType=N_ROOT_NODE;
    Result=result;
    Mode=mode;
    Filter=filter;
    SortBy=sort_by;
    m_ShowHidden = show_hidden;
    // The root builds its children at once, which also calls Result.update with the comm layer; a
    // null result leaves the root empty.
    updateNode();
  }

  /** Creates an Area or a Group node */
  public ResultTreeNode(CommonResult area, ResultTreeNode parent, CommLayerInterface comm_layer) {
    CommLayer=comm_layer;
    Area=area;
    // A CommonResult that is neither a simple nor a group result is cast to CommonGroup, so Area
    // and Group then point at the same object.
    if(area.isSimpleResult()) NodeType=N_AREA_NODE;
    else if(area.isGroupResult()) NodeType=N_GROUP_NODE;
    else {
      NodeType=N_COMMON_GROUP_NODE;
      Group=(CommonGroup)area;
    }
    Parent=parent;
    // parent must not be null; the flag is copied once, so changing it on an ancestor later does
    // not reach nodes that already exist.
    m_ShowHidden = parent.isShowHidden();
  }
  
  /** Creates Feature Node */
  public ResultTreeNode(FeatureWithAreas feature, ResultTreeNode parent, CommLayerInterface comm_layer) {
    CommLayer=comm_layer;
    NodeType=N_FEATURE_NODE;
    Feature=feature;
    Parent=parent;
    m_ShowHidden = parent.isShowHidden();
  }

  public void setSortBy(int sort_by) {
    SortBy=sort_by;
    logger.debug("SortBy set to "+sort_by);
    // Re-sorts the whole built subtree. The new value only counts on the root, because getSortBy
    // on any node with a parent returns the root's value.
    resort();
  }

  public void setShowHidden(boolean show_hidden) {
    // Read only while children are being built, so it does not change a node whose children
    // already exist.
    m_ShowHidden=show_hidden;
  }

  public boolean isShowHidden() {
    return m_ShowHidden;
  }

  public boolean isAreaNode() {
    // Group results count as area nodes here; CommonGroup nodes do not.
    return NodeType==N_GROUP_NODE || NodeType==N_AREA_NODE;
  }
  
  public boolean isFeatureNode() {
    return NodeType==N_FEATURE_NODE;
  }
  
  public boolean isGroupNode() {
    return NodeType==N_COMMON_GROUP_NODE;
  }
  
  public CommonResult getArea() {
    return Area;
  }
  
  public FeatureWithAreas getFeature() {
    return Feature;
  }
  
  public CommonGroup getGroup() {
    return Group;
  }

  public int getChildCount() {
    updateNode();
    return getChildCountDirectly();
  }

  /**
   * Answers without building children, so an unbuilt group or feature reports the raw count from
   * its data. For example, a group with 5 subresults, 2 of them hidden, reports 5 before it is
   * built and 3 after.
   */
  public int getChildCountDirectly() {
    switch(NodeType) {
      case N_ROOT_NODE: return Children.size();
      case N_GROUP_NODE: if(UpToDate) return Children.size();
                         return ((GroupResult)Area).getSubResultsCount();
      case N_AREA_NODE: return 0;
      case N_FEATURE_NODE: if(UpToDate) return Children.size();
                         return Feature.getAreaCount();
      case N_COMMON_GROUP_NODE: return Children.size();
      default: return 0;
    }
  }

  public ResultTreeNode getChild(int index) {
    updateNode();
    // An index out of range throws, whereas getChildDirectly returns null.
    return (ResultTreeNode)Children.get(index);
  }
  
  public ResultTreeNode getChildDirectly(int index) {
    if(index<0 || index>=Children.size()) return null;
    return (ResultTreeNode)Children.get(index);
  }
  
  public Object getName() {
    // A root with no data shows an empty name instead of failing on Result.
    if(NodeType==N_ROOT_NODE && Result==null) return "";
    switch(NodeType) {
      case N_ROOT_NODE:   return Result.getName();
      case N_GROUP_NODE:  return Area.getName();
      case N_AREA_NODE:   return Area.getName();
      case N_FEATURE_NODE:return Feature.getName();
      case N_COMMON_GROUP_NODE:return Group.getName();
      default:            return null;
    }
  }

  public Object getShow() {
    switch(NodeType) {
      case N_ROOT_NODE:   return null;
      case N_GROUP_NODE:
      case N_AREA_NODE:   return new Boolean(Area.isVisible());
      case N_FEATURE_NODE:return new Boolean(Feature.isVisible());
      case N_COMMON_GROUP_NODE:return new Boolean(Group.isVisible());
      default: return null;
    }
  }
  
  /**
   * Group nodes return the raw code, which may be negative. Simple areas keep only magnitudes 1 to
   * 6 and lose the sign: -4 becomes 4, and 9 becomes 0.
   */
  public int getFilterIndex() {
    switch(NodeType) {
      case N_GROUP_NODE:
        return getAreaFilter();
      case N_AREA_NODE:
        // only filter codes 1..6 are shown for simple areas
        int f=Math.abs(getAreaFilter());
        if(f>=1 && f<=6)
          return f;
        return 0;
      default:
        return 0;
    }
  }

  public Object getStatus() {
    int status=getFilterIndex();
    // The sign picks the icon variant: -2 gives icon 2 with the negative flag set.
    return FilterIcons.getFilterIcon(Math.abs(status), status<0);
  }
  
  public TableCellEditor getStatusEditor() {
    return null;
  }

  public Object getDistance() {
    switch(NodeType) {
      case N_ROOT_NODE:   return null;
      case N_GROUP_NODE:
      case N_AREA_NODE:   return new Double(Area.getDistance());
      case N_COMMON_GROUP_NODE:return null;
      default: return null;
    }
  }

  public String toString() {
    return (String)getName();
  }
   
  public boolean isLeaf() {
    return NodeType==N_AREA_NODE;
  }

  /**
   * Any change to an area's visibility, on or off, first switches the enclosing feature off, or
   * for a simple area the enclosing group. This repeats upward: a simple area inside a group
   * inside a feature hides both ancestors.
   */
  public void setShow(boolean value) {
    switch(NodeType) {
      case N_ROOT_NODE:   break;
      case N_GROUP_NODE:
        if(Parent.isFeatureNode()) Parent.setShow(false); 
        Area.setVisible(value); break;
      case N_AREA_NODE:   
        if(Parent.isFeatureNode() || Parent.isAreaNode()) 
          Parent.setShow(false);
        Area.setVisible(value); break;
      case N_FEATURE_NODE:
        Feature.setVisible(value); break;
      case N_COMMON_GROUP_NODE: 
        Group.setVisible(value); break;
    }
  }
    
  /**
   * A root without data never becomes up to date, so every call keeps returning here.
   */
  private void updateNode() {
    if(NodeType==N_ROOT_NODE && Result==null) return;
    if(!UpToDate) {
      switch(NodeType) {
        case N_ROOT_NODE: updateRootNode();break;
        case N_GROUP_NODE: updateGroupNode();break;
        case N_FEATURE_NODE: updateFeatureNode();break;
        case N_COMMON_GROUP_NODE: updateCommonGroupNode();break;
      }
      // Set even when the switch does nothing, as for simple areas, so children are built at most
      // once per node.
      UpToDate=true;
    }
  }

  private void updateRootNode() {
    Result.update(CommLayer);
    Settings.getHandle().getAppSettings();
    // mode 0: areas, mode 1: features
    if(Mode==0) {
      // Top-level areas must pass the filter, and those with status 3 are left out unless hidden
      // items are shown.
      for(int i=0;i<Result.getAreaCount();i++) {
        CommonResult area=Result.getArea(i);
        if( (Filter==null || Filter.acceptArea(area)) && 
             (m_ShowHidden || area.getStatus()!=3)
            )
          Children.add(new ResultTreeNode(area, this, CommLayer));
      }
      Collections.sort(Children, new AreaComparator());
    }
    if(Mode==1) {
      // In feature mode ResultData does the filtering, and the children keep the returned order;
      // resort leaves this order alone too.
      FeatureWithAreas[] features=Result.getFeaturesWithResults(Filter);
      for(int i=0;i<features.length;i++)  {
        Children.add(new ResultTreeNode(features[i], this, CommLayer));
      }
    }
  }
  
  private void updateGroupNode() {
    GroupResult group=(GroupResult)Area;
    group.update(CommLayer);
    AreaFilter filter=getFilter();
    for(int i=0;i<group.getSubResultsCount();i++) {
      // Subresults are filtered only when the filter is recursive; otherwise only the
      // hidden-status check applies.
      if( (filter==null || !filter.isRecursive() || filter.acceptArea(group.getSubresult(i))) && 
           (m_ShowHidden || group.getSubresult(i).getStatus()!=3)
         )
        Children.add(new ResultTreeNode(group.getSubresult(i), this, CommLayer));
    }
    Collections.sort(Children, new AreaComparator());
  }
  
  private void updateFeatureNode() {
    // A feature's areas are all added, with no filter or hidden-status check.
    Iterator area=Feature.getFirstArea();
    Settings.getHandle().getAppSettings();
    ResultData result=Parent.Result;
    
    while(area.hasNext()) {
      CommonResult carea=(CommonResult)area.next();
        Children.add(new ResultTreeNode(carea, this, CommLayer));
    }
    Collections.sort(Children, new AreaComparator());    
  }

  private void updateCommonGroupNode() {
    AreaFilter filter=getFilter();
    Settings.getHandle().getAppSettings();
    for(int i=0;i<Group.getMemberCount();i++) {
      CommonResult area=Group.getMember(i);
      if( (filter==null || !filter.isRecursive() || filter.acceptArea(area)) && 
          (m_ShowHidden || area.getStatus()!=3)
        )
        Children.add(new ResultTreeNode(area, this, CommLayer));
    }
    Collections.sort(Children, new AreaComparator());  
  }

  private int getAreaFilter() {
    return Area.getFilterCode();
  }

  private boolean getAreaValidity() {
    return Area.isValid();
  }

  public String getInfo() {
    String result="";
    switch(NodeType) {
      case N_ROOT_NODE: if(Result!=null) result="Root: "+Result.getName(); break;
      case N_GROUP_NODE: if(Area!=null) result="Group: "+Area.getName(); break;
      case N_AREA_NODE: if(Area!=null) result="Area: "+Area.getName(); break;
      case N_FEATURE_NODE: if(Feature!=null) result="Feature: "+Feature.getName(); break;
      case N_COMMON_GROUP_NODE: if(Group!=null) result="Common Group: "+Group.getName(); break;
    }
    return result;
  }

  public boolean isSameNode(ResultTreeNode node) {
    // Compares the wrapped data objects with equals, not node identity, so two nodes built over
    // the same data match.
    if(NodeType!=node.NodeType) return false;
    switch(NodeType) {
      case N_ROOT_NODE: return Result.equals(node.Result);
      case N_GROUP_NODE: return Area.equals(node.Area);
      case N_AREA_NODE: return Area.equals(node.Area);
      case N_FEATURE_NODE: return Feature.equals(node.Feature); 
      case N_COMMON_GROUP_NODE: return Group.equals(node.Group); 
      default: return false;
    }
  }
  
  public boolean isParent(ResultTreeNode node) {
    // Checks every ancestor of node, starting with its parent, using identity since equals is not
    // overridden here; a node is not its own parent.
    ResultTreeNode prnt=node.Parent;
    while(prnt!=null) {
      if(equals(prnt)) return true;
      prnt=prnt.Parent;
    }
    return false;
  }

  public ResultTreeNode getParent() {
    return Parent;
  }

  private int getSortBy() {
    if(Parent!=null) return Parent.getSortBy();
    return SortBy;
  }

  private AreaFilter getFilter() {
    if(Parent!=null) return Parent.getFilter();
    return Filter;
  }

  private ResultData getResult() {
    if(Parent!=null) return Parent.getResult();
    return Result;
  }
  
  private void resort() {
    boolean sort_current=true;
    // The root in feature mode keeps the order given by ResultData, but the recursion below still
    // sorts the areas under each feature.
    if(NodeType==N_ROOT_NODE && Mode==1) sort_current=false;
    if(sort_current) Collections.sort(Children, new AreaComparator());
    for(int i=0;i<Children.size();i++) {
      ResultTreeNode node=(ResultTreeNode)Children.get(i);
      node.resort();
    }
  }
  
  /**
   * Every list this is used on holds only area or common-group nodes, so o1 and o2 are set. The
   * order comes from the root's sort key.
   */
  public int compareTo(ResultTreeNode node) {
    SortedObject o1=null, o2=null;
    if(isAreaNode()) o1=Area;
    if(isGroupNode()) o1=Group;
    if(node.isAreaNode()) o2=node.Area;
    if(node.isGroupNode()) o2=node.Group;
    // sort keys: 0 none, 1 name, 2 distance, 3 size, 4 note, 5 x, 6 y, 7 z
    switch(getSortBy()) {
      case 0: return new Integer(o1.getSortIndex()).compareTo(new Integer(o2.getSortIndex()));
      case 1: return o1.getName().compareTo(o2.getName());
      case 2: return Double.compare(o1.getDistance(), o2.getDistance());
      // Operands are swapped so larger sizes come first: sizes 10 and 3 compare as 3 against 10,
      // which is negative, placing 10 first.
      case 3: return new Integer(o2.getSize()).compareTo(new Integer(o1.getSize()));
      case 4: return o1.getNote().compareTo(o2.getNote());
      case 5: return Double.compare(o1.getPosition(0), o2.getPosition(0));
      case 6: return Double.compare(o1.getPosition(1), o2.getPosition(1));
      case 7: return Double.compare(o1.getPosition(2), o2.getPosition(2));
    }
    // An unknown key returns 0, and since Collections.sort is stable, the existing order is kept.
    return 0;
  }
  
  /**
   * Inner class so it can call compareTo on the nodes; it is used raw over the Children vector.
   */
  class AreaComparator implements Comparator {
    public AreaComparator() {
      super();
    }

    public int compare(Object o1, Object o2) {
      return ((ResultTreeNode)o1).compareTo((ResultTreeNode)o2);
    }
  }
  
  
   /** Recursive function storing the expanded state only
   *
   */
  public void saveExpandedState(TreePath parent_path, JTree tree) {
    TreePath current_path;
    // Simple areas are leaves and carry no expanded state.
    if(isLeaf()) return;
    // The path is the parent's path plus this node, which is the same sequence of node objects the
    // JTree uses, so isExpanded can match it.
    if(parent_path==null) current_path=new TreePath(this);
    else {
      Object[] new_path=new Object[parent_path.getPathCount()+1];
      for(int i=0; i<parent_path.getPathCount(); i++)
        new_path[i]=parent_path.getPathComponent(i);
      new_path[new_path.length-1]=this;
      current_path=new TreePath(new_path);
    }
    if(NodeType==N_GROUP_NODE)
      getArea().setExpanded(tree.isExpanded(current_path));
    if(NodeType==N_COMMON_GROUP_NODE)
      getGroup().setExpanded(tree.isExpanded(current_path));
    if(NodeType==N_FEATURE_NODE)
      getFeature().setExpanded(tree.isExpanded(current_path));    
    // Only built children are visited; updateNode inside getChildCount does nothing once UpToDate
    // is set, so saving never creates unbuilt subtrees.
    if(UpToDate) {
      //remember children node expanded states too
      for(int i=0;i<getChildCount();i++) {
        ResultTreeNode node=getChild(i);
        node.saveExpandedState(current_path, tree);
      }
    }
  }

   /** Recursive function re-loading the expanded state from the nodes 
   */
  public void reloadExpandedState(TreePath parent_path, JTree tree) {
    TreePath current_path;
    if(isLeaf()) return;
    if(parent_path==null) current_path=new TreePath(this);
    else {
      Object[] new_path=new Object[parent_path.getPathCount()+1];
      for(int i=0; i<parent_path.getPathCount(); i++)
        new_path[i]=parent_path.getPathComponent(i);
      new_path[new_path.length-1]=this;
      current_path=new TreePath(new_path);
    }
    // Mirrors saveExpandedState, expanding the path of each group, common group or feature whose
    // data is marked expanded.
    if(NodeType==N_GROUP_NODE && getArea().isExpanded())
      tree.expandPath(current_path);
    if(NodeType==N_COMMON_GROUP_NODE && getGroup().isExpanded())
      tree.expandPath(current_path);
    if(NodeType==N_FEATURE_NODE && getFeature().isExpanded())
      tree.expandPath(current_path);    
    if(UpToDate) {
      //restore children node expanded states too
      for(int i=0;i<getChildCount();i++) {
        ResultTreeNode node=getChild(i);
        node.reloadExpandedState(current_path, tree);
      }
    }
  }

}
