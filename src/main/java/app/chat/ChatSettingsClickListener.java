/*
 * Dispatches taps on the chat-settings screen by the kind fixed at construction: kind 0 flips
 * between light and dark theme, kind 1 opens the background screen, kind 2 closes, and kinds 3 and
 * up select one of six background cards. Theme changes are both saved in the theme manager's
 * preferences and applied at once, then the activity is recreated. Card selection repaints all six
 * cards so exactly one shows the highlight colour, then reports the choice to the activity.
 */
package app.chat;

import androidx.appcompat.app.AppCompatDelegate;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import app.chat3.ThemeManager;

import ir.belnerex.resal.ChangeBackgroundActivity;
import ir.belnerex.resal.ChatSettingsActivity;
import ir.belnerex.resal.R;

public final class ChatSettingsClickListener implements View.OnClickListener {
    /**
     * Chosen by the caller at construction and never changed; any value other than 0 to 7 falls to
     * the default branch and selects the sixth card.
     */
    public final int action;
    public final ChatSettingsActivity activity;

    public ChatSettingsClickListener(ChatSettingsActivity activity, int kind) {
        this.action = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChatSettingsActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // The result of getClass() is unused; the call only throws NullPointerException
                // here if themeManager is null.
                activity.themeManager.getClass();
                // Toggles between the light and the dark theme.
                if ((activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    // The current mode is read from the live configuration, so a night UI switches
                    // to MODE_NIGHT_NO; the value is persisted under theme_mode before
                    // setThemeMode applies it, and recreate() rebuilds the screen in the new mode.
                    activity.themeManager.prefs.edit().putInt("theme_mode", AppCompatDelegate.MODE_NIGHT_NO).apply();
                    ThemeManager.setThemeMode(AppCompatDelegate.MODE_NIGHT_NO);
                    activity.recreate();
                    return;
                } else {
                    // The same three steps with MODE_NIGHT_YES whenever the UI is not currently in
                    // night mode, including when the night bits are undefined.
                    activity.themeManager.prefs.edit().putInt("theme_mode", AppCompatDelegate.MODE_NIGHT_YES).apply();
                    ThemeManager.setThemeMode(AppCompatDelegate.MODE_NIGHT_YES);
                    activity.recreate();
                    return;
                }
            case 1:
                // Opens the background screen on top of this one without finishing it, so going
                // back returns here.
                activity.startActivity(new Intent(activity, ChangeBackgroundActivity.class));
                return;
            case 2:
                activity.finish();
                return;
            case 3:
                // Cases 3 to 7 and the default share one pattern: the chosen card gets primaryEdit
                // and the other five get whiteLow4, so any earlier highlight is cleared.
                activity.cardOne.setCardBackgroundColor(activity.getColor(R.color.primaryEdit));
                activity.cardTwo.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardThree.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardFour.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardFive.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardSix.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                // The choice passed on is the action minus 2, so action 3 gives 1 and action 7
                // gives 5; the default branch fixes it at 6.
                activity.setBackgroundChoice(1);
                return;
            case 4:
                activity.cardTwo.setCardBackgroundColor(activity.getColor(R.color.primaryEdit));
                activity.cardOne.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardThree.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardFour.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardFive.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardSix.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.setBackgroundChoice(2);
                return;
            case 5:
                activity.cardThree.setCardBackgroundColor(activity.getColor(R.color.primaryEdit));
                activity.cardOne.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardTwo.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardFour.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardFive.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardSix.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.setBackgroundChoice(3);
                return;
            case 6:
                activity.cardFour.setCardBackgroundColor(activity.getColor(R.color.primaryEdit));
                activity.cardOne.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardThree.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardTwo.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardFive.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardSix.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.setBackgroundChoice(4);
                return;
            case 7:
                activity.cardFive.setCardBackgroundColor(activity.getColor(R.color.primaryEdit));
                activity.cardOne.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardThree.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardFour.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardTwo.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardSix.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.setBackgroundChoice(5);
                return;
            default:
                // Reached for action 8 and for any other unlisted value, including negatives.
                activity.cardSix.setCardBackgroundColor(activity.getColor(R.color.primaryEdit));
                activity.cardOne.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardThree.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardFour.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardFive.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.cardTwo.setCardBackgroundColor(activity.getColor(R.color.whiteLow4));
                activity.setBackgroundChoice(6);
                return;
        }
    }
}
