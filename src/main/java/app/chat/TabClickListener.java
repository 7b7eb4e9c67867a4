package app.chat;

import android.view.View;

import app.ui.ViewColors;

import ir.belnerex.resal.MainActivity;

import z.b_2;

// Shows the page of the selected tab and highlights its label, icon or card.
public final class TabClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Indexes 0 to 3 are the first to fourth tabs; any other value selects the center tab.
     */
    public final int tabIndex;

    public TabClickListener(MainActivity activity, int tabIndex) {
        this.tabIndex = tabIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tabIndex) {
            case 0: {
                MainActivity mainActivity = this.activity;
                // The guard compares ColorStateList objects with !=, which tests identity, not
                // color values. The body is skipped only when the label holds the very instance
                // getColorStateList returns here.
                if (mainActivity.firstTabLabel.getTextColors() != mainActivity.getColorStateList(2131034154)) {
                    // Each tab owns one page view: tab 0 shows 2131296571, tab 1 shows 2131296573,
                    // tab 2 shows 2131296569, tab 3 shows 2131296570 and the center tab shows
                    // 2131296572. Exactly one page is visible after any branch.
                    mainActivity.findViewById(2131296571).setVisibility(View.VISIBLE);
                    mainActivity.findViewById(2131296572).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296573).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296570).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296569).setVisibility(View.GONE);
                    // The selected tab gets color 2131034154 on its label and icon, and every
                    // other tab is reset to 2131034235. Each branch must reset all four other
                    // tabs, so adding a tab means editing every branch.
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.centerTabLabel);
                    ViewColors.applyTextColor(mainActivity, 2131034154, mainActivity.firstTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034154, mainActivity.firstTabIcon);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.secondTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.secondTabIcon);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.fourthTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.fourthTabIcon);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.thirdTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.thirdTabIcon);
                    // The center tab has no icon; its card background carries the selection color
                    // instead. Only the center branch sets the card to 2131034154.
                    mainActivity.centerTabCard.setCardBackgroundColor(b_2.a(mainActivity, 2131034235));
                }
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                // The order of the color calls does not matter; each view is set exactly once per
                // branch.
                if (mainActivity.secondTabLabel.getTextColors() != mainActivity.getColorStateList(2131034154)) {
                    mainActivity.findViewById(2131296573).setVisibility(View.VISIBLE);
                    mainActivity.findViewById(2131296572).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296571).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296570).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296569).setVisibility(View.GONE);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.centerTabLabel);
                    ViewColors.applyTextColor(mainActivity, 2131034154, mainActivity.secondTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034154, mainActivity.secondTabIcon);
                    mainActivity.centerTabCard.setCardBackgroundColor(b_2.a(mainActivity, 2131034235));
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.firstTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.firstTabIcon);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.fourthTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.fourthTabIcon);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.thirdTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.thirdTabIcon);
                }
                return;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                if (mainActivity.thirdTabLabel.getTextColors() != mainActivity.getColorStateList(2131034154)) {
                    mainActivity.findViewById(2131296569).setVisibility(View.VISIBLE);
                    mainActivity.findViewById(2131296572).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296571).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296570).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296573).setVisibility(View.GONE);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.centerTabLabel);
                    ViewColors.applyTextColor(mainActivity, 2131034154, mainActivity.thirdTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034154, mainActivity.thirdTabIcon);
                    mainActivity.centerTabCard.setCardBackgroundColor(b_2.a(mainActivity, 2131034235));
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.firstTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.firstTabIcon);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.fourthTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.fourthTabIcon);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.secondTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.secondTabIcon);
                }
                return;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                if (mainActivity.fourthTabLabel.getTextColors() != mainActivity.getColorStateList(2131034154)) {
                    mainActivity.findViewById(2131296573).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296572).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296571).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296570).setVisibility(View.VISIBLE);
                    mainActivity.findViewById(2131296569).setVisibility(View.GONE);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.centerTabLabel);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.secondTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.secondTabIcon);
                    mainActivity.centerTabCard.setCardBackgroundColor(b_2.a(mainActivity, 2131034235));
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.firstTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.firstTabIcon);
                    ViewColors.applyTextColor(mainActivity, 2131034154, mainActivity.fourthTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034154, mainActivity.fourthTabIcon);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.thirdTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.thirdTabIcon);
                }
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                if (mainActivity.centerTabLabel.getTextColors() != mainActivity.getColorStateList(2131034154)) {
                    // The center branch checks and colors centerTabLabel and also colors the card,
                    // so both change together.
                    mainActivity.findViewById(2131296572).setVisibility(View.VISIBLE);
                    mainActivity.findViewById(2131296571).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296573).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296570).setVisibility(View.GONE);
                    mainActivity.findViewById(2131296569).setVisibility(View.GONE);
                    ViewColors.applyTextColor(mainActivity, 2131034154, mainActivity.centerTabLabel);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.firstTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.firstTabIcon);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.secondTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.secondTabIcon);
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.fourthTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.fourthTabIcon);
                    mainActivity.centerTabCard.setCardBackgroundColor(b_2.a(mainActivity, 2131034154));
                    ViewColors.applyTextColor(mainActivity, 2131034235, mainActivity.thirdTabLabel);
                    ViewColors.applyTint(mainActivity, 2131034235, mainActivity.thirdTabIcon);
                }
                return;
            }
        }
    }
}
