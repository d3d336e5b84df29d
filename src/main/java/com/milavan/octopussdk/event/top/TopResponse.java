/*
 * Result of one request: success flag, request id, status and a typed payload read from either
 * data or modelData.
 */
package com.milavan.octopussdk.event.top;

public class TopResponse<T> {
    public boolean is_success;
    public String request_id;
    public String status_code;
    public String status_message;
    public T data;
    public T modelData;
    /**
     * Prefers data and falls back to modelData, which may also be null.
     */
    public T getData(){
        if(data != null){
            return data;
        }
        return modelData;
    }
    @Override
    public String toString(){
        // The payload fields are left out.
        return  "is_success:" + is_success + ";" +
                "request_id:" + request_id  + ";" +
                "status_code:" + status_code  + ";" +
                "status_message:" + status_message ;
    }
}
