package com.alipay.mobilelbs.rpc.weather.resp;

import com.squareup.wire.Message;

/**
 * One forecast entry of FutureWeatherResponsePB (repeated at tag 7). No code reads an entry's
 * fields, so none are declared; the wire decoder skips their values.
 */
public final class WeatherObjPB extends Message {
    @Override
    public boolean equals(Object other) {
        return other instanceof WeatherObjPB;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
