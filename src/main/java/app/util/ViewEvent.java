package app.util;

/** An event on a view, handed to a ViewCallback. */
public class ViewEvent {
}
