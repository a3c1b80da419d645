/*
 * Shows a dialog that creates a user collection list or edits an existing one, picked by the mode
 * in InstantiateParams. onCreate reads the params from the arguments, then onCreateView builds the
 * view: three length-limited text inputs, a theme list and buttons that depend on the mode. Each
 * edit goes through ListTextWatcher into the view model, whose length and validity LiveData update
 * the counters and the submit button. Submitting calls createCollection or updateCollection with
 * the selected theme id, and the view model's running state then drives the progress display, the
 * result toast and the DialogEventListener callback. onCreate must run before onCreateView,
 * because every setup step reads params or the fields copied from it.
 */
package jp.obnovio.android.feature.user_collection;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentUserCollectionListSettingBinding;
import jp.obnovio.android.feature.user_collection.adapter.UserCollectionThemeAdapter;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionThemeItem;
import jp.obnovio.android.model.CollectionTheme;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.fragment.BaseDialogFragment;
import jp.obnovio.android.ui.fragment.CustomToast;

public class UserCollectionListSettingDialogFragment extends BaseDialogFragment {

    /**
     * Also used as the fragment tag when show2 adds the dialog.
     */
    private static final String TAG = UserCollectionListSettingDialogFragment.class.getSimpleName();

    /**
     * Holds a value only between onCreateView and onDestroyView; the progress and submit helpers
     * check for null because they can be called outside that span.
     */
    private FragmentUserCollectionListSettingBinding binding;

    private CompositeDisposable disposables;

    private UserCollectionListSettingViewModel viewModel;

    /**
     * Created once per fragment instance; populateThemeList replaces its items and attaches it to
     * the new RecyclerView each time the view is built.
     */
    private final UserCollectionThemeAdapter themeAdapter = new UserCollectionThemeAdapter();

    /**
     * Read from the arguments in onCreate; the four fields below are copies of its initial values,
     * used to seed the inputs and the theme selection.
     */
    private InstantiateParams params;
    private String title;
    private String description;
    private String nickName;
    /**
     * A negative value means no theme was given (the Builder default is -1), and populateThemeList
     * then selects the first theme.
     */
    private int themeNumber;
    /**
     * Set by the host through setDialogEventListener and not kept in the arguments, so a recreated
     * fragment has no listener until the host sets one again.
     */
    private DialogEventListener listener;


    //<editor-fold desc="初期設定">
    private void setupHeaderTitle() {
        int resId;

        //noinspection SwitchIntDef
        switch (InstantiateParams.getMode(params)) {
            case Mode.CREATE:
                resId = R.string.user_collection_list_setting_title_create;
                break;
            case Mode.UPDATE:
                resId = R.string.user_collection_list_setting_title_update;
                break;
            default:
                throw new IllegalArgumentException("Unknown mode!");
        }

        binding.footerLabel.setText(resId);
    }

    private void setupDescriptionInput() {
        // Seeds the counter with the initial length before any edit; for example, a 12-character
        // description shows the format filled with 12 and 50.
        int descriptionLength = description != null ? description.length() : 0;

        binding.subtitleText.setText(formatLimitText(50, descriptionLength));
        binding.inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        // The watcher is added before setText below so that the initial text also reaches the view
        // model; in the other order the view model would keep null until the user typed, and
        // submitting would throw in requireNonNull.
        binding.inputText.addTextChangedListener(new ListTextWatcher() {
            @Override
            public void onTextUpdated(String text) {
                viewModel.setDescription(text);
            }
        });
        binding.inputText.setText(description);
    }

    private void setupTitleInput() {
        int titleLength = title != null ? title.length() : 0;

        binding.labelTwo.setText(formatLimitText(16, titleLength));
        // The filter also applies to the initial setText, so a preset title longer than 16
        // characters is cut to 16 before the view model sees it.
        binding.nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        binding.nameInput.addTextChangedListener(new ListTextWatcher() {
            @Override
            public void onTextUpdated(String text) {
                viewModel.setTitle(text);
            }
        });
        binding.nameInput.setText(title);
    }

    private void setupNickNameInput() {
        int nicknameLength = nickName != null ? nickName.length() : 0;

        // Same pattern with an 8-character limit; the nickname counter is labelFive and its input
        // is mailInput.
        binding.labelFive.setText(formatLimitText(8, nicknameLength));
        binding.mailInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        binding.mailInput.addTextChangedListener(new ListTextWatcher() {
            @Override
            public void onTextUpdated(String text) {
                viewModel.setNickName(text);
            }
        });
        binding.mailInput.setText(nickName);
    }

