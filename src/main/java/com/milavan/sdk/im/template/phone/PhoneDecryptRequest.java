/*
 * Carries the parameters of the mobile decrypt API call, typed to yield a PhoneDecryptResponse.
 * The mobiles can be given as one ready string or as a list, and simplify starts as true.
 */
package com.milavan.sdk.im.template.phone;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

/**
 * 手机号解密接口:
 * milavan.guoguo.im.mobile.decrypt
 */

public class PhoneDecryptRequest extends ApiBaseParam<PhoneDecryptResponse> {

    private boolean simplify = true;
    private String mobiles;
    private String source;

    public PhoneDecryptRequest(String mobiles) {
        super();
        this.mobiles = mobiles;
    }

    /**
     * Only this constructor sets source; the others leave it null.
     */
    public PhoneDecryptRequest(String mobiles, String source) {
        super();
        this.mobiles = mobiles;
        this.source = source;
    }

    public PhoneDecryptRequest(List<String> mobileBase64List) {
        super();
        // A null list leaves mobiles null rather than failing.
        if (mobileBase64List == null) {
            return;
        }
        // Passes the list with a comma separator to Queryable.join, so mobiles holds all entries
        // in one parameter.
        this.mobiles = Queryable.join(mobileBase64List, ",");
    }

    public boolean isSimplify() {
        return simplify;
    }

    public void setSimplify(boolean simplify) {
        this.simplify = simplify;
    }

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.mobile.decrypt";
    }

}
