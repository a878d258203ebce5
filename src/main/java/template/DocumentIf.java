/*
 * Reads a template node's optional "if" attribute at parse time and evaluates it later against
 * ResultsWrapper state; no attribute means the element always shows.
 */
package template;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DocumentIf {

    private String Condition = "";

    public DocumentIf(Node node) throws XMLTemplateException {
        parseIfNode(node);
    }

    private void parseIfNode(Node node) throws XMLTemplateException{
        Condition="";
        NamedNodeMap map=node.getAttributes();
		if(map!=null){
			Node cond=map.getNamedItem("if");
			if(cond!=null)
				Condition=cond.getNodeValue();
		}
    }

    public boolean evalCondition() throws XMLTemplateException {
        if (Condition.equals("")) {
            return true;
        }
        else if (Condition.equalsIgnoreCase("groups")) {
            return (ResultsWrapper.getGroups().size()!=0);
        }
        else if (Condition.equalsIgnoreCase("subareas")) {
            return (ResultsWrapper.getSubareas(ResultsWrapper.getContextAreaKey()).size() != 0);
        }
        else if (Condition.startsWith("module:")) {
            String module_str = Condition.substring(Condition.indexOf(':')+1);
            String[] modules = module_str.split(",");
            for(int i=0; i<modules.length; i++)
                if (modules[i].equalsIgnoreCase(ResultsWrapper.getModuleName())) {
                    return true;
                }
            return false;
        }
        else {
            // Any other condition text evaluates to false and hides the element.
            return false;
        }
    }

}
