/*
 * Stand-in for the FlexLM licence client library (com.macrovision.flexlm), which the project
 * cannot have. This stand-in always refuses: no licence is ever granted.
 * Only the members that 3DCaliper calls are here.
 */
package com.macrovision.flexlm;

/** The vendor whose features are checked out. */
public class VendorInfo
{
}
