/*
 * Configures a combined chart on the cached axis drawing path: after the parent's init it turns
 * off the block flag, enables touch and appends twelve decorators. Order matters because
 * AxisStrategyBase draws and dispatches touch in list order: axis and grid first, then the sub
 * view, combined data, full node and value layers, both highlight kinds, node circles, marker
 * view, selected value and finally the sub mark.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.CombinedDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.FullNodeDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.GridDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.SubMarkDecorateor;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.SubViewDecorateor;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.HighlightBarDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.HighlightDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.MarkerViewDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeCircleDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeValueDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.SelectValueDecorator;

public class CombinedChartStrategy extends AxisStrategyBase {
    public CombinedChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();

        // Set after super.init so these values override whatever the parent set.
        isBlock = false;
        isResponse2Touch = true;
        addDecorator(new AxisDecorator(mChart));
        addDecorator(new GridDecorator(mChart));
        addDecorator(new SubViewDecorateor(mChart));
        addDecorator(new CombinedDataDecorator(mChart));
        addDecorator(new FullNodeDecorator(mChart));
        addDecorator(new NodeValueDecorator(mChart));
        addDecorator(new HighlightDecorator(mChart));
        addDecorator(new HighlightBarDecorator(mChart));
        addDecorator(new NodeCircleDecorator(mChart));
        addDecorator(new MarkerViewDecorator(mChart));
        addDecorator(new SelectValueDecorator(mChart));
        // Added last, so it is the final decorator drawn and the last one offered touch events.
        addDecorator(new SubMarkDecorateor(mChart));
    }
}
