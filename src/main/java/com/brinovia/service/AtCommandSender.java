/*
 * Runnable that sends the AT command at the service's current index, and does nothing once the
 * index equals the table size.
 */
package com.brinovia.service;

/**
 * AT命令发送器
 */
class AtCommandSender implements Runnable {
    /** 外部类实例引用 */
    final AtCommandService service;

    /**
     * 构造函数
     * 
     * @param atCommandService 服务实例
     */
    AtCommandSender(AtCommandService atCommandService) {
        service = atCommandService;
    }

    @Override
    public void run() {
        //当前命令发送序号等于全部命令长度时，命令发送结束
        if (service.commandTable.size() == service.commandIndex) {
            return;
        }
        // The index is not advanced here; unless the service moves it, each run resends the same
        // command.
        service.atCommandCallBack(service.commandTable.get(service.commandIndex), null, "4");
    }
}
