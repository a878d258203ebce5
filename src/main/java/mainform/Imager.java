/*
 * Turns a result, user group, feature or code into an icon location by assembling a file name from
 * its properties. Each URL method resolves that name as a classpath resource, so it yields null
 * when no such image exists. Each URI method instead builds a file path from the engine directory
 * of the shared communication layer, which setCommLayer must supply first, and it may throw that
 * layer's CommLayerException. Paired methods use the same naming rules, so an icon name found one
 * way matches the other.
 */
package mainform;

import java.net.URL;

/**
 * This class is used to get locations of icons, either as resource URLs
 * or as file paths.
 */
public class Imager {

    /**
     * Shared by every URI method; it stays null until setCommLayer is called, and a URI call made
     * before then fails on the null reference.
     */
    static CommLayerInterface CommLayer=null;

    public Imager()
    {
    }

    /**
     * Returns appropriate icon based on status, validity, and area
     * type (simple/group).
     * @param area
     * @param mode
     * @return
     */
    public static URL getAreaIconURL(CommonResult area,int mode)
    {
        // The name is built in a fixed order: an "l" prefix when mode is 1, then the kind, then
        // the status digit, then "i" for an invalid area; e.g. mode 1, simple, status 2 and
        // invalid give "lpair2i".
        String name = "";
        if(mode==1) name+="l";
        if(area.isSimpleResult()) name+="pair";
        else name+="group";

        // Only statuses 1 to 3 add a digit; any other status leaves the plain name.
        if(area.getStatus()==1) name+="1";
        else if(area.getStatus()==2) name+="2";
        else if(area.getStatus()==3) name+="3";
        
        if(!area.isValid()) name+="i";

        name="/images/areas/"+name+".png";
        return Imager.class.getResource(name);
    }

    /**
     * Returns appropriate icon based on status, validity, and area
     * type (simple/group).
     * @param area
     * @param mode
     * @return
     */
    public static String getAreaIconURI(CommonResult area,int mode) throws CommLayerException
    {
        // Climbs two directories up from the engine directory into "java" using the platform
        // separator, while the image part below it is appended with forward slashes.
        String path=CommLayer.getEngineDirectory();
        String sep = System.getProperty("file.separator");
        path=path+".."+sep+".."+sep+"java";

        String name = "";
        if(mode==1) name+="l";
        if(area.isSimpleResult()) name+="pair";
        else name+="group";

        if(area.getStatus()==1) name+="1";
        else if(area.getStatus()==2) name+="2";
        else if(area.getStatus()==3) name+="3";

        if(!area.isValid()) name+="i";

        return path+"/images/areas/"+name+".png";
    }


    /**
     * Returns appropriate user group icon based on status.
     * @param group
     * @param mode
     * @return
     */
    public static URL getGroupIconURL(CommonGroup group,int mode)
    {
        // Same scheme as the area icons but without validity: mode 1 and status 3 give
        // "luser_group3".
        String name = "";
        if(mode==1) name+="l";
        name+="user_group";
        
        if(group.getStatus()==1) name+="1";
        else if(group.getStatus()==2) name+="2";
        else if(group.getStatus()==3) name+="3";

        name="/images/areas/"+name+".png";
        return Imager.class.getResource(name);
    }

    /**
     * Returns appropriate user group icon based on status.
     * @param group
     * @param mode
     * @return
     */
    public static String getGroupIconURI(CommonGroup group,int mode) throws CommLayerException
    {
        String path=CommLayer.getEngineDirectory();
        String sep = System.getProperty("file.separator");
        path=path+".."+sep+".."+sep+"java";
            
        String name = "";
        if(mode==1) name+="l";
        name+="user_group";

        if(group.getStatus()==1) name+="1";
        else if(group.getStatus()==2) name+="2";
        else if(group.getStatus()==3) name+="3";
       
        return path+"/images/areas/"+name+".png";
    }

