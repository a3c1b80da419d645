/* Stand-in for the Alexa Video Skill Kit agent client's VSKAgentClient (a Fire TV device service; no registry serves the client): no Alexa agent runs here. */
package com.amazon.alexa.vsk_app_agent_client_lib;

import android.content.Context;

import com.amazon.alexa.vsk_app_agent_api.AddOrUpdateCapabilitiesRequest;

public class VSKAgentClient {

    public VSKAgentClient(Context context) {
    }

    /** Returns whether the device's Alexa agent took the capabilities; there is no agent here. */
    public boolean addOrUpdateCapabilities(AddOrUpdateCapabilitiesRequest request) {
        return false;
    }
}
