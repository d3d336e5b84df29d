/*
 * Decides whether eyes reflect a screen flash by comparing eye crops from camera frames taken
 * before, during and after it. Each doDetect call, after start or reset has moved state off
 * STATE_END, hands the frame to addFrame, which uses the alpha last set by setFlashing to file
 * frames into three queues. When after-flash frames are in, doDetect posts analyse to a lazily
 * made HandlerThread, which picks one frame per queue, finds eye and pupil boxes, stacks six eye
 * crops into one bitmap and lets checkFlash align pupils and seek newly brightened spots. Four 0/1
 * results and three brightness values reach the callback in a Bundle.
 */
package com.alibaba.security.biometrics.face.auth.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.model.RecordService;
import com.alibaba.security.biometrics.face.auth.util.BitmapUtil;
import com.alibaba.security.biometrics.face.auth.util.FileUtil;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 反光检测算法实现类。
 * 通过对比闪光前、闪光中、闪光后眼部图像中的反光点进行检测。
 */
public class ReflectCheckService {
	/**
	 * Keys of the Bundle that doDetect hands to onResult and that toJson reads back: KEY_RESULT
	 * holds isResultPass of the int array under KEY_RESULT_DATA, and KEY_BRIGNHTNESS_RESULT holds
	 * isBrightnessOK for the three values under KEY_BRIGNHTNESS_DATA.
	 */
	public static String KEY_RESULT = "r"; //反光检测结果键值。Boolean类型
	public static String KEY_RESULT_DATA = "rd"; //反光检测结果数据键值。int数组类型
	public static String KEY_BRIGNHTNESS_RESULT = "br";//闪光时亮度是否有提升的键值。Boolean类型
	public static String KEY_BRIGNHTNESS_DATA = "bd"; //闪光前、闪光中、闪光后亮度数据键值。float数组类型
	
	/**
	 * Codes for ReflectCheckCallback.onError; in the code shown, only doDetect raises an error,
	 * with ERROR_TIMEOUT and a null Bundle.
	 */
	public static int ERROR_UNKNOWN = 0;//未知错误。
	public static int ERROR_TIMEOUT = 1;//超时错误。参考 ReflectCheckService.timeout.
	public static int ERROR_NOFACE = 2;//无人脸错误。
	
	/**
	 * Values of the state field: reset sets STATE_COLLOCECT_DATA, addFrame moves to STATE_DATA_OK
	 * once a usable after-flash frame arrives, and doDetect moves to STATE_ANALYSING before
	 * posting the analysis. STATE_END is both the starting value and the timeout outcome, and
	 * doDetect ignores frames while in it.
	 */
	public static int STATE_COLLOCECT_DATA = 0;//正在收集数据
	public static int STATE_DATA_OK = 1;//数据收集完成
	public static int STATE_ANALYSING = 2;//分析中
	public static int STATE_END = 3;//结束
	
	/**
	 * Pixel value 0, fully transparent black in ARGB, marks pixels that carry no image:
	 * elimiateEdgeWhite writes it over bright edge runs, and the unpainted padding of the bitmap
	 * made by createInputImage also holds it, so searchPupilRect, checkEdges and checkSpotRectEdge
	 * treat it as missing data.
	 */
	public static int INVALID_COLOR = 0;


	/**
	 * Number of consecutive strictly falling column or row sums that checkSpotRectEdge accepts as
	 * a spot border in one direction.
	 */
	public static int CONTINUE_COUNT = 3;
	public static String KEY_ALPHA = "alpha"; //闪光透明度
	public static String KEY_TIME = "time"; //时间戳
	/**
	 * Sent through onMessage by addFrame, on the thread that calls doDetect, just before doDetect
	 * posts the analysis in the same call.
	 */
	public static final String MSG_STATE_DATA_OK = "STATE_DATA_OK";//数据收集完成消息。注：分析在异步线程进行，参考 callback
	protected ReflectCheckCallback callback;//结果、状态回调

    /**
     * Starting at STATE_END means doDetect returns at once until start or reset switches to data
     * collection.
     */
    protected int state = STATE_END;//当前阶段
    /**
     * Milliseconds from the first frame seen after reset; it is only checked while collecting, so
     * an analysis that has begun is not cut off by it.
     */
    protected long timeout = 10*1000;//超时时间设定
    /**
     * Flash alpha last passed to setFlashing; addFrame compares it with 1 and 0 to choose the
     * phase of each incoming frame and stores it in the frame's Bundle under KEY_ALPHA.
     */
    protected float flashing = 0.0f;
    protected long beginTime;//检测开始时间
    protected long analyseUseTime;//计算过程耗时
    /**
     * Incremented by start only; calling reset alone does not count a new attempt.
     */
    protected int totalDetectTimes;//检测总次数。

    protected Context context;//用于显示提示
	/**
	 * Created together with reflectHandlerThread on the first analysis and reused by every later
	 * session of this instance.
	 */
	protected Handler reflectHandler;//反光算法处理handler。分析在独立线程中进行
	protected HandlerThread reflectHandlerThread;//反光算法处理的线程
    
    /**
     * Number of frames addFrame waits after the flash ends, and again after the alpha first
     * returns to 0, before it accepts an after-flash frame; see the trace at the after-phase
     * branch.
     */
    public static int displayDelayFrameCount = 3;//显示延迟帧数

    
    /**
     * Queue size limit: addFrame keeps at most frameCount-1 frames in beforeList and flashingList
     * (one with the default 2) and at most frameCount in afterList.
     */
    public static int frameCount = 2;
    
    /**
     * Per-pixel gray change thresholds for searchDiffRect; the larger Dark value applies when
     * flash brightness exceeds before brightness by more than 30 while before brightness is under
     * 80, e.g. 70 before and 110 during the flash.
     */
    public int pupilDiffGrayThresholdDark = 48;	
    public int pupilDiffGrayThreshold = 20;
    public int blackThreshold0 = 80;//确认是黑色像素点的亮度阈值
    /**
     * blackThreshold1 to blackThreshold3 are the extra dark cutoffs searchPupilRect tries after
     * its 18, 12 and 6 passes, on gray values already shifted by gaussianToGray; blackThreshold4
     * is the floor of the region-growing threshold and of the final spot threshold in
     * searchDiffRect, and the step size in checkSpotRectEdge.
     */
    public int blackThreshold1 = 64;//确认是黑色像素点的亮度阈值
    public int blackThreshold2 = 44;
    public int blackThreshold3 = 25;
    public int blackThreshold4 = 13;
    /**
     * Gray level a spot in the flash image must reach in checkSpotRect; checkFlash switches to
     * brightWhiteThreshold when flashBrightness is above 130.
     */
    public int whiteThreshold = 38;
    public int brightWhiteThreshold = 32;
    
    /**
     * Written by analyse from the frame chosen in each queue and by the public setters; read by
     * isBrightnessOK, the result Bundle and the threshold choices in searchDiffRect and
     * checkFlash. A queue that yields no frame leaves the previous value in place.
     */
    protected float beforeBrightness = 0;//闪光前图像平均亮度
    protected float flashBrightness = 0;//闪光中图像平均亮度
    protected float afterBrightness = 0;//闪光后图像平均亮度
    
    /**
     * alignPupil enlarges its search window by this fraction of the wider pupil width, e.g. a
     * 20-pixel pupil gives (int)(0.4*20) = 8 extra pixels in both width and height.
     */
    public float searchExpendPixels=0.4f;//瞳孔对齐时搜索区域扩大的比例。
    /**
     * Also the fallback estimate of estimatePupilMinWidth for a null eye box, and searchDiffRect
     * refuses pupil boxes narrower or shorter than this.
     */
    public int minPupilRectWidth = 5;//最小的瞳孔宽度。小于该值返回空瞳孔框。
    public int minEyeWhiteThreshold = 32;//注：预留，现未使用
    
    /**
     * Every frame that passes addFrame's guards is appended to both lists in step, so
     * saveImageHistory can pair each frame with its Bundle by position.
     */
    protected ArrayList<Bundle> displayInfoList = new ArrayList<Bundle>();//闪光信息
    protected ArrayList<com.alibaba.security.biometrics.liveness.face.FaceFrame> faceInfoList = new ArrayList<com.alibaba.security.biometrics.liveness.face.FaceFrame>();//帧信息
    
    /**
     * Each queue keeps the newest frame at position 0, because addFrame inserts at the front and
     * trims from the end.
     */
    protected ArrayList<FlashFrame> beforeList = new ArrayList<FlashFrame>();//闪光前帧队列
    protected ArrayList<FlashFrame> flashingList = new ArrayList<FlashFrame>();//闪光中帧队列
    protected ArrayList<FlashFrame> afterList = new ArrayList<FlashFrame>();//闪光后帧队列
    /**
     * Counts frames that reached the phase logic in addFrame since reset, which sets it to 0;
     * phase boundaries and delays are all compared against it.
     */
    protected int index=-1;//当前取入的帧索引。
   
    /**
     * While startFlashIndex is negative, frames belong to the before phase; while endFlashIndex is
     * negative after that, they belong to the flashing phase; afterwards they belong to the after
     * phase.
     */
    protected int startFlashIndex = -1;//闪光开始帧索引。
    protected int endFlashIndex = -1;//闪光结束帧索引。
    
    /**
     * Face box of the last frame that passed addFrame's guards, used for the motion check; reset
     * does not clear it, so the first frame of a new session is compared with the last frame of
     * the previous one.
     */
    protected Rect lastFaceSize;//上一帧的人脸框，用于判断人脸移动。
    protected int beforeImageIndex = -1;//闪光前图片索引
    protected int flashingImageIndex = -1;//闪光图片索引
    protected int afterImageIndex = -1;//闪光后图片索引
    /**
     * Six strips of equal height, top to bottom: left eye before, during and after the flash, then
     * right eye before, during and after; set by analyse and, in debug mode, drawn on by
     * checkFlash.
     */
    protected Bitmap inputBitmap;//由各帧眼部区域合成的图片。
    
 
    /**
     * Index of the first after-phase frame whose alpha is 0 or less; reset sets it to -1 so
     * addFrame records it once.
     */
    protected int afterZeroBeginIndex=0;//闪光回到0时的帧索引。
    
    /**
     * saveImageHistory writes images only while this is false, and sets it to true before writing,
     * so the history is written at most once.
     */
    protected boolean everSaveImageHistory=true;//是否已经保存过帧历史
    protected File debugLogFile;//调试日志文件。
    /**
     * Timestamp text made by reset in debug mode; it prefixes the debug log and the images saved
     * by checkFlash and saveImageHistory.
     */
    protected String sessionName;//当前检测存储文件名前缀

    /**
     * 闪光帧数据。
     */
    public class FlashFrame {
		protected com.alibaba.security.biometrics.liveness.face.FaceFrame faceFrame;//原始帧数据
		protected long time;//当前帧时间
		protected Bundle info;//当前帧附加信息
		
		public FlashFrame(com.alibaba.security.biometrics.liveness.face.FaceFrame faceFrame, long time,
				Bundle info) {
			super();
			this.faceFrame = faceFrame;
			this.time = time;
			// The constructor copies the caller's entries into a fresh Bundle, so keys added to
			// the caller's Bundle later do not show up here; a null argument gives an empty
			// Bundle.
			this.info = new Bundle();
			if(info != null){
				this.info.putAll(info);
			}
		}
		public FaceFrame getFaceFrame() {
			return faceFrame;
		}
		public long getTime() {
			return time;
		}
		public Bundle getInfo() {
			return info;
		}
		
	}
    
    /**
     * ReflectCheckService构造器。
     * @param context
     */
    public ReflectCheckService(Context context){
    	// Only keeps the context for the debug Toast; the analysis thread is created later by
    	// doDetect.
    	LogUtil.d("ReflectCheckService");
    	this.context = context;
    }

    /**
     * 设置结果、状态回调。
     * @param callback
     */
    public void setCallback(ReflectCheckCallback callback) {
		this.callback = callback;
	}
	
    /**
     * 开始反光检测。Debug模式下会开启写文件操作。
     */
    public void start(){
		LogUtil.d("ReflectCheckService.start");
		// The counter rises before reset, so getTotalDetectTimes includes the attempt now
		// starting.
		totalDetectTimes++;
    	reset();
    }
    
