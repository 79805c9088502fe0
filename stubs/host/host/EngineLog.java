package host;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine stand-in's record: each call the Java side makes into the native game is appended
 * here as one line, "name(arg, arg, ...)", and printed.
 */
public final class EngineLog {
	private static final List<String> calls = new ArrayList<>();

	private EngineLog() {
	}

	public static synchronized void call(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			sb.append(i == 0 ? "" : ", ").append(args[i]);
		}
		String line = sb.append(')').toString();
		calls.add(line);
		System.out.println("engine <- " + line);
	}

	public static synchronized List<String> calls() {
		return new ArrayList<>(calls);
	}

	public static synchronized void clear() {
		calls.clear();
	}
}
