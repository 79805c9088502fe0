package host;

import com.alritra.http.pic.ImageLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for ImageLoader's native side.
 */
@Implements(ImageLoader.class)
public class ShadowImageLoader {

	@Implementation
	protected static void loadImageSucc(String url, String path) {
		EngineLog.call("loadImageSucc", url, path);
	}
}
