package template;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class UserScreenshot is a screenshot the report wizard takes for the user.
 * It is defined by a user_screenshot element of the template (name, info,
 * width, height and reported_areas attributes, optional user_text subelement
 * for the description of the screenshot) and inserted into the report by a
 * user_var element with the same name.
 */
public class UserScreenshot{

	// name of the screenshot (referenced by user_var elements)
	private String Name="";

	// information shown to the user in the report wizard
	private String Info="";

	// screenshot size in pixels
	private int Width=640;
	private int Height=480;

	// true if the reported areas are displayed for the screenshot, false if
	// the areas displayed before the wizard started
	private boolean DisplayAreas=false;

	// description of the screenshot written by the user (null if none)
	private UserText Description=null;

	// file with the screenshot ("" if no screenshot taken)
	private String ImageFile="";

	/**
	 * Constructs a UserScreenshot.
	 *
	 * @param node user_screenshot element on XML template document.
	 */
	public UserScreenshot(Node node) throws XMLTemplateException{
		NamedNodeMap map=node.getAttributes();
		Node name=map.getNamedItem(AttributeNames.NAME);
		Node info=map.getNamedItem("info");
		Node width=map.getNamedItem(AttributeNames.WIDTH);
		Node height=map.getNamedItem(AttributeNames.HEIGHT);
		Node areas=map.getNamedItem(AttributeNames.REPORTED_AREAS);
		if(name==null)
			throw new XMLTemplateException("Missing name of user_screenshot element.");
		Name=name.getNodeValue();
		if(info!=null)
			Info=info.getNodeValue();
		if(areas!=null)
			DisplayAreas=areas.getNodeValue().equalsIgnoreCase("true");
		try{
			if(width!=null) Width=Integer.parseInt(width.getNodeValue());
			if(height!=null) Height=Integer.parseInt(height.getNodeValue());
		}
		catch(NumberFormatException e){
			throw new XMLTemplateException("Invalid user_screenshot size.");
		}

		// parse description
		for(Node child=node.getFirstChild();child!=null;child=child.getNextSibling()){
			if(child.getNodeType()==Node.ELEMENT_NODE){
				if(!child.getNodeName().equalsIgnoreCase("user_text") || Description!=null)
					throw new XMLTemplateException("Invalid subelement of user_screenshot element: "+child.getNodeName());
				Description=new UserText(child);
			}
		}
	}

	public String getName(){
		return Name;
	}

	public String getInfo(){
		return Info;
	}

	public int getWidth(){
		return Width;
	}

	public void setWidth(int width){
		Width=width;
	}

	public int getHeight(){
		return Height;
	}

	public void setHeight(int height){
		Height=height;
	}

	public boolean isDisplayAreas(){
		return DisplayAreas;
	}

	public UserText getDescription(){
		return Description;
	}

	public String getImageFile(){
		return ImageFile;
	}

	public void setImageFile(String file){
		ImageFile=file;
	}
}
