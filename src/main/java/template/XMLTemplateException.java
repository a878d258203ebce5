package template;

/**
 * Exception thrown when a report template is invalid or a report cannot be
 * created from it.
 */
public class XMLTemplateException extends Exception{

	public XMLTemplateException(String message){
		super(message);
	}
}
