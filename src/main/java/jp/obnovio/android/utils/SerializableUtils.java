/*
 * Converts a Serializable value to a byte array with Java object serialization and back, returning
 * null instead of throwing when either direction fails.
 */
package jp.obnovio.android.utils;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@Instrumented
public class SerializableUtils {
    @Nullable
    public static byte[] serialize(Serializable object) {
        try (
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos)
        ) {
            oos.writeObject(object);
            return baos.toByteArray();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    @Nullable
    public static Serializable deserialize(byte[] bytes) {
        try (
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
        ) {
            Object object = ois.readObject();
            return (Serializable) object;
        } catch (IOException | ClassNotFoundException | ClassCastException | NullPointerException e) {
            return null;
        }
    }
}
