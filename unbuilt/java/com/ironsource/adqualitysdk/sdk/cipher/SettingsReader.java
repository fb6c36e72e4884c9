/*
 * Reads values from the settings JSON supplied by SettingsBase, using keys built by the private
 * decrypt routine. getValue goes through getSettingsObject, which picks a nested object out of the
 * settings. decrypt shares CharCipher state under its lock.
 */
package com.ironsource.adqualitysdk.sdk.cipher;

import org.json.JSONObject;

public final class SettingsReader extends SettingsBase {

    public String getStringValue() {
        // optString gives an empty string when the key is missing.
        return getSettings().optString(decrypt(271, 3, "", 3, false).intern());
    }

    /**
     * @param key key to look up in the settings object
     * @return the value for the key, or null when there is no settings object
     */
    public Object getValue(String key) {
        final JSONObject settingsObject = getSettingsObject();
        if (settingsObject != null) {
            // opt also yields null when the key is absent.
            return settingsObject.opt(key);
        }
        return null;
    }

    public JSONObject getSettingsObject() {
        // Null when the entry is missing or is not a JSON object.
        return getSettings().optJSONObject(decrypt(270, 6, "", 5, true).intern());
    }

    private static final int BASE = 160;

    // Shifts each char, then optionally rotates left and reverses the result
    private static String decrypt(int offset, int length, String data, int rotation, boolean reverse) {
        char[] coded = (data != null ? data.toCharArray() : null);
        String result;
        synchronized (CharCipher.lock) {
            char[] tmp = new char[length];
            CharCipher.index = 0;
            while (CharCipher.index < length) {
                CharCipher.current = coded[CharCipher.index];
                // The net shift is offset minus BASE, modulo 65536, so offset 271 adds 111. Only
                // the first length chars of data are read.
                tmp[CharCipher.index] = (char) (CharCipher.current + offset);
                tmp[CharCipher.index] -= BASE;
                CharCipher.index++;
            }
            // Moves the first rotation chars to the end. With length 6 and rotation 5, abcdef
            // becomes fabcde, and reversal then gives edcbaf. A rotation equal to length changes
            // nothing.
            if (rotation > 0) {
                CharCipher.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(tmp, 0, copy, 0, length);
                System.arraycopy(copy, 0, tmp, length - CharCipher.shift, CharCipher.shift);
                System.arraycopy(copy, CharCipher.shift, tmp, 0, length - CharCipher.shift);
            }
            if (reverse) {
                char[] reversed = new char[length];
                CharCipher.index = 0;
                while (CharCipher.index < length) {
                    reversed[CharCipher.index] = tmp[length - CharCipher.index - 1];
                    CharCipher.index++;
                }
                tmp = reversed;
            }
            result = new String(tmp);
        }
        return result;
    }
}
