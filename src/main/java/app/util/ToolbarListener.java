package app.util;

/*
 * Listener for toolbar interactions.
 */
public interface ToolbarListener 
{
	/**
	 * Called when toolbar is opened
	 */
	void onOpen();

	/**
	 * Called when toolbar is closed
	 */
	void onClose();

	/**
	 * Called when zoom in is pressed
	 */
	void onZoomIn();

	/**
	 * Called when zoom out is pressed
	 */
	void onZoomOut();

	/**
	 * Called when rotate is pressed
	 */
	void onRotate();

	/**
	 * Called when capture is pressed
	 */
	void onCapture();

	/**
	 * Called when flash is pressed
	 */
	void onFlash();

	/**
	 * Called when play is pressed.
	 */
	void onPlay();

	/**
	 * Called when pause is pressed.
	 */
	void onPause();

	/**
	 * Called when stop is pressed.
	 */
	void onStop();

	/**
	 * Called when next is pressed.
	 */
	void onNext();

	/**
	 * Called when previous is pressed.
	 */
	void onPrevious();

	/**
	 * Called when settings is pressed.
	 */
	void onSettings();

	/**
	 * Called when help is pressed.
	 */
	void onHelp();

	/**
	 * Called when exit is pressed.
	 */
	void onExit();

	/**
	 * Called when redo is pressed.
	 */
	void onRedo();

	/**
	 * Called when save is pressed.
	 */
	void onSave();

	/**
	 * Called when share is pressed.
	 */
	void onShare();

	/**
	 * Called when undo is pressed.
	 */
	void onUndo();

	/**
	 * From here on there is one callback per numeric keypad key: NumLock, digits 0 to 9, the four
	 * arithmetic keys, dot and Enter. Every implementer must supply all of them, even with no
	 * keypad.
	 */
	void onNumLock();

	void onNumpad0();

	void onNumpad1();

	void onNumpad2();

	void onNumpad3();

	void onNumpad4();

	void onNumpad5();

	void onNumpad6();

	void onNumpad7();

	void onNumpad8();

	void onNumpad9();

	void onNumpadDivide();

	void onNumpadMultiply();

	void onNumpadSubtract();

	void onNumpadAdd();

	void onNumpadDot();

	void onNumpadEnter();
}
