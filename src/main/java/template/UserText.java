package template;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class UserText is a text the user writes in the report wizard. It is defined
 * by a user_text element of the template (name and info attributes, default
 * value as element content) and inserted into the report by a user_var
 * element with the same name.
 */
public class UserText{

	// name of the text (referenced by user_var elements)
	private String Name="";

	// information shown to the user in the report wizard
	private String Info="";

	// text written by the user
	private String Value="";

	/**
	 * Constructs a UserText.
	 *
	 * @param node user_text element on XML template document.
	 */
	public UserText(Node node) throws XMLTemplateException{
		NamedNodeMap map=node.getAttributes();
		Node name=map.getNamedItem(AttributeNames.NAME);
		Node info=map.getNamedItem("info");
		if(name==null)
			throw new XMLTemplateException("Missing name of user_text element.");
		Name=name.getNodeValue();
		if(info!=null)
			Info=info.getNodeValue();
		Value=node.getTextContent().trim();
	}

	public String getName(){
		return Name;
	}

	public String getInfo(){
		return Info;
	}

	public String getValue(){
		return Value;
	}

	public void setValue(String value){
		Value=value;
	}
}
