/*
 * Collects OpenGL ES 2.0 helpers for drawing an external texture onto a full-screen quad.
 * setupGlView configures the view. Inside the renderer, updateTexture and bindTexture latch and
 * bind the newest frame. drawTexturedQuad then draws it from the vertex bytes of
 * createRotatedVertexBuffer and the texture coordinates of buildSelectedTextureCoords or
 * buildScaledTextureCoords, wrapped by createFloatBuffer. Both coordinate builders share one mask
 * table and clamp the zoom into 1 to 40.
 */
package app.util;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlTextureUtils {

    private static final float[] textureCoords = {0, 0, 0, 1, 1, 0, 0, 1, 1, 1, 1, 0};
    // Marks which texture coordinate components take the upper bound
    private static final boolean[] selectMask = {false, false, false, true, true, false, false, true, true, true, true, false};

    /**
     * Applies to whichever program is current, so glUseProgram(program) must come first; a name
     * absent from the shader gives location -1, which GL ignores. With mult 2 the values are 6,
     * 0.59999996, 2 and 2.
     */
    public static void setContrastUniforms(int program, float mult) {
        int uContrastA = GLES20.glGetUniformLocation(program, "u_ContrastA");
        int uContrastB = GLES20.glGetUniformLocation(program, "u_ContrastB");
        int uContrastC = GLES20.glGetUniformLocation(program, "u_ContrastC");
        int uOtsu = GLES20.glGetUniformLocation(program, "u_Otsu");

        GLES20.glUniform1f(uContrastA, mult * 3.0f);
        GLES20.glUniform1f(uContrastB, 0.59999996f);
        GLES20.glUniform1f(uContrastC, mult);
        GLES20.glUniform1f(uOtsu, mult);
    }

    /**
     * The EGL client version must be set before setRenderer and the render mode after it; with
     * RENDERMODE_WHEN_DIRTY a frame is drawn only when requestRender is called.
     */
    public static void setupGlView(GLSurfaceView glSurfaceView, GLSurfaceView.Renderer glRenderer) {
        byte[] standardVtex = {-1,1,1,-1,-1,1,1,1,1,-1,-1,1,1,-1,1,1,1,1};



        glSurfaceView.setPreserveEGLContextOnPause(true);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(glRenderer);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }



    /**
     * Each table holds 18 bytes, six vertices of three components each, matching the six vertices
     * drawTriangles and drawTexturedQuad draw. Only ROTATION_180 picks a different table; every
     * other value uses the standard one.
     */
    public static ByteBuffer createRotatedVertexBuffer(Rotation rotation){
        byte[] standardVtex = {-1,1,1,-1,-1,1,1,1,1,-1,-1,1,1,-1,1,1,1,1};
        byte[] rotated90Vtex = {1,1,1,1,-1,1,-1,1,1,1,-1,1,-1,-1,1,-1,1,1};
        byte[] rotated180Vtex = {-1,-1,1,-1,1,1,1,-1,1,-1,1,1,1,1,1,1,-1,1};
        byte[] rotated270Vtex = {-1,-1,1,1,-1,1,-1,1,1,1,-1,1,1,1,1,-1,1,1};
        byte[] mirrorHorizontalVtex = {1,-1,1,1,1,1,-1,-1,1,1,1,1,-1,1,1,-1,-1,1};
        byte[] mirrorVerticalVtex = {1,1,1,-1,1,1,1,-1,1,-1,1,1,-1,-1,1,1,-1,1};

        byte[] selected;

        if (rotation == Rotation.ROTATION_180) {
            selected = mirrorHorizontalVtex;
        } else {
            selected = standardVtex;
        }

        ByteBuffer buff = ByteBuffer.allocateDirect(selected.length*4);
        buff.put(selected).position(0);
        return buff;
    }

    /**
     * Native byte order is required for GL to read the floats correctly, and rewinding to position
     * 0 lets GL start at the first element.
     */
    public static FloatBuffer createFloatBuffer(float[] data){
        FloatBuffer buff = ByteBuffer.allocateDirect(data.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buff.put(data).position(0);
        return buff;
    }

    public static void clearScreen(){
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * GL reads from the buffer's current position, so that position must still be 0.
     */
    public static void drawTriangles(int vertexHandle, ByteBuffer vertexBuffer){
        GLES20.glVertexAttribPointer(vertexHandle, 3, GLES20.GL_BYTE, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(vertexHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }

    /**
     * Expects texture coordinates in the same vertex order as the positions, two floats per
     * vertex.
     */
    public static void drawTexturedQuad(int vertexHandle, ByteBuffer vertexBuffer, int texCoordHandle  , FloatBuffer textureCoords){
        GLES20.glVertexAttribPointer(vertexHandle, 3, GLES20.GL_BYTE, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        GLES20.glEnableVertexAttribArray(vertexHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }

    /**
     * Latches the newest producer frame into the external texture; it must run on the thread whose
     * GL context owns that texture.
     */
    public static void updateTexture(SurfaceTexture surfaceTexture){
        surfaceTexture.updateTexImage();
    }

    public static void bindTexture(int textureId){
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
    }

    /**
     * Keeps zoom within 1 to 40, so 0.5 gives 1 and 100 gives 40, and the half-width 0.5/zoom
     * stays between 0.5 and 0.0125.
     */
    public static float clampValue(float in){
        return Math.max(Math.min(in, 40), 1);
    }

    /**
     * Crops a centred square of texture space: each mask entry picks the upper or lower bound, and
     * both axes use the same pair. Zoom 2 gives frac 0.25, bounds 0.25 and 0.75, and a 12-float
     * array.
     */
    public static float[] buildSelectedTextureCoords(float zoomLevel){
        float frac = 0.5f/clampValue(zoomLevel);
        float offset0 = 0.5f-frac;
        float offset1 = 0.5f+frac;
        float[] finalArray = new float[textureCoords.length];
        int getLen = selectMask.length;

        for (int i=0; i<getLen; i++){
            finalArray[i] = selectMask[i]? offset1 : offset0;
        }
        return finalArray;
    }

    /**
     * Works like the square crop but shrinks one axis by the aspect ratio. Zoom 1 with aspect 2
     * gives x from 0 to 1 and y from 0.25 to 0.75; aspect 0.5 gives x from 0.25 to 0.75 and y from
     * 0 to 1.
     */
    public static float[] buildScaledTextureCoords(float zoomLevel, float aspectRatio){
        float val = clampValue(zoomLevel);
        float frac0 = 0.5f/val;
        float frac1 = 0.5f/val;

        if (aspectRatio>1){
            frac1 = frac1 / aspectRatio;
        } else {
            frac0 = frac0 * aspectRatio;
        }


        float ox0 = 0.5f-frac0;
        float ox1 = 0.5f+frac0;
        float oy0 = 0.5f-frac1;
        float oy1 = 0.5f+frac1;
        int getLen = selectMask.length;
        float[] finalArray = new float[getLen];


        // x and y components are interleaved
        for (int i=0; i<getLen; i++){
           finalArray[i] = selectMask[i]? ox1 : ox0;
           // Steps to the y component inside the loop body, so each pass fills one pair; this
           // relies on the mask length being even.
           i++;
           finalArray[i] = selectMask[i]? oy1 : oy0;
        }

        return finalArray;
    }

    public enum Rotation {
        ROTATION_0,
        ROTATION_90,
        ROTATION_180,
        ROTATION_270,
        FLIP_VERTICAL,
        FLIP_HORIZONTAL
    }

}
