/*
 * Starts the Tencent build under Robolectric:
 *   mvn -B test -Dtest=TencentStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.tencent.tmgp.jwqm.dccx;

@RunWith(AppRunner.class)
public class TencentStart {
	@Test
	public void start() throws Exception {
		// One second of main looper time, in 100 ms steps.
		Launcher.run(dccx.class, 1000);
	}
}
