/*
 * Holds one series and a color resource for a season and episode screen, and gives the title text,
 * the color and whether seasons exist. Episode clicks become OpenEpisode events on a single live
 * event, and the screen watches them through events. The Factory passes the series and color to
 * the constructor.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.SeriesMeta;

public class SeasonEpisodeViewModel extends androidx.lifecycle.ViewModel {
    private final SeriesMeta seriesMeta;
    private final int colorRes;
    private final SingleLiveEvent<Event> liveEvent = new SingleLiveEvent<>();

    /**
     * Exposed as read-only LiveData, so observers cannot post events.
     */
    public final LiveData<Event> events = liveEvent;

    public SeasonEpisodeViewModel(SeriesMeta seriesMeta, @ColorRes int colorRes) {
        this.seriesMeta = seriesMeta;
        this.colorRes = colorRes;
    }

    public int getColor2(Context context) {
        return context.getResources().getColor(colorRes);
    }

    public String getTitle(Context context) {
        return context.getString(R.string.I3, seriesMeta.name.getText());
    }

    public void onEpisodeClicked(Object o) {
        // Ignores clicks on anything that is not an EpisodeMeta.
        if (!(o instanceof EpisodeMeta)) {
            return;
        }
        // setValue has to run on the main thread.
        liveEvent.setValue(new OpenEpisode((EpisodeMeta) o));
    }

    public boolean canShowSeries() {
        return seriesMeta.hasSeasons();
    }

    public interface Event {}
    public static class OpenEpisode implements Event {
        public final EpisodeMeta episode;

        public OpenEpisode(EpisodeMeta episode) {
            this.episode = episode;
        }
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final SeriesMeta seriesMeta;
        private final int colorRes;

        public Factory(SeriesMeta seriesMeta, @ColorRes int colorRes) {
            this.seriesMeta = seriesMeta;
            this.colorRes = colorRes;
        }

        @NonNull
        @Override
        public ViewModel create(@NonNull Class modelClass) {
            return new SeasonEpisodeViewModel(seriesMeta, colorRes);
        }
    }
}
