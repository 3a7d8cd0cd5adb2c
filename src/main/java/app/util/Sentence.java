package app.util;

import java.io.Serializable;

/**
 * Public mutable pair; the no-arg constructor leaves text null and offset 0.
 */
public class Sentence implements Serializable {
	// constructor
	public Sentence() {
		super();
	}

	public Sentence(String text, int offset) {
		super();
		this.text = text;
		this.offset = offset;
	}

	// public member
	public String text;
	public int offset;

}
