package template;

import com.lowagie.text.Image;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class VarReference is a reference to a variable on XML template document:
 * a var element (value taken from the results through ResultsWrapper) or a
 * user_var element (a UserText or UserScreenshot of the template).
 */
public class VarReference{

	private static Logger logger=LogManager.getLogger(VarReference.class);

	// user variables of the parsed template: name -> UserText / UserScreenshot
	private static HashMap UserVars=new HashMap();

	// images used in the HTML report
	private static Vector UsedImages=new Vector();

	// folder of images of the HTML report, relative to the HTML file
	private static String ImageDir="";

	// maximum size of images in the PDF report
	private static float MaxImageWidth=Float.MAX_VALUE;
	private static float MaxImageHeight=Float.MAX_VALUE;

	// name of the variable
	private String Name;

	// true for user_var, false for var
	private boolean User;

	// decimal places of numeric values (-1 if not specified)
	private int DecimalPlaces=-1;

	/**
	 * Constructs a VarReference.
	 *
	 * @param node var or user_var element on XML template document.
	 */
	public VarReference(Node node) throws XMLTemplateException{
		User=node.getNodeName().equalsIgnoreCase("user_var");
		NamedNodeMap map=node.getAttributes();
		Node name=map.getNamedItem(AttributeNames.NAME);
		Node places=map.getNamedItem(AttributeNames.DECIMAL_PLACES);
		if(name==null)
			throw new XMLTemplateException("Missing variable name in "+node.getNodeName()+" element.");
		Name=name.getNodeValue();
		if(User && !UserVars.containsKey(Name))
			throw new XMLTemplateException("Undefined user variable: "+Name);
		try{
			if(places!=null) DecimalPlaces=Integer.parseInt(places.getNodeValue());
		}
		catch(NumberFormatException e){
			throw new XMLTemplateException("Invalid decimal_places value.");
		}
	}

	/**
	 * Return value of a text variable.
	 *
	 * @return value of the variable.
	 */
	public String getTextValue() throws XMLTemplateException{
		if(!User)
			return ResultsWrapper.getTextVariable(Name,DecimalPlaces);
		if(!(UserVars.get(Name) instanceof UserText))
			throw new XMLTemplateException("User variable "+Name+" is not a text.");
		return ((UserText)UserVars.get(Name)).getValue();
	}

	/**
	 * Return image of an image variable, scaled down to fit the page.
	 *
	 * @return lowagie iText Image object, null if there is no image.
	 */
	public Image getImageValue() throws XMLTemplateException{
		String file=getImageFile();
		if(file.equals("")){
			logger.debug("no image for variable "+Name);
			return null;
		}
		try{
			Image result=Image.getInstance(file);
			if(result.getPlainWidth()>MaxImageWidth || result.getPlainHeight()>MaxImageHeight)
				result.scaleToFit(MaxImageWidth,MaxImageHeight);
			return result;
		}
		catch(Exception e){
			throw new XMLTemplateException("Cannot read image "+file+": "+e.getMessage());
		}
	}

	/**
	 * Return source of an image variable for the HTML report (the image in
	 * the report's image folder) and remember the image as used.
	 *
	 * @return relative URL of the image.
	 */
	public String getImageSource() throws XMLTemplateException{
		String file=getImageFile();
		if(file.equals(""))
			return "";
		if(!UsedImages.contains(file))
			UsedImages.add(file);
		return ImageDir+"/"+new File(file).getName();
	}

	/**
	 * Return files of the images used in the HTML report.
	 *
	 * @return array of image files.
	 */
	public static String[] getUsedImages(){
		return (String[])UsedImages.toArray(new String[0]);
	}

	// file of the image of an image variable ("" if there is no image file)
	private String getImageFile() throws XMLTemplateException{
		String file;
		if(!User)
			file=ResultsWrapper.getImageVariable(Name);
		else if(UserVars.get(Name) instanceof UserScreenshot)
			file=((UserScreenshot)UserVars.get(Name)).getImageFile();
		else
			throw new XMLTemplateException("User variable "+Name+" is not a screenshot.");
		return new File(file).exists() ? file : "";
	}

	static void clearUserVars(){
		UserVars.clear();
	}

	static void addUserVar(String name,Object var) throws XMLTemplateException{
		if(UserVars.containsKey(name))
			throw new XMLTemplateException("User variable defined twice: "+name);
		UserVars.put(name,var);
	}

	/**
	 * Start a HTML report: forget used images and set the image folder.
	 *
	 * @param dir folder of images, relative to the HTML file.
	 */
	static void setHTMLImageDir(String dir){
		UsedImages.clear();
		ImageDir=dir;
	}

	static void setMaxImageSize(float width,float height){
		MaxImageWidth=width;
		MaxImageHeight=height;
	}
}
