package jp.obnovio.android.model;

/**
 * The "see more" targets a palette can open.
 */
public class SeeMore {
    public enum Type {
        MY_LIST(0),
        VIEWING(1),
        EPG(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
