package template;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import mainform.CommLayerException;
import mainform.CommonGroup;
import mainform.CommonResult;
import mainform.GroupResult;
import mainform.Imager;
import mainform.ModelResults;
import mainform.RelatedFeature;
import mainform.ResultData;
import mainform.Translator;
import mainform.Utilities;

/**
 * Class ResultsWrapper is the static bridge from the template to the analysis
 * results: the reported groups and areas, the context (group, area, subarea,
 * feature) the template iterators set while expanding, and the values of the
 * variables (var elements) in that context.
 */
public class ResultsWrapper{

	// results of the model and the active analysis reported
	private static ModelResults Results=null;

	// reported groups
	private static CommonGroup[] Groups=new CommonGroup[0];

	// keys of reported areas and subareas
	private static int[] AreaKeys=new int[0];

	// unit of the model
	private static String Unit="";

	// file with the color scale image
	private static String ColorScaleImageName="";

	// area screenshots: area key -> {file, description}
	private static HashMap AreaScreenshots=new HashMap();

	// current context
	private static CommonGroup ContextGroup=null;
	private static CommonResult ContextArea=null;
	private static CommonResult ContextSubarea=null;
	private static RelatedFeature ContextFeature=null;

	/**
	 * Set the results to report.
	 *
	 * @param results results of the model (the active analysis is reported).
	 * @param groups reported groups.
	 * @param areas keys of reported areas and subareas.
	 * @param unit unit of the model.
	 */
	public static void setResults(ModelResults results,CommonGroup[] groups,int[] areas,String unit){
		Results=results;
		Groups=(groups==null) ? new CommonGroup[0] : groups;
		AreaKeys=areas;
		Unit=unit;
		ContextGroup=null;
		ContextArea=null;
		ContextSubarea=null;
		ContextFeature=null;
	}

	public static void setColorScaleImageName(String name){
		ColorScaleImageName=name;
	}

	public static void addAreaScreenshot(CommonResult area,int width,int height,String file,String description){
		AreaScreenshots.put(Integer.valueOf(area.getKeyIndex()),new String[]{file,description});
	}

	public static void removeAreaScreenshot(CommonResult area){
		AreaScreenshots.remove(Integer.valueOf(area.getKeyIndex()));
	}

	static void clearAreaScreenshots(){
		AreaScreenshots.clear();
	}

	public static String getModuleName(){
		return Results.getActiveResult().getModuleName();
	}

	/**
	 * Return reported groups.
	 *
	 * @return vector of CommonGroup objects.
	 */
	public static Vector getGroups(){
		Vector result=new Vector();
		for(int i=0;i<Groups.length;i++)
			result.add(Groups[i]);
		return result;
	}

	/**
	 * Return reported areas (not subareas) of the context group. Without
	 * context group, return reported areas which are not members of a
	 * reported group.
	 *
	 * @return vector of CommonResult objects.
	 */
	public static Vector getAreas(){
		Vector result=new Vector();
		ResultData data=Results.getActiveResult();
		for(int i=0;i<AreaKeys.length;i++){
			CommonResult area=data.getAreaByKey(AreaKeys[i]);
			if(area==null || area.isCommonGroup())
				continue;
			GroupResult parent=area.getParent();

			// subarea of an area
			if(parent!=null && !parent.isCommonGroup())
				continue;

			if(ContextGroup!=null){
				if(parent==ContextGroup)
					result.add(area);
			}
			else if(parent==null || !getGroups().contains(parent))
				result.add(area);
		}
		return result;
	}

