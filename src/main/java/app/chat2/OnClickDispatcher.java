/*
 * Acts as one click listener with two roles chosen by the constructor. The first constructor takes
 * a mode from 0 to 5 for a file attached to a chat message. If FileDatabase has the file, modes 0,
 * 2, 3 and 5 toggle WaveView playback and modes 1 and 4 open the file. Otherwise each mode shows a
 * progress view and starts a download whose callback holds this object. The second constructor
 * sets mode 6, which finds a public method name(View) on the view's Context chain at the first
 * click, caches it and invokes it reflectively.
 */
package app.chat2;

import android.content.Context;
import android.content.ContextWrapper;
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

public final class OnClickDispatcher implements View.OnClickListener {
    /**
     * Holds the MessageAdapter in the message modes. In mode 6 it becomes the Context on which the
     * method was found, and it is the receiver passed to Method.invoke.
     */
    public Object owner;
    /**
     * Holds the file id in the message modes, or the handler method name in mode 6.
     */
    public final String name;
    /**
     * Holds the MessageViewHolder in the message modes. In mode 6 it starts null and then caches
     * the resolved Method, so the lookup runs only once.
     */
    public Object handler;
    /**
     * Holds the download token string in the message modes, or the view that declares the click
     * attribute in mode 6.
     */
    public final Object extra;
    public final int mode;

    /**
     * mode is dispatched in onClick.
     */
    public OnClickDispatcher(MessageAdapter adapter, String fileId, MessageViewHolder holder, String token, int mode) {
	    this.mode = mode;
	    this.owner = adapter;
        this.name = fileId;
        this.handler = holder;
        this.extra = token;
    }

