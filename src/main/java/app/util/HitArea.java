/*
 * Plain record of a rectangle's position, size, offsets, depth and text; getBounds turns it into a
 * Rect.
 */
package app.util;

import android.graphics.Rect;

public class HitArea
{
	public int top;
	public int left;
	public int width;
	public int height;
	
	public int rightOffset;
	public int bottomOffset;
	
	public int depth;
	
	public String text = "";
	
	public Rect getBounds()
	{
		return new Rect(left, top, left + width, top + height);
	}
	
	public boolean hasText()
	{
		// Only a single space counts as no text, so the default empty string still counts as text.
		return (!text.contentEquals(" "));
	}
}
