/* Stand-in for the Alexa Video Skill Kit agent API's AlexaCapability (no registry serves the VSK agent client). */
package com.amazon.alexa.vsk_app_agent_api;

/** One capability, as the JSON text that describes it. */
public class AlexaCapability {
    private final String capability;

    public AlexaCapability(String capability) {
        this.capability = capability;
    }
}
