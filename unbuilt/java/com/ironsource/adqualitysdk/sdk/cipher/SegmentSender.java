/*
 * Turns an ad-quality segment into a JSON object and passes it to a Reporter under a fixed event
 * name. buildJson starts from the segment's custom data and adds each standard field only when its
 * value passes a check. Every key string comes from the private decrypt routine, which uses shared
 * StringCipher state under its lock.
 */
package com.ironsource.adqualitysdk.sdk.cipher;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.ISAdQualitySegment;

import org.json.JSONException;
import org.json.JSONObject;

public final class SegmentSender {

    private static final long KEY = 7438855818920780276L;

    private final Reporter reporter;

    public SegmentSender(Reporter reporter) {
        this.reporter = reporter;
    }

    public void sendSegment(ISAdQualitySegment segment) {
        reporter.report(decrypt("", 0).intern(), buildJson(segment));
    }

    private static JSONObject buildJson(ISAdQualitySegment segment) {
        // The standard fields are put afterwards, so a custom entry with the same key is replaced.
        final JSONObject segmentValues = new JSONObject(segment.getCustomData());

        try {
            if (!TextUtils.isEmpty(segment.getName())) {
                segmentValues.put(decrypt("", 0).intern(), segment.getName());
            }

            // Numbers equal to -1 are left out here, as are a creation date of 0 and a null
            // isPaying.
            if (segment.getAge() != -1) {
                segmentValues.put(decrypt("", 0).intern(), segment.getAge());
            }

            if (!TextUtils.isEmpty(segment.getGender())) {
                segmentValues.put(decrypt("", 0).intern(), segment.getGender());
            }

            if (segment.getLevel() != -1) {
                segmentValues.put(decrypt("", 0).intern(), segment.getLevel());
            }

            if (segment.getIsPaying() != null) {
                segmentValues.put(decrypt("", 0).intern(), segment.getIsPaying().get());
            }

            if (segment.getInAppPurchasesTotal() != -1) {
                segmentValues.put(decrypt("", 0).intern(), segment.getInAppPurchasesTotal());
            }

            if (segment.getUserCreationDate() != 0) {
                segmentValues.put(decrypt("", 0).intern(), segment.getUserCreationDate());
            }


        } catch (JSONException ignored) {
            // nothing to do here
        }
        return segmentValues;
    }

    private static String decrypt(String data, int start) {
        char[] chars = data != null ? data.toCharArray() : null;
        String result;
        synchronized (StringCipher.lock) {
            char[] buffer = StringCipher.prepare(KEY, chars, start);
            // the first 4 chars are the key block and are not part of the output
            StringCipher.index = 4;
            while (StringCipher.index < buffer.length) {
                StringCipher.step = StringCipher.index - 4;
                // Each char is XORed with one of the four key chars, cycling by index, and with
                // step*KEY cut to 16 bits. Index 4 has step 0, so only buffer[0] applies.
                buffer[StringCipher.index] = (char) (buffer[StringCipher.index] ^ buffer[StringCipher.index % 4] ^ StringCipher.step * KEY);
                StringCipher.index++;
            }
            result = new String(buffer, 4, buffer.length - 4);
        }
        return result;
    }
}
