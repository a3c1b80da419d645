/*
 * Wraps one shared Gson instance, made on the first getInstance call and reused after, and routes
 * parsing and serialization through New Relic's GsonInstrumentation. Each fromJson variant returns
 * null for null input and for a JsonSyntaxException instead of throwing, so callers must check for
 * null and cast the Object result themselves.
 */
package jp.obnovio.android.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;

@Instrumented
public class GsonUtils {
    private static GsonUtils instance = null;
    private final Gson gson;

    private GsonUtils() {
        this.gson = new Gson();
    }

    public static GsonUtils getInstance() {
        if (null == instance) {
            instance = new GsonUtils();
        }
        return instance;
    }

    public Object fromJson(JsonElement json, Class klass) {
        if (null == json) {
            return null;
        }
        try {
            // The field is set in the constructor, so the instanceof test holds and the
            // instrumented call is the one taken.
            return this.gson instanceof Gson ? GsonInstrumentation.fromJson(this.gson, json, klass) : this.gson.fromJson(json, klass);
        }catch (JsonSyntaxException e) {
            return null;
        }
    }

    public Object fromJsonWithType(JsonElement json, Type type) {
        if (null == json) {
            return null;
        }
        try {
            return this.gson instanceof Gson ? GsonInstrumentation.fromJson(this.gson, json, type) : this.gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public Object fromJsonString(String json, Class klass) {
        if (null == json) {
            return null;
        }
        try {
            return this.gson instanceof Gson ? GsonInstrumentation.fromJson(this.gson, json, klass) : this.gson.fromJson(json, klass);
        }catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String toJson(Object object) {
        return this.gson instanceof Gson ? GsonInstrumentation.toJson(this.gson, object) : this.gson.toJson(object);
    }
}
