package jp.obnovio.android.interfaces;

/**
 * 詳細系項目が外部ブラウザURLだった場合のリスナー
 */
public interface ExternalLinkClickListener {
}
