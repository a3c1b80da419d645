/* Stand-in for the Alexa Video Skill Kit agent API's AddOrUpdateCapabilitiesRequest (no registry serves the VSK agent client). */
package com.amazon.alexa.vsk_app_agent_api;

import java.util.ArrayList;
import java.util.List;

public class AddOrUpdateCapabilitiesRequest {
    private final List<AlexaCapability> capabilities;

    public AddOrUpdateCapabilitiesRequest(List<AlexaCapability> capabilities) {
        this.capabilities = new ArrayList<>(capabilities);
    }
}
