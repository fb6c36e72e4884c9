/*
 * Enforces a cap on how many entries a string map may hold, and checks names and key pairs against
 * fixed values. checkLengthKey and checkName both compare against a 13-char string built by the
 * private decrypt routine, which works on shared BlockCipher state under its lock. checkOtherKey
 * passes both of its checks to KeyChecker with a limit of 64.
 */
package com.ironsource.adqualitysdk.sdk.cipher;

import java.util.Map;

public final class MapLimiter {
    private static final int[] SUBKEYS = new int[]{};

    /**
     * Runs each pair of ints through 16 Feistel rounds, a final swap and two whitening keys. Each
     * int yields two chars, so out is twice data's length and the result is cut down to length.
     * The subkey copy is reversed before each block and restored after it, so the rounds apply the
     * keys in reverse order.
     */
    private static String decrypt(int[] data, int length) {
        String result;
        // BlockCipher.index, left and right are shared statics, so the whole pass must hold the
        // lock.
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            char[] out = new char[data.length << 1];
            int[] subkeys = SUBKEYS.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < data.length) {
                block[0] = (char) (data[BlockCipher.index] >> 16);
                block[1] = (char) data[BlockCipher.index];
                block[2] = (char) (data[BlockCipher.index + 1] >> 16);
                block[3] = (char) data[BlockCipher.index + 1];
                BlockCipher.left = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.reverse(subkeys);
                int round = 0;
                while (round < 16) {
                    BlockCipher.left = BlockCipher.left ^ subkeys[round];
                    BlockCipher.right = BlockCipher.right ^ BlockCipher.feistel(BlockCipher.left);
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                    round++;
                }
                int swap = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swap;
                BlockCipher.right = BlockCipher.right ^ subkeys[16];
                BlockCipher.left = BlockCipher.left ^ subkeys[17];
                block[0] = (char) (BlockCipher.left >>> 16);
                block[1] = (char) BlockCipher.left;
                block[2] = (char) (BlockCipher.right >>> 16);
                block[3] = (char) BlockCipher.right;
                BlockCipher.reverse(subkeys);
                out[BlockCipher.index << 1] = block[0];
                out[(BlockCipher.index << 1) + 1] = block[1];
                out[(BlockCipher.index << 1) + 2] = block[2];
                out[(BlockCipher.index << 1) + 3] = block[3];
                BlockCipher.index += 2;
            }
            result = new String(out, 0, length);
        }
        return result;
    }

    /**
     * Returns true when adding key would push the map past its limit. Five ordinary keys plus a
     * new key give size 5 >= 5, so true. The reserved key plus four others give 5 < 6, so false.
     */
    public static boolean checkLengthKey(Map<String, String> map, String key) {
        // An existing key is only overwritten, so the size cannot grow.
        if (map.containsKey(key)) {
            return false;
        }
        int size = map.size();
        // the reserved key does not count toward the limit of 5 keys
        int reservedSlot = containsReservedKey(map) ? 1 : 0;
        if (size >= 5 + reservedSlot) {
            return true;
        }
        return false;
    }

    private static boolean containsReservedKey(Map<String, String> map) {
        return map.containsKey(decrypt(new int[]{}, 13).intern());
    }

    /**
     * Uses the same decrypt arguments as containsReservedKey, so it matches the reserved key's
     * name.
     */
    public static boolean checkName(String name) {
        return decrypt(new int[]{}, 13).intern().equals(name);
    }

    /**
     * True only when both strings pass KeyChecker.checkFirstElement with 64.
     */
    public static boolean checkOtherKey(String str, String str2) {
        if (!KeyChecker.checkFirstElement(str, 64)) {
            return false;
        }
        if (KeyChecker.checkFirstElement(str2, 64)) {
            return true;
        }
        return false;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