    /**
     * Returns icon based on the feature type attribute.
     * @param feature
     * @return
     */
    public static URL getFeatureIconURL(RelatedFeature feature)
    {        
        String name = "";
        // Type and subtype are joined and lower-cased, then tested by prefix in order, and the
        // first match wins; e.g. Cut with subtype Revolve gives "cut_revolve" and so the revolve
        // icon, while anything unmatched gets the unknown icon.
        String type=feature.getType() + "_" + feature.getSubtype();
        type=type.toLowerCase();
        if(type.startsWith("protrusion_extrude"))name="extrude";
        else if(type.startsWith("protrusion_revolve")) name="revolve";
        else if(type.startsWith("cut_extrude")) name="extrude";
        else if(type.startsWith("cut_revolve")) name="revolve";
        else if(type.startsWith("hole_")) name="hole";
        else if(type.startsWith("round_")) name="round";
        else if(type.startsWith("chamfer_edge")) name="chamfer";
        else if(type.startsWith("first feature_extrude")) name="solid";
        else if(type.startsWith("first feature_revolve")) name="solid";
        else if(type.startsWith("surface_extrude")) name="extrude";
        else if(type.startsWith("surface_revolve")) name="revolve";
        else if(type.startsWith("surface_copy")) name="surface";
        else if(type.startsWith("offset")) name="solid";
        else if(type.startsWith("transformed surface_")) name="surface";
        else name="unknown";
        
        name = "/images/features/" + name + ".png";
        return Imager.class.getResource(name);
    }

    /**
     * Returns icon based on the feature type attribute.
     * @param feature
     * @return
     */
    public static String getFeatureIconURI(RelatedFeature feature) throws CommLayerException
    {       
        String path=CommLayer.getEngineDirectory();
        String sep = System.getProperty("file.separator");
        path=path+".."+sep+".."+sep+"java";
        
        // Same mapping as getFeatureIconURL, so both return the same image name for a feature.
        String name = "";
        String type=feature.getType() + "_" + feature.getSubtype();
        type=type.toLowerCase();
        if(type.startsWith("protrusion_extrude"))name="extrude";
        else if(type.startsWith("protrusion_revolve")) name="revolve";
        else if(type.startsWith("cut_extrude")) name="extrude";
        else if(type.startsWith("cut_revolve")) name="revolve";
        else if(type.startsWith("hole_")) name="hole";
        else if(type.startsWith("round_")) name="round";
        else if(type.startsWith("chamfer_edge")) name="chamfer";
        else if(type.startsWith("first feature_extrude")) name="solid";
        else if(type.startsWith("first feature_revolve")) name="solid";
        else if(type.startsWith("surface_extrude")) name="extrude";
        else if(type.startsWith("surface_revolve")) name="revolve";
        else if(type.startsWith("surface_copy")) name="surface";
        else if(type.startsWith("offset")) name="solid";
        else if(type.startsWith("transformed surface_")) name="surface";
        else name="unknown";

        return path+"/images/features/"+name+".png";
    }

    /**
     * Returns filter icon based on the filter code.
     * @param filter
     * @param grey
     * @return
     */
    public static URL getFilterIconURL(int filter,boolean grey)
    {
        String name="/images/empty.png";
        // Codes 1 to 6 select files a to f in the filters folder, with a "g" suffix for the grey
        // variant; e.g. 3 with grey gives "cg.png". Any other code, including 0, returns the empty
        // image and ignores grey.
        switch(filter)
        {
            case 1: name="/images/filters/a"; break;
            case 2: name="/images/filters/b"; break;
            case 3: name="/images/filters/c"; break;
            case 4: name="/images/filters/d"; break;
            case 5: name="/images/filters/e"; break;
            case 6: name="/images/filters/f"; break;
            default: return Imager.class.getResource("/images/empty.png");
        }

        if(grey) name+="g";
        name+=".png";

        return Imager.class.getResource(name);
    }

    /**
     * Returns icon depending on the given status code.
     * 0-no status
     * 1-critical
     * 2-good
     * 3-unknown
     * @param status
     * @return
     */
    public static URL getStatusIconURL(int status)
    {
        String name="/images/empty.png";
        // Statuses 0 to 3 pick a user group image; any other value keeps the empty image.
        switch(status)
        {
            case 0: name="/images/menu/user_group.png"; break;
            case 1: name="/images/menu/user_group1.png"; break;
            case 2: name="/images/menu/user_group2.png"; break;
            case 3: name="/images/menu/user_group3.png"; break;
        }

        return Imager.class.getResource(name);
    }

	/**
	 * Sets the layer used by every URI method; call it before any of them.
	 */
	public static void setCommLayer(CommLayerInterface comm_layer){
		CommLayer=comm_layer;
	}
}
