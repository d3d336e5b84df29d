package com.taobao.hyengine.hyquickjs.jsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taobao.hyengine.hyquickjs.jsi.js.EngineScope;
import com.taobao.hyengine.hyquickjs.jsi.js.JSFunction;
import com.taobao.hyengine.hyquickjs.jsi.js.JSObject;
import com.taobao.hyengine.hyquickjs.jsi.js.JSString;
import com.taobao.hyengine.hyquickjs.jsi.js.JSValue;
import com.taobao.hyengine.hyquickjs.jsi.js.JSVoid;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A Java callback installed as a global JS function of a context is found again through
 * the context's globals and called from Java; detaching it clears the global, and a disposed
 * context refuses further calls.
 */
public class JSContextTest {

    @Test
    public void globalJavaFunctionIsCalledUntilTheContextIsDisposed() {
        JSEngine engine = new JSEngine(null);
        EngineScope scope = new EngineScope(engine);
        JSContext context = engine.createContext("page");
        final List<String> calls = new ArrayList<>();
        JSFunction greet = new JSFunction(context, arguments -> {
            String name = ((JSString) arguments.get(0)).valueOf();
            calls.add(name);
            JSString answer = new JSString("hello " + name);
            answer.initNativeValue(arguments.getContext());
            return answer;
        }, "greet");
        JSObject global = context.globalObject();
        assertTrue(global.set(context, "greet", greet));

        JSValue found = context.getGlobal("greet");
        assertTrue(found instanceof JSFunction);
        JSValue answer = ((JSFunction) found).call(context, global, new JSValue[]{new JSString("ann")});
        assertEquals("hello ann", ((JSString) answer).valueOf());
        assertEquals("[ann]", calls.toString());

        assertTrue(greet.detach(context));
        assertTrue(context.getGlobal("greet") instanceof JSVoid);

        context.dispose();
        scope.exit();
        assertTrue(context.isDisposed());
        try {
            greet.call(context, global, null);
            fail("a disposed context must refuse calls");
        } catch (RuntimeException expected) {
            assertEquals("JSContext disposed", expected.getMessage());
        }
        assertEquals(1, calls.size());
    }

    @Test
    public void disposingTwiceIsQuiet() {
        JSContext context = new JSEngine(null).createContext("page");
        context.dispose();
        context.dispose();
        assertTrue(context.isDisposed());
    }
}
