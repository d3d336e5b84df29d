/*
 * Reader loop for the OTA service. While reading is set, it reads from the connection's input
 * stream, publishes the first byte of each read as lastReceived, and wakes the threads waiting on
 * readLock.
 */
package com.brinovia.service;

/**
 * 升级读取循环
 */
class OtaReadLoop implements Runnable {
    /** 外部类实例引用 */
    final OTASPPService service;

    /**
     * 构造函数
     * 
     * @param otaService 服务实例
     */
    OtaReadLoop(OTASPPService otaService) {
        service = otaService;
    }

    @Override
    public void run() {
        while (service.reading) {
            int readCount = 0;
            try {
                if (service.connection.getInputStream() != null)
                    readCount = service.connection.getInputStream().read(service.readBuffer);
            } catch (Exception e) {
                // Any read error ends the loop by clearing the shared reading flag.
                service.reading = false;
            }

            if (readCount > 0) {

                synchronized (service.readLock) {
                    // Only the first byte of a read is kept, and the rest of the buffer is
                    // ignored.
                    service.lastReceived = service.readBuffer[0];
                    service.readLock.notifyAll();
                }
            }
        }

    }
}
