package handlers;

import android.content.Intent;
import android.view.View;

import com.learn.bibliavalera.activities.VidaCristiana2Activity;
import com.learn.bibliavalera.models.VidaItem;

import adapters.SummaryAdapter;

/**
 * One click listener for several rows, chosen by kind: 17 is the chapter header's number, which
 * opens the reader's chapter picker; 18 is the Christian-life topic card (ContentAdapter).
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DispatchClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 17:
                ((SummaryAdapter) target).listener.callback.run();
                return;
            case 18: {
                // Opens the topic's daily challenge with the card's texts, colour and day.
                VidaItem item = (VidaItem) target;
                Intent intent = new Intent(view.getContext(), VidaCristiana2Activity.class);
                intent.putExtra("themeKey", item.id);
                intent.putExtra("title", item.title);
                intent.putExtra("subtitle", item.subtitle);
                intent.putExtra("emoji", item.emoji);
                intent.putExtra("accent", item.color);
                intent.putExtra("day", item.day);
                view.getContext().startActivity(intent);
                return;
            }
            default:
                return;
        }
    }
}
