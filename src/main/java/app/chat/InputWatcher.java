/*
 * Text-change listener whose mode decides which screen it serves and what target must be. Mode 0
 * filters a contacts adapter. Mode 1 checks a username locally and then asks the server about it.
 * Mode 2 toggles the chat input's views and sends typing events. Mode 3 runs a user search. Any
 * other mode drives the animated cursor edit text: beforeTextChanged spawns particles for deleted
 * characters, and onTextChanged resizes the caret by typing speed and restarts a delayed task. All
 * server requests go through SocketManager with the login tokens added.
 */
package app.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.chat.util.AppUtils;
import app.chat2.ContactFilter;
import app.chat3.CursorEditTextTask;
import app.chat3.SocketManager;
import app.core.anim.DispatchRunnable;
import ir.belnerex.resal.ContactsActivity;
import ir.belnerex.resal.EditUsernameActivity;
import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;
import ir.belnerex.resal.app.AnimatedCursorEditText;

import org.json.JSONException;
import org.json.JSONObject;

public final class InputWatcher implements TextWatcher {
    /**
     * Any value above 3 selects the animated-cursor behaviour, so target must then be an
     * AnimatedCursorEditText.
     */
    public final int mode;
    public final Object target;

    public InputWatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    private final void onEditStart(Editable s) {
    }

    private final void onEditChanged(Editable s) {
    }

    private final void onEditEnd(Editable s) {
    }

    private final void onSelectionMoved(int start, int removeCount, int addCount, CharSequence sequence) {
    }

    private final void onDeleteText(int start, int removeCount, int addCount, CharSequence sequence) {
    }

    private final void onReplaceText(int start, int removeCount, int addCount, CharSequence sequence) {
    }

    private final void onComposeText(int start, int removeCount, int addCount, CharSequence sequence) {
    }

    private final void onEditFinish(Editable s) {
    }