	/**
	 * Return reported subareas of an area.
	 *
	 * @param key key of the area.
	 * @return vector of CommonResult objects.
	 */
	public static Vector getSubareas(int key){
		Vector result=new Vector();
		CommonResult area=Results.getActiveResult().getAreaByKey(key);
		if(!(area instanceof GroupResult) || area.isCommonGroup())
			return result;
		GroupResult group=(GroupResult)area;
		for(int i=0;i<group.getSubResultsCount();i++){
			for(int j=0;j<AreaKeys.length;j++){
				if(AreaKeys[j]==group.getSubresult(i).getKeyIndex()){
					result.add(group.getSubresult(i));
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Return features related to an area, ordered by feature id.
	 *
	 * @param key key of the area.
	 * @return vector of RelatedFeature objects.
	 */
	public static Vector getRelatedFeatures(int key){
		Vector result=new Vector();
		CommonResult area=Results.getActiveResult().getAreaByKey(key);
		if(area==null)
			return result;
		for(Iterator it=area.getRelatedFeatures();it.hasNext();)
			result.add(it.next());
		result.sort((a,b)->((RelatedFeature)a).getId()-((RelatedFeature)b).getId());
		return result;
	}

	public static void setContextGroup(CommonGroup group){
		ContextGroup=group;
	}

	public static void setContextArea(CommonResult area){
		ContextArea=area;
		ContextSubarea=null;
	}

	public static void setContextSubarea(CommonResult subarea){
		ContextSubarea=subarea;
	}

	public static void setContextFeature(RelatedFeature feature){
		ContextFeature=feature;
	}

	/**
	 * Return key of the context area (-1 if none).
	 */
	public static int getContextAreaKey(){
		return (ContextArea==null) ? -1 : ContextArea.getKeyIndex();
	}

	/**
	 * Return key of the context subarea, or of the context area if there is
	 * no context subarea (-1 if none).
	 */
	public static int getContextKey(){
		return (ContextSubarea==null) ? getContextAreaKey() : ContextSubarea.getKeyIndex();
	}

	/**
	 * Return value of a text variable in the current context.
	 *
	 * @param name name of the variable.
	 * @param decimal_places decimal places of numbers (-1 if not specified).
	 * @return value of the variable.
	 */
	public static String getTextVariable(String name,int decimal_places) throws XMLTemplateException{
		ResultData data=Results.getActiveResult();
		try{
			if(name.equalsIgnoreCase("model_name")) return Results.getOwner();
			if(name.equalsIgnoreCase("analysis_name")) return data.getName();
			if(name.equalsIgnoreCase("module_name")) return data.getModuleName();
			if(name.equalsIgnoreCase("analysis_date")) return data.getAnalysisDate();
			if(name.equalsIgnoreCase("analysis_time")) return data.getTime();
			if(name.equalsIgnoreCase("analysis_user")) return data.getUserName();
			if(name.equalsIgnoreCase("analysis_comments")) return data.getComments();
			if(name.equalsIgnoreCase("caliper_version")) return data.getCaliperVersion();
			if(name.equalsIgnoreCase("report_date")) return DateFormat.getDateInstance().format(new Date());
			if(name.equalsIgnoreCase("unit")) return Unit;
			if(name.toLowerCase().startsWith("param:")){
				String param=name.substring(name.indexOf(':')+1);
				return withUnit(data.getParameterByName(param,decimal_places),data.isWithUnit(param));
			}

			// no group for the data not related to any group
			if(name.equalsIgnoreCase("group_name")) return (ContextGroup==null) ? "" : ContextGroup.getName();
			if(name.equalsIgnoreCase("group_note")) return (ContextGroup==null) ? "" : ContextGroup.getNote();
			if(name.equalsIgnoreCase("group_status")) return (ContextGroup==null) ? "" : Translator.areaStatusToString(ContextGroup.getStatus());

			if(name.equalsIgnoreCase("area_name")) return getArea(name).getName();
			if(name.equalsIgnoreCase("area_distance")) return withUnit(Utilities.formatDouble(getArea(name).getDistance(),decimal_places),true);
			if(name.equalsIgnoreCase("area_status")) return Translator.areaStatusToString(getArea(name).getStatus());
			if(name.equalsIgnoreCase("area_note")) return getArea(name).getNote();
			if(name.equalsIgnoreCase("area_size")) return Integer.toString(getArea(name).getSize());
			if(name.equalsIgnoreCase("area_filter")) return getArea(name).getFilterString();
			if(name.equalsIgnoreCase("area_screenshot_description")){
				String[] screenshot=(String[])AreaScreenshots.get(Integer.valueOf(getArea(name).getKeyIndex()));
				return (screenshot==null) ? "" : screenshot[1];
			}
			if(name.toLowerCase().startsWith("area_param:")){
				String param=name.substring(name.indexOf(':')+1);
				return withUnit(getArea(name).getParameterByName(param,decimal_places),getArea(name).isWithUnit(param));
			}

			if(name.equalsIgnoreCase("feature_name")) return getFeature(name).getName();
			if(name.equalsIgnoreCase("feature_type")) return getFeature(name).getType();
			if(name.equalsIgnoreCase("feature_subtype")) return getFeature(name).getSubtype();
			if(name.equalsIgnoreCase("feature_id")) return Integer.toString(getFeature(name).getId());
			if(name.equalsIgnoreCase("feature_owner")) return getFeature(name).getOwner();
		}
		catch(XMLTemplateException e){
			throw e;
		}
		catch(Exception e){
			throw new XMLTemplateException("Cannot get value of variable "+name+": "+e.getMessage());
		}
		throw new XMLTemplateException("Unknown variable: "+name);
	}

	/**
	 * Return file (or URI) of an image variable in the current context.
	 *
	 * @param name name of the variable.
	 * @return file of the image, "" if there is no image.
	 */
	public static String getImageVariable(String name) throws XMLTemplateException{
		try{
			if(name.equalsIgnoreCase("color_scale")) return ColorScaleImageName;
			if(name.equalsIgnoreCase("area_screenshot")){
				String[] screenshot=(String[])AreaScreenshots.get(Integer.valueOf(getArea(name).getKeyIndex()));
				return (screenshot==null) ? "" : screenshot[0];
			}
			if(name.equalsIgnoreCase("area_icon")) return Imager.getAreaIconURI(getArea(name),0);
			if(name.equalsIgnoreCase("group_icon")) return (ContextGroup==null) ? "" : Imager.getGroupIconURI(ContextGroup,0);
			if(name.equalsIgnoreCase("feature_icon")) return Imager.getFeatureIconURI(getFeature(name));
		}
		catch(CommLayerException e){
			throw new XMLTemplateException("Cannot get image "+name+": "+e.getMessage());
		}
		throw new XMLTemplateException("Unknown image variable: "+name);
	}

	// value followed by the unit of the model if required
	private static String withUnit(String value,boolean unit){
		if(!unit || Unit.equals(""))
			return value;
		return value+" "+Unit;
	}

	// context subarea, or context area if there is no subarea
	private static CommonResult getArea(String name) throws XMLTemplateException{
		if(ContextSubarea!=null)
			return ContextSubarea;
		if(ContextArea==null)
			throw new XMLTemplateException("Variable "+name+" used outside of areas element.");
		return ContextArea;
	}

	private static RelatedFeature getFeature(String name) throws XMLTemplateException{
		if(ContextFeature==null)
			throw new XMLTemplateException("Variable "+name+" used outside of features element.");
		return ContextFeature;
	}
}
