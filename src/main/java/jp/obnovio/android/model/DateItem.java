/*
 * Date header row in the program guide, holding the date text, flags for today and holidays, and
 * an initially empty event list. Its analytics parameters report the date string under
 * button_name.
 */
package jp.obnovio.android.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.UUID;

/**
 * EPGに並んでいる、日付表示のヘッダのアイテム
 */
public class DateItem extends EpgHeaderItem {

  public String date;
  public boolean isToday;
  public boolean isHoliday;

  private static final UUID serialVersionUID = UUID.randomUUID();

  public DateItem(String date, boolean isToday, boolean isHoliday) {
    this.itemType = Type.DATE;
    this.date = date;
    this.events = new ArrayList<>();
    this.isToday = isToday;
    this.isHoliday = isHoliday;
  }

  @Override
  public Bundle getFirebaseAnalyticsParams() {
    Bundle params = new Bundle();
    params.putString("button_name", date);
    return params;
  }

}
