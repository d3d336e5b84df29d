package com.honeywell.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.widget.Toast;

import com.honeywell.barcode.DecodeManager;
import com.honeywell.barcode.HSMDecodeResult;
import com.honeywell.plugins.PluginManager;

import java.nio.ByteBuffer;

/*
  Example of how a full resolution picture can be captured and decoded.
*/

@SuppressWarnings("deprecation")
public class FullResolutionDecode {

    static Context context;
    /**
     * This buffer is queued on the camera before every picture and is what the RAW callback
     * decodes.
     */
    static byte[] callbackBuffer = new byte[5038848];
    
	static Camera.PictureCallback myPictureCallback_RAW = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			Toast.makeText(context,"On RAW length = " + (data==null?"null":data.length), Toast.LENGTH_SHORT).show();
			
				//decode buffer
				HSMDecodeResult[] decodeResults = DecodeManager.getInstance(context).decode(callbackBuffer, 2528, 1856, 2528);
				
				if (decodeResults.length > 0) {
					PluginManager.onDecode(decodeResults);
				} else {
					PluginManager.onDecodeFailed();
				}
				
			//switch back to previewing image
			CameraManager.getInstance(context).startPreview();
		}
	};
	
	static Camera.PictureCallback myPictureCallback_JPG = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			
			Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			Toast.makeText(context,"On BMP length = " + myBitmap.getByteCount() + " " + myBitmap.getWidth() + "," + myBitmap.getHeight(), Toast.LENGTH_LONG).show();
			
			ByteBuffer byteBuffer = ByteBuffer.allocate(myBitmap.getByteCount());
			myBitmap.copyPixelsToBuffer(byteBuffer);
			byte[] byteArray = byteBuffer.array();
			byte[] newByteArray = new byte[myBitmap.getWidth()*myBitmap.getHeight()]; //Y plane, manual conversion required
			
    		// Each bitmap pixel takes 4 bytes. Bytes 0 to 2 of each group are weighted into one
    		// luminance byte per pixel. The weights sum to 1, so the result stays in byte range.
    		for (int i = 0, j = 0; i < newByteArray.length; i++, j+=4) {
    			double r = (double) (byteArray[j] & 0xFF);
    			double g = (double) (byteArray[j+1] & 0xFF);
    			double b = (double) (byteArray[j+2] & 0xFF);
    			newByteArray[i] = (byte) (0.2126*r+0.7152*g+0.0722*b);
    		}
			
			//decode buffer
			HSMDecodeResult[] decodeResults = DecodeManager.getInstance(context).decode(newByteArray,   myBitmap.getWidth(),  myBitmap.getHeight(),   myBitmap.getWidth());
			
			if (decodeResults.length > 0) {
                PluginManager.onDecode(decodeResults);
			} else {
                PluginManager.onDecodeFailed();
			}
				
			//switch back to previewing image
			CameraManager.getInstance(context).startPreview();
		}
	};
	
	public static void scanBarcode(Context c) {
		  context = c ;
                
          // zoom in before taking the picture
          Camera.Parameters p = CameraManager.getInstance(context).getCameraManager().getParameters();
          // Zoom is a camera 1 zoom index, not a ratio.
          p.setZoom(15);
		  CameraManager.getInstance(c).getCameraManager().setParameters(p);

		  CameraManager.getInstance(c).getCameraManager().addCallbackBuffer(callbackBuffer);
          // Only the JPEG callback is registered, so the picture arrives as compressed data and
          // goes through the manual conversion above.
          CameraManager.getInstance(c).getCameraManager().takePicture(null, null, myPictureCallback_JPG);
	}
}