    private void setupButtons() {
        // Tapping settingFrame dismisses the dialog without sending anything.
        binding.settingFrame.setOnClickListener(this::onCloseClicked);

        //noinspection SwitchIntDef
        switch (InstantiateParams.getMode(params)) {
            case Mode.CREATE:
                binding.labelSix.setText(R.string.user_collection_list_setting_create_button);
                binding.labelSix.setOnClickListener(this::onCreateClicked);
                binding.labelThree.setVisibility(View.VISIBLE);
                binding.labelThree.setOnClickListener(this::onCancelCreateClicked);
                break;
            case Mode.UPDATE:
                binding.labelSix.setText(R.string.user_collection_list_setting_edit_button);
                binding.labelSix.setOnClickListener(this::onUpdateClicked);
                binding.labelThree.setVisibility(View.VISIBLE);
                binding.labelThree.setOnClickListener(this::onCancelUpdateClicked);
                break;
            default:
                throw new IllegalArgumentException("Unknown mode!");
        }
    }
    //</editor-fold>


    //<editor-fold desc="結果表示">
    private void showResultToast() {
        // The toast is shown only when the host activity is a BaseActivity; any other host gets no
        // toast, but the listener is still called.
        FragmentActivity activity = getActivity();

        if (!(activity instanceof BaseActivity)) {
            return;
        }
        CustomToast toast;

        //noinspection SwitchIntDef
        switch (InstantiateParams.getMode(params)) {
            case Mode.CREATE:
                toast = CustomToast.newInstance(
                        "user_collection",
                        getString(R.string.user_collection_list_setting_result_toast_create));
                break;
            case Mode.UPDATE:
                toast = CustomToast.newInstance(
                        "user_collection",
                        getString(R.string.user_collection_list_setting_result_toast_update));
                break;
            default:
                throw new IllegalArgumentException("Unknown mode!");
        }
        ((BaseActivity) activity).showCustomToast(toast);
    }

