package mainform;

import java.io.File;

/**
 * Filter for "*.suffix;....;*.suffixN" filenames.
 */

public class CSuffixFileFilter extends javax.swing.filechooser.FileFilter
{

    String  Suffix;
    String  Suffixes[];
    String  Description;

    /** Creates a new instance of CSuffixFileFilter
     *
     * @param _Description Description of file type in filter.
     *
     * @param _Suffix Suffix of filtered filenames ("*.suffix").
     */
    public CSuffixFileFilter(String _Suffix, String _Description)
    {
        Suffix = _Suffix;
        Description = _Description;
        // Several suffixes come as one ';'-separated string, so "xml;txt" gives two entries. Each
        // entry must be a bare suffix without "*.", since it is compared to the text after the
        // last dot.
        Suffixes = Suffix.split(";");
    }

    /**
     * Test name to filter.
     *
     * @param f File to filter.
     *
     * @return True if file is passed filter.
     */
    public boolean accept(File f)
    {
        if ( f.isDirectory() )
        {
            // Directories are always accepted.
            return true;
        }

        int pos = f.getName().lastIndexOf('.');
        if ( pos < 0 )
        {
            return false;
        }
        // Only the text after the last dot counts, so "a.tar.gz" gives "gz". A name ending in a
        // dot gives an empty suffix.
        String sf = f.getName().substring(pos + 1);
        for (int i = 0; i < Suffixes.length; i++)
        {
            if ( sf.equalsIgnoreCase(Suffixes[i]) )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns description of file type.
     *
     * @return Description of file type.
     */
    public String getDescription()
    {
        return Description;
    }

}
