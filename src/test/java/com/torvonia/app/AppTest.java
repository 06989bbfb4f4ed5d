/*
 * Robolectric tests that check the generated R ids, the manifest and the packaged resources
 * against each other. They check that each id maps back to its own type, entry and package, and
 * that fixed strings, integers and colors resolve. They also check that the splash theme yields
 * the expected attributes and that every drawable, mipmap and raw file opens. All tests share the
 * application and resources fields and need no call order.
 */
package com.torvonia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  /**
   * JUnit builds a new instance for each test, so these fields are read again for every test
   * method.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyIdResolvesToItsOwnResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // R's nested fields are static, so a null receiver reads them.
        int id = field.getInt(null);
        // The nested class name must match the resource type; for example, R.drawable must yield
        // "drawable".
        assertEquals(field.getName(), type.getSimpleName(), res.getResourceTypeName(id));
        // Entry names may contain dots that R field names turn into underscores; for example,
        // Theme.App.SplashScreen becomes Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        assertEquals("com.torvonia.app", res.getResourcePackageName(id));
      }
    }
  }

  @Test
  public void startsFromItsManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("com.torvonia.app", app.getPackageName());
    assertEquals("Torvonia", app.getPackageManager().getApplicationLabel(info).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void valuesResolveById() {
    assertEquals("Torvonia", res.getString(R.string.app_name));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    // Colors compare as ARGB ints, so the leading ff byte means fully opaque.
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
    assertEquals(0xffffffff, res.getColor(R.color.splashscreen_background, null));
  }

  @Test
  public void splashThemeAppliesWithAppTheme() {
    Context context = new ContextThemeWrapper(app, R.style.Theme_App_SplashScreen);
    TypedArray a = context.obtainStyledAttributes(new int[] {
        android.R.attr.colorPrimary, android.R.attr.editTextBackground, android.R.attr.windowBackground});
    // TypedArray indices follow the order of the requested attributes: 0 is colorPrimary, 1 is
    // editTextBackground and 2 is windowBackground.
    assertEquals(0xff023c69, a.getColor(0, 0));
    assertEquals(R.drawable.rn_edit_text_material, a.getResourceId(1, 0));
    assertEquals(0xffffffff, a.getColor(2, 0));
    a.recycle();
  }

  @Test
  public void filesLoadById() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      // getFields lists only public fields, unlike getDeclaredFields in the first test.
      for (Field field : type.getFields()) {
        assertNotNull(field.getName(), app.getDrawable(field.getInt(null)));
      }
    }
    for (Field field : R.raw.class.getFields()) {
      // Try-with-resources closes each stream even when the assertion fails.
      try (InputStream in = res.openRawResource(field.getInt(null))) {
        assertNotNull(in);
      }
    }
  }
}
