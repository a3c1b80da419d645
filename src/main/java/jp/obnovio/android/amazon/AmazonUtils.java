/*
 * Sends a broadcast to the Amazon TV launcher describing how to open this app. The extras differ
 * depending on whether the user is a paid member.
 */
package jp.obnovio.android.amazon;

import android.content.Context;
import android.content.Intent;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;

public class AmazonUtils {
    /**********
     * AmazonのLauncherに課金ステータスをBroadcastで送信する。
     * @param context ブロードキャストを送信するコンテキスト
     * @param paid 有料会員かどうか
     */
    public static void sendCapabilitiesBroadcast(Context context, boolean paid) {
        // Nothing is sent unless isSetTopBox reports true, and nothing is sent when context is
        // null.
        if (!HuluUtils.isSetTopBox()) return;

        if (context == null) return;

        Intent intent = new Intent();

        intent.setPackage("com.amazon.tv.launcher");
        intent.setAction("com.amazon.device.CAPABILITIES");

        // The extra-key prefix is SIGNIN for non-paid users and PLAY for paid users. For example,
        // paid gives the key amazon.intent.extra.PLAY_INTENT_ACTION, while the partner ID and
        // display name keys are the same for both.
        String db = "SIGNIN";
        if (paid) {
            db = "PLAY";
        }
        intent.putExtra(String.format("amazon.intent.extra.%s_INTENT_ACTION", db), "android.intent.action.VIEW");
        intent.putExtra(String.format("amazon.intent.extra.%s_INTENT_PACKAGE", db), "jp.obnovio.android");
        intent.putExtra(String.format("amazon.intent.extra.%s_INTENT_CLASS", db), "jp.obnovio.android.HomeActivity");
        intent.putExtra(String.format("amazon.intent.extra.%s_INTENT_FLAGS", db), 268468224);
        intent.putExtra("amazon.intent.extra.PARTNER_ID", "YOUR_PARTNER_ID");
        intent.putExtra("amazon.intent.extra.DISPLAY_NAME", context.getString(R.string.G3));
        context.sendBroadcast(intent);
    }
}
