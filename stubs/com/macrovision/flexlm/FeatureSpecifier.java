/*
 * Stand-in for the FlexLM licence client library (com.macrovision.flexlm), which the project
 * cannot have. This stand-in always refuses: no licence is ever granted.
 * Only the members that 3DCaliper calls are here.
 */
package com.macrovision.flexlm;

/** Names a feature and its version. */
public class FeatureSpecifier
{
    private String Name;
    private String Version;

    public FeatureSpecifier(String name, String version) {
        Name = name;
        Version = version;
    }

    public String getName() {
        return Name;
    }

    public String getVersion() {
        return Version;
    }
}
