/*
 * Attribute names read and written in profile XML files, used by loading, saving and type lookup.
 */
package profiles;

public class AttributeNames
{
  public static final String NAME   = "name";
  public static final String TYPE   = "type";
}
