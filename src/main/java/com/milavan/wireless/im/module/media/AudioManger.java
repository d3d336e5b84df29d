/*
 * Plays audio messages, downloading a message's file into a local cache first when it has no
 * usable local copy. play() ends the previous listener's session, then checkAndDownloadAudioFile
 * picks the message's local path, an already cached file named from the URL, or a download through
 * an IDownloader kept per URL. Download success calls realPlay, which prepares one shared
 * MediaPlayer asynchronously and starts it when ready. Progress goes both to the MediaPlayListener
 * and into numeric status values set on the message.
 */
package com.milavan.wireless.im.module.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.message.creator.AudioMessageContent;
import com.milavan.wireless.im.module.download.DownloaderModuleProxy;
import com.milavan.wireless.im.module.download.IDownloader;
import com.milavan.wireless.im.module.download.StatusChangeListener;
import com.milavan.wireless.im.module.storage.IFileStorageModule;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AudioManger implements IMediaPlayerModule{

	/**
	 * One downloader per URL, so repeat requests for a URL share its state and listeners until
	 * recycle() clears the map.
	 */
	private HashMap<String, IDownloader> downloadManagers = new HashMap<String, IDownloader>();

	private static final String TAG = "IM_AUDIO_PLAY";

	private Context context;
	public static final String AUDIO_RECORD_PATH = "audio_message";

	private String cachePath;
	private MediaPlayer mMediaPlayer;
	private MediaPlayListener preListener;


	private IFileStorageModule mFileStorageModule = null;

	private L log;

	/**
	 * initialize() must run before play(), since it sets the context, storage module and cache
	 * path used there.
	 */
	AudioManger(L log){
		this.log = log;
	}

	@Override
	public boolean initialize(Map<String, Object> params) {
		context = IMServiceEngine.getInstance().getGlobalContext();
		mFileStorageModule = IMServiceEngine.getInstance().getFileStorageModule();
		initCachePath();
        return true;
	}

	/**
	 * With writable external storage the result is <external root>/milavan/audio_message;
	 * otherwise <files dir>/<package name>/audio_message.
	 */
	private void initCachePath() {
		if(mFileStorageModule.isSDStorageWritable()){
			cachePath = Environment.getExternalStorageDirectory() + File.separator +"milavan"+File.separator+ AUDIO_RECORD_PATH;
		}else {
			cachePath = IMServiceEngine.getInstance().getGlobalContext().getFilesDir().getAbsolutePath()
					+ File.separator + IMServiceEngine.getInstance().getGlobalContext().getPackageName() + File.separator + AUDIO_RECORD_PATH;
		}

		mFileStorageModule.createDirectory(cachePath);

	}

	@Override
	public void play(AudioMessageContent audioMessageContent, MediaPlayListener listener) {

		// The previous caller is told playback ended before the new listener takes over, even if
		// its audio had already finished.
		if (preListener != null) {
			preListener.onStopPlaying();
		}
		preListener = listener;

		checkAndDownloadAudioFile(context,audioMessageContent,listener);
	}

	private void realPlay(final AudioMessageContent audioMessageContent, String path, final MediaPlayListener listener) {
		// The player is created lazily and reused; stop() releases it and nulls the field, so the
		// next play builds a new one.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else {
			try {
				// Stopping a player that is not started can throw IllegalStateException; it is
				// only logged so reset() below still runs.
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				log.e(TAG, "stop audio error ", e);
			}
		}
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					audioMessageContent.setStatus(4);
					if (listener != null) {
						listener.onStartPlaying();
					}
				}
			});

			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releases and discards the player; since isPlaying is already false at
					// completion, preListener is not called there and the listener is told
					// directly below.
					stop();
					audioMessageContent.setStatus(5);
					PlayingAudioMessage.getInstance().remove(audioMessageContent.getMessageId());
					if(listener != null){
						listener.onStopPlaying();
						listener.onCompletePlay();
					}
				}
			});
			// Playback starts from onPrepared, so this method returns before audio begins.
			mMediaPlayer.prepareAsync();
		} catch (Throwable e) {
			log.e(TAG,"play audio error ",e);
				PlayingAudioMessage.getInstance().remove(audioMessageContent.getMessageId());
				audioMessageContent.setStatus(6);
			File file = new File(path);
			// The failing file is deleted only when it is a cached download, not the message's own
			// file, so the next play downloads it again.
			if (file.exists() && !path.equals(audioMessageContent.getLocalPath())) {
				file.delete();
			}
			if (listener != null) {
				listener.onFail(e);
			}
		}
	}


	@Override
	public void stop() {
		// Stop runs only while playing; the player is always released.
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				if (preListener != null) {
					preListener.onStopPlaying();
				}
			}
			mMediaPlayer.release();
		}
		mMediaPlayer = null;
	}

	private void checkAndDownloadAudioFile(Context context,AudioMessageContent audioMessageContent,final MediaPlayListener listener){
		if (audioMessageContent == null) {
			return;
		}
		// On API 23 and above, without write-storage permission the method returns with no
		// callback or status change.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE
			) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}

		String localPath = audioMessageContent.getLocalPath();
		if(!TextUtils.isEmpty(localPath) && new File(localPath).exists()){
			realPlay(audioMessageContent,audioMessageContent.getLocalPath(), listener);
			return;
		}

		final String url = audioMessageContent.getUrl();
		// No callback is made when the URL is empty or already points into the cache directory.
		if(TextUtils.isEmpty(url) || url.startsWith(cachePath)){
			return ;
		}

		// The cache name comes from the URL alone, so messages with the same URL share one cached
		// file.
		String fileName = MD5Util.getMD5FileName(url);
		final String localFile = cachePath + File.separator + fileName;
		File file = new File(localFile);
		if (!file.exists()) {
			downloadAndPlay(context,file,localFile,audioMessageContent,listener);
		}else {
			realPlay(audioMessageContent,localFile, listener);
		}

	}

	private void downloadAndPlay(Context context, final File file, final String localPath, final AudioMessageContent message, final MediaPlayListener listener){
		// Status becomes 1 here, then 2 on download success or 3 on failure; realPlay later sets
		// 4, 5 or 6.
		message.setStatus(1);
		if(listener != null){
			listener.onDownloading();
		}

		startDownload(context.getApplicationContext(),cachePath,file.getPath(),message.getUrl(), new StatusChangeListener() {
			@Override
			public void onStatusChanged(String newStatus) {
				if(IDownloader.STATE_SUCCEED.equals(newStatus)){
					message.setStatus(2);
					if (listener != null) {
						listener.onDownloadSuccess();
						realPlay(message, localPath, listener);
					}
				}else if(IDownloader.STATE_FAILED.equals(newStatus)){

					PlayingAudioMessage.getInstance().remove(message.getMessageId());
					message.setStatus(3);
					if(listener != null){
						listener.onFail(new IOException("Download audio fail"));
					}

				}
			}
		});
	}

	private void startDownload(Context context,String dir, String path,String url, StatusChangeListener listener){

		IDownloader downloadManager = null;

		if(downloadManagers.get(url) != null){
			downloadManager = downloadManagers.get(url);
		}else {
			downloadManager = new DownloaderModuleProxy(context.getApplicationContext(),log);
			downloadManagers.put(url, downloadManager);
		}
		// Listeners are added and never removed, so each later start for this URL notifies all of
		// them; if a download is running, only the listener is added and it hears that result.
		downloadManager.addListener(listener);
		downloadManager.startDownloadFile(dir,path,url);
	}


	@Override
	public void recycle() {
		// Only the map is cleared; downloads already started keep running and still call their
		// listeners.
		downloadManagers.clear();
	}
}
