/*
 * Implements CryptoProvider with DES in CBC mode with PKCS5 padding. It uses the key string's
 * bytes directly and the same fixed IV for encryption and decryption, and the ciphertext travels
 * as Base64. The no-key methods pass DEFAULT_KEY.
 */
package app.cache.crypto.impl;

import android.util.Base64;

import app.cache.crypto.CryptoProvider;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * des crypto
 *
 */

public class DesCrypto implements CryptoProvider {

  private static final String DEFAULT_KEY = "CHANGEME";  // DES密钥需要8字节

  private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";  // DES算法/模式/填充

  // 加密解密用的初始化向量（8字节）
  private static byte[] IV = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};

  @Override
  public String encrypt(String text) throws Exception {
    return encryptWithKey(DEFAULT_KEY, text);
  }

  @Override
  public String encryptWithKey(String key, String text) throws Exception {
    byte[] clearBytes = text.getBytes();
    IvParameterSpec iv = new IvParameterSpec(IV);

    SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");

    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

    // Padding adds 1 to 8 bytes, so 5 text bytes give 8 cipher bytes (12 Base64 chars) and 8 text
    // bytes give 16 (24 chars). Base64.DEFAULT also adds line breaks, which the decoder accepts.
    return Base64.encodeToString(cipher.doFinal(clearBytes), Base64.DEFAULT);
  }

  @Override
  public String decrypt(String text) throws Exception {
    return decryptWithKey(DEFAULT_KEY, text);
  }

  @Override
  public String decryptWithKey(String key, String text) throws Exception {
    // Expects the Base64 output of encryptWithKey made with the same key and this IV.
    byte[] src = Base64.decode(text, Base64.DEFAULT);

    IvParameterSpec iv = new IvParameterSpec(IV);

    SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");

    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

    byte[] decryptedBytes = cipher.doFinal(src);

    return new String(decryptedBytes);
  }
}
