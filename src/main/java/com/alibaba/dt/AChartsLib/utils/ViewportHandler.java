package com.alibaba.dt.AChartsLib.utils;

import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The space that decorators reserve on each side of the chart (legend, title, axes). Blocks taken
 * for touch (outside a draw) stay, one per decorator; blocks taken during a draw are undone by
 * restoreBlockStates, which keeps the last draw's blocks as getPreDraw().
 */
public class ViewportHandler {
    /** Reserved space on the four sides, in pixels. */
    public static class BlockState {
        public float blockLeft;
        public float blockTop;
        public float blockRight;
        public float blockBottom;

        BlockState copy() {
            BlockState s = new BlockState();
            s.blockLeft = blockLeft;
            s.blockTop = blockTop;
            s.blockRight = blockRight;
            s.blockBottom = blockBottom;
            return s;
        }
    }

    private final Map<Object, BlockState> touchBlocks = new LinkedHashMap<>();
    private final Deque<BlockState> saved = new ArrayDeque<>();
    private BlockState current = new BlockState();
    private BlockState preDraw = new BlockState();

    public float getBlockStartLeft() {
        return current.blockLeft;
    }

    public float getBlockStartTop() {
        return current.blockTop;
    }

    public float getBlockStartRight() {
        return current.blockRight;
    }

    public float getBlockStartBottom() {
        return current.blockBottom;
    }

    public BlockState getPreDraw() {
        return preDraw;
    }

    public void saveBlockStates() {
        saved.push(current.copy());
    }

    public void restoreBlockStates() {
        preDraw = current.copy();
        if (!saved.isEmpty()) {
            current = saved.pop();
        }
    }

    /** Adds the decorator's block to the current (drawing) state. */
    public void addBlock(BlockDecorator decorator) {
        current.blockLeft += decorator.getBlockLeft();
        current.blockTop += decorator.getBlockTop();
        current.blockRight += decorator.getBlockRight();
        current.blockBottom += decorator.getBlockBottom();
    }

    /** Sets the decorator's lasting block (replacing its earlier one) and recomputes the base state. */
    public void setTouchBlock(BlockDecorator decorator) {
        BlockState s = new BlockState();
        s.blockLeft = decorator.getBlockLeft();
        s.blockTop = decorator.getBlockTop();
        s.blockRight = decorator.getBlockRight();
        s.blockBottom = decorator.getBlockBottom();
        BlockState old = touchBlocks.put(decorator, s);
        if (old != null) {
            current.blockLeft -= old.blockLeft;
            current.blockTop -= old.blockTop;
            current.blockRight -= old.blockRight;
            current.blockBottom -= old.blockBottom;
        }
        current.blockLeft += s.blockLeft;
        current.blockTop += s.blockTop;
        current.blockRight += s.blockRight;
        current.blockBottom += s.blockBottom;
    }
}
