/*
 * Pairs a width with a Sentences object; hasNoSentences needs sentences to be non-null, since it
 * calls through it without a check.
 */
package jp.obnovio.android.model;

public class SentencesLayoutInfo extends BaseModel {
    public final int width;
    public final Sentences sentences;

    public boolean hasNoSentences() {
        return sentences.getSentences().isEmpty();
    }

    public SentencesLayoutInfo(int width, Sentences sentences) {
        this.width = width;
        this.sentences = sentences;
    }
}
