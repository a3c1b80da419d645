package jp.obnovio.android.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * サムネイル画像一覧を表示するアイテムのインターフェース.
 */
public abstract class ThumbnailListViewItem extends BaseModel {
    /**
     * @return アイテムのタイトル.
     */
    @NonNull
    public abstract String getTitle(@NonNull Context context);

    /**
     * @return 矢印ボタンのテキスト.
     */
    @NonNull
    public abstract String getArrowButtonText(@NonNull Context context);

    /**
     * @return Metaのスキーマタイプ.
     */
    @Nullable
    public abstract MetaSchemeId getMetaSchemaId();

    /**
     * @return Metaのリスト.
     */
    @NonNull
    public abstract List<? extends Meta> getMetaList();

    /**
     * @return 横長の画像を使うかどうか.
     */
    public abstract boolean isLandscape();
}
