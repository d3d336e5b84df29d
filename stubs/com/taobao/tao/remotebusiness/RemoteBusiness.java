package com.taobao.tao.remotebusiness;

import android.content.Context;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

/** Stand-in for the gateway SDK's older business call, a MtopBusiness on the default instance. */
public class RemoteBusiness extends MtopBusiness {
    protected RemoteBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static RemoteBusiness build(Context context, MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(context), request, ttid);
    }

    public static RemoteBusiness build(Context context, IMTOPDataObject input, String ttid) {
        return build(context, MtopConvert.inputDoToMtopRequest(input), ttid);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(null), request, ttid);
    }

    public RemoteBusiness registeListener(IRemoteListener listener) {
        registerListener(listener);
        return this;
    }
}
