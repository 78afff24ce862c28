package com.just.agentweb;

/** Stand-in for AgentWeb's DefaultWebClient (not served): only how links into other apps open. */
public class DefaultWebClient {

    public enum OpenOtherPageWays {
        /** Ask before leaving the page for the app that handles the link. */
        ASK
    }
}
