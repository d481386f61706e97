/*
 * Implements CryptoProvider with AES. Text bytes are encrypted under a 128-bit key derived from
 * the key string, and the ciphertext is carried as uppercase hex. encryptWithKey derives the key
 * with generateAesKey, runs aesEncrypt and hex-encodes the result. decryptWithKey reverses this
 * with hexToBytes, the same key derivation and aesDecrypt. The no-key methods pass DEFAULT_KEY,
 * and strings become bytes with the platform default charset in both directions.
 */
package app.cache.crypto.impl;

import android.os.Build;

import app.cache.crypto.CryptoProvider;

import java.security.MessageDigest;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes 128 crypto
 *
 */

public class AesCrypto implements CryptoProvider {
  private static final String HEX_DIGITS = "0123456789ABCDEF";

  private static final String DEFAULT_KEY = "CHANGE_ME";

  private static final int API_LEVEL_JELLY_BEAN_MR1 = 17; // Build.VERSION_CODES.JELLY_BEAN_MR1

  /**
   * Writes the high nibble and then the low nibble as hex digits. Masking with 0x0f drops the sign
   * extension, so byte 0xAB (-85) gives 'A' then 'B'.
   */
  private static void appendHexByte(StringBuffer sbuf, byte b) {
    sbuf.append(HEX_DIGITS.charAt((b >> 4) & 0x0f)).append(HEX_DIGITS.charAt(b & 0x0f));
  }

  private static byte[] aesDecrypt(byte[] bKey, byte[] src) throws Exception {
    // Generate Key
    SecretKeySpec skeySpec = new SecretKeySpec(bKey, "AES");

    //Instantiated cipher
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.DECRYPT_MODE, skeySpec);

    //Performs Decryption
    return cipher.doFinal(src);
  }

  private static byte[] aesEncrypt(byte[] bKey, byte[] clear) throws Exception {
    // Generate Key
    SecretKeySpec skeySpec = new SecretKeySpec(bKey, "AES");

    // Instantiated cipher
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

    // Performs encryption
    return cipher.doFinal(clear);
  }

  private static String hexToString(String paramString) {
    return new String(hexToBytes(paramString));
  }

  private static byte[] generateAesKey(byte[] seed) throws Exception {
    // Create AES Secret Key
    KeyGenerator localKeyGenerator = KeyGenerator.getInstance("AES");
    SecureRandom localSecureRandom;
    // On API 17 and above, the key comes from the Crypto provider's SHA1PRNG seeded with the key
    // bytes, and deriveAesKey takes over if that provider is missing. Below API 17, the platform
    // SHA1PRNG is seeded instead.
    if (Build.VERSION.SDK_INT >= API_LEVEL_JELLY_BEAN_MR1) {
      try {
        localSecureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
      } catch (NoSuchProviderException e) {
        return deriveAesKey(seed);
      }
    } else {
      localSecureRandom = SecureRandom.getInstance("SHA1PRNG");
    }

    // Set random seed
    localSecureRandom.setSeed(seed);
    // The seeded generator then yields a 128-bit key, that is, 16 bytes.
    localKeyGenerator.init(128, localSecureRandom);
    // Initialize the secret key supply
    SecretKey secretKey = localKeyGenerator.generateKey();
    return secretKey.getEncoded();
  }

  /**
   * Fallback key made of the first 16 of the 32 SHA-256 digest bytes, giving the same 128-bit
   * length as the generator path.
   */
  private static byte[] deriveAesKey(byte[] seed) throws Exception {
    return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
  }

  /**
   * Converted to byte array
   */
  private static byte[] hexToBytes(String paramString) {
    // Reads two hex digits per byte: "7F01" gives {0x7F, 0x01}, and "FF" parses to 255, which
    // byteValue wraps to -1. An odd trailing digit is ignored, and non-hex digits throw
    // NumberFormatException.
    int i = paramString.length() / 2;
    byte[] arrayOfByte = new byte[i];
    for (int j = 0; ; j++) {
      if (j >= i) {
        return arrayOfByte;
      }
      arrayOfByte[j] =
          Integer.valueOf(paramString.substring(j * 2, j * 2 + 2), 16).byteValue();
    }
  }

  /**
   * string to hex char
   */
  private static String stringToHex(String paramString) {
    return bytesToHex(paramString.getBytes());
  }

  private static String bytesToHex(byte[] bytes) {
    // Null yields an empty string. Otherwise each byte becomes two uppercase digits, so the output
    // is twice the byte count long.
    if (bytes == null) {
      return "";
    }
    StringBuffer stringbuffer = new StringBuffer(bytes.length * 2);
    byte[] arrayOfByte = bytes;
    int i = arrayOfByte.length;
    for (int j = 0; ; j++) {
      if (j >= i) {
        return stringbuffer.toString();
      }
      appendHexByte(stringbuffer, arrayOfByte[j]);
    }
  }

  @Override
  public String encrypt(String text) throws Exception {
    return encryptWithKey(DEFAULT_KEY, text);
  }

  @Override
  public String encryptWithKey(String key, String text) throws Exception {
    byte[] clearBytes = text.getBytes();
    byte[] bKey = key.getBytes();
    // Derives the key the same way as decryptWithKey, which is what lets a hex string from here
    // decrypt with the same key text.
    byte[] bKey1 = generateAesKey(bKey);
    return bytesToHex(aesEncrypt(bKey1, clearBytes));
  }

  @Override
  public String decrypt(String text) throws Exception {
    return decryptWithKey(DEFAULT_KEY, text);
  }

  @Override
  public String decryptWithKey(String key, String text) throws Exception {
    byte[] bKey = key.getBytes();
    byte[] src = hexToBytes(text);
    byte[] bKey1 = generateAesKey(bKey);
    return new String(aesDecrypt(bKey1, src));
  }

}
