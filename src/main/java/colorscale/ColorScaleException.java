/*
 * Checked exception carrying a message for color scale lookup, list and file errors.
 */
package colorscale;

public class ColorScaleException extends Exception
{
	public ColorScaleException(String message)
	{
		super(message);
	}
}
