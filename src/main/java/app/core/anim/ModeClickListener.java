package app.core.anim;

import android.content.Intent;
import android.view.View;

import app.chat2.MessageAdapter;

import ir.belnerex.resal.ShowStoryActivity;

/**
 * Tap on a GridFragment thumbnail (kind 1): the tile lifts and settles back, and the story opens.
 */
public final class ModeClickListener implements View.OnClickListener {
    public final int kind;

    public ModeClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MessageAdapter.animateLift(view);
        view.getContext().startActivity(new Intent(view.getContext(), ShowStoryActivity.class));
    }
}
