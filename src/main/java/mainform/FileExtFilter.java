/*
 * Accepts file names ending with a given suffix, ignoring case on both sides.
 */
package mainform;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter used to filter files by extension.
 */

public class FileExtFilter implements FilenameFilter{
    private String FileExt;

    public FileExtFilter(String ext)
    {
        FileExt=ext;
    }

    public boolean accept(File dir, String name) {
        // A plain suffix test: "Part.PRT" passes for ".prt".
        if(name.toLowerCase().endsWith(FileExt.toLowerCase()))
            return true;
        else
            return false;
    }

}
