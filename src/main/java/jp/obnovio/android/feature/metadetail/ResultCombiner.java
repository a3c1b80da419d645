package jp.obnovio.android.feature.metadetail;

import java.util.List;

import jp.obnovio.android.model.Meta;

import rx.functions.Func7;

/**
 * Passes the seven values unchanged, in the same order, into MetaDetailViewModel.Result.
 */
public final class ResultCombiner implements Func7<List, List, MetaDetailViewModel.Pickup, Meta, String, Boolean, Boolean, MetaDetailViewModel.Result> {
    @Override
    public final MetaDetailViewModel.Result call(List t1, List t2, MetaDetailViewModel.Pickup t3, Meta t4, String t5, Boolean t6, Boolean t7) {
        return new MetaDetailViewModel.Result(t1, t2, t3, t4, t5, t6, t7);
    }
}
