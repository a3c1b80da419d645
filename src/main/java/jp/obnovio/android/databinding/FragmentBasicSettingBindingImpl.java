/*
 * Concrete binding for the basic settings layout: it locates each view in the inflated tree,
 * stores them through the base constructor, and connects nine buttons to handler methods of a
 * BasicSettingFragment. setFragment records the fragment, sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears the dirty bits under the object lock and, when the
 * fragment changed or a full rebind is pending, points each button at a cached listener object
 * that forwards clicks. With a null fragment, the same step removes all nine click listeners. The
 * setter and the binding pass share mFragment and _dirtyFlags.
 */
package jp.obnovio.android.databinding;

import android.widget.Button;
import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.setting.BasicSettingFragment;

public class FragmentBasicSettingBindingImpl extends FragmentBasicSettingBinding {
    /**
     * The layout includes nothing, so mapBindings gets null here and creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots in the bindings array and covers slots 10 to 44. The views at slots 0
     * to 9 are not listed here; they are the ones whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each slot number is the array index that the private constructor casts. For example,
        // slot 10 becomes headerLayout, and slot 44, from save_button, becomes saveButton.
        sViewsWithIds.put(R.id.j, 10);
        sViewsWithIds.put(R.id.V5, 11);
        sViewsWithIds.put(R.id.W5, 12);
        sViewsWithIds.put(R.id.Y5, 13);
        sViewsWithIds.put(R.id.X5, 14);
        sViewsWithIds.put(R.id.Z5, 15);
        sViewsWithIds.put(R.id.a6, 16);
        sViewsWithIds.put(R.id.c6, 17);
        sViewsWithIds.put(R.id.b6, 18);
        sViewsWithIds.put(R.id.y0, 19);
        sViewsWithIds.put(R.id.U5, 20);
        sViewsWithIds.put(R.id.z0, 21);
        sViewsWithIds.put(R.id.B0, 22);
        sViewsWithIds.put(R.id.A0, 23);
        sViewsWithIds.put(R.id.L3, 24);
        sViewsWithIds.put(R.id.M3, 25);
        sViewsWithIds.put(R.id.N3, 26);
        sViewsWithIds.put(R.id.P3, 27);
        sViewsWithIds.put(R.id.O3, 28);
        // From here on, the ids fill slots 29 to 44, which feed the sixteen fields the base class
        // declares last.
        sViewsWithIds.put(R.id.content_layout, 29);
        sViewsWithIds.put(R.id.auto_play_title, 30);
        sViewsWithIds.put(R.id.auto_play_options, 31);
        sViewsWithIds.put(R.id.auto_play_on_button, 32);
        sViewsWithIds.put(R.id.auto_play_off_button, 33);
        sViewsWithIds.put(R.id.auto_play_divider, 34);
        sViewsWithIds.put(R.id.next_episode_title, 35);
        sViewsWithIds.put(R.id.next_episode_options, 36);
        sViewsWithIds.put(R.id.next_episode_on_button, 37);
        sViewsWithIds.put(R.id.next_episode_off_button, 38);
        sViewsWithIds.put(R.id.next_episode_divider, 39);
        sViewsWithIds.put(R.id.japanese_button, 40);
        sViewsWithIds.put(R.id.english_button, 41);
        sViewsWithIds.put(R.id.dubbed_button, 42);
        sViewsWithIds.put(R.id.subtitled_button, 43);
        sViewsWithIds.put(R.id.save_button, 44);
    }

    /**
     * The root view from slot 0. It is kept only in this class because the base class has no field
     * for it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    // Bit flags of pending changes; bit 1 is the fragment, bit 4 forces a full rebind.
    private long _dirtyFlags = -1L;

    /**
     * Nine listener objects, one per handler method. executeBindings creates each on first need
     * and reuses it afterwards, only re-pointing it at the current fragment.
     */
    @Nullable
    private OnClickListenerImpl firstClickListener;

    @Nullable
    private OnClickListenerImpl1 secondClickListener;

    @Nullable
    private OnClickListenerImpl2 thirdClickListener;

    @Nullable
    private OnClickListenerImpl3 fourthClickListener;

    @Nullable
    private OnClickListenerImpl4 fifthClickListener;

    @Nullable
    private OnClickListenerImpl5 sixthClickListener;

    @Nullable
    private OnClickListenerImpl6 seventhClickListener;

    @Nullable
    private OnClickListenerImpl7 eighthClickListener;

    @Nullable
    private OnClickListenerImpl8 ninthClickListener;

