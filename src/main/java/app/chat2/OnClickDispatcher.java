package app.chat2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.MultiModeInsetsCallback;

import app.chat3.FileDatabase;
import app.chat3.VoiceFiles;

import com.bumptech.glide.MusicFiles;
import com.bumptech.glide.manager.MultiModeCallback;

import common.AttributeReader;

import ir.belnerex.resal.MessageActivity;
import ir.belnerex.resal.R;
import ir.belnerex.resal.app.WaveView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Click listener with two roles: modes 0 to 5 handle audio, voice and file messages of a
 * MessageAdapter; mode 6 resolves and calls an android:onClick method by name.
 */
public final class OnClickDispatcher implements View.OnClickListener {
    /**
     * Not final: in mode 6 it becomes the Context that declares the resolved method.
     */
    public Object owner;
    public final String name;
    /**
     * The view holder in modes 0 to 5; in mode 6 null until the first click caches the Method
     * here.
     */
    public Object handler;
    /**
     * Download token in modes 0 to 5; the view carrying android:onClick in mode 6.
     */
    public final Object extra;
    public final int mode;

    /**
     * b is the mode dispatched in onClick.
     */
    public OnClickDispatcher(MessageAdapter adapter, String string2, MessageViewHolder h, String str, int b) {
	    this.mode = b;
	    this.owner = adapter;
        this.name = string2;
        this.handler = h;
        this.extra = str;
    }

