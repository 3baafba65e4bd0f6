/*
 * Encrypts or decrypts byte arrays with a javax.crypto cipher, POSTs raw bytes to a URL and
 * returns the reply, and uploads a file's contents in one POST. All cipher entry points go through
 * aesProcess, which on encryption can first put a 16-byte length header in front of the data. An
 * upload runs uploadFile, which makes up to two calls to tryUploadFile; that reads the whole file
 * with readFileBytes and passes the bytes to uploadBytes. Each network method opens, closes and
 * disconnects its own connection, so calls share no connection state.
 */
package com.uc.crashsdk.net;

import com.common.decrypt_string;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CrashSender {
	private static String placeholder = "";

	/**
	 * Encrypts with the length header added first (rawMode false), so it behaves exactly like
	 * encryptWithLength.
	 */
	public static byte[] aesEncrypt(byte[] input, byte[] key) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return aesProcess(input, key, true, false);
	}

	/**
	 * Works on the input as given: encryption adds no header, so decrypting its output returns
	 * exactly the bytes that were passed in.
	 */
	public static byte[] aesCrypt(byte[] input, byte[] key, boolean encrypt)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return aesProcess(input, key, encrypt, true);
	}

	public static byte[] encryptWithLength(byte[] input, byte[] key) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return aesProcess(input, key, true, false);
	}

	/**
	 * The IV is a fresh all-zero array on every call, so the same key and input always give the
	 * same output. The key and transformation names come from decrypt_string at run time.
	 */
	private static byte[] aesProcess(byte[] input, byte[] key, boolean encrypt, boolean rawMode)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		IvParameterSpec iv = new IvParameterSpec(
				new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		SecretKeySpec aesKey = new SecretKeySpec(key, decrypt_string.decrypt(new int[] { 20698, 155, 159, 137 }));
		Cipher cipher = Cipher.getInstance(
				decrypt_string.decrypt(new int[] { 22162, 211, 215, 193, 189, 209, 208, 209, 189, 194, 217, 209, 193, 167, 194, 243, 246, 246, 251, 252, 245 }));
		// 1 and 2 are the values of Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE.
		cipher.init(encrypt ? 1 : 2, aesKey, iv);

		if (encrypt) {
			byte[] payload = (rawMode ? input : prependLength(input));
			return cipher.doFinal(payload);
		}

		// Decryption never removes a length header, so data encrypted with the header comes back
		// with its 16 header bytes still in front, and the caller must skip them.
		return cipher.doFinal(input);
	}

	// 16-byte header: little-endian length in the first 4 bytes, then zero padding
	private static byte[] prependLength(byte[] input) {
		byte[] output = new byte[input.length + 16];
		int length = input.length;

		// Example: a 300-byte input (0x12C) gives header bytes 0x2C, 0x01, 0x00, 0x00 and a
		// 316-byte output.
		output[0] = (byte) (length >> 0 & 255);
		output[1] = (byte) (length >> 8 & 255);
		output[2] = (byte) (length >> 16 & 255);
		output[3] = (byte) (length >> 24 & 255);

		// A new byte array already starts at zero, so this loop only spells out that bytes 4 to 15
		// are zero.
		for (int i = 4; i < 16; i++) {
			output[i] = 0;
		}

		System.arraycopy(input, 0, output, 16, input.length);

		return output;
	}

	public static byte[] getKeyBytes() {
		return new byte[] { 0, 0, 0, 0 };
	}

	/**
	 * Returns the response body only when the status is 200. It returns null for any other status
	 * and for any Throwable, so a caller cannot tell a failed request from a refused one.
	 */
	public static byte[] postBytes(String urlString, byte[] requestBody) {
		HttpURLConnection connection = null;
		OutputStream outputStream = null;
		InputStream inputStream = null;
		ByteArrayOutputStream outputBuffer = null;

		try {
			connection = (HttpURLConnection) new URL(urlString).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setRequestProperty(decrypt_string.decrypt(new int[] { 25515, 232, 196, 197, 223, 206, 197, 223, 134, 255, 210, 219, 206 }),
					decrypt_string.decrypt(new int[] { 53442, 163, 178, 178, 174, 171, 161, 163, 182, 171, 173, 172, 237, 186, 239, 181, 181, 181, 239, 164, 173, 176, 175, 239, 183, 176, 174, 167, 172, 161, 173, 166, 167, 166 }));
			// The declared length is the byte count of requestBody, which is written unchanged, so
			// the two always agree.
			connection.setRequestProperty(decrypt_string.decrypt(new int[] { 48188, 127, 83, 82, 72, 89, 82, 72, 17, 112, 89, 82, 91, 72, 84 }),
					String.valueOf(requestBody.length));

			outputStream = connection.getOutputStream();
			outputStream.write(requestBody);

			// Only an exact 200 counts as success; any other 2xx code also gives null.
			if (connection.getResponseCode() == 200) {
				inputStream = connection.getInputStream();
				byte[] buffer = new byte[1024];
				// available() only sizes the buffer at the start; the loop below still reads until
				// end of stream.
				outputBuffer = new ByteArrayOutputStream(inputStream.available());

				int bytesRead;
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputBuffer.write(buffer, 0, bytesRead);
				}

				byte[] responseBytes = outputBuffer.toByteArray();
				return responseBytes;
			}

			return null;
		} catch (Throwable throwable) {
			return null;
		} finally {
			// The finally block runs on every return path, including the early null returns. It
			// closes all three streams and then disconnects.
			CrashFileUtils.closeQuietly(outputStream);
			CrashFileUtils.closeQuietly(inputStream);
			CrashFileUtils.closeQuietly(outputBuffer);

			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Throwable disconnectError) {
				}
			}
		}
	}

	/**
	 * Copies exactly four bytes into target starting at offset. If offset + 4 is larger than
	 * target.length, it throws ArrayIndexOutOfBoundsException.
	 */
	public static void writeBytesAt(byte[] target, int offset, byte[] value) {
		// The assert is checked only when JVM assertions are enabled. Without them, a shorter
		// value fails inside the loop, and a longer one has only its first four bytes copied.
		assert value.length == 4;

		for (int i = 0; i < 4; ++i) {
			target[i + offset] = value[i];
		}
	}

	/**
	 * Returns null for anything that is not a regular file. Otherwise it returns an array sized to
	 * the file length.
	 */
	private static byte[] readFileBytes(File file) {
		if (!file.isFile()) {
			return null;
		}

		byte[] data = null;
		FileInputStream fileInput = null;
		BufferedInputStream bufferedInput = null;

		try {
			// The cast to int means a file longer than Integer.MAX_VALUE gets a wrong array size.
			int length = (int) file.length();
			fileInput = new FileInputStream(file);
			bufferedInput = new BufferedInputStream(fileInput);
			data = new byte[length];
			int offset = 0;

			// read may return fewer bytes than asked for, so the loop keeps reading until the
			// array is full or the stream ends.
			while (offset < length) {
				int bytesRead = bufferedInput.read(data, offset, length - offset);
				// If the file shrinks while being read, the bytes after the last one read stay
				// zero.
				if (-1 == bytesRead) {
					break;
				}
				offset += bytesRead;
			}
		} catch (Exception error) {
			// After an error it still returns data. That is null if the error came before
			// allocation, and otherwise the partly filled array.
			CrashFileUtils.handleException(error);
		} finally {
			CrashFileUtils.closeQuietly(bufferedInput);
			CrashFileUtils.closeQuietly(fileInput);
		}

		return data;
	}

	public static boolean uploadFile(File file, String fileName, String uploadUrl) {
		// Tries at most twice and stops at the first success.
		for (int attempt = 0; attempt < 2; ++attempt) {
			if (tryUploadFile(file, fileName, uploadUrl)) {
				return true;
			}

			// A retry line is logged after every failed attempt, including the second, which is
			// not followed by a retry.
			String retryInfo = (decrypt_string.decrypt(new int[] { 18472, 93, 88, 68, 71, 73, 76, 8, 92, 90, 81, 8, 73, 79, 73, 65, 70, 18, 8 }) + fileName);
			CrashLog.info(decrypt_string.decrypt(new int[] { 53475, 128, 145, 130, 144, 139, 144, 135, 136 }), retryInfo);
		}

		return false;
	}

	private static boolean tryUploadFile(File file, String fileName, String uploadUrl) {
		try {
			byte[] content = readFileBytes(file);
			// A missing, unreadable or empty file counts as a failed attempt, so it is tried again
			// once.
			if (content == null || content.length == 0) {
				return false;
			}

			return uploadBytes(content, fileName, uploadUrl);
		} catch (Exception error) {
			CrashFileUtils.handleException(error);
			return false;
		}
	}

	// Sends the content as a multipart/form-data POST request
	private static boolean uploadBytes(byte[] content, String fileName, String uploadUrl) {
		// Upload uses longer timeouts than postBytes: 10 s to connect and 60 s to read, against 5
		// s each.
		String tag = decrypt_string.decrypt(new int[] { 41027, 32, 49, 34, 48, 43, 48, 39, 40 });
		CrashLog.debug(decrypt_string.decrypt(new int[] { 29130, 159, 186, 166, 165, 171, 174, 163, 164, 173, 234, 190, 165, 234 }) + uploadUrl);
		HttpURLConnection connection = null;
		OutputStream outputStream = null;
		InputStream inputStream = null;
		ByteArrayOutputStream outputBuffer = null;

		try {
			connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(60000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);

			StringBuilder builder = new StringBuilder();
			builder.append(
					decrypt_string.decrypt(new int[] { 52325, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 12, 31, 52, 87, 92, 85, 14, 45, 13, 83, 2, 86, 60, 11, 87, 44, 0, 28, 47, 38, 10, 6, 104, 111 }));
			builder.append(decrypt_string.decrypt(new int[] { 23012, 167, 139, 138, 144, 129, 138, 144, 201, 160, 141, 151, 148, 139, 151, 141, 144, 141, 139, 138, 222, 196, 130, 139, 150, 137, 201, 128, 133, 144, 133, 223, 196, 138, 133, 137, 129, 217, 198, 130, 141, 136, 129, 198,
					223 }));
			builder.append(
					decrypt_string.decrypt(new int[] { 17521, 81, 23, 24, 29, 20, 31, 16, 28, 20, 76, 83 })).append(fileName).append(decrypt_string.decrypt(new int[] { 54794, 40, 7, 0 }));
			builder.append(decrypt_string.decrypt(new int[] { 13899, 8, 36, 37, 63, 46, 37, 63, 102, 31, 50, 59, 46, 113, 107, 42, 59, 59, 39, 34, 40, 42, 63, 34, 36, 37, 100, 36, 40, 63, 46, 63, 102, 56, 63, 57, 46, 42, 38, 70, 65 }));
			builder.append(decrypt_string.decrypt(new int[] { 63609, 116, 115 }));

			String footer = decrypt_string.decrypt(new int[] { 8852, 153, 158, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 253, 238, 197, 166, 173, 164, 255, 220, 252, 162, 243, 167, 205, 250, 166, 221, 241, 237, 222, 215, 251, 247, 185, 185, 153, 158 });
			// The declared length adds the header's character count, a fixed 40 and the content
			// length. It matches what is written only if the header encodes to one byte per
			// character and the footer to exactly 40 bytes, so any change to either text must keep
			// this sum in step.
			int totalLength = builder.length() + 40 + content.length;

			connection.setRequestProperty(decrypt_string.decrypt(new int[] { 63256, 91, 119, 118, 108, 125, 118, 108, 53, 76, 97, 104, 125 }),
					decrypt_string.decrypt(new int[] { 23779, 142, 150, 143, 151, 138, 147, 130, 145, 151, 204, 133, 140, 145, 142, 206, 135, 130, 151, 130, 216, 195, 129, 140, 150, 141, 135, 130, 145, 154, 222, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 138, 153, 178, 209,
							218, 211, 136, 171, 139, 213, 132, 208, 186, 141, 209, 170, 134, 154, 169, 160, 140, 128 }));

			// fileName is appended to both this request header and the body header.
			connection.setRequestProperty(decrypt_string.decrypt(new int[] { 29258, 9, 37, 36, 62, 47, 36, 62, 103, 14, 35, 57, 58, 37, 57, 35, 62, 35, 37, 36 }),
					decrypt_string.decrypt(new int[] { 61606, 192, 201, 212, 203, 139, 194, 199, 210, 199, 157, 134, 200, 199, 203, 195, 155, 132, 192, 207, 202, 195, 132, 157, 134, 192, 207, 202, 195, 200, 199, 203, 195, 155 }) + fileName);
			connection.setRequestProperty(decrypt_string.decrypt(new int[] { 36976, 51, 31, 30, 4, 21, 30, 4, 93, 60, 21, 30, 23, 4, 24 }),
					String.valueOf(totalLength));

			outputStream = connection.getOutputStream();
			// getBytes() uses the platform default charset. If fileName contains characters that
			// encode to several bytes, the body is longer than the length declared above.
			outputStream.write(builder.toString().getBytes());
			outputStream.write(content);
			outputStream.write(footer.getBytes());

			int responseCode = connection.getResponseCode();
			CrashLog.info(tag, decrypt_string.decrypt(new int[] { 23714, 240, 199, 209, 210, 205, 204, 209, 199, 130, 193, 205, 198, 199, 152, 130 }) + responseCode);
			// Only status 200 leads to reading the body, which is logged as text before returning
			// true. Any other status returns false.
			if (responseCode == 200) {
				inputStream = connection.getInputStream();
				byte[] bufferBytes = new byte[1024];
				int bytesRead = 0;
				outputBuffer = new ByteArrayOutputStream(inputStream.available());

				while ((bytesRead = inputStream.read(bufferBytes)) != -1) {
					outputBuffer.write(bufferBytes, 0, bytesRead);
				}

				byte[] bodyBytes = outputBuffer.toByteArray();
				if (bodyBytes == null) {
					return false;
				}

				CrashLog.info(tag, decrypt_string.decrypt(new int[] { 56655, 3, 32, 40, 111, 58, 63, 35, 32, 46, 43, 111, 61, 42, 60, 63, 32, 33, 60, 42, 117, 111 }) + new String(bodyBytes));
				return true;
			}

			return false;
		} catch (Throwable throwable) {
			CrashFileUtils.handleException(throwable);
			return false;
		} finally {
			// Cleanup runs on every path, including when the request throws, and a failure in
			// disconnect is ignored.
			CrashFileUtils.closeQuietly(outputStream);
			CrashFileUtils.closeQuietly(inputStream);
			CrashFileUtils.closeQuietly(outputBuffer);

			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Throwable disconnectError) {
				}
			}
		}
	}
}
