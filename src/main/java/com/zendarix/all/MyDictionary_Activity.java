/*
 * Runs a dictionary search screen in which typing in a search field scrolls a RecyclerView of
 * entries that LoadDictionaryTask loads in the background behind a progress dialog. Input comes
 * from either the system soft keyboard or an on-screen keyboard of KeyboardButton views in two
 * overlay rows. The static translateMode flag, toggled by the mode button after an interstitial
 * ad, picks the keyboard and the list that the search scans. Each keyboard page needs two calls,
 * one setting key text and one setting the tags that onClick appends. onCreate must allocate the
 * key arrays and run setupViews before setupState.
 */
package com.zendarix.all;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.WordListAdapter;
import adapter.WordListListener;
import app.ads.AdCompleteCallback;
import app.ads.AdManager;
import data.DictionaryLoader;
import data.SearchUtil;
import listener.RepeatTouchListener;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.zendarix.all.keyboard.KeyboardButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click, focus and touch listener: onClick handles every keyboard key and the
 * search field, while onFocusChange and onTouch decide which keyboard appears. It is handed to the
 * adapter as its WordListListener once loading ends.
 */
public class MyDictionary_Activity extends AppCompatActivity implements WordListListener, View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener {
    /**
     * Entries from DictionaryLoader.getItems(), and the array the adapter is built from. It stays
     * null until the load task's doInBackground assigns it, so the non-translate search does
     * nothing before then.
     */
    public String[] dictionaryItems;
    /**
     * Static, so it is shared by every instance of this activity in the process; setupViews
     * replaces it with a new loader each time the activity is created.
     */
    public static DictionaryLoader dictionaryData;
    public static TextToSpeech englishTts;
    public static TextToSpeech gujaratiTts;
    /**
     * Static mode flag, false by default. True means the overlay keyboard is used and searches
     * scan wordList; false means the system keyboard is used and searches scan dictionaryItems.
     * Being static, its value carries over into a new instance of the activity.
     */
    public static boolean translateMode;
    /**
     * Set by the second engine's init callback; it stays false if no locale with a Gujarati
     * display name reports country-level availability.
     */
    public static boolean gujaratiAvailable;
    /**
     * 1 while the overlay rows are visible and 0 after hideOverlays; onBackPressed reads it to
     * decide between hiding the overlays and finishing.
     */
    static int overlayState = 1;
    /**
     * Static so that the static hideOverlays can reach them. Both are null until setupState
     * assigns them, so hideOverlays must not run before then.
     */
    private static RelativeLayout overlayTop;
    private static RelativeLayout overlayBottom;
    Vibrator vibrator;
    /**
     * Created off the UI thread in doInBackground and attached to resultList in onPostExecute. It
     * is null until then, which is why the mode switch checks it before notifying it.
     */
    WordListAdapter adapter;
    ImageView modeButton;
    /**
     * Holds the 28 slots allocated in onCreate. bindKeyboardButtons fills them, and the page
     * methods index them with the positions of the key-text arrays, so none of those arrays may be
     * longer than this one.
     */
    private KeyboardButton[] letterButtons;
    /**
     * Key texts for the lowercase, symbol and number pages. Each has 28 entries, one per
     * letterButtons slot, and each entry is used both as the visible text and as the tag that gets
     * typed.
     */
    private String[] hebrewLetters;
    private String[] hebrewDottedLetters;
    private String[] numbersAndSymbols;
    /**
     * Shared value that each layout method overwrites: screenWidth / 11 for the three upper rows
     * and screenWidth / 10 for the bottom row. The bottom row is laid out last in setupState, so
     * that value is the one left behind.
     */
    private int keyWidth;
    private int screenWidth;
    /**
     * Its tag is the page-switch state read in onClick. "num" opens the number page, and the other
     * tag string, set by bindNumberTags, opens the symbol page.
     */
    private KeyboardButton pageSwitchKey;
    /**
     * Its tag alternates between upperTag and lowerTag and tells onClick which page the next shift
     * press should show.
     */
    private KeyboardButton shiftKey;
    private KeyboardButton backspaceKey;
    private KeyboardButton spaceKey;
    private KeyboardButton doneKey;
    private KeyboardButton extraKey;
    private SharedPreferences preferences;
    private EditText searchField;
    private RecyclerView resultList;
    private FastScroller scroller;
    private TextView primaryLabel;
    private TextView secondaryLabel;
    private ImageView backButton;
    private final String upperTag = "upper";
    private final String lowerTag = "lower";
    /**
     * Raw List; findMatchPosition casts each element to String. It starts empty and is replaced by
     * the loader's word list in doInBackground.
     */
    public List wordList = new ArrayList<>();
    /**
     * Chooses the keyboard. True uses the system soft keyboard with the overlays hidden; false
     * hides that keyboard and shows the overlay rows. setupState starts it as true, and the mode
     * switch always sets it to the opposite of translateMode.
     */
    boolean softKeyboardActive = false;
    boolean unusedFlag = false;
    /**
     * Gate for appendKeyText and deleteLastChar. It becomes true when the search field gains focus
     * or when any text key is clicked, and nothing here sets it back to false.
     */
    private boolean keyInputEnabled = false;
    private int unusedCounter = 0;
    /**
     * Kept so that onDestroy can cancel the load and dismiss its progress dialog.
     */
    private LoadDictionaryTask loadTask;

