/*
 * Downloads a JSON list of sample videos and shows it as a numbered RecyclerView list, passing the
 * tapped item to the host activity. The host must implement OnSampleListInteractionListener or
 * attaching throws. onStart opens a fresh CompositeDisposable and starts the request only while
 * the adapter is empty, and onStop disposes it, cancelling any load still in flight. The response
 * is parsed on the main thread into SampleVideo objects, and each one is appended to the adapter
 * as it is emitted. The subscriber ignores errors, so a failed load leaves whatever rows had
 * arrived.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentSamplevideoListBinding;
import jp.obnovio.android.model.SampleVideo;
import jp.obnovio.android.common.Log;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link jp.obnovio.android.ui.fragment.SampleVideoSelectFragment.OnSampleListInteractionListener}
 * interface.
 */
public class SampleVideoSelectFragment extends Fragment {
    public static final String TAG = SampleVideoSelectFragment.class.getSimpleName();

    private OnSampleListInteractionListener mListener;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SampleVideoSelectFragment() {
    }

    private SampleVideoAdapter mAdapter;
    /**
     * Created in onStart and nulled in onStop, so it is non-null only between the two, which is
     * when loadSampleList runs.
     */
    private CompositeDisposable compositeDisposable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSamplevideoListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_samplevideo_list, container, false);
        binding.sampleList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SampleVideoAdapter();
        binding.sampleList.setAdapter(mAdapter);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        compositeDisposable = new CompositeDisposable();
        // An adapter that already has rows counts as loaded, so a restart with the same view does
        // not fetch again. onCreateView makes a new, empty adapter, so a new view loads again.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            loadSampleList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (compositeDisposable != null) {
            // Disposing cancels both the request and the parsing stream, so no rows are added
            // while the fragment is stopped.
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    private void loadSampleList() {
        // doOnComplete and doOnError sit before the flatMap, so they log only the request's own
        // outcome and not the parse errors raised below.
        Disposable asyncTask = Api.requestSampleMovieList("https://sample-videos.example/check_list/android.json")
                .doOnComplete(() -> {
                    Log.d(TAG, "requestSampleMovieList-onComplete");
                }).doOnError(e -> Log.e(TAG, "requestSampleMovieList-onError e:" +e))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(element -> Observable.create(emitter -> {
                    // These checks run on the main thread because observeOn comes before the
                    // flatMap. A root that is not an object, or one without "check_list", ends the
                    // stream with an error and leaves the list empty.
                    if (!element.isJsonObject()) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new IllegalStateException("JsonObjectではない"));
                        }
                        return;
                    }
                    JsonObject jsonObject = element.getAsJsonObject();
                    if (!jsonObject.has("check_list")) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new IllegalStateException("動画リストがない"));
                        }
                        return;
                    }
                    JsonArray jsonArray = jsonObject.getAsJsonArray("check_list");

                    // Counts only object entries and is incremented before being stored, so
                    // numbering starts at 1 and skips other entries. For example, [obj, "x", obj]
                    // gives the videos 1 and 2. The same counter serves as the total checked after
                    // the loop.
                    int position = 0;
                    for (JsonElement movie : jsonArray) {
                        if (!movie.isJsonObject()) {
                            continue;
                        }
                        SampleVideo sampleVideo = new SampleVideo();
                        position++;
                        JsonObject sampleJsonObject = movie.getAsJsonObject();
                        // Each field is set only when its key is present; a missing key leaves the
                        // SampleVideo's default.
                        if (sampleJsonObject.has("name")) {
                            sampleVideo.name = sampleJsonObject.get("name").getAsString();
                        }
                        if (sampleJsonObject.has("description")) {
                            sampleVideo.description = sampleJsonObject.get("description").getAsString();
                        }
                        if (sampleJsonObject.has("url")) {
                            sampleVideo.url = sampleJsonObject.get("url").getAsString();
                        }
                        if (sampleJsonObject.has("license_url")) {
                            sampleVideo.license_url = sampleJsonObject.get("license_url").getAsString();
                        }
                        if (sampleJsonObject.has("license_type")) {
                            sampleVideo.license_type = sampleJsonObject.get("license_type").getAsString();
                        }
                        sampleVideo.position = position;
                        // Each video is emitted as soon as it is built, so earlier rows are
                        // already shown if a later step fails.
                        emitter.onNext(sampleVideo);
                    }
                    // An empty array, or one with no objects, emits nothing and ends with an error
                    // instead of completing.
                    if (position == 0) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new IllegalStateException("動画がない"));
                        }
                        return;
                    }
                    emitter.onComplete();
                })).subscribe(sampleMovie -> {
                    mAdapter.add((SampleVideo) sampleMovie);
                    // Items are always appended, so only the new last position is announced
                    // instead of refreshing the whole list.
                    mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                }, e -> {
                    // NO-OP
                });
        if (compositeDisposable != null) {
            compositeDisposable.add(asyncTask);
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSampleListInteractionListener) {
            // mListener is set here for the whole attached period and cleared in onDetach, so
            // clicks after detaching are ignored.
            mListener = (OnSampleListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSampleListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnSampleListInteractionListener {
        void onListFragmentInteraction(SampleVideo item);
    }

    public class SampleVideoViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView itemNumberView;
        public final TextView contentView;
        /**
         * Holds the video last bound to this row; the click listener reads it at click time.
         */
        public SampleVideo sampleMovie;

        public SampleVideoViewHolder(View view) {
            super(view);
            this.view = view;
            this.itemNumberView = (TextView) view.findViewById(R.id.item_number);
            this.contentView = (TextView) view.findViewById(R.id.content);
        }
    }

    public class SampleVideoAdapter extends RecyclerView.Adapter<SampleVideoViewHolder> {
        /**
         * Created on the first add; getItemCount treats null as empty, so the adapter can be
         * attached before any data arrives.
         */
        private List<SampleVideo> mItems;

        @NonNull
        @Override
        public SampleVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_samplevideo, parent, false);
            return new SampleVideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SampleVideoViewHolder holder, int position) {
            SampleVideo sampleVideo = mItems.get(position);
            // A null entry is skipped, leaving whatever the recycled holder showed before.
            if (sampleVideo == null) {
                return;
            }
            holder.sampleMovie = sampleVideo;
            // Shows the count assigned during parsing, not the adapter position; the two differ by
            // one because items are appended in emission order.
            holder.itemNumberView.setText(String.valueOf(sampleVideo.position));
            holder.contentView.setText(sampleVideo.name);

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // Notify the active callbacks interface (the activity, if the
                        // fragment is attached to one) that an item has been selected.
                        mListener.onListFragmentInteraction(holder.sampleMovie);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (mItems == null) {
                return 0;
            }
            return mItems.size();
        }

        public void add(@NonNull SampleVideo sample) {
            if (mItems == null) {
                mItems = new ArrayList<>();
            }
            mItems.add(sample);
        }
    }
}
