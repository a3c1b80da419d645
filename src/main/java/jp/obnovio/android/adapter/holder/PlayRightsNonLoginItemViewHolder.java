/*
 * Fills the row shown to a user who is not logged in. The binding is created once in the
 * constructor, and bind sets the explanatory text and routes taps on the trial and login buttons
 * to the listener passed at construction.
 */
package jp.obnovio.android.adapter.holder;

import android.content.res.Resources;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.AdapterListPlayRightsNonLoginBinding;
import jp.obnovio.android.model.Meta;

public class PlayRightsNonLoginItemViewHolder extends RecyclerView.ViewHolder {

    public interface NonLoginItemViewListener {
        void onTrialButtonClicked();
        void onLoginButtonClicked();
    }

    private AdapterListPlayRightsNonLoginBinding binding;
    private NonLoginItemViewListener nonLoginItemViewListener;

    public PlayRightsNonLoginItemViewHolder(View itemView, NonLoginItemViewListener nonLoginItemViewListener) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
        this.nonLoginItemViewListener = nonLoginItemViewListener;
    }

    public void bind(Meta meta) {
        // The text is the same fixed string resource for any meta. Meta only decides between that
        // string and an empty one, so a null meta leaves blank text rather than text left over
        // from an earlier bind.
        if (meta != null) {
            // テキストを設定
            Resources resources = binding.nonLoginLayout.nonLoginTvodText1.getResources();
            binding.nonLoginLayout.nonLoginTvodText1.setText(resources.getString(R.string.non_login_tvod_text_1));
        }
        else {
            binding.nonLoginLayout.nonLoginTvodText1.setText("");
        }

        // ボタンにリスナを設定
        binding.nonLoginLayout.trialButton.setOnClickListener(view -> nonLoginItemViewListener.onTrialButtonClicked());
        binding.nonLoginLayout.loginButton.setOnClickListener(view -> nonLoginItemViewListener.onLoginButtonClicked());
    }

}
