/*
 * Element names for the profile XML layout: the root, each profile, and the analysis entries
 * inside it.
 */
package profiles;

public class ElementNames
{

	public static final String	ROOT				= "caliper_profiles";

	public static final String	ANALYSIS_PROFILE	= "profile";
	public static final String	ANALYSIS			= "analysis";
}
