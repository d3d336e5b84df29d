// Stand-in for the liveness result's entry of one action: type, begin/end time, 3D flag, its
// images and failed attempts.
package com.alibaba.security.biometrics.face.auth.result;

import java.util.ArrayList;
import java.util.List;

public class ActionResult {
    private int at;
    private long bt;
    private long et;
    private int td;
    private List<ImageResult> is = new ArrayList<>();
    private final List<Mine> ms = new ArrayList<>();

    public int getAt() { return at; }
    public void setAt(int at) { this.at = at; }
    public long getBt() { return bt; }
    public void setBt(long bt) { this.bt = bt; }
    public long getEt() { return et; }
    public void setEt(long et) { this.et = et; }
    public void setTd(int td) { this.td = td; }
    public void setIs(List<ImageResult> is) { this.is = is; }

    public void addImageResult(ImageResult imageResult) {
        if (is == null) {
            is = new ArrayList<>();
        }
        is.add(imageResult);
    }

    public void addMine(Mine mine) {
        ms.add(mine);
    }
}
