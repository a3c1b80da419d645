/*
 * Wraps a single dialog fragment shown over the application's current activity. showDialog
 * dismisses any fragment still held and builds a new one from the notice text and from its
 * DialogType's button labels and cancelability. It forwards clicks and dismissal to the listener
 * set with setEventListener. That listener field is read when each event fires, so replacing it
 * redirects events from a dialog already on screen. Nothing is shown when there is no current
 * activity, when it is finishing, or when it is not a FragmentActivity.
 */
package jp.obnovio.android.manager.update;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.model.NotificationDialogInfo;
import jp.obnovio.android.ui.fragment.HuluDialogFragment;

class AppUpdateDialog {

    private static final String TAG = AppUpdateDialog.class.getSimpleName();

    /**
     * Fragment from the last showDialog, or null; at most one is held at a time.
     */
    private HuluDialogFragment dialogFragment;
    
    private DialogEventLister eventListener;

    /**
     * Only OPTIONAL_UPDATE has a negative label. MAINTENANCE and FORCE_UPDATE cannot be cancelled,
     * while the other three types can.
     */
    public enum DialogType {
        MAINTENANCE {
            @Override
            public String getPositiveText(@NonNull Context context) {
                return context.getString(android.R.string.ok);
            }

            @Override
            public String getNegativeText(@NonNull Context context) {
                return null;
            }

            @Override
            public boolean isCancelable() {
                return false;
            }
        },
        FORCE_UPDATE {

            @Override
            public String getPositiveText(@NonNull Context context) {
                return context.getString(R.string.P0);
            }

            @Override
            public String getNegativeText(@NonNull Context context) {
                return null;
            }

            @Override
            public boolean isCancelable() {
                return false;
            }
        },
        OPTIONAL_UPDATE {
            @Override
            public String getNegativeText(@NonNull Context context) {
                return context.getString(R.string.O0);
            }

            @Override
            public String getPositiveText(@NonNull Context context) {
                return context.getString(R.string.Q0);
            }

            @Override
            public boolean isCancelable() {
                return true;
            }
        },
        ALERT {
            @Override
            public String getPositiveText(@NonNull Context context) {
                return context.getString(android.R.string.ok);
            }

            @Override
            public String getNegativeText(@NonNull Context context) {
                return null;
            }

            @Override
            public boolean isCancelable() {
                return true;
            }
        },
        PLATFORM_SPECIFIC_MESSAGE {
            @Override
            public String getPositiveText(@NonNull Context context) {
                return context.getString(android.R.string.ok);
            }

            @Override
            public String getNegativeText(@NonNull Context context) {
                return null;
            }

            @Override
            public boolean isCancelable() {
                return true;
            }
        };

        public abstract String getNegativeText(@NonNull Context context);
        public abstract String getPositiveText(@NonNull Context context);
        public abstract boolean isCancelable();
    }

    /**
     * With no current activity, or a finishing one, the reference is only dropped and dismiss is
     * not called.
     */
    void dismissDialog() {
        Log.debug(TAG, "dismissDialog");
        Activity currentActivity = Application.getActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            dialogFragment = null;
            return;
        }

        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
    }

    public interface DialogEventLister {
        void onPositiveClick(String header, boolean isUpdateNotification);
        void onNegativeClick();
        void onDismiss();

    }

    void setEventListener(DialogEventLister dialogEventLister) {
        eventListener = dialogEventLister;
    }

    /**
     * Needs a current, non-finishing activity; otherwise it returns before touching the held
     * fragment.
     */
    void showDialog(final DialogType dialogType, final NotificationDialogInfo notificationDialogInfo) {
        Activity currentActivity = Application.getActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }

        // 表示中のダイアログがあれば破棄
        if (dialogFragment != null) {
            // Replacing the old fragment first means a new notice never stacks over an older one.
            dialogFragment.dismiss();
            dialogFragment = null;
        }

        final String body = notificationDialogInfo.getBody(currentActivity);
        final String actionText = notificationDialogInfo.getActionText(currentActivity);
        final String positiveText = dialogType.getPositiveText(currentActivity);
        final String negativeText = dialogType.getNegativeText(currentActivity) ;
        
        final boolean showPositiveIcon = false;
        final boolean isCancelable = dialogType.isCancelable();
        
        // The fragment is created and stored even when it cannot be shown below.
        dialogFragment = HuluDialogFragment.newInstanceCancelable(
                1,
                body,
                actionText,
                positiveText,
                negativeText,
                showPositiveIcon,
                isCancelable
        );
        
        dialogFragment.setListener(new HuluDialogFragment.HuluCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                if (eventListener != null) {
                    // The header and update flag are read from the notice at click time and passed
                    // up to the controller's listener.
                    eventListener.onPositiveClick(notificationDialogInfo.getHeader(), notificationDialogInfo.isUpdateNotification());
                }
            }

            @Override
            public void onNegativeClick() {
                if (eventListener != null) {
                    eventListener.onNegativeClick();
                }

            }

            @Override
            public void onDismissed(boolean canceled) {
                if (eventListener != null) {
                    eventListener.onDismiss();
                }
            }
        });

        // For activities that are not a FragmentActivity, the new fragment stays held but is never
        // shown.
        if (currentActivity instanceof FragmentActivity) {
            dialogFragment.show(((FragmentActivity) currentActivity).getSupportFragmentManager(), "");
        }

    }
}
