package com.alipay.mobilechat.biz.outservice.rpc.pb;

/** Stand-in for the chat server's egg configuration message: the keyword that triggers an egg and its name. */
public class EggConfigPB {
    public String keyword;
    public String eggName;
}
