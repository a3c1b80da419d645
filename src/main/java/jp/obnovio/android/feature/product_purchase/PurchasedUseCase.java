package jp.obnovio.android.feature.product_purchase;

/**
 * Declares empty listener interfaces with no-op implementations, a response placeholder, and a
 * small meta holder whose toString prints its name and id.
 */
public class PurchasedUseCase {

    interface PurchasedMetaInfoListFetchListener {
    }

    interface EpisodeFetchListener {
    }

    /**
     * Plain holder; its toString prints the name in quotes, followed by the metaId.
     */
    private static class MetaForLogging {
        public int metaId;
        public String name;

        @Override
        public String toString() {
            return "Meta{" +
                    "name='" + name + '\'' +
                    ", metaId=" + metaId +
                    '}';
        }
    }

    private static class Response {
    }

    static class EmptyPurchasedMetaInfoListFetchListener implements PurchasedUseCase.PurchasedMetaInfoListFetchListener {
    }

    static class EmptyEpisodeFetchListener implements PurchasedUseCase.EpisodeFetchListener {
    }
}
