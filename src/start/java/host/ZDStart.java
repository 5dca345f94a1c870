/*
 * Starts the ZD build under Robolectric, with the analytics server replacement:
 *   mvn -B test -Dtest=ZDStart -Dsurefire.failIfNoSpecifiedTests=false
 * The splash opens com.hz.jwqm.zd.dccx, and the main looper runs past YijiePlatform's 3 s.
 */
package host;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.eldatia.issueSDK.ZDSplashActivity;

import server.AnalyticsServer;

@RunWith(AppRunner.class)
public class ZDStart {
	@Test
	public void start() throws Exception {
		// Started before the splash so its requests have somewhere to go.
		AnalyticsServer.start();
		// 6 s runs well past the 3 s wait and leaves time for the activity opened after it.
		Launcher.run(ZDSplashActivity.class, 6000);
	}
}
