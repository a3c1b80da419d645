/*
 * Shows a full-screen, transparent dialog for one episode that lists the ways the episode can be
 * played. The list comes from Api.requestHowToPlay. The request starts in onStart and is cancelled
 * in onStop through a CompositeDisposable. The Rental, Trial and Login buttons in the list forward
 * the click to the parent fragment or, failing that, the activity, and then dismiss the dialog. On
 * Fire TV builds no adapter is created and no request is made; a fixed layout with its own close
 * button is shown instead.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.PlayRightsAdapter;
import jp.obnovio.android.adapter.PlayRightsItem;
import jp.obnovio.android.adapter.PlayRightsNonLoginItem;
import jp.obnovio.android.adapter.PlayRightsNotesItem;
import jp.obnovio.android.adapter.PlayRightsProductItem;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentHowToPlayBinding;
import jp.obnovio.android.interfaces.LoginClickListener;
import jp.obnovio.android.interfaces.RentalClickListener;
import jp.obnovio.android.interfaces.TrialClickListener;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Product;
import jp.obnovio.android.model.Right;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

public class HowToPlayDialogFragment extends DialogFragment {
    private static final String TARGET_HOW_TO_PLAY_EPISODE_META = "TARGET_HOW_TO_PLAY_EPISODE_META";
    public static final String TAG = HowToPlayDialogFragment.class.getSimpleName();
    private PlayRightsAdapter playRightsAdapter;
    /**
     * Created fresh in onStart and disposed and set to null in onStop, so a subscription only
     * lives while the dialog is started.
     */
    private CompositeDisposable mCompositeDisposable;
    private EpisodeMeta mEpisodeMeta;
    private FragmentHowToPlayBinding binding;

    public static HowToPlayDialogFragment newInstance(EpisodeMeta episodeMeta) {
        HowToPlayDialogFragment f = new HowToPlayDialogFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        // The episode travels as a Serializable argument, so it survives the fragment being
        // recreated.
        args.putSerializable(TARGET_HOW_TO_PLAY_EPISODE_META, episodeMeta);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Read in onCreate so it is ready before onCreateView. It stays null if there are no
            // arguments, and later steps check for that.
            mEpisodeMeta = (EpisodeMeta) getArguments().getSerializable(TARGET_HOW_TO_PLAY_EPISODE_META);
        }
        Log.d(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_how_to_play, container, false);
        binding.getRoot().setFocusableInTouchMode(true);
        binding.buttonClose.setOnClickListener((v) -> {
            dismiss();
        });
        // Each of the two layout variants has its own close button, so both are wired up.
        binding.fireOsNoProductClose.setOnClickListener((v) -> {
            dismiss();
        });

        if (mEpisodeMeta != null) {
            binding.metaName.setText(mEpisodeMeta.name.getText());
        }
        // On Fire TV, playRightsAdapter is never created. For that reason onStart also skips
        // loadHowToPlay, whose result handler uses the adapter.
        if (Utils.isFireTvBuild()) {
            binding.playRightsList.setVisibility(View.GONE);
            binding.noProductLayout.setVisibility(View.GONE);
            binding.fireOsNoProductLayout.setVisibility(View.VISIBLE);
        } else {
            playRightsAdapter = new PlayRightsAdapter();
            // Every list button sends its click on first and dismisses afterwards, so the listener
            // receives it while the fragment is still attached.
            playRightsAdapter.setPlayRightsListener(new PlayRightsAdapter.PlayRightsListener() {
                @Override
                public void onRentalButtonClicked() {
                    notifyOnRentalButtonClicked();
                    dismiss();
                }

                @Override
                public void onTrialButtonClicked() {
                    notifyOnTrialButtonClicked();
                    dismiss();
                }

                @Override
                public void onLoginButtonClicked() {
                    notifyOnLoginButtonClicked();
                    dismiss();
                }
            });
            binding.playRightsList.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.playRightsList.setAdapter(playRightsAdapter);
        }
        return binding.getRoot();
    }

    private void notifyOnRentalButtonClicked() {
        // A parent fragment takes precedence over the activity. If neither implements the
        // interface, the click only dismisses the dialog.
        Fragment parent = getParentFragment();
        if (parent instanceof RentalClickListener) {
            ((RentalClickListener) parent).onRentalClick(mEpisodeMeta);
        } else if (getActivity() instanceof RentalClickListener) {
            ((RentalClickListener) getActivity()).onRentalClick(mEpisodeMeta);
        }
    }

    private void notifyOnTrialButtonClicked() {
        Fragment parent = getParentFragment();
        if (parent instanceof TrialClickListener) {
            ((TrialClickListener) parent).onTrialClick(mEpisodeMeta);
        } else if (getActivity() instanceof TrialClickListener) {
            ((TrialClickListener) getActivity()).onTrialClick(mEpisodeMeta);
        }
    }

    private void notifyOnLoginButtonClicked() {
        Fragment parent = getParentFragment();
        if (parent instanceof LoginClickListener) {
            ((LoginClickListener) parent).onLoginClick();
        } else if (getActivity() instanceof LoginClickListener) {
            ((LoginClickListener) getActivity()).onLoginClick();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (getContext() != null) {
            // A plain Dialog with a transparent theme is built here. requestFeature must run
            // before any content is set, and DialogFragment only sets the content after this
            // method returns.
            final Dialog dialog = new Dialog(getContext(), R.style.TransparentDialogTheme);

            if (dialog.getWindow() != null) {
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }
        // With no context, the default dialog from DialogFragment is used and the window changes
        // above are not made.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Any earlier container is cleared first, so each start holds exactly one new container.
        dispose();
        mCompositeDisposable = new CompositeDisposable();
        if (!Utils.isFireTvBuild()) {
            // The request runs again on every start, so the list reloads each time the dialog
            // becomes visible again.
            loadHowToPlay();
        }
    }

    @Override
    public void onStop() {
        dispose();
        super.onStop();
    }

    private void dispose() {
        if (mCompositeDisposable != null) {
            // Disposing cancels a pending request, so its result cannot reach the adapter or the
            // views after stop.
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    private void loadFireOsHowToPlay() {
        if (mEpisodeMeta == null) {
            return;
        }
    }

    private void loadHowToPlay() {
        if (mEpisodeMeta == null) {
            return;
        }

        // The request is keyed by the episode's metaId. Results are moved to the main thread
        // because they touch the adapter and the views.
        Disposable disposable = Api.requestHowToPlay(mEpisodeMeta.metaId)
                .doOnComplete(() -> Log.d(TAG, "requestHowToPlay-onComplete"))
                .doOnError(e -> Log.e(TAG, "requestHowToPlay-onError e:" + e))
                .doOnNext((rights) -> Log.d(TAG, "requestHowToPlay-onNext"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((rights) -> {
                    if (rights != null) {
                        playRightsAdapter.setMeta(mEpisodeMeta);
                        // When products exist, the list is filled. When there are none, only the
                        // no-product layout is shown. In both cases the adapter is refreshed.
                        if (!rights.products.isEmpty()) {
                            playRightsAdapter.setPlayRightsItems(createPlayRightsItems(rights.products, rights.rights));
                        } else {
                            if (binding != null) {
                                binding.noProductLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        playRightsAdapter.notifyDataSetChanged();
                    }
                }, (e) -> {
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * The list is built in a fixed order: a login prompt first when the user is logged out, then
     * one item per product, then the notes item last. Each product is paired with the first right,
     * in rights order, whose id is in its right ids; a product with no match is left out. Example:
     * product A has ids r1 and r2, product B has r9, and rights are [r2, r1]. A is paired with r2
     * and B is dropped.
     */
    private List<PlayRightsItem> createPlayRightsItems(List<Product> products, List<Right> rights) {
        List<PlayRightsItem> items = new ArrayList<>();

        if (!Utils.isLoggedIn()) {
            items.add(new PlayRightsNonLoginItem());
        }

        for (Product product : products) {
            for (Right right : rights) {
                if (product.getRightIds().contains(right.right_id)) {
                    items.add(new PlayRightsProductItem(product, right));
                    break;
                }
            }
        }

        items.add(new PlayRightsNotesItem(getString(R.string.playrights_product_notes)));

        return items;
    }
}
