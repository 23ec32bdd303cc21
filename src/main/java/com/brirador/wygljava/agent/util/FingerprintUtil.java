/*
 * Runs a fingerprint check in a fixed order. callFingerPrint tests for sensor hardware, then a
 * secure lock screen, then enrolled fingerprints, and reports the first failed test through its
 * own callback before stopping. When all three pass, it announces the start and gives
 * FingerprintManagerCompat.authenticate a callback that forwards every result unchanged to the
 * OnCallBackListenr. The CancellationSignal of the running scan is kept in one static field shared
 * by all callers, so cancel() stops whichever scan was started last.
 */
package com.brirador.wygljava.agent.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;


/**
 * 指纹验证: 检查设备支持、锁屏保护与已录入指纹后开始验证
 */
public class FingerprintUtil {

    /**
     * Signal of the most recent scan. It is replaced on every start and cleared by cancel(), so
     * starting a second scan drops the handle to the first.
     */
    private static CancellationSignal cancellationSignal;

    public interface OnCallBackListenr {
        void onSupportFailed();

        void onInsecurity();

        void onEnrollFailed();

        void onAuthenticationStart();

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);
    }

    public static void callFingerPrint(final OnCallBackListenr listener, Context context) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        if (!manager.isHardwareDetected()) {
            listener.onSupportFailed();
            return;
        }
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A null KeyguardManager is treated the same as a lock screen with no protection.
        if (keyguard == null || !keyguard.isKeyguardSecure()) {
            listener.onInsecurity();
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            listener.onEnrollFailed();
            return;
        }
        // Called before authenticate, so the listener hears the start even when the system then
        // reports an error.
        listener.onAuthenticationStart();
        cancellationSignal = new CancellationSignal();
        // Passes no crypto object, flags 0 and a null handler; each callback below only relays its
        // result.
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                listener.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                listener.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                listener.onAuthenticationSucceeded(result);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onAuthenticationFailed();
            }
        }, null);
    }

    public static void cancel() {
        // The null check makes a repeated call, or a call with no scan started, do nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
