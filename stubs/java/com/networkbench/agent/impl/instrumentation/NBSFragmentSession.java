// Stand-in for Tingyun APM (com.networkbench): injected fragment lifecycle hooks, no-ops (no analytics host).
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

/**
 * All hooks are empty, so unlike the real agent no fragment lifecycle timing is recorded.
 */
public final class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(String name, String fullName, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String name, String fullName) {
    }

    public static void fragmentSessionResumeBegin(String name, String fullName) {
    }

    public static void fragmentSessionResumeEnd(String name, String fullName) {
    }

    public static void fragmentStartEnd(String name, String fullName) {
    }

    public static void setUserVisibleHint(boolean visible, String name) {
    }

    public void fragmentSessionStarted(String name, String fullName) {
    }

    public void fragmentSessionPause(String name, boolean visible) {
    }
}
