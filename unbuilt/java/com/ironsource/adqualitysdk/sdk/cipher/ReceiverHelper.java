/*
 * Looks up a class and its methods by names kept as encoded strings, then invokes them by
 * reflection to get a manager object and to register or unregister broadcast receivers on it. Each
 * name comes from the private decrypt routine, which shares CipherState under its lock. Reflection
 * failures are swallowed, so callers see null or no effect.
 */
package com.ironsource.adqualitysdk.sdk.cipher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public final class ReceiverHelper {
    private static long longKey = 0L;
    private static int intKey = 2091596816;
    private static char charKey = '\0';

    public static Object createInstance(Context context) {

        try {
            // The target is null, so the method must be static on the class from loadClass; the
            // context is its only argument.
            return ReflectionUtils.getMethod(ReceiverHelper.loadClass(), decrypt("", (char) 0, "", -1830186369, "\0\0\0\0").intern(), Arrays.asList(new Object[]{context})).invoke(null, context);

        } catch (IllegalAccessException | InvocationTargetException ignored) {
        }
        // Reached when access or invocation fails, so callers must handle a null manager.
        return null;
    }

    /**
     * Access and invocation failures are dropped, so registration can fail without any sign.
     */
    public static void registerReceiver(Object manager, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            ReflectionUtils.getMethod(manager, decrypt("", (char) 11797, "", 0, "\0\0\0\0").intern(), Arrays.asList(new Object[]{receiver, filter})).invoke(manager, receiver, filter);
        } catch (IllegalAccessException ignored) {

        } catch (InvocationTargetException ignored) {

        }
    }

    public static void unregisterReceiver(Object manager, BroadcastReceiver receiver) {
        try {
            ReflectionUtils.getMethod(manager, decrypt("", (char) 55652, "", 0, "\0\0\0\0").intern(), Arrays.asList(new Object[]{receiver})).invoke(manager, receiver);
        } catch (IllegalAccessException ignored) {

        } catch (InvocationTargetException ignored) {

        }
    }

    public static Class loadClass() {
        return ReflectionUtils.forName(decrypt("", (char) 0, "", 0, "\0\0\0\0").intern(), false);
    }

    // Stream cipher keyed by the seed, the mask and the state
    private static String decrypt(String seed, char mask, String data, int shift, String state) {
        char[] stateChars = state != null ? state.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] seedChars = seed != null ? seed.toCharArray() : null;
        String result;
        synchronized (CipherState.lock) {
            char[] keyA = seedChars.clone();
            char[] keyB = stateChars.clone();
            keyA[0] = (char) (mask ^ keyA[0]);
            keyB[2] += (char) shift;
            int length = dataChars.length;
            char[] out = new char[length];
            CipherState.index = 0;
            while (CipherState.index < length) {
                int mixSlot = (CipherState.index + 2) % 4;
                int outSlot = (CipherState.index + 3) % 4;
                CipherState.next = (char) ((keyA[CipherState.index % 4] * 32718 + keyB[mixSlot]) % 65535);
                keyB[outSlot] = (char) ((keyA[outSlot] * 32718 + keyB[mixSlot]) / 65535);
                keyA[outSlot] = CipherState.next;
                // The XOR is done in long width, and only its low 16 bits survive the char cast.
                out[CipherState.index] = (char) (keyA[outSlot] ^ dataChars[CipherState.index] ^ longKey ^ intKey ^ charKey);
                CipherState.index++;
            }
            result = new String(out);
        }
        return result;
    }
}
