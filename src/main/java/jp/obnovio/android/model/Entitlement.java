/*
 * Gson-mapped entitlement whose dates are stored as strings and parsed on each call, using one
 * shared "yyyy/MM/dd HH:mm:ss" Japan-locale format. It converts to and from EntitlementEntity
 * through a JSON tree, and turns its duration and unit into a Term or a localized label.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;

public class Entitlement extends BaseModel {
	private static final String TAG = Entitlement.class.getSimpleName();
	/**
	 * One formatter instance is shared by every Entitlement.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
	
	@Expose
	@SerializedName("right_id")
	private int right_id;
	
	@Expose
	@SerializedName("exercise_duration")
	private int exercise_duration;
	
	@Expose
	@SerializedName("exercise_duration_unit")
	private String exercise_duration_unit;
	
	@Expose
	@SerializedName("exercised_at")
	private String exercised_at;
	
	@Expose
	@SerializedName("start_at")
	private String start_at;
	
	@Expose
	@SerializedName("end_at")
	private String end_at;
	
	@Expose
	@SerializedName("exercisable_end_at")
	private String exercisable_end_at;
	
	@Expose
	@SerializedName("entitled_by")
	private String entitled_by;
	
	/**
	 * Empty or null text gives null. Text that fails to parse is logged and also gives null, so
	 * callers cannot tell it from an absent date.
	 */
	private Date parseDate(String date) {
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		
		Date ret = null;
		
		try {
			ret = dateFormat.parse(date);
		} catch (ParseException e) {
			Log.debugWithThrowable(TAG, "視聴期限パース失敗", e);
		}
		
		return ret;
	}
	
	/**
	 * Maps the four known unit strings to codes: days 0, hours 1, minutes 2, seconds 3. An empty
	 * unit gives 0, the same as days. Any other string is left to Term.parseTermUnit.
	 */
	private static int parseTermUnit(String unit) {
		if (TextUtils.isEmpty(unit)) return 0;
		
		switch (unit) {
			case "exercise_duration_unit_minutes":
				return 2;
			case "exercise_duration_unit_hours":
				return 1;
			case "exercise_duration_unit_days":
				return 0;
			case "exercise_duration_unit_seconds":
				return 3;
		}
		return Term.parseTermUnit(unit);
	}
	
	/**
	 * The same entitlement as an EntitlementEntity, read from the same JSON keys.
	 */
	public EntitlementEntity toEntity() {
		return new EntitlementEntity(new Gson().toJsonTree(this).getAsJsonObject());
	}

	/**
	 * The entity's entitlement as an Entitlement, read from the same JSON keys; null for null.
	 */
	public static Entitlement fromEntity(EntitlementEntity entity) {
		if (entity == null) {
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(gson.toJsonTree(entity), Entitlement.class);
	}

	public Date getEndAt() {
		return parseDate(end_at);
	}
	
	public Date getExercisableEndAt() {
		return parseDate(exercisable_end_at);
	}
	
	public Term getTerm() {
		return new Term(exercise_duration, parseTermUnit(exercise_duration_unit));
	}
	
	public Date getExercisedAt() {
		return parseDate(exercised_at);
	}
	
	public int getRightId() {
		return right_id;
	}
	
	public Date getStartAt() {
		return parseDate(start_at);
	}
	
	/**
	 * Days of 2 or fewer are shown in hours, so 2 days becomes "48" with the hours string, while 3
	 * days uses the days string. A unit that TermUnit cannot map throws IllegalArgumentException.
	 */
	public String formatTerm(Context context) {
		String ret;
		TermUnit unit = TermUnit.toTermUnit(exercise_duration_unit);
		switch (unit) {
			case DAYS:
				ret = context.getString(R.string.G, String.valueOf(exercise_duration));
				if (exercise_duration <= 2) {
					ret = context.getString(R.string.Z1, String.valueOf(exercise_duration * 24));
				}
				break;
			case HOURS:
				ret = context.getString(R.string.Z1, String.valueOf(exercise_duration));
				break;
			case MINUTES:
				ret = context.getString(R.string.i3, String.valueOf(exercise_duration));
				break;
			case SECONDS:
				ret = context.getString(R.string.k6, String.valueOf(exercise_duration));
				break;
			default:
				throw new IllegalArgumentException("Unknown unit:" + exercise_duration_unit);
		}
		return ret;
	}
	
	/**
	 * Accepts either the code "1" or the full name as meaning sell-through.
	 */
	public boolean isEntitledBySellthrough() {
		return TextUtils.equals(entitled_by, "1") || TextUtils.equals(entitled_by, "entitled_by_sellthrough");
	}
}
