/*
 * Carries the values of one tracking event: tag, navigation, category and item with their
 * positions, and screen name. copy moves every field into a new object, and toString prints all of
 * them.
 */
package jp.obnovio.android.model;

/**
 * Event計測に使用するパラメータ
 */
public class EventTrackingParams {
    public String tag;
    public String navigation;
    public String itemCategory;
    public int categoryPosition;
    public String itemName;
    public int itemPosition;
    public String screenName;

    /**
     * The copy is made field by field, so later assignments on the copy leave the original
     * untouched.
     */
    public EventTrackingParams copy() {
        EventTrackingParams result = new EventTrackingParams();
        result.tag = tag;
        result.navigation = navigation;
        result.itemCategory = itemCategory;
        result.categoryPosition = categoryPosition;
        result.itemName = itemName;
        result.itemPosition = itemPosition;
        result.screenName = screenName;
        return result;
    }

    @Override
    public String toString() {
        return "EventTrackingParams{" +
                "tag='" + tag + '\'' +
                ", navigation='" + navigation + '\'' +
                ", itemCategory='" + itemCategory + '\'' +
                ", categoryPosition=" + categoryPosition +
                ", itemName='" + itemName + '\'' +
                ", itemPosition=" + itemPosition +
                ", screenName='" + screenName + '\'' +
                '}';
    }
}
