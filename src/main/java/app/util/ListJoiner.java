/*
 * Collects strings in order and joins them into one string, with a separator between neighbours
 * and a prefix and suffix set by a bracket style. toString, joinWith and joinWrapped all delegate
 * to join, each taking at most one part from its arguments and the rest from the stored fields.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class ListJoiner {

	private final List<String> items;
	private String prefix;
	private String suffix;
	private String separator;
	private BracketStyle style;
	
	public static final String DEFAULT_SEPARATOR = ", ";
	public static final BracketStyle DEFAULT_STYLE = BracketStyle.BRACKETS;
	
	public enum BracketStyle { BRACKETS, BRACES, PARENTHESES, NONE };
	
	public ListJoiner() {
		this(DEFAULT_STYLE, DEFAULT_SEPARATOR);
	}
	
	public ListJoiner(BracketStyle style) {
		this(style, DEFAULT_SEPARATOR);
	}
	
	public ListJoiner(BracketStyle style, String separator) {
		items = new ArrayList<String>();
		setStyle(style);
		this.separator = separator;
	}

	public void add(String str) {
		items.add(str);
	}
	
	public void addAll(List<String> strs) {
		for (String str : strs) items.add(str);
	}
	
	public void clear() {
		items.clear();
	}
	
	@Override public String toString() {
		return join(separator, prefix, suffix);
	}
	
	public String joinWith(String separator) {
		return join(separator, prefix, suffix);
	}
	
	public String joinWrapped(String prefix, String suffix) {
		return join(separator, prefix, suffix);
	}

	/**
	 * Appends the prefix, then each item, with the separator written before every item except the
	 * first, then the suffix. Items "a" and "b" with ", " and BRACKETS give "[a, b]", and an empty
	 * list gives "[]".
	 */
	public String join(String separator, String prefix, String suffix) {
		StringBuffer buf = new StringBuffer();
		buf.append(prefix);

		boolean first = true;
		for (String item : items) {
			if (!first) {
				buf.append(separator);
			}
			first = false;
			buf.append(item);
		}

		buf.append(suffix);
		
		return buf.toString();
	}
	
	public BracketStyle getStyle() {
		return style;
	}
	
	/**
	 * Prefix and suffix are derived here, so a style change always updates the wrapping used by
	 * toString and joinWith.
	 */
	public void setStyle(BracketStyle style) {
		this.style = style;
		this.prefix = getOpeningBracket(style);
		this.suffix = getClosingBracket(style);
	}
	
	private static String getOpeningBracket(BracketStyle style) {
		switch (style) {
		case BRACKETS:
			return "[";
		case BRACES:
			return "{";
		case PARENTHESES:
			return "(";
		// NONE still wraps, with one space on each side: "a, b" becomes " a, b ".
		case NONE:
			return " ";
		default:
			return "(";
		}
	}
	
	private static String getClosingBracket(BracketStyle style) {
		switch (style) {
		case BRACKETS:
			return "]";
		case BRACES:
			return "}";
		case PARENTHESES:
			return ")";
		case NONE:
			return " ";
		default:
			return ")";
		}
	}
}
