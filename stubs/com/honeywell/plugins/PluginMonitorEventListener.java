// Stand-in for the barcode decoder SDK's (com.honeywell) plug-in monitor.
package com.honeywell.plugins;

public interface PluginMonitorEventListener {

    void onPluginResultFound();

    void onPluginAdded(SwiftPlugin plugin);

    void onPluginRemoved(SwiftPlugin plugin);
}
