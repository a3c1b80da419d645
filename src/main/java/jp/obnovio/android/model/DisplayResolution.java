/*
 * Immutable snapshot of display capabilities: 4K UHD and 4K surround support, a limited flag and
 * an HDR type. It can only be created through Builder, where unset flags default to false and the
 * HDR type to null.
 */
package jp.obnovio.android.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class DisplayResolution implements Serializable {
	/**
	 * Immutable one-element list, and the only HDR type isHdr10 accepts.
	 */
	public static final List hdrTypes = Collections.singletonList("HDR10");
	
	private final boolean isSupported4kUDH;
	private final boolean isSupported4kSurround;
	private final boolean isLimited;
	
	private final String hdr4KType;
	
	/**
	 * True only when the HDR type equals "HDR10" exactly. A null type gives false.
	 */
	public boolean isHdr10() {
		if (hdr4KType != null) {
			return hdrTypes.contains(hdr4KType);
		}
		
		return false;
	}
	
	public boolean isSupported4kSurround() {
		return isSupported4kSurround;
	}
	
	public boolean isSupported4kUDH() {
		return isSupported4kUDH;
	}
	
	/**
	 * True for a title whose resolution is limited on devices that need the end-of-video
	 * workaround; stays false unless the Builder sets it.
	 */
	public boolean isLimited() {
		return isLimited;
	}
	
	private DisplayResolution(Builder builder) {
		this.isSupported4kUDH = builder.isSupported4kUDH;
		this.isSupported4kSurround = builder.isSupported4kSurround;
		this.isLimited = builder.isLimited;
		this.hdr4KType = builder.hdr4KType;
	}
	
	/**
	 * Each setter returns the builder for chaining, and build copies the current values, so one
	 * builder can produce several independent instances.
	 */
	public static class Builder {
		private boolean isSupported4kUDH;
		private boolean isSupported4kSurround;
		private boolean isLimited;
		
		private String hdr4KType;
		
		
		public Builder setSupported4kUDH(boolean supported4kUDH) {
			this.isSupported4kUDH = supported4kUDH;
			
			return this;
		}
		
		public Builder setSupported4kSurround(boolean supported4kSurround) {
			this.isSupported4kSurround = supported4kSurround;
			
			return this;
		}
		
		public Builder setLimited(boolean limited) {
			this.isLimited = limited;
			
			return this;
		}
		
		public Builder setHdr4KType(String hdr4KType) {
			this.hdr4KType = hdr4KType;
			
			return this;
		}
		
		public DisplayResolution build() {
			return new DisplayResolution(this);
		}
	}
	
}
