/*
 * Turns the asset file into two collections in step, Gujarati words in an array and Hebrew words
 * in a list, so index i of one matches index i of the other. Callers run load and then init; init
 * without load gives zero entries, and after a failed read getStatus reports the error instead of
 * a count.
 */
package data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the dictionary that ships in the app's assets: one entry a line, a Gujarati word, a tab
 * and its Hebrew word, sorted by the Gujarati word. load reads the file, init builds the entries.
 */
public class DictionaryLoader {
    private static final String FILE_NAME = "dictionary.txt";
    private final Context context;
    private final List<String> lines = new ArrayList<>();
    private final List<String> wordList = new ArrayList<>();
    private String[] items = new String[0];
    private String error;

    public DictionaryLoader(Context context) {
        this.context = context;
    }

    public void load() {
        lines.clear();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(FILE_NAME), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are dropped here, so they never become empty entries that would
                // break the alphabetical search.
                if (!line.trim().isEmpty()) {
                    lines.add(line);
                }
            }
            // Clears an error left by an earlier failed load.
            error = null;
        } catch (IOException e) {
            // Lines read before the failure stay in the list.
            error = e.toString();
        }
    }

    /**
     * Fills the Gujarati words and, in the same order, their Hebrew words.
     */
    public void init() {
        items = new String[lines.size()];
        wordList.clear();
        for (int i = 0; i < lines.size(); i++) {
            // The limit of 2 keeps any further tab inside the Hebrew part.
            String[] parts = lines.get(i).split("\t", 2);
            items[i] = parts[0].trim();
            // A line with no tab still gets an empty Hebrew word, so both collections keep the
            // same length.
            wordList.add(parts.length > 1 ? parts[1].trim() : "");
        }
    }

    public String[] getItems() {
        return items;
    }

    public List<String> getWordList() {
        return wordList;
    }

    public String getStatus() {
        if (error != null) {
            return "could not read " + FILE_NAME + ": " + error;
        }
        // Counts items, so this reports 0 until init has run.
        return items.length + " entries loaded from " + FILE_NAME;
    }
}
