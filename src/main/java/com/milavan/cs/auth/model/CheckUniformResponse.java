/*
 * Response model for an mtop call whose payload is one boolean result flag.
 */
package com.milavan.cs.auth.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class CheckUniformResponse extends BaseOutDo {

    public Data data;

    @Override
    public Data getData() {
        return data;
    }

    public static class Data {
        public boolean result;
    }
}
