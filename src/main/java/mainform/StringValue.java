package mainform;

/** String Value that can be displayed in a GUI and changed **/
public class StringValue {
    String m_value;
    
    /**
     * Leaves the value null.
     */
    public StringValue() {
        
    }
    
    public StringValue(String value) {
        m_value = value;
    }
    
    public String getValue() {
        return m_value;
    }
    
    public void setValue(String newValue) {
        m_value = newValue;
    }
    
    /**
     * Returns the raw value so GUI components display it directly; this is null when no value was
     * set.
     */
    @Override
    public String toString() {
        return m_value;
    }
}
