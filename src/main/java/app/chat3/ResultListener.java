package app.chat3;

import org.json.JSONObject;

/**
 * Callback of a file upload: the percent sent, a failure, or the server's JSON reply.
 */
public interface ResultListener {
    void onFailure();

    void onProgress(int percent);

    void onSuccess(JSONObject result);
}
