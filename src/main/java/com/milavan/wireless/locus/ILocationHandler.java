/*
 * Callback interface whose five methods receive stored location records, single SimpleLocation
 * values, event records and exception records.
 */
package com.milavan.wireless.locus;

import com.milavan.wireless.locus.location.store.EventRecord;
import com.milavan.wireless.locus.location.store.ExceptionRecord;
import com.milavan.wireless.locus.location.store.LocationRecord;

import java.util.List;

public interface ILocationHandler {

    public void onMakeUp(List<LocationRecord> loc, int base);

    public void onFilter(int mode, SimpleLocation loc);

    public void onSave(SimpleLocation loc);

    public void onEvent(EventRecord ee);

    public void onError(ExceptionRecord ex);

}
