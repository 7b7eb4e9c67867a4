/*
 * Switches MainActivity between five pages when a tab is tapped. tabIndex is fixed per tab at
 * construction and picks one of five branches. Each branch first tests whether its own label
 * already carries the accent colors, and does nothing if so. Otherwise it sets its page VISIBLE
 * and the other four GONE, then recolors every tab label and icon and the center card through
 * ViewColors and ContextCompat. No selection state is kept here; the label color itself records
 * which tab is selected.
 */
package app.chat;

import android.view.View;

import app.ui.ViewColors;

import ir.belnerex.resal.MainActivity;
import ir.belnerex.resal.R;

import androidx.core.content.ContextCompat;

// Shows the page of the selected tab and highlights its label, icon or card.
public final class TabClickListener implements View.OnClickListener {
    /**
     * onClick is called on the UI thread, which these view updates need.
     */
    public final MainActivity activity;
    /**
     * Values 0 to 3 select the first to fourth tabs; any other value selects the center tab.
     */
    public final int tabIndex;

    public TabClickListener(MainActivity activity, int tabIndex) {
        this.tabIndex = tabIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A new page id must be hidden in all five branches, or two pages can be visible at once.
        switch (this.tabIndex) {
            // The branches differ only in which page is VISIBLE and which views get
            // R.color.accent. The call order inside a branch has no effect, because each call
            // touches a different view and all changes are drawn together after the click returns.
            case 0: {
                MainActivity mainActivity = this.activity;
                // The guard uses != on ColorStateList objects, a reference comparison: the branch
                // is skipped only when the label holds the very object that getColorStateList
                // returns here, not merely equal colors. A repeated tap on the selected tab
                // reaches this test again, and when it holds, the return below leaves the views
                // unchanged.
                if (mainActivity.firstTabLabel.getTextColors() != mainActivity.getColorStateList(R.color.accent)) {
                    // Each tab owns one page view: tab 0 shows R.id.page_first, tab 1 shows R.id.page_second,
                    // tab 2 shows R.id.page_third, tab 3 shows R.id.page_fourth and the center tab shows
                    // R.id.page_center. Exactly one page is visible after any branch.
                    mainActivity.findViewById(R.id.page_first).setVisibility(View.VISIBLE);
                    mainActivity.findViewById(R.id.page_center).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_second).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_fourth).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_third).setVisibility(View.GONE);
                    // The selected tab gets color R.color.accent on its label and icon, and every
                    // other tab is reset to R.color.inactive. Each branch must reset all four other
                    // tabs, so adding a tab means editing every branch.
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.centerTabLabel);
                    ViewColors.applyTextColor(mainActivity, R.color.accent, mainActivity.firstTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.accent, mainActivity.firstTabIcon);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.secondTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.secondTabIcon);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.fourthTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.fourthTabIcon);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.thirdTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.thirdTabIcon);
                    // The center tab has no icon; its card background carries the selection color
                    // instead. Only the center branch sets the card to R.color.accent.
                    mainActivity.centerTabCard.setCardBackgroundColor(ContextCompat.getColor(mainActivity, R.color.inactive));
                }
                // Both a skipped branch and a completed one return here; the click's View argument
                // is never read.
                return;
            }
            // Tab 1: page_second and the second tab's label and icon become accent. Here the card
            // reset sits between the accent and inactive calls, an order that does not change the
            // result.
            case 1: {
                MainActivity mainActivity = this.activity;
                // Example: after tab 0 was chosen, tapping tab 1 finds secondTabLabel inactive, so
                // the guard passes, page_second shows and page_first is hidden.
                if (mainActivity.secondTabLabel.getTextColors() != mainActivity.getColorStateList(R.color.accent)) {
                    mainActivity.findViewById(R.id.page_second).setVisibility(View.VISIBLE);
                    mainActivity.findViewById(R.id.page_center).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_first).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_fourth).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_third).setVisibility(View.GONE);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.centerTabLabel);
                    ViewColors.applyTextColor(mainActivity, R.color.accent, mainActivity.secondTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.accent, mainActivity.secondTabIcon);
                    // setCardBackgroundColor takes a resolved color int, so the card's color goes
                    // through ContextCompat.getColor; the labels and icons take a resource id
                    // through ViewColors.
                    mainActivity.centerTabCard.setCardBackgroundColor(ContextCompat.getColor(mainActivity, R.color.inactive));
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.firstTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.firstTabIcon);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.fourthTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.fourthTabIcon);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.thirdTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.thirdTabIcon);
                }
                return;
            }
            // Tab 2: page_third and the third tab's label and icon become accent; every other
            // view, including the center label and card, goes inactive.
            case 2: {
                MainActivity mainActivity = this.activity;
                if (mainActivity.thirdTabLabel.getTextColors() != mainActivity.getColorStateList(R.color.accent)) {
                    mainActivity.findViewById(R.id.page_third).setVisibility(View.VISIBLE);
                    mainActivity.findViewById(R.id.page_center).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_first).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_fourth).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_second).setVisibility(View.GONE);
                    // The center label is reset in every outer-tab branch, since the center tab
                    // shows its selection by its label as well as by the card.
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.centerTabLabel);
                    ViewColors.applyTextColor(mainActivity, R.color.accent, mainActivity.thirdTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.accent, mainActivity.thirdTabIcon);
                    mainActivity.centerTabCard.setCardBackgroundColor(ContextCompat.getColor(mainActivity, R.color.inactive));
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.firstTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.firstTabIcon);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.fourthTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.fourthTabIcon);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.secondTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.secondTabIcon);
                }
                return;
            }
            // Tab 3: page_fourth is set VISIBLE in the middle of the hide calls; only the final
            // state at the end of the click matters, so the order of the visibility calls is free.
            case 3: {
                MainActivity mainActivity = this.activity;
                if (mainActivity.fourthTabLabel.getTextColors() != mainActivity.getColorStateList(R.color.accent)) {
                    mainActivity.findViewById(R.id.page_second).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_center).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_first).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_fourth).setVisibility(View.VISIBLE);
                    mainActivity.findViewById(R.id.page_third).setVisibility(View.GONE);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.centerTabLabel);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.secondTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.secondTabIcon);
                    mainActivity.centerTabCard.setCardBackgroundColor(ContextCompat.getColor(mainActivity, R.color.inactive));
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.firstTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.firstTabIcon);
                    ViewColors.applyTextColor(mainActivity, R.color.accent, mainActivity.fourthTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.accent, mainActivity.fourthTabIcon);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.thirdTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.thirdTabIcon);
                }
                return;
            }
            // Center tab, reached for tabIndex 4 or any other value: page_center becomes visible,
            // its label and the card take accent, and all four outer labels and icons go inactive.
            default: {
                MainActivity mainActivity = this.activity;
                // The center tab's selection is detected from its label, not from the card color.
                if (mainActivity.centerTabLabel.getTextColors() != mainActivity.getColorStateList(R.color.accent)) {
                    mainActivity.findViewById(R.id.page_center).setVisibility(View.VISIBLE);
                    mainActivity.findViewById(R.id.page_first).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_second).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_fourth).setVisibility(View.GONE);
                    mainActivity.findViewById(R.id.page_third).setVisibility(View.GONE);
                    ViewColors.applyTextColor(mainActivity, R.color.accent, mainActivity.centerTabLabel);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.firstTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.firstTabIcon);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.secondTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.secondTabIcon);
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.fourthTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.fourthTabIcon);
                    mainActivity.centerTabCard.setCardBackgroundColor(ContextCompat.getColor(mainActivity, R.color.accent));
                    ViewColors.applyTextColor(mainActivity, R.color.inactive, mainActivity.thirdTabLabel);
                    ViewColors.applyTint(mainActivity, R.color.inactive, mainActivity.thirdTabIcon);
                }
                return;
            }
        }
    }
}
