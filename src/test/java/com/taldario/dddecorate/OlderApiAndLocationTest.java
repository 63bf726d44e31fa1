/*
 * Exercises two older paths of the app under Robolectric: business calls made through BizManager
 * and BizCoupon against the server the base class runs, and a location fix that travels from the
 * shadowed LocationManager through LocationHandler into a city number and saved preferences. The
 * first two tests read the server's answer either mapped into AlbumServiceAll or raised as
 * ServerStatusException. The third grants permissions, enables the GPS provider and calls
 * doLocation before the simulated fix, so the handler is already started when the fix arrives.
 */
package com.taldario.dddecorate;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.aldenex.decerate.api.BizManager;
import com.aldenex.decerate.api.biz.BizCoupon;
import com.aldenex.decerate.api.mode.AlbumServiceAll;
import com.aldenex.network.exception.ServerStatusException;
import com.taldario.android.locationa.LocationHandler;
import com.taldario.android.locationa.OnGetCityNoListener;
import com.taldario.dddecorate.mode.AlbumService;
import com.taldario.util.DdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The older api layer (annotated Api interfaces through ApiProxyFactory) and location through the location client. */
@RunWith(RobolectricTestRunner.class)
public class OlderApiAndLocationTest extends AppTestSupport {

	@Test
	public void aBizCallIsSentByTheApiProxyAndItsAnswerMappedIntoTheModel() throws Exception {
		// The arguments 1 and 4 go with the asserted next page of 2 and a result list of exactly 4
		// entries, so changing either argument changes those expectations.
		AlbumServiceAll all = BizManager.getInstance().getAlbumServiceAll(1, 4);

		assertEquals("1", all.getInfoMap().getFlag());
		assertEquals(2, all.getInfoMap().getNextPage());
		assertEquals(4, all.getResultList().size());
		AlbumService newest = all.getResultList().get(0);
		assertEquals("90平现代简约两居 温馨实用", newest.getName());
		assertEquals("二居", newest.getHouseName());
		assertEquals("90-120㎡", newest.getDecAreaName());
		assertEquals("现代简约", newest.getStyleName());
		// The cover is compared against server.base() rather than a fixed host, so the expectation
		// follows whatever address the server reports.
		assertEquals(server.base() + "/images/case-101.png", newest.getCover());
	}

	@Test
	public void anAnswerOutsideTwoHundredsIsRaisedAsServerStatusException() throws Exception {
		// the coupon market is an outside service the stand-in server does not have
		try {
			BizCoupon.getInstance().getCouponAllData(21, "recommend");
			fail("no exception");
		} catch (ServerStatusException e) {
			// Only ServerStatusException is caught, so any other exception fails the test; the 404
			// is read from its public code field.
			assertEquals(404, e.code);
		}
	}

	@Test
	public void aFixFromTheLocationClientReachesLocationHandler() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Permissions and the enabled GPS provider are set up before doLocation, so the handler
		// starts with both already granted and on.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// as the older BaseActivity.needLoactioninit starts it
		LocationHandler handler = LocationHandler.instance(activity);
		handler.setActivity(activity);
		// A one-element array lets the anonymous listener write the city number back, since a
		// captured local must be effectively final; 0 means no city yet, which is what the wait
		// below checks.
		final int[] cityNo = new int[1];
		handler.setOnGetCityNoListener(new OnGetCityNoListener() {
			@Override
			public void onGetCityNo(int no) {
				cityNo[0] = no;
			}
		});
		handler.doLocation();

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.1641);
		fix.setLongitude(121.4007);
		// The fix is fed only after doLocation has run; the assertions below map these coordinates
		// to city number 21.
		shadowOf(manager).simulateLocation(fix);
		waitFor("the city of the fix", () -> cityNo[0] != 0);

		// The same fix is checked in three places: the listener's number, the city id and name
		// kept in preferences, and the static last known location compared to within 1e-9.
		assertEquals(21, cityNo[0]);
		assertEquals("21", DdUtil.getLocationCityId(app));
		assertEquals("上海", DdUtil.readPreferences(app, "localcityname"));
		assertEquals(31.1641, LocationHandler.staticLastKnowLocation.getLatitude(), 1e-9);
		assertEquals(121.4007, LocationHandler.staticLastKnowLocation.getLongitude(), 1e-9);
	}
}
