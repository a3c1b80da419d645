/*
 * Builds and reads back one page of a player settings panel: a menu of speed, pitch and track
 * entries, a list of tracks, or a radio list of speed or pitch values. The Builder chooses the
 * page and passes its data through newInstance into the fragment arguments. onCreate loads sizes
 * and labels, and onCreateView then unpacks the arguments into the shared Settings object and
 * builds the rows for that page. getResult walks the checked buttons and writes their tags back
 * into the same Settings, including new track selection overrides. The host, a parent fragment or
 * activity implementing Callback, gets onFinishSelectMenu when a menu entry is tapped and
 * onSubmitClicked with getResult when the arrow is tapped.
 */
package jp.melrovio.streaksplayer.widget.sample_player_setting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.model.STRSelectionOverride;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.widget.STRDefaultTrackNameProvider;

public class STRSamplePlayerSettingDetailFragment extends Fragment {

    public static final String TAG = "STRSamplePlayerSettingDetailFragment";

    /**
     * The four page kinds; the value decides which rows initView builds, which title is shown and
     * how getResult parses the selection.
     */
    @IntDef(value = {
            TYPE_MENU, TYPE_TRACK, TYPE_SPEED, TYPE_PITCH
    })
    @interface DetailType {}
    static final int TYPE_MENU = 0;
    static final int TYPE_TRACK = 1;
    static final int TYPE_SPEED = 2;
    static final int TYPE_PITCH = 3;

    /**
     * Serves both as the page's input, filled from the arguments, and as its output, updated in
     * place by getResult. An index of -1 means no value was supplied.
     */
    static class Settings {
        public @DetailType int type = TYPE_MENU;
        public STRSwitchableTrackGroup[] trackGroupArray;
        public int speedSelectIndex = -1;
        public int pitchSelectIndex = -1;
        public String[] speedArray;
        public String[] pitchArray;
    }

    /**
     * Each of speed, pitch and trackGroups also sets the page type, so the last of them called
     * decides the page; for example, speed then pitch builds a pitch page that still carries the
     * speed array. type() can override the type afterwards.
     */
    static public class Builder {
        private @DetailType int type = TYPE_MENU;
        private boolean forTV = false;
        private int speedSelectIndex = -1;
        private int pitchSelectIndex = -1;
        private STRSwitchableTrackGroup[] trackGroupArray;
        private String[] speedArray;
        private String[] pitchArray;

        public STRSamplePlayerSettingDetailFragment build() {
            // All fields are passed whatever the type, so unused arrays go into the arguments as
            // null.
            return STRSamplePlayerSettingDetailFragment.newInstance(type, trackGroupArray, speedArray, speedSelectIndex, pitchArray, pitchSelectIndex, forTV);
        }

        public Builder forTV(boolean forTV) {
            this.forTV = forTV;
            return this;
        }

        public Builder pitch(String[] pitchArray, int pitchSelectIndex) {
            this.type = TYPE_PITCH;
            this.pitchArray = pitchArray;
            this.pitchSelectIndex = pitchSelectIndex;
            return this;
        }

        public Builder speed(String[] speedArray, int speedSelectIndex) {
            this.type = TYPE_SPEED;
            this.speedArray = speedArray;
            this.speedSelectIndex = speedSelectIndex;
            return this;
        }

        public Builder trackGroups(STRSwitchableTrackGroup[] trackGroupArray) {
            this.type = TYPE_TRACK;
            this.trackGroupArray = trackGroupArray;
            return this;
        }

        public Builder type(@DetailType int type) {
            this.type = type;
            return this;
        }
    }

    public interface Callback {
        void onFinishSelectMenu(@DetailType int type);

        /**
         * @param settings 選択した結果が格納されている
         */
        void onSubmitClicked(@NonNull Settings settings);
    }

    private STRDefaultTrackNameProvider nameProvider;
    private Callback callback;
    private Settings settings;
    private View rootView;

    private int listItemHeight;
    private int listItemMargin;
    private String disableTrackStr;
    private String videoTrackLabel;
    private String audioTrackLabel;
    private String textTrackLabel;
    private String settingLabel;
    private String trackLabel;
    private String speedLabel;
    private String pitchLabel;
    private boolean forTV = false;

