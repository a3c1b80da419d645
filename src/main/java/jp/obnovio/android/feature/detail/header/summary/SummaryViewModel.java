/*
 * Exposes one Summary to the summary screen. The getters and has* checks read straight through to
 * it. showSummary sends the awards and sentences together as one ShowSummary event on events. The
 * fragment observes events and renders when ShowSummary arrives. Factory exists because the view
 * model needs the Summary as a constructor argument.
 */
package jp.obnovio.android.feature.detail.header.summary;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import jp.obnovio.android.model.Award;
import jp.obnovio.android.model.Sentence;
import jp.obnovio.android.utils.SingleLiveEvent;

public class SummaryViewModel extends ViewModel {
    /**
     * create ignores the requested class and always returns a SummaryViewModel, so this factory
     * fits only get(SummaryViewModel.class).
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final Summary summary;

        public Factory(Summary summary) {
            this.summary = summary;
        }

        @NonNull
        @Override
        public ViewModel create(Class modelClass) {
            return new SummaryViewModel(summary);
        }
    }

    /**
     * Marker type for messages sent on events; ShowSummary implements it.
     */
    public interface Event {

    }

    /**
     * Carries the awards and sentence lists read at the moment showSummary ran.
     */
    public static class ShowSummary implements Event {
        private final List<Award> awards;
        private final List<Sentence> sentences;

        public ShowSummary(List<Award> awards, List<Sentence> sentences) {
            this.awards = awards;
            this.sentences = sentences;
        }

        public List<Award> getAwards() {
            return awards;
        }

        public List<Sentence> getSentences() {
            return sentences;
        }
    }

    /**
     * Private so only this class can post; the public events field is this same object, typed as
     * read-only LiveData.
     */
    private final SingleLiveEvent<Event> mutableEvents = new SingleLiveEvent<>();

    public final LiveData<Event> events = mutableEvents;

    private final Summary summary;

    public SummaryViewModel(Summary summary) {
        this.summary = summary;
    }

    private List<Award> getAwards() {
        return summary.getAwards();
    }

    private List<Sentence> getSentences() {
        return summary.getSentences();
    }

    public String getArtworkCopyright() {
        return summary.getArtworkCopyright();
    }

    public String getDescription() {
        return summary.getDescription();
    }

    public String getPremiereYear() {
        return summary.getPremiereYear();
    }

    public boolean hasAwards() {
        // Summary's list getters never return null, so these checks need no null test.
        return !getAwards().isEmpty();
    }

    public boolean hasArtworkCopyright() {
        return !TextUtils.isEmpty(getArtworkCopyright());
    }

    public boolean hasPremiereYear() {
        return !TextUtils.isEmpty(getPremiereYear());
    }

    public boolean hasSentences() {
        return !getSentences().isEmpty();
    }

    public void showSummary() {
        // Each call builds a new event from the current Summary values and posts it.
        ShowSummary event = new ShowSummary(getAwards(), getSentences());
        mutableEvents.setValue(event);
    }
}
