/*
 * Turns picture URLs into the request path relative to the host, and into a fixed-length cache
 * key.
 */
package hx.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UrlUtils {
	/**
	 * The picture's path on the image host: the URL without its scheme, host and leading "/".
	 */
	public static String toRequestPath(String url) {
		return url.replaceFirst("^([a-zA-Z][a-zA-Z0-9+.-]*://[^/]*)?/*", "");
	}
	
	/**
	 * The lowercase hex MD5 of the whole string, a key that DiskLruCache accepts.
	 */
	public static String toCacheKey(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			// Signum 1 reads the digest as a positive number, and %032x pads it with leading
			// zeros, so the key is always 32 characters long.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
