/*
 * Creates an ImageProcessor only when DynamicConstants.needImage is set, and returns null
 * otherwise so callers skip monitoring that request.
 */
package com.taobao.monitor.impl.processor.image;

import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.processor.IProcessorFactory;

public class ImageProcessorFactory implements IProcessorFactory<ImageProcessor> {

    @Override
    public ImageProcessor createProcessor() {
        return DynamicConstants.needImage ? new ImageProcessor() : null;
    }
}
