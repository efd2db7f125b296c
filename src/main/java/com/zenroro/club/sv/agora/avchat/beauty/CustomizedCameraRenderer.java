package com.zenroro.club.sv.agora.avchat.beauty;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.zenroro.club.sv.common.utils.AppLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Camera preview on a GL surface. Each camera frame lands in an external (OES) texture; the status
 * listener gets it with the GL context and the frame's transform (beauty, then the push to the call
 * engine) and answers the texture to show, which is drawn full size.
 */
public class CustomizedCameraRenderer extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {
    /**
     * onSurfaceDestroyed is called on the UI thread; the rest come on the GL thread. The value
     * onDrawFrame returns picks the texture that is drawn.
     */
    public interface RendererStatusListener {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        int onDrawFrame(int texId, EGLContext eglContext, int width, int height, float[] matrix);

        void onSurfaceDestroyed();

        void onCameraChange(int facing, int orientation);
    }

    public interface EGLContextListener {
        void onEGLContextReady(EGLContext eglContext);
    }

    /**
     * The camera preview size, also handed to the listener each frame. The camera must support it,
     * or opening fails.
     */
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;
    private static final String VERTEX = "attribute vec4 aPosition;attribute vec4 aCoord;uniform mat4 uMatrix;"
            + "varying vec2 vCoord;void main(){gl_Position=aPosition;vCoord=(uMatrix*aCoord).xy;}";
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;varying vec2 vCoord;uniform samplerExternalOES uTexture;"
            + "void main(){gl_FragColor=texture2D(uTexture,vCoord);}";
    private static final String FRAGMENT_2D = "precision mediump float;varying vec2 vCoord;uniform sampler2D uTexture;"
            + "void main(){gl_FragColor=texture2D(uTexture,vCoord);}";
    /**
     * Four vertices, each x, y then s, t, drawn as a triangle strip that covers the whole surface.
     */
    private static final float[] SQUARE = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    private RendererStatusListener statusListener;
    private EGLContextListener contextListener;
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private SurfaceTexture surfaceTexture;
    private int cameraTexture;
    private int oesProgram, texProgram;
    private final float[] matrix = new float[16];
    /**
     * Direct and in native order, because glVertexAttribPointer reads it straight from memory.
     */
    private final FloatBuffer square = ByteBuffer.allocateDirect(SQUARE.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(SQUARE);

    public CustomizedCameraRenderer(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Draws only on requestRender, which onFrameAvailable calls once per camera frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setOnRendererStatusListener(RendererStatusListener listener) {
        statusListener = listener;
    }

    public void setOnEGLContextHandler(EGLContextListener listener) {
        contextListener = listener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        cameraTexture = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        oesProgram = program(FRAGMENT_OES);
        texProgram = program(FRAGMENT_2D);
        // Bound to a texture made on this GL thread, so updateTexImage must run on this thread
        // too.
        surfaceTexture = new SurfaceTexture(cameraTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        if (contextListener != null) {
            // Hands out the current context so the listener can share textures with it.
            contextListener.onEGLContextReady(((EGL10) EGLContext.getEGL()).eglGetCurrentContext());
        }
        if (statusListener != null) {
            statusListener.onSurfaceCreated(gl, config);
        }
        // Opened last, once the texture and the programs exist for the preview to feed.
        openCamera();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (statusListener != null) {
            statusListener.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Null after release(); there is nothing to draw then.
        if (surfaceTexture == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        // Fetched after updateTexImage, so it belongs to the frame just latched.
        surfaceTexture.getTransformMatrix(matrix);
        int shown = cameraTexture;
        if (statusListener != null) {
            shown = statusListener.onDrawFrame(cameraTexture, ((EGL10) EGLContext.getEGL()).eglGetCurrentContext(),
                    PREVIEW_WIDTH, PREVIEW_HEIGHT, matrix);
        }
        // Any texture other than the camera's is taken as GL_TEXTURE_2D; the same matrix is
        // applied to both.
        boolean external = shown == cameraTexture;
        int program = external ? oesProgram : texProgram;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, shown);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aCoord");
        square.position(0);
        // A stride of 16 bytes is four floats per vertex; position 2 moves the read to s, t.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, square);
        square.position(2);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, square);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        requestRender();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Runs on the UI thread. It closes the camera before super tears down the GL surface.
        closeCamera();
        if (statusListener != null) {
            statusListener.onSurfaceDestroyed();
        }
        super.surfaceDestroyed(holder);
    }

    /** Front and back camera take turns; the listener hears the new facing and orientation. */
    public void switchCamera() {
        // Queued on the GL thread, so the switch cannot interleave with a draw or with
        // onSurfaceCreated.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                closeCamera();
                facing = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
                openCamera();
            }
        });
    }

    public void release() {
        closeCamera();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    private synchronized void openCamera() {
        if (surfaceTexture == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Falls back to camera 0 when no camera has the wanted facing.
        int id = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        try {
            camera = Camera.open(id);
            // Re-read for the chosen id, since after a loop with no match info would describe the
            // last camera.
            Camera.getCameraInfo(id, info);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
            camera.setParameters(parameters);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            if (statusListener != null) {
                statusListener.onCameraChange(info.facing, info.orientation);
            }
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
            // On failure no camera stays open, and no frames arrive until the next open.
            closeCamera();
        }
    }

    private synchronized void closeCamera() {
        // Does nothing when no camera is open.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Pairs the shared vertex shader with the given fragment shader.
     */
    private static int program(String fragment) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
