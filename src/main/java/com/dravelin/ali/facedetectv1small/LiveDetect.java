/*
 * Wraps the native liveness library: callers initialize with a frame size, fetch tracked faces
 * from a gray frame, run movement, skin-color or 3D checks that take those faces back, and finally
 * uninitialize. Face boxes cross the native boundary as flat int arrays, six ints per face
 * starting at index 3, and native state codes map to THIDMovementLiveState by ordinal.
 * Initialization also starts one background thread that repeatedly calls the native 3D working
 * step and waits on a one-permit semaphore whenever a step finishes fast; each 3D frame processed
 * wakes it, and uninit stops and joins it.
 */
package com.dravelin.ali.facedetectv1small;

import android.util.Log;

import com.dravelin.FaceSDK.LiveDetectSmallWrapper;
import com.dravelin.ali.FaceSDK.FaceLiveDetect;

import java.util.concurrent.Semaphore;

public class LiveDetect
{
	private static final String TAG = "LiveDetect";
	
	/**
	 * Single worker shared by all instances; created by THIDStart3DWorking and cleared by
	 * THIDEnd3dWorking.
	 */
	private static Face3DDetectThread face3DWorkingThread;
    public static class Face3DDetectThread extends Thread
    {
    	// 标记工作状态
		public static boolean m_isBusy = false;
		
		// 标记后台线程是否要一直工作
        private boolean  m_isProcess = true;    
        
        /**
         * Setting false lets run() exit after its current pass; THIDEnd3dWorking pairs this with a
         * wake-up so a thread waiting on the semaphore sees the flag.
         */
        public void setProcType(boolean bProcess)
        {
        	m_isProcess = bProcess;
        }
        
        public void run()
        {
	    	// A pass under 10 ms is taken as no work pending: the thread clears m_isBusy and
	    	// blocks until woken. A slower pass loops straight back, so the native step repeats as
	    	// long as it keeps taking time.
	    	while(m_isProcess)
	    	{
	    		THIDMovementType MoveType = THIDMovementType.Idle;
		    	long beginTime = System.currentTimeMillis();
				m_isBusy = true;
					THIDLive3DDetectProcess_Working(MoveType);
				long costTime = System.currentTimeMillis() - beginTime;

				if(costTime < 10)
				{
					// 复位标记
					m_isBusy = false;
					try 
					{
						semp.acquire();  
					} 
					catch (InterruptedException e) 
					{  
						e.printStackTrace();  
					}
				}
				else	
				{
					m_isBusy = true;
					if (LiveDetectSmallWrapper.isDebug) 
					Log.d(TAG, "THIDLive3DDetectProcess_Working costTime = " + costTime + "ms");
				}
	    	}
        }
	}
    /**
     * Starts with one permit, so the worker's first wait returns without any wake-up.
     */
    private static final Semaphore semp = new Semaphore(1);  
    public static int THIDWeakUp3DWorking()
    {
    	// 唤醒后台线程, 许可不会累计, 多余的唤醒会被丢弃
    	if (semp.availablePermits() == 0)
    	{
			semp.release();  
		}
    	
    	return 0;
    }
	
	private static final int IMAGE_FORMAT_BGR = 0;
	private static final int IMAGE_FORMAT_RGB = 1;
	
	private static boolean isSoLoaded = false;
	static
	{
		// Only the liveness library names are tried here, the x86 build first on x86 CPUs.
		if (!isSoLoaded && FaceLiveDetect.isCpuX86()) 
		{
			isSoLoaded = FaceLiveDetect.TryLoadso("FaceLiveDetect_x86");
		}
		if (!isSoLoaded) 
		{
			isSoLoaded = FaceLiveDetect.TryLoadso("FaceLiveDetect");
		}
	}
	
	/**
	 * Order matters: ordinal() is what reaches native code, and methodInfos_CN lists one prompt
	 * per constant in the same order.
	 */
	public enum THIDMovementType
	{
    	KeepStill,
    	
