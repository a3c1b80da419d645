/*
 * Builds and shows an AlertDialog on the application's start activity for maintenance, forced or
 * optional updates, alerts and drop notices. DialogType supplies each case's message, button
 * labels, URL and cancelability, and showDialog wires these into a builder. The button handlers
 * may open a URL and may finish the activity. mAlertDialog keeps the live dialog so dismissDialog
 * can close it, and each close path clears it. An optional listener set through
 * setDialogEventListener hears show and dismiss events.
 */
package jp.obnovio.android.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.model.api.AlertInfoEntity;
import jp.obnovio.android.model.api.DropNoticeMessageDetailEntity;
import jp.obnovio.android.model.api.UpdateInfoEntity;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

/**
 * <p>アプリアップデート用のダイアログ</p>
 */
class AppUpdateDialog {

    private static final String TAG = AppUpdateDialog.class.getSimpleName();

    /**
     * <p>アラートの表示タイプを管理します。</p>
     */
    public enum DialogType {

        /**
         * <p>メンテナンスダイアログ</p>
         */
        MAINTENANCE() {
            @Override
            public String getMessage(Context context, @NonNull UpdateInfoEntity entity) {
                return entity.getMessage(context);
            }

            @Override
            public String getPositiveStringId(Context context, @NonNull UpdateInfoEntity entity) {
                // MAINTENANCE and ALERT share this rule: a non-empty url gives an Open button that
                // launches it, otherwise the button is a plain OK.
                if (!TextUtils.isEmpty(entity.url)) {
                    return context.getString(R.string.common_dialog_open);
                }
                return context.getString(android.R.string.ok);
            }

            @Override
            public String getNegativeStringId(Context context, @NonNull UpdateInfoEntity entity) {
                // An empty string is not null, so showDialog still registers a negative button,
                // only with an empty label; returning null is what skips the button.
                if (!TextUtils.isEmpty(entity.url)) {
                    return context.getString(R.string.common_dialog_finish);
                }
                return "";
            }

            @Override
            public String getUrl(UpdateInfoEntity entity) {
                return entity.url;
            }

            @Override
            public boolean isCancelable() {
                // Back presses and outside touches cannot close this dialog, so the user must
                // press a button, and both of its buttons finish the activity.
                return false;
            }
        },
        /**
         * <p>新バージョンがあったときの強制アップデートダイアログ</p>
         */
        FORCE_UPDATE() {
            @Override
            public String getMessage(Context context, @NonNull UpdateInfoEntity entity) {
                return entity.getMessage(context);
            }

            @Override
            public String getPositiveStringId(Context context, @NonNull UpdateInfoEntity entity) {
                return context.getString(R.string.update_dialog_button_update);
            }

            @Override
            public String getNegativeStringId(Context context, @NonNull UpdateInfoEntity entity) {
                // Null makes showDialog add no negative button, and with cancelation off the
                // update button is the only way out.
                return null;
            }

            @Override
            public String getUrl(UpdateInfoEntity entity) {
                // An empty URL makes the positive handler open the market URL passed to showDialog
                // instead.
                return "";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }
        },
        /**
         * <p>新バージョンがあったときのアップデート確認ダイアログ</p>
         */
        OPTIONAL_UPDATE() {
            @Override
            public String getMessage(Context context, @NonNull UpdateInfoEntity entity) {
                return entity.getMessage(context);
            }

            @Override
            public String getPositiveStringId(Context context, @NonNull UpdateInfoEntity entity) {
                return context.getString(R.string.update_dialog_button_yes);
            }

            @Override
            public String getNegativeStringId(Context context, @NonNull UpdateInfoEntity entity) {
                return context.getString(R.string.update_dialog_button_no);
            }

            @Override
            public String getUrl(UpdateInfoEntity entity) {
                return "";
            }

            @Override
            public boolean isCancelable() {
                // Cancelable, so a back press closes it like the No button does, without finishing
                // the activity.
                return true;
            }
        },
        /**
         *  ユーザーに対して伝えるメッセージを表示し、サポートサイトを表示する場合があります。
         */
        ALERT() {
            @Override
            public String getMessage(Context context, @NonNull UpdateInfoEntity entity) {
                return entity.getMessage(context);
            }

            @Override
            public String getPositiveStringId(Context context, @NonNull UpdateInfoEntity entity) {
                if (!TextUtils.isEmpty(entity.url)) {
                    return context.getString(R.string.common_dialog_open);
                }
                return context.getString(android.R.string.ok);
            }

            @Override
            public String getNegativeStringId(Context context, @NonNull UpdateInfoEntity entity) {
                if (!TextUtils.isEmpty(entity.url)) {
                    return context.getString(android.R.string.cancel);
                }
                return "";
            }

            @Override
            public String getUrl(UpdateInfoEntity entity) {
                return entity.url;
            }

            @Override
            public boolean isCancelable() {
                // Cancelable, and its positive button is the only positive button that leaves the
                // activity running.
                return true;
            }
        },
        /**
         * <p>ドロップ通知メッセージを表示します。</p>
         */
        DROP_NOTICE_MESSAGE() {
            @Override
            public String getMessage(Context context, @NonNull UpdateInfoEntity entity) {
                // Only a DropNoticeMessageDetailEntity supplies this message; any other entity
                // gets an empty message.
                if (entity instanceof DropNoticeMessageDetailEntity) {
                    return ((DropNoticeMessageDetailEntity) entity).getMessage(context);
                }
                return "";
            }

            @Override
            public String getPositiveStringId(Context context, @NonNull UpdateInfoEntity entity) {
                // This type has no URL and is not ALERT, so pressing this button finishes the
                // activity without opening anything.
                return context.getString(R.string.common_dialog_finish);
            }

            @Override
            public String getNegativeStringId(Context context, @NonNull UpdateInfoEntity entity) {
                return null;
            }

            @Override
            public String getUrl(UpdateInfoEntity entity) {
                return "";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }
        }
        ;


