/*
 * Part of the stand-in API server (not the real service): sessions, log-in, tokens, activation
 * codes, the account and its profiles, in the shapes of the app's models (UserToken, UserProfile,
 * ProfileEntity, Account, GetSessionCreateResponseEntity, ActivationCodeResponse, ...).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import stubserver.StubServer.HttpError;
import stubserver.StubServer.Req;
import stubserver.Store.Session;

final class AccountRoutes {

    /**
     * Passed both as the code's lifetime to issueActivationCode and as expire_time in the answer,
     * so the TV's countdown and the stored expiry always agree; changing it changes both.
     */
    static final int ACTIVATION_SECONDS = 600;

    private AccountRoutes() {
    }

    /**
     * Binds each route to a handler with s.on(method, path, handler); a handler either returns the
     * JSON answer or throws HttpError. All handlers share the one Store, and they edit its
     * JsonObjects in place, so a change made by one request is what later requests read. Routes
     * with a {profile_id} placeholder read it through req.str("profile_id"), by the placeholder's
     * name.
     */
    static void register(StubServer s, Store store) {
        // sessions
        s.on("GET", "sessions/create", req -> sessionAnswer(store.newSession()));
        // Without a session this answers an empty object, not an error.
        s.on("GET", "sessions/close", req -> {
            Session session = req.session();
            if (session == null) return new JsonObject();
            // The answer is built before store.logOut so it reports the tokens the session held
            // before log-out touched it.
            JsonObject answer = sessionAnswer(session);
            store.logOut(session);
            // After these removals the gaia and session token strings no longer resolve through
            // store.tokens.
            store.tokens.remove(session.gaiaToken);
            store.tokens.remove(session.sessionToken);
            return answer;
        });
        s.on("GET", "sessions/get_user_info", req -> {
            Session session = req.session();
            JsonObject answer = new JsonObject();
            // The account as the app knows it: its main profile's uuid_in_schema (HuluUtils.getUserUuid).
            String owner = null;
            if (session != null && session.account != null) {
                // There is no break, so if several profiles were marked as owner the last one
                // wins; with none, owner stays null.
                for (JsonObject p : store.profiles(session.account)) if (p.get("is_owner").getAsBoolean()) owner = Store.str(p, "uuid");
            }
            // account_id is null both without a session and for a session that has no account;
            // profile_id and device_token need only a session.
            answer.addProperty("account_id", session != null && session.account != null ? owner : null);
            answer.addProperty("profile_id", session != null ? session.profileUuid : null);
            answer.addProperty("device_token", session != null ? session.deviceToken : null);
            return answer;
        });

        // log-in, tokens, log-out
        s.on("POST", "users/auth", req -> logIn(store, req));
        // Both log-in paths share logIn, so they accept the same fields and give the same errors.
        s.on("POST", "users/login", req -> logIn(store, req));
        // Two modes: with refresh_token in the body the token alone picks the session, and no
        // current user is needed; without it, req.user() must supply the session.
        s.on("POST", "users/auth/token", req -> {
            String refresh = req.str("refresh_token");
            if (refresh != null) {
                Store.Token token = store.tokens.get(refresh);
                // The null check comes first so token.session is never read from a missing token.
                // The refresh string must also be the session's current refreshToken, not just any
                // token that store.tokens still maps to it.
                if (token == null || token.session.account == null || !refresh.equals(token.session.refreshToken)
                        || token.expiresAt < System.currentTimeMillis()) {
                    JsonObject invalid = new JsonObject();
                    invalid.addProperty("message", "invalid_grant");
                    throw new HttpError(400, invalid);
                }
                // Logs the same session in again with its own account, then answers from that
                // session's fields.
                store.logIn(token.session, token.session.account);
                return userToken(store, token.session);
            }
            Session session = req.user();
            Store.Token access = store.tokens.get(session.accessToken);
            // store.logIn is repeated only when the access token is no longer in store.tokens or
            // is past expiresAt; otherwise the current tokens come back unchanged.
            if (access == null || access.expiresAt < System.currentTimeMillis()) store.logIn(session, session.account);
            return userToken(store, session);
        });
        s.on("GET", "auth/token", req -> {
            Session session = req.user();
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", session.accessToken);
            // account_id and uuid both carry the account's uuid.
            answer.addProperty("account_id", Store.str(session.account, "uuid"));
            answer.addProperty("uuid", Store.str(session.account, "uuid"));
            answer.add("account", account(store, session.account));
            JsonObject profile = store.profile(session.profileUuid);
            // The profile is added only when session.profileUuid resolves to a stored profile.
            if (profile != null) answer.add("profile", profileEntity(store, profile));
            return answer;
        });
        // The password is checked again, but the answer is the session's existing access token; no
        // new token is issued.
        s.on("POST", "auth/authorizations/account", req -> {
            Session session = req.user();
            checkPassword(session.account, req.str("password"));
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", session.accessToken);
            return answer;
        });
        // Answers result true whether or not there was a session to log out.
        s.on("POST", "users/logout", req -> {
            Session session = req.session();
            if (session != null) store.logOut(session);
            return result(true);
        });
        s.on("GET", "users/me", req -> userToken(store, req.user()));
        s.on("GET", "users/auth/token/check", req -> {
            // Called only for whatever it does when there is no logged-in user; the answer itself
            // never varies.
            req.user();
            return result(true);
        });
        s.on("POST", "users/onetime_token", req -> {
            JsonObject answer = new JsonObject();
            // The lifetime is 300, in the same unit as Store.ACCESS_TOKEN_SECONDS, which newToken
            // also takes.
            answer.addProperty("token", store.newToken(req.user(), 300));
            return answer;
        });
        s.on("GET", "account/subscription/end_date", req -> {
            req.user();
            JsonObject answer = new JsonObject();
            // end_date is always JSON null.
            answer.add("end_date", null);
            return answer;
        });
        // All three paths share one handler. It sends no mail; it only checks that the address
        // matches the single stored account's email, ignoring case, and answers 404 with code 1004
        // otherwise.
        for (String path : new String[]{"users/password/reset_mail", "password_reset/send_mail", "users/password_reset"}) {
            s.on("POST", path, req -> {
                // mail_address wins when both it and email are sent.
                String mail = req.str("mail_address") != null ? req.str("mail_address") : req.str("email");
                if (mail == null || !mail.equalsIgnoreCase(Store.str(account(store), "email"))) {
                    throw new HttpError(404, 1004, "このメールアドレスは登録されていません");
                }
                return result(true);
            });
        }

        // activation codes: the TV asks for one, a second screen marks it used, the TV's polling then logs in
        s.on("GET", "auth/activation_code", req -> {
            Session session = req.session();
            // Any session will do here; the caller need not be logged in.
            if (session == null) throw new HttpError(401, 401, "no session");
            JsonObject answer = new JsonObject();
            answer.addProperty("activation_code", store.issueActivationCode(session, ACTIVATION_SECONDS));
            // The URL is built from this request's Host header, so it points back at whatever host
            // the client reached.
            answer.addProperty("activation_url", "http://" + req.headers.get("host") + "/api/activation_code/use");
            answer.addProperty("expire_time", ACTIVATION_SECONDS);
            return answer;
        });
        s.on("POST", "activation_code/use", req -> {
            // The code may come as activation_code or code, with activation_code preferred.
            String code = req.str("activation_code") != null ? req.str("activation_code") : req.str("code");
            JsonObject account = account(store);
            // The code is always tied to the single stored account, not to a caller's session.
            // Mail address and password are checked only when mail_address is sent, and a mismatch
            // gives the same error as a failed log-in.
            if (req.str("mail_address") != null) {
                if (!req.str("mail_address").equalsIgnoreCase(Store.str(account, "email"))) throw wrongLogin();
                checkPassword(account, req.str("password"));
            }
            // A false from markActivationCodeUsed becomes 404 with code 1010.
            if (!store.markActivationCodeUsed(code, account)) throw new HttpError(404, 1010, "activation code not found or expired");
            return result(true);
        });

        // account
        s.on("GET", "account", req -> account(store, req.user().account));
        s.on("PATCH", "account", req -> {
            JsonObject account = req.user().account;
            // a new address is unverified until a code mailed to it is confirmed
            if (req.body.has("email") && !Store.str(req.body, "email").equalsIgnoreCase(Store.str(account, "email"))) account.addProperty("is_email_verified", false);
            // Only these four keys are copied, as the JSON elements sent; any other keys in the
            // body are ignored.
            for (String key : new String[]{"email", "first_name", "last_name", "is_receive_news"}) {
                if (req.body.has(key)) account.add(key, req.body.get(key));
            }
            return account(store, account);
        });
        s.on("POST", "users", req -> {
            // Always 409 with code 1101; sign-up goes through POST account instead.
            throw new HttpError(409, 1101, "an account is already registered with this stand-in server");
        });
        s.on("POST", "account", req -> {
            // Sign-up with a verified address. The stand-in keeps one household: the new account,
            // with its owner profile, takes the place of the one in data.json.
            // the phone sign-up sends the verification session as its service_code
            String session = req.str("email_verification_session_id") != null ? req.str("email_verification_session_id") : req.str("service_code");
            // The session id may come as email_verification_session_id or service_code, with the
            // former preferred.
            JsonObject v = store.find("verifications", "id", session);
            // Only the presence of "verified" is checked, which email/verification_code/confirm
            // sets.
            if (v == null || !v.has("verified")) throw new HttpError(400, 2313, "認証コードが正しくありません");
            // An address equal to the current account's, ignoring case, is refused with 409 code
            // 1103.
            if (Store.str(v, "email").equalsIgnoreCase(Store.str(account(store), "email"))) throw new HttpError(409, 1103, "このメールアドレスは既に登録されています");
            JsonObject a = new JsonObject();
            a.addProperty("id", store.nextId());
            // Both ids come from store.nextId; if it returns 42 here, the uuid is "account-42".
            a.addProperty("uuid", "account-" + a.get("id").getAsInt());
            a.addProperty("email", Store.str(v, "email"));
            for (String key : new String[]{"password", "first_name", "last_name"}) a.addProperty(key, req.str(key));
            a.addProperty("is_active", true);
            // Always true at this point, since a verification without "verified" was rejected
            // above.
            a.addProperty("is_email_verified", v.has("verified"));
            a.addProperty("status", 1);
            a.addProperty("status_name", "classic");
            // The passcode starts empty, so parental_control_passcode/validation then accepts only
            // a passcode sent as an empty string.
            a.addProperty("passcode", "");
            JsonObject p = new JsonObject();
            p.addProperty("id", store.nextId());
            p.addProperty("uuid", "profile-" + p.get("id").getAsInt());
            // The nickname defaults to first_name; applyProfile below replaces it when the body
            // has its own nickname.
            p.addProperty("nickname", req.str("first_name"));
            p.addProperty("is_owner", true);
            p.addProperty("is_kids", false);
            p.addProperty("pin", "");
            // Runs after the defaults so that values in the body override nickname and pin.
            applyProfile(p, req);
            // JsonObject.add replaces the existing members, so the old account and all of its
            // profiles leave data; the profiles array now holds only the new owner.
            store.data.add("account", a);
            JsonArray profiles = new JsonArray();
            profiles.add(p);
            store.data.add("profiles", profiles);
            JsonObject answer = account(store, a);
            answer.add("profile", profileEntity(store, p));
            return answer;
        });
        s.on("POST", "account/attributes/validation", req -> {
            String mail = req.str("email") != null ? req.str("email") : req.str("mail_address");
            if (mail != null && !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new HttpError(400, 1102, "メールアドレスの形式が正しくありません");
            if (mail != null && mail.equalsIgnoreCase(Store.str(account(store), "email"))) throw new HttpError(400, 1103, "このメールアドレスは既に登録されています");
            String password = req.str("password");
            // Fields that are absent skip their checks, so an empty body answers result true.
            if (password != null && password.length() < 8) throw new HttpError(400, 1104, "パスワードは8文字以上で入力してください");
            return result(true);
        });
        s.on("POST", "account/parental_control_passcode/validation", req -> {
            JsonObject account = req.user().account;
            // The passcode is compared exactly, with String.equals.
            if (!Store.str(account, "passcode").equals(req.str("passcode"))) throw new HttpError(400, 9002114, "暗証番号が正しくありません");
            return new JsonObject();
        });
        s.on("POST", "account/agreements", req -> {
            // userProfile reads this "agreed" flag for hulustore_terms_of_service_agreed_flag.
            req.user().account.addProperty("agreed", true);
            return new JsonObject();
        });
        s.on("GET", "account/payment", req -> {
            req.user();
            return new JsonObject();
        });
        s.on("POST", "email/verification_code/send_mail", req -> {
            String mail = req.str("email") != null ? req.str("email") : req.str("mail_address");
            if (mail == null) throw new HttpError(400, 1102, "メールアドレスを入力してください");
            // Gives a four-digit code from 1000 to 9999; for example, a random value of 0.5 gives
            // 1000 + 4500 = 5500.
            String code = String.valueOf(1000 + (int) (Math.random() * 9000));
            String id = java.util.UUID.randomUUID().toString();
            JsonObject v = new JsonObject();
            v.addProperty("id", id);
            v.addProperty("email", mail);
            v.addProperty("code", code);
            // Each request appends a new verification entry; this handler removes none.
            store.array("verifications").add(v);
            // No mail is sent, so the code is only available from the server's standard output.
            System.out.println("[stand-in server] verification code for " + mail + ": " + code);
            JsonObject answer = new JsonObject();
            answer.addProperty("email_verification_session_id", id);
            // The token belongs to a fresh session with no account, so the sign-up screens can
            // call the API before any log-in.
            answer.addProperty("access_token", store.newToken(store.newSession(), Store.ACCESS_TOKEN_SECONDS));
            return answer;
        });
        s.on("POST", "email/verification_code/confirm", req -> {
            // the phone sign-up sends the verification session as its service_code
            String session = req.str("email_verification_session_id") != null ? req.str("email_verification_session_id") : req.str("service_code");
            JsonObject v = store.find("verifications", "id", session);
            String code = req.str("email_verification_code");
            // v is checked for null first; the code must match exactly.
            if (v == null || !Store.str(v, "code").equals(code)) throw new HttpError(400, 2314, "認証コードが正しくありません");
            // This "verified" mark is what POST account requires.
            v.addProperty("verified", true);
            // When the address is the stored account's own, that account is marked verified as
            // well.
            if (Store.str(v, "email").equalsIgnoreCase(Store.str(account(store), "email"))) account(store).addProperty("is_email_verified", true);
            return new JsonObject();
        });
        // the S button's launch: logged_in comes from a logged-in session, pushed from any session whose tokens are still good
        s.on("POST", "remote_key_launch/logged_in", req -> {
            req.user();
            return result(true);
        });
        s.on("POST", "remote_key_launch/pushed", req -> {
            req.session();
            return result(true);
        });

        // profiles
        s.on("POST", "auth/profile", req -> {
            // This checks the profile's PIN and answers with that profile, but it leaves
            // session.profileUuid unchanged; PUT below is what switches the session's profile.
            Session session = req.user();
            JsonObject profile = profileOr404(store, req.str("profile_id"));
            checkPin(profile, req.str("pin"));
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", session.accessToken);
            answer.addProperty("session_token", session.sessionToken);
            answer.add("account", account(store, session.account));
            answer.add("profile", profileEntity(store, profile));
            return answer;
        });
        s.on("PUT", "auth/profile", req -> {
            Session session = req.user();
            JsonObject profile = profileOr404(store, req.str("profile_id"));
            checkPin(profile, req.str("pin"));
            // From here on, get_user_info and auth/token report this profile.
            session.profileUuid = Store.str(profile, "uuid");
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", session.accessToken);
            answer.addProperty("session_token", session.sessionToken);
            answer.add("account", account(store, session.account));
            answer.add("profile", profileEntity(store, profile));
            return answer;
        });
        s.on("GET", "profile_icons", req -> {
            JsonArray elements = new JsonArray();
            for (JsonObject icon : store.list("profile_icons")) {
                JsonObject e = new JsonObject();
                // Store.str gives the icon id as a string, the same form that applyProfile stores
                // as icon_id.
                e.addProperty("profile_icon_id", Store.str(icon, "id"));
                e.add("images", images(icon));
                elements.add(e);
            }
            JsonObject answer = new JsonObject();
            answer.add("elements", elements);
            return answer;
        });
        s.on("POST", "account/profiles", req -> {
            req.user();
            String nickname = req.str("nickname");
            // A nickname that is missing or only whitespace is refused with code 1201.
            if (nickname == null || nickname.trim().isEmpty()) throw new HttpError(400, 1201, "ニックネームを入力してください");
            // At most six profiles per account: with six already, a seventh is refused with code
            // 1202.
            if (store.profiles(req.user().account).size() >= 6) throw new HttpError(400, 1202, "これ以上プロフィールを追加できません");
            JsonObject p = new JsonObject();
            // One id serves both id and the uuid suffix, so id 7 gives "profile-7".
            int id = store.nextId();
            p.addProperty("id", id);
            p.addProperty("uuid", "profile-" + id);
            p.addProperty("is_owner", false);
            p.addProperty("is_kids", req.flag("is_kids"));
            // The comparison is by reference: a profile gets an "account" link unless the
            // session's account is the very object stored under data's "account".
            if (req.user().account != account(store)) p.addProperty("account", Store.str(req.user().account, "uuid"));
            applyProfile(p, req);
            // New profiles go into the shared profiles array whatever their account.
            store.array("profiles").add(p);
            return profileEntity(store, p);
        });
        s.on("GET", "account/profiles/{profile_id}", req -> {
            req.user();
            return profileEntity(store, profileOr404(store, req.str("profile_id")));
        });
        s.on("PATCH", "account/profiles/{profile_id}", req -> {
            req.user();
            JsonObject p = profileOr404(store, req.str("profile_id"));
            // Only fields that applyProfile finds in the request change; this route does not check
            // which account owns the profile.
            applyProfile(p, req);
            return profileEntity(store, p);
        });
        s.on("POST", "profiles/delete", req -> {
            req.user();
            // The profile is named by uuid_in_schema here, not by profile_id.
            JsonObject p = profileOr404(store, req.str("uuid_in_schema"));
            if (p.get("is_owner").getAsBoolean()) throw new HttpError(400, 1203, "オーナーのプロフィールは削除できません");
            // The iterator's remove is used because removing from the array inside a for-each
            // would throw ConcurrentModificationException. The match is by identity, against the
            // very object found above.
            for (Iterator<JsonElement> it = store.array("profiles").iterator(); it.hasNext(); ) {
                if (it.next() == p) it.remove();
            }
            // The answer is built from the removed profile.
            return profileEntity(store, p);
        });
        s.on("POST", "account/profiles/{profile_id}/pin/reset_email", req -> {
            JsonObject account = req.user().account;
            // Only checks that the profile exists, then answers the account's email; nothing is
            // mailed.
            profileOr404(store, req.str("profile_id"));
            JsonObject answer = new JsonObject();
            answer.addProperty("email", Store.str(account, "email"));
            return answer;
        });

        // Amazon IAP: no store behind it, so no receipt, no linked user, no subscription (unpaid)
        s.on("GET", "amazon_iap/{amazon_iap_user_id}/product", req -> {
            // Every Amazon route fails the same fixed way, except validation, which answers result
            // false with a normal status.
            throw new HttpError(404, 404, "no Amazon product for this user");
        });
        s.on("POST", "auth/login/amazon_iap", req -> {
            throw new HttpError(404, 404, "no account is linked to this Amazon user");
        });
        s.on("POST", "account/subscription/amazon_iap", req -> {
            throw new HttpError(400, 400, "receipt could not be verified");
        });
        s.on("POST", "account/amazon_iap/validation", req -> result(false));
    }

    static JsonObject account(Store store) {
        // The single account stored in data; it is used where no session names an account.
        return store.data.getAsJsonObject("account");
    }

    private static JsonObject logIn(Store store, Req req) {
        // The address is taken from mail_address, then login_id, then email, in that order of
        // preference.
        String mail = req.str("mail_address") != null ? req.str("mail_address")
                : req.str("login_id") != null ? req.str("login_id") : req.str("email");
        JsonObject account = store.accountByEmail(mail);
        // An unknown address and a wrong password give the same 400 code 1001.
        if (account == null) throw wrongLogin();
        checkPassword(account, req.str("password"));
        Session session = req.session();
        // The request's session is logged in when it has one; otherwise a new session is made.
        if (session == null) session = store.newSession();
        store.logIn(session, account);
        return userToken(store, session);
    }

    /** A profile with a PIN opens only with that PIN. */
    private static void checkPin(JsonObject profile, String pin) {
        String wanted = Store.str(profile, "pin");
        // An empty stored PIN means there is no PIN. Otherwise the match must be exact: with a
        // stored "1234", a null or "1235" gets code 9001103.
        if (!wanted.isEmpty() && !wanted.equals(pin)) throw new HttpError(400, 9001103, "PINコードが正しくありません");
    }

    private static HttpError wrongLogin() {
        return new HttpError(400, 1001, "メールアドレスまたはパスワードが正しくありません");
    }

    private static void checkPassword(JsonObject account, String password) {
        // A null password is always refused, even for an account whose stored password is absent.
        if (password == null || !password.equals(Store.str(account, "password"))) throw wrongLogin();
    }

    static JsonObject result(boolean ok) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", ok);
        return answer;
    }

    private static JsonObject sessionAnswer(Session session) {
        JsonObject answer = new JsonObject();
        answer.addProperty("gaia_token", session.gaiaToken);
        answer.addProperty("session_id", session.sessionId);
        answer.addProperty("session_token", session.sessionToken);
        answer.addProperty("device_token", session.deviceToken);
        return answer;
    }

    /** The log-in answer and users/me: UserToken's JSON with the owner as "user" and every profile. */
    static JsonObject userToken(Store store, Session session) {
        JsonObject account = session.account;
        JsonObject answer = new JsonObject();
        answer.addProperty("id", account.get("id").getAsInt());
        // The mask clears the sign bit so the id is never negative: a hashCode of -5 (0xFFFFFFFB)
        // gives 2147483643.
        answer.addProperty("token_id", session.sessionId.hashCode() & 0x7fffffff);
        answer.addProperty("access_token", session.accessToken);
        answer.addProperty("gaia_token", session.gaiaToken);
        answer.addProperty("refresh_token", session.refreshToken);
        answer.addProperty("session_token", session.sessionToken);
        // This is the fixed lifetime, not the time left on the current token.
        answer.addProperty("expires_in", Store.ACCESS_TOKEN_SECONDS);
        answer.addProperty("token_type", "bearer");
        JsonArray profiles = new JsonArray();
        for (JsonObject p : store.profiles(account)) {
            JsonObject up = userProfile(store, p);
            profiles.add(up);
            // "user" is the owner's entry; with several owners the last one wins, and with none
            // the key is missing.
            if (p.get("is_owner").getAsBoolean()) answer.add("user", up);
        }
        answer.add("profiles", profiles);
        return answer;
    }

    /** A profile in UserProfile's shape (users/me, log-in). */
    static JsonObject userProfile(Store store, JsonObject p) {
        JsonObject account = store.accountOf(p);
        boolean owner = p.get("is_owner").getAsBoolean();
        JsonObject up = new JsonObject();
        up.addProperty("id", p.get("id").getAsInt());
        up.addProperty("uuid_in_schema", Store.str(p, "uuid"));
        up.addProperty("user_id", p.get("id").getAsInt()); // the app keys its profiles and the current one by this id
        // The owner gets parent_id 0; every other profile gets its account's numeric id.
        up.addProperty("parent_id", owner ? 0 : account.get("id").getAsInt());
        up.addProperty("display_name", Store.str(p, "nickname"));
        // applyProfile stores icon_id as a string; getAsInt parses it, so it must hold digits.
        up.addProperty("user_icon_id", p.has("icon_id") ? p.get("icon_id").getAsInt() : 0);
        up.addProperty("type", owner ? "owner" : "member");
        if (p.has("birthday")) up.addProperty("birthday", Store.str(p, "birthday"));
        up.addProperty("status", account.get("status").getAsInt());
        if (owner) up.addProperty("mail_address", Store.str(account, "email"));
        JsonObject values = new JsonObject();
        values.addProperty("is_owner", owner);
        values.addProperty("kids_flag", p.get("is_kids").getAsBoolean());
        values.addProperty("has_pin", !Store.str(p, "pin").isEmpty());
        values.addProperty("subdub_type", Store.str(p, "subdub_type"));
        values.addProperty("hulustore_terms_of_service_agreed_flag", account.has("agreed") && account.get("agreed").getAsBoolean());
        // The points block is optional, but when present it must hold all three keys, since
        // getAsInt is called on each.
        JsonObject points = account.getAsJsonObject("points");
        if (points != null) {
            values.addProperty("total_available_point", points.get("total_point").getAsInt());
            values.addProperty("purchased_points", points.get("purchased_points").getAsInt());
            values.addProperty("available_granted_points", points.get("available_granted_points").getAsInt());
        }
        up.add("values", values);
        return up;
    }

    /** A profile in ProfileEntity's shape (account/profiles*, auth/profile). */
    static JsonObject profileEntity(Store store, JsonObject p) {
        JsonObject e = new JsonObject();
        e.addProperty("profile_id", Store.str(p, "uuid"));
        e.addProperty("nickname", Store.str(p, "nickname"));
        e.addProperty("is_owner", p.get("is_owner").getAsBoolean());
        e.addProperty("is_kids", p.get("is_kids").getAsBoolean());
        e.addProperty("has_pin", !Store.str(p, "pin").isEmpty());
        // is_verified is always true.
        e.addProperty("is_verified", true);
        e.addProperty("type", p.get("is_owner").getAsBoolean() ? "owner" : "member");
        // These keys are copied only when present, so profiles without them leave them out.
        for (String key : new String[]{"birthday", "gender", "language", "subdub_type"}) {
            if (p.has(key)) e.add(key, p.get(key));
        }
        if (p.get("is_owner").getAsBoolean()) e.addProperty("email", Store.str(store.accountOf(p), "email"));
        // The icon is looked up by the string form of icon_id; "images" is left out when no icon
        // matches.
        JsonObject icon = store.find("profile_icons", "id", Store.str(p, "icon_id"));
        if (icon != null) e.add("images", images(icon));
        return e;
    }

    private static JsonObject images(JsonObject icon) {
        JsonObject src = new JsonObject();
        // origin and src carry the same URL.
        src.addProperty("origin", Store.str(icon, "url"));
        src.addProperty("src", Store.str(icon, "url"));
        JsonObject images = new JsonObject();
        images.add("profile_icon", src);
        return images;
    }

    private static JsonObject profileOr404(Store store, String id) {
        JsonObject p = store.profile(id);
        if (p == null) throw new HttpError(404, 404, "profile not found: " + id);
        return p;
    }

    private static void applyProfile(JsonObject p, Req req) {
        for (String key : new String[]{"nickname", "birthday", "gender", "language", "subdub_type", "pin"}) {
            // Only keys that req.str finds non-null are written, so a request can set a field but
            // never clear it. The one exception is pin: sending "" stores an empty PIN, which
            // checkPin treats as no PIN.
            if (req.str(key) != null) p.addProperty(key, req.str(key));
        }
        // The request's profile_icon_id is stored under icon_id, the key that profileEntity and
        // userProfile read.
        if (req.str("profile_icon_id") != null) p.addProperty("icon_id", req.str("profile_icon_id"));
    }

    /** Account's JSON shape (GET account, auth/profile). */
    static JsonObject account(Store store, JsonObject account) {
        JsonObject a = new JsonObject();
        a.addProperty("account_id", Store.str(account, "uuid"));
        a.addProperty("email", Store.str(account, "email"));
        a.addProperty("first_name", Store.str(account, "first_name"));
        a.addProperty("last_name", Store.str(account, "last_name"));
        // "status" carries status_name, such as "classic", not the numeric status.
        a.addProperty("status", Store.str(account, "status_name"));
        if (account.has("payment_method")) a.add("payment_method", account.get("payment_method"));
        a.add("is_active", account.get("is_active"));
        a.add("is_email_verified", account.get("is_email_verified"));
        // is_vip, region and the empty subscriptions list are fixed values here; only
        // payment_method is copied from the account when present.
        a.addProperty("is_vip", false);
        a.addProperty("region", "JP");
        a.add("subscriptions", new JsonArray());
        JsonArray profiles = new JsonArray();
        // The profiles are those that store.profiles returns for this account, each in
        // ProfileEntity's shape.
        for (JsonObject p : store.profiles(account)) profiles.add(profileEntity(store, p));
        a.add("profiles", profiles);
        return a;
    }
}
