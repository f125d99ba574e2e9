/*
 * Robolectric unit tests of small rules used across the SDK: image sizes and URIs, relative and
 * release time texts, text length, bitmap sampling and scaling, and preset photo names and asset
 * paths.
 */
package com.netease.eplay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	/**
	 * Sets the screen qualifiers before the activity is built, so size lookups see that screen,
	 * and registers the activity as AppContext's current one.
	 */
	private static Activity host(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppContext.setCurrentActivity(activity);
		return activity;
	}

	@Test
	public void everyImageTypeBuildsAUriAndSizedTypesNameSizeAndFormat() {
		host("w360dp-h640dp-port-xhdpi");
		// Walks every type from -1 to 20. A type with no size must give the bare name "pic" and
		// parse back to null; a sized type gives the name, width, height and jpg joined by @_@.
		for (int type = -1; type <= 20; type++) {
			ImageSize size = ImageSizeConfig.getImageSize(type);
			String uri = ImageUriUtil.buildImageUri("pic", size, ImageFormatConfig.getFormat(type));
			assertEquals(size, ImageUriUtil.parseImageSize(uri));
			assertEquals(size == null ? "pic" : "pic@_@" + size.getWidth() + "@_@" + size.getHeight() + "@_@jpg", uri);
		}
	}

	@Test
	public void passTimeGoesFromJustNowToTheDate() {
		long now = 1700000000000L;
		// formatPassTime takes seconds and the current time in milliseconds. Under 60 s ago, or
		// ahead of now, reads just now; 60 s is 1 min, 3599 s is 59 min, 7200 s is 2 h, and six
		// days plus 5 s is 6 d. An older time shows its year, month and day.
		long s = now / 1000;
		assertEquals("just now", FileNameUtil.formatPassTime(s - 59, now));
		assertEquals("just now", FileNameUtil.formatPassTime(s + 30, now));
		assertEquals("1 min ago", FileNameUtil.formatPassTime(s - 60, now));
		assertEquals("59 min ago", FileNameUtil.formatPassTime(s - 3599, now));
		assertEquals("2 h ago", FileNameUtil.formatPassTime(s - 7200, now));
		assertEquals("6 d ago", FileNameUtil.formatPassTime(s - 6 * 86400 - 5, now));
		Calendar old = Calendar.getInstance();
		old.set(2023, Calendar.MARCH, 4, 10, 0, 0);
		assertEquals("2023-03-04", FileNameUtil.formatPassTime(old.getTimeInMillis() / 1000, now));
	}

	@Test
	public void releaseTimeShowsOnlyWhatDiffersFromNow() {
		// The same day shows only hours and minutes. The previous day, though less than a day
		// earlier, adds month and day, and a different year gives the full date and time.
		Calendar now = Calendar.getInstance();
		now.set(2026, Calendar.DECEMBER, 15, 21, 30, 0);
		Calendar then = Calendar.getInstance();
		then.set(2026, Calendar.DECEMBER, 15, 8, 5, 0);
		assertEquals("08:05", FileNameUtil.formatReleaseTime(then.getTimeInMillis() / 1000, now.getTimeInMillis()));
		then.set(2026, Calendar.DECEMBER, 14, 23, 59, 0);
		assertEquals("12-14 23:59", FileNameUtil.formatReleaseTime(then.getTimeInMillis() / 1000, now.getTimeInMillis()));
		then.set(2025, Calendar.DECEMBER, 15, 21, 30, 0);
		assertEquals("2025-12-15 21:30", FileNameUtil.formatReleaseTime(then.getTimeInMillis() / 1000, now.getTimeInMillis()));
	}

	@Test
	public void lengthAndSamplingRules() {
		// A nickname of 14 is 14 latin letters or 7 Chinese characters.
		assertEquals(14, TextLengthUtil.measure("abcdefghijklmn"));
		assertEquals(14, TextLengthUtil.measure("\u4e00\u4e01\u4e02\u4e03\u4e04\u4e05\u4e06"));
		assertEquals(3, TextLengthUtil.measure("a\u4e00"));

		// Sampling keeps both sides at or above the limits; scaling then fits them in.
		assertEquals(2, BitmapUtil.calculateSampleSize(3000, 4000, 900, 1600));
		assertEquals(1, BitmapUtil.calculateSampleSize(800, 1000, 900, 1600));
		// 0.6 is 900/1500, the smaller of the two ratios (1600/2000 is 0.8); an image already
		// under the limits keeps scale 1.
		assertEquals(0.6f, BitmapUtil.calculateScale(1500, 2000, 900, 1600), 0.0001f);
		assertEquals(1f, BitmapUtil.calculateScale(800, 1000, 900, 1600), 0f);

		assertEquals(12, PhotoVersions.fromFileName("eplay_photos/12.png"));
		assertEquals("eplay_photos/12.png", UriUtil.getAssetPath(PresetPhotos.toImageUri("eplay_photos/12.png")));
	}
}
