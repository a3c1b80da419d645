/*
 * Gives XMLObject and XMLArray a replaceable set of parse options, and each instance starts with
 * its own default ParseOptions. ParseOptions stores its flags in a map keyed by name, and
 * trimSpaces is true by default both from the constructor and when the key is absent.
 */
package jp.obnovio.android.xml;

import java.util.HashMap;

abstract class XMLParseContext {
    private ParseOptions options = new ParseOptions();

    public ParseOptions getOptions() {
        return this.options;
    }

    public void setOptions(ParseOptions opt) {
        this.options = opt;
    }

    public static class ParseOptions {
        private final HashMap values = new HashMap();

        public boolean isTrimSpaces() {
            if (this.values.containsKey("trimSpaces"))
                return (Boolean) this.values.get("trimSpaces");
            return true;
        }

        public void setTrimSpaces(boolean trimSpaces) {
            this.values.put("trimSpaces", trimSpaces);
        }

        public ParseOptions() {
            this.setTrimSpaces(true);
        }
    }
}
