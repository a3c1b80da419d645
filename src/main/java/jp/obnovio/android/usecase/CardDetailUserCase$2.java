package jp.obnovio.android.usecase;

/**
 * Implements a package-private listener declared in CardDetailUserCase; it adds no members.
 */
class CardDetailUserCase$2 implements CardDetailUserCase.EpisodeFetchListener {
}
