package jp.obnovio.android.interfaces;

import java.util.List;

import jp.obnovio.android.model.Meta;

/**
 * Hears the metas that a related or recommended meta manager loads; a failed load gives -1 and an
 * empty list.
 */
public interface MetaManagerListener {
    void onMetasLoaded(int totalCount, List<Meta> metas);
}
