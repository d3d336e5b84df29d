/*
 * Wraps a native face detection library: a static block and getInstance load the shared library,
 * and the public wrappers call their native method only when that load succeeded, returning -8
 * otherwise or when the native call throws. Detection packs its inputs into one per-instance int
 * buffer, lets the native side overwrite it with a face count and rectangles, then unpacks them
 * into caller-supplied THIDFaceRect objects under a static lock. Quality scoring fills a 20-float
 * array natively and splits it into a THIDFaceQualityScore, including bytes packed inside two
 * float slots. The Javadoc gives the call order: set the lib path, init, detect, then uninit.
 */
package com.dravelin.ali.facedetectv1small;

import android.content.Context;
import android.graphics.Rect;

import com.alibaba.security.biometrics.util.SoLoader;
import com.dravelin.ali.FaceSDK.FaceLiveDetect;

public class FaceDetect 
{
	private static final String TAG = "FaceDetect";
	/**
	 * Guards faceJNIRet, the buffer THIDFaceDetectVer fills and then reads, so concurrent
	 * detections cannot interleave their packing and unpacking.
	 */
	private static Object THIDFaceDetectVer_lock;
	public static FaceDetect _instance;
	/**
	 * Set by the first successful load; the wrappers check it before touching a native method,
	 * since calling one with no library loaded throws UnsatisfiedLinkError.
	 */
	private static boolean isSoLoaded = false;
	
	/**
	 * Tries the x86 builds only on x86 CPUs, then the generic names, stopping at the first library
	 * that loads.
	 */
	static
	{
	    // 是否是X86环境
		if (FaceLiveDetect.isCpuX86()) 
		{
			// 加载X86环境的算法库
			if (!isSoLoaded) 
			{
				isSoLoaded = FaceLiveDetect.TryLoadso("FaceLiveDetect_x86");
			}
			if (!isSoLoaded) 
			{
				isSoLoaded = FaceLiveDetect.TryLoadso("FaceDetect_x86");
			}
		}
        // 加载非X86环境的算法库
		if (!isSoLoaded) 
		{
			isSoLoaded = FaceLiveDetect.TryLoadso("FaceLiveDetect");
		}
		if (!isSoLoaded) 
		{
			isSoLoaded = FaceLiveDetect.TryLoadso("FaceDetect");
		}
		THIDFaceDetectVer_lock = new Object();
	}

	/**
	 * Creates the single instance lazily and, while the static load has failed, retries the same
	 * four names in the same order through SoLoader with the given context on every call; once one
	 * loads, later calls skip the retry.
	 */
	public synchronized static FaceDetect getInstance(Context curContext) 
	{
		if (_instance == null) 
		{
			_instance = new FaceDetect(); 
		}
		
		// 静态加载失败时, 通过SoLoader再次加载
		if(!isSoLoaded) 
		{
			SoLoader curLoader = SoLoader.getInstance(curContext);
			if (null != curLoader)
			{
				if (FaceLiveDetect.isCpuX86()) 
				{
					// 加载X86环境的算法库
					if (!isSoLoaded) 
					{
						isSoLoaded = curLoader.loadSo("FaceLiveDetect_x86");
					}
					if (!isSoLoaded) 
					{
						isSoLoaded = curLoader.loadSo("FaceDetect_x86");
					}
				}
		        // 加载非X86环境的算法库
				if (!isSoLoaded) 
				{
					isSoLoaded = curLoader.loadSo("FaceLiveDetect");
				}
				if (!isSoLoaded) 
				{
					isSoLoaded = curLoader.loadSo("FaceDetect");
				}
			}
		}
		
		return _instance;
	}

	/**
	 *  该函数在算法初始化套路中的作用:
	 *  
	 *	THIDSetFaceDetectLibPath(): 设置人脸检测和人脸检测的依赖文件夹
	    THIDInitFaceDetect():  初始化人脸检测算法
		THIDInitLiveDetectSDK():  初始化活体检测算法
	 */
	public int THIDSetFaceDetectLibPath(String sLibPath)
	{
		// -8 is returned when no library is loaded or the native call throws; the Throwable is
		// swallowed, so callers see only the code.
		int ret = -8;
		
		if (isSoLoaded)
		{
			try {
				ret = jniSetFaceDetectLibPath(sLibPath);
			} catch (Throwable mt) {
			}
		}
		
		return ret;
	}

	/**
	 *  该函数在算法初始化套路中的作用:
	 *  
	 *	THIDSetFaceDetectLibPath(): 设置人脸检测和人脸检测的依赖文件夹
    *	THIDInitFaceDetect():  初始化人脸检测算法
	 *	THIDInitLiveDetectSDK():  初始化活体检测算法
	 */
	public int THIDInitFaceDetect()
	{
		int ret = -8;
		
		if (isSoLoaded)
		{
			try 
			{
				ret = jniInitFaceDetect();
			} catch (Throwable mt) {
			}
		}
		
		return ret;
	}

