/*
 * Declares the view references and the view-model variable of the search screen's binding, and
 * creates that binding by inflating R.layout.fragment_search. The constructor only stores what it
 * is given. The subclass decides which mapped view fills each field and how many local fields are
 * observed, as FragmentSearchBindingImpl shows with its 34-slot array and a count of 4. Callers
 * obtain an instance through the inflate overloads and then supply data with setViewModel; the
 * view references stay fixed for the binding's lifetime.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.SpeechOrbView;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.fragment.SearchNumberView;
import jp.obnovio.android.ui.fragment.SearchViewModel;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public abstract class FragmentSearchBinding extends ViewDataBinding {
    /**
     * Each public final reference is set once in the constructor. In FragmentSearchBindingImpl
     * most of them are only references and receive no bound values.
     */
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final RecyclerView recyclerView;
    public final LinearLayout linearLayout;
    public final TextView messageView;
    public final View view;
    /**
     * Holds the model last passed to setViewModel; only subclasses write it, and it stays null
     * until that call.
     */
    protected SearchViewModel mViewModel;
    /**
     * Fields of a binding type are child bindings of included layouts; the subclass invalidates,
     * queries and executes each of them along with itself.
     */
    public final ViewSearchEmptyBinding searchEmptyBinding;
    public final View viewB;
    public final FrameLayout frameLayout;
    public final View viewC;
    public final Guideline guideline;
    public final ViewDetailHeaderListBinding detailHeaderListBinding;
    public final View viewD;
    public final RecyclerView recyclerViewB;
    public final TextView textViewB;
    public final SpeechOrbView speechOrbView;
    public final TextView textViewC;
    public final RecyclerView recyclerViewC;
    /**
     * The root view, which FragmentSearchBindingImpl fills from slot 0 of its mapped array.
     */
    public final ConstraintLayout constraintLayout;
    /**
     * In FragmentSearchBindingImpl, the root of this include receives the model's
     * isSchemaButtonVisible value, and textViewB receives the schema title.
     */
    public final ViewSchemaButtonBinding schemaButtonBinding;
    public final RecyclerView recyclerViewD;
    public final FrameLayout frameLayoutB;
    public final ImageView imageViewB;
    public final RecyclerView recyclerViewE;
    public final FrameLayout frameLayoutC;
    public final EditText editText;
    public final HorizontalScrollView scrollView;
    public final FrameLayout frameLayoutD;
    public final RelativeLayout relativeLayout;
    public final ViewSortButtonBinding sortButtonBinding;
    public final RecyclerView recyclerViewF;
    public final SearchNumberView searchNumberView;
    public final VerticalIndicatorsView indicatorsView;
    /**
     * Argument order must match the casts in the subclass's call to super. Views of the same type,
     * such as the six RecyclerViews, would swap fields without any type error if the order
     * drifted.
     */
    protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView, TextView titleView, TextView subtitleView, RecyclerView recyclerView
        , LinearLayout linearLayout, TextView messageView, View view
        , ViewSearchEmptyBinding searchEmptyBinding, View viewB, FrameLayout frameLayout
        , View viewC, Guideline guideline, ViewDetailHeaderListBinding detailHeaderListBinding
        , View viewD, RecyclerView recyclerViewB, TextView textViewB
        , SpeechOrbView speechOrbView, TextView textViewC, RecyclerView recyclerViewC
        , ConstraintLayout constraintLayout, ViewSchemaButtonBinding schemaButtonBinding, RecyclerView recyclerViewD
        , FrameLayout frameLayoutB, ImageView imageViewB, RecyclerView recyclerViewE
        , FrameLayout frameLayoutC, EditText editText, HorizontalScrollView scrollView
        , FrameLayout frameLayoutD, RelativeLayout relativeLayout, ViewSortButtonBinding sortButtonBinding
        , RecyclerView recyclerViewF, SearchNumberView searchNumberView, VerticalIndicatorsView indicatorsView) {
        // _localFieldCount sizes the base class's table of observed fields;
        // FragmentSearchBindingImpl passes 4, one per include.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.recyclerView = recyclerView;
        this.linearLayout = linearLayout;
        this.messageView = messageView;
        this.view = view;
        this.searchEmptyBinding = searchEmptyBinding;
        this.viewB = viewB;
        this.frameLayout = frameLayout;
        this.viewC = viewC;
        this.guideline = guideline;
        this.detailHeaderListBinding = detailHeaderListBinding;
        this.viewD = viewD;
        this.recyclerViewB = recyclerViewB;
        this.textViewB = textViewB;
        this.speechOrbView = speechOrbView;
        this.textViewC = textViewC;
        this.recyclerViewC = recyclerViewC;
        this.constraintLayout = constraintLayout;
        this.schemaButtonBinding = schemaButtonBinding;
        this.recyclerViewD = recyclerViewD;
        this.frameLayoutB = frameLayoutB;
        this.imageViewB = imageViewB;
        this.recyclerViewE = recyclerViewE;
        this.frameLayoutC = frameLayoutC;
        this.editText = editText;
        this.scrollView = scrollView;
        this.frameLayoutD = frameLayoutD;
        this.relativeLayout = relativeLayout;
        this.sortButtonBinding = sortButtonBinding;
        this.recyclerViewF = recyclerViewF;
        this.searchNumberView = searchNumberView;
        this.indicatorsView = indicatorsView;
    }
    /**
     * In FragmentSearchBindingImpl this stores the model, sets its dirty bit, notifies
     * BR.viewModel and requests a rebind.
     */
    public abstract void setViewModel(jp.obnovio.android.ui.fragment.SearchViewModel viewModel);

    /**
     * Uses the default binding component from DataBindingUtil, which is whatever was set globally
     * and is null if none was.
     */
    public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Lets the caller pass its own binding component, which goes to inflateInternal unchanged.
     */
    public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast assumes that layout R.layout.fragment_search yields a FragmentSearchBinding. When
        // attachToRoot is true, the view is also added to root.
        return (FragmentSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, bindingComponent);
    }
}
