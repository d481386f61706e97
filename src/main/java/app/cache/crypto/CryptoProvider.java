package app.cache.crypto;

/**
 * crypto interface.
 *
 */

public interface CryptoProvider {
  /**
   * default crypto
   */
  String encrypt(String text) throws Exception;

  /**
   * crypto with key
   */
  String encryptWithKey(String key, String text) throws Exception;

  /**
   * default decrypt
   */
  String decrypt(String text) throws Exception;

  /**
   * decrypt with key
   */
  String decryptWithKey(String key, String text) throws Exception;
}
