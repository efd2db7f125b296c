// Stand-in for Agora's io.agora.rtc.gl.EglBase (only its Context type is used, as a handle).
package io.agora.rtc.gl;

public class EglBase {
    public static class Context {
    }
}