    /**
     * The keys written here must match those read in onCreateView. Null arrays are stored as they
     * are and come back as null.
     */
    private static STRSamplePlayerSettingDetailFragment newInstance(
            @DetailType int type,
            STRSwitchableTrackGroup[] trackGroupArray,
            String[] speed,
            int speedSelectIndex,
            String[] pitch,
            int pitchSelectIndex,
            boolean forTV) {

        final Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelableArray("trackGroups", trackGroupArray);
        args.putStringArray("speed", speed);
        args.putInt("speedSelectIndex", speedSelectIndex);
        args.putStringArray("pitch", pitch);
        args.putInt("pitchSelectIndex", pitchSelectIndex);
        args.putBoolean("forTV", forTV);
        STRSamplePlayerSettingDetailFragment instance = new STRSamplePlayerSettingDetailFragment();
        instance.setArguments(args);
        return instance;
    }


    /**
     * Creates the Settings object lazily, so getResult and onCreateView share one instance
     * whichever of them runs first.
     */
    private Settings getSettings() {
        if (settings == null) {
            settings = new Settings();
        }
        return settings;
    }


    /**
     * 選択結果を取得する
     * @return 選択した結果が格納されている
     */
    public Settings getResult() {
        // Before the view exists this returns the Settings unchanged, so a result taken too early
        // carries the input values or the -1 defaults.
        Settings settings = getSettings();
        if (rootView == null) {
            // 選択項目のViewが作成されていない場合、選択無しとする
            return settings;
        }
        switch (settings.type) {
            case TYPE_TRACK:
                List<String> selectItems = new ArrayList<>();
                getSelectedItems(rootView, selectItems);
                // For each switchable group, scans every checked tag. Example: for a group with
                // renderer type 1 and tags "1/0/2", "1/0/3" and "2/-1/-1", the third tag is
                // skipped, the group index is fixed at 0, tracks 2 and 3 are collected, and the
                // override targets group 0 with tracks [2, 3].
                for (STRSwitchableTrackGroup group : settings.trackGroupArray) {
                    // -2 means no matching tag has been seen yet; it must differ from -1, which
                    // the "disable" row carries as its group index.
                    int preGroupIndex = -2;
                    List<Integer> adaptiveTrackIndexList = new ArrayList<>();
                    boolean disableAll = false;
                    for (String item :selectItems) {
                        // タグは "rendererType/groupIndex/trackIndex" の形式
                        String[] indexArray = item.split("/");

                        int rendererIndex = Integer.parseInt(indexArray[0]);
                        int groupIndex = Integer.parseInt(indexArray[1]);
                        int trackIndex = Integer.parseInt(indexArray[2]);

                        if (rendererIndex != group.rendererType) {
                            continue;
                        }

                        // The first matching tag fixes the group index, and tags for any other
                        // group of the same renderer are dropped.
                        if (preGroupIndex != -2 && preGroupIndex != groupIndex) {
                            continue;
                        }
                        preGroupIndex = groupIndex;
                        // A negative group index can only come from the "disable" row.
                        if (groupIndex >= 0) {
                            adaptiveTrackIndexList.add(trackIndex);
                        }
                        else {
                            disableAll = true;
                        }
                    }
                    // Written for every group, so a group with no matching checked tag ends up
                    // with disable set to false.
                    group.disable = disableAll;
                    // A disabled group, or one with no checked tracks, gets no new override, and
                    // setSelection is not called for it.
                    if (preGroupIndex < 0 || adaptiveTrackIndexList.isEmpty()) {
                        continue;
                    }

                    STRSelectionOverride override = new STRSelectionOverride(
                            group.trackGroupArray.trackGroups[preGroupIndex].trackGroup,
                            adaptiveTrackIndexList
                    );
                    // The single override replaces the group's selection with the collected track
                    // indexes.
                    group.setSelection(new STRSelectionOverride[]{ override });
                }
                break;
            case TYPE_SPEED:
            case TYPE_PITCH:
                // Speed and pitch rows carry their array position as the tag; only the first
                // checked one is read.
                selectItems = new ArrayList<>();
                getSelectedItems(rootView, selectItems);
                // If nothing is checked, the index passed in through the arguments is kept.
                if (!selectItems.isEmpty()) {
                    int selectType = settings.type;
                    int index = Integer.valueOf(selectItems.get(0));
                    if (selectType == TYPE_SPEED) {
                        settings.speedSelectIndex = index;
                    }
                    else {
                        settings.pitchSelectIndex = index;
                    }
                }
                break;
        }
        return settings;
    }


    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Fills the shared Settings from the arguments written by newInstance.
        Bundle args = getArguments();
        Settings settings = getSettings();
        settings.type = args.getInt("type");
        settings.speedArray = args.getStringArray("speed");
        settings.speedSelectIndex = args.getInt("speedSelectIndex");
        settings.pitchArray = args.getStringArray("pitch");
        settings.pitchSelectIndex = args.getInt("pitchSelectIndex");
        Parcelable[] trackGroups = args.getParcelableArray("trackGroups");
        // The Bundle returns a plain Parcelable[], so Arrays.copyOf with the target class builds a
        // typed array. This throws ArrayStoreException if any element is not an
        // STRSwitchableTrackGroup.
        settings.trackGroupArray = trackGroups == null ? null
                : Arrays.copyOf(trackGroups, trackGroups.length, STRSwitchableTrackGroup[].class);

