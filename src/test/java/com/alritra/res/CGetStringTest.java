package com.alritra.res;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alritra.doudizhu.momo.R;
import com.alritra.game.tools.CBufDir;
import com.alritra.test.CLocalConfigSln;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The strings the game reads through CGetString: the resources, or the local test config
 * (config.txt in the product's buffer folder) where there is one.
 */
@RunWith(RobolectricTestRunner.class)
public class CGetStringTest {
	Context app = RuntimeEnvironment.getApplication();
	File configDir;

	@Before
	public void setUp() {
		configDir = new File(CBufDir.GetBufDir(CGetString.Get("product")), CGetString.Get("productdir"));
		ReflectionHelpers.setStaticField(CLocalConfigSln.class, "ins", null);
	}

	@After
	public void tearDown() {
		new File(configDir, "config.txt").delete();
		configDir.delete();
		ReflectionHelpers.setStaticField(CLocalConfigSln.class, "ins", null);
	}

	void config(String json) {
		configDir.mkdirs();
		CBufDir.writeFile(new File(configDir, "config.txt").getPath(), json);
	}

	@Test
	public void withoutAConfigTheResourcesAnswer() {
		assertEquals(app.getString(R.string.urlserver), CGetString.Get("urlserver"));
		assertEquals(app.getString(R.string.loginurl), CGetString.Get("loginurl"));
		assertEquals("Android_3.0_momo", CGetString.Get("client_default"));
		assertEquals("unknown", CGetString.Get("no_such_string"));
	}

	@Test
	public void theLocalConfigOverridesServerLoginAndClient() {
		config("{\"urlServer\":\"http://cfg-server.example/\",\"loginUrl\":\"http://cfg-login.example/\","
				+ "\"clientId\":\"Android_3.0_test\",\"port\":9000}");
		assertEquals("http://cfg-server.example/", CGetString.Get("urlserver"));
		assertEquals("http://cfg-login.example/", CGetString.Get("loginurl"));
		assertEquals("Android_3.0_test", CGetString.Get("client_default"));
	}

	@Test
	public void aConfigWithoutAValueLeavesTheResource() {
		config("{\"urlServer\":\"http://cfg-server.example/\"}");
		assertEquals("http://cfg-server.example/", CGetString.Get("urlserver"));
		assertEquals(app.getString(R.string.loginurl), CGetString.Get("loginurl"));
		assertEquals("Android_3.0_momo", CGetString.Get("client_default"));
	}
}
