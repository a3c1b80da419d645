package jp.obnovio.android.feature.detail

import jp.obnovio.android.interfaces.CommonClickListener

/**
 * Detail画面用の命令インタフェース
 */
interface DetailFragmentDelegator : CommonClickListener {
  /**
   * 戻る命令を行う
   */
  fun onDetailBack()
}
