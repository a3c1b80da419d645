package jp.obnovio.android.interfaces;

/**
 * レンタル購入ボタンのクリック
 */
public interface RentalClickListener {
}
