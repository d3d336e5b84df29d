/*
 * Applies image filters on the GPU by pairing a shared pass-through vertex shader with a
 * per-filter fragment shader. Each apply method releases the previous GlProgram and builds a new
 * one. It then loads one or two lookup textures into textureIds and hands the program, the frame
 * buffer id, the source texture id, the shared vertex and coordinate buffers and textureIds to
 * that filter's render. Lookup textures come from drawable resources turned into bitmaps, or for
 * the cool filter from FilterColorManager. The frame buffer is made once in the constructor from a
 * texture of the given size, and every apply call reuses it.
 */
package com.ant.imagefilter.process;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;

import com.alipay.android.multimediaext.R;
import com.alipay.multimedia.gles.GlFrameBuffer;
import com.alipay.multimedia.gles.GlTexture;
import com.ant.imagefilter.filter.CommonFilter;
import com.ant.imagefilter.filter.CoolFilter;
import com.ant.imagefilter.filter.FilterColorManager;
import com.ant.imagefilter.filter.GrayFilter;
import com.ant.imagefilter.filter.LomoFilter;
import com.ant.imagefilter.filter.WaldenFilter;
import com.ant.imagefilter.gl.GlProgram;

public class FilterRender {

    /**
     * Holds one program at a time, and each apply call releases it before building the next.
     */
    private GlProgram program = null;

    /**
     * Ids of lookup textures passed to each render call, where -1 means not loaded. Slot 0 is the
     * first lookup and slot 1 the second; render is skipped while a slot the filter needs is still
     * -1.
     */
    public int[] textureIds = new int[] {-1, -1, -1, -1, -1};
    private GlTexture sourceTexture;
    /**
     * Scratch slot written by loadTexture and read right after each load to copy the id into
     * textureIds.
     */
    GlTexture currentTexture = null;

