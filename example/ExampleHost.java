/*
 * The example host: it does the engine's part and no more. Under Robolectric it builds an
 * Activity, hands it to NativeProxy, calls NativeProxy.Execute on each JSON command of the file
 * that -Dcommands names (one a line), lets the main looper run and prints each retValue. The
 * engine stand-in (stubs/engine) prints each message that the plug-in sends back.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obtarel.webviewplus.NativeProxy;
import com.obtarel.webviewplus.bridge.CommandResult;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
	@Test
	public void run() throws Exception {
		NativeProxy.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		for (String json : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
			if (json.trim().isEmpty()) {
				continue;
			}
			CommandResult result = NativeProxy.Execute(json);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("retValue=" + result.retValue);
		}
	}
}
