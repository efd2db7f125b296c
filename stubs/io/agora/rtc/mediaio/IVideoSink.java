// Stand-in for Agora's io.agora.rtc.mediaio.IVideoSink: something that remote video can be rendered into.
package io.agora.rtc.mediaio;

public interface IVideoSink {
}
