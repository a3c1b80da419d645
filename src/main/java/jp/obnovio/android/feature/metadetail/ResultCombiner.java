/*
 * Implements Func7 by passing its seven arguments, in the same order, into a
 * MetaDetailViewModel.Result. The two lists are raw, untyped List values.
 */
package jp.obnovio.android.feature.metadetail;

import java.util.List;

import jp.obnovio.android.model.Meta;

import rx.functions.Func7;

public final class ResultCombiner implements Func7<List, List, MetaDetailViewModel.Pickup, Meta, String, Boolean, Boolean, MetaDetailViewModel.Result> {
    @Override
    public final MetaDetailViewModel.Result call(List products, List tickets, MetaDetailViewModel.Pickup pickup, Meta meta, String storeCategory, Boolean favorite, Boolean loggedIn) {
        return new MetaDetailViewModel.Result(products, tickets, pickup, meta, storeCategory, favorite, loggedIn);
    }
}
