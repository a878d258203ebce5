/*
 * Typed getters and setters over Properties; every value is stored in its string form.
 */
package mainform;

import java.util.Properties;

/**
 * Properties with typed access; a missing or unreadable value gives the default.
 */
public class PropertiesEx extends Properties {

    public boolean getBooleanProperty(String key, boolean default_value) {
        String value = getProperty(key);
        // Only a trimmed value equal to true, ignoring case, gives true; any other present value
        // gives false, not the default.
        return value == null ? default_value : Boolean.valueOf(value.trim()).booleanValue();
    }

    public void setBooleanProperty(String key, boolean value) {
        setProperty(key, Boolean.toString(value));
    }

    public int getIntegerProperty(String key, int default_value) {
        try {
            // A missing key makes trim throw, and that is caught along with parse failures: null
            // and " 7x" both give the default, while " 12 " gives 12.
            return Integer.parseInt(getProperty(key).trim());
        } catch (Exception e) {
            return default_value;
        }
    }

    public void setIntegerProperty(String key, int value) {
        setProperty(key, Integer.toString(value));
    }

    public double getDoubleProperty(String key, double default_value) {
        try {
            return Double.parseDouble(getProperty(key).trim());
        } catch (Exception e) {
            return default_value;
        }
    }

    public void setDoubleProperty(String key, double value) {
        setProperty(key, Double.toString(value));
    }
}