        /**
         * <p>各アラート種別のアラートメッセージを返却します。</p>
         *
         * @param context {@link Context}
         * @param entity {@link UpdateInfoEntity}
         */
        public abstract String getMessage(Context context, @NonNull UpdateInfoEntity entity);

        /**
         * <p>各アラート種別のPositiveButton のタイトルを返却します。</p>
         *
         * @param context {@link Context}
         * @param entity {@link UpdateInfoEntity}
         */
        public abstract String getPositiveStringId(Context context, @NonNull UpdateInfoEntity entity);

        /**
         * <p>各アラート種別のNegativeButton のタイトルを返却します。</p>
         *
         * @param context {@link Context}
         * @param entity {@link UpdateInfoEntity}
         */
        public abstract String getNegativeStringId(Context context, @NonNull UpdateInfoEntity entity);

        /**
         * <p>各アラート種別のサポートサイトURL を返却します。</p>
         *
         * @param entity {@link UpdateInfoEntity}
         */
        public abstract String getUrl(UpdateInfoEntity entity);

        /**
         * <p>各アラートのCancelable判定を行います。</p>
         */
        public abstract boolean isCancelable();
    }

    /**
     * <p>ダイアログの表示・終了を通知します</p>
     */
    public interface DialogEventLister {
        void onShow();
        void onDismiss();
    }

    /**
     * The dialog built by the most recent showDialog call. Each button, the cancel path and
     * dismissDialog set it back to null, and a new showDialog call replaces it.
     */
    private AlertDialog mAlertDialog;
    /**
     * Optional; it is read when the show and dismiss events fire, so it can be set before or after
     * showDialog.
     */
    private DialogEventLister mDialogEventLister;

