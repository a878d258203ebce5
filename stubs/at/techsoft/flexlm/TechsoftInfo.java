/*
 * Stand-in for the FlexLM licence client library (vendor part at.techsoft.flexlm), which the
 * project cannot have. The stand-in licence client always refuses: no licence is ever granted.
 * Only the members that 3DCaliper calls are here.
 */
package at.techsoft.flexlm;

import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.VendorInfo;

/** The vendor information of Techsoft, the maker of 3DCaliper. */
public class TechsoftInfo extends VendorInfo
{
    public TechsoftInfo() throws FlexlmException {
    }
}
