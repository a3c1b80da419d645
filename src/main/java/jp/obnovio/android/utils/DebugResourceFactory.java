/*
 * Empty class marked @Instrumented for the monitoring agent; it declares no members.
 */
package jp.obnovio.android.utils;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class DebugResourceFactory {
}