    /**
     * <p>アラートダイアログを表示する </p>
     *
     * @param dialogType {@link DialogType}
     * @param alertInfo  アラート情報
     */
    void showDialog(final DialogType dialogType, final UpdateInfoEntity alertInfo, final String marketUrl) {
        // Shows nothing when there is no start activity, when it is finishing, or when a
        // FragmentActivity is already destroyed, since the dialog needs a live window.
        Activity activity = Application.getStartActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof FragmentActivity) {
            if (((FragmentActivity) activity).isDestroyed()) {
                return;
            }
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(alertInfo.getTitle(activity));
        alertDialogBuilder.setMessage(dialogType.getMessage(activity, alertInfo));
        alertDialogBuilder.setCancelable(dialogType.isCancelable());
        // Only OPTIONAL_UPDATE and ALERT are cancelable; for them a back press closes the dialog
        // and drops the reference.
        if (dialogType.isCancelable()) {
            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    mAlertDialog = null;
                }
            });
        }

        // A URL from the type takes priority, so MAINTENANCE or ALERT with a url opens it. The
        // update types have an empty URL and open marketUrl instead. DROP_NOTICE_MESSAGE, and
        // MAINTENANCE or ALERT without a url, open nothing. For example, OPTIONAL_UPDATE opens the
        // market page and then finishes the activity.
        alertDialogBuilder.setPositiveButton(dialogType.getPositiveStringId(activity, alertInfo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(dialogType.getUrl(alertInfo))) {
                    startActivity(dialogType.getUrl(alertInfo));
                } else {
                    if (dialogType == DialogType.FORCE_UPDATE || dialogType == DialogType.OPTIONAL_UPDATE) {
                        startActivity(marketUrl);
                    }
                }
                // The URL is opened first, while the start activity is still live, and then every
                // type except ALERT finishes it; ALERT leaves the app running.
                if (dialogType != DialogType.ALERT) {
                    finish();
                }
                dialog.dismiss();
                mAlertDialog = null;
            }
        });

        // Types that return null, FORCE_UPDATE and DROP_NOTICE_MESSAGE, get no negative button;
        // the label is looked up a second time when the button is added.
        if (dialogType.getNegativeStringId(activity, alertInfo) != null) {
            alertDialogBuilder.setNegativeButton(dialogType.getNegativeStringId(activity, alertInfo), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the Finish button of MAINTENANCE closes the activity; the negative
                    // buttons of OPTIONAL_UPDATE and ALERT only dismiss the dialog.
                    if (dialogType == DialogType.MAINTENANCE) {
                        finish();
                    }
                    dialog.dismiss();
                    mAlertDialog = null;
                }
            });
        }

        // The dialog is created here rather than shown straight from the builder, so the show and
        // dismiss listeners can be attached before it appears.
        mAlertDialog = alertDialogBuilder.create();

        // ダイアログ表示時のリスナーを設定する
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mDialogEventLister != null) {
                    mDialogEventLister.onShow();
                }
            }
        });
        // ダイアログ終了時のリスナーを設定する
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Fires for button presses, back-press cancelation and dismissDialog alike, so the
                // listener learns of every way the dialog closes.
                if (mDialogEventLister != null) {
                    mDialogEventLister.onDismiss();
                }
            }
        });
        // Cancelable types still close on a back press but not on touches outside; non-cancelable
        // types already ignore both through setCancelable(false).
        if (dialogType.isCancelable()) {
            mAlertDialog.setCanceledOnTouchOutside(false);
        }

        /*
         * ALERT 対象はカウント上げる
         */
        if (alertInfo instanceof AlertInfoEntity) {
            // Counted by entity class, not by dialog type, and bumped before show, so the stored
            // value is the previous count plus one as soon as this dialog is built.
            int showCount = PreferenceUtil.getAlertShowCount(activity);
            PreferenceUtil.setAlertShowCount(activity, ++showCount);
        }

        mAlertDialog.show();
    }

    void setDialogEventListener(DialogEventLister dialogEventLister) {
        mDialogEventLister = dialogEventLister;
    }

    /**
     * When the activity is gone its window is gone too, so the reference is only dropped, without
     * calling dismiss.
     */
    void dismissDialog() {
        Log.d(TAG, "dismissDialog");
        Activity activity = Application.getStartActivity();
        if (activity == null || activity.isFinishing()) {
            mAlertDialog = null;
            return;
        }
        if (activity instanceof FragmentActivity) {
            if (((FragmentActivity) activity).isDestroyed()) {
                mAlertDialog = null;
                return;
            }
        }

        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    /**
     * Checks only for null and destroyed, not isFinishing, so it still opens a URL from an
     * activity that is already finishing.
     */
    private void startActivity(String url) {
        Activity activity = Application.getStartActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof FragmentActivity) {
            if (((FragmentActivity) activity).isDestroyed()) {
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Finishes the application's start activity, not the dialog itself, and does nothing when that
     * activity is missing or destroyed.
     */
    private void finish() {
        Activity activity = Application.getStartActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof FragmentActivity) {
            if (((FragmentActivity) activity).isDestroyed()) {
                return;
            }
        }
        activity.finish();
    }
}
