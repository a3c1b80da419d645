/*
 * Fills a detail panel for a linear-channel event, either given directly or taken from an
 * EpisodeMeta's current event. The constructor looks up every section view once. bindEvent then
 * shows or hides the description, series, people, release-year and series-site sections according
 * to which data is present. A running reference to the last visible divider is hidden at the end,
 * so no divider trails the final section. Cast, director and producer rows are rebuilt as
 * DetailItemLayout views wired to the shared ValuesClickListener.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obnovio.android.R;
import jp.obnovio.android.interfaces.ValuesClickListener;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.ui.view.DetailItemLayout;
import jp.obnovio.android.utils.ClickableValues;

public class LinearDetailViewHolder extends RecyclerViewBaseViewHolder implements View.OnClickListener {

    private TextView nameView;
    private final TextView descriptionView;
    private final View descriptionDivider;
    private final TextView seriesNameView;
    private final TextView seriesDescriptionView;
    private final View seriesDivider;
    private final TextView castsLabel;
    private final LinearLayout castsContainer;
    private final TextView directorsLabel;
    private final LinearLayout directorsContainer;
    private final TextView producersLabel;
    private final LinearLayout producersContainer;
    private final TextView ratingView;
    private final LinearLayout ratingContainer;
    private final TextView tagsView;
    private final LinearLayout tagsContainer;
    private final TextView infoLabel;
    private final LinearLayout releaseYearContainer;
    private final LinearLayout seriesSiteContainer;
    private final LinearLayout infoContainer;
    private final View firstDivider;
    private final View infoDivider;
    private final View releaseYearDivider;
    private final Context context;
    private final ValuesClickListener valuesClickListener;
    /**
     * Decides whether the top divider appears before all other sections.
     */
    private final boolean showDivider;
    /**
     * Holds the last EpisodeMeta passed to bind and is never cleared. Binding an Event directly
     * still takes its description from that earlier episode, if one was bound.
     */
    private EpisodeMeta episodeMeta;

    public LinearDetailViewHolder(Context context, View layout, ValuesClickListener listener, boolean showDivider) {// NOSONAR : View might be assigned to instance variables.
        super(layout);
        this.context = context;
        this.valuesClickListener = listener;
        this.showDivider = showDivider;
        nameView = (TextView) layout.findViewById(R.id.name_text);
        descriptionView = (TextView) layout.findViewById(R.id.description_text);
        descriptionDivider = layout.findViewById(R.id.description_divider_view);
        seriesNameView = (TextView) layout.findViewById(R.id.series_name_text);
        seriesDescriptionView = (TextView) layout.findViewById(R.id.series_description_text);
        seriesDivider = layout.findViewById(R.id.series_divider_view);
        nameView = (TextView) layout.findViewById(R.id.name_text);
        infoLabel = (TextView) layout.findViewById(R.id.info_label_text);
        infoContainer = (LinearLayout) layout.findViewById(R.id.info_container_layout);
        castsLabel = (TextView) layout.findViewById(R.id.casts_label_text);
        castsContainer = (LinearLayout) layout.findViewById(R.id.casts_container_layout);
        directorsLabel = (TextView) layout.findViewById(R.id.directors_label_text);
        directorsContainer = (LinearLayout) layout.findViewById(R.id.directors_container_layout);
        producersLabel = (TextView) layout.findViewById(R.id.producers_label_text);
        producersContainer = (LinearLayout) layout.findViewById(R.id.producers_container_layout);
        ratingView = (TextView) layout.findViewById(R.id.rating_text);
        ratingContainer = (LinearLayout) layout.findViewById(R.id.rating_container_layout);
        releaseYearContainer = (LinearLayout) layout.findViewById(R.id.release_year_container_layout);
        seriesSiteContainer = (LinearLayout) layout.findViewById(R.id.series_site_container_layout);
        tagsContainer = (LinearLayout) layout.findViewById(R.id.tags_container_layout);
        tagsView = (TextView) layout.findViewById(R.id.tags_text);
        firstDivider = layout.findViewById(R.id.first_divider_view);
        infoDivider = layout.findViewById(R.id.info_divider_view);
        releaseYearDivider = layout.findViewById(R.id.release_year_divider_view);
    }

    @Override
    public void recycle() {
        //No recycling is required for the current logic.
    }

    /**
     * Any object that is neither an EpisodeMeta nor an Event is ignored, and the views keep their
     * previous state.
     */
    public void bind(Object object) {
        if (object instanceof EpisodeMeta) {
            episodeMeta = (EpisodeMeta) object;
            bindEvent(this.episodeMeta.currentEvent);
        } else if (object instanceof Event) {
            bindEvent((Event) object);
        }
    }

    private void bindEvent(Event event) {
        if (event == null) { return; }
        // Points to the divider of the last visible section, which is hidden at the end so the
        // panel has no divider below its bottom section.
        View lastDivider = null;

        if (showDivider) {
            firstDivider.setVisibility(View.VISIBLE);
            lastDivider = firstDivider;
        } else {
            firstDivider.setVisibility(View.GONE);
        }

        // The channel name appears only together with a non-empty episode description, and without
        // one both views and their divider are hidden.
        String name = event.linearChannelMeta.name;
        String description = episodeMeta != null ? episodeMeta.description.getValue() : null;
        if (TextUtils.isEmpty(description)) {
            nameView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            descriptionDivider.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(name)) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setText(name);
                nameView.setVisibility(View.VISIBLE);
            }

            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
            descriptionDivider.setVisibility(View.VISIBLE);
            lastDivider = descriptionDivider;
        }

        String series_name = event.series_name;
        String series_description = event.series_description;
        // The series description is shown only when a series name exists. The series divider goes
        // with the name, whether or not a description exists.
        if (TextUtils.isEmpty(series_name)) {
            seriesNameView.setVisibility(View.GONE);
            seriesDescriptionView.setVisibility(View.GONE);
            seriesDivider.setVisibility(View.GONE);
        } else {
            seriesNameView.setText(series_name);
            seriesNameView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(series_description)) {
                seriesDescriptionView.setVisibility(View.GONE);
            } else {
                seriesDescriptionView.setText(series_description);
                seriesDescriptionView.setVisibility(View.VISIBLE);
            }
            seriesDivider.setVisibility(View.VISIBLE);
            lastDivider = seriesDivider;
        }

        DetailItemLayout layout;
        // Turns true if any of the cast, director or producer lists has entries, and that is what
        // decides whether the info header and its divider appear.
        boolean visible = false;
        if (event.casts != null && event.casts.size() > 0) {
            // Old rows are removed before new ones are added, so rebinding a reused holder does
            // not pile up duplicates. Null entries are skipped, but the label still shows when the
            // list is non-empty.
            castsContainer.removeAllViews();
            for (Values values : event.casts) {
                if (values == null) { continue; }
                layout = new DetailItemLayout(context);
                layout.bindValues(values, ClickableValues.TYPE.CAST);
                layout.setListener(valuesClickListener);
                castsContainer.addView(layout);
            }
            castsLabel.setVisibility(View.VISIBLE);
            castsContainer.setVisibility(View.VISIBLE);
            visible = true;
        } else {
            castsLabel.setVisibility(View.GONE);
            castsContainer.setVisibility(View.GONE);
        }

        if (event.directors != null && event.directors.size() > 0) {
            directorsContainer.removeAllViews();
            for (Values values : event.directors) {
                if (values == null) { continue; }
                layout = new DetailItemLayout(context);
                layout.bindValues(values, ClickableValues.TYPE.CAST);
                layout.setListener(valuesClickListener);
                directorsContainer.addView(layout);
            }
            directorsLabel.setVisibility(View.VISIBLE);
            directorsContainer.setVisibility(View.VISIBLE);
            visible = true;
        } else {
            directorsLabel.setVisibility(View.GONE);
            directorsContainer.setVisibility(View.GONE);
        }

        producersContainer.removeAllViews();
        if (event.producers != null && event.producers.size() > 0) {
            for (Values values : event.producers) {
                if (values == null) { continue; }
                layout = new DetailItemLayout(context);
                layout.bindValues(values, ClickableValues.TYPE.PRODUCER);
                layout.setListener(valuesClickListener);
                producersContainer.addView(layout);
            }
            producersLabel.setVisibility(View.VISIBLE);
            producersContainer.setVisibility(View.VISIBLE);
            visible = true;
        } else {
            producersLabel.setVisibility(View.GONE);
            producersContainer.setVisibility(View.GONE);
        }

        if (visible) {
            infoContainer.setVisibility(View.VISIBLE);
            infoLabel.setVisibility(View.VISIBLE);
            infoDivider.setVisibility(View.VISIBLE);
            lastDivider = infoDivider;
        } else {
            infoContainer.setVisibility(View.GONE);
            infoLabel.setVisibility(View.GONE);
            infoDivider.setVisibility(View.GONE);
        }

        // A release year of 0 means no year, and it hides the row together with its divider.
        if (event.release_year == 0) {
            releaseYearContainer.setVisibility(View.GONE);
            releaseYearDivider.setVisibility(View.GONE);
        } else {
            TextView releaseYearText = (TextView) releaseYearContainer.findViewById(R.id.release_year_text);
            releaseYearText.setText(String.valueOf(event.release_year));
            releaseYearContainer.setVisibility(View.VISIBLE);
            releaseYearDivider.setVisibility(View.VISIBLE);
            lastDivider = releaseYearDivider;
        }

        String series_site_url = event.series_site_url;
        String series_site_label = event.series_site_label;
        if (TextUtils.isEmpty(series_site_url)) {
            seriesSiteContainer.setVisibility(View.GONE);
        } else {
            seriesSiteContainer.setVisibility(View.VISIBLE);
            DetailItemLayout seriesSiteLayout = (DetailItemLayout) seriesSiteContainer.findViewById(R.id.series_site_layout);
            // The series site link is packed into a Values object with id 0, the label as its text
            // and the URL as its reference id, so the shared click listener can handle it as a
            // TYPE.OTHER value.
            Values values = new Values(0, series_site_label);
            values.ref_id = series_site_url;
            ClickableValues clickable = new ClickableValues(values, ClickableValues.TYPE.OTHER);
            seriesSiteLayout.setup(clickable);
            seriesSiteLayout.setListener(valuesClickListener);
            // The series-site row has no divider of its own, so this keeps the divider of the
            // section above it visible.
            lastDivider = null;
        }

        if (lastDivider != null) {
            lastDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