    /**
     * handler and owner stay null here; onClick treats a null handler as "method not resolved
     * yet".
     */
    public OnClickDispatcher(View target, String method) {
	    this.mode = 6;
	    this.extra = target;
	    this.name = method;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View targetView) {
	    switch (this.mode) {
		    case 0:
			    MessageAdapter adapter0 = (MessageAdapter) this.owner;
			    MessageActivity activity0 = adapter0.activity;

		        FileDatabase fileDatabase0 = new FileDatabase(activity0);
			    String fileId0 = this.name;
		        Object fileEntity0 = fileDatabase0.getFile(activity0, fileId0);
			    MessageViewHolder holder0 = (MessageViewHolder)this.handler;
			    if (fileEntity0 != null) {

				    String mediaPath0 = MusicFiles.getMusicPath(adapter0.activity, fileId0);
				    // Audio is reloaded and cover art re-read only when the WaveView holds a
				    // different path, so repeated taps on the same message skip both steps.
				    String currentPath0 = holder0.waveRecord.getCurrentFilePath();

				    if (!mediaPath0.equals(currentPath0)) {
					    holder0.waveRecord.loadAudio(MusicFiles.getMusicPath(adapter0.activity, fileId0));

					    holder0.imageThumb.setImageBitmap(MusicFiles.readCoverArt(MusicFiles.getMusicPath(adapter0.activity, fileId0)));
				    }

				    WaveView wave0 = holder0.waveRecord;
				    // The wave toggles on each tap. A playing wave pauses and the button shows the
				    // play icon, while a paused wave plays and the button shows the pause icon.
				    if (wave0.isPlaying)
				    {
					    wave0.pause();
					    holder0.fileButton.setImageResource(R.drawable.ic_play);
				    }
				    else
				    {
					    wave0.play();
					    holder0.fileButton.setImageResource(R.drawable.ic_pause);

					    WaveView resumed0 = holder0.waveRecord;
					    // After play starts, the wave seeks to its own progress fraction, so
					    // playback continues from the point the view shows. For example, a
					    // progress of 0.4 resumes at 40 percent.
					    resumed0.seekToFraction(resumed0.getProgress());
				    }

				    // A new wave listener holding this dispatcher replaces the old one on every
				    // toggle, whether the wave paused or played.
				    holder0.waveRecord.setOnWaveViewListener(new MultiModeInsetsCallback(11, this));
			    } else {
				    // During the download, the progress view takes the button's place, and the
				    // earlier cover is cleared so it does not stay on screen.
				    holder0.progressUpload.setVisibility(View.VISIBLE);
				    holder0.fileButton.setVisibility(View.GONE);

				    holder0.imageThumb.setImageBitmap(null);

				    // extra is cast to String because in the message modes it holds the token from
				    // the first constructor.
				    MusicFiles.downloadMusic(adapter0.activity, this.name, (String) this.extra, new MultiModeCallback(10, this));
			    }
			    return;
		    case 1:
		        MessageAdapter adapter1 = (MessageAdapter) this.owner;
		        MessageActivity activity1 = adapter1.activity;
			    FileDatabase fileDatabase1 = new FileDatabase(activity1);
			    String fileId1 = this.name;
		        Object fileEntity1 = fileDatabase1.getFile(activity1, fileId1);
			    MessageViewHolder holder1 = (MessageViewHolder) this.handler;
			    if (fileEntity1 != null)
			    {
				    // An existing file is handed to AttributeReader.openFile, and no holder views
				    // change.
				    AttributeReader.openFile(adapter1.activity, fileId1);
			    } else {
				    holder1.progressReceive.setVisibility(View.VISIBLE);
				    holder1.buttonReply.setVisibility(View.GONE);
				    AttributeReader.downloadFile(adapter1.activity, this.name, (String) this.extra, new MultiModeInsetsCallback(12, this));
			    }
			    return;
		    case 2:
			    MessageAdapter adapter2 = (MessageAdapter) this.owner;
			    MessageActivity activity2 = adapter2.activity;
		        FileDatabase fileDatabase2 = new FileDatabase(activity2);
		        String fileId2 = this.name;
		        Object fileEntity2 = fileDatabase2.getFile(activity2, fileId2);
			    MessageViewHolder holder2 = (MessageViewHolder) this.handler;
			    if (fileEntity2 != null) {
				    String voicePath2 = VoiceFiles.getVoicePath(adapter2.activity, fileId2);
				    String currentPath2 = holder2.waveReceive.getCurrentFilePath();
				    // Voice messages follow the music pattern of mode 0, but without a cover
				    // image.
				    if (!voicePath2.equals(currentPath2)) {
					    holder2.waveReceive.loadAudio(VoiceFiles.getVoicePath(adapter2.activity, fileId2));
				    }

				    WaveView wave2 = holder2.waveReceive;
				    if (wave2.isPlaying)
				    {
					    wave2.pause();

					    holder2.buttonForward.setImageResource(R.drawable.ic_play);
				    }
				    else
				    {
					    wave2.play();

					    holder2.buttonForward.setImageResource(R.drawable.ic_pause);

					    WaveView resumed2 = holder2.waveReceive;
					    resumed2.seekToFraction(resumed2.getProgress());
				    }
				    holder2.waveReceive.setOnWaveViewListener(new MultiModeCallback(11, this));
			    } else {
				    holder2.progressRetry.setVisibility(View.VISIBLE);
				    holder2.buttonForward.setVisibility(View.GONE);
				    VoiceFiles.downloadVoice(adapter2.activity, this.name, (String) this.extra, new MultiModeInsetsCallback(13, this));
			    }
			    return;
		    case 3:
			    MessageAdapter adapter3 = (MessageAdapter) this.owner;
			    MessageActivity activity3 = adapter3.activity;
		        FileDatabase fileDatabase3 = new FileDatabase(activity3);
		        String fileId3 = this.name;
		        // This looks up this.name directly, which is the same value as fileId3.
		        Object fileEntity3 = fileDatabase3.getFile(activity3, this.name);
			    MessageViewHolder holder3 = (MessageViewHolder) this.handler;
			    if (fileEntity3 != null) {
				    String mediaPath3 = MusicFiles.getMusicPath(adapter3.activity, fileId3);
				    String currentPath3 = holder3.wavePlayback.getCurrentFilePath();

				    if (!mediaPath3.equals(currentPath3)) {
					    holder3.wavePlayback.loadAudio(MusicFiles.getMusicPath(adapter3.activity, fileId3));
					    holder3.imageStatus.setImageBitmap(MusicFiles.readCoverArt(MusicFiles.getMusicPath(adapter3.activity, fileId3)));
				    }

				    WaveView wave3 = holder3.wavePlayback;
				    if (wave3.isPlaying)
				    {
					    wave3.pause();
					    holder3.playButton.setImageResource(R.drawable.ic_play);
				    }
				    else
				    {
					    wave3.play();

					    holder3.playButton.setImageResource(R.drawable.ic_pause);

					    float progress3 = holder3.wavePlayback.getProgress();
					    holder3.wavePlayback.seekToFraction(progress3);
				    }

				    holder3.wavePlayback.setOnWaveViewListener(new MultiModeCallback(13, this));
			    } else {
				    holder3.progressDownload.setVisibility(View.VISIBLE);
				    holder3.playButton.setVisibility(View.GONE);

				    holder3.imageStatus.setImageBitmap(null);

				    MusicFiles.downloadMusic(adapter3.activity, this.name, (String) this.extra, new MultiModeInsetsCallback(15, this));
			    }
			    return;
	        case 4:
		        MessageAdapter adapter4 = (MessageAdapter) this.owner;
		        MessageActivity activity4 = adapter4.activity;
		        FileDatabase fileDatabase4 = new FileDatabase(activity4);
		        String fileId4 = this.name;
		        Object fileEntity4 = fileDatabase4.getFile(activity4, fileId4);
		        MessageViewHolder holder4 = (MessageViewHolder) this.handler;
		        if (fileEntity4 != null) {
			        AttributeReader.openFile(adapter4.activity, fileId4);

			        // The early return stops the download call below from running when the file
			        // already exists.
			        return;
		        } else {
			        holder4.progressSend.setVisibility(View.VISIBLE);
			        holder4.buttonMore.setVisibility(View.GONE);
		        }

		        // Reached only when the file is missing, after the progress view is shown and
		        // buttonMore is hidden.
		        AttributeReader.downloadFile(adapter4.activity, this.name, (String) this.extra, new MultiModeCallback(14, this));
		        return;
		    case 5:

		        MessageAdapter adapter5 = (MessageAdapter) this.owner;
		        MessageActivity activity5 = adapter5.activity;

		        FileDatabase fileDatabase5 = new FileDatabase(activity5);
		        String fileId5 = this.name;

		        Object fileEntity5 = fileDatabase5.getFile(activity5, fileId5);
		        MessageViewHolder holder5 = (MessageViewHolder) this.handler;
		        if (fileEntity5 != null) {

			        String voicePath5 = VoiceFiles.getVoicePath(adapter5.activity, fileId5);
			        String currentPath5 = holder5.waveSend.getCurrentFilePath();

			        if (!voicePath5.equals(currentPath5)) {
				        holder5.waveSend.loadAudio(VoiceFiles.getVoicePath(adapter5.activity, fileId5));
			        }

			        WaveView wave5 = holder5.waveSend;

			        if (wave5.isPlaying) {
				        wave5.pause();
				        holder5.buttonCopy.setImageResource(R.drawable.ic_play);
			        }
			        else
			        {
				        wave5.play();

				        holder5.buttonCopy.setImageResource(R.drawable.ic_pause);

				        WaveView resumed5 = holder5.waveSend;
				        resumed5.seekToFraction(resumed5.getProgress());
			        }

			        holder5.waveSend.setOnWaveViewListener(new MultiModeInsetsCallback(16, this));

		        } else  {
			        // Mode 5 hides buttonCopy, the same view whose icon it switches during
			        // playback.
			        holder5.progressPending.setVisibility(View.VISIBLE);
			        holder5.buttonCopy.setVisibility(View.GONE);

			        VoiceFiles.downloadVoice(adapter5.activity, this.name, (String) this.extra, new MultiModeCallback(15, this));
		        }

		        return;
	    }

	    // Fallback: resolve the android:onClick handler by name on the view's context chain and invoke it

	    if (this.handler == null) {
		    View view = (View) this.extra;
		    Context context = view.getContext();
		    Method method = null;
		    // Walks from the view's Context through each ContextWrapper's base context, for
		    // example from a theme wrapper down to the Activity it wraps. The walk stops at the
		    // first Context whose class has a public method name(View).
		    while (context != null) {
			    try {
				    // A restricted Context is skipped, and the walk moves on to its base.
				    if (!context.isRestricted()) {
					    // getMethod sees only public methods, including inherited ones. It throws
					    // NoSuchMethodException rather than returning null, and the empty catch
					    // lets the walk continue.
					    Method found = context.getClass().getMethod(this.name, View.class);
					    if (found != null) {
						    method = found;
						    break;
					    }
				    }
			    } catch (NoSuchMethodException unused) {
			    }
			    if (context instanceof ContextWrapper) {
				    context = ((ContextWrapper) context).getBaseContext();
			    } else {
				    // A Context that is not a wrapper has no base, so the walk ends after it.
				    context = null;
			    }
		    }
		    if (method == null) {
			    // When the view has an id, its resource entry name is added to the message, for
			    // example " with id 'button'".
			    int id = view.getId();

			    String idSuffix = "";
			    // A view without an id gets no id suffix.
			    if (id != View.NO_ID) {
				    StringBuilder sb = new StringBuilder();
				    sb.append(" with id '");

				    sb.append(view.getContext().getResources().getResourceEntryName(id));
				    sb.append("'");

				    idSuffix = sb.toString();
			    }

			    StringBuilder message = new StringBuilder();
			    message.append("Could not find method ");
			    message.append(this.name);
			    message.append("(View) in a parent or ancestor Context for android:onClick attribute defined on view ");
			    message.append(view.getClass());
			    message.append(idSuffix);

			    // If no Context on the chain has the method, the click fails with an exception
			    // instead of being dropped silently.
			    throw new IllegalStateException(message.toString());
		    }
		    // The Method and the Context it was found on are cached, so later clicks skip the walk
		    // and go straight to invoke.
		    this.handler = method;
		    this.owner = context;
		}

	    Method method = (Method) this.handler;

	    try {
		    // The method is invoked on the Context that declares it, with the clicked view as its
		    // argument.
		    method.invoke(this.owner, targetView);
	    } catch (IllegalAccessException e) {
		    // Both reflective failures become IllegalStateException. For
		    // InvocationTargetException, the cause is whatever the handler method itself threw.
		    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
	    } catch (InvocationTargetException e) {
		    throw new IllegalStateException("Could not execute method for android:onClick", e);
	    }
    }
}
