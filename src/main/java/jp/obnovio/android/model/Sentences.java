/*
 * Parses the sentences array of a JSON object into Sentence entries and can deep-copy them.
 * Parsing tolerates a null object, a missing or non-array key and non-object items, yielding an
 * empty or shorter list rather than failing.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Sentences extends BaseModel implements Cloneable {
    /**
     * Not final so clone can give the copy its own list.
     */
    private List<Sentence> sentences;

    public Sentences(JsonObject json) {
        sentences = parseSentences(json);
    }

    /**
     * Never returns null, so getSentences and SentencesLayoutInfo.hasNoSentences can call methods
     * on the result directly.
     */
    private static List<Sentence> parseSentences(JsonObject json) {
        List<Sentence> sentences = new ArrayList<>();
        if (json == null) {
            return sentences;
        }
        JsonElement sentencesElement = json.get("sentences");
        if (sentencesElement == null || !sentencesElement.isJsonArray()) {
            return sentences;
        }
        JsonArray sentenceJsons = sentencesElement.getAsJsonArray();
        for (JsonElement element : sentenceJsons) {
            if (element == null || !element.isJsonObject()) {
                continue;
            }
            sentences.add(new Sentence(element.getAsJsonObject()));
        }
        return sentences;
    }

    @Override
    public Sentences clone() {
        try {
            // super.clone shares the original list, so a new list of cloned entries replaces it,
            // and adding or removing in one copy then leaves the other intact.
            Sentences clone = (Sentences) super.clone();
            List<Sentence> clonedSentences = new ArrayList<>();
            for (Sentence sentence : sentences) {
                clonedSentences.add(sentence.clone());
            }
            clone.sentences = clonedSentences;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(); // Can't happen
        }
    }

    public List<Sentence> getSentences() {
        // Returns the live list, so changes made by a caller show up in this object.
        return sentences;
    }

    @Override
    public String toString() {
        return "Sentences{"
                + "sentences=" + sentences
                + '}';
    }
}
