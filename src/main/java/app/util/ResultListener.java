package app.util;

/**
 * Listener for changes to section nodes.
 */
public interface ResultListener {

	void onItemChanged(SectionNode item);
	/**
	 * Receives both the replaced item and its replacement.
	 */
	void onItemsChanged(SectionNode oldItem, SectionNode current);
}
