/*
 * Holds the points screen's tab state and turns tab actions and key presses into one-off Event
 * objects for PointFragment. selectTab drives the two selected-tab LiveData flags, currentTab
 * records the last focused tab, and focusCurrentTab reads it back when a child returns focus. The
 * show methods change the selection and ask for a child fragment swap, while the key handlers ask
 * for focus to move into the child.
 */
package jp.obnovio.android.feature.point;

import android.view.KeyEvent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import jp.obnovio.android.common.SingleLiveEvent;

public class PointViewModel extends ViewModel {
    @interface ItemType {}

    // 最後にフォーカスされていたtab
    public int currentTab = 0;

    public static class showPurchase implements Event {}
    public static class focusPurchaseItem implements Event {}
    public static class focusUsageHistoryItem implements Event {}
    public static class focusChild implements Event {}
    public static class showUsageHistory implements Event {}

    private final MutableLiveData<Boolean> purchaseTabSelected = new MutableLiveData<>(false);
    public final LiveData<Boolean> purchaseTabSelectedData = purchaseTabSelected;

    private final MutableLiveData<Boolean> usageHistoryTabSelected = new MutableLiveData<>(false);
    public final LiveData<Boolean> usageHistoryTabSelectedData = usageHistoryTabSelected;

    private final SingleLiveEvent<Event> eventChannel = new SingleLiveEvent<>();
    public final LiveData<Event> events = eventChannel;

    /**
     * Positions 0 and 1 make exactly one flag true; any other value clears both.
     */
    private void selectTab(int position) {
        purchaseTabSelected.setValue(position == 0);
        usageHistoryTabSelected.setValue(position == 1);
    }

    public void showPurchaseTab() {
        selectTab(0);
        eventChannel.setValue(new showPurchase());
    }

    public void showUsageHistoryTab() {
        selectTab(1);
        eventChannel.setValue(new showUsageHistory());
    }

    /**
     * Passing false leaves currentTab alone; only a true call updates it.
     */
    public void setPurchaseTabCurrent(boolean selected) {
        if (selected) {
            currentTab = 0;
        }
    }

    public void setUsageHistoryTabCurrent(boolean selected) {
        if (selected) {
            currentTab = 1;
        }
    }

    public boolean onChildKeyDown(int keyCode, KeyEvent event) {
        // Repeats from a held key and events of the other action are ignored, so holding the key
        // does not repeat the request; only DPAD_RIGHT is consumed.
        if (event.getRepeatCount() > 0 || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                eventChannel.setValue(new focusChild());
                return true;
            }
        }
        return false;
    }

    public boolean onChildKeyUp(int keyCode, KeyEvent event) {
        // Same filter as onChildKeyDown, applied to the release event.
        if (event.getRepeatCount() > 0 || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                eventChannel.setValue(new focusChild());
                return true;
            }
        }
        return false;
    }

    public void focusCurrentTab() {
        // Any value other than 0 or 1 emits nothing.
        switch(currentTab) {
            case 0: {
                eventChannel.setValue(new focusPurchaseItem());
                break;
            }
            case 1: {
                eventChannel.setValue(new focusUsageHistoryItem());
                break;
            }
        }
    }

    public void showInitialPurchaseTab() {
        selectTab(0);
        eventChannel.setValue(new showPurchase());
    }

    public interface Event {}
}
