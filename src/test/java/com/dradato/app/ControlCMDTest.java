/*
 * Checks ControlCMD, the app's command channel to the camera: opening a session, reading a
 * setting, listing a folder, fetching a file larger than one read, a request that gets no reply,
 * and parsing config text with stray lines. Calls that answer through a callback store the result
 * in an AtomicReference, which the tests poll with waitFor. cmd without a callback returns the
 * ReceiveMsg directly.
 */
package com.dradato.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.parseconfig.ConfigKeyValue;
import com.dradato.app.parseconfig.ParseConfig;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.utils.Constants;

import java.io.File;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlCMDTest {
	@Rule
	public CameraRule rule = new CameraRule();

	@Test
	public void sessionSettingAndListingComeFromTheCamera() throws Exception {
		AtomicReference<Object> started = new AtomicReference<>();
		// startSesstion hands its result to the callback; TRUE and a positive token show that a
		// session was opened.
		ControlCMD.getInstance().startSesstion(started::set);
		CameraRule.waitFor(() -> started.get() != null);
		assertEquals(Boolean.TRUE, started.get());
		assertTrue(AeeApplication.getInstance().token > 0);

		ReceiveMsg mode = ControlCMD.getInstance().cmd(
				new SendMsg("mode", Constants.AMBA_GET_SETTING, null, "get_dv_mode", 21));
		assertEquals(0, mode.getRval());
		assertEquals("VIDEO", mode.getParam());

		AtomicReference<Object> listed = new AtomicReference<>();
		ControlCMD.getInstance().cmd(listed::set,
				new SendMsg(Constants.AMBA_LS, "/tmp/fuse_d/DCIM/100MEDIA", null));
		CameraRule.waitFor(() -> listed.get() != null);
		// Every file name in the card's DCIM/100MEDIA must appear in the listing for the
		// camera-side path /tmp/fuse_d/DCIM/100MEDIA.
		String listing = ((ReceiveMsg) listed.get()).getListing().toString();
		for (String name : new File(rule.card, "DCIM/100MEDIA").list()) {
			assertTrue(listing, listing.contains(name));
		}
	}

	/** A file that takes more than one read comes whole; the camera's md5sum checks it. */
	@Test
	public void aLargeFileFromTheCameraArrivesWhole() throws Exception {
		// 2 << 20 is 2,097,152 bytes of seeded random data written as wifi.conf; the fetched copy
		// must match it byte for byte.
		byte[] bytes = new byte[2 << 20];
		new Random(7).nextBytes(bytes);
		Files.write(new File(rule.card, "MISC/wifi.conf").toPath(), bytes);
		File saved = File.createTempFile("wifi", ".conf");
		AtomicReference<Object> done = new AtomicReference<>();
		ControlCMD.getInstance().cmdGetFile(done::set, saved.getPath());
		CameraRule.waitFor(() -> done.get() != null);
		assertEquals(Boolean.TRUE, done.get());
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
		saved.delete();
	}

	/** A camera that takes the request and never answers: the request ends after its timeout. */
	@Test
	public void aRequestWithoutReplyEndsAfterItsTimeout() throws Exception {
		// Disconnects and stops the camera so that port 7878 on CAMERA_HOST can be taken by a
		// server that accepts a connection and never answers.
		ControlCMD.getInstance().disConnect();
		Thread.sleep(100);
		rule.camera.stop();
		try (ServerSocket silent = new ServerSocket()) {
			silent.setReuseAddress(true);
			// The stand-in's port can take a moment to come free after stop().
			for (int i = 0; !silent.isBound(); i++) {
				try {
					silent.bind(new InetSocketAddress(Constants.CAMERA_HOST, 7878));
				} catch (BindException e) {
					if (i == 50) throw e;
					Thread.sleep(100);
				}
			}
			silent.setSoTimeout(5000);
			// Called for the reconnect that the accept below waits for; the accept gives up after
			// the 5 s socket timeout.
			ControlCMD.getInstance();
			Socket peer = silent.accept();
			CameraRule.waitFor(() -> AeeApplication.getInstance().isConnect);
			AtomicReference<Object> reply = new AtomicReference<Object>("none");
			// cmd blocks, so it runs on its own thread; the "none" start value tells a result that
			// was never set apart from a null reply.
			Thread request = new Thread(() -> reply.set(ControlCMD.getInstance().cmd(
					new SendMsg("mode", Constants.AMBA_GET_SETTING, null, "get_dv_mode", 21))));
			request.start();
			long end = System.currentTimeMillis() + 30000;
			// Each pass moves the main looper one second ahead so timers posted there can fire,
			// then joins for 100 ms, for up to 30 s of real time; the request must then have ended
			// with null.
			while (request.isAlive() && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				request.join(100);
			}
			assertFalse(request.isAlive());
			assertNull(reply.get());
			peer.close();
		}
	}

	/** A stray '#' or plain line is skipped, and the text may end on a header line. */
	@Test
	public void configWithStrayLinesIsParsed() throws Exception {
		// A fresh ConfigHash keeps earlier entries from counting, and parsing on a thread with a 5
		// s join turns a hang into a failure rather than a stuck test.
		ParseConfig.ConfigHash = new HashMap<String, ConfigKeyValue>();
		AtomicReference<Object> failed = new AtomicReference<>();
		Thread parse = new Thread(() -> {
			try {
				// Expected result: the plain "camera" line and the "#note" line are skipped,
				// video_resolution gets options 1080P and 720P, and the last line "end" is kept as
				// a header entry.
				ParseConfig.getInstance().parseConfig("camera\n#video_resolution=1080P\noptions=1080P;720P\n"
						+ "#note\nsize=2\npermission=settable\nend");
			} catch (RuntimeException e) {
				failed.set(e);
			}
		});
		parse.start();
		parse.join(5000);
		assertFalse(parse.isAlive());
		assertNull(failed.get());
		assertEquals("720P", ParseConfig.ConfigHash.get("video_resolution").option[1]);
		assertTrue(ParseConfig.ConfigHash.get("end").isHeader);
	}
}