    private GlFrameBuffer frameBuffer;
    Resources resources;
    /**
     * Width and height size the texture whose id builds the frame buffer that all filters are
     * given.
     */
    public FilterRender(Context context, int width, int height){
        this.resources = context.getResources();
        sourceTexture = new GlTexture(GLES20.GL_TEXTURE_2D, width, height);
        frameBuffer = new GlFrameBuffer(sourceTexture.getID());
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap. For example, a 256×16
     * drawable gets bounds 0,0,256,16 and fills a 256×16 bitmap exactly.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null instead of throwing if the resource lookup, bitmap creation or texture creation
     * fails. On success it also leaves the result in currentTexture.
     */
    private GlTexture loadTexture(final int id) {
        try {
            Drawable t = resources.getDrawable(id);
            Bitmap bitmap = drawableToBitmap(t);
            if  (bitmap != null) {
                currentTexture = new GlTexture(bitmap);
            } else {
                currentTexture = null;
            }
        } catch (Exception e){
            return null;
        }
        return currentTexture;
    }


    /**
     * The caller supplies the fragment shader, and texResId names the drawable used as the single
     * lookup texture in slot 0.
     */
    public void applyCustomFilter(int sourceTextureId, String fsShader, int texResId) {
        if (program != null) {
            program.release();
        }
        // This vertex shader passes each position and texture coordinate through unchanged; every
        // filter here uses the same one.
        program = new GlProgram(" attribute highp vec4 position;\n attribute highp vec4 inputTextureCoordinate;\n \n varying highp vec2 textureCoordinate;\n \n void main()\n {\n     gl_Position = position;\n     textureCoordinate = inputTextureCoordinate.xy;\n }",
                fsShader);

        // Cleared first, so a failed load leaves currentTexture null and slot 0 is not
        // overwritten.
        currentTexture = null;
        currentTexture = loadTexture(texResId);
        if (currentTexture != null) {
            textureIds[0] = currentTexture.getID();
        }
        if (textureIds[0] != -1) {
            CommonFilter.render(program, frameBuffer.getID(), sourceTextureId, GlProgram.VERTEX_BUFFER, GlProgram.TEXTURE_COORD_BUFFER, textureIds);
        }
    }

    /**
     * The fragment shader weights the RGB channels into one gray value, reads the map texture's
     * red channel at that gray, and writes it to all three channels with alpha 1. For example,
     * pure red (1,0,0) gives gray 0.3 before the lookup.
     */
    public void applyGrayFilter(int sourceTextureId) {
        if (program != null) {
            program.release();
        }
        program = new GlProgram(" attribute highp vec4 position;\n attribute highp vec4 inputTextureCoordinate;\n \n varying highp vec2 textureCoordinate;\n \n void main()\n {\n     gl_Position = position;\n     textureCoordinate = inputTextureCoordinate.xy;\n }",
                "precision lowp float;\n    varying vec2 textureCoordinate;\n\n    uniform sampler2D inputImageTexture;\n    uniform sampler2D inputImageTexture2;\n\n    void main()\n    {\n        vec3 color = texture2D(inputImageTexture, textureCoordinate).rgb;\n\n        float gray = dot(vec3(0.3, 0.6, 0.1), color);\n\n        float mapped_gray = texture2D(inputImageTexture2, vec2(gray, .16666)).r;\n        gl_FragColor = vec4(mapped_gray, mapped_gray, mapped_gray, 1.0);\n    }");

        // Kept in the inkwellTexture field rather than currentTexture.
        inkwellTexture = loadTexture(R.drawable.inkwellmap);
        if (inkwellTexture != null)
            textureIds[0] = inkwellTexture.getID();
        if (textureIds[0] != -1) {
            GrayFilter.render(program, frameBuffer.getID(), sourceTextureId, GlProgram.VERTEX_BUFFER, GlProgram.TEXTURE_COORD_BUFFER, textureIds);
        }
    }

    /**
     * The shader maps each channel through its own row of the color map, then darkens by squared
     * distance from the center using the vignette map, then mixes 60% filtered with 40% original.
     * For a coordinate at the center (0.5,0.5), tc is (0,0) and d is 0; at a corner (0,0), tc is
     * (-1,-1) and d is 2.
     */
    public void applyWaldenFilter(int sourceTextureId) {
        if (program != null) {
            program.release();
        }
        program = new GlProgram(" attribute highp vec4 position;\n attribute highp vec4 inputTextureCoordinate;\n \n varying highp vec2 textureCoordinate;\n \n void main()\n {\n     gl_Position = position;\n     textureCoordinate = inputTextureCoordinate.xy;\n }",
                " precision mediump float;\n \n varying mediump vec2 textureCoordinate;\n\n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2; //map\n uniform sampler2D inputImageTexture3; //vigMap\n \n void main()\n{\n    vec4 originColor = texture2D(inputImageTexture, textureCoordinate);\n    vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n    texel = vec3(\n                 texture2D(inputImageTexture2, vec2(texel.r, .16666)).r,\n                 texture2D(inputImageTexture2, vec2(texel.g, .5)).g,\n                 texture2D(inputImageTexture2, vec2(texel.b, .83333)).b);\n    \n    vec2 tc = (2.0 * textureCoordinate) - vec2(1.0);\n    float d = dot(tc, tc);\n    vec2 lookup = vec2(d, texel.r);\n    texel.r = texture2D(inputImageTexture3, lookup).r;\n    lookup.y = texel.g;\n    texel.g = texture2D(inputImageTexture3, lookup).g;\n    lookup.y = texel.b;\n    texel.b\t= texture2D(inputImageTexture3, lookup).b;\n    \n    texel.rgb = mix(originColor.rgb, texel.rgb, 0.6);\n\n    gl_FragColor = vec4(texel, 1.0);\n}");

        // The color map goes to slot 0 and the vignette to slot 1, matching the order of the map
        // and vigMap samplers in the shader.
        currentTexture = loadTexture(R.drawable.walden_map);
        if (currentTexture != null)
            textureIds[0] = currentTexture.getID();
        currentTexture = loadTexture(R.drawable.vignette_map);
        if (currentTexture != null)
            textureIds[1] = currentTexture.getID();

        // Both lookups are needed, since the shader samples both.
        if (textureIds[0] != -1 && textureIds[1] != -1) {
            WaldenFilter.render(program, frameBuffer.getID(), sourceTextureId, GlProgram.VERTEX_BUFFER, GlProgram.TEXTURE_COORD_BUFFER, textureIds);
        }
    }

    /**
     * The fragment shader comes from LomoFilter, and the slots follow the same two-texture pattern
     * as the Walden filter.
     */
    public void applyLomoFilter(int sourceTextureId) {
        if (program != null) {
            program.release();
        }

        program = new GlProgram(" attribute highp vec4 position;\n attribute highp vec4 inputTextureCoordinate;\n \n varying highp vec2 textureCoordinate;\n \n void main()\n {\n     gl_Position = position;\n     textureCoordinate = inputTextureCoordinate.xy;\n }",
                LomoFilter.FRAGMENT_SHADER);

        currentTexture = loadTexture(R.drawable.lomomap_new);
        if (currentTexture != null)
            textureIds[0] = currentTexture.getID();
        currentTexture = loadTexture(R.drawable.vignette_map);
        if (currentTexture != null)
            textureIds[1] = currentTexture.getID();

        if (textureIds[0] != -1 && textureIds[1] != -1) {
            LomoFilter.render(program, frameBuffer.getID(), sourceTextureId, GlProgram.VERTEX_BUFFER, GlProgram.TEXTURE_COORD_BUFFER, textureIds);
        }
    }

    /**
     * The shader reads a per-channel curve from the lookup texture's RGB, then its alpha as a
     * level, then scales and offsets the result and blends it back toward the original color.
     */
    public void applyCoolFilter(int sourceTextureId) {

        if (program != null) {
            program.release();
        }
        program = new GlProgram(" attribute highp vec4 position;\n attribute highp vec4 inputTextureCoordinate;\n \n varying highp vec2 textureCoordinate;\n \n void main()\n {\n     gl_Position = position;\n     textureCoordinate = inputTextureCoordinate.xy;\n }",
                " varying highp vec2 textureCoordinate;\n precision highp float;\n \n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2;\n \n void main()\n{\n    lowp vec4 textureColor;\n    lowp vec4 textureColorOri;\n    \n    float xCoordinate = textureCoordinate.x;\n    float yCoordinate = textureCoordinate.y;\n    \n    highp float redCurveValue;\n    highp float greenCurveValue;\n    highp float blueCurveValue;\n    \n    textureColor = texture2D( inputImageTexture, vec2(xCoordinate, yCoordinate));\n    textureColorOri = textureColor;\n    // step1 curve\n    redCurveValue = texture2D(inputImageTexture2, vec2(textureColor.r, 0.0)).r;\n    greenCurveValue = texture2D(inputImageTexture2, vec2(textureColor.g, 0.0)).g;\n    blueCurveValue = texture2D(inputImageTexture2, vec2(textureColor.b, 0.0)).b;\n    // step2 level\n    redCurveValue = texture2D(inputImageTexture2, vec2(redCurveValue, 0.0)).a;\n    greenCurveValue = texture2D(inputImageTexture2, vec2(greenCurveValue, 0.0)).a;\n    blueCurveValue = texture2D(inputImageTexture2, vec2(blueCurveValue, 0.0)).a;\n    // step3 brightness/constrast adjust\n    redCurveValue = redCurveValue * 1.25 - 0.12549;\n    greenCurveValue = greenCurveValue * 1.25 - 0.12549;\n    blueCurveValue = blueCurveValue * 1.25 - 0.12549;\n    //redCurveValue = (((redCurveValue) > (1.0)) ? (1.0) : (((redCurveValue) < (0.0)) ? (0.0) : (redCurveValue)));\n    //greenCurveValue = (((greenCurveValue) > (1.0)) ? (1.0) : (((greenCurveValue) < (0.0)) ? (0.0) : (greenCurveValue)));\n    //blueCurveValue = (((blueCurveValue) > (1.0)) ? (1.0) : (((blueCurveValue) < (0.0)) ? (0.0) : (blueCurveValue)));\n    // step4 normal blending with original\n    textureColor = vec4(redCurveValue, greenCurveValue, blueCurveValue, 1.0);\n    textureColor = (textureColorOri - textureColor) * 0.549 + textureColor;\n    \n    gl_FragColor = vec4(textureColor.r, textureColor.g, textureColor.b, 1.0);\n}");

        // The curve texture comes from FilterColorManager instead of a drawable resource, so
        // loadTexture is not involved.
        currentTexture = FilterColorManager.getCurveTexture();
        if (currentTexture != null) {
            textureIds[0] = currentTexture.getID();
        }

        if (textureIds[0] != -1) {
            CoolFilter.render(program, frameBuffer.getID(), sourceTextureId, GlProgram.VERTEX_BUFFER, GlProgram.TEXTURE_COORD_BUFFER, textureIds);
        }
    }

    /**
     * Holds the gray filter's map texture; it is package-private like currentTexture.
     */
    GlTexture inkwellTexture;

}
