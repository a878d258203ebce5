/*
 * Stand-in for the FlexLM licence client library (com.macrovision.flexlm), which the project
 * cannot have. This stand-in always refuses: checkout never succeeds, it throws a
 * FlexlmException saying that the licence server refused, whatever the feature, server or count.
 * Only the members that 3DCaliper calls are here.
 */
package com.macrovision.flexlm;

/** A feature to be checked out from a licence server. */
public class License
{
    private FeatureSpecifier Feature;
    private LicenseSource Source;

    public License(FeatureSpecifier feature, String server, VendorInfo vendor, Object options) {
        Feature = feature;
        Source = new LicenseSource(server);
    }

    public boolean checkout(int count) throws FlexlmException {
        throw new FlexlmException("License server '" + Source.getName() + "' refused the checkout of feature '"
                                  + Feature.getName() + "' version " + Feature.getVersion() + ".");
    }

    public void checkin() throws FlexlmException {
        // nothing has ever been checked out
    }

    public FeatureSpecifier getFeature() {
        return Feature;
    }

    public String getCheckoutDataString() {
        return "";
    }

    public LicenseSource getLicenseSource() {
        return Source;
    }
}
