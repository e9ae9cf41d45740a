// Stand-in for Tingyun APM (com.networkbench): injected tracing hooks, no-ops (no analytics host).
package com.networkbench.agent.impl.instrumentation;

public final class NBSTraceEngine {
    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
