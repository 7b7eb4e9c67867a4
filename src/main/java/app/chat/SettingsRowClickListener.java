/*
 * Dispatches taps on the profile fragment's settings rows by a fixed index. Indices 0 to 2 open
 * image dialogs for fixed web addresses, and 3 to 10 start the info-editing, language, chat,
 * message, device, notification or username screens. Every other index shows a dialog for choosing
 * an avatar source. Each listener instance is bound to one row through its index.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import app.chat.util.AppUtils;
import ir.belnerex.resal.ChatSettingsActivity;
import ir.belnerex.resal.DevicesActivity;
import ir.belnerex.resal.EditInfoActivity;
import ir.belnerex.resal.EditUsernameActivity;
import ir.belnerex.resal.LanguageActivity;
import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.NotificationManagerActivity;
import ir.belnerex.resal.R;

public final class SettingsRowClickListener implements View.OnClickListener {
  public final ProfileFragment fragment;
  /**
   * Chosen at construction; values 0 to 10 map to fixed actions, and any other value falls through
   * to the avatar dialog.
   */
  public final int index;
  @Override
  public final void onClick(View view) {
    switch (this.index) {
      case 0:
        AppUtils.showImageDialog(fragment.getContext(), "https://app.example/help");
        return;
      case 1:
        AppUtils.showImageDialog(fragment.getContext(), "https://app.example/rules");
        return;
      case 2:
        AppUtils.showImageDialog(fragment.getContext(), "https://app.example/support");
        return;
      case 3:
        // Cases 3 and 4 start the same info-editing screen through the fragment itself rather than
        // its activity.
        fragment.startActivity(new Intent(this.fragment.getActivity(), EditInfoActivity.class));
        return;
      case 4:
        fragment.startActivity(new Intent(this.fragment.getActivity(), EditInfoActivity.class));
        return;
      case 5:
        fragment.startActivity(new Intent(this.fragment.getActivity(), LanguageActivity.class));
        return;
      case 6:
        // Cases 6–9 start the activity through getActivity(). Case 6 passes the name view's current text as
        // "name".
        Intent chatSettingsIntent = new Intent(this.fragment.getContext(), ChatSettingsActivity.class);
        chatSettingsIntent.putExtra("name", fragment.nameView.getText());
        this.fragment.getActivity().startActivity(chatSettingsIntent);
        return;
      case 7:
        Intent messageSettingsIntent = new Intent(this.fragment.getContext(), MessageActivity.class);
        // Passes the stored guid_id preference, or an empty string when none is saved, as the
        // guid_id extra.
        messageSettingsIntent.putExtra("guid_id", fragment.preferences.getString("guid_id", ""));
        this.fragment.getActivity().startActivity(messageSettingsIntent);
        return;
      case 8:
        Intent devicesIntent = new Intent(this.fragment.getContext(), DevicesActivity.class);
        this.fragment.getActivity().startActivity(devicesIntent);
        return;
      case 9:
        Intent notificationManagerIntent = new Intent(this.fragment.getContext(), NotificationManagerActivity.class);
        this.fragment.getActivity().startActivity(notificationManagerIntent);
        return;
      case 10:
        fragment.startActivity(new Intent(fragment.getActivity(), EditUsernameActivity.class));
        return;
      default:
        // Any other index builds a fresh dialog on each tap from dialog_avatar_source; it is
        // inflated with a null parent, so layout params on the root element are not applied.
        ProfileFragment fragment = this.fragment;
        Context context = fragment.getContext();
        AppCompatDialog dialog = new AppCompatDialog(context);
        View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_avatar_source, null);
        dialog.setContentView(dialogView);
        // Both buttons use the same PermissionDialogClick class holding the fragment and this
        // dialog, told apart by option 0 for the save button and 1 for cancel.
        dialogView.findViewById(R.id.saveBtn).setOnClickListener(new PermissionDialogClick(fragment, dialog, 0));
        dialogView.findViewById(R.id.cancelButton).setOnClickListener(new PermissionDialogClick(fragment, dialog, 1));

        dialog.show();
    }
  }

  public SettingsRowClickListener(ProfileFragment fragment, int index) {
    this.index = index;
    this.fragment = fragment;
  }
}