    /**
     * footerLayout serves as the progress indicator: it is visible while a request runs and gone
     * otherwise.
     */
    private void showProgress() {
        if (binding != null) {
            binding.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (binding != null) {
            binding.footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by both the validLive observer and onRunningStateChanged, so whichever call comes
     * last wins; for example, RUNNING disables submit even when the inputs are valid. A disabled
     * button is drawn at half opacity.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (binding != null) {
            binding.labelSix.setEnabled(enabled);
            binding.labelSix.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    /**
     * For example, limit 16 and length 3 pass "3" and "16" as the two format arguments.
     */
    private String formatLimitText(int limit, int length) {
        return getString(R.string.user_collection_list_setting_limitation_format, String.valueOf(length), String.valueOf(limit));
    }
    //</editor-fold>


    private void onTitleLengthChanged(Integer length) {
        binding.labelTwo.setText(formatLimitText(16, length));
    }

    private void onDescriptionLengthChanged(Integer length) {
        binding.subtitleText.setText(formatLimitText(50, length));
    }

    private void onNickNameLengthChanged(Integer length) {
        binding.labelFive.setText(formatLimitText(8, length));
    }

    /**
     * IDLING does nothing, so whatever SUCCESS or FAILURE left on screen stays. FAILURE hides
     * progress and re-enables submit when the inputs are valid. A null state throws on unboxing in
     * the switch.
     */
    private void onRunningStateChanged(@UserCollectionListSettingViewModel.RunningState Integer newState) {
        switch (newState) {
            case UserCollectionListSettingViewModel.RunningState.IDLING:
                break;
            // Disabling submit while the request runs keeps a second tap from starting another
            // request.
            case UserCollectionListSettingViewModel.RunningState.RUNNING:
                showProgress();
                setSubmitEnabled(false);
                break;
            // The dialog stays open after success; the listener is the only signal to the host,
            // and submit is enabled again.
            case UserCollectionListSettingViewModel.RunningState.SUCCESS:
                hideProgress();
                setSubmitEnabled(true);
                showResultToast();
                if (listener != null) {
                    listener.onCompleted();
                }
                break;
            case UserCollectionListSettingViewModel.RunningState.FAILURE:
                hideProgress();
                // Boolean.TRUE.equals treats a null validity value as invalid instead of unboxing
                // it.
                setSubmitEnabled(Boolean.TRUE.equals(viewModel.validLive.getValue()));
                break;
            default:
                throw new IllegalArgumentException("Unknown state");
        }
    }

    /**
     * Builds one item per theme in Config's collectionThemeList, in list order. A non-negative
     * themeNumber selects the theme whose id equals it, and none is selected if no id matches; a
     * negative one selects index 0. For example, -1 selects the first theme, and 3 selects the
     * theme with id 3.
     */
    private void populateThemeList(Context context) {
        Config config = Config.getInstance(context);
        List<UserCollectionThemeItem> items = new ArrayList<>();

        for (int i = 0; i < config.collectionThemeList.size(); i++) {
            CollectionTheme theme = config.collectionThemeList.get(i);
            UserCollectionThemeItem item = new UserCollectionThemeItem(theme);

            if (themeNumber >= 0) {
                if (themeNumber == theme.id) {
                    item.setSelected(true);
                }
            } else {
                if (i == 0) {
                    item.setSelected(true);
                }
            }
            items.add(item);
        }
        themeAdapter.setThemes(items);
        // The adapter is attached again because each onCreateView inflates a new RecyclerView.
        binding.recyclerList.setAdapter(themeAdapter);
    }


    //<editor-fold desc="View処理">
    private void onCloseClicked(View view) {

        dismiss();
    }

    private void onCreateClicked(View view) {

        // The selected theme id is sent as the theme number; the meta list comes unchanged from
        // the params.
        viewModel.createCollection(themeAdapter.getSelectedThemeId(),
                InstantiateParams.getMetaList(params));
    }

    private void onCancelCreateClicked(View view) {

        dismiss();
    }

    private void onUpdateClicked(View view) {

        // paletteId from the params names the list to update; the texts are read from the view
        // model.
        viewModel.updateCollection(InstantiateParams.getPaletteId(params),
                themeAdapter.getSelectedThemeId());
    }

    private void onCancelUpdateClicked(View view) {

        dismiss();
    }
    //</editor-fold>


    //<editor-fold desc="Fragmentライフサイクル">
    public static UserCollectionListSettingDialogFragment newInstance(@NonNull InstantiateParams params) {
        // The params are stored as a Serializable under "params", the same key onCreate reads, so
        // they are restored when the system recreates the fragment.
        Bundle args = new Bundle();

        args.putSerializable("params", params);

        UserCollectionListSettingDialogFragment fragment = new UserCollectionListSettingDialogFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public float getDimAmount() {
        // Dims the area behind the dialog at full strength.
        return 1.0f;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSerializable returns null if the fragment was not made through newInstance, and the
        // static getters below would then throw a NullPointerException.
        params = (InstantiateParams) requireArguments().getSerializable("params");
        //noinspection ConstantConditions
        title = InstantiateParams.getListTitle(params);
        description = InstantiateParams.getListDescription(params);
        nickName = InstantiateParams.getNickName(params);
        // A Builder that never called setThemeNumber leaves -1 here.
        themeNumber = InstantiateParams.getThemeNumber(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentUserCollectionListSettingBinding.inflate(inflater, container, false);
        // Scoping the view model to the fragment keeps it, with any request in flight, when only
        // the view is rebuilt.
        viewModel = new ViewModelProvider(this).get(UserCollectionListSettingViewModel.class);
        // Registering it on the fragment's lifecycle makes its onStart create the request
        // container at the fragment's start, before any submit.
        getLifecycle().addObserver(viewModel);

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // get the latest values once the view starts.
        viewModel.titleLengthLive.observe(getViewLifecycleOwner(), this::onTitleLengthChanged);
        viewModel.descriptionLengthLive.observe(getViewLifecycleOwner(), this::onDescriptionLengthChanged);
        viewModel.nickNameLengthLive.observe(getViewLifecycleOwner(), this::onNickNameLengthChanged);
        viewModel.validLive.observe(getViewLifecycleOwner(), this::setSubmitEnabled);
        viewModel.runningStateLive.observe(getViewLifecycleOwner(), this::onRunningStateChanged);

        setupHeaderTitle();
        setupButtons();
        setupTitleInput();
        setupDescriptionInput();
        setupNickNameInput();
        populateThemeList(requireContext());

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view hierarchy after the view is destroyed; the null checks in the progress
        // and submit helpers depend on this.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        disposables = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }

    }

    public void show2(FragmentManager fragmentManager) {
        // setStyle must be called before the dialog is created, so it comes before show.
        setStyle(STYLE_NO_TITLE, 0);
        show(fragmentManager, TAG);
    }

    public void setDialogEventListener(@Nullable DialogEventListener listener) {

        this.listener = listener;
    }
    //</editor-fold>


    private static abstract class ListTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                onTextUpdated(s.toString());
            }
        }

        public abstract void onTextUpdated(String text);
    }


    //<editor-fold desc="抽象化">
    public interface DialogEventListener {

        /**
         * Called each time a create or update request succeeds.
         */
        void onCompleted();
    }
    //</editor-fold>


    public @interface Mode {

        int CREATE = 0x001;
        int UPDATE = 0x002;
    }

    /**
     * Fixed set of dialog inputs copied from a Builder; it is Serializable so it can be stored in
     * the fragment's arguments.
     */
    public static class InstantiateParams implements Serializable {
        @Mode
        private final int mode;
        private final int paletteId;
        private final String listTitle;
        private final String listDescription;
        private final String nickName;
        private final int themeNumber;
        @NonNull
        private final List<Meta> metaList;

        /**
         * Copies the Builder's fields by reference, so the list given to setMetaList is shared,
         * not copied, and later changes to it show through.
         */
        public InstantiateParams(Builder builder) {

            this.mode = Builder.getMode(builder);
            this.paletteId = Builder.getPaletteId(builder);
            this.listTitle = Builder.getListTitle(builder);
            this.listDescription = Builder.getListDescription(builder);
            this.nickName = Builder.getNickName(builder);
            this.themeNumber = Builder.getThemeNumber(builder);
            this.metaList = Builder.getMetaList(builder);
        }

        /**
         * The accessors are static and package-private, so only code in this package reads the
         * params.
         */
        static String getListDescription(InstantiateParams params) {
            return params.listDescription;
        }

        static String getListTitle(InstantiateParams params) {
            return params.listTitle;
        }

        static List getMetaList(InstantiateParams params) {
            return params.metaList;
        }

        static int getMode(InstantiateParams params) {
            return params.mode;
        }

        static String getNickName(InstantiateParams params) {
            return params.nickName;
        }

        static int getPaletteId(InstantiateParams params) {
            return params.paletteId;
        }

        static int getThemeNumber(InstantiateParams params) {
            return params.themeNumber;
        }

        /**
         * The mode is fixed by the constructor and every other value is optional: paletteId
         * defaults to 0, the texts to null, themeNumber to -1 and metaList to an empty list.
         */
        public static class Builder {
            @Mode
            private final int mode;
            private int paletteId;
            private String listTitle;
            private String listDescription;
            private String nickName;
            private int themeNumber = -1;
            private List metaList = new ArrayList();

            public Builder(@Mode int mode) {

                this.mode = mode;
            }

            static String getListDescription(Builder builder) {
                return builder.listDescription;
            }

            static String getListTitle(Builder builder) {
                return builder.listTitle;
            }

            static List getMetaList(Builder builder) {
                return builder.metaList;
            }

            static int getMode(Builder builder) {
                return builder.mode;
            }

            static String getNickName(Builder builder) {
                return builder.nickName;
            }

            static int getPaletteId(Builder builder) {
                return builder.paletteId;
            }

            static int getThemeNumber(Builder builder) {
                return builder.themeNumber;
            }

            /**
             * build can be called more than once; every result shares this Builder's current list.
             */
            public InstantiateParams build() {
                return new InstantiateParams(this);
            }

            public Builder setListDescription(String listDescription) {
                this.listDescription = listDescription;
                return this;
            }

            public Builder setListTitle(String listTitle) {
                this.listTitle = listTitle;
                return this;
            }

            public Builder setMetaList(List metaList) {
                this.metaList = metaList;
                return this;
            }

            public Builder setNickName(String nickName) {
                this.nickName = nickName;
                return this;
            }

            public Builder setPaletteId(int paletteId) {
                this.paletteId = paletteId;
                return this;
            }

            public Builder setThemeNumber(int themeNumber) {
                this.themeNumber = themeNumber;
                return this;
            }
        }
    }
}
