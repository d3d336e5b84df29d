/*
 * Shows a voice message bubble and drives its playback through an injected media player module,
 * acting as that module's listener. bindModel sizes the bubble by duration, wires a click that
 * starts playback, and sets the indicator views from the content's stored status. The listener
 * callbacks then switch among the spinner, failure icon, idle icon and animated flipper. A message
 * registered in the shared PlayingAudioMessage takes its content from that registry rather than
 * from the message. Starting playback marks the message read through the read proxy. Completion
 * asks AutoAudioPlayer to play the next message.
 */
package com.milavan.wireless.im.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.creator.AudioMessageContent;
import com.milavan.wireless.im.module.media.IMediaPlayerModule;
import com.milavan.wireless.im.module.media.MediaPlayListener;
import com.milavan.wireless.im.module.media.PlayingAudioMessage;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.ui.MessageReSendProxy;
import com.milavan.wireless.im.ui.MessageReadProxy;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.widget.FixedViewFlipper;
import com.milavan.wireless.im.util.PermissionUtil;

public class AudioViewHolder extends UserViewHolder implements MediaPlayListener {
    private ImageView downloadAudioFail;
    private TextView audioDuration;
    private ProgressBar progressBar;
    private ImageView notPlaying;
    private FixedViewFlipper flipper;
    /**
     * get() is called at play time, not in the constructor.
     */
    private Supplier<IMediaPlayerModule> audioManger;
    private View contentView;
    /**
     * The most recently bound message, used as the fallback when this holder has started no
     * playback.
     */
    private Message currentMessage;
    /**
     * The message whose playback this holder last started. The read and play-next callbacks prefer
     * it over currentMessage.
     */
    private Message playingMessage;
    private MessageReadProxy reader;
    /**
     * Assigned only in inflateLeftView, so it is null for right-side bubbles and setIsRead then
     * does nothing.
     */
    private ImageView audioUnread;
    private AutoAudioPlayer autoAudioPlayer;

    public AudioViewHolder(View parentView, ViewDirection direction, MessageReSendProxy reSendProxy,
                           MessageReadProxy reader,
                           AutoAudioPlayer autoAudioPlayer,
                           Supplier<IMediaPlayerModule> audioManager) {

        super(parentView, direction, reSendProxy);
        this.audioManger = audioManager;
        this.reader = reader;
        this.autoAudioPlayer = autoAudioPlayer;
    }

    @Override
    protected void inflateLeftView(View parentView, ViewStub userView) {
        userView.setLayoutResource(R.layout.im_message_audio_left);
        contentView = userView.inflate();
        audioDuration = (TextView) contentView.findViewById(R.id.audio_left_time);
        progressBar = (ProgressBar) contentView.findViewById(R.id.download_audio_progress);
        downloadAudioFail = (ImageView) contentView.findViewById(R.id.download_audio_fail);

        notPlaying = (ImageView) contentView.findViewById(R.id.left_audio_notplaying);
        flipper = (FixedViewFlipper) contentView.findViewById(R.id.left_audio);

        // Looked up on the parent view rather than inside the inflated content.
        audioUnread = (ImageView) parentView.findViewById(R.id.audio_unread);
    }

    @Override
    protected void inflateRightView(View parentView, ViewStub userView) {

        userView.setLayoutResource(R.layout.im_message_audio_right);
        contentView = userView.inflate();
        audioDuration = (TextView) contentView.findViewById(R.id.audio_right_time);
        progressBar = (ProgressBar) contentView.findViewById(R.id.download_right_audio_progress);
        downloadAudioFail = (ImageView) contentView.findViewById(R.id.download_right_audio_fail);
        notPlaying = (ImageView) contentView.findViewById(R.id.right_audio_notplaying);
        flipper = (FixedViewFlipper) contentView.findViewById(R.id.right_audio);
    }

