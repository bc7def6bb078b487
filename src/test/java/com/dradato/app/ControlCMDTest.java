package com.dradato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.utils.Constants;

import java.io.File;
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
		String listing = ((ReceiveMsg) listed.get()).getListing().toString();
		for (String name : new File(rule.card, "DCIM/100MEDIA").list()) {
			assertTrue(listing, listing.contains(name));
		}
	}
}
