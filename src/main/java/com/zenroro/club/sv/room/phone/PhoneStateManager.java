package com.zenroro.club.sv.room.phone;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenroro.club.sv.msg.NimSessionHolder;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its observers when a phone call starts (0) and when the phone is idle again (1), so the
 * room can pause its sound during a call.
 */
public class PhoneStateManager {
    private static PhoneStateManager instance;
    /**
     * Guarded by this; notifyObservers reads a copy.
     */
    private final List<Observer<Integer>> observers = new ArrayList<>();
    private PhoneStateListener phoneListener;

    public static synchronized PhoneStateManager getInstance() {
        if (instance == null) {
            instance = new PhoneStateManager();
        }
        return instance;
    }

    public synchronized void observe(Observer<Integer> observer, boolean register) {
        if (register) {
            // Registering the same observer twice keeps one entry.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
        // The phone listener is registered with the first observer and removed with the last.
        listen(!observers.isEmpty());
    }

    private void listen(boolean on) {
        TelephonyManager telephony = (TelephonyManager) NimSessionHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return;
        }
        if (on && phoneListener == null) {
            phoneListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    // Idle gives 1; every other call state, ringing or off the hook, gives 0.
                    notifyObservers(state == TelephonyManager.CALL_STATE_IDLE ? 1 : 0);
                }
            };
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else if (!on && phoneListener != null) {
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }
    }

    private void notifyObservers(int value) {
        List<Observer<Integer>> copy;
        synchronized (this) {
            // A snapshot taken under the lock lets observers register or unregister from onEvent,
            // and the callbacks run without holding the lock.
            copy = new ArrayList<>(observers);
        }
        for (Observer<Integer> observer : copy) {
            observer.onEvent(value);
        }
    }
}
