/*
 * Holds an ordered list of parsed elements and converts it to a JSONArray, recursing into each
 * element with the same text key and attribute prefix. It carries parse options inherited from
 * XMLParseContext.
 */
package jp.obnovio.android.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public class XMLArray extends XMLParseContext implements Serializable, Iterable<Object> {
	private static final long serialVersionUID = 1246011495355252409L;
	private final ArrayList<Object> array = new ArrayList<>();
	
	public Iterator iterator() {
		return array.iterator();
	}
	
	public JSONArray toJSONArray() {
		// Uses the same default keys as XMLObject.toJSONObject: "#_" for text and "$_" as the
		// attribute prefix.
		return this.toJsonWithKeys("#_", "$_");
	}
	
	public JSONArray toJsonWithKeys(String text_key, String prefix) {
		JSONArray ja = new JSONArray();
		for(Object o: this.array) {
			if (o instanceof XMLObject) {
				ja.put(((XMLObject) o).toJsonWithKeys(text_key, prefix));
			} else {
				ja.put(o);
			}
		}
		return ja;
	}
	
	public void add(XMLObject obj) {
		this.array.add(obj);
	}
	public XMLArray() {
		super();
	}
	
	public XMLArray(XMLParseContext.ParseOptions options) {
		this();
		this.setOptions(options);
	}
}
