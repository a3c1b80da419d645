/*
 * Immutable bundle of the text and behaviour flags for a notice dialog, built only through the
 * nested Builder. The builder's constructor fixes the notice type, title and message. Optional
 * setters fill in the three button labels and two flags. build copies every builder field into a
 * new instance through the private constructor. Labels that are never set stay null, while
 * cancelable and dismissOnTouchOutside default to true.
 */
package jp.obnovio.android.update;

class NoticeDialogParams {
    private final NoticeType type;
    private final String title;
    private final String message;
    private final String positiveLabel;
    private final String negativeLabel;
    private final String neutralLabel;
    private final boolean cancelable;
    private final boolean dismissOnTouchOutside;

    static class Builder {
        private final NoticeType type;
        private final String title;
        private final String message;
        private String positiveLabel;
        private String negativeLabel;
        private String neutralLabel;
        private boolean cancelable = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(NoticeType type, String title, String message) {
            this.type = type;
            this.title = title;
            this.message = message;
        }

        public Builder setPositiveLabel(String positiveLabel) {
            this.positiveLabel = positiveLabel;
            return this;
        }

        public Builder setNegativeLabel(String negativeLabel) {
            this.negativeLabel = negativeLabel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNeutralLabel(String neutralLabel) {
            this.neutralLabel = neutralLabel;
            return this;
        }

        /**
         * Unlike the other setters, this one returns nothing, so it cannot sit inside a setter
         * chain; call it as its own statement before build.
         */
        public void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
        }

        /**
         * Values are copied at this point, so changing the builder afterwards does not alter
         * instances already built.
         */
        NoticeDialogParams build() {
            return new NoticeDialogParams(this);
        }
    }

    public String getMessage() {
        return this.message;
    }

    public String getPositiveLabel() {
        return this.positiveLabel;
    }

    public String getNegativeLabel() {
        return this.negativeLabel;
    }

    public String getTitle() {
        return this.title;
    }

    public String getNeutralLabel() {
        return this.neutralLabel;
    }

    public boolean isDismissOnTouchOutside() {
        return dismissOnTouchOutside;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Any label left unset on the builder arrives here as null, and the getters return it
     * unchanged.
     */
    private NoticeDialogParams(Builder builder) {
        this.type = builder.type;
        this.title = builder.title;
        this.message = builder.message;
        this.positiveLabel = builder.positiveLabel;
        this.negativeLabel = builder.negativeLabel;
        this.neutralLabel = builder.neutralLabel;
        this.cancelable = builder.cancelable;
        this.dismissOnTouchOutside = builder.dismissOnTouchOutside;
    }
}
