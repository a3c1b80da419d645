/*
 * Holds the dialog's initial tab, header and top margin, and turns UI requests into events.
 * showDetailTab emits ShowHeaderDetailTab carrying the stored values, and close emits Close; the
 * fragment handles these by building tabs or dismissing. Factory exists because the constructor
 * takes arguments that ViewModelProvider cannot supply by itself.
 */
package jp.obnovio.android.feature.detail.header;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.utils.SingleLiveEvent;

public class DetailHeaderViewModel extends ViewModel {

    private final DetailHeader header;
    private final DetailHeaderTabType tabType;
    private final int topMargin;

    public DetailHeaderViewModel(DetailHeaderTabType tabType, DetailHeader header, int topMargin) {
        this.tabType = tabType;
        this.header = header;
        this.topMargin = topMargin;
    }

    public String getHeaderTitle() {
        return header.getTitle();
    }

    /**
     * The source stays private so only this model emits. setValue must run on the main thread, as
     * LiveData requires.
     */
    private final SingleLiveEvent<Event> eventSource = new SingleLiveEvent<>();
    public final LiveData<Event> events = eventSource;

    public interface Event {

    }

    /**
     * Bundles everything setupTabs needs to build the pager.
     */
    public static class ShowHeaderDetailTab implements Event {

        private final DetailHeaderTabType tabType;
        private final DetailHeader header;
        private final int topMargin;

        public ShowHeaderDetailTab(DetailHeaderTabType tabType, DetailHeader header, int topMargin) {
            this.tabType = tabType;
            this.header = header;
            this.topMargin = topMargin;
        }

        public DetailHeader getHeader() {
            return header;
        }

        public int getTopMargin() {
            return topMargin;
        }

        public DetailHeaderTabType getTabType() {
            return tabType;
        }
    }

    public static class Close implements Event {

    }

    public int getTopMargin() {
        return topMargin;
    }

    /**
     * The fragment answers Close by dismissing itself.
     */
    public void close() {
        eventSource.setValue(new Close());
    }

    public void showDetailTab() {
        eventSource.setValue(new ShowHeaderDetailTab(tabType, header, topMargin));
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final DetailHeaderTabType tabType;
        private final DetailHeader header;
        private final int topMargin;

        public Factory(DetailHeaderTabType tabType, DetailHeader header, int topMargin) {
            this.tabType = tabType;
            this.header = header;
            this.topMargin = topMargin;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The cast is unchecked, and this always builds a DetailHeaderViewModel whatever
            // modelClass is requested.
            return (T) new DetailHeaderViewModel(tabType, header, topMargin);
        }
    }
}
