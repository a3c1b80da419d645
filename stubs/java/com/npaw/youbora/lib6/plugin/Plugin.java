/* Stand-in for NPAW Youbora lib6's com.npaw.youbora.lib6.plugin.Plugin (analytics; no registry serves the library): it holds its options and adapter and sends nothing. */
package com.npaw.youbora.lib6.plugin;

import android.app.Activity;
import android.content.Context;

import com.npaw.youbora.lib6.adapter.PlayerAdapter;

public class Plugin {
    private Options options;
    private Activity activity;
    private PlayerAdapter<?> adapter;

    public Plugin(Options options, Context context) {
        this.options = options;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdapter(PlayerAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void fireInit() {
    }
}