    /**
     * Builds the binding from an already inflated root: mapBindings walks the tree and returns a
     * 45-entry array, one slot for each index from 0 to 44.
     */
    public FragmentBasicSettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }

    private FragmentBasicSettingBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Positions must follow the base constructor's parameter order, not slot order:
        // bindings[10] goes first as headerLayout and bindings[19] second as valueView. A slot
        // holding a different view class fails here with ClassCastException.
        super(bindingComponent, root, 0, (LinearLayout) bindings[10], (TextView) bindings[19],
            (CheckBox) bindings[6], (LinearLayout) bindings[21], (CheckBox) bindings[5],
            (TextView) bindings[23], (TextView) bindings[22], (TextView) bindings[24],
            (TextView) bindings[25], (CheckBox) bindings[8], (LinearLayout) bindings[26],
            (CheckBox) bindings[7], (TextView) bindings[28], (TextView) bindings[27],
            (TextView) bindings[20], (TextView) bindings[11], (LinearLayout) bindings[12],
            (CheckBox) bindings[2], (TextView) bindings[14], (CheckBox) bindings[1],
            (TextView) bindings[13], (TextView) bindings[15], (CheckBox) bindings[4],
            (CheckBox) bindings[3], (LinearLayout) bindings[16], (TextView) bindings[18],
            (TextView) bindings[17], (TextView) bindings[9], (LinearLayout) bindings[29], (TextView) bindings[30], (LinearLayout) bindings[31], (CheckBox) bindings[32], (CheckBox) bindings[33], (View) bindings[34], (TextView) bindings[35], (LinearLayout) bindings[36], (CheckBox) bindings[37], (CheckBox) bindings[38], (View) bindings[39], (CheckBox) bindings[40], (CheckBox) bindings[41], (CheckBox) bindings[42], (CheckBox) bindings[43], (Button) bindings[44]);
        // The ten views at slots 0 to 9 have their tags cleared once they are mapped.
        this.autoPlayCheckBox.setTag(null);
        this.subtitleCheckBox.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thirdCheckBox.setTag(null);
        this.footerCheckBox.setTag(null);
        this.footerToggle.setTag(null);
        this.extraCheckBoxA.setTag(null);
        this.sectionCheckBox.setTag(null);
        this.extraCheckBoxB.setTag(null);
        this.lastSummaryView.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Schedules the first binding pass. If no fragment has been set by then, that pass leaves
        // the nine buttons without click listeners.
        invalidateAll();
    }

    /**
     * Only BR.fragment is accepted; any other id returns false and changes nothing. The cast is
     * unchecked, so a non-null object of another type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((BasicSettingFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Reports work while any dirty bit is set, including the initial -1 that the constructor's
     * invalidateAll replaces with 4.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this._dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns rather than ORs, so any earlier bits are replaced by the value 4, which still passes
     * the mask-5 test in executeBindings and rewires the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this._dirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Always false: the base constructor received a local field count of 0, so there is no
     * observed field to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The field is stored before bit 1 is set, so a binding pass that sees the bit also sees the
     * new fragment. notifyPropertyChanged then informs observers of BR.fragment, and requestRebind
     * schedules executeBindings.
     */
    @Override
    public void setFragment(@Nullable BasicSettingFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            _dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags in one synchronized block means a setFragment call that
        // lands while bindings run sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this._dirtyFlags;
            this._dirtyFlags = 0;
        }

        // All nine locals start as null and keep that value when the fragment is null, so the
        // later setOnClickListener calls remove the buttons' listeners.
        OnClickListenerImpl fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject = null;
        OnClickListenerImpl1 fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject1 = null;
        OnClickListenerImpl2 fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject2 = null;
        OnClickListenerImpl3 fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject3 = null;
        OnClickListenerImpl4 fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject4 = null;
        OnClickListenerImpl5 fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject5 = null;
        OnClickListenerImpl6 fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject6 = null;
        OnClickListenerImpl7 fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject7 = null;
        OnClickListenerImpl8 fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject8 = null;

        BasicSettingFragment Fragment = this.mFragment;
        // Mask 5 covers both flag values in use. After setFragment the flags are 1, and 1 & 5 = 1;
        // after invalidateAll they are 4, and 4 & 5 = 4. Either way the listeners are rebuilt,
        // while flags of 0 skip this block.
        if ((dirtyFlags & 5) != 0) {
            if (Fragment != null) {
                // setValue re-points the cached listener at the current fragment and returns it,
                // so the same object serves every rebind.
                if (firstClickListener == null) {
                    firstClickListener = new OnClickListenerImpl();
                }
                fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject = firstClickListener.setValue(Fragment);
                if (secondClickListener == null) {
                    secondClickListener = new OnClickListenerImpl1();
                }
                fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject1 = secondClickListener.setValue(Fragment);
                if (thirdClickListener == null) {
                    thirdClickListener = new OnClickListenerImpl2();
                }
                fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject2 = thirdClickListener.setValue(Fragment);
                if (fourthClickListener == null) {
                    fourthClickListener = new OnClickListenerImpl3();
                }
                fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject3 = fourthClickListener.setValue(Fragment);
                if (fifthClickListener == null) {
                    fifthClickListener = new OnClickListenerImpl4();
                }
                fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject4 = fifthClickListener.setValue(Fragment);
                if (sixthClickListener == null) {
                    sixthClickListener = new OnClickListenerImpl5();
                }
                fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject5 = sixthClickListener.setValue(Fragment);
                if (seventhClickListener == null) {
                    seventhClickListener = new OnClickListenerImpl6();
                }
                fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject6 = seventhClickListener.setValue(Fragment);
                if (eighthClickListener == null) {
                    eighthClickListener = new OnClickListenerImpl7();
                }
                fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject7 = eighthClickListener.setValue(Fragment);
                if (ninthClickListener == null) {
                    ninthClickListener = new OnClickListenerImpl8();
                }
                fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject8 = ninthClickListener.setValue(Fragment);
            }
        }
        // Same test as above, so buttons are touched only in a pass that just computed their
        // listeners; any other pass leaves the existing handlers in place.
        if ((dirtyFlags & 5) != 0) {
            // Each handler goes to the button the fragment reads under the same name, for example
            // autoPlayOffButton calls selectAutoPlayOff and saveButton calls onSaveClick.
            this.autoPlayOnButton.setOnClickListener(fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject4);
            this.nextEpisodeOnButton.setOnClickListener(fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject7);
            this.saveButton.setOnClickListener(fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject8);
            this.autoPlayOffButton.setOnClickListener(fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject);
            this.nextEpisodeOffButton.setOnClickListener(fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject6);
            this.englishButton.setOnClickListener(fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject1);
            this.japaneseButton.setOnClickListener(fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject2);
            this.subtitledButton.setOnClickListener(fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject5);
            this.dubbedButton.setOnClickListener(fragmentOnClickListenerViewEtcJavaLangObjectJavaLangObject3);
        }
    }

    /**
     * Forwards a click to one fragment method. setValue stores the fragment and returns this, or
     * null when given null, so a missing fragment yields no listener. The other eight listener
     * classes follow the same pattern, each with a different method.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private BasicSettingFragment fragment;

        public OnClickListenerImpl setValue(BasicSettingFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // The clicked view is passed through. fragment is non-null here because
            // executeBindings installs this listener only after setValue received a non-null
            // fragment.
            this.fragment.selectAutoPlayOff(arg0);
        }
    }

    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private BasicSettingFragment fragment;

        public OnClickListenerImpl1 setValue(BasicSettingFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Runs for clicks on englishButton.
            this.fragment.selectEnglish(arg0);
        }
    }

    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private BasicSettingFragment fragment;

        public OnClickListenerImpl2 setValue(BasicSettingFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Runs for clicks on japaneseButton.
            this.fragment.selectJapanese(arg0);
        }
    }

    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener {
        private BasicSettingFragment fragment;

        public OnClickListenerImpl3 setValue(BasicSettingFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Runs for clicks on dubbedButton.
            this.fragment.selectDubbed(arg0);
        }
    }

    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener {
        private BasicSettingFragment fragment;

        public OnClickListenerImpl4 setValue(BasicSettingFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Runs for clicks on autoPlayOnButton.
            this.fragment.selectAutoPlayOn(arg0);
        }
    }

    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener {
        private BasicSettingFragment fragment;

        public OnClickListenerImpl5 setValue(BasicSettingFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Runs for clicks on subtitledButton.
            this.fragment.selectSubtitled(arg0);
        }
    }

    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener {
        private BasicSettingFragment fragment;

        public OnClickListenerImpl6 setValue(BasicSettingFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Runs for clicks on nextEpisodeOffButton.
            this.fragment.selectNextEpisodeOff(arg0);
        }
    }

    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener {
        private BasicSettingFragment fragment;

        public OnClickListenerImpl7 setValue(BasicSettingFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Runs for clicks on nextEpisodeOnButton.
            this.fragment.selectNextEpisodeOn(arg0);
        }
    }

    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener {
        private BasicSettingFragment fragment;

        public OnClickListenerImpl8 setValue(BasicSettingFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onSaveClick(arg0);
        }
    }
}
