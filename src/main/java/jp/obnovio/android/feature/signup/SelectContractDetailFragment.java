/*
 * Payment method selection screen with two plan buttons and three expandable banner rows. The
 * boolean selected records the plan: false is the default or lower plan, true the rental or higher
 * one. Each change redraws the check marks, label and step icon. On each start it fetches three
 * banner ads from the advertising API into the three banner views, and it cancels pending fetches
 * on stop. Tapping a divider opens or closes its banner group accordion-style, and confirm sends
 * the selected flag to the listener.
 */
package jp.obnovio.android.feature.signup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import jp.obnovio.android.R;
import jp.obnovio.android.api.advertising.AdvertisingApi;
import jp.obnovio.android.databinding.FragmentSelectContractDetailBinding;
import jp.obnovio.android.model.BannerAdvertising;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.common.Log;

/**
 * 支払い方法選択画面.
 */
public class SelectContractDetailFragment extends BaseFragment {

    public static final String TAG = SelectContractDetailFragment.class.getSimpleName();

    private FragmentSelectContractDetailBinding binding;

    /**
     * A fresh container is made in each onStart because a disposed CompositeDisposable disposes
     * anything later added to it. onStop disposes it.
     */
    private CompositeDisposable disposables;

    private Listener listener;

    private boolean selected = false;

    public static SelectContractDetailFragment newInstance() {
        return new SelectContractDetailFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSelectContractDetailBinding.inflate(inflater, container, false);
        // Draws the initial lower-plan state before any tap, since selected starts false.
        refreshPlan();
        binding.defaultButtonLayout.getRoot().setOnClickListener(this::selectLowerPlan);
        binding.rentalButtonLayout.getRoot().setOnClickListener(this::selectHigherPlan);
        binding.firstDivider.setOnClickListener(this::onBanner1Clicked);
        binding.secondDivider.setOnClickListener(this::onBanner2Clicked);
        binding.thirdDivider.setOnClickListener(this::onBanner3Clicked);
        binding.actionButton.setOnClickListener(this::onConfirmClicked);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        disposables = new CompositeDisposable();
        // Positions 1 to 3 map to the placement ids "ref:signup_1" to "ref:signup_3". Each fetch
        // completes independently, in any order.
        for (int i = 1; i <= 3; i++) {
            loadBanner(i);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels fetches still in flight so their responses do not touch the views after the
        // fragment stops.
        disposables.dispose();
    }

    private void refreshPlan() {
        updatePlanViews();
    }

    private void updatePlanViews() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // In the higher plan, banner group 1 is also hidden. It cannot be reopened there, because
        // onBanner1Clicked ignores taps while selected is true.
        if (selected) {
            binding.defaultButtonLayout.checkMark.setVisibility(View.GONE);
            binding.rentalButtonLayout.checkMark.setVisibility(View.VISIBLE);
            binding.firstLabel.setText(R.string.SIGNUP_Selectpaymentmethod_choice_2);
            binding.firstLabel.setTextColor(context.getColor(R.color.pink));
            binding.leftImage.setImageDrawable(getPlanIcon(context));
            binding.firstGroup.setVisibility(View.GONE);
        } else {
            binding.rentalButtonLayout.checkMark.setVisibility(View.GONE);
            binding.defaultButtonLayout.checkMark.setVisibility(View.VISIBLE);
            binding.firstLabel.setText(R.string.SIGNUP_Selectpaymentmethod_choice_1);
            binding.firstLabel.setTextColor(context.getColor(R.color.dark_grey));
            binding.leftImage.setImageDrawable(getPlanIcon(context));
        }
    }

    /**
     * Active step icon for the higher plan, inactive for the lower one. It is used for leftImage,
     * which doubles as banner 1's step marker.
     */
    private Drawable getPlanIcon(Context context) {
        return selected
                ? ContextCompat.getDrawable(context, R.drawable.ic_steps_active)
                : ContextCompat.getDrawable(context, R.drawable.ic_steps_inactive);
    }

    /**
     * Redraws only on an actual change, so tapping the already-chosen plan does nothing.
     */
    private void selectLowerPlan(View view) {
        if (selected) {
            selected = false;
            updatePlanViews();
        }
    }

    private void selectHigherPlan(View view) {
        if (!selected) {
            selected = true;
            updatePlanViews();
        }
    }

    /**
     * Banner 1 toggles only in the lower plan. In the higher plan its row's leftImage shows the
     * plan icon instead.
     */
    private void onBanner1Clicked(View view) {
        if (!selected) {
            updateBannerHighlight(1);
        }
    }

    private void onBanner2Clicked(View view) {
        updateBannerHighlight(2);
    }

