/*
 * Wraps voiceprint enrolment and recognition for one user. init must run first: it stores the
 * application context and user ID, builds the verifier, and loads any saved universal feature
 * vector as the universal model. The other methods then delegate to that verifier, or to file
 * storage for saving features.
 */
package com.milavan.sdk.verify.vpr;

import android.content.Context;

import com.milavan.sdk.verify.vpr.meta.MatchResult;
import com.milavan.sdk.verify.vpr.meta.VoicePrint;
import com.milavan.sdk.verify.vpr.utils.VoiceVerifyUtil;
import com.milavan.sdk.verify.vpr.utils.VprFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 声纹识别服务
 */
public class VprService {

    private String userId;
    private VoiceVerifyUtil vpUtil;
    private Context context;

    /** 声纹识别阈值 */
    private final double threshold = 50.0;

    public VprService() {
    }

    public void init(Context context, String userId) {
        // Keeps the application context, not the caller's, so the service does not hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.userId = userId;
        String featureExtraAlgorithm = VprConfig.getInstance().getFeatureExtraAlgorithm();
        // The lookup is keyed by user and by the current extractor, so features saved under
        // another algorithm are not found here.
        double[] universalFeatures = VprFileUtil.readUniversalFeature(this.context, this.userId, featureExtraAlgorithm);
        HashMap<String, VoicePrint> voicePrintMap = new HashMap<>();
        // The verifier starts with an empty voiceprint map.
        vpUtil = new VoiceVerifyUtil(voicePrintMap);
        // With nothing stored, no universal model is set and hasFeature stays false.
        if (universalFeatures != null) {
            VoicePrint universalModel = new VoicePrint(universalFeatures, featureExtraAlgorithm);
            vpUtil.setUniversalModel(universalModel);
        }
    }

    /**
     * Enrols the audio file as the voiceprint for the given ID.
     */
    public void createNewId(String id, String filePath) throws IOException {
        vpUtil.createVoicePrint(id, new File(filePath));
    }

    public MatchResult recognizeId(String id, String filePath) throws IOException, IllegalStateException {
        // Only the first match is returned, and null means the verifier found none.
        List<MatchResult> matchResults = vpUtil.identify(id, new File(filePath));
        if (matchResults.isEmpty()) {
            return null;
        } else {
            return matchResults.get(0);
        }
    }

    /**
     * True only when init loaded a universal model.
     */
    public boolean hasFeature() {
        return vpUtil.getUniversalModel() != null;
    }

    public VoicePrint getUniversalVoicePrint() {
        return vpUtil.getUniversalModel();
    }

    /**
     * Only writes to storage, so the loaded universal model stays unchanged until init runs again.
     */
    public void saveUniversalFeature(double[] features, String extractAlgorithm) {
        VprFileUtil.saveUniversalFeature(context, userId, features, extractAlgorithm);
    }

}
