package jp.obnovio.android.interfaces;

/**
 * 同じタブを再選択できるかどうかを判別するためのインターフェース
 */
public interface ReselectListener {
    /**
     * 同じタブを再選択できるかどうかを返します。
     * @return 再選択できるならtrue
     */
    boolean canReselect();
}
