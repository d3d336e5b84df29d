/*
 * Saves the first frame of a recording as a JPEG thumbnail in the disk cache, under the video id
 * plus "_thumb". Pixels come either from a pixel-buffer readback (savePBOFirstFrame) or from a
 * buffer that is passed in (saveEglFirstFrame). Both go through handleByteBufferFirstFrame, which
 * runs the decode, rotate and compress work on a BackgroundExecutor thread. The byte-array path
 * saveCommonFirstFrame saves nothing.
 */
package com.alipay.multimedia.falconlooks;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES30;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.cache.memory.CacheContext;
import com.alipay.streammedia.encode.FFmpegCameraEncoderJni;
import com.alipay.xmedia.common.biz.utils.IOUtils;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import tv.danmaku.ijk.media.encode.FFmpegCameraEncoder;
import tv.danmaku.ijk.media.encode.FFmpegSessionConfig;
import tv.danmaku.ijk.media.widget.CameraView;

public class FalconFFmpegCameraEncoder extends FFmpegCameraEncoder
{
	public FalconFFmpegCameraEncoder(Camera camera, FFmpegSessionConfig config, CameraView cameraView, int displayOrientation, int mirror) {
		super(camera, config, cameraView, displayOrientation, mirror);
	}

	@Override
	protected void savePBOFirstFrame(int pboWidth, int pboHeight, int pboId) {
		GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);
		// With pboId bound as the pack buffer, the JNI read's final argument 0 is an offset into
		// that buffer rather than a client pointer.
		GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboId);
		FFmpegCameraEncoderJni.glReadPixelsPBOJNI(0, 0, pboWidth, pboHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, 0);

		// The mapped range is 4 RGBA bytes per pixel. For example, 720x1280 maps 3,686,400 bytes.
		ByteBuffer eglByteBuffer = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0,pboWidth * pboHeight * 4, GLES30.GL_MAP_READ_BIT);
		// The contents are copied out before the buffer is unmapped.
		ByteBuffer copyBuffer = ByteBuffer.allocate(pboWidth * pboHeight * 4);
		copyBuffer.put(eglByteBuffer);
		// Rewinds so that the copy is read from position 0. Unmapping and unbinding afterwards
		// restore the GL pack state.
		copyBuffer.rewind();
		GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
		GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
		handleByteBufferFirstFrame(copyBuffer, pboWidth, pboHeight);
	}

	@Override
	protected void saveEglFirstFrame(int eglMakeCurrentWidth, int eglMakeCurrentHeight, ByteBuffer eglByteBuffer) {
		handleByteBufferFirstFrame(eglByteBuffer, eglMakeCurrentWidth, eglMakeCurrentHeight);
	}

	private void handleByteBufferFirstFrame(final ByteBuffer eglByteBuffer, final int eglMakeCurrentWidth, final int eglMakeCurrentHeight) {
		eglByteBuffer.rewind();
		// The duplicate has its own position but shares the same bytes. The caller's buffer must
		// therefore stay unchanged until the background save has run.
		final ByteBuffer buf = eglByteBuffer.duplicate();
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				saveByteBufferFrame(buf,eglMakeCurrentWidth, eglMakeCurrentHeight);
			}
		});
	}

	private void saveByteBufferFrame(ByteBuffer buf, int eglMakeCurrentWidth, int eglMakeCurrentHeight) {
		// Runs on a background thread
		String path = CacheContext.get().getDiskCache().genPathByKey(mSessionConfig.getVideoId() + "_thumb");
		java.io.BufferedOutputStream b = null;
		try {
			// Creates the cache subdirectory, if needed, before the stream is opened.
			new File(path).getParentFile().mkdirs();

			b = new BufferedOutputStream(new FileOutputStream(path));
			android.graphics.Matrix m = new android.graphics.Matrix();
			// The first rotation is always 90 degrees with filtering, which swaps the dimensions,
			// for example 720x1280 to 1280x720. copyPixelsFromBuffer needs at least width*height*4
			// bytes in buf.
			m.postRotate(90f);
			Bitmap bitmap = Bitmap.createBitmap(eglMakeCurrentWidth, eglMakeCurrentHeight, Bitmap.Config.ARGB_8888);
			bitmap.copyPixelsFromBuffer(buf);
			Bitmap createBitmap = Bitmap.createBitmap(bitmap,0, 0, eglMakeCurrentWidth, eglMakeCurrentHeight, m, true);
			// A non-zero session rotate adds a second rotation, without filtering, on top of the
			// fixed 90 degrees.
			if (mSessionConfig.rotate != 0) {
				android.graphics.Matrix m2 = new android.graphics.Matrix();
				m2.postRotate(mSessionConfig.rotate);
				createBitmap = Bitmap.createBitmap(createBitmap, 0, 0, createBitmap.getWidth(), createBitmap.getHeight(), m2, false);
			}
			createBitmap.compress(Bitmap.CompressFormat.JPEG, 80, b);
			createBitmap.recycle();
			bitmap.recycle();
		} catch (Exception e) {
			// Failures are only logged, because this runs on a background thread with no caller
			// waiting. The stream is closed in finally.
			logger.e(e, "bg saveByteBufferFrame error: " + e);
		} finally {
			IOUtils.closeQuietly(b);
		}
	}

	/**
	 * Left empty, so frames that arrive as byte arrays produce no thumbnail.
	 */
	@Override
	protected void saveCommonFirstFrame(byte[] imageData, int imageWidth, int imageHeight) {
	}
}
