/*
 * Stand-in for the FlexLM licence client library (com.macrovision.flexlm), which the project
 * cannot have. This stand-in always refuses: no licence is ever granted, and no usage is
 * ever reported (LicenseSource.getFeatureUsage refuses), so nothing implements this.
 * Only the members that 3DCaliper calls are here.
 */
package com.macrovision.flexlm;

/** Counts of a feature on a licence server. */
public interface FeatureUsage
{
    int getCount();

    int getCountInUse();
}
