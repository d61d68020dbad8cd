package com.milator.duducarolvideos.ui.activities;

import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.milator.duducarolvideos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What VideoPlayer and LiveStreamsPlayer share: plays an item's url in a VideoView with its title
 * above, then the items after it in the queue that it may play. When the last one ends or fails,
 * the player closes.
 */
public abstract class PlayerActivity<T> extends AppCompatActivity {

    private VideoView videoView;
    private TextView title;
    private List<T> queue;
    private int position;

    protected abstract int idOf(T item);

    protected abstract String titleOf(T item);

    protected abstract String urlOf(T item);

    protected void start(T item, List<T> queue) {
        setContentView(R.layout.activity_player);

        videoView = findViewById(R.id.video_view);
        title = findViewById(R.id.title);

        videoView.setOnCompletionListener(mp -> playNext());
        videoView.setOnErrorListener((mp, what, extra) -> {
            playNext();
            return true;
        });

        this.queue = queue != null ? queue : new ArrayList<>();

        // An item missing from the queue plays alone.
        position = -1;
        for (int i = 0; i < this.queue.size(); i++) {
            if (idOf(this.queue.get(i)) == idOf(item)) {
                position = i;
                break;
            }
        }

        play(item);
    }

    private void play(T item) {
        title.setText(titleOf(item));
        videoView.setVideoPath(urlOf(item));
        videoView.start();
    }

    /** Whether the queue may go on to this item; the player passes over those it may not. */
    protected boolean mayPlay(T item) {
        return true;
    }

    private void playNext() {
        do {
            if (position < 0 || position + 1 >= queue.size()) {
                finish();
                return;
            }
            position++;
        } while (!mayPlay(queue.get(position)));

        play(queue.get(position));
    }
}
