/*
 * One deferred drawing step, replayed on a printer by execute.
 */
package com.milavan.btlibrary.printer.command;

import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

public interface IPrintCommand {
    void execute(IOutPrinter printer);
}
