/*
 * Sends network requests through a native method and hands the results to the main thread.
 * RequestBuilder creates a Net for an activity. Its dispatch sets the listener, merges headers and
 * adjusts the request, then adds a TaskRunnable to the static TaskQueue and starts a QueueWorker
 * if none is running. sendRequest passes the request to the native requestPost with the Net itself
 * as callback, and onResponse posts the result to mainHandler as a ResponseTask. Static helpers
 * build random session ids and hex digests, crypt wraps cipher work in Base64, and getCacertPath
 * copies a bundled certificate asset to disk.
 */
package selvonex.abbas.app.nac;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import selvonex.abbas.app.ApplicationLoader;

import unnamed.QueueWorker;
import unnamed.HeaderProvider;
import unnamed.QueuedTask;
import unnamed.TaskRunnable;
import unnamed.StringBuilders;
import unnamed.TaskComparator;
import unnamed.TaskQueue;
import unnamed.ResponseListener;
import unnamed.StringDecoder;
import unnamed.ResponseTask;

public class Net implements Response {

	/**
	 * Bound to the main looper, so runnables posted from onResponse run on the UI thread whatever
	 * thread delivered the result.
	 */
	public static final Handler mainHandler;

	static {
		// The library must be loaded before the native requestPost can run; if loading fails,
		// class initialisation fails and every use of Net fails with it.
		System.loadLibrary(StringDecoder.decode(-2342829171325L));
		mainHandler = new Handler(Looper.getMainLooper());
	}

