/*
 * The host's part of a start: builds the launcher activity, takes it through create, start and
 * resume, runs the main looper as Android would, and follows the activities that it starts. The
 * log goes to stdout; the native stand-in prints there too.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class Launcher {
	/** Runs the launcher for the given time of the main looper and returns the last activity. */
	public static Activity run(Class<? extends Activity> launcher, long millis) throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<? extends Activity> controller = start(launcher, null);
		// Steps of 100 ms: with millis 1000 the loop runs 11 times, 1100 ms of looper time in all.
		for (long t = 0; t <= millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Checked after every step, so an activity started during it is launched before the
			// next step.
			Intent next = shadowOf(controller.get()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				System.out.println("[host] starting " + next.getComponent().getClassName());
				// The old activity pauses before the new one is created and stops only after the
				// new one has resumed.
				ActivityController<? extends Activity> previous = controller.pause();
				controller = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
				System.out.println("[host] " + previous.get().getClass().getName() + ": stop"
						+ (previous.get().isFinishing() ? ", destroy" : ""));
				previous.stop();
				// Only an activity that has called finish is destroyed; any other stays stopped.
				if (previous.get().isFinishing()) {
					previous.destroy();
				}
			}
		}
		// The activity started last, which is the launcher only if it started none.
		return controller.get();
	}

	private static ActivityController<? extends Activity> start(Class<? extends Activity> cls, Intent intent) {
		System.out.println("[host] " + cls.getName() + ": create, start, resume");
		return Robolectric.buildActivity(cls, intent).setup();
	}
}
