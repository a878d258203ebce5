/*
 * Checked exception, carrying a message, raised whenever batch file input cannot be read or is
 * malformed.
 */
package batchfile;

public class BatchFileException extends Exception {
	public BatchFileException(String message)
	{
		super(message);
	}
}