    private final void onInsertText(int start, int removeCount, int addCount, CharSequence sequence) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int removeCount, int addCount) {
        switch (mode) {
            case 0:
            case 1:
            case 2:
                return;
            case 3:
                return;
            default:
                // This runs before the edit, so the removed characters are still in text from
                // start to start+removeCount. A net deletion such as backspace (1 removed, 0
                // added) spawns particles. A replacement that adds as many characters or more does
                // not.
                if (removeCount > addCount) {
                    AnimatedCursorEditText.spawnParticles((AnimatedCursorEditText) target, text, start, removeCount);
                    return;
                }
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int removeCount, int addCount) {
        Object obj = target;
        switch (mode) {
            case 0:
                // A new filter is built on each change and applied to the adapter with the whole
                // current text.
                new ContactFilter(((ContactsActivity) obj).adapter).filter(s);
                return;
            case 1:
                return;
            case 2:
                MessageActivity activity = (MessageActivity) obj;
                // Whitespace-only input counts as empty. The send button and the other two views
                // always show opposite states.
                if (activity.messageInput.getText().toString().trim().equals("")) {
                    activity.attachCard.setVisibility(View.GONE);
                    activity.findViewById(R.id.inputActions).setVisibility(View.VISIBLE);
                    activity.previewImage.setVisibility(View.VISIBLE);
                } else {
                    activity.attachCard.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.inputActions).setVisibility(View.GONE);
                    activity.previewImage.setVisibility(View.GONE);
                }
                // Every change sends a typing event, unless the chat's guid is the user's own.
                if (!activity.guidId.equals(activity.ownGuid)) {
                    JSONObject typingRequest = new JSONObject();
                    try {
                        typingRequest.put("guid_id", activity.guidId);
                        AppUtils.putLoginTokens(activity, typingRequest);
                        SocketManager.getInstance(activity).emit("typing", typingRequest);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                return;
            case 3:
                SearchFragment fragment = (SearchFragment) obj;
                // Surrounding spaces and every "@" are removed, e.g. " @alice " becomes "alice".
                String userQuery = fragment.searchInput.getText().toString().trim().replace("@", "");
                if (userQuery.length() == 0) {
                    fragment.backButton.setVisibility(View.GONE);
                } else {
                    fragment.backButton.setVisibility(View.VISIBLE);
                }
                // A search is sent only for 5 to 35 characters after stripping: "@alice" (5) is
                // sent, "@bob" (3) is not. Outside that range the list and not-found views keep
                // their earlier visibility.
                if (userQuery.length() >= 5 && userQuery.length() <= 35) {
                    fragment.searchList.setVisibility(View.VISIBLE);
                    fragment.notFoundLayout.setVisibility(View.GONE);
                    JSONObject requestBody = new JSONObject();
                    try {
                        AppUtils.putLoginTokens(fragment.getContext(), requestBody);
                        requestBody.put("text", userQuery.trim());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    SocketManager.getInstance(fragment.getContext()).socket.emit("search users", requestBody);
                    return;
                }
                return;
            default:
                AnimatedCursorEditText editText = (AnimatedCursorEditText) obj;
                long currentTimeMillis = System.currentTimeMillis();
                long elapsedTime;
                // The first change, with lastTime still 0, counts as 1000 ms, so it falls in the
                // slowest band and uses the default caret size.
                if (editText.lastTime == 0) {
                    elapsedTime = 1000;
                } else {
                    elapsedTime = currentTimeMillis - editText.lastTime;
                }
                editText.lastTime = currentTimeMillis;

                // Faster typing picks a different caret size: under 80 ms uses 11 and 8 dp, under
                // 150 ms 9 and 11 dp, under 250 ms 8 and 17 dp. Changes 120 ms apart, for example,
                // use 9 and 11 dp.
                if (elapsedTime < 80) {
                    editText.animateCaretSize(editText.dpToPx(11), editText.dpToPx(8));
                } else if (elapsedTime < 150) {
                    editText.animateCaretSize(editText.dpToPx(9), editText.dpToPx(11));
                } else if (elapsedTime < 250) {
                    editText.animateCaretSize(editText.dpToPx(8), editText.dpToPx(17));
                } else {
                    editText.animateCaretSize(editText.caretWidth, editText.caretHeight);
                }

                // Cancelling the earlier pending task means the task posted below runs only after
                // 350 ms with no further change.
                if (editText.pendingAction != null) {
                    editText.handler.removeCallbacks(editText.pendingAction);
                }

                editText.pendingAction = new CursorEditTextTask(editText, 3);
                editText.handler.postDelayed(editText.pendingAction, 350);

                editText.startBlink();
                editText.post(new DispatchRunnable(15, this));
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        Object obj = target;
        switch (mode) {
            case 0:
                return;
            case 1:
                String string = s.toString();
                // Empty input shows the empty status in the hint colour and contacts no server.
                if (string.equals("")) {
                    ((EditUsernameActivity) obj).usernameStatus.setText(((EditUsernameActivity) obj).getString(R.string.username_status_empty));
                    ((EditUsernameActivity) obj).usernameStatus.setTextColor(((EditUsernameActivity) obj).getResources().getColor(R.color.textHintColor));
                    return;
                }
                // The name must start with a letter, hold 3 to 30 letters, digits or underscores,
                // and end with a letter or digit, so 5 to 32 characters in all. "ab_12" matches
                // and "user_" does not.
                if (string.matches("^[a-zA-Z][a-zA-Z0-9_]{3,30}[a-zA-Z0-9]$")) {
                    ((EditUsernameActivity) obj).usernameStatus.setText(((EditUsernameActivity) obj).getString(R.string.username_status_checking));
                    ((EditUsernameActivity) obj).usernameStatus.setTextColor(((EditUsernameActivity) obj).getResources().getColor(R.color.colorBlue));
                    JSONObject request = new JSONObject();
                    try {
                        AppUtils.putLoginTokens((EditUsernameActivity) obj, request);
                        request.put("username", string);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    SocketManager.getInstance((EditUsernameActivity) obj).socket.emit("check username", request);
                    return;
                }
                ((EditUsernameActivity) obj).usernameStatus.setText(((EditUsernameActivity) obj).getString(R.string.username_status_empty));
                ((EditUsernameActivity) obj).usernameStatus.setTextColor(((EditUsernameActivity) obj).getResources().getColor(R.color.textHintColor));
                return;
            default:
                return;
        }
    }
}
