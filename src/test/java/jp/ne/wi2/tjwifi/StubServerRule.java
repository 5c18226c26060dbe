package jp.ne.wi2.tjwifi;

import java.net.URI;

import org.junit.rules.ExternalResource;

import jp.ne.wi2.tjwifi.common.consts.Consts;
import stub.server.StubServer;

/**
 * Runs the stand-in server of stubs/server on the port of the one server setting (Consts.SERVER_URL) for each test,
 * with fresh state.
 */
public class StubServerRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        StubServer.start(URI.create(Consts.SERVER_URL).getPort());
    }

    @Override
    protected void after() {
        StubServer.stop();
    }
}
