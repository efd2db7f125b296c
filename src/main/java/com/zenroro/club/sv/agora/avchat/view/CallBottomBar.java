/*
 * Drives the hang-up and answer controls at the bottom of a call screen. The owning page calls
 * updateCallState on each state change. That method reads the chat type and the rate figures from
 * the AgoraAVChatManager singleton to decide whether the bar shows and which tip line carries the
 * per-minute price or income. For an incoming call of Mission type it answers at once and never
 * shows the bar. Taps on either button go through onClick, which either hangs up or ends the match
 * and accepts.
 */
package com.zenroro.club.sv.agora.avchat.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.club.sv.agora.avchat.call.AgoraAVChatManager;
import com.zenroro.club.sv.agora.avchat.call.AvChatLauncher;
import com.zenroro.club.sv.agora.avchat.call.CallState;
import com.zenroro.club.sv.agora.avchat.call.ChatType;
import com.zenroro.club.sv.mission.stream.LiveStreamManager;
import com.mi.xiong.R;

public class CallBottomBar implements View.OnClickListener {
    private View cancelLayout, receiveLayout, cancelButton; // 挂断
    /**
     * Parent of both button groups; setBarVisibility toggles only this view, so hiding it hides
     * hang-up, answer and both tips together.
     */
    private ViewGroup receiveCancelLayout;
    private TextView cancelText;
    private View receiveButton; // 接听
    private TextView cancelTips,receiveTips;

    public CallBottomBar(View rootView) {
        receiveCancelLayout = (ViewGroup) rootView.findViewById(R.id.agora_avchat_bottom_receive_cancel);
        cancelLayout = rootView.findViewById(R.id.agora_avchat_bottom_cancel);
        receiveLayout = rootView.findViewById(R.id.agora_avchat_bottom_receive);
        cancelButton = rootView.findViewById(R.id.agora_avchat_bottom_cancel_btn);
        cancelText = (TextView)rootView.findViewById(R.id.agora_avchat_bottom_cancel_text);
        receiveButton = rootView.findViewById(R.id.agora_avchat_bottom_receive_btn);
        cancelTips = (TextView)rootView.findViewById(R.id.agora_avchat_bottom_cancel_tips);
        receiveTips = (TextView)rootView.findViewById(R.id.agora_avchat_bottom_receive_tips);
        // One listener serves both buttons, and onClick tells them apart by view id.
        cancelButton.setOnClickListener(this);
        receiveButton.setOnClickListener(this);
    }

    private void setBarVisibility(int visibility){
        receiveCancelLayout.setVisibility(visibility);
    }

    /**
     * UI状态改变时调用
     */
    void updateCallState(CallState callState) {
        // On the caller side the receive group is hidden so only hang-up remains, and a Mission
        // call shows no bar at all.
        if (callState == CallState.OUTGOING_AUDIO_CALLING || callState == CallState.OUTGOING_VIDEO_CALLING) {
            if (AvChatLauncher.parseChatType(AgoraAVChatManager.getInstance().getCallExtra()) == ChatType.Mission) {
                setBarVisibility(View.GONE);
            } else {
                setBarVisibility(View.VISIBLE);
                receiveLayout.setVisibility(View.GONE);
                updateTips(true);
            }
        } else if (callState == CallState.INCOMING_AUDIO_CALLING || callState == CallState.INCOMING_VIDEO_CALLING) {
            // An incoming Mission call skips the prompt: the bar stays hidden and the call is
            // accepted at once through the same path as a tap on the answer button.
            if (AvChatLauncher.parseChatType(AgoraAVChatManager.getInstance().getCallExtra()) == ChatType.Mission) {
                setBarVisibility(View.GONE);
                onClick(receiveButton);
            } else {
                setBarVisibility(View.VISIBLE);
                updateTips(false);
                cancelText.setText("挂断");
            }
        } else {
            // Every other state, such as connected or ended, hides the whole bar.
            setBarVisibility(View.GONE);
        }
    }

    /**
     * flag true is the caller side with the tip under hang-up, and false is the callee side with
     * the tip under answer. The unused tip is set INVISIBLE, so its space in the layout is kept.
     * Price wins over income: price 20 gives "20能量/分钟"; otherwise income 5 gives "+5甜豆/分钟"; if
     * both are 0 or less, no tip shows.
     */
    private void updateTips(boolean flag){
        if(flag){
            receiveTips.setVisibility(View.INVISIBLE);
            if(AgoraAVChatManager.getInstance().getPrice()>0) {
                cancelTips.setText(String.valueOf(AgoraAVChatManager.getInstance().getPrice()+"能量/分钟"));
                cancelTips.setVisibility(View.VISIBLE);
            }else if(AgoraAVChatManager.getInstance().getIncome()>0){
                cancelTips.setText(String.valueOf("+"+AgoraAVChatManager.getInstance().getIncome()+"甜豆/分钟"));
                cancelTips.setVisibility(View.VISIBLE);
            }else{
                cancelTips.setVisibility(View.INVISIBLE);
            }
        }else{
            cancelTips.setVisibility(View.INVISIBLE);
            if(AgoraAVChatManager.getInstance().getPrice()>0) {
                receiveTips.setText(String.valueOf(AgoraAVChatManager.getInstance().getPrice()+"能量/分钟"));
                receiveTips.setVisibility(View.VISIBLE);
            }else if(AgoraAVChatManager.getInstance().getIncome()>0){
                receiveTips.setText(String.valueOf("+"+AgoraAVChatManager.getInstance().getIncome()+"甜豆/分钟"));
                receiveTips.setVisibility(View.VISIBLE);
            }else {
                receiveTips.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agora_avchat_bottom_cancel_btn: // 挂断呼叫
                AgoraAVChatManager.getInstance().hangUp(true);
                break;
            case R.id.agora_avchat_bottom_receive_btn: // 接听呼叫
                // The match is ended before the call is accepted, and neither singleton call's
                // outcome is checked here.
                LiveStreamManager.getInstance().endMatch(true);
                AgoraAVChatManager.getInstance().acceptCall(); // 同意接听
                break;
        }
    }
}
