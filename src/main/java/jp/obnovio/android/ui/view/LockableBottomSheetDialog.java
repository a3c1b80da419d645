/*
 * A full-screen dialog that hosts its content in a bottom sheet. Each setContentView call wraps
 * the content in a lazily inflated container whose sheet is driven by a BottomSheetBehavior.
 * Outside taps, accessibility dismiss and the sheet reaching the hidden state all route through
 * cancel. The cancelable flag is mirrored into the behavior's hideable setting, and
 * close-on-touch-outside is read once from the theme unless it is set explicitly.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import jp.obnovio.android.R;

public class LockableBottomSheetDialog extends AppCompatDialog {

    private BottomSheetBehavior behavior;

    private FrameLayout container;

    boolean cancelable = true;

    private boolean canceledOnTouchOutside = true;

    /**
     * Becomes true once canceledOnTouchOutside holds its final value, from either the theme or
     * setCanceledOnTouchOutside.
     */
    private boolean touchOutsideResolved;

    /**
     * When true, cancel first animates the sheet to hidden; the default false cancels at once.
     */
    boolean animateCancel;

    public LockableBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    private static int resolveTheme(@NonNull Context context, @StyleRes int themeId) {
        // A theme id of 0 means use the theme's bottomSheetDialogTheme attribute, or the design
        // library bottom sheet style when that attribute is absent.
        if (themeId == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                themeId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }

        return themeId;
    }

    private FrameLayout ensureContainer() {
        // Inflates the container and wires the behavior only once, so getBehavior and wrapContent
        // share one sheet.
        if (container == null) {
            container = (FrameLayout) View.inflate(getContext(), R.layout.layout_full_screen_bottom_sheet, null);

            FrameLayout bottomSheet = container.findViewById(R.id.design_bottom_sheet);
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.addBottomSheetCallback(sheetCallback);
            // A non-cancelable dialog gets a sheet that cannot be dragged to hidden.
            behavior.setHideable(cancelable);
        }

        return container;
    }

    private View wrapContent(int layoutResId, View view, ViewGroup.LayoutParams params) {
        ensureContainer();

        CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
        if ((layoutResId != 0) && (view == null)) {
            // Inflating against the coordinator supplies matching layout params, but attach is
            // false because the view is added to the sheet below.
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        FrameLayout bottomSheet = container.findViewById(R.id.design_bottom_sheet);
        if (params == null) {
            // Each call adds another child to the same sheet rather than replacing earlier
            // content.
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }

        coordinator.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside taps cancel only when the dialog is cancelable, is showing and has
                // close-on-touch-outside enabled.
                if (cancelable && isShowing() && isCloseOnTouchOutside()) {
                    cancel();
                }
            }
        });

        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                // Offers dismiss to accessibility services only while the dialog can be cancelled.
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();

                    return true;
                }

                return super.performAccessibilityAction(host, action, args);
            }
        });

        // シート上のタッチが背面へ伝わらないよう消費する
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return container;
    }

    @Override
    public void cancel() {
        BottomSheetBehavior behavior = getBehavior();
        // With animateCancel, the first call hides the sheet. The callback then sees STATE_HIDDEN
        // and calls cancel again, which reaches super.cancel because the state is now hidden.
        if (animateCancel && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.cancel();
        }
    }

    public BottomSheetBehavior getBehavior() {
        // Forces the container to exist, so callers can configure the behavior before any content
        // is set.
        if (behavior == null) {
            ensureContainer();
        }

        return behavior;
    }

    boolean isCloseOnTouchOutside() {
        if (!touchOutsideResolved) {
            // Reads windowCloseOnTouchOutside from the context's theme, defaulting to true, and
            // caches the result.
            int[] attr = new int[]{android.R.attr.windowCloseOnTouchOutside};
            TypedArray tp = getContext().obtainStyledAttributes(attr);

            canceledOnTouchOutside = tp.getBoolean(0, true);
            tp.recycle();
            touchOutsideResolved = true;
        }

        return canceledOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // Clears translucent status, lets the window draw the system bar backgrounds itself,
            // and stretches the window to fill the screen.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float offset) {

        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // A sheet dragged or animated to hidden cancels the dialog.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                cancel();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // A sheet left hidden by an earlier animated cancel is collapsed again, so a re-shown
        // dialog is visible.
        if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Updates the behavior only on an actual change. Before the container exists,
        // ensureContainer picks up the new value instead.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // Enabling outside-tap cancel also turns on the cancelable field, which the touch_outside
        // listener checks. The explicit value then takes precedence over the theme value.
        if (canceledOnTouchOutside && !cancelable) {
            cancelable = true;
        }

        this.canceledOnTouchOutside = canceledOnTouchOutside;
        touchOutsideResolved = true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(wrapContent(layoutResID, null, null));
    }

    public LockableBottomSheetDialog(@NonNull Context context, int themeId) {
        // The theme is resolved in a static helper because it must be known before the superclass
        // constructor runs.
        super(context, resolveTheme(context, themeId));
        supportRequestWindowFeature(1);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContent(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapContent(0, view, params));
    }
}