    /**
     * 重置状态
     */
	public void reset(){
		// Clears all per-session data and returns to collection; call it before feeding frames, or
		// again to restart an attempt.
		beforeList.clear();
		flashingList.clear();
		afterList.clear();
		startFlashIndex = -1;
		endFlashIndex = -1;
		beforeImageIndex = -1;
		flashingImageIndex = -1;
		afterImageIndex = -1;
		// -1 here, unlike the field's starting 0, lets addFrame record the first zero-alpha frame
		// of the after phase.
		afterZeroBeginIndex = -1;
		index = 0;
		displayInfoList.clear();
		faceInfoList.clear();
		// Zero tells doDetect to take the next frame's time as the start of the timeout window.
		beginTime = 0;
		state = STATE_COLLOCECT_DATA;
		// Starting the alpha at 0 puts the next frames in the before phase until the caller
		// reports full flash.
		setFlashing(0);
		// In debug mode each session gets its own log file named from the timestamp; a Toast shows
		// the directory when getBaseDir returns the second location, and an IOException from file
		// creation leaves debugLogFile null, which makes debugLog write nothing.
		if(Setting.DEBUG){
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());  
			sessionName = formatter.format(new Date());  
			String basedir = getBaseDir("ff/");
			if(basedir != null && !basedir.equals("/sdcard/ff/")){
				Toast.makeText(context, "数据目录："+basedir, Toast.LENGTH_LONG).show();
			}
			debugLogFile = new File(basedir+"face_"+sessionName+".txt");
			if(!debugLogFile.exists()){
				try {
					debugLogFile.createNewFile();
				} catch (IOException e) {
					debugLogFile = null;
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置当前闪光状态。
	 * @param flashing 该值为 0.0 - 1.0之间。灭灯时为0，全亮时为1
	 */
	public void setFlashing(float flashing) {
		// addFrame reads this value when each frame arrives, so a frame's phase depends on the
		// last value set before it; 1 or more counts as full flash and 0 or less as off.
		this.flashing = flashing;
	}
	
	/**
	 * 检测入口。每帧回调时取入本帧数据，
	 * 收集闪光前、闪光中、闪光后的帧，数据收集完成后在独立线程中分析。
	 * @param ff
	 * @param di
	 */
    public void doDetect(com.alibaba.security.biometrics.liveness.face.FaceFrame ff,Bundle di){
    	// STATE_END covers both the time before start and the time after a timeout.
    	if(state == STATE_END) return;
    	if(beginTime == 0) beginTime = System.currentTimeMillis();
    	// The timeout applies only while collecting; e.g. with the default 10000 ms, a session
    	// still collecting 10 s after its first frame reports ERROR_TIMEOUT once and then ignores
    	// further frames.
    	if(System.currentTimeMillis() - beginTime >= timeout && state == STATE_COLLOCECT_DATA){//超时提醒。
    		state = STATE_END;
    		if(callback != null) callback.onError(ERROR_TIMEOUT, null);
    		return;
    	}
    	// addFrame may switch the state to STATE_DATA_OK, so the branch below can start the
    	// analysis in the same call.
    	if(state == STATE_COLLOCECT_DATA) addFrame(di,ff);
    	if(state == STATE_DATA_OK){
    		// Changing the state before posting stops later frames from posting a second analysis;
    		// the state stays STATE_ANALYSING afterwards, so further frames are ignored until
    		// reset.
    		state = STATE_ANALYSING;
    		// The thread and its Handler are made on first use and kept for later sessions.
    		if(reflectHandlerThread == null){
    			reflectHandlerThread = new HandlerThread("reflecthandlerthread");
                reflectHandlerThread.start();
    			reflectHandler = new Handler(reflectHandlerThread.getLooper());
    		}
    		// analyse and onResult both run on the handler thread, not on the thread that delivers
    		// frames, so onResult arrives on that thread.
    		reflectHandler.post(new Runnable() {//在独立线程中分析
				@Override
				public void run() {
					long beginTime = System.currentTimeMillis();//计算用时
					int[] result = analyse();
					long usetime = System.currentTimeMillis() - beginTime;
					LogUtil.d("ReflectCheckService.analyse useTime="+usetime+"ms");
					// The callback field is read when the posted work runs, so whichever callback
					// is set at that moment receives the result.
					if(callback != null){
						Bundle rd = new Bundle();
						rd.putIntArray(KEY_RESULT_DATA, result);//结果数据
						float[] bv = new float[3];//亮度
						bv[0] = beforeBrightness;
						bv[1] = flashBrightness;
						bv[2] = afterBrightness;
						rd.putFloatArray(KEY_BRIGNHTNESS_DATA, bv);//亮度数据
						// isBrightnessOK sees the brightness values that analyse has just set on
						// this same thread.
						rd.putBoolean(KEY_RESULT,isResultPass(result));//反光结果检测
						rd.putBoolean(KEY_BRIGNHTNESS_RESULT,isBrightnessOK());//亮度是否有提升
						callback.onResult(rd);
					}
				}
			});
    	}
    }
    
    public Bitmap getInputBitmap(){
    	return inputBitmap;
    }

	/**
	 * True only when the array has at least four entries and the first four are all 1; e.g.
	 * {1,1,0,1} fails and null fails.
	 */
	public boolean isResultPass(int[] result){
    	//四个检测结果都为1时通过
		return result!=null && result.length >=4 && 
		        (result[0] == 1 && result[1] == 1 && result[2] == 1 && result[3] == 1);
    }
    
    public boolean isBrightnessOK(){
    	//闪光亮度>90时差值为1，否则为3；闪光时亮度应比之前和之后都亮
		int add = flashBrightness > 90 ? 1 : 3;
	    // Flash brightness must beat both before and after by more than the margin: flash 95,
	    // before 93, after 90 gives margin 1, and 95 > 94 and 95 > 91, so true; flash 60 with
	    // before 58 gives margin 3, and 60 > 61 fails.
	    return flashBrightness > beforeBrightness + add && flashBrightness > afterBrightness + add;
    }
    
    /**
     * onMessage and onError are called from addFrame and doDetect on the frame thread; onResult
     * from the analysis thread.
     */
    public interface ReflectCheckCallback{
    	void onError(int errorCode, Bundle data);
    	void onResult(Bundle result);
    	void onMessage(String msg);
    }

	public long getTimeout() {
		return timeout;
	}

	/**
	 * Checked against the stored beginTime on each doDetect call while collecting, so a change
	 * takes effect from the next frame.
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public int getTotalDetectTimes() {
		return totalDetectTimes;
	}

	public void setTotalDetectTimes(int totalDetectTime) {
		this.totalDetectTimes = totalDetectTime;
	}
	
	/**
	 * Reset to 0 when analyse begins and set when it finishes, so it reads 0 during an analysis.
	 */
	public long getAnalyseUseTime() {
		return analyseUseTime;
	}

	public long getBeginTime() {
		return beginTime;
	}
	

	
	/**
	 * Sorts one frame into the before, flashing or after queue according to flashing and the phase
	 * indices, and sets STATE_DATA_OK once a usable after-flash frame has arrived after the
	 * required delay.
	 */
	public void addFrame(Bundle di,com.alibaba.security.biometrics.liveness.face.FaceFrame ff){
		if(state != STATE_COLLOCECT_DATA){
			//非采集数据阶段
			debugLog("addFrame state != STATE_COLLOCECT_DATA:"+state);
			return;
		}
		// Such frames are dropped completely: they are not stored, do not advance index and do not
		// update lastFaceSize.
		if(di == null || ff == null || ff.facesDetected() <=0 || ff.getDetectInfo() == null) {
			debugLog("addFrame di == null || ff == null || ff.facesDetected() <=0" + ff + ",di="+di);
			return;
		}
		// Blurry frames still advance index and can end a phase, but they are not queued as before
		// or after frames; flashing frames are queued regardless of blur and motion.
		float blurThreshold = 1.0f;
		float motionThreshold = 24f;
		boolean blurOK = true;
        if(ff.getDetectInfo().getGaussianBlur() > blurThreshold || ff.getDetectInfo().getMotionBlur() > motionThreshold){
        	//模糊
        	debugLog("addFrame blur too much, blurThreshold="+blurThreshold+", motionThreshold="+motionThreshold);
        	blurOK = false;
        }
        boolean moveOk = true;
		// Motion is the city-block distance between this and the previous face centre; it must
		// stay within a tenth of the face width, e.g. a 200-pixel face allows 20, so a shift of 12
		// across and 10 down (22) fails the check.
		int move=0;
		if(lastFaceSize != null){
			move = Math.abs(lastFaceSize.centerX() - ff.getDetectInfo().getFaceSize().centerX())
					+ Math.abs(lastFaceSize.centerY() - ff.getDetectInfo().getFaceSize().centerY());
		}
        if(move > ff.getDetectInfo().getFaceSize().width() * 0.1f){
        	//移动过大
        	debugLog("addFrame move too much, lastFaceSize="+lastFaceSize+", faceSize="+ff.getDetectInfo().getFaceSize()+", MOVING_THRESHOLD="+0.1f);
        	moveOk = false;
        }
		debugLog("addFrame"
				+ " state="+state
				+",index="+index
				+ ", flashing="+flashing
				+" brightness="+ff.getDetectInfo().getBrightness()
				+",gaussianBlur="+ff.getDetectInfo().getGaussianBlur()
				+", motionBlur="+ff.getDetectInfo().getMotionBlur()
				+", facesDetected="+ff.facesDetected()
				+", move="+move				
				+",ff.getDetectInfo().getLeftEyeRect()" + ff.getDetectInfo().getLeftEyeRect()
				);
		// Updated even when the frame failed the blur or motion check, so motion is measured
		// against the directly preceding frame that passed the guards.
		lastFaceSize = ff.getDetectInfo().getFaceSize();
		if(state == STATE_ANALYSING) return;
		// The caller's Bundle is changed in place; the same object goes into displayInfoList,
		// while FlashFrame keeps a copy of its entries.
		di.putFloat(KEY_ALPHA, flashing);
		di.putLong(KEY_TIME, System.currentTimeMillis());
		displayInfoList.add(di);
		faceInfoList.add(ff);
		if(state == STATE_COLLOCECT_DATA){
			LogUtil.d("addFrame, index="+index+", flashing="+flashing+",ff.getDetectInfo().getLeftEyeRect()" + ff.getDetectInfo().getLeftEyeRect());
			// Before phase: runs until the first full-flash frame whose two eye boxes are both
			// non-empty.
			if(startFlashIndex < 0){
				//闪光前
				if(flashing >= 1
						&& ff.getDetectInfo()!= null && ff.getDetectInfo().getLeftEyeRect()!=null
						&& ff.getDetectInfo().getLeftEyeRect().height()>0 && ff.getDetectInfo().getLeftEyeRect().width()>0
						&& ff.getDetectInfo().getRightEyeRect()!=null
						&& ff.getDetectInfo().getRightEyeRect().height()>0 && ff.getDetectInfo().getRightEyeRect().width()>0
						){
					// That first full-flash frame ends the before phase: startFlashIndex takes
					// beforeImageIndex, the index of the latest before-phase frame, or this
					// frame's own index when the before queue is empty and this frame is sharp and
					// still. With no earlier frame and this one rejected, beforeImageIndex is
					// still -1, startFlashIndex stays negative and the next frame is judged as a
					// before frame again.
					debugLog("addFrame, beforeEndIndex="+index);
					// With an empty before queue, the full-flash frame itself is stored as the
					// before frame.
					if(beforeList.size() == 0 && blurOK && moveOk){
						beforeImageIndex = index;
						beforeList.add(0, new FlashFrame(ff, System.currentTimeMillis(), di)); 
						debugLog("addFrame before last");
					}
					startFlashIndex = beforeImageIndex;
				}else{
					// Tracks the latest before-phase frame even when blur or motion kept it out of
					// the queue.
					beforeImageIndex = index;
					if(blurOK && moveOk){
						beforeList.add(0, new FlashFrame(ff, System.currentTimeMillis(), di));
						debugLog("addFrame before");
					}
					// With the default frameCount of 2, only the newest before frame survives.
					while(beforeList.size() > frameCount-1){//最多保留frameCount-1帧
						beforeList.remove(beforeList.size() - 1);
					}
				}
			}else if(endFlashIndex < 0){
				// Flashing phase: the first frame whose alpha has dropped below 1, with both eye
				// boxes present, ends it; endFlashIndex takes the index of the latest flashing
				// frame, or this frame's index if the flashing queue is empty, in which case this
				// frame is stored as the flashing frame.
				if(flashing < 1
						&& ff.getDetectInfo()!= null && ff.getDetectInfo().getLeftEyeRect()!=null
						&& ff.getDetectInfo().getLeftEyeRect().height()>0 && ff.getDetectInfo().getLeftEyeRect().width()>0
						&& ff.getDetectInfo().getRightEyeRect()!=null
						&& ff.getDetectInfo().getRightEyeRect().height()>0 && ff.getDetectInfo().getRightEyeRect().width()>0
						){
					debugLog("addFrame, flashEndIndex="+index);
					if(flashingList.size() == 0){
						flashingImageIndex = index;
						flashingList.add(0, new FlashFrame(ff, System.currentTimeMillis(), di)); 
						debugLog("addFrame flash last");
					}
					endFlashIndex = flashingImageIndex;
				}else{
					// Every frame in this branch is queued whatever its blur or motion, and only
					// the newest frameCount-1 are kept.
					flashingImageIndex = index;
					flashingList.add(0, new FlashFrame(ff, System.currentTimeMillis(), di));	
					debugLog("addFrame flash");
					while(flashingList.size() > frameCount-1){//最多保留frameCount-1帧
						flashingList.remove(flashingList.size() - 1);
					}
				}
			}else{
				// After phase: only frames whose alpha is 0 or less are examined; frames with a
				// partial alpha just advance index.
				if(flashing<= 0){
					//闪光回到0后，开始计算
					if(afterZeroBeginIndex < 0) afterZeroBeginIndex = index;
					// Both waits must pass. Example: startFlashIndex 5, endFlashIndex 9 and alpha
					// first 0 at index 10: this test passes from index 12 (3 frames past 9, the
					// default delay, which comes before the 4-frame flash length), and the next
					// needs index - 10 > 3, so index 14 is the first frame that can end collection
					// if both eye boxes are present.
					if(index - endFlashIndex >= endFlashIndex-startFlashIndex
							|| (index - endFlashIndex >= displayDelayFrameCount)
							){
						if(index - afterZeroBeginIndex > displayDelayFrameCount
								&& ff.getDetectInfo()!= null && ff.getDetectInfo().getLeftEyeRect()!=null
								&& ff.getDetectInfo().getLeftEyeRect().height()>0 && ff.getDetectInfo().getLeftEyeRect().width()>0
								&& ff.getDetectInfo().getRightEyeRect()!=null
								&& ff.getDetectInfo().getRightEyeRect().height()>0 && ff.getDetectInfo().getRightEyeRect().width()>0
								){//等待显示延迟
							debugLog("addFrame, afterEndIndex="+index);
							// If no after frame was queued yet, this sharp, still frame is stored;
							// otherwise the queue already holds earlier after frames.
							if(afterList.size() == 0 && blurOK && moveOk){
								afterImageIndex = index;
								afterList.add(0, new FlashFrame(ff, System.currentTimeMillis(), di)); 
								debugLog("addFrame after last");
							}
							// afterImageIndex is set even when this frame was not queued.
							if(afterImageIndex < 0) afterImageIndex = index;
							// Collection ends here; doDetect sees STATE_DATA_OK in the same call
							// and starts the analysis.
							state = STATE_DATA_OK;
							if(callback != null) callback.onMessage(MSG_STATE_DATA_OK);
						}
					}
					// Frames that arrive during the wait are queued too, so the analysis can
					// choose among the newest frameCount after frames.
					if(blurOK && moveOk){
						afterList.add(0, new FlashFrame(ff, System.currentTimeMillis(), di));
						debugLog("addFrame after");
					}
					while(afterList.size() > frameCount){//最多保留frameCount帧
						afterList.remove(afterList.size() - 1);
					}
				}
			}
			// index advances for every frame past the guards, in all three phases, including
			// frames kept out of the queues.
			index++;
		}
	}
	
    public void setFlashBrightness(float flashBrightness) {
		this.flashBrightness = flashBrightness;
	}
	
	/**
	 * analyse overwrites this with the brightness of the before frame it chooses, so a value set
	 * here survives an analysis only when the before queue yields no frame; the two neighbouring
	 * setters behave the same way.
	 */
	public void setBeforeBrightnes(float brightness){
		this.beforeBrightness = brightness;
	}
	
	public void setAfterBrightnes(float brightness){
		this.afterBrightness = brightness;
	}
	
	/**
	 * Subtraction clamped at zero, used to keep only brightening: (200, 150) gives 50 and (100,
	 * 150) gives 0.
	 */
	public int sub2zero(int a,int b){
		if(a >= b) return a-b;
		else return 0;
	}	
	
	/**
	 * Debug-only dump of one frame as PNG; the placeholders facerect, leyerect and reyerect in the
	 * name are replaced by the coordinates of the face and eye boxes.
	 */
	protected void saveFrameImage(String imageName,com.alibaba.security.biometrics.liveness.face.FaceFrame face) {
		if(!Setting.DEBUG) return;
		Rect rect = face.getFaceSize();
		Rect leye = face.getDetectInfo().getLeftEyeRect();
		Rect reye = face.getDetectInfo().getRightEyeRect();
		imageName = imageName.replace("facerect", rect.left+"|"+rect.top+"|"+rect.right+rect.bottom);
		imageName = imageName.replace("leyerect", leye.left+"|"+leye.top+"|"+leye.right+leye.bottom);
		imageName = imageName.replace("reyerect", reye.left+"|"+reye.top+"|"+reye.right+reye.bottom);
		android.graphics.Bitmap bmp = FaceImageUtil.getImageFromFaceFrame(face);
		byte[] datas =BitmapUtil.toBytes(bmp, Bitmap.CompressFormat.PNG, 100);
		FileUtil.save(imageName,datas);
	}
	
	/**
	 * Tries a fixed external path first and then the directory from
	 * Environment.getExternalStorageDirectory, creating each with mkdirs; returns null when
	 * neither ends up a writable directory.
	 */
	protected String getBaseDir(String type){
		String basedir = "/sdcard/"+type;
		File file = new File(basedir);
		file.mkdirs();
		if(file.isDirectory() && file.canWrite()){
			return basedir;
		}else{
			basedir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+type;
			file = new File(basedir);
			file.mkdirs();
			if(file.isDirectory() && file.canWrite()){
				return basedir;
			}else{
				return null;
			}
		}
	}
	
	/**
	 * 正式检测
	 * @return int数组，r,r,r,r .r=1,正常反光,r=0,不正常反光。
	 */
	public int[] analyse(){
		long beginTime = System.currentTimeMillis();
		analyseUseTime = 0;
		debugLog("analyse");
		// Setting the state here also keeps doDetect from posting another analysis when analyse is
		// called directly.
		state = STATE_ANALYSING;
		FaceFrame beforeFrame = null,flashingFrame=null,afterFrame = null;
		Bitmap before = null,flashing = null,after = null;
		Rect beforeLeftEyeRect = null,beforeRightEyeRect = null,flashingLeftEyeRect=null,flashingRightEyeRect=null,afterLeftEyeRect = null,afterRightEyeRect = null;
		Rect beforeLeftPupilRect=null,beforeRightPupilRect=null;
		Rect flashingLeftPupilRect=null,flashingRightPupilRect=null;
		Rect afterLeftPupilRect=null,afterRightPupilRect=null;
		
		//每个队列中选出左瞳孔框最高的帧，并记录其眼睛框和瞳孔框
		
		int pupilRectHeightMax=-1;
		// In each queue, the frame whose left pupil box is tallest wins; the starting -1 lets even
		// a frame with an empty pupil box (height 0) be picked, and ties keep the earlier, newer
		// frame.
		for (Iterator<FlashFrame> iterator = beforeList.iterator(); iterator.hasNext();) {
			FlashFrame flashFrame = iterator.next();
			com.alibaba.security.biometrics.liveness.face.FaceFrame ff = flashFrame.getFaceFrame();
			debugLog("beforeList faceFrame.flashBrightness="+ff.getDetectInfo().getBrightness());
			if(ff == null || ff.facesDetected() <= 0) continue;
			// Each frame is converted to a bitmap once, and its eye and pupil boxes are found in
			// that bitmap's coordinates.
			Bitmap bitmap = FaceImageUtil.getImageFromFaceFrame(ff);
			
			// One width estimate from the left eye box serves both eyes, e.g. a left eye box 30
			// pixels high gives 15.
			int miniPupilWidth = estimatePupilMinWidth(ff.getDetectInfo().getLeftEyeRect());
			// Search boxes are the eye boxes stretched up and down by that estimate and clipped to
			// the image height, then clipped to the face box.
			Rect leftEyeRect = ajustSearchRect(ff.getDetectInfo().getLeftEyeRect(),miniPupilWidth,bitmap.getHeight());
			Rect rightEyeRect = ajustSearchRect(ff.getDetectInfo().getRightEyeRect(),miniPupilWidth,bitmap.getHeight());
			//限制在人脸框内
			shrinkRect(leftEyeRect, ff.getDetectInfo().getFaceSize());
			shrinkRect(rightEyeRect, ff.getDetectInfo().getFaceSize());
			Rect leftPupilRect = searchPupilRect(bitmap, leftEyeRect,miniPupilWidth);
			Rect rightPupilRect = searchPupilRect(bitmap, rightEyeRect,miniPupilWidth);
			// Up to two re-centering rounds per eye: adjustEyeRect shifts the eye box toward a
			// pupil that sits near one edge, the box is clipped to the face again, and the pupil
			// is searched anew; the loop stops as soon as no shift is needed.
			for(int i=0;i < 2 && adjustEyeRect(leftEyeRect, leftPupilRect);i++,leftPupilRect = searchPupilRect(bitmap, leftEyeRect,miniPupilWidth)){
				shrinkRect(leftEyeRect, ff.getDetectInfo().getFaceSize());
			}
			for(int i=0;i < 2 && adjustEyeRect(rightEyeRect, rightPupilRect);i++,rightPupilRect = searchPupilRect(bitmap, rightEyeRect,miniPupilWidth)){
				shrinkRect(rightEyeRect, ff.getDetectInfo().getFaceSize());
			}
			if(leftPupilRect.height() > pupilRectHeightMax){
				pupilRectHeightMax = leftPupilRect.height();
				before = bitmap;
				beforeLeftPupilRect = leftPupilRect;
				beforeRightPupilRect = rightPupilRect;
				beforeLeftEyeRect = leftEyeRect;
				beforeRightEyeRect = rightEyeRect;
				// Brightness follows the chosen frame, so isBrightnessOK compares the same frames
				// whose crops are checked for reflections.
				beforeBrightness = ff.getDetectInfo().getBrightness();
				beforeFrame = ff;
			}
		}
		debugLog("beforeLeftPupilRect="+beforeLeftPupilRect);
		debugLog("beforeRightPupilRect="+beforeRightPupilRect);
		debugLog("beforeLeftEyeRect="+beforeLeftEyeRect);
		debugLog("beforeRightEyeRect="+beforeRightEyeRect);
		
		// The flashing queue is reduced the same way, by tallest left pupil box.
		pupilRectHeightMax = -1;
		for (Iterator<FlashFrame> iterator = flashingList.iterator(); iterator.hasNext();) {
			FlashFrame flashFrame = iterator.next();
			com.alibaba.security.biometrics.liveness.face.FaceFrame ff = flashFrame.getFaceFrame();
			debugLog("flashingList faceFrame.flashBrightness="+ff.getDetectInfo().getBrightness());
			if(ff == null || ff.facesDetected() <= 0) continue;
			Bitmap bitmap = FaceImageUtil.getImageFromFaceFrame(ff);
			
			int miniPupilWidth = estimatePupilMinWidth(ff.getDetectInfo().getLeftEyeRect());
			Rect leftEyeRect = ajustSearchRect(ff.getDetectInfo().getLeftEyeRect(),miniPupilWidth,bitmap.getHeight());
			Rect rightEyeRect = ajustSearchRect(ff.getDetectInfo().getRightEyeRect(),miniPupilWidth,bitmap.getHeight());
			//限制在人脸框内
			shrinkRect(leftEyeRect, ff.getDetectInfo().getFaceSize());
			shrinkRect(rightEyeRect, ff.getDetectInfo().getFaceSize());
			Rect leftPupilRect = searchPupilRect(bitmap, leftEyeRect,miniPupilWidth);
			Rect rightPupilRect = searchPupilRect(bitmap, rightEyeRect,miniPupilWidth);
			for(int i=0;i < 2 && adjustEyeRect(leftEyeRect, leftPupilRect);i++,leftPupilRect = searchPupilRect(bitmap, leftEyeRect,miniPupilWidth)){
				shrinkRect(leftEyeRect, ff.getDetectInfo().getFaceSize());
			}
			for(int i=0;i < 2 && adjustEyeRect(rightEyeRect, rightPupilRect);i++,rightPupilRect = searchPupilRect(bitmap, rightEyeRect,miniPupilWidth)){
				shrinkRect(rightEyeRect, ff.getDetectInfo().getFaceSize());
			}

			if(leftPupilRect.height() > pupilRectHeightMax){
				pupilRectHeightMax = leftPupilRect.height();

				flashing = bitmap;
				flashingLeftPupilRect = leftPupilRect;
				flashingRightPupilRect = rightPupilRect;
				flashingLeftEyeRect = leftEyeRect;
				flashingRightEyeRect = rightEyeRect;
				flashBrightness = ff.getDetectInfo().getBrightness();
				flashingFrame = ff;
			}
		}
		debugLog("flashingLeftPupilRect="+flashingLeftPupilRect);
		debugLog("flashingRightPupilRect="+flashingRightPupilRect);
		debugLog("flashingLeftEyeRect="+flashingLeftEyeRect);
		debugLog("flashingRightEyeRect="+flashingRightEyeRect);
		
		// The after queue is reduced the same way.
		pupilRectHeightMax = -1;
		for (Iterator<FlashFrame> iterator = afterList.iterator(); iterator.hasNext();) {
			FlashFrame flashFrame = iterator.next();
			com.alibaba.security.biometrics.liveness.face.FaceFrame ff = flashFrame.getFaceFrame();
			debugLog("afterList faceFrame.flashBrightness="+ff.getDetectInfo().getBrightness());
			if(ff == null || ff.facesDetected() <= 0) continue;
			Bitmap bitmap = FaceImageUtil.getImageFromFaceFrame(ff);
			
			int miniPupilWidth = estimatePupilMinWidth(ff.getDetectInfo().getLeftEyeRect());
			Rect leftEyeRect = ajustSearchRect(ff.getDetectInfo().getLeftEyeRect(),miniPupilWidth,bitmap.getHeight());
			Rect rightEyeRect = ajustSearchRect(ff.getDetectInfo().getRightEyeRect(),miniPupilWidth,bitmap.getHeight());
			//限制在人脸框内
			shrinkRect(leftEyeRect, ff.getDetectInfo().getFaceSize());
			shrinkRect(rightEyeRect, ff.getDetectInfo().getFaceSize());
			Rect leftPupilRect = searchPupilRect(bitmap, leftEyeRect,miniPupilWidth);
			Rect rightPupilRect = searchPupilRect(bitmap, rightEyeRect,miniPupilWidth);
			for(int i=0;i < 2 && adjustEyeRect(leftEyeRect, leftPupilRect);i++,leftPupilRect = searchPupilRect(bitmap, leftEyeRect,miniPupilWidth)){
				shrinkRect(leftEyeRect, ff.getDetectInfo().getFaceSize());
			}
			for(int i=0;i < 2 && adjustEyeRect(rightEyeRect, rightPupilRect);i++,rightPupilRect = searchPupilRect(bitmap, rightEyeRect,miniPupilWidth)){
				shrinkRect(rightEyeRect, ff.getDetectInfo().getFaceSize());
			}

			if(leftPupilRect.height() > pupilRectHeightMax){
				pupilRectHeightMax = leftPupilRect.height();

				after = bitmap;
				afterLeftPupilRect = leftPupilRect;
				afterRightPupilRect = rightPupilRect;
				afterLeftEyeRect = leftEyeRect;
				afterRightEyeRect = rightEyeRect;
				afterBrightness = ff.getDetectInfo().getBrightness();
				afterFrame = ff;
			}
		}
		debugLog("afterLeftPupilRect="+afterLeftPupilRect);
		debugLog("afterRightPupilRect="+afterRightPupilRect);
		debugLog("afterLeftEyeRect="+afterLeftEyeRect);
		debugLog("afterRightEyeRect="+afterRightEyeRect);
		if(beforeFrame != null){
			debugLog("beforeFrame, brightness="+beforeFrame.getDetectInfo().getBrightness()+"faceSize="+beforeFrame.getDetectInfo().getFaceSize()
					+", motionBlur="+beforeFrame.getDetectInfo().getMotionBlur()
					+", gaussianBlur="+beforeFrame.getDetectInfo().getGaussianBlur()
					+", quality="+beforeFrame.getDetectInfo().getFaceQuality());
		}else{
			debugLog("beforeFrame is null, beforeList.size="+beforeList.size());
		}
		if(flashingFrame != null){
			debugLog("flashingFaceFrame, brightness="+flashingFrame.getDetectInfo().getBrightness()+"faceSize="+flashingFrame.getDetectInfo().getFaceSize()
					+", motionBlur="+flashingFrame.getDetectInfo().getMotionBlur()
					+", gaussianBlur="+flashingFrame.getDetectInfo().getGaussianBlur()
					+", quality="+flashingFrame.getDetectInfo().getFaceQuality());
		}else{
			debugLog("flashingFaceFrame is null, flashingList.size="+flashingList.size());
		}
		if(afterFrame != null){
			debugLog("afterFaceFrame, brightness="+afterFrame.getDetectInfo().getBrightness()+"faceSize="+afterFrame.getDetectInfo().getFaceSize()
					+", motionBlur="+afterFrame.getDetectInfo().getMotionBlur()
					+", gaussianBlur="+afterFrame.getDetectInfo().getGaussianBlur()
					+", quality="+afterFrame.getDetectInfo().getFaceQuality());
		}else{
			debugLog("afterFaceFrame is null, afterList.size="+afterList.size());
		}
		// A queue that produced no frame yields a null bitmap and null boxes, which
		// createInputImage leaves as blank strips.
		inputBitmap = createInputImage(before, beforeLeftEyeRect, beforeRightEyeRect, flashing, flashingLeftEyeRect, flashingRightEyeRect, after, afterLeftEyeRect, afterRightEyeRect);
		int[] result = checkFlash(inputBitmap);
		// Time from the start of analyse to the end of checkFlash, including debug file writes.
		analyseUseTime = System.currentTimeMillis() - beginTime;
		return result;
	}

	/**
	 * Shifts the eye box in place toward the pupil and reports whether it moved; the step is two
	 * fifths of the eye box height on both axes. Example: eye top 100 and bottom 150 give step 20;
	 * a pupil from 105 to 120 sits 5 from the top (under 10) and 30 from the bottom (over 20), so
	 * the box moves up 20 to 80..130. Several shifts can happen in one call, and empty boxes
	 * return false.
	 */
	private boolean adjustEyeRect(Rect eye,Rect pupil){
    	boolean re = false;
    	if(eye.width() > 0 && eye.height() > 0
    			&& pupil.width() > 0 && pupil.height() > 0
    		){
			debugLog("adjustEyeRect="+eye+",pupilRect"+pupil);
	    	int height = eye.height() * 2 / 5;
    		if(pupil.top - eye.top < height/2
    				&& eye.bottom - pupil.bottom > height){
        		eye.offset(0, -1*height);
        		re = true;
        	}
    		if(pupil.top - eye.top > height
    				&& eye.bottom - pupil.bottom < height/2){
        		eye.offset(0, height);
        		re = true;
        	}
    		if(pupil.left - eye.left < height/2
    				&& eye.right - pupil.right > height){
        		eye.offset(-1*height,0);
        		re = true;
        	}
    		if(pupil.left - eye.left > height
    				&& eye.right - pupil.right < height/2){
        		eye.offset(height,0);
        		re = true;
        	}
    		if(re == true)
    			debugLog("after adjusted="+eye+",pupilRect"+pupil);
    	}
    	return re;
    }
    
	/**
	 * 反光检测
	 * @param inputBitmap 由createInputImage合成的眼部图片，自上而下依次为闪光前、闪光中、闪光后的左眼和右眼
	 * @return 四个检测结果：左眼闪光前、右眼闪光前、左眼闪光后、右眼闪光后
	 */
	public int[] checkFlash(Bitmap inputBitmap){
		debugLog("checkFlash=============20161014");
		debugLog("beforeBrightness="+beforeBrightness+", flashBrightness="+flashBrightness+", afterBrightness="+afterBrightness);
		// Each entry stays 0 unless its comparison succeeds.
		int[] result = new int[4];//结果数据
		result[0] = 0;//左眼 闪光前与闪光中对比
		result[1] = 0;//右眼 闪光前与闪光中对比
		result[2] = 0;//左眼 闪光后与闪光中对比
		result[3] = 0;//右眼 闪光后与闪光中对比

		if(Setting.DEBUG && inputBitmap != null){
			byte[] bmpbuffer = BitmapUtil.toBytes(inputBitmap, Bitmap.CompressFormat.PNG, 100);
			FileUtil.save("/sdcard/ff/input"+sessionName+".png",bmpbuffer);				
			bmpbuffer = BitmapUtil.toBytes(inputBitmap, Bitmap.CompressFormat.JPEG, 95);
			FileUtil.save("/sdcard/ff/input"+sessionName+".jpg",bmpbuffer);		
		}
		
		Rect rbFPR,rbAPR,rrFPR,rrAPR;
		
		// The strip height divides exactly because createInputImage makes the bitmap six strips
		// tall; e.g. a 44 by 144 bitmap gives strips of 24 rows.
		int boxWidth = inputBitmap.getWidth();
		int boxHeight = inputBitmap.getHeight()/6;
		
		// Pupil width estimate is 12/30 of the strip height, e.g. 24 rows give 9; checkSpotRect
		// later refuses spots taller than a third of it (here 3).
		int estimatePupilWidth = boxHeight * 12/30;
		// Each search box spans one strip, with right and bottom on the last pixel inside it.
		Rect leftBeforePupilRect = searchPupilRect(inputBitmap,
				new Rect(0,
						0, 
						boxWidth-1,
						boxHeight-1)
				,estimatePupilWidth);
		Rect leftFlashingPupilRect = searchPupilRect(inputBitmap,
				new Rect(0,
						boxHeight*1, 
						boxWidth-1, 
						boxHeight*2-1)
				,estimatePupilWidth);
		Rect leftAfterPupilRect = searchPupilRect(inputBitmap,
				new Rect(0,
						boxHeight*2, 
						boxWidth-1, 
						boxHeight*3-1)
				,estimatePupilWidth);
		Rect rightBeforePupilRect = searchPupilRect(inputBitmap,
				new Rect(0, 
						boxHeight*3,
						boxWidth-1,
						boxHeight*4-1)
				,estimatePupilWidth);
		Rect rightFlashingPupilRect = searchPupilRect(inputBitmap,
				new Rect(0, 
						boxHeight*4,
						boxWidth-1,
						boxHeight*5-1)
				,estimatePupilWidth);
		Rect rightAfterPupilRect = searchPupilRect(inputBitmap,
				new Rect(0, 
						boxHeight*5,
						boxWidth-1,
						boxHeight*6-1)
				,estimatePupilWidth);
		debugLog("o beforeLeftPupilRect="+leftBeforePupilRect);
		debugLog("o beforeRightPupilRect="+rightBeforePupilRect);
		debugLog("o flashingLeftPupilRect="+leftFlashingPupilRect);
		debugLog("o flashingRightPupilRect="+rightFlashingPupilRect);
		debugLog("o afterLeftPupilRect="+leftAfterPupilRect);
		debugLog("o afterRightPupilRect="+rightAfterPupilRect);
		
		// Copies of the flashing boxes are taken first because alignPupil rewrites both of its
		// boxes; the after-versus-flash comparison is then aligned against these untouched copies.
		Rect lFPR = new Rect(leftFlashingPupilRect);
		Rect rFPR = new Rect(rightFlashingPupilRect);
		
		// After alignPupil, the smaller of the two boxes keeps its place and the larger is moved
		// to its best-matching position and given the smaller one's size, which searchDiffRect
		// requires; if either box is empty, alignPupil leaves both as they are and searchDiffRect
		// returns an empty Rect.
		alignPupil(inputBitmap, leftBeforePupilRect, inputBitmap, leftFlashingPupilRect);
		alignPupil(inputBitmap, rightBeforePupilRect, inputBitmap, rightFlashingPupilRect);
		debugLog("alignPupil beforeLeftPupilRect="+leftBeforePupilRect);
		debugLog("alignPupil beforeRightPupilRect="+rightBeforePupilRect);
		debugLog("alignPupil flashingLeftPupilRect="+leftFlashingPupilRect);
		debugLog("alignPupil flashingRightPupilRect="+rightFlashingPupilRect);
		
		// Results are in stacked-bitmap coordinates of the before strip, or an empty Rect when no
		// brightened spot survives.
		rbFPR = searchDiffRect(inputBitmap, leftBeforePupilRect, inputBitmap, leftFlashingPupilRect);
		rrFPR = searchDiffRect(inputBitmap, rightBeforePupilRect, inputBitmap, rightFlashingPupilRect);
		
		// offsetRect carries each spot from the before strip to the same place relative to the
		// flashing pupil, e.g. before pupil at (10,5), flashing pupil at (12,45) and spot at
		// (14,8) give (16,48), so checkSpotRect reads flash pixels.
		Rect roffsetRb = offsetRect(rbFPR,leftBeforePupilRect,leftFlashingPupilRect);
		Rect roffsetRr = offsetRect(rrFPR,rightBeforePupilRect,rightFlashingPupilRect);
		debugLog("searchDiffRect leftBFSpotRect="+rbFPR);
		debugLog("searchDiffRect rightBFSpotRect="+rrFPR);
		debugLog("searchDiffRect leftBFFlashSpotRect="+roffsetRb);
		debugLog("searchDiffRect rightBFFlashSpotRect="+roffsetRr);
		
		alignPupil(inputBitmap, leftAfterPupilRect, inputBitmap, lFPR);
		alignPupil(inputBitmap, rightAfterPupilRect, inputBitmap, rFPR);
		debugLog("alignPupil oFlashingLeftPupilRect="+lFPR);
		debugLog("alignPupil oFlashingRightPupilRect="+rFPR);
		debugLog("alignPupil afterLeftPupilRect="+leftAfterPupilRect);
		debugLog("alignPupil afterRightPupilRect="+rightAfterPupilRect);

		// Here the after strip takes the before role, so the spot found is a place that is
		// brighter in the flash strip than after the flash.
		rbAPR = searchDiffRect(inputBitmap, leftAfterPupilRect, inputBitmap, lFPR);
		rrAPR = searchDiffRect(inputBitmap, rightAfterPupilRect, inputBitmap, rFPR);

		Rect roffsetAb = offsetRect(rbAPR,leftAfterPupilRect,lFPR);
		Rect roffsetAr = offsetRect(rrAPR,rightAfterPupilRect,rFPR);
		debugLog("searchDiffRect leftAFSpotRect="+rbAPR);
		debugLog("searchDiffRect rightAFSpotRect="+rrAPR);
		debugLog("searchDiffRect leftAFFlashSpotRect="+roffsetAb);
		debugLog("searchDiffRect rightAFFlashSpotRect="+roffsetAr);
		
		// Debug-only picture of the four aligned pupil pairs and their brightening, saved as PNG.
		if(Setting.DEBUG && inputBitmap != null){
			Bitmap cnb = Bitmap.createBitmap(boxWidth*3/2, boxHeight*5, Bitmap.Config.ARGB_8888);
			drawCompareRect(inputBitmap, cnb, leftBeforePupilRect, leftFlashingPupilRect, 0, 0);
			drawCompareRect(inputBitmap, cnb, rightBeforePupilRect, rightFlashingPupilRect, boxWidth/2, 0);
			drawCompareRect(inputBitmap, cnb, leftAfterPupilRect, lFPR, 0, boxHeight*6/5);
			drawCompareRect(inputBitmap, cnb, rightAfterPupilRect, rFPR, boxWidth/2, boxHeight*6/5);
			byte[] bmpbuffer = BitmapUtil.toBytes(cnb, Bitmap.CompressFormat.PNG, 100);				
			FileUtil.save("/sdcard/ff/compare"+sessionName+".png",bmpbuffer);				
		}
		
		// A null or zero-width spot leaves the result at 0 and only logs.
		if(rbFPR != null && rbFPR.width() > 0 && rbFPR.width() > 0){
			// Threshold choice: brightWhiteThreshold (32 by default) above flash brightness 130,
			// otherwise whiteThreshold (38).
			if(checkSpotRect(roffsetRb, inputBitmap, flashBrightness > 130?brightWhiteThreshold:whiteThreshold, estimatePupilWidth)){//白点阈值
				result[0] = 1;//左眼 闪光前
			}
		}else{
			debugLog("checkSpotRect ="+rbFPR);
		}

		if(rrFPR != null && rrFPR.width() > 0 && rrFPR.width() > 0){
			if(checkSpotRect(roffsetRr, inputBitmap, flashBrightness > 130?brightWhiteThreshold:whiteThreshold, estimatePupilWidth)){//白点阈值
				result[1] = 1;//右眼 闪光前
			}
		}else{
			debugLog("checkSpotRect ="+rrFPR);
		}

		if(rbAPR != null && rbAPR.width() > 0 && rbAPR.width() > 0){
			if(checkSpotRect(roffsetAb, inputBitmap, flashBrightness > 130?brightWhiteThreshold:whiteThreshold, estimatePupilWidth)){//白点阈值
				result[2] = 1;//左眼 闪光后
			}
		}else{
			debugLog("checkSpotRect ="+rbAPR);
		}

		if(rrAPR != null && rrAPR.width() > 0 && rrAPR.width() > 0){
			if(checkSpotRect(roffsetAr, inputBitmap, flashBrightness > 130?brightWhiteThreshold:whiteThreshold, estimatePupilWidth)){//白点阈值
				result[3] = 1;//右眼 闪光后
			}
		}else{
			debugLog("checkSpotRect ="+rrAPR);
		}
		
		debugLog("result=[left before="+result[0]+", right before="+result[1]+", left after="+result[2]+", right after="+result[3]+"]");
		// In debug mode, pupil and spot positions are drawn onto inputBitmap itself, so
		// getInputBitmap then returns the marked image.
		if(Setting.DEBUG){
			Canvas beforeaftersCanvas = new Canvas(inputBitmap);
			drawPupilSpotLine(beforeaftersCanvas, new Rect(0, 0, boxWidth, boxHeight), leftBeforePupilRect, rbFPR);
			drawPupilSpotLine(beforeaftersCanvas, new Rect(0, boxHeight, boxWidth, boxHeight*2), leftFlashingPupilRect, roffsetAb);
			drawPupilSpotLine(beforeaftersCanvas, new Rect(0, boxHeight*2, boxWidth, boxHeight*3), leftAfterPupilRect, rbAPR);
			drawPupilSpotLine(beforeaftersCanvas, new Rect(0, boxHeight*3, boxWidth, boxHeight*4), rightBeforePupilRect, rrFPR);
			drawPupilSpotLine(beforeaftersCanvas, new Rect(0, boxHeight*4, boxWidth, boxHeight*5), rightFlashingPupilRect, roffsetRr);
			drawPupilSpotLine(beforeaftersCanvas, new Rect(0, boxHeight*5, boxWidth, boxHeight*6), rightAfterPupilRect, rrAPR);
			
			byte[] bmpbuffer = BitmapUtil.toBytes(inputBitmap, Bitmap.CompressFormat.PNG, 100);
			FileUtil.save("/sdcard/ff/result"+sessionName+".png",bmpbuffer);	
		}
		// Called after every check, but it writes files only while everSaveImageHistory is false.
		saveImageHistory();
		return result;
	}
	
	
	/**
	 * Copies the pixels of a box after clipping it to the bitmap and trimming opaque-black columns
	 * on the right (tested along the top row) and rows at the bottom (tested along the left
	 * column); the trimmed box is written back into oEyeRect. Returns null for null input or a box
	 * emptied by clipping.
	 */
	private int[] getEyeRectPixels(Bitmap bitmap,Rect oEyeRect){
		int result[] = null;
		if(bitmap !=null && oEyeRect != null){
			Rect eyeRect = new Rect(oEyeRect);
			shrinkRect(eyeRect, new Rect(0,0,bitmap.getWidth()-1,bitmap.getHeight()-1));
			if(eyeRect.width() < 1 || eyeRect.height() < 1){
				debugLog("getEyeRectPixels eyeRect.width() < 1 || eyeRect.height() < 1"+eyeRect);
				; return null;
			}
			Rect eyeRect2 = new Rect();
			for(int i=eyeRect.right;i>=eyeRect.left&&bitmap.getPixel(i, eyeRect.top) == Color.BLACK;i--){
				eyeRect.right--;
			}
			for(int i=eyeRect.bottom;i>=eyeRect.top&&bitmap.getPixel(eyeRect.left, i) == Color.BLACK;i--){
				eyeRect.bottom--;
			}
			result = new int[eyeRect.width()*eyeRect.height()];
			bitmap.getPixels(result, 0, eyeRect.width(), eyeRect.left, eyeRect.top, eyeRect.width(), eyeRect.height());
			oEyeRect.set(eyeRect);
		}
		return result;
	}
    
    /**
     * Returns null for null, the same empty instance for an empty Rect, and otherwise a copy
     * shifted by the difference between the two base boxes' top-left corners.
     */
    private Rect offsetRect(Rect focusRect,Rect focusBase,Rect targetBase){
    	Rect result = focusRect;
    	if(focusRect == null){
    		result = null;
    	}else if(focusRect.equals(new Rect())){
			;//搜索结果为空，原样返回
		}else{
			result = new Rect(focusRect);
			result.offset(targetBase.left - focusBase.left, targetBase.top - focusBase.top);
		}
    	return result;
    }
	
    /**
     * 调试用，绘制两处瞳孔区域及其差值的对比图。
     * @param before 源图片
     * @param overllay 绘制目标图片
     * @param beforeEyeRect 第一处瞳孔框
     * @param afterEyeRect 第二处瞳孔框
     * @param x 绘制位置x坐标
     * @param y 绘制位置y坐标
     */
	private void drawCompareRect(Bitmap before,Bitmap overllay,Rect beforeEyeRect,Rect afterEyeRect,int x,int y){
		if(beforeEyeRect != null && beforeEyeRect.width() * beforeEyeRect.height() >0){
			for (int i = 0; i < beforeEyeRect.width(); i++) {
				for (int j = 0; j < beforeEyeRect.height(); j++) {
					if(beforeEyeRect.left + i < before.getWidth()
							&& beforeEyeRect.top + j < before.getHeight()
							&& afterEyeRect.left + i < before.getWidth()
							&& afterEyeRect.top + j < before.getHeight()
							){
						int b = before.getPixel(beforeEyeRect.left + i, beforeEyeRect.top + j);
						int f = before.getPixel(afterEyeRect.left + i, afterEyeRect.top + j);
						int gray = Math.abs(toGray(f) - toGray(b));
						if(gray>0) LogUtil.d("===("+i+","+j+")"+" b="+toGray(b)+",a="+toGray(f) + ",diff="+gray);
						
						int gb = 0xff000000 | 
								sub2zero(Color.red(f), Color.red(b)) << 16
								| sub2zero(Color.green(f), Color.green(b)) << 8
								| sub2zero(Color.blue(f), Color.blue(b));
						int overllayHeight = beforeEyeRect.height()+3;
						overllay.setPixel(x+i, y+j, b);
						overllay.setPixel(x+i, y+j+overllayHeight, f);
						overllay.setPixel(x+i, y+j+overllayHeight*2, gb);
					}
				}
			}
		}
	}
	
    /**
     * 将闪光前、闪光中、闪光后图片中的左右眼区域纵向拼接为一张图片。
     * @param before 闪光前图片
     * @param beforeLeftEyeRect 左边眼睛在before图片中的区域
     * @param beforeRightEyeRect 右边眼睛在before图片中的区域
     * @param flashing 闪光中图片
     * @param flashingLeftEyeRect 左边眼睛在flashing图片中的区域
     * @param flashingRightEyeRect 右边眼睛在flashing图片中的区域
     * @param after 闪光后图片
     * @param afterLeftEyeRect 左边眼睛在after图片中的区域
     * @param afterRightEyeRect 右边眼睛在after图片中的区域
     * @return 拼接后的图片。
     */
	protected Bitmap createInputImage(Bitmap before,Rect beforeLeftEyeRect,Rect beforeRightEyeRect,
			Bitmap flashing,Rect flashingLeftEyeRect,Rect flashingRightEyeRect,
			Bitmap after,Rect afterLeftEyeRect,Rect afterRightEyeRect){
		// Null boxes become empty so their width and height read 0; strips are as wide and tall as
		// the largest of the six boxes, e.g. boxes up to 44 by 24 give a 44 by 144 bitmap.
		if(beforeLeftEyeRect == null) beforeLeftEyeRect = new Rect();
		if(beforeRightEyeRect == null) beforeRightEyeRect = new Rect();
		if(flashingLeftEyeRect == null) flashingLeftEyeRect = new Rect();
		if(flashingRightEyeRect == null) flashingRightEyeRect = new Rect();
		if(afterLeftEyeRect == null) afterLeftEyeRect = new Rect();
		if(afterRightEyeRect == null) afterRightEyeRect = new Rect();
		
		int rectWidth=Math.max(beforeLeftEyeRect.width(), beforeRightEyeRect.width());
		rectWidth=Math.max(rectWidth, flashingLeftEyeRect.width());
		rectWidth=Math.max(rectWidth, flashingRightEyeRect.width());
		rectWidth=Math.max(rectWidth, afterLeftEyeRect.width());
		rectWidth=Math.max(rectWidth, afterRightEyeRect.width());
		
		int rectHeight=Math.max(beforeLeftEyeRect.height(), beforeRightEyeRect.height());
		rectHeight=Math.max(rectHeight, flashingLeftEyeRect.height());
		rectHeight=Math.max(rectHeight, flashingRightEyeRect.height());
		rectHeight=Math.max(rectHeight, afterLeftEyeRect.height());
		rectHeight=Math.max(rectHeight, afterRightEyeRect.height());
		
		Bitmap bitmap = Bitmap.createBitmap(rectWidth, rectHeight*6, Bitmap.Config.ARGB_8888);
		Canvas beforeaftersCanvas = new Canvas(bitmap);
		Rect pr = new Rect(0,0,rectWidth,rectHeight);
		// Each crop is drawn at its own size (source and destination have equal dimensions, so
		// there is no scaling) at the left and top of its strip; the rest of the strip stays
		// transparent 0, which later code treats as INVALID_COLOR.
		pr.right=beforeLeftEyeRect.width();
		pr.bottom=pr.top+beforeLeftEyeRect.height();
		if(before != null)beforeaftersCanvas.drawBitmap(before, beforeLeftEyeRect,pr,null);
		pr.top+=rectHeight;
		pr.right=flashingLeftEyeRect.width();
		pr.bottom=pr.top+flashingLeftEyeRect.height();
		if(flashing != null)beforeaftersCanvas.drawBitmap(flashing, flashingLeftEyeRect,pr,null);
		pr.top+=rectHeight;
		pr.right=afterLeftEyeRect.width();
		pr.bottom=pr.top+afterLeftEyeRect.height();
		if(after != null)beforeaftersCanvas.drawBitmap(after, afterLeftEyeRect,pr,null);
		pr.top+=rectHeight;
		pr.right=beforeRightEyeRect.width();
		pr.bottom=pr.top+beforeRightEyeRect.height();
		if(before != null)beforeaftersCanvas.drawBitmap(before, beforeRightEyeRect,pr,null);
		pr.top+=rectHeight;
		pr.right=flashingRightEyeRect.width();
		pr.bottom=pr.top+flashingRightEyeRect.height();
		if(flashing != null)beforeaftersCanvas.drawBitmap(flashing, flashingRightEyeRect,pr,null);
		pr.top+=rectHeight;
		pr.right=afterRightEyeRect.width();
		pr.bottom=pr.top+afterRightEyeRect.height();
		if(after != null)beforeaftersCanvas.drawBitmap(after, afterRightEyeRect,pr,null);
		
		return bitmap;
	}


	/**
	 * 检查闪光图中光斑区域是否足够亮。
	 * @param spotRect 光斑区域
	 * @param bitmap 图片
	 * @param threshold 判断为白点的亮度阈值
	 * @param pupilWidth 估计的瞳孔宽度
	 * @return 是否为反光点
	 */
	protected boolean checkSpotRect(Rect spotRect, Bitmap bitmap,
			int threshold, int pupilWidth) {
		// Coordinates are treated as inclusive, so a box spans (width+1) by (height+1) pixels.
		// Refusals come in order: a missing or empty box, a box extending past the bitmap, a box
		// more than 2 pixels wider than tall, and a box taller than a third of pupilWidth;
		// otherwise the brightness test below decides.
		debugLog("checkSpotRect, threshold="+threshold);
		boolean re = false;
		if(bitmap == null || spotRect == null || spotRect.width() <= 0 || spotRect.height() <= 0){
			debugLog("bitmap="+bitmap+", spotRect="+spotRect);
			re = false;
		}else if(bitmap.getWidth() < spotRect.right
				||bitmap.getHeight() < spotRect.bottom
				||spotRect.left < 0 ||spotRect.top < 0){
			debugLog("checkFlashRect=false spotRect="+spotRect+", bitmap.width="+bitmap.getWidth()+", bitmap.height="+bitmap.getHeight());
			re = false;
		}else if(spotRect.width() > spotRect.height()+2){
			//横向过宽
			debugLog("spotRect.width() > spotRect.height()"+spotRect);
			re = false;
		} else if(spotRect.height() > pupilWidth/3){//高度超过瞳孔宽度的1/3
			debugLog("spotRect.width() > estimatePupilWidth / 3 || spotRect.height() > estimatePupilWidth / 3"+spotRect+",estimatePupilWidth="+pupilWidth);
			re = false;
		}else{
			long spotTotalGray = 0;
			boolean find = false;
			// The box passes if any block two pixels wide and three tall averages at least
			// threshold, i.e. its six grays sum to at least 6*threshold (228 for 38), or if the
			// whole box averages at least threshold.
			for (int x = spotRect.left; x <= spotRect.right; x++) {
				for (int y = spotRect.top; y <= spotRect.bottom; y++) {
					int gray = toGray(bitmap.getPixel(x, y));
					spotTotalGray += gray;
					//2x3像素块平均亮度达到阈值
					if(!find && x <= spotRect.right -1 && y <=spotRect.bottom -2
							&& (toGray(bitmap.getPixel(x, y+1))+gray+toGray(bitmap.getPixel(x, y+2))+toGray(bitmap.getPixel(x+1, y))+toGray(bitmap.getPixel(x+1, y+1))+toGray(bitmap.getPixel(x+1, y+2)))>=threshold*6){
						find = true;
						debugLog("findBrightSpot, x="+x+",y="+y);
					}
				}
			}

			if(find){
				re = true;
			}else if(spotTotalGray/((spotRect.width()+1)*(spotRect.height()+1)) >= threshold){//整体平均亮度达到阈值
				re = true;
			}else{
				long avg = spotTotalGray/((spotRect.width()+1)*(spotRect.height()+1));
				debugLog("spotRect in flash image, average Gray"+avg+" < threshold:"+threshold+", spotRect="+spotRect);
				re = false;
			}
		}
		return re;
	}

    /**
     * 调试用，在图片边缘标出瞳孔框和光斑框的位置。
     * @param canvas 绘制的canvas
     * @param eyeRect 眼睛的外框
     * @param pupilRect 瞳孔框
     * @param spotRect 光斑框
     */
	protected void drawPupilSpotLine(Canvas canvas,Rect eyeRect,Rect pupilRect,Rect spotRect) {
		if(canvas != null){
			// Blue marks the pupil and green the spot, both as projections on the strip's top and
			// left edges.
			Paint p0 = new Paint();
			p0.setColor(Color.GREEN);
			p0.setStyle(Paint.Style.STROKE);
	        p0.setStrokeWidth(1f);
	        Paint p1 = new Paint();
	        p1.setColor(Color.BLUE);
	        p1.setStyle(Paint.Style.STROKE);
	        p1.setStrokeWidth(1f);
	        if(pupilRect != null){
	        	drawOuterLine(canvas,pupilRect,eyeRect,p1);
	        }
	        if(spotRect != null) drawOuterLine(canvas,spotRect,eyeRect,p0);
		}
	}

    /**
     * 在外框的上边和左边画出rect的投影线。
     * @param canvas 绘制的canvas
     * @param rect 准备画线的框
     * @param vfRect 外框
     * @param paint 画笔
     */
	protected void drawOuterLine(Canvas canvas,Rect rect,Rect vfRect,Paint paint) {
		// Zero-height and zero-width rectangles stroked one pixel wide draw as lines along the top
		// and left edges of vfRect, covering rect's horizontal and vertical extent.
		Rect spotUp = new Rect(rect);
		spotUp.top = vfRect.top;
		spotUp.bottom = vfRect.top;
		canvas.drawRect(spotUp,paint);
		Rect spotLeft = new Rect(rect);
		spotLeft.left = vfRect.left;
		spotLeft.right = vfRect.left;
		canvas.drawRect(spotLeft, paint);
	}
	
	/**
	 * 保存收集到的帧的原始图片
	 */
	protected void saveImageHistory() {
		try {
			// Writes each collected frame as a JPEG named from the session, a counter and the
			// flash alpha, into the image-history directory from getBaseDir, recycling each bitmap
			// after saving; a failure on one frame is printed and the loop goes on.
			if(faceInfoList == null ||everSaveImageHistory) return;
			everSaveImageHistory = true;
			String dir = getBaseDir("ff/ih/");
			int i=1;
			String filepre = sessionName;
			for (Iterator<com.alibaba.security.biometrics.liveness.face.FaceFrame> iterator = faceInfoList.iterator(); iterator.hasNext();) {
				com.alibaba.security.biometrics.liveness.face.FaceFrame faceFrame = iterator.next();
				// The Bundle at the same position as the frame supplies the alpha for the file
				// name.
				Bundle bundle = displayInfoList.get(i-1);
				Bitmap bitmap = FaceImageUtil.getImageFromFaceFrame(faceFrame);
				if(bitmap!=null){
					try{
						byte[] bytes = BitmapUtil.toBytes(bitmap, Bitmap.CompressFormat.JPEG, 100);
						String filename = dir+filepre+"_"+(i++)+"_"+bundle.getFloat(KEY_ALPHA)+".jpeg";
						if(!FileUtil.save(new File(filename), bytes)){
							LogUtil.e("Save image history fail:"+filename);
						}
						bitmap.recycle();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}finally{
		}
	}

	/**
	 * 对齐pupilRect1, pupilRect2。
	 * 在面积较大的瞳孔框扩大后的区域内搜索与另一瞳孔框灰度差最小的位置，并据此调整两个瞳孔框。
	 * @param bitmap1
	 * @param pupilRect1
	 * @param bitmap2
	 * @param pupilRect2
	 */
	protected void alignPupil(Bitmap bitmap1,Rect pupilRect1,Bitmap bitmap2,Rect pupilRect2){
		long beginTime = System.currentTimeMillis();
		// Any null bitmap or empty box returns without changing either box.
		if(bitmap1 == null || bitmap2 == null || pupilRect1 == null || pupilRect2 == null
				||bitmap1.getWidth() * bitmap1.getHeight() <= 0 || bitmap2.getWidth() * bitmap2.getHeight() <= 0
				||pupilRect1.width() <=0 || pupilRect1.height() <=0 || pupilRect2.width() <=0 || pupilRect2.height() <=0){
			LogUtil.d("bitmap1="+bitmap1+", pupilRect1="+pupilRect1+", bitmap2="+bitmap2+", pupilRect2="+pupilRect2);
			return;
		}
		int idealW=0;
		int idealH=0;
		if(pupilRect1.width() > pupilRect2.width()){
			idealW = pupilRect1.width();
		}else{
			idealW = pupilRect2.width();
		}
		if(pupilRect1.height() > pupilRect2.height()){
			idealH = pupilRect1.height();
		}else{
			idealH = pupilRect2.height();
		}
		int idealWidth = idealW;
		int idealHeight = idealH;
		// The search window takes the larger box dimensions plus the expansion; the correction
		// window takes the larger dimensions without it. Example: boxes 20x16 and 18x14 give an
		// expansion of 8, a 28x24 search window around the first box and a 20x16 correction window
		// around the second; offsets 0..7 are then tried in each direction.
		int expendPixels = (int)(searchExpendPixels*idealW);
		idealW += expendPixels;
		idealH += expendPixels;
		Rect searchRect,correctRect;
		Bitmap searchBitmap,correctBitmap;
		// The box with the larger area (the first on a tie) is searched within; the other serves
		// as the template.
		if(pupilRect1.width()*pupilRect1.height() >= pupilRect2.width()*pupilRect2.height()){
			searchRect = new Rect(pupilRect1);
			correctRect = new Rect(pupilRect2);
			searchBitmap = bitmap1;
			correctBitmap = bitmap2;
		}else{
			searchRect = new Rect(pupilRect2);
			correctRect = new Rect(pupilRect1);
			searchBitmap = bitmap2;
			correctBitmap = bitmap1;
		}
		
		// Expansion is split evenly between the two sides and clipped at the bitmap edges, so near
		// an edge the window grows less on that side and may end smaller than planned.
		int expendWidth = idealW-searchRect.width();
		int expendLeft = Math.min(expendWidth/2, searchRect.left);
		int expendRight = Math.min((idealW-searchRect.width()-expendLeft), searchBitmap.getWidth()-1-searchRect.right);

		int expendHeight = idealH-searchRect.height();
		int expendTop = Math.min(expendHeight/2, searchRect.top);
		int expendBottom = Math.min((idealH-searchRect.height()-expendTop), searchBitmap.getHeight()-1-searchRect.bottom);

		searchRect.left = searchRect.left - expendLeft;
		searchRect.right = searchRect.right + expendRight;
		searchRect.top = searchRect.top - expendTop;
		searchRect.bottom = searchRect.bottom + expendBottom;
		
		int expendWidth2 = idealWidth-correctRect.width();
		int expendLeft2 = Math.min(expendWidth2/2, correctRect.left);
		int expendRight2 = Math.min((idealWidth-correctRect.width()-expendLeft2), correctBitmap.getWidth()-1-correctRect.right);

		int expendHeight2 = idealHeight-correctRect.height();
		int expendTop2 = Math.min(expendHeight2/2, correctRect.top);
		int expendBottom2 = Math.min((idealHeight-correctRect.height()-expendTop2), correctBitmap.getHeight()-1-correctRect.bottom);

		correctRect.left = correctRect.left - expendLeft2;
		correctRect.right = correctRect.right + expendRight2;
		correctRect.top = correctRect.top - expendTop2;
		correctRect.bottom = correctRect.bottom + expendBottom2;
		
		// An empty correction window is only logged.
		if(correctRect.width()*correctRect.height() <= 0){
			//目标区域无效
			LogUtil.d("targetRect Error"+correctRect+", targetBitmap rect="+new Rect(0,0,correctBitmap.getWidth()-1,correctBitmap.getHeight()-1));
		}
		int[] pixels1 = new int[searchRect.width() * searchRect.height()];
		searchBitmap.getPixels(pixels1, 0, searchRect.width(), searchRect.left, searchRect.top, searchRect.width(), searchRect.height());
		int[] pixels2 = new int[correctRect.width() * correctRect.height()];
		correctBitmap.getPixels(pixels2, 0, correctRect.width(), correctRect.left, correctRect.top, correctRect.width(), correctRect.height());
		
		long minDisDiff = Long.MAX_VALUE;
		int mindxTmpx = 0,mindxTmpy = 0;
		// The template slides over offsets from 0 up to one less than the size difference; when
		// clipping leaves no difference the loops do not run and the offset stays (0,0).
		for (int dxTmpx = 0; dxTmpx < searchRect.width()-correctRect.width(); dxTmpx++) {
			for (int dxTmpy = 0; dxTmpy < searchRect.height()-correctRect.height(); dxTmpy++) {
				long tmp1 = rectDiff(pixels1, searchRect,dxTmpx,dxTmpy,pixels2,correctRect);
				if(tmp1 < minDisDiff){
					minDisDiff = tmp1;
					mindxTmpx = dxTmpx;
					mindxTmpy = dxTmpy;
				}
			}
		}
		
		// Write-back: the smaller box comes out unchanged, since the expansion added earlier is
		// removed again, and the larger box is moved to the best placement and resized to the
		// smaller box, so both boxes end the same size.
		if(pupilRect1.width()*pupilRect1.height() >= pupilRect2.width()*pupilRect2.height()){
			pupilRect2.left = correctRect.left + expendLeft2;
			pupilRect2.right = correctRect.right - expendRight2;
			pupilRect2.top = correctRect.top + expendTop2;
			pupilRect2.bottom = correctRect.bottom - expendBottom2;
			pupilRect1.left = searchRect.left+mindxTmpx+expendLeft2;
			pupilRect1.right = pupilRect1.left+pupilRect2.width() ;
			pupilRect1.top = searchRect.top+mindxTmpy + expendTop2;
			pupilRect1.bottom = pupilRect1.top+pupilRect2.height();
		}else{
			pupilRect1.left = correctRect.left + expendLeft2;
			pupilRect1.right = correctRect.right - expendRight2;
			pupilRect1.top = correctRect.top + expendTop2;
			pupilRect1.bottom = correctRect.bottom - expendBottom2;
			pupilRect2.left = searchRect.left+mindxTmpx+expendLeft2;
			pupilRect2.right = pupilRect2.left+pupilRect1.width() ;
			pupilRect2.top = searchRect.top+mindxTmpy + expendTop2;
			pupilRect2.bottom = pupilRect2.top+pupilRect1.height();
		}
		long usetime = System.currentTimeMillis() - beginTime;
		debugLog("alignPupil usetime="+usetime);
	}

	/**
	 * 计算目标像素与搜索区域中指定偏移处像素的灰度差之和
	 * @param pixels1 搜索区域像素
	 * @param searchRect 搜索区域
	 * @param dxTmpx 搜索区域中的x偏移
	 * @param dxTmpy 搜索区域中的y偏移
	 * @param pixels2 目标区域像素
	 * @param correctRect 目标区域
	 * @return 灰度差之和
	 */
	private long rectDiff(int[] pixels1, Rect searchRect, int dxTmpx, int dxTmpy,int[] pixels2, Rect correctRect){
		long re = 0;
		// Sum of absolute gray differences between the template and the search pixels at offset
		// (dxTmpx, dxTmpy); both arrays are row-major with their own box widths as stride, so the
		// template must fit inside the search box at that offset.
		for (int x = 0; x < correctRect.width(); x++) {
			for (int y = 0; y < correctRect.height(); y++) {
				int p1 = toGray(pixels1[(x+dxTmpx)+(y+dxTmpy)*searchRect.width()]);
				int p2 = toGray(pixels2[x+y*correctRect.width()]);
				re += Math.abs(p1 - p2);
			}
		}
		return re;
	}
	
   /**
    * Starts the search with attempt counter 1.
    */
   private Rect searchDiffRect(Bitmap beforeBitmap,Rect beforePupilRect,Bitmap afterBitmap,Rect afterPupilRect){
	   return searchDiffRect(beforeBitmap,beforePupilRect,afterBitmap,afterPupilRect,1);
   }
   
	/**
	 * 搜索两个瞳孔区域之间变亮的区域
	 * @param beforeBitmap 前面图片
	 * @param beforePupilRect 前面图片目标瞳孔矩形区
	 * @param afterBitmap 后面图片
	 * @param afterPupilRect 后面图片目标瞳孔矩形区
	 * @param tryAgainTimes 搜索次数
	 * @return 返回差别区域，如果没有找到，返回空rect
	 */
	private Rect searchDiffRect(Bitmap beforeBitmap,Rect beforePupilRect,Bitmap afterBitmap,Rect afterPupilRect, int tryAgainTimes){
		// Returns the brightened spot in beforeBitmap coordinates, or an empty Rect when any check
		// fails: it refuses implausible box pairs and pairs that changed too much overall, finds
		// the strongest centre-weighted brightening, grows and trims it into a region, retries on
		// a cropped pupil when that region collapses or is too elongated, and finally tests its
		// contrast against a computed threshold.
		Rect re = null;
		// Counter values above 2 stop the search with an empty Rect.
		if(tryAgainTimes > 2){
			debugLog("reachSearchTimes threshold:"+tryAgainTimes);
			re = new Rect();
			return re;
		}
		long beginTime = System.currentTimeMillis();
		if(beforeBitmap == null || afterBitmap == null || beforePupilRect == null || afterPupilRect == null){
			debugLog("bitmap1="+beforeBitmap+", pupilRect1="+beforePupilRect+", bitmap2="+afterBitmap+", pupilRect2="+afterPupilRect);
			re = new Rect();
			return re;
		}
		// Boxes under minPupilRectWidth (5 by default) in either dimension are refused, which also
		// covers empty boxes from failed pupil searches.
		if(beforePupilRect.width() < minPupilRectWidth || beforePupilRect.height() <  minPupilRectWidth
				|| afterPupilRect.width() < minPupilRectWidth || afterPupilRect.height() < minPupilRectWidth){
			debugLog("pupilRect1.width() < minPupilRectWidth || pupilRect1.height() <  minPupilRectWidth || pupilRect2.width() < minPupilRectWidth || pupilRect2.height() < minPupilRectWidth, minPupilRectWidth" + minPupilRectWidth);
			re = new Rect();
			return re;
		}
		// Equal sizes come from alignPupil; boxes of different size are not compared.
		if(beforePupilRect.width() != afterPupilRect.width()
				|| beforePupilRect.height() != afterPupilRect.height()){
			//搜索前需要先对齐
			debugLog("align before search, pupilRect1.width() != pupilRect2.width() || pupilRect1.height() != pupilRect2.height()"+beforePupilRect+afterPupilRect);
			re = new Rect();
			return re;
		}
		// Centres more than two pupil widths apart horizontally are treated as a failed alignment.
		if(Math.abs(afterPupilRect.centerX() - beforePupilRect.centerX()) > beforePupilRect.width()*2){
			//X轴偏移过大
			debugLog("Math.abs(pupilRect2.centerX() - pupilRect1.centerX()) > Math.min(pupilRect1.width(), pupilRect2.width()) * 2 "+beforePupilRect+afterPupilRect);
			re = new Rect();
			return re;
		}
		int width = beforePupilRect.width();
		int height = beforePupilRect.height();
		int tmpx, tmpy;
		int[] pixels1 = new int[beforePupilRect.width() * beforePupilRect.height()];
		beforeBitmap.getPixels(pixels1, 0, beforePupilRect.width(), beforePupilRect.left, beforePupilRect.top, beforePupilRect.width(), beforePupilRect.height());
		int[] pixels2 = new int[afterPupilRect.width() * afterPupilRect.height()];
		afterBitmap.getPixels(pixels2, 0, afterPupilRect.width(), afterPupilRect.left, afterPupilRect.top, afterPupilRect.width(), afterPupilRect.height());
		
		int[] pixelsDiff = new int[pixels1.length];
		long diff = 0;
		int diffCount = 0;
		// Example: before 70 and flash 110 is a rise of 40 from a dark start, so the per-pixel
		// threshold is 48 instead of 20.
		int compareThreshold=pupilDiffGrayThreshold;
		if(flashBrightness - beforeBrightness > 30 && beforeBrightness < 80){
			compareThreshold = pupilDiffGrayThresholdDark;
		}
		// Darkest gray in either crop, used later to lower the spot's flash brightness for pupils
		// that are bright overall.
		int pupilGrayMin = Integer.MAX_VALUE;
		for (tmpx = 0; tmpx < pixels1.length; tmpx++) {
			int f = toGray(pixels2[tmpx]);
			int b = toGray(pixels1[tmpx]);
			if(f<pupilGrayMin) pupilGrayMin = f;
			if(b<pupilGrayMin) pupilGrayMin = b;
			int gray = Math.abs(f - b);
			diff += gray;
			if(gray>compareThreshold){
				diffCount++;
			}
		}
		// Whole-pair change cap: the mean absolute gray difference must not exceed the threshold,
		// e.g. a 20 by 20 pupil with threshold 20 allows a total of 8000.
		if(diff > compareThreshold * width * height){
			debugLog("totalDiff reach threshHold, totalDiff="+diff+",threshold="+compareThreshold+beforePupilRect+afterPupilRect);
			re = new Rect();
			return re;
		}
		// No more than a quarter of the pixels (a third in the dark case) may change by more than
		// the threshold, e.g. 100 of 400.
		int diffCountThreshold =width * height/4;
		if(flashBrightness - beforeBrightness > 30 && beforeBrightness < 80){
			diffCountThreshold = width * height/3;
		}
		if(diffCount > diffCountThreshold){//变化的像素过多
			debugLog("totalDiftCount reach threshHold, totalDiftCount="+diffCount+",grayDiffthreshold="+compareThreshold+", countDiffthreshold="+diffCountThreshold+beforePupilRect+afterPupilRect);
			re = new Rect();
			return re;
		}
		
		//除去两侧白色区域
		elimiateEdgeWhite(pixels2, width, height);
		
		// With the flash crop's bright edge runs set to 0 by elimiateEdgeWhite, pixelsDiff keeps
		// only brightening clamped at zero, so wiped pixels contribute nothing.
		for (tmpx = 0; tmpx < pixels1.length; tmpx++) {
			int gray = toGray(pixels2[tmpx]) - toGray(pixels1[tmpx]);
			diff += Math.abs(gray);
			pixelsDiff[tmpx] = sub2zero(toGray(pixels2[tmpx]), toGray(pixels1[tmpx]));
		}
		
		int maxDiff = 0,maxDiffFlashGray=0;
		int maxpointDiff = 0,maxGrayDiff=0;
		int pdx = -1;
		int pdy = -1;
		// Triangular corners whose coordinates add up to less than a third of the shorter side are
		// skipped, e.g. for an 18 by 15 pupil offsetWidth is 5 and pixel (1,2) is skipped.
		int offsetWidth= Math.min(width,height)/3;//四个角部的像素跳过
		int radiusWidth= Math.max(width,height)/2;
		int cw = width/2;
		if(cw <=0)cw=1;
		// Scan limits keep the window, columns x-1..x and rows y-1..y+2, inside the crop.
		for (tmpx = 1; tmpx < width-1; tmpx++) {
			for (tmpy = 1; tmpy < height-2; tmpy++) {
				if(tmpx < offsetWidth && tmpy < offsetWidth && tmpx+tmpy<offsetWidth
						|| tmpx < offsetWidth && tmpy > height-offsetWidth && tmpx+height-tmpy<offsetWidth
						|| tmpx > width-offsetWidth && tmpy < offsetWidth && width-tmpx+tmpy<offsetWidth
						|| tmpx > width-offsetWidth && tmpy > height-offsetWidth && width-tmpx+height-tmpy<offsetWidth
						) continue;
				// tmpDiff is the mean brightening over that 2 by 4 window; the *2/2 factors leave
				// values unchanged.
				int tmpDiff = ( 
						pixelsDiff[tmpx-1+(tmpy-1)*width]*2/2
						+pixelsDiff[tmpx-1+tmpy*width]*2/2
						+pixelsDiff[tmpx-1+(tmpy+1)*width]*2/2
						+pixelsDiff[tmpx-1+(tmpy+2)*width]
								+pixelsDiff[tmpx+(tmpy-1)*width]*2/2
								+pixelsDiff[tmpx+tmpy*width]*2/2
								+pixelsDiff[tmpx+(tmpy+1)*width]*2/2
								+pixelsDiff[tmpx+(tmpy+2)*width]
						)/8;
				//越靠近水平中心权重越高
				int tmpDiffx = tmpDiff*2 * Math.abs(radiusWidth -Math.abs(tmpx-cw))/(radiusWidth*3)+tmpDiff/3;
				int tmpGrayDiff = toGray(pixels2[tmpy*width+tmpx]);
				if(tmpx == 16 && tmpy == 1){
					LogUtil.d(""+tmpDiff);
				}
				if(tmpx == 16 && tmpy == 4){
					LogUtil.d(""+tmpDiff);
				}
				// The window mean is weighted by horizontal distance from the centre column,
				// tmpDiff*2*(R-|x-cw|)/(3R) + tmpDiff/3, so the centre keeps about the full value
				// and the sides fall toward a third; e.g. tmpDiff 60, R 10 and 5 columns off give
				// 20 + 20 = 40. Only a strictly larger weighted value replaces the best, so a crop
				// with no brightening leaves pdx at -1.
				if(tmpDiffx > maxGrayDiff){
					maxDiff = tmpDiff;
					maxGrayDiff = tmpDiffx;
					maxDiffFlashGray = tmpGrayDiff;
					// maxpointDiff is the largest of the window mean and the two centre-row
					// pixels, so one sharp pixel raises the growth threshold.
					maxpointDiff = Math.max(maxDiff,pixelsDiff[tmpx+(tmpy)*width]);
					maxpointDiff = Math.max(maxpointDiff,pixelsDiff[tmpx-1+(tmpy)*width]);
					pdx = tmpx;
					pdy = tmpy;
				}
			}
		}
		if(pdx >= 0 && pdy >= 0){
			re = new Rect(pdx,pdy,pdx,pdy);
			HashSet<Point> points = new HashSet<Point>();
			// Region threshold is the largest of half the window mean, blackThreshold4 and half
			// the peak pixel; e.g. mean 40 and peak 70 give max(20, 13, 35) = 35.
			int threshold = Math.max(maxDiff/2, blackThreshold4);
			threshold = Math.max(threshold, maxpointDiff/2);
			int startx = pdx;
			int starty = pdy;
			// The seed is the first of the peak, the pixel below, below-left or left that exceeds
			// the threshold; if none does, growth starts at the peak and adds nothing, leaving a
			// single-point box that goes to reSearchDiffRect.
			if(pixelsDiff[pdx+(pdy)*width] > threshold){
				;
			}else if(pixelsDiff[pdx+(pdy+1)*width] > threshold){
				starty=pdy+1;
			}else if(pixelsDiff[pdx-1+(pdy+1)*width] > threshold){
				startx=pdx-1;
				starty=pdy+1;
			}else if(pixelsDiff[pdx-1+(pdy)*width] > threshold){
				startx=pdx-1;
			}
			// expandRect grows re to cover the connected pixels above the threshold.
			expandRect(pixelsDiff,width,height, startx, starty, points, re,threshold);
			// Position in bitmap coordinates, for the log only.
			int ox = re.left+beforePupilRect.left;
			int oy = re.top+beforePupilRect.top;
			debugLog("maxDiff= "+maxDiff+", maxDiffFlashGray= "+maxDiffFlashGray+" at ["+pdx+","+pdy+"], resultRect="+re+"at ("+ox+","+oy+"), oRect="+beforePupilRect+",borderThreshold="+threshold);
			
			// A region only one pixel wide or tall goes straight to reSearchDiffRect.
			if(re.width() > 0 && re.height() >0){
				//紧缩rect
				float blankThreshold=(re.height()+1)*threshold*((re.width() > 1)?0.9f:0.85f);
				// Columns are peeled from the left, then from the right, up to the peak column,
				// while their sum stays under (height+1)*threshold*0.9, or 0.85 for a box one
				// column wide; the first bright column stops the peeling.
				for (tmpx = re.left; tmpx <= pdx; tmpx++) {
					int sumBlank = 0;
					for (tmpy = re.top; tmpy <= re.bottom; tmpy++) {
						int gray = pixelsDiff[tmpx+tmpy*width];
						sumBlank+=gray;
					}
					if(sumBlank < blankThreshold){
						re.left++;
					}else{//如果有亮的，则不缩了。
						break;
					}
				}
				for (tmpx = re.right; tmpx >= pdx; tmpx--) {
					int sumBlank = 0;
					for (tmpy = re.top; tmpy <= re.bottom; tmpy++) {
						int gray = pixelsDiff[tmpx+tmpy*width];
						sumBlank+=gray;
					}
					if(sumBlank < blankThreshold){
						re.right--;
					}else{//如果有亮的，则不缩了。
						break;
					}
				}
				// Rows are peeled the same way, with the limit recomputed from the narrowed width.
				blankThreshold=(re.width()+1)*threshold*((re.height() > 1)?0.9f:0.85f);
				for (tmpy = re.top; tmpy <= pdy; tmpy++) {
					int sumBlank = 0;
					for (tmpx = re.left; tmpx <= re.right; tmpx++) {
						int gray = pixelsDiff[tmpx+tmpy*width];
						sumBlank+=gray;
					}
					if(sumBlank < blankThreshold){
						re.top++;
					}else{
						break;
					}
				}
				for (tmpy = re.bottom; tmpy >= pdy; tmpy--) {
					int sumBlank = 0;
					for (tmpx = re.left; tmpx <= re.right; tmpx++) {
						int gray = pixelsDiff[tmpx+tmpy*width];
						sumBlank+=gray;
					}
					if(sumBlank < blankThreshold){
						re.bottom--;
					}else{
						break;
					}
				}
				debugLog("resultRect after shrink="+re);
				// A box that collapses to a line is retried on the pupil with the spot's side cut
				// away.
				if(re.width() <= 0 || re.height() <= 0){
					re = reSearchDiffRect(beforeBitmap, beforePupilRect, afterBitmap, afterPupilRect,re,tryAgainTimes);
					return re;
				}
				//光斑过于细长时，去掉该部分后重新搜索
				if(re.width() > 0 && re.height() > 0
						&&( 
							   re.width() > re.height() && re.width()+1 >= (re.height()+1)*2 && re.height()+1 > 1
							|| re.width() < re.height() && re.height()+1 > (re.width()+1)*3 && re.width()+1 > 1
							)
						)
				{
					// Elongated spot: w+1 at least twice h+1 for wide ones, or h+1 more than three
					// times w+1 for tall ones; e.g. a box 0..5 by 0..1 (6 by 2 pixels) counts as
					// too wide. Both pupil boxes are cropped to the larger band beside the spot
					// and searched again through the four-argument overload.
					Rect newPuppilRect2= new Rect(afterPupilRect);
					Rect newPuppilRect1= new Rect(beforePupilRect);
					if(re.width() > re.height())//横向过宽
					{
						// re.top against height - re.bottom compares the free space above and
						// below the spot, and the larger side is kept.
						if(re.top > height - re.bottom){
							//靠下，取上方区域
							newPuppilRect1.bottom = newPuppilRect1.top + re.top+1;
							newPuppilRect2.bottom = newPuppilRect2.top + re.top+1;
						}else{
							//靠上，取下方区域
							newPuppilRect1.top = newPuppilRect1.top + re.bottom+1;
							newPuppilRect2.top = newPuppilRect2.top + re.bottom+1;
						}
						debugLog("searchDiffRect again -- , newPuppilRect1="+newPuppilRect1);
						re = searchDiffRect(beforeBitmap, newPuppilRect1, afterBitmap, newPuppilRect2);
						return re;
					}else//纵向过高
					{
						// Tall spots are handled the same way, keeping the wider side.
						if(re.left > width - re.right){
							//靠右，取左方区域
							newPuppilRect1.right = newPuppilRect1.left + re.left+1;
							newPuppilRect2.right = newPuppilRect2.left + re.left+1;
						}
						else{
							//靠左，取右方区域
							newPuppilRect1.left = newPuppilRect1.left + re.right+1;
							newPuppilRect2.left = newPuppilRect2.left + re.right+1;
						}
						debugLog("searchDiffRect again  | , newPuppilRect1="+newPuppilRect1);
						re = searchDiffRect(beforeBitmap, newPuppilRect1, afterBitmap, newPuppilRect2);
						return re;
					}
				}
				
				// Totals inside the spot: brightening, before gray, flash gray and the two maxima.
				long totalGray = 0;//区域内差值总和
				int totalPixel = 0;
				long orignTotalGray = 0;//区域内闪光前灰度总和
				long flashTotalGray = 0;//区域内闪光图灰度总和
				int maxFlashGray = 0;
				int maxOriginGray = 0;
				int gray;
				for (tmpx = re.left; tmpx <= re.right; tmpx++) {
					for (tmpy = re.top; tmpy <= re.bottom; tmpy++) {
						totalGray += pixelsDiff[tmpx+tmpy*width];
						totalPixel++;
						int originGray = toGray(pixels1[tmpx+tmpy*width]);
						int flashGray = toGray(pixels2[tmpx+tmpy*width]);
						orignTotalGray+=originGray;
						flashTotalGray+=flashGray;
						if(originGray > maxOriginGray)
							maxOriginGray = originGray;
						if(flashGray > maxFlashGray)
							maxFlashGray = flashGray;
					}
				}
				//区域外一圈的灰度统计
				int outerTotalGray = 0;
				// The ring one pixel outside the spot is sampled in both crops; positions outside
				// the array are skipped, and pixels wiped to INVALID_COLOR read as gray 0.
				int outerPixelCount = 0;
				int outerGrayMax = Integer.MIN_VALUE;
				int outerGrayMin = Integer.MAX_VALUE;
				int outerGreaterCount = 0;
				int outerGreaterCount2 = 0;
				int originOuterMaxGray = Integer.MIN_VALUE;
				int originOuterMinGray = Integer.MAX_VALUE;
				int originOuterTotalGray = 0;
				for(tmpx=re.left-1;tmpx<=re.right+1;tmpx++){
					for(tmpy = re.top-1;tmpy<=re.bottom+1;tmpy++){
						if((tmpx == re.left-1
								||tmpx == re.right+1
								||tmpy == re.top-1
								||tmpy == re.bottom+1)
								&& tmpy*width+tmpx >=0 && tmpy*width+tmpx < pixels2.length){
							gray = toGray(pixels2[tmpy*width+tmpx]);
							outerTotalGray+=gray;
							outerPixelCount++;
							if(gray > outerGrayMax)
								outerGrayMax = gray;
							if(gray < outerGrayMin)
								outerGrayMin = gray;
							// Ring pixels at least as bright as the spot's brightest flash pixel,
							// or at least 90% of it, are counted for the threshold choice below.
							if(gray>=maxFlashGray)
								outerGreaterCount++;
							if(gray>=(maxFlashGray*9/10))
								outerGreaterCount2++;
							
							gray = toGray(pixels1[tmpy*width+tmpx]);
							originOuterTotalGray+=gray;
							if(gray < originOuterMinGray){
								originOuterMinGray = gray;
							}
							if(gray > originOuterMaxGray){
								originOuterMaxGray = gray;
							}
						}
					}
				}
				debugLog("outerGrayMax="+outerGrayMax+" maxFlashGray="+maxFlashGray);
				
				// The flash crop must show a falling border in at least two of the four directions
				// around the spot.
				int edcc = checkSpotRectEdge(pixels2, width, height, re,blackThreshold4);
				if(edcc < 2){
					debugLog("searchDiffRect checkSpotRectEdge failed "+re);
					re = new Rect();
					return re;
				}

				// ffblv is the share of spot border pixels in the flash crop brighter than their
				// outside neighbour by more than 1; obblv is the same share in the before crop
				// with a margin of 3.
				float ffblv = checkEdges(pixels2,width,re,1);
				float obblv = checkEdges(pixels1,width,re,3);
				
				// bigspot: the before crop already had a contrast above 64 in and around the spot,
				// larger than the flash's gain over the before maximum; e.g. before range 40..120
				// (80) against flash max 150 over before max 120 (30).
				int maxOriginDiff = Math.max(originOuterMaxGray, maxOriginGray) - originOuterMinGray;
				boolean bigspot = false;
				if(maxOriginDiff > 64 && maxOriginDiff > maxFlashGray - maxOriginGray){
					bigspot = true;
					debugLog("maxOriginDiff > maxFlashGray - maxOriginGray :"+maxOriginDiff+">"+maxFlashGray+"-"+maxOriginGray);
				}
				
				//瞳孔整体偏亮时降低亮度
				if(pupilGrayMin > 80){
					// Pupils bright overall are lowered: a darkest gray of 90 subtracts 58, 50
					// subtracts 42, and 40 or less subtracts nothing.
					maxFlashGray = maxFlashGray - (pupilGrayMin-32);
					outerGrayMax = outerGrayMax - (pupilGrayMin-32);
				}else if(pupilGrayMin > 40){
					maxFlashGray = maxFlashGray - (pupilGrayMin-8);
					outerGrayMax = outerGrayMax - (pupilGrayMin-8);
				}
				// isH is true for spots narrower than they are tall.
				boolean isH=false;
				if(re.width() < re.height() && re.width() > 0){//竖向光斑
					isH=true;
				}
				// For spots not taller than wide, a brighter ring lifts maxFlashGray to the ring's
				// maximum.
				if(outerGrayMax > maxFlashGray && !isH){
					debugLog("outerGrayMax > maxFlashGray");
					maxFlashGray = outerGrayMax;
				}
				if(isH){
					maxFlashGray = maxFlashGray - 8;
				}
				// A spot clearly brighter than its ring loses 12, or 20 when the gap exceeds 30.
				if(maxFlashGray - outerGrayMax > 8){
					debugLog("maxFlashGray - outerGrayMax > 8");
					if(maxFlashGray - outerGrayMax > 30){
						debugLog("maxFlashGray - outerGrayMax > 32");
						maxFlashGray = maxFlashGray - 8;
					}
					maxFlashGray = maxFlashGray - 12;
				}
				// All four edges found, or more than 74% of border pixels stepping down, subtracts
				// 8 more.
				if(edcc == 4 || ffblv > 0.74){
					debugLog("edgeCount == 4 || flashEdgeRatio > 0.74");
					maxFlashGray = maxFlashGray - 8;
				}
				// Base threshold is a quarter of maxFlashGray; very strong border steps lower it
				// by 1, medium ones keep it, and otherwise a bright ring, or a ring averaging at
				// least 88% of the spot's flash average, raises it to five twelfths.
				int thard =  maxFlashGray * 1 / 4 ;
				if(ffblv > 0.874){
					thard = thard - 1;
					debugLog("flashEdgeRatio >= 0.875 :"+ffblv);
				}else if(ffblv > 0.625){
					;
				}else if(outerGreaterCount>=2){
					thard = maxFlashGray*5/12;
					debugLog("outerGreaterCount >= 2");
				}else if(outerGreaterCount2>=3){
					thard = maxFlashGray*5/12;
					debugLog("outerGreaterCount2 >= 3");
				}else if(outerTotalGray*totalPixel >= outerPixelCount*flashTotalGray*88/100){
					thard = maxFlashGray*5/12;
					debugLog("outerTotalGray * rectPixelCount >= flashRectGray * outerPixelCount * 85 / 100");
				}
				// A bigspot with strong before-image borders (obblv at least 0.625), with width
				// and height both at most 1, or wider than tall, needs half of maxFlashGray.
				if(bigspot && (obblv >= 0.625 || re.width()<=1&&re.height()<=1)){
					thard = maxFlashGray*6/12;
				}
				if(bigspot && re.width()>re.height() && re.height()>0){
					thard = maxFlashGray*6/12;
				}
				// After the blackThreshold4 floor, the threshold grows with the spot's distance
				// from the centre column: thard 20, 5 columns off and R 10 add 20*5/20 = 5, giving
				// 25.
				thard = Math.max(blackThreshold4, thard);
				thard += Math.abs(re.centerX()-cw) * thard / (radiusWidth * 2);
				// The spot's mean brightening must reach that threshold; a 3 by 3 box (width 2,
				// height 2) with thard 25 needs a total of at least 225.
				if(totalGray < (re.width()+1)*(re.height()+1)*thard){
					long alv = totalGray/((re.width()+1)*(re.height()+1));
					debugLog("searchDiffRect spotRect in diff image,totalGray="+totalGray+" average Gray="+alv+" < threshold:"+thard+re+", orignRectGray="+orignTotalGray+", flashRectGray"+flashTotalGray);
					re = new Rect();
					return re;
				}
				debugLog("final resultRect="+re+", oRect="+beforePupilRect);
				// Turns the crop-relative box into coordinates of beforeBitmap.
				re.offset(beforePupilRect.left, beforePupilRect.top);
				long useTime = System.currentTimeMillis() - beginTime;
				debugLog("searchDiffRect usetime="+useTime);
			}else{
				re = reSearchDiffRect(beforeBitmap, beforePupilRect, afterBitmap, afterPupilRect,re,tryAgainTimes);
			}
		}else{
			// No window brightened at all, so there is nothing to grow.
			debugLog("cant find x & y");
			re = new Rect();
		}
		return re;
	}
	
	
	/**
	 * 去掉光斑所在的一侧后重新搜索差别区域
	 * @param beforeBitmap
	 * @param beforePupilRect
	 * @param afterBitmap
	 * @param afterPupilRect
	 * @param re
	 * @param tryAgainTimes
	 * @return
	 */
	private Rect reSearchDiffRect(Bitmap beforeBitmap,Rect beforePupilRect,Bitmap afterBitmap,Rect afterPupilRect,Rect re,int tryAgainTimes){
		// Measures the spot's distance to each side of the pupil box (top, left, right, bottom)
		// and cuts away the nearest side together with the spot, ties going to top, then left,
		// then right. Example: pupil 20 by 16 and spot left 2, top 6, right 4, bottom 9 give
		// distances 6, 2, 16 and 7, so the left goes and both boxes start 5 columns further right.
		// The cropped boxes are searched again with the same counter.
		debugLog("reSearchDiffRect"+re);
		Rect newPuppilRect2= new Rect(afterPupilRect);
		Rect newPuppilRect1= new Rect(beforePupilRect);
		int point[] = new int[4];
		point[0] = re.top;
		point[1] = re.left;
		point[2] = beforePupilRect.width() - re.right;
		point[3] = beforePupilRect.height() - re.bottom;
		
		if(point[0] <= point[1] && point[0] <= point[2] && point[0] <= point[3]){
			//离上边最近，取下方区域
			newPuppilRect1.top = newPuppilRect1.top + re.bottom+1;
			newPuppilRect2.top = newPuppilRect2.top + re.bottom+1;
		}else if(point[1] <= point[2] && point[1] <= point[3]){
			//离左边最近，取右方区域
			newPuppilRect1.left = newPuppilRect1.left + re.right+1;
			newPuppilRect2.left = newPuppilRect2.left + re.right+1;
		}else if(point[2] <= point[3]){
			//离右边最近，收缩右边
			newPuppilRect1.right = newPuppilRect1.left + re.left;
			newPuppilRect2.right = newPuppilRect2.left + re.left;
		}else{
			//离下边最近，收缩下边
			newPuppilRect1.bottom = newPuppilRect1.top + re.top;
			newPuppilRect2.bottom = newPuppilRect2.top + re.top;
		}
		re = searchDiffRect(beforeBitmap, newPuppilRect1, afterBitmap, newPuppilRect2,tryAgainTimes);
		return re;
	}
	
	/**
	 * 统计矩形边框上比外侧相邻像素更亮的像素比例。
	 * @param imagePixels
	 * @param width imagePixels的宽度
	 * @param pixelResultRect 计算框
	 * @param borderthread 亮度差阈值
	 * @return 符合的比例
	 */
	private float checkEdges(int[] imagePixels, int width, Rect pixelResultRect,int borderthread){
		// A border pixel counts when, for each side of the box it lies on, the neighbour outside
		// exists in the array, is not INVALID_COLOR and is darker by more than borderthread;
		// corner pixels need both sides. Returns the counted share, e.g. 12 of 16 border pixels
		// gives 0.75, and 0 for boxes under one pixel wide or tall. Neighbours are found by flat
		// index, so width must be the row stride of imagePixels.
		float re = 0;
		if(imagePixels == null || pixelResultRect == null){
			return re;
		}else if(pixelResultRect.width() < 1 || pixelResultRect.height() < 1){
			return re;
		}else{
			float total = 0;
			float ok = 0;
			for (int x = pixelResultRect.left; x <= pixelResultRect.right; x++) {
				for (int y = pixelResultRect.top; y <= pixelResultRect.bottom; y++) {
					if(!(x==pixelResultRect.left
							||x==pixelResultRect.right
							||y==pixelResultRect.top
							||y==pixelResultRect.bottom
							)){
						continue;
					}
					
					total++;
					boolean success = true;
					int index = x+y*width;
					if(x == pixelResultRect.left){
						if(index-1 >=0
								&&index-1 < imagePixels.length
								){
							if(imagePixels[index-1] == INVALID_COLOR 
									|| toGray(imagePixels[index]) <= toGray(imagePixels[index-1]) + borderthread
									){
								success = false;
							}
						}else{
							success = false;
						}
					}
					if(x == pixelResultRect.right){
						if(index+1 >=0&&
								index+1 < imagePixels.length
								){
							if( imagePixels[index+1] == INVALID_COLOR
									|| toGray(imagePixels[index]) <= toGray(imagePixels[index+1]) + borderthread
									){
								success = false;
							}
						}else{
							success = false;
						}
					}
					if(y == pixelResultRect.top){
						if(index-width >=0&&
								index-width < imagePixels.length
								){
							if( imagePixels[index-width] == INVALID_COLOR
									|| toGray(imagePixels[index]) <= toGray(imagePixels[index-width]) + borderthread
									){
								success = false;
							}
						}else{
							success = false;
						}
					}
					if(y == pixelResultRect.bottom){
						if(index+width >=0&&
								index+width < imagePixels.length
								){
							if( imagePixels[index+width] == INVALID_COLOR
									|| toGray(imagePixels[index]) <= toGray(imagePixels[index+width]) + borderthread
									){
								success = false;
							}
						}else{
							success = false;
						}
					}
					if(success){
						ok++;
					}
				}
			}
			if(total != 0){
				debugLog("okCount:"+ok+", totalCount:"+total);
				return ok/total;
			}
		}
		return re;
	}

	/**
	 * 从光斑中心向左右上下四个方向扫描行列灰度，统计检测到亮度下降边界的方向数。
	 * @param imagePixels 数据源
	 * @param width imagePixels宽
	 * @param height imagePixels高
	 * @param pixelResultRect 光斑框，向外扩展5像素扫描
	 * @param whitethread 亮度差阈值
	 * @return 检测到边界的方向数
	 */
	private int checkSpotRectEdge(int[] imagePixels, int width, int height, Rect pixelResultRect,int whitethread){
		// Builds gray sums for columns from five left to five right of the box, taken over the
		// box's rows, and for rows five above to five below, taken over its columns; entries
		// outside the image or meeting an INVALID_COLOR pixel stay -1 and are skipped in the
		// comparisons.
		if(imagePixels == null || pixelResultRect == null){
			return 0;
		}else if(pixelResultRect.width() < 1 || pixelResultRect.height() < 1){
			return 0;
		}else{
			int x = pixelResultRect.centerX();
			int y = pixelResultRect.centerY();
			// The arrays hold width()+11 entries, exactly the columns left-5 through right+5 (and
			// likewise rows), because the box coordinates are inclusive.
			int[] columnSum = new int[pixelResultRect.width()+11];
			int[] rowSum = new int[pixelResultRect.height()+11];
			int i;
			
			for (i = 0; i < columnSum.length; i++) {
				columnSum[i] = -1;
			}
			for (i = 0; i < rowSum.length; i++) {
				rowSum[i] = -1;
			}
			for (i = pixelResultRect.left-5; i <= pixelResultRect.right+5; i++) {
				if(i < 0 || i >= width) continue;
				columnSum[i-(pixelResultRect.left-5)] = 0;
				for (int j = pixelResultRect.top; j <= pixelResultRect.bottom; j++) {
					if(j < 0 || j >= height) continue;
					if(imagePixels[j*width+i] == INVALID_COLOR){
						columnSum[i-(pixelResultRect.left-5)] = -1;
						break;
					}else{
						columnSum[i-(pixelResultRect.left-5)] += toGray(imagePixels[j*width+i]);
					}
				}
			}
			for (i = pixelResultRect.top-5; i <= pixelResultRect.bottom+5; i++) {
				if(i < 0 || i >= height) continue;
				rowSum[i-(pixelResultRect.top-5)] = 0;
				for (int j = pixelResultRect.left; j <= pixelResultRect.right; j++) {
					if(j < 0 || j >= width) continue;
					if(imagePixels[i*width+j] == INVALID_COLOR){
						rowSum[i-(pixelResultRect.top-5)] = -1;
						break;
					}else{
						// Row entries, like column entries, are true sums. The row and column
						// thresholds below use the same scale for both.
						rowSum[i-(pixelResultRect.top-5)] += toGray(imagePixels[i*width+j]);
					}
				}
			}
			// The scan start first moves one step toward a neighbouring column or row whose sum is
			// larger.
			int succesCount = 0;
			//起点移向更亮的一侧
			if(columnSum[x-(pixelResultRect.left-5)+1]>columnSum[x-(pixelResultRect.left-5)]){
				x=x+1;
			}else if(columnSum[x-(pixelResultRect.left-5)-1]>columnSum[x-(pixelResultRect.left-5)]){
				x=x-1;
			}
			if(rowSum[y-(pixelResultRect.top-5)+1]>rowSum[y-(pixelResultRect.top-5)]){
				y=y+1;
			}else if(rowSum[y-(pixelResultRect.top-5)-1]>rowSum[y-(pixelResultRect.top-5)]){
				y=y-1;
			}
			//向左
			for (i = x-(pixelResultRect.left-5); i > 1; i--) {
				// A direction counts once if any of three tests passes while scanning outward: one
				// step falls by more than whitethread times the line length, two falling steps
				// drop by more than 1.2 times that, or CONTINUE_COUNT steps in a row fall.
				// Example: a spot 3 rows tall with whitethread 13 needs a single drop above 39.
				if(columnSum[i] >= 0 && columnSum[i-1] >= 0){
					if(columnSum[i] - columnSum[i-1] > whitethread * (pixelResultRect.height()+1)){
						succesCount++;
						break;
					}
				}
				if(columnSum[i] >= 0 && columnSum[i-1] >= 0 && columnSum[i-2] >= 0
						&& (columnSum[i] - columnSum[i-1]) > 0
						&& (columnSum[i-1] - columnSum[i-2]) > 0
						&& columnSum[i] - columnSum[i-2] > whitethread * (pixelResultRect.height()+1)*1.2){
					succesCount++;
					break;
				}
				int continousCount = 0;
				for (int j = i; j > i - CONTINUE_COUNT; j--) {
					if(j<=0) break;
					if(columnSum[j] >= 0 && columnSum[j-1] >= 0 && columnSum[j] - columnSum[j-1] > 0){
						continousCount++;
					}
				}
				if(CONTINUE_COUNT == continousCount){
					succesCount++;
					break;
				}
			}
			//向右
			for (i = x-(pixelResultRect.left-5); i < columnSum.length-2; i++) {
				// The rightward scan uses the same tests mirrored.
				if(columnSum[i] >= 0 && columnSum[i+1] >= 0){
					if(columnSum[i] - columnSum[i+1] > whitethread * (pixelResultRect.height()+1)){
						succesCount++;
						break;
					}
				}
				if(columnSum[i] >= 0 && columnSum[i+1] >= 0 && columnSum[i+2] >= 0
						&& (columnSum[i] - columnSum[i+1]) > 0
						&& (columnSum[i+1] - columnSum[i+2]) > 0
						&& columnSum[i] - columnSum[i+2] > whitethread * (pixelResultRect.height()+1)*1.2){
					succesCount++;
					break;
				}
				int continousCount = 0;
				for (int j = i; j < CONTINUE_COUNT + i; j++) {
					if(j>=columnSum.length-1) break;
					if(columnSum[j] >= 0 && columnSum[j+1] >= 0 && columnSum[j] - columnSum[j+1] > 0){
						continousCount++;
					}
				}
				if(CONTINUE_COUNT == continousCount){
					succesCount++;
					break;
				}
			}

			//向上
			for (i = y-(pixelResultRect.top-5); i > 1; i--) {
				// The upward scan runs over row sums, scaled by the box width.
				if(rowSum[i] >= 0 && rowSum[i-1] >= 0){
					if(rowSum[i] - rowSum[i-1] > whitethread * (pixelResultRect.width()+1)){
						succesCount++;
						break;
					}
				}
				if(rowSum[i] >= 0 && rowSum[i-1] >= 0 && rowSum[i-2] >= 0
						&& (rowSum[i] - rowSum[i-1]) > 0
						&& (rowSum[i-1] - rowSum[i-2]) > 0
						&& rowSum[i] - rowSum[i-2] > whitethread * (pixelResultRect.width()+1)*1.2){
					succesCount++;
					break;
				}
				int continousCount = 0;
				for (int j = i; j > i - CONTINUE_COUNT; j--) {
					if(j<=0) break;
					if(rowSum[j] >= 0 && rowSum[j-1] >= 0 && rowSum[j] - rowSum[j-1] > 0){
						continousCount++;
					}
				}
				if(CONTINUE_COUNT == continousCount){
					succesCount++;
					break;
				}
			}
			//向下
			for (i = y-(pixelResultRect.top-5); i < rowSum.length - 2; i++) {
				// The downward scan mirrors the upward one.
				if(rowSum[i] >= 0 && rowSum[i+1] >= 0){
					if(rowSum[i] - rowSum[i+1] > whitethread * (pixelResultRect.width()+1)){
						succesCount++;
						break;
					}
				}
				if(rowSum[i] >= 0 && rowSum[i+1] >= 0 && rowSum[i+2] >= 0
						&& (rowSum[i] - rowSum[i+1]) > 0
						&& (rowSum[i+1] - rowSum[i+2]) > 0
						&& rowSum[i] - rowSum[i+2] > whitethread * (pixelResultRect.width()+1)*1.2){
					succesCount++;
					break;
				}
				int continousCount = 0;
				for (int j = i; j < CONTINUE_COUNT + i; j++) {
					if(j>=rowSum.length-1) break;
					if(rowSum[j] >= 0 && rowSum[j+1] >= 0 && rowSum[j] - rowSum[j+1] > 0){
						continousCount++;
					}
				}
				if(CONTINUE_COUNT == continousCount){
					succesCount++;
					break;
				}
			}
			// Each direction adds at most 1, so the count lies between 0 and 4.
			debugLog("borderDetectCount="+succesCount);
			return succesCount;
		}
	}
	/**
	 * 计算平均灰度。
	 * @param imagePixels 图像像素组
	 * @param width imagePixels宽
	 * @param height imagePixels高
	 * @return 平均灰度
	 */
	private int avgGray(int[] imagePixels, int width, int height){
		// Integer mean of toGray over the array; 0 for null input or a non-positive size.
		int result = 0;
		if(imagePixels == null || width <=0 || height <=0){
			return result;
		}else{
			long totalGray = 0; 
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					totalGray += toGray(imagePixels[y*width+x]);
				}
			}
			result = (int)(totalGray/(width*height));
		}
		return result;
	}
	/**
	 * 白底清除。每行两端连续亮度超过平均灰度1.5倍的像素标记为无效。
	 * @param imagePixels
	 * @param width
	 * @param height
	 */
	private void elimiateEdgeWhite(int[] imagePixels, int width, int height){
		// The cutoff is 1.5 times the mean gray, e.g. mean 60 gives 90. In each row, the run of
		// pixels above it from the left and the run from the right are set to INVALID_COLOR in
		// place; a row bright end to end is cleared by the first pass, and the second pass then
		// stops on the 0 it finds.
		if(imagePixels != null && width >0&& height >0){
			int avg = avgGray(imagePixels, width, height);
			int avgxTimes2 = avg * 3/2;
			int tmp;
			for (int y = 0; y < height; y++) {
				for (tmp = 0; tmp < width; tmp++) {
					if(toGray(imagePixels[y*width+tmp]) > avgxTimes2){
						imagePixels[y*width+tmp] = INVALID_COLOR;
					}else{
						break;
					}
				}
				for (tmp = width-1; tmp >= 0; tmp--) {
					if(toGray(imagePixels[y*width+tmp]) > avgxTimes2){
						imagePixels[y*width+tmp] = INVALID_COLOR;
					}else{
						break;
					}
				}
			}
		}
	}
	
	
	/**
	 * 在(x,y)附近11x11的范围内，根据行列亮度变化搜索光斑边界。
	 * @param imagePixels 图片像素
	 * @param width imagePixels宽
	 * @param height imagePixels高
	 * @param x 中心点x坐标
	 * @param y 中心点y坐标
	 * @param whiteThreshold 计入统计的最低亮度
	 * @return 搜索到的光斑框。
	 */
	protected Rect searchSpotRect(int[] imagePixels, int width, int height, int x,
			int y,int whiteThreshold) {

		// Column and row profiles of the 11 by 11 window around (x,y) count only grays at or above
		// whiteThreshold; pixels past the width or height, or at index 0 or below, are left out.
		Rect spatRect = new Rect(x,y,x,y);
		int[] col = new int[2*5+1];
		int[] row = new int[2*5+1];
		int i;
		for (i = x-5; i <= x+5; i++) {
			if(i>= width) continue;
			for (int j = y-5; j <= y+5; j++) {
				if(j>= height) continue;
				if(i <=0 || j <=0) continue;
				int gray = toGray(imagePixels[j*width + i]);
				if(gray < whiteThreshold) continue;//白点
				col[i-x+5] += gray;
				row[j-y+5] += gray;
			}
		}
		int tmp = 0;
		int disx=0;
		int diff = 0,max=Integer.MIN_VALUE,min=Integer.MAX_VALUE;
		// The steepest rise left of centre and the steepest fall right of centre mark the sides;
		// the box is widened only when the fall lies right of the rise and both indices are
		// positive.
		for (i = 0; i < 5; i++) {
			diff = col[5-i]-col[5-i-1];
			if(diff > max){
				max = diff;
				disx = 5-i;
			}
			diff = col[i + 5+1]-col[i + 5];
			if(diff < min){
				min = diff;
				tmp = i + 5;
			}
		}
		if(tmp>disx && tmp>0&& disx>0){
			spatRect.left += disx-5;
			spatRect.right += tmp-5;
		}
		
		
		disx=0;
		max=Integer.MIN_VALUE;
		min=Integer.MAX_VALUE;
		for (i = 0; i < 5; i++) {
			diff = row[5-i]-row[5-i-1];
			if(diff > max){
				max = diff;
				disx = 5-i;
			}
			diff = row[i + 5+1]-row[i + 5];
			if(diff < min){
				min = diff;
				tmp = i + 5;
			}
		}
		if(tmp>disx && tmp>0&& disx>0){
			spatRect.top += disx-5;
			spatRect.bottom += tmp-5;
		}
		
		return spatRect;
	}
	
	/**
	 * Recursive four-way flood fill over values above borderThreshold, growing pixelResultRect by
	 * union with each accepted point; the visited set keeps any point from being entered twice,
	 * relying on Point comparing by coordinates, and once it holds more than 600 points deeper
	 * calls stop and that last point is left out of the box.
	 */
	private void expandRect(int[] imagePixels, int width, int height, int x, int y,
			HashSet<Point> visited, Rect pixelResultRect,int borderThreshold) {
		Point p = new Point(x,y);
		if(!visited.contains(p)
				&& x >= 0
				&& x < width
				&& y >=0
				&& y < height
				&& imagePixels[y*width+x] > borderThreshold
				){
			visited.add(p);
			int visit = 600;
			if(visited.size() > visit) return;//限制递归深度，防止栈溢出
			expandRect(imagePixels, width, height, x-1, y, visited, pixelResultRect,borderThreshold);
			expandRect(imagePixels, width, height, x, y-1, visited, pixelResultRect,borderThreshold);
			expandRect(imagePixels, width, height, x+1, y, visited, pixelResultRect,borderThreshold);
			expandRect(imagePixels, width, height, x, y+1, visited, pixelResultRect,borderThreshold);
			pixelResultRect.union(x, y);
		}
	}

	/**
	 * 估计瞳孔宽度。
	 * @param rectRange 眼睛框。
	 * @return 眼睛框高度的一半，眼睛框为空时为minPupilRectWidth。
	 */
	private int estimatePupilMinWidth(Rect rectRange){
		return rectRange == null?minPupilRectWidth:rectRange.height()/2;
	}
	
	/**
	 * 将眼睛框上下各扩大miniPupilWidth，作为瞳孔搜索区域
	 * @param eyeRect 眼睛框
	 * @param miniPupilWidth 估计的瞳孔宽度
	 * @param imageHeight 图片高度
	 * @return 搜索区域
	 */
	private Rect ajustSearchRect(Rect eyeRect,int miniPupilWidth,int imageHeight){
		Rect re;
		// Left and right stay as they are; a null eye box gives an empty Rect, which makes the
		// pupil search return an empty box.
		if(eyeRect !=null){
			re = new Rect(eyeRect);
			re.top -= miniPupilWidth;//需扩大高度
			if(re.top < 0){
				re.top = 0;
			}
			re.bottom += miniPupilWidth;//需扩大高度
			if(re.bottom > imageHeight){
				re.bottom = imageHeight;
			}
		}else{
			re = new Rect();
		}
		return re;
	}

	/**
	 * 3x3均值模糊
	 * @param pixels 像素列表
	 * @param width pixels宽度
	 * @param height pixels高度
	 * @param x 点的x坐标
	 * @param y 点的y坐标
	 * @return 模糊后的值
	 */
	protected int guassianBlur2(int pixels[],int width,int height,int x,int y){
		// Averages the raw array values, not toGray of them; border points return their own value.
		int result = 0;
		if(x>0 && x<width-1 && y>0 && y<height-1){
			result = ( pixels[x-1+(y-1)* width]+ pixels[x-1+y* width]+ pixels[x-1+(y+1)* width]
					+ pixels[x+(y-1)* width]+ pixels[x+y* width]+ pixels[x+(y+1)* width]
					+ pixels[x+1+(y-1)* width]+ pixels[x+1+y* width]+ pixels[x+1+(y+1)* width])/9;
		}else{
			result = pixels[x+y* width];
		}
		return result;
	}
	
	/**
	 * 将像素转为3x3均值模糊后的灰度，边缘置为255；最小灰度大于80时整体调暗。
	 * @param pixels 像素列表，结果写回该列表
	 * @param width pixels宽度
	 * @param height pixels高度
	 * @return 亮度调整值
	 */
	protected int gaussianToGray(int pixels[],int width,int height){
		// Converts the crop in place to gray levels: interior pixels get the 3 by 3 mean gray, and
		// border pixels 255 so they never count as dark. blackMax is the darkest unblurred
		// interior gray; when it exceeds 80 every interior value shifts down by blackMax-48, e.g.
		// 100 gives an offset of -52, so values can go negative. After this call the array holds
		// gray numbers, not colours.
		int[] newvalue = new int[pixels.length];
		int x=1,y;
		int offset=0;
		int blackMax=Integer.MAX_VALUE;
		for (; x < width-1; x++) {
			for (y = 1; y < height-1; y++) {
				int mediateGray = (toGray(pixels[x-1+(y-1)* width])+toGray(pixels[x-1+y* width])+toGray(pixels[x-1+(y+1)* width])
						+ toGray(pixels[x+(y-1)* width])+toGray(pixels[x+y* width])+toGray(pixels[x+(y+1)* width])
						+ toGray(pixels[x+1+(y-1)* width])+toGray(pixels[x+1+y* width])+toGray(pixels[x+1+(y+1)* width]))/9;
				newvalue[x+y*width] = mediateGray;
				if(blackMax > toGray(pixels[x+y*width])){
					blackMax = toGray(pixels[x+y*width]);
				}
			}
	       
		}
		if(blackMax>80){//整体偏亮
			offset = (blackMax-48)*-1;
		}
		for (x = 0; x < width; x++) {
			for (y = 0; y < height; y++) {
				if(x == 0|| y==0|| x == width-1|| y==height-1){
					pixels[x+y*width] = 255;
				}else{					
					pixels[x+y*width] = newvalue[x+y*width]+offset;
				}
			}
		}
		return offset;
	}
	
	/**
	 * 3x3均值模糊后的灰度
	 * @param pixels 像素列表
	 * @param width pixels的宽度
	 * @param height pixels的高度
	 * @param x 点的x坐标
	 * @param y 点的y坐标
	 * @return 模糊后的灰度，边缘为255
	 */
	protected int guassianBlur(int pixels[],int width,int height,int x,int y){
		// Same 3 by 3 mean gray as gaussianToGray for one point; border points read as 255.
		int result = 0;
		if(x>0 && x<width-1 && y>0 && y<height-1){
			result = ( toGray(pixels[x-1+(y-1)* width])+toGray(pixels[x-1+y* width])+toGray(pixels[x-1+(y+1)* width])
					+ toGray(pixels[x+(y-1)* width])+toGray(pixels[x+y* width])+toGray(pixels[x+(y+1)* width])
					+ toGray(pixels[x+1+(y-1)* width])+toGray(pixels[x+1+y* width])+toGray(pixels[x+1+(y+1)* width]))/9;
		}else{
			result = 255;
		}
		return result;
	}
	
	/**
	 * 计算最长的黑色列或行范围。
	 * @param pixels 灰度像素数据
	 * @param pixelRect 像素数据的外框
	 * @param searchRect 指定搜索矩形区域
	 * @param seachColumn true 列搜索。 false 行搜索
	 * @param bBlackThreshold 认定为黑色的阈值
	 * @param blackCountThreshold 列或行上黑色像素数的最低门槛
	 * @param blackCountMaxThreshold 黑色像素数超过该值的列或行视为杂边，计数置0
	 * @return 最长范围，left、right为起止索引
	 */
	protected Rect searchLongestBlackRange(int[] pixels,Rect pixelRect,Rect searchRect,boolean seachColumn,int bBlackThreshold,int blackCountThreshold,int blackCountMaxThreshold){
		// pixels holds gray values with pixelRect.width() as stride. Inside searchRect, minus its
		// one-pixel rim, each value below bBlackThreshold counts toward its column in whiteCount
		// and its row in blackCount, and zeros are skipped. Indexes are offsets from searchRect's
		// left and top, so the returned range is relative to searchRect.
		int[] whiteCount = new int[pixelRect.width()];
		int[] blackCount = new int[pixelRect.height()];
		for (int i = 1; i < searchRect.width()-1; i++) {
			for (int j = 1; j < searchRect.height()-1; j++) {
				if(pixels[searchRect.left+i+(searchRect.top+j)*pixelRect.width()] == 0) continue;
				int gray = pixels[searchRect.left+i+(searchRect.top+j)*pixelRect.width()];
				if(gray<bBlackThreshold){
					whiteCount[i]++;
					blackCount[j]++;
				}
			}
		}
		//黑色像素过多的列或行置为0
		for (int i = 0; i < whiteCount.length; i++) {
			// Columns or rows with more dark pixels than blackCountMaxThreshold are zeroed so they
			// cannot join a range; findLongestRange then needs counts above blackCountThreshold.
			if(whiteCount[i] > blackCountMaxThreshold) whiteCount[i] = 0;
		}
		for (int i = 0; i < blackCount.length; i++) {
			if(blackCount[i] > blackCountMaxThreshold) blackCount[i] = 0;
		}
		
		Rect re;
		if(seachColumn){
			re = findLongestRange(whiteCount, blackCountThreshold);
			LogUtil.d("++++findLongestRange(columnBlackCount, blackCountThreshold)"+re);
		}else{
			re = findLongestRange(blackCount, blackCountThreshold);
			LogUtil.d("++++findLongestRange(rowBlackCount, blackCountThreshold)"+re);
		}
		return re;
	}
	
	/**
	 * 收缩rect直到在targetRect范围内
	 * @param rect 被调整的rect
	 * @param targetRect 要求的范围
	 */
	protected void shrinkRect(Rect rect,Rect targetRect){
		// Each side is clipped on its own, so a box wholly outside the target comes out with left
		// past right or top past bottom.
		if(rect!=null && targetRect!=null){
			if(rect.left < targetRect.left){
	    		rect.left = targetRect.left;
	    	}
	    	if(rect.right > targetRect.right){
	    		rect.right = targetRect.right;
	    	}
	    	if(rect.top < targetRect.top){
	    		rect.top = targetRect.top;
	    	}
	    	if(rect.bottom > targetRect.bottom){
	    		rect.bottom = targetRect.bottom;
	    	}
		}
	}
	
	/**
	 * 计算范围内的灰度总和
	 * @param pixels 像素数据
	 * @param pixelsRect 像素数据的外框
	 * @param body 要求的范围
	 * @return 范围内的灰度之和
	 */
	protected long totalGray(int[] pixels,Rect pixelsRect,Rect body){
		// Sums toGray of the entries from left to right and top to bottom inclusive, with the
		// width of pixelsRect as stride; index 0 and positions past the array end are skipped.
		long re = 0;
		for (int i = body.left; i <= body.right; i++) {
			for (int j = body.top; j <= body.bottom; j++) {
				int idx = i+pixelsRect.width()*j;
				if(idx < pixels.length && idx > 0)
				re += toGray(pixels[idx]);
			}
		}
		return re;
	}
	
	/**
	 * 在眼睛区域中搜索瞳孔框。先按列搜索黑色范围，再按行搜索。
	 * @param bitmap 图片
	 * @param oReyeRect 眼睛区域
	 * @param miniPupilWidth 估计的瞳孔宽度
	 * @return 瞳孔框；找不到时为空Rect，bitmap或眼睛区域为null时返回null
	 */
	private Rect searchPupilRect(Bitmap bitmap,Rect oReyeRect,int miniPupilWidth){
		long beginTime = System.currentTimeMillis();//计算用时
		Rect re = null;
		if(bitmap != null && oReyeRect != null){
			// Works on a copy clipped to the bitmap; trailing transparent columns (checked along
			// the top row) and rows (along the left column) are trimmed, which removes the padding
			// createInputImage leaves.
			Rect reyeRect = new Rect(oReyeRect);
			shrinkRect(reyeRect, new Rect(0,0,bitmap.getWidth()-1,bitmap.getHeight()-1));
			for (int i = reyeRect.right; i >= reyeRect.left; i--) {
				bitmap.getPixel(i, reyeRect.top);
				if(bitmap.getPixel(i, reyeRect.top) == INVALID_COLOR){
					reyeRect.right--;
				}else{
					break;
				}
			}
			for (int i = reyeRect.bottom; i >= reyeRect.top; i--) {
				if(bitmap.getPixel(reyeRect.left, i) == INVALID_COLOR){
					reyeRect.bottom--;
				}else{
					break;
				}
			}
			// A crop under minPupilRectWidth in either direction gives an empty box.
			if(reyeRect.width() < minPupilRectWidth || reyeRect.height() < minPupilRectWidth){
				debugLog("eyeRect.width() < minPupilRectWidth || eyeRect.height() < minPupilRectWidth"+reyeRect);
				return new Rect();
			}else{
				re = new Rect();
			}
			int[] pixels = new int[reyeRect.width() * reyeRect.height()];
			bitmap.getPixels(pixels, 0, reyeRect.width(), reyeRect.left, reyeRect.top, reyeRect.width(), reyeRect.height());
			
			// From here on, pixels hold shifted gray levels, not colours.
			gaussianToGray(pixels,reyeRect.width(),reyeRect.height());
			
			// The column pass comes first and finds the horizontal extent of the darkest band.
			Rect searchRect = new Rect(0,0,reyeRect.width(),reyeRect.height());
			
			int bestThreshold = 0;
			Rect crx,cr = new Rect();
			List<Rect> bigs = new ArrayList<Rect>();
			// Thresholds 18, 12 and 6 are tried in turn; the range closest in width to the
			// estimate is kept, wider ones are saved in bigs, and a width between 0.7 and 1.5
			// times the estimate ends the loop, e.g. 11 to 22 for an estimate of 15. A column
			// needs more than a quarter of the estimate in dark pixels and at most twice the
			// estimate.
			for (int j = 0; j < 3; j++) {
				int thresholdj = 18 - j*6;
				crx = searchLongestBlackRange(pixels, reyeRect, searchRect, true,thresholdj, miniPupilWidth/4,miniPupilWidth * 2);

				if(Math.abs(cr.width()-miniPupilWidth) > Math.abs(crx.width()-miniPupilWidth)){
					bestThreshold = thresholdj;
					cr.set(crx);
				}
				if(crx.width() > miniPupilWidth){
					bigs.add(crx);
				}
				if(crx!=null && crx.width() > miniPupilWidth*0.7 && crx.width() < miniPupilWidth*1.5 ){
					break;
				}
			}
			
			// Still outside 0.7 to 1.5 times: blackThreshold1, 2 and 3 (64, 44 and 25 by default)
			// are tried, keeping the closest width.
			if(cr==null
					|| cr.width()<miniPupilWidth*0.7
					|| cr.width()>miniPupilWidth*1.5
				){
				crx = searchLongestBlackRange(pixels, reyeRect, searchRect, true, blackThreshold1, miniPupilWidth/3,miniPupilWidth * 2);
				if(Math.abs(cr.width()-miniPupilWidth) > Math.abs(crx.width()-miniPupilWidth)){
					bestThreshold = blackThreshold1;
					cr.set(crx);
				}
				if(crx.width() > miniPupilWidth){
					bigs.add(crx);
				}
				crx = searchLongestBlackRange(pixels, reyeRect, searchRect, true, blackThreshold2, miniPupilWidth/3,miniPupilWidth * 2);
				if(Math.abs(cr.width()-miniPupilWidth) > Math.abs(crx.width()-miniPupilWidth)){
					bestThreshold = blackThreshold2;
					cr.set(crx);
				}
				if(crx.width() > miniPupilWidth){
					bigs.add(crx);
				}
				crx = searchLongestBlackRange(pixels, reyeRect, searchRect, true, blackThreshold3, miniPupilWidth/4,miniPupilWidth * 2);
				if(Math.abs(cr.width()-miniPupilWidth) > Math.abs(crx.width()-miniPupilWidth)){
					bestThreshold = blackThreshold3;
					cr.set(crx);
				}
				if(crx.width() > miniPupilWidth){
					bigs.add(crx);
				}
			}
			// Outside 0.8 to 2 times: thresholds blackThreshold1 + 8, 16, 24 and 32 (72 to 96 by
			// default), stopping on a width between 0.8 and 1.5 times.
			if(cr==null
					|| cr.width()<miniPupilWidth*0.8
					|| cr.width()>miniPupilWidth*2
					){
				for (int j = 0; j < 4; j++) {
					int thresholdj = blackThreshold1 + (j+1)*8;
					crx = searchLongestBlackRange(pixels, reyeRect, searchRect, true,thresholdj , miniPupilWidth/4,miniPupilWidth * 2);
					if(Math.abs(cr.width()-miniPupilWidth) > Math.abs(crx.width()-miniPupilWidth)){
						cr.set(crx);
					}
					if(crx.width() > miniPupilWidth){
						bigs.add(crx);
					}
					if(crx!=null && crx.width() > miniPupilWidth*0.8 && crx.width() < miniPupilWidth*1.5 ){
						break;
					}
				}
			}
			
			//提高阈值再搜索
			if(cr!= null
					&& cr.width() < miniPupilWidth*0.8
					&& bestThreshold > 0
					){
				// A range under 0.8 times, with a recorded threshold, gets up to five raises of 4,
				// and the first width strictly between 1 and 1.5 times replaces it.
				for (int j = 1; j <= 5; j++) {
					int thresholdj = bestThreshold + j*4;
					crx = searchLongestBlackRange(pixels, reyeRect, searchRect, true,thresholdj , miniPupilWidth/4,miniPupilWidth * 2);
					if(crx!=null && crx.width() > miniPupilWidth*1 && crx.width() < miniPupilWidth*1.5 ){
						cr.set(crx);
						break;
					}
				}
			}
			
			//使用包含当前范围的较宽范围
			if(cr != null && cr.width() < miniPupilWidth*0.8){
				// Still too narrow: the saved wider range that contains the current one and is
				// closest to the estimate takes over if it lies between 0.8 and 1.8 times.
				Rect maxCR = new Rect();
				for(Rect b:bigs){
					if(b!=null
							&& b.width() > miniPupilWidth*0.8
							&& cr.left >= b.left
							&& cr.right <= b.right
							&& Math.abs(maxCR.width() - miniPupilWidth) > Math.abs(b.width()-miniPupilWidth)
						){
						maxCR.set(b);
					}
				}
				if(maxCR.width() > miniPupilWidth*0.8
						&& maxCR.width() < miniPupilWidth*1.8
						){
					cr.set(maxCR);
				}
			}
			
			// Fewer than 2 columns means no pupil was found.
			if(cr == null || cr.width() < 2){
				debugLog("columnRange == null || columnRange.width() < 2"+cr);
				LogUtil.d("++++columnRange == null || columnRange.width() < 2"+cr);
				return new Rect();
			}
			Rect rowRange = null;
			// The row pass is limited to the column range widened by its own width on each side,
			// clipped to the crop.
			searchRect = new Rect(0,0,reyeRect.width(),reyeRect.height());
			searchRect.left = cr.left - cr.width();
			searchRect.right = cr.right + cr.width();
			shrinkRect(searchRect, new Rect(0,0,reyeRect.width()-1,reyeRect.height()-1));
			rowRange = new Rect();
			bestThreshold = 0;
			int bestMinThreshold= 0;
			float avgMax = 256;
			// Thresholds 18, 12 and 6 again, stopping on a height between 0.5 and 1.5 times the
			// estimate.
			for (int j = 0; j < 3; j++) {
				int thresholdj = 18-j*6;
				crx = searchLongestBlackRange(pixels
						, reyeRect
						, searchRect
						, false
						,thresholdj 
						, miniPupilWidth/4
						,miniPupilWidth * 2);

				
				if(Math.abs(rowRange.width()-miniPupilWidth) > Math.abs(crx.width()-miniPupilWidth)){
					bestThreshold = thresholdj;
					rowRange.set(crx);
					bestMinThreshold= miniPupilWidth/4;
				}
				if(crx!=null && crx.width() > miniPupilWidth*0.5 && crx.width() < miniPupilWidth*1.5 ){
					break;
				}
			}
			
			if(rowRange==null
					|| rowRange.width()< miniPupilWidth*0.5
					|| rowRange.width()> miniPupilWidth*1.5
					){
				// For the fallback row passes a row may hold up to the larger of twice the
				// estimate and 1.6 times the column width, e.g. estimate 15 and width 20 give
				// max(30, 32) = 32.
				int blackCountMaxThreshold = Math.max(miniPupilWidth * 2,cr.width()*8/5);
				crx = searchLongestBlackRange(pixels
						, reyeRect
						, searchRect
						, false
						, blackThreshold1
						, miniPupilWidth/3
						,blackCountMaxThreshold
						);
				// A candidate is taken only if it is closer to the estimate and the box formed by
				// the column range and the candidate rows has a totalGray below 1.5 times the
				// threshold per pixel.
				if(Math.abs(rowRange.width()-miniPupilWidth) > Math.abs(crx.width()-miniPupilWidth)
						&&totalGray(pixels, reyeRect, new Rect(cr.left, crx.left, cr.right, crx.right)) < blackThreshold1*1.5 *(cr.width()+1)*(crx.width()+1)
						){
					bestThreshold = blackThreshold1;
					rowRange.set(crx);
					bestMinThreshold= miniPupilWidth/3;
				}
				crx = searchLongestBlackRange(pixels, reyeRect, searchRect, false, blackThreshold2, miniPupilWidth/3,blackCountMaxThreshold);
				if(Math.abs(rowRange.width()-miniPupilWidth) > Math.abs(crx.width()-miniPupilWidth)
						&&totalGray(pixels, reyeRect, new Rect(cr.left, crx.left, cr.right, crx.right)) < blackThreshold2*1.5 *(cr.width()+1)*(crx.width()+1)
						){
					bestThreshold = blackThreshold2;
					rowRange.set(crx);
					bestMinThreshold= miniPupilWidth/3;
				}
				crx = searchLongestBlackRange(pixels, reyeRect, searchRect, false, blackThreshold3, miniPupilWidth/4,blackCountMaxThreshold);
				if(Math.abs(rowRange.width()-miniPupilWidth) > Math.abs(crx.width()-miniPupilWidth)
						&&totalGray(pixels, reyeRect, new Rect(cr.left, crx.left, cr.right, crx.right)) < blackThreshold3*1.5 *(cr.width()+1)*(crx.width()+1)
						){
					bestThreshold = blackThreshold3;
					rowRange.set(crx);
					bestMinThreshold= miniPupilWidth/4;
				}
			}
			
			if(rowRange==null
					|| rowRange.width()< miniPupilWidth/3
					|| rowRange.width()> miniPupilWidth*1.5
				){
				// Heights still under a third or over 1.5 times: thresholds blackThreshold1 + 16,
				// 32 and 48 are tried, and among candidates closer to the estimate and under the
				// total limit, the one with the lowest mean over its box wins.
				for (int j = 0; j < 3; j++) {
					int thresholdj = blackThreshold1+(j+1)*16;
					crx = searchLongestBlackRange(pixels, reyeRect, searchRect, false,thresholdj , miniPupilWidth/4,miniPupilWidth * 2);
					if(Math.abs(rowRange.width()-miniPupilWidth) > Math.abs(crx.width()-miniPupilWidth)){
						Rect rect = new Rect(cr.left, crx.left, cr.right, crx.right);
						float v = totalGray(pixels, reyeRect, new Rect(cr.left, crx.left, cr.right, crx.right));
						//取平均灰度最低的范围
						if(v< thresholdj*1.5 *(cr.width()+1)*(crx.width()+1) && v/((rect.width()+1)*(rect.height()+1)) < avgMax){
							avgMax = v/((rect.width()+1)*(rect.height()+1));
							rowRange.set(crx);
							bestThreshold = thresholdj;
							bestMinThreshold= miniPupilWidth/4;
						}
					}
					if(crx!=null && crx.width() > miniPupilWidth*0.5 && crx.width() < miniPupilWidth*1.5 ){
						break;
					}
				}
			}
			
			//提高阈值再搜索
			if(rowRange!= null
					&& rowRange.width() < miniPupilWidth*0.5
					&& bestThreshold > 0
					){
				// Heights under half the estimate: the threshold rises by 4 up to five times; a
				// candidate must cover the centre of the current range, one between 0.7 and 1.5
				// times ends the loop, and a shorter one still replaces the range.
				for (int j = 1; j <= 5; j++) {
					int thresholdj = bestThreshold + j*4;
					crx = searchLongestBlackRange(pixels, reyeRect, searchRect, false,thresholdj , miniPupilWidth/4,miniPupilWidth * 2);
					if(crx!=null
							&&crx.left <= rowRange.centerX()
							&&crx.right >= rowRange.centerX()
							){
						if(crx.width() > miniPupilWidth*0.7 && crx.width() < miniPupilWidth*1.5 ){
							rowRange.set(crx);
							break;
						}else if(crx.width() < miniPupilWidth*1.5){
							rowRange.set(crx);
						}
					}
				}
			}

			// Fewer than 2 rows means no pupil was found.
			if(rowRange == null || rowRange.width() < 2){
				debugLog("rowRange == null || rowRange.width() < 2"+rowRange);
				return new Rect();
			}
			
			// Final refinement: rows are searched again only inside the box of the two ranges with
			// the best threshold; a result between 0.7 and 1.5 times, relative to that box,
			// narrows the row range.
			searchRect = new Rect(cr.left, rowRange.left,cr.right,rowRange.right);
			crx = searchLongestBlackRange(pixels, reyeRect, searchRect
					, false,bestThreshold, bestMinThreshold, miniPupilWidth * 2);
			if(crx!=null
					&& crx.width() >= miniPupilWidth*0.7
					&& crx.width() <= miniPupilWidth*1.5
				){
				rowRange.left += crx.left;
				rowRange.right = rowRange.left + (crx.right - crx.left);
			}
			// The column range gives left and right, the row range gives top and bottom, and the
			// box is then moved into bitmap coordinates.
			re.left = cr.left;
			re.right = cr.right;
			re.top = rowRange.left;
			re.bottom = rowRange.right;
			re.offset(reyeRect.left, reyeRect.top);
			
			// A box over twice the estimate in either direction is refused.
			if(re.width() > miniPupilWidth* 2 || re.height() > miniPupilWidth* 2){
				return new Rect();
			}
			long usetime = System.currentTimeMillis() - beginTime;
			debugLog("searchPupilRect usetime="+usetime);
		}
		return re;
	}
	
	
	/**
	 * 查找数值连续超过门槛的最长范围。
	 * @param inputArray 输入序列
	 * @param threshold 门槛
	 * @return 最长范围，left、right为起止索引
	 */
	private Rect findLongestRange(int[] inputArray,int threshold){
		// Finds runs of entries above threshold; a run closed inside the array gets right at the
		// first entry not above it, so width() equals its length, while a run still open at the
		// last entry gets right on that entry. Example: {0,5,5,0} with threshold 1 gives left 1,
		// right 3, and {0,5,5} gives left 1, right 2. The widest run wins, the first on ties, and
		// no run gives an empty Rect.
		Rect crx = null;
		List<Rect> allRecs = new ArrayList<Rect>();
		for (int i = 0; i < inputArray.length; i++) {
			if(inputArray[i] > threshold){
				//此点超过门槛
				if(crx == null){
					crx = new Rect();
					crx.left = i;
				}
			}else{
				//此点未超过门槛
				if(crx != null){
					crx.right = i;
					allRecs.add(crx);
					crx = null;
				}
			}
			if(i == inputArray.length-1){
				//最后点也需要计算
				if(crx != null && crx.right == 0){
					crx.right = i;
					allRecs.add(crx);
					crx = null;
				}
			}
		}
		Rect right = new Rect();
		for (Iterator<Rect> iterator = allRecs.iterator(); iterator
				.hasNext();) {
			Rect rect = iterator.next();
			if(rect.width()>right.width()){
				right = rect;
			}
		}
		return right;
	}
	
	/**
	 * 彩色像素转灰度。
	 * @param rgb 彩色像素
	 * @return 灰度值。
	 */
	public int toGray(int rgb){
		// The weights 38, 75 and 15 add up to 128, so the shift by 7 divides by 128: white gives
		// 255 and pure green 149, and alpha is ignored, so INVALID_COLOR reads as 0.
		return  (Color.red(rgb)*38 
				+ Color.green(rgb)*75
				+ Color.blue(rgb)*15)>>7;
	}
	
	
	/**
	 * Writes only in debug mode with a log file from reset: the message goes to LogUtil and,
	 * prefixed with a millisecond timestamp, is appended to the session file.
	 */
	protected void debugLog(String msg){
		if(Setting.DEBUG && debugLogFile != null){
			LogUtil.d(msg);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.getDefault());  
			String time = formatter.format(new Date());
			msg = time + " : "+msg;
			FileUtil.writeFile(debugLogFile, msg, true);
		}
	}

	/**
	 * Concatenates the digits, e.g. {1,0,1,1} gives 1011; null gives an empty string.
	 */
	public String resultToString(int[] result){
		String resultData = "";
		if(result != null){
			for(int r:result){
				resultData += r;
			}
		}
		return resultData;
	}
	
	/**
	 * Joins the values rounded by formatFloat with commas, e.g. {94.456, 120, 0.00001} gives
	 * 94.46,120.0,0.0; null gives an empty string and an empty array gives null.
	 */
	public  String brightToString(float[] result){
		String resultData = "";
		if(result != null){
			resultData = null;
			for(float r:result){
				r = formatFloat(r);
				resultData = (resultData == null)?Float.toString(r):resultData+","+r;
			}
		}
		return resultData;
	}
	/**
	 * Values within 0.00005 of zero become 0; others are rounded half up to two decimals through a
	 * BigDecimal of the float's exact value.
	 */
	float formatFloat(float f){
		return (f < 0.00005 && f > -0.00005)?0:new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	/**
	 * Encodes the two booleans as 1 or 0 and the arrays through resultToString and brightToString;
	 * an exception is recorded through RecordService, and whatever was put so far is returned.
	 */
	public String toJson(Bundle dataBundle){
		JSONObject pjo=new JSONObject();
		try {
			pjo.put(KEY_RESULT, dataBundle.getBoolean(KEY_RESULT)?1:0);
			pjo.put(KEY_BRIGNHTNESS_RESULT, dataBundle.getBoolean(KEY_BRIGNHTNESS_RESULT)?1:0);
			pjo.put(KEY_RESULT_DATA, resultToString(dataBundle.getIntArray(KEY_RESULT_DATA)));
			pjo.put(KEY_BRIGNHTNESS_DATA, brightToString(dataBundle.getFloatArray(KEY_BRIGNHTNESS_DATA)));
		}catch(Throwable e){
			e.printStackTrace();
			Bundle bd = new Bundle();
			bd.putString("msg", "ReflectCheckService.toJson");
			bd.putString("stack", RecordService.getStack(e));
			RecordService.i().record("10099", bd);
		}
		return pjo.toString();
	}
}
