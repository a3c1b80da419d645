/*
 * Holds the single email value parsed from a JSON response; no setter is offered, so it is
 * read-only after parsing.
 */
package jp.obnovio.android.model.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostAccountProfilePinCodeResetResponseEntity {

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Because the constructor is private, other classes cannot construct this object, but Gson
     * still creates instances reflectively.
     */
    private PostAccountProfilePinCodeResetResponseEntity() {}

    @Nullable
    public String getEmail() {
        return email;
    }

    @Override
    @NonNull
    public String toString() {
        return "PostAccountProfilePinCodeResetResponseEntity{" +
                "email=" + email +
                '}';
    }
}
