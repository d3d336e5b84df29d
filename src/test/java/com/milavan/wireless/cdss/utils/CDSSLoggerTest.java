package com.milavan.wireless.cdss.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CDSSLoggerTest {

    @Test
    public void argsWithDollarOrBackslashArePrintedAsTheyAre() {
        assertEquals("price $5 at C:\\box|$",
                CDSSLogger.appendLogMessage("price {} at {}", new Object[]{"$5", "C:\\box", "$"}));
    }
}
