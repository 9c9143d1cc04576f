package com.rendarix.stb;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish/ECB/PKCS5Padding with the UTF-8 bytes of the key, the cipher text carried as upper-case
 * hex. Both methods return an empty string when the cipher fails, so no checked exception escapes.
 */
public class TaskMethod {
	public static String encryptBlowfishECB(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Utilities.getUTF8Bytes(key), "Blowfish"));
			return Utilities.bytesToHex(cipher.doFinal(Utilities.getUTF8Bytes(text)));
		} catch (Exception e) {
			return "";
		}
	}

	public static String decryptBlowfishECB(String key, String hex) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Utilities.getUTF8Bytes(key), "Blowfish"));
			return new String(cipher.doFinal(data), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
