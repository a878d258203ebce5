package template;

import java.util.Vector;

/**
 * Abstract class DocumentMacro is parent class for all logical ordered content
 * objects - optional object and document groups. It is basically an object which
 * when expanded creates the same content as an ordinary DocumentElement,
 * depending on logical conditions. But in contrast to DocumentElement, this
 * class returns a vector of objects, not just one.
 */
public abstract class DocumentMacro {

	/**
	 * Return a vector of lowagie elements for this object.
     *
	 * @return a vector of lowagie elements for this object.
	 */
	public abstract Vector getElements() throws XMLTemplateException;

    /**
     * The HTML counterpart of getElements. The vector may hold ecs elements and DocumentPageBreak
     * markers side by side.
     */
    public abstract Vector getHTMLElements() throws XMLTemplateException;

}
