// Stand-in for Tingyun APM (com.networkbench): the agent's entry point; the analytics host is not rebuilt, so the user id is only kept.
package com.networkbench.agent.impl;

public final class NBSAppAgent {
    private static volatile String userIdentifier;

    private NBSAppAgent() {
    }

    public static void setUserIdentifier(String id) {
        userIdentifier = id;
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }
}
