/*
 * Binds a season episode row from five variables. progress drives the progress bar. subtitle and
 * shortName set both the text and the visibility of their views. meta supplies the title and
 * description, and adapter supplies the row's click handler. Each setter ORs its own bit into
 * mDirtyFlags and schedules a rebind. executeBindings() copies and clears the flags, then updates
 * only the views whose mask (the variable's bit plus the full-rebind bit 0x40) is set. An empty or
 * null subtitle or shortName hides its view with GONE, a null progress becomes 0, and a null
 * adapter removes the click listener.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.SeasonEpisodeMetaItemAdapter;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.model.DisplayString;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.widget.TagListView;

public class ItemMetaSeaseonEpisodeBindingImpl extends ItemMetaSeaseonEpisodeBinding {

    // includes
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Four views with no binding expressions are collected by id into slots 7 to 10, which
        // become the tag list, thumbnail frame, thumbnail and overlay.
        sViewsWithIds.put(R.id.A6, 7);
        sViewsWithIds.put(R.id.n8, 8);
        sViewsWithIds.put(R.id.k8, 9);
        sViewsWithIds.put(R.id.b5, 10);
    }

    /**
     * Bits: 0x1 progress, 0x2 subtitle, 0x4 shortName, 0x8 meta, 0x10 adapter and 0x40 full
     * rebind. Every mask in executeBindings() includes 0x40.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;

    public ItemMetaSeaseonEpisodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: 0 root, 1 item layout, 2 title, 3 description, 4 subtitle, 5 short name, 6
        // progress bar, and 7 to 10 from the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemMetaSeaseonEpisodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (FrameLayout) bindings[1]
                , (FrameLayout) bindings[10]
                , (TagListView) bindings[7]
                , (TextView) bindings[2]
                , (ImageView) bindings[9]
                , (FrameLayout) bindings[8]
                , (ProgressBar) bindings[6]
        );

        // Tags are reset for the root and the six views that executeBindings() writes. Slots 7 to
        // 10 come from the id map and are left as they are.
        this.subtitleText.setTag(null);
        this.descriptionText.setTag(null);
        this.shortNameText.setTag(null);
        this.itemLayout.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.progressBar.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each known BR id routes to its typed setter. An unknown id returns false, and a value of
        // the wrong type fails at the cast.
        if (BR.progress == variableId) {
            setProgress((Integer) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((SeasonEpisodeMetaItemAdapter) variable);
        }
        else if (BR.meta == variableId) {
            setMeta((Meta) variable);
        }
        else if (BR.shortName == variableId) {
            setShortName((String) variable);
        }
        else if (BR.subtitle == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone makes every block in executeBindings() run.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setResources(Resources resources) {
        // Stores the value only. No dirty bit is set and no rebind is requested, and
        // executeBindings() does not read this field.
        this.resources = resources;
    }

    @Override
    public void setProgress(Integer _other) {
        this.progress = _other;
        synchronized (this) {
            // Bit 0x1 pairs with 0x40 in mask 0x41, which guards both the null check and the
            // progress bar write.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }

    @Override
    public void setAdapter(SeasonEpisodeMetaItemAdapter _other) {
        this.adapter = _other;
        synchronized (this) {
            // Bit 0x10 pairs with 0x40 in mask 0x50, which rebuilds and reinstalls the click
            // listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    public void setMeta(Meta _other) {
        this.meta = _other;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.meta);
        super.requestRebind();
    }

    @Override
    public void setShortName(String _other) {
        this.shortName = _other;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.shortName);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String _other) {
        this.subtitle = _other;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }

    /**
     * Kept across passes, so a new adapter only replaces the value the listener holds and no new
     * listener object is made.
     */
    private OnClickListenerImpl mAdapterOnItemClickAndroidViewViewAndroidViewView = null;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The flags are copied and zeroed under the lock, so a setter call made during this
            // pass marks a new pass and its bit is not lost.
            this.mDirtyFlags = 0;
        }

        // field, method calls
        Integer progress = this.progress;
        String subtitle = this.subtitle;
        String shortName = this.shortName;
        Meta meta = this.meta;
        SeasonEpisodeMetaItemAdapter adapter = this.adapter;

        // local variables
        boolean progressEQNull = false;
        int subtitleVisibility = 0;
        int shortNameVisibility = 0;
        OnClickListenerImpl adapterOnItemClickListener = null;
        String metaShortName = null;
        DisplayString metaDescription = null;
        String metaDescriptionText = null;
        int progressNullInt0ProgressInt = 0;

        // fields
        if ((dirtyFlags & 0x41L) != 0) {
            // read progress == null
            progressEQNull = (progress) == (null);
            if ((dirtyFlags & 0x41L) != 0) {
                if (progressEQNull) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        }

        if ((dirtyFlags & 0x42L) != 0) {
            // read TextUtils.isEmpty(subtitle)
            boolean subtitleEmpty = TextUtils.isEmpty(subtitle);
            if ((dirtyFlags & 0x42L) != 0) {
                if (subtitleEmpty) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }

            // read TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE
            subtitleVisibility = subtitleEmpty ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x44L) != 0) {
            // read TextUtils.isEmpty(shortName)
            boolean shortNameEmpty = TextUtils.isEmpty(shortName);
            if ((dirtyFlags & 0x44L) != 0) {
                if (shortNameEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }

            // read TextUtils.isEmpty(shortName) ? View.GONE : View.VISIBLE
            shortNameVisibility = shortNameEmpty ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x48L) != 0) {
            // If meta is null, both reads are skipped and the title and description stay null. A
            // meta with a null description still sets the title.
            if (meta != null) {
                // read meta.short_name
                metaShortName = meta.short_name;
                // read meta.description
                metaDescription = meta.description;
            }

            if ((metaDescription) != null) {
                // read (metaDescription).getValue()
                metaDescriptionText = metaDescription.getValue();
            }
        }

        if ((dirtyFlags & 0x50L) != 0) {
            if (adapter != null) {
                // reuse the listener instance, creating it on first use
                if (mAdapterOnItemClickAndroidViewViewAndroidViewView == null) {
                    mAdapterOnItemClickAndroidViewViewAndroidViewView = new OnClickListenerImpl();
                }
                // adapter is checked first, so setValue always gets a non-null value here and
                // returns the listener. A null adapter leaves adapterOnItemClickListener null,
                // which clears the click handler below.
                adapterOnItemClickListener = mAdapterOnItemClickAndroidViewViewAndroidViewView.setValue(adapter);
            }
        }

        // read progress == null ? 0 : progress.intValue()
        progressNullInt0ProgressInt = (dirtyFlags & 0x41L) != 0 && !progressEQNull ? progress.intValue() : 0;

        if ((dirtyFlags & 0x42L) != 0) {
            this.subtitleText.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            CustomBindingAdapter.setText(this.descriptionText, metaDescriptionText);
            TextViewBindingAdapter.setText(this.titleText, metaShortName);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            TextViewBindingAdapter.setText(this.shortNameText, shortName);
            this.shortNameText.setVisibility(shortNameVisibility);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // A null listener removes any click handler left from an earlier adapter.
            this.itemLayout.setOnClickListener(adapterOnItemClickListener);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // Only the progress value is set here, and the bar's maximum is not changed by this
            // class.
            this.progressBar.setProgress(progressNullInt0ProgressInt);
        }
    }

    /**
     * Forwards each click to the held adapter's onItemClick with the clicked view. One instance is
     * kept per binding, and setValue() swaps the adapter it holds.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private SeasonEpisodeMetaItemAdapter value;

        public OnClickListenerImpl setValue(SeasonEpisodeMetaItemAdapter value) {
            this.value = value;
            // Returns null for a null adapter so that executeBindings() installs no listener.
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // value is non-null whenever this listener was installed by executeBindings(), because setValue
            // returns null otherwise.
            this.value.onItemClick(view);
        }
    }
}
