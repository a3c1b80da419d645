/*
 * Binds one screen layout to a view model. It maps the inflated views into fields, observes
 * thirteen local fields (twelve LiveData values plus the included badge binding) and turns their
 * values into visibility, text and banner content. A change to an observed value reaches
 * onFieldChange, which sets one dirty bit. The next executeBindings snapshots and clears those
 * bits and reruns only the blocks whose masks match. Setting the view model or invalidating sets
 * bits that every block tests. Clicks on ten views go through numbered OnClickListener wrappers
 * into handleClick, which calls the matching view model method.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel;
import jp.obnovio.android.generated.callback.OnClickListener;
import jp.obnovio.android.model.BannerAdvertising;
import jp.obnovio.android.ui.view.BannerView;
import jp.obnovio.android.ui.view.DetailFavoriteButton;
import jp.obnovio.android.ui.view.DetailInfoButton;
import jp.obnovio.android.ui.view.DetailShareButton;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.ui.view.SentencesView;
import jp.obnovio.android.ui.view.TVODLiveViewingConfirmPlayButton;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.utils.BindingAdapters;

public class ViewSeriesTvodLiveMainBindingImpl extends ViewSeriesTvodLiveMainBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root layout, found at slot 0. The included badge layout sits inside it.
     */
    private final ConstraintLayout mboundView0;
    /**
     * The view at slot 6 has no public field. Its visibility follows the view model's hasNotesData
     * flag.
     */
    private final TextView mboundView6;
    /**
     * Each wrapper carries this binding and a source id from 1 to 10. handleClick switches on that
     * id, so a new clickable view needs both a new id here and a new case there.
     */
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback19;
    private final View.OnClickListener mCallback17;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback20;
    private final View.OnClickListener mCallback18;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback21;
    private final View.OnClickListener mCallback15;
    private final View.OnClickListener mCallback22;

    static {
        // 47 is the total number of bound slots (indexes 0 to 46). It must equal the count passed
        // to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(47);
        // Registers the included badge layout as a child of slot 0, the root, and places its
        // binding in slot 17. The private constructor casts slot 17 to ViewPurchasedBadgeBinding.
        sIncludes.setIncludes(
            0,
            new String[]{"view_purchased_badge"},
            new int[]{17},
            new int[]{R.layout.view_purchased_badge});
        // Maps view ids to slots 18 to 46 for views found by id. The constructor never clears the
        // tags of these views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297734, 18);
        sViewsWithIds.put(2131296795, 19);
        sViewsWithIds.put(2131297840, 20);
        sViewsWithIds.put(2131297171, 21);
        sViewsWithIds.put(2131296680, 22);
        sViewsWithIds.put(2131296678, 23);
        sViewsWithIds.put(2131296676, 24);
        sViewsWithIds.put(2131296679, 25);
        sViewsWithIds.put(2131296400, 26);
        sViewsWithIds.put(2131296402, 27);
        sViewsWithIds.put(2131297445, 28);
        sViewsWithIds.put(2131296401, 29);
        sViewsWithIds.put(2131296687, 30);
        sViewsWithIds.put(2131297994, 31);
        sViewsWithIds.put(2131296546, 32);
        sViewsWithIds.put(2131296548, 33);
        sViewsWithIds.put(2131296462, 34);
        sViewsWithIds.put(2131297907, 35);
        sViewsWithIds.put(2131296576, 36);
        sViewsWithIds.put(R.id.thumbnail, 37);
        sViewsWithIds.put(R.id.info_list, 38);
        sViewsWithIds.put(R.id.badge_container, 39);
        sViewsWithIds.put(R.id.cast_view_all_button, 40);
        sViewsWithIds.put(R.id.badge_text, 41);
        sViewsWithIds.put(R.id.viewing_period_text, 42);
        sViewsWithIds.put(R.id.first_cast_text, 43);
        sViewsWithIds.put(R.id.other_cast_text, 44);
        sViewsWithIds.put(R.id.coming_soon_layout, 45);
        sViewsWithIds.put(R.id.coming_soon_text, 46);
    }
    // bits 0x1-0x1000: observed fields, 0x2000: view model, 0x4000: full rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view tree and fills an Object array of 47 slots, using tags for
     * slots 0 to 17 and sViewsWithIds for slots 18 to 46.
     */
    public ViewSeriesTvodLiveMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The slot count 47 here must match the one used for sIncludes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }

    /**
     * The 13 passed up is the number of observed local fields and matches the cases 0 to 12 in
     * onFieldChange. The casts must follow the base constructor's parameter order, and each index
     * must hold the view type it is cast to, or the cast throws at construction.
     */
    private ViewSeriesTvodLiveMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 13
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[26]
            , (LinearLayout) bindings[29]
            , (TextView) bindings[27]
            , (BannerView) bindings[16]
            , (LinearLayout) bindings[34]
            , (TextView) bindings[32]
            , (LinearLayout) bindings[10]
            , (TextView) bindings[33]
            , (ImageView) bindings[36]
            , (TextViewEx) bindings[24]
            , (View) bindings[23]
            , (View) bindings[25]
            , (Group) bindings[22]
            , (TextViewEx) bindings[9]
            , (LinearLayout) bindings[30]
            , (Guideline) bindings[19]
            , (DetailFavoriteButton) bindings[11]
            , (DetailInfoButton) bindings[13]
            , (MediaRouteButtonWrapper) bindings[21]
            , (TextView) bindings[28]
            , (LinearLayout) bindings[7]
            , (ViewPurchasedBadgeBinding) bindings[17]
            , (SentencesView) bindings[8]
            , (TextView) bindings[2]
            , (DetailShareButton) bindings[12]
            , (Guideline) bindings[18]
            , (AppCompatImageView) bindings[20]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[4]
            , (RecyclerView) bindings[35]
            , (RecyclerView) bindings[3]
            , (TVODLiveViewingConfirmPlayButton) bindings[15]
            , (ConstraintLayout) bindings[14]
            , (TextView) bindings[31], (ImageView) bindings[37], (RecyclerView) bindings[38], (LinearLayout) bindings[39], (TextView) bindings[40], (TextView) bindings[41], (TextView) bindings[42], (TextView) bindings[43], (TextView) bindings[44], (LinearLayout) bindings[45], (TextView) bindings[46]);
        // Clears the tags that mapBindings used to find these views. Views located by id (slots 18
        // to 46) are left alone.
        this.imageView.setTag(null);
        this.banner.setTag(null);
        this.playLayout.setTag(null);
        this.actionText.setTag(null);
        this.favoriteButton.setTag(null);
        this.infoButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.notificationLayout.setTag(null);
        // Links the badge binding to this one, so the badge's rebind requests are routed through
        // this binding.
        setContainedBinding(this.purchasedBadge);
        this.sentencesView.setTag(null);
        this.statusText.setTag(null);
        this.shareButton.setTag(null);
        this.rightsText.setTag(null);
        this.seasonLayout.setTag(null);
        this.relatedList.setTag(null);
        this.confirmPlayButton.setTag(null);
        this.bottomLayout.setTag(null);
        // Stores this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback16 = new OnClickListener(this, 4);
        mCallback19 = new OnClickListener(this, 7);
        mCallback17 = new OnClickListener(this, 5);
        mCallback13 = new OnClickListener(this, 1);
        mCallback20 = new OnClickListener(this, 8);
        mCallback18 = new OnClickListener(this, 6);
        mCallback14 = new OnClickListener(this, 2);
        mCallback21 = new OnClickListener(this, 9);
        mCallback15 = new OnClickListener(this, 3);
        mCallback22 = new OnClickListener(this, 10);
        // Sets the full-rebind bit, so the first pass attaches listeners and reads every value.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((TVODLiveSeriesViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assigns rather than ORs, because 0x4000 is part of every mask tested in
                // executeBindings, so the other bits add nothing on a full rebind.
                mDirtyFlags = 0x4000L;
        }
        // Invalidates the child too, so a full rebind also refreshes the included badge.
        purchasedBadge.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending if any bit is set here or if the included badge binding still has
        // its own pending work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (purchasedBadge.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding can observe its own LiveData with the same
        // lifecycle.
        purchasedBadge.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id n maps to dirty bit 1 << n; for example, case 12 sets 0x1000 and case 6
        // sets 0x40. The ids must match those passed to updateLiveDataRegistration in
        // executeBindings, or a change would mark the wrong block.
        switch (localFieldId) {
            case 0 :
                return onShareChanged((LiveData) object, fieldId);
            case 1 :
                return onTitleVisibleChanged((LiveData) object, fieldId);
            case 2 :
                return onInfoButtonChanged((LiveData) object, fieldId);
            case 3 :
                return onWatchButtonChanged((LiveData) object, fieldId);
            case 4 :
                return onBottomVisibleChanged((LiveData) object, fieldId);
            case 5 :
                return onSeasonVisibleChanged((LiveData) object, fieldId);
            case 6 :
                return onPurchasedBadgeChanged((ViewPurchasedBadgeBinding) object, fieldId);
            case 7 :
                return onRelatedVisibleChanged((LiveData) object, fieldId);
            case 8 :
                return onFavoriteChanged((LiveData) object, fieldId);
            case 9 :
                return onBannerVisibleChanged((LiveData) object, fieldId);
            case 10 :
                return onPlayLayoutVisibleChanged((LiveData) object, fieldId);
            case 11 :
                return onNotificationChanged((LiveData) object, fieldId);
            case 12 :
                return onAdvertisingChanged((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onShareChanged(LiveData shareable, int fieldId) {
        // Only fieldId 0 marks the slot dirty. Returning true lets ViewDataBinding schedule a
        // rebind, and any other fieldId returns false with no effect. The twelve LiveData handlers
        // below follow the same pattern, each with its own bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onTitleVisibleChanged(LiveData hasNotes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    private boolean onInfoButtonChanged(LiveData hasInformation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    private boolean onWatchButtonChanged(LiveData hasDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    private boolean onBottomVisibleChanged(LiveData hasViewingConfirmation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    private boolean onSeasonVisibleChanged(LiveData notComingSoon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x40, a bit that no value mask includes: 0x7fbf leaves it out and the apply blocks
     * never test it. A pass with only this bit therefore goes straight to executeBindingsOn for
     * the badge.
     */
    private boolean onPurchasedBadgeChanged(ViewPurchasedBadgeBinding purchasedBadge, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }
    private boolean onRelatedVisibleChanged(LiveData hasPurchasedProducts, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }
    private boolean onFavoriteChanged(LiveData myListAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }
    private boolean onBannerVisibleChanged(LiveData hasBanner, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }
    private boolean onPlayLayoutVisibleChanged(LiveData hasCastStaff, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }
    private boolean onNotificationChanged(LiveData purchasable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }
    private boolean onAdvertisingChanged(LiveData advertising, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(TVODLiveSeriesViewModel ViewModel) {
        // Stores the model before the dirty bit is set, so the pass that the bit triggers reads
        // the new model. Listeners are not reattached, because handleClick reads mViewModel at
        // click time.
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Every value mask includes 0x2000, so each LiveData is re-read and re-registered
            // against the new model. The 0x4000-only listener block is skipped.
            mDirtyFlags |= 0x2000L;
        }
        // Notifies observers of this binding's viewModel property, and then a rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change that arrives during binding sets
        // fresh bits and is handled by the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TVODLiveSeriesViewModel viewModel = mViewModel;
        boolean hasInformationBoolean;
        boolean hasDescriptionBoolean;
        boolean hasPurchasedProductsBoolean;
        boolean myListAvailableBoolean;
        boolean hasCastStaffBoolean;
        String titleGetTitle;
        boolean purchasableBoolean;
        BannerAdvertising advertisingGetValue;
        boolean hasNotesBoolean;
        boolean hasBannerBoolean;
        boolean hasViewingConfirmationBoolean;
        boolean notComingSoonBoolean;
        boolean shareableBoolean;

        // 0x7fbf covers bits 0x1 to 0x4000 except 0x40. Example: if only shareableData changed,
        // dirtyFlags is 0x1, so the outer test passes, only the 0x6001 block re-reads its
        // LiveData, and only shareButton is updated below.
        if ((dirtyFlags & 0x7fbfL) != 0) {
            if ((dirtyFlags & 0x6001L) != 0) {
                LiveData shareable;
                if (viewModel != null) {
                    shareable = viewModel.shareableData;
                } else {
                    shareable = null;
                }
                // Moves the slot 0 observer onto the current LiveData. When the model is null, the
                // null here drops the earlier observation.
                updateLiveDataRegistration(0, shareable);
                // safeUnbox turns a null Boolean into false. A null model, a null LiveData and an
                // unset value all hide-bind as false.
                shareableBoolean = ViewDataBinding.safeUnbox(shareable != null ? (Boolean) shareable.getValue() : null);
            } else {
                shareableBoolean = false;
            }
            if ((dirtyFlags & 0x6002L) != 0) {
                LiveData hasNotes;
                if (viewModel != null) {
                    hasNotes = viewModel.hasNotesData;
                } else {
                    hasNotes = null;
                }
                updateLiveDataRegistration(1, hasNotes);
                hasNotesBoolean = ViewDataBinding.safeUnbox(hasNotes != null ? (Boolean) hasNotes.getValue() : null);
            } else {
                hasNotesBoolean = false;
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                LiveData hasInformation;
                if (viewModel != null) {
                    hasInformation = viewModel.hasInformationData;
                } else {
                    hasInformation = null;
                }
                updateLiveDataRegistration(2, hasInformation);
                hasInformationBoolean = ViewDataBinding.safeUnbox(hasInformation != null ? (Boolean) hasInformation.getValue() : null);
            } else {
                hasInformationBoolean = false;
            }
            if ((dirtyFlags & 0x6008L) != 0) {
                LiveData hasDescription;
                if (viewModel != null) {
                    hasDescription = viewModel.hasDescriptionData;
                } else {
                    hasDescription = null;
                }
                updateLiveDataRegistration(3, hasDescription);
                hasDescriptionBoolean = ViewDataBinding.safeUnbox(hasDescription != null ? (Boolean) hasDescription.getValue() : null);
            } else {
                hasDescriptionBoolean = false;
            }
            if ((dirtyFlags & 0x6010L) != 0) {
                LiveData hasViewingConfirmation;
                if (viewModel != null) {
                    hasViewingConfirmation = viewModel.hasViewingConfirmationData;
                } else {
                    hasViewingConfirmation = null;
                }
                updateLiveDataRegistration(4, hasViewingConfirmation);
                hasViewingConfirmationBoolean = ViewDataBinding.safeUnbox(hasViewingConfirmation != null ? (Boolean) hasViewingConfirmation.getValue() : null);
            } else {
                hasViewingConfirmationBoolean = false;
            }
            // The title is read directly and not observed, so a title change shows only after the
            // model is set again or everything is invalidated.
            if ((dirtyFlags & 0x6000L) != 0 && viewModel != null) {
                titleGetTitle = viewModel.getTitle();
            } else {
                titleGetTitle = null;
            }
            if ((dirtyFlags & 0x6020L) != 0) {
                LiveData notComingSoon;
                if (viewModel != null) {
                    notComingSoon = viewModel.notComingSoonData;
                } else {
                    notComingSoon = null;
                }
                updateLiveDataRegistration(5, notComingSoon);
                notComingSoonBoolean = ViewDataBinding.safeUnbox(notComingSoon != null ? (Boolean) notComingSoon.getValue() : null);
            } else {
                notComingSoonBoolean = false;
            }
            if ((dirtyFlags & 0x6080L) != 0) {
                LiveData hasPurchasedProducts;
                if (viewModel != null) {
                    hasPurchasedProducts = viewModel.hasPurchasedProductsData;
                } else {
                    hasPurchasedProducts = null;
                }
                updateLiveDataRegistration(7, hasPurchasedProducts);
                hasPurchasedProductsBoolean = ViewDataBinding.safeUnbox(hasPurchasedProducts != null ? (Boolean) hasPurchasedProducts.getValue() : null);
            } else {
                hasPurchasedProductsBoolean = false;
            }
            if ((dirtyFlags & 0x6100L) != 0) {
                LiveData myListAvailable;
                if (viewModel != null) {
                    myListAvailable = viewModel.myListAvailableData;
                } else {
                    myListAvailable = null;
                }
                updateLiveDataRegistration(8, myListAvailable);
                myListAvailableBoolean = ViewDataBinding.safeUnbox(myListAvailable != null ? (Boolean) myListAvailable.getValue() : null);
            } else {
                myListAvailableBoolean = false;
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                LiveData hasBanner;
                if (viewModel != null) {
                    hasBanner = viewModel.hasBanner;
                } else {
                    hasBanner = null;
                }
                updateLiveDataRegistration(9, hasBanner);
                hasBannerBoolean = ViewDataBinding.safeUnbox(hasBanner != null ? (Boolean) hasBanner.getValue() : null);
            } else {
                hasBannerBoolean = false;
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                LiveData hasCastStaff;
                if (viewModel != null) {
                    hasCastStaff = viewModel.hasCastStaffData;
                } else {
                    hasCastStaff = null;
                }
                updateLiveDataRegistration(10, hasCastStaff);
                hasCastStaffBoolean = ViewDataBinding.safeUnbox(hasCastStaff != null ? (Boolean) hasCastStaff.getValue() : null);
            } else {
                hasCastStaffBoolean = false;
            }
            if ((dirtyFlags & 0x6800L) != 0) {
                LiveData purchasable;
                if (viewModel != null) {
                    purchasable = viewModel.purchasableData;
                } else {
                    purchasable = null;
                }
                updateLiveDataRegistration(11, purchasable);
                purchasableBoolean = ViewDataBinding.safeUnbox(purchasable != null ? (Boolean) purchasable.getValue() : null);
            } else {
                purchasableBoolean = false;
            }
            if ((dirtyFlags & 0x7000L) != 0) {
                LiveData advertising;
                if (viewModel != null) {
                    advertising = viewModel.bannerData;
                } else {
                    advertising = null;
                }
                // Slot 12 holds a BannerAdvertising value rather than a Boolean, so it is passed
                // on as is and may be null.
                updateLiveDataRegistration(12, advertising);
                if (advertising != null) {
                    advertisingGetValue = (BannerAdvertising) advertising.getValue();
                } else {
                    advertisingGetValue = null;
                }
            } else {
                advertisingGetValue = null;
            }
        } else {
            // These defaults apply when no value bit is set. Each apply block below tests the same
            // mask that computes its value, so a default never reaches a view.
            hasNotesBoolean = false;
            purchasableBoolean = false;
            hasCastStaffBoolean = false;
            shareableBoolean = false;
            hasBannerBoolean = false;
            hasInformationBoolean = false;
            hasDescriptionBoolean = false;
            hasViewingConfirmationBoolean = false;
            advertisingGetValue = null;
            notComingSoonBoolean = false;
            hasPurchasedProductsBoolean = false;
            myListAvailableBoolean = false;
            titleGetTitle = null;
        }
        // Only a full rebind (the first pass or invalidateAll) attaches the click listeners and
        // sets the action label.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.imageView.setOnClickListener(mCallback13);
            this.banner.setOnClickListener(mCallback22);
            this.playLayout.setOnClickListener(mCallback17);
            this.actionText.setOnClickListener(mCallback16);
            // The label comes from a string resource looked up once, through the view's own
            // resources.
            this.actionText.setText(this.actionText.getResources().getString(2131820945));
            this.favoriteButton.setOnClickListener(mCallback18);
            this.infoButton.setOnClickListener(mCallback20);
            this.sentencesView.setOnClickListener(mCallback15);
            this.shareButton.setOnClickListener(mCallback19);
            this.rightsText.setOnClickListener(mCallback14);
            this.confirmPlayButton.setOnClickListener(mCallback21);
        }
        // Runs whenever the banner data, the model or everything is dirty, passing null when the
        // model or its value is null.
        if ((dirtyFlags & 0x7000L) != 0) {
                BannerView.bindBannerAdvertising(this.banner, advertisingGetValue);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
                BindingAdapters.setVisibleOrGone(this.banner, hasBannerBoolean);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
                BindingAdapters.setVisibleOrGone(this.playLayout, hasCastStaffBoolean);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
                BindingAdapters.setVisibleOrGone(this.actionText, hasDescriptionBoolean);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
                BindingAdapters.setVisibleOrGone(this.favoriteButton, myListAvailableBoolean);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
                BindingAdapters.setVisibleOrGone(this.infoButton, hasInformationBoolean);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
                BindingAdapters.setVisibleOrGone(this.mboundView6, hasNotesBoolean);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
                BindingAdapters.setVisibleOrGone(this.notificationLayout, purchasableBoolean);
        }
        // One flag drives two views: the included badge root and relatedList become visible or
        // hidden together.
        if ((dirtyFlags & 0x6080L) != 0) {
                BindingAdapters.setVisibleOrGone(this.purchasedBadge.getRoot(), hasPurchasedProductsBoolean);
                BindingAdapters.setVisibleOrGone(this.relatedList, hasPurchasedProductsBoolean);
        }
        if ((dirtyFlags & 0x6000L) != 0) {
                // Shows the title computed above in the status text, which is null when no model
                // is set.
                TextViewBindingAdapter.setText(this.statusText, titleGetTitle);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
                BindingAdapters.setVisibleOrGone(this.shareButton, shareableBoolean);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
                BindingAdapters.setVisibleOrGone(this.seasonLayout, notComingSoonBoolean);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
                BindingAdapters.setVisibleOrGone(this.bottomLayout, hasViewingConfirmationBoolean);
        }
        // Runs every pass, so the included badge applies its own pending bindings after this
        // binding's.
        ViewDataBinding.executeBindingsOn(this.purchasedBadge);
    }

    @Override
    public final void handleClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                TVODLiveSeriesViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onBackClicked();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                TVODLiveSeriesViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onCastStaffClicked();
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                TVODLiveSeriesViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onBannerClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                TVODLiveSeriesViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onDetailSummaryClicked();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                TVODLiveSeriesViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onShareClicked();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                TVODLiveSeriesViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSummaryClicked();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                TVODLiveSeriesViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFavoriteClicked();
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                TVODLiveSeriesViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewingConfirmClicked();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                TVODLiveSeriesViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onInfoClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                TVODLiveSeriesViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onProductsClicked();
                }
                break;
            }
        }
    }
}