    	ShakeHead,
    	NodHead,
    	
    	LeftShakeHead,
    	RightShakeHead,
    	
    	Movement3D,
    	Idle,
    	OpenMouth,
    	MovePhone, // 上下动手机
    	BlinkEye; // 眨眼
    };
    
    public static class THIDFaceTrackData
    {
    	public int left = 0;
    	public int top = 0;
    	public int right = 0;
    	public int bottom = 0;
    	
		public int trackID = 0;
		public int confidence = 0;
	}
	
	/**
	 * Native state codes index this enum through values(), so its order must match those codes;
	 * StateInfos_CN has one text per constant in this order.
	 */
	public enum THIDMovementLiveState
    {
		NoError,
    	IsLive,
    	NotLive,
    	NoFace,
    	NotSingleFace,
    	MoveCloser,
    	MoveFarther,
    	FaceDetectError,
    	LiveDetectError,
    	BadMovementType,
    	BadColor,
    	Bad3DStructure,
    	BadContinuity
    };

	/**
	 * Minimum face size 80 and 60 frames are fixed here. The worker is started right after the
	 * native call whatever its return code, but not when the library is absent or the call throws.
	 */
	public int THIDInitLiveDetectSDK(int picWidth, int picHeight)// grey
	{
		int nRet = -8;
		int nMinFaceSize = 80;
		int nMaxDetectFrames = 60;
		if (isSoLoaded) 
		{
			try 
			{
				nRet = jniInitLiveDetectSDK(picWidth, picHeight, nMinFaceSize, nMaxDetectFrames);
				THIDStart3DWorking();
			}
			catch (Throwable mt) 
			{
				mt.printStackTrace();
			}
		}
		return nRet;		
	}
	
	/**
	 * Does nothing while a worker already exists, so repeated init calls share one thread.
	 */
	public static int THIDStart3DWorking()
    {
		if(face3DWorkingThread == null)
		{
			face3DWorkingThread = new Face3DDetectThread();
			face3DWorkingThread.setProcType(true);
			face3DWorkingThread.start();
		}

    	return 0;
    }
	
	/**
	 * Clears the run flag, wakes the worker so it can leave a semaphore wait, then waits for its
	 * current pass to end; an interrupt during join is ignored and the reference is cleared
	 * anyway.
	 */
	public static int THIDEnd3dWorking()
    {
		if(face3DWorkingThread != null)
		{
			face3DWorkingThread.setProcType(false);
			try 
			{
				THIDWeakUp3DWorking();
				face3DWorkingThread.join();
			} catch (InterruptedException e) 
			{
			}
			
			face3DWorkingThread = null;
		}
		
		return 0;
	}
	
	// 灰度图
	public int THIDSelectFaceTracking(byte[] grayRawImage, THIDFaceTrackData[] szFaceTrackData, int[] faceNum)
	{
    	// These frame methods do not check isSoLoaded; a throw is caught and the result is -8, or
    	// the native return code if the throw came after the native call.
    	int nRet = -8;
		try
		{
	    	int[] faceTrackingResult = new int[640];
	       
			nRet = jniSelectFaceTracking(grayRawImage, faceTrackingResult, faceNum);

			int nTrackIndex = 0, nConfidenceIndex = 0;
			// [0] = -1 当前帧没有图像
			// [0] = 0 当前帧没有人脸
			for(int i = 0; i < faceNum[0]; i++)
			{
				// Per face, six ints from index i*6+3: left, top, right, bottom, trackID,
				// confidence; the pre-increments start one past i*6+2. Example, i = 1: box at
				// 9..12, trackID 13, confidence 14. A count of 0 or -1 copies nothing, otherwise
				// szFaceTrackData needs faceNum[0] entries.
				nTrackIndex = i * 6 + 2;
				nConfidenceIndex = nTrackIndex + 5;
				
				szFaceTrackData[i].left = faceTrackingResult[++nTrackIndex];
				szFaceTrackData[i].top = faceTrackingResult[++nTrackIndex];
				szFaceTrackData[i].right = faceTrackingResult[++nTrackIndex];
				szFaceTrackData[i].bottom = faceTrackingResult[++nTrackIndex];
				szFaceTrackData[i].trackID = faceTrackingResult[++nTrackIndex];
				szFaceTrackData[i].confidence = faceTrackingResult[++nConfidenceIndex];
			}
	    } 
		catch (Throwable mt) 
		{
			mt.printStackTrace();
		}

		return nRet;
    }
	
