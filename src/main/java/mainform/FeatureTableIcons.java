/*
 * Loads feature-type icons from the classpath once at construction and hands them out by exact
 * type-string lookup. Any type missing from the table gets a shared fallback icon. For example,
 * "cut_extrude" maps to extrude.png, while "hole" without the trailing underscore matches no key
 * and falls back.
 */
package mainform;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

class FeatureTableIcons
{
    /**
     * Raw map from type string to ImageIcon, with values cast on read. Keys that share a file
     * still each get their own ImageIcon instance.
     */
    private Map Images = new HashMap();
    /**
     * Fallback icon for type strings that match no key.
     */
    private ImageIcon Unknown = null;

    public FeatureTableIcons()
    {
        String path = "/images/features/";

        Images.put("protrusion_extrude", new ImageIcon(getClass().getResource(path + "extrude.png")));
        Images.put("protrusion_revolve", new ImageIcon(getClass().getResource(path + "revolve.png")));
        Images.put("cut_extrude", new ImageIcon(getClass().getResource(path + "extrude.png")));
        Images.put("cut_revolve", new ImageIcon(getClass().getResource(path + "revolve.png")));
        Images.put("hole_", new ImageIcon(getClass().getResource(path + "hole.png")));
        Images.put("round_", new ImageIcon(getClass().getResource(path + "round.png")));
        Images.put("chamfer_edge", new ImageIcon(getClass().getResource(path + "chamfer.png")));
        Images.put("first feature_extrude", new ImageIcon(getClass().getResource(path + "solid.png")));
        Images.put("first feature_revolve", new ImageIcon(getClass().getResource(path + "solid.png")));
        Images.put("surface_extrude", new ImageIcon(getClass().getResource(path + "extrude.png")));
        Images.put("surface_revolve", new ImageIcon(getClass().getResource(path + "revolve.png")));

        Unknown = new ImageIcon(getClass().getResource(path + "unknown.png"));
    }

    /**
     * Exact, case-sensitive match. A null type is not a key, so it returns Unknown; a null feature
     * throws NullPointerException.
     */
    public ImageIcon getFeatureIcon(FeatureWithAreas feature)
    {
        String type = feature.getType();
        if (Images.containsKey(type))
            return (ImageIcon)Images.get(type);
        return Unknown;
    }
}
