/*
 * Runs a local HTTP server on a free loopback port that records each request path and answers with
 * the status the test sets, so a GET can be made to fail and then succeed. Senders post their work
 * to the shared single-thread requestExecutor, and drain waits for it before any assertion.
 */
package welvavik.sdkdevkit.android.persistenttransport

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.NonPersistentHttpRequest
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.requestExecutor
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BestAttemptPersistentHttpRequestTest {
    /**
     * Port 0 picks a free port; server.address gives the one chosen.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val received = CopyOnWriteArrayList<String>()

    @Volatile
    private var status = 200

    @Before
    fun start() {
        server.createContext("/") { exchange ->
            received += exchange.requestURI.path
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stop() {
        server.stop(0)
    }

    private fun url(path: String) = "http://${server.address.hostString}:${server.address.port}/$path"

    /** Waits until every request handed to the senders so far is done. */
    private fun drain() {
        // The executor has one thread and runs tasks in order, so once this empty task finishes
        // every earlier send has finished.
        requestExecutor.submit {}.get()
    }

    @Test
    fun sharedInstanceSendsTheUrl() {
        assertSame(BestAttemptPersistentHttpRequest(), BestAttemptPersistentHttpRequest())
        BestAttemptPersistentHttpRequest().send(url("event"))
        drain()
        assertEquals(listOf("/event"), received)
    }

    @Test
    fun failedUrlStaysPendingUntilANewInstanceDeliversIt() {
        status = 500
        // The 500 leaves the url pending in storage.
        PersistentHttpRequest().send(url("retry"))
        drain()
        status = 200
        // A new instance resends what is pending when it is created.
        PersistentHttpRequest()
        drain()
        // Delivered, so a further instance has nothing left to send.
        PersistentHttpRequest()
        drain()
        assertEquals(listOf("/retry", "/retry"), received)
    }

    @Test
    fun nonPersistentSenderSendsOnceAndKeepsNothing() {
        status = 500
        NonPersistentHttpRequest().send(url("once"))
        drain()
        status = 200
        PersistentHttpRequest()
        drain()
        // The failed url was never stored, so the persistent instance has nothing to resend.
        assertEquals(listOf("/once"), received)
    }
}
