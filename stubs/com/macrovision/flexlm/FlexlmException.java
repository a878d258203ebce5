/*
 * Stand-in for the FlexLM licence client library (com.macrovision.flexlm), which the project
 * cannot have. This stand-in always refuses: no licence is ever granted.
 * Only the members that 3DCaliper calls are here.
 */
package com.macrovision.flexlm;

/** Error of the licence client; its basic message tells why the licence was refused. */
public class FlexlmException extends Exception
{
    public FlexlmException(String basicMessage) {
        super(basicMessage);
    }

    public String getBasicMessage() {
        return getMessage();
    }
}
