/*
 * Represents one parsed element: child elements are stored by tag name, each as an XMLObject, or
 * as an XMLArray once the tag repeats, and attributes and text are kept separately. Typed getters
 * check that the key exists and the value's exact runtime class, and throw XMLDomParseException
 * when either check fails. The string constructors delegate to XMLParser and take over the state
 * of the object it returns. toJsonWithKeys flattens children, prefixed attributes and text into
 * one JSONObject.
 */
package jp.obnovio.android.xml;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XMLObject extends XMLParseContext implements Serializable {
	private static final long serialVersionUID = -5383363268970100117L;
	private Map<String, Object> map = new HashMap<>();
	private Map<String,String> attrs = new HashMap<>();
	private String text = null;
	
	private Map getAttributes() {
		return this.attrs;
	}
	
	private Map getMap() {
		return this.map;
	}
	
	private boolean checkKey(String key, boolean isThrow) throws XMLDomParseException {
		if(! this.hasKey(key)) {
			if (isThrow) {
				throw new XMLDomParseException("key '" + key + "' is not exists.");
			} else {
				return false;
			}
		}
		return true;
	}
	
	private boolean checkType(String key, Class klass, boolean isThrow) throws XMLDomParseException {
		// Compares exact classes rather than using instanceof, so a subclass instance does not
		// match.
		if(this.map.get(key).getClass() != klass) {
			if (isThrow) {
				throw new XMLDomParseException("key '" + key + "' is not "+ klass.getSimpleName());
			} else {
				return false;
			}
		}
		return true;
	}
	
	public Object get(String key) throws XMLDomParseException {
		this.checkKey(key, true);
		return this.map.get(key);
	}
	
	public String getText() {
		return this.text;
	}
	
	public XMLArray getArray(String key) throws XMLDomParseException {
		this.checkKey(key, true);
		// A tag that occurred once is stored as an XMLObject, so it is wrapped in a new
		// one-element XMLArray and callers can treat one and many occurrences alike. Adding to
		// that wrapper does not change this object.
		if (this.checkType(key, XMLArray.class, false)) {
			return (XMLArray) this.map.get(key);
		} else if (this.checkType(key, XMLObject.class, false)) {
			XMLObject obj = (XMLObject) this.map.get(key);
			XMLArray ref = new XMLArray();
			ref.add(obj);
			return ref;
		} else {
			throw new XMLDomParseException("'" + key + "' array was not found");
		}
	}
	
	public XMLObject getObject(String key) throws XMLDomParseException {
		this.checkKey(key, true);
		// Throws when the tag repeated and the value became an XMLArray.
		this.checkType(key, XMLObject.class, true);
		return (XMLObject) this.map.get(key);
	}
	
	public XMLObject() {
		super();
	}
	
	public XMLObject(String xml) throws XMLDomParseException {
		this(xml, null);
	}
	
	public XMLObject(XMLParseContext.ParseOptions options) {
		this();
		if (options != null)
			this.setOptions(options);
	}
	
	public XMLObject(String xml, XMLParseContext.ParseOptions options) throws XMLDomParseException {
		// If options is null, the default ParseOptions are kept, so the parser always receives
		// non-null options.
		this(options);
		XMLObject ref = XMLParser.parse(xml, this.getOptions());
		// The parsed result is a holder keyed by the root tag name. For "<a x='1'>t</a>", this
		// object gets key "a" pointing to an element that has attribute x and text "t", while its
		// own attributes and text stay empty.
		this.map = ref.getMap();
		this.attrs = ref.getAttributes();
		this.text = ref.getText();
		this.setOptions(ref.getOptions());
	}
	
	public boolean hasKey(String key) {
		return this.map.containsKey(key);
	}
	
	public void putArray(String key, XMLArray array) {
		this.map.put(key, array);
	}
	
	public void putObject(String key, XMLObject obj) {
		this.map.put(key, obj);
	}
	
	public void putAttribute(String key, String value) {
		this.attrs.put(key, value);
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public JSONObject toJSONObject() {
		return this.toJsonWithKeys("#_", "$_");
	}
	
	public JSONObject toJsonWithKeys(String text_key, String prefix) {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			for(String key: this.map.keySet()) {
				Object value = this.map.get(key);
				if (value instanceof XMLObject) {
					jo.put(key, ((XMLObject) value).toJsonWithKeys(text_key, prefix));
				} else if (value instanceof XMLArray) {
					jo.put(key, ((XMLArray) value).toJsonWithKeys(text_key, prefix));
				} else {
					jo.put(key, value);
				}
			}
			for(String key: this.attrs.keySet()) {
				// Attribute names are prefixed, so with the defaults an attribute named id becomes
				// "$_id".
				jo.put(prefix + key, this.attrs.get(key));
			}
			// org.json removes a key when it is put with a null value, so the text key appears
			// only when text was set.
			jo.put(text_key, this.getText());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