	/**
	 *  该函数在算法反初始化套路中的作用:
	 *  
	 *	THIDUninitFaceDetect():  反初始化人脸检测算法
	 *	THIDUnInitLiveDetectSDK():  反初始化活体检测算法
	 */
	public int THIDUninitFaceDetect()
	{
		int ret = -8;
		
		if (isSoLoaded)
		{
			try 
			{
				ret = jniUninitFaceDetect();
			} catch (Throwable mt) {
			}
		}
		
		return ret;
	}

	// 检测人脸的接口
	/**
	 *	byGrayImage:    灰度图的数据
	 *	nImgWidth:      灰度图的宽度
	 *	nImgHeight:     灰度图的高度
	 *	DetectROI:      检脸的方框, 为空时传入[0,0,0,0]
	 *	nMinFaceSize:   最小人脸
	 *	nMaxFaceSize:   最大人脸
	 *	FaceRect:       存放人脸的坐标的数组
	 *	FaceNum:        输入为最多人脸数, 输出为人脸的数目
	 */
	public int THIDFaceDetectEx(byte[] byGrayImage, int nImgWidth, int nImgHeight, Rect DetectROI, int nMinFaceSize, int nMaxFaceSize, THIDFaceRect[] FaceRect, int[] FaceNum)
	{
		// Fixes the algorithm version at 1, so results are read with the eight-int layout and
		// confidence slot used below.
		int ret = THIDFaceDetectVer(1, byGrayImage, nImgWidth, nImgHeight, DetectROI, nMinFaceSize, nMaxFaceSize, FaceRect, FaceNum);
		return ret;
	}

	public int THIDFaceDetectVer(int AlgVer, byte[] byGrayImage, int nImgWidth, int nImgHeight, Rect DetectROI, int nMinFaceSize, int nMaxFaceSize, THIDFaceRect[] FaceRect, int[] FaceNum)
	{ 
		// The lock is static while faceJNIRet belongs to the instance; with the single getInstance
		// object this serializes every use of the buffer.
		synchronized (THIDFaceDetectVer_lock) 
		{
			int ret = 0;
			// Input layout: [0] version, [1] constant 1, [2..5] ROI left/top/right/bottom (all
			// zero when DetectROI is null), [6] min and [7] max face size; the native call
			// overwrites the same array with its results.
			faceJNIRet[0] = AlgVer;
			faceJNIRet[1] = 1;
			if (DetectROI != null ) 
			{
				faceJNIRet[2] = DetectROI.left;
				faceJNIRet[3] = DetectROI.top;
				faceJNIRet[4] = DetectROI.right;
				faceJNIRet[5] = DetectROI.bottom;
			} 
			else 
			{
				faceJNIRet[2] = 0;
				faceJNIRet[3] = 0;
				faceJNIRet[4] = 0;
				faceJNIRet[5] = 0;
			}
			faceJNIRet[6] = nMinFaceSize;
			faceJNIRet[7] = nMaxFaceSize;
			
			// FaceNum[0] is read as the caller's capacity and reset to 0 first, so the throw path
			// and any rejected count report no faces.
			int maxFaceNum = FaceNum[0];
			FaceNum[0] = 0;
	
			try 
			{
				ret = jniFaceDetect(byGrayImage, faceJNIRet, nImgWidth, nImgHeight);
			} 
			catch (Throwable mt) 
			{
				// A throwing native call returns -8, as when no library is loaded, with FaceNum[0]
				// left at 0.
				return -8;
			}
	
			if (ret == 0 ) 
			{
				// The native count at [0] is accepted only within 0..maxFaceNum; any other value
				// leaves FaceNum[0] at 0 and nothing is copied, which keeps the loop inside
				// FaceRect.
				if (faceJNIRet[0] >= 0 && faceJNIRet[0] <= maxFaceNum) 
				{
					FaceNum[0] = faceJNIRet[0];
				}
				// Version 3 uses 5 ints per face starting at index 1, other versions 8 ints
				// starting at 2. Example, version 1, face 1: rect at 10..13, confidence at 16;
				// version 3, face 1: rect at 6..9, confidence at 10. With the 20-face limit of
				// THIDFaceDetect, version 1 reads at most index 160, inside the 164-int buffer.
				int nRectSize = 8;
				int nRectOffset = 2;
				if (3 == AlgVer) 
				{
					nRectSize = 5;
					nRectOffset = 1;
				}
	
				// FaceRect must hold at least FaceNum[0] non-null entries.
				for (int i = 0; i < FaceNum[0]; i++) 
				{
					FaceRect[i].left = faceJNIRet[nRectSize * i + nRectOffset];
					FaceRect[i].top = faceJNIRet[nRectSize * i + 1 + nRectOffset];
					FaceRect[i].right = faceJNIRet[nRectSize * i + 2 + nRectOffset];
					FaceRect[i].bottom = faceJNIRet[nRectSize * i + 3 + nRectOffset];
					// Confidence arrives as an integer in thousandths, e.g. 875 becomes 0.875f;
					// for versions other than 1 and 3 the field keeps whatever it held before.
					if (3 == AlgVer) 
					{
						FaceRect[i].confidence = faceJNIRet[nRectSize * i + 4 + nRectOffset] / 1000.0f;
					}
					if (1 == AlgVer) 
					{
						FaceRect[i].confidence = faceJNIRet[nRectSize * i + 6 + nRectOffset] / 1000.0f;
					}
				}
				return ret;
			} 
			else 
			{
				return ret;
			}
		}
	}

