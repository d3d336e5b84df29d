/*
 * Carries one calibration outcome for a mail number: whether it came from the cloud or local path,
 * the receivers found, an image as Base64 text, a Rect and a trace id. Every field is set through
 * a plain setter with no checks, and the two static factories build an event that holds only the
 * type and mail number.
 */
package com.milavan.station.ocr.event;

import android.graphics.Rect;

import com.milavan.station.ocr.model.OCRReceiver;

import java.util.List;

public class OCRCalibrationResultEvent {
    private Type type;
    private String mailNO;
    private List<OCRReceiver> receivers;
    private String imageBase64;
    private Rect rect;
    private String traceId;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getMailNO() {
        return mailNO;
    }

    public void setMailNO(String mailNO) {
        this.mailNO = mailNO;
    }

    public List<OCRReceiver> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<OCRReceiver> receivers) {
        this.receivers = receivers;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString(){
        // Builds the mail number, a bar, then every receiver mobile run together with no
        // separator, e.g. "M1|138139" for two receivers; a null mail number prints as "null" and a
        // null receiver list leaves just "M1|".
        StringBuilder sb = new StringBuilder();
        sb.append(mailNO).append("|");
        if (receivers != null) {
            for (OCRReceiver orr: receivers){
                sb.append(orr.getReceiverMobile());
            }
        }
        return sb.toString();
    }

    public enum Type {
        CLOUD,
        LOCAL
    }

    /**
     * Receivers, image, rect and trace id all stay null on the returned event, so readers must
     * null-check them.
     */
    public static OCRCalibrationResultEvent emptyCloudCalibrateResultEvent(String mailNo) {
        OCRCalibrationResultEvent event = new OCRCalibrationResultEvent();
        event.setType(Type.CLOUD);
        event.setMailNO(mailNo);
        return event;
    }

    public static OCRCalibrationResultEvent emptyLocalCalibrateResultEvent(String mailNo) {
        OCRCalibrationResultEvent event = new OCRCalibrationResultEvent();
        event.setType(Type.LOCAL);
        event.setMailNO(mailNo);
        return event;
    }

}
