/*
 * Groups nested types with no behaviour: two listener interfaces without methods, an empty
 * implementation of each and an empty response class, plus a logging holder whose toString prints
 * name and metaId.
 */
package jp.obnovio.android.usecase;

public class CardDetailUserCase {

    interface EpisodeFetchListener {
    }

    interface PurchasedMetaInfoListFetchListener {
    }

    private static class Response {
    }

    /**
     * ログ出力用のメタ情報
     */
    private static class MetaForLogging {
        public String name;
        public int metaId;

        @Override
        public String toString() {
            return "Meta{" +
                    "name='" + name + '\'' +
                    ", metaId=" + metaId +
                    '}';
        }
    }

    static class EmptyPurchasedMetaInfoListFetchListener implements CardDetailUserCase.PurchasedMetaInfoListFetchListener {
    }

    static class EmptyEpisodeFetchListener implements CardDetailUserCase.EpisodeFetchListener {
    }
}
