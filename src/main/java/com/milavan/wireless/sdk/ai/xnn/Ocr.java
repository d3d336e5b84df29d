/*
 * Chooses model files and an engine config for each business type and drives Algorithm for
 * recognition. init has to succeed before any recognition method is useful, because each of them
 * returns null while isInited is false. isInited is also false after release or a failed init.
 * recognitionIDCard sets the region of interest and engine config itself, while the waybill and
 * barcode methods take roi and rotation from the caller. One Ocr holds one Algorithm, so calling
 * init again swaps the engine, and recognition always uses whichever engine the last init loaded.
 */
package com.milavan.wireless.sdk.ai.xnn;

import android.content.Context;

import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.NV21Frame;
import com.milavan.wireless.sdk.ai.common.AILog;
import com.milavan.wireless.sdk.ai.common.FileUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ocr {
    private static final String TAG = Ocr.class.getSimpleName();

    private Algorithm mAlgorithm;
    /**
     * True only when the last init produced an engine; release sets it back to false.
     */
    private boolean isInited = false;

    /**
     * Source-retained int constants. Any other value falls into the else branch of init and leaves
     * the object uninitialised.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizType{
        int idCard = 1;
        int waybillMobile = 2;
        int barcode = 3;
    }

    public Ocr(){
        mAlgorithm = new Algorithm();
    }

    public boolean init(Context context, int bizType, Map<String, Object> options){

        boolean ret = false;
        OCR ocr = null;
        // Each branch lists four files from its own folder, numbered 1 to 4: two .xnntflite
        // models, a .txt lexicon and a .json config. Only the folder, file names and biz id change
        // between branches.
        if(bizType == BizType.idCard){
            String[] modelPaths = new String[]{
                    FileUtils.getFilePath(context, "idcard", "1_IDCard_chn_dct.xnntflite"),
                    FileUtils.getFilePath(context, "idcard", "2_IDCARD_rec.xnntflite"),
                    FileUtils.getFilePath(context, "idcard", "3_IDCard_lexion.txt"),
                    FileUtils.getFilePath(context, "idcard", "4_IDCard_config.json")
            };
            // With null options, no algoConfig or roiImageOutput is set at init; Algorithm still
            // adds its fixed xnnConfig for this biz id.
            ocr = mAlgorithm.initOcr("cnIDCard", modelPaths, null);
        }else if(bizType == BizType.waybillMobile){
            String[] modelPaths = new String[]{
                    FileUtils.getFilePath(context, "mobile", "1_dct.xnntflite"),
                    FileUtils.getFilePath(context, "mobile", "2_rec.xnntflite"),
                    FileUtils.getFilePath(context, "mobile", "3_lexicon.txt"),
                    FileUtils.getFilePath(context, "mobile", "4_config.json")
            };
            ocr = mAlgorithm.initOcr("cnPhone", modelPaths, null);
        }else if(bizType == BizType.barcode){
            String[] modelPaths = new String[]{
                    FileUtils.getFilePath(context, "barcode_ocr", "1_dct.xnntflite"),
                    FileUtils.getFilePath(context, "barcode_ocr", "2_rec.xnntflite"),
                    FileUtils.getFilePath(context, "barcode_ocr", "3_lexicon.txt"),
                    FileUtils.getFilePath(context, "barcode_ocr", "4_config.json")
            };
            ocr = mAlgorithm.initOcr("cnBarcode", modelPaths, null);
        } else {
            AILog.e(TAG, "init error, not match bizType!");
        }
        if(ocr != null){
            ret = true;
        }
        // Overwritten on every call, so a failed re-init also disables an instance that was
        // working.
        isInited = ret;
        return ret;
    }

    public void release(){
        // The flag is cleared first so later recognition calls return null instead of reaching a
        // released engine.
        isInited = false;
        mAlgorithm.releaseOcr();
    }

    /**
     * mInverse and mNv21Data are plain parameters here, not fields. No rotation is put in the map,
     * so Algorithm.ocr uses 0.
     */
    public List<Algorithm.Result> recognitionIDCard(boolean mInverse, byte[] mNv21Data, int width, int height){
        if(!isInited) return null;
        NV21Frame nv21Frame = new NV21Frame(mNv21Data, width, height);
        Map<String, Object> options = new HashMap<>();
        // Both branches put the same algoConfig JSON, which Algorithm.ocr forwards to the engine
        // inside the options map.
        if (mInverse) {
            options.put("algoConfig",
                    "{\"OCR_Type\":1,\n" +
                            "    \"Dct_MinN\":5,\n" +
                            "    \"Dct_MaxN\":10,\n" +
                            "    \"Dct_Conf\":0.05,\n" +
                            "    \"Dct_MaxWHR\":40,\n" +
                            "    \"TopK_Num\":0,\n" +
                            "    \"TopK_Type\":2,\n" +
                            "    \"XNN_Mem\": 40}");
        } else {
            options.put("algoConfig",
                    "{\"OCR_Type\":1,\n" +
                            "    \"Dct_MinN\":5,\n" +
                            "    \"Dct_MaxN\":10,\n" +
                            "    \"Dct_Conf\":0.05,\n" +
                            "    \"Dct_MaxWHR\":40,\n" +
                            "    \"TopK_Num\":0,\n" +
                            "    \"TopK_Type\":2,\n" +
                            "    \"XNN_Mem\": 40}");
        }
        // A box whose left and top offsets are 0.16 and whose size is 0.68: 0.16 + 0.68 = 0.84,
        // which leaves the same 0.16 on the right and bottom.
        float[] roi = new float[4];
        roi[0] = 0.16f; // x
        roi[1] = 0.16f; // y
        roi[2] = 0.68f; // width
        roi[3] = 0.68f; // height
        options.put("roi", roi);
        List<Algorithm.Result> results = mAlgorithm.ocr(nv21Frame,options);
        return results;
    }

    /**
     * Caller values go in unchanged; a null roi behaves like no ROI in Algorithm.ocr, and rotation
     * is boxed here and unboxed there.
     */
    public List<Algorithm.Result> recognitionWaybillMobile(byte[] data, int width, int height, float[] roi, int rotation){
        if(!isInited) return null;
        NV21Frame nv21Frame = new NV21Frame(data, width, height);
        Map<String, Object> options = new HashMap<>();
        options.put("roi", roi);
        options.put("rotation", rotation);
        List<Algorithm.Result> results = mAlgorithm.ocr(nv21Frame, options);

        StringBuilder sb = new StringBuilder();
        if (results != null) {
            // Each label is logged at debug level, and the list is returned unchanged.
            for (Algorithm.Result result : results) {
                AILog.d(TAG, "Ocr recognitionWaybillMobile result: " + result.label);
            }
        }
        return results;
    }

    /**
     * Same flow as recognitionWaybillMobile apart from the log text. isInited does not record the
     * business type, so the engine used is whichever one init last loaded.
     */
    public List<Algorithm.Result> recognitionBarcode(byte[] data, int width, int height, float[] roi, int rotation){
        if(!isInited) return null;
        NV21Frame nv21Frame = new NV21Frame(data, width, height);
        Map<String, Object> options = new HashMap<>();
        options.put("roi", roi);
        options.put("rotation", rotation);
        List<Algorithm.Result> results = mAlgorithm.ocr(nv21Frame, options);

        StringBuilder sb = new StringBuilder();
        if (results != null) {
            for (Algorithm.Result result : results) {
                AILog.d(TAG, "Ocr recognitionBarcode result: " + result.label);
            }
        }
        return results;
    }

}
