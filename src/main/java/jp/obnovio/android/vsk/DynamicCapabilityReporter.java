/*
 * Reports the app's voice capabilities to the VSK agent. reportCapabilities reads a raw resource
 * as text, wraps it in an AlexaCapability and sends the list in one
 * AddOrUpdateCapabilitiesRequest. When the enabled check fails, an empty list is sent instead.
 */
package jp.obnovio.android.vsk;

import android.content.Context;

import com.amazon.alexa.vsk_app_agent_api.AddOrUpdateCapabilitiesRequest;
import com.amazon.alexa.vsk_app_agent_api.AlexaCapability;
import com.amazon.alexa.vsk_app_agent_client_lib.VSKAgentClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;

public class DynamicCapabilityReporter {
   private final VSKAgentClient agentClient;
   private final Context context;

   public DynamicCapabilityReporter(Context context) {
      this.context = context;
      this.agentClient = new VSKAgentClient(context);
   }

   private AlexaCapability buildCapability(int resourceId) {
      String capability = this.readRawResource(this.context, resourceId);
      return new AlexaCapability(capability);
   }

   /**
    * Appends a '\n' after every line, so non-empty text ends with a newline. The
    * try-with-resources closes the stream through the reader. An IOException returns null, which
    * buildCapability hands to AlexaCapability as it is.
    */
   private String readRawResource(Context context, int resourceId) {
      InputStream stream = context.getResources().openRawResource(resourceId);
      StringBuilder builder = new StringBuilder();

      try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
         while(true) {
            String line = reader.readLine();
            if (line == null) {
               return builder.toString();
            }

            builder.append(line);
            builder.append('\n');
         }
      } catch (IOException e) {
         return null;
      }
   }

   /**
    * Returns the agent client's result for the request, whether or not a capability was added.
    */
   public boolean reportCapabilities() {
      List<AlexaCapability> capabilities = new ArrayList<>();
      if (HuluUtils.isVskEnabled()) {
         capabilities.add(this.buildCapability(R.raw.a));
      }

      AddOrUpdateCapabilitiesRequest request = new AddOrUpdateCapabilitiesRequest(capabilities);
      return this.agentClient.addOrUpdateCapabilities(request);
   }
}
