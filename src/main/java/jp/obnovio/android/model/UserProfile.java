/*
 * Builds one user profile from a Gson JsonObject by reading each field through the base-class
 * getters, shrinking the avatar URL to a 150-pixel image, and attaching the nested values object
 * as a UserProfileValue. When both a birthday and values are present, the constructor marks the
 * profile as kids if the twelfth birthday is still ahead; this can turn a false kids_flag from the
 * server to true but never clears a true one. birthdayDate is then filled from the same string for
 * getAgeFromBirthDay. The other methods read status against Account.Status values, sex as a
 * gender, and the owner, kids and purchase-passcode flags from the values object, returning false
 * when that object is absent.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.obnovio.android.utils.Utils;

public class UserProfile extends ProfileSelectIcon {
    /**
     * Shared by the kids check and parseBirthday. It parses in the default time zone, and a
     * SimpleDateFormat is lenient by default, so an out-of-range month rolls into the next year
     * instead of failing.
     */
    public static final SimpleDateFormat BIRTHDAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public int id;
    public String uuid_in_schema;
    public int user_id;
    public int parent_id;
    public String first_name;
    public String last_name;
    public String first_name_ruby;
    public String last_name_ruby;
    public String display_name;
    public String user_icon_url;
    public String user_icon_copyright;
    public int user_type;
    public String avatar_file_url;
    public int user_icon_id;
    public String type;
    public String birthday;
    /**
     * Transient, so Gson skips it when UserToken saves profiles as JSON. After load it is null
     * until parseBirthday runs again.
     */
    public transient Date birthdayDate;
    public int status;
    public String mail_address;
    public int sex;
    public String prefecture_code;
    public int ref_id;
    public boolean rights_free_flag;
    public UserProfileValue userProfileValue;

    /**
     * Order matters at the end: birthday and values must both be read before the kids check, and
     * birthday before parseBirthday.
     */
    public UserProfile(JsonObject jsonObject) {
        this.id = getInt(jsonObject, "id");
        this.uuid_in_schema = getString(jsonObject, "uuid_in_schema");
        this.user_id = getInt(jsonObject, "user_id");
        this.parent_id = getInt(jsonObject, "parent_id");
        this.first_name = getString(jsonObject, "first_name");
        this.last_name = getString(jsonObject, "last_name");
        this.first_name_ruby = getString(jsonObject, "first_name_ruby");
        this.last_name_ruby = getString(jsonObject, "last_name_ruby");
        this.display_name = getString(jsonObject, "display_name");
        this.user_icon_url = getString(jsonObject, "user_icon_url");
        this.user_icon_copyright = getString(jsonObject, "user_icon_copyright");
        this.user_type = getInt(jsonObject, "user_type");
        this.type = getString(jsonObject, "type");
        this.birthday = getString(jsonObject, "birthday");
        this.status = getInt(jsonObject, "status");
        this.mail_address = getString(jsonObject, "mail_address");
        this.sex = getInt(jsonObject, "sex");
        this.prefecture_code = getString(jsonObject, "prefecture_code");
        this.ref_id = getInt(jsonObject, "ref_id");
        this.rights_free_flag = getBoolean(jsonObject, "rights_free_flag");
        this.user_icon_id = getInt(jsonObject, "user_icon_id");


        this.avatar_file_url = getString(jsonObject, "avatar_file_url");
        // An empty or missing avatar URL is kept as it is; otherwise Utils.buildImageUrl is asked
        // for a 150 by 150 version.
        if (!TextUtils.isEmpty(avatar_file_url)) {
            this.avatar_file_url = Utils.buildImageUrl(avatar_file_url, 150, 150);
        }

        // Only an object under values is used. A missing, null or non-object element leaves
        // userProfileValue null, which skips the kids check and makes isOwner, isKids and
        // requiresPasscodeOnPurchase return false.
        final JsonElement element = jsonObject.get("values");
        if (element != null && element.isJsonObject()) {
            userProfileValue = new UserProfileValue(element.getAsJsonObject());
        }

        // 12歳未満ならキッズ扱いにする
        if (!TextUtils.isEmpty(birthday) && userProfileValue != null) {
            // An unparseable birthday silently skips the check.
            try {
                final Calendar birthdayCal = Calendar.getInstance();
                birthdayCal.setTime(BIRTHDAY_FORMAT.parse(birthday));
                // Moves the birthday forward twelve years; if that moment is still after now, the
                // user is under twelve. Example: born ten years ago, the shifted date lies two
                // years ahead, so kids_flag becomes true. On the twelfth birthday itself, now is
                // already past that midnight, so the flag is not set.
                birthdayCal.add(Calendar.YEAR, 12);
                final Calendar nowCal = Calendar.getInstance();
                if (nowCal.before(birthdayCal)) {
                    userProfileValue.kids_flag = true;
                }
            } catch (ParseException ignored) {
            }
        }

        // Runs even when values is absent, so birthdayDate and the age work for profiles that have
        // no kids data.
        parseBirthday();
    }

    /**
     * Public so that a profile restored by Gson, whose transient birthdayDate is null, can refill
     * it. An empty or unparseable birthday leaves any earlier birthdayDate untouched.
     */
    public void parseBirthday() {
        if (!TextUtils.isEmpty(birthday)) {
            try {
                birthdayDate = BIRTHDAY_FORMAT.parse(birthday);
            } catch (Exception ignored) {
            }
        }
    }

    public boolean isOwner() {
        if (userProfileValue == null) return false;
        return userProfileValue.is_owner;
    }

    /**
     * Each status check compares the raw int with one Account.Status value.
     */
    public boolean isCanceled() {
        return this.status == Account.Status.CANCEL.getValue();
    }

    public boolean isClassic() {
        return this.status == Account.Status.CLASSIC.getValue();
    }

    /**
     * The account status that status holds, or null for a value that names none.
     */
    public Account.Status getAccountStatus() {
        // Linear scan in declaration order; if two constants shared a value, the first would be
        // returned.
        for (Account.Status accountStatus : Account.Status.values()) {
            if (accountStatus.getValue() == this.status) {
                return accountStatus;
            }
        }
        return null;
    }

    /**
     * sex 1 is male and 2 female; any other value is not known.
     */
    public Gender getGender() {
        switch (this.sex) {
            case 1:
                return Gender.MALE;
            case 2:
                return Gender.FEMALE;
            default:
                return Gender.NOT_KNOWN;
        }
    }

    public boolean isFailed() {
        return this.status == Account.Status.FAILED.getValue();
    }

    public boolean isKids() {
        if (userProfileValue == null) return false;
        return userProfileValue.kids_flag;
    }

    /**
     * A PENDING status also passes this check, together with promo, paid and VIP.
     */
    public boolean isPaidStatus() {
        return this.status == Account.Status.PROMO.getValue() ||
                this.status == Account.Status.PAID.getValue() ||
                this.status == Account.Status.PENDING.getValue() ||
                this.status == Account.Status.VIP.getValue();
    }

    /**
     * False when values or its parental-control settings are absent, so a missing setting never
     * asks for a passcode.
     */
    public boolean requiresPasscodeOnPurchase() {
        return userProfileValue != null && userProfileValue.hasPasscodeOnPurchase();
    }

    /**
     * Prints only uuid_in_schema, so names, the mail address and the birthday stay out of any text
     * that formats a profile, including UserToken.toString.
     */
    @Override
    public String toString() {
        return "{" +
                "uuid_in_schema=" + uuid_in_schema +
                '}';
    }

    /**
     * Whole years since the birthday; 0 when the birthday is unknown.
     */
    public int getAgeFromBirthDay() {
        if (birthdayDate == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthdayDate);
        Calendar now = Calendar.getInstance();
        // Starts from the difference in calendar years and subtracts one if this year's birthday,
        // checked by month and then day, has not come yet. Example: born in November and asked in
        // March twelve calendar years later gives 12 - 1 = 11. A 29 February birthday counts from
        // 1 March in common years.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
