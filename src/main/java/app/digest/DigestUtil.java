/*
 * Hex-encodes message digests of strings, and signs parameter maps by digesting their key-sorted
 * key=value pairs followed by a secret.
 */
package app.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 常用的字符串摘要算法
 */
public class DigestUtil {
    /**
     * 计算字符串的摘要并转换为16进制字符串
     *
     * @param data 字符串数据
     * @return 16进制摘要，失败时为 null
     */
    public static String toHexDigest(String data) {
        String digest = null;
        try {
            // A NoSuchAlgorithmException is printed and null is returned; the input is encoded
            // with the platform default charset.
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] bytes = messageDigest.digest(data.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                int v = b & 0xFF;
                // Masking makes the byte unsigned and values below 16 get a leading zero, so every
                // byte yields two hex digits: 0x0A gives "0a" and -1 gives "ff".
                if (v < 16) {
                    sb.append(0);
                }
                sb.append(Integer.toHexString(v));
            }
            digest = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public static String signParams(Map<String, String> params, String secret) {
        // TreeMap orders the keys and pairs are joined with no separator, so {b=2, a=1} with
        // secret s digests "a=1b=2s".
        Map<String, String> sortedParams = new TreeMap<>(params);
        Set<Map.Entry<String, String>> entries = sortedParams.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(secret);
        return toHexDigest(sb.toString());
    }
}