        if (settings.type == TYPE_TRACK) {
            // Only the track page needs track names, and initTrackView is the only user of
            // nameProvider.
            nameProvider = new STRDefaultTrackNameProvider(getResources());
        }

        forTV = args.getBoolean("forTV");
        View itemView = LayoutInflater.from(getActivity()).inflate(
                forTV ? R.layout.str_layout_dialog_setting_tv : R.layout.str_layout_dialog_setting, container, false);
        initView(itemView);
        // rootView is set only after the rows exist, and getResult treats a null rootView as
        // having no selection.
        rootView = itemView;
        return itemView;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof Callback) {
            callback = (Callback) parentFragment;
        }
        else if (getActivity() instanceof Callback) {
            callback = (Callback) getActivity();
        }
        else {
            return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();
        if (context == null) {
            return;
        }
        final Resources res = context.getResources();
        if (res == null) {
            return;
        }
        listItemHeight = res.getDimensionPixelOffset(R.dimen.str_setting_list_item_height);
        listItemMargin = res.getDimensionPixelOffset(R.dimen.str_setting_list_item_margin);
        disableTrackStr = res.getString(R.string.str_setting_disable_track);
        videoTrackLabel = res.getString(R.string.str_setting_video_track);
        audioTrackLabel = res.getString(R.string.str_setting_audio_track);
        textTrackLabel = res.getString(R.string.str_setting_text_track);
        settingLabel = res.getString(R.string.str_setting_title);
        trackLabel = res.getString(R.string.str_setting_track);
        speedLabel = res.getString(R.string.str_setting_speed);
        pitchLabel = res.getString(R.string.str_setting_pitch);
    }

    /**
     * Sets the title from the page type, then builds the arrow and the rows for that type.
     */
    private void initView(View rootView) {
        if (rootView == null) {
            return;
        }
        TextView settingHeader = rootView.findViewById(R.id.setting_title);
        String label = getTitle(getSettings().type);
        settingHeader.setText(label);

        switch (getSettings().type) {
            // An unknown type falls through to the menu page.
            default:
            case TYPE_MENU:
                initArrow(rootView, true);
                initMenuView(rootView);
                break;
            case TYPE_TRACK:
                initArrow(rootView, false);
                initTrackView(rootView, settings.trackGroupArray);
                break;
            case TYPE_SPEED:
                initArrow(rootView, false);
                initSelectArrayView(rootView, settings.speedArray, settings.speedSelectIndex);
                break;
            case TYPE_PITCH:
                initArrow(rootView, false);
                initSelectArrayView(rootView, settings.pitchArray, settings.pitchSelectIndex);
                break;
        }
    }

    private String getTitle(@DetailType int type) {
        switch (type) {
            case TYPE_SPEED:
                return speedLabel;
            case TYPE_TRACK:
                return trackLabel;
            case TYPE_PITCH:
                return pitchLabel;
            default:
            case TYPE_MENU:
                return settingLabel;
        }
    }

    /**
     * Builds a TextView styled as a setting label. The listener may be null, as it is for the
     * section headers on the track page.
     */
    private TextView addLabelView(Context context, ViewGroup parent, LinearLayout.LayoutParams layoutParams, String label, View.OnClickListener listener) {
        ContextThemeWrapper w = new ContextThemeWrapper(context, R.style.STRSettingLabel);
        TextView view = new TextView(w);
        view.setText(label);
        view.setOnClickListener(listener);
        parent.addView(view, layoutParams);
        return view;
    }

    /**
     * A negative position appends the button; any other value inserts it at that index in the
     * group. The checked state is set once the button is already in the group.
     */
    private RadioButton addRadioButton(Context context, RadioGroup group, LinearLayout.LayoutParams params, String label, String tag, boolean isChecked, View.OnClickListener outClickListener, int position) {
        ContextThemeWrapper w = new ContextThemeWrapper(context, R.style.STRSettingItem);
        RadioButton view = new RadioButton(w);
        view.setText(label);
        view.setTag(tag);
        view.setOnClickListener(outClickListener);
        view.setBackgroundResource(R.drawable.str_setting_item_background);

        if (position < 0) {
            group.addView(view, params);
        } else {
            group.addView(view, position, params);
        }
        view.setChecked(isChecked);
        return view;
    }

    /**
     * Adaptive tracks become check boxes placed in the section layout, not in its RadioGroup, so
     * several can be checked at once. Checking one clears every RadioGroup in the same section,
     * which unchecks the "disable" row and any radio track; unchecking a box does nothing.
     */
    private void addTrackCheckBox(Context context, ViewGroup rootGroup, LinearLayout.LayoutParams params, String label, String tag, boolean isChecked) {
        ContextThemeWrapper w = new ContextThemeWrapper(context, R.style.STRSettingItem);
        CheckBox view = new CheckBox(w);
        view.setText(label);
        view.setChecked(isChecked);
        view.setTag(tag);
        view.setBackgroundResource(R.drawable.str_setting_item_background);
        view.setOnCheckedChangeListener((buttonView, isCheck) -> {
            if (!isCheck) return;
            if (view.getParent() instanceof ViewGroup) {
                resetAllRadioButton((ViewGroup) buttonView.getParent());
            }
        });
        rootGroup.addView(view, params);
    }

    /**
     * Exactly one arrow is shown, and it submits getResult to the callback. With toLeft true the
     * right arrow is shown; with false the references are swapped, so the left arrow is shown and
     * the right one is hidden.
     */
    private void initArrow(View rootView, boolean toLeft) {
        if (rootView == null) {
            return;
        }
        FrameLayout frameLayout = rootView.findViewById(R.id.arrow_container);
        if (frameLayout == null) {
            return;
        }
        frameLayout.setVisibility(View.VISIBLE);
        ImageView arrowLeftButton = rootView.findViewById(R.id.arrow_left);
        ImageView arrowRightButton = rootView.findViewById(R.id.arrow_right);

        if (!toLeft) {
            ImageView temp = arrowLeftButton;
            arrowLeftButton = arrowRightButton;
            arrowRightButton = temp;
        }
        arrowRightButton.setVisibility(View.VISIBLE);
        arrowRightButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSubmitClicked(getResult());
            }
        });
        arrowLeftButton.setVisibility(View.GONE);
    }

    /**
     * Each menu entry tells the callback which page to open next. The first entry takes the focus.
     */
    private void initMenuView(View rootView) {
        if (rootView == null) {
            return;
        }
        Context context = rootView.getContext();
        ViewGroup rootGroup = rootView.findViewById(R.id.setting_list);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, listItemHeight);

            // init speed
            addLabelView(context, rootGroup, params, speedLabel, v -> {
                if (callback != null) {
                    callback.onFinishSelectMenu(TYPE_SPEED);
                }
            }).requestFocus();

            // init pitch
            addLabelView(context, rootGroup, params, pitchLabel, v -> {
                if (callback != null) {
                    callback.onFinishSelectMenu(TYPE_PITCH);
                }
            });

            // init tracks
            addLabelView(context, rootGroup, params, trackLabel, v -> {
                if (callback != null) {
                    callback.onFinishSelectMenu(TYPE_TRACK);
                }
            });
    }

    /**
     * A selectIndex of -1 is raised to 0, so the first value is checked; an index past the end
     * leaves no value checked. Each row's tag is its position as a string, which getResult parses
     * back.
     */
    private void initSelectArrayView(View rootView, String[] originArray, int selectIndex) {
        if (rootView == null) {
            return;
        }
        if (originArray == null || originArray.length <= 0) {
            return;
        }
        selectIndex = Math.max(0, selectIndex);

        Context context = rootView.getContext();
        LinearLayout rootGroup = rootView.findViewById(R.id.setting_list);
        RadioGroup trackGroup = new RadioGroup(context);
        trackGroup.setOrientation(RadioGroup.VERTICAL);
        rootGroup.addView(trackGroup);
        LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, listItemHeight);
        rParams.leftMargin = listItemMargin;
        for (int j = 0; j < originArray.length; j++) {
            String name = originArray[j];
            boolean isChecked = j == selectIndex;
            View subView = addRadioButton(context, trackGroup, rParams, name, String.valueOf(j), isChecked, null, -1);
            if (isChecked) {
                subView.requestFocus();
            }
        }
    }

    /**
     * Returns null for null input, otherwise an int array with the same values in the same order.
     */
    private int[] convertIntegerArray(List<Integer> intList) {
        if (intList == null) {
            return null;
        }
        int[] tempArray = new int[intList.size()];
        for (int j = 0; j < intList.size(); j++) {
            tempArray[j] = intList.get(j);
        }
        return tempArray;
    }

    /**
     * Returns an empty immutable list for null input, otherwise a new mutable list.
     */
    private @NonNull List<Integer> convertIntegerList(int[] intArray) {
        if (intArray == null) {
            return Collections.emptyList();
        }
        List<Integer> integerList = new ArrayList<>();
        for (int item : intArray) {
            integerList.add(item);
        }
        return integerList;
    }


    /**
     * Looks only at direct children, which is where the track check boxes sit inside a section.
     */
    private void resetAllCheckButton(ViewGroup rootGroup) {
        if (rootGroup == null) {
            return;
        }
        for (int i = 0; i < rootGroup.getChildCount(); i++) {
            View view = rootGroup.getChildAt(i);
            if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(false);
            }
        }
    }

    /**
     * Looks only at direct children, which is where the section's RadioGroup sits.
     */
    private void resetAllRadioButton(ViewGroup rootGroup) {
        if (rootGroup == null) {
            return;
        }
        for (int i = 0; i < rootGroup.getChildCount(); i++) {
            View view = rootGroup.getChildAt(i);
            if (view instanceof RadioGroup) {
                ((RadioGroup) view).clearCheck();
            }
        }
    }



    /**
     * For each switchable group, builds a section containing a header label, one RadioGroup and
     * then any check boxes. All non-adaptive tracks of that group, across its sub-groups, share
     * the one RadioGroup and so exclude each other. Each tag is
     * "rendererType/groupIndex/trackIndex", the format getResult splits.
     */
    private void initTrackView(View rootView, STRSwitchableTrackGroup[] trackGroups) {
        Context context = getContext();
        if (context == null || !isAdded()) {
            return;
        }
        if (trackGroups == null || trackGroups.length <= 0) {
            return;
        }

        LinearLayout rootGroup = rootView.findViewById(R.id.setting_list);
        LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, listItemHeight);
        for (STRSwitchableTrackGroup switchableTrackGroup : trackGroups) {

            String typeLabel;
            // Any renderer type other than video or audio is labeled as text.
            switch (switchableTrackGroup.rendererType) {
                case STRTrackGroup.TYPE_VIDEO:
                    typeLabel = videoTrackLabel;
                    break;
                case STRTrackGroup.TYPE_AUDIO:
                    typeLabel = audioTrackLabel;
                    break;
                default:
                    typeLabel = textTrackLabel;
                    break;
            }
            LinearLayout trackGroup = new LinearLayout(context);
            trackGroup.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams rPParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootGroup.addView(trackGroup, rPParams);
            addLabelView(context, trackGroup, rParams, typeLabel, null);
            
            LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, listItemHeight);
            pParams.leftMargin = listItemMargin;
            RadioGroup groupView = new RadioGroup(context);
            groupView.setOrientation(RadioGroup.VERTICAL);
            trackGroup.addView(groupView);

            boolean hasTrack = false;
            for (int groupIndex = 0; groupIndex < switchableTrackGroup.trackGroupArray.trackGroups.length; groupIndex++) {
                STRTrackGroupArray.Group group = switchableTrackGroup.trackGroupArray.trackGroups[groupIndex];
                STRTrackGroup trackGroupOrigin = group.trackGroup;
                for (int trackIndex = 0; trackIndex < trackGroupOrigin.length; trackIndex++) {
                    hasTrack = true;
                    // When the group is disabled, no track starts checked, even if trackSelected
                    // marks it.
                    boolean isSelected = !switchableTrackGroup.disable && group.trackSelected[trackIndex];
                    String name = nameProvider.getTrackName(trackGroupOrigin.getFormat(trackIndex));
                    String tag = switchableTrackGroup.rendererType + "/" + groupIndex +"/" + trackIndex;

                    if (!group.enableAdaptiveSelections) {
                        addRadioButton(context, groupView, pParams, name, tag, isSelected, null, -1);
                    }
                    else {
                        addTrackCheckBox(context, trackGroup, pParams, name, tag, isSelected);
                    }
                }
            }

            // The "disable" row is added only when at least one track was listed.
            if (hasTrack) {
                // The "-1" group and track parts make getResult set disable for this renderer.
                String disableTag = switchableTrackGroup.rendererType + "/" + "-1" +"/" + "-1";
                // Inserted at index 0, it appears first in the group and is the first tag
                // getSelectedItems finds for the section.
                addRadioButton(context, groupView, pParams, disableTrackStr, disableTag, switchableTrackGroup.disable, v -> {
                    RadioGroup group = (RadioGroup) v.getParent();
                    int groupId = group.getCheckedRadioButtonId();
                    // The click handler acts only when this row is the checked one. RadioGroup
                    // gives ids to the buttons it receives without one, so the ids can be
                    // compared.
                    if (groupId != v.getId()) {
                        return;
                    }
                    // 無効を選択した場合、同じトラック種別のチェックボックスの選択を解除する
                    ViewParent parent = group.getParent();
                    if (parent instanceof ViewGroup) {
                        resetAllCheckButton((ViewGroup) parent);
                    }
                }, 0);
            }
        }
    }

    /**
     * Collects tags depth first, in view order, from every checked RadioButton or CheckBox; any
     * other view is skipped. Each tag is cast to String.
     */
    private void getSelectedItems(View rootView, @NonNull List<String> selectItems) {
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View subView = viewGroup.getChildAt(i);
                if (subView instanceof ViewGroup) {
                    getSelectedItems(subView, selectItems);
                    continue;
                }
                boolean isChecked;
                CompoundButton checkedView = null;
                if (subView instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) subView;
                    isChecked = radioButton.isChecked();
                    checkedView = radioButton;
                }
                else if (subView instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) subView;
                    isChecked = checkBox.isChecked();
                    checkedView = checkBox;
                }
                else {
                    continue;
                }

                if (!isChecked) {
                    continue;
                }

                String tag = (String) checkedView.getTag();
                selectItems.add(tag);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks arriving after detach do not reach the old host.
        callback = null;
    }

}
