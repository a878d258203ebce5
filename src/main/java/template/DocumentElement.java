package template;

import com.lowagie.text.Element;

/**
 * This class is the root class for any element which is included in XML template.
 */
public abstract class DocumentElement {

    /**
     * Null means the element is unconditional.
     */
    protected DocumentIf Condition = null;

    /**
     * The condition is evaluated again on every call, so the result follows the current context.
     */
    public boolean canExpand() throws XMLTemplateException {
        if (Condition != null) 
            return Condition.evalCondition();
        return true;
    }

    //this method creates the real element from template element
    public abstract Element createObject() throws XMLTemplateException;

    public abstract org.apache.ecs.Element createHTMLElement() throws XMLTemplateException;
}