	// Prefix followed by the first 16 hex digits of a digest over 123 random characters.
	public static String createSessionId() {
		StringBuilder idBuilder = new StringBuilder().append(StringDecoder.decode(-2098016035453L));
		String alphabet = StringDecoder.decode(-1827433095805L);
		Random random = new SecureRandom();
		StringBuilder randomBuilder = new StringBuilder(123);
		// SecureRandom picks 123 characters from the alphabet, so the digest input differs on each
		// call.
		for(int index=0;index<123;++index) {
			randomBuilder.append(alphabet.charAt(random.nextInt(alphabet.length())));
		}
		String randomText = randomBuilder.toString();
		String hex;
		try {
			MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(-1797368324733L));
			digest.update(randomText.getBytes());
			byte[] hash = digest.digest();
			StringBuilder hexBuilder = new StringBuilder();
			for(byte value : hash) {
				StringBuilder byteHex = new StringBuilder(Integer.toHexString(value & 255));
				// toHexString gives one digit for bytes below 16, for example 10 gives "a", so the
				// padding string is prepended until the text is two characters long.
				while(byteHex.length() < 2) {
					byteHex.insert(0, StringDecoder.decode(-1814548193917L));
				}
				hexBuilder.append(byteHex);
			}
			hex = hexBuilder.toString();
		} catch(NoSuchAlgorithmException e) {
			// The fallback string is used when the algorithm is missing, and substring(0, 16)
			// below then needs it to have at least 16 characters.
			hex = StringDecoder.decode(-1823138128509L);
		}
		return idBuilder.append(hex.substring(0, 16)).toString();
	}

	private native void requestPost(Request request, Response callback);

	public static String digestHex(byte[] input) {
		try {
			MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(-1767303553661L));
			digest.reset();
			digest.update(input);
			byte[] hash = digest.digest();
			char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
			char[] chars = new char[hash.length * 2];
			// Each byte is made non-negative with & 255 and split into high and low nibbles: byte
			// -1 becomes 255, giving 'F' and 'F', which are lowercased to "ff".
			for(int index=0;index<hash.length;++index) {
				int value = hash[index] & 255;
				chars[index * 2] = hexDigits[value >>> 4];
				chars[index * 2 + 1] = hexDigits[value & 15];
			}
			return new String(chars).toLowerCase();
		} catch(NoSuchAlgorithmException e) {
			// Unlike sha256Hex, a missing algorithm here returns a fixed fallback string instead
			// of throwing.
			return StringDecoder.decode(-1793073357437L);
		}
	}

	/**
	 * Returns the lowercase hex SHA-256 digest of input, two characters per byte.
	 */
	public static String sha256Hex(byte[] input) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(input);
			StringBuilder hex = new StringBuilder();
			for(byte value : hash) {
				// Without & 255 the byte -16 would format as "fffffff0"; with it the result is
				// "f0".
				hex.append(String.format("%02x", value & 255));
			}
			return hex.toString();
		} catch(NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The key is Base64 text decoded to raw bytes, and iv is used as given. Decryption takes
	 * Base64 input and returns raw bytes, while encryption returns Base64 output, which
	 * Base64.DEFAULT breaks into lines. Any exception, such as a rejected key or malformed input,
	 * gives null.
	 */
	public byte[] crypt(byte[] data, byte[] iv, byte[] key, boolean encrypt) {
		byte[] result = null;
		try {
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			SecretKeySpec keySpec = new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), StringDecoder.decode(-1655634403965L));
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(-1672814273149L));
			int mode;
			if(encrypt) {
				mode=Cipher.ENCRYPT_MODE;
			} else {
				mode=Cipher.DECRYPT_MODE;
			}
			cipher.init(mode, keySpec, ivSpec);
			if(!encrypt) {
				data = Base64.decode(data, Base64.DEFAULT);
			}
			data = cipher.doFinal(data);
			result = data;
			if(encrypt) {
				result = Base64.encode(data, Base64.DEFAULT);
				return result;
			}
		} catch(Exception e) {
		}
		return result;
	}

	// Copies the bundled certificate asset into the app data directory.
	public String getCacertPath() {
		// Any earlier copy is deleted first, so each call writes the file again from the asset.
		String path = StringBuilders.of(ApplicationLoader.appContext.getApplicationInfo().dataDir).append(StringDecoder.decode(-1556850156157L)).toString();
		if(new File(path).exists()) {
			new File(path).delete();
		}
		boolean copied = false;
		OutputStream output = null;
		try {
			InputStream input = ApplicationLoader.appContext.getAssets().open(StringDecoder.decode(-1608389763709L));
			try {
				new File(path).createNewFile();
				output = new FileOutputStream(path);
				byte[] buffer = new byte[1024];
				while(true) {
					int read = input.read(buffer);
					if(read==-1) {
						break;
					}
					output.write(buffer, 0, read);
				}
			} catch(Throwable error) {
				try {
					input.close();
				} catch(Throwable closeError) {
					error.addSuppressed(closeError);
				}
				throw error;
			}
			input.close();
			copied = true;
		} catch(Exception e) {
		} finally {
			// The output is flushed and closed whether or not the copy finished, so a partial file
			// can stay on disk even when null is returned.
			if(output != null) {
				try {
					output.flush();
					output.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		String result = path;
		if(!copied) {
			result = null;
		}
		return result;
	}

	@Override
	public final void onResponse(boolean success, int status, byte[] content, byte[] extra) {
		// ResponseTask takes content before status, which is not the order of this method's
		// parameters.
		mainHandler.post(new ResponseTask(this, success, content, status, extra));
	}

	/**
	 * Asked for extra headers at dispatch time; when null, no headers are added.
	 */
	public HeaderProvider headerProvider;

	public Request request;

	/**
	 * GoToAccountListener and GoToLoginListener start the next screen from this activity and then
	 * finish it.
	 */
	public final Activity activity;

	public boolean cacheEnabled = true;

	public ResponseListener response;

	/**
	 * Copied into the QueuedTask at dispatch, so changing it later does not affect a request that
	 * is already queued.
	 */
	public boolean retry = true;

	public Object client;

	public Net(Activity context) {
		StringDecoder.decode(-899720159869L);
		activity = context;
	}

	public static void sendRequest(Net net) {
		net.requestPost(net.request, net);
	}

	/**
	 * Callers must set net.request before calling dispatch, because dispatch reads its headers and
	 * type without a null check.
	 */
	public static final class RequestBuilder {

		public final Net net;

		public final void dispatch(ResponseListener response) {
			net.response = response;
			HeaderProvider provider = net.headerProvider;
			if(provider != null) {
				Request request = net.request;
				Map<String, String> headers = provider.getHeaders();
				if(headers != null) {
					// Only a non-empty map is merged, and putAll lets provider values replace
					// request headers that have the same names.
					if(headers.size() > 0) {
						request.headers.putAll(headers);
					}
				}
			}
			Request request = net.request;
			if(request.type == 0) {
				request.headers.put(StringDecoder.decode(-2071995005L), System.getProperty(StringDecoder.decode(-49316635261L)));
			} else {
				// For each of six keys the request already has, set gets the key and the result of
				// get for that key, called with a fresh random UUID string as its second argument.
				if(request.has(StringDecoder.decode(-96561275517L))) {
					request.set(StringDecoder.decode(-139510948477L), request.get(StringDecoder.decode(-182460621437L), UUID.randomUUID().toString()));
				}
				if(request.has(StringDecoder.decode(-251180098173L))) {
					request.set(StringDecoder.decode(-289834803837L), request.get(StringDecoder.decode(-328489509501L), UUID.randomUUID().toString()));
				}
				if(request.has(StringDecoder.decode(-388619051645L))) {
					request.set(StringDecoder.decode(-414388855421L), request.get(StringDecoder.decode(-440158659197L), UUID.randomUUID().toString()));
				}
				if(request.has(StringDecoder.decode(-504583168637L))) {
					request.set(StringDecoder.decode(-526058005117L), request.get(StringDecoder.decode(-547532841597L), UUID.randomUUID().toString()));
				}
				if(request.has(StringDecoder.decode(-611957351037L))) {
					request.set(StringDecoder.decode(-624842252925L), request.get(StringDecoder.decode(-637727154813L), UUID.randomUUID().toString()));
				}
				if(request.has(StringDecoder.decode(-702151664253L))) {
					request.set(StringDecoder.decode(-723626500733L), request.get(StringDecoder.decode(-745101337213L), UUID.randomUUID().toString()));
				}
				// These two headers are removed after the provider headers were merged, so for
				// non-zero types the provider cannot keep them.
				net.request.headers.remove(StringDecoder.decode(-792345977469L));
				net.request.headers.remove(StringDecoder.decode(-839590617725L));
			}
			// Queue the request and start the worker if it is idle.
			TaskRunnable task = new TaskRunnable(net, 6);
			boolean retry = net.retry;
			ArrayList tasks = TaskQueue.tasks;
			tasks.add(new QueuedTask(task, retry));
			// The shared list is sorted again after each add, so run order follows TaskComparator
			// rather than the order of arrival.
			Collections.sort(tasks, TaskComparator.INSTANCE);
			// running is set before the worker starts, so later dispatches only add to the list
			// while that worker is active.
			if(!TaskQueue.running && !tasks.isEmpty()) {
				TaskQueue.running = true;
				QueueWorker worker = new QueueWorker();
				if(tasks.isEmpty()) {
					tasks.clear();
					TaskQueue.running = false;
				} else {
					worker.start();
				}
			}
		}

		public RequestBuilder(Activity activity) {
			net = new Net(activity);
		}
	}

}
