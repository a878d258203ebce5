/*
 * Stand-in for the FlexLM licence client library (com.macrovision.flexlm), which the project
 * cannot have. This stand-in always refuses: the server answers no question about its features.
 * Only the members that 3DCaliper calls are here.
 */
package com.macrovision.flexlm;

/** A licence server, named as in the TECHSOFT setting. */
public class LicenseSource
{
    private String Name;

    public LicenseSource(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public String[] getFeatureList() throws FlexlmException {
        throw new FlexlmException("License server '" + Name + "' refused to list its features.");
    }

    public FeatureUsage getFeatureUsage(FeatureSpecifier feature) throws FlexlmException {
        throw new FlexlmException("License server '" + Name + "' refused to report the usage of feature '"
                                  + feature.getName() + "'.");
    }
}
