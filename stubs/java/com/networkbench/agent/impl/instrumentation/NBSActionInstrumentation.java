// Stand-in for Tingyun APM (com.networkbench): injected user-action hooks, no-ops (no analytics host).
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * All hooks are empty, so unlike the real agent no user action is recorded.
 */
public final class NBSActionInstrumentation {
    private NBSActionInstrumentation() {
    }

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object owner) {
    }

    public static void onItemClickExit() {
    }

    public static void onLongClickEventEnter(View view, Object owner) {
    }

    public static void onLongClickEventExit() {
    }

    public static void onPageSelectedEnter(int position, Object owner) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onKeyDownAction(int keyCode, String owner) {
    }
}
