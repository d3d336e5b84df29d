package com.alipay.playerservice.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The video info the player service resolved for one video: its streams and the one playing.
 */
public class SdkVideoInfo {
    private final List<BitStream> bitStreamList = new ArrayList<BitStream>();
    private BitStream currentBitStream;

    public List<BitStream> getBitStreamList() {
        return bitStreamList;
    }

    public BitStream getCurrentBitStream() {
        return currentBitStream;
    }

    public void setCurrentBitStream(BitStream bitStream) {
        currentBitStream = bitStream;
    }
}
