/*
 * Hook pair for work before and after an MNMtopRequest is sent.
 */
package com.milavan.mtop;

public interface MtopFilter {


    /**
     * 请求前处理
     * @param params
     */
    void doBeforeRequest(MtopParams params, MNMtopRequest rq);


    /**
     * 请求后处理
     */
    void doAfterRequest(MNMtopRequest request);
}
