package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ISmsImplBase;
import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.main.CGameInit;

import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadow.api.Shadow;

/**
 * The start (README, "Start"): hosts the app as a device runs it and plays the native engine.
 * Surefire's default includes skip this class; it runs with -Dtest=GameHost, and -Dcommands=FILE
 * names the engine's calls, one a line: "<getObject key> <method> [<string arguments>]" ('#' starts
 * a comment), "page <user> <password>" for the browser's part of a web login page ({@link #page}),
 * "back" for the back key on the top activity, or "tap <text>" to click the view showing that text
 * on the dialog that is up, else on the top activity.
 * It starts the stand-in servers ({@link #SERVERS}), gives the device what a phone has (a last
 * known location -Dlocation=lat,lng, a battery, a SIM of operator -Dsim, an SMS service with the
 * number -Dphone: each text the app sends is reported sent and reaches the platform stand-in as
 * PlatformServer.smsUp, and goes nowhere else), launches AppContext and DouDiZhuActivity through
 * their lifecycle, then makes each call on the object CGameInit.getObject hands out, on an engine
 * thread as the GL thread would (the arguments split at whitespace into as many Strings as the
 * method takes, the last keeping what is left), lets the loopers and
 * background work settle, and prints what the engine received (EngineLog lines and the return
 * value) and which Activity is on top. An activity the app starts is launched over the top one; a
 * finished one is taken off and its result handed to the one below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebViewPost.class)
public class GameHost {
	/** The stand-in servers, started in this order before the app: a new server is one more line. */
	public static final Callable<?>[] SERVERS = {
			() -> MomoApiServer.start().load(MomoApiServer.DATA),
			CrashLogServer::start,
			PlatformServer::start,
			GameServer::start,
			WoPayServer::start,
	};
	final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/** The request code each activity of the stack was started with (-1: no result wanted). */
	final Map<Activity, Integer> requests = new IdentityHashMap<>();
	PlatformServer platform;

	@Test
	public void run() throws Exception {
		for (Callable<?> server : SERVERS) {
			Object started = server.call();
			platform = started instanceof PlatformServer ? (PlatformServer) started : platform;
			System.out.println("host: started " + started.getClass().getSimpleName());
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String[] fix = System.getProperty("location", "39.90,116.40").split(",");
		locate(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]), 30);
		Application app = RuntimeEnvironment.getApplication();
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(System.getProperty("sim", "46000"));
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(System.getProperty("phone", "13800138000"));
		smsService();
		stack.push(Robolectric.buildActivity(DouDiZhuActivity.class).setup());
		settle();
		System.out.println("host: top " + top());
		String file = System.getProperty("commands");
		if (file == null)
			return;
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			System.out.println("host: > " + line);
			String[] call = line.trim().split("\\s+", 3);
			if (call[0].equals("page") || call[0].equals("back") || call[0].equals("tap")) {
				if (call[0].equals("back"))
					stack.peek().get().onBackPressed();
				else if (call[0].equals("page"))
					page(call);
				else
					tap(line.trim().substring(4).trim());
				settle();
				System.out.println("host: top " + top());
				continue;
			}
			Thread engine = new Thread(() -> call(call), "GLThread");
			engine.start();
			while (engine.isAlive()) {
				shadowOf(Looper.getMainLooper()).idle();
				engine.join(10);
			}
			settle();
			System.out.println("host: top " + top());
		}
	}

	static void call(String[] call) {
		Object target = CGameInit.getObject(call[0]);
		try {
			if (target == null || call.length < 2)
				throw new IllegalArgumentException("no object for " + call[0] + " or no method");
			Method m = null;
			for (Method each : target.getClass().getMethods())
				if (each.getName().equals(call[1]) && Arrays.stream(each.getParameterTypes()).allMatch(String.class::equals)
						&& (each.getParameterCount() > 0) == (call.length > 2) && (m == null || each.getParameterCount() < m.getParameterCount()))
					m = each;
			if (m == null)
				throw new NoSuchMethodException(target.getClass().getName() + "." + call[1] + " of String parameters");
			Object ret = m.invoke(target, (Object[]) (call.length > 2 ? call[2].split("\\s+", m.getParameterCount()) : new String[0]));
			if (m.getReturnType() != void.class)
				System.out.println("engine <- " + call[1] + " returned " + ret);
		} catch (InvocationTargetException e) {
			System.out.println("host: the call threw " + e.getCause());
		} catch (Exception e) {
			System.out.println("host: can not call: " + e);
		}
	}

	/**
	 * The browser's part of a web login page, which Robolectric's WebView does not do: loads the
	 * page the top activity's WebView posted (ShadowWebViewPost) or loaded, fills its form's text
	 * input with the user and its password input with the password, submits it and hands a
	 * redirect to the WebView's client (or loads it there); any other answer is shown as the page.
	 */
	void page(String[] words) {
		try {
			WebView web = (WebView) find(stack.peek().get().getWindow().getDecorView(), v -> v instanceof WebView);
			if (web == null || words.length < 3)
				throw new IllegalArgumentException("no WebView on top, or no user and password");
			ShadowWebViewPost browser = Shadow.extract(web);
			String url = browser.postedUrl != null ? browser.postedUrl : browser.getLastLoadedUrl();
			HttpURLConnection page = open(url, browser.postedUrl != null ? browser.postData : null);
			String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			Matcher form = Pattern.compile("<form[^>]*action=['\"]([^'\"]*)").matcher(html), input = Pattern.compile("<input([^>]*)>").matcher(html);
			if (!form.find())
				throw new IllegalArgumentException("no form on " + url);
			StringBuilder body = new StringBuilder();
			while (input.find()) {
				String name = attribute(input.group(1), "name"), type = attribute(input.group(1), "type");
				String value = type == null || type.equals("text") ? words[1] : type.equals("password") ? words[2] : attribute(input.group(1), "value");
				if (name != null)
					body.append(body.length() == 0 ? "" : "&").append(name).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
			}
			String action = new URL(new URL(url), form.group(1)).toString();
			HttpURLConnection submit = open(action, body.toString().getBytes(StandardCharsets.UTF_8));
			String location = submit.getHeaderField("Location");
			if (submit.getResponseCode() / 100 == 3 && location != null) {
				System.out.println("host: page -> " + location);
				if (!browser.getWebViewClient().shouldOverrideUrlLoading(web, location))
					web.loadUrl(location);
			} else {
				String answer = new String(submit.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				web.loadDataWithBaseURL(action, answer, "text/html", "utf-8", null);
				System.out.println("host: page shows " + answer.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
			}
		} catch (Exception e) {
			System.out.println("host: page failed: " + e);
		}
	}

	/** Clicks the view showing text, or the clickable view it is in, on the dialog that is up, else on the top activity. */
	void tap(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View tapped = find((dialog != null && dialog.isShowing() ? dialog.getWindow() : stack.peek().get().getWindow()).getDecorView(),
				v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text));
		while (tapped != null && !tapped.isClickable() && tapped.getParent() instanceof View)
			tapped = (View) tapped.getParent();
		if (tapped == null || !tapped.performClick())
			System.out.println("host: nothing to tap: " + text);
	}

	/** A request to url that does not follow redirects: a form post of body, or a GET when body is null. */
	public static HttpURLConnection open(String url, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		return c;
	}

	static String attribute(String tag, String name) {
		Matcher m = Pattern.compile("\\b" + name + "=(['\"])(.*?)\\1").matcher(tag);
		return m.find() ? m.group(2) : null;
	}

	/** The first view in the tree under view that matches, children first. */
	static View find(View view, Predicate<View> match) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null)
				return found;
		}
		return match.test(view) ? view : null;
	}

	/**
	 * Runs the main looper 100 ms of the clock a step until for 20 steps (a second of real time)
	 * nothing ran on it, nothing reached the engine and no activity came or went.
	 */
	void settle() throws InterruptedException {
		for (int quiet = 0, i = 0; quiet < 20 && i < 600; i++) {
			int calls = EngineLog.calls().size();
			ShadowLooper main = shadowOf(Looper.getMainLooper());
			boolean busy = !main.isIdle() | follow() | carry();
			main.idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			quiet = busy || calls != EngineLog.calls().size() ? 0 : quiet + 1;
		}
	}

	/** Gives the phone a GPS fix, now, there (and the app the permission to read it). */
	public static void locate(double latitude, double longitude, float accuracy) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setAccuracy(accuracy);
		here.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
	}

	/**
	 * Gives the phone an SMS service (Robolectric has none of its own for SmsManager.divideMessage);
	 * ShadowSmsManager records each text sent.
	 */
	public static void smsService() {
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISmsImplBase() {
			@Override
			public int getPreferredSmsSubscription() {
				return 1;
			}

			@Override
			public boolean isImsSmsSupportedForSubscriber(int subId) {
				return false;
			}
		});
		ShadowServiceManager.setServiceAvailability("isms", true);
	}

	/** The carrier: reports the text the app sent last as sent and delivers it to the platform; true if there was one. */
	boolean carry() {
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		if (sms == null)
			return false;
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		System.out.println("host: sms to " + sms.getDestinationAddress() + ": " + sms.getText());
		platform.smsUp(System.getProperty("phone", "13800138000"), sms.getText());
		try {
			if (sms.getSentIntent() != null)
				sms.getSentIntent().send(Activity.RESULT_OK);
		} catch (Exception e) {
			System.out.println("host: can not report the sms sent: " + e);
		}
		return true;
	}

	/** Takes a finished activity off the top or launches one the app started; true if it did. */
	boolean follow() {
		if (stack.isEmpty())
			return false;
		ActivityController<? extends Activity> top = stack.peek();
		if (top.get().isFinishing()) {
			stack.pop().pause();
			ShadowActivity done = shadowOf(top.get());
			if (!stack.isEmpty()) {
				Integer request = requests.remove(top.get());
				if (request != null && request >= 0)
					shadowOf(stack.peek().get()).callOnActivityResult(request, done.getResultCode(), done.getResultIntent());
				stack.peek().restart().resume();
			}
			top.stop().destroy();
			return true;
		}
		ShadowActivity.IntentForResult started = shadowOf(top.get()).getNextStartedActivityForResult();
		if (started == null)
			return false;
		if (started.intent.getComponent() == null) {
			System.out.println("host: started outside the app: " + started.intent);
			return true;
		}
		try {
			Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName(), true,
					getClass().getClassLoader()).asSubclass(Activity.class);
			top.pause();
			stack.push(Robolectric.buildActivity(cls, started.intent).setup());
			requests.put(stack.peek().get(), started.requestCode);
			top.stop();
		} catch (Exception e) {
			System.out.println("host: can not launch " + started.intent + ": " + e);
		}
		return true;
	}

	String top() {
		return stack.isEmpty() ? "none (the app has finished)" : stack.peek().get().getClass().getName();
	}
}
