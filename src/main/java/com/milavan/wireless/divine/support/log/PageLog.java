/*
 * Holds one page's URL, name and timing, plus a FIFO of log entities whose combined size is
 * tracked in pageSize. When the line count or the byte limit is reached, addLogEntity drops the
 * oldest entry before adding a new one.
 */
package com.milavan.wireless.divine.support.log;

import java.io.Serializable;
import java.util.LinkedList;

public class PageLog implements Serializable {

    public String   url;
    public long beginTime;
    public long endTime;
    public String pageName;

    private int pageSize = 0;
    public LinkedList<LogEntity> entities = new LinkedList<>();

    public void addLogEntity(LogEntity entity) {
        if(entity == null) {
            return ;
        }
        // Only one entry is dropped per add, so a large entity can leave pageSize above
        // sMemoryLogSize.
        if (entities.size() >= HygeaLogConfig.sMaxLogLines ||
                pageSize >= HygeaLogConfig.sMemoryLogSize) {
            LogEntity remove = entities.removeFirst();
            if (remove != null) {
                pageSize -= remove.size();
            }
        }

        entities.add(entity);
        pageSize += entity.size();
    }

    public void clear() {
        // pageSize is reset here together with the list, so the byte limit starts again from
        // zero.
        entities.clear();
        pageSize = 0;
    }
}
