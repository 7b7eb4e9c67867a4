package app.chat3;

import org.json.JSONObject;

/**
 * Callback for an operation that can be cancelled, fail with an int code, or succeed with a JSON
 * result.
 */
public interface ResultListener {
    void onCancel();

    void onFailure(int code);

    void onSuccess(JSONObject result);
}
