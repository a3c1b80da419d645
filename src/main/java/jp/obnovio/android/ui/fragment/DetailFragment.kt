package jp.obnovio.android.ui.fragment

import jp.obnovio.android.feature.detail.DetailFragmentDelegator

/**
 * Stays abstract, so concrete subclasses implement whatever DetailFragmentDelegator leaves open.
 */
abstract class DetailFragment : HasToolbarFragment(), DetailFragmentDelegator
