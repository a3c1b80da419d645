/*
 * Holds one received directive and parses its JSON payload with Gson into nested Serializable
 * objects. The payload is a list of entities, each with a type, a value and optional external ids,
 * plus optional search text. Parsing happens once in the constructor, so a malformed payload
 * leaves a null payload instead of failing construction. The Payload accessors replace absent
 * parts with an empty list or an empty string, and the Entity helpers turn strings into numbers.
 */
package jp.obnovio.android.vsk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Directive implements Serializable {

    private final String nameSpace;
    private final String name;
    private final Payload payload;
    private final String payloadVersion;

    public Directive(String directiveNameSpace, String directiveName, String directivePayload, String directivePayloadVersion) {
        this.nameSpace = directiveNameSpace;
        this.name = directiveName;
        this.payload = Payload.parse(directivePayload);
        this.payloadVersion = directivePayloadVersion;
    }

    public String getName() {
        return name;
    }

    /**
     * May return null when the payload string could not be parsed, so callers must check before
     * use.
     */
    public Payload getPayload(){
        return payload;
    }

    @Override
    public String toString() {
        return "Directive{" +
                "nameSpace='" + nameSpace + '\'' +
                ", name='" + name + '\'' +
                ", payload=" + payload +
                ", payloadVersion='" + payloadVersion + '\'' +
                '}';
    }

    public static class Payload implements Serializable {

        private List<Entity> entities;
        public SearchText searchText;

        /**
         * Gson fills fields by their JSON names, so keys must match the field names exactly, for
         * example "entities" and "searchText". A syntax error yields null instead of an exception.
         */
        public static Payload parse(String json) {
            try {
                return new Gson().fromJson(json, Payload.class);
            } catch (JsonParseException e) {
                return null;
            }
        }

        public static class Entity implements Serializable {

            public String type;
            public String value;
            public ExternalIds externalIds;

            public static class ExternalIds implements Serializable {
                public String hulu_jp;
                public String ENTITY_ID;

                @Override
                public String toString() {
                    return "ExternalIds{" +
                            "hulu_jp='" + hulu_jp + '\'' +
                            ", ENTITY_ID='" + ENTITY_ID + '\'' +
                            '}';
                }
            }

            // Part of the external id before the first "-"
            public String getExternalIdPrefix() {
                if (externalIds == null || TextUtils.isEmpty(externalIds.hulu_jp)) {
                    return "";
                }
                // Expects an id of the form prefix-number. For "ab-12" the prefix is "ab" and
                // getExternalIdNumber returns 12, while a missing id gives "" and 0 respectively.
                return externalIds.hulu_jp.substring(0, externalIds.hulu_jp.indexOf("-"));
            }

            // Numeric part of the external id after the first "-"
            public int getExternalIdNumber() {
                if (externalIds == null || TextUtils.isEmpty(externalIds.hulu_jp)) {
                    return 0;
                }
                return Integer.parseInt(externalIds.hulu_jp.substring(externalIds.hulu_jp.indexOf("-") + 1));
            }

            public int getValueAsInt() {
                try {
                    // A null or non-numeric value makes parseInt throw NumberFormatException,
                    // which maps to 0, so 0 also stands for unparseable input.
                    return Integer.parseInt(value);
                } catch (NumberFormatException ignored) {
                    return 0;
                }
            }

            @Override
            public String toString() {
                return "Entity{" +
                        "type='" + type + '\'' +
                        ", value='" + value + '\'' +
                        ", externalIds=" + externalIds +
                        '}';
            }
        }

        public static class SearchText implements Serializable {
            public String transcribed;

            @Override
            public String toString() {
                return "SearchText{" +
                        "transcribed='" + transcribed + '\'' +
                        '}';
            }
        }

        public List getEntities() {
            // Never returns null, so callers can iterate without a check. The list is raw, so
            // elements need a cast to Entity.
            return entities != null ? entities : Collections.emptyList();
        }

        public String getTranscribedText() {
            // Falls back to an empty string only when the whole searchText object is absent. A
            // present object with no transcribed field still returns null.
            return searchText != null ? searchText.transcribed : "";
        }

        @Override
        public String toString() {
            return "Payload{" +
                    "entities=" + entities +
                    ", searchText=" + searchText +
                    '}';
        }
    }
}
