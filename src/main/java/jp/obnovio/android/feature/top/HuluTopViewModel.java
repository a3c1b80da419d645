/*
 * Holds state for a top screen: the current Category, theme-based icon and colours, and whether a
 * store tutorial overlay should show. Tutorial decisions go out as TutorialShowEvent values on the
 * inherited events stream. updateTutorialVisibility sets the starting state. onStoreTutorialEvent
 * reacts when the overlay view reports that it appeared or went away, and records that the
 * tutorial was shown.
 */
package jp.obnovio.android.feature.top;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAEvents;
import jp.obnovio.android.ui.view.TabLayoutEx;
import jp.obnovio.android.ui.view.tutorial.StoreTutorialView;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class HuluTopViewModel extends TopViewModel {
    private static final String LOG_TAG = HuluTopViewModel.class.getSimpleName();
    /**
     * Starts as an empty Category with an empty title and a null canvas key, which isHomeCategory
     * treats as home; resetCategory returns to that state.
     */
    private Category category = new Category();

    public HuluTopViewModel() {
    }

    /**
     * Posts true only when the tutorial is not yet marked shown, the config's
     * preventLostModalDisplayFlag is set and the user is not in kids mode, so a kids profile
     * always gets false. LiveData's setValue must be called on the main thread.
     */
    public void updateTutorialVisibility(Context context) {
        boolean preventLostModalDisplayFlag = DataManager.peekInstance().getConfig().preventLostModalDisplayFlag;
        boolean isKids = PreferenceUtil.isKids(context);
        boolean tutorialFlag = !PreferenceUtil.isStoreTutorialShown(context) && preventLostModalDisplayFlag && !isKids;
        events.setValue(new TutorialShowEvent(tutorialFlag));
    }

    public Category getCategory() {
        return category;
    }

    public Drawable getCategoryIcon(Context context) {
        return Utils.getThemeDrawable(context, R.attr.iconHome);
    }

    public int getCategoryColor(Context context) {
        return Utils.getThemeAttrData(context.getTheme(), R.attr.hlColorAccentTitleHome);
    }

    /**
     * Both colours are read from theme attributes of the given context, so the result follows
     * whichever theme is in force there.
     */
    public TabLayoutEx.TextColors getTabTextColors(Context context) {
        return new TabLayoutEx.TextColors(
                Utils.getThemeAttrData(context.getTheme(), R.attr.hlColorTabTextBase),
                Utils.getThemeAttrData(context.getTheme(), R.attr.hlColorTabTextActive));
    }

    /**
     * True for a null or empty canvas key as well as the literal "home", so a default Category
     * counts as home.
     */
    public boolean isHomeCategory() {
        return TextUtils.isEmpty(category.canvasKey) || "home".equals(category.canvasKey);
    }

    /**
     * Only VisibilityChanged events are handled and any other event is ignored. Becoming visible
     * only logs impression analytics. Becoming hidden first saves the shown flag, so a later
     * updateTutorialVisibility posts false, then logs close analytics and posts a hide event.
     */
    public void onStoreTutorialEvent(StoreTutorialView.Event event) {
        if (event instanceof StoreTutorialView.VisibilityChanged) {
            if (((StoreTutorialView.VisibilityChanged) event).isVisible()) {
                FAEventManager.logFAEvent(new FAEvents.HuluStoreOnboardingImpEvent());
                HLAnalyticsUtil.trackEventWithTextResAlt(Application.getInstance(), R.string.hlMeasurementStoreOnboarding);
            } else {
                PreferenceUtil.setStoreTutorialShown(Application.getInstance(), true);
                FAEventManager.logFAEvent(new FAEvents.HuluStoreOnboardingCloseEvent());
                HLAnalyticsUtil.trackEventWithTextRes(Application.getInstance(), R.string.hlMeasurementStoreOnboarding);
                events.setValue(new TutorialShowEvent(false));
            }
        }
    }

    public void resetCategory() {
        Log.i(LOG_TAG, "resetCategory");
        setCategory(new Category());
    }

    public void setCategory(Category category) {
        Log.i(LOG_TAG, "setCategory: " + category);
        this.category = category;
    }

    public static class Category {
        private final String title;
        private final String canvasKey;

        public Category() {
            this("", null);
        }

        public Category(String title, String canvasKey) {
            this.title = title;
            this.canvasKey = canvasKey;
        }

        public String getCanvasKey() {
            return canvasKey;
        }

        public String getTitle() {
            return title;
        }

        @NonNull
        @Override
        public String toString() {
            return "Category{" +
                    "title='" + title + '\'' +
                    ", canvasKey='" + canvasKey + '\'' +
                    '}';
        }
    }
}