    /**
     * handler and owner start null; the first click resolves and caches them.
     */
    public OnClickDispatcher(View target, String method) {
	    this.mode = 6;
	    this.extra = target;
	    this.name = method;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View targetView) {
	    // Modes 0, 2, 3 and 5 toggle playback of a stored audio or voice file; modes 1 and 4 open
	    // a stored file. With no FileDatabase entry, each shows a progress view and downloads
	    // instead.
	    switch (this.mode) {
		    case 0:
			    MessageAdapter owner0 = (MessageAdapter)this.owner;
			    MessageActivity activity0 = owner0.activity;

		        FileDatabase fDb0 = new FileDatabase(activity0);
			    String fileId0str = this.name;
		        Object fileEntity0 = fDb0.getFile(activity0, fileId0str);
			    MessageViewHolder holder0 = (MessageViewHolder)this.handler;
			    if (fileEntity0 != null) {

				    String mediaPath0 = MusicFiles.getMusicPath(owner0.activity, fileId0str);
				    String currentPath0 = holder0.waveRecord.getCurrentFilePath();

				    // Reloading only on a path change keeps the position when the same file is
				    // tapped again.
				    if (!mediaPath0.equals(currentPath0)) {
					    String mediaFile1 = MusicFiles.getMusicPath(owner0.activity, fileId0str);
					    holder0.waveRecord.loadAudio(mediaFile1);

					    String mediaFile12 = MusicFiles.getMusicPath(owner0.activity, fileId0str);
					    Bitmap bm2 = MusicFiles.readCoverArt(mediaFile12);
					    holder0.imageThumb.setImageBitmap(bm2);
				    }

				    WaveView wave3 = holder0.waveRecord;
				    // Playing toggles to paused and back; the button icon swaps with the state.
				    if (wave3.isPlaying)
				    {
					    wave3.pause();
					    holder0.fileButton.setImageResource(R.drawable.ic_play);
				    }
				    else
				    {
					    wave3.play();
					    holder0.fileButton.setImageResource(R.drawable.ic_pause);

					    WaveView wave5 = holder0.waveRecord;
					    float progress6 = wave5.getProgress();
					    // Seeks to the waveform's current fraction so playback resumes where the
					    // progress shows.
					    wave5.seekToFraction(progress6);
				    }

				    // The wave listener is set again on every click, with this dispatcher
				    // attached.
				    holder0.waveRecord.setOnWaveViewListener(new MultiModeInsetsCallback(11, this));
			    } else {
				    // Progress shows and the button hides while the download runs; the thumbnail
				    // is cleared.
				    holder0.progressUpload.setVisibility(View.VISIBLE);
				    holder0.fileButton.setVisibility(View.GONE);

				    Bitmap bm6 = null;
				    holder0.imageThumb.setImageBitmap(bm6);

				    MessageActivity activity11 = owner0.activity;
				    String fileId0str__ = this.name;
				    String token12 = (String)this.extra;
				    MusicFiles.downloadMusic(activity11, fileId0str__, token12, new MultiModeCallback(10, this));
			    }
			    return;
		    case 1:
		        MessageAdapter owner1 = (MessageAdapter)this.owner;
		        MessageActivity activity1 = owner1.activity;
			    FileDatabase fDb7 = new FileDatabase(activity1);
			    String fileId1 = this.name;
		        Object fileEntity = fDb7.getFile(activity1, fileId1);
			    MessageViewHolder holder7 = (MessageViewHolder)this.handler;
			    if (fileEntity != null)
			    {
				    MessageActivity activity12 =owner1.activity;
				    // Stored file: open it without downloading.
				    AttributeReader.openFile(activity12, fileId1);
			    } else {
				    holder7.progressReceive.setVisibility(View.VISIBLE);
				    holder7.buttonReply.setVisibility(View.GONE);
				    MessageActivity activity20 = owner1.activity;
				    String fileId10 = this.name;
				    String token21 = (String)this.extra;
				    AttributeReader.downloadFile(activity20, fileId10, token21, new MultiModeInsetsCallback(12, this));
			    }
			    return;
		    case 2:
			    MessageAdapter owner2 = (MessageAdapter)this.owner;
			    MessageActivity activity2 = owner2.activity;
			    int voiceId = VoiceFiles.VOICE_TYPE;
		        FileDatabase fDb3 = new FileDatabase(activity2);
		        String fileId2str = this.name;
		        Object fileEntity2 = fDb3.getFile(activity2, fileId2str);
			    MessageViewHolder holder3 = (MessageViewHolder)this.handler;
			    if (fileEntity2 != null) {
				    String voicePath4 = VoiceFiles.getVoicePath(owner2.activity, fileId2str);
				    String currentPath5 = holder3.waveReceive.getCurrentFilePath();
				    // Voice modes set no thumbnail, unlike modes 0 and 3.
				    if (!voicePath4.equals(currentPath5)) {
					    String voicePath41 = VoiceFiles.getVoicePath(owner2.activity, fileId2str);
					    holder3.waveReceive.loadAudio(voicePath41);
				    }

				    WaveView wave6 = holder3.waveReceive;
				    if (wave6.isPlaying)
				    {
					    wave6.pause();

					    holder3.buttonForward.setImageResource(R.drawable.ic_play);
				    }
				    else
				    {
					    wave6.play();

					    holder3.buttonForward.setImageResource(R.drawable.ic_pause);

					    WaveView wave8 = holder3.waveReceive;
					    float progress9 = wave8.getProgress();
					    wave8.seekToFraction(progress9);
				    }
				    holder3.waveReceive.setOnWaveViewListener(new MultiModeCallback(11, this));
			    } else {
				    holder3.progressRetry.setVisibility(View.VISIBLE);
				    holder3.buttonForward.setVisibility(View.GONE);
				    MessageActivity activity30 = owner2.activity;
				    String voiceId30 = this.name;
				    String token31 = (String)this.extra;
				    VoiceFiles.downloadVoice(activity30, voiceId30, token31, new MultiModeInsetsCallback(13, this));
			    }
			    return;
		    case 3:
			    MessageAdapter owner3 = (MessageAdapter)this.owner;
			    MessageActivity activity3 = owner3.activity;
		        FileDatabase fDb10 = new FileDatabase(activity3);
		        String fileId3str = this.name;
		        Object fileEntity3 = fDb10.getFile(activity3, this.name);
			    MessageViewHolder holder10 = (MessageViewHolder)this.handler;
			    if (fileEntity3 != null) {
				    String mediaPath = MusicFiles.getMusicPath(owner3.activity, fileId3str);
				    String currentPath = holder10.wavePlayback.getCurrentFilePath();

				    if (!mediaPath.equals(currentPath)) {
					    String mediaFile = MusicFiles.getMusicPath(owner3.activity, fileId3str);
					    holder10.wavePlayback.loadAudio(mediaFile);
					    String mediaFile21 = MusicFiles.getMusicPath(owner3.activity, fileId3str);
					    Bitmap bm = MusicFiles.readCoverArt(mediaFile21);
					    holder10.imageStatus.setImageBitmap(bm);
				    }

				    WaveView wave = holder10.wavePlayback;
				    if (wave.isPlaying)
				    {
					    wave.pause();
					    holder10.playButton.setImageResource(R.drawable.ic_play);
				    }
				    else
				    {
					    wave.play();

					    holder10.playButton.setImageResource(R.drawable.ic_pause);

					    WaveView wavePlayback = holder10.wavePlayback;
					    float progress = wavePlayback.getProgress();
					    holder10.wavePlayback.seekToFraction(progress);
				    }

				    holder10.wavePlayback.setOnWaveViewListener(new MultiModeCallback(13, this));
			    } else {
				    holder10.progressDownload.setVisibility(View.VISIBLE);
				    holder10.playButton.setVisibility(View.GONE);

				    Bitmap bm1 = null;
				    holder10.imageStatus.setImageBitmap(bm1);

				    MessageActivity activity40 = owner3.activity;
				    String fileId40s = this.name;
				    String token41 = (String)this.extra;
				    MusicFiles.downloadMusic(activity40, fileId40s, token41, new MultiModeInsetsCallback(15, this));
			    }
			    return;
	        case 4:
		        MessageAdapter owner4 = (MessageAdapter)this.owner;
		        MessageActivity activity41 = owner4.activity;
		       FileDatabase fDb40 = new FileDatabase(activity41);
		        String fileId4str = this.name;
		        Object fileEntity4 = fDb40.getFile(activity41, fileId4str);
		        MessageViewHolder holder42 = (MessageViewHolder)this.handler;
		        // A stored file opens and returns; otherwise the progress view is shown and the
		        // download below starts.
		        if (fileEntity4 != null) {
			        MessageActivity activity50 = owner4.activity;

			        AttributeReader.openFile(activity50, fileId4str);

			        return;
		        } else {
			        holder42.progressSend.setVisibility(View.VISIBLE);
			        holder42.buttonMore.setVisibility(View.GONE);
		        }

		        MessageActivity activity50 = owner4.activity;
		        String fileId4sdf = this.name;
		        String token51 = (String)this.extra;

		        AttributeReader.downloadFile(activity50, fileId4sdf, token51, new MultiModeCallback(14, this));
		        return;
		    case 5:

		        MessageAdapter owner5 = (MessageAdapter)this.owner;
		        MessageActivity activity5 = owner5.activity;

		        int voiceId5 = VoiceFiles.VOICE_TYPE;

		        FileDatabase fDb50 = new FileDatabase(activity5);
		        String fileId5 = this.name;

		        Object FileEntity47 = fDb50.getFile(activity5, fileId5);
		        MessageViewHolder holder5 = (MessageViewHolder)this.handler;
		        if (FileEntity47 != null) {

			        String voicePath5 = VoiceFiles.getVoicePath(owner5.activity, fileId5);
			        String currentPath51 = holder5.waveSend.getCurrentFilePath();

			        if (!voicePath5.equals(currentPath51)) {
				        String voicePath51 = VoiceFiles.getVoicePath(owner5.activity, fileId5);
				        holder5.waveSend.loadAudio(voicePath51);
			        }

			        WaveView wave50 = holder5.waveSend;
			        boolean isPlaying721 = wave50.isPlaying;

			        if (isPlaying721) {
				        wave50.pause();
				        holder5.buttonCopy.setImageResource(R.drawable.ic_play);
			        }
			        else
			        {
				        wave50.play();

				        holder5.buttonCopy.setImageResource(R.drawable.ic_pause);

				        WaveView wave511 = holder5.waveSend;
				        float progress511 = wave511.getProgress();
				        wave511.seekToFraction(progress511);
			        }

			        holder5.waveSend.setOnWaveViewListener(new MultiModeInsetsCallback(16, this));

		        } else  {
			        holder5.progressPending.setVisibility(View.VISIBLE);
			        holder5.buttonCopy.setVisibility(View.GONE);

			        MessageActivity activity40 = owner5.activity;
			        String fileId61s = this.name;
			        String token6 = (String)this.extra;
			        VoiceFiles.downloadVoice(activity40, fileId61s, token6, new MultiModeCallback(15, this));
		        }

		        return;
	    }

	    // Fallback: resolve the android:onClick handler by name on the view's context chain and invoke it

	    Object obj = this.handler;
	    // Resolution runs once; later clicks reuse the cached Method and Context.
	    if (obj == null) {
		    View view = (View) this.extra;
		    Context context = view.getContext();
		    Method method = null;
		    // Walks from the view's context through ContextWrapper base contexts until one
		    // declares a public method name(View).
		    while (context != null) {
			    try {
				    // Restricted contexts are skipped, and the walk continues to their base.
				    if (!context.isRestricted()) {
					    Method method2 = context.getClass().getMethod(this.name, View.class);
					    if (method2 != null) {
						    method = method2;
						    break;
					    }
				    }
			    } catch (NoSuchMethodException unused) {
			    }
			    // A context that is not a ContextWrapper ends the chain.
			    if (context instanceof ContextWrapper) {
				    context = ((ContextWrapper) context).getBaseContext();
			    } else {
				    context = null;
			    }
		    }
		    // No match anywhere fails with the method name, the view class and, when present, the
		    // id's entry name.
		    if (method == null) {
			    int id = view.getId();

			    String string2 = "";
			    // -1 is View.NO_ID; a view without an id gets no id suffix.
			    if (id != -1) {
				    StringBuilder sb = new StringBuilder();
				    sb.append(" with id '");

				    Context ctx = view.getContext();
				    Resources res = ctx.getResources();
				    String idName = res.getResourceEntryName(id);

				    sb.append(idName);
				    sb.append("'");

				    string2 = sb.toString();
			    }

			    StringBuilder sb2 = new StringBuilder();
			    sb2.append("Could not find method ");
			    sb2.append(this.name);
			    sb2.append("(View) in a parent or ancestor Context for android:onClick attribute defined on view ");
			    sb2.append(view.getClass());
			    sb2.append(string2);

			    String s = sb2.toString();
			    throw new IllegalStateException(s);
		    }
		    // Cache the method and the context that declares it; owner becomes the invocation
		    // target.
		    this.handler = method;
		    this.owner = context;
		}

	    Method ownerMethod2 = (Method)this.handler;
	    Object ownerMethodObj = this.owner;
	    Object[] eventArgs2 = {targetView};

	    // Reflection failures are rethrown unchecked; InvocationTargetException wraps whatever the
	    // handler itself threw.
	    try {
		    ownerMethod2.invoke(ownerMethodObj, eventArgs2);
	    } catch (IllegalAccessException e) {
		    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
	    } catch (InvocationTargetException e) {
		    throw new IllegalStateException("Could not execute method for android:onClick", e);
	    }
    }
}
