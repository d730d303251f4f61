// Stand-in for the Getui push SDK's message classes (com.igexin.sdk: not served by Maven Central;
// its push server cannot be had here). Plain values with the getters the app reads and a public
// constructor, so the SDK stand-in or a caller can build one with values.
package com.igexin.sdk.message;

/**
 * A command result. The action tells the subtype: 10009 SetTagCmdMessage, 10010
 * BindAliasCmdMessage, 10011 UnBindAliasCmdMessage, 10006 FeedbackCmdMessage.
 */
public class GTCmdMessage extends GTPushMessage {

    public static final int ACTION_BIND_ALIAS = 10010;
    public static final int ACTION_UNBIND_ALIAS = 10011;

    private int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
