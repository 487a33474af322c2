// Stand-in for LikeButton (com.like.LikeButton): not served by any registry. A working toggle: a
// tap flips it between liked (a red filled heart) and not liked (a grey outline heart) and tells
// the listener; setLiked only sets the state.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LikeButton extends FrameLayout {
    private final TextView heart;
    private OnLikeListener listener;
    private boolean liked;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        heart = new TextView(context);
        heart.setGravity(Gravity.CENTER);
        heart.setTextSize(24);
        addView(heart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            setLiked(!liked);
            if (listener != null) {
                if (liked) listener.liked(this);
                else listener.unLiked(this);
            }
        });
        setLiked(false);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    public void setLiked(Boolean status) {
        liked = status;
        heart.setText(liked ? "\u2665" : "\u2661");
        heart.setTextColor(liked ? Color.rgb(0xE5, 0x39, 0x35) : Color.GRAY);
    }
}