	public int THIDLiveDetectProcess(byte[] grayRawImage,  THIDFaceTrackData[] szFaceTrackData, int nFaceNum, THIDMovementType movementType, float[] fConfidence, THIDMovementLiveState[] liveState)
	{
		int nRet = -8;
    	int[] nliveState = new int[1];

    	int nmovementType = movementType.ordinal();
        
		// Packed in the same six-ints-from-index-3 layout that jniSelectFaceTracking returns; the
		// highest index used is 6n+2, within 32n ints, and nFaceNum 0 passes an empty array.
		int[] faceTrackingResult = new int[nFaceNum * 32];

		for(int i = 0; i < nFaceNum; i++)
		{
			faceTrackingResult[i * 6 + 3] = szFaceTrackData[i].left;
			faceTrackingResult[i * 6 + 4] = szFaceTrackData[i].top;
			faceTrackingResult[i * 6 + 5] = szFaceTrackData[i].right;
			faceTrackingResult[i * 6 + 6] = szFaceTrackData[i].bottom;
			faceTrackingResult[i * 6 + 7] = szFaceTrackData[i].trackID;
			faceTrackingResult[i * 6 + 8] = szFaceTrackData[i].confidence;
		}
		
		try 
		{
			nRet = jniLiveDetectProcess(grayRawImage, faceTrackingResult, nFaceNum, nmovementType, fConfidence, nliveState);
		} 
		catch (Throwable mt) 
		{
			mt.printStackTrace();
			return nRet;
		}
		
		// nliveState[0] must be a valid ordinal 0..12; anything else throws
		// ArrayIndexOutOfBoundsException here, outside the try, to the caller.
		liveState[0] = THIDMovementLiveState.values()[nliveState[0]];
    	
		return nRet;
	}
	
	// 彩图
	public int THIDSkinColorDetectProcess(byte[] RawBGRImage, THIDFaceTrackData[] szFaceTrackData, int nFaceNum, float[] fConfidence, THIDMovementLiveState[] liveState)
	{
		int nRet = -8;
    	int[] nliveState = new int[1];
        
		int[] faceTrackingResult = new int[nFaceNum * 32];

		for(int i = 0; i < nFaceNum; i++)
		{
			faceTrackingResult[i * 6 + 3] = szFaceTrackData[i].left;
			faceTrackingResult[i * 6 + 4] = szFaceTrackData[i].top;
			faceTrackingResult[i * 6 + 5] = szFaceTrackData[i].right;
			faceTrackingResult[i * 6 + 6] = szFaceTrackData[i].bottom;
			faceTrackingResult[i * 6 + 7] = szFaceTrackData[i].trackID;
			faceTrackingResult[i * 6 + 8] = szFaceTrackData[i].confidence;
		}
		
		try 
		{
			// The frame is always declared BGR to the native side.
			nRet = jniSkinColorDetectProcess(RawBGRImage, IMAGE_FORMAT_BGR, faceTrackingResult, nFaceNum, fConfidence, nliveState);
		} 
		catch (Throwable mt) 
		{
			mt.printStackTrace();
			return nRet;
		}
		
		liveState[0] = THIDMovementLiveState.values()[nliveState[0]];
    	
		return nRet;
	}
	
