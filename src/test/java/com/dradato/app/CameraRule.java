/*
 * A JUnit rule: before each test it copies the sample card to a temporary folder, starts a
 * CameraStandIn on the copy and waits until the application reports a connection; after the test
 * it waits for traffic to settle, stops the camera and deletes the copy.
 */
package com.dradato.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradato.app.service.ControlCMD;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;

import camera.CameraStandIn;

/**
 * Runs the camera stand-in on a temporary copy of the sample card for one test, and connects the
 * app to it the way the home screen does (ControlCMD.getInstance() while not connected).
 */
public class CameraRule extends ExternalResource {
	public File card;
	public CameraStandIn camera;

	@Override
	protected void before() throws Throwable {
		Path src = new File("stubs/camera/card").toPath();
		Path dst = Files.createTempDirectory("card");
		try (Stream<Path> files = Files.walk(src)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Files.walk gives each folder before its contents, so folders are copied (as
				// empty folders) before the files inside them.
				Files.copy(p, dst.resolve(src.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		card = dst.toFile();
		camera = new CameraStandIn(card);
		camera.start();
		// The app's own attempt at start-up, made before the camera was up, may still end late.
		for (int i = 0; i < 3 && !AeeApplication.getInstance().isConnect; i++) {
			// Up to three attempts, each waiting 3 s while idling the main looper so that posted
			// connection results are applied.
			ControlCMD.getInstance();
			long end = System.currentTimeMillis() + 3000;
			while (!AeeApplication.getInstance().isConnect && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		}
		assertTrue("not connected", AeeApplication.getInstance().isConnect);
	}

	@Override
	protected void after() {
		// Waits until the app has sent nothing for 1.5 s (some commands follow after a 1 s pause), so
		// no command is still waiting for its reply when the camera stops.
		try {
			int seen;
			do {
				// The loop ends once a 1.5 s sleep passes with no new entry in received.
				seen = camera.received.size();
				Thread.sleep(1500);
			} while (camera.received.size() != seen);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		camera.stop();
		try (Stream<Path> files = Files.walk(card.toPath())) {
			// Reverse order puts files before their folders, so each folder is empty when it is
			// deleted.
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle runs any work posted when the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
