/*
 * Computes MD5 digests as hex strings, one for a string and two for a file. The variants differ in
 * output case and in how they fail. getMd5 gives lowercase and an empty string on error; getMD5
 * gives uppercase and null on error. getFileMD5 gives lowercase, null for a non-file, and throws
 * I/O errors to the caller.
 */
package com.miretix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** md5 */
@SuppressWarnings({"StringConcatenationInLoop", "unused"})
public class MD5Util {

  public static String getMd5(String str) {
    String md5 = "";
    try {

      // 1 创建一个提供信息摘要算法的对象，初始化为md5算法对象
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");

      // 2 将消息变成byte数组
      byte[] bytes = str.getBytes();

      // 3 计算后获得字节数组,这就是那128位了
      byte[] digest = messageDigest.digest(bytes);

      // 4 把数组每一字节（一个字节占八位）换成16进制连成md5字符串
      int digestLen = digest.length;
      char[] charStr = new char[digestLen * 2];
      int k = 0;
      for (byte byte0 : digest) {
        // The byte is sign-extended to an int, and the mask keeps the top four bits of the byte:
        // 0xAB gives 0xFFFFFFAB >>> 4 = 0x0FFFFFFA, & 0xf = 0xA, so "A" then "B".
        charStr[k++] = hexDigits[byte0 >>> 4 & 0xf];
        charStr[k++] = hexDigits[byte0 & 0xf];
      }
      md5 = new String(charStr);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // hexDigits is uppercase, so the result is lowercased here; on failure the empty string comes
    // back.
    return md5.toLowerCase();
  }

  /**
   * 取得MD5值
   *
   * @param file 文件
   * @return return
   */
  public static String getMD5(File file) {
    FileInputStream fis = null;
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      fis = new FileInputStream(file);
      byte[] buf = new byte[2048];
      int len;
      // Reads in 2048-byte blocks and hashes only the bytes actually read in each block.
      while ((len = fis.read(buf)) != -1) {
        md.update(buf, 0, len);
      }
      // Unlike getMd5, this returns uppercase hex, and null on any exception; the stream is closed
      // in finally either way.
      return byteToHexString(md.digest());
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private static String byteToHexString(byte[] bytes) {
    // 用来将字节转换成16进制表示的字符
    int j = bytes.length;
    // Two hex characters per byte, high nibble first, using the same masking as getMd5.
    char[] str = new char[j * 2];
    int k = 0;
    for (int i = 0; i < j; i++) {
      byte tmp = bytes[i];
      str[k++] = hexDigits[tmp >>> 4 & 0xf];
      str[k++] = hexDigits[tmp & 0xf];
    }
    return new String(str);
  }

  /**
   * 16进制的字节码
   */
  static char[] hexDigits = {
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };

  public static String getFileMD5(File file) throws NoSuchAlgorithmException, IOException {
    // Directories and missing paths return null; open and read errors are thrown, not caught.
    if (!file.isFile()) {
      return null;
    }
    MessageDigest digest;
    FileInputStream in;
    byte buffer[] = new byte[1024];
    int len;
    digest = MessageDigest.getInstance("MD5");
    in = new FileInputStream(file);
    while ((len = in.read(buffer, 0, 1024)) != -1) {
      digest.update(buffer, 0, len);
    }
    in.close();
    // Signum 1 keeps the digest positive; padded to 32 lowercase hex digits.
    BigInteger bigInt = new BigInteger(1, digest.digest());
    return String.format("%032x", bigInt);
  }
}
