/*
 * Fills the header of a feature detail screen from a Meta: key art, a description title, an
 * optional external link row, and a nested list of expandable article paragraphs. The bottom
 * divider follows the title and link rows, and the top divider follows the list. Link taps send
 * the URL through LinkButtonClickListener. The nested list gets its adapter on the first bind that
 * has paragraphs.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.adapter.ExpandableDescriptionAdapter;
import jp.obnovio.android.databinding.ItemFeatureDetailHeaderBinding;
import jp.obnovio.android.model.DisplayString;
import jp.obnovio.android.model.FeatureMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.utils.Utils;

public class FeatureHeaderViewHolder extends RecyclerViewBaseViewHolder {

    private final ItemFeatureDetailHeaderBinding binding;
    private final LinkButtonClickListener listener;
    private final Context context;
    /**
     * Created on the first bind that has paragraphs; later binds reuse it.
     */
    private ExpandableDescriptionAdapter adapter;

    public FeatureHeaderViewHolder(View view, LinkButtonClickListener listener) {
        super(view);

        context = view.getContext();
        binding = DataBindingUtil.bind(view);
        this.listener = listener;
    }

    @Override public void recycle() {
        Utils.clearImage(binding.icon);
    }

    public void bind(final Meta meta, boolean showAll) {

        if (meta instanceof FeatureMeta) {
            FeatureMeta featureMeta = (FeatureMeta)meta;
            // When isShowKeyArt() is false, the key art and description are blanked on the model
            // object itself, so both are hidden below and stay blank for other code that holds the
            // same object.
            if(!featureMeta.isShowKeyArt()) {
                meta.keyArt="";
                meta.description = new DisplayString("");
            }
        }

        if (TextUtils.isEmpty(meta.keyArt)) {
            binding.icon.setVisibility(View.GONE);
        } else {
            Utils.loadImage(binding.icon, meta.keyArt);
            binding.icon.setVisibility(View.VISIBLE);
        }
        // description must be non-null, because getValue is called on it without a check.
        if (!TextUtils.isEmpty(meta.description.getValue())) {
            binding.title.setVisibility(View.VISIBLE);
            binding.title.setText(meta.description.getValue());
        } else {
            binding.title.setVisibility(View.GONE);
        }

        // The link row needs both a URL and a title; if either is empty the row is hidden.
        if (TextUtils.isEmpty(meta.external_url) || TextUtils.isEmpty(meta.external_url_title)) {
            binding.container.setVisibility(View.GONE);
        } else {
            binding.container.setVisibility(View.VISIBLE);
            binding.subtitle.setText(meta.external_url_title);

            binding.container.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (listener != null) {
                        listener.onLinkClick(meta.external_url);
                    }
                }
            });
        }

        // This reads the title and link visibility, so it must run after both are set; the divider
        // shows when either one shows.
        binding.bottomDivider.setVisibility(
                (binding.title.getVisibility() == View.VISIBLE) || (binding.container.getVisibility() == View.VISIBLE) ?
                        View.VISIBLE : View.GONE);

        // When article is non-null, its paragraphs list must be non-null too.
        if ((meta.article == null || meta.article.paragraphs.isEmpty())) {
            binding.list.setVisibility(View.GONE);
            binding.topDivider.setVisibility(View.GONE);
        } else {
            // 展開可能な設定ならこの中のものも表示するようにする
            binding.list.setVisibility(View.VISIBLE);
            binding.topDivider.setVisibility(View.VISIBLE);

            // setParagraphs runs only when the adapter is first created, so a later bind of this
            // holder keeps the first paragraphs and showAll value.
            if(adapter == null) {
                CustomLinearLayoutManager llm = new CustomLinearLayoutManager(context);
                llm.setScrollEnabled(false);

                adapter = new ExpandableDescriptionAdapter(binding.getRoot().getContext());
                binding.list.setLayoutManager(llm);
                binding.list.setAdapter(adapter);

                adapter.setParagraphs(meta.article.paragraphs, showAll);
            }
        }
    }

    /**
     * Gets meta.external_url when the link row is tapped.
     */
    public interface LinkButtonClickListener {
        void onLinkClick(String url);
    }
}
