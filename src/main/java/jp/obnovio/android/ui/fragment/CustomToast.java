package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.view.HuluToast;

/**
 * A toast with the default icon for a screen's own message (removed, copied, saved), shown like
 * HuluToast; its view fades in, and isAnimating tells whether it is still doing so.
 */
public class CustomToast extends HuluToast {

    boolean isAnimating;

    public static CustomToast newInstance(String tag, String message) {
        CustomToast toast = new CustomToast();
        Bundle args = new Bundle();
        args.putSerializable("toast", HuluToast.createToastInfo(tag, message));
        toast.setArguments(args);
        return toast;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setAlpha(0f);
        view.animate().alpha(1f).setListener(new CustomToastAnimatorListener(this)).start();
    }

    // mylist: the collection detail's favorite toast hands a tap on it to its screen.

    public interface ActionListener {
        void onAction(Meta meta);
    }

    private ActionListener actionListener;

    /**
     * A tap on the toast calls the listener; a toast about a list names no title (null).
     */
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (actionListener != null && getView() != null) {
            getView().setOnClickListener(v -> actionListener.onAction(null));
        }
    }
}
