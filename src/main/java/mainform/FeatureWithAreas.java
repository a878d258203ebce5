/*
 * Groups the result areas linked to one feature and keeps two display flags for it, visibility and
 * expansion, both starting false. Areas go into a hash set, so adding an equal area again has no
 * effect and iteration order is not fixed.
 */
package mainform;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This object is used to store areas belonging to a single feature.
 * It also stores visual information about that feature's visual
 * representation.
 */
public class FeatureWithAreas {
    private RelatedFeature Feature;
    private Set Areas;
    private boolean Visible;
    private boolean Expanded=false;

    public FeatureWithAreas(RelatedFeature f) {
        Feature = f;
        Areas = new HashSet();
        Visible = false;
    }

    public void addArea(CommonResult area) {
        Areas.add(area);
    }

    public Iterator getFirstArea() {
        return Areas.iterator();
    }

    public int getAreaCount() {
        return Areas.size();
    }

    public RelatedFeature getFeature() {
        return Feature;
    }

    /**
     * An empty feature name falls back to type and id, e.g. type Hole and id 7 give "  Hole id 7";
     * both forms keep two leading spaces.
     */
    public String getName() {
        if (Feature.getName().equals(""))
            return "  " + Feature.getType() + " id " + Feature.getId();
        else
            return "  " + Feature.getName();
    }
    
    public String getType()
    {
        String type=Feature.getType() + "_" + Feature.getSubtype();
        return type.toLowerCase();
    }

    public boolean isVisible() {
        return Visible;
    }

    public void setVisible(boolean Visible) {
        this.Visible = Visible;
    }

    public boolean isExpanded() {
        return Expanded;
    }

    public void setExpanded(boolean Expanded) {
        this.Expanded = Expanded;
    }
}