	public int THIDFaceDetect(byte[] byGrayImage, int nImgWidth, int nImgHeight, Rect DetectROI, int nMinFaceSize, int nMaxFaceSize, THIDFaceRect[] FaceRect, int[] FaceNum)
	{
		// Overwrites any capacity the caller set with 20, so FaceRect must have room for up to 20
		// faces.
		FaceNum[0] = 20;
		return THIDFaceDetectEx(byGrayImage, nImgWidth, nImgHeight, DetectROI, nMinFaceSize, nMaxFaceSize, FaceRect, FaceNum);
	}

	public static int THIDGetFaceDetectSDKVersion(long[] version)
	{
		int ret = -8;
		if (isSoLoaded) 
		{
			try 
			{
				// Unlike the other wrappers, a throw here is printed before -8 is returned.
				ret = jniGetFaceDetectSDKVersion(version);
			} 
			catch (Throwable mt) 
			{
				mt.printStackTrace();
			}
		}
		return ret;
	}

	// 获取人脸得分
	public int THIDGetFaceQuality(byte[] byGrayImage, int[] FaceRet, float[] Scores, int nImgWidth, int nImgHeight)
	{
		int ret = -8;
		if (isSoLoaded) 
		{
			try 
			{
				// The scratch and mask buffers are passed as null; Scores is both input and
				// output, which the fast variant relies on.
				ret = jniGetFaceQuality(byGrayImage, null, nImgWidth, nImgHeight, FaceRet, Scores, null);
			} catch (Throwable mt) {
			}
		}
		return ret;
	}

	/**
	 * Reads tmpScores slots 0 to 16 in fixed order: ten floats, a packed slot, five floats,
	 * another packed slot; slots 17 to 19 are not read and the return is always 0.
	 */
	private int float2QualityScore(float[] tmpScores, THIDFaceQualityScore szQualityScore)
	{
		int idx = 0;
	    
		idx = 0;
	    szQualityScore.finalQualityScore = tmpScores[idx];
		idx++;
	    szQualityScore.symmetryScore = tmpScores[idx];
		idx++;
	    szQualityScore.brightMean = tmpScores[idx];
		idx++;
	    szQualityScore.brightStd = tmpScores[idx];
		idx++;
	    szQualityScore.overExposure = tmpScores[idx];
		idx++;
	    szQualityScore.underExposure = tmpScores[idx];
		idx++;
	    szQualityScore.contrast = tmpScores[idx];
		idx++;
	    szQualityScore.sharpness = tmpScores[idx];
		idx++;
	    szQualityScore.homogeneity = tmpScores[idx];
		idx++;
	    szQualityScore.blur = tmpScores[idx];
		idx++;
	    
	    // Slot 10 carries four bytes in its raw float bits, lowest first: facePosition, eyeClosed,
	    // grayDynRange, wearGlasses. Each (byte) cast keeps only the low 8 bits after shifting,
	    // and grayDynRange is sign-extended into its short, e.g. 0xC8 becomes -56.
	    int fbit = Float.floatToIntBits(tmpScores[idx]);
		idx++;

	    szQualityScore.facePosition = (byte) (fbit >> 0);
	    szQualityScore.eyeClosed = (byte) (fbit >> 8);
	    szQualityScore.grayDynRange = (byte) (fbit >> 16);
	    szQualityScore.wearGlasses = (byte) (fbit >> 24);
	    
	    szQualityScore.eyeDistance = tmpScores[idx];
		idx++;
	    szQualityScore.yawAngle = tmpScores[idx];
		idx++;
	    szQualityScore.pitchAngle = tmpScores[idx];
		idx++;
	    szQualityScore.frontality = tmpScores[idx];
		idx++;
	    szQualityScore.height = tmpScores[idx];
		idx++;
	    
	    // Slot 16: faceType is its low byte, mouthClosed takes the upper 24 bits, shifted
	    // arithmetically so a set top bit gives a negative value.
	    fbit = Float.floatToIntBits(tmpScores[idx]);
		idx++;

	    szQualityScore.faceType = (byte) (fbit >> 0);
	    szQualityScore.mouthClosed = (fbit >> 8);
	    
		return 0;
	}

