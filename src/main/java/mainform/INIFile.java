package mainform;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Windows style ini file: <code>[section]</code> lines followed by
 * <code>key=value</code> lines; lines starting with ';' or '#' are comments.
 */
public class INIFile {
    private HashMap Values = new HashMap();

    public INIFile(String file_name) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file_name));
        try {
            String section = "";
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                } else if (line.indexOf('=') > 0 && !line.startsWith(";") && !line.startsWith("#")) {
                    int i = line.indexOf('=');
                    Values.put(section + "\n" + line.substring(0, i).trim(), line.substring(i + 1).trim());
                }
            }
        } finally {
            reader.close();
        }
    }

    /**
     * @return the value, or null when the section or the key is missing
     * @throws NumberFormatException when the value is not a number
     */
    public Integer getIntegerProperty(String section, String key) {
        String value = (String) Values.get(section + "\n" + key);
        return value == null ? null : Integer.valueOf(value);
    }
}