    /**
     * Looks up the views, builds both text-to-speech engines, wires the search, mode and back
     * controls, and starts the dictionary load. It must run before setupState, which uses
     * searchField.
     */
    private void setupViews() {
        searchField = findViewById(R.id.etSearch);
        modeButton = findViewById(R.id.ivMode);
        backButton = findViewById(R.id.ivBack);

        resultList = findViewById(R.id.rv);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, RecyclerView.VERTICAL,false);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                resultList.getContext(),linearLayoutManager.getOrientation());

        resultList.addItemDecoration(dividerItemDecoration);
        resultList.setLayoutManager(linearLayoutManager);
        scroller = findViewById(R.id.fastscroll);
        scroller.setRecyclerView(resultList);

        primaryLabel = findViewById(R.id.inputLabel);
        secondaryLabel = findViewById(R.id.outputLabel);
        // The init callback may run after this method returns; on any status other than ERROR it
        // selects UK English.
        englishTts = new TextToSpeech(this.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    englishTts.setLanguage(Locale.UK);
                }
            }
        });

        gujaratiTts = new TextToSpeech(this.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // Locales are matched by their English display name.
                    for (Locale loc : Locale.getAvailableLocales()) {
                        // A matching locale that lacks country-level support sets the flag to
                        // false and the loop continues. The flag therefore ends true only if a
                        // later match succeeds, and that success also ends the loop.
                        if (loc.getDisplayName(Locale.ENGLISH).contains("Gujarati")) {
                            if (gujaratiTts.isLanguageAvailable(loc) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                                gujaratiAvailable = true;
                                // Locale.toString joins its parts with underscores, for example
                                // gu_IN, while forLanguageTag expects hyphens, so the tag passed
                                // on becomes gu-IN.
                                String bcp = loc.toString().replace("_", "-");
                                gujaratiTts.setLanguage(Locale.forLanguageTag(bcp));
                                break;
                            } else {
                                gujaratiAvailable = false;
                            }
                        }
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Created before the load task below is executed, because doInBackground calls load and
        // init on it.
        dictionaryData = new DictionaryLoader(this);

        // Every change to the field lands here, including the setText calls made by the on-screen
        // keys, and scrolls the list toward the matching entry.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("CharSequence", String.valueOf(s));
                // In translate mode the search scans wordList. Before loading ends that list is
                // the empty initial one, so the match position is 0 and the list is asked for row
                // 6.
                if (translateMode) {
                    Log.e("myTranslate", String.valueOf(wordList.size()));
                    // The term is trimmed on this path, but the other branch passes the raw text.
                    int pos = findMatchPosition(s.toString().trim());
                    searchField.requestFocus();
                    // Scrolls to six rows past the match rather than to the match itself; for
                    // example, a match at index 40 requests row 46.
                    resultList.scrollToPosition(pos + 6);
                } else {
                    Log.e("myItems", String.valueOf(dictionaryItems == null ? null : dictionaryItems.length));
                    // Skipped while the array is still null or empty, so typing before the load
                    // ends does not scroll the list.
                    if (dictionaryItems != null && dictionaryItems.length > 0) {
                        int pos = SearchUtil.find(dictionaryItems, s.toString());
                        // Focus is requested only for an in-range index, but the scroll below runs
                        // with whatever SearchUtil.find returned.
                        if (pos >= 0 && pos < dictionaryItems.length) {
                            searchField.requestFocus();
                        }
                        resultList.scrollToPosition(pos + 6);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The mode changes only inside the ad callback, and only after the field is cleared.
        // Clearing the field fires onTextChanged while translateMode still holds the old mode.
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showInterstitial(MyDictionary_Activity.this, new AdCompleteCallback() {
                    @Override
                    public void onComplete() {
                        searchField.setText("");
                        // Leaving translate mode: the labels swap, the overlays hide, and the
                        // system keyboard is requested with a plain text input type and the cursor
                        // at the end.
                        if (translateMode) {
                            secondaryLabel.setText(getResources().getString(R.string.hebrewText));
                            primaryLabel.setText(getResources().getString(R.string.gujaratiText));
                            translateMode = false;
                            softKeyboardActive = true;
                            hideOverlays();
                            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            mgr.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
                            searchField.requestFocus();
                            searchField.setCursorVisible(true);
                            searchField.setInputType(InputType.TYPE_CLASS_TEXT);
                            searchField.requestFocus();
                            searchField.setSelection(searchField.getText().length());
                        } else {
                            // Entering translate mode: the labels swap the other way, the system
                            // keyboard is hidden and the overlay keyboard is shown.
                            secondaryLabel.setText(getResources().getString(R.string.gujaratiText));
                            primaryLabel.setText(getResources().getString(R.string.hebrewText));
                            translateMode = true;
                            softKeyboardActive = false;
                            hideSoftKeyboard();
                            showOverlays();
                            searchField.setSelection(searchField.getText().length());
                        }
                        // The adapter is null if the load has not finished; otherwise every row is
                        // rebound after the mode change.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        // execute runs onPreExecute on this thread before it returns, so the task's progress
        // dialog exists from here on; onDestroy relies on this when it dismisses the dialog.
        loadTask = new LoadDictionaryTask();
        loadTask.execute();

        // Any touch on the list hides both the system keyboard and the overlays. Returning false
        // leaves the event to the RecyclerView, so the list still scrolls.
        resultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                hideOverlays();
                return false;
            }
        });

    }

    /**
     * Appends the clicked view's tag, not its visible text, which is why every keyboard page must
     * bind tags as well as show text. A view with no tag adds nothing. The setText call fires the
     * search watcher, and the cursor is then moved to the end.
     */
    private void appendKeyText(View view) {
        if (keyInputEnabled) {
            String selectedLetter = (String) view.getTag();
            if (selectedLetter != null) {
                searchField.setText(searchField.getText() + selectedLetter);
                searchField.setSelection(searchField.getText().length());
            }
        }
    }

    /**
     * Shows the symbol page's text and marks shift as upperTag, so the next shift press returns to
     * the lowercase page. Only the visible text changes; bindSymbolTags must follow to change what
     * the keys type.
     */
    private void showSymbolPage() {
        shiftKey.setVisibility(View.VISIBLE);
        for (int i = 0; i < hebrewDottedLetters.length; i++) {
            letterButtons[i].setText(hebrewDottedLetters[i]);
            shiftKey.setTag(upperTag);
            pageSwitchKey.setText("\u0ae7\u0ae8#");
        }
    }

    /**
     * Makes the keys type the symbol page's strings and sets the page-switch tag to "num", so the
     * next page-switch press opens the number page.
     */
    private void bindSymbolTags() {
        for (int i = 0; i < hebrewDottedLetters.length; i++) {
            letterButtons[i].setTag(hebrewDottedLetters[i]);
            pageSwitchKey.setTag("num");
        }
    }

    /**
     * Writes the lowercase strings as key text. It also sets a page-switch tag, but
     * bindLowercaseTags is called right after it at both call sites and overwrites that tag with
     * "num".
     */
    private void showLowercaseLetters() {
        Log.d("TAG", "changeSmallLetters: " + hebrewLetters.length);
        Log.d("TAG", "changeSmallLetters: " + letterButtons.length);
        shiftKey.setVisibility(View.VISIBLE);
        for (int i = 0; i < hebrewLetters.length; i++) {
            letterButtons[i].setText(hebrewLetters[i]);
        }
        pageSwitchKey.setTag("\u0ae7\u0ae8#");
    }

    /**
     * Makes the keys type the lowercase strings, marks shift as lowerTag so that the next shift
     * press shows the symbol page, and sets the page-switch tag to "num".
     */
    private void bindLowercaseTags() {
        for (int i = 0; i < hebrewLetters.length; i++) {
            letterButtons[i].setTag(hebrewLetters[i]);
            shiftKey.setTag(lowerTag);
            pageSwitchKey.setTag("num");
        }
    }

    /**
     * Writes the number page's text on the keys and relabels the page-switch key at 15 sp;
     * bindNumberTags must follow to change what the keys type.
     */
    private void showNumberPage() {
        for (int i = 0; i < numbersAndSymbols.length; i++) {
            letterButtons[i].setText(numbersAndSymbols[i]);
        }
        pageSwitchKey.setText("\u0a95\u0a96");
        pageSwitchKey.setTextSize(15.0F);
    }

    /**
     * Makes the keys type digits and symbols and gives the page-switch key the tag that onClick
     * answers with the symbol page. Pressing page-switch from here therefore goes to the symbol
     * page, not the lowercase one.
     */
    private void bindNumberTags() {
        for (int i = 0; i < numbersAndSymbols.length; i++) {
            letterButtons[i].setTag(numbersAndSymbols[i]);
        }
        pageSwitchKey.setTag("\u0a95\u0a96");
        pageSwitchKey.setTextSize(15.0F);
    }

    /**
     * Static, so it can be called without an instance, but it needs setupState to have assigned
     * the overlay rows. It sets overlayState to 0, so the next back press finishes the activity.
     */
    public static void hideOverlays() {
        overlayState = 0;
        overlayTop.setVisibility(View.GONE);
        overlayBottom.setVisibility(View.GONE);
    }

    private void showOverlays() {
        overlayState = 1;
        overlayTop.setVisibility(View.VISIBLE);
        overlayBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Linear scan for the first entry of wordList that starts with the term. With no match, or
     * with an empty list, it returns 0, the same value as a match on the first entry. An empty
     * term matches index 0 whenever the list has entries.
     */
    private int findMatchPosition(String searchTerm) {
        for (int i = 0; i < wordList.size(); i++) {
            if (((String) wordList.get(i)).startsWith(searchTerm)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Removes the last character. The field is cleared and then set, so the search watcher fires
     * twice, the second time with the shortened text; for example, "abc" becomes "ab". It does
     * nothing while keyInputEnabled is false or when the field is empty.
     */
    private void deleteLastChar(View view) {
        if (keyInputEnabled) {
            CharSequence inputText = searchField.getText();
            if (inputText != null && inputText.length() > 0) {
                searchField.setText("");
                searchField.setText(inputText.subSequence(0, inputText.length() - 1));
                searchField.setSelection(searchField.getText().length());
            }
        }
    }

    /**
     * Second half of start-up, after setupViews. It takes the overlay rows, registers this
     * activity for the field's touch and focus events, binds and sizes the keys, and opens on the
     * lowercase page. It ends in system-keyboard mode with the overlays hidden. Key binding must
     * come before the layout and page calls, because they index letterButtons and the control
     * keys.
     */
    private void setupState() {
        overlayTop = findViewById(R.id.topRow);
        overlayBottom = findViewById(R.id.bottomRow);
        overlayTop.setVisibility(View.VISIBLE);
        searchField.setOnTouchListener(this);
        searchField.setOnFocusChangeListener(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        hideSoftKeyboard();
        bindKeyboardButtons();
        layoutTopRow();
        layoutMiddleRow();
        layoutLowerRow();
        layoutBottomRow();
        // Text is set first, then tags; the tag call also leaves the page-switch tag at "num".
        showLowercaseLetters();
        bindLowercaseTags();
        // Starts on the system keyboard, so the top overlay row made visible above is hidden again
        // on the next line.
        softKeyboardActive = true;
        hideOverlays();
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mgr.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Sizes the bottom row at a tenth of the screen width per key and four tenths for space; on a
     * 1080-pixel-wide screen that is 108 and 432. It runs after the other rows and leaves keyWidth
     * at this value.
     */
    private void layoutBottomRow() {
        keyWidth = screenWidth / 10;
        spaceKey.setKeyLayout(keyWidth * 4, 30);
        if (letterButtons.length > 28) {
            if (letterButtons.length == 30) {
                letterButtons[29].setKeyLayout(keyWidth, 30);
            } else if (letterButtons.length == 32) {
                letterButtons[29].setKeyLayout(keyWidth, 30);

                letterButtons[30].setKeyLayout(keyWidth, 30);

                letterButtons[31].setKeyLayout(keyWidth, 30);
            } else if (letterButtons.length == 34) {
                letterButtons[29].setKeyLayout(keyWidth, 30);

                letterButtons[30].setKeyLayout(keyWidth, 30);

                letterButtons[31].setKeyLayout(keyWidth, 30);
            }
        }
        pageSwitchKey.setKeyLayout(keyWidth, 30);
        extraKey.setKeyLayout(keyWidth, 30);
        doneKey.setKeyLayout(keyWidth, 30);
        shiftKey.setKeyLayout(keyWidth, 30);
        shiftKey.setBackgroundResource(R.drawable.blackkey_normal_back);
        doneKey.setBackgroundResource(R.drawable.reallywhite_normal_back);
        pageSwitchKey.setKeyLayout(keyWidth, 30);
        extraKey.setKeyLayout(keyWidth, 30);
        doneKey.setKeyLayout(keyWidth, 30);
        shiftKey.setKeyLayout(keyWidth, 30);
        shiftKey.setBackgroundResource(R.drawable.blackkey_normal_back);
        doneKey.setBackgroundResource(R.drawable.reallywhite_normal_back);
    }

    /**
     * Sizes the listed slots at an eleventh of the screen width each, 98 on a 1080-pixel-wide
     * screen after integer division. The indices pick keys by the slot bindKeyboardButtons gave
     * them, not by array order.
     */
    private void layoutTopRow() {
        keyWidth = screenWidth / 11;

        letterButtons[16].setKeyLayout(keyWidth, 30);

        letterButtons[22].setKeyLayout(keyWidth, 30);

        letterButtons[4].setKeyLayout(keyWidth, 30);

        letterButtons[17].setKeyLayout(keyWidth, 30);

        letterButtons[19].setKeyLayout(keyWidth, 30);

        letterButtons[24].setKeyLayout(keyWidth, 30);

        letterButtons[20].setKeyLayout(keyWidth, 30);

        letterButtons[8].setKeyLayout(keyWidth, 30);

        letterButtons[14].setKeyLayout(keyWidth, 30);

        letterButtons[15].setKeyLayout(keyWidth, 30);
    }

    /**
     * Reads the screen width in pixels for the layout methods and maps each letterButtons slot to
     * a key view. With the 28 slots allocated in onCreate, the first branch runs and hides the
     * remaining key views, the share icon and the extra key. Each slot and the space, done, shift
     * and page-switch keys get this activity as their click listener and 18 sp black text.
     */
    private void bindKeyboardButtons() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        extraKey = (KeyboardButton) findViewById(R.id.extraKey);
        if (letterButtons.length == 28) {
            letterButtons[0] = (KeyboardButton) findViewById(R.id.qKey);
            letterButtons[1] = (KeyboardButton) findViewById(R.id.wKey);
            letterButtons[2] = (KeyboardButton) findViewById(R.id.eKey);
            letterButtons[3] = (KeyboardButton) findViewById(R.id.rKey);
            letterButtons[4] = (KeyboardButton) findViewById(R.id.tKey);
            letterButtons[5] = (KeyboardButton) findViewById(R.id.yKey);
            letterButtons[6] = (KeyboardButton) findViewById(R.id.uKey);
            letterButtons[7] = (KeyboardButton) findViewById(R.id.iKey);
            letterButtons[8] = (KeyboardButton) findViewById(R.id.oKey);
            letterButtons[9] = (KeyboardButton) findViewById(R.id.pKey);
            letterButtons[10] = (KeyboardButton) findViewById(R.id.aKey);
            letterButtons[11] = (KeyboardButton) findViewById(R.id.sKey);
            letterButtons[12] = (KeyboardButton) findViewById(R.id.dKey);
            letterButtons[13] = (KeyboardButton) findViewById(R.id.fKey);
            letterButtons[14] = (KeyboardButton) findViewById(R.id.gKey);
            letterButtons[15] = (KeyboardButton) findViewById(R.id.hKey);
            letterButtons[16] = (KeyboardButton) findViewById(R.id.jKey);
            letterButtons[17] = (KeyboardButton) findViewById(R.id.kKey);
            letterButtons[18] = (KeyboardButton) findViewById(R.id.lKey);
            letterButtons[19] = (KeyboardButton) findViewById(R.id.zKey);
            letterButtons[20] = (KeyboardButton) findViewById(R.id.xKey);
            letterButtons[21] = (KeyboardButton) findViewById(R.id.vKey);
            letterButtons[22] = (KeyboardButton) findViewById(R.id.cKey);
            letterButtons[23] = (KeyboardButton) findViewById(R.id.bKey);
            letterButtons[24] = (KeyboardButton) findViewById(R.id.nKey);
            letterButtons[25] = (KeyboardButton) findViewById(R.id.mKey);
            letterButtons[26] = (KeyboardButton) findViewById(R.id.quoteKey);
            letterButtons[27] = (KeyboardButton) findViewById(R.id.semiColonKey);

            findViewById(R.id.upsideDownLetterKey).setVisibility(View.GONE);
            findViewById(R.id.fullStopKey).setVisibility(View.GONE);
            findViewById(R.id.questionMarkKey).setVisibility(View.GONE);
            findViewById(R.id.commaKey).setVisibility(View.GONE);
            findViewById(R.id.secondQuoteKey).setVisibility(View.GONE);
            findViewById(R.id.pipeKey).setVisibility(View.GONE);
            findViewById(R.id.ivShare).setVisibility(View.GONE);
            extraKey.setVisibility(View.GONE);

        } else if (letterButtons.length == 30) {
            letterButtons[0] = (KeyboardButton) findViewById(R.id.qKey);
            letterButtons[1] = (KeyboardButton) findViewById(R.id.wKey);
            letterButtons[2] = (KeyboardButton) findViewById(R.id.eKey);
            letterButtons[3] = (KeyboardButton) findViewById(R.id.rKey);
            letterButtons[4] = (KeyboardButton) findViewById(R.id.tKey);
            letterButtons[5] = (KeyboardButton) findViewById(R.id.yKey);
            letterButtons[6] = (KeyboardButton) findViewById(R.id.uKey);
            letterButtons[7] = (KeyboardButton) findViewById(R.id.iKey);
            letterButtons[8] = (KeyboardButton) findViewById(R.id.oKey);
            letterButtons[9] = (KeyboardButton) findViewById(R.id.pKey);
            letterButtons[10] = (KeyboardButton) findViewById(R.id.aKey);
            letterButtons[11] = (KeyboardButton) findViewById(R.id.sKey);
            letterButtons[12] = (KeyboardButton) findViewById(R.id.dKey);
            letterButtons[13] = (KeyboardButton) findViewById(R.id.fKey);
            letterButtons[14] = (KeyboardButton) findViewById(R.id.gKey);
            letterButtons[15] = (KeyboardButton) findViewById(R.id.hKey);
            letterButtons[16] = (KeyboardButton) findViewById(R.id.jKey);
            letterButtons[17] = (KeyboardButton) findViewById(R.id.kKey);
            letterButtons[18] = (KeyboardButton) findViewById(R.id.lKey);
            letterButtons[19] = (KeyboardButton) findViewById(R.id.zKey);
            letterButtons[20] = (KeyboardButton) findViewById(R.id.xKey);
            letterButtons[21] = (KeyboardButton) findViewById(R.id.vKey);
            letterButtons[22] = (KeyboardButton) findViewById(R.id.cKey);
            letterButtons[23] = (KeyboardButton) findViewById(R.id.bKey);
            letterButtons[24] = (KeyboardButton) findViewById(R.id.nKey);
            letterButtons[25] = (KeyboardButton) findViewById(R.id.mKey);
            letterButtons[26] = (KeyboardButton) findViewById(R.id.quoteKey);
            letterButtons[27] = (KeyboardButton) findViewById(R.id.semiColonKey);
            letterButtons[28] = (KeyboardButton) findViewById(R.id.upsideDownLetterKey);
            letterButtons[29] = (KeyboardButton) findViewById(R.id.fullStopKey);
        } else if (letterButtons.length == 32) {
            letterButtons[0] = (KeyboardButton) findViewById(R.id.qKey);
            letterButtons[1] = (KeyboardButton) findViewById(R.id.wKey);
            letterButtons[2] = (KeyboardButton) findViewById(R.id.eKey);
            letterButtons[3] = (KeyboardButton) findViewById(R.id.rKey);
            letterButtons[4] = (KeyboardButton) findViewById(R.id.tKey);
            letterButtons[5] = (KeyboardButton) findViewById(R.id.yKey);
            letterButtons[6] = (KeyboardButton) findViewById(R.id.uKey);
            letterButtons[7] = (KeyboardButton) findViewById(R.id.iKey);
            letterButtons[8] = (KeyboardButton) findViewById(R.id.oKey);
            letterButtons[9] = (KeyboardButton) findViewById(R.id.pKey);
            letterButtons[10] = (KeyboardButton) findViewById(R.id.aKey);
            letterButtons[11] = (KeyboardButton) findViewById(R.id.sKey);
            letterButtons[12] = (KeyboardButton) findViewById(R.id.dKey);
            letterButtons[13] = (KeyboardButton) findViewById(R.id.fKey);
            letterButtons[14] = (KeyboardButton) findViewById(R.id.gKey);
            letterButtons[15] = (KeyboardButton) findViewById(R.id.hKey);
            letterButtons[16] = (KeyboardButton) findViewById(R.id.jKey);
            letterButtons[17] = (KeyboardButton) findViewById(R.id.kKey);
            letterButtons[18] = (KeyboardButton) findViewById(R.id.lKey);
            letterButtons[19] = (KeyboardButton) findViewById(R.id.zKey);
            letterButtons[20] = (KeyboardButton) findViewById(R.id.xKey);
            letterButtons[21] = (KeyboardButton) findViewById(R.id.vKey);
            letterButtons[22] = (KeyboardButton) findViewById(R.id.cKey);
            letterButtons[23] = (KeyboardButton) findViewById(R.id.bKey);
            letterButtons[24] = (KeyboardButton) findViewById(R.id.nKey);
            letterButtons[25] = (KeyboardButton) findViewById(R.id.mKey);
            letterButtons[26] = (KeyboardButton) findViewById(R.id.quoteKey);
            letterButtons[27] = (KeyboardButton) findViewById(R.id.semiColonKey);
            letterButtons[28] = (KeyboardButton) findViewById(R.id.upsideDownLetterKey);
            letterButtons[29] = (KeyboardButton) findViewById(R.id.fullStopKey);
            letterButtons[30] = (KeyboardButton) findViewById(R.id.questionMarkKey);
            letterButtons[31] = (KeyboardButton) findViewById(R.id.commaKey);
        } else if (letterButtons.length == 34) {
            letterButtons[0] = (KeyboardButton) findViewById(R.id.qKey);
            letterButtons[1] = (KeyboardButton) findViewById(R.id.wKey);
            letterButtons[2] = (KeyboardButton) findViewById(R.id.eKey);
            letterButtons[3] = (KeyboardButton) findViewById(R.id.rKey);
            letterButtons[4] = (KeyboardButton) findViewById(R.id.tKey);
            letterButtons[5] = (KeyboardButton) findViewById(R.id.yKey);
            letterButtons[6] = (KeyboardButton) findViewById(R.id.uKey);
            letterButtons[7] = (KeyboardButton) findViewById(R.id.iKey);
            letterButtons[8] = (KeyboardButton) findViewById(R.id.oKey);
            letterButtons[9] = (KeyboardButton) findViewById(R.id.pKey);
            letterButtons[10] = (KeyboardButton) findViewById(R.id.aKey);
            letterButtons[11] = (KeyboardButton) findViewById(R.id.sKey);
            letterButtons[12] = (KeyboardButton) findViewById(R.id.dKey);
            letterButtons[13] = (KeyboardButton) findViewById(R.id.fKey);
            letterButtons[14] = (KeyboardButton) findViewById(R.id.gKey);
            letterButtons[15] = (KeyboardButton) findViewById(R.id.hKey);
            letterButtons[16] = (KeyboardButton) findViewById(R.id.jKey);
            letterButtons[17] = (KeyboardButton) findViewById(R.id.kKey);
            letterButtons[18] = (KeyboardButton) findViewById(R.id.lKey);
            letterButtons[19] = (KeyboardButton) findViewById(R.id.zKey);
            letterButtons[20] = (KeyboardButton) findViewById(R.id.xKey);
            letterButtons[21] = (KeyboardButton) findViewById(R.id.vKey);
            letterButtons[22] = (KeyboardButton) findViewById(R.id.cKey);
            letterButtons[23] = (KeyboardButton) findViewById(R.id.bKey);
            letterButtons[24] = (KeyboardButton) findViewById(R.id.nKey);
            letterButtons[25] = (KeyboardButton) findViewById(R.id.mKey);
            letterButtons[26] = (KeyboardButton) findViewById(R.id.quoteKey);
            letterButtons[27] = (KeyboardButton) findViewById(R.id.semiColonKey);
            letterButtons[28] = (KeyboardButton) findViewById(R.id.upsideDownLetterKey);
            letterButtons[29] = (KeyboardButton) findViewById(R.id.fullStopKey);
            letterButtons[30] = (KeyboardButton) findViewById(R.id.questionMarkKey);
            letterButtons[31] = (KeyboardButton) findViewById(R.id.commaKey);
            letterButtons[32] = (KeyboardButton) findViewById(R.id.secondQuoteKey);
            letterButtons[33] = (KeyboardButton) findViewById(R.id.pipeKey);
        }
        spaceKey = (KeyboardButton) findViewById(R.id.spaceKey);
        doneKey = (KeyboardButton) findViewById(R.id.doneKey);
        shiftKey = (KeyboardButton) findViewById(R.id.shiftKey);
        backspaceKey = (KeyboardButton) findViewById(R.id.backspaceKey);
        pageSwitchKey = (KeyboardButton) findViewById(R.id.pageSwitchKey);
        for (int i = 0; i < letterButtons.length; i++) {
            letterButtons[i].setOnClickListener(this);
            letterButtons[i].setTextSize(18.0F);
            letterButtons[i].setTextColor(getResources().getColor(R.color.black));
        }
        spaceKey.setOnClickListener(this);
        spaceKey.setTextColor(getResources().getColor(R.color.black));
        spaceKey.setTextSize(18.0F);
        doneKey.setOnClickListener(this);
        doneKey.setTextColor(getResources().getColor(R.color.black));
        doneKey.setTextSize(18.0F);
        // Backspace repeats while held
        backspaceKey.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteLastChar(backspaceKey);
            }
        }));
        backspaceKey.setTextColor(getResources().getColor(R.color.black));
        backspaceKey.setTextSize(18.0F);
        shiftKey.setOnClickListener(this);
        shiftKey.setTextColor(getResources().getColor(R.color.black));
        shiftKey.setTextSize(18.0F);
        pageSwitchKey.setOnClickListener(this);
        pageSwitchKey.setTextColor(getResources().getColor(R.color.black));
        pageSwitchKey.setTextSize(18.0F);
        extraKey.setTextColor(getResources().getColor(R.color.black));
        extraKey.setTextSize(18.0F);
    }

    /**
     * Sizes the middle row's slots at an eleventh of the screen width, the same way as the top
     * row.
     */
    private void layoutMiddleRow() {
        keyWidth = screenWidth / 11;

        letterButtons[0].setKeyLayout(keyWidth, 30);

        letterButtons[18].setKeyLayout(keyWidth, 30);

        letterButtons[3].setKeyLayout(keyWidth, 30);

        letterButtons[5].setKeyLayout(keyWidth, 30);

        letterButtons[6].setKeyLayout(keyWidth, 30);

        letterButtons[7].setKeyLayout(keyWidth, 30);

        letterButtons[26].setKeyLayout(keyWidth, 30);

        letterButtons[9].setKeyLayout(keyWidth, 30);

        letterButtons[10].setKeyLayout(keyWidth, 30);

        letterButtons[11].setKeyLayout(keyWidth, 30);

        letterButtons[26].setKeyLayout(keyWidth, 30);
    }

    /**
     * Sizes the lower row at an eleventh of the screen width and gives backspace the pressed-key
     * background. With 28 slots the first branch runs, because slot 28 exists only in larger
     * arrays.
     */
    private void layoutLowerRow() {
        keyWidth = screenWidth / 11;
        if (letterButtons.length == 28) {
            letterButtons[25].setKeyLayout(keyWidth, 30);
            letterButtons[23].setKeyLayout(keyWidth, 30);
            letterButtons[2].setKeyLayout(keyWidth, 30);
            letterButtons[21].setKeyLayout(keyWidth, 30);
            letterButtons[1].setKeyLayout(keyWidth, 30);
            letterButtons[13].setKeyLayout(keyWidth, 30);
            letterButtons[12].setKeyLayout(keyWidth, 30);
            letterButtons[27].setKeyLayout(keyWidth, 30);

        } else {
            letterButtons[25].setKeyLayout(keyWidth, 30);

            letterButtons[23].setKeyLayout(keyWidth, 30);

            letterButtons[2].setKeyLayout(keyWidth, 30);

            letterButtons[21].setKeyLayout(keyWidth, 30);

            letterButtons[1].setKeyLayout(keyWidth, 30);

            letterButtons[13].setKeyLayout(keyWidth, 30);

            letterButtons[12].setKeyLayout(keyWidth, 30);

            letterButtons[27].setKeyLayout(keyWidth, 30);

            letterButtons[28].setKeyLayout(keyWidth, 30);
        }
        backspaceKey.setKeyLayout(keyWidth, 30);
        backspaceKey.setBackgroundResource(R.drawable.blackkey_pressed_back);
    }

    /**
     * Runs when the search field gains focus. In overlay mode it shows the overlays, hides the
     * system keyboard, and registers this activity again as click listener on every key and on the
     * field. In system-keyboard mode it hides the overlays and requests the system keyboard. Both
     * paths make the field a click target, so a tap on it also reaches onClick.
     */
    public void prepareInput() {
        if (!softKeyboardActive) {
            searchField.setInputType(InputType.TYPE_CLASS_TEXT);
            showOverlays();
            hideSoftKeyboard();
            // Any exception while the listeners are wired is logged as a warning, and the rest of
            // the wiring is skipped.
            try {
                for (int i = 0; i < letterButtons.length; i++) {
                    letterButtons[i].setOnClickListener(this);
                }
                spaceKey.setOnClickListener(this);
                doneKey.setOnClickListener(this);
                backspaceKey.setOnClickListener(this);
                shiftKey.setOnClickListener(this);
                pageSwitchKey.setOnClickListener(this);
                searchField.requestFocus();
                searchField.setOnTouchListener(this);
                searchField.setOnFocusChangeListener(this);
                searchField.setOnClickListener(this);
            } catch (Exception e) {
                Log.w(getClass().getName(), e.toString());
            }
        } else {
            searchField.setInputType(InputType.TYPE_CLASS_TEXT);
            searchField.setOnTouchListener(this);
            searchField.setOnFocusChangeListener(this);
            searchField.setOnClickListener(this);
            searchField.requestFocus();
            hideOverlays();
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mgr.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the system keyboard using the focused view's window token. When nothing has focus, a
     * new View is used so the call still has a view to read a token from.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus == null) {
            focus = new View(this);
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * While the overlays are showing, a back press only hides them; the next back press finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (overlayState == 1) {
            hideOverlays();
        } else {
            finish();
        }
    }

    /**
     * Handles every key and the search field, vibrating for 100 ms first on each click. Shift
     * alternates between the lowercase and symbol pages according to its tag, done hides the
     * overlays, backspace deletes, and page-switch moves according to its tag. Anything else,
     * including space, enables input and appends the view's tag.
     */
    @Override
    public void onClick(View selectedButton) {
        vibrator.vibrate(100);
        if (selectedButton == shiftKey) {
            if (shiftKey.getTag().equals(upperTag)) {
                showLowercaseLetters();
                bindLowercaseTags();
            } else if (shiftKey.getTag().equals(lowerTag)) {
                showSymbolPage();
                bindSymbolTags();
            }
        } else {
            if (selectedButton == doneKey || selectedButton == backspaceKey || selectedButton == shiftKey || selectedButton == pageSwitchKey) {
                if (selectedButton == doneKey) {
                    hideOverlays();
                } else if (selectedButton == backspaceKey) {
                    deleteLastChar(selectedButton);
                } else if (selectedButton == pageSwitchKey) {
                    // The tag is read once, before either test, so after the number page rewrites
                    // it the second test still sees the old value, and one press moves only one
                    // page. Trace: "num" shows numbers and hides shift; the next press shows the
                    // symbol page, which makes shift visible again and sets the tag back to "num".
                    String s = (String) pageSwitchKey.getTag();
                    if (s.equals("num")) {
                        showNumberPage();
                        bindNumberTags();
                        shiftKey.setVisibility(View.GONE);
                    }
                    if (s.equals("\u0a95\u0a96")) {
                        showSymbolPage();
                        bindSymbolTags();
                    }
                }
            } else {
                // A key click enables input even if the field never gained focus.
                keyInputEnabled = true;
                appendKeyText(selectedButton);
            }
        }
    }

    /**
     * Allocates letterButtons and the three 28-entry key-text arrays before setupViews and
     * setupState, because the keyboard setup reads them. The screen is kept on while the activity
     * is in front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_my_dictionary_);
        letterButtons = new KeyboardButton[28];
        hebrewLetters = new String[]{"\u05E5", "\u05EA", "\u05E6", "\u05DE", "\u05E0", "\u05D4", "\u05D1", "\u05E1", "\u05D6", "\u05E8\u05BC", "\u05E3", "\u05DA", "\u05DC", "\u05D7",
                "\u05D9", "\u05E2", "\u05DB", "\u05D2", "\u05D3", "\u05E9", "\u05E8", "\u05E7", "\u05E4", "\u05DD", "\u05DF", "\u05D5", "\u05D8", "\u05D0"};
        hebrewDottedLetters = new String[]{"\u05E7\u05BC", "\u05E8\u05bc", "\u05D0\u05bc", "\u05D8\u05bc", "\u05D5\u05bc", "\u05df\u05bc\u05bc",
                "\u05E4\u05bc", "`", "\u05E9\u05bc", "\u05D3\u05bc", "\u05D2\u05bc", "\u05DB\u05bc\u05F3", "\u05D9\u05bc", "\u05D6\u05bc\u05E1\u05bc", ":", "\u05da\u05bc", "\u05dc\u05bc"
                , "\u05D1\u05bc", "\u05D4\u05bc", "\u05E0\u05bc", "\u05DE\u05bc", "\u05E6\u05bc", "\u05ea\u05BC", "\u05C6", "}", "|", "<", ">"};
        numbersAndSymbols = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ";", "-", "=", "~", "!", "@", "#", "$", "%", "^", "&", "*", ")", "(", "_", "+", "?", "!"};
        AdManager.initialize(this);
        AdManager.loadBanner(this, findViewById(R.id.llAdvertisement), true);
        getWindow().setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDarkGrey));
        setupViews();
        setupState();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        searchField.setEnabled(true);
        searchField.requestFocus();
    }

    /**
     * cancel(false) does not interrupt a doInBackground that is already running. The dialog is
     * dismissed here because no later step of the cancelled task does it.
     */
    @Override
    protected void onDestroy() {
        loadTask.cancel(false);
        loadTask.progressDialog.dismiss();
        englishTts.shutdown();
        gujaratiTts.shutdown();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Only a gain of focus on the search field has any effect; a loss of focus, such as the one
     * onStop causes, does nothing.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == searchField) {
            if (hasFocus) {
                keyInputEnabled = true;
                prepareInput();
                searchField.setSelection(searchField.getText().length());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume adds this flag again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
        // Drops focus when the activity stops; onFocusChange ignores this loss of focus.
        searchField.clearFocus();
    }

    /**
     * Returning true consumes every touch on the search field, so the EditText's own touch
     * handling does not run and this method alone decides which keyboard appears. With the system
     * keyboard active it hides the overlays and requests that keyboard; otherwise it hides that
     * keyboard and shows the overlays.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == searchField) {
            if (softKeyboardActive) {
                hideOverlays();
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
            } else {
                hideSoftKeyboard();
                showOverlays();
                searchField.setCursorVisible(true);
            }
        }
        return true;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker. onDestroy
     * cancels the task, so onPostExecute does not run for a destroyed activity.
     * dictionaryItems, wordList and adapter keep their earlier values until doInBackground assigns
     * them.
     */
    private class LoadDictionaryTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute, which execute runs synchronously on the UI thread, so it is
         * non-null by the time onDestroy dismisses it.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MyDictionary_Activity.this);
            progressDialog.setMessage("Loading, Please wait");
            progressDialog.show();
        }

        /**
         * Calls load and then init before reading the items and the word list. The adapter is
         * built here, off the UI thread, from dictionaryItems, while wordList is kept for the
         * translate-mode search.
         */
        @Override
        protected Void doInBackground(Void... params) {
            dictionaryData.load();
            dictionaryData.init();
            dictionaryItems = dictionaryData.getItems();
            wordList = dictionaryData.getWordList();
            Log.d("TAG", "doInBackground: " + dictionaryData.getStatus());
            adapter = new WordListAdapter(MyDictionary_Activity.this, dictionaryItems);
            return null;
        }

        /**
         * Attaches this activity as the list listener, installs the adapter and binds the fast
         * scroller to the now-populated list again. The dialog is dismissed only if it is still
         * showing.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

            adapter.setListener(MyDictionary_Activity.this);
            resultList.setAdapter(adapter);
            scroller.setRecyclerView(resultList);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
