package app.util;

import java.io.Serializable;

/**
 * Public mutable pair; the no-arg constructor leaves label null and value 0.
 */
public class Sentence implements Serializable {
	// constructor
	public Sentence() {
		super();
	}

	public Sentence(String label, int value) {
		super();
		this.label = label;
		this.value = value;
	}

	// public member
	public String label;
	public int value;

}