    private void onBanner3Clicked(View view) {
        updateBannerHighlight(3);
    }

    /**
     * Accordion toggle for positions 1 to 3; any other value does nothing. If group p is hidden
     * and its banner has loaded, it opens p, hides the other two groups, gives p's step icon the
     * arrow and sets the others inactive. Otherwise it closes p and sets p's icon inactive. For
     * example, with group 2 open, tapping 3 with a loaded banner gives center inactive, right
     * arrow and only group 3 visible. A banner not yet loaded never opens.
     */
    private void updateBannerHighlight(int position) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (position == 1) {
            if (binding.firstGroup.getVisibility() == View.GONE && binding.firstBanner.getBannerAdvertising() != null) {
                binding.leftImage.setImageDrawable(context.getDrawable(R.drawable.ic_steps_arrow));
                binding.centerImage.setImageDrawable(context.getDrawable(R.drawable.ic_steps_inactive));
                binding.rightImage.setImageDrawable(context.getDrawable(R.drawable.ic_steps_inactive));
                binding.firstGroup.setVisibility(View.VISIBLE);
                binding.secondGroup.setVisibility(View.GONE);
                binding.thirdGroup.setVisibility(View.GONE);
            } else {
                binding.leftImage.setImageDrawable(context.getDrawable(R.drawable.ic_steps_inactive));
                binding.firstGroup.setVisibility(View.GONE);
            }
        } else if (position == 2) {
            if (binding.secondGroup.getVisibility() == View.GONE && binding.secondBanner.getBannerAdvertising() != null) {
                // In the higher plan, leftImage keeps the active plan icon rather than being reset
                // with the other step icons.
                if (!selected) {
                    binding.leftImage.setImageDrawable(context.getDrawable(R.drawable.ic_steps_inactive));
                }
                binding.centerImage.setImageDrawable(context.getDrawable(R.drawable.ic_steps_arrow));
                binding.rightImage.setImageDrawable(context.getDrawable(R.drawable.ic_steps_inactive));
                binding.firstGroup.setVisibility(View.GONE);
                binding.secondGroup.setVisibility(View.VISIBLE);
                binding.thirdGroup.setVisibility(View.GONE);
            } else {
                binding.centerImage.setImageDrawable(context.getDrawable(R.drawable.ic_steps_inactive));
                binding.secondGroup.setVisibility(View.GONE);
            }
        } else if (position == 3) {
            if (binding.thirdGroup.getVisibility() == View.GONE && binding.thirdBanner.getBannerAdvertising() != null) {
                if (!selected) {
                    binding.leftImage.setImageDrawable(context.getDrawable(R.drawable.ic_steps_inactive));
                }
                binding.centerImage.setImageDrawable(context.getDrawable(R.drawable.ic_steps_inactive));
                binding.rightImage.setImageDrawable(context.getDrawable(R.drawable.ic_steps_arrow));
                binding.firstGroup.setVisibility(View.GONE);
                binding.secondGroup.setVisibility(View.GONE);
                binding.thirdGroup.setVisibility(View.VISIBLE);
            } else {
                binding.rightImage.setImageDrawable(context.getDrawable(R.drawable.ic_steps_inactive));
                binding.thirdGroup.setVisibility(View.GONE);
            }
        }
    }

    private void onConfirmClicked(View view) {
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            // Reports true for the higher plan and false for the lower one. The tap is dropped
            // when no listener is set.
            listener.onContractSelected(selected);
        }
    }

    private void loadBanner(int number) {
        // Results are moved to the main thread because they update views. On failure the error is
        // only logged and that banner view stays unset.
        Disposable disposable = AdvertisingApi.fetchAdvertising("ref:signup_" + number)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleBannerResponse(number, (JsonElement) response), e -> logBannerError((Throwable) e));
        disposables.add(disposable);
    }

    private void handleBannerResponse(int position, JsonElement response) {
        // Only a JSON object becomes a banner. Arrays, primitives and JSON null are ignored.
        if (response.isJsonObject()) {
            setBannerAt(position, new BannerAdvertising(response.getAsJsonObject(), false));
        }
    }

    private void setBannerAt(int position, BannerAdvertising banner) {
        // Skips the update when no view binding exists.
        if (binding == null) {
            return;
        }
        if (position == 1) {
            binding.firstBanner.setBannerAdvertising(banner);
        } else if (position == 2) {
            binding.secondBanner.setBannerAdvertising(banner);
        } else if (position == 3) {
            binding.thirdBanner.setBannerAdvertising(banner);
        }
    }

    private static void logBannerError(Throwable throwable) {
        Log.d(TAG, "バナー広告取得失敗:" + throwable);
    }

    public interface Listener {
        void onContractSelected(boolean selected);
    }
}
