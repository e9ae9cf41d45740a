// Stand-in for Tingyun APM (com.networkbench): the trace field type injected into instrumented classes.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
