/*
 * Posts a JSON string to a URL and returns the response body as text, or null when the call does
 * not succeed.
 */
package kd.tsc.tsrbd.common.utils;

import java.io.IOException;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * httpclient工具类
 */
public class TSCHttpClientUtil {

    private static final Log logger = LogFactory.getLog(TSCHttpClientUtil.class);

    /**
     * 发送post请求
     * @param inputParam 请求参数
     * @param apiUrl 地址，请求路径
     * @return
     */
    public static String doPost(String inputParam,String apiUrl) {
        // A new client is created for each call and is closed, together with the response, by the
        // try-with-resources below.
        CloseableHttpClient httpClient = HttpClients.createDefault();
        StringEntity stringEntity = new StringEntity(inputParam, "UTF-8");
        stringEntity.setContentType("application/json");
        // An invalid URL throws here, outside the try, so it is not caught.
        HttpPost post = new HttpPost(apiUrl);
        post.setEntity(stringEntity);
        String content = null;
        try (CloseableHttpClient client = httpClient;
                CloseableHttpResponse res = client.execute(post)) {
            // Only status 200 yields a body; any other status, even another 2xx, returns null.
            if (res.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = res.getEntity();
                content = EntityUtils.toString(entity, "utf-8");
            }
        } catch (IOException e) {
            // I/O failures are logged at warn level and also return null.
            logger.warn(e.getMessage(),e);
        }
        return content;
    }
}
