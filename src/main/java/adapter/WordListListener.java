/*
 * The word list adapter calls this on every row tap, after speaking.
 */
package adapter;

/**
 * The screen that shows the word list; a row tap hides its system keyboard.
 */
public interface WordListListener {
    void hideSoftKeyboard();
}
