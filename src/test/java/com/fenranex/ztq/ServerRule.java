package com.fenranex.ztq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenvirex.rfc.stub.StubServer;

/** Starts the server stand-in for each test and lets a test wait for the app's background calls. */
public class ServerRule extends ExternalResource {

	/**
	 * restore() replaces this with a new object, so read the field each time instead of keeping a
	 * copy from before answerAll().
	 */
	public StubServer server;

	/**
	 * Null until answerAll() runs, so calling restore() first throws NullPointerException.
	 */
	private HttpServer plain;

	@Override
	protected void before() throws Throwable {
		server = StubServer.start();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: AsyncTask results are posted there. */
	public static void waitFor(BooleanSupplier condition) {
		// Gives the condition ten seconds of wall-clock time in all.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs whatever the background threads have posted to the main looper, such as
			// onPostExecute, before the check, so a result posted just before the deadline still
			// counts.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				// Gives the background threads time to finish between looper passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Stops the stand-in; until restore() every call gets this status and body (none for null). */
	public void answerAll(int status, String body) throws IOException {
		server.stop();
		plain = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.DEFAULT_PORT), 0);
		plain.createContext("/", x -> {
			byte[] b = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells HttpServer that no body follows; 0 would mean a chunked body.
			x.sendResponseHeaders(status, b == null ? -1 : b.length);
			if (b != null)
				x.getResponseBody().write(b);
			x.close();
		});
		plain.start();
	}

	/** Brings the stand-in back after answerAll. */
	public void restore() throws IOException {
		plain.stop(0);
		server = StubServer.start();
	}

	/** Waits until the background calls started so far have ended. */
	public static void awaitBackground() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs its tasks one at a time in the order they were queued, so the
		// countdown runs only after every task queued earlier; work sent to other executors is not
		// waited for.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}
}