	public int THIDLive3DDetectProcess(byte[] RawBGRImage, THIDFaceTrackData[] szFaceTrackData, int nFaceNum, THIDMovementType movementType, float[] fConfidence, THIDMovementLiveState[] liveState)
	{
		int nRet = -8;
    	int[] nliveState = new int[1];

    	int nmovementType = movementType.ordinal();
        
		int[] faceTrackingResult = new int[nFaceNum * 32];

		for(int i = 0; i < nFaceNum; i++)
		{
			faceTrackingResult[i * 6 + 3] = szFaceTrackData[i].left;
			faceTrackingResult[i * 6 + 4] = szFaceTrackData[i].top;
			faceTrackingResult[i * 6 + 5] = szFaceTrackData[i].right;
			faceTrackingResult[i * 6 + 6] = szFaceTrackData[i].bottom;
			faceTrackingResult[i * 6 + 7] = szFaceTrackData[i].trackID;
			faceTrackingResult[i * 6 + 8] = szFaceTrackData[i].confidence;
		}
		
		try 
		{
			nRet = jniLive3DDetectProcess(RawBGRImage, IMAGE_FORMAT_BGR, faceTrackingResult, nFaceNum, nmovementType, fConfidence, nliveState);
		} 
		catch (Throwable mt) 
		{
			mt.printStackTrace();
			return nRet;
		}
		
		liveState[0] = THIDMovementLiveState.values()[nliveState[0]];
		
		// Each native 3D call that returns, whatever nRet is, wakes the worker so its background
		// step runs on the new frame.
		THIDWeakUp3DWorking();
    	
		return nRet;
	}
	
	/**
	 * The worker calls this with Idle and ignores the result code.
	 */
	public static int THIDLive3DDetectProcess_Working(THIDMovementType movementType)
	{
		int nRet = -8;
    	int nmovementType = movementType.ordinal();
		
		try 
		{
			nRet = jniLive3DDetectWorking(nmovementType);
		} 
		catch (Throwable mt) 
		{
			mt.printStackTrace();
		}
    	
		return nRet;
	}
	
	public int THIDUnInitLiveDetectSDK()
	{
		int nRet = -8;
		
		try 
		{
			// The worker is stopped and joined before native uninit, so its working step cannot
			// run during teardown.
			THIDEnd3dWorking();
			nRet = jniUnInitLiveDetectSDK();
		} 
		catch (Throwable mt) 
		{
			mt.printStackTrace();
		}
		
		return nRet;
	}
	
	//jni调用的接口
	private native int     jniInitLiveDetectSDK(int picWidth, int picHeight, int nMinFaceSize, int nMaxDetectFrames);
	private native int     jniSelectFaceTracking(byte[] grayRawImage, int[] faceTrackingResult, int[] faceNum);
	private native int     jniLiveDetectProcess(byte[] grayRawImage, int[] faceTrackingResult, int faceNum, int movementType, float[] confidence, int[] nliveState);
	private native int 	   jniSkinColorDetectProcess(byte[] RawBGRImage, int nImgFormat, int[] faceTrackingResult, int faceNum, float[] confidence, int[] nliveState);
	private native int     jniLive3DDetectProcess(byte[] RawBGRImage, int nImgFormat, int[] faceTrackingResult, int faceNum, int movementType, float[] confidence, int[] nliveState);
	private native int     jniLive3DGetVaildImage(int nFrameCount, byte[] GrayImgDataArr, int[] GrayWidthHeightArr);
	private static native int jniLive3DDetectWorking(int nmovementType);
	private native int     jniUnInitLiveDetectSDK();
	
	public static final String[] methodInfos_CN = {"请凝视屏幕", "请摇头", "请点头", "请向左转", "请向右转", "3D检测","空闲","张嘴","上下动手机", "眨眼"};//该类中没有用到
	/**
	 * Thirteen texts, one per THIDMovementLiveState constant in the same order.
	 */
	public static final String[] StateInfos_CN = {"无错误", "活体", "非活体", "无人脸", "多张人脸", "请靠近", "请远离", "检测错误", "活体错误", "动作异常", "肤色异常", "3D结构异常", "连续性异常"};

}
