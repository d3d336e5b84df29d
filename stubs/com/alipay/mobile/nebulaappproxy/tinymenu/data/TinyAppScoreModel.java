package com.alipay.mobile.nebulaappproxy.tinymenu.data;

/** Stand-in for the app proxy's score of a mini-app: the score (0 to 5) and its text ("1.2k ratings"). */
public class TinyAppScoreModel {
    public float score;
    public String scoreDesc;
}
