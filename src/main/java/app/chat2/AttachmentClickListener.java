package app.chat2;

import android.app.Activity;
import android.view.View;

import app.chat.util.AppUtils;
import app.chat3.SocketManager;
import app.model.DeviceItem;
import common.AttributeReader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kinds 0 and 1 are the message popup's media and "other" options: 0 saves the message's stored
 * file to Downloads, 1 opens it. Kind 2 is a session row of DevicesActivity: it logs that device
 * out ("terminate device" with its session token; the reply "device terminated" reloads the list).
 */
public final class AttachmentClickListener implements View.OnClickListener {
    public final Object adapter;
    public final int position;
    public final int kind;

    public AttachmentClickListener(Object adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 2) {
            AttachmentAdapter devices = (AttachmentAdapter) adapter;
            Activity activity = (Activity) view.getContext();
            DeviceItem item = ((ArrayList<DeviceItem>) devices.items).get(position);
            JSONObject request = new JSONObject();
            try {
                request.put("device_session", item.sessionToken);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            AppUtils.putLoginTokens(activity, request);
            AppUtils.showProgressDialog(activity);
            SocketManager.getInstance(activity).socket.emit("terminate device", request);
            return;
        }
        MessageAdapter messages = (MessageAdapter) adapter;
        String fileId;
        try {
            fileId = new JSONObject(messages.messages.get(position).getExtra()).getJSONObject("file").getString("file_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (kind == 0) {
            AppUtils.saveToDownloads(messages.contextActivity, fileId);
        } else {
            AttributeReader.openFile(messages.contextActivity, fileId);
        }
    }
}
