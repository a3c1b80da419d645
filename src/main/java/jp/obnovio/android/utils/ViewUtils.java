/*
 * View helpers: a click listener that drops repeat clicks through an RxJava throttle, and two
 * shorthands for showing or hiding a view.
 */
package jp.obnovio.android.utils;

import android.view.View;

import androidx.annotation.Nullable;

import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class ViewUtils {
    public static void setDebouncedClickListener(View view, @Nullable View.OnClickListener listener) {
        final PublishSubject<View> clickSubject = PublishSubject.create();
        // throttleFirst passes the first click and ignores further ones until one second after it.
        // Each call makes its own subject, so throttling is per view and per call.
        clickSubject
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    // A null listener still swallows clicks.
                    invokeClickListener(listener, v);
                });
        view.setOnClickListener(clickSubject::onNext);
    }

    private static void invokeClickListener(@Nullable View.OnClickListener listener, View view) {
        if (listener != null) listener.onClick(view);
    }

    /**
     * @param visibility if true {@link View#VISIBLE} else {@link View#GONE}
     */
    public static void setVisible(View view, boolean visibility) {
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * @param visibility if true {@link View#VISIBLE} else {@link View#INVISIBLE}
     */
    public static void setInvisible(View view, boolean visibility) {
        view.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }
}
