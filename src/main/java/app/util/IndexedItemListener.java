package app.util;

/**
 * Implemented by code that needs each item together with its position.
 */
public interface IndexedItemListener {
	
	/**
	 * Called with an item's index and its section node.
	 * 
	 * @param i the index of the item
	 * @param next the section node of the item
	 */
	public void onIndexedItem(int i, SectionNode next);
	
}
