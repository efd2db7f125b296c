// Stand-in for FlashAnimationToMobile's FlashDataParser: the event types a FlashView reports.
package com.flashanimation.view;

public class FlashDataParser {
    public enum FlashViewEvent { ONELOOPEND }

    public static class FlashViewEventData {
    }

    public interface IFlashViewEventCallback {
        void onEvent(FlashViewEvent event, FlashViewEventData data);
    }
}
