/*
 * Holds one email verification session id.
 */
package jp.obnovio.android.model;

public class SendEmail extends BaseModel {
    public String email_verification_session_id;
}
