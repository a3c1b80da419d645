/*
 * Builds an article and its paragraphs from a JSON object using BaseModel's readers. Paragraph
 * entries that are not JSON objects are skipped. Each Paragraph keeps at most one image URL,
 * normally the first non-empty one in its images array.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 記事
 */
public class Article extends BaseModel {
    /**
     * 記事ID
     */
    public int articleId;
    /**
     * 記事タイトル名
     */
    public String name;
    /**
     * 連携ID
     */
    public String refId;
    /**
     * パラグラフ情報
     */
    public List<Paragraph> paragraphs;


    public Article(JsonObject data) {
        articleId = getInt(data, "article_id");
        name = getString(data, "name");
        refId = getString(data, "ref_id");

        // Always non-null; when "paragraphs" is missing or not an array, the list simply stays
        // empty.
        paragraphs = new ArrayList<>();
        JsonElement element = data.get("paragraphs");

        if (element != null && element.isJsonArray()) {
            JsonArray paragraphArray = element.getAsJsonArray();

            for (int i = 0; i < paragraphArray.size(); i++) {
                // element is reused for each array entry; a null or non-object entry, such as a
                // bare number, is skipped without error.
                element = paragraphArray.get(i);

                if (element != null && element.isJsonObject()) {
                    JsonObject paragraphJson = element.getAsJsonObject();
                    paragraphs.add(new Paragraph(paragraphJson));
                }
            }
        }
    }


    /**
     * paragraph_id is never set by this constructor, so it keeps 0.
     */
    public static class Paragraph extends BaseModel {
        public int paragraph_id;
        public String header;
        public String caption;
        public String content;
        public String image;
        public String image_position;


        public Paragraph(JsonObject data) {
            header = getString(data, "header");
            caption = getString(data, "caption");
            content = getString(data, "content");

            JsonElement element;

            // image_position is read from a nested "values" object, not from the paragraph's top
            // level.
            element = data.get("values");
            if (element != null && element.isJsonObject()) {
                JsonObject values = element.getAsJsonObject();

                element = values.get("image_position");
                // A missing image_position leaves the field null.
                // Only a primitive value is kept.
                if (element != null && element.isJsonPrimitive()) {
                    image_position = element.getAsString();
                }
            }

            // Scans the images in order, preferring "url" and falling back to "image_url" within
            // each entry, and stops at the first non-empty result. For example,
            // [{"url":""},{"image_url":"b"}] gives "b". If no entry yields a URL, image keeps
            // whatever getString returned for the last object entry.
            element = data.get("images");
            if (element != null && element.isJsonArray()) {
                JsonArray images = element.getAsJsonArray();

                for (int i = 0; i < images.size(); i++) {
                    element = images.get(i);
                    if (element != null && element.isJsonObject()) {
                        JsonObject image = element.getAsJsonObject();

                        this.image = getString(image, "url");
                        if (TextUtils.isEmpty(this.image)) {
                            this.image = getString(image, "image_url");
                        }

                        if (!TextUtils.isEmpty(this.image)) {
                            break;
                        }
                    }
                }
            }
        }

    }
}
