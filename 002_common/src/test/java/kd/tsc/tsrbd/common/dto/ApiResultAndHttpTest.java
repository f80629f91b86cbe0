/*
 * Checks two paths out of the system. One is a TSCBaseResponseDTO, built as a success or as a
 * failure from an error code, converted to an ApiResult. The other is TSCHttpClientUtil.doPost,
 * run against a local HttpServer on a free port. It also checks error-code lookup and the business
 * exceptions TSCExceptionUtils throws.
 */
package kd.tsc.tsrbd.common.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import kd.bos.entity.api.ApiResult;
import kd.bos.exception.KDBizException;
import kd.tsc.tsrbd.common.enums.TSCErrorCodeEnum;
import kd.tsc.tsrbd.common.utils.TSCExceptionUtils;
import kd.tsc.tsrbd.common.utils.TSCHttpClientUtil;

class ApiResultAndHttpTest {

    @Test
    void responsesBecomeApiResults() {
        ApiResult ok = TSCBaseResponseDTO.success(List.of(1)).convertApiResult();
        assertTrue(ok.getSuccess());
        assertEquals("0", ok.getErrorCode());
        assertEquals(List.of(1), ok.getData());

        ApiResult failed = TSCBaseResponseDTO.fail(TSCErrorCodeEnum.PARAM_MISS, "name").convertApiResult();
        assertFalse(failed.getSuccess());
        // A failure still reports HTTP status 200; the outcome is carried in success, errorCode
        // and message.
        assertEquals(200, failed.getHttpStatus());
        assertEquals("101003", failed.getErrorCode());
        // An extra argument is appended to the code's message after a comma; without one, the
        // message alone is used.
        assertEquals("param miss,name", failed.getMessage());
        assertEquals("param miss", TSCBaseResponseDTO.fail(TSCErrorCodeEnum.PARAM_MISS).convertApiResult().getMessage());
        // SUCCESS is not a failure code, so fail rejects it.
        assertThrows(IllegalArgumentException.class, () -> TSCBaseResponseDTO.fail(TSCErrorCodeEnum.SUCCESS));

        assertEquals(TSCErrorCodeEnum.PARAM_MISS, TSCErrorCodeEnum.codeOf("101003"));
        // An unknown code falls back to the text passed in.
        assertEquals("fallback", TSCErrorCodeEnum.getLangMessage("999999", "fallback"));
        KDBizException error = assertThrows(KDBizException.class,
            () -> TSCExceptionUtils.throwBizException(TSCErrorCodeEnum.AUTH_ERROR, "who are you"));
        assertEquals("102000", error.getErrorCode().getCode());
        // A given message replaces the code's default text, which is used only when none is
        // passed.
        assertEquals("who are you", error.getMessage());
        assertEquals("auth error", assertThrows(KDBizException.class,
            () -> TSCExceptionUtils.throwBizException(TSCErrorCodeEnum.AUTH_ERROR)).getMessage());
    }

    @Test
    void postsJsonAndReadsOnlyOkReplies() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The echo handler returns the request body and its Content-Type, so the assertion
            // checks both the UTF-8 JSON and the header doPost sends.
            byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                + " as " + exchange.getRequestHeaders().getFirst("Content-Type")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/broken", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("got {\"a\":\"中\"} as application/json", TSCHttpClientUtil.doPost("{\"a\":\"中\"}", base + "/echo"));
            // A 500 reply makes doPost return null rather than throw.
            assertNull(TSCHttpClientUtil.doPost("{}", base + "/broken"));
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running.
            server.stop(0);
        }
    }
}
