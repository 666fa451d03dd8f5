package util;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class AUtilTest {
	Fixture f = new Fixture();

	@Test
	void sessionFromConfigIni() throws Exception {
		assertSame(f.admin, AUtil.getAgileSession(Fixture.CONFIG, "AgileAP").getObject(42, "admin"));
		assertNull(AUtil.getAgileSession(Fixture.CONFIG.getValue("AgileAP", "url"), "admin", "wrong"));
	}
}
