/*
 * Shows one article paragraph: a header, an optional image placed left or right of the body, and
 * an HTML body. When not everything is shown, the container is clipped to a fixed height and a tap
 * on the expand frame calls the listener's onSeeMoreClick. Otherwise the frame is hidden and the
 * container wraps its content. Views come from data binding on the item view, and recycle clears
 * the image.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.ExpandableDescriptionAdapter;
import jp.obnovio.android.databinding.ItemExpandableDescriptionBinding;
import jp.obnovio.android.model.Article;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.Utils;

public class ExpandableDescriptionViewHolder extends RecyclerViewBaseViewHolder {
    private final Context context;
    private final ItemExpandableDescriptionBinding binding;
    private final ExpandableDescriptionAdapter.SeeMoreClickListener listener;

    public ExpandableDescriptionViewHolder(View itemView, final ExpandableDescriptionAdapter.SeeMoreClickListener listener) {
        super(itemView);
        this.context = itemView.getContext();
        this.binding = DataBindingUtil.bind(itemView);
        this.listener = listener;
    }

    @Override public void recycle() {
        Utils.clearImage(binding.expandIcon);
    }

    public void bind(Article.Paragraph paragraph, boolean showAll) {
        binding.expandLabel.setText(paragraph.header);
        bindImage(paragraph);
        bindBodyText(paragraph);
        if (showAll) {
            binding.expandFrame.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = binding.container.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.container.setLayoutParams(lp);
        } else {
            binding.expandFrame.setVisibility(View.VISIBLE);
            binding.expandFrame.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    listener.onSeeMoreClick();
                }
            });
            ViewGroup.LayoutParams lp = binding.container.getLayoutParams();
            lp.height = (int)(270 * context.getResources().getDisplayMetrics().density);
            binding.container.setLayoutParams(lp);
        }
    }

    private void bindBodyText(Article.Paragraph paragraph) {
        // Spaces outside tags become &nbsp; so that HTML parsing keeps runs of spaces instead of collapsing
        // them into one.
        Spanned spannedString = Html.fromHtml(paragraph.content.replaceAll(" (?![^<]*>)", "&nbsp;"), Html.FROM_HTML_MODE_COMPACT);
        binding.description.setText(spannedString);

        binding.description.setTextColor(Utils.getThemeAttrData(context.getTheme(), R.attr.firstTextColor));
        binding.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_small));

        // A null, empty or "left" position puts the image at the left with the gap on its right.
        // Any other value puts it on the right with the gap on its left. Both sides get a negative
        // bottom margin of margin_xs.
        String layout = paragraph.image_position;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.expandIcon.getLayoutParams();
        int marginBottom = -context.getResources().getDimensionPixelSize(R.dimen.margin_xs);
        int offset = context.getResources().getDimensionPixelSize(R.dimen.spacing_m);
        if (TextUtils.isEmpty(layout) || layout.isEmpty() || layout.equals("left")) {
            // The opposite rule is removed first because these layout params are reused across
            // binds and may still hold the other side from an earlier paragraph.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins(0, 0, offset, marginBottom);
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(offset, 0, 0, marginBottom);
        }
        binding.expandIcon.setLayoutParams(layoutParams);
    }

    private void bindImage(final Article.Paragraph paragraph) {
        // The image is hidden when the URL is empty, but loadImage is still called with it.
        binding.expandIcon.setVisibility(TextUtils.isEmpty(paragraph.image) ? View.GONE : View.VISIBLE);
        Utils.loadImage(binding.expandIcon, paragraph.image);

        // 画像サイズ
        int width  = (int)(LayoutUtils.getScreenWidth(context) * 0.6f + 0.5f);
        ViewGroup.LayoutParams lp = binding.expandIcon.getLayoutParams();
        lp.width  = width;
        lp.height = (int)((width * 9 / 16) + 0.5f);
        binding.expandIcon.setLayoutParams(lp);
    }
}
