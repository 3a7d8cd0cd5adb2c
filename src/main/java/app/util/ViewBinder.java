/*
 * Pairs getting a ViewCallback content with binding to a View.
 */
package app.util;

import android.view.View;

interface ViewBinder
{
	public ViewCallback getContent() throws Throwable;

	public void bind(View v) throws Throwable;
}
