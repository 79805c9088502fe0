package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.alritra.game.main.CGameInit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README, "Start"): hosts the app as a device runs it and plays the native engine.
 * Surefire's default includes skip this class; it runs with -Dtest=GameHost, and -Dcommands=FILE
 * names the engine's calls, one a line: "<getObject key> <method> [<string argument>]" ('#' starts
 * a comment). It starts the stand-in servers ({@link #SERVERS}), launches AppContext and
 * DouDiZhuActivity through their lifecycle, then makes each call on the object
 * CGameInit.getObject hands out, on an engine thread as the GL thread would, lets the loopers and
 * background work settle, and prints what the engine received (EngineLog lines and the return
 * value) and which Activity is on top. An activity the app starts is launched over the top one; a
 * finished one is taken off and its result handed to the one below.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
	/** The stand-in servers, started in this order before the app: a new server is one more line. */
	static final Callable<?>[] SERVERS = {
			MomoApiServer::start,
			CrashLogServer::start,
			PlatformServer::start,
			GameServer::start,
			WoPayServer::start,
	};
	final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/** The request code each activity of the stack was started with (-1: no result wanted). */
	final Map<Activity, Integer> requests = new IdentityHashMap<>();

	@Test
	public void run() throws Exception {
		for (Callable<?> server : SERVERS) {
			System.out.println("host: started " + server.call().getClass().getSimpleName());
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
			Method m = call.length > 2 ? target.getClass().getMethod(call[1], String.class)
					: target.getClass().getMethod(call[1]);
			Object ret = call.length > 2 ? m.invoke(target, call[2]) : m.invoke(target);
			if (m.getReturnType() != void.class)
				System.out.println("engine <- " + call[1] + " returned " + ret);
		} catch (InvocationTargetException e) {
			System.out.println("host: the call threw " + e.getCause());
		} catch (Exception e) {
			System.out.println("host: can not call: " + e);
		}
	}

	/**
	 * Runs the main looper 100 ms of the clock a step until for 20 steps (a second of real time)
	 * nothing ran on it, nothing reached the engine and no activity came or went.
	 */
	void settle() throws InterruptedException {
		for (int quiet = 0, i = 0; quiet < 20 && i < 600; i++) {
			int calls = EngineLog.calls().size();
			ShadowLooper main = shadowOf(Looper.getMainLooper());
			boolean busy = !main.isIdle() | follow();
			main.idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			quiet = busy || calls != EngineLog.calls().size() ? 0 : quiet + 1;
		}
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