    @Override
    protected void bindModel(final Message message) {
        currentMessage = message;
        final long msgId = message.getMsgId();

        final AudioMessageContent audioMessageContent = getMessageContent(message);
        // Binding stops here, leaving the views and click listener as the previous bind set them.
        if (audioMessageContent == null) {
            return;
        }

        // Duration is capped at 60 for both the label and the width, so 75 shows 60''.
        long duration = audioMessageContent.getDuration() > 60 ? 60 : audioMessageContent.getDuration();
        audioDuration.setText(duration + "''");
        changeContentLength(duration);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // Only an Activity context goes through the storage permission request. Both paths
                // register the content in PlayingAudioMessage before playing, so getMessageContent
                // finds the live content on a later rebind.
                if (context instanceof Activity) {
                    PermissionUtil.requestSDCardPermission(context, new Action<Object>() {
                        @Override
                        public void done(Object o) {
                            playingMessage = message;
                            PlayingAudioMessage.getInstance().put(msgId, audioMessageContent);
                            audioManger.get().play(audioMessageContent, AudioViewHolder.this);
                        }
                    });
                } else {
                    playingMessage = message;
                    PlayingAudioMessage.getInstance().put(msgId, audioMessageContent);
                    audioManger.get().play(audioMessageContent, AudioViewHolder.this);
                }
            }
        });

        setIsRead(message.getStatus() == MessageStatus.READ);
        showForStatus(audioMessageContent.getStatus());
    }

    /**
     * Simulates a tap so that automatic playback follows the same permission and registration path
     * as a user click.
     */
    public void play() {
        contentView.performClick();
    }

    private AudioMessageContent getMessageContent(Message message) {
        AudioMessageContent audioMessageContent;
        // Registry content carries the current playback status of this message across rebinds.
        if (PlayingAudioMessage.getInstance().isPlay(message.getMsgId())) {
            audioMessageContent = PlayingAudioMessage.getInstance().get(message.getMsgId());
        } else {
            audioMessageContent = message.<AudioMessageContent>
                    getMessageContent(AudioMessageContent.class);
        }
        if (audioMessageContent != null) {
            // Stamps the message id onto the content whichever source it came from.
            audioMessageContent.setMessageId(message.getMsgId());
        }
        return audioMessageContent;
    }

    private void showForStatus(int status) {
        // Status 6 and status 3 show the failure icon, 4 the playing animation and 1 the download
        // spinner. Any other value resets to the idle view.
        if (status == 6) {
            onFail(null);
        } else if (status == 4) {
            onStartPlaying();
        } else if (status == 1) {
            onDownloading();
        } else if (status == 3) {
            onFail(null);
        } else {
            initPlayView();
        }
    }

    @Override
    public void onDownloading() {
        progressBar.setVisibility(View.VISIBLE);
        downloadAudioFail.setVisibility(View.GONE);
        notPlaying.setVisibility(View.VISIBLE);
        flipper.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadSuccess() {
        progressBar.setVisibility(View.GONE);

        downloadAudioFail.setVisibility(View.GONE);
        notPlaying.setVisibility(View.VISIBLE);
        flipper.setVisibility(View.GONE);
    }

    @Override
    public void onStartPlaying() {
        progressBar.setVisibility(View.GONE);

        downloadAudioFail.setVisibility(View.GONE);
        notPlaying.setVisibility(View.GONE);
        flipper.setVisibility(View.VISIBLE);
        flipper.startFlipping();

        // Hides the unread dot and reports the message as read as soon as playback begins, not
        // when it ends.
        setIsRead(true);
        reader.readMessage(playingMessage != null ? playingMessage : currentMessage);
    }

    @Override
    public void onStopPlaying() {
        initPlayView();
    }

    @Override
    public void onCompletePlay() {
        // Hands over the finished message so AutoAudioPlayer can look at the item after it.
        autoAudioPlayer.playNext(playingMessage != null ? playingMessage : currentMessage);
    }

    private void initPlayView() {
        progressBar.setVisibility(View.GONE);
        downloadAudioFail.setVisibility(View.GONE);
        notPlaying.setVisibility(View.VISIBLE);
        // The animation is stopped before the flipper is hidden.
        flipper.stopFlipping();
        flipper.setVisibility(View.GONE);
    }

    @Override
    public void onFail(Throwable e) {
        progressBar.setVisibility(View.GONE);
        downloadAudioFail.setVisibility(View.VISIBLE);
        notPlaying.setVisibility(View.GONE);
        flipper.setVisibility(View.GONE);
    }

    private void changeContentLength(long length) {
        final double scale = contentView.getContext().getResources().getDisplayMetrics().density;

        ViewGroup.LayoutParams linearParams = contentView.getLayoutParams();

        // 宽度随语音时长增长（dp 转 px）
        linearParams.width = (int) ((54 + length * 100 / 59.0) * scale + 0.5f);

        contentView.setLayoutParams(linearParams);
    }

    private void setIsRead(final boolean isRead) {
        if (audioUnread != null) {
            int unreadVisibility = isRead ? View.GONE : View.VISIBLE;
            audioUnread.setVisibility(unreadVisibility);
        }
    }

}
