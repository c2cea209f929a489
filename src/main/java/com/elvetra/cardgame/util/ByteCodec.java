package com.elvetra.cardgame.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric storage format of saved blobs such as the stats: AES/CBC with a key derived from a
 * password and salt, written as Base64 text without line breaks. decrypt undoes encrypt when it is
 * given the same password, salt and IV. Bad input throws an unchecked exception.
 */
public class ByteCodec {

	/**
	 * length bytes of key, from offset on, wrapping round at the key's end.
	 */
	public static byte[] extractBytes(byte[] key, int length, int offset) {
		// key must be non-empty and offset non-negative. Example: a 4-byte key, length 6, offset 2
		// reads indices 2, 3, 0, 1, 2, 3.
		byte[] out = new byte[length];
		for (int i = 0; i < length; i++) {
			out[i] = key[(offset + i) % key.length];
		}
		return out;
	}

	public static String encrypt(String plain, String password, byte[] salt, byte[] iv) {
		try {
			Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, password, salt, iv);
			return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (RuntimeException e) {
			// Unchecked exceptions pass through unchanged; only checked crypto exceptions are
			// wrapped.
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("encrypt failed", e);
		}
	}

	public static String decrypt(String encoded, String password, byte[] salt, byte[] iv) {
		try {
			Cipher cipher = createCipher(Cipher.DECRYPT_MODE, password, salt, iv);
			// trim, because the basic Base64 decoder rejects whitespace such as a trailing line
			// break.
			byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encoded.trim()));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			// A wrong password, salt or IV usually surfaces here as a padding failure.
			throw new IllegalArgumentException("decrypt failed", e);
		}
	}

	private static Cipher createCipher(int mode, String password, byte[] salt, byte[] iv) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		// 1000 PBKDF2 rounds and a 128-bit key, so AES-128. Both directions must use the same
		// values, and the IV must be 16 bytes.
		byte[] key = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 128)).getEncoded();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
