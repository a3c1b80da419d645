/*
 * Declares the page moves that a screen hosting content fragments offers, so fragments can ask
 * their host for a new page without knowing its type. openUrl is the only method with a body, and
 * it casts the implementer to Activity, so an implementer that is not an Activity fails there with
 * a ClassCastException.
 */
package jp.obnovio.android.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import jp.obnovio.android.Constants;
import jp.obnovio.android.feature.store.StoreDetail;
import jp.obnovio.android.model.ListTransitionParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.ui.fragment.HomeInfo;
import jp.obnovio.android.ui.fragment.SeasonEpisodeFragment;

/**
 * Moves the screen that hosts the content fragments between its pages.
 */
public interface ScreenTransition {
    void transitionToHome(HomeInfo homeInfo, boolean animated);

    void transitionToList(ListTransitionParams params, boolean doStack);

    void transitionToCastList(Meta params, boolean doStack);

    void transitionToEpisode(Meta episode, boolean doNext, int listCount, boolean isHidden, boolean doStack);

    void transitionToRelation(Meta details, boolean doStack);

    void transitionToDetail(Meta details, boolean forceChannelsCheck, boolean doStack);

    void transitionToBackStack();

    /**
     * Takes only the meta's id, so the implementer must fetch the meta before it can show a page.
     */
    void transitionToDetailById(int metaId, Constants.RETURN_POINT returnPoint, boolean forceChannelsCheck);

    void transitionToSeasonEpisode(SeasonEpisodeFragment.InstantiateParams params, boolean isDoStack);

    void transitionToStoreDetail(StoreDetail storeDetail, boolean isDoStack);

    void transitionByUri(Uri uri, boolean toDetail, boolean toPlay);

    /**
     * The parameter carries the episode to play.
     */
    void openPlayer(PlayerTransitionParam transitionParam);

    /** Opens a document page, such as the watch-party guide, in the browser of the activity that hosts the caller. */
    default void openUrl(String url) {
        ((Activity) this).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
