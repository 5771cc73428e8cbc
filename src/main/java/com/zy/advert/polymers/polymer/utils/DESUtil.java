/*
 * Encrypts and decrypts text with DES in CBC mode, using the key's bytes as both the DES key and
 * the initialization vector. The string helpers wrap the byte-level decodeCBC and encodeCBC.
 * Encoding runs encrypt, Base64, strip whitespace, then URL-encode; decoding reverses this with
 * URL-decode, Base64, then decrypt. decodeValue instead reads a payload whose last eight
 * characters carry the key. Because the IV is the whole key byte array, cipher init only accepts
 * keys that encode to exactly eight bytes.
 */
package com.zy.advert.polymers.polymer.utils;

import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtil {

    public static final String ALGORITHM_DES_CBC = "DES/CBC/PKCS5Padding";

    /**
     * 把超过8个字节的key按照算法格式化为8个字节
     */
    private static String toEightByteKey(String keyStr) {
        // Null and keys of up to eight characters pass through unchanged. Longer keys yield
        // characters 1 through 8, skipping the first: "0123456789" becomes "12345678".
        if (keyStr == null || keyStr.length() < 9) {
            return keyStr;
        }
        return keyStr.substring(1, 9);
    }

    /**
     * des CBC解密
     *
     * @param key     key
     * @param content 待解密内容
     * @return 返回解密后的字节数据
     * @throws Exception 解密过程中的异常信息
     */
    public static byte[] decodeCBC(String key, byte[] content) throws Exception {
        try {
            // DESKeySpec reads only the first eight bytes and throws if there are fewer; a null
            // key throws here and is wrapped below.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = factory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES_CBC);
            // The same bytes serve as the IV, so the encrypting side must use the identical key
            // for the first block to decrypt correctly.
            IvParameterSpec param = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, param);
            return cipher.doFinal(content);
        } catch (Exception e) {
            // Every failure, such as a bad key, a wrong IV length or bad padding, is rethrown as a
            // plain Exception with the original as its cause.
            throw new Exception(e);
        }
    }

    /**
     * 采用DES/CBC算法对密文先进行urldecode,再base64解码,再解密
     *
     * @param content 加密的数据
     * @return String
     */
    public static String decodeCBCOfBase64(String key, String content) throws Exception {
        // URL decoding must come first because encodeCBCOfBase64 URL-encodes last; it turns %2B
        // back into the Base64 '+' before Base64 decoding.
        String str = URLDecoder.decode(content, "UTF-8");
        byte[] srcText = Base64.decode(str.getBytes(), Base64.DEFAULT);
        byte[] bytes = decodeCBC(toEightByteKey(key), srcText);
        // Uses the platform default charset, which matches encodeCBCOfBase64's getBytes only when
        // both sides share it.
        return new String(bytes);
    }

    public static String decodeValue(String desKey) {
        String result = "";
        try {
            // The last eight characters are the key and everything before them is Base64
            // ciphertext. For a 20-character input, characters 0 to 11 are decoded and 12 to 19
            // form the key. Inputs shorter than eight characters throw, and any exception leaves
            // the empty result.
            String key = desKey.substring(desKey.length() - 8, desKey.length());
            byte[] bytes = decodeCBC(key,
                    Base64.decode(desKey.substring(0, desKey.length() - 8).getBytes(), Base64.DEFAULT));
            result = new String(bytes);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * des CBC加密
     *
     * @param key     key
     * @param content 待加密内容
     * @return 返回加密后经base64编码的字符串
     * @throws Exception 加密过程中的异常信息
     */
    public static String encodeCBC(String key, byte[] content) throws Exception {
        try {
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = factory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES_CBC);
            IvParameterSpec param = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, param);
            byte[] result = cipher.doFinal(content);
            // Base64.DEFAULT inserts line breaks, which is why encodeCBCOfBase64 strips whitespace
            // before URL-encoding.
            return new String(Base64.encode(result, Base64.DEFAULT));
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * 采用DES/CBC算法对明文先加密并base64编码,再urlencode
     *
     * @param content 待加密的数据
     * @return String
     */
    public static String encodeCBCOfBase64(String key, String content) throws Exception {
        String str = encodeCBC(toEightByteKey(key), content.getBytes());
        // The character class also lists '*', which Base64 never produces, so in effect only
        // whitespace is removed before URL-encoding.
        return URLEncoder.encode(str.replaceAll("[\\s*\t\n\r]", ""), "UTF-8");
    }

    /**
     * Round-trips a sample JSON config with a fixed eight-character key, printing ciphertext and
     * then plaintext.
     */
    public static void main(String[] args) throws Exception {
        String content = "{\n" +
                "\t\"msg\" : null\n" +
                "\t\"code\": \"200\"\n" +
                "\t\"data\":{\n" +
                "\t\t\"adinfo\": [{\"adname\":\"ttad\",\"appkey\":\"YOUR_APP_KEY\"}, \n" +
                "\t\t\t\t{\"adname\":\"ttad\",\"appkey\":\"YOUR_APP_KEY\"}\n" +
                "\t\t\t\t\t] ,//配置有哪些廣告需要初始化\n" +
                "\t\t\"splash\":[{       //開屏需要最先展示\n" +
                "\t\t\t\"priority\":\"1\",\n" +
                "            \"name\":\"toutiao\",\n" +
                "            \"placement_id\":\"YOUR_PLACEMENT_ID\",\n" +
                "            \"score\":\"4.26081\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"priority\":\"1\",\n" +
                "            \"name\":\"admob\",\n" +
                "            \"placement_id\":\"YOUR_PLACEMENT_ID\",\n" +
                "            \"score\":\"4.26081\"\n" +
                "\t\t}],\n" +
                "\t\t\"ad_ip\":{   //隱私協議\n" +
                "\t\t\t\"eu\":\"0\",\n" +
                "\t\t\t\"countory_code\":\"CN\"\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}";
        String encoded = encodeCBC("11111111", content.getBytes());
        System.out.println("蜜文 " + encoded);
        // Skips the URL step because encodeCBC's output was never URL-encoded.
        byte[] bytes = decodeCBC("11111111", Base64.decode(encoded.getBytes(), Base64.DEFAULT));
        String s = new String(bytes);
        System.out.println("明文 " + s);

        // Prints %2B, the form a Base64 '+' takes after URLEncoder.
        System.out.println(URLEncoder.encode("+", "UTF-8"));

    }

}
