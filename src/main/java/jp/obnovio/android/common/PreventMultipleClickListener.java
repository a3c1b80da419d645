/*
 * Wraps a click listener so a burst of taps reaches it at most once every two seconds. onClick
 * pushes each view into a PublishSubject whose throttleFirst stage passes the first click and
 * drops the rest until the window ends.
 */
package jp.obnovio.android.common;

import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * 高速に同一リスナを複数回呼び出さないようにするためのラッパー
 */
public class PreventMultipleClickListener implements View.OnClickListener {
    private final View.OnClickListener delegate;
    private final PublishSubject<View> clickSubject;

    public PreventMultipleClickListener(final View.OnClickListener delegate) {
        this.delegate = delegate;
        clickSubject = PublishSubject.create();
        // Clicks at 0, 500 and 2100 ms reach the delegate at 0 and 2100.
        clickSubject.throttleFirst(2000L, TimeUnit.MILLISECONDS).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                delegate.onClick(view);
            }
        });
    }

    @Override
    public void onClick(View v) {
        clickSubject.onNext(v);
    }
}
