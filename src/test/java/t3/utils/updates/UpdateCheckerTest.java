/*
 * Tests UpdateChecker.check against a local HTTP server that answers a chosen latest version, with
 * the checker pointed at it through a system property; each check starts and stops its own server.
 */
package t3.utils.updates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.UpdateStandIn;

class UpdateCheckerTest {

	private HttpServer server;

	@AfterEach
	void stop() {
		System.clearProperty(UpdateChecker.URL_PROPERTY);
		if (server != null)
			server.stop(0);
	}

	private String checkAgainst(String latest) throws Exception {
		server = UpdateStandIn.start(0, latest);
		// Port 0 picks a free port, so the URL is built from the address actually bound.
		System.setProperty(UpdateChecker.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		String result = UpdateChecker.check();
		server.stop(0);
		// Clearing the field leaves stop() only a server left running by a check that threw.
		server = null;
		return result;
	}

	@Test
	void anUpdateIsOnlyOfferedWhenTheServersVersionIsNewer() throws Exception {
		assertEquals("An update is available: version 1.0.10 (you have version 1.0.0).", checkAgainst("1.0.10"));
		// 1.0 is expected to count as equal to 1.0.0, so no update is offered.
		assertEquals("You have the latest version (1.0.0).", checkAgainst("1.0"));
		assertEquals("You have the latest version (1.0.0).", checkAgainst("0.9.12"));
		assertTrue(checkAgainst("soon").startsWith("Could not check for updates"));
	}
}
