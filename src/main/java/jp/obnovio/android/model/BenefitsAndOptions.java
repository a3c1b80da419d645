package jp.obnovio.android.model;

import java.util.List;

public class BenefitsAndOptions extends BaseModel {

    public String description;

    public List<Link> links;

    /**
     * Returns null, not an empty string, when description is absent.
     */
    public String getTrimmedDescription() {
        if (description != null) {
            return description.trim();
        } else {
            return null;
        }
    }

    public static class Link extends BaseModel {
        public String name;
        public String url;
    }
}
