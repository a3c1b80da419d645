/*
 * Routes voice directives to screens of MainActivity. onDirectiveReceive sends
 * "SearchAndDisplayResults" to a search-results intent, and "SearchAndPlay" to a chain that turns
 * a Video entity into a watch page, a series page or a specific episode. That chain goes through
 * MetaApi requests and the subscriber classes of this package. The singleton is its own
 * LifecycleOwner so that each BookmarkManager it creates is bound to its lifecycle, which is set
 * to STARTED on every directive. The static access methods let those subscriber classes call
 * private helpers. The handlers return whether any entity has a TRUE-flagged type in
 * entityTypeFlags.
 */
package jp.obnovio.android.vsk;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.manager.BookmarkManager;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SchemeId;
import jp.obnovio.android.model.SelectFilterValue;
import jp.obnovio.android.ui.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DirectiveController implements LifecycleOwner {
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static DirectiveController instance;

    /**
     * Entity types the controller recognises. hasKnownEntityType looks only at the keys. The
     * Boolean decides the handlers' result and routing: a TRUE type such as Video or Genre makes
     * them return true. A FALSE type such as Actor turns a SearchAndPlay with a MediaType into a
     * display search. The map is wrapped unmodifiable once the static block has filled it.
     */
    public static final Map entityTypeFlags;
    static {
        Map aMap = new HashMap();
        aMap.put("Video", Boolean.TRUE);
        aMap.put("Genre", Boolean.TRUE);
        aMap.put("MediaType", Boolean.TRUE);
        aMap.put("Franchise", Boolean.TRUE);
        aMap.put("Actor", Boolean.FALSE);
        aMap.put("Sport", Boolean.FALSE);
        aMap.put("SportsTeam", Boolean.FALSE);
        aMap.put("League", Boolean.FALSE);

        entityTypeFlags = Collections.unmodifiableMap(aMap);
    }

    public static DirectiveController getInstance() {
        if (instance == null) {
            instance = new DirectiveController();
        }
        return instance;
    }

    /**
     * Backs getLifecycle. LifecycleRegistry starts in INITIALIZED and is moved to STARTED by
     * onDirectiveReceive, so a BookmarkManager created while handling sees a started owner.
     */
    private final LifecycleRegistry lifecycleRegistry;
    private DirectiveController() {
        lifecycleRegistry = new LifecycleRegistry(this);
    }

    /**
     * Returns the matched handler's flag, or false when the payload is null or the name is neither
     * recognised directive. A present payload needs a non-null name, since a switch on a null
     * String throws NullPointerException.
     */
    public boolean onDirectiveReceive(Directive directive) {
        new StringBuilder().append("onDirectiveReceive:").append(directive);
        // Set before any handler runs, so lifecycle-bound objects built during handling, such as
        // the BookmarkManager in loadBookmarkMeta, see an active owner.
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);

        String directiveName = directive.getName();
        Directive.Payload payload = directive.getPayload();
        boolean moveToBackGround;
        if (payload == null) {
            moveToBackGround = false;
        } else {
            switch (directiveName) {
                case "SearchAndDisplayResults" :
                    moveToBackGround = handleSearchAndDisplay(payload);
                    break;
                case "SearchAndPlay" :
                    moveToBackGround = handleSearchAndPlay(payload);
                    break;
                default :
                    moveToBackGround = false;
            }
        }
        return moveToBackGround;
    }

    /**
     * Only the first entity picks the mode: a Genre entity becomes a filter search, and anything
     * else becomes a keyword search on the transcribed text. The first entity is used even when a
     * later one is the known type. The result is true only if some entity has a TRUE flag. For
     * example, entities [Actor] start a keyword search and return false, because Actor is flagged
     * FALSE.
     */
    private boolean handleSearchAndDisplay(Directive.Payload payload) {
        List entities = payload.getEntities();
        boolean moveToBackGround;
        // getEntities must not return null here. An empty list, or one with no key of
        // entityTypeFlags, starts nothing.
        if (entities.isEmpty() || !hasKnownEntityType(entities)) {
            new StringBuilder().append("handleSearchAndDisplayResults : Not contains target entity -> ").append(entities);
            moveToBackGround = false;
        } else {
            Directive.Payload.Entity targetEntity = (Directive.Payload.Entity)entities.get(0);

            Intent searchDisplayIntent = buildSearchDisplayIntent();
            if ("Genre".equals(targetEntity.type)) {
                SelectFilterValue selectFilterValue = new SelectFilterValue();

                // The same spoken value is tried against three filter tables. Any, all or none may
                // match, and each null lookup leaves that filter unset. A value matching both a
                // country and a genre sets both filters.
                Config.FilterValues countryFilterValue = VSKUtils.findValuesByCountry(targetEntity.value);
                Config.FilterValues genreFilterValue = VSKUtils.findValuesByGenre(targetEntity.value);
                Config.FilterValues categoryFilterValue = VSKUtils.findValuesByTvGenre(targetEntity.value);

                if (countryFilterValue != null) {
                    selectFilterValue.setCountry(countryFilterValue);
                }
                if (genreFilterValue != null) {
                    selectFilterValue.setGenres(genreFilterValue);
                }
                if (categoryFilterValue != null) {
                    selectFilterValue.setCategory(categoryFilterValue);
                }

                searchDisplayIntent.putExtra("searchValue", selectFilterValue);
            } else {
                searchDisplayIntent.putExtra("searchKeyword", payload.getTranscribedText());
            }
            // Started from the application context, which works because buildSearchDisplayIntent
            // sets FLAG_ACTIVITY_NEW_TASK.
            Application.getInstance().startActivity(searchDisplayIntent);
            moveToBackGround = hasTrueFlaggedType(entities);
        }
        return moveToBackGround;
    }

    /**
     * Priority is a Video entity first, then a MediaType entity, and otherwise a display search.
     * The lookups run asynchronously, so the returned flag reflects only the entity types and not
     * whether anything was opened.
     */
    private boolean handleSearchAndPlay(Directive.Payload payload) {
        List<Directive.Payload.Entity> entities = payload.getEntities();
        boolean flag;
        if (entities.isEmpty() || !hasKnownEntityType(entities)) {
            new StringBuilder().append("handleSearchAndPlay : Not contains target entity -> ").append(entities);
            flag = false;
        } else {
            Directive.Payload.Entity videoEntity = findEntityByType(entities, "Video");
            Directive.Payload.Entity mediaTypeEntity = findEntityByType(entities, "MediaType");

            if (videoEntity != null) {
                int idInSchema = videoEntity.getExternalIdNumber();
                String contentType = videoEntity.getExternalIdPrefix();
                new StringBuilder().append("handleSearchAndPlay:idInSchema=").append(idInSchema).append(", contentType=")
                        .append(contentType);
                // The "MV" prefix opens the watch page for the id directly. Any other prefix
                // treats the id as a series id for the season and episode lookups. A null prefix
                // would throw in this String switch.
                switch (contentType) {
                    case "MV" : {
                        openWatchPage(idInSchema);
                        break;
                    }
                    default : {
                        Directive.Payload.Entity seasonEntity = findEntityByType(entities, "Season");
                        Directive.Payload.Entity episodeEntity = findEntityByType(entities, "Episode");

                        if (seasonEntity != null) {
                            // シーズン指定あり -> シーズン配下のエピソードから選択
                            playSeasonAndEpisodeEntity(idInSchema, seasonEntity, episodeEntity);
                        } else {
                            // シーズン指定なし
                            if (episodeEntity != null) {
                                playEpisodeEntity(idInSchema, episodeEntity);
                            } else {
                                // With neither a season nor an episode entity, only the series
                                // page is opened.
                                openSeriesPage(idInSchema);
                            }
                        }
                        break;
                    }
                }
            } else if (mediaTypeEntity != null) {
                // If any entity has a FALSE-flagged type, such as Actor next to a MediaType, a
                // display search is started instead of a series search.
                if (hasFalseFlaggedType(entities)) {
                    handleSearchAndDisplay(payload);
                } else {
                    new StringBuilder().append("handleSearchAndPlay: メディアタイプコンテンツあり, 検索キーワード=").append(payload.getTranscribedText());
                    // The keyword search runs on the io scheduler and is observed on the main
                    // thread. Its limit is 1, so at most the first series hit opens its page. No
                    // hit, or an error, falls back to a display search, whose return value is
                    // dropped here.
                    DirectiveController.searchMetaByKeyword(payload.getTranscribedText()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<Api.MetasResponse>() {
                        @Override
                        public void onSuccess(Api.MetasResponse metasResponse) {
                            List<Meta> metas = metasResponse.getParsedMetas();
                            if (!metas.isEmpty()) {
                                new StringBuilder().append("handleSearchAndPlay: ").append(metas.get(0).display_name);
                                DirectiveController.this.openSeriesPage(metas.get(0).id_in_schema);
                            } else {
                                DirectiveController.this.handleSearchAndDisplay(payload);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            DirectiveController.this.handleSearchAndDisplay(payload);
                        }
                    });
                }
            } else {
                handleSearchAndDisplay(payload);
            }
            // Computed right away, before the asynchronous lookups above have finished.
            flag = hasTrueFlaggedType(entities);
        }
        return flag;
    }

    /**
     * Completes the bookmark Single once: success with an episode whose publishing has not ended,
     * error otherwise. The listener is detached after that single result.
     */
    private static void onBookmarkResult(SingleSubscriber subscriber, BookmarkManager bookmarkManager, EpisodeMeta episodeMeta) {
        if (episodeMeta != null && !episodeMeta.isPublishEnded()) {
            subscriber.onSuccess(episodeMeta);
        } else {
            subscriber.onError(null);
        }

        bookmarkManager.setMetaListener(null);
    }

    /**
     * Builds a new BookmarkManager per call, tied to this controller's lifecycle. The listener is
     * set before refresh so it is in place when the result arrives.
     */
    private void loadBookmarkMeta(Meta meta, SingleSubscriber subscriber) {
        BookmarkManager bookmarkManager = new BookmarkManager(this.getLifecycle(), Application.getAppContext());
        bookmarkManager.setMeta(meta);
        bookmarkManager.setMetaListener((episodeMeta) -> { onBookmarkResult(subscriber, bookmarkManager, episodeMeta); });
        bookmarkManager.refresh();
    }

    /**
     * Deferred: the bookmark load starts only when the Single is subscribed.
     */
    private Single createBookmarkSingle(Meta meta) {
        return Single.create((subscriber) -> { DirectiveController.this.loadBookmarkMeta(meta, subscriber); });
    }

    /**
     * Queries assets whose series_meta equals meta.metaId and whose episode_number equals the
     * request, first page, at most 100 hits. For episode 3 of a series with metaId 42, the
     * condition is {meta_schema_id: ASSET, values.series_meta: 42, values.episode_number: 3}. A
     * JSONException is printed and the request is still sent.
     */
    private static Single fetchEpisodeForMeta(int episodeNumber, Meta meta) {
        int seriesMetaId = meta.metaId;

        JSONObject condition = new JSONObject();
        JSONObject args = new JSONObject();
        try {
            condition.put("meta_schema_id", SchemeId.ASSET.value);
            condition.put("values.series_meta", seriesMetaId);
            condition.put("values.episode_number", episodeNumber);
            args.put("condition", condition);
            args.put("datasource", "decorator");
            args.put("page", "1");
            args.put("limit", 100);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return MetaApi.fetch(args, true);
    }

    /**
     * Two steps: resolve the series detail from "ref:SERIES-<seriesId>", then query episodes by
     * that meta's metaId rather than by the directive id. The query filters by episode number
     * across the whole series; it has no season condition.
     */
    private static Single fetchEpisodesOfSeason(int seriesId, int episodeNumber) {
        return MetaApi.requestMetaDetail(String.format("ref:SERIES-%s", seriesId)).subscribeOn(Schedulers.io()).flatMap((meta) -> {
            return DirectiveController.fetchEpisodeForMeta(episodeNumber, meta);
        });
    }

    /**
     * Searches only the series schema with the keyword and asks for a single result.
     */
    private static Single searchMetaByKeyword(String keyword) {
        JSONObject args = new JSONObject();

        try {
            JSONObject condition = new JSONObject();
            condition.put("meta_schema_id", SchemeId.SERIES.value);
            args.put("condition", condition);
            args.put("keyword", keyword);
            args.put("datasource", "decorator");
            args.put("page", "1");
            args.put("limit", 1);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return MetaApi.fetch(args, true);
    }

    /**
     * Keeps the first EpisodeMeta for each episode_number and preserves order. Non-episode metas
     * are never dropped. For example, [ep1 A, ep1 B, ep2] becomes [ep1 A, ep2].
     */
    private List removeDuplicateEpisodes(List<Meta> programs) {
        List filteredPrograms = new ArrayList();
        // 重複エピソードを除去
        nextProgram:
        for (Meta program : programs) {
            for (Meta item : (List<Meta>) filteredPrograms) {
                if (program instanceof EpisodeMeta && item instanceof EpisodeMeta
                        && ((EpisodeMeta) program).episode_number == ((EpisodeMeta) item).episode_number) {
                    continue nextProgram;
                }
            }
            filteredPrograms.add(program);
        }
        return filteredPrograms;
    }

    /**
     * Keeps only EpisodeMeta whose programing type is "full_episode" and sorts them into
     * subtitled, dubbed or plain. If any subtitled or dubbed episode exists, the plain list is
     * discarded and the subtitle preference picks one list, which may be empty. With [sub ep1, dub
     * ep1, plain ep2] and subtitles preferred, the result is [sub ep1]. With only dubbed episodes
     * and subtitles preferred, the result is [].
     */
    private List selectEpisodes(List<Meta> metaList) {
        List episodeList = new ArrayList();
        List subtitledList = new ArrayList();
        List dubbedList = new ArrayList();

        for (Meta meta : metaList) {
            if (meta instanceof EpisodeMeta) {
                EpisodeMeta episodeMeta = (EpisodeMeta) meta;
                if (episodeMeta.programingType != null) {
                    String providerValue = episodeMeta.programingType.value;
                    if (providerValue != null && providerValue.equals("full_episode")) {
                        if (episodeMeta.languageSupportType != null) {
                            String languageSupportType = episodeMeta.languageSupportType.value;
                            if (languageSupportType != null) {
                                if (languageSupportType.equals("sub")) {
                                    subtitledList.add(meta);
                                } else if (episodeMeta.languageSupportType.value.equals("dub")) {
                                    dubbedList.add(meta);
                                }
                                // Any non-null language type skips the plain list, so values other
                                // than "sub" and "dub" drop the episode entirely.
                                continue;
                            }
                        }
                        episodeList.add(meta);
                    }
                }
            }
        }

        // The plain list is used only when no episode carries a recognised language type.
        if (subtitledList.isEmpty() && dubbedList.isEmpty()) {
            return removeDuplicateEpisodes(episodeList);
        }

        if (PreferenceUtil.isSubtitled(Application.getAppContext())) {
            return removeDuplicateEpisodes(subtitledList);
        }
        return removeDuplicateEpisodes(dubbedList);
    }

    /**
     * True if any entity's type is a key of entityTypeFlags, whatever its flag. An empty list
     * gives false.
     */
    private boolean hasKnownEntityType(List<Directive.Payload.Entity> entities) {
        for (Directive.Payload.Entity entity : entities) {
            for (Map.Entry<String, Object> flagEntry : (Set<Map.Entry<String, Object>>) DirectiveController.entityTypeFlags.entrySet()) {
                if (flagEntry.getKey().equals(entity.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any entity has a TRUE-flagged type. Together with hasFalseFlaggedType both can be
     * true, for example for [Video, Actor].
     */
    private boolean hasTrueFlaggedType(List<Directive.Payload.Entity> entities) {
        for (Directive.Payload.Entity entity : entities) {
            for (Map.Entry<String, Object> flagEntry : (Set<Map.Entry<String, Object>>) DirectiveController.entityTypeFlags.entrySet()) {
                if (flagEntry.getKey().equals(entity.type) && ((Boolean) flagEntry.getValue()).booleanValue()) {
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * True if any entity has a FALSE-flagged type. Unknown types count for neither check.
     */
    private boolean hasFalseFlaggedType(List<Directive.Payload.Entity> entities) {
        for (Directive.Payload.Entity entity : entities) {
            for (Map.Entry<String, Object> flagEntry : (Set<Map.Entry<String, Object>>) DirectiveController.entityTypeFlags.entrySet()) {
                if (flagEntry.getKey().equals(entity.type) && !((Boolean) flagEntry.getValue()).booleanValue()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds "number.name, " for each EpisodeMeta and ignores other metas, leaving a trailing
     * separator: for example "1.Pilot, 2.Next, ". Subscribers use it for their summary strings.
     */
    private static String buildEpisodeSummary(List<Meta> metaList) {
        StringBuilder suffixBuilder = new StringBuilder();

        for (Meta meta : metaList) {
            if (meta instanceof EpisodeMeta) {
                EpisodeMeta episodeMeta = (EpisodeMeta) meta;
                suffixBuilder.append(episodeMeta.episode_number);
                suffixBuilder.append(".");
                suffixBuilder.append(meta.display_name);
                suffixBuilder.append(", ");
            }
        }

        return suffixBuilder.toString();
    }

    /**
     * Returns the first match in list order, or null if none. Every entity's type must be
     * non-null, or equals is called on null.
     */
    private Directive.Payload.Entity findEntityByType(List<Directive.Payload.Entity> entities, String searchType) {
        for (Directive.Payload.Entity item : entities) {
            if (item.type.equals(searchType)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Used for the series and watch deep links. FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK
     * clears the existing task, so MainActivity starts fresh with the URI as its data.
     */
    private Intent buildMainActivityIntent() {
        Intent mainActivityIntent = new Intent();
        mainActivityIntent.setClassName(Application.getInstance().getPackageName(), MainActivity.class.getName());
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return mainActivityIntent;
    }

    /**
     * The custom action tells this intent apart from the deep-link intents. CLEAR_TOP reuses a
     * MainActivity already in the task instead of clearing the task.
     */
    private Intent buildSearchDisplayIntent() {
        Intent searchDisplayIntent = new Intent();
        searchDisplayIntent.setAction("ACTION_SEARCH_DISPLAY");
        searchDisplayIntent.setClassName(Application.getInstance().getPackageName(), MainActivity.class.getName());
        searchDisplayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return searchDisplayIntent;
    }

    /**
     * Opens the series page URL with idInSchema formatted as a decimal number.
     */
    private void openSeriesPage(int idInSchema) {
        Intent seriesIntent = this.buildMainActivityIntent();
        seriesIntent.setData(Uri.parse(String.format("https://www.video-service.example/series/%d", idInSchema)));
        Application.getInstance().startActivity(seriesIntent);
    }

    /**
     * Same as openSeriesPage but with the watch URL, used for a single asset or episode.
     */
    private void openWatchPage(int idInSchema) {
        Intent assetIntent = this.buildMainActivityIntent();
        assetIntent.setData(Uri.parse(String.format("https://www.video-service.example/watch/%d", idInSchema)));
        Application.getInstance().startActivity(assetIntent);
    }

    /**
     * A negative episode number does nothing. Otherwise the chain is series detail, then
     * bookmarked episode via createBookmarkSingle, then EpisodeHistorySubscriber. That subscriber
     * opens the bookmark if its number matches, else searches the series' episodes by number.
     */
    private void playEpisodeEntity(int seriesId, Directive.Payload.Entity episodeEntity) {
        final int targetEpisodeNumber = episodeEntity.getValueAsInt();

        if (targetEpisodeNumber >= 0) {
            MetaApi.requestMetaDetail(String.format("ref:SERIES-%s", seriesId)).subscribeOn(Schedulers.io())
                    .flatMap((meta) -> {
                        return createBookmarkSingle(meta);
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new EpisodeHistorySubscriber(this, targetEpisodeNumber, seriesId));
        }
    }

    /**
     * The episode number defaults to 1 when there is no episode entity, so season 2 alone targets
     * episode 1. Nothing happens unless both numbers are positive, which keeps the 1-based
     * indexing in SeasonEpisodeSubscriber and SeasonChildrenListener at zero or above.
     */
    private void playSeasonAndEpisodeEntity(int seriesId, Directive.Payload.Entity targetEntity, Directive.Payload.Entity episodeEntity) {
        final int seasonNumber = targetEntity.getValueAsInt();
        int defaultTargetEpisodeNumber = 1;
        if (episodeEntity != null) {
            defaultTargetEpisodeNumber = episodeEntity.getValueAsInt();
        }

        final int targetEpisodeNumber = defaultTargetEpisodeNumber;
        String seriesKey = String.format("ref:SERIES-%s", seriesId);
        if (seasonNumber > 0 && targetEpisodeNumber > 0) {
            new StringBuilder().append("playSeasonAndEpisodeEntity: seasonNumber=").append(seasonNumber).append(", episodeNumber=")
                    .append(targetEpisodeNumber);
            MetaApi.requestMetaDetail(seriesKey).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SeasonEpisodeSubscriber(this, seasonNumber, targetEpisodeNumber));
        }
    }

    // Accessors used by the subscriber classes of this package
    static List accessSelectEpisodes(DirectiveController controller, List metaList) {
        return controller.selectEpisodes(metaList);
    }

    static void accessOpenWatchPage(DirectiveController controller, int idInSchema) {
        controller.openWatchPage(idInSchema);
    }

    static void accessOpenSeriesPage(DirectiveController controller, int idInSchema) {
        controller.openSeriesPage(idInSchema);
    }

    static String accessBuildEpisodeSummary(List metaList) {
        return buildEpisodeSummary(metaList);
    }

    static Single accessFetchEpisodesOfSeason(int seriesId, int episodeNumber) {
        return fetchEpisodesOfSeason(seriesId, episodeNumber);
    }

    /**
     * Returns the registry, which loadBookmarkMeta passes to each BookmarkManager.
     */
    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }
}
