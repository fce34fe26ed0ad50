/*
 * Feeds a RecyclerView with one row per Gujarati word in items. The Hebrew text for a row is taken
 * by the same position from the word list of the static dictionary data on MyDictionary_Activity,
 * so both must have the same order and length. Each row's click handler reads the activity's
 * static voices and availability flag only when tapped, then calls the listener, which must be set
 * before the first tap.
 */
package adapter;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarix.all.MyDictionary_Activity;
import com.zendarix.all.R;

/**
 * One row an entry: the Gujarati word and its Hebrew word. Tapping a row speaks its word, in
 * Gujarati when the engine has it, else with the English voice.
 */
public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.ViewHolder> {
    private final Context context;
    private final String[] items;
    private WordListListener listener;

    public WordListAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(WordListListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself; inflating with the
        // parent still lets the row's layout parameters apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_word, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String word = items[position];
        holder.gujarati.setText(word);
        // If the word list is shorter than items, List.get throws here instead of showing an empty
        // row.
        holder.hebrew.setText(MyDictionary_Activity.dictionaryData.getWordList().get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The voice is picked at tap time, so a Gujarati voice that becomes available
                // after the rows were bound is still used.
                TextToSpeech tts = MyDictionary_Activity.gujaratiAvailable
                        ? MyDictionary_Activity.gujaratiTts : MyDictionary_Activity.englishTts;
                tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, null);
                // Runs on every tap, so a listener left unset makes the tap fail after speaking.
                listener.hideSoftKeyboard();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView gujarati;
        final TextView hebrew;

        ViewHolder(View itemView) {
            super(itemView);
            gujarati = itemView.findViewById(R.id.tvGujarati);
            hebrew = itemView.findViewById(R.id.tvHebrew);
        }
    }
}
