/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using a key and IV fixed
 * as constants. encrypt UTF-8-encodes the text, encrypts it, and Base64-encodes the result with
 * '+', '/' and '=' replaced by '-', '_' and '.'. decrypt undoes that swap, decodes, and decrypts,
 * so it only accepts text produced by the same scheme.
 */
package zsjh.advertising.system.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AesCipher{
    private static final String KEY = "YOUR_AES_KEY"; // 秘钥key
    private static final String IV = "lixiaohong201609"; // 偏移量
    public static String encrypt(String str) throws Exception {
        // 用PKCS7Padding填充方式，算法为AES，工作模式为CBC
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        byte[] raw = KEY.getBytes("utf-8");
        // The key bytes are fitted to 16 bytes, giving AES-128: longer keys are cut to their first
        // 16 bytes and shorter ones are zero-filled, so a 12-byte key gets 4 zero bytes appended.
        byte[] key = new byte[16];
        System.arraycopy(raw, 0, key, 0, raw.length > key.length ? key.length : raw.length);
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES"); // 算法
        // CBC模式需要生成一个16bytes的initialization vector:
        byte[] iv = IV.getBytes();
        // AES-CBC needs an IV of exactly 16 bytes, otherwise cipher.init throws.
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // 设置为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        // 执行加密操作，结果转为URL安全的Base64
        byte[] encrypted = cipher.doFinal(str.getBytes("utf-8"));
        return encodeUrlSafe(encrypted);
    }
    /**URL安全的Base64编码 */
    private static String encodeUrlSafe(byte[] binaryData) {
        if(binaryData != null){
            String data = new String(Base64.encodeBase64(binaryData));
            data = data.replace('+', '-');
            data = data.replace('/', '_');
            // Padding '=' becomes '.', which decodeUrlSafe maps back before decoding.
            data = data.replace('=', '.');
            return data;
        }
        return null;
    }
    /**URL安全的Base64解码 */
    private static byte[] decodeUrlSafe(String data) {
        if(data != null){
            data = data.replace('-', '+');
            data = data.replace('_', '/');
            data = data.replace('.', '=');
            byte[] bytes = null;
            try {
                // Uses the commons-codec decoder on the restored standard Base64 text; on an
                // encoding error the method returns null.
                bytes = Base64.decodeBase64(data.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return bytes;
        }
        return null;
    }

    public static String decrypt(String message) throws Exception {
        // 用PKCS7Padding填充方式，算法为AES，工作模式为CBC
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        byte[] bytesrc = decodeUrlSafe(message);

        byte[] raw = KEY.getBytes("utf-8");
        byte[] key = new byte[16];
        System.arraycopy(raw, 0, key, 0, raw.length > key.length ? key.length : raw.length);
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES"); // 算法
        // CBC模式需要生成一个16bytes的initialization vector:
        byte[] iv = IV.getBytes();
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // 设置为解密模式
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // 执行操作
        byte[] decrypted = cipher.doFinal(bytesrc);
        // The plaintext is rebuilt with the platform default charset, which on Android is UTF-8,
        // the same charset encrypt used.
        return new String(decrypted);
    }
}