	// 获取人脸得分
	public int THIDGetFaceQuality(byte[] byGrayImage, int[] FaceRet, THIDFaceQualityScore szQualityScore, int nImgWidth, int nImgHeight)
	{
		int ret = -8;
		if (isSoLoaded) 
		{
			// A fresh zeroed array, so slot 9 goes in as 0.0f; the fast variant differs only by
			// setting it to 2.0f.
			float[] tmpScores = new float[20];
			ret = THIDGetFaceQuality(byGrayImage, FaceRet,tmpScores, nImgWidth, nImgHeight);
			if(0 == ret)
			{
				// szQualityScore is written only when the native call returns 0; on failure it
				// keeps its old values.
				float2QualityScore(tmpScores, szQualityScore);
			}
		}
		return ret;
	}

	// 获取人脸得分(快速模式)
	public int THIDGetFaceQualityFast(byte[] byGrayImage, int[] FaceRet, THIDFaceQualityScore szQualityScore, int nImgWidth, int nImgHeight)
	{
		int ret = -8;
		if (isSoLoaded) 
		{
			float[] tmpScores = new float[20];
			// 通过第9项传入质量计算类型
			tmpScores[9] = 2.0f;
			ret = THIDGetFaceQuality(byGrayImage, FaceRet,tmpScores, nImgWidth, nImgHeight);
			if(0 == ret)
			{
				float2QualityScore(tmpScores, szQualityScore);
			}
		}
		return ret;
	}

	// RGB565toGray 图像格式的转换
	public int RGB565toGray(byte[] byRGBImage, byte[] byGrayImage, int nImgWidth, int nImgHeight)
	{
		int ret = -8;
		if (isSoLoaded) 
		{
			try 
			{
				ret = jniRGB565toGray(byRGBImage, byGrayImage, nImgWidth, nImgHeight);
			} 
			catch (Throwable mt) 
			{
			}
		}

		return ret;
	}
	
	// ARGBtoGray 图像格式的转换
	public int ARGBtoGray(byte[] byRGBImage, byte[] byGrayImage, int nImgWidth, int nImgHeight)
	{
		int ret = -8;
		if (isSoLoaded) 
		{
			try 
			{
				ret = jniARGBtoGray(byRGBImage, byGrayImage, nImgWidth, nImgHeight);
			} 
			catch (Throwable mt) 
			{
			}
		}

		return ret;
	}

	// jni调用的接口
	private native int jniRGB565toGray(byte[] byRGBImage, byte[] byGrayImage, int nImgWidth, int nImgHeight);
	
	// jni调用的接口
	private native int jniARGBtoGray(byte[] byRGBImage, byte[] byGrayImage, int nImgWidth, int nImgHeight);

	// jni的映射接口
	private native int jniInitFaceDetect();

	private native int jniUninitFaceDetect();
	
	/**
	 * faceJNIRet is passed as both the parameter block and the result buffer.
	 */
	private native int jniFaceDetect(byte[] byGrayImage, int[] FaceRet, int nImgWidth, int nImgHeight);
		
	private static native int jniGetFaceDetectSDKVersion(long[] version);

	private native int jniGetFaceQuality(byte[] byRawImage, byte[] TmpBuf, int picWidth, int picHeight, int[] faceTrackingRet, float[] scores, byte[] szMaskBuf);

	private native int jniSetFaceDetectLibPath(String sLibPath);

	/**
	 * Plain holder filled by THIDFaceDetectVer; coordinates are copied as given by the native
	 * output.
	 */
	public static class THIDFaceRect 
	{
		public int left = 0;
		public int top = 0;
		public int right = 0;
		public int bottom = 0;
		public float confidence = 0.0f;
	}

	// 预先定义的变量
	private int[] faceJNIRet = new int[164];

	// 获取人脸得分的返回值
	public static class THIDFaceQualityScore 
	{
		public float finalQualityScore;
		public float symmetryScore;
		public float brightMean;
		public float brightStd;
		public float overExposure;
		public float underExposure;
		public float contrast;
		public float sharpness;
		public float homogeneity;
		public float blur;
		    
		public byte facePosition;
		public byte eyeClosed;
		public short grayDynRange;
		public byte wearGlasses;
		    
		public float eyeDistance;
		public float yawAngle;
		public float pitchAngle;
		public float frontality;
		public float height;

		public byte faceType;
		public int mouthClosed;
	}
}
